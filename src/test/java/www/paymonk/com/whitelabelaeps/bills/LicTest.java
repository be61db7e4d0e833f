/*
 * Exercises the LIC premium flow: LicFetchBillActivity loads two payment modes and a product id,
 * fetches a bill by policy number into a bottom sheet tagged ModalBottomSheet, and pays it into a
 * receipt, while LicHistoryActivity lists past payments page by page. fetch keeps the
 * ActivityController in screen so a test can recreate the activity after fetching. Several tests
 * replace a backend route with backend.on and delay or fail its answers with backend.state.wait or
 * BackendServer.Reply, to check how the screens handle late, odd or failed replies.
 */
package www.paymonk.com.whitelabelaeps.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import backend.BackendServer;
import backend.State;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.licPremiumPay.LicFetchBillActivity;
import www.paymonk.com.whitelabelaeps.licPremiumPay.LicHistoryActivity;
import www.paymonk.com.whitelabelaeps.licPremiumPay.LicHistoryRecietActivity;
import www.paymonk.com.whitelabelaeps.licPremiumPay.LicRecieptActivity;

public class LicTest extends BillsAppTest {

    /**
     * One history page holding a single 1500.00 payment, returned for every page request the
     * paging tests let through.
     */
    private static final String ROW = "{\"searchObjectList\":[{\"orderId\":\"LIC1\",\"orderAmount\":\"1500.00\",\"orderStatus\":\"SUCCESS\",\"createdDate\":\"1700000000000\"}]}";
    /**
     * Pay body for product 301 and policy 1234567890; the first %s is the amount and the second
     * the referenceid that the status search and history receipt look up.
     */
    private static final String PAY = "{\"productId\":\"301\",\"canumber\":\"1234567890\",\"mode\":\"online\",\"amount\":\"%s\",\"referenceid\":\"%s\"}";

    /**
     * Kept as a field so a test can recreate the same activity after fetch returns.
     */
    private org.robolectric.android.controller.ActivityController<LicFetchBillActivity> screen;

    private LicFetchBillActivity fetch(String number) {
        screen = Robolectric.buildActivity(LicFetchBillActivity.class, new Intent().putExtra("name", "LICPREMIUMPAY").putExtra("displayName", "LIC Premium").putExtra("icon", "")).setup();
        LicFetchBillActivity a = screen.get();
        RadioGroup modes = a.findViewById(R.id.rg_trans_type);
        // Typing starts only when both mode buttons are shown and a product id has been read.
        waitFor(() -> modes.getChildCount() == 2 && !LicFetchBillActivity.getStrProductId(a).isEmpty());
        // A null number leaves the screen loaded but unfetched, for the status-search test.
        if (number != null) {
            ((EditText) a.findViewById(R.id.et_amount)).setText(number);
            a.findViewById(R.id.btn_proceed_matm).performClick();
        }
        return a;
    }

    @Test
    public void fetchedPremiumIsPaidWithReceipt() {
        LicFetchBillActivity a = fetch("1234567890");
        // The sheet is awaited only after the wallet line reads the starting 25000.00.
        waitFor(() -> ((TextView) a.findViewById(R.id.textView_bbpsWalletBalance)).getText().toString().equals("Wallet Balance : \u20B9 25000.00"));
        Fragment[] sheet = new Fragment[1];
        // The one-element array lets the lambda keep the fragment it finds, and the sheet's view
        // must exist before its fields are read.
        waitFor(() -> (sheet[0] = a.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet")) != null && sheet[0].getView() != null);
        View v = sheet[0].getView();
        String amount = ((EditText) v.findViewById(R.id.etLicAmount)).getText().toString();
        assertTrue(texts(v).contains("Consumer 7890"));
        v.findViewById(R.id.btnLicPay).performClick();

        Intent receipt = nextStarted(a);
        // The amount shown in the sheet is what leaves the wallet; 1500 would leave 23500.
        assertEquals(25000 - Double.parseDouble(amount), backend.state.balance, 0.001);
        LicRecieptActivity r = open(LicRecieptActivity.class, receipt);
        String shown = texts(r.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Success") && shown.contains(amount) && shown.contains("Premium paid successfully"));
        View top = r.getWindow().getDecorView();
        // Each receipt icon is checked by its drawable resource id.
        assertEquals(R.drawable.ic_close, imageOf(top, R.id.iv_close));
        assertEquals(R.drawable.ic_print, imageOf(top, R.id.iv_print));
        assertEquals(R.drawable.ic_share, imageOf(top, R.id.ImShare));

        layout(r.getWindow().getDecorView());
        r.findViewById(R.id.ImShare).performClick();
        // The share click starts an intent whose EXTRA_INTENT is the SEND intent, and its stream
        // must point at screenshot.jpg.
        Intent send = nextStarted(r).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("screenshot.jpg"));
    }

    @Test
    public void theBillSheetComesBackAfterRotation_andStillPays() {
        LicFetchBillActivity a = fetch("1234567890");
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet") != null);
        // recreate rebuilds the activity, so the sheet found next is the one the fragment manager
        // restored, and it must still show the bill and pay it.
        screen.recreate();
        Fragment sheet = screen.get().getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
        View v = sheet.getView();
        assertTrue(texts(v), texts(v).contains("Consumer 7890") && texts(v).contains("1234567890"));
        String amount = ((EditText) v.findViewById(R.id.etLicAmount)).getText().toString();
        v.findViewById(R.id.btnLicPay).performClick();
        waitFor(() -> backend.state.balance < 25000);
        assertEquals(25000 - Double.parseDouble(amount), backend.state.balance, 0.001);
        com.google.gson.JsonObject paid;
        synchronized (backend) {
            paid = backend.calls.stream().filter(c -> c.path.endsWith("payLicBill")).findFirst().get().json();
        }
        // The paid request must carry the product id the screen loaded and the typed policy
        // number.
        assertEquals(LicFetchBillActivity.getStrProductId(a), paid.get("productId").getAsString());
        assertEquals("1234567890", paid.get("canumber").getAsString());
    }

    @Test
    public void wrongPolicyNumberShowsTheServersMessage() {
        LicFetchBillActivity a = fetch("12345");
        // The Policy Number hint shows that et_amount takes the policy number, not an amount.
        assertEquals("Policy Number", ((EditText) a.findViewById(R.id.et_amount)).getHint().toString());
        Dialog error = dialogWith(R.id.txtSubHead);
        // The dialog shows the server's own message for a number it rejects.
        assertEquals("Invalid policy number", ((TextView) error.findViewById(R.id.txtSubHead)).getText().toString());
    }

    @Test
    public void statusOfAPaymentIsShown() throws Exception {
        // Pays with reference LICREF7 first, so the status search has a payment to find.
        post("payLicBill", String.format(PAY, "1500", "LICREF7"));
        LicFetchBillActivity a = fetch(null);
        ((EditText) a.findViewById(R.id.etCheck)).setText("LICREF7");
        a.findViewById(R.id.btn_search).performClick();
        Dialog status = dialogWith(R.id.tvCaNo);
        assertEquals("Success", ((TextView) status.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("1500.00", ((TextView) status.findViewById(R.id.tvAmount)).getText().toString());
    }

    @Test
    public void historyListsPaymentsAndOpensReceipt() throws Exception {
        post("payLicBill", String.format(PAY, "1500", "LICREF8"));
        LicHistoryActivity a = open(LicHistoryActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layout(list);
        assertTrue(texts(list).contains("1500.00"));
        list.getChildAt(0).findViewById(R.id.btnViewDetails).performClick();
        Intent receipt = nextStarted(a);
        LicHistoryRecietActivity r = open(LicHistoryRecietActivity.class, receipt);
        assertTrue(texts(r.getWindow().getDecorView()).contains("LICREF8"));
    }

    @Test
    public void aPartPayAmountThatIsNotANumberIsRefused() {
        // The fetch route now returns a bill that accepts part payment, so the amount typed into
        // the sheet, here a lone dot, is what gets validated.
        backend.on("POST", "/megatron/fetchLicBill", call -> State.success("Bill fetch", JsonParser.parseString(
                "{\"status\":true,\"name\":\"Consumer 7890\",\"amount\":\"1500.00\",\"duedate\":\"2030-01-01\",\"bill_fetch\":{\"acceptPartPay\":true}}")));
        LicFetchBillActivity a = fetch("1234567890");
        Fragment[] sheet = new Fragment[1];
        waitFor(() -> (sheet[0] = a.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet")) != null && sheet[0].getView() != null);
        EditText amount = sheet[0].getView().findViewById(R.id.etLicAmount);
        amount.setText(".");
        sheet[0].getView().findViewById(R.id.btnLicPay).performClick();
        assertEquals(a.getString(R.string.enter_valid_amount), String.valueOf(amount.getError()));
        // The bad amount stops before payment, leaving 25000.
        assertEquals(25000, backend.state.balance, 0.001);
    }

    @Test
    public void modesLoadWhenTheBalanceIsParsedLastWithAnotherSuccessCode() throws Exception {
        // The stand-in serves one call at a time; waiting on its state lets the catalogue through first.
        backend.on("POST", "/megatron/checkwalletbalance", call -> {
            // Holds this request up to 300 ms on the state's monitor, then answers 202, a
            // success-range code other than 200, with a failure body.
            backend.state.wait(300);
            throw new BackendServer.Reply(202, State.failure("Balance pending"));
        });
        LicFetchBillActivity a = Robolectric.buildActivity(LicFetchBillActivity.class, new Intent().putExtra("name", "LICPREMIUMPAY").putExtra("displayName", "LIC Premium").putExtra("icon", "")).create().get();
        // After a second the delayed balance answer has come in last, and the two mode buttons
        // must still appear.
        Thread.sleep(1000);
        RadioGroup modes = a.findViewById(R.id.rg_trans_type);
        waitFor(() -> modes.getChildCount() == 2);
    }

    @Test
    public void aLatePageAnswerIsNotAddedAfterReset() throws Exception {
        // Counts history requests so only the first is held 500 ms; the reset sends a second that
        // answers at once.
        int[] calls = {0};
        backend.on("POST", "/megatron/licHistory", call -> {
            if (calls[0]++ == 0) {
                backend.state.wait(500);
            }
            return State.success("Transactions", JsonParser.parseString(ROW));
        });
        LicHistoryActivity a = Robolectric.buildActivity(LicHistoryActivity.class, new Intent()).create().get();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.reset));
        Thread.sleep(1000);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The late first answer must not add its row to the list the reset rebuilt, leaving
        // exactly one.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        backend.on("POST", "/megatron/licHistory", call -> {
            // Pages past the first fail with 500, so the first scroll gets the error toast and the
            // second must ask for page 2 again.
            if (call.json().getAsJsonObject("paging").get("pageNo").getAsInt() > 1) {
                throw new BackendServer.Reply(500, State.failure("Try again"));
            }
            return State.success("Transactions", JsonParser.parseString(ROW));
        });
        LicHistoryActivity a = open(LicHistoryActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        // Calls the scroll listener directly, a drag then a one-pixel downward scroll, so the next
        // page is requested.
        a.scrollListener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_DRAGGING);
        a.scrollListener.onScrolled(list, 0, 1);
        waitForToast("Something is getting wrong");
        a.scrollListener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_DRAGGING);
        a.scrollListener.onScrolled(list, 0, 1);
        // Three calls means page 1, the failed page 2 and its retry, and the third must ask for
        // page 2 rather than 3.
        waitFor(() -> backend.calls.size() == 3);
        assertEquals(2, backend.calls.get(2).json().getAsJsonObject("paging").get("pageNo").getAsInt());
    }
}
