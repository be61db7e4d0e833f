/*
 * Shows a demat offer screen and resolves which product to open: onCreate reads the "name" and
 * "displayName" extras, then getCategory fetches the catalogue categories. For the category whose
 * name equals the "name" extra, when its first subcategory is an active DEMATANDTRADING entry,
 * getOperator fetches that subcategory's products and stores the first productId. Tapping the
 * banner image or the button sends that id to getAuth, which posts it and opens the returned
 * redirect URL through an ACTION_VIEW intent. All three requests use the shared Volley queue with
 * the same headers and retry policy, and each writes its HTTP status into the shared statuscode
 * field. The WebView helpers set up an embedded page view, and back navigation walks that view's
 * history before leaving the screen.
 */
package www.paymonk.com.whitelabelaeps.dematModule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * Handles clicks itself through View.OnClickListener, so every view registered in onCreate is
 * dispatched by view id in one onClick switch.
 */
public class DematWebActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btnClick;
    private WebView webView;
    /**
     * Display name from the "displayName" extra, used only to build the toolbar title.
     */
    private String preffrenceName = "";
    /**
     * Category name from the "name" extra; getCategory compares it exactly, case included, with
     * each category's "name" and skips all others.
     */
    private String prefrence    = "";
    /**
     * Reference width in pixels for getScale: the screen width is expressed as a percentage of
     * 360, so a 1080-pixel-wide display gives a scale of 300.
     */
    private static final double PIC_WIDTH = 360;
    /**
     * Empty until getOperator succeeds; onClick refuses to call getAuth while it is still empty,
     * so the taps only work after both catalogue requests have completed.
     */
    private String productId = "";
    private ImageView ivMain;
    /**
     * HTTP status of the latest response, written by each request's parseNetworkResponse before
     * its listener runs; only getCategory's success listener reads it.
     */
    private int statuscode;
    private ProgressBar progressBar;

    /**
     * Wires the views and starts the catalogue lookup. When the extras are missing or the device
     * is offline, an error dialog is shown and productId stays empty, so later taps only toast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demat_web);
        progressBar =  findViewById(R.id.progressBar);
        ivMain =  findViewById(R.id.iv_main);
        // Glide fetches the banner asynchronously; tapping this image triggers the same action as
        // btnClick.
        Glide.with(DematWebActivity.this).load("https://portal.example/offers/Demat4.png").into(ivMain);
        btnClick =  findViewById(R.id.btnClick);
        btnClick.setOnClickListener(this);
        findViewById(R.id.tv_marquee_text).setSelected(true);
        findViewById(R.id.tv_marquee_text).setSelected(true);
        TextView tv_title =  findViewById(R.id.toolbartitle);

        findViewById(R.id.backpress).setOnClickListener(this);
        ivMain.setOnClickListener(this);
        findViewById(R.id.btn_hitory_ecash).setOnClickListener(this);
        // Both "name" and "displayName" must be non-null, otherwise the lookup is skipped.
        // Example: displayName "Demat" gives the title "Demat SERVICE".
        if ((getIntent().getExtras() != null) && (getIntent().getExtras().getString("name") != null) && (getIntent().getExtras().getString("displayName") != null)) {
            preffrenceName = getIntent().getExtras().getString("displayName");
            prefrence = getIntent().getExtras().getString("name");
            tv_title.setText(preffrenceName+" SERVICE");
            tv_title.setVisibility(View.VISIBLE);

            // The category request needs connectivity; offline, only the error dialog is shown and
            // nothing is retried later.
            if (CommonMethod.isOnline(DematWebActivity.this)) {
                getCategory();
            } else {
                CommonMethod.showErrorDialog(DematWebActivity.this, "No Internet Connection !!");
            }
        } else {
            CommonMethod.showErrorDialog(DematWebActivity.this, "Missing Parameter !!");
        }
    }

    /**
     * Configures the layout's WebView and loads s into it. The initial scale is set to 1 and then
     * replaced by getScale(); with wide viewport and overview mode this fits pages laid out for a
     * 360-pixel width to the screen. It also assigns webView, which both back handlers depend on;
     * until it runs that field is null.
     */
    private void getView(String s) {
       webView = (WebView) findViewById(R.id.webview);
        webView.setInitialScale(1);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // Form data typed into the page is not stored by the WebView.
        webSettings.setSaveFormData(false);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
        webView.setScrollbarFadingEnabled(false);
        webView.setInitialScale(getScale());
        webView.loadUrl(s);
        // The client drives progressBar: it is shown whenever a page starts loading and hidden
        // only when onPageFinished sees progress 100, so a finish reported below 100 leaves it
        // visible.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (view.getProgress() == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            // Returning the default result (false) keeps link navigation inside this WebView
            // instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            // JavaScript alerts get the default WebChromeClient handling.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    /**
     * Computes the WebView's initial scale as a percentage: width / 360 * 100, truncated by
     * intValue. Example: a 720-pixel display gives 720 / 360 = 2.0, times 100 = 200, so content is
     * drawn at 200%.
     */
    private int getScale() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        Double val = (double) width / (double) PIC_WIDTH;
        val = val * 100d;
        return val.intValue();
    }


    /**
     * Switches the WebView between a desktop-style user agent and the default one, and reloads so
     * the change applies to the current page. Enabling also turns on wide viewport and overview
     * mode; disabling turns them off.
     */
    public void setDesktopMode(WebView webView, boolean enabled) {
        String newUserAgent = webView.getSettings().getUserAgentString();
        if (enabled) {
            try {
                String ua = webView.getSettings().getUserAgentString();
                // Takes the first parenthesised platform block, from the first "(" through the
                // first ")", and replaces it. Example: "Mozilla/5.0 (Linux; Android 10; K)
                // AppleWebKit/537.36" becomes "Mozilla/5.0 (X11; Linux x86_64)
                // AppleWebKit/537.36". Without a "(" or with ")" before it, substring throws, the
                // trace is printed and the unchanged user agent is applied.
                String androidOSString = webView.getSettings().getUserAgentString().substring(ua.indexOf("("), ua.indexOf(")") + 1);
                newUserAgent = webView.getSettings().getUserAgentString().replace(androidOSString, "(X11; Linux x86_64)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null user agent makes WebSettings fall back to the WebView's default string.
            newUserAgent = null;
        }
        webView.getSettings().setUserAgentString(newUserAgent);
        webView.getSettings().setUseWideViewPort(enabled);
        webView.getSettings().setLoadWithOverviewMode(enabled);



        // Re-applies JavaScript, DOM storage and the viewport flags before the reload, so the
        // reloaded page runs with the same configuration getView sets up.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setLoadWithOverviewMode(enabled);
        webSettings.setUseWideViewPort(enabled);
        webView.reload();

    }

    /**
     * First step of the chain: requests all catalogue categories and, for the one matching
     * prefrence, passes its active DEMATANDTRADING subcategory name to getOperator. The progress
     * dialog shown here is hidden on SUCCESS, on a JSON error, on a non-SUCCESS status or in the
     * error listener.
     */
    private void getCategory() {
        CommonMethod.showProgressDialog(DematWebActivity.this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://portal.example/megatron/catalogue/categories", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Any success status, or a not-modified answer served from the cache, is
                    // processed.
                    if ((statuscode >= 200 && statuscode < 300) || statuscode == 304) {
                        // Missing "result", "status" or "payload" keys throw JSONException and end
                        // in the catch below with a generic toast.
                        JSONObject resObj = response.getJSONObject("result");
                        System.out.println("Response of categories ------------>" + response.getJSONObject("result"));
                        // The status must equal "SUCCESS" exactly; any other value, including
                        // other letter case, takes the else branch.
                        if (resObj.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONArray resArray = resObj.getJSONArray("payload");
                            // Every category is scanned, so more than one match would call
                            // getOperator once per match.
                            for (int i = 0; i < resArray.length(); i++) {
                                JSONObject categoryItem = resArray.getJSONObject(i);
                                String apiPref =  categoryItem.getString("name");
                                // Non-matching categories are skipped; if none matches, the loop
                                // ends with the dialog hidden, productId still empty and no
                                // message shown.
                                if ((prefrence == null) || (!prefrence.equals(apiPref))) {
                                    continue;
                                }
                                // A matching category without subCategories ends the scan with a
                                // "No data found" toast.
                                if (categoryItem.has("subCategories")) {
                                    JSONArray subCategoriesArray = categoryItem.getJSONArray("subCategories");
                                    // Only the first subcategory is examined; an empty array makes
                                    // getJSONObject(0) throw, which the catch reports as a generic
                                    // error.
                                    JSONObject subCategoriesObj = subCategoriesArray.getJSONObject(0);
                                    String name = subCategoriesObj.getString("name");
                                    String validateStatus = subCategoriesObj.getString("status");
                                     // The name test ignores case but the status test does not:
                                     // "dematandtrading" with "ACTIVE" passes, while "active" is
                                     // skipped with no message. The name is passed on as it came
                                     // and becomes part of getOperator's URL.
                                     if (name.equalsIgnoreCase("DEMATANDTRADING") && validateStatus.equals("ACTIVE")) {
                                        getOperator(name);
                                     }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(DematWebActivity.this, "No data found");
                                    return;
                                }
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(DematWebActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(DematWebActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Without a network response, only timeouts and connection failures get a toast;
                // any other error is only logged as "Unknown error".
                CommonMethod.hideProgressDialog();
                String errorMsg = "";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(DematWebActivity.this, errorMsg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(DematWebActivity.this, errorMsg);
                    } else {
                        errorMsg = "Unknown error";
                    }
                } else {
                    // With a response, the body is decoded with the platform default charset and
                    // passed to CommonMethod.getErrorData with the key "message"; that text
                    // prefixes the toasts for 401, 400, 500 and 502, while 404 uses a fixed text.
                    String result = new String(error.networkResponse.data);
                    result = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            errorMsg = "Resource not found";
                            CommonMethod.showToast(DematWebActivity.this, errorMsg);
                            break;
                        case 401:
                            errorMsg = result + " Unauthorized access";
                            CommonMethod.showToast(DematWebActivity.this, errorMsg);
                            break;
                        case 400:
                            errorMsg = result + " Check your inputs";
                            CommonMethod.showToast(DematWebActivity.this, errorMsg);
                            break;
                        case 500:
                            errorMsg = result + " Something is getting wrong";
                            CommonMethod.showToast(DematWebActivity.this, errorMsg);
                            break;
                        case 502:
                            errorMsg = result + " Failed to connect server";
                            CommonMethod.showToast(DematWebActivity.this, errorMsg);
                            break;
                        // Any other status, for example 403, gets no toast and is only logged.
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
                // Sent with every category request: the auth token and owner details come from
                // stored preferences, with "", "0" and "RETAILER" passed as fallbacks.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(DematWebActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Keeps the raw status code before Volley parses the body, because the success
                // listener receives only the JSON and needs the code for its 2xx/304 check.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // Allows 200000 ms per attempt and one retry; with a backoff multiplier of 1.0 Volley adds
        // the current timeout to itself, so the retry may wait up to 400000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        // Queued on the application's shared Appcontroller queue, like the other two requests.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Fetches the products of the given subcategory and keeps the first product id.
     */
    private void getOperator(String catId) {
        // Second step: loads the products of the subcategory chosen by getCategory. Unlike
        // getCategory it does not check statuscode; the presence of "result" and a "SUCCESS"
        // status decide success.
        CommonMethod.showProgressDialog(DematWebActivity.this);
        // catId is appended unchanged; since getCategory passes the subcategory name that matched
        // DEMATANDTRADING, the path ends in that name twice, e.g.
        // ".../catalogue/DEMATANDTRADING/DEMATANDTRADING".
        String API_URL = "https://portal.example/megatron/catalogue/DEMATANDTRADING/" + catId;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, API_URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("chechk result",response.toString());
                    if (response.has("result")) {
                        JSONObject resObj = response.getJSONObject("result");
                        if (resObj.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONArray resArray = resObj.getJSONArray("payload");
                            // Only the first product is used; an empty payload throws
                            // JSONException, shows the generic toast and leaves productId empty.
                            JSONObject categoryItem = resArray.getJSONObject(0);
                            String productid = categoryItem.getString("productId");
                            // Storing the id is what enables the banner and button taps in
                            // onClick; no further request starts here.
                            productId = productid;
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(DematWebActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(DematWebActivity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(DematWebActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same mapping of failures to toasts and log lines as in getCategory.
                CommonMethod.hideProgressDialog();
                String errorMsg = "";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(DematWebActivity.this, errorMsg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(DematWebActivity.this, errorMsg);
                    } else {
                        errorMsg = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    result = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            errorMsg = "Resource not found";
                            CommonMethod.showToast(DematWebActivity.this, errorMsg);
                            break;
                        case 401:
                            errorMsg = result + " Unauthorized access";
                            CommonMethod.showToast(DematWebActivity.this, errorMsg);
                            break;
                        case 400:
                            errorMsg = result + " Check your inputs";
                            CommonMethod.showToast(DematWebActivity.this, errorMsg);
                            break;
                        case 500:
                            errorMsg = result + " Something is getting wrong";
                            CommonMethod.showToast(DematWebActivity.this, errorMsg);
                            break;
                        case 502:
                            errorMsg = result + " Failed to connect server";
                            CommonMethod.showToast(DematWebActivity.this, errorMsg);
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
                // Same headers and fallbacks as the category request.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(DematWebActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Final step, run on a tap: posts the owner and product id and opens the returned redirect URL
     * through an ACTION_VIEW intent, so the page is not loaded into this activity's WebView.
     */
    private void getAuth(String id) {
        CommonMethod.showProgressDialog(DematWebActivity.this);
        JSONObject lpg_object = new JSONObject();
        try {
            // The body's ownerId falls back to "1" when no identificationId is stored, whereas the
            // header uses "0"; the body's ownerType is always "RETAILER", while the header reads
            // the stored ownerType.
            lpg_object.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", "1"));
            lpg_object.put("ownerType", "RETAILER");
            lpg_object.put("productId",id);
        } catch (JSONException e) {
            // If a put fails, the trace is printed and the request is still sent with whatever
            // fields were added.
            e.printStackTrace();
        }
        Log.d("URl:-", "https://portal.example/megatron/getDemateRidirectionUrl");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://portal.example/megatron/getDemateRidirectionUrl", lpg_object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resobj) {
                try {
                    Log.d("chechk result",resobj.toString());
                    if (resobj.has("result")) {
                        JSONObject resObj = resobj.getJSONObject("result");
                        if (resObj.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONObject responseSession = resObj.getJSONObject("payload");
                            // A SUCCESS payload without redirectURL, or with an empty one, only
                            // hides the dialog.
                            if (responseSession.has("redirectURL")) {
                             String urlPass = responseSession.getString("redirectURL");
                             if(!urlPass.equals("")){
                                String url = urlPass;
                                // ACTION_VIEW hands the URL to whichever installed app handles its
                                // scheme.
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(i);
                                 }
                             }
                        } else {
                            // On a non-SUCCESS status the server's responseMessage is shown in a
                            // dialog; if that key is missing, the JSONException leads to the
                            // generic toast instead.
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showErrorDialog(DematWebActivity.this, resObj.getString("responseMessage"));
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showErrorDialog(DematWebActivity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(DematWebActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same failure mapping as the catalogue requests; errorMsg always gets a value
                // before it is logged.
                CommonMethod.hideProgressDialog();
                String errorMsg = null;
                if (error.networkResponse == null) {

                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(DematWebActivity.this, errorMsg);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(DematWebActivity.this, errorMsg);
                    } else {
                        errorMsg = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    result = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            errorMsg = "Resource not found";
                            CommonMethod.showToast(DematWebActivity.this, errorMsg);
                            break;
                        case 401:
                            errorMsg = result + " Unauthorized access";
                            CommonMethod.showToast(DematWebActivity.this, errorMsg);
                            break;
                        case 400:
                            errorMsg = result + " Check your inputs";
                            CommonMethod.showToast(DematWebActivity.this, errorMsg);
                            break;
                        case 500:
                            errorMsg = result + " Something is getting wrong";
                            CommonMethod.showToast(DematWebActivity.this, errorMsg);
                            break;
                        case 502:
                            errorMsg = result + " Failed to connect server";
                            CommonMethod.showToast(DematWebActivity.this, errorMsg);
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
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(DematWebActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }




    /**
     * Goes back through the WebView's history first; while webView is null, because getView has
     * not run, the activity closes through the default handling.
     */
    @Override
    public void onBackPressed()
    {
        if (webView!= null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The banner image and btnClick share one action, and a tap before getOperator has stored a
     * productId only shows a toast.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backpress:
                this.finish();
                break;
            case R.id.iv_main:
                if (productId != null && !productId.equals("")) {
                    getAuth(productId);
                } else {
                    CommonMethod.showToast(DematWebActivity.this, "Product Id not found !!");
                }
                break;
            case R.id.btnClick:
                if (productId != null && !productId.equals("")) {
                    getAuth(productId);
                } else {
                    CommonMethod.showToast(DematWebActivity.this, "Product Id not found !!");
                }
                break;
        }
    }

    /**
     * Handles the back key on key-down and returns true, consuming it: it goes back in the WebView
     * history when possible and otherwise calls finish() directly instead of
     * super.onBackPressed(). Other keys and actions go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView!= null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
