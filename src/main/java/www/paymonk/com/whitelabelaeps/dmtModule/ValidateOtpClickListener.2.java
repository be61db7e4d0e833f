package www.paymonk.com.whitelabelaeps.dmtModule;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import www.paymonk.com.whitelabelaeps.R;

/**
 * Validate button for the mode 5 OTP dialog. It sends the original add-sender request params
 * together with the OTP.
 */
public class ValidateOtpClickListener implements View.OnClickListener {
    public final AddSenderResponseListener owner;
    public final AlertDialog dialog;
    public final String state;
    public final String id;

    public ValidateOtpClickListener(AddSenderResponseListener owner, AlertDialog dialog, String state, String id) {
        this.owner = owner;
        this.dialog = dialog;
        this.state = state;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        EditText txtOtp = dialog.findViewById(R.id.et_otp_number);
        String otp = txtOtp.getText().toString().trim();

        // The input is trimmed first, so whitespace-only entry counts as empty. In that case the
        // dialog stays open with an error until something is typed.
        if (!"".equalsIgnoreCase(otp)) {
            dialog.dismiss();
            DmtSenderRegistrationFragment.startValidateOtp(owner.f, state, otp, owner.params, id);
        } else {
            txtOtp.setError("Enter OTP");
            txtOtp.requestFocus();
        }
    }
}
