/*
 * A plain mutable record for one file found on the device, holding its name, path, size, type tag
 * and selection flag. The loaders in jzz_LoadAllGetData fill these records and collect them in
 * their shared list.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles;

import android.graphics.drawable.Drawable;

public class jzz_GetSetAllFiles {


    /**
     * type holds one of the four t_ string constants at the end of the class, as set by each
     * loader.
     */
    String photo_path,allfiles_path,allfiles_name,type;
    /**
     * Image entries built by Imagelist never set this, so it stays 0 for photos; videos take the
     * MediaStore SIZE column and songs take the file length on disk.
     */
    long allfiles_size;
    Drawable icon;

    boolean isallfilesSelected;

    public String getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
    }

    public Drawable getIcon() { return icon; }

    public void setIcon(Drawable icon) { this.icon = icon; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public boolean isallfilesSelected() { return isallfilesSelected; }

    public void setIsallfilesSelected(boolean isallfilesselection) {isallfilesSelected = isallfilesselection; }

    public String getAllfiles_path() {
        return allfiles_path;
    }

    public void setAllfiles_path(String allfiles_path) {
        this.allfiles_path = allfiles_path;
    }

    public long getAllfiles_size() {
        return allfiles_size;
    }

    public void setAllfiles_size(long allfiles_size) {
        this.allfiles_size = allfiles_size;
    }

    public String getAllfiles_name() {
        return allfiles_name;
    }

    public void setAllfiles_name(String allfiles_name) {
        this.allfiles_name = allfiles_name;
    }

    public static String t_photo = "photo" ;
    public static String t_video = "video" ;
    public static String t_apps = "apps" ;
    public static String t_audio = "audio" ;
}
