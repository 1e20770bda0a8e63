/*
 * Holds the same song details, file path and selection flag as jzz_Song, and adds a no-argument
 * constructor so an instance can start empty and be filled through its setters.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_classes;

public class jzz_SongAll {
    public long mSongId;
    public String mSongName;
    public String mArtistName;
    public String mAlbumName;
    public int mDuration;
    public String song_path;

    public long getmSongId() {
        return mSongId;
    }

    public void setmSongId(long mSongId) {
        this.mSongId = mSongId;
    }
    /**
     * Package-private, so code outside this package reads and writes the selection flag only
     * through the two accessors below.
     */
    boolean isMusicSel;

    public boolean isMusicSel() {
        return isMusicSel;
    }

    public void setIsMusicSel(boolean musicSel) {
        isMusicSel = musicSel;
    }

    public String getmSongName() {
        return mSongName;
    }

    public void setmSongName(String mSongName) {
        this.mSongName = mSongName;
    }

    public String getmArtistName() {
        return mArtistName;
    }

    public void setmArtistName(String mArtistName) {
        this.mArtistName = mArtistName;
    }

    public String getmAlbumName() {
        return mAlbumName;
    }

    public void setmAlbumName(String mAlbumName) {
        this.mAlbumName = mAlbumName;
    }

    public int getmDuration() {
        return mDuration;
    }

    public void setmDuration(int mDuration) {
        this.mDuration = mDuration;
    }


    public String getSong_path() {
        return song_path;
    }

    public void setSong_path(String song_path) {
        this.song_path = song_path;
    }

    /**
     * Leaves every field at its Java default: the id and duration are 0, the strings are null and
     * the flag is false, and the getters return these until a setter runs.
     */
    public jzz_SongAll() {
    }

    /**
     * Fills all seven fields at once, with the arguments in the same order as jzz_Song's
     * constructor.
     */
    public jzz_SongAll(long jzzSongId, String jzzSongName, String jzzArtistName, String jzzAlbumName, int jzzDuration,String song_path,boolean jzzIsMusicSel) {
        this.mSongId = jzzSongId;
        this.mSongName = jzzSongName;
        this.mArtistName = jzzArtistName;
        this.mAlbumName = jzzAlbumName;
        this.mDuration = jzzDuration;
        this.song_path = song_path;
        this.isMusicSel = jzzIsMusicSel;
    }

}
