/*
 * Shows a receipt for a single wallet transaction built from string extras of the starting intent,
 * and lets the user share it as an image. onCreate registers a time-tick receiver, which onDestroy
 * releases, then initView wires the views before setDataInViews fills them. The share button turns
 * the full scroll view content into a JPEG file and hands it to a send chooser through
 * shareScreenshot.
 */
package www.paymonk.com.whitelabelaeps.DigitalWallet;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class DigitalWalletTransactionRecieptActivity extends AppCompatActivity {

    public TextView orderIdView;
    public TextView mobileNoView;
    public TextView transactionTypeView;
    public TextView rechargeDateTimeView;
    public TextView amountPaidView;
    public TextView paymentFormView;
    public TextView statusView;
    public TextView commissionView;
    public TextView tdsAmountView;
    public TextView markupAndGstAmountView;
    public TextView transactionReceiptView;
    public ImageView closeButton;
    private ApiCallReciever callReciever;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_wallet_transaction_reciept);
        // Registered for the once-a-minute time tick and unregistered in onDestroy; the two calls
        // must stay paired.
        callReciever = new ApiCallReciever(findViewById(R.id.DigitalWalletTransactionRecieptActivity));
        this.registerReceiver(callReciever, new IntentFilter(Intent.ACTION_TIME_TICK));
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(callReciever);
    }
    private void initView(){
        orderIdView = findViewById(R.id.textView_OrderId);
        mobileNoView = findViewById(R.id.textView_mobileNo);
        transactionTypeView = findViewById(R.id.textView_trasactionType);
        rechargeDateTimeView = findViewById(R.id.textView_RechargeDateAndTime);
        amountPaidView = findViewById(R.id.textView_amountPaid);
        paymentFormView = findViewById(R.id.textView_paymentForm);
        statusView = findViewById(R.id.textView_status);
        commissionView = findViewById(R.id.textView_commission);
        tdsAmountView = findViewById(R.id.textView_tdsAmount);
        markupAndGstAmountView = findViewById(R.id.textView_markupAndGstAmount);
        transactionReceiptView = findViewById(R.id.textView_transactionReceipt);
        closeButton = findViewById(R.id.iv_close);
        ImageView share= findViewById(R.id.tvshareAepsReciept);
        ScrollView scrollView = findViewById(R.id.Sview);

        // Captures the scroll view's single child at its full measured height and width, not just
        // the visible part, stores it as screenshot.jpg in the directory CommonMethod supplies,
        // and shares that file.
        share.setOnClickListener(view -> shareScreenshot(CommonMethod.store(CommonMethod.getScreenShotFullView(scrollView,
                scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth()), "screenshot.jpg", CommonMethod.getMainDirectoryName(this))));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (getIntent() != null) {
            setDataInViews();
        }
    }
    private void setDataInViews() {
        // The heading is the transactionType extra followed by " Transaction Receipt", so a
        // missing extra shows the text null.
        transactionReceiptView.setText(getIntent().getStringExtra("transactionType") + " Transaction Receipt");
        orderIdView.setText(getIntent().getStringExtra("orderId"));
        mobileNoView.setText(getIntent().getStringExtra("mobileNo"));
        transactionTypeView.setText(getIntent().getStringExtra("transactionType"));
        rechargeDateTimeView.setText(getIntent().getStringExtra("rechargeDateAndTime"));
        amountPaidView.setText(getIntent().getStringExtra("amountPaid"));
        paymentFormView.setText(getIntent().getStringExtra("paymentForm"));
        statusView.setText(getIntent().getStringExtra("status"));
        // Requires a status extra, because equals is called on it directly. SUCCESS shows green,
        // FAILURE red, and any other value the fixed hex color below.
        if (getIntent().getStringExtra("status").equals("SUCCESS")) {
            statusView.setTextColor(Color.GREEN);
        } else if(getIntent().getStringExtra("status").equals("FAILURE")){
            statusView.setTextColor(Color.RED);
        } else {
            statusView.setTextColor(Color.parseColor("#f89324"));
        }

        // Amounts appear exactly as the caller passed them, with no formatting here.
        tdsAmountView.setText(getIntent().getStringExtra("tdsAmount"));
        markupAndGstAmountView.setText(getIntent().getStringExtra("markupPlusGst"));
        commissionView.setText(getIntent().getStringExtra("commission"));
    }
    private void shareScreenshot(File file) {
        Uri uri= null;
        // From API 24 a file URI given to another app throws FileUriExposedException, so a content
        // URI is taken from the FileProvider whose authority is the package name plus
        // ".fileprovider". Older releases pass the file URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            uri = FileProvider.getUriForFile(getApplicationContext(),
                    getPackageName() + ".fileprovider",file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT,"");
        // The share text is the transactionType extra plus "Transaction Reciept", spelled as
        // written, and the image is attached as EXTRA_STREAM.
        intent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("transactionType")+" "+"Transaction Reciept");
        intent.putExtra(Intent.EXTRA_STREAM,uri);
        startActivity(Intent.createChooser(intent,"screenshot"));
    }
}
