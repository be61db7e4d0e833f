/*
 * Collects a sender's identity images and submits them. A PAN image is required and an address
 * proof image is optional; the screen can register the sender with those images, register without
 * them, or re-upload them for an existing sender. Images come from the camera or the gallery, are
 * re-encoded as JPEG and shown in two ImageViews. The upload requests later read the bytes back
 * out of those ImageViews, so what is displayed is what gets sent. A successful registration
 * returns an OTP state and a sender id, which are kept in fields, and a six-box OTP dialog opens;
 * the joined digits are then posted with that state for verification. Every request writes its
 * HTTP status into a shared field, which only the OTP verification reads.
 */
package www.paymonk.com.whitelabelaeps.dmtModuleV2;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.AppHelper;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.constant.VolleyMultipartRequest;
import www.paymonk.com.whitelabelaeps.dmtModule.DMTHistoryActivity;

/**
 * Acts as its own click listener, and as the text watcher and key listener of every OTP box, so
 * one onClick, one onTextChanged and one onKey serve several views, told apart by view id or by
 * their text.
 */
public class DMTKYCActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher, View.OnKeyListener {
    private TextView tvContinueWithoutkyc;
    private Button btnContinueDmtKyc, btnReUpload;
    private String userChoosenTask;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 0 for a
     * camera capture, 1 for a gallery pick.
     */
    private static final int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Holds the Uri of the last gallery pick, set in onSelectFromGalleryResult.
     */
    private Uri fileUri;
    private Button btnUploadAddproof, btnUploadPan, btnHistory;
    private Spinner spAddProf;
    /**
     * MediaStore Uri the camera is told to write into. It is saved in onSaveInstanceState and
     * restored in onCreate, so the capture result can still be found if the activity is rebuilt
     * while the camera app is open.
     */
    public Uri cameraImageUri;
    /**
     * Which ImageView the next picked image goes to: 1 for the PAN image, 2 for the address proof.
     * Each upload button sets it just before selectImage; any other value leaves both views
     * untouched.
     */
    private int documentType;
    private ImageView ivPanImage, ivAddProof;
    public AlertDialog otpDialog = null;
    /**
     * The six single-digit boxes of the current OTP dialog. They are reassigned each time
     * showOtpDailog builds a dialog, and compared against in onTextChanged and onKey.
     */
    public EditText otpDigit1, otpDigit2, otpDigit3, otpDigit4, otpDigit5, otpDigit6;
    /**
     * Last HTTP status seen by any request's parseNetworkResponse; validateOtp's success listener
     * acts only when it is 200.
     */
    private int statuscode;
    private Bitmap thumbnail = null;
    /**
     * Sender identity sent with each request. Name and mobile come from the extras; a successful
     * registration overwrites senderId and mobile and sets state, which validateOtp must send
     * back.
     */
    private String mobile = "", state = "", senderId = "", name = "";
    /**
     * Raw isForReUpload extra: "true" and "false" switch the visible button set, and any other
     * value keeps the layout defaults.
     */
    private String isForReUpload = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmtkycactivity);
        // Restored before initView so that a camera result delivered after recreation reads the
        // same Uri that was handed to the camera.
        if (savedInstanceState != null)
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        initView();
        // Must run after initView, because it toggles buttons that initView looks up; called
        // earlier, those fields would still be null.
        getIntentData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    private void getIntentData() {
        // Each extra replaces its default only when present, so a missing extra leaves the empty
        // string and the request bodies carry "".
        if (getIntent().getStringExtra("name") != null)
            name = getIntent().getStringExtra("name");
        if (getIntent().getStringExtra("mobile") != null)
            mobile = getIntent().getStringExtra("mobile");
        if (getIntent().getStringExtra("id") != null)
            senderId = getIntent().getStringExtra("id");

        if (getIntent().getStringExtra("isForReUpload") != null) {
            isForReUpload = getIntent().getStringExtra("isForReUpload");

            // Re-upload mode hides both registration paths and shows only the re-upload button,
            // which posts to the modify endpoint with senderId.
            if (isForReUpload.equals("true")) {
                tvContinueWithoutkyc.setVisibility(View.GONE);
                btnContinueDmtKyc.setVisibility(View.GONE);
                btnReUpload.setVisibility(View.VISIBLE);
            } else if (isForReUpload.equals("false")) {
                btnContinueDmtKyc.setVisibility(View.VISIBLE);
                btnReUpload.setVisibility(View.GONE);
                tvContinueWithoutkyc.setVisibility(View.VISIBLE);
            }
        }


    }


    private void initView() {
        // The shared camera permission check runs before the views are wired; storage permissions
        // are asked for separately by getPermission at the end of this method.
        CommonMethod.checkForCameraPermission(this);
        btnHistory = findViewById(R.id.btn_hitory_dmt);
        tvContinueWithoutkyc = findViewById(R.id.tvContinueWithoutkyc);
        btnReUpload = findViewById(R.id.btnReUpload);
        ivPanImage = findViewById(R.id.ivPanImage);
        ivAddProof = findViewById(R.id.ivAddProf);
        btnUploadAddproof = findViewById(R.id.btnUploadAddressProof);
        btnContinueDmtKyc = findViewById(R.id.btnContinueDmtKyc);
        btnUploadPan = findViewById(R.id.btnUploadPan);

        btnUploadAddproof.setOnClickListener(this);
        btnUploadPan.setOnClickListener(this);
        btnContinueDmtKyc.setOnClickListener(this);
        btnReUpload.setOnClickListener(this);
        btnHistory.setOnClickListener(this);
        tvContinueWithoutkyc.setOnClickListener(this);
        spAddProf = findViewById(R.id.spAddProf);

        findViewById(R.id.ivBackpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The spinner lists entries from the address_proof_dmt array; only the selected position
        // is read, to show or hide the address proof upload button.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.address_proof_dmt, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spAddProf.setAdapter(adapter);
        spAddProf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 hides the address proof upload button and any other position shows
                // it. An image already picked stays in ivAddProof either way.
                if (i == 0) {

                    btnUploadAddproof.setVisibility(View.GONE);
                } else if (i > 0) {

                    btnUploadAddproof.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        getPermission();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_hitory_dmt:
                startActivity(new Intent(this, DMTHistoryActivity.class));
                break;
            case R.id.btnContinueDmtKyc:
                // Continuing with KYC first requires a PAN image, then registers with the
                // displayed images attached.
                if (isValidate()) {
                    dmtSenderRegistration();
                }

                break;
            case R.id.tvContinueWithoutkyc:
                // Skips isValidate, so the sender is registered with no image check at all.
                dmtSenderRegistrationWithoutKYC();
                break;
            case R.id.btnUploadAddressProof:
                // 2 routes the picked image to ivAddProof in onCaptureImageResult and
                // onSelectFromGalleryResult.
                documentType = 2;
                selectImage();
                break;

            case R.id.btnUploadPan:
                // 1 routes the picked image to ivPanImage.
                documentType = 1;
                selectImage();
                break;

            case R.id.btnReUpload:
                // Re-upload also requires a PAN image before posting.
                if (isValidate()) {
                    dmtReuploadKycDoc();
                }
                break;
        }
    }

    /**
     * Re-uploads the displayed images for an existing sender. The JSON body carries the name,
     * mobile and senderId from the extras, with empty documentData fields, because the images
     * travel as separate multipart parts built in getByteData. On a SUCCESS result it returns
     * RESULT_OK with the mobile number and closes.
     */
    private void dmtReuploadKycDoc() {
        CommonMethod.showProgressDialog(DMTKYCActivity.this);
        JSONObject object = new JSONObject();
        JSONObject objDoc = new JSONObject();
        JSONObject objSenderDetail = new JSONObject();
        try {
            // Document fields are sent empty; the image bytes go in the pancardImg and
            // addressProof parts instead.
            objDoc.put("identificationContentType", "");
            objDoc.put("identificationImg", "");
            objDoc.put("panCardContentType", "");
            objDoc.put("pancardImg", "");
            object.put("documentData", objDoc);
            objSenderDetail.put("name", name);
            objSenderDetail.put("mobileNumber", mobile);
            // Unlike the two registration bodies, this one includes the sender id taken from the
            // id extra.
            objSenderDetail.put("id", senderId);
            object.put("basicData", objSenderDetail);
            // ownerId and ownerType are read from preferences with defaults "0" and "RETAILER",
            // and are sent both in this body and as headers.
            object.put("ownerId", CommonMethod.getPrefsData(DMTKYCActivity.this, "identificationId", "0"));
            object.put("ownerType", CommonMethod.getPrefsData(DMTKYCActivity.this, "ownerType", "RETAILER"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Add sender", object.toString());
        VolleyMultipartRequest request = new VolleyMultipartRequest(Request.Method.POST, "https://api.dmtservice.example/megatron/sender/modify/v2", new com.android.volley.Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    CommonMethod.hideProgressDialog();
                    // The response bytes are decoded with the platform default charset and parsed
                    // as JSON. A body without a result object throws JSONException; the catch then
                    // hides the progress dialog and shows nothing.
                    JSONObject jsonObject = new JSONObject(new String(response.data));
                    Log.d("Dmtkyc", jsonObject.toString());

                    JSONObject objResult;
                    objResult = jsonObject.getJSONObject("result");
                    // Success is judged by result.status, but the failure toast reads
                    // responseMessage from the top level. If that key is absent, getString throws
                    // and the catch runs instead, so no toast appears.
                    if (objResult.getString("status").equals("SUCCESS")) {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(DMTKYCActivity.this, "Documents have submit successfully !!");

                        Intent intent = new Intent();
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("response", "SUCCESS");
                        // Hands the mobile number and a SUCCESS flag back through setResult before
                        // finish, for a caller that started this screen for a result.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        CommonMethod.showToast(DMTKYCActivity.this, jsonObject.getString("responseMessage"));
                        CommonMethod.hideProgressDialog();
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hidden first, so every error path below, including a failed JSON parse, clears
                // the progress dialog.
                CommonMethod.hideProgressDialog();
                NetworkResponse response = error.networkResponse;
                String errorMsg = "Unknown error";
                // With no response, the message is chosen by exact error class: TimeoutError gives
                // "Request timeout", NoConnectionError gives "Failed to connect server", and any
                // other class, subclasses included, keeps "Unknown error".
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                    }
                } else {
                    String result = new String(response.data);
                    try {
                        // The error body must be JSON with both status and message; if either is
                        // absent, getString throws and errorMsg stays "Unknown error". Only 404,
                        // 401, 400, 500 and 502 are mapped. For example, a 400 whose message is
                        // "Invalid mobile" gives "Invalid mobile Check your inputs", while a 403
                        // keeps "Unknown error".
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");

                        CommonMethod.showLog("Error Status" + status);
                        CommonMethod.showLog("Error Message" + message);

                        if (response.statusCode == 404) {
                            errorMsg = "Resource not found";
                        } else if (response.statusCode == 401) {
                            errorMsg = message + " Please login again";
                        } else if (response.statusCode == 400) {
                            errorMsg = message + " Check your inputs";
                        } else if (response.statusCode == 500) {
                            errorMsg = message + " Something is getting wrong";
                        } else if (response.statusCode == 502) {
                            errorMsg = message + " Failed to connect server";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // On this path the message is only logged, not shown to the user.
                Log.i("Error", errorMsg);
                error.printStackTrace();
            }
        }) {

            @Override
            public Map<String, DataPart> getByteData() {

                Map<String, DataPart> params = new HashMap<>();
                // A part is added only for an ImageView that is visible and holds a drawable, so
                // when no address proof was picked, no addressProof part is sent.
                if (ivPanImage.getVisibility() == View.VISIBLE && ivPanImage.getDrawable() != null) {
                    // Bytes come from AppHelper.getFileDataFromDrawable on the displayed drawable.
                    // The upload is therefore the bitmap as re-encoded at pick time, not the
                    // original file.
                    params.put("pancardImg", new DataPart("doc1.jpeg", AppHelper.getFileDataFromDrawable(DMTKYCActivity.this, ivPanImage.getDrawable())));
                }
                if (ivAddProof.getVisibility() == View.VISIBLE && ivAddProof.getDrawable() != null) {
                    params.put("addressProof", new DataPart("doc2.jpeg", AppHelper.getFileDataFromDrawable(DMTKYCActivity.this, ivAddProof.getDrawable())));
                }
                CommonMethod.showLog(params.toString());
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The whole JSON body travels as one text field named dmtaddsenderInfo, alongside
                // the image parts.
                params.put("dmtaddsenderInfo", object.toString());
                return params;
            }

            // Keep the HTTP status so the response handlers can check it.
            @Override
            public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The auth token comes from preferences and is sent empty when none is stored;
                // ownerId and ownerType repeat the values in the body.
                headers.put("auth-token", CommonMethod.getPrefsData(DMTKYCActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(DMTKYCActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(DMTKYCActivity.this, "ownerType", "RETAILER"));
                return headers;
            }

        };

        // Initial timeout of 200000 ms, that is 200 seconds, with the library default retry count
        // and backoff, so a timed-out re-upload can be sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(request);

    }

    /**
     * Registers the sender from name and mobile only, adding no image parts of its own. On success
     * it stores the OTP state and sender id and opens the OTP dialog, as dmtSenderRegistration
     * does.
     */
    private void dmtSenderRegistrationWithoutKYC() {
        CommonMethod.showProgressDialog(DMTKYCActivity.this);
        JSONObject object = new JSONObject();
        JSONObject objDoc = new JSONObject();
        JSONObject objSenderDetail = new JSONObject();
        try {
            objDoc.put("identificationContentType", "");
            objDoc.put("identificationImg", "");
            objDoc.put("panCardContentType", "");
            objDoc.put("pancardImg", "");
            object.put("documentData", objDoc);
            objSenderDetail.put("name", name);
            objSenderDetail.put("mobileNumber", mobile);
            object.put("basicData", objSenderDetail);
            object.put("ownerId", CommonMethod.getPrefsData(DMTKYCActivity.this, "identificationId", "0"));
            object.put("ownerType", CommonMethod.getPrefsData(DMTKYCActivity.this, "ownerType", "RETAILER"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Add sender", object.toString());
        // Same endpoint as dmtSenderRegistration; this request differs only in having no
        // getByteData override.
        VolleyMultipartRequest request = new VolleyMultipartRequest(Request.Method.POST, "https://api.dmtservice.example/megatron//sender/registration/v2", new com.android.volley.Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    CommonMethod.hideProgressDialog();
                    JSONObject jsonObject = new JSONObject(new String(response.data));
                    Log.d("Dmtkyc", jsonObject.toString());

                    JSONObject objResult;
                    objResult = jsonObject.getJSONObject("result");
                    // On SUCCESS, payload.otpData.state and payload.senderDetails senderId and
                    // mobileNumber overwrite the fields that validateOtp later sends; an absent
                    // key keeps the previous value. A SUCCESS with no payload hides the progress
                    // dialog and opens no OTP dialog.
                    if (objResult.getString("status").equals("SUCCESS")) {
                        CommonMethod.hideProgressDialog();
                        if (objResult.has("payload")) {
                            JSONObject objPay = objResult.getJSONObject("payload");
                            if (objPay.has("otpData")) {
                                JSONObject objOtp = objPay.getJSONObject("otpData");

                                if (objOtp.has("state")) {
                                    state = objOtp.getString("state");
                                }
                            }
                            if (objPay.has("senderDetails")) {
                                JSONObject objSender = objPay.getJSONObject("senderDetails");
                                if (objSender.has("senderId"))
                                    senderId = objSender.getString("senderId");
                                if (objSender.has("mobileNumber"))
                                    mobile = objSender.getString("mobileNumber");
                            }
                            // Opened only after state and senderId have been read, since
                            // validateOtp builds its body from them.
                            showOtpDailog();
                        }
                    } else {
                        CommonMethod.showToast(DMTKYCActivity.this, jsonObject.getString("responseMessage"));
                        CommonMethod.hideProgressDialog();
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                NetworkResponse response = error.networkResponse;
                String errorMsg = "Unknown error";
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                    }
                } else {
                    String result = new String(response.data);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");

                        CommonMethod.showLog("Error Status" + status);
                        CommonMethod.showLog("Error Message" + message);

                        if (response.statusCode == 404) {
                            errorMsg = "Resource not found";
                        } else if (response.statusCode == 401) {
                            errorMsg = message + " Please login again";
                        } else if (response.statusCode == 400) {
                            errorMsg = message + " Check your inputs";
                        } else if (response.statusCode == 500) {
                            errorMsg = message + " Something is getting wrong";
                        } else if (response.statusCode == 502) {
                            errorMsg = message + " Failed to connect server";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.i("Error", errorMsg);
                // Unlike the re-upload path, registration errors are shown as a toast as well as
                // logged.
                CommonMethod.showToast(DMTKYCActivity.this, errorMsg);
                error.printStackTrace();
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("dmtaddsenderInfo", object.toString());
                return params;
            }

            @Override
            public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("auth-token", CommonMethod.getPrefsData(DMTKYCActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(DMTKYCActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(DMTKYCActivity.this, "ownerType", "RETAILER"));
                return headers;
            }

        };

        // Zero retries, so a timed-out registration is not posted a second time; the 200 second
        // timeout applies once.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(request);

    }

    /**
     * Registers the sender from the extras' name and mobile together with the PAN image and the
     * optional address proof image. Response handling matches dmtSenderRegistrationWithoutKYC: it
     * stores the OTP state and sender id, then opens the OTP dialog.
     */
    private void dmtSenderRegistration() {
        CommonMethod.showProgressDialog(DMTKYCActivity.this);
        JSONObject object = new JSONObject();
        JSONObject objDoc = new JSONObject();
        JSONObject objSenderDetail = new JSONObject();
        try {

            objDoc.put("identificationContentType", "");
            objDoc.put("identificationImg", "");
            objDoc.put("panCardContentType", "");
            objDoc.put("pancardImg", "");
            object.put("documentData", objDoc);
            objSenderDetail.put("name", name);
            objSenderDetail.put("mobileNumber", mobile);
            object.put("basicData", objSenderDetail);
            object.put("ownerId", CommonMethod.getPrefsData(DMTKYCActivity.this, "identificationId", "0"));
            object.put("ownerType", CommonMethod.getPrefsData(DMTKYCActivity.this, "ownerType", "RETAILER"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Add sender", object.toString());
        VolleyMultipartRequest request = new VolleyMultipartRequest(Request.Method.POST, "https://api.dmtservice.example/megatron//sender/registration/v2", new com.android.volley.Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    CommonMethod.hideProgressDialog();
                    JSONObject jsonObject = new JSONObject(new String(response.data));
                    Log.d("Dmtkyc", jsonObject.toString());

                    JSONObject objResult;
                    objResult = jsonObject.getJSONObject("result");
                    // Same payload reading as the no-KYC path: otpData.state, senderId and
                    // mobileNumber are kept for validateOtp, and a missing payload ends the flow
                    // with no dialog.
                    if (objResult.getString("status").equals("SUCCESS")) {
                        CommonMethod.hideProgressDialog();
                        if (objResult.has("payload")) {
                            JSONObject objPay = objResult.getJSONObject("payload");
                            if (objPay.has("otpData")) {
                                JSONObject objOtp = objPay.getJSONObject("otpData");

                                if (objOtp.has("state")) {
                                    state = objOtp.getString("state");
                                }
                            }
                            if (objPay.has("senderDetails")) {
                                JSONObject objSender = objPay.getJSONObject("senderDetails");
                                if (objSender.has("senderId"))
                                    senderId = objSender.getString("senderId");
                                if (objSender.has("mobileNumber"))
                                    mobile = objSender.getString("mobileNumber");
                            }
                            showOtpDailog();
                        }
                    } else {
                        CommonMethod.showToast(DMTKYCActivity.this, jsonObject.getString("responseMessage"));
                        CommonMethod.hideProgressDialog();
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                NetworkResponse response = error.networkResponse;
                String errorMsg = "Unknown error";
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                    }
                } else {
                    String result = new String(response.data);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");

                        CommonMethod.showLog("Error Status" + status);
                        CommonMethod.showLog("Error Message" + message);

                        if (response.statusCode == 404) {
                            errorMsg = "Resource not found";
                        } else if (response.statusCode == 401) {
                            errorMsg = message + " Please login again";
                        } else if (response.statusCode == 400) {
                            errorMsg = message + " Check your inputs";
                        } else if (response.statusCode == 500) {
                            errorMsg = message + " Something is getting wrong";
                        } else if (response.statusCode == 502) {
                            errorMsg = message + " Failed to connect server";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.i("Error", errorMsg);
                CommonMethod.showToast(DMTKYCActivity.this, errorMsg);
                error.printStackTrace();
            }
        }) {

            @Override
            public Map<String, DataPart> getByteData() {

                Map<String, DataPart> params = new HashMap<>();
                // Same part rules as the re-upload request: PAN as pancardImg in doc1.jpeg,
                // address proof as addressProof in doc2.jpeg, each only when its view is visible
                // with a drawable.
                if (ivPanImage.getVisibility() == View.VISIBLE && ivPanImage.getDrawable() != null) {
                    params.put("pancardImg", new DataPart("doc1.jpeg", AppHelper.getFileDataFromDrawable(DMTKYCActivity.this, ivPanImage.getDrawable())));
                }
                if (ivAddProof.getVisibility() == View.VISIBLE && ivAddProof.getDrawable() != null) {
                    params.put("addressProof", new DataPart("doc2.jpeg", AppHelper.getFileDataFromDrawable(DMTKYCActivity.this, ivAddProof.getDrawable())));
                }
                CommonMethod.showLog(params.toString());
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("dmtaddsenderInfo", object.toString());
                return params;
            }

            @Override
            public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("auth-token", CommonMethod.getPrefsData(DMTKYCActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(DMTKYCActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(DMTKYCActivity.this, "ownerType", "RETAILER"));
                return headers;
            }

        };

        // No retries here either, so a slow upload waits up to 200 seconds once.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(request);

    }

    /**
     * Only the PAN image is required; the address proof stays optional for both registration with
     * KYC and re-upload.
     */
    private boolean isValidate() {
        // Checks the drawable rather than visibility, so any image ever set on ivPanImage passes.
        if (ivPanImage.getDrawable() == null) {
            CommonMethod.showToast(this, "Please upload Pan Card Image !!");
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A gallery result is used only when it carries data, since the picked Uri arrives in it.
        // A camera result needs only RESULT_OK, because the photo was written to cameraImageUri.
        // Cancelled results are dropped and the ImageViews keep what they showed.
        if (requestCode == SELECT_FILE) {
            if (data != null && resultCode == RESULT_OK) {
                onSelectFromGalleryResult(data);
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                onCaptureImageResult(data);
            }
        }
    }

    private void selectImage() {
        // Taps are matched by label text, so renaming an entry here also requires changing the
        // matching equals check below.
        final CharSequence[] items = {"Camera", "Choose from Gallery", "Cancel"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Image ?");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {
                    // The camera path needs both the general check and write storage access. If
                    // either returns false, no intent starts on this tap and the user has to pick
                    // again.
                    boolean result = CommonMethod.checkPermission(DMTKYCActivity.this);
                    boolean fileResult = CommonMethod.checkWriteExternalStoragePermission(DMTKYCActivity.this);
                    userChoosenTask = "Camera";
                    if (result)
                        if (fileResult)
                            cameraIntent();

                } else if (items[item].equals("Choose from Gallery")) {
                    // The gallery path checks only the general permission.
                    boolean result = CommonMethod.checkPermission(DMTKYCActivity.this);
                    userChoosenTask = "Choose from Gallery";
                    if (result)
                        galleryIntent();

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void galleryIntent() {
        // ACTION_PICK on the external image collection, wrapped in a chooser; the result comes
        // back to onActivityResult under SELECT_FILE.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(pickPhoto, "Choose File to Upload.."), SELECT_FILE);
    }

    private void cameraIntent() {
        ContentValues values = new ContentValues();
        // Title and description are metadata for the new MediaStore row; the description embeds
        // the current epoch milliseconds.
        values.put(MediaStore.Images.Media.TITLE, "MyPicture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Photo taken on " + System.currentTimeMillis());
        // Creates an empty MediaStore entry so the camera app writes the full-size photo to a
        // known Uri. onCaptureImageResult reads that Uri back, not the result Intent.
        cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @SuppressWarnings("deprecation")
    private void onCaptureImageResult(Intent data) {
        try {
            thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), cameraImageUri);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
            int size = bytes.size();
            // Logs the encoded size in whole kilobytes using integer division; for example, 620000
            // bytes logs 605.
            Log.d("size1", String.valueOf(size / 1024));
            // The decoded bitmap is the quality-50 version, so the view, and later the upload,
            // carry the recompressed image.
            Bitmap convertedBitmap = getCompressedBitmap(bytes.toByteArray());

            if (documentType == 1) {
                ivPanImage.setImageBitmap(convertedBitmap);
                ivPanImage.setVisibility(View.VISIBLE);
            } else if (documentType == 2) {
                ivAddProof.setImageBitmap(convertedBitmap);
                ivAddProof.setVisibility(View.VISIBLE);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        if (data != null) {
            try {
                fileUri = data.getData();
                thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                byte[] b = bytes.toByteArray();

                // Integer division floors the size: 511999 bytes gives 499 and is accepted, while
                // 512000 bytes gives 500 and is rejected. The limit applies to the compressed
                // bytes, not the original file.
                int sizeKb = bytes.size() / 1024;

                Log.d("size", String.valueOf(sizeKb));
                if (sizeKb < 500) {
                    Bitmap convertedBitmap = getCompressedBitmap(b);
                    if (documentType == 1) {
                        ivPanImage.setImageBitmap(convertedBitmap);
                        ivPanImage.setVisibility(View.VISIBLE);
                    } else if (documentType == 2) {
                        ivAddProof.setImageBitmap(convertedBitmap);
                        ivAddProof.setVisibility(View.VISIBLE);
                    }

                } else {
                    CommonMethod.showToast(DMTKYCActivity.this, "Uploaded image size should be less than 500kb");
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonMethod.showToast(DMTKYCActivity.this, "Unable to load the selected image");
            }
        }
    }

    private Bitmap getCompressedBitmap(byte[] img_byte) {

        // Decodes the given JPEG bytes back into a Bitmap without scaling or further compression;
        // BitmapFactory returns null when the bytes cannot be decoded.
        return BitmapFactory.decodeByteArray(img_byte, 0, img_byte.length);
    }

    private boolean getPermission() {
        // Requests both storage permissions under request code 40 and returns false when neither
        // is granted; otherwise returns true without asking.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 40);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a non-cancelable OTP dialog, so back or an outside tap cannot dismiss it; the close
     * icon finishes the whole activity instead. Each call creates a fresh dialog and rebinds the
     * six box fields to it.
     */
    private void showOtpDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.otp_dialog_dmt);

        builder.setCancelable(false);

        otpDialog = builder.create();
        otpDialog.show();
        otpDialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvregnumber = otpDialog.findViewById(R.id.tvregno);


        otpDigit1 = otpDialog.findViewById(R.id.etOtp1);
        otpDigit2 = otpDialog.findViewById(R.id.etOtp2);
        otpDigit3 = otpDialog.findViewById(R.id.etOtp3);
        otpDigit4 = otpDialog.findViewById(R.id.etOtp4);
        otpDigit5 = otpDialog.findViewById(R.id.etOtp5);
        otpDigit6 = otpDialog.findViewById(R.id.etOtp6);

        // The activity watches every box: onTextChanged works out which box fired by comparing
        // texts, and onKey handles delete.
        otpDigit1.addTextChangedListener(this);
        otpDigit2.addTextChangedListener(this);
        otpDigit3.addTextChangedListener(this);
        otpDigit4.addTextChangedListener(this);
        otpDigit5.addTextChangedListener(this);
        otpDigit6.addTextChangedListener(this);

        otpDigit1.setOnKeyListener(this);
        otpDigit2.setOnKeyListener(this);
        otpDigit3.setOnKeyListener(this);
        otpDigit4.setOnKeyListener(this);
        otpDigit5.setOnKeyListener(this);
        otpDigit6.setOnKeyListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // Moves focus to the next OTP box after each digit and submits once all six are filled.
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The changed box is found by comparing the hash code of each box's Editable with s. A
        // single character in boxes 1 to 5 enables and focuses the next box.
        if (otpDigit1.getText().hashCode() == s.hashCode() && s.length() == 1) {
            otpDigit2.setEnabled(true);
            otpDigit2.requestFocus();
        }
        if (otpDigit2.getText().hashCode() == s.hashCode() && s.length() == 1) {
            otpDigit3.setEnabled(true);
            otpDigit3.requestFocus();
        }
        if (otpDigit3.getText().hashCode() == s.hashCode() && s.length() == 1) {
            otpDigit4.setEnabled(true);
            otpDigit4.requestFocus();
        }
        if (otpDigit4.getText().hashCode() == s.hashCode() && s.length() == 1) {
            otpDigit5.setEnabled(true);
            otpDigit5.requestFocus();
        }

        if (otpDigit5.getText().hashCode() == s.hashCode() && s.length() == 1) {
            otpDigit6.setEnabled(true);
            otpDigit6.requestFocus();
        }
        // Only a single character in the sixth box triggers submission. The six texts are joined
        // and posted when every box is non-empty and the joined string is exactly six characters;
        // for example, 4, 8, 1, 5 and 9 followed by 2 in the last box give "481592" to
        // validateOtp.
        if (otpDigit6.getText().hashCode() == s.hashCode() && s.length() == 1) {

            if ((!otpDigit1.getText().toString().isEmpty()) && (!otpDigit2.getText().toString().isEmpty()) && (!otpDigit3.getText().toString().isEmpty()) && (!otpDigit4.getText().toString().isEmpty()) && (!otpDigit5.getText().toString().isEmpty()) && (!otpDigit6.getText().toString().isEmpty())) {

                String otp = otpDigit1.getText().toString() + otpDigit2.getText().toString() + otpDigit3.getText().toString() + otpDigit4.getText().toString() + otpDigit5.getText().toString() + otpDigit6.getText().toString();
                if (otp.length() == 6) {
                    validateOtp(otp);
                } else {
                    CommonMethod.showToast(this, "Please enter six digit OTP !! ");
                }
            } else {
                CommonMethod.showToast(this, "Please enter six digit OTP !! ");
            }

        }
    }

    /**
     * Posts the OTP as a JSON body, together with the state and senderId that registration stored,
     * the mobile number and the owner fields. On a 200 status with result.status SUCCESS, it
     * dismisses the dialog, opens the sender dashboard with the mobile number and finishes. Any
     * other result status toasts responseMessage or a generic text, and the dialog stays open for
     * another try.
     */
    private void validateOtp(String otp) {
        JSONObject object = new JSONObject();
        JSONObject objOtp = new JSONObject();
        JSONObject objDetails = new JSONObject();
        try {
            objOtp.put("otpValue", otp);
            objOtp.put("state", state);
            object.put("otpData", objOtp);
            objDetails.put("mobileNumber", mobile);
            objDetails.put("senderId", senderId);
            object.put("senderDetails", objDetails);
            object.put("ownerId", CommonMethod.getPrefsData(DMTKYCActivity.this, "identificationId", "0"));
            object.put("ownerType", CommonMethod.getPrefsData(DMTKYCActivity.this, "ownerType", "RETAILER"));
        } catch (JSONException e) {

        }
        // The progress dialog is shown after the body is built and before the request is queued.
        CommonMethod.showProgressDialog(DMTKYCActivity.this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.dmtservice.example/megatron/verify/sender/v2", object, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // statuscode is written by parseNetworkResponse below, which Volley runs
                    // before delivering to this listener.
                    if (statuscode == 200) {
                        CommonMethod.hideProgressDialog();
                        Log.d("valida", response.toString());
                        if (response.has("result")) {
                            JSONObject objResult = response.getJSONObject("result");
                            if (objResult.has("status")) {
                                if (objResult.getString("status").equals("SUCCESS")) {
                                    // Dismissed before finish, so the dialog window is not left
                                    // attached to a finishing activity.
                                    otpDialog.dismiss();
                                    startActivity(new Intent(DMTKYCActivity.this, DMTSenderDashBoardActivity.class).putExtra("mobile", mobile));
                                    finish();
                                } else {
                                    if (objResult.has("responseMessage"))
                                        CommonMethod.showToast(DMTKYCActivity.this, objResult.getString("responseMessage"));
                                    else
                                        CommonMethod.showToast(DMTKYCActivity.this, "Something went wrong !!");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, such as a result whose status is absent or not a string,
                    // hides the progress dialog and shows a generic retry message.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(DMTKYCActivity.this, "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                NetworkResponse response = error.networkResponse;
                String errorMsg = "Unknown error";
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(DMTKYCActivity.this, errorMsg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(DMTKYCActivity.this, errorMsg);
                    }
                } else {
                    String result = new String(response.data);
                    // The message text comes from CommonMethod.getErrorData rather than being
                    // parsed here. Each mapped status is shown as a toast; statuses other than
                    // 404, 401, 400, 500 and 502 only log "Unknown error".
                    String msgError = CommonMethod.getErrorData("message", result);
                    if (response.statusCode == 404) {
                        errorMsg = "Resource not found";
                        CommonMethod.showToast(DMTKYCActivity.this, errorMsg);
                    } else if (response.statusCode == 401) {
                        errorMsg = msgError + " Unauthorized access";
                        CommonMethod.showToast(DMTKYCActivity.this, errorMsg);
                    } else if (response.statusCode == 400) {
                        errorMsg = msgError + " Check your inputs";
                        CommonMethod.showToast(DMTKYCActivity.this, errorMsg);
                    } else if (response.statusCode == 500) {
                        errorMsg = msgError + " Something is getting wrong";
                        CommonMethod.showToast(DMTKYCActivity.this, errorMsg);
                    } else if (response.statusCode == 502) {
                        errorMsg = msgError + " Failed to connect server";
                        CommonMethod.showToast(DMTKYCActivity.this, errorMsg);
                    }
                }
                CommonMethod.showLog("Error " + errorMsg);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Unlike the multipart requests, this one sends a JSON body, with the same
                // auth-token and owner headers.
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(DMTKYCActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(DMTKYCActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(DMTKYCActivity.this, "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Records the status for the check in the success listener, overwriting whatever
                // an earlier request left there.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Uses the library default retry count, unlike the registration calls, with the same 200
        // second timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(request);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // On delete in an empty OTP box, moves focus back to the previous box.
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only KEYCODE_DEL is handled; box 1 has no earlier box, so a delete there leaves focus in
        // place.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (v.getId() == R.id.etOtp6) {
                // Focus moves back only when the box that received the key is already empty.
                if (otpDigit6.getText().toString().isEmpty()) {
                    otpDigit5.requestFocus();
                }
            }
            if (v.getId() == R.id.etOtp5) {
                if (otpDigit5.getText().toString().isEmpty()) {
                    otpDigit4.requestFocus();
                }
            }

            if (v.getId() == R.id.etOtp4) {
                if (otpDigit4.getText().toString().isEmpty()) {
                    otpDigit3.requestFocus();
                }
            }

            if (v.getId() == R.id.etOtp3) {
                if (otpDigit3.getText().toString().isEmpty()) {
                    otpDigit2.requestFocus();
                }
            }
            if (v.getId() == R.id.etOtp2) {
                if (otpDigit2.getText().toString().isEmpty()) {
                    otpDigit1.requestFocus();
                }
            }

        }
        // Returning false leaves the key to the EditText, so delete still removes the character in
        // the focused box.
        return false;
    }
}
