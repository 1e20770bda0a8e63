package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import android.view.View;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;

/** Opens the store page of the app shown by this icon of the exit dialog. */
public class SecondAppClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public SecondAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StorePage.open(activity, "com.example.secondapp");
    }
}
