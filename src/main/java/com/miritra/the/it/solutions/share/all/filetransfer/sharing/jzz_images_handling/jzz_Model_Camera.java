package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling;

import java.util.ArrayList;

/**
 * Either a camera folder (str_folder with the paths of its images in al_imagepath) or one camera
 * image (cam_img_path with its selection flag isCamSelected).
 */
public class jzz_Model_Camera {
    String str_folder;
    ArrayList<String> al_imagepath;
    String cam_img_path;
    boolean isCamSelected;

    public jzz_Model_Camera() {
    }

    public jzz_Model_Camera(String cam_img_path, boolean isCamSelected) {
        this.cam_img_path = cam_img_path;
        this.isCamSelected = isCamSelected;
    }

    public String getStr_folder() {
        return str_folder;
    }

    public void setStr_folder(String str_folder) {
        this.str_folder = str_folder;
    }

    public ArrayList<String> getAl_imagepath() {
        return al_imagepath;
    }

    public void setAl_imagepath(ArrayList<String> al_imagepath) {
        this.al_imagepath = al_imagepath;
    }

    public String getCam_img_path() {
        return cam_img_path;
    }

    public boolean getIsCamSelected() {
        return isCamSelected;
    }

    public void setIsCamSelected(boolean isCamSelected) {
        this.isCamSelected = isCamSelected;
    }
}
