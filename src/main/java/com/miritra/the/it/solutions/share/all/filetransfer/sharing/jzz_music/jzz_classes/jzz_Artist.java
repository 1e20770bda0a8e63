package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_classes;

/**
 * One artist of the device's music library: its MediaStore artist id and name.
 */
public class jzz_Artist {
    public long mArtistId;
    public String mArtistName;

    public long getmArtistId() {
        return mArtistId;
    }

    public String getmArtistName() {
        return mArtistName;
    }
}
