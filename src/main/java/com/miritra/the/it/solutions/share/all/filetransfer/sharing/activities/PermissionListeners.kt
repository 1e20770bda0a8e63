/*
 * Four click listeners for PermissionsActivity. Two request a permission group under the screen's
 * own request codes, so its result callback can tell storage from location. The other two act on
 * the screen's permDialog. Each holds the activity and calls its members directly.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View

/** Asks for the storage group under the screen's storage request code. */
class StorageAllowListener(private val activity: PermissionsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Below Android 6, permissions are granted at install and requestPermissions does not
        // exist, so the click does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both storage permissions go in one request, and the answer reaches the activity's
            // onRequestPermissionsResult with storageRequestCode.
            activity.requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                activity.storageRequestCode
            )
        }
    }
}

/** Asks for the location group under the screen's location request code. */
class LocationAllowListener(private val activity: PermissionsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                activity.locationRequestCode
            )
        }
    }
}

/** Closes the "never ask again" dialog. */
class NeverDialogCloseListener(private val activity: PermissionsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // permDialog must already be set when this fires.
        activity.permDialog.dismiss()
    }
}

/**
 * Closes the "never ask again" dialog and opens this app's settings page, where the permission can
 * still be granted; onResume checks again on return.
 */
class NeverDialogAllowListener(private val activity: PermissionsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.permDialog.dismiss()
        // The package URI points the settings screen at this app's own details page.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }
}
