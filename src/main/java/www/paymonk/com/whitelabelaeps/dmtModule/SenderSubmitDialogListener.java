/*
 * OK button of the sender-submit success dialog, which chooses between continuing with document
 * KYC on the same screen and moving to the beneficiary list. Channel mode 4, or mode 5 with an
 * isKyc value equal to "true" ignoring case, stays on the screen. It loads the document content,
 * hides the add-sender button and reveals the channel KYC layout. Every other case replaces the
 * framelayout container with a new beneficiary list fragment that receives the mobile, product id
 * and channel mode.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import www.paymonk.com.whitelabelaeps.R;

public class SenderSubmitDialogListener implements DialogInterface.OnClickListener {
    public final SenderSubmitResponseListener owner;

    public SenderSubmitDialogListener(SenderSubmitResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This test must match the one that chooses the success message in
        // SenderSubmitResponseListener, so the upload prompt and the KYC layout appear together.
        // For example, mode 5 with isKyc "TRUE" shows the layout, and mode 5 with "false" goes to
        // the list.
        if (DmtSenderRegistrationFragment.getChannelMode(owner.fragment)==4||(DmtSenderRegistrationFragment.getChannelMode(owner.fragment)==5 && DmtSenderRegistrationFragment.getIsKyc(owner.fragment).equalsIgnoreCase("true"))) {
            dialog.dismiss();
            // documentId is the one given to SenderSubmitResponseListener when the submit request
            // was built.
            DmtSenderRegistrationFragment.fetchDocumentContent(owner.fragment, owner.documentId);
            // The add-sender button is hidden so the form cannot be submitted again while
            // documents are uploaded.
            owner.fragment.addSenderButton.setVisibility(View.GONE);
            DmtSenderRegistrationFragment.getChannelKycLayout(owner.fragment).setVisibility(View.VISIBLE);
        } else {
            dialog.dismiss();
            Bundle bundle = new Bundle();
            bundle.putString("mobile", DmtSenderRegistrationFragment.getSenderMobile(owner.fragment));
            bundle.putString("productId", DmtSenderRegistrationFragment.getProductId(owner.fragment));
            // Unlike the KYC navigation listener, no state or isKyc is passed here.
            bundle.putString("channelMode", String.valueOf(DmtSenderRegistrationFragment.getChannelMode(owner.fragment)));
            Fragment dmtBenificiaryListFragment = new DmtBenificiaryListFragment();
            dmtBenificiaryListFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = owner.fragment.getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.framelayout, dmtBenificiaryListFragment);
            fragmentTransaction.commit();
        }
    }
}
