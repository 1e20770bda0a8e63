/*
 * Shows every photo returned by GetPhotos.Imagelist in a grid, with one button that selects or
 * unselects all of them. Loading starts in onCreate on a background task that builds the
 * PhotoAdapter, and onPostExecute attaches that adapter to the grid. Because the load can finish
 * before or after onActivityCreated, both places attach the adapter, and createview records that
 * loading is done. isChecked keeps the select-all state on the instance, so a recreated view shows
 * the same label and icon.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.adapter.PhotoAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.classes.GetPhotos;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_PhotoItems;

import java.util.ArrayList;

public class PhotoFrament  extends Fragment {
    private static final String ARG_POSITION = "position";
    PhotoAdapter photoAdapter_obj;
    GridView gridViewAllPhoto;
    ArrayList<jzz_PhotoItems> arrayList_photo;
    /**
     * Becomes true only in onPostExecute; onActivityCreated uses it to reattach an adapter that
     * was built before the view existed.
     */
    boolean createview = false;
    private boolean isChecked = false;
    Button btnSelectedAll;
    TextView tvSelected;
    public static boolean photo_onActivityShown = false;

    public static PhotoFrament newInstance(int position) {
        PhotoFrament f = new PhotoFrament();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting the load here, before any view exists, means the adapter may be ready before
        // onActivityCreated finds the grid.
        new LoadAllData().execute();
        Log.i("iamin"," Photo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_photo, container, false);
        return rootview;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This needs VideoFragment's onActivityCreated to have run first, because the static
        // instance it reads is set there.
        VideoFragment.getVideoFragment_obj().isVideoFragment = false;
        photo_onActivityShown = true;
        tvSelected = (TextView)getActivity().findViewById(R.id.text_PtSelectAll);
        btnSelectedAll = (Button)getActivity().findViewById(R.id.checkbox_PtSelectAll);
        gridViewAllPhoto = (GridView) getActivity().findViewById(R.id.gridView_photo);
        if (createview){
            gridViewAllPhoto.setAdapter(photoAdapter_obj);
        }
        // Restores the button icon and label from isChecked, so a recreated view matches the
        // selection the adapter already holds.
        if (isChecked ){
            btnSelectedAll.setBackgroundResource(R.drawable.cbchk_blue);
            tvSelected.setText("UnSelect All");
        }else {
            btnSelectedAll.setBackgroundResource(R.drawable.cbunchk_blue);
            tvSelected.setText("Select All");
        }

        // Does nothing until photoAdapter_obj is loaded. notifyDataSetChanged redraws the cells
        // after the adapter's selection changes.
        btnSelectedAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("iamin"," Audio clicked");
                if (photoAdapter_obj == null) {
                    return;
                }
                if (isChecked) {
                    isChecked = false;
                    btnSelectedAll.setBackgroundResource(R.drawable.cbunchk_blue);
                    photoAdapter_obj.unselectAll();
                    photoAdapter_obj.notifyDataSetChanged();
                    tvSelected.setText("Select All");
                } else {
                    isChecked = true;
                    btnSelectedAll.setBackgroundResource(R.drawable.cbchk_blue);
                    photoAdapter_obj.selectAll();
                    photoAdapter_obj.notifyDataSetChanged();
                    tvSelected.setText("UnSelect All");
                }
            }
        });

    }

    /**
     * doInBackground runs off the UI thread and only builds the list and adapter; touching the
     * grid is left to onPostExecute, which runs on the UI thread.
     */
    private class LoadAllData extends AsyncTask<Void, Void, Void> {
        public LoadAllData(){
        }
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected Void doInBackground(Void... params) {
            // Copies the result into a new list that is owned by this fragment and handed to the
            // adapter.
            arrayList_photo = new ArrayList<jzz_PhotoItems>(GetPhotos.Imagelist(getActivity()));
            photoAdapter_obj = new PhotoAdapter(getActivity(), arrayList_photo);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            createview = true;
            // This relies on gridViewAllPhoto having been found in onActivityCreated before the
            // load finishes.
            gridViewAllPhoto.setAdapter(photoAdapter_obj);
        }
    }
}
