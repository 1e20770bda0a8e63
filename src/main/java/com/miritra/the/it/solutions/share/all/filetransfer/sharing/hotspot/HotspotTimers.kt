/*
 * Three one-shot CountDownTimers, held by SenderHotspot, bound the sender's waits: one for the QR
 * scan, one for joining the hotspot, and one for the manual Wi-Fi route. None of them is told
 * about success. Each one reads isDataReceived or isConnected when it ends, so those flags must be
 * set when the step succeeds, or the fallback UI still appears. Only ScanTimer does work on every
 * tick.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot

import android.net.NetworkCapabilities
import android.os.CountDownTimer
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspotModule.SenderHotspot

/** The time a QR code is looked for; then the camera stops and the retry button shows. */
class StartTimer(private val activity: SenderHotspot) : CountDownTimer(60_000L, 1_000L) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        // If a QR code was read within the minute, nothing happens. Otherwise the camera stops,
        // with any failure ignored, and retry shows.
        if (!activity.isDataReceived) {
            try {
                activity.cameraSource.stop()
            } catch (e: Exception) {
            }
            activity.binding.retryLayout.visibility = View.VISIBLE
        }
    }
}

/** The time joining the hotspot may take; then the bottom sheet offers to reconnect. */
class TimeoutTimer(private val activity: SenderHotspot) : CountDownTimer(30_000L, 1_000L) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        if (!activity.isConnected) {
            activity.bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}

/**
 * After OtherWifiWayClick: checks each second whether this phone is on a Wi-Fi network with a
 * gateway, and then connects through it as the QR path does.
 */
class ScanTimer(private val activity: SenderHotspot) : CountDownTimer(60_000L, 1_000L) {
    override fun onTick(millisUntilFinished: Long) {
        // Once a connection is made by another path, the poll ends early; after cancel(), onFinish
        // is never reached.
        if (activity.isConnected) {
            cancel()
            return
        }
        val manager = activity.connectivityManager ?: return
        // activeNetwork needs API 23. While there is no network yet, the timer simply waits for
        // the next tick.
        val network = manager.activeNetwork ?: return
        val onWifi = manager.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        // Wi-Fi transport alone is not enough: the DHCP gateway must also be non-zero, because
        // that address is where the files go.
        if (onWifi && (activity.wifiManager?.dhcpInfo?.gateway ?: 0) != 0) {
            // The timer is cancelled before onWifiConnected, so a later tick cannot call it a
            // second time.
            cancel()
            activity.onWifiConnected(network)
        }
    }

    override fun onFinish() {
        // After 60 one-second ticks with no connection, the sheet offers to reconnect.
        if (!activity.isConnected) {
            activity.bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
