package com.miritra.the.it.solutions.share.all.filetransfer.sharing.data

import android.content.Context
import android.widget.Toast
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.FileItem

/**
 * Status ("done" or "stop") and files of the last transfer of each kind: 1 sent, 2 received,
 * 3 Bluetooth, 4 received history, 5 history; plus the files still waiting to go.
 */
object ShareState {
    var statusOne: String? = null
    var statusTwo: String? = null
    var statusThree: String? = null
    var statusFour: String? = null
    var statusFive: String? = null

    val listOne = ArrayList<FileItem>()
    val listTwo = ArrayList<FileItem>()
    val listThree = ArrayList<FileItem>()
    val listFour = ArrayList<FileItem>()
    val listFive = ArrayList<FileItem>()
    val pendingList = ArrayList<FileItem>()

    /** Drops the transfers that stopped half-way, so their files are not reported as done, and tells the user. */
    fun onTransferStopped(context: Context) {
        if (statusOne == "stop") { statusOne = null; listOne.clear(); ShareResults.sentAppItems.clear() }
        if (statusTwo == "stop") { statusTwo = null; listTwo.clear(); ShareResults.receivedAppItems.clear() }
        if (statusThree == "stop") { statusThree = null; listThree.clear(); ShareResults.bluetoothAppItems.clear() }
        if (statusFour == "stop") { statusFour = null; listFour.clear() }
        if (statusFive == "stop") { statusFive = null; listFive.clear() }
        Toast.makeText(context, "The last transfer was stopped", Toast.LENGTH_SHORT).show()
    }

    /** Forgets every status and list when the home screen goes. */
    fun release() {
        statusOne = null
        statusTwo = null
        statusThree = null
        statusFour = null
        statusFive = null
        listOf(listOne, listTwo, listThree, listFour, listFive, pendingList,
            ShareResults.sentAppItems, ShareResults.receivedAppItems, ShareResults.bluetoothAppItems).forEach { it.clear() }
    }
}
