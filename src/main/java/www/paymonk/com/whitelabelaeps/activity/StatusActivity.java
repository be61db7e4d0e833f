/*
 * Shows the outcome of one transaction, first from a JSON payload handed in through the launching
 * intent and then from a server refresh on demand. onCreate parses the intent extra "payload", and
 * getView copies its fields into the on-screen views. setStatus colours the three status lines by
 * their SUCCESS, FAILURE or PENDING values. The status menu item calls getRechargeStatus, which
 * sends an authenticated GET for the stored order id. On a SUCCESS reply it repopulates the same
 * views with the same rules, and on a failed request it shows a toast chosen by the HTTP code. The
 * fields ordId and statuscode carry state between these steps.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class StatusActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    /**
     * Parsed from the intent extra; it stays null when the extra is not valid JSON, and getView
     * then leaves every field at its layout default.
     */
    private JSONObject payload;
    private TextView tvCommissionAmount;
    private TextView tvGstAmount;
    private TextView tvTdsAmount;
    private TextView tv_response_status;
    private TextView tv_orderstatus;
    private TextView tv_orderid;
    private TextView tv_date;
    private TextView tv_order_amount;
    private TextView tv_opertor;
    private TextView tv_consumer_no;
    private TextView tv_txnId;
    private TextView tv_payment_amount;
    private TextView tv_catgoryname;
    private TextView tv_subcateogry;
    private TextView tv_paymeny_status;
    private TextView tvTitle;
    /**
     * Written by parseNetworkResponse on each refresh and read by the success listener afterwards;
     * only 200 lets the reply update the screen.
     */
    private  int statuscode;

    /**
     * Order id sent by the status refresh; taken from the initial payload and replaced by the
     * orderId of each successful refresh reply.
     */
    private String ordId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_activity);
        try {
            // A JSONException here is only printed, so the activity still opens with payload left
            // null.
            payload = new JSONObject(getIntent().getStringExtra("payload"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        tvTitle = (TextView) mToolbar.findViewById(R.id.toolbartitle);
        // The close icon is hidden by default in the toolbar layout; here it is shown and routed
        // to onClick, which finishes the activity.
        mToolbar.findViewById(R.id.toolbarcloseimage).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.toolbarcloseimage).setOnClickListener(this);
        // Must run after setContentView and after tvTitle is looked up, since it writes to both
        // the layout views and the toolbar title.
        getView();
    }

    private void getView() {
        tvCommissionAmount = (TextView) findViewById(R.id.tv_commision_amount);
        tvTdsAmount = (TextView) findViewById(R.id.tv_tds_amount);
        tvGstAmount = (TextView) findViewById(R.id.tv_gst_amount);
        tv_response_status = (TextView) findViewById(R.id.tv_rsponse_status);
        tv_orderstatus = (TextView) findViewById(R.id.tv_order_status);
        tv_orderid = (TextView) findViewById(R.id.tv_orderId);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_order_amount = (TextView) findViewById(R.id.tv_order_amount);
        tv_opertor = (TextView) findViewById(R.id.tv_operator);
        tv_consumer_no = (TextView) findViewById(R.id.tv_consumerNo);
        tv_txnId = (TextView) findViewById(R.id.tv_txn_id);
        tv_payment_amount = (TextView) findViewById(R.id.tv_payment_amount);
        tv_catgoryname = (TextView) findViewById(R.id.tv_categoryName);
        tv_subcateogry = (TextView) findViewById(R.id.tv_subcategoryName);
        tv_paymeny_status = (TextView) findViewById(R.id.tv_payment_status);

        if (payload != null) {
            try {

                // "categoryName" sets the title only when it is present.
                if (payload.has("categoryName")) {
                    tvTitle.setText(payload.getString("categoryName")+" Transaction Status");
                }
                // The title is made visible even without categoryName, so it then shows whatever
                // text the layout gives it.
                tvTitle.setVisibility(View.VISIBLE);
                // fulfilmentStatus and responseMessage both feed the first status line; when both
                // keys exist the later call wins, and orderStatus and paymentStatus must be
                // present or getString throws, skipping every field below.
                if (payload.has("fulfilmentStatus")) {
                    setStatus(payload.getString("fulfilmentStatus"), payload.getString("orderStatus"),payload.getString("paymentStatus"));
                }
                if (payload.has("responseMessage")) {
                    setStatus(payload.getString("responseMessage"), payload.getString("orderStatus"),payload.getString("paymentStatus"));
                }
                if (payload.has("updatedDate")) {
                    tv_date.setText(getDate(payload.getLong("updatedDate")));
                }
                if (payload.has("orderId")) {
                    // Stored so the status menu action can query this same order later.
                    ordId=payload.getString("orderId");
                }
                if (payload.has("orderId")) {
                    tv_orderid.setText("Order Id: " + payload.getString("orderId"));
                }
                if (payload.has("orderAmount")) {
                    tv_order_amount.setText("\u20B9 " + payload.getString("orderAmount"));
                }
                if (payload.has("operatorName")) {
                    tv_opertor.setText(payload.getString("operatorName"));
                }
                if (payload.has("consumerNo")) {
                    tv_consumer_no.setText(payload.getString("consumerNo"));
                }
                if (payload.has("clientTransactionId")) {
                    tv_txnId.setText(payload.getString("clientTransactionId"));
                }
                if (payload.has("paymentAmount")) {
                    tv_payment_amount.setText("\u20B9 " + payload.getString("paymentAmount"));
                }
                if (payload.has("categoryName")) {
                    tv_catgoryname.setText(payload.getString("categoryName"));
                }
                if (payload.has("subCategoryName")) {
                    tv_subcateogry.setText(payload.getString("subCategoryName"));
                }
                if (payload.has("tdsAmt")) {
                    String tdsAmt = payload.getString("tdsAmt");
                    // A failed order shows zero TDS whatever tdsAmt says; a missing orderStatus
                    // throws here and ends the fill-in.
                    if (payload.getString("orderStatus").equals("FAILURE")){
                        tvTdsAmount.setText("\u20B9 "+ "0.00");
                    }else {
                        tvTdsAmount.setText("\u20B9 " + tdsAmt);
                    }
                }
                // Commission is shown only when both keys exist, since the displayed figure is
                // built from both; getDouble also accepts numeric strings such as "12.5".
                if (payload.has("commissionAmt") && payload.has("gstAmt")) {
                    double commissionAmt = payload.getDouble("commissionAmt");
                    double gstAmt = payload.getDouble("gstAmt");
                    if (payload.getString("orderStatus").equals("FAILURE")){
                        tvCommissionAmount.setText("\u20B9 "+"0.00");
                    }else {
                        tvCommissionAmount.setText("\u20B9 " + CommonMethod.getCommissionAmount(commissionAmt, gstAmt));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Treats timeStamp as epoch milliseconds and formats it in the device's default time zone and
     * locale; for example 0 read in UTC gives "January-01-1970:12:00:00 AM".
     */
    private String getDate(long timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "MMMM-dd-yyyy:hh:mm:ss a");
        Date netDate = (new Date(timeStamp));
        return simpleDateFormat.format(netDate);
    }

    /**
     * Sets the three status texts, then picks colours: red, green or the pending colour for all
     * three when they agree, otherwise one view coloured by a fixed priority.
     */
    private void setStatus(String responseStatus, String orderstatus, String paymentstatus) {
        tv_response_status.setText(responseStatus);
        tv_orderstatus.setText(orderstatus);
        tv_paymeny_status.setText(paymentstatus);
        // The comparisons are case-sensitive, so "Success" matches no branch and the view keeps
        // its previous colour.
        if (responseStatus.equals("FAILURE") && orderstatus.equals("FAILURE") && paymentstatus.equals("FAILURE")) {
            tv_response_status.setTextColor(Color.RED);
            tv_orderstatus.setTextColor(Color.RED);

            tv_paymeny_status.setTextColor(Color.RED);
        } else if (  (responseStatus.equals("SUCCESS") && orderstatus.equals("SUCCESS") && paymentstatus.equals("SUCCESS"))) {
            tv_response_status.setTextColor(getResources().getColor(R.color.green));
            tv_orderstatus.setTextColor(getResources().getColor(R.color.green));
           
            tv_paymeny_status.setTextColor(getResources().getColor(R.color.green));
        } else if((responseStatus.equals("PENDING") && orderstatus.equals("PENDING") && paymentstatus.equals("PENDING"))){
            tv_response_status.setTextColor(getResources().getColor(R.color.pending));
            tv_orderstatus.setTextColor(getResources().getColor(R.color.pending));
            
            tv_paymeny_status.setTextColor(getResources().getColor(R.color.pending));
        }else{
            // Mixed case: checks run FAILURE first, then SUCCESS, then PENDING, and each in the
            // order response, order, payment; only the first match is coloured. For ("SUCCESS",
            // "SUCCESS", "FAILURE") only the payment line turns red.
            if (responseStatus.equals("FAILURE")) {
                tv_response_status.setTextColor(Color.RED);
            } else if (orderstatus.equals("FAILURE")) {
                tv_orderstatus.setTextColor(Color.RED);
            }  else if (paymentstatus.equals("FAILURE")) {
                tv_paymeny_status.setTextColor(Color.RED);
            }else if(responseStatus.equals("SUCCESS")){
                tv_response_status.setTextColor(getResources().getColor(R.color.green));
            }else if(orderstatus.equals("SUCCESS")){
                tv_orderstatus.setTextColor(getResources().getColor(R.color.green));
            } else if(paymentstatus.equals("SUCCESS")){
                tv_paymeny_status.setTextColor(getResources().getColor(R.color.green));
            } else if(responseStatus.equals("PENDING")){
                tv_response_status.setTextColor(getResources().getColor(R.color.pending));
            }else if(orderstatus.equals("PENDING")){
                tv_orderstatus.setTextColor(getResources().getColor(R.color.pending));
            }else if(paymentstatus.equals("PENDING")){
                tv_paymeny_status.setTextColor(getResources().getColor(R.color.pending));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar close icon is registered with this listener, so other ids fall through
        // and do nothing.
        switch (v.getId()) {
            case R.id.toolbarcloseimage:
                finish();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.status_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.status) {
            // The refresh runs only when CommonMethod reports connectivity; otherwise a toast is
            // shown and no request is sent.
            if (CommonMethod.isOnline(StatusActivity.this)){
                getRechargeStatus();
            }else {
                CommonMethod.showToast(StatusActivity.this, "No Internet Connection!");
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void getRechargeStatus() {
        // The progress dialog opened here is closed by the listeners below on the SUCCESS,
        // non-SUCCESS, JSON-error and network-error paths.
        CommonMethod.showProgressDialog(this);
        // ordId is appended as it is, so a payload without orderId sends the literal text "null".
        String rechargeStatkuURL = "https://api.example/megatron/rechargestatus?orderId=" + ordId;
        JsonObjectRequest statusRequest = new JsonObjectRequest(Request.Method.GET, rechargeStatkuURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject result = response.getJSONObject("result");
                            JSONObject status = result;
                            // statuscode is set by parseNetworkResponse before this listener runs,
                            // so it holds the HTTP code of this same reply.
                            if (statuscode == 200) {
                                // This repeats getView's field mapping against the refreshed
                                // payload, except that categoryName is read without a has() check,
                                // so a reply lacking it jumps to the catch below.
                                if(status.getString("status").equals("SUCCESS")){
                                    CommonMethod.hideProgressDialog();
                                    JSONObject payload = status.getJSONObject("payload");
                                    tvTitle.setText(payload.getString("categoryName")+" Transaction Status");
                                    tvTitle.setVisibility(View.VISIBLE);
                                    if (payload.has("fulfilmentStatus")) {
                                        setStatus(payload.getString("fulfilmentStatus"), payload.getString("orderStatus"),payload.getString("paymentStatus"));
                                    }
                                    if (payload.has("responseMessage")) {
                                        setStatus(payload.getString("responseMessage"), payload.getString("orderStatus"),payload.getString("paymentStatus"));
                                    }
                                    if (payload.has("updatedDate")) {
                                        tv_date.setText(getDate(payload.getLong("updatedDate")));
                                    }
                                    if (payload.has("orderId")) {
                                        ordId=payload.getString("orderId");
                                    }
                                    if (payload.has("orderId")) {
                                        tv_orderid.setText("Order Id: " + payload.getString("orderId"));
                                    }
                                    if (payload.has("orderAmount")) {
                                        tv_order_amount.setText("\u20B9 " + payload.getString("orderAmount"));
                                    }
                                    if (payload.has("operatorName")) {
                                        tv_opertor.setText(payload.getString("operatorName"));
                                    }
                                    if (payload.has("consumerNo")) {
                                        tv_consumer_no.setText(payload.getString("consumerNo"));
                                    }
                                    if (payload.has("clientTransactionId")) {
                                        tv_txnId.setText(payload.getString("clientTransactionId"));
                                    }
                                    if (payload.has("paymentAmount")) {
                                        tv_payment_amount.setText("\u20B9 " + payload.getString("paymentAmount"));
                                    }
                                    if (payload.has("categoryName")) {
                                        tv_catgoryname.setText(payload.getString("categoryName"));
                                    }
                                    if (payload.has("subCategoryName")) {
                                        tv_subcateogry.setText(payload.getString("subCategoryName"));
                                    }
                                    if (payload.has("tdsAmt")) {
                                        String tdsAmt = payload.getString("tdsAmt");
                                        if (payload.getString("orderStatus").equals("FAILURE")){
                                        tvTdsAmount.setText("\u20B9 "+ "0.00");
                                        }else {
                                            tvTdsAmount.setText("\u20B9 " + tdsAmt);
                                        }
                                    }
                                    if (payload.has("commissionAmt") && payload.has("gstAmt")) {
                                        double commissionAmt = payload.getDouble("commissionAmt");
                                        double gstAmt = payload.getDouble("gstAmt");
                                        if (payload.getString("orderStatus").equals("FAILURE")){
                                            tvCommissionAmount.setText("\u20B9 "+"0.00");
                                        }else {
                                            tvCommissionAmount.setText("\u20B9 " + CommonMethod.getCommissionAmount(commissionAmt, gstAmt));
                                        }
                                    }
                                } else {
                                    // Any result status other than SUCCESS closes the dialog,
                                    // shows a generic toast and logs the HTTP code.
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(StatusActivity.this, "www.example.com.demoaeps. Please try again later.");
                                    CommonMethod.showLog("Status Code error" + statuscode);
                                }
                            }
                        } catch (JSONException e) {
                            // Also reached when "result" or "status" is missing from the reply.
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(StatusActivity.this, "www.example.com.demoaeps. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                // Without a network response only timeouts and connection failures get a toast;
                // any other error is just logged as "Unknown error".
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(StatusActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(StatusActivity.this, errorMessage);
                    }
                } else {
                    // The error body is decoded with the platform default charset, and its
                    // "message" value is prefixed to most of the toasts below.
                    String result = new String(networkResponse.data);
                    String jsonResponse = CommonMethod.getErrorData("message",result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(StatusActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = jsonResponse + " Unauthorized access";
                            CommonMethod.showToast(StatusActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = jsonResponse + " Check your inputs";
                            CommonMethod.showToast(StatusActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = jsonResponse + " Something is getting wrong";
                            CommonMethod.showToast(StatusActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = jsonResponse + " Failed to connect server";
                            CommonMethod.showToast(StatusActivity.this, errorMessage);
                            break;
                        // Status codes outside 400, 401, 404, 500 and 502 show no toast and are
                        // only logged.
                        default:
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(StatusActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }

            // Volley calls this on its network thread before it delivers the parsed object to
            // onResponse on the main thread, which is why the field is ready when onResponse reads
            // it.
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // remember the HTTP status for the success listener
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Timeout of 200000 ms, that is 200 seconds per attempt, with Volley's default retry count
        // and backoff multiplier.
        statusRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent through the app-wide queue held by Appcontroller rather than a queue owned by this
        // activity.
        Appcontroller.getInstance().addToRequestQueue(statusRequest);

    }
}
