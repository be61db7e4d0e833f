/*
 * Shows one mATM transaction receipt built from the JSON string in the "response" extra, and lets
 * the user share, print or re-check it. onCreate parses the extra and hands it to getView, which
 * looks up the views, attaches the click handlers and fills each field, writing "--" where a key
 * is absent. On a pending receipt, a button sends an encrypted status request, built by header and
 * body, to MainTransactionActivity with request code 1. onActivityResult decrypts the answer and
 * runs getView again with it. Printing lists paired printers in a context menu and prints a bitmap
 * of the receipt on the chosen one.
 */
package www.paymonk.com.whitelabelaeps.MatmModule;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.finopaytech.finosdk.activity.MainTransactionActivity;
import com.finopaytech.finosdk.encryption.AES_BC;
import com.finopaytech.finosdk.helpers.Utils;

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

public class MatmTransactionRecieptActivity extends AppCompatActivity implements  IAemScrybe, IAemCardScanner {

    private ScrollView scrollView;
    private ImageView imShare, close;
    private TextView tvterminalId, tvStatus;
    private TextView tvOrderType, tvDate, tvOrderId, tvAmount;
    private TextView tvClientId, tvRrn, tvGstAmount, tvCommisionAmnt, tvTdsAmount, tvBankAccount, tvCardNo, tvRespoceCode, tvResponseMessage;
    private Button checkstatus;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private ApiCallReciever callReciever;
    private CardReader m_cardReader = null;
    private AEMPrinter m_AemPrinter = null;
    private AEMScrybeDevice m_AemScrybeDevice ;
    /**
     * Refilled on each tap of the print icon and read by onCreateContextMenu, so the menu always
     * lists the printers found at the latest tap.
     */
    private ArrayList<String> printerList;

    private String creditData = null;
    private Bitmap imageBitmap;

    /**
     * Runs once from onCreate and again from onActivityResult with each status answer. Every run
     * re-attaches the click handlers, so the status button's handler holds the latest response.
     * Every run also creates a new AEMScrybeDevice and printer list.
     */
    private void getView(final JSONObject response) {
        scrollView=findViewById(R.id.svView);
        imShare=findViewById(R.id.ImShareMatm);
        checkstatus=findViewById(R.id.btn_pending_status);
        tvterminalId=findViewById(R.id.tv_terminal_mamt);
        tvOrderType=findViewById(R.id.tv_mode_matm);
        tvDate=findViewById(R.id.tv_date_matm);
        tvOrderId=findViewById(R.id.tv_order_id_matm);
        tvClientId=findViewById(R.id.tvClientid_mamt);
        tvAmount=findViewById(R.id.tv_amount_matm);
        tvStatus=findViewById(R.id.tv_status_matm);
        tvRrn=findViewById(R.id.tv_rrn_mamt);
        tvCommisionAmnt=findViewById(R.id.tv_commision_amount_mamt);
        tvGstAmount=findViewById(R.id.tv_gst_amount);
        tvTdsAmount=findViewById(R.id.tv_tds_amount_matm);
        tvBankAccount=findViewById(R.id.tv_beneficiary_ac_no_matm);
        tvCardNo=findViewById(R.id.tv_cardno_matm);
        close=findViewById(R.id.iv_close_matm);
        tvRespoceCode=findViewById(R.id.tv_response_code);
        tvResponseMessage=findViewById(R.id.tv_response_message);
        imShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is taken from the scroll view's first child, so the bitmap covers the
                // whole receipt and not just the visible part. The scroll view must therefore
                // contain a child.
                Bitmap bitmap = CommonMethod.getScreenShotFullView(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
                File f;
                if(bitmap!=null) {
                    // Each share writes under the same file name, screenshot.jpg, in the app's
                    // main directory, then passes that file to shareScreenshot.
                    f = CommonMethod.store(bitmap, "screenshot.jpg",CommonMethod.getMainDirectoryName(MatmTransactionRecieptActivity.this));
                    shareScreenshot(f);
                }else {
                    Toast.makeText(MatmTransactionRecieptActivity.this, "failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        printerList = new ArrayList<String>();
        creditData = new String();
        m_AemScrybeDevice = new AEMScrybeDevice(this);
        ImageView iv_print=findViewById(R.id.iv_print);
        iv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printerList = m_AemScrybeDevice.getPairedPrinterByName();
                // With no paired printer found, the tap does nothing and no menu opens.
                if(printerList.size() > 0) {
                    openContextMenu(v);
                }
            }
        });
        // Registering lets openContextMenu(v) above, or a long press, build the printer menu
        // through onCreateContextMenu.
        registerForContextMenu(iv_print);
        checkstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject ipData = response;
                    // The status request is keyed by the receipt's clientRefId. If that key is
                    // missing, getString throws JSONException, the trace is printed and no request
                    // is sent.
                    String clientRefId = ipData.getString("clientRefId");
                    transaction(clientRefId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });



        // Each field shows the key's value through getString, or "--" when the key is absent. A
        // JSONException stops filling at that field and leaves the remaining fields unchanged.
        try {
            JSONObject jsonObject=response;
            if (jsonObject.has("orderId"))
            {
                tvOrderId.setText(jsonObject.getString("orderId"));
            }
            else
            {
                tvOrderId.setText("--");
            }
            if (jsonObject.has("paymentAmount"))
            {
                tvAmount.setText(jsonObject.getString("paymentAmount"));
            }
            else
            {
                tvAmount.setText("--");
            }
            if (jsonObject.has("createdDate"))
            {
                DateFormat formatter = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
                // createdDate must hold epoch milliseconds as decimal digits. It is formatted with
                // the same pattern as the history list.
                long milli=Long.parseLong(jsonObject.getString("createdDate"));
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(milli);
                String dateValue = formatter.format(calendar.getTime()).toString();
                tvDate.setText(dateValue);
            }
            else
            {
                tvDate.setText("--");
            }
            if (jsonObject.has("rrn"))
            {
                tvRrn.setText(jsonObject.getString("rrn"));
            }
            else
            {
                tvRrn.setText("--");
            }
            if (jsonObject.has("gstAmt"))
            {
                tvGstAmount.setText(jsonObject.getString("gstAmt"));
            }
            else
            {
                tvGstAmount.setText("--");
            }
            if (jsonObject.has("tdsAmt"))
            {
                tvTdsAmount.setText(jsonObject.getString("tdsAmt"));
            }
            else
            {
                tvTdsAmount.setText("--");
            }
            if (jsonObject.has("commissionAmt"))
            {
                tvCommisionAmnt.setText(jsonObject.getString("commissionAmt"));
            }
            else
            {
                tvCommisionAmnt.setText("--");
            }
            if (jsonObject.has("terminalId"))
            {
                tvterminalId.setText(jsonObject.getString("terminalId"));
            }
            else
            {
                tvterminalId.setText("--");
            }
            if (jsonObject.has("accNumber"))
            {
                tvBankAccount.setText(jsonObject.getString("accNumber"));
            }
            else
            {
                tvBankAccount.setText("--");
            }
            if (jsonObject.has("processingCode"))
            {
                tvOrderType.setText(jsonObject.getString("processingCode"));
            }
            else
            {
                tvOrderType.setText("--");
            }
            if (jsonObject.has("clientRefId"))
            {
                tvClientId.setText(jsonObject.getString("clientRefId"));
            }
            else
            {
                tvClientId.setText("--");
            }
            if (jsonObject.has("orderStatus"))
            {
                // Unlike the history list, these checks are case-sensitive. A value other than
                // FAILURE, PENDING or SUCCESS leaves the status text and colour as they were. Only
                // PENDING makes the status button visible.
                if (jsonObject.getString("orderStatus").equals("FAILURE"))
                {
                    tvStatus.setTextColor(getResources().getColor(R.color.red));
                    tvStatus.setText(jsonObject.getString("orderStatus"));
                } else if (jsonObject.getString("orderStatus").equals("PENDING")) {
                    tvStatus.setTextColor(getResources().getColor(R.color.pending));
                    tvStatus.setText(jsonObject.getString("orderStatus"));
                    checkstatus.setVisibility(View.VISIBLE);
                } else if (jsonObject.getString("orderStatus").equals("SUCCESS")) {
                    tvStatus.setTextColor(getResources().getColor(R.color.green));
                    tvStatus.setText(jsonObject.getString("orderStatus"));
                }
            }
            else
            {
                tvStatus.setText("--");
            }
            if (jsonObject.has("cardNumber"))
            {
                tvCardNo.setText(jsonObject.getString("cardNumber"));
            }
            else
            {
                tvCardNo.setText("--");
            }
            if (jsonObject.has("bankResponseCode"))
            {
                tvRespoceCode.setText(jsonObject.getString("bankResponseCode"));
            }
            else
            {
                tvRespoceCode.setText("--");
            }
            if (jsonObject.has("bankResponseMessage"))
            {
                tvResponseMessage.setText(jsonObject.getString("bankResponseMessage"));
            }
            else
            {
                tvResponseMessage.setText("--");
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The FileProvider authority is the package name plus ".fileprovider", so a provider with that
     * exact authority must be declared in the manifest or getUriForFile throws.
     */
    private void shareScreenshot(File file) {
        Uri screenshotUri = null;
        // file:// URIs may not leave the app from Android 7.0 (API 24) on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            screenshotUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file);
        }
        else{
            screenshotUri = Uri.fromFile(file);
        }
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Matm Transaction Reciept");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        // The chooser lets the user pick the receiving app. The image is sent as EXTRA_STREAM,
        // with fixed caption text.
        startActivity(Intent.createChooser(sharingIntent, "screenshot"));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matm_transaction_reciept);
        // The receiver gets the root view and is woken by ACTION_TIME_TICK, which the system
        // broadcasts once a minute while registered.
        callReciever = new ApiCallReciever(findViewById(R.id.MatmTransactionRecieptActivity));
        registerReceiver(callReciever,new IntentFilter(
                Intent.ACTION_TIME_TICK
        ));
        String response=getIntent().getStringExtra("response");
        // Without a "response" extra, getView never runs, so no click handlers are attached and
        // the fields keep their layout text.
        if (response!=null)
        {
            try {
                JSONObject jsonObject=new JSONObject(response);


               getView(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(callReciever);
    }

    /**
     * The discovery and card-scan callbacks from IAemScrybe and IAemCardScanner are all empty, so
     * this screen reacts only to printing.
     */
    @Override
    public void onDiscoveryComplete(ArrayList<String> printers) {

    }

    @Override
    public void onScanRFD(String rawData) {

    }

    @Override
    public void onScanDLCard(String rawData) {

    }

    @Override
    public void onScanPacket(String rawData) {

    }

    @Override
    public void onScanRCCard(String rawData) {

    }

    @Override
    public void onScanMSR(String rawData, CardReader.CARD_TRACK cardTrack) {

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Select Printer to connect");
        // Every item gets the same id, v.getId(), so onContextItemSelected can tell printers apart
        // only by the item title, which is the printer name.
        for(int i = 0; i < printerList.size(); i++) {
            menu.add(0, v.getId(), 0, printerList.get(i));
        }
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);
        String selectedPrinter = item.getTitle().toString();
        try {
            // The steps must run in order: connect first, then fetch the card reader and printer
            // from the connected device, then print the captured bitmap and feed paper.
            m_AemScrybeDevice.connectToPrinter(selectedPrinter);
            m_cardReader = m_AemScrybeDevice.getCardReader(this);
            m_AemPrinter = m_AemScrybeDevice.getAemPrinter();
            Toast.makeText(this, "Connected with " + selectedPrinter, Toast.LENGTH_SHORT).show();
            Bitmap bitmap = CommonMethod.getScreenShotFullView(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
            if (bitmap!=null) {
                m_AemPrinter.printImage(bitmap);
            }
            m_AemPrinter.setLineFeed(4);
        } catch (IOException e) {
            // String.valueOf turns a null message into the text "null", so the contains checks
            // never throw and fall through to "Unable to connect".
            if(String.valueOf(e.getMessage()).contains("Service discovery failed")) {
                Toast.makeText(this,"Not Connected\n"+selectedPrinter+" is unreachable or off otherwise it is connected with other device",Toast.LENGTH_SHORT).show();
            }
            else if(String.valueOf(e.getMessage()).contains("Device or resource busy")) {
                Toast.makeText(this,"the device is already connected",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this,"Unable to connect",Toast.LENGTH_SHORT).show();
            }
        }
        // Returns true even when connecting fails, so the selection counts as handled either way.
        return true;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The status check's answer, decrypted as MatmActivity reads it, refills this receipt.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.hasExtra("ClientResponse")) {
            try {
                // Decrypting uses the same key string as body(), so the two must stay equal. An
                // answer that cannot be parsed prints its trace and leaves the receipt as it was.
                JSONObject answer = new JSONObject(AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(data.getStringExtra("ClientResponse")), "YOUR_ENCRYPTION_KEY"));
                // The answer has no order id: the receipt keeps its own.
                answer.put("orderId", tvOrderId.getText().toString());
                getView(answer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Request code 1 must match the check in onActivityResult, or the answer is ignored.
     */
    public void transaction(String clientRefId) {
        String RequestData = body(clientRefId);
        String HeaderData = header();
        Intent intent = new Intent(this, MainTransactionActivity.class);
        intent.putExtra("RequestData", RequestData);
        intent.putExtra("HeaderData", HeaderData);
        intent.putExtra("ReturnTime", 10);
        startActivityForResult(intent, 1);
    }
    /**
     * Puts AuthKey and ClientId in a JSON object, encrypts it with the header key and strips
     * newlines. If JSONException occurs, it returns an empty string.
     */
    public String header() {
        String HeaderData = "";
        JSONObject header = new JSONObject();
        try {
            header.put("AuthKey", "YOUR_AUTH_KEY");
            header.put("ClientId", "YOUR_CLIENT_ID");
            String headerKey ="YOUR_HEADER_ENCRYPTION_KEY";
            HeaderData = Utils.replaceNewLine(AES_BC.getInstance().
                    encryptEncode(header.toString(), headerKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return HeaderData;
    }

    /**
     * Only ClientRefID varies between calls. MerchantId comes from the stored "mobileNumber"
     * preference, defaulting to an empty string, and Amount is fixed at "0". Any exception is
     * swallowed, so the caller then sends an empty RequestData.
     */
    public String body(String clientRefId) {
        String RequestData = "";
        JSONObject dataBody = new JSONObject();
        try {
            dataBody.put("MerchantId", CommonMethod.getPrefsData(getApplicationContext(),"mobileNumber",""));
            dataBody.put("SERVICEID", "158");
            dataBody.put("RETURNURL", "https://merchant.example/matm/callback");
            dataBody.put("Version", "1000");
            dataBody.put("Amount", "0");
            dataBody.put("ClientRefID",clientRefId);
            String requestKey ="YOUR_ENCRYPTION_KEY";
            RequestData = Utils.replaceNewLine(AES_BC.getInstance().
                    encryptEncode(dataBody.toString(), requestKey));
        } catch (Exception e) {
        }
        return RequestData;
    }
}
