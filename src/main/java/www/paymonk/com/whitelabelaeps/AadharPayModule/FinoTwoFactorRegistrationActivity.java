/*
 * Starts a biometric capture through an external capture service and posts the captured PID XML
 * for registration. The spinner's device choice, which intent extras can preset, picks the service
 * package, the PID-options builder and a request code for startActivityForResult. onActivityResult
 * uses that code to choose its parsing case. A capture whose Resp errCode is "0" passes through
 * showDlog to finoTwoFARequest, which adds location and stored owner data and sends it with
 * Volley. The activity ends with RESULT_OK only when the result and payload statuses are both
 * SUCCESS. The storeOpened flag is shared by every device branch.
 */
package www.paymonk.com.whitelabelaeps.AadharPayModule;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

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

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.model.uid.Opts;
import www.paymonk.com.whitelabelaeps.model.uid.PidOptions;

/**
 * Implements View.OnClickListener itself, so the back arrow and the scan button share one onClick
 * that switches on the view id. The request codes passed to startActivityForResult in captureData
 * are the only link between a launched capture service and its parsing case in onActivityResult. A
 * device added here therefore needs a new branch in captureData, its own options builder and a
 * matching case in onActivityResult, all using the same code.
 */
public class FinoTwoFactorRegistrationActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView title;
    private ImageView iv_backpress;
    private Spinner spnType;
    private Button btn_scan;
    /**
     * Device name read from the deviceType extra. It stays empty when the extra is absent, and
     * then getIntentValue leaves the spinner at its default position.
     */
    private String strDevice = "";
    /**
     * Set when a missing-service prompt is shown and cleared when a launch is attempted. It is one
     * flag for all device branches. After the prompt appears for one device, the next scan with
     * any other missing device skips its prompt and tries the launch straight away. That launch
     * then fails inside the branch's try, and its catch shows the exception dialog instead.
     */
    private boolean storeOpened = false;
    /**
     * Boxed Doubles that start at 0. A value of 0.0 in either one later makes finoTwoFARequest
     * replace both with the stored defaults, so 0 also serves as "no location".
     */
    public Double latitude = (double) 0;
    public Double longitude = (double) 0;
    /**
     * Last HTTP status seen by the request's parseNetworkResponse. It is written through
     * setStatusCode on Volley's network thread, not on the main thread.
     */
    private int statuscode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; otherwise every lookup returns
        // null.
        setContentView(R.layout.activity_fino_two_factor_registration);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // initView must run before getIntentValue, because getIntentValue calls setSelection on
        // spnType, which is null until initView looks it up.
        initView();
        getIntentValue();
    }

    /**
     * Looks up views in the layout set by onCreate, so it must run after setContentView. It also
     * makes the back arrow and title visible, because the toolbar layout may start with them
     * hidden.
     */
    private void initView() {
        title = findViewById(R.id.toolbartitle);
        btn_scan = findViewById(R.id.btn_scan);
        iv_backpress = findViewById(R.id.backpress);
        iv_backpress.setVisibility(View.VISIBLE);
        // The title text is fixed here and is not taken from the intent.
        title.setText("Registration on Vendor");
        spnType = findViewById(R.id.spnType);
        title.setVisibility(View.VISIBLE);
        iv_backpress.setOnClickListener(this);
        // Both listeners point at this activity, whose onClick switches on the view id, so any new
        // clickable view needs its own case there.
        btn_scan.setOnClickListener(this);
    }

    private void getIntentValue() {
        // Extras arrive as strings and are parsed here. An absent extra keeps the 0 default. A
        // present but non-numeric extra makes parseDouble throw NumberFormatException out of
        // onCreate, because nothing here catches it.
        if (getIntent().getStringExtra("lat") != null) {
            latitude = Double.parseDouble(getIntent().getStringExtra("lat"));
        }
        if (getIntent().getStringExtra("long") != null) {
            longitude = Double.parseDouble(getIntent().getStringExtra("long"));
        }
        // When this extra is absent, strDevice keeps its empty start value. The check below treats
        // that the same as null, so no preselection is made.
        if (getIntent().getStringExtra("deviceType") != null) {
            strDevice = getIntent().getStringExtra("deviceType");
        }
        if (strDevice != null && !strDevice.equals("")) {
            // Names are looked up in R.array.deviceName, and the found index is then applied to
            // the spinner. The right entry is selected only while that array and the spinner's
            // items share the same order.
            String[] deviceNames = getResources().getStringArray(R.array.deviceName);
            int pos = 0;
            // The loop has no break, so with duplicate names the last match wins. With no match,
            // pos stays 0, the placeholder position that onClick rejects. Example: an extra of
            // "mantra" matches an entry spelled with any letter case, and that entry's index
            // becomes the selection.
            for (int i = 0; i < deviceNames.length; i++) {
                if (deviceNames[i].equalsIgnoreCase(strDevice)) {
                    pos = i;
                }
            }
            // setSelection only moves the spinner; the scan still waits for the user to press the
            // button.
            spnType.setSelection(pos);
        }
    }

    @Override
    public void onBackPressed() {
        // Skips super.onBackPressed and finishes directly. The caller receives RESULT_CANCELED
        // with an empty intent, the same result as the toolbar back arrow gives.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backpress:
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case R.id.btn_scan:
                // Position 0 means nothing was chosen. Any other position passes the item's
                // display text to captureData. captureData compares it case-sensitively against
                // fixed names, so text that matches no branch does nothing: no toast and no
                // launch.
                if (spnType.getSelectedItemPosition() != 0) {
                    captureData(spnType.getSelectedItem().toString());
                } else {
                    // Shown only for the placeholder position; the activity stays open so the user
                    // can pick again.
                    CommonMethod.showToast(FinoTwoFactorRegistrationActivity.this, "Please select Device type !!");
                }

                break;
        }
    }

    // The store prompt is shown only once; a repeated attempt goes on to launch the capture.
    private void captureData(String selectedItem) {
        // Each branch below follows the same pattern. It asks PackageManager whether the device's
        // service package resolves to any activity, builds that device's PID options, and starts
        // the capture intent with a request code unique to the branch (2, 9, 19, 29, 39, 53 or
        // 57). A null selectedItem does nothing.
        if (selectedItem != null) {
            if (selectedItem.equals("STARTEK")) {
                try {
                    PackageManager pack = getPackageManager();
                    Intent packIntent = new Intent();
                    packIntent.setPackage("com.acpl.registersdk");
                    // Only a package is set on this probe intent, so the size of the returned list
                    // alone decides whether the service counts as installed. The launch intent
                    // below adds the capture action.
                    List<ResolveInfo> list = pack.queryIntentActivities(packIntent, 0);
                    // The launch runs either when the service resolved, or when the prompt was
                    // already shown once. In the second case the launch is tried even though
                    // nothing resolved.
                    if (list.size() > 0 || storeOpened) {

                        // Cleared before launching, so the next scan that finds a missing service
                        // shows the prompt again.
                        storeOpened = false;
                        String pidOption = createPidOptXML();

                        // createPidOptXML returns an empty string on failure, not null, after
                        // showing its own exception dialog. An empty string passes this check and
                        // is still sent as PID_OPTIONS.
                        if (pidOption != null) {
                            Log.e("PidOptions", pidOption);
                            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                            intent.putExtra("PID_OPTIONS", pidOption);
                            intent.setPackage("com.acpl.registersdk");
                            // Request code 2 routes the capture result to case 2 in
                            // onActivityResult.
                            this.startActivityForResult(intent, 2);
                        }
                    } else {
                        // Set before the dialog is shown, so even if the user picks cancel, the
                        // next scan skips this prompt and tries the launch.
                        storeOpened = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // Not cancelable, so back or an outside tap cannot close the dialog; only
                        // Continue or cancel can.
                        builder.setCancelable(false);
                        builder.setTitle("Alert!");
                        builder.setMessage("ACPL FM220 RD Service is not found. \n" +
                                "Please download ACPL FM220 RD Service from google play store to access AEPS services.\n" +
                                "Click continue to download RD service from play store.\n" +
                                "Note:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");

                        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // ACTION_VIEW aimed at the store app's package, with a market: URI
                                // naming the service package.
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                                goToMarket.setPackage("com.android.vending");
                                goToMarket.setData(Uri.parse("market://details?id=" + "com.acpl.registersdk"));
                                // This listener runs after captureData has returned, so the catch
                                // around the branch does not cover it; openStore handles a
                                // missing store.
                                CommonMethod.openStore(FinoTwoFactorRegistrationActivity.this, goToMarket);
                            }
                        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // create and show run inside the branch's try, so a failure while showing
                        // the dialog is reported through the exception dialog below.
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    // Catches failures from the package query, the options builder and
                    // startActivityForResult. That includes a launch with no matching activity
                    // once the prompt has been skipped. This branch shows the dialog without the
                    // showLog call that later branches make.
                    showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
                }
            } else if (selectedItem.equals("MANTRA")) {

                try {
                    PackageManager pack = getPackageManager();
                    Intent packIntent = new Intent();
                    packIntent.setPackage("com.mantra.rdservice");
                    List<ResolveInfo> list = pack.queryIntentActivities(packIntent, 0);
                    if (list.size() > 0 || storeOpened) {
                        storeOpened = false;
                        // getPIDOptions is the only builder here that returns null on failure. For
                        // this branch, the null check does stop the launch when serialization
                        // fails, and the failure is only logged.
                        String pidOptions = getPIDOptions();
                        if (pidOptions != null) {
                            Log.e("PidOptions", pidOptions);
                            Intent intent = new Intent();
                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                            intent.putExtra("PID_OPTIONS", pidOptions);
                            intent.setPackage("com.mantra.rdservice");
                            // Request code 9 matches the case in onActivityResult that wraps its
                            // parsing in a try of its own.
                            this.startActivityForResult(intent, 9);
                        }
                    } else {
                        storeOpened = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(false);
                        builder.setTitle("Alert!");
                        builder.setMessage("Mantra RD Service is not found. \n" +
                                "Please download Mantra RD Service from google play store to access AEPS services.\n" +
                                "Click continue to download RD service from play store.\n" +
                                "Note:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");

                        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                                goToMarket.setPackage("com.android.vending");
                                goToMarket.setData(Uri.parse("market://details?id=" + "com.mantra.rdservice"));
                                CommonMethod.openStore(FinoTwoFactorRegistrationActivity.this, goToMarket);
                            }
                        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    // Logged before the dialog so the full exception text, class name included,
                    // reaches the log. The dialog shows only getMessage.
                    CommonMethod.showLog("Error " + e.toString());
                    showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
                }
            } else if (selectedItem.equals("MORPHO")) {

                try {
                    PackageManager pack = getPackageManager();
                    Intent packIntent = new Intent();
                    packIntent.setPackage("com.scl.rdservice");
                    List<ResolveInfo> list = pack.queryIntentActivities(packIntent, 0);
                    if (list.size() > 0 || storeOpened) {
                        storeOpened = false;
                        // getMorphoPIDOptions returns an empty string on failure after showing an
                        // exception dialog, so the capture still starts, with empty options.
                        String pidOptions = getMorphoPIDOptions();
                        if (pidOptions != null) {
                            Log.e("PidOptions", pidOptions);
                            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                            intent.setPackage("com.scl.rdservice");
                            intent.putExtra("PID_OPTIONS", pidOptions);
                            // Request code 19 routes the result to case 19.
                            this.startActivityForResult(intent, 19);
                        }
                    } else {
                        storeOpened = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(false);
                        builder.setTitle("Alert!");
                        builder.setMessage("MORPHO RD Service is not found. \n" +
                                "Please download MORPHO RD Service from google play store to access AEPS services.\n" +
                                "Click continue to download RD service from play store.\n" +
                                "Note:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                                goToMarket.setPackage("com.android.vending");
                                goToMarket.setData(Uri.parse("market://details?id=" + "com.scl.rdservice"));
                                CommonMethod.openStore(FinoTwoFactorRegistrationActivity.this, goToMarket);
                            }
                        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    CommonMethod.showLog("Error " + e.toString());
                    showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
                }
            } else if (selectedItem.equals("SECUGEN")) {

                try {
                    PackageManager pack = getPackageManager();
                    Intent packIntent = new Intent();
                    packIntent.setPackage("com.secugen.rdservice");
                    List<ResolveInfo> list = pack.queryIntentActivities(packIntent, 0);
                    if (list.size() > 0 || storeOpened) {
                        storeOpened = false;
                        // On failure, createSecuzenPidOptXML shows a dialog and returns an empty
                        // string, so the launch below still runs.
                        String pidOption = createSecuzenPidOptXML();

                        if (pidOption != null) {
                            Log.e("PidOptions", pidOption);
                            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                            intent.setPackage("com.secugen.rdservice");
                            intent.putExtra("PID_OPTIONS", pidOption);
                            // Request code 29 routes the result to case 29.
                            this.startActivityForResult(intent, 29);
                        }
                    } else {
                        storeOpened = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(false);
                        builder.setTitle("Alert!");
                        builder.setMessage("MORSECUGENPHO RD Service is not found. \n" +
                                "Please download SECUGEN RD Service from google play store to access AEPS services.\n" +
                                "Click continue to download RD service from play store.\n" +
                                "Note:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                                goToMarket.setPackage("com.android.vending");
                                goToMarket.setData(Uri.parse("market://details?id=" + "com.secugen.rdservice"));
                                CommonMethod.openStore(FinoTwoFactorRegistrationActivity.this, goToMarket);
                            }
                        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    CommonMethod.showLog("Error " + e.toString());
                    showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
                }
            } else if (selectedItem.equals("TATVIK")) {
                try {
                    PackageManager pack = getPackageManager();
                    Intent packIntent = new Intent();
                    packIntent.setPackage("com.tatvik.bio.tmf20");
                    List<ResolveInfo> list = pack.queryIntentActivities(packIntent, 0);
                    if (list.size() > 0 || storeOpened) {
                        storeOpened = false;
                        // createTatVikPidOptXML returns an empty string on failure after its own
                        // dialog, so this null check passes in every case.
                        String pidOptions = createTatVikPidOptXML();
                        if (pidOptions != null) {
                            Log.e("PidOptions", pidOptions);
                            Intent intent = new Intent();
                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                            intent.putExtra("PID_OPTIONS", pidOptions);
                            intent.setPackage("com.tatvik.bio.tmf20");
                            // Request code 39 routes the result to case 39.
                            this.startActivityForResult(intent, 39);
                        }
                    } else {
                        storeOpened = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(false);
                        builder.setTitle("Alert!");
                        builder.setMessage("TATVIK RD Service is not found. \n" +
                                "Please download TATVIK RD Service from google play store to access AEPS services.\n" +
                                "Click continue to download RD service from play store.\n" +
                                "Note:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                                goToMarket.setPackage("com.android.vending");
                                goToMarket.setData(Uri.parse("market://details?id=" + "com.tatvik.bio.tmf20"));
                                CommonMethod.openStore(FinoTwoFactorRegistrationActivity.this, goToMarket);
                            }
                        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    CommonMethod.showLog("Error " + e.toString());
                    showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
                }
            } else if (selectedItem.equals("NEXTBIOMETRIC")) {
                try {
                    PackageManager pack = getPackageManager();
                    Intent packIntent = new Intent();
                    packIntent.setPackage("com.nextbiometrics.onetouchrdservice");
                    List<ResolveInfo> list = pack.queryIntentActivities(packIntent, 0);
                    if (list.size() > 0 || storeOpened) {
                        storeOpened = false;
                        // getNextGenBio discards its exceptions and returns an empty string. A
                        // build failure therefore shows no dialog here, and the capture is
                        // launched with empty options.
                        String pidOption = getNextGenBio();
                        if (pidOption != null) {
                            Log.e("PidOptions", pidOption);
                            // Passing a null URI makes this the same as building the intent from
                            // the action alone, as the other branches do.
                            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                            intent.putExtra("PID_OPTIONS", pidOption);
                            intent.setPackage("com.nextbiometrics.onetouchrdservice");
                            // Request code 53 routes the result to case 53.
                            this.startActivityForResult(intent, 53);
                        }
                    } else {
                        storeOpened = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(false);
                        builder.setTitle("Alert!");
                        builder.setMessage("Next GEN RD Service is not found. \n" +
                                "Please download Next GEN RD from google play store to access AEPS services.\n" +
                                "Click continue to download RD service from play store.\n" +
                                "Note:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                                goToMarket.setPackage("com.android.vending");
                                // Unlike the earlier branches, this store intent carries a web URI
                                // rather than a market: URI. The store app's package is still set
                                // as the target.
                                goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.nextbiometrics.onetouchrdservice"));
                                CommonMethod.openStore(FinoTwoFactorRegistrationActivity.this, goToMarket);
                            }
                        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    // The exception goes to the dialog only; this branch has no showLog call.
                    showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
                }
            } else if (selectedItem.equals("IRIS")) {
                try {
                    PackageManager pack = getPackageManager();
                    Intent packIntent = new Intent();
                    packIntent.setPackage("com.mantra.mis100v2.rdservice");
                    List<ResolveInfo> list = pack.queryIntentActivities(packIntent, 0);
                    if (list.size() > 0 || storeOpened) {
                        storeOpened = false;
                        // getManrtaIris1 logs and returns an empty string on failure, so no dialog
                        // appears and the launch goes ahead.
                        String pidOption = getManrtaIris1();

                        if (pidOption != null) {
                            Log.e("PidOptions", pidOption);
                            // Uses the iris capture action; every other branch uses the
                            // fingerprint action.
                            Intent intent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE", null);
                            intent.putExtra("PID_OPTIONS", pidOption);
                            intent.setPackage("com.mantra.mis100v2.rdservice");
                            // Request code 57 routes the result to case 57.
                            this.startActivityForResult(intent, 57);
                        }
                    } else {
                        storeOpened = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(false);
                        builder.setTitle("Alert!");
                        builder.setMessage("Mantra Iris Service is not found. \n" +
                                "Please download Mantra Iris RD from google play store to access AEPS services.\n" +
                                "Click continue to download RD service from play store.\n" +
                                "Note:If any issues on installation and register scanner device. Please go to Biometric Scanner Support Section or Top right corner in submenu.");
                        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                                goToMarket.setPackage("com.android.vending");
                                goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mantra.mis100v2.rdservice&hl=en_IN&gl=US"));
                                CommonMethod.openStore(FinoTwoFactorRegistrationActivity.this, goToMarket);
                            }
                        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    // As in the previous branch, the exception is shown in a dialog and not passed
                    // to showLog.
                    showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
                }
            }
        }
    }

    /**
     * Builds iris PID options as a DOM tree: a PidOptions root holding Opts, an empty Demo and an
     * empty CustOpts, then serializes it to one string. Opts here carries iCount 1 and iType 0
     * with pCount and pType 0, and no fCount or fType attributes. It also carries a ver attribute
     * on Opts itself rather than on the root.
     */
    private String getManrtaIris1() {
        String pidOptionsXml = "";
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            doc.setXmlStandalone(true);

            // root element
            Element rootElement = doc.createElement("PidOptions");
            // The root is attached before its children. The order of appendChild calls on the root
            // sets the order of Opts, Demo and CustOpts in the output.
            doc.appendChild(rootElement);

            Element staff = doc.createElement("Opts");
            rootElement.appendChild(staff);

            // set attribute to staff element
            Attr attr = doc.createAttribute("iCount");
            attr.setValue("1");
            staff.setAttributeNode(attr);

            // Each createAttribute call makes a new node. Reassigning attr therefore leaves the
            // attributes already set on Opts untouched, and each setAttributeNode adds one more.
            attr = doc.createAttribute("iType");
            attr.setValue("0");
            staff.setAttributeNode(attr);

            // set attribute to staff element
            attr = doc.createAttribute("pCount");
            attr.setValue("0");
            staff.setAttributeNode(attr);


            attr = doc.createAttribute("pType");
            attr.setValue("0");
            staff.setAttributeNode(attr);

            // set attribute to staff element
            attr = doc.createAttribute("format");
            attr.setValue("0");
            staff.setAttributeNode(attr);


            attr = doc.createAttribute("pidVer");
            attr.setValue("2.0");//2.0
            staff.setAttributeNode(attr);

            // set attribute to staff element
            attr = doc.createAttribute("timeout");
            attr.setValue("20000");
            staff.setAttributeNode(attr);


            attr = doc.createAttribute("posh");
            attr.setValue("UNKNOWN");
            staff.setAttributeNode(attr);


            // set attribute to staff element
            attr = doc.createAttribute("env");
            attr.setValue("P");
            staff.setAttributeNode(attr);


            // An empty value still produces the attribute, written with an empty quoted value
            // rather than being left out.
            attr = doc.createAttribute("wadh");
            attr.setValue("");
            staff.setAttributeNode(attr);

            // This ver sits on Opts; the value "2.0" matches pidVer.
            attr = doc.createAttribute("ver");
            attr.setValue("2.0");
            staff.setAttributeNode(attr);
            // Created empty. It is serialized as an empty Demo element, which is why the Demo
            // clean-up below leaves the string unchanged.
            Element Demo = doc.createElement("Demo");
            Demo.setTextContent("");
            rootElement.appendChild(Demo);

            // No children, so CustOpts is serialized as an empty element.
            Element custOpt = doc.createElement("CustOpts");
            rootElement.appendChild(custOpt);


            // create a transformer object
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(doc);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            transformer.transform(source, result);

            // Line breaks are stripped first so the options go out as one line. Then every &lt;
            // and &gt; in the output, attribute values included, is turned back into an angle
            // bracket. Demo text is empty here, so the two Demo replacements only change the
            // output once Demo carries escaped markup of its own.
            pidOptionsXml = writer.getBuffer().toString().replaceAll("\n|\r", "");

            pidOptionsXml = pidOptionsXml.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
            pidOptionsXml = pidOptionsXml.replace("<Demo><Demo", "<Demo");
            pidOptionsXml = pidOptionsXml.replace("</Demo></Demo>", "</Demo>");
        } catch (Exception e) {
            // The failure is only logged. pidOptionsXml keeps its empty start value, and that is
            // what gets returned.
            Log.e("Error", e.toString());
        }
        return pidOptionsXml;
    }

    /**
     * Builds the options through the Simple XML Persister instead of DOM. It fills the Opts and
     * PidOptions model objects and serializes them with whatever mapping their own annotations
     * declare. This output gets no newline stripping and no entity unescaping, unlike the DOM
     * builders.
     */
    private String getPIDOptions() {
        try {
            int fCount = 1;
            int fType = 2;
            int iCount = 0;
            int pCount = 0;
            int iType = 0;
            int pType = 0;
            int format = 0;
            // Values start as ints and Strings and are turned to text below, so changing one means
            // changing the number here, not the text.
            int pidVer = 2;
            int timeout = 20000;
            String posh = "UNKNOWN";
            String env = "P";

            Opts opts = new Opts();
            // Each field takes String.valueOf of its int; for example, fCount 1 becomes "1" and
            // timeout 20000 becomes "20000".
            opts.fCount = String.valueOf(fCount);
            opts.fType = String.valueOf(fType);
            opts.iCount = String.valueOf(iCount);
            opts.iType = String.valueOf(iType);
            opts.pCount = String.valueOf(pCount);
            opts.pType = String.valueOf(pType);
            opts.format = String.valueOf(format);
            // pidVer + ".0" is string concatenation, so the int 2 becomes "2.0". A pidVer of 3
            // would become "3.0".
            opts.pidVer = String.valueOf(pidVer + ".0");
            opts.timeout = String.valueOf(timeout);
            opts.posh = String.valueOf(posh);
            opts.env = String.valueOf(env);

            PidOptions pidOptions = new PidOptions();
            // The outer object's version is "1.0", which is separate from the pidVer "2.0" set on
            // Opts.
            pidOptions.ver = "1.0";
            pidOptions.Opts = opts;

            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            // write throws if the objects cannot be mapped, and the catch turns that into a logged
            // error and a null return.
            serializer.write(pidOptions, writer);

            return writer.toString();

        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
        // captureData's null check looks for null here, not an empty string; a null return stops
        // the launch.
        return null;

    }

    /**
     * Fingerprint options for the capture launched with request code 19. Opts gets fCount 1, fType
     * 2, format 0, pidVer 2.0, timeout 20000, env P, an empty wadh and posh UNKNOWN. An empty Demo
     * and an empty CustOpts follow it.
     */
    private String getMorphoPIDOptions() {
        String pidOptionsXml = "";
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            doc.setXmlStandalone(true);

            // root element
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            // Opts is attached to the root before it has attributes. Attributes added afterwards
            // still appear in the output, because the tree is only serialized at the end.
            Element staff = doc.createElement("Opts");
            rootElement.appendChild(staff);

            // set attribute to staff element
            Attr attr = doc.createAttribute("fCount");
            attr.setValue("1");
            staff.setAttributeNode(attr);

            attr = doc.createAttribute("fType");
            attr.setValue("2");
            staff.setAttributeNode(attr);

            // set attribute to staff element
            attr = doc.createAttribute("format");
            attr.setValue("0");
            staff.setAttributeNode(attr);


            attr = doc.createAttribute("pidVer");
            attr.setValue("2.0");//2.0
            staff.setAttributeNode(attr);

            // set attribute to staff element
            attr = doc.createAttribute("timeout");
            attr.setValue("20000");
            staff.setAttributeNode(attr);


            // set attribute to staff element
            attr = doc.createAttribute("env");
            attr.setValue("P");
            staff.setAttributeNode(attr);


            attr = doc.createAttribute("wadh");
            attr.setValue("");
            staff.setAttributeNode(attr);

            attr = doc.createAttribute("posh");
            attr.setValue("UNKNOWN");
            staff.setAttributeNode(attr);
            Element Demo = doc.createElement("Demo");
            Demo.setTextContent("");
            rootElement.appendChild(Demo);

            Element custOpt = doc.createElement("CustOpts");
            rootElement.appendChild(custOpt);


            // create a transformer object
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(doc);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            transformer.transform(source, result);

            // Same single-line and unescape steps as getManrtaIris1. Every value is a fixed
            // literal with no angle brackets, so here only the line-break removal changes the
            // text.
            pidOptionsXml = writer.getBuffer().toString().replaceAll("\n|\r", "");

            pidOptionsXml = pidOptionsXml.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
            pidOptionsXml = pidOptionsXml.replace("<Demo><Demo", "<Demo");
            pidOptionsXml = pidOptionsXml.replace("</Demo></Demo>", "</Demo>");
        } catch (Exception e1) {
            // Unlike getManrtaIris1, a failure here is shown to the user in a dialog, and the
            // empty start value is returned.
            showMessageDialogue("EXCEPTION- " + e1.getMessage(), "EXCEPTION");
        }
        return pidOptionsXml;
    }

    /**
     * Options for request code 53. It matches getMorphoPIDOptions except that posh is empty here
     * and an empty otp attribute is added.
     */
    private String getNextGenBio() {
        String pidOptionsXml = "";
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            doc.setXmlStandalone(true);

            // root element
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element staff = doc.createElement("Opts");
            rootElement.appendChild(staff);

            // set attribute to staff element
            Attr attr = doc.createAttribute("fCount");
            attr.setValue("1");
            staff.setAttributeNode(attr);

            attr = doc.createAttribute("fType");
            attr.setValue("2");
            staff.setAttributeNode(attr);

            // set attribute to staff element
            attr = doc.createAttribute("format");
            attr.setValue("0");
            staff.setAttributeNode(attr);


            attr = doc.createAttribute("pidVer");
            attr.setValue("2.0");//2.0
            staff.setAttributeNode(attr);

            // set attribute to staff element
            attr = doc.createAttribute("timeout");
            attr.setValue("20000");
            staff.setAttributeNode(attr);


            // set attribute to staff element
            attr = doc.createAttribute("env");
            attr.setValue("P");
            staff.setAttributeNode(attr);


            attr = doc.createAttribute("wadh");
            attr.setValue("");
            staff.setAttributeNode(attr);

            // posh is written empty here; the other fingerprint builders write UNKNOWN.
            attr = doc.createAttribute("posh");
            attr.setValue("");
            staff.setAttributeNode(attr);


            attr = doc.createAttribute("otp");
            attr.setValue("");
            staff.setAttributeNode(attr);


            Element Demo = doc.createElement("Demo");
            Demo.setTextContent("");
            rootElement.appendChild(Demo);

            Element custOpt = doc.createElement("CustOpts");
            rootElement.appendChild(custOpt);


            // create a transformer object
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(doc);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            transformer.transform(source, result);

            pidOptionsXml = writer.getBuffer().toString().replaceAll("\n|\r", "");

            pidOptionsXml = pidOptionsXml.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
            pidOptionsXml = pidOptionsXml.replace("<Demo><Demo", "<Demo");
            pidOptionsXml = pidOptionsXml.replace("</Demo></Demo>", "</Demo>");
        } catch (Exception e1) {
            // an empty string is returned on failure
        }
        return pidOptionsXml;
    }

    /**
     * Options for request code 2, the largest set. Besides the fingerprint attributes, it writes
     * iCount and pCount as 0 with empty iType and pType, and an empty otp. It also adds a CustOpts
     * holding one Param named ValidationKey with an empty value.
     */
    private String createPidOptXML() {
        String pidOptionsXml = "";
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            doc.setXmlStandalone(true);

            // root element
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element staff = doc.createElement("Opts");
            rootElement.appendChild(staff);

            // set attribute to staff element
            Attr attr = doc.createAttribute("fCount");
            attr.setValue("1");
            staff.setAttributeNode(attr);

            attr = doc.createAttribute("fType");
            attr.setValue("2");
            staff.setAttributeNode(attr);

            attr = doc.createAttribute("iCount");
            attr.setValue("0");
            staff.setAttributeNode(attr);

            attr = doc.createAttribute("iType");
            attr.setValue("");
            staff.setAttributeNode(attr);

            attr = doc.createAttribute("pCount");
            attr.setValue("0");
            staff.setAttributeNode(attr);


            attr = doc.createAttribute("pType");
            attr.setValue("");
            staff.setAttributeNode(attr);

            // set attribute to staff element
            attr = doc.createAttribute("format");
            attr.setValue("0");
            staff.setAttributeNode(attr);


            attr = doc.createAttribute("pidVer");
            attr.setValue("2.0");//2.0
            staff.setAttributeNode(attr);

            // set attribute to staff element
            attr = doc.createAttribute("timeout");
            attr.setValue("20000");
            staff.setAttributeNode(attr);


            attr = doc.createAttribute("otp");
            attr.setValue("");
            staff.setAttributeNode(attr);


            // set attribute to staff element
            attr = doc.createAttribute("env");
            attr.setValue("P");
            staff.setAttributeNode(attr);


            attr = doc.createAttribute("wadh");
            attr.setValue("");
            staff.setAttributeNode(attr);

            attr = doc.createAttribute("posh");
            attr.setValue("UNKNOWN");
            staff.setAttributeNode(attr);
            Element Demo = doc.createElement("Demo");
            Demo.setTextContent("");
            rootElement.appendChild(Demo);

            Element custOpt = doc.createElement("CustOpts");
            rootElement.appendChild(custOpt);

            // Param is nested in CustOpts, so this builder's CustOpts is not empty, unlike in the
            // other builders.
            Element param = doc.createElement("Param");
            custOpt.appendChild(param);

            // set attribute to param element
            attr = doc.createAttribute("name");
            attr.setValue("ValidationKey");
            param.setAttributeNode(attr);

            attr = doc.createAttribute("value");
            attr.setValue("");
            param.setAttributeNode(attr);

            // transform the DOM object to an XML string
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Asks the transformer to write standalone="yes" in the XML declaration. Only this
            // builder and createPidOptStartTekL1XML set this property.
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            DOMSource source = new DOMSource(doc);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            transformer.transform(source, result);

            pidOptionsXml = writer.getBuffer().toString().replaceAll("\n|\r", "");

            pidOptionsXml = pidOptionsXml.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
            pidOptionsXml = pidOptionsXml.replace("<Demo><Demo", "<Demo");
            pidOptionsXml = pidOptionsXml.replace("</Demo></Demo>", "</Demo>");
            // The success path returns from inside the try, so the string returned always has the
            // clean-up steps applied.
            return pidOptionsXml;
        } catch (Exception e) {
            // Shows the exception in a dialog and returns an empty string, which captureData's
            // null check still lets through.
            showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
            return "";
        }
    }

    /**
     * Builds the same tree as createPidOptXML, plus a ver="1.0" attribute on the PidOptions root,
     * and handles failure the same way.
     */
    private String createPidOptStartTekL1XML() {
        String pidOptionsXml = "";
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            doc.setXmlStandalone(true);

            // root element
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            // set attribute to root element
            Attr attr = doc.createAttribute("ver");
            attr.setValue("1.0");
            rootElement.setAttributeNode(attr);

            Element staff = doc.createElement("Opts");
            rootElement.appendChild(staff);

            // set attribute to staff element
            attr = doc.createAttribute("fCount");
            attr.setValue("1");
            staff.setAttributeNode(attr);

            attr = doc.createAttribute("fType");
            attr.setValue("2");
            staff.setAttributeNode(attr);

            attr = doc.createAttribute("iCount");
            attr.setValue("0");
            staff.setAttributeNode(attr);

            attr = doc.createAttribute("iType");
            attr.setValue("");
            staff.setAttributeNode(attr);

            attr = doc.createAttribute("pCount");
            attr.setValue("0");
            staff.setAttributeNode(attr);


            attr = doc.createAttribute("pType");
            attr.setValue("");
            staff.setAttributeNode(attr);

            // set attribute to staff element
            attr = doc.createAttribute("format");
            attr.setValue("0");
            staff.setAttributeNode(attr);


            attr = doc.createAttribute("pidVer");
            attr.setValue("2.0");//2.0
            staff.setAttributeNode(attr);

            // set attribute to staff element
            attr = doc.createAttribute("timeout");
            attr.setValue("20000");
            staff.setAttributeNode(attr);


            attr = doc.createAttribute("otp");
            attr.setValue("");
            staff.setAttributeNode(attr);


            // set attribute to staff element
            attr = doc.createAttribute("env");
            attr.setValue("P");
            staff.setAttributeNode(attr);


            attr = doc.createAttribute("wadh");
            attr.setValue("");
            staff.setAttributeNode(attr);

            attr = doc.createAttribute("posh");
            attr.setValue("UNKNOWN");
            staff.setAttributeNode(attr);
            Element Demo = doc.createElement("Demo");
            Demo.setTextContent("");
            rootElement.appendChild(Demo);

            Element custOpt = doc.createElement("CustOpts");
            rootElement.appendChild(custOpt);

            Element param = doc.createElement("Param");
            custOpt.appendChild(param);

            // set attribute to param element
            attr = doc.createAttribute("name");
            attr.setValue("ValidationKey");
            param.setAttributeNode(attr);

            attr = doc.createAttribute("value");
            attr.setValue("");
            param.setAttributeNode(attr);

            // transform the DOM object to an XML string
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            DOMSource source = new DOMSource(doc);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            transformer.transform(source, result);

            pidOptionsXml = writer.getBuffer().toString().replaceAll("\n|\r", "");

            pidOptionsXml = pidOptionsXml.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
            pidOptionsXml = pidOptionsXml.replace("<Demo><Demo", "<Demo");
            pidOptionsXml = pidOptionsXml.replace("</Demo></Demo>", "</Demo>");

            return pidOptionsXml;

        } catch (Exception e) {
            showMessageDialogue("EXCEPTION- " + e.getMessage(), "EXCEPTION");
            return "";
        }
    }

    /**
     * Options for request code 29. It writes the same Opts attributes as getMorphoPIDOptions,
     * except that there is no wadh attribute.
     */
    private String createSecuzenPidOptXML() {
        String pidOptionsXml = "";
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            doc.setXmlStandalone(true);

            // root element
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element staff = doc.createElement("Opts");
            rootElement.appendChild(staff);

            // set attribute to staff element
            Attr attr = doc.createAttribute("fCount");
            attr.setValue("1");
            staff.setAttributeNode(attr);

            attr = doc.createAttribute("fType");
            attr.setValue("2");
            staff.setAttributeNode(attr);

            // set attribute to staff element
            attr = doc.createAttribute("format");
            attr.setValue("0");
            staff.setAttributeNode(attr);


            attr = doc.createAttribute("pidVer");
            attr.setValue("2.0");//2.0
            staff.setAttributeNode(attr);

            // set attribute to staff element
            attr = doc.createAttribute("timeout");
            attr.setValue("20000");
            staff.setAttributeNode(attr);


            // set attribute to staff element
            attr = doc.createAttribute("env");
            attr.setValue("P");
            staff.setAttributeNode(attr);


            attr = doc.createAttribute("posh");
            attr.setValue("UNKNOWN");
            staff.setAttributeNode(attr);


            Element Demo = doc.createElement("Demo");
            Demo.setTextContent("");
            rootElement.appendChild(Demo);

            Element custOpt = doc.createElement("CustOpts");
            rootElement.appendChild(custOpt);


            // create a transformer object
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(doc);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            transformer.transform(source, result);

            pidOptionsXml = writer.getBuffer().toString().replaceAll("\n|\r", "");

            pidOptionsXml = pidOptionsXml.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
            pidOptionsXml = pidOptionsXml.replace("<Demo><Demo", "<Demo");
            pidOptionsXml = pidOptionsXml.replace("</Demo></Demo>", "</Demo>");
        } catch (Exception e1) {
            // Shows a dialog and falls through to return the empty start value.
            showMessageDialogue("EXCEPTION- " + e1.getMessage(), "EXCEPTION");
        }
        return pidOptionsXml;
    }

    /**
     * Options for request code 39. Its tree matches createSecuzenPidOptXML attribute for
     * attribute, but the two are separate methods, so a change meant for both devices has to be
     * made in each.
     */
    private String createTatVikPidOptXML() {
        String pidOptionsXml = "";
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            doc.setXmlStandalone(true);

            // root element
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element staff = doc.createElement("Opts");
            rootElement.appendChild(staff);

            // set attribute to staff element
            Attr attr = doc.createAttribute("fCount");
            attr.setValue("1");
            staff.setAttributeNode(attr);

            attr = doc.createAttribute("fType");
            attr.setValue("2");
            staff.setAttributeNode(attr);

            // set attribute to staff element
            attr = doc.createAttribute("format");
            attr.setValue("0");
            staff.setAttributeNode(attr);


            attr = doc.createAttribute("pidVer");
            attr.setValue("2.0");//2.0
            staff.setAttributeNode(attr);

            // set attribute to staff element
            attr = doc.createAttribute("timeout");
            attr.setValue("20000");
            staff.setAttributeNode(attr);


            // set attribute to staff element
            attr = doc.createAttribute("env");
            attr.setValue("P");
            staff.setAttributeNode(attr);


            attr = doc.createAttribute("posh");
            attr.setValue("UNKNOWN");
            staff.setAttributeNode(attr);


            Element Demo = doc.createElement("Demo");
            Demo.setTextContent("");
            rootElement.appendChild(Demo);

            Element custOpt = doc.createElement("CustOpts");
            rootElement.appendChild(custOpt);


            // create a transformer object
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(doc);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            transformer.transform(source, result);

            pidOptionsXml = writer.getBuffer().toString().replaceAll("\n|\r", "");

            pidOptionsXml = pidOptionsXml.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
            pidOptionsXml = pidOptionsXml.replace("<Demo><Demo", "<Demo");
            pidOptionsXml = pidOptionsXml.replace("</Demo></Demo>", "</Demo>");
        } catch (Exception e1) {
            showMessageDialogue("EXCEPTION- " + e1.getMessage(), "EXCEPTION");
        }
        return pidOptionsXml;
    }

    /**
     * Receives every capture result. With no intent returned, only a message is shown. With an
     * intent, RESULT_OK is dispatched by request code, RESULT_CANCELED shows an abort message, and
     * any other result code shows nothing. The whole body sits in one try, so a JSON error in any
     * case ends in the "Error:-" dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            String resultXml = "";
            if (intent == null) {
                // Request code 3 gets its own message when no intent comes back, whatever the
                // result code.
                if (requestCode == 3) {
                    showMessageDialogue("No change in setting!", "Message");
                } else {
                    // Result codes other than OK and CANCELED match no case here and are ignored
                    // without a message.
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            showMessageDialogue("Scan Data Missing!", "Message");
                            break;
                        case Activity.RESULT_CANCELED:
                            showMessageDialogue("Scan Failed/Aborted!", "Message");
                            break;
                    }
                }
            } else {
                // super.onActivityResult runs only on this path, where an intent came back; the
                // no-intent path above never calls it.
                super.onActivityResult(requestCode, resultCode, intent);
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Codes of 100 and above read the service and device info extras instead
                        // of PID data. The break below leaves the result-code switch, so the
                        // request-code switch is skipped for them. The two dialogs are shown one
                        // after the other, and each one carries the appended OTG hint.
                        if (requestCode >= 100) {
                            resultXml = intent.getStringExtra("RD_SERVICE_INFO");
                            if (resultXml != null)
                                showMessageDialogue(resultXml, "RD SERVICE INFO XML");
                            else
                                showMessageDialogue("NULL STRING RETURNED", "RD SERVICE INFO XML");

                            resultXml = intent.getStringExtra("DEVICE_INFO");
                            if (resultXml != null)
                                showMessageDialogue(resultXml, "DEVICE INFO XML");
                            else
                                showMessageDialogue("NULL STRING RETURNED", "DEVICE INFO XML");
                            break;
                        }
                        // Request codes 1 and 10 are parsed the same way as the codes captureData
                        // launches. In each case: convert PID_DATA with XML.toJSONObject, take
                        // PidData, and act only if it has Resp. A PidData without Resp shows
                        // nothing and leaves the activity open.
                        switch (requestCode) {
                            case 1:
                                resultXml = intent.getStringExtra("PID_DATA");

                                if (resultXml != null) {
                                    // XML.toJSONObject makes the root element name a key, so a
                                    // <PidData> root becomes the "PidData" object. getJSONObject
                                    // throws if the root has another name, and the outer catch
                                    // then shows the exception dialog.
                                    JSONObject jsonObject = XML.toJSONObject(resultXml);
                                    jsonObject = jsonObject.getJSONObject("PidData");
                                    if (jsonObject.has("Resp")) {
                                        jsonObject = jsonObject.getJSONObject("Resp");
                                        // Only errCode text "0" submits the capture. What goes to
                                        // the server is the raw PID XML in resultXml, not the converted
                                        // JSON.
                                        if (jsonObject.getString("errCode").equals("0")) {
                                            showDlog(resultXml);
                                        } else {
                                            // Builds the error dialog from errCode and errInfo. If
                                            // errInfo is missing, getString throws, and that also
                                            // ends in the outer catch.
                                            showMessageDialogue("Issue with biometric device\n" + "Error Code:(" + jsonObject.getString("errCode") + ")\n Error Msg: " + jsonObject.getString("errInfo"), "Failure");
                                        }
                                    }

                                } else
                                    showMessageDialogue("NULL STRING RETURNED", "Failure");
                                break;
                            case 2:
                                resultXml = intent.getStringExtra("PID_DATA");
                                if (resultXml != null) {
                                    JSONObject jsonObject = XML.toJSONObject(resultXml);
                                    jsonObject = jsonObject.getJSONObject("PidData");
                                    if (jsonObject.has("Resp")) {
                                        jsonObject = jsonObject.getJSONObject("Resp");
                                        if (jsonObject.getString("errCode").equals("0")) {
                                            showDlog(resultXml);
                                        } else {
                                            showMessageDialogue("Issue with biometric device\n" + "Error Code:(" + jsonObject.getString("errCode") + ")\n Error Msg: " + jsonObject.getString("errInfo"), "Failure");
                                        }
                                    }

                                } else
                                    showMessageDialogue("NULL STRING RETURNED", "Failure");
                                break;
                            // Only this case has its own try. A parse error here shows "Error
                            // while deserialze pid data" in a Failure dialog, not the outer
                            // EXCEPTION dialog.
                            case 9:
                                if (intent != null) {
                                    try {
                                        resultXml = intent.getStringExtra("PID_DATA");
                                        if (resultXml != null) {
                                            JSONObject jsonObject = XML.toJSONObject(resultXml);
                                            jsonObject = jsonObject.getJSONObject("PidData");
                                            if (jsonObject.has("Resp")) {
                                                jsonObject = jsonObject.getJSONObject("Resp");
                                                if (jsonObject.getString("errCode").equals("0")) {
                                                    showDlog(resultXml);
                                                } else {
                                                    showMessageDialogue("Issue with biometric device\n" + "Error Code:(" + jsonObject.getString("errCode") + ")\n Error Msg: " + jsonObject.getString("errInfo"), "Failure");
                                                }
                                            }
                                        } else
                                            showMessageDialogue("NULL STRING RETURNED", "Failure");
                                    } catch (Exception e) {
                                        Log.e("Error", "Error while deserialze pid data", e);
                                        showMessageDialogue("Error while deserialze pid data " + e, "Failure");
                                    }
                                }
                                break;

                            case 29:
                                resultXml = intent.getStringExtra("PID_DATA");
                                if (resultXml != null) {
                                    JSONObject jsonObject = XML.toJSONObject(resultXml);
                                    jsonObject = jsonObject.getJSONObject("PidData");
                                    if (jsonObject.has("Resp")) {
                                        jsonObject = jsonObject.getJSONObject("Resp");
                                        if (jsonObject.getString("errCode").equals("0")) {
                                            showDlog(resultXml);
                                        } else {
                                            showMessageDialogue("Issue with biometric device\n" + "Error Code:(" + jsonObject.getString("errCode") + ")\n Error Msg: " + jsonObject.getString("errInfo"), "Failure");
                                        }
                                    }

                                } else
                                    showMessageDialogue("NULL STRING RETURNED", "Failure");
                                break;

                            case 19:
                                resultXml = intent.getStringExtra("PID_DATA");
                                if (resultXml != null) {
                                    JSONObject jsonObject = XML.toJSONObject(resultXml);
                                    jsonObject = jsonObject.getJSONObject("PidData");
                                    if (jsonObject.has("Resp")) {
                                        jsonObject = jsonObject.getJSONObject("Resp");
                                        if (jsonObject.getString("errCode").equals("0")) {
                                            showDlog(resultXml);
                                        } else {
                                            showMessageDialogue("Issue with biometric device\n" + "Error Code:(" + jsonObject.getString("errCode") + ")\n Error Msg: " + jsonObject.getString("errInfo"), "Failure");
                                        }
                                    }

                                } else
                                    showMessageDialogue("NULL STRING RETURNED", "Failure");
                                break;

                            case 39:
                                resultXml = intent.getStringExtra("PID_DATA");
                                if (resultXml != null) {
                                    JSONObject jsonObject = XML.toJSONObject(resultXml);
                                    jsonObject = jsonObject.getJSONObject("PidData");
                                    if (jsonObject.has("Resp")) {
                                        jsonObject = jsonObject.getJSONObject("Resp");
                                        if (jsonObject.getString("errCode").equals("0")) {
                                            showDlog(resultXml);
                                        } else {
                                            showMessageDialogue("Issue with biometric device\n" + "Error Code:(" + jsonObject.getString("errCode") + ")\n Error Msg: " + jsonObject.getString("errInfo"), "Failure");
                                        }
                                    }

                                } else
                                    showMessageDialogue("NULL STRING RETURNED", "Failure");
                                break;

                            case 53:
                                resultXml = intent.getStringExtra("PID_DATA");
                                // Prints the raw PID XML to standard output before parsing,
                                // including when it is null.
                                System.out.println("XML DATA --->" + resultXml);
                                if (resultXml != null) {
                                    JSONObject jsonObject = XML.toJSONObject(resultXml);
                                    jsonObject = jsonObject.getJSONObject("PidData");
                                    if (jsonObject.has("Resp")) {
                                        jsonObject = jsonObject.getJSONObject("Resp");
                                        if (jsonObject.getString("errCode").equals("0")) {
                                            showDlog(resultXml);
                                        } else {
                                            showMessageDialogue("Issue with biometric device\n" + "Error Code:(" + jsonObject.getString("errCode") + ")\n Error Msg: " + jsonObject.getString("errInfo"), "Failure");
                                        }
                                    }
                                } else
                                    showMessageDialogue("NULL STRING RETURNED", "Failure");
                                break;
                            case 57:
                                resultXml = intent.getStringExtra("PID_DATA");
                                // Same raw print as case 53, for iris captures.
                                System.out.println("XML DATA --->" + resultXml);
                                if (resultXml != null) {
                                    JSONObject jsonObject = XML.toJSONObject(resultXml);
                                    jsonObject = jsonObject.getJSONObject("PidData");
                                    if (jsonObject.has("Resp")) {
                                        jsonObject = jsonObject.getJSONObject("Resp");
                                        if (jsonObject.getString("errCode").equals("0")) {
                                            showDlog(resultXml);
                                        } else {
                                            showMessageDialogue("Issue with biometric device\n" + "Error Code:(" + jsonObject.getString("errCode") + ")\n Error Msg: " + jsonObject.getString("errInfo"), "Failure");
                                        }
                                    }

                                } else
                                    showMessageDialogue("NULL STRING RETURNED", "Failure");
                                break;
                            case 10:
                                resultXml = intent.getStringExtra("PID_DATA");
                                if (resultXml != null) {
                                    JSONObject jsonObject = XML.toJSONObject(resultXml);
                                    jsonObject = jsonObject.getJSONObject("PidData");
                                    if (jsonObject.has("Resp")) {
                                        jsonObject = jsonObject.getJSONObject("Resp");
                                        if (jsonObject.getString("errCode").equals("0")) {
                                            showDlog(resultXml);
                                        } else {
                                            showMessageDialogue("Issue with biometric device\n" + "Error Code:(" + jsonObject.getString("errCode") + ")\n Error Msg: " + jsonObject.getString("errInfo"), "Failure");
                                        }
                                    }

                                } else
                                    showMessageDialogue("NULL STRING RETURNED", "Failure");
                                break;
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        // A capture cancelled with an intent attached gets the title "CAPTURE
                        // RESULT", which differs from the no-intent case above.
                        showMessageDialogue("Scan Failed/Aborted!", "CAPTURE RESULT");
                        break;
                }
            }

        } catch (Exception e) {
            // Catches anything thrown during dispatch, including JSON lookups and any exception
            // finoTwoFARequest raises before the request is queued.
            showMessageDialogue("Error:-" + e.getMessage(), "EXCEPTION");
            e.printStackTrace();
        }
    }

    /**
     * Shows no dialog; it only forwards the PID XML to finoTwoFARequest.
     */
    private void showDlog(String response) {
        finoTwoFARequest(response);
    }

    private void finoTwoFARequest(String fingerprint) {
        // When offline, only a toast is shown; no request is sent and the activity stays open for
        // another try.
        if (CommonMethod.isOnline(FinoTwoFactorRegistrationActivity.this)) {
            // The progress dialog appears before the body is built; the response and error
            // listeners hide it.
            CommonMethod.showProgressDialog(FinoTwoFactorRegistrationActivity.this);
            JSONObject jsonObject = new JSONObject();
            try {
                // deviceType is the spinner's current text, read when the request is built.
                jsonObject.put("deviceType", spnType.getSelectedItem().toString());
                jsonObject.put("latitude", latitude);
                jsonObject.put("longitude", longitude);
                // latitude and longitude were already put above. The puts in both branches
                // overwrite those keys, so the values sent are the ones chosen here. If either
                // value is 0.0, both are replaced from the dlat and dlong preferences (default
                // "0.0"). Example: with latitude 12.5 and longitude 0.0, the stored pair is sent
                // instead, and the fields keep it for any later request.
                if (latitude != 0.0 && longitude != 0.0) {
                    jsonObject.put("latitude", latitude);
                    jsonObject.put("longitude", longitude);
                } else {
                    // Double.valueOf throws NumberFormatException on a stored value that is not a
                    // number. That is not a JSONException, so it leaves this method and reaches
                    // the catch in onActivityResult.
                    latitude = Double.valueOf(CommonMethod.getPrefsData(this, "dlat", "0.0"));
                    longitude = Double.valueOf(CommonMethod.getPrefsData(this, "dlong", "0.0"));
                    jsonObject.put("latitude", latitude);
                    jsonObject.put("longitude", longitude);
                }

                // Passes null as the default for ownerId. If null comes back, JSONObject.put
                // removes the key, so the body has no ownerId.
                jsonObject.put("ownerId", CommonMethod.getPrefsData(FinoTwoFactorRegistrationActivity.this, "identificationId", null));
                jsonObject.put("ownerType", CommonMethod.getPrefsData(FinoTwoFactorRegistrationActivity.this, "ownerType", "RETAILER"));
                jsonObject.put("fingerprint", fingerprint);
                jsonObject.put("ipaddress", CommonMethod.getPrefsData(FinoTwoFactorRegistrationActivity.this, "public_ip", ""));
                // vendorName is a fixed literal and does not depend on the chosen device.
                jsonObject.put("vendorName", "finoekyc");
                System.out.println("Request Body ----->" + jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // POST with the JSON body. Volley delivers both listeners on the main thread, so the
            // dialog, toast and finish calls inside them need no thread handoff.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.aeps-gateway.example/megatron/do2fa-registration", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Hides the progress dialog first; the later hideProgressDialog calls in the
                    // branches repeat it.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showLog(response.toString());
                    try {
                        if (response.equals("") && response.equals(null)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(FinoTwoFactorRegistrationActivity.this);
                            builder.setCancelable(false);
                            builder.setTitle("Failure");
                            builder.setMessage("Try again!\nYour request has Decline");
                            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent returnIntent = new Intent();
                                    setResult(RESULT_CANCELED, returnIntent);
                                    finish();
                                }
                            }).create().show();
                        } else {
                            Log.d("2fRAtuh", response.toString());
                            // The result is read in two levels: result.status must be SUCCESS, and
                            // then result.payload.status must be SUCCESS. Example:
                            // {"result":{"status":"SUCCESS","payload":{"status":"SUCCESS"}}}
                            // finishes with RESULT_OK. The same response with payload status
                            // FAILED shows payload.responsemessage, if present, as a toast and in
                            // an error dialog.
                            if (response.has("result")) {
                                JSONObject dataObject = response.getJSONObject("result");
                                if (dataObject.has("status")) {
                                    if (dataObject.getString("status").equals("SUCCESS")) {
                                        if (dataObject.has("payload")) {
                                            JSONObject payload = dataObject.getJSONObject("payload");
                                            if (payload.has("status")) {
                                                if (payload.getString("status").equals("SUCCESS")) {
                                                    CommonMethod.hideProgressDialog();
                                                    Intent returnIntent = new Intent();
                                                    // The only path in this file that returns RESULT_OK.
                                                    setResult(RESULT_OK, returnIntent);
                                                    finish();
                                                } else {
                                                    CommonMethod.hideProgressDialog();
                                                    if (payload.has("responsemessage")) {
                                                        // The same text appears as a long toast and in a
                                                        // dialog; the dialog's OK finishes the activity.
                                                        Toast.makeText(FinoTwoFactorRegistrationActivity.this, payload.getString("responsemessage"), Toast.LENGTH_LONG).show();
                                                        FinoTwoFactorRegistrationActivity.presentErrorDialogue(FinoTwoFactorRegistrationActivity.this, payload.getString("responsemessage"), "Alert !!");
                                                    } else {
                                                        Toast.makeText(FinoTwoFactorRegistrationActivity.this, "E-Kyc Failed. Please try again later !!", Toast.LENGTH_LONG).show();
                                                        FinoTwoFactorRegistrationActivity.presentErrorDialogue(FinoTwoFactorRegistrationActivity.this, "E-Kyc Registration Failed. Please try again later !!", "Alert !!");
                                                    }
                                                }
                                            } else {
                                                CommonMethod.hideProgressDialog();
                                                CommonMethod.showToast(FinoTwoFactorRegistrationActivity.this, "Something went wrong.Please try after some time.");
                                                FinoTwoFactorRegistrationActivity.presentErrorDialogue(FinoTwoFactorRegistrationActivity.this, "Something went wrong.Please try after some time.", "Alert !!");
                                            }
                                        } else {
                                            CommonMethod.hideProgressDialog();
                                            CommonMethod.showToast(FinoTwoFactorRegistrationActivity.this, "Something went wrong.Please try after some time.");
                                            FinoTwoFactorRegistrationActivity.presentErrorDialogue(FinoTwoFactorRegistrationActivity.this, "Something went wrong.Please try after some time.", "Alert !!");
                                        }

                                    } else {
                                        // This level reads "responseMessage", while the payload
                                        // level reads "responsemessage". If the key is missing,
                                        // getString throws, and the catch below shows an error
                                        // dialog whose OK finishes the activity.
                                        CommonMethod.showToast(FinoTwoFactorRegistrationActivity.this, dataObject.getString("responseMessage"));
                                        FinoTwoFactorRegistrationActivity.presentErrorDialogue(FinoTwoFactorRegistrationActivity.this, "Something went wrong.Please try after some time.", "Alert !!");
                                    }
                                } else {
                                    // Reached when result has no status; the toast and dialog show
                                    // a generic message.
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(FinoTwoFactorRegistrationActivity.this, "Something went wrong.Please try after some time.");
                                    FinoTwoFactorRegistrationActivity.presentErrorDialogue(FinoTwoFactorRegistrationActivity.this, "Something went wrong.Please try after some time.", "Alert !!");
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showToast(FinoTwoFactorRegistrationActivity.this, "Something went wrong.Please try after some time.");
                                FinoTwoFactorRegistrationActivity.presentErrorDialogue(FinoTwoFactorRegistrationActivity.this, "Something went wrong.Please try after some time.", "Alert !!");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any JSON access failure in this handler shows an error dialog whose OK
                        // ends the activity without setResult, so the caller receives the default
                        // RESULT_CANCELED.
                        FinoTwoFactorRegistrationActivity.presentErrorDialogue(FinoTwoFactorRegistrationActivity.this, "Something went wrong.Please try after some time.", "Alert !!");
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The activity is finished before the message is chosen; the toasts below
                    // still use it as their context.
                    CommonMethod.hideProgressDialog();
                    Intent returnIntent = new Intent();
                    setResult(RESULT_CANCELED, returnIntent);
                    finish();
                    String message;
                    // No networkResponse means the failure happened before any HTTP reply. The
                    // class checks use equals, so only those exact classes match. Any other class
                    // gets "Unknown error", which is only logged and never shown.
                    if (error.networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class)) {
                            message = "Request timeout";
                            CommonMethod.showToast(FinoTwoFactorRegistrationActivity.this, message);
                        } else if (error.getClass().equals(NoConnectionError.class)) {
                            message = "Failed to connect server";
                            CommonMethod.showToast(FinoTwoFactorRegistrationActivity.this, message);
                        } else {
                            message = "Unknown error";
                        }
                    } else {
                        // The body bytes are decoded as text, and getErrorData reads its "message"
                        // field, which prefixes most of the toasts below. Example: a 401 whose
                        // body yields "Token expired" shows "Token expired Unauthorized access". A
                        // 404 ignores this text.
                        String errorMessage = CommonMethod.getErrorData("message", new String(error.networkResponse.data));
                        if (error.networkResponse.statusCode == 404) {
                            message = "Resource not found";
                            CommonMethod.showToast(FinoTwoFactorRegistrationActivity.this, message);

                        } else if (error.networkResponse.statusCode == 401) {
                            message = errorMessage + " Unauthorized access";
                            CommonMethod.showToast(FinoTwoFactorRegistrationActivity.this, message);

                        } else if (error.networkResponse.statusCode == 400) {
                            message = errorMessage + " Check your inputs";
                            CommonMethod.showToast(FinoTwoFactorRegistrationActivity.this, message);


                        } else if (error.networkResponse.statusCode == 500) {
                            message = errorMessage + " Something is getting wrong";
                            CommonMethod.showToast(FinoTwoFactorRegistrationActivity.this, message);
                        } else if (error.networkResponse.statusCode == 502) {
                            message = errorMessage + " Failed to connect server";
                            CommonMethod.showToast(FinoTwoFactorRegistrationActivity.this, message);
                        } else {
                            // Statuses not listed above, 426 included, end as "Unknown error" with
                            // no toast; the 426 branch only looks up this app's own package info.
                            if (error.networkResponse.statusCode == 426) {
                                PackageManager manager = FinoTwoFactorRegistrationActivity.this.getPackageManager();
                                try {
                                    manager.getPackageInfo(FinoTwoFactorRegistrationActivity.this.getPackageName(), 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            message = "Unknown error";
                        }
                    }
                    // Every error path logs its message here, including those already shown as a
                    // toast.
                    CommonMethod.showLog("Error " + message);
                    error.printStackTrace();
                }
            }) {
                /**
                 * The headers sent come from CommonMethod.gethead(); the map built here is not used.
                 */
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json");
                    params.put("auth-token", CommonMethod.getPrefsData(FinoTwoFactorRegistrationActivity.this, "token", null));
                    params.put("ownerId", CommonMethod.getPrefsData(FinoTwoFactorRegistrationActivity.this, "identificationId", "0"));
                    params.put("ownerType", CommonMethod.getPrefsData(FinoTwoFactorRegistrationActivity.this, "ownerType", "RETAILER"));
                    return CommonMethod.gethead();
                }

                @Override
                public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    // Runs on Volley's worker thread before the response is delivered. It records
                    // the status of replies that parse as success; error statuses go to the error
                    // listener and do not pass through here.
                    setStatusCode(FinoTwoFactorRegistrationActivity.this, response.statusCode);
                    return super.parseNetworkResponse(response);
                }
            };
            int socketTimeout = 200000;
            // Volley takes socketTimeout in milliseconds, so 200000 gives 200 s for the single
            // attempt. Retries are disabled so a timed-out POST is not sent to the server again.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            // Added to the app-wide queue held by Appcontroller.getInstance(); the request is not
            // tied to this activity's lifecycle.
            Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
        } else {
            CommonMethod.showToast(FinoTwoFactorRegistrationActivity.this, "No Internet Connection!");
        }

    }

    /**
     * Static helper that the anonymous request class uses to write the activity's statuscode
     * field; it returns the same code it stores.
     */
    public static int setStatusCode(FinoTwoFactorRegistrationActivity activity, int code) {
        activity.statuscode = code;
        return code;
    }

    /**
     * Static bridge to the private showErrorDialogue. The response listener's failure branches use
     * it to reach a dialog whose OK finishes the activity. errorCode becomes the dialog's message
     * and action its title.
     */
    public static void presentErrorDialogue(FinoTwoFactorRegistrationActivity activity, String errorCode, String action) {
        activity.showErrorDialogue(errorCode, action);
    }

    /**
     * Informational dialog for capture errors and messages. It appends the OTG connection hint to
     * every message, including service info text. Its OK only closes the dialog, so the activity
     * stays open for another scan.
     */
    private void showMessageDialogue(String message, String title) {
        new AlertDialog.Builder(this).setCancelable(false)
                .setTitle(title)
                .setMessage(message + "\n\nIf error is 'DEVICE IS NOT CONNECTED' then please make sure your OTG usb mode is ON.\n" +
                        "Go to mobile setting and check your OTG usb connection. This error comes in only selected mobile phones.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    /**
     * Like showMessageDialogue, but without the appended hint, and OK also calls finish. No
     * setResult is made here, so the caller receives whatever result was last set.
     */
    private void showErrorDialogue(String message, String title) {
        new AlertDialog.Builder(this).setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        finish();
                    }
                }).create().show();
    }
}
