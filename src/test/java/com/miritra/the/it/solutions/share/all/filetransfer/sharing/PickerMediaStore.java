/*
 * Backs content queries with an in-memory SQLite database whose tables are named after the uri's
 * second path segment, so rows inserted through the content resolver and the picker's later
 * queries use the same table. table maps a uri to its table or view, query records each cursor it
 * returns, and insert returns the uri with the new row id appended. delete, update and getType do
 * nothing.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's MediaStore for the picker tests: images, video and audio rows in SQLite, with albums
 * as a view over audio, answering the queries the picker makes under the "media" authority.
 */
public class PickerMediaStore extends ContentProvider {
    private SQLiteDatabase db;
    /** Every cursor this store has handed out, so a test can see that the picker closes them. */
    static final List<Cursor> cursors = new ArrayList<>();

    @Override
    public boolean onCreate() {
        // create(null) gives an in-memory database, so each new provider starts empty, and its
        // cursor list is emptied with it.
        db = SQLiteDatabase.create(null);
        cursors.clear();
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, bucket_display_name TEXT, datetaken INTEGER)");
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT, _size INTEGER, datetaken INTEGER, bucket_display_name TEXT)");
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, title_key TEXT, artist TEXT, album TEXT, album_id INTEGER, duration INTEGER, track INTEGER)");
        // GROUP BY album_id yields one album row per id: two songs of album 1 and one of album 2
        // give two rows.
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist FROM audio GROUP BY album_id");
        return true;
    }

    private static String table(Uri uri) {
        String path = uri.getPath();
        return path.endsWith("/audio/albums") ? "albums" : uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // The cursor is recorded before it is returned so a test can later check that the picker
        // closed it.
        Cursor cursor = db.query(table(uri), projection, selection, args, null, null, sort);
        cursors.add(cursor);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // db.insert returns the new row id, or -1 when the insert fails, and that number is
        // appended to the uri.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
