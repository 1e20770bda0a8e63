/*
 * Only starts the system location settings screen and does not dismiss the prompt. Location is
 * checked again on the next send tap.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.sender

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.SenderActivity

/** "Yes" on the location prompt: opens the location settings. */
class GpsYesClickListener(val activity: SenderActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
