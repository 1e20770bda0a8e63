/*
 * Holds one catalogue entry as mutable fields. Other code matches entries by path, size is in
 * bytes and date is already formatted text. Pages and the search change selected in place.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.models.search

/**
 * One file or app of the sender's catalogue: a row of a category page and of the search list.
 * type is the MIME type; isDocument marks the document, ebook and archive kinds.
 */
class SearchItem {
    var name: String = ""
    var path: String = ""
    var type: String = ""
    var size: Long = 0L
    var date: String = ""
    var isApp: Boolean = false
    var isDocument: Boolean = false
    var selected: Boolean = false
}
