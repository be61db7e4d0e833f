/*
 * Shows the stored details of one money-transfer order as a receipt screen, and can print that
 * screen on a paired printer. onCreate reads the order as a JSON string from the launching
 * intent's "response" extra and passes the parsed object to getView, which fills each field and
 * picks colours, labels and row visibility. Tapping the print icon refreshes printerList from the
 * scrybe device and opens a context menu of printer names. Choosing a name connects to that
 * printer, captures the scroll view as a bitmap and prints it. A time-tick receiver is registered
 * in onCreate and unregistered in onDestroy.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.ViewRrnActivity;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.printerModule.AEMPrinter;
import www.paymonk.com.whitelabelaeps.printerModule.AEMScrybeDevice;
import www.paymonk.com.whitelabelaeps.printerModule.CardReader;
import www.paymonk.com.whitelabelaeps.printerModule.IAemCardScanner;
import www.paymonk.com.whitelabelaeps.printerModule.IAemScrybe;

/**
 * Implements the card-scanner and scrybe callback interfaces so the activity itself can be handed
 * to AEMScrybeDevice and to getCardReader as the listener.
 */
public class DmtHistoryReciept extends AppCompatActivity implements View.OnClickListener, IAemCardScanner, IAemScrybe {


    private Bitmap imageBitmap;

    private ScrollView scrollView;
    private ImageView imShare;
    private TextView tvBankname, tvMode, tvSuccessAmount, tvFailureAmount, tvPendingAmount, tvSenderName, tvSenderMobileNo,
            tvAgentName, tvAgentMobile, tvIfscCode,tvBeneficiaryName, tvBeneficiaryAcNo, tvDate,tvStatus,
            tvOrderId, tvOrderAmount, tvGstAmount, tvMarkUpAmount, tvcheckrrn, tvrrn, tvProductName;


    /**
     * Row holding the RRN; getView shows or hides it according to how many fulfilment entries the
     * order has.
     */
    private LinearLayout llrrn;
    private TextView tvReason;
    private ApiCallReciever callReciever;


    private String creditData;

    /**
     * Reader and printer stay null until a printer is chosen in onContextItemSelected, which
     * assigns both from the connected device.
     */
    private CardReader m_cardReader = null;
    private AEMPrinter m_AemPrinter = null;
    private AEMScrybeDevice m_AemScrybeDevice;
    /**
     * Names from the most recent getPairedPrinterByName call; onCreateContextMenu builds one menu
     * entry from each of them.
     */
    private ArrayList<String> printerList;


    /**
     * Looks up every receipt view and fills it from the order JSON, writing "--" wherever an
     * optional key is absent. A JSONException from any step ends the method, so fields after that
     * step keep whatever the layout gave them.
     */
    private void getView(JSONObject jsonObject) {

        // Routes the close icon to onClick, which finishes the activity.
        findViewById(R.id.iv_close).setOnClickListener(this);

        LinearLayout llReason=findViewById(R.id.llReason);
        scrollView = findViewById(R.id.Svdmt);
        tvBankname = findViewById(R.id.tv_bank);
        tvMode = findViewById(R.id.tv_mode);

        tvGstAmount = findViewById(R.id.tv_gst_amount);
        tvIfscCode = findViewById(R.id.tv_ifsc_code);
        tvReason = findViewById(R.id.tv_reason);
        tvDate = findViewById(R.id.tv_date);
        tvOrderId = findViewById(R.id.tv_order_id);
        tvBeneficiaryName = findViewById(R.id.tv_beneficiary_name);
        tvOrderAmount = findViewById(R.id.tv_txn_amount);
        tvMarkUpAmount = findViewById(R.id.tv_markup_amount);
        tvBeneficiaryAcNo = findViewById(R.id.tv_beneficiary_ac_no);

        tvSenderName = findViewById(R.id.tv_sender_name);
        tvSenderMobileNo = findViewById(R.id.tv_sender_mobile);

        tvSuccessAmount = findViewById(R.id.tv_success_amount);
        tvFailureAmount = findViewById(R.id.tv_failure_amount);
        tvPendingAmount = findViewById(R.id.tv_pending_amount);
        tvStatus = findViewById(R.id.tv_status);
        tvProductName = findViewById(R.id.tvProductName);
        tvAgentName = findViewById(R.id.tv_agent_name);
        tvAgentMobile = findViewById(R.id.tv_agent_mobile_number);

        llrrn = findViewById(R.id.ll_rrn);
        tvrrn = findViewById(R.id.tv_rrn);
        tvcheckrrn = findViewById(R.id.tv_viewrrn);

        try {

            // The fulfilment count decides how the RRN is shown. Zero entries hide the row, one
            // entry shows its rrn inline, and two or more show a shaking link that opens a
            // separate list.
            if (jsonObject.has("dmtfulfilmentList")) {
                JSONArray dmtFulFillmentList = jsonObject.getJSONArray("dmtfulfilmentList");
                if (dmtFulFillmentList.length() == 0) {
                    llrrn.setVisibility(View.GONE);
                } else if (dmtFulFillmentList.length() == 1) {
                    llrrn.setVisibility(View.VISIBLE);
                    tvrrn.setVisibility(View.VISIBLE);
                    tvcheckrrn.setVisibility(View.GONE);
                    JSONObject fulfilment = dmtFulFillmentList.getJSONObject(0);
                    // If the single entry has no "rrn" key, tvrrn keeps its layout text.
                    if (fulfilment.has("rrn")) {
                        String value = fulfilment.getString("rrn");
                        tvrrn.setText(value);
                    }
                } else {
                    llrrn.setVisibility(View.VISIBLE);
                    tvrrn.setVisibility(View.GONE);
                    tvcheckrrn.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                    tvcheckrrn.startAnimation(animation);
                    tvcheckrrn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(DmtHistoryReciept.this, ViewRrnActivity.class);
                            // Hands the whole fulfilment array over as a string under the same
                            // "response" key that this screen reads.
                            intent.putExtra("response", dmtFulFillmentList.toString());
                            startActivity(intent);
                        }
                    });

                }
            }

            // The cashback dialog is shown only when "isvisible" is true. In that case "amount",
            // "header", "para" and "tnc" must all be present, or the JSONException skips every
            // field below.
            if(jsonObject.has("cashback")){
                JSONObject cashback  = jsonObject.getJSONObject("cashback");
                boolean isVisiable = cashback.getBoolean("isvisible");
                if (isVisiable) CommonMethod.showDialogAnimation(cashback.getString("amount"),
                        cashback.getString("header"),cashback.getString("para"),
                        cashback.getJSONArray("tnc"),this);
            }

            if (jsonObject.has("orderAmount")) {
                tvOrderAmount.setText("\u20b9 " + jsonObject.getString("orderAmount"));
            } else {
                tvOrderAmount.setText("--");
            }

            // FAILURE is shown in red, PENDING and INITIATED in the pending colour, and SUCCESS in
            // green. Any other value leaves the status view's text and colour exactly as the
            // layout set them.
            if (jsonObject.has("orderStatus")) {
                if(jsonObject.getString("orderStatus").equals("FAILURE")){
                    tvStatus.setTextColor(getResources().getColor(R.color.red));
                    tvStatus.setText(jsonObject.getString("orderStatus"));
                }else if(jsonObject.getString("orderStatus").equals("PENDING")){
                    tvStatus.setTextColor(getResources().getColor(R.color.pending));
                    tvStatus.setText(jsonObject.getString("orderStatus"));
                }else if(jsonObject.getString("orderStatus").equals("INITIATED")){
                    tvStatus.setTextColor(getResources().getColor(R.color.pending));
                    tvStatus.setText(jsonObject.getString("orderStatus"));
                }else if(jsonObject.getString("orderStatus").equals("SUCCESS")){
                    tvStatus.setTextColor(getResources().getColor(R.color.green));
                    tvStatus.setText(jsonObject.getString("orderStatus"));
                }
            } else {
                tvStatus.setText("--");
            }

            if(jsonObject.has("productName")){
               // Maps the product code, ignoring case, to an option label. For example
               // "ptaccountverification" gives "Option 2 (PT)", an unlisted code gives "NA", and a
               // missing key gives "--".
               if("PTMONEYTRANSFER".equalsIgnoreCase(jsonObject.getString("productName")) ||
                       "PTACCOUNTVERIFICATION".equalsIgnoreCase(jsonObject.getString("productName"))){
                      tvProductName.setText("Option 2 (PT)");
               }else if("BANKMONEYTRANSFER".equalsIgnoreCase(jsonObject.getString("productName")) ||
                       "ACCOUNTVERIFICATION".equalsIgnoreCase(jsonObject.getString("productName"))){
                      tvProductName.setText("Option 1 (RB)");
               }else if("OXYMONEYTRANSFER_NONKYC".equalsIgnoreCase(jsonObject.getString("productName"))){
                      tvProductName.setText("Option 6 (OXY)");
               }else if("RAPIMONEYTRANSFER".equalsIgnoreCase(jsonObject.getString("productName"))){
                      tvProductName.setText("Option 5 (RZP)");
               }else if("FINOMONEYTRANSFER".equalsIgnoreCase(jsonObject.getString("productName"))){
                      tvProductName.setText("Option 4 (FNB)");
               }else {
                   tvProductName.setText("NA");
               }
            }else {
                tvProductName.setText("--");
            }


            if (jsonObject.has("bankName")) {
                tvBankname.setText(jsonObject.getString("bankName"));
            } else {
                tvBankname.setText("--");
            }

            if (jsonObject.has("mode")) {
                tvMode.setText(jsonObject.getString("mode"));
            } else {
                tvMode.setText("--");
            }

            if (jsonObject.has("successAmount")) {
                tvSuccessAmount.setText("\u20b9 " + jsonObject.getString("successAmount"));
            } else {
                tvSuccessAmount.setText("--");
            }

            if (jsonObject.has("failedAmount")) {
                tvFailureAmount.setText("\u20b9 " + jsonObject.getString("failedAmount"));
            } else {
                tvFailureAmount.setText("--");
            }

            if (jsonObject.has("pendingAmount")) {
                tvPendingAmount.setText("\u20b9 " + jsonObject.getString("pendingAmount"));
            } else {
                tvPendingAmount.setText("--");
            }


            if (jsonObject.has("senderName")) {
                tvSenderName.setText(jsonObject.getString("senderName"));
            } else {
                tvSenderName.setText("--");
            }

            if (jsonObject.has("agentName")) {
                tvAgentName.setText(jsonObject.getString("agentName"));
            } else {
                tvAgentName.setText("--");
            }

            if (jsonObject.has("agentMobile")) {
                tvAgentMobile.setText(jsonObject.getString("agentMobile"));
            } else {
                tvAgentMobile.setText("--");
            }

            if (jsonObject.has("ifsc")) {
                tvIfscCode.setText(jsonObject.getString("ifsc"));
            } else {
                tvIfscCode.setText("--");
            }

            if (jsonObject.has("senderMobile")) {
                tvSenderMobileNo.setText(jsonObject.getString("senderMobile"));
            } else {
                tvSenderMobileNo.setText("--");
            }

            if (jsonObject.has("beneficiaryName")) {
                tvBeneficiaryName.setText(jsonObject.getString("beneficiaryName"));
            } else {
                tvBeneficiaryName.setText("--");
            }

            if (jsonObject.has("beneficiaryAccNo")) {
                tvBeneficiaryAcNo.setText(jsonObject.getString("beneficiaryAccNo"));
            } else {
                tvBeneficiaryAcNo.setText("--");
            }

            if (jsonObject.has("id")) {
                tvOrderId.setText(jsonObject.getString("id"));
            } else {
                tvOrderId.setText("--");
            }

            if (jsonObject.has("createdAt")) {
                // Formats as abbreviated month, day, comma, four-digit year, then 12-hour time
                // with an AM/PM marker, in the device's default locale.
                DateFormat outputFormat = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
                // "createdAt" is read as a string holding epoch milliseconds, and the Calendar
                // turns it into a date in the device's default time zone.
                long createdAtMillis = Long.parseLong(jsonObject.getString("createdAt"));
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(createdAtMillis);
                tvDate.setText(outputFormat.format(calendar.getTime()));
            } else {
                tvDate.setText("--");
            }

            // A failed order always shows "₹ 0.00". Otherwise the double is appended as Java
            // prints it, so 5 becomes "₹ 5.0" and 12.5 becomes "₹ 12.5", without fixed two-decimal
            // padding. "orderStatus" must also be present here, because getString throws when it
            // is missing.
            if (jsonObject.has("markupAmount")) {
                double amount = jsonObject.getDouble("markupAmount");
                if(jsonObject.getString("orderStatus").equals("FAILURE")){
                    tvMarkUpAmount.setText("\u20b9 0.00");
                }else{
                    tvMarkUpAmount.setText("\u20b9 " + amount);
                }
            } else {
                tvMarkUpAmount.setText("--");
            }



            // Uses the same rule as the markup amount: zero for FAILURE, otherwise the raw double,
            // with the same need for "orderStatus".
            if (jsonObject.has("gstMarkupAmount")) {
                double amount = jsonObject.getDouble("gstMarkupAmount");
                if(jsonObject.getString("orderStatus").equals("FAILURE")){
                    tvGstAmount.setText("\u20b9 0.00");
                }else{
                    tvGstAmount.setText("\u20b9 " + amount);
                }
            } else {
                tvGstAmount.setText("--");
            }


            // The reason row appears only when the key exists, whatever the order status.
            if(jsonObject.has("reason")){
                llReason.setVisibility(View.VISIBLE);
                tvReason.setText(jsonObject.getString("reason"));
            }else {
                llReason.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            // The failure is only logged; values already set stay on screen.
            e.printStackTrace();
        }

    }

    /**
     * Static accessors used by the print button's listener to read and replace printerList and to
     * reach the scrybe device.
     */
    public static ArrayList getPrinterList(DmtHistoryReciept dmtHistoryReciept) {
        return dmtHistoryReciept.printerList;
    }

    /**
     * Stores the list and returns the same reference it was given.
     */
    public static ArrayList setPrinterList(DmtHistoryReciept dmtHistoryReciept, ArrayList list) {
        dmtHistoryReciept.printerList = list;
        return list;
    }

    public static AEMScrybeDevice getAemScrybeDevice(DmtHistoryReciept dmtHistoryReciept) {
        return dmtHistoryReciept.m_AemScrybeDevice;
    }


    private void shareScreenshot(File file) {

        Uri photoURI;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoURI = FileProvider.getUriForFile(getApplicationContext(),
                    getPackageName() + ".fileprovider", file);
        } else {
            photoURI = Uri.fromFile(file);
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        String mimeType = "image/*";
        shareIntent.setType(mimeType);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Dmt transaction Reciept");
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);

        startActivity(Intent.createChooser(shareIntent, "screenshot"));

    }

    @Override
    public void onClick(View v) {

        // Only the close icon is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.iv_close:
               finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScanMSR(String magstripData, CardReader.CARD_TRACK e) {

    }

    @Override
    public void onScanRCCard(String RC_Data) {

    }

    @Override
    public void onScanDLCard(String DL_Data) {

    }

    @Override
    public void onScanPacket(String PacketData) {

    }

    @Override
    public void onScanRFD(String RFDData) {

    }

    @Override
    public void onDiscoveryComplete(ArrayList<String> printerList) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmt_history_receipt_activity);
        // The receiver is given the screen's root layout.
        callReciever = new ApiCallReciever(findViewById(R.id.ll_dmtHistoryReciept));
        // ACTION_TIME_TICK is delivered about once a minute and can only be received by a receiver
        // registered in code. The matching unregister happens in onDestroy.
        registerReceiver(callReciever, new IntentFilter(Intent.ACTION_TIME_TICK));
        Intent intent = getIntent();
        String value = intent.getStringExtra("response");
        // Without the extra, getView is not called and every view keeps its layout content.
        if (value != null) {
            try {
                JSONObject jsonObject = new JSONObject(value);
                getView(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Created after getView, which never reads it. It has to exist before the print icon's
        // context menu is built.
        printerList = new ArrayList<>();

        creditData = new String();
        // Passes this activity as the IAemScrybe listener for device events.
        m_AemScrybeDevice = new AEMScrybeDevice(this);

        final ImageView ibtnPrint = (ImageView) findViewById(R.id.iv_print);

        ibtnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the paired printers on every tap, so newly paired devices appear. The
                // menu opens only when at least one name is found.
                setPrinterList(DmtHistoryReciept.this, getAemScrybeDevice(DmtHistoryReciept.this).getPairedPrinterByName());
                if (getPrinterList(DmtHistoryReciept.this).size() > 0) {
                    DmtHistoryReciept.this.openContextMenu(view);
                }
            }
        });

        // Registering the icon is what makes openContextMenu on it call onCreateContextMenu.
        registerForContextMenu(ibtnPrint);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(callReciever);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle("Select Printer to connect");
        // Every entry shares the icon's view id, so onContextItemSelected tells printers apart by
        // menu title only.
        for (int index = 0; index < printerList.size(); index++) {
            contextMenu.add(0, view.getId(), 0, printerList.get(index));
        }
    }

    /**
     * Connects to the printer whose name is the selected title, keeps its card reader and printer,
     * then prints a capture of the receipt. It always returns true, so the selection counts as
     * handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        super.onContextItemSelected(menuItem);
        String menuItemTtitle = menuItem.getTitle().toString();
        try {
            m_AemScrybeDevice.connectToPrinter(menuItemTtitle);
            m_cardReader = m_AemScrybeDevice.getCardReader(this);
            m_AemPrinter = m_AemScrybeDevice.getAemPrinter();

            Toast.makeText(this, "Connected with " + menuItemTtitle, Toast.LENGTH_SHORT).show();

            // Measures the scroll view's first child rather than the scroll view itself, so the
            // capture covers the whole receipt, including the part scrolled off screen.
            Bitmap bitmap = CommonMethod.getScreenShotFullView(scrollView,scrollView.getChildAt(0).getHeight(),scrollView.getChildAt(0).getWidth());
            if (bitmap != null) {
                m_AemPrinter.printImage(bitmap);
            }
            // Feeds four lines after the image even when no bitmap was produced.
            m_AemPrinter.setLineFeed(4);
        } catch (IOException ex) {
            // String.valueOf turns a null message into "null", so the substring checks below
            // cannot throw. The known connection errors are recognised only by text fragments
            // inside the message.
            String errorMessage = String.valueOf(ex.getMessage());
            if (errorMessage.contains("Service discovery failed")) {
                Toast.makeText(this, "Not Connected\n" + menuItemTtitle + " is unreachable or off otherwise it is connected with other device", Toast.LENGTH_SHORT).show();
            } else if (errorMessage.contains("Device or resource busy")) {
                Toast.makeText(this, "the device is already connected", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Unable to connect", Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

}
