package www.paymonk.com.whitelabelaeps.dmtModule;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import www.paymonk.com.whitelabelaeps.R;

// Validate OTP (channel mode other than 3)

public class ValidateOtpClickListener implements View.OnClickListener {
    private final SendOtpResponseListener parent;
    private final AlertDialog dialog;
    /**
     * State from the send-OTP payload, passed back unchanged with the entered OTP.
     */
    private final String state;

    public ValidateOtpClickListener(SendOtpResponseListener parent,
                                  AlertDialog dialog, String state) {
        this.parent = parent;
        this.dialog = dialog;
        this.state  = state;
    }

    @Override
    public void onClick(View v) {
        EditText etOtp = dialog.findViewById(R.id.et_otp_number);
        String otp = etOtp.getText().toString().trim();
        // Trimmed input that is empty counts as missing. The dialog stays open with an error,
        // since this listener replaced the button's default dismiss.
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
