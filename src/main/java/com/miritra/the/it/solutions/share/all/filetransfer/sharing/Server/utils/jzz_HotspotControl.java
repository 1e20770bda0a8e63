/*
 * A per-application singleton over WifiManager's hotspot control. On Android 8 and later it
 * requests a local-only hotspot, treats holding the returned reservation as on, and keeps that
 * reservation current from the callback. On older versions it calls the hidden setWifiApEnabled
 * and isWifiApEnabled through reflection, with a configuration it builds itself. The callbacks and
 * whenChanged run on the main looper and write mReservation, which isEnabled and getConfiguration
 * read.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.Server.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * This device's hotspot, which senders join. From Android 8 it is a local-only hotspot whose
 * name ("AndroidShare_...") and password the system chooses; before that the access point is
 * turned on as "ShareAll_" and the model name, with the password the senders try.
 */
public class jzz_HotspotControl {

    /**
     * Reused as long as callers pass the same application context.
     */
    private static jzz_HotspotControl instance;

    private final Context mContext;
    private final WifiManager mWifiManager;
    private WifiManager.LocalOnlyHotspotCallback mCallback;
    private WifiManager.LocalOnlyHotspotReservation mReservation;
    /**
     * Set only by start on versions before 8. getConfiguration hands it out only while reflection
     * reports the access point on.
     */
    private WifiConfiguration mApConfig;

    private jzz_HotspotControl(Context context) {
        mContext = context;
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized jzz_HotspotControl getInstance(Context context) {
        // Compares the stored application context by identity. Within one process that is normally
        // the same object, so all callers share one instance and its reservation.
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new jzz_HotspotControl(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On 8+, on means this app holds a reservation; a hotspot turned on any other way
            // counts as off.
            return mReservation != null;
        }
        try {
            // Any reflection failure, such as the hidden method being absent, reads as off.
            return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(mWifiManager);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The hotspot's name (SSID) and password (preSharedKey), or null while it is off.
     */
    public WifiConfiguration getConfiguration() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The reservation's configuration carries the SSID and password the system chose.
            return mReservation != null ? mReservation.getWifiConfiguration() : null;
        }
        return isEnabled() ? mApConfig : null;
    }

    /**
     * Turns the hotspot on; whenChanged runs on the main thread each time it comes up or goes
     * down.
     */
    public void start(final Runnable whenChanged) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // With a live reservation, start requests nothing and reports the current state
            // synchronously on the caller's thread.
            if (mReservation != null) {
                whenChanged.run();
                return;
            }
            // Each callback stores the new state before running whenChanged, so whenChanged sees
            // the updated isEnabled.
            mCallback = new WifiManager.LocalOnlyHotspotCallback() {
                @Override
                public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
                    mReservation = reservation;
                    whenChanged.run();
                }

                @Override
                public void onStopped() {
                    mReservation = null;
                    whenChanged.run();
                }

                @Override
                public void onFailed(int reason) {
                    // A failure leaves no reservation and still notifies, so listeners learn the
                    // start ended and isEnabled reads false.
                    mReservation = null;
                    whenChanged.run();
                }
            };
            try {
                // Callbacks are delivered through a main-looper handler, whatever thread calls
                // start.
                mWifiManager.startLocalOnlyHotspot(mCallback, new Handler(Looper.getMainLooper()));
            } catch (RuntimeException e) {
                // No location permission, or a hotspot of this app is still starting.
                e.printStackTrace();
            }
        } else {
            String ssid = "ShareAll_" + Build.MODEL;
            mApConfig = new WifiConfiguration();
            // SSIDs are limited to 32 octets, so the name is cut to 32 characters; a 40-character
            // result keeps its first 32.
            mApConfig.SSID = ssid.length() > 32 ? ssid.substring(0, 32) : ssid;
            // The same fixed password WifiApManager.connectToHotspot uses to join.
            mApConfig.preSharedKey = "ttpod123";
            mApConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            // Client Wi-Fi is switched off before the access point is switched on.
            mWifiManager.setWifiEnabled(false);
            setWifiApEnabled(mApConfig, true);
            // Posted rather than run, so whenChanged runs on the main thread after start returns.
            // isEnabled may still read false while the access point comes up.
            new Handler(Looper.getMainLooper()).post(whenChanged);
        }
    }

    public void stop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mReservation != null) {
                // Closing the reservation releases the local-only hotspot; with no reservation,
                // stop does nothing.
                mReservation.close();
                mReservation = null;
            }
        } else if (isEnabled()) {
            // Only disables when reflection reports the access point on.
            setWifiApEnabled(null, false);
        }
    }

    private void setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        try {
            WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class)
                    .invoke(mWifiManager, config, enabled);
        } catch (Exception e) {
            // Failures, including the hidden method being absent, are only logged, so start still
            // posts whenChanged.
            e.printStackTrace();
        }
    }
}
