/*
 * Decides by the lowercased text after the last dot of a path's file name. So "Notes.PDF" is a
 * document, "a.tar.gz" is an archive through "gz", and a name without a dot matches no set.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.utils

import java.io.File

/** The file kinds that the sender's Files page lists, told apart by extension. */
object SupportedTypes {
    private val docs = setOf("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "odt", "ods", "odp", "csv")
    private val ebooks = setOf("epub", "mobi", "azw", "azw3", "fb2", "djvu")
    private val archives = setOf("zip", "rar", "7z", "tar", "gz", "bz2")

    private fun ext(path: String) = File(path).extension.lowercase()

    fun isDocSupported(path: String): Boolean = ext(path) in docs

    fun isEbookSupported(path: String): Boolean = ext(path) in ebooks

    fun isArchiveSupported(path: String): Boolean = ext(path) in archives
}
