/*
 * Unticks every item of the activity's allFiles in place. It then sets both selection lists to new
 * empty lists, which redraws every page unticked and empties the send targets. The search rows are
 * redrawn last.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.sender

import android.view.View
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.SenderActivity

/** Clears the selection: every page and the search list lose their ticks. */
class CancelSendClickListener(val activity: SenderActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        for (item in activity.allFiles) item.selected = false
        activity.viewModel.imageList.value = ArrayList()
        activity.viewModel.allFilesList.value = ArrayList()
        activity.searchAdapter.notifyDataSetChanged()
    }
}
