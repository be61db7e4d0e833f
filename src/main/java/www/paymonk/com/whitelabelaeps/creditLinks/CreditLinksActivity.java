/*
 * Runs a three-step remote flow for one service screen. On creation it fetches the category
 * catalogue. If the category named by the "name" extra has an active first sub-category, it
 * fetches that sub-category's operator list and keeps the first product id. A button press then
 * posts that id to a URL-generation endpoint and opens CreditLinksWebActivity with the returned
 * URL. All three Volley requests share one header set, one retry policy and one error-to-toast
 * mapping, and each writes its HTTP status into the shared statuscode field before its listener
 * runs.
 */
package www.paymonk.com.whitelabelaeps.creditLinks;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * The activity expects an extras Bundle carrying "name", which is matched against category names,
 * and "displayName", which is shown in the toolbar and forwarded to the web screen.
 */
public class CreditLinksActivity extends AppCompatActivity {

    /**
     * prefrence holds the "name" extra used to pick a category, and preffrenceName holds the
     * "displayName" extra. Both keep their initial values when either extra is absent.
     */
    private String prefrence = "",preffrenceName ="";
    /**
     * Only a successful operator response fills this. The submit button won't continue until it
     * holds a non-empty value, so a press before that response arrives only shows a toast.
     */
    private String productId="";
    /**
     * Holds the last HTTP status seen by any of the three requests. parseNetworkResponse writes
     * it, and Volley calls that before delivering the response to a listener. The requests share
     * the field, so with several in flight it reflects whichever response was parsed most
     * recently.
     */
    private int statuscode;
    private Button btnClick;
    private ImageView ivMain;
    /**
     * Every request this activity queues is added here so onDestroy can cancel it. Finished
     * requests are never removed from the list.
     */
    private final List<Request<?>> pendingRequests = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_links);
        ivMain = (ImageView)findViewById(R.id.iv_main);
        // Glide loads the banner asynchronously and ties the load to this activity's lifecycle.
        Glide.with(this).load("https://preprod.portal.example/portal-web/static/banner.png").into(ivMain);
        btnClick = (Button) findViewById(R.id.btnSubmit);

        TextView tvMember = findViewById(R.id.tv_marquee_text);
        // A TextView only runs a marquee ellipsize while selected or focused, so selecting it here
        // lets the text scroll if the layout configures marquee.
        tvMember.setSelected(true);

        TextView toolbartitle = findViewById(R.id.toolbartitle);
        findViewById(R.id.backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.btn_hitory_ecash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CreditLinksActivity.this,CreditLinksDekhoHistoryActivity.class));
            }
        });

        // Both extras must be present, and getExtras() itself must not be null here. If either
        // extra is missing, the fields stay at their initial values, so no category can match and
        // only the error dialog appears.
        if (getIntent().getExtras().getString("name") != null && getIntent().getExtras().getString("displayName") != null){
            preffrenceName = getIntent().getExtras().getString("displayName");
            prefrence = getIntent().getExtras().getString("name");
            toolbartitle.setText(preffrenceName +" SERVICE");
            toolbartitle.setVisibility(View.VISIBLE);
        }else {
            CommonMethod.showErrorDialog(CreditLinksActivity.this,"Missing Parameter !!");
        }

        // The submit flow only proceeds when the device is online and getOperator has already
        // stored a product id. requestAuth then forwards to getAuth.
        btnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonMethod.isOnline(CreditLinksActivity.this)){
                    if (getProductId() != null && !getProductId().equals("")){
                        requestAuth(getProductId());
                    }else{
                        CommonMethod.showToast(CreditLinksActivity.this,"Invalid Product ID !!");
                    }
                }else {
                    CommonMethod.showErrorDialog(CreditLinksActivity.this,"No Internet Connection !!");
                }
            }
        });

        // The catalogue is fetched once, on creation. When offline, nothing is requested and no
        // message is shown here; the connectivity check runs again only on button press.
        if (CommonMethod.isOnline(CreditLinksActivity.this)){
            getCategory();
        }


    }

    /**
     * Fetches the category catalogue and finds the category whose name equals prefrence. It checks
     * only that category's first sub-category: if the name matches the literal ignoring case and
     * the status is exactly "ACTIVE", loadOperator starts the operator request. The progress
     * dialog shown here is hidden on SUCCESS, and getOperator shows a new one.
     */
    private void getCategory() {
        CommonMethod.showProgressDialog(this);
        Request<JSONObject> req = new JsonObjectRequest(Request.Method.GET, "https://api.portal.example/megatron/catalogue/categories", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // parseNetworkResponse for this request set statuscode just before delivery.
                    // When it is not 200, the body is ignored entirely.
                    if (CreditLinksActivity.this.getStatusCode() == 200) {
                        JSONObject object = jsonObject.getJSONObject("result");
                        System.out.println("Response of categories ------------>" + jsonObject.getJSONObject("result"));
                        // Expects {"result": {"status": ..., "payload": [ {name, subCategories:
                        // [...]}, ... ]}}. A missing key throws JSONException, which the catch
                        // turns into a toast.
                        if (object.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONArray categoryArray = object.getJSONArray("payload");
                            for (int i = 0; i < categoryArray.length(); i++) {
                                JSONObject categoryObject = categoryArray.getJSONObject(i);
                                String name = categoryObject.getString("name");
                                // The whole payload is scanned, so if several categories share the
                                // name, each one is handled in turn.
                                if (CreditLinksActivity.this.getPrefrence() != null && CreditLinksActivity.this.getPrefrence().equals(name)) {
                                    String name1,status1;
                                    JSONObject optionObject;
                                    if (categoryObject.has("subCategories")) {
                                        JSONArray subCategories = categoryObject.getJSONArray("subCategories");
                                        // Only index 0 is examined, and an empty subCategories
                                        // array throws JSONException into the catch. For example,
                                        // [{"name":"credlinks","status":"ACTIVE"}] passes the
                                        // check below because the name comparison ignores case,
                                        // while a status of "active" would fail.
                                        optionObject = subCategories.getJSONObject(0);
                                        name1 = optionObject.getString("name");
                                        status1 = optionObject.getString("status");
                                        if (name1.equalsIgnoreCase("CREDLINKS") && status1.equals("ACTIVE")) {
                                            loadOperator(name1);

                                        } else {
                                            CommonMethod.showErrorDialog(CreditLinksActivity.this,"Service is not Active !!");
                                        }
                                    } else {
                                        // A matching category with no subCategories key stops the
                                        // scan at once with a toast, and later categories are not
                                        // checked.
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(CreditLinksActivity.this, "No data found");
                                        return;
                                    }
                                }

                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(CreditLinksActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(CreditLinksActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // With no HTTP response, only timeout and no-connection errors are toasted. These are
            // compared by exact class, so subclasses fall through. With a response, only 400, 401,
            // 404, 500 and 502 are toasted. Any other case is only logged, as "Unknown error".
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(CreditLinksActivity.this, errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(CreditLinksActivity.this, errorMessage);
                    }
                } else {
                    // The body is decoded with the platform default charset. Whatever
                    // CommonMethod.getErrorData returns for the "message" key is prefixed to most
                    // toasts: if it returns "Token expired", a 401 shows "Token expired
                    // Unauthorized access". The 404 text ignores it.
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(CreditLinksActivity.this, errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " Unauthorized access";
                            CommonMethod.showToast(CreditLinksActivity.this, errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " Check your inputs";
                            CommonMethod.showToast(CreditLinksActivity.this, errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " Something is getting wrong";
                            CommonMethod.showToast(CreditLinksActivity.this, errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " Failed to connect server";
                            CommonMethod.showToast(CreditLinksActivity.this, errorMessage);
                            break;
                    }
                }
                // The log records the final message even when no toast was shown, for example
                // "Error Unknown error" for a 403.
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            // Every request sends these same four headers. The token, ownerId and ownerType come
            // from saved preferences, with "0" and "RETAILER" passed as the fallbacks for the last
            // two.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(CreditLinksActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }
            // Remember the HTTP status so the listener can check it
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // 200000 ms gives each attempt a 200-second timeout. Retry count and backoff use Volley's
        // defaults, so a retried attempt waits longer than the first.
        req.setRetryPolicy(new DefaultRetryPolicy(200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Appcontroller's shared queue sends the request. Recording it afterwards lets onDestroy
        // cancel it, and once cancelled Volley delivers to neither listener.
        Appcontroller.getInstance().addToRequestQueue(req);
        pendingRequests.add(req);
    }

    /**
     * Fetches the operator list for the given sub-category name and stores the first payload
     * entry's productId, which unlocks the submit button's flow. Unlike getCategory, it never
     * checks statuscode and relies on the "result" key and its status instead.
     */
    private void getOperator(String operatorName) {
        CommonMethod.showProgressDialog(this);
        // operatorName is appended as-is, so it has to be valid as a URL path segment.
        final String url = "https://api.portal.example/megatron/catalogue/CREDLINKS/" + operatorName;
        Request<JSONObject> req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("chechk result",response.toString());
                    // A body without "result" is handled like a failure status: the dialog is
                    // hidden and the generic toast shown.
                    if (response.has("result")) {
                        JSONObject result = response.getJSONObject("result");
                        final String status = result.getString("status");
                        if (status.equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONArray payload = result.getJSONArray("payload");
                            // Only the first payload entry is used, and an empty payload throws
                            // JSONException into the catch's generic toast. A numeric productId of
                            // 1024 is stored as the string "1024".
                            JSONObject payloadObject = payload.getJSONObject(0);
                            setProductId(String.valueOf(payloadObject.getLong("productId")));
                        }else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(CreditLinksActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    }else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(CreditLinksActivity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(CreditLinksActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(CreditLinksActivity.this,errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(CreditLinksActivity.this,errorMessage);
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message",result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(CreditLinksActivity.this,errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " Unauthorized access";
                            CommonMethod.showToast(CreditLinksActivity.this,errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " Check your inputs";
                            CommonMethod.showToast(CreditLinksActivity.this,errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " Something is getting wrong";
                            CommonMethod.showToast(CreditLinksActivity.this,errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " Failed to connect server";
                            CommonMethod.showToast(CreditLinksActivity.this,errorMessage);
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(CreditLinksActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(req);
        pendingRequests.add(req);
    }

    /**
     * Posts a body with ownerId and the productId stored by getOperator. On SUCCESS with a
     * non-empty "url" in the payload object, it opens CreditLinksWebActivity with that url and the
     * display name.
     */
    private void getAuth(String productId) {
        CommonMethod.showProgressDialog(this);
        JSONObject jsonBody = new JSONObject();
        try {
            // The body's ownerId falls back to "1", while getHeaders passes "0" as its fallback.
            // The two can therefore differ when identificationId was never saved.
            jsonBody.put("ownerId", CommonMethod.getPrefsData(this,"identificationId","1"));
            jsonBody.put("productId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("URl:-", "https://api.portal.example/megatron/credit-links/generateUrl");
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://api.portal.example/megatron/credit-links/generateUrl", jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("chechk result",response.toString());
                    if (response.has("result")) {
                        JSONObject responseObject = response.getJSONObject("result");
                        // Here "payload" is a JSON object, not an array as in the other two
                        // responses.
                        if (responseObject.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONObject payloadObject = responseObject.getJSONObject("payload");
                            // A SUCCESS without a "url" key, or with an empty one, hides the
                            // dialog and does nothing else.
                            if (payloadObject.has("url")){
                                String url = payloadObject.getString("url");
                                if (url !=null && !url.equals("")){
                                startActivity(new Intent(CreditLinksActivity.this,CreditLinksWebActivity.class).putExtra("url",url).putExtra("displayName",getPreffrenceName()));
                                }
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            // On a non-SUCCESS status, the server's "responseMessage" is shown in
                            // a dialog. If that key is missing, getString throws and the catch
                            // shows the generic toast instead.
                            CommonMethod.showErrorDialog(CreditLinksActivity.this, responseObject.getString("responseMessage"));
                        }
                    }else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showErrorDialog(CreditLinksActivity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(CreditLinksActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        CommonMethod.showToast(CreditLinksActivity.this,errorMessage);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        CommonMethod.showToast(CreditLinksActivity.this,errorMessage);
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message",result);
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            CommonMethod.showToast(CreditLinksActivity.this,errorMessage);
                            break;
                        case 401:
                            errorMessage = message + " Unauthorized access";
                            CommonMethod.showToast(CreditLinksActivity.this,errorMessage);
                            break;
                        case 400:
                            errorMessage = message + " Check your inputs";
                            CommonMethod.showToast(CreditLinksActivity.this,errorMessage);
                            break;
                        case 500:
                            errorMessage = message + " Something is getting wrong";
                            CommonMethod.showToast(CreditLinksActivity.this,errorMessage);
                            break;
                        case 502:
                            errorMessage = message + " Failed to connect server";
                            CommonMethod.showToast(CreditLinksActivity.this,errorMessage);
                            break;
                    }
                }
                CommonMethod.showLog("Error " + errorMessage);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(CreditLinksActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // Uses the same 200-second timeout and default retry settings as the two GET requests.
        request.setRetryPolicy(new DefaultRetryPolicy(200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(request);
        pendingRequests.add(request);
    }

    /**
     * Only getCategory's listener reads this. getOperator and getAuth write it but never check it.
     */
    public int getStatusCode() {
        return statuscode;
    }

    /**
     * Returns the stored value so it can be used inline; callers here ignore it.
     */
    public int setStatusCode(int statuscode) {
        this.statuscode = statuscode;
        return statuscode;
    }

    public String getPrefrence() {
        return prefrence;
    }

    /**
     * loadOperator and requestAuth are thin public entry points that forward to the private
     * request methods.
     */
    public void loadOperator(String name) {
        getOperator(name);
    }

    public String getPreffrenceName() {
        return preffrenceName;
    }

    /**
     * Callers check this for null and emptiness before use, because it stays at its initial value
     * until getOperator succeeds.
     */
    public String getProductId() {
        return productId;
    }

    /**
     * The value returned is the one just stored; the operator listener ignores it.
     */
    public String setProductId(String productId) {
        this.productId = productId;
        return productId;
    }

    public void requestAuth(String productId) {
        getAuth(productId);
    }

    /**
     * Cancels every request ever queued here, so no listener touches this activity or its dialogs
     * after destruction. Calling cancel on a request that has already finished is harmless. The
     * list is cleared before the superclass call.
     */
    @Override
    protected void onDestroy() {
        for (Request<?> pending : pendingRequests) {
            pending.cancel();
        }
        pendingRequests.clear();
        super.onDestroy();
    }


}
