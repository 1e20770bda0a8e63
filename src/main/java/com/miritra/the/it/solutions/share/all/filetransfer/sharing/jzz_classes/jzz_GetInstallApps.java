/*
 * Builds a list of apps that have a launcher entry. It asks the package manager for MAIN/LAUNCHER
 * activities and wraps each one in a jzz_AppList with its label, icon, package name, APK size and
 * APK path. Only apps whose public APK path starts with /data/app/ are kept, and the
 * com.google.android.gms package is skipped.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_AppList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class jzz_GetInstallApps {
    public ArrayList<jzz_AppList> GetInstalledAppList(Context con) {

        ArrayList<jzz_AppList> InstallApps = new ArrayList<>();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The query returns one ResolveInfo per launchable activity, so an app with several
        // launcher activities appears several times, and no step here removes the repeats.
        List appAllInfos = con.getPackageManager().queryIntentActivities(mainIntent, 0);//All Launchable app


        for (Object appInfo : appAllInfos) {
            ResolveInfo appinfo = (ResolveInfo) appInfo;

            // The icon, label and size are loaded for every entry before the path and package
            // filters run.
            Drawable iconDrawable = con.getPackageManager().getApplicationIcon(appinfo.activityInfo.applicationInfo);
            String RealAppFilePath = appinfo.activityInfo.applicationInfo.publicSourceDir;
            String PackageName = appinfo.activityInfo.applicationInfo.packageName;
            String ApplicationName = appinfo != null ? con.getPackageManager().getApplicationLabel(appinfo.activityInfo.applicationInfo).toString() : "???";
            // The size is the byte length of the public APK file. File.length gives 0 if the file
            // cannot be read.
            long size = new File(appinfo.activityInfo.applicationInfo.publicSourceDir).length();

            // Only apps installed under /data/app/ pass this test, so apps on other partitions are
            // left out.
            if (RealAppFilePath.startsWith("/data/app/")) {
                try {
                    if (!PackageName.equals("com.google.android.gms")) {
                        jzz_AppList ExArry = new jzz_AppList(ApplicationName, iconDrawable, PackageName, size, false, RealAppFilePath);
                        InstallApps.add(ExArry);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return InstallApps;
    }
}
