/*
 * Success-dialog button for channel mode 1, which closes the dialog and opens a new beneficiary
 * list fragment in the framelayout container. Its arguments hold the sender mobile, product id and
 * channel mode, the mode as a string, for example 1 as "1".
 */
package www.paymonk.com.whitelabelaeps.dmtModule;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import www.paymonk.com.whitelabelaeps.R;

public class SenderAddedNavigationListener implements DialogInterface.OnClickListener {
    public final AddSenderResponseListener owner;

    public SenderAddedNavigationListener(AddSenderResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", DmtSenderRegistrationFragment.getSenderMobile(owner.fragment));
        bundle.putString("productId", DmtSenderRegistrationFragment.getProductId(owner.fragment));
        bundle.putString("channelMode", String.valueOf(DmtSenderRegistrationFragment.getChannelMode(owner.fragment)));
        Fragment dmtBenificiaryListFragment = new DmtBenificiaryListFragment();
        dmtBenificiaryListFragment.setArguments(bundle);
        // getFragmentManager is the fragment's own deprecated accessor, so the transaction runs on
        // the manager that holds this registration fragment.
        FragmentTransaction fragmentTransaction = owner.fragment.getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.framelayout, dmtBenificiaryListFragment);
        // commit schedules the replace asynchronously, so the registration screen goes away after
        // this method returns.
        fragmentTransaction.commit();
    }
}
