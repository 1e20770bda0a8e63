package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;

/**
 * Opens a home button's screen once the app holds its permissions, location is on and Wi-Fi is on;
 * otherwise it asks for what is missing. Records "sendRecClick", after which Back offers the rate dialog.
 */
public abstract class CheckedOpenClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Class<? extends Activity> screen;

    protected CheckedOpenClickListener(MainActivity activity, Class<? extends Activity> screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        if (!activity.hasAppPermissions()) {
            activity.requestAppPermissions();
            return;
        }
        if (!activity.checkLocationEnabled()) {
            return;
        }
        if (!activity.isWifiOn()) {
            activity.showWifiDialog();
            return;
        }
        activity.getSharedPref().edit().putBoolean("sendRecClick", true).apply();
        view.setEnabled(false);
        activity.startActivity(new Intent(activity, screen));
    }
}
