/*
 * Queries MediaStore's external images table for the DATA column only, and maps each row to a
 * jzz_PhotoItems with that path and selection false, in the provider's default order.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.classes;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_PhotoItems;

import java.util.ArrayList;

/**
 * Lists every image that MediaStore knows of as an unselected photo item holding the file path.
 */
public class GetPhotos {
    public static ArrayList<jzz_PhotoItems> Imagelist(Context context) {
        ArrayList<jzz_PhotoItems> photos = new ArrayList<>();
        String[] proj = {MediaStore.Images.Media.DATA};
        // No selection and no sort order, so every image row comes back. A null cursor yields an
        // empty list.
        Cursor imagecursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
        if (imagecursor != null) {
            while (imagecursor.moveToNext()) {
                jzz_PhotoItems photoItems = new jzz_PhotoItems();
                // DATA may be null for some rows; it is stored as it comes.
                photoItems.setPhoto_string(imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                photoItems.setIsPhotoSelected(false);
                photos.add(photoItems);
            }
            imagecursor.close();
        }
        return photos;
    }
}
