package www.paymonk.com.whitelabelaeps.dmtModule;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

// Resend OTP (channel mode other than 3)

public class ResendOtpClickListener implements View.OnClickListener {
    private final SendOtpResponseListener parent;
    private final AlertDialog dialog;

    public ResendOtpClickListener(SendOtpResponseListener parent,
                                  AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes this OTP dialog, then requests a new OTP with the same mobile number, sender name
        // and channel.
        dialog.dismiss();
        DmtSenderLoginFragment.sendSenderOtp(
                parent.fragment, parent.mobileNumber,
                parent.senderName, parent.channel);
    }
}
