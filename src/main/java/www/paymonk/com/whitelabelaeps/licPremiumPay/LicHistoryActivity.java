/*
 * Shows a paged list of LIC transaction history, fetched with Volley POST requests and narrowed by
 * filters picked in a dialog. The scroll listener, the search and reset buttons and the reset menu
 * item all call cmsTransactionHistory, which posts the current filter strings and pageNo and
 * appends the rows to the list shared with the adapter. pageNo, the filter strings and
 * searchGeneration are shared between the UI handlers and the response callbacks. A new search
 * first clears the list, sets pageNo to 1 and bumps searchGeneration, so replies to older requests
 * are ignored. A load that adds no rows steps pageNo back so the same page is asked for again.
 */
package www.paymonk.com.whitelabelaeps.licPremiumPay;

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
import www.paymonk.com.whitelabelaeps.licPremiumPay.adapter.LicHistoryAdapter;
import www.paymonk.com.whitelabelaeps.licPremiumPay.models.LicTransactionHistoryModel;

public class LicHistoryActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * HTTP status of the most recently parsed response, written in parseNetworkResponse on
     * Volley's worker thread before onResponse reads it on the main thread.
     */
    private int statusCode;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<LicTransactionHistoryModel> cmsTransactionHistoryModels;
    /**
     * Used only by the search button to test-parse the start date text.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private LicHistoryAdapter adapter;
    private LinearLayout llNoData;
    private ImageView iv_cancel;
    private TextView tv_error;
    private Button btn_reset, btn_search;
    private EditText etConsumerNo, etStudentName;
    private Dialog dialog;
    /**
     * Filter values for the next request; an empty string means that filter is left out of the
     * request body.
     */
    private String strStatus = "", strStudentName = "";
    /**
     * One-based page sent in the paging object; it rises on each armed scroll to the end and drops
     * back when that page adds no rows.
     */
    public long pageNo = 1;
    private EditText et_search_start_date, et_search_end_date, et_search_refId, etOrderId;
    private String strOrderId = "", strStartDate = "", strEndDate = "";
    private Spinner spnStatus;
    /**
     * Armed by a finger drag and disarmed once a page request fires, so reaching the end triggers
     * one load per drag rather than one per scroll callback.
     */
    private boolean isSrolling;
    /**
     * Bumped by every search and reset; each request captures it, and its callbacks return early
     * if it has changed since.
     */
    private int searchGeneration;
    private ShimmerFrameLayout mShimmerViewContainer;

    private Toolbar mToolbar;

    // Pagination Code
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Only the drag state arms loading, so fling or settle callbacks alone never request a
        // page.
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // The constant's value matches RecyclerView's dragging state, which is what this
            // callback receives.
            if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                isSrolling = true;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The last row is visible when first plus visible equals total; for example, first 12
            // plus 8 visible equals 20 rows, so page 2 is requested.
            long firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            long visibleItemCount = linearLayoutManager.getChildCount();
            long totalItemCount = linearLayoutManager.getItemCount();
            if (isSrolling && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                isSrolling = false;
                // Each armed scroll to the end asks for the next page number. If that page comes
                // back empty, the rows already listed stay in place and the no-data view is shown
                // only when no rows are listed.
                pageNo += 1;
                loadMore();
            }
        }
    };

    /**
     * Sends the request with pageNo already advanced by the scroll listener.
     */
    private void loadMore() {
        cmsTransactionHistory();

    }

    /**
     * Steps back only if no newer request has moved pageNo and it is above 1; for example, a
     * failed page 3 leaves pageNo at 2, so the next armed scroll to the end asks for page 3 again.
     */
    private void rollBackPage(long requestedPage) {
        if (pageNo == requestedPage && pageNo > 1) {
            pageNo -= 1;
        }
    }

    private void cmsTransactionHistory() {
        // Captured before the request so the callbacks can tell which page and which search they
        // belong to.
        final long requestedPage = pageNo;
        final int generation = searchGeneration;
        // The no-data view is hidden and the shimmer shown for every load, including later pages.
        llNoData.setVisibility(View.GONE);
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        JSONObject cmsBody = new JSONObject();
        try {
            JSONObject searchObject = new JSONObject();
            // ownerId and ownerType come from saved preferences, falling back to "0" and
            // "RETAILER".
            searchObject.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
            searchObject.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));

            // Each filter is added only when non-empty, so cleared filters put no key in the body.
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
            // Pages hold 20 rows, sorted by id descending, so page 1 carries the newest rows.
            paging.put("pageNo", pageNo);
            paging.put("count", 20);

            JSONObject sortingOrder = new JSONObject();
            sortingOrder.put("field", "id");
            sortingOrder.put("value", "desc");

            cmsBody.put("searchObject", searchObject);
            cmsBody.put("paging", paging);
            cmsBody.put("sortingOrder", sortingOrder);

            Log.d("cmsBody--->", cmsBody.toString());

        } catch (JSONException e) {
            // On a JSON error the partly built body is still sent below.
            e.printStackTrace();
        }
        CommonMethod.showLog("payload " + cmsBody);

        // Success needs the status code saved by parseNetworkResponse to be 200, result.status to
        // be "SUCCESS", and a non-empty payload.searchObjectList; every other branch hides the
        // shimmer and counts as not loaded.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://lic.service.example/megatron/licHistory",
                cmsBody,
                new Response.Listener<JSONObject>() {
                    @Override

                    public void onResponse(JSONObject response) {
                        // A search or reset made after this request was sent makes its reply
                        // stale; dropping it keeps old rows out of the new list.
                        if (generation != searchGeneration) {
                            return;
                        }
                        Log.d("cmsResponse--->", response.toString());
                        boolean loaded = false;
                        try {
                            // Volley also calls this for other 2xx codes; those take the
                            // error-toast branch below.
                            if (statusCode == 200) {
                                JSONObject result = response.getJSONObject("result");
                                if ("SUCCESS".equals(result.getString("status"))) {
                                    if (result.has("payload")) {

                                        JSONObject payload = result.getJSONObject("payload");
                                        if (payload.has("searchObjectList")) {

                                            JSONArray jsonArray = payload.getJSONArray("searchObjectList");
                                            // An empty array on a later page leaves earlier rows
                                            // in place; see the pagination comment above.
                                            if (jsonArray.length() > 0) {
                                                for (int i = 0; i < jsonArray.length(); i++) {

                                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                                    // A missing key yields an empty string rather than
                                                    // an exception, so rows with partial data are still
                                                    // listed.
                                                    String gstAmt = "";
                                                    if (jsonObject.has("gstAmt")) {
                                                        gstAmt = jsonObject.getString("gstAmt");
                                                    }

                                                    String tdsamount = "";
                                                    if (jsonObject.has("tdsamount")) {
                                                        tdsamount = jsonObject.getString("tdsamount");
                                                    }

                                                    String commissionAmt = "";
                                                    if (jsonObject.has("commissionAmt")) {
                                                        commissionAmt = jsonObject.getString("commissionAmt");
                                                    }

                                                    String clintRefId = "";
                                                    if (jsonObject.has("clintRefId")) {
                                                        clintRefId = jsonObject.getString("clintRefId");
                                                    }

                                                    String orderAmount = "";
                                                    if (jsonObject.has("orderAmount")) {
                                                        orderAmount = jsonObject.getString("orderAmount");
                                                    }

                                                    String orderStatus = "";
                                                    if (jsonObject.has("orderStatus")) {
                                                        orderStatus = jsonObject.getString("orderStatus");
                                                    }

                                                    String orderId = "";
                                                    if (jsonObject.has("orderId")) {
                                                        orderId = jsonObject.getString("orderId");
                                                    }


                                                    String createdDate = "";
                                                    if (jsonObject.has("createdDate")) {
                                                        createdDate = jsonObject.getString("createdDate");
                                                    }
                                                    // The argument order, tds, gst, commission, client
                                                    // ref, order id, amount, status and date, differs
                                                    // from the order the fields are read above.
                                                    cmsTransactionHistoryModels.add(new LicTransactionHistoryModel(tdsamount, gstAmt, commissionAmt,
                                                            clintRefId, orderId, orderAmount, orderStatus, createdDate));
                                                }
                                                mShimmerViewContainer.stopShimmerAnimation();
                                                mShimmerViewContainer.setVisibility(View.GONE);
                                                adapter.notifyDataSetChanged();
                                                // Only this path keeps the advanced pageNo.
                                                loaded = true;
                                            } else {
                                                mShimmerViewContainer.stopShimmerAnimation();
                                                mShimmerViewContainer.setVisibility(View.GONE);
                                                if (cmsTransactionHistoryModels.isEmpty())
                                                    llNoData.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            // Unlike the empty-array case, a missing list shows
                                            // the no-data view even when earlier pages are listed.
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
                                // A non-200 code with a parsed body reaches here and shows a
                                // generic toast.
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                llNoData.setVisibility(View.VISIBLE);
                                CommonMethod.showLog("Status Code error" + statusCode);
                                CommonMethod.showToast(LicHistoryActivity.this, "Something is getting wrong. Please try again later.");

                            }
                        } catch (JSONException e) {
                            // A malformed row stops the loop; rows added before it stay in the
                            // list, but the adapter is not notified here.
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                        // Any reply that added no rows returns pageNo to the page before the one
                        // requested.
                        if (!loaded) {
                            rollBackPage(requestedPage);
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors of a superseded search are ignored entirely, including the page
                        // rollback.
                        if (generation != searchGeneration) {
                            return;
                        }
                        // Rolls back first, so a failed page can be fetched again on the next
                        // armed scroll.
                        rollBackPage(requestedPage);
                        String message = "Unknown error";
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        // The no-data view is shown even when earlier pages are listed.
                        llNoData.setVisibility(View.VISIBLE);
                        NetworkResponse response = error.networkResponse;
                        // With no HTTP response, only timeouts and lost connections produce a
                        // toast; any other error class only logs "Unknown error".
                        if (response == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                message = "Request timeout";
                                CommonMethod.showToast(LicHistoryActivity.this, message);

                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                message = "Failed to connect server";
                                CommonMethod.showToast(LicHistoryActivity.this, message);

                            }
                        } else {
                            // The body is decoded with the platform default charset, and its
                            // "message" field is prefixed to the toasts for 401, 400, 500 and 502.
                            String result = new String(response.data);
                            result = CommonMethod.getErrorData("message", result);
                            // Codes not listed here produce no toast, only the log line.
                            switch (response.statusCode) {
                                case 404:
                                    message = "Resource not found";
                                    CommonMethod.showToast(LicHistoryActivity.this, message);

                                    break;
                                case 401:
                                    message = result + " Unauthorized access";
                                    CommonMethod.showToast(LicHistoryActivity.this, message);

                                    break;
                                case 400:
                                    message = result + " Check your inputs";
                                    CommonMethod.showToast(LicHistoryActivity.this, message);

                                    break;
                                case 500:
                                    message = result + " Something is getting wrong";
                                    CommonMethod.showToast(LicHistoryActivity.this, message);

                                    break;
                                case 502:
                                    message = result + " Failed to connect server";
                                    CommonMethod.showToast(LicHistoryActivity.this, message);

                                    break;
                            }
                        }
                        // Logs the chosen message, or "Unknown error" when no case matched.
                        CommonMethod.showLog("Error " + message);
                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // The auth token defaults to an empty string when none is saved; the owner values
                // are also sent as headers, with the same defaults as in the body.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(LicHistoryActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Saves the status before the default parsing, since the listener only receives
                // the parsed JSON.
                statusCode = response.statusCode;
                return super.parseNetworkResponse(response);

            }
        };
        // 200000 ms timeout with one retry; Volley adds the timeout times the multiplier before
        // retrying, so the retry waits up to 400000 ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Wires the list, adapter and scroll listener, then loads page 1 with no filters when online.
     */
    private void getview() {

        llNoData = (LinearLayout) findViewById(R.id.nodata);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The same list is passed to the adapter and is the one the response handler appends to
        // and the search and reset paths clear.
        cmsTransactionHistoryModels = new ArrayList<>();
        adapter = new LicHistoryAdapter(this, cmsTransactionHistoryModels);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(scrollListener);
        // Offline at start, only a toast and the no-data view appear; no load is retried
        // automatically.
        if (CommonMethod.isOnline(LicHistoryActivity.this)) {
            cmsTransactionHistory();
        } else {
            CommonMethod.showToast(LicHistoryActivity.this, "No Internet Connection!");
            llNoData.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onClick(View view) {

        // Handles the back button and the filter dialog's controls; the dialog's fields are set
        // only after the filter menu item has opened it.
        switch (view.getId()) {

            case R.id.iv_cancel:
                dialog.dismiss();
                break;
            // The start picker opens on today and cannot go past it.
            case R.id.et_search_start_date: {
                et_search_start_date.requestFocus();
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(LicHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // Writes year, month and day unpadded, adding 1 to the zero-based month,
                        // for example month index 2 becomes 3.
                        String selectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        et_search_start_date.setText(selectedDate);
                        et_search_end_date.setText("");
                        // A new start date clears the end date and unlocks it, so the end is
                        // always picked after the start.
                        et_search_end_date.setEnabled(true);
                    }
                }, year, month, day);
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

                datePickerDialog.show();
                // show() returns before a date is picked, so this logs the text as it was before
                // this pick.
                CommonMethod.showLog("date" + et_search_start_date.getText().toString());
                break;
            }
            case R.id.et_search_end_date: {
                et_search_end_date.requestFocus();
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(LicHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        String selectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        et_search_end_date.setText(selectedDate);
                    }
                }, year, month, day);
                try {
                    // The end picker is bounded by the start date and today only when the start
                    // text parses in the year-month-day form the start picker writes. If it does
                    // not parse, the end picker opens with no limits.
                    Date d1 = new SimpleDateFormat("yyyy-M-d").parse(et_search_start_date.getText().toString());
                    long start = d1.getTime();
                    datePickerDialog.getDatePicker().setMinDate(start);
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                datePickerDialog.show();
                break;
            }
            // Clears every filter and reloads page 1; when offline the filters are still cleared
            // but the listed rows stay.
            case R.id.btn_reset:
                CommonMethod.hideSoftKeyboard(LicHistoryActivity.this, etOrderId);
                dialog.dismiss();
                strOrderId = "";
                strStartDate = "";
                strEndDate = "";
                strStatus = "";
                strStudentName = "";
                if (CommonMethod.isOnline(LicHistoryActivity.this)) {
                    pageNo = 1;
                    cmsTransactionHistoryModels.clear();
                    // Bumping the generation before the request makes any reply still in flight
                    // for the old search return early.
                    searchGeneration++;
                    adapter.notifyDataSetChanged();
                    cmsTransactionHistory();
                } else {
                    CommonMethod.showToast(LicHistoryActivity.this, "No Internet Connection!");

                }
                break;
            case R.id.btn_search:
                CommonMethod.hideSoftKeyboard(LicHistoryActivity.this, etOrderId);
                dialog.dismiss();
                if (CommonMethod.isOnline(LicHistoryActivity.this)) {
                    try {
                        // Dates are applied only when both fields are filled; otherwise they stay
                        // as they were, and opening the dialog already cleared them.
                        if (!"".equals(et_search_start_date.getText().toString().trim())
                                && !"".equals(et_search_end_date.getText().toString().trim())) {
                            // Only validates the start date; a parse failure skips the date filter
                            dateFormat.parse(et_search_start_date.getText().toString().trim());
                            strStartDate = et_search_start_date.getText().toString().trim();
                            strEndDate = et_search_end_date.getText().toString().trim();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The order id is taken from its field; the status comes from the spinner
                    // handler.
                    strOrderId = etOrderId.getText().toString().trim();
                    strStudentName = etStudentName.getText().toString().trim();
                    pageNo = 1;
                    cmsTransactionHistoryModels.clear();
                    // List cleared and adapter notified before the request, so old rows disappear
                    // while the shimmer shows.
                    searchGeneration++;
                    adapter.notifyDataSetChanged();
                    cmsTransactionHistory();
                } else {
                    CommonMethod.showToast(LicHistoryActivity.this, "No Internet Connection!");
                }
                break;
            case R.id.backpress:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shimmer must be found before getview, because getview can start a request that uses
        // it at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lic_history);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container_ecash);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView toolbartitle = (TextView) mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        toolbartitle.setText("LIC Transaction History");
        toolbartitle.setVisibility(View.VISIBLE);
        // Starts the first load.
        getview();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        // Returning true keeps the filter menu shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.filter) {
            // Builds a new dialog and new field references on each tap, so values typed in an
            // earlier dialog are not kept.
            dialog = new Dialog(LicHistoryActivity.this);
            // Window features must be requested before setContentView adds content.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setGravity(Gravity.CENTER);
            LayoutInflater inflater = LayoutInflater.from(LicHistoryActivity.this);
            View v = inflater.inflate(R.layout.custom_dialog_box, null);
            dialog.setContentView(v);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            dialog.show();
            // Only the order id and date rows stay visible; the status, reference, consumer and
            // student-name rows are hidden.
            LinearLayout ll_status = (LinearLayout) v.findViewById(R.id.ll_status);
            ll_status.setVisibility(View.GONE);
            LinearLayout ll_refernce_number = (LinearLayout) v.findViewById(R.id.ll_refernce_number);
            ll_refernce_number.setVisibility(View.GONE);
            LinearLayout ll_consumer_number = (LinearLayout) v.findViewById(R.id.ll_consumer_number);
            ll_consumer_number.setVisibility(View.GONE);
            LinearLayout ll_order_id = (LinearLayout) v.findViewById(R.id.ll_order_id);
            ll_order_id.setVisibility(View.VISIBLE);
            spnStatus = (Spinner) v.findViewById(R.id.spn_status);
            spnStatus.setOnItemSelectedListener(this);
            etConsumerNo = (EditText) v.findViewById(R.id.et_consumer_no);
            etStudentName = (EditText) v.findViewById(R.id.et_studentName);
            etOrderId = (EditText) v.findViewById(R.id.et_order_id);
            TextView tv_order_id = (TextView) v.findViewById(R.id.tv_order_id);
            LinearLayout ll_student_name = (LinearLayout) v.findViewById(R.id.ll_student_name);
            ll_student_name.setVisibility(View.GONE);
            et_search_refId = (EditText) v.findViewById(R.id.et_search_refId);
            et_search_start_date = (EditText) v.findViewById(R.id.et_search_start_date);
            et_search_end_date = (EditText) v.findViewById(R.id.et_search_end_date);
            btn_reset = (Button) v.findViewById(R.id.btn_reset);
            btn_search = (Button) v.findViewById(R.id.btn_search);
            tv_error = (TextView) v.findViewById(R.id.tv_error);
            iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);
            // The end date stays disabled until a start date is picked.
            et_search_end_date.setEnabled(false);

            btn_reset.setOnClickListener(this);
            btn_search.setOnClickListener(this);
            et_search_start_date.setOnClickListener(this);
            et_search_end_date.setOnClickListener(this);
            iv_cancel.setOnClickListener(this);
            // Opening the dialog clears the filters without reloading, so a later scroll page is
            // fetched without the filters of the rows already shown.
            strOrderId = "";
            strStartDate = "";
            strEndDate = "";
            strStatus = "";
            strStudentName = "";
        } else if (id == R.id.reset) {
            // Same reset as the dialog's reset button, without a dialog to dismiss.
            CommonMethod.hideSoftKeyboard(LicHistoryActivity.this, etOrderId);
            strOrderId = "";
            strStartDate = "";
            strEndDate = "";
            strStatus = "";
            strStudentName = "";
            // Offline, the filters are cleared but the current rows and pageNo are kept.
            if (CommonMethod.isOnline(LicHistoryActivity.this)) {
                pageNo = 1;
                cmsTransactionHistoryModels.clear();
                searchGeneration++;
                adapter.notifyDataSetChanged();
                cmsTransactionHistory();
            } else {
                CommonMethod.showToast(LicHistoryActivity.this, "No Internet Connection!");

            }
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        // Position 0 is skipped, so picking the first entry never changes strStatus; the chosen
        // text is sent as orderStatus.
        int i = adapterView.getSelectedItemPosition();
        if (adapterView.getId() == R.id.spn_status && i > 0) {
            strStatus = adapterView.getSelectedItem().toString();
        }

    }

    /**
     * Nothing to do here; the last chosen status is kept.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
