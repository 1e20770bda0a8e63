/*
 * Only dismisses the dialog; ticks, pages and the search area stay exactly as they were.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.sender

import android.view.View
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.SenderActivity

/** "No" on the leave dialog: stays on the screen. */
class SendBackNoClickListener(val activity: SenderActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.sendBackDialog.dismiss()
}
