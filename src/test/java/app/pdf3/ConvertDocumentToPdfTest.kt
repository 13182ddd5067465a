/*
 * Drives InternalViewerActivity's Convert flow under Robolectric with the real application, Koin
 * graph and database. openConvertPopup writes two small JPEG pages, stores a document for them and
 * opens the viewer. It waits until the viewer reports images, then taps the options button and the
 * Convert row. The tests then type a name into the popup and press its confirm view. setUp
 * registers storage stats for the free-space checks and initializes Firebase once. tearDown stops
 * Koin and Timber so each test's application starts anew. waitFor is the shared polling step
 * between main-looper work and background IO.
 */
package app.pdf3

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.data.source.DocumentDataSource
import app.document.usecase.ScannerUseCases
import app.model.MyPage
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.lowagie.text.pdf.PdfReader
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import timber.log.Timber
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** The in-app viewer's options sheet, Convert row: its name popup writes the document's pages into one PDF and shares it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class ConvertDocumentToPdfTest {
    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // The viewer opens files under half the free storage; the conversion needs 150 MB beside the pages.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null)!!, 1 shl 20, 1 shl 19, 1 shl 19)
        // The low-space test lowers only this registration to trigger the reserve dialog, so this
        // is the figure that check reads.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 shl 20, 1 shl 19, 1 shl 19)
        // Runs only when no Firebase app exists, since a second initialization of the default app
        // throws. The options are fixed values.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(
            app, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
    }

    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    /**
     * A getter, so each use reads the database of the Koin context that is current.
     */
    private val source get() = DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao())

    /** Opens the two-page JPEG document "Photos" as Home does, and the Convert row's popup. */
    private fun openConvertPopup(): Pair<ActivityController<InternalViewerActivity>, android.app.Dialog> {
        val app = RuntimeEnvironment.getApplication()
        // Two 40x60 RGB JPEGs in filesDir become the document's two pages, which the PDF page
        // count later checks.
        val pages = (1..2).map { i ->
            File(app.filesDir, "page$i.jpg").also { ImageIO.write(BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        }
        val doc = MyDocument("j1", "Photos", "1", "1", "doc type jpeg", "2", "")
        runBlocking(Dispatchers.IO) {
            // The app's insert (DocumentDataSource.insertDocument runs the delete statement).
            GlobalContext.get().get<ScannerUseCases>().insertDocInDb.saveDocument(doc)
            pages.forEachIndexed { i, f -> source.addPages(MyPage("q$i", "j1", f.path, f.path, "doc type jpeg")) }
        }
        val intent = Intent(app, InternalViewerActivity::class.java).putExtra("doc obj send", doc)
            .putExtra("from_created_docs", true).putExtra("key_feature_name", "home_screen")
        val controller = Robolectric.buildActivity(InternalViewerActivity::class.java, intent).setup()
        // The viewer loads its pages in the background. Tapping before imageCount is positive
        // would act on an empty viewer.
        waitFor { controller.get().imageCount > 0 }
        controller.get().binding.btnMore.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.viewer_option_convert).performClick()
        // 400 ms of main-looper time lets the name popup come up, so it is the latest dialog when
        // returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        return controller to ShadowDialog.getLatestDialog()
    }

    /**
     * Up to 100 rounds of a 50 ms sleep plus a main-looper idle, about five seconds in all. On
     * timeout it returns quietly, and the caller's next assertion reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            if (done()) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun convertWritesThePagesIntoOnePdfAndOpensTheShareScreen() {
        val (controller, popup) = openConvertPopup()
        val activity = controller.get()
        // The text typed here becomes the new document's title, as the shared document's doc_title
        // shows below.
        popup.findViewById<EditText>(R.id.password_et).setText("Receipts")
        popup.findViewById<View>(R.id.subtitle_text).performClick()
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so the first one seen is kept in
        // started.
        waitFor { started = shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(ShareActivity::class.java.name, started!!.component!!.className)
        assertEquals("convert_to_pdf", started!!.getStringExtra("key_feature_name"))
        assertTrue(started!!.getBooleanExtra("from_created_docs", false))
        val shared = started!!.getParcelableExtra<MyDocument>("doc obj send")!!
        assertEquals("Receipts", shared.doc_title)
        // The PDF is expected in the external files dir under PDF Scanner/.images, named after the
        // title.
        val pdf = File(activity.getExternalFilesDir(null), "PDF Scanner/.images/Receipts.pdf")
        val reader = PdfReader(pdf.path)
        // PdfReader holds the file open, so it is closed even when the page count is wrong.
        try { assertEquals(2, reader.numberOfPages) } finally { reader.close() }
        // The new document and its PDF page are stored.
        waitFor { runBlocking(Dispatchers.IO) { source.getDocumentsByFolderId(shared.doc_id) }?.isNotEmpty() == true }
        // single() also asserts that exactly one row was stored for the new document, with the
        // PDF's path as its storagePath.
        assertEquals(pdf.path, runBlocking(Dispatchers.IO) { source.getDocumentsByFolderId(shared.doc_id) }!!.single().storagePath)
        assertTrue(activity.isFinishing)
        // Tearing the viewer down and idling lets its teardown work run before tearDown stops
        // Koin.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A title that a document already has only toasts; the popup stays and nothing is shared. */
    @Test
    fun aTakenTitleIsRefused() {
        val (controller, popup) = openConvertPopup()
        val activity = controller.get()
        // "Photos" is the title openConvertPopup stored, so the name is already taken.
        popup.findViewById<EditText>(R.id.password_et).setText("Photos")
        popup.findViewById<View>(R.id.subtitle_text).performClick()
        // A fixed 500 ms of waiting, since success would show only as an activity start, and none
        // must come.
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(popup.isShowing)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(!File(activity.getExternalFilesDir(null), "PDF Scanner/.images/Photos.pdf").exists())
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The popup's name rules (an empty name; a forbidden character or over 200 characters) toast and keep it open;
     * a good name with less than the 150 MB reserve free shows the OK dialog. No PDF is written, nothing is shared.
     */
    @Test
    fun badNamesAndTooLittleFreeSpaceWriteNothing() {
        val (controller, popup) = openConvertPopup()
        val activity = controller.get()
        // Resets toasts, enters the title and confirms. It then waits for a toast and returns the
        // text of its toast_text view, or null if no toast came.
        fun confirm(title: String): String? {
            ShadowToast.reset()
            popup.findViewById<EditText>(R.id.password_et).setText(title)
            popup.findViewById<View>(R.id.subtitle_text).performClick()
            waitFor { ShadowToast.getLatestToast() != null }
            return ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()
        }
        assertEquals(activity.getString(R.string.please_enter_file_name), confirm(""))
        assertEquals(activity.getString(R.string.invalid_file_name), confirm("a/b"))
        // 201 characters is one over the 200-character limit.
        assertEquals(activity.getString(R.string.invalid_file_name), confirm("a".repeat(201)))
        assertTrue(popup.isShowing)

        // 100 MB free (25,600 blocks of 4 KB)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 shl 20, 25600, 25600)
        // A name that passes every rule, so only the free-space check can stop it. The external
        // files dir still reports its 2 GB.
        popup.findViewById<EditText>(R.id.password_et).setText("Receipts")
        popup.findViewById<View>(R.id.subtitle_text).performClick()
        // Waits until the latest dialog is the one with okBtn, that is, the low-space dialog
        // rather than the name popup.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.okBtn) != null }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.okBtn) != null)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(!File(activity.getExternalFilesDir(null), "PDF Scanner/.images/Receipts.pdf").exists())
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
