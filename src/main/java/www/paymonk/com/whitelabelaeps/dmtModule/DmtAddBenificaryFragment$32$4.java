/*
 * Handles a tap on the Validate button of the OTP dialog built by DmtAddBenificaryFragment$32. A
 * blank entry is refused in place. Otherwise the dialog closes, and validateOtp receives the OTP,
 * this$1's third value, the sender mobile, the beneficiary details and the captured state.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import www.paymonk.com.whitelabelaeps.R;

public class DmtAddBenificaryFragment$32$4 implements View.OnClickListener {
    public final DmtAddBenificaryFragment$32 this$1;
    public final AlertDialog val$dialog;
    public final String val$state;

    public DmtAddBenificaryFragment$32$4(DmtAddBenificaryFragment$32 this$1, AlertDialog alertDialog, String state) {
        this.this$1 = this$1;
        this.val$dialog = alertDialog;
        this.val$state = state;
    }

    @Override
    public void onClick(View v) {
        EditText et_otp = (EditText) this.val$dialog.findViewById(R.id.et_otp_number);
        String otpString = et_otp.getText().toString().trim();
        // The text is trimmed first, so input of only spaces counts as empty, and returning here
        // keeps the dialog open with the error shown.
        if ("".equalsIgnoreCase(otpString)) {
            et_otp.setError("Enter OTP");
            et_otp.requestFocus();
            return;
        }
        this.val$dialog.dismiss();
        DmtAddBenificaryFragment fragment = this.this$1.this$0;
        DmtAddBenificaryFragment.validateOtp(fragment, this.val$dialog, otpString, this.this$1.val$thirdValue, DmtAddBenificaryFragment.getSenderMobile(fragment), DmtAddBenificaryFragment.getBeneficiaryDetails(this.this$1.this$0), this.val$state);
    }
}
