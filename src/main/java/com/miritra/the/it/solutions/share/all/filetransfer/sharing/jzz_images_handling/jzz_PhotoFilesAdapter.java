/*
 * Shows photo thumbnails in a list and lets the user select them for sending. A tap on a thumbnail
 * flips the photo's selection flag and, in the same step, updates three pieces of shared static
 * state: the path list in jzz_LoadAllGetData.list_path, the count on
 * jzz_AllItemsActivity.btnMorph1 and the byte total in jzz_MediaItem. selectAllPhotoFiles and
 * UnselectAllPhotoFiles do the same in bulk. They change only the models and the shared state, so
 * row ticks catch up on the next getView.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_fragments.jzz_ImagesFragment;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_VideoItems;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_LoadAllGetData;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class jzz_PhotoFilesAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself, not a copy, so flags changed here are seen by whoever passed
     * the list in.
     */
    List<jzz_Model_Photo> photoItems = new ArrayList<>();
    Context context;
    public static ArrayList<jzz_VideoItems> appLists_selected_items;
    /**
     * Held weakly so the adapter does not keep the fragment alive; each use checks get() for null.
     */
    WeakReference<jzz_ImagesFragment> jzzImagesFragmentWeakReference;

    public jzz_PhotoFilesAdapter(Context context, List<jzz_Model_Photo> photos, jzz_ImagesFragment imagesFragment) {
        this.context= context;
        this.jzzImagesFragmentWeakReference=new WeakReference<jzz_ImagesFragment>(imagesFragment);
        photoItems=photos;
        // Every new adapter replaces the shared static list with an empty one.
        appLists_selected_items=new ArrayList<>();

    }

    @Override
    public int getCount() {

        try {

            // A null list throws here and is reported as zero rows instead of crashing the view.
            return photoItems.size();

        }catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the photo. Use getPhotoItems() to reach the model.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override

    public View getView(int position , View convertView , ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are recycled: the holder is built once per inflated view and stored as its tag, so
        // later binds skip the view lookups.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_folder_images, viewGroup, false);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.btnImages = (Button) convertView.findViewById(R.id.btn_selectedimaged);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Effectively final copy, so the click listener below can reach this row's holder.
        ViewHolder finalHolder = holder;

        final jzz_Model_Photo iData= photoItems.get(position);

        Glide.with(context).load(iData.getImages_path()).into(holder.iv_image);

        // Visibility is set on every bind because a recycled view may still show the previous
        // row's tick.
        if(iData.getisImageSel())
        {
            holder.btnImages.setVisibility(View.VISIBLE);
        } else {
            holder.btnImages.setVisibility(View.GONE);
        }
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is told first, before this photo's flag is read and flipped.
                if (jzzImagesFragmentWeakReference.get() != null) {
                    jzzImagesFragmentWeakReference.get().unselectFromAdapter();
                }
                Log.i("iaminf"," val = "+iData.getisImageSel());
                // Example: with 3 paths listed, selecting a 2,048,000-byte photo makes the list 4
                // long, sets the button to "Send Files  (4)" and raises the total by 2,048,000
                // bytes; unselecting reverses each step.
                if(iData.getisImageSel()) {

                    iData.setIsImageSel(false);
                    finalHolder.btnImages.setVisibility(View.GONE);
                    // Removes the first equal path string; the length subtracted is the file's
                    // current size on disk.
                    jzz_LoadAllGetData.list_path.remove(iData.getImages_path());
                    jzz_AllItemsActivity.btnMorph1.setText("Send Files  ("+jzz_LoadAllGetData.list_path.size()+")");
                    jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size()-new File(iData.getImages_path()).length());

                }else
                {
                    iData.setIsImageSel(true);
                    finalHolder.btnImages.setVisibility(View.VISIBLE);
                    jzz_LoadAllGetData.list_path.add(iData.getImages_path());
                    jzz_AllItemsActivity.btnMorph1.setText("Send Files  ("+jzz_LoadAllGetData.list_path.size()+")");
                    jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size()+new File(iData.getImages_path()).length());
                }

            }
        });

        return convertView;
    }

    public void selectAllPhotoFiles()
    {

        // Skips photos already flagged, so their paths are not added twice and their sizes are not
        // counted twice; the button text ends up showing the final list size.
        for (int i=0;photoItems.size()>i;i++) {

            if(!photoItems.get(i).isImageSel)
            {
                jzz_LoadAllGetData.list_path.add(photoItems.get(i).getImages_path());
                jzz_AllItemsActivity.btnMorph1.setText("Send Files  ("+jzz_LoadAllGetData.list_path.size()+")");
                jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size()+new File(photoItems.get(i).getImages_path()).length());
                photoItems.get(i).setIsImageSel(true);
            }

        }

    }

    public List<jzz_Model_Photo> getPhotoItems() {
        return photoItems;
    }


    public void UnselectAllPhotoFiles()
    {
        // Mirrors selectAllPhotoFiles: only flagged photos have their path removed and their
        // length subtracted before the flag is cleared.
        for (int i=0;photoItems.size()>i;i++) {
            photoItems.get(i);
            if(photoItems.get(i).isImageSel)
            {
                jzz_LoadAllGetData.list_path.remove(photoItems.get(i).getImages_path());
                jzz_AllItemsActivity.btnMorph1.setText("Send Files  ("+jzz_LoadAllGetData.list_path.size()+")");
                jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size()-new File(photoItems.get(i).getImages_path()).length());
                photoItems.get(i).setIsImageSel(false);
            }

        }

    }

    /**
     * Caches the two views of one row so getView need not search for them again.
     */
    private static class ViewHolder
    {
        ImageView iv_image;
        Button btnImages;
    }

}
