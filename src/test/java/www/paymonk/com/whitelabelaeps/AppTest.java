package www.paymonk.com.whitelabelaeps;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.State;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/** Runs the app under Robolectric against the backend stand-in, started afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0);
        backend.start();
        System.setProperty("backend.url", backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    /** Writes the session that a retailer's login leaves in the preferences. */
    protected void signIn() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        CommonMethod.setPrefsData(c, "token", backend.state.newToken());
        CommonMethod.setPrefsData(c, "username", State.USERNAME);
        CommonMethod.setPrefsData(c, "fullname", State.RETAILER_NAME);
        CommonMethod.setPrefsData(c, "identificationId", State.RETAILER_ID);
        CommonMethod.setPrefsData(c, "identificationid", State.RETAILER_ID);
        CommonMethod.setPrefsData(c, "ownerType", "RETAILER");
        CommonMethod.setPrefsData(c, "mobileNumber", State.MOBILE);
        CommonMethod.setPrefsData(c, "emailId", State.EMAIL);
    }

    /** Runs the main looper (and with it Volley's replies) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until the activity starts another one, and returns that intent. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for a dialog shown after the given one (null: any), and returns it. */
    protected static Dialog dialogAfter(Dialog previous) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** All texts shown in a view tree, one string. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
