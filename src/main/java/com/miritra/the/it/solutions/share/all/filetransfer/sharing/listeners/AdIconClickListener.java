/*
 * Handles a tap on the home's ad icon. It reads the static interstitial that AdClass holds and
 * keeps no ad of its own.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import android.view.View;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.AdClass;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;

/** Shows the interstitial that AdClass loaded, or loads one for the next tap. */
public class AdIconClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public AdIconClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The null check has to come first, since no ad object may exist yet. An ad that exists
        // but is not loaded also falls to the else branch, so only a fully loaded ad is shown.
        if (AdClass.interstitialAd != null && AdClass.interstitialAd.isLoaded()) {
            AdClass.interstitialAd.show();
        } else {
            // This tap shows nothing; it only starts a load with the home activity.
            AdClass.load(activity);
        }
    }
}
