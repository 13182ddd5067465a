package app.datastore.mapping

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.tom_roush.pdfbox.pdmodel.PDDocument
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.FileInputStream

/**
 * Test shadow: Android's PdfRenderer cannot open a descriptor under Robolectric, so the page count
 * that the app reads from it comes from pdfbox here.
 */
@Implements(PdfRenderer::class)
class PageCountingPdfRenderer {
    private var pages = 0

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        pages = PDDocument.load(FileInputStream(input.fileDescriptor)).use { it.numberOfPages }
    }

    @Implementation
    protected fun getPageCount(): Int = pages

    @Implementation
    protected fun close() {
    }
}
