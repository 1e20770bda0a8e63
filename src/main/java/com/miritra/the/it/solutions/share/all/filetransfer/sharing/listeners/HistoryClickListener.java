/*
 * Handles the home's history button. It starts the history screen on top of the home, which is not
 * finished and stays beneath it in the back stack.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import android.content.Intent;
import android.view.View;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.filesHistory.HistoryMainActivity;

/** Opens the history of sent and received files. */
public class HistoryClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public HistoryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, HistoryMainActivity.class));
    }
}
