/*
 * Binds a list of videos to rows showing the name, a readable size and a thumbnail loaded through
 * Glide, and lets a tap on a row toggle that video's selection. Each toggle, and also selectAll
 * and unSelectAll, keeps several shared values in step: the item's own flag, the static
 * appLists_selected_items list, jzz_MediaItem's select count and total byte size, the path list in
 * jzz_LoadAllGetData, and the send button label in jzz_AllItemsActivity. SendData later turns
 * appLists_selected_items into File objects, but only while the video fragment's shown flag is
 * set. A tap also asks the owning fragment, if it is still alive, to run unseletOption.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_adapter;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_fragments.jzz_VideoFragment;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_VideoItems;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_LoadAllGetData;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class jzz_VideoFilesAdapter extends BaseAdapter {
    /**
     * Static, so every instance shares it and SendData reads it. Each constructor call replaces it
     * with an empty list, which drops earlier entries while the counters and path list keep
     * theirs.
     */
    public static ArrayList<jzz_VideoItems> appLists_selected_items;
   /**
    * After a successful SendData call this refers to the same list object as testlist.
    */
   public static List<File> mSelectedfiles= new ArrayList<>();
    /**
     * SendData clears and refills this buffer on each call, so a list it returned earlier changes
     * with the next call.
     */
    public static List<File> testlist = new ArrayList<>();

    Context context;
    List<jzz_VideoItems> videoItems = new ArrayList<>();

    /**
     * Held weakly so the adapter does not keep the fragment alive, which means get() can return
     * null once the fragment is gone.
     */
    WeakReference<jzz_VideoFragment> jzz_videoFragmentWeakReference;

    public jzz_VideoFilesAdapter(Context context, List<jzz_VideoItems> processes, jzz_VideoFragment videoFragment) {
        this.context = context;
        this.videoItems = processes;
        appLists_selected_items = new ArrayList<>();
        this.jzz_videoFragmentWeakReference = new WeakReference<>(videoFragment);

    }


    /**
     * Returns null when video_onActivityShown is false or appLists_selected_items is null, for
     * example before any adapter is constructed. Otherwise it returns one File per selected item,
     * built from its video_icon_path, in selection order.
     */
    @Nullable
    public static List<File> SendData() {
        if (jzz_VideoFragment.video_onActivityShown)
        {
            if (appLists_selected_items != null)
            {
                testlist.clear();

                for (int i = 0; i < appLists_selected_items.size(); i++)
                {
                    testlist.add(new File(appLists_selected_items.get(i).getVideo_icon_path()));

                }

                mSelectedfiles = testlist;
                return mSelectedfiles;
            }
        }

        return null;
    }

    @Override
    public int getCount() {
        // A null list throws here and is reported as zero rows.
        try {
            return videoItems.size();
        } catch (Exception e) {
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
    public View getView(final int position, View v, final ViewGroup parent) {
        final ViewHolder viewHolder;
        // Rows are recycled, so a row is inflated and its child views cached in a ViewHolder tag
        // only when no old view is passed in.
        if (v == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = mInflater.inflate(R.layout.adapter_videofiles_item, null);

            viewHolder = new ViewHolder();
            viewHolder.name = v.findViewById(R.id.audio_name);
            viewHolder.btnSelected = v.findViewById(R.id.btn_selectedvideo);
            viewHolder.size = v.findViewById(R.id.audio_size);
            viewHolder.ivVideoIcon = v.findViewById(R.id.audio_icon);
            viewHolder.relVideso = v.findViewById(R.id.rel_videos);

            v.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        final jzz_VideoItems iData = videoItems.get(position);
        viewHolder.name.setText(iData.getVideo_name());
        viewHolder.size.setText(getHumanReadableSize(iData.getVideo_size()));
        Glide.with(context).load(iData.getVideo_icon_path())
                .asBitmap().thumbnail(0.1f).centerCrop().into(viewHolder.ivVideoIcon);

        // Set on every bind because a recycled row may still show the previous item's selection.
        if (iData.getIsVideoSelected()) {
            viewHolder.btnSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnSelected.setVisibility(View.GONE);
        }
        // A new listener is set on each bind so it captures this row's position and holder, not
        // those of the item the view showed before.
        viewHolder.relVideso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (jzz_videoFragmentWeakReference.get() != null) {
                    jzz_videoFragmentWeakReference.get().unseletOption();
                }

                // On deselect, each shared value is undone in the opposite sense of the select
                // branch. For example, a 10,000,000-byte video lowers the total size by 10,000,000
                // and the count by one.
                if (videoItems.get(position).getIsVideoSelected()) {
                    jzz_MediaItem.setSelectCount(jzz_MediaItem.getSelectCount() - 1);
                    Log.i("ShareActivity", "onClick: " + jzz_MediaItem.getSelectCount());
                    viewHolder.btnSelected.setVisibility(View.GONE);
                    videoItems.get(position).setIsVideoSelected(false);
                    // remove(Object) drops the first element equal to this item.
                    appLists_selected_items.remove(videoItems.get(position));

                    jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() - iData.getVideo_size());


                    jzz_LoadAllGetData.list_path.remove(videoItems.get(position).getVideo_icon_path());

                    // The label counts the entries in list_path, not selectCount, so it reflects
                    // every entry in that shared list.
                    jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");
                } else {
                    jzz_MediaItem.setSelectCount(jzz_MediaItem.getSelectCount() + 1);


                    jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() + iData.getVideo_size());
                    viewHolder.btnSelected.setVisibility(View.VISIBLE);
                    videoItems.get(position).setIsVideoSelected(true);
                    appLists_selected_items.add(videoItems.get(position));
                    jzz_LoadAllGetData.list_path.add(videoItems.get(position).getVideo_icon_path());

                    jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");

                }
            }
        });


        return v;
    }

    private class ViewHolder {
        TextView size;
        TextView name;
        Button btnSelected;
        RoundedImageView ivVideoIcon;
        RelativeLayout relVideso;
    }


    /**
     * Picks the largest unit the size reaches, divides by it and passes a double to each format
     * string. For example, 5,242,880 bytes is below 1024³ but not below 1024², so it is shown as
     * 5.0 in the MiB format.
     */
    private String getHumanReadableSize(long bytes) {
        String sizeText;
        if (bytes < 1024) {
            sizeText = String.format(context.getString(R.string.app_size_b), (double) bytes);
        } else if (bytes < Math.pow(1024, 2)) {
            // Like the MiB and GiB branches, the fraction is kept: 1536 bytes gives 1.5.
            sizeText = String.format(context.getString(R.string.app_size_kib), (double) bytes / 1024);
        } else if (bytes < Math.pow(1024, 3)) {
            sizeText = String.format(context.getString(R.string.app_size_mib), bytes / Math.pow(1024, 2));
        } else {
            sizeText = String.format(context.getString(R.string.app_size_gib), bytes / Math.pow(1024, 3));
        }
        return sizeText;
    }


    public void selectAll() {

        // Only items not yet selected are added, so a second call adds no path or size twice. Like a
        // tap, this updates the select count, appLists_selected_items, path list, total size and
        // label.
        for (int i = 0; videoItems.size() > i; i++)
        {

            if (!videoItems.get(i).getIsVideoSelected())
            {
                jzz_MediaItem.setSelectCount(jzz_MediaItem.getSelectCount() + 1);
                appLists_selected_items.add(videoItems.get(i));
                jzz_LoadAllGetData.list_path.add(videoItems.get(i).getVideo_icon_path());
                jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() + videoItems.get(i).getVideo_size());
                jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");

                Log.i("iamina", " Audio = Select All");
                videoItems.get(i).setIsVideoSelected(true);
            }


        }
    }

    public void unSelectAll() {

        // Works like selectAll in reverse: only selected items are touched, so a second call
        // changes nothing. Neither method changes row views directly; rows show the new flags when
        // getView binds them again.
        for (int i = 0; videoItems.size() > i; i++)
        {

            if (videoItems.get(i).getIsVideoSelected())
            {
                jzz_MediaItem.setSelectCount(jzz_MediaItem.getSelectCount() - 1);
                appLists_selected_items.remove(videoItems.get(i));
                jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() - videoItems.get(i).getVideo_size());
                jzz_LoadAllGetData.list_path.remove(videoItems.get(i).getVideo_icon_path());

                jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");

                Log.i("iamina", " Audio = Select All");
                videoItems.get(i).setIsVideoSelected(false);
            }


        }
    }

    /**
     * Returns the adapter's own list, so changes made through it affect what the adapter shows.
     */
    public List<jzz_VideoItems> getVideoItems() {
        return videoItems;
    }
}
