/*
 * Handles the server's reply to a request for a sender OTP, checking the nested "result" object
 * and choosing what to show. On success with a payload, an "errorCode" in the payload produces an
 * error dialog whose OK button leaves the screen. A "state" in the payload instead opens an OTP
 * entry dialog wired to a resend link and a validate button. Other outcomes show the server's
 * "responseMessage" as a toast, and the progress dialog is hidden on every path, including JSON
 * parse failures. The constructor's fields carry the sender's details to those dialog listeners.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class AddSenderOtpResponseListener implements Response.Listener<JSONObject> {

    /**
     * Response given at construction, not the one delivered to onResponse;
     * ValidateOtpSubmitListener forwards it to startValidateOtp.
     */
    public final JSONObject response;
    public final String name;
    public final String mobile;
    public final String id;
    public final DmtSenderRegistrationFragment fragment;


    public AddSenderOtpResponseListener(DmtSenderRegistrationFragment fragment, String name, String mobile, String id, JSONObject response) {
        this.fragment = fragment;
        this.name = name;
        this.mobile = mobile;
        this.id = id;
        this.response = response;
    }

    @Override
    public void onResponse(JSONObject response) {
        CommonMethod.showLog(response.toString());
        try {

            // A missing "result" or "status" key throws JSONException and falls to the catch,
            // which only hides the progress dialog and logs.
            JSONObject result = response.getJSONObject("result");

            if (result.getString("status").equals("SUCCESS")) {
                // Hidden here because the payload branch returns early and skips the hide near the
                // end of the try.
                CommonMethod.hideProgressDialog();
                if (result.has("payload")) {
                    JSONObject payloadObject = result.getJSONObject("payload");


                     // "errorCode" is checked before "state", so a payload holding both shows only
                     // the error dialog.
                     if (payloadObject.has("errorCode")) {
                        String message = payloadObject.getString("message");
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                        builder.setMessage(message);
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new OtpErrorOkClickListener(this));

                        AlertDialog alert = builder.create();
                        alert.show();
                    } else if (payloadObject.has("state")) {
                        String kycState = payloadObject.getString("state");

                        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.getContext());
                        alertDialogBuilder.setView(R.layout.custom_paytm_otp_dialog);
                        alertDialogBuilder.setCancelable(false);
                        // the positive button gets its own click listener after the dialog is shown
                        alertDialogBuilder.setPositiveButton("Validate", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });


                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // show it
                        alertDialog.show();
                        // getButton and findViewById only return the views once show() has run, so
                        // these lookups must stay after it.
                        Button b = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        TextView resend = alertDialog.findViewById(R.id.tv_resend_otp);
                        resend.setOnClickListener(new RetrySendOtpClickListener(this, alertDialog));
                        // Replacing the button's own listener stops the dialog from closing on a
                        // tap, so ValidateOtpSubmitListener can keep it open when the OTP is
                        // empty.
                        b.setOnClickListener(new ValidateOtpSubmitListener(this, alertDialog, kycState));
                    }
                    return;

                } else{
                    CommonMethod.showToast(fragment.getContext(), result.getString("responseMessage"));
                }

            } else {
                CommonMethod.showToast(fragment.getContext(), result.getString("responseMessage"));
            }
            // Reached only by the two toast branches.
            CommonMethod.hideProgressDialog();
        } catch (JSONException e) {
            CommonMethod.hideProgressDialog();
            e.printStackTrace();
        }
    }

}
