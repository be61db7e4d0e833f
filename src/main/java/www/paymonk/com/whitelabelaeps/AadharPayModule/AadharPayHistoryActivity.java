/*
 * Shows the signed-in owner's Aadhaar Pay transactions in a list, loaded by POST requests to a
 * search endpoint and reloadable with optional filters. onCreate sets up the toolbar and calls
 * getView, which builds the list and adapter and, when online, runs getAadharHistory for the
 * newest 20 records. The filter menu item opens a dialog whose fields feed getAepsHistorySearch.
 * Both request methods clear the shared list, refill it from the response's searchObjectList, and
 * attach a row listener that opens AadharPayTransactionRecieptActivity with the tapped record's
 * raw JSON. The HTTP status captured in parseNetworkResponse is kept in statusCode so the success
 * callback can require exactly 200.
 */
package www.paymonk.com.whitelabelaeps.AadharPayModule;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.constant.RecyclerTouchListener;

/**
 * The activity is the click listener for the toolbar back view and for every filter dialog
 * control, and the item listener for the status spinner, so onClick and onItemSelected dispatch on
 * the view id.
 */
public class AadharPayHistoryActivity extends AppCompatActivity implements View.OnClickListener ,AdapterView.OnItemSelectedListener {
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    /**
     * Used only to parse the start date text when bounding the end date picker. The pickers write
     * unpadded text with single-digit months and days, which this pattern still parses because
     * SimpleDateFormat is lenient by default.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Backing rows for the adapter. Both request methods clear it before a call and refill it from
     * index 0, so row order matches the server array and a row position can index that array.
     */
    private ArrayList<AadharPayModel> list;
    private AadharPayHistoryAdapter adapter;
    /**
     * Holds the one RecyclerTouchListener currently attached, so it can be removed before a
     * replacement is added and a tap is not handled by two listeners.
     */
    private RecyclerView.OnItemTouchListener rowTouchListener;
    /**
     * Empty-state layout, shown when a load returns no rows, when any response branch or error
     * fails, and when the device is offline at start.
     */
    private LinearLayout tvNoData;
    /**
     * HTTP status of the latest response. parseNetworkResponse writes it before onResponse reads
     * it.
     */
    private int statusCode;
    /**
     * Filter dialog, rebuilt each time the filter menu item is chosen. The view fields below
     * always point at the latest inflated dialog.
     */
    private Dialog dialog;
    /**
     * The spinner and the filter fields stay null until the filter dialog is first opened.
     * getAepsHistorySearch reads them, so it may only run from that dialog's search button.
     */
    private Spinner spnStatus;
    private EditText et_search_refId,et_search_start_date,et_search_end_date,etOrderId;
    private EditText etConsumerNo;
    private Button btn_reset, btn_search;
    private TextView tv_error;
    private ImageView iv_cancel;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or the
     * second registration or the unregister will fail.
     */
    private ApiCallReciever callReciever;
    /**
     * Last status picked at a spinner position above 0. It is sent as orderStatus only while the
     * spinner is not showing Select. It keeps its value across dialogs because onItemSelected
     * never clears it.
     */
    private String strStatus="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhar_pay_history);

        // The receiver gets the root layout view. ACTION_TIME_TICK arrives once a minute and can
        // only reach a receiver registered in code, as done here.
        callReciever = new ApiCallReciever(findViewById(R.id.ll_aadharPayHistory));
        registerReceiver(callReciever, new IntentFilter(Intent.ACTION_TIME_TICK));

        // TOOLBAR
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Makes the toolbar the action bar, which is where onCreateOptionsMenu puts the
        // filter_menu items.
        setSupportActionBar(mToolbar);

        TextView toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbartitle);
        View backpress = mToolbar.findViewById(R.id.backpress);

        backpress.setVisibility(View.VISIBLE);
        // The back view is routed through onClick, which calls onBackPressed.
        backpress.setOnClickListener(this);

        toolbarTitle.setText("Aadhar Pay Transaction History");
        toolbarTitle.setVisibility(View.VISIBLE);
        // Must come after setContentView, because getView looks up views in the inflated layout.
        getView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(callReciever);
    }

    // Get Id's of Views
    public void getView() {
        // Finds the list views and creates the empty list and adapter. It then loads the default
        // history, or, when offline, shows the connection prompt and the empty state. The adapter
        // is attached to the RecyclerView only after a load returns rows.
        tvNoData = (LinearLayout) findViewById(R.id.tv_no_data);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_aadharpay);
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // relayout of its bounds.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AadharPayHistoryActivity.this, LinearLayoutManager.VERTICAL, false));

        list = new ArrayList<>();
        // The adapter holds this same list instance, so later clear and add calls change what it
        // shows without a new adapter.
        adapter = new AadharPayHistoryAdapter(AadharPayHistoryActivity.this, list);

        if (CommonMethod.isOnline(AadharPayHistoryActivity.this)) {
            getAadharHistory();
        } else {
            CommonMethod.InternetSetting(AadharPayHistoryActivity.this, mRecyclerView);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    // Get Aadharpay History
    private void getAadharHistory() {
        // Loads page 1 of 20 records, newest id first, filtered only by owner. The empty view is
        // hidden, the list emptied and a progress dialog shown first. Every path through both
        // callbacks, including the JSONException catch, hides that dialog again.
        tvNoData.setVisibility(View.GONE);
        list.clear();
        adapter.notifyDataSetChanged();
        CommonMethod.showProgressDialog(AadharPayHistoryActivity.this);

        JSONObject jobj = new JSONObject();

        try {
            JSONObject searchObject = new JSONObject();

            // Owner id and type come from stored preferences, with the literal text "null" passed
            // as fallback. The headers below pass "0" and "RETAILER" as fallbacks for the same
            // keys instead.
            searchObject.put("ownerId", CommonMethod.getPrefsData(AadharPayHistoryActivity.this,"identificationId","null"));
            searchObject.put("ownerType", CommonMethod.getPrefsData(AadharPayHistoryActivity.this,"ownerType","null"));

            JSONObject paging = new JSONObject();
            // Page 1 with a count of 20, sorted on id descending, shows only the 20 highest ids.
            // Nothing in this class asks for later pages.
            paging.put("pageNo", 1);
            paging.put("count", 20);

            JSONObject sortingOrder = new JSONObject();
            sortingOrder.put("field", "id");
            sortingOrder.put("value", "desc");

            jobj.put("searchObject", searchObject);
            jobj.put("paging", paging);
            jobj.put("sortingOrder", sortingOrder);


        } catch (JSONException e) {
            // If a put fails, jobj is left partly filled, and the request below is still sent with
            // whatever it holds.
            e.printStackTrace();
        }

        String URL = "https://api.aeps.example/megatron/aadhaarpaysearch";
        // JsonObjectRequest sends jobj as the JSON body and delivers the parsed reply to the
        // listener on the main thread.
        JsonObjectRequest jreq = new JsonObjectRequest(Request.Method.POST, URL,jobj ,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only 200 counts as success. A 201 reply with a valid body, for
                            // example, falls to the else branch, which logs the code and shows the
                            // generic toast.
                            if(getStatusCode(AadharPayHistoryActivity.this) ==200) {
                                if (response.has("result")) {
                                    JSONObject result = response.getJSONObject("result");

                                    // Any status other than FAILURE, compared ignoring case, is
                                    // treated as success. A result without a status key makes
                                    // getString throw, and the catch below shows the empty state.
                                    if (!"FAILURE".equalsIgnoreCase(result.getString("status"))) {
                                        if (result.has("payload")) {
                                            JSONObject payload = result.getJSONObject("payload");

                                            if (payload.has("searchObjectList")) {
                                                final JSONArray searchObjectList = payload.getJSONArray("searchObjectList");

                                                if (searchObjectList.length() > 0) {
                                                    for (int i = 0; i < searchObjectList.length(); i++) {
                                                        JSONObject objects = searchObjectList.getJSONObject(i);

                                                        // A missing key becomes "". consumerNo is stored as
                                                        // the reference number and subCategoryName as the
                                                        // action. Every model also receives the whole result
                                                        // array.
                                                        String orderId = objects.has("orderId") ? objects.getString("orderId") : "";
                                                        String orderAmount = objects.has("orderAmount") ? objects.getString("orderAmount"):"";
                                                        String refrenceNumber = objects.has("consumerNo") ? objects.getString("consumerNo") : "";
                                                        String transaction_status = objects.has("orderStatus") ? objects.getString("orderStatus") : "";
                                                        String action = objects.has("subCategoryName") ? objects.getString("subCategoryName") : "";
                                                        String date_time = objects.has("updatedDate") ? objects.getString("updatedDate") : "";

                                                        // Because the list was cleared first, inserting at
                                                        // index i appends, so row i always holds array
                                                        // element i.
                                                        list.add(i, new AadharPayModel(orderId,orderAmount, transaction_status, action, date_time,refrenceNumber,searchObjectList));

                                                        // The touch listener is swapped on every pass of the
                                                        // loop. After the loop exactly one listener remains
                                                        // attached: the one built on the last pass.
                                                        if (rowTouchListener != null) mRecyclerView.removeOnItemTouchListener(rowTouchListener);
                                                        mRecyclerView.addOnItemTouchListener(rowTouchListener = new RecyclerTouchListener(AadharPayHistoryActivity.this, mRecyclerView, new RecyclerTouchListener.OnItemClickListener() {
                                                            @Override
                                                            public void onItemClick(View view, int position) {
                                                                // position is the row index. getJsonArrays returns
                                                                // the full result array shared by every model, so
                                                                // getJSONObject(position) picks the tapped record.
                                                                // For example, tapping the third row gives position
                                                                // 2 and array element 2.
                                                                AadharPayModel model = list.get(position);
                                                                Intent intent = new Intent(AadharPayHistoryActivity.this, AadharPayTransactionRecieptActivity.class);

                                                                try {
                                                                    intent.putExtra("response", model.getJsonArrays().getJSONObject(position).toString());
                                                                    CommonMethod.showLog(model.getJsonArrays().toString());
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                    // If the lookup throws, the receipt screen receives
                                                                    // the literal text "null" instead of a JSON object.
                                                                    intent.putExtra("response", "null");
                                                                }
                                                                startActivity(intent);
                                                            }

                                                            @Override
                                                            public void onLongItemClick(View view, int position) {

                                                            }
                                                        }));
                                                    }
                                                    // Setting the adapter only after the list is filled
                                                    // is what makes the rows appear on the first
                                                    // successful load.
                                                    mRecyclerView.setAdapter(adapter);
                                                    CommonMethod.hideProgressDialog();
                                                } else {
                                                    CommonMethod.hideProgressDialog();
                                                    // An empty array, a missing key or a FAILURE status
                                                    // all end silently with the empty view. Only a reply
                                                    // without result also shows a toast.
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
                                    CommonMethod.showToast(AadharPayHistoryActivity.this, "Something is getting wrong. Please try again later.");
                                }

                            }
                            else
                            {
                                CommonMethod.hideProgressDialog();
                                tvNoData.setVisibility(View.VISIBLE);
                                CommonMethod.showLog("Status Code error"+String.valueOf(getStatusCode(AadharPayHistoryActivity.this)));
                                CommonMethod.showToast(AadharPayHistoryActivity.this, "Something is getting wrong. Please try again later.");
                            }

                        } catch (JSONException e) {
                            // A malformed reply lands here. It shows the empty view with no toast,
                            // and any rows added before the failure stay in the list.
                            tvNoData.setVisibility(View.VISIBLE);
                            CommonMethod.hideProgressDialog();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs for transport failures and for non-2xx replies. The empty view and progress
                // dismissal happen before the message is chosen.
                tvNoData.setVisibility(View.VISIBLE);
                CommonMethod.hideProgressDialog();
                String tempMessage = "";
                // A null networkResponse means no HTTP reply arrived. Timeout and no-connection
                // errors get a toast; any other type is only logged as Unknown error. The exact
                // class comparison means subclasses of these two errors also fall to Unknown
                // error.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        tempMessage = "Request timeout";
                        CommonMethod.showToast(AadharPayHistoryActivity.this,tempMessage);
                    }else if (error.getClass().equals(NoConnectionError.class)){
                        tempMessage = "Failed to connect server";
                        CommonMethod.showToast(AadharPayHistoryActivity.this,tempMessage);
                    }else {
                        tempMessage = "Unknown error";
                    }
                } else {
                    // The body is decoded with the platform default charset, and getErrorData is
                    // asked for its message field.
                    String result = new String(error.networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    // 404 shows fixed text. 401, 400, 500 and 502 put the server message before a
                    // fixed suffix. For example, a 401 with message "Session ended" shows "Session
                    // ended Unauthorized access". Any other code is logged only, with no toast.
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            tempMessage = "Resource not found";
                            CommonMethod.showToast(AadharPayHistoryActivity.this,tempMessage);
                            break;
                        case 401:
                            tempMessage = message+" Unauthorized access";
                            CommonMethod.showToast(AadharPayHistoryActivity.this,tempMessage);
                            break;
                        case 400:
                            tempMessage = message+" Check your inputs";
                            CommonMethod.showToast(AadharPayHistoryActivity.this,tempMessage);
                            break;
                        case 500:
                            tempMessage = message+" Something is getting wrong";
                            CommonMethod.showToast(AadharPayHistoryActivity.this,tempMessage);
                            break;
                        case 502:
                            tempMessage = message+" Failed to connect server";
                            CommonMethod.showToast(AadharPayHistoryActivity.this,tempMessage);
                            break;
                        default:
                            tempMessage = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + tempMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Sends the stored auth token, with "" as fallback, plus the owner id and type
                // again as headers, in addition to the body's searchObject.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(AadharPayHistoryActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs on a Volley worker thread before the listener. The listener receives only
                // the parsed body, so storing the code here is the only way onResponse can check
                // it.
                setStatusCode(AadharPayHistoryActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // Each attempt may wait 200000 ms (200 s). With Volley's default of one retry and a
        // backoff multiplier of 1, the retry's timeout grows to 200000 + 200000 × 1 = 400000 ms.
        jreq.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the shared Appcontroller request queue, which runs the request off the main
        // thread.
        Appcontroller.getInstance().addToRequestQueue(jreq);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        // Returning true makes the inflated filter and reset items show in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.filter:
                // Builds a new dialog and inflates a new view on every open, so earlier field
                // values are not carried over, except strStatus, which lives on the activity.
                dialog = new Dialog(AadharPayHistoryActivity.this);
                // requestFeature must run before setContentView; Android throws if a window
                // feature is requested after content is added.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.getWindow().setGravity(Gravity.CENTER);
                View view = LayoutInflater.from(AadharPayHistoryActivity.this).inflate(R.layout.custom_dialog_box, null);
                dialog.setContentView(view);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                dialog.show();
                LinearLayout llStatus =(LinearLayout)view.findViewById(R.id.ll_status);
                LinearLayout llRefrenceNumber =(LinearLayout)view.findViewById(R.id.ll_refernce_number);
                LinearLayout llConsumberNumber =(LinearLayout)view.findViewById(R.id.ll_consumer_number);

                // The dialog layout is shared. This screen shows the status, consumer number and
                // order id sections and hides the reference number section.
                llStatus.setVisibility(View.VISIBLE);
                llRefrenceNumber.setVisibility(View.GONE);
                llConsumberNumber.setVisibility(View.VISIBLE);
                LinearLayout llOrderId =(LinearLayout)view.findViewById(R.id.ll_order_id);
                llOrderId.setVisibility(View.VISIBLE);

                spnStatus =(Spinner)view.findViewById(R.id.spn_status);
                spnStatus.setOnItemSelectedListener(this);
                etConsumerNo =(EditText) view.findViewById(R.id.et_consumer_no);
                etOrderId =(EditText) view.findViewById(R.id.et_order_id);
                // Looked up even though its section is hidden, because the reset and search
                // branches of onClick clear it.
                et_search_refId = (EditText) view.findViewById(R.id.et_search_refId);
                et_search_start_date = (EditText) view.findViewById(R.id.et_search_start_date);
                et_search_end_date = (EditText) view.findViewById(R.id.et_search_end_date);
                btn_reset = (Button) view.findViewById(R.id.btn_reset);
                btn_search = (Button) view.findViewById(R.id.btn_search);
                tv_error = (TextView) view.findViewById(R.id.tv_error);
                iv_cancel = (ImageView)view.findViewById(R.id.iv_cancel);

                // The end date stays disabled until a start date is picked; the start picker's
                // callback enables it.
                et_search_end_date.setEnabled(false);

                btn_reset.setOnClickListener(this);
                btn_search.setOnClickListener(this);
                et_search_start_date.setOnClickListener(this);
                et_search_end_date.setOnClickListener(this);
                iv_cancel.setOnClickListener(this);
                break;

            case R.id.reset:
                // Reloads the default 20 newest records without touching any filter state.
                if (CommonMethod.isOnline(AadharPayHistoryActivity.this)) {
                    getAadharHistory();
                } else {
                    CommonMethod.showToast(AadharPayHistoryActivity.this,"No Internet Connection!");
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    // Search Aadhar Pay History with the filter values
    private void getAepsHistorySearch() {
        // Same flow and response handling as getAadharHistory, but it adds every filled-in filter
        // to searchObject and asks for up to 10,000,000 records in one page. Row taps read the
        // captured searchObjectList directly instead of going through the model.
        tvNoData.setVisibility(View.GONE);
        list.clear();
        adapter.notifyDataSetChanged();
        CommonMethod.showProgressDialog(AadharPayHistoryActivity.this);

        JSONObject jobj = new JSONObject();

        try {
            JSONObject searchObject = new JSONObject();
            searchObject.put("ownerId", CommonMethod.getPrefsData(AadharPayHistoryActivity.this,"identificationId","null"));
            searchObject.put("ownerType", CommonMethod.getPrefsData(AadharPayHistoryActivity.this,"ownerType","null"));
            // Empty fields are left out so the server does not filter on them. Text is sent as
            // typed, without trimming.
            if(!etConsumerNo.getText().toString().equals("")) {
                searchObject.put("consumerNo", etConsumerNo.getText().toString());
            }


            // The spinner text decides whether a status is sent, but the value comes from
            // strStatus, which onItemSelected set from the same spinner.
            if(!spnStatus.getSelectedItem().toString().equals("Select")) {
                searchObject.put("orderStatus", strStatus);
            }
            if(!etOrderId.getText().toString().equals("")) {
                searchObject.put("orderId", etOrderId.getText().toString());
            }


            // The range is sent only when both dates are filled. A start date alone is dropped
            // from the request.
            if (!et_search_start_date.getText().toString().equals("")
                    && !et_search_end_date.getText().toString().equals("")) {
                searchObject.put("startDate", et_search_start_date.getText().toString());
                searchObject.put("endDate", et_search_end_date.getText().toString());
            }

            JSONObject paging = new JSONObject();
            paging.put("pageNo", 1);
            // A count of 10,000,000 on page 1 asks for the whole matching set in one response, all
            // of which goes into the list.
            paging.put("count", 10000000);

            JSONObject sortingOrder = new JSONObject();
            sortingOrder.put("field", "id");
            sortingOrder.put("value", "desc");

            jobj.put("searchObject", searchObject);
            jobj.put("paging", paging);
            jobj.put("sortingOrder", sortingOrder);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String URL = "https://api.aeps.example/megatron/aadhaarpaysearch";
        JsonObjectRequest jreq = new JsonObjectRequest(Request.Method.POST, URL, jobj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if(getStatusCode(AadharPayHistoryActivity.this) ==200) {
                                if (response.has("result")) {
                                    JSONObject result = response.getJSONObject("result");

                                    if (!"FAILURE".equalsIgnoreCase(result.getString("status"))) {
                                        if (result.has("payload")) {
                                            JSONObject payload = result.getJSONObject("payload");

                                            if (payload.has("searchObjectList")) {
                                                final JSONArray searchObjectList = payload.getJSONArray("searchObjectList");

                                                if (searchObjectList.length() > 0) {
                                                    for (int i = 0; i < searchObjectList.length(); i++) {
                                                        JSONObject objects = searchObjectList.getJSONObject(i);
                                                        String orderId = objects.has("orderId") ? objects.getString("orderId") : "";
                                                        String orderAmount = objects.has("orderAmount") ? objects.getString("orderAmount"):"";
                                                        String refrenceNumber = objects.has("consumerNo") ? objects.getString("consumerNo") : "";
                                                        String transaction_status = objects.has("orderStatus") ? objects.getString("orderStatus") : "";
                                                        String action = objects.has("subCategoryName") ? objects.getString("subCategoryName") : "";
                                                        String date_time = objects.has("updatedDate") ? objects.getString("updatedDate") : "";

                                                        list.add(i, new AadharPayModel(orderId,orderAmount, transaction_status, action, date_time,refrenceNumber,searchObjectList));

                                                        // As in getAadharHistory, only the listener built on
                                                        // the last loop pass stays attached.
                                                        if (rowTouchListener != null) mRecyclerView.removeOnItemTouchListener(rowTouchListener);
                                                        mRecyclerView.addOnItemTouchListener(rowTouchListener = new RecyclerTouchListener(AadharPayHistoryActivity.this, mRecyclerView, new RecyclerTouchListener.OnItemClickListener() {
                                                            @Override
                                                            public void onItemClick(View view, int position) {
                                                                Intent intent = new Intent(AadharPayHistoryActivity.this, AadharPayTransactionRecieptActivity.class);

                                                                try {
                                                                    // The array is the final local captured by this
                                                                    // listener. Rows were added in array order, so
                                                                    // position selects the tapped record.
                                                                    intent.putExtra("response", searchObjectList.getJSONObject(position).toString());
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                    intent.putExtra("response", "null");
                                                                }
                                                                startActivity(intent);
                                                            }

                                                            @Override
                                                            public void onLongItemClick(View view, int position) {

                                                            }
                                                        }));
                                                    }
                                                    // The adapter is attached here as well, in case the
                                                    // first successful load on this screen is a search.
                                                    mRecyclerView.setAdapter(adapter);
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
                                    CommonMethod.showToast(AadharPayHistoryActivity.this, "Something is getting wrong. Please try again later.");
                                }

                            }
                            else
                            {
                                CommonMethod.hideProgressDialog();
                                tvNoData.setVisibility(View.VISIBLE);
                                CommonMethod.showLog("Status Code error"+String.valueOf(getStatusCode(AadharPayHistoryActivity.this)));
                                CommonMethod.showToast(AadharPayHistoryActivity.this, "Something is getting wrong. Please try again later.");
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
                tvNoData.setVisibility(View.VISIBLE);
                CommonMethod.hideProgressDialog();
                String tempMessage = "";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        tempMessage = "Request timeout";
                        CommonMethod.showToast(AadharPayHistoryActivity.this,tempMessage);
                    }else if (error.getClass().equals(NoConnectionError.class)){
                        tempMessage = "Failed to connect server";
                        CommonMethod.showToast(AadharPayHistoryActivity.this,tempMessage);
                    }else {
                        tempMessage = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            tempMessage = "Resource not found";
                            CommonMethod.showToast(AadharPayHistoryActivity.this,tempMessage);
                            break;
                        case 401:
                            tempMessage = message+" Unauthorized access";
                            CommonMethod.showToast(AadharPayHistoryActivity.this,tempMessage);
                            break;
                        case 400:
                            tempMessage = message+" Check your inputs";
                            CommonMethod.showToast(AadharPayHistoryActivity.this,tempMessage);
                            break;
                        case 500:
                            tempMessage = message+" Something is getting wrong";
                            CommonMethod.showToast(AadharPayHistoryActivity.this,tempMessage);
                            break;
                        case 502:
                            tempMessage = message+" Failed to connect server";
                            CommonMethod.showToast(AadharPayHistoryActivity.this,tempMessage);
                            break;
                        default:
                            tempMessage = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + tempMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(AadharPayHistoryActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));

                return params;
            }
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(AadharPayHistoryActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        jreq.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jreq);
    }

    @Override
    public void onClick(View v) {
        // Dispatches toolbar and dialog clicks by view id. The dialog cases assume the filter
        // dialog has been opened, since dialog and its fields are set only there.
        switch (v.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;
            case R.id.iv_cancel:
                dialog.dismiss();
                break;

            case R.id.btn_reset:
                // Starts the default reload, then clears the reference and date fields and closes
                // the dialog. Consumer number, order id and the spinner keep their values until
                // the dialog is rebuilt.
                if (CommonMethod.isOnline(AadharPayHistoryActivity.this)) {
                    getAadharHistory();
                } else {
                    CommonMethod.showToast(AadharPayHistoryActivity.this,"No Internet Connection!");
                }
                et_search_refId.setText("");
                et_search_start_date.setText("");
                et_search_end_date.setText("");
                dialog.dismiss();
                break;

            case R.id.btn_search:
                if (CommonMethod.isOnline(AadharPayHistoryActivity.this)) {
                    // getAepsHistorySearch builds its request body synchronously, so clearing the
                    // fields below does not change the request already queued.
                    getAepsHistorySearch();
                } else {
                    CommonMethod.showToast(AadharPayHistoryActivity.this,"No Internet Connection!");
                }
                et_search_refId.setText("");
                // Resetting the spinner to 0 fires onItemSelected with position 0, which leaves
                // strStatus unchanged.
                spnStatus.setSelection(0);
                et_search_start_date.setText("");
                et_search_end_date.setText("");
                dialog.dismiss();
                break;

            case R.id.et_search_start_date:
                // Opens a picker at today with today as its upper bound. A pick writes the start
                // text, clears any end date and enables the end field, so the end date is always
                // chosen after the start.
                et_search_start_date.requestFocus();
                final Calendar calendars = Calendar.getInstance();
                int yearss = calendars.get(Calendar.YEAR);
                int monthss = calendars.get(Calendar.MONTH);
                int daysss = calendars.get(Calendar.DAY_OF_MONTH);

                final DatePickerDialog picker = new DatePickerDialog(AadharPayHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are 0-based, hence the +1. Parts are joined without
                        // padding, so month index 0 and day 7 give a month part of 1 and a day
                        // part of 7.
                        String birthDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                        et_search_start_date.setText(birthDate);
                        et_search_end_date.setText("");
                        et_search_end_date.setEnabled(true);
                    }
                }, yearss, monthss, daysss);
                picker.getDatePicker().setMaxDate(new Date().getTime());
                picker.show();
                // Logs the field as it is when the picker opens; the user's pick arrives later in
                // onDateSet.
                CommonMethod.showLog("date" + et_search_start_date.getText().toString());
                break;

            case R.id.et_search_end_date:
                // Opens a picker whose range runs from the start date to now. If the start text
                // cannot be parsed, for example when it is empty, the ParseException skips both
                // bounds, including the upper one.
                et_search_end_date.requestFocus();

                Calendar cal = Calendar.getInstance();
                int years = cal.get(Calendar.YEAR);
                int months = cal.get(Calendar.MONTH);
                int days = cal.get(Calendar.DAY_OF_MONTH);

                final DatePickerDialog pickers = new DatePickerDialog(
                        AadharPayHistoryActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                et_search_end_date.setText(date);

                            }
                        }, years, months, days);
                try {
                    // The parsed value is midnight at the start of the start day, so that day
                    // itself can still be picked as the end.
                    Date mDate = dateFormat.parse(et_search_start_date.getText().toString());
                    long timeInMilliseconds = mDate.getTime();
                    pickers.getDatePicker().setMinDate(timeInMilliseconds);
                    pickers.getDatePicker().setMaxDate(new Date().getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                pickers.show();
                break;

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Only the status spinner at a position above 0 updates strStatus. This matches the Select
        // check in getAepsHistorySearch, which decides whether the value is sent.
        int spnid = adapterView.getSelectedItemPosition();
        if(adapterView.getId()==R.id.spn_status && spnid>0){
            strStatus = adapterView.getSelectedItem().toString();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * These static accessors take an instance and expose its private state. getStatusCode and
     * setStatusCode are how the response callbacks and parseNetworkResponse share statusCode.
     */
    public static int getStatusCode(AadharPayHistoryActivity context) {
        return context.statusCode;
    }

    /**
     * Stores the code on the given instance and returns the same value.
     */
    public static int setStatusCode(AadharPayHistoryActivity context, int statusCode) {
        context.statusCode = statusCode;
        return statusCode;
    }

    /**
     * Returns the live backing list as a raw ArrayList, so changes made through it appear in the
     * adapter's rows.
     */
    public static ArrayList getList(AadharPayHistoryActivity context) {
        return context.list;
    }

    /**
     * Returns the instance's RecyclerView, which is null until getView has run.
     */
    public static RecyclerView getRecyclerView(AadharPayHistoryActivity context) {
        return context.mRecyclerView;
    }

    public static AadharPayHistoryAdapter getAdapter(AadharPayHistoryActivity context) {
        return context.adapter;
    }

    /**
     * Returns the empty-state layout, which is set in getView.
     */
    public static LinearLayout getNoDataLayout(AadharPayHistoryActivity context) {
        return context.tvNoData;
    }

    /**
     * Returns the start date field from the current filter dialog, or null before the dialog is
     * first opened.
     */
    public static EditText getEtSearchStartDate(AadharPayHistoryActivity context) {
        return context.et_search_start_date;
    }

    /**
     * Returns the end date field from the current filter dialog, or null before the dialog is
     * first opened.
     */
    public static EditText getEtSearchEndDate(AadharPayHistoryActivity context) {
        return context.et_search_end_date;
    }



}
