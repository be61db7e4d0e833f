/*
 * Checks the OTP route of AEPS cash deposit. requestOtp walks SubCategoriesActivity from its
 * loaded categories to the Cash Deposit OTP form, fills in mobile, account and amount, and taps
 * scan until the OTP field shows. The tests then read the OTP that the test backend recorded under
 * "aeps-cd:" plus the mobile, and submit either that code or a different one. The wallet starts at
 * 25000, so its balance shows whether the deposit went through.
 */
package www.paymonk.com.whitelabelaeps.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.AepsRecieptActivity;
import www.paymonk.com.whitelabelaeps.activity.SubCategoriesActivity;

/** AEPS cash deposit into a bank account, confirmed by the customer's OTP. */
public class AepsDepositOtpTest extends AepsTestBase {

    /** Fills the OTP deposit form and asks for the OTP; returns the screen with the OTP field shown. */
    SubCategoriesActivity requestOtp() {
        SubCategoriesActivity a = open(SubCategoriesActivity.class, new Intent(app, SubCategoriesActivity.class)
                .putExtra("name", "AEPS").putExtra("displayName", "AEPS PAYMENT"));
        // Four category buttons, the 25000 balance and the options request must all be in place
        // before any tap, so the taps act on a loaded screen.
        waitFor(() -> ((RadioGroup) a.findViewById(R.id.radioGroup)).getChildCount() == 4
                && ((TextView) a.findViewById(R.id.tv_wallet_balance)).getText().toString().contains("25000")
                && backend.log.contains("GET /megatron/getall/option/51/512/302"));
        // A quick tap: Cash Withdrawal's products answer after the switch to Cash Deposit.
        labelled(a.findViewById(R.id.radioGroup), "Cash Withdrawal").performClick();
        labelled(a.findViewById(R.id.radioGroup), "Cash Deposit").performClick();
        RadioGroup ways = a.findViewById(R.id.radioGroupcash);
        // Cash Deposit loads its two ways of confirming, and Otp is chosen only once both are
        // present.
        waitFor(() -> ways.getChildCount() == 2);
        labelled(ways, "Otp").performClick();
        type(a, R.id.et_user_mobno, "9822233344");
        type(a, R.id.et_user_iciciaccountno, "001234567890");
        type(a, R.id.et_user_depositamnt, "2000");
        a.findViewById(R.id.btn_scan).performClick();
        // On this form, scan requests the OTP rather than a fingerprint capture, and the OTP field
        // turning visible marks that the request came back.
        waitFor(() -> a.findViewById(R.id.icici_otp).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void depositByOtpShowsTheReceiptAndDebitsTheWallet() {
        SubCategoriesActivity a = requestOtp();
        type(a, R.id.et_otp_icici, backend.state.lastOtp("aeps-cd:9822233344"));
        a.findViewById(R.id.btn_submit).performClick();
        Intent receipt = started(a, AepsRecieptActivity.class);
        assertEquals("CASHDEPOSIT", receipt.getStringExtra("category"));
        // The receipt data is compared as exact JSON, so the field order and the amount written as
        // a string both matter.
        assertEquals("{\"mobileNumber\":\"9822233344\",\"accNo\":\"001234567890\",\"amount\":\"2000\",\"category\":\"CASHDEPOSIT\"}", receipt.getStringExtra("data"));
        String s = shown(open(AepsRecieptActivity.class, receipt));
        assertTrue(s, s.contains("CASH DEPOSIT") && s.contains("2000.00") && s.contains("ICICI Bank") && s.contains("SUCCESS"));
        // The 2000 deposit is taken from the wallet: 25000 - 2000 = 23000.
        assertEquals(23000, backend.state.balance, 0.001);
    }

    @Test
    public void aWrongOtpIsRefused() {
        SubCategoriesActivity a = requestOtp();
        String otp = backend.state.lastOtp("aeps-cd:9822233344");
        // Any code other than the one sent will do. If the sent OTP is 111111 the test types
        // 222222, and otherwise it types 111111.
        type(a, R.id.et_otp_icici, otp.equals("111111") ? "222222" : "111111");
        a.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // A refused OTP leaves the wallet at its starting 25000.
        assertEquals(25000, backend.state.balance, 0.001);
    }
}
