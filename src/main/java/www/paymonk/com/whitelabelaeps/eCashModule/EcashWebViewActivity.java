/*
 * Fetches a page address from a remote service and shows that page in an embedded browser under a
 * toolbar. onCreate sets up the toolbar and a spinner, then starts the GET request. The success
 * listener reads result.payload.url only when the status recorded by parseNetworkResponse is 200,
 * and passes it to getView, which configures the WebView and loads it. Most failures end in a
 * toast, and a responseCode of 9999 goes to CommonMethod.tokenExpire. Back presses step through
 * the web history before the screen closes.
 */
package www.paymonk.com.whitelabelaeps.eCashModule;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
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

import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * The activity is its own click listener, but only for the toolbar close image. webView stays null
 * until a URL has arrived, which is why both back handlers check it.
 */
public class EcashWebViewActivity  extends AppCompatActivity implements View.OnClickListener {
    /**
     * Starts empty and is overwritten only from payload.url of a response that passed the 200 and
     * SUCCESS checks.
     */
    private  String travelUrl="";
    private ProgressBar progressBar;
    private WebView webView;
    private Toolbar mToolbar;
    // HTTP status of the last response, captured in parseNetworkResponse
    private int statuscode;
    /**
     * Queues a single authenticated GET and returns at once. All handling happens later in the
     * Volley callbacks, so nothing after this call can rely on travelUrl being set.
     */
    private void getTravelUrl() {

        final JsonObjectRequest jsonObjectRequest = new           JsonObjectRequest(Request.Method.GET, "https://service.example/megatron/genrate/url/cms", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // parseNetworkResponse stores the status before this listener runs, so it
                    // describes this response. Any status other than 200 gets only the generic
                    // toast.
                    if (statuscode==200)
                    {
                        Log.d("cms","response received");
                        // When there is no result object, the body is read as an error envelope
                        // with top-level responseCode and responseMessage fields.
                        if (response.has("result"))
                     {
                         JSONObject result = response.getJSONObject("result");
                        if (result.has("status")){
                            // Any status other than SUCCESS shows the server's responseMessage. If
                            // that key is missing, getString throws and the catch block shows the
                            // generic toast instead.
                            if (result.getString("status").equals("SUCCESS"))
                         {
                                JSONObject payload=result.getJSONObject("payload");
                                // When payload has no url key, nothing is loaded and no message
                                // appears, so the spinner stays visible.
                                if (payload.has("url")){
                                    travelUrl = payload.getString("url");
                                    // An empty url string is reported as an error rather than
                                    // loaded.
                                    if (travelUrl!=null  && !travelUrl.equals("") )
                                    {
                                        getView(travelUrl);
                                    }
                                    else {
                                        CommonMethod.showToast(EcashWebViewActivity.this,"Something went wrong !!");
                                    }
                                }

                            }
                            else {
                                  CommonMethod.showLog("Status Code error"+result);
                                  CommonMethod.showToast(EcashWebViewActivity.this,result.getString("responseMessage"));
                            }

                        }

                    }
                    else {

                        // A responseCode of 9999 is handed to CommonMethod.tokenExpire. Any other
                        // code shows the server's message.
                        if ("9999".equals(response.getString("responseCode")))
                        {
                            CommonMethod.tokenExpire(EcashWebViewActivity.this);
                        }else{
                            CommonMethod.showToast(EcashWebViewActivity.this,response.getString("responseMessage"));
                        }

                    }
                    }

                 else {
                           CommonMethod.showLog("Status Code error"+statuscode);
                           CommonMethod.showToast(EcashWebViewActivity.this,"Something went wrong !!");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CommonMethod.showLog("balance "+e.toString());
                    CommonMethod.showToast(EcashWebViewActivity.this,"Something went wrong !!");

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                String message = null;
                // No networkResponse means no HTTP reply was received. Error classes are compared
                // exactly, so a subclass of TimeoutError or NoConnectionError falls to "Unknown
                // error", which is only logged and gets no toast.
                if (volleyError.networkResponse == null) {
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(EcashWebViewActivity.this, message);
                    } else if (volleyError.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(EcashWebViewActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    // The body is decoded with the platform default charset, and its message field
                    // is extracted. The 401, 400, 500 and 502 branches append their own text to
                    // that message. A 404 replaces it, and any other status becomes "Unknown
                    // error" with no toast.
                    String result = new String(volleyError.networkResponse.data);
                    message = CommonMethod.getErrorData("message", result);
                    int statusCodeServer = volleyError.networkResponse.statusCode;
                    if (statusCodeServer == 404) {
                        message = "Resource not found";
                        CommonMethod.showToast(EcashWebViewActivity.this, message);
                    } else if (statusCodeServer == 401) {
                        message = message + " Unauthorized access";
                        CommonMethod.showToast(EcashWebViewActivity.this, message);
                    } else if (statusCodeServer == 400) {
                        message = message + " unable to fetch balance";
                        CommonMethod.showToast(EcashWebViewActivity.this, message);
                    } else if (statusCodeServer == 500) {
                        message = message + " Something is getting wrong";
                        CommonMethod.showToast(EcashWebViewActivity.this, message);
                    } else if (statusCodeServer == 502) {
                        message = message + " Failed to connect server";
                        CommonMethod.showToast(EcashWebViewActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                }

                CommonMethod.showLog("Error " + message);
                volleyError.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // When a preference is missing, the header falls back to an empty token, owner id
                // 0 or owner type RETAILER.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(EcashWebViewActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", String.valueOf(0)));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Records the HTTP status for the success listener's 200 check. super still parses
                // the body as JSON.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // The timeout is 200000 ms, which is 200 seconds per attempt. Volley's default retry count
        // and backoff multiplier apply.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }
    /**
     * The WebView is looked up only here, so webView is null until a URL arrives. Initial scale 1,
     * together with the wide viewport and overview mode, opens the page zoomed out to its full
     * width.
     */
    private void getView(String url ){
        webView = (WebView) findViewById(R.id.webview);
        webView.setInitialScale(1);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setSaveFormData(false);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.loadUrl(url);

        // The client only drives the progress bar: each page start shows it, and a finish with
        // full progress hides it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning the default result lets the WebView load every link itself, so
                // navigation stays inside this screen.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // A finish callback that reports less than 100 leaves the bar visible until a
                // later callback reaches 100.
                if (view.getProgress()==100){

                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * When enabled, replaces the first parenthesised part of the user agent with "(X11; Linux
     * x86_64)", so pages see a desktop platform, and turns on the wide viewport and overview mode.
     * When disabled, passes null, which returns the WebView to its default agent. Both paths end
     * by reloading the current page.
     */
    public void setDesktopMode(WebView webView, boolean enabled) {
        String newUserAgent = webView.getSettings().getUserAgentString();


        if (enabled) {
            try {
                String ua = webView.getSettings().getUserAgentString();
                // If the agent has no "(", indexOf returns -1 and substring throws. The catch then
                // leaves newUserAgent as the unchanged agent.
                String androidOSString = webView.getSettings().getUserAgentString().substring(ua.indexOf("("), ua.indexOf(")") + 1);
                newUserAgent = webView.getSettings().getUserAgentString().replace(androidOSString, "(X11; Linux x86_64)");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            newUserAgent = null;
        }

        webView.getSettings().setUserAgentString(newUserAgent);
        webView.getSettings().setUseWideViewPort(enabled);
        webView.getSettings().setLoadWithOverviewMode(enabled);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadWithOverviewMode(enabled);
        webView.getSettings().setUseWideViewPort(enabled);
        webView.reload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity);
        progressBar=findViewById(R.id.progressBar);
        // Shown from the start and hidden only by the WebView client, so it stays up whenever the
        // URL request fails.
        progressBar.setVisibility(View.VISIBLE);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView tv_title=(TextView)mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.toolbarcloseimage).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.toolbarcloseimage).setOnClickListener(this);
        // Needs an extras bundle that contains displayName. The title shows that value followed by
        // " SERVICE".
        tv_title.setText(getIntent().getExtras().getString("displayName")+" SERVICE");
        tv_title.setVisibility(View.VISIBLE);
        // The fetch starts last, after progressBar and the layout exist, because the callbacks use
        // both.
        getTravelUrl();
    }

    @Override
    public void onBackPressed() {
        // Before the URL arrives, webView is null, so Back simply closes the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key press: go back in the web history, or close the screen if there is none
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        // Any other key falls through to the default system behavior
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The toolbar close image is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.toolbarcloseimage:
                finish();
                break;
        }

    }

}
