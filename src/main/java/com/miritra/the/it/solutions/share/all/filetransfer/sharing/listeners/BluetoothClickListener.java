/*
 * Handles the home's Bluetooth share button. It copies the bytes of the installed APK at sourceDir
 * into the file the home names, then hands that file to the home's Bluetooth share.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import android.util.Log;
import android.view.View;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies this app's installed APK to the home's apkFile and shares it over Bluetooth. */
public class BluetoothClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public BluetoothClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        File apkFile = activity.getApkFile();
        File parent = apkFile.getParentFile();
        // Creates any missing parent folders first, because FileOutputStream fails when its
        // directory is absent.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(activity.getApplicationInfo().sourceDir);
             OutputStream out = new FileOutputStream(apkFile)) {
            // Copies in 8 KB chunks. read returns -1 at end of stream, and only the bytes actually
            // read are written.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.i("sourceApk", "onClick: error copying apk = " + e);
            // A failed copy returns before the share, so a partial file is never handed to
            // Bluetooth.
            return;
        }
        activity.shareViaBluetooth(apkFile);
    }
}
