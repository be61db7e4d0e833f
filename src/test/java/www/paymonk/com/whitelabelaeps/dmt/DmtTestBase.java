package www.paymonk.com.whitelabelaeps.dmt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import www.paymonk.com.whitelabelaeps.AppTest;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.dmtModule.DmtActivity;

/** What the money-transfer tests share: senders and beneficiaries made through the stand-in's paths. */
abstract class DmtTestBase extends AppTest {

    static final String MOBILE = "9123456780";

    /** What the app's start leaves behind: CommonMethod's context, which the signed headers read. */
    @Before
    public void started() {
        new CommonMethod(RuntimeEnvironment.getApplication());
    }

    /** Posts JSON to a /megatron/ path of the stand-in, as another counter of the retailer would. */
    JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "megatron/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Registers a sender on a channel; returns its id. */
    String sender(String mobile, String name, int mode) throws Exception {
        return post("dmtaddsender", "{\"name\":\"" + name + "\",\"mobileNumber\":\"" + mobile + "\",\"channelMode\":" + mode + "}")
                .getAsJsonObject("result").getAsJsonObject("payload").get("id").getAsString();
    }

    /** Adds a beneficiary to a sender (OTP included); returns its id. */
    String beneficiary(String mobile, String name, String account, int mode) throws Exception {
        String state = post("predmtaddbeneficiary", "{\"mobileNumber\":\"" + mobile + "\",\"name\":\"" + name + "\",\"accountNumber\":\"" + account
                + "\",\"ifscCode\":\"HDFC0" + account.substring(account.length() - 6) + "\",\"bankName\":\"HDFC Bank\",\"channelMode\":" + mode + "}")
                .getAsJsonObject("result").getAsJsonObject("payload").get("otpState").getAsString();
        return post("dmtaddbeneficiary", "{\"otpState\":\"" + state + "\",\"otpValue\":\"" + backend.state.lastOtp(state) + "\"}")
                .getAsJsonObject("result").getAsJsonObject("payload").get("id").getAsString();
    }

    /** The OTP last sent under the newest OTP state of the stand-in's money-transfer area. */
    @SuppressWarnings("unchecked")
    String newestOtp() {
        String best = null;
        for (String k : ((Map<String, JsonObject>) backend.state.store.get("dmt.pending")).keySet()) {
            if (backend.state.lastOtp(k) != null && (best == null || number(k) > number(best))) {
                best = k;
            }
        }
        return backend.state.lastOtp(best);
    }

    /** The running number of an OTP state (its prefix stripped): the newest state has the highest. */
    private static long number(String state) {
        return Long.parseLong(state.replaceAll("\\D", ""));
    }

    JsonObject senderOf(String mobile) {
        @SuppressWarnings("unchecked")
        Map<String, JsonObject> m = (Map<String, JsonObject>) backend.state.store.get("dmt.senders");
        return m.get(mobile);
    }

    /** DmtActivity opened as the sender search opens it. */
    DmtActivity dmt(String state, Object... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DmtActivity.class).putExtra("state", state);
        for (int k = 0; k < extras.length; k += 2) {
            if (extras[k + 1] instanceof Integer) {
                i.putExtra((String) extras[k], (int) (Integer) extras[k + 1]);
            } else {
                i.putExtra((String) extras[k], (String) extras[k + 1]);
            }
        }
        return open(DmtActivity.class, i);
    }

    /** A dialog (not the progress dialog) that shows the text, once it is up. */
    static Dialog dialogWith(Activity a, String text) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text)));
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog d, int button) {
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(button) : ((android.app.AlertDialog) d).getButton(button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an entry of an item-list dialog (Camera / Gallery). */
    static void pick(Dialog d, int item) {
        ListView lv = ((AlertDialog) d).getListView();
        lv.performItemClick(lv.getAdapter().getView(item, null, lv), item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the camera: answers the capture intent the screen started with a photo. */
    static void takePhoto(Activity a) {
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows a RecyclerView shows, laid out. */
    static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }
}
