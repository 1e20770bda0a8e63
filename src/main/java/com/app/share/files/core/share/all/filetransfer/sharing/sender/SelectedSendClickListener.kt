/*
 * Checks that something is selected and, outside send-more mode, that Wi-Fi and location are on,
 * stopping at the first check that fails. Otherwise it copies the selection into a new FileItem
 * batch and hands it on.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.sender

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspotModule.SenderHotspot
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.FileItem
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.SenderActivity
import org.greenrobot.eventbus.EventBus

/**
 * Sends the selection: asks for Wi-Fi and location first, then posts it as the sticky
 * ArrayList<FileItem> that SenderHotspot reads, item 0 carrying the batch's total size. In
 * send-more mode SenderHotspot is already connected and below this screen, so it only posts.
 */
class SelectedSendClickListener(val activity: SenderActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.selectedItems.isEmpty()) {
            Toast.makeText(activity, R.string.select_files_first, Toast.LENGTH_SHORT).show()
            return
        }
        if (!activity.isSendMore) {
            if (!activity.wifiManager.isWifiEnabled) {
                activity.showWifiDialog()
                return
            }
            if (!activity.checkLocationEnabled()) return
        }
        val batch = activity.selectedItems.mapTo(ArrayList()) { FileItem(it.name, it.path, it.size, it.isApp, it.date, it.thumbnail) }
        // Index 0 exists because an empty selection returned above. Only item 0 gets the total, so
        // sizes 100 and 250 put 350 on the first item.
        batch[0].totalSize = batch.sumOf { it.size }
        // The post is sticky, so SenderHotspot receives the batch even if it subscribes after this
        // call.
        EventBus.getDefault().postSticky(batch)
        if (activity.isSendMore) activity.finish() else activity.startActivity(Intent(activity, SenderHotspot::class.java))
    }
}
