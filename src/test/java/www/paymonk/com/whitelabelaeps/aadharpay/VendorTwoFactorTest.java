/*
 * Drives the Aadhaar Pay vendor screen through its fingerprint checks against the test backend.
 * Choosing ICICI without a same-day e-KYC opens a popup, and its device spinner and confirm button
 * lead into a capture. A good capture ends in a POST to do2FA and a result sent back to the
 * authenticate screen. A failed capture keeps the vendor screen open and shows the device's
 * message. Fino without a registration first hands off to FinoTwoFactorRegistrationActivity, and
 * an OK result from it brings up the same popup, so each test supplies only the PID text the
 * device answers with.
 */
package www.paymonk.com.whitelabelaeps.aadharpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import www.paymonk.com.whitelabelaeps.AadharPayModule.AuthenticateAadharPayActivity;
import www.paymonk.com.whitelabelaeps.AadharPayModule.FinoTwoFactorRegistrationActivity;
import www.paymonk.com.whitelabelaeps.AadharPayModule.VendorSelectionActivity;
import www.paymonk.com.whitelabelaeps.R;

/** Vendor selection with the daily fingerprint re-verification, and the Fino 2FA registration. */
public class VendorTwoFactorTest extends AadharPayBase {

    /** The daily e-KYC popup: picks MANTRA, confirms and plays the device. */
    static void verifyFinger(VendorSelectionActivity vendors, Dialog popup, String pid) {
        ((Spinner) popup.findViewById(R.id.spnType)).setSelection(1);
        // The spinner choice has to be made before this tap, since confirming is what starts the
        // device capture that the next line answers with pid.
        popup.findViewById(R.id.btn_dialog_confirm).performClick();
        captureAnswered(vendors, pid);
    }

    @Test
    public void iciciWithoutTodaysEkyc_asksForTheFinger_thenPaysAsIcici() {
        AuthenticateAadharPayActivity auth = AadharPayTest.toAuthenticate("1000");
        VendorSelectionActivity vendors = AadharPayTest.toVendors(auth);
        AadharPayTest.pickVendor(vendors, "ICICI Bank");
        verifyFinger(vendors, dialogWith(R.id.spnType), PID_OK);

        // The result intent is read only once the screen is finishing, after the asynchronous
        // steps have run.
        waitFor(vendors::isFinishing);
        Intent result = shadowOf(vendors).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(vendors).getResultCode());
        assertEquals("ICICI Bank", result.getStringExtra("vendorname"));
        // Besides the display name, the result carries the vendor id 32, its logo URL and the PID
        // XML captured in the popup.
        assertEquals("32", result.getStringExtra("vendorId"));
        assertEquals("https://cdn.example/vendors/iciciaeps.png", result.getStringExtra("imageUrl"));
        assertTrue(result.getStringExtra("xml").contains("<PidData"));
        assertTrue(backend.log.contains("POST /megatron/do2FA"));
        // the payment, sent with the vendor's display name, is ICICI's (after today's e-KYC)
        View receipt = AadharPayTest.receipt(auth, vendors).getWindow().getDecorView();
        assertEquals(View.VISIBLE, receipt.findViewById(R.id.llicicitext).getVisibility());
        assertEquals(View.GONE, receipt.findViewById(R.id.llterminal).getVisibility());
    }

    @Test
    public void deviceErrorInTheDailyEkyc_isShown_andNothingIsSent() {
        VendorSelectionActivity vendors = AadharPayTest.toVendors(AadharPayTest.toAuthenticate("1000"));
        AadharPayTest.pickVendor(vendors, "ICICI Bank");
        Dialog popup = dialogWith(R.id.spnType);
        // Only the Resp error attributes change, from errCode 0 to 730, so the rest of the PID is
        // still a normal capture and the failure comes from the error code alone.
        verifyFinger(vendors, popup, PID_OK.replace("errCode=\"0\" errInfo=\"Success\"", "errCode=\"730\" errInfo=\"Capture timed out\""));
        // The dialog that follows the popup must repeat the device's errInfo. With no do2FA
        // request sent, the vendor screen stays open for another try.
        assertTrue(dialogText(dialogAfter(popup)).contains("Capture timed out"));
        assertFalse(backend.log.contains("POST /megatron/do2FA"));
        assertFalse(vendors.isFinishing());
    }

    @Test
    public void registrationWithoutDevice_isRefused() {
        FinoTwoFactorRegistrationActivity fino = open(FinoTwoFactorRegistrationActivity.class,
                new Intent().putExtra("lat", "28.61").putExtra("long", "77.2").putExtra("deviceType", ""));
        click(fino, R.id.btn_scan);
        assertEquals("Please select Device type !!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(fino).getNextStartedActivity());
    }

    @Test
    public void finoNotRegistered_opensRegistration_whichRegistersAndReturns() {
        VendorSelectionActivity vendors = AadharPayTest.toVendors(AadharPayTest.toAuthenticate("1000"));
        AadharPayTest.pickVendor(vendors, "Fino Payments Bank");
        // Picking Fino without a registration starts the registration screen instead of the popup,
        // and in this setup the longitude extra arrives as "0.0".
        Intent registration = nextStarted(vendors);
        assertEquals(FinoTwoFactorRegistrationActivity.class.getName(), registration.getComponent().getClassName());
        assertEquals("0.0", registration.getStringExtra("long"));

        FinoTwoFactorRegistrationActivity fino = open(FinoTwoFactorRegistrationActivity.class, registration);
        ((Spinner) fino.findViewById(R.id.spnType)).setSelection(1);
        // As in the daily popup, spinner index 1 is set before the scan tap. The answered capture
        // then makes the screen finish with RESULT_OK.
        click(fino, R.id.btn_scan);
        captureAnswered(fino, PID_OK);
        waitFor(fino::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(fino).getResultCode());

        // Feeding that OK back to the vendor screen, against the same registration intent, brings
        // up the daily fingerprint popup.
        shadowOf(vendors).receiveResult(registration, Activity.RESULT_OK, new Intent());
        assertTrue(dialogWith(R.id.spnType).isShowing());
    }
}
