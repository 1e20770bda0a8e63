/*
 * Rebuilds the send targets from both selection lists whenever the files page's list changes, so
 * the targets always cover both lists, not just this one.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.sender

import androidx.lifecycle.Observer
import com.app.share.files.core.share.all.filetransfer.sharing.models.search.SearchItem
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.SenderActivity

/** The ticks of the files page (documents, ebooks, archives) changed: the send targets follow. */
class AllFilesObserver(val activity: SenderActivity) : Observer<ArrayList<SearchItem>> {
    override fun onChanged(value: ArrayList<SearchItem>) = postSendTargets(activity)
}
