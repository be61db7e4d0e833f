/*
 * Shows the signed-in owner's mATM transactions in a list and lets the user filter them. getview
 * sets up the list and adapter and, when online, calls matmTransactionHistory. That method POSTs
 * the owner IDs plus any non-empty filter strings (strOrderId, strStatus, strStartDate,
 * strEndDate) and rebuilds the list from the reply. The filter dialog opened from the options
 * menu, its status spinner and its buttons write those four fields and then call
 * matmTransactionHistory again, so the fields are the state shared between the UI and the request.
 * Tapping a row opens MatmTransactionRecieptActivity with that row's raw JSON object.
 */
package www.paymonk.com.whitelabelaeps.MatmModule;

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
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.constant.RecyclerTouchListener;

/**
 * Also serves as the click and spinner-selection listener for the filter dialog's views, so
 * onClick and onItemSelected dispatch on view IDs.
 */
public class MatmHistoryActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private MatmHistoryAdapter adapter;
    /**
     * Kept so the previous row listener can be removed before a new one is added, which leaves at
     * most one attached.
     */
    private RecyclerView.OnItemTouchListener rowTouchListener;
    /**
     * Both fields are looked up from the same view ID, nodatamatm, so they refer to a single
     * empty-state view.
     */
    private LinearLayout tvNoData,llNoData;
    private EditText et_search_start_date, et_search_end_date, et_search_refId;
    /**
     * Backing list shared with the adapter; each fetch clears and refills it in place and never
     * replaces it.
     */
    private ArrayList<MatmHistoryModel> list;
    private ApiCallReciever callReciever;
    private Dialog dialog;
    private Button btn_reset, btn_search;
    private TextView tv_error;
    private ImageView iv_cancel;
    private Spinner spnStatus;
    /**
     * Parses picker text back to a Date. When parsing, the width of the pattern is ignored, so an
     * unpadded month such as 3 parses the same as 03.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Filter values read by matmTransactionHistory; an empty string means the key is left out of
     * searchObject. The date fields hold epoch milliseconds as text.
     */
    private String strStatus = "", strOrderId = "", strStartDate = "", strEndDate = "";
    private EditText etOrderId,etConsumerNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matm_history);
        // The receiver is registered for the per-minute time-tick broadcast and unregistered in
        // onDestroy, so these two calls must stay paired.
        callReciever = new ApiCallReciever(findViewById(R.id.MatmHistoryActivity));
        registerReceiver(callReciever, new IntentFilter(Intent.ACTION_TIME_TICK));
        tvNoData = (LinearLayout) findViewById(R.id.nodatamatm);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView text = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        text.setText("Matm Transaction History");
        text.setVisibility(View.VISIBLE);
        getview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches registerReceiver in onCreate; without it the receiver would stay registered
        // after the activity is destroyed.
        unregisterReceiver(callReciever);
    }

    private void getview() {
        llNoData=findViewById(R.id.nodatamatm);
        mRecyclerView = findViewById(R.id.recyclerViewMatm);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        list = new ArrayList<MatmHistoryModel>();
        // The adapter wraps the empty list here but is attached to the RecyclerView only after a
        // non-empty reply.
        adapter = new MatmHistoryAdapter(this, list);
        // When starting offline, the empty state is shown and no request is made.
        if (CommonMethod.isOnline(MatmHistoryActivity.this)) {
            matmTransactionHistory();
        } else {
            CommonMethod.showToast(MatmHistoryActivity.this, "No Internet Connection!");
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the list with the server's transactions for the current filter fields. It is called
     * from getview, from the dialog's search and reset buttons, and from the menu reset.
     */
    private void matmTransactionHistory() {
        // Hides the empty state and empties the list before each fetch, so new results never mix
        // with those of a previous search.
        tvNoData.setVisibility(View.GONE);
        list.clear();
        adapter.notifyDataSetChanged();
        CommonMethod.showProgressDialog(MatmHistoryActivity.this);
        JSONObject mainReq = new JSONObject();
        try {
            JSONObject searchObject = new JSONObject();
                // Owner values come from preferences and fall back to the literal string "null"
                // here, while getHeaders falls back to "0" and "RETAILER".
                searchObject.put("ownerId", CommonMethod.getPrefsData(MatmHistoryActivity.this,"identificationId", "null"));
                searchObject.put("ownerType", CommonMethod.getPrefsData(MatmHistoryActivity.this,"ownerType", "null"));
                // Each filter is added only when non-empty, so with every filter empty the body
                // carries just the owner fields.
                if (!"".equals(strOrderId))
                    searchObject.put("orderId", strOrderId);
                if (!"".equals(strStatus))
                    searchObject.put("orderStatus", strStatus);
                if (!"".equals(strStartDate))
                    searchObject.put("startDate", strStartDate);
                if (!"".equals(strEndDate))
                    searchObject.put("endDate", strEndDate);

            // Only page 1 is requested, with a count of 1000000000, and no later page is fetched
            // anywhere, so one call fills the whole list.
            JSONObject paging = new JSONObject();
            paging.put("pageNo", 1);
            paging.put("count", 1000000000);

            // Requests results sorted by id in descending order; the list keeps that order because
            // each item is inserted at its array index.
            JSONObject sortingOrder = new JSONObject();
            sortingOrder.put("field", "id");
            sortingOrder.put("value", "desc");

            mainReq.put("searchObject", searchObject);
            mainReq.put("paging", paging);
            mainReq.put("sortingOrder", sortingOrder);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley delivers both listeners on the main thread by default, so they can update views
        // and the list directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://aeps.example/megatron/matmsearch", mainReq, // jsonRequest
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The code walks result, then payload, then searchObjectList; a
                            // missing level, an empty array or a FAILURE status (in any letter
                            // case) ends in the empty state with the progress dialog hidden.
                            if (response.has("result")) {
                                JSONObject result = response.getJSONObject("result");
                                // getString throws if status is absent, which sends control to the
                                // JSONException handler below.
                                if (!"FAILURE".equalsIgnoreCase(result.getString("status"))) {
                                    if (result.has("payload")) {
                                        JSONObject payload = result.getJSONObject("payload");
                                        if (payload.has("searchObjectList")) {
                                            JSONArray array = payload.getJSONArray("searchObjectList");
                                            if (array.length() > 0) {
                                                for (int i = 0; i < array.length(); i++) {
                                                    JSONObject details = array.getJSONObject(i);
                                                    // Each field defaults to an empty string when its
                                                    // key is missing, so a sparse item still produces a
                                                    // row.
                                                    String orderAmount = "";
                                                    if (details.has("paymentAmount"))
                                                        orderAmount = details.getString("paymentAmount");
                                                    String createdDate = "";
                                                    if (details.has("createdDate"))
                                                        createdDate = details.getString("createdDate");
                                                    String rrn = "";
                                                    // The model's rrn slot is filled from accNumber,
                                                    // paymentId from processingCode and responseCode
                                                    // from cardNumber; the constructor argument order
                                                    // below relies on these mappings.
                                                    if (details.has("accNumber"))
                                                        rrn = details.getString("accNumber");
                                                    String paymentId = "";
                                                    if (details.has("processingCode"))
                                                        paymentId = details.getString("processingCode");
                                                    String orderId = "";
                                                    if (details.has("clientRefId"))
                                                        orderId = details.getString("clientRefId");
                                                    String responseMessage = "";
                                                    if (details.has("responseMessage"))
                                                        responseMessage = details.getString("responseMessage");
                                                    String responseCode = "";
                                                    if (details.has("cardNumber"))
                                                        responseCode = details.getString("cardNumber");
                                                    String status = "";
                                                    if (details.has("orderStatus"))
                                                        status = details.getString("orderStatus");
                                                    // Because list was cleared, inserting at index i
                                                    // appends items in server order. Each model receives
                                                    // the whole array, which the click handler indexes
                                                    // by row position.
                                                    list.add(i, new MatmHistoryModel(orderId, orderAmount,responseMessage,paymentId,responseCode,rrn,createdDate,status,array));
                                                    // Runs once per item, but removing the old listener
                                                    // first leaves only the one added last attached;
                                                    // each is built the same way.
                                                    if (rowTouchListener != null) mRecyclerView.removeOnItemTouchListener(rowTouchListener);
                                                    mRecyclerView.addOnItemTouchListener(rowTouchListener = new RecyclerTouchListener(MatmHistoryActivity.this, mRecyclerView, new RecyclerTouchListener.OnItemClickListener() {
                                                        @Override
                                                        public void onItemClick(View view, int position) {
                                                            // position matches the array index because rows map
                                                            // one-to-one, in order, to the array elements.
                                                            MatmHistoryModel data = list.get(position);
                                                            Intent mIntent = new Intent(MatmHistoryActivity.this, MatmTransactionRecieptActivity.class);
                                                            try {
                                                                // Passes the raw server object for the row, not the
                                                                // model, so the receipt sees every field; on a JSON
                                                                // error the extra is the string "null".
                                                                mIntent.putExtra("response", data.getJsonArrays().getJSONObject(position).toString());
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                mIntent.putExtra("response", "null");
                                                            }
                                                            startActivity(mIntent);
                                                        }

                                                        @Override
                                                        public void onLongItemClick(View view, int position) {
                                                        }
                                                    }));
                                                }
                                                // The adapter is attached only here, so the
                                                // RecyclerView shows nothing until the first
                                                // non-empty reply.
                                                CommonMethod.hideProgressDialog();
                                                mRecyclerView.setAdapter(adapter);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                CommonMethod.hideProgressDialog();
                                                tvNoData.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            CommonMethod.hideProgressDialog();
                                            tvNoData.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        tvNoData.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    tvNoData.setVisibility(View.VISIBLE);
                                    CommonMethod.showToast(MatmHistoryActivity.this, "Something is getting wrong. Please try again later.");
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                tvNoData.setVisibility(View.VISIBLE);
                                CommonMethod.showToast(MatmHistoryActivity.this, "Something is getting wrong. Please try again later.");
                            }
                        } catch (JSONException e) {
                            // Malformed JSON leads to the empty state without a toast.
                            tvNoData.setVisibility(View.VISIBLE);
                            CommonMethod.hideProgressDialog();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message;
                // Each error path shows the empty state and closes the progress dialog before a
                // message is chosen.
                tvNoData.setVisibility(View.VISIBLE);
                CommonMethod.hideProgressDialog();
                NetworkResponse response = error.networkResponse;
                // No networkResponse means no HTTP reply arrived. A timeout or connection failure
                // gets a toast; any other error is only logged as Unknown error.
                if (response == null) {
                    // The class is compared exactly, so subclasses of these error types fall
                    // through to Unknown error.
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(MatmHistoryActivity.this, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(MatmHistoryActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    // The body is decoded with the platform default charset, and
                    // CommonMethod.getErrorData is asked for its message key, which prefixes most
                    // of the toasts below.
                    String result = new String(response.data);
                    String errorData = CommonMethod.getErrorData("message", result);
                    // Status 400, 401, 500 and 502 show the server text plus a hint, 404 shows
                    // fixed text, and any other status is only logged.
                    switch (response.statusCode) {
                        case 400:
                            message = errorData + " Check your inputs";
                            CommonMethod.showToast(MatmHistoryActivity.this, message);
                            break;
                        case 401:
                            message = errorData + " Unauthorized access";
                            CommonMethod.showToast(MatmHistoryActivity.this, message);
                            break;
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(MatmHistoryActivity.this, message);
                            break;
                        case 500:
                            message = errorData + " Something is getting wrong";
                            CommonMethod.showToast(MatmHistoryActivity.this, message);
                            break;

                        case 502:
                            message = errorData + " Failed to connect server";
                            CommonMethod.showToast(MatmHistoryActivity.this, message);
                            break;

                        default:
                            message = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {
            // Sent with the request: the auth token from preferences (empty if unset) plus the
            // owner ID and type, which repeat the body's owner fields.
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(MatmHistoryActivity.this,"token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }

            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Delegates unchanged to JsonObjectRequest's parsing.
                return super.parseNetworkResponse(response);
            }
        };
        // The first attempt waits 200000 ms. Volley grows the timeout by the timeout times the
        // multiplier 1.0, so the single retry waits 400 s, about 600 s in all while the progress
        // dialog stays up.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        // Queued on the app-wide request queue held by Appcontroller.
        Appcontroller.getInstance().addToRequestQueue(jsonObjReq);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each opening builds a fresh dialog and fresh input views, so earlier entries are not
        // restored.
        if (id == R.id.filter) {
            dialog = new Dialog(MatmHistoryActivity.this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setGravity(Gravity.CENTER);
            LayoutInflater inflater = LayoutInflater.from(MatmHistoryActivity.this);
            View subView = inflater.inflate(R.layout.custom_dialog_box, null);
            dialog.setContentView(subView);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.windowAnimations = R.style.DialogTheme;
            dialog.show();

            LinearLayout status = subView.findViewById(R.id.ll_status);
            LinearLayout refId = subView.findViewById(R.id.ll_refernce_number);
            LinearLayout consumerNO = subView.findViewById(R.id.ll_consumer_number);
            LinearLayout orderId = subView.findViewById(R.id.ll_order_id);
            // Only the status and order ID rows are shown; the reference and consumer number
            // inputs stay hidden and are never read for the search.
            status.setVisibility(View.VISIBLE);
            refId.setVisibility(View.GONE);
            consumerNO.setVisibility(View.GONE);
            orderId.setVisibility(View.VISIBLE);
            spnStatus = subView.findViewById(R.id.spn_status);
            // Spinner selections go to onItemSelected, which writes strStatus.
            spnStatus.setOnItemSelectedListener(this);

            etConsumerNo = subView.findViewById(R.id.et_consumer_no);
            etOrderId = subView.findViewById(R.id.et_order_id);
            et_search_refId = subView.findViewById(R.id.et_search_refId);
            et_search_start_date = subView.findViewById(R.id.et_search_start_date);
            et_search_end_date = subView.findViewById(R.id.et_search_end_date);
            btn_reset = (Button) subView.findViewById(R.id.btn_reset);
            btn_search = (Button) subView.findViewById(R.id.btn_search);
            tv_error = (TextView) subView.findViewById(R.id.tv_error);
            iv_cancel = (ImageView) subView.findViewById(R.id.iv_cancel);

            // The end date stays disabled until a start date is picked, so the end picker always
            // has a start date to use as its lower bound.
            et_search_end_date.setEnabled(false);

            btn_reset.setOnClickListener(this);
            btn_search.setOnClickListener(this);
            et_search_start_date.setOnClickListener(this);
            et_search_end_date.setOnClickListener(this);
            iv_cancel.setOnClickListener(this);

            // All filters are cleared on opening, so a search uses only what is entered in this
            // dialog; cancelling leaves them cleared.
            strOrderId = "";
            strStartDate = "";
            strEndDate = "";
            strStatus = "";

        }

        else if (id == R.id.reset) {
            // Same effect as the dialog's reset button, but reached from the menu without opening
            // the dialog.
            CommonMethod.hideSoftKeyboard(MatmHistoryActivity.this,etOrderId);
            strOrderId = "";
            strStartDate = "";
            strEndDate = "";
            strStatus = "";

            if (CommonMethod.isOnline(MatmHistoryActivity.this)) {
                matmTransactionHistory();
            } else {
                CommonMethod.showToast(MatmHistoryActivity.this, "No Internet Connection!");
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int pos = parent.getSelectedItemPosition();
        switch (parent.getId()) {

            case R.id.spn_status:
                // Position 0 clears strStatus, as do opening the dialog and reset.
                if (pos > 0) {
                    // The spinner's displayed text is used as the status value sent to the server.
                    strStatus = parent.getSelectedItem().toString();
                } else {
                    strStatus = "";
                }
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View view) {


        // Handles every dialog view that onOptionsItemSelected registered with this listener.
        switch (view.getId()) {
            case R.id.et_search_start_date:
                et_search_start_date.requestFocus();
                Calendar calendar = Calendar.getInstance();
                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dpd = new DatePickerDialog(MatmHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1, and parts are not zero-padded:
                        // month index 2 and day 5 become "-3-5" after the year.
                        String date = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth);
                        et_search_start_date.setText(date);
                        // A new start date clears and enables the end date, so an end date chosen
                        // against an earlier start cannot remain.
                        et_search_end_date.setText("");
                        et_search_end_date.setEnabled(true);
                    }
                }, mYear, mMonth, mDay);
                // Dates after today cannot be picked.
                dpd.getDatePicker().setMaxDate(new Date().getTime());
                dpd.show();
                // Runs right after show() and before the user picks, so it logs the field's
                // previous text.
                CommonMethod.showLog("date"+et_search_start_date.getText().toString());
                break;


            case R.id.et_search_end_date:
                et_search_end_date.requestFocus();
                Calendar calendar1 = Calendar.getInstance();
                int mYear1 = calendar1.get(Calendar.YEAR);
                int mMonth1 = calendar1.get(Calendar.MONTH);
                int mDay1 = calendar1.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dpd1 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String date = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth);
                        et_search_end_date.setText(date);
                    }
                }, mYear1, mMonth1, mDay1);
                try {
                    // Limits the end picker to the range from the start date to today; if the
                    // start text fails to parse, neither limit is set.
                    Date date = dateFormat.parse(et_search_start_date.getText().toString());
                    dpd1.getDatePicker().setMinDate(date.getTime());
                    dpd1.getDatePicker().setMaxDate(new Date().getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dpd1.show();
                break;

            case R.id.btn_reset:
                CommonMethod.hideSoftKeyboard(MatmHistoryActivity.this,etOrderId);
                // Closes the dialog, then clears every filter and reloads the unfiltered list.
                dialog.dismiss();
                strOrderId = "";
                strStartDate = "";
                strEndDate = "";
                strStatus = "";
                if (CommonMethod.isOnline(MatmHistoryActivity.this)) {
                    matmTransactionHistory();
                } else {
                    CommonMethod.showToast(MatmHistoryActivity.this, "No Internet Connection!");
                }
                break;

            case R.id.btn_search:
                CommonMethod.hideSoftKeyboard(MatmHistoryActivity.this,etOrderId);
                dialog.dismiss();
                if (CommonMethod.isOnline(MatmHistoryActivity.this)) {
                    try {
                        // Dates are applied only when both are filled. With either one missing,
                        // both stay empty from the dialog opening and no date filter is sent.
                        if (!"".equals(et_search_start_date.getText().toString().trim()) && !"".equals(et_search_end_date.getText().toString().trim())) {
                            // Each date becomes epoch milliseconds at local midnight of the chosen
                            // day, sent as text; a parse failure is only logged.
                            strStartDate = String.valueOf(dateFormat.parse(et_search_start_date.getText().toString().trim()).getTime());
                            strEndDate = String.valueOf(dateFormat.parse(et_search_end_date.getText().toString().trim()).getTime());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The order ID is trimmed, and an empty value means no order filter is sent.
                    strOrderId = etOrderId.getText().toString().trim();
                    matmTransactionHistory();
                } else {
                    CommonMethod.showToast(MatmHistoryActivity.this, "No Internet Connection!");
                }
                break;
            case R.id.iv_cancel:
                // Closes without fetching; the filters cleared when the dialog opened stay cleared
                // until the next search or reset.
                dialog.dismiss();
                break;

        }
    }


}
