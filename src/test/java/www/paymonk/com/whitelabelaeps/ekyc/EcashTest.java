/*
 * Drives the eCash collection screens under Robolectric against the in-process backend, with each
 * test starting signed in. Each test opens one activity with the extras its caller would send,
 * then checks the next started intent, a shown dialog or toast, or the backend's recorded calls
 * and state. The payment tests chain helpers in order: fetchCustomer fills the collection form and
 * returns the payment screen's intent, customerMobileDialog presses Pay to reach the mobile
 * prompt, and submitOtp fills the OTP sheet. The OTP itself is read back from the backend store by
 * otpOf. Wallet balance is checked on backend.state.balance, which these tests expect to be 25000
 * before any payment.
 */
package www.paymonk.com.whitelabelaeps.ekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.State;
import www.paymonk.com.whitelabelaeps.AppTest;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.eCashModule.EcashActivity;
import www.paymonk.com.whitelabelaeps.eCashModule.EcashBillerNameActivity;
import www.paymonk.com.whitelabelaeps.eCashModule.EcashBillerSelectionActivity;
import www.paymonk.com.whitelabelaeps.eCashModule.EcashCustomerDeatialsActivity;
import www.paymonk.com.whitelabelaeps.eCashModule.EcashTransactionRecieptActivity;
import www.paymonk.com.whitelabelaeps.eCashModule.EcashWebViewActivity;
import www.paymonk.com.whitelabelaeps.eCashModule.model.EcashTransactionRecieptModel;

/** eCash collections: the CMS portal, biller selection and picker, customer details, payment with OTP. */
public class EcashTest extends AppTest {

    @Before
    public void login() throws Exception {
        // Runs before every test, so each test opens its screens from a fresh signed-in state.
        signIn();
    }

    @Test
    public void ecmsTileLoadsTheCmsPortal() {
        // as the home screen's ECMS tile opens it
        EcashWebViewActivity portal = open(EcashWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), EcashWebViewActivity.class)
                .putExtra("name", "ECMS").putExtra("displayName", "E CMS"));
        WebView web = portal.findViewById(R.id.webview);
        // Polls instead of reading at once, so a URL loaded after the activity is created is still
        // caught; the portal address must carry the retailer id as its agent parameter.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://cms.example/portal?agent=" + State.RETAILER_ID));
    }

    @Test
    public void billerSelectionOpensTheCollectionForm() {
        EcashBillerSelectionActivity select = open(EcashBillerSelectionActivity.class, new Intent(RuntimeEnvironment.getApplication(), EcashBillerSelectionActivity.class)
                .putExtra("name", "ECMS").putExtra("displayName", "E CMS"));
        RecyclerView billers = select.findViewById(R.id.rvBillerName);
        // The backend's biller list has three entries; the search text below must narrow it to
        // exactly one before the row is clicked.
        waitFor(() -> billers.getAdapter() != null && billers.getAdapter().getItemCount() == 3);
        ((EditText) select.findViewById(R.id.etSearchBillerName)).setText("pragati");
        waitFor(() -> billers.getAdapter().getItemCount() == 1);
        rowWithText(select, billers, "Pragati Finance").performClick();
        Dialog confirm = dialogAfter(null);
        // Picking a row asks for confirmation first; only the positive button starts the
        // collection form.
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("You have selected Pragati Finance"));
        ((android.app.AlertDialog) confirm).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Intent form = EkycTest.nextOf(select, EcashActivity.class);
        // The form gets the chosen biller's product id and the name "ECASH", not the "ECMS" the
        // selection screen was opened with.
        assertEquals("803", form.getStringExtra("productId"));
        assertEquals("ECASH", form.getStringExtra("name"));
    }

    @Test
    public void billerPickerChangesTheBillerOfTheForm() {
        EcashActivity form = open(EcashActivity.class, formIntent("801", "Sahyog Microfinance"));
        form.findViewById(R.id.etBillerName).performClick();
        // Robolectric records the start instead of launching the picker, so the test opens the
        // picker itself with the recorded intent.
        Intent pick = EkycTest.nextOf(form, EcashBillerNameActivity.class);
        EcashBillerNameActivity picker = open(EcashBillerNameActivity.class, pick);
        android.widget.ListView list = picker.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        ((EditText) picker.findViewById(R.id.etSearch)).setText("grameen");
        // Filtering is checked without waiting, so the picker's search must update its adapter
        // synchronously.
        assertEquals(1, list.getAdapter().getCount());
        // Lays the picker out so the ListView has a child at index 0 to click.
        EkycTest.layout(picker);
        list.getChildAt(0).findViewById(R.id.tvBillerName).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result is handed back to the form by hand, using the same request intent
        // the form started it with.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Two fetchbillerdetails calls are expected: one when the form first opened, one after the
        // new biller came back.
        waitFor(() -> backend.calls.stream().filter(c -> c.path.endsWith("/fetchbillerdetails")).count() == 2);
        assertEquals("Grameen Credit Co-op", ((TextView) form.findViewById(R.id.tvBillerheader)).getText().toString());
        // The newest call's body must carry the picked biller's product id, so the form refetched
        // for the new biller rather than the old one.
        assertTrue(backend.calls.get(backend.calls.size() - 1).text().contains("802"));
    }

    @Test
    public void fetchedCustomerDetailsOpenThePaymentScreen() {
        Intent details = fetchCustomer("801", "LN100234");
        // The payment screen receives the fetched customer details as a single string extra named
        // "values".
        assertTrue(details.getStringExtra("values").contains("Ravi Kumar"));
        assertEquals("Sahyog Microfinance", details.getStringExtra("billerName"));
    }

    @Test
    public void unknownAccountShowsTheServersMessage() {
        EcashActivity form = open(EcashActivity.class, formIntent("801", "Sahyog Microfinance"));
        EditText account = editWithHint(form, "Loan Account Number");
        account.setText("LN999999");
        buttonWithText(form, "Get Details").performClick();
        // An unknown account is answered by a dialog holding the server's own message, not a
        // generic error.
        Dialog expired = EkycTest.dialogWith(R.id.tvResponseMsg);
        assertTrue(texts(expired.getWindow().getDecorView()).contains("No customer found for account LN999999"));
    }

    @Test
    public void paymentWithCustomerOtpDebitsTheWalletAndShowsTheReceipt() {
        EcashCustomerDeatialsActivity pay = open(EcashCustomerDeatialsActivity.class, fetchCustomer("801", "LN100234"));
        // Found before the mobile dialog opens; the same button is pressed twice, first to ask for
        // the mobile and later to pay.
        Button payButton = buttonWithText(pay, "Pay");
        Dialog mobile = customerMobileDialog(pay);
        mobile.findViewById(R.id.btnSendOtp).performClick();
        // Sending the OTP shows a bottom sheet under the "ModalBottomSheet" tag, which the test
        // reads its view from.
        waitFor(() -> pay.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet") != null);
        View sheet = pay.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet").getView();
        String otp = otpOf("ecash:");
        submitOtp(sheet, otp);
        waitFor(() -> "Otp verified successfully! Now you can do a payment.".equals(ShadowToast.getTextOfLatestToast()));
        // With the OTP verified, the second Pay press makes the payment instead of asking for the
        // mobile again.
        payButton.performClick();
        Dialog result = EkycTest.dialogWith(R.id.btnDialog);
        assertTrue(texts(result.getWindow().getDecorView()).contains("Payment of Rs 1500.00 received for LN100234"));
        // 25000 − 1500 = 23500, so exactly the paid amount left the wallet.
        assertEquals(23500.0, backend.state.balance, 0.001);
        result.findViewById(R.id.btnDialog).performClick();
        Intent receiptIntent = EkycTest.nextOf(pay, EcashTransactionRecieptActivity.class);
        assertEquals("SUCCESS", receiptIntent.getStringExtra("status"));
        EcashTransactionRecieptActivity receipt = open(EcashTransactionRecieptActivity.class, receiptIntent);
        String shown = texts(receipt.findViewById(R.id.llDynamic));
        // The receipt lists "label | value" rows in llDynamic; the full text is the failure
        // message so a mismatch shows what was drawn.
        assertTrue(shown, shown.contains("Customer Name | Ravi Kumar") && shown.contains("Amount Paid | 1500.00"));
        // Lays out the receipt before sharing, so its views have a real size.
        EkycTest.layout(receipt);
        receipt.findViewById(R.id.ImShare).performClick();
        Intent share = shadowOf(receipt).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share wraps its intent in a chooser; the inner intent must carry a stream extra.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    @Test
    public void amountAboveTheWalletBalanceIsRefused() {
        // Pragati Finance sets no highest amount; Sahyog's highest (50000) is above the wallet's 25000
        for (String[] biller : new String[][]{{"803", "LN100567"}, {"801", "LN100234"}}) {
            // Each loop pass fetches a fresh payment screen, so the second biller's check is not
            // affected by the first's dialog.
            EcashCustomerDeatialsActivity pay = open(EcashCustomerDeatialsActivity.class, fetchCustomer(biller[0], biller[1]));
            Button payButton = buttonWithText(pay, "Pay");
            editWithHint(pay, "Amount").setText("30000");
            payButton.performClick();
            Dialog refused = EkycTest.dialogWith(R.id.tvResponseMsg);
            // The product id is the assertion message, so a failure names which biller let the
            // amount through.
            assertTrue(biller[0], texts(refused.getWindow().getDecorView()).contains("Insufficient wallet balance"));
            refused.dismiss();
            // A refused payment must leave the wallet at its starting 25000.
            assertEquals(25000.0, backend.state.balance, 0.001);
        }
    }

    @Test
    public void wrongCustomerOtpIsRefused_andARightOneKeepsItsLeadingZero() {
        EcashCustomerDeatialsActivity pay = open(EcashCustomerDeatialsActivity.class, fetchCustomer("801", "LN100234"));
        Dialog mobile = customerMobileDialog(pay);
        mobile.findViewById(R.id.btnSendOtp).performClick();
        waitFor(() -> pay.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet") != null);
        View sheet = pay.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet").getView();
        // Chooses a four-digit code that is guaranteed to differ from the one the backend stored.
        String wrong = otpOf("ecash:").equals("1111") ? "2222" : "1111";
        submitOtp(sheet, wrong);
        waitFor(() -> "Invalid Otp entered !! ".equals(ShadowToast.getTextOfLatestToast()));
        // A refused OTP debits nothing.
        assertEquals(25000.0, backend.state.balance, 0.001);

        // the right OTP, starting with a zero, is sent as typed
        String otp = "0" + otpOf("ecash:").substring(1);
        // Rewrites every stored ecash OTP to the zero-led code, so the backend accepts it only if
        // the app sends all four characters, leading zero included.
        backend.state.store.replaceAll((k, v) -> k.startsWith("otp.ecash:") ? otp : v);
        submitOtp(sheet, otp);
        waitFor(() -> "Otp verified successfully! Now you can do a payment.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anOtpReplyWithoutResultOrStatusClosesTheProgressAndSaysSo() {
        EcashCustomerDeatialsActivity pay = open(EcashCustomerDeatialsActivity.class, fetchCustomer("801", "LN100234"));
        Dialog mobile = customerMobileDialog(pay);
        // Two malformed replies: an empty object, and a result carrying no status.
        for (String body : new String[]{"{}", "{\"result\":{}}"}) {
            // Clears earlier toasts so the wait below cannot pass on one left from the previous
            // body.
            ShadowToast.reset();
            // Overrides the generateotp route for this pass only, answering every request with the
            // parsed body.
            backend.on("GET", "/megatron/paymentservices/generateotp/*", call -> com.google.gson.JsonParser.parseString(body));
            mobile.findViewById(R.id.btnSendOtp).performClick();
            waitFor(() -> "Something went wrong !!".equals(ShadowToast.getTextOfLatestToast()));
            // The progress dialog shown for the request must be closed again after the error.
            assertFalse(body, org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void customerOtpSheetComesBackAfterRotation_andStillVerifies() {
        // Built through a controller rather than open() so the same activity can be recreated
        // later.
        org.robolectric.android.controller.ActivityController<EcashCustomerDeatialsActivity> screen =
                org.robolectric.Robolectric.buildActivity(EcashCustomerDeatialsActivity.class, fetchCustomer("801", "LN100234")).setup();
        Dialog mobile = customerMobileDialog(screen.get());
        mobile.findViewById(R.id.btnSendOtp).performClick();
        waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("ModalBottomSheet") != null);
        // a resent OTP replaces the first, so the recreated sheet must send the resent id
        backend.state.store.keySet().removeIf(k -> k.startsWith("otp.ecash:"));
        // Advances the main looper 31 seconds so the sheet's resend button becomes enabled, which
        // the next assertion checks.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        Button resend = screen.get().getSupportFragmentManager().findFragmentByTag("ModalBottomSheet").getView().findViewById(R.id.btnResendOtp);
        assertTrue(resend.isEnabled());
        resend.performClick();
        waitFor(() -> "OTP resend successfully !".equals(ShadowToast.getTextOfLatestToast()));
        // Recreates the activity as a configuration change does; the fragment manager restores the
        // sheet.
        screen.recreate();
        EcashCustomerDeatialsActivity pay = screen.get();
        androidx.fragment.app.DialogFragment again = (androidx.fragment.app.DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
        assertTrue(again.getDialog().isShowing());
        View sheet = again.getView();
        // The restored sheet still shows the mobile number the OTP went to.
        assertEquals("We have send OTP on 9812345670", ((TextView) sheet.findViewById(R.id.tvMobile)).getText().toString());
        String otp = otpOf("ecash:");
        submitOtp(sheet, otp);
        waitFor(() -> "Otp verified successfully! Now you can do a payment.".equals(ShadowToast.getTextOfLatestToast()));
        // the recreated activity was told and the sheet closed
        waitFor(() -> pay.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet") == null);
        // The backend records the verification under the customer's mobile, proving the resent OTP
        // was accepted.
        assertEquals(Boolean.TRUE, backend.state.store.get("ecash.verified.9812345670"));
    }

    /** Presses Pay, which asks for the customer's mobile, and types it into the dialog that opens. */
    static Dialog customerMobileDialog(Activity pay) {
        buttonWithText(pay, "Pay").performClick();
        // Waits for the dialog that holds the mobile field, so the typed number lands in the right
        // dialog.
        Dialog mobile = EkycTest.dialogWith(R.id.etCustomerMobileNumber);
        ((EditText) mobile.findViewById(R.id.etCustomerMobileNumber)).setText("9812345670");
        return mobile;
    }

    /** Types the OTP into the sheet's four boxes and submits it. */
    static void submitOtp(View sheet, String otp) {
        // The OTP must have at least four characters; only the first four are typed, and a shorter
        // one throws StringIndexOutOfBoundsException.
        int[] boxes = {R.id.etOtp1, R.id.etOtp2, R.id.etOtp3, R.id.etOtp4};
        for (int i = 0; i < 4; i++) {
            ((EditText) sheet.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        sheet.findViewById(R.id.btnSubmit).performClick();
    }

    /** The intent BillerNameAdapter's "Yes" gives EcashActivity. */
    static Intent formIntent(String productId, String billerName) {
        return new Intent(RuntimeEnvironment.getApplication(), EcashActivity.class).putExtra("displayName", "E Cash Transaction Process")
                .putExtra("billerName", billerName).putExtra("billerImg", "https://service.example/images/app-icons/insurance/health.png")
                .putExtra("productId", productId).putExtra("iconUrl", "https://cdn.example/ecash/sahyog.png").putExtra("name", "ECASH");
    }

    /** Fetches a customer on the collection form, as the retailer does, and returns the payment screen's intent. */
    Intent fetchCustomer(String productId, String account) {
        // The biller name is fixed whatever the product id, so every fetched payment screen
        // reports that same billerName.
        EcashActivity form = open(EcashActivity.class, formIntent(productId, "Sahyog Microfinance"));
        editWithHint(form, "Loan Account Number").setText(account);
        buttonWithText(form, "Get Details").performClick();
        return EkycTest.nextOf(form, EcashCustomerDeatialsActivity.class);
    }

    /**
     * Returns the value of the first store entry, in the map's iteration order, whose key starts
     * with "otp." plus the prefix; fails the test when none exists.
     */
    String otpOf(String prefix) {
        for (java.util.Map.Entry<String, Object> e : backend.state.store.entrySet()) {
            if (e.getKey().startsWith("otp." + prefix)) {
                return (String) e.getValue();
            }
        }
        throw new AssertionError("no OTP sent");
    }

    static EditText editWithHint(Activity activity, String hint) {
        View[] found = new View[1];
        // The one-element array lets the lambda hand out the found view; String.valueOf turns a
        // null hint into "null" so the comparison never throws.
        waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), v -> v instanceof EditText && hint.contentEquals(String.valueOf(((EditText) v).getHint())))) != null);
        return (EditText) found[0];
    }

    static Button buttonWithText(Activity activity, String text) {
        View[] found = new View[1];
        // contentEquals compares against the button's CharSequence text without converting it to a
        // String first.
        waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), v -> v instanceof Button && text.contentEquals(((Button) v).getText()))) != null);
        return (Button) found[0];
    }

    static View rowWithText(Activity activity, RecyclerView list, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            // Lays the screen out on every pass, because a RecyclerView binds rows only during
            // layout.
            EkycTest.layout(activity);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    // Keeps scanning, so the last matching child wins when several rows contain
                    // the text.
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Depth-first search that tests the root before its children and returns the first match in
     * child order, or null when nothing matches.
     */
    static View find(View root, java.util.function.Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), test);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
