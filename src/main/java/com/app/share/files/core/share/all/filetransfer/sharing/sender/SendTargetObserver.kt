package com.app.share.files.core.share.all.filetransfer.sharing.sender

import android.widget.TextView
import androidx.lifecycle.Observer
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.FileItem
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.SenderActivity

/** Keeps the screen's selection and the send button's count equal to the send targets. */
class SendTargetObserver(val a: SenderActivity) : Observer<ArrayList<FileItem>> {
    override fun onChanged(value: ArrayList<FileItem>) {
        a.selectedItems.clear()
        a.selectedItems.addAll(value)
        a.selectedPaths.clear()
        value.mapTo(a.selectedPaths) { it.path }
        a.findViewById<TextView>(R.id.selectedSend).text = a.getString(R.string.send_count, value.size)
    }
}
