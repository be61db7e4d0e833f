/*
 * Drives the older money-transfer screens against the test backend. Before each test, one sender
 * and one beneficiary are created, and the test then either taps through DmtActivity or posts
 * straight to dmtmoneytransfer. It then opens the resulting receipt, status, history or
 * verification screen. Each outcome is checked twice: once by what the widgets show and once by
 * the balance and sender limit left in backend.state. transferForm holds the shared tap sequence
 * up to the confirmation dialog, and transfer seeds history without the UI.
 */
package www.paymonk.com.whitelabelaeps.dmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.State;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.ViewRrnActivity;
import www.paymonk.com.whitelabelaeps.dmtModule.DMTHistoryActivity;
import www.paymonk.com.whitelabelaeps.dmtModule.DmtAccountVerificationActivity;
import www.paymonk.com.whitelabelaeps.dmtModule.DmtActivity;
import www.paymonk.com.whitelabelaeps.dmtModule.DmtHistoryReciept;
import www.paymonk.com.whitelabelaeps.dmtModule.DmtMoneyTransferStatusActivity;
import www.paymonk.com.whitelabelaeps.model.SubCategoriesModel;

/**
 * signIn, dmt, waitFor, dialogWith, nextStarted and the backend handle come from DmtTestBase, and
 * MOBILE is the number every sender here is created and looked up under.
 */
public class DmtTransferTest extends DmtTestBase {

    /**
     * Target folder for printer output in the print test; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder printed = new TemporaryFolder();

    /**
     * Id of the sender made before each test; transfer sends it as senderid.
     */
    private String sender;
    /**
     * Id of that sender's only beneficiary; transfer sends it as beneficiaryid, and it is the lone
     * list row transferForm taps.
     */
    private String ben;

    @Before
    public void senderWithBeneficiary() throws Exception {
        // Every test starts signed in, and the assertions below take 25000.00 as both the wallet
        // balance and the sender's remaining limit at this point.
        signIn();
        sender = sender(MOBILE, "Ravi Kumar", 1);
        ben = beneficiary(MOBILE, "Anil Sharma", "50100012345678", 1);
    }

    /** The transfer screen, opened from the beneficiary's row, the mode (IMPS, NEFT) chosen and the amount typed. */
    private DmtActivity transferForm(String amount, String mode, Runnable beforeConfirm) {
        // Opens the "old" flow looked up by mobile with product 8; the wait below passes only once
        // the sender search has revealed the beneficiary section.
        DmtActivity a = dmt("old", "mobile", MOBILE, "productId", "8", "channelMode", 1);
        waitFor(() -> a.findViewById(R.id.ll_benificiary_field).getVisibility() == View.VISIBLE);
        // laidOut forces a layout pass so the RecyclerView has child views; row 0 is the single
        // beneficiary.
        laidOut(a.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tv_money_transfer).performClick();
        // Submitting before both modes, the rupee-signed balance and the limit text have arrived
        // would validate against empty values, so all four are awaited.
        waitFor(() -> a.findViewById(R.id.tv_remainglimit) != null && ((RadioGroup) a.findViewById(R.id.radioGroup)).getChildCount() == 2
                && ((TextView) a.findViewById(R.id.tv_wallet_balance)).getText().toString().contains("\u20B9")
                && ((TextView) a.findViewById(R.id.tv_remainglimit)).getText().toString().contains("Limit is"));
        // labelled finds the radio button by its text, so mode must match the layout label
        // exactly.
        labelled(a.findViewById(R.id.radioGroup), mode).performClick();
        ((EditText) a.findViewById(R.id.et_amount)).setText(amount);
        a.findViewById(R.id.btn_submit).performClick();
        // Runs between submit and confirm so a test can change backend state after the screen has
        // read the balance.
        beforeConfirm.run();
        // The confirm message quotes the typed amount, e.g. "Do you want to transfer Rs.6000"; the
        // positive button sends the request.
        click(dialogWith(a, "Do you want to transfer Rs." + amount), DialogInterface.BUTTON_POSITIVE);
        return a;
    }

    @Test
    public void sendsMoneyAndShowsReceiptWithTheRrnOfEachPart() {
        DmtActivity a = transferForm("6000", "IMPS", () -> { });
        // An IMPS success starts the receipt screen, while NEFT (below) starts the status screen.
        Intent receipt = nextStarted(a);
        assertEquals(DmtHistoryReciept.class.getName(), receipt.getComponent().getClassName());
        DmtHistoryReciept r = open(DmtHistoryReciept.class, receipt);
        String shown = texts(r.findViewById(R.id.Svdmt));
        assertTrue(shown, shown.contains("Anil Sharma") && shown.contains("SUCCESS") && shown.contains("6000.00"));
        // Sending 6000 takes 6060 from the 25000.00 wallet, that is, the amount plus 60 in
        // charges.
        assertEquals(25000.00 - 6060.00, backend.state.balance, 0.001);
        // The limit drops by the amount alone: 25000.00 − 6000 = 19000.00.
        assertEquals("19000.00", senderOf(MOBILE).get("remainingLimit").getAsString());
        // paid out in two parts (5000 and 1000), each with its RRN
        r.findViewById(R.id.tv_viewrrn).performClick();
        ViewRrnActivity rrns = open(ViewRrnActivity.class, nextStarted(r));
        String listed = texts(laidOut(rrns.findViewById(R.id.rv_rrn)));
        assertTrue(listed, listed.contains("5000.00") && listed.contains("1000.00"));
    }

    @Test
    public void shortBalanceFailsTheTransfer() {
        // the wallet is spent down elsewhere after the screen has read the balance
        DmtActivity a = transferForm("1000", "IMPS", () -> backend.state.balance = 500.00);
        // With 500.00 left, a 1000 transfer is refused, and dialogWith waits for the message.
        dialogWith(a, "Insufficient wallet balance");
        // The refusal debits nothing and leaves the limit whole.
        assertEquals(500.00, backend.state.balance, 0.001);
        assertEquals("25000.00", senderOf(MOBILE).get("remainingLimit").getAsString());
    }

    @Test
    public void anAmountThatIsNotANumberIsRefused() {
        // These steps repeat transferForm's, but the confirm dialog must never appear here, so
        // that helper cannot be used.
        DmtActivity a = dmt("old", "mobile", MOBILE, "productId", "8", "channelMode", 1);
        waitFor(() -> a.findViewById(R.id.ll_benificiary_field).getVisibility() == View.VISIBLE);
        laidOut(a.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tv_money_transfer).performClick();
        waitFor(() -> a.findViewById(R.id.tv_remainglimit) != null && ((RadioGroup) a.findViewById(R.id.radioGroup)).getChildCount() == 2
                && ((TextView) a.findViewById(R.id.tv_remainglimit)).getText().toString().contains("Limit is"));
        labelled(a.findViewById(R.id.radioGroup), "IMPS").performClick();
        EditText amount = a.findViewById(R.id.et_amount);
        // A lone dot is not a number and must be caught before any request goes out.
        amount.setText(".");
        a.findViewById(R.id.btn_submit).performClick();
        // String.valueOf turns a missing error into "null", so the assertion fails with a readable
        // message.
        assertEquals("Enter amount", String.valueOf(amount.getError()));
        // An unchanged balance shows that no transfer call was made.
        assertEquals(25000.00, backend.state.balance, 0.001);
    }

    /**
     * Posts a transfer without the screens and returns result.payload; the tests use products 8, 9
     * and 10, and 10 yields the "Option 2 (PT)" receipt.
     */
    private JsonObject transfer(String amount, int productId) throws Exception {
        return post("dmtmoneytransfer", "{\"amount\":\"" + amount + "\",\"productId\":" + productId + ",\"senderid\":\"" + sender + "\",\"beneficiaryid\":\"" + ben + "\"}")
                .getAsJsonObject("result").getAsJsonObject("payload");
    }

    @Test
    public void neftTransferShowsItsPendingStatus() {
        // A NEFT of 700 stays pending, so the status screen opens instead of a receipt.
        Intent status = nextStarted(transferForm("700", "NEFT", () -> { }));
        assertEquals(DmtMoneyTransferStatusActivity.class.getName(), status.getComponent().getClassName());
        DmtMoneyTransferStatusActivity screen = open(DmtMoneyTransferStatusActivity.class, status);
        String shown = texts(screen.getWindow().getDecorView());
        // A pending result carries no failure reason, so the reason row must be hidden, not just
        // empty.
        assertTrue(shown, shown.contains("PENDING") && shown.contains("700.00") && !shown.contains("Reason"));
        assertEquals(View.GONE, screen.findViewById(R.id.llReason).getVisibility());
    }

    @Test
    public void listsHistory() throws Exception {
        // The history record's id is the order number the history row has to show.
        String order = transfer("1500", 8).getAsJsonObject("dmtTxnHistoryResponseObject").get("id").getAsString();
        DMTHistoryActivity h = open(DMTHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), DMTHistoryActivity.class));
        RecyclerView rv = h.findViewById(R.id.recyclerView);
        // Waits for exactly one row, the transfer seeded above.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        String shown = texts(laidOut(rv).getChildAt(0));
        assertTrue(shown, shown.contains(order) && shown.contains("Anil Sharma"));
    }

    @Test
    public void pickingTheFirstStatusAgainSearchesAllStatuses() throws Exception {
        transfer("1500", 8);
        // A second transfer on another product gives two history rows for the filter to act on.
        transfer("700", 9);
        DMTHistoryActivity h = open(DMTHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), DMTHistoryActivity.class));
        RecyclerView rv = h.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // Opens the filter dialog the way the toolbar menu would.
        h.onOptionsItemSelected(new RoboMenuItem(R.id.filter));
        Dialog filter = ShadowDialog.getLatestDialog();
        Spinner status = filter.findViewById(R.id.spn_status);
        // Picking another status and then position 0 checks that going back to the first entry
        // clears the status filter; idle() lets each selection callback run.
        status.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        status.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.btn_search).performClick();
        // The first dmthistory call loaded the screen, so waiting for the second ensures the check
        // sees the searched list.
        waitFor(() -> backend.calls.stream().filter(c -> c.path.endsWith("dmthistory")).count() == 2 && rv.getAdapter().getItemCount() > 0);
        // Both transfers come back, so no status filter was applied.
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void printsReceiptOfAnOption2Transfer() throws Exception {
        // The print path writes into the folder named by printer.out, one file per printer, named
        // after the chosen menu title plus ".prn".
        System.setProperty("printer.out", printed.getRoot().getPath());
        JsonObject order = transfer("1200", 10).getAsJsonObject("dmtTxnHistoryResponseObject");
        DmtHistoryReciept r = open(DmtHistoryReciept.class,
                new Intent(RuntimeEnvironment.getApplication(), DmtHistoryReciept.class).putExtra("response", order.toString()));
        // Waits for the receipt to be laid out before checking its text and printing it.
        waitFor(() -> r.findViewById(R.id.Svdmt).getHeight() > 0);
        assertTrue(texts(r.findViewById(R.id.Svdmt)).contains("Option 2 (PT)"));
        r.findViewById(R.id.iv_print).performClick();
        // The print icon registers a printer menu, and selecting the item titled "BTprinter0314"
        // prints to that printer.
        r.onContextItemSelected(new RoboMenuItem(R.id.iv_print).setTitle("BTprinter0314"));
        File page = new File(printed.getRoot(), "BTprinter0314.prn");
        assertTrue(page.exists());
        // The page begins with "IMAGE ", so the receipt was sent as a picture.
        assertTrue(Files.readString(page.toPath()).startsWith("IMAGE "));
        // Clears the property so later tests do not write into this folder.
        System.clearProperty("printer.out");
    }

    @Test
    public void verifiesAccountStandalone() {
        DmtAccountVerificationActivity v = open(DmtAccountVerificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DmtAccountVerificationActivity.class).putExtra("dmt", "ACCOUNTVERIFICATION"));
        Spinner bank = v.findViewById(R.id.spnBankName);
        Spinner mode = v.findViewById(R.id.spn_payment_mode);
        // The spinners fill from the network, and more than one entry is needed because the test
        // selects positions 2 and 1.
        waitFor(() -> bank.getAdapter() != null && bank.getAdapter().getCount() > 1 && mode.getAdapter() != null && mode.getAdapter().getCount() > 1);
        bank.setSelection(2);
        mode.setSelection(1);
        ((EditText) v.findViewById(R.id.et_sender_mobile_no)).setText(MOBILE);
        ((EditText) v.findViewById(R.id.et_beneficiary_ac_no)).setText("50100012345678");
        ((EditText) v.findViewById(R.id.et_ifsc_code)).setText("HDFC0345678");
        v.findViewById(R.id.btn_submit).performClick();
        // The confirm message quotes the Rs.1.00 charge; accepting it sends the verification.
        click(dialogWith(v, "Rs.1.00 charge"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(DmtMoneyTransferStatusActivity.class.getName(), nextStarted(v).getComponent().getClassName());
        // Only the 1.00 charge leaves the wallet.
        assertEquals(25000.00 - 1.00, backend.state.balance, 0.001);
        // charged to the signed-in owner, for the mode chosen in the spinner
        JsonObject sent = backend.calls.stream().filter(c -> c.path.endsWith("dmtaccountverfication")).findFirst().get().json();
        assertEquals(State.RETAILER_ID, sent.get("ownerId").getAsString());
        // productId must be the id of the SubCategoriesModel chosen in the mode spinner.
        assertEquals(String.valueOf(((SubCategoriesModel) mode.getSelectedItem()).getId()), sent.get("productId").getAsString());
    }

    @Test
    public void verificationOpenedOfflineAsksForTheBankAndMode() {
        // offline() cuts off the backend and returns the action that restores it, so the screen
        // starts without loading its spinners.
        Runnable online = offline();
        DmtAccountVerificationActivity v = open(DmtAccountVerificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DmtAccountVerificationActivity.class).putExtra("dmt", "ACCOUNTVERIFICATION"));
        // Connectivity returns but nothing reloads the spinners, so submit meets empty selections.
        online.run();
        v.findViewById(R.id.btn_submit).performClick();
        // Validation reports the missing bank and mode in a toast.
        assertEquals("Select Bank Name and Payment Mode", ShadowToast.getTextOfLatestToast());
    }
}
