/*
 * Sends one media file to a peer over a socket. sendEvent opens a jzz_SocketClient to the given
 * IP, and in its send callback writes a text header, then the raw file bytes, then closes the
 * client and bumps the sending activity's counter. ProgressStatusShow reports progress, and the
 * start notice is posted to the UI thread of the activity that
 * DataSenderActivity.getReceiverActivity_obj() returns. The context passed to sendEvent is stored
 * in a field and used by both helpers.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.classes;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.DataSenderActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_SocketClient;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_SocketServer;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.model.MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.progressbar.ProgressStatusShow;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

public class DataSender implements jzz_SocketServer.SocketListener {
    public static final String END_SYMBOL = "\r\n";
    Context mContect;
    private Handler mUiHandler;

    @Override
    public void onSend(OutputStream stream) {

    }

    @Override
    public void onReceive(InputStream stream) {

    }
    /**
     * Exceptions from creating the client or starting the send are caught and printed; the method
     * returns normally either way.
     */
    public void sendEvent(Context context, String ip, final MediaItem mediaItem) {
        try{
            mContect = context;
            final jzz_SocketClient client = new jzz_SocketClient(ip);
            client.send(new jzz_SocketClient.SendCallback() {
                @Override
                public void send(OutputStream stream) {
                    long begin = System.currentTimeMillis();
                    Log.i("iamins", "send begin: 1963  = " + begin);
                    // The header goes first because the body follows as raw bytes straight after
                    // the blank line that ends it.
                    sendHead(stream, mediaItem);
                    sendBody(stream, mediaItem);
                    client.close();
                    Log.i("iamins", "send end: 1968  = " + (System.currentTimeMillis() - begin));
                   // Runs after the body is sent and the client is closed. sendHead and sendBody
                   // catch their own errors, so the counter and sendcheck are updated even when a
                   // send step failed.
                   DataSenderActivity.getReceiverActivity_obj().count++;
                   DataSenderActivity.getReceiverActivity_obj().sendcheck = true;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void sendHead(OutputStream stream, MediaItem mediaItem) {
        try{
            DataSenderActivity.getReceiverActivity_obj().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressStatusShow.onBegin(mContect, mediaItem);
                }
            });
            // Header lines "key:value", terminated by an empty line
            PrintWriter writer = new PrintWriter(stream);
            writer.print("_id:" + mediaItem.mId + END_SYMBOL);
            writer.print("_mdata:" + mediaItem.mData + END_SYMBOL);
            writer.print("_mtitle:" + mediaItem.mTitle + END_SYMBOL);
            writer.print("_msize:" + mediaItem.mSize + END_SYMBOL);
            // The receiver needs the size of the whole batch: every file that was picked.
            long totalSize = 0;
            // Sums each file's current length on disk; a missing file counts as 0, so files of
            // 1000 and 500 bytes give a total of 1500.
            for (File file : jzz_AllItemsActivity.Allfiles) {
                totalSize += file.length();
            }
            writer.print("_mtptalsize:" + totalSize + END_SYMBOL);
            writer.print(END_SYMBOL);
            writer.flush();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void sendBody(OutputStream stream, MediaItem mediaItem) {
        try{
            // Copies in 32 KiB chunks; a 100 KiB file is read as 32, 32, 32 and 4 KiB, reporting
            // progress 32768, 65536, 98304 and 102400 against mSize.
            byte[] buffer = new byte[32 * 1024];
            int count;
            long progress = 0;
            final FileInputStream input = new FileInputStream(mediaItem.mData);
            Log.i("iamins", "Send Data  str = 1908");
            Log.i("iamins", "id = "+mediaItem.mId +":   title  = "+mediaItem.mTitle + ":  daat = "+mediaItem.mData);

            while ((count = input.read(buffer)) > 0) {
                stream.write(buffer, 0, count);
                progress += count;
                ProgressStatusShow.onProgress(mContect, mediaItem, progress, mediaItem.mSize);
            }
            stream.flush();
            // Closing the stream here ends the body for the receiver; sendEvent then also closes
            // the client.
            stream.close();
            Log.i("iamins", "send finished");
            input.close();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
