/*
 * Lists photo folders, each row showing the folder name joined to its count and, when the folder's
 * model is flagged, a tick. Tapping the tick goes from one picture's path to its parent directory
 * on disk. It removes each matching image there from the shared jzz_LoadAllGetData.list_path and
 * takes its size off the jzz_MediaItem total. It then updates the send button, clears the flag and
 * redraws the list. setPhotoItems swaps the backing list but does not call notifyDataSetChanged
 * itself.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_LoadAllGetData;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over photo folders. Tapping the tick on a row clears the selection of every image in
 * that folder.
 */
public class jzz_PhotoFolderAdapter extends BaseAdapter {
    /**
     * The caller's list, kept by reference and replaced whole by setPhotoItems.
     */
    List<jzz_Model_Photo> photoItems = new ArrayList<>();
    Context context;
    /**
     * A single field, not a local: it is reassigned on each bind and so refers to the holder of
     * the row bound most recently.
     */
    ViewHolder viewHolder;
    /**
     * Matches on the lower-cased name, so "A.JPG" and "b.Png" pass, as do the .webp images a long
     * press selects. Other image types such as .gif do not.
     */
    FilenameFilter filter = new FilenameFilter() {

        @Override
        public boolean accept(File dir, String name) {

            return (name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".jpeg")
                    || name.toLowerCase().endsWith(".png") || name.toLowerCase().endsWith(".webp"));
        }
    };

    public jzz_PhotoFolderAdapter(Context context, List<jzz_Model_Photo> photos) {
        this.context= context;
        photoItems=photos;

    }

    @Override
    public int getCount() {

        try {

            // A null list is reported as zero rows instead of throwing.
            return photoItems.size();

        }catch (Exception e)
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


    @Override

    public View getView(final int position , View convertView , ViewGroup parent) {

        // Inflates and caches the two views only for a new row; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewHolder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.adapter_photosfolder, parent, false);
            viewHolder.tv_foldern = (TextView) convertView.findViewById(R.id.tv_folder);
            viewHolder.selectTick=(ImageView)convertView.findViewById(R.id.selectTick);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final jzz_Model_Photo iData=photoItems.get(position);
        // Name and count are concatenated with no separator between them.
        viewHolder.tv_foldern.setText(iData.getFloder_name() + iData.getCount());
        // Set on every bind so a recycled row does not keep an earlier folder's tick.
        if(iData.getisImageSel())
        {
            viewHolder.selectTick.setVisibility(View.VISIBLE);
        }else
        {
            viewHolder.selectTick.setVisibility(View.GONE);
        }
        viewHolder.selectTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unselect every image in the folder that holds this picture
                File folder = new File(iData.getFolder_pic()).getParentFile();

                // getParentFile gives null for a path with no parent; that skips the scan, but the
                // tick is still cleared below.
                if (folder != null && folder.exists() && folder.isDirectory()) {
                    // Only a selected image's length is taken off the total; other files stay selected.
                    for (File file : folder.listFiles(filter)) {
                        if (jzz_LoadAllGetData.list_path.remove(file.getAbsolutePath()))
                            jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() - file.length());
                    }
                }

                // Runs whether or not the folder was scanned, so the button count always matches
                // list_path.
                jzz_AllItemsActivity.btnMorph1.setText("Send Files  ("+ jzz_LoadAllGetData.list_path.size()+")");
                // Uses the position captured when the row was bound to clear that folder's flag.
                photoItems.get(position).setIsImageSel(false);

                viewHolder.selectTick.setVisibility(View.GONE);
                // Redraws the rows so each tick again reflects its model's flag.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        TextView tv_foldern;
        ImageView selectTick;
    }

    public void setPhotoItems(List<jzz_Model_Photo> items) {
        photoItems = items;
    }
}
