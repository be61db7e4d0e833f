/*
 * Shows a bill-payment transaction receipt built from a serialized receipt object passed in the
 * launching intent, and lets the user share or print it. onCreate binds the layout views and wires
 * the print, close and share buttons, and only then calls getIntentValues. getIntentValues turns
 * the receipt into a map with Jackson and adds one label/value row per entry, into either the
 * owner container or the general container. Sharing and printing both capture the scroll view's
 * content as a bitmap. Sharing saves it as a JPEG and sends it through a chooser, while printing
 * first connects to a paired printer picked from a context menu built from printerList.
 */
package www.paymonk.com.whitelabelaeps.BbpsLatestModule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import www.paymonk.com.whitelabelaeps.BbpsLatestModule.model.BbpsQuickPayModel;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.printerModule.AEMPrinter;
import www.paymonk.com.whitelabelaeps.printerModule.AEMScrybeDevice;
import www.paymonk.com.whitelabelaeps.printerModule.CardReader;
import www.paymonk.com.whitelabelaeps.printerModule.IAemCardScanner;
import www.paymonk.com.whitelabelaeps.printerModule.IAemScrybe;

public class BbpsTransactionDataActivity extends AppCompatActivity implements IAemCardScanner, IAemScrybe {

    private CardReader m_cardReader = null;
    /**
     * Stays null until a context-menu selection connects to a printer; onContextItemSelected
     * assigns it and prints with it in the same call.
     */
    private AEMPrinter m_AemPrinter = null;
    private AEMScrybeDevice m_AemScrybeDevice;
    /**
     * Refilled on every print tap and read by onCreateContextMenu to build one menu item per
     * printer name.
     */
    private ArrayList<String> printerList;
    private ImageView iv_close;
    private BbpsQuickPayModel.ReceiptMap receiptMap;
    private String creditData;
    private Bitmap imageBitmap;
    /**
     * Two row containers: rows whose key mentions an owner go to llDynami_owener, and all other
     * rows go to llDynamic.
     */
    private LinearLayout llDynamic, llDynami_owener;
    private ScrollView scrollView;


    /**
     * Must run after onCreate has bound llDynamic and llDynami_owener, since every row is added to
     * one of them. Does nothing when the intent has no "data" extra.
     */
    private void getIntentValues() {
        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("data") != null) {
                receiptMap = (BbpsQuickPayModel.ReceiptMap) getIntent().getSerializableExtra("data");
                ObjectMapper oMapper = new ObjectMapper();

                // object -> Map
                Map<String, Object> receipt = oMapper.convertValue(receiptMap, Map.class);

                for (Map.Entry<String, Object> entry : receipt.entrySet()) {
                    System.out.println("Data ------>" + entry.getKey());
                    LayoutInflater layoutInflater = this.getLayoutInflater();
                    // Inflated without a parent, so the layout params are set explicitly on the
                    // next line.
                    LinearLayout llRow = (LinearLayout) layoutInflater.inflate(R.layout.ecash_transaction_item, null);
                    llRow.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

                    TextView tvLabel = (TextView) llRow.findViewById(R.id.tvLabel);
                    TextView tvValue = (TextView) llRow.findViewById(R.id.tvValue);
                    View divider = (View) llRow.findViewById(R.id.divider);
                    View vDivider = (View) llRow.findViewById(R.id.vDivider);

                    // Rows with an empty key or a null or empty value are still added, but their
                    // label, value and both dividers are hidden. For example, key "billAmount"
                    // with value "250" shows the label "BILLAMOUNT" and the value "250".
                    if (entry.getKey() != null && !entry.getKey().equals("") && entry.getValue() != null && !entry.getValue().toString().equals("")) {
                        tvLabel.setText(entry.getKey().toUpperCase());
                        tvValue.setText(entry.getValue().toString());
                    } else {
                        divider.setVisibility(View.GONE);
                        vDivider.setVisibility(View.GONE);
                        tvLabel.setVisibility(View.GONE);
                        tvValue.setVisibility(View.GONE);
                    }

                    // The match ignores case, so a key such as "ownerName" goes to the owner
                    // container. Hidden rows are routed the same way.
                    if (entry.getKey().toLowerCase().contains("owner")) {
                        llDynami_owener.addView(llRow);
                    } else
                        llDynamic.addView(llRow);

                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbps_transaction_reciept);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        llDynamic = (LinearLayout) findViewById(R.id.llDynamic_bbpsRecipet);
        llDynami_owener = (LinearLayout) findViewById(R.id.llDynami_owener);
        scrollView = (ScrollView) findViewById(R.id.Scrollbbps);
        printerList = new ArrayList<>();
        creditData = new String();
        // One device object is created per activity and reused both to list paired printers and to
        // connect to the chosen one.
        m_AemScrybeDevice = new AEMScrybeDevice(BbpsTransactionDataActivity.this);
        ImageView imPrint = findViewById(R.id.iv_print);
        imPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is refreshed on each tap, and the menu opens only when at least one
                // paired printer is found; otherwise the tap does nothing visible.
                printerList = m_AemScrybeDevice.getPairedPrinterByName();
                if (getPrinterList(BbpsTransactionDataActivity.this).size() > 0)
                    openContextMenu(view);
            }
        });
        // Registration is what lets openContextMenu show the menu built in onCreateContextMenu.
        registerForContextMenu(imPrint);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ImShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the scroll view with its content child's full height and width, so the
                // capture can cover the whole receipt, not just the part on screen.
                Bitmap imageBitmap = CommonMethod.getScreenShotFullView(getScrollView(BbpsTransactionDataActivity.this), getScrollView(BbpsTransactionDataActivity.this).getChildAt(0).getHeight(), getScrollView(BbpsTransactionDataActivity.this).getChildAt(0).getWidth());
                // A null bitmap means the capture failed, and only a "failed" toast is shown.
                if (imageBitmap != null) {
                    File imageFile = CommonMethod.store(imageBitmap, "screenshot.jpg", CommonMethod.getMainDirectoryName(BbpsTransactionDataActivity.this));
                    shareActivityScreenshot(BbpsTransactionDataActivity.this, imageFile);
                } else {
                    Toast.makeText(BbpsTransactionDataActivity.this, "failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Called last so the row containers are already bound when rows are added.
        getIntentValues();

    }

    /**
     * Static accessors that expose private fields of the given instance; the listeners and menu
     * callbacks use them.
     */
    public static ArrayList getPrinterList(BbpsTransactionDataActivity bbpsTransactionDataActivity) {
        return bbpsTransactionDataActivity.printerList;
    }

    public static ArrayList setPrinterList(BbpsTransactionDataActivity bbpsTransactionDataActivity, ArrayList printerList) {
        bbpsTransactionDataActivity.printerList = printerList;

        return printerList;
    }

    public static AEMScrybeDevice getAemScrybeDevice(BbpsTransactionDataActivity bbpsTransactionDataActivity) {
        return bbpsTransactionDataActivity.m_AemScrybeDevice;
    }

    public static ScrollView getScrollView(BbpsTransactionDataActivity bbpsTransactionDataActivity) {
        return bbpsTransactionDataActivity.scrollView;
    }

    private void shareScreenshot(File image) {
        Uri imageUri;
        // From API 24 (N) on, a content URI from the "<package>.fileprovider" authority is used, and
        // a FileProvider must be declared for that authority. Below N, a plain file URI is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", image);
        } else {
            imageUri = Uri.fromFile(image);
        }
        // The image URI travels in EXTRA_STREAM with a fixed caption, and the chooser lets the
        // user pick the receiving app.
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "AEPS Transaction Reciept");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(shareIntent, "screenshot"));
    }

    public static void shareActivityScreenshot(BbpsTransactionDataActivity bbpsTransactionDataActivity, File image) {
        bbpsTransactionDataActivity.shareScreenshot(image);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle("Select Printer to connect");
        // Each printer name becomes an item sharing the view's id, so the selected printer is
        // identified by its title alone.
        for (int i = 0; i < printerList.size(); i++) {
            menu.add(0, view.getId(), 0, printerList.get(i));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);

        // The item title is the printer name that is passed to connectToPrinter.
        String name = item.getTitle().toString();
        try {
            m_AemScrybeDevice.connectToPrinter(name);
            m_cardReader = m_AemScrybeDevice.getCardReader(BbpsTransactionDataActivity.this);
            m_AemPrinter = m_AemScrybeDevice.getAemPrinter();
            Toast.makeText(BbpsTransactionDataActivity.this, "" + "Connected with " + name, Toast.LENGTH_SHORT).show();
            // After a successful connect, the same full-content capture used for sharing is
            // printed, followed by four line feeds. If the capture is null, only the line feeds
            // are sent.
            Bitmap pritBitmap = CommonMethod.getScreenShotFullView(BbpsTransactionDataActivity.getScrollView(this), BbpsTransactionDataActivity.getScrollView(this).getChildAt(0).getHeight(), BbpsTransactionDataActivity.getScrollView(this).getChildAt(0).getWidth());
            if (pritBitmap != null) {
                m_AemPrinter.printImage(pritBitmap);
            }
            m_AemPrinter.setLineFeed(4);

        } catch (IOException e) {
            // String.valueOf turns a null message into "null", so the contains checks below never
            // see a null. A "Device or resource busy" message, for example, produces "the device
            // is already connected".
            String errorMessage = String.valueOf(e.getMessage());
            String Message = "Unable to connect";
            if (errorMessage.contains("Service discovery failed")) {
                Message = "Not Connected\n" + name + " is unreachable or off otherwise it is connected with other device";
            } else if (errorMessage.contains("Device or resource busy")) {
                Message = "the device is already connected";
            }
            Toast.makeText(BbpsTransactionDataActivity.this, Message, Toast.LENGTH_SHORT).show();

        }


        // Always reports the selection as handled, whether or not the connection succeeded.
        return true;
    }


    /**
     * The scanner and device callbacks have empty bodies; they exist only to satisfy
     * IAemCardScanner and IAemScrybe.
     */
    @Override
    public void onScanMSR(final String data, CardReader.CARD_TRACK track) {

    }

    @Override
    public void onScanRFD(final String data) {

    }

    @Override
    public void onScanPacket(String scanPacket) {

    }


    @Override
    public void onScanDLCard(final String data) {

    }


    @Override
    public void onScanRCCard(final String data) {

    }


    @Override
    public void onDiscoveryComplete(ArrayList<String> discoveredPrinters) {

    }
}
