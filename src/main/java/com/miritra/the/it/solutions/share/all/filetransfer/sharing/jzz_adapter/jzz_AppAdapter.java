/*
 * Shows installed apps with their name, size and icon, and lets the user pick apps to send, one
 * row at a time or all at once through selectAll and unselectAll. A pick or unpick flips the app's
 * own selected flag and moves it into or out of jzzAppLists_selected_items. It also changes the
 * shared selection count and byte total in jzz_MediaItem, the path list in jzz_LoadAllGetData and
 * the count on jzz_AllItemsActivity.btnMorph1. A single-row tap first calls the owning fragment's
 * ResetSelectAll through a weak reference, and it plays a bounce on the icon when picking.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_adapter;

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
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_GetFileSizes;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_MyBounceInterpolator;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_fragments.jzz_AppsFragment;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_AppList;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_LoadAllGetData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class jzz_AppAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Static, so every instance reads the list of the adapter built most recently. The constructor
     * stores the caller's list, not a copy.
     */
    private static List<jzz_AppList> listStorage = new ArrayList<>();
    private static List<File> testlist = new ArrayList<>();
    private static List<File> mSelectedfiles = new ArrayList<>();
    /**
     * Apps now picked. Each new adapter resets this to an empty list.
     */
    public static ArrayList<jzz_AppList> jzzAppLists_selected_items;
    /**
     * Held weakly so the adapter does not keep the fragment alive. get() returns null once the
     * fragment is gone, which the click handler checks for.
     */
    WeakReference<jzz_AppsFragment> jzz_appsFragmentWeakReference;
    private Context context;
    /**
     * Set to the last app picked through a row tap; selectAll does not update it.
     */
    private static jzz_AppList jzzAppList_selected_inde;

    public jzz_AppAdapter(Context context, List<jzz_AppList> customizedListView, jzz_AppsFragment appsFragment) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listStorage = customizedListView;
        this.context = context;
        jzzAppLists_selected_items = new ArrayList<>();

        jzz_appsFragmentWeakReference = new WeakReference<jzz_AppsFragment>(appsFragment);

    }

    @Override
    public int getCount() {
        return listStorage.size();
    }

    @Override
    public Object getItem(int position) {
        // The position itself is returned in place of the app object.
        return position;
    }

    static class ViewHolder {
        TextView textInListView;
        TextView txtAppSize;
        TextView txtApp_pkg;
        ImageView imageInListView;
        Button btnStopapp;
        RelativeLayout relItems;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder listViewHolder;

        if (convertView == null) {
            listViewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.jzz_installed_app_list, parent, false);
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
        // The size comes from the app's stored size value, formatted by jzz_GetFileSizes; it is
        // not read from the file here.
        listViewHolder.txtAppSize.setText(jzz_GetFileSizes.getHumanReadableSize(listStorage.get(position).getApp_size(), context));

        // The icon drawable is drawn into a 50x50 bitmap and encoded as PNG, and Glide loads those
        // bytes. PNG is lossless, so the quality argument of 50 has no effect.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap b = convertToBitmap(listStorage.get(position).getIcon(), 50, 50);
        b.compress(Bitmap.CompressFormat.PNG, 50, stream);
        // The APK icon is shown if the load fails
        Glide.with(context).load(stream.toByteArray()).asBitmap().thumbnail(0.1f).centerCrop().error(context.getResources().getDrawable(R.drawable.apk_tabs_icon)).into(listViewHolder.imageInListView);

        // Both states are set because the row view may be recycled from an app in the other state.
        if (listStorage.get(position).isAppSelected()) {

            listViewHolder.btnStopapp.setVisibility(View.VISIBLE);

        } else {
            listViewHolder.btnStopapp.setVisibility(View.GONE);
        }

        listViewHolder.relItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Runs on every tap, before the flag flips, for both picking and unpicking.
                    if (null != jzz_appsFragmentWeakReference.get()) {
                        jzz_appsFragmentWeakReference.get().ResetSelectAll();
                    }

                    final jzz_AppList app = listStorage.get(position);
                    if (app.isAppSelected()) {

                        app.setIsAppSelected(false);
                        listViewHolder.btnStopapp.setVisibility(View.GONE);

                        jzzAppLists_selected_items.remove(app);
                        jzz_MediaItem.setSelectCount(jzz_MediaItem.getSelectCount() - 1);
                        // Count and total are reversed by the app's stored values. For example, a
                        // count of 3 and a total of 9000 with a 2000-byte app become 2 and 7000.
                        jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() - app.getApp_size());


                        jzz_LoadAllGetData.list_path.remove(app.getApp_path());
                        jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");


                    } else {

                        jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() + app.getApp_size());

                        app.setIsAppSelected(true);
                        jzzAppList_selected_inde = app;
                        jzz_MediaItem.setSelectCount(jzz_MediaItem.getSelectCount() + 1);

                        jzzAppLists_selected_items.add(app);
                        listViewHolder.btnStopapp.setVisibility(View.VISIBLE);

                        // Only picking animates, and the bounce plays on the icon view.
                        SlideToDown(listViewHolder.relItems, listViewHolder.imageInListView);
                        jzz_LoadAllGetData.list_path.add(app.getApp_path());

                        jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");

                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }

    /**
     * Draws the drawable into a new ARGB_8888 bitmap of the given size. setBounds changes the
     * drawable's own bounds, so the drawable is scaled to fill the whole bitmap.
     */
    private Bitmap convertToBitmap(Drawable drawable, int widthPixels, int heightPixels) {
        Bitmap mutableBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        drawable.setBounds(0, 0, widthPixels, heightPixels);
        drawable.draw(canvas);

        return mutableBitmap;
    }

    public void SlideToDown(RelativeLayout rl, ImageView iv) {
        // Loads the bounce resource and gives it a jzz_MyBounceInterpolator built with amplitude
        // 0.2 and frequency 50. The duration is stretched to 4000 ms before the animation starts
        // on the icon.
        final Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);
        double amplitude = .2;
        double frequency = 50;
        jzz_MyBounceInterpolator interpolator = new jzz_MyBounceInterpolator(amplitude,
                frequency);
        myAnim.setInterpolator(interpolator);
        myAnim.setDuration(4000);
        iv.startAnimation(myAnim);
    }

    /**
     * Picks every app not yet picked, with the same count, list, path and size steps as a row tap
     * but without ResetSelectAll or the animation. Apps already picked are left alone, so a second
     * call adds nothing. Only flags change here, so the markers appear when the rows are next
     * bound.
     */
    public void selectAll() {

        for (int i = 0; listStorage.size() > i; i++) {
            jzz_AppList app = listStorage.get(i);
            if (!app.isAppSelected()) {

                jzz_MediaItem.setSelectCount(jzz_MediaItem.getSelectCount() + 1);

                Log.i("iamina", " Audio = Select All");
                app.setIsAppSelected(true);
                jzzAppLists_selected_items.add(app);
                jzz_LoadAllGetData.list_path.add(app.getApp_path());

                // Updated inside the loop, so after the last pick the label shows the full path
                // count.
                jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");

                jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() + app.getApp_size());

            }
        }
    }

    /**
     * Reverse of selectAll. Only picked apps are unpicked, each taking one off the count and its
     * stored size off the total; apps already unpicked are only logged.
     */
    public void unselectAll() {
        for (int i = 0; listStorage.size() > i; i++) {
            jzz_AppList app = listStorage.get(i);
            if (app.isAppSelected()) {


                jzz_MediaItem.setSelectCount(jzz_MediaItem.getSelectCount() - 1);
                app.setIsAppSelected(false);
                jzzAppLists_selected_items.remove(app);
                jzz_LoadAllGetData.list_path.remove(app.getApp_path());
                jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");

                jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() - app.getApp_size());

            } else {
                Log.i("iamina", " Audio = already UnSelect All = " + app.getName());
            }
        }
    }
}
