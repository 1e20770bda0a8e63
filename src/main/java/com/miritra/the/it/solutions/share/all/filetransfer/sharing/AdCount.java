/*
 * A single static counter shared by every screen, with no reset or locking of its own.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing;

/**
 * App-wide count of send clicks on which an interstitial was loaded; jzz_AllItemsActivity shows
 * the ad on every third such click and resets the count.
 */
public class AdCount {
    public static int showAds = 0;
}
