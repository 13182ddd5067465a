package watermark

import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.pdmodel.PDDocument
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * Extracts page 1 of the PDF at [path] into a single-page PDF and caches its
 * bytes as [WatermarkPreviewer.previewSource].
 *
 * Skipped entirely (no work) if [path] matches the PDF [WatermarkPreviewer]
 * last cached and its bytes are still held. Otherwise the new page replaces
 * the cache and the previous preview bitmap is recycled, so stale pages never
 * leak across documents.
 */
internal class PdfPageLoader(private val watermarker: WatermarkPreviewer, private val path: String) {
    suspend fun load() {
        val wm = watermarker
        if (wm.cachedName == path && wm.previewSource != null) return

        // This is main memory only, with no scratch file, so the whole source costs heap.
        val singlePageBytes = PDDocument.load(File(path), MemoryUsageSetting.setupMainMemoryOnly()).use { doc ->
            if (doc.numberOfPages == 0) throw IOException("The document has no pages.")
            PDDocument().use { single ->
                single.addPage(doc.getPage(0))
                // The save happens inside doc's use block because the added page still refers to
                // doc's objects.
                ByteArrayOutputStream().use { out -> single.save(out); out.toByteArray() }
            }
        }
        // The cache fields change only after extraction succeeds, so a failure leaves the old
        // preview in place. The swap holds the render's lock, so a render in progress finishes
        // before it.
        synchronized(wm) {
            wm.previewSource = singlePageBytes
            wm.cachedName = path
            // The old bitmap is dropped so the next render is rebuilt from the new bytes.
            wm.previewBitmap?.let { if (!it.isRecycled) it.recycle() }
            wm.previewBitmap = null
        }
    }
}
