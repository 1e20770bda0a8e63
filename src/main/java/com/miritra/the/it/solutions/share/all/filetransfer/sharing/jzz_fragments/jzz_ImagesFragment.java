/*
 * Lists device images for sharing in two modes, camera images grouped by date in a list and image
 * folders in a grid that opens into a grid of that folder's images, and keeps both in step with
 * the shared send list jzz_LoadAllGetData.list_path. onCreate starts LoadAllData. Its pre step
 * builds the camera adapter and shows a progress dialog, its background step fills the folder list
 * from the cache or a device scan, and its post step attaches the camera adapter, labels the
 * buttons and syncs the marks. onActivityCreated binds the views and listeners, and when the view
 * is rebuilt it re-attaches the adapters it already has. Selections go into the static list_path
 * and the size total kept by jzz_MediaItem, and the two refresh methods copy that state back into
 * the models before a background check sets the select-all control.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling.jzz_CameraImagesGetting;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling.jzz_GenericModelAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling.jzz_GetFolderImages;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling.jzz_GetPhotoFolders;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling.jzz_Model_Camera;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling.jzz_Model_Photo;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling.jzz_PhotoFilesAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling.jzz_PhotoFolderAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_LoadAllGetData;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class jzz_ImagesFragment extends Fragment {
    public GridView gvFolder, gvFolderImages;
    Button btnCameraImages, btnFolders, check_boxSelectAllImage;

    ListView lvCameraImages;
    TextView text_SelectAllImage;
    public RelativeLayout selectAll;
    public ProgressDialog progressDialog;
    public jzz_GenericModelAdapter genadapter;
    public jzz_PhotoFolderAdapter jzzPhotoFolderAdapter_obj;
    public jzz_PhotoFilesAdapter jzzPhotoFilesAdapter_obj;
    /**
     * One single-entry map per distinct date, from the date header to its jzz_Model_Camera items,
     * in the order each date first appears; camera_adapter appends to it and Camera_Refersh walks
     * it.
     */
    List<Map<String, List<Object>>> items = new ArrayList<>();
    /**
     * Maps each date header to itself; handed to the camera adapter as the section titles.
     */
    Map<String, String> sectionHeaderTitles = new HashMap<>();
    /**
     * Images of the folder last opened; static, so it is shared by every instance, and replaced on
     * each all_images_adapter call.
     */
    public static ArrayList<jzz_Model_Photo> folder_images_list;
    private static final String ARG_POSITION = "position";
    /**
     * Set to this in onActivityCreated, so getimageFrament_obj returns null before then.
     */
    public jzz_ImagesFragment imageFrament_obj;
    /**
     * State of the select-all control for the list on screen: true shows the checked box with
     * Unselect All. Written by the click handler, the refresh methods and both background checks.
     */
    private boolean isChecked = false;
    /**
     * Photo folders behind gvFolder, filled by LoadAllData's background step and indexed by grid
     * position in the folder click handlers.
     */
    ArrayList<jzz_Model_Photo> jzzModel_photoArrayList;
    /**
     * Column count passed to the camera adapter.
     */
    private static final int NUMBER_OF_COLS = 3;
    /**
     * Request code for the storage permission request.
     */
    private static final int REQUEST_PERMISSIONS = 100;


    /**
     * Stores the position in the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static jzz_ImagesFragment newInstance(int position) {
        jzz_ImagesFragment fragment = new jzz_ImagesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUserVisibleHint(false);
        // onPreExecute runs right here on the main thread before the task is queued, so the camera
        // adapter and the dialog exist before onCreate returns; the pool executor lets the task
        // run beside other AsyncTasks instead of waiting in the serial queue.
        new LoadAllData(jzz_ImagesFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Loads the fragment's data off the main thread. The fragment is held weakly, so a pending
     * task does not keep it in memory, and the pre and post steps skip their work once the
     * reference has been cleared.
     */
    private static class LoadAllData extends AsyncTask<Void, Void, Void> {

        WeakReference<jzz_ImagesFragment> jzzImagesFragment;

        LoadAllData(jzz_ImagesFragment jzzImagesFragmentObj) {
            jzzImagesFragment = new WeakReference<>(jzzImagesFragmentObj);
        }

        @Override
        protected void onPreExecute() {
            try {
                jzz_ImagesFragment jzzImagesFragment_ref = jzzImagesFragment.get();
                if (jzzImagesFragment_ref != null) {
                    // Builds the date sections with every image unselected.
                    jzzImagesFragment_ref.camera_adapter(false);
                    jzzImagesFragment_ref.PremMethod();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                jzz_ImagesFragment jzzImagesFragment_ref = jzzImagesFragment.get();
                // Reuse the folder list loaded earlier, otherwise scan the device for it
                if (jzzImagesFragment_ref != null && jzz_LoadAllGetData.jzzModel_photoArrayListBack != null && !jzz_LoadAllGetData.jzzModel_photoArrayListBack.isEmpty()) {
                    // The fragment then holds the same list object as the cache, so later changes
                    // to its elements, such as the long-press flag, show through the cache as
                    // well.
                    jzzImagesFragment_ref.jzzModel_photoArrayList = jzz_LoadAllGetData.jzzModel_photoArrayListBack;
                }

                // Only an empty cache, or one the preloading has not filled yet, triggers the
                // device scan. A non-empty cache is used as is, even if it is out of date.
                if (jzz_LoadAllGetData.jzzModel_photoArrayListBack == null || jzz_LoadAllGetData.jzzModel_photoArrayListBack.isEmpty()) {
                    // allimages_path gets the activity as context; its result is copied into a new
                    // list held by this fragment.
                    jzzImagesFragment_ref.jzzModel_photoArrayList = new ArrayList<>(new jzz_GetPhotoFolders().allimages_path(jzzImagesFragment_ref.getActivity()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                jzz_ImagesFragment jzzImagesFragment_ref = jzzImagesFragment.get();
                if (jzzImagesFragment_ref != null) {

                    // Back on the main thread: closes the dialog and fills the views.
                    jzzImagesFragment_ref.PostMethod();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Only inflates; the views are bound later, in onActivityCreated.
        return layoutInflater.inflate(R.layout.images_fragment, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity goes away is reported as a leaked window, so it
        // is closed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imageFrament_obj = this;
        // Views are looked up through the activity, so these ids must be in the hierarchy the
        // activity holds once this fragment's layout is attached.
        gvFolder = (GridView) getActivity().findViewById(R.id.gv_folder);
        gvFolderImages = (GridView) getActivity().findViewById(R.id.gv_folder_images);
        lvCameraImages = (ListView) getActivity().findViewById(R.id.lv_camera_images);
        btnCameraImages = (Button) getActivity().findViewById(R.id.btn_camera);
        btnFolders = (Button) getActivity().findViewById(R.id.btn_folder);
        text_SelectAllImage = (TextView) getActivity().findViewById(R.id.text_SelectAllImage);
        check_boxSelectAllImage = (Button) getActivity().findViewById(R.id.check_boxSelectAllImage);
        selectAll = (RelativeLayout) getActivity().findViewById(R.id.relImage);

        // Restore the list that was shown before the view was recreated
        if (jzz_LoadAllGetData.photo_createview) {
            if (jzz_LoadAllGetData.photo_isCamera) {
                hide_all_lv();
                lvCameraImages.setVisibility(View.VISIBLE);
                lvCameraImages.setAdapter(genadapter);
            } else if (jzz_LoadAllGetData.isPhotoFilesOpen) {
                hide_all_lv();
                gvFolderImages.setVisibility(View.VISIBLE);
                gvFolderImages.setAdapter(jzzPhotoFilesAdapter_obj);
            } else {
                hide_all_lv();
                gvFolder.setVisibility(View.VISIBLE);
                gvFolder.setAdapter(jzzPhotoFolderAdapter_obj);
            }
        }

        // isChecked outlives the view, so the control is redrawn to match it.
        if (isChecked) {
            check_boxSelectAllImage.setBackgroundResource(R.drawable.cbchk_blue);
            text_SelectAllImage.setText("Unselect All");
        } else {
            check_boxSelectAllImage.setBackgroundResource(R.drawable.cbunchk_blue);
            text_SelectAllImage.setText("Select All");
        }

        check_boxSelectAllImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The bulk action applies only while a list of images is shown: the camera list if
                // it is visible, otherwise the folder's image grid. While the folder grid is
                // shown, only the control and its label change.
                if (isChecked) {
                    isChecked = false;
                    check_boxSelectAllImage.setBackgroundResource(R.drawable.cbunchk_blue);
                    if (!gvFolder.isShown())
                        if (lvCameraImages.isShown()) {
                            genadapter.UnselectAllImages();
                            genadapter.notifyDataSetChanged();
                        } else {
                            jzzPhotoFilesAdapter_obj.UnselectAllPhotoFiles();
                            jzzPhotoFilesAdapter_obj.notifyDataSetChanged();
                        }
                    text_SelectAllImage.setText("Select All");
                } else {
                    isChecked = true;
                    check_boxSelectAllImage.setBackgroundResource(R.drawable.cbchk_blue);
                    if (!gvFolder.isShown())
                        if (lvCameraImages.isShown()) {
                            genadapter.selecAllImages();
                            genadapter.notifyDataSetChanged();
                        } else {
                            jzzPhotoFilesAdapter_obj.selectAllPhotoFiles();
                            jzzPhotoFilesAdapter_obj.notifyDataSetChanged();
                        }
                    text_SelectAllImage.setText("Unselect All");
                }
            }
        });

        gvFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // isPhotoFilesOpen also makes a rebuilt view reopen the image grid instead of the
                // folders.
                jzz_LoadAllGetData.isPhotoFilesOpen = true;
                jzz_LoadAllGetData.isImageFragment = true;
                // The position indexes jzzModel_photoArrayList, which has to be the list the
                // folder adapter was built from.
                all_images_adapter(jzzModel_photoArrayList.get(position).getFloder_name());
                gvFolder.setVisibility(View.GONE);
                selectAll.setVisibility(View.VISIBLE);
                lvCameraImages.setVisibility(View.GONE);
                gvFolderImages.setVisibility(View.VISIBLE);
                // Runs after the adapter is built, since it reads folder_images_list and notifies
                // jzzPhotoFilesAdapter_obj.
                photo_files_refresh();
            }
        });

        // Long press on a folder selects every image inside it
        gvFolder.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The folder is taken as the parent directory of the folder's picture path.
                    File file = new File(jzzModel_photoArrayList.get(position).getFolder_pic()).getParentFile();

                    if (file != null && file.exists() && file.isDirectory()) {
                        for (File child : file.listFiles()) {
                            // Paths already in the send list are skipped, so a second long press
                            // neither duplicates entries nor counts their size twice.
                            if (!jzz_LoadAllGetData.list_path.contains(child.getAbsolutePath())) {
                                // Holds the whole lower-cased file name; the checks below match
                                // its ending, so a file named B.PNG matches .png.
                                String extension = child.getName().toLowerCase(Locale.getDefault());

                                // For a folder holding a.jpg of 1000 bytes already queued, b.PNG
                                // of 2000 bytes and notes.txt, only b.PNG is added: the size total
                                // grows by 2000 and the count by one.
                                if (extension.endsWith(".jpg")
                                        || extension.endsWith(".jpeg")
                                        || extension.endsWith(".png")
                                        || extension.endsWith(".webp")) {

                                    jzz_MediaItem.setTotal_files_size(jzz_MediaItem.getTotal_files_size() + child.length());
                                    jzz_LoadAllGetData.list_path.add(child.getAbsolutePath());
                                }
                            }
                        }

                        // The label shows the total queued across all tabs, for example Send Files
                        // (5) when five paths are in the list.
                        jzz_AllItemsActivity.btnMorph1.setText("Send Files  (" + jzz_LoadAllGetData.list_path.size() + ")");
                        // Flags the folder as selected and hands the list back to the adapter so
                        // the grid redraws it.
                        jzzModel_photoArrayList.get(position).setIsImageSel(true);
                        jzzPhotoFolderAdapter_obj.setPhotoItems(jzzModel_photoArrayList);
                        jzzPhotoFolderAdapter_obj.notifyDataSetChanged();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // Returning true consumes the long press, so the item click that opens the folder
                // does not also fire.
                return true;
            }

        });

        btnFolders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Swaps the filled and plain button styles so Folder looks active.
                btnCameraImages.setBackground(getActivity().getResources().getDrawable(R.drawable.custom_backgound_button_simple));
                btnFolders.setBackground(getActivity().getResources().getDrawable(R.drawable.custom_backgound_button));
                btnFolders.setTextColor(getActivity().getResources().getColor(R.color.white));
                btnCameraImages.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                // Both flags are cleared so a rebuilt view shows the folder grid.
                jzz_LoadAllGetData.photo_isCamera = false;
                jzz_LoadAllGetData.isPhotoFilesOpen = false;
                folder_adapter();

            }
        });

        btnCameraImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes the loading dialog if it is still up, since the camera list was already
                // built in LoadAllData's pre step.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                btnFolders.setBackground(getActivity().getResources().getDrawable(R.drawable.custom_backgound_button_simple));
                btnCameraImages.setBackground(getActivity().getResources().getDrawable(R.drawable.custom_backgound_button));
                btnFolders.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                btnCameraImages.setTextColor(getActivity().getResources().getColor(R.color.white));
                jzz_LoadAllGetData.photo_isCamera = true;
                gvFolder.setVisibility(View.GONE);
                // The select-all bar is shown for the camera list; folder_adapter hides it for the
                // folder grid.
                selectAll.setVisibility(View.VISIBLE);
                lvCameraImages.setVisibility(View.VISIBLE);
                gvFolderImages.setVisibility(View.GONE);
                // Re-marks the camera images from the send list, which other tabs may have
                // changed, before the adapter is attached.
                Camera_Refersh();
                lvCameraImages.setAdapter(genadapter);
            }
        });

        // The request is made only when neither storage permission is granted; if either one is
        // held, nothing is asked.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request is skipped only when the system reports that a rationale should be shown
            // for both permissions; no rationale is displayed here.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE))
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
        } else {
            Log.e("Else", "Else");
        }
    }

    /**
     * Builds a fresh folder adapter from jzzModel_photoArrayList and switches the screen to the
     * folder grid, hiding the select-all bar.
     */
    public void folder_adapter() {
        jzzPhotoFolderAdapter_obj = new jzz_PhotoFolderAdapter(getActivity(), jzzModel_photoArrayList);
        gvFolder.setAdapter(jzzPhotoFolderAdapter_obj);
        lvCameraImages.setVisibility(View.GONE);
        gvFolderImages.setVisibility(View.GONE);
        gvFolder.setVisibility(View.VISIBLE);
        selectAll.setVisibility(View.GONE);

        // The dialog is dismissed once at least one folder is listed, or once the preloading has
        // finished and found none, so a device without photos does not reload forever.
        if (jzzPhotoFolderAdapter_obj.getCount() > 0 || jzz_LoadAllGetData.jzzModel_photoArrayListBack != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else {
            // No folders yet: reload and try again shortly, while this fragment is still on screen
            new LoadAllData(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // The Handler is tied to the current thread's looper, here the main thread; after one
            // second the check repeats, and isAdded ends the loop once the fragment has left its
            // activity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded())
                        folder_adapter();
                    Log.i("ShareActivity", "runing is fun: ");
                }
            }, 1000);
        }
    }

    // Groups the camera images into sections by date
    public void camera_adapter(boolean isChecked) {
        String header;
        String images;

        // Dates that already have a section; each date's section is built at its first index only.
        List<String> arrayList = new ArrayList<>();
        arrayList.clear();

        // arrayList_images and arrayList_date are parallel, so index i gives an image and its
        // date, and the date list must be at least as long as the image list.
        for (int i = 0; i < jzz_CameraImagesGetting.arrayList_images.size(); i++) {
            if (!arrayList.contains(jzz_CameraImagesGetting.arrayList_date.get(i))) {
                Map<String, List<Object>> map = new HashMap<>();
                List<Object> children = new ArrayList<>();
                header = jzz_CameraImagesGetting.arrayList_date.get(i);
                arrayList.add(header);
                sectionHeaderTitles.put(header, header);

                // The inner pass collects every image with the same date in list order, so the
                // work grows with the square of the image count. For dates [A, A, B] and images
                // [x, y, z] the result is [{A: [x, y]}, {B: [z]}].
                for (int j = 0; j < jzz_CameraImagesGetting.arrayList_images.size(); j++) {
                    if (jzz_CameraImagesGetting.arrayList_date.get(i).equals(jzz_CameraImagesGetting.arrayList_date.get(j))) {
                        images = jzz_CameraImagesGetting.arrayList_images.get(j);
                        // The parameter, which hides the field of the same name, sets each model's
                        // starting selection.
                        children.add(new jzz_Model_Camera(images, isChecked));
                    }
                }
                map.put(header, children);
                items.add(map);
            }

        }
        // The fragment passes itself and mItemClickListener to the adapter; this replaces any
        // earlier adapter, so lists showing the old one must be given the new one.
        genadapter = new jzz_GenericModelAdapter(getActivity(), R.layout.list_item, items, sectionHeaderTitles, NUMBER_OF_COLS, mItemClickListener, jzz_ImagesFragment.this);
    }

    /**
     * Resets the select-all control, loads the named folder's images into the static list and
     * attaches a new adapter to the image grid; the folder click handler then calls
     * photo_files_refresh to mark queued images.
     */
    public void all_images_adapter(String clickedFolder) {
        unselectFromAdapter();
        folder_images_list = new ArrayList<>(jzz_GetFolderImages.photo_folder_path(getActivity(), clickedFolder));
        jzzPhotoFilesAdapter_obj = new jzz_PhotoFilesAdapter(getActivity(), folder_images_list, this);
        gvFolderImages.setAdapter(jzzPhotoFilesAdapter_obj);
    }

    /**
     * Handles taps on a camera cell: the row and column tags on the tapped view locate the section
     * and the model inside it.
     */
    View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int row = (int) v.getTag(R.id.row);
            int col = (int) v.getTag(R.id.col);

            Map<String, List<Object>> stringListMap = genadapter.getItem(row);

            // The section's list is looked up by the key getItemTypeAtPosition returns for that
            // row.
            List<Object> modelCameraList = stringListMap.get(genadapter.getItemTypeAtPosition(row));

            // A single tap resets the select-all control to unchecked.
            unselectFromAdapter();
            jzz_Model_Camera jzzModel_camera = (jzz_Model_Camera) modelCameraList.get(col);
            // Only shows the image path; the send list is not changed.
            Toast.makeText(getActivity(), "" + jzzModel_camera.getCam_img_path(), Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Shows a warning toast for each storage permission that was refused, so two refusals give two
     * toasts.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSIONS: {
                for (int grantResult : grantResults) {
                    if (grantResults.length <= 0 || grantResult != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(getActivity(), "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Ends the loading phase: closes the dialog, records that data is loaded so a rebuilt view
     * reuses the adapters, and labels the buttons with counts such as Folder (12) and Camera
     * (340).
     */
    private void PostMethod() {
        progressDialog.dismiss();

        jzz_LoadAllGetData.photo_createview = true;
        lvCameraImages.setAdapter(genadapter);

        btnFolders.setText(String.format("Folder (%s)", jzzModel_photoArrayList.size()));
        btnCameraImages.setText(String.format("Camera (%s)", jzz_CameraImagesGetting.arrayList_images.size()));
        // Marks the camera images already queued and starts the select-all check.
        Camera_Refersh();
    }

    /**
     * Shows the loading dialog; the field is reassigned to the dialog returned by
     * ProgressDialog.show, so that shown dialog is the one later dismiss calls close.
     */
    private void PremMethod() {
        progressDialog = new ProgressDialog(getContext(), R.style.AppTheme);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog = ProgressDialog.show(getContext(), "processing", "plz wait....");
    }

    /**
     * Works out whether every camera image is selected and sets the control to match. isChecked
     * starts true on the main thread and the background pass clears it at an unselected image; the
     * break leaves only that section, so later sections are still scanned. With no images at all
     * it stays true and the control shows Unselect All.
     */
    private class CheckIfAllSelected extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            isChecked = true;
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            for (Map<String, List<Object>> map : genadapter.getItems()) {

                for (String key : map.keySet()) {
                    List<Object> list = map.get(key);

                    for (int i = 0; i < list.size(); i++) {
                        jzz_Model_Camera jzzModel_camera1 = (jzz_Model_Camera) list.get(i);

                        if (!jzzModel_camera1.getIsCamSelected()) {
                            isChecked = false;
                            break;
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (isChecked) {
                check_boxSelectAllImage.setBackgroundResource(R.drawable.cbchk_blue);
                text_SelectAllImage.setText("Unselect All");
            } else {
                check_boxSelectAllImage.setBackgroundResource(R.drawable.cbunchk_blue);
                text_SelectAllImage.setText("Select All");
            }
        }
    }

    /**
     * Resets the select-all control without touching any model or the send list.
     */
    public void unselectFromAdapter() {
        isChecked = false;
        check_boxSelectAllImage.setBackgroundResource(R.drawable.cbunchk_blue);
        text_SelectAllImage.setText("Select All");
    }

    // Marks the camera images that are already in the send list
    public void Camera_Refersh() {

        // The first pass clears every mark, so images removed from the send list elsewhere show as
        // unselected.
        for (Map<String, List<Object>> map : items) {
            for (String key : map.keySet()) {
                List<Object> list = map.get(key);

                for (int i = 0; i < list.size(); i++) {
                    jzz_Model_Camera jzzModel_camera = (jzz_Model_Camera) list.get(i);
                    jzzModel_camera.setIsCamSelected(false);
                }
            }
        }

        // The second pass marks each image whose path is in list_path; for images p and q with a
        // send list [q, r], only q ends up selected.
        for (Map<String, List<Object>> map : items) {
            for (String key : map.keySet()) {
                List<Object> list = map.get(key);

                for (int i = 0; i < list.size(); i++) {
                    jzz_Model_Camera jzzModel_camera = (jzz_Model_Camera) list.get(i);
                    for (int j = 0; j < jzz_LoadAllGetData.list_path.size(); j++) {
                        if (jzzModel_camera.getCam_img_path().equals(jzz_LoadAllGetData.list_path.get(j))) {
                            jzzModel_camera.setIsCamSelected(true);
                        }
                    }
                }
            }
        }
        // genadapter is built in camera_adapter; after the redraw, the background check sets the
        // select-all control.
        genadapter.notifyDataSetChanged();
        new CheckIfAllSelected().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Marks the folder images that are already in the send list
    public void photo_files_refresh() {
        // The control starts unchecked; CheckImagesSelectedAll sets it once the marks are redone.
        isChecked = false;
        check_boxSelectAllImage.setBackgroundResource(R.drawable.cbunchk_blue);
        text_SelectAllImage.setText("Select All");

        // Clear, then mark from list_path, as in Camera_Refersh; folder_images_list is the list
        // handed to jzzPhotoFilesAdapter_obj in all_images_adapter.
        for (int z = 0; z < folder_images_list.size(); z++) {
            folder_images_list.get(z).setIsImageSel(false);
        }

        for (int x = 0; x < folder_images_list.size(); x++) {
            for (int y = 0; y < jzz_LoadAllGetData.list_path.size(); y++) {
                if (jzz_LoadAllGetData.list_path.get(y).equals(folder_images_list.get(x).getImages_path())) {
                    folder_images_list.get(x).setIsImageSel(true);
                }
            }
        }
        jzzPhotoFilesAdapter_obj.notifyDataSetChanged();
        new CheckImagesSelectedAll().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns null until onActivityCreated has run.
     */
    public jzz_ImagesFragment getimageFrament_obj() {
        return imageFrament_obj;
    }

    /**
     * Same check as CheckIfAllSelected, over the open folder's images as the adapter returns them;
     * it stops at the first unselected one, and an empty folder leaves the control checked.
     */
    private class CheckImagesSelectedAll extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isChecked = true;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            for (jzz_Model_Photo jzzModel_photo : jzzPhotoFilesAdapter_obj.getPhotoItems()) {

                if (!jzzModel_photo.getisImageSel()) {
                    isChecked = false;
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            if (isChecked) {
                check_boxSelectAllImage.setBackgroundResource(R.drawable.cbchk_blue);
                text_SelectAllImage.setText("Unselect All");
            } else {
                check_boxSelectAllImage.setBackgroundResource(R.drawable.cbunchk_blue);
                text_SelectAllImage.setText("Select All");
            }

        }
    }

    /**
     * Hides all three views and shows the select-all bar; callers then make one view visible.
     */
    public void hide_all_lv() {
        lvCameraImages.setVisibility(View.GONE);
        gvFolder.setVisibility(View.GONE);
        gvFolderImages.setVisibility(View.GONE);
        selectAll.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // When this fragment's menu becomes visible, shared flags record that the image tab is
        // active and the video and music tabs are not; nothing is reset when it becomes hidden.
        if (menuVisible) {
            jzz_VideoFragment.getJzzVideoFragment_obj().isVideoFragment = false;
            jzz_LoadAllGetData.isImageFragment = true;
            jzz_LoadAllGetData.music_isMusicFragment = false;
        }
    }
}
