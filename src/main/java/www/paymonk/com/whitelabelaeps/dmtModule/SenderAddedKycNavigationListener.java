/*
 * Success-dialog button for channel modes 3 and 4 when the fragment's isKyc value is anything
 * other than "false". It closes the dialog and replaces the contents of the framelayout container
 * with a new beneficiary list fragment. The arguments carry the sender mobile, product id,
 * verified state, KYC flag and channel mode as strings.
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import www.paymonk.com.whitelabelaeps.R;

public class SenderAddedKycNavigationListener implements DialogInterface.OnClickListener {
    public final AddSenderResponseListener owner;

    public SenderAddedKycNavigationListener(AddSenderResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", DmtSenderRegistrationFragment.getSenderMobile(owner.fragment));
        bundle.putString("productId", DmtSenderRegistrationFragment.getProductId(owner.fragment));
        // Unlike the mode 1 navigation, this one also passes the fragment's verifiedState and
        // isKyc value.
        bundle.putString("state", owner.fragment.verifiedState);
        bundle.putString("iskyc", DmtSenderRegistrationFragment.getIsKyc(owner.fragment));
        // The mode is an int and is stored as text, for example 3 becomes "3".
        bundle.putString("channelMode", String.valueOf(DmtSenderRegistrationFragment.getChannelMode(owner.fragment)));
        Fragment dmtBenificiaryListFragment = new DmtBenificiaryListFragment();
        dmtBenificiaryListFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = owner.fragment.getFragmentManager().beginTransaction();
        // replace drops the registration fragment from the container, and no addToBackStack call
        // is made, so back navigation does not return to it through this transaction.
        fragmentTransaction.replace(R.id.framelayout, dmtBenificiaryListFragment);
        fragmentTransaction.commit();
    }
}
