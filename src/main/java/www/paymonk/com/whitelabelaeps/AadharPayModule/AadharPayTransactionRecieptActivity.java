/*
 * Displays the receipt of one Aadhaar Pay transaction from the JSON string passed in the
 * "response" intent extra, and lets the user share or print that receipt. onCreate parses the
 * extra and hands it to getView, which binds every receipt view, assigns scrollView and fills each
 * field from the JSON. Both the share button and the printer menu capture the full content of
 * scrollView as a bitmap, so they depend on getView having run first. Printing goes through a
 * context menu: tapping the print icon refreshes the paired-printer list, and picking a name in
 * onContextItemSelected connects, prints the capture and feeds paper.
 */
package www.paymonk.com.whitelabelaeps.AadharPayModule;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.printerModule.AEMPrinter;
import www.paymonk.com.whitelabelaeps.printerModule.AEMScrybeDevice;
import www.paymonk.com.whitelabelaeps.printerModule.CardReader;
import www.paymonk.com.whitelabelaeps.printerModule.IAemCardScanner;
import www.paymonk.com.whitelabelaeps.printerModule.IAemScrybe;

public class AadharPayTransactionRecieptActivity extends AppCompatActivity implements View.OnClickListener, IAemScrybe, IAemCardScanner {
    /**
     * Receipt fields filled by getView; each shows its JSON value, or "--" when the key is absent.
     */
    private TextView tvTxnId,tvStan,tvAdharNo,tvBankName,tvDate,tvStatus,tvAmount,tvTerminalId,tvAgentId,tvMobileNo,tvOrderId
            ,tvCommisionAmnt
            ,tvGstAmount
            ,tvTdsAmount
            ,tvRrn,tvTxnStatus,tvResponseCode,tvResMsg,tvPaymentMode;
    private LinearLayout llResMsg;
    private ImageView tvShare;
    /**
     * Time-tick receiver built around the root layout; registered in onCreate and unregistered in
     * onDestroy.
     */
    private ApiCallReciever callReciever;
    private ScrollView scrollView;
    private AEMScrybeDevice m_AemScrybeDevice;
    /**
     * Names of paired printers, refreshed on every print tap and read by onCreateContextMenu to
     * build the menu items.
     */
    private ArrayList<String> printerList;
    private Bitmap imageBitmap;
    private String creditData;

    /**
     * Stays null until a printer is picked in onContextItemSelected.
     */
    private AEMPrinter m_AemPrinter = null;
    private CardReader m_cardReader = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhar_pay_transaction_reciept);
        callReciever=new ApiCallReciever(findViewById(R.id.AadharPayTransactionRecieptActivity));
        // ACTION_TIME_TICK is broadcast once a minute and can only be received by a dynamically
        // registered receiver, so it is registered here and must be unregistered in onDestroy.
        registerReceiver(callReciever, new IntentFilter(Intent.ACTION_TIME_TICK));
        String str_data=getIntent().getStringExtra("response");
        // Without the extra, getView is never called, so the receipt views and scrollView stay
        // unbound; a parse failure stops before getView as well.
        if(str_data!=null){
            try {
                getView(new JSONObject(str_data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        findViewById(R.id.iv_print).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the height and width of the scroll view's single child rather than the
                // visible viewport, so the capture includes the part of the receipt scrolled off
                // screen.
                Bitmap bitmap = CommonMethod.getScreenShotFullView(getScrollView(AadharPayTransactionRecieptActivity.this), getScrollView(AadharPayTransactionRecieptActivity.this).getChildAt(0).getHeight(), getScrollView(AadharPayTransactionRecieptActivity.this).getChildAt(0).getWidth());
                if (bitmap != null) {

                    File imagePath = CommonMethod.store(bitmap, "screenshot.jpg",CommonMethod.getMainDirectoryName(AadharPayTransactionRecieptActivity.this));

                    shareScreenshotFrom(AadharPayTransactionRecieptActivity.this,imagePath);
                } else {
                    Toast.makeText(AadharPayTransactionRecieptActivity.this, "failed", Toast.LENGTH_SHORT).show();
                }
            }
        });


        //init printer
        printerList=new ArrayList();
        creditData=new String();
        m_AemScrybeDevice=new AEMScrybeDevice(this) ;

        ImageView im_print=findViewById(R.id.iv_print);
        im_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is reloaded on every tap, so printers paired since the last tap appear;
                // with no paired printer the tap does nothing.
                printerList=getAemScrybeDevice(AadharPayTransactionRecieptActivity.this).getPairedPrinterByName();
                if (getPrinterList(AadharPayTransactionRecieptActivity.this).size() > 0) {

                    openContextMenu(view);

                }

            }
        });

        // Registering lets openContextMenu above build the menu through onCreateContextMenu; a
        // long press on the icon opens the same menu.
        registerForContextMenu(im_print);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(callReciever);
    }

    /**
     * Looks up every receipt view, then copies each JSON key into its view in a fixed order; a
     * JSONException ends the method, so views after the failing key keep their layout defaults.
     */
    private void getView(JSONObject object) {
        findViewById(R.id.iv_close).setOnClickListener(this);
       tvTerminalId=findViewById(R.id.tv_term_id);
        tvAgentId=findViewById(R.id.tv_agent_id);
        tvResMsg=findViewById(R.id.tv_response_message);
        llResMsg=findViewById(R.id.llResMsg);
        tvPaymentMode=findViewById(R.id.tv_payment_header);
        tvDate=findViewById(R.id.tv_date);
        tvOrderId=findViewById(R.id.tv_order_id);
        tvMobileNo=findViewById(R.id.tv_mobile_no);
        tvTxnId=findViewById(R.id.tv_txn_id);
        tvStan=findViewById(R.id.tv_stan);
        tvAmount=findViewById(R.id.tv_txn_amount);
        tvStatus=findViewById(R.id.tv_status);
        tvTxnStatus=findViewById(R.id.tv_txn_status);
        tvResponseCode=findViewById(R.id.tv_response_code);
        tvRrn=findViewById(R.id.tv_rrn);
        tvCommisionAmnt=findViewById(R.id.tv_commision_amount);
        tvGstAmount=findViewById(R.id.tv_gst_amount);
        tvTdsAmount=findViewById(R.id.tv_tds_amount);
        tvAdharNo=findViewById(R.id.tv_aadhaar_no);
        tvBankName=findViewById(R.id.tv_bank_name);
        tvShare=findViewById(R.id.tvshareAepsReciept);
// Only assignment of scrollView; the share and print paths both capture it.
scrollView=findViewById(R.id.Sview);


        try {
            if(object.has("subCategoryName")){
                tvPaymentMode.setText(object.getString("subCategoryName"));
            }else{
                tvPaymentMode.setText("--");
            }
            if(object.has("updatedDate")){
                // updatedDate holds epoch milliseconds as a string; the pattern renders the full
                // month name, day, year and a 12-hour clock with AM/PM in the device's default
                // zone.
                DateFormat dateFormat=new SimpleDateFormat("MMMM dd,yyyy hh:mm a");
                long t=Long.parseLong(object.getString("updatedDate"));
                Calendar cal=Calendar.getInstance();
                cal.setTimeInMillis(t);
                tvDate.setText(dateFormat.format(cal.getTime()));
            }else{
                tvDate.setText("--");
            }
            if(object.has("orderId")){
                tvOrderId.setText(object.getString("orderId"));
            }else{
                tvOrderId.setText("--");
            }
            if(object.has("consumerNo")){
                tvMobileNo.setText(object.getString("consumerNo"));
            }else{
                tvMobileNo.setText("--");
            }
            if(object.has("stan")){
                tvStan.setText(object.getString("stan"));
            }else{
                tvStan.setText("--");
            }
            if(object.has("aadharNumber")){
                // The value is shown as received after a fixed mask of two four-character groups.
                tvAdharNo.setText("**** **** "+object.getString("aadharNumber"));
            }else{
                tvAdharNo.setText("--");
            }
            if(object.has("bankName")){
                tvBankName.setText(object.getString("bankName"));
            }else{
                tvBankName.setText("--");
            }
            if(object.has("terminalId")){
                tvTerminalId.setText(object.getString("terminalId"));
            }else{
                tvTerminalId.setText("--");
            }
            if(object.has("agentId")){
                tvAgentId.setText(object.getString("agentId"));
            }else{
                tvAgentId.setText("--");
            }

            if(object.has("ownerOrderId")){
                tvTxnId.setText(object.getString("ownerOrderId"));
            }else{
                tvTxnId.setText("--");
            }

            if(object.has("orderAmount")){
                tvAmount.setText("\u20B9 "+object.getString("orderAmount"));
            }else{
                tvAmount.setText("--");
            }
            // Only FAILURE, PENDING and SUCCESS set the colour and text; any other status leaves
            // tvStatus with its layout text and colour.
            if(object.has("orderStatus")){
                if(object.getString("orderStatus").equals("FAILURE")){
                    tvStatus.setTextColor(getResources().getColor(R.color.red));
                  tvStatus.setText(object.getString("orderStatus"));
                }else if(object.getString("orderStatus").equals("PENDING")){
                    tvStatus.setTextColor(getResources().getColor(R.color.pending));
                    tvStatus.setText(object.getString("orderStatus"));
                }else if(object.getString("orderStatus").equals("SUCCESS")){
                    tvStatus.setTextColor(getResources().getColor(R.color.green));
                    tvStatus.setText(object.getString("orderStatus"));
                }

            }else{
                tvStatus.setText("--");
            }
            // The response-message row is shown only when paymentStatus is FAILURE and hidden
            // otherwise; if paymentStatus is absent, the row keeps its layout visibility.
            if(object.has("paymentStatus")){
                tvTxnStatus.setText(object.getString("paymentStatus"));
                if("FAILURE".equals(object.getString("paymentStatus"))){
                    if(object.has("bankResponseMessage")){

                        if(object.has("statusCode")){
                            // A statusCode of "401" replaces the bank's message with a generic
                            // bank-side error text; any other code shows bankResponseMessage.
                            if("401".equals(object.getString("statusCode"))){
                                tvResMsg.setText("There is some issues at Bank end.Please try again later.");
                            }else{
                                tvResMsg.setText(object.getString("bankResponseMessage"));
                            }
                        }
                        else {
                            tvResMsg.setText(object.getString("bankResponseMessage"));
                        }
                    }else{
                        tvResMsg.setText("--");
                    }

                    llResMsg.setVisibility(View.VISIBLE);
                }else{
                    llResMsg.setVisibility(View.GONE);
                }
            }else{
                tvTxnStatus.setText("--");
            }
            if(object.has("responseCode")){
                tvResponseCode.setText(object.getString("responseCode"));
            }else{
                tvResponseCode.setText("--");
            }
            if(object.has("rrn")){
                tvRrn.setText(object.getString("rrn"));
            }else{
                tvRrn.setText("--");
            }
            if(object.has("tdsAmt")){
                // On a FAILURE order the deduction is shown as zero. orderStatus is read with
                // getString here, so if that key is absent a JSONException ends getView and the
                // commission view keeps its layout text.
                if(object.getString("orderStatus").equals("FAILURE")){
                    tvTdsAmount.setText("\u20B9 0.00");
                }else{
                    tvTdsAmount.setText("\u20B9 "+object.getString("tdsAmt"));
                }

            }else{
                tvTdsAmount.setText("--");
            }
            // Both keys must be present; getDouble accepts numbers or numeric strings and throws
            // JSONException otherwise. The shown amount is whatever
            // CommonMethod.getCommissionAmount returns for the pair, or zero on a FAILURE order.
            if(object.has("commissionAmt") && object.has("gstAmt")){

                double commisionAmt=object.getDouble("commissionAmt");
                double gstAmt=object.getDouble("gstAmt");

                if(object.getString("orderStatus").equals("FAILURE")){
                    tvCommisionAmnt.setText("\u20B9 0.00");
                }else{
                    tvCommisionAmnt.setText("\u20B9 "+CommonMethod.getCommissionAmount(commisionAmt,gstAmt));
                }

            }else{
                tvCommisionAmnt.setText("--");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Static accessors take the activity instance and reach its private fields; the anonymous
     * listeners in onCreate call these rather than touching the fields directly.
     */
    public static ScrollView getScrollView(AadharPayTransactionRecieptActivity activity) {
        return activity.scrollView;
    }

    public static void shareScreenshotFrom(AadharPayTransactionRecieptActivity aadharPayTransactionRecieptActivity, File imagePath) {
        aadharPayTransactionRecieptActivity.shareScreenshot(imagePath);
    }

    public static ArrayList getPrinterList(AadharPayTransactionRecieptActivity aadharPayTransactionRecieptActivity) {
        return aadharPayTransactionRecieptActivity.printerList;
    }

    /**
     * Replaces the stored list and returns the same list it was given.
     */
    public static ArrayList setPrinterList(AadharPayTransactionRecieptActivity aadharPayTransactionRecieptActivity, ArrayList printerByName) {
        aadharPayTransactionRecieptActivity.printerList=printerByName;
        return printerByName;
    }

    private void shareScreenshot( File imagePath) {
        Intent intent = new Intent();
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(),
                    getPackageName() + ".fileprovider", imagePath);

        } else {
            uri = Uri.fromFile(imagePath);
        }
        intent.setAction(Intent.ACTION_SEND);
        // The MIME type and EXTRA_STREAM let image-capable apps receive the screenshot; the
        // chooser always asks the user to pick the target app.
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "Aeps Transaction Reciept");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "screenshot"));
    }

    public static AEMScrybeDevice getAemScrybeDevice(AadharPayTransactionRecieptActivity aadharPayTransactionRecieptActivity) {
        return aadharPayTransactionRecieptActivity.m_AemScrybeDevice;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle("Select Printer to connect");
        // Each printer name becomes an item carrying the clicked view's id; onContextItemSelected
        // later reads the item title back as the printer name.
        for (int i = 0; i < printerList.size(); i++) {
            menu.add(0, v.getId(), 0, printerList.get(i));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Connects to the printer named by the chosen item, prints the same full-length capture
        // the share button uses, then feeds the paper. A connection IOException is turned into a
        // toast, and true is always returned so the selection counts as handled.
        super.onContextItemSelected(item);

        String printerName = item.getTitle().toString();
        try {
            m_AemScrybeDevice.connectToPrinter(printerName);
            // The card reader is obtained with this activity as its listener, which is why the
            // scan callbacks below exist.
            m_cardReader = m_AemScrybeDevice.getCardReader(this);
            m_AemPrinter = m_AemScrybeDevice.getAemPrinter();
            Toast.makeText(this, "Connected with " + printerName, Toast.LENGTH_SHORT).show();
            Bitmap bitmap=CommonMethod.getScreenShotFullView(scrollView,scrollView.getChildAt(0).getHeight(),scrollView.getChildAt(0).getWidth());
            if(bitmap!=null){

                m_AemPrinter.printImage(bitmap);

            }
            // Advances the paper four lines after the image.
            m_AemPrinter.setLineFeed(4);




        } catch (IOException e) {
            String errMsg = "Unable to connect";
            // String.valueOf turns a null message into "null", so contains is never called on
            // null. Two known message fragments get specific texts; everything else shows the
            // default.
            if (String.valueOf(e.getMessage()).contains("Service discovery failed")) {
                errMsg = "Not Connected\n" + printerName + " is unreachable or off otherwise it is connected with other device";
            } else if (String.valueOf(e.getMessage()).contains("Device or resource busy")) {
                errMsg = "the device is already connected";
            }
            Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    /**
     * Scan and discovery callbacks required by IAemCardScanner and IAemScrybe; scans and discovery
     * results are ignored.
     */
    @Override
    public void onScanMSR(String s, CardReader.CARD_TRACK track) {

    }

    @Override
    public void onScanRCCard(String s) {

    }

    @Override
    public void onScanDLCard(String s) {

    }

    @Override
    public void onScanRFD(String s) {

    }

    @Override
    public void onScanPacket(String s) {

    }

    @Override
    public void onDiscoveryComplete(ArrayList<String> arrayList) {

    }

    @Override
    public void onClick(View view) {
        // Only iv_close acts here, by finishing the activity; the iv_print case does nothing in
        // this method.
        int id=view.getId();
        switch (id){
            case R.id.iv_close:{
                finish();

            }break;
            case R.id.iv_print:{

            }break;

        }
    }
}
