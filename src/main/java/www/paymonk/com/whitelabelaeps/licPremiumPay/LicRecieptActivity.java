/*
 * Shows the result of an LIC premium payment, which arrives as a LicBillPayResponse.Payload under
 * the Intent's "data" extra, with close, share and print actions. onCreate reads the extra, then
 * init finds views, wires listeners and fills fields from the payload. A field is written only
 * when its getter is non-null; otherwise the layout's own text stays. Share and print both render
 * the full scroll content into a bitmap. Share stores it as a JPEG and sends it through a chooser,
 * while print offers the names in printerList, refilled on each print tap, as a context menu and
 * prints to the chosen one.
 */
package www.paymonk.com.whitelabelaeps.licPremiumPay;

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
import java.util.ArrayList;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.licPremiumPay.models.LicBillPayResponse;
import www.paymonk.com.whitelabelaeps.printerModule.AEMPrinter;
import www.paymonk.com.whitelabelaeps.printerModule.AEMScrybeDevice;
import www.paymonk.com.whitelabelaeps.printerModule.CardReader;
import www.paymonk.com.whitelabelaeps.printerModule.IAemCardScanner;
import www.paymonk.com.whitelabelaeps.printerModule.IAemScrybe;

/**
 * Printer and card-scanner callbacks are implemented with empty bodies, so this screen reacts to
 * none of them.
 */
public class LicRecieptActivity extends AppCompatActivity implements IAemScrybe, IAemCardScanner {

    private ScrollView scrollView;

    private ImageView imShare;
    private LicBillPayResponse.Payload payload;
    private TextView tvDate,tvAmount,tvAckNo,tvRefId,tvResponseCode,tvResponseMessage,tvOrdeId,tvStatus;
    private Bitmap imageBitmap;
    private AEMScrybeDevice m_AemScrybeDevice;
    private ArrayList<String> printerList;
    private CardReader m_cardReader = null;
    private AEMPrinter m_AemPrinter = null;
    private String creditData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lic_reciept);

        // Without the extra, payload stays null and init skips all field filling.
        if(getIntent().getSerializableExtra("data") != null)
        {
            payload = (LicBillPayResponse.Payload) getIntent().getSerializableExtra("data");
        }

        init();

    }

    private void init(){

        scrollView = findViewById(R.id.Sview);
        imShare = findViewById(R.id.ImShare);
        tvDate = findViewById(R.id.tvDate);
        tvOrdeId = findViewById(R.id.tvOrdeId);
        tvAmount = findViewById(R.id.tvAmount);
        tvAckNo = findViewById(R.id.tvAckNo);
        tvRefId = findViewById(R.id.tvRefId);
        tvResponseCode = findViewById(R.id.tvResponseCode);
        tvResponseMessage = findViewById(R.id.tvResponseMessage);
        tvStatus = findViewById(R.id.tvStatus);

        imShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first child's height and width are used so the capture covers all scrollable
                // content; this relies on the ScrollView having a child.
                Bitmap bitmap = CommonMethod.getScreenShotFullView(scrollView,scrollView.getChildAt(0).getHeight(),scrollView.getChildAt(0).getWidth());
                if (bitmap != null) {
                    File file = CommonMethod.store(bitmap, "screenshot.jpg", CommonMethod.getMainDirectoryName(LicRecieptActivity.this));
                    // Goes through the static helper, which just forwards to the private
                    // shareScreenshot.
                    shareScreenshotFile(LicRecieptActivity.this, file);
                }
                else
                {
                    Toast.makeText(LicRecieptActivity.this, "failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        printerList = new ArrayList<>();
        creditData = new String();
        m_AemScrybeDevice = new AEMScrybeDevice(this);
        final ImageView IMprint = findViewById(R.id.iv_print);
        IMprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is fetched again on each tap; an empty result means no menu opens.
                printerList    =  m_AemScrybeDevice.getPairedPrinterByName();

                if(printerList.size() > 0){

                    openContextMenu(IMprint);
                }
            }
        });
        // Registration is needed for openContextMenu to show the menu; a long press opens it as
        // well.
        registerForContextMenu(IMprint);

        // Payload fields are filled only after the views are found above.
        if(payload != null){

            if(payload.getDate() != null){
                tvDate.setText(payload.getDate());
            }
            if(payload.getOrderId() != null){
                // Order id, acknowledgement number and response code are passed through
                // String.valueOf, while the other fields are set as returned.
                tvOrdeId.setText(String.valueOf(payload.getOrderId()));
            }
            if(payload.getAmount() != null){
                tvAmount.setText(payload.getAmount());
            }
            if(payload.getAckno() != null){
                tvAckNo.setText(String.valueOf(payload.getAckno()));
            }
            if(payload.getRefid() != null){
                tvRefId.setText(payload.getRefid());
            }
            if(payload.getResponseCode() != null){
                tvResponseCode.setText(String.valueOf(payload.getResponseCode()));
            }
            if(payload.getMessage() != null){
                tvResponseMessage.setText(payload.getMessage());
            }
            if(payload.getResponseCode() != null){
                // The null check above keeps this comparison with 1 from unboxing null. Only code
                // 1 sets "Success" in green; any other code leaves the status view's layout text.
                if(payload.getResponseCode() == 1){
                    tvStatus.setText("Success");
                    tvStatus.setTextColor(getResources().getColor(R.color.green));

                }
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Select Printer to connect");
        // Items share the anchor view's id and order 0, and the printer name is the title that
        // onContextItemSelected reads back.
        for  (int i = 0;  i < printerList.size();  i++)
            menu.add(Menu.NONE, v.getId(), 0, printerList.get(i));

    }

    @Override
    public boolean  onContextItemSelected(MenuItem item)
    {
        super.onContextItemSelected(item);

        String  printerName   =  item.getTitle().toString();

        try {
            // The printer and card reader handles are taken only after connecting succeeds; an
            // IOException skips straight to the message mapping.
            m_AemScrybeDevice.connectToPrinter(printerName);
            m_cardReader = m_AemScrybeDevice.getCardReader(this);
            m_AemPrinter = m_AemScrybeDevice.getAemPrinter();
            Toast.makeText(this,"Connected with "+printerName,Toast.LENGTH_SHORT).show();
            // Prints the same capture that share uses; a null bitmap skips printing, but the four
            // line feeds are still sent.
            Bitmap bmp = CommonMethod.getScreenShotFullView(scrollView,scrollView.getChildAt(0).getHeight(),scrollView.getChildAt(0).getWidth());
            if(bmp != null) {
                m_AemPrinter.printImage(bmp);
            }
            m_AemPrinter.setLineFeed(4);
        }
        catch (IOException e) {
            // String.valueOf makes a null message "null", which falls through to "Unable to
            // connect".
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
        // Every selection is reported as handled.
        return  true;
    }
    public static ScrollView getScrollView(LicRecieptActivity licReciept) {
        return licReciept.scrollView;
    }
    public static void shareScreenshotFile(LicRecieptActivity licReciept, File file) {
        licReciept.shareScreenshot(file);
    }

    public static AEMScrybeDevice getAemScrybeDevice(LicRecieptActivity licReciept) {
        return licReciept.m_AemScrybeDevice;
    }

    /**
     * Swaps the list the next context menu is built from and returns the same list.
     */
    public static ArrayList setPrinterList(LicRecieptActivity licReciept, ArrayList printerList) {
        licReciept.printerList = printerList;
        return licReciept.printerList;
    }
    public static ArrayList getPrinterList(LicRecieptActivity licReciept) {
        return licReciept.printerList;
    }


    // Share captured screenshot file
    private void shareScreenshot(File file) {
        // The SDK check below decides between a content URI from the app's
        // "<package>.fileprovider" authority and a plain file URI.
        Uri uri;
        // From N on the file is shared through the "<package>.fileprovider" content URI; earlier
        // versions use a file URI.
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
        // The text extra sent alongside the image is this fixed caption.
        intent.putExtra(Intent.EXTRA_TEXT, "E-Cash transaction Reciept");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "screenshot"));
    }

    /**
     * Discovery results are not used, since the printer list comes from the paired-name lookup on
     * each print tap.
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

}
