/*
 * Shows a money-transfer account verification receipt built from a JSON string passed in the
 * launching Intent under "payload", and lets the user share it as an image. onCreate binds every
 * view in initView first and only then fills them in getIntentData, because filling writes through
 * those view fields. The payload can hold owner, sender and beneficiary objects plus a
 * "transactionDetails" array, of which only the first entry is read. Each field is copied only
 * when its key exists, so an absent key leaves the layout's own text in place. The share button
 * captures the scroll view's full content as a bitmap, stores it through CommonMethod helpers and
 * offers it to other apps through a chooser.
 */
package www.paymonk.com.whitelabelaeps.dmtModuleV2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class DMTAccountVerificationRecietActivity extends AppCompatActivity {
    /**
     * Parsed payload; stays null when the "payload" extra is missing or cannot be parsed.
     */
    public JSONObject receiptJson;
    public ImageView shareButton;
    public ScrollView receiptScrollView;
    public TextView ownerNameView;
    public TextView ownerMobileView;
    public TextView ownerIdView;
    public TextView senderNameView;
    public TextView senderMobileView;
    public TextView beneficiaryNameView;
    public TextView bankNameView;
    public TextView accountNumberView;
    public TextView ifscView;
    public TextView modeView;
    public TextView dateView;
    public TextView orderIdView;
    public TextView rrnView;
    public TextView remarkView;
    public TextView amountView;
    public TextView statusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmtaccount_verification_reciet);
        initView();
        // Must run after initView: before it the TextView fields are null, and setText on them
        // would throw NullPointerException.
        getIntentData();
    }

    private void getIntentData() {
        // Without a payload nothing is filled and every view keeps its layout text.
        if (getIntent().getStringExtra("payload") != null){
            String payload = getIntent().getStringExtra("payload");
            // One catch covers all sections, so a malformed string or a value of the wrong type
            // stops filling at that point: fields set earlier stay filled, later ones keep their
            // layout text, and the screen still opens.
            try {
                receiptJson = new JSONObject(payload);
                if(receiptJson.has("ownerDetails")){
                    // getJSONObject throws JSONException when the value is not an object, which
                    // jumps to the catch and skips the sender, beneficiary and transaction
                    // sections.
                    JSONObject ownerReceipt = receiptJson.getJSONObject("ownerDetails");
                    Log.d("ownerReceipt",ownerReceipt.toString());
                    if(ownerReceipt != null){
                        if(ownerReceipt.has("name")){
                            ownerNameView.setText(ownerReceipt.getString("name"));
                        }if(ownerReceipt.has("mobileNumber")){
                            ownerMobileView.setText(ownerReceipt.getString("mobileNumber"));
                        }if(ownerReceipt.has("id")){
                            ownerIdView.setText(ownerReceipt.getString("id"));
                        }
                    }
                }if(receiptJson.has("senderDetails")){
                    JSONObject senderReceipt = receiptJson.getJSONObject("senderDetails");
                    Log.d("senderReceipt",senderReceipt.toString());
                    if(senderReceipt != null){
                        if(senderReceipt.has("name")){
                            senderNameView.setText(senderReceipt.getString("name"));
                        }if(senderReceipt.has("mobileNumber")){
                            senderMobileView.setText(senderReceipt.getString("mobileNumber"));
                        }
                    }
                }if(receiptJson.has("beneficiaryDetails")){
                    JSONObject beneficiaryReceipt = receiptJson.getJSONObject("beneficiaryDetails");
                    Log.d("beneficiaryReceipt",beneficiaryReceipt.toString());
                    if(beneficiaryReceipt != null){
                        if(beneficiaryReceipt.has("name")){
                            beneficiaryNameView.setText(beneficiaryReceipt.getString("name"));
                        }if(beneficiaryReceipt.has("accountNumber")){
                            accountNumberView.setText(beneficiaryReceipt.getString("accountNumber"));
                        }if(beneficiaryReceipt.has("ifsc")){
                            ifscView.setText(beneficiaryReceipt.getString("ifsc"));
                        }if(beneficiaryReceipt.has("bankName")){
                            bankNameView.setText(beneficiaryReceipt.getString("bankName"));
                        }
                    }
                }if(receiptJson.has("transactionDetails")){
                    // The key must hold an array; an object here throws and skips the whole
                    // transaction block.
                    JSONArray transactionReceiptArray = receiptJson.getJSONArray("transactionDetails");
                    if(transactionReceiptArray != null){
                        // Only the first transaction is shown. An empty array makes
                        // getJSONObject(0) throw, so amount, date and status stay unfilled while
                        // the owner, sender and beneficiary values set earlier remain.
                        JSONObject transactionReceiptObj = transactionReceiptArray.getJSONObject(0);
                        if(transactionReceiptObj != null){
                            if(transactionReceiptObj.has("amount")){
                                amountView.setText(transactionReceiptObj.getString("amount"));
                            }if(transactionReceiptObj.has("date")){
                                dateView.setText(transactionReceiptObj.getString("date"));
                            }if(transactionReceiptObj.has("mode")){
                                modeView.setText(transactionReceiptObj.getString("mode"));
                            }if(transactionReceiptObj.has("orderId")){
                                orderIdView.setText(transactionReceiptObj.getString("orderId"));
                            }if(transactionReceiptObj.has("remark")){
                                remarkView.setText(transactionReceiptObj.getString("remark"));
                            }if(transactionReceiptObj.has("rrn")){
                                rrnView.setText(transactionReceiptObj.getString("rrn"));
                            }if(transactionReceiptObj.has("status")){
                                statusView.setText(transactionReceiptObj.getString("status"));
                                // The match is exact and case-sensitive: "SUCCESS" and "PENDING"
                                // turn the text green, and anything else, including "success",
                                // turns it red.
                                if(transactionReceiptObj.getString("status").equals("SUCCESS")){
                                    statusView.setTextColor(Color.GREEN);
                                } else if(transactionReceiptObj.getString("status").equals("PENDING")){
                                    statusView.setTextColor(Color.GREEN);
                                }
                                else{
                                    statusView.setTextColor(Color.RED);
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
        shareButton = findViewById(R.id.ImShare);
        receiptScrollView = findViewById(R.id.Scrollbbps);
        ownerNameView = findViewById(R.id.tvOwnerName);
        ownerMobileView = findViewById(R.id.tvOwnerMobile);
        senderNameView = findViewById(R.id.tvSenName);
        senderMobileView = findViewById(R.id.tvSenMobile);
        beneficiaryNameView = findViewById(R.id.tvBenName);
        TextView beneficiaryMobile = findViewById(R.id.tvBenMobile);
        bankNameView = findViewById(R.id.tvBankName);
        accountNumberView = findViewById(R.id.tvAccount);
        ifscView = findViewById(R.id.tvIfsc);
        modeView = findViewById(R.id.tvMode);
        dateView = findViewById(R.id.tvDate);
        orderIdView = findViewById(R.id.tvOrderId);
        rrnView = findViewById(R.id.tvRrn);
        remarkView = findViewById(R.id.tvRemark);
        amountView = findViewById(R.id.tvAmount);
        statusView = findViewById(R.id.tvStatus);
        ownerIdView = findViewById(R.id.tvOwnerID);
        shareButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The size is taken from the scroll view's single child, so the bitmap
                        // covers the whole receipt, including the part scrolled off screen, not
                        // just the visible area.
                        final Bitmap bitmap = CommonMethod.getScreenShotFullView(receiptScrollView, receiptScrollView.getChildAt(0).getHeight(), receiptScrollView.getChildAt(0).getWidth());
                        if (bitmap != null) {
                            File cachePath = CommonMethod.getMainDirectoryName(DMTAccountVerificationRecietActivity.this);
                            // Every share uses this same file name in the directory returned by
                            // getMainDirectoryName.
                            String fileName = "screenshot.jpg";
                            File imagePath = CommonMethod.store(bitmap, fileName, cachePath);
                            shareScreenshot(imagePath);
                        } else {
                            // A null bitmap means nothing is stored or shared; the user only sees
                            // a short toast.
                            Toast.makeText(DMTAccountVerificationRecietActivity.this, "failed", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon behaves exactly like the system back action.
                onBackPressed();
            }
        });
    }

    private void shareScreenshot(File imagePath) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                    getApplicationContext(),
                    getPackageName() + ".fileprovider", imagePath);
        } else {
            // Older releases accept a plain file URI for sharing.
            uri = Uri.fromFile(imagePath);
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        // The wildcard image type lets any app that accepts images appear in the chooser.
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "DMT Account Verification Receipt");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser titled "screenshot" is shown every time, even when only one app can handle
        // the intent.
        startActivity(Intent.createChooser(shareIntent, "screenshot"));
    }

}
