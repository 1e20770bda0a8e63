package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_music_adapter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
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

/**
 * Song list adapter. Tapping a row toggles its selection and keeps four things in step: the song's
 * isMusicSel flag, the shared list_path, the "Send Files (n)" button label and the running total
 * file size.
 */
public class jzz_SongAdapter extends BaseAdapter {
    List<jzz_Song> AudioItem = new ArrayList();
    jzz_MediaItem jzzMediaItem = new jzz_MediaItem();
    Context context;
    /**
     * Weak, so the adapter does not keep the activity alive. If the activity has been collected,
     * the tap still toggles but skips SelectAllButtonControl.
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

    /**
     * A null list is caught here and reported as zero rows.
     */
    public int getCount() {
        try {
            return this.AudioItem.size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * Returns the position, not the song.
     */
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * Rebinds every field on each call, because recycled rows carry the previous song's state.
     */
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.adapter_song_item, null);
            ViewHolder viewHolder2 = new ViewHolder();
            viewHolder2.name = (TextView) convertView.findViewById(R.id.audio_namesa);
            viewHolder2.rlMusic = (RelativeLayout) convertView.findViewById(R.id.rel_musica);
            viewHolder2.btnMusic = (Button) convertView.findViewById(R.id.btn_selectedmusica);
            viewHolder2.size = (TextView) convertView.findViewById(R.id.audio_sizesa);
            viewHolder2.ivAudio = (ImageView) convertView.findViewById(R.id.audio_iconsa);
            convertView.setTag(viewHolder2);
            viewHolder = viewHolder2;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final jzz_Song audioData = (jzz_Song) this.AudioItem.get(i);
        viewHolder.name.setText(audioData.getmSongName());
        TextView textView = viewHolder.size;
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        // File.length() returns 0 for a missing file, so an absent path shows the bytes label with
        // 0.
        sb.append(getHumanReadableSize(this.context, new File(audioData.getSong_path()).length()));
        sb.append(")");
        textView.setText(sb.toString());
        // 0 is View.VISIBLE and 8 is View.GONE; the check mark shows only for selected songs.
        if (audioData.isMusicSel()) {
            viewHolder.btnMusic.setVisibility(0);
        } else {
            viewHolder.btnMusic.setVisibility(8);
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("file://");
        sb2.append(audioData.getSong_path());
        Glide.with(this.context).load(sb2.toString()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(viewHolder.ivAudio);
        final ViewHolder viewHolder3 = viewHolder;
        // The listener is replaced on each bind, so it always acts on the song now shown in this
        // row.
        viewHolder.rlMusic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Runs before the flag changes, on every tap.
                if (jzz_SongAdapter.this.jzzMusicActivityWeakRef.get() != null) {
                    jzz_SongAdapter.this.jzzMusicActivityWeakRef.get().SelectAllButtonControl();
                }
                if (audioData.isMusicSel()) {
                    audioData.setIsMusicSel(false);
                    viewHolder3.btnMusic.setVisibility(8);
                    // Removes one matching path, so the label count drops by one for each
                    // deselect.
                    jzz_LoadAllGetData.list_path.remove(audioData.getSong_path());
                    StringBuilder sb = new StringBuilder();
                    sb.append("Send Files  (");
                    sb.append(jzz_LoadAllGetData.list_path.size());
                    sb.append(")");
                    jzz_AllItemsActivity.btnMorph1.setText(sb.toString());
                    // Subtracts the file length read now; a file whose size changed since
                    // selection leaves the total off by the difference.
                    jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() - new File(audioData.getSong_path()).length());
                    return;
                }
                audioData.setIsMusicSel(true);
                viewHolder3.btnMusic.setVisibility(0);
                jzz_LoadAllGetData.list_path.add(audioData.getSong_path());
                StringBuilder sb2 = new StringBuilder();
                sb2.append("Send Files  (");
                sb2.append(jzz_LoadAllGetData.list_path.size());
                sb2.append(")");
                jzz_AllItemsActivity.btnMorph1.setText(sb2.toString());
                jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() + new File(audioData.getSong_path()).length());
            }
        });
        return convertView;
    }

    /**
     * Builds the album-art URI as .../albumart/<id> and decodes it. Returns null if the provider
     * has no stream for that id.
     */
    public Bitmap getAudioPic(int id) {
        new MediaMetadataRetriever();
        Bitmap bm = null;
        new BitmapFactory.Options();
        Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), (long) Integer.valueOf(id).intValue());
        ContentResolver res = this.context.getContentResolver();
        try {
            bm = BitmapFactory.decodeStream(res.openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bm;
    }


    /**
     * Picks the unit by binary thresholds and formats with the matching string resource, e.g. 512
     * B gives 512.0 in the bytes format and 1,572,864 B gives 1.5 in the MiB format.
     */
    public static String getHumanReadableSize(Context context, long bytes) {
        long bytes2 = bytes;
        if (bytes2 < 1024) {
            String string = context.getString(R.string.app_size_b);
            Object[] objArr = new Object[1];
            double d = (double) bytes2;
            objArr[0] = Double.valueOf(d);
            return String.format(string, objArr);
        }
        double d2 = (double) bytes2;
        if (d2 < Math.pow(1024.0d, 2.0d)) {
            String string2 = context.getString(R.string.app_size_kib);
            Object[] objArr2 = new Object[1];
            double j = bytes2 / 1024.0d;
            objArr2[0] = Double.valueOf(j);
            return String.format(string2, objArr2);
        } else if (d2 < Math.pow(1024.0d, 3.0d)) {
            String string3 = context.getString(R.string.app_size_mib);
            Object[] objArr3 = new Object[1];
            double d4 = (double) bytes2;
            double pow = Math.pow(1024.0d, 2.0d);
            Double.isNaN(d4);
            objArr3[0] = Double.valueOf(d4 / pow);
            return String.format(string3, objArr3);
        } else {
            String string4 = context.getString(R.string.app_size_gib);
            Object[] objArr4 = new Object[1];
            double d5 = (double) bytes2;
            double pow2 = Math.pow(1024.0d, 3.0d);
            Double.isNaN(d5);
            objArr4[0] = Double.valueOf(d5 / pow2);
            return String.format(string4, objArr4);
        }
    }

    /**
     * Adds only songs not yet selected, so repeated calls never add the same song's path twice and
     * never count its size twice.
     */
    public void selectAllItem() {
        for (int i = 0; this.AudioItem.size() > i; i++) {
            if (!((jzz_Song) this.AudioItem.get(i)).isMusicSel()) {
                jzz_LoadAllGetData.list_path.add(((jzz_Song) this.AudioItem.get(i)).getSong_path());
                TextView textView = jzz_AllItemsActivity.btnMorph1;
                StringBuilder sb = new StringBuilder();
                sb.append("Send Files  (");
                sb.append(jzz_LoadAllGetData.list_path.size());
                sb.append(")");
                textView.setText(sb.toString());
                // Size is added before the flag is set; the flag is what stops a second pass from
                // counting it again.
                jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() + new File(((jzz_Song) this.AudioItem.get(i)).getSong_path()).length());
                ((jzz_Song) this.AudioItem.get(i)).setIsMusicSel(true);
            }
        }
    }

    /**
     * Reverses selectAllItem for selected songs only. The label is refreshed after each removal,
     * so it ends at the remaining list_path size, which may include paths from other lists.
     */
    public void unselectAllitem() {
        for (int i = 0; this.AudioItem.size() > i; i++) {
            this.AudioItem.get(i);
            if (((jzz_Song) this.AudioItem.get(i)).isMusicSel()) {
                jzz_LoadAllGetData.list_path.remove(((jzz_Song) this.AudioItem.get(i)).getSong_path());
                TextView textView = jzz_AllItemsActivity.btnMorph1;
                StringBuilder sb = new StringBuilder();
                sb.append("Send Files  (");
                sb.append(jzz_LoadAllGetData.list_path.size());
                sb.append(")");
                textView.setText(sb.toString());
                jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() - new File(((jzz_Song) this.AudioItem.get(i)).getSong_path()).length());
                ((jzz_Song) this.AudioItem.get(i)).setIsMusicSel(false);
            }
        }
    }
}
