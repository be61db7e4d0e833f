/*
 * Drives a two-step password reset. The user first confirms an OTP sent for the username passed in
 * the intent, then sets a new password. onCreate builds the views through getView and starts a
 * 90-second countdown, after which a resend link appears. resendOtp, validateOtp and changePswd
 * each POST JSON through the Volley queue held by Appcontroller, and a server state token passes
 * between them: the intent supplies the first one, each successful resend or validation replaces
 * strState, and the reset request sends what validation left there. An SMS listener bound in
 * onResume fills the OTP field from incoming messages.
 */
package www.paymonk.com.whitelabelaeps.registration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.Interface.SmsListener;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.constant.SmsReceiver;

/**
 * Acts as the single click handler for the toolbar back arrow, the resend link, the validate-OTP
 * button and the change-password button, which onClick tells apart by view id.
 */
public class ForgotChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btn_validate_otp;
    private EditText et_otp_number, et_new_password, et_cnfrm_password;
    private TextView tv_no_otp, tv_resend_otp, tv_timer;
    private Button btn_change_pass;
    private ImageView iv_chat;
    private Toolbar mToolbar;
    private String strNewpswd = "";
    private String strConfirmpswd = "";
    private String strOTP = "";
    /**
     * Server-issued state token; stays "" until a resendOtp or validateOtp success response stores
     * the payload's state.
     */
    private String strState = "";
    private LinearLayout llOtp, llNewPass;
    private TextView tv_otp_note, tv_otp_text;
    private TextInputLayout otpwrapper, new_password_wrapper, cnfrmpassword_wrapper;
    private CountDownTimer countDownTimer;
    /**
     * Countdown tick length in ms: 1 * 1000 = 1,000, so onTick fires about once a second.
     */
    private final long interval = 1 * 1000;
    /**
     * Countdown length in ms: 90 * 1000 = 90,000, i.e. 90 seconds before the resend link is shown.
     */
    private final long startTime = 90 * 1000;
    /**
     * Set to true whenever the countdown is started; onFinish does not reset it.
     */
    private boolean timerHasStarted = false;
    /**
     * HTTP status of the latest response, written by each request's parseNetworkResponse on
     * Volley's worker thread before the response listener reads it on the main thread; all three
     * requests share this one field.
     */
    private int statuscode;
    /**
     * Matches runs of one to six digits; the SMS listener uses it to pull the OTP out of message
     * text.
     */
    public static final String OTP_REGEX = "[0-9]{1,6}";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_change_password);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView tv_toolbar_title = (TextView) mToolbar.findViewById(R.id.toolbartitle);
        mToolbar.findViewById(R.id.backpress).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.backpress).setOnClickListener(this);
        tv_toolbar_title.setText(getResources().getString(R.string.change_pass));
        tv_toolbar_title.setVisibility(View.VISIBLE);
        // getView must run before the timer block below because it creates countDownTimer; calling
        // start on a null timer would throw.
        getView();


        // On a fresh activity timerHasStarted is false, so the countdown starts and the flag is
        // set; the timer view then stays visible and the resend controls hidden until onFinish
        // swaps them.
        if (!timerHasStarted) {
            countDownTimer.start();
            timerHasStarted = true;
        } else {
            countDownTimer.cancel();
            timerHasStarted = false;
        }
        tv_no_otp.setVisibility(View.GONE);
        tv_resend_otp.setVisibility(View.GONE);
        tv_timer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on every resume points SmsReceiver at this instance's OTP field; text written
        // into et_otp_number also passes through that field's Textwatcher.
        SmsReceiver.bindListener(
                new SmsListener() {
                    @Override
                    public void messageReceived(String messageText) {

                        // keep the last run of digits found in the SMS
                        Pattern pattern = Pattern.compile(OTP_REGEX);
                        // Example: for the message "OTP 482913" the loop finds one match and val
                        // becomes "482913"; a message with no digits leaves val null, which the
                        // EditText shows as an empty field.
                        Matcher matcher = pattern.matcher(messageText);
                        String val = null;
                        while (matcher.find()) {
                            val = matcher.group();
                        }
                        et_otp_number.setText(val);

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy before getView created the timer; cancelling stops
        // onTick and onFinish from writing to views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Looks up every view, attaches a Textwatcher per input, creates the countdown and puts the
     * screen in its OTP phase. It reads the "username" extra, so the activity must be started with
     * extras; getExtras() returns null otherwise and the call chain throws.
     */
    private void getView() {
        otpwrapper = findViewById(R.id.otpwrapper);
        new_password_wrapper = findViewById(R.id.new_password_wrapper);
        cnfrmpassword_wrapper = findViewById(R.id.cnfrmpassword_wrapper);
        et_otp_number = findViewById(R.id.et_otp_number);
        et_new_password = findViewById(R.id.et_new_password);
        et_cnfrm_password = findViewById(R.id.et_cnfrm_password);
        // Each watcher keeps its own field so afterTextChanged can switch on that view's id.
        et_otp_number.addTextChangedListener(new Textwatcher(et_otp_number));
        et_new_password.addTextChangedListener(new Textwatcher(et_new_password));
        et_cnfrm_password.addTextChangedListener(new Textwatcher(et_cnfrm_password));
        btn_change_pass = findViewById(R.id.btn_change_pass);
        // The validate-OTP button has the id btnAddSender; onClick routes that id to validateotp.
        btn_validate_otp = findViewById(R.id.btnAddSender);
        tv_otp_note = findViewById(R.id.tv_otp_note);
        tv_otp_text = findViewById(R.id.tv_otp_text);
        tv_timer = findViewById(R.id.tv_timer);
        tv_resend_otp = findViewById(R.id.tv_resend_otp);
        tv_no_otp = findViewById(R.id.tv_no_otp);
        iv_chat = findViewById(R.id.iv_chat);
        // Built here so it exists before onCreate starts it and before onDestroy may cancel it.
        countDownTimer = new MyCountDownTimer(startTime, interval);
        // Appends the starting seconds to the layout's timer text: 90,000 / 1000 = 90; the first
        // onTick overwrites this text.
        tv_timer.setText(tv_timer.getText() + String.valueOf(startTime / 1000));

        llOtp = findViewById(R.id.llOTP);
        llNewPass = findViewById(R.id.llNewPass);

        // Two-phase screen: the OTP panel shows first, and only a SUCCESS reply in validateOtp
        // hides it and shows the new-password panel.
        llOtp.setVisibility(View.VISIBLE);
        llNewPass.setVisibility(View.GONE);
        // The "username" extra is concatenated into the instruction text; if the key is absent,
        // getString returns null and the text reads "null".
        tv_otp_text.setText("You will receive OTP in your registered mobile number for this userName " + getIntent().getExtras().getString("username") + "\n(Enter the OTP below to verify, if we failed to detect the SMS automatically)");

        findViewById(R.id.btn_change_pass).setOnClickListener(this);
        findViewById(R.id.btnAddSender).setOnClickListener(this);

        et_otp_number.setOnClickListener(this);
        tv_resend_otp.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each action button checks connectivity first and only then starts its work; offline, the
        // click is handed to CommonMethod.InternetSetting instead.
        switch (view.getId()) {
            case R.id.tv_resend_otp:
                if (CommonMethod.isOnline(ForgotChangePasswordActivity.this)) {
                    // Both branches start the countdown, hide the resend link and "no OTP" text
                    // and show the timer, so the user waits another full countdown before the link
                    // returns.
                    if (!timerHasStarted) {
                        countDownTimer.start();
                        timerHasStarted = true;

                        tv_no_otp.setVisibility(View.GONE);
                        tv_resend_otp.setVisibility(View.GONE);
                        tv_timer.setVisibility(View.VISIBLE);

                    } else {
                        countDownTimer.start();
                        timerHasStarted = true;

                        tv_no_otp.setVisibility(View.GONE);
                        tv_resend_otp.setVisibility(View.GONE);
                        tv_timer.setVisibility(View.VISIBLE);
                    }

                    // resendOtp runs after the countdown restarts, so the link stays hidden while
                    // the request is in flight, whatever its outcome.
                    resendOtp();
                } else {

                    CommonMethod.InternetSetting(ForgotChangePasswordActivity.this, view);
                }
                break;
            case R.id.btn_change_pass:
                if (CommonMethod.isOnline(ForgotChangePasswordActivity.this)) {
                    // validateNewPasswrd only posts to the server when every local password rule
                    // passes.
                    validateNewPasswrd();
                } else {
                    CommonMethod.InternetSetting(ForgotChangePasswordActivity.this, view);
                }
                break;
            case R.id.btnAddSender:
                if (CommonMethod.isOnline(ForgotChangePasswordActivity.this)) {
                    validateotp();
                } else {
                    CommonMethod.InternetSetting(ForgotChangePasswordActivity.this, view);
                }
                break;

            case R.id.backpress:
                onBackPressed();
                break;
        }
    }

    /**
     * Inner (non-static) class so its callbacks can reach the activity's timer and resend views.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            // On expiry the countdown text is replaced by the "no OTP" message and the resend
            // link; this is the only place the link is made visible.
            tv_timer.setText("0");
            tv_no_otp.setVisibility(View.VISIBLE);
            tv_resend_otp.setVisibility(View.VISIBLE);
            tv_timer.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division drops the fraction: 89,400 ms left shows as 89 seconds.
            tv_timer.setText("You will get the resend OTP link within " + millisUntilFinished / 1000 + " seconds");
        }
    }

    /**
     * Asks the backend to send a fresh OTP, with notificationType BOTH, for the state taken from
     * the intent; strState is not sent here, only replaced by the payload's state when the reply
     * is SUCCESS.
     */
    private void resendOtp() {
        // The progress dialog opened here is closed on each branch: every path through the
        // response and error listeners calls hideProgressDialog.
        CommonMethod.showProgressDialog(this);
        String state = getIntent().getExtras().getString("state");
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("state", state);
            jsonBody.put("notificationType", "BOTH");
        } catch (JSONException e) {
            // A JSONException from put is only printed; the request below is still built and sent
            // with whatever the body holds.
            e.printStackTrace();
        }
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://backend.example/megatron/resendOTP", jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Volley routes non-2xx replies to the error listener, so statuscode
                            // here is a 2xx; a 2xx other than 200, such as 201, is logged and gets
                            // the generic retry toast.
                            if (statuscode == 200) {
                                if (response.getString("status").equals("SUCCESS")) {
                                    CommonMethod.hideProgressDialog();
                                    JSONObject jsonObject = response.getJSONObject("payload");
                                    // The returned state is kept in strState, which validateOtp
                                    // sends.
                                    strState = jsonObject.getString("state");

                                } else {
                                    CommonMethod.hideProgressDialog();
                                    // A non-SUCCESS status shows the server's responseMessage
                                    // upper-cased; a missing status or responseMessage key throws
                                    // JSONException, which only closes the dialog and prints the
                                    // trace.
                                    CommonMethod.showToast(ForgotChangePasswordActivity.this, response.getString("responseMessage").toUpperCase());
                                }


                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showLog("Status Code error" + String.valueOf(statuscode));
                                CommonMethod.showToast(ForgotChangePasswordActivity.this, "app.example.service. Please try again later.");
                            }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // errorLog collects text for the log line at the end; only some branches also show
                // it as a toast.
                String errorLog = null;
                CommonMethod.hideProgressDialog();


                NetworkResponse networkResponse = error.networkResponse;
                // No response object means no HTTP answer arrived; timeout and no-connection
                // errors are told apart by exact class, and any other such error is only logged.
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorLog = "Request timeout";
                        CommonMethod.showToast(ForgotChangePasswordActivity.this, errorLog);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorLog = "Failed to connect server";
                        CommonMethod.showToast(ForgotChangePasswordActivity.this, errorLog);
                    } else {
                        errorLog = "Unknown error";
                    }
                } else {

                    // The body is decoded with the platform default charset and passed with the
                    // key "message" to CommonMethod.getErrorData, whose result prefixes the toast
                    // text for 401, 400, 500 and 502.
                    String result = new String(networkResponse.data);
                    int RESPONSE_CODE = networkResponse.statusCode;
                    String error_msg = CommonMethod.getErrorData("message", result);
                    // A status not listed below, such as 403, keeps "Unknown error" and is logged
                    // without a toast.
                    errorLog = "Unknown error";
                    if (RESPONSE_CODE == 404) {
                        errorLog = "Resource not found";
                        CommonMethod.showToast(ForgotChangePasswordActivity.this, errorLog);
                    } else if (RESPONSE_CODE == 401) {
                        errorLog = error_msg + " Unauthorized access";
                        CommonMethod.showToast(ForgotChangePasswordActivity.this, errorLog);
                    } else if (RESPONSE_CODE == 400) {
                        errorLog = error_msg + " Check your inputs";
                        CommonMethod.showToast(ForgotChangePasswordActivity.this, errorLog);
                    } else if (RESPONSE_CODE == 500) {
                        errorLog = error_msg + " Something is getting wrong";
                        CommonMethod.showToast(ForgotChangePasswordActivity.this, errorLog);
                    } else if (RESPONSE_CODE == 502) {
                        errorLog = error_msg + " Failed to connect server";
                        CommonMethod.showToast(ForgotChangePasswordActivity.this, errorLog);
                    }
                }
                CommonMethod.showLog("Error " + errorLog);
                error.printStackTrace();
            }

        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

            // remember the HTTP status for the response listener
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                // Volley calls this before delivering to onResponse, so the status stored here is
                // the one the listener checks; it is not called for replies routed to the error
                // listener.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);

            }
        };
        // Volley retry policy: a first timeout of 20 * 10000 = 200,000 ms, one retry, and a
        // backoff multiplier of 1.0, which doubles the timeout to 400,000 ms for that retry.
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 10000, 1, 1.0f));
        // Queued on the request queue held by Appcontroller; the listeners run later, after this
        // method has returned.
        Appcontroller.getInstance().addToRequestQueue(request);
    }

    /**
     * Checks the OTP field before any network call: empty shows enter_otp, fewer than 6 characters
     * shows enter_otp_digit, and 6 or more characters clear all three wrappers' errors and call
     * validateOtp. Example: "48291" fails on length, "482913" is posted.
     */
    private void validateotp() {
        // Trimming means spaces around the digits neither count toward the length nor reach the
        // server.
        strOTP = et_otp_number.getText().toString().trim();
        if (strOTP.equals(null) || strOTP.equals("")) {
            otpwrapper.setErrorEnabled(true);
            otpwrapper.setError(getResources().getString(R.string.enter_otp));
        } else if (strOTP.length() < 6) {
            otpwrapper.setErrorEnabled(true);
            otpwrapper.setError(getResources().getString(R.string.enter_otp_digit));
        } else {
            otpwrapper.setErrorEnabled(false);
            new_password_wrapper.setErrorEnabled(false);
            cnfrmpassword_wrapper.setErrorEnabled(false);
            validateOtp();
        }
    }

    /**
     * Posts the entered OTP together with the current state; the screen moves on only when the
     * server reports SUCCESS.
     */
    private void validateOtp() {
        CommonMethod.showProgressDialog(this);
        // The state sent here is the one a resendOtp returned, else the launching intent's.
        String state = strState.isEmpty() ? getIntent().getExtras().getString("state") : strState;
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("state", state);
            jsonBody.put("otpValue", strOTP);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://backend.example/megatron/validateOTP", jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (statuscode == 200) {
                                // On SUCCESS the payload's state replaces strState for changePswd
                                // and the panels swap to the new-password phase; any other outcome
                                // leaves the OTP panel in place so the user can try again.
                                if (response.getString("status").equals("SUCCESS")) {
                                    CommonMethod.hideProgressDialog();
                                    JSONObject jsonObject = response.getJSONObject("payload");
                                    strState = jsonObject.getString("state");
                                    llOtp.setVisibility(View.GONE);
                                    llNewPass.setVisibility(View.VISIBLE);
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    CommonMethod.showToast(ForgotChangePasswordActivity.this, response.getString("responseMessage").toUpperCase());
                                }

                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showLog("Status Code error" + String.valueOf(statuscode));
                                CommonMethod.showToast(ForgotChangePasswordActivity.this, "app.example.service. Please try again later.");
                            }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorLog = null;
                CommonMethod.hideProgressDialog();
                // Error handling matches resendOtp's: toasts for timeout, no connection, 404, 401,
                // 400, 500 and 502, and a log line in every case.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorLog = "Request timeout";
                        CommonMethod.showToast(ForgotChangePasswordActivity.this, errorLog);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorLog = "Failed to connect server";
                        CommonMethod.showToast(ForgotChangePasswordActivity.this, errorLog);
                    } else {
                        errorLog = "Unknown error";
                    }
                } else {
                    String result = new String(networkResponse.data);
                    int RESPONSE_CODE = networkResponse.statusCode;
                    String error_msg = CommonMethod.getErrorData("message", result);
                    errorLog = "Unknown error";
                    if (RESPONSE_CODE == 404) {
                        errorLog = "Resource not found";
                        CommonMethod.showToast(ForgotChangePasswordActivity.this, errorLog);
                    } else if (RESPONSE_CODE == 401) {
                        errorLog = error_msg + " Unauthorized access";
                        CommonMethod.showToast(ForgotChangePasswordActivity.this, errorLog);
                    } else if (RESPONSE_CODE == 400) {
                        errorLog = error_msg + " Check your inputs";
                        CommonMethod.showToast(ForgotChangePasswordActivity.this, errorLog);
                    } else if (RESPONSE_CODE == 500) {
                        errorLog = error_msg + " Something is getting wrong";
                        CommonMethod.showToast(ForgotChangePasswordActivity.this, errorLog);
                    } else if (RESPONSE_CODE == 502) {
                        errorLog = error_msg + " Failed to connect server";
                        CommonMethod.showToast(ForgotChangePasswordActivity.this, errorLog);
                    }
                }
                CommonMethod.showLog("Error " + errorLog);
                error.printStackTrace();
            }

        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                // Stores the status for the response listener above, exactly as in resendOtp.
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);

            }
        };
        // Same retry policy as resendOtp: 200,000 ms, one retry, doubled to 400,000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 10000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(request);
    }


    /**
     * Checks rules in order and reports only the first failure: the new password must be
     * non-empty, at least 8 characters, and contain an upper-case letter, a lower-case letter, a
     * digit and one of !@#$%^&*+=?-; the confirmation must be non-empty, at least 8 characters and
     * equal to it. Example: "Abcdefg1" fails only the special-character rule, while "Abcdef1!"
     * typed twice reaches changePswd.
     */
    private void validateNewPasswrd() {
        strNewpswd = et_new_password.getText().toString().trim();
        strConfirmpswd = et_cnfrm_password.getText().toString().trim();
        if (strNewpswd.equals(null) || strNewpswd.equals("")) {
            new_password_wrapper.setError(getResources().getString(R.string.new_pass));
            new_password_wrapper.setErrorEnabled(true);
        } else if (strNewpswd.length() < 8) {
            new_password_wrapper.setError(getResources().getString(R.string.pass_digit));
            new_password_wrapper.setErrorEnabled(true);
        } else if (!strNewpswd.matches(".*[A-Z].*")) {
            new_password_wrapper.setError(getResources().getString(R.string.pass_upper_case));
            new_password_wrapper.setErrorEnabled(true);
        } else if (!strNewpswd.matches(".*[a-z].*")) {
            new_password_wrapper.setError(getResources().getString(R.string.pass_lower_case));
            new_password_wrapper.setErrorEnabled(true);
        } else if (!strNewpswd.matches(".*\\d.*")) {
            new_password_wrapper.setError(getResources().getString(R.string.pass_numeric));
            new_password_wrapper.setErrorEnabled(true);

        } else if (!strNewpswd.matches(".*[!@#$%^&*+=?-].*")) {
            new_password_wrapper.setError(getResources().getString(R.string.pass_special_char));
            new_password_wrapper.setErrorEnabled(true);
        } else if (strConfirmpswd.equals(null) || strConfirmpswd.equals("")) {
            cnfrmpassword_wrapper.setError(getResources().getString(R.string.confirm_pass));
            cnfrmpassword_wrapper.setErrorEnabled(true);
        } else if (strConfirmpswd.length() < 8) {
            cnfrmpassword_wrapper.setError(getResources().getString(R.string.new_confirm_pass));
            cnfrmpassword_wrapper.setErrorEnabled(true);
        } else if (strNewpswd.equals(strConfirmpswd)) {
            otpwrapper.setErrorEnabled(false);
            new_password_wrapper.setErrorEnabled(false);
            cnfrmpassword_wrapper.setErrorEnabled(false);
            changePswd();
        } else {
            cnfrmpassword_wrapper.setError(getResources().getString(R.string.confirm_pass_match));
            cnfrmpassword_wrapper.setErrorEnabled(true);
        }
    }


    /**
     * Posts strState and the new password to resetForgotPassword; on SUCCESS a dialog shows the
     * server's message and its Ok button finishes the activity.
     */
    private void changePswd() {
        CommonMethod.showProgressDialog(this);
        JSONObject jsonBody = new JSONObject();
        try {
            // This sends strState, which the validateOTP success response sets, so the OTP
            // must be validated before the password can be reset. Until then llNewPass is hidden
            // and strState is still "".
            jsonBody.put("state", strState);
            jsonBody.put("newPassword", strNewpswd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://backend.example/megatron/resetForgotPassword", jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Same status handling as the OTP requests: only 200 with status
                            // SUCCESS counts as success.
                            if (statuscode == 200) {
                                if (response.getString("status").equals("SUCCESS")) {
                                    CommonMethod.hideProgressDialog();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ForgotChangePasswordActivity.this);
                                    builder.setTitle("Success");
                                    builder.setMessage(response.getString("responseMessage"));
                                    // setCancelable(false) stops back presses and outside taps
                                    // from dismissing the dialog, so Ok is the way to leave it.
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            finish();
                                        }
                                    }).create().show();
                                } else {
                                    CommonMethod.hideProgressDialog();
                                    // Unlike the OTP requests, this failure message is shown as
                                    // the server sent it, without upper-casing.
                                    CommonMethod.showToast(ForgotChangePasswordActivity.this, response.getString("responseMessage"));
                                }
                            } else {
                                CommonMethod.hideProgressDialog();
                                CommonMethod.showLog("Status Code error" + String.valueOf(statuscode));
                                CommonMethod.showToast(ForgotChangePasswordActivity.this, "app.example.service. Please try again later.");
                            }
                        } catch (JSONException e) {
                            CommonMethod.hideProgressDialog();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorLog = null;
                CommonMethod.hideProgressDialog();
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorLog = "Request timeout";
                        CommonMethod.showToast(ForgotChangePasswordActivity.this, errorLog);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorLog = "Failed to connect server";
                        CommonMethod.showToast(ForgotChangePasswordActivity.this, errorLog);
                    } else {
                        errorLog = "Unknown error";
                    }
                } else {

                    String result = new String(networkResponse.data);
                    int RESPONSE_CODE = networkResponse.statusCode;
                    String error_msg = CommonMethod.getErrorData("message", result);
                    errorLog = "Unknown error";
                    if (RESPONSE_CODE == 404) {
                        errorLog = "Resource not found";
                        CommonMethod.showToast(ForgotChangePasswordActivity.this, errorLog);
                    } else if (RESPONSE_CODE == 401) {
                        errorLog = error_msg + " Unauthorized access";
                        CommonMethod.showToast(ForgotChangePasswordActivity.this, errorLog);
                    } else if (RESPONSE_CODE == 400) {
                        errorLog = error_msg + " Check your inputs";
                        CommonMethod.showToast(ForgotChangePasswordActivity.this, errorLog);
                    } else if (RESPONSE_CODE == 500) {
                        errorLog = error_msg + " Something is getting wrong";
                        CommonMethod.showToast(ForgotChangePasswordActivity.this, errorLog);
                    } else if (RESPONSE_CODE == 502) {
                        errorLog = error_msg + " Failed to connect server";
                        CommonMethod.showToast(ForgotChangePasswordActivity.this, errorLog);
                    }
                }
                CommonMethod.showLog("Error " + errorLog);
                error.printStackTrace();
            }

        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);

            }
        };
        // Same retry policy as the other requests: 200,000 ms, one retry, doubled to 400,000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 10000, 1, 1.0f));
        Appcontroller.getInstance().addToRequestQueue(request);
    }

    /**
     * One watcher per input field, keyed by the view passed to the constructor; only
     * afterTextChanged does work.
     */
    public class Textwatcher implements TextWatcher {
        private View view;

        public Textwatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void afterTextChanged(Editable editable) {
            // Switches on the watched view's id to reach that field's wrapper; the else branch
            // turns that wrapper's error off, so an error set by validateotp or validateNewPasswrd
            // is cleared when the user edits the field.
            switch (view.getId()) {
                case R.id.et_otp_number:
                    if (editable.equals("") && editable.equals(null)) {
                        otpwrapper.setError("Enter OTP");
                        otpwrapper.setErrorEnabled(true);
                    } else {
                        otpwrapper.setErrorEnabled(false);
                    }
                    break;
                case R.id.et_new_password:
                    if (editable.equals("") && editable.equals(null)) {
                        new_password_wrapper.setError("Enter New Password");
                        new_password_wrapper.setErrorEnabled(true);
                    } else {
                        new_password_wrapper.setErrorEnabled(false);
                    }
                    break;
                case R.id.et_cnfrm_password:
                    if (editable.equals("") && editable.equals(null)) {
                        cnfrmpassword_wrapper.setError("Enter Same Password To Confirm");
                        cnfrmpassword_wrapper.setErrorEnabled(true);
                    } else {
                        cnfrmpassword_wrapper.setErrorEnabled(false);
                    }
                    break;
            }
        }
    }
}
