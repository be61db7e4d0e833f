/*
 * Covers wallet top-up requests, their history and detail, and the wallet passbook. requestTopUp
 * fills the form as opened from the dashboard: spinner entry 1 of three banks, amount 5000, the
 * given reference and a remark. It returns the dialog with the backend's answer. Other tests seed
 * requests by posting addfundrequest directly. The backend's stored FUNDREQUEST transactions, its
 * request log and its balance show what was sent, refused or left alone. The passbook test seeds a
 * 2000 cash withdrawal through the aeps helper, so exactly one CREDIT movement exists.
 */
package www.paymonk.com.whitelabelaeps.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.AddfundrequestActivity;
import www.paymonk.com.whitelabelaeps.activity.WalletHistoryActivity;
import www.paymonk.com.whitelabelaeps.activity.WalletPassbookAcitvity;
import www.paymonk.com.whitelabelaeps.activity.WalletPassbookReciptActivity;
import www.paymonk.com.whitelabelaeps.activity.WalletRechargeHistoryActivity;

/** Wallet top-up requests, their history and detail, and the wallet passbook. */
public class WalletTest extends AepsTestBase {

    /** Fills and sends the top-up request form as opened from the dashboard; returns the answer's dialog. */
    Dialog requestTopUp(String ref) {
        AddfundrequestActivity a = open(AddfundrequestActivity.class, new Intent(app, AddfundrequestActivity.class));
        Spinner banks = a.findViewById(R.id.spinner_bank);
        // Selection waits until all three entries are loaded, so that index 1 exists.
        waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 3);
        banks.setSelection(1);
        type(a, R.id.et_amount, "5000");
        type(a, R.id.et_ref_id, ref);
        type(a, R.id.et_remark, "Cash deposited at branch");
        a.findViewById(R.id.btn_submit).performClick();
        return answerDialog();
    }

    @Test
    public void aTopUpRequestIsSentForApproval() {
        String s = texts(requestTopUp("UTR20261216001").getWindow().getDecorView());
        assertTrue(s, s.contains("Success") && s.contains("Fund request submitted for approval"));
        // The stored request keeps the amount with two decimals and the bank text of the chosen
        // entry. The balance stays 25000 because a request only awaits approval.
        JsonObject request = backend.state.transactionsOf("FUNDREQUEST").get(0).getAsJsonObject();
        assertEquals("5000.00", request.get("txnAmount").getAsString());
        assertEquals("HDFC Bank - 50200012345678", request.get("bankName").getAsString());
        assertEquals(25000, backend.state.balance, 0.001);
    }

    @Test
    public void aReusedReferenceIsRefused() throws Exception {
        // Posting the same reference first makes the form's request a duplicate, so the dialog
        // reports Failure and "already exists".
        post("addfundrequest", "{\"txnAmount\":\"100\",\"txnRefID\":\"UTR20261216001\"}");
        String s = texts(requestTopUp("UTR20261216001").getWindow().getDecorView());
        assertTrue(s, s.contains("Failure") && s.contains("already exists"));
    }

    @Test
    public void aRequestWithoutItsReferenceIsNotSent() {
        AddfundrequestActivity a = open(AddfundrequestActivity.class, new Intent(app, AddfundrequestActivity.class));
        Spinner banks = a.findViewById(R.id.spinner_bank);
        waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 3);
        banks.setSelection(1);
        type(a, R.id.et_amount, "5000");
        a.findViewById(R.id.btn_submit).performClick();
        // Without a reference the field shows this error and no addfundrequest request is logged.
        assertEquals("Enter Reference Number", ((android.widget.EditText) a.findViewById(R.id.et_ref_id)).getError().toString());
        assertTrue(backend.log.stream().noneMatch(l -> l.contains("addfundrequest")));
    }

    @Test
    public void topUpHistoryListsTheRequestsAndOpensOne() throws Exception {
        post("addfundrequest", "{\"txnAmount\":\"750\",\"txnRefID\":\"UTR77\",\"requestComment\":\"Morning cash\"}");
        WalletHistoryActivity a = open(WalletHistoryActivity.class, new Intent(app, WalletHistoryActivity.class));
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        // The one seeded request must give one INITIATED row. Clicking it starts the detail
        // screen, whose intent is opened to show the reference, 750.00 and the status.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        settle();
        assertTrue(shown(a), shown(a).contains("UTR77") && shown(a).contains("INITIATED"));

        rows.getChildAt(0).performClick();
        Intent detail = started(a, WalletRechargeHistoryActivity.class);
        String s = shown(open(WalletRechargeHistoryActivity.class, detail));
        assertTrue(s, s.contains("UTR77") && s.contains("750.00") && s.contains("INITIATED"));
    }

    @Test
    public void theHistoryFilterFindsARequestByItsReference() throws Exception {
        post("addfundrequest", "{\"txnAmount\":\"750\",\"txnRefID\":\"UTR77\"}");
        post("addfundrequest", "{\"txnAmount\":\"900\",\"txnRefID\":\"UTR88\"}");
        WalletHistoryActivity a = open(WalletHistoryActivity.class, new Intent(app, WalletHistoryActivity.class));
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // The filter menu opens a dialog. Searching UTR88 must shrink the two rows to one, with
        // UTR77 no longer shown.
        org.robolectric.Shadows.shadowOf(a).clickMenuItem(R.id.filter);
        Dialog filter = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) filter.findViewById(R.id.et_search_refId)).setText("UTR88");
        filter.findViewById(R.id.btn_search).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        settle();
        assertTrue(shown(a), shown(a).contains("UTR88") && !shown(a).contains("UTR77"));
    }

    @Test
    public void thePassbookListsWalletMovementsAndTheirReceipt() throws Exception {
        // The 2000 withdrawal credits the wallet, and the passbook must show it as +2000.00 CREDIT
        // with the description AEPS.
        String order = aeps("CASHWITHDRAWAL", "567856785678", "2000").getAsJsonObject("result").getAsJsonObject("payload").get("orderId").getAsString();
        WalletPassbookAcitvity a = open(WalletPassbookAcitvity.class, new Intent(app, WalletPassbookAcitvity.class));
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        settle();
        assertTrue(shown(a), shown(a).contains("+2000.00") && shown(a).contains("CREDIT"));
        assertEquals("AEPS", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());

        // The receipt takes a passbook search row as its "response" extra. The first SUCCESS row
        // is the single credit made above.
        JsonObject row = post("walletpassbook/search", "{\"searchObject\":{\"status\":\"SUCCESS\"}}").getAsJsonObject("result")
                .getAsJsonObject("response").getAsJsonArray("searchObjectList").get(0).getAsJsonObject();
        WalletPassbookReciptActivity r = open(WalletPassbookReciptActivity.class, new Intent(app, WalletPassbookReciptActivity.class).putExtra("response", row.toString()));
        String s = shown(r);
        // The receipt shows the order id without its "AEPS" prefix, so that many characters are
        // cut off before matching.
        assertTrue(s, s.contains(order.substring("AEPS".length())) && s.contains("CREDIT") && s.contains("₹ 2000.00"));
        assertEquals("SUCCESS", ((TextView) r.findViewById(R.id.tv_message)).getText().toString());
    }
}
