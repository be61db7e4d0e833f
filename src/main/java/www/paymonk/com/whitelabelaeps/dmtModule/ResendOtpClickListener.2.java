package www.paymonk.com.whitelabelaeps.dmtModule;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Resend link in the mode 5 OTP dialog. It closes the dialog and requests a new OTP.
 */
public class ResendOtpClickListener implements View.OnClickListener {
    public final AddSenderResponseListener owner;
    public final AlertDialog dialog;
    public final String mobile;
    public final String id;

    public ResendOtpClickListener(AddSenderResponseListener owner, AlertDialog dialog, String mobile, String id) {
        this.owner = owner;
        this.dialog = dialog;
        this.mobile = mobile;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The name is read from the fragment at click time. Mobile and id are the values captured
        // from the add-sender payload.
        DmtSenderRegistrationFragment.sendPmOtp(owner.f, DmtSenderRegistrationFragment.getSenderName(owner.f), mobile, id);
    }
}
