package www.paymonk.com.whitelabelaeps.aeps;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import www.paymonk.com.whitelabelaeps.AppTest;
import www.paymonk.com.whitelabelaeps.activity.AepsRecieptActivity;
import www.paymonk.com.whitelabelaeps.activity.AuthenticateActivity;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/** Signs the retailer in, as the app's start does, and plays the devices the AEPS screens use. */
abstract class AepsTestBase extends AppTest {

    /** What an RD service hands back for a good capture. */
    static final String PID = "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"1\" fType=\"2\" nmPoints=\"38\" qScore=\"71\"/>"
            + "<DeviceInfo dpId=\"MANTRA.MSIPL\" rdsId=\"MANTRA.WIN.001\" mi=\"MFS100\"/><Skey ci=\"20250930\">c2tleQ==</Skey><Hmac>aG1hYw==</Hmac>"
            + "<Data type=\"X\">ZGF0YQ==</Data></PidData>";

    Application app;

    @Before
    public void signInRetailer() {
        app = RuntimeEnvironment.getApplication();
        signIn();
        new CommonMethod(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // FileProvider keeps the folders of the first app it served; each test's app has its own.
        java.util.Map<?, ?> roots = org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache");
        roots.clear();
    }

    /** Makes the RD service app of a device package present on the phone. */
    void installRd(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".CaptureActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent().setPackage(pkg), info);
    }

    /** The intent SubCategoriesActivity starts AuthenticateActivity with. */
    Intent authenticate(String category, String aadhaar, String amount) {
        return new Intent(app, AuthenticateActivity.class)
                .putExtra("mobile", "9811122233").putExtra("prodId", 301).putExtra("bankID", 1)
                .putExtra("category_type", category).putExtra("aadhar_number", aadhaar)
                .putExtra("bank_name", "State Bank of India").putExtra("amount", amount)
                .putExtra("device_type", "MANTRA").putExtra("icSubCategory_id", "102").putExtra("icCategory_id", "1");
    }

    /** Plays the fingerprint device for AuthenticateActivity; returns the receipt intent it starts. */
    Intent capture(AuthenticateActivity a, String pid) {
        installRd("com.mantra.rdservice");
        a.findViewById(www.paymonk.com.whitelabelaeps.R.id.btn_capture).performClick();
        Intent rd = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(rd, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", pid));
        return pid.contains("errCode=\"0\"") ? started(a, AepsRecieptActivity.class) : null;
    }

    /** Waits until the activity starts the given screen (skipping other intents it started), returns that intent. */
    static Intent started(Activity a, Class<?> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(a).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Lets the main looper run its layout passes and posted work. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Waits for a dialog that answers the user (not the progress spinner) and returns it. */
    static Dialog answerDialog() {
        waitFor(() -> {
            Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && !(d instanceof android.app.ProgressDialog);
        });
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    static void clickPositive(Dialog d) {
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** Taps a row of a list the way a finger does (the lists here take their taps from touch events). */
    static void tap(android.view.ViewGroup list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    JsonObject get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "megatron/" + path).openConnection();
        c.setRequestProperty("auth-token", backend.state.token);
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Sends a request to the stand-in directly, as an earlier session of the app would have. */
    JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "megatron/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("auth-token", backend.state.token);
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A fingerprint transaction done earlier at this outlet. */
    JsonObject aeps(String type, String aadhaar, String amount) throws Exception {
        return post("aepstransaction", "{\"mobile\":\"9811122233\",\"amount\":\"" + amount + "\",\"aadharNumber\":\"" + aadhaar
                + "\",\"bankName\":1,\"aepsTxnType\":\"" + type + "\",\"viaOtp\":false,\"deviceType\":\"MANTRA\",\"xmlData\":"
                + new com.google.gson.JsonPrimitive(PID) + "}");
    }
}
