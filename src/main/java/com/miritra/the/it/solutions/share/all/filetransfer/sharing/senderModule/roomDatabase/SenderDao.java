/*
 * Declares the single insert that SenderViewModel uses for senderTable; SenderDao_Impl carries it
 * out in one transaction per call.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.roomDatabase;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

@Dao
public interface SenderDao {

    /** A file sent again has the same path, so its row is replaced by the new one. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFile(SenderRoomModel senderRoomModel);
}
