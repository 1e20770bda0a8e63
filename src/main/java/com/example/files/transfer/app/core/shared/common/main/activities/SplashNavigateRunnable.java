/*
 * Moves from the splash to the home screen when it is run.
 */
package com.example.files.transfer.app.core.shared.common.main.activities;

import android.content.Intent;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.SplashActivity;

/**
 * Runs when the splash delay is over: opens the home screen and ends the splash.
 */
public final class SplashNavigateRunnable implements Runnable {
    private final SplashActivity activity;

    public SplashNavigateRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing keeps the splash off the back stack, so back from the home screen does not
        // return to it.
        activity.finish();
    }
}
