/*
 * Draws a list of SearchItems as rows, each a checkbox labelled with the item's name next to its
 * short file size. Each tap goes to an outside listener, and the adapter never changes the item
 * itself. The list is held by reference, so the owner changes it in place and then calls a notify
 * method.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.adapters.search

import android.content.Context
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.share.files.core.share.all.filetransfer.sharing.models.search.SearchItem
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R

/**
 * Rows of SearchItems with a tick. A tap reports the row and its new state to
 * searchClickInterface, which sets the item's flag and refreshes the row.
 */
class SearchAdapter(val list: ArrayList<SearchItem>, val ctx: Context) :
    RecyclerView.Adapter<SearchAdapter.Holder>() {

    var searchClickInterface: OnSearchClickListener? = null

    interface OnSearchClickListener {
        fun onSearchItemClicked(position: Int, searchAdaptList: ArrayList<SearchItem>, selected: Boolean)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val check: CheckBox = view.findViewById(R.id.rowCheck)
        val size: TextView = view.findViewById(R.id.rowSize)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(ctx).inflate(R.layout.sender_file_row, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.check.text = item.name
        holder.check.isChecked = item.selected
        holder.size.text = Formatter.formatShortFileSize(ctx, item.size)
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, not when the row was bound, because rows
            // may have moved since. NO_POSITION means the row is being removed, and the tap is
            // then dropped. The state passed on is the opposite of the item's current flag.
            val clickedPosition = holder.adapterPosition
            if (clickedPosition != RecyclerView.NO_POSITION) searchClickInterface?.onSearchItemClicked(clickedPosition, list, !list[clickedPosition].selected)
        }
    }
}
