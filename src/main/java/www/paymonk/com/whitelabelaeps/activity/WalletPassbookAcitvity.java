/*
 * Shows the stored owner's wallet passbook as a scrolling list, and lets the user filter it
 * through a dialog. At startup, and from either reset action, walletPassbook posts a search for
 * SUCCESS entries with no other filter. The dialog's search button calls walletPassbookSearch,
 * which sends the spinner status and, when both are filled, the two dates from the dialog fields.
 * Both requests read the owner and token from stored preferences and record the HTTP code in
 * statuscode from parseNetworkResponse. They then refill walletPassbookModels and bind a new
 * adapter in onResponse, and tapping a row opens WalletPassbookReciptActivity with that row's raw
 * JSON.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import androidx.annotation.Nullable;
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

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.adapter.WalletPassbookAdapter;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.constant.RecyclerTouchListener;
import www.paymonk.com.whitelabelaeps.model.WalletPassbookModel;

/**
 * Acts as its own click listener for the toolbar back icon and every filter dialog control, and as
 * the status spinner's selection listener.
 */
public class WalletPassbookAcitvity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    private Spinner spnStatus;
    private Button btn_reset, btn_search;
    /**
     * Dialog controls are rebound each time the filter dialog is built in onOptionsItemSelected,
     * and stay null until that first happens.
     */
    private EditText et_search_refId;
    private EditText et_search_start_date;
    private EditText et_search_end_date;
    private TextView tv_error;
    private ImageView iv_cancel;
    private Toolbar mToolbar;
    /**
     * HTTP status of the latest reply. Volley writes it in parseNetworkResponse before it delivers
     * onResponse, which checks it for 200. Both request methods share this one field.
     */
    private int statuscode;
    private RecyclerView mRecyclerView;
    private WalletPassbookAdapter adapter;
    /**
     * The row tap listener that is attached right now. It is kept so the next load can remove it
     * before adding its own.
     */
    private RecyclerView.OnItemTouchListener rowTouchListener;
    /**
     * Backing list shared with the adapter. It is cleared at the start of each load and refilled
     * from the response.
     */
    private ArrayList<WalletPassbookModel> walletPassbookModels;
    private LinearLayout ll_no_data;
    /**
     * Assigned only when the filter menu item is tapped, so the btn_reset, btn_search and
     * iv_cancel cases in onClick rely on it having been built.
     */
    private Dialog dialog;
    /**
     * Parses the start field when the end picker opens. The fields are separated by dashes, so the
     * unpadded month and day that the pickers write still parse.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Status sent by walletPassbookSearch. It is set from the spinner in onItemSelected, where
     * position 0 maps to an empty string.
     */
    private String strStatus = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_passbook_activity);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView toolbartitle = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        toolbartitle.setText("Wallet Passbook Receipts");
        toolbartitle.setVisibility(View.VISIBLE);
        getview();
    }

    /**
     * Binds the list to an empty adapter first, so the clear and notify calls at the start of each
     * load always have an adapter. It then loads page 1 if online; otherwise it shows the no-data
     * view and the connection prompt.
     */
    private void getview() {
        ll_no_data = findViewById(R.id.ll_no_data);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        walletPassbookModels = new ArrayList<>();
        adapter = new WalletPassbookAdapter(this, walletPassbookModels);
        mRecyclerView.setAdapter(adapter);
        if (CommonMethod.isOnline(this)) {
            ll_no_data.setVisibility(View.GONE);
            walletPassbook(1);
        } else {
            CommonMethod.InternetSetting(this, mRecyclerView);
            ll_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads every SUCCESS entry for the stored owner, with no date or status filter. Every call
     * site passes 1 as pageNo.
     */
    private void walletPassbook(int pageNo) {
        // Empties the list and notifies the adapter before sending, so the old rows vanish while
        // the request is in flight.
        walletPassbookModels.clear();
        adapter.notifyDataSetChanged();
        ll_no_data.setVisibility(View.GONE);
        CommonMethod.showProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObjectSearch = new JSONObject();
            // Owner id and type come from preferences, with defaults "0" and "RETAILER". The same
            // values are sent again as headers in getHeaders.
            jsonObjectSearch.put("ownerId", CommonMethod.getPrefsData(WalletPassbookAcitvity.this, "identificationId", "0"));
            jsonObjectSearch.put("ownerType", CommonMethod.getPrefsData(WalletPassbookAcitvity.this, "ownerType", "RETAILER"));
            jsonObjectSearch.put("status", "SUCCESS");
            JSONObject jsonObjectPaging = new JSONObject();
            jsonObjectPaging.put("pageNo", pageNo);
            // Paging asks for page pageNo with a count of 10000000, and the sort object orders by
            // id descending.
            jsonObjectPaging.put("count", 10000000);
            JSONObject jsonObjectSort = new JSONObject();
            jsonObjectSort.put("field", "id");
            jsonObjectSort.put("value", "desc");
            jsonObject.put("searchObject", jsonObjectSearch);
            jsonObject.put("paging", jsonObjectPaging);
            jsonObject.put("sortingOrder", jsonObjectSort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/megatron/walletpassbook/search",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Volley runs parseNetworkResponse before this listener, so statuscode holds
                    // this reply's code. A 2xx code other than 200 takes the else branch and shows
                    // a toast instead of rows.
                    if (statuscode == 200) {
                        // getJSONObject and getString throw when "result" or its "status" is
                        // absent. That lands in the catch below, which only hides the progress
                        // dialog and leaves the list empty.
                        JSONObject resultobject = response.getJSONObject("result");
                        if ("SUCCESS".equals(resultobject.getString("status"))) {
                            if (resultobject.has("response")) {
                                JSONObject jsonObject = resultobject.getJSONObject("response");
                                // An empty response object means no rows. A non-empty one without
                                // searchObjectList throws and ends in the catch.
                                if (jsonObject.length() > 0) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("searchObjectList");
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObjectST = jsonArray.getJSONObject(i);
                                            // Missing string fields become "--" and missing
                                            // commission amounts become 0, so the model always
                                            // gets a value. The type is taken from txnFlow here,
                                            // while walletPassbookSearch reads txnType.
                                            String txnamount = jsonObjectST.has("txnAmount") ? jsonObjectST.getString("txnAmount") : "--";
                                            String tdsamount = jsonObjectST.has("tdsAmount") ? jsonObjectST.getString("tdsAmount") : "--";
                                            String id = jsonObjectST.has("id") ? jsonObjectST.getString("id") : "--";
                                            String status = jsonObjectST.has("status") ? jsonObjectST.getString("status") : "--";
                                            String savingDate = jsonObjectST.has("txnDate") ? jsonObjectST.getString("txnDate") : "--";
                                            String txntype = jsonObjectST.has("txnFlow") ? jsonObjectST.getString("txnFlow") : "--";
                                            String orderid = jsonObjectST.has("orderId") ? jsonObjectST.getString("orderId") : "--";
                                            double comamount = jsonObjectST.has("commissionAmount") ? jsonObjectST.getDouble("commissionAmount") : 0;
                                            double comgstamount = jsonObjectST.has("commissionGstAmount") ? jsonObjectST.getDouble("commissionGstAmount") : 0;
                                            // The list was cleared above, so index i always equals
                                            // the list size and each add appends in response
                                            // order. Every model is given the whole jsonArray, not
                                            // only its own row.
                                            walletPassbookModels.add(i, new WalletPassbookModel(txnamount, id, status,
                                                    txntype, orderid, savingDate, comamount, comgstamount, jsonArray, tdsamount));
                                            // Removing the previous listener before adding a new
                                            // one keeps one attached at a time. Each loop pass
                                            // replaces it, so the one made on the last pass
                                            // handles taps.
                                            if (rowTouchListener != null) mRecyclerView.removeOnItemTouchListener(rowTouchListener);
                                            mRecyclerView.addOnItemTouchListener(rowTouchListener = new RecyclerTouchListener(WalletPassbookAcitvity.this,
                                                    mRecyclerView, new RecyclerTouchListener.OnItemClickListener() {
                                                @Override
                                                public void onLongItemClick(View view, int position) {
                                                }

                                                @Override
                                                public void onItemClick(View view, int position) {
                                                    // position is the adapter row. Rows were appended in
                                                    // array order, so the same index picks that row's
                                                    // object out of the full array the model holds;
                                                    // tapping row 2 sends jsonArray.getJSONObject(2) as
                                                    // a string.
                                                    WalletPassbookModel currentDatabaseDetailObject =
                                                            walletPassbookModels.get(position);
                                                    Intent intent = new Intent(WalletPassbookAcitvity.this, WalletPassbookReciptActivity.class);
                                                    try {
                                                        intent.putExtra("response", currentDatabaseDetailObject.getJsonArray().getJSONObject(position).toString());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        // The receipt screen still opens on failure, with
                                                        // the literal text "null" as its extra.
                                                        intent.putExtra("response", "null");
                                                    }
                                                    startActivity(intent);
                                                }
                                            }));
                                        }
                                        // A new adapter over the same list replaces the one bound
                                        // in getview. The return skips the shared
                                        // hideProgressDialog call below, because this path has
                                        // already hidden the dialog.
                                        adapter = new WalletPassbookAdapter(WalletPassbookAcitvity.this, walletPassbookModels);
                                        mRecyclerView.setAdapter(adapter);
                                        CommonMethod.hideProgressDialog();
                                        adapter.notifyDataSetChanged();
                                        return;
                                    } else {
                                        // Each empty or non-SUCCESS branch in this chain shows the
                                        // no-data view and falls through to the single
                                        // hideProgressDialog call after it.
                                        ll_no_data.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    ll_no_data.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ll_no_data.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ll_no_data.setVisibility(View.VISIBLE);
                        }
                        CommonMethod.hideProgressDialog();
                    } else {
                        // Reached for any 2xx reply other than 200. Only a log and a toast are
                        // shown, and the list stays empty from the clear before sending.
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showLog("Status Code error" + String.valueOf(statuscode));
                        CommonMethod.showToast(WalletPassbookAcitvity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure hides the progress dialog and shows the no-data view, since the
                // list was cleared before sending.
                CommonMethod.hideProgressDialog();
                ll_no_data.setVisibility(View.VISIBLE);
                String errorMsg = "";
                NetworkResponse response = error.networkResponse;
                // A null networkResponse means no HTTP reply arrived. The class checks match the
                // exact type, so a subclass of either error falls to "Unknown error", which is
                // logged but not shown as a toast.
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(WalletPassbookAcitvity.this, errorMsg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(WalletPassbookAcitvity.this, errorMsg);
                    } else {
                        errorMsg = "Unknown error";
                    }
                } else {
                    // The body is decoded with the platform's default charset, and getErrorData is
                    // asked for its "message" field.
                    String result = new String(response.data);
                    String message = CommonMethod.getErrorData("message", result);
                    errorMsg = message;
                    // 404 replaces the server message outright, while 401, 400, 500 and 502 append
                    // a hint to it and show a toast. Any other code, such as 403, shows no toast
                    // and only logs "Unknown error".
                    switch (response.statusCode) {
                        case 404:
                            errorMsg = "Resource not found";
                            CommonMethod.showToast(WalletPassbookAcitvity.this, errorMsg);
                            break;
                        case 401:
                            errorMsg = message + " Unauthorized access";
                            CommonMethod.showToast(WalletPassbookAcitvity.this, errorMsg);
                            break;
                        case 400:
                            errorMsg = message + " Check your inputs";
                            CommonMethod.showToast(WalletPassbookAcitvity.this, errorMsg);
                            break;
                        case 500:
                            errorMsg = message + " Something is getting wrong";
                            CommonMethod.showToast(WalletPassbookAcitvity.this, errorMsg);
                            break;
                        case 502:
                            errorMsg = message + " Failed to connect server";
                            CommonMethod.showToast(WalletPassbookAcitvity.this, errorMsg);
                            break;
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
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(WalletPassbookAcitvity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Records the code before the default parsing so that onResponse can check it.
                // Volley calls this only for replies it treats as successful; error codes reach
                // the error listener through VolleyError.networkResponse instead.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Each attempt may take up to 200000 ms, that is 200 s, with Volley's default retry count
        // and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding our request to the queue
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Sends the same request as walletPassbook, but the filter comes from the dialog: status from
     * strStatus, and dates from the two date fields. It reads those fields while building the
     * body, so the dialog must already be built and still hold the user's input.
     */
    private void walletPassbookSearch(int pageNo) {
        walletPassbookModels.clear();
        ll_no_data.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        CommonMethod.showProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObjectSearch = new JSONObject();
            jsonObjectSearch.put("ownerId", CommonMethod.getPrefsData(WalletPassbookAcitvity.this, "identificationId", "0"));
            jsonObjectSearch.put("ownerType", CommonMethod.getPrefsData(WalletPassbookAcitvity.this, "ownerType", "RETAILER"));
            // strStatus is "" unless a spinner entry other than position 0 is picked. Each new
            // dialog's spinner starts at position 0, which clears it.
            jsonObjectSearch.put("status", strStatus);
            // Dates are sent only as a pair, so a start date on its own is ignored. The text goes
            // out exactly as the picker wrote it, without zero padding.
            if (!et_search_start_date.getText().toString().equals("") &&
                    !et_search_end_date.getText().toString().equals("")) {
                jsonObjectSearch.put("startDate", et_search_start_date.getText().toString());
                jsonObjectSearch.put("endDate", et_search_end_date.getText().toString());
            }
            JSONObject jsonObjectPaging = new JSONObject();
            jsonObjectPaging.put("pageNo", pageNo);
            jsonObjectPaging.put("count", 10000000);
            JSONObject jsonObjectSort = new JSONObject();
            jsonObjectSort.put("field", "id");
            jsonObjectSort.put("value", "desc");
            jsonObject.put("searchObject", jsonObjectSearch);
            jsonObject.put("paging", jsonObjectPaging);
            jsonObject.put("sortingOrder", jsonObjectSort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/megatron/walletpassbook/search",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (statuscode == 200) {
                        JSONObject resultobject = response.getJSONObject("result");
                        if ("SUCCESS".equals(resultobject.getString("status"))) {
                            if (resultobject.has("response")) {
                                JSONObject jsonObject = resultobject.getJSONObject("response");
                                if (jsonObject.length() > 0) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("searchObjectList");
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObjectST = jsonArray.getJSONObject(i);
                                            String txnamount = jsonObjectST.has("txnAmount") ? jsonObjectST.getString("txnAmount") : "--";
                                            String tdsamount = jsonObjectST.has("tdsAmount") ? jsonObjectST.getString("tdsAmount") : "--";
                                            String id = jsonObjectST.has("id") ? jsonObjectST.getString("id") : "--";
                                            String status = jsonObjectST.has("status") ? jsonObjectST.getString("status") : "--";
                                            String savingDate = jsonObjectST.has("txnDate") ? jsonObjectST.getString("txnDate") : "--";
                                            // The type is read from txnType here, unlike txnFlow
                                            // in walletPassbook, so the two loads may show
                                            // different type text for the same entry.
                                            String txntype = jsonObjectST.has("txnType") ? jsonObjectST.getString("txnType") : "--";
                                            String orderid = jsonObjectST.has("orderId") ? jsonObjectST.getString("orderId") : "--";
                                            double comamount = jsonObjectST.has("commissionAmount") ? jsonObjectST.getDouble("commissionAmount") : 0;
                                            double comgstamount = jsonObjectST.has("commissionGstAmount") ? jsonObjectST.getDouble("commissionGstAmount") : 0;
                                            walletPassbookModels.add(i, new WalletPassbookModel(txnamount, id, status,
                                                    txntype, orderid, savingDate, comamount, comgstamount, jsonArray, tdsamount));
                                            if (rowTouchListener != null) mRecyclerView.removeOnItemTouchListener(rowTouchListener);
                                            mRecyclerView.addOnItemTouchListener(rowTouchListener = new RecyclerTouchListener(WalletPassbookAcitvity.this,
                                                    mRecyclerView, new RecyclerTouchListener.OnItemClickListener() {
                                                @Override
                                                public void onLongItemClick(View view, int position) {
                                                }

                                                @Override
                                                public void onItemClick(View view, int position) {
                                                    Intent intent = new Intent(WalletPassbookAcitvity.this, WalletPassbookReciptActivity.class);
                                                    try {
                                                        // Uses the jsonArray captured from this response
                                                        // directly, indexed by the tapped row.
                                                        intent.putExtra("response", jsonArray.getJSONObject(position).toString());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        intent.putExtra("response", "null");
                                                    }
                                                    startActivity(intent);
                                                }
                                            }));
                                        }
                                        adapter = new WalletPassbookAdapter(WalletPassbookAcitvity.this, walletPassbookModels);
                                        mRecyclerView.setAdapter(adapter);
                                        CommonMethod.hideProgressDialog();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // Unlike walletPassbook, each branch here hides the
                                        // progress dialog itself and notifies the adapter, so the
                                        // cleared list is redrawn as empty.
                                        ll_no_data.setVisibility(View.VISIBLE);
                                        CommonMethod.hideProgressDialog();
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    ll_no_data.setVisibility(View.VISIBLE);
                                    CommonMethod.hideProgressDialog();
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                ll_no_data.setVisibility(View.VISIBLE);
                                CommonMethod.hideProgressDialog();
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ll_no_data.setVisibility(View.VISIBLE);
                            CommonMethod.hideProgressDialog();
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showLog("Status Code error" + String.valueOf(statuscode));
                        CommonMethod.showToast(WalletPassbookAcitvity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same failure handling as walletPassbook: hide the progress dialog, show the
                // no-data view, and toast and log a message chosen from the error type or status
                // code.
                CommonMethod.hideProgressDialog();
                ll_no_data.setVisibility(View.VISIBLE);
                String errorMsg = "";
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(WalletPassbookAcitvity.this, errorMsg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(WalletPassbookAcitvity.this, errorMsg);
                    } else {
                        errorMsg = "Unknown error";
                    }
                } else {
                    String result = new String(response.data);
                    String message = CommonMethod.getErrorData("message", result);
                    errorMsg = message;
                    switch (response.statusCode) {
                        case 404:
                            errorMsg = "Resource not found";
                            CommonMethod.showToast(WalletPassbookAcitvity.this, errorMsg);
                            break;
                        case 401:
                            errorMsg = message + " Unauthorized access";
                            CommonMethod.showToast(WalletPassbookAcitvity.this, errorMsg);
                            break;
                        case 400:
                            errorMsg = message + " Check your inputs";
                            CommonMethod.showToast(WalletPassbookAcitvity.this, errorMsg);
                            break;
                        case 500:
                            errorMsg = message + " Something is getting wrong";
                            CommonMethod.showToast(WalletPassbookAcitvity.this, errorMsg);
                            break;
                        case 502:
                            errorMsg = message + " Failed to connect server";
                            CommonMethod.showToast(WalletPassbookAcitvity.this, errorMsg);
                            break;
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
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(WalletPassbookAcitvity.this, "token", ""));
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
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding our request to the queue
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;
            case R.id.btn_reset:
                // walletPassbook reads none of the dialog fields. The fields are cleared whether
                // or not the device is online, and the dialog is dismissed in both cases.
                if (CommonMethod.isOnline(WalletPassbookAcitvity.this)) {
                    walletPassbook(1);
                    et_search_refId.setText("");
                    et_search_start_date.setText("");
                    et_search_end_date.setText("");
                } else {
                    CommonMethod.showToast(this, "No Internet Connection!");
                    et_search_refId.setText("");
                    et_search_start_date.setText("");
                    et_search_end_date.setText("");
                }
                dialog.dismiss();
                break;
            case R.id.btn_search:
                // walletPassbookSearch reads the date fields while building its body, so the
                // fields must be cleared only after that call returns. Clearing them first would
                // send no dates.
                if (CommonMethod.isOnline(WalletPassbookAcitvity.this)) {
                    walletPassbookSearch(1);
                    et_search_refId.setText("");
                    et_search_start_date.setText("");
                    et_search_end_date.setText("");
                } else {
                    CommonMethod.showToast(this, "No Internet Connection!");
                    et_search_refId.setText("");
                    et_search_start_date.setText("");
                    et_search_end_date.setText("");
                }
                dialog.dismiss();
                break;
            case R.id.et_search_start_date:
                et_search_start_date.requestFocus();
                // Opens a picker on today's date with future dates blocked. Picking a start date
                // clears and enables the end field, so the end date is always chosen after the
                // start date it is bounded by.
                final Calendar startDateCalendar = Calendar.getInstance();
                int yearStart = startDateCalendar.get(Calendar.YEAR);
                int monthStart = startDateCalendar.get(Calendar.MONTH);
                int dayStart = startDateCalendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog mStartDatePicker = new DatePickerDialog(WalletPassbookAcitvity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        // The picker month is zero-based, hence the +1, and no padding is added.
                        // Month index 2 with day 5 gives text ending in "-3-5".
                        String mContractDate = String.valueOf(selectedyear) + "-" + String.valueOf(selectedmonth + 1) +
                                "-" + String.valueOf(selectedday);
                        getStartDateField(WalletPassbookAcitvity.this).setText(mContractDate);
                        getEndDateField(WalletPassbookAcitvity.this).setText("");
                        getEndDateField(WalletPassbookAcitvity.this).setEnabled(true);
                    }
                }, yearStart, monthStart, dayStart);
                mStartDatePicker.getDatePicker().setMaxDate(new Date().getTime());
                mStartDatePicker.show();
                // show() does not block, so this logs the field text from before the user picks.
                CommonMethod.showLog("date" + et_search_start_date.getText().toString());
                break;
            case R.id.et_search_end_date:
                et_search_end_date.requestFocus();
                final Calendar endDateCalendar = Calendar.getInstance();
                int yearEnd = endDateCalendar.get(Calendar.YEAR);
                int monthEnd = endDateCalendar.get(Calendar.MONTH);
                int dayEnd = endDateCalendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog mEndDatePicker = new DatePickerDialog(WalletPassbookAcitvity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        String mContractDate =
                                String.valueOf(selectedyear) + "-" + String.valueOf(selectedmonth + 1) +
                                        "-" + String.valueOf(selectedday);
                        getEndDateField(WalletPassbookAcitvity.this).setText(mContractDate);
                    }
                }, yearEnd, monthEnd, dayEnd);
                // Limits the end picker to between the start day and today. If the start field is
                // empty or unparsable, parse throws and the catch prints it; the picker then opens
                // with neither limit.
                try {
                    // The parsed start is midnight local time of that day, so the start day itself
                    // can still be picked as the end date.
                    long t1 = dateFormat.parse(et_search_start_date.getText().toString()).getTime();
                    mEndDatePicker.getDatePicker().setMinDate(t1);
                    mEndDatePicker.getDatePicker().setMaxDate(new Date().getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mEndDatePicker.show();
                break;
            case R.id.iv_cancel:
                // Closes the dialog without sending a request or clearing its fields; the next
                // dialog built will have fresh, empty fields anyway.
                dialog.dismiss();
                break;
        }
    }

    /**
     * These static helpers read or write private fields of the activity passed in, not of any
     * shared instance.
     */
    public static LinearLayout getNoDataLayout(WalletPassbookAcitvity contex) {
        return contex.ll_no_data;
    }

    public static ArrayList getWalletPassbookModels(WalletPassbookAcitvity contex) {
        return contex.walletPassbookModels;
    }

    public static RecyclerView getRecyclerView(WalletPassbookAcitvity contex) {
        return contex.mRecyclerView;
    }

    public static int getStatusCode(WalletPassbookAcitvity contex) {
        return contex.statuscode;
    }

    /**
     * Assigns the code and returns the value just assigned.
     */
    public static int setStatusCode(WalletPassbookAcitvity contex, int status) {
        return contex.statuscode = status;
    }

    public static WalletPassbookAdapter getAdapter(WalletPassbookAcitvity contex) {
        return contex.adapter;
    }

    public static WalletPassbookAdapter setAdapter2(WalletPassbookAcitvity contex, WalletPassbookAdapter walletPassbookAdapter) {
        return contex.adapter = walletPassbookAdapter;
    }

    public static EditText getEndDateField(WalletPassbookAcitvity contex) {
        return contex.et_search_end_date;
    }

    public static EditText getStartDateField(WalletPassbookAcitvity contex) {
        return contex.et_search_start_date;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.filter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.filter:
                // A fresh dialog is built on each tap, and the activity's field references are
                // rebound to its views, so they always point at the latest dialog.
                dialog = new Dialog(this);
                // requestFeature must run before setContentView, or the window throws.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.getWindow().setGravity(Gravity.CENTER);
                View alertLayout = LayoutInflater.from(this).inflate(R.layout.custom_dialog_box, null);
                dialog.setContentView(alertLayout);
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.windowAnimations = R.style.DialogTheme;
                dialog.show();
                // The status row is shown and the reference number row is hidden. et_search_refId
                // is still bound and is cleared by the buttons, but it is never sent.
                LinearLayout ll_status = alertLayout.findViewById(R.id.ll_status);
                LinearLayout ll_reference_number = alertLayout.findViewById(R.id.ll_refernce_number);
                ll_status.setVisibility(View.VISIBLE);
                ll_reference_number.setVisibility(View.GONE);
                spnStatus = alertLayout.findViewById(R.id.spn_status);
                spnStatus.setOnItemSelectedListener(this);
                et_search_refId = alertLayout.findViewById(R.id.et_search_refId);
                et_search_start_date = alertLayout.findViewById(R.id.et_search_start_date);
                et_search_end_date = alertLayout.findViewById(R.id.et_search_end_date);
                btn_reset = alertLayout.findViewById(R.id.btn_reset);
                btn_search = alertLayout.findViewById(R.id.btn_search);
                tv_error = alertLayout.findViewById(R.id.tv_error);
                iv_cancel = alertLayout.findViewById(R.id.iv_cancel);
                // The end date stays disabled until a start date is picked; the start picker's
                // onDateSet enables it.
                et_search_end_date.setEnabled(false);
                btn_reset.setOnClickListener(this);
                btn_search.setOnClickListener(this);
                et_search_start_date.setOnClickListener(this);
                et_search_end_date.setOnClickListener(this);
                iv_cancel.setOnClickListener(this);
                return true;

            case R.id.reset:
                // Reloads the unfiltered list without opening or dismissing any dialog. The dialog
                // fields are left as they were.
                if (CommonMethod.isOnline(WalletPassbookAcitvity.this)) {
                    walletPassbook(1);
                } else {
                    CommonMethod.showToast(this, "No Internet Connection!");
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
        // Reads the adapter view's current selection rather than pos. The id check lets this
        // listener ignore any other adapter view it might be attached to.
        int selectedItemposition = adapterView.getSelectedItemPosition();
        switch (adapterView.getId()) {
            case R.id.spn_status:
                // Position 0 counts as no choice and clears strStatus.
                if (selectedItemposition > 0) {
                    strStatus = adapterView.getSelectedItem().toString();
                } else {
                    strStatus = "";
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
