/*
 * Shows the receipt of an Aadhaar Pay transaction, built from a JSON response passed in the
 * launching intent, and lets the user close, share or print it. onCreate wires the views, the
 * share and print handlers and a minute-tick receiver, creates the failure JSON object and only
 * then calls getData, and only when the device is online. getData either fills each receipt field
 * from the "payload" object or shows a non-cancelable failure dialog whose Ok button saves the
 * intent's "data" extra to preferences under "data" and closes the screen. Sharing and printing
 * both capture the full scroll view as one bitmap through CommonMethod. Printing goes through a
 * context menu of paired printers, and the connection is made when an item is picked.
 */
package www.paymonk.com.whitelabelaeps.AadharPayModule;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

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

public class AadharPayRecieptActivity extends AppCompatActivity implements View.OnClickListener, IAemScrybe, IAemCardScanner {

    private static final int MAX_LEFT_DISTANCE = 255;

    /**
     * Section layouts and dividers that getData shows or hides as a group, depending on the
     * payload's "bankType" value.
     */
    public LinearLayout iciciLayout, uidaiLayout, matmLayout, agentLayout, terminalLayout, divider, firstDivider, secondDivider, thirdDivider;

    private TextView tvAgentId, tvTerminalId, tvDateTime, tvBCname, tvBclocation, tvAdharNo, tvRrn, tvStan, tvmATMReqId, tvUIDAIAuthCode,
            tvTxnStatus, tvTxnAmount, tvAcBalance, tvResponseCode, tvResponseMessage, tvTxnType, tvBankName, tvicici;

    /**
     * Registered for TIME_TICK broadcasts in onCreate and unregistered in onDestroy, so both calls
     * must stay paired for the activity's lifetime.
     */
    private ApiCallReciever callReciever;
    private String Result;

    private Bitmap imageBitmap;

    private String creditData;

    private ImageView iv_partnerImage;
    private ScrollView scrollView;
    // Paired printers.
    private ArrayList<String> printerList;
    // CardReader variable
    private CardReader m_cardReader = null;
    // AEMPrinter variable
    private AEMPrinter m_AemPrinter = null;
    // AemScrybeDevice instance
    private AEMScrybeDevice m_AemScrybeDevice;

    private int leftDistance = 0;
    private Boolean nopaper = false;
    private String printReceipt;

    /**
     * Created in onCreate before getData runs. getData and every failure dialog put the "data"
     * extra into it under the key "Failure", then save its string form to preferences under
     * "data".
     */
    private JSONObject dataFailureJsonObject;
    /**
     * Replaced by the intent's "data" extra in getData. If the extra is absent, the value becomes
     * null.
     */
    private String dataFailure = "";

    /**
     * Reads the "response", "category" and "data" extras and renders the receipt. It needs
     * tvTxnType and dataFailureJsonObject, which onCreate sets up before calling it. A JSON error
     * anywhere inside is only printed, which leaves the fields as the layout defined them.
     */
    private void getData() {
        // The print button is shown only when the device model equals "TPS900", ignoring case. On
        // any other model it is removed from the layout.
        if ("TPS900".equalsIgnoreCase(getDeviceName())) {
            findViewById(R.id.btnPrint).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btnPrint).setVisibility(View.GONE);
        }

        iv_partnerImage = (ImageView) findViewById(R.id.iv_partnerImage);
        tvicici = (TextView) findViewById(R.id.icicitext);
        iciciLayout = (LinearLayout) findViewById(R.id.llicicitext);
        divider = (LinearLayout) findViewById(R.id.linediv);
        firstDivider = (LinearLayout) findViewById(R.id.linediv1);
        secondDivider = (LinearLayout) findViewById(R.id.linediv2);
        thirdDivider = (LinearLayout) findViewById(R.id.linediv3);
        uidaiLayout = (LinearLayout) findViewById(R.id.lluidai);
        matmLayout = (LinearLayout) findViewById(R.id.llmatm);
        agentLayout = (LinearLayout) findViewById(R.id.llagent);
        terminalLayout = (LinearLayout) findViewById(R.id.llterminal);

        tvDateTime = (TextView) findViewById(R.id.tv_date);
        tvTerminalId = (TextView) findViewById(R.id.tv_term_id);
        tvAgentId = (TextView) findViewById(R.id.tv_agent_id);
        tvBCname = (TextView) findViewById(R.id.tv_bc_name);
        tvBclocation = (TextView) findViewById(R.id.tv_bc_location);
        tvAdharNo = (TextView) findViewById(R.id.tv_aadhaar_no);
        tvRrn = (TextView) findViewById(R.id.tv_rrn);
        tvStan = (TextView) findViewById(R.id.tv_stan);
        tvmATMReqId = (TextView) findViewById(R.id.tv_m_atm_req_id);
        tvUIDAIAuthCode = (TextView) findViewById(R.id.tv_auth_code);
        tvTxnStatus = (TextView) findViewById(R.id.tv_txn_status);
        tvTxnAmount = (TextView) findViewById(R.id.tv_txn_amount);
        tvAcBalance = (TextView) findViewById(R.id.tv_ac_balance);
        tvResponseCode = (TextView) findViewById(R.id.tv_response_code);
        tvResponseMessage = (TextView) findViewById(R.id.tv_response_msg);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);

        // get data from intent..
        String retrivedData = getIntent().getStringExtra("response");
        // A null or empty category shows "--". The value "AADHAARPAY" is shown as "AADHAR PAY",
        // and any other value is shown as it came.
        String category = getIntent().getStringExtra("category");
        // Kept in a field because the dialog click handlers below run later and read it from
        // there.
        dataFailure = getIntent().getStringExtra("data");

        if (category == null || category.equals("")) {
            tvTxnType.setText("--");
        } else if (category.equals("AADHAARPAY")) {
            tvTxnType.setText("AADHAR PAY");
        } else {
            tvTxnType.setText(category);
        }

        // A missing or empty response skips parsing. The dialog cannot be cancelled, so Ok is the
        // only way out, and it records the failure and finishes.
        if (retrivedData == null || retrivedData.equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("Failure");
            builder.setMessage("Transaction has Decline try again later!");
            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    try {
                        dataFailureJsonObject.put("Failure", dataFailure);
                        CommonMethod.setPrefsData(AadharPayRecieptActivity.this, "data", String.valueOf(dataFailureJsonObject));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }).create().show();
        } else {
            try {
                // Parsing throws a JSONException if the text is not a JSON object, or if "result"
                // or "status" is absent. The catch at the end handles it, and then no dialog is
                // shown.
                JSONObject jsonObject = new JSONObject(retrivedData);

                JSONObject jsonObject1 = jsonObject.getJSONObject("result");

                // The status is compared case-sensitively, so "success" in lower case takes the
                // failure branch at the end.
                if (jsonObject1.getString("status").equals("SUCCESS")) {
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("payload");
                    // A SUCCESS result whose payload lacks "isWalletFailed" does not render a
                    // receipt. It falls through to the failure dialog further down.
                    if (jsonObject2.has("isWalletFailed")) {
                        // A true wallet-failure flag ends the flow with the server's
                        // "walletMessage" text. If that key is missing, getString throws and the
                        // dialog is never shown.
                        if (jsonObject2.getBoolean("isWalletFailed")) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setCancelable(false);
                            builder.setTitle("Failure");
                            builder.setMessage(jsonObject2.getString("walletMessage"));
                            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    try {
                                        dataFailureJsonObject.put("Failure", dataFailure);
                                        CommonMethod.setPrefsData(AadharPayRecieptActivity.this, "data", String.valueOf(dataFailureJsonObject));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    finish();
                                }
                            }).create().show();

                        } else {

                            // "ICICI_AEPS_ENABLED" shows only the ICICI block. "RBL_AEPS_ENABLED"
                            // shows the terminal, agent, mATM and UIDAI blocks with all four
                            // dividers. Any other value, or no "bankType" at all, leaves the
                            // visibility the layout set.
                            if (jsonObject2.has("bankType")) {
                                if (jsonObject2.getString("bankType").equalsIgnoreCase("ICICI_AEPS_ENABLED")) {
                                    iciciLayout.setVisibility(View.VISIBLE);
                                    terminalLayout.setVisibility(View.GONE);
                                    agentLayout.setVisibility(View.GONE);
                                    matmLayout.setVisibility(View.GONE);
                                    uidaiLayout.setVisibility(View.GONE);
                                    divider.setVisibility(View.GONE);
                                    firstDivider.setVisibility(View.GONE);
                                    secondDivider.setVisibility(View.GONE);
                                    thirdDivider.setVisibility(View.GONE);
                                } else if (jsonObject2.getString("bankType").equalsIgnoreCase("RBL_AEPS_ENABLED")) {
                                    iciciLayout.setVisibility(View.GONE);
                                    terminalLayout.setVisibility(View.VISIBLE);
                                    agentLayout.setVisibility(View.VISIBLE);
                                    matmLayout.setVisibility(View.VISIBLE);
                                    uidaiLayout.setVisibility(View.VISIBLE);
                                    divider.setVisibility(View.VISIBLE);
                                    firstDivider.setVisibility(View.VISIBLE);
                                    secondDivider.setVisibility(View.VISIBLE);
                                    thirdDivider.setVisibility(View.VISIBLE);
                                }
                            }

                            if (jsonObject2.has("bankLogoUrl")) {
                                // Glide loads the logo asynchronously into iv_partnerImage, so the
                                // image may appear after the text fields are filled.
                                Glide.with(this).load(jsonObject2.getString("bankLogoUrl")).into(iv_partnerImage);
                            }

                            if (jsonObject2.has("paymentStatus")) {
                                // A FAILURE payment status still renders the full receipt below,
                                // but it records the failure data in preferences right away. No
                                // dialog is shown for it.
                                if ("FAILURE".equals(jsonObject2.getString("paymentStatus"))) {

                                    dataFailureJsonObject.put("Failure", dataFailure);
                                    CommonMethod.setPrefsData(this, "data", String.valueOf(dataFailureJsonObject));
                                }
                            }

                            // Each field below follows the same rule: a present key is shown
                            // through getString, which turns numbers into text (an amount of 100
                            // shows as "100"), and a missing key shows "--".
                            if (jsonObject2.has("amount")) {
                                tvTxnAmount.setText(jsonObject2.getString("amount"));
                            } else {
                                tvTxnAmount.setText("--");
                            }

                            if (jsonObject2.has("paymentStatus")) {
                                tvTxnStatus.setText(jsonObject2.getString("paymentStatus"));
                            } else {
                                tvTxnStatus.setText("--");
                            }

                            if (jsonObject2.has("requestId")) {
                                tvmATMReqId.setText(jsonObject2.getString("requestId"));
                            } else {
                                tvmATMReqId.setText("--");
                            }

                            if (jsonObject2.has("stan")) {
                                tvStan.setText(jsonObject2.getString("stan"));
                            } else {
                                tvStan.setText("--");
                            }

                            if (jsonObject2.has("rrn")) {
                                tvRrn.setText(jsonObject2.getString("rrn"));
                            } else {
                                tvRrn.setText("--");
                            }

                            if (jsonObject2.has("terminalId")) {
                                tvTerminalId.setText(jsonObject2.getString("terminalId"));
                            } else {
                                tvTerminalId.setText("--");
                            }

                            if (jsonObject2.has("agentId")) {
                                tvAgentId.setText(jsonObject2.getString("agentId"));
                            } else {
                                tvAgentId.setText("--");
                            }

                            if (jsonObject2.has("accountBalance")) {
                                tvAcBalance.setText(jsonObject2.getString("accountBalance"));
                            } else {
                                tvAcBalance.setText("--");
                            }

                            if (jsonObject2.has("bankName")) {
                                tvBankName.setText(jsonObject2.getString("bankName"));
                            } else {
                                tvBankName.setText("--");
                            }

                            if (jsonObject2.has("aadharNumber")) {
                                tvAdharNo.setText(jsonObject2.getString("aadharNumber"));
                            } else {
                                tvAdharNo.setText("--");
                            }

                            if (jsonObject2.has("dateTime")) {
                                // "dateTime" is read as epoch milliseconds and formatted by
                                // getDate. A non-numeric value throws and stops the rendering at
                                // this field.
                                tvDateTime.setText(getDate(jsonObject2.getLong("dateTime")));
                            } else {
                                tvDateTime.setText("--");
                            }

                            if (jsonObject2.has("statusCode")) {
                                tvResponseCode.setText(jsonObject2.getString("statusCode"));
                            } else {
                                tvResponseCode.setText("--");
                            }
                            if (jsonObject2.has("bcname")) {
                                tvBCname.setText(jsonObject2.getString("bcname"));
                            } else {
                                tvBCname.setText("--");
                            }

                            if (jsonObject2.has("bcaddress")) {
                                tvBclocation.setText(jsonObject2.getString("bcaddress"));
                            } else {
                                tvBclocation.setText("--");
                            }

                            if (jsonObject2.has("bankAuth")) {
                                tvUIDAIAuthCode.setText(jsonObject2.getString("bankAuth"));
                            } else {
                                tvUIDAIAuthCode.setText("--");
                            }

                            // With a message present, statusCode "401" replaces the bank's text
                            // with a fixed message. Any other code, or no code at all, shows
                            // "bankResponseMessage" as sent.
                            if (jsonObject2.has("bankResponseMessage")) {
                                if (jsonObject2.has("statusCode")) {
                                    if ("401".equals(jsonObject2.getString("statusCode"))) {
                                        tvResponseMessage.setText("There is some issues at Bank end.Please try again later.");
                                    } else {
                                        tvResponseMessage.setText(jsonObject2.getString("bankResponseMessage"));
                                    }
                                } else {
                                    tvResponseMessage.setText(jsonObject2.getString("bankResponseMessage"));
                                }
                            } else {
                                tvResponseMessage.setText("--");
                            }
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(false);
                        builder.setTitle("Failure");

                        // The "401" check calls getString, which throws if "responseCode" is
                        // absent. The catch then swallows it, and neither the dialog nor a receipt
                        // appears.
                        if ("401".equalsIgnoreCase(jsonObject1.getString("responseCode"))) {
                            builder.setMessage("There is some issues at Bank end.Please try again later.");
                        } else {
                            builder.setMessage(jsonObject1.getString("responseMessage"));
                        }

                        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                try {
                                    dataFailureJsonObject.put("Failure", dataFailure);
                                    CommonMethod.setPrefsData(AadharPayRecieptActivity.this, "data", String.valueOf(dataFailureJsonObject));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                finish();
                            }
                        }).create().show();
                    }
                } else {
                    // Any status other than "SUCCESS" ends here. The message follows the same
                    // "401" rule and missing-key behaviour as the payload-less branch above.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle("Failure");

                    if ("401".equalsIgnoreCase(jsonObject1.getString("responseCode"))) {
                        builder.setMessage("There is some issues at Bank end.Please try again later.");
                    } else {
                        builder.setMessage(jsonObject1.getString("responseMessage"));
                    }

                    builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            try {
                                dataFailureJsonObject.put("Failure", dataFailure);
                                CommonMethod.setPrefsData(AadharPayRecieptActivity.this, "data", String.valueOf(dataFailureJsonObject));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            finish();
                        }
                    }).create().show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats epoch milliseconds as day-month-year then hour:minute, using the device's default
     * time zone. For example, 0 gives "01-01-1970:00:00" when the zone is UTC.
     */
    private String getDate(long timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy:HH:mm");
        return simpleDateFormat.format(new Date(timeStamp));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only iv_close actually reaches this handler. onCreate later gives iv_print and iv_share
        // their own listeners, which replace this one. Every path finishes the activity.
        switch (v.getId()) {
            case R.id.iv_print:
                break;
            case R.id.iv_share:
                break;
            case R.id.iv_close:

                break;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every findViewById call below and in getData looks
        // into it.
        setContentView(R.layout.activity_aadhar_pay_reciept);

        scrollView = findViewById(R.id.sc_main);
        // TIME_TICK is sent once a minute. The receiver is given the receipt's root view and is
        // kept in callReciever so onDestroy can unregister it.
        registerReceiver(this.callReciever = new ApiCallReciever(findViewById(R.id.ll_aadhaar_pay_reciept)), new IntentFilter("android.intent.action.TIME_TICK"));

        //TextView For displaying the Transaction type like aadhar pay.
        tvTxnType = (TextView) findViewById(R.id.tv_payment_header);
        //Image View Close Clicks
        findViewById(R.id.iv_close).setOnClickListener(this);
        //ImageView for print button click.
        findViewById(R.id.iv_print).setOnClickListener(this);
        //ImageView for share button click
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            // Captures the whole scroll content at its child's full height and width, not just the
            // visible part. It saves the image as "screenshot.jpg" in CommonMethod's main
            // directory and then offers it for sharing.
            @Override
            public void onClick(View view) {
                //for getting the full screenshot of the scrollView.
                Bitmap scrollViewBitmap = CommonMethod.getScreenShotFullView(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
                //check if the bitmap is null or not
                if (scrollViewBitmap != null) {
                    //if not null then pass the bitmap to stored the bitmap image
                    File screenshot = CommonMethod.store(scrollViewBitmap, "screenshot.jpg", CommonMethod.getMainDirectoryName(AadharPayRecieptActivity.this));
                    //sharing the stored screenshot file
                    shareScreenshot(screenshot);
                } else {
                    // Shown when the capture returns null. In that case nothing is written and
                    // nothing is shared.
                    Toast.makeText(AadharPayRecieptActivity.this, "failed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // ArrayList Instance
        printerList = new ArrayList<String>();
        creditData = new String();
        // AemScrybeDevice instance
        m_AemScrybeDevice = new AEMScrybeDevice(this);
        // On click print
        final ImageView print = (ImageView) findViewById(R.id.iv_print);
        // This listener replaces the one set to the activity above, so print clicks no longer
        // finish the screen.
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The paired printer list is fetched again on each click. The menu opens only when
                // at least one printer is paired, and an empty list does nothing.
                printerList = m_AemScrybeDevice.getPairedPrinterByName();
                if (printerList.size() > 0) {
                    openContextMenu(v);
                }
            }
        });
        // Context menu for choosing a printer
        registerForContextMenu(print);

        // Must exist before getData runs, because both the FAILURE branch and the dialog handlers
        // write into it.
        dataFailureJsonObject = new JSONObject();


        // When offline, getData is not called, so the receipt stays unfilled and
        // CommonMethod.InternetSetting handles the prompt instead.
        if (CommonMethod.isOnline(AadharPayRecieptActivity.this)){
            getData();
        }else {
            CommonMethod.InternetSetting(AadharPayRecieptActivity.this,tvTxnType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(callReciever);
    }

    /**
     * Builds a URI for the saved screenshot and opens a chooser so the user can pick a sharing
     * app.
     */
    private void shareScreenshot(File f) {
        Uri fileUri = null;
        // From API 24 on a content URI from FileProvider is used. Its authority must match a
        // provider declared as the package name plus ".fileprovider".
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 on, a content URI from FileProvider is used. Its authority must match a
            // provider declared as the package name plus ".fileprovider", or getUriForFile throws.
            fileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", f);
        } else {
            fileUri = Uri.fromFile(f);
        }

        Intent app = new Intent();
        app.setAction(Intent.ACTION_SEND);
        // The wildcard image type lets any app that accepts images appear in the chooser, with the
        // file attached as EXTRA_STREAM.
        app.setType("image/*");
        app.putExtra(Intent.EXTRA_SUBJECT, "");
        app.putExtra(Intent.EXTRA_TEXT, "Dmt transaction Reciept");
        app.putExtra(Intent.EXTRA_STREAM, fileUri);
        startActivity(Intent.createChooser(app, "screenshot"));
    }

    public String getDeviceName() {
        // The model string is what getData compares with "TPS900" to decide whether the print
        // button is shown.
        return Build.MODEL;
    }

    // Context Menu for show the paired devices
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Each paired printer name becomes one menu item, which carries the clicked view's id. The
        // item title is later used as the printer name to connect to.
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle("Select Printer to connect");
        for (int i = 0; i < printerList.size(); i++) {
            menu.add(Menu.NONE, v.getId(), Menu.NONE, printerList.get(i));
        }
    }

    // Context menu item: connect to the chosen printer and print the receipt
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The superclass result is ignored. The method always returns true, so the selection
        // counts as handled even when the connection fails.
        super.onContextItemSelected(item);

        // The menu item title is the printer name exactly as getPairedPrinterByName returned it.
        String mPrinterName = item.getTitle().toString();
        try {
            // Connecting may throw an IOException. Any failure here skips the toast, the printing
            // and the line feed, and goes to the message handling below.
            m_AemScrybeDevice.connectToPrinter(mPrinterName);
            m_cardReader = m_AemScrybeDevice.getCardReader(AadharPayRecieptActivity.this);
            m_AemPrinter = m_AemScrybeDevice.getAemPrinter();
            Toast.makeText(AadharPayRecieptActivity.this, "Connected with " + mPrinterName, Toast.LENGTH_SHORT).show();
            // The printed image is the same full scroll-view capture used for sharing. If the
            // capture is null, only the line feeds are sent.
            Bitmap scrollViewBitmap = CommonMethod.getScreenShotFullView(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
            if (scrollViewBitmap != null) {
                m_AemPrinter.printImage(scrollViewBitmap);
            }

            // After the image, the printer is fed four lines to advance the paper.
            m_AemPrinter.setLineFeed(4);
        } catch (IOException e) {
            // String.valueOf turns a null message into "null", so an exception without a message
            // shows "Unable to connect". The two known texts map to more specific hints.
            if (String.valueOf(e.getMessage()).contains("Service discovery failed")) {
                Toast.makeText(AadharPayRecieptActivity.this, "Not Connected\n" + mPrinterName + " is unreachable or off otherwise it is connected with other device", Toast.LENGTH_SHORT).show();
            } else if (String.valueOf(e.getMessage()).contains("Device or resource busy")) {
                Toast.makeText(AadharPayRecieptActivity.this, "the device is already connected", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AadharPayRecieptActivity.this, "Unable to connect", Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    // IAemScrybe interface method
    @Override
    public void onDiscoveryComplete(ArrayList<String> arrayList) {

    }

    // IAemCardScanner interface method
    @Override
    public void onScanMSR(String s, CardReader.CARD_TRACK card_track) {

    }

    /**
     * The card-scan callbacks from IAemCardScanner do nothing on this screen. Any data the card
     * reader reports after connecting is discarded.
     */
    @Override
    public void onScanRFD(String s) {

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
