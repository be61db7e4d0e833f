/*
 * Smoke and form tests for the help, network and settings screens. Each help page is opened and
 * must not finish at once. The question card reveals its hidden answer on click, and the
 * no-internet screen finishes on try again. The password form is checked for success, a wrong
 * current password, and a weak new password that is stopped on the form before any changePassword
 * call. The AEPS preference test waits for the screen's initial set/preference request to store
 * Wallet, then switches to Bank. The wallet-balance utility and the profile screen are checked
 * against the backend's balance and retailer constants.
 */
package www.paymonk.com.whitelabelaeps.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.AepsMiniStatementActivity;
import www.paymonk.com.whitelabelaeps.activity.BillPaymentHistoryActivity;
import www.paymonk.com.whitelabelaeps.activity.ChangeAepsPrefrencesActivity;
import www.paymonk.com.whitelabelaeps.activity.ChangePasswordActivity;
import www.paymonk.com.whitelabelaeps.activity.IssuesActivity;
import www.paymonk.com.whitelabelaeps.activity.MantraActivity;
import www.paymonk.com.whitelabelaeps.activity.MorphoActivity;
import www.paymonk.com.whitelabelaeps.activity.ProfileActivity;
import www.paymonk.com.whitelabelaeps.activity.SecuzenActivity;
import www.paymonk.com.whitelabelaeps.activity.StartekActivity;
import www.paymonk.com.whitelabelaeps.activity.TatvikActivity;
import www.paymonk.com.whitelabelaeps.activity.WalletBalance;
import www.paymonk.com.whitelabelaeps.activity.WifiActivity;

/** The RD-service help pages, the Morpho Q&A, the no-internet screen and the settings screens. */
public class SettingsAndHelpTest extends AepsTestBase {

    @Test
    public void theRdServiceHelpPagesOpen() {
        // Each page only has to open without finishing. Its class name is the assertion message,
        // so a failing page is named in the report.
        for (Class<? extends Activity> page : java.util.Arrays.asList(MantraActivity.class, MorphoActivity.class,
                StartekActivity.class, SecuzenActivity.class, TatvikActivity.class, AepsMiniStatementActivity.class,
                BillPaymentHistoryActivity.class)) {
            Activity a = open(page, new Intent(app, page));
            assertFalse(page.getSimpleName(), a.isFinishing());
        }
    }

    @Test
    public void theMorphoQuestionsUnfoldTheirAnswers() {
        IssuesActivity a = open(IssuesActivity.class, new Intent(app, IssuesActivity.class));
        // The answer layout starts GONE and becomes VISIBLE on the card click, with text about the
        // RD service.
        assertEquals(View.GONE, a.findViewById(R.id.llQ1).getVisibility());
        a.findViewById(R.id.cvQ1).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.llQ1).getVisibility());
        assertTrue(shown(a).contains("RD service"));
    }

    @Test
    public void theNoInternetScreenLetsGoWhenOnline() {
        WifiActivity a = open(WifiActivity.class, new Intent(app, WifiActivity.class));
        a.findViewById(R.id.tv_try_again).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Enters the given current password and the same new password twice, then submits. Callers
     * read the dialog or toast that follows.
     */
    ChangePasswordActivity changePassword(String current) {
        ChangePasswordActivity a = open(ChangePasswordActivity.class, new Intent(app, ChangePasswordActivity.class));
        type(a, R.id.et_old_password, current);
        type(a, R.id.et_new_password, "Shop@2026x");
        type(a, R.id.et_cnfrm_password, "Shop@2026x");
        a.findViewById(R.id.btn_change_pass).performClick();
        return a;
    }

    @Test
    public void thePasswordIsChanged() {
        changePassword(State.PASSWORD);
        // With the backend's own password, the answer dialog reports success.
        String s = texts(answerDialog().getWindow().getDecorView());
        assertTrue(s, s.contains("Password changed successfully"));
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() {
        changePassword("Wrong@123");
        // A wrong current password is reported by toast, not by dialog.
        waitFor(() -> "Current password is wrong".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWeakNewPasswordIsRefusedOnTheForm() {
        ChangePasswordActivity a = open(ChangePasswordActivity.class, new Intent(app, ChangePasswordActivity.class));
        type(a, R.id.et_old_password, State.PASSWORD);
        type(a, R.id.et_new_password, "short");
        a.findViewById(R.id.btn_change_pass).performClick();
        // "short" fails the form's own check: the wrapper shows an error and no changePassword
        // request is logged.
        assertTrue(((TextInputLayout) a.findViewById(R.id.new_password_wrapper)).isErrorEnabled());
        assertTrue(backend.log.stream().noneMatch(l -> l.contains("changePassword")));
    }

    @Test
    public void theAepsSettlementGoesToTheBank() {
        ChangeAepsPrefrencesActivity a = open(ChangeAepsPrefrencesActivity.class, new Intent(app, ChangeAepsPrefrencesActivity.class));
        // Opening the screen itself posts set/preference. The test waits until Wallet is stored
        // and the latest dialog has closed before switching, so the Bank click is not overtaken by
        // that first request.
        waitFor(() -> backend.log.contains("POST /megatron/set/preference"));
        waitFor(() -> "Wallet".equals(backend.state.store.get("aeps.preference")) && !ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.rb_bank).performClick();
        waitFor(() -> "Bank".equals(backend.state.store.get("aeps.preference")));
        String s = texts(answerDialog().getWindow().getDecorView());
        assertTrue(s, s.contains("Now You have received money in Bank"));
    }

    @Test
    public void theWalletBalanceUtilityFetchesTheBalance() {
        // balance is called statically, and its result is polled through getBalance until it reads
        // 25000.00 with two decimals.
        WalletBalance.balance(app);
        waitFor(() -> "25000.00".equals(WalletBalance.getBalance()));
    }

    @Test
    public void theProfileShowsTheRetailer() {
        ProfileActivity a = open(ProfileActivity.class, new Intent(app, ProfileActivity.class));
        // The profile loads from the backend, and the name and mobile checked are State's
        // constants.
        waitFor(() -> shown(a).contains(State.RETAILER_NAME));
        assertTrue(shown(a).contains(State.MOBILE));
    }
}
