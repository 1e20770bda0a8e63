/*
 * Holds one photo entry as a string plus a selection flag, both read and written through plain
 * getters and setters with no checks.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.model;

public class PhotoItems {
    String photo_string;
   boolean isPhotoSelected;

    public boolean getIsPhotoSelected(){
        return isPhotoSelected;
    }
    public void setIsPhotoSelected( boolean isPhotoSelected){
       this.isPhotoSelected=isPhotoSelected;
    }


    public String getPhoto_string(){
        return photo_string;
    }

    public void setPhoto_string(String photo_string){
        this.photo_string=photo_string;
    }
}
