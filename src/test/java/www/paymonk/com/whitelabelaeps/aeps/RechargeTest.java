/*
 * Covers mobile recharge from the service screen and the screens that show recharge results, using
 * the fake backend both through the UI and directly. rechargeEarlier posts a recharge straight to
 * the backend using the first mobile catalogue product, so the status, history, order and payout
 * screens have an order to show. recharge() instead fills the form with 199 and confirms it.
 * Balance checks read backend.state.balance, which these tests expect to start at 25000. A
 * completed form recharge leaves 24801, while an update-required reply leaves it untouched.
 */
package www.paymonk.com.whitelabelaeps.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.browsePlanModule.BrowsePlanActivity;
import www.paymonk.com.whitelabelaeps.activity.OrderHistoryActivity;
import www.paymonk.com.whitelabelaeps.activity.PayoutViewActivity;
import www.paymonk.com.whitelabelaeps.activity.RechargeHistoryActivity;
import www.paymonk.com.whitelabelaeps.activity.StatusActivity;
import www.paymonk.com.whitelabelaeps.activity.SubCategoriesActivity;

/** Mobile recharge on the service screen, its status, history, order detail and payouts. */
public class RechargeTest extends AepsTestBase {

    /** A recharge done earlier at this outlet; returns its order. */
    JsonObject rechargeEarlier(String number) throws Exception {
        // The product id comes from the first entry of the catalogue payload, so the recharge
        // posted below names a product the backend lists.
        int productId = get("catalogue/RECHARGE/MOBILE").getAsJsonObject("result").getAsJsonArray("payload")
                .get(0).getAsJsonObject().get("productId").getAsInt();
        // The body is built by string concatenation with the number inserted as given, a fixed
        // amount of 149 and a fixed client transaction id. The order returned is result.payload of
        // the reply.
        return post("recharge", "{\"consumerNo\":\"" + number + "\",\"rechargeAmount\":\"149\",\"productId\":\"" + productId
                + "\",\"clientTransactionID\":\"abc1234\",\"paymentMode\":\"ppi\",\"ownerType\":\"RETAILER\",\"ownerId\":\"1001\"}")
                .getAsJsonObject("result").getAsJsonObject("payload");
    }

    /** A mobile recharge of 199 on the service screen, confirmed. */
    SubCategoriesActivity recharge() {
        SubCategoriesActivity a = open(SubCategoriesActivity.class, new Intent(app, SubCategoriesActivity.class)
                .putExtra("name", "RECHARGE").putExtra("displayName", "RECHARGE"));
        Spinner operators = a.findViewById(R.id.spn_operator);
        // Typing starts only once the operator spinner is filled and the wallet balance shows
        // 25000, so both loads are done before proceed is clicked.
        waitFor(() -> operators.getAdapter() != null && operators.getAdapter().getCount() > 0
                && ((TextView) a.findViewById(R.id.tv_wallet_balance)).getText().toString().contains("25000"));
        settle();
        type(a, R.id.et_mobile_number, "9876501234");
        type(a, R.id.et_amount, "199");
        a.findViewById(R.id.btn_proceed).performClick();
        // Proceed opens a confirmation dialog, and accepting it is what sends the recharge.
        clickPositive(ShadowDialog.getLatestDialog());
        return a;
    }

    @Test
    public void aMobileRechargeOnTheServiceScreenShowsItsStatus() {
        SubCategoriesActivity a = recharge();
        Intent status = started(a, StatusActivity.class);
        String s = shown(open(StatusActivity.class, status));
        assertTrue(s, s.contains("9876501234") && s.contains("199") && s.contains("SUCCESS"));
        // 25000 - 199 = 24801 is what the wallet should hold after the one recharge. The 0.001
        // delta allows for floating-point error.
        assertEquals(25000 - 199, backend.state.balance, 0.001);
    }

    @Test
    public void aRechargeFromAnOutdatedAppShowsTheUpdateBox() {
        // With this flag set, the recharge reply asks for an update. The dialog's update button
        // must start an intent for the store package, and the balance stays 25000 because nothing
        // was debited.
        backend.state.updateRequired = true;
        SubCategoriesActivity a = recharge();
        answerDialog().findViewById(R.id.btn_update).performClick();
        assertEquals("com.android.vending", nextStarted(a).getPackage());
        assertEquals(25000.0, backend.state.balance, 0.001);
    }

    @Test
    public void aBrowsedPlanFillsTheAmount() {
        SubCategoriesActivity a = open(SubCategoriesActivity.class, new Intent(app, SubCategoriesActivity.class)
                .putExtra("name", "RECHARGE").putExtra("displayName", "RECHARGE"));
        Spinner operators = a.findViewById(R.id.spn_operator);
        waitFor(() -> operators.getAdapter() != null && operators.getAdapter().getCount() > 0);
        settle();
        type(a, R.id.et_mobile_number, "9876501234");
        a.findViewById(R.id.tv_browsePlan).performClick();
        // Browse plan must start the plan screen for result with request code 71, passing the
        // typed number as "mobile". Returning RESULT_OK with planValue 299 fills the amount field.
        org.robolectric.shadows.ShadowActivity.IntentForResult plans = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(71, plans.requestCode);
        assertEquals(BrowsePlanActivity.class.getName(), plans.intent.getComponent().getClassName());
        assertEquals("9876501234", plans.intent.getStringExtra("mobile"));
        shadowOf(a).receiveResult(plans.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("planValue", "299"));
        assertEquals("299", ((TextView) a.findViewById(R.id.et_amount)).getText().toString());
        // leaving the plan screen with no result clears the amount
        a.findViewById(R.id.tv_browsePlan).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("", ((TextView) a.findViewById(R.id.et_amount)).getText().toString());
    }

    @Test
    public void theStatusScreenRefreshesFromTheServer() throws Exception {
        JsonObject order = rechargeEarlier("9876505678");
        // The status screen takes the order as a JSON string extra "payload". Its status menu item
        // must request rechargestatus, after which the order id and SUCCESS are shown.
        StatusActivity a = open(StatusActivity.class, new Intent(app, StatusActivity.class).putExtra("payload", order.toString()));
        shadowOf(a).clickMenuItem(R.id.status);
        waitFor(() -> backend.log.contains("GET /megatron/rechargestatus"));
        settle();
        String s = shown(a);
        assertTrue(s, s.contains(order.get("orderId").getAsString()) && s.contains("SUCCESS"));
    }

    @Test
    public void rechargeHistoryListsTheOrders() throws Exception {
        rechargeEarlier("9876505678");
        rechargeEarlier("9876509999");
        RechargeHistoryActivity a = open(RechargeHistoryActivity.class, new Intent(app, RechargeHistoryActivity.class));
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        // Two orders were posted, so the list waits for at least two rows before both numbers are
        // read from the screen.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        settle();
        String s = shown(a);
        assertTrue(s, s.contains("9876505678") && s.contains("9876509999"));
    }

    @Test
    public void anOrderOpensItsDetail() throws Exception {
        JsonObject order = rechargeEarlier("9876505678");
        // The detail screen is given only the orderId and counts as loaded once the consumer
        // number appears.
        OrderHistoryActivity a = open(OrderHistoryActivity.class, new Intent(app, OrderHistoryActivity.class)
                .putExtra("orderId", order.get("orderId").getAsString()));
        waitFor(() -> shown(a).contains("9876505678"));
        assertTrue(shown(a).contains(order.get("orderId").getAsString()));
    }

    @Test
    public void anUnknownOrderShowsNoDetail() {
        OrderHistoryActivity a = open(OrderHistoryActivity.class, new Intent(app, OrderHistoryActivity.class).putExtra("orderId", "ORD999"));
        // ORD999 was never created, so the screen must raise this toast and must not show that id.
        waitFor(() -> "app.example. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(a), !shown(a).contains("ORD999"));
    }

    @Test
    public void payoutsListTheDaysRechargeCommission() throws Exception {
        rechargeEarlier("9876505678");
        PayoutViewActivity a = open(PayoutViewActivity.class, new Intent(app, PayoutViewActivity.class));
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        // One earlier recharge must give exactly one payout row, labelled RECHARGE.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        settle();
        assertTrue(shown(a), shown(a).contains("RECHARGE"));
    }
}
