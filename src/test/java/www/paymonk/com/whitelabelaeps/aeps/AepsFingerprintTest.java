/*
 * Exercises fingerprint AEPS end to end on the test backend. One path starts at the
 * SubCategoriesActivity form, which gathers bank, mobile, Aadhaar, amount and device and hands
 * them to AuthenticateActivity. The other tests open AuthenticateActivity directly with the same
 * extras, let capture() answer the RD service with a PID, and read the text of the
 * AepsRecieptActivity it leads to. Wallet sums start from 25000, and customer balances start from
 * the 15000 that the balance enquiry reports, so withdrawals, deposits and failures can be traced
 * by their numbers. Printing to a file, sharing a screenshot and the mini statement are checked
 * from the receipt.
 */
package www.paymonk.com.whitelabelaeps.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.AepsRecieptActivity;
import www.paymonk.com.whitelabelaeps.activity.AuthenticateActivity;
import www.paymonk.com.whitelabelaeps.activity.MiniStatementActivity;
import www.paymonk.com.whitelabelaeps.activity.SelectBankNameActivity;
import www.paymonk.com.whitelabelaeps.activity.SubCategoriesActivity;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/** AEPS by the customer's fingerprint: the form, the capture, the receipt. */
public class AepsFingerprintTest extends AepsTestBase {

    /** The AEPS tile's screen, with its categories and the wallet balance loaded. */
    SubCategoriesActivity openAeps() {
        SubCategoriesActivity a = open(SubCategoriesActivity.class, new Intent(app, SubCategoriesActivity.class)
                .putExtra("name", "AEPS").putExtra("displayName", "AEPS PAYMENT"));
        RadioGroup group = a.findViewById(R.id.radioGroup);
        // The group's four categories, the balance and the options request must all have arrived,
        // so later taps find a loaded form.
        waitFor(() -> group.getChildCount() == 4
                && ((TextView) a.findViewById(R.id.tv_wallet_balance)).getText().toString().contains("25000")
                && backend.log.contains("GET /megatron/getall/option/51/512/302"));
        return a;
    }

    @Test
    public void withdrawalFormHandsTheCaptureScreenItsTransaction() {
        SubCategoriesActivity a = openAeps();
        labelled(a.findViewById(R.id.radioGroup), "Cash Withdrawal").performClick();
        // Choosing Cash Withdrawal loads its product list, and the product 301 at the end of this
        // request is what the capture screen later receives as prodId.
        waitFor(() -> backend.log.contains("GET /megatron/getall/option/51/511/301"));
        a.findViewById(R.id.et_bank_name).performClick();
        // The bank field opens the picker for a result, and the picker's answer of bank id 1 is
        // fed back by hand.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SelectBankNameActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("bankID", 1).putExtra("bankName", "State Bank of India"));
        type(a, R.id.et_consumer_mobile_no, "9811122233");
        type(a, R.id.et_consumer_aadhaar_no, "234523452345");
        type(a, R.id.et_total_amount, "1500");
        ((Spinner) a.findViewById(R.id.spn_device_type)).setSelection(2);
        // Spinner position 2 is set just before the scan tap, and the capture screen receives it
        // as MANTRA.
        a.findViewById(R.id.btn_scan).performClick();

        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        Intent next = started.intent;
        assertEquals(AuthenticateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(180, started.requestCode);
        assertEquals("CASHWITHDRAWAL", next.getStringExtra("category_type"));
        assertEquals(301, next.getIntExtra("prodId", 0));
        assertEquals(1, next.getIntExtra("bankID", 0));
        assertEquals("234523452345", next.getStringExtra("aadhar_number"));
        assertEquals("1500", next.getStringExtra("amount"));
        assertEquals("MANTRA", next.getStringExtra("device_type"));
    }

    @Test
    public void withdrawalByFingerprintShowsTheReceiptAndCreditsTheWallet() {
        AuthenticateActivity a = open(AuthenticateActivity.class, authenticate("CASHWITHDRAWAL", "234523452345", "1000"));
        Intent receipt = capture(a, PID);
        assertEquals(AepsRecieptActivity.class.getName(), receipt.getComponent().getClassName());
        // A good capture both starts the receipt and finishes the capture screen.
        assertTrue(a.isFinishing());

        String s = shown(open(AepsRecieptActivity.class, receipt));
        // The receipt shows the customer's 15000 reduced by the 1000 withdrawn, which gives
        // 14000.00.
        assertTrue(s, s.contains("CASH WITHDRAWAL") && s.contains("1000.00") && s.contains("14000.00")
                && s.contains("SUCCESS") && s.contains("State Bank of India"));
        // The wallet gains the amount plus 5: 25000 + 1000 + 5 = 26005.
        assertEquals(25000 + 1000 + 5, backend.state.balance, 0.001);
        // The last request the backend received is the transaction itself, carrying the PID XML
        // and the withdrawal type.
        String body = backend.calls.get(backend.calls.size() - 1).text();
        assertTrue(body, body.contains("PidData") && body.contains("\"aepsTxnType\":\"CASHWITHDRAWAL\""));
    }

    @Test
    public void theReceiptIsPrintedOnThePairedPrinter() throws Exception {
        // The printer writes into the folder named by the printer.out property. The property is
        // cleared in finally so later tests do not write there.
        java.io.File out = java.nio.file.Files.createTempDirectory("printer").toFile();
        System.setProperty("printer.out", out.getPath());
        try {
            AuthenticateActivity a = open(AuthenticateActivity.class, authenticate("CASHWITHDRAWAL", "234523452345", "1000"));
            AepsRecieptActivity r = open(AepsRecieptActivity.class, capture(a, PID));
            settle();
            org.robolectric.fakes.RoboMenuItem printer = new org.robolectric.fakes.RoboMenuItem(r);
            // The menu item's title names the paired printer, and the output file is that name
            // plus .prn.
            printer.setTitle("BTprinter0314");
            r.onContextItemSelected(printer);
            String printed = new String(java.nio.file.Files.readAllBytes(new java.io.File(out, "BTprinter0314.prn").toPath()));
            // The print must start with an IMAGE line giving a positive width and height. On
            // failure, the first 40 characters are shown as the message.
            assertTrue(printed.substring(0, Math.min(40, printed.length())), printed.matches("(?s)IMAGE [1-9][0-9]*x[1-9][0-9]*\n.*"));
        } finally {
            System.clearProperty("printer.out");
        }
    }

    @Test
    public void theReceiptIsSharedAsAPicture() {
        AuthenticateActivity a = open(AuthenticateActivity.class, authenticate("BALANCEENQUIRY", "234523452345", "00"));
        AepsRecieptActivity r = open(AepsRecieptActivity.class, capture(a, PID));
        // Settling runs the receipt's layout passes first, since the shared picture is a
        // screenshot of it.
        settle();
        r.findViewById(R.id.tvshareAepsReciept).performClick();
        // The share tap opens a chooser, and its inner send intent carries the screenshot through
        // the app's FileProvider under Pictures/Demo.
        Intent chooser = shadowOf(r).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("content://www.paymonk.com.whitelabelaeps.fileprovider/pictures/Pictures/Demo/screenshot.jpg",
                String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void balanceEnquiryShowsTheAccountBalance() {
        AuthenticateActivity a = open(AuthenticateActivity.class, authenticate("BALANCEENQUIRY", "234523452345", "00"));
        String s = shown(open(AepsRecieptActivity.class, capture(a, PID)));
        // An enquiry reports 15000.00 for the customer and leaves the wallet at 25000.
        assertTrue(s, s.contains("BALANCE ENQUIRY") && s.contains("15000.00"));
        assertEquals(25000, backend.state.balance, 0.001);
    }

    @Test
    public void cashDepositByFingerprintDebitsTheWallet() {
        AuthenticateActivity a = open(AuthenticateActivity.class, authenticate("CASHDEPOSIT", "234523452345", "3000"));
        String s = shown(open(AepsRecieptActivity.class, capture(a, PID)));
        // A 3000 deposit raises the customer's 15000 to 18000.00 and takes 3000 from the wallet:
        // 25000 - 3000 = 22000.
        assertTrue(s, s.contains("CASH DEPOSIT") && s.contains("3000.00") && s.contains("18000.00"));
        assertEquals(22000, backend.state.balance, 0.001);
    }

    @Test
    public void miniStatementListsTheCustomersTransactions() throws Exception {
        // A 700 withdrawal is made first so that the statement has a row to list.
        aeps("CASHWITHDRAWAL", "234523452345", "700");
        AuthenticateActivity a = open(AuthenticateActivity.class, authenticate("MINISTATEMENT", "234523452345", "00"));
        AepsRecieptActivity r = open(AepsRecieptActivity.class, capture(a, PID));
        r.findViewById(R.id.tv_mini).performClick();
        Intent list = nextStarted(r);
        assertEquals(MiniStatementActivity.class.getName(), list.getComponent().getClassName());
        MiniStatementActivity m = open(MiniStatementActivity.class, list);
        // Settling lets the statement list bind its rows before its text is read.
        settle();
        String s = shown(m);
        assertTrue(s, s.contains("AEPS CASH WITHDRAWAL") && s.contains("700.00"));
    }

    @Test
    public void withoutABankTheFormIsRefused() {
        SubCategoriesActivity a = openAeps();
        // With the form left empty, the refusal names the bank and no capture screen starts.
        a.findViewById(R.id.btn_scan).performClick();
        assertEquals("Select Bank Name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aMissingRdServiceIsOfferedFromTheStore() {
        AuthenticateActivity a = open(AuthenticateActivity.class, authenticate("CASHWITHDRAWAL", "234523452345", "1000"));
        // capture() is not used here, so no RD service app is installed and the tap offers the
        // store instead.
        a.findViewById(R.id.btn_capture).performClick();
        clickPositive(ShadowDialog.getLatestDialog());
        Intent store = nextStarted(a);
        // Accepting the dialog opens the Play Store page of the Mantra RD service package.
        assertEquals("market://details?id=com.mantra.rdservice", String.valueOf(store.getData()));
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void aDeviceErrorIsShownAndNothingIsSent() {
        AuthenticateActivity a = open(AuthenticateActivity.class, authenticate("CASHWITHDRAWAL", "234523452345", "1000"));
        // With errCode 720, capture() returns null because no receipt starts, and settling lets
        // the error dialog appear.
        capture(a, "<PidData><Resp errCode=\"720\" errInfo=\"Device not ready\"/></PidData>");
        settle();
        String s = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(s, s.contains("Issue with biometric device") && s.contains("720"));
        // No aepstransaction request is logged, so the device error stopped the transaction before
        // anything was sent.
        assertTrue(backend.log.stream().noneMatch(l -> l.contains("aepstransaction")));
    }

    @Test
    public void aShortCustomerBalanceFailsAndLeavesTheFormToRefill() throws Exception {
        // The 10000 withdrawal first leaves the customer 15000 - 10000 = 5000, which is too little
        // for the 6000 tried next.
        aeps("CASHWITHDRAWAL", "234523452345", "10000");
        AuthenticateActivity a = open(AuthenticateActivity.class, authenticate("CASHWITHDRAWAL", "234523452345", "6000"));
        String s = shown(open(AepsRecieptActivity.class, capture(a, PID)));
        assertTrue(s, s.contains("FAILURE") && s.contains("Insufficient funds"));
        // Only the first withdrawal pays the wallet, 25000 + 10000 + 50 = 35050, and the failed
        // one adds nothing.
        assertEquals(25000 + 10000 + 50, backend.state.balance, 0.001);
        // The failed transaction is kept under the "data" preference along with the mobile and
        // Aadhaar, so the form can be refilled.
        String failure = CommonMethod.getPrefsData(app, "data", "");
        assertTrue(failure, failure.contains("Failure") && failure.contains("9811122233") && failure.contains("234523452345"));
    }
}
