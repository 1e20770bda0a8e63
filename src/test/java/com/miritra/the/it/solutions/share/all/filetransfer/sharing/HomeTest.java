/*
 * Robolectric tests that drive the home screen (activities.MainActivity) through its send and
 * receive buttons, bluetooth share, history and privacy icons, rate and exit dialogs, drawer,
 * promotion tiles and resume handling, and check which intent or dialog each action produces.
 * Every test builds the activity through home(), which can grant the four permissions in ALL, sets
 * the activity up and drains the main looper. next() pops started intents in order, so each test
 * reads them one at a time. Before each test, deviceReady switches Wi-Fi and both location
 * providers on, so a test only turns off the gate it checks. Shared preferences and the ShareState
 * singleton carry flags from one home instance to the next within a test.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.data.ShareState;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.filesHistory.HistoryMainActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_ReceivingActivityActual;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.FileItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.events.PendingEvent;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.events.SentAppsEvent;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.events.SentFilesEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/** The Kotlin home, activities/MainActivity.kt, and the jobs of its listeners. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The storage and location permissions the send path checks; granting them all lets a click
     * get past the permission request.
     */
    private static final String[] ALL = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadowed system services, so tests can switch Wi-Fi and each location provider on and off.
     */
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void deviceReady() {
        // The home starts the picker's preloading; run it at once so that nothing of it outlives the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With Wi-Fi and both providers on, the location and Wi-Fi gates of the send button pass
        // unless a test switches one off.
        wifi.setWifiEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void preloadingBack() {
        // Passing null restores Robolectric's default executor, so the inline override does not
        // reach later tests.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /**
     * With granted false, no permission is held, so the first send click leads to a permission
     * request. The idle after setup delivers work the home posts while starting, such as dialogs
     * and the preloading.
     */
    private MainActivity home(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(ALL);
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return home;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so repeated calls step
     * through the started intents and return null once none is left.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String target(Activity activity) {
        // Throws if nothing was started, which fails the calling test.
        return next(activity).getComponent().getClassName();
    }

    private static Dialog latest() {
        // The most recent dialog shown during the test, or null if none has been shown.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void sendChecksPermissionsLocationAndWifiThenOpensThePicker() {
        MainActivity home = home(false);
        View send = home.findViewById(R.id.senderButton);
        send.performClick();
        // Without permissions, the click requests them with request code 323. Robolectric also
        // records the request as a started REQUEST_PERMISSIONS intent; once that is popped, the
        // null that follows shows that the picker did not open.
        assertEquals(323, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(home).getAction());
        assertNull(next(home));

        // With the permissions granted and both providers off, the location gate is next and shows
        // the GPS dialog.
        shadowOf(app).grantPermissions(ALL);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        send.performClick();
        assertTrue(home.getAlertDialogGps().isShowing());
        home.getAlertDialogGps().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(home.getAlertDialogGps().isShowing());
        // The negative button only closes the dialog and starts nothing.
        assertNull(next(home));
        send.performClick();
        home.getAlertDialogGps().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next(home).getAction());

        // GPS alone is enough to pass the location gate, even though the network provider stays
        // off, because the Wi-Fi dialog shows next.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        wifi.setWifiEnabled(false);
        send.performClick();
        assertTrue(home.getWifiDialog().isShowing());
        home.getWifiDialog().findViewById(R.id.wifiCross).performClick();
        assertFalse(home.getWifiDialog().isShowing());
        send.performClick();
        // turnWifiOn switches Wi-Fi on and closes the dialog but does not open the picker, so
        // sendRecClick is still false.
        home.getWifiDialog().findViewById(R.id.turnWifiOn).performClick();
        assertFalse(home.getWifiDialog().isShowing());
        assertTrue(wifi.isWifiEnabled());
        assertNull(next(home));
        assertFalse(home.getSharedPref().getBoolean("sendRecClick", false));

        // With every gate passed, the click opens the picker, disables the send button and stores
        // sendRecClick = true, a flag the back-button test later relies on.
        send.performClick();
        assertEquals(jzz_AllItemsActivity.class.getName(), target(home));
        assertFalse(send.isEnabled());
        assertTrue(home.getSharedPref().getBoolean("sendRecClick", false));
    }

    @Test
    public void receiveOpensTheReceiverAndResumeEnablesTheButtonsAgain() {
        shadowOf(app).grantPermissions(ALL);
        // The controller is kept so the test can pause and resume the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        View receive = home.findViewById(R.id.receiverButton);
        receive.performClick();
        assertEquals(jzz_ReceivingActivityActual.class.getName(), target(home));
        assertFalse(receive.isEnabled());
        // Pausing and resuming enables the receive button again after the click disabled it.
        controller.pause().resume();
        assertTrue(receive.isEnabled());
    }

    @Test
    public void bluetoothSharesACopyOfTheInstalledApk() throws Exception {
        MainActivity home = home(true);
        File installed = new File(app.getCacheDir(), "installed.apk");
        byte[] bytes = "not really an apk".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(installed)) {
            out.write(bytes);
        }
        home.getApplicationInfo().sourceDir = installed.getPath();
        home.findViewById(R.id.bluetoothTransfer).performClick();

        assertArrayEquals(bytes, Files.readAllBytes(home.getApkFile().toPath()));
        Intent share = next(home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The intent goes straight to the bluetooth package, with no chooser, and carries a
        // content URI with a read grant whose authority is the package name plus ".provider".
        assertEquals("com.android.bluetooth", share.getPackage());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(home.getPackageName() + ".provider", stream.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void historyOpensTheHistoryScreen() {
        MainActivity home = home(true);
        home.findViewById(R.id.historyIcon).performClick();
        assertEquals(HistoryMainActivity.class.getName(), target(home));
    }

    @Test
    public void privacyIconShowsThePolicyFromAssetsAndItsButtonCloses() throws Exception {
        MainActivity home = home(true);
        home.findViewById(R.id.privacyIcon).performClick();
        Dialog dialog = home.getAlertPrivacy();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.privacyData);
        // The policy text loads off the main thread. The loop polls up to 250 times at 20 ms,
        // about five seconds, and idles the looper each round so the loaded text reaches the
        // TextView. It stops as soon as any text appears.
        for (int i = 0; i < 250 && text.getText().length() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(text.getText().toString().contains("Terms and Privacy Policy"));
        dialog.findViewById(R.id.privacyButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateDialogComesOnTheSecondLaunchOnlyAndRatingOpensTheStore() {
        home(true);
        // The first home shows no dialog at all; the second home built in the same test shows the
        // rate dialog.
        assertNull(latest());
        MainActivity second = home(true);
        Dialog rate = latest();
        assertSame(second.getRateDialog(), rate);
        assertTrue(rate.isShowing());

        TextView allow = rate.findViewById(R.id.rateUsAllow);
        // Allow starts disabled, so clicking it leaves the dialog open; setting four stars enables
        // it.
        assertFalse(allow.isEnabled());
        allow.performClick();
        assertTrue(rate.isShowing());
        ((MaterialRatingBar) rate.findViewById(R.id.rateStars)).setRating(4);
        assertTrue(allow.isEnabled());
        // Once a rating is set, Allow closes the dialog, stores rateUsClicked and opens the
        // store's market link for this package.
        allow.performClick();
        assertFalse(rate.isShowing());
        assertTrue(second.getSharedPref().getBoolean("rateUsClicked", false));
        assertEquals("market://details?id=" + second.getPackageName(), next(second).getDataString());

        // Even with rateUsClicked cleared, a third launch shows no new dialog: the latest dialog
        // is still the one from the second launch.
        second.getSharedPref().edit().putBoolean("rateUsClicked", false).commit();
        home(true);
        assertSame(rate, latest());
    }

    @Test
    public void backShowsTheExitDialogOrAfterASendTheRateDialog() {
        MainActivity home = home(true);
        // Back without any send shows the exit dialog. Its firstApp tile opens a store link, and
        // cancelText closes the dialog without finishing the activity.
        home.onBackPressed();
        Dialog exit = home.getBackDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.firstApp).performClick();
        assertEquals("market://details?id=com.example.firstapp", next(home).getDataString());
        exit.findViewById(R.id.cancelText).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        // When sendRecClick is true and rateUsClicked is false, back shows the rate dialog
        // instead, and noThanks closes it.
        home.getSharedPref().edit().putBoolean("sendRecClick", true).commit();
        home.onBackPressed();
        Dialog rate = home.getRateDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.noThanks).performClick();
        assertFalse(rate.isShowing());

        // Once rateUsClicked is true, back shows the exit dialog again even though sendRecClick is
        // still set, and exitText finishes the activity.
        home.getSharedPref().edit().putBoolean("rateUsClicked", true).commit();
        home.onBackPressed();
        assertTrue(home.getBackDialog().isShowing());
        home.getBackDialog().findViewById(R.id.exitText).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerItemsShowStorageShareTheAppAndOpenThePolicy() {
        MainActivity home = home(true);
        // Drawer actions are triggered by passing the menu's own items to
        // onNavigationItemSelected.
        home.onNavigationItemSelected(home.getNavigationView().getMenu().findItem(R.id.drawerStorage));
        Dialog storage = home.getStorageDirDialog();
        assertTrue(storage.isShowing());
        // The storage dialog shows the receive folder, a path ending in /SHAREALL/.
        assertTrue(((TextView) storage.findViewById(R.id.directoryPath)).getText().toString().endsWith("/SHAREALL/"));
        storage.findViewById(R.id.storageOk).performClick();
        assertFalse(storage.isShowing());

        home.onNavigationItemSelected(home.getNavigationView().getMenu().findItem(R.id.drawerShare));
        Intent chooser = next(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share opens a chooser wrapping a send intent whose text ends with the package name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(home.getPackageName()));

        home.onNavigationItemSelected(home.getNavigationView().getMenu().findItem(R.id.drawerPolicy));
        assertEquals("https://privacy.example/policy.html", next(home).getDataString());
    }

    @Test
    public void promotionTilesShowTheFirestoreDocumentAndOpenItsLinks() {
        Map<String, Object> doc = new HashMap<>();
        doc.put("firstAdName", "Route Planner");
        doc.put("firstAdLink", "https://play.google.com/store/apps/details?id=com.example.route");
        doc.put("secAdName", "Photo Frames");
        doc.put("secAdLink", "https://play.google.com/store/apps/details?id=com.example.frames");
        doc.put("thirdAdName", "Notes");
        doc.put("thirdAdLink", "https://play.google.com/store/apps/details?id=com.example.notes");
        // The document is written before the home is built, so the home's read of
        // gpsAdsArea/gpsAdsList sees these fields; each name is shown with " (AD)" appended.
        FirebaseFirestore.getInstance().collection("gpsAdsArea").document("gpsAdsList").set(doc);

        // Clearing the static interstitial lets the home create one while it starts, so the test
        // can watch it being loaded and used.
        AdClass.interstitialAd = null;
        MainActivity home = home(true);
        assertEquals("Route Planner (AD)", ((TextView) home.findViewById(R.id.firstAdName)).getText().toString());
        assertEquals("Notes (AD)", ((TextView) home.findViewById(R.id.thirdAdName)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.firstAdText).getVisibility());
        // The second tile opens secAdLink, not the first tile's link.
        home.findViewById(R.id.adTwoRel).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.frames", next(home).getDataString());

        assertEquals(View.VISIBLE, home.getTemplate().getVisibility());
        // The first adIcon click leaves the interstitial loaded; the second click uses it, after
        // which isLoaded is false.
        home.findViewById(R.id.adIcon).performClick();
        assertTrue(AdClass.interstitialAd.isLoaded());
        home.findViewById(R.id.adIcon).performClick();
        assertFalse(AdClass.interstitialAd.isLoaded());
    }

    public static class Collector {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onSentFiles(SentFilesEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onSentApps(SentAppsEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onPending(PendingEvent event) {
            events.add(event);
        }
    }

    @Test
    public void resumePostsFinishedTransfersAndAStoppedTransferIsDropped() {
        // Seeds the ShareState singleton before launch: a send marked "Done" with one file and one
        // pending item, and a receive marked "stop" with one file.
        FileItem sent = new FileItem("a.jpg", "/sdcard/a.jpg", 10L, false, "", "");
        ShareState.INSTANCE.setSentStatus("Done");
        ShareState.INSTANCE.getSentFiles().add(sent);
        ShareState.INSTANCE.getPendingList().add(sent);
        ShareState.INSTANCE.setReceivedStatus("stop");
        ShareState.INSTANCE.getReceivedFiles().add(sent);
        Collector collector = new Collector();
        EventBus.getDefault().register(collector);
        try {
            shadowOf(app).grantPermissions(ALL);
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // Starting the home drops the stopped receive, clearing both its status and its list,
            // and shows a toast.
            assertNull(ShareState.INSTANCE.getReceivedStatus());
            assertTrue(ShareState.INSTANCE.getReceivedFiles().isEmpty());
            assertEquals("The last transfer was stopped", ShadowToast.getTextOfLatestToast());

            // The finished send is reported as exactly three events, in this order:
            // SentFilesEvent, SentAppsEvent, then PendingEvent.
            SentFilesEvent files = (SentFilesEvent) collector.events.get(0);
            assertEquals(sent, files.getFiles().get(0));
            assertTrue(collector.events.get(1) instanceof SentAppsEvent);
            assertEquals(sent, ((PendingEvent) collector.events.get(2)).getFiles().get(0));
            assertEquals(3, collector.events.size());

            // Destroying the activity clears the sent status and the sent list.
            controller.pause().stop().destroy();
            assertNull(ShareState.INSTANCE.getSentStatus());
            assertTrue(ShareState.INSTANCE.getSentFiles().isEmpty());
        } finally {
            // ShareState and the default EventBus are process-wide, so the collector is
            // unregistered and the state released even when an assertion fails.
            EventBus.getDefault().unregister(collector);
            ShareState.INSTANCE.release();
        }
    }
}
