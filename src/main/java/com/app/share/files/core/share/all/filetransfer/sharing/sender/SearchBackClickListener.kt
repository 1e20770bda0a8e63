/*
 * Goes through onBackPressed like the toolbar arrow, so the activity alone decides how an open
 * search area closes.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.sender

import android.view.View
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.SenderActivity

/** The search area's back arrow: back closes an open search area first. */
class SearchBackClickListener(val activity: SenderActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.onBackPressed()
}
