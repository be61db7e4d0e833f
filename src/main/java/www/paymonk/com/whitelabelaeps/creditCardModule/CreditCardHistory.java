/*
 * Shows a paged list of credit card transactions loaded from a remote history service, and lets
 * the user filter the list, check the status of a row, or claim a refund through an OTP step.
 * getview sets up the RecyclerView and calls transactionHistory, which posts the current filters
 * and page number and appends the returned rows to the list behind the adapter. The scroll
 * listener asks for the next page when the last row comes into view. Search, the dialog reset and
 * the menu reset all set the shared filter strings, set pageNo back to 1, clear the list and bump
 * searchGeneration, so replies to older history requests are dropped. The adapter calls back
 * through onRefundRequest and onStatusCheck: a refund first asks for an OTP, showOtpDailog
 * collects six digits with onTextChanged and onKey moving focus between boxes, and validateOtp
 * submits the claim.
 */
package www.paymonk.com.whitelabelaeps.creditCardModule;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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
import www.paymonk.com.whitelabelaeps.creditCardModule.adapter.CreditCardHistoryAdapter;
import www.paymonk.com.whitelabelaeps.creditCardModule.listners.CreditCardListners;
import www.paymonk.com.whitelabelaeps.creditCardModule.model.CreditCardModel;

/**
 * The activity is itself the listener for clicks on the toolbar and filter dialog, the status
 * spinner, the adapter's row actions, and text and key events in the OTP boxes, so each callback
 * tells its sources apart by view id or by comparing against a field.
 */
public class CreditCardHistory extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CreditCardListners, TextWatcher, View.OnKeyListener {
    /**
     * Kept as a field because the scroll listener reads the visible positions and item count from
     * it on every scroll.
     */
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView mRecyclerView;
    private LinearLayout llNoData;
    /**
     * Holds the rows of every page loaded so far, in arrival order. Search and reset clear it in
     * place and then notify the adapter, and each successful page adds its rows at the end.
     */
    private ArrayList<CreditCardModel> cmsTransactionHistoryModels;
    private ShimmerFrameLayout mShimmerViewContainer;
    private CreditCardHistoryAdapter adapter;
    private Toolbar mToolbar;
    /**
     * Null until the filter menu item is chosen the first time. A new dialog is built and stored
     * here on each choice, and the search, reset and cancel branches of onClick dismiss whatever
     * this field holds then.
     */
    private Dialog dialog;
    private ImageView iv_cancel;
    /**
     * Used to parse the start date text, both to bound the end date picker and to decide whether
     * the typed dates are applied on search. The pattern is day-month-year.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private Button btn_reset, btn_search;
    private Spinner spnStatus;
    /**
     * Set when a touch drag begins and cleared as soon as a page is asked for, so a single drag
     * requests at most one further page.
     */
    private boolean isSrolling;
    /**
     * These point into the most recently built filter dialog or OTP dialog and are reassigned each
     * time one is built. They stay null until the matching dialog has been shown once.
     */
    private EditText et_search_refId, et_search_start_date,
            et_search_end_date, etConsumerNo, etStudentName, etOrderId, etOtp1, etOtp2, etOtp3, etOtp4, etOtp5, etOtp6;
    private TextView tv_error;
    /**
     * Filter values sent with the history request. An empty string means the key is left out of
     * the request body entirely.
     */
    private String strStatus = "", strStudentName = "";
    /**
     * One-based page index put into the paging object. The scroll listener increments it before
     * asking, search and reset set it to 1, and rollBackPage undoes the increment when that page
     * fails or comes back empty.
     */
    public long pageNo = 1;
    /**
     * Bumped each time the list is cleared for a new query. Each history request captures the
     * value when it is sent, and its callbacks return early if it has changed since. For example,
     * if page 3 is still in flight when the user searches, the count goes from 0 to 1 and the late
     * reply tagged 0 is ignored instead of adding old rows to the new results.
     */
    private int searchGeneration;
    private String strOrderId = "", strStartDate = "", strEndDate = "";
    /**
     * Written from parseNetworkResponse by all four request types and read by the history success
     * handler, so it holds the status of whichever response Volley parsed most recently.
     */
    private int statuscode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below, including those inside
        // getview.
        setContentView(R.layout.activity_credit_card_history);
        mShimmerViewContainer =  findViewById(R.id.shimmer_view_container_ecash);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView title = (TextView) mToolbar.findViewById(R.id.toolbartitle);
        // The back arrow is shown and routed to this activity's onClick, whose backpress case
        // calls onBackPressed.
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        title.setText("Credit Card History");
        title.setVisibility(View.VISIBLE);
        getview();
    }

    /**
     * Creates the list, wires the adapter and scroll listener, then loads the first page. Offline,
     * it only shows a toast and the no-data view and sends no request.
     */
    private void getview() {
        llNoData = (LinearLayout) findViewById(R.id.nodata);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        // Tells RecyclerView that adapter changes do not alter its own size, so changes to the
        // list do not trigger a fresh layout of the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        cmsTransactionHistoryModels = new ArrayList<>();
        // The third argument makes this activity the adapter's CreditCardListners, which is how
        // row taps reach onRefundRequest and onStatusCheck.
        adapter = new CreditCardHistoryAdapter(CreditCardHistory.this, cmsTransactionHistoryModels, this);
        mRecyclerView.setAdapter(adapter);
        // The scroll listener is attached before the first fetch so that paging works as soon as
        // rows arrive.
        mRecyclerView.addOnScrollListener(scrollListener);
        if (CommonMethod.isOnline(CreditCardHistory.this)) {
            transactionHistory();
        } else {
            CommonMethod.showToast(CreditCardHistory.this, "No Internet Connection!");
            llNoData.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Dispatches on the clicked view's id. Apart from the back arrow, every id handled here exists
     * only in the filter dialog, so those branches rely on onOptionsItemSelected having built the
     * dialog and set the field references.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;
            // The start date picker opens on today's date, and its maximum is set to now, so no
            // future date can be picked.
            case R.id.et_search_start_date:
                et_search_start_date.requestFocus();
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // The picker's month is zero-based, hence the +1, and the parts
                                // are joined with no zero padding. Picking 5 March 2024 gives
                                // monthOfYear 2 and the text "2024-3-5".
                                String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                et_search_start_date.setText(date);
                                // Choosing a start date clears the end date and enables its field,
                                // so an end date is always picked after the current start date.
                                et_search_end_date.setText("");
                                et_search_end_date.setEnabled(true);
                            }
                        }, year, month, day);
                dpd.getDatePicker().setMaxDate(new Date().getTime());
                dpd.show();
                // This runs as soon as the picker is shown, before the user picks, so it logs the
                // text already in the field.
                CommonMethod.showLog("date" + et_search_start_date.getText().toString());
                break;
            // The end date picker also opens on today. Its limits depend on the start date text,
            // as set below.
            case R.id.et_search_end_date:
                et_search_end_date.requestFocus();
                Calendar cal2 = Calendar.getInstance();
                int year2 = cal2.get(Calendar.YEAR);
                int month2 = cal2.get(Calendar.MONTH);
                int day2 = cal2.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd2 = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                et_search_end_date.setText(date);
                            }
                        }, year2, month2, day2);

                // The minimum comes from parsing the start date text with dateFormat, and the
                // maximum is today. parse runs before both setters, so on a ParseException neither
                // limit is set and only the stack trace is printed.
                try {
                    long minDate = dateFormat.parse(et_search_start_date.getText().toString()).getTime();
                    dpd2.getDatePicker().setMinDate(minDate);
                    dpd2.getDatePicker().setMaxDate(new Date().getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dpd2.show();
                break;
            // Dialog reset: clears every filter string and, when online, reloads page 1 with no
            // filters. Offline, the filters are cleared but the list keeps its rows.
            case R.id.btn_reset:
                CommonMethod.hideSoftKeyboard(this, etOrderId);
                dialog.dismiss();
                strOrderId = "";
                strStartDate = "";
                strEndDate = "";
                strStatus = "";
                strStudentName = "";
                if (CommonMethod.isOnline(CreditCardHistory.this)) {
                    pageNo = 1;
                    // The list is cleared and the generation bumped before the new request is
                    // sent. The new request therefore carries the new generation, and any reply
                    // still in flight for the old query fails the generation check and is
                    // discarded.
                    cmsTransactionHistoryModels.clear();
                    searchGeneration++;
                    adapter.notifyDataSetChanged();
                    transactionHistory();
                } else {
                    CommonMethod.showToast(CreditCardHistory.this, "No Internet Connection!");
                }

                break;

            // Search: closes the dialog and, when online, applies the dialog's values and reloads
            // from page 1. Offline, nothing from the dialog is saved.
            case R.id.btn_search:
                CommonMethod.hideSoftKeyboard(this, etOrderId);
                dialog.dismiss();
                if (CommonMethod.isOnline(CreditCardHistory.this)) {

                    try {
                        String startdate = "";
                        // The dates are applied only when both fields have text. Otherwise
                        // strStartDate and strEndDate keep their earlier values, which are empty,
                        // because opening the filter dialog clears them.
                        if (!"".equals(et_search_start_date.getText().toString().trim())) {
                            if (!"".equals(et_search_end_date.getText().toString().trim())) {
                                startdate = et_search_start_date.getText().toString().trim();
                                // Dates are only taken when the start date parses
                                Date date = dateFormat.parse(startdate);
                                strStartDate = et_search_start_date.getText().toString().trim();
                                strEndDate = et_search_end_date.getText().toString().trim();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The order id and student name are read outside the try block, so they are
                    // still applied when the date parse throws.
                    strOrderId = etOrderId.getText().toString().trim();
                    strStudentName = etStudentName.getText().toString().trim();
                    // Same sequence as reset: page 1, list cleared, generation bumped, adapter
                    // notified, then the request, so the shimmer shows over an empty list while
                    // page 1 loads.
                    pageNo = 1;
                    cmsTransactionHistoryModels.clear();
                    searchGeneration++;
                    adapter.notifyDataSetChanged();
                    transactionHistory();

                } else {
                    CommonMethod.showToast(CreditCardHistory.this, "No Internet Connection!");
                }
                break;
            // Closes the dialog without a request. The filter strings stay as opening the dialog
            // left them, which is empty.
            case R.id.iv_cancel:
                dialog.dismiss();
                break;


        }
    }

    /**
     * Inflates the menu that provides the filter and reset items handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return true;
    }


    /**
     * Returns true for the filter and reset items and leaves every other item to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.filter:
                // A new dialog is built on each choice and replaces the previous one in the field,
                // and the view fields below are rebound to it.
                dialog = new Dialog(this);
                // requestFeature has to be called before setContentView, since a window feature
                // can't be requested once content has been added.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.getWindow().setGravity(Gravity.CENTER);
                final View customView = LayoutInflater.from(this).inflate(
                        R.layout.custom_dialog_box, null);
                dialog.setContentView(customView);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                dialog.show();
                // Only the date fields and the order id section stay visible. The status,
                // reference number, consumer number and student name sections are hidden, although
                // their views are still looked up and the spinner still gets a listener.
                LinearLayout ll_status = (LinearLayout) customView.findViewById(R.id.ll_status);
                ll_status.setVisibility(View.GONE);
                LinearLayout ll_refernce_number = (LinearLayout) customView.findViewById(R.id.ll_refernce_number);
                ll_refernce_number.setVisibility(View.GONE);
                LinearLayout ll_consumer_number = (LinearLayout) customView.findViewById(R.id.ll_consumer_number);
                ll_consumer_number.setVisibility(View.GONE);
                LinearLayout ll_order_id = (LinearLayout) customView.findViewById(R.id.ll_order_id);
                ll_order_id.setVisibility(View.VISIBLE);
                spnStatus = customView.findViewById(R.id.spn_status);
                spnStatus.setOnItemSelectedListener(this);
                etConsumerNo =  customView.findViewById(R.id.et_consumer_no);
                etStudentName =  customView.findViewById(R.id.et_studentName);
                etOrderId = customView.findViewById(R.id.et_order_id);
                TextView tv_orderId = customView.findViewById(R.id.tv_order_id);
                LinearLayout ll_student_name = customView.findViewById(R.id.ll_student_name);
                ll_student_name.setVisibility(View.GONE);

                et_search_refId = customView.findViewById(R.id.et_search_refId);
                et_search_start_date = customView.findViewById(R.id.et_search_start_date);
                et_search_end_date = customView.findViewById(R.id.et_search_end_date);
                btn_reset = customView.findViewById(R.id.btn_reset);
                btn_search = customView.findViewById(R.id.btn_search);
                tv_error = customView.findViewById(R.id.tv_error);
                iv_cancel = customView.findViewById(R.id.iv_cancel);
                // The end date field starts disabled and is enabled only by the start date
                // picker's callback.
                et_search_end_date.setEnabled(false);
                btn_reset.setOnClickListener(this);
                btn_search.setOnClickListener(this);
                et_search_start_date.setOnClickListener(this);
                et_search_end_date.setOnClickListener(this);
                iv_cancel.setOnClickListener(this);
                // Opening the dialog clears the saved filters without reloading. The rows already
                // shown stay in place, and any page the scroll listener fetches before the next
                // search is sent without filters.
                strOrderId = "";
                strStartDate = "";
                strEndDate = "";
                strStatus = "";
                strStudentName = "";
                break;

            // Menu reset: does the same as the dialog reset, except that there is no dialog to
            // dismiss.
            case R.id.reset:
                CommonMethod.hideSoftKeyboard(this, etOrderId);
                strOrderId = "";
                strStartDate = "";
                strEndDate = "";
                strStatus = "";
                strStudentName = "";
                if (CommonMethod.isOnline(CreditCardHistory.this)) {
                    pageNo = 1;
                    cmsTransactionHistoryModels.clear();
                    searchGeneration++;
                    adapter.notifyDataSetChanged();
                    transactionHistory();
                } else {
                    CommonMethod.showToast(CreditCardHistory.this, "No Internet Connection!");
                }

                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Only the status spinner has this listener. A callback from any other view id falls through
     * both branches and leaves strStatus unchanged.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The position is read from the adapter view rather than from the parameter. Both refer to
        // the current selection.
        int position = adapterView.getSelectedItemPosition();
        // Position 0 never sets a status, so the first entry means no status filter and clears a
        // status picked earlier.
        if (adapterView.getId() == R.id.spn_status && position > 0) {
            strStatus = adapterView.getSelectedItem().toString();
        } else if (adapterView.getId() == R.id.spn_status) {
            strStatus = "";
        }
    }

    /**
     * When nothing is selected, strStatus keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Called by the adapter for a row's refund action. The row's ack number and reference id are
     * passed unchanged to refundRequest.
     */
    @Override
    public void onRefundRequest(String ackNo, String refId) {
        refundRequest(ackNo, refId);
    }

    /**
     * Called by the adapter for a row's status action, with that row's reference id.
     */
    @Override
    public void onStatusCheck(String refId) {
        checkStatus(refId);
    }

    /**
     * First refund step: asks the server to issue an OTP for the row. Only a SUCCESS result whose
     * payload status is "true" opens the OTP dialog, and validateOtp then sends the claim.
     */
    private void refundRequest(String ackNo, String refId) {
        // The progress dialog shown here is hidden on every path of both listeners, before any
        // dialog or toast is shown.
        CommonMethod.showProgressDialog(CreditCardHistory.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("refid", refId);
            jsonObject.put("ackno", ackNo);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // The body is {"refid": refId, "ackno": ackNo}, sent as a POST. The token and owner
        // headers are added in getHeaders below.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/megatron/generateCreditCardRefundOtp", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("chechk result", response.toString());
                    // Outcome by response shape: with no "result" key, a generic toast. When
                    // result status is not SUCCESS, result.responseMessage is shown as a toast.
                    // When payload status reads "true", the OTP dialog opens. Otherwise
                    // payload.message is shown in the error dialog.
                    if (response.has("result")) {
                        JSONObject result = response.getJSONObject("result");
                        if (result.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONObject payload = result.getJSONObject("payload");
                            // getString turns a boolean into text, so a JSON true and the string
                            // "true" both pass this check. A missing "message" in the else branch
                            // throws, and the catch below shows the generic toast.
                            if (payload.has("status") && payload.getString("status").equals("true")) {
                                showOtpDailog(ackNo, refId);
                            } else {
                                showErrorDialog(payload.getString("message"));
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(CreditCardHistory.this, result
                                    .getString("responseMessage"));
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(CreditCardHistory.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(CreditCardHistory.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The shared error mapping, used again by the other three requests. Timeouts and
                // connection failures get their own toasts. Any other error with no response is
                // logged as "Unknown error" and shows no toast.
                String errorMessage = "";
                CommonMethod.hideProgressDialog();
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }
                } else {
                    // The body is decoded to text and passed, together with the key "message", to
                    // CommonMethod.getErrorData. Its result is put in front of the status text for
                    // 401, 400, 500 and 502: a 400 where it returns "X" shows "X Check your
                    // inputs". A 404 ignores it, and any other status is only logged.
                    String result = new String(response.data);
                    result = CommonMethod.getErrorData("message",result);
                    switch (response.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = result + " Unauthorized access";
                            CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = result + " Check your inputs";
                            CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = result + " Something is getting wrong";
                            CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = result + " Failed to connect server";
                            CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                            break;
                        default:
                            errorMessage = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        })
        {
            // Volley asks for headers when the request runs, so the token, owner id and owner type
            // are read from preferences then. Their defaults are "", "0" and "RETAILER".
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(CreditCardHistory.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }
            // Runs before the listener is called. It records the status code in the shared field
            // and then leaves the parsing to JsonObjectRequest.
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // The timeout is 200 s with one retry. With a backoff multiplier of 1.0, Volley adds the
        // current timeout to itself, so the retry waits 200 + 200 = 400 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        // Requests go through the application-wide queue from Appcontroller, which delivers the
        // listeners on the main thread.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Builds the six-box OTP entry dialog for one refund. Its submit button passes the ack number
     * and reference id on to validateOtp together with the entered digits.
     */
    private void showOtpDailog(String ackNo, String refId) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        // The layout is set by id, so its views exist only after show(). That is why every lookup
        // below follows alert1.show().
        builder1.setView(R.layout.otp_dialog_credit_card);
        // Back presses and touches outside do not close the dialog. Only the close icon or a
        // successful claim dismisses it.
        builder1.setCancelable(false);
        AlertDialog alert1 = builder1.create();
        // Makes the window background transparent, so only the layout's own drawn background is
        // visible.
        alert1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert1.show();
        Button btnResend = alert1.findViewById(R.id.btnResendOtp);
        Button btnSubmit = alert1.findViewById(R.id.btnsub);
        // The OTP fields are reassigned on each call, so onTextChanged and onKey always work with
        // the boxes of the dialog opened most recently.
        etOtp1 = alert1.findViewById(R.id.etOtp1);
        etOtp2 = alert1.findViewById(R.id.etOtp2);
        etOtp3 = alert1.findViewById(R.id.etOtp3);
        etOtp4 = alert1.findViewById(R.id.etOtp4);
        etOtp5 = alert1.findViewById(R.id.etOtp5);
        etOtp6 = alert1.findViewById(R.id.etOtp6);
        // The activity watches the text of all six boxes, so one onTextChanged handles every box
        // and moves focus forward.
        etOtp1.addTextChangedListener(this);
        etOtp2.addTextChangedListener(this);
        etOtp3.addTextChangedListener(this);
        etOtp4.addTextChangedListener(this);
        etOtp5.addTextChangedListener(this);
        etOtp6.addTextChangedListener(this);

        // The activity is also the key listener for all six boxes, and onKey moves focus back on
        // delete.
        etOtp1.setOnKeyListener(this);
        etOtp2.setOnKeyListener(this);
        etOtp3.setOnKeyListener(this);
        etOtp4.setOnKeyListener(this);
        etOtp5.setOnKeyListener(this);
        etOtp6.setOnKeyListener(this);
        // Closes the dialog without sending anything.
        View ivClose = alert1.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert1.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every box must hold text. One empty box is enough to show the toast and send
                // nothing.
                if (etOtp1.getText().toString().isEmpty() || etOtp2.getText().toString().isEmpty() ||
                        etOtp3.getText().toString().isEmpty() || etOtp4.getText().toString().isEmpty()
                        || etOtp5.getText().toString().isEmpty() || etOtp6.getText().toString().isEmpty()) {
                    CommonMethod.showToast(CreditCardHistory.this, "Please enter six digit OTP !! ");
                } else {
                    // The boxes are joined in order, so boxes holding 1, 2, 3, 4, 5 and 6 give
                    // "123456".
                    String fullOtp = etOtp1.getText().toString() + etOtp2.getText().toString()
                            + etOtp3.getText().toString() + etOtp4.getText().toString()
                            + etOtp5.getText().toString() + etOtp6.getText().toString();
                    // Boxes that are all non-empty can still add up to more than six characters.
                    // For example, one box holding two gives seven, and that case shows the same
                    // toast.
                    if (fullOtp.length() == 6) {
                        // The dialog is passed along so the claim's success handler can close it.
                        validateOtp(ackNo, fullOtp, refId, alert1);
                    } else {
                        CommonMethod.showToast(CreditCardHistory.this, "Please enter six digit OTP !! ");
                    }
                }
            }
        });
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Second refund step: posts refid, ackno and the six-digit otp. On success it closes the OTP
     * dialog and shows the server's message. A refusal opens the error dialog over the OTP dialog,
     * which stays open for another try.
     */
    private void validateOtp(String ackno, String otp, String refId, AlertDialog alert1) {
        CommonMethod.showProgressDialog(CreditCardHistory.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("refid", refId);
            jsonObject.put("ackno", ackno);
            jsonObject.put("otp", otp);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/megatron/claimCreditCardRefund", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("chechk result", response.toString());
                    if (response.has("result")) {
                        JSONObject result = response.getJSONObject("result");
                        if (result.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONObject data = result.getJSONObject("payload");
                            // Same "true" check as the OTP request. Only this branch dismisses the
                            // OTP dialog. Every other path, including the network errors below,
                            // leaves it open.
                            if (data.has("status") && data.getString("status").equals("true")) {
                                alert1.dismiss();
                                CommonMethod.showToast(CreditCardHistory.this, data.getString("message"));
                            } else {
                                showErrorDialog(data.getString("message"));
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(CreditCardHistory.this, result
                                    .getString("responseMessage"));
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(CreditCardHistory.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(CreditCardHistory.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Same mapping as the OTP request. The OTP dialog is still open behind the toast, so
            // the user can submit again.
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage = "";
                CommonMethod.hideProgressDialog();
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }
                } else {
                    String result = new String(response.data);
                    result = CommonMethod.getErrorData("message",result);
                    switch (response.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = result + " Unauthorized access";
                            CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = result + " Check your inputs";
                            CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = result + " Something is getting wrong";
                            CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = result + " Failed to connect server";
                            CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                            break;
                        default:
                            errorMessage = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        })
        {
            // The same headers as the other requests, read from preferences when Volley asks for
            // them.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(CreditCardHistory.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }
            // Also writes the shared status field, although nothing in this flow reads it.
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // The same 200 s timeout as the OTP request, with no retry: a retry would resend the claim.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Asks the server for the current state of one transaction and shows payload.data in the
     * detail dialog.
     */
    private void checkStatus(String refId) {
        CommonMethod.showProgressDialog(CreditCardHistory.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("refid", refId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // The body holds only {"refid": refId}.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/megatron/creditCardStatusEnquiry", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("chechk result", response.toString());
                    if (response.has("result")) {
                        JSONObject result = response.getJSONObject("result");
                        if (result.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONObject payload = result.getJSONObject("payload");
                            // Unlike the refund flows, a passing status also needs an object under
                            // "data". If it is missing or not an object, getJSONObject throws and
                            // the catch shows the generic toast.
                            if (payload.has("status") && payload.getString("status").equals("true")) {
                                JSONObject data = payload.getJSONObject("data");
                                showCheckStatusDetailDailog(data);
                            } else {
                                showErrorDialog(payload.getString("message"));
                            }

                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(CreditCardHistory.this, result
                                    .getString("responseMessage"));
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(CreditCardHistory.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(CreditCardHistory.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Same error mapping as the refund requests.
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage = "";
                CommonMethod.hideProgressDialog();
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }
                } else {
                    String result = new String(response.data);
                    result = CommonMethod.getErrorData("message",result);
                    switch (response.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = result + " Unauthorized access";
                            CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = result + " Check your inputs";
                            CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = result + " Something is getting wrong";
                            CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = result + " Failed to connect server";
                            CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                            break;
                        default:
                            errorMessage = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(CreditCardHistory.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // One retry is allowed here, like the OTP request, with 200 s for the first attempt and
        // 400 s for the retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Fills a cancelable dialog with the fields of one status reply. The views are looked up after
     * show() because the layout is inflated only when the dialog is shown.
     */
    private void showCheckStatusDetailDailog(JSONObject data) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setView(R.layout.credit_card_check_status_dialog);
        builder1.setCancelable(true);
        AlertDialog alert1 = builder1.create();
        alert1.show();
        TextView tvDate, tvTxnID, tvRefId, tvAmount, tvStatus, tvCharges, tvName, tvMobile, tvCard, tvNetwork, tvRemarks;
        tvDate = alert1.findViewById(R.id.tvDate);
        tvTxnID = alert1.findViewById(R.id.tvTxnId);
        tvRefId = alert1.findViewById(R.id.tvRefId);
        tvAmount = alert1.findViewById(R.id.tvAmount);
        tvStatus = alert1.findViewById(R.id.tvStatus);
        tvCharges = alert1.findViewById(R.id.tvCharges);
        tvName = alert1.findViewById(R.id.tvName);
        tvMobile = alert1.findViewById(R.id.tvMobile);
        tvCard = alert1.findViewById(R.id.tvCard);
        tvNetwork = alert1.findViewById(R.id.tvNetwork);
        tvRemarks = alert1.findViewById(R.id.tvRemarks);
        // The fields are filled in order, and getString throws on the first key that is missing.
        // Fields before that key are filled, later ones keep the layout's text, and the exception
        // is only logged.
        try {
            tvDate.setText(data.getString("dateadded"));
            tvTxnID.setText(data.getString("txnid"));
            tvRefId.setText(data.getString("refid"));
            tvAmount.setText(data.getString("amount"));
            tvStatus.setText(data.getString("status"));
            tvCharges.setText(data.getString("charge"));
            tvName.setText(data.getString("name"));
            tvMobile.setText(data.getString("mobile"));
            // The card number is shown exactly as the server returned it.
            String maskedString = data.getString("card_number");
            tvCard.setText(maskedString);
            tvNetwork.setText(data.getString("network"));
            tvRemarks.setText(data.getString("remarks"));
        } catch (JSONException e) {
            Log.d("Error", e.getLocalizedMessage());
        }
        // The dismiss icon closes the dialog. Since the dialog is cancelable, back presses and
        // outside touches also close it.
        ImageView ivDismiss = alert1.findViewById(R.id.ivDismiss);
        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert1.dismiss();
            }
        });

    }

    /**
     * Shared by all three row actions when the server answers SUCCESS but its payload status is
     * not "true". The message text is set after show(), once the layout's views exist.
     */
    private void showErrorDialog(String message) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setView(R.layout.digital_wallet_error);
        builder1.setCancelable(true);
        AlertDialog alert1 = builder1.create();
        alert1.show();
        TextView txtMessage = alert1.findViewById(R.id.txtSubHead);
        Button Ok = alert1.findViewById(R.id.btn_ok);
        txtMessage.setText(message);
        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert1.dismiss();
            }
        });
    }

    /**
     * Undoes the page increment of a request that failed or came back empty, so the next scroll
     * asks for the same page again. For example, if page 3 fails, pageNo goes back to 2 and the
     * next drag asks for 3 again. Page 1 is never lowered.
     */
    private void rollBackPage(long requestedPage) {
        // The page is lowered only if pageNo still equals the failed request's page. If a reset or
        // a later scroll has moved pageNo since then, it is left alone.
        if (pageNo == requestedPage && pageNo > 1) {
            pageNo -= 1;
        }
    }

    /**
     * Sends one page request for the current filters and handles the reply. Rows are added to the
     * shared list only when the reply is SUCCESS with a non-empty searchObjectList. Every other
     * outcome stops the shimmer, usually shows the no-data view, and rolls the page back.
     */
    private void transactionHistory() {
        // The page and generation are captured when the request is sent, so the callbacks can
        // recognise a stale reply and roll back the right page even if the fields have changed
        // since.
        final long requestedPage = pageNo;
        final int generation = searchGeneration;
        // Each request hides the no-data view and starts the shimmer. Every non-stale outcome
        // below stops the shimmer again.
        llNoData.setVisibility(View.GONE);
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        JSONObject request = new JSONObject();
        try {
            JSONObject searchObject = new JSONObject();
            // The owner id and type go in the body as well as in the headers, with the same
            // preference keys and defaults.
            searchObject.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
            searchObject.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
            // Each filter is added only when its string is non-empty, so with no filters the
            // search object carries just the owner id and owner type.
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
            // With no filters, page 2 gives a body like
            // {"searchObject":{"ownerId":…,"ownerType":…},"paging":{"pageNo":2,"count":20},"sortingOrder":{"field":"id","value":"desc"}},
            // which asks for rows 21 to 40, newest id first.
            paging.put("pageNo", pageNo);
            paging.put("count", 20);
            JSONObject sortingorder = new JSONObject();
            sortingorder.put("field", "id");
            sortingorder.put("value", "desc");
            request.put("searchObject", searchObject);
            request.put("paging", paging);
            request.put("sortingOrder", sortingorder);
            Log.d("cmsBody--->", request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("payload " + request);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/megatron/creditcardHistory", request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply from before the latest search or reset is dropped. The newer request has
                // already restarted the shimmer and owns the views.
                if (generation != searchGeneration) {
                    return;
                }

                Log.d("cmsResponse--->", response.toString());
                try {
                    // Reads the shared status field, written in parseNetworkResponse before this
                    // listener runs. Any value other than 200 goes to the toast branch.
                    if (statuscode == 200) {
                        JSONObject result = response.getJSONObject("result");
                        if ("SUCCESS".equals(result.getString("status"))) {
                            if (result.has("payload")) {
                                JSONObject payload = result.getJSONObject("payload");
                                if (payload.has("searchObjectList")) {
                                    JSONArray searchObjectList = payload.getJSONArray("searchObjectList");
                                    if (searchObjectList.length() > 0) {
                                        for (int i = 0; i < searchObjectList.length(); i++) {
                                            JSONObject objSearchList = searchObjectList.getJSONObject(i);
                                            // Each field defaults to "" when its key is missing.
                                            // getString turns numbers into text, so an orderAmount
                                            // of 150.5 becomes "150.5".
                                            String gstAmount = "", commissionAmount = "", clintRefId = "", orderAmount = ""
                                                    , orderId = "", createdDate = "", orderStatus = "", paymentStatus = "",
                                                    ackno = "", network = "", consumerNo = "", bankResponseCode = "", tdsamount = "",
                                                    bankResponseMessage = "";
                                            if (objSearchList.has("gstAmt")) {
                                                gstAmount = objSearchList.getString("gstAmt");
                                            }
                                            if (objSearchList.has("tdsamount")) {
                                                tdsamount = objSearchList.getString("tdsamount");
                                            }
                                            if (objSearchList.has("commissionAmt")) {
                                                commissionAmount = objSearchList.getString("commissionAmt");
                                            }
                                            if (objSearchList.has("clintRefId")) {
                                                clintRefId = objSearchList.getString("clintRefId");
                                            }
                                            if (objSearchList.has("orderAmount")) {
                                                orderAmount = objSearchList.getString("orderAmount");
                                            }
                                            if (objSearchList.has("orderStatus")) {
                                                orderStatus = objSearchList.getString("orderStatus");
                                            }
                                            if (objSearchList.has("orderId")) {
                                                orderId = objSearchList.getString("orderId");
                                            }
                                            if (objSearchList.has("createdDate")) {
                                                createdDate = objSearchList.getString("createdDate");
                                            }
                                            if (objSearchList.has("paymentStatus")) {
                                                paymentStatus = objSearchList.getString("paymentStatus");
                                            }
                                            if (objSearchList.has("ackno")) {
                                                ackno = objSearchList.getString("ackno");
                                            }
                                            if (objSearchList.has("network")) {
                                                network = objSearchList.getString("network");
                                            }
                                            if (objSearchList.has("consumerNo")) {
                                                consumerNo = objSearchList.getString("consumerNo");
                                            }
                                            if (objSearchList.has("bankResponseCode")) {
                                                bankResponseCode = objSearchList.getString("bankResponseCode");
                                            }
                                            if (objSearchList.has("bankResponseMessage")) {
                                                bankResponseMessage = objSearchList.getString("bankResponseMessage");
                                            }
                                            // The values are passed by position, so this argument
                                            // order decides which model field receives each value.
                                            CreditCardModel creditCardModel = new CreditCardModel(tdsamount, gstAmount, commissionAmount, clintRefId, orderId, orderAmount,
                                                    orderStatus, createdDate, ackno, paymentStatus, network, consumerNo, bankResponseCode, bankResponseMessage);
                                            // Rows are added after those of earlier pages. The
                                            // adapter is notified only once, after the loop.
                                            cmsTransactionHistoryModels.add(creditCardModel);

                                        }
                                    } else {
                                        // An empty page shows the no-data view only when the list
                                        // holds no rows, and returns without notifying the adapter.
                                        // Rows from earlier pages stay in the list.
                                        mShimmerViewContainer.stopShimmerAnimation();
                                        mShimmerViewContainer.setVisibility(View.GONE);
                                        if (cmsTransactionHistoryModels.isEmpty())
                                            llNoData.setVisibility(View.VISIBLE);
                                        rollBackPage(requestedPage);
                                        return;
                                    }
                                } else {
                                    // Unlike the empty-page case, a payload without a list, a
                                    // result without a payload, and a non-SUCCESS status all show
                                    // the no-data view whether or not earlier rows are on screen.
                                    mShimmerViewContainer.stopShimmerAnimation();
                                    mShimmerViewContainer.setVisibility(View.GONE);
                                    llNoData.setVisibility(View.VISIBLE);
                                    rollBackPage(requestedPage);
                                    return;
                                }
                            } else {
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                llNoData.setVisibility(View.VISIBLE);
                                rollBackPage(requestedPage);
                                return;
                            }
                        } else {
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);
                            rollBackPage(requestedPage);
                            return;
                        }

                        // Reached only when at least one row was added: the shimmer is stopped and
                        // the adapter is notified once for the whole page.
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    } else {
                        // For a status other than 200, this branch shows the no-data view and a
                        // generic toast, and rolls the page back.
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                        rollBackPage(requestedPage);
                        CommonMethod.showLog("Status Code error" + statuscode);
                        CommonMethod.showToast(CreditCardHistory.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    // Rows of this page added before the exception stay in the list. This branch
                    // shows the no-data view and rolls the page back without notifying the
                    // adapter.
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                    rollBackPage(requestedPage);
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors for a superseded query are ignored, just as stale successes are.
                if (generation != searchGeneration) {
                    return;
                }
                // The rollback runs first, so the next scroll asks for the failed page again.
                rollBackPage(requestedPage);
                String errorMessage = "";
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                // The no-data view is shown for every error, even when earlier pages are still
                // listed. The toasts then follow the shared mapping.
                llNoData.setVisibility(View.VISIBLE);
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }
                } else {
                    String result = new String(response.data);
                    result = CommonMethod.getErrorData("message",result);
                    switch (response.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = result + " Unauthorized access";
                            CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = result + " Check your inputs";
                            CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = result + " Something is getting wrong";
                            CommonMethod.showToast(CreditCardHistory.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = result + " Failed to connect server";
                            CommonMethod.showToast(CreditCardHistory.this, errorMessage);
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
            // The same headers as the row-action requests.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(CreditCardHistory.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Records the status that the success listener checks against 200.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // One retry, with 200 s for the first attempt and 400 s for the retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Turns scrolling to the end of the list into the next page request, with isSrolling making
     * sure one drag asks for only one page.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // This AbsListView constant has the same value as RecyclerView's dragging state, so
            // only a finger drag arms paging. Flings and programmatic scrolls do not.
            if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                isSrolling = true;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Positions are zero-based. With 20 rows, a first visible position of 14 and 6 visible
            // children give 14 + 6 = 20, which equals the total, so pageNo goes from 1 to 2.
            long firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            long visibleItemCount = linearLayoutManager.getChildCount();
            long totalItemCount = linearLayoutManager.getItemCount();
            // Load the next page once the user has scrolled to the last item
            if (isSrolling && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                // The flag is cleared before the request, so further onScrolled calls during the
                // same gesture do not ask again. The next drag arms it once more.
                isSrolling = false;
                pageNo++;
                transactionHistory();
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Moves focus forward as digits are typed. The changed text is matched against each box's own
     * text by hash code, and a box that now holds exactly one character passes focus to the next
     * box. The sixth box hides the keyboard instead.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (etOtp1.getText().hashCode() == s.hashCode()) {
            // Only a length of exactly one moves focus. Deleting a box down to empty leaves focus
            // where it is, and onKey handles moving back.
            if (s.length() == 1) {
                etOtp2.setEnabled(true);
                etOtp2.requestFocus();

            }
        }
        if (etOtp2.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {
                etOtp3.setEnabled(true);
                etOtp3.requestFocus();
            }
        }
        if (etOtp3.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {
                etOtp4.setEnabled(true);
                etOtp4.requestFocus();
            }
        }
        if (etOtp4.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {
                etOtp5.setEnabled(true);
                etOtp5.requestFocus();
            }
        }
        if (etOtp5.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {
                etOtp6.setEnabled(true);
                etOtp6.requestFocus();
            }
        }
        if (etOtp6.getText().hashCode() == s.hashCode()) {
            if (s.length() == 1) {
                CommonMethod.hideKeyboard(this);

            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Moves focus back on delete. No key action is checked, so both the down and up events of a
     * delete press run these branches. The first box has no branch, since there is nowhere to go
     * back to.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Delete key: move back to the previous OTP box when the current one is empty
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (view.getId() == R.id.etOtp6) {
                if (etOtp6.getText().toString().isEmpty()) {
                    etOtp5.requestFocus();
                }
            }
            if (view.getId() == R.id.etOtp5) {
                if (etOtp5.getText().toString().isEmpty()) {
                    etOtp4.requestFocus();
                }
            }
            if (view.getId() == R.id.etOtp4) {
                if (etOtp4.getText().toString().isEmpty()) {
                    etOtp3.requestFocus();

                }
            }
            if (view.getId() == R.id.etOtp3) {
                if (etOtp3.getText().toString().isEmpty()) {
                    etOtp2.requestFocus();

                }
            }
            if (view.getId() == R.id.etOtp2) {
                if (etOtp2.getText().toString().isEmpty()) {
                    etOtp1.requestFocus();

                }
            }
        }
        // Returning false leaves the key event unconsumed, so the box that received it still
        // handles the delete itself.
        return false;
    }
}
