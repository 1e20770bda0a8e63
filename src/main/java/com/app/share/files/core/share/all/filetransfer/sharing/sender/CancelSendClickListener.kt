package com.app.share.files.core.share.all.filetransfer.sharing.sender

import android.view.View
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.SenderActivity

/** Clears the selection: every page and the search list lose their ticks. */
class CancelSendClickListener(val a: SenderActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        for (item in a.allFiles) item.selected = false
        a.viewModel.imageList.value = ArrayList()
        a.viewModel.allFilesList.value = ArrayList()
        a.searchAdapter.notifyDataSetChanged()
    }
}
