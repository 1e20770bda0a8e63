/*
 * Handles the rate dialog's cancel button. Unlike the rate button it saves no rateUsClicked flag,
 * so Back can offer the rate dialog again.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import android.view.View;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;

/** Closes the rate dialog without rating. */
public class RateCancelClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public RateCancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getRateDialog().dismiss();
    }
}
