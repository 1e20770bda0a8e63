package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_classes;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Reads the device's songs and albums from MediaStore audio. Song paths are the DATA file paths,
 * which the song lists put into the send list. A null or empty cursor gives an empty list.
 */
public class jzz_MusicLibrary {
    private static final String[] SONG_COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATA};
    private final ContentResolver contentResolver;

    public jzz_MusicLibrary(ContentResolver contentResolver, Context context) {
        this.contentResolver = contentResolver;
    }

    /**
     * Every song, by title.
     */
    public Collection<jzz_SongAll> getAllSongs() {
        ArrayList<jzz_SongAll> songs = new ArrayList<>();
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS,
                null, null, MediaStore.Audio.Media.TITLE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                songs.add(new jzz_SongAll(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getInt(4), cursor.getString(5), false));
            }
            cursor.close();
        }
        return songs;
    }

    /**
     * The albums of one artist, or every album when artist is null, by album name.
     */
    public Collection<jzz_Album> getAlbums(String artist) {
        ArrayList<jzz_Album> albums = new ArrayList<>();
        Cursor cursor = contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST},
                artist == null ? null : MediaStore.Audio.Albums.ARTIST + " = ?",
                artist == null ? null : new String[]{artist}, MediaStore.Audio.Albums.ALBUM);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                albums.add(new jzz_Album(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
            cursor.close();
        }
        return albums;
    }

    /**
     * The songs of one album, by title.
     */
    public Collection<jzz_Song> getAlbumSongs(long albumId) {
        ArrayList<jzz_Song> songs = new ArrayList<>();
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS,
                MediaStore.Audio.Media.ALBUM_ID + " = ?", new String[]{String.valueOf(albumId)},
                MediaStore.Audio.Media.TITLE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                songs.add(new jzz_Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getInt(4), cursor.getString(5), false));
            }
            cursor.close();
        }
        return songs;
    }
}
