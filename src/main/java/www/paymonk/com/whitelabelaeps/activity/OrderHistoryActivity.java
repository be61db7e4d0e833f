/*
 * Displays the status of one recharge order whose id arrives as the "orderId" intent extra.
 * onCreate sets up the toolbar and calls getView, which binds the receipt views and, when online,
 * starts getRechargeStatus; the status menu item runs that same request again. getRechargeStatus
 * queues a Volley GET whose parseNetworkResponse stores the HTTP status in the statuscode field
 * before the response listener reads it back, and the listener fills the views only when that code
 * is 200. The static accessor methods let the anonymous request classes reach the activity's views
 * and status code through an explicit instance argument.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class OrderHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * HTTP status of the latest status reply, written by parseNetworkResponse and read in
     * onResponse; it is 0 until the first reply has been parsed.
     */
    private int statuscode;
    /**
     * Receipt fields filled from the payload; commission and TDS show 0.00 whenever paymentStatus
     * is FAILURE, whatever amounts were sent.
     */
    private TextView tvCommissionAmount, tvTdsAmount, tvGstAmount;
    /**
     * At most one of these icons is made visible, picked by paymentStatus SUCCESS, FAILURE or
     * PENDING; any other status leaves all three as the layout set them.
     */
    private ImageView iv_success, iv_failure, iv_pending;
    private ProgressDialog progressDialog;
    private TextView tv_payment_header, tv_orderid, tv_date, tv_order_amount, tv_consumerNo, tv_payment_amount,
            tv_payment_footer, tv_operator, tv_txn_no, tv_status;
    private Toolbar mToolbar;


    /**
     * Formats an epoch-millisecond time with the pattern MMM dd,YYYY::HH:mm:ss, using the device's
     * default locale and time zone.
     */
    private String getDate(long milliSeconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd,YYYY::HH:mm:ss");

        Date date = new Date(milliSeconds);
        return formatter.format(date);
    }

    /**
     * Shows the shared progress dialog, then queues a GET for the order in the orderId extra; the
     * response and error listeners below hide the dialog on their paths.
     */
    private void getRechargeStatus() {

        CommonMethod.showProgressDialog(OrderHistoryActivity.this);
        // A missing orderId extra makes the query value the literal text null, since string
        // concatenation renders a null that way.
        String url = "https://recharge.example/megatron/rechargestatus?orderId=" + getIntent().getStringExtra("orderId");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Every field is read from response.result; a missing result, status or
                    // payload key throws JSONException, which the catch below handles.
                    JSONObject jsonObject = response.getJSONObject("result");
                    // Volley parses a reply before delivering it, so statuscode here belongs to
                    // this same reply and not to an earlier request.
                    if (getStatusCode(OrderHistoryActivity.this) == 200) {

                        // A result status other than SUCCESS takes the else branch, which hides
                        // the dialog, shows a toast and logs the stored HTTP code.
                        if (jsonObject.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONObject payload = jsonObject.getJSONObject("payload");
                            if (payload.has("orderStatus")) {
                                String orderStatus = payload.getString("orderStatus");
                            }
                            if (payload.has("paymentStatus")) {
                                String paymentStatus = payload.getString("paymentStatus");

                                // tdsAmt is shown as sent, for example 1.50 becomes ₹ 1.50, except
                                // on a FAILURE payment where 0.00 is shown.
                                if (payload.has("tdsAmt")) {
                                    String tdsAmt = payload.getString("tdsAmt");
                                    if (paymentStatus.equals("FAILURE")) {
                                        getTdsAmountView(OrderHistoryActivity.this).setText("₹ " + "0.00");
                                    } else {
                                        getTdsAmountView(OrderHistoryActivity.this).setText("₹ " + tdsAmt);
                                    }
                                }

                                // Commission is shown only when both commissionAmt and gstAmt
                                // exist; CommonMethod.getCommissionAmount derives the displayed
                                // figure from the two, and getDouble throws JSONException if
                                // either cannot be read as a number.
                                if (payload.has("commissionAmt") && payload.has("gstAmt")) {
                                    double commissionAmt = payload.getDouble("commissionAmt");
                                    double gstAmt = payload.getDouble("gstAmt");

                                    if (paymentStatus.equals("FAILURE")) {
                                        getCommissionAmountView(OrderHistoryActivity.this).setText("₹ " + "0.00");
                                    } else {
                                        getCommissionAmountView(OrderHistoryActivity.this).setText("₹ " + CommonMethod.getCommissionAmount(commissionAmt, gstAmt));
                                    }
                                }
                                // Each recognized paymentStatus sets the footer text and colour,
                                // shows its own icon and hides the other two, so a repeated
                                // refresh never leaves two icons visible.
                                if (paymentStatus.equals("SUCCESS")) {
                                    getPaymentFooterView(OrderHistoryActivity.this).setText("Your order is successful.");
                                    getPaymentFooterView(OrderHistoryActivity.this).setTextColor(getResources().getColor(R.color.green));
                                    getSuccessImage(OrderHistoryActivity.this).setVisibility(View.VISIBLE);
                                    getFailureImage(OrderHistoryActivity.this).setVisibility(View.GONE);
                                    getPendingImage(OrderHistoryActivity.this).setVisibility(View.GONE);
                                } else if (paymentStatus.equals("FAILURE")) {
                                    getPaymentFooterView(OrderHistoryActivity.this).setText("Your order is failed.");
                                    getPaymentFooterView(OrderHistoryActivity.this).setTextColor(Color.RED);
                                    getFailureImage(OrderHistoryActivity.this).setVisibility(View.VISIBLE);
                                    getSuccessImage(OrderHistoryActivity.this).setVisibility(View.GONE);
                                    getPendingImage(OrderHistoryActivity.this).setVisibility(View.GONE);
                                } else if (paymentStatus.equals("PENDING")) {
                                    getPaymentFooterView(OrderHistoryActivity.this).setText("Your order is in pending.");
                                    getPaymentFooterView(OrderHistoryActivity.this).setTextColor(getResources().getColor(R.color.colorPrimary));
                                    getPendingImage(OrderHistoryActivity.this).setVisibility(View.VISIBLE);
                                    getSuccessImage(OrderHistoryActivity.this).setVisibility(View.GONE);
                                    getFailureImage(OrderHistoryActivity.this).setVisibility(View.GONE);
                                }
                            }


                            // orderId, clientTransactionId and consumerNo are shown verbatim, each
                            // only when its key is present.
                            if (payload.has("orderId")) {
                                String orderId = payload.getString("orderId");
                                getOrderIdView(OrderHistoryActivity.this).setText(orderId);
                            }
                            if (payload.has("clientTransactionId")) {
                                String clientTransactionId = payload.getString("clientTransactionId");
                                getTxnNoView(OrderHistoryActivity.this).setText(clientTransactionId);
                            }
                            if (payload.has("responseCode")) {
                                String responseCode = payload.getString("responseCode");
                            }
                            if (payload.has("responseMessage")) {
                                String responseMessage = payload.getString("responseMessage");
                            }

                            if (payload.has("consumerNo")) {
                                String consumerNo = payload.getString("consumerNo");
                                getConsumerNoView(OrderHistoryActivity.this).setText(consumerNo);
                            }

                            // orderAmount is shown with a rupee prefix, for example 250 becomes ₹
                            // 250.
                            if (payload.has("orderAmount")) {
                                String orderAmount = payload.getString("orderAmount");
                                getOrderAmountView(OrderHistoryActivity.this).setText("₹ " + orderAmount);
                            }
                            if (payload.has("operatorName")) {
                                String operatorName = payload.getString("operatorName");
                            }
                            if (payload.has("paymentAmount")) {
                                String paymentAmount = payload.getString("paymentAmount");
                                // paymentAmount fills both the header sentence, for example
                                // Payment of ₹ 100, and the amount row.
                                getPaymentHeaderView(OrderHistoryActivity.this).setText("Payment of ₹ " + paymentAmount);
                                getPaymentAmountView(OrderHistoryActivity.this).setText("₹ " + paymentAmount);
                            }

                            if (payload.has("ownerType")) {
                                String ownerType = payload.getString("ownerType");
                            }
                            if (payload.has("ownerId")) {
                                String ownerId = payload.getString("ownerId");
                            }
                            // The operator line is built only when categoryName exists, yet it
                            // reads operatorName every time and subCategoryName for all but the
                            // two DTH names tested; a missing key throws JSONException and skips
                            // the fields after it. For example categoryName Prepaid, operator X,
                            // subcategory Y gives Prepaid for X Y.
                            if (payload.has("categoryName")) {
                                String categoryName = payload.getString("categoryName");
                                if (payload.getString("operatorName").equals("Airtel DTH")) {
                                    getOperatorView(OrderHistoryActivity.this).setText(categoryName + " for " + payload.getString("operatorName"));
                                } else if (payload.getString("operatorName").equals("VideoconDTH")) {
                                    getOperatorView(OrderHistoryActivity.this).setText(categoryName + " for " + payload.getString("operatorName"));
                                } else {
                                    getOperatorView(OrderHistoryActivity.this).setText(categoryName + " for " + payload.getString("operatorName") + " " + payload.getString("subCategoryName"));
                                }
                            }

                            if (payload.has("subCategoryName")) {
                                String subCategoryName = payload.getString("subCategoryName");


                            }

                            // updatedDate must be epoch milliseconds as text; Long.parseLong
                            // throws NumberFormatException, not JSONException, for anything else,
                            // so the catch below does not cover it.
                            if (payload.has("updatedDate")) {
                                String updatedDate = payload.getString("updatedDate");
                                // For example a timestamp of 0 formats as January 01,1970 12:00 AM
                                // in an English locale on UTC; the device's default locale and
                                // zone apply.
                                SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd,yyyy hh:mm a");

                                long timeStamp = Long.parseLong(updatedDate);
                                Calendar cal = Calendar.getInstance();
                                cal.setTimeInMillis(timeStamp);
                                String timeMinutes = formatter.format(cal.getTime());
                                getDateView(OrderHistoryActivity.this).setText(timeMinutes);
                            }


                        } else {

                            // This branch runs when result.status is not SUCCESS, so the logged
                            // code is normally the 200 that let execution reach here.
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(OrderHistoryActivity.this, "app.example. Please try again later.");
                            CommonMethod.showLog("Status Code error" + String.valueOf(getStatusCode(OrderHistoryActivity.this)));
                        }

                    }
                } catch (JSONException e) {
                    // Malformed or incomplete JSON lands here part-way through the update, so any
                    // fields already set stay on screen.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(OrderHistoryActivity.this, "app.example. Please try again later.");
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message = null;


                // A null networkResponse means no HTTP reply arrived, so the message depends on
                // the error class; the exact-class comparison means a subclass of either type
                // falls to Unknown error, which only gets logged.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(OrderHistoryActivity.this, message);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(OrderHistoryActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    // The body is decoded with the platform default charset and
                    // CommonMethod.getErrorData takes its message field; 401, 400, 500 and 502
                    // append a fixed hint, for example Invalid token with 401 toasts Invalid token
                    // Unauthorized access, while 404 replaces it and other codes log Unknown error
                    // without a toast.
                    String result = new String(networkResponse.data);
                    message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(OrderHistoryActivity.this, message);
                            break;
                        case 401:
                            message = message + " " + "Unauthorized access";
                            CommonMethod.showToast(OrderHistoryActivity.this, message);
                            break;
                        case 400:
                            message = message + " " + "Check your inputs";
                            CommonMethod.showToast(OrderHistoryActivity.this, message);

                            break;
                        case 500:
                            message = message + " " + "Something is getting wrong";
                            CommonMethod.showToast(OrderHistoryActivity.this, message);
                            break;
                        case 502:
                            message = message + " " + "Failed to connect server";
                            CommonMethod.showToast(OrderHistoryActivity.this, message);
                            break;
                        default:
                            message = "Unknown error";
                            break;
                    }
                }
                // Every error path ends here, so even cases that show no toast leave their message
                // in the log.
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }){


            @Override
            public Map<String, String> getHeaders() {
                // Auth and owner headers come from saved preferences, passing an empty token, 0
                // and RETAILER as the fallback values given to getPrefsData.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(OrderHistoryActivity.this, "token", ""));
                headers.put("ownerId",CommonMethod.getPrefsData(OrderHistoryActivity.this.getApplicationContext(),"identificationId", "0"));
                headers.put("ownerType",CommonMethod.getPrefsData(OrderHistoryActivity.this.getApplicationContext(),"ownerType","RETAILER"));

                return headers;
            }

            // Records the HTTP status code so onResponse can check it
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Recording first and then delegating to super keeps the normal JSON parsing, so
                // onResponse still receives the parsed object.
                setStatusCode(OrderHistoryActivity.this, response.statusCode);

                return super.parseNetworkResponse(response);
            }


        };
        // The first attempt may take 200000 ms (200 s); Volley's default retry count is 1 and its
        // default backoff multiplier 1, so a retry grows the timeout to 400 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request runs on the app-wide queue held by Appcontroller, not on a queue owned by
        // this activity.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Must run after setContentView, since every lookup searches activity_order_history; it binds
     * all views before the request starts so the listener finds them set.
     */
    private void getView() {

        tvCommissionAmount = findViewById(R.id.tv_commission_amount);
        tvTdsAmount = findViewById(R.id.tv_tds_amount);
        // tvGstAmount is bound here even though the response handling above never writes to it.
        tvGstAmount = findViewById(R.id.tv_gst_no);
        tv_payment_header = findViewById(R.id.tv_payment_header);
        tv_orderid = findViewById(R.id.tv_orderid);
        tv_date = findViewById(R.id.tv_date);
        tv_order_amount = findViewById(R.id.tv_order_amount);
        tv_consumerNo = findViewById(R.id.tv_consumerNo);
        tv_payment_amount = findViewById(R.id.tv_payment_amount);
        tv_payment_footer = findViewById(R.id.tv_payment_footer);
        tv_operator = findViewById(R.id.tv_operator);
        tv_txn_no = findViewById(R.id.tv_txn_no);
        iv_success = findViewById(R.id.iv_success);
        iv_failure = findViewById(R.id.iv_failure);
        iv_pending = findViewById(R.id.iv_pending);

        // When offline nothing is requested and the views keep their layout defaults; the status
        // menu item can retry later.
        if (CommonMethod.isOnline(this)) {
            getRechargeStatus();
        } else {
            CommonMethod.showToast(OrderHistoryActivity.this, "No Internet Connection!");
        }

    }

    /**
     * Static so the anonymous request can reach the private field through the activity it holds;
     * it returns the value it stored.
     */
    public static int setStatusCode (OrderHistoryActivity orderHistoryActivity, int statuscode) {
        orderHistoryActivity.statuscode = statuscode;
        return statuscode;
    }

    public static int getStatusCode (OrderHistoryActivity orderHistoryActivity) {
        return orderHistoryActivity.statuscode;
    }

    /**
     * Static accessors used by the response listener; each returns a view bound in getView, or
     * null if called before getView ran.
     */
    public static TextView getTxnNoView(OrderHistoryActivity orderHistoryActivity) {
        return orderHistoryActivity.tv_txn_no;
    }

    public static TextView getOrderIdView(OrderHistoryActivity orderHistoryActivity) {
        return orderHistoryActivity.tv_orderid;
    }
    public static TextView getTdsAmountView(OrderHistoryActivity orderHistoryActivity) {
        return orderHistoryActivity.tvTdsAmount;
    }
    public static TextView getCommissionAmountView(OrderHistoryActivity orderHistoryActivity) {
        return orderHistoryActivity.tvCommissionAmount;
    }
    public static TextView getOrderAmountView(OrderHistoryActivity orderHistoryActivity) {
        return orderHistoryActivity.tv_order_amount;
    }
    public static TextView getPaymentAmountView(OrderHistoryActivity orderHistoryActivity) {
        return orderHistoryActivity.tv_payment_amount;
    }
    public static TextView getPaymentHeaderView(OrderHistoryActivity orderHistoryActivity) {
        return orderHistoryActivity.tv_payment_header;
    }
    public static TextView getPaymentFooterView(OrderHistoryActivity orderHistoryActivity) {
        return orderHistoryActivity.tv_payment_footer;
    }
    public static TextView getOperatorView(OrderHistoryActivity orderHistoryActivity) {
        return orderHistoryActivity.tv_operator;
    }
    public static TextView getDateView(OrderHistoryActivity orderHistoryActivity) {
        return orderHistoryActivity.tv_date;
    }
    public static TextView getConsumerNoView(OrderHistoryActivity orderHistoryActivity) {
        return orderHistoryActivity.tv_consumerNo;
    }
    public static ImageView getSuccessImage(OrderHistoryActivity orderHistoryActivity) {
        return orderHistoryActivity.iv_success;
    }
    public static ImageView getFailureImage(OrderHistoryActivity orderHistoryActivity) {
        return orderHistoryActivity.iv_failure;
    }
    public static ImageView getPendingImage(OrderHistoryActivity orderHistoryActivity) {
        return orderHistoryActivity.iv_pending;
    }


    @Override
    public void onClick(View view) {
        // The toolbar back button is the only view that onCreate registers with this listener.
        if (view.getId() == R.id.backpress) {
            onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView mTitleTextView = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        mTitleTextView.setText("Order History");
        mTitleTextView.setVisibility(View.VISIBLE);
        // Must come after setContentView and the toolbar setup, because getView both binds the
        // views and starts the first status request.
        getView();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.status_menu, menu);
        // Returning true makes the inflated status item visible in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The status item reloads the recharge status
        if (id == R.id.status) {
            // The reload uses the same online check as getView, and the item counts as handled
            // whether or not a request was sent.
            if (CommonMethod.isOnline(this)) {
                getRechargeStatus();
            } else {
                CommonMethod.showToast(this,"No Internet Connection!");
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
