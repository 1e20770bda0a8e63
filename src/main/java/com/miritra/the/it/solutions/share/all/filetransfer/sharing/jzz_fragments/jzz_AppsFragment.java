/*
 * Shows installed-app entries in a grid with a select-all toggle. onCreate posts LoadAllData to
 * the main looper; the task shows a progress dialog, builds the list and adapter from
 * jzz_LoadAllGetData.res on a pool thread, then binds the grid and sets the static apps_createview
 * flag. onActivityCreated finds its views through the activity and binds the adapter right away if
 * that flag is already set. apps_refresh matches each entry's selection flag to the paths in
 * jzz_LoadAllGetData.list_path, which is shared as static state.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_adapter.jzz_AppAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_AppList;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_LoadAllGetData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class jzz_AppsFragment extends Fragment {

    /**
     * Built once from the elements of jzz_LoadAllGetData.res and given to the adapter, so
     * selection flags changed here show in the grid after notifyDataSetChanged.
     */
    List<jzz_AppList> jzzAppLists_array_obj;
    public jzz_AppAdapter jzzAppAdapter_obj;
    /**
     * Set to this in onActivityCreated and returned by getJzzAppsFragment_obj.
     */
    public jzz_AppsFragment jzzAppsFragment_obj;
    public static boolean app_onActivityShown;

    GridView gvAppList;

    ProgressDialog progressDialog;
    Button btnSelectedAll;
    TextView tvSelected;
    /**
     * Select-all state kept on the fragment instance, so onActivityCreated can restore the
     * button's look and text when the view is rebuilt.
     */
    private boolean isChecked = false;

    private static final String ARG_POSITION = "position";

    /**
     * Stores the page position in the arguments bundle under "position".
     */
    public static jzz_AppsFragment newInstance(int position) {
        jzz_AppsFragment frag = new jzz_AppsFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        frag.setArguments(b);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Posting defers the start of the load to a later message on the main looper instead of
        // starting it inside onCreate.
        Handler mHandler = new Handler(getActivity().getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                new LoadAllData(jzz_AppsFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);}
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("iamin"," App view");
        return inflater.inflate(R.layout.fragment_apps,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        jzzAppsFragment_obj = this;
        app_onActivityShown = true;

        // These lookups search the whole activity's view tree, not only this fragment's inflated
        // layout.
        tvSelected = (TextView) getActivity().findViewById(R.id.text_AppSelectAll);
        btnSelectedAll = (Button) getActivity().findViewById(R.id.checkbox_AppSelectAll);
        gvAppList = (GridView) getActivity().findViewById(R.id.gridview_appslist);

        if (isChecked) {
            btnSelectedAll.setBackgroundResource(R.drawable.cbchk_blue);
            tvSelected.setText("UnSelect All");
        } else {
            btnSelectedAll.setBackgroundResource(R.drawable.cbunchk_blue);
            tvSelected.setText("Select All");
        }

        // When a load has already finished, the grid is bound and the toggle shown here without
        // waiting for a new PostMethod.
        if(jzz_LoadAllGetData.apps_createview){
            gvAppList.setAdapter(jzzAppAdapter_obj);
            btnSelectedAll.setVisibility(View.VISIBLE);
        }

        //Checkbox  Listener
        btnSelectedAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state: from unchecked it selects every app, shows the checked
                // image and "UnSelect All"; a second tap reverses all three.
                if (isChecked == true) {
                    isChecked = false;
                    btnSelectedAll.setBackgroundResource(R.drawable.cbunchk_blue);
                    jzzAppAdapter_obj.unselectAll();
                    jzzAppAdapter_obj.notifyDataSetChanged();
                    tvSelected.setText("Select All");
                } else {
                    isChecked = true;
                    btnSelectedAll.setBackgroundResource(R.drawable.cbchk_blue);
                    jzzAppAdapter_obj.selectAll();
                    jzzAppAdapter_obj.notifyDataSetChanged();
                    tvSelected.setText("UnSelect All");
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the progress dialog does not stay on screen after the fragment is
        // destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Static, and holding the fragment only weakly, so the task keeps no strong reference to it;
     * each step re-reads the reference and skips its work once the fragment is gone.
     */
    private static class LoadAllData extends AsyncTask<Void, Void, Void> {

        private WeakReference<jzz_AppsFragment> fragmentReference;


        public LoadAllData(jzz_AppsFragment fragment) {
            //keep ref. of its calling fragment
            fragmentReference = new WeakReference<>(fragment);
        }

        @Override
        protected void onPreExecute() {
            jzz_AppsFragment jzz_fragCall = fragmentReference.get();
            if (fragmentReference.get() != null) {
                jzz_fragCall.PreMethod();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            jzz_AppsFragment jzz_fragCall = fragmentReference.get();
            if (jzz_fragCall != null) {
                jzz_fragCall.backgroundMethod();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            jzz_AppsFragment jzz_fragCall = fragmentReference.get();
            if (jzz_fragCall != null) {
                jzz_fragCall.PostMethod();
            }
        }
    }

    private void PreMethod() {
        progressDialog = new ProgressDialog(getContext(),R.style.AppTheme);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // show() creates and displays the dialog kept in progressDialog; PostMethod and onDestroy
        // dismiss that instance.
        progressDialog = ProgressDialog.show(getContext(), "processing", "plz wait....");
    }

    private void PostMethod() {

        // Lets a later onActivityCreated bind the adapter immediately.
        jzz_LoadAllGetData.apps_createview =true;

        gvAppList.setAdapter(jzzAppAdapter_obj);
        // Selection is synced only when a shared path list exists and backgroundMethod has built
        // the adapter.
        if(jzz_LoadAllGetData.list_path != null && jzzAppAdapter_obj != null){
            apps_refresh();
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        btnSelectedAll.setVisibility(View.VISIBLE);

    }

    private void backgroundMethod() {
        try {

            // The null checks keep the existing list and adapter when the load runs again; the
            // adapter gets the application context and this fragment.
            if (jzzAppLists_array_obj == null) {
                jzzAppLists_array_obj = new ArrayList<>(jzz_LoadAllGetData.res);
            }

            if (jzzAppAdapter_obj == null){
                jzzAppAdapter_obj = new jzz_AppAdapter(getContext().getApplicationContext(), jzzAppLists_array_obj, this);}
        } catch (Exception e) {
            // Failures here, such as getContext() returning null after detach, are printed and
            // leave the fields unset.
            e.printStackTrace();
        }

    }

    /**
     * Clears every entry's flag, then sets it for each entry whose app path equals any path in
     * list_path: entries A, B, C with list_path [C] leave only C selected.
     */
    public void apps_refresh() {

        if (jzzAppLists_array_obj == null) {
            return;
        }
        for (int j = 0; j < jzzAppLists_array_obj.size(); j++) {
            jzzAppLists_array_obj.get(j).setIsAppSelected(false);
        }
        for (int g = 0; g < jzzAppLists_array_obj.size(); g++) {
            for (int i = 0; i < jzz_LoadAllGetData.list_path.size(); i++) {
                if (jzz_LoadAllGetData.list_path.get(i).equals(jzzAppLists_array_obj.get(g).getApp_path())) {
                    jzzAppLists_array_obj.get(g).setIsAppSelected(true);
                }
            }
        }

        if (jzzAppAdapter_obj != null) {
            jzzAppAdapter_obj.notifyDataSetChanged();
        }
    }

    public jzz_AppsFragment getJzzAppsFragment_obj() {
        return jzzAppsFragment_obj;
    }

    /**
     * Resets only the toggle's state, image and text; the adapter's selections are left as they
     * are.
     */
    public void ResetSelectAll(){
        isChecked = false;
        btnSelectedAll.setBackgroundResource(R.drawable.cbunchk_blue);
        tvSelected.setText("Select All");
    }

    /**
     * When this page becomes the visible one, no other tab is marked active, so Back acts on this
     * page and not on a list left open in another tab.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The tab flags are reset only after a video fragment instance has been registered.
        if (menuVisible && jzz_VideoFragment.getJzzVideoFragment_obj() != null) {
            jzz_VideoFragment.getJzzVideoFragment_obj().isVideoFragment = false;
            jzz_LoadAllGetData.isImageFragment = false;
            jzz_LoadAllGetData.music_isMusicFragment = false;
        }
    }
}
