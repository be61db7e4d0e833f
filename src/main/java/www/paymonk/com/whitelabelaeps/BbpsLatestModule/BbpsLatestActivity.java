/*
 * Shows the bill-payment subcategories of one parent category and lets the user search them and
 * open one. onCreate reads the parent category name from the launching intent. initView then binds
 * the views, requests the catalogue with Volley and attaches a search watcher. From the response,
 * only the entry whose name equals that parent is used: its ACTIVE subcategories become BbpsModel
 * items in bbpsModels, a BbpsSubCategoryAdapter shows them, and typing re-filters that same list.
 * The statuscode field carries the HTTP status from the request's parseNetworkResponse to its
 * success listener, and tapping an item starts BbpsOperatorActivity with the parent and the tapped
 * subcategory.
 */
package www.paymonk.com.whitelabelaeps.BbpsLatestModule;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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

import www.paymonk.com.whitelabelaeps.BbpsLatestModule.adapter.BbpsSubCategoryAdapter;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.bbpsModule.BbpsHistoryActivity;
import www.paymonk.com.whitelabelaeps.bbpsModule.BbpsModel;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * Registered in initView as the click listener for the back and history buttons, which onClick
 * routes by view id.
 */
public class BbpsLatestActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backpress;
    private Button btn_hitory_ecash;
    private TextView toolbartitle;
    private RecyclerView recyclerView_Bbps;
    /**
     * Parent category name from the intent extra "name". It selects the catalogue entry in
     * getCategories and is forwarded as "name" to BbpsOperatorActivity. It starts empty so that
     * getIntentValues fills it.
     */
    private String prefrence = "";
    private String prefrenceDisplayName = "";
    /**
     * Full, unfiltered subcategory list. getCategories replaces it with a fresh list each time it
     * runs, and filter builds its subsets from it.
     */
    private ArrayList<BbpsModel> bbpsModels;
    private BbpsSubCategoryAdapter subCategoryAdapter;
    private EditText editText_searchBillPay;
    /**
     * Last HTTP status recorded by the categories request. It is written in parseNetworkResponse
     * and read in the success listener.
     */
    private int statuscode;


    /**
     * Handed to each BbpsSubCategoryAdapter. The icon and subcategory name come from the callback
     * arguments, while "name" always carries the parent category held in prefrence.
     */
    public onViewClick adapterClickListener = (v, categoryName, icon) -> {

        startActivity(new Intent(BbpsLatestActivity.this, BbpsOperatorActivity.class)
                .putExtra("icon", icon)
                .putExtra("name", prefrence)
                .putExtra("categoryName", categoryName));
    };

    /**
     * Rebuilds the visible list from bbpsModels by a case-insensitive substring match on
     * displayName, so "ELEC" keeps "Electricity". Every name contains the empty string, so
     * clearing the box shows the whole list again. The source list itself is never changed.
     */
    private void filter(String s) {

        ArrayList<BbpsModel> filterBbpsModelList = new ArrayList<>();

        for (BbpsModel item : bbpsModels) {

            // Items built in getCategories default a missing displayName to "", so they always
            // have a name to match against.
            if (item.getDisplayName().toLowerCase().contains(s.toLowerCase())) {
                filterBbpsModelList.add(item);
            }

        }
        // the adapter only exists once the categories have loaded
        if (subCategoryAdapter != null) {
            subCategoryAdapter.filterList(filterBbpsModelList);
        }
    }

    /**
     * Re-filters on every text change. It runs after getCategories in initView, which has already
     * assigned bbpsModels, so filter never iterates a null list.
     */
    private void filterDataFromList() {

        editText_searchBillPay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged passes the full current text, so the result reflects the whole
                // query rather than only the last keystroke.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Loads the catalogue, keeps only the ACTIVE subcategories of the entry named prefrence, and
     * installs a new adapter over them. Results arrive later through the listeners below. The
     * progress dialog shown here is hidden on the success, JSON-error and network-error paths.
     */
    private void getCategories() {

        // Assigned before the request goes out so the search watcher has a non-null list even
        // while loading.
        bbpsModels = new ArrayList<>();
        CommonMethod.showProgressDialog(BbpsLatestActivity.this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.example/megatron/catalogue/categories", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // This reads the statuscode field, which parseNetworkResponse below sets on
                    // the same request before this listener runs. Any 2xx status, or a 304 that
                    // revalidated the cached body, is treated as a successful load.
                    if ((statuscode >= 200 && statuscode < 300) || statuscode == 304) {
                        JSONObject resultObj = response.getJSONObject("result");
                        if (resultObj.getString("status").equals("SUCCESS")) {
                            // Hidden as soon as the body reports SUCCESS, before the loop. If no
                            // payload entry's name equals prefrence, the list gets no adapter and
                            // no message is shown.
                            CommonMethod.hideProgressDialog();
                            JSONArray payload = resultObj.getJSONArray("payload");
                            for (int i = 0; i < payload.length(); i++) {
                                JSONObject jsonObject = payload.getJSONObject(i);
                                String name = jsonObject.getString("name");
                                // A missing "name" key throws JSONException. The catch below
                                // handles it, which abandons the rest of the payload and shows the
                                // generic toast.
                                if (prefrence.equals(name)) {
                                    if (jsonObject.has("subCategories")) {
                                        JSONArray subCategories = jsonObject.getJSONArray("subCategories");
                                        for(int j=0; j<subCategories.length(); j++){
                                            JSONObject jsonObject1 = subCategories.getJSONObject(j);
                                            // Entries without a status, or with any status other
                                            // than exactly "ACTIVE", are skipped.
                                            if(jsonObject1.has("status") && jsonObject1.getString("status").equals("ACTIVE")){
                                                // Optional fields fall back to 0 or "" so that one
                                                // incomplete subcategory does not abort the load.
                                                int serialNumber = jsonObject1.has("serialNumber") ? jsonObject1.getInt("serialNumber") : 0;
                                                String displayName = jsonObject1.has("displayName") ? jsonObject1.getString("displayName") : "";
                                                String name1 = jsonObject1.has("name") ? jsonObject1.getString("name") : "";
                                                String iconUrl = jsonObject1.has("iconUrl") ? jsonObject1.getString("iconUrl") : "";

                                                bbpsModels.add(new BbpsModel(name1,displayName,iconUrl,serialNumber));
                                            }
                                        }
                                        // Built after the inner loop, so the adapter receives
                                        // every ACTIVE subcategory at once. It holds the same
                                        // bbpsModels list that filter reads.
                                        subCategoryAdapter = new BbpsSubCategoryAdapter(BbpsLatestActivity.this, bbpsModels, adapterClickListener);
                                        recyclerView_Bbps.setAdapter(subCategoryAdapter);
                                        subCategoryAdapter.notifyDataSetChanged();

                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(BbpsLatestActivity.this, "No data found");
                                        // Stops scanning the payload once the matching entry turns
                                        // out to have no subcategories.
                                        break;
                                    }

                                }
                            }

                        } else {
                            // Reached when result.status is present but is not "SUCCESS". A
                            // missing status throws instead and ends up in the catch.
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(BbpsLatestActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(BbpsLatestActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            // Picks a user message from the kind of failure. Without a response, only timeouts and
            // lost connections show a toast; other failures just log "Unknown error". With a
            // response, the body's "message" value is the base text and a suffix is added per
            // status, so a 400 with message "Invalid" shows "Invalid Check your inputs". A 404
            // replaces the text entirely, and unlisted codes log "Unknown error" without a toast.
            @Override
            public void onErrorResponse(VolleyError error) {

                CommonMethod.hideProgressDialog();
                String message = "";

                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(BbpsLatestActivity.this, message);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(BbpsLatestActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    // new String(byte[]) decodes the body with the platform default charset.
                    String result = new String(error.networkResponse.data);
                    message = CommonMethod.getErrorData("message", result);
                    // This local shadows the statuscode field, which keeps its earlier value.
                    int statuscode = error.networkResponse.statusCode;
                    if (statuscode == 404) {
                        message = "Resource not found";
                        CommonMethod.showToast(BbpsLatestActivity.this, message);
                    } else if (statuscode == 401) {
                        message = message + " Unauthorized access";
                        CommonMethod.showToast(BbpsLatestActivity.this, message);
                    } else if (statuscode == 400) {
                        message = message + " Check your inputs";
                        CommonMethod.showToast(BbpsLatestActivity.this, message);
                    } else if (statuscode == 500) {
                        message = message + " Something is getting wrong";
                        CommonMethod.showToast(BbpsLatestActivity.this, message);
                    } else if (statuscode == 502) {
                        message = message + " Failed to connect server";
                        CommonMethod.showToast(BbpsLatestActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }

                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {
            // Headers sent with the GET request. Their values come from getPrefsData with the
            // defaults "" for the token, "0" for ownerId and "RETAILER" for ownerType.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(BbpsLatestActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }

            // The super call parses the body as JSON. A body that is not valid JSON reaches the
            // error listener as a failure without a response, which only logs "Unknown error".
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // remembered so onResponse can check the HTTP status
                statuscode = response.statusCode;

                return super.parseNetworkResponse(response);
            }

        };
        // Sets a 200000 ms timeout and one retry. With a backoff multiplier of 1.0, Volley grows
        // the timeout by its own size, so the retry may wait up to 400000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Reads the intent extras only while both fields are still empty, so a later call cannot
     * overwrite values that are already set.
     */
    private void getIntentValues() {

        if (prefrence.equals("") && prefrenceDisplayName.equals("")) {
            prefrence = getIntent().getStringExtra("name");
            prefrenceDisplayName = getIntent().getStringExtra("displayName");
        }

    }

    /**
     * Fetches the operator list for one subcategory under the current parent. On success it only
     * logs each entry's subCategory name and shows nothing in the UI.
     */
    private void getOperatorList(String categoryName) {
        // No request is made while offline; only a toast appears.
        if (CommonMethod.isOnline(BbpsLatestActivity.this)) {
            CommonMethod.showProgressDialog(BbpsLatestActivity.this);
            // The path is catalogue/<parent>/<subcategory>, so prefrence "X" and categoryName "Y"
            // give ".../catalogue/X/Y". Both values are inserted without URL encoding.
            String URL = "https://api.example/megatron/catalogue/" + prefrence + "/" + categoryName;

            System.out.println("Url ------>" + URL);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if ((statuscode >= 200 && statuscode < 300) || statuscode == 304) {
                            CommonMethod.hideProgressDialog();
                            JSONObject resultObj = response.getJSONObject("result");
                            System.out.println("Operator Response ------>" + resultObj.toString());
                            if (resultObj.getString("status").equals("SUCCESS")) {
                                JSONArray resultArray = resultObj.getJSONArray("payload");
                                // A payload entry without a "subCategory" object or its "name"
                                // throws. The catch handles it, which shows the generic toast.
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject jsonObject = resultArray.getJSONObject(i);
                                    JSONObject subCategory = jsonObject.getJSONObject("subCategory");
                                    String name = subCategory.getString("name");
                                    CommonMethod.showLog("pr " + name);
                                }
                            } else {
                                CommonMethod.showToast(BbpsLatestActivity.this, "Something is getting wrong. Please try again later.");

                            }
                        }
                    } catch (JSONException e) {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(BbpsLatestActivity.this, "Something is getting wrong. Please try again later.");
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonMethod.hideProgressDialog();
                    String message = "";
                    if (error.networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class)) {
                            message = "Request timeout";
                            CommonMethod.showToast(BbpsLatestActivity.this, message);

                        } else if (error.getClass().equals(NoConnectionError.class)) {
                            message = "Failed to connect server";
                            CommonMethod.showToast(BbpsLatestActivity.this, message);
                        } else {
                            message = "Unknown error";
                        }
                    } else {
                        String result = new String(error.networkResponse.data);
                        message = CommonMethod.getErrorData("message", result);
                        int statuscode = error.networkResponse.statusCode;
                        if (statuscode == 404) {
                            message = "Resource not found";
                            CommonMethod.showToast(BbpsLatestActivity.this, message);
                        } else if (statuscode == 401) {
                            message = message + " Unauthorized access";
                            CommonMethod.showToast(BbpsLatestActivity.this, message);
                        } else if (statuscode == 400) {
                            message = message + " Check your inputs";
                            CommonMethod.showToast(BbpsLatestActivity.this, message);
                        } else if (statuscode == 500) {
                            message = message + " Something is getting wrong";
                            CommonMethod.showToast(BbpsLatestActivity.this, message);
                        } else if (statuscode == 502) {
                            message = message + " Failed to connect server";
                            CommonMethod.showToast(BbpsLatestActivity.this, message);
                        } else {
                            message = "Unknown error";
                        }

                    }
                    CommonMethod.showLog("Error " + message);
                    error.printStackTrace();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");
                    // Unlike the categories request, the default passed for the stored token here
                    // is null rather than "".
                    params.put("auth-token", CommonMethod.getPrefsData(BbpsLatestActivity.this, "token", null));
                    params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                    params.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                    return params;
                }

                @Override
                public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                    return super.parseNetworkResponse(response);
                }

            };
            // Uses the same timeout and retry settings as the categories request.
            request.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
            Appcontroller.getInstance().addToRequestQueue(request);

        } else
            CommonMethod.showToast(BbpsLatestActivity.this, "No Internet Availble");

    }

    /**
     * Must run after setContentView, because every findViewById here looks up the layout that
     * onCreate sets.
     */
    private void initView() {

        backpress = findViewById(R.id.backpress);
        btn_hitory_ecash = findViewById(R.id.btn_hitory_ecash);
        toolbartitle = findViewById(R.id.toolbartitle);
        recyclerView_Bbps = findViewById(R.id.recyclerView_Bbps);
        editText_searchBillPay = findViewById(R.id.editText_searchBillPay);
        toolbartitle.setText("Bill Payments");
        btn_hitory_ecash.setOnClickListener(this);
        backpress.setOnClickListener(this);

        // Starts the asynchronous load. The search watcher is attached right after, before any
        // results arrive.
        getCategories();

        filterDataFromList();

    }

    /**
     * Dispatches by view id: back closes this activity, and history opens BbpsHistoryActivity.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.backpress:
                finish();
                break;

            case R.id.btn_hitory_ecash:
                startActivity(new Intent(getApplicationContext(), BbpsHistoryActivity.class));
                break;
        }

    }

    /**
     * getIntentValues runs before initView so that prefrence is already set when getCategories
     * matches catalogue entries against it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbps_latest);

        getIntentValues();
        initView();

    }

    /**
     * Callback contract between the subcategory adapter and this activity, implemented by
     * adapterClickListener.
     */
    public interface onViewClick {

        void onclickAdapter(View view, String categoryName, String icon);
    }

}
