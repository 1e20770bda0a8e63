// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): no ad network is reached.
// The callbacks the app overrides; the stand-in ads call them from the main looper.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
