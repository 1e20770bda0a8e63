/*
 * Lists songs with their name, file size and an image, and lets the user pick songs to send by
 * tapping rows. Each tap or bulk action updates four things together: the song's selection flag,
 * the static list of chosen paths in jzz_LoadAllGetData, the count on jzz_AllItemsActivity's send
 * button, and the static running byte total in jzz_MediaItem. The music screen is held weakly and
 * is told about every tap. selectAllItem and unselectAllitem change the flags but no views, so
 * rows show the new state only when they are next bound.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_music_adapter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_classes.jzz_Song;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_LoadAllGetData;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class jzz_SongAdapter extends BaseAdapter {
    List<jzz_Song> AudioItem = new ArrayList();
    jzz_MediaItem jzzMediaItem = new jzz_MediaItem();
    Context context;
    /**
     * Weak, so the adapter does not keep a finished screen in memory; each use checks for null
     * because the reference may already be cleared.
     */
    WeakReference<jzz_MusicActivity> jzzMusicActivityWeakRef;

    private class ViewHolder {
        Button btnMusic;
        CheckBox checkBox;
        ImageView ivAudio;
        public TextView name;
        public RelativeLayout rlMusic;
        public TextView size;

        private ViewHolder() {
        }
    }

    public jzz_SongAdapter(Context context, List<jzz_Song> arrayData, jzz_MusicActivity jzzMusicActivity) {
        this.context = context;
        this.AudioItem = arrayData;
        this.jzzMusicActivityWeakRef = new WeakReference<>(jzzMusicActivity);
    }

    public int getCount() {
        try {
            return this.AudioItem.size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Kept local rather than in a field, so the click listener created below captures this
        // row's own holder.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_song_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.audio_namesa);
            viewHolder.rlMusic = (RelativeLayout) convertView.findViewById(R.id.rel_musica);
            viewHolder.btnMusic = (Button) convertView.findViewById(R.id.btn_selectedmusica);
            viewHolder.size = (TextView) convertView.findViewById(R.id.audio_sizesa);
            viewHolder.ivAudio = (ImageView) convertView.findViewById(R.id.audio_iconsa);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so the listener can capture it. Each bind sets a new listener, so a recycled row
        // always toggles the song it currently shows.
        final jzz_Song audioData = this.AudioItem.get(i);
        viewHolder.name.setText(audioData.getmSongName());
        // The size is read from the file on disk, not from stored metadata; a missing file has
        // length 0 and is shown in the bytes format.
        viewHolder.size.setText("(" + getHumanReadableSize(this.context, new File(audioData.getSong_path()).length()) + ")");
        // The check mark shows only for selected songs.
        if (audioData.isMusicSel()) {
            viewHolder.btnMusic.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnMusic.setVisibility(View.GONE);
        }
        // Glide skips both its disk cache and its memory cache here, so the image is decoded again
        // on every bind.
        Glide.with(this.context).load("file://" + audioData.getSong_path()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(viewHolder.ivAudio);
        viewHolder.rlMusic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The screen is notified before the flag changes, so it sees the selection as it
                // was before this tap.
                if (jzz_SongAdapter.this.jzzMusicActivityWeakRef.get() != null) {
                    jzz_SongAdapter.this.jzzMusicActivityWeakRef.get().SelectAllButtonControl();
                }
                if (audioData.isMusicSel()) {
                    audioData.setIsMusicSel(false);
                    viewHolder.btnMusic.setVisibility(View.GONE);
                    // Removes the path that was added when the song was selected, then rewrites
                    // the label; for example, 3 chosen files become "Send Files  (2)".
                    jzz_LoadAllGetData.list_path.remove(audioData.getSong_path());
                    jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");
                    jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() - new File(audioData.getSong_path()).length());
                    return;
                }
                // Selecting reverses the steps above: it adds the path, refreshes the count and
                // adds the file's length to the total.
                audioData.setIsMusicSel(true);
                viewHolder.btnMusic.setVisibility(View.VISIBLE);
                jzz_LoadAllGetData.list_path.add(audioData.getSong_path());
                jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");
                jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() + new File(audioData.getSong_path()).length());
            }
        });
        return convertView;
    }

    /**
     * Appends the id to the album-art base URI and decodes the stream. If no art exists, the
     * exception is logged and null is returned.
     */
    public Bitmap getAudioPic(int id) {
        Bitmap bm = null;
        Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), id);
        ContentResolver res = this.context.getContentResolver();
        try {
            bm = BitmapFactory.decodeStream(res.openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bm;
    }


    /**
     * Uses the largest unit that is not bigger than the size and divides by it. For example, 1536
     * bytes is not under 1024 but is under 1024 squared, so 1536 / 1024 = 1.5 goes to the KiB
     * string; any size from 1024 cubed upward uses the GiB string.
     */
    public static String getHumanReadableSize(Context context, long bytes) {
        if (bytes < 1024) {
            return String.format(context.getString(R.string.app_size_b), (double) bytes);
        }
        if (bytes < Math.pow(1024.0d, 2.0d)) {
            return String.format(context.getString(R.string.app_size_kib), bytes / 1024.0d);
        } else if (bytes < Math.pow(1024.0d, 3.0d)) {
            return String.format(context.getString(R.string.app_size_mib), bytes / Math.pow(1024.0d, 2.0d));
        } else {
            return String.format(context.getString(R.string.app_size_gib), bytes / Math.pow(1024.0d, 3.0d));
        }
    }

    /**
     * Adds only songs that are not yet selected, so running select-all again adds no path twice
     * from this list and grows the total only once per file.
     */
    public void selectAllItem() {
        for (int i = 0; this.AudioItem.size() > i; i++) {
            if (!this.AudioItem.get(i).isMusicSel()) {
                jzz_LoadAllGetData.list_path.add(this.AudioItem.get(i).getSong_path());
                jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");
                jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() + new File(this.AudioItem.get(i).getSong_path()).length());
                this.AudioItem.get(i).setIsMusicSel(true);
            }
        }
    }

    /**
     * Undoes selection only for songs that are selected, subtracting each file's current length
     * from the total and rewriting the button label after every removal.
     */
    public void unselectAllitem() {
        for (int i = 0; this.AudioItem.size() > i; i++) {
            this.AudioItem.get(i);
            if (this.AudioItem.get(i).isMusicSel()) {
                jzz_LoadAllGetData.list_path.remove(this.AudioItem.get(i).getSong_path());
                jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");
                jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() - new File(this.AudioItem.get(i).getSong_path()).length());
                this.AudioItem.get(i).setIsMusicSel(false);
            }
        }
    }
}
