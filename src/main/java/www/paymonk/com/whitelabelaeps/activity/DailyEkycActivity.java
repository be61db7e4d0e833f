/*
 * Runs a daily eKYC screen: the user picks a vendor from a list received in the launching intent,
 * the screen asks a status endpoint about three vendor keywords, and for the chosen vendor it
 * captures a biometric through an external RD service app and posts the result to a second
 * endpoint. Control starts in onCreate, which fires the three status requests; their responses
 * fill the shared dailyEkycStatus map, and the "iciciekyc" response rebuilds the vendor list on
 * that map. A vendor must be chosen through onSelectVendor before the select button does anything,
 * and show2FAuthPopup must run before a capture result is submitted, because
 * commonTwoFRAuthRequest reads the device spinner that the popup binds. Capture results come back
 * through onActivityResult keyed by request code, and the PID XML goes on to
 * commonTwoFRAuthRequest, whose outcome closes the screen on success or on a network error.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import www.paymonk.com.whitelabelaeps.AadharPayModule.Adapter.VendorAdapter;
import www.paymonk.com.whitelabelaeps.AadharPayModule.FinoTwoFactorRegistrationActivity;
import www.paymonk.com.whitelabelaeps.AadharPayModule.Model.VendorModel;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.constant.MyHandlerThread;
import www.paymonk.com.whitelabelaeps.model.uid.Opts;
import www.paymonk.com.whitelabelaeps.model.uid.PidOptions;

/**
 * Implements the selectVendor callback from the app's Interface package, not the nested
 * selectVendor declared at the end of this class, and the activity is handed to VendorAdapter as
 * that callback. The activity is also its own click listener for the back arrow and the select
 * button, both routed through onClick.
 */
public class DailyEkycActivity extends AppCompatActivity implements View.OnClickListener,
        www.paymonk.com.whitelabelaeps.Interface.selectVendor {

    private Toolbar toolbar;
    private TextView title;
    private ImageView iv_backpress;
    private Button btn_selectVendor;
    public RecyclerView vendorRecycler;
    public VendorAdapter vendorAdapter;
    public List<VendorModel> vendorList;
    private String icCategory_id = "";
    private String icSubCategory_id = "";
    /**
     * Created in onCreate before getIntentValue runs, since the "Invalid Parameters !!" dialogs
     * for a missing or unreadable intent are shown through it.
     */
    public MyHandlerThread handlerThread;
    private ApiInterface apiInterface;
    /**
     * Set by onSelectVendor together with vendorName and vendorBankName; each new selection
     * overwrites all three.
     */
    public int vendorId;
    /**
     * Stay at 0.0 until the last known location arrives. commonTwoFRAuthRequest treats 0.0 in
     * either one as having no fix, replaces both from the saved "dlat" and "dlong" preferences and
     * writes the result back into these fields.
     */
    public Double latitude = 0.0, longitude = 0.0;
    private FusedLocationProviderClient client;
    /**
     * vendorName is the display name from the last selection; while it is empty isValidate blocks
     * the select button.
     */
    private String vendorName = "", imageUrl = "";
    private CardView cvVendorSelection;
    /**
     * Overwritten by parseNetworkResponse of both request types, so after several responses it
     * holds the HTTP status of whichever one was parsed last.
     */
    private int statuscode;
    /**
     * Empty until the popup's confirm button stores the chosen spinner text; after that it
     * preselects the spinner when the popup is reopened and is passed as deviceType to the
     * registration screen.
     */
    private String strDevice = "";
    private String xml;
    /**
     * Vendor key from the selection, such as "rbl", "iciciaeps" or "finoaeps"; onClick picks its
     * path by this value and commonTwoFRAuthRequest maps it to the eKYC keyword sent to the
     * server.
     */
    private String vendorBankName = "";
    /**
     * Set when the install prompt for a missing RD service is shown and cleared once a capture
     * attempt gets past the check. While it is set, the next attempt skips the prompt even if the
     * package is still missing and goes on to launch the capture intent.
     */
    private boolean storeOpened = false;
    /**
     * Filled by the status responses under "rblTwoFAStatus", "iciTwoFAStatus" and one of
     * "finoTwoFRStatus" or "finoTwoFAStatus". onClick reads only the two fino keys; the same map
     * object is handed to the adapter when the "iciciekyc" response arrives.
     */
    private HashMap<String, String> dailyEkycStatus;
    /**
     * Bound by show2FAuthPopup each time the popup opens; commonTwoFRAuthRequest reads its
     * selected item, so the popup must have been shown before a capture result is submitted.
     */
    private Spinner spnType;
    /**
     * alertDialogTwoFR holds the most recently created device popup; a successful do2FA response
     * dismisses it through getAlertDialogTwoFR.
     */
    private AlertDialog alertDialogTwoFA, alertDialogTwoFR;
    private LinearLayout btn_choosevendor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_ekyc);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        handlerThread = new MyHandlerThread(this);
        dailyEkycStatus = new HashMap<>();

        /*Location*/
        client = LocationServices.getFusedLocationProviderClient(this);
        // Without the fine-location permission only a toast is shown and no location is requested,
        // so latitude and longitude stay 0.0 and the submit later falls back to the stored
        // coordinates.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Allow Location Service", Toast.LENGTH_SHORT).show();
        } else {
            // getLastLocation runs asynchronously and can report null when no location is cached,
            // so only a non-null result is copied. The status requests queued below do not wait
            // for it.
            Task<Location> task = client.getLastLocation();
            task.addOnSuccessListener(this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }
                }
            });
        }
        // All three catches show the same dialog and let onCreate continue, so the view is still
        // built and the status requests still go out, with vendorList left null if reading the
        // extra failed.
        try {
            getIntentValue();
        } catch (NullPointerException ne) {
            ne.printStackTrace();
            handlerThread.showDialog(this, "Invalid Parameters !!");
        } catch (JSONException je) {
            je.printStackTrace();
            handlerThread.showDialog(this, "Invalid Parameters !!");
        } catch (Exception e) {
            e.printStackTrace();
            handlerThread.showDialog(this, "Invalid Parameters !!");
        }
        // Until the "iciciekyc" status arrives, the list is shown with an empty status map of its
        // own, in which every vendor can be selected.
        initView(new HashMap<String, String>());
        // Showing the spinner after initView keeps that call's own hide from closing it at once.
        // It is then hidden by whichever status request completes first, because every response
        // and error handler hides it.
        CommonMethod.showProgressDialog(this);
        performApiCalls();
    }

    /**
     * Queues one status POST per eKYC keyword. The three run independently and may complete in any
     * order; each response writes only its own keys into dailyEkycStatus, and only the "iciciekyc"
     * one rebuilds the list.
     */
    private void performApiCalls() {
        // These are the server's eKYC keywords, not the vendor keys from the list;
        // commonTwoFRAuthRequest maps the list keys onto these same three when it submits a
        // capture.
        String[] strDailyEkycVendors = new String[]{"finoekyc", "rblekyc", "iciciekyc"};
        for (String vendor :
                strDailyEkycVendors) {
            check2FAuthStatus(vendor);
        }

    }

    /**
     * Reads the vendor list from the Serializable extra "data". The cast is unchecked, so element
     * types are not verified here, and a value that is not a List throws ClassCastException, which
     * onCreate catches. Without any extras the dialog is shown and vendorList stays null.
     */
    private void getIntentValue() throws Exception, JSONException, NullPointerException {
        if (getIntent().getExtras() != null) {
            vendorList = (List<VendorModel>) (getIntent().getExtras().getSerializable("data"));
            System.out.println("List --------->" + vendorList);

        } else {
            handlerThread.showDialog(this, "Invalid Parameters !!");
        }
    }

    /**
     * Looks up the toolbar, back arrow, select button and list afresh on every call and gives the
     * list a new adapter over vendorList and the given status map. Setting the click listeners
     * again replaces the earlier ones rather than adding more. It ends by hiding the progress
     * dialog, so a call from a status response also clears the spinner.
     */
    private void initView(HashMap<String, String> twoFAStatuses) {
        title = findViewById(R.id.toolbartitle);
        iv_backpress = findViewById(R.id.backpress);
        iv_backpress.setVisibility(View.VISIBLE);
        title.setText("Daily eKYC Service");
        title.setVisibility(View.VISIBLE);
        iv_backpress.setOnClickListener(this);

        btn_selectVendor = findViewById(R.id.btn_selectVendor);
        TextView textView_noData = findViewById(R.id.textView_noData);
        vendorRecycler = findViewById(R.id.rvVendor);
        btn_choosevendor = findViewById(R.id.btn_choosevendor);


        // The activity is passed both as context and as the vendor selection callback. The adapter
        // receives the status map itself; dailyEkycStatus is the one later responses keep filling.
        vendorAdapter = new VendorAdapter(this, vendorList, this, twoFAStatuses);
        vendorRecycler.setAdapter(vendorAdapter);
        btn_selectVendor.setOnClickListener(this);
        CommonMethod.hideProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress:
                finish();
                break;

            // Nothing happens until isValidate sees a vendor name. "rbl" and "iciciaeps" go
            // straight to the capture popup without consulting the status map, "finoaeps" is
            // routed by the stored fino status, and any other vendor key does nothing.
            case R.id.btn_selectVendor:
                if (isValidate()) {
                    if (vendorBankName.equals("rbl") || vendorBankName.equals("iciciaeps")) {
                        show2FAuthPopup();
                    } else if (vendorBankName.equals("finoaeps")) {
                        // Example: a fino payload with twoFRStatus "ACTIVE" and twoFAStatus
                        // "INACTIVE" stores finoTwoFAStatus=INACTIVE and opens the popup here;
                        // twoFRStatus "INACTIVE" stores only finoTwoFRStatus and takes the
                        // registration branch. If twoFA is active, or the fino status has not
                        // arrived yet, the click does nothing. containsKey comes first because get
                        // on a missing key returns null.
                        if (dailyEkycStatus.containsKey("finoTwoFAStatus") && dailyEkycStatus.get("finoTwoFAStatus").equalsIgnoreCase("INACTIVE")) {
                            show2FAuthPopup();
                        } else if (dailyEkycStatus.containsKey("finoTwoFRStatus") && dailyEkycStatus.get("finoTwoFRStatus").equalsIgnoreCase("INACTIVE")) {
                            // Registration receives the coordinates as strings from
                            // Double.toString, for example "0.0" when no fix arrived, plus the
                            // device chosen so far, which is empty if the popup was never
                            // confirmed. Request code 33 lets onActivityResult reopen the popup on
                            // success or close this screen on cancel.
                            Intent intent = new Intent(this, FinoTwoFactorRegistrationActivity.class);
                            intent.putExtra("lat", latitude.toString());
                            intent.putExtra("long", longitude.toString());
                            intent.putExtra("deviceType", strDevice);
                            startActivityForResult(intent, 33);
                        }
                    }

                }
                break;
        }
    }

    /**
     * Returns true only for a non-empty vendorName, which exists only after onSelectVendor has
     * run; otherwise it toasts and returns false.
     */
    private boolean isValidate() {
        if (!vendorName.equals("") && !vendorName.isEmpty()) {
            return true;
        } else {
            CommonMethod.showToast(this, "Please Select a vendor !");
            return false;
        }
    }

    @Override
    public void onSelectVendor(String vendorSwname, String vendorName, int vendorId, String xml) {
        this.vendorBankName = vendorSwname;
        this.vendorName = vendorName;
        this.vendorId = vendorId;
    }

    /**
     * Posts ownerId, ownerType and the vendor keyword to the daily KYC status endpoint and records
     * the returned statuses in dailyEkycStatus. The keyword is final because the response listener
     * uses it to pick which map key to write.
     */
    private void check2FAuthStatus(final String vendorKeyword) {

        JSONObject ack = new JSONObject();
        try {
            // If getPrefsData hands back the null default, org.json's put removes the key instead
            // of storing null, so the body then has no ownerId. A JSONException here is only
            // printed and the request is still sent with whatever was added.
            ack.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", null));
            ack.put("ownerType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));
            ack.put("vendorName", vendorKeyword);
            System.out.println("Request Body ----->" + ack.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/megatron/check/daily/kyc/status", ack, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The progress dialog is hidden on the first of the three responses, even while
                // the others are still pending.
                CommonMethod.hideProgressDialog();

                try {
                    Log.d("dailyKycStatus", response.toString());
                    if (!response.equals("") || !response.equals(null)) {

                        if (response.has("result")) {
                            JSONObject jsonResult = response.getJSONObject("result");
                            if (jsonResult.has("status")) {
                                if (jsonResult.getString("status").equals("SUCCESS")) {
                                    if (jsonResult.has("payload")) {
                                        JSONObject response2FAuth = jsonResult.getJSONObject("payload");
                                        // A payload needs both twoFAStatus and twoFRStatus before
                                        // anything is stored; with either missing, this vendor's
                                        // keys stay absent and a generic toast is shown.
                                        if (response2FAuth.has("twoFAStatus") && response2FAuth.has("twoFRStatus")) {
                                            if (vendorKeyword.equals("rblekyc")) {
                                                dailyEkycStatus.put("rblTwoFAStatus", response2FAuth.getString("twoFAStatus"));
                                            }
                                            if (vendorKeyword.equals("iciciekyc")) {
                                                dailyEkycStatus.put("iciTwoFAStatus", response2FAuth.getString("twoFAStatus"));
                                                // The vendor list, the select button and the back
                                                // arrow are wired in onCreate, and wired again here
                                                // when the "iciciekyc" status arrives, which
                                                // rebuilds the adapter on dailyEkycStatus. The rbl and
                                                // fino responses only add entries to dailyEkycStatus,
                                                // the same map object the adapter is given here.
                                                initView(dailyEkycStatus);
                                            }
                                            // Only one fino key is written per response:
                                            // finoTwoFRStatus when registration is inactive,
                                            // otherwise finoTwoFAStatus. The comparison ignores
                                            // case, so "inactive" also counts, while the stored
                                            // value keeps the server's spelling; onClick compares
                                            // it ignoring case as well.
                                            if (vendorKeyword.equals("finoekyc")) {
                                                if (response2FAuth.getString("twoFRStatus").equalsIgnoreCase("INACTIVE")) {
                                                    dailyEkycStatus.put("finoTwoFRStatus", response2FAuth.getString("twoFRStatus"));
                                                } else {
                                                    dailyEkycStatus.put("finoTwoFAStatus", response2FAuth.getString("twoFAStatus"));
                                                }

                                            }
                                        } else {
                                            CommonMethod.hideProgressDialog();
                                            CommonMethod.showToast(DailyEkycActivity.this, "Something went wrong.Please try after some time.");
                                        }
                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(DailyEkycActivity.this, "Something went wrong.Please try after some time.");
                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    // A non-SUCCESS status toasts the server's responseMessage; if
                                    // that field is absent, getString throws and the catch below
                                    // only prints the trace, so nothing is shown.
                                    CommonMethod.showToast(DailyEkycActivity.this, jsonResult.getString("responseMessage"));
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(DailyEkycActivity.this, "Something went wrong.Please try after some time.");
                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(DailyEkycActivity.this, "Something went wrong.Please try after some time.");
                        }
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DailyEkycActivity.this);
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setTitle("Failure");
                        alertDialogBuilder.setMessage("Try again!\nYour request has Decline");

                        alertDialogBuilder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    }

                } catch (Exception ex) {
                    // Any JSON shape error in the chain above ends here and is only printed,
                    // leaving the map without that vendor's keys.
                    ex.printStackTrace();
                }


            }

        }, new Response.ErrorListener() {
            // Derives a message from the error and toasts it for timeouts, lost connections and
            // the 404, 401, 400, 500 and 502 statuses; every other case is only logged. Example: a
            // 401 whose body yields the message "X" is toasted as "X Unauthorized access", while a
            // 404 replaces the body text with "Resource not found".
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message = null;
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(DailyEkycActivity.this, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(DailyEkycActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    // The body bytes are decoded with the platform default charset and passed to
                    // CommonMethod.getErrorData to pull its "message" field; the status switch
                    // below then appends to that text or replaces it.
                    String result = new String(error.networkResponse.data);
                    message = CommonMethod.getErrorData("message", result);

                    switch (error.networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(DailyEkycActivity.this, message);
                            break;
                        case 401:
                            message = message + " Unauthorized access";
                            CommonMethod.showToast(DailyEkycActivity.this, message);
                            break;
                        case 400:
                            message = message + " Check your inputs";
                            CommonMethod.showToast(DailyEkycActivity.this, message);
                            break;
                        case 500:
                            message = message + " Something is getting wrong";
                            CommonMethod.showToast(DailyEkycActivity.this, message);
                            break;
                        case 502:
                            message = message + " Failed to connect server";
                            CommonMethod.showToast(DailyEkycActivity.this, message);
                            break;
                        case 426:
                            PackageManager manager = getPackageManager();
                            try {
                                manager.getPackageInfo(
                                        getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {

                                e.printStackTrace();
                            }
                            message = "Unknown error";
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
            // The headers sent with the request are the ones CommonMethod.gethead() returns.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(DailyEkycActivity.this, "token", null));
                params.put("ownerId", CommonMethod.getPrefsData(DailyEkycActivity.this, "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(DailyEkycActivity.this, "ownerType", "RETAILER"));
                return CommonMethod.gethead();
            }

            // Records the HTTP status in statuscode before the default JSON parsing, which still
            // decides between the success and error listeners.
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }


        };


        // Volley waits up to 200000 ms for the first attempt and allows one retry; with a backoff
        // multiplier of 1.0 the retry's timeout grows by 200000 ms to 400000 ms, so a stalled
        // server can keep the spinner up for about ten minutes in total.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                1, 1.0f));
        // The shared app queue runs the request off the main thread, and Volley delivers the
        // listener callbacks on the main thread, which is why they can touch views and dialogs.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Builds a new non-cancelable device popup on each call and stores it in alertDialogTwoFR,
     * replacing the reference to any earlier one. The close icon dismisses it and finishes the
     * whole activity, so backing out of the popup leaves the screen.
     */
    private void show2FAuthPopup() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(R.layout.daily_kyc_popup);
        alertDialog.setCancelable(false);
        alertDialogTwoFR = alertDialog.create();
        // The popup's child views are looked up on the dialog after show has been called on it.
        try {
            alertDialogTwoFR.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        alertDialogTwoFR.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogTwoFR.dismiss();
                finish();
            }
        });

        spnType = alertDialogTwoFR.findViewById(R.id.spnType);
        // A device chosen earlier is preselected. The loop keeps the last case-insensitive match;
        // with no match the spinner goes to position 0, the entry the confirm button rejects.
        // Example: strDevice "mantra" with an array entry "MANTRA" at index 2 selects index 2.
        if (strDevice != null && !strDevice.equals("")) {
            int selectedDevicePos = 0;
            String[] devices = getResources().getStringArray(R.array.deviceName);
            for (int i = 0; i < devices.length; i++) {
                if (devices[i].equalsIgnoreCase(strDevice)) {
                    selectedDevicePos = i;
                }
            }
            spnType.setSelection(selectedDevicePos);
        }

        AppCompatImageButton btn_dialog_confirm = alertDialogTwoFR.findViewById(R.id.btn_dialog_confirm);

        btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 counts as no choice. Any other entry is stored in strDevice and
                // passed to captureData, which compares it case-sensitively with the device names
                // it knows, so spinner text matching none of them launches nothing.
                if (spnType.getSelectedItemPosition() == 0) {
                    CommonMethod.showToast(DailyEkycActivity.this, "Please select device type !!");
                } else {
                    strDevice = spnType.getSelectedItem().toString();
                    captureData(strDevice);
                }
            }
        });

    }

    /**
     * Launches the external capture app for the named device. Each branch checks whether that
     * app's package is installed, offers an install prompt if not, and otherwise builds that
     * device's PID options and starts the capture intent with its own request code, which
     * onActivityResult uses to route the returned PID data.
     */
    private void captureData(String stDeviceNm) {

        // Device names are matched with equals, so they must be uppercase as written; null or any
        // other name returns without doing anything.
        if (stDeviceNm != null) {
            if (stDeviceNm.equals("STARTEK")) {
                try {
                    PackageManager manager = getPackageManager();
                    Intent i = new Intent();
                    i.setPackage("com.acpl.registersdk");


                    // queryIntentActivities for an intent naming only the package serves as the
                    // installed check: an empty result shows the prompt once, guarded by
                    // storeOpened, and the early return keeps any capture from starting while the
                    // prompt is up.
                    List<ResolveInfo> infos = manager.queryIntentActivities(i, 0);
                    if (infos.size() <= 0 && !storeOpened) {
                        storeOpened = true;
                        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert!");
                        alertDialog.setMessage("ACPL FM220 RD Service is not found. \nPlease download ACPL FM220 RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                        alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent in = new Intent(Intent.ACTION_VIEW);
                                in.setPackage("com.android.vending");
                                // Continue hands a market: intent pinned to the Play Store package
                                // to CommonMethod.openStore; cancel finishes this screen, so
                                // declining the install ends the eKYC flow.
                                in.setData(Uri.parse("market://details?id=" + "com.acpl.registersdk"));
                                CommonMethod.openStore(DailyEkycActivity.this, in);

                            }
                        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create().show();
                        return;
                    }
                    // Reaching this line clears the guard, so the next attempt that finds the
                    // package missing prompts again.
                    storeOpened = false;

                    // createPidOptXML returns an empty string rather than null after a failure, so
                    // this check stops only a null result and an empty string is still sent as
                    // PID_OPTIONS.
                    String pidOption = createPidOptXML();
                    if (pidOption != null) {
                        Log.e("PidOptions", pidOption);
                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                        intent.putExtra("PID_OPTIONS", pidOption);
                        intent.setPackage("com.acpl.registersdk");
                        // Request code 2 routes this capture's result to the code-2 branch of
                        // onActivityResult.
                        startActivityForResult(intent, 2);
                    }
                } catch (Exception e) {
                    // Any exception while checking or launching, such as no installed activity
                    // handling the capture action, is shown in the message dialog and the screen
                    // stays open.
                    showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
                }
            } else if (stDeviceNm.equals("MANTRA")) {
                try {
                    PackageManager manager = getPackageManager();
                    Intent i = new Intent();
                    i.setPackage("com.mantra.rdservice");

                    List<ResolveInfo> infos = manager.queryIntentActivities(i, 0);
                    if (infos.size() <= 0 && !storeOpened) {
                        storeOpened = true;
                        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert!");
                        alertDialog.setMessage("Mantra RD Service is not found. \nPlease download Mantra RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                        alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent in = new Intent(Intent.ACTION_VIEW);
                                in.setPackage("com.android.vending");
                                in.setData(Uri.parse("market://details?id=" + "com.mantra.rdservice"));
                                CommonMethod.openStore(DailyEkycActivity.this, in);

                            }
                        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create().show();
                        return;
                    }
                    storeOpened = false;

                    // getPIDOptions is the only builder that can return null, which happens when
                    // serialization fails; then no capture is started and only the log records
                    // why.
                    String pidOption = getPIDOptions();
                    if (pidOption != null) {
                        Log.e("PidOptions", pidOption);
                        Intent intent = new Intent();
                        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                        intent.putExtra("PID_OPTIONS", pidOption);
                        intent.setPackage("com.mantra.rdservice");
                        // Code 9 is the one capture branch in onActivityResult that checks the
                        // returned intent for null before reading it.
                        startActivityForResult(intent, 9);
                    }
                } catch (Exception ex) {
                    CommonMethod.showLog("Error " + ex.toString());
                    showMessageDialogue("EXCEPTION- " + ex.getMessage(), "EXCEPTION");
                }
            } else if (stDeviceNm.equals("MORPHO")) {
                try {
                    PackageManager manager = getPackageManager();
                    Intent i = new Intent();
                    i.setPackage("com.scl.rdservice");

                    List<ResolveInfo> infos = manager.queryIntentActivities(i, 0);
                    if (infos.size() <= 0 && !storeOpened) {
                        storeOpened = true;
                        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert!");
                        alertDialog.setMessage("MORPHO RD Service is not found. \nPlease download MORPHO RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                        alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent in = new Intent(Intent.ACTION_VIEW);
                                in.setPackage("com.android.vending");
                                in.setData(Uri.parse("market://details?id=" + "com.scl.rdservice"));
                                CommonMethod.openStore(DailyEkycActivity.this, in);

                            }
                        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create().show();
                        return;
                    }
                    storeOpened = false;

                    String pidOption = getMorphoPIDOptions();
                    if (pidOption != null) {
                        Log.e("PidOptions", pidOption);
                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                        intent.setPackage("com.scl.rdservice");
                        intent.putExtra("PID_OPTIONS", pidOption);
                        // Code 19 carries the options from getMorphoPIDOptions back to
                        // onActivityResult.
                        startActivityForResult(intent, 19);
                    }

                } catch (Exception ex) {
                    CommonMethod.showLog("Error " + ex.toString());
                    showMessageDialogue("EXCEPTION- " + ex.getMessage(), "EXCEPTION");
                }
            } else if (stDeviceNm.equals("SECUGEN")) {
                try {
                    PackageManager manager = getPackageManager();
                    Intent i = new Intent();
                    i.setPackage("com.secugen.rdservice");

                    List<ResolveInfo> infos = manager.queryIntentActivities(i, 0);
                    if (infos.size() <= 0 && !storeOpened) {
                        storeOpened = true;
                        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert!");
                        alertDialog.setMessage("MORSECUGENPHO RD Service is not found. \nPlease download SECUGEN RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                        alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent in = new Intent(Intent.ACTION_VIEW);
                                in.setPackage("com.android.vending");
                                in.setData(Uri.parse("market://details?id=" + "com.secugen.rdservice"));
                                CommonMethod.openStore(DailyEkycActivity.this, in);

                            }
                        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create().show();
                        return;
                    }
                    storeOpened = false;

                    String pidOption = createSecuzenPidOptXML();
                    if (pidOption != null) {
                        Log.e("PidOptions", pidOption);
                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                        intent.setPackage("com.secugen.rdservice");
                        intent.putExtra("PID_OPTIONS", pidOption);
                        // Code 29 pairs with the options from createSecuzenPidOptXML.
                        startActivityForResult(intent, 29);
                    }

                } catch (Exception ex) {
                    CommonMethod.showLog("Error " + ex.toString());
                    showMessageDialogue("EXCEPTION- " + ex.getMessage(), "EXCEPTION");
                }
            } else if (stDeviceNm.equals("TATVIK")) {
                try {
                    PackageManager manager = getPackageManager();
                    Intent i = new Intent();
                    i.setPackage("com.tatvik.bio.tmf20");

                    List<ResolveInfo> infos = manager.queryIntentActivities(i, 0);
                    if (infos.size() <= 0 && !storeOpened) {
                        storeOpened = true;
                        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert!");
                        alertDialog.setMessage("TATVIK RD Service is not found. \nPlease download TATVIK RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                        alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent in = new Intent(Intent.ACTION_VIEW);
                                in.setPackage("com.android.vending");
                                in.setData(Uri.parse("market://details?id=" + "com.tatvik.bio.tmf20"));
                                CommonMethod.openStore(DailyEkycActivity.this, in);

                            }
                        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create().show();
                        return;
                    }
                    storeOpened = false;

                    String pidOption = createTatVikPidOptXML();
                    if (pidOption != null) {
                        Log.e("PidOptions", pidOption);
                        Intent intent = new Intent();
                        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                        intent.putExtra("PID_OPTIONS", pidOption);
                        intent.setPackage("com.tatvik.bio.tmf20");
                        // Code 39 pairs with the options from createTatVikPidOptXML.
                        startActivityForResult(intent, 39);
                    }

                } catch (Exception ex) {
                    CommonMethod.showLog("Error " + ex.toString());
                    showMessageDialogue("EXCEPTION- " + ex.getMessage(), "EXCEPTION");
                }
            } else if (stDeviceNm.equals("NEXTBIOMETRIC")) {
                try {
                    PackageManager manager = getPackageManager();
                    Intent i = new Intent();
                    i.setPackage("com.nextbiometrics.onetouchrdservice");

                    List<ResolveInfo> infos = manager.queryIntentActivities(i, 0);
                    if (infos.size() <= 0 && !storeOpened) {
                        storeOpened = true;
                        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert!");
                        alertDialog.setMessage("Next GEN RD Service is not found. \nPlease download Next GEN RD from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                        alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent in = new Intent(Intent.ACTION_VIEW);
                                in.setPackage("com.android.vending");
                                // Unlike the other branches, this store intent carries an https
                                // listing instead of a market: one, and it is still pinned to the
                                // Play Store package.
                                in.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.nextbiometrics.onetouchrdservice"));
                                CommonMethod.openStore(DailyEkycActivity.this, in);

                            }
                        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create().show();
                        return;
                    }
                    storeOpened = false;

                    // getNextGenBio swallows build failures and returns an empty string, which
                    // passes the null check and is still sent; the result comes back under code
                    // 53.
                    String pidOption = getNextGenBio();
                    if (pidOption != null) {
                        Log.e("PidOptions", pidOption);
                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                        intent.putExtra("PID_OPTIONS", pidOption);
                        intent.setPackage("com.nextbiometrics.onetouchrdservice");
                        startActivityForResult(intent, 53);
                    }


                } catch (Exception ex) {
                    showMessageDialogue("EXCEPTION- " + ex.getMessage(), "EXCEPTION");
                }
            } else if (stDeviceNm.equals("IRIS")) {
                try {
                    PackageManager manager = getPackageManager();
                    Intent i = new Intent();
                    i.setPackage("com.mantra.mis100v2.rdservice");

                    List<ResolveInfo> infos = manager.queryIntentActivities(i, 0);
                    if (infos.size() <= 0 && !storeOpened) {
                        storeOpened = true;
                        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert!");
                        alertDialog.setMessage("Mantra Iris Service is not found. \nPlease download Mantra Iris RD from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                        alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent in = new Intent(Intent.ACTION_VIEW);
                                in.setPackage("com.android.vending");
                                in.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mantra.mis100v2.rdservice&hl=en_IN&gl=US"));
                                CommonMethod.openStore(DailyEkycActivity.this, in);

                            }
                        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create().show();
                        return;
                    }
                    storeOpened = false;

                    String pidOption = getManrtaIris1();
                    if (pidOption != null) {
                        Log.e("PidOptions", pidOption);
                        // This branch alone uses the iris capture action instead of the
                        // fingerprint one, with the iris options from getManrtaIris1 and request
                        // code 57.
                        Intent intent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE", null);
                        intent.putExtra("PID_OPTIONS", pidOption);
                        intent.setPackage("com.mantra.mis100v2.rdservice");
                        startActivityForResult(intent, 57);
                    }


                } catch (Exception ex) {
                    showMessageDialogue("EXCEPTION- " + ex.getMessage(), "EXCEPTION");
                }
            }
        }
    }

    /**
     * Handles the registration screen's result and every capture result. Each capture branch reads
     * the PID_DATA extra, converts the XML with org.json's XML.toJSONObject and looks at the Resp
     * element under the PidData root: errCode "0" sends the raw XML on through showDlog, any other
     * code shows the device error, and a missing Resp returns silently.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            // The registration result is matched before the generic result codes, so code 33 never
            // reaches the capture branches below.
            // Any other result code is ignored without a message.
            if (requestCode == 33 && resultCode == RESULT_OK) {

                // After a successful registration the capture popup opens, preselecting the device
                // already stored in strDevice.
                show2FAuthPopup();
            } else if (requestCode == 33 && resultCode == RESULT_CANCELED) {
                // Cancelling registration closes this screen as well.
                finish();
            }
            else if (resultCode == RESULT_OK) {
                //Success
                if (requestCode >= 100) {
                    // RD service and device info results
                    String resp = data.getStringExtra("RD_SERVICE_INFO");
                    if (resp != null) {
                        showMessageDialogue(resp, "RD SERVICE INFO XML");
                    } else {
                        showMessageDialogue("NULL STRING RETURNED", "RD SERVICE INFO XML");
                    }
                    // The second extra is read even when the first was missing, so two dialogs
                    // always appear, one over the other.
                    resp = data.getStringExtra("DEVICE_INFO");
                    if (resp != null) {
                        showMessageDialogue(resp, "DEVICE INFO XML");
                    } else {
                        showMessageDialogue("NULL STRING RETURNED", "DEVICE INFO XML");
                    }
                } else if (requestCode == 19) {
                    // Example: a PID_DATA whose Resp has errCode "0" is submitted as the original
                    // XML string, not its JSON form; errCode "1" with errInfo "E" shows "Issue
                    // with biometric device", "Error Code:(1)" and " Error Msg: E" on separate
                    // lines.
                    String pidData = data.getStringExtra("PID_DATA");
                    if (pidData != null) {
                        // A PID_DATA without a PidData root, or a Resp lacking errCode or errInfo,
                        // makes getJSONObject or getString throw, and the outer catch turns that
                        // into an EXCEPTION dialog.
                        JSONObject jsonObject1 = XML.toJSONObject(pidData);
                        JSONObject jsonObject = jsonObject1.getJSONObject("PidData");
                        if (jsonObject.has("Resp")) {
                            JSONObject js = jsonObject.getJSONObject("Resp");
                            if (js.getString("errCode").equals("0")) {
                                showDlog(pidData);
                            } else {
                                String message = "Issue with biometric device" + "\nError Code:(" + js.getString("errCode") + ")" + "\n Error Msg: " + js.getString("errInfo");
                                showMessageDialogue(message, "Failure");
                            }

                        } else {
                            // A PidData without Resp ends handling with no message and no request.
                            return;
                        }
                    } else {
                        showMessageDialogue("NULL STRING RETURNED", "Failure");
                    }

                } else if (requestCode == 9) {
                    // A null intent returns quietly here; in the other branches a null data throws
                    // and reaches the outer catch.
                    if (data == null) return;
                    try {
                        String pidData = data.getStringExtra("PID_DATA");
                        if (pidData != null) {
                            JSONObject jsonObject1 = XML.toJSONObject(pidData);
                            JSONObject jsonObject = jsonObject1.getJSONObject("PidData");
                            if (jsonObject.has("Resp")) {
                                JSONObject js = jsonObject.getJSONObject("Resp");
                                if (js.getString("errCode").equals("0")) {
                                    showDlog(pidData);
                                } else {
                                    String message = "Issue with biometric device" + "\nError Code:(" + js.getString("errCode") + ")" + "\n Error Msg: " + js.getString("errInfo");
                                    showMessageDialogue(message, "Failure");
                                }
                            } else {
                                return;
                            }
                        } else {
                            showMessageDialogue("NULL STRING RETURNED", "Failure");
                        }
                    } catch (Exception e) {
                        // Errors in this branch are caught locally and reported as a deserialize
                        // failure instead of the generic EXCEPTION dialog.
                        Log.e("Error", "Error while deserialze pid data", e);
                        showMessageDialogue("Error while deserialze pid data " + e, "Failure");
                    }

                } else if (requestCode == 53) {
                    String pidData = data.getStringExtra("PID_DATA");
                    System.out.println("XML DATA --->" + pidData);
                    if (pidData != null) {
                        JSONObject jsonObject1 = XML.toJSONObject(pidData);
                        JSONObject jsonObject = jsonObject1.getJSONObject("PidData");
                        if (jsonObject.has("Resp")) {
                            JSONObject js = jsonObject.getJSONObject("Resp");
                            if (js.getString("errCode").equals("0")) {
                                showDlog(pidData);
                            } else {
                                String message = "Issue with biometric device" + "\nError Code:(" + js.getString("errCode") + ")" + "\n Error Msg: " + js.getString("errInfo");
                                showMessageDialogue(message, "Failure");
                            }
                        } else {
                            return;
                        }
                    } else {
                        showMessageDialogue("NULL STRING RETURNED", "Failure");
                    }

                } else if (requestCode == 57) {
                    String pidData = data.getStringExtra("PID_DATA");
                    System.out.println("XML DATA --->" + pidData);
                    if (pidData != null) {
                        JSONObject jsonObject1 = XML.toJSONObject(pidData);
                        JSONObject jsonObject = jsonObject1.getJSONObject("PidData");
                        if (jsonObject.has("Resp")) {
                            JSONObject js = jsonObject.getJSONObject("Resp");
                            if (js.getString("errCode").equals("0")) {
                                showDlog(pidData);
                            } else {
                                String message = "Issue with biometric device" + "\nError Code:(" + js.getString("errCode") + ")" + "\n Error Msg: " + js.getString("errInfo");
                                showMessageDialogue(message, "Failure");
                            }
                        } else {
                            return;
                        }
                    } else {
                        showMessageDialogue("NULL STRING RETURNED", "Failure");
                    }

                } else if (requestCode == 29) {
                    String pidData = data.getStringExtra("PID_DATA");
                    if (pidData != null) {
                        JSONObject jsonObject1 = XML.toJSONObject(pidData);
                        JSONObject jsonObject = jsonObject1.getJSONObject("PidData");
                        if (jsonObject.has("Resp")) {
                            JSONObject js = jsonObject.getJSONObject("Resp");
                            if (js.getString("errCode").equals("0")) {
                                showDlog(pidData);
                            } else {
                                String message = "Issue with biometric device" + "\nError Code:(" + js.getString("errCode") + ")" + "\n Error Msg: " + js.getString("errInfo");
                                showMessageDialogue(message, "Failure");
                            }
                        } else {
                            return;
                        }
                    } else {
                        showMessageDialogue("NULL STRING RETURNED", "Failure");
                    }

                } else if (requestCode == 39) {
                    String pidData = data.getStringExtra("PID_DATA");
                    if (pidData != null) {
                        JSONObject jsonObject1 = XML.toJSONObject(pidData);
                        JSONObject jsonObject = jsonObject1.getJSONObject("PidData");
                        if (jsonObject.has("Resp")) {
                            JSONObject js = jsonObject.getJSONObject("Resp");
                            if (js.getString("errCode").equals("0")) {
                                showDlog(pidData);
                            } else {
                                String message = "Issue with biometric device" + "\nError Code:(" + js.getString("errCode") + ")" + "\n Error Msg: " + js.getString("errInfo");
                                showMessageDialogue(message, "Failure");
                            }
                        } else {
                            return;
                        }
                    } else {
                        showMessageDialogue("NULL STRING RETURNED", "Failure");
                    }

                } else if (requestCode == 1) {
                    // Codes 1 and 10 are handled exactly like the capture codes above, down to the
                    // same messages.
                    String pidData = data.getStringExtra("PID_DATA");
                    if (pidData != null) {
                        JSONObject jsonObject1 = XML.toJSONObject(pidData);
                        JSONObject jsonObject = jsonObject1.getJSONObject("PidData");
                        if (jsonObject.has("Resp")) {
                            JSONObject js = jsonObject.getJSONObject("Resp");
                            if (js.getString("errCode").equals("0")) {
                                showDlog(pidData);
                            } else {
                                String message = "Issue with biometric device" + "\nError Code:(" + js.getString("errCode") + ")" + "\n Error Msg: " + js.getString("errInfo");
                                showMessageDialogue(message, "Failure");
                            }
                        } else {
                            return;
                        }
                    } else {
                        showMessageDialogue("NULL STRING RETURNED", "Failure");
                    }

                } else if (requestCode == 2) {
                    String pidData = data.getStringExtra("PID_DATA");
                    if (pidData != null) {
                        JSONObject jsonObject1 = XML.toJSONObject(pidData);
                        JSONObject jsonObject = jsonObject1.getJSONObject("PidData");
                        if (jsonObject.has("Resp")) {
                            JSONObject js = jsonObject.getJSONObject("Resp");
                            if (js.getString("errCode").equals("0")) {
                                showDlog(pidData);
                            } else {
                                String message = "Issue with biometric device" + "\nError Code:(" + js.getString("errCode") + ")" + "\n Error Msg: " + js.getString("errInfo");
                                showMessageDialogue(message, "Failure");
                            }
                        } else {
                            return;
                        }
                    } else {
                        showMessageDialogue("NULL STRING RETURNED", "Failure");
                    }

                } else if (requestCode == 10) {
                    String pidData = data.getStringExtra("PID_DATA");
                    if (pidData != null) {
                        JSONObject jsonObject1 = XML.toJSONObject(pidData);
                        JSONObject jsonObject = jsonObject1.getJSONObject("PidData");
                        if (jsonObject.has("Resp")) {
                            JSONObject js = jsonObject.getJSONObject("Resp");
                            if (js.getString("errCode").equals("0")) {
                                showDlog(pidData);
                            } else {
                                String message = "Issue with biometric device" + "\nError Code:(" + js.getString("errCode") + ")" + "\n Error Msg: " + js.getString("errInfo");
                                showMessageDialogue(message, "Failure");
                            }
                        } else {
                            return;
                        }
                    } else {
                        showMessageDialogue("NULL STRING RETURNED", "Failure");
                    }

                }

            } else if (resultCode == RESULT_CANCELED) {
                //Failure
                showMessageDialogue("Scan Failed/Aborted!", "CAPTURE RESULT");
                return;
            }
        } catch (Exception e) {
            // Any exception from the routing above, including JSON errors from PID parsing and
            // calls on a null data intent, is shown with its message in the EXCEPTION dialog,
            // which also carries the OTG hint.
            showMessageDialogue("Error:-" + e.getMessage(), "EXCEPTION");
            e.printStackTrace();
        }
    }

    /**
     * Shows nothing itself: it forwards the successful PID XML string straight to
     * commonTwoFRAuthRequest.
     */
    private void showDlog(String pidData) {
        commonTwoFRAuthRequest(pidData);
    }

    private void showConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("Confirmation");
        builder.setMessage("Do You Want To Do Transaction With " + vendorName + " ?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("vendorname", vendorName);
                        returnIntent.putExtra("vendorId", String.valueOf(vendorId));
                        returnIntent.putExtra("xml", xml);
                        returnIntent.putExtra("imageUrl", imageUrl);
                        setResult(RESULT_OK, returnIntent);
                        finish();


                    }
                });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        }).create().show();
    }

    /**
     * Posts the captured PID XML with device type, coordinates, owner data, the saved IP and the
     * vendor keyword to the do2FA endpoint, and is skipped with a toast when CommonMethod.isOnline
     * reports no connection. A SUCCESS twoFAStatus closes the popup and the screen; other server
     * answers leave the popup open for another capture, while network errors and parsing
     * exceptions finish the activity.
     */
    private void commonTwoFRAuthRequest(String pidData) {
        if (CommonMethod.isOnline(this)) {
            CommonMethod.showProgressDialog(this);
            JSONObject ack = new JSONObject();
            try {
                // deviceType is the spinner's selected text, the same value the confirm button
                // stored in strDevice.
                ack.put("deviceType", spnType.getSelectedItem().toString());
                ack.put("latitude", latitude);
                ack.put("longitude", longitude);
                // Example: latitude 12.97 with longitude 0.0 counts as no fix, so both are
                // replaced from the "dlat" and "dlong" preferences, or 0.0 when those are missing,
                // and the puts overwrite the values added just above. The fields are updated too,
                // so later submits reuse these coordinates.
                if (latitude == 0.0 || longitude == 0.0) {
                    latitude = Double.parseDouble(CommonMethod.getPrefsData(this, "dlat", "0.0"));
                    longitude = Double.parseDouble(CommonMethod.getPrefsData(this, "dlong", "0.0"));
                    ack.put("latitude", latitude);
                    ack.put("longitude", longitude);
                } else {
                    ack.put("latitude", latitude);
                    ack.put("longitude", longitude);
                }
                ack.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", null));
                ack.put("ownerType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));
                ack.put("fingerprint", pidData);
                // ipaddress is whatever was saved under "public_ip", or an empty string when
                // nothing was.
                ack.put("ipaddress", CommonMethod.getPrefsData(this, "public_ip", ""));
                // The selection key is first copied as is and then mapped: "finoaeps" becomes
                // "finoekyc", "rbl" becomes "rblekyc" and "iciciaeps" becomes "iciciekyc"; any
                // other key is sent unchanged. These match the keywords the status requests use.
                ack.put("vendorName", vendorBankName);

                if (vendorBankName.equals("finoaeps")) {
                    ack.put("vendorName", "finoekyc");
                }
                if (vendorBankName.equals("rbl")) {
                    ack.put("vendorName", "rblekyc");
                } else if (vendorBankName.equals("iciciaeps")) {
                    ack.put("vendorName", "iciciekyc");
                }
                System.out.println("Request Body ----->" + ack.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }


            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/megatron/do2FA", ack, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The progress dialog is hidden before parsing, so it is already gone when any
                    // result dialog appears.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showLog(response.toString());

                    try {
                        if (!response.equals("") || !response.equals(null)) {
                            Log.d("2fAtuh", response.toString());

                            if (response.has("result")) {
                                JSONObject jsonResult = response.getJSONObject("result");
                                if (jsonResult.has("status")) {
                                    if (jsonResult.getString("status").equals("SUCCESS")) {
                                        if (jsonResult.has("payload")) {
                                            JSONObject responseTwoFA = jsonResult.getJSONObject("payload");
                                            if (responseTwoFA.has("twoFAStatus")) {
                                                // On SUCCESS the device popup is dismissed, a
                                                // success dialog is shown and the activity finishes
                                                // at once.
                                                if (responseTwoFA.getString("twoFAStatus").equals("SUCCESS")) {
                                                    CommonMethod.hideProgressDialog();
                                                    getAlertDialogTwoFR(DailyEkycActivity.this).dismiss();
                                                    showErrorDialogueFor(DailyEkycActivity.this, "Your daily E-Kyc has been completed Successfully !!", "Alert");
                                                    finish();
                                                } else {
                                                    // A failed twoFAStatus shows the server's
                                                    // description when present and a fixed message
                                                    // otherwise; the popup stays open for another
                                                    // attempt.
                                                    if (responseTwoFA.has("description"))
                                                        showErrorDialogueFor(DailyEkycActivity.this, responseTwoFA.getString("description"), "Alert");
                                                    else
                                                        showErrorDialogueFor(DailyEkycActivity.this, "E-Kyc Failed. Please try again later !!", "Alert !!");
                                                    CommonMethod.hideProgressDialog();
                                                }
                                            } else {
                                                CommonMethod.hideProgressDialog();
                                                showErrorDialogueFor(DailyEkycActivity.this, "Something went wrong.Please try after some time.", "Alert !!");
                                            }
                                        } else {
                                            CommonMethod.hideProgressDialog();
                                            showErrorDialogueFor(DailyEkycActivity.this, "Something went wrong.Please try after some time.", "Alert !!");
                                        }
                                    } else {
                                        // A non-SUCCESS result status shows the generic message,
                                        // not the server's responseMessage that the status check
                                        // displays.
                                        showErrorDialogueFor(DailyEkycActivity.this, "Something went wrong.Please try after some time.", "Alert !!");
                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    showErrorDialogueFor(DailyEkycActivity.this, "Something went wrong.Please try after some time.", "Alert !!");
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                showErrorDialogueFor(DailyEkycActivity.this, "Something went wrong.Please try after some time.", "Alert !!");
                            }
                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DailyEkycActivity.this);
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setTitle("Failure");
                            alertDialogBuilder.setMessage("Try again!\nYour request has Decline");

                            alertDialogBuilder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).create().show();
                        }

                    } catch (Exception ex) {
                        // A parsing exception finishes the activity without showing anything.
                        ex.printStackTrace();
                        finish();
                    }


                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonMethod.hideProgressDialog();
                    String message = null;
                    // finish is called before the message is worked out, so every network failure
                    // closes the screen; the toasts below still use this activity as their
                    // context.
                    finish();
                    if (error.networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class)) {
                            message = "Request timeout";
                            CommonMethod.showToast(DailyEkycActivity.this, message);
                        } else if (error.getClass().equals(NoConnectionError.class)) {
                            message = "Failed to connect server";
                            CommonMethod.showToast(DailyEkycActivity.this, message);
                        } else {
                            message = "Unknown error";
                        }
                    } else {
                        String result = new String(error.networkResponse.data);
                        message = CommonMethod.getErrorData("message", result);

                        // Same status-to-message mapping as the status check's error listener: 404
                        // replaces the text, the other listed codes append to it, and anything
                        // else is only logged.
                        switch (error.networkResponse.statusCode) {
                            case 404:
                                message = "Resource not found";
                                CommonMethod.showToast(DailyEkycActivity.this, message);
                                break;
                            case 401:
                                message = message + " Unauthorized access";
                                CommonMethod.showToast(DailyEkycActivity.this, message);
                                break;
                            case 400:
                                message = message + " Check your inputs";
                                CommonMethod.showToast(DailyEkycActivity.this, message);
                                break;
                            case 500:
                                message = message + " Something is getting wrong";
                                CommonMethod.showToast(DailyEkycActivity.this, message);
                                break;
                            case 502:
                                message = message + " Failed to connect server";
                                CommonMethod.showToast(DailyEkycActivity.this, message);
                                break;
                            case 426:
                                PackageManager manager = getPackageManager();
                                try {
                                    manager.getPackageInfo(
                                            getPackageName(), 0);
                                } catch (PackageManager.NameNotFoundException e) {

                                    e.printStackTrace();
                                }
                                message = "Unknown error";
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
                // As with the status request, the headers sent are the ones CommonMethod.gethead()
                // returns.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");
                    params.put("auth-token", CommonMethod.getPrefsData(DailyEkycActivity.this, "token", null));
                    params.put("ownerId", CommonMethod.getPrefsData(DailyEkycActivity.this, "identificationId", "0"));
                    params.put("ownerType", CommonMethod.getPrefsData(DailyEkycActivity.this, "ownerType", "RETAILER"));
                    return CommonMethod.gethead();
                }

                @Override
                public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    statuscode = response.statusCode;
                    return super.parseNetworkResponse(response);
                }

            };


            // Zero retries with a 200000 ms timeout give the submit a single attempt, so the same
            // capture is not posted twice.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                    0, 1.0f));
            Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
        } else {
            CommonMethod.showToast(this, "No Internet Connection!");
        }
    }

    /**
     * Builds the options XML for the code-2 capture with the DOM API and serializes it to one
     * line. Its Opts carries fCount, fType, iCount, iType, pCount, pType, format, pidVer, timeout,
     * otp, env, wadh and posh, and its CustOpts holds one Param. A failure shows the exception
     * dialog and returns an empty string.
     */
    private String createPidOptXML() {

        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document doc = documentBuilder.newDocument();
            doc.setXmlStandalone(true);
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element Opts = doc.createElement("Opts");
            rootElement.appendChild(Opts);

            Attr fCountAttr = doc.createAttribute("fCount");
            fCountAttr.setValue("1");
            Opts.setAttributeNode(fCountAttr);

            Attr fTypeAttr = doc.createAttribute("fType");
            fTypeAttr.setValue("2");
            Opts.setAttributeNode(fTypeAttr);

            Attr iCountAttr = doc.createAttribute("iCount");
            iCountAttr.setValue("0");
            Opts.setAttributeNode(iCountAttr);

            Attr iTypeAttr = doc.createAttribute("iType");
            iTypeAttr.setValue("");
            Opts.setAttributeNode(iTypeAttr);

            Attr pCountAttr = doc.createAttribute("pCount");
            pCountAttr.setValue("0");
            Opts.setAttributeNode(pCountAttr);

            Attr pTypeAttr = doc.createAttribute("pType");
            pTypeAttr.setValue("");
            Opts.setAttributeNode(pTypeAttr);

            Attr format = doc.createAttribute("format");
            format.setValue("0");
            Opts.setAttributeNode(format);

            Attr pidVer = doc.createAttribute("pidVer");
            pidVer.setValue("2.0");
            Opts.setAttributeNode(pidVer);

            Attr timeout = doc.createAttribute("timeout");
            timeout.setValue("20000");
            Opts.setAttributeNode(timeout);

            Attr otp = doc.createAttribute("otp");
            otp.setValue("");
            Opts.setAttributeNode(otp);

            Attr env = doc.createAttribute("env");
            env.setValue("P");
            Opts.setAttributeNode(env);

            Attr wadh = doc.createAttribute("wadh");
            wadh.setValue("");
            Opts.setAttributeNode(wadh);

            Attr posh = doc.createAttribute("posh");
            posh.setValue("UNKNOWN");
            Opts.setAttributeNode(posh);

            Element Demo = doc.createElement("Demo");
            Demo.setTextContent("");
            rootElement.appendChild(Demo);

            Element CustOpts = doc.createElement("CustOpts");
            rootElement.appendChild(CustOpts);

            // CustOpts gets a single Param whose name is ValidationKey and whose value is empty.
            Element Param = doc.createElement("Param");
            CustOpts.appendChild(Param);

            Attr Name = doc.createAttribute("name");
            Name.setValue("ValidationKey");
            Param.setAttributeNode(Name);

            Attr Value = doc.createAttribute("value");
            Value.setValue("");
            Param.setAttributeNode(Value);

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer;
            transformer = tf.newTransformer();
            // Only this builder sets the STANDALONE output property; the other DOM builders call
            // setXmlStandalone alone.
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(writer));
            String output = writer.getBuffer().toString();

            // Newlines are stripped so the options travel as a single line. The &lt;/&gt; and Demo
            // replacements change the output only when Demo carries escaped markup. The empty text
            // set above serializes as <Demo/>, so here only the newline removal applies.
            return (output.replaceAll("\n|\r", "")).replaceAll("&lt;", "<").replaceAll("&gt;", ">").replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");

        } catch (Exception e) {
            showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
        }
        return "";
    }

    private String createPidOptStartTekL1XML() {
        try {

            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document doc = documentBuilder.newDocument();
            doc.setXmlStandalone(true);
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Attr verAttr = doc.createAttribute("ver");
            verAttr.setValue("1.0");
            rootElement.setAttributeNode(verAttr);

            Element Opts = doc.createElement("Opts");
            rootElement.appendChild(Opts);

            Attr fCountAttr = doc.createAttribute("fCount");
            fCountAttr.setValue("1");
            Opts.setAttributeNode(fCountAttr);

            Attr fTypeAttr = doc.createAttribute("fType");
            fTypeAttr.setValue("2");
            Opts.setAttributeNode(fTypeAttr);

            Attr iCountAttr = doc.createAttribute("iCount");
            iCountAttr.setValue("0");
            Opts.setAttributeNode(iCountAttr);

            Attr iTypeAttr = doc.createAttribute("iType");
            iTypeAttr.setValue("");
            Opts.setAttributeNode(iTypeAttr);

            Attr pCountAttr = doc.createAttribute("pCount");
            pCountAttr.setValue("0");
            Opts.setAttributeNode(pCountAttr);

            Attr pTypeAttr = doc.createAttribute("pType");
            pTypeAttr.setValue("");
            Opts.setAttributeNode(pTypeAttr);

            Attr format = doc.createAttribute("format");
            format.setValue("0");
            Opts.setAttributeNode(format);

            Attr pidVer = doc.createAttribute("pidVer");
            pidVer.setValue("2.0");
            Opts.setAttributeNode(pidVer);

            Attr timeout = doc.createAttribute("timeout");
            timeout.setValue("20000");
            Opts.setAttributeNode(timeout);

            Attr otp = doc.createAttribute("otp");
            otp.setValue("");
            Opts.setAttributeNode(otp);

            Attr env = doc.createAttribute("env");
            env.setValue("P");
            Opts.setAttributeNode(env);

            Attr wadh = doc.createAttribute("wadh");
            wadh.setValue("");
            Opts.setAttributeNode(wadh);

            Attr posh = doc.createAttribute("posh");
            posh.setValue("UNKNOWN");
            Opts.setAttributeNode(posh);

            Element Demo = doc.createElement("Demo");
            Demo.setTextContent("");
            rootElement.appendChild(Demo);

            Element CustOpts = doc.createElement("CustOpts");
            rootElement.appendChild(CustOpts);

            Element Param = doc.createElement("Param");
            CustOpts.appendChild(Param);

            Attr Name = doc.createAttribute("name");
            Name.setValue("ValidationKey");
            Param.setAttributeNode(Name);

            Attr Value = doc.createAttribute("value");
            Value.setValue("");
            Param.setAttributeNode(Value);

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer;
            transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(writer));
            String output = writer.getBuffer().toString();

            return (output.replaceAll("\n|\r", "")).replaceAll("&lt;", "<").replaceAll("&gt;", ">").replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");

        } catch (Exception e) {
            showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
        }
        return "";
    }

    /**
     * Options for the code-29 capture: Opts has only fCount, fType, format, pidVer, timeout, env
     * and posh, CustOpts is left empty, and no STANDALONE output property is set. A failure shows
     * the exception dialog and returns an empty string.
     */
    private String createSecuzenPidOptXML() {
        String pidOptXML = null;
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document doc = documentBuilder.newDocument();
            doc.setXmlStandalone(true);
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element Opts = doc.createElement("Opts");
            rootElement.appendChild(Opts);

            Attr fCountAttr = doc.createAttribute("fCount");
            fCountAttr.setValue("1");
            Opts.setAttributeNode(fCountAttr);

            Attr fTypeAttr = doc.createAttribute("fType");
            fTypeAttr.setValue("2");
            Opts.setAttributeNode(fTypeAttr);

            Attr format = doc.createAttribute("format");
            format.setValue("0");
            Opts.setAttributeNode(format);

            Attr pidVer = doc.createAttribute("pidVer");
            pidVer.setValue("2.0");
            Opts.setAttributeNode(pidVer);

            Attr timeout = doc.createAttribute("timeout");
            timeout.setValue("20000");
            Opts.setAttributeNode(timeout);

            Attr env = doc.createAttribute("env");
            env.setValue("P");
            Opts.setAttributeNode(env);

            Attr posh = doc.createAttribute("posh");
            posh.setValue("UNKNOWN");
            Opts.setAttributeNode(posh);

            Element Demo = doc.createElement("Demo");
            Demo.setTextContent("");
            rootElement.appendChild(Demo);

            Element CustOpts = doc.createElement("CustOpts");
            rootElement.appendChild(CustOpts);

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer;
            transformer = tf.newTransformer();
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(writer));
            String output = writer.getBuffer().toString();
            // Same one-line clean-up as createPidOptXML: newlines are removed, and the escape and
            // Demo replacements leave this output unchanged because Demo carries no text.
            pidOptXML = (output.replaceAll("\n|\r", "")).replaceAll("&lt;", "<").replaceAll("&gt;", ">").replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");
            return pidOptXML;
        } catch (Exception e) {
            showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
        }
        return "";
    }

    /**
     * Builds the same document as createSecuzenPidOptXML, attribute for attribute, for the code-39
     * capture; the two are separate copies, so editing one leaves the other unchanged.
     */
    private String createTatVikPidOptXML() {
        String pidOptXML = null;
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document doc = documentBuilder.newDocument();
            doc.setXmlStandalone(true);
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element Opts = doc.createElement("Opts");
            rootElement.appendChild(Opts);

            Attr fCountAttr = doc.createAttribute("fCount");
            fCountAttr.setValue("1");
            Opts.setAttributeNode(fCountAttr);

            Attr fTypeAttr = doc.createAttribute("fType");
            fTypeAttr.setValue("2");
            Opts.setAttributeNode(fTypeAttr);

            Attr format = doc.createAttribute("format");
            format.setValue("0");
            Opts.setAttributeNode(format);

            Attr pidVer = doc.createAttribute("pidVer");
            pidVer.setValue("2.0");
            Opts.setAttributeNode(pidVer);

            Attr timeout = doc.createAttribute("timeout");
            timeout.setValue("20000");
            Opts.setAttributeNode(timeout);

            Attr env = doc.createAttribute("env");
            env.setValue("P");
            Opts.setAttributeNode(env);

            Attr posh = doc.createAttribute("posh");
            posh.setValue("UNKNOWN");
            Opts.setAttributeNode(posh);

            Element Demo = doc.createElement("Demo");
            Demo.setTextContent("");
            rootElement.appendChild(Demo);

            Element CustOpts = doc.createElement("CustOpts");
            rootElement.appendChild(CustOpts);

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer;
            transformer = tf.newTransformer();
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(writer));
            String output = writer.getBuffer().toString();
            pidOptXML = (output.replaceAll("\n|\r", "")).replaceAll("&lt;", "<").replaceAll("&gt;", ">").replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");
            return pidOptXML;
        } catch (Exception e) {
            showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
        }
        return "";
    }

    /**
     * Options for the code-53 capture. Besides the shared fingerprint attributes it adds wadh and
     * otp, both empty. Exceptions are swallowed with no log or dialog, leaving the empty string
     * res started with.
     */
    private String getNextGenBio() {
        String res = "";
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document doc = documentBuilder.newDocument();
            doc.setXmlStandalone(true);
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element Opts = doc.createElement("Opts");
            rootElement.appendChild(Opts);

            Attr fCountAttr = doc.createAttribute("fCount");
            fCountAttr.setValue("1");
            Opts.setAttributeNode(fCountAttr);

            Attr fTypeAttr = doc.createAttribute("fType");
            fTypeAttr.setValue("2");
            Opts.setAttributeNode(fTypeAttr);

            Attr format = doc.createAttribute("format");
            format.setValue("0");
            Opts.setAttributeNode(format);

            Attr pidVer = doc.createAttribute("pidVer");
            pidVer.setValue("2.0");
            Opts.setAttributeNode(pidVer);

            Attr timeout = doc.createAttribute("timeout");
            timeout.setValue("20000");
            Opts.setAttributeNode(timeout);

            Attr env = doc.createAttribute("env");
            env.setValue("P");
            Opts.setAttributeNode(env);

            Attr wadh = doc.createAttribute("wadh");
            wadh.setValue("");
            Opts.setAttributeNode(wadh);

            Attr posh = doc.createAttribute("posh");
            // posh is an empty string here, where the other fingerprint builders set UNKNOWN.
            posh.setValue("");
            Opts.setAttributeNode(posh);

            Attr otp = doc.createAttribute("otp");
            otp.setValue("");
            Opts.setAttributeNode(otp);

            Element Demo = doc.createElement("Demo");
            Demo.setTextContent("");
            rootElement.appendChild(Demo);

            Element CustOpts = doc.createElement("CustOpts");
            rootElement.appendChild(CustOpts);

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer;
            transformer = tf.newTransformer();
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(writer));
            String output = writer.getBuffer().toString();
            res = (output.replaceAll("\n|\r", "")).replaceAll("&lt;", "<").replaceAll("&gt;", ">").replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * Options for the code-57 iris capture: Opts has iCount 1, iType 0, pCount 0 and pType 0 and
     * no fCount or fType. Failures are only logged and the empty initial res is returned, which
     * captureData still launches with.
     */
    private String getManrtaIris1() {
        String res = "";
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document doc = documentBuilder.newDocument();
            doc.setXmlStandalone(true);
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element Opts = doc.createElement("Opts");
            rootElement.appendChild(Opts);

            Attr iCountAttr = doc.createAttribute("iCount");
            iCountAttr.setValue("1");
            Opts.setAttributeNode(iCountAttr);

            Attr iTypeAttr = doc.createAttribute("iType");
            iTypeAttr.setValue("0");
            Opts.setAttributeNode(iTypeAttr);

            Attr pCountAttr = doc.createAttribute("pCount");
            pCountAttr.setValue("0");
            Opts.setAttributeNode(pCountAttr);

            Attr pTypeAttr = doc.createAttribute("pType");
            pTypeAttr.setValue("0");
            Opts.setAttributeNode(pTypeAttr);

            Attr format = doc.createAttribute("format");
            format.setValue("0");
            Opts.setAttributeNode(format);

            Attr pidVer = doc.createAttribute("pidVer");
            pidVer.setValue("2.0");
            Opts.setAttributeNode(pidVer);

            Attr timeout = doc.createAttribute("timeout");
            timeout.setValue("20000");
            Opts.setAttributeNode(timeout);

            Attr posh = doc.createAttribute("posh");
            posh.setValue("UNKNOWN");
            Opts.setAttributeNode(posh);

            Attr env = doc.createAttribute("env");
            env.setValue("P");
            Opts.setAttributeNode(env);

            Attr wadh = doc.createAttribute("wadh");
            wadh.setValue("");
            Opts.setAttributeNode(wadh);

            // The iris options also carry a ver attribute of 2.0 on Opts itself, separate from
            // pidVer.
            Attr pidVer20 = doc.createAttribute("ver");
            pidVer20.setValue("2.0");
            Opts.setAttributeNode(pidVer20);

            Element Demo = doc.createElement("Demo");
            Demo.setTextContent("");
            rootElement.appendChild(Demo);

            Element CustOpts = doc.createElement("CustOpts");
            rootElement.appendChild(CustOpts);

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer;
            transformer = tf.newTransformer();
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(writer));
            String output = writer.getBuffer().toString();
            res = (output.replaceAll("\n|\r", "")).replaceAll("&lt;", "<").replaceAll("&gt;", ">").replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
        return res;
    }

    /**
     * Options for the code-19 capture: the fingerprint attributes of createSecuzenPidOptXML plus
     * an empty wadh. A failure shows the exception dialog and returns an empty string.
     */
    private String getMorphoPIDOptions() {
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document doc = documentBuilder.newDocument();
            doc.setXmlStandalone(true);
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element Opts = doc.createElement("Opts");
            rootElement.appendChild(Opts);

            Attr fCountAttr = doc.createAttribute("fCount");
            fCountAttr.setValue("1");
            Opts.setAttributeNode(fCountAttr);

            Attr fTypeAttr = doc.createAttribute("fType");
            fTypeAttr.setValue("2");
            Opts.setAttributeNode(fTypeAttr);

            Attr format = doc.createAttribute("format");
            format.setValue("0");
            Opts.setAttributeNode(format);

            Attr pidVer = doc.createAttribute("pidVer");
            pidVer.setValue("2.0");
            Opts.setAttributeNode(pidVer);

            Attr timeout = doc.createAttribute("timeout");
            timeout.setValue("20000");
            Opts.setAttributeNode(timeout);

            Attr env = doc.createAttribute("env");
            env.setValue("P");
            Opts.setAttributeNode(env);

            Attr wadh = doc.createAttribute("wadh");
            wadh.setValue("");
            Opts.setAttributeNode(wadh);

            Attr posh = doc.createAttribute("posh");
            posh.setValue("UNKNOWN");
            Opts.setAttributeNode(posh);

            Element Demo = doc.createElement("Demo");
            Demo.setTextContent("");
            rootElement.appendChild(Demo);

            Element CustOpts = doc.createElement("CustOpts");
            rootElement.appendChild(CustOpts);

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer;
            transformer = tf.newTransformer();
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(writer));
            String output = writer.getBuffer().toString();
            return (output.replaceAll("\n|\r", "")).replaceAll("&lt;", "<").replaceAll("&gt;", ">").replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");
        } catch (Exception e) {
            showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
        }
        return "";
    }

    /**
     * Options for the code-9 capture, built from the Opts and PidOptions model objects and written
     * by the Simple XML Persister instead of the DOM API, so element and attribute names come from
     * those classes' annotations. Unlike the DOM builders it returns null on failure, which stops
     * the launch in captureData.
     */
    private String getPIDOptions() {
        try {
            Opts opts = new Opts();
            opts.fCount = String.valueOf(1);
            opts.fType = String.valueOf(2);
            opts.iCount = "0";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";
            opts.format = String.valueOf(0);
            opts.pidVer = "2.0";
            opts.timeout = "20000";
            opts.posh = "UNKNOWN";
            opts.env = "P";
            PidOptions pidOptions = new PidOptions();
            // ver 1.0 is set on the PidOptions object while pidVer 2.0 goes on Opts.
            pidOptions.ver = "1.0";
            pidOptions.Opts = opts;
            Serializer serial = new Persister();
            StringWriter writer = new StringWriter();
            serial.write(pidOptions, writer);

            // The Persister's output is returned as written, without the newline removal the DOM
            // builders apply.
            return writer.toString();

        } catch (Exception ex) {
            Log.e("Error", ex.toString());
        }

        return null;
    }

    /**
     * Non-cancelable dialog used for device, capture and builder messages. The fixed OTG hint is
     * appended after a blank line to every message, including ones unrelated to a scanner fault
     * such as the RD service info XML.
     */
    private void showMessageDialogue(String message, String title) {
        new AlertDialog.Builder(this).setCancelable(false).setTitle(title).setMessage(message + "\n\n" + "If error is 'DEVICE IS NOT CONNECTED' then please make sure your OTG usb mode is ON.\nGo to mobile setting and check your OTG usb connection. This error comes in only selected mobile phones." + "").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        }).create().show();
    }

    /**
     * Plain non-cancelable dialog without the OTG hint, reached from the do2FA response handler
     * through showErrorDialogueFor.
     */
    private void showErrorDialogue(String message, String Title) {
        new AlertDialog.Builder(this).setCancelable(false).setTitle(Title).setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create().show();
    }

    /**
     * These static accessors read or write the fields of the given instance directly, so what they
     * return changes as that screen's flow runs.
     */
    public static String getImageUrl(DailyEkycActivity dailyEkycActivity) {
        return dailyEkycActivity.imageUrl;
    }

    public static String getVendorName(DailyEkycActivity dailyEkycActivity) {
        return dailyEkycActivity.vendorName;
    }

    public static String getXml(DailyEkycActivity dailyEkycActivity) {
        return dailyEkycActivity.xml;
    }

    /**
     * Returns null until show2FAuthPopup has bound the spinner.
     */
    public static Spinner getSpnType(DailyEkycActivity dailyEkycActivity) {
        return dailyEkycActivity.spnType;
    }

    public static String getStrDevice(DailyEkycActivity dailyEkycActivity) {
        return dailyEkycActivity.strDevice;
    }

    /**
     * Returns the value it stored; the next popup preselects this device, and the registration
     * screen receives it as deviceType.
     */
    public static String setStrDevice(DailyEkycActivity dailyEkycActivity, String strDevice) {
        dailyEkycActivity.strDevice = strDevice;
        return strDevice;
    }

    /**
     * Returns the most recent popup, or null before the first one; the success path of the do2FA
     * response dismisses it through here.
     */
    public static AlertDialog getAlertDialogTwoFR(DailyEkycActivity dailyEkycActivity) {
        return dailyEkycActivity.alertDialogTwoFR;
    }

    /**
     * Writes statuscode directly; the next parsed response overwrites it again.
     */
    public static int setStatusCode(DailyEkycActivity dailyEkycActivity, int statuscode) {
        dailyEkycActivity.statuscode = statuscode;
        return statuscode;
    }

    /**
     * Lets the do2FA response listener show its result dialogs through the private
     * showErrorDialogue.
     */
    public static void showErrorDialogueFor(DailyEkycActivity ctx, String message, String title) {
        ctx.showErrorDialogue(message, title);
    }

    /**
     * Returns the map held by the instance itself, so changes made through it are seen by onClick
     * and by the adapter once reinitView or the "iciciekyc" response hands it over.
     */
    public static HashMap getDailyEkycStatus(DailyEkycActivity dailyEkycActivity) {
        return dailyEkycActivity.dailyEkycStatus;
    }

    /**
     * Runs captureData directly, without the popup's position-0 check, so the name must be one of
     * the exact device names captureData matches. The result still routes through
     * onActivityResult, and its submit reads spnType, so the popup must have been shown before.
     */
    public static void startCapture(DailyEkycActivity dailyEkycActivity, String strDevice) {
        dailyEkycActivity.captureData(strDevice);
    }

    /**
     * Rebuilds the list on dailyEkycStatus, as the "iciciekyc" response does, and also hides the
     * progress dialog.
     */
    public static void reinitView(DailyEkycActivity dailyEkycActivity) {
        dailyEkycActivity.initView(dailyEkycActivity.dailyEkycStatus);
    }

    /**
     * Same single-method callback shape as the selectVendor type this class implements, but a
     * separate nested type; an object written against this one does not satisfy the other.
     */
    public interface selectVendor {
        void onSelectVendor(String vendorSwnme, String vendorName, int vendorId, String xml);
    }
}
