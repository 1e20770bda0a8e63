/*
 * Handles the stay button of the exit dialog that the home holds. It only dismisses that dialog
 * and leaves the activity running.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import android.view.View;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;

/** Closes the exit dialog and stays in the app. */
public class CancelClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public CancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getBackDialog().dismiss();
    }
}
