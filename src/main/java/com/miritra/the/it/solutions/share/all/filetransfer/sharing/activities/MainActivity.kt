/*
 * Runs the app's home screen. onCreate prepares the transfer folder, starts file indexing when
 * permissions allow, requests a native ad, counts launches for the rating prompt, and wires the
 * send, receive, Bluetooth, history and ad buttons to listener classes that each receive this
 * activity. onResume re-enables the transfer buttons, republishes finished transfer results from
 * ShareState over EventBus, and refreshes three promoted app slots from a Firestore document. The
 * rating, storage path, Wi-Fi, location, privacy and exit dialogs are built on demand into
 * lateinit fields, and onDestroy dismisses each one only if it was ever assigned. The back button
 * closes the drawer first, then picks the rating or exit dialog from shared preferences.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.bumptech.glide.Glide
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationView
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.AdIconClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.AdOneClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.AdThreeClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.AdTwoClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.BluetoothClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.CancelClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.ExitClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.FirstAppClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.FourthAppClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.GpsCancelListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.HistoryClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.NativeAdListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.PrivacyButtonClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.PrivacyIconClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.PrivacyTextLoader
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.RateAllowClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.RateCancelClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.RatingChangeListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.ReceiverClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.SecondAppClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.SenderClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.StorageCrossClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.StorageOkClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.ThirdAppClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.TurnWifiOnClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.WifiCrossClickListener
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners.YesGpsListener

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.data.ShareResults
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.data.ShareState

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.utils.FileUtils
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_LoadAllGetData

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.events.BluetoothAppsEvent
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.events.BluetoothFilesEvent
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.events.HistoryEvent
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.events.PendingEvent
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.events.ReceivedAppsEvent
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.events.ReceivedFilesEvent
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.events.ReceivedHistoryEvent
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.events.SentAppsEvent
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.events.SentFilesEvent

import java.io.File

import me.zhanghai.android.materialratingbar.MaterialRatingBar

import org.greenrobot.eventbus.EventBus

/**
 * Acts as its own drawer item listener, and every click listener built below is constructed with
 * this activity as its argument.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Each dialog field is assigned only when its show method runs, and a later call replaces it.
     * onDestroy checks isInitialized before touching any of them, because reading an unassigned
     * lateinit throws.
     */
    lateinit var rateDialog:AlertDialog
    lateinit var storageDirDialog:AlertDialog
    lateinit var wifiDialog:AlertDialog
    lateinit var alertDialogGps:AlertDialog
    lateinit var alertPrivacy:AlertDialog
    lateinit var backDialog:AlertDialog

    /**
     * Assigned in onCreate from the private file shareAllShared. Holds the launch counter
     * firstTimeRateUs and the flags rateUsClicked and sendRecClick, which are read in onCreate and
     * onBackPressed.
     */
    lateinit var sharedPref: SharedPreferences
    companion object{
        /**
         * Default for the launch counter when the key is absent, so a fresh install starts
         * counting at 0.
         */
        const val defaultValue = 0
    }

    /**
     * Set in onCreate from the application context and read by isWifiOn.
     */
    lateinit var wifiManager: WifiManager

    /**
     * Points at ShareAll.apk inside apkShareAll under the internal files directory. onCreate only
     * builds this path and creates no file here.
     */
    lateinit var apkFile : File

    /**
     * Stays null until onCreate. Before that, loadFirestoreAds gets a null task and requests
     * nothing.
     */
    var firestore: FirebaseFirestore? = null

    /**
     * Views of the three promoted app slots. onCreate finds them and loadFirestoreAds fills them.
     */
    lateinit var firstAdName:android.widget.TextView
    lateinit var secAdName:android.widget.TextView
    lateinit var thirdAdName:android.widget.TextView
    lateinit var firstAdText:android.widget.TextView
    lateinit var secAdText:android.widget.TextView
    lateinit var thirdAdText:android.widget.TextView
    lateinit var adOneIcon:android.widget.ImageView
    lateinit var adTwoIcon:android.widget.ImageView
    lateinit var adThirdIcon:android.widget.ImageView

    lateinit var adOneRel:android.widget.RelativeLayout
    lateinit var adTwoRel:android.widget.RelativeLayout
    lateinit var adThreeRel:android.widget.RelativeLayout

    /**
     * This class never assigns it. onDestroy destroys its native ad only once it holds one.
     */
    lateinit var template: TemplateView

    var drawerToggle: ActionBarDrawerToggle? = null



    var drawerLayout: DrawerLayout? = null
    var toolbar: Toolbar? = null



    var navigationView: NavigationView? = null

    /**
     * Both paths are computed when the activity object is constructed. onCreate creates the first
     * one below API 30 (R) and the second one from API 30 on.
     */
    val externalStoragePath = Environment.getExternalStorageDirectory().absolutePath + File.separatorChar + "SHAREALL"
    val downloadsPath=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()+"/SHAREALL"

    /**
     * Fallback store addresses for the three slots. loadFirestoreAds overwrites them with the
     * remote document's values once it loads; until then these defaults stand.
     */
    var firstAdLink = "https://play.google.com/store/apps/details?id=com.example.firstapp"
    var secAdLink = "https://play.google.com/store/apps/details?id=com.example.secondapp"
    var thirdAdLink = "https://play.google.com/store/apps/details?id=com.example.thirdapp"


    /**
     * Suppresses the lint warning for inflating with a null root, which is how a dialog's content
     * view is inflated since it has no parent yet. Each call builds a fresh non-cancelable exit
     * dialog, so it closes only through its exit and cancel texts or the four app icons.
     */
    @SuppressLint("InflateParams")
    fun showBackExitDialog(){
        try {
            val builder = AlertDialog.Builder(this);
            val dialogLayout: View = layoutInflater.inflate(R.layout.backexit_dialog, null)
            builder.setView(dialogLayout)
            builder.setCancelable(false)

            val exitTextView:TextView = dialogLayout.findViewById(R.id.exitText)
            val cancelTextView:TextView = dialogLayout.findViewById(R.id.cancelText)

            val firstAppIcon:android.widget.ImageView = dialogLayout.findViewById(R.id.firstApp)
            val secAppIcon:android.widget.ImageView = dialogLayout.findViewById(R.id.secApp)
            val thirdAppIcon:android.widget.ImageView = dialogLayout.findViewById(R.id.thirdApp)
            val forthAppIcon:android.widget.ImageView =dialogLayout.findViewById(R.id.forthApp)

            // If create() throws here, backDialog stays unassigned, so the show() below throws and
            // the outer catch swallows it.
            try {
                backDialog = builder.create();
                val window = backDialog.window
                // A transparent window background lets the layout's own shape show instead of the
                // default dialog frame.
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));

                firstAppIcon.setOnClickListener(FirstAppClickListener(this))
                secAppIcon.setOnClickListener(SecondAppClickListener(this))
                thirdAppIcon.setOnClickListener(ThirdAppClickListener(this))
                forthAppIcon.setOnClickListener(FourthAppClickListener(this))
            }
            catch (e:Exception){
                e.printStackTrace()
            }

            // The cancel and exit listeners are attached outside the inner try, so they are set
            // even if wiring the app icons failed.
            cancelTextView.setOnClickListener(CancelClickListener(this))

            exitTextView.setOnClickListener(ExitClickListener(this))


            backDialog.show();


        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Called from onCreate after the three slot layouts are found. Any failure, such as an
     * unassigned slot view, is silently dropped.
     */
    fun setupAdClickListeners(){
        try{
            adOneRel.setOnClickListener(AdOneClickListener(this))
            adTwoRel.setOnClickListener(AdTwoClickListener(this))
            adThreeRel.setOnClickListener(AdThreeClickListener(this))
        }
        catch (e:Exception){

        }
    }

    /**
     * Request code passed with requestAppPermissions; the platform returns it together with the
     * permission result.
     */
    val permissionRequestCode = 323


    /**
     * Returns false only when both the GPS and network providers are off, and in that case it also
     * shows a Yes/No prompt. Example: GPS off but network on gives true with no dialog. An
     * exception, such as a missing location service, also falls through to true.
     */
    fun checkLocationEnabled():Boolean{
        try {
            val locationManager: LocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                builder.setMessage("Need location enabled to discover nearby devices and to perform functionality properly. Want to turn on?")
                builder.setCancelable(true)
                val clickAllowListener = YesGpsListener(this)
                builder.setPositiveButton("Yes", clickAllowListener)
                // GpsCancelListener is used as a shared INSTANCE, while YesGpsListener is built
                // per dialog with this activity.
                val clickCancelListener =
                    GpsCancelListener.INSTANCE
                builder.setNegativeButton("No", clickCancelListener)
                // Stored in the field so onDestroy can dismiss it if it is still showing.
                alertDialogGps = builder.create()
                alertDialogGps.show();
                return false;
            }


        }
        catch (e:Exception){
            e.printStackTrace()
        }
        return true

    }

    /**
     * Shows the privacy text in a non-cancelable dialog. The text is loaded on a separate thread
     * by PrivacyTextLoader, which gets this activity, an empty StringBuilder and the target view.
     * The dialog is shown without waiting for that thread.
     */
    @SuppressLint("InflateParams")
    fun showPrivacyDialog(){
        try {
            val builder = AlertDialog.Builder(this);
            val dialogLayout: View = layoutInflater.inflate(R.layout.privacy_dialog, null)
            builder.setView(dialogLayout)
            builder.setCancelable(false)

            val privacyData:android.widget.TextView = dialogLayout.findViewById(R.id.privacyData)

            val privacyText = StringBuilder()
            val privacyRunnable = PrivacyTextLoader(this,privacyText,privacyData)
            // A plain Thread started on each call; nothing here joins or stops it.
            val privacyThread = Thread(privacyRunnable)
            privacyThread.start()

            try {
                alertPrivacy = builder.create();
                val window = alertPrivacy.window
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            }
            catch (e:Exception){
                e.printStackTrace()
            }

            // Only the privacy button is wired. With setCancelable(false), back presses and
            // outside taps leave the dialog open.
            val privacyButton:android.widget.TextView = dialogLayout.findViewById(R.id.privacyButton)
            privacyButton.setOnClickListener(PrivacyButtonClickListener(this))




            alertPrivacy.show();


        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Shown from three places: on the second launch in onCreate, from the drawer's rate item, and
     * on back press when sendRecClick is set and rateUsClicked is not.
     */
    @SuppressLint("InflateParams")
    fun showRateDialog(){
        try {
            val myOnlyThisDialogView: View? =
                (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.rateus_dialog,
                    null
                )

            val builder: AlertDialog.Builder = AlertDialog.Builder(this)

            builder.setCancelable(false)


            // inflate returns the new view, so this check only guards the nullable declared type.
            if(myOnlyThisDialogView != null){
                try{
                    builder.setView(myOnlyThisDialogView)


                    rateDialog = builder.create()



                    // getWindow() can return null, hence the check before the transparent
                    // background is set.
                    if(rateDialog.getWindow()!=null){
                        val window = rateDialog.getWindow();
                        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
                    }


                    val rateText: TextView = myOnlyThisDialogView.findViewById(R.id.rateUsAllow)
                    val rateCancelButton: ImageView = myOnlyThisDialogView.findViewById(R.id.noThanks)

                    val rateStars:MaterialRatingBar = myOnlyThisDialogView.findViewById(R.id.rateStars)

                    rateCancelButton.setOnClickListener(RateCancelClickListener(this))

                    // The star bar's change listener gets the allow text view, and the allow click
                    // listener reads both that text view and the star bar.
                    val changeListener = RatingChangeListener(rateText)

                    rateStars.setOnRatingChangeListener(changeListener)

                    rateText.setOnClickListener(RateAllowClickListener(this,rateText,rateStars))

                    // Shown only after every listener is attached, so no tap can reach an unwired
                    // view.
                    rateDialog.show();



                }
                catch (E: Exception){
                    E.printStackTrace()
                }
            }

        }
        catch (ef:Exception){
            ef.printStackTrace()
        }


    }

    /**
     * Fetches document gpsAdsList in collection gpsAdsArea only while Wi-Fi is enabled, and fills
     * the three slots asynchronously. It runs on every onResume, so the slots refresh each time
     * the screen returns. When Wi-Fi is off nothing is requested, and the fallback addresses and
     * current slot contents stay.
     */
    fun loadFirestoreAds(){
        try {
            if(isWifiOn()){
                // Each safe call yields null while firestore is null, so no listener is attached
                // before onCreate sets it.
                val createFiestoreDbTask = firestore?.collection("gpsAdsArea")?.document("gpsAdsList")?.get()
                if(createFiestoreDbTask!=null){
                    createFiestoreDbTask.addOnCompleteListener(object : OnCompleteListener<DocumentSnapshot> {

                        override fun onComplete(task: Task<DocumentSnapshot>) {

                            // The callback can arrive after the activity has begun finishing, so
                            // all view work is skipped in that case.
                            if (!isFinishing) {

                                if (task.isSuccessful) {
                                    val snapshot: DocumentSnapshot? = task.result
                                    if (snapshot != null) {
                                        if (snapshot.exists()) {

                                            // Each value is turned into text with a string
                                            // template, whatever type the document stores.
                                            firstAdLink = "${snapshot.get("firstAdLink")}"
                                            secAdLink = "${snapshot.get("secAdLink")}"
                                            thirdAdLink = "${snapshot.get("thirdAdLink")}"

                                            // The names get the suffix (AD); for example, a stored
                                            // name X shows as X (AD).
                                            firstAdName.setText("${snapshot.get("firstAdName")} (AD)")
                                            secAdName.setText("${snapshot.get("secAdName")} (AD)")
                                            thirdAdName.setText("${snapshot.get("thirdAdName")} (AD)")
                                            // Glide refuses to start a load for a destroyed
                                            // activity, so the finishing state is checked again
                                            // right before the three loads.
                                            if (!isFinishing){
                                                // While an icon loads, the slot shows its bundled
                                                // drawable as a placeholder.
                                                Glide.with(this@MainActivity).load(snapshot.get("firstAdIconUrl")).placeholder(R.drawable.back_first_ad_icon).into(adOneIcon)
                                                Glide.with(this@MainActivity).load(snapshot.get("secAdIconUrl")).placeholder(R.drawable.back_sec_ad_icon).into(adTwoIcon)
                                                Glide.with(this@MainActivity).load(snapshot.get("thirdAdIconUrl")).placeholder(R.drawable.back_third_ad_icon).into(adThirdIcon)
                                                firstAdText.bringToFront()
                                                secAdText.bringToFront()
                                                thirdAdText.bringToFront()
                                            }

                                        } else {
                                            Log.i("firestoreDb", "onComplete: Successful Db NULL = ")
                                        }
                                    }
                                    Log.i("firestoreDb", "onComplete: Successful Db Outer = ")

                                    // The three labels become visible after any successful fetch,
                                    // even when the document does not exist. They stay as they
                                    // were when the task fails.
                                    firstAdText.visibility = View.VISIBLE
                                    secAdText.visibility = View.VISIBLE
                                    thirdAdText.visibility = View.VISIBLE
                                    firstAdText.bringToFront()
                                    secAdText.bringToFront()
                                    thirdAdText.bringToFront()


                                } else {
                                    Log.i("firestoreDb", "onComplete: Not Successful = ")
                                }
                            }

                        }
                    })
                }



            }
        }
        catch (e:Exception){
            Log.i("firestoreDb", "onComplete: Error = $e")
            e.printStackTrace()
        }
    }

    /**
     * Shows the SHAREALL folder that onCreate creates: under Downloads from API 30 (R) on, and
     * under the storage root below that. The dialog closes only through its OK and cross buttons.
     */
    @SuppressLint("InflateParams")
    fun showStorageDirDialog(){
        try {
            val myOnlyThisDialogView: View? =
                (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.storage_directory_layout,
                    null
                )


            val builder: AlertDialog.Builder = AlertDialog.Builder(this)

            builder.setCancelable(false)


            if(myOnlyThisDialogView != null){
                try {
                    builder.setView(myOnlyThisDialogView);


                    // Assigned before the views are wired, so the storage listeners can reach the
                    // dialog through this activity.
                    storageDirDialog = builder.create();



                    if(storageDirDialog.window!=null){
                        val window = storageDirDialog.window;
                        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
                    }


                    val okbutton = myOnlyThisDialogView.findViewById(R.id.storageOk) as Button
                    val crossbutton = myOnlyThisDialogView.findViewById(R.id.storageCross) as ImageView
                    val dirPath = myOnlyThisDialogView.findViewById(R.id.directoryPath) as TextView

                    try {
                        // The displayed path adds a trailing slash that the created paths lack.
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.R)
                        {
                            dirPath.text = "" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/SHAREALL/";
                        }
                        else
                        {
                            dirPath.text = "" + Environment.getExternalStorageDirectory().toString() + "/SHAREALL/";
                        }

                        crossbutton.setOnClickListener(StorageCrossClickListener(this))

                        okbutton.setOnClickListener(StorageOkClickListener(this))






                        storageDirDialog.show();

                    }
                    catch (E: Exception){
                        E.printStackTrace();
                    }

                }
                catch (E: Exception){
                    E.printStackTrace();
                }


            }

        }
        catch (ef:Exception){
            ef.printStackTrace()
        }
    }

    /**
     * A non-cancelable prompt whose only exits are the cross and the turn-on button, each handled
     * by a listener given this activity.
     */
    @SuppressLint("InflateParams")
    fun showWifiDialog(){
        try {
            val myOnlyThisDialogView: View? =
                (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.wifi_dialog_layout,
                    null
                );


            val builder: AlertDialog.Builder = AlertDialog.Builder(this)

            builder.setCancelable(false)


            if(myOnlyThisDialogView != null){
                try {
                    builder.setView(myOnlyThisDialogView);


                    wifiDialog = builder.create();



                    if(wifiDialog.window!=null){
                        val window = wifiDialog.window;
                        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
                    }

                    // The casts throw if the layout's views have other types, and the surrounding
                    // catch then drops the dialog before it is shown.
                    val okbutton = myOnlyThisDialogView.findViewById(R.id.turnWifiOn) as Button
                    val crossbutton = myOnlyThisDialogView.findViewById(R.id.wifiCross) as ImageView

                    crossbutton.setOnClickListener(WifiCrossClickListener(this))

                    okbutton.setOnClickListener(TurnWifiOnClickListener(this))




                    wifiDialog.show();

                }
                catch (E: Exception){
                    E.printStackTrace();
                }
            }

        }
        catch (ef:Exception){
            ef.printStackTrace()
        }
    }

    /**
     * Order matters here. The layout is set before any findViewById, wifiManager is set before
     * anything can call isWifiOn, and sharedPref is set before onBackPressed can read it.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        // Taken from the application context so the manager is not tied to this activity instance.
        wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager


        apkFile = File(filesDir.toString()+"/"+"apkShareAll"+"/"+"ShareAll.apk")

        // The folder location switches at API 30 (R). mkdirs runs only when the folder is missing,
        // and its result is not checked.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.R)
        {
            val downloadFile = File(downloadsPath)
            if (!downloadFile.exists()) downloadFile.mkdirs()
        }
        else
        {
            val mainFile = File(externalStoragePath)
            if (!mainFile.exists()) mainFile.mkdirs()
        }

        // The picker's lists are read as soon as it opens, so they start loading here.
        if (hasAppPermissions() && jzz_LoadAllGetData.arrayList_allfiles == null) jzz_LoadAllGetData(applicationContext, contentResolver).startAll()


        // Assigned before onResume, which is where loadFirestoreAds first runs.
        firestore = FirebaseFirestore.getInstance()



        try {
            // The catch covers only Resources.NotFoundException from the ad unit lookup.
            val maidAdUnit = resources.getString(R.string.admob_native_ad)

            val builder: AdLoader.Builder  = AdLoader.Builder(this,maidAdUnit)

            // NativeAdListener receives this activity and handles the native ad once it loads.
            builder.forNativeAd(NativeAdListener(this))

            val adLoader: AdLoader = builder.build()

            // The request is tagged for one test device by its hashed id.
            val adRequest: AdRequest = AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build()
            adLoader.loadAd(adRequest)
        }
        catch (e:Resources.NotFoundException){
            e.printStackTrace()
        }




        // If any of the five transfer statuses is stop, ShareState.onTransferStopped runs with
        // this activity before the rest of the screen is set up.
        if(ShareState.sentStatus == "stop" || ShareState.receivedStatus == "stop" || ShareState.bluetoothStatus == "stop" || ShareState.receivedHistoryStatus == "stop" || ShareState.historyStatus == "stop"){
            ShareState.onTransferStopped(this)
            Log.i("applicationError", "onCreate: error onCreate entered alive")
        }

        sharedPref = this.getSharedPreferences("shareAllShared", Context.MODE_PRIVATE)
        // Launch counter trace: launch 1 moves 0 to 1; launch 2 moves 1 to 2 and shows the rate
        // dialog unless rateUsClicked is true; launch 3 moves 2 to 3. From then on the counter
        // stays at 3, so onCreate does not show the dialog again.
        val firstLaunch:Int = sharedPref.getInt("firstTimeRateUs",defaultValue)
        if(firstLaunch<3){
            sharedPref.edit().putInt("firstTimeRateUs",sharedPref.getInt("firstTimeRateUs",defaultValue)+1).apply()
        }
        // Reads the stored value again rather than firstLaunch, so it sees the increment just
        // applied. apply() updates the in-memory preferences immediately.
        if(sharedPref.getInt("firstTimeRateUs",defaultValue) == 2 && !sharedPref.getBoolean("rateUsClicked",false))
        {
            showRateDialog()
        }

        toolbar=findViewById(R.id.mainToolbar)
        toolbar?.title = null
        setSupportActionBar(toolbar)

        drawerLayout = findViewById(R.id.drawerLayout)
        // The toggle ties the toolbar's navigation button to the drawer, and syncState draws the
        // icon for the drawer's current open or closed state.
        drawerToggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close)


        drawerToggle!!.syncState()

        navigationView = findViewById(R.id.navigationView)
        navigationView?.setNavigationItemSelectedListener(this)
        // A null tint list makes the menu show icons in their own colors instead of the default
        // tint.
        navigationView?.itemIconTintList = null

        // All slot views are found in one try block. If any lookup throws, the remaining fields
        // stay unassigned and the failure is silently dropped.
        try {
            firstAdName = findViewById(R.id.firstAdName)
            secAdName = findViewById(R.id.secAdName)
            thirdAdName = findViewById(R.id.thirdAdName)
            // TextView marquee scrolling runs only on selected views, so the names are selected to
            // let long names scroll.
            firstAdName.isSelected = true
            secAdName.isSelected = true
            thirdAdName.isSelected = true

            adOneIcon = findViewById(R.id.adOneIcon)
            adTwoIcon = findViewById(R.id.adTwoIcon)
            adThirdIcon = findViewById(R.id.adThirdIcon)

            firstAdText = findViewById(R.id.firstAdText)
            secAdText = findViewById(R.id.secAdText)
            thirdAdText = findViewById(R.id.thirdAdText)

            adOneRel = findViewById(R.id.adOneRel)
            adTwoRel = findViewById(R.id.adTwoRel)
            adThreeRel = findViewById(R.id.adThreeRel)


            // Raises the labels above their sibling views; loadFirestoreAds repeats this after it
            // changes the icons.
            firstAdText.bringToFront()
            secAdText.bringToFront()
            thirdAdText.bringToFront()

            setupAdClickListeners()
        }
        catch (e:Exception){

        }
        // These main buttons are found outside any try, so a missing view here stops onCreate.
        // onResume re-enables the send, receive and Bluetooth views.
        val sendButton: LinearLayout = findViewById(R.id.senderButton)
        sendButton.setOnClickListener(SenderClickListener(this))

        val receiveButton: LinearLayout = findViewById(R.id.receiverButton)
        receiveButton.setOnClickListener(ReceiverClickListener(this))

        val bluetoothTransfer: TextView = findViewById(R.id.bluetoothTransfer)
        bluetoothTransfer.setOnClickListener(BluetoothClickListener(this))

        val historyIcon: TextView = findViewById(R.id.historyIcon)
        historyIcon.setOnClickListener(HistoryClickListener(this))

        val privacyPolicy: android.widget.ImageView = findViewById(R.id.privacyIcon)
        privacyPolicy.setOnClickListener(PrivacyIconClickListener(this))

        val adIcon: android.widget.ImageView = findViewById(R.id.adIcon)
        adIcon.setOnClickListener(AdIconClickListener(this))


    }

    /**
     * The isInitialized guards are needed because each of these lateinit fields is set only when
     * its dialog or ad was created, and reading an unset one throws. Showing dialogs are dismissed
     * so their windows do not outlive the activity. ShareState.release runs on every destroy,
     * including recreation after a configuration change.
     */
    public override fun onDestroy() {

        try {
            if(::template.isInitialized){
                template.destroyNativeAd()
            }

            ShareState.release()

            if(::rateDialog.isInitialized)
            {
                if(rateDialog.isShowing()){
                    rateDialog.dismiss();
                }
            }

            if(::wifiDialog.isInitialized)
            {
                if(wifiDialog.isShowing()){
                    wifiDialog.dismiss();
                }
            }

            if(::storageDirDialog.isInitialized)
            {
                if(storageDirDialog.isShowing()){
                    storageDirDialog.dismiss();
                }
            }

            if(::alertDialogGps.isInitialized)
            {
                if(alertDialogGps.isShowing()){
                    alertDialogGps.dismiss();
                }
            }

            if(::alertPrivacy.isInitialized)
            {
                if(alertPrivacy.isShowing()){
                    alertPrivacy.dismiss();
                }
            }

            if(::backDialog.isInitialized)
            {
                if(backDialog.isShowing()){
                    backDialog.dismiss();
                }
            }
        }
        catch (e:Exception){

        }


        // Called after the try block, so it is reached even if cleanup throws.
        super.onDestroy()
    }

    /**
     * Re-enables the send, receive and Bluetooth views on every resume. Each status is then
     * checked on its own, so several event kinds can be posted in one resume.
     */
    public override fun onResume() {
        super.onResume()
        try {
            findViewById<LinearLayout>(R.id.senderButton).setEnabled(true)
            findViewById<LinearLayout>(R.id.receiverButton).setEnabled(true)
            findViewById<TextView>(R.id.bluetoothTransfer).setEnabled(true)



            // Post the results of finished transfers to their subscribers
            if(FileUtils.textEquals(ShareState.sentStatus,"done",true)){
                val allList = ShareState.sentFiles
                val event = SentFilesEvent(allList)
                // EventBus.post delivers only to subscribers registered at this moment. It is not
                // sticky, so a screen that registers later does not receive it.
                EventBus.getDefault().post(event)

                val appsEvent = SentAppsEvent(ShareResults.sentAppItems)
                EventBus.getDefault().post(appsEvent)
            }

            if(FileUtils.textEquals(ShareState.receivedStatus,"done",true)){
                val allList = ShareState.receivedFiles
                val event = ReceivedFilesEvent(allList)
                EventBus.getDefault().post(event)
                val appsEvent = ReceivedAppsEvent(ShareResults.receivedAppItems)
                EventBus.getDefault().post(appsEvent)
            }

            if(FileUtils.textEquals(ShareState.bluetoothStatus,"done",true)){
                val allList = ShareState.bluetoothFiles
                val event = BluetoothFilesEvent(allList)
                EventBus.getDefault().post(event)

                val appsEvent = BluetoothAppsEvent(ShareResults.bluetoothAppItems)
                EventBus.getDefault().post(appsEvent)
            }
            // The two history kinds post only a file list, with no apps event.
            if(FileUtils.textEquals(ShareState.historyStatus,"done",true)){
                val allList = ShareState.historyFiles
                val event = HistoryEvent(allList)
                EventBus.getDefault().post(event)
            }
            if(FileUtils.textEquals(ShareState.receivedHistoryStatus,"done",true)){
                val allList = ShareState.receivedHistoryFiles
                val event = ReceivedHistoryEvent(allList)
                EventBus.getDefault().post(event)
            }

            // The pending list is posted only when it has at least one entry.
            if(ShareState.pendingList.size>0){
                val event = PendingEvent(ShareState.pendingList)
                EventBus.getDefault().post(event)
            }


            // Placed last, so the ad refresh runs after all events are posted. An exception in any
            // step above skips it, because the whole block shares one silent catch.
            loadFirestoreAds()

        }
        catch (E:Exception){

        }
    }

    /**
     * Reports whether Wi-Fi is enabled. If wifiManager is unset or the call throws, it returns
     * true, so loadFirestoreAds still tries the fetch.
     */
    fun isWifiOn():Boolean {
        try {
            return wifiManager.isWifiEnabled
        }
        catch (e:Exception){
            e.printStackTrace()
            return true;
        }
    }

    /**
     * True only when all four permissions are granted; a single missing one, such as write
     * storage, makes it false. Checks use the application context.
     */
    fun hasAppPermissions():Boolean{


        if(ContextCompat.checkSelfPermission(applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(applicationContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(applicationContext,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(applicationContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            return false
        }
        return true
    }

    /**
     * Asks for the same four permissions, and only on API 23 (M) and above, where runtime
     * permissions exist. Below that it does nothing.
     */
    fun requestAppPermissions(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),permissionRequestCode)
    }

    /**
     * Sends one file directly to the system Bluetooth app through ACTION_SEND with any MIME type,
     * using the URI from FileUtils.getFileUri. Any failure, including no activity in that package,
     * is only logged.
     */
    fun shareViaBluetooth(file: File){
        try {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.action = Intent.ACTION_SEND;
            intent.type = "*/*";
            intent.setPackage("com.android.bluetooth");


            val apkURI: Uri = FileUtils.getFileUri(this,file)
            intent.putExtra(Intent.EXTRA_STREAM, apkURI);
            startActivity(intent)
        }
        catch (e:Exception){
            Log.i("sourceApk", "startBluetoothShare: error bluetooth = $e ")
        }
    }



    //methods related to sideDrawer
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        // Each item has its own try, so a missing target app is logged without skipping the drawer
        // close below.
        try {
            when (item.itemId) {
                R.id.drawerMore -> {
                    try {
                        val appLinkPageIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"))
                        startActivity(appLinkPageIntent)

                    }
                    catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }

                R.id.drawerPolicy -> {
                    try {
                        val appLinkPageIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy.html"))
                        startActivity(appLinkPageIntent)
                    }
                    catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }

                // The rate item always shows the dialog, whatever the launch counter or the
                // rateUsClicked flag holds.
                R.id.drawerRate -> {
                        try { showRateDialog() }
                        catch (E:Exception){
                            E.printStackTrace()
                        }

                }

                R.id.drawerRec -> {


                    try {
                        val appLinkPageIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.recommendedapp"))
                        startActivity(appLinkPageIntent)


                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }

                // Shares a store address built from this app's package name through a chooser
                // titled Share via.
                R.id.drawerShare -> {
                    try {

                        val contentSchareLink = "https://play.google.com/store/apps/details?id=" + packageName
                        val sendIntent = Intent(Intent.ACTION_SEND)
                        sendIntent.type = "text/plain"
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Recommended for you")
                        sendIntent.putExtra(Intent.EXTRA_TEXT, contentSchareLink)
                        startActivity(Intent.createChooser(sendIntent, "Share via"))
                    }
                    catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }



                // The storage item shows the same path dialog that the rest of this class builds,
                // with no permission check first.
                R.id.drawerStorage -> {
                    try { showStorageDirDialog()
                    }
                    catch (E:Exception){
                        E.printStackTrace()
                    }
                }


            }
            // Closes the drawer after any item, including ids not matched above.
            drawerLayout?.closeDrawer(GravityCompat.START)
        }
        catch (E:Exception){
        }

        // Always returning true marks the tapped item as selected, even when its action failed.
        return true
    }

    /**
     * An open drawer is closed and nothing else happens. Otherwise, if rateUsClicked is false and
     * sendRecClick is true, the rate dialog shows; in every other case the exit dialog shows.
     * Example: a user who has already rated gets the exit dialog whatever sendRecClick holds.
     * super.onBackPressed is never called, so the activity is not finished here.
     */
    override fun onBackPressed() {
        try {
            if (drawerLayout != null) {
                val drawerOpen = drawerLayout!!.isDrawerOpen(GravityCompat.START)
                if (drawerOpen) {
                    drawerLayout!!.closeDrawer(GravityCompat.START)
                    return
                }
            }

            if(!sharedPref.getBoolean("rateUsClicked",false))
            {
                if(sharedPref.getBoolean("sendRecClick",false)){
                    showRateDialog()
                }
                else{
                    showBackExitDialog();
                }

            }
            else
            {
                showBackExitDialog();
            }
        }
        catch (e:Exception){
            // Any exception is only logged, under the tag splashDoneInters, with the exception
            // text.
            Log.i("splashDoneInters", "onAdClosed: this is $e ")
        }

    }


}
