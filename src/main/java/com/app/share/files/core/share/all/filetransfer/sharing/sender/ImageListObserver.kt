/*
 * Turns the two selection lists into the send targets each time either list changes; both list
 * observers call the shared rebuild defined here.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.sender

import androidx.lifecycle.Observer
import com.app.share.files.core.share.all.filetransfer.sharing.models.search.SearchItem
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.FileItem
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.SenderActivity

/** The ticks of the apps, images, videos and audio pages changed: the send targets follow. */
class ImageListObserver(val activity: SenderActivity) : Observer<ArrayList<SearchItem>> {
    override fun onChanged(value: ArrayList<SearchItem>) = postSendTargets(activity)
}

/** The send targets are the ticked items of every page: the media pages' first, then the files'. */
internal fun postSendTargets(activity: SenderActivity) {
    // A fresh list is built each time so that sendTargets observers fire with the whole selection.
    // A list not yet set counts as empty, so two media ticks and one file tick give three targets.
    val targets = ArrayList<FileItem>()
    for (item in activity.viewModel.imageList.value.orEmpty() + activity.viewModel.allFilesList.value.orEmpty()) {
        targets.add(FileItem(item.name, item.path, item.size, item.isApp, item.date))
    }
    activity.viewModel.sendTargets.value = targets
}
