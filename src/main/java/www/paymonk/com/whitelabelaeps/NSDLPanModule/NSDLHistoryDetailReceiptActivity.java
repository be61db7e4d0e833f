/*
 * Shows one NSDL history record on a receipt screen and lets the user close it, share it as an
 * image, or print it. onCreate must call setContentView, getIntentData, initView and showData in
 * that order, because showData writes into the views found by initView, using the model that
 * getIntentData read. Sharing and printing both capture the scroll view's full content as a
 * bitmap. Printing takes two steps: the print icon refreshes printerList from paired printers and
 * opens a context menu, and the chosen item's title is the printer name used to connect and print.
 * The scanner and discovery callbacks do nothing.
 */
package www.paymonk.com.whitelabelaeps.NSDLPanModule;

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

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.printerModule.AEMPrinter;
import www.paymonk.com.whitelabelaeps.printerModule.AEMScrybeDevice;
import www.paymonk.com.whitelabelaeps.printerModule.CardReader;
import www.paymonk.com.whitelabelaeps.printerModule.IAemCardScanner;
import www.paymonk.com.whitelabelaeps.printerModule.IAemScrybe;

public class NSDLHistoryDetailReceiptActivity extends AppCompatActivity implements IAemScrybe, IAemCardScanner {

    private ScrollView scrollView;
    private TextView tvRefId,tvDate,tvAmount,tvStatus,tvOperatorName,tvDepositorNumber,tvRequestId,tvTdsAmount,tvGstAmount,tvCommisionAmount,tvVendorTxnId,tvOrderId;
    private ImageView iv_close,imShare;
    /**
     * Set from the launching intent and may be null, in which case showData leaves every field at
     * its layout default.
     */
    private NSDLHistoryModel cmsTransactionHistoryModel;
    /**
     * Names of paired printers. The print icon replaces this list on each tap, and
     * onCreateContextMenu builds one menu item per entry.
     */
    private ArrayList<String> printerList;
    private String creditData;

    private Bitmap imageBitmap;
    /**
     * Created once in initView and reused for every print attempt on this screen.
     */
    private AEMScrybeDevice m_AemScrybeDevice;
    /**
     * Both stay null until a printer is picked from the context menu and the connection succeeds.
     */
    private CardReader m_cardReader  = null;
    private AEMPrinter m_AemPrinter = null;

    /**
     * Reads the Serializable extra "data" that the history adapter puts on the row-tap intent. A
     * missing extra leaves the model null, and an extra of another type would throw
     * ClassCastException on the cast.
     */
    private void getIntentData() {
        if (getIntent()!=null)
        {
            cmsTransactionHistoryModel=(NSDLHistoryModel)getIntent().getSerializableExtra("data");
        }
    }

    /**
     * Must run after setContentView, since every findViewById here looks inside the inflated
     * receipt layout.
     */
    private void initView() {
        tvRefId=(TextView)findViewById(R.id.tvRefId);
        tvRequestId=(TextView)findViewById(R.id.tvRequestId);
        tvTdsAmount=(TextView)findViewById(R.id.tvTdsAmount);
        tvGstAmount=(TextView)findViewById(R.id.tvGstAmount);
        tvCommisionAmount=(TextView)findViewById(R.id.tvCommisionAmount);
        tvVendorTxnId=(TextView)findViewById(R.id.tvVendorTxnId);
        iv_close=(ImageView)findViewById(R.id.iv_close);
        scrollView = findViewById(R.id.Scrollbbps);
        imShare=(ImageView)findViewById(R.id.ImShare);
        tvDate=(TextView) findViewById(R.id.tvDate);
        tvAmount=(TextView) findViewById(R.id.tvAmount);
        tvStatus=(TextView) findViewById(R.id.tvStatus);
        tvOperatorName=(TextView) findViewById(R.id.tvOperatorName);
        tvDepositorNumber=(TextView) findViewById(R.id.tvDepositorNumber);
        tvOrderId=(TextView) findViewById(R.id.tvOrderId);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the height and width of the scroll view's first child rather than the
                // scroll view's own size, so the capture covers content that is scrolled out of
                // view.
                Bitmap bitmap = CommonMethod.getScreenShotFullView(scrollView,
                        getScrollView(NSDLHistoryDetailReceiptActivity.this).getChildAt(0).getHeight(),
                        getScrollView(NSDLHistoryDetailReceiptActivity.this).getChildAt(0).getWidth());
                if (bitmap != null) {
                    // The bitmap is saved as screenshot.jpg in the directory from
                    // CommonMethod.getMainDirectoryName, and that file is what gets shared.
                    File imagePath = CommonMethod.store(bitmap, "screenshot.jpg", CommonMethod.getMainDirectoryName(NSDLHistoryDetailReceiptActivity.this));

                    shareScreenshotFor(NSDLHistoryDetailReceiptActivity.this,imagePath);

                } else {
                    Toast.makeText(NSDLHistoryDetailReceiptActivity.this, "failed", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Starts empty so that a context menu built before any refresh still has a non-null list
        // to loop over.
        printerList = new ArrayList<>();
        creditData = new String();
        m_AemScrybeDevice = new AEMScrybeDevice(NSDLHistoryDetailReceiptActivity.this);
        ImageView printerButton = (ImageView) findViewById(R.id.iv_print);

        printerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The list is reloaded on every tap, so printers paired since the last tap show
                // up. When no printer is paired the size check fails, no menu opens, and the tap
                // does nothing visible.
                setPrinterList(NSDLHistoryDetailReceiptActivity.this, getAemScrybeDevice(NSDLHistoryDetailReceiptActivity.this).getPairedPrinterByName());
                if (getPrinterList(NSDLHistoryDetailReceiptActivity.this).size() > 0)
                    openContextMenu(view);
            }
        });

        // Without this registration, openContextMenu on the print icon would not call
        // onCreateContextMenu.
        registerForContextMenu(printerButton);
    }

    /**
     * Static accessors like these let the anonymous click listeners reach the activity's fields
     * through an explicit activity argument.
     */
    public static ScrollView getScrollView(NSDLHistoryDetailReceiptActivity activity) {
        return activity.scrollView;
    }

    public static void shareScreenshotFor(NSDLHistoryDetailReceiptActivity activity,File imagePath) {
        activity.shareScreenshot(imagePath);
    }

    public static ArrayList getPrinterList(NSDLHistoryDetailReceiptActivity activity) {
        return activity.printerList;
    }

    /**
     * Returns the same list it stores, so a caller can chain on it.
     */
    public static ArrayList setPrinterList(NSDLHistoryDetailReceiptActivity activity, ArrayList printerList) {
        activity.printerList = printerList;
        return printerList;
    }
    private void shareScreenshot(File imagePath) {
        //using file provider so we can send image to other app
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                    getApplicationContext(),
                    getPackageName() + ".fileprovider", imagePath);
        } else {
            uri = Uri.fromFile(imagePath);
        }

        Intent shareMedia = new Intent();
        shareMedia.setAction(Intent.ACTION_SEND);
        shareMedia.setType("image/*");
        shareMedia.putExtra(Intent.EXTRA_SUBJECT, "");
        shareMedia.putExtra(Intent.EXTRA_TEXT, "E-Cash transaction Reciept");
        shareMedia.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser always asks the user which app should receive the image, instead of using a
        // default.
        startActivity(Intent.createChooser(shareMedia, "screenshot"));
    }
    /**
     * Each field shows "--" when its model value is an empty string. The checks call equals on the
     * value itself, so every model field is expected to be non-null.
     */
    private void showData() {
        if (cmsTransactionHistoryModel!=null)
        {
            if (!cmsTransactionHistoryModel.getTdsamount().equals(""))
            {
                tvTdsAmount.setText(cmsTransactionHistoryModel.getTdsamount());
            }
            else
            {
                tvTdsAmount.setText("--");
            }
            if (!cmsTransactionHistoryModel.getGstAmt().equals(""))
            {
                tvGstAmount.setText(cmsTransactionHistoryModel.getGstAmt());
            }
            else
            {
                tvGstAmount.setText("--");
            }
            if (!cmsTransactionHistoryModel.getRequestId().equals(""))
            {
                tvRequestId.setText(cmsTransactionHistoryModel.getRequestId());
            }
            else
            {
                tvRequestId.setText("--");
            }
            if (!cmsTransactionHistoryModel.getCommissionAmt().equals(""))
            {
                tvCommisionAmount.setText(cmsTransactionHistoryModel.getCommissionAmt());
            }
            else
            {
                tvCommisionAmount.setText("--");
            }
            if (!cmsTransactionHistoryModel.getOrderAmount().equals(""))
            {
                // Prefixes the Indian rupee sign, so an orderAmount of "1500" shows as ₹1500.
                tvAmount.setText("\u20B9"+cmsTransactionHistoryModel.getOrderAmount());
            }
            else
            {
                tvAmount.setText("--");
            }
            if (!cmsTransactionHistoryModel.getUpdatedDate().equals(""))
            {
                // updatedDate holds epoch milliseconds as text and is formatted in the device's
                // default time zone and locale. For example, "0" in UTC shows as Jan 01,1970 12:00
                // AM. Text that is not a number makes Long.parseLong throw NumberFormatException.
                DateFormat simple = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(Long.parseLong(cmsTransactionHistoryModel.getUpdatedDate()));
                tvDate.setText(simple.format(cal.getTime()));

            }
            else
            {
                tvDate.setText("--");
            }
            if (!cmsTransactionHistoryModel.getOrderId().equals(""))
            {
                tvOrderId.setText(cmsTransactionHistoryModel.getOrderId());
            }
            else
            {
                tvOrderId.setText("--");
            }
             if (!cmsTransactionHistoryModel.getClintRefId().equals(""))
            {
                tvRefId.setText(cmsTransactionHistoryModel.getClintRefId());
            }
            else
            {
                tvRefId.setText("--");
            }
            if (!cmsTransactionHistoryModel.getOrderStatus().equals(""))
            {
                tvStatus.setText(cmsTransactionHistoryModel.getOrderStatus());
            }
            else
            {
                tvStatus.setText("--");
            }
            // This second pass over the status only adds colour, because the text was already set
            // just above. FAILURE is red, PENDING and INITIATED use the pending colour, and
            // SUCCESS is green.
            if (!cmsTransactionHistoryModel.getOrderStatus().equals(""))
            {
                if (cmsTransactionHistoryModel.getOrderStatus().equals("FAILURE"))
                {

                        tvStatus.setTextColor(getResources().getColor(R.color.red));
                        tvStatus.setText(cmsTransactionHistoryModel.getOrderStatus());

                }
                else if (cmsTransactionHistoryModel.getOrderStatus().equals("PENDING")||
                        cmsTransactionHistoryModel.getOrderStatus().equals("INITIATED"))
                {

                        tvStatus.setTextColor(getResources().getColor(R.color.pending));
                        tvStatus.setText(cmsTransactionHistoryModel.getOrderStatus());

                }
                else if (cmsTransactionHistoryModel.getOrderStatus().equals("SUCCESS"))
                {

                        tvStatus.setTextColor(getResources().getColor(R.color.green));
                        tvStatus.setText(cmsTransactionHistoryModel.getOrderStatus());

                }
                else
                {
                    // Any other status keeps the text set earlier in the layout's default colour.
                    // This is the last step, so returning here skips no other field.
                    return;
                }
            }
            else
            {
                tvStatus.setText("--");
            }

        }
    }

    public static AEMScrybeDevice getAemScrybeDevice(NSDLHistoryDetailReceiptActivity activity) {
        return activity.m_AemScrybeDevice;
    }

    /**
     * Left empty because the printer list comes from already-paired devices, not from a discovery
     * scan.
     */
    @Override
    public void onDiscoveryComplete(ArrayList<String> arrayList) {

    }

    /**
     * Every item reuses the clicked view's id, so only the title, which is the printer name, tells
     * the items apart in onContextItemSelected.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Select Printer to connect");
        for (int i = 0; i < printerList.size(); i++) {
            menu.add(0, v.getId(), 0, printerList.get(i));
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);
        String strPrinterName = item.getTitle().toString();
        try {
            // Throws IOException when the connection fails. The reader and printer fields are
            // assigned only if it succeeds, and the catch below turns the failure into a message.
            m_AemScrybeDevice.connectToPrinter(strPrinterName);

            m_cardReader = m_AemScrybeDevice.getCardReader(NSDLHistoryDetailReceiptActivity.this);
            m_AemPrinter = m_AemScrybeDevice.getAemPrinter();
            Toast.makeText(NSDLHistoryDetailReceiptActivity.this, "Connected with " + strPrinterName, Toast.LENGTH_SHORT).show();


            // Prints the same full-content capture that sharing uses. A null bitmap is skipped,
            // but the line feed is still sent.
            Bitmap bitmap= CommonMethod.getScreenShotFullView(scrollView,
                    scrollView.getChildAt(0).getHeight(),
                    scrollView.getChildAt(0).getWidth());
            if (bitmap != null) {
                m_AemPrinter.printImage(bitmap);
            }

            m_AemPrinter.setLineFeed(4);


        } catch (IOException e) {
            String msg;
            // String.valueOf turns a null exception message into the text "null", so the contains
            // checks still run and fall through to "Unable to connect".
            if (String.valueOf(e.getMessage()).contains("Service discovery failed"))
                msg = "Not Connected\n" + strPrinterName + " is unreachable or off otherwise it is connected with other device";
            else if (String.valueOf(e.getMessage()).contains("Device or resource busy"))
                msg = "the device is already connected";
            else
                msg = "Unable to connect";

            Toast.makeText(NSDLHistoryDetailReceiptActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
        // Returns true on both success and failure, so the selection always counts as handled.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nsdlhistory_detail_receipt);
        getIntentData();
        initView();
        showData();
    }

    /**
     * This callback and the four scanner callbacks after it are required by IAemCardScanner, and
     * each one ignores its input.
     */
    @Override
    public void onScanPacket(String data) {

    }

    @Override
    public void onScanMSR(String track, CardReader.CARD_TRACK cardTrack) {

    }

    @Override
    public void onScanRFD(String track) {

    }

    @Override
    public void onScanRCCard(String rcCardType) {

    }

    @Override
    public void onScanDLCard(String track) {

    }
}
