/*
 * Small Runnables and callbacks that SenderHotspot runs or registers, each of which touches its
 * views or calls back into it. The two connect runnables read the DHCP gateway of the joined
 * Wi-Fi. They turn it into text with the activity's ipToString extension and pass it to
 * startSendFiles. NetworkCallbackImpl forwards the system's answer about the requested network
 * either to onWifiConnected or to the bottom sheet.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot

import android.net.ConnectivityManager
import android.net.Network
import android.util.Log
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspotModule.SenderHotspot

/** What SenderHotspot runs on its way from the QR code to the transfer. */

class ConnectingRunnable(private val activity: SenderHotspot) : Runnable {
    override fun run() {
        // Retry is hidden because a connection is now under way.
        activity.binding.retryLayout.visibility = View.GONE
        activity.binding.sendingFilesText.text = "Connecting"
    }
}

/** Swaps the scanner for the transfer panel. */
class HotspotConnectedRunnable(private val activity: SenderHotspot) : Runnable {
    override fun run() {
        activity.binding.scanLayout.visibility = View.GONE
        activity.binding.sendLayout.visibility = View.VISIBLE
    }
}

/** The receiver runs on the hotspot's gateway, so the files go there. */
class DelayedConnectRunnable(private val activity: SenderHotspot) : Runnable {
    override fun run() {
        // When the WifiManager or its DHCP info is null, the run ends without sending.
        val gateway = activity.wifiManager?.dhcpInfo?.gateway ?: return
        // with(activity) brings ipToString, an extension declared inside the activity, into scope
        // for the Int gateway.
        activity.startSendFiles(with(activity) { gateway.ipToString() })
    }
}

/** The same as DelayedConnectRunnable, for the connection seen by the network-state broadcast. */
class DelayedReceiverConnectRunnable(private val activity: SenderHotspot) : Runnable {
    override fun run() {
        val gateway = activity.wifiManager?.dhcpInfo?.gateway ?: return
        activity.startSendFiles(with(activity) { gateway.ipToString() })
    }
}

class NetworkCallbackImpl(private val activity: SenderHotspot) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        activity.onWifiConnected(network)
    }

    /** The hotspot could not be joined: the bottom sheet offers to reconnect. */
    override fun onUnavailable() {
        // Network callbacks can arrive off the main thread, so the sheet change is posted with
        // runOnUiThread.
        activity.runOnUiThread { activity.bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED }
    }
}

class BottomSheetStateCallback : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // The state is only logged; no behaviour depends on it.
        Log.i("checkHotSpot", "bottomSheet state = $newState")
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
