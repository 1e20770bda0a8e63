/*
 * Feeds a list view with installed apps, showing each row's name, formatted size and icon, and
 * toggles an app's selection when its row is tapped. A tap, selectAll and unselectAll each flip
 * the item's flag, move the count held in mediaItem by one per item, write that count to
 * jzz_AllItemsActivity.btnMorph1, and add or remove the item in appLists_selected_items. SendData
 * later turns that selection into File objects. The item list and the selection list are static,
 * so every instance and every SendData call see the ones set by the last constructor.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.MyBounceInterpolator;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_GetFileSizes;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_AppList;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.model.MediaItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Backs the installed-app list. Selection lives in three places that must change together: the
 * AppList flag, the static appLists_selected_items, and the count shown in
 * jzz_AllItemsActivity.btnMorph1.
 */
public class AppAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    Context context;
    /**
     * Static and replaced by each constructor, so getCount and getView of an older AppAdapter read
     * the newest list.
     */
    public static List<jzz_AppList> listStorage = new ArrayList<>();
    public static int OVERLAY_PERMISSION_CODE = 2525;
    public static boolean overlay_permision;
    public static ArrayList<jzz_AppList> appLists_selected_items;
    /**
     * Set only by a selecting tap; deselecting, selectAll and unselectAll leave it unchanged.
     */
    public static jzz_AppList lastSelectedApp;
    public static List<File> mSelectedfiles = new ArrayList<>();
    public static List<File> testlist = new ArrayList<>();

    boolean list_back_color = true;
    MediaItem mediaItem = new MediaItem();

    public AppAdapter(Context context, List<jzz_AppList> customizedListView) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listStorage = customizedListView;
        this.context = context;
        // Starts an empty selection list. An item passed in with its flag already set is not in
        // it, and the first tap on that item takes the deselect branch.
        appLists_selected_items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return listStorage.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, so getItem(3) is the Integer 3 rather than the jzz_AppList
        // at index 3.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder listViewHolder;
        final ViewHolder holder;
        if (convertView == null) {
            listViewHolder = new ViewHolder();
            // The parent is passed for layout params but attachToRoot is false, because the list
            // view adds rows itself.
            convertView = layoutInflater.inflate(R.layout.installed_app_list, viewGroup, false);

            listViewHolder.textInListView = (TextView) convertView.findViewById(R.id.list_app_name);
            listViewHolder.imageInListView = (ImageView) convertView.findViewById(R.id.app_icon);
            listViewHolder.txtAppSize = (TextView) convertView.findViewById(R.id.list_app_size);
            listViewHolder.btnStopapp = (Button) convertView.findViewById(R.id.btn_selectedapp);
            listViewHolder.relItems = (RelativeLayout) convertView.findViewById(R.id.rel_items);


            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ViewHolder) convertView.getTag();
        }


        listViewHolder.textInListView.setText(listStorage.get(position).getName());
        listViewHolder.txtAppSize.setText(jzz_GetFileSizes.getHumanReadableSize(listStorage.get(position).getApp_size(), context));

        // The icon drawable is rendered to a 50x50 bitmap and PNG-encoded for Glide to load from
        // bytes. PNG is lossless, so the quality value 50 has no effect.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bmp = convertToBitmap(listStorage.get(position).getIcon(),50, 50);
        bmp.compress(Bitmap.CompressFormat.PNG, 50, stream);
        // thumbnail(0.1f) makes Glide show a tenth-size copy while the full image loads,
        // centre-cropped into the icon view.
        Glide.with(context)
                .load(stream.toByteArray())
                .asBitmap()
                .thumbnail(0.1f)
                .centerCrop()
                .into(listViewHolder.imageInListView);

        // Both branches are needed, because a recycled row may still show the marker of the item
        // it showed before.
        if (listStorage.get(position).isAppSelected()){
            listViewHolder.btnStopapp.setVisibility(View.VISIBLE);
        }else {
            listViewHolder.btnStopapp.setVisibility(View.GONE);
        }

        holder = listViewHolder;

        // Each bind sets a new listener, replacing the previous position's one, so the captured
        // position and holder match what the row now shows.
        listViewHolder.relItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                jzz_AppList appList = listStorage.get(position);
                // The flag picks the branch. Deselecting removes the first equal entry and lowers
                // the count by one, while selecting appends the item and raises the count, so two
                // taps on one row leave the count and the list as they were.
                if (appList.isAppSelected()) {
                    appList.setIsAppSelected(false);
                    holder.btnStopapp.setVisibility(View.GONE);
                    appLists_selected_items.remove(appList);

                    mediaItem.setSelectCount(mediaItem.getSelectCount()-1);
                    jzz_AllItemsActivity.btnMorph1.setText(""+mediaItem.getSelectCount());
                } else {
                    appList.setIsAppSelected(true);
                    lastSelectedApp = appList;

                    mediaItem.setSelectCount(mediaItem.getSelectCount()+1);
                    jzz_AllItemsActivity.btnMorph1.setText(""+mediaItem.getSelectCount());
                    appLists_selected_items.add(appList);
                    holder.btnStopapp.setVisibility(View.VISIBLE);
                    SlideToDown(holder.relItems,holder.imageInListView);
                }
                Log.i("iamina", " app name = " + appList.getName() + " app pkg = " + appList.app_pkg);
            }
        });

        return convertView;
    }
    static class ViewHolder {
        TextView textInListView;
        ImageView imageInListView;
        TextView txtApp_pkg, txtAppSize;
        Button btnStopapp;
        RelativeLayout relItems;
    }

    /**
     * Draws the drawable scaled into a new ARGB_8888 bitmap of the given size. setBounds leaves
     * the drawable's own bounds at that size afterwards.
     */
    public Bitmap convertToBitmap(Drawable drawable, int widthPixels, int heightPixels) {
        Bitmap mutableBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        drawable.setBounds(0, 0, widthPixels, heightPixels);
        drawable.draw(canvas);

        return mutableBitmap;
    }

    /**
     * Replaces the resource's interpolator with MyBounceInterpolator and forces a 4000 ms
     * duration. Only the image view is animated.
     */
    public void SlideToDown(RelativeLayout relItems,ImageView imageInListView) {
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 50);
        animation.setInterpolator(interpolator);

        animation.setDuration(4000);

        imageInListView.startAnimation(animation);
    }
    /**
     * Builds Files from app paths in selection order. testlist is cleared and refilled, so every
     * call returns the same list object and an earlier result changes on the next call.
     */
    public static List<File> SendData() {
        testlist.clear();
        for (int i = 0; i < appLists_selected_items.size(); i++) {
            File file = new File(appLists_selected_items.get(i).getApp_path());
            testlist.add(file);
        }
        mSelectedfiles = testlist;

        return mSelectedfiles;

    }
    /**
     * Walks listStorage in order and acts only on unflagged items. With 5 items of which 2 are
     * already selected, the count rises by 3 and 3 entries follow the existing ones. No view is
     * touched here; getView shows the new flags when it next binds each row.
     */
    public void selectAll() {
        for (int a = 0; listStorage.size() > a; a++) {
            jzz_AppList appList = listStorage.get(a);
            if (!appList.isAppSelected()) {
                mediaItem.setSelectCount(mediaItem.getSelectCount() + 1);
                jzz_AllItemsActivity.btnMorph1.setText("" + mediaItem.getSelectCount());
                Log.i("iamina", " Audio = Select All");
                appList.setIsAppSelected(true);
                appLists_selected_items.add(appList);
            }
        }
    }
    /**
     * Each flagged item lowers the count once and is removed, so the count falls by exactly the
     * number of flagged items.
     */
    public void unselectAll() {
        for (int a = 0; listStorage.size() > a; a++) {
            jzz_AppList appList = listStorage.get(a);
            if (appList.isAppSelected()) {
                mediaItem.setSelectCount(mediaItem.getSelectCount() - 1);
                jzz_AllItemsActivity.btnMorph1.setText("" + mediaItem.getSelectCount());

                appList.setIsAppSelected(false);
                appLists_selected_items.remove(appList);
                Log.i("iamina", " Audio = UnSelect All = " + appList.getName());
            }else {
                Log.i("iamina", " Audio = already UnSelect All = " + appList.getName());
            }
        }
    }
}
