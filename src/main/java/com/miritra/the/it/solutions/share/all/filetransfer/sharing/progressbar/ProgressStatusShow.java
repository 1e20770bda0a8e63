/*
 * Drives the send screen of DataSenderActivity through static callbacks. onBegin shows the
 * progress views and tries to resolve the sent file's app label and icon from an installed
 * package. onProgress moves the bar and, once a file reaches 100%, appends a row to the shared
 * list. updateList then rebinds that list on the UI thread. The activity fields appName and
 * appIcon carry data from onBegin to onProgress, so the installed-app label is used only if
 * onBegin ran first.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.progressbar;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.DataSenderActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.connections.CustomAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_Utils;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.model.MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_recevingModel;

import java.util.ArrayList;

public class ProgressStatusShow {
    /**
     * Grows by one row per completed file of a known type; nothing in this class removes rows.
     */
    public static ArrayList<jzz_recevingModel> list = new ArrayList<>();
    static CustomAdapter adapter;
    /**
     * Set by each onProgress call and read later by the UI-thread runnable in updateList to build
     * the adapter.
     */
    static Context context;


    public static void onBegin(final Context mContect, final MediaItem mediaItem) {

        DataSenderActivity.getReceiverActivity_obj().rb.setVisibility(View.GONE);
        DataSenderActivity.getReceiverActivity_obj().pbTransfersFiles.setVisibility(View.VISIBLE);
        DataSenderActivity.getReceiverActivity_obj().lvSendingReceivingData.setVisibility(View.VISIBLE);

        // The package name comes from the fourth path segment, cut at the first '-'. For
        // '/a/b/com.example.app-1/base.apk', splitting on '/' gives '', 'a', 'b',
        // 'com.example.app-1', so the name is 'com.example.app'. A shorter path throws, is caught,
        // and leaves the labels unset.
        try {
            String CurrentString = mediaItem.mData;
            String[] separated = CurrentString.split("/");
            String[] seperate = separated[3].split("-");
            Log.i("iaminm", " seprated = " + seperate[0]);


            DataSenderActivity.getReceiverActivity_obj().size_progres.setText(Formatter.formatFileSize(mContect, mediaItem.mSize));
            DataSenderActivity.getReceiverActivity_obj().name_progres.setText(mediaItem.mTitle);
            String packageName = seperate[0];
            PackageManager pm = mContect.getPackageManager();
            // If no such package is installed, appName and appIcon keep what they held before;
            // onProgress clears them only after an apk completes.
            try {
                ApplicationInfo ai = null;

                ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);


                DataSenderActivity.getReceiverActivity_obj().appName = pm.getApplicationLabel(ai).toString();

                DataSenderActivity.getReceiverActivity_obj().appIcon = mContect.getPackageManager().getApplicationIcon(seperate[0]);


            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onProgress(Context mContext, MediaItem mediaItem, long progressSize, long totalSize) {

        context = mContext;

        try {
            // The percent is computed in long arithmetic, so 512 of 2048 bytes gives 51200 / 2048
            // = 25. A totalSize of 0 throws ArithmeticException, which the outer catch swallows,
            // so nothing updates.
            DataSenderActivity.getReceiverActivity_obj().pbTransfersFiles.setProgress((int) ((progressSize * 100) / totalSize));
            int progress_check = (int) ((progressSize * 100) / totalSize);
            String ext = jzz_Utils.getFileExtension(mediaItem.mData);

            // Only a completed file adds a row. Each call that reports 100% or more adds one.
            if (progress_check >= 100) {

                String path = Environment.getExternalStorageDirectory() + "/SHAREALL";
                Log.i("iaminsz", "path  =  " + path);

                // Extensions are matched ignoring case. A file whose extension is in none of the
                // lists here gets no row.
                if (ext.equalsIgnoreCase("apk")) {
                    Log.i("iaminsz", "ext =  Apk 1049");

                    // Icon or name found by onBegin is used directly. The else branch runs only
                    // when both are null. It reads the label and icon from the archive being sent
                    // instead.
                    if (DataSenderActivity.getReceiverActivity_obj().appIcon != null || DataSenderActivity.getReceiverActivity_obj().appName != null) {
                        jzz_recevingModel di = new jzz_recevingModel();
                        di.setText2(Formatter.formatFileSize(mContext, mediaItem.mSize));
                        di.setText1(DataSenderActivity.getReceiverActivity_obj().appName);
                        di.setText3(mediaItem.mData);
                        di.setImg(DataSenderActivity.getReceiverActivity_obj().appIcon);
                        list.add(di);
                        updateList();
                    } else if (DataSenderActivity.getReceiverActivity_obj().appIcon == null || DataSenderActivity.getReceiverActivity_obj().appName == null) {

                        String CurrentString = mediaItem.mData;
                        String[] separated = CurrentString.split("/");
                        String[] seperated = separated[3].split("-");
                        Log.i("iaminsz", "when app name null seprated = " + seperated[0]);

                        // App is not installed here, so read icon and label from the archive being sent
                        String APKFilePath = mediaItem.mData;
                        PackageManager pm = mContext.getPackageManager();
                        // If the archive cannot be parsed and pi is null, the next line throws and
                        // the outer catch ends the call with no row added.
                        PackageInfo pi = pm.getPackageArchiveInfo(APKFilePath, 0);

                        // sourceDir must be set so the icon and label can be loaded from the archive
                        pi.applicationInfo.sourceDir = APKFilePath;
                        pi.applicationInfo.publicSourceDir = APKFilePath;
                        // The icon is kept on the activity as APKicon, separate from appIcon, so
                        // the reset below does not clear it.
                        DataSenderActivity.getReceiverActivity_obj().APKicon = pi.applicationInfo.loadIcon(pm);
                        String AppName = pi.applicationInfo.loadLabel(pm).toString();


                        jzz_recevingModel di = new jzz_recevingModel();
                        di.setText2(Formatter.formatFileSize(mContext, mediaItem.mSize));
                        di.setText1(AppName);
                        di.setText3(mediaItem.mData);
                        di.setImg(DataSenderActivity.getReceiverActivity_obj().APKicon);
                        list.add(di);
                        updateList();
                    }

                    // Cleared after every completed apk so the next apk's row does not reuse this
                    // app's name and icon.
                    DataSenderActivity.getReceiverActivity_obj().appIcon = null;
                    DataSenderActivity.getReceiverActivity_obj().appName = null;
                } else {
                    // Non-app files show the MediaItem title and one fixed drawable per type:
                    // image, audio or video.
                    if (ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("jpg")) {
                        Log.i("iaminsz", "ext =  jpeg ");
                        jzz_recevingModel recev_Obj = new jzz_recevingModel();
                        recev_Obj.setText2(Formatter.formatFileSize(mContext, mediaItem.mSize));
                        recev_Obj.setText1(mediaItem.mTitle);
                        recev_Obj.setImg(mContext.getResources().getDrawable(R.drawable.image_icon));
                        recev_Obj.setText3(mediaItem.mData);
                        list.add(recev_Obj);
                        updateList();
                    } else if (ext.equalsIgnoreCase("aac") || ext.equalsIgnoreCase("flac") || ext.equalsIgnoreCase("ogg") || ext.equalsIgnoreCase("mid") || ext.equalsIgnoreCase("mp3") || ext.equalsIgnoreCase("xmf") || ext.equalsIgnoreCase("wav")) {
                        Log.i("iaminsz", "ext =  falc ");
                        jzz_recevingModel recev_Obj = new jzz_recevingModel();

                        recev_Obj.setText2(Formatter.formatFileSize(mContext, mediaItem.mSize));
                        recev_Obj.setText1(mediaItem.mTitle);
                        recev_Obj.setText3(mediaItem.mData);
                        recev_Obj.setImg(mContext.getResources().getDrawable(R.drawable.audio_list_icon));
                        list.add(recev_Obj);
                        updateList();
                    } else if (ext.equalsIgnoreCase("3gp") || ext.equalsIgnoreCase("mp4") || ext.equalsIgnoreCase("webm") || ext.equalsIgnoreCase("mkv")) {
                        Log.i("iaminsz", "ext =  3gp ");


                        jzz_recevingModel recev_Obj = new jzz_recevingModel();
                        recev_Obj.setText2(Formatter.formatFileSize(mContext, mediaItem.mSize));
                        recev_Obj.setText1(mediaItem.mTitle);
                        recev_Obj.setText3(mediaItem.mData);
                        recev_Obj.setImg(mContext.getResources().getDrawable(R.drawable.video_list_icon));
                        list.add(recev_Obj);
                        updateList();
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh CustomAdapter over the whole shared list on each call. It posts the bind to
     * the UI thread so the view is touched only there, whatever thread onProgress runs on.
     */
    public static void updateList() {
        Log.i("iaminsz", "  name = " + DataSenderActivity.getReceiverActivity_obj().appName);
        DataSenderActivity.getReceiverActivity_obj().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new CustomAdapter(context, list);
                DataSenderActivity.getReceiverActivity_obj().lvSendingReceivingData.setAdapter(adapter);
            }
        });

    }


}
