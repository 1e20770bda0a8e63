/*
 * Runs each batch on one new thread that calls sendFile for each file in order; sendFile opens its
 * own socket through connect, writes a header and the bytes, and returns false to end the batch.
 * The three volatile fields are shared with caller threads: stop sets stopped and closes the
 * current socket, and isConnected reads the state left by the latest connection or send. Two
 * batches on one instance would share these fields. A failed connection or an unexpected I/O error
 * drops the remaining files.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.sender

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.FileItem
import java.io.FileInputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Sends files to the program's receiver (jzz_SocketServer on port 49153 at destPath), one
 * connection per file: the header lines _id, _mdata, _mtitle, _msize, _mtptalsize and
 * _mdevicename, a blank line, then the file's bytes until the socket closes. Progress goes out as
 * the local broadcasts fileStarted, fileProgress, alreadyFile and allFilesDone.
 */
class DataSender {
    @Volatile
    private var connected = false
    @Volatile
    private var stopped = false
    @Volatile
    private var socket: Socket? = null

    fun isConnected(): Boolean = connected

    /**
     * The flag is set before the close so that the sending thread, when its write throws, already
     * sees stopped and reports a failure instead of treating the error as a file the receiver has.
     */
    fun stop() {
        stopped = true
        try {
            socket?.close()
        } catch (ignored: IOException) {
        }
    }

    fun sendFiles(destPath: String, fileList: ArrayList<FileItem>, context: Context) {
        val files = ArrayList(fileList)
        val broadcasts = LocalBroadcastManager.getInstance(context.applicationContext)
        stopped = false
        Thread {
            val totalSize = files.sumOf { it.size }
            for (i in files.indices) {
                if (stopped || !sendFile(destPath, i, files[i], totalSize, broadcasts)) {
                    break
                }
            }
            // Broadcast whether the loop finished, was stopped or hit a failure.
            broadcasts.sendBroadcast(Intent("allFilesDone"))
        }.start()
    }

    private fun sendFile(
        destPath: String, number: Int, item: FileItem, totalSize: Long, broadcasts: LocalBroadcastManager
    ): Boolean {
        broadcasts.sendBroadcast(Intent("fileStarted").putExtra("singleFileNumber", number))
        val client = connect(destPath)
        if (client == null) {
            connected = false
            return false
        }
        connected = true
        socket = client
        var sent = 0L
        try {
            client.use {
                val out = it.getOutputStream()
                // An installed app is sent from its base.apk under the app's name.
                val title = if (item.isApp && !item.name.endsWith(".apk")) item.name + ".apk" else item.name
                // Lines end in CRLF and a bare CRLF ends the header; for example, file 2, an app
                // named Maps, gives _id:2 and _mtitle:Maps.apk.
                val header = "_id:$number\r\n_mdata:${item.path}\r\n_mtitle:$title\r\n_msize:${item.size}\r\n" +
                        "_mtptalsize:$totalSize\r\n_mdevicename:${Build.MODEL}\r\n\r\n"
                out.write(header.toByteArray())
                out.flush()
                FileInputStream(item.path).use { input ->
                    val buffer = ByteArray(BUFFER_SIZE)
                    while (!stopped) {
                        val read = input.read(buffer)
                        if (read <= 0) break
                        out.write(buffer, 0, read)
                        sent += read
                        // singleFileProgress is this file's running total and totalDataTransfer
                        // only this chunk; for example, 70000 bytes read in full 32768-byte chunks
                        // give 32768, 65536 and 70000, with chunks of 32768, 32768 and 4464.
                        broadcasts.sendBroadcast(
                            Intent("fileProgress").putExtra("singleFileProgress", sent)
                                .putExtra("totalDataTransfer", read.toLong())
                                .putExtra("singleFileNumber", number)
                        )
                    }
                }
                out.flush()
            }
        } catch (e: IOException) {
            // The receiver closes a file it already holds without reading it, so the write fails
            // with a broken pipe or a reset; that file counts as sent.
            val message = e.message ?: ""
            // A source file that cannot be opened, a stop, or any error other than a broken pipe
            // or reset ends the batch.
            if (stopped || !(message.contains("Broken pipe") || message.contains("reset"))) {
                Log.i("DataSender", "sendFile: $e")
                connected = false
                return false
            }
            broadcasts.sendBroadcast(
                Intent("alreadyFile").putExtra("singleFileNumber", number)
                    .putExtra("singleFileProgress", item.size)
            )
        } finally {
            socket = null
        }
        return true
    }

    private fun connect(destPath: String): Socket? {
        // Worst case for an unreachable host: 3 tries × (5000 ms timeout + 500 ms sleep) = 16500
        // ms, since the sleep follows the last failure too.
        for (attempt in 1..CONNECT_TRIES) {
            if (stopped) return null
            val client = Socket()
            try {
                client.connect(InetSocketAddress(destPath, PORT), CONNECT_TIMEOUT)
                client.sendBufferSize = BUFFER_SIZE
                return client
            } catch (e: IOException) {
                client.close()
                Log.i("DataSender", "connect: try $attempt $e")
                Thread.sleep(RETRY_DELAY)
            }
        }
        return null
    }

    companion object {
        const val PORT = 49153
        const val BUFFER_SIZE = 32768
        const val CONNECT_TRIES = 3
        const val CONNECT_TIMEOUT = 5000
        const val RETRY_DELAY = 500L
    }
}
