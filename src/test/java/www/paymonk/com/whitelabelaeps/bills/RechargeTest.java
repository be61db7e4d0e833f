/*
 * Robolectric tests that drive the recharge screens against the test backend held in `backend`,
 * then check the intents started, the dialogs shown, field errors, and the backend's wallet
 * balance and request log. Most tests start from mobileForm: it opens the payment form for the
 * MOBILE category, waits for the 25000.00 balance and the operator's attribute request, and types
 * the number. The test then enters an amount, presses pay, confirms the dialog and reads the
 * status intent. Spinner choices go through select, and backend state such as balance and
 * updateRequired is read or set directly.
 */
package www.paymonk.com.whitelabelaeps.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.time.Duration;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.StatusActivity;
import www.paymonk.com.whitelabelaeps.browsePlanModule.BrowsePlanActivity;
import www.paymonk.com.whitelabelaeps.recharge.RechargeActivity;
import www.paymonk.com.whitelabelaeps.recharge.RechargePaymentActivity;

public class RechargeTest extends BillsAppTest {

    /**
     * Waits until the spinner's adapter holds exactly `count` entries, so the selection lands on
     * loaded data rather than a placeholder list. It then idles the main looper for one second so
     * the selection listener and any work it posts can run. For example, select(operator, 3, 1)
     * picks the second of three operators.
     */
    private static void select(Spinner spinner, int count, int position) {
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == count);
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The mobile recharge form with Airtel picked, the number typed and the wallet balance loaded. */
    private RechargePaymentActivity mobileForm() {
        // `id` is passed as an int but `categoryId` as a String, and each must keep that type for
        // the form to read it.
        RechargePaymentActivity a = open(RechargePaymentActivity.class, new Intent().putExtra("displayName", "MOBILE").putExtra("id", 1).putExtra("categoryId", "1"));
        TextView wallet = a.findViewById(R.id.tv_wallet_balance);
        // Waiting for the balance first means the wallet check and the later balance assertions
        // start from 25000.00.
        waitFor(() -> wallet.getText().toString().contains("25000.00"));
        select(a.findViewById(R.id.spn_operator), 3, 1);
        // The attribute request for operator 101 must be logged before the number is typed, so
        // later steps run on a form whose operator data has loaded.
        waitFor(() -> backend.log.contains("GET /megatron/catalogue/attribute/101"));
        ((EditText) a.findViewById(R.id.et_id)).setText("9812345678");
        return a;
    }

    @Test
    public void categoriesOpenThePaymentForm() {
        RechargeActivity a = open(RechargeActivity.class, new Intent().putExtra("name", "RECHARGE").putExtra("displayName", "Recharge"));
        // Clicks the row's inner ll_categories view, not the row itself.
        rowWith(a.findViewById(R.id.recyclerView), "Mobile").findViewById(R.id.ll_categories).performClick();
        Intent next = nextStarted(a);
        assertEquals(RechargePaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MOBILE", next.getStringExtra("displayName"));
        // The category id is checked only as positive, not as a fixed value.
        assertTrue(next.getIntExtra("id", 0) > 0);
    }

    @Test
    public void mobileRechargeDebitsWalletAndShowsStatus() {
        RechargePaymentActivity a = mobileForm();
        ((EditText) a.findViewById(R.id.et_amount)).setText("199");
        a.findViewById(R.id.btn_paybill).performClick();
        AlertDialog confirm = (AlertDialog) dialogAfter(null);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent status = nextStarted(a);
        assertEquals(StatusActivity.class.getName(), status.getComponent().getClassName());
        // The status payload is JSON text, so the typed number must appear as the consumerNo
        // field.
        assertTrue(status.getStringExtra("payload").contains("\"consumerNo\":\"9812345678\""));
        // Worked number: 25000.00 minus the 199 recharge gives 24801.0.
        assertEquals(24801.0, backend.state.balance, 0.001);
    }

    @Test
    public void twoRechargesGetDifferentClientTransactionIds() {
        for (int i = 0; i < 2; i++) {
            RechargePaymentActivity a = mobileForm();
            ((EditText) a.findViewById(R.id.et_amount)).setText("199");
            a.findViewById(R.id.btn_paybill).performClick();
            ((AlertDialog) dialogWith(android.R.id.button1)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            nextStarted(a);
            // Without this reset, the second round's balance would read 24801.00, and the 25000.00
            // text would never appear.
            backend.state.balance = 25000.00; // mobileForm waits for the opening balance
        }
        // Each confirmed recharge leaves one RECHARGE transaction, so two rounds must give exactly
        // two entries, each with its own clientTransactionId.
        com.google.gson.JsonArray done = backend.state.transactionsOf("RECHARGE");
        assertEquals(2, done.size());
        assertNotEquals(done.get(0).getAsJsonObject().get("clientTransactionId").getAsString(),
                done.get(1).getAsJsonObject().get("clientTransactionId").getAsString());
    }

    @Test
    public void aRechargeFromAnOutdatedAppShowsTheUpdateBox() {
        // Set before the form opens, so the pay request meets the update-required answer.
        backend.state.updateRequired = true;
        RechargePaymentActivity a = mobileForm();
        ((EditText) a.findViewById(R.id.et_amount)).setText("199");
        a.findViewById(R.id.btn_paybill).performClick();
        AlertDialog confirm = (AlertDialog) dialogAfter(null);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialogWith(R.id.btn_update).findViewById(R.id.btn_update).performClick();
        // The update button must start an intent aimed at the com.android.vending package.
        assertEquals("com.android.vending", nextStarted(a).getPackage());
        // The balance stays at 25000.0 because no debit happens when an update is required.
        assertEquals(25000.0, backend.state.balance, 0.001);
    }

    @Test
    public void amountAboveWalletBalanceIsRefused() {
        RechargePaymentActivity a = mobileForm();
        EditText amount = a.findViewById(R.id.et_amount);
        // 30000 exceeds the 25000.00 balance, so pay must set the field error and send no recharge
        // POST.
        amount.setText("30000");
        a.findViewById(R.id.btn_paybill).performClick();
        assertEquals("Amount should not be greater than wallet balance", amount.getError().toString());
        assertTrue(backend.log.stream().noneMatch(p -> p.equals("POST /megatron/recharge")));
    }

    @Test
    public void anAmountThatIsNotANumberIsRefused() {
        RechargePaymentActivity a = mobileForm();
        EditText amount = a.findViewById(R.id.et_amount);
        // The comma makes "1,000" not parse as a number. String.valueOf turns a missing error into
        // "null", so the assertion fails instead of throwing.
        amount.setText("1,000");
        a.findViewById(R.id.btn_paybill).performClick();
        assertEquals(a.getString(R.string.enter_valid_amount), String.valueOf(amount.getError()));
        assertTrue(backend.log.stream().noneMatch(p -> p.equals("POST /megatron/recharge")));
    }

    @Test
    public void electricityBillIsFetchedIntoTheAmount() {
        // No balance wait here, because the bill is fetched and not paid.
        RechargePaymentActivity a = open(RechargePaymentActivity.class, new Intent().putExtra("displayName", "ELECTRICITY").putExtra("id", 3).putExtra("categoryId", "3"));
        select(a.findViewById(R.id.spn_operator), 2, 1);
        select(a.findViewById(R.id.spn_operator_circle), 24, 5);
        ((EditText) a.findViewById(R.id.et_id)).setText("12345678");
        a.findViewById(R.id.tvFetch).performClick();
        TextView name = dialogWith(R.id.tvName).findViewById(R.id.tvName);
        // The expected name ends in 5678, the last four digits of the typed 12345678.
        assertEquals("Consumer 5678", name.getText().toString());
        String amount = ((EditText) a.findViewById(R.id.et_amount)).getText().toString();
        // Only the format is fixed, such as "450.00": digits, a dot and two decimals. The field
        // text doubles as the failure message.
        assertTrue(amount, amount.matches("[0-9]+\\.[0-9]{2}"));
        assertTrue(backend.calls.stream().filter(c -> c.path.endsWith("/fetchebill")).findFirst().get().text().contains("\"circleCode\":\"5\""));
    }

    @Test
    public void ottPlanIsChosenAndPaid() {
        RechargePaymentActivity a = open(RechargePaymentActivity.class, new Intent().putExtra("displayName", "OTT").putExtra("id", 1).putExtra("categoryId", "5"));
        TextView wallet = a.findViewById(R.id.tv_wallet_balance);
        waitFor(() -> wallet.getText().toString().contains("25000.00"));
        select(a.findViewById(R.id.spn_operator), 2, 1);
        waitFor(() -> backend.log.contains("GET /megatron/catalogue/attribute/141"));
        ((EditText) a.findViewById(R.id.et_id)).setText("9812345678");
        ((EditText) a.findViewById(R.id.et_email)).setText("ravi@mail.example");
        a.findViewById(R.id.tv_browsePlan).performClick();
        RecyclerView plans = dialogWith(R.id.rv_ottPlan).findViewById(R.id.rv_ottPlan);
        waitFor(() -> plans.getAdapter() != null);
        // Lays out the list so its children exist; the second child is the 399 plan.
        layout(plans);
        plans.getChildAt(1).findViewById(R.id.cv_selectPlan).performClick();
        assertEquals("399", ((EditText) a.findViewById(R.id.et_amount)).getText().toString());
        a.findViewById(R.id.btn_paybill).performClick();
        ((AlertDialog) dialogWith(android.R.id.button1)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent status = nextStarted(a);
        assertTrue(status.getStringExtra("payload").contains("\"planId\":\"141-3\""));
        // Worked number: 25000.00 minus 399 gives 24601.0.
        assertEquals(24601.0, backend.state.balance, 0.001);
    }

    @Test
    public void browsedPlanFillsTheAmount() {
        RechargePaymentActivity a = mobileForm();
        a.findViewById(R.id.tv_browsePlan).performClick();
        Intent browse = nextStarted(a);
        // The plan screen receives 101, the operator attribute id that mobileForm waited for.
        assertEquals(101, browse.getIntExtra("id", 0));

        // Started intents are only recorded, so the plan screen is opened by hand with the same
        // intent.
        BrowsePlanActivity plans = open(BrowsePlanActivity.class, browse);
        select(plans.findViewById(R.id.spn_state), 4, 1);
        RecyclerView list = plans.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layout(list);
        assertTrue(texts(list).contains("Rs: 11"));
        // Taps at x=10, halfway down the first row, which picks the Rs: 11 plan.
        tap(list, 10, list.getChildAt(0).getBottom() / 2f);
        assertEquals(Activity.RESULT_OK, shadowOf(plans).getResultCode());

        // Hands the plan screen's result back to the form by hand, as the system would on return.
        shadowOf(a).receiveResult(browse, Activity.RESULT_OK, shadowOf(plans).getResultIntent());
        assertEquals("11", ((EditText) a.findViewById(R.id.et_amount)).getText().toString());
        // leaving the plan screen with no result clears the amount
        a.findViewById(R.id.tv_browsePlan).performClick();
        // A canceled result with no data must empty the amount field.
        shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_CANCELED, null);
        assertEquals("", ((EditText) a.findViewById(R.id.et_amount)).getText().toString());
    }

}
