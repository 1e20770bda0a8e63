/*
 * Fills one pager page from the shared catalogue and keeps its ticks in step with the selection
 * lists of the activity-scoped view model. The catalogue arrives as a sticky EventBus event,
 * loaded by whichever page first finds catalogueJob unset, and onCatalogue filters it with
 * inCategory. A row tap or a search tick goes through putTick, which rewrites the selection list.
 * Every page observing that list then redraws by path through showTicks, so the list, not a row's
 * flag, decides what is ticked.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.sender

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.share.files.core.share.all.filetransfer.sharing.adapters.search.SearchAdapter
import com.app.share.files.core.share.all.filetransfer.sharing.models.events.EventBusAllFiles
import com.app.share.files.core.share.all.filetransfer.sharing.models.search.SearchItem
import com.app.share.files.core.share.all.filetransfer.sharing.utils.SupportedTypes
import com.app.share.files.core.share.all.filetransfer.sharing.viewmodels.ImageSharedViewModel
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.utils.FileUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One page of SenderActivity: the catalogue's items of one category with a tick. Ticks go into
 * the view model's imageList (apps, images, videos, audio) or allFilesList (files), and a tick
 * made in the search arrives through the category's LiveData. The first page of a screen loads
 * the catalogue and posts it as the sticky EventBusAllFiles.
 */
class CategoryFragment : Fragment(), SearchAdapter.OnSearchClickListener {
    val rows = ArrayList<SearchItem>()
    lateinit var adapter: SearchAdapter
    lateinit var viewModel: ImageSharedViewModel
    /**
     * Falls back to APPS when the key is absent. requireArguments throws when the fragment has no
     * arguments, but newInstance always sets them.
     */
    val category: String get() = requireArguments().getString(CATEGORY, APPS)

    /** The selection list that this page's ticks go into. */
    val ticks: MutableLiveData<ArrayList<SearchItem>>
        get() = if (category == FILES) viewModel.allFilesList else viewModel.imageList

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.sender_page, container, false)
        adapter = SearchAdapter(rows, requireContext())
        adapter.searchClickInterface = this
        val recycler = view.findViewById<RecyclerView>(R.id.pageRecycler)
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to the activity, so all pages, the observers and the activity share one instance
        // and its selection lists.
        viewModel = ViewModelProvider(requireActivity())[ImageSharedViewModel::class.java]
        val searches = when (category) {
            APPS -> listOf(viewModel.appsList)
            IMAGES -> listOf(viewModel.imagesList)
            VIDEOS -> listOf(viewModel.videosList)
            AUDIO -> listOf(viewModel.audioList)
            else -> listOf(viewModel.docsList, viewModel.ebooksList, viewModel.archivesList)
        }
        for (search in searches) search.observe(viewLifecycleOwner) { found -> searchTicked(found) }
        // Also redraws when another page, the search or the cancel button changes the same list;
        // the four media pages share imageList.
        ticks.observe(viewLifecycleOwner) { list -> showTicks(list) }
        // Registering delivers an already posted sticky catalogue at once on the main thread. A
        // page created after the load therefore still gets its rows.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Only the first page to get here starts the load. The job handle lives in the view model,
        // so recreated views and later pages do not load again.
        if (viewModel.catalogueJob == null) {
            val context = requireContext().applicationContext
            viewModel.catalogueJob = FileUtils.launchCoroutine(FileUtils.newScope()) {
                EventBus.getDefault().postSticky(EventBusAllFiles(loadCatalogue(context)))
            }
        }
    }

    override fun onDestroyView() {
        // Paired with the register call in onViewCreated; a new view registers again and receives
        // the sticky catalogue afresh.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onCatalogue(event: EventBusAllFiles) {
        // Cleared first so that a repeated delivery replaces the rows instead of appending
        // duplicates.
        rows.clear()
        event.items.filterTo(rows) { inCategory(it, category) }
        // Rows come with whatever flags their items hold, so the current selection is reapplied by
        // path.
        showTicks(ticks.value ?: ArrayList())
    }

    override fun onSearchItemClicked(position: Int, searchAdaptList: ArrayList<SearchItem>, selected: Boolean) {
        searchAdaptList[position].selected = selected
        adapter.notifyItemChanged(position)
        putTick(searchAdaptList[position])
    }

    /** A tick or untick made in the search: the row with that path follows it. */
    fun searchTicked(found: SearchItem) {
        // Rows are matched by path, because the search's item and this row need not be the same
        // object. If no row has that path, the page stays unchanged, for example for another
        // category's hit or a catalogue not yet loaded.
        val index = rows.indexOfFirst { it.path == found.path }
        if (index < 0) return
        rows[index].selected = found.selected
        adapter.notifyItemChanged(index)
        putTick(rows[index])
    }

    fun putTick(item: SearchItem) {
        // Drops any entry with the item's path, then adds the item back only if it is ticked, so a
        // path is listed at most once. [a, b] with a unticked gives [b], and ticking a again gives
        // [b, a].
        val list = (ticks.value ?: ArrayList()).filterTo(ArrayList()) { it.path != item.path }
        if (item.selected) list.add(item)
        ticks.value = list
    }

    /** Ticks exactly the rows in the selection list, e.g. none after the selection is cleared. */
    fun showTicks(list: ArrayList<SearchItem>) {
        val paths = list.mapTo(HashSet()) { it.path }
        for (row in rows) row.selected = row.path in paths
        adapter.notifyDataSetChanged()
    }

    companion object {
        const val CATEGORY = "category"
        const val APPS = "apps"
        const val IMAGES = "images"
        const val VIDEOS = "videos"
        const val AUDIO = "audio"
        const val FILES = "files"

        fun newInstance(category: String) = CategoryFragment().apply {
            // The category travels in the arguments, so a page that the system recreates keeps it.
            arguments = Bundle().apply { putString(CATEGORY, category) }
        }

        /** The same order of tests as SenderActivity.singleSearchItemClicked. */
        fun inCategory(item: SearchItem, category: String): Boolean = when {
            // An item lands on the page of the first test it meets, so an app never counts as a
            // file. A non-app item that matches no type test and has isDocument unset is on no
            // page.
            item.isApp -> category == APPS
            FileUtils.matchesType(item.type, "image", true) -> category == IMAGES
            FileUtils.matchesType(item.type, "video", true) -> category == VIDEOS
            FileUtils.matchesType(item.type, "audio", true) -> category == AUDIO
            else -> category == FILES && item.isDocument
        }

        private fun date(millis: Long) = SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Date(millis))

        /** Installed apps, the MediaStore's images, videos and audio, and the files of storage. */
        fun loadCatalogue(context: Context): ArrayList<SearchItem> {
            val all = ArrayList<SearchItem>()
            val pm = context.packageManager
            for (app in pm.getInstalledApplications(0)) {
                // System apps and apps without an APK path are left out; the rest are listed with
                // their APK's size and last change.
                if (app.flags and ApplicationInfo.FLAG_SYSTEM != 0 || app.sourceDir == null) continue
                val file = File(app.sourceDir)
                all.add(SearchItem().apply {
                    name = app.loadLabel(pm).toString(); path = app.sourceDir; isApp = true
                    type = "application/vnd.android.package-archive"; size = file.length(); date = date(file.lastModified())
                })
            }
            loadMedia(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*", all)
            loadMedia(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*", all)
            loadMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*", all)
            @Suppress("DEPRECATION")
            loadFiles(Environment.getExternalStorageDirectory(), all)
            return all
        }

        @Suppress("DEPRECATION")
        private fun loadMedia(context: Context, uri: Uri, defaultType: String, all: ArrayList<SearchItem>) {
            // The column order fixes the indexes read below: 0 path, 1 name, 2 size, 3 type and 4
            // date.
            val columns = arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_MODIFIED)
            // A null cursor adds nothing, and use closes the cursor even if reading throws. Rows
            // come newest first.
            context.contentResolver.query(uri, columns, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")?.use { c ->
                while (c.moveToNext()) {
                    // Rows without a file path are skipped, and a missing name falls back to the
                    // path's last segment.
                    val path = c.getString(0) ?: continue
                    all.add(SearchItem().apply {
                        this.path = path
                        name = c.getString(1) ?: File(path).name
                        size = c.getLong(2)
                        type = c.getString(3) ?: defaultType
                        // DATE_MODIFIED is in seconds, so 1,700,000,000 becomes 1,700,000,000,000
                        // ms.
                        date = date(c.getLong(4) * 1000)
                    })
                }
            }
        }

        private fun loadFiles(dir: File?, all: ArrayList<SearchItem>) {
            for (file in dir?.listFiles() ?: return) {
                // Names starting with a dot are skipped, hidden folders included, so their
                // contents are never walked.
                if (file.name.startsWith(".")) continue
                if (file.isDirectory) {
                    loadFiles(file, all)
                } else if (SupportedTypes.isDocSupported(file.path) || SupportedTypes.isEbookSupported(file.path)
                    || SupportedTypes.isArchiveSupported(file.path)) {
                    all.add(SearchItem().apply {
                        name = file.name; path = file.path; size = file.length(); isDocument = true
                        // The extension is lowercased before the MIME lookup, and an unknown
                        // extension leaves type empty.
                        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: ""
                        date = date(file.lastModified())
                    })
                }
            }
        }
    }
}
