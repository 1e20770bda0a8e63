/*
 * Describes one media or file item to send or receive. It is built from a MediaStore cursor row, a
 * file on disk, or a Properties set keyed either by MediaStore column names or by the names in
 * jzz_ReciveMediaItems. Static fields carry state shared across the app: a running byte total of
 * selected files, which the photo adapters raise and lower as images are picked, a selection
 * count, and a counter that numbers file-built items.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.Properties;

public class jzz_MediaItem {
    public long mId;
    public long mSize;
    public String mData;
    public String mTitle;
    String dn;
    public Bitmap img;
    public long total_size;
    /**
     * Next id for the File constructor; the first file item gets 0, the next 1, and so on.
     */
    static int id;
    public static int selectCount;
    public static long getTotal_files_size() {
        return total_files_size;
    }

    public static void setTotal_files_size(long total_files_size) {
        jzz_MediaItem.total_files_size = total_files_size;
    }

    /**
     * Starts at -1; callers adjust it by adding or subtracting file lengths in bytes.
     */
    public static long total_files_size=-1;

    public static int getSelectCount() {
        return selectCount;
    }

    public static void setSelectCount(int selectCount) {
        jzz_MediaItem.selectCount = selectCount;
    }

    public jzz_MediaItem() {
    }

    public jzz_MediaItem(Cursor cursor) {
        // Fields are read only when the cursor is open and on a row; otherwise they keep their
        // defaults of 0 and null.
        if(cursor != null && ! cursor.isClosed() && !cursor.isAfterLast())
        {
            mId = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            mSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
            mData = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            mTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            dn = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
            // Decodes a micro-size thumbnail from the video's file path on each construction.
            img = ThumbnailUtils.createVideoThumbnail(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)), MediaStore.Video.Thumbnails.MICRO_KIND);
        }
    }

    public jzz_MediaItem(File file,Context ctx) {
        mId = id++;
        mSize = file.length();
        mData = file.getAbsolutePath();
        // Only a file named exactly base.apk is titled by its app label; for example, a label of
        // Notes gives Notes.apk. Other files keep their own name.
        if(file.getName().equals("base.apk")) {
            mTitle =apk_file(file,ctx);
        }else
        {
            mTitle = file.getName();
        }
        img=null;
    }

    public jzz_MediaItem(Properties pro) {
        try {
            // Integer.parseInt throws on a missing key or an id outside int range; the catch
            // leaves mId at 0, and mSize likewise stays 0 on a bad size.
            mId = Integer.parseInt(pro.getProperty(MediaStore.Video.Media._ID));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            mSize = Long.parseLong(pro.getProperty(MediaStore.Video.Media.SIZE));
            Log.i("sizevalue",""+mSize);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mData = pro.getProperty(MediaStore.Video.Media.DATA);
        mTitle = pro.getProperty(MediaStore.Video.Media.TITLE);
    }

    public jzz_MediaItem(Properties pro, Context cx) {
        jzz_ReciveMediaItems reciveMediaItems = new jzz_ReciveMediaItems();

        try {
            // Same parsing as above, but under the key names from jzz_ReciveMediaItems, such as
            // _id and _msize.
            mId = Integer.parseInt(pro.getProperty(String.valueOf(reciveMediaItems.mId)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            mSize = Long.parseLong(pro.getProperty(String.valueOf(reciveMediaItems.mSize)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mData = pro.getProperty(String.valueOf(reciveMediaItems.mData));
        mTitle = pro.getProperty(String.valueOf(reciveMediaItems.mTitle));

        // Unlike the two fields above, a missing or non-numeric total size is not caught, and the
        // NumberFormatException leaves the constructor.
        total_size=Long.parseLong(pro.getProperty(String.valueOf(reciveMediaItems.mTotalSize)));
    }

    public String apk_file(File file,Context ctx)
    {
        Log.i("iaminszd","file.getAbsolutePath() =  "+file.getAbsolutePath());

        String app_path=file.getAbsolutePath();

        PackageManager packageManager = ctx.getPackageManager();
        PackageInfo packageInfo= packageManager.getPackageArchiveInfo(app_path,0);

        // Pointing both source paths at the archive lets loadLabel read the label from the
        // uninstalled file's own resources.
        packageInfo.applicationInfo.sourceDir=app_path;
        packageInfo.applicationInfo.publicSourceDir=app_path;

        return packageInfo.applicationInfo.loadLabel(packageManager).toString()+".apk";
    }
    public Bitmap getImgbm(String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 uses 4 bytes per pixel, so a 4000 by 3000 photo decodes to 48,000,000 bytes.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }
}
