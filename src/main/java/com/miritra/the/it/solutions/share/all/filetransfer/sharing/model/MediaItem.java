/*
 * Describes one shareable media file, built from a MediaStore cursor row, from a file on disk, or
 * from a Properties map keyed by the same column names. Fields are public and read directly: the
 * progress callbacks use mData as the path, mTitle as the shown name and mSize in bytes. A static
 * counter numbers the file-built items, and one static selection count is shared by every
 * instance.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.model;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.Properties;

public class MediaItem {
    public  long mId;
    public long mSize;
    public String mData;
    public Bitmap img;
    public String mTitle;
    String dn;
    /**
     * Holds one count for the whole process, not one per item, and is read and written through the
     * static accessors below.
     */
    public static int selectCount;

    public static int getSelectCount(){
        return selectCount;
    }
    public static void setSelectCount(int selectCoun){
        selectCount=selectCoun;
    }
    public MediaItem() {
    }

    /**
     * Next id given to a File-built item. It starts at 0 and rises by one per item for the life of
     * the process, independent of MediaStore _ID values.
     */
    static int id = 0;

    public MediaItem(Cursor cursor) {
        // The cursor must already sit on a row: a null, closed or exhausted cursor leaves every
        // field at its default. The thumbnail is decoded right here on the calling thread.
        if (null != cursor && !cursor.isClosed() && !cursor.isAfterLast()) {
            mId = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
            mSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
            mData = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            mTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            dn = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
            img = ThumbnailUtils.createVideoThumbnail(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)), MediaStore.Images.Thumbnails.MICRO_KIND);
        }
    }

    public MediaItem(File file) {
        this.mId = id++;
        this.mSize = file.length();
        this.mData = file.getAbsolutePath();
        this.mTitle = file.getName();
        Log.i("iamins", " mid = " + mId);
    }

    /**
     * Same parsing as AppList: a missing or non-int _ID or SIZE is caught and leaves the field at
     * 0, so sizes above 2147483647 bytes read as 0.
     */
    public MediaItem(Properties values) {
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

    /**
     * Query projection naming the same five columns that the Cursor constructor reads.
     */
    public static final String[] COLUMNS = new String[]{
            // File.
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Files.FileColumns.SIZE,
    };

}
