/*
 * A tap only dismisses the dialog from MainActivity.getWifiDialog; unlike TurnWifiOnClickListener,
 * it never calls the WifiManager or opens settings.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import android.view.View;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;

/** Closes the Wi-Fi dialog without turning Wi-Fi on. */
public class WifiCrossClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public WifiCrossClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getWifiDialog().dismiss();
    }
}
