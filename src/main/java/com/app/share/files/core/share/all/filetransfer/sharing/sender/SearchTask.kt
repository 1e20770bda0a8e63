/*
 * Carries one search's inputs for SearchTaskBody and acts as its own coroutine scope. Its context
 * is only Dispatchers.Default, so anything launched from it runs on the background pool with no
 * parent job. job is a slot for such a coroutine's handle.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.sender

import com.app.share.files.core.share.all.filetransfer.sharing.models.search.SearchItem
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.SenderActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/** One search of list for query; its body runs off the main thread. */
class SearchTask(val activity: SenderActivity, val list: ArrayList<SearchItem>, val query: String) : CoroutineScope {
    var job: Job? = null
    override val coroutineContext: CoroutineContext = Dispatchers.Default
}
