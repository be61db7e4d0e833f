/*
 * Lists the user's e-cash transactions from a paged POST search and lets the user filter them by
 * order id and date range. onCreate sets up the toolbar, then getview attaches the adapter to a
 * shared list and starts the first fetch. The filter dialog and toolbar buttons write the filter
 * strings, reset pageNo to 1, clear the list and fetch again, while the scroll listener fetches
 * later pages. cmsTransactionHistory sends the filters with a page of 20 rows and appends the
 * returned rows. requestGeneration, isLoading, isLastPage and pageNo coordinate it with the scroll
 * listener, so stale responses are dropped and a failed page is requested again.
 */
package www.paymonk.com.whitelabelaeps.eCashModule;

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
import www.paymonk.com.whitelabelaeps.eCashModule.adapter.EcashTransactionHistoryAdapter;
import www.paymonk.com.whitelabelaeps.eCashModule.model.EcashTransactionHistoryModel;

/**
 * Acts as the click listener for the toolbar back icon and for each filter-dialog control, and as
 * the item listener for the status spinner. Both listeners dispatch on the view id.
 */
public class EcashHistoryActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The adapter holds this same instance. Fetches append to it and a new search or reset clears
     * it in place. Replacing the reference would leave the adapter showing the old list.
     */
    private ArrayList<EcashTransactionHistoryModel> cmsTransactionHistoryModels;
    /**
     * Used only by the search button to check the start date text. If that parse throws, the date
     * range is not applied for that search.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private LinearLayout llNoData;
    private EcashTransactionHistoryAdapter adapter;
    private Dialog dialog;
    /**
     * An empty string means no filter. cmsTransactionHistory leaves out the JSON key for any empty
     * filter value.
     */
    private String strStatus = "", strStudentName = "";
    private EditText et_search_refId, et_search_start_date, et_search_end_date, etConsumerNo, etStudentName, etOrderId;
    /**
     * The page number sent to the server, counted from 1. The scroll listener raises it, search
     * and reset set it back to 1, and a failed or empty page request lowers it again.
     */
    public long pageNo = 1L;
    private Button btn_reset, btn_search;
    private Spinner spnStatus;
    private TextView tv_error;
    private ImageView iv_cancel;
    /**
     * These values are re-sent with every request, including pages loaded by scrolling. Later
     * pages therefore use the filter that is stored when they are fetched.
     */
    private String strOrderId = "", strStartDate = "", strEndDate = "";
    /**
     * Written in parseNetworkResponse before Volley delivers the parsed response, then read in
     * onResponse to decide whether the body is used.
     */
    private int statuscode;
    private ShimmerFrameLayout mShimmerViewContainer;

    /**
     * Set when the user starts dragging the list and cleared when a page is requested, so each
     * drag can trigger at most one fetch.
     */
    private boolean isSrolling = false;
    /**
     * True from the start of a request until its current-generation response or error is handled.
     * It blocks further scroll-triggered fetches.
     */
    private boolean isLoading = false;
    /**
     * Set when the server returns an empty list. It is cleared only when a request for page 1
     * starts.
     */
    private boolean isLastPage = false;
    /**
     * Increased once per request. Each callback compares it with the value captured when its
     * request was sent and ignores the result if a newer request has started since.
     */
    private int requestGeneration = 0;

    /**
     * Owns pagination: it increases pageNo and starts the next fetch, unless a page is still
     * loading or the last page was reached.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The AbsListView touch-scroll constant equals RecyclerView's dragging state (1), so
            // this flags scrolls started by a finger drag. Scrolls that never begin with a drag do
            // not set the flag.
            if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                isSrolling = true;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // End-of-list check. For example, with 20 rows loaded, the first visible position at
            // 14 and 6 rows on screen, 14 + 6 = 20 equals the item count, so the next page is
            // requested.
            long firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            long visibleItemCount = linearLayoutManager.getChildCount();
            long totalItemCount = linearLayoutManager.getItemCount();

            // load the next page once the user has scrolled to the end of the list
            if (isSrolling && !isLoading && !isLastPage && (firstVisibleItem + visibleItemCount == totalItemCount))
            {
                // Clearing the flag before the fetch stops further onScrolled calls from the same
                // drag from firing again. isLoading, which the fetch sets, blocks them as well.
                isSrolling = false;
                pageNo++;
                cmsTransactionHistory();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the shimmer, toolbar, nodata and recyclerView ids that are
        // looked up here and in getview.
        setContentView(R.layout.ecash_history_activity);

        mShimmerViewContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container_ecash);

        /* Tool bars */
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView textView = mToolbar.findViewById(R.id.toolbartitle);
        // The back icon is routed through onClick's backpress case.
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        textView.setText("E CASH Transaction History");
        textView.setVisibility(View.VISIBLE);

        // Runs after the toolbar setup because getview starts the first network request.
        getview();

    }


    private void getview() {

        llNoData = findViewById(R.id.nodata);
        mRecyclerView = findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(EcashHistoryActivity.this);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        cmsTransactionHistoryModels = new ArrayList<>();
        // The adapter is given the same list object that the fetch callbacks append to, so
        // notifyDataSetChanged shows new rows.
        adapter = new EcashTransactionHistoryAdapter(EcashHistoryActivity.this, cmsTransactionHistoryModels);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(scrollListener);

        // When offline, no request is made and the no-data view is shown. Nothing retries
        // automatically; search and reset check connectivity again.
        if (CommonMethod.isOnline(this))
        {
            cmsTransactionHistory();
        }
        else
        {
            CommonMethod.showToast(EcashHistoryActivity.this, "No Internet Connection!");
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Start-date field. It opens a picker set to today, and dates after today cannot be
            // chosen.
            case R.id.et_search_start_date:
                et_search_start_date.requestFocus();
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                // DatePicker months are zero-based, hence the +1. Parts are not
                                // zero-padded, so month index 2 and day 5 give "-3-5" after the
                                // year.
                                String strdt = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                et_search_start_date.setText(strdt);
                                // Picking a start date clears any end date and enables the end
                                // field. The end date is then always chosen after the start date
                                // and limited by it.
                                et_search_end_date.setText("");
                                et_search_end_date.setEnabled(true);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

                datePickerDialog.show();
                CommonMethod.showLog("date" + et_search_start_date.getText().toString());
                break;

            case R.id.et_search_end_date:
                et_search_end_date.requestFocus();
                final Calendar c1 = Calendar.getInstance();
                int mYear1 = c1.get(Calendar.YEAR); // current year
                int mMonth1 = c1.get(Calendar.MONTH); // current month
                int mDay1 = c1.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                String strdt = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                et_search_end_date.setText(strdt);

                            }
                        }, mYear1, mMonth1, mDay1);

                try {
                    // SimpleDateFormat is lenient by default, so it accepts the unpadded start
                    // text and the picker's minimum becomes the start date. If parsing throws,
                    // both the minimum and the today maximum are skipped and the picker opens
                    // without limits.
                    datePickerDialog1.getDatePicker().setMinDate(new SimpleDateFormat("yyyy-MM-dd").parse(et_search_start_date.getText().toString()).getTime());
                    datePickerDialog1.getDatePicker().setMaxDate(new Date().getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                datePickerDialog1.show();
                break;

            case R.id.backpress:
                onBackPressed();
                break;

            // The search, reset and cancel cases use dialog and its fields. Those are only
            // assigned once the filter menu item has opened the dialog.
            case R.id.btn_search:
                CommonMethod.hideSoftKeyboard(EcashHistoryActivity.this, etOrderId);
                dialog.dismiss();
                if (CommonMethod.isOnline(EcashHistoryActivity.this)) {
                    try {
                        // The date range is used only when both dates are filled in. Otherwise the
                        // dates stay as they were last stored, which is empty after the dialog
                        // opens.
                        if (!"".equals(et_search_start_date.getText().toString().trim()) && !"".equals(et_search_end_date.getText().toString().trim())) {
                            // Acts only as a check: if it throws, the catch skips both date
                            // assignments, while the order id and name below are still read.
                            dateFormat.parse(et_search_start_date.getText().toString().trim());
                            strStartDate = et_search_start_date.getText().toString().trim();
                            strEndDate = et_search_end_date.getText().toString().trim();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    strOrderId = etOrderId.getText().toString().trim();
                    strStudentName = etStudentName.getText().toString().trim();
                    // A new search restarts at page 1, and the list is cleared so the results
                    // replace the old rows instead of being appended. Clearing and notifying
                    // before the request empties the screen while the shimmer shows.
                    pageNo = 1;
                    cmsTransactionHistoryModels.clear();
                    adapter.notifyDataSetChanged();
                    cmsTransactionHistory();
                } else {
                    CommonMethod.showToast(EcashHistoryActivity.this, "No Internet Connection!");
                }
                break;

            case R.id.iv_cancel:
                dialog.dismiss();
                break;

            // Clears every filter and reloads from page 1, in the same steps as the search case.
            case R.id.btn_reset:
                CommonMethod.hideSoftKeyboard(EcashHistoryActivity.this, etOrderId);
                dialog.dismiss();
                strOrderId = "";
                strStartDate = "";
                strEndDate = "";
                strStatus = "";
                strStudentName = "";
                if (CommonMethod.isOnline(EcashHistoryActivity.this)) {
                    pageNo = 1;
                    cmsTransactionHistoryModels.clear();
                    adapter.notifyDataSetChanged();
                    cmsTransactionHistory();
                } else {
                    CommonMethod.showToast(EcashHistoryActivity.this, "No Internet Connection!");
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

        switch (item.getItemId())
        {

            // Toolbar reset. It clears the filters and reloads page 1 just as the dialog's reset
            // button does, but it dismisses no dialog.
            case R.id.reset:
                CommonMethod.hideSoftKeyboard(EcashHistoryActivity.this, etOrderId);
                strOrderId = "";
                strStartDate = "";
                strEndDate = "";
                strStatus = "";
                strStudentName = "";
                if (CommonMethod.isOnline(EcashHistoryActivity.this)) {
                    pageNo = 1;
                    cmsTransactionHistoryModels.clear();
                    adapter.notifyDataSetChanged();
                    cmsTransactionHistory();
                } else {
                    CommonMethod.showToast(EcashHistoryActivity.this, "No Internet Connection!");
                }
                return true;

            case R.id.filter:
                // A new dialog is built each time the menu item is chosen. The view fields are
                // rebound to its views, and earlier entries are not carried over.
                dialog = new Dialog(this);
                // requestFeature has to be called before setContentView, which is why the window
                // is set up first.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.getWindow().setGravity(Gravity.CENTER);
                View dialogView = LayoutInflater.from(EcashHistoryActivity.this).inflate(R.layout.custom_dialog_box, null);
                dialog.setContentView(dialogView);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                dialog.show();

                // Only the order id and the date range rows stay visible. Status, reference
                // number, consumer number and student name are hidden, so strStatus is normally
                // left empty.
                LinearLayout ll_status = dialogView.findViewById(R.id.ll_status);
                ll_status.setVisibility(View.GONE);
                LinearLayout ll_refernce_number = dialogView.findViewById(R.id.ll_refernce_number);
                ll_refernce_number.setVisibility(View.GONE);
                LinearLayout ll_consumer_number = dialogView.findViewById(R.id.ll_consumer_number);
                ll_consumer_number.setVisibility(View.GONE);

                LinearLayout ll_order_id = dialogView.findViewById(R.id.ll_order_id);
                ll_order_id.setVisibility(View.VISIBLE);

                spnStatus = dialogView.findViewById(R.id.spn_status);
                spnStatus.setOnItemSelectedListener(this);
                etConsumerNo = dialogView.findViewById(R.id.et_consumer_no);
                etStudentName = dialogView.findViewById(R.id.et_studentName);
                etOrderId = dialogView.findViewById(R.id.et_order_id);

                TextView tv_order_id = dialogView.findViewById(R.id.tv_order_id);
                LinearLayout ll_student_name = dialogView.findViewById(R.id.ll_student_name);
                ll_student_name.setVisibility(View.GONE);

                et_search_refId = dialogView.findViewById(R.id.et_search_refId);
                et_search_start_date = dialogView.findViewById(R.id.et_search_start_date);
                et_search_end_date = dialogView.findViewById(R.id.et_search_end_date);
                btn_reset = dialogView.findViewById(R.id.btn_reset);
                btn_search = dialogView.findViewById(R.id.btn_search);
                tv_error = dialogView.findViewById(R.id.tv_error);
                iv_cancel = dialogView.findViewById(R.id.iv_cancel);
                // The end date stays disabled until a start date is picked, since picking the
                // start date enables it.
                et_search_end_date.setEnabled(false);
                btn_reset.setOnClickListener(this);
                btn_search.setOnClickListener(this);
                et_search_start_date.setOnClickListener(this);
                et_search_end_date.setOnClickListener(this);
                iv_cancel.setOnClickListener(this);
                // Opening the dialog clears the stored filters. The fields start empty, and
                // nothing is filtered until Search is pressed.
                strOrderId = "";
                strStartDate = "";
                strEndDate = "";
                strStatus = "";
                strStudentName = "";
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }


    /**
     * Sends one page request built from the stored filters and pageNo, then handles the reply.
     * Rows are appended to the shared list, the shimmer and no-data views are toggled, and pageNo
     * is rolled back when the page is not loaded.
     */
    private void cmsTransactionHistory() {
        llNoData.setVisibility(View.GONE);
        mShimmerViewContainer.startShimmerAnimation();
        isLoading = true;
        // A request for page 1 is a fresh listing, so the end-of-data mark from an earlier search
        // is cleared and scroll paging works again.
        if (pageNo == 1) {
            isLastPage = false;
        }
        // Snapshots of this request's identity. For example, if a search starts while page 3
        // (generation 5) is loading, the search becomes generation 6. Page 3's reply is then
        // ignored and isLoading stays true for the search.
        final int generation = ++requestGeneration;
        final long requestedPage = pageNo;
        mShimmerViewContainer.setVisibility(View.VISIBLE);

        JSONObject jsonpayload = new JSONObject();

        try {
            JSONObject searchObject = new JSONObject();
            // Owner id and type come from shared preferences, with defaults "0" and "RETAILER".
            // They are sent in the body and again as headers.
            String ownerId = CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0");
            String ownerType = CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER");

            searchObject.put("ownerId", ownerId);
            searchObject.put("ownerType", ownerType);

            // Only the filters that are set are added, so an empty value never reaches the server
            // as an empty key.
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

            JSONObject pagingObject = new JSONObject();
            // Pages hold 20 rows, sorted by id in descending order. The field and direction are
            // sent as the strings "id" and "desc".
            pagingObject.put("pageNo", pageNo);
            pagingObject.put("count", 20);

            JSONObject sortingObjectJsonObject = new JSONObject();
            sortingObjectJsonObject.put("field", "id");
            sortingObjectJsonObject.put("value", "desc");

            jsonpayload.put("searchObject", searchObject);
            jsonpayload.put("paging", pagingObject);
            jsonpayload.put("sortingOrder", sortingObjectJsonObject);

            Log.d("cmsBody--->",jsonpayload.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommonMethod.showLog("payload " + jsonpayload);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://payments.example/megatron/searchpaymentBankHistory", jsonpayload, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("cmsResponse--->",response.toString());
                // The stale check comes before any state change, so an old reply cannot reset
                // isLoading or add rows for a newer search.
                if (generation != requestGeneration) {
                    return;
                }
                isLoading = false;
                CommonMethod.hideProgressDialog();
                boolean loaded = false;
                try {
                    // Volley normally passes non-2xx replies to the error listener. Any 2xx code
                    // other than 200, such as 204, ends up in the else branch below with a toast.
                    if (statuscode == 200) {
                        JSONObject outerObject = response.getJSONObject("result");
                        if ("SUCCESS".equals(outerObject.getString("status"))) {
                            if (outerObject.has("payload")) {
                                JSONObject payloadObject = outerObject.getJSONObject("payload");
                                if (payloadObject.has("searchObjectList")) {
                                    JSONArray base_array = payloadObject.getJSONArray("searchObjectList");

                                    // An empty array marks the last page. The no-data view is
                                    // shown only when no rows are listed.
                                    if (base_array.length() > 0) {
                                        CommonMethod.hideProgressDialog();
                                        // Any field missing from a row becomes an empty string, so
                                        // a sparse row never throws here.
                                        for (int i = 0; i < base_array.length(); i++) {
                                            JSONObject dataObject = base_array.getJSONObject(i);

                                            String gstAmt = "";
                                            if (dataObject.has("gstAmt")) {
                                                gstAmt = dataObject.getString("gstAmt");
                                            }

                                            String requestId = "";
                                            if (dataObject.has("requestId")) {
                                                requestId = dataObject.getString("requestId");
                                            }

                                            String tdsAmt = "";
                                            if (dataObject.has("tdsAmt")) {
                                                tdsAmt = dataObject.getString("tdsAmt");
                                            }

                                            String commissionAmt = "";
                                            if (dataObject.has("commissionAmt")) {
                                                commissionAmt = dataObject.getString("commissionAmt");
                                            }

                                            String vendortTxnId = "";
                                            if (dataObject.has("vendortTxnId")) {
                                                vendortTxnId = dataObject.getString("vendortTxnId");
                                            }

                                            String paymentAmount = "";
                                            if (dataObject.has("paymentAmount")) {
                                                paymentAmount = dataObject.getString("paymentAmount");
                                            }

                                            String orderStatus = "";
                                            if (dataObject.has("orderStatus")) {
                                                orderStatus = dataObject.getString("orderStatus");
                                            }

                                            String orderId = "";
                                            if (dataObject.has("orderId")) {
                                                orderId = dataObject.getString("orderId");
                                            }

                                            String operatorName = "";
                                            if (dataObject.has("operatorName")) {
                                                operatorName = dataObject.getString("operatorName");
                                            }

                                            String depositorNumber = "";
                                            if (dataObject.has("depositorNumber")) {
                                                depositorNumber = dataObject.getString("depositorNumber");
                                            }

                                            String createdDate = "";
                                            if (dataObject.has("createdDate")) {
                                                createdDate = dataObject.getString("createdDate");
                                            }

                                            // The constructor takes the values in a different
                                            // order from the one they are read in: tdsAmt first,
                                            // requestId last. Arguments must follow the model's
                                            // constructor order.
                                            cmsTransactionHistoryModels.add(new EcashTransactionHistoryModel(tdsAmt, gstAmt, commissionAmt, vendortTxnId, orderId, paymentAmount, operatorName, depositorNumber, orderStatus, createdDate, requestId));
                                        }
                                        mShimmerViewContainer.stopShimmerAnimation();
                                        mShimmerViewContainer.setVisibility(View.GONE);
                                        // Rows were appended to the shared list, and a full
                                        // refresh makes the adapter show them.
                                        adapter.notifyDataSetChanged();
                                        loaded = true;
                                    } else {
                                        // Stops the scroll listener from fetching again. Since
                                        // loaded stays false, pageNo is also rolled back below to
                                        // the last page that had rows.
                                        isLastPage = true;
                                        mShimmerViewContainer.stopShimmerAnimation();
                                        mShimmerViewContainer.setVisibility(View.GONE);
                                        if (cmsTransactionHistoryModels.isEmpty()) {
                                            llNoData.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    // If the list key is missing, the payload is missing or the
                                    // status is not SUCCESS, the no-data view is shown. Rows
                                    // already in the list are kept.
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
                        CommonMethod.showLog("Status Code error" + statuscode);
                        CommonMethod.showToast(EcashHistoryActivity.this, "Something is getting wrong. Please try again later.");
                    }

                } catch (JSONException e) {
                    // A malformed body is handled like an empty result: the shimmer stops, the
                    // no-data view shows, and pageNo is rolled back below.
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
                // Rollback for a page that did not load. For example, a scroll raises pageNo to 3
                // and the reply has no rows, so pageNo returns to 2 and the next fetch asks for 3
                // again. The equality check avoids undoing a reset to page 1 made in the meantime.
                if (!loaded && requestedPage > 1 && pageNo == requestedPage) {
                    pageNo = requestedPage - 1;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (generation != requestGeneration) {
                    return;
                }
                // The error path rolls back in the same way as the success path, before isLoading
                // is released, so the next scroll asks for the same page again.
                if (requestedPage > 1 && pageNo == requestedPage) {
                    pageNo = requestedPage - 1;
                }
                isLoading = false;
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                // Any error shows the no-data view. Rows already in the list stay in the adapter.
                llNoData.setVisibility(View.VISIBLE);
                String errorMsg = "";
                NetworkResponse response = error.networkResponse;
                // With no response at all, only timeouts and connection failures show a toast.
                // Other errors are only logged.
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(EcashHistoryActivity.this, errorMsg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(EcashHistoryActivity.this, errorMsg);
                    } else {
                        errorMsg = "Unknown error";
                    }
                } else {
                    // The body is decoded with the platform default charset. The value extracted
                    // by CommonMethod.getErrorData is put in front of the toast text for 401, 400,
                    // 500 and 502.
                    String result = new String(response.data);
                    String status = CommonMethod.getErrorData("message", result);
                    switch (response.statusCode) {

                        case 404:
                            errorMsg = "Resource not found";
                            CommonMethod.showToast(EcashHistoryActivity.this, errorMsg);
                            break;
                        case 401:
                            errorMsg = status + " Unauthorized access";
                            CommonMethod.showToast(EcashHistoryActivity.this, errorMsg);
                            break;
                        case 400:
                            errorMsg = status + " Check your inputs";
                            CommonMethod.showToast(EcashHistoryActivity.this, errorMsg);
                            break;
                        case 500:
                            errorMsg = status + " Something is getting wrong";
                            CommonMethod.showToast(EcashHistoryActivity.this, errorMsg);
                            break;

                        case 502:
                            errorMsg = status + " Failed to connect server";
                            CommonMethod.showToast(EcashHistoryActivity.this, errorMsg);
                            break;

                        // Any other status code is logged without a toast.
                        default:
                            errorMsg = "Unknown error";
                            break;
                    }
                }

                CommonMethod.showLog("Error " + errorMsg);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are rebuilt on every call to getHeaders, so a token saved to preferences
                // after the request was created is still sent. A missing token is sent as an empty
                // string.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(EcashHistoryActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Stores the status before the default JSON parsing. onResponse reads this field,
                // since the parsed response does not carry the code.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // A 200000 ms (200 s) timeout with one retry. With Volley's default backoff multiplier of
        // 1, the retry's timeout doubles to 400 s, so a request can take about 600 s before an
        // error is delivered.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Same as the position argument. Position 0 is ignored, so going back to it leaves the
        // previous strStatus in place.
        int selectedpos = parent.getSelectedItemPosition();

        if (parent.getId() == R.id.spn_status) {
            //listener is for spn_status
            if (selectedpos > 0) {
                strStatus = parent.getSelectedItem().toString();
            }
        }
    }

    /**
     * Nothing selected leaves strStatus unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
