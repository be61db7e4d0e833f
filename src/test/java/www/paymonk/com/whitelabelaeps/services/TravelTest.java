/*
 * Drives the travel screens against the test backend: TravelActivity's web view for air tickets
 * and the train booking link, TravelHistoryActivity's list and its order-id filter, and
 * IrctcActivity's registration form. Each test signs in first and opens the screen with the name
 * and displayName extras it reads. It then checks the loaded address, toasts, dialog texts or the
 * requests recorded in backend.log. Failure paths come from overriding one backend route with
 * backend.on before the screen is opened.
 */
package www.paymonk.com.whitelabelaeps.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import backend.State;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.irctcModule.IrctcActivity;
import www.paymonk.com.whitelabelaeps.travelModule.TravelActivity;
import www.paymonk.com.whitelabelaeps.travelModule.TravelHistoryActivity;

public class TravelTest extends ServicesTestBase {

    @Test
    public void airTicketsOpenThePartnerSiteSignedInWithTheSession() {
        signIn();
        TravelActivity a = open(TravelActivity.class, new Intent().putExtra("name", "AIR TICKET").putExtra("displayName", "AIR TICKET"));
        // The loaded page must end with the session token as accessToken, so a missing or stale
        // token fails here.
        assertTrue(loaded(a.findViewById(R.id.webview)).endsWith("doLogin?accessToken=" + backend.state.token));
    }

    @Test
    public void irctcTileOpensTheTrainBookingLinkFromTheServer() {
        signIn();
        TravelActivity a = open(TravelActivity.class, new Intent().putExtra("name", "IRCTC").putExtra("displayName", "IRCTC"));
        a.findViewById(R.id.btnIrctc).performClick();
        // Only the address prefix is checked, so the token value after it is not compared.
        assertTrue(loaded(a.findViewById(R.id.webview)).startsWith("https://www.irctc.travel.example/agent/login?token="));
    }

    @Test
    public void irctcButtonsComeBackWhenTheServerGivesNoLink() {
        signIn();
        // The route is replaced before the screen opens, so the button's request gets this
        // failure, whose message must reach the toast.
        backend.on("GET", "/megatron/genrate/url/travel", call -> State.failure("Travel service unavailable"));
        TravelActivity a = open(TravelActivity.class, new Intent().putExtra("name", "IRCTC").putExtra("displayName", "IRCTC"));
        a.findViewById(R.id.btnIrctc).performClick();
        assertEquals("Travel service unavailable", toast());
        // After the failed call the button row is visible again and the progress bar is gone.
        assertEquals(View.VISIBLE, a.findViewById(R.id.llButtons).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void travelHistoryShowsTheRefundOfACancelledBooking() {
        signIn();
        TravelHistoryActivity h = open(TravelHistoryActivity.class, new Intent());
        RecyclerView list = h.findViewById(R.id.recyclerView);
        // The cancelled booking may be either of the first two rows, so both rows' texts are
        // joined before searching.
        String rows = texts(row(list, 0)) + texts(row(list, 1));
        assertTrue(rows, rows.contains("CANCELLED | REFUNDED"));
    }

    @Test
    public void travelHistoryIsSearchedByPaymentTransaction() {
        signIn();
        TravelHistoryActivity h = open(TravelHistoryActivity.class, new Intent());
        RecyclerView list = h.findViewById(R.id.recyclerView);
        // Waiting for row 1 makes sure the unfiltered list has loaded before the filter runs, so
        // the later count of 1 comes from the search.
        row(list, 1);
        h.onOptionsItemSelected(new RoboMenuItem(R.id.filter));
        // The filter item opens a dialog, and its decor view holds the order id box and the search
        // button.
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) box.findViewById(R.id.et_order_id)).setText("TRV5002");
        box.findViewById(R.id.btn_search).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(list, 0)).contains("TRV5002"));
        // No fetchcomplaints request may appear in the log, so the search must not go to that
        // endpoint.
        assertTrue(backend.log.stream().noneMatch(l -> l.contains("fetchcomplaints")));
    }

    /**
     * Shared setup for the registration tests. It waits until the PAN field is non-empty, so the
     * test does not type before the form has been filled in.
     */
    private IrctcActivity irctcForm() {
        signIn();
        IrctcActivity a = open(IrctcActivity.class, new Intent());
        waitFor(() -> ((EditText) a.findViewById(R.id.et_pan_card)).getText().length() > 0);
        return a;
    }

    @Test
    public void agentRegistersForIrctcOnce() {
        IrctcActivity a = irctcForm();
        assertEquals(View.VISIBLE, a.findViewById(R.id.llIrctc).getVisibility());
        ((EditText) a.findViewById(R.id.et_consumer_aadhaar_no)).setText("234567890123");
        ((EditText) a.findViewById(R.id.et_shop_name)).setText("Asha Stores");
        ((EditText) a.findViewById(R.id.et_shop_address)).setText("12 Market Road");
        ((EditText) a.findViewById(R.id.et_city)).setText("Pune");
        ((Spinner) a.findViewById(R.id.spn_state)).setSelection(4);
        // Every field is set here, including the state at spinner position 4, which
        // irctcFormNeedsAState leaves out.
        a.findViewById(R.id.btn_procced).performClick();
        assertTrue(shownDialog().contains("successfully registered for IRCTC"));

        // A second opening must answer with the existing registration in a dialog.
        open(IrctcActivity.class, new Intent());
        waitFor(() -> shownDialog().contains("already registered"));
    }

    @Test
    public void irctcFormNeedsAState() {
        IrctcActivity a = irctcForm();
        ((EditText) a.findViewById(R.id.et_consumer_aadhaar_no)).setText("234567890123");
        ((EditText) a.findViewById(R.id.et_shop_name)).setText("Asha Stores");
        ((EditText) a.findViewById(R.id.et_shop_address)).setText("12 Market Road");
        ((EditText) a.findViewById(R.id.et_city)).setText("Pune");
        a.findViewById(R.id.btn_procced).performClick();
        // With all other fields filled, the only missing input is the state, and the toast names
        // it.
        assertEquals("Select State", toast());
        // No registerforirctc request may be logged, so the check stops the form before any call
        // is made.
        assertTrue(backend.log.stream().noneMatch(l -> l.endsWith("registerforirctc")));
    }
}
