/*
 * OK button of the OTP error dialog, which closes the dialog and then sends a back press to the
 * hosting activity, leaving the registration screen.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.content.DialogInterface;

public class OtpErrorOkClickListener implements DialogInterface.OnClickListener {
    public final AddSenderOtpResponseListener owner;

    public OtpErrorOkClickListener(AddSenderOtpResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // getActivity can return null once the fragment is detached, in which case this call
        // throws.
        owner.fragment.getActivity().onBackPressed();
    }
}
