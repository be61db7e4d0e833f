/*
 * Lets the user pick a mobile recharge plan for an operator and hands the chosen plan value back
 * to the calling screen. On start it reads the operator id, mobile number and operator name from
 * the launching intent. It then fetches the circle list for that operator and fills the state
 * spinner with it, behind a placeholder entry. Choosing a real state posts a plan search whose
 * response maps category names to plan arrays: the categories fill a horizontal list, the first
 * category's plans fill the vertical list, and tapping a category swaps in its plans. Tapping a
 * plan finishes with RESULT_OK and the plan value, while back finishes with RESULT_CANCELED. Both
 * network calls record the HTTP status in a shared field from parseNetworkResponse, and their
 * success listeners read it afterwards.
 */
package www.paymonk.com.whitelabelaeps.browsePlanModule;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.constant.RecyclerTouchListener;
import www.paymonk.com.whitelabelaeps.model.SubCategoriesModel;

/**
 * Acts as its own click listener for the toolbar back arrow and as the item-selected listener for
 * the state spinner, so onClick and onItemSelected each check the view id before acting.
 */
public class BrowsePlanActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    private LinearLayout lloffer;
    private Toolbar mToolbar;
    private TextView tvNodata,tvplan;
    /**
     * Plans of the category currently on screen, backing the vertical list; cleared and refilled
     * whenever a category is shown.
     */
    private List<BrowsePlanModel>browsePlanModels;
    private BrowsePlanAdapter browsePlanAdapter;
    private RecyclerView mRecyclerView,hRecyclerView;

    /**
     * Key and plan array of the rdata entry most recently read by the plan search loop; after the
     * loop they hold the last key yielded.
     */
    public String categoryName="";
    public JSONArray categoryPlans =new JSONArray();
    /**
     * Copied from the launching intent in initViews; the operator id goes into the circle request,
     * and all three go into the plan search body.
     */
    public int operatorId = 0;
    public String operatorName = "";
    public String mobileNumber = "";
    /**
     * HTTP status of the latest response, written by parseNetworkResponse of whichever request
     * completed and read in its onResponse; 0 until a response arrives.
     */
    private int statuscode = 0;

    private Spinner spn_state;
    /**
     * Categories from the last plan search, backing the horizontal list.
     */
    private List<BrowsePlanCategoryModel> browsePlanCategoryModelList;
    private BrowsePlanCategoryAdapter browsePlanCategoryAdapter;

    private List<String> planCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_plan_activity);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView title = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        title.setText("Browse Plan");
        title.setVisibility(View.VISIBLE);
        selectedItems.clear();
        initViews();
    }

    private void initViews() {
        // getExtras returns null when the intent has no Bundle, so the launching intent must carry
        // id, mobile and operator extras or this line throws.
        operatorId = getIntent().getExtras().getInt("id");
        mobileNumber = getIntent().getExtras().getString("mobile");
        operatorName = getIntent().getExtras().getString("operator");

        spn_state =  findViewById(R.id.spn_state);
        tvNodata =  findViewById(R.id.tvNodata);
        tvNodata.setVisibility(View.GONE);
        tvplan= findViewById(R.id.tv_plan);
        hRecyclerView =  findViewById(R.id.recyclerViewhorizontal);
        mRecyclerView =  findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Vertical list for the plans of one category; the horizontal list below shows the
        // category names.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        hRecyclerView.setHasFixedSize(true);
        hRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        browsePlanModels = new ArrayList<>();
        browsePlanCategoryModelList = new ArrayList<>();
        // Both adapters wrap the same list instances that the network callbacks change later, so
        // those changes only need a notify call, not a new adapter.
        browsePlanCategoryAdapter = new BrowsePlanCategoryAdapter(BrowsePlanActivity.this, browsePlanCategoryModelList);
        browsePlanAdapter = new BrowsePlanAdapter(this, browsePlanModels);

        // Registered before any data exists; the spinner's first automatic selection lands on the
        // placeholder at index 0, which onItemSelected ignores.
        spn_state.setOnItemSelectedListener(this);

        // Without a connection the circle request is never sent, so the spinner stays empty and no
        // plan search can start from this screen.
        if (CommonMethod.isOnline(this)){
            getstate(operatorId);
        }else{
            CommonMethod.InternetSetting(BrowsePlanActivity.this, mRecyclerView);
        }

        // A tap on a plan indexes browsePlanModels, the list the plan adapter shows, then finishes
        // the activity with RESULT_OK.
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(BrowsePlanActivity.this, mRecyclerView, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent returnIntent = new Intent();
                // planValue is the extra key the caller reads back.
                returnIntent.putExtra("planValue",browsePlanModels.get(position).getPlanValue());
                setResult(RESULT_OK,returnIntent);
                finish();
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }



    /**
     * Fetches the circle (state) list for the given operator id with a GET and fills the spinner,
     * showing a progress dialog while the request is in flight.
     */
    private void getstate(int id) {
        CommonMethod.showProgressDialog(this);
        String urls = "https://recharge-api.example/megatron/recharge/circleCode/" + id;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urls, null, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                CommonMethod.showLog("plan123" + response);
                try {
                    // Volley hands responses outside 200–299 to the error listener, so this check
                    // only separates 200 from other 2xx codes.
                    if (statuscode == 200) {
                        JSONObject object = response.getJSONObject("result");
                        if (object.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONArray payload = object.getJSONArray("payload");
                            List<SubCategoriesModel> stateModelList = new ArrayList<>();
                            // Placeholder at index 0 with id 0; onItemSelected only acts on
                            // positions above 0, so real circles start at index 1.
                            stateModelList.add(new SubCategoriesModel(0, "Select State"));
                            for (int i = 0; i < payload.length(); i++) {
                                JSONObject jsonObject = payload.getJSONObject(i);
                                String  circleId= jsonObject.getString("circleId");
                                String  circleName= jsonObject.getString("circleName");
                                // circleId arrives as a string and is parsed to an int; for
                                // example "10" becomes id 10, which is later sent back as the
                                // string "10" in circleCode.
                                stateModelList.add(new SubCategoriesModel(Integer.valueOf(circleId),circleName));
                            }
                            // A new adapter is built on each successful load, replacing any
                            // earlier circle list.
                            ArrayAdapter<SubCategoriesModel> servicearray = new ArrayAdapter<>(BrowsePlanActivity.this, R.layout.custom_spinner_text, stateModelList);
                            spn_state.setAdapter(servicearray);
                            servicearray.notifyDataSetChanged();
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(BrowsePlanActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(BrowsePlanActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // The no-data text is shown on every failure, before a message is chosen.
                tvNodata.setVisibility(View.VISIBLE);
                CommonMethod.hideProgressDialog();
                String errorMsg;
                // networkResponse is null when no HTTP reply was received, so the error class
                // picks the message; otherwise the status code does.
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg =  "Request timeout";
                        CommonMethod.showToast(BrowsePlanActivity.this, errorMsg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg =  "Failed to connect server";
                        CommonMethod.showToast(BrowsePlanActivity.this, errorMsg);
                    } else {
                        // Other errors without a reply are only logged, with no toast.
                        errorMsg =  "Unknown error";
                    }
                } else {
                    String errData = new String(response.data);
                    // The value extracted for key message from the body is prefixed to the 401,
                    // 400, 500 and 502 texts; e.g. an extracted "Session expired" with 401 yields
                    // "Session expired Unauthorized access".
                    String msg = CommonMethod.getErrorData("message", errData);
                    if (response.statusCode == 404) {
                        errorMsg =  "Resource not found";
                        CommonMethod.showToast(BrowsePlanActivity.this, errorMsg);
                    } else if (response.statusCode == 401) {
                        errorMsg = msg + " Unauthorized access";
                        CommonMethod.showToast(BrowsePlanActivity.this, errorMsg);
                    } else if (response.statusCode == 400) {
                        errorMsg = msg + " Something is getting wrong";
                        CommonMethod.showToast(BrowsePlanActivity.this, errorMsg);
                    } else if (response.statusCode == 500) {
                        errorMsg = msg + " Something is getting wrong";
                        CommonMethod.showToast(BrowsePlanActivity.this, errorMsg);
                    } else if (response.statusCode == 502) {
                        errorMsg = msg + " Failed to connect server";
                        CommonMethod.showToast(BrowsePlanActivity.this, errorMsg);
                    } else {
                        // Statuses not listed above are only logged, with no toast.
                        errorMsg = "Unknown error";
                    }
                }
                CommonMethod.showLog("Error " + errorMsg);
                error.printStackTrace();
            }
        }) {
            // Each request carries the stored token, owner id and owner type from preferences,
            // falling back to an empty token, owner id "0" and type RETAILER when nothing is
            // stored.
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(BrowsePlanActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(BrowsePlanActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(BrowsePlanActivity.this, "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's worker thread before the listener is called, so the status is
                // in place when onResponse reads it.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Timeout 200000 ms with one retry; with the default backoff multiplier of 1 the retry's
        // timeout grows to 200000 + 200000 × 1 = 400000 ms, so a stalled call can take about
        // 600000 ms before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(200000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide request queue; Volley delivers the callbacks on the main thread,
        // so they can touch views directly.
        Appcontroller.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts a plan search for the operator, mobile number and chosen circle, then fills both lists
     * from the response; ownerName is sent as strOperatorName and stateId as circleCode.
     */
    private void getBrowsePlanCategory(int operatorId, String mobileNumber, String ownerName, String stateId) {
        CommonMethod.showProgressDialog(this);
        JSONObject object = new JSONObject();
        try {
            // Category is always sent as an object with id "1", and the operator as an object
            // holding operatorId.
            JSONObject feed1 = new JSONObject();
            feed1.put("id", "1");
            JSONObject feed = new JSONObject();
            feed.put("id", operatorId);
            JSONObject searchObject = new JSONObject();
            searchObject.put("operatorName", feed);
            searchObject.put("category", feed1);
            searchObject.put("circleCode", stateId);
            searchObject.put("mobileNumber", mobileNumber);
            searchObject.put("planName", "plan");
            searchObject.put("strOperatorName", ownerName);
            // Asks for the first page of 20 results, sorted by id descending.
            JSONObject paging = new JSONObject();
            paging.put("pageNo", 1);
            paging.put("count", 20);
            JSONObject sortingOrder = new JSONObject();
            sortingOrder.put("field", "id");
            sortingOrder.put("value", "desc");

            object.put("searchObject", searchObject);
            object.put("paging", paging);
            object.put("sortingOrder", sortingOrder);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog(" object " + object);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://recharge-api.example/megatron/recharge/plans/search", object, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                CommonMethod.showLog(" plan " + response);
                try {
                    planCategory = new ArrayList<>();
                    // Drop categories of a previously selected state
                    browsePlanCategoryModelList.clear();
                    browsePlanCategoryAdapter.notifyDataSetChanged();
                    // Each nested has check falls through to the no-data text, so a missing
                    // result, status, payload or rdata shows no plans instead of throwing.
                    if (statuscode == 200) {
                        if (response.has("result")) {
                            JSONObject object = response.getJSONObject("result");
                            if (object.has("status")) {
                                if ("SUCCESS".equals(object.getString("status"))) {
                                    if (object.has("payload")) {
                                        JSONObject jsonObject = object.getJSONObject("payload");
                                        if (jsonObject.has("rdata")) {
                                            JSONObject rdata = jsonObject.getJSONObject("rdata");
                                            // Each key of rdata is a category name whose value is
                                            // read as a JSON array of plan objects; categories are
                                            // added in the order the iterator yields them.
                                            Iterator iterator = rdata.keys();
                                            while (iterator.hasNext()) {
                                                categoryName = (String) iterator.next();
                                                try {
                                                    rdata.get(categoryName);
                                                    categoryPlans = (JSONArray) rdata.get(categoryName);
                                                    browsePlanCategoryModelList.add(new BrowsePlanCategoryModel(categoryName, categoryPlans));
                                                    // Category taps are handled by this touch listener:
                                                    // it rebuilds browsePlanModels from the tapped
                                                    // category's array, updates the heading and
                                                    // reattaches the plan adapter.
                                                    hRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(BrowsePlanActivity.this, hRecyclerView, new RecyclerTouchListener.OnItemClickListener() {
                                                        public void onItemClick(View view, int position) {
                                                            browsePlanModels.clear();
                                                            // position indexes browsePlanCategoryModelList, the
                                                            // list behind the horizontal adapter.
                                                            BrowsePlanCategoryModel model = browsePlanCategoryModelList.get(position);
                                                            String cat = model.getCat();
                                                            tvplan.setText(cat + " Plan");
                                                            JSONArray jsonArrays = model.getJsonArrays();
                                                            if (jsonArrays.length() > 0) {
                                                                String rs = "";
                                                                String desc = "";
                                                                String validity = "";
                                                                // Each plan object yields one BrowsePlanModel from
                                                                // its rs, desc and validity strings; an object that
                                                                // fails to parse is skipped and the loop continues.
                                                                for (int i1 = 0; i1 < jsonArrays.length(); i1++) {
                                                                    try {
                                                                        JSONObject jsonObject1 = jsonArrays.getJSONObject(i1);
                                                                        if (jsonObject1.has("rs")) {
                                                                            rs = jsonObject1.getString("rs");
                                                                        }
                                                                        if (jsonObject1.has("desc")) {
                                                                            desc = jsonObject1.getString("desc");
                                                                        }
                                                                        if (jsonObject1.has("validity")) {
                                                                            validity = jsonObject1.getString("validity");
                                                                        }
                                                                        browsePlanModels.add(new BrowsePlanModel(rs, desc, validity));
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    mRecyclerView.setAdapter(browsePlanAdapter);
                                                                    browsePlanAdapter.notifyDataSetChanged();
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onLongItemClick(View view, int position) {

                                                        }
                                                    }));
                                                } catch (JSONException e) {
                                                    // A key whose value can't be read hides the dialog
                                                    // and shows a toast, then the loop moves on to the
                                                    // next key.
                                                    CommonMethod.hideProgressDialog();
                                                    Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            // Once all keys are read, the dialog is hidden and the
                                            // category adapter is attached to the horizontal list.
                                            CommonMethod.hideProgressDialog();
                                            tvNodata.setVisibility(View.GONE);
                                            hRecyclerView.setAdapter(browsePlanCategoryAdapter);
                                            browsePlanCategoryAdapter.notifyDataSetChanged();
                                            // Clears plans left from an earlier state before the
                                            // first category's plans are loaded.
                                            browsePlanModels.clear();
                                            // An rdata object with no keys shows the no-data text
                                            // and stops here.
                                            if (browsePlanCategoryModelList.isEmpty()) {
                                                tvNodata.setVisibility(View.VISIBLE);
                                                return;
                                            }
                                            // The first category is shown by default, as a tap on
                                            // it would show it; e.g. with keys A then B, A's plans
                                            // appear under the heading "A Plan".
                                            BrowsePlanCategoryModel model = browsePlanCategoryModelList.get(0);
                                            String cat = model.getCat();
                                            tvplan.setText(cat+" Plan");
                                            JSONArray jsonArrays = model.getJsonArrays();
                                            if (jsonArrays.length() > 0) {
                                                String rs = "";
                                                String desc = "";
                                                String validity = "";
                                                for (int i = 0; i < jsonArrays.length(); i++) {
                                                    try {
                                                        JSONObject jsonObject1 = jsonArrays.getJSONObject(i);
                                                        if (jsonObject1.has("rs")) {
                                                            rs = jsonObject1.getString("rs");
                                                        }
                                                        if (jsonObject1.has("desc")) {
                                                            desc = jsonObject1.getString("desc");
                                                        }
                                                        if (jsonObject1.has("validity")) {
                                                            validity = jsonObject1.getString("validity");
                                                        }
                                                        browsePlanModels.add(new BrowsePlanModel(rs, desc, validity));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    mRecyclerView.setAdapter(browsePlanAdapter);
                                                    browsePlanAdapter.notifyDataSetChanged();
                                                }
                                            }
                                            // Returning skips the trailing hideProgressDialog,
                                            // which has already run above.
                                            return;
                                        } else {
                                            tvNodata.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        tvNodata.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    tvNodata.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tvNodata.setVisibility(View.VISIBLE);

                            }
                        } else {
                            tvNodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvNodata.setVisibility(View.VISIBLE);
                    }
                    // Reached from each non-success branch, so the dialog is hidden once the
                    // no-data text is up.
                    CommonMethod.hideProgressDialog();
                } catch (JSONException e) {
                    // A result, status or payload of the wrong JSON type ends here with the
                    // no-data text.
                    e.printStackTrace();
                    CommonMethod.showLog("balance " + e.toString());
                    tvNodata.setVisibility(View.VISIBLE);
                    CommonMethod.hideProgressDialog();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // Same failure handling as the circle request: no-data text, dialog hidden, and a
                // toast chosen by error class or status code.
                tvNodata.setVisibility(View.VISIBLE);
                CommonMethod.hideProgressDialog();
                String errorMsg;
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg =  "Request timeout";
                        CommonMethod.showToast(BrowsePlanActivity.this, errorMsg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg =  "Failed to connect server";
                        CommonMethod.showToast(BrowsePlanActivity.this, errorMsg);
                    } else {
                        errorMsg =  "Unknown error";
                    }
                } else {
                    String errData = new String(response.data);
                    String msg = CommonMethod.getErrorData("message", errData);
                    if (response.statusCode == 404) {
                        errorMsg =  "Resource not found";
                        CommonMethod.showToast(BrowsePlanActivity.this, errorMsg);
                    } else if (response.statusCode == 401) {
                        errorMsg = msg + " Unauthorized access";
                        CommonMethod.showToast(BrowsePlanActivity.this, errorMsg);
                    } else if (response.statusCode == 400) {
                        errorMsg = msg + " Something is getting wrong";
                        CommonMethod.showToast(BrowsePlanActivity.this, errorMsg);
                    } else if (response.statusCode == 500) {
                        errorMsg = msg + " Something is getting wrong";
                        CommonMethod.showToast(BrowsePlanActivity.this, errorMsg);
                    } else if (response.statusCode == 502) {
                        errorMsg = msg + " Failed to connect server";
                        CommonMethod.showToast(BrowsePlanActivity.this, errorMsg);
                    } else {
                        errorMsg =  "Unknown error";
                    }
                }
                CommonMethod.showLog("Error " + errorMsg);
                error.printStackTrace();
            }
        }) {
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(BrowsePlanActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(BrowsePlanActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(BrowsePlanActivity.this, "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Same status capture as the circle request; both requests write this one field.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Same 200000 ms timeout and single retry as the circle request.
        request.setRetryPolicy(new DefaultRetryPolicy(200000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar back arrow is registered with this listener.
        int viewId = view.getId();
        if (viewId == R.id.backpress) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes with RESULT_CANCELED and an empty intent, so the caller gets no planValue; the
        // toolbar arrow also routes here.
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED,returnIntent);
        super.onBackPressed();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int ppos = parent.getSelectedItemPosition();
        int parentId = parent.getId();
        if (parentId == R.id.spn_state) {
            // Index 0 is the placeholder and is skipped; any later index starts a plan search for
            // that circle.
            if (ppos > 0) {
                // The selected item is the SubCategoriesModel built in getstate, so its id is the
                // parsed circleId, turned back into a string for circleCode.
                int stateId = ((SubCategoriesModel) parent.getSelectedItem()).getId();
                getBrowsePlanCategory(operatorId, mobileNumber, operatorName, String.valueOf(stateId));
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
