/*
 * Plain mutable holder: constructor fields describe the file, with empty-string and zero defaults,
 * and body fields carry its sending state.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.models

/**
 * One file picked for sending. SenderActivity posts a list of these and SenderHotspot sends them,
 * showing each one's progress. Only item 0's totalSize is read: it carries the batch total.
 */
class FileItem(
    var name: String = "",
    var path: String = "",
    var size: Long = 0L,
    var isApp: Boolean = false,
    var date: String = "",
    var thumbnail: String = ""
) {
    var totalSize: Long = 0L
    var progress: Int = 0
    /**
     * Text twin of progress, starting at 0%.
     */
    var progressText: String = "0%"
    /**
     * New items start selected.
     */
    var selected: Boolean = true
}
