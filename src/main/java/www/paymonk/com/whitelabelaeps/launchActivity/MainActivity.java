/*
 * Hosts the signed-in home screen: a navigation drawer, a toolbar showing the wallet balance, and
 * a fragment container that starts on the Home fragment. On create it registers a minute-tick
 * receiver and a connectivity callback. It then runs the location chain: permission, then a GPS
 * settings check, then a single fix saved to preferences. When online it also fetches eKYC status
 * (which, on success, fetches offers and shows them in a popup), the wallet balance, and app
 * customizer data, and subscribes to the push topic. Each start checks the published app version
 * and may show an update dialog, unless the flag field is already set. The Volley calls for
 * sign-out and balance store the HTTP status they parse into the shared statuscode field, which
 * the balance listener then reads.
 */
package www.paymonk.com.whitelabelaeps.launchActivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TooltipCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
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
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.paymonk.com.whitelabelaeps.Interface.CallBack_internet;
import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.AddfundrequestActivity;
import www.paymonk.com.whitelabelaeps.activity.PayoutViewActivity;
import www.paymonk.com.whitelabelaeps.activity.SendMoneyToBankActivity;
import www.paymonk.com.whitelabelaeps.activity.WalletPassbookAcitvity;
import www.paymonk.com.whitelabelaeps.activity.WifiActivity;
import www.paymonk.com.whitelabelaeps.adapter.OfferAdapter;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.eKycModule.EkycStatusActivity;
import www.paymonk.com.whitelabelaeps.eKycModule.model.CheckKycStatusModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.CustomizerModel;
import www.paymonk.com.whitelabelaeps.fragment.ContactUsFragment;
import www.paymonk.com.whitelabelaeps.fragment.CustomerSupportFragement;
import www.paymonk.com.whitelabelaeps.fragment.FandQFragment;
import www.paymonk.com.whitelabelaeps.fragment.HistoryFragment;
import www.paymonk.com.whitelabelaeps.fragment.HomeFragment;
import www.paymonk.com.whitelabelaeps.fragment.SettingFragment;
import www.paymonk.com.whitelabelaeps.inBuildNotification.NotificationActivity;
import www.paymonk.com.whitelabelaeps.model.OfferModel;
import www.paymonk.com.whitelabelaeps.payoutBankModule.ShowPayoutBankActivity;
import www.paymonk.com.whitelabelaeps.profileModule.ProfileActivity2;
import www.paymonk.com.whitelabelaeps.registration.LoginActivity;

/**
 * The activity is its own listener for drawer menu selections and for clicks on the drawer icon,
 * the add-fund icon and the logout footer. The public static methods near the end give other code
 * holding an instance read or write access to its private fields.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Request code for the fine-location permission prompt; onRequestPermissionsResult handles
     * only this code for location.
     */
    private static final int LOC_PERMISSION_CODE = 10;
    /**
     * Request code passed to startResolutionForResult for the system "turn on location" dialog;
     * onActivityResult compares against it.
     */
    private static final int REQUEST_GPS_CODE = 0;
    private CoordinatorLayout mToolbar;
    private ImageView iv_add, iv_notification;
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private TextView tvMerchantBalance;
    /**
     * Written by the settings-check listener in requestForEnableGPS: true once the resolution
     * dialog was launched, false when it could not be shown or settings cannot be changed.
     */
    private boolean lflag = false;
    /**
     * Armed by a back press while Home is visible and cleared by a delayed task 2000 ms after each
     * press; a second press while armed leaves the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private ApiInterface apiInterface;
    private Button btn_add;
    /**
     * Becomes true when showUpdateDialog finds the installed app current, or when the user
     * dismisses an optional update. While true, onStart skips verifyAppversion. Failed checks and
     * the update button set it back to false, so the next start checks again.
     */
    private boolean flag = false;
    /**
     * Holds the fragment restored at create or the newest one made by setFragment. onBackPressed
     * reads it, and onRequestPermissionsResult forwards results to it.
     */
    private Fragment fragment = null;
    /**
     * This package's own info, read once in onCreate. getOffer compares an offer's mobileId with
     * its packageName. It stays null if the lookup throws.
     */
    private PackageInfo info = null;
    /**
     * Progress dialog shown by signOut and dismissed from its Volley listeners through getDialog;
     * null until the first sign-out.
     */
    private ProgressDialog dialog;
    /**
     * HTTP status written by parseNetworkResponse of the signOut and walletbalance requests before
     * their listeners run. walletbalance's listener reads it, and it holds whichever of those
     * responses was parsed last.
     */
    private int statuscode;
    private OfferAdapter offerAdapter;
    /**
     * Latitude and longitude of the last fix from getLocation, also stored as strings under the
     * "dlat" and "dlong" preference keys; both null until a fix arrives.
     */
    public Double dlat;
    public Double dlong;
    /**
     * Kept in a field so onDestroy can remove location updates if no fix has arrived yet; the
     * callback otherwise removes itself after its first result.
     */
    private LocationCallback locationCallback;

    //ekyc Status
    public CheckKycStatusModel kycStatus;

    /**
     * Minute-tick broadcast receiver, registered in onCreate and unregistered in onDestroy; the
     * pair must stay matched or unregisterReceiver throws.
     */
    private ApiCallReciever callReciever;
    /**
     * Connectivity listener handed to CommonMethod.registerConnectivity in onCreate and released
     * through CommonMethod.unRegisterConnectivity in onDestroy.
     */
    private CallBack_internet connectivityCallback;

    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private int NUM_PAGES = 0;
    private int currentPage = 0;
    private boolean lastPage = false;
    private TextView tvClose;

    /**
     * Only one case asks again: a result for REQUEST_GPS_CODE that is not RESULT_OK. Every other
     * combination, including results for unrelated request codes, calls getLocation. For example,
     * request 0 with RESULT_CANCELED shows the settings dialog again, so a user who declines keeps
     * being asked; request 0 with RESULT_OK goes on to fetch a fix.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_GPS_CODE && resultCode != Activity.RESULT_OK) {
            // Location was not turned on, ask again.
            requestForEnableGPS(MainActivity.this);
        } else {
            // Location is enabled.
            getLocation();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The first press on a visible Home fragment shows a toast and arms the flag; a second press
     * within the window calls super and leaves. On any other fragment a press swaps Home back in
     * instead.
     */
    @Override
    public void onBackPressed() {

        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Only reached with the drawer closed. Example: a press at 0 s arms the flag, and a
            // press at 1.5 s exits. A press at 2.5 s finds the flag already cleared and arms it
            // again.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
        }
        try {

            // fragment is the one restored at create or made last by setFragment. On Home, a
            // visible fragment arms the exit flag. On any other screen, a press returns to Home
            // instead of exiting.
            if (fragment != null && fragment instanceof HomeFragment) {
                if (fragment.isVisible()) {
                    this.doubleBackToExitPressedOnce = true;
                    Toast.makeText(this, "Press Back again to Exit", Toast.LENGTH_SHORT).show();
                }
            } else {
                setFragment(0, HomeFragment.class);
            }

        } catch (Exception e) {

        }

        // The Handler is created on the main thread, so the reset runs on the main looper after
        // 2000 ms. Each press posts its own reset, so an older reset can clear a flag that a later
        // press armed.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * The add-fund and logout actions first check connectivity through CommonMethod.isOnline. When
     * offline, CommonMethod.InternetSetting receives the clicked view instead of the action
     * running.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ivdrawerlayout:
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.iv_add:
                if (CommonMethod.isOnline(MainActivity.this)) {
                    startActivity(new Intent(MainActivity.this, AddfundrequestActivity.class));
                } else {
                    CommonMethod.InternetSetting(MainActivity.this, view);
                }
                break;
            case R.id.footer:

                if (CommonMethod.isOnline(MainActivity.this)) {
                    logoutDialoge(view);
                } else {
                    CommonMethod.InternetSetting(MainActivity.this, view);
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // receiver called on every minute tick
        IntentFilter intentFilte = new IntentFilter(Intent.ACTION_TIME_TICK);
        // The receiver gets the drawer layout as its view and fires on each ACTION_TIME_TICK
        // broadcast, which the system sends once per minute.
        callReciever = new ApiCallReciever(findViewById(R.id.drawerlayout));
        registerReceiver(callReciever, intentFilte);

        PackageManager manager = getPackageManager();

        try {
            // Cached once here because getOffer needs the package name inside a network callback;
            // a NameNotFoundException only prints and leaves info null.
            info = manager.getPackageInfo(getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mToolbar = (CoordinatorLayout) findViewById(R.id.toolbar);
        ImageView iv_drawerlayout = mToolbar.findViewById(R.id.ivdrawerlayout);
        ImageView imageView = mToolbar.findViewById(R.id.imageView);

        LinearLayout linearLayout = mToolbar.findViewById(R.id.linearLayout);

        tvMerchantBalance = mToolbar.findViewById(R.id.tv_merchantbalance);

        iv_add = mToolbar.findViewById(R.id.iv_add);

        iv_notification = mToolbar.findViewById(R.id.iv_notification);
        // The shake animation is started once per create on the notification icon; it does not
        // repeat on resume.
        Animation animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
        iv_notification.startAnimation(animShake);
        TooltipCompat.setTooltipText(iv_notification, "Check your notifications !!");


        linearLayout.setVisibility(View.VISIBLE);
        iv_drawerlayout.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        iv_drawerlayout.setOnClickListener(this);
        iv_add.setOnClickListener(this);

        iv_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
                startActivity(intent);
            }
        });

        RelativeLayout footer = (RelativeLayout) findViewById(R.id.footer);
        footer.setOnClickListener(this);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);

        // Header view 0 shows the stored full name and email, falling back to fixed guest texts
        // when the keys are absent. Tapping the header closes the drawer and opens the profile
        // screen.
        View view = mNavigationView.getHeaderView(0);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_email = (TextView) view.findViewById(R.id.tv_email);
        tv_name.setText(CommonMethod.getPrefsData(MainActivity.this, "fullname", "Guest!"));
        tv_email.setText(CommonMethod.getPrefsData(MainActivity.this, "email", "Guest@mail.example"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(MainActivity.this, ProfileActivity2.class));

            }
        });

        // The Home fragment is installed on the first create, before any network result arrives.
        // After recreation the fragment restored in framelayout is kept.
        fragment = getSupportFragmentManager().findFragmentById(R.id.framelayout);
        if (fragment == null) {
            setFragment(0, HomeFragment.class);
        }

        // Three outcomes. Without the permission, the system prompt is shown and the flow
        // continues in onRequestPermissionsResult. With the permission and GPS on, a fix is
        // requested directly. With GPS off, requestForEnableGPS checks settings and may show the
        // system enable dialog.
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOC_PERMISSION_CODE);
        else {
            //GPS Enable
            if (CommonMethod.isGPSEnabled(this))// if GPS Enabled get lat/long using FusedLocationProviderClient
                getLocation();
            else {
                requestForEnableGPS(MainActivity.this); //else call settingrequest which shows enable gps dailog box
            }
        }

        // These calls run only if connected at create time. onResume fetches the balance again
        // regardless, so a first online launch sends two balance requests.
        if (CommonMethod.isOnline(MainActivity.this)) {
            // Besides storing the status, a successful eKYC response starts getOffer, so the offer
            // popup depends on this call succeeding.
            checkEkycStatus();
            walletbalance();
            getAppCustomizerData();
            // The isSubscribed preference is "yes" after a successful topic subscription and "no"
            // after a failed one. Empty (never attempted) or "no" triggers another attempt, so
            // subscription is retried on every online create until one succeeds.
            String responseEmpty = CommonMethod.getPrefsData(MainActivity.this, "isSubscribed", "");
            if (responseEmpty.equals("") || responseEmpty.length() < 0 || responseEmpty.equals("no")) {
                System.out.println("FCM subscrition code run");
                subscribeFcmTopic();
            } else {
                System.out.println("FCM subscrition code no run");
            }

        } else {
            CommonMethod.showToast(MainActivity.this, "Internet connectivity is not available");
        }
        // Only a "disconnected" response reacts: it opens the Wi-Fi screen with a bottom-to-top
        // transition. Any other response string is ignored.
        connectivityCallback = new CallBack_internet() {
            @Override
            public void getResponse(String method, String response) {
                if (response.equals("disconnected")) {
                    startActivity(new Intent(MainActivity.this, WifiActivity.class));
                    overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                }

            }
        };
        CommonMethod.registerConnectivity(MainActivity.this, connectivityCallback);
    }

    /**
     * Fragment items replace the container in place. Activity items only build an intent, which is
     * started after the switch. An id not listed leaves intent null, so nothing opens. Returning
     * true keeps the tapped item shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        Intent intent = null;
        switch (item.getItemId()) {
            // The first argument to setFragment is the menu position whose item gets checked: Home
            // 0, Contact 1, History 2, Settings 4, Support 5, FAQ 6. These numbers must follow the
            // menu's order, or the wrong entry is highlighted.
            case R.id.navigation_home:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                setFragment(0, HomeFragment.class);
                break;
            case R.id.navigation_history:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                setFragment(2, HistoryFragment.class);
                break;
            case R.id.navigation_add_fund_request:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                intent = new Intent(MainActivity.this, AddfundrequestActivity.class);
                break;
            case R.id.navigation_settings:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                setFragment(4, SettingFragment.class);
                break;
            case R.id.navigation_customer_support:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                setFragment(5, CustomerSupportFragement.class);
                break;
            case R.id.navigation_faq:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                setFragment(6, FandQFragment.class);
                break;
            case R.id.navigation_contact_us:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                setFragment(1, ContactUsFragment.class);
                break;
            case R.id.navigation_send_money_to_bank:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                intent = new Intent(MainActivity.this, SendMoneyToBankActivity.class);
                break;
            case R.id.navigation_payout_view:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                intent = new Intent(MainActivity.this, PayoutViewActivity.class);
                break;
            case R.id.navigation_wallet_passbook:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                intent = new Intent(MainActivity.this, WalletPassbookAcitvity.class);
                break;
            case R.id.navigation_add_payout_bank:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                intent = new Intent(MainActivity.this, ShowPayoutBankActivity.class);
                break;
            case R.id.navigation_profile:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                intent = new Intent(MainActivity.this, ProfileActivity2.class);
                break;
            case R.id.ekyc:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                intent = new Intent(MainActivity.this, EkycStatusActivity.class);
                // kycStatus stays null until checkEkycStatus succeeds, so opening eKYC before then
                // passes a null extra.
                intent.putExtra("checkKycStatus", kycStatus);
                break;

        }
        if (intent != null)
            startActivity(intent);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The shown fragment's own requests (the support ticket's storage permission) go on to it.
        if (fragment != null) {
            // The fragment sees every result first, whatever its request code; the location
            // handling below runs afterwards on the same arrays.
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        try {
            // Trace: code 10 with a grant goes to the settings check. Code 10 with a denial asks
            // again only when the rationale should be shown. A permanent denial, where the system
            // no longer shows the rationale, stops asking. Other request codes skip the first test
            // by short-circuit, so grantResults[0] is not read for them.
            if (requestCode == LOC_PERMISSION_CODE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // A grant alone does not mean GPS is on, so the settings check runs first; its
                // listener calls getLocation when settings are already satisfied.
                requestForEnableGPS(MainActivity.this);

            } else if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOC_PERMISSION_CODE);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            CommonMethod.showToast(MainActivity.this, e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The placeholder stays until walletbalance's listener writes the new amount; if the
        // request fails, "--" remains.
        tvMerchantBalance.setText("--");
        CommonMethod.showLog("Resume");
        walletbalance();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped once flag is true, so the version request runs on each start only until the app
        // has been found current or the user dismissed an optional update.
        if (!flag)
            verifyAppversion();
        // A fresh Timer goes into the static CommonMethod.swipeTimer on every start, and onStop
        // stops it, so the timer lives between start and stop.
        CommonMethod.swipeTimer = new Timer();
        checkDeveloperMode();

    }

    @Override
    public void onStop() {
        super.onStop();
        if (CommonMethod.swipeTimer != null)
            CommonMethod.stopTimer();
    }

    /**
     * With developer options on, a non-cancelable dialog appears whose only button finishes the
     * activity, so the screen cannot be used until the option is turned off. The check repeats on
     * every start.
     */
    private void checkDeveloperMode() {

        if (CommonMethod.isDeveloperModeEnabled(this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Developer Mode !");
            alertDialog.setMessage("Please make sure your turn off Developer Mode to App working properly.");
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    MainActivity.this.finish();
                }
            }).create().show();
        }
    }

    /**
     * Writes the same toolbar view that walletbalance fills, so a later balance response
     * overwrites text set here.
     */
    public void setwallet(String wallet) {
        tvMerchantBalance.setText(wallet);
    }

    /**
     * Builds a high-accuracy request (3000 ms interval, 1500 ms fastest) and asks the settings
     * client whether the device's current location settings satisfy it. The answer arrives
     * asynchronously in the listener below.
     */
    public boolean requestForEnableGPS(Context context) {

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setFastestInterval(1500);
        locationRequest.setInterval(3000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder
                = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        Task<LocationSettingsResponse> task
                = LocationServices.getSettingsClient(context)
                .checkLocationSettings(builder.build());

        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {

            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                try {
                    // getResult rethrows a failed settings check as ApiException. When it returns
                    // normally the settings are already satisfied, and the location is fetched.
                    task.getResult(ApiException.class);
                    getLocation();

                } catch (ApiException e) {
                    switch (e.getStatusCode()) {
                        // The system dialog's answer comes back to onActivityResult under
                        // REQUEST_GPS_CODE. The context must be an Activity, or the cast fails and
                        // lflag is set to false.
                        case CommonStatusCodes.RESOLUTION_REQUIRED:

                            try {
                                // Cast to a resolvable exception.
                                ResolvableApiException resolvable = (ResolvableApiException) e;
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                resolvable.startResolutionForResult(
                                        (Activity) context, REQUEST_GPS_CODE);
                                lflag = true;

                            } catch (IntentSender.SendIntentException E) {
                                // The dialog could not be shown.
                                lflag = false;
                            } catch (ClassCastException ex) {
                                // The context is not an activity.
                                lflag = false;
                            }
                            break;
                        // Any status code other than these two matches no case, so it leaves lflag
                        // unchanged and requests no location.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied and cannot be fixed here.
                            lflag = false;
                            break;
                    }
                }
            }
        });

        return lflag;
    }

    /**
     * The clicked view is carried into the dialog only for CommonMethod.InternetSetting.
     * Connectivity is checked again at OK, since the network may have dropped while the dialog was
     * open.
     */
    private void logoutDialoge(final View view) {

        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialog.setTitle("Logout!");
        alertDialog.setMessage("Are you sure want to logout?");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mDrawerLayout.closeDrawer(GravityCompat.START);
                if (CommonMethod.isOnline(MainActivity.this)) {
                    signOut();
                } else {
                    CommonMethod.InternetSetting(MainActivity.this, view);
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    private void signOut() {
        // Stored in the field so the anonymous listeners can reach it through getDialog; it is
        // non-cancelable and is dismissed in every response and error branch.
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setTitle("Sign Out");
        dialog.setMessage("logout processing...");
        dialog.show();
        final JSONObject jsonObject = new JSONObject();
        try {
            // The same stored token goes into the request body and the auth-token header; an
            // absent token becomes an empty string in both.
            jsonObject.put("token", CommonMethod.getPrefsData(MainActivity.this, "token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/megatron/signout", jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // On SUCCESS, seven preference keys are cleared before the login screen opens.
                    // Finishing the activity removes it from the back stack, so back from login
                    // does not return here. Any other status dismisses the dialog and shows the
                    // server message only.
                    if (response.getString("status").equals("SUCCESS")) {
                        getDialog(MainActivity.this).dismiss();
                        CommonMethod.showToast(MainActivity.this, response.getString("responseMessage"));
                        CommonMethod.clearPrefsData(MainActivity.this, "token");
                        CommonMethod.clearPrefsData(MainActivity.this, "fullname");
                        CommonMethod.clearPrefsData(MainActivity.this, "username");
                        CommonMethod.clearPrefsData(MainActivity.this, "email");
                        CommonMethod.clearPrefsData(MainActivity.this, "status");
                        CommonMethod.clearPrefsData(MainActivity.this, "identificationId");
                        CommonMethod.clearPrefsData(MainActivity.this, "allowService");

                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        MainActivity.this.finish();
                    } else {
                        getDialog(MainActivity.this).dismiss();
                        CommonMethod.showToast(MainActivity.this, response.getString("responseMessage"));
                    }

                } catch (JSONException e) {
                    // Reached when the response lacks "status" or "responseMessage"; the toast
                    // shown is a fixed no-internet text, not the parse error.
                    getDialog(MainActivity.this).dismiss();
                    e.printStackTrace();
                    CommonMethod.showToast(MainActivity.this, "No Internet Connection! Connect Internet with your device");
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getDialog(MainActivity.this).dismiss();
                // Without a network response, only timeout and no-connection errors produce a
                // toast; any other error class is logged as "Unknown error" without one.
                String message = null;
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(MainActivity.this, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(MainActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    // The error body is decoded with the platform default charset. The value that
                    // CommonMethod.getErrorData returns for the "message" key becomes the prefix
                    // of the toast. For example, a 401 shows that value followed by " Unauthorized
                    // access". A 404 ignores it, and statuses outside the five listed are only
                    // logged.
                    String result = new String(error.networkResponse.data);

                    String resultError = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(MainActivity.this, message);
                            break;
                        case 401:
                            message = resultError + " Unauthorized access";
                            CommonMethod.showToast(MainActivity.this, message);
                            break;
                        case 400:
                            message = resultError + " Check your inputs";
                            CommonMethod.showToast(MainActivity.this, message);
                            break;
                        case 500:
                            message = resultError + " Something is getting wrong";
                            CommonMethod.showToast(MainActivity.this, message);
                            break;
                        case 502:
                            message = resultError + " Failed to connect server";
                            CommonMethod.showToast(MainActivity.this, message);

                            break;
                        default:
                            message = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(MainActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(MainActivity.this.getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(MainActivity.this.getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs while the response is parsed, before the listener is called, so statuscode
                // already holds this response's status when onResponse reads it.
                MainActivity.setStatusCode(MainActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };

        // Allows 200000 ms before the first timeout, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * newInstance needs a public no-argument constructor. i is the drawer menu position of the item to check.
     */
    public void setFragment(int i, Class<? extends Fragment> frag) {
        // A new instance is made on every call, so choosing Home while Home is shown still
        // rebuilds it. For example, setFragment(2, HistoryFragment.class) replaces the container
        // with a new History fragment, closes the drawer and checks the third menu item.
        try {
            fragment = frag.newInstance();
            FragmentManager mFragmentManager = getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.replace(R.id.framelayout, fragment);
            // commit schedules the transaction, and the fragment field is updated before it
            // executes. If the menu index below is out of range, the replacement still happens and
            // only the check mark is skipped, with the exception logged.
            mFragmentTransaction.commit();
            mDrawerLayout.closeDrawer(GravityCompat.START);
            mNavigationView.setCheckedItem(mNavigationView.getMenu().getItem(i).getItemId());
        } catch (Exception e) {
            CommonMethod.showLog("setFragment" + e.getMessage());
        }
    }

    private void verifyAppversion() {
        // Fetches the published app details with no custom headers and no body. The parsed fields
        // go to showUpdateDialog, which compares them with the installed package. The listeners
        // only ever set flag to false; showUpdateDialog decides when it becomes true.
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.example/megatron/getappversion/EDIGITAL", null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // check response status if success or not

                            if ("SUCCESS".equals(response.getString("status"))) {
                                // Missing optional fields keep their defaults: an empty feature
                                // list, an empty cancel value, an empty app id, version string ""
                                // and code 0.
                                if (response.has("payload")) {
                                    JSONObject payload = response.getJSONObject("payload");
                                    String appName = null;
                                    if (payload.has("appName")) {
                                        appName = payload.getString("appName");
                                    }

                                    ArrayList<String> mFeature_list = new ArrayList<String>();
                                    if (payload.has("appType")) {
                                        payload.getString("appType");
                                    }
                                    String appId = "";
                                    if (payload.has("appId")) {
                                        appId = payload.getString("appId");
                                    }

                                    String appVersion = "";
                                    if (payload.has("appVersion")) {
                                        appVersion = payload.getString("appVersion");
                                    }

                                    // "feautres" holds a JSON array encoded as a string; each
                                    // element's "feautre" value is appended in order. For example,
                                    // the string [{"feautre":"A"},{"feautre":"B"}] gives the list
                                    // A, B.
                                    if (payload.has("feautres")) {
                                        JSONArray featureArray = new JSONArray(payload.getString("feautres"));
                                        for (int i = 0; i < featureArray.length(); i++) {
                                            JSONObject c = featureArray.getJSONObject(i);
                                            String name = c.getString("feautre");
                                            mFeature_list.add(i, name);
                                        }
                                    }
                                    if (payload.has("status")) {
                                        payload.getString("status");
                                    }

                                    if (payload.has("updateType")) {
                                        payload.getString("updateType");
                                    }

                                    String cancelUpdate = "";
                                    if (payload.has("cancel")) {
                                        cancelUpdate = payload.getString("cancel");
                                    }
                                    int version = 0;
                                    if (payload.has("versionCode")) {
                                        // A missing versionCode stays 0, so the installed
                                        // versionCode is greater and showUpdateDialog sets flag
                                        // without showing the dialog, unless the installed code is
                                        // also 0.
                                        version = payload.getInt("versionCode");
                                    }
                                    showUpdateDialogFor(MainActivity.this, mFeature_list, cancelUpdate, version, appId, appVersion);
                                } else {
                                    // A SUCCESS response without payload uses fixed values: code
                                    // 1, version "1.0.0", cancel "false", and a null feature list.
                                    // That case shows a non-dismissible dialog whenever the
                                    // installed app differs from version 1 / "1.0.0" and its
                                    // versionCode is not above 1.
                                    ArrayList<String> mFeature_list1 = null;
                                    showUpdateDialogFor(MainActivity.this, mFeature_list1, "false", 1, "demoapp", "1.0.0");
                                }
                            } else {
                                // Keeping flag false lets the next onStart request the version
                                // again.
                                flag = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            flag = false;
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures here are only logged, never shown as toasts, so a failed version check
                // is silent to the user.
                flag = false;
                String message = null;
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showLog(message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showLog(message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);

                    String resultError = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showLog(message);
                            break;
                        case 401:
                            message = resultError + " Unauthorized access";
                            CommonMethod.showLog(message);
                            break;
                        case 400:
                            message = resultError + " Check your inputs";
                            CommonMethod.showLog(message);
                            break;
                        case 500:
                            message = resultError + " Something is getting wrong";
                            CommonMethod.showLog(message);
                            break;
                        case 502:
                            message = resultError + " Failed to connect server";
                            CommonMethod.showLog(message);

                            break;
                        default:
                            message = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {
            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Posts the stored merchant id and type, with defaults "0" and "RETAILER", and writes the
     * returned amount into the toolbar. It is called from onCreate when online and from every
     * onResume.
     */
    private void walletbalance() {

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("merchantId", CommonMethod.getPrefsData(MainActivity.this, "identificationId", "0"));
            jsonObject.put("merchantType", CommonMethod.getPrefsData(MainActivity.this, "ownerType", "RETAILER"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/megatron/checkwalletbalance", jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // statuscode was written by this request's parseNetworkResponse just before
                    // delivery. Because signOut writes the same field, the value is the last
                    // status parsed by either request.
                    if (getStatusCode(MainActivity.this) == 200) {
                        // Only result.status "SUCCESS" updates the view, prefixed with the rupee
                        // sign: an amount of "1520.50" shows as "₹ 1520.50". A result without a
                        // status key changes nothing and shows nothing.
                        if (response.has("result")) {
                            JSONObject result = response.getJSONObject("result");
                            if (result.has("status")) {
                                if (result.getString("status").equals("SUCCESS")) {
                                    JSONObject jsres = result.getJSONObject("response");
                                    String amount = jsres.getString("amount");
                                    String currency = jsres.getString("currency");
                                    String isActive = jsres.getString("isActive");
                                    String walletTyp = jsres.getString("walletType");
                                    int merchantid = jsres.getInt("merchantId");
                                    CommonMethod.showLog(amount);
                                    tvMerchantBalance.setText("₹ " + amount);

                                } else {
                                    CommonMethod.showLog("Status Code error" + response);
                                    CommonMethod.showToast(MainActivity.this, "Unable to fetch balance!");
                                }
                            }
                        } else if ("9999".equals(response.getString("responseCode"))) {
                            hideContentView(MainActivity.this);
                        } else {
                            CommonMethod.showToast(MainActivity.this, response.getString("responseMessage"));
                        }
                    } else {
                        CommonMethod.showLog("Status Code error" + getStatusCode(MainActivity.this));
                        CommonMethod.showToast(MainActivity.this, "Unable to fetch balance!");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonMethod.showLog("balance " + e.toString());

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = null;
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(MainActivity.this, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(MainActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);

                    String resultError = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(MainActivity.this, message);
                            break;
                        case 401:
                            message = resultError + " Unauthorized access";
                            CommonMethod.showToast(MainActivity.this, message);
                            break;
                        case 400:
                            // Same mapping as in signOut except this 400 text, which names the
                            // balance fetch.
                            message = resultError + " unable to fetch balance";
                            CommonMethod.showToast(MainActivity.this, message);
                            break;
                        case 500:
                            message = resultError + " Something is getting wrong";
                            CommonMethod.showToast(MainActivity.this, message);
                            break;
                        case 502:
                            message = resultError + " Failed to connect server";
                            CommonMethod.showToast(MainActivity.this, message);

                            break;
                        default:
                            message = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + message);
                error.printStackTrace();
            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(MainActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(MainActivity.this.getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(MainActivity.this.getApplicationContext(), "ownerType", "RETAILER"));
                return params;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Same status capture as in signOut; the response listener above relies on it.
                MainActivity.setStatusCode(MainActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };


        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Decides from the installed package whether an update prompt is needed. This method is the
     * only place flag becomes true after a check.
     */
    private void showUpdateDialog(ArrayList<String> feature_list, final String cancelUpdate, final int version,
                                  final String appId, final String appVersion) {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Built from the custom_update_box layout and non-cancelable, so back and outside taps
        // cannot close it; only an allowed cancel closes it.
        androidx.appcompat.app.AlertDialog.Builder mGroup = new androidx.appcompat.app.AlertDialog.Builder(this);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mView = mInflater.inflate(R.layout.custom_update_box, null);
        ListView lv_features = (ListView) mView.findViewById(R.id.list_item);
        mGroup.setView(mView);
        mGroup.setCancelable(false);
        final androidx.appcompat.app.AlertDialog mDailog = mGroup.create();
        mDailog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        // Trace with installed code 12 and name "2.1". Server 12/"2.1": no dialog, and flag is set
        // true. Installed 13 against server 12: no dialog, and flag is set true. Server 12/"2.2":
        // the code is equal but the name differs, and 12 > 12 is false, so the dialog shows.
        // Server 13: the dialog shows.
        if (version == info.versionCode && appVersion.equals(info.versionName)) {
            flag = true;
            mDailog.dismiss();
        } else if (info.versionCode > version) {
            mDailog.dismiss();
            flag = true;
        } else {
            mDailog.show();
            // The feature list is shown only when non-empty; the null list from the no-payload
            // path leaves the list view empty.
            if (feature_list != null && feature_list.size() > 0) {
                ArrayAdapter<String> aa = new ArrayAdapter(MainActivity.this, R.layout.custom_spinner_text, feature_list);
                lv_features.setAdapter(aa);
            }
            // With cancel "false", the button is hidden, so the listener's "not allowed" branch is
            // not reachable by tap. With "true", cancelling dismisses the dialog and sets flag.
            // Any other value keeps the button visible, but tapping it does nothing.
            if ("false".equals(cancelUpdate)) {
                mView.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            }

            mView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("false".equals(cancelUpdate)) {
                        flag = false;
                        CommonMethod.showToast(MainActivity.this, "Cancel is not allowed. Please Update App");
                    } else if ("true".equals(cancelUpdate)) {
                        flag = true;
                        mDailog.dismiss();
                    }

                }
            });
            final PackageInfo finalInfo = info;
            mView.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // flag returns to false, so when the user comes back without updating, the
                    // next onStart checks again and shows the dialog once more.
                    flag = false;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The intent is pinned to the package com.android.vending. If that app is not
                    // installed, a toast says so.
                    intent.setPackage("com.android.vending");
                    intent.setData(Uri.parse("market://details?id=" + finalInfo.packageName));
                    CommonMethod.openStore(MainActivity.this, intent);
                }
            });
        }
    }

    /**
     * Does nothing unless CommonMethod.checkForLocationPermission passes. Otherwise it starts
     * high-accuracy updates delivered on the main looper and keeps only the first result.
     */
    private void getLocation() {
        if (CommonMethod.checkForLocationPermission(this)) {
            final LocationRequest request = new LocationRequest();

            request.setInterval(1000);  //How often should app check the user's position
            request.setFastestInterval(3000); //Fastest rate at which the app accepts location updates.
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(this);
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    // Removing the callback inside its first delivery turns the subscription into
                    // a single fix; a new fix needs another getLocation call.
                    LocationServices.getFusedLocationProviderClient(MainActivity.this)
                            .removeLocationUpdates(this);

                    if (locationResult != null && locationResult.getLocations().size() > 0) {
                        // A batch can hold several fixes in time order, so the last index is taken
                        // as the newest. For example, a batch of 3 uses index 2.
                        int latestLocationIndex = locationResult.getLocations().size() - 1;
                        dlat = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                        dlong = locationResult.getLocations().get(latestLocationIndex).getLongitude();
                        CommonMethod.setPrefsData(MainActivity.this, "dlat", String.valueOf(dlat));
                        CommonMethod.setPrefsData(MainActivity.this, "dlong", String.valueOf(dlong));
                        Log.d("dlat--dlong", "= " + dlat + " -- " + dlong);
                    }
                }
            };
            client.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate; the location removal covers the case where
        // the one-shot callback never fired.
        unregisterReceiver(callReciever);
        CommonMethod.unRegisterConnectivity(this);
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        }
    }

    /**
     * Sends the stored owner id and type through the Retrofit client. Only a fully successful
     * response updates kycStatus and the stored copy, and only that case leads on to the offers.
     */
    private void checkEkycStatus() {
        apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", "0"));
        map.put("ownerType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));
        apiInterface.checkKycStatus("https://api.example/megatron/check/kyc/status",
               map).
                enqueue(new Callback<CheckKycStatusModel>() {
                    @Override
                    public void onResponse(Call<CheckKycStatusModel> call, Response<CheckKycStatusModel> response) {
                        // All four must hold: a body, a result, status "SUCCESS", and a non-null
                        // vendor eKYC status in the payload. Any other response is dropped without
                        // a message.
                        if (response.body() != null && response.body().getResult() != null &&
                                response.body().getResult().getStatus().equals("SUCCESS") &&
                                response.body().getResult().getPayload().getVendorEkycStatus() != null) {
                            Gson gson = new Gson();
                            String myJson = gson.toJson(response.body());
                            // The whole response is stored as Gson JSON under "eKycStatus", and
                            // the same object is kept in kycStatus for the drawer's eKYC entry.
                            CommonMethod.setPrefsData(MainActivity.this, "eKycStatus", myJson);
                            kycStatus = response.body();
                            // Offers are fetched only after a successful KYC check, and the model
                            // is carried along so the popup can use it.
                            requestOffer(MainActivity.this, kycStatus);
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckKycStatusModel> call, Throwable t) {
                    }
                });
    }

    //for getting customizer data
    private void getAppCustomizerData() {
        apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        apiInterface.getCustomizer("https://api.example/megatron//app/customizer/data").
                enqueue(new Callback<CustomizerModel>() {
                    @Override
                    public void onResponse(Call<CustomizerModel> call, Response<CustomizerModel> response) {
                        // A successful HTTP status with a body and result stores the body as Gson
                        // JSON under "customizer". A successful status without them stores nothing
                        // and shows nothing; an unsuccessful status shows a generic toast.
                        if (response.isSuccessful()) {
                            if (response.body() != null && response.body().getResult() != null) {
                                Gson gson = new Gson();
                                String myJson = gson.toJson(response.body());
                                CommonMethod.setPrefsData(MainActivity.this, "customizer", myJson);
                            }
                        } else {
                            CommonMethod.showToast(MainActivity.this, "Something went wrong !!");
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomizerModel> call, Throwable t) {
                        // Transport failures show the throwable's message as the toast text.
                        CommonMethod.showToast(MainActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * Fetches home-screen offers with the same auth headers as the other calls, filters them,
     * saves the kept list and passes it to CommonMethod.showOfferPopup. Every failed check along
     * the nested path goes to hideContentView instead.
     */
    private void getOffer(final CheckKycStatusModel checkKycStatusModel) {
        String url = "https://api.example/megatron/fetchdata/home?id=edigital";
        Log.d("offerURL", url);
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ArrayList<OfferModel> offerModelArrayList = null;
                        try {
                            if (response.has("result")) {
                                Log.d("banner--->", response.toString());
                                JSONObject jsresult = response.getJSONObject("result");
                                if ("SUCCESS".equals(jsresult.getString("status"))) {
                                    if (jsresult.has("payload")) {
                                        JSONObject payload = jsresult.getJSONObject("payload");
                                        if (payload.has("offerResponse")) {
                                            JSONArray offerResponse = payload.getJSONArray("offerResponse");
                                            // The list is created only once "offerResponse"
                                            // exists; an empty array skips the loop and goes to
                                            // hideContentView without saving anything.
                                            offerModelArrayList = new ArrayList<>();
                                            if (offerResponse.length() > 0) {

                                                for (int i = 0; i < offerResponse.length(); i++) {
                                                    JSONObject jsonObject = offerResponse.getJSONObject(i);
                                                    // Flags default to false and appIntent to "" when an
                                                    // offer omits them, so each OfferModel gets all five
                                                    // fields.
                                                    boolean isClickable = false, isForcefull = false;
                                                    String appIntent = "";

                                                    if (jsonObject.has("isClickable")) {
                                                        isClickable = jsonObject.getBoolean("isClickable");
                                                    }

                                                    if (jsonObject.has("isForcefull")) {
                                                        isForcefull = jsonObject.getBoolean("isForcefull");
                                                    }

                                                    if (jsonObject.has("appIntent")) {
                                                        appIntent = jsonObject.getString("appIntent");
                                                    }

                                                    // An offer is kept only when its screen is "home"
                                                    // and either displayFor is "ALL" or its mobileId
                                                    // equals this app's package name. An offer for
                                                    // another package with a mobileId is skipped
                                                    // silently. An offer that fails the screen test, or
                                                    // that has no displayFor, or that has a non-ALL
                                                    // displayFor and no mobileId, goes to
                                                    // hideContentView, and the loop then carries on.
                                                    if (jsonObject.has("screen")
                                                            && "home".equals(jsonObject.getString("screen"))) {

                                                        if (jsonObject.has("displayFor")) {

                                                            if ("ALL".equals(jsonObject.getString("displayFor"))) {
                                                                String offerImage = "";
                                                                String displayText = "";

                                                                // For "ALL" offers the image is taken only if both
                                                                // offerType and imgUrl are present; otherwise the
                                                                // image is an empty string, while the
                                                                // package-specific branch below needs only imgUrl.
                                                                if (jsonObject.has("offerType") && jsonObject.has("imgUrl"))
                                                                    offerImage = jsonObject.getString("imgUrl");


                                                                if (jsonObject.has("offerText")) {
                                                                    displayText = jsonObject.getString("offerText");
                                                                }
                                                                offerModelArrayList.add(new OfferModel(offerImage, displayText, isClickable, isForcefull, appIntent));

                                                            } else if (jsonObject.has("mobileId")) {
                                                                if (jsonObject.getString("mobileId").equals(getInfo(MainActivity.this).packageName)) {
                                                                    String offerImage = "";
                                                                    String displayText = "";

                                                                    if (jsonObject.has("imgUrl")) {
                                                                        offerImage = jsonObject.getString("imgUrl");
                                                                    }


                                                                    if (jsonObject.has("offerText")) {
                                                                        displayText = jsonObject.getString("offerText");
                                                                    }

                                                                    offerModelArrayList.add(new OfferModel(offerImage, displayText, isClickable, isForcefull, appIntent));
                                                                }
                                                            } else {
                                                                hideContentView(MainActivity.this);
                                                            }
                                                        } else {
                                                            hideContentView(MainActivity.this);
                                                        }
                                                    } else {
                                                        hideContentView(MainActivity.this);
                                                    }
                                                }

                                                // Trace: of three offers where the first targets
                                                // ALL, the second matches this package and the third
                                                // is for another screen, two are kept. They are
                                                // saved as JSON under "offerList" and shown. If none
                                                // match, an empty list is still saved and passed on.
                                                Gson gson = new Gson();
                                                String myjson = gson.toJson(offerModelArrayList);
                                                CommonMethod.setPrefsData(MainActivity.this, "offerList", myjson);
                                                CommonMethod.showOfferPopup(MainActivity.this, offerModelArrayList, checkKycStatusModel);
                                            } else {
                                                hideContentView(MainActivity.this);
                                            }
                                        } else {
                                            hideContentView(MainActivity.this);
                                        }
                                    } else {
                                        hideContentView(MainActivity.this);
                                    }
                                } else {
                                    hideContentView(MainActivity.this);
                                }

                            } else {
                                hideContentView(MainActivity.this);
                            }
                        } catch (JSONException e) {
                            hideContentView(MainActivity.this);
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideContentView(MainActivity.this);
                CommonMethod.showLog("Error " + error);
                error.printStackTrace();

            }
        }) {
            // Request headers
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<>();
                map.put("Content-Type", "application/json");
                map.put("auth-token", CommonMethod.getPrefsData(MainActivity.this, "token", ""));
                map.put("ownerId", CommonMethod.getPrefsData(MainActivity.this.getApplicationContext(), "identificationId", "0"));
                map.put("ownerType", CommonMethod.getPrefsData(MainActivity.this.getApplicationContext(), "ownerType", "RETAILER"));
                return map;
            }
        };
        //Adding JsonObject request to request queue
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void hideContent() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setView(R.layout.offer_popup);
        builder.setCancelable(true);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.dismiss();
    }

    private void init(ArrayList<OfferModel> list) {
        viewPager.setAdapter(new OfferAdapter(this, list));
        indicator.setViewPager(viewPager);
        final float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * density);
        NUM_PAGES = list.size();
        if (NUM_PAGES == 1) {
            tvClose.setEnabled(true);
            tvClose.setTextColor(Color.BLACK);
        }
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                if (getCurrentPage(MainActivity.this) == getNumPages(MainActivity.this)) {
                    setCurrentPage(MainActivity.this, 0);
                }
                getViewPager(MainActivity.this).setCurrentItem(nextCurrentPage(MainActivity.this), true);
            }
        };

        Timer swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setCurrentPage(MainActivity.this, position);
                // enable the close button
                if (isLastPage(MainActivity.this) || position + 1 < getNumPages(MainActivity.this)) {
                    getTvClose(MainActivity.this).setEnabled(true);
                    getTvClose(MainActivity.this).setTextColor(Color.BLACK);
                }

                if (getNumPages(MainActivity.this) == (position + 1)) {
                    setLastPage(MainActivity.this, true);
                    getTvClose(MainActivity.this).setEnabled(true);
                    getTvClose(MainActivity.this).setTextColor(Color.BLACK);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    private void showOfferPopup() {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setView(R.layout.offer_popup);
        builder.setCancelable(true);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
        viewPager = (ViewPager) dialog.findViewById(R.id.view_pager);
        indicator = (CirclePageIndicator) dialog.findViewById(R.id.layoutDots);
        tvClose = dialog.findViewById(R.id.tv_close);
        tvClose.setEnabled(true);
        tvClose.setTextColor(Color.BLACK);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Accessors in this group take the activity as a parameter rather than using this; each reads
     * or writes exactly one private field or calls one private method.
     */
    public static DrawerLayout getDrawerLayout(MainActivity mainActivity) {
        return mainActivity.mDrawerLayout;
    }

    public static TextView getTvClose(MainActivity mainActivity) {
        return mainActivity.tvClose;
    }

    /**
     * Entry point used by checkEkycStatus to start getOffer with the KYC model.
     */
    public static void requestOffer(MainActivity mainActivity, CheckKycStatusModel checkKycStatusModel) {
        mainActivity.getOffer(checkKycStatusModel);
    }

    /**
     * Like the other setters here, it returns the value just stored.
     */
    public static boolean setDoubleBackToExitPressedOnce(MainActivity mainActivity, boolean doubleBackToExitPressedOnce) {
        mainActivity.doubleBackToExitPressedOnce = doubleBackToExitPressedOnce;
        return mainActivity.doubleBackToExitPressedOnce;
    }

    /**
     * Setting true makes the next onStart skip the version request.
     */
    public static boolean setFlag(MainActivity mainActivity, boolean flag) {
        mainActivity.flag = flag;
        return mainActivity.flag;
    }

    public static boolean setLflag(MainActivity mainActivity, boolean lflag) {
        mainActivity.lflag = lflag;
        return mainActivity.lflag;
    }

    /**
     * Runs the sign-out request directly, without the confirmation dialog or the online check that
     * the footer path uses.
     */
    public static void performSignOut(MainActivity mainActivity) {
        mainActivity.signOut();
    }

    /**
     * Reads the status written during the last parsed signOut or walletbalance response; 0 before
     * any response.
     */
    public static int getStatusCode(MainActivity mainActivity) {
        return mainActivity.statuscode;
    }

    /**
     * Returns the package info cached in onCreate, or null if that lookup failed.
     */
    public static PackageInfo getInfo(MainActivity mainActivity) {
        return mainActivity.info;
    }

    /**
     * Called from parseNetworkResponse of the signOut and walletbalance requests.
     */
    public static int setStatusCode(MainActivity mainActivity, int statusCode) {
        mainActivity.statuscode = statusCode;
        return mainActivity.statuscode;
    }

    public static TextView getTvMerchantBalance(MainActivity mainActivity) {
        return mainActivity.tvMerchantBalance;
    }

    /**
     * Lets the version listener reach the private dialog method with the parsed values.
     */
    public static void showUpdateDialogFor(MainActivity mainActivity, ArrayList<String> feature_list, final String cancelUpdate, final int version,
                                           final String appId, final String appVersion) {
        mainActivity.showUpdateDialog(feature_list, cancelUpdate, version, appId, appVersion);
    }

    public static void hideContentView(MainActivity mainActivity) {
        mainActivity.hideContent();
    }

    /**
     * Returns null until signOut has run once, since the dialog is created there.
     */
    public static ProgressDialog getDialog(MainActivity mainActivity) {
        return mainActivity.dialog;
    }

    public static int getCurrentPage(MainActivity mainActivity) {
        return mainActivity.currentPage;
    }

    public static int setCurrentPage(MainActivity mainActivity, int currentPage) {
        mainActivity.currentPage = currentPage;
        return mainActivity.currentPage;
    }

    /**
     * Post-increment: it returns the page number before advancing. With currentPage 2, it returns
     * 2 and leaves the field at 3.
     */
    public static int nextCurrentPage(MainActivity mainActivity) {
        return mainActivity.currentPage++;
    }

    public static boolean isLastPage(MainActivity mainActivity) {
        return mainActivity.lastPage;
    }

    /**
     * Stores whether the last page has been reached; isLastPage reads the same field.
     */
    public static boolean setLastPage(MainActivity mainActivity, boolean lastPage) {
        mainActivity.lastPage = lastPage;
        return mainActivity.lastPage;
    }

    public static ViewPager getViewPager(MainActivity mainActivity) {
        return mainActivity.viewPager;
    }

    /**
     * NUM_PAGES is 0 until a list is bound.
     */
    public static int getNumPages(MainActivity mainActivity) {
        return mainActivity.NUM_PAGES;
    }

    /**
     * Subscribes to the "edigital" push topic and records the outcome as "yes" or "no" under
     * "isSubscribed". onCreate reads that value to decide whether to try again.
     */
    private void subscribeFcmTopic() {
        try {
            FirebaseMessaging.getInstance().subscribeToTopic("edigital")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            String msg;
                            // The result arrives asynchronously; the try around the call catches
                            // only exceptions thrown while the subscription starts, not task
                            // failures, which arrive here as "no".
                            if (!task.isSuccessful()) {
                                msg = "no";
                            } else {
                                msg = "yes";
                            }
                            CommonMethod.setPrefsData(MainActivity.this, "isSubscribed", msg);
                            Log.d("Subscript", msg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
