/*
 * Gathers the device's videos, images, songs and launcher apps into static lists on background
 * threads, and holds static flags and selections that are shared across screens. The constructor
 * must run first, because it stores the context and content resolver statically and creates a
 * fresh arrayList_allfiles for the loaders to fill. startAll then starts four AsyncTasks side by
 * side on the shared thread pool. The video, image and song loaders append to arrayList_allfiles
 * under the class lock, so their entries interleave in whatever order the threads run, while the
 * app loader fills res. The static list_path records the paths of files chosen for sending.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_searchfiles;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling.jzz_CameraImagesGetting;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling.jzz_GetPhotoFolders;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling.jzz_Model_Camera;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_images_handling.jzz_Model_Photo;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_AppList;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model.jzz_recevingModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class jzz_LoadAllGetData {

    private jzz_LoadAllGetData jzzLoadAllGetData_obj;
    /**
     * Filled by GetInstalledAppList with one entry per user-installed launcher app; entries are
     * appended to whatever the list already holds.
     */
    public static ArrayList<jzz_AppList> res = new ArrayList<>();

    public static boolean apps_createview = false;
    public static boolean isSearched_open = false;
    public static boolean isVideoFilesOpen = false;
    public static boolean isPhotoFilesOpen = false;

    public static boolean photo_createview = false;
    public static boolean isImageFragment = false;
    public static boolean photo_isCamera = true;

    public static boolean music_createview = false;
    public static boolean music_isMusicFragment = false;
    public static boolean music_isMusicAlbumOpen = false;
    public static boolean music_isAllSong = true;

    /**
     * Set by the constructor and read by the song loader; it is null until an instance has been
     * built.
     */
    private static ContentResolver contentResolver;

    /**
     * Paths chosen for sending; the song adapter adds and removes entries here and shows the list
     * size as its send count.
     */
    public static ArrayList<String> list_path = new ArrayList<>();


    /**
     * Three loader threads write here at once; each of their adds is wrapped in synchronized on
     * jzz_LoadAllGetData.class.
     */
    public static ArrayList<jzz_GetSetAllFiles> arrayList_allfiles;
    /**
     * Static, so the context of the most recently built instance is the one every static loader
     * uses.
     */
    private static Context context;

    /**
     * Assigned only by LoadImageList once its background work reaches these lines, each as a copy
     * of the helper's result.
     */
    public static ArrayList<jzz_Model_Camera> model_cameras_arraylist;
    public static ArrayList<jzz_Model_Photo> jzzModel_photoArrayListBack;

    public static boolean isDocsFilesOpen = false;

    /**
     * Replaced with an empty list each time startAll runs.
     */
    public static ArrayList<jzz_recevingModel> PrevListSending;
    /**
     * Each construction replaces arrayList_allfiles with a new empty list, so entries from earlier
     * loads are dropped, and it overwrites the static context and resolver.
     */
    public jzz_LoadAllGetData(Context context1, ContentResolver contentResolver1) {

        context = context1;
        jzz_LoadAllGetData.contentResolver = contentResolver1;
        arrayList_allfiles = new ArrayList<>();
         jzzLoadAllGetData_obj = this;

    }

    private static void GetInstalledAppList(Context context) {

        // A MAIN intent with the LAUNCHER category matches the activities that appear in a
        // launcher, each carrying its owning applicationInfo.
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> availableActivities = context.getPackageManager().queryIntentActivities(i, 0);

        for (ResolveInfo ri : availableActivities) {

            // Each app is handled inside its own try, so an app that fails, for example during the
            // icon lookup, is skipped without ending the scan.
            try {

                Drawable icon = context.getPackageManager().getApplicationIcon(ri.activityInfo.applicationInfo);

                String source = ri.activityInfo.applicationInfo.publicSourceDir;
                String package_Name = ri.activityInfo.applicationInfo.packageName;

                String name = ri != null ? context.getPackageManager().getApplicationLabel(ri.activityInfo.applicationInfo).toString() : "???";

                // The app's size is the length of its APK file at publicSourceDir.
                long bytes = new File(ri.activityInfo.applicationInfo.publicSourceDir).length();

                // Only user-installed apps, excluding Google Play services
                if (source.startsWith("/data/app/")) {

                    if (!package_Name.equals("com.google.android.gms")) {
                        res.add(new jzz_AppList(name, icon, package_Name, bytes, false, source));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.i("ShareActivity","GetInstalledAppList: "+res.size());
    }

    /**
     * Holds the context weakly; if the context has been collected when the task runs, the scan is
     * skipped and res is left unchanged.
     */
    static class loadInstalledApps extends AsyncTask<Void, Void, Void> {

        private WeakReference<Context> ctx;

        private loadInstalledApps(Context context) {
            ctx = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Context context = ctx.get();
                if (context != null) {
                    GetInstalledAppList(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Reads DATA, DISPLAY_NAME and SIZE for each video row through the static context. Any
     * exception, such as one from a null or empty cursor, is printed and ends the scan, and rows
     * already added are kept. The finally block closes the cursor if one was returned.
     */
    private static void getVideosFolders() {
        String[] proj =
                {MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.SIZE,
                };

        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);

        try {
            cursor.moveToFirst();
            do {
                jzz_GetSetAllFiles Videopath = new jzz_GetSetAllFiles();

                String vedio_name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                long vedio_size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                String vedio_path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                Videopath.setAllfiles_name(vedio_name);
                Videopath.setAllfiles_size(vedio_size);
                Videopath.setAllfiles_path(vedio_path);

                Videopath.setType(jzz_GetSetAllFiles.t_video);
                Videopath.setIsallfilesSelected(false);
                // Locks on the class object because the image and song loaders add to the same
                // list at the same time.
                synchronized (jzz_LoadAllGetData.class) {
                    arrayList_allfiles.add(Videopath);
                }

                Log.i("ShareActivity","getVideosFolders: "+Videopath.allfiles_path);

            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

    }

    /**
     * The constructor must have run first, since the loaders use the static context, resolver and
     * arrayList_allfiles. The four tasks run in parallel on the pool and this method returns at
     * once, so arrayList_allfiles is neither complete nor in a fixed order when it returns.
     */
    public void startAll(){
        PrevListSending = new ArrayList<>();
        /*--- Data Collecting threads ----------*/
        new LoadVideoFolder().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new LoadImageList(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new LoadAllSomgs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new loadInstalledApps(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        /*--- Data Collecting threads ----------*/


    }

    /**
     * A thin wrapper around getVideosFolders; it catches exceptions itself, so a failure only
     * prints a stack trace.
     */
    static class LoadVideoFolder extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                getVideosFolders();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Runs getAllSongs with the resolver that the constructor stored.
     */
    static class LoadAllSomgs extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            Log.i("iamins", " load all data pre");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                getAllSongs(contentResolver);

            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    private static void getVideosFiles(String vedioPath) {
        File videos_folder = new File(vedioPath);

        File[] all_videos = videos_folder.listFiles();
        for (File single_videos : all_videos) {
            jzz_GetSetAllFiles Videopath = new jzz_GetSetAllFiles();

            if (single_videos.getName().toLowerCase(Locale.getDefault()).endsWith(".mp4") ||
                    single_videos.getName().toLowerCase(Locale.getDefault()).endsWith(".mkv") ||
                    single_videos.getName().toLowerCase(Locale.getDefault()).endsWith(".3gp") ||
                    single_videos.getName().toLowerCase(Locale.getDefault()).endsWith(".webm")) {

                String vedio_name = single_videos.getName();
                long vedio_size = single_videos.length();

                String vedio_path = single_videos.getAbsolutePath();


                Videopath.setAllfiles_name(vedio_name);
                Videopath.setAllfiles_size(vedio_size);
                Videopath.setAllfiles_path(vedio_path);
                Videopath.setType(jzz_GetSetAllFiles.t_video);
                Videopath.setIsallfilesSelected(false);

                arrayList_allfiles.add(Videopath);
            }
        }
    }

    /**
     * Builds the flat image entries first, then the camera and photo-folder lists from their
     * helpers; all three steps run only if the weakly held context is still alive.
     */
    static class LoadImageList extends AsyncTask<Void, Void, Void> {

        private WeakReference<Context> ctx;


        public LoadImageList(Context context) {
            ctx = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            Log.i("iamins", " load Image List");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Context context = ctx.get();
                if (context != null) {
                    Imagelist(context);

                    // new ArrayList copies the returned elements, so each static gets its own list
                    // object.
                    model_cameras_arraylist = new ArrayList<>(jzz_CameraImagesGetting.fn_imagespath(context));

                    jzzModel_photoArrayListBack = new ArrayList<>(new jzz_GetPhotoFolders().allimages_path(context));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Only DATA and DISPLAY_NAME are queried, so photo entries carry a name, a path and a type but
     * no size.
     */
    private static void Imagelist(Context context1) {
        String[] proj = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
        };

        Cursor imagecursor = context1.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);

        // A fresh cursor sits before the first row, so while(moveToNext()) visits every row once,
        // starting with the first; an empty result never enters the loop.
        if (imagecursor != null && !imagecursor.isClosed()) {

            if (!imagecursor.isAfterLast()) {
                while (imagecursor.moveToNext()) {
                    jzz_GetSetAllFiles Photoinfo = new jzz_GetSetAllFiles();

                    String photo_name = imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    String photo_path = imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Images.Media.DATA));

                    Photoinfo.setAllfiles_name(photo_name);
                    Photoinfo.setAllfiles_path(photo_path);
                    Photoinfo.setIsallfilesSelected(false);
                    Photoinfo.setType(jzz_GetSetAllFiles.t_photo);

                    synchronized (jzz_LoadAllGetData.class) {
                        arrayList_allfiles.add(Photoinfo);
                    }
                }
            }
        }
        if (imagecursor != null && !imagecursor.isClosed())
            imagecursor.close();
    }


    /**
     * Rows come sorted by track number, then by title key. Index 0 is _ID and index 1 is TITLE;
     * the title becomes the entry's name, and the size is the file's length on disk rather than a
     * MediaStore column.
     */
    private static void getAllSongs(ContentResolver contentResolver) {

        Cursor songCursor = contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA},
                null,
                null,
                "" + MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE_KEY);

        // moveToFirst returns false on an empty result, so the do-while body runs only when there
        // is at least one row.
        if (songCursor != null && songCursor.moveToFirst()) {

            do {
                long currentId = songCursor.getLong(0);
                String currentTitle = songCursor.getString(1);
                String currentArtist = songCursor.getString(2);
                String currentAlbum = songCursor.getString(3);
                String path = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.DATA));

                jzz_GetSetAllFiles AllSongInfo = new jzz_GetSetAllFiles();

                AllSongInfo.setAllfiles_name(currentTitle);
                // A path whose file no longer exists gives length 0.
                AllSongInfo.setAllfiles_size(new File(path).length());
                AllSongInfo.setAllfiles_path(path);
                AllSongInfo.setType(jzz_GetSetAllFiles.t_audio);
                AllSongInfo.setIsallfilesSelected(false);
                synchronized (jzz_LoadAllGetData.class) {
                    arrayList_allfiles.add(AllSongInfo);
                }

            } while (songCursor.moveToNext());
        }
        // Closed only after every row has been copied out, and only when the query returned a
        // cursor.
        if (songCursor != null) {
            songCursor.close();
        }
    }

    public jzz_LoadAllGetData getJzzLoadAllGetData_obj() {
        return jzzLoadAllGetData_obj;
    }
}
