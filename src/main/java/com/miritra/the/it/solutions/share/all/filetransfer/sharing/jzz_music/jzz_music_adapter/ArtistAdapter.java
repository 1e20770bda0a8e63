/*
 * Shows a list of artists in a list widget, one row per entry, with the artist's name and its id
 * in brackets. getView reuses recycled rows by storing the found text views in a ViewHolder set as
 * the row's tag. Because of this, findViewById runs only when a row is first inflated.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_music_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_classes.jzz_Artist;

import java.util.ArrayList;
import java.util.List;

public class ArtistAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list and keeps only a reference, so later
     * changes the caller makes to that list are seen by later calls here.
     */
    List<jzz_Artist> AudioItem = new ArrayList();
    Context context;
    ViewHolder viewHolder;

    private class ViewHolder {
        CheckBox checkBox;
        public TextView name;
        public TextView size;

        private ViewHolder() {
        }
    }

    public ArtistAdapter(Context context, List<jzz_Artist> arrayData) {
        this.context = context;
        this.AudioItem = arrayData;
    }

    /**
     * If the list is null, the size call throws, and the catch reports zero rows instead of
     * failing.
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
     * Returns the position itself, boxed, not the artist at that position.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Inflating with a null parent drops layout params from the row root.
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_videofolder_item, null);
            this.viewHolder = new ViewHolder();
            this.viewHolder.name = (TextView) convertView.findViewById(R.id.audio_name);
            this.viewHolder.size = (TextView) convertView.findViewById(R.id.audio_size);
            convertView.setTag(this.viewHolder);
        } else {
            this.viewHolder = (ViewHolder) convertView.getTag();
        }
        jzz_Artist artist = this.AudioItem.get(i);
        this.viewHolder.name.setText(artist.getmArtistName());
        // The id is shown in brackets, so an id of 12 appears as (12).
        this.viewHolder.size.setText("(" + artist.getmArtistId() + ")");
        return convertView;
    }
}
