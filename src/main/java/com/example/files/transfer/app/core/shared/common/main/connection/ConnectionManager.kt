/*
 * Holds at most one process-wide high-performance Wi-Fi lock. initialize creates and acquires it
 * once, and release frees it and forgets it so that a later initialize can take a new one.
 */
package com.example.files.transfer.app.core.shared.common.main.connection

import android.content.Context
import android.net.wifi.WifiManager

/**
 * Keeps Wi-Fi awake for transfers once the app holds its location and storage permissions, and
 * lets go of it when the app is released.
 */
class ConnectionManager {
    companion object {
        var wifiLock: WifiManager.WifiLock? = null

        /**
         * Synchronized on the companion so that initialize and release cannot interleave.
         */
        @Synchronized
        fun initialize(context: Context) {
            if (wifiLock != null) return
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "shareAllConnection").apply {
                // The lock is not reference-counted, so a single release frees it however often
                // acquire ran.
                setReferenceCounted(false)
                acquire()
            }
        }

        @Synchronized
        fun release() {
            wifiLock?.release()
            wifiLock = null
        }
    }
}
