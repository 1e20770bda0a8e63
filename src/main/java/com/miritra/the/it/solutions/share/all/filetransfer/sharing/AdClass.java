/*
 * Builds one interstitial bound to the application context, sets its unit id from a string
 * resource and starts loading it, keeping it in a static field any screen can read.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the app-wide interstitial; load() prepares it for the screens that follow the consent
 * screen.
 */
public class AdClass {
    public static InterstitialAd interstitialAd;

    public static void load(Context context) {
        // Each call replaces the previous instance held here, and that instance then starts a
        // fresh load.
        interstitialAd = new InterstitialAd(context.getApplicationContext());
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
