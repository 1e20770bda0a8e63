/*
 * Dismisses only, so Wi-Fi stays off and the next send tap finds it off and shows this dialog
 * again.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.sender

import android.view.View
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.SenderActivity

/** The Wi-Fi dialog's cross: closes it without sending. */
class WifiCrossClickListener(val activity: SenderActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.wifiDialog.dismiss()
}
