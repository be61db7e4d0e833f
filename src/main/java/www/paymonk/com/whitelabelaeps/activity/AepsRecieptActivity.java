/*
 * Shows the receipt for a finished transaction from a JSON string passed in the "response" extra,
 * and lets the user share or print it. onCreate inflates the layout and registers a time-tick
 * receiver. It wires the close and print buttons, creates the failure JSON holder and the printer
 * device, and calls getData only when the device is online. getData binds the views, sets the
 * header from the "category" extra, and parses result/payload into the text fields, using "--" for
 * each missing key. Any failure path shows a dialog that stores the "data" extra under "Failure"
 * in the prefs key "data" and then finishes. Print flows from the print icon to a context menu of
 * paired printers to onContextItemSelected, which connects and prints a screenshot of the scroll
 * view.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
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

public class AepsRecieptActivity extends AppCompatActivity implements View.OnClickListener, IAemScrybe, IAemCardScanner {

    /**
     * Section layouts and dividers that getData shows or hides depending on the payload's bankType
     * and bankLogoUrl.
     */
    public LinearLayout iciciTextLayout, uidaiLayout, matmLayout, miniLayout, agentLayout, terminalLayout, lineDivider;
    public LinearLayout lineDivider1, lineDivider2, lineDivider3;
    /**
     * Registered for time ticks in onCreate and unregistered in onDestroy, so both calls must stay
     * paired.
     */
    private ApiCallReciever callReciever;
    private TextView tvBCname, tvmini, tvTxnType, tvBclocation, tvTerminalId, tvAgentId, tvAdharNo, tvAcBalance, tvDateTime, tvTxnAmount, tvmATMReqId, tvRrn, tvStan, tvResponseCode,
            tvBankName, tvUIDAIAuthCode, tvTxnStatus, tvResponseMessage;
    /**
     * Created in onCreate; lists paired printers for the print menu and opens the connection when
     * one is chosen.
     */
    private AEMScrybeDevice m_AemScrybeDevice;
    private ScrollView scrollView;
    private Bitmap imageBitmap;

    /**
     * Set only after connectToPrinter succeeds in onContextItemSelected; null until then.
     */
    private CardReader m_cardReader = null;
    private AEMPrinter m_AemPrinter = null;
    private String creditData;
    private ImageView iv_partner;

    private String Result;
    /**
     * Refilled on every tap of the print icon and read by onCreateContextMenu to build one menu
     * item per printer.
     */
    private ArrayList<String> printerList;
    /**
     * Created in onCreate before getData runs; every failure path puts dataFailure under "Failure"
     * and saves its string form under the prefs key "data".
     */
    private JSONObject dataFailureJsonObject;
    /**
     * Holds the raw "data" extra so the failure dialogs can persist it before closing.
     */
    private String dataFailure = "";
    /**
     * Binds the views, wires sharing and fills the receipt; it relies on tvTxnType and
     * dataFailureJsonObject already being set by onCreate.
     */
    private void getData() {
        scrollView = findViewById(R.id.Sview);
        findViewById( R.id.tvshareAepsReciept ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the first child's full height and width rather than the scroll view's own
                // size, so the capture covers the whole receipt, including the part scrolled out
                // of view.
                Bitmap OldBitmap = CommonMethod.getScreenShotFullView(
                        AepsRecieptActivity.this.scrollView, AepsRecieptActivity.this.scrollView.getChildAt(0).getHeight(),
                        AepsRecieptActivity.this.scrollView.getChildAt(0).getWidth() );
                // A null capture only shows a "failed" toast and shares nothing.
                if(OldBitmap != null ) {
                    File imagePath =
                            CommonMethod.store( OldBitmap, "screenshot.jpg",
                                    CommonMethod.getMainDirectoryName( AepsRecieptActivity.this ) );
                    shareScreenshotOf(AepsRecieptActivity.this, imagePath);
                }
                else{
                    Toast.makeText(AepsRecieptActivity.this, "failed", Toast.LENGTH_SHORT).show();
                }
            }
        } );
        iv_partner = findViewById(R.id.iv_partner);
        tvmini = findViewById(R.id.tv_mini);
        miniLayout = findViewById(R.id.llmini);
        iciciTextLayout = findViewById(R.id.llicicitext);
        lineDivider = findViewById(R.id.linediv);
        lineDivider1 = findViewById(R.id.linediv1);
        lineDivider2 = findViewById(R.id.linediv2);
        lineDivider3 = findViewById(R.id.linediv3);
        uidaiLayout = findViewById(R.id.lluidai);
        matmLayout = findViewById(R.id.llmatm);
        agentLayout = findViewById(R.id.llagent);
        terminalLayout = findViewById(R.id.llterminal);

        tvDateTime = findViewById(R.id.tv_date);
        tvTerminalId = findViewById(R.id.tv_term_id);
        tvAgentId = findViewById(R.id.tv_agent_id);
        tvBCname = findViewById(R.id.tv_bc_name);
        tvBclocation = findViewById(R.id.tv_bc_location);
        tvAdharNo = findViewById(R.id.tv_aadhaar_no);
        tvRrn = findViewById(R.id.tv_rrn);
        tvStan = findViewById(R.id.tv_stan);
        tvmATMReqId = findViewById(R.id.tv_m_atm_req_id);
        tvUIDAIAuthCode = findViewById(R.id.tv_auth_code);
        tvTxnStatus = findViewById(R.id.tv_txn_status);
        tvTxnAmount = findViewById(R.id.tv_txn_amount);
        tvAcBalance = findViewById(R.id.tv_ac_balance);
        tvResponseCode = findViewById(R.id.tv_response_code);
        tvResponseMessage = findViewById(R.id.tv_response_msg);
        tvBankName = findViewById(R.id.tv_bank_name);

        final String data = getIntent().getStringExtra("response");
        final String category = getIntent().getStringExtra("category");
        dataFailure = getIntent().getStringExtra("data");
        // A null or empty category shows "--" and leaves the mini-statement row at its layout
        // default. The three known codes get spaced labels, e.g. "CASHWITHDRAWAL" becomes "CASH
        // WITHDRAWAL", and any other category is shown as received.
        if (category == null || category.equals("")) {

            tvTxnType.setText("--");

        } else {

            if (category.equals("CASHDEPOSIT")) {
                tvTxnType.setText("CASH DEPOSIT");

            } else if (category.equals("CASHWITHDRAWAL")) {
                tvTxnType.setText( "CASH WITHDRAWAL" );
            } else if (category.equals("BALANCEENQUIRY")) {
                tvTxnType.setText( "BALANCE ENQUIRY" );
            } else {
                tvTxnType.setText(category);
            }

            // This test ignores case while the label tests above do not, so "ministatement" is
            // shown in lower case but still reveals the mini-statement row.
            if (category.equalsIgnoreCase( "MINISTATEMENT" )) {
                miniLayout.setVisibility( View.VISIBLE );
            } else {
                miniLayout.setVisibility( View.GONE );
            }
        }


        // With no response there is nothing to show, so a non-cancelable dialog is the only way
        // out, and its Ok button saves the failure data before finishing.
        if (data == null || data.equals("")) {
           AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setCancelable(false);
            builder1.setTitle("Failure");
            builder1.setMessage("Transaction has Decline try again later!");
            builder1.setNegativeButton(
                    "Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Remember the failed transaction data
                            try {
                                // Safe to call without a null check because onCreate creates the
                                // object before getData is called.
                                dataFailureJsonObject.put("Failure",dataFailure);
                                CommonMethod.setPrefsData(AepsRecieptActivity.this,"data",String.valueOf(dataFailureJsonObject));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            finish();
                        }
                    });

            AlertDialog alert11 = builder1.create();
            alert11.show();
        } else {
            try {
                // Expects {"result":{"status",...}}. A missing "result" or "status", or a
                // malformed string, throws JSONException to the catch at the end, which leaves the
                // layout defaults and shows no dialog.
                JSONObject cashObj = new JSONObject(data);
                JSONObject resultObj = cashObj.getJSONObject("result");

                // Only the exact, case-sensitive status "SUCCESS" reaches the payload; any other
                // value goes to the response-code dialog.
                if (resultObj.getString("status").equals("SUCCESS")) {
                    JSONObject payloadObj = resultObj.getJSONObject("payload");

                    // A payload without isWalletFailed is treated like a failure and falls through
                    // to the dialog built from result's responseCode and responseMessage.
                    if (payloadObj.has("isWalletFailed")) {
                        boolean isWalletFailed = payloadObj.getBoolean("isWalletFailed");
                        if (!isWalletFailed) {

                            if (payloadObj.has("miniStatementList")) {
                                // Captured as final so the click listener can pass its string form
                                // to MiniStatementActivity later; without the key, tv_mini gets no
                                // listener.
                                final JSONArray miniStatementArray = payloadObj.getJSONArray("miniStatementList");
                                tvmini.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(AepsRecieptActivity.this, MiniStatementActivity.class);
                                        intent.putExtra("response", miniStatementArray.toString());
                                        startActivity(intent);                                    }
                                });
                            }

                            // The first bankType value hides the terminal, agent, matm and uidai
                            // rows and all four dividers and shows the partner text row; the
                            // second does the opposite. Any other value leaves the layout as
                            // inflated.
                            if (payloadObj.has("bankType")) {
                                if (payloadObj.getString("bankType").equalsIgnoreCase("ICICI_AEPS_ENABLED")) {
                                    iciciTextLayout.setVisibility(View.VISIBLE);
                                    terminalLayout.setVisibility(View.GONE);
                                    agentLayout.setVisibility(View.GONE);
                                    matmLayout.setVisibility(View.GONE);
                                    uidaiLayout.setVisibility(View.GONE);
                                    lineDivider.setVisibility(View.GONE);
                                    lineDivider1.setVisibility(View.GONE);
                                    lineDivider2.setVisibility(View.GONE);
                                    lineDivider3.setVisibility(View.GONE);
                                } else if (payloadObj.getString("bankType").equalsIgnoreCase("RBL_AEPS_ENABLED")) {
                                    iciciTextLayout.setVisibility(View.GONE);
                                    terminalLayout.setVisibility(View.VISIBLE);
                                    agentLayout.setVisibility(View.VISIBLE);
                                    matmLayout.setVisibility(View.VISIBLE);
                                    uidaiLayout.setVisibility(View.VISIBLE);
                                    lineDivider.setVisibility(View.VISIBLE);
                                    lineDivider1.setVisibility(View.VISIBLE);
                                    lineDivider2.setVisibility(View.VISIBLE);
                                    lineDivider3.setVisibility(View.VISIBLE);
                                }
                            }
                            // Runs after the bankType block, so a logo URL shows the partner row
                            // even when the second bankType value has just hidden it. Glide loads
                            // the image into iv_partner asynchronously.
                            if(payloadObj.has("bankLogoUrl")){
                                iciciTextLayout.setVisibility(View.VISIBLE);
                                Glide.with(this).load(payloadObj.getString("bankLogoUrl")).into(iv_partner);
                            }

                            // A FAILURE payment still fills the receipt, but it also saves the
                            // failure data, with no dialog and without finishing.
                            if (payloadObj.has("paymentStatus") && "FAILURE".equals(payloadObj.getString("paymentStatus"))) {
                                dataFailureJsonObject.put("Failure",dataFailure);
                                CommonMethod.setPrefsData(AepsRecieptActivity.this,"data",String.valueOf(dataFailureJsonObject));
                            }

                            // Each field below follows one pattern: getString turns a present
                            // value, including a number, into text, and a missing key shows "--".
                            if (payloadObj.has("amount")) {
                                tvTxnAmount.setText(payloadObj.getString("amount"));
                            } else
                                tvTxnAmount.setText("--");

                            if (payloadObj.has("paymentStatus")) {
                                tvTxnStatus.setText(payloadObj.getString("paymentStatus"));
                            } else
                                tvTxnStatus.setText("--");

                            if (payloadObj.has("requestId")) {
                                tvmATMReqId.setText(payloadObj.getString("requestId"));
                            } else
                                tvmATMReqId.setText("--");

                            if (payloadObj.has("stan")) {
                                tvStan.setText(payloadObj.getString("stan"));
                            } else
                                tvStan.setText("--");

                            if (payloadObj.has("rrn")) {
                                tvRrn.setText(payloadObj.getString("rrn"));
                            } else
                                tvRrn.setText("--");

                            if (payloadObj.has("terminalId")) {
                                tvTerminalId.setText(payloadObj.getString("terminalId"));
                            } else
                                tvTerminalId.setText("--");

                            if (payloadObj.has("agentId")) {
                                tvAgentId.setText(payloadObj.getString("agentId"));
                            } else
                                tvAgentId.setText("--");

                            if (payloadObj.has("accountBalance")) {
                                tvAcBalance.setText(payloadObj.getString("accountBalance"));
                            } else
                                tvAcBalance.setText("--");

                            if (payloadObj.has("bankName")) {
                                tvBankName.setText(payloadObj.getString("bankName"));
                            } else
                                tvBankName.setText("--");

                            if (payloadObj.has("aadharNumber")) {
                                tvAdharNo.setText(payloadObj.getString("aadharNumber"));
                            } else
                                tvAdharNo.setText("--");

                            if (payloadObj.has("dateTime")) {
                                // dateTime is read as epoch milliseconds. A value that is not a
                                // number makes getLong throw, so the fields after this one keep
                                // their layout text.
                                tvDateTime.setText(getDate(payloadObj.getLong("dateTime")));
                            } else
                                tvDateTime.setText("--");

                            if (payloadObj.has("statusCode")) {
                                tvResponseCode.setText(payloadObj.getString("statusCode"));
                            } else
                                tvResponseCode.setText("--");
                            if (payloadObj.has("bcname")) {
                                tvBCname.setText(payloadObj.getString("bcname"));
                            } else
                                tvBCname.setText("--");
                            if (payloadObj.has("bcaddress")) {
                                tvBclocation.setText(payloadObj.getString("bcaddress"));
                            } else
                                tvBclocation.setText("--");
                            if (payloadObj.has("bankAuth")) {
                                tvUIDAIAuthCode.setText(payloadObj.getString("bankAuth"));
                            } else
                                tvUIDAIAuthCode.setText("--");
                            // When statusCode is "401", a fixed bank-side message replaces
                            // bankResponseMessage; any other code, or none, shows the bank's own
                            // message.
                            if (payloadObj.has("bankResponseMessage")) {
                                if (payloadObj.has("statusCode")) {
                                    if ("401".equals(payloadObj.getString("statusCode")))
                                        tvResponseMessage.setText("There is some issues at Bank end.Please try again later.");
                                    else
                                        tvResponseMessage.setText(payloadObj.getString("bankResponseMessage"));
                                } else {
                                    tvResponseMessage.setText(payloadObj.getString("bankResponseMessage"));
                                }

                            } else
                                tvResponseMessage.setText("--");

                        } else {
                            // A failed wallet step shows walletMessage in a non-cancelable dialog.
                            // If walletMessage is missing, getString throws before the dialog is
                            // built and the catch below swallows it.
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                            builder1.setCancelable(false);
                            builder1.setTitle("Failure");
                            builder1.setMessage(payloadObj.getString("walletMessage"));
                            builder1.setNegativeButton(
                                    "Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            try {
                                                dataFailureJsonObject.put("Failure",dataFailure);
                                                CommonMethod.setPrefsData(AepsRecieptActivity.this,"data",String.valueOf(dataFailureJsonObject));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            finish();
                                        }
                                    });

                            AlertDialog alert11 = builder1.create();
                            alert11.show();

                        }
                    } else {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                        builder1.setCancelable(false);
                        builder1.setTitle("Failure");
                        final String responseMessage;
                        // "401" gets a fixed message, and any other code shows responseMessage. A
                        // missing responseCode or responseMessage throws before the dialog
                        // appears.
                        if ("401".equalsIgnoreCase(resultObj.getString("responseCode"))) {
                            responseMessage = "There is some issues at Bank end.Please try again later.";
                        } else
                            responseMessage = resultObj.getString("responseMessage");
                        builder1.setMessage(responseMessage);
                        builder1.setNegativeButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        try {
                                            dataFailureJsonObject.put("Failure",dataFailure);
                                            CommonMethod.setPrefsData(AepsRecieptActivity.this,"data",String.valueOf(dataFailureJsonObject));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        finish();
                                    }
                                });

                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                    }

                } else {
                    // Same dialog as the missing-flag case, used for any status other than
                    // "SUCCESS".
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                    builder1.setCancelable(false);
                    builder1.setTitle("Failure");
                    final String responseMessage;
                    if ("401".equalsIgnoreCase(resultObj.getString("responseCode"))) {
                        responseMessage = "There is some issues at Bank end.Please try again later.";
                    } else
                        responseMessage = resultObj.getString("responseMessage");
                    builder1.setMessage(responseMessage);
                    builder1.setNegativeButton(
                            "Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    try {
                                        dataFailureJsonObject.put("Failure",dataFailure);
                                        CommonMethod.setPrefsData(AepsRecieptActivity.this,"data",String.valueOf(dataFailureJsonObject));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    finish();
                                }
                            });

                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Formats epoch milliseconds as day-month-year, a colon, then 24-hour time in the device's
     * default zone; 0 in a UTC zone gives "01-01-1970:00:00".
     */
    private String getDate(long timeStamp) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy:HH:mm");
        Date netDate = (new Date(timeStamp));
        return sdf.format(netDate);
    }

    /**
     * Static accessors that take the activity instance; the print-icon listener uses this one and
     * getAemScrybeDevice to reach the private fields.
     */
    public static ArrayList getPrinterList(AepsRecieptActivity aepsReciept) {
        return aepsReciept.printerList;
    }

    /**
     * Replaces the instance's list and returns the same list that was passed in.
     */
    public static ArrayList setPrinterList(AepsRecieptActivity aepsReciept, ArrayList printerList) {
        aepsReciept.printerList = printerList;
        return printerList;
    }

    public static AEMScrybeDevice getAemScrybeDevice(AepsRecieptActivity aepsReciept) {
        return aepsReciept.m_AemScrybeDevice;
    }

    public static ScrollView getScrollView(AepsRecieptActivity aepsReciept) {
        return aepsReciept.scrollView;
    }

    /**
     * From SDK 24 on the file is shared through a FileProvider content URI, so the provider
     * authority must be the package name plus ".fileprovider". Otherwise a plain file URI is used.
     */
    private void shareScreenshot(File imagePath){
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
           uri = FileProvider.getUriForFile(
                    getApplicationContext(), getPackageName() + ".fileprovider", imagePath);
        } else {
            uri = Uri.fromFile(imagePath);
        }
        // Sends the image as a stream with fixed text, and the chooser lets the user pick the
        // target app.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "AEPS Transaction Reciept");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(sendIntent, "screenshot"));
    }

    /**
     * Lets the share listener in getData call the private shareScreenshot through the activity
     * instance.
     */
    public static void shareScreenshotOf(AepsRecieptActivity aepsRecieptActivity, File imagePath) {
        aepsRecieptActivity.shareScreenshot(imagePath);
    }

    public static String getDataFailure(AepsRecieptActivity aepsReciept){
        return aepsReciept.dataFailure;
    }

    public static JSONObject getDataFailureJsonObject(AepsRecieptActivity aepsReciept){
        return aepsReciept.dataFailureJsonObject;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Registered in onCreate only on the close icon; it closes the receipt without saving any
     * failure data.
     */
    @Override
    public void onClick(View v) {

        v.getId();
        finish();
    }

    /**
     * The item title is the printer name that onCreateContextMenu added, so it picks which paired
     * printer to connect to. After connecting, the method takes the card reader and printer,
     * captures the full receipt and prints it, then feeds four lines.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);

        String printerName = item.getTitle().toString();
        try {
            m_AemScrybeDevice.connectToPrinter(printerName);
            m_cardReader = m_AemScrybeDevice.getCardReader(AepsRecieptActivity.this);
            m_AemPrinter = m_AemScrybeDevice.getAemPrinter();

            Toast.makeText(AepsRecieptActivity.this, "Connected with " + printerName, Toast.LENGTH_SHORT).show();
            ScrollView scrollView = this.scrollView;
            Bitmap OldBitmap = CommonMethod.getScreenShotFullView(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());

            if (OldBitmap != null) {
                m_AemPrinter.printImage(OldBitmap);
            }
            m_AemPrinter.setLineFeed(4);
        } catch (IOException e) {
            // String.valueOf turns a null message into "null", so the contains checks cannot
            // throw. The substrings pick which toast explains the connection failure.
            String message = String.valueOf(e.getMessage());
            if (message.contains("Service discovery failed")) {
                Toast.makeText(AepsRecieptActivity.this, "Not Connected\n" + printerName + " is unreachable " +
                        "or off otherwise it is connected with other device", Toast.LENGTH_SHORT).show();
            } else if (message.contains("Device or resource busy")) {
                Toast.makeText(AepsRecieptActivity.this, "the device is already connected", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(AepsRecieptActivity.this, "Unable to connect", Toast.LENGTH_SHORT).show();
        }
        // Returns true in every case, so the selection counts as handled even when the connection
        // failed.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_receipt);

        // ACTION_TIME_TICK fires once a minute and can only reach a receiver registered at
        // runtime, so the receiver is registered here and bound to the root view.
        View view1 = findViewById(R.id.AepsRecieptActivity);
        callReciever = new ApiCallReciever(view1);
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        registerReceiver(callReciever, filter);

        // Bound here instead of in getData because the offline branch below also passes this view
        // to InternetSetting.
        tvTxnType = findViewById(R.id.tv_payment_header);

        findViewById(R.id.iv_close).setOnClickListener(this);
        // Must exist before getData, since its failure paths write into it without a null check.
        dataFailureJsonObject = new JSONObject();
        printerList = new ArrayList<>();
        creditData = new String();

        m_AemScrybeDevice = new AEMScrybeDevice(this);

        ImageView viewByid = findViewById(R.id.iv_print);
        viewByid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the paired printer list on every tap; the menu opens only when at
                // least one printer is paired, otherwise the tap does nothing.
                printerList = AepsRecieptActivity.getAemScrybeDevice(AepsRecieptActivity.this).getPairedPrinterByName();
                if (AepsRecieptActivity.getPrinterList(AepsRecieptActivity.this).size() > 0)
                    openContextMenu(v);

            }
        });

        // Needed so that openContextMenu(v) shows the menu built in onCreateContextMenu.
        registerForContextMenu(viewByid);

        // When offline, getData never runs, so the fields, the share button and the mini-statement
        // link stay unbound.
        if (CommonMethod.isOnline(this))
            getData();
        else
            CommonMethod.InternetSetting(this, tvTxnType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(callReciever);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle("Select Printer to connect");
        // Each item gets the same group, id and order, so onContextItemSelected can tell printers
        // apart only by their titles.
        for (int i = 0; i < printerList.size(); i++) {
            menu.add(0, v.getId(), 0, printerList.get(i));

        }

    }


    /**
     * Scanner and discovery callbacks required by the implemented interfaces; this screen ignores
     * their data.
     */
    @Override
    public void onDiscoveryComplete(ArrayList<String> printerList) {

    }

    @Override
    public void onScanPacket(String data) {

    }

    @Override
    public void onScanMSR(String data, CardReader.CARD_TRACK track) {

    }

    @Override
    public void onScanDLCard(String data) {

    }

    @Override
    public void onScanRCCard(String data) {

    }

    @Override
    public void onScanRFD(String data) {

    }
}
