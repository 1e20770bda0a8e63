/*
 * Adapts jzz_WifiApManagerCustom for the older send screen. It records whether Wi-Fi was on at
 * construction so RevertBackChanges can restore that state, and it joins a hotspot with the shared
 * fixed password. The access-point queries and start go to jzz_HotspotControl and
 * WebServerService. Its listener interface narrows the base listener to four events by giving the
 * rest empty defaults.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.connections;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.Server.WebServerService;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.Server.utils.jzz_HotspotControl;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_WifiApManagerCustom;

import java.util.List;

/**
 * The program's Wi-Fi manager as the older send screen calls it. Scanning, the scan list and
 * joining a receiver's hotspot are the program's; the hotspot that a receiver hosts is the one
 * WebServerService starts for the program's receive screen.
 */
public class WifiApManager extends jzz_WifiApManagerCustom {
    /**
     * Matches WebServerService's enabled value in the wifi_state extra.
     */
    public static final int WIFI_AP_STATE_ENABLED = 13;
    private final Context context;
    private final boolean wifiWasEnabled;

    public WifiApManager(Context context, WifiStateListener listener) {
        // Wi-Fi state is captured once, here, and passed on as a value; later toggles by anyone
        // are not seen.
        this(context, listener, ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
    }

    private WifiApManager(Context context, WifiStateListener listener, boolean wifiWasEnabled) {
        super(context, listener);
        this.context = context;
        this.wifiWasEnabled = wifiWasEnabled;
    }

    /**
     * Joins a receiver's hotspot with the password the program's receiver gives it.
     */
    public boolean connectToHotspot(ScanResult scanResult) {
        // ConnectedSSID, from the base class, is set before connecting, so it names the target
        // even if the join fails.
        ConnectedSSID = scanResult.SSID;
        // The same fixed password jzz_HotspotControl gives the access point it builds before
        // Android 8.
        return connectToWifi(scanResult, context, "ttpod123");
    }

    public boolean isWifiApEnabled() {
        return jzz_HotspotControl.getInstance(context).isEnabled();
    }

    public WifiConfiguration getWifiApConfiguration() {
        return jzz_HotspotControl.getInstance(context).getConfiguration();
    }

    public void startWifiAp() {
        Intent intent = new Intent(context, WebServerService.class);
        // Given as a String, not a String[], so the service's getStringArrayExtra returns null and
        // it starts only the hotspot, with no web server.
        intent.putExtra("file_paths", "");
        intent.setAction("wifi_ap_start");
        context.startService(intent);
    }

    /**
     * Turns Wi-Fi back off if it was off before this manager turned it on.
     */
    public void RevertBackChanges() {
        if (!wifiWasEnabled) {
            // If Wi-Fi was on at construction, nothing changes, even if it has been turned off
            // since.
            getWifiManager().setWifiEnabled(false);
        }
    }

    /**
     * The four Wi-Fi events the older screens handle; the program's other events are ignored.
     */
    public interface WifiStateListener extends jzz_WifiApManagerCustom.WifiStateListener {
        void onScanFinished(List<ScanResult> scanResults);

        void onConnectNetworkSucceeded(NetworkInfo networkInfo, WifiInfo wifiInfo);

        void onConnectNetworkFailed(NetworkInfo networkInfo);

        void onWifiApStateChanged(int wifiApState);

        /**
         * Empty defaults let older screens implement only the four abstract events; calls to these
         * do nothing.
         */
        default void onConnectionPreparing(String ssid) {
        }

        default void onConnectionPrepared(boolean isSenderExists, String ssid) {
        }

        default void onPickWifiNetwork() {
        }

        default void onSupplicantConnectionChanged(boolean isConnected) {
        }

        default void onSupplicantStateChanged(SupplicantState supplicantState, int error) {
        }

        default void onRSSIChanged(int rssi) {
        }

        default void onNetworkIdsChanged() {
        }

        default void onWifiStateChanged(int state, int previousState) {
        }
    }
}
