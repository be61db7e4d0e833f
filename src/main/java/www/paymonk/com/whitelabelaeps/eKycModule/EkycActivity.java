/*
 * Runs a biometric e-KYC screen. It loads the device choices from a category and options lookup,
 * lets the user pick a scanner and builds a PID options XML string for that device. It then
 * launches the matching RD service capture app and sends the returned PID data to one of three KYC
 * calls. onCreate runs the location check, then initView, then getCategories, whose response calls
 * getAllOptions to refill the device spinner and store the server payloads. Picking a device
 * copies its parameters into the fCountValue, fTypeValue, formatValue, timeoutValue, envValue and
 * wadhValue fields, which the PID builders read whenever payloads is non-empty and otherwise
 * replace with fixed defaults. The capture result returns through onActivityResult under a
 * per-device request code, and a good capture opens a dialog whose Authenticate button picks the
 * KYC call from the isForIcici and isFromFino flags.
 */
package www.paymonk.com.whitelabelaeps.eKycModule;

import android.Manifest;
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
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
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
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.ApiInterface;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.constant.VolleyMultipartRequest;
import www.paymonk.com.whitelabelaeps.eKycModule.model.BioEkycIciciModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.CheckKycStatusModel;
import www.paymonk.com.whitelabelaeps.eKycModule.model.FingerprintModel;
import www.paymonk.com.whitelabelaeps.launchActivity.MainActivity;
import www.paymonk.com.whitelabelaeps.model.uid.Opts;
import www.paymonk.com.whitelabelaeps.model.uid.PidOptions;

/**
 * The activity is its own spinner listener: initView registers it on the device spinner, so each
 * selection lands in onItemSelected below.
 */
public class EkycActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Retrofit service, rebuilt from ApiClient at the start of checkEkycStatus, doFinoEkyc,
     * doIcicKyc and getAllOptions, so it holds whichever instance was created last.
     */
    public ApiInterface apiService;
    private Toolbar toolbar;
    private Spinner spn_device_type;
    private Button btn_scanFingerPrint;
    /**
     * Name of the chosen device exactly as the spinner shows it. It stays "Select" until
     * onItemSelected sees a position above 0. isValidate rejects "Select" or an empty value, and
     * SearchPackageName and the scan button compare it with exact upper-case strings, so a name in
     * another case matches no branch.
     */
    private String strDevice = "Select";
    /**
     * Guards the "RD Service is not found" dialog. When the app is missing, the first check sets
     * it true and shows the dialog, and the next check finds it true and only resets it. In the
     * scan button a true value also lets the capture Intent go out even though the package lookup
     * came back empty.
     */
    private boolean storeOpened = false;
    /**
     * Backing list for the device spinner. initView fills it with the built-in names.
     * getAllOptions replaces it with the server's names, deduplicated and sorted, with "Select"
     * always at index 0.
     */
    private ArrayList<String> deviceType = new ArrayList<>();
    /**
     * Vendor detail entries of the last payload entry that matched the current flow in
     * getAllOptions. onItemSelected searches it for the chosen device's parameters. It stays null
     * until such a match is found.
     */
    private List<FingerprintModel.VendorAdditionalDetaile> detailsList;
    /**
     * Flow flags and ids read from the launching Intent. Only the exact value "yes" turns a flow
     * on, and with both flags at their empty default the capture data goes to doUserKyc. token,
     * encodeFPTxnId and primaryKeyId are sent unchanged in the doIcicKyc request.
     */
    private String isForIcici = "", isFromFino = "", token, encodeFPTxnId, primaryKeyId;
    /**
     * USB manager, used once in initView to list the devices attached at start-up.
     */
    private UsbManager manager;
    /**
     * Request code for the location permission prompt, matched in onRequestPermissionsResult.
     */
    private int LOC_PERMISSION_CODE = 1001;
    /**
     * Request code for the location settings dialog. onActivityResult handles it before the
     * data-null check, so it must differ from the capture codes (2, 9, 19, 29, 39, 53, 57), from 3
     * and from the range of 100 and above.
     */
    private int REQUEST_GPS_CODE = 1000;
    /**
     * Written by the completion listener in requestForEnableGPS: true once the settings dialog was
     * started, false when it could not be started or when settings cannot be changed.
     */
    private boolean flag = false;
    /**
     * Product id from the launching Intent, 0 when the extra is missing. It is sent with doUserKyc
     * and doFinoEkyc and becomes the last path segment of the getAllOptions URL.
     */
    private int productId = 0;
    /**
     * Category and subcategory ids found by getCategories. The ic pair serves the isForIcici and
     * isFromFino flows and the rbl pair serves the default flow. Each stays empty when no
     * subcategory name matches, and getAllOptions then builds its URL with empty segments, such as
     * "option///0".
     */
    private String rblCategory_id = "", rblSubCategory_id = "", icCategory_id = "", icSubCategory_id = "";

    public EkycActivity() {
        // Required empty public constructor
    }

    /**
     * Checks whether the RD service app for the chosen device is installed by asking
     * PackageManager for activities in its package, using an Intent that sets only the package. If
     * it is found, storeOpened is cleared. If it is missing, a non-cancelable dialog offers the
     * store listing through CommonMethod.openStore, unless storeOpened was already set, in which
     * case the flag is only cleared. It runs from initView, while strDevice is still the initial
     * "Select" and so matches no branch, and from the USB attach receiver.
     */
    private void SearchPackageName() {

        if (strDevice.equals("STARTEK")) {
            PackageManager pkManager = getPackageManager();
            Intent appstore = new Intent();
            appstore.setPackage("com.acpl.registersdk");

            // An empty result is taken to mean the app is absent. Only the package is set on the
            // Intent, so any activity exported by that package counts as found.
            List<ResolveInfo> list = pkManager.queryIntentActivities(appstore, 0);
            if (list.size() > 0) {
                storeOpened = false;
            } else {
                // A toggle: the first miss shows the dialog and sets the flag, a second miss
                // clears the flag without a dialog, and a third shows the dialog again. Misses
                // therefore alternate between dialog and silence until the app is installed.
                if (!storeOpened) {
                    storeOpened = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle("Alert!");
                    builder.setMessage("ACPL FM220 RD Service is not found. \nPlease download ACPL FM220 RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                    // Continue dismisses the dialog and opens the listing for the same package
                    // name the lookup above used, so the two strings must stay equal.
                    builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            final String appName = "com.acpl.registersdk";
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage("com.android.vending");
                            // The view Intent is pinned to the Play Store package with a market:
                            // URI and handed to CommonMethod.openStore to start.
                            intent.setData(Uri.parse("market://details?id=" + appName));
                            CommonMethod.openStore(EkycActivity.this, intent);
                        }
                    });

                    // Cancel only closes the dialog. storeOpened stays true, so the next check
                    // clears it without showing anything.
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).create().show();
                } else {
                    storeOpened = false;
                }


            }
        } else if (strDevice.equals("MANTRA")) {
            PackageManager pkManager = getPackageManager();
            Intent appstore = new Intent();
            appstore.setPackage("com.mantra.rdservice");

            List<ResolveInfo> list = pkManager.queryIntentActivities(appstore, 0);
            if (list.size() > 0) {
                storeOpened = false;
            } else {
                if (!storeOpened) {
                    storeOpened = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle("Alert!");
                    builder.setMessage("Mantra RD Service is not found. \nPlease download Mantra RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                    builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            final String appName = "com.mantra.rdservice";
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage("com.android.vending");
                            intent.setData(Uri.parse("market://details?id=" + appName));
                            CommonMethod.openStore(EkycActivity.this, intent);
                        }
                    });

                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).create().show();
                } else {
                    storeOpened = false;
                }


            }
        } else if (strDevice.equals("MORPHO")) {
            PackageManager pkManager = getPackageManager();
            Intent appstore = new Intent();
            appstore.setPackage("com.scl.rdservice");

            List<ResolveInfo> list = pkManager.queryIntentActivities(appstore, 0);
            if (list.size() > 0) {
                storeOpened = false;
            } else {
                if (!storeOpened) {
                    storeOpened = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle("Alert!");
                    builder.setMessage("MORPHO RD Service is not found. \nPlease download MORPHO RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                    builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            final String appName = "com.scl.rdservice";
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage("com.android.vending");
                            intent.setData(Uri.parse("market://details?id=" + appName));
                            CommonMethod.openStore(EkycActivity.this, intent);
                        }
                    });

                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).create().show();
                } else {
                    storeOpened = false;
                }


            }
        } else if (strDevice.equals("SECUGEN")) {
            PackageManager pkManager = getPackageManager();
            Intent appstore = new Intent();
            appstore.setPackage("com.secugen.rdservice");

            List<ResolveInfo> list = pkManager.queryIntentActivities(appstore, 0);
            if (list.size() > 0) {
                storeOpened = false;
            } else {
                if (!storeOpened) {
                    storeOpened = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle("Alert!");
                    builder.setMessage("SECUGEN RD Service is not found. \nPlease download SecuGen RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                    builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            final String appName = "com.secugen.rdservice";
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage("com.android.vending");
                            intent.setData(Uri.parse("market://details?id=" + appName));
                            CommonMethod.openStore(EkycActivity.this, intent);
                        }
                    });

                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).create().show();
                } else {
                    storeOpened = false;
                }


            }
        } else if (strDevice.equals("TATVIK")) {
            PackageManager pkManager = getPackageManager();
            Intent appstore = new Intent();
            appstore.setPackage("com.tatvik.bio.tmf20");

            List<ResolveInfo> list = pkManager.queryIntentActivities(appstore, 0);
            if (list.size() > 0) {
                storeOpened = false;
            } else {
                if (!storeOpened) {
                    storeOpened = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle("Alert!");
                    builder.setMessage("TATVIK RD Service is not found. \nPlease download TATVIK RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                    builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            final String appName = "com.tatvik.bio.tmf20";
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage("com.android.vending");
                            intent.setData(Uri.parse("market://details?id=" + appName));
                            CommonMethod.openStore(EkycActivity.this, intent);
                        }
                    });

                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).create().show();
                } else {
                    storeOpened = false;
                }


            }
        } else if (strDevice.equals("NEXTBIOMETRIC")) {
            PackageManager pkManager = getPackageManager();
            Intent appstore = new Intent();
            appstore.setPackage("com.nextbiometrics.onetouchrdservice");

            List<ResolveInfo> list = pkManager.queryIntentActivities(appstore, 0);
            if (list.size() > 0) {
                storeOpened = false;
            } else {
                if (!storeOpened) {
                    storeOpened = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle("Alert!");
                    builder.setMessage("Next GEN RD Service is not found. \nPlease download Next GEN RD from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                    builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            final String appName = "com.nextbiometrics.onetouchrdservice";
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage("com.android.vending");
                            // This branch links with an https store URL instead of a market: URI,
                            // still pinned to the Play Store package.
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appName));
                            CommonMethod.openStore(EkycActivity.this, intent);
                        }
                    });

                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).create().show();
                } else {
                    storeOpened = false;
                }


            }
        } else if (strDevice.equals("IRIS")) {
            PackageManager pkManager = getPackageManager();
            Intent appstore = new Intent();
            appstore.setPackage("com.mantra.mis100v2.rdservice");

            List<ResolveInfo> list = pkManager.queryIntentActivities(appstore, 0);
            if (list.size() > 0) {
                storeOpened = false;
            } else {
                if (!storeOpened) {
                    storeOpened = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle("Alert!");
                    builder.setMessage("Mantra Iris RD Service is not found. \nPlease download" +
                            "Mantra Iris RD from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                    builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            final String appName = "com.mantra.mis100v2.rdservice";
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage("com.android.vending");
                            // The iris listing URL carries extra hl and gl query parameters next
                            // to the package id.
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appName + "&hl=en_IN&gl=US"));
                            CommonMethod.openStore(EkycActivity.this, intent);
                        }
                    });

                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).create().show();
                } else {
                    storeOpened = false;
                }


            }
        }

    }

    /**
     * HTTP status of the last Volley response parsed by getCategories or doUserKyc.
     * parseNetworkResponse writes it on Volley's worker thread before the listener runs on the
     * main thread.
     */
    private int statuscode;
    /**
     * Optional String map from the Intent extra "map". doUserKyc merges each entry into mData
     * unless isForIcici is "yes".
     */
    private HashMap<String, String> formData;
    /**
     * Options payload from getAllOptions. Once it is non-null and non-empty, every PID builder
     * takes its values from the per-device fields instead of the fixed defaults.
     */
    public List<FingerprintModel.Payload> payloads;
    private Set<String> distinctPayload = new HashSet<>();

    /**
     * Builds the PID options for request code 2 with DOM: a PidOptions root holding an Opts
     * element of attributes, an empty Demo and a CustOpts with one Param. Values come from the
     * per-device fields when payloads holds data, else from defaults (fCount 1, fType 2, format 0,
     * timeout 20000, env P). The wadh default is also stored in wadhValue. It returns the
     * serialized text with line breaks removed, or "" after an exception dialog.
     */
    private String createPidOptXML() {
        String nvPidOpt = "";
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root element
            Document doc = docBuilder.newDocument();
            // Together with the STANDALONE output property set on the transformer below, this
            // decides the standalone flag written in the XML declaration.
            doc.setXmlStandalone(true);


            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element elementOpt = doc.createElement("Opts");
            rootElement.appendChild(elementOpt);


            Attr attrType = doc.createAttribute("fCount");
            // With payloads set, an attribute takes the field as it stands. If the chosen device
            // lacked that parameter, fCountValue keeps the previous device's value, or its initial
            // "" if no device ever set it.
            if (payloads != null && !payloads.isEmpty()) {
                attrType.setValue(fCountValue);
            } else {
                attrType.setValue("1");
            }
            elementOpt.setAttributeNode(attrType);


            Attr attr = doc.createAttribute("fType");
            if (payloads != null && !payloads.isEmpty()) {
                attr.setValue(fTypeValue);
            } else {
                attr.setValue("2");
            }
            elementOpt.setAttributeNode(attr);


            Attr attrCount = doc.createAttribute("iCount");
            // iCount and pCount are fixed at 0 and their types are written as empty attributes.
            // Only the finger attributes vary.
            attrCount.setValue("0");
            elementOpt.setAttributeNode(attrCount);

            Attr attrCountType = doc.createAttribute("iType");
            attrCountType.setValue("");
            elementOpt.setAttributeNode(attrCountType);

            Attr attrCountArray = doc.createAttribute("pCount");
            attrCountArray.setValue("0");
            elementOpt.setAttributeNode(attrCountArray);

            Attr attrCountArrayType = doc.createAttribute("pType");
            attrCountArrayType.setValue("");
            elementOpt.setAttributeNode(attrCountArrayType);

            Attr attrFormat = doc.createAttribute("format");
            if (payloads != null && !payloads.isEmpty()) {
                attrFormat.setValue(formatValue);
            } else {
                attrFormat.setValue("0");
            }
            elementOpt.setAttributeNode(attrFormat);


            Attr attrPidVer = doc.createAttribute("pidVer");
            attrPidVer.setValue("2.0");
            elementOpt.setAttributeNode(attrPidVer);

            Attr attrTimeout = doc.createAttribute("timeout");
            if (payloads != null && !payloads.isEmpty()) {
                attrTimeout.setValue(timeoutValue);
            } else {
                attrTimeout.setValue("20000");
            }
            elementOpt.setAttributeNode(attrTimeout);

            // otp is written as an empty attribute so it is present in Opts.
            Attr otp = doc.createAttribute("otp");
            otp.setValue("");
            elementOpt.setAttributeNode(otp);

            Attr attrEnv = doc.createAttribute("env");
            if (payloads != null && !payloads.isEmpty()) {
                attrEnv.setValue(envValue);
            } else {
                attrEnv.setValue("P");
            }
            elementOpt.setAttributeNode(attrEnv);

            // wadh takes the server value when payloads has data. Otherwise it takes one of two
            // fixed values, chosen by whether isForIcici or isFromFino is "yes". That default is
            // also stored in wadhValue, so a later build after payloads arrives, for a device
            // without a wadh parameter, reuses it.
            Attr wadhName = null;
            if (isForIcici.equals("yes") || isFromFino.equals("yes")) {
                wadhName = doc.createAttribute("wadh");
                if (payloads != null && !payloads.isEmpty()) {
                    wadhName.setValue(wadhValue);
                } else {
                    wadhValue = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=";
                    wadhName.setValue("E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=");
                }
            } else {
                wadhName = doc.createAttribute("wadh");
                if (payloads != null && !payloads.isEmpty()) {
                    wadhName.setValue(wadhValue);
                } else {

                    wadhValue = "TF/lfPuh1n4ZY1xizYpqikIBm+gv65r51MFNek4uwNw=";
                    wadhName.setValue("TF/lfPuh1n4ZY1xizYpqikIBm+gv65r51MFNek4uwNw=");
                }
            }
            elementOpt.setAttributeNode(wadhName);
            // posh is fixed at UNKNOWN.
            Attr potsh = doc.createAttribute("posh");
            potsh.setValue("UNKNOWN");
            elementOpt.setAttributeNode(potsh);

            // Demo gets empty text content, so it serializes as an empty element.
            Element demoElement = doc.createElement("Demo");
            demoElement.setTextContent("");
            rootElement.appendChild(demoElement);

            // CustOpts holds a single Param named ValidationKey with an empty value. The builders
            // for codes 2 and 53 include this Param, and the others leave CustOpts empty.
            Element customElement = doc.createElement("CustOpts");
            rootElement.appendChild(customElement);

            Element paramElement = doc.createElement("Param");
            customElement.appendChild(paramElement);

            Attr name = doc.createAttribute("name");
            name.setValue("ValidationKey");
            paramElement.setAttributeNode(name);

            Attr value = doc.createAttribute("value");
            value.setValue("");
            paramElement.setAttributeNode(value);


            // serialize the document to a string
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            // A default Transformer is an identity copy of the DOM. Its output starts with an XML
            // declaration because OMIT_XML_DECLARATION is not set.
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            DOMSource source = new DOMSource(doc);

            StringWriter outWriter = new StringWriter();
            StreamResult result = new StreamResult(outWriter);

            transformer.transform(source, result);
            StringBuffer sb = outWriter.getBuffer();
            // The replacements run over the whole serialized string. Line breaks are removed, then
            // any &lt; or &gt; becomes a literal angle bracket again, in text nodes and attribute
            // values alike. Last, a doubled <Demo> wrapper is collapsed, which only happens when
            // the Demo text itself starts with a <Demo> element. With the empty Demo text set
            // above, only the line-break step can change the output.
            nvPidOpt = sb.toString().replaceAll("\n|\r", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");

        } catch (Exception ex) {
            // A failure shows the dialog and leaves nvPidOpt as "". The callers test only for
            // null, so they go on with the empty string as PID_OPTIONS.
            showMessageDialogue("EXCEPTION- " + ex.getMessage(), "EXCEPTION");
        }
        return nvPidOpt;
    }

    /**
     * Builds the PID options for request code 29 the way createPidOptXML does, with the same
     * defaults and the same wadh rule. It leaves out the iCount, iType, pCount, pType and otp
     * attributes, places wadh before env, leaves CustOpts empty and sets no STANDALONE output
     * property.
     */
    private String createSecuzenPidOptXML() {
        String nvPidOpt = "";
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root element
            Document doc = docBuilder.newDocument();
            doc.setXmlStandalone(true);

            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element elementOpt = doc.createElement("Opts");
            rootElement.appendChild(elementOpt);

            // Same payloads-or-default rule as in createPidOptXML: the per-device field when
            // payloads holds data, else 1.
            Attr attrType = doc.createAttribute("fCount");
            if (payloads != null && !payloads.isEmpty()) {
                attrType.setValue(fCountValue);
            } else {
                attrType.setValue("1");
            }
            elementOpt.setAttributeNode(attrType);

            Attr attr = doc.createAttribute("fType");
            if (payloads != null && !payloads.isEmpty()) {
                attr.setValue(fTypeValue);
            } else {
                attr.setValue("2");
            }
            elementOpt.setAttributeNode(attr);

            Attr attrFormat = doc.createAttribute("format");
            if (payloads != null && !payloads.isEmpty()) {
                attrFormat.setValue(formatValue);
            } else {
                attrFormat.setValue("0");
            }
            elementOpt.setAttributeNode(attrFormat);

            Attr attrPidVer = doc.createAttribute("pidVer");
            attrPidVer.setValue("2.0");
            elementOpt.setAttributeNode(attrPidVer);

            Attr attrTimeout = doc.createAttribute("timeout");
            if (payloads != null && !payloads.isEmpty()) {
                attrTimeout.setValue(timeoutValue);
            } else {
                attrTimeout.setValue("20000");
            }
            elementOpt.setAttributeNode(attrTimeout);

            // The same two fixed wadh defaults as in createPidOptXML, and this builder also writes
            // the chosen default back into wadhValue.
            Attr wadhName = null;
            if (isForIcici.equals("yes") || isFromFino.equals("yes")) {
                wadhName = doc.createAttribute("wadh");
                if (payloads != null && !payloads.isEmpty()) {
                    wadhName.setValue(wadhValue);
                } else {
                    wadhValue = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=";
                    wadhName.setValue("E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=");
                }
            } else {
                wadhName = doc.createAttribute("wadh");
                if (payloads != null && !payloads.isEmpty()) {
                    wadhName.setValue(wadhValue);
                } else {
                    wadhValue = "TF/lfPuh1n4ZY1xizYpqikIBm+gv65r51MFNek4uwNw=";
                    wadhName.setValue("TF/lfPuh1n4ZY1xizYpqikIBm+gv65r51MFNek4uwNw=");
                }
            }
            elementOpt.setAttributeNode(wadhName);

            Attr attrEnv = doc.createAttribute("env");
            if (payloads != null && !payloads.isEmpty()) {
                attrEnv.setValue(envValue);
            } else {
                attrEnv.setValue("P");
            }
            elementOpt.setAttributeNode(attrEnv);

            Attr potsh = doc.createAttribute("posh");
            potsh.setValue("UNKNOWN");
            elementOpt.setAttributeNode(potsh);


            Element demoElement = doc.createElement("Demo");
            demoElement.setTextContent("");
            rootElement.appendChild(demoElement);

            Element customElement = doc.createElement("CustOpts");
            rootElement.appendChild(customElement);

            // serialize the document to a string
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);

            StringWriter outWriter = new StringWriter();
            StreamResult result = new StreamResult(outWriter);

            transformer.transform(source, result);
            StringBuffer sb = outWriter.getBuffer();
            // Same string clean-up as in createPidOptXML: line breaks are removed, &lt; and &gt;
            // are turned back into angle brackets and doubled Demo tags are collapsed.
            nvPidOpt = sb.toString().replaceAll("\n|\r", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");

        } catch (Exception ex) {
            showMessageDialogue("EXCEPTION- " + ex.getMessage(), "EXCEPTION");
        }
        return nvPidOpt;
    }

    /**
     * Builds the PID options for request code 39. It sets fCount, fType, format, pidVer, timeout,
     * wadh, env and posh in the same order and with the same defaults as createSecuzenPidOptXML,
     * so the two produce the same text for the same state.
     */
    private String createTatVikPidOptXML() {
        String nvPidOpt = "";
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root element
            Document doc = docBuilder.newDocument();
            doc.setXmlStandalone(true);

            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element elementOpt = doc.createElement("Opts");
            rootElement.appendChild(elementOpt);

            Attr attrType = doc.createAttribute("fCount");
            if (payloads != null && !payloads.isEmpty()) {
                attrType.setValue(fCountValue);
            } else {
                attrType.setValue("1");
            }
            elementOpt.setAttributeNode(attrType);

       
            Attr attr = doc.createAttribute("fType");
            if (payloads != null && !payloads.isEmpty()) {
                attr.setValue(fTypeValue);
            } else {
                attr.setValue("2");
            }
            elementOpt.setAttributeNode(attr);

            Attr attrFormat = doc.createAttribute("format");
            if (payloads != null && !payloads.isEmpty()) {
                attrFormat.setValue(formatValue);
            } else {
                attrFormat.setValue("0");
            }
            elementOpt.setAttributeNode(attrFormat);
        

            Attr attrPidVer = doc.createAttribute("pidVer");
            attrPidVer.setValue("2.0");
            elementOpt.setAttributeNode(attrPidVer);

          

            Attr attrTimeout = doc.createAttribute("timeout");
            if (payloads != null && !payloads.isEmpty()) {
                attrTimeout.setValue(timeoutValue);
            } else {
                attrTimeout.setValue("20000");
            }
            elementOpt.setAttributeNode(attrTimeout);

            // wadh follows the shared rule: the server value with payloads, else the flow's fixed
            // default, which is also stored in wadhValue.
            Attr wadhName = null;
            if (isForIcici.equals("yes") || isFromFino.equals("yes")) {
                wadhName = doc.createAttribute("wadh");
                if (payloads != null && !payloads.isEmpty()) {
                    wadhName.setValue(wadhValue);
                } else {
                    wadhValue = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=";
                    wadhName.setValue("E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=");
                }
            } else {
                wadhName = doc.createAttribute("wadh");
                if (payloads != null && !payloads.isEmpty()) {
                    wadhName.setValue(wadhValue);
                } else {
                    wadhValue = "TF/lfPuh1n4ZY1xizYpqikIBm+gv65r51MFNek4uwNw=";
                    wadhName.setValue("TF/lfPuh1n4ZY1xizYpqikIBm+gv65r51MFNek4uwNw=");
                }
            }
            elementOpt.setAttributeNode(wadhName);

            Attr attrEnv = doc.createAttribute("env");
            if (payloads != null && !payloads.isEmpty()) {
                attrEnv.setValue(envValue);
            } else {
                attrEnv.setValue("P");
            }
            elementOpt.setAttributeNode(attrEnv);

            Attr potsh = doc.createAttribute("posh");
            potsh.setValue("UNKNOWN");
            elementOpt.setAttributeNode(potsh);


            Element demoElement = doc.createElement("Demo");
            demoElement.setTextContent("");
            rootElement.appendChild(demoElement);

            Element customElement = doc.createElement("CustOpts");
            rootElement.appendChild(customElement);

            // serialize the document to a string
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);

            StringWriter outWriter = new StringWriter();
            StreamResult result = new StreamResult(outWriter);

            transformer.transform(source, result);
            StringBuffer sb = outWriter.getBuffer();
            // Exceptions below show the same exception dialog and return "".
            nvPidOpt = sb.toString().replaceAll("\n|\r", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");

        } catch (Exception ex) {
            showMessageDialogue("EXCEPTION- " + ex.getMessage(), "EXCEPTION");
        }
        return nvPidOpt;
    }

    /**
     * The static helpers from here on each read or write one field, or call one private method, of
     * the given activity. The anonymous listeners call them with EkycActivity.this. The setters
     * return the value they have just assigned.
     */
    private static String fetchPidOptXml(EkycActivity ekycActivity) {
        return ekycActivity.createPidOptXML();
    }

    private static void showMessage(EkycActivity ekycActivity, String message, String title) {
        ekycActivity.showMessageDialogue(message, title);
    }

    private static boolean getStoreOpened(EkycActivity ekycActivity) {
        return ekycActivity.storeOpened;
    }

    private static String getSelectedDevice(EkycActivity ekycActivity) {
        return ekycActivity.strDevice;
    }

    /**
     * The scan button calls this before building options, so a capture launch always starts with
     * storeOpened false.
     */
    private static boolean setStoreOpened(EkycActivity ekycActivity, boolean value) {
        return ekycActivity.storeOpened = value;
    }

    private static String getForIciciFlag(EkycActivity ekycActivity) {
        return ekycActivity.isForIcici;
    }

    private static void runIcicKyc(EkycActivity ekycActivity, String fingerprint) {
        ekycActivity.doIcicKyc(fingerprint);
    }

    private static void runUserKyc(EkycActivity ekycActivity, String fingerprint) {
        ekycActivity.doUserKyc(fingerprint);
    }

    private static void runSearchPackageName(EkycActivity ekycActivity) {
        ekycActivity.SearchPackageName();
    }

    private static void runCheckEkycStatus(EkycActivity ekycActivity) {
        ekycActivity.checkEkycStatus();
    }

    /**
     * Called only from the location settings listener in requestForEnableGPS.
     */
    private static boolean setFlag(EkycActivity ekycActivity, boolean flag) {
        return ekycActivity.flag = flag;
    }

    private static int getRequestGpsCode(EkycActivity ekycActivity) {
        return ekycActivity.REQUEST_GPS_CODE;
    }

    private static boolean isValidInput(EkycActivity ekycActivity) {
        return ekycActivity.isValidate();
    }

    /**
     * getAllOptions passes a raw list of vendor detail entries, which replaces detailsList for
     * onItemSelected.
     */
    private static List setDetailsList(EkycActivity ekycActivity, List vendorAdditionalDetailes) {
        return ekycActivity.detailsList = vendorAdditionalDetailes;
    }

    private static ArrayList setDeviceType(EkycActivity ekycActivity, ArrayList arrayList) {
        return ekycActivity.deviceType = arrayList;
    }

    private static ArrayList getDeviceType(EkycActivity ekycActivity) {
        return ekycActivity.deviceType;
    }

    private static Spinner getDeviceSpinner(EkycActivity ekycActivity) {
        return ekycActivity.spn_device_type;
    }

    private static String getIcCategoryId(EkycActivity ekycActivity) {
        return ekycActivity.icCategory_id;
    }

    private static String getIcSubCategoryId(EkycActivity ekycActivity) {
        return ekycActivity.icSubCategory_id;
    }

    private static String getRblCategoryId(EkycActivity ekycActivity) {
        return ekycActivity.rblCategory_id;
    }

    private static String getRblSubCategoryId(EkycActivity ekycActivity) {
        return ekycActivity.rblSubCategory_id;
    }

    private static String getFromFinoFlag(EkycActivity ekycActivity) {
        return ekycActivity.isFromFino;
    }

    private static String setIcCategoryId(EkycActivity ekycActivity, String categoryId) {
        return ekycActivity.icCategory_id = categoryId;
    }

    private static String setRblCategoryId(EkycActivity ekycActivity, String categoryId) {
        return ekycActivity.rblCategory_id = categoryId;
    }

    private static String setIcSubCategoryId(EkycActivity ekycActivity, String subcategoryId) {
        return ekycActivity.icSubCategory_id = subcategoryId;
    }

    private static String setRblSubCategoryId(EkycActivity ekycActivity, String subcategoryId) {
        return ekycActivity.rblSubCategory_id = subcategoryId;
    }

    private static int getStatusCode(EkycActivity ekycActivity) {
        return ekycActivity.statuscode;
    }

    private static int setStatusCode(EkycActivity ekycActivity, int statusCode) {
        return ekycActivity.statuscode = statusCode;
    }

    private static void runFinoEkyc(EkycActivity ekycActivity, String fingerprint) {
        ekycActivity.doFinoEkyc(fingerprint);
    }

    private static String fetchNextGenBio(EkycActivity ekycActivity) {
        return ekycActivity.getNextGenBio();
    }


    private static String fetchTatvikPidOptXml(EkycActivity ekycActivity) {
        return ekycActivity.createTatVikPidOptXML();
    }

    /**
     * Iris capture options come from getManrtaIris1, the DOM builder with iCount 1.
     */
    private static String fetchMantraIrisPidOptXml(EkycActivity ekycActivity) {
        return ekycActivity.getManrtaIris1();
    }

    /**
     * Request code 9 gets its options from getPIDOptions, the model-based serializer, not from a
     * DOM builder.
     */
    private static String fetchPidOptions(EkycActivity ekycActivity) {
        return ekycActivity.getPIDOptions();
    }

    private static String fetchSecugenPidOptXml(EkycActivity ekycActivity) {
        return ekycActivity.createSecuzenPidOptXML();
    }

    private static String fetchMorphoPidOptions(EkycActivity ekycActivity) {
        return ekycActivity.getMorphoPIDOptions();
    }

    /**
     * Sends ownerId and ownerType from preferences (defaults "0" and "RETAILER") to the KYC status
     * endpoint. When the result is SUCCESS with a vendor eKYC status, it stores the whole response
     * as JSON under the "eKycStatus" preference. Failures and any other response leave that
     * preference as it was. It runs after a successful doFinoEkyc or doIcicKyc.
     */
    private void checkEkycStatus() {
        apiService = ApiClient.getClient(EkycActivity.this).create(ApiInterface.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("ownerId", CommonMethod.getPrefsData(EkycActivity.this, "identificationId", "0"));
        map.put("ownerType", CommonMethod.getPrefsData(EkycActivity.this, "ownerType", "RETAILER"));

        String url = "https://gateway.example/megatron/check/kyc/status";
        // enqueue returns at once. On Android, Retrofit delivers onResponse and onFailure on the
        // main thread, so the preference write happens after the success dialog is already shown.
        apiService.checkKycStatus(url, map).enqueue(new Callback<CheckKycStatusModel>() {
            @Override
            public void onResponse(Call<CheckKycStatusModel> call, Response<CheckKycStatusModel> response) {
                // The null checks run left to right, so each guards the call after it. The body is
                // serialized only when the result, its status and the vendor status are all
                // present.
                if (response.body() != null && response.body().getResult() != null && response.body().getResult().getStatus()
                        .equals("SUCCESS") && response.body().getResult().getPayload().getVendorEkycStatus() != null) {
                    Gson gson = new Gson();
                    String json = gson.toJson(response.body());
                    CommonMethod.setPrefsData(EkycActivity.this, "eKycStatus", json);
                }
            }

            @Override
            public void onFailure(Call<CheckKycStatusModel> call, Throwable t) {

            }
        });

    }

    /**
     * Starts the location flow. Without fine location permission it requests it, and
     * onRequestPermissionsResult carries on. With the permission it goes straight to the settings
     * check. onCreate calls it before initView, and neither initView nor getCategories waits for
     * the outcome.
     */
    private void checkGPS() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOC_PERMISSION_CODE);
        } else {
            /* Location permission is already granted */
            requestForEnableGPS(EkycActivity.this);
        }

    }

    /**
     * Sends the captured PID XML, the device name and productId to the bio KYC endpoint, passing
     * its own service tag as the first argument of doIciciKyc. A SUCCESS result refreshes the
     * stored KYC status and shows the success dialog. A server message shows the error dialog, and
     * anything else shows a toast.
     */
    private void doFinoEkyc(String finger) {
        if (CommonMethod.isOnline(EkycActivity.this)) {

            // The progress dialog shown here is hidden in both callbacks, so every finished call
            // closes it.
            CommonMethod.showProgressDialog(EkycActivity.this);
            HashMap<String, Object> map = new HashMap<>();
            map.put("fingerprint", finger);
            map.put("deviceType", strDevice);

            map.put("productId", productId);

            apiService = ApiClient.getClient(EkycActivity.this).create(ApiInterface.class);
            // doIcicKyc uses the same endpoint and response model. The two calls differ in the
            // tag, in the extra identifiers and in whether productId is sent.
            apiService.doIciciKyc("FINOEKYC", "https://gateway.example/megatron/bio/kyc", map).enqueue(new Callback<BioEkycIciciModel>() {
                @Override
                public void onResponse(Call<BioEkycIciciModel> call, Response<BioEkycIciciModel> response) {
                    CommonMethod.hideProgressDialog();
                    // A non-null body is expected to carry a result with a status. The message
                    // branch is reached only when the status is not SUCCESS.
                    if (response.body() != null && response.body().getResult().getStatus().equals("SUCCESS")) {
                        runCheckEkycStatus(EkycActivity.this);
                        // Both the success and the error dialog end, when OK is pressed, by
                        // starting MainActivity and finishing every activity in this task's
                        // affinity.
                        showSuccessDialog(response.body().getResult().getPayload().getDescription());
                    } else if (response.body() != null && response.body().getResult().getResponseMessage() != null) {
                        showErrorDialog(response.body().getResult().getResponseMessage());
                    } else {
                        CommonMethod.showToast(EkycActivity.this, "Something went wrong");
                    }
                }

                @Override
                public void onFailure(Call<BioEkycIciciModel> call, Throwable t) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(EkycActivity.this, t.getMessage());
                }
            });
        } else {
            CommonMethod.showToast(EkycActivity.this, "No Internet Available");
        }
    }

    /**
     * Like doFinoEkyc, but it sends token, encodeFPTxnId and primaryKeyId and no productId. It
     * runs only when isForIcici is "yes", which initView sets together with encodeFPTxnId and
     * primaryKeyId, so those two are present. token comes from its own extra and may be null.
     */
    private void doIcicKyc(String finger) {
        if (CommonMethod.isOnline(EkycActivity.this)) {
            CommonMethod.showProgressDialog(EkycActivity.this);
            HashMap<String, Object> map = new HashMap<>();
            map.put("token", token);
            map.put("encodeFPTxnId", encodeFPTxnId);
            map.put("primaryKeyId", primaryKeyId);
            map.put("fingerprint", finger);
            map.put("deviceType", strDevice);
            apiService = ApiClient.getClient(EkycActivity.this).create(ApiInterface.class);
            apiService.doIciciKyc("ICICIEKYC", "https://gateway.example/megatron/bio/kyc", map).enqueue(new Callback<BioEkycIciciModel>() {
                @Override
                public void onResponse(Call<BioEkycIciciModel> call, Response<BioEkycIciciModel> response) {
                    CommonMethod.hideProgressDialog();
                    if (response.body() != null && response.body().getResult().getStatus().equals("SUCCESS")) {
                        runCheckEkycStatus(EkycActivity.this);
                        showSuccessDialog(response.body().getResult().getPayload().getDescription());
                    } else if (response.body() != null && response.body().getResult().getResponseMessage() != null) {
                        showErrorDialog(response.body().getResult().getResponseMessage());
                    } else {
                        CommonMethod.showToast(EkycActivity.this, "Something went wrong");
                    }
                }

                @Override
                public void onFailure(Call<BioEkycIciciModel> call, Throwable t) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(EkycActivity.this, t.getMessage());
                }
            });
        } else {
            CommonMethod.showToast(EkycActivity.this, "No Internet Available");
        }
    }

    /**
     * Default KYC path: a multipart POST whose mData part is a JSON object holding the PID XML,
     * the device name, productId and every formData entry unless isForIcici is "yes". A 200
     * SUCCESS result opens EkycVerficationActivity with the payload string as "url". Any other
     * result toasts the raw result object. It does not check connectivity itself; showDlog checks
     * it before calling.
     */
    private void doUserKyc(String finger) {
        CommonMethod.showProgressDialog(EkycActivity.this);
        final JsonObject mData = new JsonObject();
        JsonObject jsonObject = new JsonObject();
        mData.addProperty("fingerprint", finger);
        mData.addProperty("deviceType", strDevice);

        mData.addProperty("productId", productId);
        // formData entries are added after the fixed keys, and addProperty replaces an existing
        // key. A formData entry named fingerprint, deviceType or productId therefore overrides
        // that value; for example {"productId": "7"} sends "7" instead of the int from the Intent.
        if (!isForIcici.equals("yes")) {
            if (formData != null && !formData.isEmpty()) {
                for (Map.Entry<String, String> entry : formData.entrySet()) {
                    mData.addProperty(entry.getKey(), entry.getValue());
                }
            }
        }

        jsonObject.addProperty("fileUpload", "");
        jsonObject.add("mData", mData);

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://gateway.example/megatron/doEkyc", new com.android.volley.Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                CommonMethod.hideProgressDialog();
                try {
                    // response.data is decoded with the platform default charset, which is UTF-8
                    // on Android.
                    JSONObject jsonResponse = new JSONObject(new String(response.data));
                    // A body without a "result" key shows nothing, and the progress dialog has
                    // already been hidden above.
                    if (jsonResponse.has("result")) {
                        JSONObject jsonObject1 = jsonResponse.getJSONObject("result");
                        if (jsonObject1.has("responseCode")) {
                            // get("status") throws JSONException when the key is missing, and that
                            // exception is caught below with only a stack trace. equals("SUCCESS")
                            // holds only when the JSON value is a string.
                            if (jsonObject1.getInt("responseCode") == 200 && jsonObject1.get("status").equals("SUCCESS")) {
                                final String urlResponse = jsonObject1.getString("payload");
                                // The next screen gets the payload text under the extra "url", and
                                // a toast shows the same text.
                                startActivity(new Intent(EkycActivity.this, EkycVerficationActivity.class).putExtra("url", urlResponse));
                                Toast.makeText(EkycActivity.this, "" + urlResponse, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(EkycActivity.this, "" + jsonObject1.toString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(EkycActivity.this, "Something went wrong !", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                // The toast shows the string form of the NetworkResponse object, not its body.
                Toast.makeText(EkycActivity.this, "" + error.networkResponse, Toast.LENGTH_SHORT).show();
            }
        }
        ) {
            // Headers carry the auth token and owner identity from preferences. getheadVolley's
            // entries are added last, so any of them with the same name replace these.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("auth-token", CommonMethod.getPrefsData(EkycActivity.this, "token", ""));
                params.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                params.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                params.putAll(CommonMethod.getheadVolley());
                return params;
            }

            // Both parts are plain form fields: fileUpload is empty and mData carries the JSON
            // text. How they are laid out in the multipart body is up to VolleyMultipartRequest.
            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("fileUpload", "");
                params.put("mData", mData.toString());

                System.out.println("Sending Data -======>" + params.toString());

                return params;
            }

            // statuscode is shared with getCategories, so it holds the status of whichever of the
            // two requests was parsed last.
            @Override
            public com.android.volley.Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(EkycActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };

        // Each attempt waits up to 200000 ms. With Volley's defaults there is one retry, and its
        // timeout grows by the backoff multiplier: 200000 + 200000 × 1 = 400000 ms. The POST may
        // therefore be sent twice.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Appcontroller.getInstance().addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Fetches the catalogue categories and finds the entry named "E-KYC". From its subcategories
     * it picks the category and subcategory ids that match the current flow and passes them to
     * getAllOptions. The progress dialog opened here is hidden on SUCCESS, on a missing
     * subCategories list, on a non-SUCCESS status, on a JSON error and on a Volley error.
     */
    private void getCategories() {
        CommonMethod.showProgressDialog(EkycActivity.this);

        Request request = new JsonObjectRequest(Request.Method.GET, "https://gateway.example/megatron/catalogue/categories", null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Volley calls parseNetworkResponse before it delivers to this listener, so
                    // statuscode holds this response's status. Any status other than 200 skips all
                    // handling.
                    if (getStatusCode(EkycActivity.this) == 200) {
                        JSONObject jsonObject = response.getJSONObject("result");
                        System.out.println("Response of categories ------------>" + response.getJSONObject("result"));
                        if (jsonObject.getString("status").equals("SUCCESS")) {
                            CommonMethod.hideProgressDialog();
                            JSONArray payload = jsonObject.getJSONArray("payload");
                            System.out.println("Response of  ------------>" + payload.toString());
                            // Only entries named exactly "E-KYC" are used. If several match, each
                            // one calls getAllOptions again, and the last response to arrive sets
                            // the spinner.
                            for (int pos = 0; pos < payload.length(); pos++) {
                                JSONObject payloadObject = payload.getJSONObject(pos);
                                if (payloadObject.getString("name").equals("E-KYC")) {
                                    if (payloadObject.has("subCategories")) {

                                        JSONArray subcategories = payloadObject.getJSONArray("subCategories");
                                        RadioButton[] rb = new RadioButton[subcategories.length()];

                                        for (int subCatPos = 0; subCatPos < subcategories.length(); subCatPos++) {
                                            JSONObject subcategoryObject = subcategories.getJSONObject(subCatPos);
                                            String name = subcategoryObject.getString("name");

                                            // The two flag checks are independent. With both flags
                                            // "yes", a later subcategory matching the isFromFino
                                            // name overwrites the ids taken from the isForIcici
                                            // name. With only isForIcici "yes", the else branch
                                            // below still fills the rbl pair, which is then not
                                            // passed on. Names are compared ignoring case.
                                            if (getForIciciFlag(EkycActivity.this).equals("yes")) {
                                                if (name.equalsIgnoreCase("ICICIEKYC")) {
                                                    setIcCategoryId(EkycActivity.this, subcategoryObject.getString("categoryId"));
                                                    setIcSubCategoryId(EkycActivity.this, subcategoryObject.getString("subcategoryId"));

                                                }
                                            }
                                            if (getFromFinoFlag(EkycActivity.this).equals("yes")) {
                                                if (name.equalsIgnoreCase("FINOEKYC")) {
                                                    setIcCategoryId(EkycActivity.this, subcategoryObject.getString("categoryId"));
                                                    setIcSubCategoryId(EkycActivity.this, subcategoryObject.getString("subcategoryId"));

                                                }
                                            } else {

                                                if (name.equalsIgnoreCase("RBLEKYC")) {
                                                    setRblCategoryId(EkycActivity.this, subcategoryObject.getString("categoryId"));
                                                    setRblSubCategoryId(EkycActivity.this, subcategoryObject.getString("subcategoryId"));
                                                }
                                            }
                                        }

                                        // The pair handed on follows the same order of precedence
                                        // as showDlog: isForIcici first, then isFromFino, else the
                                        // rbl pair.
                                        if (getForIciciFlag(EkycActivity.this).equals("yes")) {
                                            getAllOptions(getIcCategoryId(EkycActivity.this), getIcSubCategoryId(EkycActivity.this));
                                        } else {
                                            if (getFromFinoFlag(EkycActivity.this).equals("yes")) {
                                                getAllOptions(getIcCategoryId(EkycActivity.this), getIcSubCategoryId(EkycActivity.this));

                                            } else {
                                                getAllOptions(getRblCategoryId(EkycActivity.this), getRblSubCategoryId(EkycActivity.this));

                                            }
                                        }
                                    } else {
                                        // An E-KYC entry without subCategories returns from the
                                        // listener at once and shows a toast, skipping any later
                                        // entries.
                                        CommonMethod.hideProgressDialog();
                                        CommonMethod.showToast(EkycActivity.this, "No data found");
                                        return;
                                    }
                                }

                            }
                        } else {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(EkycActivity.this, "Something is getting wrong. Please try again later.");
                        }
                    }

                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(EkycActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }

            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String message = "Unknown error";
                // Without a network response, only the exact classes TimeoutError and
                // NoConnectionError get a toast. Any other error only logs "Unknown error".
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                        CommonMethod.showToast(EkycActivity.this, message);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                        CommonMethod.showToast(EkycActivity.this, message);
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    // errorMsg is taken from the body under the key "message" by
                    // CommonMethod.getErrorData and put before the status text. Statuses other
                    // than 404, 401, 400, 500 and 502 are only logged.
                    String errorMsg = CommonMethod.getErrorData("message", result);
                    String msg;
                    int status = error.networkResponse.statusCode;
                    if (status == 404) {
                        msg = "Resource not found";
                        message = msg;
                        CommonMethod.showToast(EkycActivity.this, msg);
                    } else if (status == 401) {
                        msg = errorMsg + " Unauthorized access";
                        message = msg;
                        CommonMethod.showToast(EkycActivity.this, msg);
                    } else if (status == 400) {
                        msg = errorMsg + " Check your inputs";
                        message = msg;
                        CommonMethod.showToast(EkycActivity.this, msg);
                    } else if (status == 500) {
                        msg = errorMsg + " Something is getting wrong";
                        message = msg;
                        CommonMethod.showToast(EkycActivity.this, msg);
                    } else if (status == 502) {
                        msg = errorMsg + " Failed to connect server";
                        message = msg;
                        CommonMethod.showToast(EkycActivity.this, msg);
                    }
                }
                CommonMethod.showLog("Error " + message);

                error.printStackTrace();
            }
        }

        ) {
            // Same identity headers as doUserKyc, plus a JSON content type and without the
            // getheadVolley entries.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(EkycActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(getApplicationContext(), "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(getApplicationContext(), "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's worker thread before delivery, which is what the status check
                // in onResponse relies on.
                setStatusCode(EkycActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };

        // Same retry policy as doUserKyc: 200000 ms per attempt, one retry at 400000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Appcontroller.getInstance().addToRequestQueue(request);

    }

    /**
     * Loads the vendor options for a category, subcategory and productId, then rebuilds the device
     * list from entries whose vendor name fits the flow. The isForIcici flow takes one vendor
     * name, isFromFino accepts two, and the default flow takes another. Each match with vendor
     * details becomes detailsList, and its detail values are appended as device names. The names
     * are then deduplicated ignoring case, sorted, and shown after a leading "Select".
     */
    public void getAllOptions(String category_id, String subcategory_id) {

        apiService = ApiClient.getClient(EkycActivity.this).create(ApiInterface.class);
        apiService.getAllOption("https://gateway.example/megatron/getall/option/" + category_id + "/" + subcategory_id + "/" + productId).enqueue(new Callback<FingerprintModel>() {
            @Override
            public void onResponse(Call<FingerprintModel> call, Response<FingerprintModel> response) {
                // Only a SUCCESS result with at least one payload entry changes anything. On any
                // other result, initView's built-in list and the defaults stay in use.
                if (response.body() != null && response.body().getResult().getStatus().equals("SUCCESS")) {
                    if (response.body().getResult() != null && response.body().getResult().getPayload() != null && !response.body().getResult().getPayload().isEmpty()) {
                        // The old list is cleared first, so a response with no matching vendor
                        // leaves the spinner with only "Select".
                        getDeviceType(EkycActivity.this).clear();
                        // From here on payloads is non-empty, so every PID builder switches to the
                        // per-device fields even if no device entry matched.
                        payloads = response.body().getResult().getPayload();
                        if (!response.body().getResult().getPayload().isEmpty()) {
                            for (int i = 0; i < response.body().getResult().getPayload().size(); i++) {
                                if (getForIciciFlag(EkycActivity.this).equals("yes")) {
                                    if (response.body().getResult().getPayload().get(i).getVendorName() != null && response.body().getResult().getPayload().get(i).getVendorName().equals("iciciekyc")) {
                                        if (response.body().getResult().getPayload().get(i).getVendorAdditionalDetailes() != null && !response.body().getResult().getPayload().get(i).getVendorAdditionalDetailes().isEmpty()) {
                                            // When several payload entries match, detailsList
                                            // keeps only the last one while names from all of them
                                            // are added. onItemSelected then finds parameters only
                                            // for names in that last entry.
                                            setDetailsList(EkycActivity.this, response.body().getResult().getPayload().get(i).getVendorAdditionalDetailes());
                                            for (int idx = 0; idx < response.body().getResult().getPayload().get(i).getVendorAdditionalDetailes().size(); idx++) {
                                                getDeviceType(EkycActivity.this).add(response.body().getResult().getPayload().get(i).getVendorAdditionalDetailes().get(idx).getValue());
                                            }
                                        }
                                    }
                                } else if (getFromFinoFlag(EkycActivity.this).equals("yes")) {
                                    if (response.body().getResult().getPayload().get(i).getVendorName() != null &&
                                            (response.body().getResult().getPayload().get(i).getVendorName().equals("finoekyc") || response.body().getResult().getPayload().get(i).getVendorName().equals("iciciekyc"))) {
                                        if (response.body().getResult().getPayload().get(i).getVendorAdditionalDetailes() != null && !response.body().getResult().getPayload().get(i).getVendorAdditionalDetailes().isEmpty()) {
                                            setDetailsList(EkycActivity.this, response.body().getResult().getPayload().get(i).getVendorAdditionalDetailes());
                                            for (int idx = 0; idx < response.body().getResult().getPayload().get(i).getVendorAdditionalDetailes().size(); idx++) {
                                                getDeviceType(EkycActivity.this).add(response.body().getResult().getPayload().get(i).getVendorAdditionalDetailes().get(idx).getValue());
                                            }
                                        }
                                    }
                                } else {
                                    if (response.body().getResult().getPayload().get(i).getVendorName() != null && response.body().getResult().getPayload().get(i).getVendorName().equals("rblekyc")) {
                                        if (response.body().getResult().getPayload().get(i).getVendorAdditionalDetailes() != null && !response.body().getResult().getPayload().get(i).getVendorAdditionalDetailes().isEmpty()) {
                                            setDetailsList(EkycActivity.this, response.body().getResult().getPayload().get(i).getVendorAdditionalDetailes());
                                            for (int idx = 0; idx < response.body().getResult().getPayload().get(i).getVendorAdditionalDetailes().size(); idx++) {
                                                getDeviceType(EkycActivity.this).add(response.body().getResult().getPayload().get(i).getVendorAdditionalDetailes().get(idx).getValue());
                                            }
                                        }
                                    }
                                }
                            }
                            // CASE_INSENSITIVE_ORDER drops names that differ only in case, keeping
                            // the first one added, and sorts the rest. For example [b, A, B]
                            // becomes [A, b], and the spinner then shows ["Select", "A", "b"]. A
                            // name that arrives in lower case matches no branch in the scan
                            // button.
                            Set<String> listToSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
                            listToSet.addAll(getDeviceType(EkycActivity.this));
                            List<String> deviceList = new ArrayList<>(listToSet);
                            // The sorted copy replaces deviceType, so the adapter set in initView
                            // still points at the old list. A new adapter is set below.
                            setDeviceType(EkycActivity.this, (ArrayList) deviceList);
                            getDeviceType(EkycActivity.this).add(0, "Select");
                            // A new adapter resets the selection to position 0, which
                            // onItemSelected ignores. strDevice keeps its previous value until the
                            // user picks again.
                            getDeviceSpinner(EkycActivity.this).setAdapter(new ArrayAdapter(EkycActivity.this, R.layout.custom_spinner_text, getDeviceType(EkycActivity.this)));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FingerprintModel> call, Throwable t) {
                // A failed call only shows a toast. initView's built-in list and the defaults stay
                // in use.
                CommonMethod.showToast(EkycActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Reads the launch extras, fills the built-in device list, and wires the spinner, the toolbar
     * back button, the USB receiver and the scan button. It then runs one RD service presence
     * check. It needs toolbar from onCreate, since the back button is looked up inside it.
     */
    private void initView() {

        if (getIntent() != null) {
            if (getIntent().getStringExtra("token") != null) {
                token = getIntent().getStringExtra("token");
            }
            // isForIcici is taken only when both ids come with it. With the flag alone it stays ""
            // and the default flow is used.
            if (getIntent().getStringExtra("encodeFPTxnId") != null && getIntent().getStringExtra("primaryKeyId") != null && getIntent().getStringExtra("isForIcici") != null) {
                isForIcici = getIntent().getStringExtra("isForIcici");
                encodeFPTxnId = getIntent().getStringExtra("encodeFPTxnId");
                primaryKeyId = getIntent().getStringExtra("primaryKeyId");
            }
            if (getIntent().getStringExtra("isFromFino") != null) {
                isFromFino = getIntent().getStringExtra("isFromFino");

            }

            // getIntExtra returns the default 0 when the extra is missing, so an explicit 0 and a
            // missing extra both leave productId at 0.
            if (getIntent().getIntExtra("productId", 0) != 0) {
                productId = getIntent().getIntExtra("productId", 0);
            }

            if (getIntent().getSerializableExtra("map") != null) {
                // The extra is cast unchecked. A non-HashMap throws ClassCastException here, while
                // a HashMap holding other value types fails only later, when doUserKyc reads its
                // entries as Strings.
                formData = (HashMap<String, String>) getIntent().getSerializableExtra("map");
            }
        }

        // On a device whose Build.MODEL is "TPS900" (in any case), only "TATVIK" is offered. The
        // list starts with "Select" either way, as onItemSelected ignores position 0.
        if ("TPS900".equalsIgnoreCase(getDeviceName())) {
            deviceType.add("Select");
            deviceType.add("TATVIK");
        } else {
            // The indexed adds equal plain appends on the empty list, which leaves "Select" at
            // position 0 for onItemSelected to ignore.
            deviceType.add(0, "Select");
            deviceType.add(1, "STARTEK");
            deviceType.add(2, "MANTRA");
            deviceType.add(3, "SECUGEN");
            deviceType.add(4, "MORPHO");
            deviceType.add(5, "TATVIK");
            deviceType.add(6, "NEXTBIOMETRIC");
            deviceType.add(7, "IRIS");
        }


        spn_device_type = (Spinner) findViewById(R.id.spn_device_type);
        // The spinner's first, automatic selection is position 0, so it does not change strDevice.
        spn_device_type.setOnItemSelectedListener(this);
        btn_scanFingerPrint = (Button) findViewById(R.id.btn_scanFingerPrint);
        ImageView backpress = (ImageView) toolbar.findViewById(R.id.backpress);

        manager = (UsbManager) getSystemService(Context.USB_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        // The receiver listens for USB attach and detach broadcasts while this activity is
        // registered.
        registerReceiver(usbReceiver, filter);


        ArrayAdapter deviceTypeAdapter = new ArrayAdapter(this, R.layout.custom_spinner_text, deviceType);
        spn_device_type.setAdapter(deviceTypeAdapter);

        backpress.setVisibility(View.VISIBLE);
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        UsbDevice device;

        while (deviceIterator.hasNext()) {
            device = deviceIterator.next();
            int proId = device.getProductId();

            int venID = device.getVendorId();

            if (proId == 33312 && venID == 3018 || proId == 33312 && venID == 2873 || proId == 33296 && venID == 2873 || proId == 33317 && venID == 3018) {
                break;
            }
        }

        // strDevice still holds its initial "Select" here, so this call matches no device branch.
        SearchPackageName();

        // Scan flow: check that a device is chosen, confirm its RD service app is found (or that
        // the not-found dialog was already shown), build its PID options and start the capture
        // activity. Each branch uses its own request code, which onActivityResult matches: 2, 9,
        // 19, 29, 39, 53 and 57, in the order of the branches below.
        btn_scanFingerPrint.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                if (isValidInput(EkycActivity.this)) {

                    if (getSelectedDevice(EkycActivity.this) != null) {

                        if (getSelectedDevice(EkycActivity.this).equals("STARTEK")) {
                            try {
                                PackageManager pkManager = getPackageManager();
                                Intent appstore = new Intent();
                                appstore.setPackage("com.acpl.registersdk");
                                List<ResolveInfo> list = pkManager.queryIntentActivities(appstore, 0);
                                // The || lets a second press after the not-found dialog send the
                                // capture Intent anyway and clear the flag. If nothing handles the
                                // Intent, startActivityForResult throws ActivityNotFoundException,
                                // which the catch below shows as an exception dialog.
                                if (list.size() > 0 || getStoreOpened(EkycActivity.this)) {
                                    setStoreOpened(EkycActivity.this, false);
                                    String pidOptions = fetchPidOptXml(EkycActivity.this);
                                    // createPidOptXML never returns null, so this test always
                                    // passes in this branch.
                                    if (null != pidOptions) {
                                        Log.e("PidOptions", pidOptions);
                                        // The capture action carries a null data URI and is
                                        // restricted to the RD service package. The options XML
                                        // travels in the PID_OPTIONS extra.
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                        intent.putExtra("PID_OPTIONS", pidOptions);
                                        intent.setPackage("com.acpl.registersdk");
                                        // Code 2 is what onActivityResult matches for this
                                        // device's PID_DATA.
                                        startActivityForResult(intent, 2);
                                    }
                                } else {
                                    // Same toggle as in SearchPackageName. Pressing again while
                                    // the flag is true goes through the capture branch above
                                    // instead of reaching here.
                                    if (!getStoreOpened(EkycActivity.this)) {
                                        setStoreOpened(EkycActivity.this, true);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(EkycActivity.this);
                                        builder.setCancelable(false);
                                        builder.setTitle("Alert!");
                                        builder.setMessage("ACPL FM220 RD Service is not found. \nPlease download ACPL FM220 RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                                        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                final String appName = "com.acpl.registersdk";
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setPackage("com.android.vending");
                                                intent.setData(Uri.parse("market://details?id=" + appName));
                                                CommonMethod.openStore(EkycActivity.this, intent);
                                            }
                                        });

                                        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        }).create().show();
                                    }
                                }
                            } catch (Exception ex) {
                                // Exceptions here include a failed start of the capture activity.
                                // storeOpened was already cleared before the launch.
                                showMessage(EkycActivity.this, "EXCEPTION- " + ex.getMessage(), "EXCEPTION");
                            }
                        } else if (getSelectedDevice(EkycActivity.this).equals("MANTRA")) {
                            try {
                                PackageManager pkManager = getPackageManager();
                                Intent appstore = new Intent();
                                appstore.setPackage("com.mantra.rdservice");
                                List<ResolveInfo> list = pkManager.queryIntentActivities(appstore, 0);
                                if (list.size() > 0 || getStoreOpened(EkycActivity.this)) {
                                    setStoreOpened(EkycActivity.this, false);
                                    // getPIDOptions returns null after logging an exception, and
                                    // then nothing is launched and no message is shown.
                                    String pidOptions = fetchPidOptions(EkycActivity.this);
                                    if (null != pidOptions) {
                                        Log.e("PidOptions", pidOptions);
                                        Intent intent = new Intent();
                                        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.putExtra("PID_OPTIONS", pidOptions);
                                        intent.setPackage("com.mantra.rdservice");
                                        // Code 9 is matched in onActivityResult, which wraps this
                                        // code's parsing in its own try block.
                                        startActivityForResult(intent, 9);
                                    }
                                } else {
                                    if (!getStoreOpened(EkycActivity.this)) {
                                        setStoreOpened(EkycActivity.this, true);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(EkycActivity.this);
                                        builder.setCancelable(false);
                                        builder.setTitle("Alert!");
                                        builder.setMessage("Mantra RD Service is not found. \nPlease download Mantra RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                                        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                final String appName = "com.mantra.rdservice";
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setPackage("com.android.vending");
                                                intent.setData(Uri.parse("market://details?id=" + appName));
                                                CommonMethod.openStore(EkycActivity.this, intent);
                                            }
                                        });

                                        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        }).create().show();
                                    }
                                }
                            } catch (Exception ex) {
                                CommonMethod.showLog("Error " + ex.toString());
                                showMessage(EkycActivity.this, "EXCEPTION- " + ex.getMessage(), "EXCEPTION");
                            }
                        } else if (getSelectedDevice(EkycActivity.this).equals("MORPHO")) {
                            try {
                                PackageManager pkManager = getPackageManager();
                                Intent appstore = new Intent();
                                appstore.setPackage("com.scl.rdservice");
                                List<ResolveInfo> list = pkManager.queryIntentActivities(appstore, 0);
                                if (list.size() > 0 || getStoreOpened(EkycActivity.this)) {
                                    setStoreOpened(EkycActivity.this, false);
                                    // Options from getMorphoPIDOptions, and the result comes back
                                    // under code 19.
                                    String pidOptions = fetchMorphoPidOptions(EkycActivity.this);
                                    if (null != pidOptions) {
                                        Log.e("PidOptions", pidOptions);
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.setPackage("com.scl.rdservice");
                                        intent.putExtra("PID_OPTIONS", pidOptions);
                                        startActivityForResult(intent, 19);
                                    }
                                } else {
                                    if (!getStoreOpened(EkycActivity.this)) {
                                        setStoreOpened(EkycActivity.this, true);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(EkycActivity.this);
                                        builder.setCancelable(false);
                                        builder.setTitle("Alert!");
                                        builder.setMessage("MORPHO RD Service is not found. \nPlease download MORPHO RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                                        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                final String appName = "com.scl.rdservice";
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setPackage("com.android.vending");
                                                intent.setData(Uri.parse("market://details?id=" + appName));
                                                CommonMethod.openStore(EkycActivity.this, intent);
                                            }
                                        });

                                        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        }).create().show();
                                    }
                                }
                            } catch (Exception ex) {
                                CommonMethod.showLog("Error " + ex.toString());
                                showMessage(EkycActivity.this, "EXCEPTION- " + ex.getMessage(), "EXCEPTION");
                            }
                        } else if (getSelectedDevice(EkycActivity.this).equals("SECUGEN")) {
                            try {
                                PackageManager pkManager = getPackageManager();
                                Intent appstore = new Intent();
                                appstore.setPackage("com.secugen.rdservice");
                                List<ResolveInfo> list = pkManager.queryIntentActivities(appstore, 0);
                                if (list.size() > 0 || getStoreOpened(EkycActivity.this)) {
                                    setStoreOpened(EkycActivity.this, false);
                                    // Options from createSecuzenPidOptXML, and the result comes
                                    // back under code 29.
                                    String pidOptions = fetchSecugenPidOptXml(EkycActivity.this);
                                    if (null != pidOptions) {
                                        Log.e("PidOptions", pidOptions);
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.setPackage("com.secugen.rdservice");
                                        intent.putExtra("PID_OPTIONS", pidOptions);
                                        startActivityForResult(intent, 29);
                                    }
                                } else {
                                    if (!getStoreOpened(EkycActivity.this)) {
                                        setStoreOpened(EkycActivity.this, true);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(EkycActivity.this);
                                        builder.setCancelable(false);
                                        builder.setTitle("Alert!");
                                        builder.setMessage("MORSECUGENPHO RD Service is not found. \nPlease download SECUGEN RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                                        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                final String appName = "com.secugen.rdservice";
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setPackage("com.android.vending");
                                                intent.setData(Uri.parse("market://details?id=" + appName));
                                                CommonMethod.openStore(EkycActivity.this, intent);
                                            }
                                        });

                                        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        }).create().show();
                                    }
                                }
                            } catch (Exception ex) {
                                CommonMethod.showLog("Error " + ex.toString());
                                showMessage(EkycActivity.this, "EXCEPTION- " + ex.getMessage(), "EXCEPTION");
                            }
                        } else if (getSelectedDevice(EkycActivity.this).equals("TATVIK")) {
                            try {
                                PackageManager pkManager = getPackageManager();
                                Intent appstore = new Intent();
                                appstore.setPackage("com.tatvik.bio.tmf20");
                                List<ResolveInfo> list = pkManager.queryIntentActivities(appstore, 0);
                                if (list.size() > 0 || getStoreOpened(EkycActivity.this)) {
                                    setStoreOpened(EkycActivity.this, false);
                                    // Options from createTatVikPidOptXML, and the result comes
                                    // back under code 39.
                                    String pidOptions = fetchTatvikPidOptXml(EkycActivity.this);
                                    if (null != pidOptions) {
                                        Log.e("PidOptions", pidOptions);
                                        Intent intent = new Intent();
                                        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.putExtra("PID_OPTIONS", pidOptions);
                                        intent.setPackage("com.tatvik.bio.tmf20");
                                        startActivityForResult(intent, 39);
                                    }
                                } else {
                                    if (!getStoreOpened(EkycActivity.this)) {
                                        setStoreOpened(EkycActivity.this, true);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(EkycActivity.this);
                                        builder.setCancelable(false);
                                        builder.setTitle("Alert!");
                                        builder.setMessage("TATVIK RD Service is not found. \nPlease download TATVIK RD Service from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                                        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                final String appName = "com.tatvik.bio.tmf20";
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setPackage("com.android.vending");
                                                intent.setData(Uri.parse("market://details?id=" + appName));
                                                CommonMethod.openStore(EkycActivity.this, intent);
                                            }
                                        });

                                        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        }).create().show();
                                    }
                                }
                            } catch (Exception ex) {
                                CommonMethod.showLog("Error " + ex.toString());
                                showMessage(EkycActivity.this, "EXCEPTION- " + ex.getMessage(), "EXCEPTION");
                            }
                        } else if (getSelectedDevice(EkycActivity.this).equals("NEXTBIOMETRIC")) {
                            try {
                                PackageManager pkManager = getPackageManager();
                                Intent appstore = new Intent();
                                appstore.setPackage("com.nextbiometrics.onetouchrdservice");
                                List<ResolveInfo> list = pkManager.queryIntentActivities(appstore, 0);
                                if (list.size() > 0 || getStoreOpened(EkycActivity.this)) {
                                    setStoreOpened(EkycActivity.this, false);
                                    // getNextGenBio returns "" on failure without a message, and
                                    // that empty string is still sent.
                                    String pidOptions = fetchNextGenBio(EkycActivity.this);
                                    if (null != pidOptions) {
                                        Log.e("PidOptions", pidOptions);
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                                        intent.putExtra("PID_OPTIONS", pidOptions);
                                        intent.setPackage("com.nextbiometrics.onetouchrdservice");
                                        // Code 53 is matched in onActivityResult, which prints the
                                        // PID XML before parsing it.
                                        startActivityForResult(intent, 53);
                                    }
                                } else {
                                    if (!getStoreOpened(EkycActivity.this)) {
                                        setStoreOpened(EkycActivity.this, true);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(EkycActivity.this);
                                        builder.setCancelable(false);
                                        builder.setTitle("Alert!");
                                        builder.setMessage("Next GEN RD Service is not found. \nPlease download Next GEN RD from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                                        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                final String appName = "com.nextbiometrics.onetouchrdservice";
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setPackage("com.android.vending");
                                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appName));
                                                CommonMethod.openStore(EkycActivity.this, intent);
                                            }
                                        });

                                        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        }).create().show();
                                    }
                                }
                            } catch (Exception ex) {
                                showMessage(EkycActivity.this, "EXCEPTION- " + ex.getMessage(), "EXCEPTION");
                            }
                        } else if (getSelectedDevice(EkycActivity.this).equals("IRIS")) {
                            try {

                                PackageManager pkManager = getPackageManager();
                                Intent appstore = new Intent();
                                appstore.setPackage("com.mantra.mis100v2.rdservice");
                                List<ResolveInfo> list = pkManager.queryIntentActivities(appstore, 0);
                                if (list.size() > 0 || getStoreOpened(EkycActivity.this)) {
                                    setStoreOpened(EkycActivity.this, false);
                                    // The iris branch builds iCount-based options through
                                    // getManrtaIris1.
                                    String pidOptions = fetchMantraIrisPidOptXml(EkycActivity.this);
                                    if (null != pidOptions) {
                                        Log.e("PidOptions", pidOptions);
                                        // This branch uses the iris capture action instead of the
                                        // fingerprint one.
                                        Intent intent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE", null);
                                        intent.putExtra("PID_OPTIONS", pidOptions);
                                        intent.setPackage("com.mantra.mis100v2.rdservice");
                                        // Code 57 is matched in onActivityResult like the finger
                                        // codes.
                                        startActivityForResult(intent, 57);
                                    }
                                } else {
                                    if (!getStoreOpened(EkycActivity.this)) {
                                        setStoreOpened(EkycActivity.this, true);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(EkycActivity.this);
                                        builder.setCancelable(false);
                                        builder.setTitle("Alert!");
                                        builder.setMessage("Mantra Iris Service is not found. \nPlease download Mantra Iris RD from google play store to access AEPS services.\nClick continue to download RD service from play store.\nNote:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                                        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                final String appName = "com.mantra.mis100v2.rdservice";
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setPackage("com.android.vending");
                                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appName + "&hl=en_IN&gl=US"));
                                                CommonMethod.openStore(EkycActivity.this, intent);
                                            }
                                        });

                                        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        }).create().show();
                                    }
                                }

                            } catch (Exception ex) {
                                showMessage(EkycActivity.this, "EXCEPTION- " + ex.getMessage(), "EXCEPTION");
                            }
                        }
                    }


                }

            }
        });


    }

    /**
     * Reacts to USB broadcasts for devices with vendor id 3018 and product id 33318, 33312 or
     * 33317. A detach shows a toast, and an attach reruns SearchPackageName for the current
     * strDevice. Exceptions are printed and swallowed.
     */
    public BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {

                    UsbDevice device = (UsbDevice) intent
                            .getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    int productID = device.getProductId();
                    int vendorID = device.getVendorId();
                    // The product and vendor test is the same in both branches, so other USB
                    // devices are ignored.
                    if ((productID == 33318 || productID == 33312 || productID == 33317) && (vendorID == 3018)) {
                        Toast toast = Toast.makeText(EkycActivity.this, "Startek FM220 Device Disconnected!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();
                    }
                }
                if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                    synchronized (this) {
                        UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                        if (device != null) {
                            int productID = device.getProductId();
                            int vendorID = device.getVendorId();
                            if ((productID == 33318 || productID == 33312 || productID == 33317) && (vendorID == 3018)) {
                                // SearchPackageName toggles storeOpened, so with the app missing,
                                // repeated attaches alternate between showing the dialog and
                                // silently clearing the flag.
                                runSearchPackageName(EkycActivity.this);
                            }

                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * Returns false and shows a toast while no real device is chosen. The scan button does nothing
     * else in that case.
     */
    private boolean isValidate() {

        boolean flag = true;

        if (strDevice.equals("Select") || strDevice.isEmpty()) {
            flag = false;
            Toast.makeText(EkycActivity.this, "Please select device", Toast.LENGTH_SHORT).show();
        }

        return flag;
    }

    /**
     * initView compares this model string, ignoring case, to decide which built-in device list to
     * offer.
     */
    public String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * Handles the location settings result and each capture result. For a RESULT_OK capture, the
     * PID_DATA XML is turned into JSON and PidData.Resp is read. An errCode of "0" opens showDlog
     * with the original XML, and any other code shows errCode and errInfo. Any exception, such as
     * malformed XML or a missing errCode, ends in the exception dialog at the bottom.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {

            // A declined location settings dialog starts the check again. The user keeps being
            // asked until the settings are met or the check no longer returns RESOLUTION_REQUIRED.
            // The settings dialog's answer ends here and never reaches the capture handling below.
            if (requestCode == REQUEST_GPS_CODE) {
                if (resultCode != RESULT_OK) {
                    requestForEnableGPS(EkycActivity.this);
                }
                return;
            }

            // This is checked before any capture request-code branch, so a capture that returns no
            // Intent never reaches PID parsing. Code 3 is handled as a return from a settings screen.
            if (data == null) {
                if (requestCode == 3) {
                    showMessageDialogue("No change in setting!", "Message");
                } else if (resultCode == RESULT_OK) {
                    showMessageDialogue("Scan Data Missing!", "Message");
                } else if (resultCode == RESULT_CANCELED) {
                    showMessageDialogue("Scan Failed/Aborted!", "Message");
                }
            } else {
                // super is called only when an Intent came back. The settings and null-data cases
                // above never reach it.
                super.onActivityResult(requestCode, resultCode, data);
                if (resultCode == RESULT_OK) {

                    // Codes of 100 and above are treated as info results: RD_SERVICE_INFO and
                    // DEVICE_INFO each open their own dialog, so two dialogs are shown one over
                    // the other.
                    if (requestCode >= 100) {
                        String result = data.getStringExtra("RD_SERVICE_INFO");
                        if (result != null) {
                            showMessage(this, result, "RD SERVICE INFO XML");
                        } else {
                            showMessage(this, "NULL STRING RETURNED", "RD SERVICE INFO XML");
                        }

                        String deviceInfo = data.getStringExtra("DEVICE_INFO");
                        if (deviceInfo != null) {
                            showMessage(this, deviceInfo, "DEVICE INFO XML");
                        } else {
                            showMessage(this, "NULL STRING RETURNED", "DEVICE INFO XML");
                        }
                    } else if (requestCode == 2) {
                        String pidData = data.getStringExtra("PID_DATA");
                        if (pidData != null) {
                            // XML.toJSONObject turns elements into nested objects keyed by tag and
                            // attributes into keys, so <PidData><Resp errCode="…"/></PidData> is
                            // read as PidData.Resp.errCode.
                            JSONObject result = XML.toJSONObject(pidData);
                            JSONObject result_obj = result.getJSONObject("PidData");
                            // A PidData without a Resp element ends here with no message to the
                            // user.
                            if (!result_obj.has("Resp")) {
                                return;
                            }
                            JSONObject resp_obj = result_obj.getJSONObject("Resp");
                            if (resp_obj.getString("errCode").equals("0")) {
                                // The untouched XML string, not the JSON, goes to showDlog and
                                // from there to the KYC call.
                                showDlog(pidData);
                            } else {
                                showMessageDialogue("Issue with biometric device" +
                                        "\nError Code:(" + resp_obj.getString("errCode") + ")\n Error Msg: " + resp_obj.getString("errInfo"), "Failure");
                            }
                        } else {
                            showMessage(this, "NULL STRING RETURNED", "Failure");
                        }
                    } else if (requestCode == 53) {
                        String pidData = data.getStringExtra("PID_DATA");
                        // Prints the full PID XML to standard output before parsing it.
                        System.out.println("XML DATA --->" + pidData);
                        if (pidData != null) {
                            JSONObject result = XML.toJSONObject(pidData);
                            JSONObject result_obj = result.getJSONObject("PidData");
                            if (!result_obj.has("Resp")) {
                                return;
                            }
                            JSONObject resp_obj = result_obj.getJSONObject("Resp");
                            if (resp_obj.getString("errCode").equals("0")) {
                                showDlog(pidData);
                            } else {
                                showMessageDialogue("Issue with biometric device" +
                                        "\nError Code:(" + resp_obj.getString("errCode") + ")\n Error Msg: " + resp_obj.getString("errInfo"), "Failure");
                            }
                        } else {
                            showMessage(this, "NULL STRING RETURNED", "Failure");
                        }
                    } else if (requestCode == 57) {
                        String pidData = data.getStringExtra("PID_DATA");
                        System.out.println("XML DATA --->" + pidData);
                        if (pidData != null) {
                            JSONObject result = XML.toJSONObject(pidData);
                            JSONObject result_obj = result.getJSONObject("PidData");
                            if (!result_obj.has("Resp")) {
                                return;
                            }
                            JSONObject resp_obj = result_obj.getJSONObject("Resp");
                            if (resp_obj.getString("errCode").equals("0")) {
                                showDlog(pidData);
                            } else {
                                showMessageDialogue("Issue with biometric device" +
                                        "\nError Code:(" + resp_obj.getString("errCode") + ")\n Error Msg: " + resp_obj.getString("errInfo"), "Failure");
                            }
                        } else {
                            showMessage(this, "NULL STRING RETURNED", "Failure");
                        }
                    } else if (requestCode == 9) {
                        try {
                            if (data == null) {
                                return;
                            }
                            String pidData = data.getStringExtra("PID_DATA");
                            if (pidData != null) {
                                JSONObject result = XML.toJSONObject(pidData);
                                JSONObject result_obj = result.getJSONObject("PidData");
                                if (!result_obj.has("Resp")) {
                                    return;
                                }
                                JSONObject resp_obj = result_obj.getJSONObject("Resp");
                                if (resp_obj.getString("errCode").equals("0")) {
                                    showDlog(pidData);
                                } else {
                                    showMessageDialogue("Issue with biometric device" +
                                            "\nError Code:(" + resp_obj.getString("errCode") + ")\n Error Msg: " + resp_obj.getString("errInfo"), "Failure");
                                }
                            } else {
                                showMessage(this, "NULL STRING RETURNED", "Failure");
                            }

                        } catch (Exception ex) {
                            Log.e("Error", "Error while deserialze pid data", ex);
                            showMessageDialogue("Error while deserialze pid data " + ex, "Failure");
                        }

                    } else if (requestCode == 19) {
                        String pidData = data.getStringExtra("PID_DATA");
                        if (pidData != null) {
                            JSONObject result = XML.toJSONObject(pidData);
                            JSONObject result_obj = result.getJSONObject("PidData");
                            if (!result_obj.has("Resp")) {
                                return;
                            }
                            JSONObject resp_obj = result_obj.getJSONObject("Resp");
                            if (resp_obj.getString("errCode").equals("0")) {
                                showDlog(pidData);
                            } else {
                                showMessageDialogue("Issue with biometric device" +
                                        "\nError Code:(" + resp_obj.getString("errCode") + ")\n Error Msg: " + resp_obj.getString("errInfo"), "Failure");
                            }
                        } else {
                            showMessage(this, "NULL STRING RETURNED", "Failure");
                        }
                    } else if (requestCode == 29) {
                        String pidData = data.getStringExtra("PID_DATA");
                        if (pidData != null) {
                            JSONObject result = XML.toJSONObject(pidData);
                            JSONObject result_obj = result.getJSONObject("PidData");
                            if (!result_obj.has("Resp")) {
                                return;
                            }
                            JSONObject resp_obj = result_obj.getJSONObject("Resp");
                            if (resp_obj.getString("errCode").equals("0")) {
                                showDlog(pidData);
                            } else {
                                showMessageDialogue("Issue with biometric device" +
                                        "\nError Code:(" + resp_obj.getString("errCode") + ")\n Error Msg: " + resp_obj.getString("errInfo"), "Failure");
                            }
                        } else {
                            showMessage(this, "NULL STRING RETURNED", "Failure");
                        }
                    } else if (requestCode == 39) {
                        String pidData = data.getStringExtra("PID_DATA");
                        if (pidData != null) {
                            JSONObject result = XML.toJSONObject(pidData);
                            JSONObject result_obj = result.getJSONObject("PidData");
                            if (!result_obj.has("Resp")) {
                                return;
                            }
                            JSONObject resp_obj = result_obj.getJSONObject("Resp");
                            if (resp_obj.getString("errCode").equals("0")) {
                                showDlog(pidData);
                            } else {
                                showMessageDialogue("Issue with biometric device" +
                                        "\nError Code:(" + resp_obj.getString("errCode") + ")\n Error Msg: " + resp_obj.getString("errInfo"), "Failure");
                            }
                        } else {
                            showMessage(this, "NULL STRING RETURNED", "Failure");
                        }
                    }

                } else {
                    // A non-OK result other than RESULT_CANCELED shows nothing.
                    if (resultCode == RESULT_CANCELED) {
                        showMessage(this, "Scan Failed/Aborted!", "CAPTURE RESULT");
                    }
                }
            }
        } catch (Exception ex) {
            // Catches parsing errors from every branch above, including a getJSONObject or
            // getString on a missing key.
            showMessage(this, "Error:-" + ex.getMessage(), "EXCEPTION");
            ex.printStackTrace();
        }
    }

    /**
     * Offers the captured PID XML for authentication. Authenticate checks connectivity, then sends
     * it to doIcicKyc when isForIcici is "yes", else to doFinoEkyc when isFromFino is "yes", else
     * to doUserKyc. The dialog cannot be cancelled by back or outside touch, and either button
     * closes it.
     */
    private void showDlog(String pidData) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Success");
        builder.setMessage("Finger data captured successfully.\nclick cancel to go back or Authenticate");
        builder.setPositiveButton("Authenicate", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Connectivity is checked here for all three calls. doIcicKyc and doFinoEkyc check
                // it again, and doUserKyc relies on this check alone.
                if (CommonMethod.isOnline(EkycActivity.this)) {
                    if (getForIciciFlag(EkycActivity.this).equals("yes") && !getForIciciFlag(EkycActivity.this).equals("")) {
                        runIcicKyc(EkycActivity.this, pidData);
                    } else {
                        if (getFromFinoFlag(EkycActivity.this).equals("yes") && !getFromFinoFlag(EkycActivity.this).equals("")) {
                            runFinoEkyc(EkycActivity.this, pidData);
                        } else {
                            runUserKyc(EkycActivity.this, pidData);
                        }
                    }
                } else {
                    CommonMethod.showToast(EkycActivity.this, "No Internet Connection!");
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        builder.create().show();
    }

    /**
     * Shows a non-cancelable dialog with the message, then a blank line and a fixed OTG hint.
     * Capture errors and builder exceptions all use it, so each of those messages carries the
     * hint.
     */
    private void showMessageDialogue(String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EkycActivity.this);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message + "\n\n" + "If error is 'DEVICE IS NOT CONNECTED' then please make sure your OTG usb mode is ON.\nGo to mobile setting and check your OTG usb connection. This error comes in only selected mobile phones.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * The order matters: the toolbar must be set before initView, which looks up the back button
     * inside it. checkGPS may show a permission prompt while initView and getCategories continue.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekyc);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView toolbartitle = (TextView) toolbar.findViewById(R.id.toolbartitle);
        toolbartitle.setText("E-Kyc Process");
        toolbartitle.setVisibility(View.VISIBLE);
        checkGPS();
        initView();
        // getCategories chains into getAllOptions, whose response replaces the list initView has
        // just set.
        getCategories();
    }

    /**
     * Stores the chosen device name. When server options are loaded, it copies that device's
     * parameters into the PID fields by exact paramName: fType, fCount, timeOut, env, wadh and
     * format. A parameter the new device lacks keeps the previous device's value; for example,
     * switching from a device with timeOut 30000 to one without timeOut still sends 30000.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // The position is read from the view rather than taken from the i argument. Position 0 is
        // "Select" in every list built here, so it never becomes strDevice.
        int gepos = adapterView.getSelectedItemPosition();
        if (adapterView.getId() == R.id.spn_device_type && gepos > 0) {
            strDevice = adapterView.getSelectedItem().toString();
            try {
                if (payloads != null && !payloads.isEmpty()) {
                    // If payloads is set but no vendor matched, detailsList is null, and this size
                    // call throws. The catch prints the exception and the fields keep their
                    // values.
                    for (int pi = 0; pi < detailsList.size(); pi++) {
                        // Device names from the spinner are compared with detail values exactly,
                        // so a name deduplicated to another case in getAllOptions can miss its
                        // parameters.
                        if (detailsList.get(pi).getValue().equals(strDevice)) {
                            List<FingerprintModel.AdditionalDetaile> additionalDetailes = detailsList.get(pi).getAdditionalDetailes();
                            for (int a = 0; a < additionalDetailes.size(); a++) {
                                if (additionalDetailes.get(a).getParamName().equals("fType")) {
                                    fTypeValue = additionalDetailes.get(a).getParamValue();
                                }
                                if (additionalDetailes.get(a).getParamName().equals("fCount")) {
                                    fCountValue = additionalDetailes.get(a).getParamValue();
                                }
                                if (additionalDetailes.get(a).getParamName().equals("timeOut")) {
                                    timeoutValue = additionalDetailes.get(a).getParamValue();
                                }
                                if (additionalDetailes.get(a).getParamName().equals("env")) {
                                    envValue = additionalDetailes.get(a).getParamValue();
                                }
                                if (additionalDetailes.get(a).getParamName().equals("wadh")) {
                                    wadhValue = additionalDetailes.get(a).getParamValue();
                                }

                                if (additionalDetailes.get(a).getParamName().equals("format")) {
                                    formatValue = additionalDetailes.get(a).getParamValue();
                                }
                                if (additionalDetailes.get(a).getParamName().equals("demo")) {
                                    additionalDetailes.get(a).getParamValue();
                                }
                                if (additionalDetailes.get(a).getParamName().equals("pidData")) {
                                    additionalDetailes.get(a).getParamValue();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Builds the options for request code 19 like createSecuzenPidOptXML, with the same attributes
     * and defaults, except that env is placed before wadh.
     */
    private String getMorphoPIDOptions() {
        String nvPidOpt = "";
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root element
            Document doc = docBuilder.newDocument();
            doc.setXmlStandalone(true);

            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element elementOpt = doc.createElement("Opts");
            rootElement.appendChild(elementOpt);

            Attr attrType = doc.createAttribute("fCount");
            if (payloads != null && !payloads.isEmpty()) {
                attrType.setValue(fCountValue);
            } else {
                attrType.setValue("1");
            }
            elementOpt.setAttributeNode(attrType);

            Attr attr = doc.createAttribute("fType");
            if (payloads != null && !payloads.isEmpty()) {
                attr.setValue(fTypeValue);
            } else {
                attr.setValue("2");
            }
            elementOpt.setAttributeNode(attr);

            Attr attrFormat = doc.createAttribute("format");
            if (payloads != null && !payloads.isEmpty()) {
                attrFormat.setValue(formatValue);
            } else {
                attrFormat.setValue("0");
            }
            elementOpt.setAttributeNode(attrFormat);

            Attr attrPidVer = doc.createAttribute("pidVer");
            attrPidVer.setValue("2.0");
            elementOpt.setAttributeNode(attrPidVer);

            Attr attrTimeout = doc.createAttribute("timeout");
            if (payloads != null && !payloads.isEmpty()) {
                attrTimeout.setValue(timeoutValue);
            } else {
                attrTimeout.setValue("20000");
            }
            elementOpt.setAttributeNode(attrTimeout);

            Attr attrEnv = doc.createAttribute("env");
            if (payloads != null && !payloads.isEmpty()) {
                attrEnv.setValue(envValue);
            } else {
                attrEnv.setValue("P");
            }
            elementOpt.setAttributeNode(attrEnv);

            // wadh follows the shared rule, and the fixed default is written back into wadhValue
            // when payloads is empty.
            Attr wadhName = null;
            if (isForIcici.equals("yes") || isFromFino.equals("yes")) {
                wadhName = doc.createAttribute("wadh");
                if (payloads != null && !payloads.isEmpty()) {
                    wadhName.setValue(wadhValue);
                } else {
                    wadhValue = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=";
                    wadhName.setValue("E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=");
                }
            } else {
                wadhName = doc.createAttribute("wadh");
                if (payloads != null && !payloads.isEmpty()) {
                    wadhName.setValue(wadhValue);
                } else {

                    wadhValue = "TF/lfPuh1n4ZY1xizYpqikIBm+gv65r51MFNek4uwNw=";
                    wadhName.setValue("TF/lfPuh1n4ZY1xizYpqikIBm+gv65r51MFNek4uwNw=");
                }
            }
            elementOpt.setAttributeNode(wadhName);

            Attr potsh = doc.createAttribute("posh");
            potsh.setValue("UNKNOWN");
            elementOpt.setAttributeNode(potsh);


            Element demoElement = doc.createElement("Demo");
            demoElement.setTextContent("");
            rootElement.appendChild(demoElement);

            Element customElement = doc.createElement("CustOpts");
            rootElement.appendChild(customElement);

            // serialize the document to a string
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);

            StringWriter outWriter = new StringWriter();
            StreamResult result = new StreamResult(outWriter);

            transformer.transform(source, result);
            StringBuffer sb = outWriter.getBuffer();
            nvPidOpt = sb.toString().replaceAll("\n|\r", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");

        } catch (Exception ex) {
            showMessageDialogue("EXCEPTION- " + ex.getMessage(), "EXCEPTION");
        }
        return nvPidOpt;
    }

    /**
     * Builds the code 9 options by filling the Opts and PidOptions models and serializing them
     * with Simple XML's Persister. Unlike the DOM builders it sets iType and pType to "0" rather
     * than empty and gives PidOptions version "1.0". On failure it logs and returns null.
     */
    private String getPIDOptions() {
        try {
            Opts opts = new Opts();
            opts.fCount = payloads != null && !payloads.isEmpty() ? fCountValue : String.valueOf(1);
            opts.fType = payloads != null && !payloads.isEmpty() ? fTypeValue : String.valueOf(2);
            opts.iCount = "0";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";
            opts.format = payloads != null && !payloads.isEmpty() ? formatValue : String.valueOf(0);
            opts.pidVer = "2.0";
            if (payloads != null && !payloads.isEmpty()) {
                opts.timeout = timeoutValue;
            } else {
                opts.timeout = "20000";
            }

            opts.posh = "UNKNOWN";
            opts.env = payloads != null && !payloads.isEmpty() ? envValue : "P";

            // Same wadh rule as the DOM builders. The default is first stored in wadhValue and
            // then copied into the model.
            if (payloads != null && !payloads.isEmpty()) {
                opts.wadh = wadhValue;
            } else {


                if (isForIcici.equals("yes") || isFromFino.equals("yes")) {
                    wadhValue = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=";
                } else {
                    wadhValue = "TF/lfPuh1n4ZY1xizYpqikIBm+gv65r51MFNek4uwNw=";

                }
                opts.wadh = wadhValue;
            }

            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "1.0";
            pidOptions.Opts = opts;

            // Persister writes the object graph to the StringWriter, and the resulting text is
            // passed to the capture Intent as it is.
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);

            return writer.toString();
        } catch (Exception ex) {
            Log.e("Error", ex.toString());
            return null;
        }
    }

    /**
     * Builds the options for request code 53. It matches createPidOptXML attribute for attribute,
     * including the ValidationKey Param and the STANDALONE output property. Its catch is empty, so
     * a failure returns "" with no message or log.
     */
    private String getNextGenBio() {
        String nvPidOpt = "";
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root element
            Document doc = docBuilder.newDocument();
            doc.setXmlStandalone(true);

            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element elementOpt = doc.createElement("Opts");
            rootElement.appendChild(elementOpt);

            Attr attrType = doc.createAttribute("fCount");
            if (payloads != null && !payloads.isEmpty()) {
                attrType.setValue(fCountValue);
            } else {
                attrType.setValue("1");
            }
            elementOpt.setAttributeNode(attrType);

            Attr attr = doc.createAttribute("fType");
            if (payloads != null && !payloads.isEmpty()) {
                attr.setValue(fTypeValue);
            } else {
                attr.setValue("2");
            }
            elementOpt.setAttributeNode(attr);

            Attr iCount = doc.createAttribute("iCount");
            iCount.setValue("0");
            elementOpt.setAttributeNode(iCount);

            Attr iType = doc.createAttribute("iType");
            iType.setValue("");
            elementOpt.setAttributeNode(iType);

            Attr pCount = doc.createAttribute("pCount");
            pCount.setValue("0");
            elementOpt.setAttributeNode(pCount);

            Attr pType = doc.createAttribute("pType");
            pType.setValue("");
            elementOpt.setAttributeNode(pType);

            Attr attrFormat = doc.createAttribute("format");
            if (payloads != null && !payloads.isEmpty()) {
                attrFormat.setValue(formatValue);
            } else {
                attrFormat.setValue("0");
            }
            elementOpt.setAttributeNode(attrFormat);

            Attr attrPidVer = doc.createAttribute("pidVer");
            attrPidVer.setValue("2.0");
            elementOpt.setAttributeNode(attrPidVer);

            Attr attrTimeout = doc.createAttribute("timeout");
            if (payloads != null && !payloads.isEmpty()) {
                attrTimeout.setValue(timeoutValue);
            } else {
                attrTimeout.setValue("20000");
            }
            elementOpt.setAttributeNode(attrTimeout);

            Attr otp = doc.createAttribute("otp");
            otp.setValue("");
            elementOpt.setAttributeNode(otp);

            Attr attrEnv = doc.createAttribute("env");
            if (payloads != null && !payloads.isEmpty()) {
                attrEnv.setValue(envValue);
            } else {
                attrEnv.setValue("P");
            }
            elementOpt.setAttributeNode(attrEnv);


            Attr wadhName = null;
            if (isForIcici.equals("yes") || isFromFino.equals("yes")) {
                wadhName = doc.createAttribute("wadh");
                if (payloads != null && !payloads.isEmpty()) {
                    wadhName.setValue(wadhValue);
                } else {
                    wadhValue = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=";
                    wadhName.setValue("E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=");
                }
            } else {
                wadhName = doc.createAttribute("wadh");
                if (payloads != null && !payloads.isEmpty()) {
                    wadhName.setValue(wadhValue);
                } else {

                    wadhValue = "TF/lfPuh1n4ZY1xizYpqikIBm+gv65r51MFNek4uwNw=";
                    wadhName.setValue("TF/lfPuh1n4ZY1xizYpqikIBm+gv65r51MFNek4uwNw=");
                }
            }
            elementOpt.setAttributeNode(wadhName);

            Attr potsh = doc.createAttribute("posh");
            potsh.setValue("UNKNOWN");
            elementOpt.setAttributeNode(potsh);

            Element demoElement = doc.createElement("Demo");
            demoElement.setTextContent("");
            rootElement.appendChild(demoElement);

            Element customElement = doc.createElement("CustOpts");
            rootElement.appendChild(customElement);

            Element paramElement = doc.createElement("Param");
            customElement.appendChild(paramElement);

            Attr name = doc.createAttribute("name");
            name.setValue("ValidationKey");
            paramElement.setAttributeNode(name);

            Attr value = doc.createAttribute("value");
            value.setValue("");
            paramElement.setAttributeNode(value);


            // serialize the document to a string
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            DOMSource source = new DOMSource(doc);

            StringWriter outWriter = new StringWriter();
            StreamResult result = new StreamResult(outWriter);

            transformer.transform(source, result);
            StringBuffer sb = outWriter.getBuffer();
            nvPidOpt = sb.toString().replaceAll("\n|\r", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");

        } catch (Exception ex) {

        }
        return nvPidOpt;
    }

    /**
     * Per-device capture parameters copied from the server options by onItemSelected. They start
     * empty and are read only while payloads is non-empty, and the builders then write them as
     * they are, empty strings included.
     */
    public String fCountValue = "", fTypeValue = "", formatValue = "", timeoutValue = "", envValue = "";
    /**
     * Starts null. Unlike the others, the builders also write it: with no payloads they store the
     * current flow's fixed default here.
     */
    public String wadhValue = null;

    /**
     * Builds iris options through the Opts and PidOptions models, with one iris, no finger fields
     * and version "2.0". format and timeout are assigned twice, and the later payloads-based
     * assignments win.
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
            opts.timeout = timeoutValue;
            opts.posh = "UNKNOWN";
            opts.format = payloads != null && !payloads.isEmpty() ? formatValue : String.valueOf(0);
            opts.env = payloads != null && !payloads.isEmpty() ? envValue : "P";
            if (payloads != null && !payloads.isEmpty()) {
                opts.timeout = timeoutValue;
            } else {
                opts.timeout = "20000";
            }

            if (payloads != null && !payloads.isEmpty()) {
                opts.wadh = wadhValue;
            } else {
                if (isForIcici.equals("yes") || isFromFino.equals("yes")) {
                    wadhValue = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=";
                } else {
                    wadhValue = "TF/lfPuh1n4ZY1xizYpqikIBm+gv65r51MFNek4uwNw=";

                }
                opts.wadh = wadhValue;
            }

            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "2.0";
            pidOptions.Opts = opts;

            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);

            return writer.toString();
        } catch (Exception ex) {
            Log.e("Error", ex.toString());
            return null;
        }
    }

    /**
     * Builds the code 57 iris options with DOM: iCount 1, iType, pCount and pType "0", and no
     * finger attributes. format, env, timeout and wadh follow the same payloads rule as the finger
     * builders. Opts also gets a ver attribute next to pidVer. Failures are logged and return "".
     */
    private String getManrtaIris1() {
        String nvPidOpt = "";
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root element
            Document doc = docBuilder.newDocument();
            doc.setXmlStandalone(true);

            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element elementOpt = doc.createElement("Opts");
            rootElement.appendChild(elementOpt);

            Attr iCount = doc.createAttribute("iCount");
            iCount.setValue("1");
            elementOpt.setAttributeNode(iCount);

            Attr iType = doc.createAttribute("iType");
            iType.setValue("0");
            elementOpt.setAttributeNode(iType);

            Attr pCount = doc.createAttribute("pCount");
            pCount.setValue("0");
            elementOpt.setAttributeNode(pCount);

            Attr pType = doc.createAttribute("pType");
            pType.setValue("0");
            elementOpt.setAttributeNode(pType);

            Attr attrFormat = doc.createAttribute("format");
            if (payloads != null && !payloads.isEmpty()) {
                attrFormat.setValue(formatValue);
            } else {
                attrFormat.setValue("0");
            }
            elementOpt.setAttributeNode(attrFormat);


            Attr attrEnv = doc.createAttribute("env");
            if (payloads != null && !payloads.isEmpty()) {
                attrEnv.setValue(envValue);
            } else {
                attrEnv.setValue("P");
            }
            elementOpt.setAttributeNode(attrEnv);

            Attr attrTimeout = doc.createAttribute("timeout");
            if (payloads != null && !payloads.isEmpty()) {
                attrTimeout.setValue(timeoutValue);
            } else {
                attrTimeout.setValue("20000");
            }
            elementOpt.setAttributeNode(attrTimeout);

            // The wadh default is chosen and written back into wadhValue in the same way as in the
            // finger builders.
            Attr wadhName = doc.createAttribute("wadh");
            if (payloads != null && !payloads.isEmpty()) {
                wadhName.setValue(wadhValue);
            } else {
                if (isForIcici.equals("yes") || isFromFino.equals("yes")) {
                    wadhValue = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=";
                    wadhName.setValue("E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=");
                } else {
                    wadhValue = "TF/lfPuh1n4ZY1xizYpqikIBm+gv65r51MFNek4uwNw=";
                    wadhName.setValue("TF/lfPuh1n4ZY1xizYpqikIBm+gv65r51MFNek4uwNw=");
                }
            }
            elementOpt.setAttributeNode(wadhName);

            Attr attrPidVer = doc.createAttribute("pidVer");
            attrPidVer.setValue("2.0");
            elementOpt.setAttributeNode(attrPidVer);


            Attr potsh = doc.createAttribute("posh");
            potsh.setValue("UNKNOWN");
            elementOpt.setAttributeNode(potsh);

            // The variable holds the ver attribute, set to "2.0" on Opts.
            Attr wadhType = doc.createAttribute("ver");
            wadhType.setValue("2.0");
            elementOpt.setAttributeNode(wadhType);


            Element demoElement = doc.createElement("Demo");
            demoElement.setTextContent("");
            rootElement.appendChild(demoElement);

            Element customElement = doc.createElement("CustOpts");
            rootElement.appendChild(customElement);
            // serialize the document to a string
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);

            StringWriter outWriter = new StringWriter();
            StreamResult result = new StreamResult(outWriter);

            transformer.transform(source, result);
            StringBuffer sb = outWriter.getBuffer();
            nvPidOpt = sb.toString().replaceAll("\n|\r", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replace("<Demo><Demo", "<Demo").replace("</Demo></Demo>", "</Demo>");

        } catch (Exception ex) {
            Log.e("Error", ex.toString());
        }
        return nvPidOpt;

    }

    /**
     * Continues the flow started in checkGPS. A grant for LOC_PERMISSION_CODE moves on to the
     * settings check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any result other than a grant for LOC_PERMISSION_CODE asks again while the permission is
        // still missing, as long as the system can still show the prompt. That includes results
        // that arrive under other request codes.
        if (requestCode == LOC_PERMISSION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            /* Permission granted, ask the user to enable GPS */
            requestForEnableGPS(EkycActivity.this);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOC_PERMISSION_CODE);
        }
    }

    /**
     * Checks the location settings and asks the user to enable GPS when needed.
     */
    public boolean requestForEnableGPS(Context context) {
        // Describes high-accuracy updates every 3000 ms, and every 1500 ms at the fastest. It is
        // used only to check the settings; no location updates are requested.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setFastestInterval(1500);
        locationRequest.setInterval(3000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        SettingsClient settingsClient = LocationServices.getSettingsClient(context);
        // Asks the settings client whether the current device settings satisfy that request. The
        // answer arrives in the completion listener below.
        Task<LocationSettingsResponse> response = settingsClient.checkLocationSettings(builder.build());
        response.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                try {
                    // getResult rethrows the task's ApiException when the settings are not met.
                    // When they are met, nothing more happens.
                    task.getResult(ApiException.class);
                } catch (ApiException ex) {
                    switch (ex.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED: {
                            try {
                                ResolvableApiException resolvableApiException = (ResolvableApiException) ex;
                                // Shows the system settings dialog. Its outcome returns to
                                // onActivityResult under REQUEST_GPS_CODE.
                                resolvableApiException.startResolutionForResult(EkycActivity.this, getRequestGpsCode(EkycActivity.this));
                                setFlag(EkycActivity.this, true);
                            } catch (IntentSender.SendIntentException | ClassCastException ex1) {
                                setFlag(EkycActivity.this, false);
                            }
                            break;
                        }
                        // Settings that no dialog can fix end the flow with flag false and no
                        // message. Other status codes leave flag unchanged.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE: {
                            setFlag(EkycActivity.this, false);
                            break;
                        }
                    }
                }
            }
        });
        return flag;
    }

    /**
     * Puts the digital_wallet_error layout in a cancelable dialog, shows it and then fills in the
     * message. The layout's views exist only after show(), which is why the lookups follow it. OK
     * opens MainActivity and finishes the task's affinity. Back or an outside touch only closes
     * the dialog and stays on this screen.
     */
    public void showErrorDialog(String message) {
        AlertDialog.Builder ulrBuilder = new AlertDialog.Builder(EkycActivity.this);
        ulrBuilder.setView(R.layout.digital_wallet_error);
        ulrBuilder.setCancelable(true);
        AlertDialog alertDialog = ulrBuilder.create();
        alertDialog.show();

        TextView txtSubHead = alertDialog.findViewById(R.id.txtSubHead);
        Button btn_ok = alertDialog.findViewById(R.id.btn_ok);
        txtSubHead.setText(message);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                startActivity(new Intent(EkycActivity.this, MainActivity.class));
                finishAffinity();
            }
        });
    }

    /**
     * Uses the same layout and behaviour as showErrorDialog, but also sets the main heading to
     * "Success". The error variant keeps the layout's own heading.
     */
    public void showSuccessDialog(String message) {
        AlertDialog.Builder ulrBuilder = new AlertDialog.Builder(EkycActivity.this);
        ulrBuilder.setView(R.layout.digital_wallet_error);
        ulrBuilder.setCancelable(true);
        AlertDialog alertDialog = ulrBuilder.create();
        alertDialog.show();

        TextView txtSubHead = alertDialog.findViewById(R.id.txtSubHead);
        TextView txtMainHead = alertDialog.findViewById(R.id.txtMainHead);
        Button btn_ok = alertDialog.findViewById(R.id.btn_ok);
        txtSubHead.setText(message);
        txtMainHead.setText("Success");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                startActivity(new Intent(EkycActivity.this, MainActivity.class));
                finishAffinity();
            }
        });
    }
}
