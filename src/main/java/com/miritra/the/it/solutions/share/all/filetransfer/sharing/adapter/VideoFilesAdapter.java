/*
 * Shows the video list and tracks which videos the user picked. getView binds each jzz_VideoItems
 * to a recycled row and shows a marker when the item's selected flag is set. Tapping a row toggles
 * that flag and keeps three things in step: the static appLists_selected_items list, MediaItem's
 * static select count and the counter text on jzz_AllItemsActivity.btnMorph1. SendData later turns
 * the selected items into File objects. Selection state is static, so every caller shares it,
 * whichever adapter instance they hold.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.model.MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_VideoItems;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoFilesAdapter extends BaseAdapter {
    Context context;
    List<jzz_VideoItems> videoItems = new ArrayList<>();
    /**
     * Selected items in tap order; static so SendData can read them without an adapter. Each
     * constructor call replaces it with an empty list, but MediaItem's select count keeps its
     * value.
     */
    public static ArrayList<jzz_VideoItems> appLists_selected_items ;
    public static List<File> mSelectedfiles = new ArrayList<>();
    /**
     * Scratch list that SendData clears and refills; mSelectedfiles ends up referring to this same
     * list.
     */
    public static List<File> testlist = new ArrayList<>();
    MediaItem mediaItem = new MediaItem();


    public VideoFilesAdapter(Context mContext, List<jzz_VideoItems> videoItems) {
        context = mContext;
        this.videoItems = videoItems;
        appLists_selected_items = new ArrayList<jzz_VideoItems>();
    }

    @Override
    public int getCount() {
        // If videoItems is null, size() throws, the exception is caught and printed, and the list
        // shows zero rows.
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
        // Returns the position boxed as an Integer, not the jzz_VideoItems at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated only when there is no recycled view to reuse; otherwise the holder
        // stored in its tag is reused, so every field below must be rebound on each call.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.adapter_videofiles_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView
                    .findViewById(R.id.audio_name);
             holder.btnSelected = (Button) convertView
                    .findViewById(R.id.btn_selectedvideo);
            holder.size = (TextView) convertView
                    .findViewById(R.id.audio_size);
            holder.ivVideoIcon = (ImageView) convertView
                    .findViewById(R.id.audio_icon);
            holder.relVideso = (RelativeLayout) convertView
                    .findViewById(R.id.rel_videos);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final jzz_VideoItems iData = videoItems.get(position);

        holder.name.setText(iData.getVideo_name());
        holder.size.setText(getHumanReadableSize(iData.getVideo_size()));

        // Loads the image at the icon path as a bitmap, showing a thumbnail at one tenth of the
        // size while it loads, cropped to fill the icon.
        Glide.with(context)
                .load(iData.getVideo_icon_path())
                .asBitmap()
                .thumbnail(0.1f)
                .centerCrop()
                .into(holder.ivVideoIcon);


        // A recycled row keeps the previous item's marker visibility, so it is set explicitly in
        // both cases.
        if(iData.getIsVideoSelected()){
            holder.btnSelected.setVisibility(View.VISIBLE);
        }else{
            holder.btnSelected.setVisibility(View.GONE);
        }

        // holder is assigned in two branches, so it is copied into a final variable that the
        // anonymous listener can capture.
        final ViewHolder holder1 = holder;
        holder.relVideso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle selection and keep the shared selected count in sync
                if(videoItems.get(position).getIsVideoSelected()){
                    // Deselecting lowers the count by one and removes from the shared list the
                    // same object that selecting added.
                    MediaItem.setSelectCount(MediaItem.getSelectCount()-1);
                    holder1.btnSelected.setVisibility(View.GONE);
                    videoItems.get(position).setIsVideoSelected(false);
                    appLists_selected_items.remove(videoItems.get(position));
                    jzz_AllItemsActivity.btnMorph1.setText(""+MediaItem.getSelectCount());
                }else{
                    MediaItem.setSelectCount(MediaItem.getSelectCount()+1);
                    jzz_AllItemsActivity.btnMorph1.setText(""+MediaItem.getSelectCount());
                    holder1.btnSelected.setVisibility(View.VISIBLE);
                    videoItems.get(position).setIsVideoSelected(true);
                    appLists_selected_items.add(videoItems.get(position));
                }
            }

        });


        return convertView;
    }

    private class ViewHolder {
        TextView name,size;
        ImageView ivVideoIcon;
        Button btnSelected;
        RelativeLayout relVideso;

    }


    /**
     * Picks the largest binary unit the size reaches and passes the scaled value as a double to
     * that unit's format string; for 1536 bytes the KiB branch runs and formats 1536 / 1024 = 1.5.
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
    /**
     * Builds one File per selected item from its icon path, in selection order, or an empty list
     * if nothing is selected. The returned list is the static testlist itself, so a later call
     * clears and refills a list an earlier caller may still hold.
     */
    public static List<File> SendData() {
           testlist.clear();
        for (int index = 0; index < appLists_selected_items.size(); index++) {
            File f = new File(appLists_selected_items.get(index).getVideo_icon_path());
            testlist.add(f);
        }
        mSelectedfiles = testlist;
        return mSelectedfiles;
    }}
