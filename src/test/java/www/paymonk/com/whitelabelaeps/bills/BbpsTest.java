/*
 * Drives the bill-payment screens end to end in Robolectric against the backend held by the base
 * class, with a retailer signed in before each test and a wallet that starts at 25000. Most tests
 * open a screen with the intent extras it reads, click through its views, take the intent it
 * starts next and open that target with it, so each screen's output feeds the next. pickBiller
 * plays the biller picker for both the BillPaymentActivity form and the BbpsOperatorActivity form,
 * and billerForm with chooseBiller builds a fetched-bill state that several tests share. Some
 * tests first post to bbps/quickpay so history and the already-paid case have data.
 */
package www.paymonk.com.whitelabelaeps.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import org.junit.Test;

import www.paymonk.com.whitelabelaeps.BbpsLatestModule.BbpsLatestActivity;
import www.paymonk.com.whitelabelaeps.BbpsLatestModule.BbpsOperatorActivity;
import www.paymonk.com.whitelabelaeps.BbpsLatestModule.BbpsTransactionDataActivity;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.SubCategoriesActivity;
import www.paymonk.com.whitelabelaeps.bbpsModule.BbpsActivity;
import www.paymonk.com.whitelabelaeps.bbpsModule.BbpsHistoryActivity;
import www.paymonk.com.whitelabelaeps.bbpsModule.BbpsTransactionReceiptAcivity;
import www.paymonk.com.whitelabelaeps.bbpsModule.BillPaymentActivity;
import www.paymonk.com.whitelabelaeps.bbpsModule.SelectBillerNameActivity;

/**
 * Every test relies on BillsAppTest.signedIn having run first, so a session exists before any
 * screen opens.
 */
public class BbpsTest extends BillsAppTest {

    /**
     * Quick-pay body for product 501: the first %s is the amount and the second the consumer
     * number. historySearchFindsACustomersPayments swaps the customer mobile by plain string
     * replace, so that exact mobile text must stay in the template.
     */
    private static final String PAY_CITY_POWER = "{\"productId\":501,\"billAmount\":\"%s\",\"customerMobileNumber\":\"9812345678\",\"billerParam\":[{\"paramName\":\"Consumer Number\",\"paramValue\":\"%s\"}]}";

    /** Plays the biller picker the screen starts: picks the named biller and returns the picker's result. */
    private static Intent pickBiller(Intent pick, String name) {
        SelectBillerNameActivity picker = open(SelectBillerNameActivity.class, pick);
        ListView list = picker.findViewById(R.id.listView);
        // The biller list fills asynchronously, so rows are read only once the adapter holds at
        // least one entry.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a fresh row for each position, so every
            // biller can be reached without laying the list out.
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.tvBillerName);
            if (row.getText().toString().equals(name)) {
                // The loop keeps going after a match, so a name listed twice is clicked twice.
                row.performClick();
            }
        }
        // The returned intent is what the caller hands to the opening screen through
        // receiveResult, in place of the system delivering the picker's result.
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void bannerCategoriesOpenBillPayment() {
        BbpsActivity a = open(BbpsActivity.class, new Intent().putExtra("name", "BILLPAY"));
        // The click goes to ll_categories inside the row rather than to the row itself.
        rowWith(a.findViewById(R.id.recyclerView), "Electricity").findViewById(R.id.ll_categories).performClick();
        Intent next = nextStarted(a);
        assertEquals(BillPaymentActivity.class.getName(), next.getComponent().getClassName());
        // displayName carries the tile's label to the payment screen; the fetch tests start
        // BillPaymentActivity with the same kind of extras.
        assertEquals("Electricity", next.getStringExtra("displayName"));
    }

    @Test
    public void fetchedBillIsPaidAndReceiptShown() throws Exception {
        BillPaymentActivity a = open(BillPaymentActivity.class, new Intent().putExtra("name", "ELECTRICITY").putExtra("displayName", "Electricity").putExtra("id", 1));
        a.findViewById(R.id.etBillerName).performClick();
        Intent pick = nextStarted(a);
        // receiveResult runs the payment screen's result handling with the picker's intent, so the
        // biller form is built as after a real pick.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, pickBiller(pick, "City Power"));
        // For City Power the form in ll holds the consumer-number field at child 0 and the button
        // that fetches at child 1, so the order of children matters.
        LinearLayout form = a.findViewById(R.id.ll);
        ((EditText) form.getChildAt(0)).setText("12345678");
        ((EditText) a.findViewById(R.id.et_consumer_mobile_no)).setText("9812345678");
        form.getChildAt(1).performClick();
        // The bill dialog is found by its pay button, and its wallet line fills later, so the test
        // waits for 25000.00 before paying.
        Dialog bill = dialogWith(R.id.tvPaybill);
        TextView wallet = bill.findViewById(R.id.tv_wallet_balance);
        waitFor(() -> wallet.getText().toString().contains("25000.00"));
        bill.findViewById(R.id.tvPaybill).performClick();

        Intent receipt = nextStarted(a);
        JSONObject paid = new JSONObject(receipt.getStringExtra("response"));
        // The receipt intent carries the paid order as JSON in response, and the wallet must drop
        // by exactly its orderAmount; an order of 250 would leave 24750.
        assertEquals(25000 - paid.getDouble("orderAmount"), backend.state.balance, 0.001);
        BbpsTransactionReceiptAcivity r = open(BbpsTransactionReceiptAcivity.class, receipt);
        String shown = texts(r.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Customer Copy - Electricity") && shown.contains("City Power") && shown.contains("SUCCESS"));
        String order = backend.state.transactionsOf("BBPS").get(0).getAsJsonObject().get("orderId").getAsString();
        // The order id view shows the id without its BBPS prefix, so the prefix is added back
        // before comparing with the first BBPS transaction the backend recorded.
        assertEquals(order, "BBPS" + ((TextView) r.findViewById(R.id.tv_order_id)).getText());
    }

    @Test
    public void missingCustomerMobileIsAskedFor() {
        BillPaymentActivity a = open(BillPaymentActivity.class, new Intent().putExtra("name", "ELECTRICITY").putExtra("displayName", "Electricity").putExtra("id", 1));
        a.findViewById(R.id.etBillerName).performClick();
        Intent pick = nextStarted(a);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, pickBiller(pick, "City Power"));
        LinearLayout form = a.findViewById(R.id.ll);
        ((EditText) form.getChildAt(0)).setText("12345678");
        form.getChildAt(1).performClick();
        // Without a mobile the form stops at validation: the field shows an error and no
        // bbpsFetchBill request reaches the backend log.
        assertEquals("Enter Customer Mobile Number", ((EditText) a.findViewById(R.id.et_consumer_mobile_no)).getError().toString());
        assertTrue(backend.log.stream().noneMatch(p -> p.endsWith("bbpsFetchBill")));
    }

    @Test
    public void billerWithoutParametersGetsQuickPay() {
        BillPaymentActivity a = open(BillPaymentActivity.class, new Intent().putExtra("name", "ELECTRICITY").putExtra("displayName", "Electricity").putExtra("id", 1));
        a.findViewById(R.id.etBillerName).performClick();
        Intent pick = nextStarted(a);
        // The picker result is built by hand, with productId as a string, an empty billerParams
        // list and billFetchFlag N.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("billerName", "Town Water").putExtra("productId", "501")
                .putExtra("payload", "{\"billerId\":\"BLR501\",\"billerName\":\"Town Water\",\"billFetchFlag\":\"N\",\"billerParams\":[]}"));
        LinearLayout form = a.findViewById(R.id.ll);
        // With no parameters, the first child of ll is a Quick Pay label instead of an input
        // field.
        assertEquals("Quick Pay", ((TextView) form.getChildAt(0)).getText().toString());
    }

    @Test
    public void serviceScreenFetchSendsTheEnteredConsumer() {
        SubCategoriesActivity a = open(SubCategoriesActivity.class, new Intent().putExtra("name", "BILLPAY").putExtra("displayName", "Bill Payment"));
        Spinner operators = a.findViewById(R.id.spn_operator);
        waitFor(() -> operators.getAdapter() != null && operators.getAdapter().getCount() > 0);
        // Runs 200 ms of delayed main-thread work after the operators load, before the number is
        // typed and fetch is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((EditText) a.findViewById(R.id.et_mobile_number)).setText("12345678");
        a.findViewById(R.id.btn_fetch).performClick();
        waitFor(() -> backend.log.stream().anyMatch(p -> p.endsWith("bbpsFetchBill")));
        // Only the first recorded bbpsFetchBill call is checked: its body must carry product 501
        // and the typed number as paramValue.
        String sent = backend.calls.stream().filter(c -> c.path.endsWith("bbpsFetchBill")).findFirst().get().text();
        assertTrue(sent, sent.contains("\"productId\":501") && sent.contains("\"paramValue\":\"12345678\""));
    }

    @Test
    public void tileCategoriesOpenBillers() {
        BbpsLatestActivity a = open(BbpsLatestActivity.class, new Intent().putExtra("name", "BILLPAY").putExtra("displayName", "Bill Payment"));
        rowWith(a.findViewById(R.id.recyclerView_Bbps), "Electricity").performClick();
        Intent next = nextStarted(a);
        assertEquals(BbpsOperatorActivity.class.getName(), next.getComponent().getClassName());
        // The tile screen passes the upper-case category name, not the display label, to the
        // operator screen.
        assertEquals("ELECTRICITY", next.getStringExtra("categoryName"));
    }

    /** Picks the biller and gives its one parameter the consumer number 12345678. */
    private void chooseBiller(BbpsOperatorActivity a, String biller) {
        a.findViewById(R.id.autoComplete_searchOperator).performClick();
        Intent pick = nextStarted(a);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, pickBiller(pick, biller));
        LinearLayout fields = a.findViewById(R.id.llEdittext);
        // The wait needs exactly two children, and index 1 takes the consumer number, so a biller
        // with another field count never meets this wait.
        waitFor(() -> fields.getChildCount() == 2);
        ((EditText) fields.getChildAt(1)).setText("12345678");
    }

    private BbpsOperatorActivity billerForm() {
        // Opens the operator screen for ELECTRICITY, fills City Power with consumer 12345678 and
        // presses fetch only once the wallet line shows, leaving the bill or error dialog for the
        // caller to await.
        BbpsOperatorActivity a = open(BbpsOperatorActivity.class, new Intent().putExtra("icon", "").putExtra("name", "BILLPAY").putExtra("categoryName", "ELECTRICITY"));
        chooseBiller(a, "City Power");
        TextView wallet = a.findViewById(R.id.textView_bbpsWalletBalance);
        waitFor(() -> wallet.getText().toString().contains("Wallet Balance"));
        a.findViewById(R.id.btn_bbpsFetch).performClick();
        return a;
    }

    @Test
    public void billFetchedByParametersIsPaidWithReceipt() {
        BbpsOperatorActivity a = billerForm();
        Dialog bill = dialogWith(R.id.btnPayment);
        // The backend names the customer after the number's last four digits, so 12345678 shows
        // Consumer 5678.
        assertTrue(texts(bill.getWindow().getDecorView()).contains("Consumer 5678"));
        bill.findViewById(R.id.btnPayment).performClick();

        Intent receipt = nextStarted(a);
        // This form opens BbpsTransactionDataActivity, not the receipt screen the
        // BillPaymentActivity flow uses.
        assertEquals(BbpsTransactionDataActivity.class.getName(), receipt.getComponent().getClassName());
        BbpsTransactionDataActivity r = open(BbpsTransactionDataActivity.class, receipt);
        String shown = texts(r.getWindow().getDecorView());
        assertTrue(shown, shown.contains("City Power") && shown.contains("12345678") && shown.contains("Asha Stores"));
        // Only a drop below 25000 is checked, since the fetched amount is not read here.
        assertTrue(backend.state.balance < 25000);
    }

    @Test
    public void quickPayBillerAfterAFetchedBillAsksForTheAmount() {
        BbpsOperatorActivity a = billerForm();
        Dialog bill = dialogWith(R.id.btnPayment);
        // Dismissing the first bill keeps the same screen, so a second biller is chosen on the
        // form already filled once.
        bill.findViewById(R.id.textView_dismiss).performClick();
        chooseBiller(a, "Metro Electric");
        a.findViewById(R.id.btn_bbpsFetch).performClick();
        // dialogAfter(bill) is used to get the dialog that follows the dismissed one; an enabled
        // amount field means the quick-pay biller lets the user type the amount.
        Dialog pay = dialogAfter(bill);
        assertTrue(pay.findViewById(R.id.editText_bbpsAmount).isEnabled());
    }

    @Test
    public void paidBillCannotBeFetchedAgain() throws Exception {
        // Paying 250 for consumer 12345678 first means the later fetch for the same consumer finds
        // nothing due, and the session-close dialog appears instead of a bill.
        post("bbps/quickpay", String.format(PAY_CITY_POWER, "250", "12345678"));
        billerForm();
        Dialog expired = dialogWith(R.id.btnCloseSession);
        assertEquals("No bill due for consumer 12345678", ((TextView) expired.findViewById(R.id.tvResponseMsg)).getText().toString());
    }

    @Test
    public void receiptIsPrintedOnThePairedPrinter() throws Exception {
        File out = Files.createTempDirectory("printer").toFile();
        // printer.out names the folder the print lands in, one file per printer name with a .prn
        // suffix, as the read below expects.
        System.setProperty("printer.out", out.getPath());
        String paid = post("bbps/quickpay", String.format(PAY_CITY_POWER, "250", "12345678")).getAsJsonObject("result").get("payload").toString();
        BbpsTransactionReceiptAcivity r = open(BbpsTransactionReceiptAcivity.class, new Intent().putExtra("response", paid));
        // Laying the receipt out at 1080 wide gives it a real size to render, which is why the
        // printed image must start with IMAGE 1080x.
        layout(r.getWindow().getDecorView());
        r.findViewById(R.id.iv_print).performClick();
        // The print icon opens a context menu, and choosing the item titled with the printer name
        // sends the receipt to that printer.
        r.onContextItemSelected(new RoboMenuItem(R.id.iv_print).setTitle("BTprinter0314"));
        String printed = new String(Files.readAllBytes(new File(out, "BTprinter0314.prn").toPath()));
        // The property is cleared before the assertion so a failed check does not leave it set for
        // later tests.
        System.clearProperty("printer.out");
        assertTrue(printed, printed.startsWith("IMAGE 1080x"));
    }

    @Test
    public void historySearchFindsACustomersPayments() throws Exception {
        post("bbps/quickpay", String.format(PAY_CITY_POWER, "250", "12345678"));
        // The second payment gets a different customer mobile by replacing the one in the
        // template, so the filter can tell the two apart.
        post("bbps/quickpay", String.format(PAY_CITY_POWER, "300", "87654321").replace("9812345678", "9898989898"));
        BbpsHistoryActivity a = open(BbpsHistoryActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.filter));
        Dialog filter = dialogWith(R.id.et_consumer_no);
        ((EditText) filter.findViewById(R.id.et_consumer_no)).setText("9898989898");
        filter.findViewById(R.id.btn_search).performClick();
        // Filtering on mobile 9898989898 must leave one row, the 300 payment.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        assertTrue(texts(list).contains("300.00"));
    }

    @Test
    public void historyListsPaymentsAndOpensReceipt() throws Exception {
        post("bbps/quickpay", String.format(PAY_CITY_POWER, "250", "12345678"));
        post("bbps/quickpay", String.format(PAY_CITY_POWER, "300", "87654321"));
        BbpsHistoryActivity a = open(BbpsHistoryActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layout(list);
        String shown = texts(list);
        assertTrue(shown, shown.contains("300.00") && shown.contains("250.00") && shown.contains("City Power"));
        // Child 0 is the later 300 payment, so clicking it must open a receipt marked history
        // whose response holds consumer 87654321.
        list.getChildAt(0).findViewById(R.id.ll).performClick();
        Intent receipt = nextStarted(a);
        assertEquals("true", receipt.getStringExtra("history"));
        assertTrue(receipt.getStringExtra("response").contains("87654321"));
    }
}
