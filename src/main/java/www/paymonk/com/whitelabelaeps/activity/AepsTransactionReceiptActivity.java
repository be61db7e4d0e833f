/*
 * Shows the receipt for one AEPS transaction, read from the JSON string in the intent extra
 * "response", and lets the user share or print it. getView copies each known key into its text
 * view and puts "--" where a key is absent. Sharing and printing both capture the scroll view's
 * content as one bitmap. Sharing stores that bitmap as a JPEG and sends it through a chooser.
 * Printing refreshes the list of paired printers by name, offers them in a context menu on the
 * print icon, then connects to the chosen printer and prints the image. The static helpers give
 * the anonymous listeners access to private state.
 */
package www.paymonk.com.whitelabelaeps.activity;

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

public class AepsTransactionReceiptActivity extends AppCompatActivity implements View.OnClickListener, IAemScrybe, IAemCardScanner {
    private TextView tvChanel, tvTerminalId, tvAgentId, tvPaymentMode, tvDate, tvOrderId, tvMobileNo, tvTxnId, tvStan, tvStatus, tvAmount, tvTxnStatus, tvResponseCode, tvRrn, tvCommisionAmnt, tvTdsAmount;
    private ArrayList<String> printerList;
        private String creditData;
    private AEMScrybeDevice m_AemScrybeDevice;
    private CardReader m_cardReader = null;
    private AEMPrinter m_AemPrinter = null;
    private Bitmap imageBitmap;
    private ApiCallReciever callReciever;
    private TextView tvResMsg, tvAdharNo, tvGstAmount, tvBankName;
    private ScrollView scrollView;
    private LinearLayout llResMsg;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_transaction_receipt_activity);
        //register recievers
        registerReceiver(callReciever = new ApiCallReciever(findViewById(R.id.AepsTransactionReceiptActivity)), new IntentFilter("android.intent.action.TIME_TICK"));
        // Without this extra, getView never runs, so the fields keep their layout text and the
        // share and close buttons get no listeners. Malformed JSON has the same result, apart from
        // the logged stack trace.
        String response = getIntent().getStringExtra("response");
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                getView(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // These run after getView and replace the list, string and device object it created, so
        // the print listener set below works with this device instance.
        printerList = new ArrayList<>();
        creditData = new String();
        m_AemScrybeDevice = new AEMScrybeDevice(this);
        final ImageView iv_print = (ImageView) findViewById(R.id.iv_print);
        iv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read again on each tap, so printers paired since the last tap
                // appear. onCreateContextMenu builds its items from this field, so it must be
                // filled before openContextMenu. An empty list means the tap does nothing.
                printerList = m_AemScrybeDevice.getPairedPrinterByName();
                if (printerList.size() > 0) {
                    openContextMenu(v);
                }
            }
        });

        // Without this registration, openContextMenu on the icon would not show the menu built in
        // onCreateContextMenu.
        registerForContextMenu(iv_print);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; the receiver is bound to this activity's
        // root view and gets the system's once-a-minute time tick until it is removed here.
        unregisterReceiver(callReciever);
    }

    /**
     * Each optional key is checked with has() before it is read. A JSONException stops the filling
     * at that point, so any later views keep whatever text they already had.
     */
    private void getView(JSONObject jsonObject) {
        // The field must be set here, because the share listener and onContextItemSelected both
        // capture this view's first child.
        scrollView = findViewById(R.id.svView);
        findViewById(R.id.tvshareAepsReciept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File myFile;
                // The child's full height and width are passed rather than the visible area, so
                // the whole receipt is captured even when part of it is scrolled out of view.
                Bitmap bitmap = CommonMethod.getScreenShotFullView(getScrollView(AepsTransactionReceiptActivity.this), getScrollView(AepsTransactionReceiptActivity.this).getChildAt(0).getHeight(), getScrollView(AepsTransactionReceiptActivity.this).getChildAt(0).getWidth());
                if (bitmap != null) {
                    // The image is stored under the fixed name screenshot.jpg in the directory
                    // that CommonMethod chooses, and that file is what gets shared.
                    myFile = CommonMethod.store(bitmap, "screenshot.jpg", CommonMethod.getMainDirectoryName(AepsTransactionReceiptActivity.this));
                    shareScreenshotFor(AepsTransactionReceiptActivity.this, myFile);
                } else {
                    Toast.makeText(AepsTransactionReceiptActivity.this, "failed", Toast.LENGTH_SHORT).show();
                }


            }
        });

        printerList = new ArrayList<>();
        creditData = new String();
        m_AemScrybeDevice = new AEMScrybeDevice(this);
        final ImageView iv_print = (ImageView) findViewById(R.id.iv_print);
        iv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printerList = m_AemScrybeDevice.getPairedPrinterByName();
                if (printerList.size() > 0) {
                    openContextMenu(v);
                }
            }
        });

        registerForContextMenu(iv_print);

        findViewById(R.id.iv_close).setOnClickListener(this);
        tvChanel = findViewById(R.id.tv_channel);
        tvTerminalId = findViewById(R.id.tv_term_id);
        tvAgentId = findViewById(R.id.tv_agent_id);

        tvResMsg = (TextView) findViewById(R.id.tv_response_message);
        llResMsg = (LinearLayout) findViewById(R.id.llResMsg);
        tvPaymentMode = findViewById(R.id.tv_payment_header);
        tvDate = findViewById(R.id.tv_date);
        tvOrderId = findViewById(R.id.tv_order_id);
        tvMobileNo = findViewById(R.id.tv_mobile_no);
        tvTxnId = findViewById(R.id.tv_txn_id);
        tvStan = findViewById(R.id.tv_stan);
        tvAmount = findViewById(R.id.tv_txn_amount);
        tvStatus = findViewById(R.id.tv_status);
        tvTxnStatus = findViewById(R.id.tv_txn_status);
        tvResponseCode = findViewById(R.id.tv_response_code);
        tvRrn = findViewById(R.id.tv_rrn);
        tvCommisionAmnt = findViewById(R.id.tv_commision_amount);
        tvGstAmount = findViewById(R.id.tv_gst_amount);
        tvTdsAmount = findViewById(R.id.tv_tds_amount);
        tvAdharNo = findViewById(R.id.tv_aadhaar_no);
        tvBankName = findViewById(R.id.tv_bank_name);

        try {
            if (jsonObject.has("subCategoryName")) {
                tvPaymentMode.setText(jsonObject.getString("subCategoryName"));
            } else {
                tvPaymentMode.setText("--");
            }
            if (jsonObject.has("updatedDate")) {
                // The pattern gives the full month name, the day, the year and then a 12-hour time
                // with AM or PM, in the device's default locale and time zone.
                DateFormat shortDateFormat = new SimpleDateFormat("MMMM dd,yyyy hh:mm a");
                // The value must be epoch milliseconds written as digits. parseLong reports bad
                // input with NumberFormatException, which is not a JSONException.
                long dateTimeStamp = Long.parseLong(jsonObject.getString("updatedDate"));
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(dateTimeStamp);
                tvDate.setText(shortDateFormat.format(calendar.getTime()));
            } else {
                tvDate.setText("--");
            }

            if (jsonObject.has("orderId")) {
                tvOrderId.setText(jsonObject.getString("orderId"));
            } else {
                tvOrderId.setText("--");
            }
            if (jsonObject.has("channel")) {
                tvChanel.setText(jsonObject.getString("channel"));
            } else {
                tvChanel.setText("--");
            }
            if (jsonObject.has("consumerNo")) {
                tvMobileNo.setText(jsonObject.getString("consumerNo"));
            } else {
                tvMobileNo.setText("--");
            }
            if (jsonObject.has("stan")) {
                tvStan.setText(jsonObject.getString("stan"));
            } else {
                tvStan.setText("--");
            }

            if (jsonObject.has("aadharNumber")) {
                // Only the digits received are shown after two masked groups, for example "1234"
                // becomes "**** **** 1234".
                tvAdharNo.setText("**** **** " + jsonObject.getString("aadharNumber"));
            } else {
                tvAdharNo.setText("--");
            }


            if (jsonObject.has("bankName")) {
                tvBankName.setText(jsonObject.getString("bankName"));
            } else {
                tvBankName.setText("--");
            }

            if (jsonObject.has("terminalId")) {
                tvTerminalId.setText(jsonObject.getString("terminalId"));
            } else {
                tvTerminalId.setText("--");
            }
            if (jsonObject.has("agentId")) {
                tvAgentId.setText(jsonObject.getString("agentId"));
            } else {
                tvAgentId.setText("--");
            }
            if (jsonObject.has("ownerOrderId")) {
                tvTxnId.setText(jsonObject.getString("ownerOrderId"));

            } else {
                tvTxnId.setText("--");
            }
            if (jsonObject.has("orderAmount")) {
                tvAmount.setText("\u20B9 " + jsonObject.getString("orderAmount"));
            } else {
                tvAmount.setText("--");
            }
            if (jsonObject.has("orderStatus")) {
                // Only FAILURE, PENDING and SUCCESS set a colour and text; any other value leaves
                // the status view unchanged.
                if (jsonObject.getString("orderStatus").equals("FAILURE")) {
                    tvStatus.setTextColor(getResources().getColor(R.color.red));
                    tvStatus.setText(jsonObject.getString("orderStatus"));
                } else if (jsonObject.getString("orderStatus").equals("PENDING")) {
                    tvStatus.setTextColor(getResources().getColor(R.color.pending));
                    tvStatus.setText(jsonObject.getString("orderStatus"));
                } else if (jsonObject.getString("orderStatus").equals("SUCCESS")) {
                    tvStatus.setTextColor(getResources().getColor(R.color.green));
                    tvStatus.setText(jsonObject.getString("orderStatus"));
                }

            } else {
                tvStatus.setText("--");
            }
            if (jsonObject.has("paymentStatus")) {
                tvTxnStatus.setText(jsonObject.getString("paymentStatus"));
                // The message row is shown only for a FAILURE payment. If statusCode is "401", a
                // fixed bank-side text replaces the bank's own message. If paymentStatus is
                // absent, the row's visibility is not changed.
                if ("FAILURE".equals(jsonObject.getString("paymentStatus"))) {
                    if (jsonObject.has("bankResponseMessage")) {
                        if (jsonObject.has("statusCode")) {
                            if ("401".equals(jsonObject.getString("statusCode"))) {
                                tvResMsg.setText("There is some issues at Bank end.Please try again later.");
                            } else {
                                tvResMsg.setText(jsonObject.getString("bankResponseMessage"));
                            }

                        } else {
                            tvResMsg.setText(jsonObject.getString("bankResponseMessage"));
                        }

                    } else {
                        tvResMsg.setText("--");
                    }
                    llResMsg.setVisibility(View.VISIBLE);
                } else {
                    llResMsg.setVisibility(View.GONE);
                }
            } else {
                tvTxnStatus.setText("--");
            }
            if (jsonObject.has("responseCode")) {
                tvResponseCode.setText(jsonObject.getString("responseCode"));
            } else {
                tvResponseCode.setText("--");
            }
            if (jsonObject.has("rrn")) {
                tvRrn.setText(jsonObject.getString("rrn"));
            } else {
                tvRrn.setText("--");
            }
          
            if (jsonObject.has("tdsAmt")) {
                // orderStatus is read here without a has() check, so a missing key throws a
                // JSONException and ends the filling. When the order failed, the TDS is shown as
                // zero whatever value was sent.
                if (jsonObject.getString("orderStatus").equals("FAILURE")) {
                    tvTdsAmount.setText("\u20B9 0.00");
                } else {
                    tvTdsAmount.setText("\u20B9 " + jsonObject.getString("tdsAmt"));
                }
            } else {
                tvTdsAmount.setText("--");
            }

            // Both keys must be present. org.json's getDouble accepts a number or a numeric string
            // and throws JSONException for anything else. The amount shown comes from
            // CommonMethod.getCommissionAmount, or zero when the order failed.
            if (jsonObject.has("commissionAmt") && jsonObject.has("gstAmt")) {
                double commissionAmount = jsonObject.getDouble("commissionAmt");
                double gstAmount = jsonObject.getDouble("gstAmt");
                if (jsonObject.getString("orderStatus").equals("FAILURE")) {
                    tvCommisionAmnt.setText("\u20B9 0.00");
                } else {
                    tvCommisionAmnt.setText("\u20B9 " + CommonMethod.getCommissionAmount(commissionAmount, gstAmount));
                }
            } else {
                tvCommisionAmnt.setText("--");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static accessors that take the activity as an argument. Of these, the share listener uses
     * getScrollView, and shareScreenshotFor below passes the stored file on.
     */
    public static ArrayList getPrinterList(AepsTransactionReceiptActivity aepsTransactionReceiptActivity) {
        return aepsTransactionReceiptActivity.printerList;
    }

    /**
     * Replaces the activity's list and returns the same list that was passed in.
     */
    public static ArrayList setPrinterList(AepsTransactionReceiptActivity aepsTransactionReceiptActivity, ArrayList arrayList) {
        aepsTransactionReceiptActivity.printerList = arrayList;
        return arrayList;
    }

    public static AEMScrybeDevice getAemScrybeDevice(AepsTransactionReceiptActivity aepsTransactionReceiptActivity) {
        return aepsTransactionReceiptActivity.m_AemScrybeDevice;
    }

    public static ScrollView getScrollView(AepsTransactionReceiptActivity aepsTransactionReceiptActivity) {
        return aepsTransactionReceiptActivity.scrollView;
    }

    private void shareScreenshot(File myFile) {
        Uri uri;
        // From API level 24 on, the file is shared as a content URI from the FileProvider whose
        // authority is the package name plus ".fileprovider". That provider must be declared and
        // must cover the screenshot directory. Lower levels use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", myFile);
        } else {
            uri = Uri.fromFile(myFile);
        }
        // ACTION_SEND carries the image through EXTRA_STREAM with the caption text, and the
        // chooser lets the user pick the app that receives it.
        Intent Imageshare = new Intent();
        Imageshare.setAction(Intent.ACTION_SEND);
        Imageshare.setType("image/*");
        Imageshare.putExtra(Intent.EXTRA_SUBJECT, "");
        Imageshare.putExtra(Intent.EXTRA_TEXT, "AEPS Transaction Reciept");
        Imageshare.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(Imageshare, "screenshot"));
    }

    /**
     * Static wrapper, so the anonymous share listener can reach the private shareScreenshot.
     */
    public static void shareScreenshotFor(AepsTransactionReceiptActivity aepsTransactionReceiptActivity, File myFile) {
        aepsTransactionReceiptActivity.shareScreenshot(myFile);
    }


    @Override
    public void onClick(View v) {
        // Only the close icon is handled here; it ends the activity.
        if (v.getId() == R.id.iv_close) {
            finish();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Select Printer to connect");

        // Every item gets the same id, the clicked view's id, so onContextItemSelected tells
        // printers apart by the item title, which is the printer name.
        for (int i = 0; i < printerList.size(); i++) {
            menu.add(0, v.getId(), 0, printerList.get(i));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);
        String selectedValue = item.getTitle().toString();
        try {
            // The card reader and printer objects are fetched only after the connection call
            // returns without an IOException. That is why the print step is inside the same try
            // block.
            m_AemScrybeDevice.connectToPrinter(selectedValue);
            m_cardReader = m_AemScrybeDevice.getCardReader(this);
            m_AemPrinter = m_AemScrybeDevice.getAemPrinter();
            Toast.makeText(this, "Connected with " + selectedValue, Toast.LENGTH_SHORT).show();
            // The same full-content capture as in sharing, so the printed image matches the shared
            // one.
            Bitmap bitmap = CommonMethod.getScreenShotFullView(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
            if (bitmap != null) {
                m_AemPrinter.printImage(bitmap);
            }
            // Advances the paper four lines after the image, even when no bitmap was printed.
            m_AemPrinter.setLineFeed(4);
        } catch (IOException e) {
            // String.valueOf turns a null message into "null", which matches neither check and
            // falls through to "Unable to connect".
            String error = String.valueOf(e.getMessage());
            if (error.contains("Service discovery failed")) {
                error = "Not Connected\n" + selectedValue + " is unreachable or off otherwise it is connected with other device";
            } else if (error.contains("Device or resource busy")) {
                error = "the device is already connected";
            } else
                error = "Unable to connect";
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
        // Always reports the selection as handled, whether or not the connection succeeded.
        return true;
    }

    @Override
    public void onScanMSR(String data, CardReader.CARD_TRACK card_track) {

    }

    @Override
    public void onScanRCCard(String data) {

    }

    @Override
    public void onScanDLCard(String data) {

    }

    @Override
    public void onScanRFD(String data) {

    }

    @Override
    public void onScanPacket(String data) {

    }

    @Override
    public void onDiscoveryComplete(ArrayList<String> arrayList) {

    }

}
