/*
 * Drives the digital wallet screens under Robolectric: the wallet list, the login screen where a
 * new customer is created with an OTP and money is loaded, the filtered and paged history, the
 * receipt, and receiver cleanup. UI tests reach the login screen through openWallet, register the
 * customer through newCustomer, and read the OTP the backend recorded for that wallet and mobile.
 * The history tests create customers and loads by calling backend endpoints directly. Balances are
 * checked on backend.state.balance, which starts at 25000, and screens are driven by their view
 * ids.
 */
package www.paymonk.com.whitelabelaeps.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import www.paymonk.com.whitelabelaeps.DigitalWallet.DigitalWalletListActivity;
import www.paymonk.com.whitelabelaeps.DigitalWallet.DigitalWalletLoginActivity;
import www.paymonk.com.whitelabelaeps.DigitalWallet.DigitalWalletTransactionHistoryActivity;
import www.paymonk.com.whitelabelaeps.DigitalWallet.DigitalWalletTransactionRecieptActivity;
import www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever;
import www.paymonk.com.whitelabelaeps.R;

public class DigitalWalletTest extends ServicesTestBase {

    /**
     * One customer mobile is reused by every test as the wallet user.
     */
    private static final String CUSTOMER = "9123456780";

    /** The wallet tile's list, then the login screen with the chosen wallet's product. */
    private DigitalWalletLoginActivity openWallet() {
        // Signs in inside the helper, so a test that calls openWallet needs no sign-in of its own.
        signIn();
        DigitalWalletListActivity list = open(DigitalWalletListActivity.class,
                new Intent().putExtra("name", "DIGITALWALLET").putExtra("displayName", "DIGITAL WALLET"));
        row(list.findViewById(R.id.recyclerView_walletList), 0).findViewById(R.id.cardView_walletList).performClick();
        Intent login = nextStarted(list);
        // The first listed wallet carries product 301, which the OTP key below depends on.
        assertEquals(301, login.getIntExtra("productId", 0));
        DigitalWalletLoginActivity a = open(DigitalWalletLoginActivity.class, login);
        TextView balance = a.findViewById(R.id.tv_merchantbalance);
        // The merchant balance is fetched after the screen opens, so the helper waits for it.
        waitFor(() -> balance.getText().toString().contains("25000"));
        return a;
    }

    private void newCustomer(DigitalWalletLoginActivity a, boolean rightOtp) {
        ((EditText) a.findViewById(R.id.phoneNumberEditText)).setText(CUSTOMER);
        // Typing the number alone makes the screen request an OTP for this product and mobile; the
        // wait ends once the backend has recorded one.
        waitFor(() -> backend.state.lastOtp("wallet:301:" + CUSTOMER) != null);
        // An unknown mobile reveals the customer details section used for registration.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_customerDetails).getVisibility());
        ((EditText) a.findViewById(R.id.editText_email)).setText("customer@mail.example");
        String otp = backend.state.lastOtp("wallet:301:" + CUSTOMER);
        ((EditText) a.findViewById(R.id.editText_otp)).setText(rightOtp ? otp : otp.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.btn_submitCustomerDetails).performClick();
    }

    @Test
    public void newCustomerIsCreatedWithOtpAndMoneyIsLoaded() {
        DigitalWalletLoginActivity a = openWallet();
        newCustomer(a, true);
        waitFor(() -> a.findViewById(R.id.ll_mobikwikWalletRecharge).getVisibility() == View.VISIBLE);
        ((EditText) a.findViewById(R.id.editText_totalAmountToBeCredited)).setText("500");
        a.findViewById(R.id.btn_updateWallet).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        // 25000 − 500 = 24500, so the loaded amount left the merchant balance.
        assertEquals(24500.0, backend.state.balance, 0.001);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Pressing OK refreshes the shown balance to the new value.
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_merchantbalance)).getText().toString().contains("24500"));
    }

    @Test
    public void walletsWithoutAnIconAreListed() {
        signIn();
        // Strips iconUrl from every subcategory of the wallet category before the list opens, so
        // all rows lack an icon.
        for (com.google.gson.JsonElement c : backend.state.catalogue()) {
            if (c.getAsJsonObject().get("name").getAsString().equals("DIGITALWALLET")) {
                c.getAsJsonObject().getAsJsonArray("subCategories").forEach(sub -> sub.getAsJsonObject().remove("iconUrl"));
            }
        }
        DigitalWalletListActivity list = open(DigitalWalletListActivity.class,
                new Intent().putExtra("name", "DIGITALWALLET").putExtra("displayName", "DIGITAL WALLET"));
        assertTrue(texts(row(list.findViewById(R.id.recyclerView_walletList), 1)).contains("Airtel Wallet"));
    }

    @Test
    public void wrongOtpIsRefused() {
        DigitalWalletLoginActivity a = openWallet();
        newCustomer(a, false);
        assertTrue(shownDialog().contains("Invalid OTP"));
        // After a refused OTP the recharge section stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_mobikwikWalletRecharge).getVisibility());
    }

    @Test
    public void amountAboveTheBalanceIsNotSent() {
        DigitalWalletLoginActivity a = openWallet();
        newCustomer(a, true);
        waitFor(() -> a.findViewById(R.id.ll_mobikwikWalletRecharge).getVisibility() == View.VISIBLE);
        EditText amount = a.findViewById(R.id.editText_totalAmountToBeCredited);
        amount.setText("30000");
        a.findViewById(R.id.btn_updateWallet).performClick();
        // The amount is rejected with an error on the field before any request, and the balance
        // stays at 25000.
        assertTrue(amount.getError().toString().contains("less then or equal"));
        assertEquals(25000.0, backend.state.balance, 0.001);
    }

    @Test
    public void historyIsFilteredByMobileAndOpensTheReceipt() throws Exception {
        signIn();
        // Two customers of product 302 are created and loaded with 750 and 300, so the history
        // holds two entries before filtering.
        for (String[] c : new String[][]{{CUSTOMER, "750"}, {"9123456781", "300"}}) {
            call("POST", "wallet/otp/generate", "{\"mobileNumber\":\"" + c[0] + "\",\"productId\":\"302\"}");
            call("POST", "wallet/create/user", "{\"mobileNumber\":\"" + c[0] + "\",\"productId\":\"302\",\"userEmail\":\"c@mail.example\",\"otp\":\""
                    + backend.state.lastOtp("wallet:302:" + c[0]) + "\"}");
            call("POST", "load/money/towallet", "{\"mobileNumber\":\"" + c[0] + "\",\"productId\":\"302\",\"amount\":\"" + c[1] + "\",\"comment\":\"\"}");
        }
        DigitalWalletTransactionHistoryActivity h = open(DigitalWalletTransactionHistoryActivity.class, new Intent());
        RecyclerView list = h.findViewById(R.id.rvDigitalWalletHistory);
        row(list, 1);
        h.onOptionsItemSelected(new RoboMenuItem(R.id.filter));
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.rb_mobile_number).performClick();
        ((EditText) filter.findViewById(R.id.et_sorting_value)).setText(CUSTOMER);
        filter.findViewById(R.id.btn_search).performClick();
        // Filtering by mobile must narrow the list to that customer's single load.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View first = row(list, 0);
        assertTrue(texts(first).contains("AIRTELWALLET"));
        first.findViewById(R.id.btnRecipet).performClick();
        Intent receipt = nextStarted(h);
        // The receipt gets the amount as the string "750.0".
        assertEquals("750.0", receipt.getStringExtra("amountPaid"));
        DigitalWalletTransactionRecieptActivity r = open(DigitalWalletTransactionRecieptActivity.class, receipt);
        assertTrue(texts(r.getWindow().getDecorView()).contains(CUSTOMER));
        assertEquals(R.drawable.ic_close, imageOf(r.getWindow().getDecorView(), R.id.iv_close));
        assertEquals(R.drawable.ic_share, imageOf(r.getWindow().getDecorView(), R.id.tvshareAepsReciept));
        r.findViewById(R.id.tvshareAepsReciept).performClick();
        Intent share = nextStarted(r).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream points to a screenshot file.
        assertTrue(String.valueOf(share.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("screenshot.jpg"));
    }

    @Test
    public void aRefusedSearchDoesNotReloadAPageAlreadyShown() throws Exception {
        signIn();
        call("POST", "wallet/otp/generate", "{\"mobileNumber\":\"" + CUSTOMER + "\",\"productId\":\"302\"}");
        call("POST", "wallet/create/user", "{\"mobileNumber\":\"" + CUSTOMER + "\",\"productId\":\"302\",\"userEmail\":\"c@mail.example\",\"otp\":\""
                + backend.state.lastOtp("wallet:302:" + CUSTOMER) + "\"}");
        // Twenty-five loads give a history longer than one screen of rows, so scrolling must fetch
        // more.
        for (int i = 0; i < 25; i++) {
            call("POST", "load/money/towallet", "{\"mobileNumber\":\"" + CUSTOMER + "\",\"productId\":\"302\",\"amount\":\"10\",\"comment\":\"\"}");
        }
        DigitalWalletTransactionHistoryActivity h = open(DigitalWalletTransactionHistoryActivity.class, new Intent());
        RecyclerView list = h.findViewById(R.id.rvDigitalWalletHistory);
        // Reaches the last row, then reports a drag and a scroll so the listener asks for the next
        // page, and waits for the progress dialog to close.
        Runnable scrollToEnd = () -> {
            row(list, list.getAdapter().getItemCount() - 1);
            h.scrollListener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_DRAGGING);
            h.scrollListener.onScrolled(list, 0, 1);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        };
        // Waits for the twentieth row before the first scroll.
        row(list, 19);
        scrollToEnd.run();
        // After one scroll to the end, all 25 loads are shown.
        assertEquals(25, list.getAdapter().getItemCount());
        h.onOptionsItemSelected(new RoboMenuItem(R.id.filter));
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.rb_mobile_number).performClick();
        ((EditText) filter.findViewById(R.id.et_sorting_value)).setText("91234");
        filter.findViewById(R.id.btn_search).performClick();
        assertEquals("Please enter a valid mobile number !", toast());
        scrollToEnd.run();
        // Across the initial load, both scrolls and the refused search, the backend sees three
        // history requests, and the list still holds 25 entries.
        assertEquals(3, backend.log.stream().filter(p -> p.equals("POST /megatron/digitalwallet/transactionhistory")).count());
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void closedScreensLeaveNoTickReceiverBehind() {
        signIn();
        // Built through controllers so both screens can be destroyed explicitly.
        ActivityController<DigitalWalletListActivity> list = Robolectric.buildActivity(DigitalWalletListActivity.class,
                new Intent().putExtra("name", "DIGITALWALLET").putExtra("displayName", "DIGITAL WALLET")).setup();
        row(list.get().findViewById(R.id.recyclerView_walletList), 0);
        ActivityController<DigitalWalletTransactionRecieptActivity> receipt = Robolectric.buildActivity(
                DigitalWalletTransactionRecieptActivity.class, new Intent().putExtra("status", "SUCCESS")).setup();
        // Each of the two open screens has registered one ApiCallReciever.
        assertEquals(2, tickReceivers());
        list.destroy();
        receipt.destroy();
        // Destroying both screens must unregister both receivers.
        assertEquals(0, tickReceivers());
    }

    private static long tickReceivers() {
        // Counts the application's registered receivers whose instance is an ApiCallReciever.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof ApiCallReciever).count();
    }
}
