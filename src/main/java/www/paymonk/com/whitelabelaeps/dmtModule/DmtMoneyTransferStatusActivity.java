/*
 * Shows the result of a money-transfer order: its status, payment status, success, failed and
 * pending amounts, a message, and a failure reason. onCreate sets up a toolbar with a close button
 * and reads the order JSON from the "response" extra. It then passes the parsed object to getView
 * for binding. A time-tick receiver registered in onCreate is removed in onDestroy.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;

public class DmtMoneyTransferStatusActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private ApiCallReciever callReciever;

    private TextView tvReason, tvOrderStatus, tvMessage, tvPaymentStatus,tvSuccessAmount,
            tvFailureAmount,tvPendingAmount;

    /**
     * Fills each view from the JSON, using "--" for missing keys. A JSONException stops binding at
     * the field that raised it and is only logged.
     */
    private void getView(JSONObject jsonObject){
        LinearLayout llReason=findViewById(R.id.llReason);
        tvReason = findViewById(R.id.tv_reason);
        tvMessage = findViewById(R.id.tv_message);
        tvOrderStatus = findViewById(R.id.tv_order_status);
        tvPaymentStatus = findViewById(R.id.tv_payment_status);
        tvSuccessAmount = findViewById(R.id.tv_success_amount);
        tvFailureAmount = findViewById(R.id.tv_failed_amount);
        tvPendingAmount = findViewById(R.id.tv_pending_amount);
        try {
            // FAILURE uses Color.RED directly, while the other states use colour resources. An
            // unrecognised status leaves the view as the layout defined it.
            if(jsonObject.has("orderStatus")){
                if(jsonObject.getString("orderStatus").equals("FAILURE")){
                    tvOrderStatus.setTextColor(Color.RED);
                    tvOrderStatus.setText(jsonObject.getString("orderStatus"));
                }else if(jsonObject.getString("orderStatus").equals("PENDING")){
                    tvOrderStatus.setTextColor(getResources().getColor(R.color.pending));
                    tvOrderStatus.setText(jsonObject.getString("orderStatus"));
                }else if(jsonObject.getString("orderStatus").equals("INITIATED")){
                    tvOrderStatus.setTextColor(getResources().getColor(R.color.pending));
                    tvOrderStatus.setText(jsonObject.getString("orderStatus"));
                }else if(jsonObject.getString("orderStatus").equals("SUCCESS")){
                    tvOrderStatus.setTextColor(getResources().getColor(R.color.green));
                    tvOrderStatus.setText(jsonObject.getString("orderStatus"));
                }
            }else{
                tvOrderStatus.setText("--");
            }
            if(jsonObject.has("paymentStatus")){
                // Prefixes the raw value, so "SUCCESS" is shown as "Payment Status: SUCCESS".
                tvPaymentStatus.setText("Payment Status: "+jsonObject.getString("paymentStatus"));
            }else{
                tvPaymentStatus.setText("--");
            }

            if(jsonObject.has("failedAmount")){
                // The amount colours are applied only when the key exists; a "--" placeholder
                // keeps the layout's colour.
                tvFailureAmount.setTextColor(Color.RED);
                tvFailureAmount.setText("\u20b9 "+jsonObject.getString("failedAmount"));
            }else{
                tvFailureAmount.setText("--");
            }

            if(jsonObject.has("pendingAmount")){
                tvPendingAmount.setTextColor(getResources().getColor(R.color.pending));
                tvPendingAmount.setText("\u20b9 "+jsonObject.getString("pendingAmount"));
            }else{
                tvPendingAmount.setText("--");
            }

            if(jsonObject.has("successAmount")){
                tvSuccessAmount.setTextColor(getResources().getColor(R.color.green));
                tvSuccessAmount.setText("\u20b9 "+jsonObject.getString("successAmount"));
            }else{
                tvSuccessAmount.setText("--");
            }

            if(jsonObject.has("message")){
                tvMessage.setText(jsonObject.getString("message"));
            }else{
                tvMessage.setText("--");
            }

            // When both keys exist, the reason is shown only for FAILURE, and for any other status
            // the row's visibility is left as the layout set it. If either key is missing, the row
            // is hidden.
            if(jsonObject.has("orderStatus") && jsonObject.has("reason")){
                if(jsonObject.getString("orderStatus").equals("FAILURE")){
                    llReason.setVisibility(View.VISIBLE);
                    tvReason.setText(jsonObject.getString("reason"));
                }
            }else{
                llReason.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        // Only the toolbar close image is handled, and it finishes the activity.
        switch (view.getId()) {
            case R.id.toolbarcloseimage:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmt_money_transfer_status_activity);
        // The receiver is given the screen's root layout and is registered further down, after the
        // toolbar setup.
        callReciever = new ApiCallReciever(findViewById(R.id.DmtMoneyTransferStatusActivity));

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView title = mToolbar.findViewById(R.id.toolbartitle);
        title.setText("Money Transfer Status");
        title.setVisibility(View.VISIBLE);
        // The close image is made visible and wired to this activity's onClick.
        mToolbar.findViewById(R.id.toolbarcloseimage).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.toolbarcloseimage).setOnClickListener(this);

        registerReceiver(callReciever, new IntentFilter(Intent.ACTION_TIME_TICK));
        Intent intent = getIntent();
        String value = intent.getStringExtra("response");
        // Without the extra, getView is skipped and every view keeps its layout content.
        if(value!=null){
            try {
                JSONObject jsonObject = new JSONObject(value);
                getView(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(callReciever);
    }
}
