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

class BackNoClick(private val a: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        a.backDialog.dismiss()
    }
}

/** Leaving mid-transfer: onDestroy stops the sender. */
class BackYesClick(private val a: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        a.backDialog.dismiss()
        a.isStopped = true
        a.finish()
    }
}

class CancelSheetClick(private val a: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        a.bottomSheet?.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}

/** Opens this app's settings page, where the camera permission can be granted. */
class NeverAllowClick(private val a: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        a.permDialog.dismiss()
        a.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", a.packageName, null))
        )
    }
}

class NeverCrossClick(private val a: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        a.permDialog.dismiss()
    }
}

/**
 * Joining the receiver's hotspot by hand instead of by its QR code: the QR scan stops, the Wi-Fi
 * settings open, and ScanTimer waits for this phone to be on a Wi-Fi network.
 */
class OtherWifiWayClick(private val a: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        a.isDataReceived = true
        a.startTimer?.cancel()
        HotspotConnectedRunnable(a).run()
        try {
            a.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        } catch (e: Exception) {
            Log.i("checkHotSpot", "OtherWifiWayClick: $e")
        }
        a.scanTimer?.start()
    }
}

/** Starts over from the QR scan after the connection to the receiver was lost. */
class ReconnectClick(private val a: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        a.bottomSheet?.state = BottomSheetBehavior.STATE_COLLAPSED
        try {
            a.dataSender.stop()
        } catch (e: UninitializedPropertyAccessException) {
        }
        try {
            a.connectivityManager?.unregisterNetworkCallback(a.networkCallback)
        } catch (e: Exception) {
            Log.i("checkHotSpot", "ReconnectClick: $e")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            a.connectivityManager?.bindProcessToNetwork(null)
        }
        a.isConnected = false
        a.isDataReceived = false
        a.connectCount = 0
        a.timeoutTimer?.cancel()
        a.scanTimer?.cancel()
        a.binding.sendLayout.visibility = View.GONE
        a.binding.scanLayout.visibility = View.VISIBLE
        RetrySendClick(a).onClick(v)
    }
}

/** Scans again once the scan window has run out: the camera restarts and so does StartTimer. */
class RetrySendClick(private val a: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        a.binding.retryLayout.visibility = View.GONE
        a.isBarcodeReset = true
        try {
            if (ContextCompat.checkSelfPermission(a, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                a.cameraSource.start(a.surfaceView.holder)
            } else {
                ActivityCompat.requestPermissions(a, arrayOf(Manifest.permission.CAMERA), a.cameraRequestCode)
            }
        } catch (e: Exception) {
            Log.i("checkHotSpot", "RetrySendClick: $e")
        }
        a.startTimer?.start()
    }
}

class SendBackPressClick(private val a: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        a.onBackPressed()
    }
}

class SendHotBackPressClick(private val a: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        a.onBackPressed()
    }
}

class SendDoneClick(private val a: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        a.finish()
    }
}

/** Picks more files for the same receiver; SenderActivity posts them back here and finishes. */
class SendMoreClick(private val a: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        a.startActivity(
            Intent(a, SenderActivity::class.java).putExtra("isSendMore", true).putExtra("isHotSpot", true)
        )
    }
}

class SuccessDoneClick(private val a: SenderHotspot) : View.OnClickListener {
    override fun onClick(v: View?) {
        a.successDialog.dismiss()
    }
}
