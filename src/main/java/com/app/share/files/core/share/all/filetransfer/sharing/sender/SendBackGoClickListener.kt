/*
 * Dismisses before finishing so the dialog's window is not left attached to an activity that is
 * ending.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.sender

import android.view.View
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.SenderActivity

/** "Go back" on the leave dialog: leaves the screen and its selection. */
class SendBackGoClickListener(val activity: SenderActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.sendBackDialog.dismiss()
        activity.finish()
    }
}
