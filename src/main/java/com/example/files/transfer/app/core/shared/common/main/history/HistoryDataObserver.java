/*
 * Logs, under the tag HistoryMain, how many shared items the history screen's observed list holds
 * each time it changes, and leaves the screen itself untouched.
 */
package com.example.files.transfer.app.core.shared.common.main.history;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.filesHistory.HistoryMainActivity;

import java.util.ArrayList;

/** Watches the history screen's shared items and logs each change. */
public final class HistoryDataObserver implements Observer<ArrayList<String>> {
    private final HistoryMainActivity activity;

    public HistoryDataObserver(HistoryMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(ArrayList<String> items) {
        // The activity's class name prefixes the count. A null list is logged as 0 items instead
        // of failing on size().
        Log.i("HistoryMain", activity.getLocalClassName() + " shared items: " + (items == null ? 0 : items.size()));
    }
}
