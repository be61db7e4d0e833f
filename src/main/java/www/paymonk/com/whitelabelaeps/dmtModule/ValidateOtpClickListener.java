/*
 * Handles the Validate button of an OTP dialog by reading the typed OTP. If the OTP is present, it
 * closes the dialog and sends the OTP on with the state token. Built from a
 * SendOtpResponseListener, it calls DmtSenderLoginFragment.validateSenderOtp with the stored
 * request JSON. Built from an AddSenderResponseListener, it calls
 * DmtSenderRegistrationFragment.startValidateOtp with that listener's params and the id.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import www.paymonk.com.whitelabelaeps.R;

// Validate OTP (channel mode other than 3); also the Validate button of the mode 5 OTP dialog of
// the add-sender flow (4-argument constructor), which sends the original add-sender request params
// together with the OTP.

public class ValidateOtpClickListener implements View.OnClickListener {
    private final SendOtpResponseListener parent;
    public final AddSenderResponseListener owner;
    public final AlertDialog dialog;
    public final String state;
    /**
     * Set only by the add-sender constructor; null on the login path, where it is never read.
     */
    public final String id;

    public ValidateOtpClickListener(SendOtpResponseListener parent,
                                  AlertDialog dialog, String state) {
        this.parent = parent;
        this.owner = null;
        this.dialog = dialog;
        this.state  = state;
        this.id = null;
    }

    public ValidateOtpClickListener(AddSenderResponseListener owner, AlertDialog dialog, String state, String id) {
        this.parent = null;
        this.owner = owner;
        this.dialog = dialog;
        this.state = state;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        EditText etOtp = dialog.findViewById(R.id.et_otp_number);
        String otp = etOtp.getText().toString().trim();
        // The input is trimmed first, so a field holding only spaces, e.g. "  ", becomes "" and is
        // rejected. The dialog then stays open with an error and focus on the field.
        if (!"".equalsIgnoreCase(otp)) {
            dialog.dismiss();
            if (owner != null) {
                DmtSenderRegistrationFragment.startValidateOtp(owner.fragment, state, otp, owner.params, id);
            } else {
                DmtSenderLoginFragment.validateSenderOtp(
                        parent.fragment, state, otp, parent.requestJson);
            }
        } else {
            etOtp.setError("Enter OTP");
            etOtp.requestFocus();
        }
    }
}
