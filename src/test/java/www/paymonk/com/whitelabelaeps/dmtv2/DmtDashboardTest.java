/*
 * Exercises the sender dashboard and the screens it launches: priority marking, beneficiary
 * import, add, edit and delete with OTP, paid account verification, and split transfers with
 * printing. Most tests start from dashboard, which creates the sender in the backend and opens the
 * screen once both sender searches have answered. The sender's JSON is kept in ravi, and editing
 * it changes what the backend answers, so tests set state such as used directly. openTransfer,
 * fillBeneficiary and confirmOtp replay the multi-step forms, and results are checked both on
 * screen and in backend.state.
 */
package www.paymonk.com.whitelabelaeps.dmtv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.RequestQueue;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.SelectBankNameActivity;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.DMTAccountVerificationRecietActivity;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.DMTAddBeneficiaryActivity;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.DMTParioritySenderListActivity;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.DMTRecietActivity;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.DMTSenderDashBoardActivity;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.DMTSenderLoginActivity;

/** The sender dashboard and what starts from it: priority, import, beneficiaries, verification, transfer. */
public class DmtDashboardTest extends DmtV2Test {

    /**
     * Printer output folder for the transfer-and-print test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The sender's backend JSON; tests read and set fields such as prioritySender, used and
     * beneficiaryDetailsList on it.
     */
    private JsonObject ravi;

    /**
     * Signs in, creates the sender with zero or one beneficiary, opens the dashboard and returns
     * only once the screen has settled.
     */
    private DMTSenderDashBoardActivity dashboard(int beneficiaries) {
        signIn();
        ravi = sender("Ravi Kumar", "9123456780");
        if (beneficiaries > 0) {
            beneficiary(ravi, "Meena Devi", "123456789012");
        }
        // the screen searches the sender twice as it starts (search, then the onResume reload); the
        // list is the second answer's, so both answers must have reached the screen
        int[] answered = new int[1];
        // Counts finished sender searches; a one-element array lets the lambda update the count.
        Appcontroller.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().endsWith("/search/sender/v2")) {
                answered[0]++;
            }
        });
        DMTSenderDashBoardActivity a = open(DMTSenderDashBoardActivity.class, new Intent().putExtra("mobile", "9123456780"));
        // Showing the name is not enough, since the list comes from the second search, so both
        // searches must have finished.
        waitFor(() -> "Ravi Kumar".equals(((TextView) a.findViewById(R.id.tvSenderName)).getText().toString())
                && answered[0] == 2);
        // With a beneficiary, its row must also be on screen before tests tap it.
        if (beneficiaries > 0) {
            waitForRows(list(a), beneficiaries);
        }
        return a;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rvBeneficiaryList);
    }

    @Test
    public void validatedSenderLoginOpensDashboard() {
        signIn();
        beneficiary(sender("Ravi Kumar", "9123456780"), "Meena Devi", "123456789012");
        // Opened with the extras a service tile passes.
        DMTSenderLoginActivity login = open(DMTSenderLoginActivity.class, new Intent().putExtra("name", "DMT").putExtra("displayName", "MONEY TRANSFER"));
        type(login.findViewById(R.id.etMobileDmt), "9123456780");
        click(login.findViewById(R.id.btnSearchDmt));
        // A found sender makes login start the dashboard with the typed mobile.
        DMTSenderDashBoardActivity a = open(DMTSenderDashBoardActivity.class, nextStarted(login));
        assertEquals("9123456780", ((TextView) a.findViewById(R.id.tvSenderMobile)).getText().toString());
        waitForRows(list(a), 1);
        assertTrue(texts(row(list(a), 0)).contains("Meena Devi"));
    }

    @Test
    public void starTogglesPriority() {
        DMTSenderDashBoardActivity a = dashboard(0);
        click(a.findViewById(R.id.ivPrority));
        // The toast confirms the backend accepted the change, and prioritySender is then "true".
        waitForToast("Added in priority list !!");
        assertEquals("true", id(ravi, "prioritySender"));
    }

    @Test
    public void prioritySenderListDropsARemovedSender() {
        signIn();
        // Only one of the two senders is marked, so the list must hold one row.
        sender("Ravi Kumar", "9123456780").addProperty("prioritySender", "true");
        sender("Sunil Rao", "9988776655");
        DMTParioritySenderListActivity a = open(DMTParioritySenderListActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.rvSenderList);
        waitForRows(rv, 1);
        assertTrue(texts(row(rv, 0)).contains("Ravi Kumar"));
        assertFalse(texts(a.getWindow().getDecorView()).contains("No Data"));
        click(row(rv, 0).findViewById(R.id.btnLoginDmt));
        // Login from a row starts the next screen with the sender's data in its payload extra.
        assertTrue(nextStarted(a).getStringExtra("payload").contains("9123456780"));
        // Tapping the priority icon unmarks the sender, which empties the list and clears the
        // flag.
        click(row(rv, 0).findViewById(R.id.ivPriority));
        waitFor(() -> rows(rv) == 0);
        assertEquals("false", id(senderOf("9123456780"), "prioritySender"));
    }

    @Test
    public void priorityTappedTwiceDropsOnlyThatSender() {
        signIn();
        sender("Ravi Kumar", "9123456780").addProperty("prioritySender", "true");
        sender("Sunil Rao", "9988776655").addProperty("prioritySender", "true");
        DMTParioritySenderListActivity a = open(DMTParioritySenderListActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.rvSenderList);
        waitForRows(rv, 2);
        // Row order is not fixed, so the sender not in row 0 is worked out first.
        String other = texts(row(rv, 0)).contains("Ravi Kumar") ? "Sunil Rao" : "Ravi Kumar";
        int toasts = ShadowToast.shownToastCount();
        // a double tap: the second goes out before the first reply
        View icon = row(rv, 0).findViewById(R.id.ivPriority);
        icon.performClick();
        icon.performClick();
        // Each tap produces one toast, so two toasts mean both replies were handled.
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        // Only the tapped sender leaves; the other stays listed.
        assertEquals(1, rows(rv));
        assertTrue(texts(row(rv, 0)).contains(other));
    }

    @Test
    public void importsAnotherSendersBeneficiary() {
        // Another sender owns the beneficiary that will be imported.
        JsonObject sunil = sender("Sunil Rao", "9988776655");
        beneficiary(sunil, "Kiran Shah", "555566667777");
        DMTSenderDashBoardActivity a = dashboard(0);
        click(a.findViewById(R.id.btnImportBeneficiry));
        // Import first asks for the other sender's mobile; btnSendOtp then opens the pick list.
        Dialog ask = dialogWith(R.id.etCustomerMobileNumber);
        type(ask.findViewById(R.id.etCustomerMobileNumber), "9988776655");
        click(ask.findViewById(R.id.btnSendOtp));
        Dialog pick = dialogWith(R.id.rvBeneficiaryListPopup);
        RecyclerView rv = pick.findViewById(R.id.rvBeneficiaryListPopup);
        waitForRows(rv, 1);
        CheckBox cb = row(rv, 0).findViewById(R.id.cbBeneficiary);
        // Ticking the checkbox chooses which beneficiaries are copied.
        click(cb);
        click(pick.findViewById(R.id.btnImport));
        waitForToast("Beneficiaries added successfully !!");
        waitForRows(list(a), 1);
        assertTrue(texts(row(list(a), 0)).contains("Kiran Shah"));
    }

    @Test
    public void addsBeneficiaryWithOtp() {
        DMTSenderDashBoardActivity d = dashboard(0);
        click(d.findViewById(R.id.btnAddBeneficiry));
        DMTAddBeneficiaryActivity a = open(DMTAddBeneficiaryActivity.class, nextStarted(d));
        // The bank is set through the picker result, not typed.
        fillBeneficiary(a, "Meena Devi");
        click(a.findViewById(R.id.btnAddBenificiaryDmt));
        // A right OTP completes the add, and the screen finishes with "SUCCESS" as its result.
        confirmOtp(true);
        finished(a);
        assertEquals("SUCCESS", shadowOf(a).getResultIntent().getStringExtra("response"));
        // The stored beneficiary keeps the bank name from the picker.
        JsonObject ben = ravi.getAsJsonArray("beneficiaryDetailsList").get(0).getAsJsonObject();
        assertEquals("Meena Devi", id(ben, "name"));
        assertEquals("State Bank of India", id(ben, "bankName"));
    }

    @Test
    public void wrongOtpAddsNothing() {
        DMTSenderDashBoardActivity d = dashboard(0);
        click(d.findViewById(R.id.btnAddBeneficiry));
        DMTAddBeneficiaryActivity a = open(DMTAddBeneficiaryActivity.class, nextStarted(d));
        fillBeneficiary(a, "Meena Devi");
        click(a.findViewById(R.id.btnAddBenificiaryDmt));
        confirmOtp(false);
        waitForToast("Invalid OTP");
        // A wrong OTP leaves the list empty.
        assertEquals(0, ravi.getAsJsonArray("beneficiaryDetailsList").size());
    }

    @Test
    public void beneficiaryNeedsAName() {
        DMTSenderDashBoardActivity d = dashboard(0);
        click(d.findViewById(R.id.btnAddBeneficiry));
        DMTAddBeneficiaryActivity a = open(DMTAddBeneficiaryActivity.class, nextStarted(d));
        fillBeneficiary(a, "");
        click(a.findViewById(R.id.btnAddBenificiaryDmt));
        // An empty name is refused with a toast.
        assertEquals("Please enter beneficiary name !!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editsBeneficiaryWithOtp() {
        DMTSenderDashBoardActivity d = dashboard(1);
        click(row(list(d), 0).findViewById(R.id.btnEditBenificiary));
        DMTAddBeneficiaryActivity a = open(DMTAddBeneficiaryActivity.class, nextStarted(d));
        // Only the name changes, yet the update still needs an OTP.
        type(a.findViewById(R.id.etNamDmtBen), "Meena D Sharma");
        click(a.findViewById(R.id.btnUpdateBenificiaryDmt));
        confirmOtp(true);
        finished(a);
        assertEquals("SUCCESS", shadowOf(a).getResultIntent().getStringExtra("response"));
        assertEquals("Meena D Sharma", id(ravi.getAsJsonArray("beneficiaryDetailsList").get(0).getAsJsonObject(), "name"));
    }

    @Test
    public void deletesBeneficiary() {
        DMTSenderDashBoardActivity a = dashboard(1);
        click(row(list(a), 0).findViewById(R.id.ivDeleteBeneficiary));
        // Deletion asks for confirmation naming the beneficiary.
        AlertDialog confirm = (AlertDialog) dialogShowing("Do you want to delete Meena Devi");
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        waitForToast("Beneficiary deleted successfully !");
        // Both the screen and the backend lose the row.
        assertEquals(0, rows(list(a)));
        assertEquals(0, ravi.getAsJsonArray("beneficiaryDetailsList").size());
    }

    @Test
    public void verifiesAccountForAFee() {
        DMTSenderDashBoardActivity a = dashboard(1);
        click(row(list(a), 0).findViewById(R.id.btnverifyAccount));
        // The receipt intent is taken now, before the row check below.
        Intent toReceipt = nextStarted(a);
        // the row shows the bank's name before the receipt's window covers the list
        waitFor(() -> texts(row(list(a), 0)).contains("MEENA DEVI"));
        DMTAccountVerificationRecietActivity r = open(DMTAccountVerificationRecietActivity.class, toReceipt);
        String receipt = texts(r.getWindow().getDecorView());
        assertTrue(receipt, receipt.contains("MEENA DEVI") && receipt.contains("Ravi Kumar") && receipt.contains("SUCCESS"));
        // Verification costs 3 from the wallet.
        assertEquals(25000 - 3, backend.state.balance, 0.001);
        click(r.findViewById(R.id.ImShare));
        // Share starts a chooser that wraps the real send intent in EXTRA_INTENT.
        Intent send = nextStarted(r).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The shared stream is the saved screenshot.
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("screenshot.jpg"));
    }

    @Test
    public void transfersMoneyAndPrintsReceipt() throws Exception {
        System.setProperty("printer.out", tmp.getRoot().getPath());
        DMTSenderDashBoardActivity a = dashboard(1);
        View sheet = openTransfer(a, "7000");
        click(sheet.findViewById(R.id.btnProceedDmt));
        Dialog options = dialogWith(R.id.rvOptionsListPopup);
        RecyclerView rv = options.findViewById(R.id.rvOptionsListPopup);
        // Two transfer options are listed, and row 1 is the one chosen.
        waitForRows(rv, 2);
        click(row(rv, 1).findViewById(R.id.llOption));
        click(options.findViewById(R.id.btnSelectOption));
        DMTRecietActivity r = open(DMTRecietActivity.class, nextStarted(a));
        LinearLayout txns = r.findViewById(R.id.lltransactionDynamic);
        // The 7000 is paid in two parts, 5000 and 2000.
        assertEquals(2, txns.getChildCount());
        assertTrue(texts(txns).contains("5000") && texts(txns).contains("2000"));
        // 25000 − 7000 − 70 = 17930, so 7000 costs 70 in charges.
        assertEquals(25000 - 7000 - 70, backend.state.balance, 0.001);
        // Despite the split, the backend records one DMT transaction.
        assertEquals(1, backend.state.transactionsOf("DMT").size());
        click(r.findViewById(R.id.iv_print));
        // The printer item is built by hand; its title names the output file.
        RoboMenuItem printer = new RoboMenuItem();
        printer.setTitle("BTprinter0314");
        r.onContextItemSelected(printer);
        assertTrue(new String(Files.readAllBytes(new File(tmp.getRoot(), "BTprinter0314.prn").toPath())).startsWith("IMAGE "));
    }

    @Test
    public void transferOverTheSendersLimitFails() {
        DMTSenderDashBoardActivity a = dashboard(1);
        // With 20000 already used, 5000 is left, less than the 7000 asked.
        ravi.addProperty("used", 20000.0);
        View sheet = openTransfer(a, "7000");
        click(sheet.findViewById(R.id.btnProceedDmt));
        Dialog options = dialogWith(R.id.rvOptionsListPopup);
        RecyclerView rv = options.findViewById(R.id.rvOptionsListPopup);
        waitForRows(rv, 2);
        click(row(rv, 1).findViewById(R.id.llOption));
        click(options.findViewById(R.id.btnSelectOption));
        Dialog error = dialogWith(R.id.txtSubHead);
        assertEquals("Sender's monthly limit left is Rs 5000", ((TextView) error.findViewById(R.id.txtSubHead)).getText().toString());
        // The refused transfer debits nothing.
        assertEquals(25000, backend.state.balance, 0.001);
    }

    /** Opens the amount sheet from the row's Transfer button, waits for the wallet balance, types the amount. */
    private View openTransfer(DMTSenderDashBoardActivity a, String amount) {
        click(row(list(a), 0).findViewById(R.id.btnTransferMoney));
        // The bottom sheet fragment appears asynchronously, so both it and its view are awaited.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet") != null
                && a.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet").getView() != null);
        View sheet = a.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet").getView();
        TextView balance = sheet.findViewById(R.id.tvWalletBalance);
        // The balance text turns numeric only once the wallet call answers.
        waitFor(() -> balance.getText().toString().matches("[0-9.]+"));
        type(sheet.findViewById(R.id.etAmount), amount);
        return sheet;
    }

    /** Fills the form; the bank comes from the bank picker, played here. */
    private void fillBeneficiary(DMTAddBeneficiaryActivity a, String name) {
        type(a.findViewById(R.id.etNamDmtBen), name);
        click(a.findViewById(R.id.etBankNameDmtBen));
        Intent picker = nextStarted(a);
        assertEquals(SelectBankNameActivity.class.getName(), picker.getComponent().getClassName());
        // Delivers the picker's result as if a bank had been chosen, with name and bankID 5.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("bankName", "State Bank of India").putExtra("bankID", 5));
        type(a.findViewById(R.id.etAccountNoDmtBen), "123456789012");
        type(a.findViewById(R.id.etIfscDmtBen), "SBIN0001234");
    }

    /** Types the OTP the stand-in sent (or a wrong one) into the dialog and verifies it. */
    private void confirmOtp(boolean right) {
        Dialog d = dialogWith(R.id.et_otp);
        String otp = lastOtp();
        // The wrong code is "000000" unless that is the real one, then "111111", so it can never
        // match.
        type(d.findViewById(R.id.et_otp), right ? otp : otp.equals("000000") ? "111111" : "000000");
        click(d.findViewById(R.id.btn_verify));
    }
}
