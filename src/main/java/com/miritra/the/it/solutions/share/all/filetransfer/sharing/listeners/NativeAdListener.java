/*
 * Receives the native ad when the ad loader finishes, hands the home its TemplateView and binds
 * the ad to that view.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;

/** Shows a loaded native ad in the home's template view, unless the home is already closing. */
public class NativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    private final MainActivity activity;

    public NativeAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // A slow load can arrive after the home has started closing. No view will show the ad
        // then, so it is destroyed to free it.
        if (activity.isFinishing() || activity.isDestroyed()) {
            nativeAd.destroy();
            return;
        }
        TemplateView template = activity.findViewById(R.id.template);
        // Passes the view to the home before the ad is set on it.
        activity.setTemplate(template);
        template.setNativeAd(nativeAd);
    }
}
