/*
 * Finds video folders and video files on device storage. getVideosFolders reads file paths from
 * MediaStore's external video table and keeps one entry per parent folder name, with a count taken
 * from getFile. getVideosFiles lists the videos directly inside one folder path. Both recognise a
 * video by a lowercase .mp4, .mkv, .3gp or .webm ending. The methods share no state, and
 * isSendingAgain is a public static flag that none of them touch.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_VideoItems;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class jzz_GetVideosFiles {
    public static boolean isSendingAgain = false;

    public static ArrayList<jzz_VideoItems> getVideosFolders(Context Con) {

        ArrayList<jzz_VideoItems> VideoFoldItems = new ArrayList<>();
        List<String> folderss = new ArrayList<String>();
        // BUCKET_DISPLAY_NAME is requested, but only the DATA path column is read below.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        Cursor cursor;
        cursor = Con.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection  , null, null, null);

        try {
            // If the cursor is null or empty, the next calls throw inside the try, and the method
            // returns whatever was collected, which may be an empty list. An exception during the
            // loop also ends it early.
            cursor.moveToFirst();
            do {
                String filePath = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                File file = new File(filePath);
                // Rows whose file is no longer on disk are skipped.
                if (file.exists()) {
                    if (file.getParentFile() != null) {
                        jzz_VideoItems Item = new jzz_VideoItems();

                        //For folder item
                        File folder = file.getAbsoluteFile().getParentFile();
                        Item.setFolder_name(folder.getName());
                        // getFile lists the folder again for every video row, even when the folder
                        // is already in the list. The count is stored as a string.
                        Item.setFolder_itemsSize(String.valueOf(getFile(folder.getAbsolutePath())));
                        Item.setFolder_path(folder.getAbsolutePath());
                        // The folder entry shows the first video found in that folder.
                        Item.setVideo_icon_path(file.getAbsolutePath());

                        // Folders are matched by name, not full path. Two folders named "Camera"
                        // in different places give one entry, the first one seen.
                        if (!folderss.contains(folder.getName())) {
                            folderss.add(folder.getName());
                            VideoFoldItems.add(Item);//For folder
                        }
                    }
                }
            } while (cursor.moveToNext());
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        folderss.clear();
        return VideoFoldItems;
    }

    /**
     * Counts the entries in dir whose names end in a video extension. A directory with such a name
     * counts too. The returned number covers direct children only: a folder with two .mp4 files
     * and a subfolder holding three returns 2.
     */
    public static int getFile(String dir) {
        File listFile[];
        int numberFiles = 0;

        File folder = new File(dir);

        listFile = folder.listFiles();

        // listFiles returns null for a missing or unlistable path, and an empty array for an empty
        // folder. Both give a count of 0.
        if (listFile != null && listFile.length > 0) {
            for (File file : listFile) {
                // Lowercasing with the default locale lets ".MP4" and ".Mkv" match.
                if (
                        file.getName().toLowerCase(Locale.getDefault()).endsWith(".mp4") ||
                                file.getName().toLowerCase(Locale.getDefault()).endsWith(".mkv") ||
                                file.getName().toLowerCase(Locale.getDefault()).endsWith(".3gp") ||
                                file.getName().toLowerCase(Locale.getDefault()).endsWith(".webm")

                ) {
                    numberFiles++;
                }
                if (file.isDirectory()) {
                    getFile(file.getAbsolutePath());
                }
            }
        }
        return numberFiles;
    }

    /**
     * A folder that is gone or cannot be listed gives an empty list. Only direct children with a
     * video extension are returned, and each starts unselected.
     */
    public static ArrayList<jzz_VideoItems> getVideosFiles(Context Con, String FolderPath) {
        File f = new File(FolderPath);
        File[] videoFiles = f.listFiles();
        ArrayList<jzz_VideoItems> VideoFoldItems = new ArrayList<>();
        if (videoFiles == null) {
            return VideoFoldItems;
        }

        for (File video : videoFiles) {
            // A new item is created for every entry, but only entries with a video name are filled
            // and added.
            jzz_VideoItems Item = new jzz_VideoItems();
            if (
                    video.getName().toLowerCase(Locale.getDefault()).endsWith(".mp4") ||
                            video.getName().toLowerCase(Locale.getDefault()).endsWith(".mkv") ||
                            video.getName().toLowerCase(Locale.getDefault()).endsWith(".3gp") ||
                            video.getName().toLowerCase(Locale.getDefault()).endsWith(".webm")

            ) {

                Item.setVideo_name(video.getName());
                // The size is the file length in bytes.
                Item.setVideo_size(video.length());
                Item.setVideo_icon_path(video.getAbsolutePath());
                Item.setIsVideoSelected(false);
                VideoFoldItems.add(Item);
            }
        }
        return VideoFoldItems;
    }

}
