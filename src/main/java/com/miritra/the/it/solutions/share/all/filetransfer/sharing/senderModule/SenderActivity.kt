/*
 * Runs the sending screen: a tabbed pager of file pickers plus a search overlay, with picks passed
 * on through a shared ImageSharedViewModel. A sticky EventBus event fills allFiles with the full
 * searchable list. Each edit of the search box starts a SearchTask over that list, and tapping a
 * result posts a SearchItem to the ViewModel LiveData that matches its kind. onCreate has to run
 * first, because it registers with EventBus, builds the ViewModel and its observers, and wires the
 * pager and search views. onDestroy undoes the registration and dismisses any dialogs. Back press
 * closes search first, then pops child fragment stacks, and only then leaves, asking first when
 * items are selected.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R

import com.app.share.files.core.share.all.filetransfer.sharing.adapters.SenderPagerAdapter
import com.app.share.files.core.share.all.filetransfer.sharing.adapters.search.SearchAdapter
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.utils.FileUtils
import com.app.share.files.core.share.all.filetransfer.sharing.utils.SupportedTypes
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.FileItem
import com.app.share.files.core.share.all.filetransfer.sharing.models.events.EventBusAllFiles
import com.app.share.files.core.share.all.filetransfer.sharing.models.search.SearchItem
import com.app.share.files.core.share.all.filetransfer.sharing.sender.AllFilesObserver
import com.app.share.files.core.share.all.filetransfer.sharing.sender.BackPressClickListener
import com.app.share.files.core.share.all.filetransfer.sharing.sender.CancelSendClickListener
import com.app.share.files.core.share.all.filetransfer.sharing.sender.GpsNoClickListener
import com.app.share.files.core.share.all.filetransfer.sharing.sender.GpsYesClickListener
import com.app.share.files.core.share.all.filetransfer.sharing.sender.ImageListObserver
import com.app.share.files.core.share.all.filetransfer.sharing.sender.SearchBackClickListener
import com.app.share.files.core.share.all.filetransfer.sharing.sender.SearchIconClickListener
import com.app.share.files.core.share.all.filetransfer.sharing.sender.SearchTask
import com.app.share.files.core.share.all.filetransfer.sharing.sender.SearchTaskBody
import com.app.share.files.core.share.all.filetransfer.sharing.sender.SelectedSendClickListener
import com.app.share.files.core.share.all.filetransfer.sharing.sender.SendBackGoClickListener
import com.app.share.files.core.share.all.filetransfer.sharing.sender.SendBackNoClickListener
import com.app.share.files.core.share.all.filetransfer.sharing.sender.SendTargetObserver
import com.example.files.transfer.app.core.shared.common.main.history.TabTextStyleRunnable
import com.app.share.files.core.share.all.filetransfer.sharing.sender.WifiCrossClickListener
import com.app.share.files.core.share.all.filetransfer.sharing.sender.WifiTurnOnClickListener
import com.app.share.files.core.share.all.filetransfer.sharing.viewmodels.ImageSharedViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements SearchAdapter.OnSearchClickListener, so taps on search rows come back through
 * onSearchItemClicked.
 */
class SenderActivity : AppCompatActivity(), SearchAdapter.OnSearchClickListener {
    /**
     * Most lateinit fields are set inside a try in onCreate, so a failure there leaves later ones
     * unset, and reading them throws. The dialog fields are set only when their show methods run.
     */
    lateinit var wifiManager: WifiManager
   lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager
    lateinit var toolbar: Toolbar
    lateinit var searchEditText: EditText
    lateinit var searchRecyclerView: RecyclerView
    lateinit var searchAdapter: SearchAdapter
    lateinit var pagerAdapter: SenderPagerAdapter
    lateinit var viewModel: ImageSharedViewModel
    lateinit var wifiDialog: AlertDialog
    lateinit var alertDialogGps: AlertDialog
    lateinit var progressDialog: ProgressDialog
    lateinit var sendBackDialog: AlertDialog
     /**
      * Backs the SearchAdapter. onBackPressed clears it and then builds a new adapter over it.
      */
     var searchList:ArrayList<SearchItem> = ArrayList()
    /**
     * In this class it is only cleared here and checked by size in onBackPressed, where it decides
     * whether leaving asks for confirmation.
     */
    val selectedItems:ArrayList<FileItem> = ArrayList()
    /**
     * A HashSet, so each path is held once. It is cleared both on create and on destroy.
     */
    val selectedPaths = HashSet<String>()
    /**
     * Read from the launching intent. When true, back press never shows the confirmation dialog.
     */
    var isSendMore = false
    var isHotSpot = false
    /**
     * Replaced wholesale by each EventBusAllFiles event. It is the list every SearchTask searches.
     */
    var allFiles:ArrayList<SearchItem> = ArrayList()
    companion object{
         // Serves both as the size threshold (0) and as the unselected tab text state.
         const val defaultValue = 0
    }

    /**
     * Because the event is sticky, one posted before registration is still delivered when onCreate
     * registers. Delivery happens on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventBusImage(eventBusAllFiles: EventBusAllFiles) {
        // Events arriving while the activity is finishing are ignored.
        if (!this.isFinishing) {
            try {
                // An empty event list leaves allFiles as it was. Otherwise every item is first
                // reset to unselected, and then the event's own list object becomes allFiles.
                if (eventBusAllFiles.items.size > defaultValue) {
                    if (allFiles.size > defaultValue) {
                        for (item in eventBusAllFiles.items) item.selected = false
                        allFiles = eventBusAllFiles.items
                    } else {
                        allFiles.clear()
                        for (item in eventBusAllFiles.items) item.selected = false
                        allFiles = eventBusAllFiles.items
                    }
                }
            } catch (e: Exception) {
                Log.i("searchLogCat","singleSearchItemClicked: EventBusAllFiles outside $e ")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sender)
        try {
            // The WifiManager is taken from the application context.
            wifiManager = this.applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
            selectedItems.clear()
            selectedPaths.clear()
            toolbar = findViewById(R.id.senderToolbar)
            setSupportActionBar(toolbar)
            progressDialog = ProgressDialog(this)
            progressDialog.setCancelable(false)
            // Registering an object twice makes EventBus throw, so registration happens only when
            // it is not already done.
            if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
            // A missing intent or extra gives false, and the same holds for isHotSpot.
            isSendMore = intent != null && intent.getBooleanExtra("isSendMore", false)
            isHotSpot = intent != null && intent.getBooleanExtra("isHotSpot", false)
            // Scoped to this activity, so fragments asking with the activity as owner get this
            // same instance.
            viewModel = ViewModelProvider(this)[ImageSharedViewModel::class.java]
            viewModel.imageList.observe(this, ImageListObserver(this))
            viewModel.allFilesList.observe(this,AllFilesObserver(this))
            viewModel.sendTargets.observe(this,SendTargetObserver(this))
        } catch (e: Exception) {
        }

        // Wired outside the try blocks, so the back arrow works even if setup above failed.
        findViewById<ImageView>(R.id.backPress).setOnClickListener(BackPressClickListener(this))
        try {
            tabLayout = findViewById(R.id.senderTabLayout)
            viewPager = findViewById(R.id.senderViewPager)
            searchEditText=findViewById(R.id.searchEditText)
            searchRecyclerView=findViewById(R.id.searchRecyclerView)
            // Must come after searchRecyclerView is assigned on the line above, since it sets that
            // view's adapter.
            setupSearchAdapter()
            tabLayout.addOnTabSelectedListener(TabSelectionListener())
            // Keeps up to five pages on each side of the current one alive, so switching tabs does
            // not destroy their fragments.
            viewPager.offscreenPageLimit =5
            pagerAdapter = SenderPagerAdapter(supportFragmentManager)
            viewPager.adapter = pagerAdapter
            // Builds the tabs from the pager adapter's pages, and the listener added above
            // restyles their text.
            tabLayout.setupWithViewPager(viewPager)
            findViewById<ImageView>(R.id.searchBackPress).setOnClickListener(SearchBackClickListener(this))
            findViewById<ImageView>(R.id.senderSearchIcon).setOnClickListener(SearchIconClickListener(this))
            searchEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // Each edit starts a fresh SearchTask with the whole current text and the
                    // current allFiles, and its job is stored on the task.
                    val searchTask =SearchTask(this@SenderActivity,allFiles,editable.toString())
                    searchTask.job = FileUtils.launchCoroutine(searchTask, block = SearchTaskBody(searchTask, null))
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    Log.i("onTextChanged","afterTextChanged: beforeTextChanged $s ")
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    Log.i("onTextChanged","afterTextChanged: onTextChanged $s ")
                }
            })
        } catch (e: Exception) {
        }
        // Like the back arrow, these are wired even if the try blocks failed.
        findViewById<TextView>(R.id.selectedSend).setOnClickListener(SelectedSendClickListener(this))
        findViewById<TextView>(R.id.cancelSend).setOnClickListener(CancelSendClickListener(this))
    }
    /**
     * Resets the launch flags and selections. The catch makes sure super.onDestroy still runs.
     */
    override fun onDestroy() {
        try {
            isSendMore=false
             isHotSpot=false
            selectedPaths.clear()
            FileUtils.cancelScope(FileUtils.newScope())
            FileUtils.cancelScope(FileUtils.newScope())
            // Unregisters only when registered, since a second unregister call would fail.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
                EventBus.getDefault().removeStickyEvent(this)
            }
            // Each dialog exists only if its show method ran. Dismissing a showing dialog here
            // keeps it from outliving the activity's window.
            if (this::wifiDialog.isInitialized){
                if(wifiDialog.isShowing)wifiDialog.dismiss()
            }
            if (this::progressDialog.isInitialized){
                if(progressDialog.isShowing)progressDialog.dismiss()
            }
            if (this::sendBackDialog.isInitialized){
                if(sendBackDialog.isShowing) sendBackDialog.dismiss()
            }
            if (this::alertDialogGps.isInitialized){
               if (alertDialogGps.isShowing) alertDialogGps.dismiss()
            }

        } catch (e: Exception) {
        }
        super.onDestroy()
    }
    /**
     * Creates a new adapter over searchList every call. It runs in onCreate and again each time
     * search is closed.
     */
    fun setupSearchAdapter() {
        try {
             searchAdapter = SearchAdapter(searchList, this)
            searchRecyclerView.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false)
            searchRecyclerView.adapter = searchAdapter
            // Routes row taps back to onSearchItemClicked.
            searchAdapter.searchClickInterface =this
        } catch (e: Exception) {
        }
    }

    /**
     * Forwards to singleSearchItemClicked, and any exception is swallowed.
     */
    override fun onSearchItemClicked(position: Int, searchAdaptList: ArrayList<SearchItem>, selected:Boolean) {
        try {
            singleSearchItemClicked(position, searchAdaptList, selected)
        } catch (e: Exception) {
        }
    }

    /**
     * Marks the tapped row with the new state in the adapter's list and redraws only that row. It
     * then posts a new SearchItem carrying only the path and state. Order matters: the app flag is
     * tested first, so an app item typed "image" goes to appsList. Next come image, video and
     * audio by type, then documents, ebooks and archives by path. A row that matches none of these
     * is marked, but nothing is posted.
     */
    fun singleSearchItemClicked(position: Int, searchAdaptList: ArrayList<SearchItem>, selected:Boolean) {
         try {
            val searchSelected = SearchItem()
            searchSelected.selected = selected
            searchSelected.path = searchAdaptList[position].path
            searchAdaptList[position].selected=selected
            searchAdapter.notifyItemChanged(position)
            if (searchAdaptList[position].isApp) {
                searchSelected.isDocument = false
                // Uses LiveData.setValue, which must run on the main thread. Click callbacks run
                // there.
                viewModel.appsList.value=searchSelected
                Log.i("sendTypeCheck","singleSearchItemClicked: app// ")

            } else if(FileUtils.matchesType(searchAdaptList[position].type,"image",true)) {
                searchSelected.isDocument = false
                viewModel.imagesList.value=searchSelected
                Log.i("sendTypeCheck","singleSearchItemClicked: image// ")

            }else if(FileUtils.matchesType(searchAdaptList[position].type,"video",true)){
                searchSelected.isDocument = false
                viewModel.videosList.value=searchSelected
                Log.i("sendTypeCheck","singleSearchItemClicked: video// ")

            }else if(FileUtils.matchesType(searchAdaptList[position].type,"audio",true)) {
                searchSelected.isDocument = false
                viewModel.audioList.value=searchSelected
                Log.i("sendTypeCheck","singleSearchItemClicked: audio// ")

            }else{
                Log.i("sendTypeCheck","singleSearchItemClicked: other// ")

                // The three path-based kinds are the only ones flagged isDocument true.
                if(SupportedTypes.isDocSupported(searchAdaptList[position].path)){
                    searchSelected.isDocument = true
                    viewModel.docsList.value=searchSelected
                    Log.i("sendTypeCheck","singleSearchItemClicked: isDocSupported// ")

                }else if(SupportedTypes.isEbookSupported(searchAdaptList[position].path)){
                    searchSelected.isDocument = true
                    viewModel.ebooksList.value=searchSelected
                    Log.i("sendTypeCheck","singleSearchItemClicked: isEbookSupported// ")

                }else if(SupportedTypes.isArchiveSupported(searchAdaptList[position].path)){
                    searchSelected.isDocument = true
                    viewModel.archivesList.value=searchSelected
                    Log.i("sendTypeCheck","singleSearchItemClicked: isArchiveSupported// ")

                }

            }
        }catch (e: Exception) {
        }
    }

    /**
     * Never calls super.onBackPressed, so finish() is the only way this method leaves the screen.
     */
    override fun onBackPressed() {
        try {
            var popped = false
            // With the search overlay open, back only closes it. Clearing the text fires
            // afterTextChanged, which starts one more SearchTask with an empty query. The list is
            // then emptied and a new adapter is bound.
            if (findViewById<RelativeLayout>(R.id.searchArea).visibility == View.VISIBLE) {
                findViewById<RelativeLayout>(R.id.searchArea).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.mainArea).visibility = View.VISIBLE
                searchEditText.text.clear()
                hideKeyboard()
                searchList.clear()
                setupSearchAdapter()
            }else{
                // Pop the child back stack of every visible fragment that has entries
                val parentFragments = supportFragmentManager.fragments
                // Every visible fragment with child entries is popped, not just the first one
                // found; popped records whether any pop happened.
                for (f: Fragment in parentFragments) {
                    if (f.isVisible) {
                        Log.i("backEntry","onBackPressed: back parent visible ")
                        val childFm = f.childFragmentManager
                        if (childFm.backStackEntryCount > 0) {
                            Log.i("backEntry","onBackPressed: back child  ${childFm.backStackEntryCount} ")
                            childFm.popBackStackImmediate()
                            popped = true
                        }
                    }
                }
                // In send-more mode, leaving needs no confirmation. The screen finishes only when
                // no fragment popped.
                if (isSendMore) {
                    if (!popped) {
                        finish()
                    }
                } else {
                    if (!popped) {
                        // Example: with 3 selected items and nothing popped, the confirmation
                        // dialog is shown. With 0 selected, the activity finishes.
                        if (selectedItems.size > 0) {
                            showSendBackDialog()
                        } else {
                            finish()
                        }
                    } else return
                }
            }
        }catch (e: Exception) {
        }
    }
    /**
     * Uses the search box's window token. If the box is detached the token is null and the call
     * hides nothing.
     */
    fun hideKeyboard() {
        try {
            val inputMethodManager =
                this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(searchEditText.windowToken, 0)
        } catch (e: Exception) {
        }
    }
    /**
     * Builds a new dialog on each call and overwrites sendBackDialog. If inflation fails, nothing
     * is shown.
     */
    fun showSendBackDialog() {
        @SuppressLint("InflateParams") var customDialogView: View? = null
        try {
            val inflater = this
                .getSystemService(AppCompatActivity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            customDialogView = inflater.inflate(R.layout.sender_back_dialog, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (customDialogView != null) {
            try {
                val builder = AlertDialog.Builder(this)
                // Back or an outside touch can dismiss this dialog, unlike the Wi-Fi one.
                builder.setCancelable(true)
                builder.setView(customDialogView)
                sendBackDialog = builder.create()
                // A transparent window background lets the inflated layout's own shape show.
                if (sendBackDialog.window != null) {
                    val window = sendBackDialog.window
                    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                val goBack = customDialogView.findViewById<Button>(R.id.goBack)
                val noBack = customDialogView.findViewById<Button>(R.id.noBack)
                noBack.setOnClickListener(SendBackNoClickListener(this))
                goBack.setOnClickListener(SendBackGoClickListener(this))
                sendBackDialog.show()

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
    /**
     * Built the same way as the send-back dialog, but it cannot be cancelled. It closes only
     * through the listeners wired to its two buttons.
     */
    fun showWifiDialog() {
        @SuppressLint("InflateParams")
        var customDialogView: View? = null
        try {
             val inflater = this.getSystemService(
                AppCompatActivity.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater?

            customDialogView = inflater!!.inflate(R.layout.wifi_dialog_layout, null)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (customDialogView != null) {
            try {
                val builder = AlertDialog.Builder(this)
                builder.setCancelable(false)
                builder.setView(customDialogView)
                wifiDialog = builder.create()
                if (wifiDialog.window != null) {
                    val window = wifiDialog.window
                    window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                val turnWifiOn = customDialogView.findViewById<Button>(R.id.turnWifiOn)
                val close = customDialogView.findViewById<ImageView>(R.id.wifiCross)

                close.setOnClickListener(WifiCrossClickListener(this))
                turnWifiOn.setOnClickListener(WifiTurnOnClickListener(this))
                wifiDialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
    /**
     * Returns true when either the GPS or the network provider is on. Example: GPS off and network
     * on gives true with no dialog. When both are off, it shows the prompt and returns false. If
     * the check throws, it returns true so the caller carries on.
     */
    fun checkLocationEnabled():Boolean{
        return try {
            val lm = this
                .getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("Need location enabled to discover nearby devices and to perform functionality properly. Want to turn on?")
                    .setCancelable(true)
                    .setPositiveButton("Yes",GpsYesClickListener(this))
                    .setNegativeButton("No",GpsNoClickListener)
                // Kept in a field so onDestroy can dismiss it.
                alertDialogGps = builder.create()
                alertDialogGps.show()
                false
            } else true
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
    }
   /**
    * A nested, not inner, class, so it holds no reference to the activity. State 1 is passed for a
    * selected tab and defaultValue for an unselected one.
    */
   class TabSelectionListener: TabLayout.OnTabSelectedListener{
        override fun onTabSelected(tab: TabLayout.Tab?) { tab?.let { postTabText(it, 1) } }

         // Posts the update to the first TextView inside the tab's view
         fun postTabText(tab: TabLayout.Tab,state:Int){
            // A tab view without a TextView child is skipped.
            val v:View? = tab.view.children.firstOrNull{ it is TextView }
            v?.let {
                // Posting queues the restyle on the view's message queue instead of running it
                // inside the tab callback.
                it.post(TabTextStyleRunnable(it,state))
            }
        }
        override fun onTabUnselected(tab:TabLayout.Tab?){
            tab?.let { postTabText(it, defaultValue) }
        }

        /**
         * Tapping the current tab again changes nothing.
         */
        override fun onTabReselected(tab:TabLayout.Tab?){}
    }

}
