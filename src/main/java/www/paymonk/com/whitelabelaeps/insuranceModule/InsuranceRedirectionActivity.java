/*
 * Collects a name, mobile number, email and vehicle registration for the insurance type passed in
 * the launching intent, posts them to a remote endpoint and opens the URL it returns inside an
 * embedded WebView. A submit click runs isValidate, builds the JSON body and hands it to getUrl,
 * which adds the stored owner id and queues a Volley POST whose headers carry timestamp-derived
 * values plus stored credentials. A SUCCESS result passes the payload url to getView, which hides
 * the form block and loads the page; every other outcome ends in a toast or a log line. After
 * pages load, the back key and back button step through WebView history before closing the screen.
 */
package www.paymonk.com.whitelabelaeps.insuranceModule;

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
import android.widget.EditText;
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
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class InsuranceRedirectionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Toolbar whose close image finishes the activity through onClick, because the activity
     * registers itself as that image's listener.
     */
    private Toolbar mToolbar;
    private EditText etRegistrationNo, etName, etMobile, etEmail;
    private Button btnSubmit;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Container of the input form; getView hides it so the WebView takes the screen once a URL
     * arrives.
     */
    private LinearLayout llInfoBlock;
    /**
     * Insurance type read from the intent extra "vehicleType"; it is used both in the toolbar
     * title and as the "insuranceType" field of the request body.
     */
    private String vehicleType="";
    /**
     * Written in parseNetworkResponse with the HTTP status of the response being parsed.
     */
    private int statuscode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_redirection_activity);
        btnSubmit = findViewById(R.id.btnSubmit);
        etRegistrationNo = findViewById(R.id.et_registration_no);
        etName = findViewById(R.id.et_name);
        etMobile = findViewById(R.id.et_mobile_no);
        etEmail = findViewById(R.id.et_email_id);
        progressBar = findViewById(R.id.progressBar);
        llInfoBlock = findViewById(R.id.llInfoBlock);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView toolbar_title = mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.toolbarcloseimage).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.toolbarcloseimage).setOnClickListener(this);
        webView = findViewById(R.id.webview);
        // For example, an extra of "BIKE" gives the toolbar title "BIKE SERVICE".
        vehicleType=getIntent().getStringExtra("vehicleType");
        toolbar_title.setText(vehicleType+" SERVICE");
        toolbar_title.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before validation so that error hints and toasts are not
                // covered.
                CommonMethod.hideSoftKeyboard(InsuranceRedirectionActivity.this, InsuranceRedirectionActivity.this.etEmail);
                // Nothing is sent unless every field passes; isValidate has already set the error
                // text and focus on the first failing field.
                if (InsuranceRedirectionActivity.this.isValidate()) {
                    JSONObject jsonProductsend = new JSONObject();
                    try {
                        // Field values are trimmed, so leading and trailing spaces never reach the
                        // server.
                        jsonProductsend.put("name", InsuranceRedirectionActivity.this.etName.getText().toString().trim());
                        jsonProductsend.put("mobile", InsuranceRedirectionActivity.this.etMobile.getText().toString().trim());
                        jsonProductsend.put("email", InsuranceRedirectionActivity.this.etEmail.getText().toString().trim());
                        jsonProductsend.put("vehicleNo", InsuranceRedirectionActivity.this.etRegistrationNo.getText().toString().trim());
                        jsonProductsend.put("insuranceType", vehicleType);
                        getUrl(jsonProductsend);
                    } catch (Exception ee) {

                    }
                }
            }
        });
    }

    private void getUrl(final JSONObject productsend) {

        // The progress dialog stays up until a response or an error arrives; both listeners hide
        // it.
        CommonMethod.showProgressDialog(this);
        // Falls back to an empty owner id when nothing is stored under "identificationId".
        String identificationId = CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "");
        try {
            productsend.put("ownerId", identificationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("productsend", productsend.toString());

        // The body is productsend, which includes the ownerId added above; the success listener
        // expects a "result" object holding "status" and then either "payload.url" or
        // "responseMessage".
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.payments.example/megatron/policyBoss", productsend, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("getrefid", response.toString());
                try {
                    CommonMethod.hideProgressDialog();
                    // A missing "result", "status", "payload" or "url" key throws JSONException
                    // and falls through to the generic toast below.
                    JSONObject result = response.getJSONObject("result");

                    if (result.getString("status").equals("SUCCESS")) {
                        JSONObject payload = result.getJSONObject("payload");
                        Log.d("payload", payload.toString());
                        String bossUrl = payload.getString("url");
                        Log.d("url", "" + bossUrl);
                        // Only this branch leaves the form and switches the screen to the web
                        // page.
                        getView(bossUrl);
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(InsuranceRedirectionActivity.this, result.getString("responseMessage"));
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(InsuranceRedirectionActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                // Volley leaves networkResponse null when no HTTP reply was received, so the error
                // is classified by its exception type instead of a status code.
                NetworkResponse response = error.networkResponse;
                String errorMsg = "";
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(InsuranceRedirectionActivity.this.getApplicationContext(), errorMsg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(InsuranceRedirectionActivity.this.getApplicationContext(), errorMsg);
                    } else {
                        // Any other failure without a response shows no toast and is only logged
                        // below.
                        errorMsg = "Unknown error";
                    }
                } else {
                    // The raw body bytes are decoded and the "message" field is pulled out, so the
                    // server's own text prefixes the status-specific wording, e.g. "Invalid
                    // vehicle Check your inputs" for a 400.
                    String result = new String(response.data);
                    String value = CommonMethod.getErrorData("message", result);
                    switch (response.statusCode) {

                        case 404:
                            errorMsg = "Resource not found";
                            CommonMethod.showToast(InsuranceRedirectionActivity.this.getApplicationContext(), errorMsg);
                            break;
                        case 401:
                            errorMsg = value + " Unauthorized access";
                            CommonMethod.showToast(InsuranceRedirectionActivity.this.getApplicationContext(), errorMsg);
                            break;
                        case 400:
                            errorMsg = value + " Check your inputs";
                            CommonMethod.showToast(InsuranceRedirectionActivity.this.getApplicationContext(), errorMsg);
                            break;
                        case 500:
                            errorMsg = value + " Something is getting wrong";
                            CommonMethod.showToast(InsuranceRedirectionActivity.this.getApplicationContext(), errorMsg);
                            break;
                        case 502:
                            errorMsg = value + " Failed to connect server";
                            CommonMethod.showToast(InsuranceRedirectionActivity.this.getApplicationContext(), errorMsg);
                            break;
                        default:
                            // Statuses not listed, and 404 which uses a fixed text, skip the
                            // server message; unlisted statuses show no toast.
                            errorMsg = "Unknown error";
                    }

                }
                // Every error path reaches this log, whether or not a toast was shown.
                CommonMethod.showLog("Error " + errorMsg);
                error.printStackTrace();
            }
        }

        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // The current time in milliseconds, a 13-digit string for present-day clocks, is
                // the source of the vi, nv, ars and de headers.
                String timestamp = String.valueOf(System.currentTimeMillis());
                System.out.println("timestamp=" + timestamp);

                // Reversed timestamp, each digit mapped to a letter
                String[] str = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x"};
                String stringtochar = "";
                // Digits are read from last to first, and each digit 0–9 selects letters a–j; for
                // timestamp 1700000000123 the result is "dcbaaaaaaaahb".
                for (int i = timestamp.length() - 1; i >= 0; i--) {
                    if (i >= 0) {
                        int position = Integer.parseInt(Character.toString(timestamp.charAt(i)));
                        stringtochar = stringtochar + str[position];
                    }

                }
                // Nineteen random letters (32 slots minus 13 timestamp digits) are drawn from the
                // upper- and lower-case alphabet.
                String alphaNumericString = "";
                String s = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                for (int i = 0; i < 32 - 13; i++) {
                    alphaNumericString = alphaNumericString + s.charAt((int) (s.length() * Math.random()));
                }
                // Scatter the random letters over free slots, then fill the rest with the reversed timestamp
                String[] array = new String[32];
                // Each letter takes a slot chosen by retrying random indices until an empty one
                // appears, so the letters end up in 19 distinct slots.
                for (int i = 0; i < 32 - 13; i++) {
                    Random rand = new Random();
                    int index = rand.nextInt(100000) % 32;
                    while (array[index] != null) {
                        index = rand.nextInt(100000) % 32;
                    }
                    array[index] = Character.toString(alphaNumericString.charAt(i));

                }
                System.out.println("array+" + array.toString());
                // The 13 slots left empty are filled from left to right with the raw timestamp
                // digits in reverse order, so all 32 slots are always filled and the header has
                // length 32.
                int la = timestamp.length() - 1;
                for (int i = 0; i < 32; i++) {
                    if (array[i] == null) {
                        if (la >= 0) {
                            array[i] = Character.toString(timestamp.charAt(la));
                            la--;
                        }
                    }
                }
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < array.length; i++) {
                    sb.append(array[i]);
                }
                System.out.println("araaytostring===" + sb);
                // The letter string is split into chunks of 5, 4 and 4 characters; with the
                // example above vi is "dcbaa", nv is "aaaa" and ars is "aahb". The fixed indices
                // need at least 13 characters.
                String vi = stringtochar.substring(0, 5);
                String nv = stringtochar.substring(5, 9);
                String ars = stringtochar.substring(9, 13);
                System.out.println("ss   " + vi);

                headers.put("vi", vi);
                headers.put("nv", nv);
                headers.put("ars", ars);
                // The "de" header is the 32-character mix of random letters and reversed timestamp
                // digits.
                headers.put("de", sb.toString());
                // Token, owner id, owner type and device id are read from preferences on every
                // call, so values stored after login are always current; each key has its own
                // default when absent.
                headers.put("auth-token", CommonMethod.getPrefsData(InsuranceRedirectionActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(InsuranceRedirectionActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(InsuranceRedirectionActivity.this, "ownerType", "RETAILER"));
                headers.put("x-fingerprint", CommonMethod.getPrefsData(InsuranceRedirectionActivity.this, "androidid", ""));

                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // The status is recorded before delegating, so the default JSON parsing is
                // unchanged.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // The first attempt may take up to 200 seconds before timing out, with Volley's default
        // retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    private void getView(String url) {
        // A null or empty URL leaves the form visible and does nothing else.
        if ((url != null) && (!url.isEmpty())) {
            llInfoBlock.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // Initial scale 1 together with overview mode and a wide viewport makes the page fit
            // the screen width.
            webView.setInitialScale(1);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setSaveFormData(false);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setAllowFileAccess(true);
            // The client keeps navigation inside this WebView and drives the progress bar.
            webView.setWebViewClient(new WebViewClient() {  //WebViewClient allows you to handle
                // onPageFinished and override Url loading.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The bar is hidden only when loading reports 100 percent, because
                    // onPageFinished can fire while the page is still incomplete.
                    if (view.getProgress() == 100)
                        progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    progressBar.setVisibility(View.VISIBLE);
                }

                // Returning the default result lets the WebView load each new link itself instead
                // of handing it to an outside app.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return super.shouldOverrideUrlLoading(view, request);
                }


            });
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar close image is routed here; the submit button has its own listener.
        if (v.getId() == R.id.toolbarcloseimage) {
            finish();
        }
    }

    /**
     * Checks name, mobile, email and registration number in that order and stops at the first
     * failure, so only one field shows an error at a time.
     */
    private boolean isValidate() {
        EditText focusView;

        if (etName.getText().toString().trim().isEmpty()) {
            etName.setError("Enter name !");
            focusView = etName;
        } else {
            if (etMobile.getText().toString().trim().isEmpty()) {
                etMobile.setError("Enter mobile no !");
                focusView = etMobile;
            } else if (!CommonMethod.isValidPhoneNo(etMobile.getText().toString())) {
                etMobile.setError("Enter valid mobile no !");
                focusView = etMobile;
            } else {
                if (etEmail.getText().toString().trim().isEmpty()) {
                    etEmail.setError("Enter email Id !");
                    focusView = etEmail;
                } else if (!CommonMethod.isValidEmail(etEmail.getText().toString().trim())) {
                    etEmail.setError("Enter valid email Id !");
                    focusView = etEmail;
                } else {
                    if (etRegistrationNo.getText().toString().trim().isEmpty()) {
                        etRegistrationNo.setError("Enter vehicle registration no !");
                        focusView = etRegistrationNo;
                    } else {
                        return true;
                    }
                }
            }
        }
        // Every failing branch has assigned focusView, so focus moves to the field that holds the
        // error.
        focusView.requestFocus();
        return false;

    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks WebView history; when none is left the activity finishes, and the key
        // is reported as handled in both cases.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {

            if (webView.canGoBack()) {
                webView.goBack();
            } else
                finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Switches the given WebView between a desktop-like and the default user agent, adjusts
     * viewport scaling to match and reloads the page.
     */
    public void setDesktopMode(WebView webView, boolean enabled) {
        String newUserAgent = webView.getSettings().getUserAgentString();
        if (enabled) {
            try {
                String ua = webView.getSettings().getUserAgentString();
                // The first parenthesised section of the user agent, which carries the device and
                // OS details, is cut out; if there are no parentheses the exception is caught and
                // the agent is left unchanged.
                String androidOSString = webView.getSettings().getUserAgentString().substring(ua.indexOf("("), ua.indexOf(")") + 1);
                // Replacing that section with a Linux desktop platform makes sites serve their
                // desktop layout.
                newUserAgent = webView.getSettings().getUserAgentString().replace(androidOSString, "(X11; Linux x86_64)");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null user agent makes WebSettings fall back to its default string.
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

        // The reload makes the new user agent and viewport settings take effect on the current
        // page.
        webView.reload();
    }

    @Override
    public void onBackPressed() {
        // Mirrors onKeyDown: history is walked first, and the default back handling runs only when
        // the WebView cannot go back.
        if (webView.canGoBack()) {
            webView.goBack();
        } else
            super.onBackPressed();
    }
}
