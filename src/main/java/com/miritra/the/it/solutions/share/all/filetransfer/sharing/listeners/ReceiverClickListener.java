package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_ReceivingActivityActual;

/** Receive: opens the receiver, which opens a hotspot and waits for files, after the home's checks. */
public class ReceiverClickListener extends CheckedOpenClickListener {
    public ReceiverClickListener(MainActivity activity) {
        super(activity, jzz_ReceivingActivityActual.class);
    }
}
