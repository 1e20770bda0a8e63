/*
 * Implements SenderDao over a RoomDatabase: the constructor builds one insertion adapter holding
 * the SQL and the binding of a SenderRoomModel to it. insertFile runs that adapter in a
 * transaction that commits only if the insert returns without throwing, since endTransaction in
 * finally rolls back otherwise.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.roomDatabase;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class SenderDao_Impl implements SenderDao {

    private final RoomDatabase __db;

    private final EntityInsertionAdapter<SenderRoomModel> __insertionAdapterOfSenderRoomModel;

    public SenderDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSenderRoomModel = new EntityInsertionAdapter<SenderRoomModel>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns senderId 0, the value of a row not yet stored, into NULL, so
                // SQLite assigns a new id. OR REPLACE with the unique imagePath index then deletes
                // an older row with the same path; for example, sending a file again drops its old
                // row and adds one with a new id.
                return "INSERT OR REPLACE INTO `senderTable` (`senderId`,`imageName`,`imagePath`,`fileType`,`fileReadSize`,`isImageSelected`,`isOtherFile`,`audioThumbUrl`,`isFileApp`,`fileSize`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SenderRoomModel value) {
                stmt.bindLong(1, value.senderId);
                stmt.bindString(2, value.imageName);
                stmt.bindString(3, value.imagePath);
                stmt.bindString(4, value.fileType);
                stmt.bindString(5, value.fileReadSize);
                stmt.bindLong(6, value.isImageSelected ? 1 : 0);
                stmt.bindLong(7, value.isOtherFile ? 1 : 0);
                stmt.bindString(8, value.audioThumbUrl);
                stmt.bindLong(9, value.isFileApp ? 1 : 0);
                stmt.bindLong(10, value.fileSize);
            }
        };
    }

    @Override
    public void insertFile(final SenderRoomModel senderRoomModel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSenderRoomModel.insert(senderRoomModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
