/*
 * Two Robolectric shadows replace PdfRenderer and its Page so PdfToImagesInternalActivity can run
 * without native code. The renderer shadow parses the PDF with pdfbox when built and records each
 * page's media box size. A page shadow looks its size up by index from that list, and its render
 * leaves the bitmap untouched. The first test converts an A4 plus Letter PDF and polls, within one
 * 30 s deadline, for the started pages screen and then for two stored page rows. The second test
 * feeds a text file and waits for the screen to close with no pages and nothing started.
 */
package com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import com.syneza.cam.scanner.free.R
import android.os.ParcelFileDescriptor
import app.data.source.DocumentDataSource
import app.model.MyPage
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import timber.log.Timber
import java.io.File
import java.io.FileInputStream

/** Test shadow: Android's PdfRenderer has no native code under Robolectric; pdfbox gives the page sizes here. */
@Implements(PdfRenderer::class)
class PageSizePdfRenderer {
    /**
     * This is the shadowed renderer itself. openPage passes it to Page's constructor so the page
     * shadow can reach this shadow's sizes.
     */
    @RealObject lateinit var real: PdfRenderer
    /**
     * Holds one width-to-height pair per page in document order, in PDF points truncated to Int.
     * For example, A4's 595.27 by 841.89 becomes 595 to 841.
     */
    val sizes = ArrayList<Pair<Int, Int>>()

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        // PDDocument.load throws on input pdfbox can't parse, so no renderer is built for such a
        // file. The second test depends on this path.
        PDDocument.load(FileInputStream(input.fileDescriptor)).use { doc ->
            doc.pages.forEach { sizes += it.mediaBox.width.toInt() to it.mediaBox.height.toInt() }
        }
    }

    /**
     * The page count is simply the number of sizes recorded at construction.
     */
    @Implementation protected fun getPageCount(): Int = sizes.size

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page =
        ReflectionHelpers.callConstructor(PdfRenderer.Page::class.java, from(PdfRenderer::class.java, real), from(Int::class.javaPrimitiveType, index))

    @Implementation protected fun close() {}
}

/** Test shadow of a page: its size from [PageSizePdfRenderer]; rendering leaves the bitmap as it is. */
@Implements(PdfRenderer.Page::class)
class SizedPdfPage {
    /**
     * The size stays 0 to 0 until the constructor runs.
     */
    var size = 0 to 0

    @Implementation
    protected fun __constructor__(renderer: PdfRenderer, index: Int) {
        // Shadow.extract reaches the renderer's shadow so the page can read its recorded size by
        // index.
        size = Shadow.extract<PageSizePdfRenderer>(renderer).sizes[index]
    }

    @Implementation protected fun getWidth(): Int = size.first
    @Implementation protected fun getHeight(): Int = size.second
    /**
     * Render draws nothing, so each output image is the bitmap exactly as the activity allocated
     * it.
     */
    @Implementation protected fun render(bitmap: Bitmap, clip: Rect?, transform: Matrix?, mode: Int) {}
    @Implementation protected fun close() {}
}

/** A picked two-page PDF becomes an image document of two JPEG pages, and the pages screen opens on it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [PageSizePdfRenderer::class, SizedPdfPage::class])
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class PdfToImagesInternalActivityTest {
    @After
    fun tearDown() {
        stopKoin()
        // Removes the Timber trees planted during the test so they do not pile up across tests.
        Timber.uprootAll()
    }

    @Test
    fun aPdfBecomesADocumentWithOneImagePerPage() {
        val context = RuntimeEnvironment.getApplication()
        PDFBoxResourceLoader.init(context)
        val pdf = File(context.filesDir, "two.pdf")
        PDDocument().use { doc ->
            doc.addPage(PDPage(PDRectangle.A4))
            doc.addPage(PDPage(PDRectangle.LETTER))
            doc.save(pdf)
        }
        val intent = Intent(context, PdfToImagesInternalActivity::class.java).putExtra("uri_pdf_send", Uri.fromFile(pdf))
        val activity = Robolectric.buildActivity(PdfToImagesInternalActivity::class.java, intent).setup().get()

        var started: Intent? = null
        // A single 30 s deadline bounds both polling loops below.
        val end = System.currentTimeMillis() + 30_000
        // Each round idles the main looper, sleeps so the background conversion can progress, then
        // pops the next started intent, if any.
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            started = shadowOf(activity).nextStartedActivity
        }
        val document = started!!.getParcelableExtra<MyDocument>("doc obj send")!!
        assertEquals("com.syneza.cam.scanner.free.activity.pages.PagesActivity", started.component!!.className)
        // The document reports its page count as the string "2".
        assertEquals("2", document.no_files)
        assertTrue(activity.isFinishing)
        // the progress counter went through each page
        assertEquals("Text (2 / 2)", activity.progressDialog!!.findViewById<TextView>(R.id.pageCount).text.toString())

        // The data source reads through the folder DAO of the ScannerDatabase that Koin provides
        // to the app.
        val source = DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao())
        var pages: List<MyPage> = emptyList()
        // Page rows may be written after the pages screen is started, so the database is polled
        // until two appear or the deadline passes.
        while (pages.size < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            pages = runBlocking(Dispatchers.IO) { source.findPagesByDocumentId(document.doc_id) }
        }
        assertEquals(2, pages.size)
        // Each page's stored image file must exist with some content.
        assertTrue(pages.all { File(it.storagePath).length() > 0 })
        assertEquals(document.doc_id, runBlocking(Dispatchers.IO) { source.getDocumentById(document.doc_id) }.doc_id)
    }

    /** The error path: a picked file that is no PDF renders no page, so no document is made and the screen closes. */
    @Test
    fun aFileThatIsNoPdfClosesTheScreenWithoutADocument() {
        val context = RuntimeEnvironment.getApplication()
        // The file has a .pdf name but text content, so only parsing can reject it.
        val notPdf = File(context.filesDir, "notes.pdf").apply { writeText("not a pdf") }
        val intent = Intent(context, PdfToImagesInternalActivity::class.java).putExtra("uri_pdf_send", Uri.fromFile(notPdf))
        val activity = Robolectric.buildActivity(PdfToImagesInternalActivity::class.java, intent).setup().get()

        val end = System.currentTimeMillis() + 30_000
        // The screen is polled until it finishes, since the failure is reported from background
        // work.
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(activity.isFinishing)
        assertTrue(activity.pages.isEmpty())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
