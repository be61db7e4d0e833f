/*
 * Registers a money-transfer sender. The user enters a name and a ten-digit mobile number, the app
 * fetches the sender configuration, and the server then either shows a KYC confirmation popup or
 * the app posts the registration directly. A successful registration opens a six-box OTP dialog,
 * and the OTP is verified before the sender dashboard opens. The fields name, mobile, state,
 * senderId and statuscode carry data between these asynchronous steps, so the order matters.
 * validateSenderDetail must run before getConfig or registration, and registration must store
 * state and senderId before validateOtp sends them. searchByMobile is a separate lookup that ends
 * at either the dashboard or the same OTP dialog.
 */
package www.paymonk.com.whitelabelaeps.dmtModuleV2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.constant.VolleyMultipartRequest;
import www.paymonk.com.whitelabelaeps.dmtModule.DMTHistoryActivity;

/**
 * The activity is itself the click listener for its buttons and the popup buttons, and the text
 * and key listener for all six OTP boxes. onClick dispatches on the view id, onTextChanged works
 * out which box changed, and onKey dispatches on the box id.
 */
public class DMTSenderRegistrationActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher, View.OnKeyListener {
    private EditText etNumber;
    private EditText etName;
    /**
     * name and mobile are only written once validateSenderDetail has passed. After registration,
     * mobile may be replaced by the mobileNumber the server returns, and validateOtp and the
     * dashboard intent then use that value.
     */
    private String name;
    private String mobile;
    public EditText otpField1;
    public EditText otpField2;
    public EditText otpField3;
    public EditText otpField4;
    public EditText otpField5;
    public EditText otpField6;
    /**
     * state is the OTP state string from the otpData of a registration or search response.
     * validateOtp sends it back unchanged, and it stays null until one of those responses sets it.
     */
    private String state;
    /**
     * senderId is set from the registration's senderDetails or from the first search result. It is
     * sent with the OTP and passed to the dashboard.
     */
    private String senderId;
    /**
     * Each request's parseNetworkResponse writes the HTTP status of the latest parsed response
     * here. Volley parses on a worker thread and delivers on the main thread, so onResponse reads
     * the code stored just before its own delivery.
     */
    private int statuscode;
    private Button btnRegisterDmt;
    /**
     * confPayload holds the payload object from the last successful config fetch. It is read back
     * through getConfPayload when deciding whether to show the KYC popup.
     */
    private JSONObject confPayload;
    /**
     * kycConfDialog is built in showKycConfirmationPopup, and onClick dismisses it for both the
     * yes and the no button.
     */
    private AlertDialog kycConfDialog;
    private Button btnYes, btnNo, btnHistory;
    /**
     * otpDialog is replaced each time showOtpDailog runs. The close icon and a successful
     * verification dismiss it.
     */
    public AlertDialog otpDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmtsender_registration);
        initView();
        // getIntentData must run after initView, because it writes into etNumber, which initView
        // binds.
        getIntentData();

    }

    private void getIntentData() {
        // A mobile number passed in by the caller pre-fills the number field, but the user still
        // has to press register.
        if (getIntent().getStringExtra("mobile") != null){
            etNumber.setText(getIntent().getStringExtra("mobile"));
        }
    }

    private void initView() {
        btnHistory = findViewById(R.id.btn_hitory_dmt);
        etName =  findViewById(R.id.etNameDmtSen);
        etNumber =  findViewById(R.id.etNumberDmtSen);
        btnRegisterDmt = findViewById(R.id.btnRegisterDmt);

        btnRegisterDmt.setOnClickListener(this);
        btnHistory.setOnClickListener(this);
        // The back arrow in the layout behaves exactly like the system back button.
        findViewById(R.id.ivBackpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnRegisterDmt:
                // Validation stores the trimmed name and mobile in fields before the config
                // request starts. Both the registration and the KYC intent read those fields, so
                // they must not be read before this check passes.
                if (validateSenderDetail()){
                    getConfig();
                }

                break;
            // "Yes" hands the sender to the KYC upload screen instead of registering here.
            // isForReUpload is passed as the text "false", not as a boolean extra.
            case R.id.btnYesDmt:
                kycConfDialog.dismiss();
                startActivity(new Intent(DMTSenderRegistrationActivity.this, DMTKYCActivity.class)
                        .putExtra("name",name)
                        .putExtra("mobile",mobile)
                        .putExtra("isForReUpload","false"));
                // finish() removes this screen, so back from the KYC screen does not return to the
                // registration form.
                finish();
                break;
            case R.id.btn_hitory_dmt:
                startActivity(new Intent(DMTSenderRegistrationActivity.this, DMTHistoryActivity.class));
                break;
            // "No" skips document upload and posts the registration straight away with the blank
            // document fields.
            case R.id.btnNoDmt:
                kycConfDialog.dismiss();
                dmtSenderRegistration();
                break;
        }
    }

    private boolean validateSenderDetail() {
        // Checks run in order name, empty number, then number format, and the first failure sets
        // an error and focus on that field and returns. The name is trimmed, but the empty check
        // on the number is not, so a number of only spaces passes that check and fails the format
        // check instead.
        if (etName.getText().toString().trim().isEmpty()){
            etName.setError("Enter Name !!");
            etName.requestFocus();
            return false;
        }else {
            if (etNumber.getText().toString().isEmpty()){
                etNumber.setError("Enter Mobile Number !!");
                etNumber.requestFocus();
                return false;
            }else {
                // The format check receives the trimmed text, so "9876543210 " with a trailing
                // space passes. An empty if-branch means success and falls through to storing the
                // values.
                if(isMobileValidate(etNumber.getText().toString().trim())){

                }else {
                    etNumber.setError("Enter valid Mobile Number !!");
                    etNumber.requestFocus();
                    return false;
                }

            }
        }
        // The fields are only assigned after every check passes, so a failed attempt leaves the
        // previous name and mobile in place.
        name = etName.getText().toString().trim();
        mobile = etNumber.getText().toString().trim();
        return true;
    }

    private boolean isMobileValidate(String s) {
        // A string shorter than ten characters is rejected first. The pattern then demands exactly
        // ten digits whose first digit is 4 to 9. For example, "9876543210" passes, "1234567890"
        // fails on its first digit and "98765432101" fails on length 11.
        if (s.length()<10){
            return false;
        }else if (!s.matches("^[4-9]\\d{9}$")){
            return false;
        }
        return true;
    }

    /**
     * Posts the new sender as a multipart request with the JSON in one form field, and the
     * progress dialog stays up until a listener hides it. On SUCCESS with a payload, the response
     * stores state, senderId and mobile and then opens the OTP dialog that leads to validateOtp.
     */
    private void dmtSenderRegistration() {
        CommonMethod.showProgressDialog(DMTSenderRegistrationActivity.this);
        JSONObject reqdata = new JSONObject();
        JSONObject documentData = new JSONObject();
        JSONObject basicData = new JSONObject();
        try {
            // All four document values are sent as empty strings, because this path registers the
            // sender without documents.
            documentData.put("identificationContentType","");
            documentData.put("identificationImg","");
            documentData.put("panCardContentType","");
            documentData.put("pancardImg","");

            reqdata.put("documentData",documentData);

            basicData.put("name",name);
            basicData.put("mobileNumber",mobile);

            reqdata.put("basicData",basicData);
            // ownerId and ownerType come from stored preferences, defaulting to "0" and
            // "RETAILER", and the same values are repeated in the headers.
            reqdata.put("ownerId",CommonMethod.getPrefsData(DMTSenderRegistrationActivity.this, "identificationId", "0"));
            reqdata.put("ownerType",CommonMethod.getPrefsData(DMTSenderRegistrationActivity.this, "ownerType", "RETAILER"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Add sender", reqdata.toString());

        // The listener receives the raw NetworkResponse, so the body bytes are turned into a
        // String with the platform default charset and parsed here, not by Volley.
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://server.example/megatron//sender/registration/v2", new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    CommonMethod.hideProgressDialog();
                    JSONObject obj = new JSONObject(new String(response.data));
                    Log.d("Dmtkyc", obj.toString());
                    // The status sits inside a nested "result" object. If that object is missing,
                    // getJSONObject throws, and the catch only hides the progress dialog.
                    JSONObject resultObj = obj.getJSONObject("result");

                    if (resultObj.getString("status").equals("SUCCESS")){
                        CommonMethod.hideProgressDialog();
                        // A SUCCESS without a payload just hides the progress dialog, and no OTP
                        // dialog opens.
                        if (resultObj.has("payload")){

                            JSONObject payload = resultObj.getJSONObject("payload");
                            if (payload.has("otpData")){
                                JSONObject otpData = payload.getJSONObject("otpData");
                                if (otpData.has("state")){
                                    // The OTP state is kept so that validateOtp can echo it back
                                    // with the entered code.
                                    setState(DMTSenderRegistrationActivity.this, otpData.getString("state"));

                                }

                            }
                            if (payload.has("senderDetails")){
                                JSONObject senderDetails = payload.getJSONObject("senderDetails");
                                if (senderDetails.has("senderId")){
                                    setSenderId(DMTSenderRegistrationActivity.this,senderDetails.getString("senderId"));
                                }
                                if (senderDetails.has("mobileNumber")){
                                    // The mobile number echoed by the server overwrites the one
                                    // typed by the user, and that value is sent with the OTP and
                                    // passed to the dashboard.
                                    setMobile(DMTSenderRegistrationActivity.this,senderDetails.getString("mobileNumber"));
                                }
                            }
                            openOtpDialog(DMTSenderRegistrationActivity.this);
                        }
                    }else {
                        // The failure text is read from the top-level object, not from resultObj.
                        // If it is absent, the JSONException is caught and no toast appears.
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,obj.getString("responseMessage"));
                        CommonMethod.hideProgressDialog();
                    }



                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                // A null networkResponse means no HTTP reply arrived. The message is then chosen
                // from the exception type alone.
                NetworkResponse response = error.networkResponse;
                String errorMsg = "Unknown error";
                if (response == null) {
                    // The class is compared exactly, so a subclass of TimeoutError or
                    // NoConnectionError falls through and keeps "Unknown error".
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                    }
                } else {
                    String result = new String(response.data);

                    try {

                        JSONObject obj = new JSONObject(result);

                        // The body must carry status and message. If either is missing, the
                        // JSONException leaves "Unknown error". This listener logs it and shows
                        // it as a toast.
                        String status = obj.getString("status");
                        String message = obj.getString("message");

                        CommonMethod.showLog("Error Status" + status);
                        CommonMethod.showLog("Error Message" + message);

                        // Only 404, 401, 400, 500 and 502 change the text, and the server message
                        // is put in front for all but 404. For example, a 401 with message "Token
                        // expired" shows "Token expired Please login again", while a 403 keeps
                        // "Unknown error".
                        if (response.statusCode == 404) {
                            errorMsg = "Resource not found";
                        } else if (response.statusCode == 401) {
                            errorMsg = message + " Please login again";
                        } else if (response.statusCode == 400) {
                            errorMsg = message + " Check your inputs";
                        } else if (response.statusCode == 500) {
                            errorMsg = message + " Something is getting wrong";
                        }else if (response.statusCode == 502) {
                            errorMsg = message + " Failed to connect server";
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Unlike the other requests' error listeners, this one always shows a toast,
                // whatever the error kind.
                Log.i("Error", errorMsg);
                CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                error.printStackTrace();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // The auth-token header comes from the stored "token" preference and falls back to
                // an empty value when none is saved.
                headers.put("auth-token", CommonMethod.getPrefsData(DMTSenderRegistrationActivity.this,"token",""));
                headers.put("ownerId", CommonMethod.getPrefsData(DMTSenderRegistrationActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(DMTSenderRegistrationActivity.this, "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The whole request JSON travels as the text value of the single form field
                // "dmtaddsenderInfo".
                params.put("dmtaddsenderInfo", reqdata.toString());
                return params;
            }

            @Override
            public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {

                // Records the HTTP status for the shared statuscode field. This request's own
                // response listener does not read it.
                setStatusCode(DMTSenderRegistrationActivity.this,response.statusCode);

                return super.parseNetworkResponse(response);
            }
        };

        // Timeout is 200000 ms with no retry, so a timed-out registration is not sent again.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Appcontroller.getInstance().addToRequestQueue(multipartRequest);

    }

    /**
     * A static bridge to the private dialog method, called with the activity instance from inside
     * the anonymous response listeners.
     */
    public static void openOtpDialog(DMTSenderRegistrationActivity activity) {
        activity.showOtpDailog();
    }

    /**
     * Fetches the sender configuration with a GET request. Depending on the senderPopupBox
     * settings, it either shows the KYC confirmation popup or starts registration directly. The
     * progress dialog opened here is hidden in the listeners.
     */
    private void getConfig() {
        CommonMethod.showProgressDialog(DMTSenderRegistrationActivity.this);
        JsonObjectRequest request  = new JsonObjectRequest(com.android.volley.Request.Method.GET, "https://server.example/megatron/fetch/sender/config", null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Only an HTTP 200 recorded by parseNetworkResponse lets the response be
                    // processed. With any other code, nothing further runs here.
                    if (getStatusCode(DMTSenderRegistrationActivity.this) == 200){
                        CommonMethod.hideProgressDialog();
                        Log.d("confData",response.toString());
                        // Here "status" is read at the top level of the body, while the
                        // registration and OTP responses nest it under "result".
                        if (response.getString("status").equals("SUCCESS")){
                            if (response.has("payload")){
                                JSONObject payload = response.getJSONObject("payload");
                                setConfPayload(DMTSenderRegistrationActivity.this,payload);
                                Log.d("confPayload",getConfPayload(DMTSenderRegistrationActivity.this).toString());
                                // The flow only continues when the payload has senderPopupBox with
                                // a "show" key. If either key is absent, neither the popup nor the
                                // registration starts.
                                if (getConfPayload(DMTSenderRegistrationActivity.this).has("senderPopupBox")){
                                    JSONObject senderPopup = getConfPayload(DMTSenderRegistrationActivity.this).getJSONObject("senderPopupBox");
                                    if (senderPopup.has("show")){
                                        // getString turns any JSON value into text, so both a
                                        // boolean true and the string "true" open the popup. Any
                                        // other value registers directly.
                                        if (senderPopup.getString("show").equals("true")){
                                            String heading = senderPopup.getString("heading");
                                            String msg = senderPopup.getString("message");
                                            // A missing heading or message makes getString throw.
                                            // The generic catch below then shows the "try again
                                            // later" toast instead of the popup.
                                            showKycPopup(DMTSenderRegistrationActivity.this, heading, msg);
                                        }else {
                                            // With the popup switched off, registration starts at
                                            // once with the name and mobile stored during
                                            // validation.
                                            startSenderRegistration(DMTSenderRegistrationActivity.this);
                                        }
                                    }
                                }
                            }
                        }



                    }



                } catch (Exception e) {
                    // Any exception while reading the config, JSON or otherwise, hides the
                    // progress dialog and shows one generic message.
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(DMTSenderRegistrationActivity.this,"Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMsg = "";
                NetworkResponse response = error.networkResponse;

                // Without an HTTP reply, only timeouts and connection failures produce a toast.
                // Other errors are only logged as "Unknown error".
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                    } else {
                        errorMsg = "Unknown error";
                    }

                } else {
                    String result = new String(response.data);

                    // msg is whatever CommonMethod.getErrorData returns for the "message" key of
                    // the error body. It is put in front of the fixed suffixes below.
                    String msg = CommonMethod.getErrorData("message",result);
                    errorMsg = "Unknown error";

                    if (response.statusCode == 404) {
                        errorMsg = "Resource not found";
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                    } else if (response.statusCode == 401){
                        errorMsg = msg +" Unauthorized access";
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                    } else if (response.statusCode == 400){
                        errorMsg = msg +" Check your inputs";
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                    } else if (response.statusCode == 500){
                        errorMsg = msg +" Something is getting wrong";
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                    }else if (response.statusCode == 502){
                        errorMsg = msg +" Failed to connect server";
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                    }

                }
                // The error text is always logged, but a toast appears only for the listed status
                // codes and the two connection errors. For example, a 403 is logged as "Unknown
                // error" with nothing shown to the user.
                CommonMethod.showLog("Error " + errorMsg);

                error.printStackTrace();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // JsonObjectRequest also supplies its own body content type, and this header is
                // added to the map Volley sends.
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(DMTSenderRegistrationActivity.this,"token",""));
                headers.put("ownerId", CommonMethod.getPrefsData(DMTSenderRegistrationActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(DMTSenderRegistrationActivity.this, "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Stores the status before the default JSON parsing, so that onResponse can check
                // for 200.
                setStatusCode(DMTSenderRegistrationActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // The 200000 ms timeout applies per attempt, and unlike the multipart registration, this
        // GET keeps Volley's default retry count.
        request.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Appcontroller.getInstance().addToRequestQueue(request);


    }

    /**
     * A static bridge that lets the response listener open the KYC popup on this activity.
     */
    public static void showKycPopup(DMTSenderRegistrationActivity activity, String heading, String msg) {
        activity.showKycConfirmationPopup(heading,msg);
    }

    /**
     * A static bridge that lets the response listener start registration on this activity.
     */
    public static void startSenderRegistration(DMTSenderRegistrationActivity activity) {
        activity.dmtSenderRegistration();
    }

    /**
     * Builds a non-cancelable dialog from a layout and fills its heading and two message lines.
     * Its yes and no buttons are routed to this activity's onClick, which dismisses the dialog and
     * then either opens KYC or registers.
     */
    private void showKycConfirmationPopup(String heading, String msg) {
        AlertDialog.Builder popup = new AlertDialog.Builder(DMTSenderRegistrationActivity.this);
        popup.setView(R.layout.dmt_kyc_conf_dailog);
        popup.setCancelable(false);
        kycConfDialog = popup.create();
        // The dialog's layout is only inflated when it is shown, so show() must come before the
        // findViewById calls below, or they would return null.
        kycConfDialog.show();
        TextView tvheadingdmt = kycConfDialog.findViewById(R.id.tvheadingdmt);
        TextView tvMsg1 = kycConfDialog.findViewById(R.id.tvMsg1);
        TextView tvMsg2 = kycConfDialog.findViewById(R.id.tvMsg2);

        // A null or empty heading leaves whatever text the layout already defines.
        if (heading != null && !heading.isEmpty()){
            tvheadingdmt.setText(heading);
        }
        if (msg != null && !msg.isEmpty()){
            // The message must contain the "&&&&&" delimiter: "A&&&&&B" puts "A" in the first line
            // and "B" in the second. With no delimiter, the whole message goes in the first line
            // and the second stays empty.
            String [] msges = msg.split("&&&&&");
            tvMsg1.setText(msges[0]);
            tvMsg2.setText(msges.length > 1 ? msges[1] : "");
        }
        // These ids are the ones onClick switches on, which is how the popup's choice reaches the
        // activity.
        btnYes = kycConfDialog.findViewById(R.id.btnYesDmt);
        btnNo = kycConfDialog.findViewById(R.id.btnNoDmt);

        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);


    }

    /**
     * Opens a non-cancelable dialog with six single-digit OTP boxes. Each box uses this activity
     * as its TextWatcher and key listener, which advance focus forward, step it back on delete,
     * and submit once the sixth box is filled.
     */
    private void showOtpDailog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(DMTSenderRegistrationActivity.this);
        alert.setView(R.layout.otp_dialog_dmt);
        // Because the dialog cannot be cancelled, the close icon and a successful verification are
        // the only ways it is dismissed.
        alert.setCancelable(false);
        otpDialog = alert.create();

        otpDialog.show();

        // Closing the OTP dialog also finishes the activity, so the user leaves registration
        // instead of returning to the form.
        otpDialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpDialog.dismiss();
                finish();
            }
        });
        TextView head = otpDialog.findViewById(R.id.tvregno);

        /* Otp box GUI */

        otpField1 = otpDialog.findViewById(R.id.etOtp1);
        otpField2 = otpDialog.findViewById(R.id.etOtp2);
        otpField3 = otpDialog.findViewById(R.id.etOtp3);
        otpField4 = otpDialog.findViewById(R.id.etOtp4);
        otpField5 = otpDialog.findViewById(R.id.etOtp5);
        otpField6 = otpDialog.findViewById(R.id.etOtp6);


        // One TextWatcher serves all six boxes, and onTextChanged works out which box changed by
        // comparing its text object's hash code with the changed sequence.
        otpField1.addTextChangedListener(this);
        otpField2.addTextChangedListener(this);
        otpField3.addTextChangedListener(this);
        otpField4.addTextChangedListener(this);
        otpField5.addTextChangedListener(this);
        otpField6.addTextChangedListener(this);


        // The same key listener on every box lets delete move focus back from an empty box.
        otpField1.setOnKeyListener(this);
        otpField2.setOnKeyListener(this);
        otpField3.setOnKeyListener(this);
        otpField4.setOnKeyListener(this);
        otpField5.setOnKeyListener(this);
        otpField6.setOnKeyListener(this);

    }

    /**
     * Required by TextWatcher, and it does no work here.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Moves focus forward as digits are typed and submits the code when the last box gets a
     * character. Each check compares the changed text with a specific box, so only that box's
     * branch acts.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (otpField1.getText().hashCode() == s.hashCode()) {

            // When box one reaches exactly one character, box two is enabled and focused. Deleting
            // back to zero characters does not move focus.
            if (s.length() == 1) {
                otpField2.setEnabled(true);
                otpField2.requestFocus();
            }

        }
        if (otpField2.getText().hashCode() == s.hashCode()) {

            if (s.length() == 1) {
                otpField3.setEnabled(true);
                otpField3.requestFocus();
            }

        }

        if (otpField3.getText().hashCode() == s.hashCode()) {

            if (s.length() == 1) {
                otpField4.setEnabled(true);
                otpField4.requestFocus();
            }

        }
        if (otpField4.getText().hashCode() == s.hashCode()) {

            if (s.length() == 1) {
                otpField5.setEnabled(true);
                otpField5.requestFocus();
            }

        }
        if (otpField5.getText().hashCode() == s.hashCode()) {

            if (s.length() == 1) {
                otpField6.setEnabled(true);
                otpField6.requestFocus();
            }

        }
        // The last box triggers submission once it holds one character, so editing box six again
        // after a failed verification resubmits.
        if (otpField6.getText().hashCode() == s.hashCode()) {

            if (s.length() == 1) {

                String otp = "";
                // If any box is empty, otp stays "" and the length check below shows the six-digit
                // toast.
                if (otpField1.getText().toString().isEmpty() || otpField2.getText().toString().isEmpty() ||
                        otpField3.getText().toString().isEmpty() || otpField4.getText().toString().isEmpty()||otpField5.getText().toString().isEmpty()||
                        otpField6.getText().toString().isEmpty()) {
                } else {
                    otp = otpField1.getText().toString() + otpField2.getText().toString() + otpField3.getText().toString()
                            + otpField4.getText().toString()+otpField5.getText().toString()+otpField6.getText().toString();
                }
                // For example, the digits 1 to 6 join into "123456" and are sent. If any box held
                // two characters, the joined length would be 7 and the toast would show instead.
                if (otp.length() == 6) {

                    validateOtp(otp);

                }
                else {

                    CommonMethod.showToast(DMTSenderRegistrationActivity.this, "Please enter six digit OTP !! ");
                }
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Every key event with the delete code is handled, whatever its action.
        if (keyCode == KeyEvent.KEYCODE_DEL) {

            // Focus only moves back when the box is already empty. A box with a digit deletes it
            // in place first, and box one has no box to go back to.
            if (v.getId() == R.id.etOtp6) {
                if (otpField6.getText().toString().isEmpty()) {
                    otpField5.requestFocus();
                }
            }
            if (v.getId() == R.id.etOtp5) {
                if (otpField5.getText().toString().isEmpty()) {
                    otpField4.requestFocus();
                }
            }
            if (v.getId() == R.id.etOtp4) {
                if (otpField4.getText().toString().isEmpty()) {
                    otpField3.requestFocus();
                }
            }
            if (v.getId() == R.id.etOtp3) {
                if (otpField3.getText().toString().isEmpty()) {
                    otpField2.requestFocus();
                }
            }
            if (v.getId() == R.id.etOtp2) {
                if (otpField2.getText().toString().isEmpty()) {
                    otpField1.requestFocus();
                }
            }
        }
        // Returning false leaves the key event unconsumed, so the EditText still performs its
        // normal deletion.
        return false;
    }
    /**
     * Posts the entered code with the stored state, mobile and senderId. On a 200 SUCCESS it opens
     * the sender dashboard and finishes this screen, and otherwise it shows the server's
     * responseMessage.
     */
    private void validateOtp(String otp){
        JSONObject reqdata = new JSONObject();
        JSONObject otpData = new JSONObject();
        JSONObject senderDetails = new JSONObject();
        try {
            otpData.put("otpValue",otp);
            // With Android's JSONObject, putting a null value removes the key. If no registration
            // or search response has set state or senderId, those keys are left out of the
            // request.
            otpData.put("state",state);
            reqdata.put("otpData",otpData);

            senderDetails.put("mobileNumber",mobile);
            senderDetails.put("senderId",senderId);
            reqdata.put("senderDetails",senderDetails);
            reqdata.put("ownerId",CommonMethod.getPrefsData(DMTSenderRegistrationActivity.this, "identificationId", "0"));
            reqdata.put("ownerType",CommonMethod.getPrefsData(DMTSenderRegistrationActivity.this, "ownerType", "RETAILER"));
        } catch (JSONException e) {

        }
        CommonMethod.showProgressDialog(DMTSenderRegistrationActivity.this);
        // The request JSON is passed to JsonObjectRequest as the body, unlike registration, which
        // sends form data.
        JsonObjectRequest request  = new JsonObjectRequest(com.android.volley.Request.Method.POST, "https://server.example/megatron/verify/sender/v2", reqdata, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // As in getConfig, the body is only processed when the stored status is
                    // exactly 200.
                    if (getStatusCode(DMTSenderRegistrationActivity.this) == 200){
                        CommonMethod.hideProgressDialog();
                        Log.d("valida",response.toString());
                        if (response.has("result")){
                            JSONObject resultObj = response.getJSONObject("result");
                            if (resultObj.has("status")){
                                // Success needs result.status equal to "SUCCESS". A missing result
                                // or status does nothing and leaves the dialog open.
                                if (resultObj.getString("status").equals("SUCCESS")){
                                    otpDialog.dismiss();
                                    // The dashboard gets the mobile and senderId stored from the
                                    // registration response, not the raw user input.
                                    startActivity(new Intent(DMTSenderRegistrationActivity.this, DMTSenderDashBoardActivity.class).
                                            putExtra("mobile",getMobile(DMTSenderRegistrationActivity.this))
                                            .putExtra("senderId",getSenderId(DMTSenderRegistrationActivity.this)));
                                    finish();
                                }else {
                                    // A failure keeps the OTP dialog open, so the user can correct
                                    // a box and resubmit by filling the sixth one again.
                                    if (resultObj.has("responseMessage")){
                                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,resultObj.getString("responseMessage"));
                                    }else {
                                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,"Something went wrong !!");

                                    }
                                }
                            }

                        }



                    }



                } catch (Exception e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(DMTSenderRegistrationActivity.this,"Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMsg = "";
                NetworkResponse response = error.networkResponse;

                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                    } else {
                        errorMsg = "Unknown error";
                    }

                } else {
                    String result = new String(response.data);

                    String msg = CommonMethod.getErrorData("message",result);
                    errorMsg = "Unknown error";

                    if (response.statusCode == 404) {
                        errorMsg = "Resource not found";
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                    } else if (response.statusCode == 401){
                        errorMsg = msg +" Unauthorized access";
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                    } else if (response.statusCode == 400){
                        errorMsg = msg +" Check your inputs";
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                    } else if (response.statusCode == 500){
                        errorMsg = msg +" Something is getting wrong";
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                    }else if (response.statusCode == 502){
                        errorMsg = msg +" Failed to connect server";
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                    }

                }
                CommonMethod.showLog("Error " + errorMsg);

                error.printStackTrace();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(DMTSenderRegistrationActivity.this,"token",""));
                headers.put("ownerId", CommonMethod.getPrefsData(DMTSenderRegistrationActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(DMTSenderRegistrationActivity.this, "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(DMTSenderRegistrationActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Appcontroller.getInstance().addToRequestQueue(request);


    }

    /**
     * These static accessors read and write the activity's private fields from the anonymous
     * listeners. Each setter returns the value it stored.
     */
    public static String getSenderId(DMTSenderRegistrationActivity activity) {
        return activity.senderId;
    }

    public static String setSenderId(DMTSenderRegistrationActivity activity,String senderId) {
        activity.senderId = senderId;
        return senderId;
    }

    public static String getMobile(DMTSenderRegistrationActivity activity) {
        return activity.mobile;
    }

    public static String setMobile(DMTSenderRegistrationActivity activity,String mobile) {
        activity.mobile = mobile;
        return mobile;
    }

    public static String setState(DMTSenderRegistrationActivity activity,String state) {
        activity.state = state;
        return state;
    }

    /**
     * The value is the status of whichever request was parsed last, since all requests write the
     * same field.
     */
    public static int getStatusCode(DMTSenderRegistrationActivity activity) {
        return activity.statuscode;
    }

    public static int setStatusCode(DMTSenderRegistrationActivity activity,int statuscode) {
        activity.statuscode = statuscode;
        return statuscode;
    }

    public static JSONObject getConfPayload(DMTSenderRegistrationActivity activity) {
        return activity.confPayload;
    }

    public static JSONObject setConfPayload(DMTSenderRegistrationActivity activity,JSONObject confPayload) {
        activity.confPayload = confPayload;
        return confPayload;
    }

    /**
     * Required by TextWatcher, and it does no work here.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Searches senders by mobile number and acts on the first match. A validated sender opens the
     * dashboard with the sender JSON, and an unvalidated one with an OTP state opens the OTP
     * dialog.
     */
    private void searchByMobile(String mobileNumber){
        JSONObject reqdata = new JSONObject();
        JSONObject searchObject = new JSONObject();
        JSONObject paging = new JSONObject();
        JSONObject sortingOrder = new JSONObject();
        try {
            searchObject.put("mobileWise",true);
            searchObject.put("mobileNumber",mobileNumber);
            reqdata.put("searchObject",searchObject);
            // Asks for page 1 with up to 20 results, newest id first, so index 0 below is the
            // highest id.
            paging.put("pageNo",1);
            paging.put("count",20);
            reqdata.put("paging",paging);
            sortingOrder.put("field","id");
            sortingOrder.put("value","desc");
            reqdata.put("sortingOrder",sortingOrder);
            reqdata.put("ownerId",CommonMethod.getPrefsData(DMTSenderRegistrationActivity.this, "identificationId", "0"));
            reqdata.put("ownerType",CommonMethod.getPrefsData(DMTSenderRegistrationActivity.this, "ownerType", "RETAILER"));
        } catch (JSONException e) {
    }
        CommonMethod.showProgressDialog(DMTSenderRegistrationActivity.this);
        JsonObjectRequest request  = new JsonObjectRequest(com.android.volley.Request.Method.POST, "https://server.example/megatron/search/sender/v2", reqdata, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (getStatusCode(DMTSenderRegistrationActivity.this) == 200){
                        CommonMethod.hideProgressDialog();
                        Log.d("serchMobile",response.toString());
                        if (response.has("result")){
                            JSONObject resultObj = response.getJSONObject("result");
                            if (resultObj.has("status")){
                                if (resultObj.getString("status").equals("SUCCESS")){

                                    if (resultObj.has("payload")){
                                        JSONObject payLoad = resultObj.getJSONObject("payload");
                                        if (payLoad != null){
                                            if (payLoad.has("searchObjectList")){
                                                JSONArray searchObjectList = payLoad.getJSONArray("searchObjectList");
                                                if (searchObjectList != null){
                                                    // An empty searchObjectList makes getJSONObject(0)
                                                    // throw, and the generic catch shows the "try again
                                                    // later" toast.
                                                    JSONObject senderObj = searchObjectList.getJSONObject(0);
                                                    if (senderObj != null){
                                                        if (senderObj.has("senderId")){
                                                            // The senderId is stored before the branch, so that
                                                            // a later validateOtp from the OTP dialog sends it.
                                                            setSenderId(DMTSenderRegistrationActivity.this,senderObj.getString("senderId"));
                                                        }
                                                        if (senderObj.has("isValidate")){
                                                            // isValidate is compared as text, so a boolean true
                                                            // or the string "true" both count. Any value other
                                                            // than "true" or "false" does nothing.
                                                            if (senderObj.getString("isValidate").equals("true")){
                                                                // Unlike validateOtp, the dashboard here receives
                                                                // the whole sender object as a JSON string under
                                                                // "payload", and this activity is not finished.
                                                                startActivity(new Intent(DMTSenderRegistrationActivity.this, DMTSenderDashBoardActivity.class)
                                                                .putExtra("payload",senderObj.toString()));
                                                            }else if (senderObj.getString("isValidate").equals("false")){
                                                                if (senderObj.has("otpData")){
                                                                    JSONObject otpData = senderObj.getJSONObject("otpData");
                                                                    if (otpData.has("state")){
                                                                        // The state must be stored before the dialog opens,
                                                                        // because submitting the sixth box sends it.
                                                                        setState(DMTSenderRegistrationActivity.this,otpData.getString("state"));
                                                                        openOtpDialog(DMTSenderRegistrationActivity.this);
                                                                    }
                                                                } ;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    // A non-SUCCESS status shows the server's responseMessage, or
                                    // a fixed fallback when there is none.
                                    if (resultObj.has("responseMessage")){
                                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,resultObj.getString("responseMessage"));
                                    }else {
                                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,"Something went wrong !!");

                                    }
                                }
                            }

                        }



                    }



                } catch (Exception e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(DMTSenderRegistrationActivity.this,"Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String errorMsg = "";
                NetworkResponse response = error.networkResponse;

                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMsg = "Request timeout";
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMsg = "Failed to connect server";
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                    } else {
                        errorMsg = "Unknown error";
                    }

                } else {
                    String result = new String(response.data);

                   // msg is CommonMethod.getErrorData's result for "message", used only as the
                   // prefix of the status-specific text.
                   String msg = CommonMethod.getErrorData("message",result);
                     errorMsg = "Unknown error";

                    if (response.statusCode == 404) {
                        errorMsg = "Resource not found";
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                    } else if (response.statusCode == 401){
                        errorMsg = msg +" Unauthorized access";
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                    } else if (response.statusCode == 400){
                        errorMsg = msg +" Check your inputs";
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                    } else if (response.statusCode == 500){
                        errorMsg = msg +" Something is getting wrong";
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                    }else if (response.statusCode == 502){
                        errorMsg = msg +" Failed to connect server";
                        CommonMethod.showToast(DMTSenderRegistrationActivity.this,errorMsg);
                    }

                }
                CommonMethod.showLog("Error " + errorMsg);

                error.printStackTrace();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(DMTSenderRegistrationActivity.this,"token",""));
                headers.put("ownerId", CommonMethod.getPrefsData(DMTSenderRegistrationActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(DMTSenderRegistrationActivity.this, "ownerType", "RETAILER"));
                return headers;
            }

            @Override
            public com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                setStatusCode(DMTSenderRegistrationActivity.this, response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        // Like the other JSON requests, the search allows 200000 ms per attempt with Volley's
        // default retry count.
        request.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Appcontroller.getInstance().addToRequestQueue(request);


    }
}
