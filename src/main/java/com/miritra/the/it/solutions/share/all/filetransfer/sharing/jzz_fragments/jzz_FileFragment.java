/*
 * Shows one tab of a file-sharing screen: phone and SD card storage usage, plus three cards that
 * count documents, archives and text files found under external storage, and lets the user pick
 * files to add to a shared send list. On activity creation it starts a background walk of external
 * storage, binds views and fills the storage bars. When the walk ends, its results replace the
 * card lists on the main thread. Tapping a card swaps the main layout for a list backed by a
 * jzz_FilesAdapter over that card's list, and a select-all toggle drives that adapter. Files
 * chosen through the FileChooser activity, or the direct contents of chosen folders, go into the
 * static path list in jzz_LoadAllGetData, with the running count and byte total kept in
 * jzz_MediaItem and shown on the activity's send button.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aditya.filebrowser.Constants;
import com.aditya.filebrowser.FileChooser;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_adapter.jzz_FilesAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_GetAudiosFiles;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_classes.jzz_SongAll;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_LoadAllGetData;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class jzz_FileFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the page position.
     */
    private static final String ARG_POSITION = "position";
    /**
     * Static, so other classes can read it without a fragment reference; set true when this
     * fragment's activity is created.
     */
    public static boolean file_onActivityShown;
    TextView otherItems;
    ProgressBar progressPhoneStorage, progressSdCard;
    TextView tvavailPhone;
    TextView tvTotalPhone;
    RelativeLayout sdCardLayout;
    TextView tvTotalSdcard;
    TextView tvAvailSdcard;
    LinearLayout docs, zip, other;
    TextView docsItems;
    TextView zipItems;
    LinearLayout btnGetStorage;
    public LinearLayout mainLayout;
    public LinearLayout layoutList;
    ListView listView;
    jzz_FilesAdapter filesAdapter;
    Button btnSelectedAll;
    TextView tvSelected;
    /**
     * Self-reference set in onActivityCreated and handed to each jzz_FilesAdapter; getFileFragment
     * returns it, so it is null until the fragment's activity has been created.
     */
    public jzz_FileFragment fileFragment;
    public RelativeLayout selectAllMusic;
    /**
     * Paths from the latest FileChooser result; rebuilt on every onActivityResult.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    /**
     * True when every item of the list now open is selected; drives the select-all button's
     * drawable and label.
     */
    boolean isChecked = false;
    /**
     * These start empty, so a card tapped before the walk ends opens an empty list.
     */
    ArrayList<jzz_SongAll> docsArraylist = new ArrayList<>();
    ArrayList<jzz_SongAll> zipArraylist = new ArrayList<>();
    ArrayList<jzz_SongAll> otherArraylist = new ArrayList<>();
    // The storage walk fills these on a worker thread; the three lists above take them once it ends.
    ArrayList<jzz_SongAll> foundDocs, foundZip, foundOther;
    private final String TAG = "ad";
    private LinearLayout adView;
    View view;

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    public jzz_FileFragment getFileFragment() {
        return fileFragment;
    }


    public jzz_FileFragment() {
    }

    /**
     * An instance method that returns a new fragment, not this one; the position goes into the
     * arguments bundle, which Android keeps when it recreates the fragment.
     */
    public jzz_FileFragment newInstance(int position) {
        jzz_FileFragment fragment = new jzz_FileFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_file, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears the flags that mark the video, image and music tabs as active before this tab
        // marks itself shown.
        jzz_VideoFragment.getJzzVideoFragment_obj().isVideoFragment = false;
        jzz_LoadAllGetData.isImageFragment = false;
        jzz_LoadAllGetData.music_isMusicFragment = false;
        file_onActivityShown = true;
        fileFragment = this;

        // Runs on the shared thread pool so the walk does not queue behind other AsyncTasks, which
        // otherwise run one at a time on the default serial executor.
        new countFiles().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // If a view id is missing or a storage volume's files dir is null (storage unavailable), the
        // rest of initialization and the memory display are skipped.
        try {
            initialization();
            calculate_memory();

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Fewer than two app-specific external dirs means no volume besides the primary one, so
        // the SD card panel is hidden; the null check covers initialization having stopped before
        // this view was bound.
        if (hasRealRemovableSdCard(getActivity()) != true) {
            if (sdCardLayout != null) {
                sdCardLayout.setVisibility(View.GONE);
            }
        }
        btnGetStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplicationContext(), FileChooser.class);
                intent.putExtra("SELECTION_MODE", Constants.SELECTION_MODES.MULTIPLE_SELECTION.ordinal()); //Select multiple files or directories
                // Request code 10 is the one onActivityResult looks for.
                startActivityForResult(intent, 10);
            }
        });
        // Shows the select-all state kept in isChecked; it starts false, so a new fragment shows
        // Select All.
        if (isChecked == true) {
            btnSelectedAll.setBackgroundResource(R.drawable.cbchk_blue);
            tvSelected.setText("Unselect All");
        } else {
            btnSelectedAll.setBackgroundResource(R.drawable.cbunchk_blue);
            tvSelected.setText("Select All");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Resets select-all to unchecked. If the views were not bound yet, it looks them up in the
     * host activity's view tree instead of this fragment's, and keeps them in the fields.
     */
    public void SelectAllButtonControl() {
        isChecked = false;
        if (tvSelected == null) {
            tvSelected = getActivity().findViewById(R.id.text_SelectAllMus);
            tvSelected.setText("Select All");
        } else {
            tvSelected.setText("Select All");
        }
        if (btnSelectedAll == null) {
            btnSelectedAll = getActivity().findViewById(R.id.check_boxSelectAllMuc);
            btnSelectedAll.setBackgroundResource(R.drawable.cbunchk_blue);
        } else {
            btnSelectedAll.setBackgroundResource(R.drawable.cbunchk_blue);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first so paths from an earlier result are not added again; for any request code
        // other than 10 it stays empty and the No file added toast shows.
        filePaths = new ArrayList<>();
        if (requestCode == 10) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                //Get the selected items' Uri as a parcelableArrayList
                ArrayList<Uri> uriArrayList = data.getParcelableArrayListExtra("SELECTED_ITEMS");
                if (uriArrayList != null && !uriArrayList.isEmpty()) {
                    for (Uri selectesfile : uriArrayList) {
                        Log.i("onActivityResult", "onActivityResult: "+selectesfile.getPath());
                        // Uri.getPath gives only the path part, which new File below treats as a
                        // file system path.
                        filePaths.add(selectesfile.getPath());
                    }
                }
            }
        }
        if (!filePaths.isEmpty()) {
            for (String fname : filePaths) {
                File file = new File(fname);
                // Each path is added once. For example, choosing b.txt of 2,000 bytes when the
                // list holds 3 paths makes it 4 long, adds 2,000 to the byte total and 1 to the
                // select count; choosing it again changes nothing.
                if (!file.isDirectory()) {
                    if (!jzz_LoadAllGetData.list_path.contains(file.getAbsolutePath())) {
                        jzz_LoadAllGetData.list_path.add(file.getAbsolutePath());
                        jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() + file.length());
                        jzz_MediaItem.setSelectCount(jzz_MediaItem.getSelectCount() + 1);
                    }
                } else {
                    // A folder adds only its direct children, each with its own length, without
                    // descending further; a nested folder is added as a path of its own.
                    File[] files = file.listFiles();
                    // A folder that cannot be listed adds nothing.
                    if (files == null) {
                        continue;
                    }
                    for (File mfile : files) {
                        if (!jzz_LoadAllGetData.list_path.contains(mfile.getAbsolutePath())) {
                            jzz_LoadAllGetData.list_path.add(mfile.getAbsolutePath());
                            jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() + mfile.length());
                            jzz_MediaItem.setSelectCount(jzz_MediaItem.getSelectCount() + 1);
                        }
                    }
                }
            }
            Toast.makeText(getActivity(), "Selected files added", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "No file added", Toast.LENGTH_SHORT).show();
        }
        // The send button is held in a static field of the activity; when that is null it is
        // looked up in the host activity and kept there. The label counts the whole shared list,
        // not just this result's files.
        if (jzz_AllItemsActivity.btnMorph1 != null) {
            jzz_AllItemsActivity.btnMorph1.setText("Send Files  ( " + jzz_LoadAllGetData.list_path.size() + " )");
        } else {
            try {
                jzz_AllItemsActivity.btnMorph1 = getActivity().findViewById(R.id.btnMorph1);
                jzz_AllItemsActivity.btnMorph1.setText("Send Files  ( " + jzz_LoadAllGetData.list_path.size() + " )");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds every view from the inflated layout, so onCreateView must have run; a missing id
     * throws NullPointerException at the first listener set on it, which the caller catches.
     */
    void initialization() {
        tvAvailSdcard = view.findViewById(R.id.txt_availSdcard);
        docs = view.findViewById(R.id.docs);
        zip = view.findViewById(R.id.zip);
        other = view.findViewById(R.id.other);

        progressPhoneStorage = view.findViewById(R.id.progressPhoneStorage);
        progressSdCard = view.findViewById(R.id.progressSdCard);

        docsItems = view.findViewById(R.id.docsItems);
        zipItems = view.findViewById(R.id.zipItems);
        otherItems = view.findViewById(R.id.otherItems);

        tvTotalSdcard = view.findViewById(R.id.txt_totalSdcard);
        sdCardLayout = view.findViewById(R.id.sdCardLayout);

        tvTotalPhone = view.findViewById(R.id.txt_totalphone);
        tvavailPhone = view.findViewById(R.id.txt_availphone);
        layoutList = view.findViewById(R.id.layoutList);
        mainLayout = view.findViewById(R.id.mainLayout);
        btnGetStorage = view.findViewById(R.id.liner_storage);
        listView = view.findViewById(R.id.listView);
        selectAllMusic = view.findViewById(R.id.selectAllMusic);
        tvSelected = view.findViewById(R.id.text_SelectAllMus);
        btnSelectedAll = view.findViewById(R.id.check_boxSelectAllMuc);
        // Each card opens the same list view with a new adapter over its own category list and
        // marks the docs list as open in jzz_LoadAllGetData; CheckAllSelected then brings the
        // select-all button in line with the items' current selection.
        docs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainLayout.setVisibility(View.GONE);
                layoutList.setVisibility(View.VISIBLE);
                filesAdapter = new jzz_FilesAdapter(getActivity(), docsArraylist, fileFragment);
                listView.setAdapter(filesAdapter);
                jzz_LoadAllGetData.isDocsFilesOpen = true;
                new CheckAllSelected().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        zip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainLayout.setVisibility(View.GONE);
                layoutList.setVisibility(View.VISIBLE);
                filesAdapter = new jzz_FilesAdapter(getActivity(), zipArraylist, fileFragment);
                listView.setAdapter(filesAdapter);
                jzz_LoadAllGetData.isDocsFilesOpen = true;
                new CheckAllSelected().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainLayout.setVisibility(View.GONE);
                layoutList.setVisibility(View.VISIBLE);
                filesAdapter = new jzz_FilesAdapter(getActivity(), otherArraylist, fileFragment);
                listView.setAdapter(filesAdapter);
                jzz_LoadAllGetData.isDocsFilesOpen = true;
                new CheckAllSelected().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        // Toggles selection of every item in the open list through filesAdapter, which exists only
        // after a card has been tapped.
        btnSelectedAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drawn unchecked first; the else branch sets it checked again, so only the
                // unselect path leaves it unchecked.
                btnSelectedAll.setBackgroundResource(R.drawable.cbunchk_blue);
                if (isChecked == true) {
                    isChecked = false;
                    filesAdapter.unselectAll();
                    filesAdapter.notifyDataSetChanged();
                    tvSelected.setText("Select All");
                } else {
                    isChecked = true;
                    btnSelectedAll.setBackgroundResource(R.drawable.cbchk_blue);
                    isChecked = true;
                    filesAdapter.selectAll();
                    filesAdapter.notifyDataSetChanged();
                    tvSelected.setText("UnSelect All");
                }
            }
        });
    }

    void calculate_memory() {
        // Phone figures come from the volume holding the app's internal files dir; getTotalSpace
        // and getFreeSpace give byte counts for that whole volume, not for the dir.
        File intf_total = getActivity().getFilesDir().getAbsoluteFile();
        long internal_total = intf_total.getTotalSpace();
        // The SD card panel shows the removable volume, the last of the shared storage volumes.
        File[] volumes = ContextCompat.getExternalFilesDirs(getActivity(), null);
        File extf_total = volumes[volumes.length - 1];
        long external_total = extf_total.getTotalSpace();
        File intf = getActivity().getFilesDir().getAbsoluteFile();
        long int_free = intf.getFreeSpace();
        File extf = volumes[volumes.length - 1];
        long ext_free = extf.getFreeSpace();
        try {
            // ProgressBar takes int values, so byte counts are counted in KiB first, which stays
            // under Integer.MAX_VALUE up to 2 TiB. A 64 GB volume gives a max of 67,108,864.
            progressPhoneStorage.setMax((int) (internal_total / 1024));
            // Progress is used space, so the bar fills as storage fills. With 64 GB total and 16
            // GB free this is 50,331,648 of 67,108,864, that is 75%.
            progressPhoneStorage.setProgress((int) ((internal_total - int_free) / 1024));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With only one external volume, the SD card texts show the primary shared storage, but
        // that panel is hidden in onActivityCreated.
        tvTotalPhone.setText(String.format("Total  = %s", jzz_GetAudiosFiles.getHumanReadableSize(getActivity(), internal_total)));
        tvTotalSdcard.setText(String.format("Total  = %s", jzz_GetAudiosFiles.getHumanReadableSize(getActivity(), external_total)));
        tvavailPhone.setText(String.format("Available = %s", jzz_GetAudiosFiles.getHumanReadableSize(getActivity(), int_free)));
        tvAvailSdcard.setText(String.format("Available = %s", jzz_GetAudiosFiles.getHumanReadableSize(getActivity(), ext_free)));
    }

    /**
     * getExternalFilesDirs returns one entry per shared storage volume, primary first, so a length
     * of 2 or more means a second volume is present; an entry for an unavailable volume may be
     * null but still counts.
     */
    public static boolean hasRealRemovableSdCard(Context context) {
        return ContextCompat.getExternalFilesDirs(context, null).length >= 2;
    }

    /**
     * Finds category files under primary external storage off the main thread and publishes the
     * counts on the cards.
     */
    private class countFiles extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // The walk fills new lists, so no list that an open adapter shows changes while it runs.
            // An adapter built earlier keeps showing its old list until a card is tapped again.
            foundDocs = new ArrayList<>();
            foundZip = new ArrayList<>();
            foundOther = new ArrayList<>();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Depth-first walk of the whole primary shared storage; its time grows with the number
            // of files there.
            walkdir(Environment.getExternalStorageDirectory());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Assigned in onPostExecute, which runs on the main thread, so card taps never see a
            // list the walk is still filling.
            docsArraylist = foundDocs;
            zipArraylist = foundZip;
            otherArraylist = foundOther;
            if (docsArraylist != null) {
                // Each card label shows its count, for example 12 Items.
                docsItems.setText(String.valueOf(docsArraylist.size()) + " Items");
            }
            if (zipArraylist != null) {
                zipItems.setText(String.valueOf(zipArraylist.size()) + " Items");
            }
            if (otherArraylist != null) {
                otherItems.setText(String.valueOf(otherArraylist.size()) + " Items");
            }
        }
    }

    private void getFileCountDocs(File dir) {
        docsArraylist.clear();
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (File file : listFile) {
                if (file.isDirectory()) {
                    getFileCountDocs(file);
                } else {
                    String fileName = file.getName();
                    // Lowercases the name in the default locale, so REPORT.PDF matches as well.
                    if (fileName.toLowerCase(Locale.getDefault()).endsWith(".doc") || fileName.toLowerCase(Locale.getDefault()).endsWith(".docx") || fileName.toLowerCase(Locale.getDefault()).endsWith(".pdf")) {
                        jzz_SongAll item = new jzz_SongAll();
                        item.setIsMusicSel(false);
                        item.setmSongName(file.getName());
                        item.setSong_path(file.getAbsolutePath());
                        docsArraylist.add(item);
                    } else {
                        Log.i(TAG, "getFileCountDocs: " + fileName);
                    }
                }
            }
        }
    }


    /**
     * Puts each regular file below dir into one found list by name suffix and recurses into every
     * subfolder; it writes only foundDocs, foundZip and foundOther, which onPreExecute must have
     * created.
     */
    public void walkdir(File dir) {

        // listFiles gives null for a folder that cannot be read, and such a folder is skipped.
        File listFile[] = dir.listFiles();

        if (listFile != null && listFile.length > 0) {

            for (File file : listFile) {

                if (file.isDirectory()) {

                    walkdir(file);

                } else {

                    String fileName = file.getName();

                    // Suffixes are matched case-sensitively and the first match wins: notes.pdf
                    // goes to docs, backup.zip to zip and readme.txt to other, while photo.jpg or
                    // REPORT.PDF go nowhere.
                    if (fileName.endsWith(".pdf") || fileName.endsWith(".xlsx")) {
                        jzz_SongAll item = new jzz_SongAll();
                        item.setSong_path(file.getAbsolutePath());
                        item.setmSongName(file.getName());
                        foundDocs.add(item);
                    } else if (fileName.endsWith(".zip") || fileName.endsWith(".rar")) {
                        jzz_SongAll item = new jzz_SongAll();
                        item.setSong_path(file.getAbsolutePath());
                        item.setmSongName(file.getName());
                        foundZip.add(item);
                    } else if (fileName.endsWith(".txt")) {
                        jzz_SongAll item = new jzz_SongAll();
                        item.setSong_path(file.getAbsolutePath());
                        item.setmSongName(file.getName());
                        foundOther.add(item);
                    }
                }
            }
        }
    }

    /**
     * Sets isChecked to whether the open adapter's list is non-empty with every item selected,
     * then shows that on the button.
     */
    private class CheckAllSelected extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... Params) {
            isChecked = true;
            // An empty list counts as not all selected, so it shows Select All. With three items
            // of which one is unselected, the loop stops at that item and isChecked ends false.
            if (filesAdapter.getAudioItemlist().isEmpty()) {
                isChecked = false;
            } else {
                for (jzz_SongAll item : filesAdapter.getAudioItemlist()) {
                    if (!item.isMusicSel()) {
                        isChecked = false;
                        break;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (isChecked == true) {
                btnSelectedAll.setBackgroundResource(R.drawable.cbchk_blue);
                tvSelected.setText("Unselect All");
            } else {
                btnSelectedAll.setBackgroundResource(R.drawable.cbunchk_blue);
                tvSelected.setText("Select All");
            }
        }
    }

    /**
     * When this page becomes the visible one, no other tab is marked active, so Back acts on this
     * page and not on a list left open in another tab.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The null check skips the reset when no video fragment object is available.
        if (menuVisible && jzz_VideoFragment.getJzzVideoFragment_obj() != null) {
            jzz_VideoFragment.getJzzVideoFragment_obj().isVideoFragment = false;
            jzz_LoadAllGetData.isImageFragment = false;
            jzz_LoadAllGetData.music_isMusicFragment = false;
        }
    }
}
