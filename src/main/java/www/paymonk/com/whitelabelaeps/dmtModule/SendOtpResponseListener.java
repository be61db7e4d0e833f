/*
 * Handles the response to a sender OTP request. It shows a server message, or builds a
 * non-cancelable OTP dialog whose resend text and Validate button get click listeners. Those
 * listeners receive this object and read its fields to repeat the request or validate the OTP. The
 * channel mode of the fragment picks between the regular listeners and the mode-3 fallback ones.
 * Payload errors appear as an ERROR dialog outside mode 3 and as a toast in mode 3. The progress
 * dialog is hidden on every path that completes, including JSON parse failures.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

public class SendOtpResponseListener implements Response.Listener<JSONObject> {
    public final DmtSenderLoginFragment fragment;
    public final String mobileNumber;
    public final String senderName;
    public final String channel;
    /**
     * Kept so the validate listeners can pass this request body to validateSenderOtp together with
     * the typed OTP.
     */
    public final JSONObject requestJson;

    public SendOtpResponseListener(DmtSenderLoginFragment fragment,
                                    String mobileNumber, String senderName, String channel,
                                    JSONObject requestJson) {
        this.fragment     = fragment;
        this.mobileNumber = mobileNumber;
        this.senderName   = senderName;
        this.channel      = channel;
        this.requestJson  = requestJson;
    }

    @Override
    public void onResponse(JSONObject response) {
        CommonMethod.showLog(response.toString());
        try {
            // getJSONObject and getString throw JSONException when a key is missing. The catch
            // below then hides the progress dialog and prints the trace, so a malformed response
            // never leaves it spinning.
            JSONObject resultJson = response.getJSONObject("result");
            if (resultJson.getString("status").equals("SUCCESS")) {
                CommonMethod.hideProgressDialog();
                // A SUCCESS with no payload has no OTP step, so only the server's responseMessage
                // is shown as a toast.
                if (!resultJson.has("payload")) {
                    CommonMethod.showToast(fragment.getContext(),
                            resultJson.getString("responseMessage"));
                    CommonMethod.hideProgressDialog();
                    return;
                }

                JSONObject payloadJson = resultJson.getJSONObject("payload");
                Button positiveButton;

                // Outside mode 3, payload errors go into a modal ERROR dialog; in mode 3 they
                // become a toast. Both branches otherwise build the same custom OTP layout.
                if (DmtSenderLoginFragment.getChannelMode(fragment) != 3) {
                    if (payloadJson.has("errorCode")) {
                        // Payload carries an error
                        String message = payloadJson.getString("message");
                        AlertDialog.Builder b = new AlertDialog.Builder(fragment.getContext());
                        b.setMessage(message).setCancelable(false).setTitle("ERROR")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        b.create().show();
                        return;
                    }

                    // Without a state token there is nothing to validate against, so this returns
                    // quietly; the progress dialog was already hidden above.
                    if (!payloadJson.has("state")) {
                        return;
                    }

                    String state = payloadJson.getString("state");
                    AlertDialog.Builder b = new AlertDialog.Builder(fragment.getContext());
                    // This Validate handler is a placeholder, because a builder-set button
                    // listener closes the dialog after it runs. The real handler is set directly
                    // on the Button after show().
                    b.setView(R.layout.custom_paytm_otp_dialog).setCancelable(false)
                            .setPositiveButton("Validate", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // overridden below so dialog doesn't auto-dismiss
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog dialog = b.create();
                    // show() must come before getButton and findViewById. The buttons and the
                    // inflated custom layout exist only once the dialog is shown, and getButton
                    // returns null before that.
                    dialog.show();
                    positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

                    TextView resendOtpTextView = dialog.findViewById(R.id.tv_resend_otp);
                    resendOtpTextView.setOnClickListener(new ResendOtpClickListener(this, dialog));
                    // Replacing the Button's own click listener lets an empty OTP keep the dialog
                    // open with an error on the field; ValidateOtpClickListener dismisses the
                    // dialog itself.
                    positiveButton.setOnClickListener(
                            new ValidateOtpClickListener(this, dialog, state));

                } else {
                    // channel mode 3
                    if (payloadJson.has("errorCode")) {
                        CommonMethod.showToast(fragment.getContext(),
                                payloadJson.optString("message"));
                        return;
                    }
                    // Unlike the other branch, a missing state here throws and ends in the catch
                    // instead of returning silently.
                    String state = payloadJson.getString("state");
                    AlertDialog.Builder b = new AlertDialog.Builder(fragment.getContext());
                    b.setView(R.layout.custom_paytm_otp_dialog).setCancelable(false)
                            .setPositiveButton("Validate", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog dialog = b.create();
                    dialog.show();
                    positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

                    TextView txtRetry = dialog.findViewById(R.id.tv_resend_otp);
                    txtRetry.setOnClickListener(
                            new ResendOtpFallbackClickListener(this, dialog));
                    // Same override as in the other branch, so Validate does not close the dialog
                    // on its own.
                    positiveButton.setOnClickListener(
                            new ValidateOtpFallbackClickListener(this, dialog, state));
                }

            } else {
                // Any status other than exactly "SUCCESS" (case-sensitive) shows responseMessage
                // as a toast.
                CommonMethod.showToast(fragment.getContext(),
                        resultJson.getString("responseMessage"));
            }
            // Reached after the non-success toast or after either OTP dialog is wired. The early
            // returns above skip this line, but each of them runs after the progress dialog is
            // already hidden.
            CommonMethod.hideProgressDialog();
        } catch (JSONException e) {
            CommonMethod.hideProgressDialog();
            e.printStackTrace();
        }
    }
}
