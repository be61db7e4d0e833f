/*
 * Robolectric tests for the beneficiary flows of DmtActivity: listing, adding by OTP, paid account
 * verification, activation and deletion. Senders and beneficiaries are seeded by posting straight
 * to the backend through DmtTestBase.sender and beneficiary. list(mode) then opens DmtActivity in
 * state "old" for MOBILE and waits for the beneficiary area. OTPs are read from backend state:
 * newestOtp for the add request, and lastOtp under "ben:" or "del:" plus the beneficiary id for
 * the others. Results are checked both on screen and in the backend's "dmt.beneficiaries" store
 * through backendBeneficiaryStatus.
 */
package www.paymonk.com.whitelabelaeps.dmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;

import java.nio.charset.StandardCharsets;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.dmtModule.DmtActivity;

public class DmtBeneficiaryTest extends DmtTestBase {

    @Before
    public void session() {
        // Every test starts signed in, because the DMT screens call the backend with the session.
        signIn();
    }

    /** The beneficiary list, as the sender search opens it for an Option 1 sender. */
    private DmtActivity list(int mode) {
        // Mode 1 is opened with productId "8" and no iskyc extra. Every other mode uses productId
        // "14" with iskyc "false" and its own channelMode.
        DmtActivity a = mode == 1 ? dmt("old", "mobile", MOBILE, "productId", "8", "channelMode", 1)
                : dmt("old", "mobile", MOBILE, "productId", "14", "channelMode", mode, "iskyc", "false");
        // The list is ready only once ll_benificiary_field becomes visible after the sender
        // lookup.
        waitFor(() -> a.findViewById(R.id.ll_benificiary_field).getVisibility() == View.VISIBLE);
        return a;
    }

    private View row(DmtActivity a, int i) {
        // Rows exist only after measure and layout: 1080 wide, up to 4000 high. getChildAt returns
        // null when there are fewer than i+1 rows.
        RecyclerView rv = laidOut(a.findViewById(R.id.recyclerView));
        return rv.getChildAt(i);
    }

    @Test
    public void listsBeneficiariesWithSendersLimit() throws Exception {
        sender(MOBILE, "Ravi Kumar", 1);
        beneficiary(MOBILE, "Anil Sharma", "50100012345678", 1);
        DmtActivity a = list(1);
        assertEquals("Ravi Kumar", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        // The sender's limit is expected as 25000.00.
        assertEquals("25000.00", ((TextView) a.findViewById(R.id.tv_limit)).getText().toString());
        String shown = texts(row(a, 0));
        assertTrue(shown, shown.contains("Anil Sharma") && shown.contains("50100012345678") && shown.contains("ACTIVE"));
    }

    /** Opens the add screen from the list and fills its form, bank picked from the list (IFSC looked up). */
    private DmtActivity addForm(int mode) throws Exception {
        sender(MOBILE, "Ravi Kumar", mode);
        DmtActivity a = list(mode);
        a.findViewById(R.id.btn_add_benificiary).performClick();
        // Checks that the bank field exists before reading its adapter, because the add screen
        // fills in after the click.
        waitFor(() -> a.findViewById(R.id.actvBankName) != null && ((AutoCompleteTextView) a.findViewById(R.id.actvBankName)).getAdapter() != null);
        AutoCompleteTextView bank = a.findViewById(R.id.actvBankName);
        // A detached ListView shares the field's adapter, so entry 1 can be read and passed as the
        // parent when the item listener is called.
        ListView choices = new ListView(a);
        choices.setAdapter(bank.getAdapter());
        ((EditText) a.findViewById(R.id.et_beneficiary_ac_no)).setText("50100012345678");
        // Passing false sets the text without filtering, so no dropdown opens.
        bank.setText(choices.getItemAtPosition(1).toString(), false);
        // Calls the field's item listener with position and id 1, as a tap on that dropdown entry
        // would, which starts the IFSC lookup.
        bank.getOnItemClickListener().onItemClick(choices, null, 1, 1);
        // The form is submitted only after the lookup has filled the IFSC field.
        waitFor(() -> "HDFC0345678".contentEquals(((EditText) a.findViewById(R.id.et_ifsc_code)).getText()));
        ((EditText) a.findViewById(R.id.et_beneficiary_name)).setText("Anil Sharma");
        ((EditText) a.findViewById(R.id.et_beneficiary_mobile_no)).setText("9988776655");
        a.findViewById(R.id.btn_submit).performClick();
        return a;
    }

    /** Adds the form's beneficiary and gives the OTP that the add sent. */
    private DmtActivity addByOtp(int mode) throws Exception {
        DmtActivity a = addForm(mode);
        // The add button inside the verify dialog sends the add request, which raises the OTP
        // dialog.
        dialogWith(a, "Verify Account Details").findViewById(R.id.btn_add_benificiary).performClick();
        Dialog otp = dialogWith(a, "Add Beneficiary Request is not verified");
        ((EditText) otp.findViewById(R.id.et_otp)).setText(newestOtp());
        otp.findViewById(R.id.btn_verify).performClick();
        return a;
    }

    @Test
    public void addsBeneficiaryByOtp() throws Exception {
        DmtActivity a = addByOtp(1);
        dialogWith(a, "Added Beneficiary Successfully");
        // The success dialog must list the added account number.
        assertTrue(texts(dialogWith(a, "Added").getWindow().getDecorView()).contains("Account Number : 50100012345678"));
    }

    /** Option 2 asks the beneficiary's OTP once after the add, and verifies the beneficiary with it. */
    @Test
    public void option2AddVerifiesTheBeneficiaryByOtp() throws Exception {
        DmtActivity a = addByOtp(2);
        // Option 2 sends a second OTP, for the beneficiary, after the add.
        waitFor(() -> backend.log.contains("POST /megatron/pt/send/otp"));
        Dialog otp = dialogWith(a, "Add Beneficiary Request is not verified");
        // The beneficiary id is read from the send-otp request body, because the OTP is stored
        // under "ben:" plus that id.
        String id = JsonParser.parseString(new String(backend.calls.stream().filter(c -> c.path.endsWith("/pt/send/otp"))
                .findFirst().get().body, StandardCharsets.UTF_8)).getAsJsonObject().get("beneficiaryid").getAsString();
        ((EditText) otp.findViewById(R.id.et_otp)).setText(backend.state.lastOtp("ben:" + id));
        otp.findViewById(R.id.btn_verify).performClick();
        dialogWith(a, "Added Beneficiary Successfully");
        // The send-otp call must happen exactly once.
        assertEquals(1, backend.log.stream().filter("POST /megatron/pt/send/otp"::equals).count());
    }

    @Test
    public void wrongBeneficiaryOtpIsRefused() throws Exception {
        DmtActivity a = addForm(1);
        dialogWith(a, "Verify Account Details").findViewById(R.id.btn_add_benificiary).performClick();
        Dialog otp = dialogWith(a, "Add Beneficiary Request is not verified");
        ((EditText) otp.findViewById(R.id.et_otp)).setText("000000".equals(newestOtp()) ? "111111" : "000000");
        otp.findViewById(R.id.btn_verify).performClick();
        dialogWith(a, "Invalid OTP");
    }

    @Test
    public void verifiesAccountForACharge() throws Exception {
        DmtActivity a = addForm(1);
        // Asks for account verification instead of a plain add; the positive button accepts the
        // charge.
        dialogWith(a, "Verify Account Details").findViewById(R.id.tvVerifyAcDetails).performClick();
        click(dialogWith(a, "For Account verification"), DialogInterface.BUTTON_POSITIVE);
        // The verified account's name comes back upper-cased, and the result dialog also shows the
        // IFSC.
        Dialog result = dialogWith(a, "ANIL SHARMA");
        assertTrue(texts(result.getWindow().getDecorView()).contains("HDFC0345678"));
        // Worked number: one verification costs 1.00, so 25000.00 becomes 24999.00.
        assertEquals(25000.00 - 1.00, backend.state.balance, 0.001);
    }

    @Test
    public void activatesInactiveBeneficiaryByOtp() throws Exception {
        sender(MOBILE, "Ravi Kumar", 3);
        String id = beneficiary(MOBILE, "Anil Sharma", "50100012345678", 3);
        DmtActivity a = list(3);
        View r = row(a, 0);
        // The row's update action opens the edit screen; its status field marks that it has
        // loaded.
        r.findViewById(R.id.tv_update_profile).performClick();
        waitFor(() -> a.findViewById(R.id.et_status) != null);
        a.findViewById(R.id.btn_submit).performClick();
        Dialog otp = dialogWith(a, "Enter OTP to verify beneficiary");
        ((EditText) otp.findViewById(R.id.et_otp)).setText(backend.state.lastOtp("ben:" + id));
        otp.findViewById(R.id.btn_verify).performClick();
        dialogWith(a, "Validate Beneficiary Successfully");
        // Activation must show as ACTIVE in the backend store, not only on screen.
        assertEquals("ACTIVE", backendBeneficiaryStatus(id));
    }

    @Test
    public void deletesBeneficiaryAtOnce() throws Exception {
        sender(MOBILE, "Ravi Kumar", 1);
        String id = beneficiary(MOBILE, "Anil Sharma", "50100012345678", 1);
        DmtActivity a = list(1);
        row(a, 0).findViewById(R.id.ivDelete).performClick();
        click(dialogWith(a, "Do you want to delete Anil Sharma"), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 0);
        // null means no store entry has the id any more.
        assertNull(backendBeneficiaryStatus(id));
    }

    @Test
    public void deletesBeneficiaryByOtp() throws Exception {
        sender(MOBILE, "Ravi Kumar", 1);
        String id = beneficiary(MOBILE, "Anil Sharma", "50100012345678", 1);
        DmtActivity a = list(1);
        row(a, 0).findViewById(R.id.tv_delete_beneficiary).performClick();
        Dialog d = dialogWith(a, "Do you want to delete beneficiary?");
        click(d, DialogInterface.BUTTON_POSITIVE);
        // The OTP entry area ll appears only after the positive button has requested the delete
        // OTP.
        waitFor(() -> d.findViewById(R.id.ll).getVisibility() == View.VISIBLE);
        ((EditText) d.findViewById(R.id.et_otp_number)).setText(backend.state.lastOtp("del:" + id));
        // The neutral button submits the delete OTP.
        click(d, DialogInterface.BUTTON_NEUTRAL);
        waitFor(() -> backendBeneficiaryStatus(id) == null && a.findViewById(R.id.tv_no_data) != null);
    }

    /**
     * Scans the beneficiary store in order and returns the status of the first entry with a
     * matching id, or null when none matches.
     */
    @SuppressWarnings("unchecked")
    private String backendBeneficiaryStatus(String id) {
        for (com.google.gson.JsonObject b : (java.util.List<com.google.gson.JsonObject>) backend.state.store.get("dmt.beneficiaries")) {
            if (b.get("id").getAsString().equals(id)) {
                return b.get("status").getAsString();
            }
        }
        return null;
    }
}
