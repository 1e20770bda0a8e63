/*
 * Robolectric tests that drive HistoryMainActivity through its two pages: jzz_ReceiveFolder, which
 * lists the SHAREALL folder, and SentHistroryFrag, which lists the paths stored under the TinyDB
 * key sent. Each test writes real files with chosen sizes and modified times, opens the screen,
 * and reads rows straight from the list adapters rather than from laid-out views. AsyncTask
 * loading runs inline and the main looper is idled after each action, so every assertion sees
 * finished work; the helpers keep that order. Dialogs are answered through the latest AlertDialog.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.filesHistory.HistoryMainActivity;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_ReceiveFolder;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_databases.TinyDB;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_fragments.SentHistroryFrag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** The history screen as the home's History button opens it: received and sent pages. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * The folder the received page lists, under Robolectric's external storage.
     */
    private File shareAll;

    @Before
    public void setUp() {
        // The pages load on AsyncTasks: run their background step at once, results on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shareAll = new File(Environment.getExternalStorageDirectory(), "SHAREALL");
    }

    @After
    public void tearDown() {
        // Restores the executor, including the collecting one that
        // leavingBeforeThePagesHaveLoadedDoesNotCrash installs.
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Writes the given number of zero bytes and sets the modified time the received page sorts by;
     * for example, write(f, 1536, 1_000_000_000L) makes a 1.5 KB file older than one stamped
     * 2_000_000_000L.
     */
    private static File write(File file, int bytes, long modified) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        file.setLastModified(modified);
        return file;
    }

    /**
     * setup runs create, start and resume; the idle then delivers the load results posted to the
     * main looper.
     */
    private HistoryMainActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryMainActivity.class);
        HistoryMainActivity activity = Robolectric.buildActivity(HistoryMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Searches the attached fragments, so a return also proves the page was created.
     */
    private static <T extends Fragment> T page(HistoryMainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds a new row for the position with no view to recycle; pass a view to getView instead to
     * test reuse.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static void tap(ListView list, int position) {
        // Uses the position as the row id too.
        list.performItemClick(row(list, position), position, position);
    }

    /**
     * Presses a button of the newest dialog, then idles so whatever the click posts has run before
     * asserting.
     */
    private static void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsReceivedAndSentTabsWithTheSelectedOneBold() {
        HistoryMainActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.historyTabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Received", tabs.getTabAt(0).getText().toString());
        assertEquals("Sent", tabs.getTabAt(1).getText().toString());
        // Both pages exist before any tab change, so the pager has already created the off-screen
        // one.
        page(activity, jzz_ReceiveFolder.class);
        page(activity, SentHistroryFrag.class);

        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getViewPager().getCurrentItem());
        // Selecting a tab moves the pager and makes only its label bold; the other label may have
        // no typeface at all.
        assertEquals(Typeface.BOLD, tabText(tabs, 1).getTypeface().getStyle());
        assertFalse(tabText(tabs, 0).getTypeface() != null && tabText(tabs, 0).getTypeface().isBold());
    }

    private static TextView tabText(TabLayout tabs, int index) {
        // The label is the TabView's first TextView child.
        TabLayout.TabView view = tabs.getTabAt(index).view;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof TextView) return (TextView) view.getChildAt(i);
        }
        throw new AssertionError("no tab text");
    }

    @Test
    public void receivedPageListsShareAllNewestFirstAndDropsCleanedUpFiles() throws IOException {
        // Modified times set the order; the two files stamped 3_000_000_000L are the ones loading
        // deletes, so the newest file listed is song.mp3.
        write(new File(shareAll, "photo.jpg"), 1536, 1_000_000_000L);
        write(new File(shareAll, "song.mp3"), 10, 2_000_000_000L);
        File temp = write(new File(shareAll, "zHelo123"), 5, 3_000_000_000L);
        File empty = write(new File(shareAll, "empty.txt"), 0, 3_000_000_000L);

        jzz_ReceiveFolder received = page(open(), jzz_ReceiveFolder.class);
        View view = received.getView();
        assertEquals("Path: " + shareAll.getPath(), text(view, R.id.tVadress));
        ListView list = view.findViewById(R.id.lvReceivefileitem);
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("song.mp3", text(first, R.id.item_name));
        assertEquals("10 B", text(first, R.id.app_pkgsize));
        View second = row(list, 1);
        assertEquals("photo.jpg", text(second, R.id.item_name));
        // 1536 / 1024 = 1.5, shown with one decimal, while 10 bytes stay in B.
        assertEquals("1.5 KB", text(second, R.id.app_pkgsize));
        // Built with the default locale, as the page formats it, so the check holds in any locale.
        assertEquals(new java.text.SimpleDateFormat("MMM dd,yyyy  hh:mm a", java.util.Locale.getDefault())
                .format(new java.util.Date(1_000_000_000L)), text(second, R.id.app_pkgdnt));
        // Loading removes these two files from disk, not just from the list.
        assertFalse(temp.exists());
        assertFalse(empty.exists());
        assertEquals(View.GONE, view.findViewById(R.id.oopsLayout).getVisibility());
    }

    @Test
    public void receivedTapOpensTheFileByTypeThroughTheFileProvider() throws IOException {
        // app.apk is newer, so it is row 0 and the clip is row 1.
        write(new File(shareAll, "clip.mp4"), 100, 1_000_000_000L);
        write(new File(shareAll, "app.apk"), 100, 2_000_000_000L);
        HistoryMainActivity activity = open();
        ListView list = page(activity, jzz_ReceiveFolder.class).getView().findViewById(R.id.lvReceivefileitem);

        tap(list, 1);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/*", video.getType());
        // A content Uri with the package-plus-.provider authority that FileUtils.getFileUri uses,
        // carrying a read grant so the viewer can open it.
        assertEquals("content", video.getData().getScheme());
        assertEquals("com.miritra.the.it.solutions.share.all.filetransfer.sharing.provider", video.getData().getAuthority());
        assertTrue(video.getData().getPath().endsWith("/SHAREALL/clip.mp4"));
        assertTrue((video.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        tap(list, 0);
        Intent apk = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        // APKs open with the package-archive type so an installer handles them.
        assertEquals("application/vnd.android.package-archive", apk.getType());
    }

    @Test
    public void receivedDeleteAsksThenRemovesTheFileAndShowsTheEmptyStateWhenNoneIsLeft() throws IOException {
        File photo = write(new File(shareAll, "photo.png"), 64, 1_000_000_000L);
        View view = page(open(), jzz_ReceiveFolder.class).getView();
        ListView list = view.findViewById(R.id.lvReceivefileitem);

        // Each call builds a fresh row, so the button acts on the adapter's item at 0, not on a
        // kept view.
        row(list, 0).findViewById(R.id.delete_hsitory_file).performClick();
        // Cancel keeps both the file and its row.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(photo.exists());
        assertEquals(1, list.getAdapter().getCount());

        row(list, 0).findViewById(R.id.delete_hsitory_file).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(photo.exists());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("Deleted photo.png", ShadowToast.getTextOfLatestToast());
        // With no rows left, the empty layout replaces the list.
        assertEquals(View.VISIBLE, view.findViewById(R.id.oopsLayout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aRowRecycledForAnApkThatCannotBeReadShowsItsFileNameOnBothPages() throws IOException {
        // broken.apk holds 64 zero bytes, so no package label can be read from it; being newer, it
        // is row 0 on both pages.
        File photo = write(new File(shareAll, "photo.jpg"), 64, 1_000_000_000L);
        File apk = write(new File(shareAll, "broken.apk"), 64, 2_000_000_000L);
        new TinyDB(RuntimeEnvironment.getApplication()).putListString("sent", new ArrayList<>(Arrays.asList(photo.getPath(), apk.getPath())));
        HistoryMainActivity activity = open();
        for (ListView list : new ListView[]{page(activity, jzz_ReceiveFolder.class).getView().findViewById(R.id.lvReceivefileitem),
                page(activity, SentHistroryFrag.class).getView().findViewById(R.id.listView)}) {
            // Row 1, which shows photo.jpg, is recycled for row 0; the name must change to the
            // apk's file name rather than keep photo.jpg.
            assertEquals("broken.apk", text(list.getAdapter().getView(0, row(list, 1), list), R.id.item_name));
        }
    }

    @Test
    public void leavingBeforeThePagesHaveLoadedDoesNotCrash() throws IOException {
        File photo = write(new File(shareAll, "photo.jpg"), 64, 1_000_000_000L);
        new TinyDB(RuntimeEnvironment.getApplication()).putListString("sent", new ArrayList<>(Arrays.asList(photo.getPath())));
        // Collects the loads instead of running them, overriding the executor from setUp, so they
        // can finish after the activity is gone.
        ArrayList<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Robolectric.buildActivity(HistoryMainActivity.class).setup().destroy();
        // One load per page.
        assertEquals(2, loads.size());
        // Runs both loads after destroy; the test passes if neither they nor their posted results
        // throw.
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyHistoryShowsTheEmptyStateOnBothPages() {
        HistoryMainActivity activity = open();
        View received = page(activity, jzz_ReceiveFolder.class).getView();
        assertEquals(View.VISIBLE, received.findViewById(R.id.oopsLayout).getVisibility());
        // With nothing to show, the received list never gets an adapter.
        assertEquals(null, ((ListView) received.findViewById(R.id.lvReceivefileitem)).getAdapter());
        View sent = page(activity, SentHistroryFrag.class).getView();
        assertEquals(View.VISIBLE, sent.findViewById(R.id.oopsLayout).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.listView).getVisibility());

        // Confirming a clear on an empty history only reports that nothing was there.
        sent.findViewById(R.id.removeAll).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("No item found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sentPageListsTheStoredFilesNewestFirstAndOpensOne() throws IOException {
        // Both files get the same modified time, so time alone does not order them: stored as
        // clip, gone.jpg and tune, they show as tune, then clip.
        File clip = write(new File(Environment.getExternalStorageDirectory(), "Movies/clip.3gp"), 2048, 1_000_000_000L);
        File tune = write(new File(Environment.getExternalStorageDirectory(), "Music/tune.m4a"), 20, 1_000_000_000L);
        // gone.jpg is never written, so the page drops it and shows 2 of the 3 stored paths.
        new TinyDB(RuntimeEnvironment.getApplication()).putListString("sent", new ArrayList<>(Arrays.asList(
                clip.getPath(), new File(shareAll, "gone.jpg").getPath(), tune.getPath())));

        HistoryMainActivity activity = open();
        ListView list = page(activity, SentHistroryFrag.class).getView().findViewById(R.id.listView);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        View first = row(list, 0);
        assertEquals("tune.m4a", text(first, R.id.item_name));
        assertEquals("20 B", text(first, R.id.app_pkgsize));
        // A recycled row shows its new file, so a tap opens that one.
        View reused = adapter.getView(1, first, list);
        assertEquals("clip.3gp", text(reused, R.id.item_name));
        assertEquals(clip.getPath(), text(reused, R.id.filePath));

        // The .3gp file opens as video and the .m4a file as audio.
        tap(list, 1);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/*", video.getType());
        assertTrue(video.getData().getPath().endsWith("/Movies/clip.3gp"));
        tap(list, 0);
        assertEquals("audio/*", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void sentClearAllAsksThenEmptiesTheStoredHistory() throws IOException {
        File clip = write(new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4"), 10, 1_000_000_000L);
        TinyDB tinyDB = new TinyDB(RuntimeEnvironment.getApplication());
        tinyDB.putListString("sent", new ArrayList<>(Arrays.asList(clip.getPath())));
        View view = page(open(), SentHistroryFrag.class).getView();

        view.findViewById(R.id.removeAll).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Cancel leaves the stored list untouched.
        assertEquals(1, tinyDB.getListString("sent").size());

        view.findViewById(R.id.removeAll).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Clearing empties only the stored paths; the file on disk stays.
        assertTrue(tinyDB.getListString("sent").isEmpty());
        assertTrue(clip.exists());
        assertEquals(View.VISIBLE, view.findViewById(R.id.oopsLayout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void backIconClosesTheScreen() {
        HistoryMainActivity activity = open();
        activity.findViewById(R.id.histBackPress).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activityResultsReachThePages() {
        HistoryMainActivity activity = open();
        ResultPage page = new ResultPage();
        // commitNow attaches the view-less page at once, before the result is delivered.
        activity.getSupportFragmentManager().beginTransaction().add(page, "result").commitNow();
        Intent data = new Intent("picked");
        // -1 is the value of Activity.RESULT_OK; the activity must pass the result on to its
        // fragments with the request code unchanged.
        activity.onActivityResult(7, -1, data);
        assertNotNull(page.data);
        assertEquals(7, page.requestCode);
    }

    /**
     * Public and static with a no-argument constructor, as FragmentManager needs in order to
     * recreate it; it only records the last result.
     */
    public static class ResultPage extends Fragment {
        int requestCode;
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.data = data;
        }
    }
}
