package www.paymonk.com.whitelabelaeps.bills;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import www.paymonk.com.whitelabelaeps.AppTest;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/** A signed-in retailer, as the app leaves things after its launch screens, plus a few test helpers. */
abstract class BillsAppTest extends AppTest {

    @Before
    public void signedIn() {
        signIn();
        // WelcomeScreenActivity does this at launch; CommonMethod.gethead() reads that context.
        new CommonMethod(RuntimeEnvironment.getApplication());
    }

    /** Calls the stand-in directly, as an earlier session of the app would have (for seeding history). */
    protected JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "megatron/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream is = c.getInputStream()) {
            return JsonParser.parseString(new String(is.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Pays a credit-card bill through the stand-in and returns its payload. */
    protected JsonObject payCard(String card, String amount) throws Exception {
        String body = "{\"name\":\"Ravi\",\"mobile\":\"9812345678\",\"card_number\":\"" + card + "\",\"amount\":\"" + amount + "\",\"network\":\"VISA\",\"remarks\":\"BILL PAYMENT\"}";
        String refId = post("generateCreditCardOtp", body).getAsJsonObject("result").getAsJsonObject("payload").get("refId").getAsString();
        return post("payCreditCardBill", "{\"refid\":\"" + refId + "\",\"otp\":\"" + backend.state.lastOtp("cc:9812345678") + "\"}")
                .getAsJsonObject("result").getAsJsonObject("payload");
    }

    /** Lays a view out on a phone-sized screen so lists bind their rows. */
    protected static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /** The list's row that shows the text (the list laid out first). */
    protected static View rowWith(androidx.recyclerview.widget.RecyclerView list, String text) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + ": " + texts(list));
    }

    /** A finger tap on a view at the given point (for lists that listen to touches, not clicks). */
    protected static void tap(View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits for a shown dialog that holds the view with this id, and returns it. */
    protected static Dialog dialogWith(int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text));
    }
}
