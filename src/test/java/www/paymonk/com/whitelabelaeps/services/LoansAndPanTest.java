/*
 * Exercises the personal loan link, the PAN history screen and the PAN coupon, service and
 * creation flows, using the same Robolectric helpers as the other service tests. Coupon and
 * service payments are checked against backend.state.balance. Most wallet tests see a starting
 * balance of 25000, except where a test lowers it first. panTile and panRegistration give several
 * tests the same starting screen. One test overrides a backend handler with backend.on, and
 * another buys a coupon through call to set up the state the screen then reads.
 */
package www.paymonk.com.whitelabelaeps.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.Test;

import backend.State;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.NSDLPanModule.NSDLHistoryActivity;
import www.paymonk.com.whitelabelaeps.NSDLPanModule.NSDLHistoryDetailReceiptActivity;
import www.paymonk.com.whitelabelaeps.creditLinks.CreditLinkHistoryRecieptActivity;
import www.paymonk.com.whitelabelaeps.creditLinks.CreditLinksActivity;
import www.paymonk.com.whitelabelaeps.creditLinks.CreditLinksDekhoHistoryActivity;
import www.paymonk.com.whitelabelaeps.creditLinks.CreditLinksWebActivity;
import www.paymonk.com.whitelabelaeps.panCardModule.CouponHistoryActivity;
import www.paymonk.com.whitelabelaeps.panCardModule.CreatePanCardActivity;
import www.paymonk.com.whitelabelaeps.panCardModule.PanCardRegistrionFragment;
import www.paymonk.com.whitelabelaeps.panCardModule.PancardActivity;

public class LoansAndPanTest extends ServicesTestBase {

    @Test
    public void personalLoanLinkOpensAndIsListedWithAPrintableReceipt() throws Exception {
        signIn();
        CreditLinksActivity a = open(CreditLinksActivity.class, new Intent().putExtra("name", "CREDLINKS")
                .putExtra("displayName", "Personal Loan").putExtra("icon", ""));
        // Submit waits until getProductId returns 321.
        waitFor(() -> "321".equals(a.getProductId()));
        a.findViewById(R.id.btnSubmit).performClick();
        Intent web = nextStarted(a);
        // The url extra must point at the personal loan page with a ref parameter, and the web
        // screen must load exactly that URL.
        String url = web.getStringExtra("url");
        assertTrue(url.startsWith("https://apply.lending.example/personal-loan?ref="));
        assertEquals(url, loaded(open(CreditLinksWebActivity.class, web).findViewById(R.id.webview)));

        CreditLinksDekhoHistoryActivity h = open(CreditLinksDekhoHistoryActivity.class, new Intent());
        RecyclerView list = h.findViewById(R.id.recyclerView);
        // The text after the first equals sign is the ref value. Row 0, the first history entry,
        // must show it.
        assertTrue(texts(row(list, 0)).contains(url.substring(url.indexOf('=') + 1)));
        // Row 1 is a different entry, and its receipt must name its lender.
        row(list, 1).findViewById(R.id.llMain).performClick();
        CreditLinkHistoryRecieptActivity r = open(CreditLinkHistoryRecieptActivity.class, nextStarted(h));
        assertTrue(texts(r.findViewById(R.id.Scrollbbps)).contains("Lender One Finance"));
        assertTrue(print(r, R.id.iv_print).startsWith("IMAGE "));
    }

    @Test
    public void nsdlPanHistoryChecksStatusAndPrintsReceipt() throws Exception {
        signIn();
        NSDLHistoryActivity h = open(NSDLHistoryActivity.class, new Intent());
        RecyclerView list = h.findViewById(R.id.recyclerView);
        // Each row's details button checks that application's status and shows the answer in a
        // dialog.
        row(list, 1).findViewById(R.id.btnViewDetails).performClick();
        // the older application is still pending at NSDL
        assertTrue(shownDialog().contains("PAN application is pending"));
        row(list, 0).findViewById(R.id.btnViewDetails).performClick();
        // The newer application's dialog is polled until it shows the PAN number, instead of being
        // read once as the pending one was.
        waitFor(() -> shownDialog().contains("ABCPK1234F"));
        row(list, 0).findViewById(R.id.llMain).performClick();
        // Tapping row 0's llMain starts the receipt screen, which must show the transaction id and
        // print as an image.
        NSDLHistoryDetailReceiptActivity r = open(NSDLHistoryDetailReceiptActivity.class, nextStarted(h));
        assertTrue(texts(r.findViewById(R.id.Scrollbbps)).contains("TXN7001"));
        assertTrue(print(r, R.id.iv_print).startsWith("IMAGE "));
    }

    /**
     * Signs in, opens the PAN tile and taps the buy-coupon card, which leaves the coupon form
     * ready for the coupon tests.
     */
    private PancardActivity panTile() {
        signIn();
        PancardActivity a = open(PancardActivity.class, new Intent().putExtra("name", "PAN CARD").putExtra("displayName", "PAN CARD"));
        a.findViewById(R.id.cvBuyPanCardCoupon).performClick();
        return a;
    }

    @Test
    public void couponsAreBoughtFromTheWalletAndListed() {
        PancardActivity a = panTile();
        ((EditText) a.findViewById(R.id.etCouponNumber)).setText("2");
        // The amount follows the typed count with no button press. For example, 2 coupons at 107
        // each give 214.
        assertEquals("214", ((EditText) a.findViewById(R.id.etCouponAmount)).getText().toString());
        a.findViewById(R.id.btnCouponAmountPay).performClick();
        assertTrue(shownDialog().contains("You have successfully purchased the Coupon"));
        // The wallet is debited by exactly the shown amount. Balance is a floating value, so it is
        // compared within 0.001.
        assertEquals(25000 - 214, backend.state.balance, 0.001);

        a.findViewById(R.id.cvBuyCouponHistory).performClick();
        CouponHistoryActivity h = open(CouponHistoryActivity.class, nextStarted(a));
        String first = texts(row(h.findViewById(R.id.recyclerView), 0));
        // The first history row must show both the count and the amount.
        assertTrue(first, first.contains("2") && first.contains("214"));
    }

    @Test
    public void couponPurchaseFailsOnAShortBalance() {
        // Lowered before the form opens, so one coupon at 107 meets a balance of 100.
        backend.state.balance = 100;
        PancardActivity a = panTile();
        ((EditText) a.findViewById(R.id.etCouponNumber)).setText("1");
        a.findViewById(R.id.btnCouponAmountPay).performClick();
        assertTrue(shownDialog().contains("Insufficient wallet balance"));
        // A refused purchase leaves the balance unchanged.
        assertEquals(100, backend.state.balance, 0.001);
    }

    @Test
    public void aCouponCountTooLongForAnIntGetsItsAmount() {
        PancardActivity a = panTile();
        ((EditText) a.findViewById(R.id.etCouponNumber)).setText("99999999999");
        // 99999999999 is larger than an int can hold, so the count has to be handled wider than
        // int. 99999999999 times 107 gives 10699999999893, shown in full with no exponent and no
        // decimal part.
        assertEquals("10699999999893", ((EditText) a.findViewById(R.id.etCouponAmount)).getText().toString());
    }

    @Test
    public void couponCountIsRequired() {
        PancardActivity a = panTile();
        // With the count left empty, the error text lands on the TextInputLayout, which is why the
        // layout's texts are read rather than the EditText's.
        a.findViewById(R.id.btnCouponAmountPay).performClick();
        assertTrue(texts(a.findViewById(R.id.tilCouponNumber)).contains("Enter Coupon token value"));
    }

    private PanCardRegistrionFragment panRegistration() {
        PancardActivity a = panTile();
        // The registration fragment is built by hand with the name argument and put into the
        // activity's frame.
        PanCardRegistrionFragment f = new PanCardRegistrionFragment();
        Bundle args = new Bundle();
        args.putString("name", "PAN CARD");
        f.setArguments(args);
        // commitNow attaches the fragment synchronously, so getView is usable as soon as this
        // helper returns.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, f).commitNow();
        return f;
    }

    @Test
    public void panServiceRegistrationPaysTheFeeOnce() {
        PanCardRegistrionFragment f = panRegistration();
        // The first click pays the registration fee of 107 from the wallet and shows the support
        // message.
        f.getView().findViewById(R.id.btnPanCardService).performClick();
        assertTrue(shownDialog().contains("Our support team will contact soon"));
        assertEquals(25000 - 107, backend.state.balance, 0.001);
        // A second click on the registered service shows the activation notice, and the balance
        // stays where the first payment left it, so the fee is charged once.
        f.getView().findViewById(R.id.btnPanCardService).performClick();
        waitFor(() -> shownDialog().contains("It will be activated within 24-48 hrs"));
        assertEquals(25000 - 107, backend.state.balance, 0.001);
    }

    @Test
    public void aPendingPaymentOnAnActiveServiceIsNotShownAsAShortBalance() {
        // Replaces the backend's answer for this path with an ACTIVE service whose payment is
        // PENDING. The fragment must answer with the generic error toast and not with a short
        // balance message.
        backend.on("POST", "/megatron/registerpanservice", call -> State.success("PAN service registration",
                JsonParser.parseString("{\"serviceStatus\":\"ACTIVE\",\"paymentStatus\":\"PENDING\"}")));
        PanCardRegistrionFragment f = panRegistration();
        f.getView().findViewById(R.id.btnPanCardService).performClick();
        assertEquals("Something is getting wrong. Please try again later.", toast());
    }

    @Test
    public void newPanOpensThePortalOnceACouponIsBought() throws Exception {
        PancardActivity a = panTile();
        // New PAN starts the create screen with type new.
        a.findViewById(R.id.btnCreatePanCardNew).performClick();
        Intent create = nextStarted(a);
        assertEquals("new", create.getStringExtra("type"));
        open(CreatePanCardActivity.class, create);
        // Opened before any coupon is bought, the create screen shows the no-coupon dialog instead
        // of the portal.
        assertTrue(shownDialog().contains("No PAN coupon available"));
        a.findViewById(R.id.btnResetPassword).performClick();
        // Password reset needs no coupon, and its page loads straight away.
        CreatePanCardActivity reset = open(CreatePanCardActivity.class, nextStarted(a));
        assertTrue(loaded(reset.findViewById(R.id.webview)).startsWith("https://psa.pan.example/reset?"));

        // Buys one coupon at 107 through the backend call directly, bypassing the form.
        call("POST", "getcouponofpanservice", "{\"numberOfCoupons\":\"1\",\"amount\":\"107\"}");
        // The same create intent opened again now finds the coupon and loads the new-PAN page with
        // the PSA id.
        CreatePanCardActivity c = open(CreatePanCardActivity.class, create);
        assertTrue(loaded(c.findViewById(R.id.webview)).startsWith("https://psa.pan.example/new?psaId=ACTA199-RETAILER1"));
    }
}
