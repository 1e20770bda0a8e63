/*
 * Lets the user pick any openable file through the system content picker and adds it to a static
 * list that other code reads through SendData, while also showing total and free space for the
 * app's internal files directory and its external files directory. onActivityCreated fills the
 * four storage labels and wires the storage row to showChooser, which starts the picker with
 * request code 554. onActivityResult then resolves the returned Uri to a path with
 * getRealPathFromURI, appends the File to testlist, and shows the updated select count on
 * jzz_AllItemsActivity.btnMorph1. The file list is static, so it is shared by every instance of
 * this fragment, but the count lives in each instance's own MediaItem.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_GetAudiosFiles;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileFragment extends Fragment {
    private static final String ARG_POSITION = "position";
    /**
     * After the first successful pick this refers to the same list object as testlist, so SendData
     * sees every later addition.
     */
    static List<File> files_selected = new ArrayList<File>();
    public static List<File> testlist = new ArrayList<File>();
    /**
     * Set to true once onActivityCreated has run; nothing in this class resets it.
     */
    public static boolean file_onActivityShown = false;
    LinearLayout btnGetStorage;
    MediaItem mediaItem = new MediaItem();
    /**
     * The position is stored in the fragment arguments so it survives the fragment being
     * recreated.
     */
    public static FileFragment newInstance(int position) {
        FileFragment f = new FileFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_file, container, false);
        return rootview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This needs VideoFragment.onActivityCreated to have run first, because that is where the
        // static instance returned here is set.
        VideoFragment.getVideoFragment_obj().isVideoFragment = false;
        file_onActivityShown = true;
        TextView tvAvailSdcard,tvTotalSdcard,tvTotalPhone,tvavailPhone;
        // The views are looked up in the activity rather than in the inflated root view, so these
        // ids must be attached to the activity's view hierarchy by this point.
        tvAvailSdcard = (TextView) getActivity().findViewById(R.id.txt_availSdcard);
        tvTotalSdcard = (TextView) getActivity().findViewById(R.id.txt_totalSdcard);
        tvTotalPhone = (TextView) getActivity().findViewById(R.id.txt_totalphone);
        tvavailPhone = (TextView) getActivity().findViewById(R.id.txt_availphone);
        btnGetStorage = (LinearLayout) getActivity().findViewById(R.id.liner_storage);

        // getTotalSpace and getFreeSpace report on the whole partition that holds each directory,
        // not on the directory's contents; getFreeSpace counts unallocated bytes.
        long totalBytesInternal = new File(getActivity().getFilesDir().getAbsoluteFile().toString()).getTotalSpace();
        // getExternalFilesDir returns null when shared storage is not mounted, so this line
        // requires that storage to be available.
        long totalBytesExternal = new File(getActivity().getExternalFilesDir(null).toString()).getTotalSpace();
        long availBytesInternal = new File(getActivity().getFilesDir().getAbsoluteFile().toString()).getFreeSpace();
        long availBytesExternal = new File(getActivity().getExternalFilesDir(null).toString()).getFreeSpace();
        tvTotalPhone.setText("Total  = "+jzz_GetAudiosFiles.getHumanReadableSize(getActivity(), totalBytesInternal));
        tvTotalSdcard.setText("Total  = "+jzz_GetAudiosFiles.getHumanReadableSize(getActivity(), totalBytesExternal));
        tvavailPhone.setText("Available = "+jzz_GetAudiosFiles.getHumanReadableSize(getActivity(), availBytesInternal));
        tvAvailSdcard.setText("Available = "+jzz_GetAudiosFiles.getHumanReadableSize(getActivity(), availBytesExternal));

        btnGetStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooser();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("iamin"," File");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only 554, the code used by showChooser, is handled; every other result goes straight to
        // super.
        switch (requestCode) {
            case 554:

                // A cancelled pick returns RESULT_CANCELED, and a null Intent carries no Uri, so
                // in both cases nothing changes.
                if (getActivity().RESULT_OK == resultCode && data!=null) {
                    Uri uri = data.getData();
                    // A failure before testlist.add leaves the list and the count unchanged and
                    // tells the user that no file was added.
                    try {
                        String path = uri.getEncodedPath();
                        // The resolved path can be null when the provider has no DATA value; new
                        // File(null) then throws, which lands in the catch below.
                        File file = new File(getRealPathFromURI(uri));
                        testlist.add(file);
                        Log.i("iamin", "File Fragment file.getAbsolutePath() = "+file.getAbsolutePath()+ " path = "+file.getPath() );
                        files_selected = testlist;
                        // Each successful pick adds exactly one, so two picks in a row leave the
                        // count two above where it started.
                        mediaItem.setSelectCount(mediaItem.getSelectCount() +1);
                        // btnMorph1 is a static view on jzz_AllItemsActivity, so that activity
                        // must have assigned it before a file is picked.
                        jzz_AllItemsActivity.btnMorph1.setText(""+mediaItem.getSelectCount());
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "No file added", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showChooser() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);


        try {
            // If no app can handle the intent, the exception is swallowed and the tap does
            // nothing.
            startActivityForResult(intent, 554);
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Returns the shared static list itself, so callers see later additions and any change they
     * make affects this fragment's list.
     */
    public static List<File> SendData(){
        return files_selected;
    }

    /**
     * Asks the content resolver for every column of the Uri and returns the DATA column of the
     * first row. If the provider returns no cursor, the Uri's own path is used instead.
     * getColumnIndex returns -1 when the provider has no DATA column.
     */
    private String getRealPathFromURI(Uri contentURI) {

        Cursor cursor = getContext().getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            String result = cursor.getString(idx);
            cursor.close();
            return result;
        }
    }
}
