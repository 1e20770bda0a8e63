package com.miritra.the.it.solutions.share.all.filetransfer.sharing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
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
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The older send screen (DataSenderActivity) joined to the program: it scans with the program's
 * Wi-Fi manager, sends with classes/DataSender to the program's receiver, and hosts the program's
 * hotspot in the receiver role.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderTransferTest {
    /** 127.0.0.1 as DhcpInfo holds it, first byte lowest. */
    private static final int GATEWAY_THIS_MACHINE = 0x0100007F;

    private Application app;
    private WifiManager wifi;
    private ConnectivityManager connectivity;
    private File shareAll;
    private final List<ActivityController<?>> activities = new ArrayList<>();
    private final List<ServiceController<?>> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The receiver keeps its SHAREALL path from the first time its class is used.
        String storeDir = ReflectionHelpers.getStaticField(jzz_ReceivingActivityActual.class, "STORE_DIR");
        shareAll = new File(storeDir);
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(shareAll.getParent()));
        OlderScreensTest.deleteTree(shareAll);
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
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        for (ServiceController<?> controller : services) {
            controller.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        jzz_GetVideosFiles.isSendingAgain = false;
        jzz_AllItemsActivity.Allfiles.clear();
    }

    @Test
    public void olderSenderSendsThePickedFilesToTheProgramsReceiverThenOffersToSendMore() throws Exception {
        startProgramReceiver("ShareAll_4321");
        File photo = sample("beach.jpg", 100_000);
        File song = sample("tune.mp3", 1_500);
        jzz_AllItemsActivity.Allfiles.addAll(java.util.Arrays.asList(photo, song));

        DataSenderActivity sender = startSender("sender");
        scanFinds("ShareAll_4321");
        View found = sender.findViewById(R.id.foundDevice);
        assertEquals(View.VISIBLE, found.getVisibility());
        found.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\"ttpod123\"", requestedSpecifier().wifiConfiguration.preSharedKey);
        hostJoins("ShareAll_4321");

        View again = sender.findViewById(R.id.btn_sendfilesagain);
        OlderScreensTest.idleUntil(() -> again.getVisibility() == View.VISIBLE);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(shareAll, "beach.jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(song.toPath()), Files.readAllBytes(new File(shareAll, "tune.mp3").toPath()));
        assertEquals(2, ProgressStatusShow.list.size());
        assertEquals(2, ((ListView) sender.findViewById(R.id.listView)).getAdapter().getCount());

        again.performClick();
        assertTrue(jzz_GetVideosFiles.isSendingAgain);
        assertEquals(jzz_AllItemsActivity.class.getName(),
                shadowOf(sender).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanShowsAtMostThreeReceiversAndRetryWhenNoneIsFound() {
        DataSenderActivity sender = startSender("sender");
        scanFinds("ShareAll_a", "ShareAll_b", "ShareAll_c", "ShareAll_d", "HomeWifi");
        assertEquals(View.VISIBLE, sender.findViewById(R.id.foundDevice3).getVisibility());
        assertEquals("ShareAll_c", ((TextView) sender.findViewById(R.id.textViewfoundDevice3)).getText().toString());
        assertEquals(View.INVISIBLE, sender.findViewById(R.id.foundDevice4).getVisibility());

        scanFinds("HomeWifi");
        assertEquals("No receiver found", ((TextView) sender.findViewById(R.id.searchingreceviers)).getText().toString());
        View retry = sender.findViewById(R.id.button_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertEquals(View.INVISIBLE, retry.getVisibility());
        assertEquals("Searching the receivers", ((TextView) sender.findViewById(R.id.searchingreceviers)).getText().toString());
    }

    @Test
    public void olderReceivingRowsShowOnTheProgramsReceiveScreen() throws Exception {
        startProgramReceiver("ShareAll_4321");
        jzz_ReceivingActivityActual receiver = jzz_ReceivingActivityActual.getWifi_obj();
        File photo = sample("beach.jpg", 2_048);
        MediaItem item = new MediaItem(photo);

        ReceivingProgressStatusShow.onBegin(receiver, item);
        assertEquals(View.GONE, receiver.rb.getVisibility());
        ReceivingProgressStatusShow.onProgress(receiver, item, 1_024, 2_048);
        assertEquals(50, receiver.receiving_progress.getProgress());
        ReceivingProgressStatusShow.onProgress(receiver, item, 2_048, 2_048);
        shadowOf(Looper.getMainLooper()).idle();
        jzz_recevingModel row = (jzz_recevingModel) ReceivingProgressStatusShow.list.get(ReceivingProgressStatusShow.list.size() - 1);
        assertEquals(new File(shareAll, "beach.jpg").getPath(), row.getText3());
        assertEquals(ReceivingProgressStatusShow.adapter, receiver.lv.getAdapter());
    }

    @Test
    public void receiverRoleHostsTheProgramsHotspot() {
        DataSenderActivity receiver = startSender("receiver");
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(WebServerService.class.getName(), start.getComponent().getClassName());
        assertEquals("wifi_ap_start", start.getAction());
        assertTrue(receiver.findViewById(R.id.Rcvcontent) != null);
    }

    private DataSenderActivity startSender(String user) {
        Intent intent = new Intent(app, DataSenderActivity.class).putExtra("user", user);
        ActivityController<DataSenderActivity> controller = Robolectric.buildActivity(DataSenderActivity.class, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    /** The program's receive screen, as the older home starts it, with its hotspot brought up. */
    private void startProgramReceiver(String ssid) {
        Intent intent = new Intent(app, jzz_ReceivingActivityActual.class).putExtra("user", "receiver");
        ActivityController<jzz_ReceivingActivityActual> receiver = Robolectric.buildActivity(jzz_ReceivingActivityActual.class, intent).setup();
        activities.add(receiver);
        Intent start = shadowOf(receiver.get()).getNextStartedService();
        services.add(Robolectric.buildService(WebServerService.class, start).create().startCommand(0, 1));
        WifiManager.LocalOnlyHotspotCallback callback = ReflectionHelpers.getField(jzz_HotspotControl.getInstance(app), "mCallback");
        SoftApConfiguration config = new SoftApConfiguration.Builder().setSsid(ssid)
                .setPassphrase("ttpod123", SoftApConfiguration.SECURITY_TYPE_WPA2_PSK).build();
        callback.onStarted(wifi.new LocalOnlyHotspotReservation(config));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void scanFinds(String... ssids) {
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : ssids) {
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            results.add(result);
        }
        ReflectionHelpers.callInstanceMethod(shadowOf(wifi), "setScanResults",
                ReflectionHelpers.ClassParameter.from(List.class, results));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system joins the requested network; its DHCP gateway is this machine. */
    private void hostJoins(String ssid) {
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WifiNetworkSpecifier requestedSpecifier() {
        Map<?, ?> registrations = ReflectionHelpers.getStaticField(shadowOf(connectivity).getClass(), "networkCallbacks");
        Object registration = registrations.values().iterator().next();
        android.net.NetworkRequest request = ReflectionHelpers.getField(registration, "request");
        return (WifiNetworkSpecifier) request.getNetworkSpecifier();
    }

    private File sample(String name, int size) throws Exception {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        File dir = Files.createTempDirectory("older-sender").toFile();
        File file = new File(dir, name);
        Files.write(file.toPath(), data);
        return file;
    }
}
