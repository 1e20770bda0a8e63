/*
 * Lists audio entries with their name and on-disk size, and lets the user pick them for sending,
 * per row or in bulk through selectAll and unselectAll. A pick flips the song's own flag, adds its
 * path to jzz_LoadAllGetData.list_path and its file length to the jzz_MediaItem total, then
 * refreshes the count on jzz_AllItemsActivity.btnMorph1. An unpick reverses those steps. A row tap
 * first calls the owning fragment's SelectAllButtonControl through a weak reference, and
 * getHumanReadableSize turns the byte counts into unit labels for the rows.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_fragments.jzz_FileFragment;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_classes.jzz_SongAll;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_LoadAllGetData;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class jzz_FilesAdapter extends BaseAdapter
{
    /**
     * The constructor's list, used directly; getAudioItemlist hands out this same reference.
     */
    List<jzz_SongAll> AudioItem = new ArrayList<>();
    WeakReference<jzz_FileFragment> jzzFileFragmentWeakReference;

    Context context;

    public jzz_FilesAdapter(Context context, List<jzz_SongAll> appItem, jzz_FileFragment fileFragment)
    {
        this.context = context;

        AudioItem = appItem;

        jzzFileFragmentWeakReference = new WeakReference<jzz_FileFragment>(fileFragment);

    }

    @Override
    public int getCount()
    {
        // A null list makes size() throw, and the catch turns that into a count of 0, so the list
        // shows no rows.
        int count=0;

        try
        {
            count= AudioItem.size();

        }catch (Exception w){
            w.printStackTrace();
        }

        return count;
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so layout parameters declared on the layout's root are not
            // applied; the list view assigns its own.
            convertView = inflater.inflate(R.layout.jzz_adapter_files_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.audio_names);
            holder.rlMusic = (RelativeLayout) convertView.findViewById(R.id.rel_music);
            holder.btnMusic = (Button) convertView.findViewById(R.id.btn_selectedmusic);
            holder.size = (TextView) convertView.findViewById(R.id.audio_sizes);
            holder.ivAudio = (ImageView) convertView.findViewById(R.id.audio_icons);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        final jzz_SongAll item = AudioItem.get(position);
        holder.name.setText(item.getmSongName());
        // The size is read from the file each time the row is bound, and a missing file has length
        // 0.
        holder.size.setText("(" + getHumanReadableSize(context, new File(item.getSong_path()).length()) + ")" );

        // Both states are set because the row view may be recycled from a song in the other state.
        if (item.isMusicSel())
        {
            holder.btnMusic.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.btnMusic.setVisibility(View.GONE);
        }

        holder.rlMusic.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Called on every tap before the flag changes, and skipped once the fragment has
                // been collected.
                if (null != jzzFileFragmentWeakReference.get())
                {
                    jzzFileFragmentWeakReference.get().SelectAllButtonControl();
                }
                if (AudioItem.get(position).isMusicSel())
                {
                    AudioItem.get(position).setIsMusicSel(false);

                    holder.btnMusic.setVisibility(View.GONE);

                    // Unpicking removes one occurrence of the path and subtracts the file's
                    // current length from the total.
                    jzz_LoadAllGetData.list_path.remove(item.getSong_path());

                    jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");
                    jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() - new File(item.getSong_path()).length());

                }
                else
                {

                    AudioItem.get(position).setIsMusicSel(true);
                    holder.btnMusic.setVisibility(View.VISIBLE);

                    // A file already picked through the file chooser or search is not added twice.
                    if (!jzz_LoadAllGetData.list_path.contains(item.getSong_path())) {
                        jzz_LoadAllGetData.list_path.add(item.getSong_path());
                        jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() + new File(item.getSong_path()).length());
                    }

                    // The label is refreshed even when the path was already present, so it keeps
                    // showing the list's real size.
                    jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");

                }
            }
        });
        return convertView;
    }

    private class ViewHolder
    {

        TextView name;
        TextView size;
        ImageView ivAudio;
        Button btnMusic;
        RelativeLayout rlMusic;

    }

    /**
     * Picks every unpicked song, adding each path and file length to the shared state. Only flags
     * change here, so the markers appear when the rows are next bound.
     */
    public void selectAll()
    {
        for (int aud = 0; aud < AudioItem.size(); aud++)
        {

            jzz_SongAll mdItem = AudioItem.get(aud);
            if (!mdItem.isMusicSel())
            {

                jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() + new File(mdItem.getSong_path()).length());

                jzz_LoadAllGetData.list_path.add(mdItem.getSong_path());

                // Updated inside the loop, so after the last pick the label shows the full path
                // count.
                jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");

                Log.i("iamina", " Audio = Select All");
                mdItem.setIsMusicSel(true);
            }
        }
    }

    public void unselectAll()
    {
        // Unpicks every picked song, removing its path and subtracting its current file length;
        // songs not picked are passed over.
        for (int aud = 0; aud < AudioItem.size(); aud++)
        {
            jzz_SongAll mdItem = AudioItem.get(aud);
            if (mdItem.isMusicSel())
            {

                jzz_LoadAllGetData.list_path.remove(mdItem.getSong_path());

                jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() - new File(mdItem.getSong_path()).length());
                jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");

                Log.i("iamina", " Audio = Select All");
                mdItem.setIsMusicSel(false);
            }
        }
    }
    /**
     * Picks the unit from 1024-based thresholds and keeps the fraction: 1536 bytes gives 1.5 KiB,
     * 1572864 bytes gives 1.5 MiB.
     */
    public static String getHumanReadableSize(Context ctx, long bytes)
    {
        String result;

        if (bytes < 1024)
        {
            // Every branch passes a double, so each size resource must hold a pattern that accepts
            // one, such as a %f conversion; an integer conversion would throw.
            result = String.format(ctx.getString(R.string.app_size_b), (double) bytes);
        }
        else if (bytes < Math.pow(1024, 2))
        {
            result = String.format(ctx.getString(R.string.app_size_kib), bytes / 1024.0);
        }
        else if (bytes < Math.pow(1024, 3))
        {
            // At the edge, 1073741823 bytes is just under 1024^3 and lands here as about 1024 MiB,
            // while 1073741824 moves to the GiB branch as 1.0.
            result = String.format(ctx.getString(R.string.app_size_mib), bytes / Math.pow(1024, 2));
        }
        else
        {
            result = String.format(ctx.getString(R.string.app_size_gib), bytes / Math.pow(1024, 3));
        }

        return result;
    }

    public List<jzz_SongAll> getAudioItemlist()
    {
        // Returns the adapter's own list, not a copy, so changes made through it alter the rows on
        // the next redraw.
        return this.AudioItem;
    }

}
