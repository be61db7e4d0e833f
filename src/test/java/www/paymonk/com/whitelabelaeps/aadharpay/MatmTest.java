/*
 * Runs the micro ATM tile, pairing the card device and downloading EMV parameters through the
 * SDK's screens, then a withdrawal, the history and a status check from its receipt. Robolectric
 * only records the SDK activities the app starts; playSdk() runs one and hands its result back, as
 * the phone would. The pairing persists between openings: once it is played, the next opening of
 * the screen goes on to the EMV download instead. Tests read and edit the backend's MATM orders to
 * check what the receipt and history show.
 */
package www.paymonk.com.whitelabelaeps.aadharpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.finopaytech.finosdk.activity.DeviceSettingActivity;
import com.finopaytech.finosdk.activity.EmvFileDownloadActivity;
import com.finopaytech.finosdk.activity.MainTransactionActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import www.paymonk.com.whitelabelaeps.MatmModule.MatmActivity;
import www.paymonk.com.whitelabelaeps.MatmModule.MatmHistoryActivity;
import www.paymonk.com.whitelabelaeps.MatmModule.MatmTransactionRecieptActivity;
import www.paymonk.com.whitelabelaeps.R;

/** Micro ATM from the MATM tile: device pairing, EMV download, transaction, history, receipt, status check. */
public class MatmTest extends AadharPayBase {

    /**
     * Each opening takes a copy via new Intent(TILE), so the shared intent is never changed.
     */
    static final Intent TILE = new Intent().putExtra("name", "MATM").putExtra("displayName", "Micro ATM");

    /** Plays the SDK screen that the activity started for a result (pairing or transaction). */
    static void playSdk(Activity activity, Class<? extends Activity> sdk) {
        Intent started = nextStarted(activity);
        // The started intent must name the expected SDK activity, or the wrong screen would be
        // played.
        assertEquals(sdk.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(sdk, started).setup().get();
        shadowOf(activity).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Opens the screen with a paired device and waits for the cash withdrawal product. */
    static MatmActivity openPaired() {
        // The first opening starts pairing; playing it leaves the device paired for the openings
        // after it.
        playSdk(open(MatmActivity.class, new Intent(TILE)), DeviceSettingActivity.class);
        MatmActivity matm = open(MatmActivity.class, new Intent(TILE));
        // The second opening goes on to the EMV download, which is run without handing any result
        // back.
        Robolectric.buildActivity(EmvFileDownloadActivity.class, nextStarted(matm)).setup();
        // productId turns 711 once the cash withdrawal product has loaded from the catalogue.
        waitFor(() -> matm.productId == 711);
        return matm;
    }

    @Test
    public void openingPairsTheDevice_thenDownloadsEmvParameters() {
        MatmActivity first = open(MatmActivity.class, new Intent(TILE));
        Intent pairing = nextStarted(first);
        // With no device paired yet, opening the screen first asks the SDK to pair one.
        assertTrue(pairing.getBooleanExtra("IS_PAIR_DEVICE", false));
        Robolectric.buildActivity(DeviceSettingActivity.class, pairing).setup();

        MatmActivity second = open(MatmActivity.class, new Intent(TILE));
        Intent download = nextStarted(second);
        assertEquals(EmvFileDownloadActivity.class.getName(), download.getComponent().getClassName());
        // The download request asks for the parameter file and names the terminal the receipt
        // shows later.
        assertTrue(download.getBooleanExtra("isParamFileDownload", false));
        assertEquals("FinoMATM0001", download.getStringExtra("name"));
        Activity sdk = Robolectric.buildActivity(EmvFileDownloadActivity.class, download).setup().get();
        // The SDK ends the download with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(sdk).getResultCode());
    }

    @Test
    public void cashWithdrawal_throughTheSdk_showsItsReceipt() {
        MatmActivity matm = openPaired();
        // Two transaction types are offered as radio buttons.
        assertEquals(2, ((RadioGroup) matm.findViewById(R.id.rg_trans_type)).getChildCount());
        type(matm, R.id.et_amount, "2500");
        click(matm, R.id.btn_proceed_matm);
        playSdk(matm, MainTransactionActivity.class);

        MatmTransactionRecieptActivity receipt = open(MatmTransactionRecieptActivity.class, nextStarted(matm));
        // The first MATM order on the server holds the client reference the app sent, and the
        // receipt must show the same one.
        String clientRefId = backend.state.transactionsOf("MATM").get(0).getAsJsonObject().get("clientRefId").getAsString();
        assertEquals(clientRefId, text(receipt, R.id.tvClientid_mamt));
        // The amount here shows as typed, without decimals, unlike the history rows.
        assertEquals("2500", text(receipt, R.id.tv_amount_matm));
        assertEquals("SUCCESS", text(receipt, R.id.tv_status_matm));
        assertEquals("CASHWITHDRAWAL", text(receipt, R.id.tv_mode_matm));
        assertEquals("FinoMATM0001", text(receipt, R.id.tv_terminal_mamt));
        // the card switch told the server how it ended
        MatmHistoryActivity history = open(MatmHistoryActivity.class, new Intent());
        // The history row shows SUCCESS because the server's order was updated once the SDK ended.
        assertTrue(texts(row(history.findViewById(R.id.recyclerViewMatm), clientRefId)).contains("SUCCESS"));
    }

    @Test
    public void anotherSubcategoryListedFirst_isSkipped_andBothButtonsPickTheirProduct() {
        for (com.google.gson.JsonElement e : backend.state.catalogue()) {
            JsonObject category = e.getAsJsonObject();
            if (category.get("name").getAsString().equals("MATM")) {
                // A copy of the first subcategory, renamed, is put ahead of the existing ones.
                JsonObject other = category.getAsJsonArray("subCategories").get(0).getAsJsonObject().deepCopy();
                other.addProperty("name", "MATMMINISTATEMENT");
                other.addProperty("displayName", "Mini Statement");
                com.google.gson.JsonArray subs = new com.google.gson.JsonArray();
                subs.add(other);
                subs.addAll(category.getAsJsonArray("subCategories"));
                category.add("subCategories", subs);
            }
        }
        MatmActivity matm = open(MatmActivity.class, new Intent(TILE));
        // The pairing request is taken off the queue without being played, so that the product
        // load can be awaited.
        nextStarted(matm);
        waitFor(() -> matm.productId == 711);
        RadioGroup group = matm.findViewById(R.id.rg_trans_type);
        // The extra subcategory adds no button: the screen still offers two.
        assertEquals(2, group.getChildCount());
        group.getChildAt(1).performClick();
        // The second button switches the product to 712.
        waitFor(() -> matm.productId == 712);
    }

    @Test
    public void amountBelow200_isRefused() {
        MatmActivity matm = openPaired();
        type(matm, R.id.et_amount, "150");
        click(matm, R.id.btn_proceed_matm);
        // 150 is under the 200 minimum, so the field gets the error and no request reaches the
        // server.
        assertEquals("Enter Amount greater than 200", ((EditText) matm.findViewById(R.id.et_amount)).getError().toString());
        assertFalse(backend.log.contains("POST /megatron/matm/request"));
    }

    @Test
    public void unpairedDevice_sdkErrorIsShown() {
        MatmActivity matm = open(MatmActivity.class, new Intent(TILE));
        // The pairing request is dropped unplayed, so the device stays unpaired.
        nextStarted(matm);
        waitFor(() -> matm.productId == 711);
        type(matm, R.id.et_amount, "500");
        click(matm, R.id.btn_proceed_matm);
        playSdk(matm, MainTransactionActivity.class);
        // The transaction SDK answers with its not-paired error, which the screen shows as a
        // toast.
        assertEquals("1008 mATM device is not paired", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void history_listsTheOrders_andATappedPendingOrder_printsAndChecksItsStatus() throws Exception {
        // A withdrawal that the device served, while the server's order book still says PENDING.
        MatmActivity matm = openPaired();
        type(matm, R.id.et_amount, "1200");
        click(matm, R.id.btn_proceed_matm);
        playSdk(matm, MainTransactionActivity.class);
        JsonObject order = backend.state.transactionsOf("MATM").get(0).getAsJsonObject();
        String clientRefId = order.get("clientRefId").getAsString();
        // the card switch's callback has not reached the server yet
        order.addProperty("orderStatus", "PENDING");
        order.addProperty("status", "PENDING");
        MatmHistoryActivity history = open(MatmHistoryActivity.class, new Intent());
        RecyclerView list = history.findViewById(R.id.recyclerViewMatm);
        View row = row(list, clientRefId);
        // The history row shows the amount with two decimals and the edited PENDING status.
        assertTrue(texts(row), texts(row).contains("1200.00") && texts(row).contains("PENDING"));

        tap(list, row);
        MatmTransactionRecieptActivity receipt = open(MatmTransactionRecieptActivity.class, nextStarted(history));
        assertEquals("PENDING", text(receipt, R.id.tv_status_matm));
        assertEquals(order.get("orderId").getAsString(), text(receipt, R.id.tv_order_id_matm));
        assertTrue(print(receipt).startsWith("IMAGE "));

        // Only a pending receipt offers the status check button.
        assertEquals(View.VISIBLE, receipt.findViewById(R.id.btn_pending_status).getVisibility());
        click(receipt, R.id.btn_pending_status);
        playSdk(receipt, MainTransactionActivity.class);
        // Playing the SDK again settles the order: the status turns SUCCESS while the order id
        // stays the same.
        assertEquals("SUCCESS", text(receipt, R.id.tv_status_matm));
        assertEquals("CASHWITHDRAWAL", text(receipt, R.id.tv_mode_matm));
        assertEquals(order.get("orderId").getAsString(), text(receipt, R.id.tv_order_id_matm));
    }
}
