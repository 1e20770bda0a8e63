/*
 * Callbacks for a file transfer; jzz_DataReceiver calls onEnd with the activity and media item
 * when there is too little space for the incoming file.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_ReceivingActivityActual;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;

public interface jzz_DataTransferListener {


    public void onBegin();

    public void onEnd(jzz_ReceivingActivityActual jzzReceivingActivityActual, jzz_MediaItem jzzMediaItem );

    public void onProgress();

}
