/*
 * Exercises the login's side branches and the account recovery screens against the test backend by
 * clicking and typing into real activities and dialogs. Login cases start from submitLogin, and
 * the branch taken depends on flags placed in backend.state.store before the click. Each step
 * waits for the dialog it expects through StartTest.dialogWith and then types the OTP the backend
 * last sent to a number, read back with backend.state.lastOtp. Assertions look at the activity
 * started next, toasts, dialog messages, and the requests the backend recorded.
 */
package www.paymonk.com.whitelabelaeps.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static www.paymonk.com.whitelabelaeps.start.StartTest.dialogWith;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StartArea;
import backend.State;
import www.paymonk.com.whitelabelaeps.AppTest;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.launchActivity.MainActivity;
import www.paymonk.com.whitelabelaeps.registration.ForgotChangePasswordActivity;
import www.paymonk.com.whitelabelaeps.registration.ForgotPasswordActivity;
import www.paymonk.com.whitelabelaeps.registration.ForgotUsernameActivity;
import www.paymonk.com.whitelabelaeps.registration.LoginActivity;
import www.paymonk.com.whitelabelaeps.registration.RegisterActivity;

/** The login's branches (Aadhaar/PAN verification, change of mobile, block), register, forgot password and user name. */
public class AccountTest extends AppTest {

    /**
     * Application context, used to build intents that are not tied to any one activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();


    /**
     * Opens a fresh LoginActivity, types State.USERNAME and State.PASSWORD and taps login. It
     * returns the activity so a test can check what it started, and calling it twice makes two
     * separate login attempts.
     */
    private LoginActivity submitLogin() {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_userid)).setText(State.USERNAME);
        ((EditText) login.findViewById(R.id.et_password)).setText(State.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * Sets text on an EditText inside a dialog; the cast fails if the id names another kind of
     * view.
     */
    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    @Test
    public void aadhaarAndPanAreVerifiedBeforeTheLogin() {
        // With both marked unverified, the test expects the Aadhaar OTP dialog to come before the
        // usual device OTP.
        backend.state.store.put(StartArea.AADHAAR_VERIFIED, false);
        backend.state.store.put(StartArea.PAN_VERIFIED, false);
        LoginActivity login = submitLogin();
        Dialog aadhaar = dialogWith(R.id.et_otp_number_login);
        // The Aadhaar OTP request must already be in the backend log by the time its dialog is
        // shown.
        assertTrue(StartTest.log(backend).contains("POST /megatron/aadharekyc/send/otp"));
        // The code is read back from what the backend sent to State.MOBILE, so no fixed OTP is
        // needed.
        type(aadhaar, R.id.et_otp_number_login, backend.state.lastOtp(State.MOBILE));
        aadhaar.findViewById(R.id.btnsub).performClick();
        // Aadhaar verified, then the PAN, then the login again, which asks for the device's OTP.
        Dialog otp = dialogWith(R.id.btnupdatenum);
        // Both flags are true after the single Aadhaar submit, and the test types nothing for the
        // PAN step.
        assertEquals(true, backend.state.store.get(StartArea.AADHAAR_VERIFIED));
        assertEquals(true, backend.state.store.get(StartArea.PAN_VERIFIED));
        type(otp, R.id.et_otp_number_login, backend.state.lastOtp(State.MOBILE));
        otp.findViewById(R.id.btnsub).performClick();
        // waitFor is used because MainActivity starts only once the final login answer has been
        // handled.
        waitFor(() -> StartTest.started(login, MainActivity.class));
    }

    @Test
    public void aChangedMobileNumberGetsTheOtp() {
        // With the default flags the login goes straight to the device OTP dialog, which offers
        // btnupdatenum to change the number.
        LoginActivity login = submitLogin();
        Dialog otp = dialogWith(R.id.btnupdatenum);
        otp.findViewById(R.id.btnupdatenum).performClick();
        Dialog update = dialogWith(R.id.et_update_number);
        type(update, R.id.et_update_number, "9123456789");
        update.findViewById(R.id.btnupdate).performClick();
        // The same button first sends an OTP to the new number and then relabels itself SUBMIT.
        // Both must have happened before the OTP is typed into the same field.
        waitFor(() -> backend.state.lastOtp("9123456789") != null && "SUBMIT".equals(((android.widget.Button) update.findViewById(R.id.btnupdate)).getText().toString()));
        // The update field is reused for the OTP that was sent to 9123456789.
        type(update, R.id.et_update_number, backend.state.lastOtp("9123456789"));
        update.findViewById(R.id.btnupdate).performClick();
        waitFor(() -> StartTest.started(login, MainActivity.class));
    }

    @Test
    public void reportingTheLoginBlocksTheId() {
        submitLogin();
        // btnreport sits in the OTP dialog and leads to a block dialog that needs two taps: block,
        // then confirm.
        Dialog otp = dialogWith(R.id.btnreport);
        otp.findViewById(R.id.btnreport).performClick();
        Dialog block = dialogWith(R.id.btnblock);
        block.findViewById(R.id.btnblock).performClick();
        block.findViewById(R.id.btnblockconfirm).performClick();
        waitFor(() -> "User is Temporarily Blocked".equals(ShadowToast.getTextOfLatestToast()));
        // The blocked id can no longer log in.
        submitLogin();
        // Two pre/login posts show that the second attempt reached the backend. A toast count
        // above one makes sure the matched toast is a new one, since both toasts carry the same
        // text.
        waitFor(() -> StartTest.log(backend).stream().filter("POST /megatron/pre/login"::equals).count() == 2
                && "User is Temporarily Blocked".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() > 1);
    }

    @Test
    public void registerSendsTheRequest() {
        RegisterActivity register = open(RegisterActivity.class, new Intent(app, RegisterActivity.class));
        register.findViewById(R.id.rb_retailor).performClick();
        // Picking the retailer role must set ic_next on the next button before the form page is
        // reached.
        assertEquals(R.drawable.ic_next, imageOf(register.getWindow().getDecorView(), R.id.btn_next));
        register.findViewById(R.id.btn_next).performClick();
        ((EditText) register.findViewById(R.id.et_fname)).setText("Ravi Traders");
        ((EditText) register.findViewById(R.id.et_email)).setText("ravi@mail.example");
        ((EditText) register.findViewById(R.id.et_mob_no)).setText("9988776655");
        ((EditText) register.findViewById(R.id.et_address)).setText("4 Station Road");
        register.findViewById(R.id.btn_dialog).performClick();
        // The confirmation is an androidx AlertDialog, so its positive button is fetched through
        // that class and not through android.app.AlertDialog.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog with btnPaytm means the signup answer has come back, so the call
        // is recorded before the calls are searched.
        dialogWith(R.id.btnPaytm);
        // The signup body must carry the typed mobile number and RETAILER as requestType, matching
        // the radio button picked.
        assertTrue(StartTest.calls(backend).stream().anyMatch(c -> c.path.endsWith("/signup")
                && c.json().get("mobileNumber").getAsString().equals("9988776655") && c.json().get("requestType").getAsString().equals("RETAILER")));
    }

    @Test
    public void registerTakesAnEmailWithASubdomain() {
        RegisterActivity register = open(RegisterActivity.class, new Intent(app, RegisterActivity.class));
        register.findViewById(R.id.rb_retailor).performClick();
        register.findViewById(R.id.btn_next).performClick();
        ((EditText) register.findViewById(R.id.et_fname)).setText("Ravi Traders");
        ((EditText) register.findViewById(R.id.et_email)).setText("ravi@Ravi-Traders2.co.in");
        ((EditText) register.findViewById(R.id.et_mob_no)).setText("9988776655");
        // An address with a hyphen, a digit and a two-part domain must pass validation, which
        // shows as a dialog opening.
        register.findViewById(R.id.btn_dialog).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheOtp() {
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, new Intent(app, ForgotPasswordActivity.class));
        ((EditText) forgot.findViewById(R.id.et_user_name)).setText(State.USERNAME);
        forgot.findViewById(R.id.btn_procced).performClick();
        // The forgot screen passes the user name on as the username extra, and that same intent
        // opens the change screen.
        Intent next = nextStarted(forgot);
        assertEquals(State.USERNAME, next.getStringExtra("username"));
        ForgotChangePasswordActivity change = open(ForgotChangePasswordActivity.class, next);
        ((EditText) change.findViewById(R.id.et_otp_number)).setText(backend.state.lastOtp(State.MOBILE));
        // btnAddSender submits the OTP here; the new-password section appears only after it is
        // accepted.
        change.findViewById(R.id.btnAddSender).performClick();
        waitFor(() -> change.findViewById(R.id.llNewPass).isShown());
        assertEquals("Change Password", ((android.widget.TextView) change.findViewById(R.id.toolbartitle)).getText().toString());
        ((EditText) change.findViewById(R.id.et_new_password)).setText("counter@2027");
        change.findViewById(R.id.btn_change_pass).performClick();
        // counter@2027 differs from the accepted password only in its first letter, so the
        // wrapper's error must name the missing upper case letter.
        assertEquals("Password must contain an upper case letter", String.valueOf(((com.google.android.material.textfield.TextInputLayout) change.findViewById(R.id.new_password_wrapper)).getError()));
        ((EditText) change.findViewById(R.id.et_new_password)).setText("Counter@2027");
        ((EditText) change.findViewById(R.id.et_cnfrm_password)).setText("Counter@2027");
        change.findViewById(R.id.btn_change_pass).performClick();
        AlertDialog done = (AlertDialog) StartTest.answerDialog();
        assertEquals("Password changed successfully", ((android.widget.TextView) done.findViewById(android.R.id.message)).getText().toString());
        // The new password is read back from the backend's store under start.password.
        assertEquals("Counter@2027", backend.state.store.get("start.password"));
    }

    @Test
    public void aWrongOtpDoesNotResetThePassword() {
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, new Intent(app, ForgotPasswordActivity.class));
        ((EditText) forgot.findViewById(R.id.et_user_name)).setText(State.USERNAME);
        forgot.findViewById(R.id.btn_procced).performClick();
        ForgotChangePasswordActivity change = open(ForgotChangePasswordActivity.class, nextStarted(forgot));
        String right = backend.state.lastOtp(State.MOBILE);
        ((EditText) change.findViewById(R.id.et_otp_number)).setText(right.equals("123456") ? "654321" : "123456");
        change.findViewById(R.id.btnAddSender).performClick();
        // Waits for both the validateOTP post and a toast, so the toast checked is the answer to
        // this request.
        waitFor(() -> StartTest.log(backend).contains("POST /megatron/validateOTP") && ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().equalsIgnoreCase("Invalid OTP"));
        // After a refused OTP the new-password section stays hidden.
        assertTrue(!change.findViewById(R.id.llNewPass).isShown());
    }

    @Test
    public void aForgottenUserNameIsSentToTheMobile() {
        ForgotUsernameActivity forgot = open(ForgotUsernameActivity.class, new Intent(app, ForgotUsernameActivity.class));
        ((EditText) forgot.findViewById(R.id.et_mobile_no)).setText(State.MOBILE);
        forgot.findViewById(R.id.btn_procced).performClick();
        AlertDialog sent = (AlertDialog) StartTest.answerDialog();
        // Only part of the message is compared, so the user name in it is not checked.
        assertTrue(((android.widget.TextView) sent.findViewById(android.R.id.message)).getText().toString().contains("User name sent"));
    }
}
