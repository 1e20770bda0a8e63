/*
 * Stateless helpers: a content Uri for a file, null-tolerant text and MIME checks, and a small
 * coroutine API in which newScope makes an IO scope, launchCoroutine starts work in it, and
 * cancelScope stops it all.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.utils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * File and text helpers shared by the screens.
 */
object FileUtils {

    /** The authority of the FileProvider declared in the manifest. */
    fun getFileUri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".provider", file)

    /**
     * Null text gives false, since other is never null; for example, "ABC" and "abc" match only
     * when ignoreCase is true.
     */
    fun textEquals(text: String?, other: String, ignoreCase: Boolean): Boolean =
        text.equals(other, ignoreCase)

    /** Runs block in scope, e.g. a search off the main thread. */
    fun launchCoroutine(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(block = block)

    /** A scope for background work, which cancelScope ends. */
    fun newScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * After this the scope's Job is cancelled, so later launches in it do not run their block.
     */
    fun cancelScope(scope: CoroutineScope) = scope.cancel()

    /** A MIME type of the kind other, e.g. "image/jpeg" of "image". */
    fun matchesType(type: String?, other: String, ignoreCase: Boolean): Boolean =
        type?.startsWith(other, ignoreCase) == true
}
