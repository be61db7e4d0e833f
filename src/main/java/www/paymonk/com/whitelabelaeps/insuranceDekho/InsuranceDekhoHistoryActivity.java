/*
 * Lists insurance transactions for the owner stored in preferences. It fetches them page by page
 * from a JSON POST endpoint and shows them in a RecyclerView through InsuranceDekoHistoryAdapter.
 * cmsTransactionHistory builds each request from the filter fields and pageNo, and its callbacks
 * either append parsed rows to the shared cmsTransactionHistoryModels list or show the no-data
 * view. The scroll listener raises pageNo and asks for the next page when the last row comes into
 * view. A search or reset first sets pageNo back to 1, clears the list and increments
 * searchGeneration, so replies to earlier requests are dropped. A failed or empty page lowers
 * pageNo again through rollBackPage, so the next scroll asks for the same page once more.
 */
package www.paymonk.com.whitelabelaeps.insuranceDekho;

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

public class InsuranceDekhoHistoryActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Pattern handed to the end-date picker to turn the start-date text into a minimum date, and
     * used by the search button as a parse check before dates are copied into the filter.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private Spinner spnStatus;
    private EditText etConsumerNo;

    /**
     * An empty string means the filter is left out of the request body; strStatus is only set by
     * the spinner when a position above 0 is chosen.
     */
    private String strStatus = "", strStudentName = "";
    /**
     * One-based page index sent in the paging object. The scroll listener raises it before a load,
     * search and reset set it back to 1, and rollBackPage lowers it after a failed or empty page.
     */
    public long pageNo = 1;
    private EditText et_search_start_date, et_search_end_date, et_search_refId, etOrderId, etStudentName;
    private Button btn_search, btn_reset;
    /**
     * Filter values used by cmsTransactionHistory. Each one is added to searchObject only when it
     * is not empty.
     */
    private String strOrderId = "",strStartDate = "", strEndDate = "";
    private Dialog dialog;
    private TextView tv_error;
    private ImageView iv_cancel;
    /**
     * The same list instance the adapter was built with. It is only changed in place (cleared or
     * appended to) and then followed by notifyDataSetChanged, so the adapter keeps seeing it.
     */
    private ArrayList<InsuranceDekhoModel> cmsTransactionHistoryModels;
    private InsuranceDekoHistoryAdapter adapter;
    /**
     * Set when a drag starts and cleared as soon as a page load is fired, so one drag that reaches
     * the bottom triggers at most one load.
     */
    private boolean isSrolling;
    /**
     * Snapshot taken by each request. Search and reset increment it before sending, so callbacks
     * whose captured value no longer matches return at once, without touching the list, the views
     * or pageNo.
     */
    private int searchGeneration;
    /**
     * Written in parseNetworkResponse before Volley delivers the parsed reply, then read in
     * onResponse to decide whether the reply is handled as data.
     */
    private int statuscode;
    private ShimmerFrameLayout mShimmerViewContainer;
    private LinearLayout llNoData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_dekho_history);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container_ecash);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView tv = (TextView) mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        tv.setText("Insurance Dekho Transaction History");
        tv.setVisibility(View.VISIBLE);
        // getview installs the list and its adapter and fires the first page load, so it must run
        // after the layout is set.
        getview();
    }

    /**
     * Wires the RecyclerView to the shared model list and the scroll listener, then loads page 1.
     * With no connection, only the no-data view is shown and nothing is requested.
     */
    private void getview() {
        llNoData = findViewById(R.id.nodata);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        cmsTransactionHistoryModels = new ArrayList<>();
        adapter = new InsuranceDekoHistoryAdapter(this, cmsTransactionHistoryModels);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(scrollListener);

        if (CommonMethod.isOnline(this)) {
            cmsTransactionHistory();
        } else {
            CommonMethod.showToast(this, "No Internet Connection!");
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lowers pageNo by one after a page that brought no rows. It only acts when pageNo still
     * equals the page that was asked for and is above 1. Example: a scroll asks for page 3 and the
     * request fails, so pageNo goes back to 2 and the next scroll asks for page 3 again. If pageNo
     * has since moved to 4, it is left alone. Page 1 is never lowered.
     */
    private void rollBackPage(long requestedPage) {
        if (pageNo == requestedPage && pageNo > 1) {
            pageNo -= 1;
        }
    }

    /**
     * Sends one history request for the current pageNo and filters, then handles its reply in the
     * anonymous listeners. The shimmer is started here, and each response branch stops it.
     */
    private void cmsTransactionHistory() {
        // The page and generation are captured at send time, because pageNo and searchGeneration
        // may change before the reply arrives.
        final long requestedPage = pageNo;
        final int generation = searchGeneration;
        llNoData.setVisibility(View.GONE);
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);

        JSONObject cmsBody = new JSONObject();
        JSONObject searchObject, paging, sortingOrder;
        try {

            searchObject = new JSONObject();
            // ownerId and ownerType come from preferences, falling back to "0" and "RETAILER". The
            // same values are also sent as headers in getHeaders.
            searchObject.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
            searchObject.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));

            // Example body with only an order id filter on page 2: searchObject {ownerId,
            // ownerType, orderId:"123"}, paging {pageNo:2, count:20}, sortingOrder {field:"id",
            // value:"desc"}.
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

            // Twenty rows are asked for per page, newest id first, so each scroll load extends the
            // list with older entries.
            paging = new JSONObject();
            paging.put("pageNo", pageNo);
            paging.put("count", 20);

            sortingOrder = new JSONObject();
            sortingOrder.put("field", "id");
            sortingOrder.put("value", "desc");

            cmsBody.put("searchObject", searchObject);
            cmsBody.put("paging", paging);
            cmsBody.put("sortingOrder", sortingOrder);

            Log.d("cmsBody--->", cmsBody.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommonMethod.showLog("payload " + cmsBody);

        // On a JSONException while building the body, the request is still sent with whatever
        // fields were put before the failure.
        Request<JSONObject> cmsRequest = new JsonObjectRequest(Request.Method.POST, "https://payments.example/megatron/insurance-dekho/history", cmsBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply from before the latest search or reset is dropped here, so stale rows
                // are never added to the new list.
                if (generation != searchGeneration) {
                    return;
                }

                Log.d("cmsResponse--->", response.toString());
                boolean loaded = false;
                try {
                    // Only a status of exactly 200 is treated as data; any other status shows the
                    // no-data view and a generic toast.
                    if (statuscode == 200) {
                        JSONObject result = response.getJSONObject("result");
                        // The rows sit under result.payload.searchObjectList, and result.status
                        // must be the string "SUCCESS".
                        if ("SUCCESS".equals(result.getString("status"))) {
                            if (result.has("payload")) {
                                JSONObject payload = result.getJSONObject("payload");
                                if (payload.has("searchObjectList")) {
                                    JSONArray searchObjectList = payload.getJSONArray("searchObjectList");
                                    // Rows are appended, not replaced. An empty page shows the
                                    // no-data view only when no earlier pages are listed.
                                    if (searchObjectList.length() > 0) {
                                        for (int i = 0; i < searchObjectList.length(); i++) {
                                            // Each field starts empty and stays empty when its key
                                            // is missing from the row, so the model never receives
                                            // null from this loop.
                                            String clintRefId = "", commissionPoints = "", createdAt = "",customerName = "", insurer = "", mobile = "",
                                                    modeOfPayment = "", orderId = "", orderStatus = "", ownerId = "", ownerType = "", policyEndDate = "",
                                                    policyNumber = "", policyStartDate = "", regNo = "", serviceType = "", subServiceType = "",
                                                    txnAmount = "";
                                            JSONObject jsonObject = searchObjectList.getJSONObject(i);
                                            if (jsonObject.has("clintRefId"))
                                                clintRefId = jsonObject.getString("clintRefId");
                                            if (jsonObject.has("orderId"))
                                                orderId = String.valueOf(jsonObject.getInt("orderId"));
                                            if (jsonObject.has("commissionPoints"))
                                                commissionPoints = jsonObject.getString("commissionPoints");
                                            if (jsonObject.has("created_at"))
                                                createdAt = String.valueOf(jsonObject.getLong("created_at"));
                                            if (jsonObject.has("customerName"))
                                                customerName = jsonObject.getString("customerName");
                                            if (jsonObject.has("insurer"))
                                                insurer = jsonObject.getString("insurer");
                                            if (jsonObject.has("mobile"))
                                                mobile = jsonObject.getString("mobile");
                                            if (jsonObject.has("modeOfPayment"))
                                                modeOfPayment = jsonObject.getString("modeOfPayment");
                                            if (jsonObject.has("orderStatus"))
                                                orderStatus = jsonObject.getString("orderStatus");
                                            if (jsonObject.has("ownerId"))
                                                ownerId = String.valueOf(jsonObject.getLong("ownerId"));
                                            if (jsonObject.has("ownerType"))
                                                ownerType = jsonObject.getString("ownerType");
                                            if (jsonObject.has("policyEndDate"))
                                                policyEndDate = jsonObject.getString("policyEndDate");
                                            if (jsonObject.has("policyNumber"))
                                                policyNumber = jsonObject.getString("policyNumber");
                                            if (jsonObject.has("policyStartDate"))
                                                policyStartDate = jsonObject.getString("policyStartDate");
                                            if (jsonObject.has("regNo"))
                                                regNo = jsonObject.getString("regNo");
                                            if (jsonObject.has("serviceType"))
                                                serviceType = jsonObject.getString("serviceType");
                                            if (jsonObject.has("subServiceType"))
                                                subServiceType = jsonObject.getString("subServiceType");
                                            if (jsonObject.has("txnAmount"))
                                                txnAmount = jsonObject.getString("txnAmount");
                                            // The constructor order differs from the parsing
                                            // order: orderStatus comes before ownerId, and orderId
                                            // is the last argument.
                                            cmsTransactionHistoryModels.add(new InsuranceDekhoModel(clintRefId, commissionPoints, createdAt,customerName, insurer, mobile, modeOfPayment, orderStatus, ownerId, ownerType, policyEndDate,policyNumber, policyStartDate, regNo, serviceType, subServiceType, txnAmount, orderId));
                                        }
                                        // The adapter is notified once, after the whole page has
                                        // been appended.
                                        mShimmerViewContainer.stopShimmerAnimation();
                                        mShimmerViewContainer.setVisibility(View.GONE);
                                        adapter.notifyDataSetChanged();
                                        loaded = true;
                                    } else {
                                        mShimmerViewContainer.stopShimmerAnimation();
                                        mShimmerViewContainer.setVisibility(View.GONE);
                                        if (cmsTransactionHistoryModels.isEmpty())
                                            llNoData.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // A SUCCESS reply without searchObjectList, or without
                                    // payload, shows the no-data view whether or not earlier pages
                                    // are listed.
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
                            // A result status other than "SUCCESS" is handled like missing data,
                            // with no toast.
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-200 status is logged and reported with a generic toast.
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                        CommonMethod.showLog("Status Code error" + statuscode);
                        CommonMethod.showToast(InsuranceDekhoHistoryActivity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    // A malformed reply (for example a missing result object) hides the shimmer
                    // and shows the no-data view.
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
                // Every path that did not append rows undoes the page step, including an empty
                // page, so the same page number is asked for again later.
                if (!loaded) {
                    rollBackPage(requestedPage);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // As in onResponse, an error from a superseded request is ignored, so it cannot
                // roll back the page of a newer search.
                if (generation != searchGeneration) {
                    return;
                }
                // A failed page is rolled back first, and the views are reset before the error
                // text is worked out.
                rollBackPage(requestedPage);
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
                String error;
                NetworkResponse networkResponse = volleyError.networkResponse;
                // With no HTTP response, only timeouts and connection failures raise a toast;
                // other errors are only logged.
                if (networkResponse == null) {
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        error = "Request timeout";
                        CommonMethod.showToast(InsuranceDekhoHistoryActivity.this, error);
                    } else if (volleyError.getClass().equals(NoConnectionError.class)) {
                        error = "Failed to connect server";
                        CommonMethod.showToast(InsuranceDekhoHistoryActivity.this, error);
                    } else {
                        error = "Unknown error";
                    }
                } else {
                    // The server's "message" field is read from the error body and prefixed to the
                    // text for 400, 401, 500 and 502. Example: a 401 whose body message is "Token
                    // expired" shows "Token expired Unauthorized access".
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 400:
                            error = message + " Check your inputs";
                            CommonMethod.showToast(InsuranceDekhoHistoryActivity.this, error);
                            break;
                        case 401:
                            error = message + " Unauthorized access";
                            CommonMethod.showToast(InsuranceDekhoHistoryActivity.this, error);
                            break;
                        case 404:
                            error = "Resource not found";
                            CommonMethod.showToast(InsuranceDekhoHistoryActivity.this, error);
                            break;
                        case 500:
                            error = message + " Something is getting wrong";
                            CommonMethod.showToast(InsuranceDekhoHistoryActivity.this, error);
                            break;
                        case 502:
                            error = message + " Failed to connect server";
                            CommonMethod.showToast(InsuranceDekhoHistoryActivity.this, error);
                            break;
                        // Status codes not listed above are only logged, with no toast.
                        default:
                            error = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + error);
                volleyError.printStackTrace();
            }
        }) {
            // Each request sends the stored auth token plus the owner id and type, read from
            // preferences at the moment the request is sent.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                header.put("Content-Type", "application/json");
                header.put("auth-token", CommonMethod.getPrefsData(InsuranceDekhoHistoryActivity.this, "token", ""));
                header.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                header.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return header;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Records the HTTP status for onResponse before the base class parses the body
                // into a JSONObject.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };
        // The initial timeout is 200000 ms (200 seconds), with Volley's default retry count and
        // backoff multiplier.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        cmsRequest.setRetryPolicy(policy);
        Appcontroller.getInstance().addToRequestQueue(cmsRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu whose filter and reset items are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.filter:
                // A new dialog and new view references are created every time the filter item is
                // chosen. The fields that point into it (etOrderId, et_search_start_date and the
                // others) then refer to the latest dialog.
                dialog = new Dialog(this);
                // requestFeature has to be called before setContentView adds content to the
                // window, which is why it comes first here.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.getWindow().setGravity(Gravity.CENTER);
                LayoutInflater inflater = LayoutInflater.from(this);
                View dialogView = inflater.inflate(R.layout.custom_dialog_box, null);
                dialog.setContentView(dialogView);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                dialog.show();

                // The shared dialog layout is trimmed so that only the order id and the date range
                // remain visible.
                LinearLayout llStatus = dialogView.findViewById(R.id.ll_status);
                llStatus.setVisibility(View.GONE);

                LinearLayout llReferenceNumber = dialogView.findViewById(R.id.ll_refernce_number);
                llReferenceNumber.setVisibility(View.GONE);

                LinearLayout llConsumerNumber = dialogView.findViewById(R.id.ll_consumer_number);
                llConsumerNumber.setVisibility(View.GONE);

                LinearLayout llOrderId = dialogView.findViewById(R.id.ll_order_id);
                llOrderId.setVisibility(View.VISIBLE);

                spnStatus = dialogView.findViewById(R.id.spn_status);
                spnStatus.setOnItemSelectedListener(this);

                etConsumerNo = dialogView.findViewById(R.id.et_consumer_no);

                etStudentName = dialogView.findViewById(R.id.et_studentName);

                etOrderId = (EditText) dialogView.findViewById(R.id.et_order_id);

                TextView tvOrderId = dialogView.findViewById(R.id.tv_order_id);

                LinearLayout llStudentName = dialogView.findViewById(R.id.ll_student_name);
                llStudentName.setVisibility(View.GONE);

                et_search_refId = (EditText) dialogView.findViewById(R.id.et_search_refId);
                et_search_start_date = (EditText) dialogView.findViewById(R.id.et_search_start_date);
                et_search_end_date = (EditText) dialogView.findViewById(R.id.et_search_end_date);
                btn_reset = (Button) dialogView.findViewById(R.id.btn_reset);
                btn_search = (Button) dialogView.findViewById(R.id.btn_search);
                tv_error = (TextView) dialogView.findViewById(R.id.tv_error);
                iv_cancel = (ImageView) dialogView.findViewById(R.id.iv_cancel);

                // The end date stays disabled until a start date is picked, because the end picker
                // takes its minimum date from the start field.
                et_search_end_date.setEnabled(false);
                btn_reset.setOnClickListener(this);
                btn_search.setOnClickListener(this);
                et_search_start_date.setOnClickListener(this);
                et_search_end_date.setOnClickListener(this);
                iv_cancel.setOnClickListener(this);

                // Opening the dialog clears all filters, so a search only uses what is entered in
                // this dialog.
                strOrderId = "";
                strStartDate = "";
                strEndDate = "";
                strStatus = "";
                strStudentName = "";

                break;

            // Clears every filter and reloads from page 1. The generation bump makes any reply
            // still in flight be ignored. Offline, the filters are cleared but the list is left as
            // it is.
            case R.id.reset:
                CommonMethod.hideSoftKeyboard(this, etOrderId);
                strOrderId = "";
                strStartDate = "";
                strEndDate = "";
                strStatus = "";
                strStudentName = "";
                if (CommonMethod.isOnline(this)) {
                    pageNo = 1;
                    cmsTransactionHistoryModels.clear();
                    searchGeneration++;
                    adapter.notifyDataSetChanged();
                    cmsTransactionHistory();
                } else {
                    CommonMethod.showToast(this, "No Internet Connection!");
                }
                break;

            default:
                return super.onOptionsItemSelected(item);

        }

        return true;
    }

    @Override
    public void onClick(View view) {

        // Handles the back arrow and the buttons and fields of the filter dialog. Every case
        // except backpress assumes the dialog has been opened at least once.
        switch (view.getId()) {

            case R.id.backpress:
                onBackPressed();
                break;

            // Same effect as the reset menu item, but it also closes the filter dialog first.
            case R.id.btn_reset:
                CommonMethod.hideSoftKeyboard(this, etOrderId);
                dialog.dismiss();
                strOrderId = "";
                strStartDate = "";
                strEndDate = "";
                strStatus = "";
                strStudentName = "";
                if (CommonMethod.isOnline(this)) {
                    pageNo = 1;
                    cmsTransactionHistoryModels.clear();
                    searchGeneration++;
                    adapter.notifyDataSetChanged();
                    cmsTransactionHistory();
                } else {
                    CommonMethod.showToast(this, "No Internet Connection!");
                }
                break;

            // Closes the dialog and runs a fresh search from page 1, discarding the rows already
            // listed.
            case R.id.btn_search:
                CommonMethod.hideSoftKeyboard(this, etOrderId);
                dialog.dismiss();
                if (CommonMethod.isOnline(this)) {
                    try {
                        // The dates are only applied when both fields are filled and the start
                        // text parses with dateFormat. Otherwise the date filters keep their
                        // previous values, which are empty after the dialog opens. The text is
                        // sent as the picker wrote it, for example "2024-5-3".
                        if(!"".equals(et_search_start_date.getText().toString().trim()) && !"".equals(et_search_end_date.getText().toString().trim())) {
                            Date date1 = dateFormat.parse(et_search_start_date.getText().toString().trim());
                            strStartDate = et_search_start_date.getText().toString().trim();
                            strEndDate = et_search_end_date.getText().toString().trim();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The order id is always taken from the field; an empty field leaves it out of
                    // the request.
                    strOrderId = etOrderId.getText().toString().trim();
                    strStudentName = etStudentName.getText().toString().trim();
                    // pageNo, the list and the generation are reset before the request, so the new
                    // search starts at page 1 and late replies to older requests are dropped.
                    pageNo = 1;
                    cmsTransactionHistoryModels.clear();
                    searchGeneration++;
                    adapter.notifyDataSetChanged();
                    cmsTransactionHistory();
                } else {
                    CommonMethod.showToast(this, "No Internet Connection!");
                }

                break;

            // Opens a picker that starts at today and does not allow future dates.
            case R.id.et_search_start_date:
                et_search_start_date.requestFocus();
                final Calendar calendar1 = Calendar.getInstance();
                int year1 = calendar1.get(Calendar.YEAR);
                int month1 = calendar1.get(Calendar.MONTH);
                int day1 = calendar1.get(Calendar.DAY_OF_MONTH);

                //show dialog
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Month is zero-based in the picker, hence the +1. Picking 3 May 2024
                        // gives "2024-5-3", with no zero padding.
                        String dateMonth = year + "-" + (month + 1) + "-" + dayOfMonth;
                        et_search_start_date.setText(dateMonth);
                        // a new start date invalidates the chosen end date
                        et_search_end_date.setText("");
                        et_search_end_date.setEnabled(true);

                    }
                }, year1, month1, day1);
                // Caps the start date at the current moment.
                datePickerDialog1.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog1.show();
                CommonMethod.showLog("date" + et_search_start_date.getText().toString());
                break;

            // Opens a picker for the end date, bounded by the start date and by today.
            case R.id.et_search_end_date:
                et_search_end_date.requestFocus();
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                //show dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        String dateMonth = year + "-" + (month+1) + "-" + dayOfMonth ;
                        et_search_end_date.setText(dateMonth);

                    }
                }, year, month, day);
                // The minimum comes from parsing the start-date text with dateFormat. If parsing
                // throws, neither the minimum nor the maximum is set on this picker.
                try {
                    Date date = dateFormat.parse(et_search_start_date.getText().toString());
                    datePickerDialog.getDatePicker().setMinDate(date.getTime());
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                datePickerDialog.show();
                break;

            // Closes the filter dialog without changing the list.
            case R.id.iv_cancel:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Copies the chosen spinner text into strStatus. Position 0 leaves strStatus unchanged, so it
     * stays empty after the dialog reset it.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int spinnerPosition = parent.getSelectedItemPosition();
        switch (parent.getId()) {
            case R.id.spn_status:
                if (spinnerPosition > 0) {
                    strStatus = parent.getSelectedItem().toString();
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Requests the page already stored in pageNo; the scroll listener raises pageNo before calling
     * this.
     */
    private void loadNextPage() {

        cmsTransactionHistory();

    }

    /**
     * Infinite scroll. A drag arms the flag, and the next scroll event that shows the last row
     * raises pageNo and loads that page.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // RecyclerView reports its dragging state with the same value as this AbsListView
            // constant (1), so the flag is set when the user starts a touch drag.
            if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                isSrolling = true;
            }

        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Example: first visible row 15, five rows on screen and 20 rows loaded gives 15 + 5
            // == 20, so page 2 is requested.
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition(); //This will get us the position of first visible item.
            int visibleItemCount = linearLayoutManager.getChildCount(); // This will get us the Total number of items visible on the screen.
            int totalItemCount = linearLayoutManager.getItemCount();

            // Requiring isSrolling stops layout passes or flings that were not started by a touch
            // from loading pages, and clearing it right away limits each drag to one load.
            if (isSrolling && (firstVisibleItem + visibleItemCount == totalItemCount)){
                isSrolling = false;
                pageNo = pageNo + 1;
                loadNextPage();

            }


        }
    };

    /**
     * Shows a cancelable alert built from the digital_wallet_error layout, with the given text as
     * its subheading and an OK button that closes it.
     */
    private void showErrorDialogs(String errorType) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Set the custom layout as alert dialog view
        builder.setView(R.layout.digital_wallet_error);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.show();
        TextView tvProceed = dialog.findViewById(R.id.txtSubHead);
        Button btnOk = dialog.findViewById(R.id.btn_ok);
        // The views are looked up only after show(), because an AlertDialog built from a layout
        // resource has no content views until it is shown.
        tvProceed.setText(errorType);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
