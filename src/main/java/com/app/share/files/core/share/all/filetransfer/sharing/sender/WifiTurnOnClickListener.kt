/*
 * Switches Wi-Fi from the dialog's button and closes the dialog on both branches.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.sender

import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.SenderActivity

/**
 * Turns Wi-Fi on: directly below Android 10, through the system's Wi-Fi panel from 10 on, where
 * apps may no longer switch it themselves.
 */
class WifiTurnOnClickListener(val activity: SenderActivity) : View.OnClickListener {
    @Suppress("DEPRECATION")
    override fun onClick(v: View?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            activity.wifiManager.isWifiEnabled = true
        } else {
            // The panel only lets the user switch Wi-Fi, so it may still be off after the dialog
            // closes; the next send tap checks it again.
            activity.startActivity(Intent(Settings.Panel.ACTION_WIFI))
        }
        activity.wifiDialog.dismiss()
    }
}
