/*
 * Shows a bill-payment receipt built from a JSON string passed in the "response" intent extra, and
 * lets the user share or print it. onCreate parses the JSON and hands it to getView, which binds
 * the views, fills each field (with "--" or "NA" for missing keys) and attaches the share and
 * print listeners. Sharing and printing both capture the whole content of the scroll view as one
 * bitmap. Sharing writes that bitmap to a file and sends it through a chooser. Printing first
 * refreshes the printer list and shows it as a context menu, then onContextItemSelected connects
 * to the chosen device and prints the image.
 */
package www.paymonk.com.whitelabelaeps.bbpsModule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.printerModule.AEMPrinter;
import www.paymonk.com.whitelabelaeps.printerModule.AEMScrybeDevice;
import www.paymonk.com.whitelabelaeps.printerModule.CardReader;
import www.paymonk.com.whitelabelaeps.printerModule.IAemCardScanner;
import www.paymonk.com.whitelabelaeps.printerModule.IAemScrybe;

public class BbpsTransactionReceiptAcivity extends AppCompatActivity implements View.OnClickListener, IAemScrybe, IAemCardScanner {
    private TextView tv_ref_id, tv_commissionAmount, tv_owner_name, tvBilltype, tvAgentDetails, tvBillerMblNo, tvOrderid,tvBillerName,tvMobileNo,tvBillAmount,
            tvStatus,tvUrl,tvBillHeader,tvTransactionDate, tvResponseMessage,tvshare;
    private LinearLayout llUrl;
    private ImageView imShare;
    private  Bitmap imageBitmap;
    private ScrollView scrollView;
    /**
     * Names of paired printers. The list is replaced on every print tap and read by
     * onCreateContextMenu to build one menu item per name.
     */
    private ArrayList<String> printerList;
    /**
     * Stays null until a connect succeeds in onContextItemSelected, which sets both this and the
     * printer field.
     */
    private CardReader m_cardReader = null;
    private AEMPrinter m_AemPrinter = null;
    private AEMScrybeDevice m_AemScrybeDevice;
    private String creditData;

    /**
     * Must run before any tap, because the share and print listeners, the static helpers and
     * onContextItemSelected all read scrollView and printerList, which are set here.
     */
    private void getView(JSONObject data) {
        tv_ref_id = findViewById(R.id.tv_ref_id);
        tv_commissionAmount = findViewById(R.id.tv_commissionAmount);
        tv_owner_name = findViewById(R.id.tv_owner_name);
        tvBilltype = findViewById(R.id.tv_Billtype);
        tvAgentDetails = findViewById(R.id.tv_AgentDetails);
        tvBillerMblNo = findViewById(R.id.tv_BillerNo);
        tvOrderid = findViewById(R.id.tv_order_id);
        llUrl=findViewById(R.id.llUrl);
        findViewById(R.id.iv_close).setOnClickListener(this);
        imShare=findViewById(R.id.ImShare);
        tvshare=findViewById(R.id.tvsharebbps);
        scrollView=findViewById(R.id.Scrollbbps);
        tvUrl=findViewById(R.id.tv_url);
        tvBillHeader=findViewById(R.id.tv_bill_header);
        tvStatus=findViewById(R.id.tv_status);
        tvBillerName=findViewById(R.id.tv_BillerName);
        tvMobileNo=findViewById(R.id.tv_MobileNo);
        tvBillAmount=findViewById(R.id.tv_BillAmount);
        tvTransactionDate=findViewById(R.id.tv_TransactionDate);
        tvResponseMessage=findViewById(R.id.tv_response_msg);

        imShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Height and width come from the scroll view's first child rather than the scroll
                // view itself, so the whole receipt is captured and not only the part on screen.
                Bitmap screenShot = CommonMethod.getScreenShotFullView(getScrollView(BbpsTransactionReceiptAcivity.this), getScrollView(BbpsTransactionReceiptAcivity.this).getChildAt(0).getHeight(), getScrollView(BbpsTransactionReceiptAcivity.this).getChildAt(0).getWidth());
                if (screenShot!= null) {
                    // Every share writes to the same name, screenshot.jpg, in the app's main
                    // directory, so a later share overwrites the earlier image.
                    File saveFile = CommonMethod.store(screenShot, "screenshot.jpg", CommonMethod.getMainDirectoryName(BbpsTransactionReceiptAcivity.this));
                    shareActivityScreenshot(BbpsTransactionReceiptAcivity.this, saveFile);

                } else {
                    Toast.makeText(BbpsTransactionReceiptAcivity.this, "failed", Toast.LENGTH_SHORT).show();
                }

            }
        });

        printerList = new ArrayList<>();
        creditData = new String();
        m_AemScrybeDevice = new AEMScrybeDevice(this);

        ImageView iv_print = findViewById(R.id.iv_print);
        iv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is rebuilt from the currently paired printers on each tap. With none
                // paired, the menu is not opened and nothing is printed.
                setPrinterList(BbpsTransactionReceiptAcivity.this, getAemScrybeDevice(BbpsTransactionReceiptAcivity.this).getPairedPrinterByName());
                if(getPrinterList(BbpsTransactionReceiptAcivity.this).size() > 0)
                    openContextMenu(view);
            }
        });
        registerForContextMenu(iv_print);
        try {
            // A "true" history extra, in any letter case, hides the URL row. Otherwise the URL is
            // shown, or "NA" when the key is absent.
            if ("true".equalsIgnoreCase(getIntent().getStringExtra("history"))){
                llUrl.setVisibility(View.GONE);
            }else {
                tvUrl.setText(data.has("url")==true?data.getString("url"):"NA");
            }
            tvOrderid.setText(data.has("id")==true?data.getString("id"):"--");
            tvAgentDetails.setText(data.has("agentDetails")==true?data.getString("agentDetails"):"--");
            tv_ref_id.setText(data.has("refId")==true?data.getString("refId"):"--");
            tvBilltype.setText(data.has("billType")==true?(data.getString("billType")+""):"--");
            tv_commissionAmount.setText(data.has("commissionAmount")==true?(data.getString("commissionAmount")+""):"--");
            tvBillerMblNo.setText(data.has("billMobileNumber")==true?data.getString("billMobileNumber"):"--");
            // The owner name comes from saved preferences rather than from the response, falling
            // back to "--" when it is not stored.
            tv_owner_name.setText(CommonMethod.getPrefsData(this, "fullname", null)!=null?CommonMethod.getPrefsData(this, "fullname", null):"--");
            tvBillHeader.setText(data.has("categoryName")==true?"Customer Copy - "+data.getString("categoryName"):"Transaction Details");
            tvResponseMessage.setText(data.has("responseMessage")==true?data.getString("responseMessage"):"--");

            if (data.has("updatedAt")) {
                // The pattern gives the full month name, a two-digit day, a comma with no
                // following space, the year, and 12-hour time with an AM/PM marker.
                DateFormat df = new SimpleDateFormat("MMMM dd,yyyy hh:mm a");
                // updatedAt is read as milliseconds since the epoch, and Calendar.getInstance
                // shows it in the device's default time zone.
                long timestamp = Long.parseLong(data.getString("updatedAt"));
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timestamp);
                tvTransactionDate.setText(df.format(calendar.getTime()));
            } else {
                tvTransactionDate.setText("--");
            }
            tvBillerName.setText(data.has("billerName")==true?data.getString("billerName"):"--");
            tvMobileNo.setText(data.has("customerMobileNumber")==true?data.getString("customerMobileNumber"):"--");
            // Only the exact upper-case values FAILURE, PENDING and SUCCESS are matched, and each
            // gets its own text colour.
            if (data.has("orderStatus")){

                if (data.getString("orderStatus").equals("FAILURE")){
                    tvStatus.setTextColor(getResources().getColor(R.color.red));
                    tvStatus.setText(data.getString("orderStatus")+"");
                }
                else if (data.getString("orderStatus").equals("PENDING")){
                    tvStatus.setTextColor(getResources().getColor(R.color.pending));
                    tvStatus.setText(data.getString("orderStatus")+"");
                }
                else if (data.getString("orderStatus").equals("SUCCESS")){
                    tvStatus.setTextColor(getResources().getColor(R.color.green));
                    tvStatus.setText(data.getString("orderStatus")+"");
                }

            }
            else {
                tvStatus.setText("--");
            }

            tvBillAmount.setText(data.has("orderAmount")==true?(data.getString("orderAmount")+""):"--");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * These static helpers give the anonymous listeners access to the activity's private fields
     * and its private share method.
     */
    public static void shareActivityScreenshot(BbpsTransactionReceiptAcivity activity, File saveFile) {
        activity.shareScreenshot(saveFile);
    }

    public static ScrollView getScrollView(BbpsTransactionReceiptAcivity activity) {
        return activity.scrollView;
    }
    public static ArrayList getPrinterList(BbpsTransactionReceiptAcivity activity) {
        return activity.printerList;
    }

    public static ArrayList setPrinterList(BbpsTransactionReceiptAcivity activity, ArrayList printerList) {
        activity.printerList= printerList;
        return activity.printerList;
    }
    private void shareScreenshot(File saveFile) {
        Uri uri;
        // From API 24 a content Uri comes from FileProvider. The authority, package name plus
        // ".fileprovider", must match the provider declared for the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This call needs the file to sit under a path that the app's FileProvider declares.
            uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", saveFile);
        } else {
            uri = Uri.fromFile(saveFile);
        }
        // The image goes as EXTRA_STREAM with fixed text, and the chooser lets the user pick the
        // receiving app.
        Intent screenshotIntent = new Intent();;
        screenshotIntent.setAction(Intent.ACTION_SEND);
        screenshotIntent.setType("image/*");
        screenshotIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        screenshotIntent.putExtra(Intent.EXTRA_TEXT, "Bbps transaction Reciept");
        screenshotIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(screenshotIntent, "screenshot"));

    }
    public static AEMScrybeDevice getAemScrybeDevice(BbpsTransactionReceiptAcivity activity) {
        return activity.m_AemScrybeDevice;
    }

    /**
     * Handles only the close icon, because the share and print icons have their own listeners.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_close)
            finish();
    }

    /**
     * Every menu item shares the print view's id, so the printer is identified by the item's
     * title. Connecting, capturing and printing run in that order, so a failed connection throws
     * before anything is printed.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);

        String deviceName = item.getTitle().toString();

        try {
            m_AemScrybeDevice.connectToPrinter(deviceName);
            m_cardReader = m_AemScrybeDevice.getCardReader(this);
            m_AemPrinter = m_AemScrybeDevice.getAemPrinter();

            Toast.makeText(this, "Connected with " + deviceName, Toast.LENGTH_SHORT).show();
            Bitmap bitmap= CommonMethod.getScreenShotFullView(scrollView,this.scrollView.getChildAt(0).getHeight(),this.scrollView.getChildAt(0).getWidth());

            if (bitmap!= null)
                m_AemPrinter.printImage(bitmap);
            m_AemPrinter.setLineFeed(4);

        } catch (IOException e){
            String errorMsg = e.getMessage();
            String displayMsg = "Unable to connect";
            if(errorMsg != null  && errorMsg.contains("Service discovery failed"))
                displayMsg = "Not Connected\n" + deviceName + " is unreachable or off otherwise it is connected with other device";
            else if(errorMsg != null && errorMsg.contains("Device or resource busy"))
                displayMsg = "the device is already connected";
            Toast.makeText(this, displayMsg, Toast.LENGTH_SHORT).show();
        }
        // Returns true to mark the selection as handled, even after a failed connect.
        return true;
    }

    /**
     * If the response extra is missing or is not valid JSON, getView never runs, so no field is
     * filled and neither icon gets a listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbps_recipt_activity);
        String response = getIntent().getStringExtra("response");
        getIntent().getStringExtra("history");
        if (response != null) {
            try {
                JSONObject data = new JSONObject(response);
                Log.d("data-->", data.toString());
                getView(data);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one item per paired printer name, each with group 0, the clicked view's id and order 0.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Select Printer to connect");
        for (int i = 0; i < printerList.size(); i++)
            menu.add(0, v.getId(), 0, printerList.get(i));
    }

    /**
     * Scanner and discovery callbacks do nothing here; the receipt screen reacts only to printer
     * selection.
     */
    @Override
    public void onScanMSR(String s, CardReader.CARD_TRACK card_track) {

    }

    @Override
    public void onScanRFD(String s) {

    }

    @Override
    public void onDiscoveryComplete(ArrayList<String> arrayList) {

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
}
