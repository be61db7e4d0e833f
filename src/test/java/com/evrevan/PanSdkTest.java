/*
 * Drives the PAN SDK screens in Robolectric against the fake backend inherited from AppTest.
 * openPanForm registers the companion eKYC package, builds the form intent and opens it, and the
 * tests then wait on views, dialogs and backend state. One test fills and submits the form, checks
 * the hand-off intent and the balance, then feeds back a result. One checks the refusal without an
 * auth key, and two seed orders into the backend and open the report list.
 */
package com.evrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrevan.activities.PanSDKNSDL_PAN_Activity_1;
import com.evrevan.activities.PanSDKTransactionsReportActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import www.paymonk.com.whitelabelaeps.AppTest;

public class PanSdkTest extends AppTest {

    private PanSDKNSDL_PAN_Activity_1 openPanForm(String authKey) {
        // Installing a package under the companion's name makes the shadow package manager report
        // it as present before the form starts.
        PackageInfo companion = new PackageInfo();
        companion.packageName = "protean.assisted.ekyc";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(companion);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PanSDKNSDL_PAN_Activity_1.class)
                .putExtra("IsFromApp", "True").putExtra("Type", "PAN").putExtra("UserName", "retailer1")
                .putExtra("AgentId", "1001").putExtra("MerchantId", "M1001");
        // AuthKey is added only when one is given, so openPanForm(null) opens the form with no
        // such extra.
        if (authKey != null) {
            intent.putExtra("AuthKey", authKey);
        }
        return open(PanSDKNSDL_PAN_Activity_1.class, intent);
    }

    /**
     * Sets the text directly. Any TextWatcher on the field still fires, which is how the
     * name-to-print field gets filled.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void appliesForPanThroughTheEkycAppAndShowsItsAnswer() {
        PanSDKNSDL_PAN_Activity_1 a = openPanForm("KEY1");
        // The form counts as ready once its card is shown and the backend has stored a
        // "pansdk.token" entry.
        waitFor(() -> a.findViewById(R.id.RLCArd).getVisibility() == View.VISIBLE && backend.state.store.containsKey("pansdk.token"));
        // Sets the four dropdowns to position 1 one after another, with a waitFor after each;
        // gender is set separately afterwards.
        for (int id : new int[]{R.id.spinner_apptype, R.id.spinner_category, R.id.spinner_pancardtype, R.id.spinner_title}) {
            ((Spinner) a.findViewById(id)).setSelection(1);
            waitFor(() -> true);
        }
        ((Spinner) a.findViewById(R.id.spinner_gender)).setSelection(1);
        waitFor(() -> true);
        type(a, R.id.edit_first, "Ravi");
        type(a, R.id.edit_last, "Kumar");
        type(a, R.id.edit_DOB, "5/6/1990");
        type(a, R.id.edit_mobile, "9876500000");
        type(a, R.id.edit_emailid, "ravi@mail.example");
        type(a, R.id.edit_place, "Pune");
        // The expected value is the first and last names joined by two spaces.
        assertEquals("Ravi  Kumar", ((EditText) a.findViewById(R.id.edit_Nametobeprint)).getText().toString());
        double before = backend.state.balance;

        a.findViewById(R.id.btn_Submit).performClick();
        Intent toEkycApp = nextStarted(a);
        assertEquals("protean.assisted.ekyc.MainActivity", toEkycApp.getComponent().getClassName());
        assertTrue(toEkycApp.getStringExtra("data").contains("orderId"));
        // Submitting takes 107.0 off the fake balance, and the 0.001 delta absorbs double
        // rounding.
        assertEquals(before - 107.0, backend.state.balance, 0.001);

        // Returns RESULT_OK with an assisted_status JSON string, and its ack number must then show
        // in the latest dialog.
        shadowOf(a).receiveResult(toEkycApp, Activity.RESULT_OK, new Intent().putExtra("assisted_status",
                "{\"txnid\":\"T77\",\"ackNo\":\"ACK5512\",\"statusCode\":\"1\",\"status\":\"Success\"}"));
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("ACK5512"));
    }

    @Test
    public void refusesTheAgentWithoutAuthKey() {
        PanSDKNSDL_PAN_Activity_1 a = openPanForm(null);
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("AuthKey is missing"));
        // Without the key the form card stays GONE, so nothing can be filled in.
        assertEquals(View.GONE, a.findViewById(R.id.RLCArd).getVisibility());
    }

    @Test
    public void reportListsTodaysOrdersAndChecksTheirStatus() {
        PanSDKNSDL_PAN_Activity_1 form = openPanForm("KEY1");
        waitFor(() -> backend.state.store.containsKey("pansdk.token"));
        // The seeded order gets applicant type "A", category "P", title "1" and "<key>-x" for
        // every other key. createdOn is set to now, formatted without a zone, so the order falls
        // on today.
        backend.state.addTransaction("PANSDK", 107.0, "Pending", null);
        com.google.gson.JsonObject order = backend.state.transactions.get(0);
        order.addProperty("id", "ORD9");
        order.addProperty("createdOn", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date()));
        for (String k : new String[]{"refId", "applicantType", "category", "title", "firstName", "lastName", "dob", "gender", "nameOnCard", "mobileNo", "email", "place", "reason", "ackNo"}) {
            order.addProperty(k, k.equals("applicantType") ? "A" : k.equals("category") ? "P" : k.equals("title") ? "1" : k + "-x");
        }

        form.findViewById(R.id.Cv_Reports).performClick();
        Intent report = nextStarted(form);
        PanSDKTransactionsReportActivity r = open(PanSDKTransactionsReportActivity.class, report);
        RecyclerView list = r.findViewById(R.id.recycle_transactions);
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(texts(list).contains("ID: ORD9"));
        // The row's raise button checks the order's status, which the backend reports as Pending.
        list.getChildAt(0).findViewById(R.id.btn_raise).performClick();
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("ORD9 is Pending"));
    }

    @Test
    public void reportListsAnOrderWithoutApplicantTypeCategoryOrTitle() {
        PanSDKNSDL_PAN_Activity_1 form = openPanForm("KEY1");
        waitFor(() -> backend.state.store.containsKey("pansdk.token"));
        com.google.gson.JsonObject order = backend.state.addTransaction("PANSDK", 107.0, "Pending", null);
        order.addProperty("id", "ORD10");
        order.addProperty("createdOn", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date()));
        // Same seeding as above, but without applicantType, category and title, so the row must
        // bind with those absent.
        for (String k : new String[]{"refId", "firstName", "lastName", "dob", "gender", "nameOnCard", "mobileNo", "email", "place", "reason", "ackNo"}) {
            order.addProperty(k, k + "-x");
        }

        form.findViewById(R.id.Cv_Reports).performClick();
        PanSDKTransactionsReportActivity r = open(PanSDKTransactionsReportActivity.class, nextStarted(form));
        RecyclerView list = r.findViewById(R.id.recycle_transactions);
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(texts(list), texts(list).contains("mobileNo-x") && texts(list).contains("place-x"));
        // Passes when no dialog exists or the latest one is closed, so binding such a row raises
        // no error dialog.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
