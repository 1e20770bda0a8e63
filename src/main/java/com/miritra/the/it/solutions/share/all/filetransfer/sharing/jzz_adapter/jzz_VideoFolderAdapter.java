/*
 * Shows one row per video folder, with a Glide thumbnail, the folder name, its file count and a
 * tick that is visible while the folder is marked selected. Tapping a visible tick deselects the
 * whole folder. Every video file in it is taken out of the shared path list in jzz_LoadAllGetData,
 * the total size in jzz_MediaItem drops by the lengths of the files actually removed, and the send
 * button label is refreshed. Within this adapter the tick only clears a selection; nothing here
 * sets it.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_VideoItems;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_LoadAllGetData;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class jzz_VideoFolderAdapter extends BaseAdapter {
    Context context;
    List<jzz_VideoItems> videoItems = new ArrayList<>();

    /**
     * The list passed in is used as is, so any item already flagged shows its tick on the next
     * bind.
     */
    public jzz_VideoFolderAdapter(Context context, List<jzz_VideoItems> processes) {
        this.context = context;
        this.videoItems = processes;
    }

    @Override
    public int getCount() {
        try
        {
            return videoItems.size();
        } catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reassigned on every getView call to the holder of the row being bound, rather than kept per
     * row.
     */
    jzz_VideoFolderAdapter.ViewHolder viewHolder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A view is inflated and its children cached in the tag only when no recycled view is
        // passed in.
        if (convertView == null)
        {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.adapter_videofolder_item, null);

            viewHolder = new jzz_VideoFolderAdapter.ViewHolder();
            viewHolder.name = convertView.findViewById(R.id.audio_name);
            viewHolder.audio_icon = convertView.findViewById(R.id.audio_icon);
            viewHolder.size = convertView.findViewById(R.id.audio_size);
            viewHolder.selectTick = convertView.findViewById(R.id.selectTick);

            convertView.setTag(viewHolder);

        } else
        {
            viewHolder = (jzz_VideoFolderAdapter.ViewHolder) convertView.getTag();
        }
        final jzz_VideoItems iData = videoItems.get(position);

        // Set on every bind because a recycled row may still show another folder's tick state.
        if (iData.getIsVideoSelected())
        {
            viewHolder.selectTick.setVisibility(View.VISIBLE);
        } else
        {
            viewHolder.selectTick.setVisibility(View.GONE);
        }

        Glide.with(context).load(iData.getVideo_icon_path()).asBitmap().thumbnail(0.3f).centerCrop().into(viewHolder.audio_icon);
        viewHolder.name.setText(iData.getFolder_name());
        // getFolder_itemsSize is shown as a file count, for example "12 File(s)".
        viewHolder.size.setText(iData.getFolder_itemsSize() + " File(s)");

        viewHolder.selectTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Only a selected folder reacts; a tap while it is unselected does nothing.
                if (iData.getIsVideoSelected())
                {
                    File directory = new File(iData.getFolder_path());
                    File[] files = directory.listFiles();

                    // listFiles() returns null when the folder is gone or unreadable
                    if (files != null)
                    {
                        for (File image : files)
                        {
                            String fileName = image.getName().toLowerCase(Locale.getDefault());
                            // The name was lowercased first, so CLIP.MP4 matches .mp4; other files
                            // in the folder are skipped.
                            if (fileName.endsWith(".mp4") || fileName.endsWith(".mkv") || fileName.endsWith(".3gp")
                                    || fileName.endsWith(".webm"))
                            {
                                // Only a selected video's length is taken off the total.
                                if (jzz_LoadAllGetData.list_path.remove(image.getAbsolutePath()))
                                    jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() - image.length());
                            }

                        }
                    }

                    // The select count in jzz_MediaItem is left unchanged here, unlike on the
                    // deselect path in jzz_VideoFilesAdapter.
                    videoItems.get(position).setIsVideoSelected(false);
                    // If list_path held 3 paths and 2 of them were videos in this folder, the
                    // label becomes "Send Files  (1)".
                    jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");
                    viewHolder.selectTick.setVisibility(View.GONE);
                    // Redraws all rows so the list shows the cleared flag.
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    /**
     * Swaps in a new list by reference; rows change only after the adapter is notified or the list
     * is redrawn.
     */
    public void setVideoItems(List<jzz_VideoItems> items) {
        this.videoItems = items;
    }

    public List<jzz_VideoItems> getFolderItemlist() {
        return videoItems;
    }

    private class ViewHolder {
        TextView size;
        TextView name;
        ImageView selectTick;
        RoundedImageView audio_icon;
    }

}
