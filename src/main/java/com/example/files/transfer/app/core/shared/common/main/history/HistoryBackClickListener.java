/*
 * Sends a click on the history screen's toolbar back icon into the activity's own Back handling,
 * so the icon and the Back key take the same path.
 */
package com.example.files.transfer.app.core.shared.common.main.history;

import android.view.View;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.filesHistory.HistoryMainActivity;

/** The toolbar's back icon: does what the Back key does. */
public final class HistoryBackClickListener implements View.OnClickListener {
    private final HistoryMainActivity activity;

    public HistoryBackClickListener(HistoryMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any onBackPressed override in HistoryMainActivity runs exactly as it does for the Back
        // key.
        activity.onBackPressed();
    }
}
