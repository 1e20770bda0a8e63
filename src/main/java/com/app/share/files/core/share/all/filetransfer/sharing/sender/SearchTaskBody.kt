/*
 * Filters the task's list in the background, then publishes the hits on the main thread, where the
 * activity's search list and adapter may be touched.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.sender

import com.app.share.files.core.share.all.filetransfer.sharing.models.search.SearchItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The body of a SearchTask: the items whose name holds the query (any case) become the
 * screen's search list. An empty query finds nothing, and the hits of a query that the search
 * box no longer holds are dropped.
 */
class SearchTaskBody(val task: SearchTask, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Matching uses the trimmed query, but the staleness check below compares the untrimmed
        // query with the box. A box reading "cat " finds "Cat.jpg", and the hits are kept only
        // while the box still reads "cat ".
        val query = task.query.trim()
        val hits = if (query.isEmpty()) ArrayList() else task.list.filterTo(ArrayList<SearchItem>()) { it.name.contains(query, true) }
        withContext(Dispatchers.Main) {
            val activity = task.activity
            if (activity.isDestroyed || activity.searchEditText.text.toString() != task.query) return@withContext
            activity.searchList.clear()
            activity.searchList.addAll(hits)
            activity.searchAdapter.notifyDataSetChanged()
        }
    }
}
