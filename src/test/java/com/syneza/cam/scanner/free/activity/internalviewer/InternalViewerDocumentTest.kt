/*
 * Robolectric tests open the viewer on an app document kept in the Room database, not on a bare
 * file path. Each test builds the document and its page rows through DocumentDataSource and starts
 * InternalViewerActivity with only the "doc obj send" extra. It then drains the main looper until
 * the pages show, taps an options-sheet row or the merge launcher, and checks the screen started
 * or the file written. The setup and teardown below must run around every test, and each test
 * destroys its own controller before it ends.
 */
package com.syneza.cam.scanner.free.activity.internalviewer

import android.content.Intent
import android.os.Environment
import android.os.Looper
import app.data.source.DocumentDataSource
import app.model.MyPage
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.activity.folder.activity.MoveToFolderActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import android.view.View
import android.widget.EditText
import com.syneza.cam.scanner.free.R
import java.time.Duration
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import timber.log.Timber
import java.io.File
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity
import android.app.Activity
import androidx.core.content.FileProvider
import com.syneza.cam.scanner.free.activity.UriReaderActivity

/** An app document from the lists ("doc obj send") opens its PDF page file in the viewer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class InternalViewerDocumentTest {
    /** The viewer opens only a file under half the free external storage: 2 GB free here. */
    @Before
    fun freeSpace() {
        val app = RuntimeEnvironment.getApplication()
        // The arguments are 1,048,576 blocks in all, with 524,288 free and available; at the
        // shadow's 4 KB block that is the 2 GB named above, so any file up to 1 GB may open.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null)!!, 1 shl 20, 1 shl 19, 1 shl 19)
        // The viewer's VIP banner reads its remote settings, which need a Firebase app.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(
            app, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
    }

    /**
     * Each test's application starts Koin and plants Timber trees again, so both are cleared here:
     * startKoin throws while a global context is still set, and leftover trees would pile up.
     */
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    /**
     * A getter, not a stored value, so each use reads the database from the Koin context of the
     * test that is running.
     */
    private val source get() = DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao())

    /** Opens the two-page PDF document "Report" (page file Report.pdf) and waits for its pages. */
    private fun openReport(): ActivityController<InternalViewerActivity> {
        val app = RuntimeEnvironment.getApplication()
        // PDFBox needs its resources loaded before it can save a document.
        PDFBoxResourceLoader.init(app)
        val pdf = File(app.filesDir, "Report.pdf")
        PDDocument().use { doc -> repeat(2) { doc.addPage(PDPage()) }; doc.save(pdf) }
        // The page rows below use "d1" as their document id, which ties them to this document.
        val doc = MyDocument("d1", "Report", "1", "1", "doc type pdf", "1", "")
        // The rows are written and the call blocks before the activity starts, so the viewer finds
        // them on its first read.
        runBlocking(Dispatchers.IO) {
            source.updateDocument(doc)
            // Both path fields of the single page point at the PDF, and the viewer resolves its
            // file through this row.
            source.addPages(MyPage("p1", "d1", pdf.path, pdf.path, "pdf"))
        }
        val intent = Intent(app, InternalViewerActivity::class.java).putExtra("doc obj send", doc)
        val controller = Robolectric.buildActivity(InternalViewerActivity::class.java, intent).setup()
        // Stopping on isFinishing as well ends the wait at once when the viewer fails and closes,
        // rather than after the full 30 s.
        waitFor { controller.get().binding.pageNumberText.text.isNotEmpty() || controller.get().isFinishing }
        return controller
    }

    /**
     * Polls every 50 ms for at most 30 s, idling the main looper after each check so results
     * posted from background work get delivered; on timeout it returns quietly and the assertion
     * that follows fails.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            if (done()) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun documentOpensItsPdf() {
        val controller = openReport()
        val activity = controller.get()
        // The viewer reached the file only through the document's page row.
        assertEquals(File(RuntimeEnvironment.getApplication().filesDir, "Report.pdf").path, activity.currentPath)
        // "1/2" is the first of the two pages openReport saved.
        assertEquals("1/2", activity.binding.pageNumberText.text.toString())
        // Destroying the screen lets the viewer release its PDF, and the idle runs whatever the
        // teardown posted.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The options sheet's rename row renames the document and its page file; the viewer reopens it under the new name. */
    @Test
    fun renameRowRenamesTheDocumentAndReopensIt() {
        val controller = openReport()
        val activity = controller.get()
        tapRow(activity, R.id.viewer_option_rename)
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.nameField).setText("Memo")
        sheet.findViewById<View>(R.id.confirmButton).performClick()
        val renamed = File(RuntimeEnvironment.getApplication().filesDir, "Memo.pdf")
        // Renaming reopens the PDF, so the wait needs both the new path and a filled page counter.
        waitFor { activity.currentPath == renamed.path && activity.binding.pageNumberText.text.isNotEmpty() }
        assertEquals(renamed.path, activity.currentPath)
        assertTrue(renamed.isFile)
        // The database title follows the file name, not just the path on disk.
        assertEquals("Memo", activity.document!!.doc_title)
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun jpegDocumentShowsItsPagesInThePager() {
        val app = RuntimeEnvironment.getApplication()
        // Eight zero bytes per file are not a real image; the test checks only the pager's page
        // count and the counter.
        val pages = (1..3).map { i -> File(app.filesDir, "page$i.jpg").apply { writeBytes(ByteArray(8)) } }
        val doc = MyDocument("j1", "Photos", "1", "1", "doc type jpeg", "1", "")
        val source = DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao())
        runBlocking(Dispatchers.IO) {
            source.updateDocument(doc)
            // The ids q0 to q2 keep the pages in file order.
            pages.forEachIndexed { i, f -> source.addPages(MyPage("q$i", "j1", f.path, f.path, "doc type jpeg")) }
        }
        val intent = Intent(app, InternalViewerActivity::class.java).putExtra("doc obj send", doc)
        val controller = Robolectric.buildActivity(InternalViewerActivity::class.java, intent).setup()
        val activity = controller.get()
        // Waits at most 100 × 50 ms = 5 s for the pager to get its images.
        for (i in 0 until 100) {
            if (activity.imageCount > 0 || activity.isFinishing) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(3, activity.binding.viewPager.adapter?.itemCount)
        // Without the smooth scroll the page change lands on a single idle, and index 1 shows as
        // "2/3".
        activity.binding.viewPager.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2/3", activity.binding.pageNumberText.text.toString())
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Unlike the other test class's tapRow, this one does not first drain the PDF render thread.
     */
    private fun tapRow(activity: InternalViewerActivity, id: Int) {
        activity.binding.btnMore.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        // A tap blocks the sheet's rows for 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    /** The options sheet's split row opens the split screen on the document's PDF. */
    @Test
    fun splitRowOpensTheSplitScreenOnTheDocumentsPdf() {
        val controller = openReport()
        val activity = controller.get()
        tapRow(activity, R.id.viewer_option_split)
        var started: Intent? = null
        // nextStartedActivity takes the intent out of the queue, so it is kept in started once it
        // turns up.
        waitFor { started = shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(SplitPagesActivity::class.java.name, started!!.component!!.className)
        assertEquals(activity.currentPath, started!!.getStringExtra("inputFile"))
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The options sheet's save row exports the document's PDF to Downloads/PDF Scanner under its title. */
    @Test
    fun saveRowExportsTheDocumentsPdfToDownloads() {
        // A phone's shared storage volume, which the storage check reads (Robolectric has none).
        ShadowEnvironment.addExternalDir("sdcard")
        val controller = openReport()
        val activity = controller.get()
        // Downloads/PDF Scanner/<title>.pdf is the export path this test expects.
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PDF Scanner/Report.pdf")
        // Deleting any earlier copy stops a stale file from meeting the length check at once.
        saved.delete()
        tapRow(activity, R.id.viewer_option_save)
        // The copy is written in steps: wait until all of its bytes are there.
        waitFor { saved.length() == File(activity.currentPath).length() }
        // Equal lengths alone could still hide different bytes, so the full contents are compared.
        assertTrue(File(activity.currentPath).readBytes().contentEquals(saved.readBytes()))
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** With folders on, the options sheet's move row opens the move screen on the document. */
    @Test
    fun moveRowOpensTheMoveScreenOnTheDocument() {
        // Moving is offered only when this remote flag is true; setting it as a default and
        // waiting for the task means the viewer reads true when it opens.
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("folder_management_enabled" to true))
        waitFor { defaults.isComplete }
        val controller = openReport()
        val activity = controller.get()
        tapRow(activity, R.id.viewer_option_move)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MoveToFolderActivity::class.java.name, started.component!!.className)
        // The move screen gets the document id, not a file path.
        assertEquals(arrayListOf("d1"), started.getStringArrayListExtra("extra_document_ids"))
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The options sheet's merge row opens the created-documents picker with the document's PDF selected. */
    @Test
    fun mergeRowOpensTheMergePickerWithTheDocumentsPdf() {
        val controller = openReport()
        val activity = controller.get()
        tapRow(activity, R.id.viewer_option_merge)
        var started: Intent? = null
        waitFor { started = shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(CreatedPdfsActivity::class.java.name, started!!.component!!.className)
        // The picker receives the document's page file as its one pre-selected item.
        assertEquals(activity.currentPath, started!!.getParcelableArrayListExtra<ImageItem>("key_Merge_selected_list")!!.single().dataPath)
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** PDFs picked through the viewer's merge launcher go to the merge reader with the document's PDF (LambdaAction 10). */
    @Test
    fun pickedPdfsMergeWithTheDocumentsPdf() {
        val controller = openReport()
        val activity = controller.get()
        // This call starts the system picker for a result, which is taken from the shadow on the
        // next line.
        activity.requestStorageAccess()
        val picker = shadowOf(activity).nextStartedActivityForResult
        val app = RuntimeEnvironment.getApplication()
        // A copy of the open PDF is shared through the app's FileProvider, standing as a second
        // pick.
        val other = FileProvider.getUriForFile(app, "${app.packageName}.provider", File(activity.currentPath).copyTo(File(app.filesDir, "other.pdf"), true))
        // Delivers the picked URI as a successful picker result.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(other))
        var reader: Intent? = null
        // The picker's own intent comes first.
        waitFor { reader = shadowOf(activity).nextStartedActivity ?: reader; reader?.component != null }
        assertEquals(UriReaderActivity::class.java.name, reader!!.component!!.className)
        // The reader is told to merge, with the document's own PDF passed beside the picked URIs.
        assertEquals("action_merge_pdf", reader!!.getStringExtra("key_move_action"))
        assertEquals(activity.currentPath, reader!!.getParcelableExtra<ImageItem>("doc pdf send")!!.dataPath)
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
