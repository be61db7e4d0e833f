/*
 * Shows the receipt of one credit card transaction passed in the launching intent, and lets the
 * user close it, share it as an image, or print it on a paired printer. onCreate reads the model,
 * binds the views and click listeners, then fills the text fields, using "--" for empty values.
 * Sharing and printing both capture the whole scroll view content as one bitmap through
 * CommonMethod. Printing goes through a context menu: the print icon fills printerList,
 * onCreateContextMenu turns it into menu items, and onContextItemSelected connects to the chosen
 * printer and sends the image.
 */
package www.paymonk.com.whitelabelaeps.creditCardModule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.creditCardModule.model.CreditCardModel;
import www.paymonk.com.whitelabelaeps.printerModule.AEMPrinter;
import www.paymonk.com.whitelabelaeps.printerModule.AEMScrybeDevice;
import www.paymonk.com.whitelabelaeps.printerModule.CardReader;
import www.paymonk.com.whitelabelaeps.printerModule.IAemCardScanner;
import www.paymonk.com.whitelabelaeps.printerModule.IAemScrybe;

public class CreditCardHistoryRecieptActivity extends AppCompatActivity implements IAemScrybe, IAemCardScanner {

    /**
     * Set only by getIntentData; it stays null when the intent has no "data" extra, and then
     * showData leaves every field as laid out.
     */
    private CreditCardModel cmsTransactionHistoryModel;
    private ImageView imShare,iv_close;
    private ScrollView scrollView;
    private TextView tvACK,tvResponseCode,tvConsumerNo,tvGstAmount,tvMarkup,tvDate,tvAmount,tvStatus,tvVendorTxnId,tvNetwork,tvResponseMessage,tvOrderId;
    private CardReader m_cardReader= null;
    private AEMPrinter m_AemPrinter= null;
    private AEMScrybeDevice m_AemScrybeDevice;
    /**
     * Paired printer names, refreshed on each tap of the print icon and read when the context menu
     * is built.
     */
    private ArrayList<String> printerList;
    private Bitmap imageBitmap;
    private String creditData;


    private void getIntentData() {
        if (getIntent() != null) {
            // The extra must have been put under the key "data" as a serializable CreditCardModel,
            // since any other type fails this cast.
            cmsTransactionHistoryModel = (CreditCardModel) getIntent().getSerializableExtra("data");
        }
    }

    private void initView(){
        tvACK = findViewById(R.id.tvAckNo);
        tvResponseCode = findViewById(R.id.tvResponseCode);
        tvConsumerNo = findViewById(R.id.tvConsumerNo);
        tvGstAmount =findViewById(R.id.tvGst);
        tvMarkup =findViewById(R.id.tvMarkup);
        tvVendorTxnId =findViewById(R.id.tvVendorTxnId);
        iv_close = findViewById(R.id.iv_close);
        scrollView = findViewById(R.id.Scrollbbps);
        imShare = findViewById(R.id.ImShare);
        tvDate = findViewById(R.id.tvDate);
        tvAmount = findViewById(R.id.tvAmount);
        tvStatus = findViewById(R.id.tvStatus);
        tvNetwork = findViewById(R.id.tvNetwork);
        tvResponseMessage = findViewById(R.id.tvResponseMsg);
        tvOrderId = findViewById(R.id.tvOrderId);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Height and width come from the scroll view's first child, so the capture covers
                // the full content, including the part scrolled out of view, not just the visible
                // window.
                Bitmap bitmap = CommonMethod.getScreenShotFullView(scrollView,scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
                if(bitmap !=null){
                    File shotFile = CommonMethod.store(bitmap, "screenshot.jpg", CommonMethod.getMainDirectoryName(CreditCardHistoryRecieptActivity.this));//save the screenshot to the main directory
                    shareScreenshot(shotFile);
                }else {
                    Toast.makeText(CreditCardHistoryRecieptActivity.this,"failed",Toast.LENGTH_SHORT).show();
                }
            }
        });

        printerList = new ArrayList<>();
        creditData = new String();

        m_AemScrybeDevice = new AEMScrybeDevice(this);

        ImageView btnViewDevice = findViewById(R.id.iv_print);
        btnViewDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is fetched again on every tap, so printers paired while this screen is
                // open are included. With no paired printer the tap does nothing.
                printerList = m_AemScrybeDevice.getPairedPrinterByName() ;
                if(printerList.size()>0)
                    openContextMenu(v);
            }
        });
         // This registration is what lets openContextMenu on the print icon show the printer menu
         // built in onCreateContextMenu.
         registerForContextMenu(btnViewDevice);

    }

    private void shareScreenshot(File file) {
        Uri uri;
        // From API 24 the file is shared as a content URI under the authority packageName +
        // ".fileprovider". Below API 24 a plain file URI is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "LIC transaction Reciept");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "screenshot"));
    }



    /**
     * The getters are compared with equals directly, so each must return a non-null string. An
     * empty string shows as "--".
     */
    private void showData(){
        if(cmsTransactionHistoryModel!=null){
            if(!cmsTransactionHistoryModel.getConsumerNo().equals("")){
                tvConsumerNo.setText(cmsTransactionHistoryModel.getConsumerNo());
            }else {
                tvConsumerNo.setText("--");
            }
            if(!cmsTransactionHistoryModel.getBankResponseCode().equals("")){
                tvResponseCode.setText(cmsTransactionHistoryModel.getBankResponseCode());
            }else {
                tvResponseCode.setText("--");
            }
            if(!cmsTransactionHistoryModel.getBankResponseMessage().equals("")){
                tvResponseMessage.setText(cmsTransactionHistoryModel.getBankResponseMessage());
            }else {
                tvResponseMessage.setText("--");
            }

            if(!cmsTransactionHistoryModel.getNetwork().equals("")){
                tvNetwork.setText(cmsTransactionHistoryModel.getNetwork());
            }else {
                tvNetwork.setText("--");
            }

            if(!cmsTransactionHistoryModel.getAckNo().equals("")){
                tvACK.setText((cmsTransactionHistoryModel.getAckNo()));
            }else {
                tvACK.setText("--");
            }

            // GST and markup appear only when the payment status is exactly "SUCCESS". For any
            // other status "--" is shown, even when an amount is present.
            if(!cmsTransactionHistoryModel.getGstAmt().equals("") && cmsTransactionHistoryModel.getPaymentStatus().equals("SUCCESS")){
                tvGstAmount.setText(cmsTransactionHistoryModel.getGstAmt());
            }else {
                tvGstAmount.setText("--");
            }

            if(!cmsTransactionHistoryModel.getCommissionAmt().equals("") && cmsTransactionHistoryModel.getPaymentStatus().equals("SUCCESS")){
                tvMarkup.setText(cmsTransactionHistoryModel.getCommissionAmt());
            }else {
                tvMarkup.setText("--");
            }

            if(!cmsTransactionHistoryModel.getPaymentamount().equals("")){
                // The amount gets the rupee sign in front, so "500" shows as "₹500".
                tvAmount.setText("\u20B9"+cmsTransactionHistoryModel.getPaymentamount());
            }else {
                tvAmount.setText("--");
            }

            if(!cmsTransactionHistoryModel.getDate().equals("")){
                DateFormat formatter = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
                // The date is held as epoch milliseconds in text form and is formatted in the
                // device's default time zone and locale. For example, in a UTC zone "86400000"
                // shows as "Jan 02,1970 12:00 AM". A non-numeric value throws
                // NumberFormatException.
                long milliseconds = Long.parseLong(cmsTransactionHistoryModel.getDate());
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(milliseconds);
                tvDate.setText(formatter.format(calendar.getTime()));
            }else {
                tvDate.setText("--");
            }
            if(!cmsTransactionHistoryModel.getOrderID().equals("")){
                tvOrderId.setText(cmsTransactionHistoryModel.getOrderID());
            }else {
                tvOrderId.setText("--");
            }
            if(!cmsTransactionHistoryModel.getTxnRefId().equals("")){
                tvVendorTxnId.setText(cmsTransactionHistoryModel.getTxnRefId());
            }else {
                tvVendorTxnId.setText("--");
            }
            if(!cmsTransactionHistoryModel.getOrderstatus().equals("")){
                tvStatus.setText(cmsTransactionHistoryModel.getOrderstatus());
            }else {
                tvStatus.setText("--");
            }

            // This second pass colours the status text set above: red for "FAILURE", the pending
            // colour for "PENDING" or "INITIATED", and green for "SUCCESS". Any other non-empty
            // status keeps its text in the layout's default colour.
            if(!cmsTransactionHistoryModel.getOrderstatus().equals("")){
                if(cmsTransactionHistoryModel.getOrderstatus().equals("FAILURE")){
                    tvStatus.setTextColor(getResources().getColor(R.color.red));
                    tvStatus.setText(cmsTransactionHistoryModel.getOrderstatus());
                }else if(cmsTransactionHistoryModel.getOrderstatus().equals("PENDING") || cmsTransactionHistoryModel.getOrderstatus().equals("INITIATED")){
                    tvStatus.setTextColor(getResources().getColor(R.color.pending));
                    tvStatus.setText(cmsTransactionHistoryModel.getOrderstatus());
                }else if(cmsTransactionHistoryModel.getOrderstatus().equals("SUCCESS")){
                    tvStatus.setTextColor(getResources().getColor(R.color.green));
                    tvStatus.setText(cmsTransactionHistoryModel.getOrderstatus());
                }
            }else {
                tvStatus.setText("--");
            }
        }
    }

    @Override

    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The model must be read and the views bound before showData can fill them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_history_reciept);
        getIntentData();
        initView();
        showData();
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);
        // Every menu item carries a printer name as its title and all share one item id, so the
        // title is the only way to tell which printer was picked.
        String selectedName = item.getTitle().toString();
        try {
            // If connectToPrinter throws IOException, the steps after it, including the print,
            // never run.
            m_AemScrybeDevice.connectToPrinter(selectedName);
            m_cardReader = m_AemScrybeDevice.getCardReader(this);
            m_AemPrinter = m_AemScrybeDevice.getAemPrinter();
            Toast.makeText(this,"Connected with " + selectedName, Toast.LENGTH_SHORT).show();

            // The receipt is captured the same way as for sharing and printed as one image.
            // setLineFeed(4) is sent whether or not an image was printed.
            Bitmap imageBitmap = CommonMethod.getScreenShotFullView(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
            if(imageBitmap!=null)
                m_AemPrinter.printImage(imageBitmap);
            m_AemPrinter.setLineFeed(4);
        } catch (IOException e) {
            // String.valueOf turns a null message into "null", so contains cannot throw here. The
            // message text picks one of three toasts, and anything unmatched is reported as a
            // plain connection failure.
            if(String.valueOf(e.getMessage()).contains("Service discovery failed")){
                Toast.makeText(this,"Not Connected\n" + selectedName + " is unreachable or off otherwise it is connected with other device", Toast.LENGTH_SHORT).show();
            }
            else if(String.valueOf(e.getMessage()).contains("Device or resource busy")){
                Toast.makeText(this,"the device is already connected",Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(this,"Unable to connect", Toast.LENGTH_SHORT).show();
            }
        }
        // The selection is reported as handled whether or not connecting succeeded.
        return true;
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Select Printer to connect");
        // One entry is added per paired printer name, in the order getPairedPrinterByName returned
        // them.
        for(int i=0;i<printerList.size();i++){
            menu.add(0, v.getId(), 0, printerList.get(i));
        }
    }

    /**
     * These callbacks are required by IAemScrybe and IAemCardScanner, and this screen takes no
     * action on discovery or card scan results.
     */
    @Override
    public void onDiscoveryComplete(ArrayList<String> devices) {

    }

    @Override
    public void onScanMSR(String msg, CardReader.CARD_TRACK track) {

    }

    @Override
    public void onScanRFD(String strUid) {

    }

    @Override
    public void onScanDLCard(String s) {

    }

    @Override
    public void onScanRCCard(String s) {

    }

    @Override
    public void onScanPacket(String strScan) {

    }
}
