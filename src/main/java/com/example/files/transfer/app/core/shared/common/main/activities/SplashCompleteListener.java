/*
 * Receives the ads SDK's start-up callback and only writes a log line with the splash's isActive
 * flag. It neither moves the splash on nor reads the status it is given.
 */
package com.example.files.transfer.app.core.shared.common.main.activities;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.SplashActivity;

/**
 * Told by the ads SDK that start-up is done; the splash goes on by its own timer.
 */
public final class SplashCompleteListener implements OnInitializationCompleteListener {
    private final SplashActivity activity;

    /**
     * Keeps the splash only to read isActive when the callback arrives.
     */
    public SplashCompleteListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        Log.i("splashDoneInters", "onInitializationComplete: active " + activity.isActive);
    }
}
