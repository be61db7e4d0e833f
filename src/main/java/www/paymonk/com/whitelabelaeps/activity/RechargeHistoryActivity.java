/*
 * Shows the signed-in owner's recharge transactions in a vertical list and lets the user narrow
 * them through a filter dialog. On creation the activity posts a history request for page 1 to the
 * transaction history endpoint. The filter menu item builds a fresh dialog whose Search button
 * posts the same request with optional consumer number, order id, status and date range filters,
 * while the dialog's Reset button and the toolbar reset item refetch the unfiltered list. All
 * three request builders fill the single txnhistory list that the adapter renders, and each reads
 * the HTTP status that its parseNetworkResponse stores in the shared statuscode field before the
 * listener runs. Failures become toasts and log lines, and the no-data view appears when a full
 * load yields no rows.
 */
package www.paymonk.com.whitelabelaeps.activity;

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

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.adapter.RechargeTransactionHistoryAdapter;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.model.RechargeTxnHistoryModel;

/**
 * One onClick handler serves the toolbar back arrow, the dialog's cancel, reset and search buttons
 * and both date fields, switching on the view id; the status spinner reports through
 * onItemSelected.
 */
public class RechargeHistoryActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener
{

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter in getview; every load clears or edits this same instance
     * in place, so the adapter keeps seeing current contents without ever being given a new list.
     */
    private ArrayList<RechargeTxnHistoryModel> txnhistory;
    private RechargeTransactionHistoryAdapter adapter;
    /**
     * These dialog widgets are rebound each time the filter dialog is built, so they stay null
     * until the filter menu item has been chosen at least once; trasactionHistorySearch depends on
     * them being bound.
     */
    private EditText etConsumerNo, etOrderId, et_search_refId, et_search_start_date, et_search_end_date;
    /**
     * Created only by the filter menu item; the cancel, reset and search handlers dismiss it and
     * rely on it having been created first.
     */
    private Dialog dialog;
    private Button btn_reset, btn_search;
    private ImageView iv_cancel;
    private Spinner spnStatus;
    private LinearLayoutManager layoutManager;
    /**
     * Page requested by the first load in getview; the reset and search paths pass 1 directly
     * rather than reading this field.
     */
    private int pageNo = 1;
    /**
     * Written by each request's parseNetworkResponse on Volley's worker thread and read by its
     * onResponse on the main thread; all three request kinds share it, so it holds whichever
     * response was parsed most recently.
     */
    private int statuscode;
    private LinearLayout ll_no_data;
    /**
     * Used only to turn the start date text into a lower bound for the end date picker; the
     * pickers write unpadded text such as "Y-3-5", which this pattern still parses because
     * SimpleDateFormat ignores the letter count of non-adjacent numeric fields when parsing.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd");
    private TextView tv_error;
    /**
     * Sent as orderStatus by the search request; it changes only when a spinner row past the first
     * is picked, so returning to position 0 keeps the previously chosen status.
     */
    private String strStatus = "";

    /**
     * Wires the RecyclerView to an adapter over txnhistory, then starts the first load when the
     * device is online, or shows the no-data view and sends nothing when it is not; the adapter
     * must exist before trasactionHistory runs because that method calls it immediately.
     */
    private void getview() {
        ll_no_data = findViewById( R.id.ll_no_data );
        mRecyclerView = findViewById( R.id.recyclerView );
        txnhistory = new ArrayList<RechargeTxnHistoryModel>();
        adapter = new RechargeTransactionHistoryAdapter( this, txnhistory );
        mRecyclerView.setHasFixedSize( true );
        layoutManager = new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false );

        mRecyclerView.setLayoutManager( layoutManager );
        mRecyclerView.setAdapter( adapter );
        if (CommonMethod.isOnline( this )) {

            trasactionHistory( pageNo );

        } else {

            CommonMethod.showToast( RechargeHistoryActivity.this, "No Internet Connection!" );
            ll_no_data.setVisibility( View.VISIBLE );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_recharge_history );
         mToolbar = findViewById( R.id.toolbar );
         setSupportActionBar( mToolbar );
         // The title and back arrow live inside the custom toolbar layout, so they are looked up
         // on mToolbar rather than on the activity.
         TextView toolbarTile = (TextView) mToolbar.findViewById( R.id.toolbartitle );
        mToolbar.findViewById( R.id.backpress ).setVisibility( View.VISIBLE );
        // Routes the back arrow to this activity's onClick, whose backpress case calls
        // onBackPressed.
        mToolbar.findViewById( R.id.backpress ).setOnClickListener( this );
        toolbarTile.setText( "Recharge History" );
        toolbarTile.setVisibility( View.VISIBLE );
        getview();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the filter and reset items that onOptionsItemSelected handles.
        getMenuInflater().inflate( R.menu.filter_menu, menu );
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.filter:

                // Each tap creates a new Dialog and inflates a fresh layout, so the filter inputs
                // always start empty and every widget field below is rebound to the new views.
                dialog = new Dialog( RechargeHistoryActivity.this );
                // Feature requests must come before setContentView; the window refuses them once
                // content has been added.
                dialog.getWindow().requestFeature( Window.FEATURE_NO_TITLE );
                dialog.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
                dialog.getWindow().setGravity( Gravity.CENTER );

                final View dialoLayout = LayoutInflater.from( RechargeHistoryActivity.this ).inflate( R.layout.custom_dialog_box, null );
                dialog.setContentView( dialoLayout );
                // Set before show so the opening animation already uses this style.
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

                dialog.show();

                // The shared dialog layout holds several optional sections; this screen shows
                // status, consumer number and order id, and hides the reference number, matching
                // the filters trasactionHistorySearch can send.
                LinearLayout ll_status = dialoLayout.findViewById( R.id.ll_status );
                ll_status.setVisibility( View.VISIBLE );

                LinearLayout ll_ref_no = dialoLayout.findViewById( R.id.ll_refernce_number );
                ll_ref_no.setVisibility( View.GONE );

                LinearLayout ll_consumer_number = dialoLayout.findViewById( R.id.ll_consumer_number );
                ll_consumer_number.setVisibility( View.VISIBLE );
                LinearLayout ll_order_id = dialoLayout.findViewById( R.id.ll_order_id );
                ll_order_id.setVisibility( View.VISIBLE );
                spnStatus = dialoLayout.findViewById( R.id.spn_status );
                spnStatus.setOnItemSelectedListener( this );
                etConsumerNo = dialoLayout.findViewById( R.id.et_consumer_no );
                etOrderId = dialoLayout.findViewById( R.id.et_order_id );
                et_search_refId = dialoLayout.findViewById( R.id.et_search_refId );
                et_search_start_date = dialoLayout.findViewById( R.id.et_search_start_date );
                et_search_end_date = dialoLayout.findViewById( R.id.et_search_end_date );
                btn_reset = dialoLayout.findViewById( R.id.btn_reset );
                btn_search = dialoLayout.findViewById( R.id.btn_search );
                tv_error = dialoLayout.findViewById( R.id.tv_error );
                iv_cancel = dialoLayout.findViewById( R.id.iv_cancel );

                // The end date stays disabled until a start date is picked, because the end picker
                // takes its minimum from the start field; choosing a start date re-enables it.
                et_search_end_date.setEnabled( false );

                btn_reset.setOnClickListener( this );
                btn_search.setOnClickListener( this );
                et_search_start_date.setOnClickListener( this );
                et_search_end_date.setOnClickListener( this );
                iv_cancel.setOnClickListener( this );

                return true;

            case R.id.reset:
                // Reloads page 1 without any filters, or only toasts when offline, leaving the
                // current list as it is.
                if (CommonMethod.isOnline( this )) {

                    trasactionHistory( 1 );

                } else {

                    CommonMethod.showToast( RechargeHistoryActivity.this, "No Internet Connection!" );
                }
                return true;
            default:
                return super.onOptionsItemSelected( item );
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_search_start_date:
                et_search_start_date.requestFocus();

                // The picker opens on today's date, and the maximum set below stops any future
                // date from being chosen.
                final Calendar startCalendar = Calendar.getInstance();
                int year = startCalendar.get( Calendar.YEAR );
                int month = startCalendar.get( Calendar.MONTH );
                int day = startCalendar.get( Calendar.DAY_OF_MONTH );
                DatePickerDialog datePicker = new DatePickerDialog( this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1; parts are not zero-padded, so
                        // month index 2 with day 5 yields "Y-3-5".
                        String date = String.valueOf( year ) + "-" + (String.valueOf( monthOfYear + 1 )) + "-" + String.valueOf( dayOfMonth );
                        et_search_start_date.setText( date );
                        // A new start date clears any end date, since the old end could now fall
                        // before the new start, and unlocks the end field.
                        et_search_end_date.setText( "" );
                        et_search_end_date.setEnabled( true );

                    }
                }, year, month, day );

                datePicker.getDatePicker().setMaxDate( new Date().getTime() );
                datePicker.show();
                // show does not block, so this logs the field's text from before the user picks a
                // date.
                CommonMethod.showLog( "date" + et_search_start_date.getText().toString() );
                break;
            case R.id.et_search_end_date:
                et_search_end_date.requestFocus();

                // The end picker also opens on today, bounded below by the start date and above by
                // now when the start text parses.
                final Calendar endCalendar = Calendar.getInstance();
                int year1 = endCalendar.get( Calendar.YEAR );
                int month1 = endCalendar.get( Calendar.MONTH );
                int day1 = endCalendar.get( Calendar.DAY_OF_MONTH );
                DatePickerDialog datePicker1 = new DatePickerDialog( this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String date = String.valueOf( year ) + "-" + (String.valueOf( monthOfYear + 1 )) + "-" + String.valueOf( dayOfMonth );
                        et_search_end_date.setText( date );
                    }
                }, year1, month1, day1 );

                // The end date may not be earlier than the chosen start date
                try {
                    // Parsing gives midnight of the start day in the device time zone, so the
                    // start day itself stays selectable; an empty or unparsable start text throws
                    // ParseException, which skips both the minimum and the maximum and leaves the
                    // picker unbounded.
                    long minDate = dateFormat.parse( et_search_start_date.getText().toString() ).getTime();
                    datePicker1.getDatePicker().setMinDate( minDate );
                    datePicker1.getDatePicker().setMaxDate( new Date().getTime() );
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                datePicker1.show();
                break;
            case R.id.iv_cancel:
                // Closes the dialog without querying; strStatus keeps whatever status was last
                // picked.
                dialog.dismiss();
                break;
            case R.id.btn_reset:
                // Reloads unfiltered page 1, then clears the reference and date fields and closes;
                // the consumer and order id fields need no clearing because the next filter tap
                // inflates new views.
                if (CommonMethod.isOnline( this )) {

                    trasactionHistory( 1 );

                } else {

                    CommonMethod.showToast( RechargeHistoryActivity.this, "No Internet Connection!" );
                }
                et_search_refId.setText( "" );
                et_search_start_date.setText( "" );
                et_search_end_date.setText( "" );
                dialog.dismiss();
                break;
            case R.id.btn_search:
                if (CommonMethod.isOnline( this )) {

                    // trasactionHistorySearch reads the dialog fields synchronously while building
                    // its body, so it must run before the lines below clear them; swapping the
                    // order would send an empty filter.
                    trasactionHistorySearch( 1 );

                } else {

                    CommonMethod.showToast( RechargeHistoryActivity.this, "No Internet Connection!" );
                }
                et_search_refId.setText( "" );
                // Returning the spinner to row 0 triggers onItemSelected with position 0, which
                // leaves strStatus unchanged.
                spnStatus.setSelection( 0 );
                et_search_start_date.setText( "" );
                et_search_end_date.setText( "" );
                dialog.dismiss();
                break;
            case R.id.backpress:
                // Toolbar back arrow, wired in onCreate.
                onBackPressed();
                break;
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is treated as no choice and skipped; any later row's display text becomes
        // strStatus for the next search request.
        int pos = parent.getSelectedItemPosition();
        switch (parent.getId()) {
            case R.id.spn_status:
                if (pos > 0) {
                    strStatus = parent.getSelectedItem().toString();
                }

                break;
        }

    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Hides the no-data view and empties the list before the request so stale rows vanish behind
     * the progress dialog, then posts an owner-scoped body of searchObject, paging and
     * sortingOrder with rows sorted by id descending; a missing owner preference is sent as the
     * text "null".
     */
    private void trasactionHistory(int pageno) {
        ll_no_data.setVisibility( View.GONE );
        txnhistory.clear();
        adapter.notifyDataChanged();

        CommonMethod.showProgressDialog( this );
        JSONObject info = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "ownerId", CommonMethod.getPrefsData( this, "identificationId", "null" ) );
            jsonObject.put( "ownerType", CommonMethod.getPrefsData( this, "ownerType", "null" ) );
            jsonObject.put( "appId", "YOUR_APP_ID" );

            JSONObject jsonObjectPaging = new JSONObject();
            jsonObjectPaging.put( "pageNo", pageno );
            // A page size of 100000000 lets page 1 hold the whole history up to that many rows, so
            // no further paging is requested from here.
            jsonObjectPaging.put( "count", 100000000 );

            JSONObject jsonObject_sort = new JSONObject();
            jsonObject_sort.put( "field", "id" );
            jsonObject_sort.put( "value", "desc" );

            info.put( "searchObject", jsonObject );
            info.put( "paging", jsonObjectPaging );
            info.put( "sortingOrder", jsonObject_sort );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsObjRequestPost = new JsonObjectRequest( Request.Method.POST, "https://recharge-api.example/megatron/recharge/transactionhistory", info, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Volley routes statuses outside 2xx to the error listener, so this check only
                    // separates 200 from other success codes, which show the no-data view and a
                    // retry toast.
                    if (statuscode == 200) {
                        JSONObject resultObject = response.getJSONObject( "result" );
                        JSONObject payloadObject = resultObject.getJSONObject( "payload" );
                        // An empty payload object means no rows; a payload lacking
                        // searchObjectList throws JSONException and lands in the catch.
                        if (payloadObject.length() > 0) {
                            JSONArray jsonArray = payloadObject.getJSONArray( "searchObjectList" );
                            // Every entry must carry all ten keys, since getString throws on a
                            // missing one; updatedDate fills the createdDate slot, and the
                            // constructor takes orderAmount before paymentStatus and paymentAmount
                            // after clientTransactionId, unlike the read order.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject( i );
                                String orderId = object.getString( "orderId" );
                                String operatorName = object.getString( "operatorName" );
                                String consumerNo = object.getString( "consumerNo" );
                                String paymentAmount = object.getString( "paymentAmount" );
                                String paymentStatus = object.getString( "paymentStatus" );
                                String orderAmount = object.getString( "orderAmount" );
                                String createdDate = object.getString( "updatedDate" );
                                String clientTransactionId = object.getString( "clientTransactionId" );
                                String categoryName = object.getString( "categoryName" );
                                String subCategoryName = object.getString( "subCategoryName" );

                                // The list was cleared at the start, so add at index i appends
                                // rows in server order.
                                txnhistory.add( i, new RechargeTxnHistoryModel( orderId, operatorName, consumerNo, orderAmount, paymentStatus, createdDate, clientTransactionId, paymentAmount, categoryName, subCategoryName ) );
                            }
                            CommonMethod.hideProgressDialog();
                            adapter.notifyDataChanged();
                        } else {
                            ll_no_data.setVisibility( View.VISIBLE );
                            CommonMethod.hideProgressDialog();
                        }
                    } else {
                        ll_no_data.setVisibility( View.VISIBLE );
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showLog( "Status Code error" + String.valueOf( statuscode ) );
                        CommonMethod.showToast( RechargeHistoryActivity.this, "com.example.app. Please try again later." );

                    }

                } catch (JSONException ex) {
                    // Rows added before the failing entry are dropped so a half-parsed page is
                    // never shown.
                    txnhistory.clear();
                    adapter.notifyDataChanged();
                    ll_no_data.setVisibility( View.VISIBLE );
                    CommonMethod.hideProgressDialog();
                    ex.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                ll_no_data.setVisibility( View.VISIBLE );
                String json;
                // With a server reply, getErrorData pulls the "message" key from the body, decoded
                // with the platform charset, and the status picks the text: 404 replaces it, 401,
                // 400, 500 and 502 append a hint, and any other status becomes "Unknown error"
                // with no toast; a 401 carrying message "M" toasts "M Unauthorized access".
                if (error.networkResponse != null) {
                    NetworkResponse response = error.networkResponse;
                    String key = "message";
                    json = CommonMethod.getErrorData( key, new String( response.data ) );
                    switch (response.statusCode) {
                        case 404:
                            json = "Resource not found";
                            CommonMethod.showToast( RechargeHistoryActivity.this, json );
                            break;
                        case 401:
                            json = json + " Unauthorized access";
                            CommonMethod.showToast( RechargeHistoryActivity.this, json );
                            break;
                        case 400:
                            json = json + " Check your inputs";
                            CommonMethod.showToast( RechargeHistoryActivity.this, json );
                            break;
                        case 500:
                            json = json + " Something is getting wrong";
                            CommonMethod.showToast( RechargeHistoryActivity.this, json );
                            break;
                        case 502:
                            json = json + " Failed to connect server";
                            CommonMethod.showToast( RechargeHistoryActivity.this, json );
                            break;
                        default:
                            json = "Unknown error";
                            break;
                    }

                } else {
                    // Exact class comparison, so a subclass of either error falls to the last
                    // branch and is only logged.
                    if (error.getClass().equals( TimeoutError.class )) {
                        json = "Request timeout";
                        CommonMethod.showToast( RechargeHistoryActivity.this, json );

                    } else if (error.getClass().equals( NoConnectionError.class )) {
                        json = "Failed to connect server";
                        CommonMethod.showToast( RechargeHistoryActivity.this, json );

                    } else {
                        json = "Unknown error";
                    }
                }
                CommonMethod.showLog( "Error " + json );
                error.printStackTrace();
            }
        } ) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                // Sends the stored token, empty when absent, plus owner id and type whose defaults
                // are "0" and "RETAILER", unlike the "null" defaults used in the body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put( "Content-Type", "application/json" );
                headers.put( "auth-token", CommonMethod.getPrefsData( RechargeHistoryActivity.this, "token", "" ) );
                headers.put( "ownerId", CommonMethod.getPrefsData( RechargeHistoryActivity.this.getApplicationContext(),
                        "identificationId","0" ) );
                headers.put( "ownerType", CommonMethod.getPrefsData( RechargeHistoryActivity.this.getApplicationContext(),
                        "ownerType","RETAILER" ) );
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Captures the status before Volley parses the body, so onResponse can check it
                // afterward.
                statuscode = response.statusCode;
                return super.parseNetworkResponse( response );
            }

        };
        // First attempt waits 200000 ms; with Volley's default of one retry and a backoff
        // multiplier of 1, the retry waits 200000 + 200000 × 1 = 400000 ms.
        jsObjRequestPost.setRetryPolicy( new com.android.volley.DefaultRetryPolicy( 200000,
                com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ) );
        // Queued on the app-wide Volley queue; both listeners run on the main thread.
        Appcontroller.getInstance().addToRequestQueue( jsObjRequestPost );
    }

    /**
     * Appends a null placeholder row, then requests page pageno with 9 rows using the same body
     * shape as trasactionHistory; the success and no-more-data paths remove that placeholder
     * before touching rows.
     */
    private void loadmore(final int pageno) {
        txnhistory.add( null );
        // The placeholder is the last element, so its position is size - 1.
        adapter.notifyItemInserted( txnhistory.size() - 1 );

        JSONObject info = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put( "ownerId", CommonMethod.getPrefsData( this, "identificationId", "null" ) );
            jsonObject.put( "ownerType", CommonMethod.getPrefsData( this, "ownerType", "null" ) );
            jsonObject.put( "appId", "YOUR_APP_ID" );

            JSONObject jsonObjectPaging = new JSONObject();
            jsonObjectPaging.put( "pageNo", pageno );
            // Nine rows per page here, compared with the single huge page used by the full loads.
            jsonObjectPaging.put( "count", 9 );
            JSONObject jsonObject_sort = new JSONObject();
            jsonObject_sort.put( "field", "id" );
            jsonObject_sort.put( "value", "desc" );

            info.put( "searchObject", jsonObject );
            info.put( "paging", jsonObjectPaging );
            info.put( "sortingOrder", jsonObject_sort );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String URL2 = "https://recharge-api.example/megatron/recharge/transactionhistory";

        CommonMethod.showLog( "URL 2:" + URL2 );
        JsonObjectRequest jsObjRequestPost2 = new JsonObjectRequest( Request.Method.POST, URL2, info, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    if (statuscode == 200) {

                        JSONObject result = response.getJSONObject( "result" );
                        JSONObject payload = result.getJSONObject( "payload" );
                        if (payload.length() > 0) {

                            JSONArray jsonArray = payload.getJSONArray( "searchObjectList" );
                            // After removing the placeholder, size equals its old index: with 9
                            // rows plus placeholder, size 10 drops to 9 and position 9 is reported
                            // removed.
                            txnhistory.remove( txnhistory.size() - 1 );
                            adapter.notifyItemRemoved( txnhistory.size() );
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject( i );
                                String orderId = object.getString( "orderId" );
                                String operatorName = object.getString( "operatorName" );
                                String consumerNo = object.getString( "consumerNo" );
                                String paymentAmount = object.getString( "paymentAmount" );
                                String paymentStatus = object.getString( "paymentStatus" );
                                String orderAmount = object.getString( "orderAmount" );
                                String createdDate = object.getString( "updatedDate" );
                                String clientTransactionId = object.getString( "clientTransactionId" );
                                String categoryName = object.getString( "categoryName" );
                                String subCategoryName = object.getString( "subCategoryName" );
                                // Each row goes to index i counting from 0, so a page is inserted
                                // at the head of the list ahead of existing rows, with
                                // notifyItemInserted issued just before the matching add.
                                adapter.notifyItemInserted( i );
                                txnhistory.add( i, new RechargeTxnHistoryModel( orderId, operatorName, consumerNo, orderAmount, paymentStatus, createdDate, clientTransactionId, paymentAmount, categoryName, subCategoryName ));
                            }
                            CommonMethod.hideProgressDialog();
                            // A full change notice follows the per-row inserts once the whole page
                            // is in the list.
                            adapter.notifyDataChanged();
                        } else {
                            CommonMethod.hideProgressDialog();
                            // An empty payload tells the adapter that paging is over, drops the
                            // placeholder and toasts.
                            adapter.setMoreDataAvailable( false );
                            txnhistory.remove( txnhistory.size() - 1 );
                            adapter.notifyItemRemoved( txnhistory.size() );
                            CommonMethod.showToast( getApplicationContext(), "No More Data Available" );
                        }
                    } else {
                        // Any non-200 success code is handled the same way as an empty page.
                        adapter.setMoreDataAvailable( false );
                        txnhistory.remove( txnhistory.size() - 1 );
                        adapter.notifyItemRemoved( txnhistory.size() );
                        CommonMethod.showToast( getApplicationContext(), "No More Data Available" );
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showLog( "Status Code error" + String.valueOf( statuscode ) );
                    }

                } catch (JSONException ex) {
                    CommonMethod.hideProgressDialog();
                    ex.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String json;
                // Status-to-message mapping matches trasactionHistory, but the no-data view is
                // left untouched so the rows already shown stay visible.
                if (error.networkResponse != null) {

                    NetworkResponse response = error.networkResponse;
                    String key = "message";
                    json = CommonMethod.getErrorData( key, new String( response.data ) );
                    switch (response.statusCode) {
                        case 404:
                            json = "Resource not found";
                            CommonMethod.showToast( RechargeHistoryActivity.this, json );
                            break;
                        case 401:
                            json = json + " Unauthorized access";
                            CommonMethod.showToast( RechargeHistoryActivity.this, json );
                            break;
                        case 400:
                            json = json + " Check your inputs";
                            CommonMethod.showToast( RechargeHistoryActivity.this, json );
                            break;
                        case 500:
                            json = json + " Something is getting wrong";
                            CommonMethod.showToast( RechargeHistoryActivity.this, json );
                            break;
                        case 502:
                            json = json + " Failed to connect server";
                            CommonMethod.showToast( RechargeHistoryActivity.this, json );
                            break;
                        default:
                            json = "Unknown error";

                            break;
                    }

                } else {
                    if (error.getClass().equals( TimeoutError.class )) {
                        json = "Request timeout";
                        CommonMethod.showToast( RechargeHistoryActivity.this, json );

                    } else if (error.getClass().equals( NoConnectionError.class )) {
                        json = "Failed to connect server";
                        CommonMethod.showToast( RechargeHistoryActivity.this, json );

                    } else {
                        json = "Unknown error";
                    }

                }
                CommonMethod.showLog( "Error " + json );
                error.printStackTrace();
            }
        } ) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                // Only content type and token are sent here; this request carries no owner
                // headers.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put( "Content-Type", "application/json" );
                headers.put( "auth-token", CommonMethod.getPrefsData( RechargeHistoryActivity.this, "token", "" ) );
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse( response );
            }
        };
        jsObjRequestPost2.setRetryPolicy( new com.android.volley.DefaultRetryPolicy( 200000,
                com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ) );
        Appcontroller.getInstance().addToRequestQueue( jsObjRequestPost2 );
    }
    /**
     * Same request as trasactionHistory, but searchObject gains filters read from the current
     * dialog widgets, so it needs the filter dialog to have been built and is only called from its
     * Search button.
     */
    private void trasactionHistorySearch(int pageno) {
        ll_no_data.setVisibility( View.GONE );
        txnhistory.clear();
        adapter.notifyDataChanged();

        CommonMethod.showProgressDialog( this );
        JSONObject info = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "ownerId", CommonMethod.getPrefsData( this, "identificationId", "null" ) );
            jsonObject.put( "ownerType", CommonMethod.getPrefsData( this, "ownerType", "null" ) );
            jsonObject.put( "appId", "YOUR_APP_ID" );
            // Empty text fields are left out of the body rather than sent as "".
            if (!etConsumerNo.getText().toString().equals( "" )) {
                jsonObject.put( "consumerNo",etConsumerNo.getText().toString() );
            }if (!spnStatus.getSelectedItem().toString().equals( "Select"  )) {
                jsonObject.put( "orderStatus",strStatus);
            }if (!etOrderId.getText().toString().equals( "" )) {
                jsonObject.put( "orderId",etOrderId.getText().toString() );
            }
            // The range is sent only when both dates are set, so a lone start date is ignored;
            // both go out in the pickers' unpadded form.
            if (!et_search_start_date.getText().toString().equals( ""  ) && (!et_search_end_date.getText().toString().equals( ""  ))) {
                jsonObject.put( "startDate",et_search_start_date.getText().toString() );
                jsonObject.put( "endDate",et_search_end_date.getText().toString() );
            }


            JSONObject jsonObjectPaging = new JSONObject();
            jsonObjectPaging.put( "pageNo", pageno );
            // Same single large page as the unfiltered load, so all matching rows come back at
            // once.
            jsonObjectPaging.put( "count", 100000000 );

            JSONObject jsonObject_sort = new JSONObject();
            jsonObject_sort.put( "field", "id" );
            jsonObject_sort.put( "value", "desc" );

            info.put( "searchObject", jsonObject );
            info.put( "paging", jsonObjectPaging );
            info.put( "sortingOrder", jsonObject_sort );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsObjRequestPost = new JsonObjectRequest( Request.Method.POST, "https://recharge-api.example/megatron/recharge/transactionhistory", info, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Rows are parsed exactly as in trasactionHistory, into the list cleared at
                    // the start of this method.
                    if (statuscode == 200) {
                        JSONObject resultObject = response.getJSONObject( "result" );
                        JSONObject payloadObject = resultObject.getJSONObject( "payload" );
                        if (payloadObject.length() > 0) {
                            JSONArray jsonArray = payloadObject.getJSONArray( "searchObjectList" );
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject( i );
                                String orderId = object.getString( "orderId" );
                                String operatorName = object.getString( "operatorName" );
                                String consumerNo = object.getString( "consumerNo" );
                                String paymentAmount = object.getString( "paymentAmount" );
                                String paymentStatus = object.getString( "paymentStatus" );
                                String orderAmount = object.getString( "orderAmount" );
                                String createdDate = object.getString( "updatedDate" );
                                String clientTransactionId = object.getString( "clientTransactionId" );
                                String categoryName = object.getString( "categoryName" );
                                String subCategoryName = object.getString( "subCategoryName" );

                                txnhistory.add( i, new RechargeTxnHistoryModel( orderId, operatorName, consumerNo, orderAmount, paymentStatus, createdDate, clientTransactionId, paymentAmount, categoryName, subCategoryName ) );
                            }
                            CommonMethod.hideProgressDialog();
                            adapter.notifyDataChanged();
                        } else {
                            ll_no_data.setVisibility( View.VISIBLE );
                            CommonMethod.hideProgressDialog();
                        }
                    } else {
                        // On a non-200 success code this path only hides progress and toasts,
                        // leaving the no-data view hidden, unlike trasactionHistory.
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showLog( "Status Code error" + String.valueOf( statuscode ) );
                        CommonMethod.showToast( RechargeHistoryActivity.this, "com.example.app. Please try again later." );

                    }

                } catch (JSONException ex) {
                    // Rows added before the failing entry are discarded so partial results are
                    // never shown.
                    txnhistory.clear();
                    adapter.notifyDataChanged();
                    ll_no_data.setVisibility( View.VISIBLE );
                    CommonMethod.hideProgressDialog();
                    ex.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                ll_no_data.setVisibility( View.VISIBLE );
                String json;
                // Same status-to-message mapping as trasactionHistory, and the no-data view is
                // shown on every failure.
                if (error.networkResponse != null) {
                    NetworkResponse response = error.networkResponse;
                    String key = "message";
                    json = CommonMethod.getErrorData( key, new String( response.data ) );
                    switch (response.statusCode) {
                        case 404:
                            json = "Resource not found";
                            CommonMethod.showToast( RechargeHistoryActivity.this, json );
                            break;
                        case 401:
                            json = json + " Unauthorized access";
                            CommonMethod.showToast( RechargeHistoryActivity.this, json );
                            break;
                        case 400:
                            json = json + " Check your inputs";
                            CommonMethod.showToast( RechargeHistoryActivity.this, json );
                            break;
                        case 500:
                            json = json + " Something is getting wrong";
                            CommonMethod.showToast( RechargeHistoryActivity.this, json );
                            break;
                        case 502:
                            json = json + " Failed to connect server";
                            CommonMethod.showToast( RechargeHistoryActivity.this, json );
                            break;
                        default:
                            json = "Unknown error";
                            break;
                    }

                } else {
                    if (error.getClass().equals( TimeoutError.class )) {
                        json = "Request timeout";
                        CommonMethod.showToast( RechargeHistoryActivity.this, json );

                    } else if (error.getClass().equals( NoConnectionError.class )) {
                        json = "Failed to connect server";
                        CommonMethod.showToast( RechargeHistoryActivity.this, json );

                    } else {
                        json = "Unknown error";
                    }
                }
                CommonMethod.showLog( "Error " + json );
                error.printStackTrace();
            }
        } ) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                // Same headers as the unfiltered load, including the owner id and type defaults.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put( "Content-Type", "application/json" );
                headers.put( "auth-token", CommonMethod.getPrefsData( RechargeHistoryActivity.this, "token", "" ) );
                headers.put( "ownerId", CommonMethod.getPrefsData( RechargeHistoryActivity.this.getApplicationContext(),
                        "identificationId","0" ) );
                headers.put( "ownerType", CommonMethod.getPrefsData( RechargeHistoryActivity.this.getApplicationContext(),
                        "ownerType","RETAILER" ) );
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Shares statuscode with the other two request kinds.
                statuscode = response.statusCode;
                return super.parseNetworkResponse( response );
            }

        };
        // Same 200000 ms timeout and default retry settings as the unfiltered load.
        jsObjRequestPost.setRetryPolicy( new com.android.volley.DefaultRetryPolicy( 200000,
                com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ) );
        Appcontroller.getInstance().addToRequestQueue( jsObjRequestPost );
    }

}
