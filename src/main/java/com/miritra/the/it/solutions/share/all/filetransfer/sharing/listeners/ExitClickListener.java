/*
 * Handles the leave button of the home's exit dialog.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import android.view.View;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;

/** Closes the exit dialog and leaves the app. */
public class ExitClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before finish(), so it does not outlive the closing activity's
        // window.
        activity.getBackDialog().dismiss();
        activity.finish();
    }
}
