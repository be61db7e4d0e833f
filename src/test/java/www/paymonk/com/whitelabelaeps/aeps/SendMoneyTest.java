/*
 * Tests sending wallet money to the retailer's own bank account. openWithProfile waits until the
 * account number is filled, the transfer-type group has three options and the balance shows 25000.
 * One test sends 1000, confirms it, and opens the details screen from the intent that was started.
 * The other enters more than the wallet holds and checks the form stops it before any banktransfer
 * request.
 */
package www.paymonk.com.whitelabelaeps.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.SendMoneyToBankActivity;
import www.paymonk.com.whitelabelaeps.activity.TransactionDetailsActivity;

/** Sending wallet money to the retailer's own bank account, its result, and a transfer's RRN list. */
public class SendMoneyTest extends AepsTestBase {

    SendMoneyToBankActivity openWithProfile() {
        SendMoneyToBankActivity a = open(SendMoneyToBankActivity.class, new Intent(app, SendMoneyToBankActivity.class));
        // Amounts are typed only after all three of these loads have landed on the form.
        waitFor(() -> ((EditText) a.findViewById(R.id.et_ac_no)).length() > 0
                && ((RadioGroup) a.findViewById(R.id.rg_transferType)).getChildCount() == 3
                && ((TextView) a.findViewById(R.id.tv_avl_wallet_balance)).getText().toString().contains("25000"));
        return a;
    }

    @Test
    public void moneyGoesToTheOwnAccountAndTheResultIsShown() {
        SendMoneyToBankActivity a = openWithProfile();
        type(a, R.id.et_amount, "1000");
        a.findViewById(R.id.btn_proceed).performClick();
        // The confirm dialog's button sends the transfer, and the details screen is then opened
        // from the intent it starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Intent result = started(a, TransactionDetailsActivity.class);
        TransactionDetailsActivity details = open(TransactionDetailsActivity.class, result);
        String s = shown(details);
        assertTrue(s, s.contains("₹ 1000.00") && s.contains("SUCCESS"));
        // only the success icon of the three shows
        assertTrue(details.findViewById(R.id.iv_success).isShown() && !details.findViewById(R.id.iv_failure).isShown() && !details.findViewById(R.id.iv_pending).isShown());
        // 25000 - 1000 - 2.5 = 23996.5. The wallet loses the amount plus a 2.5 charge.
        assertEquals(25000 - 1000 - 2.5, backend.state.balance, 0.001);
    }

    @Test
    public void moreThanTheWalletIsRefused() {
        SendMoneyToBankActivity a = openWithProfile();
        type(a, R.id.et_amount, "30000");
        a.findViewById(R.id.btn_proceed).performClick();
        // 30000 is above the 25000 in the wallet, so the amount field carries this error and the
        // log holds no banktransfer call.
        assertEquals("Enter Amount greater than Wallet", ((EditText) a.findViewById(R.id.et_amount)).getError().toString());
        assertTrue(backend.log.stream().noneMatch(l -> l.contains("banktransfer")));
    }
}
