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

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import www.paymonk.com.whitelabelaeps.AppTest;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.eKycModule.EkycActivity;
import www.paymonk.com.whitelabelaeps.eKycModule.EkycStatusActivity;

/** e-KYC status screen and the ICICI OTP onboarding. */
public class EkycTest extends AppTest {

    @Before
    public void login() {
        signIn();
    }

    @Test
    public void iciciOtpOnboardingOpensTheBiometricCapture() {
        // as the drawer's 'ekyc' item opens it
        EkycStatusActivity status = open(EkycStatusActivity.class, new Intent(RuntimeEnvironment.getApplication(), EkycStatusActivity.class));
        Button start = stepButton(status, "Start");
        start.performClick();
        Dialog otp = dialogWith(R.id.etOtp1);
        assertTrue(texts(otp.getWindow().getDecorView()).contains("OTP sent to the registered mobile"));
        String code = otpOf("ekyc:");
        for (int i = 0; i < 7; i++) {
            ((EditText) otp.findViewById(OTP_BOXES[i])).setText(code.substring(i, i + 1));
        }
        otp.findViewById(R.id.btnsub).performClick();
        Intent capture = nextStarted(status);
        assertEquals(EkycActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals("yes", capture.getStringExtra("isForIcici"));
        assertTrue(capture.getStringExtra("primaryKeyId").startsWith("PK"));
    }

    @Test
    public void wrongOtpIsRefused() {
        EkycStatusActivity status = open(EkycStatusActivity.class, new Intent(RuntimeEnvironment.getApplication(), EkycStatusActivity.class));
        stepButton(status, "Start").performClick();
        Dialog otp = dialogWith(R.id.etOtp1);
        String wrong = otpOf("ekyc:").equals("1234567") ? "7654321" : "1234567";
        for (int i = 0; i < 7; i++) {
            ((EditText) otp.findViewById(OTP_BOXES[i])).setText(wrong.substring(i, i + 1));
        }
        otp.findViewById(R.id.btnsub).performClick();
        Dialog error = dialogWith(R.id.txtSubHead);
        assertTrue(texts(error.getWindow().getDecorView()).contains("Invalid OTP"));
        assertTrue(startedClasses(status).isEmpty());
    }

    /** The app's own screens that the activity started (the permission prompt left out). */
    static java.util.List<String> startedClasses(Activity activity) {
        java.util.List<String> started = new java.util.ArrayList<>();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                started.add(i.getComponent().getClassName());
            }
        }
        return started;
    }

    static final int[] OTP_BOXES = {R.id.etOtp1, R.id.etOtp2, R.id.etOtp3, R.id.etOtp4, R.id.etOtp5, R.id.etOtp6, R.id.etOtp7};

    /** The OTP the stand-in printed for a key starting with the prefix. */
    String otpOf(String prefix) {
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
            RecyclerView rv = activity.findViewById(R.id.recycler_viewKycStatus);
            for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
                Button b = rv.getChildAt(i).findViewById(R.id.btn_capture);
                if (b.getVisibility() == View.VISIBLE && text.contentEquals(b.getText())) {
                    found[0] = b;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static Dialog dialogWith(int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Lays the screen out as a phone screen does, so lists bind their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
