/*
 * Handles a tap on the resend-OTP text in the dialog built by DmtAddBenificaryFragment$32. It
 * closes that dialog, then has the fragment send a new OTP using the three values held by this$1
 * and the fragment's sender mobile.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DmtAddBenificaryFragment$32$3 implements View.OnClickListener {
    public final DmtAddBenificaryFragment$32 this$1;
    public final AlertDialog val$dialog;

    public DmtAddBenificaryFragment$32$3(DmtAddBenificaryFragment$32 this$1, AlertDialog alertDialog) {
        this.this$1 = this$1;
        this.val$dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.val$dialog.dismiss();
        DmtAddBenificaryFragment fragment = this.this$1.this$0;
        // The fragment is passed explicitly because sendPmOtp and getSenderMobile are static
        // helpers on DmtAddBenificaryFragment.
        DmtAddBenificaryFragment.sendPmOtp(fragment, this.this$1.val$firstValue, this.this$1.val$secondValue, this.this$1.val$thirdValue, DmtAddBenificaryFragment.getSenderMobile(fragment));
    }
}
