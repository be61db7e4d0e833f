/*
 * Tests the paid-service path. Each test signs in and opens ComboOfferServiceActivity the way a
 * home tile would, waits for the offer rows, then selects the second offer and applies it. The
 * result dialog and backend.state.balance are then checked. The private post helper calls megatron
 * endpoints with the session token, which lets a test seed an activation order before the screen
 * loads.
 */
package www.paymonk.com.whitelabelaeps.dmtv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.State;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.combo.ComboOfferServiceActivity;

/** A home tile whose service needs payment opens the combo offers: buy one, then see activation status. */
public class ComboOfferTest extends DmtV2Test {

    private ComboOfferServiceActivity openOffers() {
        signIn();
        // As CategoriesAdapter opens it for a tile with status PAYMENTREQUIRED.
        return open(ComboOfferServiceActivity.class, new Intent().putExtra("serviceName", "AEPS").putExtra("displayName", "AEPS"));
    }

    private RecyclerView offers(ComboOfferServiceActivity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The catalogue yields two offer rows.
        waitForRows(rv, 2);
        return rv;
    }

    /** Picks the second offer (Rs 999) and taps its Apply. */
    private AlertDialog apply(ComboOfferServiceActivity a, String title) {
        RecyclerView rv = offers(a);
        // Guards that row 1 is the 999 offer the balance checks rely on.
        assertTrue(texts(row(rv, 1)).contains("Amount: ₹999"));
        // The row must be selected through ll before its Apply is tapped.
        click(row(rv, 1).findViewById(R.id.ll));
        click(row(rv, 1).findViewById(R.id.tvApply));
        // dialogShowing waits for a dialog with the given title, "Success" or "Failure".
        return (AlertDialog) dialogShowing(title);
    }

    @Test
    public void buysComboOffer() {
        ComboOfferServiceActivity a = openOffers();
        AlertDialog d = apply(a, "Success");
        assertTrue(texts(d.getWindow().getDecorView()).contains("activated within 24-48 hrs"));
        // 25000 − 999 = 24001 is left.
        assertEquals(25000 - 999, backend.state.balance, 0.001);
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming the success dialog closes the offers screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void shortWalletRefusesOffer() {
        // Set before opening, so 500 < 999 and the purchase is refused.
        backend.state.balance = 500;
        AlertDialog d = apply(openOffers(), "Failure");
        assertTrue(texts(d.getWindow().getDecorView()).contains("Insufficient wallet balance"));
        // A refused purchase debits nothing.
        assertEquals(500, backend.state.balance, 0.001);
    }

    @Test
    public void showsActivationStatusAfterPayment() throws Exception {
        signIn();
        String catalogue = post("servicecatalogue", "{\"serviceName\":\"AEPS\",\"ownerId\":\"" + State.RETAILER_ID + "\"}");
        // The first "id" match is skipped; the second is the service ordered below.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"id\":(\\d+)").matcher(catalogue);
        m.find();
        m.find();
        // Creates a pending activation order for that service before the screen is opened.
        post("serviceactivation/order/create", "{\"serviceId\":" + m.group(1) + ",\"ownerId\":\"" + State.RETAILER_ID + "\"}");
        ComboOfferServiceActivity a = openOffers();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // With an order pending, the list grows to three rows, and row 1 carries the status.
        waitForRows(rv, 3);
        assertTrue(texts(row(rv, 1)).contains("Your service DMT is PENDING."));
    }

    private String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "megatron/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // auth-token carries the signed-in session so the backend accepts the call.
        c.setRequestProperty("auth-token", backend.state.token);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response completes the request; for an error status, HttpURLConnection
        // throws here instead.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
