/*
 * Room entity: each public field is a column of the same name, and the unique index on imagePath
 * allows one row per path, which the REPLACE in SenderDao relies on.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.roomDatabase;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One sent file in senderTable; the columns are in the order SenderRoomDatabase_Impl creates them.
 */
@Entity(tableName = "senderTable", indices = {@Index(value = {"imagePath"}, unique = true)})
public class SenderRoomModel {

    // Left at 0 by the constructor; the insert turns 0 into NULL so SQLite picks the id.
    @PrimaryKey(autoGenerate = true)
    public int senderId;
    @NonNull
    public String imageName;
    @NonNull
    public String imagePath;
    @NonNull
    public String fileType;
    // SenderViewModel fills this with FileTransferModel.date.
    @NonNull
    public String fileReadSize;
    // Booleans are stored as 1 or 0.
    public boolean isImageSelected;
    public boolean isOtherFile;
    @NonNull
    public String audioThumbUrl;
    public boolean isFileApp;
    public long fileSize;

    public SenderRoomModel(@NonNull String imageName, @NonNull String imagePath, @NonNull String fileType,
                           @NonNull String fileReadSize, boolean isImageSelected, boolean isOtherFile,
                           @NonNull String audioThumbUrl, boolean isFileApp, long fileSize) {
        this.imageName = imageName;
        this.imagePath = imagePath;
        this.fileType = fileType;
        this.fileReadSize = fileReadSize;
        this.isImageSelected = isImageSelected;
        this.isOtherFile = isOtherFile;
        this.audioThumbUrl = audioThumbUrl;
        this.isFileApp = isFileApp;
        this.fileSize = fileSize;
    }
}
