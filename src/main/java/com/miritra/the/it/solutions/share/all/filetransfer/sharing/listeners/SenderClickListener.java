/*
 * Binds MainActivity to CheckedOpenClickListener with jzz_AllItemsActivity as the screen to open;
 * this class has no onClick, so all click handling is inherited from that parent.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;

/** Send: opens the picker, to choose the files to send, after the home's checks. */
public class SenderClickListener extends CheckedOpenClickListener {
    public SenderClickListener(MainActivity activity) {
        super(activity, jzz_AllItemsActivity.class);
    }
}
