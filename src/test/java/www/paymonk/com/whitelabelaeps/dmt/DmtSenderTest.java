/*
 * Robolectric tests for the DMT sender side: the sender search fragment, the channel options,
 * charge checks, plain and KYC registration, document upload and OTP verification. Search tests
 * put DmtSenderLoginFragment into DmtActivity's frame through login, then check the intent started
 * for the next DmtActivity. Registration tests open DmtActivity directly in state "otp" or
 * "unverified" through dmt with the extras the search would send. Photos go through pick and
 * takePhoto, and the backend's sender record is read back with senderOf.
 */
package www.paymonk.com.whitelabelaeps.dmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.dmtModule.DmtActivity;
import www.paymonk.com.whitelabelaeps.dmtModule.DmtSenderLoginFragment;

public class DmtSenderTest extends DmtTestBase {

    @Before
    public void session() {
        signIn();
        // Storage and camera permissions are granted up front, so the document-capture paths run
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The sender search, shown in the DMT screen's frame as the service screen shows it, Option 1 picked. */
    private View login(DmtActivity host) {
        // commitNow attaches the fragment at once, so its views can be found and clicked on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new DmtSenderLoginFragment()).commitNow();
        // The root view takes in both the fragment's and the activity's views, so one tree serves
        // every lookup.
        View v = host.findViewById(R.id.framedmt).getRootView();
        // The option text must show the default Option 1, and the BANKMONEYTRANSFER catalogue must
        // have loaded, before the search is usable.
        waitFor(() -> texts(v).contains("You are selectedOption 1") && backend.log.contains("GET /megatron/catalogue/dmt/BANKMONEYTRANSFER"));
        return v;
    }

    @Test
    public void registeredSenderOpensBeneficiaryList() throws Exception {
        sender(MOBILE, "Ravi Kumar", 1);
        DmtActivity host = dmt(null);
        View v = login(host);
        ((EditText) v.findViewById(R.id.et_sender_mobile_no)).setText(MOBILE);
        // A registered sender leads to state "old" with the mobile and channelMode 1.
        v.findViewById(R.id.btn_search).performClick();
        Intent next = nextStarted(host);
        assertEquals(DmtActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("old", next.getStringExtra("state"));
        assertEquals(MOBILE, next.getStringExtra("mobile"));
        assertEquals(1, next.getIntExtra("channelMode", 0));
    }

    @Test
    public void everyChannelIsOfferedAndOption2FindsTheSender() throws Exception {
        sender(MOBILE, "Ravi Kumar", 1);
        DmtActivity host = dmt(null);
        View v = login(host);
        RadioGroup channels = v.findViewById(R.id.radioGroup);
        // the ICICI and RZP pairs share one KYC option: with ICICI's listed, RZP's (Option 5) is not shown
        assertEquals("Option 1 | Option 2 | Option 3 | Option 4 | Option 6 | ", texts(channels));
        labelled(channels, "Option 2").performClick();
        // Choosing Option 2 loads the PTMONEYTRANSFER catalogue, which must finish before
        // searching.
        waitFor(() -> backend.log.contains("GET /megatron/catalogue/dmt/PTMONEYTRANSFER"));
        ((EditText) v.findViewById(R.id.et_sender_mobile_no)).setText(MOBILE);
        v.findViewById(R.id.btn_search).performClick();
        Intent next = nextStarted(host);
        assertEquals(MOBILE, next.getStringExtra("mobile"));
        assertEquals(2, next.getIntExtra("channelMode", 0));
    }

    @Test
    public void option6SearchesWithTheOxyProduct() {
        DmtActivity host = dmt(null);
        View v = login(host);
        labelled(v.findViewById(R.id.radioGroup), "Option 6").performClick();
        // the stand-in's IMPS product of OXYMONEYTRANSFER_NONKYC, not Option 1's (8)
        DmtSenderLoginFragment search = (DmtSenderLoginFragment) host.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        // The fragment's product id changes only once the option's catalogue answers, so the test
        // waits for it.
        waitFor(() -> "28".equals(DmtSenderLoginFragment.getPId(search)));
        assertEquals("You have selected Option 6", ((TextView) v.findViewById(R.id.tvSelectPaymentChannel)).getText().toString());
        ((EditText) v.findViewById(R.id.et_sender_mobile_no)).setText(MOBILE);
        v.findViewById(R.id.btn_search).performClick();
        waitFor(() -> backend.calls.stream().anyMatch(c -> c.path.endsWith("dmtsearch/b")));
        // The search request wraps its fields in searchObject, which must carry channelMode 6 and
        // productId "28".
        com.google.gson.JsonObject sent = backend.calls.stream().filter(c -> c.path.endsWith("dmtsearch/b")).findFirst().get().json().getAsJsonObject("searchObject");
        assertEquals(6, sent.get("channelMode").getAsInt());
        assertEquals("28", sent.get("productId").getAsString());
    }

    @Test
    public void unknownSenderIsOfferedRegistration() {
        DmtActivity host = dmt(null);
        View v = login(host);
        ((EditText) v.findViewById(R.id.et_sender_mobile_no)).setText(MOBILE);
        v.findViewById(R.id.btn_search).performClick();
        // Accepting registration starts DmtActivity in state "otp" with valid "0".
        click(dialogWith(host, "Sender is not registered"), DialogInterface.BUTTON_POSITIVE);
        Intent next = nextStarted(host);
        assertEquals("otp", next.getStringExtra("state"));
        assertEquals("0", next.getStringExtra("valid"));
    }

    @Test
    public void emptyMobileIsNotSearched() {
        DmtActivity host = dmt(null);
        View v = login(host);
        v.findViewById(R.id.btn_search).performClick();
        // An empty number sets the field error and sends no dmtsearch/b request.
        assertEquals("Enter Mobile No", ((EditText) v.findViewById(R.id.et_sender_mobile_no)).getError().toString());
        assertTrue(backend.log.stream().noneMatch(p -> p.endsWith("dmtsearch/b")));
    }

    @Test
    public void checksCharges() {
        DmtActivity host = dmt(null);
        View v = login(host);
        // btnTestConnection opens the Check Charges dialog.
        v.findViewById(R.id.btnTestConnection).performClick();
        Dialog d = dialogWith(host, "Check Charges");
        ((EditText) d.findViewById(R.id.et_amount)).setText("2000");
        click(d, DialogInterface.BUTTON_POSITIVE);
        // The result area ll becomes visible once the charge answer arrives.
        waitFor(() -> d.findViewById(R.id.ll).getVisibility() == View.VISIBLE);
        assertEquals("Markup Amount: 20.00", ((TextView) d.findViewById(R.id.tv_markup_amount)).getText().toString());
        // Worked number: 2000 plus a markup of 20.00 gives 2020.00.
        assertEquals("Total Amount: 2020.00", ((TextView) d.findViewById(R.id.tv_TotalAmount)).getText().toString());
    }

    @Test
    public void registersSenderAndShowsItsList() {
        // valid "0" and an empty senderid open the registration form for a new sender.
        DmtActivity a = dmt("otp", "mobile", MOBILE, "productId", "8", "valid", "0", "channelMode", 1, "senderid", "");
        ((EditText) a.findViewById(R.id.et_sender_name)).setText("Ravi Kumar");
        a.findViewById(R.id.btnAddSender).performClick();
        click(dialogWith(a, "Add Sender successfully"), DialogInterface.BUTTON_POSITIVE);
        // The limit view exists only after the list loads, so it is checked for null before its
        // text.
        waitFor(() -> a.findViewById(R.id.tv_limit) != null && "25000.00".contentEquals(((TextView) a.findViewById(R.id.tv_limit)).getText()));
        assertEquals("Ravi Kumar", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void registersKycSenderWithDocumentAndOtp() {
        DmtActivity a = dmt("otp", "iskyc", "true", "mobile", MOBILE, "productId", "14", "valid", "0", "channelMode", 3, "senderid", "");
        ((EditText) a.findViewById(R.id.et_sender_name)).setText("Meena Devi");
        a.findViewById(R.id.upload_file).performClick();
        // doc1 opens the Camera / Gallery list, and entry 0 is picked. takePhoto answers the
        // capture with a 40x30 blue bitmap, after which imgdoc1 must be visible.
        a.findViewById(R.id.doc1).performClick();
        pick(ShadowDialog.getLatestDialog(), 0);
        takePhoto(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgdoc1).getVisibility());
        a.findViewById(R.id.btnAddSender).performClick();
        // The OTP dialog is found by its Resend OTP text.
        Dialog otp = dialogWith(a, "Resend OTP");
        ((EditText) otp.findViewById(R.id.et_otp_number)).setText(newestOtp());
        click(otp, DialogInterface.BUTTON_POSITIVE);
        click(dialogWith(a, "We will Review Your Documents"), DialogInterface.BUTTON_POSITIVE);
        // After the review notice is accepted, the screen finishes.
        assertTrue(a.isFinishing());
        assertEquals("true", senderOf(MOBILE).get("isValidate").getAsString());
        // The photo must go as a multipart part named file to dmtaddsender-v2.
        assertTrue(backend.calls.stream().anyMatch(c -> c.path.endsWith("dmtaddsender-v2") && c.text().contains("name=\"file\"")));
    }

    @Test
    public void reuploadsRejectedKyc() throws Exception {
        String id = sender(MOBILE, "Meena Devi", 3);
        senderOf(MOBILE).addProperty("isRejected", "true"); // the back office turned the documents down
        // valid "1" with an existing senderid opens a known sender, so the button reads GET KYC
        // instead of a new registration.
        DmtActivity a = dmt("otp", "iskyc", "true", "mobile", MOBILE, "productId", "14", "channelMode", 3, "valid", "1", "senderid", id, "username", "Meena Devi");
        assertEquals("GET KYC", ((Button) a.findViewById(R.id.btnAddSender)).getText().toString());
        a.findViewById(R.id.upload_file).performClick();
        a.findViewById(R.id.doc2).performClick();
        pick(ShadowDialog.getLatestDialog(), 0);
        takePhoto(a);
        a.findViewById(R.id.btnAddSender).performClick();
        click(dialogWith(a, "We will Review Your Documents to avail this service"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertEquals("false", senderOf(MOBILE).get("isRejected").getAsString());
        // A successful upload clears isRejected and sets isUploaded.
        assertEquals("true", senderOf(MOBILE).get("isUploaded").getAsString());
    }

    @Test
    public void uploadsKycDocumentsOneAtATime() throws Exception {
        String id = sender(MOBILE, "Meena Devi", 4);
        DmtActivity a = dmt("otp", "iskyc", "true", "mobile", MOBILE, "productId", "18", "channelMode", 4, "valid", "1", "senderid", id, "username", "Meena Devi");
        LinearLayout rows = a.findViewById(R.id.lldynamickyc);
        // The dynamic KYC rows are added after loading; four are expected.
        waitFor(() -> rows.getChildCount() == 4);
        ViewGroup row = (ViewGroup) rows.getChildAt(2);
        // Relies on row 2's layout: its first group holds the picker (child 0) and the type
        // spinner (child 1), and its second group holds the number field (0) and the upload button
        // (1). Changing that order breaks these casts.
        Spinner type = (Spinner) ((ViewGroup) row.getChildAt(0)).getChildAt(1);
        type.setSelection(1);
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        pick(ShadowDialog.getLatestDialog(), 0);
        takePhoto(a);
        ((EditText) ((ViewGroup) row.getChildAt(1)).getChildAt(0)).setText("ABCDE1234F");
        Button upload = (Button) ((ViewGroup) row.getChildAt(1)).getChildAt(1);
        upload.performClick();
        // The upload button's text turns to a check mark once the backend accepts the document.
        waitFor(() -> "\u2714".contentEquals(upload.getText()));
        // With type position 1, the number lands under POI in the sender's docs.
        assertEquals("ABCDE1234F", senderOf(MOBILE).getAsJsonObject("docs").get("POI").getAsString());
    }

    @Test
    public void verifiesUnverifiedSenderByOtp() throws Exception {
        String id = sender(MOBILE, "Ravi Kumar", 2);
        // The unverified state reads lowercase keys "channelmode" and "productid" with String
        // values, unlike the other states.
        DmtActivity a = dmt("unverified", "mobile", MOBILE, "username", "Ravi Kumar", "id", id, "channelmode", "2", "productid", "10");
        a.findViewById(R.id.btn_verify_unsetteledsender).performClick();
        Dialog otp = dialogWith(a, "Resend OTP");
        ((EditText) otp.findViewById(R.id.et_otp_number)).setText(newestOtp());
        click(otp, DialogInterface.BUTTON_POSITIVE);
        click(dialogWith(a, "Add Sender successfully"), DialogInterface.BUTTON_POSITIVE);
        // tv_name is checked for null because the list view appears only after the flow ends.
        waitFor(() -> a.findViewById(R.id.tv_name) != null && "Ravi Kumar".contentEquals(((TextView) a.findViewById(R.id.tv_name)).getText()));
        assertEquals("true", senderOf(MOBILE).get("isValidate").getAsString());
    }

    @Test
    public void wrongSenderOtpIsRefused() throws Exception {
        String id = sender(MOBILE, "Ravi Kumar", 2);
        DmtActivity a = dmt("unverified", "mobile", MOBILE, "username", "Ravi Kumar", "id", id, "channelmode", "2", "productid", "10");
        a.findViewById(R.id.btn_verify_unsetteledsender).performClick();
        Dialog otp = dialogWith(a, "Resend OTP");
        ((EditText) otp.findViewById(R.id.et_otp_number)).setText("000000".equals(newestOtp()) ? "111111" : "000000");
        click(otp, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Incorrect OTP".equals(ShadowToast.getTextOfLatestToast()));
        // A refused OTP leaves isValidate at "false".
        assertEquals("false", senderOf(MOBILE).get("isValidate").getAsString());
    }
}
