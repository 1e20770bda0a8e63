/*
 * Checks the sender database two ways under Robolectric. One test writes a version-1 file by hand
 * and checks that opening it through SenderRoomDatabase.getInstance keeps the rows and fills the
 * added column. The other checks that a brand-new database runs its creation callback. The @After
 * step closes and clears the static instance, so each test opens its own database and the order of
 * tests does not matter.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import org.robolectric.RuntimeEnvironment;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.roomDatabase.SenderRoomDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SenderRoomDatabaseTest {

    @After
    public void closeDatabase() {
        // The static instance lives longer than one test method, so it is closed and set to null
        // here; otherwise a later getInstance could be given this closed database.
        if (SenderRoomDatabase.instance != null) {
            SenderRoomDatabase.instance.close();
            SenderRoomDatabase.instance = null;
        }
    }

    @Test
    public void migrationFromVersionOneKeepsTheSentFiles() {
        Context context = RuntimeEnvironment.getApplication();
        // The file is made under the same name and path that getInstance opens, so Room finds an
        // existing database rather than creating one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("sender_database"), null);
        old.execSQL("CREATE TABLE senderTable (senderId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, imageName TEXT NOT NULL, imagePath TEXT NOT NULL, fileType TEXT NOT NULL, fileReadSize TEXT NOT NULL, isImageSelected INTEGER NOT NULL, isOtherFile INTEGER NOT NULL, isFileApp INTEGER NOT NULL, fileSize INTEGER NOT NULL)");
        // The unique index on imagePath is part of the version-1 layout that the migration starts
        // from, so it is built here too.
        old.execSQL("CREATE UNIQUE INDEX index_senderTable_imagePath ON senderTable (imagePath)");
        old.execSQL("INSERT INTO senderTable (imageName, imagePath, fileType, fileReadSize, isImageSelected, isOtherFile, isFileApp, fileSize) VALUES ('a.jpg', '/sdcard/a.jpg', 'images', '1 Dec', 0, 0, 0, 10)");
        old.execSQL("INSERT INTO senderTable (imageName, imagePath, fileType, fileReadSize, isImageSelected, isOtherFile, isFileApp, fileSize) VALUES ('b.mp3', '/sdcard/b.mp3', 'audios', '2 Dec', 0, 0, 0, 20)");
        // Room reads SQLite's user_version to pick its migrations, so marking the file as version
        // 1 is what makes the open below migrate it.
        old.setVersion(1);
        old.close();

        // Asking for the readable database opens the file, which runs the migration before the
        // query; audioThumbUrl exists only after it.
        Cursor cursor = SenderRoomDatabase.getInstance(context).getOpenHelper().getReadableDatabase()
                .query("SELECT imageName, audioThumbUrl, fileSize FROM senderTable ORDER BY senderId");
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("a.jpg", cursor.getString(0));
        // Rows written before the migration get the literal "default" in the new column, while
        // older columns such as fileSize (20 for the second row) keep their values.
        assertEquals("default", cursor.getString(1));
        cursor.moveToNext();
        assertEquals("b.mp3", cursor.getString(0));
        assertEquals(20, cursor.getLong(2));
        cursor.close();
    }

    @Test
    public void newDatabaseRunsTheCreationCallbacks() {
        // A one-element array lets the anonymous callback set a flag that the test can read
        // afterwards.
        boolean[] created = {false};
        // An in-memory database is always new, so opening it must take the create path and never a
        // migration.
        SenderRoomDatabase database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SenderRoomDatabase.class)
                .addCallback(new RoomDatabase.Callback() {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        created[0] = true;
                    }
                }).build();
        // Room opens its database lazily; asking for the writable database forces the open that
        // fires onCreate before the flag is checked.
        database.getOpenHelper().getWritableDatabase();
        database.close();
        assertTrue(created[0]);
    }
}
