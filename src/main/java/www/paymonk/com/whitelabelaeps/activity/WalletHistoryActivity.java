/*
 * Shows the signed-in payee's wallet transaction history in a RecyclerView, and lets the user
 * narrow it through a filter dialog opened from the toolbar menu. getView builds the list and
 * adapter, then starts an unfiltered fetch; the reset menu item and the dialog's reset button
 * repeat that fetch, and the dialog's search button runs a variant that adds reference id, status
 * and date range to the request. Both fetches POST a JSON body, store the HTTP status through
 * setStatusCode in parseNetworkResponse, then read it back with getStatusCode in the listener and
 * refill the shared wallettxnhistory list that the adapter renders. The dialog's input fields are
 * only bound once the filter item has been tapped, so any code that reads them depends on that
 * order.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.adapter.WalletTransactionHistroyAdapter;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.model.WalletTxnHistroyModel;

/**
 * One instance serves as both the click listener and the spinner selection listener, so the
 * toolbar back view, the dialog buttons, the date fields and the status spinner all arrive in the
 * same handlers and are told apart by view id.
 */
public class WalletHistoryActivity extends AppCompatActivity implements  View.OnClickListener, AdapterView.OnItemSelectedListener {
    private Toolbar mToolbar;
    /**
     * Holds the status of the most recently parsed response; both fetch methods write it in
     * parseNetworkResponse and read it in their listeners through the static accessors at the end
     * of the class.
     */
    private int statuscode;
    private ProgressDialog progressDialog;
    /**
     * Backing list that the adapter was built with; each fetch clears it before sending and
     * refills it from the response, so the adapter sees the changes once notifyDataSetChanged is
     * called.
     */
    private ArrayList<WalletTxnHistroyModel> wallettxnhistory;
    private WalletTransactionHistroyAdapter adapter;
    private RecyclerView mRecyclerView;
    private LinearLayout ll_no_data;
    /**
     * Replaced with a new Dialog each time the filter item is tapped; the input fields below are
     * rebound to the newest dialog's views.
     */
    private Dialog dialog;
    private EditText et_search_refId, et_search_start_date, et_search_end_date;
    private Button btn_reset, btn_search;
    private ImageView iv_cancel;
    private Spinner spnStatus;
    private TextView tv_error;
    /**
     * Parses the start-date text back into a Date for the end picker's minimum; the pickers write
     * day, month and year joined by hyphens, matching this field order.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Set only by onItemSelected when a real status (not the placeholder) is picked; stays empty
     * until then.
     */
    private String strStatus="";

    /**
     * Binds the list views, creates the list and adapter, and starts the first unfiltered fetch
     * when online; otherwise hands the RecyclerView to CommonMethod.InternetSetting. The adapter
     * is not attached here; the response listener attaches it once rows exist.
     */
    private void getView(){
        ll_no_data= (LinearLayout)findViewById(R.id.ll_no_data);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Fixed size tells RecyclerView that adapter content changes do not change its own
        // dimensions, so it can skip a full relayout on each update.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The list and adapter must exist before wallettxnhistory() runs, because that method
        // clears the list and notifies the adapter before sending the request.
        wallettxnhistory = new ArrayList<WalletTxnHistroyModel>();
        adapter = new WalletTransactionHistroyAdapter(this, wallettxnhistory);
        if (CommonMethod.isOnline(this)) {
            wallettxnhistory();
        } else {
            CommonMethod.InternetSetting(this, mRecyclerView);
        }



    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_history);
        mToolbar= (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView toolbartitle = (TextView) mToolbar.findViewById(R.id.toolbartitle);
        View backpress = mToolbar.findViewById(R.id.backpress);
        // The back view starts hidden in the layout's toolbar; once made visible, its clicks reach
        // onClick, where the backpress case calls onBackPressed.
        backpress.setVisibility(View.VISIBLE);
        backpress.setOnClickListener(this);
        toolbartitle.setText("Wallet Recharge History");
        toolbartitle.setVisibility(View.VISIBLE);

        getView();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The filter_menu resource supplies the reset and filter items that onOptionsItemSelected
        // handles.
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id){
            // Reset reloads the full unfiltered history, using the same connectivity check as the
            // first load.
            case R.id.reset:
                if (CommonMethod.isOnline(this)) {
                    wallettxnhistory();
                } else {
                    CommonMethod.InternetSetting(this, mRecyclerView);
                }
                break;
            case R.id.filter:
                // A fresh dialog is built on every tap, and all dialog field references are
                // reassigned below, so the views of any earlier dialog are no longer used by this
                // class.
                dialog=new Dialog(this);
                // Window features must be requested before setContentView on the dialog, or
                // Android throws, which is why this comes before the layout is set.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.getWindow().setGravity(Gravity.CENTER);
                LayoutInflater mLayoutInflater = LayoutInflater.from(this);
                View alertDialogView = mLayoutInflater.inflate(R.layout.custom_dialog_box, null);

                dialog.setContentView(alertDialogView);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

                // The child views are looked up through alertDialogView, so finding them after
                // show() still works.
                dialog.show();
                LinearLayout ll_status=(LinearLayout)alertDialogView.findViewById(R.id.ll_status);

                // The shared dialog layout has a status row; this screen makes it visible so the
                // status spinner can be used.
                ll_status.setVisibility(View.VISIBLE);
                spnStatus=(Spinner)alertDialogView.findViewById(R.id.spn_status);
                // Index 0 is the placeholder "Select": onItemSelected ignores position 0, and
                // searchwallettxnhistory leaves txnStatus out of the request when the selected
                // text equals "Select".
                List<String> statuslist=new ArrayList<>();
                statuslist.add(0,"Select");
                statuslist.add(1,"APPROVED");
                statuslist.add(2,"INITIATED");
                statuslist.add(3,"DECLINE");
                ArrayAdapter<String> statusadapter=new ArrayAdapter<String>(this,R.layout.custom_spinner_text,statuslist);
                spnStatus.setAdapter(statusadapter);
                spnStatus.setOnItemSelectedListener(this);

                et_search_refId=(EditText)alertDialogView.findViewById(R.id.et_search_refId);
                et_search_start_date=(EditText)alertDialogView.findViewById(R.id.et_search_start_date);
                et_search_end_date=(EditText)alertDialogView.findViewById(R.id.et_search_end_date);

                btn_reset=(Button)alertDialogView.findViewById(R.id.btn_reset);
                btn_search=(Button)alertDialogView.findViewById(R.id.btn_search);
                tv_error=(TextView)alertDialogView.findViewById(R.id.tv_error);
                iv_cancel=(ImageView)alertDialogView.findViewById(R.id.iv_cancel);

                // The end date stays disabled until a start date is picked; the start picker's
                // callback enables it, so the end picker's minimum can be parsed from a filled
                // start field.
                et_search_end_date.setEnabled(false);


                // All dialog controls route to this activity's onClick, which is why those cases
                // can use the fields bound just above.
                btn_reset.setOnClickListener(this);
                btn_search.setOnClickListener(this);
                et_search_start_date.setOnClickListener(this);
                et_search_end_date.setOnClickListener(this);
                iv_cancel.setOnClickListener(this);
                break;
            default:
                // Items not handled here, such as the home item, fall through to the default
                // handling.
                return super.onOptionsItemSelected(item);

        }
        return true;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is read from the parent's current selection; for spinner events it matches
        // the position argument.
        int pos = parent.getSelectedItemPosition();
        switch (parent.getId()) {

            case R.id.spn_status:
                // Position 0 is the placeholder, so choosing it leaves strStatus at whatever was
                // set before.
                if (pos > 0) {
                    strStatus = parent.getSelectedItem().toString();

                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    @Override
    public void onClick(View view) {
        // Dispatches on the id of the view that was clicked; dialog ids only reach here while a
        // filter dialog is open.
        switch (view.getId()) {
            // The filtered fetch reads the dialog inputs into its request body synchronously,
            // before the lines below clear them; clearing first would send a request with no
            // filters.
            case R.id.btn_search:
                if (CommonMethod.isOnline(this)) {
                    searchwallettxnhistory();
                } else {
                    CommonMethod.InternetSetting(this, mRecyclerView);
                }
                et_search_refId.setText("");
                et_search_start_date.setText("");
                // Puts the spinner back on the placeholder, so the next search leaves out
                // txnStatus unless a status is chosen again.
                spnStatus.setSelection(0);
                et_search_end_date.setText("");
                dialog.dismiss();

                break;
            case R.id.et_search_start_date:
                et_search_start_date.requestFocus();
                // The picker opens on today's day, month and year taken from the current Calendar.
                int mYear = Calendar.getInstance().get(Calendar.YEAR);
                int mMonth = Calendar.getInstance().get(Calendar.MONTH);
                int mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            // monthOfYear is zero-based, so 1 is added; picking the 5th of the
                            // third month gives monthOfYear 2 and text "5-3-" followed by the
                            // year, with no zero padding.
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                et_search_start_date.setText(String.valueOf(dayOfMonth) + "-"
                                        + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year));
                                // The old end date is cleared because a new start date may fall
                                // after it; the end field is then enabled for picking.
                                et_search_end_date.setText("");
                                et_search_end_date.setEnabled(true);

                            }
                        }, mYear, mMonth, mDay);

                // Days after today cannot be chosen.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();
                // show() does not block, so this logs the start-date text as it was before the
                // user picks in this picker.
                CommonMethod.showLog("date" + et_search_start_date.getText().toString());
                break;
            case R.id.et_search_end_date:
                // The end picker also opens on today and writes the same unpadded day-month-year
                // text as the start picker.
                et_search_end_date.requestFocus();
                int myear = Calendar.getInstance().get(Calendar.YEAR);
                int mmonth = Calendar.getInstance().get(Calendar.MONTH);
                int mday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog1 = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                et_search_end_date.setText(String.valueOf(dayOfMonth) + "-"
                                        + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year));

                            }
                        }, myear, mmonth, mday);
                // The start text, for example "5-3-" plus the year, is parsed with dateFormat and
                // becomes the picker's minimum. If parsing throws, the catch skips both setMinDate
                // and setMaxDate, because both calls sit inside the try.
                try {
                    Date mindate = dateFormat.parse(et_search_start_date.getText().toString());
                    datePickerDialog1.getDatePicker().setMinDate(mindate.getTime());
                    datePickerDialog1.getDatePicker().setMaxDate(new Date().getTime());

                } catch (ParseException e) {
                    e.printStackTrace();
                }


                datePickerDialog1.show();
                break;
            // Reloads the unfiltered list, then clears the reference and date inputs and closes
            // the dialog; the spinner selection is not changed here.
            case R.id.btn_reset:
                if (CommonMethod.isOnline(this)) {
                    wallettxnhistory();
                } else {
                    CommonMethod.InternetSetting(this, mRecyclerView);
                }
                et_search_refId.setText("");
                et_search_start_date.setText("");
                et_search_end_date.setText("");
                dialog.dismiss();
                break;
            // Closes the dialog without fetching, so the list keeps its current rows.
            case R.id.iv_cancel:
                dialog.dismiss();
                break;

            case R.id.backpress:
                onBackPressed();
                break;
        }
    }
    /**
     * Fetches the payee's full history. The list is emptied and the adapter notified first, so old
     * rows disappear while loading; the progress dialog shown here is hidden on every response and
     * error path below.
     */
    private void wallettxnhistory(){
        ll_no_data.setVisibility(View.GONE);
        wallettxnhistory.clear();
        adapter.notifyDataSetChanged();

        CommonMethod.showProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject searchObject = new JSONObject();
            // The payee is taken from preferences: identificationId (default "0") and ownerType
            // (default "RETAILER"). The same keys also fill the ownerId and ownerType headers.
            searchObject.put("payeeId", CommonMethod.getPrefsData(this, "identificationId", "0"));
            searchObject.put("payeeType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));
            JSONObject paging = new JSONObject();
            // Requests page 1 with a count of 10000000 rows, so only a single page is requested
            // and no further paging happens in this code.
            paging.put("pageNo", "1");
            paging.put("count", "10000000");
            // Asks for results ordered by the id field, descending.
            JSONObject order = new JSONObject();
            order.put("field", "id");
            order.put("value", "desc");
            jsonObject.put("searchObject", searchObject);
            jsonObject.put("paging", paging);
            jsonObject.put("sortingOrder", order);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://wallet.example/megatron/wallettxnhistory", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Volley calls parseNetworkResponse before it delivers onResponse, so this
                    // reads the status of the response being handled. Any status other than 200
                    // goes to the final else branch, which shows a toast.
                    if (getStatusCode(WalletHistoryActivity.this) == 200 ) {
                        // Each missing level (result, payload, an empty payload object, an empty
                        // searchObjectList) ends in the same outcome: progress hidden, status
                        // logged, no-data view shown.
                        if (response.has("result")) {
                            JSONObject result = response.getJSONObject("result");
                            if(result.has("payload")){
                                JSONObject payload=result.getJSONObject("payload");
                                if(payload.length()>0){
                                    // getJSONArray throws JSONException when searchObjectList is
                                    // absent, which the outer catch turns into the no-data view
                                    // and a generic toast.
                                    JSONArray payloadjsonArray=payload.getJSONArray("searchObjectList");

                                    if (payloadjsonArray.length() > 0) {
                                        // Every field is optional; an absent key leaves that value
                                        // as an empty string, so a record with missing keys still
                                        // produces a row.
                                        for (int i = 0; i < payloadjsonArray.length(); i++) {
                                            JSONObject searchobj = payloadjsonArray.getJSONObject(i);
                                            String addFundRequestId="";
                                            if(searchobj.has("addFundRequestId")){
                                                addFundRequestId=searchobj.getString("addFundRequestId");

                                            }
                                          String  addFundId="";
                                            if(searchobj.has("addFundId")){
                                                addFundId=searchobj.getString("addFundId");

                                            }

                                            String payerId="";
                                            if(searchobj.has("payerId")){
                                                payerId=searchobj.getString("payerId");


                                            }

                                            String payerType="";
                                            if(searchobj.has("payerType")){
                                                payerType=searchobj.getString("payerType");


                                            }

                                            String payeeId="";
                                            if(searchobj.has("payeeId")){
                                                payeeId=searchobj.getString("payeeId");


                                            }

                                            String payeeType="";
                                            if(searchobj.has("payeeType")){
                                                payeeType=searchobj.getString("payeeType");


                                            }

                                            String txnAmount="";
                                            if(searchobj.has("txnAmount")){
                                                txnAmount=searchobj.getString("txnAmount");


                                            }
                                            String txnRefID="";
                                            if(searchobj.has("txnRefID")){
                                                txnRefID=searchobj.getString("txnRefID");


                                            }
                                            String status="";
                                            if(searchobj.has("status")){
                                                status=searchobj.getString("status");


                                            }
                                            String createdAt="";
                                            if(searchobj.has("createdAt")){
                                                createdAt=searchobj.getString("createdAt");


                                            }

                                            String requestComment="";
                                            if(searchobj.has("requestComment")){
                                                requestComment=searchobj.getString("requestComment");


                                            }

                                            String approveComment="";
                                            if(searchobj.has("approveComment")){
                                                approveComment=searchobj.getString("approveComment");


                                            }
                                            // The list was cleared before the request, so
                                            // inserting at index i places the records in response
                                            // order, the same as appending.
                                            wallettxnhistory.add(i,new WalletTxnHistroyModel(addFundRequestId,addFundId,payerId,payerType,payeeId,payeeType,txnAmount,txnRefID,status,createdAt,requestComment,approveComment));



                                        }
                                        // The adapter is attached only on this non-empty path; on
                                        // the other paths the RecyclerView keeps whatever adapter
                                        // it had, now showing the cleared list.
                                        mRecyclerView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        CommonMethod.hideProgressDialog();

                                    }else {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showLog("Status Code error" + String.valueOf(getStatusCode(WalletHistoryActivity.this)));
                                        ll_no_data.setVisibility(View.VISIBLE);
                                    }

                                }else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showLog("Status Code error" + String.valueOf(getStatusCode(WalletHistoryActivity.this)));
                                    ll_no_data.setVisibility(View.VISIBLE);
                                }

                            }else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showLog("Status Code error" + String.valueOf(getStatusCode(WalletHistoryActivity.this)));
                                ll_no_data.setVisibility(View.VISIBLE);
                            }

                        }else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showLog("Status Code error" + String.valueOf(getStatusCode(WalletHistoryActivity.this)));
                            ll_no_data.setVisibility(View.VISIBLE);
                        }

                    } else {
                        CommonMethod.hideProgressDialog();
                        ll_no_data.setVisibility(View.VISIBLE);
                        CommonMethod.showLog("Status Code error" + String.valueOf(getStatusCode(WalletHistoryActivity.this)));
                        CommonMethod.showToast(WalletHistoryActivity.this, "www.wallet.example. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    ll_no_data.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                    CommonMethod.showToast(WalletHistoryActivity.this, "Something is getting wrong.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                ll_no_data.setVisibility(View.VISIBLE);
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                // No networkResponse means no HTTP reply arrived. The exact-class checks match
                // only TimeoutError and NoConnectionError themselves; any other error type keeps
                // "Unknown error", which is only logged, not shown as a toast.
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(WalletHistoryActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(WalletHistoryActivity.this, errorMessage);
                    }
                } else {
                    // The body is decoded with the platform default charset, and
                    // CommonMethod.getErrorData pulls its "message" value, which is put before the
                    // fixed phrase; a 401 whose message is "Token expired" shows "Token expired
                    // Unauthorized access".
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        // 404 uses a fixed text without the server message; statuses not listed
                        // here fall to default, so nothing is shown and only "Unknown error" is
                        // logged.
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(WalletHistoryActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " Unauthorized access";
                            CommonMethod.showToast(WalletHistoryActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " Check your inputs";
                            CommonMethod.showToast(WalletHistoryActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " Something is getting wrong";
                            CommonMethod.showToast(WalletHistoryActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " Failed to connect server";
                            CommonMethod.showToast(WalletHistoryActivity.this, errorMessage);
                            break;
                        default:
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);

                error.printStackTrace();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(WalletHistoryActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;

            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // keep the HTTP status for the response listener
                setStatusCode(WalletHistoryActivity.this, response.statusCode);
                // The base class turns the body into a JSONObject; a body that is not valid JSON
                // is reported to the error listener as a parse error, after the status has already
                // been stored.
                return super.parseNetworkResponse(response);
            }
        };
        // The first timeout is 200000 milliseconds (200 seconds), with Volley's default retry
        // count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is added to the app-wide queue held by Appcontroller; with Volley's default
        // delivery, both listeners run on the main thread, so they can touch the views directly.
        Appcontroller.getInstance().addToRequestQueue(request);
    }
    /**
     * Same fetch as wallettxnhistory, but with optional filters taken from the dialog inputs. It
     * reads et_search_refId, spnStatus and the date fields, so it must only run while a filter
     * dialog has bound them, as the btn_search case does.
     */
    private void searchwallettxnhistory(){
        ll_no_data.setVisibility(View.GONE);
        wallettxnhistory.clear();
        adapter.notifyDataSetChanged();
        CommonMethod.showProgressDialog(this);

        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject searchObject = new JSONObject();
            searchObject.put("payeeId", CommonMethod.getPrefsData(this, "identificationId", "0"));
            searchObject.put("payeeType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));
            // The emptiness check uses trimmed text, but the untrimmed text is what gets sent as
            // referenceId.
            if(!et_search_refId.getText().toString().trim().equals("")){
                searchObject.put("referenceId", et_search_refId.getText().toString());

            }
            // The status filter comes from the spinner's current text, not from strStatus; the
            // placeholder adds no txnStatus key.
            if(!spnStatus.getSelectedItem().toString().equals("Select")){
                searchObject.put("txnStatus", spnStatus.getSelectedItem().toString());

            }
            // Dates are sent only as a pair; a start date without an end date sends no date filter
            // at all. The values are the unpadded day-month-year text written by the pickers.
            if(!et_search_start_date.getText().toString().trim().equals("") &&!et_search_end_date.getText().toString().trim().equals(""))
            {
                searchObject.put("startDate", et_search_start_date.getText().toString());
                searchObject.put("endDate", et_search_end_date.getText().toString());


            }

            JSONObject paging = new JSONObject();
            paging.put("pageNo", "1");
            // Same single-page request and id-descending order as the unfiltered fetch.
            paging.put("count", "10000000");
            JSONObject order = new JSONObject();
            order.put("field", "id");
            order.put("value", "desc");
            jsonObject.put("searchObject", searchObject);
            jsonObject.put("paging", paging);
            jsonObject.put("sortingOrder", order);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response and error handling below matches the unfiltered fetch step for step,
        // including the shared statuscode field and the fallbacks to the no-data view.
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://wallet.example/megatron/wallettxnhistory", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (getStatusCode(WalletHistoryActivity.this) == 200 ) {
                        if (response.has("result")) {
                            JSONObject result = response.getJSONObject("result");
                            if(result.has("payload")){
                                JSONObject payload=result.getJSONObject("payload");
                                if(payload.length()>0){
                                    JSONArray payloadjsonArray=payload.getJSONArray("searchObjectList");

                                    if (payloadjsonArray.length() > 0) {
                                        // Absent keys become empty strings here too, so filtered
                                        // rows are built exactly like unfiltered ones.
                                        for (int i = 0; i < payloadjsonArray.length(); i++) {
                                            JSONObject searchobj = payloadjsonArray.getJSONObject(i);
                                            String addFundRequestId="";
                                            if(searchobj.has("addFundRequestId")){
                                                addFundRequestId=searchobj.getString("addFundRequestId");

                                            }
                                          String  addFundId="";
                                            if(searchobj.has("addFundId")){
                                                addFundId=searchobj.getString("addFundId");

                                            }

                                            String payerId="";
                                            if(searchobj.has("payerId")){
                                                payerId=searchobj.getString("payerId");


                                            }

                                            String payerType="";
                                            if(searchobj.has("payerType")){
                                                payerType=searchobj.getString("payerType");


                                            }

                                            String payeeId="";
                                            if(searchobj.has("payeeId")){
                                                payeeId=searchobj.getString("payeeId");


                                            }

                                            String payeeType="";
                                            if(searchobj.has("payeeType")){
                                                payeeType=searchobj.getString("payeeType");


                                            }

                                            String txnAmount="";
                                            if(searchobj.has("txnAmount")){
                                                txnAmount=searchobj.getString("txnAmount");


                                            }
                                            String txnRefID="";
                                            if(searchobj.has("txnRefID")){
                                                txnRefID=searchobj.getString("txnRefID");


                                            }
                                            String status="";
                                            if(searchobj.has("status")){
                                                status=searchobj.getString("status");


                                            }
                                            String createdAt="";
                                            if(searchobj.has("createdAt")){
                                                createdAt=searchobj.getString("createdAt");


                                            }

                                            String requestComment="";
                                            if(searchobj.has("requestComment")){
                                                requestComment=searchobj.getString("requestComment");


                                            }

                                            String approveComment="";
                                            if(searchobj.has("approveComment")){
                                                approveComment=searchobj.getString("approveComment");


                                            }
                                            // The list was cleared at the top of this method, so
                                            // index i keeps the order of searchObjectList.
                                            wallettxnhistory.add(i,new WalletTxnHistroyModel(addFundRequestId,addFundId,payerId,payerType,payeeId,payeeType,txnAmount,txnRefID,status,createdAt,requestComment,approveComment));



                                        }
                                        // A filtered result with rows attaches the adapter and
                                        // refreshes it; an empty filtered result shows the no-data
                                        // view.
                                        mRecyclerView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        CommonMethod.hideProgressDialog();

                                    }else {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showLog("Status Code error" + String.valueOf(getStatusCode(WalletHistoryActivity.this)));
                                        ll_no_data.setVisibility(View.VISIBLE);
                                    }

                                }else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showLog("Status Code error" + String.valueOf(getStatusCode(WalletHistoryActivity.this)));
                                    ll_no_data.setVisibility(View.VISIBLE);
                                }

                            }else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showLog("Status Code error" + String.valueOf(getStatusCode(WalletHistoryActivity.this)));
                                ll_no_data.setVisibility(View.VISIBLE);
                            }

                        }else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showLog("Status Code error" + String.valueOf(getStatusCode(WalletHistoryActivity.this)));
                            ll_no_data.setVisibility(View.VISIBLE);
                        }

                    } else {
                        CommonMethod.hideProgressDialog();
                        ll_no_data.setVisibility(View.VISIBLE);
                        CommonMethod.showLog("Status Code error" + String.valueOf(getStatusCode(WalletHistoryActivity.this)));
                        CommonMethod.showToast(WalletHistoryActivity.this, "www.wallet.example. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    ll_no_data.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                    CommonMethod.showToast(WalletHistoryActivity.this, "Something is getting wrong.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                ll_no_data.setVisibility(View.VISIBLE);
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(WalletHistoryActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(WalletHistoryActivity.this, errorMessage);
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(WalletHistoryActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " Unauthorized access";
                            CommonMethod.showToast(WalletHistoryActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " Check your inputs";
                            CommonMethod.showToast(WalletHistoryActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " Something is getting wrong";
                            CommonMethod.showToast(WalletHistoryActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " Failed to connect server";
                            CommonMethod.showToast(WalletHistoryActivity.this, errorMessage);
                            break;
                        default:
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);

                error.printStackTrace();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(WalletHistoryActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;

            }

            // Records the status before the base class parses the body, so the filtered listener's
            // status check sees this response's code.
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // keep the HTTP status for the response listener
                setStatusCode(WalletHistoryActivity .this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // Uses the same 200-second first timeout and default retry settings as the unfiltered
        // fetch.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(request);
    }

    /**
     * Stores the code in the given instance's field and returns that same value.
     */
    public static int setStatusCode(WalletHistoryActivity walletHistoryActivity, int statuscode) {
        return walletHistoryActivity.statuscode=statuscode;
    }

    /**
     * Returns the last code stored by setStatusCode on that instance; it is 0 until the first
     * response is parsed.
     */
    public static int getStatusCode(WalletHistoryActivity walletHistoryActivity) {
        return walletHistoryActivity.statuscode;
    }

    /**
     * Each static accessor below returns one of the instance's fields as it stands; the list,
     * adapter and list views are set in getView during onCreate.
     */
    public static LinearLayout getNoDataLayout(WalletHistoryActivity walletHistoryActivity) {
        return walletHistoryActivity.ll_no_data;
    }

    public static RecyclerView getRecyclerView(WalletHistoryActivity walletHistoryActivity) {
        return walletHistoryActivity.mRecyclerView;
    }

    public static WalletTransactionHistroyAdapter getTxnAdapter(WalletHistoryActivity walletHistoryActivity) {
        return walletHistoryActivity.adapter;
    }

    /**
     * Returns the same list the adapter renders, as a raw ArrayList; changes made through it show
     * only after the adapter is notified.
     */
    public static ArrayList getTxnHistoryList(WalletHistoryActivity walletHistoryActivity) {
        return walletHistoryActivity.wallettxnhistory;
    }

    /**
     * The date inputs are null until the filter item has been tapped for the first time, and later
     * they refer to the most recently built dialog's views.
     */
    public static EditText getEndDateInput(WalletHistoryActivity walletHistoryActivity) {
        return walletHistoryActivity.et_search_end_date;
    }

    public static EditText getStartDateInput(WalletHistoryActivity walletHistoryActivity) {
        return walletHistoryActivity.et_search_start_date;
    }
}
