/*
 * Drives the insurance screens under Robolectric, checking the intents, web pages, dialogs and
 * backend records each step produces. Each test opens an activity with the extras a service tile
 * would pass, and clicks its views. It then takes the intent the activity launched through
 * nextStarted and opens that intent, following the user from screen to screen. bikeQuoteForm and
 * registerVehicle are shared starting points for several tests. backend.log, backend state and the
 * dialog and toast readers from ServicesTestBase show what a step sent or displayed.
 */
package www.paymonk.com.whitelabelaeps.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.insuranceDekho.InsuranceDekhoHistoryActivity;
import www.paymonk.com.whitelabelaeps.insuranceDekho.InsuranceDekhoHistoryRecieptActivity;
import www.paymonk.com.whitelabelaeps.insuranceDekho.IsuranceDekhoActivity;
import www.paymonk.com.whitelabelaeps.insuranceDekho.IsuranceDekhoWebActivity;
import www.paymonk.com.whitelabelaeps.insuranceModule.InsuranceActivity;
import www.paymonk.com.whitelabelaeps.insuranceModule.InsuranceDetailsActivity;
import www.paymonk.com.whitelabelaeps.insuranceModule.InsuranceRedirectionActivity;
import www.paymonk.com.whitelabelaeps.insuranceModule.InsuranceRequestActivity;

/**
 * Most tests call signIn themselves. bikeQuoteForm signs in on its own, while registerVehicle and
 * proceed expect the calling test to have signed in already.
 */
public class InsuranceTest extends ServicesTestBase {

    /** The INSURANCE tile's grid, then the bike card's quote form. */
    private InsuranceRedirectionActivity bikeQuoteForm() {
        signIn();
        // Both extras carry the same tile name; the activity returned is the grid of insurance
        // categories.
        InsuranceActivity a = open(InsuranceActivity.class, new Intent().putExtra("name", "INSURANCE").putExtra("displayName", "INSURANCE"));
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        // The bike card is expected in one of the first two rows. Row 0 is used if its text
        // contains Bike, otherwise row 1 is taken without a further check, so either order of the
        // first two cards passes.
        View bike = texts(row(grid, 0)).contains("Bike") ? row(grid, 0) : row(grid, 1);
        bike.findViewById(R.id.ll_categories).performClick();
        // The click must start the quote form with vehicleType set to BIKEINSURANCE; that intent
        // is then opened so callers start on the form itself.
        Intent form = nextStarted(a);
        assertEquals("BIKEINSURANCE", form.getStringExtra("vehicleType"));
        return open(InsuranceRedirectionActivity.class, form);
    }

    @Test
    public void bikeQuoteOpensThePartnerPolicyPage() {
        InsuranceRedirectionActivity f = bikeQuoteForm();
        ((EditText) f.findViewById(R.id.et_name)).setText("Ravi Kumar");
        ((EditText) f.findViewById(R.id.et_mobile_no)).setText("9812345670");
        ((EditText) f.findViewById(R.id.et_email_id)).setText("ravi@mail.in");
        ((EditText) f.findViewById(R.id.et_registration_no)).setText("MH01AB1234");
        // All four fields are filled before submit, so validation passes and the form moves on to
        // its web view.
        f.findViewById(R.id.btnSubmit).performClick();
        // loaded reports the URL the web view ended on. It must carry the bike insurance path with
        // a ref parameter, and end with the typed registration number as vehicleNo.
        String page = loaded(f.findViewById(R.id.webview));
        assertTrue(page, page.contains("/bikeinsurance?ref=") && page.endsWith("vehicleNo=MH01AB1234"));
    }

    @Test
    public void quoteNeedsTheRegistrationNumber() {
        InsuranceRedirectionActivity f = bikeQuoteForm();
        ((EditText) f.findViewById(R.id.et_name)).setText("Ravi Kumar");
        ((EditText) f.findViewById(R.id.et_mobile_no)).setText("9812345670");
        ((EditText) f.findViewById(R.id.et_email_id)).setText("ravi@mail.in");
        // Only the registration number is left blank, so that field's check is the one that fails.
        f.findViewById(R.id.btnSubmit).performClick();
        // The message is set as the EditText's error rather than shown as a toast.
        assertEquals("Enter vehicle registration no !", ((EditText) f.findViewById(R.id.et_registration_no)).getError().toString());
        // No logged request path ends with /policyBoss, which shows that validation stops submit
        // before any backend call.
        assertTrue(backend.log.stream().noneMatch(l -> l.endsWith("/policyBoss")));
    }

    /** Fills the vehicle details form with the first maker and model, and sends it. */
    private String registerVehicle() {
        // Opens the details form directly with product id 1101, bypassing the grid.
        InsuranceDetailsActivity a = open(InsuranceDetailsActivity.class, new Intent().putExtra("name", "BIKEINSURANCE")
                .putExtra("displayName", "Bike Insurance").putExtra("id", 1101));
        Spinner makers = a.findViewById(R.id.spnSelectManufacture);
        // Index 1 exists only once the count passes 1, so each spinner is waited on before its
        // selection. The models wait comes after a maker is picked.
        waitFor(() -> makers.getCount() > 1);
        makers.setSelection(1);
        Spinner models = a.findViewById(R.id.spnmanufacturerModel);
        waitFor(() -> models.getCount() > 1);
        // Insurer, year, policy type and expiry take fixed indexes, with the claim answer set to
        // no, so every required choice is made before proceed.
        models.setSelection(1);
        ((Spinner) a.findViewById(R.id.spnInsurerList)).setSelection(2);
        ((Spinner) a.findViewById(R.id.spnRegistrationYear)).setSelection(3);
        ((Spinner) a.findViewById(R.id.spnPolicyType)).setSelection(1);
        ((Spinner) a.findViewById(R.id.spnpolicyexpiry)).setSelection(1);
        ((EditText) a.findViewById(R.id.etRegistrationNumber)).setText("MH12XY4321");
        ((RadioButton) a.findViewById(R.id.rbClaimNo)).setChecked(true);
        // The condition is true from the start, so this call only gives waitFor its turn between
        // the selections above and the click.
        waitFor(() -> true);
        a.findViewById(R.id.btn_proceed).performClick();
        // Returns the dialog text, which is either the success message or the duplicate message.
        return shownDialog();
    }

    @Test
    public void vehicleIsRegisteredForInsuranceOnlyOnce() {
        signIn();
        // The same choices and registration number are sent twice within one test. The first
        // registration succeeds, and the second must be refused by the backend, which keeps its
        // state between the two calls.
        assertTrue(registerVehicle().contains("You are Successfully registred for BIKEINSURANCE"));
        assertTrue(registerVehicle().contains("Vehicle already registered for insurance"));
    }

    /**
     * Sets a registration number so the form gets past that field and reports the first other
     * missing choice, read back from the toast.
     */
    private static String proceed(InsuranceDetailsActivity a) {
        ((EditText) a.findViewById(R.id.etRegistrationNumber)).setText("MH12XY4321");
        a.findViewById(R.id.btn_proceed).performClick();
        return toast();
    }

    @Test
    public void aFormOpenedOfflineAsksForTheMaker() {
        signIn();
        // The runnable returned by offline is kept and run once the form is open, so the form's
        // first loads happen while offline.
        Runnable online = offline();
        InsuranceDetailsActivity a = open(InsuranceDetailsActivity.class, new Intent().putExtra("name", "BIKEINSURANCE").putExtra("id", 1101));
        online.run();
        // The makers list stays empty after the runnable runs, so proceed asks for the
        // manufacturer first.
        assertEquals("Select Manufacture", proceed(a));
    }

    @Test
    public void aMakerPickedOfflineAsksForTheModel() {
        signIn();
        InsuranceDetailsActivity a = open(InsuranceDetailsActivity.class, new Intent().putExtra("name", "BIKEINSURANCE").putExtra("id", 1101));
        Spinner makers = a.findViewById(R.id.spnSelectManufacture);
        waitFor(() -> makers.getCount() > 1);
        // Makers load while online; the maker is then picked while offline, so the models list for
        // it stays empty.
        Runnable online = offline();
        makers.setSelection(1);
        waitFor(() -> true);
        online.run();
        // Running the runnable after the pick does not refill the models, and proceed reports the
        // missing model.
        assertEquals("Select Manufacture Model", proceed(a));
    }

    @Test
    public void accessTokenScreenOpensTheQuoteForm() {
        signIn();
        InsuranceRequestActivity a = open(InsuranceRequestActivity.class, new Intent().putExtra("name", "INSURANCE").putExtra("displayName", "INSURANCE"));
        // The button must start the quote form itself, with the mobile extra set to the number the
        // test expects from signIn.
        a.findViewById(R.id.btnInsurance).performClick();
        Intent next = nextStarted(a);
        assertEquals(InsuranceRedirectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9876543210", next.getStringExtra("mobile"));
    }

    @Test
    public void insuranceDekhoSignsInToThePortalWithAOneTimeToken() {
        signIn();
        IsuranceDekhoActivity a = open(IsuranceDekhoActivity.class, new Intent().putExtra("name", "INSURANCEDEKHO")
                .putExtra("displayName", "INSURANCE DEKHO").putExtra("icon", ""));
        // Submit is held back until the product id, read through the static getter, equals 311.
        waitFor(() -> "311".equals(IsuranceDekhoActivity.getProductId(a)));
        a.findViewById(R.id.btnSubmit).performClick();
        Intent web = nextStarted(a);
        String token = web.getStringExtra("oneToken");
        // The one-time token passed in the oneToken extra is 32 characters long.
        assertEquals(32, token.length());
        IsuranceDekhoWebActivity w = open(IsuranceDekhoWebActivity.class, web);
        // The web screen opened from that same intent must load a URL ending with the token as the
        // oneToken parameter.
        assertTrue(loaded(w.findViewById(R.id.webview)).endsWith("oneToken=" + token));
    }

    @Test
    public void insuranceDekhoHistoryOpensAPrintableReceipt() throws Exception {
        signIn();
        InsuranceDekhoHistoryActivity h = open(InsuranceDekhoHistoryActivity.class, new Intent());
        RecyclerView list = h.findViewById(R.id.recyclerView);
        // Row 0 of the history must show the policy's registration number.
        assertTrue(texts(row(list, 0)).contains("MH01AB1234"));
        row(list, 0).findViewById(R.id.llMain).performClick();
        // Tapping the row's llMain starts the receipt screen, which is opened from that intent.
        InsuranceDekhoHistoryRecieptActivity r = open(InsuranceDekhoHistoryRecieptActivity.class, nextStarted(h));
        assertTrue(texts(r.findViewById(R.id.Scrollbbps)).contains("POL-2026-0081"));
        // The print button on the receipt must give output that starts with IMAGE.
        assertTrue(print(r, R.id.iv_print).startsWith("IMAGE "));
    }
}
