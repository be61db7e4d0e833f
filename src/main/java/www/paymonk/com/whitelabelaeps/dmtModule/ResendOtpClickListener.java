/*
 * Handles a tap on the resend text of an OTP dialog by closing that dialog and asking for the OTP
 * again. The two-argument constructor serves the sender-login flow through a
 * SendOtpResponseListener. The four-argument one serves the add-sender flow with an
 * AddSenderResponseListener, mobile and id. onClick picks the path by which listener was set.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

// Resend OTP (channel mode other than 3); also the resend link in the mode 5 OTP dialog of the
// add-sender flow (4-argument constructor).

public class ResendOtpClickListener implements View.OnClickListener {
    /**
     * Null when built for the add-sender flow; onClick only reads it once owner is found to be
     * null.
     */
    private final SendOtpResponseListener parent;
    public final AddSenderResponseListener owner;
    public final AlertDialog dialog;
    public final String mobile;
    public final String id;

    public ResendOtpClickListener(SendOtpResponseListener parent,
                                  AlertDialog dialog) {
        this.parent = parent;
        this.owner = null;
        this.dialog = dialog;
        this.mobile = null;
        this.id = null;
    }

    public ResendOtpClickListener(AddSenderResponseListener owner, AlertDialog dialog, String mobile, String id) {
        this.parent = null;
        this.owner = owner;
        this.dialog = dialog;
        this.mobile = mobile;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Owner is checked first, so a listener from the two-argument constructor, where owner is
        // null, falls through to the login path.
        if (owner != null) {
            DmtSenderRegistrationFragment.sendPmOtp(owner.fragment, DmtSenderRegistrationFragment.getSenderName(owner.fragment), mobile, id);
            return;
        }
        DmtSenderLoginFragment.sendSenderOtp(
                parent.fragment, parent.mobileNumber,
                parent.senderName, parent.channel);
    }
}
