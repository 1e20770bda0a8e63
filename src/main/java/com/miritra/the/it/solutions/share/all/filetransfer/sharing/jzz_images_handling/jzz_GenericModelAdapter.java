/*
 * Shows grouped images as a grid inside a list, where each section of the supplied maps gets one
 * header row followed by rows of numberOfCols cells. getCount() flattens the sections into row
 * positions and fills three lookups. getItem(), getView() and the position helpers then read those
 * lookups, so getCount() must run before them. Tapping an image toggles its selection flag and
 * keeps three things in step: the static list of selected paths, the send button label and the
 * running total file size. selecAllImages() and UnselectAllImages() do the same for every image at
 * once.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_fragments.jzz_ImagesFragment;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_LoadAllGetData;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each element of items maps a section key to its images, but getCount() and getItem() are
 * overridden so the adapter works in grid rows, not in list elements.
 */
public class jzz_GenericModelAdapter extends ArrayAdapter<Map<String, List<Object>>> {

	Context context;
	LayoutInflater layoutInflater;
	List<Map<String, List<Object>>> items = new ArrayList<>();
	/**
	 * Cells per row; it must be above zero, because getCount() divides by it.
	 */
	int numberOfCols;

	/**
	 * These three lookups are rebuilt on every getCount() call. getView() and getItem() depend on
	 * getCount() having run first.
	 */
	List<String> headerPositions = new ArrayList<>();
	/**
	 * Maps a section key to "start,end", where start is the header row and end is the section's
	 * last data row, both inclusive, e.g. "0,3".
	 */
	Map<String, String> itemTypePositionsMap = new LinkedHashMap<>();
	/**
	 * Maps a section key to the position of its header row; getItem() counts data rows from there.
	 */
	Map<String, Integer> offsetForItemTypeMap = new LinkedHashMap<>();
	View.OnClickListener mItemClickListener;
	Map<String,String> sectionHeaderTitles;
	/**
	 * Held weakly, so each click checks for null before asking the fragment to clear its own
	 * selection.
	 */
	WeakReference< jzz_ImagesFragment > jzz_imagesFragmentWeakReference;

	public jzz_GenericModelAdapter(Context context, int textViewResourceId, List<Map<String, List<Object>>> items,
			Map<String, String> sectionHeaderTitles, int numberOfCols,View.OnClickListener itemClickListener, jzz_ImagesFragment jzz_imagesFragment) {
		super(context, textViewResourceId, items);

		this.context = context;
		this.jzz_imagesFragmentWeakReference=new WeakReference<>(jzz_imagesFragment);
		this.items = items;
		this.numberOfCols = numberOfCols;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItemClickListener =itemClickListener;

		this.sectionHeaderTitles = sectionHeaderTitles;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Header rows are inflated fresh on each call, and convertView is never reused for either
		// kind of row.
		if (isHeaderPosition(position)) {

			// its a header
			View headerLayout = layoutInflater.inflate(R.layout.grid_header_view,null);

			TextView textView = (TextView) headerLayout.findViewById(R.id.headerText);
			// A section's range starts at its header, so getItemTypeAtPosition() also resolves the
			// header position itself.
			textView.setText(getHeaderForSection(getItemTypeAtPosition(position)));

			return headerLayout;
		} else {

			// it's an item
			int rowId = R.layout.jzz_row_item;

			LinearLayout rowLayout = (LinearLayout) layoutInflater.inflate(rowId, null);

			// Gives at most numberOfCols models for this row, or null when the position lies in no
			// section.
			Map<String, List<Object>> data = getItem(position);

			List<Object> rowObjects = null;

			if (data != null) {
				rowObjects = data.get(getItemTypeAtPosition(position));
			}

			// Always adds numberOfCols cells; when rowObjects is null, the cells are added with no
			// content and no click handling.
			for (int i = 0; i < numberOfCols; i++) {

				FrameLayout cellLayout = (FrameLayout) layoutInflater.inflate(R.layout.grid_item, rowLayout, false);

				if (rowObjects != null) {
					if (i < rowObjects.size()) {
						// only fill up enough cells as available items
						final jzz_Model_Camera model = (jzz_Model_Camera) rowObjects.get(i);

						if (cellLayout != null) {

							final ImageView imageView = (ImageView) cellLayout.findViewById(R.id.iv_pic);
							final Button btnSlectedImages = (Button) cellLayout.findViewById(R.id.btn_selected_camimages);
							Glide.with(context).load(model.getCam_img_path()).asBitmap().thumbnail(0.5f).centerCrop().into(imageView);

							// The check button mirrors the model flag, so rows rebuilt after
							// selecAllImages() or UnselectAllImages() show the new state.
							if (model.getIsCamSelected())
								btnSlectedImages.setVisibility(View.VISIBLE);
							else
								btnSlectedImages.setVisibility(View.GONE);

							imageView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									if ( jzz_imagesFragmentWeakReference.get()!=null)
										jzz_imagesFragmentWeakReference.get().unselectFromAdapter();
									// Deselecting removes the path, relabels the send button with
									// the new count and subtracts the file's current length;
									// selecting does the reverse. File.length() is 0 for a missing
									// file, so the total moves by the size on disk at click time.
									if (model.getIsCamSelected()) {
										model.setIsCamSelected(false);
										btnSlectedImages.setVisibility(View.GONE);
										jzz_LoadAllGetData.list_path.remove(model.getCam_img_path());
										jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");
										File file = new File(model.getCam_img_path());
										long filesize = file.length();
										jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() - filesize);
									} else {
										model.setIsCamSelected(true);
										btnSlectedImages.setVisibility(View.VISIBLE);
										jzz_LoadAllGetData.list_path.add(model.getCam_img_path());
										// The static button may not be set yet, so it is looked up
										// in the hosting activity; a context that is not an
										// Activity raises a cast exception, which is caught.
										if(jzz_AllItemsActivity.btnMorph1 != null) {
												jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");
										}
										else {
											try {
												jzz_AllItemsActivity.btnMorph1 = ((Activity) context).findViewById(R.id.btnMorph1);
												if(jzz_AllItemsActivity.btnMorph1 != null) {
														jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");
												}
											}
											catch (Exception e)
											{e.printStackTrace();}
										}
										File file = new File(model.getCam_img_path());
										long filesize = file.length();
										jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() + filesize);
									}
								}
							});
							// The row position and column index let mItemClickListener tell which
							// cell was tapped.
							cellLayout.setTag(R.id.row, position);
							cellLayout.setTag(R.id.col, i);
							cellLayout.setOnClickListener(mItemClickListener);

						}

					} else {
						// the rest are empty cells
						if (cellLayout != null) {
							// Invisible rather than gone, so the spare cells in a short last row
							// still take up their space.
							cellLayout.setVisibility(View.INVISIBLE);
							cellLayout.setOnClickListener(null);
						}
					}
				}

				// and add to row
				rowLayout.addView(cellLayout);
			}

			return rowLayout;
		}
	}

	@Override
	public int getCount() {

		int size = 0;
		headerPositions.clear();
		itemTypePositionsMap.clear();
		offsetForItemTypeMap.clear();
		for (Map<String, List<Object>> map : items) {

			for (String itemType : map.keySet()) {

				List<Object> lists = map.get(itemType);
				int rowSize;

				// The row count rounds up: 7 images in 3 columns give 3 rows, and 6 give 2.
				if ((lists.size() % numberOfCols) == 0) {
					// perfect fit
					rowSize = lists.size() / numberOfCols;
				} else {
					// increase and do integer division
					rowSize = (lists.size() / numberOfCols) + 1;
				}

				// add 1 for the header row
				if(rowSize > 0 )
				{
				// Empty sections get no header and no lookup entries. With 3 columns, section A of
				// 7 images takes header 0 and rows 1 to 3 ("0,3"). Section B of 3 images then
				// takes header 4 and row 5 ("4,5"), for a count of 6.
				headerPositions.add(String.valueOf(size));
				// A key repeated across maps overwrites its earlier offset and range.
				offsetForItemTypeMap.put(itemType, size);
				itemTypePositionsMap.put(itemType, size + "," + (size + rowSize));
				size++;
				}
				// add the number of rows to position
				size = size + rowSize;
			}

		}
		return size;
	}

	@Override
	public Map<String, List<Object>> getItem(int position) {

		if (!isHeaderPosition(position)) {

			String itemType = getItemTypeAtPosition(position);
			List<Object> data = null;

			for (Map<String, List<Object>> map : items) {

				// The first map that holds the key supplies the images.
				if (map.containsKey(itemType)) {

					data = map.get(itemType);
					break;
				}

			}

			if (data != null) {

				// calculate the start index
				int offset = position - getOffsetForItemType(itemType) - 1;
				// offset is the row within the section: the position minus the header position
				// minus one. For position 3 in section A above, offset 2 gives startIndex 6, and
				// endIndex is min(9, 7) = 7, which selects one image.
				int startIndex = offset * numberOfCols;
				// the last row may hold fewer items than there are columns
				int endIndex = startIndex + numberOfCols < data.size() ? startIndex + numberOfCols : data.size();

				// The subList is a view of the section's list, wrapped in a new one-entry map
				// under the same key.
				List<Object> subList = data.subList(startIndex, endIndex);
				Map<String, List<Object>> result = new HashMap<>();
				result.put(itemType, subList);
				return result;

			}

		}

		// nothing there
		return null;
	}

	public String getItemTypeAtPosition(int position) {

		String itemType = "Unknown";

		// Scans the ranges in insertion order with inclusive bounds; a position in no range yields
		// "Unknown".
		for (String key : itemTypePositionsMap.keySet()) {

			String startEnd = itemTypePositionsMap.get(key);
			String[] startEndTokens = startEnd.split(",");

			int start = Integer.valueOf(startEndTokens[0]);
			int end = Integer.valueOf(startEndTokens[1]);

			if (position >= start && position <= end) {

				itemType = key;
				break;
			}

		}

		return itemType;

	}

	public int getOffsetForItemType(String itemType) {

		// Unboxes the stored Integer, so a key absent from the map throws NullPointerException.
		return offsetForItemTypeMap.get(itemType);
	}

	public boolean isHeaderPosition(int position) {

		return headerPositions.contains(String.valueOf(position));
	}


	private String getHeaderForSection(String section){
		if (this.sectionHeaderTitles != null){
			// Returns null for a section that has no title in the map.
			return this.sectionHeaderTitles.get(section);
		}else{
			return section;
		}
	}

	public void selecAllImages(){

		for (Map<String, List<Object>> map : items) {

			for (String itemType : map.keySet()) {
				List<Object> data = map.get(itemType);
				for (int i = 0; i < data.size() ;i++) {
					jzz_Model_Camera model = (jzz_Model_Camera) data.get(i);
					// Only unselected models are added, so repeated calls add no duplicate paths.
					// The label and the total are updated once per image.
					if (!model.getIsCamSelected()){
					jzz_LoadAllGetData.list_path.add(model.getCam_img_path());
					jzz_AllItemsActivity.btnMorph1.setText("Send Files  ("+jzz_LoadAllGetData.list_path.size()+")");
					File file = new File(model.getCam_img_path());
					long filesize = file.length();
					jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size()+filesize);
					model.setIsCamSelected(true);}
                    }
				}
		}
	}

	public void UnselectAllImages(){
		for (Map<String, List<Object>> map : items) {

			for (String itemType : map.keySet()) {
				List<Object> data = map.get(itemType);
				for (int i = 0; i < data.size() ;i++) {
					jzz_Model_Camera model = (jzz_Model_Camera) data.get(i);
					// Works in reverse of selecAllImages(): only selected models are removed, and
					// their current file lengths are subtracted.
					if (model.getIsCamSelected()){
						File file = new File(model.getCam_img_path());
						long filesize = file.length();
						jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size()-filesize);
						jzz_LoadAllGetData.list_path.remove(model.getCam_img_path());
						jzz_AllItemsActivity.btnMorph1.setText("Send Files  ("+jzz_LoadAllGetData.list_path.size()+")");
						model.setIsCamSelected(false);}
                    }
                }
        }
	}
	public List<Map<String, List<Object>>> getItems() {
		// Returns the backing list itself, so changes made through it alter the rows at the next
		// getCount().
		return items;
	}
}
