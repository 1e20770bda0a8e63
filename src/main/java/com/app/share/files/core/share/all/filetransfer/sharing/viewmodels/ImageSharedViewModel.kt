/*
 * Lives as long as its activity, outliving fragment views and configuration changes. Every page
 * that obtains it through ViewModelProvider on the activity therefore shares these LiveData
 * values.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.app.share.files.core.share.all.filetransfer.sharing.models.search.SearchItem
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.FileItem
import kotlinx.coroutines.Job

/**
 * Activity-scoped hub between a screen and its pager fragments: the history screen observes
 * sharedItems (paths of the shared files).
 */
class ImageSharedViewModel : ViewModel() {
    @JvmField
    val sharedItems = MutableLiveData<ArrayList<String>>()

    // The sender screen: the ticks of its media pages and of its files page, what a send carries,
    // a tick made in the search for each category, and the catalogue's load.
    val imageList = MutableLiveData<ArrayList<SearchItem>>()
    val allFilesList = MutableLiveData<ArrayList<SearchItem>>()
    val sendTargets = MutableLiveData<ArrayList<FileItem>>()
    /**
     * Each per-category holder keeps only the latest search tick, and a page that starts observing
     * receives that last value again.
     */
    val appsList = MutableLiveData<SearchItem>()
    val imagesList = MutableLiveData<SearchItem>()
    val videosList = MutableLiveData<SearchItem>()
    val audioList = MutableLiveData<SearchItem>()
    val docsList = MutableLiveData<SearchItem>()
    val ebooksList = MutableLiveData<SearchItem>()
    val archivesList = MutableLiveData<SearchItem>()
    /**
     * Set by the first page that starts the catalogue load. While it is set, later pages rely on
     * the sticky event instead of loading again.
     */
    var catalogueJob: Job? = null
}
