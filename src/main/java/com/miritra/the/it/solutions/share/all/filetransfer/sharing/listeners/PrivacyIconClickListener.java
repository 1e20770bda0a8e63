/*
 * Handles the privacy icon on the home. Showing the dialog is left to the home's
 * showPrivacyDialog, so this listener keeps no state.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import android.view.View;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;

/** Shows the privacy policy dialog. */
public class PrivacyIconClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public PrivacyIconClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showPrivacyDialog();
    }
}
