/*
 * Runs the Aadhaar Pay scan-and-authenticate screen. It shows the transaction details from the
 * launching intent and makes sure the RD service app for the chosen scanner is installed. It
 * builds that scanner's PID options XML, starts the scanner app's capture activity, then posts the
 * captured PID data to the transaction endpoint and opens the receipt screen. onCreate starts a
 * location fix and a public-IP lookup, which write shared preferences that getAepsScannerData
 * reads later. The capture result returns through onActivityResult under a request code for each
 * device. A good capture passes through showDlog and, when getAllOptions has loaded vendors,
 * through vendor selection (request 50) before the post.
 */
package www.paymonk.com.whitelabelaeps.AadharPayModule;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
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

import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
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

import retrofit2.Call;

import www.paymonk.com.whitelabelaeps.AadharPayModule.Model.VendorModel;
import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.MantraActivity;
import www.paymonk.com.whitelabelaeps.activity.MorphoActivity;
import www.paymonk.com.whitelabelaeps.activity.SecuzenActivity;
import www.paymonk.com.whitelabelaeps.activity.StartekActivity;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.eKycModule.model.FingerprintModel;
import www.paymonk.com.whitelabelaeps.model.uid.Opts;
import www.paymonk.com.whitelabelaeps.model.uid.PidOptions;

/**
 * Authenticate Aadhar Pay Txn
 */
public class AuthenticateAadharPayActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Transaction details that validate copies from the launching intent. strDevice picks the RD
     * service package, the options builder and the request code the capture button uses. It must
     * equal one of the exact, case-sensitive device strings tested there, such as "MANTRA L1", or
     * pressing capture does nothing.
     */
    private String strConsumerMobile, strCatagory, strAadhaar, strBank,
            strAmount, strDevice, iinCode;
    /**
     * productId is used both in the vendor-options URL of getAllOptions and in the transaction
     * body. Both ints are read with getInt, so a missing prodId or bankID extra yields 0.
     */
    private int productId, bankId;

    private Toolbar mToolbar;
    /**
     * Holds the most recent location callback so onDestroy can remove its updates if no fix
     * arrived. Each call to getLocation replaces it.
     */
    private LocationCallback locationCallback;
    /**
     * Request code for the system dialog that asks to turn location on. onActivityResult calls
     * getLocation on RESULT_OK and asks again on any other result.
     */
    private static final int REQUEST_GPS_CODE = 0;
    /**
     * Request code for the fine-location permission prompt. It has the same value, 10, as the
     * "MANTRA L1" capture request, but the two arrive in different callbacks
     * (onRequestPermissionsResult and onActivityResult), so they never meet.
     */
    private static final int LOC_PERMISSION_CODE = 10;
    public Double latitude;
    /**
     * The chained assignment sets latitude and then longitude to 0.0, so both start at zero. The
     * location callback overwrites them, but the transaction reads the dlat and dlong preference
     * copies, not these fields.
     */
    public Double longitude = latitude = 0.0;
    /**
     * Guard for the missing-RD-service install prompt. It is set just before the prompt is shown,
     * so a USB attach or a second check does not stack another dialog. onResume clears it after a
     * pause, SearchPackageName clears it when it runs to its end, and the capture button clears it
     * before building options.
     */
    private boolean storeOpened = false;
    /**
     * True between onPause and the next onResume. onResume uses it to tell a return from another
     * screen, such as the store, from the first resume after onCreate.
     */
    private boolean paused = false;
    /**
     * Written by the completion listener in requestForEnableGPS. It is true once the
     * enable-location dialog was launched, and false when it could not be launched or when
     * location settings cannot be changed.
     */
    private boolean lflag = false;

    private ApiInterface apiInterface;
    /**
     * Category and sub-category ids from the intent. Both stay empty strings when the extras are
     * absent. They become path segments of the vendor-options URL and are forwarded to the vendor
     * selection screen.
     */
    private String icCategory_id = "";
    private String icSubCategory_id = "";
    /**
     * Visible vendors loaded asynchronously by getAllOptions. Until that callback adds entries the
     * list is empty, and showDlog then posts the transaction directly without vendor selection.
     */
    public List<VendorModel> vendorList;
    /**
     * These three fields are filled from the vendor selection result (request 50). vendorId and
     * vendorName go into the transaction body, and imageUrl is passed to the receipt screen,
     * staying empty when no vendor was chosen.
     */
    public String vendorName = "";
    public String imageUrl = "";
    public String vendorId = "";

    private TextView tvMobile, tv_catagory,
            tv_aadhaar, tv_bank, tv_amount, tv_device_type;
    /**
     * Bound in onCreate after validate. Its click listener holds all the per-device capture logic.
     */
    private Button btnCapture = null;
    /**
     * System USB service. onCreate uses it once to walk the devices that are already attached.
     */
    private UsbManager manager;
    /**
     * Receiver for the per-minute time tick, built around the activity's root view. It is
     * registered in onCreate and unregistered in onDestroy.
     */
    private ApiCallReciever callReciever;
    /**
     * Last HTTP status recorded by parseNetworkResponse of either Volley request in this class.
     * Both requests write the same field, so it always holds the status of whichever response was
     * parsed most recently.
     */
    private int statuscode;

    /**
     * Listens for USB attach and detach broadcasts, registered in onCreate. A matching detach only
     * shows a toast. A matching attach re-runs SearchPackageName, so a missing RD service is
     * reported as soon as the scanner is plugged in. Exceptions from either branch are caught and
     * printed so they stay inside onReceive.
     */
    public BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                // Attach and detach are tested by two separate ifs; a broadcast carries one
                // action, so at most one branch runs.
                if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    UsbDevice deviceDetached = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    int pid = deviceDetached.getProductId();
                    int vid = deviceDetached.getVendorId();

                    // Both ids must match: any of the three product ids together with vendor id
                    // 3018. For example, pid 33312 with vid 3018 matches, while the same pid with
                    // vid 2873 does not. The attach branch below uses the same test.
                    if (((pid == 33318) || (pid == 33312) || (pid == 33317)) && vid == 3018) {
                        Toast toast = Toast.makeText(AuthenticateAadharPayActivity.this, "Startek FM220 Device Disconnected!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();
                    }
                }
                if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                    // The lock is the receiver object itself, since this inside the anonymous
                    // class refers to the receiver, not the activity.
                    synchronized (this) {
                        UsbDevice dev = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        // A device extra that is absent is skipped here, and nothing happens for
                        // that broadcast.
                        if (dev != null) {
                            int pid = dev.getProductId();
                            int vid = dev.getVendorId();
                            if (((pid == 33318) || (pid == 33312) || (pid == 33317)) && vid == 3018) {
                                // The attach test does not compare the scanner with strDevice.
                                // SearchPackageName checks the package for whatever device the
                                // user picked, and prompts only if that package is missing and the
                                // guard is clear.
                                checkRdServicePackage(AuthenticateAadharPayActivity.this);
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    };

    /**
     * Checks that the RD service app for strDevice is installed by asking PackageManager for
     * activities in its package. If none resolve and no prompt is pending, it shows a
     * non-cancelable dialog whose Continue button opens the store page for that package. An
     * unknown or unlisted device string returns at once and leaves storeOpened as it was. Running
     * to the end, because the package resolved or a prompt was already pending, clears
     * storeOpened.
     */
    private void SearchPackageName() {
        AlertDialog.Builder alertDialog;

        // Device strings are compared with equals, so case and spacing must match exactly;
        // "Mantra" would fall through to the final else and do nothing.
        if (strDevice.equals("STARTEK")) {
            PackageManager packageManager = getPackageManager();
            Intent packIntent = new Intent();
            packIntent.setPackage("com.acpl.registersdk");
            // An Intent carrying only a package matches every activity in that package, so an
            // empty list means no activity of the RD service is visible to this app.
            List<ResolveInfo> list = packageManager.queryIntentActivities(packIntent, 0);
            // The prompt appears only while storeOpened is false. Setting it before the dialog
            // stops another attach broadcast or check from opening a second copy.
            if (list.size() <= 0 && !storeOpened) {
                storeOpened = true;
                alertDialog = new AlertDialog.Builder(this);
                alertDialog.setCancelable(false);
                alertDialog.setTitle("Alert!");
                alertDialog.setMessage("ACPL FM220 RD Service is not found. \nPlease download ACPL FM220 RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The view intent is pinned to the store app package and points at the
                        // details page for the same package queried above; CommonMethod.openStore
                        // receives it to launch.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage("com.android.vending");
                        intent.setData(Uri.parse("market://details?id=com.acpl.registersdk"));
                        CommonMethod.openStore(AuthenticateAadharPayActivity.this, intent);
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                // Returning here skips the reset at the end, so storeOpened stays true until
                // onResume after a pause or the capture button clears it.
                return;
            }

        } else if (strDevice.equals("VRIDDHI L1")) {
            // The "VRIDDHI L1" branch checks its own _l1 package. It shows the same dialog text as
            // "STARTEK", but its store link targets the _l1 package.
            PackageManager packageManager = getPackageManager();
            Intent packIntent = new Intent();
            packIntent.setPackage("com.acpl.registersdk_l1");
            List<ResolveInfo> list = packageManager.queryIntentActivities(packIntent, 0);
            if (list.size() <= 0 && !storeOpened) {
                storeOpened = true;
                alertDialog = new AlertDialog.Builder(this);
                alertDialog.setCancelable(false);
                alertDialog.setTitle("Alert!");
                alertDialog.setMessage("ACPL FM220 RD Service is not found. \nPlease download ACPL FM220 RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage("com.android.vending");
                        intent.setData(Uri.parse("market://details?id=com.acpl.registersdk_l1"));
                        CommonMethod.openStore(AuthenticateAadharPayActivity.this, intent);
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                return;
            }

        } else if (strDevice.equals("MANTRA")) {
            // "MANTRA" check. A later capture for this device uses the Simple XML options from
            // getPIDOptions and request code 9.
            PackageManager packageManager = getPackageManager();
            Intent packIntent = new Intent();
            packIntent.setPackage("com.mantra.rdservice");
            List<ResolveInfo> list = packageManager.queryIntentActivities(packIntent, 0);
            if (list.size() <= 0 && !storeOpened) {
                storeOpened = true;
                alertDialog = new AlertDialog.Builder(this);
                alertDialog.setCancelable(false);
                alertDialog.setTitle("Alert!");
                alertDialog.setMessage("Mantra RD Service is not found. \nPlease download Mantra RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage("com.android.vending");
                        intent.setData(Uri.parse("market://details?id=com.mantra.rdservice"));
                        CommonMethod.openStore(AuthenticateAadharPayActivity.this, intent);
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                return;
            }


        } else if (strDevice.equals("MANTRA L1")) {
            // "MANTRA L1" check against its own package. Its capture also uses getPIDOptions, but
            // with request code 10.
            PackageManager packageManager = getPackageManager();
            Intent packIntent = new Intent();
            packIntent.setPackage("com.mantra.mfs110.rdservice");
            List<ResolveInfo> list = packageManager.queryIntentActivities(packIntent, 0);
            if (list.size() <= 0 && !storeOpened) {
                storeOpened = true;
                alertDialog = new AlertDialog.Builder(this);
                alertDialog.setCancelable(false);
                alertDialog.setTitle("Alert!");
                alertDialog.setMessage("Mantra RD L1 Service is not found. \nPlease download Mantra RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage("com.android.vending");
                        intent.setData(Uri.parse("market://details?id=com.mantra.mfs110.rdservice"));
                        CommonMethod.openStore(AuthenticateAadharPayActivity.this, intent);
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                return;
            }


        } else if (strDevice.equals("MORPHO")) {
            // "MORPHO" check. Its capture uses getMorphoPIDOptions and request code 19.
            PackageManager packageManager = getPackageManager();
            Intent packIntent = new Intent();
            packIntent.setPackage("com.scl.rdservice");
            List<ResolveInfo> list = packageManager.queryIntentActivities(packIntent, 0);
            if (list.size() <= 0 && !storeOpened) {
                storeOpened = true;
                alertDialog = new AlertDialog.Builder(this);
                alertDialog.setCancelable(false);
                alertDialog.setTitle("Alert!");
                alertDialog.setMessage("MORPHO RD Service is not found. \nPlease download MORPHO RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage("com.android.vending");
                        intent.setData(Uri.parse("market://details?id=com.scl.rdservice"));
                        CommonMethod.openStore(AuthenticateAadharPayActivity.this, intent);
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                return;
            }
        } else if (strDevice.equals("SECUGEN")) {
            // "SECUGEN" check. Its capture uses createSecuzenPidOptXML and request code 29.
            PackageManager packageManager = getPackageManager();
            Intent packIntent = new Intent();
            packIntent.setPackage("com.secugen.rdservice");
            List<ResolveInfo> list = packageManager.queryIntentActivities(packIntent, 0);
            if (list.size() <= 0 && !storeOpened) {
                storeOpened = true;
                alertDialog = new AlertDialog.Builder(this);
                alertDialog.setCancelable(false);
                alertDialog.setTitle("Alert!");
                alertDialog.setMessage("SECUGEN RD Service is not found. \nPlease download SecuGen RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage("com.android.vending");
                        intent.setData(Uri.parse("market://details?id=com.secugen.rdservice"));
                        CommonMethod.openStore(AuthenticateAadharPayActivity.this, intent);
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                return;
            }
        } else if (strDevice.equals("TATVIK")) {
            // "TATVIK" check. Its capture uses createTatVikPidOptXML and request code 39.
            PackageManager packageManager = getPackageManager();
            Intent packIntent = new Intent();
            packIntent.setPackage("com.tatvik.bio.tmf20");
            List<ResolveInfo> list = packageManager.queryIntentActivities(packIntent, 0);
            if (list.size() <= 0 && !storeOpened) {
                storeOpened = true;
                alertDialog = new AlertDialog.Builder(this);
                alertDialog.setCancelable(false);
                alertDialog.setTitle("Alert!");
                alertDialog.setMessage("TATVIK RD Service is not found. \nPlease download TATVIK RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage("com.android.vending");
                        intent.setData(Uri.parse("market://details?id=com.tatvik.bio.tmf20"));
                        CommonMethod.openStore(AuthenticateAadharPayActivity.this, intent);
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                return;
            }
        } else if (strDevice.equals("NEXTBIOMETRIC")) {
            // "NEXTBIOMETRIC" check. Its store link is a web address rather than a market: URI,
            // but it is still sent to the store app package. Its capture uses getNextGenBio and
            // request code 53.
            PackageManager packageManager = getPackageManager();
            Intent packIntent = new Intent();
            packIntent.setPackage("com.nextbiometrics.onetouchrdservice");
            List<ResolveInfo> list = packageManager.queryIntentActivities(packIntent, 0);
            if (list.size() <= 0 && !storeOpened) {
                storeOpened = true;
                alertDialog = new AlertDialog.Builder(this);
                alertDialog.setCancelable(false);
                alertDialog.setTitle("Alert!");
                alertDialog.setMessage("Next GEN RD Service is not found. \nPlease download Next GEN RD from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage("com.android.vending");
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.nextbiometrics.onetouchrdservice"));
                        CommonMethod.openStore(AuthenticateAadharPayActivity.this, intent);
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                return;
            }
        } else if (strDevice.equals("IRIS")) {

            // "IRIS" check against the iris RD service package. Its capture uses the iris CAPTURE
            // action, getManrtaIris1 and request code 57.
            PackageManager packageManager = getPackageManager();
            Intent packIntent = new Intent();
            packIntent.setPackage("com.mantra.mis100v2.rdservice");
            List<ResolveInfo> list = packageManager.queryIntentActivities(packIntent, 0);
            if (list.size() <= 0 && !storeOpened) {
                storeOpened = true;
                alertDialog = new AlertDialog.Builder(this);
                alertDialog.setCancelable(false);
                alertDialog.setTitle("Alert!");
                alertDialog.setMessage("Mantra Iris RD Service is not found. \nPlease downloadMantra Iris RD from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage("com.android.vending");
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mantra.mis100v2.rdservice&hl=en_IN&gl=US"));
                        CommonMethod.openStore(AuthenticateAadharPayActivity.this, intent);
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                return;
            }
        } else {
            // An empty or unrecognised device string does nothing here and keeps the current guard
            // state.
            return;
        }
        // Reached when the package resolved or when a prompt was already pending. Either way the
        // guard is released so a later check can prompt again.
        storeOpened = false;
    }

    /**
     * Copies the transaction details from the launching intent into fields. It shows each
     * non-empty value in its TextView and hides the row for an empty one, then starts the
     * vendor-options fetch. It must run after onCreate binds the TextViews, which it writes, and
     * before SearchPackageName, which reads strDevice.
     */
    private void validate() {

        // mobile, prodId and bankID are read through getExtras(); every other value uses
        // getStringExtra.
        strConsumerMobile = getIntent().getExtras().getString("mobile");
        productId = getIntent().getExtras().getInt("prodId");
        bankId = getIntent().getExtras().getInt("bankID");
        strCatagory = getIntent().getStringExtra("category_type");
        strAadhaar = getIntent().getStringExtra("aadhar_number");
        strBank = getIntent().getStringExtra("bank_name");
        strAmount = getIntent().getStringExtra("amount");
        strDevice = getIntent().getStringExtra("device_type");
        iinCode = getIntent().getStringExtra("iinCode");

        // Missing category extras keep the empty-string defaults, so the URL built in
        // getAllOptions gets empty segments rather than the text null.
        if (getIntent().getStringExtra("categoryId") != null) {
            icCategory_id = getIntent().getStringExtra("categoryId");
        }
        if (getIntent().getStringExtra("subCategory_Id") != null) {
            icSubCategory_id = getIntent().getStringExtra("subCategory_Id");
        }

        // Each detail row follows one rule: an empty string hides the row, and any other value is
        // shown exactly as passed. For example, amount "500" shows 500, while amount "" hides the
        // amount row.
        if (strConsumerMobile.equals(null) || strConsumerMobile.equals("")) {
            tvMobile.setVisibility(View.GONE);
        } else {
            tvMobile.setText(strConsumerMobile);
        }
        if (strCatagory.equals(null) || strCatagory.equals("")) {
            tv_catagory.setVisibility(View.GONE);
        } else {
            tv_catagory.setText(strCatagory);
        }
        if (strAadhaar.equals(null) || strAadhaar.equals("")) {
            tv_aadhaar.setVisibility(View.GONE);
        } else {
            tv_aadhaar.setText(strAadhaar);
        }
        if (strBank.equals(null) || strBank.equals("")) {
            tv_bank.setVisibility(View.GONE);
        } else {
            tv_bank.setText(strBank);
        }
        if (strAmount.equals(null) || strAmount.equals("")) {
            tv_amount.setVisibility(View.GONE);
        } else {
            tv_amount.setText(strAmount);
        }
        if (strDevice.equals(null) || strDevice.equals("")) {
            tv_device_type.setVisibility(View.GONE);
        } else {
            tv_device_type.setText(strDevice);
        }

        // The fetch runs asynchronously and fills vendorList later. A capture confirmed before its
        // response arrives is posted without vendor selection.
        getAllOptions(icCategory_id, icSubCategory_id, productId);
    }

    //******************Scanner Data*************
    private String createPidOptXML() {
        String pidoptXml = "";
        DocumentBuilderFactory documentBuilderFactory = null;
        DocumentBuilder documentBuilder = null;
        Document document = null;
        try {
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // A new factory, builder and document are made on every call, so nothing is shared
            // between captures.
            documentBuilderFactory.setNamespaceAware(true);
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            document = documentBuilder.newDocument();
            document.setXmlStandalone(true);

            // Start building the XML.
            Element root = document.createElement("PidOptions");
            // Children are appended in order Opts, Demo, CustOpts, and the serializer writes them
            // in that order.
            document.appendChild(root);

            Element opts = document.createElement("Opts");
            root.appendChild(opts);

            // Each attribute is set as a separate node with a string value. Empty ones such as
            // iType, pType, otp and wadh are written as attr="" rather than left out.
            Attr fCount = document.createAttribute("fCount");
            fCount.setValue("1");
            opts.setAttributeNode(fCount);

            Attr fType = document.createAttribute("fType");
            fType.setValue("2");
            opts.setAttributeNode(fType);

            Attr iCount = document.createAttribute("iCount");
            iCount.setValue("0");
            opts.setAttributeNode(iCount);

            Attr iType = document.createAttribute("iType");
            iType.setValue("");
            opts.setAttributeNode(iType);

            Attr pCount = document.createAttribute("pCount");
            pCount.setValue("0");
            opts.setAttributeNode(pCount);

            Attr pType = document.createAttribute("pType");
            pType.setValue("");
            opts.setAttributeNode(pType);

            Attr format = document.createAttribute("format");
            format.setValue("0");
            opts.setAttributeNode(format);

            Attr pidVer = document.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opts.setAttributeNode(pidVer);

            Attr timeout = document.createAttribute("timeout");
            timeout.setValue("20000");
            opts.setAttributeNode(timeout);

            Attr otp = document.createAttribute("otp");
            otp.setValue("");
            opts.setAttributeNode(otp);

            Attr env = document.createAttribute("env");
            env.setValue("P");
            opts.setAttributeNode(env);

            Attr wadh = document.createAttribute("wadh");
            wadh.setValue("");
            opts.setAttributeNode(wadh);

            Attr posh = document.createAttribute("posh");
            posh.setValue("UNKNOWN");
            opts.setAttributeNode(posh);

            Element demo = document.createElement("Demo");
            // With empty text content, Demo has no child nodes, so the doubled-Demo replace at the
            // end leaves this output unchanged.
            demo.setTextContent("");
            root.appendChild(demo);

            Element custOpts = document.createElement("CustOpts");
            root.appendChild(custOpts);

            // The single Param under CustOpts carries name ValidationKey and an empty value.
            Element Param = document.createElement("Param");
            custOpts.appendChild(Param);

            Attr name = document.createAttribute("name");
            name.setValue("ValidationKey");
            Param.setAttributeNode(name);

            Attr value = document.createAttribute("value");
            value.setValue("");
            Param.setAttributeNode(value);


            TransformerFactory transformerFactor = TransformerFactory.newInstance();
            Transformer transformer = transformerFactor.newTransformer();
            // Asks for standalone="yes" in the XML declaration. Only this builder and
            // createPidOptStartTekL1XML set this output property.
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            DOMSource domSource = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            transformer.transform(domSource, streamResult);
            // The serialized string, XML declaration included, is taken from the writer's buffer.
            pidoptXml = stringWriter.getBuffer().toString();
            // Line breaks are stripped so the options travel as one line. &lt; and &gt; are then
            // turned back into angle brackets, undoing the escaping the transformer applies to
            // text; a text node written as &lt;x/&gt; becomes <x/>.
            String pidOptions2 = pidoptXml.replaceAll("\n|\r", "");
            pidOptions2 = pidOptions2.replaceAll("&lt;", "<");
            pidOptions2 = pidOptions2.replaceAll("&gt;", ">");
            // Collapses a doubled Demo wrapper after unescaping: <Demo><Demo>x</Demo></Demo> first
            // becomes <Demo>x</Demo></Demo> and then <Demo>x</Demo>.
            pidoptXml = pidOptions2.replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");
        } catch (Exception exception) {
            // Failures are shown in a dialog, not thrown. The return value is then whatever
            // pidoptXml held, which is the empty string unless serialization had finished. Callers
            // test only for null, so an empty string is still sent as PID_OPTIONS.
            showMessageDialogue("EXCEPTION- " + exception.getMessage(), "EXCEPTION");
        }
        return pidoptXml;
    }

    /**
     * Builds the same options as createPidOptXML plus a ver="1.0" attribute on the PidOptions
     * root. The "VRIDDHI L1" capture uses it with request code 1. Error handling and the string
     * clean-up are the same as in createPidOptXML.
     */
    private String createPidOptStartTekL1XML() {
        String pidoptXml = "";
        DocumentBuilderFactory documentBuilderFactory = null;
        DocumentBuilder documentBuilder = null;
        Document document = null;
        try {
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            document = documentBuilder.newDocument();
            document.setXmlStandalone(true);

            // Start building the XML.
            Element root = document.createElement("PidOptions");
            document.appendChild(root);

            // This root attribute is the only content that differs from createPidOptXML.
            Attr ver = document.createAttribute("ver");
            ver.setValue("1.0");
            root.setAttributeNode(ver);

            Element opts = document.createElement("Opts");
            root.appendChild(opts);

            Attr fCount = document.createAttribute("fCount");
            fCount.setValue("1");
            opts.setAttributeNode(fCount);

            Attr fType = document.createAttribute("fType");
            fType.setValue("2");
            opts.setAttributeNode(fType);

            Attr iCount = document.createAttribute("iCount");
            iCount.setValue("0");
            opts.setAttributeNode(iCount);

            Attr iType = document.createAttribute("iType");
            iType.setValue("");
            opts.setAttributeNode(iType);

            Attr pCount = document.createAttribute("pCount");
            pCount.setValue("0");
            opts.setAttributeNode(pCount);

            Attr pType = document.createAttribute("pType");
            pType.setValue("");
            opts.setAttributeNode(pType);

            Attr format = document.createAttribute("format");
            format.setValue("0");
            opts.setAttributeNode(format);

            Attr pidVer = document.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opts.setAttributeNode(pidVer);

            Attr timeout = document.createAttribute("timeout");
            timeout.setValue("20000");
            opts.setAttributeNode(timeout);

            Attr otp = document.createAttribute("otp");
            otp.setValue("");
            opts.setAttributeNode(otp);

            Attr env = document.createAttribute("env");
            env.setValue("P");
            opts.setAttributeNode(env);

            Attr wadh = document.createAttribute("wadh");
            wadh.setValue("");
            opts.setAttributeNode(wadh);

            Attr posh = document.createAttribute("posh");
            posh.setValue("UNKNOWN");
            opts.setAttributeNode(posh);

            Element demo = document.createElement("Demo");
            demo.setTextContent("");
            root.appendChild(demo);

            Element custOpts = document.createElement("CustOpts");
            root.appendChild(custOpts);

            Element Param = document.createElement("Param");
            custOpts.appendChild(Param);

            Attr name = document.createAttribute("name");
            name.setValue("ValidationKey");
            Param.setAttributeNode(name);

            Attr value = document.createAttribute("value");
            value.setValue("");
            Param.setAttributeNode(value);


            TransformerFactory transformerFactor = TransformerFactory.newInstance();
            Transformer transformer = transformerFactor.newTransformer();
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            DOMSource domSource = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            transformer.transform(domSource, streamResult);
            pidoptXml = stringWriter.getBuffer().toString();
            String pidOptions2 = pidoptXml.replaceAll("\n|\r", "");
            pidOptions2 = pidOptions2.replaceAll("&lt;", "<");
            pidOptions2 = pidOptions2.replaceAll("&gt;", ">");
            pidoptXml = pidOptions2.replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");
        } catch (Exception exception) {
            showMessageDialogue("EXCEPTION- " + exception.getMessage(), "EXCEPTION");
        }
        return pidoptXml;
    }

    /**
     * Builds the options for "SECUGEN" captures. It keeps fCount 1, fType 2, format 0, pidVer 2.0,
     * timeout 20000, env P and posh UNKNOWN, but drops iCount, iType, pCount, pType, otp and wadh.
     * CustOpts is left empty, with no ValidationKey Param, and no standalone output property is
     * requested.
     */
    private String createSecuzenPidOptXML() {
        String pidoptXml = "";
        DocumentBuilderFactory documentBuilderFactory = null;
        DocumentBuilder documentBuilder = null;
        Document document = null;
        try {
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            document = documentBuilder.newDocument();
            document.setXmlStandalone(true);

            // Start building the XML.
            Element root = document.createElement("PidOptions");
            document.appendChild(root);

            Element opts = document.createElement("Opts");
            root.appendChild(opts);

            Attr fCount = document.createAttribute("fCount");
            fCount.setValue("1");
            opts.setAttributeNode(fCount);

            Attr fType = document.createAttribute("fType");
            fType.setValue("2");
            opts.setAttributeNode(fType);

            Attr format = document.createAttribute("format");
            format.setValue("0");
            opts.setAttributeNode(format);

            Attr pidVer = document.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opts.setAttributeNode(pidVer);

            Attr timeout = document.createAttribute("timeout");
            timeout.setValue("20000");
            opts.setAttributeNode(timeout);

            Attr env = document.createAttribute("env");
            env.setValue("P");
            opts.setAttributeNode(env);

            Attr posh = document.createAttribute("posh");
            posh.setValue("UNKNOWN");
            opts.setAttributeNode(posh);

            Element demo = document.createElement("Demo");
            demo.setTextContent("");
            root.appendChild(demo);

            Element custOpts = document.createElement("CustOpts");
            root.appendChild(custOpts);

            // No STANDALONE property is set, so the declaration follows the transformer's
            // defaults, unlike the two "STARTEK" builders.
            TransformerFactory transformerFactor = TransformerFactory.newInstance();
            Transformer transformer = transformerFactor.newTransformer();
            DOMSource domSource = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            transformer.transform(domSource, streamResult);
            pidoptXml = stringWriter.getBuffer().toString();
            // The same flattening, unescaping and Demo collapsing as in createPidOptXML is
            // applied.
            String pidOptions2 = pidoptXml.replaceAll("\n|\r", "");
            pidOptions2 = pidOptions2.replaceAll("&lt;", "<");
            pidOptions2 = pidOptions2.replaceAll("&gt;", ">");
            pidoptXml = pidOptions2.replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");

        } catch (Exception exception) {
            showMessageDialogue("EXCEPTION- " + exception.getMessage(), "EXCEPTION");

        }
        return pidoptXml;
    }

    /**
     * Builds the options for "TATVIK" captures. The output is attribute for attribute the same as
     * createSecuzenPidOptXML, but the two methods are separate, so editing one does not change the
     * other.
     */
    private String createTatVikPidOptXML() {
        String pidoptXml = "";
        DocumentBuilderFactory documentBuilderFactory = null;
        DocumentBuilder documentBuilder = null;
        Document document = null;
        try {
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            document = documentBuilder.newDocument();
            document.setXmlStandalone(true);

            // Start building the XML.
            Element root = document.createElement("PidOptions");
            document.appendChild(root);

            Element opts = document.createElement("Opts");
            root.appendChild(opts);

            Attr fCount = document.createAttribute("fCount");
            fCount.setValue("1");
            opts.setAttributeNode(fCount);

            Attr fType = document.createAttribute("fType");
            fType.setValue("2");
            opts.setAttributeNode(fType);

            Attr format = document.createAttribute("format");
            format.setValue("0");
            opts.setAttributeNode(format);

            Attr pidVer = document.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opts.setAttributeNode(pidVer);

            Attr timeout = document.createAttribute("timeout");
            timeout.setValue("20000");
            opts.setAttributeNode(timeout);

            Attr env = document.createAttribute("env");
            env.setValue("P");
            opts.setAttributeNode(env);

            Attr posh = document.createAttribute("posh");
            posh.setValue("UNKNOWN");
            opts.setAttributeNode(posh);

            Element demo = document.createElement("Demo");
            demo.setTextContent("");
            root.appendChild(demo);

            Element custOpts = document.createElement("CustOpts");
            root.appendChild(custOpts);

            TransformerFactory transformerFactor = TransformerFactory.newInstance();
            Transformer transformer = transformerFactor.newTransformer();
            DOMSource domSource = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            transformer.transform(domSource, streamResult);
            pidoptXml = stringWriter.getBuffer().toString();
            String pidOptions2 = pidoptXml.replaceAll("\n|\r", "");
            pidOptions2 = pidOptions2.replaceAll("&lt;", "<");
            pidOptions2 = pidOptions2.replaceAll("&gt;", ">");
            pidoptXml = pidOptions2.replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");

        } catch (Exception exception) {
            showMessageDialogue("EXCEPTION- " + exception.getMessage(), "EXCEPTION");

        }
        return pidoptXml;
    }

    /**
     * Static accessors over this activity's private state. The click, dialog and network listeners
     * call them with the activity instance. Each getter returns the current field value, so
     * getStatusCode after a 200 response returns 200 until the next parsed response overwrites it.
     */
    public static String getIcCategoryId(AuthenticateAadharPayActivity authenticateAadharPayActivity) {
        return authenticateAadharPayActivity.icCategory_id;
    }

    public static String getIcSubCategoryId(AuthenticateAadharPayActivity authenticateAadharPayActivity) {
        return authenticateAadharPayActivity.icSubCategory_id;
    }

    /**
     * Reads the status shared by both Volley requests, written from their parseNetworkResponse.
     */
    public static int getStatusCode(AuthenticateAadharPayActivity authenticateAadharPayActivity) {
        return authenticateAadharPayActivity.statuscode;
    }

    /**
     * Stores the status and returns it. parseNetworkResponse of both requests calls this.
     */
    public static int setStatusCode(AuthenticateAadharPayActivity authenticateAadharPayActivity, int statuscode) {
        authenticateAadharPayActivity.statuscode = statuscode;
        return authenticateAadharPayActivity.statuscode;
    }

    /**
     * Getters used to build the receipt summary and the receipt extras after a successful post.
     */
    public static String getCatagory(AuthenticateAadharPayActivity authenticateAadharPayActivity) {
        return authenticateAadharPayActivity.strCatagory;
    }

    public static String getConsumerMobile(AuthenticateAadharPayActivity authenticateAadharPayActivity) {
        return authenticateAadharPayActivity.strConsumerMobile;
    }

    public static String getAadhaarNumber(AuthenticateAadharPayActivity authenticateAadharPayActivity) {
        return authenticateAadharPayActivity.strAadhaar;
    }

    public static String getAmount(AuthenticateAadharPayActivity authenticateAadharPayActivity) {
        return authenticateAadharPayActivity.strAmount;
    }

    /**
     * Read by every branch of the capture button to choose the device; it returns strDevice
     * exactly as validate stored it.
     */
    public static String getDevice(AuthenticateAadharPayActivity authenticateAadharPayActivity) {
        return authenticateAadharPayActivity.strDevice;
    }

    /**
     * Guard accessors that let the capture button share one storeOpened flag with
     * SearchPackageName and onResume.
     */
    public static boolean isStoreOpened(AuthenticateAadharPayActivity authenticateAadharPayActivity) {
        return authenticateAadharPayActivity.storeOpened;
    }

    public static boolean setStoreOpened(AuthenticateAadharPayActivity authenticateAadharPayActivity, boolean storeOpened) {
        authenticateAadharPayActivity.storeOpened = storeOpened;
        return authenticateAadharPayActivity.storeOpened;
    }

    /**
     * Wrappers that map each capture branch to its builder. STARTEK→buildPidOptXml, VRIDDHI
     * L1→buildStartekL1PidOptXml, MANTRA and MANTRA L1→fetchPidOptions,
     * MORPHO→fetchMorphoPidOptions, SECUGEN→buildSecuzenPidOptXml, TATVIK→buildTatVikPidOptXml,
     * NEXTBIOMETRIC→fetchNextGenBio, IRIS→fetchMantraIrisPidOptions.
     */
    public static String buildPidOptXml(AuthenticateAadharPayActivity authenticateAadharPayActivity) {
        return authenticateAadharPayActivity.createPidOptXML();
    }

    public static String buildSecuzenPidOptXml(AuthenticateAadharPayActivity authenticateAadharPayActivity) {
        return authenticateAadharPayActivity.createSecuzenPidOptXML();
    }

    public static String buildTatVikPidOptXml(AuthenticateAadharPayActivity authenticateAadharPayActivity) {
        return authenticateAadharPayActivity.createTatVikPidOptXML();
    }

    public static String buildStartekL1PidOptXml(AuthenticateAadharPayActivity authenticateAadharPayActivity) {
        return authenticateAadharPayActivity.createPidOptStartTekL1XML();
    }

    /**
     * Only this wrapper can return null, because getPIDOptions returns null on failure, and the
     * capture button then skips the launch. The DOM builders return an empty string instead.
     */
    public static String fetchPidOptions(AuthenticateAadharPayActivity authenticateAadharPayActivity) {
        return authenticateAadharPayActivity.getPIDOptions();
    }

    public static String fetchMantraIrisPidOptions(AuthenticateAadharPayActivity authenticateAadharPayActivity) {
        return authenticateAadharPayActivity.getManrtaIris1();
    }

    public static String fetchMorphoPidOptions(AuthenticateAadharPayActivity authenticateAadharPayActivity) {
        return authenticateAadharPayActivity.getMorphoPIDOptions();
    }

    public static String fetchNextGenBio(AuthenticateAadharPayActivity authenticateAadharPayActivity) {
        return authenticateAadharPayActivity.getNextGenBio();
    }


    /**
     * Static entry to SearchPackageName, used by the USB attach branch.
     */
    public static void checkRdServicePackage(AuthenticateAadharPayActivity authenticateAadharPayActivity) {
        authenticateAadharPayActivity.SearchPackageName();
    }

    /**
     * Static entries to the message dialog, the transaction post and the location request, called
     * from listeners that hold only the activity reference.
     */
    public static void showMessage(AuthenticateAadharPayActivity authenticateAadharPayActivity, String message, String title) {
        authenticateAadharPayActivity.showMessageDialogue(message, title);
    }

    public static void requestAepsScannerData(AuthenticateAadharPayActivity authenticateAadharPayActivity, String xml) {
        authenticateAadharPayActivity.getAepsScannerData(xml);
    }

    public static void requestLocation(AuthenticateAadharPayActivity authenticateAadharPayActivity) {
        authenticateAadharPayActivity.getLocation();
    }

    /**
     * Sets lflag and returns the new value. The requestForEnableGPS listener calls it after trying
     * to launch the resolution.
     */
    public static boolean setLflag(AuthenticateAadharPayActivity authenticateAadharPayActivity, boolean b) {
        authenticateAadharPayActivity.lflag = b;
        return authenticateAadharPayActivity.lflag;
    }


    /**
     * Shown after a capture whose Resp errCode is "0". If the user agrees while online, it opens
     * VendorSelectionActivity for request 50 with the PID XML and category ids when vendorList has
     * entries, and otherwise posts the transaction at once. Offline, agreeing only shows a toast
     * and the dialog closes. The captured XML then lives only in this closure, so a new capture is
     * needed.
     */
    private void showDlog(String pidData) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Success");
        alertDialog.setMessage("Finger data captured successfully.\nclick cancel to go back or Authenicate.\nThis is not Aeps where you will get Commision.This is a chargable Service where you can be charged for doing transactions.");
        alertDialog.setPositiveButton("I agree", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (CommonMethod.isOnline(AuthenticateAadharPayActivity.this)) {
                    if (vendorList != null && !vendorList.isEmpty()) {
                        Bundle args = new Bundle();
                        // The list travels as a Serializable extra inside a bundle. That needs the
                        // list, an ArrayList here, and its VendorModel entries to be serializable.
                        args.putSerializable("data", (Serializable) vendorList);
                        Intent intent = new Intent(AuthenticateAadharPayActivity.this, VendorSelectionActivity.class);
                        intent.putExtra("categoryId", getIcCategoryId(AuthenticateAadharPayActivity.this));
                        intent.putExtra("xml", pidData);
                        intent.putExtra("subCategory_Id", getIcSubCategoryId(AuthenticateAadharPayActivity.this));
                        intent.putExtras(args);
                        // The answer returns to onActivityResult under request 50. That handler
                        // reads vendorname, vendorId, imageUrl and xml back and then posts the
                        // transaction.
                        startActivityForResult(intent, 50);
                    } else {
                        // With no vendors loaded, the post goes out directly and the vendor fields
                        // stay at their defaults.
                        requestAepsScannerData(AuthenticateAadharPayActivity.this, pidData);
                    }
                } else {
                    CommonMethod.showToast(AuthenticateAadharPayActivity.this, "No Internet Connection!");
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    //******************REQUEST AEPS DATA*****

    private void getAepsScannerData(String capturedBiometricData) {
        // The progress dialog opened here is closed as the first step of both the success and the
        // error listener.
        CommonMethod.showProgressDialog(AuthenticateAadharPayActivity.this);
        String urlAepsBioTxn = "https://api.aeps.example/megatron/do/aadharpay/txn";
        System.out.println("URL ----->" + urlAepsBioTxn);
        JSONObject params = new JSONObject();  // This is your request JSON.
        try {
            params.put("mobile", strConsumerMobile);
            params.put("amount", strAmount);
            params.put("deviceType", strDevice);
            params.put("aadharNumber", strAadhaar);
            // Location comes from the dlat and dlong preferences written by the location callback,
            // not from the latitude and longitude fields. The default is "0.0" until a fix is
            // saved.
            params.put("latitude", CommonMethod.getPrefsData(AuthenticateAadharPayActivity.this, "dlat", "0.0"));
            params.put("longitude", CommonMethod.getPrefsData(AuthenticateAadharPayActivity.this, "dlong", "0.0"));
            params.put("iinCode", iinCode);
            params.put("isVid", false);
            // JSONObject.put with a null value leaves the key out. With no stored identificationId
            // the body has no ownerId, while the header sends "0".
            params.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", null));
            params.put("ownerType", CommonMethod.getPrefsData(AuthenticateAadharPayActivity.this, "ownerType", "RETAILER"));
            // productId and the strings are put as read; amount stays a string, for example "500",
            // because validate never converts it.
            params.put("productId", productId);
            params.put("paymentMode", "ppi");
            // bankName carries the numeric bankId. The bank's display name strBank is only
            // shown on screen.
            params.put("bankName", bankId);
            params.put("aepsTxnType", strCatagory);
            // Filled by getPublicIp; empty until that lookup succeeds at least once.
            params.put("ipAddress", CommonMethod.getPrefsData(AuthenticateAadharPayActivity.this, "public_ip", ""));
            params.put("xmlData", capturedBiometricData);   // bio captured data
            if (vendorList != null && !vendorList.isEmpty() && (!vendorId.equals("") && !vendorId.isEmpty() && !vendorName.equals("") || vendorName != null)) {
                params.put("vendorId", vendorId);
                params.put("vendorName", vendorName);
            }

            System.out.println("Request Body ----->" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // POST carrying the JSON body. Volley calls the listener with the parsed JSON on the main
        // thread.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,
                urlAepsBioTxn,
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The progress dialog is closed before any parsing, so a parse error in
                        // this listener does not leave it up.
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showLog(response.toString());
                        try {

                            if (response.equals("") && response.equals(null)) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AuthenticateAadharPayActivity.this);
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Failure");
                                alertDialog.setMessage("Try again!\nYour request has Decline");
                                alertDialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                            } else {
                                // Summary for the receipt screen: mobile number, Aadhaar number,
                                // amount and category as entered, read through the static getters.
                                JSONObject data = new JSONObject();
                                data.put("mobileNumber", getConsumerMobile(AuthenticateAadharPayActivity.this));
                                data.put("aadharNumber", getAadhaarNumber(AuthenticateAadharPayActivity.this));
                                data.put("amount", getAmount(AuthenticateAadharPayActivity.this));
                                data.put("category", getCatagory(AuthenticateAadharPayActivity.this));

                                Intent intent = new Intent(AuthenticateAadharPayActivity.this, AadharPayRecieptActivity.class);
                                CommonMethod.showLog(response.toString());
                                intent.putExtra("response", response.toString());
                                intent.putExtra("data", data.toString());
                                intent.putExtra("category", getCatagory(AuthenticateAadharPayActivity.this));
                                intent.putExtra("imageUrl", imageUrl);
                                // The receipt starts before responseCode is read. A response
                                // without a result object still shows the receipt; the
                                // JSONException is then caught and this screen stays open.
                                startActivity(intent);
                                JSONObject jsonObject = response.getJSONObject("result");
                                String responseCode = jsonObject.getString("responseCode");
                                // Any responseCode other than the literal compared here finishes
                                // this screen behind the receipt. With that code this screen stays
                                // on the back stack under the receipt.
                                if (!"9763800".equalsIgnoreCase(responseCode))
                                    finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Maps failures to toasts. Timeout and no-connection are reported when
                        // there is no response; 404, 401, 400, 500 and 502 are reported by status;
                        // other errors only reach the log. Except for 404, the value
                        // CommonMethod.getErrorData returns for "message" comes before the fixed
                        // text: if it yields Invalid amount, a 400 shows "Invalid amount Check
                        // your inputs".
                        CommonMethod.hideProgressDialog();
                        String errorMessage = "Unknown error";
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse == null) {
                            // The classes are compared exactly with getClass().equals, so a
                            // subclass of either error type only reaches the log.
                            if (error.getClass().equals(TimeoutError.class)) {
                                errorMessage = "Request timeout";
                                CommonMethod.showToast(AuthenticateAadharPayActivity.this, errorMessage);
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMessage = "Failed to connect server";
                                CommonMethod.showToast(AuthenticateAadharPayActivity.this, errorMessage);
                            }
                        } else {
                            // The error body bytes are turned into a String with the platform
                            // default charset before the message is pulled out.
                            String message = new String(networkResponse.data);
                            message = CommonMethod.getErrorData("message", message);
                            if (networkResponse.statusCode == 404) {
                                errorMessage = "Resource not found";
                                CommonMethod.showToast(AuthenticateAadharPayActivity.this, errorMessage);
                            } else if (networkResponse.statusCode == 401) {
                                errorMessage = message + " Unauthorized access";
                                CommonMethod.showToast(AuthenticateAadharPayActivity.this, errorMessage);
                            } else if (networkResponse.statusCode == 400) {
                                errorMessage = message + " Check your inputs";
                                CommonMethod.showToast(AuthenticateAadharPayActivity.this, errorMessage);
                            } else if (networkResponse.statusCode == 500) {
                                errorMessage = message + " Something is getting wrong";
                                CommonMethod.showToast(AuthenticateAadharPayActivity.this, errorMessage);
                            } else if (networkResponse.statusCode == 502) {
                                errorMessage = message + " Failed to connect server";
                                CommonMethod.showToast(AuthenticateAadharPayActivity.this, errorMessage);
                            }
                        }
                        CommonMethod.showLog("Error " + errorMessage);
                        error.printStackTrace();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(AuthenticateAadharPayActivity.this, "token", null));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                headers.put("latitude", CommonMethod.getPrefsData(AuthenticateAadharPayActivity.this, "dlat", "0.0"));
                headers.put("longitude", CommonMethod.getPrefsData(AuthenticateAadharPayActivity.this, "dlong", "0.0"));
                headers.put("ipAddress", CommonMethod.getPrefsData(AuthenticateAadharPayActivity.this, "public_ip", ""));
                return headers;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Volley calls this for a response it treats as successful, before the listener
                // runs. The shared status is therefore set by the time onResponse reads it.
                int statusCode = response.statusCode;
                setStatusCode(AuthenticateAadharPayActivity.this, statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // 20 * 10000 is 200,000 ms, so the first attempt may wait 200 seconds. No retry is made,
        // so the payment is posted only once.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 10000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide request queue that Appcontroller holds.
        Appcontroller.getInstance().addToRequestQueue(objectRequest);
    }


    /**
     * Starts location updates on the main looper if CommonMethod reports location permission. It
     * stores the newest fix in the dlat and dlong preferences that the transaction later reads.
     * Each call makes a new callback and overwrites locationCallback, so the field tracks only the
     * latest request. Without permission it does nothing; onCreate and the permission and GPS
     * callbacks decide when it runs.
     */
    private void getLocation() {
        if (CommonMethod.checkForLocationPermission(this)) {
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setInterval(1000);
            locationRequest.setFastestInterval(3000);
            // 100 is the value of LocationRequest.PRIORITY_HIGH_ACCURACY, the same priority
            // requestForEnableGPS gives its settings check.
            locationRequest.setPriority(100);

            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    // Updates are removed on the first callback, or in onDestroy if none came,
                    // so each call yields at most one fix. The last entry of the batch is the
                    // newest location.
                    fusedLocationProviderClient.removeLocationUpdates(this);
                    if (locationResult != null && locationResult.getLocations().size() > 0) {
                        int index = locationResult.getLocations().size() - 1;
                        // Only the last entry is stored; for a batch of three fixes, index is 3 -
                        // 1 = 2.
                        latitude = locationResult.getLocations().get(index).getLatitude();
                        longitude = locationResult.getLocations().get(index).getLongitude();
                        // Saved as strings through String.valueOf, so 19.07 becomes "19.07", the
                        // form the transaction body and headers send.
                        CommonMethod.setPrefsData(AuthenticateAadharPayActivity.this, "dlat", String.valueOf(latitude));
                        CommonMethod.setPrefsData(AuthenticateAadharPayActivity.this, "dlong", String.valueOf(longitude));
                        Log.d("dlat--dlong", "= " + latitude + " -- " + longitude);
                    }

                }
            };
            // Updates arrive on the main looper, so the callback can write fields and preferences
            // on the UI thread.
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        }
    }

    /**
     * Looks up the device's public IP from a public JSON service. It stores the IP under
     * public_ip, for the transaction body and header, only when this response's status was 200 and
     * the body has a non-empty ip. onCreate calls it once while online. Any failure shows a toast
     * and leaves an earlier stored value in place.
     */
    private void getPublicIp() {
        String urlAepsBioTxn = "https://api.ipify.org/?format=json";
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET,
                urlAepsBioTxn,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Uses the shared statuscode that this request's parseNetworkResponse set
                        // just before delivery. Any other status, or a null body, shows the fetch
                        // error toast.
                        if (getStatusCode(AuthenticateAadharPayActivity.this) == 200 && response != null) {
                            if (response.has("ip")) {
                                String ip = null;
                                try {
                                    ip = response.getString("ip");
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                                // An empty or missing ip is not stored, so a previously saved
                                // address survives.
                                if (ip != null && !ip.equals("")) {
                                    CommonMethod.setPrefsData(AuthenticateAadharPayActivity.this, "public_ip", ip);
                                }
                            }
                        } else {
                            CommonMethod.showLog("Status Code error" + getStatusCode(AuthenticateAadharPayActivity.this));
                            CommonMethod.showToast(AuthenticateAadharPayActivity.this, "Unable to fetch ip!");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Same error mapping as the transaction request, with different text for
                        // 400; other status codes only reach the log.
                        String errorMessage = "Unknown error";
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                errorMessage = "Request timeout";
                                CommonMethod.showToast(AuthenticateAadharPayActivity.this, errorMessage);
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMessage = "Failed to connect server";
                                CommonMethod.showToast(AuthenticateAadharPayActivity.this, errorMessage);
                            }
                        } else {
                            String message = new String(networkResponse.data);
                            message = CommonMethod.getErrorData("message", message);
                            if (networkResponse.statusCode == 404) {
                                errorMessage = "Resource not found";
                                CommonMethod.showToast(AuthenticateAadharPayActivity.this, errorMessage);
                            } else if (networkResponse.statusCode == 401) {
                                errorMessage = message + " Unauthorized access";
                                CommonMethod.showToast(AuthenticateAadharPayActivity.this, errorMessage);
                            } else if (networkResponse.statusCode == 400) {
                                errorMessage = message + " unable to fetch balance";
                                CommonMethod.showToast(AuthenticateAadharPayActivity.this, errorMessage);
                            } else if (networkResponse.statusCode == 500) {
                                errorMessage = message + " Something is getting wrong";
                                CommonMethod.showToast(AuthenticateAadharPayActivity.this, errorMessage);
                            } else if (networkResponse.statusCode == 502) {
                                errorMessage = message + " Failed to connect server";
                                CommonMethod.showToast(AuthenticateAadharPayActivity.this, errorMessage);
                            }
                        }
                        CommonMethod.showLog("Error " + errorMessage);
                        error.printStackTrace();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                // No headers are sent to the lookup service; the auth token goes only with the
                // transaction request.
                Map<String, String> headers = new HashMap<>();
                return headers;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Records this response's status in the same field the transaction request uses.
                int statusCode = response.statusCode;
                setStatusCode(AuthenticateAadharPayActivity.this, statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // A 200,000 ms first timeout, growing to 400,000 ms on a retry.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(objectRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles the location permission prompt from onCreate. A grant with GPS on starts
        // getLocation, and a grant with GPS off asks to turn location on. A denial, or any other
        // request code, shows the settings dialog. When the request is interrupted, Android
        // delivers an empty grantResults; reading index 0 then throws and the activity finishes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (requestCode == LOC_PERMISSION_CODE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // CommonMethod.isGPSEnabled decides between fetching now and prompting through
                // requestForEnableGPS.
                if (CommonMethod.isGPSEnabled(AuthenticateAadharPayActivity.this)) {
                    getLocation();
                } else {
                    requestForEnableGPS(AuthenticateAadharPayActivity.this);
                }
            } else {
                showLocationPermissionSettingsDialog();
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.d("OutofBound", e.getMessage());
            finish();
        }
    }


    /**
     * Non-cancelable dialog whose Proceed button checks the permission again. If it was granted in
     * the meantime, the flow continues to GPS and location. Otherwise it opens this app's details
     * page in system settings and shows a new dialog from the same builder, so the user sees it
     * again on return until the permission is granted.
     */
    private void showLocationPermissionSettingsDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Location Permission !");
        builder.setMessage("Location permission is required. Please open settings to grant the permission.");
        builder.setCancelable(false);

        builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The check runs when Proceed is pressed, so a grant made in settings is picked up
                // on the next press.
                if (ContextCompat.checkSelfPermission(AuthenticateAadharPayActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    if (CommonMethod.isGPSEnabled(AuthenticateAadharPayActivity.this)) {
                        requestLocation(AuthenticateAadharPayActivity.this);
                    } else {
                        requestForEnableGPS(AuthenticateAadharPayActivity.this);
                    }
                } else {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    // A second dialog is created from the same builder, so one is waiting when the
                    // user comes back from settings.
                    builder.create().show();
                }
            }
        }).create().show();
    }

    //**************Scan Result********************
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // Central handler for the location-settings dialog (REQUEST_GPS_CODE), vendor selection
        // (50) and every capture request code. The GPS and vendor checks run first and separately
        // from the later chain, so a request 50 result posts the transaction and then also passes
        // through the generic checks. On RESULT_OK with data, codes 1, 2, 9, 10, 19, 29, 39, 53
        // and 57 parse PID_DATA the same way. Any exception ends in an exception dialog.
        try {
            // Declining the location dialog asks again, so the prompt keeps coming back until
            // location is turned on.
            if (requestCode == REQUEST_GPS_CODE) {
                if (resultCode == RESULT_OK) {
                    getLocation();
                } else {
                    requestForEnableGPS(AuthenticateAadharPayActivity.this);
                }
            }
            // The vendor screen returns the choice and echoes back the PID XML it was given, so
            // the post uses the same capture that showDlog confirmed.
            if (requestCode == 50 && resultCode == RESULT_OK) {
                vendorName = data.getStringExtra("vendorname");
                vendorId = data.getStringExtra("vendorId");
                imageUrl = data.getStringExtra("imageUrl");
                // Two toasts show the chosen vendor name and id as returned, before the post
                // starts.
                CommonMethod.showToast(AuthenticateAadharPayActivity.this, vendorName);
                CommonMethod.showToast(AuthenticateAadharPayActivity.this, String.valueOf(vendorId));
                getAepsScannerData(data.getStringExtra("xml"));
            }
            // super receives the result only when data is present.
            if (data != null) {
                super.onActivityResult(requestCode, resultCode, data);
            }
            // Without data, request code 3 reports an unchanged setting. Any other code reports by
            // result: RESULT_OK as missing scan data and RESULT_CANCELED as an aborted scan, while
            // other result codes show nothing.
            if (data == null) {
                if (requestCode == 3) {
                    showMessageDialogue("No change in setting!", "Message");
                } else if (resultCode == RESULT_OK) {
                    showMessageDialogue("Scan Data Missing!", "Message");
                } else if (resultCode == RESULT_CANCELED) {
                    showMessageDialogue("Scan Failed/Aborted!", "Message");
                }
            } else if (resultCode == RESULT_OK) {
                // Results with request codes of 100 and above carry RD_SERVICE_INFO and
                // DEVICE_INFO. Each is shown in its own dialog, so two dialogs appear stacked.
                if (requestCode >= 100) {
                    final String result = data.getStringExtra("RD_SERVICE_INFO");
                    if (result != null) {
                        showMessageDialogue(result, "RD SERVICE INFO XML");
                    } else {
                        showMessageDialogue("NULL STRING RETURNED", "RD SERVICE INFO XML");
                    }

                    final String deviceResult = data.getStringExtra("DEVICE_INFO");
                    if (deviceResult != null) {
                        showMessageDialogue(deviceResult, "DEVICE INFO XML");
                    } else {
                        showMessageDialogue("NULL STRING RETURNED", "DEVICE INFO XML");
                    }

                } else if (requestCode == 2) {
                    // "STARTEK" capture result (request 2). PID_DATA is turned into JSON with
                    // org.json's XML.toJSONObject, so the attributes of Resp become keys of the
                    // Resp object. A PidData without Resp returns silently. errCode "0" passes the
                    // raw XML string on to showDlog; any other code shows errCode and errInfo.
                    final String pidData = data.getStringExtra("PID_DATA");
                    if (pidData != null) {
                        JSONObject jSONObject = XML.toJSONObject(pidData);
                        jSONObject = jSONObject.getJSONObject("PidData");
                        if (!jSONObject.has("Resp")) {
                            return;
                        }
                        JSONObject respObj = jSONObject.getJSONObject("Resp");
                        String pCode = respObj.getString("errCode");
                        if (pCode.equals("0")) {
                            showDlog(pidData);
                        } else {
                            // The dialog quotes the RD service's own errCode and errInfo, for
                            // example "Error Code:(720)" followed by its text.
                            showMessageDialogue("Issue with biometric device\nError Code:(" + respObj.getString("errCode") + ")\n Error Msg: " + respObj.getString("errInfo"), "Failure");
                        }
                    } else {
                        showMessageDialogue("NULL STRING RETURNED", "Failure");
                    }
                } else if (requestCode == 1) {
                    // "VRIDDHI L1" capture result (request 1), handled the same way as request 2.
                    final String pidData = data.getStringExtra("PID_DATA");
                    if (pidData != null) {
                        JSONObject jSONObject = XML.toJSONObject(pidData);
                        jSONObject = jSONObject.getJSONObject("PidData");
                        if (!jSONObject.has("Resp")) {
                            return;
                        }
                        JSONObject respObj = jSONObject.getJSONObject("Resp");
                        String pCode = respObj.getString("errCode");
                        if (pCode.equals("0")) {
                            showDlog(pidData);
                        } else {
                            showMessageDialogue("Issue with biometric device\nError Code:(" + respObj.getString("errCode") + ")\n Error Msg: " + respObj.getString("errInfo"), "Failure");
                        }
                    } else {
                        showMessageDialogue("NULL STRING RETURNED", "Failure");
                    }

                } else if (requestCode == 10) {
                    // "MANTRA L1" capture result (request 10), with the same parsing and dialogs
                    // as the other capture codes.
                    final String pidData = data.getStringExtra("PID_DATA");
                    if (pidData != null) {
                        JSONObject jSONObject = XML.toJSONObject(pidData);
                        jSONObject = jSONObject.getJSONObject("PidData");
                        if (!jSONObject.has("Resp")) {
                            return;
                        }
                        JSONObject respObj = jSONObject.getJSONObject("Resp");
                        String pCode = respObj.getString("errCode");
                        if (pCode.equals("0")) {
                            showDlog(pidData);
                        } else {
                            showMessageDialogue("Issue with biometric device\nError Code:(" + respObj.getString("errCode") + ")\n Error Msg: " + respObj.getString("errInfo"), "Failure");
                        }
                    } else {
                        showMessageDialogue("NULL STRING RETURNED", "Failure");
                    }

                } else if (requestCode == 53) {
                    // "NEXTBIOMETRIC" capture result (request 53).
                    final String pidData = data.getStringExtra("PID_DATA");
                    if (pidData != null) {
                        JSONObject jSONObject = XML.toJSONObject(pidData);
                        jSONObject = jSONObject.getJSONObject("PidData");
                        if (!jSONObject.has("Resp")) {
                            return;
                        }
                        JSONObject respObj = jSONObject.getJSONObject("Resp");
                        String pCode = respObj.getString("errCode");
                        if (pCode.equals("0")) {
                            showDlog(pidData);
                        } else {
                            showMessageDialogue("Issue with biometric device\nError Code:(" + respObj.getString("errCode") + ")\n Error Msg: " + respObj.getString("errInfo"), "Failure");
                        }
                    } else {
                        showMessageDialogue("NULL STRING RETURNED", "Failure");
                    }

                } else if (requestCode == 57) {
                    // "IRIS" capture result (request 57). The raw PID XML is also printed to
                    // standard output before parsing.
                    final String pidData = data.getStringExtra("PID_DATA");
                    System.out.println("XML DATA --->" + pidData);
                    if (pidData != null) {
                        JSONObject jSONObject = XML.toJSONObject(pidData);
                        jSONObject = jSONObject.getJSONObject("PidData");
                        if (!jSONObject.has("Resp")) {
                            return;
                        }
                        JSONObject respObj = jSONObject.getJSONObject("Resp");
                        String pCode = respObj.getString("errCode");
                        if (pCode.equals("0")) {
                            showDlog(pidData);
                        } else {
                            showMessageDialogue("Issue with biometric device\nError Code:(" + respObj.getString("errCode") + ")\n Error Msg: " + respObj.getString("errInfo"), "Failure");
                        }
                    } else {
                        showMessageDialogue("NULL STRING RETURNED", "Failure");
                    }

                } else if (requestCode == 9) {
                    // "MANTRA" capture result (request 9). Data is already known to be non-null
                    // here. The inner try reports parse failures with a deserialise message
                    // instead of the outer exception dialog.
                    if (data == null) {
                        return;
                    }
                    try {
                        final String pidData = data.getStringExtra("PID_DATA");
                        if (pidData != null) {
                            JSONObject jSONObject = XML.toJSONObject(pidData);
                            jSONObject = jSONObject.getJSONObject("PidData");
                            if (!jSONObject.has("Resp")) {
                                return;
                            }
                            JSONObject respObj = jSONObject.getJSONObject("Resp");
                            String pCode = respObj.getString("errCode");
                            if (pCode.equals("0")) {
                                showDlog(pidData);
                            } else {
                                showMessageDialogue("Issue with biometric device\nError Code:(" + respObj.getString("errCode") + ")\n Error Msg: " + respObj.getString("errInfo"), "Failure");
                            }
                        } else {
                            showMessageDialogue("NULL STRING RETURNED", "Failure");
                        }

                    } catch (Exception e) {
                        Log.e("Error", "Error while deserialze pid data", e);
                        showMessageDialogue("Error while deserialze pid data " + e, "Failure");
                    }
                } else if (requestCode == 19) {
                    // "MORPHO" capture result (request 19).
                    final String pidData = data.getStringExtra("PID_DATA");
                    if (pidData != null) {
                        JSONObject jSONObject = XML.toJSONObject(pidData);
                        jSONObject = jSONObject.getJSONObject("PidData");
                        if (!jSONObject.has("Resp")) {
                            return;
                        }
                        JSONObject respObj = jSONObject.getJSONObject("Resp");
                        String pCode = respObj.getString("errCode");
                        if (pCode.equals("0")) {
                            showDlog(pidData);
                        } else {
                            showMessageDialogue("Issue with biometric device\nError Code:(" + respObj.getString("errCode") + ")\n Error Msg: " + respObj.getString("errInfo"), "Failure");
                        }
                    } else {
                        showMessageDialogue("NULL STRING RETURNED", "Failure");
                    }

                } else if (requestCode == 29) {
                    // "SECUGEN" capture result (request 29).
                    final String pidData = data.getStringExtra("PID_DATA");
                    if (pidData != null) {
                        JSONObject jSONObject = XML.toJSONObject(pidData);
                        jSONObject = jSONObject.getJSONObject("PidData");
                        if (!jSONObject.has("Resp")) {
                            return;
                        }
                        JSONObject respObj = jSONObject.getJSONObject("Resp");
                        String pCode = respObj.getString("errCode");
                        if (pCode.equals("0")) {
                            showDlog(pidData);
                        } else {
                            showMessageDialogue("Issue with biometric device\nError Code:(" + respObj.getString("errCode") + ")\n Error Msg: " + respObj.getString("errInfo"), "Failure");
                        }
                    } else {
                        showMessageDialogue("NULL STRING RETURNED", "Failure");
                    }
                } else if (requestCode == 39) {
                    // "TATVIK" capture result (request 39).
                    final String pidData = data.getStringExtra("PID_DATA");
                    if (pidData != null) {
                        JSONObject jSONObject = XML.toJSONObject(pidData);
                        jSONObject = jSONObject.getJSONObject("PidData");
                        if (!jSONObject.has("Resp")) {
                            return;
                        }
                        JSONObject respObj = jSONObject.getJSONObject("Resp");
                        String pCode = respObj.getString("errCode");
                        if (pCode.equals("0")) {
                            showDlog(pidData);
                        } else {
                            showMessageDialogue("Issue with biometric device\nError Code:(" + respObj.getString("errCode") + ")\n Error Msg: " + respObj.getString("errInfo"), "Failure");
                        }
                    } else {
                        showMessageDialogue("NULL STRING RETURNED", "Failure");
                    }
                }


            } else if (resultCode == RESULT_CANCELED) {
                // With data present, RESULT_CANCELED also reports an aborted capture; other result
                // codes show nothing.
                showMessageDialogue("Scan Failed/Aborted!", "CAPTURE RESULT");
            }
        } catch (Exception e) {
            // Parse errors in every capture branch except request 9 end here, showing the
            // exception message.
            showMessageDialogue("Error:-" + e.getMessage(), "EXCEPTION");
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable dialog with one OK button. Every message gets the same note about OTG
     * USB mode, including non-scanner messages such as "No change in setting!".
     */
    private void showMessageDialogue(String message, String title) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message + "\n\nIf error is 'DEVICE IS NOT CONNECTED' then please make sure your OTG usb mode is ON.\nGo to mobile setting and check your OTG usb connection. This error comes in only selected mobile phones.");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Builds the options for both "MANTRA" branches. It fills the Opts and PidOptions model
     * objects and serializes them with Simple XML's Persister, so the element and attribute layout
     * follows those model classes, not a DOM built here. Unlike the DOM builders, iType and pType
     * are "0" rather than empty, and ver 1.0 is set on the root. Any failure is logged and null is
     * returned, which makes the capture button skip the launch.
     */
    private String getPIDOptions() {
        try {
            Opts opts = new Opts();
            // String.valueOf(1) and String.valueOf(2) give "1" and "2"; every option value is a
            // string.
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
            pidOptions.ver = "1.0";
            pidOptions.Opts = opts;

            // Persister writes pidOptions into the StringWriter; any exception it raises lands in
            // the catch below.
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            String pidOptionString = writer.toString();
            return pidOptionString;
        } catch (Exception ex) {
            Log.e("Error", ex.toString());
        }
        return null;
    }


    /**
     * Simple XML variant of the iris options. It sets iCount 1, iType, pCount and pType "0", and
     * ver 2.0 on the root, with no fCount or fType. Failures are logged and return null.
     */
    private String getManrtaIris() {
        try {
            Opts opts = new Opts();
            opts.iCount = "1";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";
            opts.format = String.valueOf(0);
            opts.pidVer = "2.0";
            opts.timeout = "20000";
            opts.posh = "UNKNOWN";
            opts.env = "P";
            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "2.0";
            pidOptions.Opts = opts;
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            String pidOptionString = writer.toString();
            return pidOptionString;
        } catch (Exception ex) {
            Log.e("Error", ex.toString());
        }
        return null;
    }

    /**
     * Builds the DOM options for "IRIS" captures (request 57). It sets iCount 1, iType 0, pCount
     * and pType "0", format 0, pidVer 2.0, timeout 20000, posh UNKNOWN, env P and an empty wadh,
     * with no fCount or fType. Failures are only logged, not shown, and return the empty string.
     */
    private String getManrtaIris1() {
        String pidoptXml = "";
        DocumentBuilderFactory documentBuilderFactory = null;
        DocumentBuilder documentBuilder = null;
        Document document = null;
        try {
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            document = documentBuilder.newDocument();
            document.setXmlStandalone(true);

            // Start building the XML.
            Element root = document.createElement("PidOptions");
            document.appendChild(root);

            Element opts = document.createElement("Opts");
            root.appendChild(opts);

            Attr iCount = document.createAttribute("iCount");
            iCount.setValue("1");
            opts.setAttributeNode(iCount);

            Attr iType = document.createAttribute("iType");
            iType.setValue("0");
            opts.setAttributeNode(iType);

            Attr pCount = document.createAttribute("pCount");
            pCount.setValue("0");
            opts.setAttributeNode(pCount);

            Attr pType = document.createAttribute("pType");
            pType.setValue("0");
            opts.setAttributeNode(pType);

            Attr format = document.createAttribute("format");
            format.setValue("0");
            opts.setAttributeNode(format);

            Attr pidVer = document.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opts.setAttributeNode(pidVer);

            Attr timeout = document.createAttribute("timeout");
            timeout.setValue("20000");
            opts.setAttributeNode(timeout);

            Attr posh = document.createAttribute("posh");
            posh.setValue("UNKNOWN");
            opts.setAttributeNode(posh);

            Attr env = document.createAttribute("env");
            env.setValue("P");
            opts.setAttributeNode(env);

            Attr wadh = document.createAttribute("wadh");
            wadh.setValue("");
            opts.setAttributeNode(wadh);

            // Unlike the other builders, ver 2.0 is set on Opts, not on the PidOptions root.
            Attr ver = document.createAttribute("ver");
            ver.setValue("2.0");
            opts.setAttributeNode(ver);


            Element demo = document.createElement("Demo");
            demo.setTextContent("");
            root.appendChild(demo);

            Element custOpts = document.createElement("CustOpts");
            root.appendChild(custOpts);


            TransformerFactory transformerFactor = TransformerFactory.newInstance();
            Transformer transformer = transformerFactor.newTransformer();
            DOMSource domSource = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            transformer.transform(domSource, streamResult);
            pidoptXml = stringWriter.getBuffer().toString();
            String pidOptions2 = pidoptXml.replaceAll("\n|\r", "");
            pidOptions2 = pidOptions2.replaceAll("&lt;", "<");
            pidOptions2 = pidOptions2.replaceAll("&gt;", ">");
            pidoptXml = pidOptions2.replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");
        } catch (Exception exception) {
            Log.e("Error", exception.toString());
        }
        return pidoptXml;
    }

    /**
     * Builds the options for "MORPHO" captures (request 19). It uses the fingerprint attributes of
     * createSecuzenPidOptXML plus an empty wadh before posh. Errors show a dialog and return the
     * empty string.
     */
    private String getMorphoPIDOptions() {
        String pidoptXml = "";
        DocumentBuilderFactory documentBuilderFactory = null;
        DocumentBuilder documentBuilder = null;
        Document document = null;
        try {
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            document = documentBuilder.newDocument();
            document.setXmlStandalone(true);

            // Start building the XML.
            Element root = document.createElement("PidOptions");
            document.appendChild(root);

            Element opts = document.createElement("Opts");
            root.appendChild(opts);

            Attr fCount = document.createAttribute("fCount");
            fCount.setValue("1");
            opts.setAttributeNode(fCount);

            Attr fType = document.createAttribute("fType");
            fType.setValue("2");
            opts.setAttributeNode(fType);

            Attr format = document.createAttribute("format");
            format.setValue("0");
            opts.setAttributeNode(format);

            Attr pidVer = document.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opts.setAttributeNode(pidVer);

            Attr timeout = document.createAttribute("timeout");
            timeout.setValue("20000");
            opts.setAttributeNode(timeout);

            Attr env = document.createAttribute("env");
            env.setValue("P");
            opts.setAttributeNode(env);

            Attr wadh = document.createAttribute("wadh");
            wadh.setValue("");
            opts.setAttributeNode(wadh);

            Attr posh = document.createAttribute("posh");
            posh.setValue("UNKNOWN");
            opts.setAttributeNode(posh);

            Element demo = document.createElement("Demo");
            demo.setTextContent("");
            root.appendChild(demo);

            Element custOpts = document.createElement("CustOpts");
            root.appendChild(custOpts);

            TransformerFactory transformerFactor = TransformerFactory.newInstance();
            Transformer transformer = transformerFactor.newTransformer();
            DOMSource domSource = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            transformer.transform(domSource, streamResult);
            pidoptXml = stringWriter.getBuffer().toString();
            String pidOptions2 = pidoptXml.replaceAll("\n|\r", "");
            pidOptions2 = pidOptions2.replaceAll("&lt;", "<");
            pidOptions2 = pidOptions2.replaceAll("&gt;", ">");
            pidoptXml = pidOptions2.replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");


        } catch (Exception exception) {
            showMessageDialogue("EXCEPTION- " + exception.getMessage(), "EXCEPTION");

        }
        return pidoptXml;
    }

    /**
     * Builds the options for "NEXTBIOMETRIC" captures (request 53). The attributes match
     * getMorphoPIDOptions, except that posh is empty instead of UNKNOWN and an empty otp is added.
     * Exceptions produce no message, and the method returns the empty string.
     */
    private String getNextGenBio() {
        String pidoptXml = "";
        DocumentBuilderFactory documentBuilderFactory = null;
        DocumentBuilder documentBuilder = null;
        Document document = null;
        try {
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            document = documentBuilder.newDocument();
            document.setXmlStandalone(true);

            // Start building the XML.
            Element root = document.createElement("PidOptions");
            document.appendChild(root);

            Element opts = document.createElement("Opts");
            root.appendChild(opts);

            Attr fCount = document.createAttribute("fCount");
            fCount.setValue("1");
            opts.setAttributeNode(fCount);

            Attr fType = document.createAttribute("fType");
            fType.setValue("2");
            opts.setAttributeNode(fType);

            Attr format = document.createAttribute("format");
            format.setValue("0");
            opts.setAttributeNode(format);

            Attr pidVer = document.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opts.setAttributeNode(pidVer);

            Attr timeout = document.createAttribute("timeout");
            timeout.setValue("20000");
            opts.setAttributeNode(timeout);

            Attr env = document.createAttribute("env");
            env.setValue("P");
            opts.setAttributeNode(env);

            Attr wadh = document.createAttribute("wadh");
            wadh.setValue("");
            opts.setAttributeNode(wadh);

            Attr posh = document.createAttribute("posh");
            posh.setValue("");
            opts.setAttributeNode(posh);

            Attr otp = document.createAttribute("otp");
            otp.setValue("");
            opts.setAttributeNode(otp);

            Element demo = document.createElement("Demo");
            demo.setTextContent("");
            root.appendChild(demo);

            Element custOpts = document.createElement("CustOpts");
            root.appendChild(custOpts);

            TransformerFactory transformerFactor = TransformerFactory.newInstance();
            Transformer transformer = transformerFactor.newTransformer();
            DOMSource domSource = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            transformer.transform(domSource, streamResult);
            pidoptXml = stringWriter.getBuffer().toString();
            String pidOptions2 = pidoptXml.replaceAll("\n|\r", "");
            pidOptions2 = pidOptions2.replaceAll("&lt;", "<");
            pidOptions2 = pidOptions2.replaceAll("&gt;", ">");
            pidoptXml = pidOptions2.replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");

        } catch (Exception exception) {

        }
        return pidoptXml;
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar back arrow reaches this listener; the capture button has its own.
        if (view.getId() == R.id.backpress) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the screen in order. It registers the time-tick receiver and starts the
        // public-IP lookup when online, then requests location permission or starts location. Next
        // it binds the toolbar and detail views, runs validate, registers the USB receiver, checks
        // the RD service and installs the capture listener. An exception at any step shows an
        // exception dialog and skips the steps after it.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_authenticate_aadhar_pay);
            this.callReciever = new ApiCallReciever(findViewById(R.id.AuthenticateAadharPayActivity));
            // ACTION_TIME_TICK arrives once a minute and only to receivers registered in code;
            // onDestroy unregisters it.
            registerReceiver(callReciever, new IntentFilter(Intent.ACTION_TIME_TICK));

            // The lookup runs only if the device is online at creation. Offline, public_ip keeps
            // any value saved earlier, or the body sends "".
            if (CommonMethod.isOnline(AuthenticateAadharPayActivity.this)) {
                getPublicIp();
            }
            // Without permission the answer comes to onRequestPermissionsResult, which goes on to
            // GPS and location. With permission, location starts now, or the enable-location
            // dialog appears.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        LOC_PERMISSION_CODE);
            } else {
                if (CommonMethod.isGPSEnabled(AuthenticateAadharPayActivity.this))
                    getLocation();
                else
                    requestForEnableGPS(AuthenticateAadharPayActivity.this);
            }

            // The toolbar title and back arrow are inside the toolbar layout, so they are looked
            // up through mToolbar.
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);
            TextView mToolBarText = (TextView) mToolbar.findViewById(R.id.toolbartitle);
            View backPress = mToolbar.findViewById(R.id.backpress);
            backPress.setVisibility(View.VISIBLE);
            backPress.setOnClickListener(this);
            mToolBarText.setText("Scan & Authentication");
            mToolBarText.setVisibility(View.VISIBLE);

            // These views must be bound before validate, which writes into them.
            tvMobile = findViewById(R.id.tv_mobile_aadharpay);
            tv_catagory = findViewById(R.id.tv_catagory_aadharpay);
            tv_aadhaar = findViewById(R.id.tv_aadhaar_aadharpay);
            tv_bank = findViewById(R.id.tv_bank_aadharpay);
            tv_amount = findViewById(R.id.tv_amount_aadharpay);
            tv_device_type = findViewById(R.id.tv_device_typ_aadharpaye);

            // Sets strDevice, which SearchPackageName, the USB receiver and the capture button all
            // read.
            validate();

            btnCapture = findViewById(R.id.btnCapture_aadharpay);

            manager = (UsbManager) getSystemService(Context.USB_SERVICE);
            IntentFilter filter = new IntentFilter();
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);

            // From here an attach broadcast can call SearchPackageName, which reads the strDevice
            // value set just above.
            registerReceiver(usbReceiver, filter);

            for (UsbDevice device : manager.getDeviceList().values()) {
                int prodId = device.getProductId();
                int vendId = device.getVendorId();
                if ((prodId == 33312 && vendId == 3018) || (prodId == 33312 && vendId == 2873) || (prodId == 33296 && vendId == 2873)) {
                    break;
                }
                if (prodId == 33317 && vendId == 3018) {
                    break;
                }
            }

            // Checks the RD service once at startup, so a missing app is reported before the user
            // presses capture.
            SearchPackageName();
            // Per-device capture. For the selected device it looks up the RD service package and,
            // if none resolves, prompts to install it under the shared storeOpened guard.
            // Otherwise it clears the guard, builds that device's options XML and starts the
            // package's CAPTURE activity with PID_OPTIONS and a device-specific request code. A
            // device string that matches no branch does nothing.
            btnCapture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getDevice(AuthenticateAadharPayActivity.this).equals("STARTEK")) {
                        try {

                            PackageManager packageManager = AuthenticateAadharPayActivity.this.getPackageManager();
                            Intent packIntent = new Intent();
                            packIntent.setPackage("com.acpl.registersdk");
                            List<ResolveInfo> list = packageManager.queryIntentActivities(packIntent, 0);

                            // The install prompt here repeats the one in SearchPackageName and
                            // appears only while the guard is clear; it sets the guard before
                            // showing.
                            if (list.size() <= 0 && !isStoreOpened(AuthenticateAadharPayActivity.this)) {
                                setStoreOpened(AuthenticateAadharPayActivity.this, true);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AuthenticateAadharPayActivity.this);
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert!");
                                alertDialog.setMessage("ACPL FM220 RD Service is not found. \nPlease download ACPL FM220 RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                                alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setPackage("com.android.vending");
                                        intent.setData(Uri.parse("market://details?id=com.acpl.registersdk"));
                                        CommonMethod.openStore(AuthenticateAadharPayActivity.this, intent);
                                    }
                                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                                return;
                            }
                            // Reaching this point clears the guard before the options are built.
                            setStoreOpened(AuthenticateAadharPayActivity.this, false);
                            String pCode = buildPidOptXml(AuthenticateAadharPayActivity.this);
                            if (pCode != null) {
                                Log.e("PidOptions", pCode);
                                // Fingerprint CAPTURE action limited to the RD service package, so
                                // only that app can answer. Its PID_DATA comes back under request
                                // code 2.
                                Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                intent.putExtra("PID_OPTIONS", pCode);
                                intent.setPackage("com.acpl.registersdk");
                                startActivityForResult(intent, 2);
                            }
                        } catch (Exception exception) {
                            showMessage(AuthenticateAadharPayActivity.this, "EXCEPTION- " + exception.getMessage(), "EXCEPTION");
                        }
                    } else if (getDevice(AuthenticateAadharPayActivity.this).equals("VRIDDHI L1")) {
                        try {

                            PackageManager packageManager = AuthenticateAadharPayActivity.this.getPackageManager();
                            Intent packIntent = new Intent();
                            packIntent.setPackage("com.acpl.registersdk_l1");
                            List<ResolveInfo> list = packageManager.queryIntentActivities(packIntent, 0);
                            if (list.size() <= 0 && !isStoreOpened(AuthenticateAadharPayActivity.this)) {
                                setStoreOpened(AuthenticateAadharPayActivity.this, true);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AuthenticateAadharPayActivity.this);
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert!");
                                alertDialog.setMessage("ACPL FM220 RD Service is not found. \nPlease download ACPL FM220 RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                                alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setPackage("com.android.vending");
                                        intent.setData(Uri.parse("market://details?id=com.acpl.registersdk_l1"));
                                        CommonMethod.openStore(AuthenticateAadharPayActivity.this, intent);
                                    }
                                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                                return;
                            }
                            setStoreOpened(AuthenticateAadharPayActivity.this, false);
                            // "VRIDDHI L1" uses the ver-1.0 root variant and request code 1.
                            String pCode = buildStartekL1PidOptXml(AuthenticateAadharPayActivity.this);
                            if (pCode != null) {
                                Log.e("PidOptions", pCode);
                                Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                intent.putExtra("PID_OPTIONS", pCode);
                                intent.setPackage("com.acpl.registersdk_l1");
                                startActivityForResult(intent, 1);
                            }
                        } catch (Exception exception) {
                            showMessage(AuthenticateAadharPayActivity.this, "EXCEPTION- " + exception.getMessage(), "EXCEPTION");
                        }
                    } else if (getDevice(AuthenticateAadharPayActivity.this).equals("MANTRA")) {
                        try {

                            PackageManager packageManager = AuthenticateAadharPayActivity.this.getPackageManager();
                            Intent packIntent = new Intent();
                            packIntent.setPackage("com.mantra.rdservice");
                            List<ResolveInfo> list = packageManager.queryIntentActivities(packIntent, 0);
                            if (list.size() <= 0 && !isStoreOpened(AuthenticateAadharPayActivity.this)) {
                                setStoreOpened(AuthenticateAadharPayActivity.this, true);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AuthenticateAadharPayActivity.this);
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert!");
                                alertDialog.setMessage("Mantra RD Service is not found. \nPlease download Mantra RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                                alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setPackage("com.android.vending");
                                        intent.setData(Uri.parse("market://details?id=com.mantra.rdservice"));
                                        CommonMethod.openStore(AuthenticateAadharPayActivity.this, intent);
                                    }
                                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                                return;
                            }
                            setStoreOpened(AuthenticateAadharPayActivity.this, false);
                            // "MANTRA" sends the Simple XML options. A null result skips the
                            // launch with no message.
                            String pCode = fetchPidOptions(AuthenticateAadharPayActivity.this);
                            if (pCode != null) {
                                Log.e("PidOptions", pCode);
                                Intent intent = new Intent();
                                // Setting the action on an empty Intent builds the same capture
                                // intent as passing the action to the constructor.
                                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                intent.putExtra("PID_OPTIONS", pCode);
                                intent.setPackage("com.mantra.rdservice");
                                startActivityForResult(intent, 9);
                            }
                        } catch (Exception ex) {
                            CommonMethod.showLog("Error " + ex.toString());
                            showMessage(AuthenticateAadharPayActivity.this, "EXCEPTION- " + ex.getMessage(), "EXCEPTION");
                        }
                    } else if (getDevice(AuthenticateAadharPayActivity.this).equals("MANTRA L1")) {
                        try {

                            PackageManager packageManager = AuthenticateAadharPayActivity.this.getPackageManager();
                            Intent packIntent = new Intent();
                            packIntent.setPackage("com.mantra.mfs110.rdservice");
                            List<ResolveInfo> list = packageManager.queryIntentActivities(packIntent, 0);
                            if (list.size() <= 0 && !isStoreOpened(AuthenticateAadharPayActivity.this)) {
                                setStoreOpened(AuthenticateAadharPayActivity.this, true);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AuthenticateAadharPayActivity.this);
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert!");
                                alertDialog.setMessage("Mantra RD Service is not found. \nPlease download Mantra RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                                alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setPackage("com.android.vending");
                                        intent.setData(Uri.parse("market://details?id=com.mantra.mfs110.rdservice"));
                                        CommonMethod.openStore(AuthenticateAadharPayActivity.this, intent);
                                    }
                                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                                return;
                            }
                            setStoreOpened(AuthenticateAadharPayActivity.this, false);
                            // "MANTRA L1" uses the same options as "MANTRA" but its own package
                            // and request code 10.
                            String pcode = fetchPidOptions(AuthenticateAadharPayActivity.this);
                            if (pcode != null) {
                                Log.e("PidOptions", pcode);
                                Intent intent = new Intent();
                                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                intent.putExtra("PID_OPTIONS", pcode);
                                intent.setPackage("com.mantra.mfs110.rdservice");
                                startActivityForResult(intent, 10);
                            }
                        } catch (Exception ex) {
                            CommonMethod.showLog("Error " + ex.toString());
                            showMessage(AuthenticateAadharPayActivity.this, "EXCEPTION- " + ex.getMessage(), "EXCEPTION");
                        }
                    } else if (getDevice(AuthenticateAadharPayActivity.this).equals("MORPHO")) {
                        try {
                            PackageManager packageManager = AuthenticateAadharPayActivity.this.getPackageManager();
                            Intent packIntent = new Intent();
                            packIntent.setPackage("com.scl.rdservice");
                            List<ResolveInfo> list = packageManager.queryIntentActivities(packIntent, 0);
                            if (list.size() <= 0 && !isStoreOpened(AuthenticateAadharPayActivity.this)) {
                                setStoreOpened(AuthenticateAadharPayActivity.this, true);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AuthenticateAadharPayActivity.this);
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert!");
                                alertDialog.setMessage("MORPHO RD Service is not found. \nPlease download MORPHO RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                                alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setPackage("com.android.vending");
                                        intent.setData(Uri.parse("market://details?id=com.scl.rdservice"));
                                        CommonMethod.openStore(AuthenticateAadharPayActivity.this, intent);
                                    }
                                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                                return;
                            }
                            setStoreOpened(AuthenticateAadharPayActivity.this, false);
                            // "MORPHO" sends options with an empty wadh under request code 19.
                            String pcode = fetchMorphoPidOptions(AuthenticateAadharPayActivity.this);
                            if (pcode != null) {
                                Log.e("PidOptions", pcode);
                                Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                intent.setPackage("com.scl.rdservice");
                                intent.putExtra("PID_OPTIONS", pcode);
                                startActivityForResult(intent, 19);
                            }
                        } catch (Exception ex) {
                            CommonMethod.showLog("Error " + ex.toString());
                            showMessage(AuthenticateAadharPayActivity.this, "EXCEPTION- " + ex.getMessage(), "EXCEPTION");
                        }
                    } else if (getDevice(AuthenticateAadharPayActivity.this).equals("SECUGEN")) {
                        try {

                            PackageManager packageManager = AuthenticateAadharPayActivity.this.getPackageManager();
                            Intent packIntent = new Intent();
                            packIntent.setPackage("com.secugen.rdservice");
                            List<ResolveInfo> list = packageManager.queryIntentActivities(packIntent, 0);
                            if (list.size() <= 0 && !isStoreOpened(AuthenticateAadharPayActivity.this)) {
                                setStoreOpened(AuthenticateAadharPayActivity.this, true);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AuthenticateAadharPayActivity.this);
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert!");
                                alertDialog.setMessage("MORSECUGENPHO RD Service is not found. \nPlease download SECUGEN RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                                alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setPackage("com.android.vending");
                                        intent.setData(Uri.parse("market://details?id=com.secugen.rdservice"));
                                        CommonMethod.openStore(AuthenticateAadharPayActivity.this, intent);
                                    }
                                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                                return;
                            }
                            setStoreOpened(AuthenticateAadharPayActivity.this, false);
                            // "SECUGEN" sends the reduced attribute set under request code 29.
                            String pcode = buildSecuzenPidOptXml(AuthenticateAadharPayActivity.this);
                            if (pcode != null) {
                                Log.e("PidOptions", pcode);
                                Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                intent.setPackage("com.secugen.rdservice");
                                intent.putExtra("PID_OPTIONS", pcode);
                                startActivityForResult(intent, 29);
                            }
                        } catch (Exception ex) {
                            CommonMethod.showLog("Error " + ex.toString());
                            showMessage(AuthenticateAadharPayActivity.this, "EXCEPTION- " + ex.getMessage(), "EXCEPTION");
                        }
                    } else if (getDevice(AuthenticateAadharPayActivity.this).equals("TATVIK")) {
                        try {

                            PackageManager packageManager = AuthenticateAadharPayActivity.this.getPackageManager();
                            Intent packIntent = new Intent();
                            packIntent.setPackage("com.tatvik.bio.tmf20");
                            List<ResolveInfo> list = packageManager.queryIntentActivities(packIntent, 0);
                            if (list.size() <= 0 && !isStoreOpened(AuthenticateAadharPayActivity.this)) {
                                setStoreOpened(AuthenticateAadharPayActivity.this, true);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AuthenticateAadharPayActivity.this);
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert!");
                                alertDialog.setMessage("TATVIK RD Service is not found. \nPlease download TATVIK RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                                alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setPackage("com.android.vending");
                                        intent.setData(Uri.parse("market://details?id=com.tatvik.bio.tmf20"));
                                        CommonMethod.openStore(AuthenticateAadharPayActivity.this, intent);
                                    }
                                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                                return;
                            }
                            setStoreOpened(AuthenticateAadharPayActivity.this, false);
                            // "TATVIK" sends the same attribute set as "SECUGEN" under request
                            // code 39.
                            String pcode = buildTatVikPidOptXml(AuthenticateAadharPayActivity.this);
                            if (pcode != null) {
                                Log.e("PidOptions", pcode);
                                Intent intent = new Intent();
                                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                intent.putExtra("PID_OPTIONS", pcode);
                                intent.setPackage("com.tatvik.bio.tmf20");
                                startActivityForResult(intent, 39);
                            }
                        } catch (Exception ex) {
                            CommonMethod.showLog("Error " + ex.toString());
                            showMessage(AuthenticateAadharPayActivity.this, "EXCEPTION- " + ex.getMessage(), "EXCEPTION");
                        }
                    } else if (getDevice(AuthenticateAadharPayActivity.this).equals("NEXTBIOMETRIC")) {
                        try {

                            PackageManager packageManager = AuthenticateAadharPayActivity.this.getPackageManager();
                            Intent packIntent = new Intent();
                            packIntent.setPackage("com.nextbiometrics.onetouchrdservice");
                            List<ResolveInfo> list = packageManager.queryIntentActivities(packIntent, 0);
                            if (list.size() <= 0 && !isStoreOpened(AuthenticateAadharPayActivity.this)) {
                                setStoreOpened(AuthenticateAadharPayActivity.this, true);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AuthenticateAadharPayActivity.this);
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert!");
                                alertDialog.setMessage("Next GEN RD Service is not found. \nPlease download Next GEN RD from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                                alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setPackage("com.android.vending");
                                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.nextbiometrics.onetouchrdservice"));
                                        CommonMethod.openStore(AuthenticateAadharPayActivity.this, intent);
                                    }
                                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                                return;
                            }
                            setStoreOpened(AuthenticateAadharPayActivity.this, false);
                            // "NEXTBIOMETRIC" sends options with an empty posh and an otp
                            // attribute under request code 53.
                            String pCode = fetchNextGenBio(AuthenticateAadharPayActivity.this);
                            if (pCode != null) {
                                Log.e("PidOptions", pCode);
                                Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                intent.putExtra("PID_OPTIONS", pCode);
                                intent.setPackage("com.nextbiometrics.onetouchrdservice");
                                startActivityForResult(intent, 53);
                            }
                        } catch (Exception exception) {
                            showMessage(AuthenticateAadharPayActivity.this, "EXCEPTION- " + exception.getMessage(), "EXCEPTION");
                        }
                    } else if (getDevice(AuthenticateAadharPayActivity.this).equals("IRIS")) {
                        try {
                            PackageManager packageManager = AuthenticateAadharPayActivity.this.getPackageManager();
                            Intent packIntent = new Intent();
                            packIntent.setPackage("com.mantra.mis100v2.rdservice");
                            List<ResolveInfo> list = packageManager.queryIntentActivities(packIntent, 0);
                            if (list.size() <= 0 && !isStoreOpened(AuthenticateAadharPayActivity.this)) {
                                setStoreOpened(AuthenticateAadharPayActivity.this, true);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AuthenticateAadharPayActivity.this);
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert!");
                                alertDialog.setMessage("Mantra Iris Service is not found. \nPlease download Mantra Iris RD from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                                alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setPackage("com.android.vending");
                                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mantra.mis100v2.rdservice&hl=en_IN&gl=US"));
                                        CommonMethod.openStore(AuthenticateAadharPayActivity.this, intent);
                                    }
                                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                                return;
                            }
                            setStoreOpened(AuthenticateAadharPayActivity.this, false);
                            String pcode = fetchMantraIrisPidOptions(AuthenticateAadharPayActivity.this);
                            if (pcode != null) {
                                Log.e("PidOptions", pcode);
                                // "IRIS" is the only branch that uses the iris CAPTURE action; the
                                // result comes back under request code 57.
                                Intent intent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE", null);
                                intent.putExtra("PID_OPTIONS", pcode);
                                intent.setPackage("com.mantra.mis100v2.rdservice");
                                startActivityForResult(intent, 57);
                            }
                        } catch (Exception ex) {
                            showMessage(AuthenticateAadharPayActivity.this, "EXCEPTION- " + ex.getMessage(), "EXCEPTION");
                        }
                    }
                }
            });

        } catch (Exception exception) {
            // An exception anywhere in setup ends here. Views bound later stay null, and the
            // capture listener may not be installed.
            showMessageDialogue("EXCEPTION- " + exception.getMessage(), "EXCEPTION");
        }
    }

    @Override
    protected void onDestroy() {
        // Releases both receivers registered in onCreate. It also removes location updates for the
        // case where no fix arrived and the callback never removed itself.
        super.onDestroy();
        unregisterReceiver(usbReceiver);
        unregisterReceiver(callReciever);
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells onResume the activity was paused, for example while the store page from the
        // install prompt was in front.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the guard on a resume that follows a pause lets the install prompt appear again
        // after the user returns from the store.
        if (storeOpened && paused)
            setStoreOpened(AuthenticateAadharPayActivity.this, false);
        // Reset so that the next resume is judged on its own.
        paused = false;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu holds the scanner support entries that onOptionsItemSelected opens.
        getMenuInflater().inflate(R.menu.rd_service_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each support item opens its activity. Any other id, including the home button, returns
        // true without opening anything.
        Intent intent;
        switch (item.getItemId()) {
            case R.id.navigation_mantra:
                intent = new Intent(this, MantraActivity.class);
                break;
            case R.id.navigation_morpho:
                intent = new Intent(this, MorphoActivity.class);
                break;
            case R.id.navigation_secugen:
                intent = new Intent(this, SecuzenActivity.class);
                break;
            case R.id.navigation_startek:
                intent = new Intent(this, StartekActivity.class);
                break;
            default:
                return true;
        }
        startActivity(intent);
        return true;
    }

    /**
     * Asks the location settings client whether high-accuracy location is available. If a
     * resolution is needed, it shows the system dialog under REQUEST_GPS_CODE, and the answer
     * reaches onActivityResult. The check completes later, so the returned value is lflag as it
     * stood when the call was made. context must be an Activity; otherwise the cast fails and
     * lflag is cleared.
     */
    public boolean requestForEnableGPS(final Context context) {
        // method to request for turn on GPS
        LocationRequest locationRequest = new LocationRequest();
        // These intervals only describe the request given to the settings check; no location
        // updates start here.
        locationRequest.setFastestInterval(1500);
        locationRequest.setInterval(3000);
        //Set Priority location service
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builderObj = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(context)
                .checkLocationSettings(builderObj.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {

            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {

                try {

                    // getResult returns normally when settings already allow location. Nothing
                    // further happens, and getLocation is not called from this path.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                } catch (ApiException exception) {

                    // Only two status codes are handled; any other failure status leaves lflag
                    // unchanged and shows nothing.
                    switch (exception.getStatusCode()) {

                        case CommonStatusCodes.RESOLUTION_REQUIRED:

                            try {

                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                // The dialog is launched from the activity passed in. Its result
                                // returns through onActivityResult with REQUEST_GPS_CODE, which
                                // fetches location or asks again.
                                resolvable.startResolutionForResult((Activity) context, REQUEST_GPS_CODE);
                                setLflag(AuthenticateAadharPayActivity.this, true);
                            } catch (IntentSender.SendIntentException e1) {
                                setLflag(AuthenticateAadharPayActivity.this, false);
                            } catch (ClassCastException e) {
                                setLflag(AuthenticateAadharPayActivity.this, false);
                            }
                            break;

                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                            // Settings that cannot be changed only clear lflag; the user gets no
                            // prompt or message.
                            lflag = false;
                            break;
                    }
                }
            }

        });


        return lflag;
    }

    /**
     * Loads vendor options for the category, sub-category and product with Retrofit. Entries whose
     * getVisual() is true become VendorModel objects in a new vendorList, so the list stays empty
     * until a successful callback runs. A SUCCESS status with an empty payload shows the server's
     * response message, and any other outcome shows a toast. For example, category "",
     * sub-category "" and product 5 request a path ending in option///5.
     */
    public void getAllOptions(String categoryId, String subCategoryId, int Prodid) {
        vendorList = new ArrayList<>();
        // A new ApiInterface is created from ApiClient for this call and kept in apiInterface.
        apiInterface = ApiClient.getClient(AuthenticateAadharPayActivity.this).create(ApiInterface.class);
        apiInterface.getAllOption("https://api.aeps.example/megatron/getall/option/" + categoryId + "/" + subCategoryId + "/" + Prodid).enqueue(new retrofit2.Callback<FingerprintModel>() {
            @Override
            public void onResponse(Call<FingerprintModel> call, retrofit2.Response<FingerprintModel> response) {
                // A null body, or a status other than SUCCESS, goes to the generic "Something went
                // wrong" toast.
                if (response.body() != null && response.body().getResult().getStatus().equals("SUCCESS")) {
                    if (!response.body().getResult().getPayload().isEmpty()) {
                        if (response.body().getResult().getPayload().size() > 0) {
                            // Entries are checked in payload order, so vendorList keeps the
                            // server's order minus hidden entries; for example, visibility true,
                            // false, true keeps entries 0 and 2.
                            for (int i = 0; i < response.body().getResult().getPayload().size(); i++) {
                                if (response.body().getResult().getPayload().get(i).getVisual()) {
                                    // VendorModel receives the eKYC status, warning text, vendor
                                    // id, vendor name, display name, image URL and category name,
                                    // in that order.
                                    vendorList.add(new VendorModel(response.body().getResult().getPayload().get(i).getEkycstatus(),
                                            response.body().getResult().getPayload().get(i).getWarningText(),
                                            response.body().getResult().getPayload().get(i).getVendorId(),
                                            response.body().getResult().getPayload().get(i).getVendorName(),
                                            response.body().getResult().getPayload().get(i).getVendorDisplayName(),
                                            response.body().getResult().getPayload().get(i).getImgUrl(),
                                            response.body().getResult().getPayload().get(i).getCategoryName()));
                                }
                            }
                        }
                    } else {
                        // An empty payload with SUCCESS status shows the server's response message
                        // and leaves vendorList empty, so the post skips vendor selection.
                        CommonMethod.showToast(AuthenticateAadharPayActivity.this, response.body().getResult().getResponseMessage());
                    }
                } else {
                    CommonMethod.showToast(AuthenticateAadharPayActivity.this, "Something went wrong !");
                }
            }

            @Override
            public void onFailure(Call<FingerprintModel> call, Throwable t) {
                // Network or conversion failures show the throwable's message as a toast and leave
                // vendorList empty.
                CommonMethod.showToast(AuthenticateAadharPayActivity.this, t.getMessage());
            }
        });
    }

}
