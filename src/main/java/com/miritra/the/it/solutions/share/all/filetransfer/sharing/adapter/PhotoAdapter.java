/*
 * Shows photos loaded by Glide from each item's photo string and toggles an item's selection when
 * its photo is tapped. A tap, selectAll and unselectAll keep each item's flag, the static
 * appLists_selected_items and the mediaItem count shown on jzz_AllItemsActivity.btnMorph1 in step.
 * SendData turns the selected items' photo strings, in selection order, into File objects. The
 * item and selection lists are static and reset by each constructor.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.adapter;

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
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.model.MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_PhotoItems;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    Context context;
    /**
     * Static, so a second PhotoAdapter repoints every instance, older ones included, to its own
     * list.
     */
    public static List<jzz_PhotoItems> listStorage = new ArrayList<>();
    public static int OVERLAY_PERMISSION_CODE = 2525;
    public static boolean overlay_permision;
    public static ArrayList<jzz_PhotoItems> appLists_selected_items;

    public static List<File> mSelectedfiles = new ArrayList<>();
    public static List<File> testlist = new ArrayList<>();

    boolean list_back_color = true;
    MediaItem mediaItem = new MediaItem();

    public PhotoAdapter(Context context, List<jzz_PhotoItems> customizedListView) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listStorage = customizedListView;
        this.context = context;
        // Starts an empty selection even when items passed in are already flagged.
        appLists_selected_items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return listStorage.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the jzz_PhotoItems at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder listViewHolder;
        final ViewHolder holder;
        if (convertView == null) {
            listViewHolder = new ViewHolder();
            // Only the image and the selected marker are looked up, and the holder spares recycled
            // rows that lookup.
            convertView = layoutInflater.inflate(R.layout.adapter_photo_list, parent, false);
            listViewHolder.ivAllPhoto = (ImageView) convertView.findViewById(R.id.img_allpic);
            listViewHolder.btnSelected = (Button) convertView.findViewById(R.id.btn_selectedphoto);
            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ViewHolder) convertView.getTag();
        }

        // Set both ways, so a recycled row does not keep another photo's marker.
        if (listStorage.get(position).getIsPhotoSelected()) {
            listViewHolder.btnSelected.setVisibility(View.VISIBLE);
        } else {
            listViewHolder.btnSelected.setVisibility(View.GONE);
        }

        // Uses the photo string as Glide's source, showing a tenth-size thumbnail before the
        // centre-cropped full bitmap.
        Glide.with(context)
                .load(listStorage.get(position).getPhoto_string())
                .asBitmap()
                .thumbnail(0.1f)
                .centerCrop()
                .into(listViewHolder.ivAllPhoto);

        holder = listViewHolder;

        // Rebinding replaces this listener, so a recycled view always toggles the item at its
        // current position.
        listViewHolder.ivAllPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deselecting removes the first equal entry and lowers the count by one. Selecting
                // appends the item and raises the count, so the selection list keeps tap order.
                if (listStorage.get(position).getIsPhotoSelected()) {
                    Log.i("iamin", "Photo Path  = " + listStorage.get(position).getPhoto_string());
                    holder.btnSelected.setVisibility(View.GONE);
                    listStorage.get(position).setIsPhotoSelected(false);
                    appLists_selected_items.remove(listStorage.get(position));
                    mediaItem.setSelectCount(mediaItem.getSelectCount() - 1);
                    jzz_AllItemsActivity.btnMorph1.setText("" + mediaItem.getSelectCount());
                } else {
                    mediaItem.setSelectCount(mediaItem.getSelectCount() + 1);
                    jzz_AllItemsActivity.btnMorph1.setText("" + mediaItem.getSelectCount());
                    appLists_selected_items.add(listStorage.get(position));
                    holder.btnSelected.setVisibility(View.VISIBLE);
                    listStorage.get(position).setIsPhotoSelected(true);
                }
            }

        });
        return convertView;

    }

    /**
     * Rebuilds testlist from scratch on each call, giving one File per selected photo string.
     * mSelectedfiles then refers to that same list.
     */
    public static List<File> SendData() {
        testlist.clear();
        for (int i = 0; i < appLists_selected_items.size(); i++) {
            File file = new File(appLists_selected_items.get(i).getPhoto_string());
            testlist.add(file);
        }
        mSelectedfiles = testlist;

        return mSelectedfiles;

    }

    static
    class ViewHolder {
        ImageView ivAllPhoto;
        Button btnSelected;
    }

    /**
     * Selects only unflagged items. With 10 photos of which 4 are already chosen, the count rises
     * by 6 and 6 entries follow the 4. No view changes here; getView shows the flags on the next
     * bind.
     */
    public void selectAll() {
        for (int a = 0; listStorage.size() > a; a++) {
            jzz_PhotoItems photoItem = listStorage.get(a);
            if (!photoItem.getIsPhotoSelected()) {
                mediaItem.setSelectCount(mediaItem.getSelectCount() + 1);
                jzz_AllItemsActivity.btnMorph1.setText("" + mediaItem.getSelectCount());
                Log.i("iamina", " Audio = Select All");
                photoItem.setIsPhotoSelected(true);
                appLists_selected_items.add(photoItem);
            }
        }
    }

    /**
     * Clears each flagged item, lowering the count once per item. Items already clear are only
     * logged.
     */
    public void unselectAll() {
        for (int a = 0; listStorage.size() > a; a++) {
            jzz_PhotoItems photoItem = listStorage.get(a);
            if (photoItem.getIsPhotoSelected()) {
                mediaItem.setSelectCount(mediaItem.getSelectCount() - 1);
                jzz_AllItemsActivity.btnMorph1.setText("" + mediaItem.getSelectCount());

                photoItem.setIsPhotoSelected(false);
                appLists_selected_items.remove(photoItem);
                Log.i("iamina", " Audio = UnSelect All = " + photoItem.getPhoto_string());
            } else {
                Log.i("iamina", " Audio = already UnSelect All = " + photoItem.getPhoto_string());
            }
        }
    }
}
