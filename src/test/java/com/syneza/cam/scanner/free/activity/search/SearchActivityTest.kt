/*
 * Robolectric tests of SearchActivity opened with different values of the
 * "extra_home_search_scope" extra: FAVORITES, IMAGES, FOLDERS and GLOBAL. Each test writes
 * documents, folders or PDF files straight into the Koin-provided ScannerDatabase and opens the
 * screen. It waits with settle for the view model's allItems to load, then types a query into the
 * search bar's field. It checks the result list, the empty-state text, or the intent started by
 * tapping a result. setUp runs before each activity is built, and tearDown stops Koin and uproots
 * Timber.
 */
package com.syneza.cam.scanner.free.activity.search

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.source.DocumentDataSource
import app.ui.sections.SectionBinding
import com.google.firebase.provider.FirebaseInitProvider
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import timber.log.Timber
import watermark.ui.AppBindings

// The search screen, opened as the favourites screen opens it, finds a stored document by its name.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class SearchActivityTest {
    @Before
    fun setUp() {
        // Creates Firebase's init provider under this authority, which sets up the default
        // Firebase app from the app's resources.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syneza.cam.scanner.free.firebaseinitprovider")
        // The shared storage volume that a phone has (the screen asks whether it may manage it).
        ShadowEnvironment.addExternalDir("storage")
    }

    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    /**
     * Polls like the print tests, with a 15 s cap. A condition that never holds, as in settle {
     * false }, just runs the main looper for the full 15 s.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Returns the controller after create, start and resume, so a test can later pause and resume
     * the same activity.
     */
    private fun open(scope: String) = Robolectric.buildActivity(
        SearchActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java).putExtra("extra_home_search_scope", scope)
    ).setup()

    // Types the query and waits for the one result row.
    private fun search(activity: SearchActivity, query: String): RecyclerView {
        ((activity.binding.searchBar as AppBindings).quaternary as EditText).setText(query)
        val list = (activity.binding.resultsSection as SectionBinding).tertiary as RecyclerView
        // Waits for exactly one attached row. With any other count it returns after the timeout,
        // and the caller's assertions decide the outcome.
        settle { list.childCount == 1 }
        return list
    }

    // A PDF file in the app's files, listed in the stored files table, with the storage access that GLOBAL search needs.
    private fun storePdf(name: String, build: (com.tom_roush.pdfbox.pdmodel.PDDocument) -> Unit = {}): java.io.File {
        val ctx = RuntimeEnvironment.getApplication()
        // Storage access is granted by setting the app-ops mode to allowed for this app's uid and
        // package.
        shadowOf(ctx.getSystemService(android.app.AppOpsManager::class.java)).setMode(
            android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, ctx.applicationInfo.uid, ctx.packageName, android.app.AppOpsManager.MODE_ALLOWED
        )
        // PdfBox-Android must load its resources before a document is built.
        com.tom_roush.pdfbox.android.PDFBoxResourceLoader.init(ctx)
        val pdf = java.io.File(ctx.filesDir, name)
        // build runs after the blank page is added and before the save, so anything it sets, such
        // as protection, is in the written file.
        com.tom_roush.pdfbox.pdmodel.PDDocument().use { it.addPage(com.tom_roush.pdfbox.pdmodel.PDPage()); build(it); it.save(pdf) }
        val db = GlobalContext.get().get<ScannerDatabase>()
        val item = app.model.ImageItem(5, "u", pdf.path, pdf.name, "8", null, "pdfs", "1", "b", 0, 0)
        // Writes the item through FolderActionCallback inside Room's performBlocking, blocking on
        // IO so the record exists before the screen opens.
        runBlocking(Dispatchers.IO) { androidx.room.util.performBlocking(db, false, true, app.data.db.FolderActionCallback(db.folderDao(), item, 0)) }
        return pdf
    }

    @Test
    fun findsTheDocumentByName() {
        val db = GlobalContext.get().get<ScannerDatabase>()
        runBlocking(Dispatchers.IO) {
            val documents = DocumentDataSource(db.folderDao())
            documents.updateDocument(MyDocument("d1", "Invoice March", "10", "10", "doc", "1", "/a.jpg"))
            documents.updateDocument(MyDocument("d2", "Receipt", "11", "11", "doc", "1", "/b.jpg"))
        }
        val activity = open("FAVORITES").get()
        // Both documents must load before typing, so the filter runs over the full set.
        settle { activity.getViewModel().state.value.allItems.size == 2 }
        val list = search(activity, "invoice")

        assertEquals(1, list.childCount)
        // The lower-case query must still find "Invoice March", so the match ignores case.
        assertEquals("Invoice March", list.getChildAt(0).findViewById<TextView>(com.syneza.cam.scanner.free.R.id.titleText).text.toString())
        // The results show below the search bar, not over it.
        val field = (activity.binding.searchBar as AppBindings).quaternary as EditText
        val (fieldAt, listAt) = IntArray(2).also { field.getLocationInWindow(it) } to IntArray(2).also { list.getLocationInWindow(it) }
        // In window coordinates, the list's top must be at or below the field's bottom edge.
        assertTrue(listAt[1] >= fieldAt[1] + field.height)
    }

    // A query that matches no stored document shows the no-result state (the view model's NoResultsFound).
    @Test
    fun aQueryWithNoMatchShowsTheEmptyState() {
        val documents = DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao())
        runBlocking(Dispatchers.IO) { documents.updateDocument(MyDocument("d1", "Invoice March", "10", "10", "doc", "1", "/a.jpg")) }
        val activity = open("FAVORITES").get()
        settle { activity.getViewModel().state.value.allItems.size == 1 }
        val noResult = activity.findViewById<TextView>(com.syneza.cam.scanner.free.R.id.id_7f0a0604)
        // Before any query the empty state is hidden, so the later VISIBLE comes from the
        // unmatched query.
        assertEquals(android.view.View.GONE, noResult.visibility)
        ((activity.binding.searchBar as AppBindings).quaternary as EditText).setText("passport")
        settle { noResult.visibility == android.view.View.VISIBLE }

        assertEquals(android.view.View.VISIBLE, noResult.visibility)
        assertEquals("No results found", noResult.text.toString())
    }

    // A scope that loads its items once loads them again when a screen it opened marked them stale (a rename on the pages screen).
    @Test
    fun staleResultsLoadAgainOnReturn() {
        val documents = DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao())
        runBlocking(Dispatchers.IO) { documents.updateDocument(MyDocument("d1", "Invoice March", "10", "10", "doc", "1", "/a.jpg")) }
        val controller = open("IMAGES")
        val activity = controller.get()
        settle { activity.getViewModel().state.value.allItems.size == 1 }
        runBlocking(Dispatchers.IO) { documents.updateDocument(MyDocument("d1", "Invoice April", "10", "10", "doc", "1", "/a.jpg")) }
        fun title() = (activity.getViewModel().state.value.allItems.single() as MyDocument).doc_title

        // A pause and resume with nothing marked stale. settle { false } then runs the looper for
        // 15 s, and the old title must remain, so a resume alone does not reload the items.
        controller.pause().resume()
        settle { false }
        assertEquals("Invoice March", title())

        // Invalidating the shared cached reference marks the loaded items stale, so the next
        // resume reloads them and picks up the renamed title.
        app.cachedref.CachedReferenceHolder.invalidate()
        controller.pause().resume()
        settle { title() == "Invoice April" }
        assertEquals("Invoice April", title())
    }

    // A folder found in the FOLDERS scope opens in the folder screen when tapped.
    @Test
    fun aTappedFolderResultOpensTheFolder() {
        val db = GlobalContext.get().get<ScannerDatabase>()
        runBlocking(Dispatchers.IO) {
            // The folder's id "f" is what the started intent must carry.
            app.data.source.FolderDataSource(db.pageDao()).insertFolder(com.syneza.cam.scanner.free.data.datasource.room.entities.Folder("f", "Taxes", null, "1", "1", ""))
        }
        val activity = open("FOLDERS").get()
        settle { activity.getViewModel().state.value.allItems.size == 1 }
        // Tapping the row view itself starts the folder screen synchronously, so no polling is
        // needed before reading the intent.
        search(activity, "tax").getChildAt(0).performClick()
        val folder = shadowOf(activity).nextStartedActivity
        assertEquals(com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity::class.java.name, folder.component?.className)
        assertEquals("f", folder.getStringExtra("extra_folder_id"))
    }

    // A found PDF file (GLOBAL search, with storage access) opens in the viewer when tapped.
    @Test
    fun aTappedPdfResultOpensInTheViewer() {
        val pdf = storePdf("invoice.pdf")
        val activity = open("GLOBAL").get()
        search(activity, "invoice").getChildAt(0).performClick()
        // The viewer starts after background work, so it is polled with peek, which leaves the
        // intent in place for the next line.
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity::class.java.name, viewer.component?.className)
        assertEquals(pdf.path, viewer.getParcelableExtra<app.model.ImageItem>("doc pdf send")?.dataPath)
    }

    // A found locked PDF asks for its password and opens in the viewer with it.
    @Test
    fun aTappedLockedPdfResultOpensWithItsPassword() {
        val ctx = RuntimeEnvironment.getApplication()
        // Free storage of 2 GB is registered so that the file check treats this small file as one
        // it may open, and so finds it locked.
        org.robolectric.shadows.ShadowStatFs.registerStats(ctx.getExternalFilesDir(null)!!, 1 shl 20, 1 shl 19, 1 shl 19)
        val pdf = storePdf("locked.pdf") {
            // The same user and owner password, with default access permissions.
            it.protect(com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy("s3cret", "s3cret", com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission()))
        }
        val activity = open("GLOBAL").get()
        search(activity, "locked").getChildAt(0).performClick()
        settle { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        // Nothing is started before the password is given; the prompt comes first.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        sheet.findViewById<EditText>(com.syneza.cam.scanner.free.R.id.password_et).setText("s3cret")
        // This prompt confirms through its primary button.
        sheet.findViewById<TextView>(com.syneza.cam.scanner.free.R.id.primary_text).performClick()
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity::class.java.name, viewer.component?.className)
        assertEquals(pdf.path, viewer.getParcelableExtra<app.model.ImageItem>("doc pdf send")?.dataPath)
        // The viewer receives the password as an extra, so it can open the locked file itself.
        assertEquals("s3cret", viewer.getStringExtra("password"))
    }
}
