/*
 * Holds one row for an app list or a media list. One constructor takes only a label and icon,
 * another adds package, size text, selection flag and path, and a third fills the public media
 * fields from a Properties map keyed by MediaStore column names. Getters and setters expose the
 * app fields, while callers read the media fields directly.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.util.Log;

import java.util.Properties;

public class AppList {
    Drawable icon;
    private String name;
    String app_pkg;

    String app_size;
    boolean isAppSelected;
    String app_path;

    public String getApp_path() {
        return app_path;
    }

    public void setApp_path(String app_path) {
        this.app_path = app_path;
    }

    public boolean isAppSelected() {
        return isAppSelected;
    }

    public void setIsAppSelected(boolean isAppSelected) {
        this.isAppSelected = isAppSelected;
    }

    public String getApp_size() {
        return app_size;
    }

    public void setApp_size(String app_size) {
        this.app_size = app_size;
    }

    /**
     * Leaves package, size and path null and the selection flag false, so getApp_pkg and
     * getApp_path return null for rows built this way.
     */
    public AppList(String name, Drawable icon) {
        this.name = name;
        this.icon = icon;
    }

    public AppList(String name, Drawable icon, String app_pkg, String apk_size, boolean app_selected, String app_path) {
        this.name = name;
        this.icon = icon;
        this.app_pkg = app_pkg;
        this.app_size = apk_size;
        this.isAppSelected = app_selected;
        this.app_path = app_path;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getApp_pkg() {
        return app_pkg;
    }


    public long mId;
    public long mSize;
    public String mData;
    public Bitmap img;
    public String mTitle;
    String dn;

    /**
     * A value that is missing or is not an int is caught and leaves mId or mSize at 0. This
     * includes a size above 2147483647 bytes. The data path and title are copied as found and may
     * be null.
     */
    public AppList(Properties values) {
        try {
            mId = Integer.parseInt(values.getProperty(MediaStore.Files.FileColumns._ID));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            mSize = Integer.parseInt(values.getProperty(MediaStore.Files.FileColumns.SIZE));

            Log.i("sizevalue", "" + mSize);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mData = values.getProperty(MediaStore.Files.FileColumns.DATA);
        mTitle = values.getProperty(MediaStore.Audio.Media.TITLE);
    }
}
