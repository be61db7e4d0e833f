/*
 * Shows a list of money-transfer order records fetched from a backend, with a filter dialog for
 * order id, status and a date range. onCreate sets up the toolbar and registers a receiver for the
 * per-minute time tick, then getview builds the list and starts the first fetch when the device is
 * online. dmtTransactionHistory posts a JSON search made of the owner id and type from preferences
 * plus any non-empty filter fields, and fills the shared list from the reply. The filter dialog,
 * the reset menu item and the status spinner all write the four str* filter fields, which the next
 * fetch reads. A generation counter lets only the most recent request's callbacks change the
 * screen.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.adapter.DmtTransactionHistoryAdapter;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * Serves as the click listener for the toolbar back arrow and the filter dialog controls, and as
 * the item listener for the status spinner, so both callbacks dispatch on the view id.
 */
public class DMTHistoryActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private Toolbar mToolbar;
    private LinearLayout llNoData;
    private RecyclerView mRecyclerView;
    private DmtTransactionHistoryAdapter adapter;
    private ArrayList<DmtTransactionHistoryModel> dmttxnhistory;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * HTTP status of the last parsed response, written in parseNetworkResponse before Volley
     * delivers onResponse, and read there to choose between filling the list and showing an error.
     */
    private int statuscode;
    /**
     * Each fetch increments this and captures the new value; a callback whose captured value
     * differs returns at once. Example: a search runs as generation 2 and a reset as generation 3;
     * if generation 2 replies last, it is dropped and cannot overwrite the reset's rows.
     */
    private int requestGeneration;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private ApiCallReciever callReciever;

    /**
     * Filter dialog, created anew each time the filter menu item is chosen; the reset, search and
     * cancel clicks dismiss it, so those clicks need the dialog to have been opened first.
     */
    private Dialog dialog;
    private EditText etConsumerNo, etOrderId, et_search_refId, et_search_start_date, et_search_end_date;
    private Button btn_reset, btn_search;
    private TextView tv_error;
    private ImageView iv_cancel;
    private Spinner spnStatus;
    /**
     * Parses the text the date pickers write, which has no zero padding for single-digit months or
     * days; default lenient parsing accepts it and gives local midnight of that day.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Filter values for the next fetch; an empty string leaves that key out of searchObject.
     * strStartDate and strEndDate hold epoch milliseconds as text, not date text.
     */
    private String strStatus = "", strOrderId = "", strStartDate = "", strEndDate = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmthistory);

        // The receiver gets the root layout view; it is registered below for the per-minute time
        // tick broadcast.
        callReciever = new ApiCallReciever(findViewById(R.id.ll_dmtHistory));

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container_dmt);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        TextView title = this.mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);

        title.setText("DMT Transaction History");
        title.setVisibility(View.VISIBLE);

        // ACTION_TIME_TICK reaches only receivers registered at runtime, so it is registered here
        // rather than in the manifest.
        registerReceiver(callReciever, new IntentFilter(Intent.ACTION_TIME_TICK));

        getview();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver in onCreate; without it the activity would leak the
        // receiver after it is destroyed.
        unregisterReceiver(callReciever);
    }

    /**
     * Creates the list and adapter once; the adapter is attached to the RecyclerView only when a
     * fetch returns rows. When offline, it shows the empty-state view and sends no request.
     */
    private void getview() {
        llNoData = findViewById(R.id.nodata);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is built on this same list instance, so later fetches clear and add to it
        // rather than replace it.
        dmttxnhistory = new ArrayList<DmtTransactionHistoryModel>();
        adapter = new DmtTransactionHistoryAdapter(this, dmttxnhistory);

        if (CommonMethod.isOnline(this)) {
            dmtTransactionHistory();
        } else {
            CommonMethod.showToast(this, "No Internet Connection!");
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the screen to the loading state, builds the search payload from the filter fields,
     * and queues a POST whose callbacks fill the list or show the empty state.
     */
    private void dmtTransactionHistory() {
        // Captured by both callbacks below so they can tell whether a newer fetch has started
        // since.
        final int generation = ++requestGeneration;
        llNoData.setVisibility(View.GONE);
        // Clearing at once removes old rows while the shimmer shows; notify is needed because the
        // adapter reads this same list.
        dmttxnhistory.clear();
        adapter.notifyDataSetChanged();
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        JSONObject payload = new JSONObject();
        try {
            JSONObject searchObject = new JSONObject();
            // Falls back to "0" and "RETAILER" when the preferences hold no value; getHeaders
            // sends the same values.
            searchObject.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
            searchObject.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
            // Each filter is added only when non-empty, so after a reset clears all four the
            // request covers all of the owner's orders.
            if (!"".equals(strOrderId)) {
                searchObject.put("orderId", strOrderId);
            }
            if (!"".equals(strStatus)) {
                searchObject.put("orderStatus", strStatus);
            }
            if (!"".equals(strStartDate)) {
                searchObject.put("startDate", strStartDate);
            }
            if (!"".equals(strEndDate)) {
                searchObject.put("endDate", strEndDate);
            }
            JSONObject paging = new JSONObject();
            // Asks for page 1 with a count large enough to return everything in one page; no other
            // page is ever requested.
            paging.put("pageNo", "1");
            paging.put("count", "100000000");
            JSONObject sortingOrder = new JSONObject();
            // Sorted by id descending, and rows are added in reply order, so the highest id is
            // listed first.
            sortingOrder.put("field", "id");
            sortingOrder.put("value", "desc");
            payload.put("searchObject", searchObject);
            payload.put("paging", paging);
            payload.put("sortingOrder", sortingOrder);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("payload " + payload.toString());
        // POST with the payload as body; headers come from getHeaders below.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/megatron/dmthistory", payload, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply for an older fetch is ignored so it cannot touch the list or views.
                if (generation != requestGeneration) {
                    return;
                }
                CommonMethod.showLog("response " + response.toString());
                try {
                    // Volley calls onResponse only for 2xx replies, so this splits 200 from other
                    // 2xx codes; for example a 201 reply goes to the else branch and shows the
                    // error toast.
                    if (statuscode == 200) {
                        JSONObject jResult = response.getJSONObject("result");
                        // Rows are read only when result.status is SUCCESS; any other status, a
                        // missing payload, a missing searchObjectList or an empty list all end in
                        // the no-data view with no toast.
                        if ("SUCCESS".equals(jResult.getString("status"))) {
                            if (jResult.has("payload")) {
                                JSONObject jPayload = jResult.getJSONObject("payload");
                                if (jPayload.has("searchObjectList")) {
                                    CommonMethod.hideProgressDialog();
                                    JSONArray jSearchObjectList = jPayload.getJSONArray("searchObjectList");
                                    if (jSearchObjectList.length() > 0) {
                                        CommonMethod.hideProgressDialog();
                                        for (int i = 0; i < jSearchObjectList.length(); i++) {

                                            JSONObject jsonObject = jSearchObjectList.getJSONObject(i);
                                            // Each field defaults to an empty string so a missing
                                            // key yields "" instead of an exception; getString
                                            // turns numeric values into text.
                                            String orderAmount = "",
                                                    paymentAmount = "",
                                                    orderStatus = "",
                                                    paymentStatus = "",
                                                    fulfilmentStatus = "",
                                                    successAmount = "",
                                                    failedAmount = "",
                                                    pendingAmount = "",
                                                    senderName = "",
                                                    senderMobile = "",
                                                    beneficiaryName = "",
                                                    beneficiaryAccNo = "",
                                                    orderId = "",
                                                    orderCreatedAt = "";
                                            // Markups default to 0; getDouble throws if the value
                                            // is not numeric, which lands in the catch below and
                                            // shows the no-data view.
                                            double orderGstMarkupAmount = 0, orderMarkupAmount = 0;

                                            if (jsonObject.has("orderAmount")) {
                                                orderAmount = jsonObject.getString("orderAmount");
                                            }
                                            if (jsonObject.has("paymentAmount")) {
                                                paymentAmount = jsonObject.getString("paymentAmount");
                                            }
                                            if (jsonObject.has("orderStatus")) {
                                                orderStatus = jsonObject.getString("orderStatus");
                                            }
                                            if (jsonObject.has("paymentStatus")) {
                                                paymentStatus = jsonObject.getString("paymentStatus");
                                            }
                                            if (jsonObject.has("fulfilmentStatus")) {
                                                fulfilmentStatus = jsonObject.getString("fulfilmentStatus");
                                            }
                                            if (jsonObject.has("successAmount")) {
                                                successAmount = jsonObject.getString("successAmount");
                                            }
                                            if (jsonObject.has("failedAmount")) {
                                                failedAmount = jsonObject.getString("failedAmount");
                                            }
                                            if (jsonObject.has("pendingAmount")) {
                                                pendingAmount = jsonObject.getString("pendingAmount");
                                            }
                                            if (jsonObject.has("senderName")) {
                                                senderName = jsonObject.getString("senderName");
                                            }
                                            if (jsonObject.has("senderMobile")) {
                                                senderMobile = jsonObject.getString("senderMobile");
                                            }
                                            if (jsonObject.has("beneficiaryName")) {
                                                beneficiaryName = jsonObject.getString("beneficiaryName");
                                            }
                                            if (jsonObject.has("beneficiaryAccNo")) {
                                                beneficiaryAccNo = jsonObject.getString("beneficiaryAccNo");
                                            }
                                            if (jsonObject.has("id")) {
                                                // The record's "id" key is what becomes the order id
                                                // passed to the model.
                                                orderId = jsonObject.getString("id");
                                            }
                                            if (jsonObject.has("createdAt")) {
                                                orderCreatedAt = jsonObject.getString("createdAt");
                                            }
                                            if (jsonObject.has("gstMarkupAmount")) {
                                                orderGstMarkupAmount = jsonObject.getDouble("gstMarkupAmount");
                                            }
                                            if (jsonObject.has("markupAmount")) {
                                                orderMarkupAmount = jsonObject.getDouble("markupAmount");
                                            }
                                            // add at index i acts as an append, because the list
                                            // was cleared when this fetch started and stale
                                            // callbacks return early, so its size equals i. The
                                            // raw element JSON is passed as well, and
                                            // pendingAmount comes last, so this order must match
                                            // the model's constructor.
                                            dmttxnhistory.add(i, new DmtTransactionHistoryModel(orderAmount, paymentAmount, orderStatus, paymentStatus, fulfilmentStatus, successAmount, failedAmount, orderCreatedAt, orderGstMarkupAmount, orderMarkupAmount, orderId, senderName, senderMobile, beneficiaryName, beneficiaryAccNo, jSearchObjectList.getJSONObject(i).toString(), pendingAmount));
                                        }
                                        mShimmerViewContainer.stopShimmerAnimation();
                                        mShimmerViewContainer.setVisibility(View.GONE);
                                        // The adapter is attached here, so until the first
                                        // non-empty reply the RecyclerView has no adapter.
                                        mRecyclerView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        mShimmerViewContainer.stopShimmerAnimation();
                                        mShimmerViewContainer.setVisibility(View.GONE);
                                        llNoData.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    mShimmerViewContainer.stopShimmerAnimation();
                                    mShimmerViewContainer.setVisibility(View.GONE);
                                    llNoData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                llNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A 2xx reply other than 200 shows the empty view and a generic toast.
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                        CommonMethod.showLog("Status Code error" + statuscode);
                        CommonMethod.showToast(DMTHistoryActivity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    // Rows added before a parse failure stay in the list, but the no-data view is
                    // shown.
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error for an older fetch is ignored for the same reason as in onResponse.
                if (generation != requestGeneration) {
                    return;
                }
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
                String errorMessage = "";

                // A null networkResponse means no HTTP reply arrived at all.
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    // Exact class comparison, so subclasses of these errors fall to "Unknown
                    // error", which is only logged and not shown as a toast.
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(DMTHistoryActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(DMTHistoryActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }
                } else {
                    // The body is decoded with the platform default charset, and its "message"
                    // value, read by CommonMethod.getErrorData, is put before the toast text for
                    // 401, 400, 502 and 500. Other codes, for example 403 or 503, only log
                    // "Unknown error".
                    String result = new String(response.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (response.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(DMTHistoryActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " Unauthorized access";
                            CommonMethod.showToast(DMTHistoryActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " Check your inputs";
                            CommonMethod.showToast(DMTHistoryActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " Failed to connect server";
                            CommonMethod.showToast(DMTHistoryActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " Something is getting wrong";
                            CommonMethod.showToast(DMTHistoryActivity.this, errorMessage);
                            break;
                        default:
                            errorMessage = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(DMTHistoryActivity.this, "token", ""));

                params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Records the status before delegating so onResponse can read it; the parsing
                // itself is left to JsonObjectRequest.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };
        // A 200000 ms timeout with one retry; DefaultRetryPolicy adds timeout times multiplier on
        // retry, so the retry waits 400000 ms and the worst case is about 600 seconds before the
        // error callback.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                1,
                1.0f));
        // Queued on the app-wide Appcontroller request queue.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest); //Adding request to the queue
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for the toolbar back arrow and the filter dialog controls.
        switch (v.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;
            // Clears all four filters and fetches the full list again; the dialog is dismissed
            // first.
            case R.id.btn_reset:
                CommonMethod.hideSoftKeyboard(this, etOrderId);
                dialog.dismiss();
                strOrderId = "";
                strStartDate = "";
                strEndDate = "";
                strStatus = "";
                if (CommonMethod.isOnline(this)) {
                    dmtTransactionHistory();
                } else {
                    CommonMethod.showToast(this, "No Internet Connection!");
                }
                break;
            // Order id is always read from its field and status was already set by the spinner.
            // Dates are applied only when both date fields are filled; if only the start is
            // filled, no date keys are sent, because opening the dialog cleared the previous date
            // values.
            case R.id.btn_search:
                CommonMethod.hideSoftKeyboard(this, etOrderId);
                dialog.dismiss();
                if (CommonMethod.isOnline(this)) {
                    try {
                        if (!"".equals(et_search_start_date.getText().toString().trim()) && !"".equals(et_search_end_date.getText().toString().trim())) {
                            // Each date becomes the epoch milliseconds of local midnight at the
                            // start of the chosen day, sent as text.
                            strStartDate = String.valueOf(dateFormat.parse(et_search_start_date.getText().toString().trim()).getTime());
                            strEndDate = String.valueOf(dateFormat.parse(et_search_end_date.getText().toString().trim()).getTime());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    strOrderId = etOrderId.getText().toString().trim();
                    dmtTransactionHistory();
                } else {
                    CommonMethod.showToast(this, "No Internet Connection!");
                }
                break;
            // Opens a picker set to today with today as the latest choice; picking a start date
            // clears the end field and enables it.
            case R.id.et_search_start_date:
                et_search_start_date.requestFocus();
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1; month and day are not
                        // zero-padded.
                        String strDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        et_search_start_date.setText(strDate);
                        // The end field is cleared so an old end date cannot stay earlier than the
                        // new start.
                        et_search_end_date.setText("");
                        et_search_end_date.setEnabled(true);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();
                // The picker does not block, so this logs the field text as it was before the user
                // picks.
                CommonMethod.showLog("date" + et_search_start_date.getText().toString());
                break;
            case R.id.et_search_end_date:
                et_search_end_date.requestFocus();
                final Calendar d = Calendar.getInstance();
                int mEndYear = d.get(Calendar.YEAR);
                int mEndMonth = d.get(Calendar.MONTH);
                int mEndDay = d.get(Calendar.DAY_OF_MONTH);
                // This local dialog hides the filter dialog field inside this case, which is why
                // the cancel case uses this.dialog.
                DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String strDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        et_search_end_date.setText(strDate);
                    }
                }, mEndYear, mEndMonth, mEndDay);
                try {
                    long startDate = 0;
                    // The earliest allowed end date is the chosen start. The end field is enabled
                    // only after a start is picked; if the start text does not parse, neither the
                    // minimum nor the maximum limit is set.
                    startDate = dateFormat.parse(et_search_start_date.getText().toString()).getTime();
                    dialog.getDatePicker().setMinDate(startDate);
                    dialog.getDatePicker().setMaxDate(new Date().getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dialog.show();
                break;
            case R.id.iv_cancel:
                // this.dialog is the filter dialog field, not a date picker.
                this.dialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer animation is paused in onPause and restarted here; its visibility is not
        // changed.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int selectedId = item.getItemId();

        // Builds a new filter dialog each time and reassigns all field references to its views,
        // showing the status and order id rows and hiding the reference and consumer rows.
        if (selectedId == R.id.filter) {
            dialog = new Dialog(this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setGravity(Gravity.CENTER);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_box, null);
            dialog.setContentView(dialogView);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            dialog.show();

            LinearLayout ll_status = dialogView.findViewById(R.id.ll_status);
            LinearLayout ll_refernce_number = dialogView.findViewById(R.id.ll_refernce_number);
            LinearLayout ll_consumer = dialogView.findViewById(R.id.ll_consumer_number);
            LinearLayout ll_order_id = dialogView.findViewById(R.id.ll_order_id);

            ll_status.setVisibility(View.VISIBLE);
            ll_refernce_number.setVisibility(View.GONE);
            ll_consumer.setVisibility(View.GONE);
            ll_order_id.setVisibility(View.VISIBLE);

            spnStatus = dialogView.findViewById(R.id.spn_status);
            spnStatus.setOnItemSelectedListener(this);
            etConsumerNo = dialogView.findViewById(R.id.et_consumer_no);
            etOrderId = dialogView.findViewById(R.id.et_order_id);
            et_search_refId = dialogView.findViewById(R.id.et_search_refId);
            et_search_start_date = dialogView.findViewById(R.id.et_search_start_date);
            et_search_end_date = dialogView.findViewById(R.id.et_search_end_date);
            btn_reset = dialogView.findViewById(R.id.btn_reset);
            btn_search = dialogView.findViewById(R.id.btn_search);
            tv_error = dialogView.findViewById(R.id.tv_error);
            iv_cancel = dialogView.findViewById(R.id.iv_cancel);

            // The end date stays disabled until a start date is picked, since its picker uses the
            // start as its minimum.
            et_search_end_date.setEnabled(false);

            btn_reset.setOnClickListener(this);
            btn_search.setOnClickListener(this);
            et_search_start_date.setOnClickListener(this);
            et_search_end_date.setOnClickListener(this);
            iv_cancel.setOnClickListener(this);

            // Opening the dialog clears all filters without fetching, so the list keeps the last
            // results until search or reset.
            strOrderId = "";
            strStartDate = "";
            strEndDate = "";
            strStatus = "";
        } else if (selectedId == R.id.reset) {
            CommonMethod.hideSoftKeyboard(this, etOrderId);
            strOrderId = "";
            strStartDate = "";
            strEndDate = "";
            strStatus = "";
            if (CommonMethod.isOnline(this)) {
                dmtTransactionHistory();
            } else {
                CommonMethod.showToast(this, "No Internet Connection!");
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Only updates strStatus; the new status is sent on the next search, not fetched right away.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        // The parent's selected position is the same as the position argument.
        int spinnerId = parent.getId();
        int pos = parent.getSelectedItemPosition();
        if (spinnerId == R.id.spn_status) {
            // Position 0 is not sent as a status, so choosing it clears strStatus.
            if (pos > 0)
                strStatus = parent.getSelectedItem().toString();
            else
                strStatus = "";

        }
    }

    /**
     * Leaves strStatus as it was.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
