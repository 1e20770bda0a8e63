/*
 * Runs the receive side with the same progress logic as the send side, for
 * jzz_ReceivingActivityActual. onBegin reveals the receiving views and looks up an installed app
 * whose package name is cut from the incoming path. onProgress advances the bar and, at 100%, adds
 * a row whose path is rebuilt as the SHAREALL folder on external storage plus the item title.
 * updateList rebinds the list on the UI thread, and appName and appIcon on the activity pass data
 * from onBegin to onProgress. getLatestFilefromDir is a standalone helper that picks the newest
 * file in a folder.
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
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_ReceivingActivityActual;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.connections.CustomAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_Utils;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.model.MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_recevingModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Static callbacks that drive the receive screen of jzz_ReceivingActivityActual. The list gains one row for
 * each file that reaches 100%, and nothing in this class clears it.
 */
public class ReceivingProgressStatusShow {

    public static ArrayList<jzz_recevingModel> list = new ArrayList<>();

    /**
     * Replaced on each updateList call, so a reference taken earlier points at an adapter no
     * longer bound to the view.
     */
    public static CustomAdapter adapter;
    /**
     * Assigned by each onProgress call; the adapter built in updateList uses the latest value.
     */
    static Context context;

    public static void onBegin(final Context mContect, MediaItem mediaItem) {

        jzz_ReceivingActivityActual.getWifi_obj().rb.setVisibility(View.GONE);
        jzz_ReceivingActivityActual.getWifi_obj().receiving_progress.setVisibility(View.VISIBLE);
        jzz_ReceivingActivityActual.getWifi_obj().lv.setVisibility(View.VISIBLE);
        String CurrentString = mediaItem.mData;
        String[] separated = CurrentString.split("/");
        Log.i("iaminsz", "Onbegin CurrentString = " + CurrentString + " Media Name = " + mediaItem.mTitle + " separated[1] =  " + separated[1]);
        // Paths with fewer than four '/' segments skip the lookup. For example, '/a/b' splits into
        // '', 'a', 'b', so no package name is derived. In that case appName and appIcon stay as
        // they were, and the size and name labels are not updated.
        if (separated.length > 3) {
            // For '/a/b/com.example.app-1/x.apk', separated[3] is 'com.example.app-1' and the
            // package name becomes 'com.example.app'.
            String[] seperate = separated[3].split("-");
            Log.i("iaminsz", "Onbegin seprated[0] = " + seperate[0]);


            jzz_ReceivingActivityActual.getWifi_obj().size_progres.setText(Formatter.formatFileSize(mContect, mediaItem.mSize));
            jzz_ReceivingActivityActual.getWifi_obj().name_progres.setText(mediaItem.mTitle);
            String packageName = seperate[0];
            PackageManager pm = mContect.getPackageManager();
            // A package that is not installed throws NameNotFoundException, which is only logged.
            try {
                ApplicationInfo ai = null;

                ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);


                jzz_ReceivingActivityActual.getWifi_obj().appName = pm.getApplicationLabel(ai).toString();

                jzz_ReceivingActivityActual.getWifi_obj().appIcon = mContect.getPackageManager().getApplicationIcon(seperate[0]);

                Log.i("iaminsz", "Onbegin seprated[0] jzz_ReceivingActivityActual.getWifi_obj().appName= " + jzz_ReceivingActivityActual.getWifi_obj().appName + "  ");

            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();

            }
        }
    }


    public static void onProgress(Context mContext, MediaItem mediaItem, long progresize, long totalSize) {

        context = mContext;

        try {
            // The percent is progresize * 100 / totalSize in long math, truncated, so 1000 of 3000
            // bytes gives 33. A totalSize of 0 throws ArithmeticException into the catch below, so
            // neither the bar nor the list changes.
            jzz_ReceivingActivityActual.getWifi_obj().receiving_progress.setProgress((int) ((progresize * 100) / totalSize));
            int progress_check = (int) ((progresize * 100) / totalSize);
            String ext = jzz_Utils.getFileExtension(mediaItem.mData);

            if (progress_check >= 100) {
                Log.i("iaminsz", "progress_check >= 100 true");

                // The row's path is rebuilt from the title rather than taken from mData. A title
                // 'song.mp3' gives the SHAREALL folder on external storage plus '/song.mp3', so it
                // points at the received file only if that file was saved there under its title.
                String modified_path = Environment.getExternalStorageDirectory() + "/SHAREALL/" + mediaItem.mTitle;

                if (ext.equalsIgnoreCase("apk")) {
                    Log.i("iaminsz", "ext =  Apk 1049");

                    // When onBegin found an installed app, its label and icon fill the row; when
                    // both are null, the received archive itself is read instead.
                    if (jzz_ReceivingActivityActual.getWifi_obj().appIcon != null || jzz_ReceivingActivityActual.getWifi_obj().appName != null) {

                        Log.i("iaminsz", "when app name not null,,, =  modified Path = " + modified_path);
                        jzz_recevingModel di = new jzz_recevingModel();
                        di.setText2(Formatter.formatFileSize(mContext, mediaItem.mSize));
                        di.setText1(jzz_ReceivingActivityActual.getWifi_obj().appName);
                        di.setText3(modified_path);
                        di.setImg(jzz_ReceivingActivityActual.getWifi_obj().appIcon);
                        list.add(di);
                        updateList();
                    } else if (jzz_ReceivingActivityActual.getWifi_obj().appIcon == null || jzz_ReceivingActivityActual.getWifi_obj().appName == null) {

                        // A path with fewer than four '/' segments makes separated[3] throw here,
                        // and the outer catch leaves the row out.
                        String CurrentString = mediaItem.mData;
                        String[] separated = CurrentString.split("/");
                        String[] seperated = separated[3].split("-");
                        Log.i("iaminsz", "when app name null seprated = " + seperated[0] + " modified Path = " + modified_path);

                        // App is not installed here, so read icon and label from the received archive
                        String APKFilePath = modified_path;
                        PackageManager pm = mContext.getPackageManager();
                        // Parses the file at the rebuilt path. If pi is null, the next line throws
                        // and the outer catch ends the call with no row.
                        PackageInfo pi = pm.getPackageArchiveInfo(APKFilePath, 0);

                        // sourceDir must be set so the icon and label can be loaded from the archive
                        pi.applicationInfo.sourceDir = APKFilePath;
                        pi.applicationInfo.publicSourceDir = APKFilePath;

                        String AppName = pi.applicationInfo.loadLabel(pm).toString();


                        jzz_recevingModel di = new jzz_recevingModel();
                        di.setText2(Formatter.formatFileSize(mContext, mediaItem.mSize));
                        di.setText1(AppName);
                        di.setText3(modified_path);
                        di.setImg(pi.applicationInfo.loadIcon(pm));
                        list.add(di);
                        updateList();
                    }

                    // Cleared after each completed apk so a later apk cannot show this app's label
                    // or icon.
                    jzz_ReceivingActivityActual.getWifi_obj().appIcon = null;
                    jzz_ReceivingActivityActual.getWifi_obj().appName = null;
                } else {
                    // Images, audio and video each get the item title and a fixed type drawable.
                    // Any other extension gets no row.
                    if (ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("jpg")) {
                        Log.i("iaminsz", "ext =  jpeg  modified Path = " + modified_path);
                        jzz_recevingModel recev_Obj = new jzz_recevingModel();
                        recev_Obj.setText2(Formatter.formatFileSize(mContext, mediaItem.mSize));
                        recev_Obj.setText1(mediaItem.mTitle);
                        recev_Obj.setImg(mContext.getResources().getDrawable(R.drawable.image_icon));
                        recev_Obj.setText3(modified_path);
                        list.add(recev_Obj);
                        updateList();
                    } else if (ext.equalsIgnoreCase("aac") || ext.equalsIgnoreCase("flac") || ext.equalsIgnoreCase("ogg") || ext.equalsIgnoreCase("mid") || ext.equalsIgnoreCase("mp3") || ext.equalsIgnoreCase("xmf") || ext.equalsIgnoreCase("wav")) {
                        Log.i("iaminsz", "ext =  falc  modified Path = " + modified_path);
                        jzz_recevingModel recev_Obj = new jzz_recevingModel();

                        recev_Obj.setText2(Formatter.formatFileSize(mContext, mediaItem.mSize));
                        recev_Obj.setText1(mediaItem.mTitle);
                        recev_Obj.setText3(modified_path);
                        recev_Obj.setImg(mContext.getResources().getDrawable(R.drawable.audio_list_icon));
                        list.add(recev_Obj);
                        updateList();
                    } else if (ext.equalsIgnoreCase("3gp") || ext.equalsIgnoreCase("mp4") || ext.equalsIgnoreCase("webm") || ext.equalsIgnoreCase("mkv")) {
                        Log.i("iaminsz", "ext =  3gp " + " modified Path = " + modified_path);
                        jzz_recevingModel recev_Obj = new jzz_recevingModel();
                        recev_Obj.setText2(Formatter.formatFileSize(mContext, mediaItem.mSize));
                        recev_Obj.setText1(mediaItem.mTitle);
                        recev_Obj.setText3(modified_path);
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
     * Returns the entry in dirPath with the greatest lastModified time. It returns null when
     * listFiles gives null (the path is not a directory or cannot be read) or an empty array. Ties
     * keep the earlier entry in listing order because the comparison is strict, so times 5, 9, 9
     * pick the second entry. Subdirectories count as candidates too.
     */
    public static File getLatestFilefromDir(String dirPath) {

        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }

        File lastModifiedFile = files[0];
        for (int i = 1; i < files.length; i++) {
            if (lastModifiedFile.lastModified() < files[i].lastModified()) {
                lastModifiedFile = files[i];
            }
        }
        return lastModifiedFile;
    }

    /**
     * Rebinds a brand-new adapter over the full shared list on each call. The runnable reads
     * context when it runs on the UI thread, so it gets the value left by the latest onProgress.
     */
    public static void updateList() {
        Log.i("iaminsz", "updatelist method  Start ");
        Log.i("iaminsz", "updatelist method  name = " + jzz_ReceivingActivityActual.getWifi_obj().appName);

        jzz_ReceivingActivityActual.getWifi_obj().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new CustomAdapter(context, list);
                jzz_ReceivingActivityActual.getWifi_obj().lv.setAdapter(adapter);
            }
        });

    }


}
