package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_classes;

/**
 * One album of the device's music library: its MediaStore album id, name and artist.
 */
public class jzz_Album {
    public long mAlbumId;
    public String mAlbumName;
    public String mArtistName;

    public jzz_Album(long jzzAlbumId, String jzzAlbumName, String jzzArtistName) {
        this.mAlbumId = jzzAlbumId;
        this.mAlbumName = jzzAlbumName;
        this.mArtistName = jzzArtistName;
    }

    public long getmAlbumId() {
        return mAlbumId;
    }

    public String getmAlbumName() {
        return mAlbumName;
    }

    public String getmArtistName() {
        return mArtistName;
    }
}
