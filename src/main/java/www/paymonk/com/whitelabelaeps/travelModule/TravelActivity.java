/*
 * Shows a travel-booking web page inside the activity, reached either directly or after the user
 * picks one of two buttons. onCreate decides from the displayName extra whether to show the button
 * row or load the token-login page at once. btnIrctc first calls a backend with Volley to get a
 * page URL, and btnYatra builds one from the stored token; both paths end in getView, which sets
 * up and loads the WebView. The statuscode, travelUrl, webView and progressBar fields carry state
 * between the request callbacks, the WebView client and the back-key handling.
 */
package www.paymonk.com.whitelabelaeps.travelModule;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class TravelActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private String travelUrl = "";
    /**
     * Stays null until getView first runs, so the response handler and the back handling use null
     * to mean that no page has been opened yet.
     */
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Written by parseNetworkResponse on Volley's worker thread before onResponse runs on the main
     * thread, so onResponse sees the HTTP status of the response it is handling.
     */
    private int statuscode;
    private Button btnIrctc, btnYatra;
    private LinearLayout llButtons;


    @Override
    public void onClick(View v) {
        // Both buttons hide the button row and show the spinner before their work starts; the row
        // comes back only on a failed URL request.
        switch (v.getId()) {
            case R.id.btnIrctc:
                progressBar.setVisibility(View.VISIBLE);
                llButtons.setVisibility(View.GONE);
                getTravelUrl();
                break;
            case R.id.btnYatra:
                progressBar.setVisibility(View.VISIBLE);
                llButtons.setVisibility(View.GONE);
                // The stored "token" preference, or an empty string if none is saved, is appended
                // as the accessToken query value. The same URL is built in onCreate.
                getView("https://secure.yatra.com/b2b-authenticator/partner/user/doLogin?accessToken=" +
                        CommonMethod.getPrefsData(TravelActivity.this, "token", ""));
                break;
            case R.id.toolbarcloseimage:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity);
        llButtons = findViewById(R.id.llButtons);
        btnIrctc = findViewById(R.id.btnIrctc);
        btnYatra = findViewById(R.id.btnYatra);
        btnIrctc.setOnClickListener(this);
        btnYatra.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView mTitle = ((TextView) mToolbar.findViewById(R.id.toolbartitle));
        mToolbar.findViewById(R.id.toolbarcloseimage).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.toolbarcloseimage).setOnClickListener(this);
        // The launching intent must carry a displayName extra: getExtras() or the equals call
        // below throws if it is missing.
        String displayName = getIntent().getExtras().getString("displayName");
        mTitle.setText(displayName + " SERVICE");
        mTitle.setVisibility(View.VISIBLE);
        // Only this exact title shows the button choice; any other displayName skips the buttons
        // and loads the token-login page at once.
        if (displayName.equals("IRCTC")) {
            progressBar.setVisibility(View.GONE);
            llButtons.setVisibility(View.VISIBLE);
        } else {
            llButtons.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            getView("https://secure.yatra.com/b2b-authenticator/partner/user/doLogin?accessToken=" +
                    CommonMethod.getPrefsData(TravelActivity.this, "token", ""));
        }


    }

    private void getTravelUrl() {
        // Fetches a page URL from the backend. The response is routed on the HTTP status that
        // parseNetworkResponse stored, then on the body's result object, and opens the page
        // through openUrl only when payload.url is present and not empty.
        final JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET,
                "https://api.travel-portal.example/megatron/genrate/url/travel", null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Volley passes only 2xx responses to this listener, and of those only
                            // 200 counts as success; any other 2xx code shows a generic toast.
                            if (getStatuscode(TravelActivity.this) == 200) {
                                Log.d("travel", "response received");
                                if (response.has("result")) {
                                    JSONObject jsonObject = response.getJSONObject("result");
                                    if (jsonObject.has("status")) {
                                        if (jsonObject.getString("status").equals("SUCCESS")) {
                                            JSONObject payLoadObject = jsonObject.getJSONObject("payload");
                                            if (payLoadObject.has("url")) {
                                                // The URL is stored in travelUrl and then read back
                                                // through the accessor, so an empty "url" value
                                                // gives the toast instead of loading a blank page.
                                                setTravelUrl(TravelActivity.this, payLoadObject.getString("url"));
                                                if (getTravelUrl(TravelActivity.this) == null || getTravelUrl(TravelActivity.this).equals("")) {
                                                    CommonMethod.showToast(TravelActivity.this, "Something went wrong.Please check after sometime !! !!");
                                                } else {
                                                    openUrl(TravelActivity.this, getTravelUrl(TravelActivity.this));
                                                }
                                            }
                                        } else {
                                            CommonMethod.showLog("Status Code error" + jsonObject);
                                            CommonMethod.showToast(TravelActivity.this, jsonObject.getString("responseMessage"));
                                        }
                                    }
                                } else {
                                    // Without a result object the top-level responseCode decides
                                    // the outcome: "9999" hands over to CommonMethod.tokenExpire,
                                    // and any other code shows the server's responseMessage.
                                    if ("9999".equals(response.getString("responseCode"))) {
                                        CommonMethod.tokenExpire(TravelActivity.this);
                                    } else {
                                        CommonMethod.showToast(TravelActivity.this, response.getString("responseMessage"));
                                    }
                                }
                            } else {
                                CommonMethod.showLog("Status Code error" + getStatuscode(TravelActivity.this));
                                CommonMethod.showToast(TravelActivity.this, "Something went wrong !!");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonMethod.showLog("balance " + e.toString());
                            CommonMethod.showToast(TravelActivity.this, "Something went wrong !!");
                        }
                        // Unless a page was opened, the button row comes back so the user can try
                        // again.
                        if (webView == null) {
                            progressBar.setVisibility(View.GONE);
                            llButtons.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errorMsg = "";
                        // No networkResponse means the request never got an HTTP reply. Only
                        // timeout and no-connection errors show a toast; any other error type is
                        // only logged.
                        if (error.networkResponse == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                errorMsg = "Request timeout";
                                CommonMethod.showToast(TravelActivity.this, errorMsg);
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMsg = "Failed to connect server";
                                CommonMethod.showToast(TravelActivity.this, errorMsg);
                            } else {
                                errorMsg = "Unknown error";
                            }
                        } else {
                            // The error body is decoded with the platform default charset, and its
                            // "message" field is put in front of the fixed text for each status.
                            String result = new String(error.networkResponse.data);
                            String msg = CommonMethod.getErrorData("message", result);
                            NetworkResponse response = error.networkResponse;
                            // For example, a 401 whose body has message "Token invalid" shows
                            // "Token invalid Unauthorized access". A 404 ignores the message, and
                            // statuses outside the five listed are only logged.
                            if (response.statusCode == 404) {
                                errorMsg = "Resource not found";
                                CommonMethod.showToast(TravelActivity.this, errorMsg);
                            } else if (response.statusCode == 401) {
                                errorMsg = msg + " Unauthorized access";
                                CommonMethod.showToast(TravelActivity.this, errorMsg);
                            } else if (response.statusCode == 400) {
                                errorMsg = msg + " unable to fetch balance";
                                CommonMethod.showToast(TravelActivity.this, errorMsg);
                            } else if (response.statusCode == 500) {
                                errorMsg = msg + " Something is getting wrong";
                                CommonMethod.showToast(TravelActivity.this, errorMsg);
                            } else if (response.statusCode == 502) {
                                errorMsg = msg + " Failed to connect server";
                                CommonMethod.showToast(TravelActivity.this, errorMsg);
                            } else {
                                errorMsg = "Unknown error";
                            }
                        }
                        CommonMethod.showLog("Error " + errorMsg);
                        error.printStackTrace();
                        // Every error path restores the button row so the user can try again.
                        progressBar.setVisibility(View.GONE);
                        llButtons.setVisibility(View.VISIBLE);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // auth-token sends the stored token, or an empty string if none is saved. ownerId
                // falls back to "0" and ownerType to "RETAILER" when those preferences are absent.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(TravelActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Records the HTTP status before default JSON parsing so that onResponse can
                // compare it with 200.
                setStatuscode(TravelActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }


        };
        // Waits up to 200 000 ms (200 seconds) per attempt and allows one retry, so a slow backend
        // can keep the spinner up for minutes.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000, 1, 1));

        Appcontroller.getInstance().addToRequestQueue(jsonRequest);


    }

    private void getView(String turl) {
        // Each call reuses the same layout WebView and reapplies all settings, so opening a second
        // URL replaces the page instead of adding a view.
        webView = findViewById(R.id.webview);
        // Scale 1 together with overview mode and wide viewport shows the page zoomed out to fit
        // the screen width at first.
        webView.setInitialScale(1);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        // The URL is loaded before the client below is attached.
        webView.loadUrl(turl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The spinner is hidden only once progress reports 100, and onPageStarted shows it
                // again on each new navigation.
                if (view.getProgress() == 100) {
                    getProgressBar(TravelActivity.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                getProgressBar(TravelActivity.this).setVisibility(View.VISIBLE);
            }

        });

    }

    /**
     * These static helpers read and write the given activity's fields. The anonymous Volley and
     * WebView callbacks use them to reach that shared state.
     */
    public static int getStatuscode(TravelActivity travelActivity) {
        return travelActivity.statuscode;
    }

    public static int setStatuscode(TravelActivity travelActivity, int code) {
        travelActivity.statuscode = code;
        return code;
    }

    public static String getTravelUrl(TravelActivity travelActivity) {
        return travelActivity.travelUrl;
    }

    public static String setTravelUrl(TravelActivity travelActivity, String url) {
        travelActivity.travelUrl = url;
        return url;
    }

    /**
     * Opens the URL in the activity's WebView and sets the webView field as a side effect.
     */
    public static void openUrl(TravelActivity travelActivity, String url) {
        travelActivity.getView(url);
    }

    public static ProgressBar getProgressBar(TravelActivity travelActivity) {
        return travelActivity.progressBar;
    }

    @Override
    public void onBackPressed() {
        // Back first steps back through the WebView history and closes the activity only when
        // there is no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key-down back events are consumed here with the same rule as onBackPressed: go back
        // within the page history, otherwise finish. Other keys fall through to the default
        // handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    public void setDesktopMode(final WebView webView, boolean enabled) {
        // Starts from the current user agent, so if the rewrite below fails the agent is left as
        // it was.
        String newUaString = webView.getSettings().getUserAgentString();
        if (enabled) {
            try {
                // Swap the platform part of the user agent for a desktop Linux one
                String ua = webView.getSettings().getUserAgentString();
                // Takes the first bracketed part, so "Mozilla/5.0 (Linux; Android 10; X)
                // AppleWebKit" becomes "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit". With no
                // bracket, indexOf gives -1, substring throws, and the catch keeps the original
                // agent.
                String androidOSString = webView.getSettings().getUserAgentString().substring(ua.indexOf("("), ua.indexOf(")") + 1);
                newUaString = webView.getSettings().getUserAgentString().replace(androidOSString, "(X11; Linux x86_64)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null user agent makes WebView return to its default string.
            newUaString = null;
        }
        webView.getSettings().setUserAgentString(newUaString);
        webView.getSettings().setUseWideViewPort(enabled);
        webView.getSettings().setLoadWithOverviewMode(enabled);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadWithOverviewMode(enabled);
        webView.getSettings().setUseWideViewPort(enabled);
        // Reload is needed so the new agent and viewport settings apply to the page already shown.
        webView.reload();
    }
}
