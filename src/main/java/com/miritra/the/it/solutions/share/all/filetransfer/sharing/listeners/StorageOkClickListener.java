/*
 * A tap dismisses the dialog from MainActivity.getStorageDirDialog and does nothing else, so this
 * listener acts exactly as StorageCrossClickListener does.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import android.view.View;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;

/** Closes the storage location dialog. */
public class StorageOkClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public StorageOkClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getStorageDirDialog().dismiss();
    }
}
