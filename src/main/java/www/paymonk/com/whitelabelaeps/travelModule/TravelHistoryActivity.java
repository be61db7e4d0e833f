/*
 * Loads and shows the signed-in owner's travel payment history from the travel/history endpoint,
 * and can narrow it by payment transaction id and a date range picked in a filter dialog. Both
 * loaders clear the shared list, show a progress dialog, queue a Volley POST and fill the list and
 * adapter from the JSON reply. Each branch of the listeners either shows rows or shows the no-data
 * layout. Each request records its HTTP status in a field before the listener reads it. The filter
 * dialog's fields are bound only when it is opened, so the date pickers and the search read
 * whichever dialog was opened last.
 */
package www.paymonk.com.whitelabelaeps.travelModule;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.text.DateFormat;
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

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class TravelHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filter-dialog inputs, rebound from a new dialog view each time the filter item is chosen;
     * they stay null until then.
     */
    private EditText et_search_start_date, etBbpsOrderId, etConsumerMobileNo, etComplaintId, et_search_end_date;
    private ImageView iv_cancel;
    private Button btn_reset, btn_search;
    private TextView tv_error;
    /**
     * Last HTTP status recorded by a request's parseNetworkResponse, read by that request's
     * success listener to decide whether the body is usable.
     */
    private int statuscode;
    private RecyclerView mRecyclerView;
    private LinearLayout tvNoData;
    /**
     * Backing list handed to the adapter by reference, so clearing or adding here changes what the
     * adapter shows after a notify call.
     */
    private ArrayList<TravelHistoryModel> list;
    private TravelHistoryAdapter adapter;
    /**
     * Day-only pattern used to parse the date text the pickers write; the search converts the
     * parsed day into the server's date-time pattern.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Toolbar mToolbar;
    private String strStatus = "";
    /**
     * Current filter dialog, replaced on each open; the cancel, search and reset buttons dismiss
     * whichever one is held here.
     */
    private Dialog dialog;


    /**
     * Fetches the full, unfiltered history for the owner stored in preferences; called on first
     * load, from the reset menu item and from the dialog's reset button.
     */
    private void getTravelHistory() {
        // Clears the old rows and hides the no-data view before the request, so stale results do
        // not stay visible while loading.
        tvNoData.setVisibility(View.GONE);
        list.clear();
        adapter.notifyDataSetChanged();
        // Each branch of both listeners below hides this progress dialog again, including the JSON
        // failure catch and the network error path.
        CommonMethod.showProgressDialog(TravelHistoryActivity.this);
        JSONObject object = new JSONObject();
        try {
            JSONObject searchObject = new JSONObject();
            // Body owner values fall back to the text "null" when preferences hold nothing, unlike
            // the header defaults further down.
            searchObject.put("ownerId", CommonMethod.getPrefsData(TravelHistoryActivity.this, "identificationId", "null"));
            searchObject.put("ownerType", CommonMethod.getPrefsData(TravelHistoryActivity.this, "ownerType", "null"));

            JSONObject paging = new JSONObject();
            // Asks for page 1 with a count large enough to get every record in one response; the
            // value still fits in an int.
            paging.put("pageNo", 1);
            paging.put("count", 1000000000);

            JSONObject sortingOrder = new JSONObject();
            // Asks the server to sort descending by the id field, and rows are added in the order
            // received.
            sortingOrder.put("field", "id");
            sortingOrder.put("value", "desc");

            object.put("searchObject", searchObject);
            object.put("paging", paging);
            object.put("sortingOrder", sortingOrder);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // POSTs the JSON body; the response and error listeners run on the main thread, so they
        // can touch views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/megatron/travel/history", object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonMethod.showLog("Travel " + response);
                        try {
                            // Uses the status code stored by parseNetworkResponse; any stored code
                            // other than 200 falls to the generic toast branch.
                            if (getStatusCode(TravelHistoryActivity.this) == 200) {
                                if (response.has("result")) {
                                    JSONObject jsonObject = response.getJSONObject("result");
                                    String status = jsonObject.getString("status");
                                    // Any status text other than FAILURE, in any letter case,
                                    // counts as success; a missing status key throws and lands in
                                    // the catch.
                                    if (!status.equalsIgnoreCase("FAILURE")) {
                                        if (jsonObject.has("payload")) {
                                            JSONObject object1 = jsonObject.getJSONObject("payload");
                                            if (object1.has("searchObjectList")) {
                                                JSONArray jsonArray = object1.getJSONArray("searchObjectList");
                                                // An empty list is treated like a missing one: no
                                                // rows, no-data layout shown, and no toast.
                                                if (jsonArray.length() > 0) {
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                        String amount = "";
                                                        String orderStatus = "";
                                                        String paymentStatus = "";
                                                        String paymentTxnId = "";
                                                        String refundStatus = "";
                                                        String refundAmount = "";
                                                        // Each record field is optional and defaults to an
                                                        // empty string, so a partial record still produces a
                                                        // row.
                                                        if (jsonObject1.has("amount"))
                                                            amount = jsonObject1.getString("amount");
                                                        if (jsonObject1.has("orderStatus"))
                                                            orderStatus = jsonObject1.getString("orderStatus");
                                                        if (jsonObject1.has("paymentStatus"))
                                                            paymentStatus = jsonObject1.getString("paymentStatus");
                                                        if (jsonObject1.has("paymentTxnId"))
                                                            paymentTxnId = jsonObject1.getString("paymentTxnId");
                                                        if (jsonObject1.has("refundStatus"))
                                                            refundStatus = jsonObject1.getString("refundStatus");
                                                        if (jsonObject1.has("refundAmount"))
                                                            refundAmount = jsonObject1.getString("refundAmount");

                                                        // The list was cleared before the request, so index
                                                        // i always equals the current size here and each
                                                        // insert appends in server order.
                                                        getTravelList(TravelHistoryActivity.this).add(i, new TravelHistoryModel(amount, orderStatus, paymentStatus, paymentTxnId, refundStatus, refundAmount));
                                                    }
                                                    // The adapter is first attached here, not in
                                                    // getView, so the RecyclerView shows nothing until a
                                                    // non-empty result arrives; later loads reattach the
                                                    // same adapter.
                                                    getRecyclerView(TravelHistoryActivity.this).setAdapter(getHistoryAdapter(TravelHistoryActivity.this));
                                                    getHistoryAdapter(TravelHistoryActivity.this).notifyDataSetChanged();
                                                    CommonMethod.hideProgressDialog();
                                                } else {
                                                    CommonMethod.hideProgressDialog();
                                                    getNoDataLayout(TravelHistoryActivity.this).setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                CommonMethod.hideProgressDialog();
                                                getNoDataLayout(TravelHistoryActivity.this).setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            CommonMethod.hideProgressDialog();
                                            getNoDataLayout(TravelHistoryActivity.this).setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // Server reported FAILURE: the progress and no-data
                                        // changes happen first, so if responseMessage is missing
                                        // the catch still leaves the screen consistent, though no
                                        // toast appears.
                                        CommonMethod.hideProgressDialog();
                                        getNoDataLayout(TravelHistoryActivity.this).setVisibility(View.VISIBLE);
                                        CommonMethod.showToast(TravelHistoryActivity.this, jsonObject.getString("responseMessage"));
                                    }
                                } else {
                                    // A 200 reply without a result object is treated as an error
                                    // and gets the generic message.
                                    CommonMethod.hideProgressDialog();
                                    getNoDataLayout(TravelHistoryActivity.this).setVisibility(View.VISIBLE);
                                    CommonMethod.showToast(TravelHistoryActivity.this, "Something is getting wrong. Please try again later.");
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                getNoDataLayout(TravelHistoryActivity.this).setVisibility(View.VISIBLE);
                                CommonMethod.showToast(TravelHistoryActivity.this, "Something is getting wrong. Please try again later.");
                            }
                        } catch (JSONException e) {
                            // Covers any missing required key or wrongly typed value in the body;
                            // rows already added before the failure remain in the list.
                            getNoDataLayout(TravelHistoryActivity.this).setVisibility(View.VISIBLE);
                            CommonMethod.hideProgressDialog();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure: the no-data layout is shown and the progress dialog
                // hidden before the message is chosen.
                getNoDataLayout(TravelHistoryActivity.this).setVisibility(View.VISIBLE);
                CommonMethod.hideProgressDialog();
                String errmsg = null;
                // No networkResponse means no HTTP reply was received, so only the error's type
                // can tell the cases apart.
                if (error.networkResponse == null) {
                    // Matches the exact class, so a subclass of these error types falls into the
                    // Unknown error branch.
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        errmsg = "Request timeout";
                        CommonMethod.showToast(TravelHistoryActivity.this, errmsg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errmsg = "Failed to connect server";
                        CommonMethod.showToast(TravelHistoryActivity.this, errmsg);

                    } else {
                        // This case only logs; no toast is shown.
                        errmsg = "Unknown error";
                    }
                } else {
                    // Decodes the error body with the platform default charset and asks
                    // CommonMethod for its message field, which prefixes most of the toasts below.
                    String result = new String(error.networkResponse.data);
                    String errorData = CommonMethod.getErrorData("message", result);
                    // For example a 401 whose body carries a message field shows that message
                    // followed by Unauthorized access; a 404 ignores the body.
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            errmsg = "Resource not found";
                            CommonMethod.showToast(TravelHistoryActivity.this, errmsg);
                            break;
                        case 401:
                            errmsg = errorData + " Unauthorized access";
                            CommonMethod.showToast(TravelHistoryActivity.this, errmsg);
                            break;
                        case 400:
                            errmsg = errorData + " Check your inputs";
                            CommonMethod.showToast(TravelHistoryActivity.this, errmsg);
                            break;
                        case 500:
                            errmsg = errorData + " Something is getting wrong";
                            CommonMethod.showToast(TravelHistoryActivity.this, errmsg);
                            break;
                        case 502:
                            errmsg = errorData + " Failed to connect server";
                            CommonMethod.showToast(TravelHistoryActivity.this, errmsg);
                            break;
                        // Other status codes, such as 403 or 503, only log Unknown error without a
                        // toast.
                        default:
                            errmsg = "Unknown error";
                            break;
                    }
                }

                // Logs the chosen message, which is Unknown error on the paths that showed no
                // toast.
                CommonMethod.showLog("Error " + errmsg);
                error.printStackTrace();
            }
        }) {
            // Sends the saved auth token and owner identity as headers; missing preferences send
            // an empty token, owner id 0 and owner type RETAILER.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(TravelHistoryActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            // Stores the HTTP status in the activity before normal JSON parsing; Volley calls this
            // off the main thread, before delivering to the listener.
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(TravelHistoryActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // 200000 ms initial timeout, at most one retry, and backoff multiplier 1; under Volley's
        // default policy the multiplier doubles the timeout to 400000 ms for the retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1));
        // The shared application queue runs the request asynchronously, so this method returns
        // before any result arrives.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Binds the list views, creates the list and adapter, then starts the first load only if the
     * device reports a connection.
     */
    private void getView() {
        tvNoData = (LinearLayout) findViewById(R.id.tv_no_data);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Lets the RecyclerView skip re-measuring itself when the adapter's contents change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(TravelHistoryActivity.this, LinearLayoutManager.VERTICAL, false));
        list = new ArrayList();
        // The adapter shares the list instance just created; list and adapter must exist before
        // getTravelHistory runs because it clears and notifies them.
        adapter = new TravelHistoryAdapter(TravelHistoryActivity.this, list);

        if (CommonMethod.isOnline(TravelHistoryActivity.this)) {
            getTravelHistory();
        } else {
            // Offline on start: CommonMethod handles the prompt using the RecyclerView, and the
            // no-data layout is shown since nothing loads.
            CommonMethod.InternetSetting(TravelHistoryActivity.this, mRecyclerView);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as getTravelHistory, but posts to the same travel/history endpoint with the optional
     * filters. It reads the filter dialog's EditTexts directly, so it must only run after the
     * dialog has been opened and its fields bound.
     */
    private void getTravelHistorySearch() {
        tvNoData.setVisibility(View.GONE);
        list.clear();
        adapter.notifyDataSetChanged();
        CommonMethod.showProgressDialog(TravelHistoryActivity.this);
        JSONObject object = new JSONObject();
        try {
            JSONObject searchObject = new JSONObject();
            searchObject.put("ownerId", CommonMethod.getPrefsData(TravelHistoryActivity.this, "identificationId", "null"));
            searchObject.put("ownerType", CommonMethod.getPrefsData(TravelHistoryActivity.this, "ownerType", "null"));
            // Payment TXN ID is sent only when the field is not empty; it is not trimmed, so
            // spaces are sent as typed.
            if (!etBbpsOrderId.getText().toString().equals("")) {
                searchObject.put("paymentTxnId", etBbpsOrderId.getText().toString());
            }
            // The date range is added only when both dates are set; a single date is ignored.
            if (!et_search_start_date.getText().toString().equals("") && !et_search_end_date.getText().toString().equals("")) {
                String startDate = et_search_start_date.getText().toString().trim();
                String endDate = et_search_end_date.getText().toString().trim();

                // The server receives dates as year-month-day hour:minute:second, built from the
                // day-only text in the fields.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // The day-only parse yields local midnight, so both startDate and endDate are
                    // sent with time 00:00:00; the Calendar step keeps the same instant.
                    Date date1 = dateFormat.parse(startDate);
                    long longstartDate = date1.getTime();
                    Calendar myDate1 = Calendar.getInstance();
                    myDate1.setTimeInMillis(longstartDate);
                    searchObject.put("startDate", formatter.format(myDate1.getTime()));

                    Date date2 = dateFormat.parse(endDate);
                    long longendDate = date2.getTime();
                    Calendar myDate2 = Calendar.getInstance();
                    myDate2.setTimeInMillis(longendDate);
                    searchObject.put("endDate", formatter.format(myDate2.getTime()));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            JSONObject paging = new JSONObject();
            paging.put("pageNo", 1);
            // One page with a very large count, so the filtered result also arrives in a single
            // response.
            paging.put("count", 10000000);

            JSONObject sortingOrder = new JSONObject();
            sortingOrder.put("field", "id");
            sortingOrder.put("value", "desc");

            object.put("searchObject", searchObject);
            object.put("paging", paging);
            object.put("sortingOrder", sortingOrder);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/megatron/travel/history", object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonMethod.showLog("Travel " + response);
                        try {
                            if (getStatusCode(TravelHistoryActivity.this) == 200) {
                                if (response.has("result")) {
                                    JSONObject jsonObject = response.getJSONObject("result");
                                    String status = jsonObject.getString("status");
                                    if (!status.equalsIgnoreCase("FAILURE")) {
                                        if (jsonObject.has("payload")) {
                                            JSONObject object1 = jsonObject.getJSONObject("payload");
                                            if (object1.has("searchObjectList")) {
                                                JSONArray jsonArray = object1.getJSONArray("searchObjectList");
                                                if (jsonArray.length() > 0) {
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                        String amount = "";
                                                        String orderStatus = "";
                                                        String paymentStatus = "";
                                                        String paymentTxnId = "";
                                                        String refundStatus = "";
                                                        String refundAmount = "";
                                                        if (jsonObject1.has("amount"))
                                                            amount = jsonObject1.getString("amount");
                                                        if (jsonObject1.has("orderStatus"))
                                                            orderStatus = jsonObject1.getString("orderStatus");
                                                        if (jsonObject1.has("paymentStatus"))
                                                            paymentStatus = jsonObject1.getString("paymentStatus");
                                                        if (jsonObject1.has("paymentTxnId"))
                                                            paymentTxnId = jsonObject1.getString("paymentTxnId");
                                                        if (jsonObject1.has("refundStatus"))
                                                            refundStatus = jsonObject1.getString("refundStatus");
                                                        if (jsonObject1.has("refundAmount"))
                                                            refundAmount = jsonObject1.getString("refundAmount");

                                                        getTravelList(TravelHistoryActivity.this).add(i, new TravelHistoryModel(amount, orderStatus, paymentStatus, paymentTxnId, refundStatus, refundAmount));
                                                    }
                                                    getRecyclerView(TravelHistoryActivity.this).setAdapter(getHistoryAdapter(TravelHistoryActivity.this));
                                                    getHistoryAdapter(TravelHistoryActivity.this).notifyDataSetChanged();
                                                    CommonMethod.hideProgressDialog();
                                                } else {
                                                    CommonMethod.hideProgressDialog();
                                                    getNoDataLayout(TravelHistoryActivity.this).setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                CommonMethod.hideProgressDialog();
                                                getNoDataLayout(TravelHistoryActivity.this).setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            CommonMethod.hideProgressDialog();
                                            getNoDataLayout(TravelHistoryActivity.this).setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        getNoDataLayout(TravelHistoryActivity.this).setVisibility(View.VISIBLE);
                                        CommonMethod.showToast(TravelHistoryActivity.this, jsonObject.getString("responseMessage"));
                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    getNoDataLayout(TravelHistoryActivity.this).setVisibility(View.VISIBLE);
                                    CommonMethod.showToast(TravelHistoryActivity.this, "Something is getting wrong. Please try again later.");
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                getNoDataLayout(TravelHistoryActivity.this).setVisibility(View.VISIBLE);
                                // Logs the stored status before the generic toast, which helps
                                // tell a non-200 success reply apart from an empty body.
                                CommonMethod.showLog("Status Code error" + String.valueOf(getStatusCode(TravelHistoryActivity.this)));
                                CommonMethod.showToast(TravelHistoryActivity.this, "Something is getting wrong. Please try again later.");
                            }
                        } catch (JSONException e) {
                            getNoDataLayout(TravelHistoryActivity.this).setVisibility(View.VISIBLE);
                            CommonMethod.hideProgressDialog();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getNoDataLayout(TravelHistoryActivity.this).setVisibility(View.VISIBLE);
                CommonMethod.hideProgressDialog();
                String errmsg = null;
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        errmsg = "Request timeout";
                        CommonMethod.showToast(TravelHistoryActivity.this, errmsg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errmsg = "Failed to connect server";
                        CommonMethod.showToast(TravelHistoryActivity.this, errmsg);

                    } else {
                        errmsg = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    String errorData = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            errmsg = "Resource not found";
                            CommonMethod.showToast(TravelHistoryActivity.this, errmsg);
                            break;
                        case 401:
                            errmsg = errorData + " Unauthorized access";
                            CommonMethod.showToast(TravelHistoryActivity.this, errmsg);
                            break;
                        case 400:
                            errmsg = errorData + " Check your inputs";
                            CommonMethod.showToast(TravelHistoryActivity.this, errmsg);
                            break;
                        case 500:
                            errmsg = errorData + " Something is getting wrong";
                            CommonMethod.showToast(TravelHistoryActivity.this, errmsg);
                            break;
                        case 502:
                            errmsg = errorData + " Failed to connect server";
                            CommonMethod.showToast(TravelHistoryActivity.this, errmsg);
                            break;
                        default:
                            errmsg = "Unknown error";
                            break;
                    }
                }

                CommonMethod.showLog("Error " + errmsg);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(TravelHistoryActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(TravelHistoryActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // Same timeout and single retry as the unfiltered load.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Sets up the toolbar with a visible back button routed through onClick, then starts the
     * initial load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_history_activity);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        TextView mTitle = mToolbar.findViewById(R.id.toolbartitle);
        // The back view sends clicks to this activity, handled as backpress in onClick.
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        mTitle.setText("Travel History");
        mTitle.setVisibility(View.VISIBLE);

        // Starts the first history load, or the offline handling, once the layout is inflated.
        getView();

    }

    /**
     * Inflates the menu holding the filter and reset items handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return true;
    }

    /**
     * Filter builds and shows the search dialog; reset reloads the full history; any other item
     * goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.filter:

                // A new dialog is built on every open, so earlier dialogs' fields and buttons are
                // replaced in the activity's fields.
                dialog = new Dialog(TravelHistoryActivity.this);
                // The no-title feature must be requested before setContentView, or Android rejects
                // the request.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.getWindow().setGravity(Gravity.CENTER);

                View dailogview = LayoutInflater.from(TravelHistoryActivity.this).inflate(R.layout.custom_dialog_box, null);
                dialog.setContentView(dailogview);
                // The animation style is set before show so the dialog uses it when it appears.
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                dialog.show();

                // Shared filter layout: the transaction reference, status, reference number and
                // consumer number rows are hidden, leaving the order-id row and the dates.
                LinearLayout ll_txnRefNo = (LinearLayout) dailogview.findViewById(R.id.ll_txnRefNo);
                ll_txnRefNo.setVisibility(View.GONE);
                LinearLayout ll_status = (LinearLayout) dailogview.findViewById(R.id.ll_status);
                ll_status.setVisibility(View.GONE);
                LinearLayout ll_refernce_number = (LinearLayout) dailogview.findViewById(R.id.ll_refernce_number);
                ll_refernce_number.setVisibility(View.GONE);
                LinearLayout ll_consumer_number = (LinearLayout) dailogview.findViewById(R.id.ll_consumer_number);
                ll_consumer_number.setVisibility(View.GONE);
                LinearLayout ll_order_id = (LinearLayout) dailogview.findViewById(R.id.ll_order_id);
                ll_order_id.setVisibility(View.VISIBLE);

                TextView title = (TextView) dailogview.findViewById(R.id.tv_txnRefNo);
                TextView title_cusomer_number = (TextView) dailogview.findViewById(R.id.tv_consumer_number);
                TextView title_order_id = (TextView) dailogview.findViewById(R.id.tv_order_id);
                title.setText("Complaint ID");
                title_cusomer_number.setText("Consumer Mobile Number");
                title_order_id.setText("Payment TXN ID");

                // Rebinds the field references to this dialog's views; getTravelHistorySearch
                // reads only the order-id field and the two dates.
                etConsumerMobileNo = (EditText) dailogview.findViewById(R.id.et_consumer_no);
                etBbpsOrderId = (EditText) dailogview.findViewById(R.id.et_order_id);
                etComplaintId = (EditText) dailogview.findViewById(R.id.et_txn_refId);
                etComplaintId.setHint("Enter Complaint ID");
                etBbpsOrderId.setHint("Enter Payment TXN ID");
                etConsumerMobileNo.setHint("Enter Consumer Mobile Number");

                et_search_start_date = (EditText) dailogview.findViewById(R.id.et_search_start_date);
                et_search_end_date = (EditText) dailogview.findViewById(R.id.et_search_end_date);
                btn_reset = (Button) dailogview.findViewById(R.id.btn_reset);
                btn_search = (Button) dailogview.findViewById(R.id.btn_search);
                tv_error = (TextView) dailogview.findViewById(R.id.tv_error);
                iv_cancel = (ImageView) dailogview.findViewById(R.id.iv_cancel);


                // End date stays disabled until a start date is picked, because its picker needs
                // the start date text to set its minimum.
                et_search_end_date.setEnabled(false);
                btn_reset.setOnClickListener(this);
                btn_search.setOnClickListener(this);
                et_search_start_date.setOnClickListener(this);
                et_search_end_date.setOnClickListener(this);
                iv_cancel.setOnClickListener(this);
                break;

            // Reloads the unfiltered history without opening the dialog, or shows a toast when
            // offline.
            case R.id.reset:
                if (CommonMethod.isOnline(TravelHistoryActivity.this)) {
                    getTravelHistory();
                } else {
                    CommonMethod.showToast(TravelHistoryActivity.this, "No Internet Connection!");
                }
                break;
            default:
                // Returns early so unhandled items get the superclass result instead of true.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * One listener for the toolbar back view and all filter-dialog controls; dialog controls are
     * clickable only once a dialog exists, so dialog is set for them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;

            case R.id.iv_cancel:
                // Closes the dialog without changing the list; typed values are lost because the
                // next open builds a new dialog.
                dialog.dismiss();
                break;

            case R.id.btn_search:
                // The request body is built inside getTravelHistorySearch before the date fields
                // are cleared below, so the order of these calls matters.
                if (CommonMethod.isOnline(TravelHistoryActivity.this)) {
                    getTravelHistorySearch();
                    et_search_start_date.setText("");
                    et_search_end_date.setText("");
                } else {
                    CommonMethod.showToast(TravelHistoryActivity.this, "No Internet Connection!");
                    et_search_start_date.setText("");
                    et_search_end_date.setText("");
                }
                // The dialog closes in both cases, online or not.
                dialog.dismiss();
                break;

            case R.id.btn_reset:
                // Reloads the unfiltered list and clears the dates; the order-id text stays but
                // the dialog is replaced on next open anyway.
                if (CommonMethod.isOnline(TravelHistoryActivity.this)) {
                    getTravelHistory();
                    et_search_start_date.setText("");
                    et_search_end_date.setText("");
                } else {
                    CommonMethod.showToast(TravelHistoryActivity.this, "No Internet Connection!");
                    et_search_start_date.setText("");
                    et_search_end_date.setText("");
                }
                dialog.dismiss();
                break;
            case R.id.et_search_start_date:
                et_search_start_date.requestFocus();
                // The picker opens on today's date, read from the device clock and zone.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog datePickerDialog = new DatePickerDialog(TravelHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The month from the picker is zero-based and written without padding, so
                        // the third month arrives as 2 and is written as 3; the lenient day-only
                        // parse still reads it.
                        String fromdate = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth);
                        getSearchStartDate(TravelHistoryActivity.this).setText(fromdate);
                        // A new start date clears any earlier end date and enables the end field,
                        // so the end picker can rely on the start text.
                        getSearchEndDate(TravelHistoryActivity.this).setText("");
                        getSearchEndDate(TravelHistoryActivity.this).setEnabled(true);
                    }
                }, year, month, day);
                // Dates after today cannot be chosen.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();
                // The picker is asynchronous, so this logs the start field's text from before the
                // user picks.
                CommonMethod.showLog("date" + et_search_start_date.getText().toString());
                break;


            case R.id.et_search_end_date:
                // End picker also opens on today's date, limited to the range from the start date
                // up to now.
                et_search_end_date.requestFocus();
                final Calendar calenders = Calendar.getInstance();
                int years = calenders.get(Calendar.YEAR);
                int months = calenders.get(Calendar.MONTH);
                int days = calenders.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog datePickerDialogs = new DatePickerDialog(TravelHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String fromdate = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth);
                        getSearchEndDate(TravelHistoryActivity.this).setText(fromdate);
                    }
                }, years, months, days);
                try {
                    // Parses the start field; if it is empty or unparsable a ParseException is
                    // thrown and the end picker is never shown.
                    Date dat = dateFormat.parse(et_search_start_date.getText().toString());
                    long mintime = dat.getTime();
                    // The minimum is the start day's local midnight, so the start day itself can
                    // be picked as the end date.
                    datePickerDialogs.getDatePicker().setMinDate(mintime);
                    datePickerDialogs.getDatePicker().setMaxDate(new Date().getTime());
                    datePickerDialogs.show();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Static accessors take the activity explicitly and are used by the request and picker
     * callbacks; this one stores the code and returns it unchanged.
     */
    public static int setStatusCode(TravelHistoryActivity activity, int statusCode) {
        activity.statuscode = statusCode;
        return statusCode;
    }

    /**
     * Returns the code last stored by setStatusCode, or 0 if no request has recorded one.
     */
    public static int getStatusCode(TravelHistoryActivity activity) {
        return activity.statuscode;
    }

    /**
     * Returns the raw list the adapter shows, so items added through it appear after the adapter
     * is notified.
     */
    public static ArrayList getTravelList(TravelHistoryActivity activity) {
        return activity.list;
    }

    /**
     * Returns the adapter built in getView, which is null before getView runs.
     */
    public static TravelHistoryAdapter getHistoryAdapter(TravelHistoryActivity activity) {
        return activity.adapter;
    }

    /**
     * Returns the RecyclerView bound in getView, on which the callbacks attach the adapter.
     */
    public static RecyclerView getRecyclerView(TravelHistoryActivity activity) {
        return activity.mRecyclerView;
    }

    /**
     * Returns the start field of the most recently opened filter dialog.
     */
    public static EditText getSearchStartDate(TravelHistoryActivity activity) {
        return activity.et_search_start_date;
    }

    /**
     * Returns the end field of the most recently opened filter dialog, used by both date
     * callbacks.
     */
    public static EditText getSearchEndDate(TravelHistoryActivity activity) {
        return activity.et_search_end_date;
    }

    /**
     * Returns the no-data layout that the callbacks show on every empty or failed result.
     */
    public static LinearLayout getNoDataLayout(TravelHistoryActivity activity) {
        return activity.tvNoData;
    }

}
