/*
 * Holds one entry for the photo lists: jzz_GetPhotoFolders fills the folder name, cover path and
 * count, while jzz_GetFolderImages fills the image path and selection flag.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling;

public class jzz_Model_Photo {

  String floder_name, images_path, folder_pic;
  boolean isImageSel;
  /**
   * Defaults to "0", without the parentheses that jzz_GetPhotoFolders adds.
   */
  String count = "0";

  public String getFolder_pic() {
    return folder_pic;
  }

  public void setFolder_pic(String folder_pic) {
    this.folder_pic = folder_pic;
  }

  public boolean getisImageSel() {
    return isImageSel;
  }

  public void setIsImageSel(boolean isImageSel) {
    this.isImageSel = isImageSel;
  }

  public String getImages_path() {
    return images_path;
  }

  public void setImages_path(String images_path) {
    this.images_path = images_path;
  }

  public String getFloder_name() {
    return floder_name;
  }

  public void setFloder_name(String floder_name) {
    this.floder_name = floder_name;
  }

  public String getCount() {
    return count;
  }

  public void setCount(String count) {
    this.count = count;
  }
}
