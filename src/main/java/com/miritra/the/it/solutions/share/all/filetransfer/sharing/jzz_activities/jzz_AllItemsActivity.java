/*
 * Hosts a five-tab pager of video, image, app, music and file pickers plus a toolbar search across
 * all files, and sends the chosen files onward. The selection lives in the static path list of
 * jzz_LoadAllGetData, which the tabs, the search list and the back handling all read and write;
 * static flags in that class record which sub-list each tab is showing. onCreate resets those
 * flags, starts the one-time data load, builds the search adapter and the pager, wires the send
 * button and opens the apps tab. Back presses unwind the open sub-list before leaving. The send
 * button turns the selected paths into File objects in Allfiles and starts SenderPrep, sometimes
 * after an interstitial ad.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.DimenRes;
import androidx.annotation.IntegerRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.AdCount;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_adapter.jzz_AllDataAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_GetVideosFiles;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_fragments.jzz_AppsFragment;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_fragments.jzz_FileFragment;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_fragments.jzz_ImagesFragment;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_fragments.jzz_VideoFragment;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling.jzz_CameraImagesGetting;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling.jzz_GetPhotoFolders;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_music.jzz_MusicActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_LoadAllGetData;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Registered as the tab listener of the MaterialTabHost, so tapping a tab moves the pager to the
 * matching page.
 */
public class jzz_AllItemsActivity extends AppCompatActivity implements MaterialTabListener {

    /**
     * Static, so it holds the button of the most recently created instance; several methods look
     * it up again with findViewById when it is null.
     */
    public static Button btnMorph1;
    /**
     * Rebuilt from the selected paths on every send tap and cleared first, so files from an
     * earlier tap are not carried over.
     */
    public static List<File> Allfiles = new ArrayList<>();
    /**
     * Set to true just before SenderPrep is started from the send flow.
     */
    public static boolean filecheck;
    public jzz_AllItemsActivity jzzAllItemsActivity_ob;
    SearchView searchView;
    InterstitialAd interstitialAd;
    ListView lvAllData;
    LinearLayout oopsLayout;
    jzz_AllDataAdapter jzzAllDataAdapter_obj;
    /**
     * These five fields are assigned only inside PagerAdapter.getItem, so each stays null until
     * the pager has created its page.
     */
    jzz_VideoFragment videoFragment;
    jzz_ImagesFragment jzzImagesFragment;
    jzz_FileFragment fileFragment;
    jzz_MusicActivity musicActivity;
    jzz_AppsFragment appsFragment;
    MaterialTabHost tabHost;
    private ViewPager pager;
    RelativeLayout relMenu;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jzz_activity_all_items);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        jzzAllItemsActivity_ob = jzz_AllItemsActivity.this;
        // Looked up here because sending_button and the search close listener use it right away.
        btnMorph1 = findViewById(R.id.btnMorph1);

        // The static open, music mode and created-view flags outlive any single activity, so they
        // are reset before the fragments are created.
        handel_condition();
        // The shared selection counter and size total start at zero for this screen.
        jzz_MediaItem.setSelectCount(0);
        jzz_MediaItem.setTotal_files_size(0);
        // The tabs and the search list read the lists that jzz_LoadAllGetData loads, once per
        // process.
        if (jzz_LoadAllGetData.arrayList_allfiles == null) {
            new jzz_LoadAllGetData(getApplicationContext(), getContentResolver()).startAll();
        }
        // initialization must run first because it assigns pager and relMenu, which pager_adapter
        // and the search listeners use.
        initialization();
        pager_adapter();
        sending_button();
        // Page 2 is the apps fragment in getItem and the apk icon in getIcon, so the apps tab is
        // shown first.
        pager.setCurrentItem(2);
        // The ad starts loading now so it may be ready when send is tapped; if it has not loaded
        // by then, the send goes ahead without it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    @Override
    public void onTabSelected(MaterialTab tab) {
        // Tabs are added in page order, so a tab's position is also its page index.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(MaterialTab tab) {

    }

    @Override
    public void onTabUnselected(MaterialTab tab) {

    }

    /**
     * The icon order must match the page order in PagerAdapter.getItem; any position outside 0–4
     * gives null.
     */
    private Drawable getIcon(int position) {
        switch (position) {
            case 0:
                return ContextCompat.getDrawable(getBaseContext(), R.drawable.video_tabs_icon);
            case 1:
                return ContextCompat.getDrawable(getBaseContext(), R.drawable.pic_tabs_icon);
            case 2:
                return ContextCompat.getDrawable(getBaseContext(), R.drawable.apk_tabs_icon);
            case 3:
                return ContextCompat.getDrawable(getBaseContext(), R.drawable.audio_tabs_icon);
            case 4:
                return ContextCompat.getDrawable(getBaseContext(), R.drawable.file_tabs_icon);
        }
        return null;
    }

    /**
     * FragmentPagerAdapter calls getItem only when a page's fragment does not exist yet, so the
     * activity's fragment fields are set when each page is first created.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        int mNumOfTabs;


        PagerAdapter(FragmentManager fm) {
            super(fm);
            // Fixed at 5 to match cases 0–4 in getItem and getIcon; changing the tab count means
            // changing all three together.
            this.mNumOfTabs = 5;   //count of tabs

        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    videoFragment = jzz_VideoFragment.newInstance(position);
                    return videoFragment;
                case 1:
                    jzzImagesFragment = jzz_ImagesFragment.newInstance(position);
                    return jzzImagesFragment;
                case 2:
                    appsFragment = jzz_AppsFragment.newInstance(position);
                    return appsFragment;
                case 3:
                    musicActivity = jzz_MusicActivity.newInstance(position);
                    return musicActivity;
                case 4:
                    // The field holds the fragment that newInstance returns, which is the one the
                    // pager shows.
                    fileFragment = new jzz_FileFragment().newInstance(position);
                    return fileFragment;

            }
            // Only reached for positions above 4, which getCount keeps the pager from asking for.
            return null;
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to super, which lets FragmentActivity deliver results to fragments
        // that started activities.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Looks the button up lazily when the static field is null, and returns the stored one
     * otherwise.
     */
    public Button getBtnMorph1() {
        if (btnMorph1 == null) {
            btnMorph1 = findViewById(R.id.btnMorph1);
        }
        return btnMorph1;
    }

    /**
     * Uses the shared AdCount.showAds counter so that every third call returns true: 0 → false and
     * becomes 1, 1 → false and becomes 2, 2 → true and resets to 0.
     */
    private boolean isShow() {
        if (AdCount.showAds >= 2) {
            AdCount.showAds = 0;
            return true;
        } else {
            AdCount.showAds++;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Cleared on every back press, whichever branch is taken below.
        jzz_CameraImagesGetting.camera_boolean_folder = false;

        // The checks run in priority order: an open search closes first, then the open video,
        // photo, music or docs sub-list; only when none is open is the selection cleared and the
        // activity closed.
        if (jzz_LoadAllGetData.isSearched_open) {
            if (!searchView.isIconified()) {
                searchView.setIconified(true);
            }
            jzz_LoadAllGetData.isSearched_open = false;
        } else if (!jzz_VideoFragment.getJzzVideoFragment_obj().isVideoFragment && !jzz_LoadAllGetData.isImageFragment &&
                !jzz_LoadAllGetData.music_isMusicFragment) {
            if (jzz_LoadAllGetData.isDocsFilesOpen && fileFragment.getFileFragment() != null) {
                jzz_LoadAllGetData.isDocsFilesOpen = false;
                fileFragment.getFileFragment().mainLayout.setVisibility(View.VISIBLE);
                fileFragment.getFileFragment().layoutList.setVisibility(View.GONE);
            } else {
                empty_paths();
                super.onBackPressed();
            }
        } else if (jzz_VideoFragment.getJzzVideoFragment_obj().isVideoFragment && jzz_LoadAllGetData.isVideoFilesOpen) {
            jzz_VideoFragment.getJzzVideoFragment_obj().lvVideoFiles.setVisibility(View.GONE);
            jzz_VideoFragment.getJzzVideoFragment_obj().makeVideoFolderVisible();
            jzz_VideoFragment.getJzzVideoFragment_obj().selectAll.setVisibility(View.GONE);
            jzz_LoadAllGetData.isVideoFilesOpen = false;
            jzz_VideoFragment.getJzzVideoFragment_obj().isVideoFragment = false;
        } else if (jzz_LoadAllGetData.isPhotoFilesOpen && jzz_LoadAllGetData.isImageFragment) {
            try {
                // The flags are cleared before the views are touched, so even if a view read
                // throws and is caught, the next back press goes to a different branch.
                jzz_LoadAllGetData.isPhotoFilesOpen = false;
                jzz_LoadAllGetData.isImageFragment = false;
                jzzImagesFragment.getimageFrament_obj().gvFolderImages.setVisibility(View.GONE);
                jzzImagesFragment.getimageFrament_obj().gvFolder.setVisibility(View.VISIBLE);
                if (jzzImagesFragment.getimageFrament_obj().progressDialog.isShowing()) {
                    jzzImagesFragment.getimageFrament_obj().progressDialog.dismiss();
                }
                jzzImagesFragment.getimageFrament_obj().selectAll.setVisibility(View.GONE);
                // Puts the folder adapter back on the folder grid that is now visible.
                jzzImagesFragment.getimageFrament_obj().gvFolder.setAdapter(jzzImagesFragment.jzzPhotoFolderAdapter_obj);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        } else if (jzz_LoadAllGetData.music_isMusicAlbumOpen && jzz_LoadAllGetData.music_isMusicFragment) {
            musicActivity.getJzzMusicActivity_obj().lvSongs.setVisibility(View.GONE);
            musicActivity.getJzzMusicActivity_obj().lvAlbum.setVisibility(View.VISIBLE);
            musicActivity.getJzzMusicActivity_obj().selectAllMusic.setVisibility(View.GONE);
            jzz_LoadAllGetData.music_isMusicAlbumOpen = false;
            jzz_LoadAllGetData.music_isMusicFragment = false;
        } else if (jzz_LoadAllGetData.isDocsFilesOpen && fileFragment.getFileFragment() != null) {
            jzz_LoadAllGetData.isDocsFilesOpen = false;
            fileFragment.getFileFragment().mainLayout.setVisibility(View.VISIBLE);
            fileFragment.getFileFragment().layoutList.setVisibility(View.GONE);
        } else {
            empty_paths();
            super.onBackPressed();
        }
    }

    private void onMorphButton1Clicked() {
        try {
            // Allfiles is filled from the current selection. If it comes out empty, the user gets
            // a toast and nothing else changes.
            Allfiles.clear();
            SendData();
            if (Allfiles.isEmpty()) {
                Toast.makeText(getApplicationContext(), "No file is selected", Toast.LENGTH_SHORT).show();
            } else if (jzz_GetVideosFiles.isSendingAgain) {
                finish();

            } else {
                jzz_CameraImagesGetting.camera_boolean_folder = false;
                // The selection is cleared only after SendData has copied it, so the files to send
                // stay in Allfiles.
                empty_paths();

                // With && short-circuiting, isShow runs only when an ad is loaded, so the
                // every-third-time counter advances only on sends where an ad could be shown.
                if (interstitialAd.isLoaded() && isShow()) {
                    interstitialAd.show();
                } else {
                    // With no ad shown, SenderPrep starts 100 ms later, marked as the sender by
                    // the "isSender" extra, and this activity finishes.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(getBaseContext(), SenderPrep.class);
                            filecheck = true;
                            intent.putExtra("isSender", true);
                            startActivity(intent);
                            finish();
                        }
                    }, 100);
                }
                // The listener is set right after show. When the ad is dismissed, it loads a fresh
                // ad and only then starts SenderPrep, so the sender screen opens after the ad
                // closes.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(getBaseContext(), SenderPrep.class);
                                filecheck = true;
                                intent.putExtra("isSender", true);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the selected paths under "list" so they can be put back into the static list in
        // onRestoreInstanceState.
        savedInstanceState.putStringArrayList("list", jzz_LoadAllGetData.list_path);
        Log.i("onSaveInstanceState", "onSaveInstanceState: " + jzz_LoadAllGetData.list_path.size());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (btnMorph1 == null) {
            btnMorph1 = findViewById(R.id.btnMorph1);
        }
        // The saved list is used only when the static list is null or empty; a non-empty list
        // still in memory wins. In the null case the method returns before logging.
        if (savedInstanceState != null) {
            if (jzz_LoadAllGetData.list_path == null) {
                jzz_LoadAllGetData.list_path = new ArrayList<String>();
                jzz_LoadAllGetData.list_path = savedInstanceState.getStringArrayList("list");
                return;
            } else if (jzz_LoadAllGetData.list_path.isEmpty()) {
                jzz_LoadAllGetData.list_path = savedInstanceState.getStringArrayList("list");
            }
        }
        Log.i("onRestoreInstanceState", "onRestoreInstanceState: " + jzz_LoadAllGetData.list_path.size());
    }

    /**
     * getDimension returns pixels as a float, and the cast truncates: 12.7 becomes 12.
     */
    public int dimen(@DimenRes int resource) {
        return (int) getResources().getDimension(resource);
    }

    public int integer(@IntegerRes int resource) {
        return getResources().getInteger(resource);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        final MenuItem item = menu.findItem(R.id.action_search);
        searchView = (SearchView) item.getActionView();

        // The icon and text styling and the toolbar shortcut are applied only when a SearchManager
        // is available; the listeners below are set either way.
        if (null != searchManager) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            final ImageView icon = searchView.findViewById(R.id.search_button);
            final ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
            icon.setColorFilter(Color.BLACK);
            closeButton.setColorFilter(Color.BLACK);
            final SearchView.SearchAutoComplete search_text = searchView.findViewById(R.id.search_src_text);
            search_text.setHintTextColor(getResources().getColor(R.color.subtextcolor));
            search_text.setTextColor(Color.BLACK);
            final Toolbar toolbar = findViewById(R.id.toolbar);
            // A tap anywhere on the toolbar clicks the search icon, so the whole toolbar opens the
            // search.
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    icon.performClick();
                }
            });
        }
        // The list is filtered both on submit and on every text change. Until the search adapter
        // exists, the text has no effect on the list.
        final SearchView.OnQueryTextListener textListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (jzzAllDataAdapter_obj != null) {
                    jzzAllDataAdapter_obj.getFilter(query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (jzzAllDataAdapter_obj != null) {
                    jzzAllDataAdapter_obj.getFilter(newText);
                }
                // The "oops" layout appears when the filtered adapter has no rows, and is hidden
                // otherwise; the list itself is made visible either way.
                if (lvAllData != null && lvAllData.getAdapter() != null && lvAllData.getAdapter().isEmpty()) {
                    oopsLayout.setVisibility(View.VISIBLE);
                } else {
                    oopsLayout.setVisibility(View.GONE);
                }
                lvAllData.setVisibility(View.VISIBLE);
                return true;
            }
        };
        // Closing the search refreshes the send button count and each tab whose view has been
        // created, so selections made in the search list show up in the tabs.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public boolean onClose() {
                jzz_LoadAllGetData.isSearched_open = false;
                if (btnMorph1 != null) {
                    // The label shows the current selection count; with 3 paths it reads "Send
                    // Files  ( 3 )".
                    btnMorph1.setText("Send Files " + " ( " + jzz_LoadAllGetData.list_path.size() + " )");
                } else {
                    btnMorph1 = (Button) findViewById(R.id.btnMorph1);
                    btnMorph1.setText("Send Files " + " ( " + jzz_LoadAllGetData.list_path.size() + " )");
                }

                // The createview flags, reset in onCreate, mark which tabs have built their views;
                // only those are refreshed.
                if (jzz_LoadAllGetData.apps_createview) {
                    if (jzz_LoadAllGetData.list_path != null && appsFragment != null) {
                        appsFragment.apps_refresh();
                    }
                }
                if (jzz_LoadAllGetData.music_createview) {
                    if (jzz_LoadAllGetData.list_path != null) {
                        if (jzz_LoadAllGetData.music_isAllSong && musicActivity != null) {
                            musicActivity.getJzzMusicActivity_obj().allsongs_refresh();
                        } else if (musicActivity != null && jzz_LoadAllGetData.music_isMusicAlbumOpen && musicActivity.getJzzMusicActivity_obj().jzzSongAdapter_obj != null) {
                            musicActivity.getJzzMusicActivity_obj().album_songs_refresh();
                        }
                    }
                }
                if (jzz_LoadAllGetData.photo_createview) {
                    if (jzz_LoadAllGetData.list_path != null) {
                        if (jzzImagesFragment != null && jzz_LoadAllGetData.photo_isCamera && jzzImagesFragment.genadapter != null) {
                            jzzImagesFragment.Camera_Refersh();
                        } else if (jzzImagesFragment != null && jzz_LoadAllGetData.isPhotoFilesOpen && jzzImagesFragment.gvFolderImages != null) {
                            jzzImagesFragment.photo_files_refresh();
                        }
                    }
                }
                // The video refresh runs only when the video file list is open and its adapter
                // exists.
                if (jzz_LoadAllGetData.isVideoFilesOpen && jzz_LoadAllGetData.list_path != null && videoFragment.jzzVideoFilesAdapter_obj != null) {
                    jzz_VideoFragment.getJzzVideoFragment_obj().video_refresh();
                }
                lvAllData.setVisibility(View.GONE);
                oopsLayout.setVisibility(View.GONE);
                relMenu.setVisibility(View.VISIBLE);
                // Returning false lets the SearchView also do its default close, clearing the text
                // and collapsing.
                return false;
            }
        });

        // Opening the search marks it open, syncs each item's selected flag with the current
        // paths, and swaps the tab area for the search list.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jzz_LoadAllGetData.isSearched_open = true;
                // If no selection list exists yet, the search is marked open but the list is
                // neither synced nor shown.
                if (jzz_LoadAllGetData.list_path == null) {
                    return;
                }
                check_appsfragment();
                if (jzzAllDataAdapter_obj != null) {
                    jzzAllDataAdapter_obj.notifyDataSetChanged();
                }
                lvAllData.setVisibility(View.VISIBLE);
                relMenu.setVisibility(View.GONE);
            }
        });

        searchView.setOnQueryTextListener(textListener);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Clears every item's selected flag, then sets it on each item whose path equals an entry in
     * list_path. For example, with list_path ["/a.jpg"] and items "/a.jpg" and "/b.mp4", only the
     * first is marked. list_path must not be null; the one caller checks this first.
     */
    public void check_appsfragment() {
        if (jzz_LoadAllGetData.arrayList_allfiles == null) {
            jzz_LoadAllGetData.arrayList_allfiles = new ArrayList<>();
        }
        for (int i = 0; i < jzz_LoadAllGetData.arrayList_allfiles.size(); i++) {
            jzz_LoadAllGetData.arrayList_allfiles.get(i).setIsallfilesSelected(false);
        }
        for (int i = 0; i < jzz_LoadAllGetData.arrayList_allfiles.size(); i++) {
            for (int j = 0; j < jzz_LoadAllGetData.list_path.size(); j++) {
                if (jzz_LoadAllGetData.list_path.get(j).equals(jzz_LoadAllGetData.arrayList_allfiles.get(i).getAllfiles_path())) {
                    jzz_LoadAllGetData.arrayList_allfiles.get(i).setIsallfilesSelected(true);
                }
            }
        }
    }

    /**
     * Adds one File per selected path, in list order; a null list adds nothing, and a duplicate
     * path adds a duplicate File.
     */
    public void SendData() {
        if (jzz_LoadAllGetData.list_path != null) {
            for (int i = 0; i < jzz_LoadAllGetData.list_path.size(); i++) {
                File file = new File(jzz_LoadAllGetData.list_path.get(i));
                Allfiles.add(file);
            }
        }
    }

    /**
     * The list is always empty when this returns because of the clear() at the end. It also resets
     * the photo folder flag and makes the camera view and the all-songs view the defaults.
     */
    public void empty_paths() {
        //Delete All Paths
        for (int i = 0; i < jzz_LoadAllGetData.list_path.size(); i++) {
            jzz_LoadAllGetData.list_path.remove(i);
        }
        jzz_GetPhotoFolders.boolean_folder = false;
        jzz_LoadAllGetData.photo_isCamera = true;
        jzz_LoadAllGetData.music_isAllSong = true;
        jzz_LoadAllGetData.list_path.clear();
    }

    public void initialization() {
        oopsLayout = findViewById(R.id.oopsLayout);
        lvAllData = findViewById(R.id.lv_alldata);
        // If the file list is still null, no adapter is built here, and search filtering does
        // nothing until one exists.
        if (jzz_LoadAllGetData.arrayList_allfiles != null) {
            if (!jzz_LoadAllGetData.arrayList_allfiles.isEmpty()) {
                jzzAllDataAdapter_obj = new jzz_AllDataAdapter(this, jzz_LoadAllGetData.arrayList_allfiles);
                lvAllData.setAdapter(jzzAllDataAdapter_obj);
            } else {
                // An empty list may still be filling from the load started in onCreate, so the
                // adapter is built 1500 ms later from whatever the list holds then. The Handler
                // uses the calling thread's looper, here the main thread.
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // The search list is built once the loaders have had time to fill it.
                        jzzAllDataAdapter_obj = new jzz_AllDataAdapter(jzz_AllItemsActivity.this, jzz_LoadAllGetData.arrayList_allfiles);
                        lvAllData.setAdapter(jzzAllDataAdapter_obj);
                    }
                };
                handler.postDelayed(r, 1500);
            }
        }

        pager = (ViewPager) findViewById(R.id.pager);
        relMenu = (RelativeLayout) findViewById(R.id.rel_menu);

    }

    private void handleNullArrayCondition() {
        if (!isFinishing()) {
            // 20 × 1000 = 20,000 ms: recreate() rebuilds the activity 20 seconds after the dialog
            // is shown.
            int millisecondes_to_wait = 20 * 1000;
            final ProgressDialog progressDialog = new ProgressDialog(jzz_AllItemsActivity.this);
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            ProgressDialog.show(jzz_AllItemsActivity.this, "processing", "plz wait....");
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    recreate();
                }
            }, millisecondes_to_wait);
        }
    }

    /**
     * Makes all songs the default music view. isDocsFilesOpen, isImageFragment and isSearched_open
     * are left unchanged here.
     */
    public void handel_condition() {
        jzz_LoadAllGetData.isVideoFilesOpen = false;
        jzz_LoadAllGetData.isPhotoFilesOpen = false;
        jzz_LoadAllGetData.music_isMusicAlbumOpen = false;
        jzz_LoadAllGetData.music_isAllSong = true;
        jzz_LoadAllGetData.music_createview = false;
        jzz_LoadAllGetData.photo_createview = false;
        jzz_LoadAllGetData.apps_createview = false;
    }

    public void pager_adapter() {
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // A limit of 5 with 5 pages lets the pager keep every page's fragment alive, so the
        // fragment fields and views used by the back and search handling stay available.
        pager.setOffscreenPageLimit(5);
        tabHost = (MaterialTabHost) this.findViewById(R.id.tabHost);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe, the tab highlight follows the page index that scrolling reports.
                tabHost.setSelectedNavigationItem(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Adds one tab per page, in page order, with the matching icon from getIcon.
        for (int i = 0; i < adapter.getCount(); i++) {
            tabHost.addTab(
                    tabHost.newTab()
                            .setIcon(getIcon(i))
                            .setTabListener(this)
            );
        }
    }

    @Override
    protected void onResume() {
        // The static button may be null, for example after another instance has replaced it, so it
        // is looked up again before resuming.
        if (btnMorph1 == null) {
            btnMorph1 = getBtnMorph1();
        }
        super.onResume();
    }

    /**
     * Each tap on the send button runs the whole send flow in onMorphButton1Clicked.
     */
    private void sending_button() {
        btnMorph1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMorphButton1Clicked();
            }
        });
    }

}
