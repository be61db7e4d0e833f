/*
 * Shows the subcategories of one insurance category as a two-column grid of cards. onCreate reads
 * the chosen category name from the launching intent and sets up the toolbar. getView then creates
 * an empty list and, when the device is online, getCategories fetches the whole catalogue with
 * Volley. The response listener picks the category whose name matches the intent extra, turns its
 * subcategories into InsuranceModel rows and hands them to a new InsuranceAdapter.
 * parseNetworkResponse stores the HTTP status in a field before the listener runs, and the
 * listener reads that value to decide whether to parse.
 */
package www.paymonk.com.whitelabelaeps.insuranceModule;

import android.os.Bundle;
import android.view.View;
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

public class InsuranceActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Category name to look for in the catalogue, filled from the "name" intent extra; its empty
     * start value is what onCreate tests before reading the extras.
     */
    private String prefrence = "";
    private String prefrenceDisplayName = "";
    private RecyclerView mRecyclerView;
    private ArrayList<InsuranceModel> insuranceModels;
    private Toolbar mToolbar;
    /**
     * HTTP status of the categories response, written in parseNetworkResponse and read in
     * onResponse; Volley parses a response before delivering it to the listener, so the value is
     * already set when it is checked.
     */
    private int statuscode;
    private InsuranceAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.insurance_activity);
        // Both fields start empty on a new instance, so a normal launch reads the extras here;
        // getStringExtra returns null when an extra is absent.
        if (prefrence.equals("") && prefrenceDisplayName.equals("")) {
            prefrence = getIntent().getStringExtra("name");
            prefrenceDisplayName = getIntent().getStringExtra("displayName");
        }
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView title = (TextView) mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        title.setText("Insurance Service");
        title.setVisibility(View.VISIBLE);
        getView();
    }

    private void getView() {

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Two columns, scrolling vertically, not reversed.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        // The list is created before any request so the response listener has a list to add to;
        // when offline it stays empty and no adapter is set.
        insuranceModels = new ArrayList<>();
        if (CommonMethod.isOnline(InsuranceActivity.this)) {
            getCategories();
        } else {
            CommonMethod.InternetSetting(InsuranceActivity.this, mRecyclerView);
        }
    }

    private void getCategories() {
        // The dialog is hidden when status is SUCCESS, when status is anything else, on a JSON
        // error and in the error listener.
        CommonMethod.showProgressDialog(InsuranceActivity.this);
        String url = "https://api.example/megatron/catalogue/categories";
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                InsuranceModel insuranceModel;
                try {
                    // Volley delivers only 2xx replies to this listener, and of those only 200 is
                    // parsed.
                    if (statuscode == 200) {
                        // Expected shape: {"result": {"status": ..., "payload": [category, ...]}},
                        // where each category has a name and may have a subCategories array.
                        JSONObject object = response.getJSONObject("result");
                        String status = object.getString("status");
                        if (status.equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONArray array = object.getJSONArray("payload");
                            for (int i = 0; i < array.length(); i++) {
                                // object is reused for each category; the outer loop still walks
                                // the payload because array was taken from result before this
                                // reassignment.
                                object = array.getJSONObject(i);
                                String Name = object.getString("name");
                                // Only the category whose name equals the intent extra builds
                                // rows, e.g. with prefrence "X" and payload names "A", "X", only
                                // the second entry is used.
                                if (prefrence.equals(Name)) {
                                    // A matching category without subCategories ends the whole
                                    // listener with a toast, so later payload entries are not
                                    // scanned.
                                    if (!object.has("subCategories")) {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(InsuranceActivity.this, "No data found");
                                        return;
                                    }
                                    JSONArray subcategories = object.getJSONArray("subCategories");
                                    for (int j = 0; j < subcategories.length(); j++) {
                                        object = subcategories.getJSONObject(j);
                                        int id = object.getInt("serialNumber");
                                        String displayName = object.getString("displayName");
                                        String insuranceName = object.getString("name");
                                        String imageUrl = "";
                                        // iconUrl is optional; the empty default makes the adapter
                                        // show its no-image drawable.
                                        if (object.has("iconUrl"))
                                            imageUrl = object.getString("iconUrl");
                                        insuranceModel = new InsuranceModel(insuranceName, displayName, imageUrl, id);
                                        // On the initially empty list, inserting at j appends, so
                                        // rows keep the server's order; serialNumber is stored as
                                        // the id but does not affect ordering.
                                        insuranceModels.add(j, insuranceModel);
                                    }
                                    // The adapter gets this same list object, so its item count is
                                    // the size of insuranceModels.
                                    adapter = new InsuranceAdapter(InsuranceActivity.this, insuranceModels);
                                    mRecyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(InsuranceActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(InsuranceActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message = null;
                // No networkResponse means no HTTP reply arrived; only timeouts and failed
                // connections show a toast, other such errors are only logged.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(InsuranceActivity.this, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(InsuranceActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    // The body is decoded with the platform default charset and its "message"
                    // field prefixes the toast, e.g. a 401 whose body message is "M" shows "M
                    // Unauthorized access"; 404 ignores it and unlisted codes are only logged.
                    String result = new String(error.networkResponse.data);
                    String json_message = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(InsuranceActivity.this, message);
                            break;
                        case 401:
                            message = json_message + " Unauthorized access";
                            CommonMethod.showToast(InsuranceActivity.this, message);
                            break;
                        case 400:
                            message = json_message + " Check your inputs";
                            CommonMethod.showToast(InsuranceActivity.this, message);
                            break;
                        case 500:
                            message = json_message + " Something is getting wrong";
                            CommonMethod.showToast(InsuranceActivity.this, message);
                            break;
                        case 502:
                            message = json_message + " Failed to connect server";
                            CommonMethod.showToast(InsuranceActivity.this, message);
                            break;
                        default:
                            message = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {

                // Header values come from saved preferences when the request is sent: the auth
                // token (empty when missing), ownerId (default "0") and ownerType (default
                // "RETAILER").
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(InsuranceActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(InsuranceActivity.this.getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(InsuranceActivity.this.getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }

            // Keep the HTTP status so the response listener can check it
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // 200,000 ms for the first try and one retry; Volley grows the timeout by the current
        // timeout times the multiplier, so with 1.0 the retry waits 400,000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, 1, (float) 1.0));
        Appcontroller.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar back arrow is registered with this listener; it acts like the system
        // back key.
        switch (view.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;
        }
    }
}
