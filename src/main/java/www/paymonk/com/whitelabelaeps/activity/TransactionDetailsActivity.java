/*
 * Shows one transaction's details from a JSON string passed in the launching intent's "payload"
 * extra. onCreate inflates the layout, parses the payload and hands the object to getView. getView
 * binds the views and fills each field from its key, writing "--" where the key is missing. The
 * transaction status chooses which of three status icons to reveal, and the close icon finishes
 * the activity.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;

public class TransactionDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvTxnId, tvAmount, tvfullfilmentStatus, tvpaymentStatus, tv_txn_status, tv_date;
    private ImageView iv_success, iv_failure, iv_pending;

    /**
     * Must run after setContentView, because every findViewById here looks up views in the layout
     * that onCreate inflates.
     */
    private void getView(JSONObject jsonObject) {

        iv_success = findViewById(R.id.iv_success);
        iv_failure = findViewById(R.id.iv_failure);
        iv_pending = findViewById(R.id.iv_pending);
        tv_txn_status = findViewById(R.id.tv_txn_status);
        tvTxnId = findViewById(R.id.tvTxnId);
        tv_date = findViewById(R.id.tv_date);
        tvAmount = findViewById(R.id.tv_payment_amount);
        tvpaymentStatus = findViewById(R.id.tv_payment_status);
        findViewById(R.id.iv_close).setOnClickListener(this);

        // A single try covers all fields, so a JSONException on any read skips that field and
        // every field after it, which keep the layout's own text.
        try {
            if (jsonObject.has("txnId")) {
                tvTxnId.setText(jsonObject.getString("txnId"));
            } else {
                tvTxnId.setText("--");
            }
            if (jsonObject.has("amount")) {
                // The rupee sign is put in front of the raw value, so an amount of 250 shows as "₹
                // 250".
                String amt = "₹ " + jsonObject.getString("amount");
                tvAmount.setText(amt);
            } else {
                tvAmount.setText("--");
            }
            if (jsonObject.has("txnStatus")) {
                String status = jsonObject.getString("txnStatus");

                // Only these three statuses reveal an icon; any other value, for example
                // "REFUNDED", is shown as it is with no icon.
                if ("SUCCESS".equals(status)) {
                    tv_txn_status.setText("Your transaction is Successful");
                    iv_success.setVisibility(View.VISIBLE);
                } else if ("FAILURE".equals(status)) {
                    tv_txn_status.setText("Your transaction is FAILURE");
                    iv_failure.setVisibility(View.VISIBLE);
                } else if ("INITIATED".equals(status)) {
                    tv_txn_status.setText("Your transaction is INITIATED");
                    iv_pending.setVisibility(View.VISIBLE);
                } else {
                    tv_txn_status.setText(status);
                }
            } else {
                tv_txn_status.setText("--");
            }

            if (jsonObject.has("paymentStatus")) {
                tvpaymentStatus.setText(jsonObject.getString("paymentStatus"));
            } else {
                tvpaymentStatus.setText("--");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);
        String payload = getIntent().getStringExtra("payload");
        // If the extra is missing or not valid JSON, getView never runs and the screen keeps its
        // layout defaults.
        if (payload != null) {
            try {
                getView(new JSONObject(payload));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // iv_close finishes this activity; backpress falls back to the default back handling.
        switch (v.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }
}
