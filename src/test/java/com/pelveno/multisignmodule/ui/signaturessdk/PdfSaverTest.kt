/*
 * Checks PdfSaver.savePdfWithSignatures against a blank two-page PDF made in a temporary folder.
 * Each overlay is placed in coordinates normalised to its page. The saved copy is reloaded with
 * PDFBox, and the test reads each page's XObject count and the cm matrix in its content stream.
 * Expected numbers come from a Letter page of 612 x 792 points, with the top-based normalised y
 * turned into PDF's bottom-based y.
 */
package com.pelveno.multisignmodule.ui.signaturessdk

import android.app.Application
import android.graphics.Bitmap
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

// A placed signature is drawn onto its page of the saved copy, at its place on the page.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class PdfSaverTest {
    /**
     * The rule deletes the input and output files after each test.
     */
    @get:Rule val tmp = TemporaryFolder()
    private val context: Application = RuntimeEnvironment.getApplication()

    /**
     * PDPage() with no arguments is a Letter page, which is the size the expected numbers assume.
     */
    private fun twoPages(): File = tmp.newFile("in.pdf").also { f ->
        PDDocument().use { doc -> repeat(2) { doc.addPage(PDPage()) }; doc.save(f) }
    }

    @Test
    fun signatureIsDrawnOnItsPageOnly() {
        // PDFBox-Android needs its resource loader set up before it opens or writes documents.
        PDFBoxResourceLoader.init(context)
        // The drawn size comes from the normalised width and height, not from the bitmap's 300 x
        // 100 pixels.
        val signature = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF1030A0.toInt()) }
        val overlay = SignatureOverlay(pageIndex = 1, normX = 0.25f, normY = 0.5f, bitmap = signature,
            normWidth = 0.5f, normHeight = 0.125f)
        val out = File(tmp.root, "signed.pdf")

        // The saver is a suspend function, and it must report true on success.
        assertTrue(runBlocking { PdfSaver.savePdfWithSignatures(context, twoPages(), out, listOf(overlay)) })

        PDDocument.load(out).use { doc ->
            assertEquals(2, doc.numberOfPages)
            // A page with nothing drawn on it may have no resources at all, which counts as zero.
            assertEquals(0, doc.getPage(0).resources?.xObjectNames?.count() ?: 0)
            assertEquals(1, doc.getPage(1).resources.xObjectNames.count())
            // Letter page 612 x 792: x = 153, width 306, height 99, y counted from the bottom = 792 - 396 - 99
            val content = doc.getPage(1).contents.readBytes().toString(Charsets.ISO_8859_1)
            // A cm operator takes width, 0, 0, height, x and y. The regex allows a decimal tail
            // because the numbers may be written as floats.
            assertTrue(content, Regex("""306(\.0+)? 0 0 99(\.0+)? 153(\.0+)? 297(\.0+)? cm""").containsMatchIn(content))
        }
    }

    /** A placed text field and a date field are drawn at their places on their page of the saved copy. */
    @Test
    fun textAndDateFieldsAreDrawnAtTheirPlaces() {
        PDFBoxResourceLoader.init(context)
        val text = SignatureOverlay(pageIndex = 0, normX = 0.25f, normY = 0.125f, normWidth = 0.5f, normHeight = 0.125f,
            fieldType = FieldType.TEXT, textContent = "Jane Doe")
        val date = SignatureOverlay(pageIndex = 0, normX = 0.5f, normY = 0.75f, normWidth = 0.25f, normHeight = 0.125f,
            fieldType = FieldType.DATE, dateText = "05 Mar 2024", dateFormat = "yyyy-MM-dd")
        val out = File(tmp.root, "fields.pdf")

        assertTrue(runBlocking { PdfSaver.savePdfWithSignatures(context, twoPages(), out, listOf(text, date)) })

        PDDocument.load(out).use { doc ->
            assertEquals(2, doc.getPage(0).resources.xObjectNames.count())
            val content = doc.getPage(0).contents.readBytes().toString(Charsets.ISO_8859_1)
            // text: x 153, width 306, height 99, y 792 - 99 - 99; date: x 306, width 153, y 792 - 594 - 99
            assertTrue(content, Regex("""306(\.0+)? 0 0 99(\.0+)? 153(\.0+)? 594(\.0+)? cm""").containsMatchIn(content))
            // Date field: width 0.25 × 612 = 153, height 99, x 0.5 × 612 = 306, and y 792 − 594 −
            // 99 = 99.
            assertTrue(content, Regex("""153(\.0+)? 0 0 99(\.0+)? 306(\.0+)? 99(\.0+)? cm""").containsMatchIn(content))
        }
    }
}
