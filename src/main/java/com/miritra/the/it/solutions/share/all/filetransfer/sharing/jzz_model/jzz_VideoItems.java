package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model;

import android.graphics.Bitmap;

/**
 * One video folder or one video file. A folder uses folder_name, folder_path, folder_itemsSize
 * (its count of videos as text) and video_icon_path (its first video). A file uses video_id,
 * video_name, video_size and video_icon_path, which is the video's own path. isVideoSelected is
 * the selection flag of either.
 */
public class jzz_VideoItems {
    long video_id;
    String video_name;
    long video_size;
    String video_icon_path;
    Bitmap video_image;
    boolean isVideoSelected;
    String folder_name;
    String folder_itemsSize;
    String folder_path;

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public long getVideo_size() {
        return video_size;
    }

    public void setVideo_size(long video_size) {
        this.video_size = video_size;
    }

    public String getVideo_icon_path() {
        return video_icon_path;
    }

    public void setVideo_icon_path(String video_icon_path) {
        this.video_icon_path = video_icon_path;
    }

    public void setVideo_image(Bitmap video_image) {
        this.video_image = video_image;
    }

    public boolean getIsVideoSelected() {
        return isVideoSelected;
    }

    public void setIsVideoSelected(boolean isVideoSelected) {
        this.isVideoSelected = isVideoSelected;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public String getFolder_itemsSize() {
        return folder_itemsSize;
    }

    public void setFolder_itemsSize(String folder_itemsSize) {
        this.folder_itemsSize = folder_itemsSize;
    }

    public String getFolder_path() {
        return folder_path;
    }

    public void setFolder_path(String folder_path) {
        this.folder_path = folder_path;
    }
}
