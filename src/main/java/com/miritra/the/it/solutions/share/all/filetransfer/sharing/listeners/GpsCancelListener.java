/*
 * One shared stateless instance serves every location prompt, and the private constructor keeps it
 * the only one.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import android.content.DialogInterface;

/** Closes the location prompt without opening the settings. */
public class GpsCancelListener implements DialogInterface.OnClickListener {
    public static final GpsCancelListener INSTANCE = new GpsCancelListener();

    private GpsCancelListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses cancel rather than dismiss, so the dialog's cancel listener also runs if one is
        // set.
        dialog.cancel();
    }
}
