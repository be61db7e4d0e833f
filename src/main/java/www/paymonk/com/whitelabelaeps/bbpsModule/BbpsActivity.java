/*
 * Shows the subcategories of one bill-payment category as a two-column grid, with buttons for
 * recharge and payment history. onCreate reads the category name from the launching intent and
 * wires the buttons and toolbar. getView then sets up the RecyclerView and, when online,
 * getCategories fetches the whole catalogue with Volley. The success listener finds the entry
 * whose name matches that category, turns its subCategories into BbpsModel items and hands them to
 * a BbpsAdapter, which handles taps on grid cells. The HTTP status is stored into statuscode by
 * parseNetworkResponse before the listener reads it.
 */
package www.paymonk.com.whitelabelaeps.bbpsModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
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
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.recharge.RechargeActivity;

public class BbpsActivity extends AppCompatActivity implements View.OnClickListener {
    public LinearLayout rechargeInfoLayout;
    private Toolbar mToolbar;
    /**
     * Written by parseNetworkResponse on each response; the success listener reads the body only
     * when this holds 200.
     */
    private int statuscode;
    /**
     * Category name from the "name" intent extra, matched against each catalogue entry's "name" to
     * choose which subcategories to show.
     */
    private String prefrence ="";
    private String prefrenceDisplayName="";
    private RecyclerView mRecyclerView;
    /**
     * Created in getView and filled in getCategories; the same list object is passed to the
     * adapter, so the grid shows exactly what is added here.
     */
    private ArrayList<BbpsModel> bbpsModels;
    private BbpsAdapter adapter;
    public Button payButton;
    public Button bbpsHistoryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_activity);
          bbpsHistoryButton=(Button)findViewById(R.id.btn_bbpshistory);

        rechargeInfoLayout= (LinearLayout) findViewById(R.id.llRechargeInfo);
        rechargeInfoLayout.setVisibility(View.VISIBLE);
        payButton=(Button)findViewById(R.id.btnPay);
          rechargeInfoLayout.setVisibility(View.VISIBLE);

          bbpsHistoryButton.setVisibility(View.VISIBLE);

          bbpsHistoryButton.setOnClickListener(this);
           // Both fields start empty on a new instance, so each onCreate copies the category
           // chosen by the launching screen.
           if(prefrence.equals("")&&prefrenceDisplayName.equals("")){
               prefrence= getIntent().getStringExtra("name");
               prefrenceDisplayName= getIntent().getStringExtra("displayName");
           }
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView heading = (TextView) mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);

        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        heading.setText("BBPS Service");
        heading.setVisibility(View.VISIBLE);
        // Pay opens RechargeActivity with "RECHARGE" under the same "name" and "displayName" keys
        // this activity reads from its own intent.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(BbpsActivity.this, RechargeActivity.class);
                intent.putExtra("name", "RECHARGE");
                intent.putExtra("displayName","RECHARGE");
                startActivity(intent);
            }
        });
        // Called after the toolbar and buttons are wired, so the grid setup and network request
        // come last.
        getView();
    }

    /**
     * Resets the model list, then either starts the catalogue fetch or, when offline, passes the
     * grid view to CommonMethod.InternetSetting and makes no request.
     */
    private void getView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2,GridLayoutManager.VERTICAL,false));

        bbpsModels = new ArrayList<>();
        if (CommonMethod.isOnline(this)) {
            getCategories();
        } else {
            CommonMethod.InternetSetting(BbpsActivity.this, mRecyclerView);
        }
    }

    /**
     * Sends one authenticated GET for the whole catalogue and shows a progress dialog, which the
     * result branches below hide.
     */
    private void getCategories() {
        CommonMethod.showProgressDialog(BbpsActivity.this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://payments.example/megatron/catalogue/categories", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Other statuses that reach this listener skip the whole block, so the body is
                    // read only for a 200. The expected body has result.status and result.payload,
                    // an array of categories each with a name and an optional subCategories array.
                    if (statuscode == 200) {
                        JSONObject object = response.getJSONObject("result");
                        if (object.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONArray jsonArray = object.getJSONArray("payload");
                            // Walks every category, but only one whose name equals prefrence is
                            // used.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String name = jsonObject.getString("name");
                                if (prefrence.equals(name)){
                                    // A matching category without subCategories shows "No data
                                    // found" and returns, which also ends the outer loop.
                                    if(jsonObject.has("subCategories")) {
                                        JSONArray jsonArray1 = jsonObject.getJSONArray("subCategories");
                                        for (int j = 0; j < jsonArray1.length(); j++) {
                                            JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                            String displayName = "";
                                            String subName = "";
                                            String image = "";
                                            int id = 0;
                                            // Each field is optional, and a missing one keeps its
                                            // default. For example, a subcategory with only a name
                                            // becomes BbpsModel(name, "", "", 0).
                                            if (jsonObject1.has("serialNumber")) {
                                                id = jsonObject1.getInt("serialNumber");
                                            }
                                            if (jsonObject1.has("displayName")) {
                                                displayName = jsonObject1.getString("displayName");
                                            }
                                            if (jsonObject1.has("name")) {
                                                subName = jsonObject1.getString("name");
                                            }
                                            if (jsonObject1.has("iconUrl")) {
                                                image = jsonObject1.getString("iconUrl");
                                            }
                                            // Inserts at index j. Starting from the empty list
                                            // built in getView, j = 0, 1, 2 appends in turn, so
                                            // the grid keeps the payload order.
                                            bbpsModels.add(j, new BbpsModel(subName, displayName, image, id));
                                        }

                                        // A fresh adapter over the filled list is attached only
                                        // after the inner loop finishes.
                                        adapter = new BbpsAdapter(BbpsActivity.this, bbpsModels);
                                        mRecyclerView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }
                                    else{
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(BbpsActivity.this, "No data found");
                                        return;
                                    }
                                }
                            }
                        } else {
                            // Any status other than SUCCESS inside result gets a generic error
                            // toast.
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(BbpsActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    }
                } catch (JSONException e) {
                    // Reached when a required key such as result, status, payload or a category
                    // name is missing or has the wrong type.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(BbpsActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A null networkResponse means no HTTP reply arrived, and the Volley error class
                // then picks the message. Timeouts and connection failures get a toast; any other
                // error is only logged as "Unknown error".
                CommonMethod.hideProgressDialog();
                String errorMsg = "";
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(BbpsActivity.this, errorMsg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(BbpsActivity.this, errorMsg);
                    } else {
                        errorMsg = "Unknown error";
                    }
                } else {
                    // The body is decoded with the platform default charset. The "message" value
                    // that CommonMethod.getErrorData returns is prefixed to the toast for 401,
                    // 400, 500 and 502. For example, a 400 with message "Invalid id" shows
                    // "Invalid id Check your inputs". A 404 gets fixed text, and other codes are
                    // only logged.
                    String result = new String(response.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (response.statusCode) {
                        case 404:
                            errorMsg = "Resource not found";
                            CommonMethod.showToast(BbpsActivity.this, errorMsg);
                            break;
                        case 401:
                            errorMsg = message + " Unauthorized access";
                            CommonMethod.showToast(BbpsActivity.this, errorMsg);
                            break;
                        case 400:
                            errorMsg = message + " Check your inputs";
                            CommonMethod.showToast(BbpsActivity.this, errorMsg);
                            break;
                        case 500:
                            errorMsg = message + " Something is getting wrong";
                            CommonMethod.showToast(BbpsActivity.this, errorMsg);
                            break;
                        case 502:
                            errorMsg = message + " Failed to connect server";
                            CommonMethod.showToast(BbpsActivity.this, errorMsg);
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
                headers.put("auth-token", CommonMethod.getPrefsData(BbpsActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // The first attempt waits 200000 ms. With Volley's defaults of one retry and a backoff
        // multiplier of 1, the timeout grows by itself on retry, so the retry waits up to 400000
        // ms.
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(defaultRetryPolicy);
        // Queued through the app-wide Appcontroller instance, so the result arrives after
        // getCategories has returned.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backpress:
                onBackPressed();
                break;
            case R.id.btn_bbpshistory:
                // Opens the history screen with no extras.
                Intent transacrion_history = new Intent(getApplicationContext(), BbpsHistoryActivity.class);
                startActivity(transacrion_history);
                break;
        }
    }
}
