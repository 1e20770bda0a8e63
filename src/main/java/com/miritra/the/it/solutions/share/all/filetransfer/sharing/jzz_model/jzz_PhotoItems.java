/*
 * Mutable holder for one photo entry: a date string, a photo string and a selection flag, each
 * with a getter and setter; the flag starts false.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model;

public class jzz_PhotoItems {

    String img_date;

    boolean isPhotoSelected;

    public String getImg_date() {
        return img_date;
    }

    public void setImg_date(String img_date) {
        this.img_date = img_date;
    }

    public boolean getIsPhotoSelected() {
        return isPhotoSelected;
    }

    public void setIsPhotoSelected(boolean isPhotoSelected) {
        this.isPhotoSelected = isPhotoSelected;
    }

    public String getPhoto_string() {
        return photo_string;
    }

    public void setPhoto_string(String photo_string) {
        this.photo_string = photo_string;
    }

    String photo_string;
}
