/*
 * Shows the recharge sub-categories of one top-level category in a two-column grid and lets the
 * user open the recharge history. onCreate reads the category name from the launching intent,
 * registers a time-tick receiver and calls getView, which builds the grid and, when online, starts
 * getCategories. That request's status code is captured in parseNetworkResponse before onResponse
 * reads it. The response is filtered down to the ACTIVE sub-categories of the entry whose name
 * matches the intent value. The filtered models feed RechargeCategoryAdapter, whose cards open the
 * payment screen.
 */
package www.paymonk.com.whitelabelaeps.recharge;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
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

import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.RechargeHistoryActivity;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class RechargeActivity extends AppCompatActivity implements View.OnClickListener {

    public Button rechargeHistoryButton;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private RechargeCategoryAdapter adapter;
    private ArrayList<RechargeCategoryModel> rechargeModels;
    /**
     * HTTP status of the last categories response, written by parseNetworkResponse and read by
     * onResponse afterwards; it stays 0 until a response has been parsed.
     */
    private int statuscode;
    /**
     * Name of the top-level category to show, taken from the intent's "name" extra; payload
     * entries are matched against it with an exact, case-sensitive equals.
     */
    private String prefrence = "";
    private String prefrenceDisplayName = "";
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that was never registered throws.
     */
    private ApiCallReciever callReciever;

    @Override
    public void onClick(View v) {

        // Both the history button and the toolbar's back view are wired to this listener in
        // onCreate; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.btn_rechargehistory:

                Intent i = new Intent(getApplicationContext(), RechargeHistoryActivity.class);
                startActivity(i);
                break;

            case R.id.backpress:
                onBackPressed();
                break;

        }
    }

    // method to get json from server using volley
    private void getCategories() {
        CommonMethod.showProgressDialog(RechargeActivity.this);
        JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.GET, "https://service.example/megatron/catalogue/categories", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // Only a 200 status reaches the parsing below; any other status delivered as a
                    // success leaves this listener without parsing or showing anything.
                    if (statuscode == 200) {
                        JSONObject json = response.getJSONObject("result");
                        // The expected body is {"result": {"status": ..., "payload":
                        // [categories]}}; a missing key makes getJSONObject or getString throw
                        // JSONException, which lands in the catch below.
                        if (json.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONArray jsonArray = json.getJSONArray("payload");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                String categoryname = jsonObject1.getString("name");
                                // Only the payload entry whose name equals prefrence contributes
                                // and other top-level categories are skipped; if several entries
                                // match, their sub-categories accumulate in the same list.
                                if (RechargeActivity.this.prefrence.equals(categoryname)) {
                                    if (jsonObject1.has("subCategories")) {
                                        JSONArray jsonMainNode = jsonObject1.getJSONArray("subCategories");
                                        for (int i1 = 0; i1 < jsonMainNode.length(); i1++) {
                                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i1);
                                            // Sub-categories whose status is missing or anything
                                            // other than ACTIVE are dropped.
                                            if (jsonChildNode.has("status") && jsonChildNode.getString("status") != null && jsonChildNode.getString("status").equals("ACTIVE")) {
                                                // subcategory add to recharge models
                                                int id = 0;
                                                // Each optional field falls back to a default when
                                                // absent: id 0, and an empty string for display
                                                // name, name, icon URL and category id; the adapter
                                                // then shows "null" text or the no-image drawable
                                                // for the empty ones.
                                                if (jsonChildNode.has("serialNumber"))
                                                    id = jsonChildNode.getInt("serialNumber");
                                                String displayName = "";
                                                if (jsonChildNode.has("displayName"))
                                                    displayName = jsonChildNode.getString("displayName");
                                                String categoryName = "";
                                                if (jsonChildNode.has("name"))
                                                    categoryName = jsonChildNode.getString("name");

                                                String displayImage = "";
                                                if (jsonChildNode.has("iconUrl"))
                                                    displayImage = jsonChildNode.getString("iconUrl");
                                                String catId = "";
                                                if (jsonChildNode.has("categoryId"))
                                                    catId = jsonChildNode.getString("categoryId");

                                                // For example an ACTIVE entry with serialNumber 3,
                                                // name "MOBILE", an empty iconUrl and categoryId "7"
                                                // becomes a model with id 3, category name MOBILE,
                                                // an empty image URL and category id "7".
                                                rechargeModels.add(new RechargeCategoryModel(categoryName, displayName, displayImage, id, catId));

                                            }

                                        }


                                        //create adapter
                                        adapter = new RechargeCategoryAdapter(RechargeActivity.this, rechargeModels);
                                        // add adapter to recycler view
                                        mRecyclerView.setAdapter(adapter);

                                        // refresh recycler view according to adapter changes
                                        adapter.notifyDataSetChanged();

                                    } else {
                                        // A matching category without a subCategories array ends
                                        // parsing at once with a toast, so later payload entries
                                        // are not examined.
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(RechargeActivity.this, "No data found");
                                        return;
                                    }
                                }

                            }

                        } else {
                            // A parsed response whose result status is not SUCCESS shows the
                            // generic message and adds nothing to the grid.
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(RechargeActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    }

                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(RechargeActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMsg = "Unknown error";

                // No network response means the request never got an HTTP reply; only timeout and
                // no-connection errors get a toast here, and every other such error is only logged
                // as "Unknown error".
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(RechargeActivity.this, errorMsg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(RechargeActivity.this, errorMsg);
                    }
                } else {
                    // The error body is decoded with the platform default charset and passed to
                    // CommonMethod.getErrorData with the key "message"; whatever it returns
                    // prefixes the toast text for 401, 400, 500 and 502.
                    String result = new String(error.networkResponse.data);
                    result = CommonMethod.getErrorData("message",result);
                    int statusCode = error.networkResponse.statusCode;

                    // For example a 400 reply whose getErrorData result is "Invalid input" shows
                    // "Invalid input Check your inputs"; 404 ignores the body, and status codes
                    // not listed here show no toast.
                    switch (statusCode) {
                        case 404:
                            errorMsg = "Resource not found";
                            CommonMethod.showToast(RechargeActivity.this, errorMsg);

                            break;
                        case 401:
                            errorMsg = result + " Unauthorized access";
                            CommonMethod.showToast(RechargeActivity.this, errorMsg);
                            break;
                        case 400:
                            errorMsg = result + " Check your inputs";
                            CommonMethod.showToast(RechargeActivity.this, errorMsg);
                            break;
                        case 500:
                            errorMsg = result + " Something is getting wrong";
                            CommonMethod.showToast(RechargeActivity.this, errorMsg);
                            break;
                        case 502:
                            errorMsg = result + " Failed to connect server";
                            CommonMethod.showToast(RechargeActivity.this, errorMsg);
                            break;
                        default: {
                            break;
                        }
                    }
                }
                // Every failure path reaches this log, including those that showed no toast.
                CommonMethod.showLog("Error " + errorMsg);
                error.printStackTrace();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();

                params.put("Content-Type", "application/json");
                // Session values are read through CommonMethod.getPrefsData, with defaults "", "0"
                // and "RETAILER" when a key has never been stored.
                params.put("auth-token", CommonMethod.getPrefsData(RechargeActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(RechargeActivity.this.getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(RechargeActivity.this.getApplicationContext(), "ownerType", "RETAILER"));

                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // JsonObjectRequest does not pass the status code to onResponse, so it is stored
                // here, where the raw response is available, before the parent parses the body
                // into a JSONObject.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };


        // 200000 ms gives the first attempt a 200-second timeout; the retry count and backoff
        // multiplier keep Volley's defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // add request queue
        Appcontroller.getInstance().addToRequestQueue(request);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        callReciever = new ApiCallReciever(findViewById(R.id.RechargeActivity));
        // The receiver is built on the view with id RechargeActivity and receives each
        // ACTION_TIME_TICK broadcast, sent once a minute, until onDestroy unregisters it.
        registerReceiver(callReciever, new IntentFilter(Intent.ACTION_TIME_TICK));

        rechargeHistoryButton = (Button) findViewById(R.id.btn_rechargehistory);
        rechargeHistoryButton.setVisibility(View.VISIBLE);
        rechargeHistoryButton.setOnClickListener(this);

        // initialize variables
        if (prefrence.equals("") && prefrenceDisplayName.equals("")) {
            // Extras are read only while both fields are still empty, which is the case on a new
            // instance; if the intent lacks an extra, getStringExtra returns null and that field
            // becomes null.
            prefrence = getIntent().getStringExtra("name");
            prefrenceDisplayName = getIntent().getStringExtra("displayName");

        }
        CommonMethod.isEkycPopRequired(prefrence, this);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView toolbartitletv = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        toolbartitletv.setText("Recharge");
        toolbartitletv.setVisibility(View.VISIBLE);

        getView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(callReciever);
    }

    /*
     * Setting up the view
     * */
    private void getView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mRecyclerView.setHasFixedSize(true);
        // recycler view is in grid layout
        mRecyclerView.setLayoutManager(new GridLayoutManager(RechargeActivity.this, 2, GridLayoutManager.VERTICAL, false));

        // The list is created empty before the request, and the request fills this same instance
        // and hands it to the adapter, so parsing and display share one list.
        rechargeModels = new ArrayList<RechargeCategoryModel>();

        // check network availablity
        if (CommonMethod.isOnline(RechargeActivity.this)) {
            getCategories();

        } else {
            // Offline, no request is made and the grid gets no adapter;
            // CommonMethod.InternetSetting receives the recycler view instead.
            CommonMethod.InternetSetting(RechargeActivity.this, mRecyclerView);

        }


    }
}
