/*
 * Holds a playlist's numeric id and display name, both set by the constructor and left as public
 * fields.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_classes;

public class jzz_Playlist {
    public long mPlaylistId;
    public String mPlaylistName;

    public jzz_Playlist(long jzzPlaylistId, String jzzPlaylistName) {
        this.mPlaylistId = jzzPlaylistId;
        this.mPlaylistName = jzzPlaylistName;
    }
}
