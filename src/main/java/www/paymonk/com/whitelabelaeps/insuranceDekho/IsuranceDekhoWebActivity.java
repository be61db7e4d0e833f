package www.paymonk.com.whitelabelaeps.insuranceDekho;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * Opens the InsuranceDekho partner portal in a WebView, signed in with the one-time token that
 * IsuranceDekhoActivity fetched ("oneToken" extra), titled with the "displayName" extra.
 */
public class IsuranceDekhoWebActivity extends AppCompatActivity {

    /** The partner portal's single-sign-on entry; the token goes last. */
    static final String PORTAL_URL = "https://pos.insurancedekho.example/sso/login?oneToken=";

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_web);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.toolbartitle)).setText(getIntent().getStringExtra("displayName"));
        findViewById(R.id.backpress).setOnClickListener(v -> finish());
        progressBar = findViewById(R.id.progressBar);
        String oneToken = getIntent().getStringExtra("oneToken");
        if (oneToken == null || oneToken.equals("")) {
            CommonMethod.showErrorDialog(this, "Missing Parameter !!");
            return;
        }
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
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
        webView.loadUrl(PORTAL_URL + oneToken);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
