/*
 * Shows an e-KYC web page in a WebView, loaded from the "url" intent extra, and refreshes the
 * stored KYC status from the server when the user leaves. initView sets up the toolbar and then
 * calls getView, which configures and loads the WebView. Its client toggles the progress bar and
 * clears the "eKycStatus" preference once a page fully loads. Leaving by back or by the toolbar
 * close icon calls checkEkycStatus, which saves a usable server response as JSON under that same
 * key.
 */
package www.paymonk.com.whitelabelaeps.eKycModule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.eKycModule.model.CheckKycStatusModel;
import www.paymonk.com.whitelabelaeps.launchActivity.MainActivity;

public class EkycVerficationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built and configured in getView, so it is null until initView has found a launching intent.
     */
    private WebView webView;
    private String url;
    private ProgressBar progressBar;
    private Toolbar mToolbar;


    /**
     * Must run after setContentView, since every findViewById here resolves against the inflated
     * activity layout.
     */
    private void initView() {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        TextView mTvTitle = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.toolbarcloseimage).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.toolbarcloseimage).setOnClickListener(this);
        mTvTitle.setText("E-kyc Verification");
        mTvTitle.setVisibility(View.VISIBLE);

        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            getView(url);
        } else {
            Toast.makeText(this, "Path Url Missing", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * super runs first and begins finishing the activity, so the status request goes out while the
     * screen closes and its result only reaches preferences.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        checkEkycStatus();
    }

    private void getView(final String url) {
        webView = findViewById(R.id.webview);
        // Together with overview mode and a wide viewport below, the page is laid out at its own
        // width and opens zoomed out to fit the screen.
        webView.setInitialScale(1);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setDomStorageEnabled(true);
        // Form entries, which may include identity details, are not kept by the WebView.
        mWebSettings.setSaveFormData(false);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // onPageFinished can also fire for redirects or partial loads; acting only at 100
                // keeps the loader up, for example, when a redirect finishes at 60.
                if (view.getProgress() != 100) {
                    return;
                } else {
                    // Page fully loaded: hide the loader and drop the cached status so it is fetched again
                    getProgressBar(EkycVerficationActivity.this).setVisibility(View.GONE);
                    CommonMethod.clearPrefsData(EkycVerficationActivity.this, "eKycStatus");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Fires for every navigation, including links followed inside the page, so the
                // loader reappears for each one.
                getProgressBar(EkycVerficationActivity.this).setVisibility(View.VISIBLE);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returns the default result, so links keep loading inside this WebView rather
                // than in an outside browser.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekyc_verfication);

        initView();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Close first sends the status request, then opens MainActivity and calls
            // finishAffinity, which ends this screen and the activities below it in the task.
            case R.id.toolbarcloseimage:
                checkEkycStatus();
                startActivity(new Intent(this, MainActivity.class));
                finishAffinity();
                break;
        }

    }

    /**
     * Static accessor used by the anonymous WebViewClient to reach the activity's progress bar.
     */
    public static ProgressBar getProgressBar(EkycVerficationActivity activity) {
        return activity.progressBar;
    }

    private void checkEkycStatus() {
        ApiInterface apiInterface = ApiClient.getClient(EkycVerficationActivity.this).create(ApiInterface.class);
        HashMap<String, String> map = new HashMap<>();
        // Falls back to "0" as owner id and "RETAILER" as owner type when these preferences are
        // absent.
        map.put("ownerId", CommonMethod.getPrefsData(EkycVerficationActivity.this, "identificationId", "0"));
        map.put("ownerType", CommonMethod.getPrefsData(EkycVerficationActivity.this, "ownerType", "RETAILER"));

        Call<CheckKycStatusModel> checkKycStatusModelCall = apiInterface.checkKycStatus("https://portal.example/megatron/check/kyc/status", map);
        checkKycStatusModelCall.enqueue(new Callback<CheckKycStatusModel>() {
            @Override
            public void onResponse(Call<CheckKycStatusModel> call, Response<CheckKycStatusModel> response) {
                // The response is stored only when the result status is SUCCESS and a vendor eKYC
                // status list exists. Otherwise the key stays as it was, which is cleared if the
                // page finished loading.
                if (response.body() != null && response.body().getResult() != null && response.body().getResult().getStatus().equals("SUCCESS")
                        && response.body().getResult().getPayload().getVendorEkycStatus() != null) {
                    String kycKstatus = new Gson().toJson(response.body());
                    CommonMethod.setPrefsData(EkycVerficationActivity.this, "eKycStatus", kycKstatus);
                }
            }

            @Override
            public void onFailure(Call<CheckKycStatusModel> call, Throwable t) {

            }
        });
    }
}
