/*
 * Serves as a dialog button handler: whichever button it is attached to, it dismisses the dialog
 * and then starts the system location-source settings screen from MainActivity, ignoring which.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;

/** Opens the location settings, where the user can turn location on. */
public class YesGpsListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public YesGpsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
