/*
 * Shows a list of payout records fetched from a server for the owner stored in preferences.
 * onCreate sets up the toolbar and calls getView, which builds the RecyclerView and an adapter
 * over the shared payouthistory list and, when online, starts payoutsearch. payoutsearch posts a
 * JSON search through the app's Volley queue. parseNetworkResponse stores the HTTP status in
 * statuscode before onResponse reads it, and onResponse fills payouthistory and only then attaches
 * the adapter. Each failure hides the progress dialog and ends in a toast, the no-data view or a
 * log entry.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.adapter.PayoutListAdapter;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.model.PayoutModel;

import static www.paymonk.com.whitelabelaeps.constant.CommonMethod.InternetSetting;
import static www.paymonk.com.whitelabelaeps.constant.CommonMethod.getErrorData;
import static www.paymonk.com.whitelabelaeps.constant.CommonMethod.getPrefsData;
import static www.paymonk.com.whitelabelaeps.constant.CommonMethod.hideProgressDialog;
import static www.paymonk.com.whitelabelaeps.constant.CommonMethod.showLog;
import static www.paymonk.com.whitelabelaeps.constant.CommonMethod.showProgressDialog;
import static www.paymonk.com.whitelabelaeps.constant.CommonMethod.showToast;

public class PayoutViewActivity extends AppCompatActivity implements View.OnClickListener{
private ProgressDialog progressDialog;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private LinearLayout tvNodata;
    private PayoutListAdapter adapter;
    /**
     * Written by parseNetworkResponse and read by onResponse, so it holds the status of the latest
     * reply and is only meaningful inside onResponse.
     */
    private int statuscode;
    /**
     * The adapter is built over this list before any rows exist, and rows are added to it later in
     * onResponse.
     */
    private ArrayList<PayoutModel> payouthistory;
    private LinearLayout linearLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout_view);
        mToolbar=findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView tv=mToolbar.findViewById(R.id.toolbartitle);

           mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);


        tv.setText("Payout View");
        tv.setVisibility(View.VISIBLE);
        // getView must run after setContentView, since it looks up views in the inflated layout.
        getView();

    }

    /**
     * Binds the no-data view and the list and creates the adapter over the still-empty
     * payouthistory. It then either starts the search or, when offline, passes the no-data view to
     * InternetSetting and shows it, and in that case no request is sent.
     */
    private void getView(){
        tvNodata=findViewById(R.id.tv_no_data);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        payouthistory = new ArrayList<>();
        // The adapter is created here but attached only after a successful parse, so the list
        // stays blank until then.
        adapter = new PayoutListAdapter(this, payouthistory);
        if (CommonMethod.isOnline(PayoutViewActivity.this)) {
            payoutsearch();

        }
        else{
            InternetSetting(PayoutViewActivity.this, tvNodata);
            tvNodata.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Builds the search body, posts it and handles the reply; the progress dialog shown first is
     * hidden on each branch of both listeners.
     */
    private void payoutsearch() {
        showProgressDialog(PayoutViewActivity.this);
        JSONObject jsonObject = new JSONObject();

        try {

            // searchObject filters by the owner stored in preferences and txnType RECHARGE, paging
            // asks for page 1 with a count of 10000000, and sortingOrder sorts on id descending.
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("ownerId", CommonMethod.getPrefsData(PayoutViewActivity.this,"identificationId",null));
            jsonObject1.put("ownerType",  CommonMethod.getPrefsData(PayoutViewActivity.this,"ownerType",null));
            jsonObject1.put("txnType","RECHARGE");
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("pageNo", "1");
            jsonObject2.put("count", "10000000");
            JSONObject jsonObject3 = new JSONObject();
            jsonObject3.put("field", "id");
            jsonObject3.put("value", "desc");
            jsonObject.put("searchObject",jsonObject1);
            jsonObject.put("paging",jsonObject2);
            jsonObject.put("sortingOrder",jsonObject3);
        } catch (JSONException e) {
            e.printStackTrace();
        }


            // request object is using volley for networking
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "https://api.payapp.example/megatron/payoutsearch", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                // parseNetworkResponse runs before this listener, so statuscode
                                // holds this reply's status. A success code other than 200, such
                                // as 201, takes the else branch and is treated as an error.
                                if (statuscode == 200) {
                                    hideProgressDialog();

                                    // Expected shape is result.payload.searchObjectList, an array
                                    // of objects each carrying the nine fields read below.
                                    JSONObject jsonObject = response.getJSONObject("result");
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("payload");
                                    // An empty payload shows the no-data view. A payload with an
                                    // empty searchObjectList instead attaches the adapter to an
                                    // empty list and leaves the no-data view hidden.
                                    if (jsonObject1.length() > 0) {
                                        JSONArray array = jsonObject1.getJSONArray("searchObjectList");
                                        for (int i = 0; i < array.length(); i++) {

                                            JSONObject jsonObject2=array.getJSONObject(i);
                                            String id = jsonObject2.getString("id");
                                            String ownerId=jsonObject2.getString("ownerId");
                                            String ownerType = jsonObject2.getString("ownerType");
                                            String totalcommissionamt=jsonObject2.getString("totalCommissionAmount");
                                            String totalgsttcomm = jsonObject2.getString("totalGstCommissionAmount");
                                            String payoutdate = jsonObject2.getString("payoutDate");
                                            String status = jsonObject2.getString("status");
                                            String txntype = jsonObject2.getString("txnType");
                                            String Lastaccess = jsonObject2.getString("lastUpdatedAt");
                                            // The list starts empty and i counts up from 0, so
                                            // add(i, ...) appends each row in the server's order;
                                            // for example, the third record goes to index 2.
                                            payouthistory.add(i,new PayoutModel(
                                                    id,
                                                    ownerId,
                                                    ownerType,
                                                    totalcommissionamt,
                                                    totalgsttcomm,
                                                    payoutdate,
                                                    status,
                                                    txntype,
                                                    Lastaccess
                                            ));
                                        }
                                        // Attaching the adapter after the loop makes all parsed
                                        // rows appear at once.
                                        mRecyclerView.setAdapter(adapter);
                                        hideProgressDialog();
                                    } else {
                                        hideProgressDialog();
                                        tvNodata.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    tvNodata.setVisibility(View.VISIBLE);
                                    hideProgressDialog();
                                    showLog("Status Code error" + statuscode);

                                    showToast(PayoutViewActivity.this, "com.example.payapp. Please try again later.");


                                }
                            } catch (JSONException e) {
                                // A missing field makes getString throw, so the adapter is never
                                // attached. Rows parsed so far are not shown, and the no-data view
                                // is shown instead.
                                hideProgressDialog();
                                tvNodata.setVisibility(View.VISIBLE);
                                showToast(PayoutViewActivity.this, "Unable to read payout data. Please try again later.");
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog();
                    String errorMsg = "Unknown error";
                    NetworkResponse networkResponse = error.networkResponse;

                    // With no network response, only timeouts and connection failures get a toast;
                    // any other error is only logged as "Unknown error".
                    if (networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class)) {
                            errorMsg = "Request timeout";

                            showToast(PayoutViewActivity.this, errorMsg);
                        } else if (error.getClass().equals(NoConnectionError.class)) {
                            errorMsg = "Failed to connect server";
                            showToast(PayoutViewActivity.this, errorMsg);
                        }
                    } else {
                        // Decodes the error body with the platform default charset and extracts
                        // its "message" field through getErrorData for the toasts below.
                        String result = new String(networkResponse.data);

                        String message = getErrorData("message", result);

                        // Only 400, 401, 404, 500 and 502 produce a toast. The 404 case ignores
                        // the server message, and any other status is only logged.
                        if (networkResponse.statusCode == 404) {
                            errorMsg = "Resource not found";
                            showToast(PayoutViewActivity.this, errorMsg);

                        } else if (networkResponse.statusCode == 401) {
                            errorMsg = message + " Unauthorized access";
                            showToast(PayoutViewActivity.this, errorMsg);

                        } else if (networkResponse.statusCode == 400) {
                            errorMsg = message + " Check your inputs";
                            showToast(PayoutViewActivity.this, errorMsg);

                        } else if (networkResponse.statusCode == 500) {
                            errorMsg = message + " Something is getting wrong";
                            showToast(PayoutViewActivity.this, errorMsg);

                        } else if (networkResponse.statusCode == 502) {
                            errorMsg = message + " Failed to connect server";
                            showToast(PayoutViewActivity.this, errorMsg);
                        }
                    }
                    showLog("Error " + errorMsg);
                    error.printStackTrace();
                }
            }) {
                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() {
                    // Header defaults differ from the body's. A missing token is sent as an empty
                    // string, ownerId as "0" and ownerType as "RETAILER", whereas the body passes
                    // null for missing owner values.
                    HashMap<String, String> header = new HashMap<>();
                    header.put("Content-Type", "application/json");
                    header.put("auth-token", getPrefsData(PayoutViewActivity.this, "token",""));
                    header.put("ownerId",getPrefsData(getApplicationContext(),"identificationId","0"));
                    header.put("ownerType",getPrefsData(getApplicationContext(),"ownerType","RETAILER"));

                    return header;
                }

                @Override
                public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    // Captures the status on Volley's network thread before the default parsing,
                    // which is how onResponse learns it.
                    statuscode = response.statusCode;
                    return super.parseNetworkResponse(response);
                }
            };

            // Allows 200000 ms (200 seconds) per attempt, with Volley's default retry count and
            // backoff multiplier.
            req.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            Appcontroller.getInstance().addToRequestQueue(req);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back button is registered with this listener, and it behaves like the
        // system back key.
        int id=v.getId();
        if(id==R.id.backpress){
            onBackPressed();
        }

    }
}
