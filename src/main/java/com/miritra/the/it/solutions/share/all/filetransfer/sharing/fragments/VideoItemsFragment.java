/*
 * Inflates the fragment_video_items layout and provides getAllVideos, which reads from MediaStore
 * every external video whose path contains a folder string, newest first, together with a micro
 * thumbnail for each. The lookup fills the fragment's scratch fields row by row and returns a new
 * list of jzz_VideoItems. It differs from VideoFragment.getAllVideos only in that it does not set
 * an icon path on the items.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.fragments;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.adapter.VideoFolderAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_VideoItems;

import java.util.ArrayList;

public class VideoItemsFragment extends Fragment {
    private static final String ARG_POSITION = "position";
    VideoFolderAdapter videoFolderAdapter_obj;
    ArrayList<jzz_VideoItems> arrayList_video;
    Button btnDone;
    ListView lvVideoFolder;
    /**
     * These scratch fields are overwritten for each row that getAllVideos reads, so after a call
     * they hold the last row's values.
     */
    public Bitmap img;
    long mId;
    public long mSize;
    public String mTitle,mData;
    String dn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("iamin"," Video");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_video_items, container, false);
        return rootview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Requires the fragment to be attached, since getContext supplies the content resolver; the
     * query asks for all columns.
     */
    public ArrayList<jzz_VideoItems> getAllVideos(String folder){

        ArrayList<jzz_VideoItems> videoItemsList = new ArrayList<>();
        String[] projection = { MediaStore.Images.ImageColumns._ID };
        // Videos whose path contains the folder, newest first
        String selection = MediaStore.Video.Media.DATA + " like?";
        // The folder is wrapped in % so it matches anywhere in DATA: for "Camera",
        // /sdcard/DCIM/Camera/v.mp4 matches, and so does /sdcard/OldCamera/w.mp4.
        String [] selectionArgs = {"%"+folder+"%"};
        Cursor videosCursor = getContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,selection,selectionArgs,
                MediaStore.Video.Media.DATE_TAKEN + " DESC");

        // An empty cursor reports isAfterLast, so when nothing matches the loop is skipped and the
        // returned list is empty.
        if (videosCursor != null && !videosCursor.isClosed() && !videosCursor.isAfterLast()){
            Log.i("iaminv","iffffffff  video id  = "+mId + " video Title" + mTitle);
            while (videosCursor.moveToNext()){
                jzz_VideoItems videoItems = new jzz_VideoItems();
                mId = videosCursor.getLong(videosCursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
                mSize = videosCursor.getLong(videosCursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE));
                mData = videosCursor.getString(videosCursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                mTitle = videosCursor.getString(videosCursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
                dn = videosCursor.getString(videosCursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                // The thumbnail is decoded from the file at the DATA path, once per row, on
                // whatever thread calls this method.
                img= ThumbnailUtils.createVideoThumbnail(videosCursor.getString(videosCursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA)), MediaStore.Images.Thumbnails.MICRO_KIND);
                videoItems.setVideo_id(mId);
                videoItems.setVideo_image(img);
                videoItems.setVideo_name(mTitle);
                videoItems.setVideo_size(mSize);
                // No icon path is set here, so each item keeps whatever default jzz_VideoItems
                // gives that field.
                videoItemsList.add(videoItems);
                Log.i("iaminv","while       video id  = "+mId + " video Title" + mTitle);
            }
        }
        // The cursor is closed on both the empty and the filled path before the list is returned.
        if (videosCursor != null) {
            videosCursor.close();
        }
        return videoItemsList;
    }

}
