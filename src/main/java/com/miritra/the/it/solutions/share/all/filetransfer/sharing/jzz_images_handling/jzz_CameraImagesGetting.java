package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Groups MediaStore images into jzz_Model_Camera entries keyed by bucket display name. It also
 * appends every path and its formatted modified date to the static lists below.
 */
public class jzz_CameraImagesGetting {
  public static boolean camera_boolean_folder;
  /**
   * Static and never cleared here, so each call appends to what earlier calls left. Both lists get
   * exactly one add per cursor row, so index i of arrayList_date is the date of arrayList_images
   * at index i.
   */
  public static ArrayList<String> arrayList_date = new ArrayList<>();
  public static ArrayList<String> arrayList_images = new ArrayList<>();
  public static ArrayList<jzz_Model_Camera> fn_imagespath(Context context) {
    jzz_Model_Camera camera;
    ArrayList<jzz_Model_Camera> listOfAllImages = new ArrayList<jzz_Model_Camera>();
    int position = 0;

    listOfAllImages.clear();
    String absolutePathOfImage = null;
    final String[] columns = {
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };
    final Uri allimagesuri =
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    // Newest first by DATE_TAKEN, so each folder's path list runs from newest to oldest.
    String orderBy_desc = MediaStore.Images.Media.DATE_TAKEN + " " + "DESC";

    Cursor cursor = context.getContentResolver().query(allimagesuri, columns, null, null,
            orderBy_desc);

    int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
    int column_index_folder_name =
            cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
    ArrayList<String> listOfAllImages_new;
    while (cursor.moveToNext()) {
      absolutePathOfImage = cursor.getString(column_index_data);
      Log.e("Column", absolutePathOfImage);
      Log.e("Folder", String.valueOf(cursor.getString(column_index_folder_name)));
      camera_boolean_folder = false;
      // Linear scan of the folders found so far. When a match is found, position holds the index
      // of the first entry whose folder name equals this row's bucket name, which may be null.
      for (int i = 0; i < listOfAllImages.size(); i++) {
        if (TextUtils.equals(listOfAllImages
                .get(i)
                .getStr_folder(), cursor.getString(column_index_folder_name))) {
          camera_boolean_folder = true;
          position = i;
          break;
        } else {
          camera_boolean_folder = false;
        }
      }

      if (camera_boolean_folder) {

        listOfAllImages_new = new ArrayList<>();
        listOfAllImages_new.addAll(listOfAllImages.get(position).getAl_imagepath());
        listOfAllImages_new.add(absolutePathOfImage);
        listOfAllImages.get(position).setAl_imagepath(listOfAllImages_new);

        arrayList_images.add(absolutePathOfImage);
        //Create a File object from the currently iterating filePath string
        File file = new File(absolutePathOfImage);

        //Get the timestamp of the File
        long img_timestamp = file.lastModified();
        //Get the Date object from the timestamp
        Date date = new Date(img_timestamp);

        // Format the date with the default date style
        DateFormat sdf = SimpleDateFormat.getDateInstance();
        String dateString = sdf.format(date);
        arrayList_date.add(dateString);

        camera = new jzz_Model_Camera();
        camera.setStr_folder(cursor.getString(column_index_folder_name));
        camera.setAl_imagepath(listOfAllImages_new);
        listOfAllImages.set(position, camera);
      } else {

        listOfAllImages_new = new ArrayList<>();
        listOfAllImages_new.add(absolutePathOfImage);
        arrayList_images.add(absolutePathOfImage);

        //Create a File object from the currently iterating filePath string
        File file = new File(absolutePathOfImage);

        //Get the timestamp of the File
        long img_timestamp = file.lastModified();
        //Get the Date object from the timestamp
        Date date = new Date(img_timestamp);

        // Format the date with the default date style
        DateFormat sdf = SimpleDateFormat.getDateInstance();
        String dateString = sdf.format(date);

        arrayList_date.add(dateString);

        camera = new jzz_Model_Camera();
        camera.setStr_folder(cursor.getString(column_index_folder_name));
        camera.setAl_imagepath(listOfAllImages_new );
        listOfAllImages.add(camera);
        sdf.format(date);
      }
    }

    if (!cursor.isClosed()) cursor.close();

    return listOfAllImages;
  }
}
