/*
 * Binds a list of received-file records to rows of the program_list layout and opens a record's
 * file in an outside viewer when its row is tapped. Each row shows the record's three texts and
 * drawable, and the third text also serves as the file path. The records sit in a static list that
 * each constructor replaces, so every instance reads whichever list was supplied last. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag. The tap handler picks the MIME
 * type from the path's extension.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.connections;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.model.AppList;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.UriCompat;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections.jzz_Utils;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_recevingModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustomAdapter extends BaseAdapter {
	/**
	 * Static, so all CustomAdapter instances and any outside code that uses it share one list; the
	 * constructor swaps in the caller's list by reference instead of copying it.
	 */
	public static List<jzz_recevingModel> listStorage = new ArrayList<jzz_recevingModel>();
	private LayoutInflater layoutInflater;
	static ArrayList<AppList> appLists_selected_items;
	Context context;

	public CustomAdapter(Context context,
			List<jzz_recevingModel> customizedListView) {
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listStorage = customizedListView;
		this.context = context;
		// Also static, so building any new adapter empties the selection list seen through every
		// instance.
		appLists_selected_items = new ArrayList<AppList>();
	}

	@Override
	public int getCount() {
		// The count follows the shared list, so replacing listStorage elsewhere changes what the
		// next layout pass reports.
		return listStorage.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the record; callers who want the record
		// must index listStorage.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder listViewHolder;
		// Child views are inflated and looked up only when no recycled row is offered; a recycled
		// row carries its holder in its tag, so findViewById is skipped.
		if (convertView == null) {
			listViewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.program_list,
					parent, false);
			listViewHolder.tv = (TextView) convertView
					.findViewById(R.id.textView1);
			listViewHolder.tv2 = (TextView) convertView
					.findViewById(R.id.textView2);
			listViewHolder.tv3 = (TextView) convertView
					.findViewById(R.id.textView3);
			listViewHolder.img = (ImageView) convertView
					.findViewById(R.id.imageView1);
			listViewHolder.linearLayoutItems = (LinearLayout) convertView
					.findViewById(R.id.linear_items);

			convertView.setTag(listViewHolder);
		} else {
			listViewHolder = (ViewHolder) convertView.getTag();
		}

		// Every field is rebound on each call, because a recycled row still shows its previous
		// record until it is overwritten.
		listViewHolder.tv.setText(listStorage.get(position).getText1());
		listViewHolder.tv2.setText(listStorage.get(position).getText2());
		listViewHolder.tv3.setText(listStorage.get(position).getText3());
		listViewHolder.img.setImageDrawable(listStorage.get(position).getImg());
		Log.i("iamins",
				" Custom Adapter tv = " + listStorage.get(position).getText1());
		// A new listener is set on each bind and captures this call's final position, so a
		// recycled row opens the record it now shows.
		listViewHolder.linearLayoutItems.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("iamins",
						"position = "
								+ position
								+ " Custom Adapter posuitioni = "
								+ String.valueOf(listStorage.get(position)));
				// Open the received file with a viewer chosen by its extension
				String ext = jzz_Utils.getFileExtension(listStorage.get(position)
						.getText3());
				// The third text is used as both the path and the extension source; for example
				// "/sdcard/x/Song.MP3" yields an extension that matches "mp3" case-insensitively
				// and takes the audio branch.
				File file = new File(listStorage.get(position).getText3());
				// A file whose extension is in none of the four sets falls through every branch,
				// so tapping it only logs.
				if (ext.equalsIgnoreCase("apk")) {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					// The URI is built by UriCompat.fromFile from the context, the file and this
					// same intent, so that call must come before startActivity.
					intent.setDataAndType(UriCompat.fromFile(context, file, intent),
							"application/vnd.android.package-archive");
					context.startActivity(intent);
					Log.i("iamins",
							"ext = apk = "
									+ listStorage.get(position).getText1());
				} else if (ext.equalsIgnoreCase("aac")
						|| ext.equalsIgnoreCase("flac")
						|| ext.equalsIgnoreCase("ogg")
						|| ext.equalsIgnoreCase("mid")
						|| ext.equalsIgnoreCase("mp3")
						|| ext.equalsIgnoreCase("xmf")
						|| ext.equalsIgnoreCase("wav")) {
					Intent audioIntent = new Intent();
					audioIntent.setAction(android.content.Intent.ACTION_VIEW);
					audioIntent.setDataAndType(UriCompat.fromFile(context, file, audioIntent), "audio/*");
					context.startActivity(audioIntent);
					Log.i("iamins",
							"ext = mp3 = "
									+ (listStorage.get(position).getText1()));
				} else if (ext.equalsIgnoreCase("jpeg")
						|| ext.equalsIgnoreCase("jpg")
						|| ext.equalsIgnoreCase("png")) {
					Intent imageIntent = new Intent();
					imageIntent.setAction(android.content.Intent.ACTION_VIEW);
					imageIntent.setDataAndType(UriCompat.fromFile(context, file, imageIntent), "image/*");
					context.startActivity(imageIntent);
					Log.i("iamins",
							"ext = png = " + listStorage.get(position).getText1());
				} else if (ext.equalsIgnoreCase("avi")
						|| ext.equalsIgnoreCase("mp4")
						|| ext.equalsIgnoreCase("3gp")) {
					Intent videoIntent = new Intent();
					videoIntent.setAction(android.content.Intent.ACTION_VIEW);
					videoIntent.setDataAndType(UriCompat.fromFile(context, file, videoIntent), "video/*");
					context.startActivity(videoIntent);
					Log.i("iamins",
							"ext = video = " + listStorage.get(position).getText1());
				}
			}
		});

		return convertView;
	}

	/**
	 * The method queries the resolver for the URI. When no cursor comes back it falls back to the
	 * URI's own path. Otherwise it reads the MediaStore DATA column of the first row and closes
	 * the cursor.
	 */
	private String getRealPathFromURI(Uri contentURI) {
		String result;
		Cursor cursor = context.getContentResolver().query(contentURI, null,
				null, null, null);
		if (cursor == null) {
			result = contentURI.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			result = cursor.getString(idx);
			cursor.close();
		}
		return result;
	}

	/**
	 * Holds the five child views of one inflated row, so rebinding needs no lookups.
	 */
	static class ViewHolder {
		TextView tv;
		ImageView img;
		TextView tv2;
		TextView tv3;
		LinearLayout linearLayoutItems;
	}
}
