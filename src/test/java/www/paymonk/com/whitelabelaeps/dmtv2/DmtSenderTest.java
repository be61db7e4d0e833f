/*
 * Drives the sender screens of the money-transfer area through Robolectric. Each test seeds sender
 * or beneficiary records into the shared backend state. It then opens an activity with the extras
 * its caller would pass, types and taps through the screens and dialogs, and checks the next
 * started intent and the sender JSON the backend now stores. OTP steps read the code the backend
 * issued last through lastOtp and type it into the six-box dialog, whose last box submits it. A
 * test that needs a session calls signIn before opening a screen, and click idles the main looper
 * after every tap, so each assertion sees the work the tap queued.
 */
package www.paymonk.com.whitelabelaeps.dmtv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import backend.DmtV2Area;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.DMTBeneficiarySearchActivity;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.DMTKYCActivity;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.DMTSenderDashBoardActivity;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.DMTSenderLoginActivity;
import www.paymonk.com.whitelabelaeps.dmtModuleV2.DMTSenderRegistrationActivity;

/** Sender login, search by account, registration with and without KYC, KYC re-upload. */
public class DmtSenderTest extends DmtV2Test {

    /**
     * Signs in before opening, so the login screen's requests carry a session.
     */
    private DMTSenderLoginActivity openLogin() {
        signIn();
        // As SubCategoriesActivity opens it from the "new DMT" tag.
        return open(DMTSenderLoginActivity.class, new Intent().putExtra("name", "DMT").putExtra("displayName", "MONEY TRANSFER"));
    }

    /**
     * The sender is seeded with its validated flag off, so a mobile search must pass an OTP check
     * before the dashboard opens, and the check must flip the stored flag.
     */
    @Test
    public void unvalidatedSenderLogsInWithOtp() {
        // The final false leaves the sender unvalidated; the sender helper in DmtV2Test passes
        // true instead.
        DmtV2Area.addSender(backend.state, "Ravi Kumar", "9123456780", false);
        DMTSenderLoginActivity a = openLogin();
        LinearLayout marquee = a.findViewById(R.id.ll_marqueText);
        // Waits until the marquee layout holds exactly two child views before the search is typed.
        waitFor(() -> marquee.getChildCount() == 2);
        type(a.findViewById(R.id.etMobileDmt), "9123456780");
        click(a.findViewById(R.id.btnSearchDmt));
        // The dialog is read straight from the activity's otpDialog field, which stays null until
        // the screen creates it, hence the null check.
        waitFor(() -> a.otpDialog != null && a.otpDialog.isShowing());
        // typeOtp takes one character per box with substring, so the OTP must have at least six
        // characters or it throws.
        typeOtp(a.otpDialog, lastOtp());
        Intent next = nextStarted(a);
        assertEquals(DMTSenderDashBoardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9123456780", next.getStringExtra("mobile"));
        // The stored record is looked up by mobile, and its isValidate must now read "true" as a
        // string.
        assertEquals("true", id(senderOf("9123456780"), "isValidate"));
    }

    /**
     * Nothing is seeded, so the search finds no sender and the app offers registration; accepting
     * it must hand the typed mobile on.
     */
    @Test
    public void unknownMobileOffersRegistration() {
        DMTSenderLoginActivity a = openLogin();
        type(a.findViewById(R.id.etMobileDmt), "9988776655");
        click(a.findViewById(R.id.btnSearchDmt));
        AlertDialog d = (AlertDialog) dialogShowing("This Sender does not exist");
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent next = nextStarted(a);
        assertEquals(DMTSenderRegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9988776655", next.getStringExtra("mobile"));
    }

    /**
     * Both the mobile and account fields are left empty, so the screen refuses with a toast
     * instead of searching.
     */
    @Test
    public void emptySearchIsRefused() {
        DMTSenderLoginActivity a = openLogin();
        click(a.findViewById(R.id.btnSearchDmt));
        assertEquals("Please Enter Sender Mobile or Benifiery Account Number !!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A validated sender with one beneficiary is seeded, so a search by that account number must
     * lead to a list with one row that names both people and shows 25000.
     */
    @Test
    public void searchByAccountListsItsSenders() {
        beneficiary(sender("Ravi Kumar", "9123456780"), "Meena Devi", "123456789012");
        DMTSenderLoginActivity a = openLogin();
        type(a.findViewById(R.id.etAccNoDmt), "123456789012");
        click(a.findViewById(R.id.btnSearchDmt));
        Intent next = nextStarted(a);
        // Robolectric only records the started intent, so the test opens the search screen itself
        // with that same intent.
        DMTBeneficiarySearchActivity s = open(DMTBeneficiarySearchActivity.class, next);
        RecyclerView rv = s.findViewById(R.id.rvBeneficiaryList);
        // waitForRows lays the list out 20000 pixels tall, so row 0 has a bound view holder before
        // row reads it.
        waitForRows(rv, 1);
        String row = texts(row(rv, 0));
        assertTrue(row, row.contains("Ravi Kumar") && row.contains("Meena Devi") && row.contains("25000"));
    }

    /**
     * Registers a new mobile, declines KYC in the dialog, then passes the OTP. The dashboard
     * intent must carry the mobile and the senderId the backend assigned, and the stored record
     * must hold the typed name and be validated.
     */
    @Test
    public void registersSenderWithoutKyc() {
        signIn();
        DMTSenderRegistrationActivity a = open(DMTSenderRegistrationActivity.class, new Intent().putExtra("mobile", "9988776655"));
        type(a.findViewById(R.id.etNameDmtSen), "Sunil Rao");
        click(a.findViewById(R.id.btnRegisterDmt));
        // The KYC question is found as the latest showing dialog that contains the No button.
        Dialog kyc = dialogWith(R.id.btnNoDmt);
        click(kyc.findViewById(R.id.btnNoDmt));
        waitFor(() -> a.otpDialog != null && a.otpDialog.isShowing());
        typeOtp(a.otpDialog, lastOtp());
        Intent next = nextStarted(a);
        assertEquals(DMTSenderDashBoardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9988776655", next.getStringExtra("mobile"));
        JsonObject s = senderOf("9988776655");
        assertEquals("Sunil Rao", id(s, "name"));
        assertEquals("true", id(s, "isValidate"));
        assertEquals(id(s, "senderId"), next.getStringExtra("senderId"));
    }

    /**
     * Tapping register with the name empty must set the field's error and stop there.
     */
    @Test
    public void registrationNeedsAName() {
        signIn();
        DMTSenderRegistrationActivity a = open(DMTSenderRegistrationActivity.class, new Intent().putExtra("mobile", "9988776655"));
        click(a.findViewById(R.id.btnRegisterDmt));
        assertEquals("Enter Name !!", String.valueOf(((android.widget.EditText) a.findViewById(R.id.etNameDmtSen)).getError()));
        // An empty backend log shows that no request was made after the failed check.
        assertTrue(backend.log.isEmpty());
    }

    /**
     * Opens KYC directly with isForReUpload as the string "false", so continue runs registration
     * with the PAN image rather than a re-upload. The first kycData entry must end up uploaded.
     */
    @Test
    public void registersSenderWithPan() {
        signIn();
        DMTKYCActivity a = open(DMTKYCActivity.class, new Intent().putExtra("name", "Sunil Rao").putExtra("mobile", "9988776655").putExtra("isForReUpload", "false"));
        pickPan(a);
        click(a.findViewById(R.id.btnContinueDmtKyc));
        // Here the OTP dialog is found through its sixth box rather than through an activity
        // field.
        typeOtp(dialogWith(R.id.etOtp6), lastOtp());
        // Intents without a component, such as permission requests, are skipped until the screen's
        // next activity is started.
        Intent next = started(a, i -> i.getComponent() != null);
        assertEquals("9988776655", next.getStringExtra("mobile"));
        JsonObject s = senderOf("9988776655");
        assertEquals("true", id(s, "isValidate"));
        assertEquals("true", id(s.getAsJsonArray("kycData").get(0).getAsJsonObject(), "isUploaded"));
    }

    /**
     * A validated sender without uploaded documents shows an incomplete KYC card on the dashboard.
     * Tapping the card opens KYC with the senderId as the id extra, and re-uploading must finish
     * with RESULT_OK, a SUCCESS response and the first document marked uploaded.
     */
    @Test
    public void reuploadsKycDocuments() {
        signIn();
        JsonObject s = sender("Ravi Kumar", "9123456780");
        DMTSenderDashBoardActivity d = open(DMTSenderDashBoardActivity.class, new Intent().putExtra("mobile", "9123456780"));
        View kyc = d.findViewById(R.id.view_pager);
        // Polls the whole pager's text, because the card's content only appears once the dashboard
        // has loaded the sender.
        waitFor(() -> texts(kyc).contains("InComplete !!"));
        View card = kyc.findViewById(R.id.llMainKyc);
        assertTrue(texts(card).contains("InComplete !!"));
        click(card);
        Intent reupload = started(d, i -> i.getComponent() != null);
        assertEquals(id(s, "senderId"), reupload.getStringExtra("id"));
        DMTKYCActivity a = open(DMTKYCActivity.class, reupload);
        pickPan(a);
        click(a.findViewById(R.id.btnReUpload));
        // finished blocks until isFinishing is true, so the result code read next is final.
        finished(a);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("SUCCESS", shadowOf(a).getResultIntent().getStringExtra("response"));
        assertEquals("true", id(s.getAsJsonArray("kycData").get(0).getAsJsonObject(), "isUploaded"));
    }

    /**
     * Continuing with no PAN picked must stop at a toast.
     */
    @Test
    public void kycNeedsThePan() {
        signIn();
        DMTKYCActivity a = open(DMTKYCActivity.class, new Intent().putExtra("name", "Sunil Rao").putExtra("mobile", "9988776655").putExtra("isForReUpload", "false"));
        click(a.findViewById(R.id.btnContinueDmtKyc));
        assertEquals("Please upload Pan Card Image !!", ShadowToast.getTextOfLatestToast());
    }

    /** Picks the PAN image from the gallery, playing the picker app. */
    private void pickPan(DMTKYCActivity a) {
        // Grants storage and camera up front, so the upload tap leads straight to the image source
        // dialog rather than a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(a.findViewById(R.id.btnUploadPan));
        AlertDialog choose = (AlertDialog) dialogShowing("Add Image ?");
        // Taps the list's second item (position 1); the next line expects it to start an
        // ACTION_CHOOSER intent.
        choose.getListView().performItemClick(null, 1, 1);
        Intent chooser = started(a, i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a 40 by 25 bitmap as PNG in memory, so the picked URI yields bytes that decode
        // to a real image.
        Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registers those bytes as the content behind the URI, so the activity's content resolver
        // can open it.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Answers the chooser request with RESULT_OK and the URI as data, as a gallery app would.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        // The pick counts as done only once the PAN preview holds a drawable.
        waitFor(() -> ((ImageView) a.findViewById(R.id.ivPanImage)).getDrawable() != null);
    }
}
