/*
 * Shows a list of video folders, opens one into a list of its video files on a background task,
 * and marks items as selected by matching their paths against the shared
 * jzz_LoadAllGetData.list_path. Clicking a folder runs LoadAllData. PreMethodAync shows the
 * progress bar, BackMethodAync builds the file list and its adapter off the main thread, and
 * PostMethodAync swaps the folder list for the file list. Long-clicking a folder adds all of its
 * video files to the shared path list and to the running total size. CheckIfFolderSelected
 * recomputes the folder marks when the folder view returns. The isChecked flag drives the
 * select-all button's drawable and label.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_fragments;

import android.content.ContentResolver;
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_adapter.jzz_VideoFilesAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_adapter.jzz_VideoFolderAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_GetVideosFiles;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_VideoItems;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_LoadAllGetData;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

public class jzz_VideoFragment extends Fragment {

    TextView text_SelectAllVideo;
    Button check_boxSelectAllVideo;
    public RelativeLayout selectAll;


    /**
     * Set to true once onActivityCreated has run; it is static, so it is shared by every instance.
     */
    public static boolean video_onActivityShown;
    /**
     * Folder entries shown in lvVideoFolder, loaded in onActivityCreated; click positions index
     * into this list.
     */
    ArrayList<jzz_VideoItems> arrayList_video;
    /**
     * Files of the folder opened last, filled by BackMethodAync; it stays null until a folder has
     * been opened.
     */
    ArrayList<jzz_VideoItems> arrayList_video_files;

    public ListView lvVideoFolder;
    public ListView lvVideoFiles;
    jzz_VideoFolderAdapter jzzVideoFolderAdapter_obj;
    public jzz_VideoFilesAdapter jzzVideoFilesAdapter_obj;

    public boolean isVideoFragment = false;

    /**
     * Set in onActivityCreated, so it holds the instance whose view was set up most recently.
     */
    public static jzz_VideoFragment jzzVideoFragment_obj;
    ProgressBar pbVideos;
    /**
     * These fields are overwritten for each row in getAllVideos; after the loop they hold the last
     * row's values.
     */
    long mId = 0;
    public Bitmap img;
    public String mTitle, mData, dn;
    public long mSize;

    private static final String ARG_POSITION = "position";


    /**
     * True means every file in the opened folder is in list_path; BackMethodAync and the
     * select-all button set it.
     */
    boolean isChecked = false;

    public jzz_VideoFragment() {
    }


    /**
     * The position goes into the arguments under "position"; nothing in this class reads it back.
     */
    public static jzz_VideoFragment newInstance(int position) {
        jzz_VideoFragment f = new jzz_VideoFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    public static jzz_VideoFragment getJzzVideoFragment_obj() {
        return jzzVideoFragment_obj;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUserVisibleHint(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jzz_fragment_video, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        video_onActivityShown = true;
        jzzVideoFragment_obj = this;
        // Views are found through the activity, so the fragment's layout must already be attached
        // to the activity's hierarchy at this point.
        lvVideoFolder = (ListView) getActivity().findViewById(R.id.lv_video_folder);
        lvVideoFiles = (ListView) getActivity().findViewById(R.id.lv_video_files);
        pbVideos = (ProgressBar) getActivity().findViewById(R.id.pb_videos);

        arrayList_video = new ArrayList<jzz_VideoItems>(jzz_GetVideosFiles.getVideosFolders(getActivity()));
        text_SelectAllVideo = (TextView) getActivity().findViewById(R.id.text_SelectAllVideo);
        check_boxSelectAllVideo = (Button) getActivity().findViewById(R.id.check_boxSelectAllVideo);
        selectAll = (RelativeLayout) getActivity().findViewById(R.id.selectAll);
        jzzVideoFolderAdapter_obj = new jzz_VideoFolderAdapter(getActivity(), arrayList_video);
        lvVideoFolder.setAdapter(jzzVideoFolderAdapter_obj);

        // If the shared flag says the file view was left open, the folder list is hidden and the
        // file list gets whatever adapter jzzVideoFilesAdapter_obj holds now.
        if (jzz_LoadAllGetData.isVideoFilesOpen)
        {
            lvVideoFolder.setVisibility(View.GONE);
            selectAll.setVisibility(View.VISIBLE);
            lvVideoFiles.setVisibility(View.VISIBLE);
            lvVideoFiles.setAdapter(jzzVideoFilesAdapter_obj);
        }


        lvVideoFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jzz_VideoItems jzzVideoItems_obj = arrayList_video.get(position);
                // Both flags are set before the task starts, so other code already sees the file
                // view as open while loading runs.
                isVideoFragment = true;
                jzz_LoadAllGetData.isVideoFilesOpen = true;

                // The thread pool executor lets this task run in parallel with other AsyncTasks
                // instead of waiting in the default serial queue.
                new LoadAllData(jzzVideoItems_obj, jzz_VideoFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });


        lvVideoFolder.setLongClickable(true);
        lvVideoFolder.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The folder is read from the adapter's list, while the mark further down goes on
                // arrayList_video at the same position; the two agree only while both lists keep
                // the same order.
                jzz_VideoItems jzz_videoItems = jzzVideoFolderAdapter_obj.getFolderItemlist().get(position);
                File folderPath_F = new File(jzz_videoItems.getFolder_path());
                File[] files = folderPath_F.listFiles();
                // A folder that is gone or cannot be listed selects nothing.
                if (files == null) {
                    return true;
                }
                for (File file : files) {
                    // Paths already in list_path are skipped, so a repeated long-click neither
                    // duplicates paths nor counts sizes twice. Example: a folder with a.mp4 of 10
                    // bytes and b.txt adds 10 bytes and one path the first time, and nothing the
                    // second time.
                    if (!jzz_LoadAllGetData.list_path.contains(file.getAbsolutePath())) {
                        String fileName = file.getName();
                        // Lower-casing makes the extension check match names such as CLIP.MP4.
                        fileName = fileName.toLowerCase(Locale.getDefault());
                        if (fileName.endsWith(".mp4") || fileName.endsWith(".mkv") || fileName.endsWith(".3gp") || fileName.endsWith(".webm")) {
                            jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() + file.length());
                            jzz_LoadAllGetData.list_path.add(file.getAbsolutePath());

                        }
                    }
                }

                arrayList_video.get(position).setIsVideoSelected(true);
                jzzVideoFolderAdapter_obj.setVideoItems(arrayList_video);
                jzzVideoFolderAdapter_obj.notifyDataSetChanged();
                // The count covers every selected path across all folders and tabs, not just this
                // folder.
                jzz_AllItemsActivity.btnMorph1.setText("Send Files" + "  " + "(" + jzz_LoadAllGetData.list_path.size() + ")");
                return true;
            }
        });

        check_boxSelectAllVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles between selecting and clearing every file of the opened folder, then
                // redraws the list and updates the label to match the new state.
                if (isChecked) {

                    isChecked = false;
                    check_boxSelectAllVideo.setBackgroundResource(R.drawable.cbunchk_blue);
                    jzzVideoFilesAdapter_obj.unSelectAll();
                    jzzVideoFilesAdapter_obj.notifyDataSetChanged();
                    text_SelectAllVideo.setText("Select All");
                } else {

                    isChecked = true;
                    check_boxSelectAllVideo.setBackgroundResource(R.drawable.cbchk_blue);
                    jzzVideoFilesAdapter_obj.selectAll();
                    jzzVideoFilesAdapter_obj.notifyDataSetChanged();
                    text_SelectAllVideo.setText("UnSelect All");

                }
            }
        });

        // Restores the button from isChecked, which keeps the value from the last BackMethodAync
        // for as long as this instance lives.
        if (isChecked) {
            check_boxSelectAllVideo.setBackgroundResource(R.drawable.cbchk_blue);
            text_SelectAllVideo.setText("UnSelect All");

        } else {
            check_boxSelectAllVideo.setBackgroundResource(R.drawable.cbunchk_blue);
            text_SelectAllVideo.setText("Select All");
        }


    }

    /**
     * Finds MediaStore video rows whose DATA path contains folderPath anywhere, through LIKE with
     * % on both sides, newest DATE_TAKEN first. So "/Movies" also matches "/Movies2/a.mp4". A null
     * projection returns all columns. If the cursor is null, the result is an empty list.
     */
    public ArrayList<jzz_VideoItems> getAllVideos(String folderPath) {
        ArrayList<jzz_VideoItems> videosList = new ArrayList<jzz_VideoItems>();
        ContentResolver contentResolver = getContext().getContentResolver();
        String MEDIA_DATA = MediaStore.Video.Media.DATA + " like?";
        String order = MediaStore.Video.Media.DATE_TAKEN + " DESC";
        String[] params = new String[1];
        params[0] = "%" + folderPath + "%";
        String[] columns = {MediaStore.Video.Media._ID};

        Cursor mCursor = contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, // Which columns to return
                MEDIA_DATA,       // Which rows to return
                params,           // Selection arguments
                // Ordering
                order);


        int data;
        int size;
        int id;
        int title;
        int display_name;

        if (mCursor != null) {
            // A closed or exhausted cursor skips the loop but is still closed below.
            if (((mCursor.isClosed()) || (mCursor.isAfterLast()))) {

            } else {
                while (mCursor.moveToNext()) {
                    jzz_VideoItems videoItemsClass_obj = new jzz_VideoItems();
                    // getColumnIndex returns -1 when the column is absent from the result.
                    data = mCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    id = mCursor.getColumnIndex(MediaStore.Video.Media._ID);
                    size = mCursor.getColumnIndex(MediaStore.Video.Media.SIZE);
                    title = mCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
                    display_name = mCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);


                    mId = mCursor.getLong(id);

                    mSize = mCursor.getLong(size);

                    mData = mCursor.getString(data);

                    mTitle = mCursor.getString(title);

                    dn = mCursor.getString(display_name);


                    String data_path_thumbNail;
                    data_path_thumbNail = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    // The thumbnail goes only into the img field and is replaced on the next row;
                    // the item gets the file path instead.
                    img = ThumbnailUtils.createVideoThumbnail(data_path_thumbNail, MediaStore.Video.Thumbnails.MICRO_KIND);


                    videoItemsClass_obj.setVideo_id(mId);
                    videoItemsClass_obj.setVideo_name(mTitle);
                    videoItemsClass_obj.setVideo_size(mSize);
                    // The full DATA path is stored as the icon path, and BackMethodAync and
                    // video_refresh compare exactly this value with list_path entries.
                    videoItemsClass_obj.setVideo_icon_path(mData);
                    videosList.add(videoItemsClass_obj);

                    Log.i("iaminv", "while       video id  = " + mId + " video Title" + mTitle);


                }
            }
            mCursor.close();
        }

        return videosList;
    }

    /**
     * Called from onPreExecute, so it runs on the main thread before loading starts.
     */
    private void PreMethodAync() {
        pbVideos.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing before onActivityCreated has bound the views; otherwise it shows the folders
     * and recomputes their marks in the background.
     */
    public void makeVideoFolderVisible() {
        if (lvVideoFolder != null) {
            lvVideoFolder.setVisibility(View.VISIBLE);
            new CheckIfFolderSelected().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Runs on a worker thread. It clears every file's flag and then sets it again for each path
     * found in list_path, so flags left over from earlier runs are discarded. isChecked ends true
     * only if the list is non-empty and every file is selected. Example: 3 files with 2 in
     * list_path gives false, and 0 files also gives false.
     */
    private void BackMethodAync(jzz_VideoItems jzzVideoItems_Obj) {
        arrayList_video_files = new ArrayList<jzz_VideoItems>(jzz_GetVideosFiles.getVideosFiles(getActivity(), jzzVideoItems_Obj.getFolder_path()));
        for (int i = 0; i < arrayList_video_files.size(); i++) {
            arrayList_video_files.get(i).setIsVideoSelected(false);
        }

        for (int i = 0; i < arrayList_video_files.size(); i++) {
            for (int j = 0; j < jzz_LoadAllGetData.list_path.size(); j++) {
                if (jzz_LoadAllGetData.list_path.get(j).equals(arrayList_video_files.get(i).getVideo_icon_path()))
                    arrayList_video_files.get(i).setIsVideoSelected(true);
            }
        }
        // The adapter is built here off the main thread, but it is attached to the ListView only
        // in PostMethodAync.
        jzzVideoFilesAdapter_obj = new jzz_VideoFilesAdapter(getActivity(), arrayList_video_files, jzz_VideoFragment.this);
        isChecked = true;
        if (arrayList_video_files.isEmpty()) {
            isChecked = false;
        }
        for (jzz_VideoItems jzzVideoItems_obj : arrayList_video_files) {
            if (!jzzVideoItems_obj.getIsVideoSelected()) {
                isChecked = false;
                break;
            }
        }
    }

    /**
     * A static class holding a weak reference does not keep a closed fragment in memory; each
     * callback checks the reference and skips its step if it has been cleared.
     */
    private static class LoadAllData extends AsyncTask<Void, Void, Void> {

        WeakReference<jzz_VideoFragment> jzz_videoFragmentWeakReference;
        jzz_VideoItems jzzVideoItems;

        public LoadAllData(jzz_VideoItems jzzVideoItems_Obj, jzz_VideoFragment jzz_video_fragment) {
            jzzVideoItems = jzzVideoItems_Obj;
            jzz_videoFragmentWeakReference = new WeakReference<jzz_VideoFragment>(jzz_video_fragment);
        }

        @Override
        protected void onPreExecute() {
            if (jzz_videoFragmentWeakReference.get() != null)
                jzz_videoFragmentWeakReference.get().PreMethodAync();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (jzz_videoFragmentWeakReference.get() != null)
                jzz_videoFragmentWeakReference.get().BackMethodAync(jzzVideoItems);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (jzz_videoFragmentWeakReference.get() != null)
                jzz_videoFragmentWeakReference.get().PostMethodAync();
        }
    }

    /**
     * Runs on the main thread after BackMethodAync has finished. It hides the progress bar, shows
     * the new file adapter and syncs the select-all button with isChecked.
     */
    void PostMethodAync() {

        lvVideoFolder.setVisibility(View.GONE);

        lvVideoFiles.setVisibility(View.VISIBLE);
        selectAll.setVisibility(View.VISIBLE);
        pbVideos.setVisibility(View.GONE);
        lvVideoFiles.setAdapter(jzzVideoFilesAdapter_obj);

        if (isChecked) {

            check_boxSelectAllVideo.setBackgroundResource(R.drawable.cbchk_blue);
            text_SelectAllVideo.setText("UnSelect All");

        } else {
            check_boxSelectAllVideo.setBackgroundResource(R.drawable.cbunchk_blue);
            text_SelectAllVideo.setText("Select All");
        }


    }

    /**
     * Recomputes the file marks from list_path for the opened folder. It relies on BackMethodAync
     * having run first, because arrayList_video_files and the files adapter are created there.
     */
    public void video_refresh() {
        for (int i = 0; i < arrayList_video_files.size(); i++) {
            arrayList_video_files.get(i).setIsVideoSelected(false);
        }

        for (int i = 0; i < arrayList_video_files.size(); i++) {
            for (int j = 0; j < jzz_LoadAllGetData.list_path.size(); j++) {
                if (jzz_LoadAllGetData.list_path.get(j).equals(arrayList_video_files.get(i).getVideo_icon_path()))
                    arrayList_video_files.get(i).setIsVideoSelected(true);
            }
        }
        jzzVideoFilesAdapter_obj.notifyDataSetChanged();
    }

    /**
     * When this page becomes visible, it marks video as the active tab and clears the shared image
     * and music flags.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            isVideoFragment = true;
            jzz_LoadAllGetData.isImageFragment = false;
            jzz_LoadAllGetData.music_isMusicFragment = false;
        }

    }

    /**
     * An inner non-static class, so it reads and writes the fragment's folder list and adapter
     * directly.
     */
    private class CheckIfFolderSelected extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            if (jzzVideoFolderAdapter_obj != null) {
                for (int i = 0; i < arrayList_video.size(); i++) {
                    jzz_VideoItems jzz_videoItems = arrayList_video.get(i);
                    File folder = new File(jzz_videoItems.getFolder_path());
                    File[] listOfFiles = folder.listFiles();
                    // A folder that is gone or cannot be listed keeps its mark.
                    if (listOfFiles == null) {
                        continue;
                    }
                    // Example: a folder holding a.mp4 in list_path and b.mkv not in it ends
                    // unmarked. A folder with only non-video files stays marked.
                    arrayList_video.get(i).setIsVideoSelected(true);

                    // A folder counts as selected only if none of its videos is missing from the selection
                    for (File file : listOfFiles) {
                        if (!jzz_LoadAllGetData.list_path.contains(file.getAbsolutePath())) {
                            String fileName = file.getName();
                            fileName = fileName.toLowerCase(Locale.getDefault());
                            if (fileName.endsWith(".mp4") || fileName.endsWith(".mkv") || fileName.endsWith(".3gp") || fileName.endsWith(".webm")) {
                                arrayList_video.get(i).setIsVideoSelected(false);
                                break;
                            }
                        }
                    }

                }

                // The items are handed to the adapter on the worker thread, and the list is
                // redrawn in onPostExecute on the main thread.
                jzzVideoFolderAdapter_obj.setVideoItems(arrayList_video);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            jzzVideoFolderAdapter_obj.notifyDataSetChanged();
        }
    }

    /**
     * Resets only the select-all flag, button and label; the per-file selections and list_path are
     * left as they are.
     */
    public void unseletOption() {
        isChecked = false;
        check_boxSelectAllVideo.setBackgroundResource(R.drawable.cbunchk_blue);
        text_SelectAllVideo.setText("Select All");
    }


}
