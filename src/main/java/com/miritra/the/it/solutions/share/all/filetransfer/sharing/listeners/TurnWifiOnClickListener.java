/*
 * Dismisses MainActivity's Wi-Fi dialog first, then asks its WifiManager to enable Wi-Fi, and only
 * when that call returns false sends the user to a settings screen.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;

/**
 * Turns Wi-Fi on and closes the dialog. Where Android no longer lets an app switch Wi-Fi (API 29
 * and up), it opens the system's Wi-Fi panel instead.
 */
public class TurnWifiOnClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public TurnWifiOnClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getWifiDialog().dismiss();
        if (!activity.getWifiManager().setWifiEnabled(true)) {
            // Settings.Panel.ACTION_WIFI exists only from API 29, so an older device on which the
            // call returns false gets the full Wi-Fi settings screen instead.
            String action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Settings.Panel.ACTION_WIFI : Settings.ACTION_WIFI_SETTINGS;
            activity.startActivity(new Intent(action));
        }
    }
}
