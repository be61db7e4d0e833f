/*
 * Runs the login screen. At start it asks for fine-location permission, turns on GPS through the
 * Play services settings dialog and takes one location fix. It also looks up the public IP, reads
 * the FCM token and fills an auto-advancing offer carousel from the backend. Sign-in runs in
 * stages: validate checks the form, login posts the credentials to the pre-login endpoint, and
 * that payload chooses Aadhaar e-KYC OTP, PAN verification, an OTP dialog (with block-number and
 * change-number branches) or a direct call to withoutotplogin. Both withoutotplogin and otplogin
 * store the session through CommonMethod.setPrefsData and open MainActivity only for RETAILER
 * owners. The stages pass data through shared fields: token, subtoken and otpState come from
 * earlier responses; dlat, dlong and ipAddress fill in asynchronously; statuscode is written by
 * each request's parseNetworkResponse and read by its listener.
 */
package www.paymonk.com.whitelabelaeps.registration;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.adapter.LoginOfferAdapter;
import www.paymonk.com.whitelabelaeps.adapter.OfferAdapter;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.launchActivity.MainActivity;
import www.paymonk.com.whitelabelaeps.model.OfferModel;

/**
 * Acts as the click listener for the login button, the register link and both forgot links, all
 * dispatched by view id in onClick.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code passed to startResolutionForResult when the location-settings check needs the
     * user to turn on GPS; onActivityResult matches on it to decide whether to ask again.
     */
    private static final int REQUEST_GPS_CODE = 0;
    /**
     * Request code for the fine-location permission prompt; onRequestPermissionsResult only treats
     * a grant as valid when it carries this code.
     */
    private static final int LOC_PERMISSION_CODE = 10;
    /**
     * Set to true when the GPS-enable dialog is launched and to false when it cannot be;
     * requestForEnableGPS returns it.
     */
    private boolean lflag = false;
    private EditText et_password, et_userid;
    /**
     * These four flags come from the pre-login payload. Because they are fields, a key missing
     * from a later response leaves the value from an earlier response in place. The branch in
     * login and the follow-up in validateAadharotp read them to decide which verification runs
     * next.
     */
    private boolean panValidate = false;
    private boolean aadharValidate = false;
    private boolean aadhaarEkycRequired = false;
    private boolean aadharPanSubCategory = false;
    /**
     * Filled by validate from the trimmed form fields and reused in every later request body and
     * in the username header, so the credentials stay fixed for the whole sign-in sequence.
     */
    private String strUserId = "", strPassword = "";
    private TextView tv_register;
    private CheckBox cb_Terms_conditions;
    private TextInputLayout useridwrapper, passwordwrapper;
    /**
     * Secure ANDROID_ID of the device, read in getView, saved to preferences and sent as the
     * x-fingerprint header on the login-related requests.
     */
    public String androidId;
    /**
     * OTP session state from the pre-login payload. updateNumber and resendotp replace it, and the
     * OTP submit buttons read the field at click time, so a resend or number change takes effect
     * on the next submit.
     */
    private String otpState = "";
    /**
     * Pre-login token and subToken. updateNumber, BlockNumber, withoutotplogin and otplogin send
     * both back, so they must be set by a successful pre-login response before any of those run.
     */
    private String token = "", subtoken = "";
    /**
     * Exactly one of these is visible at a time: showContent shows the offer carousel and hides
     * the footer, hideContent does the reverse.
     */
    private LinearLayout llFooter, llOffer;
    /**
     * English and Hindi texts for the second OTP screen. They are captured when the change-number
     * dialog opens and applied by updateNumber once the new number is accepted.
     */
    private String mobeng = "";
    private String mobhnd = "";
    /**
     * Allowed services keyed by displayName. Entries from each successful final login are added to
     * the same object and saved as its JSON text under "allowService"; a repeated displayName
     * keeps only the last entry.
     */
    private JSONObject allowservice = new JSONObject();
    private TextView deviceid;
    /**
     * Package info of this app, used to match app-specific offers by package name. It stays null
     * if the lookup in onCreate fails.
     */
    private PackageInfo info = null;
    private ViewPager viewPager;
    private OfferAdapter offerAdapter;
    /**
     * NUM_PAGES is the offer count set in init; currentPage is the next page the auto-swipe shows
     * and wraps back to 0 when it reaches NUM_PAGES.
     */
    private int NUM_PAGES = 0;
    private int currentPage = 0;
    /**
     * Latest location fix, null until the first callback in getLocation arrives. Both are sent as
     * latitude and longitude in the final login requests.
     */
    public Double dlat, dlong;
    /**
     * Kept so onDestroy can remove location updates if no fix has arrived yet; the callback also
     * removes itself after its first result.
     */
    private LocationCallback locationCallback;
    /**
     * Timer that drives the carousel every 3 seconds; onDestroy cancels it so its thread stops
     * posting page changes to a finished activity.
     */
    private Timer swipeTimer;
    public String fcmToken = "";
    /**
     * HTTP status of the most recent response. Each request that overrides parseNetworkResponse
     * writes it on Volley's worker thread before its listener runs on the main thread. Non-2xx
     * responses go to the error listeners instead, so the != 200 branches in the listeners handle
     * other 2xx codes.
     */
    private int statuscode;
    /**
     * Copy of the state returned by the last successful resend; otpState is updated with the same
     * value.
     */
    public String resendState;
    /**
     * Public IP from getPublicIp, empty until that request succeeds. It is sent as "ip" in the
     * final login bodies.
     */
    private String ipAddress = "";
    /**
     * Owner id from the pre-login payload, sent with the Aadhaar and PAN verification requests.
     */
    private String ownerId = "";

    /**
     * Inflates the layout and reads the package info before getView runs, because getOffer's
     * response handler compares offers against info.packageName.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        PackageManager pm = getPackageManager();
        try {
            // On NameNotFoundException info stays null and the stack trace is printed; startup
            // continues.
            info = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // All view binding, permission checks and startup requests happen in getView.
        getView();


    }

    /**
     * Starts the location, IP, FCM and offer lookups and binds the form. The location branch runs
     * first, but the permission prompt, the GPS dialog and every network call here finish
     * asynchronously, so their results arrive in no fixed order after this method returns.
     */
    private void getView() {

        // Without fine-location permission the prompt is shown and the rest of the location setup
        // continues in onRequestPermissionsResult; with it, the GPS state decides between fetching
        // a fix now or asking the user to turn GPS on.
        if (ContextCompat.checkSelfPermission(LoginActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOC_PERMISSION_CODE);
        } else {

            if (CommonMethod.isGPSEnabled(LoginActivity.this)) {
                getLocation();
            } else {
                // The settings dialog result comes back through onActivityResult, which then calls
                // getLocation.
                requestForEnableGPS(LoginActivity.this);
            }
        }

        // Runs whether or not location is available; the IP is needed by the final login bodies.
        getPublicIp();

        // The token arrives on a Task listener. On failure a warning is logged and fcmToken stays
        // empty.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull @NotNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("loginscreen", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        fcmToken = task.getResult();

                    }
                });

        // Logs the field as it is at this point. The listener above runs later on the main thread,
        // so the value here can still be empty.
        Log.d("fd------>",fcmToken);

        llOffer = (LinearLayout) findViewById(R.id.llOffer);

        llFooter = (LinearLayout) findViewById(R.id.llFooter);

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        useridwrapper = (TextInputLayout) findViewById(R.id.useridwrapper);
        passwordwrapper = (TextInputLayout) findViewById(R.id.password_wrapper);
        et_password = (EditText) findViewById(R.id.et_password);
        et_userid = (EditText) findViewById(R.id.et_userid);
        cb_Terms_conditions = (CheckBox) findViewById(R.id.cb_terms_conditions);
        // The checkbox starts checked. validate blocks login when it is cleared, and
        // LinkMovementMethod lets links inside its text respond to taps.
        cb_Terms_conditions.setChecked(true);
        cb_Terms_conditions.setClickable(true);
        cb_Terms_conditions.setMovementMethod(LinkMovementMethod.getInstance());

        // One Textwatcher per field; each instance keeps its own view so afterTextChanged knows
        // which wrapper to update.
        et_userid.addTextChangedListener(new Textwatcher(et_userid));
        et_password.addTextChangedListener(new Textwatcher(et_password));
        tv_register = (TextView) findViewById(R.id.tv_register);

        // Saved under "androidid" so other screens can read the same device id.
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        CommonMethod.setPrefsData(LoginActivity.this, "androidid", androidId);

        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_forget_username).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        tv_register.setOnClickListener(this);

        // Offers are fetched only when online. Offline, the footer is shown in place of the
        // carousel and CommonMethod.InternetSetting is called with the user id field as its anchor
        // view.
        if (CommonMethod.isOnline(this)) {
            getOffer();
        } else {
            hideContent();
            CommonMethod.InternetSetting(this, et_userid);
        }
    }

    /**
     * Builds the carousel from the filtered offers: sets the adapter, binds the dot indicator and
     * starts a timer that advances one page every 3 seconds. getOffer calls it once per successful
     * response.
     */
    private void init(ArrayList<OfferModel> offers) {

        viewPager.setAdapter(new LoginOfferAdapter(this, offers));

        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.layoutDots);

        indicator.setViewPager(viewPager);

        // The indicator radius is 5 in display-independent units converted to pixels; on a screen
        // with density 2.0 that is 10 pixels.
        final float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * density);


        // With 3 offers the auto-swipe counter takes the values 0, 1 and 2, then sees 3 ==
        // NUM_PAGES and resets to 0.
        NUM_PAGES = offers.size();

        // Auto start of viewpager
        final Handler handler = new Handler();
        // The Handler is created on the main thread, so Update always runs there even though the
        // Timer fires on its own thread; ViewPager must only be changed from the main thread.
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage++, true);
            }
        };
        // First run after a 3000 ms delay, then every 3000 ms until onDestroy cancels the timer.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // The listener is set on the indicator, which forwards page changes from the
            // ViewPager. It keeps currentPage matched to the page shown, including pages the user
            // swipes to by hand.
            @Override
            public void onPageSelected(int position) {
                currentPage = position;

            }

            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });
    }

    /**
     * Loads the login-screen offers and shows the carousel if the response parses. Any failure to
     * find the expected structure, a JSON error or a network error shows the footer instead.
     */
    private void getOffer() {
        String url = "https://backend.example/megatron/fetchdata/login?id=YOUR_CLIENT_ID";
        Log.d("url", url);
        Request<JSONObject> getOfferReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject OfferResponse) {

                Log.d("Offer ", OfferResponse.toString());

                try {
                    // The expected shape is result.status == "SUCCESS" with
                    // result.payload.offerResponse as a non-empty array; each missing level falls
                    // through to hideContent.
                    if (OfferResponse.has("result")) {

                        JSONObject result = OfferResponse.getJSONObject("result");

                        if ("SUCCESS".equals(result.getString("status"))) {

                            if (result.has("payload")) {
                                JSONObject payload = result.getJSONObject("payload");

                                if (payload.has("offerResponse")) {
                                    JSONArray offerResponse = payload.getJSONArray("offerResponse");

                                    if (offerResponse.length() > 0) {
                                        ArrayList<OfferModel> offers = new ArrayList<OfferModel>();
                                        for (int i = 0; i < offerResponse.length(); i++) {
                                            JSONObject offer = offerResponse.getJSONObject(i);

                                            // Only offers whose screen is "login" are kept. An
                                            // offer with a missing or different screen calls
                                            // hideContent, but the loop goes on and the
                                            // showContent after the loop overrides it.
                                            if (offer.has("screen")) {

                                                if ("login".equals(offer.getString("screen"))) {

                                                    if (offer.has("displayFor")) {

                                                        // displayFor "ALL" offers are shown to every app.
                                                        // The image URL is taken only when offerType is also
                                                        // present; otherwise the offer is added with an
                                                        // empty image URL.
                                                        if ("ALL".equals(offer.getString("displayFor"))) {

                                                            String imgUrl = "";
                                                            String offerText = "";

                                                            if (offer.has("offerType")) {
                                                                if (offer.has("imgUrl")) {
                                                                    imgUrl = offer.getString("imgUrl");
                                                                }
                                                            }

                                                            if (offer.has("offerText")) {
                                                                offerText = offer.getString("offerText");
                                                            }

                                                            OfferModel offerModel = new OfferModel(imgUrl, offerText);
                                                            offers.add(offerModel);

                                                        } else {  /*App Specific Offer*/
                                                            // Any other displayFor value is app-specific. The
                                                            // offer is skipped unless its mobileId equals this
                                                            // app's package name. For example, among offers for
                                                            // this package, another package and one with no
                                                            // mobileId, only the first is added.
                                                            if (offer.has("mobileId")) {
                                                                if (!offer.getString("mobileId").equals(info.packageName)) {
                                                                    continue;
                                                                }

                                                                String imgUrl = "";
                                                                String offerText = "";

                                                                if (offer.has("imgUrl")) {
                                                                    imgUrl = offer.getString("imgUrl");
                                                                }

                                                                if (offer.has("offerText")) {
                                                                    offerText = offer.getString("offerText");
                                                                }

                                                                OfferModel offerModel = new OfferModel(imgUrl, offerText);
                                                                offers.add(offerModel);
                                                            } else {
                                                                // An app-specific offer without mobileId is not
                                                                // added; the carousel is still shown after the loop.
                                                                hideContent();
                                                            }


                                                        }

                                                    } else {
                                                        hideContent();
                                                    }
                                                } else {
                                                    hideContent();
                                                }

                                            } else {
                                                hideContent();
                                            }

                                        }

                                        // Runs even when every offer was filtered out, in which
                                        // case the carousel is shown with no pages and NUM_PAGES
                                        // is 0.
                                        init(offers);
                                        showContent();

                                    } else {
                                        hideContent();
                                    }

                                } else {
                                    hideContent();
                                }

                            } else {
                                hideContent();
                            }
                        } else {
                            hideContent();
                        }
                    } else {
                        hideContent();
                    }
                } catch (JSONException e) {
                    // A malformed field anywhere in the response aborts parsing and leaves the
                    // footer visible.
                    hideContent();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors only hide the carousel; the user gets no message.
                hideContent();

                CommonMethod.showLog("Error " + error);
                error.printStackTrace();
            }
        });
        // 200,000 ms timeout, one retry, backoff multiplier 1.0. Volley adds the timeout times the
        // multiplier on each retry, so the retry waits up to 400,000 ms.
        getOfferReq.setRetryPolicy(new DefaultRetryPolicy(200 * 1000,
                1,
                1.0f));
        Appcontroller.getInstance().addToRequestQueue(getOfferReq);
    }

    /**
     * The carousel and footer share space, so the footer is hidden whenever offers are shown.
     */
    private void showContent() {
        llOffer.setVisibility(View.VISIBLE);
        llFooter.setVisibility(View.GONE);
    }

    private void hideContent() {
        llOffer.setVisibility(View.GONE);
        llFooter.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the answer to the prompt from getView. On a grant it does the same GPS check as
     * getView.
     */
    @Override
    public void onRequestPermissionsResult(int requestcode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            // If the request is cancelled, grantResults is empty and grantResults[0] throws
            // ArrayIndexOutOfBoundsException, which closes the activity in the catch below. Any
            // other result code, or a denial, opens the settings dialog.
            if (requestcode == LOC_PERMISSION_CODE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (CommonMethod.isGPSEnabled(LoginActivity.this)) {
                    getLocation();
                } else {
                    requestForEnableGPS(LoginActivity.this);
                }
            } else {
                // A denial does not prompt again directly; the user is sent to a dialog that leads
                // to the app's system settings page.
                showLocationPermissionSettingsDialog();
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            Log.d("OutofBound", e.getMessage());
            // A cancelled request closes the login screen.
            finish();
        }

    }

    /**
     * Non-cancelable dialog whose only button either continues the location flow, when permission
     * has since been granted, or opens the app details settings.
     */
    private void showLocationPermissionSettingsDialog() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);

        builder.setTitle("Location Permission !");
        builder.setMessage("Location permission is required. Please open settings to grant the permission.");
        // With setCancelable(false) and a single button, the dialog can only be left through
        // Proceed.
        builder.setCancelable(false);

        builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // The permission is checked again at click time because the user may have granted
                // it in settings since the dialog was first shown.
                if (ContextCompat.checkSelfPermission(LoginActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    if (CommonMethod.isGPSEnabled(LoginActivity.this)) {
                        getLocation();
                    } else {
                        requestForEnableGPS(LoginActivity.this);
                    }

                } else {
                    // Opens this app's system details page, where the user can grant the
                    // permission by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    // Shows a fresh copy of the dialog, so when the user returns from settings
                    // Proceed can check the permission again.
                    builder.create().show();
                }
            }
        });

        builder.create().show();
    }

    /**
     * Dispatches the clicks registered in getView by view id. Register and both forgot links start
     * their own activities without closing this one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Login needs a connection; offline, CommonMethod.InternetSetting is called with
                // the clicked button as its view.
                if (CommonMethod.isOnline(LoginActivity.this)) {
                    validate();
                } else {
                    CommonMethod.InternetSetting(LoginActivity.this, v);
                }

                break;

            case R.id.tv_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));

                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));

                break;
            case R.id.tv_forget_username:
                startActivity(new Intent(LoginActivity.this, ForgotUsernameActivity.class));

                break;
            // finish() here closes the login screen.
            case R.id.toolbarcloseimage:

                finish();
                break;
        }
    }

    /**
     * Reads and trims both fields, then checks them in order: user id, password, terms. Only the
     * first failure is reported, so an empty user id hides any password error. Passing all three
     * starts the pre-login request.
     */
    private void validate() {
        strUserId = et_userid.getText().toString().trim();
        strPassword = et_password.getText().toString().trim();

        // Trimming first means an entry of only spaces counts as empty.
        if (strUserId.equals(null) || strUserId.equals("")) {

            useridwrapper.setError(getResources().getString(R.string.enter_user_name));
            useridwrapper.setErrorEnabled(true);
        } else if (strPassword.equals(null) || strPassword.equals("")) {
            passwordwrapper.setError(getResources().getString(R.string.enter_pswd));
            passwordwrapper.setErrorEnabled(true);
        } else if (!cb_Terms_conditions.isChecked()) {
            // The checkbox starts checked in getView, so this only triggers after the user clears
            // it.
            CommonMethod.showToast(LoginActivity.this, "Sorry, Please accept Terms and Conditions");
        } else {
            // Removes the user id error left by an earlier failed attempt before the request goes
            // out.
            useridwrapper.setErrorEnabled(false);
            passwordwrapper.setCounterEnabled(false);

            login();

        }
    }

    /**
     * First stage of sign-in. Posts userName and password to the pre-login endpoint, fills the
     * shared fields from the payload, then picks the next stage. validateAadharotp and
     * panVerification also call it, to re-check the flags after a verification step.
     */
    private void login() {

        // The keyboard is hidden and a progress dialog shown before the request. Every branch of
        // the listeners below hides it again, except the OTP dialog path, which hides it early.
        CommonMethod.hideKeyboard(LoginActivity.this);
        CommonMethod.showProgressDialog(LoginActivity.this);
        JSONObject requestObj = new JSONObject();
        try {
            // JSONObject.put only throws for invalid keys or non-finite numbers, so with these
            // string values the catch block is not expected to run.
            requestObj.put("userName", strUserId);
            requestObj.put("password", strPassword);
        } catch (JSONException e) {
            e.printStackTrace();

        }

        Request<JSONObject> loginreq = new JsonObjectRequest(Request.Method.POST, "https://backend.example/megatron/pre/login", requestObj, new Response.Listener<JSONObject>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onResponse(JSONObject response) {

                // Only a 200 response is parsed; any other 2xx status shows a generic toast.
                if (statuscode == 200) {
                    try {
                        Log.d("aaaa", "response received");
                        // status must be "SUCCESS" and payload must be present. A non-SUCCESS
                        // response shows the server's responseMessage; a SUCCESS without payload
                        // shows a generic toast.
                        if (response.getString("status").equals("SUCCESS")) {
                            if (response.has("payload")) {
                                // The progress dialog is hidden before branching, because the next
                                // step may open its own dialog or start another request that shows
                                // a new one.
                                CommonMethod.hideProgressDialog();
                                // These three start empty, so a missing otpRequired or
                                // deviceValidate makes the OTP check below false and login
                                // continues without OTP.
                                String mobileNumber = "", otpRequired = "", deviceValidate = "";

                                JSONObject payload = response.getJSONObject("payload");

                                if (payload.has("isLoginVerified")) {
                                    boolean isLoginverified = payload.getBoolean("isLoginVerified");
                                }
                                if (payload.has("mobileNumber")) {
                                    mobileNumber = payload.getString("mobileNumber");
                                }

                                if (payload.has("otpRequired")) {
                                    otpRequired = payload.getString("otpRequired");
                                }

                                if (payload.has("deviceValidate")) {
                                    deviceValidate = payload.getString("deviceValidate");
                                }

                                // Stored in the token field; withoutotplogin, otplogin,
                                // updateNumber and BlockNumber send it back.
                                if (payload.has("token")) {
                                    String token = payload.getString("token");
                                    LoginActivity.this.token = payload.getString("token");
                                }

                                if (payload.has("subToken")) {
                                    subtoken = payload.getString("subToken");
                                }
                                // The state that ties the later OTP submit and resend calls to
                                // this login attempt.
                                if (payload.has("otpState")) {
                                    String state = payload.getString("otpState");
                                    otpState = payload.getString("otpState");
                                }

                                // The verification flags are read with getBoolean, which also
                                // accepts the strings "true" and "false" and throws JSONException
                                // for other values, landing in the catch below.
                                if (payload.has("aadharValidate")) {
                                    boolean isAdharVerified = payload.getBoolean("aadharValidate");
                                    aadharValidate = isAdharVerified;
                                }

                                if (payload.has("panValidate")) {
                                    boolean isPANVerified = payload.getBoolean("panValidate");
                                    panValidate = isPANVerified;
                                }

                                if (payload.has("ownerId")) {
                                    ownerId = payload.getString("ownerId");
                                }

                                if (payload.has("aadhaarEkycRequired")) {
                                    boolean isAadhaarEkycRequired = payload.getBoolean("aadhaarEkycRequired");
                                    aadhaarEkycRequired = isAadhaarEkycRequired;
                                }

                                if (payload.has("aadharPanSubCategory")) {
                                    boolean isAadharpanSubCat = payload.getBoolean("aadharPanSubCategory");
                                    aadharPanSubCategory = isAadharpanSubCat;
                                }

                                // Aadhaar verification comes first: it runs when Aadhaar is not
                                // yet validated and both e-KYC flags are set. PAN runs only when
                                // Aadhaar is validated or not required, PAN is not, and the same
                                // two flags are set. Example: aadharValidate false, panValidate
                                // false, both flags true gives adharVerification; after it passes,
                                // validateAadharotp sends the flow on to panVerification.
                                if (!aadharValidate && aadhaarEkycRequired && aadharPanSubCategory) {
                                    adharVerification();
                                } else if (!panValidate && aadhaarEkycRequired && aadharPanSubCategory) {
                                    panVerification();
                                } else {

                                    // otpRequired and deviceValidate are compared as
                                    // case-insensitive strings, so JSON booleans, which getString
                                    // returns as "true" or "false", also match. Only otpRequired
                                    // true with deviceValidate false opens the OTP dialog; every
                                    // other combination goes straight to withoutotplogin.
                                    if (otpRequired.equalsIgnoreCase("true") && deviceValidate.equalsIgnoreCase("false")) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this);
                                        // The layout is set by resource id, so its views exist
                                        // only after show(); every findViewById below is called on
                                        // the shown dialog.
                                        alertDialog.setView(R.layout.custom_login_otp_questionnaire_dialog);
                                        alertDialog.setCancelable(false);
                                        AlertDialog dialog = alertDialog.create();
                                        dialog.show();
                                        // The close icon dismisses the dialog without a request,
                                        // so the user goes back to the form and must log in again
                                        // to get a new OTP dialog.
                                        View imageView = dialog.findViewById(R.id.imClose);
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                        TextView tvregno = (TextView) dialog.findViewById(R.id.tvregno);
                                        TextView tvregnohindi = (TextView) dialog.findViewById(R.id.tvregnohindi);
                                        TextView tvreportenglish = (TextView) dialog.findViewById(R.id.tvreportenglish);
                                        TextView tvreporthindi = (TextView) dialog.findViewById(R.id.tvreporthindi);
                                        TextView tvotpenglish = (TextView) dialog.findViewById(R.id.tvotpenglish);
                                        TextView tvotphindi = (TextView) dialog.findViewById(R.id.tvotphindi);

                                        LinearLayout updatell = (LinearLayout) dialog.findViewById(R.id.updatell);
                                        LinearLayout llreport = (LinearLayout) dialog.findViewById(R.id.llreport);

                                        Button btnupdatenum = (Button) dialog.findViewById(R.id.btnupdatenum);
                                        Button btnreport = (Button) dialog.findViewById(R.id.btnreport);
                                        Button btnsub = (Button) dialog.findViewById(R.id.btnsub);

                                        TextView tv_resend_otp_login = (TextView) dialog.findViewById(R.id.tv_resend_otp_login);
                                        tv_resend_otp_login.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Passes the otpState field as it is at click time;
                                                // resendotp then stores the new state so the next
                                                // submit uses it.
                                                resendotp(otpState);
                                            }
                                        });

                                        btnsub.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                EditText et_otp_number_login = (EditText) dialog.findViewById(R.id.et_otp_number_login);
                                                String otpvalue = et_otp_number_login.getText().toString().trim();

                                                // Only exactly six characters are accepted;
                                                // otherwise an error is set on the field and it gets
                                                // focus. The digits themselves are not checked here.
                                                if (!"".equalsIgnoreCase(otpvalue) && otpvalue.length() == 6) {
                                                    otplogin(otpvalue, otpState, dialog);
                                                } else {
                                                    et_otp_number_login.setError("Enter six digit OTP");
                                                    et_otp_number_login.requestFocus();
                                                }
                                            }
                                        });


                                        // message1 holds the English complaint text and message2
                                        // the Hindi change-number text; together they decide
                                        // whether the report and update rows are shown.
                                        String message1 = "", message2 = "";

                                        // Each text view is filled only when its key is present;
                                        // otherwise it keeps its text from the layout.
                                        if (payload.has("validateOtpEngTxt")) {
                                            tvregno.setText(payload.getString("validateOtpEngTxt"));
                                        }
                                        if (payload.has("validateOtpHndTxt")) {
                                            tvregnohindi.setText(payload.getString("validateOtpHndTxt"));
                                        }
                                        if (payload.has("complaintEngTxt")) {
                                            message1 = payload.getString("complaintEngTxt");
                                            tvreportenglish.setText(payload.getString("complaintEngTxt"));
                                        }
                                        if (payload.has("complaintHndTxt")) {
                                            tvreporthindi.setText(payload.getString("complaintHndTxt"));
                                        }
                                        if (payload.has("changeNumberHndTxt")) {
                                            message2 = payload.getString("changeNumberHndTxt");
                                            tvotphindi.setText(payload.getString("changeNumberHndTxt"));
                                        }
                                        if (payload.has("changeNumberEngTxt")) {
                                            tvotpenglish.setText(payload.getString("changeNumberEngTxt"));
                                            payload.getString("changeNumberEngTxt");
                                        }


                                        // getString returns "null" for a JSON null value, so a
                                        // null or empty Hindi change-number text hides the
                                        // update-number row.
                                        if (message2.equalsIgnoreCase("null") || message2.equalsIgnoreCase("")) {
                                            updatell.setVisibility(View.GONE);
                                        } else {
                                            updatell.setVisibility(View.VISIBLE);

                                        }

                                        // The report row is hidden the same way when the English
                                        // complaint text is null or empty.
                                        if (message1.equalsIgnoreCase("null") || message1.equalsIgnoreCase("")) {
                                            llreport.setVisibility(View.GONE);
                                        } else {
                                            llreport.setVisibility(View.VISIBLE);

                                        }

                                        // Report closes the OTP dialog and opens a block dialog
                                        // that needs two taps: block first shows the confirmation
                                        // texts and buttons, then confirm sends the block request.
                                        btnreport.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                // The OTP dialog is dismissed here and not reopened,
                                                // so cancelling the block dialog also leaves the OTP
                                                // flow.
                                                dialog.dismiss();

                                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this);
                                                alertDialog.setView(R.layout.custom_block_dialog);
                                                alertDialog.setCancelable(false);
                                                AlertDialog dialog1 = alertDialog.create();
                                                dialog1.show();

                                                ImageView imViewB = (ImageView) dialog1.findViewById(R.id.Imclosedialog);
                                                TextView tvblockhindi = (TextView) dialog1.findViewById(R.id.tvblockhindi);
                                                TextView tvblockeng = (TextView) dialog1.findViewById(R.id.tvblockeng);

                                                Button btnblock = (Button) dialog1.findViewById(R.id.btnblock);
                                                Button btnblockconfirm = (Button) dialog1.findViewById(R.id.btnblockconfirm);
                                                Button btnblockcancel = (Button) dialog1.findViewById(R.id.btnblockcancel);
                                                imViewB.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialog1.dismiss();
                                                    }
                                                });

                                                // payload is the same object the outer listener
                                                // parsed, captured by this click listener, so the
                                                // block texts come from the pre-login response.
                                                if (payload.has("blockScreenEngTxt")) {

                                                    try {
                                                        tvblockeng.setText(payload.getString("blockScreenEngTxt"));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (payload.has("blockScreenHndTxt")) {
                                                    try {
                                                        tvblockhindi.setText(payload.getString("blockScreenHndTxt"));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                // Swaps the single block button for cancel and
                                                // confirm and replaces both texts with their
                                                // confirmation versions when those keys exist.
                                                btnblock.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {

                                                        btnblock.setVisibility(View.GONE);
                                                        btnblockcancel.setVisibility(View.VISIBLE);
                                                        btnblockconfirm.setVisibility(View.VISIBLE);

                                                        if (payload.has("blockScreenCnfrmEngTxt")) {

                                                            try {
                                                                tvblockeng.setText(payload.getString("blockScreenCnfrmEngTxt"));
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        if (payload.has("blockScreenCnfrmHndTxt")) {

                                                            try {
                                                                String message5 = payload.getString("blockScreenCnfrmHndTxt");
                                                                tvblockhindi.setText(message5);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }


                                                    }
                                                });
                                                btnblockcancel.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialog1.dismiss();
                                                    }
                                                });

                                                // Confirm sends the pre-login token and subtoken to
                                                // BlockNumber. Here token means the field, because
                                                // the local token variable above is scoped to its if
                                                // block.
                                                btnblockconfirm.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialog1.dismiss();
                                                        BlockNumber(token, subtoken);
                                                    }
                                                });

                                            }
                                        });
                                        // Update closes the OTP dialog and opens a number-entry
                                        // dialog; on success, updateNumber turns that same dialog
                                        // into a second OTP entry screen.
                                        btnupdatenum.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();

                                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this);
                                                alertDialog.setView(R.layout.custom_update_dialog);
                                                alertDialog.setCancelable(false);
                                                AlertDialog dialog2 = alertDialog.create();
                                                dialog2.show();


                                                Button btnupdate = (Button) dialog2.findViewById(R.id.btnupdate);
                                                TextView tvupdateeng = (TextView) dialog2.findViewById(R.id.tvupdateeng);
                                                ImageView imClose = (ImageView) dialog2.findViewById(R.id.imcancel);
                                                TextView tvreporthindi = (TextView) dialog2.findViewById(R.id.tvupdatehindi);
                                                TextView tv_resend_otp_login_update = (TextView) dialog2.findViewById(R.id.tv_resend_otp_login_update);

                                                imClose.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialog2.dismiss();
                                                    }
                                                });


                                                // The English and Hindi prompts for the new-number
                                                // screen come from the pre-login payload.
                                                if (payload.has("mobileBoxEngTxt")) {

                                                    try {
                                                        tvupdateeng.setText(payload.getString("mobileBoxEngTxt"));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                if (payload.has("mobileBoxHndTxt")) {
                                                    try {
                                                        tvreporthindi.setText(payload.getString("mobileBoxHndTxt"));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }


                                                // Saved to fields instead of set now; updateNumber
                                                // applies them once the server accepts the new
                                                // number.
                                                if (payload.has("secondOtpScreenEngTxt")) {
                                                    try {
                                                        mobeng = payload.getString("secondOtpScreenEngTxt");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                                if (payload.has("secondOtpScreenHndTxt")) {
                                                    try {
                                                        mobhnd = payload.getString("secondOtpScreenHndTxt");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }


                                                btnupdate.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        EditText et_update_number = (EditText) dialog2.findViewById(R.id.et_update_number);
                                                        String mobilenumber = et_update_number.getText().toString().trim();
                                                        // Exactly ten characters are required before the
                                                        // request. The text view and button are passed on so
                                                        // updateNumber can reuse them for OTP entry.
                                                        if (!"".equalsIgnoreCase(mobilenumber) && mobilenumber.length() == 10) {
                                                            updateNumber(mobilenumber, token, subtoken, et_update_number, btnupdate, dialog2, tvupdateeng, tvreporthindi, tv_resend_otp_login_update);
                                                        } else {
                                                            et_update_number.setError("Enter 10 digit Mobile Number");
                                                            et_update_number.requestFocus();
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    } else {
                                        // No OTP needed: go straight to the final login with the
                                        // pre-login token.
                                        withoutotplogin();
                                    }
                                }


                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showLog("Response error" + response);
                                CommonMethod.showToast(LoginActivity.this, "Something is getting wrong");
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showLog("Response error" + response);
                            // Shows the server's responseMessage; if that key is missing getString
                            // throws and the catch below only logs.
                            CommonMethod.showToast(LoginActivity.this, response.getString("responseMessage"));
                        }
                    } catch (JSONException e) {
                        CommonMethod.hideProgressDialog();
                        e.printStackTrace();
                        CommonMethod.showLog(e.toString());
                    }
                } else {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showLog("Status Code error" + statuscode);
                    CommonMethod.showToast(LoginActivity.this, "Something is getting wrong. Please try again later.");
                }
            }
        }, new Response.ErrorListener() {
            // Error mapping shared, with small text changes, by every request in this class. With
            // no HTTP response, only a timeout or a no-connection error gets a toast. With a
            // response, 404 gets a fixed text, while 401, 400, 500 and 502 get the server's
            // "message" field with a suffix. Example: a 401 whose message is "Invalid credentials"
            // shows "Invalid credentials Unauthorized access". Any other status is logged as
            // "Unknown error" without a toast.
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMsg = "";
                NetworkResponse response = error.networkResponse;

                if (response == null) {
                    // Check if timeout error occurred
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);
                    }
                    // Check if no connection error occurred
                    else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);
                    } else {
                        errorMsg = "Unknown error";
                    }
                } else {
                    // The error body is decoded with the platform default charset before the
                    // "message" field is extracted.
                    String result = new String(response.data);

                    errorMsg = CommonMethod.getErrorData("message", result);

                    // 404 replaces the extracted server message completely.
                    if (response.statusCode == 404) {
                        errorMsg = "Resource not found";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);
                    } else if (response.statusCode == 401) {
                        errorMsg = errorMsg + " Unauthorized access";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 400) {
                        errorMsg = errorMsg + " Check your inputs";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 500) {
                        errorMsg = errorMsg + " Something is getting wrong";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 502) {
                        errorMsg = errorMsg + " Failed to connect server";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else {
                        errorMsg = "Unknown error";
                    }
                }

                // Every path logs the final message, including the ones that showed no toast.
                CommonMethod.showLog("Error " + errorMsg);
                error.printStackTrace();
            }
        }) {

            // Sends the typed user id, the fixed client id, the usertype and the device
            // fingerprint as headers on the pre-login call.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", strUserId);
                params.put("clientId", "YOUR_CLIENT_ID");
                params.put("usertype", "external");
                params.put("x-fingerprint", androidId);
                params.put("Content-type", "application/json");
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Saves the status before the default parser builds the JSONObject, so onResponse
                // can check it.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };

        loginreq.setRetryPolicy(new DefaultRetryPolicy(200 * 1000,
                1,
                1.0f));
        Appcontroller.getInstance().addToRequestQueue(loginreq);
    }

    /**
     * Posts the new mobile number with the pre-login token and subToken. On success it turns the
     * change-number dialog into an OTP screen: the same EditText becomes the OTP field, the button
     * becomes SUBMIT and is bound to otplogin with the new state.
     */
    private void updateNumber(String mobilenumber, String token, String subToken, EditText et_otp_number_login, Button btnsubmit, AlertDialog dialog, TextView tvupdateeng, TextView tvreporthindi, TextView tv_resend_otp_login_update) {

        CommonMethod.showProgressDialog(LoginActivity.this);
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("mobileNumber", mobilenumber);
            requestObj.put("token", token);
            requestObj.put("subToken", subToken);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> getBalReq = new JsonObjectRequest(Request.Method.POST, "https://backend.example/megatron/getotp/newmobile", requestObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (statuscode == 200) {
                    try {

                        // Unlike pre-login, either status "SUCCESS" or responseCode 0 counts as
                        // success. Because of ||, responseCode is read only when status is not
                        // SUCCESS, and a missing responseCode then throws into the catch block.
                        if (response.getString("status").equals("SUCCESS") || response.getInt("responseCode") == 0) {

                            CommonMethod.hideProgressDialog();

                            // The resend link on the change-number layout appears only once an OTP
                            // has been sent to the new number.
                            tv_resend_otp_login_update.setVisibility(View.VISIBLE);

                            tvupdateeng.setText(mobeng);
                            tvreporthindi.setText(mobhnd);

                            // Clearing the text removes the entered phone number so the field can
                            // be reused for the six-digit OTP.
                            et_otp_number_login.setHint("Enter Six digit Otp");
                            et_otp_number_login.setText("");
                            btnsubmit.setText("SUBMIT");

                            JSONObject payload = response.getJSONObject("payload");

                            // The new number's OTP has its own state. Storing it in otpState makes
                            // both submit and resend use it.
                            if (payload.has("state")) {
                                String typestate = payload.getString("state");
                                otpState = typestate;
                            }

                            tv_resend_otp_login_update.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    resendotp(otpState);
                                }
                            });

                            // Replaces the earlier click listener, so from now on the button
                            // submits the OTP instead of sending the number again.
                            btnsubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String otpvalue = et_otp_number_login.getText().toString().trim();
                                    if (!"".equalsIgnoreCase(otpvalue) && otpvalue.length() == 6) {
                                        otplogin(otpvalue, otpState, dialog);
                                    } else {
                                        et_otp_number_login.setError("Enter six digit OTP");
                                        et_otp_number_login.requestFocus();
                                    }
                                }
                            });


                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showLog("Response error" + response);
                            CommonMethod.showToast(LoginActivity.this, response.getString("responseMessage"));
                        }
                    } catch (JSONException e) {
                        CommonMethod.hideProgressDialog();
                        e.printStackTrace();
                        CommonMethod.showLog(e.toString());
                    }
                } else {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showLog("Status Code error" + statuscode);
                    CommonMethod.showToast(LoginActivity.this, "Something is getting wrong. Please try again later.");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMsg = "";
                NetworkResponse response = error.networkResponse;

                if (response == null) {
                    // Check if timeout error occurred
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    }
                    // Check if no connection error occurred
                    else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else {
                        errorMsg = "Unknown error";
                    }
                } else {
                    String result = new String(response.data);
                    errorMsg = CommonMethod.getErrorData("message", result);

                    if (response.statusCode == 404) {
                        errorMsg = "Resource not found";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 401) {
                        errorMsg = errorMsg + " Unauthorized access";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 400) {
                        errorMsg = errorMsg + " Check your inputs";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 500) {
                        errorMsg = errorMsg + " Something is getting wrong";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 502) {
                        errorMsg = errorMsg + " Failed to connect server";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else {
                        errorMsg = "Unknown error";
                    }
                }

                CommonMethod.showLog("Error " + errorMsg);
                error.printStackTrace();
            }
        }) {

            // Same headers as pre-login without the explicit Content-type entry; the JSON body
            // type comes from JsonObjectRequest.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", strUserId);
                params.put("clientId", "YOUR_CLIENT_ID");
                params.put("usertype", "external");
                params.put("x-fingerprint", androidId);
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };
        getBalReq.setRetryPolicy(new DefaultRetryPolicy(200 * 1000,
                1,
                1.0f));
        Appcontroller.getInstance().addToRequestQueue(getBalReq);
    }

    /**
     * Posts the pre-login token and subToken to the block endpoint and toasts the outcome. This
     * listener does not check statuscode; success is judged only from the body.
     */
    private void BlockNumber(String token, String subToken) {
        CommonMethod.showProgressDialog(LoginActivity.this);
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("token", token);
            requestObj.put("subToken", subToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> getBalReq = new JsonObjectRequest(Request.Method.POST, "https://backend.example/megatron/blockid", requestObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    // Success uses the same status-or-responseCode rule as updateNumber. The user
                    // stays on the login screen either way.
                    if (response.getString("status").equals("SUCCESS") || response.getInt("responseCode") == 0) {
                        CommonMethod.hideProgressDialog();
                        Toast.makeText(LoginActivity.this, "User is Temporarily Blocked", Toast.LENGTH_LONG).show();

                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showLog("Response error" + response);
                        CommonMethod.showToast(LoginActivity.this, response.getString("responseMessage"));
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                    CommonMethod.showLog(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMsg = "";
                NetworkResponse response = error.networkResponse;

                if (response == null) {
                    // Check if timeout error occurred
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    }
                    // Check if no connection error occurred
                    else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else {
                        errorMsg = "Unknown error";
                    }
                } else {
                    String result = new String(response.data);
                    errorMsg = CommonMethod.getErrorData("message", result);

                    if (response.statusCode == 404) {
                        errorMsg = "Resource not found";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 401) {
                        errorMsg = errorMsg + " Unauthorized access";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 400) {
                        errorMsg = errorMsg + " Check your inputs";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 500) {
                        errorMsg = errorMsg + " Something is getting wrong";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 502) {
                        errorMsg = errorMsg + " Failed to connect server";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else {
                        errorMsg = "Unknown error";
                    }
                }

                CommonMethod.showLog("Error " + errorMsg);
                error.printStackTrace();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", strUserId);
                params.put("clientId", "YOUR_CLIENT_ID");
                params.put("usertype", "external");
                params.put("x-fingerprint", androidId);
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };
        getBalReq.setRetryPolicy(new DefaultRetryPolicy(200 * 1000,
                1,
                1.0f));
        Appcontroller.getInstance().addToRequestQueue(getBalReq);
    }

    /**
     * Attached to both form fields; afterTextChanged picks the matching TextInputLayout by the
     * stored view's id.
     */
    public class Textwatcher implements TextWatcher {
        private View view;

        public Textwatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Switches on the id of the view given to the constructor, so one class serves both
            // fields.
            switch (view.getId()) {

                case R.id.et_userid:
                    if (editable.equals("") && editable.equals(null)) {
                        useridwrapper.setError("Enter Username");
                        useridwrapper.setErrorEnabled(true);
                    } else {
                        useridwrapper.setErrorEnabled(false);
                    }
                    break;

                case R.id.et_password:
                    if (editable.equals("") && editable.equals(null)) {
                        passwordwrapper.setError("Enter Password");
                        passwordwrapper.setErrorEnabled(true);
                    } else {
                        passwordwrapper.setErrorEnabled(false);
                    }

                    break;

            }
        }
    }

    /**
     * Final login for accounts that need no OTP. Sends the credentials, pre-login token and
     * subToken, the location fix and the public IP, then stores the session and opens MainActivity
     * for RETAILER owners.
     */
    private void withoutotplogin() {
        CommonMethod.showProgressDialog(LoginActivity.this);
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("userName", strUserId);
            requestObj.put("password", strPassword);
            requestObj.put("usertype", "external");
            requestObj.put("token", token);
            requestObj.put("subToken", subtoken);
            // dlat and dlong are boxed Doubles, so this resolves to put(String, Object). A null
            // value removes the key, so the request has no latitude or longitude until getLocation
            // has produced a fix.
            requestObj.put("latitude",  dlat);
            requestObj.put("longitude", dlong);
            // Empty string until getPublicIp succeeds.
            requestObj.put("ip", ipAddress);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        Request<JSONObject> loginreq = new JsonObjectRequest(Request.Method.POST, "https://backend.example/megatron/login/v2", requestObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (statuscode == 200) {
                    try {

                        // Same success rule as updateNumber: status SUCCESS or responseCode 0.
                        if (response.getString("status").equals("SUCCESS") || response.getInt("responseCode") == 0) {

                            // isNull is true for both a missing key and a JSON null, so the has
                            // check inside always passes when reached and the else branch below it
                            // is not reached.
                            if (!response.isNull("payload")) {
                                if (response.has("payload")) {
                                    CommonMethod.hideProgressDialog();

                                    JSONObject payload = response.getJSONObject("payload");

                                    // All values start empty or zero, so a missing key is stored
                                    // in preferences as "" or "0" instead of failing the login.
                                    String cnfId = "", token = "", username = "", email = "", status = "", ownerType = "", mobileNumber = "", emailId = "", lastName = "", firstName = "", ownerLastName = "", ownerFirstName = "";
                                    int identificationId = 0, distributorId = 0, identificationId1 = 0, tokenExpiry = 0;
                                    boolean firstTimeLogin = false;

                                    if (payload.has("token")) {
                                        token = payload.getString("token");
                                    }

                                    if (payload.has("tokenExpiry")) {
                                        tokenExpiry = payload.getInt("tokenExpiry");
                                    }

                                    if (payload.has("firstTimeLogin")) {
                                        firstTimeLogin = payload.getBoolean("firstTimeLogin");
                                    }

                                    if (payload.has("cnfId")) {
                                        cnfId = payload.getString("cnfId");
                                    }


                                    // userInfo fields describe the signed-in user; ownerInfo below
                                    // describes the owning account, whose ownerType decides
                                    // access.
                                    if (payload.has("userInfo")) {
                                        JSONObject userInfo = payload.getJSONObject("userInfo");

                                        if (userInfo.has("firstName")) {
                                            firstName = userInfo.getString("firstName");

                                            // Capitalizes the first letter and lowercases the
                                            // rest, for example "aNNA" becomes "Anna". An empty
                                            // name stays empty.
                                            if (!firstName.isEmpty()) {
                                                firstName = firstName.substring(0, 1).toUpperCase() + firstName.substring(1).toLowerCase();
                                            }

                                        }
                                        if (userInfo.has("lastName")) {
                                            lastName = userInfo.getString("lastName");
                                            if (!lastName.isEmpty()) {
                                                lastName = lastName.substring(0, 1).toUpperCase() + lastName.substring(1).toLowerCase();
                                            }

                                        }

                                        if (userInfo.has("userName")) {
                                            username = userInfo.getString("userName");
                                        }
                                        if (userInfo.has("emailId")) {
                                            email = userInfo.getString("emailId");
                                        }
                                        if (userInfo.has("status")) {
                                            status = userInfo.getString("status");
                                        }
                                        if (userInfo.has("identificationId")) {
                                            identificationId = userInfo.getInt("identificationId");
                                        }

                                    }
                                    // The owner's name fields are stored as received, without the
                                    // capitalization applied to the user's names.
                                    if (payload.has("ownerInfo")) {
                                        JSONObject ownerInfo = payload.getJSONObject("ownerInfo");

                                        if (ownerInfo.has("distributorId")) {

                                            distributorId = ownerInfo.getInt("distributorId");
                                        }
                                        if (ownerInfo.has("identificationId")) {

                                            identificationId1 = ownerInfo.getInt("identificationId");
                                        }
                                        if (ownerInfo.has("ownerType")) {
                                            ownerType = ownerInfo.getString("ownerType");
                                        }
                                        if (ownerInfo.has("mobileNumber")) {
                                            mobileNumber = ownerInfo.getString("mobileNumber");

                                        }
                                        if (ownerInfo.has("emailId")) {

                                            emailId = ownerInfo.getString("emailId");
                                        }
                                        if (ownerInfo.has("firstName")) {

                                            ownerFirstName = ownerInfo.getString("firstName");
                                        }
                                        if (ownerInfo.has("lastName")) {

                                            ownerLastName = ownerInfo.getString("lastName");
                                        }


                                    }


                                    // Each entry's displayName becomes its key, so two entries
                                    // with the same displayName keep only the later one. A missing
                                    // displayName throws and the whole login falls into the catch
                                    // block.
                                    if (payload.has("allowedServices")) {
                                        JSONArray allowedServices = payload.getJSONArray("allowedServices");

                                        for (int i = 0; i < allowedServices.length(); i++) {
                                            allowservice.put(allowedServices.getJSONObject(i).getString("displayName"), allowedServices.getJSONObject(i));

                                        }
                                    }
                                    if (payload.has("permissions")) {
                                        JSONArray permissions = payload.getJSONArray("permissions");

                                        if (permissions.length() > 0) {
                                            String[] per = new String[permissions.length()];

                                            for (int i = 0; i < permissions.length(); i++) {
                                                String permissionName = permissions.getString(i);
                                                per[i] = permissionName;
                                            }
                                            String permissionList = Arrays.toString(per);
                                        }
                                    }

                                    // Only RETAILER owners get past this point; any other or
                                    // missing ownerType shows "Unauthorised Access" and stays on
                                    // this screen.
                                    if (ownerType.equals("RETAILER")) {
                                        Intent i = new Intent(LoginActivity.this, MainActivity.class);
                                        // Overwrites the saved token with the final login token,
                                        // which MainActivity and later screens read from
                                        // preferences.
                                        CommonMethod.setPrefsData(LoginActivity.this, "token", token);
                                        CommonMethod.setPrefsData(LoginActivity.this, "firstName", firstName);
                                        // The full name joins first and last with a space; with
                                        // last name missing it ends in a trailing space, for
                                        // example "Ann ".
                                        CommonMethod.setPrefsData(LoginActivity.this, "fullname", firstName + " " + lastName);
                                        CommonMethod.setPrefsData(LoginActivity.this, "username", username);
                                        CommonMethod.setPrefsData(LoginActivity.this, "email", email);
                                        CommonMethod.setPrefsData(LoginActivity.this, "status", status);
                                        // Two different keys differ only in case: identificationid
                                        // holds the user's id and identificationId holds the
                                        // owner's.
                                        CommonMethod.setPrefsData(LoginActivity.this, "identificationid", String.valueOf(identificationId));
                                        CommonMethod.setPrefsData(LoginActivity.this, "distributorId", String.valueOf(distributorId));
                                        CommonMethod.setPrefsData(LoginActivity.this, "identificationId", String.valueOf(identificationId1));
                                        CommonMethod.setPrefsData(LoginActivity.this, "ownerType", ownerType);
                                        CommonMethod.setPrefsData(LoginActivity.this, "mobileNumber", mobileNumber);
                                        CommonMethod.setPrefsData(LoginActivity.this, "emailId", emailId);
                                        // Owner names are joined without a space, for example
                                        // "Ann" and "Lee" give "AnnLee".
                                        CommonMethod.setPrefsData(LoginActivity.this, "ownerfullname", ownerFirstName + ownerLastName);
                                        CommonMethod.setPrefsData(LoginActivity.this, "allowService", allowservice.toString());
                                        System.out.println("alex -------------->" + allowservice.toString());
                                        CommonMethod.setPrefsData(LoginActivity.this, "cnfId", cnfId);

                                        // finish() takes the login screen off the back stack, so
                                        // Back from MainActivity does not return here.
                                        startActivity(i);
                                        finish();

                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(LoginActivity.this, "Unauthorised Access");
                                    }

                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showLog("Response error" + response);
                                    CommonMethod.showToast(LoginActivity.this, "Something is getting wrong");
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showLog("Response error" + response);
                                CommonMethod.showToast(LoginActivity.this, "Something is getting wrong");
                            }

                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showLog("Response error" + response);
                            CommonMethod.showToast(LoginActivity.this, response.getString("responseMessage"));
                        }
                    } catch (JSONException e) {
                        CommonMethod.hideProgressDialog();
                        e.printStackTrace();
                        CommonMethod.showLog(e.toString());
                    }
                } else {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showLog("Status Code error" + statuscode);
                    CommonMethod.showToast(LoginActivity.this, "Something is getting wrong. Please try again later.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMsg = "";
                NetworkResponse response = error.networkResponse;

                if (response == null) {
                    // Check if timeout error occurred
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    }
                    // Check if no connection error occurred
                    else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else {
                        errorMsg = "Unknown error";
                    }
                } else {
                    String result = new String(response.data);
                    errorMsg = CommonMethod.getErrorData("message", result);

                    if (response.statusCode == 404) {
                        errorMsg = "Resource not found";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 401) {
                        errorMsg = errorMsg + " Unauthorized access";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 400) {
                        errorMsg = errorMsg + " Check your inputs";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 500) {
                        errorMsg = errorMsg + " Something is getting wrong";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 502) {
                        errorMsg = errorMsg + " Failed to connect server";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else {
                        errorMsg = "Unknown error";
                    }
                }

                CommonMethod.showLog("Error " + errorMsg);
                error.printStackTrace();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", strUserId);
                params.put("clientId", "YOUR_CLIENT_ID");
                params.put("usertype", "external");
                params.put("x-fingerprint", androidId);
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };
        loginreq.setRetryPolicy(new DefaultRetryPolicy(200 * 1000,
                1,
                1.0f));
        Appcontroller.getInstance().addToRequestQueue(loginreq);

    }

    /**
     * Final login after an OTP. Sends the same body as withoutotplogin plus the OTP, its state and
     * two action fields, and handles success the same way. The dialog is dismissed on every
     * outcome except a JSON parse error, where it stays open with the progress dialog hidden.
     */
    private void otplogin(String otpvalue, String typestate, AlertDialog dialog) {
        CommonMethod.showProgressDialog(LoginActivity.this);
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("userName", strUserId);
            requestObj.put("password", strPassword);
            requestObj.put("usertype", "external");
            requestObj.put("otpValue", otpvalue);
            requestObj.put("token", token);
            requestObj.put("subToken", subtoken);
            // typestate is otpState as read when the button was clicked, so a resend just before
            // submitting is included.
            requestObj.put("state", typestate);
            requestObj.put("action", "true");
            requestObj.put("actionValue", "yes");
            requestObj.put("latitude",  dlat);
            requestObj.put("longitude", dlong);
            requestObj.put("ip", ipAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> loginreq = new JsonObjectRequest(Request.Method.POST, "https://backend.example/megatron/login/v2", requestObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (statuscode == 200) {
                    try {

                        if (response.getString("status").equals("SUCCESS") || response.getInt("responseCode") == 0) {
                            // The OTP dialog is closed as soon as the status passes, before the
                            // payload is checked, so a later failure leaves the user on the plain
                            // login form.
                            dialog.dismiss();
                            if (!response.isNull("payload")) {
                                if (response.has("payload")) {
                                    CommonMethod.hideProgressDialog();

                                    JSONObject payload = response.getJSONObject("payload");

                                    // Parsing and storing below matches withoutotplogin key for
                                    // key, except that this path does not print allowservice.
                                    String cnfId = "", token = "", username = "", email = "", status = "", ownerType = "", mobileNumber = "", emailId = "", lastName = "", firstName = "", ownerLastName = "", ownerFirstName = "";
                                    int identificationId = 0, distributorId = 0, identificationId1 = 0, tokenExpiry = 0;
                                    boolean firstTimeLogin = false;

                                    if (payload.has("token")) {
                                        token = payload.getString("token");
                                    }

                                    if (payload.has("cnfId")) {
                                        cnfId = payload.getString("cnfId");
                                    }

                                    if (payload.has("tokenExpiry")) {
                                        tokenExpiry = payload.getInt("tokenExpiry");
                                    }

                                    if (payload.has("firstTimeLogin")) {
                                        firstTimeLogin = payload.getBoolean("firstTimeLogin");
                                    }


                                    if (payload.has("userInfo")) {
                                        JSONObject userInfo = payload.getJSONObject("userInfo");

                                        if (userInfo.has("firstName")) {
                                            firstName = userInfo.getString("firstName");
                                            // Same capitalization as in withoutotplogin.
                                            if (!firstName.isEmpty()) {
                                                firstName = firstName.substring(0, 1).toUpperCase() + firstName.substring(1).toLowerCase();
                                            }

                                        }
                                        if (userInfo.has("lastName")) {
                                            lastName = userInfo.getString("lastName");
                                            if (!lastName.isEmpty()) {
                                                lastName = lastName.substring(0, 1).toUpperCase() + lastName.substring(1).toLowerCase();
                                            }
                                        }

                                        if (userInfo.has("userName")) {
                                            username = userInfo.getString("userName");
                                        }
                                        if (userInfo.has("emailId")) {
                                            email = userInfo.getString("emailId");
                                        }
                                        if (userInfo.has("status")) {
                                            status = userInfo.getString("status");
                                        }
                                        if (userInfo.has("identificationId")) {
                                            identificationId = userInfo.getInt("identificationId");
                                        }

                                    }
                                    if (payload.has("ownerInfo")) {
                                        JSONObject ownerInfo = payload.getJSONObject("ownerInfo");

                                        if (ownerInfo.has("distributorId")) {

                                            distributorId = ownerInfo.getInt("distributorId");
                                        }
                                        if (ownerInfo.has("identificationId")) {

                                            identificationId1 = ownerInfo.getInt("identificationId");
                                        }
                                        if (ownerInfo.has("ownerType")) {
                                            ownerType = ownerInfo.getString("ownerType");
                                        }
                                        if (ownerInfo.has("mobileNumber")) {
                                            mobileNumber = ownerInfo.getString("mobileNumber");

                                        }
                                        if (ownerInfo.has("emailId")) {

                                            emailId = ownerInfo.getString("emailId");
                                        }
                                        if (ownerInfo.has("firstName")) {

                                            ownerFirstName = ownerInfo.getString("firstName");
                                        }
                                        if (ownerInfo.has("lastName")) {

                                            ownerLastName = ownerInfo.getString("lastName");
                                        }


                                    }


                                    if (payload.has("allowedServices")) {
                                        JSONArray allowedServices = payload.getJSONArray("allowedServices");

                                        for (int i = 0; i < allowedServices.length(); i++) {
                                            allowservice.put(allowedServices.getJSONObject(i).getString("displayName"), allowedServices.getJSONObject(i));

                                        }
                                    }
                                    if (payload.has("permissions")) {
                                        JSONArray permissions = payload.getJSONArray("permissions");

                                        if (permissions.length() > 0) {
                                            String[] per = new String[permissions.length()];

                                            for (int i = 0; i < permissions.length(); i++) {
                                                String permissionName = permissions.getString(i);
                                                per[i] = permissionName;
                                            }
                                            String permissionList = Arrays.toString(per);
                                        }
                                    }


                                    // Same RETAILER rule as withoutotplogin.
                                    if (ownerType.equals("RETAILER")) {
                                        Intent i = new Intent(LoginActivity.this, MainActivity.class);
                                        CommonMethod.setPrefsData(LoginActivity.this, "token", token);
                                        CommonMethod.setPrefsData(LoginActivity.this, "firstName", firstName);
                                        CommonMethod.setPrefsData(LoginActivity.this, "fullname", firstName + " " + lastName);
                                        CommonMethod.setPrefsData(LoginActivity.this, "username", username);
                                        CommonMethod.setPrefsData(LoginActivity.this, "email", email);
                                        CommonMethod.setPrefsData(LoginActivity.this, "status", status);
                                        CommonMethod.setPrefsData(LoginActivity.this, "identificationid", String.valueOf(identificationId));
                                        CommonMethod.setPrefsData(LoginActivity.this, "distributorId", String.valueOf(distributorId));
                                        CommonMethod.setPrefsData(LoginActivity.this, "identificationId", String.valueOf(identificationId1));
                                        CommonMethod.setPrefsData(LoginActivity.this, "ownerType", ownerType);
                                        CommonMethod.setPrefsData(LoginActivity.this, "mobileNumber", mobileNumber);
                                        CommonMethod.setPrefsData(LoginActivity.this, "emailId", emailId);
                                        CommonMethod.setPrefsData(LoginActivity.this, "ownerfullname", ownerFirstName + ownerLastName);
                                        CommonMethod.setPrefsData(LoginActivity.this, "allowService", allowservice.toString());
                                        CommonMethod.setPrefsData(LoginActivity.this, "cnfId", cnfId);

                                        startActivity(i);
                                        finish();
                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(LoginActivity.this, "Unauthorised Access");
                                    }

                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showLog("Response error" + response);
                                    CommonMethod.showToast(LoginActivity.this, "Something is getting wrong");
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showLog("Response error" + response);
                                CommonMethod.showToast(LoginActivity.this, "Something is getting wrong");
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            // A rejected OTP also closes the dialog; the user must log in again to
                            // get a new one.
                            dialog.dismiss();
                            CommonMethod.showLog("Response error" + response);
                            CommonMethod.showToast(LoginActivity.this, response.getString("responseMessage"));
                        }
                    } catch (JSONException e) {
                        CommonMethod.hideProgressDialog();
                        e.printStackTrace();
                        CommonMethod.showLog(e.toString());
                    }
                } else {
                    dialog.dismiss();
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showLog("Status Code error" + statuscode);
                    CommonMethod.showToast(LoginActivity.this, "Something is getting wrong. Please try again later.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                // Network and HTTP errors close the OTP dialog before the shared error mapping
                // runs.
                dialog.dismiss();
                String errorMsg = "";
                NetworkResponse response = error.networkResponse;

                if (response == null) {
                    // Check if timeout error occurred
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    }
                    // Check if no connection error occurred
                    else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else {
                        errorMsg = "Unknown error";
                    }
                } else {
                    String result = new String(response.data);
                    errorMsg = CommonMethod.getErrorData("message", result);

                    if (response.statusCode == 404) {
                        errorMsg = "Resource not found";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 401) {
                        errorMsg = errorMsg + " Unauthorized access";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 400) {
                        errorMsg = errorMsg + " Check your inputs";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 500) {
                        errorMsg = errorMsg + " Something is getting wrong";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 502) {
                        errorMsg = errorMsg + " Failed to connect server";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else {
                        errorMsg = "Unknown error";
                    }
                }

                CommonMethod.showLog("Error " + errorMsg);
                error.printStackTrace();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", strUserId);
                params.put("clientId", "YOUR_CLIENT_ID");
                params.put("usertype", "external");
                params.put("x-fingerprint", androidId);
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };
        loginreq.setRetryPolicy(new DefaultRetryPolicy(200 * 1000,
                1,
                1.0f));
        Appcontroller.getInstance().addToRequestQueue(loginreq);

    }

    /**
     * Asks the backend to resend the OTP for the given state by SMS. On success both otpState and
     * resendState take the returned state, so the next submit uses the fresh OTP session.
     */
    public void resendotp(String typestate) {
        CommonMethod.showProgressDialog(LoginActivity.this);
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("state", typestate);
            // forLogin is sent as a JSON boolean, unlike the "true" string used for action in
            // otplogin.
            requestObj.put("notificationType", "SMS");
            requestObj.put("forLogin", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> resendotpreq = new JsonObjectRequest(Request.Method.POST, "https://backend.example/megatron/resendOTP", requestObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (statuscode == 200) {
                        if (response.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONObject payload = response.getJSONObject("payload");

                            // A success response without payload or state throws, and the catch
                            // block only hides the progress dialog and prints the trace.
                            resendState = payload.getString("state");
                            otpState = payload.getString("state");

                        } else {
                            CommonMethod.hideProgressDialog();
                            // The server message is shown in upper case; a missing responseMessage
                            // throws into the catch block.
                            CommonMethod.showToast(LoginActivity.this, response.getString("responseMessage").toUpperCase());
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showLog("Status Code error" + statuscode);
                        CommonMethod.showToast(LoginActivity.this, "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMsg = "";
                NetworkResponse response = error.networkResponse;

                if (response == null) {
                    // Check if timeout error occurred
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    }
                    // Check if no connection error occurred
                    else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else {
                        errorMsg = "Unknown error";
                    }
                } else {
                    String result = new String(response.data);
                    errorMsg = CommonMethod.getErrorData("message", result);

                    if (response.statusCode == 404) {
                        errorMsg = "Resource not found";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 401) {
                        errorMsg = errorMsg + " Unauthorized access";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 400) {
                        errorMsg = errorMsg + " Check your inputs";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 500) {
                        errorMsg = errorMsg + " Something is getting wrong";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 502) {
                        errorMsg = errorMsg + " Failed to connect server";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else {
                        errorMsg = "Unknown error";
                    }
                }

                CommonMethod.showLog("Error " + errorMsg);
                error.printStackTrace();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                // This request sends only a content-type header, without the username, client id
                // or fingerprint headers.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;

                return super.parseNetworkResponse(response);
            }

        };

        resendotpreq.setRetryPolicy(new DefaultRetryPolicy(200 * 1000,
                1,
                1.0f));
        Appcontroller.getInstance().addToRequestQueue(resendotpreq);

    }

    /**
     * Asks Play services whether the current location settings meet a high-accuracy request and,
     * when the user can fix it, shows the system dialog to turn location on. That dialog's result
     * arrives in onActivityResult with REQUEST_GPS_CODE.
     */
    public boolean requestForEnableGPS(Context context) {

        LocationRequest locationRequest = new LocationRequest();
        // These intervals are used only for the settings check; getLocation builds its own request
        // for the actual fix.
        locationRequest.setFastestInterval(1500);
        locationRequest.setInterval(3000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // Runs asynchronously; the listener below handles the outcome on the main thread.
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(context).checkLocationSettings(builder.build());

        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> completedTask) {

                try {

                    // Throws ApiException when the settings are not satisfied. On success nothing
                    // further happens in this listener.
                    LocationSettingsResponse response = completedTask.getResult(ApiException.class);

                } catch (ApiException e) {
                    // RESOLUTION_REQUIRED means the user can turn location on from a dialog; the
                    // exception carries that dialog.
                    if (e.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                            // The cast needs an Activity; a non-Activity context throws
                            // ClassCastException, which is caught, and lflag becomes false.
                            resolvableApiException.startResolutionForResult((Activity) context, REQUEST_GPS_CODE);
                            lflag = true;
                            return;
                        } catch (IntentSender.SendIntentException | ClassCastException sendIntentException) {
                        }
                    } else if (e.getStatusCode() != LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
                        // Statuses other than RESOLUTION_REQUIRED and SETTINGS_CHANGE_UNAVAILABLE
                        // return here without changing lflag.
                        return;
                    }
                    // Reached for SETTINGS_CHANGE_UNAVAILABLE, or when the resolution dialog could
                    // not be started.
                    lflag = false;
                }
            }
        });
        // Returns lflag as it is now; the listener above runs later and only changes it for future
        // calls.
        return lflag;
    }


    /**
     * Handles the return from the GPS dialog. A declined request shows the settings dialog again;
     * an accepted one, or any other request code, starts a location fix.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The decline case loops: each cancel calls requestForEnableGPS, which shows the dialog
        // again while location is still off.
        if (requestCode == REQUEST_GPS_CODE && resultCode != RESULT_OK) {
            requestForEnableGPS(this);
        } else {
            getLocation();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests location updates but keeps only the first fix: the callback removes itself on its
     * first result, so the interval values matter only until then. Nothing happens without
     * permission.
     */
    private void getLocation() {
        if (CommonMethod.checkForLocationPermission(LoginActivity.this)) {

            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setInterval(1000);
            locationRequest.setFastestInterval(3000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            FusedLocationProviderClient locationProviderClient = LocationServices.getFusedLocationProviderClient(LoginActivity.this);
            // Stored in the field before updates start, so onDestroy can remove it if the activity
            // closes before a fix arrives.
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    // Removing updates first makes this a one-shot fix even if a batch holds
                    // several locations.
                    LocationServices.getFusedLocationProviderClient(LoginActivity.this).removeLocationUpdates(this);
                    if (locationResult != null && locationResult.getLocations().size() > 0) {
                        // A batch can hold several locations in time order; the last is the
                        // newest. With 3 locations, index 2 is used.
                        int lastIndex = locationResult.getLocations().size() - 1;
                        dlat = locationResult.getLocations().get(lastIndex).getLatitude();
                        dlong = locationResult.getLocations().get(lastIndex).getLongitude();
                        // Saved as strings under dlat and dlong so other screens can read the fix.
                        CommonMethod.setPrefsData(LoginActivity.this, "dlat", String.valueOf(dlat));
                        CommonMethod.setPrefsData(LoginActivity.this, "dlong", String.valueOf(dlong));
                        Log.d("dlat--dlong", "= " + dlat + " -- " + dlong);
                    }
                }
            };
            // Callbacks are delivered on the main looper, so dlat and dlong are written on the
            // same thread that builds the login requests.
            locationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        }
    }

    /**
     * Stops location updates and the carousel timer so neither calls back into a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        }
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }


    /**
     * Looks up the device's public IPv4 address from a public IP-echo service and stores it in
     * ipAddress and under public_ip, for the final login bodies. A failure leaves ipAddress empty
     * and shows a toast.
     */
    private void getPublicIp() {
        // This progress dialog is shown while getView is still starting the other requests, and is
        // hidden on every outcome below.
        CommonMethod.showProgressDialog(LoginActivity.this);
        String url = "https://api.ipify.org/?format=json";
        Request<JSONObject> aepsCallbackReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // response is never null when Volley delivers success, so the status check is the
                // deciding part.
                if (statuscode == 200 && response != null) {
                    CommonMethod.hideProgressDialog();
                    if (response.has("ip")) {
                        try {
                            ipAddress = response.getString("ip");
                            // Only a non-empty address is saved to preferences; the field itself
                            // takes whatever the response held.
                            if (ipAddress != null && !ipAddress.equals("")) {
                                CommonMethod.setPrefsData(LoginActivity.this, "public_ip", ipAddress);
                            }
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                } else {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showLog("Status Code error" + statuscode);
                    CommonMethod.showToast(LoginActivity.this, "Unable to fetch ip!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMsg = "";
                NetworkResponse response = error.networkResponse;

                if (response == null) {
                    // Check if timeout error occurred
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    }
                    // Check if no connection error occurred
                    else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else {
                        errorMsg = "Unknown error";
                    }
                } else {
                    String result = new String(response.data);
                    errorMsg = CommonMethod.getErrorData("message", result);

                    if (response.statusCode == 404) {
                        errorMsg = "Resource not found";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 401) {
                        errorMsg = errorMsg + " Unauthorized access";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 400) {
                        errorMsg = errorMsg + " unable to fetch balance";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 500) {
                        errorMsg = errorMsg + " Something is getting wrong";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 502) {
                        errorMsg = errorMsg + " Failed to connect server";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else {
                        errorMsg = "Unknown error";
                    }
                }

                CommonMethod.showLog("Error " + errorMsg);
                error.printStackTrace();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                // No extra headers; the public service needs none.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };

        aepsCallbackReq.setRetryPolicy(new DefaultRetryPolicy(200 * 1000,
                1,
                1.0f));
        Appcontroller.getInstance().addToRequestQueue(aepsCallbackReq);
    }

    /**
     * Starts Aadhaar e-KYC for the owner from the pre-login payload by asking the backend to send
     * an OTP. The response is nested under "result"; a SUCCESS with a non-empty refNo opens the
     * OTP popup, and that refNo links the later validation call to this OTP.
     */
    private void adharVerification() {
        CommonMethod.showProgressDialog(LoginActivity.this);
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("ownerId", ownerId);
            requestObj.put("ownerType", "RETAILER");
            // productId is sent as a JSON number; validateAadharotp and panVerification send the
            // same value.
            requestObj.put("productId", 835);
            requestObj.put("entitytype", "AADHAR");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> getBalReq = new JsonObjectRequest(Request.Method.POST, "https://backend.example/megatron/aadharekyc/send/otp", requestObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (statuscode == 200) {
                        CommonMethod.hideProgressDialog();
                        Log.d("Aadhar Verification", "Runing----------");
                        // A response without result or status does nothing visible beyond hiding
                        // the progress dialog.
                        if (response.has("result")) {
                            Log.d("aaaa", response.toString());
                            JSONObject result = response.getJSONObject("result");
                            if (result.has("status")) {
                                if (result.getString("status").equals("SUCCESS")) {
                                    JSONObject payload = result.getJSONObject("payload");
                                    // An empty or missing refNo stops the flow silently; the user
                                    // stays on the login form.
                                    if (payload.has("refNo")) {
                                        String refno = payload.getString("refNo");
                                        if (refno != null && !refno.equals("")) {
                                            showAdharOTPpopUp(refno);
                                        }
                                    }
                                } else {
                                    CommonMethod.showLog("Status Code error" + result);
                                    CommonMethod.showToast(LoginActivity.this, result.getString("responseMessage"));
                                }
                            }
                        }
                    } else {
                        CommonMethod.showLog("Status Code error" + statuscode);
                        CommonMethod.showToast(LoginActivity.this, "Something went wrong !!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonMethod.showLog("balance " + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMsg = "";
                NetworkResponse response = error.networkResponse;

                if (response == null) {
                    // Check if timeout error occurred
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    }
                    // Check if no connection error occurred
                    else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else {
                        errorMsg = "Unknown error";
                    }
                } else {
                    String result = new String(response.data);
                    errorMsg = CommonMethod.getErrorData("message", result);

                    if (response.statusCode == 404) {
                        errorMsg = "Resource not found";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 401) {
                        errorMsg = errorMsg + " Unauthorized access";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 400) {
                        errorMsg = errorMsg + " unable to fetch balance";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 500) {
                        errorMsg = errorMsg + " Something is getting wrong";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 502) {
                        errorMsg = errorMsg + " Failed to connect server";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else {
                        errorMsg = "Unknown error";
                    }
                }

                CommonMethod.showLog("Error " + errorMsg);
                error.printStackTrace();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };

        getBalReq.setRetryPolicy(new DefaultRetryPolicy(200 * 1000,
                1,
                1.0f));
        Appcontroller.getInstance().addToRequestQueue(getBalReq);

    }

    /**
     * Shows the Aadhaar OTP entry dialog. Submit checks for six characters and passes the OTP and
     * refno to validateAadharotp; the close icon drops the flow without a request.
     */
    private void showAdharOTPpopUp(String refno) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this);
        alertDialog.setView(R.layout.adhar_login_otp_dialog);
        // Not cancelable, so only the close icon or a successful validation removes it.
        alertDialog.setCancelable(false);
        AlertDialog dialog = alertDialog.create();
        dialog.show();

        View imageView = dialog.findViewById(R.id.imClose);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button btnsub = (Button) dialog.findViewById(R.id.btnsub);

        TextView tv_resend_otp_login = (TextView) dialog.findViewById(R.id.tv_resend_otp_login);
        tv_resend_otp_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        btnsub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText et_otp_number_login = (EditText) dialog.findViewById(R.id.et_otp_number_login);
                String otpvalue = et_otp_number_login.getText().toString().trim();

                // Same six-character rule as the login OTP dialog; the dialog stays open on a bad
                // entry.
                if (!"".equalsIgnoreCase(otpvalue) && otpvalue.length() == 6) {
                    validateAadharotp(otpvalue, refno, dialog);
                } else {
                    et_otp_number_login.setError("Enter six digit OTP");
                    et_otp_number_login.requestFocus();
                }
            }
        });
    }

    /**
     * Validates the Aadhaar OTP. On SUCCESS it closes the popup and runs panVerification if PAN is
     * still unvalidated, otherwise calls login again so the pre-login response re-evaluates the
     * flags.
     */
    private void validateAadharotp(String otp, String refno, AlertDialog dialog) {
        CommonMethod.showProgressDialog(LoginActivity.this);
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("ownerId", ownerId);
            requestObj.put("productId", 835);
            requestObj.put("entitytype", "AADHAR");
            requestObj.put("otp", otp);
            // The refNo from adharVerification is sent under the key clientId.
            requestObj.put("clientId", refno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> getBalReq = new JsonObjectRequest(Request.Method.POST, "https://backend.example/megatron/aadharekyc/otp/validate", requestObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (statuscode == 200) {
                        CommonMethod.hideProgressDialog();
                        Log.d("Otp Verification", "Runing----------");
                        if (response.has("result")) {
                            JSONObject result = response.getJSONObject("result");
                            Log.d("aaaa", result.toString());
                            if (result.has("status")) {
                                // On a non-SUCCESS status the popup stays open, so the user can
                                // correct the OTP and submit again.
                                if (result.getString("status").equals("SUCCESS")) {
                                    dialog.dismiss();
                                    // panValidate is the value from the last pre-login response,
                                    // not from this validation.
                                    if (!panValidate) {
                                        panVerification();
                                    } else {
                                        login();
                                    }
                                } else {
                                    CommonMethod.showLog("Status Code error" + result);
                                    CommonMethod.showToast(LoginActivity.this, "Unable to fetch balance!");
                                }
                            }
                        }
                    } else {
                        CommonMethod.showLog("Status Code error" + statuscode);
                        CommonMethod.showToast(LoginActivity.this, "Unable to fetch balance!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonMethod.showLog("balance " + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMsg = "";
                NetworkResponse response = error.networkResponse;

                if (response == null) {
                    // Check if timeout error occurred
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    }
                    // Check if no connection error occurred
                    else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else {
                        errorMsg = "Unknown error";
                    }
                } else {
                    String result = new String(response.data);
                    errorMsg = CommonMethod.getErrorData("message", result);

                    if (response.statusCode == 404) {
                        errorMsg = "Resource not found";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 401) {
                        errorMsg = errorMsg + " Unauthorized access";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 400) {
                        errorMsg = errorMsg + " unable to fetch balance";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 500) {
                        errorMsg = errorMsg + " Something is getting wrong";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 502) {
                        errorMsg = errorMsg + " Failed to connect server";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else {
                        errorMsg = "Unknown error";
                    }
                }

                CommonMethod.showLog("Error " + errorMsg);
                error.printStackTrace();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };

        getBalReq.setRetryPolicy(new DefaultRetryPolicy(200 * 1000,
                1,
                1.0f));
        Appcontroller.getInstance().addToRequestQueue(getBalReq);
    }

    /**
     * Starts PAN verification for the owner through the same send-OTP endpoint as Aadhaar, with
     * entitytype PAN. On SUCCESS it calls login again, and the new pre-login response decides
     * whether more verification is needed; no OTP dialog is shown on this path.
     */
    private void panVerification() {
        CommonMethod.showProgressDialog(LoginActivity.this);
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("ownerId", ownerId);
            requestObj.put("ownerType", "RETAILER");
            requestObj.put("productId", 835);
            // The request differs from adharVerification only in this entitytype value.
            requestObj.put("entitytype", "PAN");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> getBalReq = new JsonObjectRequest(Request.Method.POST, "https://backend.example/megatron/aadharekyc/send/otp", requestObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (statuscode == 200) {
                        CommonMethod.hideProgressDialog();
                        Log.d("Pan Verification", "Runing----------");
                        if (response.has("result")) {
                            JSONObject result = response.getJSONObject("result");
                            Log.d("aaaa", result.toString());
                            if (result.has("status")) {
                                if (result.getString("status").equals("SUCCESS")) {
                                    // login shows its own progress dialog and sends the
                                    // credentials already kept in strUserId and strPassword.
                                    login();
                                } else {
                                    CommonMethod.showLog("Status Code error" + result);
                                    CommonMethod.showToast(LoginActivity.this, result.getString("responseMessage"));
                                }
                            }
                        }
                    } else {
                        CommonMethod.showLog("Status Code error" + statuscode);
                        CommonMethod.showToast(LoginActivity.this, "Unable to fetch balance!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonMethod.showLog("balance " + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMsg = "";
                NetworkResponse response = error.networkResponse;

                if (response == null) {
                    // Check if timeout error occurred
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    }
                    // Check if no connection error occurred
                    else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else {
                        errorMsg = "Unknown error";
                    }
                } else {
                    String result = new String(response.data);
                    errorMsg = CommonMethod.getErrorData("message", result);

                    if (response.statusCode == 404) {
                        errorMsg = "Resource not found";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 401) {
                        errorMsg = errorMsg + " Unauthorized access";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 400) {
                        errorMsg = errorMsg + " unable to fetch balance";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 500) {
                        errorMsg = errorMsg + " Something is getting wrong";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else if (response.statusCode == 502) {
                        errorMsg = errorMsg + " Failed to connect server";
                        CommonMethod.showToast(LoginActivity.this, errorMsg);

                    } else {
                        errorMsg = "Unknown error";
                    }
                }

                CommonMethod.showLog("Error " + errorMsg);
                error.printStackTrace();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };

        getBalReq.setRetryPolicy(new DefaultRetryPolicy(200 * 1000,
                1,
                1.0f));
        Appcontroller.getInstance().addToRequestQueue(getBalReq);

    }

    /**
     * Saves the language code under "lang", makes it the JVM default locale and pushes a
     * configuration with it to the base context's resources. Callers must recreate the activity
     * for the layouts to reload with the new strings.
     */
    private void setLocale(String lang) {
        CommonMethod.setPrefsData(LoginActivity.this, "lang", lang);
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        // updateConfiguration changes the shared Resources in place, so later resource lookups in
        // this process use the new locale.
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());

    }

    /**
     * Single-choice language dialog: index 0 sets "en", index 1 sets "hi", and either one
     * recreates the activity so the screen redraws in that language.
     */
    private void showdialog() {
        final String lang[] = {"Engish", "Hindi"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose language");
        // -1 means no item starts selected; the choice takes effect on the first tap, without a
        // confirm button.
        builder.setSingleChoiceItems(lang, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    setLocale("en");
                    // recreate rebuilds the activity, so getView runs again and repeats the
                    // location, IP, FCM and offer requests.
                    recreate();
                } else if (i == 1) {
                    setLocale("hi");
                    recreate();
                }
                dialogInterface.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
