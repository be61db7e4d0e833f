/*
 * Shows the signed-in owner's PAN order history as a paged list, and lets the user filter it and
 * ask for one order's status. getview builds the list, the adapter and the scroll listener, then
 * loads page 1. cmsTransactionHistory posts the stored filter strings with a page number and a
 * page size of 20, appends the returned rows to the list the adapter shares, and notifies the
 * adapter. Scrolling to the end raises currentPage and loads again, and failed or empty pages
 * lower it again through rollBackPage. A new search or reset bumps searchGeneration so that
 * replies to older requests are dropped. A row's status request goes through onStatusRequest to
 * checkStatus, whose reply opens a status dialog or an error dialog.
 */
package www.paymonk.com.whitelabelaeps.NSDLPanModule;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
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
import androidx.appcompat.app.AlertDialog;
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

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * One instance acts as the click listener for the toolbar back icon and the filter dialog
 * controls, as the item listener for the status spinner, and as the status callback passed to the
 * list adapter.
 */
public class NSDLHistoryActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CheckStatusItemClick {

    /**
     * Used only by the search button as a check on the start date text. The pickers write dates as
     * year-month-day, so this day-first pattern does not describe that text.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * The same list object is handed to the adapter in getview. Rows are added to it and cleared
     * in place, and this is how new pages reach the screen.
     */
    private ArrayList<NSDLHistoryModel> cmsTransactionHistoryModels;
    private NSDLPanHistoryAdapter adapter;
    private Dialog dialog;
    private EditText etOrderId, etConsumerNo, et_search_start_date, et_search_end_date, etStudentName, et_search_refId;
    private Spinner spnStatus;
    private Button btn_reset, btn_search;
    private RecyclerView mRecyclerView;
    private LinearLayout llNoData;
    /**
     * An empty string means "no filter". cmsTransactionHistory leaves out any search field whose
     * stored string is empty.
     */
    private String strStatus = "", strStudentName = "";
    /**
     * One-based page number sent as pageNo. The scroll listener raises it before each load, a new
     * search or reset sets it back to 1, and rollBackPage lowers it when a page brings no rows.
     */
    public long currentPage = 1;
    /**
     * Raised on every new search and reset. Each history request keeps the value it started with,
     * and its callbacks return early if the value has changed since, so a late page from an old
     * filter never lands in a list that has been rebuilt.
     */
    private int searchGeneration;
    /**
     * Set true by a touch scroll and false when a page load is triggered, so one drag to the
     * bottom starts only one load. Programmatic or fling-only movement never sets it.
     */
    private boolean isSrolling;
    private LinearLayoutManager linearLayoutManager;
    private String strOrderId = "", strStartDate = "", strEndDate = "";
    private Toolbar mToolbar;
    private TextView tv_error;
    private ImageView iv_cancel;
    /**
     * HTTP status of the most recent reply. The request's parseNetworkResponse stores it and
     * onResponse reads it afterwards. Both request types write this one field.
     */
    private int statuscode;


    /**
     * Static accessors such as this one take the activity as an argument and read or write its
     * private state directly.
     */
    public static boolean setScrolling(NSDLHistoryActivity nsdlHistoryActivity, boolean scrolling) {
        nsdlHistoryActivity.isSrolling = scrolling;
        return scrolling;
    }

    public static LinearLayoutManager getLinearLayoutManager(NSDLHistoryActivity nsdlHistoryActivity) {
        return nsdlHistoryActivity.linearLayoutManager;
    }


    public static void loadTransactionHistory(NSDLHistoryActivity nsdlHistoryActivity) {
        nsdlHistoryActivity.cmsTransactionHistory();
    }


    /**
     * Paging trigger attached to the RecyclerView in getview.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The AbsListView constant is compared against RecyclerView's scroll state, so this
            // test depends on the two constants sharing the same value.
            if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                isSrolling = true;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Example: with the first visible row at position 15 and 5 rows on screen out of 20
            // loaded, 15 + 5 equals 20 and the end has been reached. The sum equals the total only
            // when the last loaded row is visible.
            int firstVisibleItems = getLinearLayoutManager(NSDLHistoryActivity.this).findFirstVisibleItemPosition();
            int visibleItemCount = getLinearLayoutManager(NSDLHistoryActivity.this).getChildCount();
            int totalItemCount = getLinearLayoutManager(NSDLHistoryActivity.this).getItemCount();

            // Load the next page once the user has scrolled to the end of the list
            if (isScrolling(NSDLHistoryActivity.this) && (firstVisibleItems + visibleItemCount == totalItemCount)) {
                // Clearing the flag first keeps further onScrolled calls during the same gesture
                // from asking for the page after this one.
                isSrolling = false;
                // The page is advanced before the request, because cmsTransactionHistory reads
                // currentPage to build its paging object.
                currentPage = currentPage + 1;
                loadTransactionHistory(NSDLHistoryActivity.this);
            }

        }
    };


    /**
     * Posts one PAN reference to the status endpoint behind a progress dialog that both callbacks
     * hide. It is reached only from onStatusRequest with a non-empty id, and it does not touch the
     * list or the page state.
     */
    private void checkStatus(String panRefId) {

        CommonMethod.showProgressDialog(NSDLHistoryActivity.this);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pancardrefId", panRefId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("payload",jsonObject.toString());

        // The two anonymous subclasses below add the auth headers and record the HTTP status,
        // which the success listener reads through getStatusCode.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/megatron/panStatusCheck", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("cmsResponse--->", response.toString());
                CommonMethod.hideProgressDialog();
                try {

                    // statuscode was stored by parseNetworkResponse for this reply. Volley parses
                    // a reply before it delivers it, so the value is already set here.
                    if (getStatusCode(NSDLHistoryActivity.this) == 200) {

                        JSONObject result = response.getJSONObject("result");

                        // A status other than SUCCESS gets a generic error dialog. A missing
                        // result object or status key throws and ends up in the catch block, which
                        // shows nothing to the user.
                        if ("SUCCESS".equals(result.getString("status"))) {

                            // With no payload the progress dialog has already been hidden, so the
                            // call ends without any dialog or toast.
                            if (!result.has("payload")) return;

                            JSONObject getpayload = result.getJSONObject("payload");

                            if (getpayload == null) return;

                            // A statusCode of "1" is the only value that opens the details dialog.
                            // Any other value shows the server's message, or a generic text if the
                            // message is missing or empty.
                            if (!getpayload.getString("statusCode").equals("1")) {
                                if (getpayload.has("message") && !getpayload.getString("message").equals("")) {
                                    showErrorDialogFor(NSDLHistoryActivity.this, getpayload.getString("message"));
                                } else {

                                    showErrorDialogFor(NSDLHistoryActivity.this, "Something went wrong !!");

                                }
                            } else {
                                // Each of the five fields is read with getString, so a reply with
                                // status code 1 that lacks ackNo, txnId or pan throws before the
                                // dialog opens.
                                showStatusDialogFor(NSDLHistoryActivity.this, getpayload.getString("statusCode"), getpayload.getString("message"), getpayload.getString("ackNo"), getpayload.getString("txnId"), getpayload.getString("pan"));

                            }
                        } else showErrorDialogFor(NSDLHistoryActivity.this, "Something went wrong !!");


                    } else {
                        // A non-200 code on the success path only logs and shows a toast, with no
                        // dialog.
                        CommonMethod.showLog("Status Code error" + getStatusCode(NSDLHistoryActivity.this));

                        CommonMethod.showToast(NSDLHistoryActivity.this, "Something is getting wrong. Please try again later.");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The progress dialog is hidden before the error is classified, so it closes even
                // when no toast follows.
                CommonMethod.hideProgressDialog();
                String error_message = "Unknown error";
                // A null networkResponse means no HTTP reply arrived. Only timeout and
                // no-connection errors get a toast here, and any other cause is just logged as
                // "Unknown error".
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        error_message = "Request timeout";
                        CommonMethod.showToast(NSDLHistoryActivity.this, error_message);


                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        error_message = "Failed to connect server";
                        CommonMethod.showToast(NSDLHistoryActivity.this, error_message);

                    }

                } else {
                    // The body is decoded with the platform default charset, and its "message"
                    // value is put in front of the status-specific text.
                    String result = new String(response.data);
                    result = CommonMethod.getErrorData("message", result);
                    // Only 400, 401, 404, 500 and 502 show a toast. Other codes fall through and
                    // are only logged.
                    switch (response.statusCode) {
                        case 404:
                            error_message = "Resource not found";
                            CommonMethod.showToast(NSDLHistoryActivity.this, error_message);

                            break;
                        case 401:
                            error_message = result + " Unauthorized access";
                            CommonMethod.showToast(NSDLHistoryActivity.this, error_message);


                            break;
                        case 400:
                            error_message = result + " Check your inputs";
                            CommonMethod.showToast(NSDLHistoryActivity.this, error_message);

                            break;
                        case 500:
                            error_message = result + " Something is getting wrong";
                            CommonMethod.showToast(NSDLHistoryActivity.this, error_message);

                            break;

                        case 502:
                            error_message = result + " Failed to connect server";
                            CommonMethod.showToast(NSDLHistoryActivity.this, error_message);


                            break;
                    }
                }
                CommonMethod.showLog("Error " + error_message);
                error.printStackTrace();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");



                // The token and owner values come from shared preferences on every call. Missing
                // values fall back to an empty token, owner id "0" and owner type "RETAILER".
                params.put("auth-token", CommonMethod.getPrefsData(NSDLHistoryActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs before either listener is called, and that is what lets onResponse branch
                // on the real HTTP status.
                setStatusCode(NSDLHistoryActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };

        // Timeout of 200000 ms, which is 200 seconds per attempt, with Volley's default retry
        // count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(request);
    }

    /**
     * Undoes the scroll listener's page step when the requested page brought nothing. It changes
     * nothing if a new search has already reset currentPage (the pages differ) or if the page is
     * 1. Example: page 3 fails while currentPage is still 3, so it becomes 2, and the next scroll
     * asks for page 3 again.
     */
    private void rollBackPage(long requestedPage) {
        if (currentPage == requestedPage && currentPage > 1) {
            currentPage -= 1;
        }
    }

    /**
     * Loads one page for the stored filters and appends it to the list. It never clears the list;
     * callers that want a fresh result clear it and reset currentPage before calling.
     */
    private void cmsTransactionHistory() {
        // The page and generation are captured when the request is built, so the callbacks can
        // tell whether the user has started a new search since.
        final long requestedPage = currentPage;
        final int generation = searchGeneration;

        // The shimmer stays visible until a callback stops it. The no-data view is hidden up front
        // and shown again only by the outcomes below.
        llNoData.setVisibility(View.GONE);
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        // The body is built up even if a put throws, and the partly filled object is still sent.
        final JSONObject order = new JSONObject();
        try {
            JSONObject searchObject = new JSONObject();
            searchObject.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
            searchObject.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
            // Only non-empty filters are sent, so after a reset the search object carries just the
            // owner id and owner type.
            if (!"".equals(strOrderId))
                searchObject.put("orderId", strOrderId);
            if (!"".equals(strStatus))
                searchObject.put("orderStatus", strStatus);
            if (!"".equals(strStartDate))
                searchObject.put("startDate", strStartDate);
            if (!"".equals(strEndDate))
                searchObject.put("endDate", strEndDate);


            // Fixed page size of 20. With the id field sorted in descending order, page 1 holds
            // the 20 highest ids.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageNo", this.currentPage);
            jsonObject.put("count", 20);

            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("field", "id");
            jsonObject1.put("value", "desc");

            order.put("searchObject", searchObject);
            order.put("paging", jsonObject);
            order.put("sortingOrder", jsonObject1);

            Log.d("cmsBody--->", order.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("payload " + order);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/megatron/panHistory", order, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply to a request from an earlier search generation is dropped without
                // touching the shimmer or the list, because the newer request owns those views.
                if (generation != searchGeneration) {
                    return;
                }
                Log.d("cmsResponse--->", response.toString());
                try {

                    if (getStatusCode(NSDLHistoryActivity.this) == 200) {

                        JSONObject result = response.getJSONObject("result");

                        if ("SUCCESS".equals(result.getString("status"))) {

                            // A missing payload or missing searchObjectList shows the no-data view
                            // even when earlier pages are still listed.
                            if (!result.has("payload")) {
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                getNoDataLayout(NSDLHistoryActivity.this).setVisibility(View.VISIBLE);
                                rollBackPage(requestedPage);


                                return;
                            }

                            JSONObject getpayload = result.getJSONObject("payload");
                            if (!getpayload.has("searchObjectList")) {
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                getNoDataLayout(NSDLHistoryActivity.this).setVisibility(View.VISIBLE);
                                rollBackPage(requestedPage);
                                return;
                            }
                            // getJSONArray throws if the value is not an array, and then the catch
                            // block below handles it as a failed page.
                            JSONArray getsearchObjectList = getpayload.getJSONArray("searchObjectList");


                            // An empty page shows the no-data view only when the list holds no
                            // rows, and returns without notifying the adapter, so rows from
                            // earlier pages stay in the list.
                            if (getsearchObjectList.length() > 0) {

                                for (int i = 0; i < getsearchObjectList.length(); i++) {
                                    JSONObject getsearchObjectListDeatils = getsearchObjectList.getJSONObject(i);

                                    // Every field defaults to an empty string, so a row missing
                                    // any key still builds a model.
                                    String clintRefId = "", ownerId = "", ownerType = "", orderId = "",
                                            paymentMode = "", requestId = "", updatedDate = "", createdDate = "",
                                            commAmt = "", orderAmt = "", tdsAmount = "",
                                            gstamt = "", status = "";

                                    if (getsearchObjectListDeatils.has("clintRefId"))
                                        clintRefId = getsearchObjectListDeatils.getString("clintRefId");
                                    if (getsearchObjectListDeatils.has("orderStatus"))
                                        status = getsearchObjectListDeatils.getString("orderStatus");
                                    if (getsearchObjectListDeatils.has("ownerId"))
                                        ownerId = getsearchObjectListDeatils.getString("ownerId");
                                    if (getsearchObjectListDeatils.has("ownerType"))
                                        ownerType = getsearchObjectListDeatils.getString("ownerType");
                                    if (getsearchObjectListDeatils.has("orderId"))
                                        orderId = getsearchObjectListDeatils.getString("orderId");
                                    if (getsearchObjectListDeatils.has("paymentMode"))
                                        paymentMode = getsearchObjectListDeatils.getString("paymentMode");
                                    if (getsearchObjectListDeatils.has("requestId"))
                                        requestId = getsearchObjectListDeatils.getString("requestId");
                                    if (getsearchObjectListDeatils.has("updatedDate"))
                                        updatedDate = getsearchObjectListDeatils.getString("updatedDate");
                                    if (getsearchObjectListDeatils.has("createdDate"))
                                        createdDate = getsearchObjectListDeatils.getString("createdDate");
                                    if (getsearchObjectListDeatils.has("commissionAmt"))
                                        commAmt = getsearchObjectListDeatils.getString("commissionAmt");
                                    if (getsearchObjectListDeatils.has("gstAmt"))
                                        gstamt = getsearchObjectListDeatils.getString("gstAmt");
                                    if (getsearchObjectListDeatils.has("tdsamount"))
                                        tdsAmount = getsearchObjectListDeatils.getString("tdsamount");

                                    if (getsearchObjectListDeatils.has("orderAmount"))
                                        orderAmt = getsearchObjectListDeatils.getString("orderAmount");

                                    // orderStatus is read a second time here and overwrites status
                                    // with the same value that was read above.
                                    if (getsearchObjectListDeatils.has("orderStatus"))
                                        status = getsearchObjectListDeatils.getString("orderStatus");


                                    // The argument order must match the NSDLHistoryModel
                                    // constructor. Two of the slots are always passed as empty
                                    // strings.
                                    NSDLHistoryModel cmsTransactionHistoryModel = new NSDLHistoryModel(clintRefId,
                                            createdDate, orderId, status, ownerId, ownerType, paymentMode, requestId,
                                            updatedDate, commAmt, "", gstamt, orderAmt, "", tdsAmount);
                                    // Rows are appended after any rows from earlier pages, so the
                                    // list keeps the server's descending id order from page to
                                    // page.
                                    cmsTransactionHistoryModels.add(cmsTransactionHistoryModel);
                                }
                            } else {
                                // An empty array still stops the shimmer and lowers the page, so
                                // later scrolling can retry the same page number.
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                if (cmsTransactionHistoryModels.isEmpty())
                                    getNoDataLayout(NSDLHistoryActivity.this).setVisibility(View.VISIBLE);
                                rollBackPage(requestedPage);
                                return;

                            }

                        } else {
                            // A result status other than SUCCESS is handled like an empty page,
                            // but the no-data view is shown whatever the list already holds.
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            getNoDataLayout(NSDLHistoryActivity.this).setVisibility(View.VISIBLE);
                            rollBackPage(requestedPage);
                            return;

                        }
                        // Reached only after rows were added. One full notify redraws the whole
                        // list, including rows from earlier pages.
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();


                    } else {
                        // A non-200 status that still reached the success listener gets a toast on
                        // top of the no-data view.
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        getNoDataLayout(NSDLHistoryActivity.this).setVisibility(View.VISIBLE);
                        rollBackPage(requestedPage);
                        CommonMethod.showLog("Status Code error" + getStatusCode(NSDLHistoryActivity.this));

                        CommonMethod.showToast(NSDLHistoryActivity.this, "Something is getting wrong. Please try again later.");
                    }


                } catch (JSONException e) {
                    // A parse failure partway through the array leaves the rows added before it in
                    // the list, but the adapter is not notified of them here.
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    getNoDataLayout(NSDLHistoryActivity.this).setVisibility(View.VISIBLE);
                    rollBackPage(requestedPage);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error callbacks from an earlier generation are also ignored, so they neither
                // change the page nor show a toast.
                if (generation != searchGeneration) {
                    return;
                }
                // A failed page is rolled back before any toast is shown, so the next scroll
                // retries it.
                rollBackPage(requestedPage);

                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                getNoDataLayout(NSDLHistoryActivity.this).setVisibility(View.VISIBLE);
                // This classification and toast logic is the same as in checkStatus's error
                // listener.
                String error_message = "Unknown error";
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        error_message = "Request timeout";
                        CommonMethod.showToast(NSDLHistoryActivity.this, error_message);


                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        error_message = "Failed to connect server";
                        CommonMethod.showToast(NSDLHistoryActivity.this, error_message);

                    }

                } else {
                    String result = new String(response.data);
                    result = CommonMethod.getErrorData("message", result);
                    switch (response.statusCode) {
                        case 404:
                            error_message = "Resource not found";
                            CommonMethod.showToast(NSDLHistoryActivity.this, error_message);

                            break;
                        case 401:
                            error_message = result + " Unauthorized access";
                            CommonMethod.showToast(NSDLHistoryActivity.this, error_message);


                            break;
                        case 400:
                            error_message = result + " Check your inputs";
                            CommonMethod.showToast(NSDLHistoryActivity.this, error_message);

                            break;
                        case 500:
                            error_message = result + " Something is getting wrong";
                            CommonMethod.showToast(NSDLHistoryActivity.this, error_message);

                            break;

                        case 502:
                            error_message = result + " Failed to connect server";
                            CommonMethod.showToast(NSDLHistoryActivity.this, error_message);


                            break;
                    }
                }
                CommonMethod.showLog("Error " + error_message);
                error.printStackTrace();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");



                params.put("auth-token", CommonMethod.getPrefsData(NSDLHistoryActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(NSDLHistoryActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };

        // Same 200-second per-attempt timeout as the status request.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(request);


    }

    /**
     * Must run after setContentView and after the shimmer view is found in onCreate, because the
     * first load uses both.
     */
    private void getview() {
        llNoData = findViewById(R.id.nodata);
        mRecyclerView = findViewById(R.id.recyclerView);
        // The layout manager is kept in a field because the scroll listener reads its item counts
        // through getLinearLayoutManager.
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        cmsTransactionHistoryModels = new ArrayList<>();
        // The adapter gets this list and this activity, so it shows the shared rows and reports
        // status requests back through onStatusRequest.
        adapter = new NSDLPanHistoryAdapter(this, cmsTransactionHistoryModels, this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(scrollListener);

        // When offline at start-up no request is made, the shimmer is not started, and only the
        // no-data view and a toast appear.
        if (CommonMethod.isOnline(this))
            cmsTransactionHistory();
        else {
            CommonMethod.showToast(this, "No Internet Connection!");
            llNoData.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Returns 0 until a reply has been parsed, and after that the code of whichever request was
     * parsed most recently.
     */
    public static int getStatusCode(NSDLHistoryActivity nsdlHistoryActivity) {

        return nsdlHistoryActivity.statuscode;
    }

    public static int setStatusCode(NSDLHistoryActivity nsdlHistoryActivity, int rescode) {
        nsdlHistoryActivity.statuscode = rescode;
        return rescode;
    }

    /**
     * Returns the live list with a raw type, so callers see the rows the adapter shows.
     */
    public static ArrayList getTransactionHistoryModels(NSDLHistoryActivity nsdlHistoryActivity) {

        return nsdlHistoryActivity.cmsTransactionHistoryModels;
    }

    /**
     * Sets up the toolbar with a visible back control that this activity handles in onClick, then
     * hands off to getview, which starts the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nsdlhistory);

        // Found before getview runs, because cmsTransactionHistory starts this view's animation
        // straight away.
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container_ecash);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView toolbartitle = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        toolbartitle.setText("NSDL Pan Transaction History");
        toolbartitle.setVisibility(View.VISIBLE);
        getview();


    }

    /**
     * Entry point used by checkStatus's listener to open the status dialog.
     */
    public static void showStatusDialogFor(NSDLHistoryActivity activity, String statusCode, String message, String ackNo, String transactionId, String pan) {
        activity.showStatusDailog(statusCode,message,ackNo,transactionId,pan);
    }

    /**
     * Builds a new cancelable dialog on each call. Its views are looked up only after show(),
     * because an AlertDialog's content view does not exist before then.
     */
    private void showErrorDialogs(String message) {
        AlertDialog.Builder myBuild = new AlertDialog.Builder(NSDLHistoryActivity.this);

        myBuild.setView(R.layout.digital_wallet_error);
        myBuild.setCancelable(true);
        final AlertDialog dialog = myBuild.create();
        dialog.show();
        TextView txtSubHead = dialog.findViewById(R.id.txtSubHead);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        txtSubHead.setText(message);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Fills the five text views with the values as given, with no formatting. The dialog closes
     * through its dismiss icon or by cancelling.
     */
    private void showStatusDailog(String statusCode, String message, String ackNo, String transactionId, String pan) {
        AlertDialog.Builder myBuild = new AlertDialog.Builder(NSDLHistoryActivity.this);
        myBuild.setView(R.layout.nsdl_check_status_dialog);
        myBuild.setCancelable(true);

        final AlertDialog dialog = myBuild.create();
        // show() must come before the findViewById calls, or the lookups would find no views.
        dialog.show();

        TextView tvStatusCode = dialog.findViewById(R.id.tvStatusCode);
        TextView tvMsg = dialog.findViewById(R.id.tvMsg);
        TextView tvAckNo = dialog.findViewById(R.id.tvAckNo);
        TextView tvPan = dialog.findViewById(R.id.tvPan);
        TextView tvtransactionId = dialog.findViewById(R.id.tvtransactionId);

        tvStatusCode.setText(statusCode);
        tvMsg.setText(message);
        tvAckNo.setText(ackNo);
        tvPan.setText(pan);
        tvtransactionId.setText(transactionId);

        ImageView ivDismiss = dialog.findViewById(R.id.ivDismiss);

        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

    }

    public static void showErrorDialogFor(NSDLHistoryActivity nsdlHistoryActivity,String message)
    {
        nsdlHistoryActivity.showErrorDialogs(message);
    }

    public static ShimmerFrameLayout getShimmerView(NSDLHistoryActivity activity) {

        return activity.mShimmerViewContainer;
    }

    public static NSDLPanHistoryAdapter getAdapter(NSDLHistoryActivity activity) {

        return activity.adapter;
    }

    public static LinearLayout getNoDataLayout(NSDLHistoryActivity activity) {

        return activity.llNoData;
    }

    public static EditText getStartDateField(NSDLHistoryActivity activity) {
        return activity.et_search_start_date;
    }

    public static EditText getEndDateField(NSDLHistoryActivity activity) {
        return activity.et_search_end_date;
    }




    public static boolean isScrolling(NSDLHistoryActivity nsdlHistoryActivity) {
        return nsdlHistoryActivity.isSrolling;
    }

    /**
     * Every click on a filter dialog control arrives here. The dialog fields were bound in
     * onOptionsItemSelected, so these branches assume the filter dialog has been opened.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;
            // The start picker opens at today's date and cannot go past it.
            case R.id.et_search_start_date:

                et_search_start_date.requestFocus();
                Calendar datec = Calendar.getInstance();
                int cyear = datec.get(Calendar.YEAR);
                int cmonth = datec.get(Calendar.MONTH);
                int cday = datec.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dla = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The month from the picker is zero-based, hence +1. Month and day are not
                        // zero-padded, which matches the "yyyy-M-d" pattern the end picker parses.
                        String dateNew = year + "-" + (month + 1) + "-" + dayOfMonth;
                        getStartDateField(NSDLHistoryActivity.this).setText(dateNew);
                        // Choosing a start date clears any end date and enables the end field, so
                        // the end date is always picked after the start date.
                        getEndDateField(NSDLHistoryActivity.this).setText("");
                        getEndDateField(NSDLHistoryActivity.this).setEnabled(true);
                    }
                }, cyear, cmonth, cday);
                dla.getDatePicker().setMaxDate(new Date().getTime());


                dla.show();
                // Logs the field as it was when the picker opened, not the date the user is about
                // to choose.
                CommonMethod.showLog("date" + et_search_start_date.getText().toString());
                break;
            // The end picker opens at today's date and is bounded by the start date and today.
            case R.id.et_search_end_date:
                et_search_end_date.requestFocus();
                Calendar datec1 = Calendar.getInstance();
                int cyear1 = datec1.get(Calendar.YEAR);
                int cmonth1 = datec1.get(Calendar.MONTH);
                int cday1 = datec1.get(Calendar.DAY_OF_MONTH);


                final DatePickerDialog dla1 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Same unpadded year-month-day form as the start date.
                        String date = year + "-" + (month + 1) + "-" + dayOfMonth;


                        getEndDateField(NSDLHistoryActivity.this).setText(date);

                    }
                }, cyear1, cmonth1, cday1);
                try {
                    // The end picker's lower bound comes from the start field text parsed in the
                    // year-month-day form the start picker writes. If parsing throws, neither the
                    // min nor the max date is set on this picker.
                    long milsStartDate = new SimpleDateFormat("yyyy-M-d").parse(et_search_start_date.getText().toString()).getTime();
                    dla1.getDatePicker().setMinDate(milsStartDate);
                    dla1.getDatePicker().setMaxDate(new Date().getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dla1.show();

                break;
            // Dismisses the filter dialog first, then stores the filters and reloads from page 1.
            case R.id.btn_search:
                CommonMethod.hideSoftKeyboard(NSDLHistoryActivity.this, etOrderId);

                dialog.dismiss();
                if (CommonMethod.isOnline(this)) {
                    try {
                        // Dates are stored only when both fields are filled and the start text
                        // parses with dateFormat. Otherwise strStartDate and strEndDate keep their
                        // values, which opening the filter dialog set to empty.
                        if (!"".equals(et_search_start_date.getText().toString().trim()) && !"".equals(et_search_end_date.getText().toString().trim())) {
                            dateFormat.parse(et_search_start_date.getText().toString().trim());
                            strStartDate = et_search_start_date.getText().toString().trim();
                            strEndDate = et_search_end_date.getText().toString().trim();
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The order id is stored whether or not the dates were accepted, and an empty
                    // value means no order filter.
                    strOrderId = etOrderId.getText().toString().trim();


                    strStudentName = etStudentName.getText().toString().trim();
                    // Clearing happens only when online. Offline, the old rows stay visible with
                    // the new filter values already stored. A new search restarts at page 1. The
                    // list is cleared and the adapter notified before the request, so results
                    // from the old filter are not mixed in.
                    currentPage = 1;
                    cmsTransactionHistoryModels.clear();
                    searchGeneration++;
                    adapter.notifyDataSetChanged();
                    cmsTransactionHistory();
                } else {
                    CommonMethod.showToast(this, "No Internet Connection!");
                }

                break;

            // Clears all filters and reloads from page 1 when online. Offline, the filters are
            // cleared but the old rows stay listed.
            case R.id.btn_reset:

                CommonMethod.hideSoftKeyboard(NSDLHistoryActivity.this, etOrderId);
                dialog.dismiss();
                strOrderId = "";
                strStartDate = "";
                strEndDate = "";
                strStatus = "";
                strStudentName = "";
                // Same reset sequence as the search button: page, list, generation, notify, then
                // load.
                if (CommonMethod.isOnline(this)) {

                    currentPage = 1;
                    cmsTransactionHistoryModels.clear();
                    searchGeneration++;
                    adapter.notifyDataSetChanged();
                    cmsTransactionHistory();
                } else {
                    CommonMethod.showToast(this, "No Internet Connection!");
                }
                break;

            // Closes the filter dialog without changing the stored filters, which were already
            // cleared when it opened.
            case R.id.iv_cancel:
                dialog.dismiss();
                break;
        }
    }

    /**
     * The menu supplies the filter and reset items handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The position is read back from the adapter view rather than taken from the callback
        // argument.
        int position = adapterView.getSelectedItemPosition();
        if (adapterView.getId() == R.id.spn_status) {
            // Position 0 is not sent as a status, so selecting it clears the previously chosen
            // status.
            if (position > 0) {
                this.strStatus = adapterView.getSelectedItem().toString();

            } else {
                this.strStatus = "";
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Filter opens a fresh dialog each time and rebinds every filter field to it. Reset clears the
     * filters and reloads. Any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.filter) {

            // A new Dialog is created on every tap. The dialog field then points to it, and the
            // search, reset and cancel handlers dismiss it.
            dialog = new Dialog(this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setGravity(Gravity.CENTER);


            View sheetView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_box, null);
            dialog.setContentView(sheetView);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            dialog.show();
            // Only the order id and date rows stay visible. The status, reference, consumer number
            // and student name rows are hidden.
            LinearLayout ll_status = sheetView.findViewById(R.id.ll_status);
            ll_status.setVisibility(View.GONE);
            LinearLayout ll_refernce_number = sheetView.findViewById(R.id.ll_refernce_number);
            ll_refernce_number.setVisibility(View.GONE);
            LinearLayout ll_consumer_number = sheetView.findViewById(R.id.ll_consumer_number);
            ll_consumer_number.setVisibility(View.GONE);
            LinearLayout ll_order_id = sheetView.findViewById(R.id.ll_order_id);
            ll_order_id.setVisibility(View.VISIBLE);
            // The spinner still reports selections to onItemSelected while its row is hidden.
            spnStatus = sheetView.findViewById(R.id.spn_status);
            spnStatus.setOnItemSelectedListener(this);
            etConsumerNo = sheetView.findViewById(R.id.et_consumer_no);
            etStudentName = sheetView.findViewById(R.id.et_studentName);
            etOrderId = sheetView.findViewById(R.id.et_order_id);
            TextView tvRespiceId = sheetView.findViewById(R.id.tv_order_id);

            LinearLayout ll_student_name = sheetView.findViewById(R.id.ll_student_name);
            ll_student_name.setVisibility(View.GONE);
            et_search_refId = sheetView.findViewById(R.id.et_search_refId);
            et_search_start_date = sheetView.findViewById(R.id.et_search_start_date);
            et_search_end_date = sheetView.findViewById(R.id.et_search_end_date);
            btn_reset = sheetView.findViewById(R.id.btn_reset);
            btn_search = sheetView.findViewById(R.id.btn_search);
            tv_error = sheetView.findViewById(R.id.tv_error);
            iv_cancel = sheetView.findViewById(R.id.iv_cancel);

            // The end date stays disabled until a start date is chosen, because the start picker's
            // callback enables it.
            et_search_end_date.setEnabled(false);
            btn_reset.setOnClickListener(this);
            btn_search.setOnClickListener(this);
            et_search_start_date.setOnClickListener(this);
            et_search_end_date.setOnClickListener(this);
            iv_cancel.setOnClickListener(this);

            // Opening the dialog clears the stored filters but does not reload, so the listed rows
            // stay until search or reset is pressed.
            strOrderId = "";
            strStartDate = "";
            strEndDate = "";
            strStatus = "";
            strStudentName = "";


        } else if (id == R.id.reset) {
            // Reset from the toolbar menu follows the same steps as the dialog's reset button,
            // without a dialog to dismiss.
            CommonMethod.hideSoftKeyboard(NSDLHistoryActivity.this, etOrderId);

            strOrderId = "";
            strStartDate = "";
            strEndDate = "";
            strStatus = "";
            strStudentName = "";
            if (CommonMethod.isOnline(this)) {

                currentPage = 1;
                cmsTransactionHistoryModels.clear();
                searchGeneration++;
                adapter.notifyDataSetChanged();
                cmsTransactionHistory();
            } else {
                CommonMethod.showToast(this, "No Internet Connection!");
            }
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Callback from the list adapter. Null or empty reference ids are ignored, so no request is
     * sent and no progress dialog appears.
     */
    @Override
    public void onStatusRequest(String refId) {
        if(refId!=null && !refId.equals(""))
        {
            checkStatus(refId);
        }
    }
}
