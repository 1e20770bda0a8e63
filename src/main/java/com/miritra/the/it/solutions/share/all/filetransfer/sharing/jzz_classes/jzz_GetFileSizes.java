/*
 * Turns a byte count into display text from Android string resources, choosing a unit by comparing
 * the count against 1024, 1024² and 1024³. The first two methods divide the size by the chosen
 * power and format it into a pattern. The other three return only a unit string, picked by the
 * same thresholds, with no number. Every method needs a Context to resolve its resources.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes;

import android.content.Context;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;

public class jzz_GetFileSizes {
    /**
     * Sizes below 1024, including negative ones, stay in bytes. For example, 1536 falls in the
     * second branch and is formatted as 1536 / 1024 = 1.5 with the KiB pattern.
     */
    public static String getHumanReadableSize(long size, Context activity) {
        String hrSize;
        if (size < 1024) {
            hrSize = String.format(activity.getString(R.string.app_size_b), (double) size);
        } else if (size < Math.pow(1024, 2)) {
            hrSize = String.format(activity.getString(R.string.app_size_kib), (double) size / 1024);
        } else if (size < Math.pow(1024, 3)) {
            // Math.pow returns a double, so the long is divided in floating point. For example,
            // 3145728 / 1048576 gives 3.0.
            hrSize = String.format(activity.getString(R.string.app_size_mib), size / Math.pow(1024, 2));
        } else {
            hrSize = String.format(activity.getString(R.string.app_size_gib), size / Math.pow(1024, 3));
        }

        return hrSize;
    }

    /**
     * Scales the size the same way as getHumanReadableSize, but every branch uses the single
     * app_size_all pattern, so the text does not name a unit. The initial null is always
     * overwritten.
     */
    public static String getHumanReadableSize2(long size, Context activity) {
        String hrSize = null;
        if (size < 1024) {
            hrSize = String.format(activity.getString(R.string.app_size_all), (double) size);
        } else if (size < Math.pow(1024, 2)) {
            hrSize = String.format(activity.getString(R.string.app_size_all), (double) size / 1024);
        } else if (size < Math.pow(1024, 3)) {
            hrSize = String.format(activity.getString(R.string.app_size_all), size / Math.pow(1024, 2));
        } else {
            hrSize = String.format(activity.getString(R.string.app_size_all), size / Math.pow(1024, 3));
        }

        return hrSize;
    }

    /**
     * Returns only a unit string for the size, with no number. The thresholds match the formatting
     * methods, so for the same size the unit agrees with the scaled value.
     */
    public static String getHumanReadableSizeSimple(long size, Context activity) {
        String hrSize;
        if (size < 1024) {
            hrSize = activity.getString(R.string.str_b);
        } else if (size < Math.pow(1024, 2)) {
            hrSize = activity.getString(R.string.str_kb);
        } else if (size < Math.pow(1024, 3)) {
            hrSize = activity.getString(R.string.str_mb);
        } else {
            hrSize = activity.getString(R.string.str_gib);
        }

        return hrSize;
    }

    /**
     * Same thresholds as getHumanReadableSizeSimple, but it picks from the "sent" resource set.
     */
    public static String getHumanReadableSizeSent(long size, Context activity) {
        String hrSize;
        if (size < 1024) {
            hrSize = activity.getString(R.string.str_b_sent);
        } else if (size < Math.pow(1024, 2)) {
            hrSize = activity.getString(R.string.str_kb_sent);
        } else if (size < Math.pow(1024, 3)) {
            hrSize = activity.getString(R.string.str_mb_sent);
        } else {
            hrSize = activity.getString(R.string.str_gib_sent);
        }

        return hrSize;
    }

    /**
     * Same thresholds again, but it picks from the "recv" resource set.
     */
    public static String getHumanReadableSizeReceived(long size, Context activity) {
        String hrSize;
        if (size < 1024) {
            hrSize = activity.getString(R.string.str_b_recv);
        } else if (size < Math.pow(1024, 2)) {
            hrSize = activity.getString(R.string.str_kb_recv);
        } else if (size < Math.pow(1024, 3)) {
            hrSize = activity.getString(R.string.str_mb_recv);
        } else {
            hrSize = activity.getString(R.string.str_gib_recv);
        }

        return hrSize;
    }
}
