/*
 * insertFile turns a FileTransferModel into a SenderRoomModel row and queues the insert, returning
 * before it runs and reporting no result.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.sender.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.roomDatabase.SenderRoomDatabase
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.roomDatabase.SenderRoomModel

/** Keeps the sent files in SenderRoomDatabase; writes run on the database's own query executor. */
class SenderViewModel(application: Application) : AndroidViewModel(application) {
    var factory: SenderViewModelFactory? = null
    private val database = SenderRoomDatabase.getInstance(application)

    fun insertFile(model: FileTransferModel) {
        // Maps by position: date goes to fileReadSize, and thumbUrl goes to audioThumbUrl, which
        // comes before isApp in the row's constructor.
        val row = SenderRoomModel(
            model.name, model.path, model.fileType, model.date, model.isSelected,
            model.isOtherFile, model.thumbUrl, model.isApp, model.size
        )
        // Runs off the main thread, where Room by default rejects queries.
        database.queryExecutor.execute { database.senderDao().insertFile(row) }
    }
}
