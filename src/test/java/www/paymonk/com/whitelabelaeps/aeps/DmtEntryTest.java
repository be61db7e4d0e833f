/*
 * Opens the service screen for the DMT tile and waits until the sender-login fragment fills its
 * frame. It then checks that the new-DMT link starts the V2 sender login with name DMT once its
 * dialog is accepted, and that the history button starts the DMT history screen.
 */
package www.paymonk.com.whitelabelaeps.aeps;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.SubCategoriesActivity;
import www.paymonk.com.whitelabelaeps.dmtModule.DMTHistoryActivity;
import www.paymonk.com.whitelabelaeps.dmtModule.DmtSenderLoginFragment;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.DMTSenderLoginActivity;

/** The money-transfer tile's screen: the sender login, the new DMT and the DMT history. */
public class DmtEntryTest extends AepsTestBase {

    SubCategoriesActivity openDmt() {
        SubCategoriesActivity a = open(SubCategoriesActivity.class, new Intent(app, SubCategoriesActivity.class)
                .putExtra("name", "DMT").putExtra("displayName", "MONEY TRANSFER"));
        // The clicks in both tests are made only after this fragment is in the frame, since the
        // views they find belong to it.
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof DmtSenderLoginFragment);
        return a;
    }

    @Test
    public void theSenderLoginOpensAndTheNewDmtIsOffered() {
        SubCategoriesActivity a = openDmt();
        a.findViewById(R.id.tvNewDmt).performClick();
        clickPositive(ShadowDialog.getLatestDialog());
        Intent next = started(a, DMTSenderLoginActivity.class);
        assertEquals("DMT", next.getStringExtra("name"));
    }

    @Test
    public void theHistoryButtonOpensTheDmtHistory() {
        SubCategoriesActivity a = openDmt();
        a.findViewById(R.id.btn_hitory).performClick();
        started(a, DMTHistoryActivity.class);
    }
}
