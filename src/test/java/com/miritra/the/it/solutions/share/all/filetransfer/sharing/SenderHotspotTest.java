/*
 * Robolectric tests drive the SenderHotspot send screen through its full flow. A sticky EventBus
 * post hands it a batch of files, faked surface callbacks start its camera, scanned QR text is fed
 * to the camera source, and a faked network callback reports that the hotspot was joined. For the
 * transfer tests, a real receiver activity and its WebServerService run in the same JVM on
 * DataSender.PORT, so bytes cross a real socket into the receiver's store directory. setUp and
 * tearDown reset sticky events, the database singleton, activities and the service so each test
 * starts clean, and background work is awaited by polling while idling the main looper.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.Server.WebServerService;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.Server.utils.jzz_HotspotControl;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.databinding.SenderHotspotBinding;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspotModule.SenderHotspot;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_ReceivingActivityActual;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.FileItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.sender.DataSender;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.SenderActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.roomDatabase.SenderRoomDatabase;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SenderHotspotTest {

    /**
     * The pipe-separated fields begin with the same SSID and passphrase that startReceiver gives
     * the faked hotspot, so scanning this text targets that receiver.
     */
    private static final String QR = "ReceiverNet|JZZ|secret123|JzzMac|02:00:00:00:00:01";

    private Application app;
    private ConnectivityManager connectivity;
    private ActivityController<SenderHotspot> controller;
    private ActivityController<jzz_ReceivingActivityActual> receiver;
    private ServiceController<WebServerService> hotspotService;
    private File shareAll;
    private SenderHotspot activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Sticky events outlive a test in the default bus; clearing them keeps an earlier batch
        // from being delivered to the next activity in place of the one the test posts.
        EventBus.getDefault().removeAllStickyEvents();
        // Nulling the static singleton makes getInstance build a fresh database for this test
        // instead of handing back the one closed in tearDown.
        SenderRoomDatabase.instance = null;
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The receiver's hotspot gateway is this machine.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F;
        shadowOf(wifi).setDhcpInfo(dhcp);
        // Gives the shadow WifiManager a defined, empty scan list instead of leaving it unset.
        shadowOf(wifi).setScanResults(new ArrayList<>());
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Pause, stop, destroy follows the system's order, so the activity's own cleanup runs
            // as it would on a device.
            controller.pause().stop().destroy();
        }
        if (receiver != null) {
            receiver.pause().stop().destroy();
            // The service is destroyed after the receiver activity, and the looper is idled so
            // main-thread tasks posted during teardown run now rather than leaking into the next
            // test.
            hotspotService.destroy();
            shadowOf(getMainLooper()).idle();
        }
        // Only a test that opened the database has an instance to close; clearing it afterwards
        // forces the next getInstance to reopen.
        if (SenderRoomDatabase.instance != null) {
            SenderRoomDatabase.instance.close();
            SenderRoomDatabase.instance = null;
        }
    }

    /** Other test runs on this machine may hold the receiver's port for a while. */
    private static void waitForFreePort() throws Exception {
        // Gives up after two minutes, probing every 200 ms.
        long end = System.currentTimeMillis() + 120_000;
        while (true) {
            try (ServerSocket probe = new ServerSocket()) {
                // Reuse-address lets the probe bind while an earlier connection on the port
                // lingers in TIME_WAIT; try-with-resources closes the probe at once, so the port
                // is free again before the receiver binds it.
                probe.setReuseAddress(true);
                probe.bind(new InetSocketAddress(DataSender.PORT));
                return;
            } catch (IOException e) {
                // Past the deadline the last bind failure is rethrown, so the test fails with the
                // real cause.
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(200);
            }
        }
    }

    /** The program's receiver on this machine, its hotspot up as the system would bring it. */
    private void startReceiver() throws Exception {
        waitForFreePort();
        // STORE_DIR is read reflectively and external storage is pointed at its parent, so the
        // receiver writes into shareAll, where arrivedWhole looks for the files.
        shareAll = new File((String) ReflectionHelpers.getStaticField(jzz_ReceivingActivityActual.class, "STORE_DIR"));
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(shareAll.getParent()));
        receiver = Robolectric.buildActivity(jzz_ReceivingActivityActual.class).setup();
        // The receiver asked to start its service with this intent; replaying the same intent
        // through buildService gives the service exactly the extras the activity set.
        Intent start = shadowOf(receiver.get()).getNextStartedService();
        hotspotService = Robolectric.buildService(WebServerService.class, start).create().startCommand(0, 1);
        // The hotspot control singleton holds the callback it registered. Calling onStarted with a
        // reservation built from this config plays the system's part, bringing the hotspot up with
        // the name and passphrase the QR text carries.
        WifiManager.LocalOnlyHotspotCallback callback = ReflectionHelpers.getField(jzz_HotspotControl.getInstance(app), "mCallback");
        SoftApConfiguration config = new SoftApConfiguration.Builder().setSsid("ReceiverNet")
                .setPassphrase("secret123", SoftApConfiguration.SECURITY_TYPE_WPA2_PSK).build();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        callback.onStarted(wifi.new LocalOnlyHotspotReservation(config));
        // Runs whatever the started callback posted to the main thread before the test goes on.
        shadowOf(getMainLooper()).idle();
    }

    private boolean arrivedWhole(File sent) throws IOException {
        File got = new File(shareAll, sent.getName());
        // Length is compared first, so a missing file (length 0) or a partial one returns false
        // without being read. That lets waitFor keep polling while the transfer is still running.
        return got.length() == sent.length()
                && java.util.Arrays.equals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(got.toPath()));
    }

    /** How many of these files the sent-files database holds. */
    private int sentRows(File... files) {
        int rows = 0;
        for (File file : files) {
            // One query per file; a duplicate insert for the same path would push the total above
            // the number of files, so the tests' exact counts also catch double recording.
            Cursor cursor = SenderRoomDatabase.getInstance(app).getOpenHelper().getReadableDatabase()
                    .query("SELECT imageName FROM senderTable WHERE imagePath = ?", new Object[]{file.getPath()});
            rows += cursor.getCount();
            cursor.close();
        }
        return rows;
    }

    /** The screen opens on the picked files, the camera reads the receiver's QR code and its hotspot comes up. */
    private void sendThroughQrCode(File... files) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        open(files);
        surfaceCreated();
        activity.getCameraSource().feed(QR);
        hotspotJoined();
    }

    private File makeFile(String name, int size) throws IOException {
        byte[] bytes = new byte[size];
        // Seeding with the size makes the content repeatable, and the test files all differ in
        // size, so each gets different bytes.
        new Random(size).nextBytes(bytes);
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private static ArrayList<FileItem> batch(File... files) {
        ArrayList<FileItem> list = new ArrayList<>();
        long total = 0;
        for (File file : files) {
            // Each item carries its own size; the running total is set only on the first item. For
            // example, photo 150_000 and notes 70_000 give item 0 a total of 220_000.
            list.add(new FileItem(file.getName(), file.getPath(), file.length(), false, "15 Dec 2026", ""));
            total += file.length();
        }
        // Throws on an empty batch; every caller passes at least one file.
        list.get(0).setTotalSize(total);
        return list;
    }

    private void open(File... files) {
        // Posted sticky before the activity is built, so the batch is already waiting when the
        // activity subscribes during setup.
        EventBus.getDefault().postSticky(batch(files));
        controller = Robolectric.buildActivity(SenderHotspot.class).setup();
        activity = controller.get();
    }

    private SenderHotspotBinding views() {
        return activity.getBinding();
    }

    private void surfaceCreated() {
        SurfaceHolder holder = activity.getSurfaceView().getHolder();
        // The callbacks are copied first, so one that registers or removes callbacks while it runs
        // cannot disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(activity.getSurfaceView()).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /** The hotspot named in the QR code comes up: the network callback hears of it. */
    private void hotspotJoined() {
        Network network = ShadowNetwork.newInstance(7);
        // Every registered network callback is told the network is available, then the clock is
        // advanced one second so delayed main-thread work after joining also runs.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            callback.onAvailable(network);
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 30-second budget. Each round advances the looper clock 20 ms and sleeps 20 ms of real
        // time, so both posted main-thread work and the socket threads make progress.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a timeout ends in a failed
        // assertion rather than a silent pass.
        assertTrue(condition.call());
    }

    private int bottomSheetState() {
        return activity.getBottomSheet().getState();
    }

    @Test
    public void scannedReceiverGetsEveryFileWholeAndTheSentFilesAreRecorded() throws Exception {
        startReceiver();
        // Mapping jpg to image/jpeg lets the sender classify the photo; the test later expects
        // that row's fileType to be images.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        File photo = makeFile("photo.jpg", 150_000);
        File notes = makeFile("notes.txt", 70_000);
        sendThroughQrCode(photo, notes);

        waitFor(() -> "Files Sent".contentEquals(views().sendingFilesText.getText()));
        waitFor(() -> arrivedWhole(photo) && arrivedWhole(notes));
        // Both items reach 100%, and the overall bar reaches 100, only once the whole batch has
        // gone.
        assertEquals("100%", activity.getFileList().get(0).getProgressText());
        assertEquals("100%", activity.getFileList().get(1).getProgressText());
        assertEquals(100, views().senderProgressBar.getProgress());
        assertTrue(activity.getSuccessDialog().isShowing());
        assertEquals("Data Successfully Sent \n Total Files = 2",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.successText)).getText().toString());
        // Rows are written asynchronously, so the test polls until both paths are recorded.
        waitFor(() -> sentRows(photo, notes) == 2);
        Cursor cursor = SenderRoomDatabase.getInstance(app).getOpenHelper().getReadableDatabase()
                .query("SELECT fileType FROM senderTable WHERE imagePath = ?", new Object[]{photo.getPath()});
        cursor.moveToFirst();
        assertEquals("images", cursor.getString(0));
        cursor.close();

        // Once sent, back goes to the picker.
        activity.onBackPressed();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SenderActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendMoreAppendsTheNextBatchAndSendsItToTheSameReceiver() throws Exception {
        startReceiver();
        File first = makeFile("first.bin", 40_000);
        sendThroughQrCode(first);
        waitFor(() -> "Files Sent".contentEquals(views().sendingFilesText.getText()));

        views().sendMore.performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(SenderActivity.class.getName(), more.getComponent().getClassName());
        assertTrue(more.getBooleanExtra("isSendMore", false));

        // What SenderActivity posts in send-more mode.
        File second = makeFile("second.bin", 60_000);
        // The activity appends the new batch to its list. Item 0's total grows to 40_000 + 60_000
        // = 100_000, covering both batches, and the second file goes to the receiver that is
        // already connected.
        EventBus.getDefault().postSticky(batch(second));
        shadowOf(getMainLooper()).idle();
        assertEquals(2, activity.getFileList().size());
        assertEquals(100_000, activity.getFileList().get(0).getTotalSize());
        waitFor(() -> activity.getFileList().get(1).getProgress() == 100 && arrivedWhole(second));
        // The first file is still whole, so appending did not resend it over itself or truncate
        // it.
        assertTrue(arrivedWhole(first));
        waitFor(() -> sentRows(first, second) == 2);
    }

    @Test
    public void receiverThatCannotBeReachedOpensTheSheetWhichCancelsAndReconnects() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        open(makeFile("clip.mp4", 5000));
        // No receiver is started here; waiting for a free port makes sure nothing left from
        // another run answers, so the connection attempt fails.
        waitForFreePort();
        surfaceCreated();
        activity.getCameraSource().feed(QR);
        hotspotJoined();
        waitFor(() -> bottomSheetState() == BottomSheetBehavior.STATE_EXPANDED);
        // A failed connection expands the bottom sheet, and the sender reports itself not
        // connected.
        assertFalse(activity.getDataSender().isConnected());

        views().cancelSheet.performClick();
        waitFor(() -> bottomSheetState() == BottomSheetBehavior.STATE_COLLAPSED);

        views().reconnect.performClick();
        assertEquals(View.VISIBLE, views().scanLayout.getVisibility());
        assertEquals(View.GONE, views().sendLayout.getVisibility());
        assertTrue(activity.getCameraSource().isStarted());
        // Reconnect returns to scanning with the camera running and unregisters the earlier
        // network request, so no callback remains.
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        activity.getCameraSource().feed(QR);
        activity.getCameraSource().feed(QR);
        // Two scans of the same code register only one network request; the repeat is ignored
        // while joining is under way.
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
        assertEquals(View.VISIBLE, views().sendLayout.getVisibility());
    }

    @Test
    public void backAsksBeforeLeavingAndLeavingStopsTheScreen() throws Exception {
        open(makeFile("song.mp3", 3000));
        activity.onBackPressed();
        assertTrue(activity.getBackDialog().isShowing());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.backNo)).performClick();
        assertFalse(activity.getBackDialog().isShowing());
        assertFalse(activity.isFinishing());

        // The toolbar back button raises the same dialog; confirming it finishes and stops the
        // activity.
        views().sendHotBackPress.performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.backYes)).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(activity.isStopped());
    }

    @Test
    public void cameraDeniedForGoodOffersTheAppSettingsAndAGrantStartsTheCamera() throws Exception {
        open(makeFile("doc.pdf", 2000));
        surfaceCreated();
        // Without the camera permission granted, the surface coming up does not start the camera.
        assertFalse(activity.getCameraSource().isStarted());

        // A denied result opens the dialog that sends the user to this app's details page in
        // system settings.
        activity.onRequestPermissionsResult(activity.getCameraRequestCode(),
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.getPermDialog().isShowing());
        assertEquals(app.getString(R.string.never_camera_text),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.neverPermText)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.neverAllow).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // Once the permission is granted and reported, the camera starts without a new surface
        // callback.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(activity.getCameraRequestCode(),
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.getCameraSource().isStarted());
    }

    @Test
    public void scanWindowRunsOutAndRetryScansAgainForCodesOfTheReceiverOnly() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        open(makeFile("pic.png", 1000));
        surfaceCreated();
        // Advancing past 60 seconds ends the scan window: the retry layout shows and the camera is
        // stopped.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, views().retryLayout.getVisibility());
        assertFalse(activity.getCameraSource().isStarted());

        views().retrySendButton.performClick();
        assertEquals(View.GONE, views().retryLayout.getVisibility());
        assertTrue(activity.getCameraSource().isStarted());
        // Text that is not in the receiver's format registers no network request; only the
        // receiver's code does.
        activity.getCameraSource().feed("https://example.org/menu");
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        activity.getCameraSource().feed(QR);
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
    }

    @Test
    public void otherWayOpensWifiSettingsAndSendsOnceOnWifi() throws Exception {
        open(makeFile("archive.zip", 1000));
        views().otherWifiWay.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(View.VISIBLE, views().sendLayout.getVisibility());
        // Opening Wi-Fi settings switches to the send layout, but with no Wi-Fi transport yet, no
        // destination is set even after two seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", activity.getDestPath());

        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Marking the active network as Wi-Fi is what lets the sender pick a destination.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        // The clock is advanced in two separate steps, so tasks posted during the first step also
        // get to run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("127.0.0.1", activity.getDestPath());
    }
}
