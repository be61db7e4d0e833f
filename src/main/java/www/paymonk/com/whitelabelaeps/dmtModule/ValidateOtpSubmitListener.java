/*
 * Validate button of the sender OTP dialog, which reads the OTP field and starts validation only
 * when it is not empty. Validation receives the KYC state captured when the dialog was built, plus
 * the stored response and sender id taken from the owning AddSenderOtpResponseListener.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import www.paymonk.com.whitelabelaeps.R;

public class ValidateOtpSubmitListener implements View.OnClickListener {
    public final AddSenderOtpResponseListener owner;
    public final AlertDialog dialog;
    public final String state;

    public ValidateOtpSubmitListener(AddSenderOtpResponseListener owner, AlertDialog dialog, String state) {
        this.owner = owner;
        this.dialog = dialog;
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        EditText txtOtp = dialog.findViewById(R.id.et_otp_number);
        // Leading and trailing whitespace is trimmed, so an input of only spaces counts as empty.
        String otp = txtOtp.getText().toString().trim();

        if (!"".equalsIgnoreCase(otp)) {
            // The dialog closes only here, because this listener replaces the button's default
            // close-on-click behavior.
            dialog.dismiss();
            DmtSenderRegistrationFragment.startValidateOtp(owner.fragment, state, otp, owner.response, owner.id);
        } else {
            // An empty entry keeps the dialog open, marks the field with an error and focuses it
            // for input.
            txtOtp.setError("Enter OTP");
            txtOtp.requestFocus();
        }
    }
}
