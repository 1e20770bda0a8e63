/*
 * A singleton holding, for each transfer kind, a status string and its file list, shared across
 * screens for the life of the process. Statuses are compared with "stop": onTransferStopped clears
 * only the kinds so marked, while release clears everything, including ShareResults' lists.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.data

import android.content.Context
import android.widget.Toast
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.FileItem

/**
 * Status ("done" or "stop") and files of the last transfer of each kind: sent, received,
 * Bluetooth, received history and history; plus the files still waiting to go.
 */
object ShareState {
    var sentStatus: String? = null
    var receivedStatus: String? = null
    var bluetoothStatus: String? = null
    var receivedHistoryStatus: String? = null
    var historyStatus: String? = null

    val sentFiles = ArrayList<FileItem>()
    val receivedFiles = ArrayList<FileItem>()
    val bluetoothFiles = ArrayList<FileItem>()
    val receivedHistoryFiles = ArrayList<FileItem>()
    val historyFiles = ArrayList<FileItem>()
    val pendingList = ArrayList<FileItem>()

    /** Drops the transfers that stopped half-way, so their files are not reported as done, and tells the user. */
    fun onTransferStopped(context: Context) {
        // A kind marked "stop" goes back to null along with its files and app items; a kind marked
        // "done", or null, is left as it is. The two history kinds have no app-item list to clear.
        if (sentStatus == "stop") { sentStatus = null; sentFiles.clear(); ShareResults.sentAppItems.clear() }
        if (receivedStatus == "stop") { receivedStatus = null; receivedFiles.clear(); ShareResults.receivedAppItems.clear() }
        if (bluetoothStatus == "stop") { bluetoothStatus = null; bluetoothFiles.clear(); ShareResults.bluetoothAppItems.clear() }
        if (receivedHistoryStatus == "stop") { receivedHistoryStatus = null; receivedHistoryFiles.clear() }
        if (historyStatus == "stop") { historyStatus = null; historyFiles.clear() }
        // The toast shows even when no kind was marked "stop". Like any Toast, it needs a thread
        // with a looper, normally the main one.
        Toast.makeText(context, "The last transfer was stopped", Toast.LENGTH_SHORT).show()
    }

    /** Forgets every status and list when the home screen goes. */
    fun release() {
        sentStatus = null
        receivedStatus = null
        bluetoothStatus = null
        receivedHistoryStatus = null
        historyStatus = null
        // pendingList is cleared only here, never by onTransferStopped.
        listOf(sentFiles, receivedFiles, bluetoothFiles, receivedHistoryFiles, historyFiles, pendingList,
            ShareResults.sentAppItems, ShareResults.receivedAppItems, ShareResults.bluetoothAppItems).forEach { it.clear() }
    }
}
