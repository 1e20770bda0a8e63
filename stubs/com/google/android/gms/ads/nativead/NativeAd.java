// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): a native ad with no content;
// no ad network is reached.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
