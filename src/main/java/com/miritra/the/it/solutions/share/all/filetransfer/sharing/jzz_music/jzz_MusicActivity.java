/*
 * Lists the device's music either by album or as one list of all songs, with a select-all control
 * that marks every song in the visible list. On create it posts an AsyncTask that shows a progress
 * dialog, loads all songs into a static list on a worker thread, then builds the all-songs adapter
 * and dismisses the dialog. Once the activity is created, IniTialization finds the views, wires
 * the buttons and loads the album list; tapping an album puts its songs in the shared songs list
 * view. Which list is showing lives in static flags of jzz_LoadAllGetData, and both refresh
 * methods mark a song selected when its path appears in that class's list_path.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_fragments.jzz_VideoFragment;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_classes.jzz_Album;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_classes.jzz_MusicLibrary;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_classes.jzz_Song;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_classes.jzz_SongAll;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_music_adapter.jzz_AlbumrAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_music_adapter.jzz_SongAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_music_adapter.jzz_SongAllAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_LoadAllGetData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class jzz_MusicActivity extends Fragment {


    public ListView lvAlbum;
    public ListView lvArtist;
    public ListView lvSongs;

    public ListView lvplaylist;
    public jzz_AlbumrAdapter jzzAlbumrAdapter_ob;
    /**
     * Static, so the list is shared by every instance; it holds the songs of the last tapped album
     * and is replaced on each album tap.
     */
    public static ArrayList<jzz_Song> songs_arraylist;
    /**
     * Filled by backgroundMethod and read by allsongs_refresh and the all-songs adapter.
     */
    public static ArrayList<jzz_SongAll> songsall_arraylist;
    ArrayList<jzz_Album> albums_arraylist;
    public jzz_SongAllAdapter jzzSongAllAdapter_ob;
    jzz_MusicLibrary jzzMusicLibrary_obj;
    public jzz_SongAdapter jzzSongAdapter_obj;
    Button btnAllSongs, btnAlbum;
    public RelativeLayout selectAllMusic;
    TextView tvSelected;
    Button btnSelectedAll;
    /**
     * State of the select-all toggle; SelectAllButtonControl resets it to false whenever the shown
     * list changes.
     */
    boolean isChecked = false;
    public jzz_MusicActivity jzzMusicActivity_obj;
    private static final String ARG_POSITION = "position";
    ProgressDialog progressDialog;


    /**
     * The position goes into the argument bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static jzz_MusicActivity newInstance(int position) {
        jzz_MusicActivity f = new jzz_MusicActivity();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUserVisibleHint(false);

        // Posting to the main looper starts the load after onCreate returns; THREAD_POOL_EXECUTOR
        // lets this task run alongside other AsyncTasks instead of queuing behind them on the
        // default serial executor.
        Handler progressExecutionHandler = new Handler(getActivity().getMainLooper());
        progressExecutionHandler.post(new Runnable() {
            @Override
            public void run() {
                new LoadAllData(jzz_MusicActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }
   

   
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_music2, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the inflated views are already attached and can be found.
        IniTialization();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the dialog from outliving the fragment's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void IniTialization() {
        // Views are looked up through the activity, so each id resolves to the first matching view
        // anywhere in the activity's hierarchy.
        lvAlbum = (ListView) getActivity().findViewById(R.id.lv_album);
        lvArtist = (ListView) getActivity().findViewById(R.id.lv_artist);
        lvSongs = (ListView) getActivity().findViewById(R.id.lv_songs);

        lvplaylist = (ListView) getActivity().findViewById(R.id.lv_playlist);

        btnAllSongs = (Button) getActivity().findViewById(R.id.btn_allsong);
        btnAlbum = (Button) getActivity().findViewById(R.id.btn_album);

        selectAllMusic = (RelativeLayout) getActivity().findViewById(R.id.selectAllMusic);
        tvSelected = (TextView) getActivity().findViewById(R.id.text_SelectAllMus);
        btnSelectedAll = (Button) getActivity().findViewById(R.id.check_boxSelectAllMuc);

        jzzMusicActivity_obj = this;



        // postMethod sets music_createview after the first load, so a recreated view restores the
        // last mode: all-songs flag set gives the all-songs list, album-open flag gives that
        // album's songs, and neither gives the album list without the select-all bar.
        if (jzz_LoadAllGetData.music_createview) {

            if (jzz_LoadAllGetData.music_isAllSong) {
                hide_all();
                lvSongs.setVisibility(View.VISIBLE);
                selectAllMusic.setVisibility(View.VISIBLE);
                lvSongs.setAdapter(jzzSongAllAdapter_ob);

            } else {
                if (jzz_LoadAllGetData.music_isMusicAlbumOpen) {
                    jzz_LoadAllGetData.music_isMusicFragment = true;

                    hide_all();
                    lvSongs.setVisibility(View.VISIBLE);
                    selectAllMusic.setVisibility(View.VISIBLE);
                    lvSongs.setAdapter(jzzSongAdapter_obj);

                } else {
                    hide_all();
                    lvAlbum.setVisibility(View.VISIBLE);
                    selectAllMusic.setVisibility(View.GONE);

                    lvAlbum.setAdapter(jzzAlbumrAdapter_ob);

                }
            }
        }
        // Swaps the two buttons' styles and clears both flags, so a later recreation of the view
        // also comes back to the album list.
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAllSongs.setBackground(getActivity().getResources().getDrawable(R.drawable.custom_backgound_button_simple));
                btnAlbum.setBackground(getActivity().getResources().getDrawable(R.drawable.custom_backgound_button));

                btnAllSongs.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                btnAlbum.setTextColor(getActivity().getResources().getColor(R.color.white));
                jzz_LoadAllGetData.music_isMusicAlbumOpen = false;
                jzz_LoadAllGetData.music_isAllSong = false;

                ALBUM();
            }
        });
        // Sets only the all-songs flag, which both the select-all handler and view recreation use
        // to pick the all-songs adapter.
        btnAllSongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAlbum.setBackground(getActivity().getResources().getDrawable(R.drawable.custom_backgound_button_simple));
                btnAllSongs.setBackground(getActivity().getResources().getDrawable(R.drawable.custom_backgound_button));

                btnAlbum.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                btnAllSongs.setTextColor(getActivity().getResources().getColor(R.color.white));
                jzz_LoadAllGetData.music_isMusicAlbumOpen = false;
                jzz_LoadAllGetData.music_isAllSong = true;

                SONGS();
            }
        });
        // The album list is read here on the main thread, unlike the all-songs list, which loads
        // in the background task.
        jzzMusicLibrary_obj = new jzz_MusicLibrary(getActivity().getContentResolver(), getActivity());
        albums_arraylist = new ArrayList<>(jzzMusicLibrary_obj.getAlbums(null));
        jzzAlbumrAdapter_ob = new jzz_AlbumrAdapter(getActivity(), albums_arraylist);
        lvAlbum.setAdapter(jzzAlbumrAdapter_ob);

        lvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                jzz_LoadAllGetData.music_isMusicAlbumOpen = true;
                jzz_LoadAllGetData.music_isAllSong = false;
                jzz_LoadAllGetData.music_isMusicFragment = true;
                // Position indexes albums_arraylist directly because the album adapter was built
                // from that same list; the album's songs then replace the static songs list.
                songs_arraylist = new ArrayList<jzz_Song>(jzzMusicLibrary_obj.getAlbumSongs(albums_arraylist.get(position).getmAlbumId()));
                jzzSongAdapter_obj = new jzz_SongAdapter(getActivity(), songs_arraylist, jzz_MusicActivity.this);
                lvSongs.setAdapter(jzzSongAdapter_obj);

                hide_all();
                lvSongs.setVisibility(View.VISIBLE);
                selectAllMusic.setVisibility(View.VISIBLE);
                // Resets the toggle to unchecked, then album_songs_refresh marks songs whose paths
                // are already in list_path.
                SelectAllButtonControl();
                album_songs_refresh();
            }
        });


        // A fresh instance starts unchecked, so this normally shows the unchecked box and the
        // "Select All" label.
        if (isChecked) {
            btnSelectedAll.setBackgroundResource(R.drawable.cbchk_blue);
            tvSelected.setText("Unselect All");
        } else {
            btnSelectedAll.setBackgroundResource(R.drawable.cbunchk_blue);
            tvSelected.setText("Select All");
        }
        btnSelectedAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks alternate: the first checks and selects every song in the current
                // adapter, the next unchecks and clears them, and the label follows each click.
                btnSelectedAll.setBackgroundResource(R.drawable.cbunchk_blue);
                if (!isChecked) {

                    isChecked = true;
                    btnSelectedAll.setBackgroundResource(R.drawable.cbchk_blue);
                    // isShown is true only if lvSongs and all its ancestors are visible; in album
                    // mode the songs list is hidden and no adapter is touched.
                    if (lvSongs.isShown()) {

                        isChecked = true;
                        // The all-songs flag chooses between the all-songs adapter and the adapter
                        // of the opened album.
                        if (jzz_LoadAllGetData.music_isAllSong) {

                            jzzSongAllAdapter_ob.selectAll();
                            jzzSongAllAdapter_ob.notifyDataSetChanged();

                        } else {
                            jzzSongAdapter_obj.selectAllItem();
                            jzzSongAdapter_obj.notifyDataSetChanged();
                        }

                    }
                    tvSelected.setText("Unselect All");
                } else {
                    if (lvSongs.isShown()) {
                        isChecked = false;
                        if (jzz_LoadAllGetData.music_isAllSong) {
                            jzzSongAllAdapter_ob.unselectAll();
                            jzzSongAllAdapter_ob.notifyDataSetChanged();
                        } else {
                            jzzSongAdapter_obj.unselectAllitem();
                            jzzSongAdapter_obj.notifyDataSetChanged();
                        }
                    }
                    tvSelected.setText("Select All");
                }

            }
        });

    }

    /**
     * Puts the select-all control back to unchecked without touching any adapter's selection.
     */
    public void SelectAllButtonControl() {
        isChecked = false;
        tvSelected.setText("Select All");
        btnSelectedAll.setBackgroundResource(R.drawable.cbunchk_blue);
    }

    /**
     * The album list has no select-all bar, so only the list is shown.
     */
    public void ALBUM() {
        hide_all();
        lvAlbum.setVisibility(View.VISIBLE);
        selectAllMusic.setVisibility(View.GONE);
    }

    /**
     * hide_all has already hidden the select-all bar, so the artist list shows alone.
     */
    public void ARTIST() {
        hide_all();
        lvArtist.setVisibility(View.VISIBLE);
    }

    /**
     * Shows lvSongs with whatever adapter it last had; lvplaylist stays hidden.
     */
    public void PLAYLIST() {
        hide_all();
        lvSongs.setVisibility(View.VISIBLE);
    }

    public void SONGS() {
        // The adapter is set before the view is shown, and allsongs_refresh then re-marks songs
        // already in list_path.
        lvSongs.setAdapter(jzzSongAllAdapter_ob);
        hide_all();
        lvSongs.setVisibility(View.VISIBLE);
        selectAllMusic.setVisibility(View.VISIBLE);
        SelectAllButtonControl();
        allsongs_refresh();
    }

    /**
     * Hides all four lists and the select-all bar; each caller then shows only what its mode
     * needs.
     */
    public void hide_all() {
        lvAlbum.setVisibility(View.GONE);
        lvArtist.setVisibility(View.GONE);
        lvSongs.setVisibility(View.GONE);
        selectAllMusic.setVisibility(View.GONE);
        lvplaylist.setVisibility(View.GONE);
    }

    /**
     * First clears every song's flag, then compares each song's path with every entry of
     * list_path. With three songs and list_path holding only the second one's path, only song two
     * ends up marked. The cost grows as songs times paths.
     */
    public void album_songs_refresh() {

        for (int i = 0; i < songs_arraylist.size(); i++) {
            songs_arraylist.get(i).setIsMusicSel(false);
        }
        for (int i = 0; i < songs_arraylist.size(); i++) {
            songs_arraylist.get(i).getSong_path();

            for (int j = 0; j < jzz_LoadAllGetData.list_path.size(); j++) {
                if (jzz_LoadAllGetData.list_path.get(j).equals(songs_arraylist.get(i).getSong_path())) {
                    songs_arraylist.get(i).setIsMusicSel(true);
                }

            }
        }
        // Redraws the album's songs with the new selection marks.
        jzzSongAdapter_obj.notifyDataSetChanged();

    }

    /**
     * Does the same two passes as album_songs_refresh over the static all-songs list, logging each
     * song path and each path it is compared with.
     */
    public void allsongs_refresh() {

        for (int i = 0; i < songsall_arraylist.size(); i++) {
            songsall_arraylist.get(i).setIsMusicSel(false);
        }

        for (int i = 0; i < songsall_arraylist.size(); i++) {
            Log.i("iamini", " appLists_array_obj path = " + songsall_arraylist.get(i).getSong_path());

            for (int j = 0; j < jzz_LoadAllGetData.list_path.size(); j++) {
                Log.i("iamini", " appLists_array_obj path = " + jzz_LoadAllGetData.list_path.get(j));
                if (jzz_LoadAllGetData.list_path.get(j).equals(songsall_arraylist.get(i).getSong_path())) {
                    songsall_arraylist.get(i).setIsMusicSel(true);
                }

            }
        }
        // Redraws the all-songs list with the new selection marks.
        jzzSongAllAdapter_ob.notifyDataSetChanged();
    }
    /**
     * Holds the fragment only weakly, so a pending load does not keep a discarded fragment alive.
     * Each step checks for null and does nothing once the fragment has been collected; the result
     * is not shown once the fragment has left its screen.
     */
    private static class LoadAllData extends AsyncTask<Void, Void, Void> {
        WeakReference<jzz_MusicActivity> musicActivityWeakReference;
        LoadAllData(jzz_MusicActivity instance)
        {
            this.musicActivityWeakReference = new WeakReference<jzz_MusicActivity>(instance);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work, so the dialog can be shown here.
            if(musicActivityWeakReference.get() != null)
            {
                musicActivityWeakReference.get().PreMethods();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            if(musicActivityWeakReference.get() != null)
            {
                // Runs on a worker thread; the null check skips the load once the fragment has
                // been collected.
                musicActivityWeakReference.get().backgroundMethod();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // isAdded keeps postMethod from touching views or getActivity once the fragment is
            // detached.
            if(musicActivityWeakReference.get() != null && musicActivityWeakReference.get().isAdded())
            {
                musicActivityWeakReference.get().postMethod();
            }
        }
    }
    /**
     * Runs on a worker thread, so it touches no views. It replaces the static all-songs list that
     * allsongs_refresh and the all-songs adapter read, unless the fragment has already left its
     * screen.
     */
    private void backgroundMethod() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            jzzMusicLibrary_obj = new jzz_MusicLibrary(activity.getContentResolver(), activity);
            songsall_arraylist = new ArrayList<jzz_SongAll>(jzzMusicLibrary_obj.getAllSongs());
        }
    }

    /**
     * Runs on the main thread after the load. Setting music_createview makes later view recreation
     * restore the last mode, and the new adapter wraps the freshly loaded list before existing
     * selections are re-marked.
     */
    private void postMethod() {
        jzz_LoadAllGetData.music_createview = true;
        jzzSongAllAdapter_ob = new jzz_SongAllAdapter(getActivity(), songsall_arraylist, this);
        lvSongs.setAdapter(jzzSongAllAdapter_ob);
        if (progressDialog.isShowing()){
            progressDialog.dismiss();
        }
           allsongs_refresh();

    }
    private void PreMethods() {
        // ProgressDialog.show creates and shows a second dialog and the field is reassigned to it,
        // so onDestroy and postMethod dismiss that shown dialog.
        progressDialog = new ProgressDialog(getContext(), R.style.AppTheme);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog = ProgressDialog.show(getContext(), "processing", "plz wait....");
    }
    public jzz_MusicActivity getJzzMusicActivity_obj() {
        return jzzMusicActivity_obj;
    }

    /**
     * Runs when the fragment's menu visibility changes; on becoming visible it marks music as the
     * active fragment and clears the video and image flags.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // The video flag is cleared on the instance returned by jzz_VideoFragment's static
            // getter.
            jzz_VideoFragment.getJzzVideoFragment_obj().isVideoFragment = false;
            jzz_LoadAllGetData.isImageFragment = false;
            jzz_LoadAllGetData.music_isMusicFragment = true;

        }
    }
}
