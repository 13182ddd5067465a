/*
 * Drives PDF compression end to end through real activities, with a generated PDF as input. The
 * PDF reaches the tools screen by a send intent, the reader by extras, or the all-PDF list through
 * the database, and the level sheet is answered by clicks. pickLevelAndCheckShare is the common
 * tail: it reads the byte counts off the share screen's start intent. The work runs off the main
 * thread, so idleUntil keeps draining the main looper between sleeps. PageCountingPdfRenderer is
 * installed as the PdfRenderer shadow to supply page counts.
 */
package app.datastore.mapping

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.room.util.performBlocking
import app.data.db.FolderActionCallback
import app.model.ImageItem
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * A PDF shared to the tools screen (or picked for the reader), "compress", a level picked: the progress dialog
 * shows while it runs and the share screen gets the smaller file; back on the dialog stops it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [PageCountingPdfRenderer::class])
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class CompressFromToolsTest {
    /**
     * Stops the global Koin context so none is left over for the next test.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Polls up to 400 times, 25 ms apart, which is about ten seconds, running queued main-thread
     * work each round. On timeout it just returns, and the caller's next assertion fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun compressiblePdf(): File {
        // pdfbox on Android needs its resources loaded from the context before a document is
        // built.
        PDFBoxResourceLoader.init(app)
        // One page with an oversampled photo-like image stored losslessly, so compression gains.
        val random = Random(7)
        // The bitmap is 800 px square and is later drawn into a 100 pt box, so eight pixels land
        // on each point.
        val bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)
        // Every pixel is opaque with a random 24-bit colour from the fixed seed 7, so each run
        // builds the same file.
        bitmap.setPixels(IntArray(800 * 800) { 0xFF000000.toInt() or random.nextInt(0x1000000) }, 0, 800, 0, 0, 800, 800)
        val pdf = File(app.cacheDir, "shared.pdf")
        PDDocument().use { doc ->
            val page = PDPage().also { doc.addPage(it) }
            // Drawn at (50, 500) and scaled to 100 by 100 points on a default-size page.
            PDPageContentStream(doc, page).use { it.drawImage(LosslessFactory.createFromImage(doc, bitmap), 50f, 500f, 100f, 100f) }
            doc.save(pdf)
        }
        return pdf
    }

    /** Picks the third level on the open sheet, confirms, and checks the share screen gets the smaller file. */
    private fun pickLevelAndCheckShare(activity: android.app.Activity, pdf: File) {
        idleUntil { ShadowDialog.getLatestDialog() is CompressLevelDialog }
        val sheet = ShadowDialog.getLatestDialog() as CompressLevelDialog
        // The footer must show the name of the file being compressed.
        assertEquals(pdf.name, (sheet.binding.footerView as TextView).text.toString())
        sheet.rows[2].second.root.performClick()
        (sheet.binding.primaryView as TextView).performClick()
        // While it runs, the progress dialog shows the percent done.
        val progress = progressDialog()
        // Only the prefix is checked, since the rest of the text follows the progress.
        assertTrue(progress.findViewById<TextView>(R.id.id_7f0a094b).text.startsWith("Compressing"))
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, next.component?.className)
        // Both extras default to 0 when absent, so a missing one fails the checks below.
        val original = next.getLongExtra("key_compress_original_bytes", 0)
        val compressed = next.getLongExtra("key_compress_compressed_bytes", 0)
        assertEquals(pdf.length(), original)
        // 1 until original spans 1 to original - 1, so the output must be non-empty and strictly
        // smaller.
        assertTrue(compressed in 1 until original)
        // The starting screen finishes itself after the hand-off, and the progress dialog is gone
        // by then.
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertFalse(progress.isShowing)
    }

    /**
     * Drains the looper once so the sheet's confirm takes effect. It then requires the latest
     * dialog to be a showing one other than the sheet, which is taken to be the progress dialog.
     */
    private fun progressDialog(): android.app.Dialog {
        shadowOf(Looper.getMainLooper()).idle()
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress !is CompressLevelDialog && progress.isShowing)
        return progress
    }

    private fun toolsOn(pdf: File): ToolsActivity {
        // A send intent of type application/pdf with the file's uri in EXTRA_STREAM, aimed
        // explicitly at ToolsActivity.
        val intent = Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf))
            .setClass(app, ToolsActivity::class.java)
        return Robolectric.buildActivity(ToolsActivity::class.java, intent).setup().get()
    }

    @Test
    fun sharedPdfIsCompressedAndShared() {
        val pdf = compressiblePdf()
        val tools = toolsOn(pdf)
        // The seventh PDF tool is "compress".
        tools.onToolSelected(6)
        pickLevelAndCheckShare(tools, pdf)
    }

    @Test
    fun backOnTheProgressDialogStopsTheCompression() {
        val tools = toolsOn(compressiblePdf())
        tools.onToolSelected(6)
        // No row is clicked here, so the confirm goes ahead without the test picking a level.
        idleUntil { ShadowDialog.getLatestDialog() is CompressLevelDialog }
        ((ShadowDialog.getLatestDialog() as CompressLevelDialog).binding.primaryView as TextView).performClick()
        val progress = progressDialog()
        // Back cancels the dialog.
        progress.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(progress.isShowing)
        // The view model reports compression stopped right after the cancel.
        assertFalse(tools.compressViewModel.state.value.isCompressing)
        // The stopped compression opens no share screen.
        repeat(80) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        // About two seconds of draining, 80 rounds of 25 ms, have passed with no start recorded.
        assertNull(shadowOf(tools).peekNextStartedActivity())
    }

    @Test
    fun pickedPdfIsCompressedFromTheReader() {
        val pdf = compressiblePdf()
        // What AppUtils.startUriReader hands the reader.
        val intent = Intent(app, UriReaderActivity::class.java)
            .putExtra("key_move_action", "action_compress_pdf")
            .putExtra("from", "TOOLS_INTENT")
            .putParcelableArrayListExtra("uri_pdf_send", arrayListOf(Uri.fromFile(pdf)))
        val reader = Robolectric.buildActivity(UriReaderActivity::class.java, intent).setup().get()
        // Same checks as for the tools screen, but here the reader is the activity that must start
        // sharing and then finish.
        pickLevelAndCheckShare(reader, pdf)
    }

    @Test
    fun aPdfTappedInTheCompressPickerIsCompressed() {
        // Home's More sheet compress row opens the all-PDF list in compress mode on the stored PDFs.
        com.syneza.cam.scanner.free.activity.merge.activity.initFirebase(app)
        val pdf = compressiblePdf()
        // Takes the app's ScannerDatabase from the global Koin context, so the row lands where the
        // list reads it.
        val db = org.koin.core.context.GlobalContext.get().get<com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase>()
        val item = ImageItem(1, "u1", pdf.path, pdf.name, "1 KB", null, "Docs", "1", "b", 0, 0)
        // Writes the row on the IO dispatcher and blocks until it is done, so the list finds it
        // when it loads.
        runBlocking(Dispatchers.IO) { performBlocking(db, false, true, FolderActionCallback(db.folderDao(), item, 0)) }
        val intent = Intent(app, AllPdfActivity::class.java).putExtra("extra_pdf_pick_mode", "COMPRESS")
        val list = Robolectric.buildActivity(AllPdfActivity::class.java, intent).setup().get()
        // Waits for the one stored row to be laid out in the list.
        idleUntil { list.binding.remembered.childCount == 1 }
        val row = list.binding.remembered.getChildAt(0).findViewById<android.view.View>(R.id.clCard)
        // A PDF of half the free external space or more (none is free yet) gets the OK popup, no level sheet.
        row.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val full = ShadowDialog.getLatestDialog()
        assertTrue(full !is CompressLevelDialog)
        full.dismiss()
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        // Reports 100,000 free and available blocks for the external files dir. At ShadowStatFs's
        // 4096-byte blocks that is about 410 MB, so the PDF is now under half the free space.
        org.robolectric.shadows.ShadowStatFs.registerStats(app.getExternalFilesDir(null)!!.path, 100_000, 100_000, 100_000)
        row.performClick()
        pickLevelAndCheckShare(list, pdf)
    }
}
