/*
 * Builds one entry per distinct image folder name found in MediaStore external images. Rows arrive
 * newest DATE_TAKEN first, so the first row seen for a folder makes its cover the most recent
 * image. The folder's count string comes from getFile(), which counts image files in that cover's
 * parent directory on disk.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class jzz_GetPhotoFolders {
  /**
   * A shared static flag, rewritten on every cursor row; it only records whether the current row's
   * folder name is already listed.
   */
  public static boolean boolean_folder;

  public ArrayList<jzz_Model_Photo> allimages_path(Context context) {
    ArrayList<jzz_Model_Photo> listOfAllImages = new ArrayList<>();
    listOfAllImages.clear();
    String absolutePathOfImage;
    final String[] columns = {
        MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };
    final Uri allimagesuri =
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    String orderBy_desc = MediaStore.Images.Media.DATE_TAKEN + " " + "DESC";
    Cursor cursor = context.getContentResolver().query(allimagesuri, columns, null, null,
        orderBy_desc);

    int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
    int column_index_folder_name =
        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

    while (cursor.moveToNext()) {
      absolutePathOfImage = cursor.getString(column_index_data);
      Log.e("Column", absolutePathOfImage);
      Log.e("Folder", String.valueOf(cursor.getString(column_index_folder_name)));

      // Allocated for every row but kept only when the folder is new.
      jzz_Model_Photo photo = new jzz_Model_Photo();

      boolean_folder = false;
      // A linear scan of the folders listed so far, so total work grows with rows times folders.
      for (int i = 0; i < listOfAllImages.size(); i++) {
        if (TextUtils.equals(listOfAllImages.get(i).getFloder_name(), cursor.getString(column_index_folder_name))) {
          boolean_folder = true;
          break;
        } else {
          boolean_folder = false;
        }
      }

      if (!boolean_folder) {
        Log.i("ShareActivity", "allimages_path: "+cursor.getString(column_index_folder_name));
        photo.setFloder_name(cursor.getString(column_index_folder_name));
        photo.setFolder_pic(absolutePathOfImage);
        // The count is wrapped in parentheses, e.g. five image files give "(5)". For folders
        // merged by name, only the directory of their first image is counted.
        photo.setCount("("+String.valueOf(getFile(absolutePathOfImage))+")");
        listOfAllImages.add(photo);
      }
    }
    cursor.close();

    return listOfAllImages;

  }

  /**
   * Counts the direct children of the image's parent directory whose names end in .png, .jpg,
   * .jpeg or .webp, ignoring case; subdirectories are not searched.
   */
  private int getFile(String path) {
    File parentFile = new File(path).getParentFile();

    // A path with no parent, such as a bare file name, gives 0.
    if (parentFile == null) return 0;

    File[] files = parentFile.listFiles();

    int count = 0;

    // listFiles() returns null when the path is not a readable directory, which also gives 0.
    if (files != null) {
      for (File file : files) {
        if (file.getName().toLowerCase(Locale.getDefault()).endsWith(".png")
            || file.getName().toLowerCase(Locale.getDefault()).endsWith(".jpg")
            || file.getName().toLowerCase(Locale.getDefault()).endsWith(".jpeg")
            || file.getName().toLowerCase(Locale.getDefault()).endsWith(".webp")) {
          count++;
        }
      }
    }

    return count;
  }
}
