/*
 * Drives the app's first screens under Robolectric (launch, welcome, login with OTP, dashboard,
 * update prompt, offline and developer-mode blocks, push taps, logout) against the in-process
 * backend whose answers are shaped by static fields of StartArea and State. Each test opens
 * activities with AppTest's open, follows the intents they queue through Robolectric's shadows,
 * and polls with waitFor, because the backend answers on its own threads. resetServer puts back
 * the static fields that single tests change, so a test never inherits another's server. The
 * static helpers drain started-activity queues, find the latest showing dialog, and copy the
 * backend's request log under its lock.
 */
package www.paymonk.com.whitelabelaeps.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import backend.StartArea;
import backend.State;
import www.paymonk.com.whitelabelaeps.AppTest;
import www.paymonk.com.whitelabelaeps.PushNotification.PushNotificationActivity;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.launchActivity.MainActivity;
import www.paymonk.com.whitelabelaeps.launchActivity.SplashScreen;
import www.paymonk.com.whitelabelaeps.launchActivity.WelcomeScreenActivity;
import www.paymonk.com.whitelabelaeps.registration.LoginActivity;

/** Launch, login and dashboard: the app from its launcher to the service tiles. */
public class StartTest extends AppTest {

    /**
     * The Robolectric application, used to build explicit intents and to read and write the app's
     * shared preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();


    /**
     * Runs after every test, because several tests change these static fields to alter what the
     * server answers. For example, aNewerVersionOnTheServerAsksForTheUpdate raises versionCode to
     * 109; without this reset the next test would also get the update dialog.
     */
    @After
    public void resetServer() {
        StartArea.versionCode = 108;
        StartArea.ownerType = "RETAILER";
        State.RETAILER_NAME = "Asha Stores";
    }

    /** The start: SplashScreen, the welcome screen, the login with its OTP, the dashboard's tiles. */
    @Test
    public void startWalksFromTheLauncherToTheDashboard() {
        SplashScreen splash = open(SplashScreen.class, new Intent(app, SplashScreen.class));
        show(splash);
        // The splash queues the welcome screen by itself, so the next started intent is read
        // without any click.
        Intent next = nextStarted(splash);
        assertEquals(WelcomeScreenActivity.class.getName(), next.getComponent().getClassName());
        WelcomeScreenActivity welcome = open(WelcomeScreenActivity.class, next);
        show(welcome);
        welcome.findViewById(R.id.btn_get_started).performClick();
        LoginActivity login = open(LoginActivity.class, nextStarted(welcome));
        show(login);

        // The login must pass before the server sends an OTP, so the dialog only appears once the
        // credentials are accepted.
        Dialog otp = submitLogin(login, State.USERNAME, State.PASSWORD);
        System.out.println("[screen] OTP dialog: " + texts(otp.getWindow().getDecorView()));
        ((EditText) otp.findViewById(R.id.et_otp_number_login)).setText(backend.state.lastOtp(State.MOBILE));
        otp.findViewById(R.id.btnsub).performClick();
        Intent toMain = startedOf(login, MainActivity.class);
        // The stored identificationId is checked to prove the session was saved under the
        // retailer's id, not just that MainActivity was started.
        assertEquals(State.RETAILER_ID, CommonMethod.getPrefsData(app, "identificationId", ""));

        MainActivity main = open(MainActivity.class, toMain);
        // The tiles and the balance arrive from the server asynchronously, so both are polled
        // before the screen text is read.
        waitFor(() -> tileCount(main) > 0);
        waitFor(() -> texts(main.findViewById(R.id.tv_merchantbalance)).contains("25000"));
        // Without a measured layout the RecyclerView binds no rows, and the tile labels would be
        // missing from the text read below.
        layout(main);
        show(main);
        String shown = texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("AEPS PAYMENT") && shown.contains("MONEY TRANSFER") && shown.contains("RECHARGE"));
    }

    @Test
    public void wrongPasswordShowsTheServersFailure() {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_userid)).setText(State.USERNAME);
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong-password");
        login.findViewById(R.id.btn_login).performClick();
        // The toast text comes from the server's failure answer, so it is polled rather than read
        // straight after the click.
        waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        // started drains the activity's whole queue of started intents, so it finds MainActivity
        // even if other intents were queued before it.
        assertFalse(started(login, MainActivity.class));
    }

    @Test
    public void aBlankPasswordAsksForThePassword() {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_userid)).setText(State.USERNAME);
        login.findViewById(R.id.btn_login).performClick();
        // The error is read right after the click without waitFor, so this check has to happen on
        // the click itself, before any request.
        assertEquals("Enter password", String.valueOf(((com.google.android.material.textfield.TextInputLayout) login.findViewById(R.id.password_wrapper)).getError()));
    }

    @Test
    public void wrongOtpIsRefused() {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        Dialog otp = submitLogin(login, State.USERNAME, State.PASSWORD);
        // Chooses a code that can never equal the sent one: if the right OTP is 000000 it sends
        // 111111, otherwise 000000.
        String right = backend.state.lastOtp(State.MOBILE);
        ((EditText) otp.findViewById(R.id.et_otp_number_login)).setText(right.equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.btnsub).performClick();
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(started(login, MainActivity.class));
    }

    @Test
    public void onlyARetailerMayLogIn() {
        // The server now reports a distributor owner type, which the app must refuse even after a
        // correct OTP.
        StartArea.ownerType = "DISTRIBUTOR";
        LoginActivity login = logInWithTheOtp();
        waitFor(() -> "Unauthorised Access".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(started(login, MainActivity.class));
        // The empty token shows the refused login left no session behind.
        assertEquals("", CommonMethod.getPrefsData(app, "token", ""));
    }

    /** A one-word name (empty last name) logs in, with the OTP and again from the known phone without it. */
    @Test
    public void aRetailerWithoutALastNameLogsIn() {
        // A name with no space yields an empty last name.
        State.RETAILER_NAME = "Asha";
        LoginActivity login = logInWithTheOtp();
        startedOf(login, MainActivity.class);
        // The name is cleared so the second login, which skips the OTP on the known phone, has to
        // write it again.
        CommonMethod.setPrefsData(app, "fullname", "");
        LoginActivity again = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) again.findViewById(R.id.et_userid)).setText(State.USERNAME);
        ((EditText) again.findViewById(R.id.et_password)).setText(State.PASSWORD);
        again.findViewById(R.id.btn_login).performClick();
        startedOf(again, MainActivity.class);
        // The stored full name is the first name, a space, and the empty last name.
        assertEquals("Asha ", CommonMethod.getPrefsData(app, "fullname", ""));
    }

    @Test
    public void aNewerVersionOnTheServerAsksForTheUpdate() {
        // Any value above resetServer's 108 makes the server report a newer version than the app.
        StartArea.versionCode = 109;
        SplashScreen splash = open(SplashScreen.class, new Intent(app, SplashScreen.class));
        Dialog update = dialogWith(R.id.btn_update);
        System.out.println("[screen] update dialog: " + texts(update.getWindow().getDecorView()));
        update.findViewById(R.id.btn_update).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        // The update button targets the Play Store package with a market link to this app's own
        // package name.
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void theUpdateOnAPhoneWithoutTheStoreSaysSo() {
        StartArea.versionCode = 109;
        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent that
        // no installed activity resolves, which simulates a phone without the store.
        shadowOf((android.app.Application) app).checkActivities(true);
        open(SplashScreen.class, new Intent(app, SplashScreen.class));
        dialogWith(R.id.btn_update).findViewById(R.id.btn_update).performClick();
        assertEquals("Unable to open the store app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutInternetTheSplashWaitsForARetry() {
        // The returned runnable is kept and run just before the retry is clicked.
        Runnable online = offline();
        SplashScreen splash = open(SplashScreen.class, new Intent(app, SplashScreen.class));
        AlertDialog offline = (AlertDialog) dialogAfter(null);
        assertEquals("No Internet Connection !", shadowOf(offline).getTitle().toString());
        // While offline the splash must not call the version endpoint; the copied log shows no
        // such request was served.
        assertFalse(StartTest.log(backend).contains("GET /megatron/getappversion/DEMO"));
        online.run();
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(WelcomeScreenActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void developerModeBlocksTheApp() {
        // Switching on the system developer-settings flag is what the splash checks before
        // anything else.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        SplashScreen splash = open(SplashScreen.class, new Intent(app, SplashScreen.class));
        AlertDialog blocked = (AlertDialog) dialogAfter(null);
        assertEquals("Developer Mode !", shadowOf(blocked).getTitle().toString());
        blocked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(splash::isFinishing);
        // The block comes before any server request: the version check never reached the backend.
        assertFalse(StartTest.log(backend).contains("GET /megatron/getappversion/DEMO"));
    }

    @Test
    public void aPushTappedInTheTrayOpensItsDetail() {
        // A tapped notification reaches the splash with its title and body as extras, which the
        // splash forwards to the detail screen.
        Intent tap = new Intent(app, SplashScreen.class)
                .putExtra("title", "Cash deposit is live").putExtra("body", "Deposit cash into any bank account.");
        SplashScreen splash = open(SplashScreen.class, tap);
        Intent detail = shadowOf(splash).getNextStartedActivity();
        assertEquals(PushNotificationActivity.class.getName(), detail.getComponent().getClassName());
        PushNotificationActivity push = open(PushNotificationActivity.class, detail);
        String shown = texts(push.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Cash deposit is live") && shown.contains("Deposit cash into any bank account."));
        // The splash finishes after handing off, so Back does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionAndClearsIt() {
        signIn();
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        // The footer asks for confirmation first; the session is only ended after the positive
        // button.
        main.findViewById(R.id.footer).performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        startedOf(main, LoginActivity.class);
        assertEquals("", CommonMethod.getPrefsData(app, "token", ""));
        assertEquals("", CommonMethod.getPrefsData(app, "allowService", ""));
        // The backend's own token is cleared as well, so the logout reached the server and was not
        // only local.
        assertEquals("", backend.state.token);
    }

    // ---- helpers

    /** Types the credentials, logs in, and returns the OTP dialog the server's answer opens. */
    private Dialog submitLogin(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_userid)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // The OTP dialog is opened from the server's answer, so dialogWith polls until a showing
        // dialog holds the OTP field.
        login.findViewById(R.id.btn_login).performClick();
        return dialogWith(R.id.et_otp_number_login);
    }

    /** Opens the login, logs in as the retailer and submits the OTP the stand-in sent. */
    private LoginActivity logInWithTheOtp() {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        Dialog otp = submitLogin(login, State.USERNAME, State.PASSWORD);
        ((EditText) otp.findViewById(R.id.et_otp_number_login)).setText(backend.state.lastOtp(State.MOBILE));
        // The caller waits for the outcome: a started MainActivity, or a toast.
        otp.findViewById(R.id.btnsub).performClick();
        return login;
    }

    static int tileCount(MainActivity main) {
        RecyclerView tiles = main.findViewById(R.id.recyclerView);
        // Gives 0 while the list is not inflated or its adapter is not yet set, so waitFor can
        // poll this before the data has loaded.
        return tiles == null || tiles.getAdapter() == null ? 0 : tiles.getAdapter().getItemCount();
    }

    /** Whether the activity has started one of this class (other starts, like permission requests, are passed over). */
    static boolean started(Activity activity, Class<?> cls) {
        Intent i;
        // Each call consumes the intents it reads, and implicit intents have no component, so
        // those are skipped instead of compared.
        while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Waits until the activity starts one of this class and returns its intent. */
    static Intent startedOf(Activity activity, Class<?> cls) {
        // A one-element array lets the lambda keep its result across polls; the queue is fully
        // drained each time and the last matching intent wins.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** What the stand-in has served so far (copied under its lock: it serves on its own threads). */
    static java.util.List<String> log(backend.BackendServer server) {
        // The server appends on its own threads, so the list is copied while holding its monitor;
        // callers get a snapshot that later requests do not change.
        synchronized (server) {
            return new java.util.ArrayList<>(server.log);
        }
    }

    static java.util.List<backend.BackendServer.Call> calls(backend.BackendServer server) {
        // Copied under the same lock, and for the same reason, as the log.
        synchronized (server) {
            return new java.util.ArrayList<>(server.calls);
        }
    }

    /** Waits for a showing dialog that holds the view with this id. */
    static Dialog dialogWith(int id) {
        // getLatestDialog is null until the first dialog, and an earlier dialog may still be the
        // latest, so visibility and the view id are both checked.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a showing dialog that is not the progress dialog of a request, and returns it. */
    static Dialog answerDialog() {
        // A request first shows a ProgressDialog; skipping it waits for the dialog that carries
        // the server's answer.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** Lays the screen out as a phone screen does, so lists bind their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact 1080 by 1920 pixel specs give the views a phone-sized area, so the RecyclerView
        // has room to create and bind its rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    static void show(Activity activity) {
        // Prints every text the screen shows, so the test output records what each screen
        // displayed.
        System.out.println("[screen] " + activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
    }
}
