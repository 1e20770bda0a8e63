/*
 * Drives the sender screen's transfer display. onBegin reveals the progress views, resolves an
 * installed app's label and icon from the file path, merges previously sent rows and then adds a
 * row for the current file, while onProgress and onTotalProgress move the per-file and overall
 * bars. Rows live in the static list and are skipped when their name (text1) matches an existing
 * row; updateList rebuilds the adapter on the UI thread after each addition. The activity's
 * appName and appIcon carry the resolved app identity from onBegin to onComplete, which clears
 * them in the apk branch.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_testing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_SenderActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_GetFileSizes;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_CustomAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_Utils;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_recevingModel;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_LoadAllGetData;

import java.io.File;
import java.util.ArrayList;

public class jzz_ProgressStatusShow {
    /**
     * Static, so every instance and every sender screen using this class shares one history. Each
     * row holds a name (text1), a size string (text2), a path (text3) and an icon.
     */
    public static ArrayList<jzz_recevingModel> list = new ArrayList<>();
    jzz_CustomAdapter adapter;
    /**
     * Set by each duplicate scan and read right after it. A match found in onComplete leaves it
     * true until the next onBegin or updateList clears it.
     */
    boolean isExist2 = false;

    /**
     * Must run before onComplete for a file, because it fills appName and appIcon, which
     * onComplete reads for apk files. All failures are caught and printed, so the screen still
     * opens with whatever parts succeeded.
     */
    public void onBegin(final Context context, jzz_MediaItem media, final jzz_SenderActivity activity) {
        isExist2 = false;
        activity.rb.setVisibility(View.GONE);
        Log.i("ContentValues", "onBegin2: called");
        activity.toolbar.setVisibility(View.VISIBLE);
        activity.lvSendingReceivingData.setVisibility(View.VISIBLE);
        activity.pbToatlSize.setVisibility(View.VISIBLE);
        activity.sendMb.setText(R.string.mbsent);
        activity.sendMb.setVisibility(View.VISIBLE);
        activity.tvTotalSize.setVisibility(View.VISIBLE);
        activity.tvAllItemSize.setVisibility(View.VISIBLE);
        activity.tvAllItemSize.setText(jzz_GetFileSizes.getHumanReadableSize2(jzz_MediaItem.total_files_size, context));
        activity.tvTotalSize.setText(jzz_GetFileSizes.getHumanReadableSizeSimple(jzz_MediaItem.getTotal_files_size(), context));


        try {
            String folderPart;

            String strPath = media.mData;
            // For a path such as "/data/app/com.example-1/base.apk" the split gives "", "data",
            // "app", "com.example-1", "base.apk", so index 3 is "com.example-1" and the part
            // before "-" is "com.example".
            String[] removedSdCard = strPath.split("/");
            folderPart = removedSdCard[3];
            String[] packageAppName;
            packageAppName = folderPart.split("-");

            // Reached only when the path has at least four segments; a shorter path throws at the
            // index above and jumps to the outer catch, leaving size and title unset.
            activity.size_progres.setText(Formatter.formatFileSize(context, media.mSize));
            activity.name_progres.setText(media.mTitle);

            String packageName = packageAppName[0];

            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInformation;
            try {
                // An unknown package throws NameNotFoundException and leaves appName and appIcon
                // unchanged. When both are still null, onComplete reads the label and icon from
                // the archive file instead.
                applicationInformation = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                jzz_SenderActivity.appName = packageManager.getApplicationLabel(applicationInformation).toString();
                activity.appIcon = context.getPackageManager().getApplicationIcon(packageAppName[0]);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // Adds earlier sent rows to the list, skipping any whose name is already present, so
            // reopening the screen shows the history without repeats.
            if (!jzz_LoadAllGetData.PrevListSending.isEmpty()) {
                for (jzz_recevingModel lastSendingRecevies : jzz_LoadAllGetData.PrevListSending) {
                    // Copies each field into a new row so the list holds its own objects rather
                    // than the entries of PrevListSending.
                    jzz_recevingModel model1 = new jzz_recevingModel();
                    model1.setText2(lastSendingRecevies.getText2());
                    model1.setText1(lastSendingRecevies.getText1());
                    model1.setText3(lastSendingRecevies.getText3());
                    model1.setImg(lastSendingRecevies.getImg());

                    for (jzz_recevingModel row : list) {

                        if (row.getText1().equals(model1.getText1())) {
                            isExist2 = true;

                        }
                    }
                    if (!isExist2) {
                        list.add(model1);
                        isExist2 = false;

                    }
                    // Cleared for each entry so one duplicate does not block the entries after it.
                    isExist2 = false;
                }
                // Called once after the whole merge rather than for each added row.
                updateList(context, activity);
            }
            // Adds the current file's row; the extension decides which icon and name source are
            // used.
            onComplete(jzz_Utils.getFileExtension(media.mData), media, context, 100, activity);
            // Reads the adapter last assigned by updateList's runnable, which only sets it once it
            // has run on the UI thread.
            activity.countToolbar.setText(String.valueOf(adapter.getCount()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onProgress(final Context context, jzz_MediaItem media, long t, long duration, jzz_SenderActivity activity) {
        try {

            // Percentage of the current file, for example t = 512 and duration = 2048 give 25. A
            // zero duration throws ArithmeticException, which the catch absorbs.
            final int progress = (int) ((t * 100) / duration);
            activity.jzzSenderObject().pbTransfersFiles.setProgress((progress));
            Intent intent = new Intent("Progress");
            // The broadcast carries the overall bar's current value, set by onTotalProgress, not
            // the per-file percentage computed above.
            intent.putExtra("progress", activity.jzzSenderObject().pbToatlSize.getProgress());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one row for the sent file and appends it unless a row with the same name exists. Apk
     * files are named by app label, and all other files by title with a fixed icon per type.
     */
    private void onComplete(final String getext, jzz_MediaItem media, final Context context, int progress, final jzz_SenderActivity activity) throws
            NullPointerException {
        final jzz_recevingModel data = new jzz_recevingModel();
        if (getext.equalsIgnoreCase("apk")) {
            // Only when no name and no icon were resolved in onBegin are the label and icon read
            // from the archive being sent.
            if (activity.appIcon == null && jzz_SenderActivity.appName == null) {
                Log.i("iaminsz", "when app name  === null ");
                String getapkname = "";

                try {
                    media.mData.split("/");

                    PackageManager pm = context.getPackageManager();

                    // An archive that cannot be parsed gives a null info, which throws below and
                    // is caught, so the row gets an empty name and whatever APKicon already held.
                    String pathsendingapk = media.mData;


                    // An archive that cannot be parsed gives a null info, which throws below and
                    // is caught, so the row gets an empty name and whatever APKicon already held.
                    PackageInfo info = pm.getPackageArchiveInfo(pathsendingapk, 0);
                    // point the archive info at the file so its icon and label can be loaded
                    info.applicationInfo.sourceDir = pathsendingapk;
                    info.applicationInfo.publicSourceDir = pathsendingapk;

                    activity.APKicon = info.applicationInfo.loadIcon(pm);
                    getapkname = info.applicationInfo.loadLabel(pm).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                data.setText2(getHumanReadableSize(media.mSize, context));
                data.setText1(getapkname);
                data.setText3(media.mData);
                data.setImg(activity.APKicon);

                for (jzz_recevingModel row : list) {

                    if (row.getText1().equals(data.getText1())) {
                        isExist2 = true;

                    }
                }
                if (isExist2 == false) {
                    list.add(data);
                    updateList(context, activity);
                    isExist2 = false;

                }
            } else {
                Log.i("iaminsz", "when app name not === null seprated = ");
                data.setText2(getHumanReadableSize(media.mSize, context));
                // Uses the label and icon that onBegin resolved from the installed package.
                data.setText1(jzz_SenderActivity.appName);
                data.setText3(media.mData);
                data.setImg(activity.appIcon);

                for (jzz_recevingModel row : list) {

                    if (row.getText1().equals(data.getText1())) {
                        isExist2 = true;

                    }
                }
                if (!isExist2) {
                    list.add(data);
                    updateList(context, activity);
                    isExist2 = false;
                }
            }
            // Cleared so the next apk does not reuse this app's name and icon.
            activity.appIcon = null;
            jzz_SenderActivity.appName = null;

            //image
        } else if (getext.equalsIgnoreCase("jpeg") || getext.equalsIgnoreCase("png") || getext.equalsIgnoreCase("bmp") || getext.equalsIgnoreCase("gif") ||
                getext.equalsIgnoreCase("jpg")) {
            Log.i("iaminsz", "ext =  jpeg ");

            data.setText2(getHumanReadableSize(media.mSize, context));
            data.setText1(media.mTitle);
            // All image types share one generic icon rather than a thumbnail of the file.
            data.setImg(context.getResources().getDrawable(R.drawable.image_icon));
            data.setText3(media.mData);

            for (jzz_recevingModel row : list) {
                if (row.getText1().equals(data.getText1())) {
                    isExist2 = true;
                }

            }

            if (!(isExist2)) {
                list.add(data);
                updateList(context, activity);
                isExist2 = false;
            }

            //audio
        } else if (getext.equalsIgnoreCase("aac") || getext.equalsIgnoreCase("flac") || getext.equalsIgnoreCase("ogg") || getext.equalsIgnoreCase("mid") ||
                getext.equalsIgnoreCase("mp3") || getext.equalsIgnoreCase("xmf") || getext.equalsIgnoreCase("wav")) {
            // Audio rows are named by title and use the audio icon.
            Log.i("iaminsz", "ext =  falc ");

            data.setText2(getHumanReadableSize(media.mSize, context));
            data.setText1(media.mTitle);
            data.setText3(media.mData);
            data.setImg(context.getResources().getDrawable(R.drawable.audio));

            for (jzz_recevingModel row : list) {
                if (row.getText1().equals(data.getText1())) {
                    isExist2 = true;
                }

            }
            if (!(isExist2)) {
                list.add(data);
                updateList(context, activity);
                isExist2 = false;
            }

            //video
        } else if (getext.equalsIgnoreCase("3gp") || getext.equalsIgnoreCase("mp4") || getext.equalsIgnoreCase("webm") || getext.equalsIgnoreCase("mkv")) {

            // Video rows follow the same pattern with the video icon.
            data.setText2(getHumanReadableSize(media.mSize, context));
            data.setText1(media.mTitle);
            data.setImg(context.getResources().getDrawable(R.drawable.video_list_icon));
            data.setText3(media.mData);

            for (jzz_recevingModel row : list) {
                if (row.getText1().equals(data.getText1())) {
                    isExist2 = true;
                }

            }

            if (!(isExist2)) {
                list.add(data);
                updateList(context, activity);
                isExist2 = false;
            }
        } else {

            // Any other extension, including an empty one, falls here and gets the document icon.
            data.setText2(getHumanReadableSize(media.mSize, context));
            data.setText1(media.mTitle);
            data.setImg(context.getResources().getDrawable(R.drawable.doc));
            data.setText3(media.mData);

            for (jzz_recevingModel row : list) {
                if (row.getText1().equals(data.getText1())) {
                    isExist2 = true;
                }

            }
            if (!(isExist2)) {
                list.add(data);
                updateList(context, activity);
                isExist2 = false;
            }
        }

    }

    private void updateList(final Context context, final jzz_SenderActivity activity) {
        // Cleared here because each add path calls this right after appending.
        isExist2 = false;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A new adapter wraps the same static list on every call, so the view always shows
                // the full current history.
                adapter = new jzz_CustomAdapter(context, list);
                activity.lvSendingReceivingData.setAdapter(adapter);
                activity.lvSendingReceivingData.setSmoothScrollbarEnabled(true);
                // Scrolls to the newest row; on an empty list the selection index is -1.
                activity.lvSendingReceivingData.setSelection(adapter.getCount() - 1);


            }
        });
    }

    public void onTotalProgress(final jzz_SenderActivity activity, jzz_MediaItem media, final long singlefileprogress, final long Totalduration) {
        // Skips the update when the total is zero or negative, which would otherwise divide by
        // zero or give a meaningless percentage.
        if (Totalduration > 0) {
            try {
                // Adds SendindDataClient.SingleTransferMb to the current file's progress, for
                // example 1,000 plus 1,000 of a total of 4,000 gives 50.
                activity.pbToatlSize.setProgress((int) (((SendindDataClient.SingleTransferMb +
                        singlefileprogress) * 100) / Totalduration));
                double value = SendindDataClient.SingleTransferMb + singlefileprogress;
                // Divides by 1024², so 3,145,728 shows as 3.0; String.format uses the default
                // locale, which may print a comma as the decimal mark.
                double s = Math.pow(1024, 2);
                value /= s;
                activity.tvItemSize.setText(String.format("%.1f", (value)));


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses the unit by binary thresholds and passes a double to the matching resource format,
     * for example 1536 bytes is below 1024² and is formatted as 1.5 with the KiB string.
     */
    private String getHumanReadableSize(long bytes, Context context) {

        String s2;
        if (bytes < 1024) {

            s2 = String.format(context.getString(R.string.app_size_b), (double) bytes);

        } else if (bytes < Math.pow(1024, 2)) {

            s2 = String.format(context.getString(R.string.app_size_kib), (double) bytes / 1024);

        } else if (bytes < Math.pow(1024, 3)) {

            s2 = String.format(context.getString(R.string.app_size_mib), (double) bytes / Math.pow(1024, 2));

        } else {
            s2 = String.format(context.getString(R.string.app_size_gib), (double) bytes / Math.pow(1024, 3));

        }

        return s2;
    }
}
