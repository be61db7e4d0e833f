/*
 * Displays the owner's BBPS transaction history in a RecyclerView. It fetches the history from a
 * POST search endpoint twenty rows at a time, newest id first, and appends each page when the user
 * drags to the end of the list. A filter dialog from the options menu runs a one-page search using
 * the optional consumer number, status, order id, reference and date range. The reset actions go
 * back to paged history from page 1. Both request kinds fill the one list the adapter shares and
 * store the HTTP code in a shared field before their listeners run. The filter views exist only
 * after the dialog has been opened.
 */
package www.paymonk.com.whitelabelaeps.bbpsModule;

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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class BbpsHistoryActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    /**
     * Backing rows, shared by reference with the adapter. Every load changes this list and then
     * notifies the adapter; the list object itself is only created once, in getView.
     */
    private List<BbpsHistoryModel> list;
    private BbpsHistoryAdapter adapter;
    /**
     * Placeholder shown while a history page loads. The paged path hides it on every outcome,
     * while the search path uses a progress dialog instead.
     */
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Empty-state view, shown when a load returns nothing or fails, or when the device is offline
     * at start.
     */
    private LinearLayout tvNoData;
    /**
     * These dialog fields are bound to views of the filter dialog each time it is opened from the
     * menu and stay null until then. The search, reset and date handlers therefore depend on the
     * dialog having been shown.
     */
    private Spinner spnStatus;
    private Dialog dialog;
    private EditText etConsumerNo, etOrderId, etTxnRefNo, et_search_refId, et_search_start_date, et_search_end_date;
    private Button btn_reset, btn_search;
    private TextView tv_error;
    private ImageView iv_cancel;
    /**
     * Parses the picker text in the date fields. The picker writes month and day without zero
     * padding, and this pattern's numeric fields still read them when parsing.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Last real status chosen in the spinner, sent as the search status filter.
     */
    private String strStatus = "";
    /**
     * HTTP code of the latest response. It is written in parseNetworkResponse before the success
     * listener reads it, and both request kinds share it.
     */
    private int statuscode;
    /**
     * Page the next history request asks for, starting at 1. The scroll listener raises it, and it
     * is lowered again when a page comes back empty or fails.
     */
    public long pageNo=1;
    /**
     * Set when the user starts dragging and cleared when a page load is triggered, so one drag
     * starts at most one load.
     */
    private boolean isSrolling;
    /**
     * True while the list holds filtered search results, so scrolling does not append history pages.
     */
    private boolean isSearchResult;
    /**
     * Raised whenever the list is cleared for a search or reset, so a page answer of the earlier
     * list is dropped.
     */
    private int requestGeneration;
    /**
     * Kept so the scroll listener can read visible positions.
     */
    private  LinearLayoutManager linearLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbps_history_activity);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container_bbps);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView textView = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        // The back icon is routed through onClick, which calls onBackPressed.
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        textView.setText("BBPS Transaction History");
        textView.setVisibility(View.VISIBLE);
        // Builds the list and starts the first history load.
        getView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the placeholder animation whenever the screen comes back. onPause stops it so
        // it does not run while hidden.
        mShimmerViewContainer.startShimmerAnimation();

    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    private void getView() {
        tvNoData = findViewById(R.id.tv_no_data);
        mRecyclerView = findViewById(R.id.recyclerView);
        // The RecyclerView's own size does not change with its contents, so it can skip
        // re-measuring itself when items change.
        mRecyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        new BbpsHistoryModel();
        list = new ArrayList<>();
        // The adapter keeps this same list, so later changes to it show after
        // notifyDataSetChanged.
        adapter = new BbpsHistoryAdapter(this, list);
        mRecyclerView.setAdapter(adapter);
        // Scrolling to the end drives paging through scrollListener.
        mRecyclerView.addOnScrollListener(scrollListener);
           // The first load asks for page 1. When offline, the connection prompt and empty state
           // show instead and nothing is requested.
           if (CommonMethod.isOnline(this)) {
               getBbpsHistory();

            } else {
                CommonMethod.InternetSetting(this, mRecyclerView);
                tvNoData.setVisibility(View.VISIBLE);

            }
        }


    /**
     * Requests page pageNo of the owner's history and appends its rows to the list, so pages build
     * up in request order. The current requestGeneration is captured first. If a search or reset
     * starts before the answer arrives, both listeners return early, keeping rows of an old list
     * out of the new one. The shimmer covers the load and is hidden on every outcome.
     */
    private void getBbpsHistory() {
        final int generation = requestGeneration;
        tvNoData.setVisibility(View.GONE);
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        JSONObject params = new JSONObject();
        try {
            JSONObject searchObject = new JSONObject();
            // Owner id and type come from saved preferences and fall back to the text "null" when
            // unset. The headers send them again with other fallbacks.
            searchObject.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", "null"));
            searchObject.put("ownerType", CommonMethod.getPrefsData(this, "ownerType", "null"));
            JSONObject paging = new JSONObject();
            // Twenty rows per page sorted by id descending, so page 2 holds the 21st to 40th
            // newest rows.
            paging.put("pageNo", pageNo);
            paging.put("count", 20);
            JSONObject sortingOrder = new JSONObject();
            sortingOrder.put("field", "id");
            sortingOrder.put("value", "desc");
            params.put("searchObject", searchObject);
            params.put("paging", paging);
            params.put("sortingOrder", sortingOrder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://bbps.example/megatron/bbps/txnsearch", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Drops answers for a list that was cleared after this request went out. For
                // example, a reset raises the generation from 0 to 1, so a page requested under 0
                // is ignored.
                if (generation != requestGeneration) return;
                CommonMethod.showLog("BBPS " + response);

                try {
                    // statuscode was set by parseNetworkResponse for this response. Volley passes
                    // codes outside 200 to 299 to the error listener, so this check only rejects
                    // other success codes.
                    if (statuscode == 200) {
                        if (response.has("result")) {
                            JSONObject result = response.getJSONObject("result");
                            System.out.println("History Response -------->" + result.toString());
                            // Only an explicit FAILURE status, in any letter case, counts as
                            // failure, and any other value is read as success. A missing status
                            // key throws and lands in the catch block.
                            if (!"FAILURE".equalsIgnoreCase(result.getString("status"))) {
                                if (result.has("payload")) {
                                    JSONObject payload = result.getJSONObject("payload");
                                    if (payload.has("searchObjectList")) {
                                        JSONArray searchObjectList = payload.getJSONArray("searchObjectList");
                                        if (searchObjectList.length() > 0) {
                                         for (int i = 0; i < searchObjectList.length(); i++) {
                                                JSONObject historyObject = searchObjectList.getJSONObject(i);
                                                // Each field is read only when its key exists, since
                                                // getString throws on a missing key. Absent keys
                                                // become an empty string, so one incomplete row does
                                                // not abort the page.
                                                String id = (historyObject.has("id") ? historyObject.getString("id") : "").isEmpty() ?
                                                        "" : historyObject.getString("id");
                                                String amount = (historyObject.has("orderAmount") ? historyObject.getString("orderAmount") : "").isEmpty() ?
                                                        "" : historyObject.getString("orderAmount");
                                                String customerMobileNumber = (historyObject.has("customerMobileNumber") ? historyObject.getString("customerMobileNumber") : "").isEmpty() ?
                                                        "" : historyObject.getString("customerMobileNumber");
                                                String orderStatus = (historyObject.has("orderStatus") ? historyObject.getString("orderStatus") : "").isEmpty() ?
                                                        "" : historyObject.getString("orderStatus");
                                                String billerName = (historyObject.has("billerName") ? historyObject.getString("billerName") : "").isEmpty() ?
                                                        "" : historyObject.getString("billerName");
                                                String updatedAt = (historyObject.has("updatedAt") ? historyObject.getString("updatedAt") : "").isEmpty() ?
                                                        "" : historyObject.getString("updatedAt");
                                                String refId = (historyObject.has("refId") ? historyObject.getString("refId") : "").isEmpty() ?
                                                        "" : historyObject.getString("refId");
                                                // The raw JSON object is kept with the row alongside
                                                // the extracted fields.
                                                BbpsHistoryModel model = new BbpsHistoryModel(id, customerMobileNumber, amount, orderStatus, billerName, updatedAt, refId, historyObject);
                                                list.add(model);
                                        }
                                            mShimmerViewContainer.stopShimmerAnimation();
                                            mShimmerViewContainer.setVisibility(View.GONE);
                                            // New rows go after those of earlier pages, and the
                                            // whole list is refreshed.
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            mShimmerViewContainer.stopShimmerAnimation();
                                            mShimmerViewContainer.setVisibility(View.GONE);
                                            // An empty page means the end was passed, so pageNo
                                            // steps back and the next drag to the end asks for the
                                            // same page again. For example, if page 3 is empty,
                                            // pageNo becomes 2 and the next scroll asks for 3 once
                                            // more. The empty state shows only if no earlier page
                                            // left rows.
                                            if (pageNo > 1) {
                                                pageNo--;
                                            }
                                            if (list.isEmpty()) {
                                                tvNoData.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    } else {
                                        // A missing list, payload or result, or a FAILURE status,
                                        // all end the same way: the shimmer is hidden and the
                                        // empty state shown, while rows from earlier pages are
                                        // kept.
                                        mShimmerViewContainer.stopShimmerAnimation();
                                        mShimmerViewContainer.setVisibility(View.GONE);
                                        tvNoData.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    mShimmerViewContainer.stopShimmerAnimation();
                                    mShimmerViewContainer.setVisibility(View.GONE);
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                tvNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                        CommonMethod.showLog("Status Code error" + statuscode);
                        CommonMethod.showToast(BbpsHistoryActivity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    // Malformed JSON, including a missing status, stops the page partway. Rows
                    // added before the throw remain in the list.
                    tvNoData.setVisibility(View.VISIBLE);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stale errors are ignored for the same reason as stale answers.
                if (generation != requestGeneration) return;
                tvNoData.setVisibility(View.VISIBLE);
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                // A failed page is undone like an empty one, so the next scroll asks for it again.
                if (pageNo > 1) {
                    pageNo--;
                }
                NetworkResponse response = error.networkResponse;
                String msg = "Unknown error";

                // A null networkResponse means no HTTP answer arrived. Only timeouts and
                // connection failures show a toast; other such errors are just logged.
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        msg = "Request timeout";
                        CommonMethod.showToast(BbpsHistoryActivity.this, msg);
                    }else if(error.getClass().equals(NoConnectionError.class)){
                        msg = "Failed to connect server";
                        CommonMethod.showToast(BbpsHistoryActivity.this, msg);
                    }
                } else {
                    String result = new String(response.data);
                    // Starts from the server's message field and adds a hint for each code. For
                    // example, a 401 with message "Invalid token" gives "Invalid token
                    // Unauthorized access". A 404 replaces the message, and other codes fall back
                    // to "Unknown error" with no toast.
                    msg = CommonMethod.getErrorData("message", result);

                    switch (response.statusCode) {
                        case 404:
                            msg = "Resource not found";
                            CommonMethod.showToast(BbpsHistoryActivity.this, msg);
                            break;
                        case 401:
                            msg = msg + " Unauthorized access";
                            CommonMethod.showToast(BbpsHistoryActivity.this, msg);
                            break;
                        case 400:
                            msg = msg + " Check your inputs";
                            CommonMethod.showToast(BbpsHistoryActivity.this, msg);
                            break;
                        case 500:
                            msg = msg + " Something is getting wrong";
                            CommonMethod.showToast(BbpsHistoryActivity.this, msg);
                            break;
                        case 502:
                            msg = msg + " Failed to connect server";
                            CommonMethod.showToast(BbpsHistoryActivity.this, msg);
                            break;
                        default:
                            msg = "Unknown error";
                            break;
                    }

                } CommonMethod.showLog("Error " + msg);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(BbpsHistoryActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(BbpsHistoryActivity.this.getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(BbpsHistoryActivity.this.getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs before the listeners and stores the code in the shared field that
                // onResponse checks.
                statuscode = response.statusCode;

                return super.parseNetworkResponse(response);
            }
        };
        // Allows up to 200 seconds per attempt, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
        200000,
        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the shared queue from Appcontroller. The method returns at once and the
        // listeners run later.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Runs a filtered, single-page search with the dialog's current inputs and replaces the list
     * with its rows. Raising requestGeneration and setting isSearchResult first has two effects:
     * pending history pages are dropped, and scrolling stops appending pages to the results. A
     * progress dialog, not the shimmer, covers the wait.
     */
    private void getBbpsHistorySearch() {
        tvNoData.setVisibility(View.GONE);
        isSearchResult = true;
        requestGeneration++;
        list.clear();
        adapter.notifyDataSetChanged();
        CommonMethod.showProgressDialog(BbpsHistoryActivity.this);
        JSONObject params = new JSONObject();
        try {
            JSONObject searchObject = new JSONObject();
            searchObject.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", "null"));
            searchObject.put("ownerType", CommonMethod.getPrefsData(this, "ownerType", "null"));
            // Each filter is added only when its field has text, so blank fields do not narrow the
            // search.
            if (!etConsumerNo.getText().toString().equals("")) {
                searchObject.put("customerMobileNo", etConsumerNo.getText().toString());
            }
            // Status is sent only when the spinner is not on its "Select" entry. The value comes
            // from strStatus, which onItemSelected fills in.
            if (!spnStatus.getSelectedItem().toString().equals("Select")) {
                searchObject.put("status", strStatus);
            }
            if (!etOrderId.getText().toString().equals("")) {
                searchObject.put("id", etOrderId.getText().toString());
            }
            if (!etTxnRefNo.getText().toString().equals("")) {
                searchObject.put("referenceId", etTxnRefNo.getText().toString());
            }

            // The range is sent only when both dates are set. Each picker date is parsed as
            // midnight local time and written with a time part, so both start and end are sent as
            // 00:00:00 of their days.
            if (!et_search_start_date.getText().toString().equals("") && !et_search_end_date.getText().toString().equals("")) {
                String start = et_search_start_date.getText().toString().trim();
                String end = et_search_end_date.getText().toString().trim();
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                try {
                    long temp = dateFormat.parse(start).getTime();
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(temp);
                    searchObject.put("startDate", outputFormat.format(cal.getTime()));
                    long temp1 = dateFormat.parse(end).getTime();
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTimeInMillis(temp1);
                    searchObject.put("endDate", outputFormat.format(cal1.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            JSONObject paging = new JSONObject();
            // Always asks for page 1 of 20 rows. Results are not paged further, because the scroll
            // listener skips loading while isSearchResult is set.
            paging.put("pageNo", 1);
            paging.put("count", 20);
            JSONObject sortingOrder = new JSONObject();
            sortingOrder.put("field", "id");
            sortingOrder.put("value", "desc");
            params.put("searchObject", searchObject);
            params.put("paging", paging);
            params.put("sortingOrder", sortingOrder);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://bbps.example/megatron/bbps/txnsearch", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CommonMethod.showLog("BBPS " + response);
                try {
                    if (statuscode == 200) {
                        if (response.has("result")) {
                            JSONObject result = response.getJSONObject("result");
                            if (!"FAILURE".equalsIgnoreCase(result.getString("status"))) {
                                if (result.has("payload")) {
                                    JSONObject payload = result.getJSONObject("payload");
                                    if (payload.has("searchObjectList")) {
                                        JSONArray searchObjectList = payload.getJSONArray("searchObjectList");
                                        if (searchObjectList.length() > 0) {
                                            for (int i = 0; i < searchObjectList.length(); i++) {
                                                JSONObject historyObject = searchObjectList.getJSONObject(i);
                                                String id = (historyObject.has("id") ? historyObject.getString("id") : "").isEmpty() ?
                                                        "" : historyObject.getString("id");
                                                String amount = (historyObject.has("orderAmount") ? historyObject.getString("orderAmount") : "").isEmpty() ?
                                                        "" : historyObject.getString("orderAmount");
                                                String customerMobileNumber = (historyObject.has("customerMobileNumber") ? historyObject.getString("customerMobileNumber") : "").isEmpty() ?
                                                        "" : historyObject.getString("customerMobileNumber");
                                                String orderStatus = (historyObject.has("orderStatus") ? historyObject.getString("orderStatus") : "").isEmpty() ?
                                                        "" : historyObject.getString("orderStatus");
                                                String billerName = (historyObject.has("billerName") ? historyObject.getString("billerName") : "").isEmpty() ?
                                                        "" : historyObject.getString("billerName");
                                                String updatedAt = (historyObject.has("updatedAt") ? historyObject.getString("updatedAt") : "").isEmpty() ?
                                                        "" : historyObject.getString("updatedAt");
                                                String refId = (historyObject.has("refId") ? historyObject.getString("refId") : "").isEmpty() ?
                                                        "" : historyObject.getString("refId");
                                                BbpsHistoryModel model = new BbpsHistoryModel(id, customerMobileNumber, amount, orderStatus, billerName, updatedAt, refId, historyObject);
                                                // Inserting at index i into the list cleared when
                                                // the search began keeps the server's order, the
                                                // same as appending.
                                                list.add(i, model);
                                            }
                                            // The same adapter is set again before the refresh.
                                            mRecyclerView.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                            // The progress dialog is hidden on every path,
                                            // including errors and malformed JSON.
                                            CommonMethod.hideProgressDialog();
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

                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        tvNoData.setVisibility(View.VISIBLE);
                        CommonMethod.showLog("Status Code error" + statuscode);
                        CommonMethod.showToast(BbpsHistoryActivity.this, "Something is getting wrong. Please try again later.");
                    }

                } catch (JSONException e) {
                    tvNoData.setVisibility(View.VISIBLE);
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Search failures show the empty state over the cleared list and report the error
                // like the paged request does. pageNo is left alone because searches do not use
                // it.
                tvNoData.setVisibility(View.VISIBLE);
                CommonMethod.hideProgressDialog();
                NetworkResponse response = error.networkResponse;
                String msg = "Unknown error";

                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        msg = "Request timeout";
                        CommonMethod.showToast(BbpsHistoryActivity.this, msg);
                    }else if(error.getClass().equals(NoConnectionError.class)){
                        msg = "Failed to connect server";
                        CommonMethod.showToast(BbpsHistoryActivity.this, msg);
                    }
                } else {
                    String result = new String(response.data);
                    msg = CommonMethod.getErrorData("message", result);

                    switch (response.statusCode) {
                        case 404:
                            msg = "Resource not found";
                            CommonMethod.showToast(BbpsHistoryActivity.this, msg);
                            break;
                        case 401:
                            msg = msg + " Unauthorized access";
                            CommonMethod.showToast(BbpsHistoryActivity.this, msg);
                            break;
                        case 400:
                            msg = msg + " Check your inputs";
                            CommonMethod.showToast(BbpsHistoryActivity.this, msg);
                            break;
                        case 500:
                            msg = msg + " Something is getting wrong";
                            CommonMethod.showToast(BbpsHistoryActivity.this, msg);
                            break;
                        case 502:
                            msg = msg + " Failed to connect server";
                            CommonMethod.showToast(BbpsHistoryActivity.this, msg);
                            break;
                        default:
                            msg = "Unknown error";
                            break;
                    }

                }
                CommonMethod.showLog("Error " + msg);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(BbpsHistoryActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(BbpsHistoryActivity.this.getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(BbpsHistoryActivity.this.getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;

                return super.parseNetworkResponse(response);
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onClick(View view) {
        // Handles clicks from the toolbar back icon and from the filter dialog's buttons and date
        // fields, all of which register this activity as their listener.
        switch (view.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;
            case R.id.btn_search:
                if (CommonMethod.isOnline(this)) {
                   // getBbpsHistorySearch reads the fields before the lines below clear them, so
                   // the request still carries the entered filters.
                   list.clear();
                   adapter.notifyDataSetChanged();
                    getBbpsHistorySearch();

                } else {
                    CommonMethod.showToast(this, "No Internet Connection!");
                }
                // Clears some of the filter inputs after the search is sent. The consumer number
                // and order id keep their text, but the next filter tap builds a fresh dialog
                // anyway.
                et_search_refId.setText("");
                spnStatus.setSelection(0);
                et_search_start_date.setText("");
                et_search_end_date.setText("");
                dialog.dismiss();
                break;
            case R.id.btn_reset:
                if (CommonMethod.isOnline(this)) {
                    // Reset goes back to unfiltered paging from page 1. The generation bump makes
                    // any answer to a page requested before the reset be ignored.
                    pageNo=1;
                    isSearchResult = false;
                    requestGeneration++;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    getBbpsHistory();

                } else {
                    CommonMethod.showToast(this, "No Internet Connection!");
                }
                et_search_refId.setText("");
                et_search_start_date.setText("");
                et_search_end_date.setText("");
                dialog.dismiss();
                break;
            case R.id.iv_cancel:
                dialog.dismiss();
                break;
            case R.id.et_search_start_date:
                // The picker opens on today and cannot go past it. Choosing a start clears any end
                // date and enables the end field, which the dialog starts disabled, so an end is
                // always picked after its start.
                et_search_start_date.requestFocus();
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, hence month + 1, so month index 0 is
                        // written as 1. No zero padding is added.
                        final String today = year + "-" + (month + 1) + "-" + dayOfMonth;
                        et_search_start_date.setText(today);
                        et_search_end_date.setText("");
                        et_search_end_date.setEnabled(true);
                    }
                }, year, month, day);
                datePickerDialog.getDatePicker().setMaxDate((new Date()).getTime());
                datePickerDialog.show();
                // Logs the field as it is when the picker opens, before any choice, because show
                // does not wait for the user.
                CommonMethod.showLog("date" + et_search_start_date.getText().toString());
                break;

            case R.id.et_search_end_date:
                et_search_end_date.requestFocus();
                final Calendar c1 = Calendar.getInstance();
                int year1 = c1.get(Calendar.YEAR);
                int month1 = c1.get(Calendar.MONTH);
                int day1 = c1.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        final String today = year + "-" + (month + 1) + "-" + dayOfMonth;
                        et_search_end_date.setText(today);
                    }
                }, year1, month1, day1);
                // The end picker cannot go before the start date or after today. If the start text
                // does not parse, the exception is caught and the picker is never shown.
                try {
                    long temp = dateFormat.parse(et_search_start_date.getText().toString()).getTime();
                    datePickerDialog1.getDatePicker().setMinDate(temp);
                    datePickerDialog1.getDatePicker().setMaxDate((new Date()).getTime());
                    datePickerDialog1.show();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the filter and reset menu items; other items go to the default handling.
        switch (item.getItemId()) {
            case R.id.filter:
                // A new dialog with new field views is made on each tap, so every field starts
                // empty and the class fields point at the latest dialog.
                dialog = new Dialog(BbpsHistoryActivity.this);
                // Window features must be requested before content is set, so this comes before
                // setContentView.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_box, null);
                dialog.setContentView(dialogView);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                dialog.show();

                // In the shared dialog layout, the ll_txnRefNo and ll_refernce_number rows are
                // hidden here, while the status, consumer number and order id rows are shown.
                LinearLayout ll_txnRefNo = dialogView.findViewById(R.id.ll_txnRefNo);
                ll_txnRefNo.setVisibility(View.GONE);
                LinearLayout ll_status = dialogView.findViewById(R.id.ll_status);
                ll_status.setVisibility(View.VISIBLE);
                LinearLayout ll_refId = dialogView.findViewById(R.id.ll_refernce_number);
                ll_refId.setVisibility(View.GONE);
                LinearLayout ll_consumerNo = dialogView.findViewById(R.id.ll_consumer_number);
                ll_consumerNo.setVisibility(View.VISIBLE);
                LinearLayout ll_order_id = dialogView.findViewById(R.id.ll_order_id);
                ll_order_id.setVisibility(View.VISIBLE);
                spnStatus = dialogView.findViewById(R.id.spn_status);
                spnStatus.setOnItemSelectedListener(this);
                etConsumerNo = dialogView.findViewById(R.id.et_consumer_no);
                etOrderId = dialogView.findViewById(R.id.et_order_id);
                etTxnRefNo = dialogView.findViewById(R.id.et_txn_refId);
                et_search_refId = dialogView.findViewById(R.id.et_search_refId);
                et_search_start_date = dialogView.findViewById(R.id.et_search_start_date);
                et_search_end_date = dialogView.findViewById(R.id.et_search_end_date);
                btn_reset = dialogView.findViewById(R.id.btn_reset);
                btn_search = dialogView.findViewById(R.id.btn_search);
                tv_error = dialogView.findViewById(R.id.tv_error);
                iv_cancel = dialogView.findViewById(R.id.iv_cancel);
                // The end date stays disabled until a start date is chosen.
                et_search_end_date.setEnabled(false);

                btn_reset.setOnClickListener(this);
                btn_search.setOnClickListener(this);
                et_search_start_date.setOnClickListener(this);
                et_search_end_date.setOnClickListener(this);
                iv_cancel.setOnClickListener(this);

                break;
            // Same reset as the dialog's reset button, with no dialog to dismiss.
            case R.id.reset:
                if (CommonMethod.isOnline(this)) {
                    pageNo=1;
                    isSearchResult = false;
                    requestGeneration++;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    getBbpsHistory();

                } else {
                    CommonMethod.showToast(this, "No Internet Connection!");
                }
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the filter and reset items as handled.
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Stores the status text for the next search. Position 0 is skipped, so choosing it leaves
        // the last status in strStatus. The search checks the spinner text for "Select" separately
        // to decide whether to send a status.
        int position = adapterView.getSelectedItemPosition();
        switch (adapterView.getId()) {

            case R.id.spn_status:
                if (position > 0) {

                    strStatus = adapterView.getSelectedItem().toString();

                }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    /**
     * Loads the next history page when a user drag reaches the end of the list.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener(){

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // AbsListView's touch-scroll constant has value 1, the same as RecyclerView's dragging
            // state, so this marks a drag by the user. The fling that follows a drag keeps the
            // flag set.
            if(newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                isSrolling = true;
            }

        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The last row is visible when the first visible position plus the child count equals
            // the item count. With 20 rows, first visible 15 and 5 children on screen, 15 + 5 =
            // 20, which triggers page 2.
            int firstposition = linearLayoutManager.findFirstVisibleItemPosition();
            int visibleItem = linearLayoutManager.getChildCount();
            int total = linearLayoutManager.getItemCount();
            // Load the next page once the list has been scrolled to its end
            if(isSrolling && !isSearchResult && (firstposition+visibleItem == total)) {
                // The flag is cleared before the request so later scroll events of the same
                // gesture do not queue more pages.
                isSrolling = false;
                pageNo++;
                getBbpsHistory();
            }
        }
    };

    /**
     * Asks for page pageNo again without resetting it and appends the answer, with the same
     * offline handling as the first load.
     */
    public void callFromAdapter() {
        if (CommonMethod.isOnline(this)) {
            getBbpsHistory();

        } else {
            CommonMethod.InternetSetting(this, mRecyclerView);
            tvNoData.setVisibility(View.VISIBLE);

        }
    }
}
