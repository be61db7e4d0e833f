/*
 * Shows a retailer's personal-loan order history as a paged list, loaded by POST requests to a
 * history endpoint and added to a RecyclerView. The filter dialog, opened from the options menu,
 * fills string fields such as the order id and the date range, and cmsTransactionHistory reads
 * those fields each time it builds a request body. A search or a reset resets pageNo to 1, clears
 * the list and bumps requestGeneration, so replies still in flight from an older search are
 * dropped. When the user scrolls to the last row, the scroll listener asks for the next page, and
 * a page that fails or adds no rows moves pageNo back. The HTTP status code is saved in
 * parseNetworkResponse and then read in onResponse.
 */
package www.paymonk.com.whitelabelaeps.creditLinks;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import com.android.volley.RetryPolicy;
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
 * The activity is its own click and spinner listener, so onClick picks its action by view id for
 * the toolbar back arrow, the dialog buttons and the two date fields.
 */
public class CreditLinksDekhoHistoryActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private Toolbar mToolbar;
    /**
     * Only the search button uses this, to parse the start-date text before the dates are copied
     * into the filters.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private Spinner spnStatus;
    private EditText et_search_refId, et_search_start_date, et_search_end_date, etConsumerNo, etOrderId, etStudentName;
    private ImageView iv_cancel;
    private Dialog dialog;
    /**
     * Dates as the picker wrote them, without zero padding; an empty string means the field is
     * left out of the request.
     */
    private String strEndDate = "", strStartDate = "";
    private RecyclerView mRecyclerView;
    private Button btn_search, btn_reset;
    /**
     * Written by parseNetworkResponse on each reply and read in onResponse before the body is
     * used.
     */
    private int statuscode;
    /**
     * The same list is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<CreditLinkModel> cmsTransactionHistoryModels;
    private CreditLinksHistoryAdapter adapter;
    private ShimmerFrameLayout mShimmerViewContainer;
    private LinearLayout llNoData;
    private TextView tv_error;
    /**
     * True only after the user starts a touch scroll, so layout passes that call onScrolled
     * without a drag do not load a page.
     */
    private boolean isSrolling;
    private LinearLayoutManager linearLayoutManager;
    private String strStatus = "", strStudentName = "";
    /**
     * One-based page number sent in the paging block; the scroll listener raises it and failed
     * pages lower it.
     */
    public long pageNo = 1;
    private String strOrderId = "";
    /**
     * Each new search or reset increments this; a reply whose captured value differs belongs to an
     * older search and is ignored.
     */
    private int requestGeneration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getview runs last because it starts the first fetch, which needs the shimmer view found
        // here.
        setContentView(R.layout.activity_credit_links_history);
        mShimmerViewContainer = (ShimmerFrameLayout)
                findViewById(R.id.shimmer_view_container_ecash);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView title=mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        title.setText("Personal Loan History");
        title.setVisibility(View.VISIBLE);
        getview();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu supplies the filter and reset items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.filter:
                // A new dialog is built on each tap, and the view fields below are bound again to
                // its views, so onClick always uses the latest dialog. requestFeature must run
                // before setContentView, or Android throws.
                dialog = new Dialog(this);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.getWindow().setGravity(Gravity.CENTER);
                View viewFilter = LayoutInflater.from(this).inflate(R.layout.custom_dialog_box, null);
                dialog.setContentView(viewFilter);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                dialog.show();

                final LinearLayout ll_status = (LinearLayout) viewFilter.findViewById(R.id.ll_status);
                final LinearLayout ll_refernce_number = viewFilter.findViewById(R.id.ll_refernce_number);
                final LinearLayout ll_consumer_number = viewFilter.findViewById(R.id.ll_consumer_number);
                final LinearLayout ll_order_id = viewFilter.findViewById(R.id.ll_order_id);
                // Only the order id row and the date range stay visible; the status, reference,
                // consumer and student rows are hidden.
                ll_status.setVisibility(View.GONE);
                ll_refernce_number.setVisibility(View.GONE);
                ll_consumer_number.setVisibility(View.GONE);
                ll_order_id.setVisibility(View.VISIBLE);
                spnStatus = viewFilter.findViewById(R.id.spn_status);
                spnStatus.setOnItemSelectedListener(this);
                etConsumerNo = viewFilter.findViewById(R.id.et_consumer_no);
                etStudentName = viewFilter.findViewById(R.id.et_studentName);
                etOrderId = viewFilter.findViewById(R.id.et_order_id);
                TextView tv_orderId=viewFilter.findViewById(R.id.tv_order_id);
                LinearLayout student_name = viewFilter.findViewById(R.id.ll_student_name);
                student_name.setVisibility(View.GONE);
                et_search_refId = viewFilter.findViewById(R.id.et_search_refId);

                et_search_start_date = viewFilter.findViewById(R.id.et_search_start_date);
                et_search_end_date = viewFilter.findViewById(R.id.et_search_end_date);
                btn_reset = viewFilter.findViewById(R.id.btn_reset);
                btn_search = viewFilter.findViewById(R.id.btn_search);
                tv_error = viewFilter.findViewById(R.id.tv_error);
                iv_cancel = (ImageView) viewFilter.findViewById(R.id.iv_cancel);

                // The end date stays disabled until a start date is picked, so the end picker
                // always has a start date to use as its minimum.
                et_search_end_date.setEnabled(false);

                btn_reset.setOnClickListener(this);
                btn_search.setOnClickListener(this);
                et_search_start_date.setOnClickListener(this);
                et_search_end_date.setOnClickListener(this);

                // Opening the dialog clears every filter. The search button fills them again, and
                // cancelling the dialog puts back the earlier ones.
                final String prevOrderId = strOrderId, prevStartDate = strStartDate, prevEndDate = strEndDate, prevStatus = strStatus, prevStudentName = strStudentName;
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        strOrderId = prevOrderId;
                        strStartDate = prevStartDate;
                        strEndDate = prevEndDate;
                        strStatus = prevStatus;
                        strStudentName = prevStudentName;
                    }
                });
                strOrderId = "";
                strStartDate = "";
                strEndDate = "";
                strStatus = "";
                strStudentName = "";

                iv_cancel.setOnClickListener(this);
                return true;

            case R.id.reset:
                // Same as the dialog's reset button, but the filters are cleared and the list
                // reloaded without opening the dialog.
                CommonMethod.hideSoftKeyboard(this, etOrderId);

                strOrderId = "";
                strStartDate = "";
                strEndDate = "";
                strStatus = "";
                strStudentName = "";

                if (CommonMethod.isOnline(this)) {
                    // The order matters: the page goes back to 1, the generation bump drops
                    // replies to the old query, and the adapter is notified of the emptied list
                    // before the new fetch adds rows.
                    pageNo = 1;
                    requestGeneration++;
                    cmsTransactionHistoryModels.clear();
                    adapter.notifyDataSetChanged();
                    cmsTransactionHistory();
                } else {
                    CommonMethod.showToast(this, "No Internet Connection!");
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped, so choosing the first entry leaves strStatus as it was, which is
        // empty right after the dialog opens.
        int i = parent.getSelectedItemPosition();
        if (parent.getId() == R.id.spn_status) {
            if (i > 0) {
                strStatus = parent.getSelectedItem().toString();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                CommonMethod.hideSoftKeyboard(CreditLinksDekhoHistoryActivity.this, etOrderId);
                // dismiss() does not fire the cancel listener, so the cleared filters are not put
                // back and the values read below take their place.
                dialog.dismiss();
                if (CommonMethod.isOnline(this)) {

                    try {
                        // The range is used only when both dates are filled. With only one filled,
                        // both stay empty because opening the dialog cleared them, and the search
                        // runs with no date range.
                        if (!"".equals(et_search_start_date.getText().toString().trim()) && !"".equals(et_search_end_date.getText().toString().trim())) {

                            // If this parse throws, neither date is copied and the search still
                            // runs, only without a date range.
                            Date start = dateFormat.parse(et_search_start_date.getText().toString().trim());
                            strStartDate = et_search_start_date.getText().toString().trim();
                            strEndDate = et_search_end_date.getText().toString().trim();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The order id is copied even when empty; an empty value is then left out of
                    // the request body.
                    strOrderId = etOrderId.getText().toString().trim();
                    strStudentName = etStudentName.getText().toString().trim();
                    pageNo = 1;
                    requestGeneration++;
                    cmsTransactionHistoryModels.clear();
                    adapter.notifyDataSetChanged();
                    cmsTransactionHistory();
                } else {
                    CommonMethod.showToast(this, "No Internet Connection!");
                }
                break;
            case R.id.btn_reset:
                CommonMethod.hideSoftKeyboard(CreditLinksDekhoHistoryActivity.this, etOrderId);
                dialog.dismiss();

                // The filters are cleared after dismiss(), so nothing is restored, and the
                // unfiltered list is then fetched from page 1.
                strOrderId = "";
                strStartDate = "";
                strEndDate = "";
                strStatus = "";
                strStudentName = "";
                if (CommonMethod.isOnline(this)) {
                    pageNo = 1;
                    requestGeneration++;
                    cmsTransactionHistoryModels.clear();
                    adapter.notifyDataSetChanged();
                    cmsTransactionHistory();
                } else {
                    CommonMethod.showToast(this, "No Internet Connection!");
                }
                break;
            case R.id.backpress:
                onBackPressed();
                break;
            case R.id.et_search_start_date:
                // The picker opens on today's date; picking a start date also clears the end date
                // and enables it.
                et_search_start_date.requestFocus();
                // Get Current Date
                final Calendar c1 = Calendar.getInstance();
                int mYear1 = c1.get(Calendar.YEAR);
                int mMonth1 = c1.get(Calendar.MONTH);
                int mDay1 = c1.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months start at zero, so picking 5 March 2024 gives
                                // monthOfYear 2 and the text "2024-3-5", with no zero padding.
                                String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                et_search_start_date.setText(date);
                                et_search_end_date.setText("");
                                et_search_end_date.setEnabled(true);
                            }
                        }, mYear1, mMonth1, mDay1);
                // Start dates after today can't be chosen.
                datePickerDialog1.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog1.show();
                // show() does not wait for a choice, so this logs the text the field held before
                // the user picks.
                CommonMethod.showLog("date" + et_search_start_date.getText().toString());
                break;
            case R.id.et_search_end_date:
                et_search_end_date.requestFocus();
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog;
                datePickerDialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Same unpadded year-month-day text as the start date.
                                String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                et_search_end_date.setText(date);

                            }
                        }, mYear, mMonth, mDay);
                try {
                    // The start date's text sets the end picker's minimum. If it can't be parsed,
                    // for example when it is empty, the catch skips both setMinDate and setMaxDate
                    // and the picker has no bounds.
                    Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(et_search_start_date.getText().toString());
                    datePickerDialog.getDatePicker().setMinDate(date1.getTime());
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                datePickerDialog.show();
                break;
            case R.id.iv_cancel:
                // cancel(), unlike dismiss(), fires the listener set when the dialog opened, which
                // puts back the filters that were in use before.
                dialog.cancel();
                break;
        }
    }


    private void cmsTransactionHistory() {
        // The generation and page are captured now, so the callbacks can tell whether they still
        // answer the current search and which page they asked for.
        final int generation = requestGeneration;
        final long requestedPage = pageNo;
        // The no-data view is hidden and the shimmer started; each outcome branch below stops the
        // shimmer again.
        llNoData.setVisibility(View.GONE);
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        JSONObject cmsBody = new JSONObject();
        try {
            JSONObject searchObject = new JSONObject();

            // The owner id and type come from saved preferences, falling back to "0" and
            // "RETAILER" when missing; the same values are sent again as headers.
            searchObject.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
            searchObject.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
            // Each filter is added only when it is not empty, so cleared filters are left out of
            // the search object rather than sent as empty strings.
            if (!"".equals(strOrderId))
                searchObject.put("orderId", strOrderId);

            if (!"".equals(strStatus))
                searchObject.put("orderStatus", strStatus);

            if (!"".equals(strStartDate))
                searchObject.put("startDate", strStartDate);

            if (!"".equals(strEndDate))
                searchObject.put("endDate", strEndDate);

            // For example, the third page asks for pageNo 3 with count 20, i.e. records 41 to 60
            // under the newest-first sort on id below.
            JSONObject paging = new JSONObject();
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
            e.printStackTrace();
        }

        CommonMethod.showLog("payload " + cmsBody);
        // A POST with the JSON body; Volley sends the reply to the success listener or the error
        // listener on the main thread.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.lending.example/megatron/credit-links/credLink/history", cmsBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // A search or reset made while this request was pending raised requestGeneration,
                // so this reply is dropped before it can add rows to the new list.
                if (generation != requestGeneration) return;
                Log.d("cmsResponse--->", response.toString());
                boolean loaded = false;
                try {

                    // Volley sends any 2xx reply here, so a status such as 204 takes the else
                    // branch and shows the error toast.
                    if (getStatusCode() == 200) {
                        JSONObject jsonObject = response.getJSONObject("result");
                        if ("SUCCESS".equals(jsonObject.getString("status"))) {

                            if (jsonObject.has("payload")) {
                                JSONObject paylaodObject = jsonObject.getJSONObject("payload");

                                if (paylaodObject.has("searchObjectList")) {
                                    JSONArray historyArray = paylaodObject.getJSONArray("searchObjectList");
                                    // An empty array with a SUCCESS status means this page has no
                                    // more rows.
                                    if (historyArray.length() > 0) {

                                        for (int i = 0; i < historyArray.length(); i++) {
                                            JSONObject childObject = historyArray.getJSONObject(i);
                                            // Each field defaults to an empty string when its key
                                            // is missing from the row.
                                            String ownerId = "", orderId = "", status = "", knockoutLender = "", lenderSelected = "", customerMobileNo = "", currentStatus = "", disbursedDate = "", disbursedValue = "", outletName = "",applicationDate="";

                                            // Numeric fields are read with getLong and kept as
                                            // their decimal text; a value that is not a number
                                            // throws JSONException, which ends the loop and goes
                                            // to the catch below.
                                            if (childObject.has("ownerId"))
                                                ownerId = String.valueOf(childObject.getLong("ownerId"));

                                            if (childObject.has("orderId"))
                                                orderId = String.valueOf(childObject.getLong("orderId"));

                                            if (childObject.has("status"))
                                                status = childObject.getString("status");

                                            if (childObject.has("knockoutLender"))
                                                knockoutLender = childObject.getString("knockoutLender");

                                            if (childObject.has("lenderSelected"))
                                                lenderSelected = childObject.getString("lenderSelected");

                                            if (childObject.has("customerMobileNo"))
                                                customerMobileNo = childObject.getString("customerMobileNo");

                                            if (childObject.has("currentStatus"))
                                                currentStatus = childObject.getString("currentStatus");

                                            if (childObject.has("disbursedValue"))
                                                disbursedValue = String.valueOf(childObject.getLong("disbursedValue"));

                                            if (childObject.has("outletName"))
                                                outletName = childObject.getString("outletName");

                                            if (childObject.has("disbursedDate"))
                                                disbursedDate = String.valueOf(childObject.getLong("disbursedDate"));

                                            if (childObject.has("applicationDate"))
                                                applicationDate = String.valueOf(childObject.getLong("applicationDate"));

                                            // The constructor takes disbursedDate before
                                            // disbursedValue, in a different order from the reads
                                            // above, so keep this argument order in line with
                                            // CreditLinkModel.
                                            cmsTransactionHistoryModels.add(new CreditLinkModel(ownerId, orderId, status, knockoutLender, lenderSelected, customerMobileNo, currentStatus, disbursedDate, disbursedValue, outletName,applicationDate));
                                        }

                                        mShimmerViewContainer.stopShimmerAnimation();
                                        mShimmerViewContainer.setVisibility(View.GONE);
                                        // Rows are only added here, so each page is appended after
                                        // the pages already shown; only a new search clears the
                                        // list.
                                        adapter.notifyDataSetChanged();
                                        // Only this path counts as loaded; every other outcome
                                        // lets the page number be moved back after the branches.
                                        loaded = true;
                                    } else {
                                        mShimmerViewContainer.stopShimmerAnimation();
                                        mShimmerViewContainer.setVisibility(View.GONE);
                                        // An empty later page keeps the rows already loaded on
                                        // screen; the no-data view shows only when nothing at all
                                        // has been loaded.
                                        if (cmsTransactionHistoryModels.isEmpty())
                                            llNoData.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // A SUCCESS reply missing the list or payload key is shown as
                                    // no data, with no toast.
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
                        // Here the status is not 200, or it was never set for this request, and
                        // the user sees a toast.
                        CommonMethod.showLog("Status Code error" + getStatusCode());
                        CommonMethod.showToast(CreditLinksDekhoHistoryActivity.this, "Something is getting wrong. Please try again later.");

                    }
                } catch (JSONException e) {
                    // Malformed JSON or a wrong-typed field ends up here; any rows added before
                    // the failure stay in the list.
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
                // For example, if page 3 fails, pageNo goes back to 2 so the next scroll asks for
                // page 3 again. The pageNo check leaves it alone if it has changed since this
                // request was sent.
                if (!loaded && requestedPage > 1 && pageNo == requestedPage) {
                    pageNo = requestedPage - 1;
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Errors from a request made for an older search are ignored, just like stale
                // successes.
                if (generation != requestGeneration) return;
                // Same page rollback as in onResponse, done first so a failed page can be tried
                // again on the next scroll.
                if (requestedPage > 1 && pageNo == requestedPage) {
                    pageNo = requestedPage - 1;
                }
                String errorCaught = "";
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
                NetworkResponse networkResponse = error.networkResponse;
                // No response means the request never got an HTTP reply; only timeouts and
                // connection failures show a toast, and other errors are only logged.
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message

                        errorCaught = "Request timeout";
                        CommonMethod.showToast(CreditLinksDekhoHistoryActivity.this, errorCaught);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorCaught = "Failed to connect server";
                        CommonMethod.showToast(CreditLinksDekhoHistoryActivity.this, errorCaught);

                    } else {
                        errorCaught = "Unknown error";
                    }

                } else {
                    // The error body is turned into a String with the platform's default charset,
                    // and CommonMethod.getErrorData is asked for its "message" field, which is put
                    // in front of the toast text.
                    String result = new String(networkResponse.data);
                    String strMessage = CommonMethod.getErrorData("message", result);

                    // Only these five status codes show a toast; any other code is only logged as
                    // an unknown error.
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorCaught = "Resource not found";
                            CommonMethod.showToast(CreditLinksDekhoHistoryActivity.this, errorCaught);

                            break;
                        case 401:
                            errorCaught = strMessage + " Unauthorized access";
                            CommonMethod.showToast(CreditLinksDekhoHistoryActivity.this, errorCaught);
                            break;
                        case 400:

                            errorCaught = strMessage + " Check your inputs";
                            CommonMethod.showToast(CreditLinksDekhoHistoryActivity.this, errorCaught);

                            break;
                        case 500:

                            errorCaught = strMessage + " Something is getting wrong";
                            CommonMethod.showToast(CreditLinksDekhoHistoryActivity.this, errorCaught);

                            break;
                        case 502:

                            errorCaught = strMessage + " Failed to connect server";
                            CommonMethod.showToast(CreditLinksDekhoHistoryActivity.this, errorCaught);


                            break;
                        default:
                            errorCaught = "Unknown error";

                            break;

                    }

                }
                CommonMethod.showLog("Error " + errorCaught);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The auth token, owner id and owner type are read from preferences each time
                // Volley builds the headers, so values saved after the request was made are still
                // used.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(CreditLinksDekhoHistoryActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Volley calls this on its worker thread before it delivers the reply, so
                // statuscode is already set when onResponse checks it.
                setStatusCode(response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };

        // A 200-second timeout; with a backoff multiplier of 1.0 each retry gets the same timeout
        // instead of a longer one.
        int socketTime = 200000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f);

        jsonObjectRequest.setRetryPolicy(policy);

        // The request goes through the app-wide queue, which sends it and runs one of the
        // listeners later.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * The scroll listener uses these getters to read the layout manager and the scrolling flag.
     */
    public LinearLayoutManager getLayoutManager() {
        return linearLayoutManager;
    }

    /**
     * Returns the value just assigned, so a caller can set the flag and use it in one expression.
     */
    public boolean setScrolling(boolean srolling) {
        return isSrolling = srolling;
    }

    public boolean isScrolling() {
        return isSrolling;
    }

    /**
     * These accessors return the live view and list fields, not copies, so changes through them
     * show up on screen.
     */
    public EditText getSearchEndDateField() {
        return et_search_end_date;
    }

    public EditText getSearchStartDateField() {
        return et_search_start_date;
    }

    public LinearLayout getNoDataLayout() {
        return llNoData;
    }

    /**
     * Sets up the list and starts the first fetch with no filters; when offline, the no-data view
     * is shown in place of the loading shimmer.
     */
    private void getview() {

        this.llNoData = findViewById(R.id.nodata);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.linearLayoutManager = new LinearLayoutManager(this);
        // setHasFixedSize tells the RecyclerView that item changes do not alter its own size, so
        // it skips extra layout passes.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        cmsTransactionHistoryModels = new ArrayList<>();

        adapter = new CreditLinksHistoryAdapter(this, cmsTransactionHistoryModels);
        mRecyclerView.setAdapter(adapter);

        // The scroll listener is added once here, and each later page load starts from it.
        mRecyclerView.addOnScrollListener(scrollListener);


        if (CommonMethod.isOnline(this)) {
            cmsTransactionHistory();
        } else {
            CommonMethod.showToast(this, "No Internet Connection!");
            llNoData.setVisibility(View.VISIBLE);
        }


    }

    public CreditLinksHistoryAdapter getAdapter() {
        return adapter;
    }


    /**
     * Infinite scroll: a drag sets the flag, and the first onScrolled that finds the last row
     * visible uses the flag up and loads the next page.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // AbsListView's touch-scroll value is 1, the same number as
            // RecyclerView.SCROLL_STATE_DRAGGING, so this matches when the user starts dragging
            // the list.
            if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                setScrolling(true);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // First visible position plus the visible child count equals the item count only when
            // the last row is on screen; with rows 12 to 19 of 20 showing, 12 + 8 = 20 and the
            // next page loads.
            long currentItems = getLayoutManager().findFirstVisibleItemPosition();
            long scrollOutItems = getLayoutManager().getChildCount();
            long totalItems = getLayoutManager().getItemCount();
            // Load the next page once the last item becomes visible after a user scroll
            if (isScrolling() && (currentItems + scrollOutItems == totalItems)) {
                // The flag is cleared before loading, so one drag loads at most one page, however
                // many onScrolled calls follow.
                setScrolling(false);
                pageNo = pageNo + 1;
                reloadHistory();
            }
        }
    };

    /**
     * Uses the current filters and generation, so the page it gets is appended to the rows already
     * shown.
     */
    private void reloadHistory() {
        cmsTransactionHistory();
    }

    public int setStatusCode(int statuscodes) {
        return statuscode = statuscodes;
    }

    public int getStatusCode() {
        return statuscode;
    }

    /**
     * Returns the raw, untyped list, the same object the adapter was given.
     */
    public ArrayList getTransactionHistoryModels() {
        return cmsTransactionHistoryModels;
    }

    public ShimmerFrameLayout getShimmerViewContainer() {
        return mShimmerViewContainer;
    }

    /**
     * Builds a dismissable alert from a layout and sets the message once the alert is shown.
     */
    private void showErrorDialogs(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.digital_wallet_error);
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // AlertDialog inflates a view given to setView only when it is shown, so these lookups
        // have to come after show() or they return null.
        TextView txtSubHead = alertDialog.findViewById(R.id.txtSubHead);
        Button alertBtnok = alertDialog.findViewById(R.id.btn_ok);
        txtSubHead.setText(msg);
        alertBtnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
}
