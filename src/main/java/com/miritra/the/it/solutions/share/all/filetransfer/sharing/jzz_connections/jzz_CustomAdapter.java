/*
 * Adapter that shows a list of file entries as rows with three text fields, an image and an action
 * button, and opens the file in an outside app when the row or button is clicked. getView inflates
 * a row or reuses a recycled one, keeping its child views in a ViewHolder stored as the row's tag.
 * It then fills in the entry's data, labels the button from the file extension of the third text
 * value, and attaches click listeners. The button passes its click on to the row layout, so both
 * run the same launch code. The backing list is a static field that each constructor call
 * replaces, so every instance reads the most recently passed list.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_connections;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.UriCompat;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_AppList;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_recevingModel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class jzz_CustomAdapter extends BaseAdapter{
	
	/**
	 * Static, so it is shared by all adapter instances; the constructor replaces it, and getCount
	 * and getView read it.
	 */
	public static List<jzz_recevingModel> listStorage = 
			new ArrayList<jzz_recevingModel>();
	private LayoutInflater layoutInflater;
	Context context;
	static ArrayList<jzz_AppList> jzzAppLists_selected_items;

	public jzz_CustomAdapter(Context context, List<jzz_recevingModel> customizedListView) {
		this.context=context;
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listStorage = customizedListView;
		
		jzzAppLists_selected_items = new ArrayList<jzz_AppList>();
	}

	@Override
	public int getCount() {
		// The row count follows the shared static list, so constructing another adapter changes
		// what this one reports.
		return listStorage.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the entry, so callers index listStorage
		// to get the data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder listViewHolder;
		// A row is inflated and its views looked up only when no recycled view is supplied;
		// otherwise the cached holder is taken from the tag.
		if(convertView==null){
			listViewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.program_list, parent, false);
			
			listViewHolder.tv = (TextView)convertView.findViewById(R.id.textView1);
			listViewHolder.progressBar=(ProgressBar)convertView.findViewById(R.id.received_progress_lv);
			listViewHolder.tv2 = (TextView)convertView.findViewById(R.id.textView2);
			listViewHolder.tv3 = (TextView)convertView.findViewById(R.id.textView3);
			listViewHolder.img = (RoundedImageView)convertView.findViewById(R.id.imageView1);
			listViewHolder.buttonRun = (Button) convertView.findViewById(R.id.buttonRun);
			listViewHolder.linearLayoutItems = (LinearLayout) convertView.findViewById(R.id.linear_items);
			
			convertView.setTag(listViewHolder);
		}
		else{
			listViewHolder = (ViewHolder)convertView.getTag();
		}

		
		listViewHolder.tv.setText(listStorage.get(position).getText1());
		listViewHolder.tv2.setText(listStorage.get(position).getText2());
		listViewHolder.tv3.setText(listStorage.get(position).getText3());
		// The entry's getImg value is set as the placeholder and shown centre-cropped in the
		// rounded image view.
		Glide.with(context).load("")
		  .placeholder(listStorage.get(position).getImg())
		  .thumbnail(0.5f)
		  .centerCrop()
		  .into(listViewHolder.img);
		
		// The third text value is treated as a file path; the same value is turned into a File
		// when clicked.
		setButtonName(jzz_Utils.getFileExtension(listStorage.get(position).getText3()), listViewHolder.buttonRun);

		
		 // A final copy is needed because listViewHolder is assigned in two branches and cannot be
		 // captured by the anonymous listener as it is.
		 final ViewHolder listViewHolder2=listViewHolder;
		 listViewHolder.buttonRun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwarding the click makes the button and the row share one launch path.
				listViewHolder2.linearLayoutItems.performClick();
			}
		});
		
		// The listener is replaced on every bind, so a recycled row opens the entry at its current
		// position, not the one it first showed.
		listViewHolder.linearLayoutItems.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				String extension = jzz_Utils.getFileExtension(listStorage.get(position).getText3());
				File file = new File(listStorage.get(position).getText3());
				
				// Extensions are compared ignoring case, so "APK" and "apk" both open the package
				// installer.
				if (extension.equalsIgnoreCase("apk")) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setDataAndType(UriCompat.fromFile(context, file, i), "application/vnd.android.package-archive");
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
					// Activity.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 

						context.startActivity(i);
					} else {
					// Any extension outside the apk, audio, image and video groups starts nothing,
					// so the click has no effect.
					if(extension.equalsIgnoreCase("aac") || extension.equalsIgnoreCase("flac") || extension.equalsIgnoreCase("ogg") || extension.equalsIgnoreCase("mid") || 
							extension.equalsIgnoreCase("mp3") || extension.equalsIgnoreCase("xmf") || extension.equalsIgnoreCase("wav")){
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					i.setDataAndType(UriCompat.fromFile(context, file, i), "audio/*");
					context.startActivity(i);
					}else if(extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png")){
						 Intent i = new Intent();
						    i.setAction(Intent.ACTION_VIEW);
						    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
						    i.setDataAndType(UriCompat.fromFile(context, file, i), "image/*");
						    context.startActivity(i);
					} else if(extension.equalsIgnoreCase("avi") || extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("3gp")){
						
						Intent i = new Intent();
					    i.setAction(Intent.ACTION_VIEW);
					    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					    i.setDataAndType(UriCompat.fromFile(context, file, i), "video/*");
					    context.startActivity(i);
							
					}
				}
				
			}
		});
		 
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	static class ViewHolder{
		TextView tv,tv2,tv3;
		RoundedImageView img;
		Button buttonRun;
		LinearLayout linearLayoutItems;
		ProgressBar progressBar;
	}
	
		
	
	/*method to dynamically change the value of "Run" button text*/
	private void setButtonName(String extension, Button button) {
		// The groups match those in the click handler: apk gives "Run", audio and video give
		// "Play", images give "View". Other extensions leave the button's current text unchanged.
		if(extension.equalsIgnoreCase("apk")){
			button.setText("Run");
		}else if(extension.equalsIgnoreCase("aac") || extension.equalsIgnoreCase("flac") || extension.equalsIgnoreCase("ogg") || extension.equalsIgnoreCase("mid") || 
				extension.equalsIgnoreCase("mp3") || extension.equalsIgnoreCase("xmf") || extension.equalsIgnoreCase("wav")){
			button.setText("Play");
		}else if(extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png")){
			button.setText("View");
		} else if(extension.equalsIgnoreCase("avi") || extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("3gp")){
			button.setText("Play");
		} 
		
		
	}

	private String getRealPathFromURI(Uri contentUri) {
		String thePath;
		String[] filePathColumn = {MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
		if(cursor == null){
			thePath =  contentUri.getPath();
		}
		else { 
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			thePath = cursor.getString(columnIndex);
			cursor.close();
		}
		return  thePath;
	}
	
}
