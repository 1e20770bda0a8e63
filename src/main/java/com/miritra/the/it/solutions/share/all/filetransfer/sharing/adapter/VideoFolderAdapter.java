/*
 * Shows one row per video folder with the folder's name and its item count in parentheses. getView
 * reuses rows through a holder kept in each row's tag. The adapter keeps no selection state and
 * sets no tap handlers.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_VideoItems;

import java.util.ArrayList;
import java.util.List;

public class VideoFolderAdapter extends BaseAdapter {
    Context context;
    List<jzz_VideoItems> videoItems = new ArrayList<>();
    /**
     * Holder of the row bound most recently; because it is a field, each getView call overwrites
     * it before use.
     */
    ViewHolder viewHolder;

    public VideoFolderAdapter(Context mContext, List<jzz_VideoItems> videoItems) {
        context = mContext;
        this.videoItems = videoItems;
    }

    @Override
    public int getCount() {
        // A null list makes size() throw; the exception is caught and printed, and the list
        // reports zero rows.
        int count=0;
        try{
             count = videoItems.size();
        }catch (Exception e){
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the folder item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.adapter_videofolder_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.audio_name);
            viewHolder.size = (TextView) convertView
                    .findViewById(R.id.audio_size);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        jzz_VideoItems iData = videoItems.get(position);

        viewHolder.name.setText(iData.getFolder_name());
        // The count is wrapped in parentheses, so 12 items display as (12); it is shown as given,
        // not formatted as a byte size.
        viewHolder.size.setText("("+iData.getFolder_itemsSize()+")");
        return convertView;
    }

    private class ViewHolder {
        TextView name,size;
        CheckBox checkBox;

    }


    /**
     * Scales a byte count to B, KiB, MiB or GiB by comparing it with powers of 1024; 5,242,880
     * bytes fails the KiB test and is divided by 1024 squared to format 5.0 with the MiB string.
     */
    private String getHumanReadableSize(final long fileSize) {
        String value;
        if (fileSize < 1024) { // Byte
            value = String.format(context.getString(R.string.app_size_b),
                    (double) fileSize);

        } else if (fileSize < Math.pow(1024, 2)) { // KiB
            value = String.format(context.getString(R.string.app_size_kib),
                    (double) fileSize / 1024);

        } else if (fileSize < Math.pow(1024, 3)) { // MiB
            value = String.format(context.getString(R.string.app_size_mib),
                    (fileSize / (Math.pow(1024, 2))));

        } else { // GiB
            value = String.format(context.getString(R.string.app_size_gib),
                    (fileSize / (Math.pow(1024, 3))));
        }
        return value;
    }
}
