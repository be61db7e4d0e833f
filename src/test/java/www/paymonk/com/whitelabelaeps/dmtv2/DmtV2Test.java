package www.paymonk.com.whitelabelaeps.dmtv2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.DmtV2Area;
import www.paymonk.com.whitelabelaeps.AppTest;

/** Helpers shared by this area's tests: seeding senders and driving lists and dialogs. */
public abstract class DmtV2Test extends AppTest {

    protected JsonObject sender(String name, String mobile) {
        return DmtV2Area.addSender(backend.state, name, mobile, true);
    }

    protected JsonObject beneficiary(JsonObject sender, String name, String account) {
        return DmtV2Area.addBeneficiary(backend.state, sender, name, account, "State Bank of India", "SBIN0001234");
    }

    protected static String id(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    protected static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Lays the list out tall enough for every row and returns the rows' count once it has some. */
    protected static int rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    protected static View row(RecyclerView rv, int i) {
        rows(rv);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static void waitForRows(RecyclerView rv, int n) {
        waitFor(() -> rows(rv) == n && rv.findViewHolderForAdapterPosition(n - 1) != null);
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types an OTP into the six boxes of otp_dialog_dmt; the last box submits it. */
    protected static void typeOtp(Dialog d, String otp) {
        int[] boxes = {www.paymonk.com.whitelabelaeps.R.id.etOtp1, www.paymonk.com.whitelabelaeps.R.id.etOtp2, www.paymonk.com.whitelabelaeps.R.id.etOtp3,
                www.paymonk.com.whitelabelaeps.R.id.etOtp4, www.paymonk.com.whitelabelaeps.R.id.etOtp5, www.paymonk.com.whitelabelaeps.R.id.etOtp6};
        for (int i = 0; i < 6; i++) {
            type(d.findViewById(boxes[i]), otp.substring(i, i + 1));
        }
    }

    /** The OTP the stand-in sent last (printed on its console in place of an SMS). */
    protected String lastOtp() {
        String state = null;
        for (Object k : ((java.util.Map<?, ?>) backend.state.store.get("dmtv2.pending")).keySet()) {
            state = (String) k;
        }
        return backend.state.lastOtp(state);
    }

    /** Waits for the latest dialog to be showing one that holds the view. */
    protected static Dialog dialogWith(int viewId) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the latest dialog to be showing the text. */
    protected static Dialog dialogShowing(String text) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    protected JsonObject senderOf(String mobile) {
        return ((java.util.Map<String, JsonObject>) backend.state.store.get("dmtv2.senders")).get(mobile);
    }

    /** The next started intent that the test is waiting for, passing over others (permission requests). */
    protected static Intent started(Activity activity, java.util.function.Predicate<Intent> wanted) {
        Intent next;
        do {
            next = nextStarted(activity);
        } while (!wanted.test(next));
        return next;
    }

    protected static <T extends Activity> T finished(T activity) {
        waitFor(activity::isFinishing);
        return activity;
    }
}
