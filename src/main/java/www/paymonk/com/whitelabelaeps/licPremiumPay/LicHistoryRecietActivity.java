/*
 * Shows one LIC transaction history record that arrives in the launching Intent under "data", and
 * lets the user close the screen, share the receipt, or print it. onCreate reads the extra, looks
 * up views and wires listeners, then fills the text views; showData must run after initView
 * because it writes into the views initView finds. Sharing and printing both render the
 * ScrollView's whole first child into one bitmap. Sharing stores that bitmap as a JPEG and offers
 * it through a chooser. Printing connects to a printer picked from a context menu built out of
 * printerList, which each print tap refills.
 */
package www.paymonk.com.whitelabelaeps.licPremiumPay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.licPremiumPay.models.LicTransactionHistoryModel;
import www.paymonk.com.whitelabelaeps.printerModule.AEMPrinter;
import www.paymonk.com.whitelabelaeps.printerModule.AEMScrybeDevice;
import www.paymonk.com.whitelabelaeps.printerModule.CardReader;
import www.paymonk.com.whitelabelaeps.printerModule.IAemCardScanner;
import www.paymonk.com.whitelabelaeps.printerModule.IAemScrybe;

/**
 * The scanner and printer callback interfaces are implemented, but every one of their methods
 * below has an empty body.
 */
public class LicHistoryRecietActivity extends AppCompatActivity implements IAemScrybe, IAemCardScanner {

    private ImageView iv_close;
    private ImageView imShare;
    private ScrollView scrollView;
    /**
     * Stays null when the Intent carries no "data" extra, and showData then writes nothing,
     * leaving the layout's own text.
     */
    private LicTransactionHistoryModel cmsTransactionHistoryModel;
    private TextView tvDate,tvAmount,tvStatus,tvOperatorName,tvDepositorNumber,tvOrderId,tvRequestId,tvTdsAmount,tvGstAmount,tvCommisionAmount,tvVendorTxnId;
    private Bitmap imageBitmap;
    private AEMScrybeDevice m_AemScrybeDevice;
    /**
     * Written on each print tap and read when the context menu is built, so the menu lists the
     * names from the latest tap.
     */
    private ArrayList<String> printerList;
    private CardReader m_cardReader = null;
    private AEMPrinter m_AemPrinter = null;
    private String creditData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lic_history_reciet);

        // Order matters: the model must be read and the views found before showData fills them.
        getIntentData();

        initView();

        showData();
    }
    private void getIntentData() {
        // getSerializableExtra gives null for a missing key, so the cast leaves the field null
        // rather than failing.
        if(getIntent() != null)
            cmsTransactionHistoryModel = (LicTransactionHistoryModel) getIntent().getSerializableExtra("data");
    }
    private void initView() {
        tvRequestId = findViewById(R.id.tvRequestId);
        tvTdsAmount = findViewById(R.id.tvTdsAmount);
        tvGstAmount = findViewById(R.id.tvGstAmount);
        tvCommisionAmount = findViewById(R.id.tvCommisionAmount);
        tvVendorTxnId = findViewById(R.id.tvVendorTxnId);

        iv_close = findViewById(R.id.iv_close);
        scrollView = findViewById(R.id.Scrollbbps);
        imShare = findViewById(R.id.ImShare);
        tvDate = findViewById(R.id.tvDate);
        tvAmount = findViewById(R.id.tvAmount);
        tvStatus = findViewById(R.id.tvStatus);
        tvOperatorName = findViewById(R.id.tvOperatorName);
        tvDepositorNumber = findViewById(R.id.tvDepositorNumber);
        tvOrderId = findViewById(R.id.tvOrderId);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the first child's size captures the full scrollable content, not just
                // the visible part; this assumes the ScrollView has a child laid out.
                Bitmap bitmap = CommonMethod.getScreenShotFullView(scrollView,scrollView.getChildAt(0).getHeight(),scrollView.getChildAt(0).getWidth());
                if (bitmap != null) {
                            // The capture is written under the fixed name "screenshot.jpg" in the
                            // directory CommonMethod picks for this context.
                            File file = CommonMethod.store(bitmap, "screenshot.jpg",CommonMethod.getMainDirectoryName(LicHistoryRecietActivity.this));
                            shareScreenshot(file);
                }
                else
                {
                    Toast.makeText(LicHistoryRecietActivity.this, "failed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        printerList = new ArrayList<>();
        creditData = new String();
        m_AemScrybeDevice = new AEMScrybeDevice(this);
        final ImageView IMprint = findViewById(R.id.iv_print);
        IMprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With an empty list nothing opens, so a tap with no printers found does nothing
                // visible.
                printerList    =  m_AemScrybeDevice.getPairedPrinterByName();

                if(printerList.size() > 0){

                    openContextMenu(IMprint);

                }
            }
        });
        // Registration is what lets openContextMenu show the menu; it also opens on a long press,
        // using whatever printerList holds then.
        registerForContextMenu(IMprint);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Select Printer to connect");
        // Every item gets the anchor view's id and order 0, so only the title tells the items
        // apart, and that title is the printer name.
        for  (int i = 0;  i < printerList.size();  i++)
            menu.add(Menu.NONE, v.getId(), 0, printerList.get(i));

    }

    @Override
    public boolean  onContextItemSelected(MenuItem item)
    {
        super.onContextItemSelected(item);

        // The item title is the only link back to the chosen printer.
        String  printerName   =  item.getTitle().toString();

        try {
            // The printer and card reader are fetched from the device only after the connection
            // call returns without throwing.
            m_AemScrybeDevice.connectToPrinter(printerName);
            m_cardReader = m_AemScrybeDevice.getCardReader(this);
            m_AemPrinter = m_AemScrybeDevice.getAemPrinter();
            Toast.makeText(this,"Connected with "+printerName,Toast.LENGTH_SHORT).show();
            // Prints the same full-content capture used for sharing; if it is null, nothing is
            // printed, but the four line feeds are still sent.
            Bitmap bmp = CommonMethod.getScreenShotFullView(scrollView,scrollView.getChildAt(0).getHeight(),scrollView.getChildAt(0).getWidth());
            if(bmp != null) {
                m_AemPrinter.printImage(bmp);
            }
            m_AemPrinter.setLineFeed(4);
        }
        catch (IOException e) {
            // String.valueOf turns a null message into "null", so the contains checks never throw
            // and that case ends as "Unable to connect".
            String errorMsg = String.valueOf(e.getMessage());
            if(errorMsg.contains("Service discovery failed")){
                errorMsg = "Not Connected\n"+printerName+" is unreachable or off otherwise it is connected with other device";
            }else if(errorMsg.contains("Device or resource busy")){
                errorMsg = "the device is already connected";
            }else {
                errorMsg = "Unable to connect";
            }
            Toast.makeText(this,errorMsg,Toast.LENGTH_SHORT).show();
        }
        // Returns true for every item, so the selection is treated as handled here.
        return  true;
    }
    /**
     * These static helpers give outside code access to this screen's private fields and private
     * share method.
     */
    public static ScrollView getScrollView(LicHistoryRecietActivity licHistoryReciet) {
        return licHistoryReciet.scrollView;
    }
    public static void shareScreenshotFile(LicHistoryRecietActivity licHistoryReciet, File file) {
        licHistoryReciet.shareScreenshot(file);
    }

    public static AEMScrybeDevice getAemScrybeDevice(LicHistoryRecietActivity licHistoryReciet) {
        return licHistoryReciet.m_AemScrybeDevice;
    }

    /**
     * Replaces the list that the next context menu is built from, and returns that same reference.
     */
    public static ArrayList setPrinterList(LicHistoryRecietActivity licHistoryReciet, ArrayList printerList) {
        licHistoryReciet.printerList = printerList;
        return licHistoryReciet.printerList;
    }
    public static ArrayList getPrinterList(LicHistoryRecietActivity licHistoryReciet) {
        return licHistoryReciet.printerList;
    }

    /**
     * Wraps the stored file in a URI and sends it with ACTION_SEND as an image with a fixed
     * caption, letting the user pick the target app.
     */
    private void shareScreenshot(File file) {
        Uri uri;
        // From N on a content URI from the "<package>.fileprovider" authority is used, and that
        // provider must be declared for the app. Earlier versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file);
        }
        else {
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
     * Discovery results and card scans reach these empty methods, so this screen ignores them.
     */
    @Override
    public void onDiscoveryComplete(ArrayList<String> arrayList) {

    }

    @Override
    public void onScanMSR(String s, CardReader.CARD_TRACK card_track) {

    }

    @Override
    public void onScanPacket(String s) {

    }

    @Override
    public void onScanDLCard(String s) {

    }

    @Override
    public void onScanRCCard(String s) {

    }

    @Override
    public void onScanRFD(String s) {

    }

    private void showData(){

        if(cmsTransactionHistoryModel !=null) {
            // Each getter must return a non-null string, since equals is called on it; an empty
            // value shows "--".
            if(!cmsTransactionHistoryModel.getTdsAmt().equals("")){
                tvTdsAmount.setText(cmsTransactionHistoryModel.getTdsAmt());
            }else{
                tvTdsAmount.setText("--");
            }
            if(!cmsTransactionHistoryModel.getGstAmt().equals("")){
                tvGstAmount.setText(cmsTransactionHistoryModel.getGstAmt());
            }else{
                tvGstAmount.setText("--");
            }
            if(!cmsTransactionHistoryModel.getCommissionAmt().equals("")){
                tvCommisionAmount.setText(cmsTransactionHistoryModel.getCommissionAmt());
            }else{
                tvCommisionAmount.setText("--");
            }


            if(!cmsTransactionHistoryModel.getPaymentamount().equals(""))
            {
                // The rupee sign is put in front of the stored text, so "1500" shows as "₹1500".
                tvAmount.setText("\u20B9" + cmsTransactionHistoryModel.getPaymentamount());
            } else {
                tvAmount.setText("--");
            }

            if(!cmsTransactionHistoryModel.getDate().equals("")) {
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
                // The date is a string of epoch milliseconds, formatted as 12-hour time with AM/PM
                // in the device's default zone and locale; for example "0" in a UTC zone gives
                // "Jan 01,1970 12:00 AM". A non-numeric value throws NumberFormatException.
                long l = Long.parseLong(cmsTransactionHistoryModel.getDate());
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(l);
                tvDate.setText(sdf.format(calendar.getTime()));
            } else {
                tvDate.setText("--");
            }

            if(!cmsTransactionHistoryModel.getOrderID().equals("")) {
                tvOrderId.setText(cmsTransactionHistoryModel.getOrderID());
            } else {
                tvOrderId.setText("--");
            }
            if(!cmsTransactionHistoryModel.getTxnRefId().equals("")) {
                tvVendorTxnId.setText(cmsTransactionHistoryModel.getTxnRefId());
            } else {
                tvVendorTxnId.setText("--");
            }
            if(!cmsTransactionHistoryModel.getOrderstatus().equals("")) {
                tvStatus.setText(cmsTransactionHistoryModel.getOrderstatus());
            } else {
                tvStatus.setText("--");
            }

            // This block sets the status colour: red for FAILURE, the pending colour for PENDING
            // or INITIATED, and green for SUCCESS. Any other status returns early and keeps the
            // text set just above in the default colour. Because this is the last step, that
            // return skips nothing else.
            if(!cmsTransactionHistoryModel.getOrderstatus().equals("")){
                if(cmsTransactionHistoryModel.getOrderstatus().equals("FAILURE")){
                    tvStatus.setTextColor(getResources().getColor(R.color.red));
                }else if (cmsTransactionHistoryModel.getOrderstatus().equals("PENDING") || cmsTransactionHistoryModel.getOrderstatus().equals("INITIATED")){

                    tvStatus.setTextColor(getResources().getColor(R.color.pending));
                }else if (cmsTransactionHistoryModel.getOrderstatus().equals("SUCCESS")){
                    tvStatus.setTextColor(getResources().getColor(R.color.green));
                }else {
                    return;
                }
                tvStatus.setText(cmsTransactionHistoryModel.getOrderstatus());
            } else {
                tvStatus.setText("--");
            }
        }
    }
}
