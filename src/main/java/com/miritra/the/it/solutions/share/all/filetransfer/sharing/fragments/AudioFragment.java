/*
 * Shows audio entries from jzz_GetAudiosFiles.getAudioFolders in a grid with a select-all toggle.
 * The background load starts in onCreate, and view lookup and wiring happen in onActivityCreated.
 * The adapter is attached by whichever of the two runs last, and the createview flag marks a
 * finished load. Toggle taps are ignored until the adapter exists. Each time this fragment's
 * activity part runs, it also clears isVideoFragment on the VideoFragment object.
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
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.adapter.AudioAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_GetAudiosFiles;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_AudioItems;

import java.util.ArrayList;

public class AudioFragment extends Fragment {
	private static final String ARG_POSITION = "position";
	public static boolean audio_onActivityShown = false;

	ArrayList<jzz_AudioItems> arrayList_mediaItems;
	AudioAdapter audioAdapter_obj;
	GridView gvAudioList;
	Button btnSelectedAll;
	TextView tvSelected;
	boolean createview = false;
	boolean isChecked = false;

	public static AudioFragment newInstance(int position) {
		AudioFragment f = new AudioFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("iamin", " Audio");
		new LoadAllData().execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_audio, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		audio_onActivityShown = true;
		tvSelected = (TextView) getActivity().findViewById(R.id.text_SelectAll);
		// Looked up in the host activity's view tree, like the grid and label.
		btnSelectedAll = (Button) getActivity().findViewById(
				R.id.check_boxSelectAll);
		gvAudioList = (GridView) getActivity().findViewById(
				R.id.gridview_audiolist);
		// getVideoFragment_obj() must return a non-null object here, or this line throws before
		// the grid is wired.
		VideoFragment.getVideoFragment_obj().isVideoFragment = false;
		// Only true once the background load is done, so a view rebuilt after loading gets the
		// existing adapter straight away.
		if (createview) {
			gvAudioList.setAdapter(audioAdapter_obj);
		}
		// The toggle's image and label are restored from isChecked, which survives a rebuilt view
		// on the same instance.
		if (isChecked) {
			btnSelectedAll.setBackgroundResource(R.drawable.cbchk_blue);
			tvSelected.setText("UnSelect All");
		} else {
			btnSelectedAll.setBackgroundResource(R.drawable.cbunchk_blue);
			tvSelected.setText("Select All");
		}
		btnSelectedAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("iamin", " Audio clicked");
				// Does nothing until the adapter is loaded.
				if (audioAdapter_obj == null) {
					return;
				}
				// Flips isChecked, applies unselectAll or selectAll to the adapter, and redraws
				// the grid with notifyDataSetChanged.
				if (isChecked) {
					isChecked = false;
					btnSelectedAll
							.setBackgroundResource(R.drawable.cbunchk_blue);
					audioAdapter_obj.unselectAll();
					audioAdapter_obj.notifyDataSetChanged();
					tvSelected.setText("Select All");
				} else {
					isChecked = true;
					btnSelectedAll
							.setBackgroundResource(R.drawable.cbchk_blue);
					audioAdapter_obj.selectAll();
					audioAdapter_obj.notifyDataSetChanged();
					tvSelected.setText("UnSelect All");
				}
			}
		});

	}

	private class LoadAllData extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Copies the folder list into a new ArrayList. There is no try block here, so any
			// exception from the loader or the adapter constructor propagates out of
			// doInBackground.
			arrayList_mediaItems = new ArrayList<jzz_AudioItems>(
					jzz_GetAudiosFiles.getAudioFolders());
			Log.i("iaming",
					" arrayList_mediaItems size = "
							+ arrayList_mediaItems.size());
			audioAdapter_obj = new AudioAdapter(getActivity(),
					arrayList_mediaItems);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Attaches to the grid found in onActivityCreated; createview also lets a later
			// onActivityCreated attach the adapter again.
			createview = true;
			gvAudioList.setAdapter(audioAdapter_obj);
		}
	}

}
