/*
 * Shows the details of one e-cash transaction and lets the user share or print them as a receipt
 * image. onCreate inflates the layout, reads the transaction model from the launching Intent's
 * "data" extra, wires the views and click listeners, then fills each text field, writing "--" for
 * empty values. Sharing and printing both capture the scroll view as a bitmap sized by its first
 * child. Sharing stores that bitmap as a jpg and offers it through a send chooser. Printing lists
 * paired printer names in a context menu; picking one connects to that printer and prints the
 * bitmap.
 */
package www.paymonk.com.whitelabelaeps.eCashModule;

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
import www.paymonk.com.whitelabelaeps.eCashModule.model.EcashTransactionHistoryModel;
import www.paymonk.com.whitelabelaeps.printerModule.AEMPrinter;
import www.paymonk.com.whitelabelaeps.printerModule.AEMScrybeDevice;
import www.paymonk.com.whitelabelaeps.printerModule.CardReader;
import www.paymonk.com.whitelabelaeps.printerModule.IAemCardScanner;
import www.paymonk.com.whitelabelaeps.printerModule.IAemScrybe;

/**
 * The activity itself is passed to the AEMScrybeDevice constructor and to getCardReader, and it
 * implements the scanner and discovery callbacks, which all do nothing here.
 */
public class EcashHistoryDetailReceiptActivity extends AppCompatActivity implements IAemScrybe, IAemCardScanner {
    /**
     * Stays null when the Intent has no "data" extra, and showData then leaves every field at its
     * layout default.
     */
    private EcashTransactionHistoryModel cmsTransactionHistoryModel;
    private ScrollView scrollView;
    private ImageView imShare, iv_close;
    private TextView tvDate, tvAmount, tvStatus, tvOperatorName, tvDepositorNumber, tvOrderId, tvTdsAmount, tvGstAmount, tvRequestId, tvCommisionAmount, tvVendorTxnId;
    private Bitmap imageBitmap;
    private AEMScrybeDevice m_AemScrybeDevice;
    /**
     * Replaced with the paired-printer names on each print tap, and read when the context menu is
     * built.
     */
    private ArrayList<String> printerList;
    private String creditData;
    /**
     * The card reader and printer are set only after connectToPrinter returns without throwing in
     * onContextItemSelected.
     */
    private CardReader m_cardReader = null;
    private AEMPrinter m_AemPrinter = null;

    /**
     * The cast assumes the "data" extra is an EcashTransactionHistoryModel; a missing extra yields
     * null rather than an exception.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            cmsTransactionHistoryModel = (EcashTransactionHistoryModel) getIntent().getSerializableExtra("data");
        }
    }

    private void initView() {
        tvRequestId = findViewById(R.id.tvRequestId);
        tvTdsAmount = findViewById(R.id.tvTdsAmount);
        tvGstAmount = findViewById(R.id.tvGstAmount);
        tvCommisionAmount = findViewById(R.id.tvCommisionAmount);
        tvVendorTxnId = findViewById(R.id.tvVendorTxnId);
        iv_close = findViewById(R.id.iv_close);
        scrollView = findViewById(R.id.Scrollbbps);
        imShare = findViewById(R.id.ImShare);
        tvDate = findViewById(R.id.tvDate);
        tvAmount = findViewById(R.id.tvAmount);
        tvStatus = findViewById(R.id.tvStatus);
        tvOperatorName = findViewById(R.id.tvOperatorName);
        tvDepositorNumber = findViewById(R.id.tvDepositorNumber);
        tvOrderId = findViewById(R.id.tvOrderId);

        iv_close.setOnClickListener(view -> finish());
        imShare.setOnClickListener(view -> {
            // The bitmap takes the full height and width of the scroll view's first child, not
            // just the visible area, so the layout must give Scrollbbps a child.
            Bitmap saveImages = CommonMethod.getScreenShotFullView(getScrollView(EcashHistoryDetailReceiptActivity.this), getScrollView(EcashHistoryDetailReceiptActivity.this).getChildAt(0).getHeight(), getScrollView(EcashHistoryDetailReceiptActivity.this).getChildAt(0).getWidth());
            if (saveImages != null) {
                // The file name is the same on every share, so each share writes to the same name
                // in the directory that CommonMethod chooses.
                File imagePath = CommonMethod.store(saveImages, "screenshot" + ".jpg", CommonMethod.getMainDirectoryName(EcashHistoryDetailReceiptActivity.this));

                shareScreenshotFrom(EcashHistoryDetailReceiptActivity.this, imagePath);
            } else {
                // Only a null capture reaches this branch; errors while storing or sharing are not
                // handled here.
                Toast.makeText(this, "failed", Toast.LENGTH_SHORT).show();
            }
        });

        printerList = new ArrayList<>();
        creditData = new String();
        // One device object per activity, so later taps and menu choices reuse the same connection
        // holder.
        m_AemScrybeDevice = new AEMScrybeDevice(this);
        ImageView btnPrint = findViewById(R.id.iv_print);
        btnPrint.setOnClickListener(v -> {
            // Reloads the paired printer names on every tap so newly paired printers appear, and
            // opens the menu only when at least one is found.
            setPrinterList(this, getAemScrybeDevice(this).getPairedPrinterByName());
            if (getPrinterList(this).size() > 0) {
                openContextMenu(v);
            }
        });
        // Registration is what lets openContextMenu above show a menu for this button.
        registerForContextMenu(btnPrint);
    }

    /**
     * These static helpers take the activity as an argument and read or replace its private
     * fields.
     */
    public static ScrollView getScrollView(EcashHistoryDetailReceiptActivity activity) {
        return activity.scrollView;
    }

    public static void shareScreenshotFrom(EcashHistoryDetailReceiptActivity activity, File imagePath) {
        activity.shareScreenshot(imagePath);
    }

    public static ArrayList getPrinterList(EcashHistoryDetailReceiptActivity activity) {
        return activity.printerList;
    }

    public static ArrayList setPrinterList(EcashHistoryDetailReceiptActivity activity, ArrayList printerList) {
        activity.printerList = printerList;
        return printerList;
    }

    private void shareScreenshot(File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "E-Cash transaction Reciept");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser lets the user pick the receiving app each time, even if a default exists.
        startActivity(Intent.createChooser(intent, "screenshot"));
    }

    /**
     * Each getter must return a non-null string, since equals is called on it; an empty string
     * shows "--" in place of the value.
     */
    private void showData() {
        if (cmsTransactionHistoryModel != null) {
            if (!cmsTransactionHistoryModel.getTdsAmt().equals("")) {
                tvTdsAmount.setText(cmsTransactionHistoryModel.getTdsAmt());
            } else {
                tvTdsAmount.setText("--");
            }
            if (!cmsTransactionHistoryModel.getGstAmt().equals("")) {
                tvGstAmount.setText(cmsTransactionHistoryModel.getGstAmt());
            } else {
                tvGstAmount.setText("--");
            }
            if (!cmsTransactionHistoryModel.getRequestId().equals("")) {
                tvRequestId.setText(cmsTransactionHistoryModel.getRequestId());
            } else {
                tvRequestId.setText("--");
            }
            if (!cmsTransactionHistoryModel.getCommissionAmt().equals("")) {
                tvCommisionAmount.setText(cmsTransactionHistoryModel.getCommissionAmt());
            } else {
                tvCommisionAmount.setText("--");
            }
            if (!cmsTransactionHistoryModel.getPaymentamount().equals("")) {
                // Only the amount gets the rupee prefix; the tax and commission fields are shown
                // as given.
                tvAmount.setText("₹" + cmsTransactionHistoryModel.getPaymentamount());
            } else {
                tvAmount.setText("--");
            }
            if (!cmsTransactionHistoryModel.getDate().equals("")) {
                // The date is stored as epoch milliseconds in a string; a non-numeric value makes
                // parseLong throw NumberFormatException, and the result is formatted in the
                // device's default time zone.
                DateFormat sdf = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
                long milliSeconds = Long.parseLong(cmsTransactionHistoryModel.getDate());
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(milliSeconds);
                tvDate.setText(sdf.format(calendar.getTime()));
            } else {
                tvDate.setText("--");
            }
            if (!cmsTransactionHistoryModel.getOrderId().equals("")) {
                tvOrderId.setText(cmsTransactionHistoryModel.getOrderId());
            } else {
                tvOrderId.setText("--");
            }
            if (!cmsTransactionHistoryModel.getOperatorName().equals("")) {
                tvOperatorName.setText(cmsTransactionHistoryModel.getOperatorName());
            } else {
                tvOperatorName.setText("--");
            }
            if (!cmsTransactionHistoryModel.getDepositorNumber().equals("")) {
                tvDepositorNumber.setText(cmsTransactionHistoryModel.getDepositorNumber());
            } else {
                tvDepositorNumber.setText("--");
            }
            if (!cmsTransactionHistoryModel.getVendortTxnId().equals("")) {
                tvVendorTxnId.setText(cmsTransactionHistoryModel.getVendortTxnId());
            } else {
                tvVendorTxnId.setText("--");
            }
            // The status text is set here and again below; the second block exists to choose its
            // colour.
            if (!cmsTransactionHistoryModel.getOrderstatus().equals("")) {
                tvStatus.setText(cmsTransactionHistoryModel.getOrderstatus());
            } else {
                tvStatus.setText("--");
            }
            if (!cmsTransactionHistoryModel.getOrderstatus().equals("")) {
                if (cmsTransactionHistoryModel.getOrderstatus().equals("FAILURE")) {
                    tvStatus.setTextColor(getResources().getColor(R.color.red));
                } else if (cmsTransactionHistoryModel.getOrderstatus().equals("PENDING") || cmsTransactionHistoryModel.getOrderstatus().equals("INITIATED")) {
                    tvStatus.setTextColor(getResources().getColor(R.color.pending));
                } else if (cmsTransactionHistoryModel.getOrderstatus().equals("SUCCESS")) {
                    tvStatus.setTextColor(getResources().getColor(R.color.green));
                } else {
                    // An unlisted status such as "REFUNDED" returns early and keeps the default
                    // colour, but its text was already set above, so it still shows.
                    return;
                }
                tvStatus.setText(cmsTransactionHistoryModel.getOrderstatus());
            } else {
                tvStatus.setText("--");
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecash_history_detail_receipt);
        getIntentData();
        initView();
        showData();
    }

    /**
     * Every item shares the print button's id, so onContextItemSelected tells printers apart only
     * by the item title.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle("Select Printer to connect");
        for (int i = 0; i < printerList.size(); i++) {
            menu.add(0, v.getId(), 0, printerList.get(i));
        }
    }

    public static AEMScrybeDevice getAemScrybeDevice(EcashHistoryDetailReceiptActivity activity) {
        return activity.m_AemScrybeDevice;
    }

    /**
     * Connect, fetch the card reader and printer, capture the receipt, print it and feed paper;
     * any IOException on the way is turned into a short message instead.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);
        String name = item.getTitle().toString();
        try {
            m_AemScrybeDevice.connectToPrinter(name);
            m_cardReader = m_AemScrybeDevice.getCardReader(this);
            m_AemPrinter = m_AemScrybeDevice.getAemPrinter();
            Toast.makeText(this, "Connected with " + name, Toast.LENGTH_SHORT).show();
            // Same capture as the share path, so the printout matches the shared image.
            Bitmap bitmap = CommonMethod.getScreenShotFullView(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
            if (bitmap != null) {
                m_AemPrinter.printImage(bitmap);
            }
            // Four line feeds are sent even when no bitmap was printed.
            m_AemPrinter.setLineFeed(4);
        } catch (IOException e) {
            String msg = "Unable to connect";
            // String.valueOf turns a null message into "null", so contains never throws; the known
            // messages map to clearer text and all others fall back to "Unable to connect".
            if (String.valueOf(e.getMessage()).contains("Service discovery failed")) {
                msg = "Not Connected\n" + name + " is unreachable or off otherwise it is " +
                        "connected with other device";
            } else if (String.valueOf(e.getMessage()).contains("Device or resource busy")) {
                msg = "the device is already connected";
            } else {
                msg = "Unable to connect";
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        // Returns true on both success and failure, marking the menu choice as handled.
        return true;
    }

    /**
     * The card-scanning and discovery callbacks below are required by the interfaces but nothing
     * in this screen uses their results.
     */
    @Override
    public void onScanMSR(String s, CardReader.CARD_TRACK card_track) {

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
}
