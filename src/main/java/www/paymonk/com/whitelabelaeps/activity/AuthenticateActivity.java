/*
 * Reads the transaction fields from the starting intent, shows them, and on the capture button
 * looks up the RD service package for the chosen device. If that package has no activity, the user
 * is offered its store page. Otherwise an XML PID options document built with Simple XML is passed
 * to the RD service capture intent. onActivityResult parses the returned PID XML with org.json's
 * XML converter and posts aepsTransaction only when Resp.errCode is 0 and the device is online.
 * Every server answer opens the receipt, failures on both paths store the form data under the data
 * preference, and the screen closes after a parsed answer unless responseCode is 9763800.
 */
package www.paymonk.com.whitelabelaeps.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;
import java.util.Map;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.model.uid.Opts;
import www.paymonk.com.whitelabelaeps.model.uid.PidOptions;

/**
 * AEPS capture-and-submit screen, started by SubCategoriesActivity for result 180. It shows the
 * transaction the user filled in, captures the customer's finger (or iris) through the RD service
 * app of the chosen device, posts the PID data to aepstransaction and opens AepsRecieptActivity
 * with the answer. When the transaction does not go through, it leaves {"Failure": data} under
 * the "data" preference, from which SubCategoriesActivity refills the mobile and Aadhaar fields.
 */
public class AuthenticateActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the RD service's answer.
     */
    private static final int CAPTURE = 2;

    /**
     * All are set once from the intent in onCreate; any missing extra stays null.
     */
    private String strConsumerMobile, strCatagory, strAadhaar, strBank, strAmount, strDevice;
    /**
     * Both default to 0 when their extras are absent.
     */
    private int productId, bankId;

    /**
     * The RD service package of each device name that SubCategoriesActivity offers.
     */
    private static String rdPackage(String device) {
        // A switch on a String compares with equals, so names must match exactly, case included. A
        // null argument would throw, which is why capture passes empty text instead.
        switch (device) {
            case "STARTEK":
                return "com.acpl.registersdk";
            case "VRIDDHI L1":
                return "com.acpl.registersdk_l1";
            case "MANTRA":
                return "com.mantra.rdservice";
            case "MANTRA L1":
                return "com.mantra.mfs110.rdservice";
            case "MORPHO":
                return "com.scl.rdservice";
            case "SECUGEN":
                return "com.secugen.rdservice";
            case "TATVIK":
                return "com.tatvik.bio.tmf20";
            case "NEXTBIOMETRIC":
                return "com.nextbiometrics.onetouchrdservice";
            case "IRIS":
                return "com.mantra.mis100v2.rdservice";
            // Unknown names return null, which capture reports as not yet available.
            default:
                return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticate);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ((TextView) mToolbar.findViewById(R.id.toolbartitle)).setText("Authenticate");
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);

        strConsumerMobile = getIntent().getStringExtra("mobile");
        productId = getIntent().getIntExtra("prodId", 0);
        bankId = getIntent().getIntExtra("bankID", 0);
        strCatagory = getIntent().getStringExtra("category_type");
        strAadhaar = getIntent().getStringExtra("aadhar_number");
        strBank = getIntent().getStringExtra("bank_name");
        strAmount = getIntent().getStringExtra("amount");
        strDevice = getIntent().getStringExtra("device_type");

        ((TextView) findViewById(R.id.tv_mobile)).setText(strConsumerMobile);
        ((TextView) findViewById(R.id.tv_catagory)).setText(strCatagory);
        ((TextView) findViewById(R.id.tv_aadhaar)).setText(strAadhaar);
        ((TextView) findViewById(R.id.tv_bank)).setText(strBank);
        ((TextView) findViewById(R.id.tv_amount)).setText(strAmount);
        ((TextView) findViewById(R.id.tv_device_type)).setText(strDevice);
        Button btnCapture = findViewById(R.id.btn_capture);
        btnCapture.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backpress) {
            finish();
        } else if (v.getId() == R.id.btn_capture) {
            capture();
        }
    }

    /**
     * Starts the RD service's capture for the chosen device, or offers its store page when the
     * service app is not installed.
     */
    private void capture() {
        final String pkg = rdPackage(strDevice == null ? "" : strDevice);
        if (pkg == null) {
            CommonMethod.showToast(this, "This device is Comming Soon");
            return;
        }
        // An intent carrying only the package is resolved. No matching activity is taken to mean
        // the service app is not installed.
        if (getPackageManager().queryIntentActivities(new Intent().setPackage(pkg), 0).isEmpty()) {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("Alert!")
                    .setMessage(strDevice + " RD Service is not found. \nPlease download it from google play store to access AEPS services.\nClick continue to download RD service from play store.")
                    .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage("com.android.vending");
                            // The market link with the package id opens that app's store page, and
                            // CommonMethod.openStore launches it.
                            intent.setData(Uri.parse("market://details?id=" + pkg));
                            CommonMethod.openStore(AuthenticateActivity.this, intent);
                        }
                    })
                    .setNegativeButton("cancel", null)
                    .create().show();
            // Capture does not start here; the user must install the service and press the button
            // again.
            return;
        }
        // IRIS selects the iris capture action and options; every other known device uses the
        // fingerprint action.
        boolean iris = "IRIS".equals(strDevice);
        Intent intent = new Intent(iris ? "in.gov.uidai.rdservice.iris.CAPTURE" : "in.gov.uidai.rdservice.fp.CAPTURE");
        intent.setPackage(pkg);
        // PID_OPTIONS carries the XML from pidOptions, or empty text after an error dialog if
        // building it failed.
        intent.putExtra("PID_OPTIONS", pidOptions(iris));
        startActivityForResult(intent, CAPTURE);
    }

    /**
     * One finger (or one iris), PID version 2.0, production environment, 20 s timeout.
     */
    private String pidOptions(boolean iris) {
        try {
            Opts opts = new Opts();
            // Fingerprint sets fCount 1, fType 2 and iCount 0; iris sets fCount 0, fType 0 and
            // iCount 1. The palm values stay 0 either way.
            opts.fCount = iris ? "0" : "1";
            opts.fType = iris ? "0" : "2";
            opts.iCount = iris ? "1" : "0";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";
            opts.format = "0";
            opts.pidVer = "2.0";
            opts.timeout = "20000";
            opts.posh = "UNKNOWN";
            opts.env = "P";
            opts.wadh = "";
            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "1.0";
            pidOptions.Opts = opts;
            // Simple XML's Persister writes PidOptions with its Opts child as the XML text the RD
            // service reads.
            Serializer serial = new Persister();
            StringWriter writer = new StringWriter();
            serial.write(pidOptions, writer);
            return writer.toString();
        } catch (Exception ex) {
            showMessageDialogue("EXCEPTION- " + ex.getMessage(), "EXCEPTION");
            return "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Answers with other request codes are ignored here after the superclass has seen them.
        if (requestCode != CAPTURE) {
            return;
        }
        // A cancelled capture and a missing result intent are both reported as an aborted scan.
        if (resultCode != RESULT_OK || data == null) {
            showMessageDialogue("Scan Failed/Aborted!", "Message");
            return;
        }
        String pidData = data.getStringExtra("PID_DATA");
        if (pidData == null) {
            showMessageDialogue("NULL STRING RETURNED", "Failure");
            return;
        }
        try {
            // XML.toJSONObject turns the PID XML into JSON so Resp's errCode and errInfo
            // attributes can be read as keys. A missing PidData or Resp throws and is shown as an
            // error.
            JSONObject resp = XML.toJSONObject(pidData).getJSONObject("PidData").getJSONObject("Resp");
            // Only errCode 0 leads to the post; any other code is shown with errInfo and nothing
            // is sent.
            if ("0".equals(resp.optString("errCode"))) {
                if (CommonMethod.isOnline(this)) {
                    aepsTransaction(pidData);
                } else {
                    CommonMethod.showToast(this, "No Internet Connection!");
                }
            } else {
                showMessageDialogue("Issue with biometric device" + "\nError Code:(" + resp.optString("errCode") + ")" + "\n Error Msg: " + resp.optString("errInfo"), "Failure");
            }
        } catch (JSONException e) {
            showMessageDialogue("Error:- " + e.getMessage(), "Failure");
        }
    }

    /**
     * Posts the captured PID data with the transaction; the whole answer goes to the receipt.
     */
    private void aepsTransaction(String capturedBiometricData) {
        CommonMethod.showProgressDialog(this);
        JSONObject params = new JSONObject();
        try {
            // dfprint comes from the androidid preference; location and public IP also come from
            // preferences, defaulting to 0.0 and empty text.
            params.put("dfprint", CommonMethod.getPrefsData(getApplicationContext(), "androidid", ""));
            params.put("mobile", strConsumerMobile);
            params.put("amount", strAmount);
            params.put("aadharNumber", strAadhaar);
            // isVid is true only for a 16-character value; a 12-character number gives false.
            params.put("isVid", strAadhaar != null && strAadhaar.length() == 16);
            params.put("deviceType", strDevice);
            params.put("xmlData", capturedBiometricData);
            params.put("latitude", CommonMethod.getPrefsData(this, "dlat", "0.0"));
            params.put("longitude", CommonMethod.getPrefsData(this, "dlong", "0.0"));
            params.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", ""));
            params.put("ownerType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));
            params.put("productId", productId);
            params.put("paymentMode", "ppi");
            // The bank's numeric id is sent in the bankName field.
            params.put("bankName", bankId);
            params.put("aepsTxnType", strCatagory);
            params.put("ipAddress", CommonMethod.getPrefsData(this, "public_ip", ""));
            params.put("viaOtp", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.backend.example/megatron/aepstransaction", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonMethod.hideProgressDialog();
                        try {
                            // formData is built first so the same values go to the receipt and, on
                            // failure, into the saved preference.
                            JSONObject data = formData();
                            Intent intent = new Intent(AuthenticateActivity.this, AepsRecieptActivity.class);
                            intent.putExtra("response", response.toString());
                            intent.putExtra("data", data.toString());
                            intent.putExtra("category", strCatagory);
                            // The receipt starts before the result is examined, so it opens even
                            // when the parsing below fails.
                            startActivity(intent);
                            JSONObject result = response.getJSONObject("result");
                            JSONObject payload = result.optJSONObject("payload");
                            // Failure means a status other than an exact, case-sensitive SUCCESS,
                            // or a payload whose paymentStatus is FAILURE. SUCCESS with no payload
                            // counts as success.
                            if (!"SUCCESS".equals(result.optString("status"))
                                    || (payload != null && "FAILURE".equals(payload.optString("paymentStatus")))) {
                                JSONObject failure = new JSONObject();
                                failure.put("Failure", data.toString());
                                // Saved as {"Failure": form}, where form is the form JSON as a
                                // string, not a nested object.
                                CommonMethod.setPrefsData(AuthenticateActivity.this, "data", failure.toString());
                            }
                            // For any other responseCode the screen finishes, so going back skips
                            // it; with this code it stays open and the user can capture again.
                            if (!"9763800".equalsIgnoreCase(result.optString("responseCode"))) {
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
                        CommonMethod.hideProgressDialog();
                        // Stays Unknown error for a failure with no HTTP answer that is neither a
                        // timeout nor a connection failure.
                        String errorMessage = "Unknown error";
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse == null) {
                            // The exact class is compared, so subclasses of these error types end
                            // up as Unknown error.
                            if (error.getClass().equals(TimeoutError.class)) {
                                errorMessage = "Request timeout";
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMessage = "Failed to connect server";
                            }
                        } else {
                            errorMessage = CommonMethod.getErrorData("message", new String(networkResponse.data)) + " " + CommonMethod.getResponseError(networkResponse.statusCode);
                        }
                        // Every failed request saves the form data the same way the failure branch
                        // of onResponse does.
                        try {
                            JSONObject data = formData();
                            JSONObject failure = new JSONObject();
                            failure.put("Failure", data.toString());
                            CommonMethod.setPrefsData(AuthenticateActivity.this, "data", failure.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        CommonMethod.showToast(AuthenticateActivity.this, errorMessage);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers come from CommonMethod.gethead instead of being built inline as on the
                // other screens.
                return CommonMethod.gethead();
            }
        };
        // 20 * 10000 is 200000 ms; with 0 retries, Volley never posts a biometric transaction
        // twice.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 10000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(objectRequest);
    }

    /** The form's values that the receipt and the refilled form read. */
    private JSONObject formData() throws JSONException {
        // Keys match what the receipt and the refilled form read; put drops a key whose value is
        // null.
        JSONObject data = new JSONObject();
        data.put("mobileNumber", strConsumerMobile);
        data.put("aadharNumber", strAadhaar);
        data.put("amount", strAmount);
        data.put("category", strCatagory);
        return data;
    }

    /**
     * A plain dialog whose OK button only closes it.
     */
    private void showMessageDialogue(String message, String title) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create().show();
    }
}
