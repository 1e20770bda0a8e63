package com.miritra.the.it.solutions.share.all.filetransfer.sharing.sender.viewmodel

/** One file that finished sending, as SenderHotspot hands it to SenderViewModel.insertFile. */
class FileTransferModel(
    val name: String,
    val path: String,
    val fileType: String,
    val date: String,
    val isSelected: Boolean,
    val isOtherFile: Boolean,
    val isApp: Boolean,
    val size: Long,
    val thumbUrl: String
)
