/*
 * A per-screen object that registers one BroadcastReceiver in its constructor. It must be torn
 * down with destroy(), which unregisters the receiver and releases the requested network.
 * Connecting goes one of two ways by API level: from Android 10 a NetworkRequest with a
 * WifiNetworkSpecifier, before that an added and enabled WifiConfiguration. Both ways end in
 * reportConnected, reached through the network callback or through the NETWORK_STATE_CHANGED
 * broadcast. The static fields are shared by every instance and by any other code that reads them.
 * sNetworkCallback is static, so any instance's releaseNetwork drops a request that another
 * instance made.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.Server.utils.jzz_HotspotControl;

import java.util.ArrayList;
import java.util.List;

/**
 * The sender's Wi-Fi. It scans for receivers (hotspots named "ShareAll_..." or
 * "AndroidShare_..."), joins the one picked with its password, and passes the system's Wi-Fi
 * events on to the screen. The join is reported once, when the network named ConnectedSSID is
 * up and no send is running (isSenderCalled), also to a manager built later on the same joined
 * network (send again).
 */
public class jzz_WifiApManagerCustom {

    /**
     * Each scan result replaces this list with a new one rather than editing the old one.
     */
    public static List<ScanResult> scanlist = new ArrayList<>();
    /**
     * Compared with the joined SSID after its quotes are removed. While it is empty or null,
     * reportConnected stays silent.
     */
    public static String ConnectedSSID = "";
    public static boolean isSenderCalled;

    /** The one receiver network this app asked for (Android 10+), kept until it is dropped. */
    private static ConnectivityManager.NetworkCallback sNetworkCallback;

    private final Context mContext;
    private final WifiStateListener mListener;
    private final WifiManager mWifiManager;
    private final ConnectivityManager mConnectivityManager;
    /**
     * ConnectivityManager callbacks are posted here, so the listener's methods run on the main
     * thread just as they do for the broadcasts.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set on the first success report and cleared by each connectToWifi call, so repeated
     * connected broadcasts give only one report per attempt.
     */
    private boolean mConnectReported;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                // Only receiver hotspots are kept: SSIDs that start with ShareAll_, or that
                // contain AndroidShare anywhere.
                List<ScanResult> receivers = new ArrayList<>();
                for (ScanResult result : mWifiManager.getScanResults()) {
                    if (result.SSID != null && (result.SSID.startsWith("ShareAll_") || result.SSID.contains("AndroidShare"))) {
                        receivers.add(result);
                    }
                }
                scanlist = receivers;
                mListener.onScanFinished(scanlist);
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // A connected state goes through reportConnected's checks. Only DISCONNECTED
                // counts as a failure; the states in between are ignored.
                if (networkInfo != null && networkInfo.isConnected()) {
                    reportConnected(networkInfo);
                } else if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                    mListener.onConnectNetworkFailed(networkInfo);
                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // Both extras fall back to WIFI_STATE_UNKNOWN when they are absent.
                mListener.onWifiStateChanged(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN),
                        intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                mListener.onSupplicantStateChanged((SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE),
                        intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0));
            } else if (WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION.equals(action)) {
                mListener.onSupplicantConnectionChanged(intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false));
            } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
                mListener.onRSSIChanged(intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, 0));
            } else if (WifiManager.NETWORK_IDS_CHANGED_ACTION.equals(action)) {
                mListener.onNetworkIdsChanged();
            } else if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
                // The action is matched by its literal string, and its "wifi_state" extra is
                // passed on, or 0 when it is absent.
                mListener.onWifiApStateChanged(intent.getIntExtra("wifi_state", 0));
            }
        }
    };

    public jzz_WifiApManagerCustom(Context context, WifiStateListener listener) {
        mContext = context;
        mListener = listener;
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!mWifiManager.isWifiEnabled()) {
            // From Android 10 the system refuses this call for apps that target that level, so
            // Wi-Fi may still be off after construction.
            mWifiManager.setWifiEnabled(true);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        // Registered on the caller's context, so destroy() must receive the same context to
        // unregister it.
        context.registerReceiver(mReceiver, filter);
    }

    private void reportConnected(NetworkInfo networkInfo) {
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        // The check returns without reporting when isSenderCalled is set, when this attempt was
        // already reported, when no SSID is expected, or when the joined SSID differs. WifiInfo
        // wraps the SSID in double quotes, hence the replace: ConnectedSSID "ShareAll_X" matches
        // getSSID() "\"ShareAll_X\"".
        if (isSenderCalled || mConnectReported || wifiInfo == null || wifiInfo.getSSID() == null
                || ConnectedSSID == null || ConnectedSSID.isEmpty()
                || !ConnectedSSID.equals(wifiInfo.getSSID().replace("\"", ""))) {
            return;
        }
        // Set before calling out, so any later connected event for this attempt returns at the
        // check above.
        mConnectReported = true;
        mListener.onConnectNetworkSucceeded(networkInfo, wifiInfo);
    }

    /**
     * Asks the system for a scan; the results come back through onScanFinished.
     */
    public void startScan() {
        mWifiManager.startScan();
    }

    /**
     * Joins the receiver's WPA2 hotspot. From Android 10 the app asks for that network and binds
     * itself to it, so its sockets reach the receiver; before, the network is added and enabled.
     */
    public boolean connectToWifi(ScanResult scanResult, Context context, String password) {
        final String ssid = scanResult.SSID;
        // The listener hears of each attempt before any system call. onConnectionPrepared then
        // gets requested, which says whether a join was asked for, not whether it succeeded.
        mListener.onConnectionPreparing(ssid);
        // A new attempt may report success again.
        mConnectReported = false;
        boolean requested;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Only one request is kept: the previous one is dropped and the process unbound before
            // the new one is made.
            releaseNetwork();
            WifiNetworkSpecifier specifier = new WifiNetworkSpecifier.Builder()
                    .setSsid(ssid).setWpa2Passphrase(password).build();
            // INTERNET is removed from the request; otherwise a receiver hotspot without internet
            // access would not match it.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier).build();
            sNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(final Network network) {
                    // Binding the process sends all its later sockets over this network even when
                    // another network is the default; releaseNetwork undoes this.
                    mConnectivityManager.bindProcessToNetwork(network);
                    // requestNetwork was given no handler, so this callback runs on a system
                    // thread; the report is posted to the main thread.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            reportConnected(mConnectivityManager.getNetworkInfo(network));
                        }
                    });
                }

                @Override
                public void onUnavailable() {
                    // onConnectNetworkFailed gets null here because the callback gives no
                    // NetworkInfo.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onConnectNetworkFailed(null);
                        }
                    });
                }
            };
            // requested only means that the request was filed; the system itself asks the user to
            // approve the join.
            mConnectivityManager.requestNetwork(request, sNetworkCallback);
            requested = true;
        } else {
            WifiConfiguration config = new WifiConfiguration();
            // WifiConfiguration expects the SSID and the key each wrapped in double quotes.
            config.SSID = "\"" + ssid + "\"";
            config.preSharedKey = "\"" + password + "\"";
            int netId = mWifiManager.addNetwork(config);
            // -1 means the system refused to add the network; onPickWifiNetwork is called instead
            // and nothing is joined.
            if (netId == -1) {
                mListener.onPickWifiNetwork();
                requested = false;
            } else {
                // The disconnect comes first, so enableNetwork with true, which disables the other
                // saved networks, and the reconnect move straight to this network.
                mWifiManager.disconnect();
                requested = mWifiManager.enableNetwork(netId, true);
                mWifiManager.reconnect();
            }
        }
        mListener.onConnectionPrepared(requested, ssid);
        return requested;
    }

    private void releaseNetwork() {
        if (sNetworkCallback != null) {
            // The process is unbound before the callback is unregistered, so no socket stays tied
            // to the network being released.
            mConnectivityManager.bindProcessToNetwork(null);
            try {
                mConnectivityManager.unregisterNetworkCallback(sNetworkCallback);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            sNetworkCallback = null;
        }
    }

    /**
     * Leaves the receiver's network, and turns the Wi-Fi radio off where an app still may.
     */
    public void stopWifi() {
        releaseNetwork();
        // From Android 10 only the request is released and the radio stays as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            mWifiManager.setWifiEnabled(false);
        }
    }

    /**
     * Turns off this device's own hotspot.
     */
    public void stopWifiAp() {
        jzz_HotspotControl.getInstance(mContext).stop();
    }

    public WifiManager getWifiManager() {
        return mWifiManager;
    }

    public WifiInfo getConnectionInfo() {
        return mWifiManager.getConnectionInfo();
    }

    /**
     * Stops listening and leaves the receiver's network.
     */
    public void destroy(Context context) {
        try {
            // Unregistering a second time, or with another context, throws
            // IllegalArgumentException. It is logged here, so destroy() still releases the
            // network.
            context.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        releaseNetwork();
        // Cleared, so a manager built later reports nothing until a new SSID is set.
        ConnectedSSID = "";
    }

    public interface WifiStateListener {
        void onScanFinished(List<ScanResult> scanResults);

        void onConnectionPreparing(String ssid);

        void onConnectionPrepared(boolean isGroupOwner, String ssid);

        void onConnectNetworkSucceeded(NetworkInfo networkInfo, WifiInfo wifiInfo);

        void onConnectNetworkFailed(NetworkInfo networkInfo);

        void onPickWifiNetwork();

        void onSupplicantConnectionChanged(boolean connected);

        void onSupplicantStateChanged(SupplicantState state, int error);

        void onRSSIChanged(int rssi);

        void onNetworkIdsChanged();

        void onWifiStateChanged(int state, int previousState);

        void onWifiApStateChanged(int state);
    }
}
