/*
 * Resend link in the sender OTP dialog, which closes the current dialog and requests a new OTP
 * using the name, mobile and id held by the response listener.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class RetrySendOtpClickListener implements View.OnClickListener {
    public final AddSenderOtpResponseListener owner;
    public final AlertDialog dialog;

    public RetrySendOtpClickListener(AddSenderOtpResponseListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, because the new OTP request's response listener will build and show its
        // own fresh dialog.
        dialog.dismiss();
        DmtSenderRegistrationFragment.sendPmOtp(owner.fragment, owner.name, owner.mobile, owner.id);
    }
}
