/*
 * Shows the device's installed apps in a grid with a select-all toggle. onCreate starts a
 * background task that builds the app list and its AppAdapter, while onActivityCreated looks up
 * the grid, button and label in the host activity and wires the toggle. The two can finish in
 * either order. If loading ends first, createview lets onActivityCreated attach the adapter;
 * otherwise onPostExecute attaches it to the grid found earlier. isChecked lives on the fragment
 * instance, so the toggle's look is restored when the view is rebuilt.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.adapter.AppAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_GetInstallApps;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_AppList;

import java.util.ArrayList;
import java.util.List;

public class AppsFragment extends Fragment {
	private static final String ARG_POSITION = "position";
	public static boolean app_onActivityShown = false;
	List<jzz_AppList> appLists_array_obj;
	AppAdapter appAdapter_obj;
	GridView gvAppList;
	Button btnSelectedAll;
	ProgressBar pbVideos;
	TextView tvSelected;
	boolean createview = false;
	private boolean isChecked = false;

	/**
	 * Stores the position in the arguments bundle under "position" and returns the new fragment.
	 */
	public static AppsFragment newInstance(int position) {
		AppsFragment f = new AppsFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("iamin", " App");
		// Loading starts before any view exists, so it may finish before or after
		// onActivityCreated has looked up the grid.
		new LoadAllData().execute();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("iamin", " App view");
		return inflater.inflate(R.layout.fragment_apps, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		app_onActivityShown = true;
		// Ids are resolved from the whole activity's view tree, not from the fragment's inflated
		// view.
		tvSelected = (TextView) getActivity().findViewById(
				R.id.text_AppSelectAll);
		btnSelectedAll = (Button) getActivity().findViewById(
				R.id.checkbox_AppSelectAll);
		gvAppList = (GridView) getActivity().findViewById(R.id.gridview_appslist);
		// Restores the toggle's image and label from isChecked, which outlives a rebuilt view as
		// long as the instance is kept.
		if (isChecked) {
			btnSelectedAll.setBackgroundResource(R.drawable.cbchk_blue);
			tvSelected.setText("UnSelect All");
		} else {
			btnSelectedAll.setBackgroundResource(R.drawable.cbunchk_blue);
			tvSelected.setText("Select All");
		}
		// Covers the case where loading finished first: the grid found now gets the adapter and
		// the button is shown.
		if (createview) {
			gvAppList.setAdapter(appAdapter_obj);
			btnSelectedAll.setVisibility(View.VISIBLE);
		}
		btnSelectedAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("iamin", " Audio clicked");
				// Each tap flips isChecked and calls unselectAll or selectAll, then
				// notifyDataSetChanged so the grid redraws its checks.
				if (isChecked) {
					isChecked = false;
					btnSelectedAll
							.setBackgroundResource(R.drawable.cbunchk_blue);
					appAdapter_obj.unselectAll();
					appAdapter_obj.notifyDataSetChanged();
					tvSelected.setText("Select All");
				} else {
					isChecked = true;
					btnSelectedAll
							.setBackgroundResource(R.drawable.cbchk_blue);
					appAdapter_obj.selectAll();
					appAdapter_obj.notifyDataSetChanged();
					tvSelected.setText("UnSelect All");
				}
			}
		});

	}

	private class LoadAllData extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		@SuppressWarnings({ "unused", "unchecked" })
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The app list and the adapter are built off the main thread. Any exception is
				// dropped, leaving both fields as they were, which is null on a first run.
				appLists_array_obj = new ArrayList<jzz_AppList>(
						new jzz_GetInstallApps().GetInstalledAppList(getActivity()));

				appAdapter_obj = new AppAdapter(getActivity(),
						appLists_array_obj);

			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Setting createview lets a later onActivityCreated attach the adapter again to a
			// freshly looked-up grid.
			createview = true;
			gvAppList.setAdapter(appAdapter_obj);
			btnSelectedAll.setVisibility(View.VISIBLE);
		}
	}
}
