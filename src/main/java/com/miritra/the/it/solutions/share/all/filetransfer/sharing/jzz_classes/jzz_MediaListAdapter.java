/*
 * A class named like an adapter that only implements the transfer listener. Its constructor keeps
 * nothing, and onBegin and onProgress do nothing. Its one action is in onEnd: it clears
 * file_transfering on the receiving activity's data receiver, if that activity has one.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes;

import android.content.Context;
import android.database.Cursor;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_ReceivingActivityActual;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;

/**
 * The receiver's transfer listener. While it is set, jzz_DataReceiver shows the progress rows;
 * onEnd is told of an item that was not saved (not enough space), which ends its transfer.
 */
public class jzz_MediaListAdapter implements jzz_DataTransferListener {

    /**
     * The arguments are accepted and dropped; no cursor is held.
     */
    public jzz_MediaListAdapter(Context context, Cursor cursor, boolean autoRequery) {
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onEnd(jzz_ReceivingActivityActual jzzReceivingActivityActual, jzz_MediaItem jzzMediaItem) {
        // When the activity has no receiver, there is nothing to reset.
        if (jzzReceivingActivityActual.mJzzDataReceiver != null) {
            jzzReceivingActivityActual.mJzzDataReceiver.file_transfering = false;
        }
    }

    @Override
    public void onProgress() {
    }
}
