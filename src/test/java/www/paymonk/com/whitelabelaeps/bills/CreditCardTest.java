/*
 * Pays credit-card bills through CreditCardActivity and the OTP dialog it raises, then checks
 * receipts, history, refunds and status lookups against the backend's wallet, which starts at
 * 25000. billForm fills the form and presses pay, after which the backend issues an OTP keyed cc:
 * plus the mobile; enterOtp reads that dialog and types one digit per box. History tests first pay
 * through payCard, so the history screen opens with exactly one row.
 */
package www.paymonk.com.whitelabelaeps.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.creditCardModule.CreditCardActivity;
import www.paymonk.com.whitelabelaeps.creditCardModule.CreditCardHistory;
import www.paymonk.com.whitelabelaeps.creditCardModule.CreditCardHistoryRecieptActivity;
import www.paymonk.com.whitelabelaeps.creditCardModule.CreditCardTransationRecieptActivity;

public class CreditCardTest extends BillsAppTest {

    /**
     * Box ids in digit order; enterOtp reads one character per box, so any OTP passed in needs at
     * least six characters.
     */
    private static final int[] BOXES = {R.id.etOtp1, R.id.etOtp2, R.id.etOtp3, R.id.etOtp4, R.id.etOtp5, R.id.etOtp6};

    /** Types the OTP into the dialog's six boxes and submits it. */
    private static void enterOtp(String otp) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.etOtp1) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // Each box gets one character as text, which keeps a leading zero intact.
        for (int i = 0; i < 6; i++) {
            ((EditText) d.findViewById(BOXES[i])).setText(otp.substring(i, i + 1));
        }
        d.findViewById(R.id.btnsub).performClick();
    }

    private CreditCardActivity billForm() {
        CreditCardActivity a = open(CreditCardActivity.class, new Intent().putExtra("name", "CREDITCARD").putExtra("displayName", "Credit Card").putExtra("icon", ""));
        // The form is used only after the CREDITCARD catalogue request shows in the log.
        waitFor(() -> backend.log.contains("GET /megatron/catalogue/CREDITCARD/CREDITCARD"));
        a.findViewById(R.id.radio_button_1).performClick();
        ((EditText) a.findViewById(R.id.etName)).setText("Ravi");
        ((EditText) a.findViewById(R.id.etMobile)).setText("9812345678");
        ((EditText) a.findViewById(R.id.etCard)).setText("4111111111111111");
        ((EditText) a.findViewById(R.id.etAmount)).setText("1500");
        a.findViewById(R.id.btnPayBill).performClick();
        return a;
    }

    @Test
    public void billPaidWithOtpShowsReceipt() {
        CreditCardActivity a = billForm();
        waitFor(() -> backend.state.lastOtp("cc:9812345678") != null);
        enterOtp(backend.state.lastOtp("cc:9812345678"));
        Intent receipt = nextStarted(a);
        CreditCardTransationRecieptActivity r = open(CreditCardTransationRecieptActivity.class, receipt);
        String shown = texts(r.getWindow().getDecorView());
        assertTrue(shown, shown.contains("SUCCESS") && shown.contains("XXXXXXXXXXXX1111") && shown.contains("VISA"));
        // 1500 paid from 25000 leaves 23500.
        assertEquals(23500.0, backend.state.balance, 0.001);
    }

    @Test
    public void otpStartingWithZeroIsSentAsTyped() {
        CreditCardActivity a = billForm();
        waitFor(() -> backend.state.lastOtp("cc:9812345678") != null);
        // Asks for new OTPs until one begins with 0, so the test checks that the leading zero
        // reaches the backend as typed.
        while (!backend.state.lastOtp("cc:9812345678").startsWith("0")) {
            backend.state.sendOtp("cc:9812345678");
        }
        enterOtp(backend.state.lastOtp("cc:9812345678"));
        assertEquals(CreditCardTransationRecieptActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void wrongOtpIsRefused() {
        billForm();
        waitFor(() -> backend.state.lastOtp("cc:9812345678") != null);
        // Picks a code that cannot match the issued one: 000000, or 111111 when 000000 was issued.
        enterOtp("000000".equals(backend.state.lastOtp("cc:9812345678")) ? "111111" : "000000");
        waitForToast("Invalid OTP");
        // A refused OTP leaves the wallet at 25000.
        assertEquals(25000.0, backend.state.balance, 0.001);
    }

    private View historyRow() {
        CreditCardHistory a = open(CreditCardHistory.class, new Intent());
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Each history test pays once first, so the list must hold exactly one item.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layout(list);
        return list.getChildAt(0);
    }

    @Test
    public void declinedPaymentIsRefundedWithOtp() throws Exception {
        payCard("4111111111110000", "800");
        // The card ending 0000 is expected to come back FAILURE yet still takes the 800, so 25000
        // becomes 24200.
        assertEquals(24200.0, backend.state.balance, 0.001);
        View row = historyRow();
        assertTrue(texts(row).contains("FAILURE"));
        row.findViewById(R.id.btnRefund).performClick();
        // The refund asks for its own OTP, keyed ccrefund: plus the mobile, and crediting it
        // restores 25000.
        waitFor(() -> backend.state.lastOtp("ccrefund:9812345678") != null);
        enterOtp(backend.state.lastOtp("ccrefund:9812345678"));
        waitForToast("Refund of Rs 800.00 credited to wallet");
        assertEquals(25000.0, backend.state.balance, 0.001);
    }

    @Test
    public void historyRowOpensItsReceipt() throws Exception {
        payCard("4111111111111111", "500");
        historyRow().findViewById(R.id.llMain).performClick();
        Intent receipt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CreditCardHistoryRecieptActivity r = open(CreditCardHistoryRecieptActivity.class, receipt);
        String shown = texts(r.getWindow().getDecorView());
        assertTrue(shown, shown.contains("XXXXXXXXXXXX1111") && shown.contains("Approved"));
    }

    @Test
    public void statusOfAPaymentIsShown() throws Exception {
        payCard("4111111111111111", "500");
        historyRow().findViewById(R.id.btnCheckStatus).performClick();
        // The status dialog is recognised by its tvTxnId view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvTxnId) != null);
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("SUCCESS") && shown.contains("500.00") && shown.contains("Ravi"));
    }
}
