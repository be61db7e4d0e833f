/*
 * Shows one credit card transaction receipt, built from a JSON string passed in the launching
 * intent under "data", and lets the user close it, share it as an image or print it. onCreate
 * parses the extra and hands the object to getView, which binds the views, wires the share and
 * print buttons and fills each field with its JSON value or "--". Sharing and printing both
 * capture the scroll view's first child as a bitmap through CommonMethod. Printing takes two
 * steps: the print button loads paired printer names into printerList and opens a context menu,
 * then onContextItemSelected connects to the chosen name and sends the captured image.
 */
package www.paymonk.com.whitelabelaeps.creditCardModule;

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

/**
 * The scanner and discovery callbacks of the two printer interfaces have empty bodies; only the
 * click, context menu and lifecycle callbacks do work here.
 */
public class CreditCardTransationRecieptActivity extends AppCompatActivity implements View.OnClickListener, IAemScrybe, IAemCardScanner {
    private TextView tvResMsg;
    private TextView tvOrderId;
    private TextView tvAmount;
    private TextView tvDate;
    /**
     * Paired printer names, replaced on each print tap and read by onCreateContextMenu to build
     * one menu entry per name.
     */
    private ArrayList<String> printerList;
    private String creditData;
    private AEMScrybeDevice m_AemScrybeDevice;
    /**
     * Both this and m_AemPrinter stay null until a printer is picked in the context menu and the
     * connect call succeeds.
     */
    private CardReader m_cardReader=null;
    private AEMPrinter m_AemPrinter=null;
    private TextView tv_response_msg;
    private TextView tv_network;
    private TextView tv_ack_no;
    private TextView tv_ref_id;
    private TextView tv_card_no;
    private TextView tv_order_status;
    private TextView tv_payment_status;
    private Bitmap imageBitmap;
    private ImageView tvShare;
    private ScrollView scrollView;

    /**
     * Must run after setContentView, because every lookup searches the receipt layout. A key that
     * is absent shows "--", while a JSONException from any getString ends the try block and leaves
     * the remaining fields at their layout defaults.
     */
    private void getView(JSONObject object){
        View btnClose = findViewById(R.id.iv_close);
        btnClose.setOnClickListener(this);
        tvResMsg = findViewById(R.id.tv_response_message);
        tv_ack_no = findViewById(R.id.tv_ack_no);
        tv_ref_id = findViewById(R.id.tv_ref_id);
        tvDate = findViewById(R.id.tv_date);
        tvOrderId = findViewById(R.id.tv_order_id);
        tv_response_msg = findViewById(R.id.tv_response_msg);
        tv_network = findViewById(R.id.tv_network);
        tv_order_status = findViewById(R.id.tv_order_status);
        tvAmount = findViewById(R.id.tv_amount);
        tv_card_no = findViewById(R.id.tv_card_no);
        tv_payment_status =findViewById(R.id.tv_payment_status);
        tvShare=(ImageView)findViewById(R.id.tvshareAepsReciept);
        scrollView=(ScrollView)findViewById(R.id.Sview);

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the height and width of the scroll view's first child rather than the
                // visible viewport, so the capture size follows the full receipt content.
                Bitmap bitmap=CommonMethod.getScreenShotFullView(getScrollView(CreditCardTransationRecieptActivity.this),getScrollView(CreditCardTransationRecieptActivity.this).getChildAt(0).getHeight(),getScrollView(CreditCardTransationRecieptActivity.this).getChildAt(0).getWidth());
                if (bitmap != null) {
                    // Writes the bitmap as screenshot.jpg into the directory
                    // CommonMethod.getMainDirectoryName returns, then shares that file.
                    File file=CommonMethod.store(bitmap,"screenshot.jpg", CommonMethod.getMainDirectoryName(CreditCardTransationRecieptActivity.this));
                    shareScreenshotFile(CreditCardTransationRecieptActivity.this,file);

                }else
                Toast.makeText(CreditCardTransationRecieptActivity.this, "failed", Toast.LENGTH_SHORT).show();
            }
        });

        printerList = new ArrayList<String>();
        creditData = new String();
        // The device object is created only here, so when onCreate finds no "data" extra this
        // stays null and the share and print buttons get no listeners.
        m_AemScrybeDevice = new AEMScrybeDevice(this);

        ImageView btnPrint = findViewById(R.id.iv_print);
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the paired printer names on every tap; with none paired, no menu opens
                // and no message is shown.
                setPrinterList(CreditCardTransationRecieptActivity.this, getAemScrybeDevice(CreditCardTransationRecieptActivity.this).getPairedPrinterByName());
                if (getPrinterList(CreditCardTransationRecieptActivity.this).size() > 0)
                    openContextMenu(v);

            }
        });
        // Registration lets openContextMenu show the menu that onCreateContextMenu builds for this
        // button.
        registerForContextMenu(btnPrint);

        try {
            if(object.has("ackno")) {
                tv_ack_no.setText(object.getString("ackno"));
            }else{
                tv_ack_no.setText("--");
            }

            if(object.has("createdAt")) {
                // createdAt holds epoch milliseconds as a string, formatted in the device's time
                // zone; for example "0" renders as "January 01,1970 12:00 AM" on a device set to
                // UTC.
                DateFormat formatter = new SimpleDateFormat("MMMM dd,yyyy hh:mm a");
                long timeStamp = Long.parseLong(object.getString("createdAt"));
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(timeStamp);
                String date = formatter.format(cal.getTime());
                tvDate.setText(date);
            }else{
                tvDate.setText("--");
            }

            if(object.has("orderId")) {
                tvOrderId.setText(object.getString("orderId"));
            }else{
                tvOrderId.setText("--");
            }
            if(object.has("message")) {
                tv_response_msg.setText(object.getString("message"));
            }else{
                tv_response_msg.setText("--");
            }
            if(object.has("network")) {
                tv_network.setText(object.getString("network"));
            }else{
                tv_network.setText("--");
            }

            if(object.has("orderAmount")) {
                tvAmount.setText(object.getString("orderAmount"));
            }else{
                tvAmount.setText("--");
            }
            if(object.has("refId")) {
                tv_ref_id.setText(object.getString("refId"));
            }else{
                tv_ref_id.setText("--");
            }
            if(object.has("cardNumber")) {
                tv_card_no.setText(object.getString("cardNumber"));
            }else{
                tv_card_no.setText("--");
            }
            // Runs after the plain amount set above and replaces it, so the shown value carries
            // the rupee prefix, for example "₹ 500".
            if(object.has("orderAmount")) {
                tvAmount.setText("₹ "+object.getString("orderAmount"));
            }else{
                tvAmount.setText("--");
            }
            // Only FAILURE, PENDING and SUCCESS set text and color; any other value leaves
            // tv_order_status with the layout's default text and color.
            if(object.has("orderStatus")) {
                if (object.getString("orderStatus").equals("FAILURE")) {
                    tv_order_status.setTextColor(getResources().getColor(R.color.red));
                    tv_order_status.setText(object.getString("orderStatus"));
                } else if (object.getString("orderStatus").equals("PENDING")) {
                    tv_order_status.setTextColor(getResources().getColor(R.color.pending));
                    tv_order_status.setText(object.getString("orderStatus"));
                } else if (object.getString("orderStatus").equals("SUCCESS")) {
                    tv_order_status.setTextColor(getResources().getColor(R.color.green));
                    tv_order_status.setText(object.getString("orderStatus"));
                }
            } else {
                tv_order_status.setText("--");
            }
            if(object.has("paymentStatus")) {
                tv_payment_status.setText(object.getString("paymentStatus"));
            }else{
                tv_payment_status.setText("--");
            }
            // The same "message" key fills both tv_response_msg and tvResMsg.
            if(object.has("message")) {
                tvResMsg.setText(object.getString("message"));
            }else{
                tvResMsg.setText("--");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * These static helpers let the anonymous click listeners reach the activity's fields and
     * methods through an explicit activity reference.
     */
    public static ScrollView getScrollView(CreditCardTransationRecieptActivity recieptActivity){
        return recieptActivity.scrollView;
    }

    public static void shareScreenshotFile(CreditCardTransationRecieptActivity recieptActivity,File file){
        recieptActivity.shareScreenshot(file);
    }

    public static ArrayList getPrinterList(CreditCardTransationRecieptActivity recieptActivity){
        return recieptActivity.printerList;
    }
    /**
     * Swaps in the list returned by getPairedPrinterByName and returns that same list.
     */
    public static ArrayList setPrinterList(CreditCardTransationRecieptActivity recieptActivity,ArrayList list){
       return recieptActivity.printerList=list;
    }

    private void shareScreenshot(File file) {
        Uri uri;
        // From Android 7 on, file URIs placed in intents raise FileUriExposedException, so a
        // content URI is built through FileProvider; its authority, the package name plus
        // ".fileprovider", must match a provider declared in the manifest.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                    getApplicationContext(),
                    getPackageName() + ".fileprovider", file);
        }else{
            uri=Uri.fromFile(file);
        }
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT,"");
        share.putExtra(Intent.EXTRA_TEXT,"Aeps Transaction Reciept");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser lets the user pick any app that accepts an image stream.
        startActivity(Intent.createChooser(share, "screenshot"));
    }

    public static AEMScrybeDevice getAemScrybeDevice(CreditCardTransationRecieptActivity recieptActivity) {
        return recieptActivity.m_AemScrybeDevice;

    }

    @Override
    public void onClick(View v) {
        // Only the close icon routes here; the share and print icons have their own listeners.
        switch (v.getId()){
            case R.id.iv_close:
                finish();
                break;
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);
        // The item title is the printer name, because onCreateContextMenu adds each name as an
        // item title.
        String printerName = item.getTitle().toString();

        try{
         // A failed connection throws IOException, which skips the rest of the block, so the
         // reader and printer are fetched only after a successful connect.
         m_AemScrybeDevice.connectToPrinter(printerName);
         m_cardReader = m_AemScrybeDevice.getCardReader(this);
         m_AemPrinter = m_AemScrybeDevice.getAemPrinter();

            Toast.makeText(this, "Connected with " + printerName, Toast.LENGTH_SHORT).show();


            // Same capture as the share path, sent to the printer directly from memory; when the
            // bitmap is null nothing is printed, but setLineFeed still runs.
            Bitmap bitmap = CommonMethod.getScreenShotFullView(scrollView,scrollView.getChildAt(0).getHeight(),scrollView.getChildAt(0).getWidth());
            if (bitmap != null) {
                m_AemPrinter.printImage(bitmap);
            }

           m_AemPrinter.setLineFeed(4);


        }catch (IOException e) {
            String message = "";
            // String.valueOf turns a null exception message into "null", so contains cannot throw;
            // the message text decides which of the three toasts is shown.
            if (String.valueOf(e.getMessage()).contains("Service discovery failed")) {
                message = "Not Connected\n" + printerName + " is unreachable or off otherwise it is connected with other device";
            } else if (String.valueOf(e.getMessage()).contains("Device or resource busy")) {
                message = "the device is already connected";

            } else {
                message = "Unable to connect";
            }
            Toast.makeText(this,message,Toast.LENGTH_SHORT).show();

        }

        // Returns true whether or not the connection worked, marking the selection as handled.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_transation_reciept);
        // Expects a JSON object serialized as a string; a string that is not valid JSON is logged
        // and the receipt stays blank.
        String data = getIntent().getStringExtra("data");
        if (data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                getView(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Every item gets the button's id as its item id, so onContextItemSelected can tell
        // entries apart only by their titles.
        menu.setHeaderTitle("Select Printer to connect");
        int i=0;
        for(i=0;i<printerList.size();i++)
            menu.add(0, v.getId(), 0, printerList.get(i));
    }



    /**
     * No scanning is started from this screen, so these callbacks are left empty.
     */
    @Override
    public void onScanPacket(String wifi_bt_address) {

    }

    @Override
    public void onScanMSR(String msr, CardReader.CARD_TRACK card_track) {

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

    /**
     * Printer discovery results are not used here; printerList comes from the paired devices
     * instead.
     */
    @Override
    public void onDiscoveryComplete(ArrayList<String> arrayList) {

    }
}
