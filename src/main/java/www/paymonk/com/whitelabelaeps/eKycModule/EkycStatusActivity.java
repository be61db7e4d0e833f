/*
 * Shows the e-KYC screen for the bank vendors, with one tab per vendor and a fragment per tab.
 * onCreate starts two independent asynchronous flows. One fetches the catalogue of categories and
 * sets the isRBL, isFino and isPaySprint flags, which then drive initView, the tab listener and
 * showPendingKyc. The other obtains location permission, asks for the device location setting to
 * be on, and takes a single location fix into dlat and dlong. The fragments read dlat and dlong
 * through their constructors whenever a tab opens them.
 */
package www.paymonk.com.whitelabelaeps.eKycModule;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.finopaytech.finosdk.helpers.Utils;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.eKycModule.fragment.FinoEkycFragment;
import www.paymonk.com.whitelabelaeps.eKycModule.fragment.IciciEkycFragment;
import www.paymonk.com.whitelabelaeps.eKycModule.fragment.PaySprintEkycFragment;
import www.paymonk.com.whitelabelaeps.eKycModule.fragment.RblEkycFragment;
import www.paymonk.com.whitelabelaeps.eKycModule.model.CheckKycStatusModel;

public class EkycStatusActivity extends AppCompatActivity {

    /**
     * Its back button and title are set up only in initView, once the catalogue has loaded.
     */
    private Toolbar toolbar;
    /**
     * Holds the most recent transaction only, and is replaced on each fragment switch; a new
     * transaction is begun before every commit.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Both come from the launching intent and may be null when the extras are absent. isFromVendor
     * equal to "yes" restricts the screen to the single vendor named by vendorName.
     */
    private String vendorName = "" , isFromVendor = "";
    /**
     * Request code for the location permission prompt, matched in onRequestPermissionsResult.
     */
    private int LOC_PERMISSION_CODE = 1001;
    /**
     * Request code for the location-settings resolution dialog, matched in onActivityResult.
     */
    private int REQUEST_GPS_CODE = 1000;
    private TextView textView_warning;
    /**
     * Stay 0.0 until the first location fix arrives. A fragment built before that receives 0.0 for
     * both values.
     */
    private double dlat = 0.0, dlong = 0.0;
    /**
     * Written by the settings-check listener: true once the resolution dialog has been started,
     * false when settings cannot be changed.
     */
    private boolean flag = false;
    /**
     * Kept in a field so that onDestroy can remove the same callback that getLocation registered.
     */
    private LocationCallback locationCallback;
    public TabLayout tabLayout;
    /**
     * Written by parseNetworkResponse before the catalogue response listener reads it. Only the
     * value 200 lets the response be processed.
     */
    public int httpStatusCode = 0;
    /**
     * Each flag is set to true only when the catalogue lists the matching subcategory as ACTIVE.
     * None is ever reset to false.
     */
    private boolean isRBL = false, isFino = false, isPaySprint = false;
    /**
     * The KYC status that the callers send when an e-KYC is still required (may be null).
     */
    private CheckKycStatusModel checkKycStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekyc_status);
        if (getIntent()!=null){
            vendorName = getIntent().getStringExtra("vendorName");
            isFromVendor = getIntent().getStringExtra("isFromVendor");
            checkKycStatus = (CheckKycStatusModel) getIntent().getSerializableExtra("checkKycStatus");
        }
        // The catalogue request and the location flow run concurrently, and neither waits for the
        // other.
        getCategories();
        checkGPS();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // On a grant, the device location setting is checked next. While the permission is still
        // denied the request is repeated, as long as the system can still show the prompt.
        if (requestCode == LOC_PERMISSION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestForEnableGPS(EkycStatusActivity.this);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOC_PERMISSION_CODE);
        }
    }

    /**
     * The settings check runs asynchronously. The listener below runs after this method has
     * returned, so the returned value is whatever flag held at the time of the call.
     */
    public boolean requestForEnableGPS(Context context) {
        // Interval 3000 ms, fastest 1500 ms and high accuracy are used only to ask the settings
        // API whether this accuracy is available. When it is, getLocation fetches the location.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setFastestInterval(1500);
        locationRequest.setInterval(3000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        SettingsClient settingsClient = LocationServices.getSettingsClient(context);
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(builder.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                try {
                    // getResult throws ApiException when the current settings do not satisfy the
                    // request. Reaching the next line means location is usable.
                    task.getResult(ApiException.class);
                    getLocation();

                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvableApiException = (ResolvableApiException) exception;
                                // The user's answer comes back through onActivityResult with
                                // REQUEST_GPS_CODE.
                                resolvableApiException.startResolutionForResult(EkycStatusActivity.this, REQUEST_GPS_CODE);

                                flag = true;
                                break;

                            } catch (IntentSender.SendIntentException sendIntentException) {
                            } catch (ClassCastException classCastException) {
                            }
                            // resolution could not be started: treat as unavailable
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            flag = false;
                            break;
                    }
                }
            }
        });
        return flag;
    }

    /**
     * Permission is checked first. Without it, the flow continues in onRequestPermissionsResult.
     * With it, the location is read directly if GPS is on, or enabling it is requested.
     */
    private void checkGPS() {
        if (ContextCompat.checkSelfPermission(EkycStatusActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(EkycStatusActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOC_PERMISSION_CODE);
        } else {
            if (Utils.isGPSEnabled(this)) {
                getLocation();
            } else {
                requestForEnableGPS(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A declined or cancelled dialog triggers a fresh settings check, so the user is asked
        // again until location is switched on.
        if (requestCode == REQUEST_GPS_CODE && resultCode != Activity.RESULT_OK) {
            requestForEnableGPS(EkycStatusActivity.this);
        } else if ((requestCode == REQUEST_GPS_CODE) && (resultCode == Activity.RESULT_OK)) {
            getLocation();
        }
    }

    /**
     * Registers for high-accuracy updates, but the callback unregisters itself on its first
     * result, so in effect one fix is taken. Nothing happens unless
     * CommonMethod.checkForLocationPermission returns true.
     */
    private void getLocation() {
        if (CommonMethod.checkForLocationPermission(EkycStatusActivity.this)) {
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setInterval(1000);
            locationRequest.setFastestInterval(3000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    // Removing the updates inside the callback makes this a one-shot request.
                    LocationServices.getFusedLocationProviderClient(EkycStatusActivity.this).removeLocationUpdates(this);
                    double latitude = locationResult.getLocations().get(0).getLatitude();
                    if (locationResult != null && locationResult.getLocations().size() > 0) {

                        // The last entry is the most recent location in the batch. For example,
                        // with three locations the index is 2.
                        int latestLocationIndex = locationResult.getLocations().size() - 1;
                        dlat = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                        dlong = locationResult.getLocations().get(latestLocationIndex).getLongitude();

                    }
                }
            };
            LocationServices.getFusedLocationProviderClient(EkycStatusActivity.this).requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationCallback != null) {
            // Stops updates that are still registered, for example when the screen closes before
            // any fix has arrived.
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        }
    }

    /**
     * Fetches the category catalogue, then finds the entry named E-KYC and sets one flag for each
     * active vendor subcategory before building the screen through initView. The progress dialog
     * shown here is hidden by initView, or by the failure paths.
     */
    private void getCategories() {
        CommonMethod.showProgressDialog(this);
        String requestURL = "https://backend.example/megatron/catalogue/categories";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                requestURL,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject result = null;
                        try {
                            // For any status other than 200 the body is ignored and nothing
                            // further happens here.
                            if (httpStatusCode == 200) {
                                result = response.getJSONObject("result");
                                System.out.println("Response of categories ------------>" + response.getJSONObject("result"));
                                if (result.getString("status").equals("SUCCESS")) {
                                    JSONArray jsonArray = result.getJSONArray("payload");
                                    System.out.println("Response of  ------------>" + jsonArray.toString());
                                    // Every payload entry named E-KYC runs the flag scan and
                                    // initView. The non-matching entries are skipped.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        if (jsonObject.getString("name").equals("E-KYC")) {

                                            // Without a subCategories array the screen is not
                                            // built. The method returns after a toast, with no
                                            // tabs.
                                            if (jsonObject.has("subCategories") == false) {

                                                CommonMethod.hideProgressDialog();
                                                CommonMethod.showToast(EkycStatusActivity.this, "No data found");
                                                return;
                                            }
                                            JSONArray jsonSubCategories = jsonObject.getJSONArray("subCategories");
                                            // This array is allocated but is never filled or read.
                                            RadioButton radioButtons[] = new RadioButton[jsonSubCategories.length()];

                                            for (int j = 0; j < jsonSubCategories.length(); j++) {
                                                JSONObject jsonObject1 = jsonSubCategories.getJSONObject(j);
                                                String displayName = jsonObject1.getString("displayName");
                                                String name = jsonObject1.getString("name");
                                                String status = jsonObject1.getString("status");

                                                // For example, subcategories {RBLEKYC, ACTIVE} and
                                                // {FINOEKYC, INACTIVE} give isRBL true and isFino
                                                // false. That later yields the tabs ICICI and RBL.
                                                if (jsonObject1.get("name").equals("RBLEKYC") && name.equalsIgnoreCase("RBLEKYC") && status.equals("ACTIVE")) {
                                                    isRBL = true;
                                                }
                                                if (jsonObject1.get("name").equals("FINOEKYC") && name.equalsIgnoreCase("FINOEKYC") && status.equals("ACTIVE")) {
                                                    isFino = true;
                                                }
                                                if (jsonObject1.get("name").equals("PAYSPEKYC") && name.equalsIgnoreCase("PAYSPEKYC") && status.equals("ACTIVE")) {
                                                    isPaySprint = true;
                                                }

                                            }
                                            initView();

                                        }


                                    }
                                }
                                else{
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(EkycStatusActivity.this,"Something is getting wrong. Please try again later.");
                                }

                            }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(EkycStatusActivity.this, "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CommonMethod.hideProgressDialog();
                        NetworkResponse networkResponse = error.networkResponse;
                        String errorMessage = "Unknown error";
                        // With no network response, only timeout and no-connection errors show a
                        // toast. Any other error type is only logged, as "Unknown error".
                        if (networkResponse == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                errorMessage = "Request timeout";
                                CommonMethod.showToast(EkycStatusActivity.this, errorMessage);
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMessage = "Failed to connect server";
                                CommonMethod.showToast(EkycStatusActivity.this, errorMessage);
                            }
                        } else {
                            // The server's own message is read by CommonMethod.getErrorData from
                            // the error body under the key "message", then put in front of a fixed
                            // text. Status codes not listed below show no toast.
                            String result = new String(networkResponse.data);
                            String message = CommonMethod.getErrorData("message", result);
                            switch (networkResponse.statusCode) {
                                case 404:
                                    errorMessage = "Resource not found";
                                    CommonMethod.showToast(EkycStatusActivity.this, errorMessage);
                                    break;
                                case 401:
                                    errorMessage = message + " Unauthorized access";
                                    CommonMethod.showToast(EkycStatusActivity.this, errorMessage);
                                    break;
                                case 400:
                                    errorMessage = message + " Check your inputs";
                                    CommonMethod.showToast(EkycStatusActivity.this, errorMessage);
                                    break;
                                case 500:
                                    errorMessage = message + " Something is getting wrong";
                                    CommonMethod.showToast(EkycStatusActivity.this, errorMessage);
                                    break;
                                case 502:
                                    errorMessage = message + " Failed to connect server";
                                    CommonMethod.showToast(EkycStatusActivity.this, errorMessage);
                                    break;
                            }
                        }

                        CommonMethod.showLog("Error " + errorMessage);
                        error.printStackTrace();
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(EkycStatusActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));

                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's worker thread before delivery, and records the status for
                // onResponse to check.
                httpStatusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

        };

        // Timeout of 200000 ms, one retry, and a backoff multiplier of 1.0, so the retry keeps the
        // same timeout.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Builds the toolbar and tabs and picks the first fragment. In vendor mode (isFromVendor
     * "yes") a single tab is relabelled for that vendor. Otherwise ICICI is shown and one tab is
     * added for each active vendor. Then it attaches the tab listener and highlights pending KYC.
     */
    private void initView() {
        textView_warning = findViewById(R.id.textView_warning);
        tabLayout = findViewById(R.id.tl_kyc);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView toolbartitle = toolbar.findViewById(R.id.toolbartitle);
        toolbartitle.setText("E-Kyc Status");
        toolbartitle.setVisibility(View.VISIBLE);
        // This first tab is always added, at position 0. In vendor mode it is relabelled to the
        // vendor's name.
        final TabLayout.Tab ICICI = tabLayout.newTab();
        ICICI.setText("ICICI");
        tabLayout.addTab(ICICI);
        Fragment fragment;
        // This branch is taken only when isFromVendor is exactly "yes". A null value, or any other
        // value, falls to the else branch below, which opens ICICI.
        if (isFromVendor!=null && isFromVendor.equals("yes") && !isFromVendor.equals("")){

            if (vendorName!=null && !vendorName.equals("")){

                // A vendorName that matches none of the four values shown leaves the content area
                // empty.
                if(vendorName.equals("iciciaeps")) {
                    ICICI.setText("ICICI");

                    fragment  = new IciciEkycFragment(dlat, dlong);
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_main1, fragment);
                    // popBackStackImmediate pops the top back-stack entry if there is one, before
                    // the replacement is committed.
                    getSupportFragmentManager().popBackStackImmediate();
                    fragmentTransaction.commit();
                }
                else if (vendorName.equals("rbl")){
                    ICICI.setText("RBL");
                    if (isRBL)
                    {
                        fragment =   new RblEkycFragment();
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.content_main1, fragment);
                        getSupportFragmentManager().popBackStackImmediate();
                        fragmentTransaction.commit();
                    }else {
                        // The vendor was requested but is not active in the catalogue. The
                        // dialog's OK button closes this screen.
                        showBlankDialog();
                    }
                }
                else if (vendorName.equals("finoaeps")){
                    ICICI.setText("FINO");
                    if (isFino){
                        fragment = new FinoEkycFragment(dlat, dlong);
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.content_main1, fragment);
                        getSupportFragmentManager().popBackStackImmediate();
                        fragmentTransaction.commit();
                    }else

                    showBlankDialog();
                }
                else if(vendorName.equals("payspaeps")){
                    ICICI.setText("PAYSP");
                    if (isPaySprint){
                        fragment =    new PaySprintEkycFragment(dlat, dlong);
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.content_main1, fragment);
                        getSupportFragmentManager().popBackStackImmediate();
                        fragmentTransaction.commit();
                    }else

                    showBlankDialog();
                }
            }
        }
        else{
            // Opened no matter what any vendor flag holds.
            fragment =  new IciciEkycFragment(dlat, dlong);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_main1, fragment);
            getSupportFragmentManager().popBackStackImmediate();
            fragmentTransaction.commit();
        }

        // Extra vendor tabs are added only when the isFromVendor extra is absent (null). When it
        // is present, the tab bar is recoloured and stays at one tab. The order of adding sets the
        // positions: ICICI, then RBL, FINO and PAYSP, each present only when its vendor is active.
        if (isRBL) {
            if (isFromVendor!=null){
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }else {
                final TabLayout.Tab RBL = tabLayout.newTab();
                RBL.setText("RBL");
                tabLayout.addTab(RBL);
            }
        }
        if (isFino) {
            if (isFromVendor!=null){
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }else {
                final TabLayout.Tab FINO = tabLayout.newTab();
                FINO.setText("FINO");
                tabLayout.addTab(FINO);
            }
        }
        if (isPaySprint) {
            if (isFromVendor!=null){
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }else {
                final TabLayout.Tab PAYSPRI = tabLayout.newTab();
                PAYSPRI.setText("PAYSP");
                tabLayout.addTab(PAYSPRI);
            }
        }

        CommonMethod.hideProgressDialog();
        // The listener has to be attached before showPendingKyc selects a tab, or that selection
        // would not load a fragment.
        LoadFragment();
        showPendingKyc();

    }

    /**
     * Maps a selected tab position back to a vendor, using the same add order as initView.
     * Position 3 exists only when all three vendors are active, and is then PAYSP.
     */
    private void LoadFragment() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment fragment = null;
                // ICICI is always at position 0.
                if (tab.getPosition() == 0) {
                    fragment = new IciciEkycFragment(dlat, dlong);
                } else if (tab.getPosition() == 3) {
                    // Position 3 exists only with all three vendors active, so isPaySprint is true
                    // whenever it is reached.
                    if (!isPaySprint) {
                        return;
                    } else {
                        fragment = new PaySprintEkycFragment(dlat, dlong);
                    }
                } else if (tab.getPosition() == 2) {

                    // With RBL and FINO active, position 2 opens FINO; otherwise it is PAYSP.
                    if (isRBL && isFino) {
                        fragment = new FinoEkycFragment(dlat, dlong);
                    } else if (isPaySprint) {
                        fragment = new PaySprintEkycFragment(dlat, dlong);
                    } else {
                        return;
                    }


                } else if (tab.getPosition() == 1) {

                    // Position 1 is the second tab: RBL if active, otherwise FINO, otherwise
                    // PAYSP.
                    if (isRBL) {
                        fragment = new RblEkycFragment();
                    } else if (isFino) {
                        fragment = new FinoEkycFragment(dlat, dlong);
                    } else if (isPaySprint) {
                        fragment = new PaySprintEkycFragment(dlat, dlong);
                    } else {
                        return;
                    }
                } else {
                    // Unknown positions leave the current fragment in place.
                    return;
                }
                // Every branch that does not return has assigned fragment, so it is never null
                // here.
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_main1, fragment);
                getSupportFragmentManager().popBackStackImmediate();
                fragmentTransaction.commit();


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * Names the vendors whose mandatory e-KYC has not been started, from the checkKycStatus extra,
     * and opens the tab of the first of them.
     */
    private void showPendingKyc() {
        // Accumulates the names of vendors that are mandatory and NOTINITIATED, comma separated.
        // For example, pending vendors A and then B give "A, B".
        String pending = "";
        // Any null level of the model skips the loop, and the warning is then hidden.
        if (checkKycStatus != null && checkKycStatus.getResult() != null && checkKycStatus.getResult().getPayload() != null
                && checkKycStatus.getResult().getPayload().getVendorEkycStatus() != null) {
            for (CheckKycStatusModel.VendorEkycstatus vendor : checkKycStatus.getResult().getPayload().getVendorEkycStatus()) {
                // Boolean.TRUE.equals treats a null mandatory value as false, and the
                // constant-first equals handles a null status.
                if ("NOTINITIATED".equals(vendor.getStatus()) && Boolean.TRUE.equals(vendor.getMandatory())) {
                    // The tab search runs only while pending is still empty, which means only for
                    // the first pending vendor. Each tab whose label is a prefix of that vendor's
                    // name is selected in turn, so the last match ends up selected. For example, a
                    // name starting with "FINO" selects the FINO tab.
                    for (int t = 0; pending.isEmpty() && t < tabLayout.getTabCount(); t++) {
                        // Tab labels are compared case-sensitively against the start of the vendor
                        // name.
                        if (vendor.getVendorName().startsWith(String.valueOf(tabLayout.getTabAt(t).getText()))) {
                            tabLayout.getTabAt(t).select();
                        }
                    }
                    pending = pending + (pending.isEmpty() ? "" : ", ") + vendor.getVendorName();
                }
            }
        }
        textView_warning.setText("Please complete your E-KYC: " + pending);
        // The warning is shown only when at least one vendor is pending.
        textView_warning.setVisibility(pending.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows a cancelable "coming soon" dialog. Pressing OK dismisses it and finishes the activity,
     * while cancelling it with back leaves the screen open.
     */
    private void showBlankDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(R.layout.digital_wallet_error);
        dialogBuilder.setCancelable(true);
        final AlertDialog dialog = dialogBuilder.create();
        // The dialog's views exist only after show(), so the findViewById calls below have to come
        // after it.
        dialog.show();
        TextView txtSubHead = (TextView) dialog.findViewById(R.id.txtSubHead);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        txtSubHead.setText("This Feature Is Coming Soon....");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

    }

}
