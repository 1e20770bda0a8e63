/*
 * Opens jzz_database.db at schema version 1 through SQLiteOpenHelper, whose first
 * getWritableDatabase call creates the file.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The receiver's database, opened while files are being received and closed after.
 */
public class jzz_Database extends SQLiteOpenHelper {

    public jzz_Database(Context context) {
        super(context, "jzz_database.db", null, 1);
    }

    /**
     * Returns this, so the open can be chained after the constructor.
     */
    public jzz_Database open() {
        getWritableDatabase();
        return this;
    }

    /**
     * Makes no tables, so version 1 holds no schema.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
