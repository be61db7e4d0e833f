/*
 * Shows the receipt for one insurance transaction and lets the user share it as an image or print
 * it. onCreate reads an InsuranceDekhoModel from the "data" intent extra, finds the views, then
 * writes each field, showing "--" for empty values and colouring the status. The share button
 * captures the scroll view's content as a bitmap, saves it as screenshot.jpg and sends it through
 * a chooser. The print button lists printers from AEMScrybeDevice in a context menu, and picking
 * one connects to it, prints the same capture and feeds four lines. The scanner callbacks required
 * by the two implemented interfaces do nothing here.
 */
package www.paymonk.com.whitelabelaeps.insuranceDekho;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.printerModule.AEMPrinter;
import www.paymonk.com.whitelabelaeps.printerModule.AEMScrybeDevice;
import www.paymonk.com.whitelabelaeps.printerModule.CardReader;
import www.paymonk.com.whitelabelaeps.printerModule.IAemCardScanner;
import www.paymonk.com.whitelabelaeps.printerModule.IAemScrybe;

public class InsuranceDekhoHistoryRecieptActivity extends AppCompatActivity implements IAemScrybe, IAemCardScanner {

    private TextView tvInsurer, tvRegNo, tvRefId, tvRequestId, tvTdsAmount,
            tvGstAmount, tvPolicy, tvMobile, tvDate, tvAmount, tvStatus, tvCustomerName, tvPaymentMode,tvServiceType, tvPolicyExpires, tvOrderId, tvCommission;
    private InsuranceDekhoModel cmsTransactionHistoryModel;
    private String creditData;
    private ImageView imShare;
    private Bitmap imageBitmap;
    private ImageView iv_close;
    private ScrollView scrollView;
    /**
     * Holds the names of printers returned by getPairedPrinterByName. It is refreshed on each tap
     * of the print button and read by onCreateContextMenu to build the menu.
     */
    private ArrayList<String> printerList;
    /**
     * Created once in initView. A connection is made only when a printer is picked from the
     * context menu.
     */
    private AEMScrybeDevice m_AemScrybeDevice;
    private CardReader m_cardReader = null;
    /**
     * Stays null until a menu selection reaches getAemPrinter.
     */
    private AEMPrinter m_AemPrinter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_dekho_history_reciept);
        // The order matters: the model must be read and the views found before showData writes
        // into them.
        getIntentData();
        initView();
        showData();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            // getSerializableExtra returns null when there is no "data" extra. showData then skips
            // everything, and the views keep their layout defaults.
            cmsTransactionHistoryModel = (InsuranceDekhoModel) getIntent().getSerializableExtra("data");
        }
    }

    private void initView() {
        tvInsurer = findViewById(R.id.tvInsurer);
        tvRegNo =  findViewById(R.id.tvRegNo);
        tvRefId =findViewById(R.id.tvRefId);
        tvRequestId = findViewById(R.id.tvRequestId);
        tvTdsAmount = findViewById(R.id.tvTdsAmount);
        tvGstAmount = (TextView)findViewById(R.id.tvGstAmount);
        tvPolicy = (TextView)findViewById(R.id.tvPolicy);
        tvMobile = (TextView)findViewById(R.id.tvMobile);
        iv_close = (ImageView)findViewById(R.id.iv_close);
        scrollView=findViewById(R.id.Scrollbbps);
        imShare=findViewById(R.id.ImShare);
        tvDate = (TextView)findViewById(R.id.tvDate);
        tvAmount = (TextView)findViewById(R.id.tvAmount);
        tvStatus = (TextView)findViewById(R.id.tvStatus);
        tvCustomerName = (TextView)findViewById(R.id.tvCustomerName);
        tvPaymentMode = (TextView)findViewById(R.id.tvPaymentMode);
        tvOrderId = (TextView)findViewById(R.id.tvOrderId);
        tvCommission = (TextView)findViewById(R.id.tvCommission);
        tvServiceType = (TextView)findViewById(R.id.tvServiceType);
        tvPolicyExpires = (TextView)findViewById(R.id.tvPolicyExpires);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture is sized to the height and width of the ScrollView's single child,
                // so it covers the whole receipt rather than only the visible window.
                Bitmap bitmap= CommonMethod.getScreenShotFullView(scrollView,scrollView.getChildAt(0).getHeight(),scrollView.getChildAt(0).getWidth());
                if (bitmap != null) {
                    // The image is always named screenshot.jpg and goes in the directory given by
                    // CommonMethod.getMainDirectoryName.
                    File file = CommonMethod.store(bitmap, "screenshot.jpg", CommonMethod.getMainDirectoryName(InsuranceDekhoHistoryRecieptActivity.this));
                    shareScreenshot(file);
                } else {
                    Toast.makeText(InsuranceDekhoHistoryRecieptActivity.this, "failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        printerList = new ArrayList<>();
        creditData = new String();
        m_AemScrybeDevice = new AEMScrybeDevice(this);
        ImageView iv_print = findViewById(R.id.iv_print);
        iv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap refreshes printerList. With no printers in it, nothing happens: no menu
                // opens and no message is shown.
                printerList  = m_AemScrybeDevice.getPairedPrinterByName();
              if (printerList.size()>0) {
                    InsuranceDekhoHistoryRecieptActivity.this.openContextMenu(v);
                }
            }
        });
        // Registering the view is what lets openContextMenu above show a menu for it. The same
        // menu also opens on a long press.
        registerForContextMenu(iv_print);
    }
    private void shareScreenshot(File file) {
        Uri uri;
        // file:// URIs are rejected from API 24 on, so share through the FileProvider there
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must be the package name followed by ".fileprovider" and must match a
            // provider declared for the app, or getUriForFile throws.
            uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        // The caption goes with the image for receiving apps that show text. The subject is left
        // empty.
        intent.putExtra(Intent.EXTRA_TEXT, "E-Cash transaction Reciept");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "screenshot"));
    }

    private void showData() {
        // Every getter is expected to return a non-null string. An empty string marks a missing
        // value and shows "--".
        if (cmsTransactionHistoryModel != null) {
            if (!cmsTransactionHistoryModel.getCustomerName().equals("")){
                tvCustomerName.setText(cmsTransactionHistoryModel.getCustomerName());
            }else {
                tvCustomerName.setText("--");
            }
            if (!cmsTransactionHistoryModel.getInsurer().equals("")){
                tvInsurer.setText(cmsTransactionHistoryModel.getInsurer());
            }else {
                tvInsurer.setText("--");
            }
            if (!cmsTransactionHistoryModel.getRegNo().equals("")){
                tvRegNo.setText(cmsTransactionHistoryModel.getRegNo());
            }else {
                tvRegNo.setText("--");
            }
            if (!cmsTransactionHistoryModel.getMobile().equals("")){
                tvMobile.setText(cmsTransactionHistoryModel.getMobile());
            }else {
                tvMobile.setText("--");
            }
            if (!cmsTransactionHistoryModel.getModeOfPayment().equals("")){
                tvPaymentMode.setText(cmsTransactionHistoryModel.getModeOfPayment());
            }else {
                tvPaymentMode.setText("--");
            }
            if (!cmsTransactionHistoryModel.getPolicyNumber().equals("")){
                tvPolicy.setText(cmsTransactionHistoryModel.getPolicyNumber());
            }else {
                tvPolicy.setText("--");
            }
            if (!cmsTransactionHistoryModel.getTxnAmount().equals("")){
                // The rupee sign is put in front of the amount exactly as stored, so "150" shows
                // as ₹150.
                tvAmount.setText("₹"+cmsTransactionHistoryModel.getTxnAmount());
            }else {
                tvAmount.setText("--");
            }
            if (!cmsTransactionHistoryModel.getCreated_at().equals("")) {
                // created_at holds epoch milliseconds as text and must parse as a whole number. It
                // is shown in the device's default time zone as a three-letter month, day, comma,
                // year with no space, and a 12-hour time with AM/PM.
                SimpleDateFormat formatter2 = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
                long timestamp = Long.parseLong(cmsTransactionHistoryModel.getCreated_at());
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timestamp);
                tvDate.setText(formatter2.format(calendar.getTime()));
            }
            else {
                tvDate.setText("--");
            }
            if (!cmsTransactionHistoryModel.getOrderId().equals("")){
                tvOrderId.setText(cmsTransactionHistoryModel.getOrderId());
            }else {
                tvOrderId.setText("--");
            }
            if (!cmsTransactionHistoryModel.getClintRefId().equals("")){
                tvRefId.setText(cmsTransactionHistoryModel.getClintRefId());
            }else {
                tvRefId.setText("--");
            }
            if (!cmsTransactionHistoryModel.getOrderStatus().equals("")){
                tvStatus.setText(cmsTransactionHistoryModel.getOrderStatus());
            }else {
                tvStatus.setText("--");
            }
            if (!cmsTransactionHistoryModel.getCommissionPoints().equals("")){
                tvCommission.setText(cmsTransactionHistoryModel.getCommissionPoints());
            }else {
                tvCommission.setText("--");
            }
            if (!cmsTransactionHistoryModel.getServiceType().equals("")){
                tvServiceType.setText(cmsTransactionHistoryModel.getServiceType());
            }else {
                tvServiceType.setText("--");
            }
            if (!cmsTransactionHistoryModel.getPolicyEndDate().equals("")){
                tvPolicyExpires.setText(cmsTransactionHistoryModel.getPolicyEndDate());
            }else {
                tvPolicyExpires.setText("--");
            }
            // This sets the status text set above again, this time with a colour: red for FAILURE,
            // the pending colour for PENDING or INITIATED, and green for SUCCESS. Any other value
            // keeps its text and the layout's colour.
            if (!cmsTransactionHistoryModel.getOrderStatus().equals("")){
                if (cmsTransactionHistoryModel.getOrderStatus().equals("FAILURE")) {
                    tvStatus.setTextColor(getResources().getColor(R.color.red));
                    tvStatus.setText(cmsTransactionHistoryModel.getOrderStatus());
                } else if (cmsTransactionHistoryModel.getOrderStatus().equals("PENDING") || cmsTransactionHistoryModel.getOrderStatus().equals("INITIATED")) {
                    tvStatus.setTextColor(getResources().getColor(R.color.pending));
                    tvStatus.setText(cmsTransactionHistoryModel.getOrderStatus());
                } else if (cmsTransactionHistoryModel.getOrderStatus().equals("SUCCESS")){
                    tvStatus.setTextColor(getResources().getColor(R.color.green));
                    tvStatus.setText(cmsTransactionHistoryModel.getOrderStatus());
                }
            }
            else {
                tvStatus.setText("--");
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu is rebuilt from printerList each time it opens, so it shows the list from the
        // most recent tap.
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Select Printer to connect");
        for (int i = 0; i < printerList.size(); i++)
            menu.add(0, v.getId(), 0, printerList.get(i));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);
        // The item title is the printer name from getPairedPrinterByName, passed unchanged to
        // connectToPrinter.
        String device = item.getTitle().toString();

        try {
            // Each selection connects again and replaces both the card reader and the printer
            // handle.
            m_AemScrybeDevice.connectToPrinter(device);
            m_cardReader = m_AemScrybeDevice.getCardReader(InsuranceDekhoHistoryRecieptActivity.this);
            m_AemPrinter = m_AemScrybeDevice.getAemPrinter();
            Toast.makeText(InsuranceDekhoHistoryRecieptActivity.this, "Connected with "+device, Toast.LENGTH_SHORT).show();
            // The same full-receipt capture used for sharing is printed. If it is null, only the
            // four line feeds are sent.
            Bitmap bitmap = CommonMethod.getScreenShotFullView(scrollView,scrollView.getChildAt(0).getHeight(),scrollView.getChildAt(0).getWidth());
            if (bitmap!=null) {
                m_AemPrinter.printImage(bitmap);
            }
            m_AemPrinter.setLineFeed(4);
        } catch (IOException e) {
            // String.valueOf turns a null message into the text "null", so the contains checks
            // always have a string to test. Only two known messages get a specific toast, and
            // anything else shows "Unable to connect".
            String exceptionMessage = String.valueOf(e.getMessage());
            String errorMessage = "Unable to connect";
            if(exceptionMessage.contains("Service discovery failed"))
                errorMessage = "Not Connected\n"+device+" is unreachable or off otherwise it is connected with other device";
            else if(exceptionMessage.contains("Device or resource busy"))
                errorMessage = "the device is already connected";
            Toast.makeText(InsuranceDekhoHistoryRecieptActivity.this,errorMessage, Toast.LENGTH_SHORT).show();
        }
        // true is returned whether printing succeeded or failed, so the selection always counts as
        // handled.
        return true;
    }

    @Override
    public void onDiscoveryComplete(ArrayList<String> printerList) {

    }

    @Override
    public void onScanMSR(String param, CardReader.CARD_TRACK cardTrack) {

    }

    @Override
    public void onScanDLCard(String param) {

    }

    @Override
    public void onScanRCCard(String param) {

    }

    @Override
    public void onScanPacket(String param) {

    }

    @Override
    public void onScanRFD(String param) {

    }
}
