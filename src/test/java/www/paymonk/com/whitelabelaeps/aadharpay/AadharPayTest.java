/*
 * Runs an Aadhaar Pay transaction screen by screen, from the tile's form through authentication
 * and vendor choice to the receipt, and checks the wallet the backend keeps. The static helpers
 * form one chain: openForm(), then toAuthenticate(), toVendors(), pickVendor() and receipt(), each
 * taking what the step before returned. Tests call them in that order and step off the chain where
 * they need to. The RD service, the bank picker and the Aadhaar scanner are played by answering
 * the intents the screens start. Backend state is edited before a screen opens to test errors and
 * catalogue order.
 */
package www.paymonk.com.whitelabelaeps.aadharpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import www.paymonk.com.whitelabelaeps.AadharPayModule.AadharPayActivity;
import www.paymonk.com.whitelabelaeps.AadharPayModule.AadharPayRecieptActivity;
import www.paymonk.com.whitelabelaeps.AadharPayModule.AuthenticateAadharPayActivity;
import www.paymonk.com.whitelabelaeps.AadharPayModule.VendorSelectionActivity;
import www.paymonk.com.whitelabelaeps.R;

/** Aadhaar Pay from the AADHAARPAY tile: payment, balance enquiry, charges, and their errors. */
public class AadharPayTest extends AadharPayBase {

    /**
     * Its last four digits, 9012, are the only part the masked receipt fields show.
     */
    static final String AADHAAR = "234567899012";

    /** Opens the form as the tile does and waits until its category, product and vendors are in. */
    static AadharPayActivity openForm() {
        // Location is granted before the form opens so the form gets past its permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AadharPayActivity form = open(AadharPayActivity.class, new Intent().putExtra("name", "AADHAARPAY").putExtra("displayName", "Aadhaar Pay"));
        // The static getter returns null until the vendors load, and the form is ready only once
        // all three vendors are in.
        waitFor(() -> AadharPayActivity.getVendorList(form) != null && AadharPayActivity.getVendorList(form).size() == 3);
        return form;
    }

    /** Fills the form (bank from the bank picker, MANTRA device) and opens the screen it starts. */
    static AuthenticateAadharPayActivity toAuthenticate(String amount) {
        AadharPayActivity form = openForm();
        click(form, R.id.et_bank_name_aadharpay);
        // The bank picker is answered with its three extras, as that picker returns them.
        shadowOf(form).receiveResult(nextStarted(form), Activity.RESULT_OK,
                new Intent().putExtra("bankID", 1).putExtra("bankName", "State Bank of India").putExtra("iinCode", "607094"));
        type(form, R.id.et_consumer_mobile_no_aadharpay, "9123456780");
        type(form, R.id.et_consumer_aadhaar_no_aadharpay, AADHAAR);
        if (amount != null) {
            type(form, R.id.et_total_amount_aadharpay, amount);
        }
        ((Spinner) form.findViewById(R.id.spn_device_type_aadharpay)).setSelection(2);
        click(form, R.id.btn_scan_aadharpay);
        Intent next = nextStarted(form);
        // From here on location is denied, so later screens may ask for it; receipt() steps over
        // such requests.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The RD service is installed only now, so the capture intent the authentication screen
        // starts can be resolved.
        installRdService(MANTRA);
        AuthenticateAadharPayActivity auth = open(AuthenticateAadharPayActivity.class, next);
        // The authentication screen loads its own vendor list; its buttons are used only once all
        // three are in.
        waitFor(() -> auth.vendorList.size() == 3);
        return auth;
    }

    /** Captures the finger, agrees to the charge and returns the vendor screen that opens. */
    static VendorSelectionActivity toVendors(AuthenticateAadharPayActivity auth) {
        // The dialog seen before the capture is recorded so that dialogAfter() returns only the
        // charge dialog it raises.
        Dialog before = ShadowDialog.getLatestDialog();
        click(auth, R.id.btnCapture_aadharpay);
        Intent capture = captureAnswered(auth, PID_OK);
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", capture.getAction());
        // The capture request must carry PidOptions XML for the RD service.
        assertTrue(capture.getStringExtra("PID_OPTIONS").contains("<PidOptions"));
        // Pressing OK accepts the charge, which starts the vendor screen.
        press(dialogAfter(before), OK);
        return open(VendorSelectionActivity.class, nextStarted(auth));
    }

    /** Picks a vendor row and confirms it. */
    static void pickVendor(VendorSelectionActivity vendors, String name) {
        // The click goes to the row's inner llVendor view, which handles the choice, before the
        // select button confirms it.
        row((RecyclerView) vendors.findViewById(R.id.rvVendor), name).findViewById(R.id.llVendor).performClick();
        click(vendors, R.id.btn_selectVendor);
    }

    /** Hands the vendor screen's result back and returns the receipt that the payment opens. */
    static AadharPayRecieptActivity receipt(AuthenticateAadharPayActivity auth, VendorSelectionActivity vendors) {
        // The vendor screen must have finished with RESULT_OK before its result is handed back.
        assertEquals(Activity.RESULT_OK, shadowOf(vendors).getResultCode());
        // The vendor screen's own intent serves as the request intent, since that is what the
        // authentication screen started.
        shadowOf(auth).receiveResult(vendors.getIntent(), Activity.RESULT_OK, shadowOf(vendors).getResultIntent());
        // the screen may ask for the location permission meanwhile: the receipt is what carries the answer
        Intent[] next = new Intent[1];
        // Only an intent with a "response" extra is the receipt; a permission request started in
        // between is skipped.
        waitFor(() -> (next[0] = shadowOf(auth).getNextStartedActivity()) != null && next[0].hasExtra("response"));
        return open(AadharPayRecieptActivity.class, next[0]);
    }

    @Test
    public void payment_creditsTheWallet_andPrintsTheReceipt() throws Exception {
        AuthenticateAadharPayActivity auth = toAuthenticate("500");
        assertEquals("500", text(auth, R.id.tv_amount_aadharpay));
        VendorSelectionActivity vendors = toVendors(auth);
        pickVendor(vendors, "NSDL Payments Bank");
        // The vendor's id and image URL travel back in the result intent.
        assertEquals("33", shadowOf(vendors).getResultIntent().getStringExtra("vendorId"));
        assertEquals("https://cdn.example/vendors/nsdlaeps.png", shadowOf(vendors).getResultIntent().getStringExtra("imageUrl"));

        AadharPayRecieptActivity receipt = receipt(auth, vendors);
        String shown = texts(receipt.findViewById(R.id.sc_main));
        // The receipt shows the customer's account balance as 14500.00, which is 500 below the
        // 15000.00 that the balance-enquiry test shows.
        assertTrue(shown, shown.contains("AADHAR PAY") && shown.contains("SUCCESS") && shown.contains("500.00")
                && shown.contains("State Bank of India") && shown.contains("XXXXXXXX9012") && shown.contains("14500.00"));
        // The wallet starts at 25000: a 500 payment credits 500 less 10, leaving 25490.
        assertEquals(25000 + 500 - 10, backend.state.balance, 0.001);
        assertTrue(print(receipt).startsWith("IMAGE "));
    }

    @Test
    public void balanceEnquiry_whenTheServerListsItFirst_showsTheAccountBalance() {
        // The catalogue is edited in place, before any screen loads it.
        for (JsonElement c : (JsonArray) backend.state.store.get("catalogue")) {
            if (c.getAsJsonObject().get("name").getAsString().equals("AADHAARPAY")) {
                JsonArray subs = c.getAsJsonObject().getAsJsonArray("subCategories");
                // Moving the first AADHAARPAY subcategory to the end puts balance enquiry first,
                // and the form takes the first one listed.
                subs.add(subs.remove(0));
            }
        }
        // A balance enquiry needs no amount, so the amount field stays empty.
        AuthenticateAadharPayActivity auth = toAuthenticate(null);
        assertEquals("BALANCEENQUIRY", text(auth, R.id.tv_catagory_aadharpay));
        VendorSelectionActivity vendors = toVendors(auth);
        pickVendor(vendors, "NSDL Payments Bank");

        String shown = texts(receipt(auth, vendors).findViewById(R.id.sc_main));
        assertTrue(shown, shown.contains("BALANCEENQUIRY") && shown.contains("15000.00"));
        // An enquiry leaves the wallet unchanged.
        assertEquals(25000, backend.state.balance, 0.001);
    }

    @Test
    public void checkCharges_showsMarkupAndTotal() {
        AadharPayActivity form = openForm();
        Dialog before = ShadowDialog.getLatestDialog();
        click(form, R.id.btnCheckCharges);
        // The charge dialog is whichever dialog appears after the one recorded before the click.
        Dialog dialog = dialogAfter(before);
        ((EditText) dialog.findViewById(R.id.et_amount)).setText("1000");
        press(dialog, OK);
        TextView total = dialog.findViewById(R.id.tv_TotalAmount);
        // The total is filled in only when the server's reply arrives.
        waitFor(() -> total.getText().toString().startsWith("Total Amount:"));
        String markup = ((TextView) dialog.findViewById(R.id.tv_markup_amount)).getText().toString().replace("Markup Amount: ", "");
        // The total is the amount plus the markup, added as doubles, after two spaces: a markup of
        // 12.5 would give "Total Amount:  1012.5".
        assertEquals("Total Amount:  " + (1000 + Double.parseDouble(markup)), total.getText().toString());
    }

    @Test
    public void noBank_isRefusedOnTheForm() {
        AadharPayActivity form = openForm();
        type(form, R.id.et_consumer_mobile_no_aadharpay, "9123456780");
        type(form, R.id.et_consumer_aadhaar_no_aadharpay, AADHAAR);
        type(form, R.id.et_total_amount_aadharpay, "500");
        click(form, R.id.btn_scan_aadharpay);
        // Without a bank, the bank field gets the error and the form starts nothing.
        assertEquals("Select Bank Name", ((EditText) form.findViewById(R.id.et_bank_name_aadharpay)).getError().toString());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void scannedAadhaar_fillsTheForm() {
        AadharPayActivity form = openForm();
        type(form, R.id.et_consumer_mobile_no_aadharpay, "9123456780");
        click(form, R.id.tv_scanadhar_aadharpay);
        Intent scan = nextStarted(form);
        // The scanner is given the mobile number typed so far, and it hands it back with the
        // Aadhaar number it read.
        assertEquals("9123456780", scan.getStringExtra("number"));
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("type", "scanner").putExtra("aadharno", AADHAAR).putExtra("number", "9123456780"));
        assertEquals(AADHAAR, text(form, R.id.et_consumer_aadhaar_no_aadharpay));
    }

    @Test
    public void failedCapture_showsTheDeviceError_andPostsNothing() {
        AuthenticateAadharPayActivity auth = toAuthenticate("500");
        Dialog before = ShadowDialog.getLatestDialog();
        click(auth, R.id.btnCapture_aadharpay);
        // Only the error code and text are changed, so the capture is otherwise well formed and
        // the device error is what gets reported.
        captureAnswered(auth, PID_OK.replace("errCode=\"0\" errInfo=\"Success\"", "errCode=\"720\" errInfo=\"Device not ready\""));
        String shown = dialogText(dialogAfter(before));
        assertTrue(shown, shown.contains("(720)") && shown.contains("Device not ready"));
        // The backend log shows no payment was posted.
        assertFalse(backend.log.contains("POST /megatron/do/aadharpay/txn"));
    }

    @Test
    public void customerShortOfMoney_receiptShowsTheBanksRefusal() {
        Map<String, Double> accounts = new HashMap<>();
        accounts.put(AADHAAR, 100.0);
        // This account map gives the test's Aadhaar only 100, less than the 500 asked for.
        backend.state.store.put("aeps.accounts", accounts);
        AuthenticateAadharPayActivity auth = toAuthenticate("500");
        VendorSelectionActivity vendors = toVendors(auth);
        pickVendor(vendors, "NSDL Payments Bank");
        Dialog before = ShadowDialog.getLatestDialog();
        receipt(auth, vendors);
        // The bank's refusal arrives as a dialog rather than a receipt, and the wallet keeps its
        // 25000.
        assertTrue(dialogText(dialogAfter(before)).contains("Insufficient balance in the customer's account"));
        assertEquals(25000, backend.state.balance, 0.001);
    }
}
