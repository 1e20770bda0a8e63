package com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspotModule

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.media.AudioManager
import android.media.ToneGenerator
import android.net.ConnectivityManager
import android.net.MacAddress
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.adapters.sender.SenderAdapter
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.databinding.SenderHotspotBinding
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.BackNoClick
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.BackYesClick
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.BottomSheetStateCallback
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.CancelSheetClick
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.ConnectingRunnable
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.DelayedConnectRunnable
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.DelayedReceiverConnectRunnable
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.HotspotConnectedRunnable
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.NetworkCallbackImpl
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.NeverAllowClick
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.NeverCrossClick
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.OtherWifiWayClick
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.ReconnectClick
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.RetrySendClick
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.ScanTimer
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.SendBackPressClick
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.SendDoneClick
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.SendHotBackPressClick
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.SendMoreClick
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.StartTimer
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.SuccessDoneClick
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspot.TimeoutTimer
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.FileItem
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.sender.DataSender
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.sender.viewmodel.FileTransferModel
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.sender.viewmodel.SenderViewModel
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.sender.viewmodel.SenderViewModelFactory
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.SenderActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import java.util.regex.Pattern

/**
 * Activity that also acts as the SenderAdapter click listener. Its fields are public, so the
 * separately defined click, timer and runnable classes that receive this activity in their
 * constructors can reach its state.
 */
class SenderHotspot : AppCompatActivity(), SenderAdapter.SenderClickInterface {
    lateinit var binding: SenderHotspotBinding
    lateinit var rootView: View

    /**
     * Created and started in onCreate as soon as the screen opens. It is cancelled when the first
     * QR code starts a connection, when startSendFiles runs, and in onDestroy.
     */
    var startTimer: CountDownTimer? = null
    /**
     * Built at the very end of onCreate and started only by the first connectHotspot call. The ?.
     * call skips it while it is still null.
     */
    var timeoutTimer: CountDownTimer? = null
    var wifiManager: WifiManager? =null
    var connectivityManager: ConnectivityManager? =null
    /**
     * Network id passed to WifiManager.enableNetwork on the legacy path. isConnectedToNetwork
     * compares the current Wi-Fi id against it, and onDestroy removes it below Android 10. It
     * stays 0 until enableNetwork finds an id.
     */
    var connectNetworkId = 0
    /**
     * Counts connectHotspot calls. Only the call that makes it 1 does any work, so later QR frames
     * cannot start a second join while this activity lives. It returns to 0 only in onDestroy.
     */
    var connectCount = 0
    /**
     * Latch that lets the connected handling in onWifiConnected and wifiStateReceiver run only
     * once. The legacy connect path clears it before joining, and startSendFiles and eventBusApps
     * set it once a DataSender is in use.
     */
    var isConnected = false
    lateinit var dataSender: DataSender

    /**
     * Byte mask and bit shifts that ipToString uses to peel the four octets off a packed IPv4 int.
     */
    val ipByteMask = 255
    val ipShift1 = 8
    val ipShift2 = 16
    val ipShift3 = 24

    /**
     * Flags kept on the class rather than on the instance, so they outlive a single activity
     * object. onCreate re-arms showCompleteDialog and isFinished, and onDestroy resets all five so
     * the next launch starts from the defaults.
     */
    companion object{
        /**
         * One-shot guard: the allFilesDone handler shows the success dialog only while this is
         * true and then clears it, so repeated completion broadcasts do not stack dialogs.
         */
        var showCompleteDialog = true
        /**
         * Set by scrollListener while the user drags or a fling settles. The fileStarted handler
         * skips its auto-scroll then, so the list does not jump under the user's finger.
         */
        var isScrolling = false
        /**
         * Set once everything has been sent and the success dialog shown. onBackPressed then
         * returns to SenderActivity without asking for confirmation, and a later batch in
         * eventBusApps clears it again.
         */
        var isFinished = false
        var isPaused = false
        /**
         * Tracked by screenReceiver. Row updates are skipped while the screen is off, and the
         * whole list is refreshed when it comes back on.
         */
        var isScreenOn = true
        /**
         * Removes every leading and every trailing double quote but keeps the inner ones, so
         * ""Lab"5" becomes Lab"5. An empty string comes back unchanged. findNetworkId uses it so
         * that a saved SSID stored in quotes matches the plain name from the QR code.
         */
        fun trimQuotes(s: String): String {
            var trimmedString = s
            if (!TextUtils.isEmpty(trimmedString)) {
                // The first pattern strips the leading run of quotes, and the second, applied to
                // that result, strips the trailing run. Either run may be empty, in which case the
                // text is left as it is.
                val removeFirst =
                    Pattern.compile("^\"*").matcher(trimmedString).replaceAll("")
                trimmedString = Pattern.compile("\"*$").matcher(removeFirst).replaceAll("")
            }
            return trimmedString
        }
    }

    lateinit var surfaceView: SurfaceView
    lateinit var barcodeDetector: BarcodeDetector
    lateinit var cameraSource: CameraSource
    /**
     * Request code passed to requestPermissions for the camera and matched again in
     * onRequestPermissionsResult. Changing one without the other stops the camera from starting
     * after the user grants access.
     */
    var cameraRequestCode = 201

    var toneGenerator: ToneGenerator? = null
    /**
     * Latch set by the first accepted QR detection. The detector keeps delivering frames while the
     * code stays in view, so this makes connectHotspot and the beep fire only once.
     */
    var isDataReceived = false
    /**
     * Handler created in onCreate on the main looper and used for the one-second delayed connect
     * runnables. onDestroy removes everything posted to it.
     */
    var delayHandler: Handler? = null
    lateinit var recyclerView: RecyclerView
    lateinit var senderAdapter: SenderAdapter
    lateinit var senderViewModel: SenderViewModel
    /**
     * Byte count of the last progress update applied for the current file. updateProgress ignores
     * a broadcast carrying the same value, and fileStarted resets it to 0 so that a new file's
     * first update is never mistaken for a repeat.
     */
    var lastFileProgress = 0L
    /**
     * Running number of bytes sent across all batches. It is kept no larger than
     * fileList[0].totalSize, so the overall bar never passes 100.
     */
    var totalSent = 0L
    lateinit var successDialog: AlertDialog
    lateinit var backDialog: AlertDialog
    /**
     * Hardware address used to pin the Android 10+ network request. It starts as the address from
     * the QR code and is replaced by the BSSID of the first scan result with the same SSID.
     */
    var bssid = ""

    lateinit var wifiDialog: AlertDialog
    lateinit var turnWifiOn: TextView
    lateinit var locOnAllow: TextView
    lateinit var locOffLayout: RelativeLayout
    lateinit var onWifiRel: RelativeLayout
    lateinit var locOnRel: RelativeLayout
    var scanTimer: CountDownTimer? = null
    lateinit var locationManager: LocationManager
    /**
     * When true, the next receiveDetections call empties its batch and clears the flag, so that
     * one frame is ignored.
     */
    var isBarcodeReset = false
    /**
     * False for the first file list. eventBusApps sets it when a later list arrives, which
     * switches it from building the adapter to appending and resending.
     */
    var hasSenderList = false
    /**
     * Destination given to startSendFiles, kept so that eventBusApps can send a later batch to the
     * same place.
     */
    var destPath = ""
    /**
     * While true, eventBusApps drops incoming file lists. onCreate and onDestroy clear it.
     */
    var isStopped = false

    @SuppressLint("NotifyDataSetChanged")
    val screenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action?.contains(Intent.ACTION_SCREEN_OFF) == true) {
                Log.i("sendCoroOff", "Screen Off")
                isScreenOn = false
            } else if (intent.action?.contains(Intent.ACTION_SCREEN_ON) == true) {
                // Only a real off-to-on change refreshes the list; a duplicate screen-on broadcast
                // leaves the adapter alone.
                if (!isScreenOn) {
                    senderAdapter.notifyDataSetChanged()
                }
                Log.i("sendCoroOff", "Screen On  $isScreenOn ")
                isScreenOn = true
            }
        }
    }


    /**
     * Connection detector for devices below Android 5.0, where no network callback is registered.
     * When a Wi-Fi state change shows the current network id equal to connectNetworkId and
     * isConnected is still false, it marks the connection, shows a toast and posts
     * DelayedReceiverConnectRunnable one second later.
     */
    val wifiStateReceiver = object: BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action == WifiManager.NETWORK_STATE_CHANGED_ACTION) {
                    // On 5.0 and later this receiver does nothing; networkCallback reports the
                    // connection there.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        val networkInfo = connectivityManager?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        var check = networkInfo?.isConnected
                        Log.i(
                            "checkHotSpot",
                            "onReceive: check == ${networkInfo?.isConnected}     ${networkInfo?.isConnectedOrConnecting}       ${networkInfo?.isAvailable}"
                        )
                        // The match is by the network id saved in enableNetwork, so a change to
                        // any other Wi-Fi network is ignored.
                        if (isConnectedToNetwork()) {
                            if (!isConnected) {
                                isConnected = true
                                try {
                                    Log.i("checkHotSpot", "onReceive: Connected ")
                                    Toast.makeText(applicationContext, "Connected", Toast.LENGTH_SHORT)
                                        .show()
                                    var ip = wifiManager?.connectionInfo?.ipAddress
                                    val ipAddress = InetAddress.getByAddress(
                                        ip?.let {
                                            // WifiInfo packs the address as an int whose lowest
                                            // byte is the first octet. Writing it little-endian
                                            // therefore yields the bytes in dotted order: for
                                            // example, 0x0100A8C0 gives 192.168.0.1.
                                            ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                                                .putInt(it).array()
                                        }
                                    ).hostAddress
                                    // The runnable runs one second later on the main thread.
                                    // onDestroy's removeCallbacksAndMessages cancels it if the
                                    // activity is torn down first.
                                    delayHandler!!.postDelayed(DelayedReceiverConnectRunnable(this@SenderHotspot), 1000)
                                } catch (e: Exception) {
                                    Log.i("checkHotSpot", "onReceive: Connected 11 exception $e ")
                                }
                            }
                        }
                    }
                }
            }catch (e:Exception){
                Log.i("checkHotSpot", "onReceive: exception   $e")
            }
        }
    }

    /**
     * Receives the sender's local broadcasts registered in onCreate: per-file progress, a file
     * starting, a file reported as alreadyFile, and the end of a batch. Actions are matched with
     * contains. File numbers index straight into fileList, so the broadcasts must use the same
     * order as this list.
     */
    val progressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            try {
                if (intent?.action?.contains("fileProgress") == true) {
                    val fileProgress = intent.getLongExtra("singleFileProgress", 0L)
                    var totalDataTransfer =intent.getLongExtra("totalDataTransfer", 0L)
                    val currentFileNumber = intent.getIntExtra("singleFileNumber", -1)
                    // A total of -1 is read as 0, so such a broadcast still updates the file row
                    // but adds nothing to totalSent.
                    totalDataTransfer = if(totalDataTransfer == -1L){
                        0L
                    }else{
                        totalDataTransfer
                    }
                    Log.i(
                        "sendCoroPrsInside",
                        "updateFileProgress: 1122 inside Yes    $totalDataTransfer "
                    )
                    // Zero progress or an absent file number (-1) is ignored. Otherwise the file's
                    // own size from fileList is passed along to compute its percentage.
                    if (fileProgress > 0 && currentFileNumber != -1) {
                        val currentFileSize = fileList[currentFileNumber].size
                        updateProgress(
                            fileProgress, currentFileNumber, currentFileSize, totalDataTransfer
                        )
                    }
                }else if(intent?.action?.contains("fileStarted") == true){
                    // fileStarted hides the send-more row, relabels the header and resets
                    // lastFileProgress for the new file.
                    rootView.findViewById<LinearLayout>(R.id.sendMoreLin).visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.sendingFilesText).text = "Sending Files"
                    lastFileProgress =0
                    val currentFileNumber = intent.getIntExtra("singleFileNumber", -1)
                    if(currentFileNumber !=-1 && !isFinishing){
                        // Auto-scrolls to the file now being sent, unless the user is scrolling or
                        // the screen is off.
                        if (!isScrolling && isScreenOn) {
                            recyclerView.smoothScrollToPosition(currentFileNumber)
                        }
                    }
                }else if(intent?.action?.contains("alreadyFile") == true){
                    rootView.findViewById<LinearLayout>(R.id.sendMoreLin).visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.sendingFilesText).text = "Sending Files"
                    val currentFileNumber = intent.getIntExtra("singleFileNumber", -1)
                    val fileProgress = intent.getLongExtra("singleFileProgress", 0L)
                    if(currentFileNumber !=-1){
                        lastFileProgress = fileProgress
                        fileList[currentFileNumber].progressText = "100%"
                        fileList[currentFileNumber].progress = 100
                        if(isScreenOn) {
                            senderAdapter.notifyItemChanged(currentFileNumber)
                        }
                        if(totalSent <= fileList[0].totalSize){
                            // For example, with 10 MB in total and 9 MB already counted, a 3 MB
                            // file brings totalSent to 12 MB. That is clamped back to 10 MB, and
                            // the bar shows 100.
                            totalSent +=fileList[currentFileNumber].size
                            totalSent = if(totalSent > fileList[0].totalSize){
                                fileList[0].totalSize
                            }else{
                                totalSent
                            }
                            rootView.findViewById<TextView>(R.id.sentFileMB).text =
                                getSizeUnit(totalSent) + "\nSent"
                            rootView.findViewById<TextView>(R.id.sentFileSize).text =
                                formatFileSize(totalSent)
                            // Integer percent of the grand total; for example, 2.5 MB of 10 MB
                            // gives 25. A totalSize of 0 throws here, and the outer catch drops
                            // the rest of this broadcast.
                            val progressValue = (totalSent * 100 / fileList[0].totalSize).toInt()
                            rootView.findViewById<ProgressBar>(R.id.senderProgressBar).progress =
                                progressValue
                        }

                    }
                }else if(intent?.action?.contains("allFilesDone") == true){try {
                    if(!dataSender.isConnected()) {
                        rootView.findViewById<LinearLayout>(R.id.sendMoreLin).visibility = View.GONE
                        val state = bottomSheet?.state
                        if ((state == null) || (state != BottomSheetBehavior.STATE_EXPANDED)) {
                            bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }else{
                        rootView.findViewById<LinearLayout>(R.id.sendMoreLin).visibility = View.VISIBLE
                        val state = bottomSheet?.state
                        if ((state != null) && (state == BottomSheetBehavior.STATE_EXPANDED)) {
                            bottomSheet?.state = BottomSheetBehavior.STATE_COLLAPSED
                        }
                    }
                } catch (e: Exception) {
                    Log.i("findExcept", "populateItemRows: allFilesDone yoyo = 555 = $e  ")
                }
                    // The remainder is credited so the total reads complete. The 100% display, the
                    // bar animation and the success dialog all happen only while DataSender is
                    // still connected.
                    if(totalSent <= fileList[0].totalSize) {
                        totalSent = fileList[0].totalSize
                        if (dataSender.isConnected()) {
                            rootView.findViewById<TextView>(R.id.sentFileMB).text =
                                getSizeUnit(totalSent) + "\nSent"
                            rootView.findViewById<TextView>(R.id.sentFileSize).text =
                                formatFileSize(totalSent)
                            rootView.findViewById<ProgressBar>(R.id.senderProgressBar).progress = 100
                            rootView.findViewById<ProgressBar>(R.id.senderProgressBar).animate()
                                .rotationX(360f).setDuration(1000)
                                .setInterpolator(AccelerateDecelerateInterpolator())
                            rootView.findViewById<TextView>(R.id.sendingFilesText).text = "Files Sent"
                        }
                        // Shown at most once per activity launch. isFinished makes back navigation
                        // leave without the confirmation dialog.
                        if (showCompleteDialog && dataSender.isConnected()) {
                            Log.i("SenderComplete", "updateFileProgress: CompleteDone 23232323 ")
                            isFinished = true
                            showCompleteDialog = false
                            showSuccessDialog()
                        }
                    }
                    Log.i("isFromEventMore", "eventBusApps: eventBusApps allFilesDone 22222  ")
                }
            } catch (e: java.lang.Exception) {
                Log.i("sendCoroProgressInside", "updateFileProgress: inside Yes exception   $e")
            }
        }
    }


    /**
     * Builds a QR-only detector and a 1920x1080 autofocus camera source bound to surfaceView,
     * which must already be assigned. The camera starts when the surface is created if camera
     * permission is held; otherwise permission is requested and onRequestPermissionsResult starts
     * it. It stops when the surface is destroyed. Detections go to the processor below, which
     * parses the first code and calls connectHotspot.
     */
    fun setupBarcodeScanner() {
        try {
            barcodeDetector =
                BarcodeDetector.Builder(this)
                    .setBarcodeFormats(Barcode.QR_CODE)
                    .build()

            cameraSource =
                CameraSource.Builder(this, barcodeDetector)
                    .setRequestedPreviewSize(1920, 1080)
                    .setAutoFocusEnabled(true)
                    .build()

            surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
                    Log.i("checkHotSpot","receiveDetections: surfaceCreated ")
                    try {
                        if (ContextCompat.checkSelfPermission(
                                this@SenderHotspot, Manifest.permission.CAMERA
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            // An IOException from starting the preview is printed and otherwise
                            // ignored.
                            cameraSource.start(surfaceView.holder)
                        } else {
                            ActivityCompat.requestPermissions(
                                this@SenderHotspot, arrayOf(
                                    Manifest.permission.CAMERA
                                ), cameraRequestCode
                            )
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                override fun surfaceChanged(
                    surfaceHolder: SurfaceHolder,
                    format: Int,
                    width: Int,
                    height: Int,
                ) {
                }

                // Stops frames when the surface goes away. The camera and detector themselves are
                // released only in onDestroy.
                override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
                    cameraSource.stop()
                    Log.i("checkHotSpot","receiveDetections: surfaceDestroyed ")
                }
            })

            barcodeDetector.setProcessor(object : Detector.Processor<Barcode> {

                override fun release() {
                    Log.i("checkHotSpot","receiveDetections: barcode stopped and released ")
                }

                // Takes only the first detected code, which must be non-empty and contain the
                // name/password marker. Any other code is skipped, frame after frame, until a
                // matching one appears.
                override fun receiveDetections(detections: Detector.Detections<Barcode>) {
                    try {
                        Log.i("checkHotSpot","receiveDetections: insideeeeee ")
                        val barCodes: SparseArray<Barcode> = detections.detectedItems
                        // A pending reset discards this batch once, so the code seen in this frame
                        // is not acted on.
                        if(isBarcodeReset){
                            Log.i("checkHotSpot","receiveDetections: insideeeeee hyyy ${isBarcodeReset} ")
                            isBarcodeReset =false
                            if(barCodes.size() !=0){
                                barCodes.clear()
                            }
                        }
                        if ((barCodes.size() != 0) && (barCodes.valueAt(0) != null) && (barCodes.valueAt(0).displayValue.isNotEmpty()) && (barCodes.valueAt(
                                0
                            ).displayValue.contains("|JZZ|"))) {
                            Log.i("checkHotSpot","receiveDetections: insideeeeee 222 ")
                            // Parsing and connecting happen only for the first accepted code;
                            // isDataReceived stays true until onDestroy.
                            if (!isDataReceived) {
                                isDataReceived = true
                                Log.i("checkHotSpot","receiveDetections: value = $barCodes ")
                                // The value is split on its two markers:
                                // "Lab|JZZ|pass1|JzzMac|02:11:22:33:44:55" gives the name Lab, the
                                // password pass1 and the address 02:11:22:33:44:55. Without the
                                // second marker, the password is everything after the first
                                // marker, and hotMac is the whole value, because substringAfter
                                // returns the original string when the delimiter is absent.
                                val barcodeValue = barCodes.valueAt(0).displayValue
                                val hotName = barcodeValue.substringBefore("|JZZ|")
                                val hotPass =
                                    barcodeValue.substringAfter("|JZZ|").substringBefore("|JzzMac|")
                                val hotMac = barcodeValue.substringAfter("|JzzMac|")
                                Log.i(
                                    "checkHotSpot",
                                    "doInBackground: hotName = $hotName   hotMac = $hotMac"
                                )
                                connectHotspot(hotName, hotMac, hotPass)
                                // The beep follows the connect call, so it sounds even if the join
                                // later fails.
                                toneGenerator!!.startTone(ToneGenerator.TONE_CDMA_PIP, 150)
                            }
                        }
                    }catch (e:Exception){
                        Log.i("checkHotSpot","receiveDetections: barCode except = $e ")
                    }
                }
            })

        } catch (e: java.lang.Exception) {
            Log.i("checkHotSpot","Network onResume exception = $e")
        }
    }

    /**
     * Joins the hotspot named by the QR code; only the first call does anything. It shows the
     * connecting state and swaps the start timer for the timeout timer. It then takes one of two
     * paths: a specifier request on Android 10+, or a saved configuration on older versions. The
     * outcome is reported asynchronously through networkCallback or wifiStateReceiver, not
     * returned.
     */
    fun connectHotspot(SSID: String,BSSID:String,networkPass:String){
        // The counter is bumped before the check, so the second and later calls fall through with
        // no effect.
        connectCount++
        if (connectCount == 1) {
            try {
                if(!isFinishing){
                    runOnUiThread(ConnectingRunnable(this))
                }
                // From here the attempt is bounded by timeoutTimer rather than by the startTimer
                // that has run since onCreate.
                startTimer?.cancel()
                timeoutTimer?.start()
                runOnUiThread(HotspotConnectedRunnable(this))
            } catch (e: Exception) {
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // startScan only asks for a new scan; scanResults below still returns the
                        // results of the last completed scan.
                        wifiManager?.startScan()
                    }
                    // Starts from the QR address, so that address is used when no scan result
                    // matches.
                    bssid = BSSID
                    val results = wifiManager?.scanResults as List<ScanResult>
                    if (results.isNotEmpty()) {
                        // The first result whose SSID matches exactly wins; if several access
                        // points share the name, whichever the scan listed first is used.
                        val i = results.indexOfFirst { it.SSID == SSID }
                        if (i != -1) {
                            bssid = results[i].BSSID
                        }
                    }
                    Log.i("checkHotSpot", "Wifi Hotspot finalBSSID =    $bssid  ")
                    val specifier = WifiNetworkSpecifier.Builder().apply {
                        setSsid(SSID)
                        // An empty address lets any access point with the SSID match, and an empty
                        // password builds a request for an open network.
                        if (bssid.isNotEmpty()) {
                            setBssid(MacAddress.fromString(bssid))
                        }
                        if (networkPass.isNotEmpty()) {
                            setWpa2Passphrase(networkPass)
                        }
                    }
                    // The suggestion carries the same name and passphrase but no address. It is
                    // added alongside the request rather than replacing it.
                    val suggestion = WifiNetworkSuggestion.Builder().apply {
                        setSsid(SSID)
                        if (networkPass.isNotEmpty()) {
                            setWpa2Passphrase(networkPass)
                        }
                        setIsAppInteractionRequired(true)
                    }
                    val list = ArrayList<WifiNetworkSuggestion>()
                    list.add(suggestion.build())
                    wifiManager?.addNetworkSuggestions(list)
                    // Dropping the INTERNET capability lets a hotspot without internet access
                    // satisfy the request. The result reaches networkCallback, which stays
                    // registered until onDestroy unregisters it.
                    val request = NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .setNetworkSpecifier(specifier.build()).build()
                    // requestNetwork returns nothing, so the elvis return fires only when
                    // connectivityManager is null.
                    connectivityManager?.requestNetwork(request, networkCallback) ?: return
                } catch (e: Exception) {
                    Log.i("checkHotSpot", "Wifi Hotspot Except =    $e      ")
                }
            }else{
                try {
                    Log.i("checkHotSpot", "Network 121212 before  ==  $SSID")
                    // Cleared so the callback or broadcast path treats the coming connection as
                    // new.
                    isConnected = false
                    try {
                        // addNetwork gives -1 when the configuration is rejected, and
                        // enableNetwork then searches the saved networks by name instead. Any
                        // exception skips straight to the callback registration.
                        val configuration = createWifiConfiguration(SSID,networkPass)
                        val netId = wifiManager!!.addNetwork(configuration)
                        enableNetwork(SSID, netId)
                    } catch (e: java.lang.Exception) {
                    }
                    // Between 5.0 and 9, a general Wi-Fi callback without the INTERNET requirement
                    // watches for the link; below 5.0, only wifiStateReceiver does.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        val request = NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .build()
                        // Unlike the Android 10+ path, this only listens: it does not ask the
                        // system to bring a network up. It fires for any Wi-Fi network that
                        // matches the request, not just the hotspot.
                        connectivityManager?.registerNetworkCallback(request, networkCallback) ?: return
                    }
                } catch (e: Exception) {
                    Log.i("checkHotSpot", "Wifi Hotspot Except = 1212    $e      ")
                }
            }
        }
    }

    /**
     * Created in onCreate on 5.0 and later. It must exist before a QR code is read, because both
     * connect paths pass it to ConnectivityManager. onDestroy checks that it is initialized before
     * unregistering.
     */
    lateinit var networkCallback: ConnectivityManager.NetworkCallback

    /**
     * Handles a reported Wi-Fi link once per isConnected latch. It binds the whole process to that
     * network, so sockets opened afterwards go over this network instead of the system default. It
     * then logs the addresses and posts DelayedConnectRunnable one second later.
     */
    fun onWifiConnected(network: Network) {
        if (!isConnected) {
            isConnected = true
            try {
                Log.i("checkHotSpot", "onReceive: Connected ")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Android 6+ uses bindProcessToNetwork and 5.x the older static call;
                    // onDestroy undoes either by binding to null.
                    connectivityManager?.bindProcessToNetwork(network)
                } else {
                    ConnectivityManager.setProcessDefaultNetwork(network)
                }
                var ip = wifiManager?.connectionInfo?.ipAddress
                val ipAddress = InetAddress.getByAddress(
                    ip?.let { ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(it).array() }
                ).hostAddress
                Log.i(
                    "checkHotSpot",
                    "onReceive: dhcp  ${wifiManager?.dhcpInfo!!.gateway}     converted = ${
                        wifiManager!!.dhcpInfo.gateway.ipToString()
                    }     converted server = ${
                        wifiManager!!.dhcpInfo.serverAddress.ipToString()
                    }     IpInit = $ip     IpAddress = $ipAddress     "
                )
                // Posted after the bind, so when the runnable runs a second later, process traffic
                // is already routed to this network.
                delayHandler!!.postDelayed(DelayedConnectRunnable(this), 1000)

            } catch (e: Exception) {
                Log.i("checkHotSpot", "onReceive: Connected 11 exception $e ")
            }
        }
    }

    // Converts a little-endian int IPv4 address to dotted notation
    fun Int.ipToString(): String = (and(ipByteMask)).toString() + "." + (shr(ipShift1) and ipByteMask) + "." + (shr(ipShift2) and ipByteMask) + "." + (shr(ipShift3) and ipByteMask)

    /**
     * True only when WifiManager reports a current network id equal to connectNetworkId. A null
     * manager, null connection info or any exception gives false.
     */
    fun isConnectedToNetwork(): Boolean {
        try {
            val currentID = wifiManager?.connectionInfo?.networkId
            Log.i("checkHotSpot", "onReceive: connectNetworkId ==   $connectNetworkId       currentID ==  $currentID ")
            if (currentID != null) {
                if ((currentID == connectNetworkId)) {
                    return true
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Shows the non-cancelable completion dialog, which only SuccessDoneClick closes. Any copy
     * still on screen is dismissed first, so only one exists. The file count is fileList.size,
     * which includes every batch added through eventBusApps.
     */
    fun showSuccessDialog() {
        try {
            if (::successDialog.isInitialized && successDialog.isShowing) {
                successDialog.dismiss()
            }
            val successInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            @SuppressLint("InflateParams") val dialogView =
                successInflater.inflate(R.layout.success_dialog, null)
            val successBuilder = AlertDialog.Builder(this)
            successBuilder.setCancelable(false)
            if (dialogView != null) {
                try {
                    successBuilder.setView(dialogView)
                    successDialog = successBuilder.create()
                    if (successDialog.window != null) {
                        successDialog.window?.setBackgroundDrawable(
                            ColorDrawable(Color.TRANSPARENT)
                        )
                    }
                    val successDone = dialogView.findViewById<Button>(R.id.successDone)
                    val successText = dialogView.findViewById<TextView>(R.id.successText)
                    successText.text = "Data Successfully Sent \n Total Files = ${fileList.size}"
                    successDone.setOnClickListener(SuccessDoneClick(this))
                    successDialog.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies one per-file progress update. It derives the file's percent from bytes sent over its
     * size, writes it into the row, and records a completed file in history through
     * senderViewModel. It also adds totalDataTransfer to totalSent, so that value is treated as an
     * increment since the last update rather than a running total.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateProgress(fileProgress: Long, currentFileNumber: Int, currentFileSize: Long, totalDataTransfer: Long) {
        try {
            // A repeat of the last byte count is dropped entirely, including its
            // totalDataTransfer, so duplicate broadcasts are not counted twice.
            if (!isFinishing && lastFileProgress != fileProgress) {
                lastFileProgress = fileProgress
                // For example, 524,288 bytes of a 2,097,152-byte file gives 25. Integer division
                // rounds down, so 100 is reached only when fileProgress equals the size. A size of
                // 0 throws into the catch.
                val progressValue = (fileProgress * 100 / currentFileSize).toInt()
                fileList[currentFileNumber].progressText = "$progressValue%"
                fileList[currentFileNumber].progress = progressValue
                if (isScreenOn) {
                    senderAdapter.notifyItemChanged(currentFileNumber)
                }
                // Reaching 100 creates a history entry. An identical repeat of the final count is
                // skipped above, so the file is not inserted twice.
                if (progressValue == 100) {
                    val item = fileList[currentFileNumber]
                    File(item.path)
                    // The category follows the first match in this order: the app flag, then MIME
                    // type image, video or audio, then others. Only others gets true as the sixth
                    // argument. Audio and others keep the item's thumbnail when it has one and use
                    // "default" otherwise.
                    val transferModel = if (item.isApp) {
                        FileTransferModel(item.name, item.path, "apps", item.date, false, false, item.isApp, item.size, "default")
                    } else if (getFileMimeType(item.path).contains("image/")) {
                        FileTransferModel(item.name, item.path, "images", item.date, false, false, false, item.size, "default")
                    } else if (getFileMimeType(item.path).contains("video/")) {
                        FileTransferModel(item.name, item.path, "videos", item.date, false, false, false, item.size, "default")
                    } else if (getFileMimeType(item.path).contains("audio/")) {
                        if (item.thumbnail.isNotEmpty()) {
                            FileTransferModel(item.name, item.path, "audios", item.date, false, false, false, item.size, item.thumbnail)
                        } else {
                            FileTransferModel(item.name, item.path, "audios", item.date, false, false, false, item.size, "default")
                        }
                    } else if (item.thumbnail.isNotEmpty()) {
                        FileTransferModel(item.name, item.path, "others", item.date, false, true, false, item.size, item.thumbnail)
                    } else {
                        FileTransferModel(item.name, item.path, "others", item.date, false, true, false, item.size, "default")
                    }
                    senderViewModel.insertFile(transferModel)
                }
                // Clamped to the grand total: with 10 MB in total, 9.5 MB counted and a 1 MB
                // increment, totalSent becomes 10 MB and the bar shows 100.
                if (totalSent <= fileList[0].totalSize) {
                    totalSent += totalDataTransfer
                    if (totalSent > fileList[0].totalSize) {
                        totalSent = fileList[0].totalSize
                    }
                    rootView.findViewById<TextView>(R.id.sentFileMB).text =
                        getSizeUnit(totalSent) + "\nSent"
                    rootView.findViewById<TextView>(R.id.sentFileSize).text =
                        formatFileSize(totalSent)
                    val totalProgress = (100 * totalSent / fileList[0].totalSize).toInt()
                    rootView.findViewById<ProgressBar>(R.id.senderProgressBar).progress =
                        totalProgress
                }
            }
        } catch (e: Exception) {
            Log.i("sendCoroProgressInside", "updateFileProgress: inside 2121 exception   $e")
        }
    }

    /**
     * Builds a fresh cancelable confirmation dialog on each call; BackYesClick and BackNoClick
     * decide what happens next. onBackPressed calls it while sending is not finished.
     */
    fun showBackDialog() {
        try {
            val backInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            @SuppressLint("InflateParams") val dialogView =
                backInflater.inflate(R.layout.send_receive_back, null)
            val backBuilder = AlertDialog.Builder(this)
            backBuilder.setCancelable(true)
            if (dialogView != null) {
                try {
                    backBuilder.setView(dialogView)
                    backDialog = backBuilder.create()
                    if (backDialog.window != null) {
                        backDialog.window?.setBackgroundDrawable(
                            ColorDrawable(Color.TRANSPARENT)
                        )
                    }
                    val backYes = dialogView.findViewById<TextView>(R.id.backYes)
                    val backNo = dialogView.findViewById<TextView>(R.id.backNo)
                    backNo.setOnClickListener(BackNoClick(this))
                    backYes.setOnClickListener(BackYesClick(this))
                    backDialog.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Behavior of the bottom_sheet view. allFilesDone expands it when DataSender is not connected
     * and collapses it when it is; eventBusApps expands it when a later batch cannot be sent.
     * onDestroy removes bottomSheetCallback from it.
     */
    var bottomSheet: BottomSheetBehavior<*>? = null
    var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

    /**
     * Resets the per-launch flags, inflates the layout, fetches system services and registers the
     * three receivers. It then wires the buttons, scanner, view model, EventBus and timers. The
     * steps sit in separate try blocks, so a failure in one still lets the later ones run.
     * networkCallback must be set here before any QR code can be read.
     */
    @SuppressLint("NotifyDataSetChanged", "MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val preferences = this.getSharedPreferences("shareAllShared", Context.MODE_PRIVATE)
            // Re-armed here because these are companion values that may still hold the previous
            // screen's state.
            showCompleteDialog = true
            isFinished = false
            isStopped = false
            resources.getDimension(R.dimen._40sdp)
            // From Android 8.1, the activity turns the screen on and may appear over the lock
            // screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setTurnScreenOn(true)
                setShowWhenLocked(true)
            }
            binding = SenderHotspotBinding.inflate(layoutInflater)
            rootView = binding.root
            setContentView(rootView)
            // WifiManager is taken from the application context, so it is not tied to this
            // activity.
            wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            locationManager = getSystemService(LOCATION_SERVICE) as LocationManager


            // These four names must match the actions the sender broadcasts. progressReceiver uses
            // contains, so an action that merely contains one of them also matches.
            val filterProgress = IntentFilter()
            filterProgress.addAction("fileProgress")
            filterProgress.addAction("fileStarted")
            filterProgress.addAction("alreadyFile")
            filterProgress.addAction("allFilesDone")
            LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, filterProgress)

            // Runtime registration for system Wi-Fi state changes; onDestroy unregisters it.
            val filter = IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            registerReceiver(wifiStateReceiver, filter)

            // Screen on/off broadcasts are delivered only to receivers registered at runtime, so
            // these cannot be declared statically.
            val screenFilter = IntentFilter()
            screenFilter.addAction(Intent.ACTION_SCREEN_ON)
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF)
            registerReceiver(screenReceiver, screenFilter)

        }catch (e:Exception){}

        try {
            rootView.findViewById<TextView>(R.id.sendMore).setOnClickListener(SendMoreClick(this))
            rootView.findViewById<TextView>(R.id.sendDone).setOnClickListener(SendDoneClick(this))

            rootView.findViewById<TextView>(R.id.otherWifiWay).setOnClickListener(OtherWifiWayClick(this))
            // Bound to the main thread's looper, since onCreate runs there.
            delayHandler = Handler()
            toneGenerator = ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME)
            surfaceView = rootView.findViewById(R.id.sendSurfaceView)
            try {
                // Needs surfaceView from the line above. Any throw in this block also leaves the
                // view model, recyclerView and EventBus registration unset.
                setupBarcodeScanner()
                senderViewModel =
                    ViewModelProvider(this).get(SenderViewModel::class.java)
                senderViewModel.factory = SenderViewModelFactory(senderViewModel.getApplication<Application>())
                recyclerView = rootView.findViewById<RecyclerView>(R.id.senderRecycler)
                // Registering a sticky subscriber delivers the most recently posted file list at
                // once, so a list posted before this screen opened still reaches eventBusApps. The
                // check avoids EventBus rejecting a second registration.
                if(!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this)
                }
            }catch (e:Exception){}
            rootView.findViewById<ImageView>(R.id.sendBackPress).setOnClickListener(SendBackPressClick(this))

            rootView.findViewById<ImageView>(R.id.sendHotBackPress).setOnClickListener(SendHotBackPressClick(this))
            // Runs from the moment the screen opens until a QR code starts a connection or sending
            // begins.
            startTimer = StartTimer(this)
            startTimer?.start()

            rootView.findViewById<ImageView>(R.id.retrySendButton).setOnClickListener(RetrySendClick(this))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Below 5.0 it stays uninitialized, which is why onDestroy checks it before
                // unregistering.
                networkCallback = NetworkCallbackImpl(this)
            }
            Log.i("isFromEventMore", "eventBusApps: eventBusApps initHotspot end  ")
        }catch (e:Exception){
            Log.i("isFromEventMore", "eventBusApps: eventBusApps initHotspot = $e  ")
        }
        try {
            // If the view is not driven by a BottomSheetBehavior, from throws, and the catch also
            // skips wiring the cancel and reconnect buttons.
            bottomSheet = BottomSheetBehavior.from<View>(rootView.findViewById(R.id.bottom_sheet))
            bottomSheetCallback = BottomSheetStateCallback()
            bottomSheet?.addBottomSheetCallback(bottomSheetCallback!!)
            rootView.findViewById<TextView>(R.id.cancelSheet).setOnClickListener(CancelSheetClick(this))

            rootView.findViewById<Button>(R.id.reconnect).setOnClickListener(ReconnectClick(this))
        }catch (e:Exception){}
        try {
            scanTimer = ScanTimer(this)
        } catch (e: Exception) {
        }
        // Created last and outside any try block; connectHotspot starts it.
        timeoutTimer = TimeoutTimer(this)
    }

    /**
     * Resets every companion flag and per-connection field so that a new launch starts clean. It
     * then stops DataSender, releases the network callback and process binding, removes a legacy
     * saved network, and frees the camera, detector and tone generator. Finally it unregisters the
     * receivers and EventBus, cancels timers and posted runnables, and dismisses open dialogs.
     * Everything is in one try, so an exception stops the remaining cleanup, but super.onDestroy
     * still runs.
     */
    @SuppressLint("MissingPermission")
    override fun onDestroy() {
        try {
            bssid = ""
            destPath = ""
            hasSenderList = false
            isStopped = false
            connectCount = 0
            isDataReceived = false
            isConnected = false
            isPaused = false
            isScreenOn = true
            isBarcodeReset = false
            showCompleteDialog = true
            isScrolling = false
            isFinished = false
            lastFileProgress = 0L
            totalSent = 0L

            // dataSender exists only after startSendFiles has run.
            if(::dataSender.isInitialized){
                dataSender.stop()
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if(::networkCallback.isInitialized){
                    // Throws when no QR code was read yet, which must not skip the rest of onDestroy.
                    try { connectivityManager?.unregisterNetworkCallback(networkCallback) } catch (e: Exception) {}
                }
                // Clears the binding made in onWifiConnected, so process traffic returns to the
                // system default network.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    connectivityManager?.bindProcessToNetwork(null)
                } else {
                    ConnectivityManager.setProcessDefaultNetwork(null)
                }
                // On Android 10+ the hotspot was joined through a request rather than addNetwork,
                // so there is no saved network to remove there.
                if (Build.VERSION.SDK_INT<Build.VERSION_CODES.Q) {
                    wifiManager?.removeNetwork(connectNetworkId)
                }
            }else{
                wifiManager?.removeNetwork(connectNetworkId)
            }
            // These guards cover a scanner setup that threw before assigning the camera or
            // detector.
            if (::cameraSource.isInitialized) {
                cameraSource.release()
            }
            if (::barcodeDetector.isInitialized) {
                barcodeDetector.release()
            }
            // Mirrors the registrations in onCreate: the local receiver through
            // LocalBroadcastManager, the other two through the activity.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver)
            this.unregisterReceiver(wifiStateReceiver)
            this.unregisterReceiver(screenReceiver)
            startTimer?.cancel()
            scanTimer?.cancel()
            timeoutTimer?.cancel()
            EventBus.getDefault().unregister(this)
            EventBus.getDefault().removeStickyEvent(this)
            toneGenerator?.let {
                it.stopTone()
                it.release()
            }
            // A null token removes every pending callback and message, including the delayed
            // connect runnables.
            delayHandler?.removeCallbacksAndMessages(null)
            if (::successDialog.isInitialized && successDialog.isShowing) {
                successDialog.dismiss()
            }
            if (::backDialog.isInitialized && backDialog.isShowing) {
                backDialog.dismiss()
            }
            if (::wifiDialog.isInitialized && wifiDialog.isShowing) {
                wifiDialog.dismiss()
            }
            bottomSheet?.removeBottomSheetCallback(bottomSheetCallback as BottomSheetBehavior.BottomSheetCallback)
            if (::permDialog.isInitialized && permDialog.isShowing) {
                permDialog.dismiss()
            }
        }catch (e:Exception){}
        super.onDestroy()
    }

    /**
     * Handles the camera request only on 6.0 and later. If access is still denied and no rationale
     * may be shown, as after a permanent denial, a non-cancelable dialog explains it with
     * NeverCrossClick and NeverAllowClick as its actions. If a rationale may be shown, nothing
     * happens beyond logging.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestCode == cameraRequestCode) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                val showRationale =
                    shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                if (showRationale) {
                    Log.i("permCheckShould", "onRequestPermissionsResult: inside  CAMERA")
                } else {
                    Log.i("permCheckShould", "onRequestPermissionsResult: outside  CAMERA")
                    val msg = resources.getString(R.string.never_camera_text)
                    try {
                        val hotspotInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        @SuppressLint("InflateParams") val dialogView =
                            hotspotInflater.inflate(R.layout.never_perm_dialog, null)
                        val permBuilder = AlertDialog.Builder(this)
                        permBuilder.setCancelable(false)
                        if (dialogView != null) {
                            permBuilder.setView(dialogView)
                            permDialog = permBuilder.create()
                            if (permDialog.window != null) {
                                permDialog.window!!.setBackgroundDrawable(
                                    ColorDrawable(Color.TRANSPARENT)
                                )
                            }
                            val neverText = dialogView.findViewById<TextView>(R.id.neverPermText)
                            val neverCross =
                                dialogView.findViewById<ImageView>(R.id.neverCross)
                            val neverAllow = dialogView.findViewById<Button>(R.id.neverAllow)
                            neverText.text = msg
                            neverCross.setOnClickListener(NeverCrossClick(this))
                            neverAllow.setOnClickListener(NeverAllowClick(this))
                            permDialog.show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                // Granted at the prompt: the surface already exists, so the camera starts here.
                try { cameraSource.start(surfaceView.holder) } catch (e: Exception) {}
            }
        }
    }

    lateinit var permDialog: AlertDialog

    /**
     * Makes the given network id the one WifiManager connects to, or, when that id is -1, the
     * saved network with the same SSID. It stores the id in connectNetworkId for
     * isConnectedToNetwork. Passing true asks the system to connect to this network. It returns
     * false when no id is found or on any exception.
     */
    @SuppressLint("NotifyDataSetChanged", "MissingPermission")
    fun enableNetwork(SSID:String,addedNetworkId:Int): Boolean {
        try {
            var netId = addedNetworkId
            if (netId == -1)
                netId = findNetworkId(SSID)

            if (netId == -1)
                return false
            // Stored before enabling, so even a false result from enableNetwork leaves the id
            // recorded for isConnectedToNetwork and onDestroy.
            connectNetworkId = netId
            Log.i("checkHotSpot", "onReceive: enableNetwork    $connectNetworkId ")
            return wifiManager!!.enableNetwork(netId, true)
        } catch (e: java.lang.Exception) {
            Log.i("checkHotSpot", "onReceive: enableNetwork  $e ")
        }
        return false
    }

    /**
     * Looks up a saved Wi-Fi configuration by SSID, ignoring surrounding quotes on both sides, and
     * returns the first match. It returns -1 without both location permissions, with a null list,
     * with no match, or on any exception.
     */
    fun findNetworkId(SSID: String): Int {
        try {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val configuredNetworks = wifiManager?.configuredNetworks ?: return -1
                for (config in configuredNetworks) {
                    if (trimQuotes(config.SSID) == trimQuotes(SSID)) {
                        return config.networkId
                    }
                }
            }
        } catch (ignored: java.lang.Exception) {
        }
        return -1
    }

    /**
     * Returns the MIME type for the text after the last dot; for example, "/sd/clip.mp4" gives
     * "video/mp4". No dot gives "". An unknown extension gives the text "null", because toString
     * is applied to a null result. The last dot may sit in a folder name: "/sd/v1.2/notes" looks
     * up "2/notes".
     */
    fun getFileMimeType(url: String): String {
        try {
            if (url.lastIndexOf(".") != -1) {
                val extension = url.substring(url.lastIndexOf(".") + 1)
                return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension).toString()
            }
        } catch (e: Exception) {
            Log.i("mimeOthersExcept", "getFileMimeType:")
        }
        return ""
    }


    /**
     * Builds a legacy WifiConfiguration for the hotspot: WPA-PSK when a password is given, no key
     * management for an open network, and open authentication. When both location permissions are
     * held, its priority is raised above every saved network.
     */
    fun createWifiConfiguration(SSID:String,networkPass:String): WifiConfiguration {
        var configuration = WifiConfiguration()
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // The quotes mark the SSID and passphrase as plain text for WifiConfiguration;
                // without them, the values would be read as hexadecimal.
                configuration.SSID = "\"" + SSID + "\""
                if (networkPass.isNotEmpty()) {
                    Log.i(
                        "checkHotSpot",
                        "createWifiConfiguration:   config 88 12 with = ${configuration.SSID}   ->    $SSID"
                    )
                    configuration.wepTxKeyIndex = 0
                    configuration.preSharedKey = "\"" + networkPass + "\""
                    configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                } else {
                    Log.i(
                        "checkHotSpot",
                        "createWifiConfiguration:   config 999 12 with = ${configuration.SSID}   ->    $SSID"
                    )
                    configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                }
            } else {
                configuration.SSID = "\"" + SSID + "\""
                if (networkPass.isNotEmpty()) {
                    Log.i(
                        "checkHotSpot",
                        "createWifiConfiguration:   config 88 with = ${configuration.SSID}   ->    $SSID"
                    )
                    configuration.wepTxKeyIndex = 0
                    configuration.preSharedKey = "\"" + networkPass + "\""
                    configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                } else {
                    Log.i(
                        "checkHotSpot",
                        "createWifiConfiguration:   config 999 with = ${configuration.SSID}   ->    $SSID"
                    )
                    configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                }
            }
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {

                val configList = wifiManager!!.configuredNetworks
                if (configList != null) {
                    for (saved in configList) {
                        // For example, saved priorities 3, 7 and 5 give 4 after the first, 8 after
                        // the second, and stay 8 at the third: one above the highest.
                        if (configuration.priority <= saved.priority) {
                            configuration.priority = saved.priority + 1
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
        }
        return configuration
    }


    /**
     * Row clicks have no effect on this screen.
     */
    override fun onSenderListClick(
        position: Int,
        senderListAdapter: ArrayList<FileItem>,
        isCheckBoxClick: Boolean,
    ) {
    }

    /**
     * Returns false when WifiManager is null or throws.
     */
    @SuppressLint("MissingPermission")
    fun isWifiEnabled(): Boolean {
        try {
            return wifiManager?.isWifiEnabled ?: false
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * True when either the GPS or the network provider is on. If the check throws, for example
     * before locationManager is assigned, it reports true.
     */
    @SuppressLint("MissingPermission")
    fun isLocationEnabled(): Boolean {
        try {
            return !(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER
            ))
        } catch (ignored: java.lang.Exception) {
        }
        return true
    }

    /**
     * Creates a new DataSender and starts sending the whole of fileList to destination,
     * remembering the destination for later batches. isConnected is set and the start timer
     * cancelled first. Exceptions are swallowed.
     */
    @SuppressLint("MissingPermission")
    fun startSendFiles(destination: String) {
        try {
            dataSender = DataSender()
            isConnected = true
            Log.i("isFromEventMore", "send_file: inside startSendFiles ")
            startTimer?.cancel()
            destPath = destination
            dataSender.sendFiles(destPath,fileList,this)
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Once sending has finished, it returns to SenderActivity without animation, clearing any
     * activities above it if it is already in the stack, and closes this screen. Otherwise it asks
     * for confirmation.
     */
    override fun onBackPressed() {
        try {
            if (isFinished) {
                startActivity(
                    Intent(this, SenderActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                overridePendingTransition(0, 0)
                finish()
            } else {
                showBackDialog()
            }
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        Log.i("checkHotSpot", "Network onPause")
    }

    /**
     * Only clears isPaused; onPause leaves it unchanged.
     */
    override fun onResume() {
        super.onResume()
        Log.i("checkHotSpot", "Network onResume")
        isPaused = false
    }

    var requestCodeA = 205
    var requestCodeB = 206
    /**
     * Keeps isScrolling in step with the list: true while the user drags or a fling settles, false
     * once idle. The fileStarted handler reads it before auto-scrolling. onScrolled only logs.
     */
    val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, scrollState: Int) {
            when (scrollState) {
                RecyclerView.SCROLL_STATE_DRAGGING ->{
                    isScrolling = true
                    Log.i("recyclerScrolled", "onScrolled: SCROLL_STATE_TOUCH_SCROLL  ")
                }
                RecyclerView.SCROLL_STATE_SETTLING ->{
                    isScrolling = true
                    Log.i("recyclerScrolled", "onScrolled: SCROLL_STATE_FLING  ")
                }
                else -> {
                    isScrolling = false
                    Log.i("recyclerScrolled", "onScrolled: onScrollStateChanged  ")
                }
            }
        }
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy > 0) {
                Log.i("recyclerScrolled", "onScrolled: Scrolling up  ")
            } else {
                Log.i("recyclerScrolled", "onScrolled: Scrolling down  ")
            }
        }
    }
    /**
     * Receives each file list posted to EventBus, as a sticky event on the main thread. The first
     * list fills fileList and sets up the adapter, layout manager and scroll listener. A later
     * list adds its total to fileList[0].totalSize, appends its items and refreshes the rows. If
     * DataSender is still connected, the whole fileList is resent to destPath; otherwise the
     * bottom sheet is expanded.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventBusApps(generalModelList: ArrayList<FileItem>){
        try{
            // Empty lists, a finishing activity and isStopped all end here, so nothing is appended
            // or resent.
            if(isFinishing || (generalModelList.size <= 0) || isStopped){
                return
            }
            if(fileList.size > 0) {
                if(!fileList.isNullOrEmpty()) {
                    hasSenderList = true
                    isFinished = false
                    // The incoming batch's total is read from its first item and added to the
                    // first item of fileList: a 40 MB list followed by a 15 MB list leaves
                    // fileList[0].totalSize at 55 MB.
                    fileList[0].totalSize += generalModelList[0].totalSize

                }
            }
            // New items are appended after the earlier batch, so their fileList indexes continue
            // from it.
            fileList.addAll(generalModelList)
            rootView.findViewById<TextView>(R.id.totalFileSize).text = formatFileSize(fileList[0].totalSize)
            rootView.findViewById<TextView>(R.id.totalFileMB).text = getSizeUnit(fileList[0].totalSize) + "\nTotal"

            // On the first batch hasSenderList is still false, so the adapter is built only once,
            // here.
            if(!hasSenderList) {
                try {
                    senderAdapter = SenderAdapter(fileList, this)
                    recyclerView.setDrawingCacheEnabled(true)
                    recyclerView.adapter = senderAdapter
                    senderAdapter.senderClickInterface = this
                    val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                    recyclerView.layoutManager = layoutManager
                    // scrollListener feeds isScrolling for the auto-scroll check.
                    recyclerView.addOnScrollListener(scrollListener)
                } catch (e: Exception) {
                    Log.i("isFromEventMore", "eventBusApps: eventBusApps inside tryCatch $e  ")
                }
            }else{
                rootView.findViewById<LinearLayout>(R.id.sendMoreLin).visibility = View.GONE
                if(::senderAdapter.isInitialized) {
                    senderAdapter.notifyDataSetChanged()
                }
                if(::dataSender.isInitialized){
                    if(dataSender.isConnected()){
                        isConnected = true
                        // The whole list, earlier files included, is handed to the same
                        // DataSender, and the return skips expanding the bottom sheet.
                        dataSender.sendFiles(destPath, fileList,this)
                        return
                    }else{
                        Log.i("checkHotSpot", "eventBusApps: init hyyyyy senderHotspot 2222 ")
                    }
                }else{
                    Log.i("checkHotSpot", "eventBusApps: init nh hy senderHotspot 111 ")
                }
                // Reached when there is no live DataSender, so the bottom sheet is opened instead
                // of sending.
                rootView.findViewById<LinearLayout>(R.id.sendMoreLin).visibility = View.GONE
                val state = bottomSheet?.state
                if (state == null || (state != BottomSheetBehavior.STATE_EXPANDED)) {
                    bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }catch (e:java.lang.Exception){
            Log.i("isFromEventMore", "eventBusApps: hotspot exception eventBus = $e  ")
            e.printStackTrace()
        }
    }

    /**
     * Returns only the number; getSizeUnit gives the matching unit under the same thresholds.
     * Bytes are first turned into whole kilobytes, so the KB branch drops the remainder: 500 bytes
     * give "0.0", and 1,572,864 bytes give kb 1536 and "1.50" in MB. Above 1024 MB, the GB value
     * is shown. Locale.US keeps the dot as the decimal separator.
     */
    fun formatFileSize(size: Long): String {
        try {
            val kb = size / 1024
            val mb = kb / 1024.0
            val gb = mb / 1024.0
            if (mb > 1024) {
                return java.lang.String.format(Locale.US, "%.2f", gb)
            } else if (kb > 1024) {
                return java.lang.String.format(Locale.US, "%.2f", mb)
            }
            return java.lang.String.format(Locale.US, "%.1f", kb.toDouble())
        } catch (e: java.lang.Exception) {
            Log.i("properSize", "getProperFileSize:  exception size = $e ")
        }
        return ""
    }

    /**
     * Uses the same thresholds as formatFileSize: above 1024 MB gives GB, above 1024 KB gives MB,
     * and anything else gives KB. A negative size also falls through to KB.
     */
    fun getSizeUnit(size: Long): String {
        try {
            val kb = size / 1024
            val mb = kb / 1024.0
            if (mb > 1024) {
                return "GB"
            } else if (kb > 1024) {
                return "MB"
            } else if (kb >= 0) {
                return "KB"
            }
        } catch (e: java.lang.Exception) {
            Log.i("properSize", "getProperFileSize:  exception MB = $e ")
        }
        return "KB"
    }

    /**
     * Every file of every batch, in send order. fileList[0].totalSize doubles as the grand total,
     * and broadcast file numbers index into this list. It is passed to SenderAdapter and
     * DataSender.sendFiles, and read by updateProgress and the success dialog.
     */
    var fileList = ArrayList<FileItem>()
}
