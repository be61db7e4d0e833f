/*
 * Shows a beneficiary's details taken from the fragment arguments, checks them, and then runs an
 * OTP flow so the server can verify the beneficiary. Submit checks the fields and, based on
 * channelMode, sends one of three send-OTP requests. When the send succeeds, an OTP dialog opens,
 * and its verify action posts the code to the validate-beneficiary endpoint. All four requests
 * share the statuscode field, which each request's parseNetworkResponse writes before its success
 * listener reads it, and they use the same headers and error toasts. The channel 1, 3, 4 and 5 OTP
 * dialog and MyCountDownTimer share the view fields and timerHasStarted, so the countdown writes
 * into the most recently bound dialog.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/**
 * Acts as the click listener for the change-bank link and the submit button, both of which getView
 * registers.
 */
public class DmtUpdateBeneficiaryFragment extends Fragment implements View.OnClickListener {
    /**
     * Form views bound in getView. et_bank_name is also the view passed to hideSoftKeyboard before
     * each POST request.
     */
    private EditText et_beneficiary_ac_no, et_name, et_ifsc_code, et_sender_mobile_no, et_bank_name, etStatus;
    private TextView tv_change_bank;
    private Spinner spn_bank_name, spn_status;
    /**
     * Initial values come from the arguments. validate overwrites account number, name, IFSC and
     * mobile with the trimmed field text, while str_id, str_status and str_bank_name keep their
     * argument values.
     */
    private String str_beneficiary_ac_no, str_name, str_ifsc_code, strSendermobNo, str_bank_name, str_id, str_status;
    /**
     * Set to true once the user swaps the bank-name text for the spinner.
     */
    private boolean flag = false;
    /**
     * OTP dialog views, reassigned each time viewOtpDialog binds a new dialog; MyCountDownTimer
     * reads them on every tick and at finish.
     */
    private EditText etOtp;
    private TextView tv_otp_text;
    private TextView tv_timer;
    private TextView tv_resend_otp, tv_no_otp;
    /**
     * 90 * 1000 = 90000 ms, so the resend link appears after 90 seconds. The 1000 ms interval
     * gives one tick per second.
     */
    private final long startTime = 90 * 1000;
    private final long interval = 1 * 1000;
    /**
     * Tracks whether the countdown is taken to be running; viewOtpDialog, the resend link, the
     * close icon and the dismiss listener all change it.
     */
    private boolean timerHasStarted = false;
    private CountDownTimer countDownTimer;
    /**
     * HTTP status of the latest response. Each request's parseNetworkResponse writes it and its
     * success listener reads it, and all four requests use this one field.
     */
    private int statuscode;
    /**
     * channelMode picks the OTP route (1 to 5), and both values go into request bodies.
     * Bundle.getString replaces the empty defaults and returns null for a missing key.
     */
    private String strProductId = "", channelMode = "";
    /**
     * Sent as otpState on validation. For channels 3 and 4 it comes from the arguments, and the
     * channel 3/4/5 send-OTP response can replace it. iskyc is filled only for channels 3 and 4.
     */
    private String state;
    private String iskyc;

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; these are the ids registered in getView.
        switch (view.getId()) {
            // Hides and clears the read-only bank name, shows the spinner, then greys and disables
            // the link so the swap can happen only once.
            case R.id.tv_change_bank:
                et_bank_name.setVisibility(View.GONE);
                et_bank_name.setText("");
                spn_bank_name.setVisibility(View.VISIBLE);
                flag = true;
                tv_change_bank.setTextColor(getResources().getColor(R.color.silver));
                tv_change_bank.setClickable(false);
                break;


            case R.id.btn_submit:
                // Validation and any request run only when CommonMethod.isOnline reports a
                // connection; otherwise the internet-settings helper is shown for this view.
                if (CommonMethod.isOnline(getContext())) {
                    validate();
                } else {
                    CommonMethod.InternetSetting(getContext(), view);
                }
                break;


        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.dmt_update_benificiary_fragment, container, false);
        // Every detail value comes from the arguments. With no Bundle, each string field stays
        // null, except strProductId and channelMode, which keep "", so no title is set.
        Bundle b = getArguments();
        if (b != null) {
            str_id = b.getString("id");
            str_status = b.getString("status");
            strSendermobNo = b.getString("mobile");
            str_name = b.getString("name");
            str_bank_name = b.getString("bankName");
            str_beneficiary_ac_no = b.getString("accountNo");
            str_ifsc_code = b.getString("ifscCode");
            strProductId = b.getString("productId");
            channelMode = b.getString("channelMode");
            // The KYC flag and OTP state are read only for channels 3 and 4. For other channels
            // both stay null until a send-OTP response sets state.
            if ("3".equalsIgnoreCase(channelMode) || "4".equalsIgnoreCase(channelMode)) {
                iskyc = b.getString("islyc");
                state = b.getString("state");
            }
        }

        // Runs after the arguments are read, because getView fills the form from these fields.
        getView(view);


        return view;
    }

    /**
     * Sets the title for channels 1 to 5; any other value leaves the layout's own text. It then
     * binds the form views and the two click targets and fills the fields from the argument
     * values. A null value passed to setText shows an empty field.
     */
    private void getView(View view) {
       TextView pageTitle = view.findViewById(R.id.text);
        if ("1".equalsIgnoreCase(channelMode)) {
            String title="Verify Beneficiary for Option 1";
            pageTitle.setText(title);
        } else if ("2".equalsIgnoreCase(channelMode)) {
            String title="Verify Beneficiary for Option 2";
            pageTitle.setText(title);
    }else if ("3".equalsIgnoreCase(channelMode)) {
            String title="Verify Beneficiary for Option 3";
            pageTitle.setText(title);
        }else if ("4".equalsIgnoreCase(channelMode)) {
            String title="Verify Beneficiary for Option 4";
            pageTitle.setText(title);
        }else if ("5".equalsIgnoreCase(channelMode)) {
            String title="Verify Beneficiary for Option 5";
            pageTitle.setText(title);
        }

        tv_change_bank = view.findViewById(R.id.tv_change_bank);
        tv_change_bank.setOnClickListener(this);
        et_name = view.findViewById(R.id.et_beneficiary_name);
        et_beneficiary_ac_no = view.findViewById(R.id.et_beneficiary_ac_no);
        et_ifsc_code = view.findViewById(R.id.et_ifsc_code);
        et_sender_mobile_no = view.findViewById(R.id.et_sender_mobile_no);
        spn_bank_name = view.findViewById(R.id.spnBankName);
        spn_status = view.findViewById(R.id.spn_status);
        et_bank_name = view.findViewById(R.id.et_bank_name);
        etStatus = view.findViewById(R.id.et_status);
        // The submit button is not kept in a field; its clicks reach onClick by id.
        view.findViewById(R.id.btn_submit).setOnClickListener(this);

        et_sender_mobile_no.setText(strSendermobNo);
        et_bank_name.setText(str_bank_name);
        et_name.setText(str_name);
        et_beneficiary_ac_no.setText(str_beneficiary_ac_no);
        et_ifsc_code.setText(str_ifsc_code);
        // Status is only displayed here. validate checks str_status from the arguments, not this
        // field's text.
        etStatus.setText(str_status);

    }






    /*
     * Method to validate fields
     * */
    private void validate() {
        // Holds the first field that failed and stays null when all checks pass.
        EditText focusView = null;
        // Re-reads the editable fields, trimmed, so the requests send what the user sees rather
        // than the argument values.
        str_beneficiary_ac_no = et_beneficiary_ac_no.getText().toString().trim();
        str_name = et_name.getText().toString().trim();
        str_ifsc_code = et_ifsc_code.getText().toString().trim();
        strSendermobNo = et_sender_mobile_no.getText().toString().trim();

        // Checks run in order and stop at the first failure, so only one error shows at a time.
        // Example: with both mobile and name empty, only the mobile field is flagged.
        if (strSendermobNo.equals(null) || strSendermobNo.equals("")) {
            et_sender_mobile_no.setError(getResources().getString(R.string.enter_mobile_number));
            focusView = et_sender_mobile_no;

        } else if (strSendermobNo.length() < 10) {
            et_sender_mobile_no.setError(getResources().getString(R.string.enter_mobile_digit));
            focusView = et_sender_mobile_no;
        } else if (str_name.equals(null) || str_name.equals("")) {
            et_name.setError(getResources().getString(R.string.enter_beneficiary_name));
            focusView = et_name;

        } else if (str_beneficiary_ac_no.equals(null) || str_beneficiary_ac_no.equals("")) {
            et_beneficiary_ac_no.setError(getResources().getString(R.string.enter_beneficiary_ac_no));
            focusView = et_beneficiary_ac_no;

        } else if (str_ifsc_code.equals(null) || str_ifsc_code.equals("")) {
            et_ifsc_code.setError(getResources().getString(R.string.enter_ifsc_code));
            focusView = et_ifsc_code;

        } else if (str_status.equals(null) || str_status.equals("")) {
            etStatus.setError("Enter Status");
            focusView = etStatus;

        } else {
            // Valid input picks the OTP request by channel: 1 uses the beneficiary-OTP POST, 2 the
            // send-OTP POST with account details, and 3 to 5 the GET send-OTP. Any other channel
            // value sends nothing.
            if ("1".equalsIgnoreCase(channelMode)) {
                resendOtpRequest(str_id);
            } else if ("2".equalsIgnoreCase(channelMode)) {
                dmtPmSendOtp(str_name, strSendermobNo, str_id, str_beneficiary_ac_no);
            } else if ("3".equalsIgnoreCase(channelMode) || "4".equalsIgnoreCase(channelMode) || "5".equalsIgnoreCase(channelMode) ) {
                resendchannel3otp(str_id);
            }
            // Returns before requestFocus, since focusView is still null on this path.
            return;

        }

        focusView.requestFocus();
    }

    /**
     * Opens the OTP dialog that channels 1, 3, 4 and 5 use after their send succeeds; a resend
     * from inside that dialog also comes back here.
     */
    private void dmtVerifyBenificiary() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(R.layout.custom_add_benificiary_otp_dialog);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        // The dialog's custom views exist only after show(), so findViewById and viewOtpDialog
        // must come after this call.
        dialog.show();
        TextView tv = dialog.findViewById(R.id.tvData);
        viewOtpDialog(dialog, str_id);
        tv.setText("Add beneficiary Request is not verified. Enter OTP to verify beneficiary account details.");

    }

    /*
     * Method to resend otp
     * */
    private void resendOtpRequest(final String catId) {
        // Closes the keyboard and shows the shared progress dialog; each listener path below hides
        // it again.
        CommonMethod.hideSoftKeyboard(getContext(), et_bank_name);
        CommonMethod.showProgressDialog(getContext());
        // The body holds the sender mobile, the beneficiary id passed as catId, owner id and type
        // from preferences (defaults "0" and "RETAILER"), product id and channel mode. A
        // JSONException from put is only logged, which leaves the body partly filled.
        final JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("mobileNumber", strSendermobNo);
            jsonObject.put("beneficiaryid", catId);
            jsonObject.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
            jsonObject.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
            jsonObject.put("productId", strProductId);
            jsonObject.put("channelMode", channelMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("resend otp " + jsonObject);
        // POST with the JSON body; Volley calls the success listener only for responses it treats
        // as successful.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.payments.example/megatron/beneficiaryotp", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // parseNetworkResponse of this same request set statuscode before delivery.
                    // Volley delivers only 2xx codes here, so this check turns any other 2xx, such
                    // as 201, into the generic failure toast.
                    if (statuscode == 200) {
                        CommonMethod.hideProgressDialog();
                        JSONObject result = response.getJSONObject("result");
                        CommonMethod.showLog(response.toString());
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        // Status SUCCESS opens the OTP dialog; any other status shows only the
                        // generic toast. A missing result or status key throws JSONException,
                        // which goes to the catch.
                        if (result.getString("status").equals("SUCCESS")) {
                            CommonMethod.showToast(getActivity(), "OTP sent successfully.");
                            dmtVerifyBenificiary();
                        } else {
                            CommonMethod.showToast(getActivity(), "Something is getting wrong. Please try again later.");
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(getActivity(), "Something is getting wrong. Please try again later.");
                    }
                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(getActivity(), "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String msg = "";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        msg = "Request timeout";
                        CommonMethod.showToast(getContext(), msg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        msg = "Failed to connect server";
                        CommonMethod.showToast(getContext(), msg);
                    } else {
                        msg = "Unknown error";
                    }
                } else {
                    // The body is decoded with the platform default charset, and msg starts as the
                    // value CommonMethod.getErrorData gives for key "message". Example: a 400
                    // whose message is "Invalid IFSC" shows "Invalid IFSC Check your inputs". A
                    // 404 replaces the message with "Resource not found". Codes other than 400,
                    // 401, 404, 500 and 502 are logged as Unknown error with no toast.
                    String result = new String(error.networkResponse.data);
                    msg = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            msg = "Resource not found";
                            CommonMethod.showToast(getContext(), msg);
                            break;
                        case 400:
                            msg = msg + " Check your inputs";
                            CommonMethod.showToast(getContext(), msg);
                            break;
                        case 401:
                            msg = msg + " Unauthorized access";
                            CommonMethod.showToast(getContext(), msg);
                            break;
                        case 502:
                            msg = msg + " Failed to connect server";
                            CommonMethod.showToast(getContext(), msg);
                            break;
                        case 500:
                            msg = msg + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), msg);
                            break;
                        default:
                            msg = "Unknown error";
                            break;
                    }
                }
                // Every error path ends here, so the message is logged even when no toast was
                // shown.
                CommonMethod.showLog("Error " + msg);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(getActivity(), "token", ""));
                String ID = CommonMethod.getPrefsData(getContext(), "identificationId", "0");
                params.put("ownerId", ID);
                String org = CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER");
                params.put("ownerType", org);

                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // 200000 ms (200 s) initial socket timeout with Volley's default retry count and backoff
        // multiplier; all four requests use this same policy.
        int socketTimeout = 200000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        // Queued on the application's shared request queue. The listeners run later, after this
        // method has returned.
        Appcontroller.getInstance().addToRequestQueue(objectRequest);
    }

    /*
     * Method to view otp dialog
     * */
    private void viewOtpDialog(final AlertDialog dialog, String catId) {
        etOtp = dialog.findViewById(R.id.et_otp);
        tv_resend_otp = dialog.findViewById(R.id.tv_resend_otp);
        tv_otp_text = dialog.findViewById(R.id.tv_otp_text);
        tv_timer = dialog.findViewById(R.id.tv_timer);
        tv_resend_otp = dialog.findViewById(R.id.tv_resend_otp);
        tv_no_otp = dialog.findViewById(R.id.tv_no_otp);

        // Starts with the timer text visible and the resend link and no-OTP hint hidden;
        // MyCountDownTimer.onFinish reverses this.
        tv_no_otp.setVisibility(View.GONE);
        tv_resend_otp.setVisibility(View.GONE);
        tv_timer.setVisibility(View.VISIBLE);
        // Builds a new timer for each dialog and stores it in countDownTimer, which the resend and
        // close handlers use. dialogTimer keeps this dialog's own timer, so dismissing the dialog
        // cancels that timer even if the field later points to another one.
        countDownTimer = new MyCountDownTimer(startTime, interval);
        final CountDownTimer dialogTimer = countDownTimer;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogTimer.cancel();
                timerHasStarted = false;
            }
        });
        // Appends the seconds to whatever text the layout gives tv_timer: 90000 / 1000 = 90.
        tv_timer.setText(tv_timer.getText() + String.valueOf(startTime / 1000));
        tv_otp_text.setText("You will receive OTP in sender registered mobile number " + strSendermobNo + "\n(Enter the OTP below to verify, if we failed to detect the SMS automatically)");
        // timerHasStarted is reset when the dialog is dismissed or by the else branch
        // here. If an earlier countdown was not closed, the new timer is cancelled instead of
        // started and the flag is cleared.
        if (!timerHasStarted) {
            countDownTimer.start();
            timerHasStarted = true;
        } else {
            countDownTimer.cancel();
            timerHasStarted = false;
        }
        dialog.findViewById(R.id.btn_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The OTP must be non-empty and at least 4 characters: "123" is rejected, and
                // "1234" or longer is sent. The dialog stays open until validation succeeds.
                String strOtp = etOtp.getText().toString().trim();
                if (strOtp.equals("") || strOtp.equals(null)) {
                    etOtp.setError("Enter OTP");
                    etOtp.requestFocus();
                } else if (strOtp.length() < 4) {
                    etOtp.setError("Enter valid OTP");
                    etOtp.requestFocus();
                } else {
                    if (CommonMethod.isOnline(getActivity())) {
                        // Sends the account number and name from the last validate call, with the
                        // state field as the otpState source.
                        validateOtpRequest(dialog, strOtp, catId, str_beneficiary_ac_no,str_name,state);
                    } else {
                        CommonMethod.InternetSetting(getContext(), view);
                    }

                }
            }
        });
        tv_resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonMethod.isOnline(getContext())) {
                    if (!timerHasStarted) {
                        countDownTimer.start();
                        timerHasStarted = true;
                    } else {
                        countDownTimer.start();
                        timerHasStarted = false;
                    }
                    // Restores the countdown layout before the dialog is dismissed.
                    tv_no_otp.setVisibility(View.GONE);
                    tv_resend_otp.setVisibility(View.GONE);
                    tv_timer.setVisibility(View.VISIBLE);
                    // This resend always uses the beneficiaryotp request, whatever channel mode
                    // opened the dialog. This dialog closes first, and on success that request
                    // opens another OTP dialog.
                    dialog.dismiss();
                    resendOtpRequest(catId);
                } else {
                    CommonMethod.InternetSetting(getContext(), view);
                }
            }
        });
        // Closing the dialog cancels the countdown and resets timerHasStarted, as the dismiss
        // listener also does.
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                countDownTimer.cancel();
                timerHasStarted = false;
            }
        });
    }

    /*
     * Method to validate otp
     * */
    private void validateOtpRequest(final AlertDialog dialog, String strOtp, final String catId, String accountNo, String name, String state) {
        CommonMethod.hideSoftKeyboard(getContext(), et_bank_name);
        CommonMethod.showProgressDialog(getContext());
        final JSONObject jsonObject = new JSONObject();
        try {
            // Channels 3 and 4 send the KYC flag, IFSC and this.state as otpState; otpState here
            // reads the field, not the state parameter. beneficiaryid is put twice, and since
            // JSONObject.put replaces the earlier value, str_id is what is sent.
            if ("3".equalsIgnoreCase(channelMode) || "4".equalsIgnoreCase(channelMode)) {
                jsonObject.put("mobileNumber", strSendermobNo);
                jsonObject.put("beneficiaryid", catId);
                jsonObject.put("otpValue", strOtp);
                jsonObject.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                jsonObject.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                jsonObject.put("productId", strProductId);
                jsonObject.put("channelMode", channelMode);
                jsonObject.put("type", "b");
                jsonObject.put("iskyc", iskyc);
                jsonObject.put("otpState", this.state);
                jsonObject.put("ifscCode", str_ifsc_code);
                jsonObject.put("beneficiaryid", str_id);
                jsonObject.put("name", name);
            } else {
                jsonObject.put("mobileNumber", strSendermobNo);
                jsonObject.put("beneficiaryid", catId);
                jsonObject.put("otpValue", strOtp);
                jsonObject.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
                jsonObject.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
                jsonObject.put("productId", strProductId);
                jsonObject.put("channelMode", channelMode);
                jsonObject.put("type", "b");
                jsonObject.put("benAcc", accountNo);
                jsonObject.put("name", name);
                if ("2".equalsIgnoreCase(channelMode) || "4".equalsIgnoreCase(channelMode)) {
                    jsonObject.put("otpState", state);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("validate beneficiary " + jsonObject);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.payments.example/megatron/validatebeneficiary", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Same statuscode check as in resendOtpRequest: only an exact 200 reaches the
                    // result handling.
                    if (statuscode == 200) {
                        CommonMethod.hideProgressDialog();
                        JSONObject result = response.getJSONObject("result");
                        CommonMethod.showLog(response.toString());
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        // On SUCCESS the OTP dialog closes and a non-cancelable success dialog
                        // appears; its Ok button closes the screen through the activity's back
                        // handling. getJSONObject("payload") throws when the key is absent, which
                        // sends control to the catch after the OTP dialog has already closed.
                        if (result.getString("status").equals("SUCCESS")) {
                            dialog.dismiss();
                            JSONObject payload = result.getJSONObject("payload");
                            builder.setMessage("Validate Beneficiary Successfully");
                            builder.setTitle("Success");
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    getActivity().onBackPressed();
                                }
                            });
                            AlertDialog alert11 = builder.create();
                            alert11.show();

                        } else {
                            // Other statuses show the server's responseMessage. The OTP dialog
                            // stays open, so the user can enter the code again.
                            builder.setMessage(result.getString("responseMessage"));
                            builder.setTitle("Failure");
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert11 = builder.create();
                            alert11.show();
                        }
                    } else {
                        CommonMethod.hideProgressDialog();
                        CommonMethod.showToast(getActivity(), "Something is getting wrong. Please try again later.");
                    }


                } catch (JSONException e) {
                    CommonMethod.hideProgressDialog();
                    CommonMethod.showToast(getActivity(), "Something is getting wrong. Please try again later.");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String msg = "";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        msg = "Request timeout";
                        CommonMethod.showToast(getContext(), msg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        msg = "Failed to connect server";
                        CommonMethod.showToast(getContext(), msg);
                    } else {
                        msg = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    msg = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            msg = "Resource not found";
                            CommonMethod.showToast(getContext(), msg);
                            break;
                        case 400:
                            msg = msg + " Check your inputs";
                            CommonMethod.showToast(getContext(), msg);
                            break;
                        case 401:
                            msg = msg + " Unauthorized access";
                            CommonMethod.showToast(getContext(), msg);
                            break;
                        case 502:
                            msg = msg + " Failed to connect server";
                            CommonMethod.showToast(getContext(), msg);
                            break;
                        case 500:
                            msg = msg + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), msg);
                            break;
                        default:
                            msg = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + msg);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(getActivity(), "token", ""));
                String ID = CommonMethod.getPrefsData(getContext(), "identificationId", "0");
                params.put("ownerId", ID);
                String org = CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER");
                params.put("ownerType", org);

                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        int socketTimeout = 200000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        Appcontroller.getInstance().addToRequestQueue(objectRequest);

    }

    /**
     * Channel 2 send-OTP. It posts the sender name, mobile, beneficiary id and account number. On
     * SUCCESS with a state in the payload, it shows its own OTP dialog, without a countdown,
     * instead of using viewOtpDialog.
     */
    private void dmtPmSendOtp(final String strSenderName, final String strSenderNo, final String strBid, final String accountNo) {
        CommonMethod.hideSoftKeyboard(getContext(), et_bank_name);
        CommonMethod.showProgressDialog(getContext());
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", strSenderName);
            jsonObject.put("mobileNumber", strSenderNo);
            jsonObject.put("ownerId", CommonMethod.getPrefsData(getContext(), "identificationId", "0"));
            jsonObject.put("ownerType", CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER"));
            jsonObject.put("productId", strProductId);
            jsonObject.put("beneficiaryid", strBid);
            jsonObject.put("type", "b");
            jsonObject.put("benAcc", accountNo);
            jsonObject.put("channelMode", channelMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonMethod.showLog("Add Beneficiary" + jsonObject);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.payments.example/megatron/pt/send/otp", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CommonMethod.showLog(response.toString());
                try {
                    // This handler does not check statuscode and branches on result.status alone.
                    // A JSONException only hides the progress dialog and shows no message.
                    JSONObject result = response.getJSONObject("result");
                    if (result.getString("status").equals("SUCCESS")) {
                        CommonMethod.hideProgressDialog();
                        // SUCCESS without a payload shows responseMessage. SUCCESS with a payload
                        // but no state hides the progress dialog and shows nothing else.
                        if (result.has("payload")) {
                            JSONObject payload = result.getJSONObject("payload");
                            if(payload.has("state")) {
                                // This local state shadows the field. The Validate handler
                                // captures it and passes it to validateOtpRequest as the state
                                // parameter.
                                String state = payload.getString("state");
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setView(R.layout.custom_paytm_otp_dialog);
                                builder.setCancelable(false);
                                // The empty listener only makes the button appear. The real
                                // handler is set on the button after show(), which stops the
                                // dialog from closing on its own when pressed with an empty OTP.
                                builder.setPositiveButton("Validate", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });

                                final AlertDialog dialog = builder.create();

                                // Buttons and custom views exist only after show(), so getButton
                                // and findViewById must follow it.
                                dialog.show();
                                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                TextView tv_resend_otp = dialog.findViewById(R.id.tv_resend_otp);
                                tv_resend_otp.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Resend closes this dialog and repeats the whole send,
                                        // which opens a fresh dialog on success.
                                        dialog.dismiss();
                                        dmtPmSendOtp(strSenderName, strSenderNo, strBid, str_beneficiary_ac_no);
                                    }
                                });
                                b.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        EditText etOtp = dialog.findViewById(R.id.et_otp_number);
                                        String strOTp = etOtp.getText().toString().trim();
                                        // Any non-empty OTP is accepted here, with no length
                                        // check. The dialog is dismissed before validation, so
                                        // after a server failure there is no OTP dialog left to
                                        // retry in.
                                        if (!"".equalsIgnoreCase(strOTp)) {
                                            dialog.dismiss();
                                            validateOtpRequest(dialog, strOTp, strBid, str_beneficiary_ac_no,str_name,state);
                                        } else {
                                            etOtp.setError("Enter OTP");
                                            etOtp.requestFocus();
                                        }
                                    }
                                });
                            }
                        } else {
                            CommonMethod.showToast(getContext(), result.getString("responseMessage"));
                            CommonMethod.hideProgressDialog();
                        }

                    } else {
                        CommonMethod.showToast(getContext(), result.getString("responseMessage"));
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
                String msg = "";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        msg = "Request timeout";
                        CommonMethod.showToast(getContext(), msg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        msg = "Failed to connect server";
                        CommonMethod.showToast(getContext(), msg);
                    } else {
                        msg = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    msg = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            msg = "Resource not found";
                            CommonMethod.showToast(getContext(), msg);
                            break;
                        case 400:
                            msg = msg + " Check your inputs";
                            CommonMethod.showToast(getContext(), msg);
                            break;
                        case 401:
                            msg = msg + " Unauthorized access";
                            CommonMethod.showToast(getContext(), msg);
                            break;
                        case 502:
                            msg = msg + " Failed to connect server";
                            CommonMethod.showToast(getContext(), msg);
                            break;
                        case 500:
                            msg = msg + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), msg);
                            break;
                        default:
                            msg = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + msg);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(getContext(), "token", ""));
                String ID = CommonMethod.getPrefsData(getContext(), "identificationId", "0");
                params.put("ownerId", ID);
                String org = CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER");
                params.put("ownerType", org);
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        // Same 200-second timeout and default retry settings as the other requests.
        int socketTimeout = 200000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        Appcontroller.getInstance().addToRequestQueue(objectRequest);

    }

    /**
     * GET send-OTP for channels 3, 4 and 5. validate passes str_id as senderno, and type=b is
     * fixed in the query. On SUCCESS with a payload, it copies any payload state into the state
     * field and opens the OTP dialog.
     */
    private void resendchannel3otp(String senderno) {
        CommonMethod.showProgressDialog(getContext());
        String url = "https://api.payments.example/megatron/dmt/sendOtp/?senderId=" + senderno + "&type=b";
        // GET with a null body, so every input travels in the query string.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The progress dialog is hidden first, so every path below leaves it closed,
                    // including a response without status and a JSONException.
                    CommonMethod.hideProgressDialog();
                    // A response without a status key does nothing further and shows no message.
                    if (response.has("status")) {
                        CommonMethod.showLog(response.toString());
                        if ("SUCCESS".equalsIgnoreCase(response.getString("status"))) {
                            if (response.has("payload")) {
                                JSONObject payload = response.getJSONObject("payload");
                                if (payload.has("state")) {
                                    String strState = payload.getString("state");
                                    // Replaces the state field, which validateOtpRequest sends as
                                    // otpState for channels 3 and 4.
                                    state = strState;
                                }
                                dmtVerifyBenificiary();
                                Toast.makeText(getContext(), "OTP Sent SUCCESSFULLY", Toast.LENGTH_SHORT).show();
                            } else {
                                CommonMethod.hideProgressDialog();
                                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            CommonMethod.hideProgressDialog();
                            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethod.hideProgressDialog();
                String msg = "";
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        msg = "Request timeout";
                        CommonMethod.showToast(getContext(), msg);
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        msg = "Failed to connect server";
                        CommonMethod.showToast(getContext(), msg);
                    } else {
                        msg = "Unknown error";
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    msg = CommonMethod.getErrorData("message", result);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            msg = "Resource not found";
                            CommonMethod.showToast(getContext(), msg);
                            break;
                        case 400:
                            msg = msg + " Check your inputs";
                            CommonMethod.showToast(getContext(), msg);
                            break;
                        case 401:
                            msg = msg + " Unauthorized access";
                            CommonMethod.showToast(getContext(), msg);
                            break;
                        case 502:
                            msg = msg + " Failed to connect server";
                            CommonMethod.showToast(getContext(), msg);
                            break;
                        case 500:
                            msg = msg + " Something is getting wrong";
                            CommonMethod.showToast(getContext(), msg);
                            break;
                        default:
                            msg = "Unknown error";
                            break;
                    }
                }
                CommonMethod.showLog("Error " + msg);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("auth-token", CommonMethod.getPrefsData(getActivity(), "token", ""));
                String ID = CommonMethod.getPrefsData(getContext(), "identificationId", "0");
                params.put("ownerId", ID);
                String org = CommonMethod.getPrefsData(getContext(), "ownerType", "RETAILER");
                params.put("ownerType", org);
                return params;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                statuscode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        int socketTimeout = 200000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        Appcontroller.getInstance().addToRequestQueue(objectRequest);
    }

    /**
     * An inner (non-static) class, so it can write the fragment's OTP view fields; it updates
     * whichever dialog viewOtpDialog bound most recently.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {

            // At zero the timer text is hidden and the no-OTP hint and resend link appear;
            // timerHasStarted is left unchanged here.
            tv_timer.setText(String.valueOf(0));
            tv_no_otp.setVisibility(View.VISIBLE);
            tv_resend_otp.setVisibility(View.VISIBLE);
            tv_timer.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished is the remaining time in milliseconds. Integer division
            // truncates it, e.g. 89400 shows as 89 seconds.
            tv_timer.setText("You will get the resend OTP link within " + millisUntilFinished / 1000 + " seconds");

        }
    }
}
