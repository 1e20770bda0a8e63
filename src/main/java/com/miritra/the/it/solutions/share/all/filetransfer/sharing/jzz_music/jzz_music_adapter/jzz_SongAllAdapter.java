/*
 * Backs a list of songs with rows that show each song's name, its size on disk and a Glide
 * thumbnail, and lets the user toggle each song in or out of a send selection. A tap on a row, or
 * a call to selectAll or unselectAll, flips the song's own selected flag. The same action updates
 * three pieces of shared static state to match: the path list in jzz_LoadAllGetData, the running
 * byte total in jzz_MediaItem, and the count on jzz_AllItemsActivity's send button. The owning
 * jzz_MusicActivity is held weakly and is told about each tap before the toggle.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_music_adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_MusicActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_classes.jzz_SongAll;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_LoadAllGetData;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class jzz_SongAllAdapter extends BaseAdapter {


    Context context;
    /**
     * The constructor stores the caller's list reference itself, so the selection flags changed
     * here are set on the caller's song objects.
     */
    List<jzz_SongAll> AudioItem = new ArrayList<>();
    /**
     * Weak so that the adapter does not keep the activity alive; the tap handler checks get() for
     * null before calling it.
     */
    WeakReference<jzz_MusicActivity> jzzMusicActivityWeakReference;

    public jzz_SongAllAdapter(Context context, List<jzz_SongAll> audioItem, jzz_MusicActivity activity) {
        super();
        this.context = context;
        this.AudioItem = audioItem;
        jzzMusicActivityWeakReference = new WeakReference<>(activity);

    }

    @Override
    public int getCount() {
        // A null list makes size() throw, which is caught here so the list shows as empty with a
        // count of 0.
        try {
            return AudioItem.size();
        } catch (Exception e) {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.jzz_adapter_allsong_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.audio_names);
            viewHolder.rlMusic = (RelativeLayout) convertView.findViewById(R.id.rel_music);
            viewHolder.btnMusic = (Button) convertView.findViewById(R.id.btn_selectedmusic);
            viewHolder.size = (TextView) convertView.findViewById(R.id.audio_sizes);
            viewHolder.ivAudio = (ImageView) convertView.findViewById(R.id.audio_icons);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final jzz_SongAll iData = AudioItem.get(position);
        viewHolder.name.setText(iData.getmSongName());

        // The size is read from the file on disk each time the row is bound, not taken from the
        // song model; a missing file gives length 0, which the formatter puts in its bytes form.
        long bytes = new File(iData.getSong_path()).length();
        viewHolder.size.setText("(" + getHumanReadableSize(context,bytes) + ")");

        // Visibility is set in both directions on every bind because a recycled row may still show
        // the previous song's selected marker.
        if (iData.isMusicSel()) {
            viewHolder.btnMusic.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnMusic.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind, so it always acts on this position and this row's
        // holder.
        viewHolder.rlMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The activity is notified before the flag changes, so at that moment it still
                // sees the old selection.
                if (jzzMusicActivityWeakReference.get() != null) {
                    jzzMusicActivityWeakReference.get().SelectAllButtonControl();
                }

                // Deselect and select mirror each other: flag, marker, path list, button count,
                // then byte total. Example: with two songs already chosen totalling 5000 bytes,
                // tapping an unselected 3000-byte song makes the list size 3, the button reads
                // "Send Files  (3)" and the total becomes 8000.
                if (AudioItem.get(position).isMusicSel()) {

                    AudioItem.get(position).setIsMusicSel(false);
                    viewHolder.btnMusic.setVisibility(View.GONE);

                    // remove(Object) drops only the first equal path; the count shown next is the
                    // size of the whole shared path list after the change.
                    jzz_LoadAllGetData.list_path.remove(iData.getSong_path());

                    jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");
                    // The length is read from disk again here, at tap time.
                    jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() - new File(iData.getSong_path()).length());

                } else {

                    AudioItem.get(position).setIsMusicSel(true);
                    viewHolder.btnMusic.setVisibility(View.VISIBLE);

                    jzz_LoadAllGetData.list_path.add(iData.getSong_path());

                    jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");
                    jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() + new File(iData.getSong_path()).length());

                }
            }
        });


        // Caching is turned off on disk and in memory, so every bind reloads the thumbnail from
        // the file path.
        Glide.with(context)
                .load("file://" + iData.getSong_path())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true) .into(viewHolder.ivAudio);

        return convertView;

    }

    /**
     * Only songs not yet selected are added, so a second call adds nothing, and this adapter puts
     * no duplicate path in the shared list. Example: with three songs and one already selected,
     * two paths and their two file lengths are added, and the button count rises by two.
     */
    public void selectAll() {

        for (int i = 0; AudioItem.size() > i; i++) {
            jzz_SongAll song = AudioItem.get(i);

            if (!song.isMusicSel()) {

                jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() + new File(song.getSong_path()).length());

                jzz_LoadAllGetData.list_path.add(song.getSong_path());

                jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");

                Log.i("iamina", " Audio = Select All");
                song.setIsMusicSel(true);
            }
        }
    }

    /**
     * The reverse of selectAll: only currently selected songs have their paths removed and their
     * lengths subtracted, so a second call changes nothing.
     */
    public void unselectAll() {
        for (int i = 0; AudioItem.size() > i; i++) {
            jzz_SongAll song = AudioItem.get(i);
            if (song.isMusicSel()) {

                jzz_LoadAllGetData.list_path.remove(song.getSong_path());

                jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() - new File(song.getSong_path()).length());

                jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");

                Log.i("iamina", " Audio = Select All");
                song.setIsMusicSel(false);

            }
        }
    }

    private class ViewHolder {
        TextView name, size;
        ImageView ivAudio;
        Button btnMusic;
        CheckBox checkBox;
        private RelativeLayout rlMusic;
    }

    /**
     * Binary units with thresholds at 1024, 1024² and 1024³, so 1536 bytes gives 1.5 KiB and
     * 1572864 bytes gives 1.5 MiB.
     */
    public static String getHumanReadableSize(Context context, long bytes) {
        // Every branch passes a double, the bytes branch included, so each of the four resource
        // format strings must take a floating-point argument. Exactly 1024 bytes falls into the
        // KiB branch, with the value 1.0.
        return (bytes < 1024) ? String.format(context.getString(R.string.app_size_b), (double) bytes)
                : (bytes < Math.pow(1024, 2)) ? String.format(context.getString(R.string.app_size_kib), bytes / 1024.0)
                : (bytes < Math.pow(1024, 3)) ? String.format(context.getString(R.string.app_size_mib), bytes / Math.pow(1024, 2))
                : String.format(context.getString(R.string.app_size_gib), bytes / Math.pow(1024, 3));
    }
}
