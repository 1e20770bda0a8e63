/*
 * Tests the start of the app under Robolectric: the consent screens, the permissions screen, the
 * splash and the application class. Each test builds the screen it needs and checks which activity
 * that screen starts next, through next(), and whether the screen finishes. idle runs the main
 * looper until it is empty, and the splash tests move the looper clock forward by set amounts to
 * test timed navigation. ConnectionManager keeps static state, so it is released before every test
 * and the Wi-Fi lock checks begin from no lock.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.files.transfer.app.core.shared.common.main.connection.ConnectionManager;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.PermissionsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

/** The start: consent, permissions, splash and the application class. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Granting all four permissions together meets the condition that sends the permission and
     * consent screens on to the splash.
     */
    private static final String[] ALL = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * The application is taken once per test instance; its SharedPreferences and granted
     * permissions are what the screens read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noConnectionYet() {
        // The connection state is static and would otherwise carry over; the back-press test
        // depends on it starting with no Wi-Fi lock.
        ConnectionManager.Companion.release();
    }

    /**
     * Each call takes one intent off the activity's queue of started intents, so a second call
     * returns the next intent or null.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consentLoadsTermsTicksOnScrollAndGatesGetStarted() throws Exception {
        com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.UserConsentActivity consent =
                Robolectric.buildActivity(com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.UserConsentActivity.class).setup().get();
        TextView info = consent.findViewById(R.id.tv_info);
        // The terms text is not present right after setup; each round waits 20 ms and runs the
        // main looper, for up to 250 rounds or about 5 seconds.
        for (int i = 0; i < 250 && !info.getText().toString().contains("Terms and Privacy Policy"); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(info.getText().toString().contains("Terms and Privacy Policy"));

        TextView start = consent.findViewById(R.id.btn_start);
        // Pressing the button before the box is ticked gives the toast below and starts nothing.
        start.performClick();
        assertEquals("Please accept the terms and conditions.", ShadowToast.getTextOfLatestToast());
        assertNull(next(consent));

        ScrollView scroll = consent.findViewById(R.id.scrollEnd);
        idle();
        // The text must be taller than its ScrollView, or scrolling to the end would not move and
        // the tick below would prove nothing.
        assertTrue(scroll.getChildAt(0).getBottom() > scroll.getHeight());
        scroll.fullScroll(View.FOCUS_DOWN);
        // A drawn window tells its scroll listeners; this window is not drawn, so tell them here.
        Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        dispatch.invoke(scroll.getViewTreeObserver());
        CheckBox box = consent.findViewById(R.id.checkbox);
        // Reaching the end ticks the box, and the button's text color follows it: white when
        // ticked and colorPrimary when not.
        assertTrue(box.isChecked());
        assertEquals(Color.WHITE, start.getCurrentTextColor());
        box.setChecked(false);
        assertEquals(consent.getResources().getColor(R.color.colorPrimary), start.getCurrentTextColor());
        // The box is ticked again so that the second press passes the gate.
        box.setChecked(true);

        start.performClick();
        // Once consent is accepted, the screen moves to permissions, finishes, stores
        // firstTimeInside as false and leaves AdClass.interstitialAd set.
        assertEquals(PermissionsActivity.class.getName(), next(consent).getComponent().getClassName());
        assertTrue(consent.isFinishing());
        assertFalse(app.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE).getBoolean("firstTimeInside", true));
        assertNotNull(AdClass.interstitialAd);
    }

    @Test
    public void consentIsSkippedOnLaterRuns() {
        // commit() writes the preference at once, so the screen created next reads firstTimeInside
        // as false.
        app.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE).edit().putBoolean("firstTimeInside", false).commit();
        // create() is enough here, because a later run forwards in onCreate; a null btn_start
        // shows that no consent layout was set.
        Activity consent = Robolectric.buildActivity(com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.UserConsentActivity.class).create().get();
        assertNull(consent.findViewById(R.id.btn_start));
        assertEquals(PermissionsActivity.class.getName(), next(consent).getComponent().getClassName());
        assertTrue(consent.isFinishing());
    }

    @Test
    public void permissionButtonsRequestTheirGroupsAndBothGrantsGoToSplash() {
        PermissionsActivity perms = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        perms.findViewById(R.id.storageAllow).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(perms).getLastRequestedPermission();
        // The storage button asks for request code 112 with read and then write storage; the
        // location button below uses 113 with fine location first.
        assertEquals(112, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[1]);
        perms.findViewById(R.id.locAllow).performClick();
        request = shadowOf(perms).getLastRequestedPermission();
        assertEquals(113, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A result of 0 is PERMISSION_GRANTED; with only storage granted, the button reads
        // "Allowed", is disabled and the screen stays open.
        perms.onRequestPermissionsResult(112, request.requestedPermissions, new int[]{0, 0});
        assertEquals("Allowed", ((TextView) perms.findViewById(R.id.storageAllow)).getText().toString());
        assertFalse(perms.findViewById(R.id.storageAllow).isEnabled());
        assertFalse(perms.isFinishing());
        while (next(perms) != null) {
            // the system's permission prompts
        }

        // After all four are granted, a location result is enough for the screen to start the
        // splash and finish.
        shadowOf(app).grantPermissions(ALL);
        perms.onRequestPermissionsResult(113, request.requestedPermissions, new int[]{0, 0});
        assertEquals(SplashActivity.class.getName(), next(perms).getComponent().getClassName());
        assertTrue(perms.isFinishing());
    }

    @Test
    public void deniedForGoodShowsTheNeverAskDialogWhichOpensAppSettings() {
        PermissionsActivity perms = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        // A result of -1 is PERMISSION_DENIED; a location denial opens the dialog with the
        // location text, and its cross only closes it.
        perms.onRequestPermissionsResult(113, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(perms.getString(R.string.never_location_text),
                ((TextView) dialog.findViewById(R.id.neverPermText)).getText().toString());
        dialog.findViewById(R.id.neverCross).performClick();
        assertFalse(dialog.isShowing());

        perms.onRequestPermissionsResult(112, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(perms.getString(R.string.never_storage_text),
                ((TextView) dialog.findViewById(R.id.neverPermText)).getText().toString());
        // The dialog's allow button closes it and opens this app's system details page through a
        // package: URI.
        dialog.findViewById(R.id.neverAllow).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = next(perms);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + perms.getPackageName(), settings.getData().toString());
    }

    @Test
    public void splashGoesHomeAfterItsDelayAndHoldsTheConnection() {
        // With all permissions granted, setup of the splash already holds the Wi-Fi lock.
        shadowOf(app).grantPermissions(ALL);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(ConnectionManager.Companion.getWifiLock());
        assertTrue(ConnectionManager.Companion.getWifiLock().isHeld());
        // Nothing starts within 4000 ms of looper time, but the home screen starts by 4600 ms, so
        // the splash delay falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSplashRecreatedBeforeItsDelayGoesHomeOnce() {
        // The recreated activity is a new instance, so the check reads started intents from the
        // application, where both instances report.
        Robolectric.buildActivity(SplashActivity.class).setup().recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A second null proves that the delayed start from before the recreate and the one after
        // it gave only one home screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backOnTheSplashStopsTheNavigation() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This test grants no permissions, so no Wi-Fi lock is taken.
        assertNull(ConnectionManager.Companion.getWifiLock());
        // Back pressed during the delay cancels the pending move: 6000 ms later nothing has
        // started and the splash is not finishing.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertNull(next(splash));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void uncaughtExceptionReleasesTheConnection() {
        assertTrue(app instanceof com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.ApplicationClass);
        ConnectionManager.Companion.initialize(app);
        // The default handler is called directly, so the test thread keeps running and can check
        // that the handler released the lock.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("test"));
        assertNull(ConnectionManager.Companion.getWifiLock());
    }

    @Test
    public void otherConsentScreenStoresAcceptanceAndRoutesByPermissions() {
        com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.UserConsentActivity consent =
                Robolectric.buildActivity(com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.UserConsentActivity.class).setup().get();
        // The privacy link starts an ACTION_VIEW intent with the policy address as its data.
        consent.findViewById(R.id.privacyPolicy).performClick();
        Intent policy = next(consent);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://privacy.example/policy.html", policy.getDataString());

        View accept = consent.findViewById(R.id.acceptTerms);
        accept.performClick();
        // Accepting disables the button and stores firstTimeInside as true in shareAllShared, the
        // opposite value from the other consent screen.
        assertFalse(accept.isEnabled());
        assertTrue(app.getSharedPreferences("shareAllShared", Context.MODE_PRIVATE).getBoolean("firstTimeInside", false));
        assertEquals(PermissionsActivity.class.getName(), next(consent).getComponent().getClassName());
        assertTrue(consent.isFinishing());

        shadowOf(app).grantPermissions(ALL);
        // A later run with every permission granted shows no accept button and goes straight to
        // the splash, skipping the permissions screen.
        Activity again = Robolectric.buildActivity(com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.UserConsentActivity.class).create().get();
        assertNull(again.findViewById(R.id.acceptTerms));
        assertEquals(SplashActivity.class.getName(), next(again).getComponent().getClassName());
    }
}
