/*
 * Handles Validate in the OTP dialog shown for channel mode 3. It trims the typed OTP. A non-empty
 * value closes the dialog and goes to DmtSenderLoginFragment.validateSenderOtp with the state
 * token and the request JSON kept by the SendOtpResponseListener. An empty one keeps the dialog
 * open with an "Enter OTP" error.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import www.paymonk.com.whitelabelaeps.R;

// Validate OTP (channel mode 3)

public class ValidateOtpFallbackClickListener implements View.OnClickListener {
    private final SendOtpResponseListener parent;
    private final AlertDialog dialog;
    /**
     * Token taken from the response payload when the dialog was built; validateSenderOtp receives
     * it alongside the OTP.
     */
    private final String state;

    public ValidateOtpFallbackClickListener(SendOtpResponseListener parent,
                                            AlertDialog dialog, String state) {
        this.parent = parent;
        this.dialog = dialog;
        this.state  = state;
    }

    @Override
    public void onClick(View v) {
        EditText etOtp = dialog.findViewById(R.id.et_otp_number);
        String otp = etOtp.getText().toString().trim();
        if (!"".equalsIgnoreCase(otp)) {
            dialog.dismiss();
            DmtSenderLoginFragment.validateSenderOtp(
                    parent.fragment, state, otp, parent.requestJson);
        } else {
            etOtp.setError("Enter OTP");
            etOtp.requestFocus();
        }
    }
}
