/*
 * Opens a service web page inside the app by resolving its address through the backend in a chain
 * of requests. onCreate reads the "name" and "displayName" extras and, when online, calls
 * getOpretor, whose response supplies a productId that getCmsUrl posts to get a page URL, which
 * getView then loads into the WebView. Each request is a Volley JSON request with the same auth
 * headers, retry policy and error-to-toast mapping, and all of them write the shared statuscode
 * field. The progress dialog opened by getOpretor stays up until getCmsUrl's response or an error
 * hides it. The system back key walks the WebView history before leaving, while the toolbar back
 * view finishes at once.
 */
package www.paymonk.com.whitelabelaeps.finoCmsModule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.eCashModule.EcashHistoryActivity;

/**
 * Activity that hosts the resolved page and handles the toolbar back view and the history button
 * through onClick.
 */
public class FinoCmsWebActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    /**
     * Page address taken from the "url" field of the redirection response; only getCmsUrl sets it.
     */
    private String finoUrl = "";
    /**
     * prefrence holds the "name" extra and becomes the first path segment of every catalogue
     * request; preffrenceName holds the "displayName" extra and is used only for the toolbar
     * title.
     */
    private String prefrence = "", preffrenceName = "";
    /**
     * Last HTTP status seen by any of the three requests, written in parseNetworkResponse before
     * that request's listener runs; only getCategory reads it.
     */
    private int statuscode;
    /**
     * productId from the first catalogue entry, handed on to getCmsUrl.
     */
    private String strProductId = "";
    private ProgressBar progressBar;

    /**
     * Stays null until getView runs, so before a URL has been loaded both back handlers fall
     * through to closing the screen.
     */
    private WebView webView;

    @Override
    public void onBackPressed() {
        // Back steps through pages the WebView has visited; with no history, or before any page
        // was loaded, the default behaviour closes the activity.
        if (webView!=null&& webView.canGoBack() ){
            webView.goBack();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fino_cms_web);
        progressBar = findViewById(R.id.progressBar);
        // The bar stays hidden while the requests run; the WebView shows it when a page starts.
        progressBar.setVisibility(View.GONE);
        TextView tvToobartitle = findViewById(R.id.toolbartitle);
        findViewById(R.id.backpress).setOnClickListener(this);
        findViewById(R.id.btn_hitory_ecash).setOnClickListener(this);
        // Both extras must be present; if either is missing the dialog is shown and no request is
        // made, leaving only the toolbar actions usable.
        if (getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().getString("name") != null && getIntent().getExtras().getString("displayName") != null) {
            preffrenceName = getIntent().getExtras().getString("displayName");
            prefrence = getIntent().getExtras().getString("name");
            // Example: displayName "CMS" gives the title "CMS SERVICE".
            tvToobartitle.setText(preffrenceName + " SERVICE");
            tvToobartitle.setVisibility(View.VISIBLE);
            // The connectivity check happens once here; a connection lost later surfaces through
            // the request error listeners instead.
            if (CommonMethod.isOnline(FinoCmsWebActivity.this)) {
                // The same value fills both path segments, so name "CMS" requests
                // catalogue/CMS/CMS.
                getOpretor(prefrence);
            }
            else {
                CommonMethod.showErrorDialog(FinoCmsWebActivity.this, "No Internet Connection !!");
            }
        }
        else {
            CommonMethod.showErrorDialog(FinoCmsWebActivity.this, "Missing Parameter !!");
        }
    }

    /**
     * Fetches the category list, finds the category whose name equals prefrence exactly, and calls
     * getOpretor once for every sub category marked ACTIVE. Several lookups can then run at once,
     * each ending in getView on the same WebView, so the URL that arrives last is the page left
     * showing.
     */
    private void getCategory() {
        CommonMethod.showProgressDialog(FinoCmsWebActivity.this);
        final JsonObjectRequest resource = new JsonObjectRequest(Request.Method.GET, "https://portal.example/megatron/catalogue/categories", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject object) {
                try {
                    // statuscode is set by this request's parseNetworkResponse before this
                    // listener runs; any status other than 200 falls through every branch with no
                    // further action.
                    if (statuscode == 200) {
                        JSONObject result = object.getJSONObject("result");
                        if (result.getString("status").equals("SUCCESS")) {
                            Log.d("category", object.toString());
                            // Hidden before the loop; each getOpretor call below shows the dialog
                            // again for its own request.
                            CommonMethod.hideProgressDialog();
                            JSONArray payload = result.getJSONArray("payload");
                            for (int i = 0; i < payload.length(); i++) {
                                final JSONObject pobject = payload.getJSONObject(i);
                                String name = pobject.getString("name");

                                // Case-sensitive comparison against the raw category name, not its
                                // display name.
                                if (prefrence.equals(name)) {
                                    if (pobject.has("subCategories")) {
                                        // Load the operator of every active sub category
                                        JSONArray subCategories = pobject.getJSONArray("subCategories");
                                        for (int j = 0; j < subCategories.length(); j++) {
                                            final JSONObject jobject = subCategories.getJSONObject(j);
                                            // Requires displayName on each sub category; a missing
                                            // key throws into the catch below and ends the loop
                                            // for the remaining entries.
                                            jobject.getString("displayName");
                                            String subCategoryName = jobject.getString("name");
                                            // The status match ignores case, so "active" or
                                            // "Active" also qualify; any other status is skipped
                                            // silently.
                                            if (jobject.getString("status").equalsIgnoreCase("ACTIVE")) {
                                                getOpretor(subCategoryName);
                                            }
                                        }

                                    }
                                    else {
                                        // A matching category with no subCategories key ends the
                                        // whole scan with "No data found", and later categories
                                        // are not looked at.
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showErrorDialog(FinoCmsWebActivity.this, "No data found");
                                        return;
                                    }
                                }
                            }
                        }
                        else {
                            CommonMethod.hideProgressDialog();
                            // A non-SUCCESS status shows the server's responseMessage; if that key
                            // is missing, getString throws and the generic message in the catch is
                            // shown instead.
                            CommonMethod.showErrorDialog(FinoCmsWebActivity.this, result.getString("responseMessage"));
                        }
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showErrorDialog(FinoCmsWebActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMsg = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    // Exact class comparison, so a subclass of either error type does not match
                    // and falls back to "Unknown error".
                    if (error.getClass().equals(com.android.volley.TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(FinoCmsWebActivity.this, errorMsg);
                    }
                    else if (error.getClass().equals(com.android.volley.NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(FinoCmsWebActivity.this, errorMsg);
                    }
                }
                else {
                    // msg is read from the raw body by CommonMethod.getErrorData; for example msg
                    // "Token expired" with status 401 gives the toast "Token expired Unauthorized
                    // access".
                    String msg = CommonMethod.getErrorData("message", new String(networkResponse.data));
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMsg = "Resource not found";
                            CommonMethod.showToast(FinoCmsWebActivity.this, errorMsg);
                            break;
                        case 401:
                            errorMsg = msg + " Unauthorized access";
                            CommonMethod.showToast(FinoCmsWebActivity.this, errorMsg);
                            break;
                        case 400:
                            errorMsg = msg + " Check your inputs";
                            CommonMethod.showToast(FinoCmsWebActivity.this, errorMsg);
                            break;
                        case 500:
                            errorMsg = msg + " Something is getting wrong";
                            CommonMethod.showToast(FinoCmsWebActivity.this, errorMsg);
                            break;
                        case 502:
                            errorMsg = msg + " Failed to connect server";
                            CommonMethod.showToast(FinoCmsWebActivity.this, errorMsg);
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
                headers.put("auth-token", CommonMethod.getPrefsData(FinoCmsWebActivity.this, "token", ""));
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
        // 200000 ms gives the first attempt a 200-second timeout; retry count and backoff
        // multiplier stay at Volley's defaults.
        resource.setRetryPolicy(new DefaultRetryPolicy(200000 ,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES ,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(resource);
    }

    /**
     * Posts ownerId, ownerType and productId and expects result.payload.url, which it hands to
     * getView. It opens no progress dialog of its own and relies on the one getOpretor showed,
     * hiding it once a SUCCESS status arrives or on any failure.
     */
    private void getCmsUrl(String productId) {
        JSONObject object = new JSONObject();
        // A failure while building the body is swallowed, so the request goes out with whatever
        // fields were added before it.
        try {
            object.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
            object.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
            object.put("productId", productId);
        } catch (Exception e) {

        }

        Log.d("body-----{}", object.toString());

        final JsonObjectRequest resource = new JsonObjectRequest(Request.Method.POST, "https://portal.example/megatron/fino/cms/redirection/url", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject object) {
                try {
                    Log.d("chechk result", "response received");
                    // A response without a "result" object counts as failure.
                    if (object.has("result")) {
                        JSONObject result = object.getJSONObject("result");
                        if (result.getString("status").equals("SUCCESS")) {
                            // Hidden before the payload checks, so the error dialogs in the
                            // branches below need no further hide.
                            CommonMethod.hideProgressDialog();
                            JSONObject payload = result.getJSONObject("payload");
                            // A payload object with no keys is treated as failure.
                            if (payload != null && payload.length() != 0) {
                                if (payload.has("url")) {
                                    finoUrl = payload.getString("url");
                                    if (finoUrl != null) {
                                        // Calling getView again for a new URL reuses the same
                                        // WebView and replaces the page.
                                        getView(finoUrl);
                                    }
                                    else {
                                        CommonMethod.showErrorDialog(FinoCmsWebActivity.this, "Something is getting wrong. Please try again later.");
                                    }
                                }
                                else {
                                    CommonMethod.showErrorDialog(FinoCmsWebActivity.this, "Something is getting wrong. Please try again later.");
                                }
                            }
                            else {
                                CommonMethod.showErrorDialog(FinoCmsWebActivity.this, "Something is getting wrong. Please try again later.");
                            }
                        }
                        else {
                            CommonMethod.hideProgressDialog();
                            // The server's own responseMessage is shown for a non-SUCCESS status.
                            CommonMethod.showErrorDialog(FinoCmsWebActivity.this, result.getString("responseMessage"));
                        }
                    }
                    else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showErrorDialog(FinoCmsWebActivity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showErrorDialog(FinoCmsWebActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMsg = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(com.android.volley.TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(FinoCmsWebActivity.this, errorMsg);
                    }
                    else if (error.getClass().equals(com.android.volley.NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(FinoCmsWebActivity.this, errorMsg);
                    }
                }
                else {
                    String msg = CommonMethod.getErrorData("message", new String(networkResponse.data));
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMsg = "Resource not found";
                            CommonMethod.showToast(FinoCmsWebActivity.this, errorMsg);
                            break;
                        case 401:
                            errorMsg = msg + " Unauthorized access";
                            CommonMethod.showToast(FinoCmsWebActivity.this, errorMsg);
                            break;
                        case 400:
                            errorMsg = msg + " Check your inputs";
                            CommonMethod.showToast(FinoCmsWebActivity.this, errorMsg);
                            break;
                        case 500:
                            errorMsg = msg + " Something is getting wrong";
                            CommonMethod.showToast(FinoCmsWebActivity.this, errorMsg);
                            break;
                        case 502:
                            errorMsg = msg + " Failed to connect server";
                            CommonMethod.showToast(FinoCmsWebActivity.this, errorMsg);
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
                headers.put("auth-token", CommonMethod.getPrefsData(FinoCmsWebActivity.this, "token", ""));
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
        resource.setRetryPolicy(new DefaultRetryPolicy(200000 ,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES ,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(resource);
    }

    /**
     * Looks up catalogue/{prefrence}/{preffrenceId}, takes productId from the first payload entry
     * and calls getCmsUrl; the progress dialog shown here stays up across that second request and
     * is hidden only on failure here.
     */
    private void getOpretor(String preffrenceId) {
        CommonMethod.showProgressDialog(FinoCmsWebActivity.this);
        // Example: prefrence "CMS" and preffrenceId "CMS_DEP" give catalogue/CMS/CMS_DEP.
        String url = "https://portal.example/megatron/catalogue/" + prefrence + "/" + preffrenceId;

        final JsonObjectRequest resource = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject object) {
                try {
                    Log.d("chechk result", object.toString());
                    if (object.has("result")) {
                        JSONObject result = object.getJSONObject("result");
                        if (result.getString("status").equals("SUCCESS")) {
                            JSONArray payload = result.getJSONArray("payload");
                            // Only the first entry is used; an empty payload array makes
                            // getJSONObject(0) throw, which lands in the catch.
                            JSONObject pobject = payload.getJSONObject(0);
                            strProductId = pobject.getString("productId");
                            // An empty productId stops the chain here with an error dialog instead
                            // of calling getCmsUrl.
                            if (strProductId != null && !strProductId.equals("")) {
                                getCmsUrl(strProductId);
                            }
                            else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showErrorDialog(FinoCmsWebActivity.this, "Something is getting wrong. Please try again later." );
                            }
                        }
                        else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showErrorDialog(FinoCmsWebActivity.this, result.getString("responseMessage"));
                        }
                    }
                    else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showErrorDialog(FinoCmsWebActivity.this, "Something is getting wrong. Please try again later." );

                    }
                } catch (JSONException e) {
                    // Unlike the other failure branches, a parse failure in this method is
                    // reported as a toast, not a dialog.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(FinoCmsWebActivity.this, "Something is getting wrong. Please try again later." );
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMsg = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(FinoCmsWebActivity.this, errorMsg);
                    }
                    else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(FinoCmsWebActivity.this, errorMsg);
                    }
                }
                else {
                    String msg = CommonMethod.getErrorData("message", new String(networkResponse.data));
                    switch (networkResponse.statusCode) {
                        case 404:
                            errorMsg = "Resource not found";
                            CommonMethod.showToast(FinoCmsWebActivity.this, errorMsg);
                            break;
                        case 401:
                            errorMsg = msg + " Unauthorized access";
                            CommonMethod.showToast(FinoCmsWebActivity.this, errorMsg);
                            break;
                        case 400:
                            errorMsg = msg + " Check your inputs";
                            CommonMethod.showToast(FinoCmsWebActivity.this, errorMsg);
                            break;
                        case 500:
                            errorMsg = msg + " Something is getting wrong";
                            CommonMethod.showToast(FinoCmsWebActivity.this, errorMsg);
                            break;
                        case 502:
                            errorMsg = msg + " Failed to connect server";
                            CommonMethod.showToast(FinoCmsWebActivity.this, errorMsg);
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
                headers.put("auth-token", CommonMethod.getPrefsData(FinoCmsWebActivity.this, "token", ""));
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
        resource.setRetryPolicy(new DefaultRetryPolicy(200000 ,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES ,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(resource);
    }

    /**
     * Configures the WebView and loads the page; it also assigns the webView field that both back
     * handlers check.
     */
    private void getView(String pageUrl) {
        webView = (WebView) findViewById(R.id.webview);
        // The smallest initial scale, together with wide viewport and overview mode, makes the
        // page open zoomed out to fit the screen width, and built-in zoom lets the user zoom back
        // in.
        webView.setInitialScale(1);
        // JavaScript, script-opened windows and DOM storage are enabled for the loaded page; form
        // data is not saved.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Scroll bars overlay the content and stay visible instead of fading.
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.loadUrl(pageUrl);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is hidden only once the load reports 100 percent progress; a finish
                // reported below that leaves it showing until a later finish reaches 100.
                if(view.getProgress()==100){
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start shows the bar again, so navigations inside the page also show
                // progress.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The base implementation returns false, so links and redirects load inside this
                // same WebView instead of leaving the app.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Default handling, so page alerts appear as the WebView's standard dialog.
                return super.onJsAlert(view, url, message, result);
            }
        });

    }

    /**
     * Switches the given WebView between a desktop and a mobile layout and reloads it so the
     * change takes effect.
     */
    public void setDesktopMode(WebView webView, boolean enabled) {
        String newUserAgent = webView.getSettings().getUserAgentString();
        if (enabled) {
            // Swap the platform part of the user agent for a desktop Linux one
            try {
                String ua = webView.getSettings().getUserAgentString();
                // Takes the first parenthesised section of the user agent, brackets included; for
                // example "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36" becomes
                // "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36". A user agent lacking
                // either bracket makes substring throw, and the catch keeps the current string.
                String androidOSString = webView.getSettings().getUserAgentString().substring(ua.indexOf("("), ua.indexOf(")") + 1);
                newUserAgent = webView.getSettings().getUserAgentString().replace(androidOSString, "(X11; Linux x86_64)");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // Passing null to setUserAgentString restores the WebView's default user agent.
            newUserAgent = null;
        }
        webView.getSettings().setUserAgentString(newUserAgent);
        // Wide viewport and overview mode follow the flag: on lays the page out at desktop width
        // and zooms to fit, off uses the device width.
        webView.getSettings().setUseWideViewPort(enabled);
        webView.getSettings().setLoadWithOverviewMode(enabled);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadWithOverviewMode(enabled);
        webView.getSettings().setUseWideViewPort(enabled);
        // Reload so the server receives the new user agent and the page is laid out again.
        webView.reload();
    }

    @Override
    public void onClick(View v) { 
        // The toolbar back view closes the screen without walking WebView history; the history
        // button opens EcashHistoryActivity on top and leaves this page in place.
        switch (v.getId()){
            case R.id.backpress:
                finish();
                break;
            
            case R.id.btn_hitory_ecash:
                startActivity(new Intent(FinoCmsWebActivity.this, EcashHistoryActivity.class));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Acts on key press, not release; the back key either steps back through WebView history
        // or finishes, and returning true stops the default back handling from also running.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_BACK:
                    if (webView != null && webView.canGoBack())
                    {
                        webView.goBack();
                    }
                    else
                    {
                        finish();
                    }
                    return true;
            }

        }
        // Every key other than back, and every release event, goes to the default handler.
        return super.onKeyDown(keyCode, event);
    }
}
