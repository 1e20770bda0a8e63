/*
 * Handles the close button inside the privacy dialog. It dismisses the dialog the home holds and
 * changes nothing else.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import android.view.View;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;

/** Closes the privacy dialog. */
public class PrivacyButtonClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public PrivacyButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getAlertPrivacy().dismiss();
    }
}
