/*
 * Robolectric tests of the splash screen Mainclass, a MainActivity from this test's own package
 * with its drawer and back chain, the received-files list ReceiveFolder, and the picker tabs. Each
 * screen is built by Robolectric the way its caller would start it, over files written to external
 * storage and a PickerMediaStore provider registered as the MediaStore authority. The tabs report
 * selections through static state: jzz_AllItemsActivity's btnMorph1 and Allfiles, each adapter's
 * SendData, and MediaItem's select count. resetSharedState therefore resets the count and Allfiles
 * after each test. idleUntil waits for background loading, write creates files of a set size and
 * modification time, and deleteTree empties SHAREALL so each test starts from a known folder.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;
import com.miritra.the.it.solution.market.library.activity.PromotionalApps;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.Mainclass;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.activities.ReceiveFolder;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.adapter.AppAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.adapter.AudioAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.adapter.PhotoAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.adapter.VideoFilesAdapter;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.fragments.AppsFragment;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.fragments.AudioFragment;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.fragments.FileFragment;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.fragments.PhotoFrament;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.fragments.VideoFragment;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_AllItemsActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_ReceivingActivityActual;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.model.MediaItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * The older version's screens, each started as its caller starts it: the splash, the home with
 * its drawer and back chain, the received-files history and the picking tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    /**
     * Robolectric's external storage root. SHAREALL beneath it is the folder the splash creates
     * and the history screen lists.
     */
    private final File STORAGE = Environment.getExternalStorageDirectory();
    private final File SHARE_ALL = new File(STORAGE, "SHAREALL");

    @After
    public void resetSharedState() {
        // The count and Allfiles are static, so they would otherwise carry over into the next
        // test.
        MediaItem.setSelectCount(0);
        jzz_AllItemsActivity.Allfiles.clear();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 3000 times at 10 ms, about 30 seconds, idling the main looper each round so
        // results posted from background threads are delivered. A final idle and assertion fail
        // the test if the condition never holds.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static File write(File file, int size, long modified) throws IOException {
        // Creates missing parent folders and writes size zero bytes. The set modification time
        // controls the history order and the date the history rows show.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(modified);
        return file;
    }

    private static String startedClass(Activity activity) {
        // Pops the next started intent; throws if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashMakesTheReceiveFolderThenFadesIntoTheOlderHome() throws Exception {
        // SHAREALL is deleted first, so its existence after setup shows that the splash created
        // it.
        deleteTree(SHARE_ALL);
        Mainclass splash = Robolectric.buildActivity(Mainclass.class).setup().get();
        assertTrue(SHARE_ALL.isDirectory());

        // Advancing the clock 5600 ms lets the splash's delayed step run. idleUntil then waits
        // until the splash is finishing, after which it has started the home with a fade-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5600));
        idleUntil(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), startedClass(splash));
        assertEquals(android.R.anim.fade_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void splashLeftDuringItsDelayOpensNothing() {
        // AsyncTasks run inline, so any work the splash starts completes during setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<Mainclass> controller = Robolectric.buildActivity(Mainclass.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The splash is destroyed before its delay runs out, so advancing the clock past the delay
        // starts nothing.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5600));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void homeButtonsOpenThePickerTheReceiverAndTheHistoryAfterTheInterstitial() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.drawer_layout).getVisibility());

        // The transfer and receive clicks need an idle before their start is recorded, while the
        // history click starts ReceiveFolder right away.
        home.findViewById(R.id.transfer_button_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(jzz_AllItemsActivity.class.getName(), startedClass(home));

        // Each click is made on a freshly paused and resumed home.
        controller.pause().resume();
        home.findViewById(R.id.receive_button_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent receive = shadowOf(home).getNextStartedActivity();
        assertEquals(jzz_ReceivingActivityActual.class.getName(), receive.getComponent().getClassName());
        // The receiver is started with the extra user = "receiver".
        assertEquals("receiver", receive.getStringExtra("user"));

        controller.pause().resume();
        home.findViewById(R.id.buttonhistory).performClick();
        assertEquals(ReceiveFolder.class.getName(), startedClass(home));
    }

    @Test
    public void drawerRatesSharesShowsThePolicyAndOffersThePcApp() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        String pkg = home.getPackageName();

        // With no store app, Rate us falls back to the store's web page for this app.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        // With checkActivities on, starting an intent that nothing resolves fails. Registering a
        // resolver only for the web page therefore proves Rate us fell back to it. The check is
        // switched off again so the later drawer intents are not held to it.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, resolveInfo("com.example.browser"));
        shadowOf(home.getApplication()).checkActivities(true);
        menu.performIdentifierAction(R.id.mRateUs, 0);
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
        shadowOf(home.getApplication()).checkActivities(false);

        menu.performIdentifierAction(R.id.nav_privacy_policy, 0);
        assertEquals("https://privacy.example/policy.html", shadowOf(home).getNextStartedActivity().getDataString());

        menu.performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + pkg));

        // Transfer to PC offers the PC app from the store while it is not installed.
        menu.performIdentifierAction(R.id.tranfer_to_pc, 0);
        // When the PC app is not installed, the item shows an AppCompat dialog whose positive
        // button opens that package's market link.
        androidx.appcompat.app.AlertDialog offer = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.zee.techno.apps.software.data.cable.ftp.server",
                shadowOf(home).getNextStartedActivity().getDataString());

        // Once installed, it is launched instead.
        String pcApp = "com.zee.techno.apps.software.data.cable.ftp.server";
        PackageInfo info = new PackageInfo();
        info.packageName = pcApp;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pcApp;
        // Installing the package and registering a launcher activity for it makes the same item
        // launch the app instead.
        shadowOf(home.getPackageManager()).installPackage(info);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pcApp);
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(launcher, resolveInfo(pcApp));
        menu.performIdentifierAction(R.id.tranfer_to_pc, 0);
        assertEquals(pcApp, shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void homeAsksToTurnOffMobileDataWhenItIsOn() {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // Mobile data is marked on, and this manager is registered for the default data
        // subscription, so the home finds data on and prompts while it starts.
        shadowOf(telephony).setDataEnabled(true);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You need to turn off the Mobile Data",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // The positive button opens the data roaming settings screen.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void backShowsTheAdThenTheOtherAppsThenTheExitDialogThenLeaves() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Back goes through three stages: the first press, after an idle, starts PromotionalApps;
        // the second shows an exit dialog that button11 closes without finishing; the third press
        // finishes the activity.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PromotionalApps.class.getName(), startedClass(home));

        home.onBackPressed();
        android.app.AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.button11).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void historyListsReceivedFilesNewestFirstAndOpensThemByType() throws Exception {
        deleteTree(SHARE_ALL);
        // Five files go in. zHelo and the empty, 0-byte empty.txt are deleted by the history
        // screen while it starts. The rest are listed newest first by modification time: song.mp3
        // (3,000,000), app.apk (2,000,000), old.jpg (1,000,000).
        write(new File(SHARE_ALL, "old.jpg"), 10, 1_000_000L);
        write(new File(SHARE_ALL, "song.mp3"), 10, 3_000_000L);
        write(new File(SHARE_ALL, "app.apk"), 10, 2_000_000L);
        write(new File(SHARE_ALL, "zHelo"), 10, 4_000_000L);
        write(new File(SHARE_ALL, "empty.txt"), 0, 5_000_000L);

        ReceiveFolder history = Robolectric.buildActivity(ReceiveFolder.class).setup().get();
        assertFalse(new File(SHARE_ALL, "zHelo").exists());
        assertFalse(new File(SHARE_ALL, "empty.txt").exists());

        ListView list = history.findViewById(R.id.lvReceivefileitem);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((File) list.getAdapter().getItem(i)).getName());
        }
        assertEquals(Arrays.asList("song.mp3", "app.apk", "old.jpg"), names);

        list.performItemClick(null, 1, 1);
        Intent apk = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertEquals("application/vnd.android.package-archive", apk.getType());
        list.performItemClick(null, 0, 0);
        Intent song = shadowOf(history).getNextStartedActivity();
        assertEquals("audio/*", song.getType());
        assertEquals("content", song.getData().getScheme());
    }

    @Test
    public void historyOpensEmptyBeforeAnyFileWasReceived() {
        // With SHAREALL removed, the list is empty and a toast says so.
        deleteTree(SHARE_ALL);
        ReceiveFolder history = Robolectric.buildActivity(ReceiveFolder.class).setup().get();
        assertEquals(0, ((ListView) history.findViewById(R.id.lvReceivefileitem)).getAdapter().getCount());
        assertEquals("No files Received yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyRowShowsItsDateInAZoneTheOldDateParserDoesNotKnow() throws Exception {
        deleteTree(SHARE_ALL);
        // 3,000,000 ms after the epoch is 00:50 UTC on Jan 1, 1970. Asia/Kolkata is UTC+5:30, so
        // the row shows 06:20 AM.
        write(new File(SHARE_ALL, "song.mp3"), 10, 3_000_000L);
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            ListView list = Robolectric.buildActivity(ReceiveFolder.class).setup().get().findViewById(R.id.lvReceivefileitem);
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("Jan 01,1970  06:20 AM", ((TextView) row.findViewById(R.id.app_pkgdnt)).getText().toString());
        } finally {
            // The default time zone is global to the JVM, so it is restored even when the
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void appsTabSelectionCountsOnThePickersSendButton() throws Exception {
        // Installs a fake app and registers it as the only launcher activity, setting
        // applicationInfo so the apps tab can read the APK path. The grid loads in the background,
        // so the test waits for its single item.
        String app = "com.example.notes";
        String apk = "/data/app/" + app + "-1/base.apk";
        PackageInfo info = new PackageInfo();
        info.packageName = app;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = app;
        info.applicationInfo.publicSourceDir = apk;
        info.applicationInfo.sourceDir = apk;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo launcher = resolveInfo(app);
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);

        FragmentActivity host = pickerAndHost();
        AppsFragment apps = AppsFragment.newInstance(2);
        add(host, apps);
        GridView grid = host.findViewById(R.id.gridview_appslist);
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);

        // Tapping the row selects the app, setting the picker's count to 1 and putting the APK
        // file in SendData.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.rel_items).performClick();
        assertEquals("1", jzz_AllItemsActivity.btnMorph1.getText().toString());
        assertEquals(Collections.singletonList(new File(apk)), AppAdapter.SendData());

        // Select All, with the one app already selected, keeps the count at 1 and changes the
        // label to "UnSelect All". A second click clears both the count and SendData.
        host.findViewById(R.id.checkbox_AppSelectAll).performClick();
        assertEquals("UnSelect All", ((TextView) host.findViewById(R.id.text_AppSelectAll)).getText().toString());
        assertEquals("1", jzz_AllItemsActivity.btnMorph1.getText().toString());
        host.findViewById(R.id.checkbox_AppSelectAll).performClick();
        assertEquals("0", jzz_AllItemsActivity.btnMorph1.getText().toString());
        assertTrue(AppAdapter.SendData().isEmpty());
    }

    @Test
    public void videoAudioAndPhotoTabsListAndSelectMedia() throws Exception {
        // Only the video and photo get MediaStore rows; the audio tab still finds tune.mp3 without
        // one.
        File video = write(new File(STORAGE, "Movies/trip.mp4"), 2048, 1_000L);
        File song = write(new File(STORAGE, "Music/tune.mp3"), 1536, 1_000L);
        File photo = write(new File(STORAGE, "DCIM/cat.jpg"), 100, 1_000L);
        Robolectric.buildContentProvider(PickerMediaStore.class).create(MediaStore.AUTHORITY);
        media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);

        FragmentActivity host = pickerAndHost();
        // The video tab comes first: the other tabs reach it through its static instance.
        add(host, VideoFragment.newInstance(0));
        add(host, AudioFragment.newInstance(1));
        add(host, PhotoFrament.newInstance(3));

        // trip.mp4 sits under Movies, so there is one folder bucket. Clicking it loads that
        // folder's files in the background and shows the files list.
        ListView folders = host.findViewById(R.id.lv_video_folder);
        assertEquals(1, folders.getAdapter().getCount());
        folders.performItemClick(null, 0, 0);
        ListView files = host.findViewById(R.id.lv_video_files);
        idleUntil(() -> files.getAdapter() != null && files.getVisibility() == View.VISIBLE);
        files.getAdapter().getView(0, null, files).findViewById(R.id.rel_videos).performClick();
        assertEquals(Collections.singletonList(video), VideoFilesAdapter.SendData());

        GridView audio = host.findViewById(R.id.gridview_audiolist);
        idleUntil(() -> audio.getAdapter() != null && audio.getAdapter().getCount() == 1);
        // Select All on the audio tab selects its only song.
        host.findViewById(R.id.check_boxSelectAll).performClick();
        assertEquals(Collections.singletonList(song), AudioAdapter.SendData());

        GridView photos = host.findViewById(R.id.gridView_photo);
        idleUntil(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1);
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.img_allpic).performClick();
        assertEquals(Collections.singletonList(photo), PhotoAdapter.SendData());
        // The video, audio and photo tabs each added one item, so the shared send button counts 3.
        assertEquals("3", jzz_AllItemsActivity.btnMorph1.getText().toString());
    }

    @Test
    public void selectAllBeforeTheAudioAndPhotoTabsHaveLoadedDoesNothing() {
        // An executor that drops every task means the audio and photo tabs never finish loading,
        // so both Select All clicks leave their labels at "Select All".
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        FragmentActivity host = pickerAndHost();
        add(host, VideoFragment.newInstance(0));
        add(host, AudioFragment.newInstance(1));
        add(host, PhotoFrament.newInstance(3));

        host.findViewById(R.id.check_boxSelectAll).performClick();
        host.findViewById(R.id.checkbox_PtSelectAll).performClick();
        assertEquals("Select All", ((TextView) host.findViewById(R.id.text_SelectAll)).getText().toString());
        assertEquals("Select All", ((TextView) host.findViewById(R.id.text_PtSelectAll)).getText().toString());
    }

    @Test
    public void filesTabAddsAPickedFile() throws Exception {
        File doc = write(new File(STORAGE, "Documents/notes.txt"), 10, 1_000L);
        FragmentActivity host = pickerAndHost();
        add(host, VideoFragment.newInstance(0));
        add(host, FileFragment.newInstance(4));

        host.findViewById(R.id.liner_storage).performClick();
        // The storage row starts an ACTION_GET_CONTENT pick for a result. Returning a file URI
        // adds that file and raises the count to 1.
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        assertTrue(FileFragment.SendData().contains(doc));
        assertEquals("1", jzz_AllItemsActivity.btnMorph1.getText().toString());
    }

    @Test
    public void filesTabSaysSoWhenAPickedItemHasNoFilePath() {
        // The PickerMediaStore provider is registered so the returned albums URI resolves to a
        // table.
        Robolectric.buildContentProvider(PickerMediaStore.class).create(MediaStore.AUTHORITY);
        FragmentActivity host = pickerAndHost();
        add(host, VideoFragment.newInstance(0));
        add(host, FileFragment.newInstance(4));

        host.findViewById(R.id.liner_storage).performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        // The albums table has no file path column.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI));
        assertEquals("No file added", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the program's picker, whose send button the older tabs count on, and a host for the tabs. */
    private static FragmentActivity pickerAndHost() {
        // The picker's controller is thrown away; the tabs reach the picker through its static
        // fields.
        Robolectric.buildActivity(jzz_AllItemsActivity.class).setup();
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** A MediaStore row for a file, in its folder's bucket. */
    private static void media(Uri table, File file) {
        ContentValues row = new ContentValues();
        // Each row stores the file path, and the parent folder's name as its bucket; for example,
        // Movies for Movies/trip.mp4.
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, row);
    }

    private static void add(FragmentActivity host, Fragment fragment) {
        // commitNow attaches the fragment synchronously, and the idle then runs the work its views
        // post.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ResolveInfo resolveInfo(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        // The activity name is the package plus ".Main", giving started intents a component to
        // report.
        info.activityInfo.name = pkg + ".Main";
        return info;
    }

    static void deleteTree(File file) {
        // Deletes depth-first, children before their parent, because File.delete removes only
        // empty folders. listFiles returns null for a plain file or a missing path, so the method
        // also works on files and on a folder that is already gone.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
