package com.miritra.the.it.solutions.share.all.filetransfer.sharing.utils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * File and text helpers shared by the screens.
 */
object FileUtils {

    /** The authority of the FileProvider declared in the manifest. */
    fun getFileUri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".provider", file)

    fun textEquals(text: String?, other: String, ignoreCase: Boolean): Boolean =
        text.equals(other, ignoreCase)
}
