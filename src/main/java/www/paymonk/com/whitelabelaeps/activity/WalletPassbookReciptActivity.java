/*
 * Shows a wallet passbook receipt from a JSON object string passed in the intent's "response"
 * extra. onCreate inflates the layout and hands the parsed object to getView. getView binds the
 * text views and fills each one from its key, putting the rupee sign before money fields and
 * writing "--" when a key is missing. The order id is split into a text description and a number,
 * and the message and status are coloured by outcome. Commission is shown as one figure combined
 * from two keys, and the close icon finishes the activity.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class WalletPassbookReciptActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvDescripition, tvOrderId, tvtxnAmount, tvTxnFlow, tvmessage, tdsAmount, tvstatus, tvId, tvtxnDate, tvmarkUpAmount, tvmarkUpGstAmount, tvfeesAmount, tvfeesGstAmount, tvcommissionAmount, tvcommissionGstAmount, tvcomment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_passbook_recipt_activity);
        findViewById(R.id.iv_close).setOnClickListener(this);
        String data = getIntent().getStringExtra("response");
        // If the extra is missing or not valid JSON, no field is filled and the layout's own text
        // stays.
        if (data != null)
            try {
                getView(new JSONObject(data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    /**
     * Must run after setContentView, because the view lookups depend on the inflated layout.
     */
    private void getView(JSONObject jsonObject) {
        findViewById(R.id.iv_close).setOnClickListener(this);

        tvDescripition = findViewById(R.id.tv_description);
        tvId = findViewById(R.id.tv_id);
        tvOrderId = findViewById(R.id.tv_order_id);
        tvtxnAmount = findViewById(R.id.tv_txn_amount);
        tvTxnFlow = findViewById(R.id.tv_txn_flow);
        tvmessage = findViewById(R.id.tv_message);
        tdsAmount = findViewById(R.id.tv_tds_amount);
        tvstatus = findViewById(R.id.tv_status);
        tvtxnDate = findViewById(R.id.tv_date);
        tvmarkUpAmount = findViewById(R.id.tv_markup_amount);
        tvmarkUpGstAmount = findViewById(R.id.tv_markup_gst_amount);
        tvcommissionAmount = findViewById(R.id.tv_commision_amount);
        tvcommissionGstAmount = findViewById(R.id.tv_commision_gst_amount);
        tvfeesAmount = findViewById(R.id.tv_fees_amount);
        tvfeesGstAmount = findViewById(R.id.tv_fees_gst_amount);
        tvcomment = findViewById(R.id.tv_comment);

        // A JSONException on any key ends this block, so that field and every field after it keep
        // the layout's text.
        try {
            if (jsonObject.has("txnAmount")) {
                // For example, a txnAmount of 100.5 shows as "₹ 100.5".
                String amt = "₹ " + jsonObject.getString("txnAmount");
                tvtxnAmount.setText(amt);
            } else {
                tvtxnAmount.setText("--");
            }

            if (jsonObject.has("tdsAmount")) {
                String amt = "₹ " + jsonObject.getString("tdsAmount");
                tdsAmount.setText(amt);
            } else {
                tdsAmount.setText("--");
            }
            
            if (jsonObject.has("id")) {
                tvId.setText(jsonObject.getString("id"));
            } else {
                tvId.setText("--");
            }
            if (jsonObject.has("orderId")) {
                String orId = jsonObject.getString("orderId");
                // Split at the first point where letters are followed by digits
                String[] data = orId.split("(?<=\\D)(?=\\d)");
                // The regex splits wherever a non-digit is followed by a digit. For example,
                // "AEPS12345" gives ["AEPS", "12345"], so the description is AEPS and the order id
                // is 12345. Any pieces after the second are not shown.
                if (data.length > 1) {
                    tvDescripition.setText(data[0]);
                    // Hyphens are removed, so "12-34" shows as "1234".
                    tvOrderId.setText(data[1].replaceAll("[-]", ""));
                } else {
                    tvDescripition.setText("--");
                    tvOrderId.setText(data[0].replaceAll("[-]", ""));
                }
            } else {
                tvDescripition.setText("--");
                tvOrderId.setText("--");
            }
            if (jsonObject.has("txnFlow")) {
                tvTxnFlow.setText(jsonObject.getString("txnFlow"));
            } else {
                tvTxnFlow.setText("--");
            }

            if (jsonObject.has("message")) {

                    // Only FAILURE, PENDING and SUCCESS are written; any other message leaves the
                    // view's text and colour as the layout set them.
                    if (jsonObject.getString("message").equals("FAILURE")) {
                        tvmessage.setTextColor(getResources().getColor(R.color.red));
                        tvmessage.setText(jsonObject.getString("message"));
                    } else if (jsonObject.getString("message").equals("PENDING")) {
                        tvmessage.setTextColor(getResources().getColor(R.color.pending));
                        tvmessage.setText(jsonObject.getString("message"));
                    } else if (jsonObject.getString("message").equals("SUCCESS")) {
                        tvmessage.setTextColor(getResources().getColor(R.color.green));
                        tvmessage.setText(jsonObject.getString("message"));
                    }
            } else {
                tvmessage.setText("--");
            }
            if (jsonObject.has("status")) {

                    // Same mapping as for message: red, pending or green, and any other value
                    // leaves the view unchanged.
                    if (jsonObject.getString("status").equals("FAILURE")) {
                        tvstatus.setTextColor(getResources().getColor(R.color.red));
                        tvstatus.setText(jsonObject.getString("status"));
                    } else if (jsonObject.getString("status").equals("PENDING")) {
                        tvstatus.setTextColor(getResources().getColor(R.color.pending));
                        tvstatus.setText(jsonObject.getString("status"));
                    } else if (jsonObject.getString("status").equals("SUCCESS")) {
                        tvstatus.setTextColor(getResources().getColor(R.color.green));
                        tvstatus.setText(jsonObject.getString("status"));
                    }
                
            } else {
                tvstatus.setText("--");
            }
            if (jsonObject.has("txnDate")) {
                tvtxnDate.setText(jsonObject.getString("txnDate"));
            } else {
                tvtxnDate.setText("--");
            }
            if (jsonObject.has("markUpAmount")) {
                String amt = "₹ " + jsonObject.getString("markUpAmount");
                tvmarkUpAmount.setText(amt);
            } else {
                tvmarkUpAmount.setText("--");
            }
            if (jsonObject.has("markUpGstAmount")) {
                String amt = "₹ " + jsonObject.getString("markUpGstAmount");
                tvmarkUpGstAmount.setText(amt);
            } else {
                tvmarkUpGstAmount.setText("--");
            }
            if (jsonObject.has("feesAmount")) {
                String amt = "₹ " + jsonObject.getString("feesAmount");
                tvfeesAmount.setText(amt);
            } else {
                tvfeesAmount.setText("--");
            }
            if (jsonObject.has("feesGstAmount")) {
                String amt = "₹ " + jsonObject.getString("feesGstAmount");
                tvfeesGstAmount.setText(amt);
            } else {
                tvfeesGstAmount.setText("--");
            }
            if (jsonObject.has("comment")) {
                tvcomment.setText(jsonObject.getString("comment"));
            } else {
                tvcomment.setText("--");
            }

            // Both keys are required. getDouble throws a JSONException if either value cannot be
            // read as a number, and CommonMethod.getCommissionAmount combines the two values into
            // the single figure shown.
            if (jsonObject.has("commissionAmount") && jsonObject.has("commissionGstAmount")) {
                double commissionAmt = jsonObject.getDouble("commissionAmount");
                double commissionGstAmt = jsonObject.getDouble("commissionGstAmount");
                String amt = "₹ " + CommonMethod.getCommissionAmount(commissionAmt, commissionGstAmt);
                tvcommissionAmount.setText(amt);
            } else {
                tvcommissionAmount.setText("--");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only iv_close is handled; it finishes the activity and returns to the caller.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }

    }
}
