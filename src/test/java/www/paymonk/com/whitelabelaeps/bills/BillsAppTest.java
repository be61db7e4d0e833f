package www.paymonk.com.whitelabelaeps.bills;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import retrofit2.Retrofit;
import www.paymonk.com.whitelabelaeps.AppTest;
import www.paymonk.com.whitelabelaeps.constant.ApiClient;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;

/** A signed-in retailer, as the app leaves things after its launch screens, plus a few test helpers. */
abstract class BillsAppTest extends AppTest {

    @Before
    public void signedIn() throws Exception {
        signIn();
        // WelcomeScreenActivity does this at launch; CommonMethod.gethead() reads that context.
        new CommonMethod(RuntimeEnvironment.getApplication());
        // On a phone Retrofit hands its callbacks to the main thread; on the JVM it calls them on
        // OkHttp's thread. The app's own client gets the phone's behaviour back.
        Retrofit retrofit = ApiClient.getClient(RuntimeEnvironment.getApplication());
        Field field = ApiClient.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        field.set(null, retrofit.newBuilder().callbackExecutor(new Handler(Looper.getMainLooper())::post).build());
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
        return post("payCreditCardBill", "{\"refid\":\"" + refId + "\",\"otp\":" + Integer.parseInt(backend.state.lastOtp("cc:9812345678")) + "}")
                .getAsJsonObject("result").getAsJsonObject("payload");
    }

    /** Lays a view out on a phone-sized screen so lists bind their rows. */
    protected static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /** A finger tap on a view at the given point (for lists that listen to touches, not clicks). */
    protected static void tap(View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    protected static void waitForToast(String text) {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text));
    }
}
