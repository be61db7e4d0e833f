/*
 * Covers the remaining service tiles: bank account offers, partner web pages, the CMS SDK hand-off
 * and its push, the scan-and-pay QR, the IFSC finder and the demat and collection links. Each test
 * opens a screen with tile extras, clicks through it and checks one of three things: the started
 * intent, the URL the web view loaded, or the request recorded on the backend. Results from SDK
 * screens and pickers are not delivered back on their own, so the tests pass them to the calling
 * activity with shadowOf(...).receiveResult. waitFor holds each step until data the screen loads
 * later has arrived.
 */
package www.paymonk.com.whitelabelaeps.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tapits.ubercms_bc_sdk.ConfirmationScreen;
import com.tapits.ubercms_bc_sdk.LoginScreen;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.SelectBankNameActivity;
import www.paymonk.com.whitelabelaeps.axisAccountOpening.AxisAccountOpeningActivity;
import www.paymonk.com.whitelabelaeps.bankAccountOpeningModule.BankAccountOpeningActivity;
import www.paymonk.com.whitelabelaeps.bankAccountOpeningModule.KotakMahindraActivity;
import www.paymonk.com.whitelabelaeps.dematModule.DematWebActivity;
import www.paymonk.com.whitelabelaeps.eStore.eStoreActivity;
import www.paymonk.com.whitelabelaeps.finoCmsModule.FinoCmsWebActivity;
import www.paymonk.com.whitelabelaeps.ifscModule.IfscCodeActivity;
import www.paymonk.com.whitelabelaeps.ifscModule.IfscFindActivity;
import www.paymonk.com.whitelabelaeps.scanAndPay.ScanAndPayActivity;
import www.paymonk.com.whitelabelaeps.uberCms.NotificationScreen;
import www.paymonk.com.whitelabelaeps.uberCms.UberCmsActivity;

public class MoreServicesTest extends ServicesTestBase {

    @Test
    public void bankListShowsDetailsAndOpensTheBankSite() {
        signIn();
        BankAccountOpeningActivity a = open(BankAccountOpeningActivity.class, new Intent().putExtra("name", "AC OPENING").putExtra("displayName", "AC OPENING"));
        // View details shows the account offer in a dialog.
        a.findViewById(R.id.tvKotakViewDetails).performClick();
        assertTrue(shownDialog().contains("Zero Minimum Balance Savings Account"));
        // Apply now leaves the app with an ACTION_VIEW intent whose host is the bank's mobile
        // site.
        a.findViewById(R.id.tvKotakApplyNow).performClick();
        Intent site = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("m.kotak.com", site.getData().getHost());
    }

    @Test
    public void instantAxisAndStoreScreensOpenTheirLinks() {
        signIn();
        Intent tile = new Intent().putExtra("name", "INSTANT ACCOUNT OPENING").putExtra("displayName", "INSTANT ACCOUNT OPENING");
        // The three screens load their pages in a web view as soon as they open, with no tap. The
        // first and third URLs carry the same id, 1001.
        assertTrue(loaded(open(KotakMahindraActivity.class, tile).findViewById(R.id.webview)).startsWith("https://kotak.bank.example/811/open-account?agent=1001"));
        tile = new Intent().putExtra("name", "AXISBANKACCOUNTOPENING").putExtra("displayName", "AXIS BANK ACCOUNT");
        assertTrue(loaded(open(AxisAccountOpeningActivity.class, tile).findViewById(R.id.webview)).startsWith("https://axis.bank.example/"));
        assertTrue(loaded(open(eStoreActivity.class, new Intent()).findViewById(R.id.webview)).startsWith("https://store.example/retailer/1001?token="));
    }

    @Test
    public void uberCmsSendsTheTypedAmountAndHandsOverToTheSdk() {
        signIn();
        UberCmsActivity a = open(UberCmsActivity.class, new Intent().putExtra("name", "UBERCMS").putExtra("displayName", "UBER CMS").putExtra("icon", ""));
        // Proceeding waits until the productId field reads 341.
        waitFor(() -> "341".equals(a.productId));
        ((EditText) a.findViewById(R.id.et_amount)).setText("1500");
        // The proceed button both records the request on the backend and starts the SDK, so the
        // two checks below follow a single click.
        a.findViewById(R.id.btn_proceed_matm).performClick();
        Intent sdk = nextStarted(a);
        assertEquals(LoginScreen.class.getName(), sdk.getComponent().getClassName());
        // The SDK login screen is started with TYPE_REF 101.
        assertEquals(101, sdk.getIntExtra("TYPE_REF", 0));
        // The recorded request body must carry the amount as the string 1500, not as a number.
        assertTrue(backend.calls.stream().anyMatch(c -> c.path.endsWith("uberCms/request") && c.text().contains("\"amount\":\"1500\"")));
        LoginScreen login = open(LoginScreen.class, sdk);
        // The login screen's result intent is fed back to the activity as RESULT_OK for the same
        // intent. The activity then toasts the response, which names the merchant and type 101.
        shadowOf(a).receiveResult(sdk, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        assertEquals("response :Logged in merchant UCM1001 of SM1001 for type 101", toast());
    }

    @Test
    public void pushOpensTheSdkConfirmation() {
        // The extra keys end with a space and a colon. The screen must pass the ref extra on to
        // the SDK confirmation screen under that same key.
        NotificationScreen n = open(NotificationScreen.class, new Intent().putExtra("pushnotification", "UBERCMS")
                .putExtra("ref :", "UCMS100001").putExtra("msg :", "Collect 1500"));
        Intent confirm = nextStarted(n);
        assertEquals(ConfirmationScreen.class.getName(), confirm.getComponent().getClassName());
        assertEquals("UCMS100001", confirm.getStringExtra("ref :"));
    }

    @Test
    public void scanAndPayShowsTheUpiQrAndSharesIt() {
        signIn();
        ScanAndPayActivity a = open(ScanAndPayActivity.class, new Intent().putExtra("name", "SCANANDPAY").putExtra("displayName", "SCAN AND PAY"));
        ImageView qr = a.findViewById(R.id.imageView);
        // The test waits for a bitmap drawable on the image view before it reads upiUrl or taps
        // download.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        // upiUrl is a UPI payment URI holding the payee address and the shop name, with its space
        // encoded as %20.
        assertTrue(a.upiUrl.startsWith("upi://pay?pa=retailer1.1001@upi.example&pn=Asha%20Stores"));
        a.findViewById(R.id.btnDownload).performClick();
        Intent share = nextStarted(a);
        // The started intent is a chooser, and the ACTION_SEND intent it wraps is found under
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void scanAndPaySharesNothingWhenTheQrCannotBeSaved() throws Exception {
        signIn();
        ScanAndPayActivity a = open(ScanAndPayActivity.class, new Intent().putExtra("name", "SCANANDPAY").putExtra("displayName", "SCAN AND PAY"));
        ImageView qr = a.findViewById(R.id.imageView);
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        // storage that takes no files, as when it is unavailable
        java.io.File notADirectory = java.io.File.createTempFile("storage", ".file");
        notADirectory.deleteOnExit();
        // External storage is pointed at a child named 0 under that regular file. Nothing can be
        // created at that path, so saving the QR fails.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(new java.io.File(notADirectory, "0").toPath());
        a.findViewById(R.id.btnDownload).performClick();
        assertEquals("failed", toast());
        // After the failed save, the toast reads failed and no share intent is started.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /** Picks the entry from the IFSC picker that the field opens, and hands its answer back. */
    private void pick(IfscCodeActivity a, int field, String entry) {
        a.findViewById(field).performClick();
        // The intent the field starts is kept so the picker's answer can be returned for that same
        // request.
        Intent request = nextStarted(a);
        IfscFindActivity f = open(IfscFindActivity.class, request);
        ListView list = f.findViewById(R.id.listView);
        // The picker's list has no adapter until its entries arrive.
        waitFor(() -> list.getAdapter() != null);
        int i = 0;
        // Linear search for the first item equal to entry. The entry has to be in the list for the
        // loop to end.
        while (!list.getAdapter().getItem(i).equals(entry)) {
            i++;
        }
        // Clicks position i and passes i as the row id too.
        list.performItemClick(null, i, i);
        // Hands the picker's result code and intent back to the IFSC screen as the answer to the
        // original request.
        shadowOf(a).receiveResult(request, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
    }

    @Test
    public void ifscOfThePickedBankIsFoundByStateCityAndBranch() {
        signIn();
        SelectBankNameActivity banks = open(SelectBankNameActivity.class, new Intent());
        ListView list = banks.findViewById(R.id.listView);
        // The bank list must hold exactly 7 entries before a row is clicked.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
        list.performItemClick(null, 2, 2); // HDFC Bank
        // Picking a bank finishes the list screen, and the test waits for that before reading its
        // result.
        waitFor(banks::isFinishing);
        // The result carries bankID, which is passed on as the bankId extra, with -1 if it is
        // absent.
        IfscCodeActivity a = open(IfscCodeActivity.class, new Intent().putExtra("bankId", shadowOf(banks).getResultIntent().getIntExtra("bankID", -1)));
        // State, city and branch are picked in that order, each through its own round trip to the
        // picker.
        pick(a, R.id.etSelectState, "MAHARASHTRA");
        pick(a, R.id.etSelectCity, "MUMBAI");
        pick(a, R.id.etSelectBranch, "FORT");
        TextView code = a.findViewById(R.id.tvIfscCode);
        // The code appears in the text view only after the branch is picked; continue then returns
        // it under ifscCode.
        waitFor(() -> code.getText().toString().equals("HDFC0000060"));
        a.findViewById(R.id.btn_continue).performClick();
        assertEquals("HDFC0000060", shadowOf(a).getResultIntent().getStringExtra("ifscCode"));
    }

    @Test
    public void dematOpensTheBrokerInTheBrowser() {
        signIn();
        DematWebActivity a = open(DematWebActivity.class, new Intent().putExtra("name", "DEMATANDTRADING")
                .putExtra("displayName", "DEMAT AND TRADING").putExtra("icon", ""));
        // productId is read by reflection, by field name.
        waitFor(() -> "351".equals(ReflectionHelpers.getField(a, "productId")));
        a.findViewById(R.id.btnClick).performClick();
        Intent site = nextStarted(a);
        // The button leaves the app with a browser intent whose data URL names partner 1001.
        assertTrue(site.getDataString().startsWith("https://open.demat.example/account?partner=1001"));
    }

    @Test
    public void finoCmsOpensTheCollectionPage() {
        signIn();
        FinoCmsWebActivity a = open(FinoCmsWebActivity.class, new Intent().putExtra("name", "FINOCMS")
                .putExtra("displayName", "FINO CMS").putExtra("icon", ""));
        // The collection page loads as the screen opens, with no tap and no wait for a product id.
        assertTrue(loaded(a.findViewById(R.id.webview)).startsWith("https://cms.fino.example/collect?agent=1001"));
    }
}
