/*
 * Holds one process-wide Room database file named "sender_database" for the senderTable. It is
 * built lazily through getInstance and upgraded from version 1 to 2 by migration1To2.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.roomDatabase;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class SenderRoomDatabase extends RoomDatabase {

    public static volatile SenderRoomDatabase instance = null;
    public abstract SenderDao senderDao();

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check inside the lock stops two threads that both saw null from each building a
     * database. The application context is used so the singleton keeps no reference to a
     * shorter-lived context.
     */
    public static SenderRoomDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (SenderRoomDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                                    SenderRoomDatabase.class, "sender_database")
                            .addMigrations(migration1To2)
                            .build();
                }
            }
        }
        return instance;
    }

    /**
     * Adds audioThumbUrl to tables created at version 1. The 'default' value fills the column for
     * existing rows, so the NOT NULL constraint holds for them.
     */
    public static final Migration migration1To2 = new Migration(1,2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL(
                    "ALTER TABLE senderTable ADD COLUMN audioThumbUrl TEXT DEFAULT 'default' NOT NULL");

        }
    };
}
