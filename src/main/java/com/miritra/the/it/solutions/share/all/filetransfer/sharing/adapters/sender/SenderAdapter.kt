/*
 * Binds each FileItem of the given list to a sender_item row: the name, the size formatted for the
 * locale, the progress bar and text, and an icon loaded with Glide. Row clicks go to
 * senderClickInterface with the row's current position and the whole list. The adapter keeps the
 * caller's list itself, so callers change items in place and notify the adapter to redraw
 * progress.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.adapters.sender

import android.content.Context
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.FileItem
import java.io.File

/** The files being sent, one row each with its own progress. */
class SenderAdapter(val senderList: ArrayList<FileItem>, val context: Context) :
    RecyclerView.Adapter<SenderAdapter.SenderHolder>() {

    /**
     * Optional; while it is null, clicks are ignored.
     */
    var senderClickInterface: SenderClickInterface? = null

    interface SenderClickInterface {
        /**
         * isCheckBoxClick is always false from this adapter, whose rows have no checkbox.
         */
        fun onSenderListClick(position: Int, senderListAdapter: ArrayList<FileItem>, isCheckBoxClick: Boolean)
    }

    class SenderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.senderItemIcon)
        val name: TextView = view.findViewById(R.id.senderItemName)
        val size: TextView = view.findViewById(R.id.senderItemSize)
        val progress: ProgressBar = view.findViewById(R.id.senderItemProgress)
        val progressText: TextView = view.findViewById(R.id.senderItemProgressText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SenderHolder =
        SenderHolder(LayoutInflater.from(context).inflate(R.layout.sender_item, parent, false))

    override fun onBindViewHolder(holder: SenderHolder, position: Int) {
        val item = senderList[position]
        holder.name.text = item.name
        // Formatter picks the unit, so 1500000 bytes shows as roughly 1.5 MB.
        holder.size.text = Formatter.formatFileSize(context, item.size)
        holder.progress.progress = item.progress
        holder.progressText.text = item.progressText
        // A non-empty thumbnail wins; otherwise the file itself is loaded. The generic icon shows
        // while loading and when neither can be decoded.
        Glide.with(context).load(if (item.thumbnail.isNotEmpty()) item.thumbnail else File(item.path))
            .placeholder(R.drawable.sender_file_icon).error(R.drawable.sender_file_icon).into(holder.icon)
        holder.itemView.setOnClickListener {
            // adapterPosition is read at click time, not the bound position, so the index stays
            // right after rows move. It is -1 (NO_POSITION) if the row was just removed.
            senderClickInterface?.onSenderListClick(holder.adapterPosition, senderList, false)
        }
    }

    override fun getItemCount(): Int = senderList.size
}
