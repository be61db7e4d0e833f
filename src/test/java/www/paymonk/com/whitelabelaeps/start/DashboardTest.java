/*
 * Drives MainActivity and the screens it leads to against the test backend: tiles and their
 * service rules, banner offers, drawer pages, push and in-app notifications, the profile, support
 * tickets, location, connectivity and reminder broadcasts. Most tests start from home, which signs
 * in, may rewrite one service's status in the allowService preference, opens the dashboard and
 * lays it out so tiles can be found. Results are read from started intents, dialogs, toasts,
 * backend.state and the calls the backend recorded. Play services location is replaced by the
 * GpsOn shadow, and loss of network comes from offline() and the Runnable it returns.
 */
package www.paymonk.com.whitelabelaeps.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static www.paymonk.com.whitelabelaeps.start.StartTest.answerDialog;
import static www.paymonk.com.whitelabelaeps.start.StartTest.dialogWith;
import static www.paymonk.com.whitelabelaeps.start.StartTest.layout;
import static www.paymonk.com.whitelabelaeps.start.StartTest.started;
import static www.paymonk.com.whitelabelaeps.start.StartTest.startedOf;
import static www.paymonk.com.whitelabelaeps.start.StartTest.tileCount;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Proxy;
import java.util.Collections;

import backend.BackendServer;
import backend.StartArea;
import backend.State;
import www.paymonk.com.whitelabelaeps.AppTest;
import www.paymonk.com.whitelabelaeps.PushNotification.MyMessagingService;
import www.paymonk.com.whitelabelaeps.PushNotification.PushNotificationActivity;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.activity.AepsHistoryActivity;
import www.paymonk.com.whitelabelaeps.activity.ChangePasswordActivity;
import www.paymonk.com.whitelabelaeps.activity.SubCategoriesActivity;
import www.paymonk.com.whitelabelaeps.activity.WifiActivity;
import www.paymonk.com.whitelabelaeps.bbpsModule.BbpsActivity;
import www.paymonk.com.whitelabelaeps.combo.ComboOfferServiceActivity;
import www.paymonk.com.whitelabelaeps.constant.CommonMethod;
import www.paymonk.com.whitelabelaeps.dmtModule.DMTHistoryActivity;
import www.paymonk.com.whitelabelaeps.eKycModule.EkycStatusActivity;
import www.paymonk.com.whitelabelaeps.fragment.HomeFragment;
import www.paymonk.com.whitelabelaeps.inBuildNotification.NotificationActivity;
import www.paymonk.com.whitelabelaeps.launchActivity.MainActivity;
import www.paymonk.com.whitelabelaeps.profileModule.ProfileActivity2;
import www.paymonk.com.whitelabelaeps.recharge.RechargePaymentActivity;

/** The dashboard: tiles, offers, the drawer's pages, notifications, profile, support and reminders. */
public class DashboardTest extends AppTest {

    /**
     * Application context for intents, preferences and system services, shared by every test here.
     */
    private final Context app = RuntimeEnvironment.getApplication();


    /** Signs in (with one service's status changed, when given) and opens the dashboard with its tiles. */
    private MainActivity home(String displayName, String status) throws Exception {
        // This must run first because the allowService entry for displayName has to exist.
        // getJSONObject throws if it is missing.
        signIn();
        if (displayName != null) {
            // Entries are keyed by display name, and only the status is replaced before the whole
            // JSON is written back. For example, RECHARGE gets SUSPENDED.
            JSONObject allow = new JSONObject(CommonMethod.getPrefsData(app, "allowService", ""));
            allow.getJSONObject(displayName).put("status", status);
            CommonMethod.setPrefsData(app, "allowService", allow.toString());
        }
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        // Waits for at least one tile, then lays out the screen so the RecyclerView has child
        // views for clickTile to search.
        waitFor(() -> tileCount(main) > 0);
        layout(main);
        return main;
    }

    /**
     * Searches only the tile views attached as children of the list and matches the tv_dashboard
     * text exactly. A tile that is not laid out, or has a different label, raises AssertionError.
     */
    private static void clickTile(MainActivity main, String label) {
        RecyclerView tiles = main.findViewById(R.id.recyclerView);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if (label.equals(((TextView) tile.findViewById(R.id.tv_dashboard)).getText().toString())) {
                tile.performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** The image of a pager's page at a position, the page built as the pager builds it. */
    private static View pageImage(ViewPager pager, int position) {
        // Calls the adapter's instantiateItem directly, so any page can be reached without
        // swiping. The cast to View holds only for adapters whose page key is the page view.
        return ((View) pager.getAdapter().instantiateItem(pager, position)).findViewById(R.id.imageView);
    }

    /**
     * Acts as a tap on a drawer item, then idles the main looper so any work queued by the
     * selection has run before the test goes on.
     */
    private static void drawer(MainActivity main, int item) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aTileOpensItsService() throws Exception {
        MainActivity main = home(null, null);
        clickTile(main, "AEPS PAYMENT");
        Intent aeps = startedOf(main, SubCategoriesActivity.class);
        assertEquals("AEPS", aeps.getStringExtra("name"));
        assertEquals("AEPS PAYMENT", aeps.getStringExtra("displayName"));
        // The serviceevent call is awaited because it arrives after the click. It must name the
        // service by AEPS, the name extra, not by its display name.
        waitFor(() -> StartTest.calls(backend).stream().anyMatch(c -> c.path.equals("/megatron/serviceevent") && c.json().get("servicename").getAsString().equals("AEPS")));
    }

    @Test
    public void anInactiveServiceIsRefused() throws Exception {
        // With RECHARGE suspended, the click must show the inactive dialog and must not start
        // RechargeActivity.
        MainActivity main = home("RECHARGE", "SUSPENDED");
        clickTile(main, "RECHARGE");
        Dialog refused = answerDialog();
        assertTrue(StartTest.texts(refused.getWindow().getDecorView()).contains("Service is inactive"));
        assertTrue(!started(main, www.paymonk.com.whitelabelaeps.recharge.RechargeActivity.class));
    }

    @Test
    public void aServiceAwaitingPaymentOpensTheComboOffer() throws Exception {
        // PAYMENTREQUIRED sends the tile to the combo offer instead of the service, with INSURANCE
        // as both name and serviceName.
        MainActivity main = home("INSURANCE", "PAYMENTREQUIRED");
        clickTile(main, "INSURANCE");
        Intent combo = startedOf(main, ComboOfferServiceActivity.class);
        assertEquals("INSURANCE", combo.getStringExtra("name"));
        assertEquals("INSURANCE", combo.getStringExtra("serviceName"));
    }

    @Test
    public void theOttTileOpensItsPaymentScreen() throws Exception {
        MainActivity main = home(null, null);
        clickTile(main, "OTT");
        Intent ott = startedOf(main, RechargePaymentActivity.class);
        assertEquals("OTT", ott.getStringExtra("displayName"));
        // Only the presence of the id extra is checked, not its value.
        assertTrue(ott.getStringExtra("id") != null);
    }

    @Test
    public void anOfferBannerIsBoughtFromTheWallet() throws Exception {
        MainActivity main = home(null, null);
        ViewPager banners = main.findViewById(R.id.view_pager);
        // Waits for the real pager adapter with all five banners, then lays out again so the pages
        // are sized before a click.
        waitFor(() -> banners.getAdapter() instanceof HomeFragment.CustomPagerAdapter && banners.getAdapter().getCount() == 5);
        layout(main);
        pageImage(banners, 0).performClick();
        Dialog buy = dialogWith(R.id.moneysend);
        String min = ((TextView) buy.findViewById(R.id.minqty)).getText().toString();
        ((EditText) buy.findViewById(R.id.minQty)).setText(String.valueOf((int) Double.parseDouble(min)));
        // The quantity typed is the minimum shown in minqty, cut to an int. The total is read
        // after typing, and the wallet debit is checked against it.
        double total = Double.parseDouble(((TextView) buy.findViewById(R.id.tamnt)).getText().toString());
        buy.findViewById(R.id.moneysend).performClick();
        waitFor(() -> "success".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The balance must drop from the starting 25000.00 by exactly the shown total, within
        // 0.001; for example, a total of 500.0 leaves 24500.0. One MARKETPLACE transaction must
        // also be recorded.
        assertEquals(25000.00 - total, backend.state.balance, 0.001);
        assertEquals(1, backend.state.transactionsOf("MARKETPLACE").size());
    }

    @Test
    public void aServiceBannerOpensItsModule() throws Exception {
        MainActivity main = home(null, null);
        ViewPager banners = main.findViewById(R.id.view_pager);
        waitFor(() -> banners.getAdapter() instanceof HomeFragment.CustomPagerAdapter);
        pageImage(banners, 2).performClick(); // the bill payment offer's: the way into the old bill payment
        assertEquals("BILLPAY", startedOf(main, BbpsActivity.class).getStringExtra("name"));
    }

    @Test
    public void theBellListsTheNotifications() throws Exception {
        MainActivity main = home(null, null);
        main.findViewById(R.id.iv_notification).performClick();
        // startedOf gives only the intent, so it is opened here as a real NotificationActivity.
        NotificationActivity list = open(NotificationActivity.class, startedOf(main, NotificationActivity.class));
        // Exactly one notification must have loaded before the page text is searched.
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter() != null
                && ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        layout(list);
        assertTrue(StartTest.texts(list.getWindow().getDecorView()).contains("Your retailer account is active"));
    }

    @Test
    public void aPushIsShownAndOpensItsDetail() {
        // Sets both the gcm.notification keys and plain title and body data, so this message
        // carries a notification part, unlike the data-only case below.
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.notification.title", "Cash deposit is live");
        data.putString("gcm.notification.body", "Deposit cash into any bank account.");
        data.putString("title", "Cash deposit is live");
        data.putString("body", "Deposit cash into any bank account.");
        MyMessagingService service = Robolectric.setupService(MyMessagingService.class);
        // RemoteMessage is built straight from the Bundle, so no messaging connection is involved.
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) relies on this being the only notification posted in the test.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("MyNotification", shown.getChannelId());
        // The saved intent behind contentIntent shows where a tap leads: PushNotificationActivity,
        // with the body as an extra.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PushNotificationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Deposit cash into any bank account.", open.getStringExtra("body"));
    }

    @Test
    public void aDataOnlyPushIsShown() {
        Bundle data = new Bundle();
        data.putString("title", "Cash deposit is live");
        data.putString("body", "Deposit cash into any bank account.");
        Robolectric.setupService(MyMessagingService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With only data keys, a notification must still be built, with the data's title as its
        // content title.
        assertEquals("Cash deposit is live", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
    }

    @Test
    public void settingsOpenTheChangeOfPassword() throws Exception {
        MainActivity main = home(null, null);
        drawer(main, R.id.navigation_settings);
        main.findViewById(R.id.cv_change_password).performClick();
        startedOf(main, ChangePasswordActivity.class);
        // Besides starting the change of password, the drawer must keep Settings checked.
        assertTrue(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navigation_settings).isChecked());
    }

    @Test
    public void contactUsShowsTheSupportDesk() throws Exception {
        MainActivity main = home(null, null);
        drawer(main, R.id.navigation_contact_us);
        // The phone shown must equal the app's support_phone string resource.
        assertEquals(app.getString(R.string.support_phone), ((TextView) main.findViewById(R.id.tv_contact_phone)).getText().toString());
    }

    @Test
    public void theHistoryHubOpensAServicesHistory() throws Exception {
        MainActivity main = home(null, null);
        drawer(main, R.id.navigation_history);
        main.findViewById(R.id.cv_aeps_history).performClick();
        startedOf(main, AepsHistoryActivity.class);
    }

    @Test
    public void theProfileShowsTheRetailer() {
        signIn();
        ProfileActivity2 profile = open(ProfileActivity2.class, new Intent(app, ProfileActivity2.class));
        waitFor(() -> ((ViewPager) profile.findViewById(R.id.viewPager)).getAdapter() != null);
        layout(profile);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String shown = StartTest.texts(profile.getWindow().getDecorView());
        assertTrue(shown, shown.contains("User Id : " + State.RETAILER_ID) && shown.contains(State.MOBILE) && shown.contains("Madhya Pradesh")
                && !shown.contains("No Data"));
    }

    @Test
    public void theProfileKeepsItsTabsWhenRecreated() {
        signIn();
        org.robolectric.android.controller.ActivityController<ProfileActivity2> screen = Robolectric.buildActivity(ProfileActivity2.class, new Intent(app, ProfileActivity2.class)).setup();
        waitFor(() -> ((ViewPager) screen.get().findViewById(R.id.viewPager)).getAdapter() != null);
        layout(screen.get());
        screen.recreate();
        waitFor(() -> ((ViewPager) screen.get().findViewById(R.id.viewPager)).getAdapter() != null);
        layout(screen.get());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String shown = StartTest.texts(screen.get().getWindow().getDecorView());
        assertTrue(shown, shown.contains(State.MOBILE) && !shown.contains("No Data"));
    }

    @Test
    public void aSupportTicketIsRaisedWithItsSlip() throws Exception {
        MainActivity main = home(null, null);
        // Camera and storage permissions are granted before the page opens, so the photo flow does
        // not wait on a prompt.
        shadowOf((Application) app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        drawer(main, R.id.navigation_customer_support);
        Spinner type = main.findViewById(R.id.spn_tkt_type);
        // Ticket types load after the page opens, and the spinner needs more than one entry before
        // index 1 can be picked.
        waitFor(() -> type.getAdapter() != null && type.getAdapter().getCount() > 1);
        type.setSelection(1);
        ((EditText) main.findViewById(R.id.et_description)).setText("Withdrawal failed but the customer was debited");
        ((EditText) main.findViewById(R.id.et_txn_reference)).setText("ORD100001");
        main.findViewById(R.id.btn_submit).performClick();
        // Submitting before a photo is attached must put this error on tv_photo.
        assertEquals("Please Attach Reciept Pic", String.valueOf(((TextView) main.findViewById(R.id.tv_photo)).getError()));
        main.findViewById(R.id.btn_add_photo).performClick();
        androidx.appcompat.app.AlertDialog choose = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the chooser is taken as the camera, which the wait below confirms through
        // ACTION_IMAGE_CAPTURE.
        shadowOf(choose.getListView()).performItemClick(0);
        // Play the camera: it returns a photo of the slip.
        org.robolectric.shadows.ShadowActivity.IntentForResult[] camera = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        // The one-slot array lets the lambda keep the intent it found. Each poll takes the next
        // started-for-result intent, so others are skipped until an image capture appears.
        waitFor(() -> (camera[0] = shadowOf(main).getNextStartedActivityForResult()) != null
                && android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(camera[0].intent.getAction()));
        Bitmap slip = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        // The result carries a 40 by 60 bitmap under the data extra, the way a thumbnail capture
        // returns its picture.
        shadowOf(main).receiveResult(camera[0].intent, Activity.RESULT_OK, new Intent().putExtra("data", slip));
        main.findViewById(R.id.btn_submit).performClick();
        Dialog answer = answerDialog();
        assertTrue(StartTest.texts(answer.getWindow().getDecorView()).contains("Your Query has submitted successfully"));
        // findFirst().get() throws if no query/create call was made. The typed reference must
        // appear inside the requestBody form field.
        BackendServer.Call sent = StartTest.calls(backend).stream().filter(c -> c.path.endsWith("/query/create")).findFirst().get();
        assertTrue(sent.formField("requestBody").contains("ORD100001"));
    }

    @Test
    @Config(shadows = GpsOn.class)
    public void grantingLocationWithGpsOnStoresTheCoordinates() throws Exception {
        MainActivity main = home(null, null);
        // the location prompt the dashboard shows (its home page's own request is turned away
        // while that one is open) is answered with a grant
        ShadowActivity.IntentForResult prompt = shadowOf(main).getNextStartedActivityForResult();
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is given both to the shadow application and in the result array, so either way
        // of checking the permission sees it granted.
        main.onRequestPermissionsResult(prompt.requestCode, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // The coordinates are the fix that GpsOn posts, 12.5 and 77.25, joined with a space.
        assertEquals("12.5 77.25", main.dlat + " " + main.dlong);
    }

    /** Play services on a phone whose GPS is on: the settings check passes and a fix comes at once. */
    @Implements(value = LocationServices.class, isInAndroidSdk = false)
    public static class GpsOn {
        /**
         * Returns a proxy whose calls all give an already-successful task, so the location
         * settings check passes.
         */
        @Implementation
        public static SettingsClient getSettingsClient(Context context) {
            return fake(SettingsClient.class);
        }

        @Implementation
        public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
            return fake(FusedLocationProviderClient.class);
        }

        /**
         * Builds a dynamic proxy for a Play services client type, which Proxy allows only for
         * interfaces. Any call returns Tasks.forResult(null), and requestLocationUpdates also
         * posts one fused fix at 12.5, 77.25.
         */
        private static <T> T fake(Class<T> api) {
            return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
                if (method.getName().equals("requestLocationUpdates")) {
                    Location fix = new Location("fused");
                    fix.setLatitude(12.5);
                    fix.setLongitude(77.25);
                    // args[1] is the callback and args[2] the looper, following the overload that
                    // takes a request, a callback and a looper. Posting to that looper delivers
                    // the fix on the thread the caller chose.
                    new Handler((Looper) args[2]).post(() -> ((LocationCallback) args[1]).onLocationResult(LocationResult.create(Collections.singletonList(fix))));
                }
                return Tasks.forResult(null);
            }));
        }
    }

    @Test
    public void aTicketWhoseTypesDidNotLoadIsNotSent() throws Exception {
        MainActivity main = home(null, null);
        // The support page opens while offline, so its ticket types do not load. The Runnable
        // brings the connection back before submit.
        Runnable online = offline();
        drawer(main, R.id.navigation_customer_support);
        online.run();
        main.findViewById(R.id.btn_submit).performClick();
        // With no types loaded, submit must stop at the ticket type check.
        assertEquals("Select Ticket Type", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMinuteTickRemindsOfThePendingEkyc() throws Exception {
        MainActivity main = home(null, null);
        // The minute tick, delivered to the receiver the dashboard registered, with the dashboard's context as the phone does.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf((Application) app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof www.paymonk.com.whitelabelaeps.PushNotification.ApiCallReciever) {
                w.broadcastReceiver.onReceive(main, new Intent(Intent.ACTION_TIME_TICK));
            }
        }
        // The snackbar text is awaited first, and then its action must start EkycStatusActivity.
        waitFor(() -> StartTest.texts(main.getWindow().getDecorView()).contains("Please Complete Your E-KYC"));
        View action = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        action.performClick();
        startedOf(main, EkycStatusActivity.class);
    }

    @Test
    public void losingTheConnectionOpensTheWifiScreen() throws Exception {
        MainActivity main = home(null, null);
        offline();
        // The connectivity broadcast is sent after going offline, so its receiver sees no
        // connection.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        startedOf(main, WifiActivity.class);
    }

    @Test
    public void aServiceTheAppDoesNotKnowShowsItsErrorDialog() throws Exception {
        JsonObject gold = new JsonObject();
        gold.addProperty("name", "GOLDLOAN");
        gold.addProperty("displayName", "GOLD LOAN");
        gold.addProperty("iconUrl", "");
        ((JsonArray) backend.state.store.computeIfAbsent("catalogue", k -> new JsonArray())).add(gold);
        MainActivity main = home(null, null);
        clickTile(main, "GOLD LOAN");
        Dialog error = answerDialog();
        assertTrue(StartTest.texts(error.getWindow().getDecorView()).contains("App Error : 001"));
    }

    @Test
    public void theOfferPopupLeadsToAMandatoryEkyc() throws Exception {
        // With KYC_MANDATORY set, the dashboard shows the offer popup that tv_close closes.
        backend.state.store.put(StartArea.KYC_MANDATORY, true);
        MainActivity main = home(null, null);
        Dialog offers = dialogWith(R.id.tv_close);
        layout(main);
        assertTrue(StartTest.texts(offers.getWindow().getDecorView()).contains("Complete your e-KYC"));
        pageImage(offers.findViewById(R.id.view_pager), 1).performClick(); // the e-KYC offer's image
        startedOf(main, EkycStatusActivity.class);
        // Closing the popup must also start EkycStatusActivity, so both ways out lead to the
        // e-KYC.
        offers.findViewById(R.id.tv_close).performClick();
        startedOf(main, EkycStatusActivity.class);
    }

    @Test
    public void aMoneyTransfersCashbackClaimIsShown() {
        signIn();
        JsonObject transfer = new JsonObject();
        // The transfer is built as a fully successful 1000.00 order with zero failed and pending
        // amounts.
        for (String k : new String[]{"orderAmount", "paymentAmount", "successAmount"}) {
            transfer.addProperty(k, "1000.00");
        }
        for (String k : new String[]{"orderStatus", "paymentStatus", "fulfilmentStatus"}) {
            transfer.addProperty(k, "SUCCESS");
        }
        transfer.addProperty("failedAmount", "0.00");
        transfer.addProperty("pendingAmount", "0.00");
        transfer.addProperty("senderName", "Meena");
        transfer.addProperty("senderMobile", "9000000001");
        transfer.addProperty("beneficiaryName", "Raju");
        transfer.addProperty("beneficiaryAccNo", "123456789012");
        JsonObject t = backend.state.addTransaction("DMT", 1000, "SUCCESS", transfer);
        // id and createdAt are set on the record that addTransaction returned, and id takes the
        // orderId it generated.
        t.addProperty("id", t.get("orderId").getAsString());
        t.addProperty("createdAt", String.valueOf(System.currentTimeMillis()));
        DMTHistoryActivity history = open(DMTHistoryActivity.class, new Intent(app, DMTHistoryActivity.class));
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        layout(history);
        // The claim button on the only row opens a dialog offering the cashback.
        rows.getChildAt(0).findViewById(R.id.btnDmtClaim).performClick();
        Dialog claim = dialogWith(R.id.btnCashBack);
        claim.findViewById(R.id.btnCashBack).performClick();
        Dialog cashback = dialogWith(R.id.txtMainHead);
        waitFor(() -> ((RecyclerView) cashback.findViewById(R.id.recyclerView)).getAdapter() != null);
        layout(history);
        // The dialog's view is measured at 1000 wide and up to 1500 high, then laid out, so its
        // list builds rows whose text can be read.
        cashback.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.AT_MOST));
        cashback.getWindow().getDecorView().layout(0, 0, 1000, 1500);
        // Only the text 5.0 is looked for, anywhere in the dialog.
        assertTrue(StartTest.texts(cashback.getWindow().getDecorView()).contains("5.0"));
    }
}
