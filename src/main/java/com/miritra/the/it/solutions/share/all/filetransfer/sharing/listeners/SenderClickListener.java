package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import android.content.Intent;
import android.view.View;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;

/**
 * Opens the picker, to choose the files to send, once the app holds its permissions, location is on and Wi-Fi is on; otherwise it asks
 * for what is missing. Records "sendRecClick", after which Back offers the rate dialog.
 */
public class SenderClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public SenderClickListener(MainActivity activity) {
        this.activity = activity;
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
        activity.startActivity(new Intent(activity, jzz_AllItemsActivity.class));
    }
}
