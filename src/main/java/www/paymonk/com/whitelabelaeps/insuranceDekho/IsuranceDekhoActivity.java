/*
 * Resolves a product id from a remote catalogue, then asks for a one-time token and opens a web
 * screen with it. On create the screen reads two required intent extras and wires the back,
 * history and submit buttons. If the device is online it starts a chain: getCategory finds the
 * category whose name equals the "name" extra, and when that category's first subcategory has the
 * expected name and is active, it calls getOperator. getOperator stores the productId of the first
 * returned product. The submit button proceeds only once that id is set, calling getAuth, whose
 * token response starts the web activity with the token and the display name. All three requests
 * share the same headers, retry policy and error-to-toast mapping, and each records its HTTP
 * status into one shared field during parsing.
 */
package www.paymonk.com.whitelabelaeps.insuranceDekho;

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
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * Holds the state the request callbacks read and write: the category name and display name from
 * the launch intent, the product id found by the catalogue lookup, and the last HTTP status parsed
 * by any request.
 */
public class IsuranceDekhoActivity extends AppCompatActivity {

    /**
     * Category name compared against each catalogue entry's name; filled from the "name" extra.
     */
    private String prefrence = "";
    /**
     * preffrenceName comes from the "displayName" extra and is used for the toolbar title and
     * forwarded to the web activity. productId stays at its initial value until getOperator
     * succeeds, and the submit button will not continue while it is null or blank.
     */
    private String preffrenceName = "", productId = "";
    /**
     * Written by every request's parseNetworkResponse on Volley's worker thread before the
     * response is delivered, so when a listener runs it holds that response's code. All three
     * requests share this one field, which is 0 before any response has been parsed.
     */
    private int statuscode;
    private ImageView ivMain;
    private Button btnClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isurance_dekho);

        ivMain = findViewById(R.id.iv_main);
        // Glide loads the banner asynchronously and ties the load to this activity's lifecycle.
        Glide.with(this).load("https://preprod.example/web/static/IsuranceDekho-dekhbhilo.png").into(ivMain);
        btnClick = findViewById(R.id.btnSubmit);

        View tvNews = findViewById(R.id.tv_marquee_text);
        tvNews.setSelected(true);

        final TextView toolbartitle = findViewById(R.id.toolbartitle);
        View backpress = findViewById(R.id.backpress);


        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the history activity without passing any extras.
        findViewById(R.id.btn_hitory_ecash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IsuranceDekhoActivity.this, InsuranceDekhoHistoryActivity.class));
            }
        });
        // Both extras must be present, and getExtras() is dereferenced directly, so the launching
        // intent is expected to carry extras. If either extra is missing, the error dialog is
        // shown, but the fields keep their initial values and the rest of onCreate still runs.
        if (getIntent().getExtras().getString("name") != null &&
                getIntent().getExtras().getString("displayName") != null) {
            preffrenceName = getIntent().getExtras().getString("displayName");
            prefrence = getIntent().getExtras().getString("name");
            String title = preffrenceName;
            // Example: a displayName of "Motor" gives the title "Motor SERVICE".
            toolbartitle.setText(title + " SERVICE");
            toolbartitle.setVisibility(View.VISIBLE);
        } else {
            CommonMethod.showErrorDialog(IsuranceDekhoActivity.this, "Missing Parameter !!");
        }
        btnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at click time, and then the product id stored by
                // getOperator is required. A tap before the catalogue chain has finished, or after
                // it has failed, only shows the invalid id toast.
                if (CommonMethod.isOnline(IsuranceDekhoActivity.this)) {
                    if (getProductId(IsuranceDekhoActivity.this) != null && !getProductId(IsuranceDekhoActivity.this).equals("")) {
                        IsuranceDekhoActivity.triggerAuth(IsuranceDekhoActivity.this, getProductId(IsuranceDekhoActivity.this));
                    } else {
                        CommonMethod.showToast(IsuranceDekhoActivity.this, "Invalid Product ID !!");
                    }
                } else {
                    CommonMethod.showErrorDialog(IsuranceDekhoActivity.this, "No Internet Connection !!");
                }
            }
        });
        // The catalogue chain starts only if the device is online at creation. getCategory is
        // private and is called only here, so if the device is offline at that point the product
        // id stays unset and every click stops at the invalid id toast.
        if (CommonMethod.isOnline(IsuranceDekhoActivity.this)) {
            getCategory();
        }
    }

    /**
     * Fetches all categories and, on success, hands the first subcategory name of the matching
     * category to getOperator. The progress dialog opened here is closed by whichever listener
     * path calls hideProgressDialog, and getOperator opens it again for the next step.
     */
    private void getCategory() {
        CommonMethod.showProgressDialog(IsuranceDekhoActivity.this);
        com.android.volley.Request<JSONObject> jsObjRequest = new JsonObjectRequest(Request.Method.GET, "https://portal.example/megatron/catalogue/categories", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only a response whose parsed status was exactly 200 is processed.
                            // Other success codes, such as 201 or 204, skip the whole body.
                            if (getStatusCode(IsuranceDekhoActivity.this) == 200) {
                                JSONObject res = response.getJSONObject("result");
                                System.out.println("Response of categories ------------>" + response.getJSONObject("result"));
                                String status = res.getString("status");
                                // The comparison is case-sensitive, so anything other than exactly
                                // "SUCCESS" shows the generic toast.
                                if (status.equals("SUCCESS")) {
                                    CommonMethod.hideProgressDialog();
                                    JSONArray jsonArray = res.getJSONArray("payload");
                                    // There is no break, so every category whose name equals the
                                    // stored one is handled. Duplicate names could therefore call
                                    // getOperator more than once.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String categoryName = object.getString("name");
                                        if (getPrefrence(IsuranceDekhoActivity.this) != null && getPrefrence(IsuranceDekhoActivity.this).equals(categoryName)) {
                                            if (object.has("subCategories")) {
                                                JSONArray subcategory = object.getJSONArray("subCategories");
                                                // Only the first subcategory is examined. An empty
                                                // subCategories array makes getJSONObject(0) throw,
                                                // and control goes to the catch, which shows the
                                                // generic toast.
                                                JSONObject firstSubCategory = subcategory.getJSONObject(0);
                                                final String category = firstSubCategory.getString("name");
                                                String status1 = firstSubCategory.getString("status");
                                                // The name match ignores case, but the status must
                                                // be exactly "ACTIVE". If either check fails, no
                                                // message is shown and no product id is fetched.
                                                if (category.equalsIgnoreCase("INSURANCEDEKHO")) {
                                                    if (status1.equals("ACTIVE")) {
                                                        IsuranceDekhoActivity.triggerOperator(IsuranceDekhoActivity.this, category);
                                                    }
                                                }
                                            } else {
                                                // A matching category with no subCategories key ends
                                                // the whole scan through return, so later entries
                                                // are not examined.
                                                CommonMethod.hideProgressDialog();
                                                CommonMethod.showToast(IsuranceDekhoActivity.this, "No data found");
                                                return;
                                            }
                                        }
                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(IsuranceDekhoActivity.this, "Something is getting wrong. Please try again later.");
                                }
                            }
                        } catch (JSONException e) {
                            // Reached when any key is absent or has the wrong type, for example
                            // getString on a missing "status".
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(IsuranceDekhoActivity.this, "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errMsg;
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(NoConnectionError.class)) {
                        errMsg = "Failed to connect server";
                        CommonMethod.showToast(IsuranceDekhoActivity.this, errMsg);
                    } else if (error.getClass().equals(TimeoutError.class)) {
                        errMsg = "Request timeout";
                        CommonMethod.showToast(IsuranceDekhoActivity.this, errMsg);
                    } else {
                        errMsg = "Unknown error";
                    }
                } else {
                    // The body is decoded with the platform default charset, and getErrorData
                    // pulls out its "message" field for use as a prefix. Example: a 401 whose
                    // message is "Token expired" shows "Token expired Unauthorized access".
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 400:
                            errMsg = (message + " Check your inputs");
                            CommonMethod.showToast(IsuranceDekhoActivity.this, errMsg);
                            break;
                        case 401:
                            errMsg = (message + " Unauthorized access");
                            CommonMethod.showToast(IsuranceDekhoActivity.this, errMsg);
                            break;
                        case 404:
                            errMsg = "Resource not found";
                            CommonMethod.showToast(IsuranceDekhoActivity.this, errMsg);
                            break;
                        case 500:
                            errMsg = (message + " Something is getting wrong");
                            CommonMethod.showToast(IsuranceDekhoActivity.this, errMsg);
                            break;
                        case 502:
                            errMsg = (message + " Failed to connect server");
                            CommonMethod.showToast(IsuranceDekhoActivity.this, errMsg);
                            break;
                        // Status codes without a case, such as 403, show no toast and are only
                        // logged.
                        default:
                            errMsg = "Unknown error";
                    }
                }
                CommonMethod.showLog("Error " + errMsg);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(IsuranceDekhoActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(IsuranceDekhoActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        int socketTimeout = 200000;//200 seconds
        // With Volley's defaults of one retry and a backoff multiplier of 1, a first attempt that
        // times out after 200 s is retried once, with the timeout grown to 200 + 200 × 1 = 400 s.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsObjRequest.setRetryPolicy(policy);
        Appcontroller.getInstance().addToRequestQueue(jsObjRequest); // this is a singleton class and global class
    }

    /**
     * Requests the products under the given subcategory name, which is appended to the catalogue
     * path, and stores the first entry's productId for the submit button. Unlike getCategory, it
     * ignores the recorded status code and requires a "result" key instead.
     */
    private void getOperator(String category) {
        CommonMethod.showProgressDialog(IsuranceDekhoActivity.this);

        String url = "https://portal.example/megatron/catalogue/INSURANCEDEKHO/" + category;
        com.android.volley.Request<JSONObject> jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("chechk result", response.toString());

                            if (response.has("result")) {
                                JSONObject res = response.getJSONObject("result");
                                String status = res.getString("status");
                                if (status.equals("SUCCESS")) {
                                    CommonMethod.hideProgressDialog();
                                    JSONArray payload = res.getJSONArray("payload");
                                    // Only the first product is used. An empty payload makes this
                                    // call throw and control goes to the catch, which leaves
                                    // productId unchanged.
                                    JSONObject object = payload.getJSONObject(0);
                                    // Once this value is stored, submit clicks go on to getAuth.
                                    IsuranceDekhoActivity.setProductId(IsuranceDekhoActivity.this, object.getString("productId"));
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(IsuranceDekhoActivity.this, "Something is getting wrong. Please try again later.");
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(IsuranceDekhoActivity.this, "Something is getting wrong. Please try again later.");
                            }

                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(IsuranceDekhoActivity.this, "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errMsg;
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(NoConnectionError.class)) {
                        errMsg = "Failed to connect server";
                        CommonMethod.showToast(IsuranceDekhoActivity.this, errMsg);
                    } else if (error.getClass().equals(TimeoutError.class)) {
                        errMsg = "Request timeout";
                        CommonMethod.showToast(IsuranceDekhoActivity.this, errMsg);
                    } else {
                        errMsg = "Unknown error";
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 400:
                            errMsg = (message + " Check your inputs");
                            CommonMethod.showToast(IsuranceDekhoActivity.this, errMsg);
                            break;
                        case 401:
                            errMsg = (message + " Unauthorized access");
                            CommonMethod.showToast(IsuranceDekhoActivity.this, errMsg);
                            break;
                        case 404:
                            errMsg = "Resource not found";
                            CommonMethod.showToast(IsuranceDekhoActivity.this, errMsg);
                            break;
                        case 500:
                            errMsg = (message + " Something is getting wrong");
                            CommonMethod.showToast(IsuranceDekhoActivity.this, errMsg);
                            break;
                        case 502:
                            errMsg = (message + " Failed to connect server");
                            CommonMethod.showToast(IsuranceDekhoActivity.this, errMsg);
                            break;
                        default:
                            errMsg = "Unknown error";

                    }
                }
                CommonMethod.showLog("Error " + errMsg);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(IsuranceDekhoActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(IsuranceDekhoActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // Uses the same 200 s timeout and single retry as the category request.
        int socketTimeout = 200000;//200 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsObjRequest.setRetryPolicy(policy);
        Appcontroller.getInstance().addToRequestQueue(jsObjRequest); // this is a singleton class and global class
    }

    /**
     * Posts the owner and product id to obtain a one-time token. On success with a non-empty
     * oneToken, it starts the web activity with that token and the display name. Each submit click
     * sends a new request.
     */
    private void getAuth(String productId) {
        CommonMethod.showProgressDialog(IsuranceDekhoActivity.this);

        JSONObject jsonBody = new JSONObject();
        try {

            // The body reads ownerId from the same preference as the header, but falls back to "1"
            // instead of "0". ownerType in the body is fixed and is not taken from preferences.
            jsonBody.put("ownerId",CommonMethod.getPrefsData(IsuranceDekhoActivity.this,"identificationId","1"));
            jsonBody.put("ownerType","RETAILER");
            jsonBody.put("productId",productId);

        } catch (JSONException e) {
            // JSONObject.put throws only for a null key or a non-finite number, so this catch is
            // not expected to run for these string values.
            e.printStackTrace();
        }
        Log.d("URl:-", "https://portal.example/megatron/genrate/token/insurance-dekho");
        com.android.volley.Request<JSONObject> jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://portal.example/megatron/genrate/token/insurance-dekho", jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // the response carries the session token, so only its arrival is logged
                            Log.d("chechk result", "response received");

                            if (response.has("result")) {
                                JSONObject res = response.getJSONObject("result");
                                String status = res.getString("status");
                                if (status.equals("SUCCESS")) {
                                    // The dialog is hidden first. A payload without oneToken, or
                                    // with an empty oneToken, ends with no screen change and no
                                    // message.
                                    CommonMethod.hideProgressDialog();
                                    JSONObject payload = res.getJSONObject("payload");
                                    if (payload.has("oneToken")) {
                                        String oneToken = payload.getString("oneToken");
                                        if (!oneToken.equals("")) {
                                            Intent intent = new Intent(IsuranceDekhoActivity.this, IsuranceDekhoWebActivity.class);
                                            intent.putExtra("oneToken",oneToken);
                                            intent.putExtra("displayName",preffrenceName);
                                            // This activity is not finished, so it stays in the
                                            // back stack beneath the web activity.
                                            startActivity(intent);
                                        }
                                    }

                                } else {
                                    CommonMethod.hideProgressDialog();
                                    // A failure status shows the server's responseMessage in a
                                    // dialog. If that key is absent, getString throws and the
                                    // catch shows the generic toast instead.
                                    CommonMethod.showErrorDialog(IsuranceDekhoActivity.this, res.getString("responseMessage"));
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showErrorDialog(IsuranceDekhoActivity.this, "Something is getting wrong. Please try again later.");
                            }

                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(IsuranceDekhoActivity.this, "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errMsg;
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(NoConnectionError.class)) {
                        errMsg = "Failed to connect server";
                        CommonMethod.showToast(IsuranceDekhoActivity.this, errMsg);
                    } else if (error.getClass().equals(TimeoutError.class)) {
                        errMsg = "Request timeout";
                        CommonMethod.showToast(IsuranceDekhoActivity.this, errMsg);
                    } else {
                        errMsg = "Unknown error";
                    }
                } else {
                    String result = new String(networkResponse.data);
                    String message = CommonMethod.getErrorData("message", result);
                    switch (networkResponse.statusCode) {
                        case 400:
                            errMsg = (message + " Check your inputs");
                            CommonMethod.showToast(IsuranceDekhoActivity.this, errMsg);
                            break;
                        case 401:
                            errMsg = (message + " Unauthorized access");
                            CommonMethod.showToast(IsuranceDekhoActivity.this, errMsg);
                            break;
                        case 404:
                            errMsg = "Resource not found";
                            CommonMethod.showToast(IsuranceDekhoActivity.this, errMsg);
                            break;
                        case 500:
                            errMsg = (message + " Something is getting wrong");
                            CommonMethod.showToast(IsuranceDekhoActivity.this, errMsg);
                            break;
                        case 502:
                            errMsg = (message + " Failed to connect server");
                            CommonMethod.showToast(IsuranceDekhoActivity.this, errMsg);
                            break;
                        default:
                            errMsg = "Unknown error";

                    }
                }
                CommonMethod.showLog("Error " + errMsg);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(IsuranceDekhoActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Records the status as the other requests do, although this listener never reads
                // it.
                setStatusCode(IsuranceDekhoActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        int socketTimeout = 200000;//200 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsObjRequest.setRetryPolicy(policy);
        Appcontroller.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * These static accessors take the activity explicitly and read or write its instance fields.
     * The anonymous request callbacks reach the state through them.
     */
    public static String getProductId(IsuranceDekhoActivity isuranceDekhoActivity) {
        return isuranceDekhoActivity.productId;
    }

    /**
     * Returns the value just assigned, because a Java assignment expression evaluates to that
     * value.
     */
    public static String setProductId(IsuranceDekhoActivity isuranceDekhoActivity, String productId) {
        return isuranceDekhoActivity.productId = productId;
    }

    /**
     * Called from the submit click; runs getAuth on the given instance.
     */
    public static void triggerAuth(IsuranceDekhoActivity isuranceDekhoActivity, String productId) {
        isuranceDekhoActivity.getAuth(productId);
    }

    /**
     * Returns the status from the most recently parsed response, or 0 if no response has been
     * parsed yet.
     */
    public static int getStatusCode(IsuranceDekhoActivity isuranceDekhoActivity) {
        return isuranceDekhoActivity.statuscode;
    }

    /**
     * Called from each request's parseNetworkResponse; returns the assigned code.
     */
    public static int setStatusCode(IsuranceDekhoActivity isuranceDekhoActivity, int statusCode) {
        return isuranceDekhoActivity.statuscode = statusCode;
    }


    /**
     * Returns the category name taken from the "name" extra, which the category listener compares
     * against each entry.
     */
    public static String getPrefrence(IsuranceDekhoActivity isuranceDekhoActivity) {
        return isuranceDekhoActivity.prefrence;
    }

    /**
     * Called from the category listener to start the product lookup for the chosen subcategory
     * name.
     */
    public static void triggerOperator(IsuranceDekhoActivity isuranceDekhoActivity, String category) {
        isuranceDekhoActivity.getOperator(category);
    }

    /**
     * Returns the display name read from the launch intent.
     */
    public static String getPreffrenceName(IsuranceDekhoActivity isuranceDekhoActivity) {
        return isuranceDekhoActivity.preffrenceName;
    }

}
