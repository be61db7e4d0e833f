/*
 * Covers the eCash history list, its receipt screen and printing that receipt. collect first makes
 * a payment straight against the backend over HTTP: biller details, customer details, OTP generate
 * and validate, then complete payment. The order id is taken from the payment response. The
 * history screen must list that payment, open its receipt and print to a printer whose output
 * lands in a temporary folder.
 */
package www.paymonk.com.whitelabelaeps.ekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import www.paymonk.com.whitelabelaeps.AppTest;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.eCashModule.EcashHistoryActivity;
import www.paymonk.com.whitelabelaeps.eCashModule.EcashHistoryDetailReceiptActivity;

/** eCash history, its receipt and the receipt's print on the paired printer. */
public class EcashHistoryTest extends AppTest {

    @Before
    public void login() throws Exception {
        signIn();
        // the login's own progress dialog, shown and hidden before: the history screen hides one it never shows
        www.paymonk.com.whitelabelaeps.constant.CommonMethod.showProgressDialog(RuntimeEnvironment.getApplication());
        www.paymonk.com.whitelabelaeps.constant.CommonMethod.hideProgressDialog();
    }

    /**
     * Makes one payment, finds its row by order id, opens the receipt and checks the shown order
     * id and assist mobile, then prints.
     */
    @Test
    public void historyListsThePaymentAndPrintsItsReceipt() throws Exception {
        String orderId = collect("LN100567", "2750");
        // as HistoryFragment's E CMS card opens it
        EcashHistoryActivity history = open(EcashHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), EcashHistoryActivity.class));
        RecyclerView list = history.findViewById(R.id.recyclerView);
        View row = EcashTest.rowWithText(history, list, orderId);
        assertTrue(texts(row).contains("Grameen Credit Co-op") && texts(row).contains("SUCCESS"));
        row.findViewById(R.id.btnViewDetails).performClick();
        Intent details = EkycTest.nextOf(history, EcashHistoryDetailReceiptActivity.class);
        EcashHistoryDetailReceiptActivity receipt = open(EcashHistoryDetailReceiptActivity.class, details);
        String shown = texts(receipt.getWindow().getDecorView());
        assertTrue(shown, shown.contains(orderId) && shown.contains("9898989898"));

        // printer.out names the folder into which the paired printer's output is written; the file
        // is read back below.
        File out = Files.createTempDirectory("printer").toFile();
        System.setProperty("printer.out", out.getPath());
        EkycTest.layout(receipt);
        receipt.findViewById(R.id.iv_print).performClick();
        // the retailer picks the paired printer from the context menu
        receipt.onContextItemSelected(new RoboMenuItem(R.id.iv_print).setTitle("BTprinter0314"));
        assertEquals("Connected with BTprinter0314", ShadowToast.getTextOfLatestToast());
        // The output file is named after the printer with a .prn suffix; it must begin with IMAGE,
        // meaning the receipt went out as an image.
        String printed = new String(Files.readAllBytes(new File(out, "BTprinter0314.prn").toPath()), StandardCharsets.UTF_8);
        assertTrue(printed.startsWith("IMAGE "));
    }

    /**
     * With no payments, the nodata view must show and the adapter must hold no items.
     */
    @Test
    public void noPaymentsShowsTheEmptyView() {
        EcashHistoryActivity history = open(EcashHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), EcashHistoryActivity.class));
        waitFor(() -> history.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** A collection made earlier through the stand-in (as EcashTest's payment does on screen); returns its order id. */
    String collect(String account, String amount) throws Exception {
        // The session key from biller details threads through all the later calls.
        String session = post("fetchbillerdetails", "{\"productid\":802}").getAsJsonObject("payload").get("uniqueSession").getAsString();
        // Submits the loan account as metaData for index 0 of the biller's fields.
        post("fetchCustomerdetails", "{\"sessionKey\":\"" + session + "\",\"metaDataIndex\":\"0\",\"metaData\":[{\"paramKey\":\"loanAccountNo\",\"paramValue\":\"" + account + "\"}]}");
        // Requests an OTP for the assist mobile and keeps the id that validation needs.
        String id = get("paymentservices/generateotp/9898989898").getAsJsonObject("payload").get("id").getAsString();
        // The OTP is read from the backend store under otp.ecash plus the id and concatenated
        // unquoted, so it lands in the JSON as a bare value.
        post("otp/validate/paymentservices", "{\"id\":\"" + id + "\",\"state\":\"OTP_SENT\",\"otpValue\":" + backend.state.store.get("otp.ecash:" + id) + "}");
        JsonObject paid = post("completePayment", "{\"sessionKey\":\"" + session + "\",\"assistMobileNumber\":\"9898989898\",\"metaData\":[{\"paramKey\":\"amount\",\"paramValue\":\"" + amount + "\"}]}");
        // The order id is the value of the first visibleData entry in the payment's fetchBill
        // block.
        return paid.getAsJsonObject("payload").getAsJsonObject("fetchBill").getAsJsonArray("visibleData").get(0).getAsJsonObject().get("value").getAsString();
    }

    /**
     * Sends the body as UTF-8 to the megatron path under the backend URL; try-with-resources
     * closes the output stream before read opens the response.
     */
    JsonObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "megatron/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    JsonObject get(String path) throws Exception {
        return read((HttpURLConnection) new URL(backend.url() + "megatron/" + path).openConnection());
    }

    /**
     * HttpURLConnection.getInputStream throws on an HTTP error status. Otherwise the result object
     * must report SUCCESS, and its full text is the assertion's message.
     */
    static JsonObject read(HttpURLConnection c) throws Exception {
        JsonObject result = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("result");
        assertEquals(result.toString(), "SUCCESS", result.get("status").getAsString());
        return result;
    }
}
