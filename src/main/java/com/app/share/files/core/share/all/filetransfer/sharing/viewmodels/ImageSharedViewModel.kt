package com.app.share.files.core.share.all.filetransfer.sharing.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Activity-scoped hub between a screen and its pager fragments: the history screen observes
 * sharedItems (paths of the shared files).
 */
class ImageSharedViewModel : ViewModel() {
    @JvmField
    val sharedItems = MutableLiveData<ArrayList<String>>()
}
