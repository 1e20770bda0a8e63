/*
 * Robolectric tests of jzz_AllItemsActivity, the tabbed picker, and of SenderPrep, the step
 * between picking and sending. Each test seeds files under external storage and rows in
 * PickerMediaStore, registered under the media authority, then opens the picker and works its tabs
 * through views, adapters and back presses. AsyncTasks run inline, so a load finishes inside the
 * call that starts it. reset clears the statics on jzz_LoadAllGetData, jzz_CameraImagesGetting and
 * others before and after each test, because the selection list_path and the tab lists live there.
 * Assertions read list_path, the totals on jzz_MediaItem and the send button label.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.aditya.filebrowser.FileChooser;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.SenderPrep;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_SenderActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_adapter.jzz_VideoFilesAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes.jzz_GetVideosFiles;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_fragments.jzz_FileFragment;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_fragments.jzz_ImagesFragment;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling.jzz_CameraImagesGetting;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_MediaItem;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles.jzz_LoadAllGetData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.neokree.materialtabs.MaterialTabHost;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private Application app;
    private File root;
    /**
     * Kept so a test can recreate or destroy the picker; each openPicker call replaces it.
     */
    private ActivityController<jzz_AllItemsActivity> controller;
    private jzz_AllItemsActivity picker;

    @Before
    public void setUp() {
        // Background loads run at once, so each step of a test sees their result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers PickerMediaStore under media, so the MediaStore uris used by the seed helpers
        // and by the picker reach it; creating it also empties its cursor list.
        Robolectric.buildContentProvider(PickerMediaStore.class).create("media");
        // Seed files are written under this root, and every expected path below is built from it
        // with path.
        root = Environment.getExternalStorageDirectory();
        reset();
    }

    @After
    public void tearDown() {
        // Restores the default executor so later tests do not keep running background work inline.
        ShadowPausedAsyncTask.overrideExecutor(null);
        reset();
    }

    /** The picker keeps its selection and lists in statics, which outlive a test. */
    private static void reset() {
        jzz_LoadAllGetData.arrayList_allfiles = null;
        jzz_LoadAllGetData.jzzModel_photoArrayListBack = null;
        jzz_LoadAllGetData.res.clear();
        jzz_LoadAllGetData.list_path.clear();
        jzz_LoadAllGetData.isSearched_open = false;
        jzz_LoadAllGetData.isDocsFilesOpen = false;
        jzz_LoadAllGetData.apps_createview = false;
        jzz_LoadAllGetData.isImageFragment = false;
        // These two flags go back to true, unlike the others, matching the camera list and the
        // song list the tests expect to see first.
        jzz_LoadAllGetData.photo_isCamera = true;
        jzz_LoadAllGetData.music_isMusicFragment = false;
        jzz_LoadAllGetData.music_isAllSong = true;
        jzz_CameraImagesGetting.arrayList_images.clear();
        jzz_CameraImagesGetting.arrayList_date.clear();
        jzz_GetVideosFiles.isSendingAgain = false;
        jzz_AllItemsActivity.Allfiles.clear();
        jzz_AllItemsActivity.btnMorph1 = null;
        // Starting at 0 means one send raises the count to 1, as the second send in the ad test
        // shows, so tests that send see no interstitial.
        AdCount.showAds = 0;
    }

    /**
     * Writes size zero bytes, so the file length equals size and the expected totals can be added
     * up from the sizes given.
     */
    private File file(String path, int size) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /**
     * Creates the file and a matching video row; the bucket name is the parent folder, which is
     * the name the folder list shows.
     */
    private void video(String path, int size) throws IOException {
        File f = file(path, size);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DATA, f.getAbsolutePath());
        v.put(MediaStore.Video.Media.DISPLAY_NAME, f.getName());
        v.put(MediaStore.Video.Media.TITLE, f.getName());
        v.put(MediaStore.Video.Media.SIZE, size);
        v.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, f.getParentFile().getName());
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
    }

    /**
     * Every image is 300 bytes; taken fills DATE_TAKEN, and the tests give decreasing values in
     * the order they add files.
     */
    private void image(String path, long taken) throws IOException {
        File f = file(path, 300);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
        v.put(MediaStore.Images.Media.DISPLAY_NAME, f.getName());
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, f.getParentFile().getName());
        v.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /**
     * TITLE_KEY is the lower-cased title, and every song gets the artist Band, which the album row
     * shows as its second text.
     */
    private void song(String path, String title, String album, long albumId) throws IOException {
        File f = file(path, 400);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.DATA, f.getAbsolutePath());
        v.put(MediaStore.Audio.Media.TITLE, title);
        v.put(MediaStore.Audio.Media.TITLE_KEY, title.toLowerCase());
        v.put(MediaStore.Audio.Media.ARTIST, "Band");
        v.put(MediaStore.Audio.Media.ALBUM, album);
        v.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        v.put(MediaStore.Audio.Media.DURATION, 1000);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
    }

    /**
     * Installs a package and makes it answer the launcher intent, so it is listed among launchable
     * apps. The returned apk path is what selecting the app puts in list_path; no file exists
     * there, so its size shows as 0 B.
     */
    private String app(String pkg, String label) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = pkg;
        info.nonLocalizedLabel = label;
        info.publicSourceDir = "/data/app/" + pkg + "-1/base.apk";
        info.sourceDir = info.publicSourceDir;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(pi);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = info;
        Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, ri);
        return info.publicSourceDir;
    }

    /**
     * setup runs the picker to resumed, and the idle runs the work it posted, so its lists are
     * filled before the test reads them.
     */
    private void openPicker() {
        controller = Robolectric.buildActivity(jzz_AllItemsActivity.class, new Intent(app, jzz_AllItemsActivity.class)).setup();
        picker = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String sendLabel() {
        return ((Button) picker.findViewById(R.id.btnMorph1)).getText().toString();
    }

    /**
     * Builds a fresh row from the adapter and clicks the child with clickId, where these tests
     * find the selection handlers, then idles so posted updates land.
     */
    private static void clickRow(AdapterView<?> list, int position, int clickId) {
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(clickId).performClick();
        idle();
    }

    @Test
    public void opensOnTheAppsTabAndSwitchesByTabAndBySwipe() {
        openPicker();
        ViewPager pager = picker.findViewById(R.id.pager);
        MaterialTabHost tabs = picker.findViewById(R.id.tabHost);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());

        tabs.getChildAt(0).performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(0).isSelected());

        pager.setCurrentItem(4, false);
        idle();
        assertTrue(tabs.getChildAt(4).isSelected());
        assertTrue(!tabs.getChildAt(0).isSelected());
    }

    /**
     * Returns the first fragment of the given type held by the picker's fragment manager, or null
     * when none is.
     */
    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void longPress(AdapterView<?> list, int position) {
        // Calls the long-click listener directly with a null view; the handlers exercised here
        // work from the position alone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        idle();
    }

    private static void tap(AdapterView<?> list, int position) {
        // performItemClick with a freshly built row makes the list's item click listener run for
        // that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /**
     * Returns the first position whose text under id equals name and fails the test with that name
     * when none does, so tests need not rely on row order.
     */
    private static int find(AdapterView<?> list, int id, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, (ViewGroup) list), id).equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String path(String rel) {
        return new File(root, rel).getAbsolutePath();
    }

    /**
     * Five videos in two folders: Trip holds three totalling 1000 + 2000 + 3000 = 6000 bytes,
     * Party two totalling 500 + 700 = 1200.
     */
    private void videos() throws IOException {
        video("Movies/Trip/a.mp4", 1000);
        video("Movies/Trip/b.mp4", 2000);
        video("Movies/Trip/c.mkv", 3000);
        video("Movies/Party/p.mp4", 500);
        video("Movies/Party/q.3gp", 700);
    }

    @Test
    public void backClosesTheListOpenInTheVisibleTabOnlyAndThenLeaves() throws IOException {
        videos();
        file("Documents/report.pdf", 100);
        openPicker();
        ViewPager pager = picker.findViewById(R.id.pager);
        // The video tab gets an open folder and the file tab an open docs list, so two tabs each
        // have an inner list showing.
        pager.setCurrentItem(0, false);
        idle();
        tap((ListView) picker.findViewById(R.id.lv_video_folder), 0);
        pager.setCurrentItem(4, false);
        idle();
        View files = page(jzz_FileFragment.class).getView();
        files.findViewById(R.id.docs).performClick();
        idle();

        // Back closes only the list in the visible file tab; the video tab's file list must still
        // be showing.
        picker.onBackPressed();
        idle();
        assertEquals(View.GONE, files.findViewById(R.id.layoutList).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.lv_video_files).getVisibility());
        pager.setCurrentItem(2, false);
        idle();
        // Nothing is open on the apps tab, so this back press finishes the picker.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void videosShowFoldersThenTheirVideosAndSelectOneSeveralOrAWholeFolder() throws IOException {
        videos();
        openPicker();
        ListView folders = picker.findViewById(R.id.lv_video_folder);
        // Two folders, with Trip and its three files in the first row.
        assertEquals(2, folders.getAdapter().getCount());
        View trip = folders.getAdapter().getView(0, null, folders);
        assertEquals("Trip", text(trip, R.id.audio_name));
        assertEquals("3 File(s)", text(trip, R.id.audio_size));

        tap(folders, 0);
        ListView files = picker.findViewById(R.id.lv_video_files);
        assertEquals(View.VISIBLE, files.getVisibility());
        assertEquals(3, files.getAdapter().getCount());
        // Each tick adds its path to list_path, in click order.
        clickRow(files, find(files, R.id.audio_name, "a.mp4"), R.id.rel_videos);
        clickRow(files, find(files, R.id.audio_name, "b.mp4"), R.id.rel_videos);
        assertEquals(Arrays.asList(path("Movies/Trip/a.mp4"), path("Movies/Trip/b.mp4")), jzz_LoadAllGetData.list_path);
        assertEquals("Send Files  (2)", sendLabel());
        // Select-all over Trip brings the folder to 3 paths and 1000 + 2000 + 3000 = 6000 bytes.
        picker.findViewById(R.id.check_boxSelectAllVideo).performClick();
        assertEquals(3, jzz_LoadAllGetData.list_path.size());
        assertEquals(6000, jzz_MediaItem.getTotal_files_size());

        picker.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, folders.getVisibility());
        // Long-pressing Party adds its two videos: 5 paths and 6000 + 500 + 700 = 7200 bytes.
        longPress(folders, 1);
        assertEquals(5, jzz_LoadAllGetData.list_path.size());
        assertTrue(jzz_LoadAllGetData.list_path.contains(path("Movies/Party/q.3gp")));
        assertEquals(6000 + 500 + 700, jzz_MediaItem.getTotal_files_size());
        assertEquals("Send Files  (5)", sendLabel());
    }

    @Test
    public void imagesShowCameraImagesAndPhotoFoldersAndSelectImagesAndFolders() throws IOException {
        image("DCIM/Camera/c1.jpg", 3000);
        image("DCIM/Camera/c2.jpg", 2900);
        image("DCIM/Camera/c3.png", 2800);
        image("Pictures/Shots/s1.jpg", 1000);
        image("Pictures/Shots/s2.webp", 900);
        openPicker();
        jzz_ImagesFragment images = page(jzz_ImagesFragment.class);
        Button camera = picker.findViewById(R.id.btn_camera);
        Button folder = picker.findViewById(R.id.btn_folder);
        // The camera button counts all five seeded images and the folder button the two folders,
        // Camera and Shots.
        assertEquals("Camera (5)", camera.getText().toString());
        assertEquals("Folder (2)", folder.getText().toString());

        ListView cameraList = picker.findViewById(R.id.lv_camera_images);
        // The row is built from the fragment's genadapter directly; row 1 holds three image cells,
        // and clicking the middle one must pick c2.jpg.
        View row = images.genadapter.getView(1, null, cameraList);
        assertEquals(3, ((ViewGroup) row).getChildCount());
        ((ViewGroup) row).getChildAt(1).findViewById(R.id.iv_pic).performClick();
        assertEquals(Arrays.asList(path("DCIM/Camera/c2.jpg")), jzz_LoadAllGetData.list_path);

        folder.performClick();
        idle();
        GridView folders = picker.findViewById(R.id.gv_folder);
        assertEquals(2, folders.getAdapter().getCount());
        // Folder cells show the name and count together, so the three DCIM/Camera images give
        // Camera(3).
        assertEquals("Camera(3)", text(folders.getAdapter().getView(0, null, folders), R.id.tv_folder));
        tap(folders, 1);
        GridView photos = picker.findViewById(R.id.gv_folder_images);
        assertEquals(2, photos.getAdapter().getCount());
        clickRow(photos, 0, R.id.iv_image);
        // c2.jpg plus one image from Shots makes 2.
        assertEquals(2, jzz_LoadAllGetData.list_path.size());

        picker.onBackPressed();
        idle();
        // Long-pressing Camera adds c1 and c3 but not c2 again, so the total is 2 + 2 = 4.
        longPress(folders, 0);
        assertEquals(4, jzz_LoadAllGetData.list_path.size());
        assertTrue(jzz_LoadAllGetData.list_path.contains(path("DCIM/Camera/c3.png")));
        assertEquals("Send Files  (4)", sendLabel());
    }

    @Test
    public void appsShowTheInstalledAppsWithNameAndSizeAndSelectTheirApks() {
        String notes = app("com.example.notes", "Notes");
        app("com.example.maps", "Maps");
        openPicker();
        GridView grid = picker.findViewById(R.id.gridview_appslist);
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Notes", text(cell, R.id.list_app_name));
        // The apk path names no file, so the size reads 0 B.
        assertEquals("0 B", text(cell, R.id.list_app_size));

        clickRow(grid, 0, R.id.rel_items);
        assertEquals(Arrays.asList(notes), jzz_LoadAllGetData.list_path);
        assertEquals("Send Files  (1)", sendLabel());
        // A second click on the same cell unselects the app and empties list_path.
        clickRow(grid, 0, R.id.rel_items);
        assertTrue(jzz_LoadAllGetData.list_path.isEmpty());

        // The select-all box toggles: the first click picks both apps and relabels to UnSelect
        // All, the second clears them.
        picker.findViewById(R.id.checkbox_AppSelectAll).performClick();
        assertEquals(2, jzz_LoadAllGetData.list_path.size());
        assertEquals("UnSelect All", ((TextView) picker.findViewById(R.id.text_AppSelectAll)).getText().toString());
        picker.findViewById(R.id.checkbox_AppSelectAll).performClick();
        assertTrue(jzz_LoadAllGetData.list_path.isEmpty());
    }

    @Test
    public void musicShowsSongsAndAlbumsAndSelectsSongs() throws IOException {
        song("Music/a.mp3", "Alpha", "First", 1);
        song("Music/b.mp3", "Beta", "First", 1);
        song("Music/c.mp3", "Gamma", "Second", 2);
        openPicker();
        ListView songs = picker.findViewById(R.id.lv_songs);
        // Three songs on the all-songs list.
        assertEquals(3, songs.getAdapter().getCount());
        clickRow(songs, 1, R.id.rel_music);
        assertEquals(Arrays.asList(path("Music/b.mp3")), jzz_LoadAllGetData.list_path);

        // The store's albums view groups by album_id, so Alpha and Beta form First and Gamma forms
        // Second: two album rows.
        picker.findViewById(R.id.btn_album).performClick();
        ListView albums = picker.findViewById(R.id.lv_album);
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertEquals(2, albums.getAdapter().getCount());
        View first = albums.getAdapter().getView(0, null, albums);
        assertEquals("First", text(first, R.id.audio_namea));
        assertEquals("Band", text(first, R.id.audio_sizea));

        // Opening First lists its two songs; Beta shows as selected already because its path is in
        // list_path.
        tap(albums, 0);
        assertEquals(2, songs.getAdapter().getCount());
        View beta = songs.getAdapter().getView(1, null, songs);
        assertEquals(View.VISIBLE, beta.findViewById(R.id.btn_selectedmusica).getVisibility());
        clickRow(songs, 0, R.id.rel_musica);
        // Alpha is added after Beta, keeping click order.
        assertEquals(Arrays.asList(path("Music/b.mp3"), path("Music/a.mp3")), jzz_LoadAllGetData.list_path);
        assertEquals("Send Files  (2)", sendLabel());
    }

    @Test
    public void filesShowStorageAndCategoriesAndPickMoreThroughTheChooser() throws IOException {
        file("Documents/report.pdf", 100);
        file("Documents/sheet.xlsx", 200);
        file("Download/pack.zip", 300);
        file("Download/notes.txt", 400);
        new File(root, "Empty").mkdirs();
        openPicker();
        View files = page(jzz_FileFragment.class).getView();
        // Only the fixed prefixes are checked, since the numbers depend on the host disk.
        assertTrue(text(files, R.id.txt_totalphone).startsWith("Total  = "));
        assertTrue(text(files, R.id.txt_availphone).startsWith("Available = "));
        ProgressBar used = files.findViewById(R.id.progressPhoneStorage);
        File phone = app.getFilesDir();
        // The bar shows the used share of the app's files folder: 40 GB used of 100 GB would be
        // 0.4 of the bar's max, within 0.01.
        assertEquals((double) (phone.getTotalSpace() - phone.getFreeSpace()) / phone.getTotalSpace(),
                (double) used.getProgress() / used.getMax(), 0.01);
        // Category counts by extension: pdf and xlsx count as docs, zip as zip, txt as other.
        assertEquals("2 Items", text(files, R.id.docsItems));
        assertEquals("1 Items", text(files, R.id.zipItems));
        assertEquals("1 Items", text(files, R.id.otherItems));

        files.findViewById(R.id.zip).performClick();
        idle();
        ListView list = files.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        clickRow(list, 0, R.id.rel_music);
        assertEquals(Arrays.asList(path("Download/pack.zip")), jzz_LoadAllGetData.list_path);

        // liner_storage starts FileChooser for a result; the test builds the chooser from that
        // intent itself and later hands its result back.
        files.findViewById(R.id.liner_storage).performClick();
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(FileChooser.class.getName(), started.intent.getComponent().getClassName());
        FileChooser chooser = Robolectric.buildActivity(FileChooser.class, started.intent).setup().get();
        // The chooser's content is reached by child index: child 2 is the entry list, and child 0
        // is the bar whose child 1 confirms.
        ViewGroup content = (ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        ListView entries = (ListView) content.getChildAt(2);
        assertTrue(names(entries).containsAll(Arrays.asList("Documents/", "Download/", "Empty/")));
        // Long presses pick the folders Documents and Empty, tapping Download opens it, and
        // tapping its first entry picks notes.txt, giving 3 uris.
        longPress(entries, names(entries).indexOf("Documents/"));
        longPress(entries, names(entries).indexOf("Empty/"));
        tap(entries, names(entries).indexOf("Download/"));
        assertEquals(Arrays.asList("notes.txt", "pack.zip"), names(entries));
        tap(entries, 0);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        Intent picked = shadowOf(chooser).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        ArrayList<Uri> uris = picked.getParcelableArrayListExtra("SELECTED_ITEMS");
        assertEquals(3, uris.size());

        // The three uris expand to files: Documents gives report.pdf and sheet.xlsx, Empty gives
        // none, plus notes.txt; with pack.zip already picked that makes 4.
        shadowOf(picker).receiveResult(started.intent, Activity.RESULT_OK, picked);
        idle();
        assertEquals(4, jzz_LoadAllGetData.list_path.size());
        assertTrue(jzz_LoadAllGetData.list_path.containsAll(Arrays.asList(path("Download/pack.zip"), path("Documents/report.pdf"),
                path("Documents/sheet.xlsx"), path("Download/notes.txt"))));
        assertEquals("Selected files added", ShadowToast.getTextOfLatestToast());
        // This label has spaces inside the parentheses, unlike the label the tab ticks produce.
        assertEquals("Send Files  ( 4 )", sendLabel());
    }

    @Test
    public void selectAllAndUnselectAllKeepTheVideosSelectedListAndCountInStep() throws IOException {
        videos();
        openPicker();
        tap((ListView) picker.findViewById(R.id.lv_video_folder), 0);
        // One video is ticked first, so select-all must end at 3, not 4, and unselect-all must
        // clear the adapter's list and the count together.
        clickRow((ListView) picker.findViewById(R.id.lv_video_files), 0, R.id.rel_videos);
        View selectAll = picker.findViewById(R.id.check_boxSelectAllVideo);
        selectAll.performClick();
        assertEquals(3, jzz_VideoFilesAdapter.SendData().size());
        assertEquals(3, jzz_MediaItem.getSelectCount());
        selectAll.performClick();
        assertTrue(jzz_VideoFilesAdapter.SendData().isEmpty());
        assertEquals(0, jzz_MediaItem.getSelectCount());
    }

    @Test
    public void aVideoFolderRemovedWhileThePickerIsOpenOpensEmptyAndSelectsNothing() throws IOException {
        videos();
        openPicker();
        // Party is deleted on disk after the folder list was built, so its row still exists, but
        // opening it must show no files and long-pressing it must pick nothing.
        for (File f : new File(root, "Movies/Party").listFiles()) {
            f.delete();
        }
        new File(root, "Movies/Party").delete();
        ListView folders = picker.findViewById(R.id.lv_video_folder);
        tap(folders, 1);
        assertEquals(0, ((ListView) picker.findViewById(R.id.lv_video_files)).getAdapter().getCount());
        picker.onBackPressed();
        idle();
        longPress(folders, 1);
        assertTrue(jzz_LoadAllGetData.list_path.isEmpty());
    }

    @Test
    public void cameraImagesAreGroupedOncePerFolder() throws IOException {
        image("DCIM/Camera/c1.jpg", 3000);
        image("DCIM/Camera/c2.jpg", 2900);
        openPicker();
        // Two images in one folder give one camera group holding both paths.
        assertEquals(1, jzz_LoadAllGetData.model_cameras_arraylist.size());
        assertEquals(2, jzz_LoadAllGetData.model_cameras_arraylist.get(0).getAl_imagepath().size());
    }

    @Test
    public void aPhotoFolderOpensBesideImagesOfTheStorageRoot() throws IOException {
        image("Pictures/Shots/s1.jpg", 1000);
        // top.jpg sits at the storage root with no bucket name; the first folder must still open
        // with exactly its one image.
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, file("top.jpg", 300).getAbsolutePath());
        v.put(MediaStore.Images.Media.DATE_TAKEN, 500);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        openPicker();
        picker.findViewById(R.id.btn_folder).performClick();
        idle();
        tap((GridView) picker.findViewById(R.id.gv_folder), 0);
        assertEquals(1, ((GridView) picker.findViewById(R.id.gv_folder_images)).getAdapter().getCount());
    }

    @Test
    public void photoFoldersAndTheirImagesAreReadWithoutLeavingCursorsOpen() throws IOException {
        image("Pictures/Shots/s1.jpg", 1000);
        jzz_LoadAllGetData.arrayList_allfiles = new ArrayList<>();
        openPicker();
        picker.findViewById(R.id.btn_folder).performClick();
        idle();
        tap((GridView) picker.findViewById(R.id.gv_folder), 0);
        // Every cursor the store handed out, including those of the folder scan, must be closed by
        // now.
        for (Cursor cursor : PickerMediaStore.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void clearingAPhotoFolderTickKeepsItsOtherFilesSelected() throws IOException {
        image("Pictures/Shots/s1.jpg", 1000);
        file("Pictures/Shots/notes.pdf", 100);
        openPicker();
        // notes.pdf is put into list_path by hand; ticking Shots and then clearing the tick must
        // remove only s1.jpg and keep the pdf from the same folder.
        jzz_LoadAllGetData.list_path.add(path("Pictures/Shots/notes.pdf"));
        picker.findViewById(R.id.btn_folder).performClick();
        idle();
        GridView folders = picker.findViewById(R.id.gv_folder);
        longPress(folders, 0);
        clickRow(folders, 0, R.id.selectTick);
        assertEquals(Arrays.asList(path("Pictures/Shots/notes.pdf")), jzz_LoadAllGetData.list_path);
    }

    /**
     * Entries of the chooser list as strings; folders end with a slash.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    @Test
    public void searchFromTheToolbarFindsFilesByNameAndSelectsThem() throws IOException {
        video("Movies/Trip/beta.mp4", 1000);
        song("Music/b.mp3", "Beta song", "First", 1);
        image("DCIM/Camera/alpha.jpg", 1);
        openPicker();
        Toolbar toolbar = picker.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.findViewById(R.id.search_button).performClick();
        // BETA matches beta.mp4 and the song Beta song regardless of case, but not alpha.jpg,
        // giving 2 results.
        search.setQuery("BETA", false);
        idle();
        ListView results = picker.findViewById(R.id.lv_alldata);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(2, results.getAdapter().getCount());

        clickRow(results, 0, R.id.rel_allitems);
        assertEquals(1, jzz_LoadAllGetData.list_path.size());
        // The total follows the length of whichever file the first row holds.
        assertEquals(new File(jzz_LoadAllGetData.list_path.get(0)).length(), jzz_MediaItem.getTotal_files_size());
        assertEquals("Send Files  ( 1 )", sendLabel());
        clickRow(results, 0, R.id.rel_allitems);
        assertTrue(jzz_LoadAllGetData.list_path.isEmpty());
        assertEquals(0, jzz_MediaItem.getTotal_files_size());

        // The query is cleared before back, and back must then hide the result list.
        search.setQuery("", false);
        picker.onBackPressed();
        idle();
        assertEquals(View.GONE, results.getVisibility());
    }

    /**
     * Picks a.mp4 (1000 bytes), c.mkv (3000), the Notes apk (no file) and report.pdf (100) across
     * four tabs.
     */
    private void pickTwoVideosAnAppAndAFile() throws IOException {
        videos();
        String apk = app("com.example.notes", "Notes");
        file("Documents/report.pdf", 100);
        openPicker();
        ListView folders = picker.findViewById(R.id.lv_video_folder);
        tap(folders, 0);
        ListView videos = picker.findViewById(R.id.lv_video_files);
        clickRow(videos, find(videos, R.id.audio_name, "a.mp4"), R.id.rel_videos);
        clickRow(videos, find(videos, R.id.audio_name, "c.mkv"), R.id.rel_videos);
        GridView grid = picker.findViewById(R.id.gridview_appslist);
        clickRow(grid, 0, R.id.rel_items);
        View files = page(jzz_FileFragment.class).getView();
        files.findViewById(R.id.docs).performClick();
        idle();
        clickRow((ListView) files.findViewById(R.id.listView), 0, R.id.rel_music);
        assertTrue(jzz_LoadAllGetData.list_path.contains(apk));
    }

    /**
     * Sets Wi-Fi, both location providers and Bluetooth, the three radios SenderPrep checks in
     * sendPreparationAsksForEachRadioAndStopsWhenOneIsRefused.
     */
    private void radiosOn(boolean wifi, boolean location, boolean bluetooth) {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(wifi);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, location);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, location);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetooth);
    }

    @Test
    public void sendButtonCountsTheSelectionAndOpensTheSenderOnceTheRadiosAreOn() throws IOException {
        pickTwoVideosAnAppAndAFile();
        assertEquals("Send Files  (4)", sendLabel());
        // 1000 + 3000 + 100 = 4100; the apk adds nothing because no file exists at its path.
        long total = 1000 + 3000 + 100;
        assertEquals(total, jzz_MediaItem.getTotal_files_size());

        picker.findViewById(R.id.btnMorph1).performClick();
        // Runs the looper 200 ms ahead so the work the click posts has run before the next intent
        // is read.
        idleFor(200);
        Intent prep = shadowOf(picker).getNextStartedActivity();
        assertEquals(SenderPrep.class.getName(), prep.getComponent().getClassName());
        assertTrue(prep.getBooleanExtra("isSender", false));
        // Sending must move the four paths into Allfiles as File objects, empty list_path and
        // finish the picker.
        assertEquals(4, jzz_AllItemsActivity.Allfiles.size());
        assertTrue(jzz_AllItemsActivity.Allfiles.contains(new File(path("Movies/Trip/c.mkv"))));
        assertTrue(jzz_LoadAllGetData.list_path.isEmpty());
        assertTrue(picker.isFinishing());

        radiosOn(true, true, true);
        // With all radios on, SenderPrep must go straight to jzz_SenderActivity, finish, and leave
        // the total size unchanged.
        SenderPrep step = Robolectric.buildActivity(SenderPrep.class, prep).setup().get();
        assertEquals(jzz_SenderActivity.class.getName(), shadowOf(step).getNextStartedActivity().getComponent().getClassName());
        assertTrue(step.isFinishing());
        assertEquals(total, jzz_MediaItem.getTotal_files_size());
    }

    @Test
    public void sendPreparationAsksForEachRadioAndStopsWhenOneIsRefused() {
        jzz_AllItemsActivity.Allfiles.add(new File(root, "x"));
        Intent prep = new Intent(app, SenderPrep.class).putExtra("isSender", true);

        // Wi-Fi off: the negative button finishes the step without starting anything.
        radiosOn(false, true, true);
        SenderPrep step = Robolectric.buildActivity(SenderPrep.class, prep).setup().get();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(step.isFinishing());
        assertNull(shadowOf(step).getNextStartedActivity());

        // Location off: the positive button opens location settings.
        radiosOn(true, false, true);
        step = Robolectric.buildActivity(SenderPrep.class, prep).setup().get();
        ask = ShadowDialog.getLatestDialog();
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(step).getNextStartedActivity().getAction());

        // Bluetooth off: an enable request is started for a result, and a cancelled result
        // finishes the step.
        radiosOn(true, true, false);
        ActivityController<SenderPrep> bt = Robolectric.buildActivity(SenderPrep.class, prep).setup();
        ShadowActivity.IntentForResult request = shadowOf(bt.get()).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        shadowOf(bt.get()).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(bt.get().isFinishing());
    }

    @Test
    public void sendWithNothingSelectedOnlySaysSo() {
        openPicker();
        picker.findViewById(R.id.btnMorph1).performClick();
        idleFor(200);
        assertEquals("No file is selected", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void everyThirdSendWithALoadedAdShowsTheInterstitialBeforeGoingOn() throws IOException {
        file("Documents/report.pdf", 100);
        // At 2 this send is the third: the counter returns to 0 and the ad shows first, so
        // SenderPrep starts only after the looper runs.
        AdCount.showAds = 2;
        openPicker();
        jzz_LoadAllGetData.list_path.add(path("Documents/report.pdf"));
        picker.findViewById(R.id.btnMorph1).performClick();
        assertEquals(0, AdCount.showAds);
        assertNull(shadowOf(picker).getNextStartedActivity());
        idle();
        assertEquals(SenderPrep.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());

        // A fresh picker sending from 0 only raises the count to 1.
        openPicker();
        jzz_LoadAllGetData.list_path.add(path("Documents/report.pdf"));
        picker.findViewById(R.id.btnMorph1).performClick();
        assertEquals(1, AdCount.showAds);
    }

    @Test
    public void clearingAFolderTickTakesOffOnlyTheSelectedVideosSizes() throws IOException {
        videos();
        openPicker();
        ListView folders = picker.findViewById(R.id.lv_video_folder);
        // Long-pressing Trip selects 6000 bytes; unticking b.mp4 inside it leaves 4000.
        longPress(folders, 0);
        assertEquals(6000, jzz_MediaItem.getTotal_files_size());
        tap(folders, 0);
        ListView files = picker.findViewById(R.id.lv_video_files);
        clickRow(files, find(files, R.id.audio_name, "b.mp4"), R.id.rel_videos);
        assertEquals(4000, jzz_MediaItem.getTotal_files_size());

        // Clearing the folder tick then takes off only the sizes still selected: 4000 - 1000 -
        // 3000 = 0.
        clickRow(folders, 0, R.id.selectTick);
        assertTrue(jzz_LoadAllGetData.list_path.isEmpty());
        assertEquals(0, jzz_MediaItem.getTotal_files_size());
    }

    @Test
    public void aFileAlreadyPickedIsNotAddedTwiceFromTheFilesTab() throws IOException {
        file("Documents/report.pdf", 100);
        openPicker();
        Intent picked = new Intent().putParcelableArrayListExtra("SELECTED_ITEMS",
                new ArrayList<>(Arrays.asList(Uri.fromFile(new File(path("Documents/report.pdf"))))));
        jzz_FileFragment files = page(jzz_FileFragment.class);
        // The same chooser result given twice, and then the docs-list tick on the same file, must
        // each leave one path and 100 bytes.
        files.onActivityResult(10, Activity.RESULT_OK, picked);
        files.onActivityResult(10, Activity.RESULT_OK, picked);
        assertEquals(1, jzz_LoadAllGetData.list_path.size());
        assertEquals(100, jzz_MediaItem.getTotal_files_size());

        files.getView().findViewById(R.id.docs).performClick();
        idle();
        clickRow((ListView) files.getView().findViewById(R.id.listView), 0, R.id.rel_music);
        assertEquals(1, jzz_LoadAllGetData.list_path.size());
        assertEquals(100, jzz_MediaItem.getTotal_files_size());
    }

    @Test
    public void leavingThePickerDropsTheSelectionAndANewPickerStartsFromZero() throws IOException {
        file("Documents/report.pdf", 100);
        // Opening the picker must reset the total, so the -1 set here becomes 0 and picking
        // report.pdf reads 100.
        jzz_MediaItem.setTotal_files_size(-1);
        openPicker();
        View files = page(jzz_FileFragment.class).getView();
        files.findViewById(R.id.docs).performClick();
        idle();
        clickRow((ListView) files.findViewById(R.id.listView), 0, R.id.rel_music);
        assertEquals(100, jzz_MediaItem.getTotal_files_size());
        // The first back closes the docs list; the second leaves the picker and clears list_path.
        picker.onBackPressed();
        picker.onBackPressed();
        idle();
        assertTrue(picker.isFinishing());
        assertTrue(jzz_LoadAllGetData.list_path.isEmpty());

        openPicker();
        assertEquals(0, jzz_MediaItem.getTotal_files_size());
    }

    @Test
    public void photoFoldersAreScannedWhenThePreloadingHasNotFilledThemYet() throws IOException {
        image("DCIM/Camera/c1.jpg", 3000);
        image("Pictures/Shots/s1.jpg", 1000);
        // With an empty arrayList_allfiles, jzzModel_photoArrayListBack stays null after opening,
        // yet the folder button still counts 2 and the grid fills, so the folders come from a scan
        // of their own.
        jzz_LoadAllGetData.arrayList_allfiles = new ArrayList<>();
        openPicker();
        assertNull(jzz_LoadAllGetData.jzzModel_photoArrayListBack);
        assertEquals("Folder (2)", ((Button) picker.findViewById(R.id.btn_folder)).getText().toString());
        picker.findViewById(R.id.btn_folder).performClick();
        idle();
        assertEquals(2, ((GridView) picker.findViewById(R.id.gv_folder)).getAdapter().getCount());
    }

    @Test
    public void photoFoldersOfADeviceWithoutPhotosShowEmptyWithoutReloading() {
        openPicker();
        picker.findViewById(R.id.btn_folder).performClick();
        // Counts dialogs before running 5 s of the looper: no new dialog may appear, the last one
        // must be closed, and the grid must be empty.
        int dialogs = ShadowDialog.getShownDialogs().size();
        idleFor(5000);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((GridView) picker.findViewById(R.id.gv_folder)).getAdapter().getCount());
    }

    private SearchView openSearch() {
        Toolbar toolbar = picker.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.findViewById(R.id.search_button).performClick();
        return search;
    }

    @Test
    public void searchTypedBeforeTheSearchListIsBuiltDoesNotCrash() {
        // With an empty arrayList_allfiles, typing into search must still show the result list
        // without throwing.
        jzz_LoadAllGetData.arrayList_allfiles = new ArrayList<>();
        openPicker();
        openSearch().setQuery("beta", false);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.lv_alldata).getVisibility());
    }

    @Test
    public void searchPassesOverAFileWithoutANameAndFindsTheFilesAfterIt() throws IOException {
        // An image row with no display name comes before the song; the search must pass over it
        // and still find Beta song.
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, file("DCIM/Camera/x.jpg", 300).getAbsolutePath());
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        song("Music/b.mp3", "Beta song", "First", 1);
        openPicker();
        openSearch().setQuery("beta", false);
        assertEquals(1, ((ListView) picker.findViewById(R.id.lv_alldata)).getAdapter().getCount());
    }

    @Test
    public void leavingThePickerWhileItsSongsLoadNeitherCrashesNorLeavesADialogOpen() {
        jzz_LoadAllGetData.arrayList_allfiles = new ArrayList<>();
        List<Runnable> loads = new ArrayList<>();
        // Loads are collected instead of run, then run after the picker is destroyed, so they
        // finish against a closed screen.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        openPicker();
        controller.pause().stop().destroy();
        for (Runnable load : loads) {
            load.run();
        }
        idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void selectAllAfterTheScreenTurnsWithAnAlbumOpenSelectsTheSongsShown() throws IOException {
        song("Music/a.mp3", "Alpha", "First", 1);
        song("Music/c.mp3", "Gamma", "Second", 2);
        openPicker();
        picker.findViewById(R.id.btn_album).performClick();
        tap((ListView) picker.findViewById(R.id.lv_album), 0);
        // recreate builds a new picker instance, so picker is fetched again before its views are
        // used; select-all must then add 2 paths.
        controller.recreate();
        picker = controller.get();
        idle();
        picker.findViewById(R.id.check_boxSelectAllMuc).performClick();
        assertEquals(2, jzz_LoadAllGetData.list_path.size());
    }
}
