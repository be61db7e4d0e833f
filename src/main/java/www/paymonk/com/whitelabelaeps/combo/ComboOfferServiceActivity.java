/*
 * Screen that asks the service-catalogue endpoint about one service, then shows either the
 * caller's per-service status list or the combo offers for sale. onCreate reads the intent extras
 * and sets up the toolbar. getView finds the views and starts the request only when online. The
 * Volley callbacks walk the JSON reply and pick one of four visibility helpers, which share a
 * single RecyclerView. parseNetworkResponse stores the HTTP status in a field that onResponse
 * reads afterwards, so those two steps must stay paired.
 */
package www.paymonk.com.whitelabelaeps.combo;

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

/**
 * Implements the click interface so the toolbar back view can use the activity itself as its
 * listener.
 */
public class ComboOfferServiceActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvMsg;
    private LinearLayout llServiceStatus;
    private RecyclerView recyclerView;
    private TextView tvNoData;
    private Toolbar mToolbar;

    /**
     * HTTP status of the last reply, written by parseNetworkResponse before onResponse runs. It
     * stays 0 until a reply arrives.
     */
    private int statuscode = 0;
    /**
     * Offers parsed from catalogeInfo. Items are inserted at the loop index, so for a single
     * request the list keeps the response order.
     */
    private ArrayList<ComboModel> comboModels = new ArrayList<>();
    /**
     * Intent extras: serviceName goes into the request body and displayName becomes the toolbar
     * title. Each is null if the caller did not pass it.
     */
    private String serviceName = "", displayName = "", name = "";
    /**
     * Per-service status rows, built only when paymentStatus is SUCCESS, and handed whole to the
     * status adapter once the loop ends.
     */
    private ArrayList<ComboServiceStatusModel> comboServiceStatusModels = new ArrayList<>();
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_catalogue);
        serviceName = getIntent().getStringExtra("serviceName");
        displayName = getIntent().getStringExtra("displayName");
        name = getIntent().getStringExtra("name");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // The title and back views sit inside the toolbar layout, so they are looked up on
        // mToolbar rather than on the activity.
        TextView toolbartitle = (TextView) mToolbar.findViewById(R.id.toolbartitle);
        View back_button = mToolbar.findViewById(R.id.backpress);
        back_button.setVisibility(View.VISIBLE);
        back_button.setOnClickListener(this);
        toolbartitle.setText(displayName);
        toolbartitle.setVisibility(View.VISIBLE);
        // Runs last because getView may pass mToolbar to CommonMethod.InternetSetting, so the
        // toolbar must already be found and set up.
        getView();
    }


    /*get View from main xml*/
    private void getView() {
        // All four views must be found before the request is queued, because every response and
        // error path changes their visibility.
        tvMsg = (TextView) findViewById(R.id.tvMsg);
        llServiceStatus = (LinearLayout) findViewById(R.id.llComboServiceStatus);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvNoData = (TextView) findViewById(R.id.tvNoOffer);
        // When offline, no request is made and the views keep the visibility set in the layout;
        // CommonMethod.InternetSetting receives the toolbar view instead.
        if (CommonMethod.isOnline(ComboOfferServiceActivity.this)) {
            getComboOffer();
        }
        else{
            CommonMethod.InternetSetting(ComboOfferServiceActivity.this,mToolbar);
        }
    }

    /*api calling*/
    private void getComboOffer() {
        // The success listener and the error listener both close this dialog as their first step.
        CommonMethod.showProgressDialog(ComboOfferServiceActivity.this);

        // Body for the catalogue call: serviceName from the intent, plus ownerType and ownerId
        // from saved preferences. These default to RETAILER and 0 when nothing is stored, and the
        // same two values are sent again as headers below.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject
                    .put("serviceName", serviceName)
                    .put("ownerType", CommonMethod.getPrefsData(ComboOfferServiceActivity.this, "ownerType", "RETAILER"))
                    .put("ownerId", CommonMethod.getPrefsData(ComboOfferServiceActivity.this, "identificationId", "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // POST with a JSON body. Volley hands the parsed reply to the first listener and any
        // failure to the second.
        Request serviceCatalogueReq = new JsonObjectRequest(Request.Method.POST, "https://api.example/megatron/servicecatalogue", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CommonMethod.hideProgressDialog();
                CommonMethod.showLog(response.toString());
                // Volley calls this listener only for successful replies, so this check sends any
                // success code other than 200 (201, for example) to the generic failure toast
                // instead of the parser.
                if (statuscode == 200) {
                    try {
                        String status = "";
                        // The payload is reached only through result, then result.status equal to
                        // SUCCESS (case-sensitive), then result.payload. A miss at any level falls
                        // to the matching else branch, which shows the no-offer text and a generic
                        // toast.
                        if (response.has("result")) {
                            JSONObject result = response.getJSONObject("result");
                            if (result.has("status")) {
                                status = result.getString("status");
                                if ("SUCCESS".equals(status)) {
                                    if (result.has("payload")) {
                                        JSONObject payload = result.getJSONObject("payload");
                                        // When userInfo is present, paymentStatus decides the
                                        // view: SUCCESS lists service statuses and any other value
                                        // lists catalogue offers. Without userInfo, the else
                                        // branch further down builds the offers list directly.
                                        if (payload.has("userInfo")) {
                                            JSONObject userInfo = payload.getJSONObject("userInfo");
                                            if (userInfo.has("paymentStatus")) {
                                                String paymentStatus = userInfo.getString("paymentStatus");
                                                // These locals shadow the activity fields of the
                                                // same name. The displayName here belongs to one
                                                // status row and never changes the toolbar title.
                                                String serviceNameStatus = "";
                                                String displayName = "";
                                                String serviceType = "";
                                                // Compared ignoring case, unlike result.status
                                                // above, so success or Success also selects the
                                                // status list.
                                                if ("SUCCESS".equalsIgnoreCase(paymentStatus)) {
                                                    if (userInfo.has("serviceStatus")) {
                                                        JSONArray serviceStatusArray = userInfo.getJSONArray("serviceStatus");
                                                        if (serviceStatusArray.length() > 0) {
                                                            // Each entry becomes one status row. A missing
                                                            // serviceStatus, displayName or serviceType shows as
                                                            // two dashes instead of dropping the row; for
                                                            // example,
                                                            // {"displayName":"A","serviceStatus":"ACTIVE"}
                                                            // yields the row A, --, ACTIVE.
                                                            for (int i = 0; i < serviceStatusArray.length(); i++) {
                                                                JSONObject jsonObject = serviceStatusArray.getJSONObject(i);
                                                                if (jsonObject.has("serviceStatus")) {
                                                                    serviceNameStatus = jsonObject.getString("serviceStatus");
                                                                }else{
                                                                    serviceNameStatus = "--";
                                                                }
                                                                if (jsonObject.has("displayName")) {
                                                                    displayName = jsonObject.getString("displayName");
                                                                }else{
                                                                    displayName = "--";
                                                                }
                                                                if (jsonObject.has("serviceType")) {
                                                                    serviceType = jsonObject.getString("serviceType");
                                                                }else{
                                                                    serviceType = "--";
                                                                }
                                                                comboServiceStatusModels.add(i,new ComboServiceStatusModel(displayName,serviceType,serviceNameStatus));
                                                            }
                                                            // Called once after the loop, so the adapter
                                                            // receives the complete list.
                                                            showServiceStatusData(comboServiceStatusModels);
                                                        } else {
                                                            // An empty serviceStatus array, or a missing one,
                                                            // still leaves the status header visible alongside
                                                            // the no-data text and a generic toast.
                                                            hideServiceStatusData();
                                                            CommonMethod.showToast(ComboOfferServiceActivity.this, "Something is getting wrong. Please try again later.");
                                                        }
                                                    } else {
                                                        hideServiceStatusData();
                                                        CommonMethod.showToast(ComboOfferServiceActivity.this, "Something is getting wrong. Please try again later.");
                                                    }
                                                }else{
                                                    // Payment not successful: list purchasable combo
                                                    // offers from payload.catalogeInfo instead, parsed
                                                    // the same way as in the no-userInfo branch below.
                                                    if (payload.has("catalogeInfo")){
                                                        JSONArray catalogeInfoArray = payload.getJSONArray("catalogeInfo");
                                                        if (catalogeInfoArray.length() > 0) {
                                                            for (int i = 0; i < catalogeInfoArray.length(); i++) {
                                                                JSONObject jsonObject = catalogeInfoArray.getJSONObject(i);
                                                                // Per-offer defaults. Each field stays empty, and id
                                                                // stays 0, when its key is absent, so a partial
                                                                // entry still produces an offer.
                                                                String serviceList = "";
                                                                String serviceMessage = "";
                                                                String serviceDisplayName = "";
                                                                String serviceDescription = "";
                                                                int serviceId = 0;
                                                                String serviceAmount = "";
                                                                // This reuses the outer serviceType variable, so
                                                                // resetting it here keeps one offer's type from
                                                                // carrying into the next offer.
                                                                serviceType = "";
                                                                if (jsonObject.has("serviceName")){
                                                                    // The serviceName array is joined with newlines into
                                                                    // one display string: ["X","Y","Z"] becomes
                                                                    // "X\nY\nZ". An empty or absent array leaves the
                                                                    // string empty.
                                                                    JSONArray serviceNameArray = jsonObject.getJSONArray("serviceName");
                                                                    if (serviceNameArray.length() > 0) {
                                                                        for (int j = 0; j < serviceNameArray.length(); j++) {
                                                                            if (serviceList.equals("")){
                                                                                serviceList = serviceNameArray.getString(j);
                                                                            }else{
                                                                                serviceList = serviceList + "\n" + serviceNameArray.getString(j);
                                                                            }

                                                                        }
                                                                    }
                                                                }
                                                                if (jsonObject.has("message")){
                                                                    serviceMessage = jsonObject.getString("message");
                                                                }
                                                                if (jsonObject.has("displayName")){
                                                                    serviceDisplayName = jsonObject.getString("displayName");
                                                                }

                                                                // Read only from the key spelled discription,
                                                                // exactly as written here; a key named description
                                                                // would not be picked up.
                                                                if (jsonObject.has("discription")){
                                                                    serviceDescription = jsonObject.getString("discription");
                                                                }
                                                                if (jsonObject.has("id")){
                                                                    // getInt throws JSONException if id cannot be read
                                                                    // as a number. That aborts the whole parse and lands
                                                                    // in the catch below.
                                                                    serviceId = jsonObject.getInt("id");
                                                                }
                                                                if (jsonObject.has("serviceType")){
                                                                    serviceType = jsonObject.getString("serviceType");
                                                                }
                                                                if (jsonObject.has("amount")){
                                                                    serviceAmount = jsonObject.getString("amount");
                                                                }
                                                                comboModels.add(i, new ComboModel(serviceId, serviceType, serviceList,serviceAmount,serviceDescription,serviceDisplayName,serviceMessage));
                                                            }
                                                            // Shown once the loop ends. An exception partway
                                                            // through skips this call, and the catch shows the
                                                            // no-offer text even though some offers were already
                                                            // added.
                                                            showComboOfferData(comboModels);
                                                        } else {
                                                            // An empty catalogeInfo array counts as a failure
                                                            // rather than as no offers, so it shows the generic
                                                            // toast.
                                                            hideComboOfferData();
                                                            CommonMethod.showToast(ComboOfferServiceActivity.this, "Something is getting wrong. Please try again later.");
                                                        }
                                                    }else{
                                                        hideComboOfferData();
                                                        CommonMethod.showToast(ComboOfferServiceActivity.this, "Something is getting wrong. Please try again later.");
                                                    }
                                                }
                                            }else{return;}
                                        }else{
                                            // No userInfo in the payload: build the offers list
                                            // straight from catalogeInfo, with the same per-field
                                            // defaults and newline joining as above.
                                            if (payload.has("catalogeInfo")){
                                                JSONArray catalogeInfoArray = payload.getJSONArray("catalogeInfo");

                                                if (catalogeInfoArray.length() > 0) {
                                                    for (int i = 0; i < catalogeInfoArray.length(); i++) {
                                                        JSONObject jsonObject = catalogeInfoArray.getJSONObject(i);
                                                        String serviceList = "";
                                                        String serviceMessage = "";
                                                        String serviceDisplayName = "";
                                                        String serviceDescription = "";
                                                        int serviceId = 0;
                                                        // Declared fresh for each offer here, whereas the
                                                        // branch above reuses an outer variable.
                                                        String serviceType = "";
                                                        String serviceAmount = "";
                                                        if (jsonObject.has("serviceName")){
                                                            JSONArray serviceNameArray = jsonObject.getJSONArray("serviceName");
                                                            if (serviceNameArray.length() > 0) {
                                                                for (int j = 0; j < serviceNameArray.length(); j++) {
                                                                    if (serviceList.equals("")){
                                                                        serviceList = serviceNameArray.getString(j);
                                                                    }else{
                                                                        serviceList = serviceList + "\n" + serviceNameArray.getString(j);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        if (jsonObject.has("message")){
                                                            serviceMessage = jsonObject.getString("message");
                                                        }
                                                        if (jsonObject.has("displayName")){
                                                            serviceDisplayName = jsonObject.getString("displayName");
                                                        }

                                                        if (jsonObject.has("discription")){
                                                            serviceDescription = jsonObject.getString("discription");
                                                        }
                                                        if (jsonObject.has("id")){
                                                            serviceId = jsonObject.getInt("id");
                                                        }
                                                        if (jsonObject.has("serviceType")){
                                                            serviceType = jsonObject.getString("serviceType");
                                                        }
                                                        if (jsonObject.has("amount")){
                                                            serviceAmount = jsonObject.getString("amount");
                                                        }
                                                        // Built in the same argument order as the other
                                                        // offers branch, so both paths fill the list adapter
                                                        // the same way.
                                                        comboModels.add(i, new ComboModel(serviceId, serviceType, serviceList,serviceAmount,serviceDescription,serviceDisplayName,serviceMessage));
                                                    }
                                                    showComboOfferData(comboModels);
                                                } else {
                                                    hideComboOfferData();
                                                    CommonMethod.showToast(ComboOfferServiceActivity.this, "Something is getting wrong. Please try again later.");
                                                }
                                            }else{
                                                // Only this path reports a missing catalogeInfo as
                                                // no combo offer rather than as a generic error.
                                                hideComboOfferData();
                                                CommonMethod.showToast(ComboOfferServiceActivity.this, "No Combo Offer available.");
                                            }
                                        }
                                    } else {
                                        // Status was SUCCESS but the result carried no payload.
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(ComboOfferServiceActivity.this, "Something is getting wrong. Please try again later.");
                                        hideComboOfferData();
                                    }
                                } else {
                                    // The status is present but is not exactly SUCCESS.
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(ComboOfferServiceActivity.this, "Something is getting wrong. Please try again later.");
                                    hideComboOfferData();
                                }
                            } else {
                                // The result has no status key.
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(ComboOfferServiceActivity.this, "Something is getting wrong. Please try again later.");
                                hideComboOfferData();
                            }
                        } else {
                            // The reply has no result key at all.
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(ComboOfferServiceActivity.this, "Something is getting wrong. Please try again later.");
                            hideComboOfferData();
                        }
                    } catch (JSONException e) {
                        // Any JSONException from a wrong type or a failed getter anywhere in the
                        // walk ends parsing here and switches to the no-offer text.
                        e.printStackTrace();
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(ComboOfferServiceActivity.this, "Something is getting wrong. Please try again later.");
                        hideComboOfferData();
                    }
                } else {
                    // Reached for successful replies whose code was not 200.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(ComboOfferServiceActivity.this, "Something is getting wrong. Please try again later.");
                    hideComboOfferData();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Stays Unknown error for failures that carry no response and are neither a
                // timeout nor a no-connection error, and for status codes not listed below. Those
                // cases are only logged, with no toast.
                String errorMessage = "Unknown error";
                CommonMethod.hideProgressDialog();
                // Hidden before the error is classified, so every failure ends with the no-offer
                // text visible.
                hideComboOfferData();
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    // Compares exact classes, so a subclass of TimeoutError or NoConnectionError
                    // would not match either branch.
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(ComboOfferServiceActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(ComboOfferServiceActivity.this, errorMessage);
                    }
                } else {
                    // Decodes the error body with the platform default charset and passes it to
                    // CommonMethod.getErrorData to read the value under the key message.
                    String result = new String(networkResponse.data);

                    String return_msg = CommonMethod.getErrorData("message", result);

                    int status = networkResponse.statusCode;
                    // The server message is prefixed for 400, 401, 500 and 502. For example, a 401
                    // whose message is Session expired shows the toast Session expired
                    // Unauthorized access. A 404 uses fixed text only.
                    switch (status) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(ComboOfferServiceActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = return_msg + " Unauthorized access";
                            CommonMethod.showToast(ComboOfferServiceActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = return_msg + " Check your inputs";
                            CommonMethod.showToast(ComboOfferServiceActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = return_msg + " Something is getting wrong";
                            CommonMethod.showToast(ComboOfferServiceActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = return_msg + " Failed to connect server";
                            CommonMethod.showToast(ComboOfferServiceActivity.this, errorMessage);
                            break;
                    }
                }

                // Logged for every failure, including those that showed no toast.
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The headers repeat the owner fields from the body and add the saved token as
                // auth-token, which is empty when no token is stored.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");

                headers.put("auth-token", CommonMethod.getPrefsData(ComboOfferServiceActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(ComboOfferServiceActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(ComboOfferServiceActivity.this, "ownerType", "RETAILER"));
                return headers;
            }
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Records the status code before the default JSON parsing runs; onResponse later
                // reads it from the statuscode field.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Allows 200000 ms, about 200 seconds, for the first attempt, with Volley's default retry
        // count and backoff multiplier.
        serviceCatalogueReq.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the shared request queue held by Appcontroller. The call returns at once and
        // the listeners run later.
        Appcontroller.getInstance().addToRequestQueue(serviceCatalogueReq);
    }

    /*hide ComboOffer*/
    private void hideComboOfferData() {
        // Leaves only the no-offer text visible. Every failure path of the offers flow uses this.
        tvMsg.setVisibility(View.GONE);
        llServiceStatus.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }

    /*show Combo Offer data*/
    private void showComboOfferData(ArrayList<ComboModel> comboModelsList) {
        tvMsg.setVisibility(View.GONE);
        llServiceStatus.setVisibility(View.GONE);
        tvNoData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // One RecyclerView serves both offers and status rows. Each show method sets a new layout
        // manager and adapter, replacing whatever was there before.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ComboOfferServiceListAdapter adapter = new ComboOfferServiceListAdapter(this, comboModelsList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /*hide service status list*/
    private void hideServiceStatusData() {
        // Unlike hideComboOfferData, this keeps the status header visible above the no-data text.
        llServiceStatus.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        tvMsg.setVisibility(View.GONE);
    }

    /*show service status data*/
    private void showServiceStatusData(ArrayList<ComboServiceStatusModel> comboServiceStatusModels) {
        llServiceStatus.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ComboOfferServiceStatusAdapter adapter = new ComboOfferServiceStatusAdapter(this, comboServiceStatusModels);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // tvMsg is shown only together with the status list; every other helper hides it.
        tvMsg.setVisibility(View.VISIBLE);
    }

    /*go to back previous activity*/
    @Override
    public void onClick(View view) {
        // Only the toolbar back view is registered with this listener, so any other id is ignored.
        if (view.getId() == R.id.backpress) {
            onBackPressed();
        }
    }

}
