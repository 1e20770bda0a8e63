/*
 * Sends a list of media files to a peer over a socket client and drives the sender screen's
 * progress and completion views. connectionData blocks until the socket client reports the
 * network, then starts a chain of LoadAllData tasks. Each task reconnects if needed, writes a text
 * header and the file bytes for item i, closes the client, advances i and queues the next task.
 * The task that finds i past the end of the list fills in the completion views and records the
 * sent paths. The static disconnect flag is shared with destroyIt and the error paths, and stops
 * both waiting loops and the chain.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_testing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_SenderActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_GetFileSizes;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_SocketClient;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_WifiApManagerCustom;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_ReciveMediaItems;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

public class SendindDataClient {
    /**
     * Ends each header line, and on its own line ends the whole header, so six key:value lines are
     * followed by an empty CRLF line.
     */
    public static final String END_SYMBOL = "\r\n";
    private Context mContect;
    String ipAddress;
    List<jzz_MediaItem> jzzMediaItemList;
    private jzz_SocketClient jzzSocketClient;
    jzz_ProgressStatusShow progressStatusShow;
    jzz_SenderActivity jzzSenderActivity;
    /**
     * Static stop flag read by both waiting loops and by the send callback before it queues
     * another task. It is set by destroyIt, a dropped Wi-Fi connection or a send failure, and
     * cleared only at the start of connectionData.
     */
    public static boolean disconnect;
    /**
     * TotaltransferSize holds the bytes sent of the current item; SingleTransferMb gets the
     * previous item's count added at the start of each sendBody.
     */
    public static long SingleTransferMb,TotaltransferSize;
    LoadAllData sendTask;
    /**
     * Index of the next item to send, shared by every LoadAllData in the chain because they are
     * inner-class instances of the same client.
     */
    int i=0;
    public static boolean send_file;
    public static boolean send_fileOutside;
    /**
     * When true, the connect loop in connectionData waits a second per try and gives up if the
     * phone has left the expected network.
     */
    public static boolean isonresume;
    /**
     * Blocks the calling thread while it loops until the socket client reports the network; the
     * list is stored only after that wait, so an early return leaves jzzMediaItemList unset and
     * starts no task.
     */
    public void connectionData(Context context, String ip, List<jzz_MediaItem> mediaItems, jzz_SenderActivity senderActivity) {
        mContect = context;
        ipAddress = ip;
        jzzSenderActivity =senderActivity;
        disconnect = false;
        progressStatusShow=  new jzz_ProgressStatusShow();
        // Keep trying to connect until the socket client reports the network or the transfer is cancelled
        while (!jzz_SocketClient.isNetworAvailable && !disconnect) {
            jzzSocketClient = new jzz_SocketClient(ip);

            if (isonresume){

               try {
                  Thread.sleep(1000);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
               // The current SSID, with Android's surrounding quotes removed, is compared with
               // ConnectedSSID. On a match the loop keeps trying; otherwise the error view and a
               // toast are posted to the main thread and the method returns.
               if (jzz_SenderActivity.getCurrentSsid(mContect) != null) {

                  if (!jzz_WifiApManagerCustom.ConnectedSSID.equals(jzz_SenderActivity.getCurrentSsid(mContect).replace("\"", ""))) {
                     new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                           jzzSenderActivity.relOops.setVisibility(View.VISIBLE);
                           Toast.makeText(mContect, "Your Friend is offline", Toast.LENGTH_SHORT).show();
                        }
                     });
                     return;
                  }

               }
               else {
                  // No SSID at all is handled the same way as a mismatch.
                  new Handler(Looper.getMainLooper()).post(new Runnable() {
                     @Override
                     public void run() {
                        Toast.makeText(mContect, "Your Friend is offline", Toast.LENGTH_SHORT).show();

                        jzzSenderActivity.relOops.setVisibility(View.VISIBLE);

                     }
                  });

                  return;

               }
            }
        }
        jzzMediaItemList =mediaItems;
            // destroyIt may have set disconnect during the wait, in which case nothing is sent.
            if (!disconnect) {
                // sendTask keeps only this first task of the chain, which is the one destroyIt can
                // cancel.
                sendTask = new LoadAllData();
                sendTask.execute();
            }



    }

    private class LoadAllData extends AsyncTask<Void, Void, Void> {
        /**
         * Set only by the task that finds no item left; onPostExecute relies on it so that exactly
         * that task shows the completion screen.
         */
        boolean last;

        @Override
        protected Void doInBackground(Void... params) {

            // Each task handles at most one item: with three items, tasks run for i = 0, 1 and 2,
            // and a fourth task finds i == 3 and takes the else branch.
            if (i < jzzMediaItemList.size()) {
                send_file = true;
                // Same reconnect wait as in connectionData, but here the SSID must contain
                // "ShareAll" or "AndroidShare". Otherwise, or with no SSID, a toast is shown and
                // disconnect is set, which ends this loop and keeps the callback from queuing
                // another task.
                while (!jzz_SocketClient.isNetworAvailable && !disconnect) {
                    jzzSocketClient = new jzz_SocketClient(ipAddress);
                    String currentSsid = jzz_SenderActivity.getCurrentSsid(mContect);
                    Log.i("doInBackground", "doInBackground: " +currentSsid);
                    if (currentSsid != null) {
                        if (!currentSsid.contains("ShareAll") && !currentSsid.contains("AndroidShare")) {
                            Log.i("doInBackground", "doInBackground: " +currentSsid);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContect, "Connection dropped", Toast.LENGTH_SHORT).show();

                                }
                            });

                            disconnect = true;
                        }

                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContect, "Connection dropped", Toast.LENGTH_SHORT).show();
                            }
                        });

                        disconnect = true;
                    }

                }


                // The callback reads i before incrementing it, so header and body both belong to
                // the item this task was started for.
                jzzSocketClient.send(new jzz_SocketClient.SendCallback() {
                    @Override
                    public void send(OutputStream outputStream) {

                        sendHead(outputStream, jzzMediaItemList.get(i));
                        sendBody(outputStream, jzzMediaItemList.get(i));
                        jzzSocketClient.close();
                        i++;
                        try {
                            // Leaves half a second between closing one connection and the next
                            // task's connection attempt.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Start a new task for the next item in the list
                        if (!disconnect) {
                            new LoadAllData().execute();
                        }


                    }
                });
            } else {
                send_file = false;
                last = true;
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Cleared after every task, not only the last one.
            send_fileOutside = false;
            try {
                // Only the task that found i past the end of the list shows the completion
                // screen, even when the earlier tasks' results come in after it.
                if (last) {

                    Intent intent = new Intent("Progress");
                    intent.putExtra("progress", 100);
                    LocalBroadcastManager.getInstance(mContect).sendBroadcast(intent);

                    TextView textView = (TextView) jzzSenderActivity.findViewById(R.id.textSenderNames);
                    TextView mbs = (TextView) jzzSenderActivity.findViewById(R.id.textMbs);
                    // HTML line with the device model shown in blue, followed by " send to ".
                    String finalhtmlMESSAGE = "<font color='" + "#" + "2059F0" + "'>" + Build.MODEL + "</font> send to ";
                    String name = "AndroidShare:";
                    try {
                        // Drops the first ten characters of the reported SSID, so "abcdefghijkl"
                        // gives "kl". An SSID shorter than ten characters throws, and the default
                        // name is kept.
                        name = jzzSenderActivity.mJzzWifiApManagerCustom.getConnectionInfo().getSSID().substring(10);
                    } catch (StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    textView.setText(Html.fromHtml(finalhtmlMESSAGE + "\"" + name));
                    mbs.setText(jzzSenderActivity.countToolbar.getText() + " files, total " + jzz_GetFileSizes.getHumanReadableSize(jzz_MediaItem.getTotal_files_size(), jzzSenderActivity));


                    jzzSenderActivity.findViewById(R.id.emojiLayout).setVisibility(View.VISIBLE);
                    final FrameLayout flipperView = (FrameLayout) jzzSenderActivity.findViewById(R.id.flippingfView);

                    // Two-stage flip: oa1 shrinks the view's width to zero and its end listener
                    // starts oa2, which grows it back, so the halves play one after the other.
                    final ObjectAnimator oa1 = ObjectAnimator.ofFloat(flipperView, "scaleX", 1f, 0f);
                    final ObjectAnimator oa2 = ObjectAnimator.ofFloat(flipperView, "scaleX", 0f, 1f);
                    oa1.setInterpolator(new DecelerateInterpolator());
                    oa2.setInterpolator(new AccelerateDecelerateInterpolator());
                    oa1.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            oa2.start();
                        }
                    });
                    oa1.start();


                    jzzSenderActivity.btnSendFileAain.setVisibility(View.VISIBLE);
                    jzzSenderActivity.tvAllItemSize.setVisibility(View.GONE);
                    jzzSenderActivity.tvTotalSize.setText(jzz_GetFileSizes.getHumanReadableSizeSent(jzz_MediaItem.getTotal_files_size(),mContect));
                    jzzSenderActivity.pbTransfersFiles.setVisibility(View.GONE);
                    jzzSenderActivity.sendMb.setVisibility(View.GONE);
                    jzzSenderActivity.tvItemSize.setText(jzzSenderActivity.tvAllItemSize.getText());
                    // Forces the total bar to full, whatever the last progress callback reported.
                    jzzSenderActivity.pbToatlSize.setProgress(100);

                    // Reached only when the chain got past every item, so every path in the list
                    // is recorded; addSentFileToDb is skipped for an empty list.
                    ArrayList<String> sentPaths=new ArrayList<>();

                    for (jzz_MediaItem mediaItem : jzzMediaItemList) {
                        sentPaths.add(mediaItem.mData);
                    }

                    if (!sentPaths.isEmpty()){
                        jzzSenderActivity.addSentFileToDb(sentPaths);

                    }


                }
            }catch (Exception e){
                // Any failure while filling the completion views is logged, and the remaining
                // updates are skipped.
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the transfer from outside the chain: setting disconnect ends the waiting loops and
     * keeps the send callback from queuing another task.
     */
    public void destroyIt() {
        disconnect = true;
        Log.i("destroyIt", "destroyIt: called "+disconnect);

        if (jzzSocketClient != null) {
            jzzSocketClient.close();
        }
        // Creates an unstarted task when none was started, so cancel has a target. Cancel reaches
        // only the first task of the chain; later tasks stop through disconnect.
        if (sendTask == null) {
            sendTask = new LoadAllData();
        }
        try {
            sendTask.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Writes the item header as key:value text lines, with the keys taken from the fields of a
     * fresh jzz_ReciveMediaItems.
     */
    private void sendHead(OutputStream outputStream, jzz_MediaItem jzzMediaItem) {
        try {
            jzz_ReciveMediaItems jzzfileToReciver = new jzz_ReciveMediaItems();
            // onBegin runs on the UI thread while the header is written from the calling thread,
            // so the two can happen in either order.
            jzzSenderActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressStatusShow.onBegin(mContect, jzzMediaItem,jzzSenderActivity);

                }
            });

            PrintWriter writer = new PrintWriter(outputStream);
            writer.print(jzzfileToReciver.mId + ":" + jzzMediaItem.mId + END_SYMBOL);
            writer.print(jzzfileToReciver.mData + ":" + jzzMediaItem.mData + END_SYMBOL);
            writer.print(jzzfileToReciver.mTitle + ":" + jzzMediaItem.mTitle + END_SYMBOL);
            writer.print(jzzfileToReciver.mSize + ":" + jzzMediaItem.mSize + END_SYMBOL);
            // Total size of all selected files, not just this one.
            writer.print(jzzfileToReciver.mTotalSize + ":" + jzz_MediaItem.getTotal_files_size() + END_SYMBOL);
            writer.print(jzzfileToReciver.mDeviceName + ":" + Build.MODEL + END_SYMBOL);
            writer.print(END_SYMBOL);
            // Flushed but not closed, because closing a PrintWriter closes the socket stream
            // before the body could be sent.
            writer.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void sendBody(OutputStream outputStream, jzz_MediaItem jzzMediaItem) {
        try {
            // Adds the count left in TotaltransferSize by the previous item before this item
            // overwrites it; after a first item of 5000 bytes, the second call adds 5000.
            SingleTransferMb += TotaltransferSize;
            // With this 32 KiB buffer, a 100,000-byte file goes out in three full writes and one
            // of 1,696 bytes.
            byte[] buffer = new byte[1024 * 32];
            int len;
            FileInputStream fileInputStream = new FileInputStream(jzzMediaItem.mData);
            long size = 0;
            // read returns -1 at end of file, which ends the loop; a zero-length read cannot occur
            // with a non-empty buffer.
            while ((len = fileInputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
                size += len;
                // Per-item progress is reported from the sending thread, while total progress is
                // posted to the UI thread.
                progressStatusShow.onProgress(mContect, jzzMediaItem, size, jzzMediaItem.mSize, jzzSenderActivity);
                // A copy is needed because the posted Runnable may run after size has moved on,
                // and an anonymous class can only capture an effectively final local.
                final long finalSize = size;
                TotaltransferSize = size;
                jzzSenderActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressStatusShow.onTotalProgress(jzzSenderActivity, jzzMediaItem, finalSize, jzz_MediaItem.getTotal_files_size());

                    }
                });

            }


            outputStream.flush();
            // Closing the socket's output stream ends this item's data for the receiver; the
            // callback then closes the client.
            outputStream.close();
            fileInputStream.close();
        }
        catch (SocketException e){
            // The receiver closed the connection; treat the item as fully sent
            if (e.getMessage().trim().equals("sendto failed: EPIPE (Broken pipe)") || e.getMessage().trim().equals("sendto failed: ECONNRESET (Connection reset by peer)")){
                // Setting the count to the item's full size makes the total progress show the item
                // as complete.
                TotaltransferSize = jzzMediaItem.mSize;
                jzzSenderActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressStatusShow.onTotalProgress(jzzSenderActivity, jzzMediaItem, TotaltransferSize, jzz_MediaItem.getTotal_files_size());

                    }
                });

            } else {
                // Any other failure stops the batch, so the item is not reported as sent.
                disconnect = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // A missing file or any other error sets disconnect, so no further task is queued and
            // the completion screen is never shown.
            disconnect = true;
        }
    }

}
