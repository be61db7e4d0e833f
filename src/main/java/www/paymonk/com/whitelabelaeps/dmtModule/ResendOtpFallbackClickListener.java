/*
 * Closes the OTP dialog shown for channel mode 3 and calls DmtSenderLoginFragment.sendSenderOtp
 * again. It uses the mobile number, sender name and channel kept on the SendOtpResponseListener
 * that set it on the dialog's resend text.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

// Resend OTP (channel mode 3)

public class ResendOtpFallbackClickListener implements View.OnClickListener {
    private final SendOtpResponseListener parent;
    private final AlertDialog dialog;

    public ResendOtpFallbackClickListener(SendOtpResponseListener parent,
                                         AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        DmtSenderLoginFragment.sendSenderOtp(
                parent.fragment, parent.mobileNumber,
                parent.senderName, parent.channel);
    }
}
