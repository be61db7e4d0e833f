/*
 * Shows the receipt for one credit link history entry and lets the user share or print it.
 * onCreate runs three steps in a fixed order: read the record from the Intent, bind the views and
 * listeners, then fill the views. The share button captures the whole scroll content as a bitmap,
 * saves it and hands it to a share chooser. The print button lists paired printers in a context
 * menu. Choosing a printer connects to it and prints that same screenshot.
 */
package www.paymonk.com.whitelabelaeps.creditLinks;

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

public class CreditLinkHistoryRecieptActivity extends AppCompatActivity  implements IAemScrybe, IAemCardScanner {

    private String creditData;
    /**
     * Both stay null until a printer is picked in the context menu; they are reassigned on every
     * pick.
     */
    private CardReader m_cardReader = null;
    private AEMPrinter m_AemPrinter = null;
    private AEMScrybeDevice m_AemScrybeDevice;
    private ImageView imShare;
    private Bitmap imageBitmap;
    private ImageView iv_close;
    private ScrollView scrollView;
    private TextView tvDate, tvOrderId, tvStatus, tvMobile, tvLender, tvKnockOutLender, tvCreditValue, tvCreditDate;
    /**
     * Refilled on each print tap and then read by onCreateContextMenu, so the menu always reflects
     * the latest paired list.
     */
    private ArrayList<String> printerList;

    private CreditLinkModel cmsTransactionHistoryModel;

    /**
     * If the Intent lacks a "data" extra, the model stays null and showData leaves every view as
     * the layout defines it.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            cmsTransactionHistoryModel = (CreditLinkModel) getIntent().getSerializableExtra("data");
        }
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     */
    private void initView() {
        imShare = findViewById(R.id.ImShare);
        iv_close = findViewById(R.id.iv_close);
        scrollView = findViewById(R.id.Scrollbbps);
        tvKnockOutLender = findViewById(R.id.tvKnockOutLender);
        tvLender = findViewById(R.id.tvLender);
        tvCreditValue = findViewById(R.id.tvCreditValue);
        tvStatus = findViewById(R.id.tvStatus);
        tvCreditDate = findViewById(R.id.tvCreditDate);
        tvDate = findViewById(R.id.tvDate);
        tvOrderId = findViewById(R.id.tvOrderId);
        tvMobile = findViewById(R.id.tvMobile);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Passing the first child's full height and width captures the entire scrolled
                // content, not just the visible part; this assumes the ScrollView has a child.
                Bitmap screenShotBitmap = CommonMethod.getScreenShotFullView(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
                if (screenShotBitmap != null) {
                    // The same file name is used on every share, inside the directory CommonMethod
                    // picks for this context.
                    File screenshot = CommonMethod.store(screenShotBitmap, "screenshot.jpg", CommonMethod.getMainDirectoryName(CreditLinkHistoryRecieptActivity.this));
                    shareScreenshot(screenshot);
                } else Toast.makeText(CreditLinkHistoryRecieptActivity.this, "failed", Toast.LENGTH_SHORT).show();
            }
        });


        printerList = new ArrayList<>();
        creditData = new String();

        // One device object is created per screen and reused by both the print tap and the printer
        // connection.
        m_AemScrybeDevice = new AEMScrybeDevice(CreditLinkHistoryRecieptActivity.this);
        ImageView printButton = (ImageView) findViewById(R.id.iv_print);
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu opens only when at least one paired printer is found; with none, the
                // tap does nothing.
                printerList = m_AemScrybeDevice.getPairedPrinterByName();
                if (printerList.size() > 0) {
                    openContextMenu(view);
                }
            }
        });
        // Registration is what lets openContextMenu on this button reach onCreateContextMenu.
        registerForContextMenu(printButton);

    }

    /**
     * Builds a content URI on Android 7.0 and later and a file URI on older versions, then sends
     * the image through a chooser.
     */
    private void shareScreenshot(File imageFile) {
        Uri uri = null;
        // From Android 7.0 on, file:// URIs may not be shared with other apps
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority, package name plus ".fileprovider", must match a FileProvider declared
            // in the app manifest, or getUriForFile throws.
            uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", imageFile);

        } else {
            uri = Uri.fromFile(imageFile);

        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "E-Cash transaction Reciept");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "screenshot"));
    }

    /**
     * A null or empty value shows "--" for every field. Dates are parsed as epoch milliseconds,
     * and status also picks a text colour.
     */
    private void showData() {
        if (cmsTransactionHistoryModel != null) {
            if (cmsTransactionHistoryModel.getCustomerMobileNo() != null && !cmsTransactionHistoryModel.getCustomerMobileNo().equals(""))
                tvMobile.setText(cmsTransactionHistoryModel.getCustomerMobileNo());
            else tvMobile.setText("--");
            if (cmsTransactionHistoryModel.getLenderSelected() != null && !cmsTransactionHistoryModel.getLenderSelected().equals(""))
                tvLender.setText(cmsTransactionHistoryModel.getLenderSelected());
            else tvLender.setText("--");
            if (cmsTransactionHistoryModel.getKnockoutLender() != null && !cmsTransactionHistoryModel.getKnockoutLender().equals(""))
                tvKnockOutLender.setText(cmsTransactionHistoryModel.getKnockoutLender());
            else tvKnockOutLender.setText("--");
            // The stored value has no currency sign, so the rupee sign is prepended here.
            if (cmsTransactionHistoryModel.getDisbursedValue() != null && !cmsTransactionHistoryModel.getDisbursedValue().equals(""))
                tvCreditValue.setText("₹" + cmsTransactionHistoryModel.getDisbursedValue());
            else tvCreditValue.setText("--");

            // The string must be whole epoch milliseconds; a non-numeric value makes
            // Long.parseLong throw NumberFormatException, and nothing on this path catches it.
            if (cmsTransactionHistoryModel.getApplicationDate() != null && !cmsTransactionHistoryModel.getApplicationDate().equals("")) {
                // The pattern gives a short month name, day, a comma with no space before the
                // year, then 12-hour time with an AM/PM marker, in the device's default time zone.
                DateFormat simple = new SimpleDateFormat("MMM dd,yyyy hh:mm a");

                long timestamp = Long.parseLong(cmsTransactionHistoryModel.getApplicationDate());
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(timestamp);

                tvDate.setText(simple.format(cal.getTime()));


            } else tvDate.setText("--");
            if (cmsTransactionHistoryModel.getOrderId() != null && !cmsTransactionHistoryModel.getOrderId().equals(""))
                tvOrderId.setText(cmsTransactionHistoryModel.getOrderId());
            else tvOrderId.setText("--");
            if (cmsTransactionHistoryModel.getDisbursedDate() != null && !cmsTransactionHistoryModel.getDisbursedDate().equals("")) {
                DateFormat simple = new SimpleDateFormat("MMM dd,yyyy hh:mm a");

                long timestamp = Long.parseLong(cmsTransactionHistoryModel.getDisbursedDate());
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(timestamp);

                tvCreditDate.setText(simple.format(cal.getTime()));

            } else tvCreditDate.setText("--");
            // FAILURE is red, PENDING or INITIATED use the pending colour, and SUCCESS is green.
            // Any other non-empty value returns early and leaves tvStatus as laid out. Status is
            // handled last, so this return skips nothing else; moving the block earlier would
            // leave later fields unfilled.
            if (cmsTransactionHistoryModel.getStatus() != null && !cmsTransactionHistoryModel.getStatus().equals("")) {
                if (cmsTransactionHistoryModel.getStatus().equals("FAILURE"))
                    tvStatus.setTextColor(getResources().getColor(R.color.red));
                else if (cmsTransactionHistoryModel.getStatus().equals("PENDING")
                        || cmsTransactionHistoryModel.getStatus().equals("INITIATED"))
                    tvStatus.setTextColor(getResources().getColor(R.color.pending));
                else if (cmsTransactionHistoryModel.getStatus().equals("SUCCESS"))
                    tvStatus.setTextColor(getResources().getColor(R.color.green));
                else return;
                tvStatus.setText(cmsTransactionHistoryModel.getStatus());
            } else tvStatus.setText("--");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_links_history_reciept);
        getIntentData();
        initView();
        showData();
    }

    /**
     * Each printer becomes one item titled with its name and given the clicked view's id;
     * onContextItemSelected reads that title back.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Select Printer to connect");
        for (int i = 0; i < printerList.size(); i++) {
            menu.add(Menu.NONE, v.getId(), Menu.NONE, printerList.get(i));
        }
    }

    /**
     * Each selection opens a new connection. The card reader is obtained with this activity as its
     * callback. The printer then receives the screenshot and four line feeds.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);
        String printerName = item.getTitle().toString();
        try {
            m_AemScrybeDevice.connectToPrinter(printerName);
            m_cardReader = m_AemScrybeDevice.getCardReader(this);
            m_AemPrinter = m_AemScrybeDevice.getAemPrinter();

            Toast.makeText(this, "Connected with " + printerName, Toast.LENGTH_SHORT).show();
            final Bitmap bitmap = CommonMethod.getScreenShotFullView(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
            if (bitmap != null) {
                m_AemPrinter.printImage(bitmap);

            }
            // The line feed runs even when no bitmap was captured.
            m_AemPrinter.setLineFeed(4);

        } catch (IOException e) {
            String msg;
            if (String.valueOf(e.getMessage()).contains("Service discovery failed")) {
                msg = "Not Connected\n" +
                        printerName + " is unreachable or off otherwise it is connected with other device";
            } else if (String.valueOf(e.getMessage()).contains("Device or resource busy")) {
                msg = "the device is already connected";
            } else {
                msg = "Unable to connect";
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }

        // Returns true on both success and failure, which marks the menu selection as handled.
        return true;
    }

    /**
     * These callbacks exist only to satisfy IAemScrybe and IAemCardScanner; discovery and scan
     * results are ignored on this screen.
     */
    @Override
    public void onDiscoveryComplete(ArrayList<String> pairedDeviceList) {

    }

    @Override
    public void onScanRFD(String s) {

    }

    @Override
    public void onScanMSR(String s, CardReader.CARD_TRACK card_track) {

    }

    @Override
    public void onScanDLCard(String drivingLicenceCard) {

    }

    @Override
    public void onScanRCCard(String registrationCard) {

    }

    @Override
    public void onScanPacket(String s) {

    }
}
