/*
 * A stateless singleton, so one instance serves every prompt; a null dialog is ignored.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.sender

import android.content.DialogInterface

/** "No" on the location prompt: closes it. */
object GpsNoClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.cancel()
    }
}
