/*
 * Drives the Aadhaar Pay history screen against payments posted straight to the backend, then
 * checks what a tapped row opens. Payments are made with payment() before the screen opens, so
 * each test controls what the list loads. The screen's load, filter searches and reset all refill
 * one RecyclerView. Each tap must start exactly one receipt for the row under the finger in the
 * list as last loaded. Receipts are opened by hand from the intent the history started, since
 * Robolectric records started activities without launching them.
 */
package www.paymonk.com.whitelabelaeps.aadharpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import www.paymonk.com.whitelabelaeps.AadharPayModule.AadharPayHistoryActivity;
import www.paymonk.com.whitelabelaeps.AadharPayModule.AadharPayTransactionRecieptActivity;
import www.paymonk.com.whitelabelaeps.R;

/** Aadhaar Pay history (from the history hub) and the receipt of one of its rows. */
public class AadharPayHistoryTest extends AadharPayBase {

    /** A payment made at the counter earlier; returns its order id. */
    String payment(String mobile, String amount) throws Exception {
        // The body has the fields the app's own payment request sends; PID_OK's quotes are escaped
        // so the capture XML fits inside one JSON string value.
        String answer = post("do/aadharpay/txn", "{\"mobile\":\"" + mobile + "\",\"amount\":\"" + amount + "\",\"deviceType\":\"MANTRA\","
                + "\"aadharNumber\":\"234567899012\",\"productId\":701,\"bankName\":3,\"aepsTxnType\":\"AADHAARPAY\","
                + "\"vendorName\":\"nsdlaeps\",\"vendorId\":\"33\",\"xmlData\":\"" + PID_OK.replace("\"", "\\\"") + "\"}");
        // The order id is the requestId under result.payload of the server's answer, and it is the
        // text the history rows show.
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("result").getAsJsonObject("payload").get("requestId").getAsString();
    }

    /**
     * Two payments are posted in order, so the second is the newer one.
     */
    @Test
    public void history_listsThePayments_newestFirst() throws Exception {
        String first = payment("9123456780", "500");
        String second = payment("9988776655", "1500");
        AadharPayHistoryActivity history = open(AadharPayHistoryActivity.class, new Intent());
        RecyclerView list = history.findViewById(R.id.recyclerView_aadharpay);
        // row() waits until some child shows the newer payment's id, so the list has loaded before
        // anything is checked.
        String newest = texts(row(list, second));
        // Amounts come back formatted with two decimals: the posted "1500" shows as 1500.00.
        assertTrue(newest, newest.contains("9988776655") && newest.contains("1500.00") && newest.contains("SUCCESS") && newest.contains("AADHAARPAY"));
        // Newest first means the second child must hold the older payment.
        assertTrue(texts(list.getChildAt(1)).contains(first));
    }

    @Test
    public void noPayments_showsNoData() {
        AadharPayHistoryActivity history = open(AadharPayHistoryActivity.class, new Intent());
        // With no payments the no-data label becomes visible and the list lays out no children.
        waitFor(() -> history.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.recyclerView_aadharpay)).getChildCount());
    }

    @Test
    public void tappedRow_opensItsReceipt_whichPrints() throws Exception {
        String orderId = payment("9123456780", "700");
        AadharPayHistoryActivity history = open(AadharPayHistoryActivity.class, new Intent());
        RecyclerView list = history.findViewById(R.id.recyclerView_aadharpay);
        // The tap goes through touch events at the row's centre, because the screen reacts to
        // touches rather than to clicks.
        tap(list, row(list, orderId));
        AadharPayTransactionRecieptActivity receipt = open(AadharPayTransactionRecieptActivity.class, nextStarted(history));
        String shown = texts(receipt.findViewById(R.id.Sview));
        // The posted Aadhaar 234567899012 shows masked to its last four digits, and bankName 3
        // shows as that bank's name.
        assertTrue(shown, shown.contains(orderId) && shown.contains("700.00") && shown.contains("HDFC Bank") && shown.contains("9123456780")
                && shown.contains("**** **** 9012"));
        // A printed receipt's output begins with "IMAGE ", so the print job is expected to be an
        // image.
        assertTrue(print(receipt).startsWith("IMAGE "));
    }

    /**
     * Opens the filter from the menu, waits for its dialog, and searches by consumer mobile
     * number.
     */
    static void search(AadharPayHistoryActivity history, String consumerNo) {
        history.onOptionsItemSelected(new RoboMenuItem(R.id.filter));
        Dialog filter = dialogWith(R.id.et_consumer_no);
        ((EditText) filter.findViewById(R.id.et_consumer_no)).setText(consumerNo);
        filter.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void afterSearchesAndAReset_aTapOpensOneReceipt_ofTheTappedRowOfTheLatestList() throws Exception {
        String first = payment("9123456780", "500");
        String second = payment("9988776655", "1500");
        // opened offline, so the list comes only from the searches and the reset below
        Runnable online = offline();
        AadharPayHistoryActivity history = open(AadharPayHistoryActivity.class, new Intent());
        online.run();
        RecyclerView list = history.findViewById(R.id.recyclerView_aadharpay);
        search(history, "9123456780");
        // Waiting for the first search's row keeps its reply from landing after the second search
        // is sent.
        row(list, "9123456780");
        search(history, "9988776655");
        tap(list, row(list, "9988776655"));
        assertTrue(nextStarted(history).getStringExtra("response").contains(second));
        // A second started activity would mean a tap listener left over from an earlier list also
        // fired.
        assertNull(shadowOf(history).getNextStartedActivity());

        history.onOptionsItemSelected(new RoboMenuItem(R.id.reset));
        // Both the adapter and the laid-out children must reach 2, or the tap could land on a row
        // not yet drawn.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        tap(list, row(list, first));
        assertTrue(nextStarted(history).getStringExtra("response").contains(first));
        assertNull(shadowOf(history).getNextStartedActivity());
    }
}
