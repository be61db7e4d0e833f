/*
 * Decides where the app goes on launch. When started with non-null "title" and "body" extras it
 * forwards the notification extras to PushNotificationActivity and closes; otherwise it checks
 * connectivity and developer mode, stores the app and Android version strings in preferences, and
 * asks the backend whether this build needs an update. The reply either leads to the update dialog
 * in showUpdateDialog or to goPage, which moves to WelcomeScreenActivity after a delay through the
 * shared handler that onDestroy clears. Offline launches wait on a Retry dialog, and developer
 * mode ends the activity.
 */
package www.paymonk.com.whitelabelaeps.launchActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.PushNotification.PushNotificationActivity;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class SplashScreen extends AppCompatActivity {

    /**
     * Counted from each goPage call, not from launch: 5000 ms is 5 seconds after the version check
     * resolves.
     */
    private static final int SPLASH_TIME = 5000;
    /**
     * Set to true when the delayed move to the welcome screen runs, and back to false on the paths
     * that schedule goPage or stay on the update dialog.
     */
    private boolean flag = false;
    /**
     * One handler for every goPage post, so the single clear in onDestroy cancels whichever move
     * is pending; it is created on the main thread and runs its callbacks there.
     */
    private final Handler handler = new Handler();

    /**
     * This waits SPLASH_TIME (5000 ms) without blocking the calling thread, which is the main
     * thread for every caller here. It then opens WelcomeScreenActivity and finishes, so Back does
     * not return to the splash. A splash closed before then opens nothing (see onDestroy).
     */
    private void goPage() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flag = true;
                Intent intent = new Intent(SplashScreen.this, WelcomeScreenActivity.class);
                startActivity(intent);
                finish();
            }
        }, SPLASH_TIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable and message on this handler, including a
        // goPage post that has not fired yet.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Both title and body must be present; image, pdf and youtube are forwarded as they are,
        // null when absent.
        if (getIntent().getStringExtra("title") != null && getIntent().getStringExtra("body") != null) {
            startActivity(new Intent(SplashScreen.this, PushNotificationActivity.class)
                    .putExtra("title", getIntent().getStringExtra("title"))
                    .putExtra("body", getIntent().getStringExtra("body"))
                    .putExtra("image", getIntent().getStringExtra("image"))
                    .putExtra("pdf", getIntent().getStringExtra("pdf"))
                    .putExtra("youtube", getIntent().getStringExtra("youtube")));
            // The push path skips the connectivity and version checks entirely and leaves no
            // splash behind it.
            finish();
        } else {

            // Posted rather than run inline, so the checks start after onCreate returns, on the
            // main thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder internetBuilder;
                    if (CommonMethod.isOnline(SplashScreen.this)) {
                        // The dialog cannot be cancelled and its only button closes the splash
                        // without opening any other screen.
                        if (CommonMethod.isDeveloperModeEnabled(SplashScreen.this)) {
                            internetBuilder = new AlertDialog.Builder(SplashScreen.this);
                            internetBuilder.setTitle("Developer Mode !");
                            internetBuilder.setMessage("Please make sure your turn off Developer Mode to App working properly.");
                            internetBuilder.setCancelable(false);
                            internetBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            internetBuilder.create().show();
                        } else {
                            // The version strings are stored before the request is sent, so they
                            // are in preferences whether or not the check succeeds.
                            getAppVersion();
                            getAndroidVersion();
                            getMacAddr();
                            verifyAppversion();
                        }
                    } else {
                        internetBuilder = new AlertDialog.Builder(SplashScreen.this);
                        internetBuilder.setTitle("No Internet Connection !");
                        internetBuilder.setMessage("Please make sure your internet connection is working properly.");
                        internetBuilder.setCancelable(false);
                        internetBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                // Retry tests connectivity again; still offline, a fresh dialog
                                // from the same builder is shown, because the button click has
                                // already closed the current one.
                                if (CommonMethod.isOnline(SplashScreen.this)) {
                                    dialog.dismiss();
                                    getAppVersion();
                                    getAndroidVersion();
                                    getMacAddr();
                                    verifyAppversion();
                                } else {
                                    internetBuilder.create().show();
                                }
                            }
                        });
                        internetBuilder.create().show();
                    }
                }
            });
        }
    }

    private void verifyAppversion() {
        String requrl = "https://backend.example/megatron/getappversion/DEMO";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, requrl, null
                , new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                CommonMethod.showLog("version " + response);
                try {

                    // A reply without "status" throws here and falls to the catch, which moves on
                    // to the welcome screen just as a non-SUCCESS status does.
                    String status = response.getString("status");
                    if ("SUCCESS".equals(status)) {
                        if (response.has("payload")) {

                            JSONObject payload = response.getJSONObject("payload");
                            String appName = "";
                            String appType = "";
                            String appId = "";
                            String appVersion = "";
                            ArrayList<String> feautre = new ArrayList<>();
                            String updateStatus = "";
                            String updateType = "";
                            String cancel = "";
                            int versionCode = 0;

                            if (payload.has("appName")) {
                                appName = payload.getString("appName");
                            }
                            if (payload.has("appType")) {
                                appType = payload.getString("appType");
                            }
                            if (payload.has("appId")) {
                                appId = payload.getString("appId");
                            }
                            if (payload.has("appVersion")) {
                                appVersion = payload.getString("appVersion");
                            }

                            // The value is read with getString and parsed again, so it works
                            // whether the server sends a JSON array or a string holding one; every
                            // element needs a "feautre" key or the whole reply falls to the catch.
                            // E.g. [{"feautre":"Faster login"}] gives a one-item list.
                            if (payload.has("feautres")) {
                                JSONArray featureArray = new JSONArray(payload.getString("feautres"));
                                for (int i = 0; i < featureArray.length(); i++) {

                                    JSONObject firstlevel = featureArray.getJSONObject(i);
                                    feautre.add(i, firstlevel.getString("feautre"));
                                }
                            }

                            if (payload.has("status")) {
                                updateStatus = payload.getString("status");
                            }
                            if (payload.has("updateType")) {
                                updateType = payload.getString("updateType");
                            }
                            if (payload.has("cancel")) {
                                cancel = payload.getString("cancel");
                            }
                            // Stays 0 when absent, and then any installed version code above 0
                            // passes the test in showUpdateDialog.
                            if (payload.has("versionCode")) {
                                versionCode = payload.getInt("versionCode");
                            }
                            showUpdateDialog(feautre, cancel, versionCode, appId, appVersion);
                        } else {
                            // With no payload the check uses fixed values: version code 1, name
                            // "1.0.0", cancel "false". An install with code 1 and name "1.0.0", or
                            // any code above 1, goes on; anything else gets an update prompt that
                            // cannot be skipped.
                            showUpdateDialog(null, "false", 1, "demoapp", "1.0.0");
                        }

                    } else {
                        flag = false;
                        goPage();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    flag = false;
                    goPage();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every network failure goes on to the welcome screen. goPage only schedules the
                // move, so the log below is written right away.
                flag = false;
                goPage();
                String message = null;
                NetworkResponse response = error.networkResponse;

                // Messages here only go to the log; the user sees nothing beyond the move to the
                // welcome screen 5 s later.
                if (response == null) {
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
                    String result = new String(response.data);
                    // For 401, 400, 500 and 502 the log line starts with what
                    // CommonMethod.getErrorData returns for key "message"; unlisted codes log
                    // "Unknown error".
                    String resmessage = CommonMethod.getErrorData("message", result);

                    switch (response.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showLog(message);
                            break;
                        case 401:
                            message = resmessage + " Unauthorized access";
                            CommonMethod.showLog(message);
                            break;
                        case 400:
                            message = resmessage + " Check your inputs";
                            CommonMethod.showLog(message);
                            break;
                        case 500:
                            message = resmessage + " Something is getting wrong";
                            CommonMethod.showLog(message);
                            break;
                        case 502:
                            message = resmessage + " Failed to connect server";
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
        // A 200 s timeout with one retry; with the default backoff multiplier of 1 the retry waits
        // up to 400 s, so the splash can sit for about ten minutes before the error listener sends
        // the user on.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Compares the server's version code and name with the installed package's, then either calls
     * goPage or shows the update dialog; cancel is the server's string flag, "true" or "false",
     * for whether the user may skip.
     */
    private void showUpdateDialog(ArrayList<String> feautre, String cancel, int versionCode, String appId, String appVersion) {

        PackageManager packageManager = getPackageManager();
        PackageInfo info = null;
        try {
            info = packageManager.getPackageInfo(
                    getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(SplashScreen.this);
        View updateView = inflater.inflate(R.layout.custom_update_box, null);
        builder.setView(updateView);
        builder.setCancelable(false);

        //Creating dialog box
        final PackageInfo finalInfo = info;
        final AlertDialog dialog = builder.create();
        // The animation style is set on the window attributes before show, so it applies when the
        // dialog first appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        // && binds tighter than ||, so the app goes on if code and name both match, or if the
        // installed code is higher. E.g. server 5 / "2.1": installed 5 / "2.1", or 6 with any
        // name, goes on; installed 5 / "2.0", or 4, gets the dialog.
        if (versionCode == finalInfo.versionCode && appVersion.equals(finalInfo.versionName) || finalInfo.versionCode > versionCode) {
            dialog.dismiss();
            goPage();
        } else {
            dialog.show();
            ListView listView = updateView.findViewById(R.id.list_item);
            // The list stays empty when the feature list is null or has no items.
            if (feautre != null && feautre.size() > 0) {
                listView.setAdapter(new ArrayAdapter(SplashScreen.this, R.layout.custom_spinner_text, feautre));
            }

            // Only the exact string "false" hides the cancel button; a value other than "true" or
            // "false" leaves it visible, but its click then does nothing.
            if ("false".equals(cancel)) {
                updateView.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            }

            updateView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("false".equals(cancel)) {
                        flag = false;
                        CommonMethod.showToast(SplashScreen.this, "Cancel is not allowed. Please Update App");
                    } else if ("true".equals(cancel)) {
                        dialog.dismiss();
                        goPage();
                    }
                }
            });

            updateView.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    flag = false;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.android.vending");
                    intent.setData(Uri.parse("market://details?id=" + finalInfo.packageName));
                    CommonMethod.openStore(SplashScreen.this, intent);
                }
            });
        }
    }

    /**
     * Saves the installed versionName under "android_app_version"; if the package lookup fails
     * nothing is written.
     */
    public void getAppVersion() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            CommonMethod.setPrefsData(SplashScreen.this, "android_app_version", info.versionName);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    public void getAndroidVersion() {
        // Build.VERSION.RELEASE is the user-visible OS release string, e.g. "13", stored under
        // "android_version_code".
        String versionCodeName = Build.VERSION.RELEASE;
        CommonMethod.setPrefsData(SplashScreen.this, "android_version_code", String.valueOf(versionCodeName));
    }

    public void getMacAddr() {

    }
}
