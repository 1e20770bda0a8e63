/*
 * Backs a list of mixed found items (apps, photos, audio and video) whose rows the user taps to
 * pick them for sending. Each tap flips the item's own selected flag and keeps three shared pieces
 * of state in step: the path list in jzz_LoadAllGetData, the running byte total in jzz_MediaItem,
 * and the count shown on jzz_AllItemsActivity.btnMorph1. getFilter narrows the shown rows by name.
 * It matches against a snapshot taken when the adapter is built and then asks the list to redraw.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_adapter;

import android.content.Context;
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
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_PhotoItems;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_GetSetAllFiles;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_LoadAllGetData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class jzz_AllDataAdapter extends BaseAdapter {

	public static int OVERLAY_PERMISSION_CODE = 2525;
	private LayoutInflater layoutInflater;
	/**
	 * Snapshot of the items given to the constructor, held in a new list. getFilter rebuilds the
	 * shown rows from this snapshot on every call, whatever listStorage holds at the time.
	 */
	public ArrayList<jzz_GetSetAllFiles> filterlist = null;
    public static ArrayList<jzz_PhotoItems> appLists_selected_items;
    /**
     * Static, so it is shared by every instance. The constructor points it at the caller's list
     * itself, not a copy, so getFilter's clear and refill change the caller's list too.
     */
    public static List< jzz_GetSetAllFiles> listStorage = new ArrayList<jzz_GetSetAllFiles>();

    Context context;

	public jzz_AllDataAdapter(Context context,List< jzz_GetSetAllFiles> customizedListView) {
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		filterlist = new ArrayList<>();
		filterlist.addAll(customizedListView);
		listStorage = customizedListView;
		this.context = context;
        // Each new adapter replaces this static list with an empty one, dropping whatever an
        // earlier instance held.
        appLists_selected_items = new ArrayList<>();
    }
	@Override
	public int getCount() {
		return listStorage.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row's object; callers read the item from
		// listStorage.
		return position;
	}
    static class ViewHolder {
        CircleImageView ivAllPhoto;
        Button btnSelected;
        RelativeLayout relAllItems;
        TextView tvAllItemsName;
    }
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder listViewHolder;
		// Rows are recycled. A view is inflated and its children are cached in a ViewHolder tag
		// only when no old view is offered, and later binds reuse that holder.
		if (convertView == null) {
            listViewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.adapter_allitems,parent, false);

            listViewHolder.ivAllPhoto = (CircleImageView) convertView.findViewById(R.id.img_allpic);
            listViewHolder.btnSelected = (Button) convertView.findViewById(R.id.btn_selecteditem);
            listViewHolder.relAllItems = (RelativeLayout) convertView.findViewById(R.id.rel_allitems);
            listViewHolder.tvAllItemsName = (TextView) convertView.findViewById(R.id.tv_allitems);
            convertView.setTag(listViewHolder);
		} else {
            listViewHolder = (ViewHolder) convertView.getTag();
		}

          jzz_GetSetAllFiles allFiles = listStorage.get(position);

        listViewHolder.tvAllItemsName.setText(listStorage.get(position).getAllfiles_name());

        // The icon source depends on the type. Apps use their stored drawable, and audio uses a
        // fixed drawable. Photos and videos get a thumbnail that Glide loads from the file path at
        // a tenth of full size, center-cropped.
        if (allFiles.getType().equals(jzz_GetSetAllFiles.t_apps)){

            listViewHolder.ivAllPhoto.setImageDrawable(listStorage.get(position).getIcon());

        }else if (allFiles.getType().equals(jzz_GetSetAllFiles.t_photo)){

            Glide.with(context).load(listStorage.get(position).getAllfiles_path()).asBitmap().thumbnail(0.1f).centerCrop().into(listViewHolder.ivAllPhoto);

        }else if (allFiles.getType().equals(jzz_GetSetAllFiles.t_audio)){

            listViewHolder.ivAllPhoto.setImageResource(R.drawable.audio);

        }else if (allFiles.getType().equals(jzz_GetSetAllFiles.t_video)){

            Glide.with(context).load(listStorage.get(position).getAllfiles_path()).asBitmap().thumbnail(0.1f).centerCrop().into(listViewHolder.ivAllPhoto);

        }

		// Visibility is set in both branches because a recycled view may still show the marker
		// from the item it held before.
		if(listStorage.get(position).isallfilesSelected()){

            listViewHolder.btnSelected.setVisibility(View.VISIBLE);
		}
		else{

            listViewHolder.btnSelected.setVisibility(View.GONE);
 		}
        // A new listener is attached on every bind, so the captured position and holder always
        // match the row now shown.
        listViewHolder.relAllItems.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                jzz_GetSetAllFiles listStorageAllFilesObtain = listStorage.get(position);
                if (listStorageAllFilesObtain.isallfilesSelected()) {

                    jzz_LoadAllGetData.list_path.remove(listStorageAllFilesObtain.getAllfiles_path());
                    // Subtracts the file's current length, and File.length gives 0 for a missing
                    // file. With a total of 6200 and a 1200-byte file, the total becomes 5000.
                    jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() - new File(listStorageAllFilesObtain.getAllfiles_path()).length());

                    listStorageAllFilesObtain.setIsallfilesSelected(false);
                    listViewHolder.btnSelected.setVisibility(View.GONE);

                    // The label shows the size of the shared path list, which other lists also
                    // write to. For example, it reads "Send Files  ( 3 )" after three picks.
                    jzz_AllItemsActivity.btnMorph1.setText("Send Files  ( "+jzz_LoadAllGetData.list_path.size()+" )");

                } else {

                    listStorageAllFilesObtain.setIsallfilesSelected(true);
                    jzz_LoadAllGetData.list_path.add(listStorageAllFilesObtain.getAllfiles_path());
                    jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() + new File(listStorageAllFilesObtain.getAllfiles_path()).length());
                    listViewHolder.btnSelected.setVisibility(View.VISIBLE);

                    jzz_AllItemsActivity.btnMorph1.setText("Send Files  ( "+jzz_LoadAllGetData.list_path.size()+" )");

                }
            }
		});
		return convertView;
	}
	public void getFilter(String charText) {
		// Both the query and each name are lowered with the default locale, so the match ignores
		// case. For example, "Pic" becomes "pic" and matches "My Picture.jpg".
		charText = charText.toLowerCase(Locale.getDefault());
		listStorage.clear();
		// An empty query restores every snapshot item, in snapshot order.
		if (charText.length() == 0) {
			listStorage.addAll(filterlist);
		} else {
			for (jzz_GetSetAllFiles wp : filterlist) {

                String name = wp.getAllfiles_name();
                // An item with no name cannot match and is skipped.
                if (name==null){
                    continue;
                }
                if (name.toLowerCase(Locale.getDefault()).contains(charText)) {
					listStorage.add(wp);
				}
			}

		}
		// Tells the list that listStorage changed, so getCount and getView run again on the new
		// contents.
		notifyDataSetChanged();
	}
}
