/*
 * Tests the pages screen of a stored document by seeding the Room database reached through Koin
 * and opening the screen from the favourites list, as a user would. openFromFavourites writes one
 * document with two pages, optionally backed by real JPEG files, clicks the first favourites row
 * and builds PagesActivity from the intent that click starts. idleUntil advances the main looper
 * and sleeps in rounds until a condition holds, because the screen loads and writes on other
 * threads. tapMoreRow and convertsEveryPage share the steps for more-sheet actions and the PDF
 * conversion popup. Static tap guards in FeatureFlags are reopened by hand, since they persist
 * across tests in the same process.
 */
package com.syneza.cam.scanner.free.activity.pages

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.app.AppOpsManager
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.performBlocking
import app.data.db.DocumentActionCallback
import app.data.source.DocumentDataSource
import app.model.MyPage
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.EditText
import com.lowagie.text.pdf.PdfReader
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

// A stored image document opened from the favourites screen shows its pages (and the add-page tile);
// deleting the one selected page from the more sheet removes it from the stored document.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class PagesActivityTest {
    /**
     * Clears the global Koin context after each test, so the next test's application gets its own
     * context and a fresh database.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Builds a new data source on the current database's folder DAO at each call, so it always
     * reads the database of the running test.
     */
    private fun source() = DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao())

    /**
     * Polls for up to 30 s of wall-clock time; each round advances the main looper 100 ms and
     * sleeps 20 ms so background work can post back. On timeout it simply returns and the caller's
     * assertion fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** With [files] the two pages are real images in the app's files folder (the share, save and convert read them). */
    private fun openFromFavourites(files: Boolean = false): PagesActivity {
        // Without files the page paths point to a /pages folder that is never written; the tests
        // that use it only list, select, delete or rename pages.
        val dir = if (files) RuntimeEnvironment.getApplication().filesDir.path else "/pages"
        // Writes two 40 by 60 RGB JPEGs named p1.jpg and p2.jpg, which the stored pages point to.
        if (files) for (name in listOf("p1", "p2")) ImageIO.write(BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "jpg", File(dir, "$name.jpg"))
        // The database writes run on the IO dispatcher, and runBlocking keeps the test waiting
        // until they finish, before any screen is built.
        runBlocking(Dispatchers.IO) {
            val db = GlobalContext.get().get<ScannerDatabase>()
            // The document has id d1 and title Scan, and a non-zero isFavDate, which the
            // favourites screen then lists in its first row.
            val document = MyDocument("d1", "Scan", "1700000000000", "1700000000000", "doc type jpeg", "2", "$dir/p1.jpg", isFavDate = 1700000000001)
            // Runs DocumentActionCallback for the document with action 1 through Room's
            // performBlocking, not read-only and inside a transaction.
            performBlocking(db, false, true, DocumentActionCallback(db.folderDao(), document, 1))
            // Adds the two pages p1 and p2 to document d1, each with the same path in both path
            // fields.
            source().addPages(MyPage("p1", "d1", "$dir/p1.jpg", "$dir/p1.jpg", "doc type jpeg"), MyPage("p2", "d1", "$dir/p2.jpg", "$dir/p2.jpg", "doc type jpeg"))
        }
        val favourites = Robolectric.buildActivity(FavouriteActivity::class.java).setup().get()
        val list = favourites.findViewById<RecyclerView>(R.id.rvFavDocs)
        // Waits until the favourites list has bound at least one row before clicking it.
        idleUntil { list.childCount > 0 }
        list.getChildAt(0).performClick()
        val intent = shadowOf(favourites).nextStartedActivity
        assertEquals(PagesActivity::class.java.name, intent.component?.className)
        // Builds the pages screen from the same intent favourites started, so its extras are the
        // ones the real flow passes.
        return Robolectric.buildActivity(PagesActivity::class.java, intent).setup().get()
    }

    @Test
    fun aFavouriteImageDocumentShowsItsPages() {
        val screen = openFromFavourites()
        val pages = screen.findViewById<RecyclerView>(R.id.rvPages)
        // Three children: the two pages, then the add-page tile.
        idleUntil { pages.childCount == 3 }
        // two pages numbered in order, then the add-page tile
        assertEquals(3, pages.childCount)
        // Page numbers are shown zero-padded to two digits, from 01.
        assertEquals("01", pages.getChildAt(0).findViewById<TextView>(R.id.id_7f0a0a06).text.toString())
        assertEquals("02", pages.getChildAt(1).findViewById<TextView>(R.id.id_7f0a0a06).text.toString())
    }

    @Test
    fun deletingTheSelectedPageRemovesItFromTheDocument() {
        val screen = openFromFavourites()
        val pages = screen.findViewById<RecyclerView>(R.id.rvPages)
        idleUntil { pages.childCount == 3 }
        // A long click on the second page, p2, starts selection mode with that page selected.
        pages.getChildAt(1).performLongClick()
        idleUntil { screen.selectedCount == 1 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the tap guard opens again

        // Opens the more sheet as a menu tap would; the sheet is the latest dialog.
        screen.onOptionsItemSelected(RoboMenuItem(R.id.menu_more))
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.deleteView).performClick()
        // The delete row opens a confirmation dialog, and its confirm button deletes the selected
        // page.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirmButton).performClick()

        var stored = listOf<String>()
        // The lambda assigns stored on each round, so after the wait it holds the last read of the
        // stored page ids.
        idleUntil {
            stored = runBlocking(Dispatchers.IO) { source().findPagesByDocumentId("d1").map { it.pageId } }
            stored.size == 1
        }
        // Only the unselected first page is left.
        assertEquals(listOf("p1"), stored)
    }

    // With no page selected the more sheet's delete asks for the whole document; confirmed, the stored document is
    // deleted and the screen closes.
    @Test
    fun deletingWithNoPageSelectedDeletesTheDocument() {
        val screen = openFromFavourites()
        val pages = screen.findViewById<RecyclerView>(R.id.rvPages)
        idleUntil { pages.childCount == 3 }
        // an earlier test's taps may have left the tap guards closed
        app.callbacks.FeatureFlags.enabled = true
        app.callbacks.FeatureFlags.isClickEnabled = true
        screen.onOptionsItemSelected(RoboMenuItem(R.id.menu_more))
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.deleteView).performClick()
        // With nothing selected the delete row asks about the whole document, and deleteText is
        // the button that confirms it.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.deleteText).performClick()

        idleUntil { screen.isFinishing }
        // Once deleted, no document has the title Scan any more, so the title counts as free.
        assertEquals(false, runBlocking(Dispatchers.IO) { screen.viewModel.isTitleTaken("Scan") })
        assertEquals(true, screen.isFinishing)
    }

    // A tapped page opens the document in the viewer at that page.
    @Test
    fun aTappedPageOpensTheViewerAtThatPage() {
        val screen = openFromFavourites(files = true)
        val pages = screen.findViewById<RecyclerView>(R.id.rvPages)
        // Waits for the adapter to hold the two pages and the tile, and for at least two children
        // to be bound, so child 1 exists.
        idleUntil { pages.adapter?.itemCount == 3 && pages.childCount > 1 }
        app.callbacks.FeatureFlags.isClickEnabled = true
        // A plain click on the second page, outside selection mode, opens the viewer.
        pages.getChildAt(1).performClick()
        var started: Intent? = null
        idleUntil { started = shadowOf(screen).nextStartedActivity; started != null }
        assertEquals(InternalViewerActivity::class.java.name, started!!.component!!.className)
        assertEquals("d1", started!!.getParcelableExtra("doc obj send", MyDocument::class.java)!!.doc_id)
        // key_index is the page's zero-based position, so the second page is 1.
        assertEquals(1, started!!.getIntExtra("key_index", -1))
        // The viewer needs Firebase started before it is built.
        com.syneza.cam.scanner.free.activity.merge.activity.initFirebase(screen)
        val viewer = Robolectric.buildActivity(InternalViewerActivity::class.java, started).setup().get()
        idleUntil { viewer.binding.viewPager.adapter != null }
        // The viewer's pager starts at the passed index, not at the first page.
        assertEquals(1, viewer.binding.viewPager.currentItem)
    }

    // The add-page tile asks for the camera; once it is allowed the camera opens for the document.
    @Test
    fun theAddPageTileOpensTheCameraOnceItIsAllowed() {
        val screen = openFromFavourites()
        val pages = screen.findViewById<RecyclerView>(R.id.rvPages)
        idleUntil { pages.childCount == 3 }
        app.callbacks.FeatureFlags.isClickEnabled = true
        // Child 2 is the add-page tile that follows the two pages.
        pages.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the tap guard opens again
        val asked = shadowOf(screen).lastRequestedPermission
        // The camera request uses request code 100, which is also passed back below.
        assertEquals(100, asked.requestCode)
        // Robolectric records the permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).nextStartedActivity.action)

        // Grants the camera before delivering the result, so a recheck of the permission also
        // passes.
        shadowOf(screen.application).grantPermissions(Manifest.permission.CAMERA)
        screen.onRequestPermissionsResult(100, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, started.component?.className)
        assertEquals("d1", started.getParcelableExtra("doc obj send", MyDocument::class.java)!!.doc_id)
    }

    // A refused camera shows the go-to-settings card; its button opens the app's settings, and back from them with the
    // camera allowed the camera opens for the document.
    @Test
    fun aRefusedCameraLeadsToTheSettingsAndTheCameraOnceAllowedThere() {
        val screen = openFromFavourites()
        val pages = screen.findViewById<RecyclerView>(R.id.rvPages)
        idleUntil { pages.childCount == 3 }
        app.callbacks.FeatureFlags.isClickEnabled = true
        pages.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the tap guard opens again
        val asked = shadowOf(screen).lastRequestedPermission
        // Takes the recorded permission request off the queue, so the next started intent read is
        // the settings one.
        shadowOf(screen).nextStartedActivity // the permission request
        screen.onRequestPermissionsResult(100, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        // The go-to-settings card's button opens the app's details page in the system settings.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.id_7f0a035f).performClick()
        val settings = shadowOf(screen).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        shadowOf(screen.application).grantPermissions(Manifest.permission.CAMERA)
        // Returns from settings with RESULT_CANCELED, as back from them gives; the camera still
        // opens because the permission is granted by then.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null)
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, started.component?.className)
    }

    // The more sheet's rename stores the document's new title and shows it; a title another document has is refused.
    @Test
    fun renameFromTheMoreSheetStoresTheTitle() {
        val screen = openFromFavourites()
        runBlocking(Dispatchers.IO) {
            val db = GlobalContext.get().get<ScannerDatabase>()
            // A second document d2 titled Taken, with no pages, exists only so its title is
            // already taken.
            performBlocking(db, false, true, DocumentActionCallback(db.folderDao(), MyDocument("d2", "Taken", "1700000000000", "1700000000000", "doc type jpeg", "0", ""), 1))
        }
        // Opens the more sheet, taps rename, types the name, confirms and gives the screen 300 ms
        // of looper time.
        fun rename(name: String) {
            screen.onOptionsItemSelected(RoboMenuItem(R.id.menu_more))
            ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.renameView).performClick()
            val sheet = ShadowDialog.getLatestDialog()
            sheet.findViewById<android.widget.EditText>(R.id.nameField).setText(name)
            sheet.findViewById<TextView>(R.id.confirmButton).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        }
        rename("Taken")
        // A taken title is refused with a toast rather than written.
        idleUntil { org.robolectric.shadows.ShadowToast.getLatestToast() != null }
        // The toast uses a custom view, so its message is read from the toast_text field inside
        // it.
        val toast = org.robolectric.shadows.ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text)
        assertEquals(screen.getString(R.string.file_name_already_exists), toast.text.toString())
        // The refused rename leaves the stored title unchanged.
        assertEquals("Scan", runBlocking(Dispatchers.IO) { source().getDocumentById("d1").doc_title })

        rename("Receipt")
        var title: String? = null
        idleUntil {
            title = runBlocking(Dispatchers.IO) { source().getDocumentById("d1").doc_title }
            // Both the stored title and the action bar must show the new name before the wait
            // ends.
            title == "Receipt" && screen.supportActionBar?.title == "Receipt"
        }
        assertEquals("Receipt", title)
        assertEquals("Receipt", screen.supportActionBar?.title)
    }

    /** Opens the pages of the stored image document, the second page selected with [selectSecond], and taps the more sheet's [row]. */
    private fun tapMoreRow(row: Int, selectSecond: Boolean): PagesActivity {
        val screen = openFromFavourites(files = true)
        // the export's Home view model reads the remote config (Firebase, started by the app's provider)
        com.syneza.cam.scanner.free.activity.merge.activity.initFirebase(screen)
        val pages = screen.findViewById<RecyclerView>(R.id.rvPages)
        // with real thumbnails the add-page tile may lie below the grid's shown rows
        idleUntil { pages.adapter?.itemCount == 3 }
        // Opens both FeatureFlags tap guards, which earlier taps in this process may have left
        // closed.
        app.callbacks.FeatureFlags.enabled = true
        app.callbacks.FeatureFlags.isClickEnabled = true
        if (selectSecond) {
            pages.getChildAt(1).performLongClick()
            // Waits until the long click has selected the second page.
            idleUntil { screen.selectedCount == 1 }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the tap guard opens again
        }
        screen.onOptionsItemSelected(RoboMenuItem(R.id.menu_more))
        // Taps the requested row of the more sheet; the 400 ms that follow let the row's action
        // start.
        ShadowDialog.getLatestDialog().findViewById<View>(row).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        return screen
    }

    // The more sheet's share in selection mode sends the selected page as one PDF to the share sheet.
    @Test
    fun shareFromTheMoreSheetSendsTheSelectedPageAsOnePdf() {
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // FileProvider's per-authority path cache was just cleared, so the share URI is built from
        // this test's application folders rather than those of an earlier test.
        val screen = tapMoreRow(R.id.shareView, selectSecond = true)
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The stream extra is a list of URIs, and it must hold exactly one.
        val uri = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!.single()
        val reader = PdfReader(screen.contentResolver.openInputStream(uri)!!)
        // The reader is closed even when the page count check fails; one page means only the
        // selected page was written.
        try { assertEquals(1, reader.numberOfPages) } finally { reader.close() }
    }

    // The more sheet's save to gallery copies the document's pages into the app's Downloads/PDF Scanner folder.
    @Test
    fun saveToGalleryFromTheMoreSheetCopiesThePagesToTheAppsFolder() {
        ShadowEnvironment.addExternalDir("sdcard")
        // 1 shl 19 free blocks of 4096 bytes give 2 GB free in the app's files folder.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().filesDir, 1 shl 20, 1 shl 19, 1 shl 19)
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PDF Scanner")
        // Saved copies are named by position and page id, from 1_p1.jpg on.
        val saved = listOf(File(folder, "1_p1.jpg"), File(folder, "2_p2.jpg"))
        // Removes copies left by an earlier test, so the existence checks below prove this test's
        // save.
        saved.forEach { it.delete() }
        // With no page selected the rotateView row saves every page of the document.
        tapMoreRow(R.id.rotateView, selectSecond = false)
        idleUntil { saved.all { it.isFile } }
        assertTrue(saved.all { it.isFile })
        // The second copy matches p2.jpg byte for byte.
        assertTrue(File(RuntimeEnvironment.getApplication().filesDir, "p2.jpg").readBytes().contentEquals(saved[1].readBytes()))
    }

    // Without all-files access the more sheet's save to gallery asks for it; granted and back, the pages are copied.
    @Test
    fun saveToGalleryAsksForStorageAndCopiesThePagesOnceGranted() {
        ShadowEnvironment.addExternalDir("sdcard")
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().filesDir, 1 shl 20, 1 shl 19, 1 shl 19)
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PDF Scanner")
        val saved = listOf(File(folder, "1_p1.jpg"), File(folder, "2_p2.jpg"))
        saved.forEach { it.delete() }
        val app = RuntimeEnvironment.getApplication()
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        // MODE_ERRORED denies all-files access for the app, so the save must ask for it first.
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED)
        val screen = tapMoreRow(R.id.rotateView, selectSecond = false)
        // The request is started for a result, with the all-files access settings action.
        val ask = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.intent.action)
        // Nothing is copied while access is still denied.
        assertTrue(saved.none { it.isFile })

        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        // Allows access, then delivers RESULT_OK as the settings screen would on return; the save
        // then goes on by itself.
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, null)
        idleUntil { saved.all { it.isFile } }
        assertTrue(saved.all { it.isFile })
    }

    // Storage refused (the runtime result 104 of Android 10 and before) shows the go-to-settings card; its button opens
    // the app's settings, and back from them with storage allowed the pages are copied.
    @Test
    fun aRefusedStorageLeadsToTheSettingsAndTheSaveOnceAllowedThere() {
        ShadowEnvironment.addExternalDir("sdcard")
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().filesDir, 1 shl 20, 1 shl 19, 1 shl 19)
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PDF Scanner")
        val saved = listOf(File(folder, "1_p1.jpg"), File(folder, "2_p2.jpg"))
        saved.forEach { it.delete() }
        val app = RuntimeEnvironment.getApplication()
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED)
        val screen = tapMoreRow(R.id.rotateView, selectSecond = false)
        // Takes the all-files access request off the queue without answering it.
        shadowOf(screen).nextStartedActivityForResult // the storage request
        val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Request code 104 with both storage permissions denied leads to the go-to-settings card.
        screen.onRequestPermissionsResult(104, storage, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.id_7f0a035f).performClick()
        val settings = shadowOf(screen).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // Still nothing is copied while storage is refused.
        assertTrue(saved.none { it.isFile })
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        // Returns from settings with access now allowed; RESULT_CANCELED still lets the copy go
        // on.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null)
        idleUntil { saved.all { it.isFile } }
        assertTrue(saved.all { it.isFile })
    }

    // The more sheet's save to gallery of a PDF document (the screen started with it, as the other screens start it)
    // copies its PDF out and lists the copy among the stored PDFs (Home's PDF list).
    @Test
    fun saveToGalleryOfAPdfDocumentListsTheSavedCopy() {
        ShadowEnvironment.addExternalDir("sdcard")
        val context = RuntimeEnvironment.getApplication()
        ShadowStatFs.registerStats(context.filesDir, 1 shl 20, 1 shl 19, 1 shl 19)
        val pdf = File(context.filesDir, "form.pdf")
        com.lowagie.text.Document().apply {
            // Writes a one-page PDF with a single paragraph as the document's only file.
            com.lowagie.text.pdf.PdfWriter.getInstance(this, java.io.FileOutputStream(pdf)); open(); add(com.lowagie.text.Paragraph("Form")); close()
        }
        // A PDF document d3 titled Form, with the PDF's path as its own path.
        val document = MyDocument("d3", "Form", "1700000000000", "1700000000000", "doc type pdf", "1", pdf.path)
        runBlocking(Dispatchers.IO) {
            val db = GlobalContext.get().get<ScannerDatabase>()
            performBlocking(db, false, true, DocumentActionCallback(db.folderDao(), document, 1))
            source().addPages(MyPage("p1", "d3", pdf.path, pdf.path, "doc type pdf"))
        }
        // The screen is started directly with the document in its doc obj send extra rather than
        // through favourites.
        val screen = Robolectric.buildActivity(PagesActivity::class.java, Intent(context, PagesActivity::class.java).putExtra("doc obj send", document)).setup().get()
        com.syneza.cam.scanner.free.activity.merge.activity.initFirebase(screen)
        // For this PDF document the adapter holds exactly one item, its single page.
        idleUntil { screen.findViewById<RecyclerView>(R.id.rvPages).adapter?.itemCount == 1 }
        app.callbacks.FeatureFlags.enabled = true
        screen.onOptionsItemSelected(RoboMenuItem(R.id.menu_more))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rotateView).performClick()

        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PDF Scanner/Form.pdf")
        val db = GlobalContext.get().get<ScannerDatabase>()
        // Counts rows in the PdfModel table whose _data column is the saved copy's path, read
        // straight from the open database.
        fun listed() = db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM PdfModel WHERE _data = ?", arrayOf(saved.path))
            .use { it.moveToFirst(); it.getInt(0) }
        idleUntil { listed() == 1 }
        // The copy at Downloads/PDF Scanner/Form.pdf is named by the document title and matches
        // the source PDF byte for byte.
        assertTrue(pdf.readBytes().contentEquals(saved.readBytes()))
        assertEquals(1, listed())
    }

    // The more sheet's convert: its name popup writes the pages into one PDF, stored as a new document, and the
    // share screen opens with it.
    @Test
    fun convertFromTheMoreSheetWritesOnePdfAndOpensTheShareScreen() {
        // Registers 2 GB free on the data directory before the conversion runs.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 shl 20, 1 shl 19, 1 shl 19)
        convertsEveryPage(tapMoreRow(R.id.convertToPdfView, selectSecond = false))
    }

    // The screen's Convert to PDF button, outside selection mode (select all hidden), converts every page.
    @Test
    fun theConvertButtonWritesEveryPageIntoOnePdf() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 shl 20, 1 shl 19, 1 shl 19)
        val screen = openFromFavourites(files = true)
        com.syneza.cam.scanner.free.activity.merge.activity.initFirebase(screen)
        idleUntil { screen.findViewById<RecyclerView>(R.id.rvPages).adapter?.itemCount == 3 }
        // The Convert to PDF button on the screen itself, outside selection mode, opens the same
        // name popup as the more sheet's convert row.
        screen.findViewById<View>(R.id.tvConvertToPdf).performClick()
        convertsEveryPage(screen)
    }

    private fun convertsEveryPage(screen: PagesActivity) {
        val popup = ShadowDialog.getLatestDialog()
        // The popup's name field carries the password_et id; the typed name becomes the new
        // document's title and file name.
        popup.findViewById<EditText>(R.id.password_et).setText("Receipts")
        // subtitle_text is the popup's confirm button here.
        popup.findViewById<View>(R.id.subtitle_text).performClick()
        var started: Intent? = null
        idleUntil { started = shadowOf(screen).nextStartedActivity; started != null }
        assertEquals(ShareActivity::class.java.name, started!!.component!!.className)
        // The share screen is told which feature produced the document.
        assertEquals("convert_to_pdf", started!!.getStringExtra("key_feature_name"))
        val shared = started!!.getParcelableExtra("doc obj send", MyDocument::class.java)!!
        assertEquals("Receipts", shared.doc_title)
        // The converted PDF is written under the app's external files folder, in PDF
        // Scanner/.images, named after the typed title.
        val pdf = File(screen.getExternalFilesDir(null), "PDF Scanner/.images/Receipts.pdf")
        val reader = PdfReader(pdf.path)
        // Two pages: every page of the document, since none was selected.
        try { assertEquals(2, reader.numberOfPages) } finally { reader.close() }
        // Waits until the data source lists a stored entry under the new document's id.
        idleUntil { runBlocking(Dispatchers.IO) { source().getDocumentsByFolderId(shared.doc_id) }?.isNotEmpty() == true }
        // That single entry's storagePath is the converted PDF.
        assertEquals(pdf.path, runBlocking(Dispatchers.IO) { source().getDocumentsByFolderId(shared.doc_id) }!!.single().storagePath)
    }
}
