/*
 * Drives the daily two-factor e-KYC screen through one helper. The helper opens the screen with a
 * single vendor, selects that vendor and a capture device, and returns a given PID reply as the
 * capture result. The tests then check three outcomes against the fake backend. A good capture is
 * posted with the e-KYC vendor name and turns that vendor's two-factor status ACTIVE. A device
 * error inside the PID reply is shown in a dialog, and no do2FA request is made. A failing status
 * lookup for one vendor still lets the capture reach do2FA.
 */
package www.paymonk.com.whitelabelaeps.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.State;
import www.paymonk.com.whitelabelaeps.AadharPayModule.Model.VendorModel;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.DailyEkycActivity;

/** The daily e-KYC two-factor check with the bank, by the retailer's fingerprint. */
public class DailyEkycTest extends AepsTestBase {

    /** Opens the screen as the AEPS screen's e-KYC button does, picks the ICICI vendor and a device, and captures. */
    DailyEkycActivity captureFor2fa(String pid) {
        // The vendor list goes in as a serializable extra under "data". One VERIFIED entry is
        // enough for the single row clicked below.
        ArrayList<VendorModel> vendors = new ArrayList<>();
        vendors.add(new VendorModel("VERIFIED", "Complete the daily e-KYC", 1, "iciciaeps", "ICICI Bank", "", "AEPS"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", vendors);
        DailyEkycActivity a = open(DailyEkycActivity.class, new Intent(app, DailyEkycActivity.class).putExtras(bundle));
        RecyclerView rows = a.findViewById(R.id.rvVendor);
        // Rows are clicked only once the adapter exists and the log holds exactly three
        // daily-status requests, so the screen's status lookups have finished before the clicks.
        waitFor(() -> rows.getAdapter() != null && backend.log.stream().filter(l -> l.contains("check/daily/kyc/status")).count() == 3);
        settle();
        // The order matters: the row is selected first, then the select button opens the device
        // dialog, and spinner position 1 picks a device. The RD package is installed before
        // confirming, ahead of the capture request.
        rows.getChildAt(0).findViewById(R.id.llVendor).performClick();
        a.findViewById(R.id.btn_selectVendor).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((Spinner) popup.findViewById(R.id.spnType)).setSelection(1);
        installRd("com.mantra.rdservice");
        popup.findViewById(R.id.btn_dialog_confirm).performClick();
        // Confirming must start a capture for result, and its action is checked. The given PID XML
        // is then handed back as PID_DATA with RESULT_OK, as a device would return it.
        ShadowActivity.IntentForResult rd = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", rd.intent.getAction());
        shadowOf(a).receiveResult(rd.intent, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", pid));
        return a;
    }

    @Test
    public void theDailyEkycCompletesWithTheBank() throws Exception {
        DailyEkycActivity a = captureFor2fa(PID);
        // The screen finishing is the success signal. The last backend call must then carry the
        // e-KYC vendor name and PidData, and a fresh status query for that vendor must report
        // twoFAStatus ACTIVE.
        waitFor(a::isFinishing);
        String body = backend.calls.get(backend.calls.size() - 1).text();
        assertTrue(body, body.contains("\"vendorName\":\"iciciekyc\"") && body.contains("PidData"));
        String status = post("check/daily/kyc/status", "{\"vendorName\":\"iciciekyc\"}").toString();
        assertTrue(status, status.contains("\"twoFAStatus\":\"ACTIVE\""));
    }

    @Test
    public void aDeviceErrorStopsBeforeTheBank() {
        // The Resp element here carries an error code and message. The latest dialog must show
        // both, the log must hold no do2FA request, and the screen stays open.
        DailyEkycActivity a = captureFor2fa("<PidData><Resp errCode=\"730\" errInfo=\"Capture timed out\"/></PidData>");
        settle();
        String s = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(s, s.contains("730") && s.contains("Capture timed out"));
        assertTrue(backend.log.stream().noneMatch(l -> l.contains("do2FA")));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void theVendorsStayUsableWhenTheIciciStatusFails() {
        // The status route fails only for requests naming the e-KYC vendor and answers INACTIVE
        // two-factor for the rest. The capture must still end in a do2FA request.
        backend.on("POST", "/megatron/check/daily/kyc/status", call -> call.text().contains("iciciekyc")
                ? State.failure("ICICI status unavailable")
                : State.success("Daily e-KYC status", JsonParser.parseString("{\"twoFAStatus\":\"INACTIVE\",\"twoFRStatus\":\"ACTIVE\"}")));
        captureFor2fa(PID);
        waitFor(() -> backend.log.stream().anyMatch(l -> l.contains("do2FA")));
    }
}
