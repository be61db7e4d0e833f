/*
 * Shows a transfer receipt built from the JSON string in the "payload" intent extra, and lets the
 * user share it as an image or print it on a printer reported by the AEMScrybeDevice. onCreate
 * calls initView first, so every view field exists, and then getIntentData, which fills those
 * views and adds one row per transaction. Sharing and printing both render the first child of
 * receiptScroll to a bitmap through CommonMethod.getScreenShotFullView. Printing is a three-step
 * chain: the print icon's click refreshes printerList, onCreateContextMenu turns that list into
 * menu items, and onContextItemSelected connects to the chosen name and prints.
 */
package www.paymonk.com.whitelabelaeps.dmtModuleV2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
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
 * The activity is the listener passed to AEMScrybeDevice and getCardReader; only the context-menu
 * flow acts on the device, and the scanner callbacks below ignore their data.
 */
public class DMTRecietActivity extends AppCompatActivity implements IAemScrybe, IAemCardScanner {
    /**
     * Stays null when the extra is missing or is not valid JSON, because the constructor throws
     * before the assignment.
     */
    public JSONObject payloadJson;
    /**
     * Keys absent from the payload leave these views showing whatever text the layout gives them.
     */
    public TextView ownerName, ownerMobile, senderName, senderMobile, beneficiaryName, bankName, accountNumber,
            ifscCode, transactionMode, transactionDate, orderId, remark, ownerId;
    /**
     * Receives one inflated dmt_transion_item row for each entry of transactionDetails.
     */
    public LinearLayout transactionContainer;
    /**
     * Its first child is what gets rendered, so anything placed inside the scroll view appears in
     * both the shared and the printed image.
     */
    public ScrollView receiptScroll;
    public ImageView shareImage;

    /**
     * Both are set only after a successful connectToPrinter and are replaced each time a printer
     * is chosen.
     */
    private CardReader m_cardReader = null;
    private AEMPrinter m_AemPrinter = null;
    /**
     * Holds the printer names the context menu lists; it is replaced on every tap of the print
     * icon.
     */
    private ArrayList<String> printerList;
    private AEMScrybeDevice m_AemScrybeDevice;
    private Bitmap imageBitmap;
    private String creditData;

    /**
     * The scanner and discovery callbacks have empty bodies, so any data they deliver is dropped.
     */
    @Override
    public void onScanDLCard(String dlData) {

    }

    @Override
    public void onScanRCCard(String rcData) {

    }

    @Override
    public void onScanPacket(String scanData) {

    }

    @Override
    public void onScanMSR(String msr, CardReader.CARD_TRACK cardTrack) {

    }

    @Override
    public void onScanRFD(String rfd) {

    }

    /**
     * Discovery results are not used; the menu is built from the list fetched in the print icon's
     * click handler instead.
     */
    @Override
    public void onDiscoveryComplete(ArrayList<String> printers) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before getIntentData, since getIntentData writes to fields that are
        // null until findViewById assigns them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmtreciet);
        initView();
        getIntentData();
    }

    private void getIntentData() {
        // Without the extra, nothing is filled and every view keeps its layout text.
        if (getIntent().getStringExtra("payload") != null) {
            String payload = getIntent().getStringExtra("payload");
            try {
                // One outer catch covers all sections, so a type mismatch stops the rest: if
                // "ownerDetails" is not an object, getJSONObject throws and the sender,
                // beneficiary and transaction sections are all skipped.
                payloadJson = new JSONObject(payload);

                // set owner details
                if (payloadJson.has("ownerDetails")) {
                    JSONObject ownerDetails = payloadJson.getJSONObject("ownerDetails");
                    Log.d("ownerReceipt", ownerDetails.toString());
                    if (ownerDetails != null) {
                        if (ownerDetails.has("name"))
                            ownerName.setText(ownerDetails.getString("name"));
                        if (ownerDetails.has("mobileNumber"))
                            ownerMobile.setText(ownerDetails.getString("mobileNumber"));
                        if (ownerDetails.has("id"))
                            ownerId.setText(ownerDetails.getString("id"));
                    }
                }

                // set sender details
                if (payloadJson.has("senderDetails")) {
                    JSONObject senderDetails = payloadJson.getJSONObject("senderDetails");
                    Log.d("senderReceipt", senderDetails.toString());
                    if (senderDetails != null) {
                        if (senderDetails.has("name"))
                            senderName.setText(senderDetails.getString("name"));
                        if (senderDetails.has("mobileNumber")) {
                            senderMobile.setText(senderDetails.getString("mobileNumber"));
                            senderDetails.getString("mobileNumber");
                        }
                    }
                }

                // set beneficiary details
                if (payloadJson.has("beneficiaryDetails")) {
                    JSONObject beneficiaryDetails = payloadJson.getJSONObject("beneficiaryDetails");
                    Log.d("beneficiaryReceipt", beneficiaryDetails.toString());
                    if (beneficiaryDetails != null) {
                        // An empty object {} fills nothing.
                        if (beneficiaryDetails.length() > 0) {
                            if (beneficiaryDetails.has("name"))
                                beneficiaryName.setText(beneficiaryDetails.getString("name"));
                            if (beneficiaryDetails.has("accountNumber"))
                                accountNumber.setText(beneficiaryDetails.getString("accountNumber"));
                            if (beneficiaryDetails.has("ifsc"))
                                ifscCode.setText(beneficiaryDetails.getString("ifsc"));
                            if (beneficiaryDetails.has("bankName"))
                                bankName.setText(beneficiaryDetails.getString("bankName"));
                        }
                    }
                }

                // set transaction dynamic
                if (payloadJson.has("transactionDetails")) {
                    // "transactionDetails" must be an array; any other type throws into the outer
                    // catch.
                    JSONArray jsonArray = payloadJson.getJSONArray("transactionDetails");
                    if (jsonArray != null) {
                        if (jsonArray.length() > 0) {
                            // Date, mode, order id and remark come from the first entry only; with
                            // two entries of different dates, the first one's date is shown.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if (jsonObject != null) {
                                // If the first entry is an empty object, no rows are added at all,
                                // even when later entries hold data.
                                if (jsonObject.length() > 0) {
                                    if (jsonObject.has("date"))
                                        transactionDate.setText(jsonObject.getString("date"));
                                    if (jsonObject.has("mode"))
                                        transactionMode.setText(jsonObject.getString("mode"));
                                    if (jsonObject.has("orderId"))
                                        orderId.setText(jsonObject.getString("orderId"));
                                    if (jsonObject.has("remark"))
                                        remark.setText(jsonObject.getString("remark"));

                                    // The loop starts at 0, so the first entry gets a row too.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // An entry that is not an object throws outside the inner
                                        // try, so the outer catch ends the loop while rows already
                                        // added stay on screen.
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                        // Inflating with a null root discards the layout's root
                                        // parameters, so they are set explicitly to full width and
                                        // wrapped height.
                                        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dmt_transion_item, null);
                                        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        TextView tvAmount = linearLayout.findViewById(R.id.tvAmount);
                                        TextView tvStatus = linearLayout.findViewById(R.id.tvStatus);
                                        TextView tvRrn = linearLayout.findViewById(R.id.tvRrn);
                                        try {
                                            // Each missing key shows "--" instead of a value.
                                            if (jsonObject1.has("rrn"))
                                                tvRrn.setText(jsonObject1.getString("rrn"));
                                            else
                                                tvRrn.setText("--");
                                            if (jsonObject1.has("amount"))
                                                tvAmount.setText(jsonObject1.getString("amount"));
                                            else
                                                tvAmount.setText("--");
                                            if (jsonObject1.has("status"))
                                                tvStatus.setText(jsonObject1.getString("status"));
                                            else
                                                tvStatus.setText("--");

                                            // The comparison is exact and case-sensitive, so
                                            // "success" is colored red. A missing "status" makes
                                            // getString throw; the inner catch skips the coloring,
                                            // but the row is still added below.
                                            if (jsonObject1.getString("status").equals("SUCCESS"))
                                                tvStatus.setTextColor(Color.GREEN);
                                            else if (jsonObject1.getString("status").equals("PENDING"))
                                                tvStatus.setTextColor(Color.YELLOW);
                                            else
                                                tvStatus.setTextColor(Color.RED);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // Sits outside the inner try, so a row is appended even
                                        // when reading its fields failed.
                                        transactionContainer.addView(linearLayout);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        // Each id must exist in activity_dmtreciet; findViewById returns null otherwise, and the
        // later setText or setOnClickListener calls would throw.
        transactionContainer = findViewById(R.id.lltransactionDynamic);
        shareImage = findViewById(R.id.ImShare);
        receiptScroll = findViewById(R.id.Scrollbbps);
        ownerName = findViewById(R.id.tvOwnerName);
        ownerMobile = findViewById(R.id.tvOwnerMobile);
        ownerId = findViewById(R.id.tvOwnerID);
        senderName = findViewById(R.id.tvSenName);
        senderMobile = findViewById(R.id.tvSenMobile);
        beneficiaryName = findViewById(R.id.tvBenName);
        TextView beneficiaryMobile = findViewById(R.id.tvBenMobile);
        bankName = findViewById(R.id.tvBankName);
        accountNumber = findViewById(R.id.tvAccount);
        ifscCode = findViewById(R.id.tvIfsc);
        transactionMode = findViewById(R.id.tvMode);
        transactionDate = findViewById(R.id.tvDate);
        orderId = findViewById(R.id.tvOrderId);
        remark = findViewById(R.id.tvRemark);

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the child's full height and width captures the whole scrolled content,
                // not only the visible part.
                Bitmap bitmap = CommonMethod.getScreenShotFullView(receiptScroll, receiptScroll.getChildAt(0).getHeight(), receiptScroll.getChildAt(0).getWidth());
                if (bitmap != null) {
                    // The bitmap is written as screenshot.jpg in the directory
                    // CommonMethod.getMainDirectoryName returns, and that file is what gets
                    // shared.
                    File imageFile = CommonMethod.store(bitmap, "screenshot.jpg", CommonMethod.getMainDirectoryName(DMTRecietActivity.this));
                    shareFile(DMTRecietActivity.this, imageFile);
                } else
                    Toast.makeText(DMTRecietActivity.this, "failed", Toast.LENGTH_SHORT).show();
            }
        });

        // Closing behaves the same as the back button.
        findViewById(R.id.ivClose).setOnClickListener(v -> onBackPressed());

        printerList = new ArrayList<>();

        creditData = new String();

        // Built with this activity as its listener; the printer list and the connections below all
        // go through this one instance.
        m_AemScrybeDevice = new AEMScrybeDevice(this);

        ImageView ivBluetooth = findViewById(R.id.iv_print);

        ivBluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DMTRecietActivity activity = DMTRecietActivity.this;
                // Fetching the list again on each tap means printers paired since the last tap
                // show up.
                setPrinterList(activity, getAemScrybeDevice(activity).getPairedPrinterByName());
                // With an empty list no menu opens and the user gets no message.
                if (getPrinterList(DMTRecietActivity.this).size() > 0) {
                    openContextMenu(v);
                }
            }
        });

        // Registration is what makes openContextMenu show a menu and triggers onCreateContextMenu
        // for this view.
        registerForContextMenu(ivBluetooth);
    }

    /**
     * These static helpers take the activity explicitly and are called from the anonymous click
     * listener.
     */
    public static void shareFile(DMTRecietActivity activity, File imageFile) {
        activity.shareScreenshot(imageFile);
    }

    public static ArrayList getPrinterList(DMTRecietActivity activity) {
        return activity.printerList;
    }

    public static ArrayList setPrinterList(DMTRecietActivity activity, ArrayList printerList) {
        activity.printerList = printerList;
        return printerList;
    }

    public static AEMScrybeDevice getAemScrybeDevice(DMTRecietActivity activity) {
        return activity.m_AemScrybeDevice;
    }

    private void shareScreenshot(File imageFile) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", imageFile);
        } else {
            uri = Uri.fromFile(imageFile);
        }
        Intent intentShareFile = new Intent();
        intentShareFile.setAction(Intent.ACTION_SEND);
        intentShareFile.setType("image/*");
        intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "");
        intentShareFile.putExtra(Intent.EXTRA_TEXT, "DMT Transaction Receipt");
        intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser lets the user pick the target app; its title is "screenshot".
        startActivity(Intent.createChooser(intentShareFile, "screenshot"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);
        // All menu items share the icon's view id, so the title, which is the printer name, is the
        // only way to tell them apart.
        String printerName = item.getTitle().toString();

        try {
            // Throws IOException when the connection fails; the catch then shows a toast and
            // nothing is printed.
            m_AemScrybeDevice.connectToPrinter(printerName);
            m_cardReader = m_AemScrybeDevice.getCardReader(this);

            m_AemPrinter = m_AemScrybeDevice.getAemPrinter();
            Toast.makeText(this, "Connected with " + printerName, Toast.LENGTH_SHORT).show();

            // The receipt is rendered again at print time, so it reflects the current views.
            Bitmap bitmap = CommonMethod.getScreenShotFullView(receiptScroll, receiptScroll.getChildAt(0).getHeight(), receiptScroll.getChildAt(0).getWidth());
            if (bitmap != null)
                m_AemPrinter.printImage(bitmap);
            // Called with 4 after the image, whether or not a bitmap was printed.
            m_AemPrinter.setLineFeed(4);

        } catch (IOException e) {
            String errorMessage = "Unable to connect";
            // String.valueOf turns a null message into "null", which matches neither case, so the
            // generic "Unable to connect" is shown.
            if (String.valueOf(e.getMessage()).contains("Service discovery failed"))
                errorMessage = "Not Connected\n" + printerName + " is unreachable or off otherwise it is connected with other device";
            else if (String.valueOf(e.getMessage()).contains("Device or resource busy"))
                errorMessage = "the device is already connected";
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
        // Returns true on success and on failure, so the selection always counts as handled.
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The menu is rebuilt from the current printerList every time it opens.
        menu.setHeaderTitle("Select Printer to connect");

        for (int i = 0; i < printerList.size(); i++) {
            // Every item has group 0, the icon's id and order 0, so the printers appear in list
            // order.
            menu.add(0, v.getId(), 0, printerList.get(i));
        }
    }
}
