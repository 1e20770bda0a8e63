/*
 * Lists every MediaStore external image whose bucket display name equals the given folder name,
 * newest DATE_TAKEN first, each wrapped as an unselected jzz_Model_Photo.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public class jzz_GetFolderImages {

  public static ArrayList<jzz_Model_Photo> photo_folder_path(Context context, String str_folder) {

    ArrayList<jzz_Model_Photo> listOfAllImages = new ArrayList<>();
    listOfAllImages.clear();
    String absolutePathOfImage;
    final String[] columns = {
        MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };
    final Uri allimagesuri =
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    String orderBy_desc = MediaStore.Images.Media.DATE_TAKEN + " " + "DESC";
    // No selection is passed, so every image row is read and the folder filter is applied in Java
    // instead.
    Cursor cursor = context.getContentResolver().query(allimagesuri, columns, null, null,
        orderBy_desc);

    int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
    int column_index_folder_name =
        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

    while (cursor.moveToNext()) {

      // Matching is by display name only, so separate directories with the same name are merged
      // into one result. Images in the storage root have no display name (null).
      if (TextUtils.equals(cursor.getString(column_index_folder_name), str_folder)) {

        absolutePathOfImage = cursor.getString(column_index_data);
        Log.e("Column", absolutePathOfImage);
        Log.e("Folder", String.valueOf(cursor.getString(column_index_folder_name)));

        jzz_Model_Photo jzz_model_photo = new jzz_Model_Photo();
        jzz_model_photo.setImages_path(absolutePathOfImage);
        // Every result starts unselected, whatever was chosen in earlier lists.
        jzz_model_photo.setIsImageSel(false);

        listOfAllImages.add(jzz_model_photo);
      }
    }
    cursor.close();

    // Empty when nothing matches; a null str_folder matches images whose bucket name is null.
    return listOfAllImages;
  }
}
