/*
 * Collects a beneficiary's bank details (holder name, account number, bank, IFSC) for a sender and
 * registers them, either as a new beneficiary or as an update to an existing one, chosen by the
 * isForEditBen intent extra. Saving takes two server steps. After isValidate copies the form into
 * fields, a pre-request posts the details; if the reply carries an otpState, an OTP dialog with a
 * 25-second countdown opens. Its verify button posts otpState plus the typed OTP to a confirm
 * endpoint, and on SUCCESS the activity returns RESULT_OK with the sender's mobile and finishes.
 * Bank choice and IFSC lookup go through SelectBankNameActivity, IfscCodeActivity and a server
 * search, and each request stores its HTTP status in the shared statuscode field from
 * parseNetworkResponse for its success listener to read.
 */
package www.paymonk.com.whitelabelaeps.dmtModuleV2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.dmtModule.DMTHistoryActivity;
import www.paymonk.com.whitelabelaeps.ifscModule.IfscCodeActivity;
import www.paymonk.com.whitelabelaeps.activity.SelectBankNameActivity;

/**
 * One OnClickListener implementation serves the five controls registered in initView, and onClick
 * tells them apart by view id. Public static helpers further down take the activity as an argument
 * and read or write its private fields; the OTP dialog's close handler, MyCountDownTimer and the
 * request listeners go through them.
 */
public class DMTAddBeneficiaryActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnUpdateBenificiaryDmt;
    private EditText etName;
    private EditText etAccNum;
    private EditText etBankName;
    private EditText etIsfc;
    private Button btnHistory;
    private Button btnAddBenficiary;
    /**
     * Values as sent to the server. The four form values are assigned, trimmed, only in the
     * success branch of isValidate, so the pre-request methods depend on a passing isValidate call
     * just before them. senderId comes from the intent instead.
     */
    private String bankname, accountNumber, benName, ifscNumber, senderId;
    private String senderMobile;
    /**
     * HTTP status of the most recent response, written by each request's parseNetworkResponse and
     * read back in its success listener. One field is shared by all requests, so it holds
     * whichever response was parsed last.
     */
    private int statuscode;
    private LinearLayout llMain;
    private TextView tvFindIfscCode;
    /**
     * Request code for the bank picker; onActivityResult matches the returned result on it.
     */
    private int BANKCODE = 101;
    /**
     * Request code for IfscCodeActivity; a cancelled result from it clears the IFSC field.
     */
    private int REQUEST_IFSC = 102;
    private TextView tvStatus;
    private TextView tvDmtheader;
    /**
     * Holds the raw isForEditBen extra. Only the exact strings "true" (update mode) and "false"
     * (add mode) change the buttons and header.
     */
    private String isForEditBen;
    /**
     * Id of the beneficiary being edited, copied from the intent in update mode and sent in the
     * update pre-request body.
     */
    private String beneficiaryId;
    /**
     * Selected bank id as text, set from the bank picker result; "-1" means the picker returned no
     * bankID extra. It feeds both the IFSC search URL and the extra passed to IfscCodeActivity.
     */
    public String bankId;

    /**
     * Views of the OTP dialog most recently shown; showPreDmtAddBeneficiaryOTPDailog rebinds them
     * each time, and MyCountDownTimer writes to them.
     */
    private TextView tv_timer;
    private TextView tv_no_otp;
    private TextView tv_resend_otp;
    private TextView tv_otp_note;
    private TextView tv_otp_text;
    /**
     * Countdown of the latest OTP dialog, replaced by a new instance every time a dialog is wired
     * up.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set when a countdown is started; cleared by the dialog's dismiss listener and by its close
     * icon.
     */
    private boolean timerHasStarted = false;
    /**
     * 25,000 ms in total with 1,000 ms ticks, so the dialog counts down in one-second steps from
     * 25.
     */
    private final long startTime = 25 * 1000;
    private final long interval = 1 * 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before getIntentData, because getIntentData writes to the header,
        // buttons and edit texts that initView looks up.
        setContentView(R.layout.activity_dmtadd_beneficiary);
        initView();

        getIntentData();

    }


    private void getIntentData() {
        // Each extra is copied only when present; a missing one leaves its field null.
        if (getIntent().getStringExtra("senderId") != null) {
            senderId = getIntent().getStringExtra("senderId");
        }
        if (getIntent().getStringExtra("mobile") != null) {
            senderMobile = getIntent().getStringExtra("mobile");
        }
        if (getIntent().getStringExtra("isForEditBen") != null) {
            isForEditBen = getIntent().getStringExtra("isForEditBen");

            // Update mode shows the update button, hides the add button and prefills the form from
            // the extras. Any value besides "true" or "false" leaves the layout's default
            // visibility and header.
            if (isForEditBen.equals("true")) {
                tvDmtheader.setText("Update Beneficiary Details");
                btnAddBenficiary.setVisibility(View.GONE);
                btnUpdateBenificiaryDmt.setVisibility(View.VISIBLE);
                if (getIntent().getStringExtra("benName") != null) {
                    etName.setText(getIntent().getStringExtra("benName"));
                }
                if (getIntent().getStringExtra("benAccount") != null) {
                    etAccNum.setText(getIntent().getStringExtra("benAccount"));
                }
                if (getIntent().getStringExtra("ifsc") != null) {
                    etIsfc.setText(getIntent().getStringExtra("ifsc"));
                }
                if (getIntent().getStringExtra("bankName") != null) {
                    etBankName.setText(getIntent().getStringExtra("bankName"));
                }
                if (getIntent().getStringExtra("beneficiaryId") != null) {
                    beneficiaryId = getIntent().getStringExtra("beneficiaryId");
                }
            } else if (isForEditBen.equals("false")) {
                btnAddBenficiary.setVisibility(View.VISIBLE);
                btnUpdateBenificiaryDmt.setVisibility(View.GONE);
                tvDmtheader.setText("Add Beneficiary Details");
            }
        }
    }


    private void initView() {
        // The back arrow behaves like the system back key.
        findViewById(R.id.backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnHistory = findViewById(R.id.btn_hitory_dmt);
        tvDmtheader = (TextView) findViewById(R.id.tvDmtheader);
        llMain = (LinearLayout) findViewById(R.id.llMain);
        btnUpdateBenificiaryDmt = (Button) findViewById(R.id.btnUpdateBenificiaryDmt);
        tvFindIfscCode = (TextView) findViewById(R.id.tvFindIfscCode);
        btnAddBenficiary = (Button) findViewById(R.id.btnAddBenificiaryDmt);
        etName = (EditText) findViewById(R.id.etNamDmtBen);
        etAccNum = (EditText) findViewById(R.id.etAccountNoDmtBen);
        etBankName = (EditText) findViewById(R.id.etBankNameDmtBen);
        etIsfc = (EditText) findViewById(R.id.etIfscDmtBen);
        // All five controls route to onClick below; the bank-name EditText opens a picker when
        // tapped.
        btnHistory.setOnClickListener(this);
        etBankName.setOnClickListener(this);
        btnAddBenficiary.setOnClickListener(this);
        tvFindIfscCode.setOnClickListener(this);
        btnUpdateBenificiaryDmt.setOnClickListener(this);
    }


    private boolean isValidate() {

        Pattern pattern;
        Matcher matcher;
        // IFSC shape: four capital letters, a literal 0, then six capital letters or digits,
        // eleven characters in all. ABCD0AB1234 matches, while abcd0ab1234 (lower case) and
        // ABCD1AB1234 (fifth character not 0) fail.
        String IFSC_PATTERN = "^[A-Z]{4}0[A-Z0-9]{6}$";
        pattern = Pattern.compile(IFSC_PATTERN);
        // The matcher runs on trimmed text, so surrounding spaces do not fail the pattern. It is
        // only consulted after every emptiness and length check has passed.
        matcher = pattern.matcher(etIsfc.getText().toString().trim());
        String msg = "";
        boolean getStatus;
        // The checks run in order, and only the first failure's message is shown. The name and
        // account checks differ: the name is trimmed before the empty check, while the account
        // checks use untrimmed text.
        if (etName.getText().toString().trim().isEmpty()) {
            msg = "Please enter beneficiary name !!";
            getStatus = false;
        } else if (etAccNum.getText().toString().isEmpty()) {
            msg = "Please enter account number !!";
            getStatus = false;
        } else if (etAccNum.getText().toString().length() < 9) {
            msg = "Please enter valid account number !!";
            getStatus = false;
        } else if (etBankName.getText().toString().isEmpty()) {
            msg = "Please select bank name !!";
            getStatus = false;
        } else if (etIsfc.getText().toString().isEmpty()) {
            msg = "Please enter IFSC number !!";
            getStatus = false;
        } else if (!matcher.matches()) {
            msg = "Enter valid IFSC code !";
            getStatus = false;
        } else {
            getStatus = true;
            // Only here are the form values stored for the requests, each one trimmed.
            bankname = etBankName.getText().toString().trim();
            accountNumber = etAccNum.getText().toString().trim();
            benName = etName.getText().toString().trim();
            ifscNumber = etIsfc.getText().toString().trim();
        }
        // msg stays empty only on the success branch, so a toast shows exactly when validation
        // fails.
        if (!msg.equals("")) {
            CommonMethod.showToast(this, msg);
        }
        return getStatus;
    }


    private void preAddBeneficiary() {

        // Body shape: accountDetails with account, IFSC, holder name and bank name; senderDetails
        // with sender id and mobile; plus ownerId and ownerType at the top level.
        JSONObject jsonObject = new JSONObject();
        JSONObject accountDetails = new JSONObject();
        JSONObject senderDetails = new JSONObject();

        try {
            accountDetails.put("accountNumber", accountNumber);
            accountDetails.put("ifscCode", ifscNumber);
            accountDetails.put("holderName", benName);
            accountDetails.put("bankName", bankname);
            jsonObject.put("accountDetails", accountDetails);

            // org.json removes a key whose value is null, so senderId or mobileNumber is left out
            // of the body when the intent lacked it.
            senderDetails.put("senderId", senderId);
            senderDetails.put("mobileNumber", senderMobile);
            jsonObject.put("senderDetails", senderDetails);


            // Owner identity comes from stored preferences, falling back to "0" and "RETAILER"
            // when unset; the same values also go into the headers.
            jsonObject.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", "0"));
            jsonObject.put("ownerType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));

        } catch (JSONException e) {

        }

        // The progress dialog stays up until a listener hides it.
        CommonMethod.showProgressDialog(this);
        // First step of adding: the server receives the details and answers with an otpState token
        // that the confirm step must send back.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://server.example/megatron/pre/dmt/addbeneficiary/v2",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The listener reads the status stored by parseNetworkResponse below, which
                    // Volley calls before delivering the parsed response.
                    if (getStatuscode(DMTAddBeneficiaryActivity.this) == 200) {
                        CommonMethod.hideProgressDialog();
                        AlertDialog dialog;
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DMTAddBeneficiaryActivity.this);

                        Log.d("addBen", response.toString());

                        // Each level is checked with has(), so a reply missing result, status,
                        // payload or otpState falls through with no message shown.
                        if (response.has("result")) {
                            JSONObject jsonObject1 = response.getJSONObject("result");
                            if (jsonObject1.has("status")) {
                                if (jsonObject1.getString("status").equals("SUCCESS")) {
                                    if (jsonObject1.has("payload")) {
                                        JSONObject payload = jsonObject1.getJSONObject("payload");
                                        if (payload.has("otpState")) {
                                            String otpState = payload.getString("otpState");
                                            // An empty otpState is treated like a missing one, and
                                            // no dialog opens.
                                            if (otpState != null && !otpState.equals("")) {
                                                // The OTP dialog is inflated from a layout, and it
                                                // can be closed by the back key or an outside tap.
                                                dialogBuilder.setView(R.layout.custom_add_benificiary_otp_dialog);
                                                dialogBuilder.setCancelable(true);
                                                dialog = dialogBuilder.create();
                                                // AlertDialog installs its content when first shown,
                                                // so show() comes before the findViewById calls on
                                                // it.
                                                dialog.show();
                                                TextView reqMessage = dialog.findViewById(R.id.tvData);
                                                reqMessage.setText("Add Beneficiary Request is not verified.");
                                                // Hands the dialog and token to the OTP flow; "ADD"
                                                // later routes the verify tap to addBeneficiary.
                                                DMTAddBeneficiaryActivity.showOtpDialog(DMTAddBeneficiaryActivity.this, dialog, "ADD", otpState);

                                            }


                                        }
                                    }
                                } else {
                                    // Any status other than SUCCESS shows the server's
                                    // responseMessage when present, otherwise a generic toast.
                                    if (jsonObject1.has("responseMessage")) {
                                        CommonMethod.showToast(DMTAddBeneficiaryActivity.this, jsonObject1.getString("responseMessage"));
                                    } else {
                                        CommonMethod.showToast(DMTAddBeneficiaryActivity.this, "Something went wrong !!");
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply, such as a JSONException on a wrongly
                    // typed field, hides the progress dialog and shows a generic toast.
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                    CommonMethod.showToast(DMTAddBeneficiaryActivity.this, "Something went wrong !!");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // HTTP errors and network failures arrive here instead of in the success listener.
                CommonMethod.hideProgressDialog();

                String errMsg;
                NetworkResponse response = error.networkResponse;
                // No network response means the request never got a reply. Timeouts and connection
                // failures get their own toast; other kinds get no specific toast.
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errMsg = "Request timeout";
                        CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errMsg = "Failed to connect server";
                        CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                    } else {
                        errMsg = "Unknown error";
                    }

                } else {

                    // Pulls the server's "message" from the error body to prefix the status text.
                    // For example, a 400 whose body message is X yields "X Check your inputs".
                    String error1 = CommonMethod.getErrorData("message", new String(response.data));
                    switch (response.statusCode) {
                        case 404:
                            errMsg = "Resource not found";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        case 401:
                            errMsg = error1 + " Unauthorized access";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        case 400:
                            errMsg = error1 + " Check your inputs";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        case 500:
                            errMsg = error1 + " Something is getting wrong";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        case 502:
                            errMsg = error1 + " Failed to connect server";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        default:
                            errMsg = "Unknown error";
                            break;
                    }

                }
                // Every error ends by logging errMsg and showing the generic toast, in addition to
                // any specific toast above.
                CommonMethod.showLog("Error " + errMsg);
                error.printStackTrace();
                CommonMethod.showToast(DMTAddBeneficiaryActivity.this, "Something went wrong !!");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers carry the stored auth token (empty when none is saved) and the same
                // owner id and type as the body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(DMTAddBeneficiaryActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(DMTAddBeneficiaryActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(DMTAddBeneficiaryActivity.this, "ownerType", "RETAILER"));

                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                // Records the status before the default JSON parsing. This runs on Volley's worker
                // thread, ahead of the listener.
                setStatuscode(DMTAddBeneficiaryActivity.this, response.statusCode);

                return super.parseNetworkResponse(response);
            }
        };

        // 200,000 ms (200 s) timeout with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is sent asynchronously; this method returns at once and the listeners run
        // later.
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * First step of updating. It uses the same body and reply handling as preAddBeneficiary, plus
     * beneficiaryId, and opens the OTP dialog with type "UPDATE".
     */
    private void preupdateBeneficiary() {
        JSONObject jsonObject = new JSONObject();
        JSONObject accountDetails = new JSONObject();
        JSONObject senderDetails = new JSONObject();

        try {
            accountDetails.put("accountNumber", accountNumber);
            accountDetails.put("ifscCode", ifscNumber);
            accountDetails.put("holderName", benName);
            accountDetails.put("bankName", bankname);
            jsonObject.put("accountDetails", accountDetails);

            senderDetails.put("senderId", senderId);
            senderDetails.put("mobileNumber", senderMobile);
            jsonObject.put("senderDetails", senderDetails);

            // beneficiaryId is only set in update mode from the intent; like the other values, a
            // null leaves the key out.
            jsonObject.put("beneficiaryId", beneficiaryId);

            jsonObject.put("ownerType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));
            
            jsonObject.put("ownerId", CommonMethod.getPrefsData(this, "identificationId", "0"));
            jsonObject.put("ownerType", CommonMethod.getPrefsData(this, "ownerType", "RETAILER"));

        } catch (JSONException e) {

        }


        CommonMethod.showProgressDialog(this);
        // Update pre-request endpoint. Its reply is read with the same nested result, status,
        // payload and otpState checks as the add pre-request.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://server.example/megatron/pre/dmt/beneficiary/update/v2",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (getStatuscode(DMTAddBeneficiaryActivity.this) == 200) {
                        CommonMethod.hideProgressDialog();
                        AlertDialog dialog;
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DMTAddBeneficiaryActivity.this);

                        Log.d("addBen", response.toString());

                        if (response.has("result")) {
                            JSONObject jsonObject1 = response.getJSONObject("result");
                            if (jsonObject1.has("status")) {
                                if (jsonObject1.getString("status").equals("SUCCESS")) {
                                    if (jsonObject1.has("payload")) {
                                        JSONObject payload = jsonObject1.getJSONObject("payload");
                                        if (payload.has("otpState")) {
                                            String otpState = payload.getString("otpState");
                                            if (otpState != null && !otpState.equals("")) {
                                                dialogBuilder.setView(R.layout.custom_add_benificiary_otp_dialog);
                                                dialogBuilder.setCancelable(true);
                                                dialog = dialogBuilder.create();
                                                dialog.show();
                                                TextView reqMessage = dialog.findViewById(R.id.tvData);
                                                // The message and type mark this dialog as an
                                                // update, so verify calls updateBeneficiary.
                                                reqMessage.setText("Update Beneficiary Request is not verified.");
                                                DMTAddBeneficiaryActivity.showOtpDialog(DMTAddBeneficiaryActivity.this, dialog, "UPDATE", otpState);
                                            }

                                        }
                                    }
                                } else {
                                    if (jsonObject1.has("responseMessage")) {
                                        CommonMethod.showToast(DMTAddBeneficiaryActivity.this, jsonObject1.getString("responseMessage"));
                                    } else {
                                        CommonMethod.showToast(DMTAddBeneficiaryActivity.this, "Something went wrong !!");
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                    CommonMethod.showToast(DMTAddBeneficiaryActivity.this, "Something went wrong !!");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same error mapping as the add pre-request: a specific toast for known cases,
                // then the log entry and the generic toast.
                CommonMethod.hideProgressDialog();

                String errMsg;
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errMsg = "Request timeout";
                        CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errMsg = "Failed to connect server";
                        CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                    } else {
                        errMsg = "Unknown error";
                    }

                } else {

                    String error1 = CommonMethod.getErrorData("message", new String(response.data));
                    switch (response.statusCode) {
                        case 404:
                            errMsg = "Resource not found";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        case 401:
                            errMsg = error1 + " Unauthorized access";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        case 400:
                            errMsg = error1 + " Check your inputs";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        case 500:
                            errMsg = error1 + " Something is getting wrong";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        case 502:
                            errMsg = error1 + " Failed to connect server";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        default:
                            errMsg = "Unknown error";
                            break;
                    }

                }
                CommonMethod.showLog("Error " + errMsg);
                error.printStackTrace();
                CommonMethod.showToast(DMTAddBeneficiaryActivity.this, "Something went wrong !!");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(DMTAddBeneficiaryActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(DMTAddBeneficiaryActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(DMTAddBeneficiaryActivity.this, "ownerType", "RETAILER"));

                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                // Stores the status for the listener above, as in the other requests.
                setStatuscode(DMTAddBeneficiaryActivity.this, response.statusCode);

                return super.parseNetworkResponse(response);
            }
        };

        // Same 200 s timeout and default retries as the add pre-request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    @Override
    public void onClick(View view) {

        // intent and requestCode are set only by the cases that break out to
        // startActivityForResult.
        Intent intent;
        int requestCode;
        switch (view.getId()) {

            case R.id.btnAddBenificiaryDmt:

                // A failing isValidate has already shown its toast, so nothing more happens.
                if (isValidate())
                    preAddBeneficiary();
                return;

            case R.id.btnUpdateBenificiaryDmt:
                if (isValidate())
                    preupdateBeneficiary();

                return;


            case R.id.btn_hitory_dmt:

                // History opens as a plain activity, and no result is expected.
                Intent hitoyIntent = new Intent(this, DMTHistoryActivity.class);
                startActivity(hitoyIntent);
                return;
            case R.id.etBankNameDmtBen:
                // The bank-name field is filled by a picker rather than typing; its result is
                // handled in onActivityResult under BANKCODE.
                intent = new Intent(DMTAddBeneficiaryActivity.this, SelectBankNameActivity.class);
                requestCode = BANKCODE;
                break;
            case R.id.tvFindIfscCode:

                if (CommonMethod.isOnline(this)) {
                    // The IFSC finder needs a chosen bank: non-empty bank text and a bankId other
                    // than null or "-1". A picker result without a bankID leaves "-1", so this
                    // path shows the toast.
                    if (!etBankName.getText().toString().isEmpty() && bankId != null && !bankId.equals("-1")) {
                        CommonMethod.showLog("bankID " + bankId);
                        intent = new Intent(DMTAddBeneficiaryActivity.this, IfscCodeActivity.class);
                        // bankId is written from String.valueOf of an int, so parseInt turns it
                        // back into the number that IfscCodeActivity receives.
                        intent.putExtra("bankId", Integer.parseInt(bankId));
                        requestCode = REQUEST_IFSC;
                        break;

                    } else {
                        CommonMethod.showToast(this, "Please Select Bank Name");
                        return;
                    }

                } else {
                    // Offline: after CommonMethod.InternetSetting, control falls through into
                    // default and returns without starting an activity.
                    CommonMethod.InternetSetting(this, llMain);
                }
            default:
                return;
        }
        // Only the bank and IFSC cases reach this point. Every other case returns first, so intent
        // and requestCode are always assigned here.
        startActivityForResult(intent, requestCode);

    }


    /**
     * Static bridges used by the OTP verify button to start the confirm step on this activity.
     */
    public static void sendAddBeneficiary(DMTAddBeneficiaryActivity mInstance, AlertDialog dialog, String otpValue, String otpState) {
        mInstance.addBeneficiary(dialog, otpValue, otpState);
    }

    public static void sendUpdateBeneficiary(DMTAddBeneficiaryActivity mInstance, AlertDialog dialog, String otpValue, String otpState) {
        mInstance.updateBeneficiary(dialog, otpValue, otpState);
    }

    /**
     * Second step of adding. It posts only the server's otpState and the user's OTP, since the
     * beneficiary details went out in the pre-request.
     */
    private void addBeneficiary(AlertDialog dialog, String otpValue, String otpState) {

        JSONObject jsonObject = new JSONObject();
        try {
            // otpState ties this confirmation to the earlier pre-request reply.
            jsonObject.put("otpState", otpState);
            jsonObject.put("otpValue", otpValue);

        } catch (JSONException e) {

        }


        CommonMethod.showProgressDialog(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://server.example/megatron/dmt/addbeneficiary/v2",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (getStatuscode(DMTAddBeneficiaryActivity.this) == 200) {
                        CommonMethod.hideProgressDialog();

                        Log.d("addBen", response.toString());

                        if (response.has("result")) {
                            JSONObject jsonObject1 = response.getJSONObject("result");
                            if (jsonObject1.has("status")) {
                                if (jsonObject1.getString("status").equals("SUCCESS")) {
                                    // Dismissing the OTP dialog runs its dismiss listener, which
                                    // cancels that dialog's countdown.
                                    dialog.dismiss();
                                    // Result for the caller: the sender's mobile from the original
                                    // intent and a "SUCCESS" marker. The activity then closes.
                                    Intent intent = new Intent();
                                    intent.putExtra("mobile", getSenderMobile(DMTAddBeneficiaryActivity.this));
                                    intent.putExtra("response", "SUCCESS");
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    // On a non-SUCCESS reply the dialog stays open, so the OTP can
                                    // be entered again.
                                    if (jsonObject1.has("responseMessage")) {
                                        CommonMethod.showToast(DMTAddBeneficiaryActivity.this, jsonObject1.getString("responseMessage"));
                                    } else {
                                        CommonMethod.showToast(DMTAddBeneficiaryActivity.this, "Something went wrong !!");
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                    CommonMethod.showToast(DMTAddBeneficiaryActivity.this, "Something went wrong !!");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are reported as in the pre-requests, and the OTP dialog stays open.
                CommonMethod.hideProgressDialog();

                String errMsg;
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errMsg = "Request timeout";
                        CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errMsg = "Failed to connect server";
                        CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                    } else {
                        errMsg = "Unknown error";
                    }

                } else {

                    String error1 = CommonMethod.getErrorData("message", new String(response.data));
                    switch (response.statusCode) {
                        case 404:
                            errMsg = "Resource not found";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        case 401:
                            errMsg = error1 + " Unauthorized access";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        case 400:
                            errMsg = error1 + " Check your inputs";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        case 500:
                            errMsg = error1 + " Something is getting wrong";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        case 502:
                            errMsg = error1 + " Failed to connect server";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        default:
                            errMsg = "Unknown error";
                            break;
                    }

                }
                CommonMethod.showLog("Error " + errMsg);
                error.printStackTrace();
                CommonMethod.showToast(DMTAddBeneficiaryActivity.this, "Something went wrong !!");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(DMTAddBeneficiaryActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(DMTAddBeneficiaryActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(DMTAddBeneficiaryActivity.this, "ownerType", "RETAILER"));

                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                setStatuscode(DMTAddBeneficiaryActivity.this, response.statusCode);

                return super.parseNetworkResponse(response);
            }
        };

        // Retry count 0 means the confirm request is sent once and not repeated on timeout, unlike
        // the other requests here.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Second step of updating, mirroring addBeneficiary but using the update confirm endpoint.
     */
    private void updateBeneficiary(AlertDialog dialog, String otpValue, String otpState) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("otpState", otpState);
            jsonObject.put("otpValue", otpValue);

        } catch (JSONException e) {

        }


        CommonMethod.showProgressDialog(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://server.example/megatron/dmt/beneficiary/update/v2",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (getStatuscode(DMTAddBeneficiaryActivity.this) == 200) {
                        CommonMethod.hideProgressDialog();

                        Log.d("addBen", response.toString());

                        if (response.has("result")) {
                            JSONObject jsonObject1 = response.getJSONObject("result");
                            if (jsonObject1.has("status")) {
                                if (jsonObject1.getString("status").equals("SUCCESS")) {
                                    // Same ending as the add flow: dismiss, return RESULT_OK with
                                    // mobile and SUCCESS, then finish.
                                    dialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.putExtra("mobile", getSenderMobile(DMTAddBeneficiaryActivity.this));
                                    intent.putExtra("response", "SUCCESS");
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    if (jsonObject1.has("responseMessage")) {
                                        CommonMethod.showToast(DMTAddBeneficiaryActivity.this, jsonObject1.getString("responseMessage"));
                                    } else {
                                        CommonMethod.showToast(DMTAddBeneficiaryActivity.this, "Something went wrong !!");
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    CommonMethod.hideProgressDialog();
                    e.printStackTrace();
                    CommonMethod.showToast(DMTAddBeneficiaryActivity.this, "Something went wrong !!");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();

                String errMsg;
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errMsg = "Request timeout";
                        CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errMsg = "Failed to connect server";
                        CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                    } else {
                        errMsg = "Unknown error";
                    }

                } else {

                    String error1 = CommonMethod.getErrorData("message", new String(response.data));
                    switch (response.statusCode) {
                        case 404:
                            errMsg = "Resource not found";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        case 401:
                            errMsg = error1 + " Unauthorized access";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        case 400:
                            errMsg = error1 + " Check your inputs";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        case 500:
                            errMsg = error1 + " Something is getting wrong";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        case 502:
                            errMsg = error1 + " Failed to connect server";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        default:
                            errMsg = "Unknown error";
                            break;
                    }

                }
                CommonMethod.showLog("Error " + errMsg);
                error.printStackTrace();
                CommonMethod.showToast(DMTAddBeneficiaryActivity.this, "Something went wrong !!");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(DMTAddBeneficiaryActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(DMTAddBeneficiaryActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(DMTAddBeneficiaryActivity.this, "ownerType", "RETAILER"));

                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                setStatuscode(DMTAddBeneficiaryActivity.this, response.statusCode);

                return super.parseNetworkResponse(response);
            }
        };

        // Unlike addBeneficiary, this confirm request keeps Volley's default retry count.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Appcontroller.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Static entry used by both pre-request listeners to wire up the OTP dialog they just showed.
     */
    public static void showOtpDialog(DMTAddBeneficiaryActivity activity, AlertDialog dialog, String type, String otpState) {
        activity.showPreDmtAddBeneficiaryOTPDailog(dialog, type, otpState);
    }

    /**
     * Wires an already shown OTP dialog. It starts a fresh 25 s countdown tied to the dialog's
     * lifetime, checks the typed OTP, and sends it with otpState to the confirm step chosen by
     * type.
     */
    private void showPreDmtAddBeneficiaryOTPDailog(AlertDialog dialog, final String type, final String otpState) {
        final TextView etOtp = (TextView) dialog.findViewById(R.id.et_otp);
        TextView tvResndOtp = (TextView) dialog.findViewById(R.id.tv_resend_otp);
        TextView tv_otp_text = (TextView) dialog.findViewById(R.id.tv_otp_text);
        // Rebinding the shared fields makes MyCountDownTimer update this dialog, not an earlier
        // one.
        tv_timer = (TextView) dialog.findViewById(R.id.tv_timer);
        tv_resend_otp = (TextView) dialog.findViewById(R.id.tv_resend_otp);

        tv_no_otp = (TextView) dialog.findViewById(R.id.tv_no_otp);
        // Initial state: the countdown is visible, and the no-OTP note and resend link are hidden;
        // onFinish swaps the first two.
        tv_no_otp.setVisibility(View.GONE);
        tv_resend_otp.setVisibility(View.GONE);
        tv_timer.setVisibility(View.VISIBLE);
        // A new timer is created for each dialog. The field is overwritten, so an earlier timer is
        // reachable only through its own dialog's dismiss listener.
        countDownTimer = new MyCountDownTimer(startTime, interval);
        // The listener captures this exact timer, so dismissing this dialog cancels its own
        // countdown even if the field has since been replaced.
        final CountDownTimer dialogTimer = countDownTimer;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialogTimer.cancel();
                timerHasStarted = false;
            }
        });
        // Appends the starting seconds (25) to whatever text the layout gave the timer view; the
        // first tick replaces the whole text.
        tv_timer.setText(tv_timer.getText() + String.valueOf(startTime/1000));
        tv_otp_text.setText("You will receive OTP in retailer mobile number ");

        // Starts the countdown only when the flag is clear. If the flag is still set, the new
        // timer is cancelled and the flag cleared instead.
        if (!timerHasStarted) {
            countDownTimer.start();
            timerHasStarted = true;
        } else {
            countDownTimer.cancel();
            timerHasStarted = false;

        }


        // The verify button checks the OTP before any request is sent.
        View btnOkDialog = dialog.findViewById(R.id.btn_verify);


        btnOkDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed OTP must be at least 6 characters: 12345 is rejected with an error
                // on the field, while 123456 goes through. Longer input is not rejected here.
                String otpValue = etOtp.getText().toString().trim();
                if (otpValue.equals("") || otpValue.equals(null)) {
                    etOtp.setError("Enter OTP");
                    etOtp.requestFocus();
                } else if (otpValue.length() < 6) {
                    etOtp.setError("Enter valid OTP");
                    etOtp.requestFocus();

                } else {

                    // Offline taps show the internet-settings prompt instead of sending.
                    if (CommonMethod.isOnline(DMTAddBeneficiaryActivity.this)) {
                        CommonMethod.hideSoftKeyboard(DMTAddBeneficiaryActivity.this, etOtp);
                        // type chooses the confirm request, "ADD" or "UPDATE"; anything else only
                        // shows a toast.
                        if (type.equals("ADD")) {
                            sendAddBeneficiary(DMTAddBeneficiaryActivity.this, dialog, otpValue, otpState);
                        } else if (type.equals("UPDATE")){
                            sendUpdateBeneficiary(DMTAddBeneficiaryActivity.this, dialog, otpValue, otpState);
                        } else {
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, "Incorrect request !!");
                        }


                    } else {
                        CommonMethod.InternetSetting(DMTAddBeneficiaryActivity.this, view);
                    }
                }


            }


        });

        // Close icon: dismissing cancels this dialog's timer through the listener, and the timer
        // held in the field is cancelled and the flag cleared here as well.
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DMTAddBeneficiaryActivity.getCountDownTimer(DMTAddBeneficiaryActivity.this).cancel();
               DMTAddBeneficiaryActivity.setTimerHasStarted(DMTAddBeneficiaryActivity.this, false);
            }
        });
    }


    /**
     * Accessors that take the activity as an argument, used by the dialog's close handler and by
     * MyCountDownTimer.
     */
    public static CountDownTimer getCountDownTimer(DMTAddBeneficiaryActivity activity) {
        return activity.countDownTimer;
    }

    public static TextView getTvTimer(DMTAddBeneficiaryActivity activity) {
        return activity.tv_timer;
    }

    public static TextView getTvNoOtp(DMTAddBeneficiaryActivity activity) {
        return activity.tv_no_otp;
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setTimerHasStarted(DMTAddBeneficiaryActivity activity, boolean timerHasStarted) {
        return activity.timerHasStarted = timerHasStarted;

    }

    /**
     * A non-static inner class, so it reaches the activity's current timer views; it writes to
     * whichever views the latest dialog bound.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // At zero, the no-OTP note is shown and the countdown text is hidden.
            getTvTimer(DMTAddBeneficiaryActivity.this).setText("0");
            getTvNoOtp(DMTAddBeneficiaryActivity.this).setVisibility(View.VISIBLE);
            getTvTimer(DMTAddBeneficiaryActivity.this).setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division floors the seconds: with 24,600 ms left the text shows 24.
            getTvTimer(DMTAddBeneficiaryActivity.this).setText("You will get the resend OTP link within " + millisUntilFinished / 1000 + " seconds");


        }

    }


    /**
     * Read by every success listener to decide whether the reply was HTTP 200.
     */
    public static int getStatuscode(DMTAddBeneficiaryActivity mInstance) {

        return mInstance.statuscode;
    }

    /**
     * Called from parseNetworkResponse on Volley's worker thread; returns the stored status.
     */
    public static int setStatuscode(DMTAddBeneficiaryActivity mInstance, int status) {
        return mInstance.statuscode = status;
    }

    /**
     * Sender mobile from the launching intent, passed back in the success result; null if the
     * intent had none.
     */
    public static String getSenderMobile(DMTAddBeneficiaryActivity mInstance) {

        return mInstance.senderMobile;
    }

    /**
     * Writes an IFSC into the form; reached through setIfscCode from the lookup listener.
     */
    private void changeIfscCode(String ifscCode) {
        etIsfc.setText(ifscCode);
    }

    public static void setIfscCode(DMTAddBeneficiaryActivity mInstance, String ifscCode) {
        mInstance.changeIfscCode(ifscCode);
    }

    /**
     * Looks up the IFSC for the chosen bank and the typed account number, and fills the IFSC field
     * on a 200 reply whose payload has ifscCode. The URL is built from the bankId field.
     */
    public void getifsc(final String id) {

        CommonMethod.showProgressDialog(this);
        Log.d("ifscecodebankid", "" + bankId);
        String urlBase = "https://server.example/megatron/ifscSearch/";
        // The path is the bank id followed by the trimmed account number; for example, bankId 7
        // and account 123456789 give a path ending in ifscSearch/7/123456789.
        String ifscUrl = urlBase + bankId + "/" + etAccNum.getText().toString().trim();
        Log.d("url", ifscUrl);

        // POST with no body; every input travels in the path and headers.
        JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.POST,
                ifscUrl,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The progress dialog is hidden before parsing, on every reply.
                        CommonMethod.hideProgressDialog();

                        try {
                            // On a non-200 status a generic toast is shown and the IFSC field is
                            // left as it is.
                            if (getStatuscode(DMTAddBeneficiaryActivity.this) == 200) {
                                // getJSONObject throws when result is missing, and the catch below
                                // turns that into the same generic toast.
                                JSONObject getResult = response.getJSONObject("result");
                                if (getResult.has("payload")) {
                                    JSONObject getJson = getResult.getJSONObject("payload");
                                    Log.d("ifsc", getJson.toString());
                                    // Without ifscCode in the payload, the field keeps its current
                                    // value.
                                    if (getJson.has("ifscCode"))
                                        setIfscCode(DMTAddBeneficiaryActivity.this, getJson.getString("ifscCode"));
                                }


                            } else {
                                CommonMethod.showToast(DMTAddBeneficiaryActivity.this, "Something is getting wrong. Please try again later.");
                            }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, "Something is getting wrong. Please try again later.");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();

                // errMsg starts as "Unknown error" and is replaced only in the cases below.
                String errMsg = "Unknown error";
                NetworkResponse response = error.networkResponse;
                CommonMethod.showLog("Error " + errMsg);
                error.printStackTrace();
                // Failures without a response show a toast only for a timeout or no connection;
                // other kinds show nothing.
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errMsg = "Request timeout";
                        CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);

                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errMsg = "Failed to connect server";
                        CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                    }

                } else {

                    String error1 = CommonMethod.getErrorData("message", new String(response.data));
                    switch (response.statusCode) {
                        case 404:
                            errMsg = "Resource not found";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        case 401:
                            errMsg = error1 + " Unauthorized access";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        case 400:
                            errMsg = error1 + " Check your inputs";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        case 500:
                            errMsg = error1 + " Something is getting wrong";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        case 502:
                            errMsg = error1 + " Failed to connect server";
                            CommonMethod.showToast(DMTAddBeneficiaryActivity.this, errMsg);
                            break;
                        // Statuses outside the five listed ones show no toast in this lookup.
                        default:
                            break;
                    }

                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("auth-token", CommonMethod.getPrefsData(DMTAddBeneficiaryActivity.this, "token", ""));
                headers.put("ownerId", CommonMethod.getPrefsData(DMTAddBeneficiaryActivity.this, "identificationId", "0"));
                headers.put("ownerType", CommonMethod.getPrefsData(DMTAddBeneficiaryActivity.this, "ownerType", "RETAILER"));

                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                setStatuscode(DMTAddBeneficiaryActivity.this, response.statusCode);

                return super.parseNetworkResponse(response);
            }
        };


        // Same 200 s timeout and default retries as the pre-requests.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        Appcontroller.getInstance().addToRequestQueue(request);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A bank picker result is ignored unless it returned RESULT_OK with data.
        if (requestCode == BANKCODE && resultCode == RESULT_OK && data != null) {
            String bankName = data.getStringExtra("bankName");
            // getIntExtra falls back to -1, so a result without bankID leaves bankId as "-1",
            // which the IFSC finder rejects.
            bankId = String.valueOf(data.getIntExtra("bankID", -1));
            if (bankId != null && !bankId.equals("")) {

                // The IFSC lookup starts only when an account number is already typed. It runs
                // asynchronously, so the bank name below is set before its reply arrives.
                if (!etAccNum.getText().toString().isEmpty()) {
                    getifsc(bankId);
                }
            }

            etBankName.setText(bankName);
        } else if (requestCode == REQUEST_IFSC) {
            // For the IFSC finder result, a chosen code replaces the field.
            if (resultCode == RESULT_OK) {
                String ifsc = data.getStringExtra("ifscCode");
                etIsfc.setText(ifsc);
                CommonMethod.showLog("ifsc code " + ifsc);
            }
            // Backing out of the finder clears the IFSC field, even if it held a value before.
            if (resultCode == RESULT_CANCELED) {
                etIsfc.setText("");
            }
        }
    }


}
