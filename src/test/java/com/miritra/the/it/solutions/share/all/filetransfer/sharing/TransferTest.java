package com.miritra.the.it.solutions.share.all.filetransfer.sharing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.Server.WebServerActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.Server.WebServerService;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.Server.utils.jzz_HotspotControl;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_ReceivingActivityActual;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_SenderActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_DataReceiver;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_GetVideosFiles;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_SocketClient;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_Utils;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_WifiApManagerCustom;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_databases.TinyDB;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_databases.jzz_SharedPreference;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_LoadAllGetData;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_testing.SendindDataClient;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_testing.jzz_ProgressStatusShow;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_testing.jzz_ReceivingProgressStatusShow;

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
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * The program's transfer, run as the screens join it: the receiver's hotspot, server and rows,
 * the sender's scan, join and send to the gateway that the host's Wi-Fi reports (pointed at this
 * machine), send again, share by browser, and leaving both screens.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    /** 127.0.0.1 as DhcpInfo holds it, first byte lowest. */
    private static final int GATEWAY_THIS_MACHINE = 0x0100007F;

    private Application app;
    private WifiManager wifi;
    private ConnectivityManager connectivity;
    private BluetoothAdapter bluetooth;
    private File shareAll;
    private File sdcard;
    private final List<ActivityController<?>> activities = new ArrayList<>();
    private final List<ServiceController<WebServerService>> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        bluetooth = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(bluetooth).setEnabled(true);
        // The receiver keeps its SHAREALL path from the first time its class is used.
        String storeDir = ReflectionHelpers.getStaticField(jzz_ReceivingActivityActual.class, "STORE_DIR");
        shareAll = new File(storeDir);
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(shareAll.getParent()));
        deleteAll(shareAll);
        sdcard = Files.createTempDirectory("sender-files").toFile();

        // A fresh process: nothing scanned, joined or sent yet.
        jzz_WifiApManagerCustom.scanlist = new ArrayList<>();
        jzz_WifiApManagerCustom.ConnectedSSID = "";
        jzz_WifiApManagerCustom.isSenderCalled = false;
        SendindDataClient.disconnect = false;
        SendindDataClient.send_file = false;
        SendindDataClient.isonresume = false;
        jzz_SocketClient.isNetworAvailable = false;
        jzz_GetVideosFiles.isSendingAgain = false;
        jzz_ReceivingActivityActual.appName = null;
        jzz_ReceivingActivityActual.appIcon = null;
        // What the picker leaves when its Send is pressed.
        jzz_LoadAllGetData.PrevListSending = new ArrayList<>();
        jzz_AllItemsActivity.Allfiles.clear();
        jzz_MediaItem.setTotal_files_size(0);
    }

    @After
    public void tearDown() {
        // A send still running stops, as after the user's "Yes" to leaving.
        SendindDataClient.disconnect = true;
        Collections.reverse(activities);
        for (ActivityController<?> controller : activities) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        for (ServiceController<WebServerService> controller : services) {
            controller.destroy();
        }
        idle();
    }

    @Test
    public void filesPickedOnTheSenderArriveWholeInShareAllOfTheReceiver() throws Exception {
        ActivityController<jzz_ReceivingActivityActual> receiver = startReceiver();
        TextView hotspot = receiver.get().findViewById(R.id.tv_hotspot);
        assertEquals("AndroidShare_4321", hotspot.getText().toString());
        // Android 8+: the hotspot's password is published as the Bluetooth name.
        assertEquals("ShareAll_pass4321", bluetooth.getName());
        Notification ready = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Ready to receive data", shadowOf(ready).getContentText().toString());

        File small = file("notes.txt", 1500);
        File large = file("movie.mp4", 200_000);
        File present = file("song.mp3", 700);
        byte[] alreadyThere = "kept as it was".getBytes("UTF-8");
        shareAll.mkdirs();
        write(new File(shareAll, "song.mp3"), alreadyThere);

        ActivityController<jzz_SenderActivity> sender = startSender(small, large, present);
        joinFirstReceiverThroughBluetooth(sender.get());
        waitForSendToComplete(sender.get());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return jzz_ReceivingProgressStatusShow.list.size() == 3
                        && new File(shareAll, "notes.txt").length() == small.length()
                        && new File(shareAll, "movie.mp4").length() == large.length();
            }
        });

        assertArrayEquals(Files.readAllBytes(small.toPath()), Files.readAllBytes(new File(shareAll, "notes.txt").toPath()));
        assertArrayEquals(Files.readAllBytes(large.toPath()), Files.readAllBytes(new File(shareAll, "movie.mp4").toPath()));
        // The receiver keeps a file it already has and counts it as received.
        assertArrayEquals(alreadyThere, Files.readAllBytes(new File(shareAll, "song.mp3").toPath()));
        assertFalse(new File(shareAll, "song(1).mp3").exists());
        assertEquals(Arrays.toString(shareAll.list()), 3, shareAll.list().length);
        assertEquals("3", ((TextView) receiver.get().findViewById(R.id.countToolbar)).getText().toString());
        assertEquals(100, ((ProgressBar) sender.get().findViewById(R.id.pb_total)).getProgress());
        assertEquals("3", ((TextView) sender.get().findViewById(R.id.countToolbar)).getText().toString());
        // Each sent file goes into the sent history.
        assertEquals(paths(small, large, present), new TinyDB(app).getListString("sent"));
    }

    @Test
    public void aPickedFileThatCannotBeReadStopsTheSendAndIsNotRecordedAsSent() throws Exception {
        startReceiver();
        File gone = file("gone.txt", 100);
        ActivityController<jzz_SenderActivity> sender = startSender(gone, file("next.txt", 100));
        gone.delete();
        joinFirstReceiverThroughBluetooth(sender.get());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SendindDataClient.disconnect || sender.get().btnSendFileAain.getVisibility() == View.VISIBLE;
            }
        });
        Thread.sleep(1000);
        idle();
        assertEquals(View.GONE, sender.get().btnSendFileAain.getVisibility());
        assertFalse(new File(shareAll, "next.txt").exists());
        assertTrue(new TinyDB(app).getListString("sent").isEmpty());
    }

    @Test
    public void anAppThatIsNotInstalledIsListedUnderTheLabelOfTheArchiveSent() throws Exception {
        startReceiver();
        File apk = new File(sdcard, "tool.apk");
        Files.copy(Paths.get("target/app.ap_"), apk.toPath());
        // The newest file in SHAREALL is no app.
        File newest = new File(shareAll, "later.txt");
        shareAll.mkdirs();
        write(newest, new byte[10]);
        newest.setLastModified(System.currentTimeMillis() + 3_600_000);
        ActivityController<jzz_SenderActivity> sender = startSender(apk);
        joinFirstReceiverThroughBluetooth(sender.get());
        waitForSendToComplete(sender.get());
        assertEquals("Share All", jzz_ProgressStatusShow.list.get(0).getText1());
    }

    @Test
    public void tappingAReceivedRowOpensTheFile() throws Exception {
        ActivityController<jzz_ReceivingActivityActual> receiver = startReceiver();
        File movie = file("clip.mp4", 5000);
        ActivityController<jzz_SenderActivity> sender = startSender(movie);
        joinFirstReceiverThroughBluetooth(sender.get());
        waitForSendToComplete(sender.get());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return jzz_ReceivingProgressStatusShow.list.size() == 1;
            }
        });
        ListView rows = receiver.get().findViewById(R.id.listView);
        shadowOf(rows).populateItems();
        rows.getChildAt(0).findViewById(R.id.linear_items).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("video/*", open.getType());
        assertEquals("content", open.getData().getScheme());
    }

    @Test
    public void theReceiverReadsTheHeaderAndTheBodyThatCameWithItAndKeepsNamesInShareAll() throws Exception {
        ActivityController<jzz_ReceivingActivityActual> receiver = startReceiver();
        jzz_DataReceiver dataReceiver = receiver.get().mJzzDataReceiver;
        byte[] body = new byte[3000];
        new Random(7).nextBytes(body);
        // Keys in any case and spacing; the whole item arrives in the first read.
        String header = "_ID:4\r\n_mData : /storage/emulated/0/Docs/../Re:port.pdf\r\n _mTitle:  ../Re:port.pdf \r\n"
                + "_msize:3000\r\n_mTptalSize: 3000\r\n_mDeviceName: Pixel 7\r\n\r\n";
        dataReceiver.onReceive(new ByteArrayInputStream(concat(header.getBytes("UTF-8"), body)));
        idle();
        // The title cannot leave SHAREALL: its separators and colon are dropped.
        assertArrayEquals(body, Files.readAllBytes(new File(shareAll, "..Report.pdf").toPath()));
        assertEquals(1, shareAll.list().length);
        // The bytes that came with the header count, so the batch completes.
        assertEquals(100, ((ProgressBar) receiver.get().findViewById(R.id.pb_total)).getProgress());
        assertEquals(View.VISIBLE, receiver.get().findViewById(R.id.emojiLayout).getVisibility());
        assertTrue(((TextView) receiver.get().findViewById(R.id.textSenderNames)).getText().toString().startsWith("Pixel 7 send to"));

        // A header without the batch total is dropped.
        dataReceiver.onReceive(new ByteArrayInputStream(
                "_id:5\r\n_mdata:/x/a.txt\r\n_mtitle:a.txt\r\n_msize:2\r\n\r\nhi".getBytes("UTF-8")));
        // A cleaned name that is taken gets the next free one; an APK row opens the installer.
        dataReceiver.onReceive(new ByteArrayInputStream(
                "_id:6\r\n_mdata:/x/Report.pdf\r\n_mtitle:Re|port.pdf\r\n_msize:2\r\n_mtptalsize:4\r\n\r\nok".getBytes("UTF-8")));
        dataReceiver.onReceive(new ByteArrayInputStream(
                "_id:7\r\n_mdata:/x/tool.apk\r\n_mtitle:tool.apk\r\n_msize:2\r\n_mtptalsize:4\r\n\r\nPK".getBytes("UTF-8")));
        idle();
        assertFalse(new File(shareAll, "a.txt").exists());
        assertEquals("ok", new String(Files.readAllBytes(new File(shareAll, "Report.pdf").toPath()), "UTF-8"));
        assertEquals("PK", new String(Files.readAllBytes(new File(shareAll, "tool.apk").toPath()), "UTF-8"));
        ListView rows = receiver.get().findViewById(R.id.listView);
        shadowOf(rows).populateItems();
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.buttonRun).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.android.package-archive", open.getType());
    }

    @Test
    public void fileNamesFromTheNetworkAreCleanedAndMadeUnique() throws Exception {
        assertEquals("abcdefghij.txt", jzz_Utils.genValidateFileName("a/b\\c:d*e?f\"g<h>i|j\u0001.txt", ""));
        assertEquals("a_b.txt", jzz_Utils.genValidateFileName("a/b.txt", "_"));
        File dir = Files.createTempDirectory("unique").toFile();
        String free = new File(dir, "x.txt").getPath();
        assertEquals(free, jzz_Utils.genUniqueFilePath(free));
        write(new File(dir, "x.txt"), new byte[1]);
        write(new File(dir, "x(1).txt"), new byte[1]);
        assertEquals(new File(dir, "x(2).txt").getPath(), jzz_Utils.genUniqueFilePath(free));
        write(new File(dir, "README"), new byte[1]);
        assertEquals(new File(dir, "README(1)").getPath(), jzz_Utils.genUniqueFilePath(new File(dir, "README").getPath()));
        write(new File(dir, ".hidden"), new byte[1]);
        assertEquals(new File(dir, ".hidden(1)").getPath(), jzz_Utils.genUniqueFilePath(new File(dir, ".hidden").getPath()));
    }

    @Test
    public void headerEndExtensionsAndGatewayAddress() throws Exception {
        byte[] item = "_id:1\r\n\r\nBODY".getBytes("UTF-8");
        assertEquals(9, jzz_Utils.locationAfterCRLFCRLF(item, 0));
        byte[] noEnd = "_id:1\r\n_mtitle:a\r\n".getBytes("UTF-8");
        assertEquals(noEnd.length, jzz_Utils.locationAfterCRLFCRLF(noEnd, 0));
        assertEquals("mp4", jzz_Utils.getFileExtension("/sdcard/DCIM/clip.v1.mp4"));
        assertEquals("", jzz_Utils.getFileExtension("/sdcard/my.folder/README"));
        assertEquals("", jzz_Utils.getFileExtension(null));
        assertEquals("192.168.43.1", jzz_Utils.intToIpString(0x012BA8C0));
    }

    @Test
    public void theSenderListsOnlyReceiversAndJoinsThePickedOne() throws Exception {
        ActivityController<jzz_SenderActivity> sender = startSender(file("a.txt", 10));
        jzz_SenderActivity screen = sender.get();
        scanFinds(app, "HomeWifi");
        assertEquals("No receiver found", ((TextView) screen.findViewById(R.id.searchingreceviers)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button_retry).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.share_by_browser).getVisibility());

        scanFinds(app, "ShareAll_Galaxy", "HomeWifi", "AndroidShare_1111");
        assertEquals("ShareAll_Galaxy", ((TextView) screen.findViewById(R.id.tvfoundDevice)).getText().toString());
        assertEquals("AndroidShare_1111", ((TextView) screen.findViewById(R.id.textViewfoundDevice2)).getText().toString());

        // Retry scans again at once; this scan finds three receivers and more.
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : new String[]{"ShareAll_A", "ShareAll_B", "AndroidShare_C", "ShareAll_D"}) {
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            results.add(result);
        }
        ReflectionHelpers.callInstanceMethod(shadowOf(wifi), "setScanResults",
                ReflectionHelpers.ClassParameter.from(List.class, results));
        screen.findViewById(R.id.button_retry).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "ShareAll_B".contentEquals(((TextView) screen.findViewById(R.id.textViewfoundDevice2)).getText());
            }
        });
        assertEquals(View.VISIBLE, screen.findViewById(R.id.foundDevice3).getVisibility());
        assertEquals("AndroidShare_C", ((TextView) screen.findViewById(R.id.textViewfoundDevice3)).getText().toString());

        // The second receiver is joined with the senders' password.
        screen.findViewById(R.id.foundDevice2).performClick();
        idle();
        WifiNetworkSpecifier specifier = requestedSpecifier(app);
        assertEquals("\"ShareAll_B\"", specifier.wifiConfiguration.SSID);
        assertEquals("\"ttpod123\"", specifier.wifiConfiguration.preSharedKey);
        assertEquals("ShareAll_B", jzz_WifiApManagerCustom.ConnectedSSID);
        assertNotNull(screen.findViewById(R.id.listView));
        assertNotNull(screen.toolbar);
    }

    @Test
    public void sendAgainSendsMoreFilesOverTheSameConnection() throws Exception {
        startReceiver();
        File first = file("first.txt", 4000);
        ActivityController<jzz_SenderActivity> sender = startSender(first);
        joinFirstReceiverThroughBluetooth(sender.get());
        waitForSendToComplete(sender.get());

        sender.get().findViewById(R.id.btn_sendfilesagain).performClick();
        Intent pick = shadowOf(sender.get()).getNextStartedActivity();
        assertEquals(jzz_AllItemsActivity.class.getName(), pick.getComponent().getClassName());
        // The picker, in send-again mode, hands back the new selection and closes.
        sender.pause().stop();
        File second = file("second.jpg", 90_000);
        jzz_AllItemsActivity.Allfiles.add(second);
        jzz_MediaItem.setTotal_files_size(second.length());
        sender.restart().resume();
        idle();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                File received = new File(shareAll, "second.jpg");
                return received.length() == second.length() && sender.get().btnSendFileAain.getVisibility() == View.VISIBLE;
            }
        });
        assertArrayEquals(Files.readAllBytes(second.toPath()), Files.readAllBytes(new File(shareAll, "second.jpg").toPath()));
        assertEquals(paths(first, second), new TinyDB(app).getListString("sent"));
        assertEquals(2, jzz_ProgressStatusShow.list.size());
    }

    @Test
    public void sendAgainAfterTheReceiverLeftSaysTheFriendIsOffline() throws Exception {
        ActivityController<jzz_ReceivingActivityActual> receiver = startReceiver();
        ActivityController<jzz_SenderActivity> sender = startSender(file("first.txt", 100));
        joinFirstReceiverThroughBluetooth(sender.get());
        waitForSendToComplete(sender.get());

        receiver.pause().stop().destroy();
        sender.get().findViewById(R.id.btn_sendfilesagain).performClick();
        sender.pause().stop();
        jzz_AllItemsActivity.Allfiles.add(file("second.txt", 100));
        sender.restart().resume();
        idle();
        // With the receiver's hotspot gone, the phone is back on another network.
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("HomeWifi");
        shadowOf(wifi).setConnectionInfo(home);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Your Friend is offline".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(View.VISIBLE, sender.get().relOops.getVisibility());
        assertFalse(new File(shareAll, "second.txt").exists());
    }

    @Test
    public void shareByBrowserServesTheFilesOverHttp() throws Exception {
        File one = file("one.txt", 300);
        File two = file("two.bin", 50_000);
        ActivityController<jzz_SenderActivity> sender = startSender(one, two);
        scanFinds(app);
        sender.get().findViewById(R.id.share_by_browser).performClick();
        Intent share = shadowOf(sender.get()).getNextStartedActivity();
        assertEquals(WebServerActivity.class.getName(), share.getComponent().getClassName());

        ActivityController<WebServerActivity> web = Robolectric.buildActivity(WebServerActivity.class, share).setup();
        activities.add(web);
        Intent start = shadowOf(web.get()).getNextStartedService();
        services.add(Robolectric.buildService(WebServerService.class, start).create().startCommand(0, 1));
        startHotspot("AndroidShare_9090", "webpass9");
        String shown = ((TextView) web.get().findViewById(R.id.tv_web_address)).getText().toString();
        assertTrue(shown, shown.contains("AndroidShare_9090") && shown.contains("webpass9") && shown.contains(":" + WebServerService.PORT));

        String page = new String(get("/"), "UTF-8");
        assertTrue(page, page.contains("Robin") && page.contains("one.txt") && page.contains("two.bin"));
        assertArrayEquals(Files.readAllBytes(two.toPath()), get("/1"));
    }

    @Test
    public void leavingStopsTheServerTheHotspotAndTheSearch() throws Exception {
        bluetooth.setName("My phone");
        ActivityController<jzz_ReceivingActivityActual> receiver = startReceiver();
        assertTrue(jzz_HotspotControl.getInstance(app).isEnabled());
        receiver.get().onBackPressed();
        assertTrue(receiver.get().isFinishing());
        receiver.pause().stop().destroy();
        Intent stop = shadowOf(receiver.get()).getNextStartedService();
        assertEquals("wifi_ap_stop", stop.getAction());
        services.get(0).withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(services.get(0).get()).isStoppedBySelf());
        services.get(0).destroy();
        services.clear();
        assertFalse(jzz_HotspotControl.getInstance(app).isEnabled());
        assertEquals("My phone", bluetooth.getName());
        assertFalse(listening());

        ActivityController<jzz_SenderActivity> sender = startSender(file("a.txt", 10));
        scanFinds(app, "ShareAll_X");
        sender.get().findViewById(R.id.foundDevice).performClick();
        idle();
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
        sender.get().onBackPressed();
        assertTrue(sender.get().isFinishing());
        sender.pause().stop().destroy();
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        assertEquals("", jzz_WifiApManagerCustom.ConnectedSSID);
        assertTrue(((ExecutorService) ReflectionHelpers.getField(sender.get(), "exec")).isShutdown());
    }

    @Test
    public void aSenderMadeWhileASendAgainIsPendingCanBeLeft() {
        jzz_GetVideosFiles.isSendingAgain = true;
        ActivityController<jzz_SenderActivity> sender = Robolectric.buildActivity(jzz_SenderActivity.class).setup();
        activities.add(sender);
        sender.pause().stop().destroy();
        assertTrue(sender.get().isDestroyed());
    }

    @Test
    public void aClientThatFoundNoReceiverReceivesNothing() {
        assertFalse(listening());
        jzz_SocketClient client = new jzz_SocketClient("127.0.0.1");
        client.receive(new jzz_SocketClient.ReceiveCallback() {
            @Override
            public void receive(InputStream is) {
            }
        });
        assertFalse(jzz_SocketClient.isNetworAvailable);
    }

    @Test
    public void preferencesMadeWithoutAContextKeepTheEarlierOne() {
        jzz_SharedPreference prefs = new jzz_SharedPreference(app);
        prefs.setMode_id(5);
        new jzz_SharedPreference(null);
        assertEquals(5, prefs.getMode_id());
    }

    @Test
    public void leavingTheReceiverWhileAFileArrivesEndsTheTransferQuietly() throws Exception {
        ActivityController<jzz_ReceivingActivityActual> receiver = startReceiver();
        Socket sender = null;
        for (int i = 0; i < 500 && sender == null; i++) {
            try {
                sender = new Socket("127.0.0.1", 49153);
            } catch (IOException notYet) {
                Thread.sleep(20);
            }
        }
        assertNotNull(sender);
        sender.getOutputStream().write(("_id:0\r\n_mdata:/x/big.bin\r\n_mtitle:big.bin\r\n_msize:1000000\r\n"
                + "_mtptalsize:1000000\r\n_mdevicename:Pixel\r\n\r\n").getBytes("UTF-8"));
        sender.getOutputStream().write(new byte[4096]);
        sender.getOutputStream().flush();
        final File partial = new File(shareAll, "big.bin");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return partial.length() == 4096;
            }
        });
        receiver.pause().stop().destroy();
        idle();
        Thread.sleep(500);
        idle();
        assertFalse(listening());
        sender.close();
    }

    private ActivityController<jzz_ReceivingActivityActual> startReceiver() {
        ActivityController<jzz_ReceivingActivityActual> receiver = Robolectric.buildActivity(jzz_ReceivingActivityActual.class).setup();
        activities.add(receiver);
        Intent start = shadowOf(receiver.get()).getNextStartedService();
        assertEquals("wifi_ap_start", start.getAction());
        services.add(Robolectric.buildService(WebServerService.class, start).create().startCommand(0, 1));
        startHotspot("AndroidShare_4321", "pass4321");
        return receiver;
    }

    /** The system brings the local-only hotspot up with the name and password it chose. */
    private void startHotspot(String ssid, String password) {
        WifiManager.LocalOnlyHotspotCallback callback = ReflectionHelpers.getField(jzz_HotspotControl.getInstance(app), "mCallback");
        SoftApConfiguration config = new SoftApConfiguration.Builder().setSsid(ssid)
                .setPassphrase(password, SoftApConfiguration.SECURITY_TYPE_WPA2_PSK).build();
        callback.onStarted(wifi.new LocalOnlyHotspotReservation(config));
        idle();
    }

    private ActivityController<jzz_SenderActivity> startSender(File... files) {
        long total = 0;
        for (File f : files) {
            jzz_AllItemsActivity.Allfiles.add(f);
            total += f.length();
        }
        jzz_MediaItem.setTotal_files_size(total);
        ActivityController<jzz_SenderActivity> sender = Robolectric.buildActivity(jzz_SenderActivity.class).setup();
        activities.add(sender);
        return sender;
    }

    /** The scan finds the receiver's hotspot, the user taps it, and its password comes over Bluetooth. */
    private void joinFirstReceiverThroughBluetooth(jzz_SenderActivity sender) throws Exception {
        scanFinds(app, "AndroidShare_4321");
        View found = sender.findViewById(R.id.foundDevice);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals("AndroidShare_4321", ((TextView) sender.findViewById(R.id.tvfoundDevice)).getText().toString());
        found.performClick();
        idle();
        assertTrue(bluetooth.isDiscovering());
        BluetoothDevice device = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(bluetooth.getName());
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idle();
        assertEquals("\"pass4321\"", requestedSpecifier(app).wifiConfiguration.preSharedKey);
        hostJoins(app, "AndroidShare_4321");
    }

    /** The Wi-Fi scan finds these networks. */
    static void scanFinds(Application app, String... ssids) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : ssids) {
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            results.add(result);
        }
        ReflectionHelpers.callInstanceMethod(shadowOf(wifi), "setScanResults",
                ReflectionHelpers.ClassParameter.from(List.class, results));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
    }

    /** The system joins the requested network; its DHCP gateway is this machine. */
    static void hostJoins(Application app, String ssid) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = GATEWAY_THIS_MACHINE;
        shadowOf(wifi).setDhcpInfo(dhcp);
        NetworkInfo networkInfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo);
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            callback.onAvailable(ShadowNetwork.newInstance(101));
        }
        app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, networkInfo));
        idle();
    }

    /** The network that the sender asked the system to join. */
    static WifiNetworkSpecifier requestedSpecifier(Application app) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Map<?, ?> registrations = ReflectionHelpers.getStaticField(shadowOf(connectivity).getClass(), "networkCallbacks");
        assertEquals(1, registrations.size());
        Object registration = registrations.values().iterator().next();
        NetworkRequest request = ReflectionHelpers.getField(registration, "request");
        return (WifiNetworkSpecifier) request.getNetworkSpecifier();
    }

    private void waitForSendToComplete(final jzz_SenderActivity sender) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View again = sender.findViewById(R.id.btn_sendfilesagain);
                return again != null && again.getVisibility() == View.VISIBLE;
            }
        });
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 120_000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File file(String name, int size) throws IOException {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        File f = new File(sdcard, name);
        write(f, data);
        return f;
    }

    private static void write(File f, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
    }

    private static ArrayList<String> paths(File... files) {
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getAbsolutePath());
        }
        return paths;
    }

    private static byte[] get(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + WebServerService.PORT + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket("127.0.0.1", 49153)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] both = new byte[a.length + b.length];
        System.arraycopy(a, 0, both, 0, a.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }

    private static void deleteAll(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
