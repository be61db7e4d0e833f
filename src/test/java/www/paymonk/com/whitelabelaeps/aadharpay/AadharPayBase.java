package www.paymonk.com.whitelabelaeps.aadharpay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import www.paymonk.com.whitelabelaeps.AppTest;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/** What the Aadhaar Pay and mATM tests share: the RD-service device, the printer, the backend. */
public abstract class AadharPayBase extends AppTest {

    /** What the RD service returns for a good capture. */
    static final String PID_OK = "<PidData><Resp errCode=\"0\" errInfo=\"Success\" fCount=\"1\" fType=\"2\" nmPoints=\"38\" qScore=\"72\"/>"
            + "<DeviceInfo dpId=\"MANTRA.MSIPL\" rdsId=\"MANTRA.AND.001\" rdsVer=\"1.0.4\" mi=\"MFS100\" mc=\"MIIEGDCCAwCg\" dc=\"7c5e4b8f\"/>"
            + "<Skey ci=\"20250922\">c2Vzc2lvbmtleQ==</Skey><Hmac>aG1hYw==</Hmac><Data type=\"X\">ZmluZ2VycHJpbnQ=</Data></PidData>";
    static final String MANTRA = "com.mantra.rdservice";

    @Rule
    public TemporaryFolder printerDir = new TemporaryFolder();

    @Before
    public void signInAndPrinter() {
        signIn();
        // WelcomeScreenActivity does this at launch; CommonMethod.gethead() reads that context.
        new CommonMethod(RuntimeEnvironment.getApplication());
        System.setProperty("printer.out", printerDir.getRoot().getPath());
    }

    /** Makes the RD service app of a package installed on the phone. */
    static void installRdService(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".CaptureActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent().setPackage(pkg), info);
    }

    /** Plays the RD service: answers the capture intent the activity started with PID_DATA. */
    static Intent captureAnswered(Activity activity, String pidData) {
        Intent capture = nextStarted(activity);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", pidData));
        return capture;
    }

    static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        waitFor(() -> true);
    }

    /** Waits for a shown dialog that holds the given view, and returns it. */
    static Dialog dialogWith(int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String dialogText(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** The row of a list whose texts hold the given text. */
    static View row(ViewGroup list, String text) {
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return true;
                }
            }
            return false;
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps a row of a list with the finger, as a history screen's touch listener expects. */
    static void tap(ViewGroup list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the print button of a receipt, picks the paired printer and returns what it printed. */
    static String print(Activity receipt) throws Exception {
        click(receipt, R.id.iv_print);
        receipt.onContextItemSelected(new RoboMenuItem(R.id.iv_print).setTitle("BTprinter0314"));
        File out = new File(System.getProperty("printer.out"), "BTprinter0314.prn");
        return out.exists() ? new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** Posts a JSON body to a backend path as the app would, for data that other screens made. */
    String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "megatron/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static final int OK = DialogInterface.BUTTON_POSITIVE;
}
