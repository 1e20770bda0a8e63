/*
 * Process-wide lists shared by the screens. ShareState.onTransferStopped and release clear them,
 * and nothing here synchronizes access.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.data

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.FileItem

/** The apps among the files of the last sent, received and Bluetooth transfers. */
object ShareResults {
    val sentAppItems = ArrayList<FileItem>()
    val receivedAppItems = ArrayList<FileItem>()
    val bluetoothAppItems = ArrayList<FileItem>()
}
