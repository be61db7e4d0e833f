/*
 * Lets the user pick a transaction vendor from a list handed in by the launching intent, and
 * returns the choice to the caller as RESULT_OK extras: vendorname, vendorId, xml and imageUrl.
 * For three vendor codes, pressing select first posts a daily KYC status check. Depending on the
 * statuses it gets back, it returns at once, opens a two-factor registration screen, or shows a
 * popup where the user picks a biometric device. captureData then starts that device's capture
 * service, onActivityResult reads the returned PID XML, and commonTwoFRAuthRequest posts it; only
 * a successful post returns the selection. The flow shares the selection fields, strDevice, the
 * coordinates, the popup dialog and its spinner, so onSelectVendor must run before select and the
 * popup must exist before a capture result arrives.
 */
package www.paymonk.com.whitelabelaeps.AadharPayModule;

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
import www.paymonk.com.whitelabelaeps.AadharPayModule.Model.VendorModel;
import www.paymonk.com.whitelabelaeps.Interface.selectVendor;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.model.uid.Opts;
import www.paymonk.com.whitelabelaeps.model.uid.PidOptions;

/**
 * Serves as its own click handler for the back icon and the select button. It is also the
 * selectVendor callback that VendorAdapter calls when a row is chosen. The static helpers that
 * take the activity as an argument let the anonymous listeners and request callbacks read and
 * write its private state.
 */
public class VendorSelectionActivity extends AppCompatActivity implements View.OnClickListener, selectVendor {
    /**
     * Filled from the Serializable "data" extra in getIntentValue. getIntentValue runs before
     * initView, so the adapter is built with it. It stays null when the extras carry no "data"
     * entry.
     */
    public List<VendorModel> vendorList;
    /**
     * Starts at zero and is overwritten only by the last-location callback, which may land after
     * the user has already acted. commonTwoFRAuthRequest treats a zero pair as unknown and swaps
     * in saved coordinates.
     */
    public Double latitude = 0D;
    /**
     * Set by onSelectVendor and always sent to the caller as a decimal string, for example 7
     * becomes "7". It is never parsed back here.
     */
    public int vendorId;
    public Double longitude = 0D;
    public RecyclerView vendorRecyclerView;
    public VendorAdapter vendorAdapter;
    private Button btn_selectVendor;
    private ImageView iv_backpress;
    private TextView title;
    private Toolbar toolbar;
    private String icCategory_id = "";
    private String icSubCategory_id = "";
    private String vendorName = "";
    /**
     * Read from the launching intent's "xml" extra and handed back unchanged in every result. It
     * stays null if the extra was absent, and nothing in this class edits it.
     */
    private String xml;
    private String imageUrl = "";
    /**
     * Device type shared by several steps. It starts from the intent's "deviceType" extra,
     * preselects the popup spinner, is overwritten when the popup is confirmed, and is sent to the
     * registration screen. captureData compares it with exact, case-sensitive names.
     */
    private String strDevice = "";
    private ApiInterface apiInterface;
    /**
     * Written with the HTTP status of every response that Volley parses for either request here.
     * Nothing in this class reads it back.
     */
    private int statuscode;
    private LinearLayout btn_choosevendor;
    /**
     * Starts empty and is passed to VendorAdapter at construction. No method in this class adds
     * entries to it.
     */
    private HashMap<String, String> dailyEkycStatus;
    /**
     * alertDialogTwoFR is built each time show2FAuthPopup runs and is dismissed when the 2FA post
     * succeeds. Because getAlertDialogTwoFR dereferences it, a success response is only handled
     * safely after the popup has been shown.
     */
    private AlertDialog alertDialogTwoFR, alertDialogTwoFA;
    private FusedLocationProviderClient client;
    /**
     * Limits the install prompt to one showing per try. A first capture with no service installed
     * shows the dialog and sets the flag. The next capture skips the prompt and tries to launch
     * anyway, which resets the flag so a third try prompts again.
     */
    private boolean storeOpened = false;
    /**
     * Vendor code from onSelectVendor. onClick uses it to decide whether a daily KYC check is
     * needed, and both requests map it to the e-KYC name sent to the server.
     */
    private String vendorBankName = "";
    private boolean isRblDailyKycComplete = false;
    /**
     * Copied from the KYC status payload. Only the branch for the registration-backed vendor code
     * reads it, to choose between the registration screen and the 2FA check.
     */
    private String twoFRStatus = "";
    /**
     * Set only inside show2FAuthPopup. commonTwoFRAuthRequest reads its selected item, so it must
     * not be called before the popup has been shown at least once.
     */
    private Spinner spnType;
    private CardView cvVendorSelection;

    /**
     * Sets up the location client, reads the intent extras, and then builds the views. The order
     * getIntentValue then initView matters, because the adapter is given vendorList at
     * construction.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_selection);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        dailyEkycStatus = new HashMap<String, String>();
        client = LocationServices.getFusedLocationProviderClient(VendorSelectionActivity.this);

        // Without fine-location permission this only shows a toast and does not ask for the
        // permission. The coordinates stay at zero until a later capture falls back to saved
        // values.
        if (ContextCompat.checkSelfPermission(VendorSelectionActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(VendorSelectionActivity.this, "Allow Location Service", Toast.LENGTH_SHORT).show();
        } else {
            // getLastLocation runs asynchronously, with the activity as lifecycle owner, so
            // onCreate finishes before any coordinates arrive.
            client.getLastLocation().addOnSuccessListener(VendorSelectionActivity.this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // The last known location can be null when the device has no cached fix; in
                    // that case the zero defaults are kept.
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }
                }
            });

        }

        getIntentValue();
        initView();
    }

    /**
     * Writes the instance's status code field and returns the same value, so callers can use the
     * call as an expression.
     */
    public static int setStatusCode(VendorSelectionActivity vendorSelectionActivity, int statuscode) {
        vendorSelectionActivity.statuscode = statuscode;
        return statuscode;
    }

    /**
     * Returns whatever show2FAuthPopup last stored; this is null before the popup has ever been
     * created.
     */
    public static AlertDialog getAlertDialogTwoFR(VendorSelectionActivity vendorSelectionActivity) {
        return vendorSelectionActivity.alertDialogTwoFR;
    }

    public static Spinner getSpnType(VendorSelectionActivity vendorSelectionActivity) {
        return vendorSelectionActivity.spnType;
    }

    /**
     * Launches a biometric capture for the named device through its RD service app. Each supported
     * name has a fixed service package, its own PID-options builder and its own request code: 2,
     * 9, 19, 29, 39, 53 or 57, which onActivityResult matches. A null name or a name outside the
     * seven does nothing at all, so the spinner strings must match these literals exactly.
     */
    private void captureData(String deviceName) {
        if (deviceName != null) {
            // Every branch repeats one pattern: look up the service package, prompt to install it
            // if nothing answers, otherwise build PID options, put them in the PID_OPTIONS extra
            // and start the capture for a result. Exceptions from any step are shown in a message
            // dialog instead of propagating.
            if (deviceName.equals("STARTEK")) {
                try {
                    PackageManager pm = getPackageManager();
                    Intent startek_package = new Intent();
                    startek_package.setPackage("com.acpl.registersdk");
                    // An intent carrying only a package is resolved against that package's
                    // activities. An empty list means the service app is absent, or exposes
                    // nothing this query can match.
                    List<ResolveInfo> activities = pm.queryIntentActivities(startek_package, 0);
                    if (activities.size() <= 0 && !storeOpened) {
                        storeOpened = true;
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VendorSelectionActivity.this);
                        // Not cancelable, so the user has to choose between opening the store and
                        // leaving the screen.
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert!");
                        alertDialog.setMessage("ACPL FM220 RD Service is not found. \nPlease download ACPL FM220 RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\n" + "Note:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                        alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setPackage("com.android.vending");
                                intent.setData(Uri.parse("market://details?id=" + "com.acpl.registersdk"));
                                // CommonMethod.openStore receives a view intent pinned to the
                                // platform store app, with a market: details address for the
                                // service package.
                                CommonMethod.openStore(VendorSelectionActivity.this, intent);
                            }
                        });
                        alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Finishing here without setResult makes the caller receive
                                // RESULT_CANCELED and no selection.
                                VendorSelectionActivity.this.finish();
                            }
                        });
                        AlertDialog alertDialogShow = alertDialog.create();
                        alertDialogShow.show();
                    } else {
                        // Clearing the flag in the launch branch makes the next attempt that finds
                        // no service prompt again instead of launching blindly.
                        storeOpened = false;
                        String pidOptions = null;

                        String pidXml = createPidOptXML();
                        pidOptions = pidXml;

                        // createPidOptXML returns an empty string rather than null when it fails,
                        // after showing its own dialog. So this check only stops a null result,
                        // and an empty string is still sent as the options.
                        if (pidXml != null) {
                            Log.e("PidOptions", pidOptions);
                            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);

                            intent.putExtra("PID_OPTIONS", pidOptions);
                            intent.setPackage("com.acpl.registersdk");
                            // Request code 2 selects the matching branch in onActivityResult,
                            // which parses PID_DATA and forwards it to the 2FA post.
                            startActivityForResult(intent, 2);
                        }
                    }


                } catch (Exception e) {
                    showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
                }
            } else if (deviceName.equals("MANTRA")) {
                try {
                    PackageManager pm = getPackageManager();
                    Intent mantra_package = new Intent();
                    mantra_package.setPackage("com.mantra.rdservice");
                    List<ResolveInfo> activities = pm.queryIntentActivities(mantra_package, 0);
                    if (activities.size() <= 0 && !storeOpened) {
                        storeOpened = true;
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VendorSelectionActivity.this);
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert!");
                        alertDialog.setMessage("Mantra RD Service is not found. \nPlease download Mantra RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\n" + "Note:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                        alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setPackage("com.android.vending");
                                intent.setData(Uri.parse("market://details?id=" + "com.mantra.rdservice"));
                                CommonMethod.openStore(VendorSelectionActivity.this, intent);
                            }
                        });
                        alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                VendorSelectionActivity.this.finish();
                            }
                        });
                        AlertDialog alertDialogShow = alertDialog.create();
                        alertDialogShow.show();
                    } else {
                        storeOpened = false;
                        String pidOptions = null;

                        // This branch alone builds its options with the Simple XML Persister
                        // through getPIDOptions. That builder returns null on failure, so here the
                        // null check does skip the launch.
                        String pidXml = getPIDOptions();
                        pidOptions = pidXml;

                        if (pidXml != null) {
                            Log.e("PidOptions", pidOptions);
                            Intent intent = new Intent();
                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                            intent.putExtra("PID_OPTIONS", pidOptions);
                            intent.setPackage("com.mantra.rdservice");
                            // Result code 9 is the only capture branch in onActivityResult that
                            // checks for a null data intent before reading PID_DATA.
                            startActivityForResult(intent, 9);
                        }
                    }


                } catch (Exception e) {
                    CommonMethod.showLog("Error " + e.toString());
                    showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
                }
            } else if (deviceName.equals("MORPHO")) {
                try {
                    PackageManager pm = getPackageManager();
                    Intent mantra_package = new Intent();
                    mantra_package.setPackage("com.scl.rdservice");
                    List<ResolveInfo> activities = pm.queryIntentActivities(mantra_package, 0);
                    if (activities.size() <= 0 && !storeOpened) {
                        storeOpened = true;
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VendorSelectionActivity.this);
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert!");
                        alertDialog.setMessage("MORPHO RD Service is not found. \nPlease download MORPHO RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\n" + "Note:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                        alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setPackage("com.android.vending");
                                intent.setData(Uri.parse("market://details?id=" + "com.scl.rdservice"));
                                CommonMethod.openStore(VendorSelectionActivity.this, intent);
                            }
                        });
                        alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                VendorSelectionActivity.this.finish();
                            }
                        });
                        AlertDialog alertDialogShow = alertDialog.create();
                        alertDialogShow.show();
                    } else {
                        storeOpened = false;
                        String pidOptions = null;

                        // getMorphoPIDOptions adds an empty wadh attribute to the finger options
                        // and leaves out the iris and photo counts.
                        String pidXml = getMorphoPIDOptions();
                        pidOptions = pidXml;

                        if (pidXml != null) {
                            Log.e("PidOptions", pidOptions);
                            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                            intent.setPackage("com.scl.rdservice");
                            intent.putExtra("PID_OPTIONS", pidOptions);
                            // Request code 19 is matched in onActivityResult with the error test
                            // inverted; the outcome is the same as for the other capture codes.
                            startActivityForResult(intent, 19);
                        }
                    }

                } catch (Exception e) {
                    CommonMethod.showLog("Error " + e.toString());
                    showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
                }
            } else if (deviceName.equals("SECUGEN")) {
                try {
                    PackageManager pm = getPackageManager();
                    Intent secugen_package = new Intent();
                    secugen_package.setPackage("com.secugen.rdservice");
                    List<ResolveInfo> activities = pm.queryIntentActivities(secugen_package, 0);
                    if (activities.size() <= 0 && !storeOpened) {
                        storeOpened = true;
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VendorSelectionActivity.this);
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert!");
                        alertDialog.setMessage("MORSECUGENPHO RD Service is not found. \nPlease download SECUGEN RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\n" + "Note:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                        alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setPackage("com.android.vending");
                                intent.setData(Uri.parse("market://details?id=" + "com.secugen.rdservice"));
                                CommonMethod.openStore(VendorSelectionActivity.this, intent);
                            }
                        });
                        alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                VendorSelectionActivity.this.finish();
                            }
                        });
                        AlertDialog alertDialogShow = alertDialog.create();
                        alertDialogShow.show();
                    } else {
                        storeOpened = false;
                        String pidOptions = null;

                        // createSecuzenPidOptXML and createTatVikPidOptXML produce identical
                        // options; only the service package and request code differ between these
                        // two branches.
                        String pidXml = createSecuzenPidOptXML();
                        pidOptions = pidXml;

                        if (pidXml != null) {
                            Log.e("PidOptions", pidOptions);
                            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                            intent.setPackage("com.secugen.rdservice");
                            intent.putExtra("PID_OPTIONS", pidOptions);
                            startActivityForResult(intent, 29);
                        }
                    }

                } catch (Exception e) {
                    CommonMethod.showLog("Error " + e.toString());
                    showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
                }
            } else if (deviceName.equals("TATVIK")) {
                try {
                    PackageManager pm = getPackageManager();
                    Intent tatvik_package = new Intent();
                    tatvik_package.setPackage("com.tatvik.bio.tmf20");
                    List<ResolveInfo> activities = pm.queryIntentActivities(tatvik_package, 0);
                    if (activities.size() <= 0 && !storeOpened) {
                        storeOpened = true;
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VendorSelectionActivity.this);
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert!");
                        alertDialog.setMessage("TATVIK RD Service is not found. \nPlease download TATVIK RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\n" + "Note:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                        alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setPackage("com.android.vending");
                                intent.setData(Uri.parse("market://details?id=" + "com.tatvik.bio.tmf20"));
                                CommonMethod.openStore(VendorSelectionActivity.this, intent);
                            }
                        });
                        alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                VendorSelectionActivity.this.finish();
                            }
                        });
                        AlertDialog alertDialogShow = alertDialog.create();
                        alertDialogShow.show();
                    } else {
                        storeOpened = false;
                        String pidOptions = null;

                        // The options come from createTatVikPidOptXML, and the result returns
                        // under request code 39.
                        String pidXml = createTatVikPidOptXML();
                        pidOptions = pidXml;

                        if (pidXml != null) {

                            Log.e("PidOptions", pidOptions);
                            Intent intent = new Intent();
                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                            intent.putExtra("PID_OPTIONS", pidOptions);
                            intent.setPackage("com.tatvik.bio.tmf20");
                            startActivityForResult(intent, 39);
                        }
                    }


                } catch (Exception e) {
                    CommonMethod.showLog("Error " + e.toString());
                    showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
                }
            } else if (deviceName.equals("NEXTBIOMETRIC")) {
                try {
                    PackageManager pm = getPackageManager();
                    Intent mantra_package = new Intent();
                    mantra_package.setPackage("com.nextbiometrics.onetouchrdservice");
                    List<ResolveInfo> activities = pm.queryIntentActivities(mantra_package, 0);
                    if (activities.size() <= 0 && !storeOpened) {
                        storeOpened = true;
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VendorSelectionActivity.this);
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert!");
                        alertDialog.setMessage("Next GEN RD Service is not found. \nPlease download Next GEN RD from google play store to access AEPS services.\nClick continue to download RD service from play store.\n" + "Note:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                        alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setPackage("com.android.vending");
                                // This branch and the iris branch give the store intent a
                                // web-style details address rather than a market: one; openStore
                                // receives it either way.
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "com.nextbiometrics.onetouchrdservice"));
                                CommonMethod.openStore(VendorSelectionActivity.this, intent);
                            }
                        });
                        alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                VendorSelectionActivity.this.finish();
                            }
                        });
                        AlertDialog alertDialogShow = alertDialog.create();
                        alertDialogShow.show();
                    } else {
                        storeOpened = false;
                        String pidOptions = null;

                        // getNextGenBio swallows its own exceptions without a dialog and returns
                        // an empty string. In that case the capture starts with empty options and
                        // the user sees no error.
                        String pidXml = getNextGenBio();
                        pidOptions = pidXml;

                        if (pidXml != null) {
                            Log.e("PidOptions", pidOptions);
                            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                            intent.putExtra("PID_OPTIONS", pidOptions);
                            intent.setPackage("com.nextbiometrics.onetouchrdservice");
                            startActivityForResult(intent, 53);
                        }
                    }

                } catch (Exception e) {
                    showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
                }
            } else if (deviceName.equals("IRIS")) {
                try {
                    PackageManager pm = getPackageManager();
                    Intent mantra_package = new Intent();
                    mantra_package.setPackage("com.mantra.mis100v2.rdservice");
                    List<ResolveInfo> activities = pm.queryIntentActivities(mantra_package, 0);
                    if (activities.size() <= 0 && !storeOpened) {
                        storeOpened = true;
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VendorSelectionActivity.this);
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert!");
                        alertDialog.setMessage("Mantra Iris Service is not found. \nPlease download Mantra Iris RD from google play store to access AEPS services.\nClick continue to download RD service from play store.\n" + "Note:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                        alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setPackage("com.android.vending");
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "com.mantra.mis100v2.rdservice&hl=en_IN&gl=US"));
                                CommonMethod.openStore(VendorSelectionActivity.this, intent);
                            }
                        });
                        alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                VendorSelectionActivity.this.finish();
                            }
                        });
                        AlertDialog alertDialogShow = alertDialog.create();
                        alertDialogShow.show();
                    } else {
                        storeOpened = false;
                        String pidOptions = null;

                        String pidXml = getManrtaIris1();
                        pidOptions = pidXml;

                        if (pidXml != null) {
                            Log.e("PidOptions", pidOptions);
                            // The only branch that uses the iris capture action instead of the
                            // fingerprint one, paired with getManrtaIris1, which requests one iris
                            // and no fingers.
                            Intent intent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE", null);
                            intent.putExtra("PID_OPTIONS", pidOptions);
                            intent.setPackage("com.mantra.mis100v2.rdservice");
                            startActivityForResult(intent, 57);
                        }
                    }


                } catch (Exception e) {
                    showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
                }
            }
        }
    }

    /**
     * Asks the server for today's KYC status for the current owner and the mapped vendor name,
     * then routes the user. If 2FA is inactive, the device popup appears; for the
     * registration-backed vendor with inactive registration, the registration screen opens;
     * otherwise the selection is returned at once. Every malformed response level ends in the same
     * generic toast while the screen stays open.
     */
    private void check2FAuthStatus() {
        CommonMethod.showProgressDialog(VendorSelectionActivity.this);

        JSONObject parameters = new JSONObject();
        try {
            // The owner id comes from stored preferences with a null default. With no stored id
            // the key is still put, and the server decides what an empty owner means.
            parameters.put("ownerId", CommonMethod.getPrefsData(VendorSelectionActivity.this, "identificationId", null));
            parameters.put("ownerType", CommonMethod.getPrefsData(VendorSelectionActivity.this, "ownerType", "RETAILER"));
            // The raw vendor code is written first and then overwritten for each of the three
            // codes that have an e-KYC counterpart. Any other code would be sent unchanged, though
            // onClick only calls this method for those three.
            parameters.put("vendorName", vendorBankName);

            if (vendorBankName.equals("finoaeps")) {
                parameters.put("vendorName", "finoekyc");
            } else if (vendorBankName.equals("rbl")) {
                parameters.put("vendorName", "rblekyc");
            } else if (vendorBankName.equals("iciciaeps")) {
                parameters.put("vendorName", "iciciekyc");
            }
            System.out.println("Request Body ----->" + parameters.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest jsonRequest1 = new JsonObjectRequest(Request.Method.POST, "https://aeps.example/megatron/check/daily/kyc/status", parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CommonMethod.hideProgressDialog();
                try {
                    Log.d("dailyKycStatus", response.toString());
                    if (response.equals("") && response.equals(null)) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VendorSelectionActivity.this);
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Failure");
                        alertDialog.setMessage("Try again!\n" + "Your request has Decline");
                        alertDialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialogShow = alertDialog.create();
                        alertDialogShow.show();
                    } else {
                        // Each level, result, status, payload and the two status fields, is
                        // checked before use. Any missing level ends in a generic toast, and the
                        // user can press select again.
                        if (response.has("result")) {
                            JSONObject result = response.getJSONObject("result");

                            if (result.has("status")) {
                                if (result.getString("status").equals("SUCCESS")) {
                                    if (result.has("payload")) {

                                        JSONObject payload = result.getJSONObject("payload");

                                        // Both statuses must be present. A payload with only one
                                        // of them is treated like a malformed response instead of
                                        // a partial answer.
                                        if (payload.has("twoFAStatus") && payload.has("twoFRStatus")) {
                                            String twoFaStatus = payload.getString("twoFAStatus");
                                            setTwoFRStatus(VendorSelectionActivity.this, payload.getString("twoFRStatus"));

                                            // For these two vendor codes only the 2FA status
                                            // counts: INACTIVE opens the device popup, and any
                                            // other value returns the selection straight away.
                                            if (getVendorBankName(VendorSelectionActivity.this).equals("rbl") || getVendorBankName(VendorSelectionActivity.this).equals("iciciaeps")) {
                                                if (twoFaStatus.equals("INACTIVE")) {
                                                    CommonMethod.hideProgressDialog();
                                                    VendorSelectionActivity.this.show2FAuthPopup();
                                                } else {
                                                    CommonMethod.hideProgressDialog();
                                                    Intent data = new Intent();
                                                    data.putExtra("vendorname", getVendorName(VendorSelectionActivity.this));
                                                    data.putExtra("vendorId", String.valueOf(vendorId));
                                                    data.putExtra("xml", getXml(VendorSelectionActivity.this));
                                                    data.putExtra("imageUrl", getImageUrl(VendorSelectionActivity.this));
                                                    setResult(RESULT_OK, data);
                                                    finish();
                                                }
                                            } else if (getVendorBankName(VendorSelectionActivity.this).equals("finoaeps")) {
                                                // Registration comes before the daily check. An
                                                // INACTIVE registration status sends the user to the
                                                // registration screen with request code 33, and
                                                // onActivityResult then either opens the popup or
                                                // finishes.
                                                if (getTwoFRStatus(VendorSelectionActivity.this).equals("INACTIVE")) {

                                                    Intent intent = new Intent(VendorSelectionActivity.this, FinoTwoFactorRegistrationActivity.class);
                                                    // These are the coordinates the last-location
                                                    // callback delivered, still "0.0" if it has not
                                                    // delivered yet. The extra keys are "lat" and
                                                    // "long".
                                                    intent.putExtra("lat", latitude.toString());
                                                    intent.putExtra("long", longitude.toString());
                                                    // The device chosen so far travels along, so the
                                                    // registration screen can start on the same scanner
                                                    // type.
                                                    intent.putExtra("deviceType", getStrDevice(VendorSelectionActivity.this));
                                                    startActivityForResult(intent, 33);

                                                } else {
                                                    if (twoFaStatus.equals("INACTIVE")) {
                                                        CommonMethod.hideProgressDialog();
                                                        show2FAuthPopupOn(VendorSelectionActivity.this);
                                                    } else {
                                                        CommonMethod.hideProgressDialog();
                                                        Intent data = new Intent();
                                                        data.putExtra("vendorname", getVendorName(VendorSelectionActivity.this));
                                                        data.putExtra("vendorId", String.valueOf(vendorId));
                                                        data.putExtra("xml", getXml(VendorSelectionActivity.this));
                                                        data.putExtra("imageUrl", getImageUrl(VendorSelectionActivity.this));
                                                        setResult(RESULT_OK, data);
                                                        finish();
                                                    }
                                                }
                                            }
                                        } else {
                                            CommonMethod.hideProgressDialog();
                                            CommonMethod.showToast(VendorSelectionActivity.this, "Something went wrong.Please try after some time.");
                                        }
                                    } else {
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(VendorSelectionActivity.this, "Something went wrong.Please try after some time.");
                                    }

                                } else {
                                    CommonMethod.hideProgressDialog();
                                    // A non-SUCCESS status shows the server's own responseMessage.
                                    // If that key is missing, getString throws and the catch below
                                    // shows the generic toast instead.
                                    CommonMethod.showToast(VendorSelectionActivity.this, result.getString("responseMessage"));
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(VendorSelectionActivity.this, "Something went wrong.Please try after some time.");

                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(VendorSelectionActivity.this, "Something went wrong.Please try after some time.");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonMethod.showToast(VendorSelectionActivity.this, "Something went wrong.Please try after some time.");
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message = null;
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(VendorSelectionActivity.this, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(VendorSelectionActivity.this, message);
                    } else {
                        message = "Unknown error";
                    }
                } else {
                    // The error body is decoded with the platform default charset.
                    // CommonMethod.getErrorData extracts its "message" value, which is prefixed to
                    // most status texts below.
                    String result = new String(error.networkResponse.data);
                    result = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            message = "Resource not found";
                            CommonMethod.showToast(VendorSelectionActivity.this, message);
                            break;
                        case 401:
                            message = result + " Unauthorized access";
                            CommonMethod.showToast(VendorSelectionActivity.this, message);
                            break;
                        case 400:
                            message = result + " Check your inputs";
                            CommonMethod.showToast(VendorSelectionActivity.this, message);
                            break;
                        case 500:
                            message = result + " Something is getting wrong";
                            CommonMethod.showToast(VendorSelectionActivity.this, message);
                            break;
                        case 502:
                            message = result + " Failed to connect server";
                            CommonMethod.showToast(VendorSelectionActivity.this, message);
                            break;
                        // Status 426 only looks up this app's own package info. It then ends like
                        // the default case, with "Unknown error" logged and no toast shown.
                        case 426:
                            PackageManager pm = getPackageManager();
                            try {
                                pm.getPackageInfo(getPackageName(), 0);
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

        }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(VendorSelectionActivity.this, "token", null));
                headers.put("ownerId", CommonMethod.getPrefsData(VendorSelectionActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(VendorSelectionActivity.this, "ownerType", "RETAILER"));
                return CommonMethod.gethead();
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Records the raw status before default JSON parsing. Error statuses go to
                // onErrorResponse instead and are not recorded by this override.
                setStatusCode(VendorSelectionActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // Each attempt may take up to 200000 ms, about 200 seconds, and the default retry count
        // and backoff still apply. The 2FA post below uses the same timeout with zero retries.
        jsonRequest1.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonRequest1);


    }

    /**
     * Posts the captured PID XML to the 2FA endpoint together with device type, coordinates,
     * owner, public IP and mapped vendor name. Success closes the popup and returns the selection.
     * Any other answer shows an error dialog whose OK finishes the activity, and a network error
     * finishes it at once, so the caller gets no selection.
     */
    private void commonTwoFRAuthRequest(String fingerprint) {
        if (CommonMethod.isOnline(VendorSelectionActivity.this)) {
            CommonMethod.showProgressDialog(VendorSelectionActivity.this);

            JSONObject parameters = new JSONObject();
            try {
                // Reads the popup spinner, so it throws if the popup was never created. From
                // onActivityResult that exception lands in its catch and is shown in a dialog.
                parameters.put("deviceType", spnType.getSelectedItem().toString());
                parameters.put("latitude", latitude);
                parameters.put("longitude", longitude);
                // The Double fields are unboxed and compared with zero, so the fallback runs only
                // when both coordinates are exactly zero. For example, 0.0 and 0.0 fall back; 28.6
                // and 0.0 are sent as they are.
                if (latitude != 0 && longitude != 0) {
                    parameters.put("latitude", latitude);
                    parameters.put("longitude", longitude);
                } else {
                    // Fall back to the last location saved in preferences
                    latitude = Double.valueOf(CommonMethod.getPrefsData(VendorSelectionActivity.this, "dlat", "0.0"));
                    // Stored coordinates are parsed with Double.valueOf. A stored value that is
                    // not a number throws NumberFormatException, which this JSONException catch
                    // does not handle. The parsed values are written back to the fields, so later
                    // posts reuse them.
                    longitude = Double.valueOf(CommonMethod.getPrefsData(VendorSelectionActivity.this, "dlong", "0.0"));
                    parameters.put("latitude", latitude);
                    parameters.put("longitude", longitude);
                }
                parameters.put("ownerId", CommonMethod.getPrefsData(VendorSelectionActivity.this, "identificationId", null));
                parameters.put("ownerType", CommonMethod.getPrefsData(VendorSelectionActivity.this, "ownerType", "RETAILER"));
                parameters.put("fingerprint", fingerprint);
                // The public IP comes from preferences and defaults to an empty string when none
                // was saved.
                parameters.put("ipaddress", CommonMethod.getPrefsData(VendorSelectionActivity.this, "public_ip", ""));
                parameters.put("vendorName", vendorBankName);

                // Same mapping as in check2FAuthStatus, split into two if statements; a vendor
                // code matches at most one of them, so the result is the same.
                if (vendorBankName.equals("finoaeps")) {
                    parameters.put("vendorName", "finoekyc");
                }

                if (vendorBankName.equals("rbl")) {
                    parameters.put("vendorName", "rblekyc");
                } else if (vendorBankName.equals("iciciaeps")) {
                    parameters.put("vendorName", "iciciekyc");
                }
                System.out.println("Request Body ----->" + parameters.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }


            JsonObjectRequest jsonRequest1 = new JsonObjectRequest(Request.Method.POST, "https://aeps.example/megatron/do2FA", parameters, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The progress dialog is hidden before any branch runs. The later hide calls
                    // repeat this and change nothing.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showLog(response.toString());
                    try {
                        if (response.equals("") && response.equals(null)) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(VendorSelectionActivity.this);
                            alertDialog.setCancelable(false);
                            alertDialog.setTitle("Failure");
                            alertDialog.setMessage("Try again!\n" + "Your request has Decline");
                            alertDialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            AlertDialog alertDialogShow = alertDialog.create();
                            alertDialogShow.show();
                        } else {
                            Log.d("2fAtuh", response.toString());
                            if (response.has("result")) {
                                JSONObject result = response.getJSONObject("result");

                                if (result.has("status")) {
                                    if (result.getString("status").equals("SUCCESS")) {
                                        if (result.has("payload")) {

                                            JSONObject payload = result.getJSONObject("payload");

                                            if (payload.has("twoFAStatus")) {
                                                // Only a twoFAStatus of SUCCESS counts. Any other
                                                // value shows the description, or a fixed text, in a
                                                // dialog that finishes the activity when OK is
                                                // pressed.
                                                if (payload.getString("twoFAStatus").equals("SUCCESS")) {
                                                    CommonMethod.hideProgressDialog();
                                                    getAlertDialogTwoFR(VendorSelectionActivity.this).dismiss();
                                                    CommonMethod.showToast(VendorSelectionActivity.this, "Your daily E-Kyc has been completed Successfully !!");
                                                    Intent data = new Intent();
                                                    data.putExtra("vendorname", getVendorName(VendorSelectionActivity.this));
                                                    data.putExtra("vendorId", String.valueOf(vendorId));
                                                    data.putExtra("xml", getXml(VendorSelectionActivity.this));
                                                    data.putExtra("imageUrl", getImageUrl(VendorSelectionActivity.this));
                                                    setResult(RESULT_OK, data);
                                                    finish();
                                                } else {
                                                    if (payload.has("description")) {
                                                        showErrorDialogueOn(VendorSelectionActivity.this, payload.getString("description"), "Alert!!");
                                                        Toast.makeText(VendorSelectionActivity.this, payload.getString("description"), Toast.LENGTH_LONG).show();
                                                    } else {
                                                        showErrorDialogueOn(VendorSelectionActivity.this, "E-Kyc Failed. Please try again later !!", "Alert!!");
                                                        Toast.makeText(VendorSelectionActivity.this, "E-Kyc Failed. Please try again later !!", Toast.LENGTH_LONG).show();
                                                    }
                                                    CommonMethod.hideProgressDialog();
                                                }
                                            } else {
                                                CommonMethod.hideProgressDialog();
                                                showErrorDialogueOn(VendorSelectionActivity.this, "Something went wrong.Please try after some time.", "Alert!!");
                                                CommonMethod.showToast(VendorSelectionActivity.this, "Something went wrong.Please try after some time.");
                                            }
                                            // Returning here keeps the generic error dialog at the
                                            // end of this block from stacking on top of the
                                            // dialogs above.
                                            return;

                                        } else {
                                            CommonMethod.hideProgressDialog();
                                            CommonMethod.showToast(VendorSelectionActivity.this, "Something went wrong.Please try after some time.");
                                        }

                                    } else {
                                        // A non-SUCCESS status toasts responseMessage and then
                                        // falls through to the generic error dialog below. For
                                        // example, status FAILED shows the server text followed by
                                        // the dialog, whose OK closes the screen.
                                        CommonMethod.showToast(VendorSelectionActivity.this, result.getString("responseMessage"));
                                    }
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(VendorSelectionActivity.this, "Something went wrong.Please try after some time.");

                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(VendorSelectionActivity.this, "Something went wrong.Please try after some time.");
                            }
                            // Reached by every path that did not return above: missing result,
                            // missing status, missing payload or a non-SUCCESS status. Each of
                            // them therefore also ends in a dialog that finishes the activity.
                            showErrorDialogueOn(VendorSelectionActivity.this, "Something went wrong.Please try after some time.", "Alert!!");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure in the response closes the screen without a result, so
                        // the caller sees RESULT_CANCELED.
                        finish();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonMethod.hideProgressDialog();
                    // The activity finishes before the message is worked out. The toasts below
                    // still run, but the user is taken off this screen on any network error.
                    VendorSelectionActivity.this.finish();
                    String message = null;
                    if (error.networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class)) {
                            message = "Request timeout";
                            CommonMethod.showToast(VendorSelectionActivity.this, message);
                        } else if (error.getClass().equals(NoConnectionError.class)) {
                            message = "Failed to connect server";
                            CommonMethod.showToast(VendorSelectionActivity.this, message);
                        } else {
                            message = "Unknown error";
                        }
                    } else {
                        String result = new String(error.networkResponse.data);
                        result = CommonMethod.getErrorData("message", result);
                        switch (error.networkResponse.statusCode) {
                            case 404:
                                message = "Resource not found";
                                CommonMethod.showToast(VendorSelectionActivity.this, message);
                                break;
                            case 401:
                                message = result + " Unauthorized access";
                                CommonMethod.showToast(VendorSelectionActivity.this, message);
                                break;
                            case 400:
                                message = result + " Check your inputs";
                                CommonMethod.showToast(VendorSelectionActivity.this, message);
                                break;
                            case 500:
                                message = result + " Something is getting wrong";
                                CommonMethod.showToast(VendorSelectionActivity.this, message);
                                break;
                            case 502:
                                message = result + " Failed to connect server";
                                CommonMethod.showToast(VendorSelectionActivity.this, message);
                                break;
                            case 426:
                                PackageManager pm = getPackageManager();
                                try {
                                    pm.getPackageInfo(getPackageName(), 0);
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

            }
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("auth-token", CommonMethod.getPrefsData(VendorSelectionActivity.this, "token", null));
                    headers.put("ownerId", CommonMethod.getPrefsData(VendorSelectionActivity.this, "identificationId", "0"));
                    headers.put("ownerType", CommonMethod.getPrefsData(VendorSelectionActivity.this, "ownerType", "RETAILER"));
                    return CommonMethod.gethead();
                }

                @Override
                public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    setStatusCode(VendorSelectionActivity.this, response.statusCode);
                    return super.parseNetworkResponse(response);
                }
            };
            // Zero retries means a timed-out 2FA post with a fingerprint is not sent a second time
            // automatically.
            jsonRequest1.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            Appcontroller.getInstance().addToRequestQueue(jsonRequest1);
        } else {
            CommonMethod.showToast(this, "No Internet Connection!");
        }

    }

    /**
     * Builds the same options as createPidOptXML and also sets ver="1.0" on the root PidOptions
     * element. It shares the same output handling and the same empty-string return on failure.
     */
    private String createPidOptStartTekL1XML() {
        String pidOpXmlStr = "";
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root elements
            Document doc = docBuilder.newDocument();
            doc.setXmlStandalone(true);
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Attr attr = doc.createAttribute("ver");
            attr.setValue("1.0");
            rootElement.setAttributeNode(attr);

            //child elements
            Element opts = doc.createElement("Opts");
            rootElement.appendChild(opts);

            Attr fCount = doc.createAttribute("fCount");
            fCount.setValue("1");
            opts.setAttributeNode(fCount);

            Attr fType = doc.createAttribute("fType");
            fType.setValue("2");
            opts.setAttributeNode(fType);

            Attr iCount = doc.createAttribute("iCount");
            iCount.setValue("0");
            opts.setAttributeNode(iCount);

            Attr iType = doc.createAttribute("iType");
            iType.setValue("");
            opts.setAttributeNode(iType);

            Attr pCount = doc.createAttribute("pCount");
            pCount.setValue("0");
            opts.setAttributeNode(pCount);

            Attr pType = doc.createAttribute("pType");
            pType.setValue("");
            opts.setAttributeNode(pType);

            Attr format = doc.createAttribute("format");
            format.setValue("0");
            opts.setAttributeNode(format);

            Attr pidVer = doc.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opts.setAttributeNode(pidVer);

            Attr timeout = doc.createAttribute("timeout");
            timeout.setValue("20000");
            opts.setAttributeNode(timeout);

            Attr otp = doc.createAttribute("otp");
            otp.setValue("");
            opts.setAttributeNode(otp);

            Attr env = doc.createAttribute("env");
            env.setValue("P");
            opts.setAttributeNode(env);

            Attr wadh = doc.createAttribute("wadh");
            wadh.setValue("");
            opts.setAttributeNode(wadh);

            Attr posh = doc.createAttribute("posh");
            posh.setValue("UNKNOWN");
            opts.setAttributeNode(posh);

            Element demo = doc.createElement("Demo");
            demo.setTextContent("");
            rootElement.appendChild(demo);

            Element custOpts = doc.createElement("CustOpts");
            rootElement.appendChild(custOpts);

            Element param = doc.createElement("Param");
            custOpts.appendChild(param);

            Attr name = doc.createAttribute("name");
            name.setValue("ValidationKey");
            param.setAttributeNode(name);

            Attr value = doc.createAttribute("value");
            value.setValue("");
            param.setAttributeNode(value);

            Transformer transformer = null;

            transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            DOMSource source = new DOMSource(doc);
            StringWriter stringWriter = new StringWriter();
            StreamResult result = new StreamResult(stringWriter);
            transformer.transform(source, result);
            pidOpXmlStr = stringWriter.getBuffer().toString();
            pidOpXmlStr = pidOpXmlStr.replaceAll("\n|\r", "");
            pidOpXmlStr = pidOpXmlStr.replaceAll("&lt;", "<");
            pidOpXmlStr = pidOpXmlStr.replaceAll("&gt;", ">");
            pidOpXmlStr = pidOpXmlStr.replace("<Demo><Demo", "<Demo");
            pidOpXmlStr = pidOpXmlStr.replace("</Demo></Demo>", "</Demo>");
        } catch (Exception e) {
            showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
        }
        return pidOpXmlStr;
    }

    /**
     * Builds a PidOptions document with the DOM API and serialises it to a single-line string. It
     * requests fCount 1, fType 2, zero iris and photo counts, format 0, pidVer 2.0, timeout 20000,
     * env P and posh UNKNOWN, plus an empty Demo and a CustOpts holding an empty ValidationKey
     * parameter. On any failure it shows a message dialog and returns an empty string.
     */
    private String createPidOptXML() {
        String pidOpXmlStr = "";
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root elements
            Document doc = docBuilder.newDocument();
            // Together with the STANDALONE output property below, this makes the serialised
            // declaration carry standalone="yes".
            doc.setXmlStandalone(true);
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            //child elements
            Element opts = doc.createElement("Opts");
            rootElement.appendChild(opts);

            Attr fCount = doc.createAttribute("fCount");
            fCount.setValue("1");
            opts.setAttributeNode(fCount);

            Attr fType = doc.createAttribute("fType");
            fType.setValue("2");
            opts.setAttributeNode(fType);

            // Empty-valued attributes such as iType, pType, otp and wadh are still written as
            // attributes with empty values rather than left out, so the receiving service sees
            // every key.
            Attr iCount = doc.createAttribute("iCount");
            iCount.setValue("0");
            opts.setAttributeNode(iCount);

            Attr iType = doc.createAttribute("iType");
            iType.setValue("");
            opts.setAttributeNode(iType);

            Attr pCount = doc.createAttribute("pCount");
            pCount.setValue("0");
            opts.setAttributeNode(pCount);

            Attr pType = doc.createAttribute("pType");
            pType.setValue("");
            opts.setAttributeNode(pType);

            Attr format = doc.createAttribute("format");
            format.setValue("0");
            opts.setAttributeNode(format);

            Attr pidVer = doc.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opts.setAttributeNode(pidVer);

            Attr timeout = doc.createAttribute("timeout");
            timeout.setValue("20000");
            opts.setAttributeNode(timeout);

            Attr otp = doc.createAttribute("otp");
            otp.setValue("");
            opts.setAttributeNode(otp);

            Attr env = doc.createAttribute("env");
            env.setValue("P");
            opts.setAttributeNode(env);

            Attr wadh = doc.createAttribute("wadh");
            wadh.setValue("");
            opts.setAttributeNode(wadh);

            Attr posh = doc.createAttribute("posh");
            posh.setValue("UNKNOWN");
            opts.setAttributeNode(posh);

            Element demo = doc.createElement("Demo");
            demo.setTextContent("");
            rootElement.appendChild(demo);

            Element custOpts = doc.createElement("CustOpts");
            rootElement.appendChild(custOpts);

            Element param = doc.createElement("Param");
            custOpts.appendChild(param);

            Attr name = doc.createAttribute("name");
            name.setValue("ValidationKey");
            param.setAttributeNode(name);

            Attr value = doc.createAttribute("value");
            value.setValue("");
            param.setAttributeNode(value);


            Transformer transformer = null;

            transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            DOMSource source = new DOMSource(doc);
            StringWriter stringWriter = new StringWriter();
            StreamResult result = new StreamResult(stringWriter);
            transformer.transform(source, result);
            pidOpXmlStr = stringWriter.getBuffer().toString();
            // Line breaks are removed so the options travel as a single line. The &lt;/&gt; and
            // doubled-Demo replacements turn escaped markup placed inside Demo back into real
            // elements. With Demo empty, as here, they leave the text unchanged.
            pidOpXmlStr = pidOpXmlStr.replaceAll("\n|\r", "");
            pidOpXmlStr = pidOpXmlStr.replaceAll("&lt;", "<");
            pidOpXmlStr = pidOpXmlStr.replaceAll("&gt;", ">");
            pidOpXmlStr = pidOpXmlStr.replace("<Demo><Demo", "<Demo");
            pidOpXmlStr = pidOpXmlStr.replace("</Demo></Demo>", "</Demo>");
        } catch (Exception e) {
            showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
        }
        return pidOpXmlStr;
    }

    /**
     * Produces a shorter Opts than createPidOptXML, with only fCount 1, fType 2, format 0, pidVer
     * 2.0, timeout 20000, env P and posh UNKNOWN. There is no ver on the root, CustOpts is left
     * empty, and the transformer gets no STANDALONE property. The string clean-up afterwards is
     * the same as in createPidOptXML.
     */
    private String createSecuzenPidOptXML() {
        String pidOpXmlStr = "";
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root elements
            Document doc = docBuilder.newDocument();
            doc.setXmlStandalone(true);
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            //child elements
            Element opts = doc.createElement("Opts");
            rootElement.appendChild(opts);

            Attr fCount = doc.createAttribute("fCount");
            fCount.setValue("1");
            opts.setAttributeNode(fCount);

            Attr fType = doc.createAttribute("fType");
            fType.setValue("2");
            opts.setAttributeNode(fType);


            Attr format = doc.createAttribute("format");
            format.setValue("0");
            opts.setAttributeNode(format);

            Attr pidVer = doc.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opts.setAttributeNode(pidVer);

            Attr timeout = doc.createAttribute("timeout");
            timeout.setValue("20000");
            opts.setAttributeNode(timeout);


            Attr env = doc.createAttribute("env");
            env.setValue("P");
            opts.setAttributeNode(env);

            Attr posh = doc.createAttribute("posh");
            posh.setValue("UNKNOWN");
            opts.setAttributeNode(posh);

            Element demo = doc.createElement("Demo");
            demo.setTextContent("");
            rootElement.appendChild(demo);

            Element custOpts = doc.createElement("CustOpts");
            rootElement.appendChild(custOpts);


            Transformer transformer = null;

            transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(doc);
            StringWriter stringWriter = new StringWriter();
            StreamResult result = new StreamResult(stringWriter);
            transformer.transform(source, result);
            pidOpXmlStr = stringWriter.getBuffer().toString();
            pidOpXmlStr = pidOpXmlStr.replaceAll("\n|\r", "");
            pidOpXmlStr = pidOpXmlStr.replaceAll("&lt;", "<");
            pidOpXmlStr = pidOpXmlStr.replaceAll("&gt;", ">");
            pidOpXmlStr = pidOpXmlStr.replace("<Demo><Demo", "<Demo");
            pidOpXmlStr = pidOpXmlStr.replace("</Demo></Demo>", "</Demo>");
        } catch (Exception e) {
            showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
        }
        return pidOpXmlStr;
    }

    /**
     * Emits exactly the same elements and attribute values as createSecuzenPidOptXML. Changing one
     * does not change the other, so the two device branches can diverge.
     */
    private String createTatVikPidOptXML() {
        String pidOpXmlStr = "";
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root elements
            Document doc = docBuilder.newDocument();
            doc.setXmlStandalone(true);
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            //child elements
            Element opts = doc.createElement("Opts");
            rootElement.appendChild(opts);

            Attr fCount = doc.createAttribute("fCount");
            fCount.setValue("1");
            opts.setAttributeNode(fCount);

            Attr fType = doc.createAttribute("fType");
            fType.setValue("2");
            opts.setAttributeNode(fType);


            Attr format = doc.createAttribute("format");
            format.setValue("0");
            opts.setAttributeNode(format);

            Attr pidVer = doc.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opts.setAttributeNode(pidVer);

            Attr timeout = doc.createAttribute("timeout");
            timeout.setValue("20000");
            opts.setAttributeNode(timeout);


            Attr env = doc.createAttribute("env");
            env.setValue("P");
            opts.setAttributeNode(env);

            Attr posh = doc.createAttribute("posh");
            posh.setValue("UNKNOWN");
            opts.setAttributeNode(posh);

            Element demo = doc.createElement("Demo");
            demo.setTextContent("");
            rootElement.appendChild(demo);

            Element custOpts = doc.createElement("CustOpts");
            rootElement.appendChild(custOpts);


            Transformer transformer = null;

            transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(doc);
            StringWriter stringWriter = new StringWriter();
            StreamResult result = new StreamResult(stringWriter);
            transformer.transform(source, result);
            pidOpXmlStr = stringWriter.getBuffer().toString();
            pidOpXmlStr = pidOpXmlStr.replaceAll("\n|\r", "");
            pidOpXmlStr = pidOpXmlStr.replaceAll("&lt;", "<");
            pidOpXmlStr = pidOpXmlStr.replaceAll("&gt;", ">");
            pidOpXmlStr = pidOpXmlStr.replace("<Demo><Demo", "<Demo");
            pidOpXmlStr = pidOpXmlStr.replace("</Demo></Demo>", "</Demo>");
        } catch (Exception e) {
            showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
        }
        return pidOpXmlStr;
    }

    /**
     * Each string extra replaces its default only when present, so a missing categoryId,
     * subCategory_Id or deviceType keeps the empty string. A missing xml extra leaves the field
     * null.
     */
    private void getIntentValue() {
        if (getIntent().getStringExtra("categoryId") != null) {
            icCategory_id = getIntent().getStringExtra("categoryId");
        }
        if (getIntent().getStringExtra("subCategory_Id") != null) {
            icSubCategory_id = getIntent().getStringExtra("subCategory_Id");
        }
        if (getIntent().getExtras() != null) {
            // The unchecked cast trusts that "data" holds a List of VendorModel. Any extras bundle
            // lacking the key yields null, and the adapter is then built with that null.
            vendorList = (List<VendorModel>) getIntent().getExtras().getSerializable("data");
            System.out.println("List --------->" + vendorList);
        }
        if (getIntent().getStringExtra("xml") != null) {
            xml = getIntent().getStringExtra("xml");
        }
        if (getIntent().getStringExtra("deviceType") != null) {
            strDevice = getIntent().getStringExtra("deviceType");
        }
    }

    /**
     * Iris request for getManrtaIris1: iCount 1, iType 0, pCount 0 and pType 0, with no finger
     * attributes. It also sets format 0, pidVer 2.0, timeout 20000, posh UNKNOWN, env P, empty
     * wadh and a ver of 2.0 on Opts itself. Failures are only logged and an empty string is
     * returned, so the user sees no dialog.
     */
    private String getManrtaIris1() {
        String pidOpXmlStr = "";
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root elements
            Document doc = docBuilder.newDocument();
            doc.setXmlStandalone(true);
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element opts = doc.createElement("Opts");
            rootElement.appendChild(opts);

            Attr iCount = doc.createAttribute("iCount");
            iCount.setValue("1");
            opts.setAttributeNode(iCount);

            Attr iType = doc.createAttribute("iType");
            iType.setValue("0");
            opts.setAttributeNode(iType);

            Attr pCount = doc.createAttribute("pCount");
            pCount.setValue("0");
            opts.setAttributeNode(pCount);

            Attr pType = doc.createAttribute("pType");
            pType.setValue("0");
            opts.setAttributeNode(pType);

            Attr format = doc.createAttribute("format");
            format.setValue("0");
            opts.setAttributeNode(format);

            Attr pidVer = doc.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opts.setAttributeNode(pidVer);

            Attr timeout = doc.createAttribute("timeout");
            timeout.setValue("20000");
            opts.setAttributeNode(timeout);

            Attr posh = doc.createAttribute("posh");
            posh.setValue("UNKNOWN");
            opts.setAttributeNode(posh);

            Attr env = doc.createAttribute("env");
            env.setValue("P");
            opts.setAttributeNode(env);

            Attr wadh = doc.createAttribute("wadh");
            wadh.setValue("");
            opts.setAttributeNode(wadh);

            Attr ver = doc.createAttribute("ver");
            ver.setValue("2.0");
            opts.setAttributeNode(ver);

            Element demo = doc.createElement("Demo");
            demo.setTextContent("");
            rootElement.appendChild(demo);

            Element custOpts = doc.createElement("CustOpts");
            rootElement.appendChild(custOpts);

            Transformer transformer = null;

            transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(doc);
            StringWriter stringWriter = new StringWriter();
            StreamResult result = new StreamResult(stringWriter);
            transformer.transform(source, result);
            pidOpXmlStr = stringWriter.getBuffer().toString();
            pidOpXmlStr = pidOpXmlStr.replaceAll("\n|\r", "");
            pidOpXmlStr = pidOpXmlStr.replaceAll("&lt;", "<");
            pidOpXmlStr = pidOpXmlStr.replaceAll("&gt;", ">");
            pidOpXmlStr = pidOpXmlStr.replace("<Demo><Demo", "<Demo");
            pidOpXmlStr = pidOpXmlStr.replace("</Demo></Demo>", "</Demo>");

        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
        return pidOpXmlStr;
    }

    /**
     * Finger request with fCount 1, fType 2, format 0, pidVer 2.0, timeout 20000, env P, empty
     * wadh and posh UNKNOWN, and no iris, photo or otp attributes. It follows the same
     * serialise-and-clean steps as the other DOM builders.
     */
    private String getMorphoPIDOptions() {
        String pidOpXmlStr = "";
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root elements
            Document doc = docBuilder.newDocument();
            doc.setXmlStandalone(true);
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element opts = doc.createElement("Opts");
            rootElement.appendChild(opts);

            Attr fCount = doc.createAttribute("fCount");
            fCount.setValue("1");
            opts.setAttributeNode(fCount);

            Attr fType = doc.createAttribute("fType");
            fType.setValue("2");
            opts.setAttributeNode(fType);

            Attr format = doc.createAttribute("format");
            format.setValue("0");
            opts.setAttributeNode(format);

            Attr pidVer = doc.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opts.setAttributeNode(pidVer);

            Attr timeout = doc.createAttribute("timeout");
            timeout.setValue("20000");
            opts.setAttributeNode(timeout);

            Attr env = doc.createAttribute("env");
            env.setValue("P");
            opts.setAttributeNode(env);

            Attr wadh = doc.createAttribute("wadh");
            wadh.setValue("");
            opts.setAttributeNode(wadh);

            Attr posh = doc.createAttribute("posh");
            posh.setValue("UNKNOWN");
            opts.setAttributeNode(posh);

            Element demo = doc.createElement("Demo");
            demo.setTextContent("");
            rootElement.appendChild(demo);

            Element custOpts = doc.createElement("CustOpts");
            rootElement.appendChild(custOpts);

            Transformer transformer = null;

            transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(doc);
            StringWriter stringWriter = new StringWriter();
            StreamResult result = new StreamResult(stringWriter);
            transformer.transform(source, result);
            pidOpXmlStr = stringWriter.getBuffer().toString();
            pidOpXmlStr = pidOpXmlStr.replaceAll("\n|\r", "");
            pidOpXmlStr = pidOpXmlStr.replaceAll("&lt;", "<");
            pidOpXmlStr = pidOpXmlStr.replaceAll("&gt;", ">");
            pidOpXmlStr = pidOpXmlStr.replace("<Demo><Demo", "<Demo");
            pidOpXmlStr = pidOpXmlStr.replace("</Demo></Demo>", "</Demo>");

        } catch (Exception e) {
            showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
        }
        return pidOpXmlStr;
    }

    /**
     * Like getMorphoPIDOptions but with posh empty instead of UNKNOWN and an extra empty otp
     * attribute. The empty catch means a failure returns an empty string silently.
     */
    private String getNextGenBio() {
        String pidOpXmlStr = "";
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root elements
            Document doc = docBuilder.newDocument();
            doc.setXmlStandalone(true);
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element opts = doc.createElement("Opts");
            rootElement.appendChild(opts);

            Attr fCount = doc.createAttribute("fCount");
            fCount.setValue("1");
            opts.setAttributeNode(fCount);

            Attr fType = doc.createAttribute("fType");
            fType.setValue("2");
            opts.setAttributeNode(fType);

            Attr format = doc.createAttribute("format");
            format.setValue("0");
            opts.setAttributeNode(format);

            Attr pidVer = doc.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opts.setAttributeNode(pidVer);

            Attr timeout = doc.createAttribute("timeout");
            timeout.setValue("20000");
            opts.setAttributeNode(timeout);

            Attr env = doc.createAttribute("env");
            env.setValue("P");
            opts.setAttributeNode(env);

            Attr wadh = doc.createAttribute("wadh");
            wadh.setValue("");
            opts.setAttributeNode(wadh);

            Attr posh = doc.createAttribute("posh");
            posh.setValue("");
            opts.setAttributeNode(posh);

            Attr otp = doc.createAttribute("otp");
            otp.setValue("");
            opts.setAttributeNode(otp);

            Element demo = doc.createElement("Demo");
            demo.setTextContent("");
            rootElement.appendChild(demo);

            Element custOpts = doc.createElement("CustOpts");
            rootElement.appendChild(custOpts);

            Transformer transformer = null;

            transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(doc);
            StringWriter stringWriter = new StringWriter();
            StreamResult result = new StreamResult(stringWriter);
            transformer.transform(source, result);
            pidOpXmlStr = stringWriter.getBuffer().toString();
            pidOpXmlStr = pidOpXmlStr.replaceAll("\n|\r", "");
            pidOpXmlStr = pidOpXmlStr.replaceAll("&lt;", "<");
            pidOpXmlStr = pidOpXmlStr.replaceAll("&gt;", ">");
            pidOpXmlStr = pidOpXmlStr.replace("<Demo><Demo", "<Demo");
            pidOpXmlStr = pidOpXmlStr.replace("</Demo></Demo>", "</Demo>");

        } catch (Exception e) {
        }
        return pidOpXmlStr;
    }

    /**
     * Fills the Opts and PidOptions model objects and lets the Simple XML Persister serialise
     * them. Element and attribute names in the output therefore follow how those two classes are
     * mapped, not names written here. Unlike the DOM builders it returns null on failure, which
     * makes captureData skip the launch.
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
            pidOptions.ver = "1.0";
            pidOptions.Opts = opts;

            Serializer serializer = new Persister();
            StringWriter stringWriter = new StringWriter();
            serializer.write(pidOptions, stringWriter);
            String pidOptionsXML = stringWriter.toString();
            return pidOptionsXML;
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
        return null;
    }

    /**
     * Binds the toolbar, the back icon and the select button to this activity's onClick. It passes
     * the activity to VendorAdapter both as context and as the selectVendor callback, together
     * with the shared dailyEkycStatus map.
     */
    private void initView() {
        title = findViewById(R.id.toolbartitle);
        iv_backpress = findViewById(R.id.backpress);
        iv_backpress.setVisibility(View.VISIBLE);
        title.setText("Select Transaction Partner");
        title.setVisibility(View.VISIBLE);
        iv_backpress.setOnClickListener(this);

        btn_selectVendor = findViewById(R.id.btn_selectVendor);
        TextView textView_noData = findViewById(R.id.textView_noData);
        vendorRecyclerView = findViewById(R.id.rvVendor);
        btn_choosevendor = findViewById(R.id.btn_choosevendor);

        vendorAdapter = new VendorAdapter(this, vendorList, this, dailyEkycStatus);
        vendorRecyclerView.setAdapter(vendorAdapter);

        btn_selectVendor.setOnClickListener(this);
    }

    /**
     * Passes only once onSelectVendor has stored a non-empty name. Before any row is chosen,
     * vendorName is still its initial empty string, so select shows the toast and does nothing
     * else.
     */
    private boolean isValidate() {
        boolean flag = true;

        if (vendorName.equals("") || vendorName.isEmpty()) {
            CommonMethod.showToast(VendorSelectionActivity.this, "Please Select a vendor !");
            return false;
        }

        return flag;
    }

    public static String getTwoFRStatus(VendorSelectionActivity vendorSelectionActivity) {
        return vendorSelectionActivity.twoFRStatus;
    }

    /**
     * Stores the value on the instance and returns it. check2FAuthStatus calls it before reading
     * the status back through getTwoFRStatus.
     */
    public static String setTwoFRStatus(VendorSelectionActivity vendorSelectionActivity, String twoFRStatus) {
        vendorSelectionActivity.twoFRStatus = twoFRStatus;
        return twoFRStatus;
    }

    public static String getVendorBankName(VendorSelectionActivity vendorSelectionActivity) {
        return vendorSelectionActivity.vendorBankName;
    }

    /**
     * Static bridge that the popup's confirm listener uses to reach the private captureData.
     */
    public static void runCapture(VendorSelectionActivity vendorSelectionActivity, String deviceName) {
        vendorSelectionActivity.captureData(deviceName);
    }

    /**
     * Shows the non-cancelable device popup and wires its close and confirm controls. Close
     * dismisses the dialog and finishes without a result. Confirm stores the chosen device and
     * starts a capture, whose result eventually reaches commonTwoFRAuthRequest. Every call builds
     * a new dialog and replaces alertDialogTwoFR and spnType.
     */
    private void show2FAuthPopup() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(R.layout.daily_kyc_popup);
        alertDialogBuilder.setCancelable(false);
        alertDialogTwoFR = alertDialogBuilder.create();

        try {
            // The views are looked up after show because the dialog's content is only inflated
            // once it is shown.
            alertDialogTwoFR.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        View ivClose = alertDialogTwoFR.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAlertDialogTwoFR(VendorSelectionActivity.this).dismiss();
                finish();
            }
        });
        // From here on commonTwoFRAuthRequest can read the device type. The spinner entries come
        // from the layout and must use captureData's exact names.
        spnType = (Spinner) alertDialogTwoFR.findViewById(R.id.spnType);
        if (strDevice != null && !strDevice.equals("")) {
            // Preselect the device type passed in with the intent
            int index = 0;
            String[] array = getResources().getStringArray(R.array.deviceName);
            // The last case-insensitive match wins. With no match the index stays 0, the
            // placeholder position that confirm rejects. For example, a deviceType of "mantra"
            // selects the entry spelled "MANTRA".
            for (int i = 0; i < array.length; i++) {
                if (array[i].equalsIgnoreCase(strDevice)) {
                    index = i;
                }
            }
            spnType.setSelection(index);
        }


        AppCompatImageButton btn_dialog_confirm = (AppCompatImageButton) alertDialogTwoFR.findViewById(R.id.btn_dialog_confirm);
        btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is treated as no choice, so the spinner's first entry must stay a
                // placeholder.
                if (getSpnType(VendorSelectionActivity.this).getSelectedItemPosition() == 0) {
                    CommonMethod.showToast(VendorSelectionActivity.this, "Please select device type !!");
                } else {
                    // strDevice is overwritten before the capture starts, because captureData and
                    // the registration screen both read it.
                    setStrDevice(VendorSelectionActivity.this, getSpnType(VendorSelectionActivity.this).getSelectedItem().toString());
                    runCapture(VendorSelectionActivity.this, getStrDevice(VendorSelectionActivity.this));
                }
            }
        });

    }

    /**
     * Cancelable confirmation before returning the current selection. Yes sets RESULT_OK with the
     * four extras, while No finishes without a result, the same as backing out.
     */
    private void showConfirmationDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VendorSelectionActivity.this);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Confirmation");
        alertDialog.setMessage("Do You Want To Do Transaction With " + vendorName + " ?");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent data = new Intent();
                data.putExtra("vendorname", getVendorName(VendorSelectionActivity.this));
                data.putExtra("vendorId", String.valueOf(vendorId));
                data.putExtra("xml", getXml(VendorSelectionActivity.this));
                data.putExtra("imageUrl", getImageUrl(VendorSelectionActivity.this));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        AlertDialog alertDialogShow = alertDialog.create();
        alertDialogShow.show();
    }

    /**
     * Forwards the PID XML of a successful capture to the 2FA post; every capture branch in
     * onActivityResult goes through here.
     */
    private void showDlog(String fingerprint) {
        commonTwoFRAuthRequest(fingerprint);
    }

    /**
     * Unlike showMessageDialogue, pressing OK here also finishes the activity. That is why failed
     * 2FA answers, which use this dialog, close the screen.
     */
    private void showErrorDialogue(String msg, String title) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VendorSelectionActivity.this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        AlertDialog alertDialogShow = alertDialog.create();
        alertDialogShow.show();
    }

    /**
     * Every message gets the same OTG connection hint appended, whatever the error. OK only closes
     * the dialog, so the user stays on the screen and can capture again.
     */
    private void showMessageDialogue(String msg, String title) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VendorSelectionActivity.this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg + "\n\n" + "If error is 'DEVICE IS NOT CONNECTED' then " + "please make sure your OTG usb mode is ON.\nGo to mobile setting and check your OTG usb connection. This error comes in only selected mobile phones.");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialogShow = alertDialog.create();
        alertDialogShow.show();
    }

    public static void showErrorDialogueOn(VendorSelectionActivity vendorSelectionActivity, String message, String title) {
        vendorSelectionActivity.showErrorDialogue(message, title);
    }

    public static void show2FAuthPopupOn(VendorSelectionActivity vendorSelectionActivity) {
        vendorSelectionActivity.show2FAuthPopup();
    }

    public static String getVendorName(VendorSelectionActivity vendorSelectionActivity) {
        return vendorSelectionActivity.vendorName;
    }

    public static String getXml(VendorSelectionActivity vendorSelectionActivity) {
        return vendorSelectionActivity.xml;
    }

    public static String getImageUrl(VendorSelectionActivity vendorSelectionActivity) {
        return vendorSelectionActivity.imageUrl;
    }

    public static String getStrDevice(VendorSelectionActivity vendorSelectionActivity) {
        return vendorSelectionActivity.strDevice;
    }

    /**
     * Stores and returns the device name. The popup's confirm listener uses it so the capture and
     * the registration screen see the chosen device.
     */
    public static String setStrDevice(VendorSelectionActivity vendorSelectionActivity, String strDevice) {
        vendorSelectionActivity.strDevice = strDevice;
        return strDevice;
    }

    /**
     * Routes every sub-activity result. Code 33 comes from registration, codes of 100 and above
     * show device info, and each known capture code parses PID_DATA. Results other than OK or
     * CANCELED are ignored. Any exception, including a null data intent on the codes that do not
     * check for it, is shown as an EXCEPTION dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Request code 33 returns from the Fino two-factor registration screen
            if (requestCode == 33 && resultCode == RESULT_OK) {
                show2FAuthPopup();
            } else if (requestCode == 33 && resultCode == RESULT_CANCELED) {
                finish();
            } else {
                if (resultCode == RESULT_OK) {
                    String PIDDATA;
                    // Request codes below 100 are RD service captures
                    if(requestCode >= 100)
                    {
                        // Codes of 100 and above only display the returned RD_SERVICE_INFO and
                        // DEVICE_INFO strings. Two dialogs open on top of each other, and nothing
                        // is posted.
                        PIDDATA = data.getStringExtra("RD_SERVICE_INFO");
                        if (PIDDATA != null) {
                            showMessageDialogue(PIDDATA, "RD SERVICE INFO XML");
                        } else {
                            showMessageDialogue("NULL STRING RETURNED", "RD SERVICE INFO XML");
                        }
                        PIDDATA = data.getStringExtra("DEVICE_INFO");
                        if (PIDDATA != null) {
                            showMessageDialogue(PIDDATA, "DEVICE INFO XML");
                        } else {
                            showMessageDialogue("NULL STRING RETURNED", "DEVICE INFO XML");
                        }
                    }
                    else if (requestCode == 1) {

                        // Codes 1 and 10 are handled the same way as the captures this class
                        // starts, so results from other launches with those codes also reach the
                        // 2FA post.
                        PIDDATA = data.getStringExtra("PID_DATA");
                        if (PIDDATA != null) {

                            String issuecode;
                            // The PID XML is turned into JSON through org.json's XML helper, and
                            // Resp is read from under PidData. A missing PidData throws into the
                            // outer catch, and a missing Resp does nothing visible.
                            JSONObject xmlToJson = XML.toJSONObject(PIDDATA);
                            JSONObject object1 = xmlToJson.getJSONObject("PidData");
                            if (!object1.has("Resp")) {
                            } else {
                                JSONObject object2 = object1.getJSONObject("Resp");
                                // An errCode of "0" means the capture succeeded and the XML is
                                // posted. Any other code shows that code and errInfo, and the user
                                // can confirm the popup again to rescan.
                                if (object2.getString("errCode").equals("0")) {
                                    showDlog(PIDDATA);
                                } else {
                                    issuecode = "Issue with biometric device\n" + "Error Code:(" + object2.getString("errCode") + ")\n Error Msg: " + object2.getString("errInfo");
                                    showMessageDialogue(issuecode, "Failure");
                                }
                            }
                        } else {
                            showMessageDialogue("NULL STRING RETURNED", "Failure");
                        }
                    }
                    else if (requestCode == 2) {

                        PIDDATA = data.getStringExtra("PID_DATA");
                        if (PIDDATA != null) {

                            String issuecode;
                            JSONObject xmlToJson = XML.toJSONObject(PIDDATA);
                            JSONObject object1 = xmlToJson.getJSONObject("PidData");
                            if (!object1.has("Resp")) {
                            } else {
                                JSONObject object2 = object1.getJSONObject("Resp");
                                if (object2.getString("errCode").equals("0")) {
                                    showDlog(PIDDATA);
                                } else {
                                    issuecode = "Issue with biometric device\n" + "Error Code:(" + object2.getString("errCode") + ")\n Error Msg: " + object2.getString("errInfo");
                                    showMessageDialogue(issuecode, "Failure");
                                }
                            }
                        } else {
                            showMessageDialogue("NULL STRING RETURNED", "Failure");
                        }
                    }
                    else if (requestCode == 9) {
                        try {
                            // The only branch that returns quietly on a null data intent; here the
                            // other branches would throw into the outer catch and show a dialog.
                            if (data == null) {
                                return;
                            }
                            PIDDATA = data.getStringExtra("PID_DATA");
                            if (PIDDATA != null) {
                                JSONObject xmlToJson = org.json.XML.toJSONObject(PIDDATA);
                                JSONObject object1 = xmlToJson.getJSONObject("PidData");
                                if (object1.has("Resp")) {
                                    JSONObject object2 = object1.getJSONObject("Resp");
                                    if (object2.getString("errCode").equals("0")) {
                                        showDlog(PIDDATA);
                                    } else {
                                        String issuecode = "Issue with biometric device\n" + "Error Code:(" + object2.getString("errCode") + ")\n Error Msg: " + object2.getString("errInfo");
                                        showMessageDialogue(issuecode, "Failure");
                                    }
                                }
                            } else {
                                showMessageDialogue("NULL STRING RETURNED", "Failure");
                            }
                        } catch (Exception e) {
                            // Parse failures in this branch get their own dialog prefixed with the
                            // exception, instead of the generic EXCEPTION dialog.
                            Log.e("Error", "Error while deserialze pid data", e);
                            showMessageDialogue("Error while deserialze pid data " + e, "Failure");
                        }
                    }
                    else if (requestCode == 10) {
                        PIDDATA = data.getStringExtra("PID_DATA");
                        if (PIDDATA != null) {
                            String issuecode;
                            JSONObject xmlToJson = XML.toJSONObject(PIDDATA);
                            JSONObject object1 = xmlToJson.getJSONObject("PidData");
                            if (!object1.has("Resp")) {
                            } else {
                                JSONObject object2 = object1.getJSONObject("Resp");
                                if (object2.getString("errCode").equals("0")) {
                                    showDlog(PIDDATA);
                                } else {
                                    issuecode = "Issue with biometric device\n" + "Error Code:(" + object2.getString("errCode") + ")\n Error Msg: " + object2.getString("errInfo");
                                    showMessageDialogue(issuecode, "Failure");
                                }
                            }
                        } else {
                            showMessageDialogue("NULL STRING RETURNED", "Failure");
                        }
                    }
                    else if (requestCode == 53) {
                        PIDDATA = data.getStringExtra("PID_DATA");
                        // The raw PID XML is printed to standard output before parsing, here and
                        // in the iris branch below.
                        System.out.println("XML DATA --->" + PIDDATA);
                        if (PIDDATA != null) {
                            String issuecode;
                            JSONObject xmlToJson = XML.toJSONObject(PIDDATA);
                            JSONObject object1 = xmlToJson.getJSONObject("PidData");
                            if (!object1.has("Resp")) {
                            } else {
                                JSONObject object2 = object1.getJSONObject("Resp");
                                if (object2.getString("errCode").equals("0")) {
                                    showDlog(PIDDATA);
                                } else {
                                    issuecode = "Issue with biometric device\n" + "Error Code:(" + object2.getString("errCode") + ")\n Error Msg: " + object2.getString("errInfo");
                                    showMessageDialogue(issuecode, "Failure");
                                }
                            }
                        } else {
                            showMessageDialogue("NULL STRING RETURNED", "Failure");
                        }
                    }
                    else if (requestCode == 57) {
                        PIDDATA = data.getStringExtra("PID_DATA");
                        System.out.println("XML DATA --->" + PIDDATA);
                        if (PIDDATA != null) {
                            String issuecode;
                            JSONObject xmlToJson = XML.toJSONObject(PIDDATA);
                            JSONObject object1 = xmlToJson.getJSONObject("PidData");
                            if (!object1.has("Resp")) {
                            } else {
                                JSONObject object2 = object1.getJSONObject("Resp");
                                if (object2.getString("errCode").equals("0")) {
                                    showDlog(PIDDATA);
                                } else {
                                    issuecode = "Issue with biometric device\n" + "Error Code:(" + object2.getString("errCode") + ")\n Error Msg: " + object2.getString("errInfo");
                                    showMessageDialogue(issuecode, "Failure");
                                }
                            }
                        } else {
                            showMessageDialogue("NULL STRING RETURNED", "Failure");
                        }
                    }
                    else if (requestCode == 19) {
                        PIDDATA = data.getStringExtra("PID_DATA");
                        if (PIDDATA != null) {
                            String issuecode;
                            JSONObject xmlToJson = XML.toJSONObject(PIDDATA);
                            JSONObject object1 = xmlToJson.getJSONObject("PidData");
                            if (!object1.has("Resp")) {
                            } else {
                                JSONObject object2 = object1.getJSONObject("Resp");
                                if (!object2.getString("errCode").equals("0")) {
                                    issuecode = "Issue with biometric device\n" + "Error Code:(" + object2.getString("errCode") + ")\n Error Msg: " + object2.getString("errInfo");
                                    showMessageDialogue(issuecode, "Failure");
                                } else {
                                    showDlog(PIDDATA);
                                }
                            }
                        } else {
                            showMessageDialogue("NULL STRING RETURNED", "Failure");
                        }
                    }
                    else if (requestCode == 29) {
                        String issuecode;
                        PIDDATA = data.getStringExtra("PID_DATA");
                        if (PIDDATA != null) {
                            JSONObject xmlToJson = XML.toJSONObject(PIDDATA);
                            JSONObject object1 = xmlToJson.getJSONObject("PidData");
                            if (!object1.has("Resp")) {
                            } else {
                                JSONObject object2 = object1.getJSONObject("Resp");
                                if (!object2.getString("errCode").equals("0")) {
                                    issuecode = "Issue with biometric device\n" + "Error Code:(" + object2.getString("errCode") + ")\n Error Msg: " + object2.getString("errInfo");
                                    showMessageDialogue(issuecode, "Failure");
                                } else {
                                    showDlog(PIDDATA);
                                }
                            }
                        } else {
                            showMessageDialogue("NULL STRING RETURNED", "Failure");
                        }
                    }

                    else if (requestCode == 39) {
                        String issuecode;
                        PIDDATA = data.getStringExtra("PID_DATA");
                        if (PIDDATA != null) {
                            JSONObject xmlToJson = XML.toJSONObject(PIDDATA);
                            JSONObject object1 = xmlToJson.getJSONObject("PidData");
                            if (!object1.has("Resp")) {
                            } else {
                                JSONObject object2 = object1.getJSONObject("Resp");
                                if (!object2.getString("errCode").equals("0")) {
                                    issuecode = "Issue with biometric device\n" + "Error Code:(" + object2.getString("errCode") + ")\n Error Msg: " + object2.getString("errInfo");
                                    showMessageDialogue(issuecode, "Failure");
                                } else {
                                    showDlog(PIDDATA);
                                }
                            }
                        } else {
                            showMessageDialogue("NULL STRING RETURNED", "Failure");
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // Any canceled result other than code 33, including a capture the user backed
                    // out of, shows the same aborted message and keeps the screen open.
                    showMessageDialogue("Scan Failed/Aborted!", "CAPTURE RESULT");
                }
            }
        } catch (Exception e) {
            showMessageDialogue("Error:-" + e.getMessage(), "EXCEPTION");
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Back finishes without a result. Select first validates, then either starts the KYC check
        // for the three vendor codes that need it or returns the selection at once.
        switch (v.getId()) {
            case R.id.backpress:
                finish();
                break;

            case R.id.btn_selectVendor:
                if (isValidate()) {
                    // Only these three codes go through the KYC and 2FA flow; the result for them
                    // is set later, by check2FAuthStatus or commonTwoFRAuthRequest.
                    if (vendorBankName.equals("rbl") || vendorBankName.equals("finoaeps") || vendorBankName.equals("iciciaeps")) {
                        check2FAuthStatus();
                    } else {
                        // Other vendors get their result immediately, with the same four extras
                        // that the KYC paths set later.
                        Intent data = new Intent();
                        data.putExtra("vendorname", vendorName);
                        data.putExtra("vendorId", String.valueOf(vendorId));
                        data.putExtra("xml", xml);
                        data.putExtra("imageUrl", imageUrl);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }

                break;
        }
    }


    /**
     * Selection callback from the vendor list. vendorCode decides whether the daily KYC check runs
     * and which e-KYC name is sent. name is what isValidate requires and what the caller receives
     * as "vendorname". The last argument is the vendor's image URL, returned as "imageUrl"; the
     * xml field keeps the value from the launching intent.
     */
    @Override
    public void onSelectVendor(String vendorCode, String name, int id, String vendorImageUrl) {
        // The four values are simply overwritten on each call, so the row chosen last is the one
        // returned. Nothing is validated here; isValidate checks the name later.
        vendorBankName = vendorCode;
        vendorName = name;
        vendorId = id;
        imageUrl = vendorImageUrl;
    }
}
