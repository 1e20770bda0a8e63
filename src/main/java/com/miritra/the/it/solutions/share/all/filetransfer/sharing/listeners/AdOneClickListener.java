package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import android.view.View;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;

/** Opens the link of this promotion tile, as the Firestore document last set it. */
public class AdOneClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public AdOneClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StorePage.openLink(activity, activity.getFirstAdLink());
    }
}
