/*
 * Tests the fingerprint e-KYC screen. A tap on Scan sends a capture intent to an RD service app,
 * and the test plays back that app's PID XML answer. Depending on the extras the screen was opened
 * with, an accepted capture is then either verified by the backend or uploaded, after which a
 * verification web page opens. scan fakes the RD app's install through the package manager,
 * selects a device in the spinner and returns the capture request, and scanAndCapture also
 * delivers the answer and returns the dialog shown for it. Other tests cover a device error, a
 * terminal model that keeps its built-in device list, and the replies to the location settings and
 * permission prompts.
 */
package www.paymonk.com.whitelabelaeps.ekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.State;
import www.paymonk.com.whitelabelaeps.AppTest;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.eKycModule.EkycActivity;
import www.paymonk.com.whitelabelaeps.eKycModule.EkycVerficationActivity;

/** Biometric e-KYC: the RD service's capture, then bio/kyc (Fino) or the multipart doEkyc (RBL). */
public class BiometricEkycTest extends AppTest {

    /**
     * A successful capture answer: Resp has errCode 0 and fCount 1, with device info and key, hmac
     * and data blocks in the PidData layout the capture result carries.
     */
    static final String PID_OK = "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"1\" fType=\"2\" qScore=\"78\"/>"
            + "<DeviceInfo dpId=\"MANTRA.MSIPL\" rdsId=\"MANTRA.WIN.001\" rdsVer=\"1.0.8\" mi=\"MFS100\"/>"
            + "<Skey ci=\"20291231\">c2tleQ==</Skey><Hmac>aG1hYw==</Hmac><Data type=\"X\">cGlkZGF0YQ==</Data></PidData>";

    /**
     * Runs before each test: a session, and CommonMethod built with the application context before
     * any screen opens.
     */
    @Before
    public void login() throws Exception {
        signIn();
        new CommonMethod(RuntimeEnvironment.getApplication()); // as WelcomeScreenActivity does at start
    }

    /**
     * The yes flag with productId 503 selects the flow in which the backend verifies the capture.
     * Accepting the capture dialog must lead to a success dialog and a VERIFIED vendor status.
     */
    @Test
    public void finoCaptureIsVerifiedByTheBank() {
        // as FinoEkycFragment opens it once the requirement check passes
        EkycActivity ekyc = open(EkycActivity.class, new Intent(RuntimeEnvironment.getApplication(), EkycActivity.class)
                .putExtra("isFromFino", "yes").putExtra("productId", 503));
        Dialog captured = scanAndCapture(ekyc, PID_OK);
        ((AlertDialog) captured).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog done = EkycTest.dialogWith(R.id.txtMainHead);
        assertTrue(texts(done.getWindow().getDecorView()).contains("e-KYC completed successfully"));
        assertEquals("VERIFIED", kycStatus().get("FINOEKYC"));
    }

    /**
     * A nonzero errCode must show its code in the dialog, and no bio/kyc POST may reach the
     * backend log.
     */
    @Test
    public void deviceErrorIsShownAndNothingIsSent() {
        EkycActivity ekyc = open(EkycActivity.class, new Intent(RuntimeEnvironment.getApplication(), EkycActivity.class)
                .putExtra("isFromFino", "yes").putExtra("productId", 503));
        Dialog failed = scanAndCapture(ekyc, "<PidData><Resp errCode=\"720\" errInfo=\"Device not ready\"/></PidData>");
        assertTrue(texts(failed.getWindow().getDecorView()).contains("Error Code:(720)"));
        assertTrue(!backend.log.contains("POST /megatron/bio/kyc"));
    }

    /**
     * With productId 502 and the form map, an accepted capture is uploaded and must start the
     * verification page. The page's WebView must load exactly the URL passed in the url extra.
     */
    @Test
    public void rblUploadOpensTheBankVerificationPage() {
        // as RblEkycFragment's requirement form opens it: productId and the form's values
        HashMap<String, String> form = new HashMap<>();
        form.put("pan", "ABCDE1234F");
        form.put("mobile", "9876543210");
        form.put("accountNumber", "123456789012");
        form.put("ifscCode", "SBIN0001234");
        EkycActivity ekyc = open(EkycActivity.class, new Intent(RuntimeEnvironment.getApplication(), EkycActivity.class)
                .putExtra("productId", 502).putExtra("map", form));
        Dialog captured = scanAndCapture(ekyc, PID_OK);
        ((AlertDialog) captured).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent web = EkycTest.nextOf(ekyc, EkycVerficationActivity.class);
        assertTrue(web.getStringExtra("url").startsWith("https://ekyc.example/rbl/verify/"));
        // The backend records this flow's status in the same vendor map under its own key.
        assertEquals("CSP_ONBOARDING_SUCCESS", kycStatus().get("RBLEKYC"));
        EkycVerficationActivity page = open(EkycVerficationActivity.class, web);
        assertEquals(web.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Sets the device model and makes the options endpoint fail, then scans with that model's own
     * reader package. If no capture request was started, the latest toast is compared instead, so
     * a failed run shows what the app said.
     */
    @Test
    public void tps900TerminalScansWithItsTatvikReader() {
        ShadowBuild.setModel("TPS900");
        // no device options from the server, so the terminal's built-in list stays
        backend.on("GET", "/megatron/getall/option/*", call -> State.failure("No options"));
        EkycActivity ekyc = open(EkycActivity.class, new Intent(RuntimeEnvironment.getApplication(), EkycActivity.class)
                .putExtra("isFromFino", "yes").putExtra("productId", 503));
        // Waits until the options request is in the log, so its failure is handled before the
        // device is picked.
        waitFor(() -> backend.log.stream().anyMatch(l -> l.contains("/getall/option/")));
        ShadowActivity.IntentForResult capture = scan(ekyc, "TATVIK", "com.tatvik.bio.tmf20");
        assertEquals("com.tatvik.bio.tmf20", capture == null ? ShadowToast.getTextOfLatestToast() : capture.intent.getPackage());
    }

    /**
     * Replies RESULT_OK to request code 1000 and expects no new dialog afterwards.
     */
    @Test
    public void acceptedLocationSettingsPromptShowsNoScanDialog() {
        EkycActivity ekyc = open(EkycActivity.class, new Intent(RuntimeEnvironment.getApplication(), EkycActivity.class)
                .putExtra("isFromFino", "yes").putExtra("productId", 503));
        waitFor(() -> backend.log.stream().anyMatch(l -> l.contains("/getall/option/")));
        // Remembers the latest dialog, so any dialog opened by the reply would change it.
        Dialog before = ShadowDialog.getLatestDialog();
        // the location settings prompt (started under 1000) answers OK with its settings states
        ekyc.onActivityResult(1000, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame checks identity, so even an equal but new dialog fails the test.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /**
     * Denies the location request while rationale is off, and requires that the screen makes no
     * new permission request.
     */
    @Test
    public void locationDeniedForGoodIsNotAskedAgain() {
        EkycActivity ekyc = open(EkycActivity.class, new Intent(RuntimeEnvironment.getApplication(), EkycActivity.class)
                .putExtra("isFromFino", "yes").putExtra("productId", 503));
        // The request the screen made while opening, reused below so the reply matches its code
        // and permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(ekyc).getLastRequestedPermission();
        // "Don't ask again": the system will show no further prompt for it
        shadowOf(ekyc.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        ekyc.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(ekyc).getLastRequestedPermission());
    }

    /**
     * The backend's per-vendor KYC status map, read straight from its store.
     */
    @SuppressWarnings("unchecked")
    Map<String, String> kycStatus() {
        return (Map<String, String>) backend.state.store.get("kyc.vendorStatus");
    }

    /**
     * Installs the RD service app pkg, picks device in the list, taps Scan and returns the capture
     * request the app starts, or null when it starts none.
     */
    static ShadowActivity.IntentForResult scan(EkycActivity ekyc, String device, String pkg) {
        Spinner devices = ekyc.findViewById(R.id.spn_device_type);
        ResolveInfo rd = new ResolveInfo();
        rd.activityInfo = new ActivityInfo();
        rd.activityInfo.packageName = pkg;
        rd.activityInfo.name = pkg + ".RDServiceActivity";
        // Makes an intent set to this package resolve to an activity, as if the RD service app
        // were installed.
        shadowOf(ekyc.getPackageManager()).addResolveInfoForIntent(new Intent().setPackage(pkg), rd);
        // Selects the item equal to the device name; if the name occurs twice, the last match is
        // the one selected.
        for (int i = 0; i < devices.getAdapter().getCount(); i++) {
            if (device.equals(devices.getAdapter().getItem(i))) {
                devices.setSelection(i);
            }
        }
        EkycTest.layout(ekyc);
        // Polls until the spinner reports the chosen item, since setSelection alone may not have
        // taken effect yet.
        waitFor(() -> device.equals(devices.getSelectedItem()));
        ekyc.findViewById(R.id.btn_scanFingerPrint).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(ekyc).getNextStartedActivityForResult();
        // Permission-controller requests started before the capture are skipped; null comes back
        // when no other request follows.
        while (capture != null && capture.intent.getPackage() != null && capture.intent.getPackage().contains("permissioncontroller")) {
            capture = shadowOf(ekyc).getNextStartedActivityForResult();
        }
        return capture;
    }

    /**
     * Picks the MANTRA scanner, taps Scan, plays the RD service's answer with the PID block, and
     * returns the dialog the app shows for it.
     */
    static Dialog scanAndCapture(EkycActivity ekyc, String pid) {
        Spinner devices = ekyc.findViewById(R.id.spn_device_type);
        // the device list from getall/option replaces the built-in one
        waitFor(() -> devices.getAdapter() != null && devices.getAdapter().getCount() == 4);
        // The spinner holds four entries, as checked just above, and the one named MANTRA is
        // picked, with the package registered as its RD service.
        ShadowActivity.IntentForResult capture = scan(ekyc, "MANTRA", "com.mantra.rdservice");
        // The capture request must use the RD capture action and target the registered package.
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", capture.intent.getAction());
        assertEquals("com.mantra.rdservice", capture.intent.getPackage());
        // Answers the capture with RESULT_OK and the PID XML in the PID_DATA extra.
        shadowOf(ekyc).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", pid));
        return dialogAfter(null);
    }
}
