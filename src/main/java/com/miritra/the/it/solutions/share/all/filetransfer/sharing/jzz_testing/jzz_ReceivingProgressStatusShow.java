/*
 * Drives the receiving screen while files arrive: onBegin switches the layout from the waiting
 * ripple to the transfer view, then adds a row for the item. onProgress moves the per-item bar,
 * and onTotalProgress moves the overall bar; once the overall percentage reaches 100 it shows a
 * summary, runs a flip animation and resets the shared counters. Rows live in the static list, so
 * every instance shares them. The static appName and appIcon fields on jzz_ReceivingActivityActual
 * pass an APK's label and icon from onBegin to OnComplete, which then clears them. isExist is
 * reset at the start of onBegin and set by OnComplete's duplicate check.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_testing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_ReceivingActivityActual;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_DataReceiver;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_GetFileSizes;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_CustomAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_Utils;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_recevingModel;

import java.io.File;
import java.util.ArrayList;

public class jzz_ReceivingProgressStatusShow {


    /**
     * Static, so rows are kept for the life of the process and shared by every instance. Rows are
     * matched by title (getText1) to avoid duplicates.
     */
    public static ArrayList<jzz_recevingModel> list = new ArrayList<>();
    /**
     * Stays null until updateList first runs. Each added row replaces it with a new adapter over
     * the static list.
     */
    public jzz_CustomAdapter adapter;
    /**
     * Reset only at the start of onBegin, so it holds the duplicate-check result for the current
     * item alone. Once set, OnComplete adds nothing for that call.
     */
    boolean isExist = false;

    /**
     * Called once per incoming item: prepares the transfer widgets, resolves an APK's app label
     * and icon when the path allows it, then adds the row through OnComplete.
     */
    public void onBegin(jzz_ReceivingActivityActual activity, jzz_MediaItem item) {
        isExist = false;

        // Stops the waiting ripple and reveals every transfer widget; the step is repeated for
        // each item but has no effect after the first.
        activity.getWifi_obj().rb.stopRippleAnimation();
        activity.getWifi_obj().rb.setVisibility(View.GONE);
        activity.getWifi_obj().toolbar.setVisibility(View.VISIBLE);
        activity.getWifi_obj().main.setBackgroundResource(0);
        activity.getWifi_obj().pbToatlSize.setVisibility(View.VISIBLE);
        activity.getWifi_obj().sendMb.setText(R.string.mb_received);
        activity.getWifi_obj().sendMb.setVisibility(View.VISIBLE);
        activity.getWifi_obj().tvItemSize.setVisibility(View.VISIBLE);
        activity.getWifi_obj().tvTotalSize.setVisibility(View.VISIBLE);
        activity.getWifi_obj().tvAllItemSize.setVisibility(View.VISIBLE);
        activity.getWifi_obj().lv.setVisibility(View.VISIBLE);

        activity.name_progres.setVisibility(View.VISIBLE);
        activity.size_progres.setVisibility(View.VISIBLE);

        // The same total_size is shown in two formats, and onTotalProgress later overwrites
        // tvTotalSize with the received form.
        activity.getWifi_obj().tvAllItemSize.setText(jzz_GetFileSizes.getHumanReadableSize2(item.total_size, activity));
        activity.getWifi_obj().tvTotalSize.setText(jzz_GetFileSizes.getHumanReadableSizeSimple(item.total_size, activity));

        // A leading "/" yields an empty first element. For example,
        // "/data/app/com.example-1/base.apk" splits into ["", "data", "app", "com.example-1",
        // "base.apk"], so index 3 is "com.example-1" and folderParts[0] is "com.example".
        String string_pkg[] = item.mData.split("/");

        if (string_pkg.length > 3) {
            // the fourth path segment starts with the package name, followed by "-"
            String folderParts[] = string_pkg[3].split("-");
            // The name and size labels are filled only when the path has more than three segments;
            // otherwise they keep their earlier text.
            activity.size_progres.setText(Formatter.formatFileSize(activity, item.mSize));
            activity.name_progres.setText(item.mTitle);

            String packageName = folderParts[0];
            PackageManager packageManager = activity.getPackageManager();
            // Looks up an installed package with that name. If none is found, the exception is
            // only logged, the static name and icon stay unset, and OnComplete reads the received
            // archive instead.
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                jzz_ReceivingActivityActual.appName = packageManager.getApplicationLabel(applicationInfo).toString();
                jzz_ReceivingActivityActual.appIcon = activity.getPackageManager().getApplicationIcon(folderParts[0]);

            } catch (PackageManager.NameNotFoundException exception) {
                exception.printStackTrace();
            }
        }

        // The file extension chooses the row's icon branch in OnComplete; the progress argument of
        // 100 is not read there.
        String type = jzz_Utils.getFileExtension(item.mData);
        OnComplete(type, item, activity, 100);


        // updateList assigns the adapter through runOnUiThread. That runs at once on the UI thread
        // but is only queued from another thread, so the count may then come from the previous
        // adapter.
        if (adapter != null)
            activity.getWifi_obj().countToolbar.setText(String.valueOf(adapter.getCount()));
    }


    /**
     * Per-item percentage by long division, e.g. 512 of 2048 bytes gives 25. A totalBytes of zero
     * throws ArithmeticException, which the catch below only logs.
     */
    public void onProgress(jzz_ReceivingActivityActual activity, jzz_MediaItem item, long readBytes, long totalBytes) {


        try {
            int single = (int) ((readBytes * 100) / totalBytes);
            activity.receiving_progress.setProgress(single);



            // The broadcast carries the overall bar's current value, not the per-item percentage
            // just computed.
            Intent i = new Intent("progressRecv");
            i.putExtra("progressRecv", activity.pbToatlSize.getProgress());
            activity.sendBroadcast(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the adapter over the whole static list on the UI thread and jumps to the last row,
     * so the newest item is visible.
     */
    private void updateList(final jzz_ReceivingActivityActual activity) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adapter = new jzz_CustomAdapter(activity, list);
                activity.lv.setAdapter(adapter);
                activity.lv.setSmoothScrollbarEnabled(true);
                activity.lv.setSelection(adapter.getCount() - 1);
            }
        });
    }

    /**
     * The overall percentage adds jzz_DataReceiver.SingleTransferMb to readBytes. For example,
     * 3,145,728 + 1,048,576 of 8,388,608 gives 50, and tvItemSize shows " 4.0" (bytes / 1024²).
     * The totalBytes > 0 guard avoids dividing by zero.
     */
    public void onTotalProgress(jzz_ReceivingActivityActual activity, jzz_MediaItem mediaItem, long readBytes, long totalBytes, String senderName) {
        if (totalBytes > 0) {

            activity.pbToatlSize.setProgress((int) (((jzz_DataReceiver.SingleTransferMb + readBytes) * 100 / (totalBytes))));
            activity.tvItemSize.setText(" " + String.format("%.1f", new Double((jzz_DataReceiver.SingleTransferMb + readBytes)) / (Math.pow(1024, 2))));


            // The integer percentage is compared with 100.0, so any overshoot past 100 also
            // finishes the transfer.
            if (((jzz_DataReceiver.SingleTransferMb + readBytes) * 100 / (totalBytes)) >= 100.0) {

                Intent i = new Intent("progressRecv");
                i.putExtra("progressRecv", 100);
                activity.sendBroadcast(i);

                final TextView textSenderNameMention = activity.getWifi_obj().findViewById(R.id.textSenderNames);
                final TextView textMbs = activity.getWifi_obj().findViewById(R.id.textMbs);
                // The device model is wrapped in a colored font tag, and Html.fromHtml renders it
                // inside the sender line.
                String text = "<font color='#2059F0'>" + Build.MODEL + "</font>";
                textSenderNameMention.setText(Html.fromHtml(senderName + " " + "send to " + text));
                // Reads the adapter's row count, so it depends on updateList having run at least
                // once.
                textMbs.setText(adapter.getCount() + " files" + ", " + "total " + jzz_GetFileSizes.getHumanReadableSize(mediaItem.total_size, activity));
                activity.getWifi_obj().findViewById(R.id.emojiLayout).setVisibility(View.VISIBLE);


                // Flip effect: the view shrinks horizontally to zero, and the listener starts the
                // grow-back only when the shrink ends, so the two never overlap.
                final FrameLayout flipView = activity.findViewById(R.id.flippingfView);
                final ObjectAnimator scaleDown = ObjectAnimator.ofFloat(flipView, "scaleX", 1f, 0f);
                final ObjectAnimator scaleUp = ObjectAnimator.ofFloat(flipView, "scaleX", 0f, 1f);
                scaleDown.setInterpolator(new DecelerateInterpolator());
                scaleUp.setInterpolator(new AccelerateDecelerateInterpolator());
                scaleDown.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        scaleUp.start();
                    }
                });
                scaleDown.start();

                // Clears the shared static counters so the next transfer's percentage starts from
                // zero.
                jzz_DataReceiver.SingleTransferMb = 0;
                jzz_DataReceiver.TotaltransferSize = 0;

                // Forces the final state: both bars at 100, the received total shown, and the
                // per-item widgets hidden.
                activity.pbToatlSize.setProgress(100);
                activity.tvTotalSize.setVisibility(View.VISIBLE);
                activity.tvTotalSize.setText(jzz_GetFileSizes.getHumanReadableSizeReceived(mediaItem.total_size, activity));
                activity.tvAllItemSize.setVisibility(View.VISIBLE);
                activity.tvItemSize.setVisibility(View.GONE);
                activity.sendMb.setVisibility(View.GONE);
                activity.receiving_progress.setProgress(100);
                activity.receiving_progress.setVisibility(View.GONE);
                activity.name_progres.setVisibility(View.GONE);
                activity.size_progres.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Builds the list row for a received item, with a path under SHAREALL on external storage, a
     * size text and an icon chosen by extension. In every branch a row is added and the list
     * refreshed only when no row with the same title exists.
     */
    private void OnComplete(String type, jzz_MediaItem item, jzz_ReceivingActivityActual activity, int progress) {
        String file_path = Environment.getExternalStorageDirectory() + "/SHAREALL/" + item.mTitle;
        // Both statics still null means onBegin did not resolve the app, so the label and icon are
        // read from the received archive file.
        if (type.equalsIgnoreCase("apk")) {
            if (jzz_ReceivingActivityActual.appIcon == null && jzz_ReceivingActivityActual.appName == null) {
                PackageManager pm = activity.getPackageManager();

                Drawable appIcon;
                String appName;
                try {
                    String apkPath = new File(file_path).getAbsolutePath();
                    // getPackageArchiveInfo returns null for an unreadable archive; the resulting
                    // NullPointerException is caught and the statics stay null.
                    PackageInfo pi = pm.getPackageArchiveInfo(apkPath, 0);
                    // Pointing both source dirs at the archive lets getApplicationLabel and
                    // loadIcon read resources from the file rather than from an install.
                    pi.applicationInfo.sourceDir = apkPath;
                    pi.applicationInfo.publicSourceDir = apkPath;
                    appName = pm.getApplicationLabel(pi.applicationInfo).toString();
                    appIcon = pi.applicationInfo.loadIcon(pm);
                    jzz_ReceivingActivityActual.appName = appName;
                    jzz_ReceivingActivityActual.appIcon = appIcon;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                jzz_recevingModel modelRecevingMain = new jzz_recevingModel();
                modelRecevingMain.setText2(getHumanReadableSize(item.mSize, activity));

                // Falls back to the launcher icon when neither lookup produced one.
                if (jzz_ReceivingActivityActual.appIcon == null)
                    modelRecevingMain.setImg(activity.getResources().getDrawable(R.drawable.ic_launcher));
                else
                    modelRecevingMain.setImg(jzz_ReceivingActivityActual.appIcon);
                modelRecevingMain.setText1(item.mTitle);
                modelRecevingMain.setText3(file_path);
                // The scan continues after a match; it only ever sets the flag to true, never back
                // to false.
                for (jzz_recevingModel row : list) {
                    if (row.getText1().equals(modelRecevingMain.getText1()))
                        isExist = true;
                }
                if (!isExist) {
                    list.add(modelRecevingMain);
                    updateList(activity);
                }

            } else {
                // onBegin already set the name or icon from the installed package, so the static
                // icon is used as it stands.
                jzz_recevingModel modelRecevingMain = new jzz_recevingModel();
                modelRecevingMain.setText2(getHumanReadableSize(item.mSize, activity));
                modelRecevingMain.setText1(item.mTitle);
                modelRecevingMain.setText3(file_path);
                modelRecevingMain.setImg(jzz_ReceivingActivityActual.appIcon);
                for (jzz_recevingModel row : list) {
                    if (row.getText1().equals(modelRecevingMain.getText1()))
                        isExist = true;
                }
                if (!isExist) {
                    list.add(modelRecevingMain);
                    updateList(activity);
                }

            }

            // Clears the statics so the next APK does not inherit this one's label or icon.
            jzz_ReceivingActivityActual.appIcon = null;
            jzz_ReceivingActivityActual.appName = null;
        } else if (type.equalsIgnoreCase("jpeg")
                || type.equalsIgnoreCase("png")
                || type.equalsIgnoreCase("bmp")
                || type.equalsIgnoreCase("gif")
                || type.equalsIgnoreCase("jpg")) {
            // Image extensions, matched ignoring case, get the generic image icon.
            jzz_recevingModel modelRecevingMain = new jzz_recevingModel();
            modelRecevingMain.setText2(getHumanReadableSize(item.mSize, activity));
            modelRecevingMain.setText1(item.mTitle);
            modelRecevingMain.setImg(activity.getResources().getDrawable(R.drawable.image_icon));
            modelRecevingMain.setText3(file_path);
            for (jzz_recevingModel row : list) {
                if (row.getText1().equals(modelRecevingMain.getText1()))
                    isExist = true;
            }
            if (!isExist) {
                list.add(modelRecevingMain);
                updateList(activity);
            }
        } else if (type.equalsIgnoreCase("aac")
                || type.equalsIgnoreCase("flac")
                || type.equalsIgnoreCase("ogg")
                || type.equalsIgnoreCase("mid")
                || type.equalsIgnoreCase("mp3")
                || type.equalsIgnoreCase("xmf")
                || type.equalsIgnoreCase("wav")) {
            // Audio extensions get the audio icon.
            jzz_recevingModel modelRecevingMain = new jzz_recevingModel();
            modelRecevingMain.setText2(getHumanReadableSize(item.mSize, activity));
            modelRecevingMain.setText1(item.mTitle);
            modelRecevingMain.setText3(file_path);
            modelRecevingMain.setImg(activity.getResources().getDrawable(R.drawable.audio));
            for (jzz_recevingModel row : list) {
                if (row.getText1().equals(modelRecevingMain.getText1()))
                    isExist = true;
            }
            if (!isExist) {
                list.add(modelRecevingMain);
                updateList(activity);
            }
        } else if (type.equalsIgnoreCase("3gp")
                || type.equalsIgnoreCase("mp4")
                || type.equalsIgnoreCase("webm")
                || type.equalsIgnoreCase("mkv")) {
            // Video extensions get the video icon.
            jzz_recevingModel modelRecevingMain = new jzz_recevingModel();
            modelRecevingMain.setText2(getHumanReadableSize(item.mSize, activity));
            modelRecevingMain.setText1(item.mTitle);
            modelRecevingMain.setImg(activity.getResources().getDrawable(R.drawable.video_list_icon));
            modelRecevingMain.setText3(file_path);
            for (jzz_recevingModel row : list) {
                if (row.getText1().equals(modelRecevingMain.getText1()))
                    isExist = true;
            }
            if (!isExist) {
                list.add(modelRecevingMain);
                updateList(activity);
            }
        } else {
            // Any other extension, including an empty one, gets the document icon.
            jzz_recevingModel modelRecevingMain = new jzz_recevingModel();
            modelRecevingMain.setText2(getHumanReadableSize(item.mSize, activity));
            modelRecevingMain.setText1(item.mTitle);
            modelRecevingMain.setImg(activity.getResources().getDrawable(R.drawable.doc));
            modelRecevingMain.setText3(file_path);
            for (jzz_recevingModel row : list) {
                if (row.getText1().equals(modelRecevingMain.getText1()))
                    isExist = true;
            }
            if (!isExist) {
                list.add(modelRecevingMain);
                updateList(activity);
            }
        }
    }


    /**
     * Chooses the unit by 1024-based thresholds and passes the scaled value as a double to a
     * format string from resources. For example, 5,242,880 bytes falls in the MiB branch as 5.0.
     */
    private String getHumanReadableSize(long bytes, Context context) {
        String size;
        double mb;
        if (bytes < 1024) {
            size = String.format(context.getString(R.string.app_size_b), (double) bytes);
        } else if (bytes < Math.pow(1024, 2)) {
            // The fraction is kept: 1536 bytes shows as 1.5.
            size = String.format(context.getString(R.string.app_size_kib),
                    (double) bytes / 1024);
        } else if (bytes < Math.pow(1024, 3)) {
            mb = (double) bytes / Math.pow(1024, 2);
            size = String.format(context.getString(R.string.app_size_mib), mb);
        } else {
            // Values of 1024³ bytes or more are shown in GiB, e.g. 3,221,225,472 as 3.0.
            double gb = (double) bytes / Math.pow(1024, 3);
            size = String.format(context.getString(R.string.app_size_gib), gb);
        }
        return size;
    }

}
