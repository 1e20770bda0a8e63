/*
 * Shows a list of video folders, and when one is tapped it loads that folder's videos on a
 * background task and replaces the folder list with the file list. onActivityCreated rebuilds the
 * folder list on every call and, if isVideoFilesOpen is set, shows the file list again with the
 * adapter from the last load. The static videoFragment_obj holds the most recent instance, which
 * other fragments use to reset isVideoFragment. getAllVideos is a separate MediaStore query that
 * returns one item for each video whose path contains a given folder string.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.fragments;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.adapter.VideoFilesAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.adapter.VideoFolderAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_GetVideosFiles;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_VideoItems;

import java.util.ArrayList;

public class VideoFragment extends Fragment {
    private static final String ARG_POSITION = "position";
    public ListView lvVideoFolder;
    public ListView lvVideoFiles;
    /**
     * These four scratch fields are overwritten for each row in getAllVideos, so after a call they
     * hold the values of the last row read.
     */
    public Bitmap img;
    public long mSize;
    public String mTitle;
    public String mData;
    VideoFolderAdapter videoFolderAdapter_obj;
    VideoFilesAdapter videoFilesAdapter_obj;
    ArrayList<jzz_VideoItems> arrayList_video_files;
    ArrayList<jzz_VideoItems> arrayList_video;
    /**
     * Becomes true when a folder is tapped and is kept on the instance, so a recreated view
     * reopens the file list.
     */
    public boolean isVideoFilesOpen = false;
    public boolean isVideoFragment = false;
    String dn;
    long mId = 0;
    ProgressBar pbVideos;
    public static VideoFragment videoFragment_obj;
    public static boolean video_onActivityShown = false;

    public static VideoFragment newInstance(int position) {
        VideoFragment f = new VideoFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("iamin"," Video");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_video, container, false);
        return rootview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        video_onActivityShown = true;
        // Must come before the next line, since getVideoFragment_obj returns this static; the next
        // line therefore clears this instance's own flag.
        videoFragment_obj = this;
        getVideoFragment_obj().isVideoFragment = false;
        lvVideoFolder = (ListView) getActivity().findViewById(R.id.lv_video_folder);
        lvVideoFiles = (ListView) getActivity().findViewById(R.id.lv_video_files);
        pbVideos = (ProgressBar) getActivity().findViewById(R.id.pb_videos);
        // The folder list is fetched again on the UI thread each time the fragment's activity is
        // created.
        arrayList_video = new ArrayList<jzz_VideoItems>(jzz_GetVideosFiles.getVideosFolders(getActivity()));
        videoFolderAdapter_obj = new VideoFolderAdapter(getActivity(), arrayList_video);
        lvVideoFolder.setAdapter(videoFolderAdapter_obj);

        if (isVideoFilesOpen){
            isVideoFragment = true;
            lvVideoFolder.setVisibility(View.GONE);
            lvVideoFiles.setVisibility(View.VISIBLE);
            lvVideoFiles.setAdapter(videoFilesAdapter_obj);
        }
        lvVideoFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index matches the adapter row because the adapter was built from this same
                // list.
                jzz_VideoItems folder = arrayList_video.get(position);
                isVideoFragment = true;
                isVideoFilesOpen = true;
                new LoadAllData(folder).execute();

            }
        });

    }

    /**
     * Holds the tapped folder; doInBackground builds the file list and adapter off the UI thread,
     * and onPostExecute swaps the visible list on the UI thread.
     */
    private class LoadAllData extends AsyncTask<Void, Void, Void> {
        jzz_VideoItems videoItems;

        public LoadAllData(jzz_VideoItems videoItems){
            this.videoItems = videoItems;
        }
        @Override
        protected void onPreExecute() {
            // The progress bar stays visible until onPostExecute hides it.
            pbVideos.setVisibility(View.VISIBLE);
        }
        @Override
        protected Void doInBackground(Void... params) {
            arrayList_video_files = new ArrayList<jzz_VideoItems>(jzz_GetVideosFiles.getVideosFiles(getActivity(), videoItems.getFolder_path()));
            videoFilesAdapter_obj = new VideoFilesAdapter(getActivity(), arrayList_video_files);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The folder list is hidden and the file list shown only after the adapter is ready,
            // so the user never sees an empty file list.
            lvVideoFolder.setVisibility(View.GONE);
            lvVideoFiles.setVisibility(View.VISIBLE);
            pbVideos.setVisibility(View.GONE);
            lvVideoFiles.setAdapter(videoFilesAdapter_obj);
        }
    }

    /**
     * Queries external MediaStore videos with all columns, sorted newest first by DATE_TAKEN, and
     * builds one jzz_VideoItems for each row. Each row also decodes a micro thumbnail from the
     * file, so the cost grows with the number of matching videos.
     */
    public ArrayList<jzz_VideoItems> getAllVideos(String folder){

        ArrayList<jzz_VideoItems> videoItemsList = new ArrayList<>();
        String[] projection = { MediaStore.Images.ImageColumns._ID };
        // Videos whose path contains the folder, newest first
        String selection = MediaStore.Video.Media.DATA + " like?";
        // The % on both sides matches the folder anywhere in the path: for "Movies", both
        // /sdcard/Movies/a.mp4 and /sdcard/Movies2/b.mp4 match, and a % or _ inside folder acts as
        // a wildcard.
        String [] selectionArgs = {"%"+folder+"%"};
        Cursor videosCursor = getContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,selection,selectionArgs,
                MediaStore.Video.Media.DATE_TAKEN + " DESC");

        // A new cursor starts before the first row, and an empty cursor reports isAfterLast, so no
        // rows means an empty list is returned.
        if (videosCursor != null && !videosCursor.isClosed() && !videosCursor.isAfterLast()){
            Log.i("iaminv","iffffffff  video id  = "+mId + " video Title" + mTitle);
            // Starting from before the first row, moveToNext visits each row once and returns
            // false after the last.
            while (videosCursor.moveToNext()){
                jzz_VideoItems videoItems = new jzz_VideoItems();
                mId = videosCursor.getLong(videosCursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
                mSize = videosCursor.getLong(videosCursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE));
                mData = videosCursor.getString(videosCursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                mTitle = videosCursor.getString(videosCursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
                dn = videosCursor.getString(videosCursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                img= ThumbnailUtils.createVideoThumbnail(videosCursor.getString(videosCursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA)), MediaStore.Images.Thumbnails.MICRO_KIND);
                videoItems.setVideo_id(mId);
                videoItems.setVideo_image(img);
                videoItems.setVideo_name(mTitle);
                videoItems.setVideo_size(mSize);
                // The file path from DATA is stored as the icon path.
                videoItems.setVideo_icon_path(mData);
                videoItemsList.add(videoItems);
                Log.i("iaminv","while       video id  = "+mId + " video Title" + mTitle);
            }
        }
        // The cursor is closed whether or not any rows were read.
        if (videosCursor != null) {
            videosCursor.close();
        }

        return videoItemsList;
    }

    /**
     * Returns null until some VideoFragment's onActivityCreated has run, and the most recent such
     * instance afterwards.
     */
    public static  VideoFragment getVideoFragment_obj(){
        return videoFragment_obj;
    }
}
