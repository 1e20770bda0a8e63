/*
 * Receives one file per incoming socket stream. The first read of up to 32 KiB holds a text header
 * of "key: value" lines ending at a blank line, followed by the start of the file body. onReceive
 * parses that header into a jzz_MediaItem and checks free space. It then either touches a file
 * already present under SHAREALL, or writes the body to a path from jzz_Utils.genUniqueFilePath
 * under the store directory, reading until the stream ends. Per-file progress goes to a
 * jzz_ReceivingProgressStatusShow, with total progress posted to the activity's UI thread. The
 * constructor registers this object as the listener of a new socket server and opens the database;
 * destroy stops the server and closes the database.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_ReceivingActivityActual;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_SocketServer;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_Utils;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_databases.jzz_Database;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_testing.jzz_ReceivingProgressStatusShow;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.SocketException;
import java.util.Properties;

public class jzz_DataReceiver implements jzz_SocketServer.SocketListener {
    private static final String LOG_TAG = "jzz_DataReceiver";

    private jzz_SocketServer mServer;
    private String mStoreDir;
    private jzz_DataTransferListener mJzzDataTransferListener;
    private jzz_ReceivingProgressStatusShow receivingProgressStatusShow;

    public Handler mUiHandler;
    /**
     * Static, so it is shared by every instance: it holds the bytes written so far for the current
     * file, or item.mSize when that file was already present.
     */
    public static long TotaltransferSize;
    /**
     * Static: each onReceive adds the previous file's TotaltransferSize to it before the new
     * transfer starts.
     */
    public static long SingleTransferMb;


    private Context mContect = null;
    private jzz_ReceivingActivityActual jzzReceivingActivityActual;
    /**
     * True while onReceive is handling a stream, and set back to false once the stream has been
     * read and closed.
     */
    public boolean file_transfering = false;
    public boolean isRecvhappen = false;
    /**
     * Replaced on each header by its "_mdevicename" value, and passed along with every
     * total-progress update.
     */
    String senderName ="Device ";
    private jzz_Database jzzDatabase_obj;
    /**
     * Reset at the start of each onReceive and set once the activity's total progress bar reaches
     * 100; connectionDropped shows its toast only while this is false.
     */
    private boolean transferCompleted=false;



    /**
     * The notification is shown before the try block. Exceptions raised inside it, including the
     * storeDir checks, are caught and printed, so construction does not throw from them.
     */
    public jzz_DataReceiver(Context context, String storeDir, jzz_DataTransferListener jzzDataTransferListener, jzz_ReceivingActivityActual my_jzzReceivingActivityActual) {
        my_jzzReceivingActivityActual.showNotification("ShareAll","Ready to receive data");
        try{
            mContect = context;
            jzzReceivingActivityActual = my_jzzReceivingActivityActual;
            mServer = new jzz_SocketServer(this);
            mStoreDir = storeDir;
            mJzzDataTransferListener = jzzDataTransferListener;

            jzzDatabase_obj = new jzz_Database(context);
            jzzDatabase_obj.open();



            receivingProgressStatusShow = new jzz_ReceivingProgressStatusShow();
            mUiHandler = new Handler(Looper.getMainLooper());
            // Cleared here and set to true by onReceive when the "zHelo" item arrives.
            jzz_ReceivingActivityActual.endfile = false;


            if (TextUtils.isEmpty(mStoreDir)) {
                throw new IllegalArgumentException("storeDir must be valid");
            }

            File dir = new File(mStoreDir);
            // mkdirs returns false when the directory already exists, so the isDirectory test lets
            // an existing directory pass; the check fails only if the path was neither created nor
            // is a directory.
            if (!dir.mkdirs() && !dir.isDirectory()) {
                throw new IllegalArgumentException("storeDir must be valid");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Reads lines until the end of the buffer or a blank line, splitting each at its first colon;
     * keys are trimmed and lowercased, values trimmed, and lines without a colon are skipped. For
     * example, "_mDeviceName: Phone" becomes key "_mdevicename" with value "Phone". A read error
     * stops parsing but keeps the keys already stored.
     */
    private jzz_MediaItem parseHead(BufferedReader in) throws IOException {
        Properties header = new Properties();
        try{
            String line = in.readLine();
            while (line != null && line.trim().length() > 0) {
                int p = line.indexOf(':');
                if (p >= 0)
                    header.put(line.substring(0, p).trim().toLowerCase(), line.substring(p + 1).trim());
                line = in.readLine();
            }
        }catch (Exception e){
            e.printStackTrace();
        }



        try{
            // Falls back to "Device" when the header carries no device name.
            senderName = header.getProperty("_mdevicename","Device");
            Log.i("ContentValues", "parseHead: "+senderName);
        }catch (Exception e){
            e.printStackTrace();
        }

        return new jzz_MediaItem(header, mContect);
    }

    @Override
    public void onReceive(InputStream inputStream) {
        transferCompleted=false;

        // Runs before TotaltransferSize is overwritten below, so the previous file's count is
        // folded in.
        SingleTransferMb = SingleTransferMb + TotaltransferSize;
        file_transfering = true;
        // parseHead sees only the bytes from this first read, so the whole header must arrive
        // within these 32768 bytes.
        byte[] buf = new byte[32768];
        int rlen = 0;
        FileOutputStream fos;
        InputStreamReader isr ;
        ByteArrayInputStream bytearrayinputstream;

        try {

            bytearrayinputstream = null;
            fos = null;


            rlen = inputStream.read(buf, 0, buf.length);
            // A read of 0 or −1 means no header arrived; the method returns before any file is
            // created.
            if (rlen <= 0) {
                Toast.makeText(mContect, "Memory Full...Not Enough Space Available", Toast.LENGTH_SHORT).show();
                return;
            }

            bytearrayinputstream = new ByteArrayInputStream(buf, 0, rlen);
            isr = new InputStreamReader(bytearrayinputstream);
            BufferedReader in = new BufferedReader(isr);
            final jzz_MediaItem item = parseHead(in);

            jzzReceivingActivityActual.currentTitle = item.mTitle;

            // Free space of the app's external files directory is compared with the announced
            // size. On shortfall, a dialog that finishes the activity on confirm is posted, and
            // onEnd is called on this thread.
            if (new File(jzzReceivingActivityActual.getExternalFilesDir(null).toString()).getFreeSpace() < item.mSize){

                jzzReceivingActivityActual.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContect, "Memory Full.............''''Not Enough Space Available", Toast.LENGTH_SHORT).show();

                        new SweetAlertDialog(jzzReceivingActivityActual, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Memory Full...")
                                .setContentText("Not Enough Space Available!")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        jzzReceivingActivityActual.finish();
                                    }
                                })
                                .show();

                    }
                });

                mJzzDataTransferListener.onEnd( jzzReceivingActivityActual, item);
                return;
            }

            // This local storeDir differs from mStoreDir: it is the title's path under SHAREALL,
            // used only to detect a file that was already received.
            String storeDir = (Environment.getExternalStorageDirectory() +
                    "/SHAREALL/"+item.mTitle);

            /////////////////// jzz_ReceivingProgressStatusShow Setting ////////////////
            if (mJzzDataTransferListener != null) {
                jzzReceivingActivityActual.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        receivingProgressStatusShow.onBegin( jzzReceivingActivityActual, item);
                    }
                });
            }

            File shareAllDir = new File(Environment.getExternalStorageDirectory() + "/SHAREALL");
            // Canonical containment makes sure a title such as "../x" cannot point outside
            // SHAREALL before the existence test is made.
            if (isWithinDir(shareAllDir, new File(storeDir)) && new File(storeDir).exists()) {
                // Already received: touch the file and report it as complete
                changeModificationFile(storeDir);
                // The body is not read in this branch; the full size is reported as progress.
                TotaltransferSize = item.mSize ;
                receivingProgressStatusShow.onProgress( jzzReceivingActivityActual, item, TotaltransferSize, item.mSize);
                jzzReceivingActivityActual.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        receivingProgressStatusShow.onTotalProgress( jzzReceivingActivityActual, item, TotaltransferSize, item.total_size,senderName);
                    }
                });

            } else {
                String filename = item.mTitle;

                String filePath;
                filename = jzz_Utils.genValidateFileName(filename.trim(), "");
                // "base.apk" is renamed to the app name, so received apps get a recognisable file
                // name.
                if (item.mTitle.equalsIgnoreCase("base.apk")) {
                    filename = jzz_ReceivingActivityActual.appName + ".apk";
                }
                // pos is the offset just past the header's blank line in buf. For example, with
                // rlen = 1000 and pos = 120, mLen = 880 body bytes came with the header; when pos
                // ≥ rlen, mLen is 0.
                int pos = jzz_Utils.locationAfterCRLFCRLF(buf, 0);
                int mLen = (pos < rlen) ? (rlen - pos) : 0;

                // A separator is added only when mStoreDir does not already end with one.
                filePath = mStoreDir.endsWith(File.separator) ? (mStoreDir + filename) : (mStoreDir + File.separatorChar + filename);
                filePath = jzz_Utils.genUniqueFilePath(filePath);
                fos = new FileOutputStream(filePath);
                // Moves the body bytes to the start of buf, so the loop's first write of
                // buf[0..rlen) covers exactly that body.
                System.arraycopy(buf, pos, buf, 0, mLen);
                rlen = mLen;
                fos.flush();

                // read stream and save file
                long leftLen = 0;
                try {
                    // The mLen body bytes that came with the header are written and counted
                    // first; then the loop reads until read returns -1 or 0.
                    do {
                        fos.write(buf, 0, rlen);
                        leftLen += rlen;

                        if (mJzzDataTransferListener != null) {
                            // Updated on every chunk, so it holds the running byte count.
                            TotaltransferSize = leftLen;
                            if (receivingProgressStatusShow != null) {
                                receivingProgressStatusShow.onProgress( jzzReceivingActivityActual, item, leftLen, item.mSize);
                            }

                            // A final copy is needed for capture by the Runnable; each chunk posts
                            // one UI update.
                            final long progress = leftLen;
                            jzzReceivingActivityActual.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (receivingProgressStatusShow != null) {
                                        receivingProgressStatusShow.onTotalProgress( jzzReceivingActivityActual, item, progress, item.total_size, senderName);
                                    }
                                }
                            });
                        }
                    } while ((rlen = inputStream.read(buf)) > 0);
                } catch (SocketException e) {
                    // Either branch only logs: a SocketException ends the loop, and the file is
                    // closed with the bytes received so far.
                    if (e.getMessage().toString().equalsIgnoreCase("Software caused connection abort")) {
                        Log.i("ContentValues", "onReceive: inside" + e.getMessage());
                    } else {
                        Log.i("ContentValues", "onReceive: outside" + e.getMessage());
                    }
                    e.printStackTrace();
                }

                // Adds this file's written bytes to the activity's running total.
                jzzReceivingActivityActual.totalSizeReceived = jzzReceivingActivityActual.totalSizeReceived + leftLen;
                fos.flush();
                fos.close();
            }

            bytearrayinputstream.close();
            inputStream.close();
            file_transfering = false;
            isRecvhappen = true;



            // file_transfering was set to false just above, so this check passes whenever the
            // stream was read without an exception.
            if(!file_transfering) {
                // Completion of the whole batch is judged from the activity's progress bar
                // reaching 100; the final update then reports total_size as both done and total.
                if (jzzReceivingActivityActual.pbToatlSize.getProgress() >= 100) {


                    transferCompleted = true;

                    jzzReceivingActivityActual.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            receivingProgressStatusShow.onTotalProgress( jzzReceivingActivityActual, item, item.total_size, item.total_size, senderName);
                        }
                    });
                }
            }

            // An item titled "zHelo" marks the end of the batch and raises the shared endfile
            // flag.
            if (jzzReceivingActivityActual.currentTitle.equalsIgnoreCase("zHelo")){
                try{

                    jzz_ReceivingActivityActual.endfile = true;

                }catch (Exception e){
                    e.printStackTrace();
                    jzz_ReceivingActivityActual.endfile = true;
                }
            }




        } catch (Exception ex) {



            // The end marker is honoured on the failure path too, so the batch still ends if that
            // item's handling throws.
            if (jzzReceivingActivityActual.currentTitle.equalsIgnoreCase("zHelo")){
                try{
                    jzz_ReceivingActivityActual.endfile = true;

                }catch (Exception e){
                    e.printStackTrace();
                    jzz_ReceivingActivityActual.endfile = true;
                }

            }
            ex.printStackTrace();

        }
    }

    @Override
    public void onSend(OutputStream outputStream) {
    }

    @Override
    public void connectionDropped(final boolean isRetry) {
        if(!transferCompleted) {

            // The toast is posted to the main looper because this callback can arrive off the UI
            // thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContect, "Connection dropped", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links. Appending the separator means neither the
     * base directory itself nor a sibling such as /SHAREALLx matches. An IOException counts as
     * outside.
     */
    private static boolean isWithinDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Growing the file by one byte and then restoring its length updates its modification time
     * without changing its contents. Errors are only printed.
     */
    private void changeModificationFile(String storeDir) {
        File file = new File(storeDir);
        Log.i("ContentValues", "changeModificationFile: "+file.lastModified());
        try {
            RandomAccessFile rndFile = new RandomAccessFile(file,"rw");
            long fileLength = rndFile.length();
            rndFile.setLength(fileLength + 1); // Set new length
            rndFile.setLength(fileLength);  // Revert to original length
            rndFile.close();
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Stops the server first, closes the database and clears references; after this, mServer is
     * null and the object cannot receive again.
     */
    public void destroy() {
        mServer.exit();

        jzzReceivingActivityActual = null;
        receivingProgressStatusShow = null;
        jzzDatabase_obj.close();
        mServer = null;
        mJzzDataTransferListener = null;
        mContect = null;
    }
}
