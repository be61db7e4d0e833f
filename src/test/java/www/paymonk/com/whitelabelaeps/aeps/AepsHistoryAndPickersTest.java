/*
 * Covers the AEPS screens around a transaction: the history list and its receipt, the bank picker
 * and the Aadhaar QR scanner. History tests first post transactions straight to the test backend
 * with aeps() and post(), then open the screens that fetch them back. The picker and scanner tests
 * drive each screen until it finishes and read the result intent it hands back to the form.
 */
package www.paymonk.com.whitelabelaeps.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.AadharScanActivity;
import www.paymonk.com.whitelabelaeps.activity.AepsHistoryActivity;
import www.paymonk.com.whitelabelaeps.activity.AepsTransactionReceiptActivity;
import www.paymonk.com.whitelabelaeps.activity.SelectBankNameActivity;

/** AEPS history and its receipt, the bank picker and the Aadhaar QR scan. */
public class AepsHistoryAndPickersTest extends AepsTestBase {

    @Test
    public void historyListsTheOutletsAepsTransactions() throws Exception {
        // Two transactions are seeded for one Aadhaar, so the list must reach exactly two rows.
        aeps("CASHWITHDRAWAL", "345634563456", "500");
        aeps("BALANCEENQUIRY", "345634563456", "00");
        AepsHistoryActivity a = open(AepsHistoryActivity.class, new Intent(app, AepsHistoryActivity.class));
        RecyclerView rows = a.findViewById(R.id.recyclerView_aeps);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Settling after the rows arrive lets them lay out, so both the shown text and the tap
        // coordinates are real.
        settle();
        String s = shown(a);
        assertTrue(s, s.contains("CASHWITHDRAWAL") && s.contains("BALANCEENQUIRY") && s.contains("₹ 500.00") && s.contains("9811122233"));

        // The rows take their taps from touch events, so tap() sends a down and an up at the row's
        // centre. The second row is expected to be the withdrawal, which was the first one seeded.
        tap(rows, rows.getChildAt(1));
        Intent receipt = started(a, AepsTransactionReceiptActivity.class);
        assertTrue(receipt.getStringExtra("response"), receipt.getStringExtra("response").contains("\"subCategoryName\":\"CASHWITHDRAWAL\""));
    }

    @Test
    public void aHistoryRowOpensItsReceipt() throws Exception {
        aeps("CASHWITHDRAWAL", "345634563456", "500");
        // The row is read as the search returns it, under result.payload.searchObjectList. It is
        // passed as the response extra, the same extra the history list hands its receipt.
        JsonObject row = post("aepssearch", "{\"searchObject\":{\"ownerId\":\"1001\",\"ownerType\":\"RETAILER\"}}")
                .getAsJsonObject("result").getAsJsonObject("payload").getAsJsonArray("searchObjectList").get(0).getAsJsonObject();
        String s = shown(open(AepsTransactionReceiptActivity.class, new Intent(app, AepsTransactionReceiptActivity.class)
                .putExtra("response", row.toString())));
        // Only the last four digits of the Aadhaar 345634563456 are shown, as **** **** 3456.
        assertTrue(s, s.contains(row.get("orderId").getAsString()) && s.contains("₹ 500.00") && s.contains("**** **** 3456")
                && s.contains("State Bank of India"));
    }

    @Test
    public void theBankPickerReturnsTheChosenBank() {
        SelectBankNameActivity a = open(SelectBankNameActivity.class, new Intent(app, SelectBankNameActivity.class));
        ListView list = a.findViewById(R.id.listView);
        // The picker loads seven banks. Position 2, the third row, comes back as bank id 3 with
        // its name and IIN.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
        list.performItemClick(null, 2, 2);
        waitFor(a::isFinishing);
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(3, result.getIntExtra("bankID", 0));
        assertEquals("HDFC Bank", result.getStringExtra("bankName"));
        assertEquals("607152", result.getStringExtra("iinCode"));
    }

    @Test
    public void aBankUnderMaintenanceComesBackWithItsMessage() {
        SelectBankNameActivity a = open(SelectBankNameActivity.class, new Intent(app, SelectBankNameActivity.class));
        ListView list = a.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
        // Position 5 is a bank under maintenance. The picker still finishes, returning the message
        // and a window whose end is after its start.
        list.performItemClick(null, 5, 5);
        waitFor(a::isFinishing);
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("Bank of Baroda AEPS is under maintenance", result.getStringExtra("message"));
        assertTrue(result.getLongExtra("endDate", 0) > result.getLongExtra("startDate", 0));
    }

    @Test
    public void theAadhaarQrGivesBackTheNumber() {
        // The camera permission is granted before the scanner screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AadharScanActivity a = open(AadharScanActivity.class, new Intent(app, AadharScanActivity.class).putExtra("number", "9811122233"));
        // The QR holds the Aadhaar print-letter XML. Only its uid comes back, as aadharno,
        // together with the type scanner and the mobile that was passed in as number.
        a.handleResult(new Result("<?xml version=\"1.0\" encoding=\"UTF-8\"?><PrintLetterBarcodeData uid=\"456745674567\" name=\"Ravi Kumar\" gender=\"M\" yob=\"1990\"/>",
                null, null, BarcodeFormat.QR_CODE));
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("scanner", result.getStringExtra("type"));
        assertEquals("456745674567", result.getStringExtra("aadharno"));
        assertEquals("9811122233", result.getStringExtra("number"));
    }

    @Test
    public void aCancelledScanGivesBackTheTypedMobile() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AadharScanActivity a = open(AadharScanActivity.class, new Intent(app, AadharScanActivity.class).putExtra("number", "9811122233"));
        // Backing out cancels the scan but still returns the mobile the form passed in, so the
        // typed number is kept.
        a.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertEquals("9811122233", shadowOf(a).getResultIntent().getStringExtra("number"));
    }
}
