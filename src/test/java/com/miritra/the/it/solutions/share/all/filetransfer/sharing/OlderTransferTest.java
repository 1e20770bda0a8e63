/*
 * Robolectric tests that drive DataSenderActivity against jzz_ReceivingActivityActual and
 * WebServerService. Each test builds its screens through startSender or startProgramReceiver,
 * which record their controllers so tearDown can destroy them in reverse start order and then
 * destroy any started services. setUp points external storage at the parent of the receiver's
 * STORE_DIR and empties that folder, so received files land in shareAll, where the assertions read
 * them. Statics on jzz_WifiApManagerCustom, jzz_AllItemsActivity and jzz_GetVideosFiles are reset
 * before and after each test because they outlive a single test.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.Server.WebServerService;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.Server.utils.jzz_HotspotControl;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.DataSenderActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_ReceivingActivityActual;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_GetVideosFiles;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_WifiApManagerCustom;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_recevingModel;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.model.MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.progressbar.ProgressStatusShow;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.progressbar.ReceivingProgressStatusShow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The older send screen (DataSenderActivity) joined to the program: it scans with the program's
 * Wi-Fi manager, sends with classes/DataSender to the program's receiver, and hosts the program's
 * hotspot in the receiver role.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderTransferTest {

    private Application app;
    private WifiManager wifi;
    /**
     * Folder the receiver writes into, taken from STORE_DIR in setUp and emptied there so each
     * test starts with no received files.
     */
    private File shareAll;
    /**
     * Controllers of every activity a test starts, in start order; tearDown reverses this list so
     * the last screen opened is closed first.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();
    /**
     * Services that startProgramReceiver brings up; tearDown destroys them after all activities
     * are gone.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The receiver keeps its SHAREALL path from the first time its class is used.
        String storeDir = ReflectionHelpers.getStaticField(jzz_ReceivingActivityActual.class, "STORE_DIR");
        shareAll = new File(storeDir);
        // Storage root and receiver path must agree, so the root becomes the parent of STORE_DIR;
        // for example a STORE_DIR of /x/SHAREALL gives a root of /x.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(shareAll.getParent()));
        // STORE_DIR stays the same across tests, so files received by an earlier test are removed
        // here.
        OlderScreensTest.deleteTree(shareAll);
        // The Wi-Fi manager keeps its scan list, joined SSID and sender flag in statics, so each
        // is reset before the sender screen reads them.
        jzz_WifiApManagerCustom.scanlist = new ArrayList<>();
        jzz_WifiApManagerCustom.ConnectedSSID = "";
        jzz_WifiApManagerCustom.isSenderCalled = false;
        jzz_AllItemsActivity.Allfiles.clear();
        jzz_GetVideosFiles.isSendingAgain = false;
    }

    @After
    public void tearDown() {
        Collections.reverse(activities);
        for (ActivityController<?> controller : activities) {
            // A test may have destroyed a controller already, as leavingTheSenderStopsItsScans
            // does, so destroyed activities are skipped instead of being destroyed twice.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        for (ServiceController<?> controller : services) {
            controller.destroy();
        }
        // Runs whatever the destroy calls posted to the main looper before the statics below are
        // cleared.
        shadowOf(Looper.getMainLooper()).idle();
        jzz_GetVideosFiles.isSendingAgain = false;
        jzz_AllItemsActivity.Allfiles.clear();
    }

    @Test
    public void olderSenderSendsThePickedFilesToTheProgramsReceiverThenOffersToSendMore() throws Exception {
        // The receiver and its hotspot must be up before the sender scans, so the SSID reported by
        // the scan has a running server behind it.
        startProgramReceiver("ShareAll_4321");
        // The sizes differ (100 000 and 1 500 bytes) and each seeds its own random contents, so a
        // swapped or cut-short copy fails the byte comparisons.
        File photo = sample("beach.jpg", 100_000);
        File song = sample("tune.mp3", 1_500);
        // The sender takes the files to send from this static list, which is filled here instead
        // of through the picker.
        jzz_AllItemsActivity.Allfiles.addAll(java.util.Arrays.asList(photo, song));

        DataSenderActivity sender = startSender("sender");
        // Reports a scan containing the receiver's SSID, which must make the found-device entry
        // visible.
        TransferTest.scanFinds(app, "ShareAll_4321");
        View found = sender.findViewById(R.id.foundDevice);
        assertEquals(View.VISIBLE, found.getVisibility());
        // Clicking the found device starts a network request; the idle lets it be issued before it
        // is inspected.
        found.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The join request must carry the passphrase the hotspot was started with, in the
        // double-quoted form WifiConfiguration uses for a WPA pre-shared key.
        assertEquals("\"ttpod123\"", TransferTest.requestedSpecifier(app).wifiConfiguration.preSharedKey);
        // Reports the hotspot network as joined, which lets the sender start its transfer.
        TransferTest.hostJoins(app, "ShareAll_4321");

        View again = sender.findViewById(R.id.btn_sendfilesagain);
        // Waiting for the send-again button to show marks the end of sending, so the byte
        // comparisons below read complete files.
        OlderScreensTest.idleUntil(() -> again.getVisibility() == View.VISIBLE);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(shareAll, "beach.jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(song.toPath()), Files.readAllBytes(new File(shareAll, "tune.mp3").toPath()));
        // One progress row per sent file: two files give two rows in ProgressStatusShow.list and
        // two in the list view's adapter.
        assertEquals(2, ProgressStatusShow.list.size());
        assertEquals(2, ((ListView) sender.findViewById(R.id.listView)).getAdapter().getCount());

        // Send again must set isSendingAgain and start the picker so more files can be chosen.
        again.performClick();
        assertTrue(jzz_GetVideosFiles.isSendingAgain);
        assertEquals(jzz_AllItemsActivity.class.getName(),
                shadowOf(sender).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanShowsAtMostThreeReceiversAndRetryWhenNoneIsFound() {
        DataSenderActivity sender = startSender("sender");
        // Four ShareAll SSIDs and one other: the third slot shows ShareAll_c and the fourth stays
        // invisible, so at most three receivers are listed.
        TransferTest.scanFinds(app, "ShareAll_a", "ShareAll_b", "ShareAll_c", "ShareAll_d", "HomeWifi");
        assertEquals(View.VISIBLE, sender.findViewById(R.id.foundDevice3).getVisibility());
        assertEquals("ShareAll_c", ((TextView) sender.findViewById(R.id.textViewfoundDevice3)).getText().toString());
        assertEquals(View.INVISIBLE, sender.findViewById(R.id.foundDevice4).getVisibility());

        // A scan with no ShareAll SSID switches the screen to its no-receiver text and shows the
        // retry button.
        TransferTest.scanFinds(app, "HomeWifi");
        assertEquals("No receiver found", ((TextView) sender.findViewById(R.id.searchingreceviers)).getText().toString());
        View retry = sender.findViewById(R.id.button_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // The scan executor is read before the click so the test can check that retry shut this
        // one down and put the screen back to searching.
        ScheduledExecutorService scans = ReflectionHelpers.getField(sender, "exec");
        retry.performClick();
        assertTrue(scans.isShutdown());
        assertEquals(View.INVISIBLE, retry.getVisibility());
        assertEquals("Searching the receivers", ((TextView) sender.findViewById(R.id.searchingreceviers)).getText().toString());
    }

    @Test
    public void leavingTheSenderStopsItsScans() {
        DataSenderActivity sender = startSender("sender");
        ScheduledExecutorService scans = ReflectionHelpers.getField(sender, "exec");
        // activities holds only the sender here; taking it through pause, stop and destroy must
        // shut its scan executor down.
        activities.get(0).pause().stop().destroy();
        assertTrue(scans.isShutdown());
    }

    @Test
    public void olderReceivingRowsShowOnTheProgramsReceiveScreen() throws Exception {
        startProgramReceiver("ShareAll_4321");
        // The receive screen started above, fetched through its static accessor.
        jzz_ReceivingActivityActual receiver = jzz_ReceivingActivityActual.getWifi_obj();
        File photo = sample("beach.jpg", 2_048);
        MediaItem item = new MediaItem(photo);

        // onBegin must hide rb once a file starts arriving.
        ReceivingProgressStatusShow.onBegin(receiver, item);
        assertEquals(View.GONE, receiver.rb.getVisibility());
        // 1 024 of 2 048 bytes must put receiving_progress at 50.
        ReceivingProgressStatusShow.onProgress(receiver, item, 1_024, 2_048);
        assertEquals(50, receiver.receiving_progress.getProgress());
        ReceivingProgressStatusShow.onProgress(receiver, item, 2_048, 2_048);
        // The idle lets the finished row reach the list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The newest row is last in the list; its third text must be the saved path inside
        // shareAll.
        jzz_recevingModel row = (jzz_recevingModel) ReceivingProgressStatusShow.list.get(ReceivingProgressStatusShow.list.size() - 1);
        assertEquals(new File(shareAll, "beach.jpg").getPath(), row.getText3());
        // The receive screen's list view must use the shared static adapter, so rows added through
        // ReceivingProgressStatusShow appear there.
        assertEquals(ReceivingProgressStatusShow.adapter, receiver.lv.getAdapter());
    }

    @Test
    public void receiverRoleHostsTheProgramsHotspot() {
        // With the receiver role the older screen must start WebServerService with the
        // wifi_ap_start action and show its receiving content.
        DataSenderActivity receiver = startSender("receiver");
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(WebServerService.class.getName(), start.getComponent().getClassName());
        assertEquals("wifi_ap_start", start.getAction());
        assertTrue(receiver.findViewById(R.id.Rcvcontent) != null);
    }

    private DataSenderActivity startSender(String user) {
        // The user extra picks the role: sender scans for receivers, receiver hosts the hotspot.
        Intent intent = new Intent(app, DataSenderActivity.class).putExtra("user", user);
        // setup runs the activity through create, start and resume; the controller is kept so
        // tearDown can close it.
        ActivityController<DataSenderActivity> controller = Robolectric.buildActivity(DataSenderActivity.class, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    /** The program's receive screen, as the older home starts it, with its hotspot brought up. */
    private void startProgramReceiver(String ssid) {
        Intent intent = new Intent(app, jzz_ReceivingActivityActual.class).putExtra("user", "receiver");
        ActivityController<jzz_ReceivingActivityActual> receiver = Robolectric.buildActivity(jzz_ReceivingActivityActual.class, intent).setup();
        activities.add(receiver);
        // Robolectric only records a started service, so the receive screen's start intent is
        // replayed on a service controller to create and start WebServerService.
        Intent start = shadowOf(receiver.get()).getNextStartedService();
        services.add(Robolectric.buildService(WebServerService.class, start).create().startCommand(0, 1));
        // The hotspot start is completed by hand: the callback held by jzz_HotspotControl is read
        // and given a reservation whose configuration carries this SSID and a WPA2 passphrase.
        WifiManager.LocalOnlyHotspotCallback callback = ReflectionHelpers.getField(jzz_HotspotControl.getInstance(app), "mCallback");
        SoftApConfiguration config = new SoftApConfiguration.Builder().setSsid(ssid)
                .setPassphrase("ttpod123", SoftApConfiguration.SECURITY_TYPE_WPA2_PSK).build();
        // LocalOnlyHotspotReservation is a non-static inner class of WifiManager, hence the
        // wifi.new form.
        callback.onStarted(wifi.new LocalOnlyHotspotReservation(config));
        // Lets the receive screen handle the started hotspot before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File sample(String name, int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding with the size makes the contents repeatable for a given size.
        new Random(size).nextBytes(data);
        // Each file gets its own temporary folder outside shareAll, so a received copy never
        // overwrites its source.
        File dir = Files.createTempDirectory("older-sender").toFile();
        File file = new File(dir, name);
        Files.write(file.toPath(), data);
        return file;
    }
}
