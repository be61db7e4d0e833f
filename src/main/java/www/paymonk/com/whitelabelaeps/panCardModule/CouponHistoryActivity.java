/*
 * Fetches the signed-in owner's coupon purchase history from a remote search endpoint with Volley
 * and lists it in a vertical RecyclerView, or shows a no-data panel when nothing usable comes
 * back. onCreate sets up the toolbar and calls getView, which finds the views, creates the list
 * and the adapter over that same list, and starts the request only when the device is online. The
 * request's parseNetworkResponse stores the HTTP status in statuscode before onResponse reads it.
 * couponRequest holds the request while it waits for an answer so that onDestroy can cancel it.
 */
package www.paymonk.com.whitelabelaeps.panCardModule;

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
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class CouponHistoryActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    /**
     * HTTP status of the latest response, written during Volley's parse step and read by
     * onResponse; it stays 0 until a response has been parsed.
     */
    private int statuscode = 0;
    /**
     * The same list object is handed to the adapter in getView, so rows added here are the rows
     * the adapter shows.
     */
    private ArrayList<CouponHistoryModel> list;
    private CouponHistroyAdapter adapter;
    private LinearLayout llNoData;
    /**
     * Non-null only between enqueueing and the first listener call, since both listeners reset it
     * to null.
     */
    private JsonObjectRequest couponRequest;
    /**
     * Routes the toolbar back button to onClick, sets the title, then calls getView, which may
     * start the network load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.couponhistory_activity);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView toolbartitle = (TextView) mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        toolbartitle.setText("Buy Coupon History");
        toolbartitle.setVisibility(View.VISIBLE);
        getView();
    }

    /**
     * Opens the progress dialog, builds the search body and enqueues a POST whose listeners fill
     * the list or show the no-data panel.
     */
    private void getCouponHistory() {
        CommonMethod.showProgressDialog(this);
        JSONObject object = new JSONObject();
        try {

            JSONObject searchobjct = new JSONObject();
            // If no identificationId is stored, the body carries the text "null" here, while the
            // ownerId header falls back to "0".
            searchobjct.put("ownerId", CommonMethod.getPrefsData(CouponHistoryActivity.this, "identificationId", "null"));
            JSONObject pagobj = new JSONObject();
            // Page 1 with a count of 1000000000 asks for the whole history in one page, sorted by
            // id descending, instead of paging through it.
            pagobj.put("pageNo",1);
            pagobj.put("count",1000000000);
            JSONObject sortingOrder = new JSONObject();
            sortingOrder.put("field","id");
            sortingOrder.put("value","desc");
            object.put("searchObject",searchobjct);
            object.put("paging",pagobj);
            object.put("sortingOrder",sortingOrder);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://coupons.example/megatron/pancouponsearch", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Clearing the field marks the request as answered, so onDestroy no longer cancels
                // it.
                couponRequest = null;
                CommonMethod.showLog(response.toString());
                // Volley passes only 2xx answers to this listener, and of those only a recorded
                // status of exactly 200 is processed.
                if (getStatuscode() == 200) {
                    try {

                        // The JSON must be result.status == "SUCCESS" with
                        // payload.searchObjectList. A missing or empty list gives "No Data Found",
                        // while any earlier level that is missing or not SUCCESS gives the generic
                        // error toast, and both show the no-data panel.
                        if (response.has("result")) {
                            JSONObject result = response.getJSONObject("result");
                            if (result.has("status")) {
                                if ("SUCCESS".equals(result.getString("status"))) {
                                    if (result.has("payload")) {
                                        JSONObject payload = result.getJSONObject("payload");
                                        if (payload.has("searchObjectList")) {
                                            JSONArray searchObjectList = payload.getJSONArray("searchObjectList");
                                            if (searchObjectList.length()>0){
                                                CommonMethod.hideProgressDialog();

                                                for (int i = 0; i < searchObjectList.length(); i++) {
                                                    JSONObject indexObject = searchObjectList.getJSONObject(i);

                                                    // A missing text field becomes "--" and a missing
                                                    // createdAt becomes 0. createdAt is read as epoch
                                                    // milliseconds, and a non-numeric value throws into
                                                    // the catch below.
                                                    String couponnumber =indexObject.has("numberOfCoupons") ?  indexObject.getString("numberOfCoupons") : "--";
                                                    String couponAmount =indexObject.has("amount") ?indexObject.getString("amount") : "--";
                                                    String couponStatus =indexObject.has("couponStatus") ?indexObject.getString("couponStatus") : "--";
                                                    long buycoupondate = indexObject.has("createdAt") ? indexObject.getLong("createdAt") : 0;
                                                    CouponHistoryModel model = new CouponHistoryModel(couponnumber,couponAmount,buycoupondate,couponStatus);
                                                    // getList returns the adapter's own backing list, so
                                                    // each model lands directly in the adapter's data.
                                                    getList().add(model);
                                                }

                                                // Attaching the adapter only after the loop makes
                                                // the RecyclerView bind all the rows at once, with
                                                // no change notification needed.
                                                mRecyclerView.setAdapter(getAdapter());
                                            }else{
                                                CommonMethod.hideProgressDialog();
                                                llNoData.setVisibility(View.VISIBLE);
                                                mRecyclerView.setVisibility(View.GONE);
                                                CommonMethod.showToast(CouponHistoryActivity.this, "No Data Found");
                                            }
                                        }else{
                                            CommonMethod.hideProgressDialog();
                                            llNoData.setVisibility(View.VISIBLE);
                                            mRecyclerView.setVisibility(View.GONE);
                                            CommonMethod.showToast(CouponHistoryActivity.this, "No Data Found");
                                        }
                                    }else{
                                        CommonMethod.hideProgressDialog();
                                        llNoData.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                        CommonMethod.showToast(CouponHistoryActivity.this, "Something is getting wrong. Please try again later.");
                                    }
                                }else{
                                    CommonMethod.hideProgressDialog();
                                    llNoData.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                    CommonMethod.showToast(CouponHistoryActivity.this, "Something is getting wrong. Please try again later.");
                                }
                            }else{
                                CommonMethod.hideProgressDialog();
                                llNoData.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                                CommonMethod.showToast(CouponHistoryActivity.this, "Something is getting wrong. Please try again later.");
                            }


                        } else {
                            CommonMethod.hideProgressDialog();
                            llNoData.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            CommonMethod.showToast(CouponHistoryActivity.this, "Something is getting wrong. Please try again later.");
                        }

                    } catch (JSONException e) {
                        llNoData.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        e.printStackTrace();
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(CouponHistoryActivity.this, "Something is getting wrong. Please try again later.");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure shows the no-data panel and closes the dialog before the message
                // is chosen.
                couponRequest = null;
                llNoData.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                String errorMessage = "";
                CommonMethod.hideProgressDialog();

                NetworkResponse networkResponse = error.networkResponse;
                // With no HTTP response, only a timeout or a lost connection shows a toast. Other
                // error types are only logged as "Unknown error".
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(CouponHistoryActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(CouponHistoryActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }
                } else {
                    // The body is decoded with the platform default charset, and the value under
                    // "message" is prefixed to the toast. For example, a 401 whose message is
                    // "Token expired" shows "Token expired Unauthorized access". Statuses other
                    // than 400, 401, 404, 500 and 502 are only logged.
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    if (networkResponse.statusCode == 404) {
                        errorMessage = "Resource not found";
                        CommonMethod.showToast(CouponHistoryActivity.this, errorMessage);
                    } else if (networkResponse.statusCode == 401) {
                        errorMessage = message + " Unauthorized access";
                        CommonMethod.showToast(CouponHistoryActivity.this, errorMessage);
                    } else if (networkResponse.statusCode == 400) {
                        errorMessage = message + " Check your inputs";
                        CommonMethod.showToast(CouponHistoryActivity.this, errorMessage);
                    } else if (networkResponse.statusCode == 500) {
                        errorMessage = message + " Something is getting wrong";
                        CommonMethod.showToast(CouponHistoryActivity.this, errorMessage);
                    } else if (networkResponse.statusCode == 502) {
                        errorMessage = message + " Failed to connect server";
                        CommonMethod.showToast(CouponHistoryActivity.this, errorMessage);
                    } else {
                        errorMessage = "Unknown error";
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> getheaders = new HashMap<>();
                getheaders.put("Content-Type", "application/json");
                getheaders.put("auth-token", CommonMethod.getPrefsData(CouponHistoryActivity.this, "token", ""));
                getheaders.put("ownerId", CommonMethod.getPrefsData(CouponHistoryActivity.this, "identificationId", "0"));
                getheaders.put("ownerType", CommonMethod.getPrefsData(CouponHistoryActivity.this, "ownerType", "RETAILER"));
                return getheaders;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatuscode(response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // The timeout is 200000 ms with one retry. Backoff multiplier 1 grows the timeout by
        // itself, so the retry waits 200000 + 200000 × 1 = 400000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1));
        // Stored before enqueueing so that onDestroy can cancel the request even while it is still
        // queued.
        couponRequest = jsonObjectRequest;
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }
    private int getStatuscode() {
        return statuscode;
    }
    /**
     * Returns the stored value, although the only caller ignores it.
     */
    private int setStatuscode(int statuscode) {
        this.statuscode = statuscode;
        return statuscode;
    }

    /**
     * Must run before getCouponHistory, because the listeners use llNoData and mRecyclerView and
     * fill the list created here.
     */
    private void getView() {
        llNoData = findViewById(R.id.ll_no_data);
        llNoData.setVisibility(View.GONE);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        list = new ArrayList<>();
        adapter = new CouponHistroyAdapter(CouponHistoryActivity.this,list);

        // When offline, no request is made and couponRequest stays null.
        // CommonMethod.InternetSetting receives the RecyclerView instead.
        if (CommonMethod.isOnline(CouponHistoryActivity.this)) {
            getCouponHistory();
        }else{
            CommonMethod.InternetSetting(CouponHistoryActivity.this,mRecyclerView);
        }
    }

     /**
      * Raw ArrayList return type, so additions through it are unchecked against
      * CouponHistoryModel.
      */
     private ArrayList getList(){
        return  list;
     }

     private CouponHistroyAdapter getAdapter(){
        return adapter;
     }

    @Override
    protected void onDestroy() {
        // Only a request still waiting for its answer is cancelled, and its progress dialog closed.
        if (couponRequest != null) {
            couponRequest.cancel();
            CommonMethod.hideProgressDialog();
        }
        super.onDestroy();
    }

    /**
     * The back button is the only view registered with this listener.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.backpress){
            onBackPressed();
        }
    }

}
