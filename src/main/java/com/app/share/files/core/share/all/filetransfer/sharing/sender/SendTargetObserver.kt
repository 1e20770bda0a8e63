/*
 * Copies each new send-target list into the activity's selectedItems and selectedPaths, replacing
 * their contents rather than merging, and writes the count on the send button.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.sender

import android.widget.TextView
import androidx.lifecycle.Observer
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.FileItem
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.SenderActivity

/** Keeps the screen's selection and the send button's count equal to the send targets. */
class SendTargetObserver(val activity: SenderActivity) : Observer<ArrayList<FileItem>> {
    override fun onChanged(value: ArrayList<FileItem>) {
        activity.selectedItems.clear()
        activity.selectedItems.addAll(value)
        activity.selectedPaths.clear()
        value.mapTo(activity.selectedPaths) { it.path }
        // The count is the target list's size, so three targets give send_count formatted with 3,
        // and an empty list shows 0.
        activity.findViewById<TextView>(R.id.selectedSend).text = activity.getString(R.string.send_count, value.size)
    }
}
