/*
 * Loads a list of priority senders once, when the screen is created, and narrows it by name as the
 * user types. onCreate sets up the views in initView and then getPariorityData posts a paged,
 * sorted search request through the app-wide Volley queue. parseNetworkResponse stores the HTTP
 * status in statuscode before onResponse reads it. A successful payload is kept in
 * searchObjectList and shown through a DMTPrioritySenderAdapter. filter later builds subsets from
 * that stored array and hands them to the same adapter, while failures surface as toasts and log
 * lines.
 */
package www.paymonk.com.whitelabelaeps.dmtModuleV2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.dmtModule.DMTHistoryActivity;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.adapter.DMTPrioritySenderAdapter;

public class DMTParioritySenderListActivity extends AppCompatActivity {

    private Button btnHitory;
    private TextView tvNoData;
    /**
     * Written by parseNetworkResponse for each parsed response and read in onResponse; it stays 0
     * until a response is parsed, and only a value of 200 lets the payload be handled.
     */
    private int statuscode;
    private RecyclerView rvSenderList;
    /**
     * Holds the full, unfiltered server result; filter only reads it, so every search runs against
     * the complete list rather than the previous subset.
     */
    private  JSONArray searchObjectList;
    /**
     * Created only when the server returns at least one sender, so it stays null for an empty or
     * missing list, which filter checks before use.
     */
    private DMTPrioritySenderAdapter dmtPrioritySenderAdapter;
    private EditText etSearchSenderName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmtpariority_sender_list);
        // initView must run before the request is sent, because the response handler uses
        // rvSenderList and tvNoData, which are only assigned there.
        initView();
        getPariorityData();
    }
    private void initView(){
        btnHitory = findViewById(R.id.btn_hitory_dmt);
        tvNoData = findViewById(R.id.tvNoData);
        rvSenderList = findViewById(R.id.rvSenderList);
        etSearchSenderName = findViewById(R.id.etSearchSenderName);

        btnHitory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DMTParioritySenderListActivity.this,DMTHistoryActivity.class);
                startActivity(i);
            }
        });
        findViewById(R.id.ivBackpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        etSearchSenderName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filtering runs on every keystroke with the whole current text; clearing the box
                // gives an empty string, which every name contains, so the full list comes back.
                filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Keeps senders whose "name" contains the typed text, ignoring case; for example, typing "RA"
     * keeps "Ravi" and "Kiran", because "ravi" and "kiran" both contain "ra".
     */
    private void filter(String text) {
        // Nothing to filter until the sender list has been loaded
        if (searchObjectList == null || dmtPrioritySenderAdapter == null) {
            return;
        }
        // A new array is built on each call so the stored searchObjectList is never changed by
        // filtering.
        JSONArray filteredlist = new JSONArray();

        for (int i = 0; i < searchObjectList.length(); i++) {
            try {
                JSONObject userDataObj = searchObjectList.getJSONObject(i);
                if (userDataObj.getString("name").toLowerCase().contains(text.toLowerCase())) {
                    filteredlist.put(userDataObj);
                }
            } catch (JSONException e) {
                // An entry without a string "name" throws here and is just left out of the result,
                // so the remaining entries are still matched.
                e.printStackTrace();
            }
        }
        // When nothing matches, the adapter gets an empty array; tvNoData is not shown in that
        // case, since it is only toggled by the load response.
        dmtPrioritySenderAdapter.filterList(filteredlist);
    }

    private void getPariorityData(){
        // The body asks for priority senders only, the first page of 20, sorted by id in
        // descending order, for the owner id and type saved in preferences; these fall back to "0"
        // and "RETAILER" when unset.
        JSONObject requestObj = new JSONObject();
        JSONObject searchObject = new JSONObject();
        JSONObject paging = new JSONObject();
        JSONObject sortingOrder = new JSONObject();
        try {
            searchObject.put("priorityWise",true);
            requestObj.put("searchObject",searchObject);
            paging.put("pageNo",1);
            paging.put("count",20);
            requestObj.put("paging",paging);
            sortingOrder.put("field","id");
            sortingOrder.put("value","desc");
            requestObj.put("sortingOrder",sortingOrder);
            requestObj.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", "0"));
            requestObj.put("ownerType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));
        }catch (JSONException e){}
        // The progress dialog stays up until a 200 response arrives, an exception is caught in
        // onResponse, or the error listener runs.
        CommonMethod.showProgressDialog(DMTParioritySenderListActivity.this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://payments.example/megatron/search/sender/v2", requestObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            // parseNetworkResponse sets statuscode before Volley hands the parsed
                            // object to this listener, so it reflects this response's status.
                            if (statuscode==200) {
                                CommonMethod.hideProgressDialog();
                                Log.d("priorityList",response.toString());
                                // If "result" or its "status" is missing, nothing is shown or
                                // toasted; the response is only logged.
                                if(response.has("result")) {
                                    JSONObject resultObj = response.getJSONObject("result");
                                    if (resultObj.has("status")) {
                                        if (resultObj.getString("status").equals("SUCCESS")) {
                                            if (resultObj.has("payload")) {
                                                JSONObject payloadObj = resultObj.getJSONObject("payload");
                                                if (payloadObj != null && payloadObj.has("searchObjectList")) {
                                                    // The array is kept in the field before the size
                                                    // check, so filter can use it even when it is empty,
                                                    // though it returns early then because no adapter
                                                    // exists.
                                                    searchObjectList = payloadObj.getJSONArray("searchObjectList");
                                                    if(searchObjectList != null && searchObjectList.length() > 0){
                                                        // A non-empty list gets its layout manager and
                                                        // adapter here; the adapter shares the same array
                                                        // object that filter reads.
                                                        rvSenderList.setLayoutManager(new LinearLayoutManager(DMTParioritySenderListActivity.this));
                                                        dmtPrioritySenderAdapter = new DMTPrioritySenderAdapter(DMTParioritySenderListActivity.this,searchObjectList);
                                                        rvSenderList.setAdapter(dmtPrioritySenderAdapter);
                                                    }else{
                                                        rvSenderList.setVisibility(View.GONE);
                                                        tvNoData.setVisibility(View.VISIBLE);
                                                    }
                                                } else {
                                                    rvSenderList.setVisibility(View.GONE);
                                                    tvNoData.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        } else if (resultObj.has("responseMessage")) {
                                            CommonMethod.showToast(DMTParioritySenderListActivity.this, resultObj.getString("responseMessage"));
                                        } else {
                                            CommonMethod.showToast(DMTParioritySenderListActivity.this, "Something went wrong !!");
                                        }
                                    }
                                }

                            }
                        } catch (Exception e) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(DMTParioritySenderListActivity.this, "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorString = null;
                CommonMethod.hideProgressDialog();
                NetworkResponse response = error.networkResponse;
                // Without an HTTP response, the error is told apart by its exact class: a timeout
                // and a failed connection each get a toast, and any other kind is only logged as
                // "Unknown error".
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorString = "Request timeout";
                        CommonMethod.showToast(DMTParioritySenderListActivity.this, errorString);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorString = "Failed to connect server";
                        CommonMethod.showToast(DMTParioritySenderListActivity.this, errorString);
                    } else
                        errorString = "Unknown error";
                } else {
                    // The error body is decoded with the platform's default charset, and its
                    // "message" field is prefixed to the toast text for 401, 400, 500 and 502.
                    String result = new String(response.data);
                    String error_msg = CommonMethod.getErrorData("message", result);
                    switch (response.statusCode) {
                        case 404:
                            errorString = "Resource not found";
                            CommonMethod.showToast(DMTParioritySenderListActivity.this, errorString);
                            break;
                        case 401:
                            errorString = error_msg + " Unauthorized access";
                            CommonMethod.showToast(DMTParioritySenderListActivity.this, errorString);
                            break;
                        case 400:
                            errorString = error_msg + " Check your inputs";
                            CommonMethod.showToast(DMTParioritySenderListActivity.this, errorString);
                            break;
                        case 500:
                            errorString = error_msg + " Something is getting wrong";
                            CommonMethod.showToast(DMTParioritySenderListActivity.this, errorString);
                            break;
                        case 502:
                            errorString = error_msg + " Failed to connect server";
                            CommonMethod.showToast(DMTParioritySenderListActivity.this, errorString);
                            break;
                        // Status codes not listed above produce no toast, only the log line below.
                        default:
                            errorString = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorString);
                error.printStackTrace();
            }

        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The saved token goes in the auth-token header, with an empty string if none is
                // stored; owner id and type are sent both as headers and in the body.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(DMTParioritySenderListActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(DMTParioritySenderListActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(DMTParioritySenderListActivity.this, "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's worker thread before delivery, so recording the status here
                // makes it available to onResponse on the main thread.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Each attempt may wait up to 200000 ms with one retry; with Volley's default backoff
        // multiplier of 1, the retry's timeout doubles to 400000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes on the shared queue owned by the Appcontroller singleton, which
        // dispatches it and calls the listeners above.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
