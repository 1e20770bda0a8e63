/*
 * Robolectric tests that drive SenderActivity on a seeded fake device. setUp writes real files
 * under external storage and registers a fake media provider that holds one image row. It also
 * installs a package whose apk lies on that storage, and turns Wi-Fi and GPS on. start builds the
 * activity and polls until its catalogue has loaded. Tests then tap real RecyclerView holders on
 * category pages and in search, and check the activity's fields, the sticky EventBus list, the
 * intents it started and which dialogs are showing. Sticky events are cleared before and after
 * each test because the sent batch is read back as a sticky event, and the default bus outlives a
 * single test.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.location.LocationManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.app.share.files.core.share.all.filetransfer.sharing.sender.CategoryFragment
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.hotspotModule.SenderHotspot
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.FileItem
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/** SenderActivity's jobs: picking on the pages and through search, send, send-more, cancel and back. */
@RunWith(RobolectricTestRunner::class)
class SenderTest {
    /** Stands in for the device's media provider: rows inserted per table Uri, queried back by column. */
    class MediaStoreProvider : ContentProvider() {
        /**
         * Rows are kept in insertion order, each with the table Uri it was inserted under, so one
         * provider can serve several MediaStore tables.
         */
        private val rows = ArrayList<Pair<Uri, ContentValues>>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // The values are copied, so later changes to the caller's ContentValues leave the
            // stored row as it was.
            rows.add(uri to ContentValues(values))
            // The returned id is the 1-based row count, so the first insert yields the table Uri
            // plus /1. Ids stay distinct because delete never removes a row.
            return ContentUris.withAppendedId(uri, rows.size.toLong())
        }
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            // Selection, args and sort are ignored. Every row whose table Uri matches exactly is
            // returned in insertion order, with null for columns never put. For example, a query
            // on the Images Uri gives the photo row, and any other Uri gives an empty cursor.
            val cursor = MatrixCursor(projection)
            // A projection must be passed whenever a row matches, or the !! throws.
            for ((table, values) in rows) if (table == uri) cursor.addRow(projection!!.map { values.get(it) })
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        /**
         * Deletes and updates change nothing and report zero rows.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * This is the application Robolectric creates per test. Its system services are the ones setUp
     * configures and the activity later reads.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<SenderActivity>
    private lateinit var photo: File
    private lateinit var report: File
    private lateinit var apk: File

    /**
     * Makes parent folders, then writes a file of exactly `bytes` bytes, where byte i is i
     * truncated to a byte. The sizes matter: 3000 for the photo plus 5000 for the report is the
     * 8000 the send test expects.
     */
    private fun storageFile(path: String, bytes: Int): File {
        @Suppress("DEPRECATION")
        val file = File(Environment.getExternalStorageDirectory(), path)
        file.parentFile!!.mkdirs()
        file.writeBytes(ByteArray(bytes) { it.toByte() })
        return file
    }

    @Before
    fun setUp() {
        // The default bus is process-wide, so a batch posted by an earlier test would otherwise
        // still be readable here.
        EventBus.getDefault().removeAllStickyEvents()
        // Registered under MediaStore.AUTHORITY so the activity's content-resolver queries on
        // MediaStore Uris reach the provider above.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        photo = storageFile("DCIM/beach.jpg", 3000)
        report = storageFile("Documents/report.pdf", 5000)
        // This file is not referenced again; the later search for "REPO" must leave it out.
        storageFile("Documents/notes.txt", 100)
        apk = storageFile("Android/chess.apk", 700)
        // The package's sourceDir is the apk on storage, which is why the search for "chess" is
        // expected to return apk.path.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.chess"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.chess"; sourceDir = apk.path; nonLocalizedLabel = "Chess" }
        })
        // Only the photo goes into the media table; the report, notes and apk exist only as files.
        // The Images page is expected to list exactly this one row.
        context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, photo.path)
            put(MediaStore.MediaColumns.DISPLAY_NAME, photo.name)
            put(MediaStore.MediaColumns.SIZE, photo.length())
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // DATE_MODIFIED is written in seconds, while File.lastModified is in milliseconds,
            // hence the division by 1000.
            put(MediaStore.MediaColumns.DATE_MODIFIED, photo.lastModified() / 1000)
        })
        (context.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = true
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun tearDown() {
        // controller is set only once start has run, so a test that fails earlier skips the
        // activity teardown.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        EventBus.getDefault().removeAllStickyEvents()
    }

    /**
     * Allows up to 10 seconds. Real time passes between checks, so work on other threads can
     * progress, and the main looper is drained each round so results posted to it are run. On
     * timeout it fails with a message naming `what`.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun start(intent: Intent? = null): SenderActivity {
        controller = Robolectric.buildActivity(SenderActivity::class.java, intent).setup()
        val a = controller.get()
        // Waits for at least 3 entries in allFiles and 2 rows on the Files page before returning,
        // because callers tap rows straight away.
        waitFor("the catalogue") { a.allFiles.size >= 3 && page(a, CategoryFragment.FILES).rows.size == 2 }
        return a
    }

    /**
     * first() throws if no attached CategoryFragment has this category.
     */
    private fun page(a: SenderActivity, category: String) =
        a.supportFragmentManager.fragments.filterIsInstance<CategoryFragment>().first { it.category == category }

    /** Taps the row at position of a shown list, as the user does. */
    private fun tap(recycler: RecyclerView, position: Int) {
        // A RecyclerView creates no row views until it is measured and laid out. The 1000×2000
        // layout gives the tapped position a holder; a row that did not fit would have none, and
        // the !! would throw.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Runs whatever the click posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Ticks the photo on the Images page and the report through search. */
    private fun pickPhotoAndReport(a: SenderActivity) {
        val images = page(a, CategoryFragment.IMAGES)
        assertEquals(listOf(photo.path), images.rows.map { it.path })
        tap(images.requireView().findViewById(R.id.pageRecycler), 0)

        a.findViewById<ImageView>(R.id.senderSearchIcon).performClick()
        // The upper-case query must find report.pdf, so the test expects matching to ignore case.
        a.findViewById<EditText>(R.id.searchEditText).setText("REPO")
        // Search results arrive later, so the test polls instead of asserting at once.
        waitFor("the search hits") { a.searchList.isNotEmpty() }
        assertEquals(listOf(report.path), a.searchList.map { it.path })
        tap(a.searchRecyclerView, 0)
    }

    @Test
    fun pickingOnPagesAndThroughSearchGivesTheSelection() {
        val a = start()
        pickPhotoAndReport(a)

        assertEquals(setOf(photo.path, report.path), a.selectedPaths)
        // The report was ticked in search, yet it shows as selected on the Files page, so the
        // selection is shared between search and the pages.
        assertEquals(listOf(report.path), page(a, CategoryFragment.FILES).rows.filter { it.selected }.map { it.path })
        // The button label counts the two picks.
        assertEquals("Send (2)", a.findViewById<TextView>(R.id.selectedSend).text.toString())

        // Unticking in search takes the report out again; back closes the search, not the screen.
        tap(a.searchRecyclerView, 0)
        assertEquals(setOf(photo.path), a.selectedPaths)
        // An app found by search goes to the Apps page.
        a.searchEditText.setText("chess")
        // searchList may still hold the earlier hit, so the wait is for the exact new result
        // rather than for a non-empty list.
        waitFor("the app") { a.searchList.map { it.path } == listOf(apk.path) }
        tap(a.searchRecyclerView, 0)
        assertEquals(setOf(photo.path, apk.path), a.selectedPaths)
        // An app ticked in search must show as selected on the Apps page.
        assertTrue(page(a, CategoryFragment.APPS).rows.first { it.path == apk.path }.selected)
        a.onBackPressed()
        assertFalse(a.isFinishing)
        assertTrue(a.searchList.isEmpty())
    }

    @Test
    fun sendPostsTheSelectionAndOpensSenderHotspot() {
        val a = start()
        pickPhotoAndReport(a)
        // Wi-Fi and GPS are still on from setUp, so this click goes straight to sending.
        a.findViewById<TextView>(R.id.selectedSend).performClick()

        @Suppress("UNCHECKED_CAST")
        val batch = EventBus.getDefault().getStickyEvent(ArrayList::class.java) as ArrayList<FileItem>
        assertEquals(setOf(photo.path, report.path), batch.map { it.path }.toSet())
        // The first item's totalSize is the whole batch: 3000 for the photo plus 5000 for the
        // report.
        assertEquals(8000L, batch[0].totalSize)
        // nextStartedActivity pops the next intent the activity started.
        assertEquals(SenderHotspot::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun sendMorePostsAndFinishesBack() {
        val a = start(Intent(context, SenderActivity::class.java).putExtra("isSendMore", true))
        pickPhotoAndReport(a)
        (context.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = false
        a.findViewById<TextView>(R.id.selectedSend).performClick()

        assertEquals(2, (EventBus.getDefault().getStickyEvent(ArrayList::class.java) as ArrayList<*>).size)
        assertTrue(a.isFinishing)
        // No screen is started; the activity only finishes.
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun sendAsksForWifiThenLocationFirst() {
        val a = start()
        a.findViewById<TextView>(R.id.selectedSend).performClick()
        // With an empty selection, send posts nothing.
        assertNull("nothing picked, nothing sent", EventBus.getDefault().getStickyEvent(ArrayList::class.java))

        pickPhotoAndReport(a)
        (context.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = false
        a.findViewById<TextView>(R.id.selectedSend).performClick()
        // With Wi-Fi off, send shows wifiDialog and posts nothing; the cross closes it.
        assertTrue(a.wifiDialog.isShowing)
        a.wifiDialog.findViewById<ImageView>(R.id.wifiCross)!!.performClick()
        assertFalse(a.wifiDialog.isShowing)

        (context.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = true
        // With Wi-Fi back on and GPS off, the block moves to the location dialog. This shows the
        // order: Wi-Fi first, then location.
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        a.findViewById<TextView>(R.id.selectedSend).performClick()
        assertTrue(a.alertDialogGps.isShowing)
        a.alertDialogGps.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs any work the button click posted before the started intent is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).nextStartedActivity.action)
        // Nothing is sent while the user is away turning location on.
        assertNull(EventBus.getDefault().getStickyEvent(ArrayList::class.java))
    }

    @Test
    fun cancelClearsTheSelectionAndBackAsksOnlyWithOne() {
        val a = start()
        pickPhotoAndReport(a)
        a.onBackPressed() // closes the search
        // With a selection present, back shows sendBackDialog instead of finishing.
        a.onBackPressed()
        assertFalse(a.isFinishing)
        assertTrue(a.sendBackDialog.isShowing)
        // "No" closes the dialog and keeps the screen.
        a.sendBackDialog.findViewById<Button>(R.id.noBack)!!.performClick()
        assertFalse(a.sendBackDialog.isShowing)

        a.findViewById<TextView>(R.id.cancelSend).performClick()
        // Drains the main looper so the pages catch up with the cleared selection before their
        // rows are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.selectedItems.isEmpty())
        assertTrue(page(a, CategoryFragment.IMAGES).rows.none { it.selected })
        assertTrue(page(a, CategoryFragment.FILES).rows.none { it.selected })
        // With nothing selected, back finishes at once, with no dialog.
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }
}
