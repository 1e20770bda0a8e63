/*
 * Shows a list of albums, one row per entry, with the album name and the artist name. Rows are
 * recycled through a ViewHolder kept as the view tag, so the views are looked up only when a row
 * is first inflated. The holder is also stored in an adapter field, which each getView call
 * overwrites.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_music_adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_classes.jzz_Album;

import java.util.ArrayList;
import java.util.List;

public class jzz_AlbumrAdapter extends BaseAdapter {
    List<jzz_Album> AudioItem = new ArrayList();
    Context context;
    /**
     * Refers to whichever row was bound last; getView sets it before using it, so it carries no
     * meaning between calls.
     */
    ViewHolder viewHolder;

    private class ViewHolder {
        CheckBox checkBox;
        public TextView name;
        public RelativeLayout relAlbum;
        public TextView size;

        private ViewHolder() {
        }
    }

    public jzz_AlbumrAdapter(Context context, List<jzz_Album> arrayData) {
        this.context = context;
        this.AudioItem = arrayData;
    }

    /**
     * Reports zero rows when the list is null, because the exception that call throws is caught
     * here.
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
     * Returns the position, not the album object; the item id is also the position.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_album_item, null);
            this.viewHolder = new ViewHolder();
            this.viewHolder.name = (TextView) convertView.findViewById(R.id.audio_namea);
            this.viewHolder.relAlbum = (RelativeLayout) convertView.findViewById(R.id.rel_album_item);
            this.viewHolder.size = (TextView) convertView.findViewById(R.id.audio_sizea);
            convertView.setTag(this.viewHolder);
        } else {
            this.viewHolder = (ViewHolder) convertView.getTag();
        }
        jzz_Album album = this.AudioItem.get(i);
        // Logs the album id each time a row is bound, including when rows are rebound during
        // scrolling.
        Log.i("iamink", "path =  " + album.getmAlbumId());
        this.viewHolder.name.setText(album.getmAlbumName());
        // Joining with an empty string turns a null artist name into the text null instead of
        // passing null to setText.
        this.viewHolder.size.setText(album.getmArtistName() + "");
        return convertView;
    }
}
