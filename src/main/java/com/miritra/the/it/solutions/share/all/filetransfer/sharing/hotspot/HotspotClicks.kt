/*
 * Each class wraps one SenderHotspot and acts only on that activity's fields, views, timers and
 * dialogs, so all of them share one state. The dialog buttons only dismiss a dialog or finish the
 * screen. The flow buttons move the screen between the scan panel, the send panel and the bottom
 * sheet. ReconnectClick tears down the current connection and then hands over to RetrySendClick,
 * so a reconnect always ends in a fresh camera scan with StartTimer running again.
 * OtherWifiWayClick is the way into ScanTimer.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspotModule.SenderHotspot
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.SenderActivity

/** The click listeners of SenderHotspot's screen and dialogs. */

class BackNoClick(private val activity: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.backDialog.dismiss()
    }
}

/** Leaving mid-transfer: onDestroy stops the sender. */
class BackYesClick(private val activity: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.backDialog.dismiss()
        // isStopped is set before finish(), so it is already true when the activity's teardown
        // runs.
        activity.isStopped = true
        activity.finish()
    }
}

class CancelSheetClick(private val activity: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Collapsing only hides the sheet; the connection state is left as it is.
        activity.bottomSheet?.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}

/** Opens this app's settings page, where the camera permission can be granted. */
class NeverAllowClick(private val activity: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.permDialog.dismiss()
        // Uri.fromParts with the package scheme points the details screen at this app's own
        // package.
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }
}

class NeverCrossClick(private val activity: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.permDialog.dismiss()
    }
}

/**
 * Joining the receiver's hotspot by hand instead of by its QR code: the QR scan stops, the Wi-Fi
 * settings open, and ScanTimer waits for this phone to be on a Wi-Fi network.
 */
class OtherWifiWayClick(private val activity: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With isDataReceived true, StartTimer.onFinish does nothing, and the cancel also stops
        // that timer outright.
        activity.isDataReceived = true
        activity.startTimer?.cancel()
        // The runnable is run directly on the click's UI thread, so the send panel shows before
        // the settings screen opens.
        HotspotConnectedRunnable(activity).run()
        // If no activity answers the Wi-Fi settings intent, startActivity throws; the error is
        // only logged, and ScanTimer still starts.
        try {
            activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        } catch (e: Exception) {
            Log.i("checkHotSpot", "OtherWifiWayClick: $e")
        }
        // ScanTimer keeps ticking while the settings screen is in front and calls onWifiConnected
        // once a Wi-Fi network with a gateway appears.
        activity.scanTimer?.start()
    }
}

/** Starts over from the QR scan after the connection to the receiver was lost. */
class ReconnectClick(private val activity: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.bottomSheet?.state = BottomSheetBehavior.STATE_COLLAPSED
        // dataSender is lateinit; before the first send it is unset, and reading it throws
        // UninitializedPropertyAccessException, which is ignored.
        try {
            activity.dataSender.stop()
        } catch (e: UninitializedPropertyAccessException) {
        }
        // Unregistering a callback that is not registered throws; the error is logged and the
        // reset goes on.
        try {
            activity.connectivityManager?.unregisterNetworkCallback(activity.networkCallback)
        } catch (e: Exception) {
            Log.i("checkHotSpot", "ReconnectClick: $e")
        }
        // Unbinding lets later sockets use the default network again; bindProcessToNetwork exists
        // from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.connectivityManager?.bindProcessToNetwork(null)
        }
        // The flags and the counter go back to their starting values, so the next QR code runs the
        // whole connect path again, and StartTimer.onFinish can show retry again.
        activity.isConnected = false
        activity.isDataReceived = false
        activity.connectCount = 0
        // Both timers stop, so neither one expands the bottom sheet during the new scan.
        activity.timeoutTimer?.cancel()
        activity.scanTimer?.cancel()
        activity.binding.sendLayout.visibility = View.GONE
        activity.binding.scanLayout.visibility = View.VISIBLE
        // The camera restart and StartTimer are shared with the retry button.
        RetrySendClick(activity).onClick(v)
    }
}

/** Scans again once the scan window has run out: the camera restarts and so does StartTimer. */
class RetrySendClick(private val activity: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.binding.retryLayout.visibility = View.GONE
        activity.isBarcodeReset = true
        try {
            // With the camera permission, the scan resumes on the existing surface. Without it,
            // the permission is requested, and the answer comes back to the activity under
            // cameraRequestCode.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                activity.cameraSource.start(activity.surfaceView.holder)
            } else {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), activity.cameraRequestCode)
            }
        } catch (e: Exception) {
            Log.i("checkHotSpot", "RetrySendClick: $e")
        }
        activity.startTimer?.start()
    }
}

class SendBackPressClick(private val activity: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Both back buttons go through onBackPressed, so they behave like the system back key.
        activity.onBackPressed()
    }
}

class SendHotBackPressClick(private val activity: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}

class SendDoneClick(private val activity: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}

/** Picks more files for the same receiver; SenderActivity posts them back here and finishes. */
class SendMoreClick(private val activity: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Both extras are read by SenderActivity. This screen is not finished here, so it stays
        // underneath.
        activity.startActivity(
            Intent(activity, SenderActivity::class.java).putExtra("isSendMore", true).putExtra("isHotSpot", true)
        )
    }
}

class SuccessDoneClick(private val activity: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.successDialog.dismiss()
    }
}
