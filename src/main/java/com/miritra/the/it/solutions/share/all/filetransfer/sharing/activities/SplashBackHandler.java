/*
 * A non-instantiable helper whose only method writes one info line under the splashDoneInters tag.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities;

import android.util.Log;

/**
 * Notes a Back press on the splash; SplashActivity itself stops the pending navigation.
 */
public final class SplashBackHandler {
    /**
     * Private, so the class is used only through its static method.
     */
    private SplashBackHandler() {
    }

    public static void handle() {
        Log.i("splashDoneInters", "onBackPressed: navigation cancelled");
    }
}
