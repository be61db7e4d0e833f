/*
 * Exercises the payout bank list, the add form and the update form. Banks are seeded straight into
 * backend state for the retailer, with the role RETAILER. Robolectric only records activity
 * starts, so each add or update result is handed back to the list with receiveResult, against the
 * same intent the list started, and the list must then reload. The bank picker is played the same
 * way, with a result carrying a bank name and an id.
 */
package www.paymonk.com.whitelabelaeps.dmtv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;

import backend.DmtV2Area;
import backend.State;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.payoutBankModule.AddPayoutBankActivity;
import www.paymonk.com.whitelabelaeps.payoutBankModule.ShowPayoutBankActivity;
import www.paymonk.com.whitelabelaeps.payoutBankModule.UpdatePayoutBankActivity;

/** The payout bank list (opened from the drawer), adding a bank and updating one. */
public class PayoutBankTest extends DmtV2Test {

    /**
     * Builds a bank record with the fields the screens read and stores it under State.RETAILER_ID.
     */
    private void seedBank(String holder, String account) {
        JsonObject b = new JsonObject();
        b.addProperty("accountType", "SAVING");
        b.addProperty("bankName", "HDFC Bank");
        b.addProperty("accountNumber", account);
        b.addProperty("accountHolderName", holder);
        b.addProperty("ifscCode", "HDFC0000123");
        DmtV2Area.addPayoutBank(backend.state, b, State.RETAILER_ID, "RETAILER");
    }

    /**
     * Signs in first; listNeedsASession opens the list without this step to see it refused.
     */
    private ShowPayoutBankActivity openList() {
        signIn();
        return open(ShowPayoutBankActivity.class, new Intent());
    }

    /**
     * Two banks are seeded, and the list must show the one seeded last as row 0 and the first as
     * row 1.
     */
    @Test
    public void listsOwnersBanks() {
        seedBank("Asha Stores", "5010012345");
        seedBank("Asha Devi", "5010099999");
        ShowPayoutBankActivity a = openList();
        waitForRows(a.recyclerView, 2);
        assertTrue(texts(row(a.recyclerView, 0)).contains("Asha Devi"));
        assertTrue(texts(row(a.recyclerView, 1)).contains("5010012345"));
    }

    /**
     * With no sign-in, the load is refused with a session-expired toast and no rows appear; rows
     * counts 0 while the adapter is still null.
     */
    @Test
    public void listNeedsASession() {
        seedBank("Asha Stores", "5010012345");
        ShowPayoutBankActivity a = open(ShowPayoutBankActivity.class, new Intent());
        waitForToast("Session expired. Unauthorized access");
        assertEquals(0, rows(a.recyclerView));
    }

    /**
     * Starts from an empty list, showing the nodata view. It adds a bank through the form, hands
     * the SUCCESS result back to the list and expects the new bank as its only row.
     */
    @Test
    public void addsBankAndReloadsList() {
        ShowPayoutBankActivity list = openList();
        waitFor(() -> list.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        click(list.addBankButton);
        Intent addIntent = nextStarted(list);
        AddPayoutBankActivity a = open(AddPayoutBankActivity.class, addIntent);
        fill(a, "5010012345");
        click(a.addBankButton);
        finished(a);
        assertEquals("SUCCESS", shadowOf(a).getResultIntent().getStringExtra("status"));
        // The result is delivered against the very intent the list started, so it matches the
        // request the list is waiting on.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        waitForRows(list.recyclerView, 1);
        assertTrue(texts(row(list.recyclerView, 0)).contains("Asha Stores"));
    }

    /**
     * Adding an account number that is already stored must raise a toast and keep the form open.
     */
    @Test
    public void sameAccountTwiceIsRefused() {
        seedBank("Asha Stores", "5010012345");
        signIn();
        AddPayoutBankActivity a = open(AddPayoutBankActivity.class, new Intent());
        fill(a, "5010012345");
        click(a.addBankButton);
        waitForToast("This account is already added");
        assertTrue(!a.isFinishing());
    }

    /**
     * The edit link on a row opens the update form filled from that bank, with its account number.
     * A changed holder name must show in the row once the result is handed back.
     */
    @Test
    public void updatesBankFromTheList() {
        seedBank("Asha Stores", "5010012345");
        ShowPayoutBankActivity list = openList();
        waitForRows(list.recyclerView, 1);
        click(row(list.recyclerView, 0).findViewById(R.id.tvPayoutEdit));
        Intent edit = nextStarted(list);
        UpdatePayoutBankActivity u = open(UpdatePayoutBankActivity.class, edit);
        assertEquals("5010012345", u.accountNumberInput.getText().toString());
        type(u.accountHolderInput, "Asha Devi Stores");
        click(u.addBankButton);
        finished(u);
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, shadowOf(u).getResultIntent());
        // Polls the row text, because the list reloads after the result arrives rather than at
        // once.
        waitFor(() -> texts(row(list.recyclerView, 0)).contains("Asha Devi Stores"));
    }

    /** Fills the form; the bank comes from the bank picker, played here. */
    private void fill(AddPayoutBankActivity a, String account) {
        ((Spinner) a.accountTypeSpinner).setSelection(1);
        // Tapping the bank name field starts the picker, whose intent nextStarted returns on the
        // next line.
        click(a.bankNameInput);
        // Plays the picker's answer: the bank name as a string and bankID as the int 12.
        shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, new Intent().putExtra("bankName", "HDFC Bank").putExtra("bankID", 12));
        type(a.accountHolderInput, "Asha Stores");
        type(a.accountNumberInput, account);
        type(a.ifscCodeInput, "HDFC0000123");
    }
}
