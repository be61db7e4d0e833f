package www.paymonk.com.whitelabelaeps;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.StartArea;
import backend.State;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.Appcontroller;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/** Runs the app under Robolectric against the backend stand-in, started afresh for each test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSpinnerShadow.class)
public abstract class AppTest {

    static {
        // Retrofit hands its callbacks to the main thread only on Dalvik, as the phone runs it.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0);
        backend.start();
        System.setProperty("backend.url", backend.url());
        // ApiClient keeps its first Retrofit, whose headers read the preferences of the context
        // it was built with: a fresh one per test, as the app has one per process.
        java.lang.reflect.Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        // Firebase is started by its init provider when the phone starts the app's process.
        com.google.firebase.FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // FileProvider keeps the storage roots of the first test's files folder.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopBackend() {
        // Requests still queued belong to this test's screens: none may answer into the next test.
        com.android.volley.RequestQueue queue = Appcontroller.getInstance().getRequestQueue();
        queue.cancelAll(request -> true);
        queue.stop();
        backend.stop();
        System.clearProperty("backend.url");
    }

    /** Writes the session that a retailer's login leaves in the preferences. */
    protected void signIn() {
        android.content.SharedPreferences.Editor c = android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        c.putString("token", backend.state.newToken());
        c.putString("username", State.USERNAME);
        c.putString("fullname", State.RETAILER_NAME);
        c.putString("identificationId", State.RETAILER_ID);
        c.putString("identificationid", State.RETAILER_ID);
        c.putString("ownerType", "RETAILER");
        c.putString("mobileNumber", State.MOBILE);
        c.putString("emailId", State.EMAIL);
        // The rest of what LoginActivity stores: the allowed services keyed by displayName (the
        // dashboard's tiles and the history cards show only ACTIVE ones), names, email, cnfId.
        c.putString("allowService", StartArea.allowServicePref(backend.state));
        c.putString("firstName", State.RETAILER_NAME.split(" ")[0]);
        c.putString("email", State.EMAIL);
        c.putString("status", "ACTIVE");
        c.putString("distributorId", "501");
        c.putString("ownerfullname", State.RETAILER_NAME.replace(" ", ""));
        c.putString("cnfId", "CNF" + State.RETAILER_ID);
        c.commit();
        // The login also leaves CommonMethod's last progress dialog, which screens such as
        // DMTHistoryActivity dismiss without having shown one.
        CommonMethod.showProgressDialog(RuntimeEnvironment.getApplication());
        CommonMethod.hideProgressDialog();
    }

    /** Runs the main looper (and with it Volley's replies) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Takes the phone offline and returns what brings it back online. */
    protected static Runnable offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        return () -> shadowOf(cm).setActiveNetworkInfo(online);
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

    /** The child of a group whose text is the given label. */
    protected static View labelled(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
                return v;
            }
        }
        throw new AssertionError("no " + label + " in " + texts(group));
    }

    /** The drawable resource that an image view of the tree shows (0: none). */
    protected static int imageOf(View tree, int id) {
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) tree.findViewById(id)).getDrawable();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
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
