/*
 * One static helper picks the Uri form by API level and, as a side effect, adds the read-grant
 * flag to the caller's intent, so the intent passed in must be the one that carries the Uri.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Turns a file into a Uri that another app may open: a FileProvider content Uri on API 24 and up,
 * with read permission granted on the given intent, and a plain file Uri below that.
 */
public class UriCompat {
    /**
     * getUriForFile throws when no FileProvider with this authority is declared, or when the file
     * lies outside that provider's configured paths.
     */
    public static final String AUTHORITY = "com.miritra.the.it.solutions.share.all.filetransfer.sharing.provider";

    public static Uri fromFile(Context context, File file, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
