/*
 * open tries the market: scheme first and, when no activity can handle it, falls back to openLink
 * with the web listing; openLink in turn only prints the stack trace if nothing can show the link,
 * so neither method ever throws ActivityNotFoundException to its caller.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.listeners;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Opens an app's page in the store app, or in the browser where there is no store app. */
final class StorePage {
    /**
     * No instances; both methods are static.
     */
    private StorePage() {
    }

    static void open(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openLink(activity, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    static void openLink(Activity activity, String link) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
