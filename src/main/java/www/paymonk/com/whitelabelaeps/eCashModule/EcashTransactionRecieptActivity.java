/*
 * Shows a transaction receipt built from extras in the starting Intent: a list of label and value
 * rows, a status text and a bank logo location. onCreate sets the layout and calls getIntentData,
 * which reads the extras and only then builds the views through initView. One row is inflated into
 * llDynamic for each list entry; entries for amount, submit and pdcFlag are added with nothing
 * visible. The share icon captures the whole scroll content as an image, saves it to a file and
 * offers it through the system share chooser.
 */
package www.paymonk.com.whitelabelaeps.eCashModule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;

import java.io.File;
import java.util.List;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.eCashModule.model.EcashTransactionRecieptModel;

public class EcashTransactionRecieptActivity extends AppCompatActivity {
    /**
     * Filled only from the data extra. If that extra is absent the list stays null and no rows are
     * added.
     */
    public List<EcashTransactionRecieptModel.VisibleData> visibleDataList;
    public String bankLogo;
    public String status;
    private ScrollView scrollView;
    private ImageView iv_close,ivPartnerImg;
    private ImageView imShare;
    private RecyclerView rvCmsReiept;
    private TextView tvStatus;
    private LinearLayout llDynamic;

    /**
     * Each extra is read only when present, so any missing one leaves its field null. initView is
     * called last, so the views are built from the values already read.
     */
    private void getIntentData()
    {
        if (getIntent()!=null)
        {
            if (getIntent().getSerializableExtra("data")!=null)
            {
                // The extra must be a List of VisibleData; the cast is unchecked, so the element
                // types are not verified here.
                visibleDataList = (List<EcashTransactionRecieptModel.VisibleData>) getIntent().getSerializableExtra("data");
            }
            if (getIntent().getStringExtra("bankLogo")!=null)
            {
                bankLogo=getIntent().getStringExtra("bankLogo");
            }
            if (getIntent().getStringExtra("status")!=null)
            {
                status=getIntent().getStringExtra("status");
            }
        }
        initView();
    }
    private void initView() {

        Log.d("bangLogo",String.valueOf(bankLogo));
        Log.d("status",String.valueOf(status));

        llDynamic=findViewById(R.id.llDynamic);
        iv_close=findViewById(R.id.iv_close);
        rvCmsReiept=findViewById(R.id.rvCmsRecipt);
        tvStatus=findViewById(R.id.tvStatus);
        scrollView=findViewById(R.id.Scrollbbps);
        imShare=findViewById(R.id.ImShare);
        ivPartnerImg=findViewById(R.id.ivParterImg);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Passes the height and width of the scroll view's first child, which is the full
                // content rather than the visible window, to the capture helper.
                Bitmap bitmap = CommonMethod.getScreenShotFullView(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
                // A null bitmap shows a failed toast and nothing is shared.
                if (bitmap != null) {
                    File file = CommonMethod.store(bitmap, "screenshot.jpg", CommonMethod.getMainDirectoryName(EcashTransactionRecieptActivity.this));
                    shareScreenshot(file);
                } else {
                    Toast.makeText(EcashTransactionRecieptActivity.this, "failed", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Glide loads the logo string as given; when it is null, the bundled noimage drawable is
        // loaded instead.
        DrawableRequestBuilder<?> img = (bankLogo != null) ? Glide.with(this).load(bankLogo) : Glide.with(this).load(Integer.valueOf(R.drawable.noimage));
        img.into(ivPartnerImg);

        tvStatus.setText(status);

        // An exception while building rows is printed and stops any further rows; rows already
        // added stay on screen.
        try
        {
            if (visibleDataList!=null && visibleDataList.size()>0)
            {
                for (int i = 0; i <visibleDataList.size() ; i++) {
                    LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.ecash_transaction_item, null);
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    TextView tvLabel = (TextView) view.findViewById(R.id.tvLabel);
                    TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
                    View divider=view.findViewById(R.id.divider);
                    View vDivider=view.findViewById(R.id.vDivider);

                    // Rows for amount, submit and pdcFlag are still added, but with both texts and
                    // both dividers hidden. An entry with a null postKey is shown as a normal row.
                    if ((visibleDataList.get(i).getPostKey() != null && visibleDataList.get(i).getPostKey().equals("amount"))
                            ||(visibleDataList.get(i).getPostKey() != null && visibleDataList.get(i).getPostKey().equals("submit"))
                            ||(visibleDataList.get(i).getPostKey() != null && visibleDataList.get(i).getPostKey().equals("pdcFlag")))
                    {
                        tvLabel.setVisibility(View.GONE);
                        tvValue.setVisibility(View.GONE);
                        vDivider.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);

                        llDynamic.addView(view);
                    }
                    else {
                        tvLabel.setText(visibleDataList.get(i).getLabel());
                        tvValue.setText(visibleDataList.get(i).getValue());

                        llDynamic.addView(view);
                    }
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecash_transaction_reciept);
        getIntentData();
    }
    private void shareScreenshot(File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "E-Cash transaction Reciept");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser lets the user pick the receiving app, and the fixed text extra is sent along
        // with the image stream.
        startActivity(Intent.createChooser(intent, "screenshot"));
    }
}
