/*
 * Drives the e-KYC status screen's four vendor tabs and the vendor step list under Robolectric,
 * each test starting signed in. Tests seed per-vendor status through kycStatus, which the backend
 * keeps in its store, then open the status screen, select a tab and press a step button found by
 * stepButton. Results are read from started intents via nextOf, from dialogs via dialogWith, or
 * from the backend's request log. nextOf, dialogWith and layout are also used by EcashTest.
 * startedClasses empties the activity's started-intent queue, so calling it and nextOf in the same
 * test compete for the same intents.
 */
package www.paymonk.com.whitelabelaeps.ekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.State;
import www.paymonk.com.whitelabelaeps.AppTest;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.eKycModule.EkycActivity;
import www.paymonk.com.whitelabelaeps.eKycModule.EkycBankSelectionActivity;
import www.paymonk.com.whitelabelaeps.eKycModule.EkycStatusActivity;
import www.paymonk.com.whitelabelaeps.eKycModule.model.CheckKycStatusModel;

/** e-KYC status screen and the ICICI OTP onboarding. */
public class EkycTest extends AppTest {

    @Before
    public void login() throws Exception {
        // Every test here opens screens right after this, so each starts from a fresh sign-in.
        signIn();
    }

    @Test
    public void iciciOtpOnboardingOpensTheBiometricCapture() {
        // as the drawer's 'ekyc' item opens it
        EkycStatusActivity status = open(EkycStatusActivity.class, new Intent(RuntimeEnvironment.getApplication(), EkycStatusActivity.class));
        Button start = stepButton(status, "Start");
        start.performClick();
        // The first tab's Start sends an OTP and shows a dialog with seven digit boxes.
        Dialog otp = dialogWith(R.id.etOtp1);
        assertTrue(texts(otp.getWindow().getDecorView()).contains("OTP sent to the registered mobile"));
        String code = otpOf("ekyc:");
        // Types the stored seven-character code one character per box, in OTP_BOXES order.
        for (int i = 0; i < 7; i++) {
            ((EditText) otp.findViewById(OTP_BOXES[i])).setText(code.substring(i, i + 1));
        }
        otp.findViewById(R.id.btnsub).performClick();
        Intent capture = nextOf(status, EkycActivity.class);
        // The capture screen is told which vendor it serves and gets a primary key id beginning
        // with "PK".
        assertEquals("yes", capture.getStringExtra("isForIcici"));
        assertTrue(capture.getStringExtra("primaryKeyId").startsWith("PK"));
    }

    @Test
    public void iciciOtpStartingWithZeroIsSentAsTyped() {
        EkycStatusActivity status = open(EkycStatusActivity.class, new Intent(RuntimeEnvironment.getApplication(), EkycStatusActivity.class));
        stepButton(status, "Start").performClick();
        Dialog otp = dialogWith(R.id.etOtp1);
        String code = "0" + otpOf("ekyc:").substring(1);
        // Rewrites the stored code to the zero-led one, so the backend accepts only an OTP sent
        // with all seven characters.
        backend.state.store.replaceAll((k, v) -> k.startsWith("otp.ekyc:") ? code : v);
        for (int i = 0; i < 7; i++) {
            ((EditText) otp.findViewById(OTP_BOXES[i])).setText(code.substring(i, i + 1));
        }
        otp.findViewById(R.id.btnsub).performClick();
        assertEquals("yes", nextOf(status, EkycActivity.class).getStringExtra("isForIcici"));
    }

    @Test
    public void wrongOtpIsRefused() {
        EkycStatusActivity status = open(EkycStatusActivity.class, new Intent(RuntimeEnvironment.getApplication(), EkycStatusActivity.class));
        stepButton(status, "Start").performClick();
        Dialog otp = dialogWith(R.id.etOtp1);
        // Chooses a seven-digit code that is guaranteed to differ from the stored one.
        String wrong = otpOf("ekyc:").equals("1234567") ? "7654321" : "1234567";
        for (int i = 0; i < 7; i++) {
            ((EditText) otp.findViewById(OTP_BOXES[i])).setText(wrong.substring(i, i + 1));
        }
        otp.findViewById(R.id.btnsub).performClick();
        Dialog error = dialogWith(R.id.txtSubHead);
        assertTrue(texts(error.getWindow().getDecorView()).contains("Invalid OTP"));
        // A refused OTP starts no app screen at all.
        assertTrue(startedClasses(status).isEmpty());
    }

    @Test
    public void rblRequirementFormOpensTheCaptureWithTheProfile() {
        EkycStatusActivity status = openStatus(new Intent());
        status.tabLayout.getTabAt(1).select();
        stepButton(status, "Start").performClick();
        Dialog form = dialogWith(R.id.ll_editTestList);
        ViewGroup fields = form.findViewById(R.id.ll_editTestList);
        // Values go to the form's fields in order; a form with more than four fields would run
        // past this array.
        String[] values = {"ABCDE1234F", "9876543210", "123456789012", "SBIN0001234"};
        for (int i = 0; i < fields.getChildCount(); i++) {
            ((EditText) fields.getChildAt(i)).setText(values[i]);
        }
        form.findViewById(R.id.btn_submit).performClick();
        Intent capture = nextOf(status, EkycActivity.class);
        // The second tab's vendor opens capture with product id 502 as an int extra.
        assertEquals(502, capture.getIntExtra("productId", 0));
        // The form's values travel as a serializable map keyed by field name.
        assertEquals("ABCDE1234F", ((Map<?, ?>) capture.getSerializableExtra("map")).get("pan"));
    }

    @Test
    public void rblFormRefusesAnInvalidPan() {
        EkycStatusActivity status = openStatus(new Intent());
        status.tabLayout.getTabAt(1).select();
        stepButton(status, "Start").performClick();
        Dialog form = dialogWith(R.id.ll_editTestList);
        ((EditText) ((ViewGroup) form.findViewById(R.id.ll_editTestList)).getChildAt(0)).setText("12345");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter valid PAN no.", ShadowToast.getTextOfLatestToast());
        assertTrue(startedClasses(status).isEmpty());
    }

    @Test
    public void rblGetOtpOpensTheBankOtpPage() {
        // the RBL upload (BiometricEkycTest) leaves the RBL onboarding at this step
        kycStatus().put("RBLEKYC", "CSP_ONBOARDING_SUCCESS");
        // The seeded status must be in place before the screen opens, since the screen reads
        // vendor status while loading.
        EkycStatusActivity status = openStatus(new Intent());
        status.tabLayout.getTabAt(1).select();
        stepButton(status, "Get OTP").performClick();
        Intent page = nextOf(status, www.paymonk.com.whitelabelaeps.eKycModule.EkycVerficationActivity.class);
        // The bank's OTP page is opened in a web screen whose URL ends with the retailer id.
        assertEquals("https://ekyc.example/rbl/otp/" + State.RETAILER_ID, page.getStringExtra("url"));
    }

    @Test
    public void finoStartOpensTheBiometricCapture() {
        EkycStatusActivity status = openStatus(new Intent());
        status.tabLayout.getTabAt(2).select();
        stepButton(status, "Start").performClick();
        Intent capture = nextOf(status, EkycActivity.class);
        // The third tab's vendor goes straight to capture, flagged by its own extra and product id
        // 503.
        assertEquals("yes", capture.getStringExtra("isFromFino"));
        assertEquals(503, capture.getIntExtra("productId", 0));
    }

    @Test
    public void paySprintStartPointsToTheWebPortal() {
        EkycStatusActivity status = openStatus(new Intent());
        status.tabLayout.getTabAt(3).select();
        stepButton(status, "Start").performClick();
        Dialog info = dialogWith(R.id.txtSubHead);
        assertTrue(texts(info.getWindow().getDecorView()).contains("Please use Web portal"));
        // The fourth tab still checks status with the backend before pointing to the web portal.
        assertTrue(backend.log.contains("POST /megatron/paysp/kyc/statuscheck"));
    }

    @Test
    public void cancelledLocationPromptLeavesTheScreenUp() {
        EkycStatusActivity status = openStatus(new Intent());
        // a prompt that is cancelled answers with no results
        status.onRequestPermissionsResult(1001, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, new int[0]);
        // The screen neither finishes nor loses a tab when location is refused.
        assertTrue(!status.isFinishing() && status.tabLayout.getTabCount() == 4);
    }

    @Test
    public void pendingKycFromTheCallerOpensItsVendorTab() {
        // as the 'Complete Now' snackbar and the forced offer send it: the check/kyc/status model
        CheckKycStatusModel kyc = new Gson().fromJson("{\"result\":{\"status\":\"SUCCESS\",\"payload\":{\"vendorEkycStatus\":["
                + "{\"vendorName\":\"ICICIEKYC\",\"status\":\"VERIFIED\",\"visible\":true,\"mandatory\":true},"
                + "{\"vendorName\":\"RBLEKYC\",\"status\":\"NOTINITIATED\",\"visible\":true,\"mandatory\":true}]}}}", CheckKycStatusModel.class);
        EkycStatusActivity status = openStatus(new Intent().putExtra("checkKycStatus", kyc));
        // The first vendor is verified and the second not initiated, so the screen selects tab 1
        // and warns about that vendor.
        assertEquals(1, status.tabLayout.getSelectedTabPosition());
        assertTrue(texts(status.findViewById(R.id.textView_warning)).contains("RBLEKYC"));
        // Called only to wait until the stepper has loaded; its button is not used.
        stepButton(status, "Start");
        assertTrue(backend.log.contains("GET /megatron/get/status/stepper/RBLEKYC"));
    }

    @Test
    public void stepListShowsEachVendorAndOpensItsOnboarding() {
        // Marks the first vendor verified, so its row's button reads "Completed" and is disabled.
        kycStatus().put("ICICIEKYC", "VERIFIED");
        EkycBankSelectionActivity steps = open(EkycBankSelectionActivity.class, new Intent(RuntimeEnvironment.getApplication(), EkycBankSelectionActivity.class));
        RecyclerView list = steps.findViewById(R.id.rvEkycSteps);
        View icici = EcashTest.rowWithText(steps, list, "ICICI eKYC");
        Button iciciStart = icici.findViewById(R.id.btnSubKycUp);
        assertEquals("Completed", iciciStart.getText().toString());
        assertTrue(!iciciStart.isEnabled());
        View rbl = EcashTest.rowWithText(steps, list, "RBL eKYC");
        rbl.findViewById(R.id.rbHasMatmYes).performClick();
        // Answering yes to the device question reveals the serial number field.
        assertEquals(View.VISIBLE, rbl.findViewById(R.id.editText_matmSerielNumber).getVisibility());
        rbl.findViewById(R.id.btnSubKycUp).performClick();
        Intent onboarding = nextOf(steps, EkycStatusActivity.class);
        // The status screen is opened for that vendor under a lowercase name, flagged as coming
        // from the vendor list.
        assertEquals("rbl", onboarding.getStringExtra("vendorName"));
        assertEquals("yes", onboarding.getStringExtra("isFromVendor"));
    }

    @SuppressWarnings("unchecked")
    Map<String, String> kycStatus() {
        // Creates the status map once and reuses it, so entries put before a screen opens are the
        // ones it reads; the cast is unchecked.
        return (Map<String, String>) backend.state.store.computeIfAbsent("kyc.vendorStatus", k -> new java.util.HashMap<String, String>());
    }

    /** Opens the e-KYC status screen with the caller's extras and waits for its four vendor tabs. */
    static EkycStatusActivity openStatus(Intent extras) {
        // setClass keeps the caller's extras and only points the intent at the status screen.
        EkycStatusActivity status = open(EkycStatusActivity.class, extras.setClass(RuntimeEnvironment.getApplication(), EkycStatusActivity.class));
        // Waits until the screen has built its tab layout with all four vendor tabs, so tests can
        // select any tab.
        waitFor(() -> status.tabLayout != null && status.tabLayout.getTabCount() == 4);
        return status;
    }

    /** The app's own screens that the activity started (the permission prompt left out). */
    static java.util.List<String> startedClasses(Activity activity) {
        java.util.List<String> started = new java.util.ArrayList<>();
        // Drains the started-intent queue; afterwards a nextOf on the same activity sees only
        // later starts.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Intents with no component, such as the permission prompt, are skipped.
            if (i.getComponent() != null) {
                started.add(i.getComponent().getClassName());
            }
        }
        return started;
    }

    /** Waits until the activity starts the given screen (other starts skipped) and returns that intent. */
    static Intent nextOf(Activity activity, Class<?> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Non-matching intents are consumed and dropped, but draining stops at the first match
            // so later starts stay queued.
            for (Intent i; found[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Seven boxes, in the order the OTP's characters are typed.
     */
    static final int[] OTP_BOXES = {R.id.etOtp1, R.id.etOtp2, R.id.etOtp3, R.id.etOtp4, R.id.etOtp5, R.id.etOtp6, R.id.etOtp7};

    /** The OTP the stand-in printed for a key starting with the prefix. */
    String otpOf(String prefix) {
        // Returns the first matching store entry in iteration order, or fails the test when no OTP
        // with that prefix was sent.
        for (Map.Entry<String, Object> e : backend.state.store.entrySet()) {
            if (e.getKey().startsWith("otp." + prefix)) {
                return (String) e.getValue();
            }
        }
        throw new AssertionError("no OTP sent");
    }

    /** Waits for the stepper list and returns the shown step button with the given text. */
    static Button stepButton(Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.recycler_viewKycStatus);
        Button[] found = new Button[1];
        waitFor(() -> {
            layout(activity);
            // Looks the list up again on each pass, since it may not exist yet when the wait
            // begins.
            RecyclerView rv = activity.findViewById(R.id.recycler_viewKycStatus);
            for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
                Button b = rv.getChildAt(i).findViewById(R.id.btn_capture);
                // Hidden buttons are skipped; when several visible buttons share the text, the
                // last one found wins.
                if (b.getVisibility() == View.VISIBLE && text.contentEquals(b.getText())) {
                    found[0] = b;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static Dialog dialogWith(int id) {
        // Only the newest dialog counts, and it must be showing and contain the view, so an older
        // dialog still open cannot satisfy the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Lays the screen out as a phone screen does, so lists bind their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measures the window at an exact 1080 × 1920 and lays it out at that size, so
        // RecyclerViews and ListViews create their rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
