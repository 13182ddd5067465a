/*
 * Drives the all-PDF picker through Robolectric against the Koin-provided Room database, after
 * writing real PDFs with OpenPDF and storing a row for each. Each test starts Firebase, stores its
 * files, builds the activity, then polls with waitFor until the list, the pick count or the
 * finishing state catches up, because loading and storing run off the main thread. Picks made on
 * the list or on the search screen are checked by reading the stored rows back through
 * DocumentQuery. Protected files go through the password sheet that pickBothForTheMerge brings up.
 */
package com.syneza.cam.scanner.free.activity.merge.activity

import android.content.Intent
import android.os.Looper
import androidx.room.util.performBlocking
import app.data.db.DocumentQuery
import app.data.db.FolderActionCallback
import app.model.ImageItem
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfWriter
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import android.widget.EditText
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

/** The all-PDF picker lists the stored PDFs; two picked ones go on to the merge screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class AllPdfActivityTest {
    /**
     * Robolectric's application, a MyApplication as the class's Config sets; its filesDir holds
     * every PDF these tests write.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Clears the global Koin context that GlobalContext.get() reads, so no test's graph is left
     * over for the next one.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Polls the condition until it holds or 30 seconds pass. Between checks it runs queued
     * main-looper tasks and sleeps 20 ms, so background database and file work can finish. It
     * returns quietly on timeout, which leaves the assertion after each call to report the
     * failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Runs on Dispatchers.IO and blocks until done, so the file and its row both exist before any
     * activity is built.
     */
    private fun store(id: Int, name: String, password: String? = null) = runBlocking(Dispatchers.IO) {
        val file = File(context.filesDir, name)
        Document().apply {
            val writer = PdfWriter.getInstance(this, FileOutputStream(file))
            // With a password, the file gets 128-bit standard encryption. The given password is
            // the user password, so reading the file needs it, and "owner" is the owner password.
            if (password != null) writer.setEncryption(password.toByteArray(), "owner".toByteArray(), PdfWriter.ALLOW_PRINTING, PdfWriter.STANDARD_ENCRYPTION_128)
            open(); add(Paragraph(name)); close()
        }
        val db = GlobalContext.get().get<ScannerDatabase>()
        // The id also fills the second and eighth fields, so id 2 gives "u2" and "2". The last
        // argument is 1 for a password-protected file and 0 otherwise.
        val item = ImageItem(id, "u$id", file.path, name, "1 KB", null, "Docs", "$id", "b", 0, if (password != null) 1 else 0)
        // Hands the row to FolderActionCallback through performBlocking on the Koin-provided
        // database.
        performBlocking(db, false, true, FolderActionCallback(db.folderDao(), item, 0))
    }

    /**
     * Initializes the default Firebase app only when none exists, because a second initializeApp
     * for the default name throws.
     */
    private fun initFirebase() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(
            context, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
    }

    @Test
    fun twoPickedPdfsGoOnToTheMergeScreen() {
        initFirebase()
        store(1, "one.pdf")
        store(2, "two.pdf")
        val activity = Robolectric.buildActivity(AllPdfActivity::class.java).setup().get()
        val list = activity.binding.remembered
        // The list is filled from the database off the main thread, so its two rows appear only
        // after polling.
        waitFor { list.childCount == 2 }
        assertEquals(2, list.childCount)

        list.getChildAt(0).findViewById<android.view.View>(R.id.clCard).performClick()
        list.getChildAt(1).findViewById<android.view.View>(R.id.clCard).performClick()
        waitFor { activity.pendingCount == 2 }
        // sideEffects is the merge action. With two unprotected picks it finishes the screen and
        // starts MergePdfActivity with no dialog in between.
        activity.binding.sideEffects.performClick()
        waitFor { activity.isFinishing }

        val next = shadowOf(activity).nextStartedActivity
        assertEquals("com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity", next.component?.className)
        val db = GlobalContext.get().get<ScannerDatabase>()
        // The picks are read back as ImageItem rows. Comparing the file names as a set ignores the
        // rows' order.
        val picked = runBlocking(Dispatchers.IO) { performBlocking(db, true, false, DocumentQuery(16)) as List<ImageItem> }
        assertEquals(setOf("one.pdf", "two.pdf"), picked.map { it.fileName }.toSet())
    }

    @Test
    fun inWatermarkModeATappedPdfOpensInTheReaderForWatermarking() {
        initFirebase()
        store(1, "one.pdf")
        // The WATERMARK pick mode changes both the toolbar title and what a tap on a card does.
        val intent = Intent(context, AllPdfActivity::class.java).putExtra("extra_pdf_pick_mode", "WATERMARK")
        val activity = Robolectric.buildActivity(AllPdfActivity::class.java, intent).setup().get()
        assertEquals(context.getString(R.string.select_pdf_watermark), activity.binding.groupAnchors.toolbarTitle.text.toString())
        val list = activity.binding.remembered
        waitFor { list.childCount == 1 }

        list.getChildAt(0).findViewById<android.view.View>(R.id.clCard).performClick()
        // This is read straight after the click with no polling: in this mode the tap starts the
        // reader at once, carrying the watermark action, and finishes the picker.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(UriReaderActivity::class.java.name, next.component?.className)
        assertEquals("action_watermark_pdf", next.getStringExtra("key_move_action"))
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun aPdfPickedInTheSearchGoesOnToTheMergeScreenWithTheListsPick() {
        initFirebase()
        store(1, "notes.pdf")
        store(2, "invoice.pdf")
        store(3, "report.pdf")
        // The controller is kept so the list screen can be paused while the search runs and
        // restarted afterwards.
        val all = Robolectric.buildActivity(AllPdfActivity::class.java).setup()
        val list = all.get().binding.remembered
        waitFor { list.childCount == 3 }
        list.getChildAt(2).findViewById<android.view.View>(R.id.clCard).performClick()
        waitFor { all.get().pendingCount == 1 }

        // secondButton starts the search screen. Its intent is captured, and the list screen is
        // paused and stopped as leaving it would do.
        all.get().binding.groupAnchors.secondButton.performClick()
        val searchIntent = shadowOf(all.get()).nextStartedActivity
        all.pause().stop()
        val search = Robolectric.buildActivity(SearchForMergeActivity::class.java, searchIntent).setup().get()
        val rows = search.mBinding.listView
        // While the third row's pick is in place, the search lists only two of the three stored
        // PDFs.
        waitFor { rows.childCount == 2 }
        (search.mBinding.extraBinding.quaternary as android.widget.EditText).setText("zzz")
        // A query that matches no name shows the empty state groupTwo and hides the list.
        waitFor { search.mBinding.groupTwo.visibility == android.view.View.VISIBLE }
        assertEquals(android.view.View.GONE, rows.visibility)
        (search.mBinding.extraBinding.quaternary as android.widget.EditText).setText("INV")
        // "INV" matches invoice.pdf, so the search ignores case.
        waitFor { rows.visibility == android.view.View.VISIBLE && rows.childCount == 1 }
        assertEquals(listOf("invoice.pdf"), search.searchPdfAdapter.visibleItems.map { it.fileName })
        rows.getChildAt(0).findViewById<android.view.View>(R.id.clCard).performClick()
        // titleText closes the search, and isFinishing is true at once, before the pick is stored.
        search.mBinding.titleText.performClick()
        assertEquals(true, search.isFinishing)
        // The picks are stored off the main thread; back on the list they are read from the table.
        val db = GlobalContext.get().get<ScannerDatabase>()
        // Waits until the stored query returns two rows: the list's own pick and invoice.pdf.
        waitFor { (runBlocking(Dispatchers.IO) { performBlocking(db, true, false, DocumentQuery(16)) } as List<*>).size == 2 }

        // Restarting and resuming the list screen makes it read the picks again, which takes
        // pendingCount from one to two.
        all.restart().resume()
        waitFor { all.get().pendingCount == 2 }
        assertEquals(2, all.get().pendingCount)
        all.get().binding.sideEffects.performClick()
        waitFor { all.get().isFinishing }
        assertEquals(MergePdfActivity::class.java.name, shadowOf(all.get()).nextStartedActivity.component?.className)
    }

    /** A protected PDF picked for the merge is asked its password (a wrong one is refused) and goes on as an open copy. */
    @Test
    fun aProtectedPdfIsAskedItsPasswordAndGoesOnAsAnOpenCopy() {
        initFirebase()
        store(1, "one.pdf")
        // secret.pdf opens only with "pw", and its row carries the protected flag.
        store(2, "secret.pdf", password = "pw")
        val activity = pickBothForTheMerge()
        // pickBothForTheMerge has already waited for this sheet, so it is the latest dialog.
        val sheet = ShadowDialog.getLatestDialog()

        sheet.findViewById<EditText>(R.id.password_et).setText("nope")
        // secondary_text submits the typed password. A wrong one shows the toast and starts
        // nothing.
        sheet.findViewById<TextView>(R.id.secondary_text).performClick()
        assertEquals(context.getString(R.string.password_is_not_correct), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        sheet.findViewById<EditText>(R.id.password_et).setText("pw")
        sheet.findViewById<TextView>(R.id.secondary_text).performClick()
        waitFor { activity.isFinishing }
        assertEquals(MergePdfActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        val db = GlobalContext.get().get<ScannerDatabase>()
        val picked = runBlocking(Dispatchers.IO) { performBlocking(db, true, false, DocumentQuery(16)) as List<ImageItem> }
        // protectedPath leads to the open copy made with the right password. PdfReader reads it
        // without a password and finds the one page.
        val copy = picked.single { it.fileName == "secret.pdf" }.protectedPath!!
        assertEquals(1, PdfReader(copy).numberOfPages)
    }

    /** Two protected PDFs of the same name in two folders each go on to the merge as their own open copy. */
    @Test
    fun protectedPdfsOfTheSameNameGoOnAsTheirOwnOpenCopies() {
        initFirebase()
        val db = GlobalContext.get().get<ScannerDatabase>()
        // Each id gets its own folder but the same name, secret.pdf, so the two rows differ only
        // in their path.
        for (id in 1..2) runBlocking(Dispatchers.IO) {
            val file = File(File(context.filesDir, "folder$id").apply { mkdirs() }, "secret.pdf")
            Document().apply {
                PdfWriter.getInstance(this, FileOutputStream(file)).setEncryption("pw".toByteArray(), "owner".toByteArray(), PdfWriter.ALLOW_PRINTING, PdfWriter.STANDARD_ENCRYPTION_128)
                // repeat(id) gives the file in folder1 one page and the file in folder2 two pages,
                // so the copies can be told apart by page count.
                open(); repeat(id) { newPage(); add(Paragraph("page ${it + 1}")) }; close()
            }
            performBlocking(db, false, true, FolderActionCallback(db.folderDao(), ImageItem(id, "u$id", file.path, "secret.pdf", "1 KB", null, "Docs", "$id", "b", 0, 1), 0))
        }
        val activity = pickBothForTheMerge()
        val sheet = ShadowDialog.getLatestDialog()
        // The same sheet takes the password twice, once for each protected pick.
        for (i in 0..1) {
            sheet.findViewById<EditText>(R.id.password_et).setText("pw")
            sheet.findViewById<TextView>(R.id.secondary_text).performClick()
        }

        waitFor { activity.isFinishing }
        val picked = runBlocking(Dispatchers.IO) { performBlocking(db, true, false, DocumentQuery(16)) as List<ImageItem> }
        // Sorted by itemId, the copies must have 1 and 2 pages. Had both rows led to one copy, the
        // two counts would match.
        assertEquals(listOf(1, 2), picked.sortedBy { it.itemId }.map { PdfReader(it.protectedPath!!).numberOfPages })
    }

    /** Selects both listed PDFs and taps merge, which asks the protected ones' password. */
    private fun pickBothForTheMerge(): AllPdfActivity {
        // The file check opens a file only when it is under half the free space.
        ShadowStatFs.registerStats(context.getExternalFilesDir(null) ?: File("/"), 1 shl 20, 1 shl 19, 1 shl 19)
        // Built after the stats are registered, so the size check reads them.
        val activity = Robolectric.buildActivity(AllPdfActivity::class.java).setup().get()
        val list = activity.binding.remembered
        waitFor { list.childCount == 2 }
        // Picks both rows. The merge action then shows the password sheet, and the poll waits
        // until its password field can be found.
        for (i in 0..1) list.getChildAt(i).findViewById<android.view.View>(R.id.clCard).performClick()
        waitFor { activity.pendingCount == 2 }
        activity.binding.sideEffects.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.password_et) != null }
        return activity
    }
}
