/*
 * Calls onBackPressed rather than finish, so the activity's own back handling decides what a
 * toolbar tap does.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.sender

import android.view.View
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.SenderActivity

/** The toolbar's back arrow: the same as the back key. */
class BackPressClickListener(val activity: SenderActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.onBackPressed()
}
