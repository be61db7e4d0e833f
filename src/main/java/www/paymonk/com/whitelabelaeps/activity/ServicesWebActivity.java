/*
 * onCreate sets the shared layout and the toolbar title from screenTitle, then calls the
 * subclass's openPage, so progressBar is ready before either loader runs. fetchPage asks the
 * server for a page link and passes it to showPage. showPage sets up the WebView and loads the
 * link, and its WebViewClient shows the progress bar during each page load. The webView field is
 * set only once a loader runs, and the back key walks the WebView history before leaving the
 * screen.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * Base of the services screens that show one page in a WebView (layout activity_services_web).
 * Subclasses give the toolbar title and open the page, either from a link the server returns
 * (fetchPage) or from a link they already have (showPage).
 */
public abstract class ServicesWebActivity extends AppCompatActivity {

    /**
     * Null until fetchPage or showPage looks it up, which is why onBackPressed checks for null.
     */
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_web);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.toolbartitle)).setText(screenTitle());
        findViewById(R.id.backpress).setOnClickListener(v -> finish());
        progressBar = findViewById(R.id.progressBar);
        openPage();
    }

    /**
     * Text for the toolbar title, read once in onCreate.
     */
    protected abstract String screenTitle();

    /** Called at the end of onCreate; calls fetchPage or showPage. */
    protected abstract void openPage();

    /**
     * GETs linkUrl; result.status SUCCESS with payload.url opens it, anything else shows the
     * server's responseMessage.
     */
    protected void fetchPage(String linkUrl) {
        webView = findViewById(R.id.webview);
        // When offline, only an error dialog is shown and no request is made.
        if (!CommonMethod.isOnline(this)) {
            CommonMethod.showErrorDialog(this, "No Internet Connection !!");
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, linkUrl, null, response -> {
            JSONObject result = response.optJSONObject("result");
            // An empty url counts as failure, because optString returns empty text when url is
            // missing.
            if (result != null && "SUCCESS".equals(result.optString("status")) && result.optJSONObject("payload") != null
                    && !result.optJSONObject("payload").optString("url").equals("")) {
                showPage(result.optJSONObject("payload").optString("url"));
            } else {
                progressBar.setVisibility(View.GONE);
                // responseMessage falls back to the generic text when the key is absent or the
                // result is missing.
                CommonMethod.showErrorDialog(this, result != null ? result.optString("responseMessage", "Something is getting wrong. Please try again later.") : "Something is getting wrong. Please try again later.");
            }
        }, error -> {
            // A network or parse error hides the progress bar and shows only a toast.
            progressBar.setVisibility(View.GONE);
            CommonMethod.showToast(this, "Something is getting wrong. Please try again later.");
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(ServicesWebActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(ServicesWebActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(ServicesWebActivity.this, "ownerType", "RETAILER"));
                return headers;
            }
        };
        // 200000 ms timeout with one retry of this GET.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(request);
    }

    protected void showPage(String pageUrl) {
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Setting a client also keeps link navigation inside this WebView, which builds the
        // history that onBackPressed walks.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(pageUrl);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history; the activity closes only at the first page,
        // or before any page has loaded.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
