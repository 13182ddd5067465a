/*
 * Renders page thumbnails of a password-protected PDF with Pdfium. Pages already in the shared LRU
 * cache are skipped. Each new bitmap is cached, then handed to the host on the main thread. The
 * host supplies the file descriptor, the password and a page cap. The loop stops early if the
 * coroutine is cancelled, and any failure is logged rather than thrown.
 */
package app.editor

import android.graphics.Bitmap
import app.cropping.ThumbnailAdapter
import app.logging.Logger3 as Logger
import com.shockwave.pdfium.PdfiumCore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import utils.AppUtils

/**
 * Renders thumbnails for a **password-protected** PDF through Pdfium, which opens it with the
 * sheet's password (Android's PdfRenderer cannot).
 */
object PdfThumbnailUriRenderer {

    suspend fun render(
        host: PdfThumbnailBottomSheet,
        formattedFileName: String,
        adapter: ThumbnailAdapter,
    ) {
        // Without a descriptor there is nothing to render, so it returns without logging.
        val fd = host.openDocument() ?: return
        val core = PdfiumCore(host.requireContext())
        try {
            val document = try {
                core.newDocument(fd, host.password)
            } catch (e: Exception) {
                // No document owns the descriptor yet, so it is closed here. The exception then
                // reaches the outer catch and is logged.
                runCatching { fd.close() }
                throw e
            }
            try {
                // Renders the smaller of the file's page count and the host's page total.
                val count = minOf(core.getPageCount(document), host.totalPages)
                for (i in 0 until count) {
                    // Cancellation is checked once per page. Breaking out still runs the finally
                    // block below.
                    if (!currentCoroutineContext().isActive) break
                    val key = AppUtils.formatFileKey(i, formattedFileName)
                    // A cached page gets no render and no callback.
                    if (AppUtils.getLruCache().get(key) == null) {
                        core.openPage(document, i)
                        val w = 270
                        // For a 612 x 792 pt page, h = 270 * 792 / 612 = 349. A non-positive width
                        // falls back to 360.
                        val pageWidth = core.getPageWidthPoint(document, i)
                        // Same sizing as PdfThumbnailRenderer: width 270, height by the page's ratio.
                        val h = if (pageWidth > 0) {
                            (w.toFloat() * core.getPageHeightPoint(document, i) / pageWidth).toInt().coerceAtLeast(1)
                        } else {
                            (w * 4f / 3f).toInt()
                        }
                        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                        core.renderPageBitmap(document, bmp, i, 0, 0, w, h)
                        AppUtils.getLruCache().put(key, bmp)
                        withContext(Dispatchers.Main) {
                            host.onThumbnailRendered(adapter, i, bmp)
                        }
                    }
                }
            } finally {
                // Closes the document after a cancel or an error as well.
                core.closeDocument(document)
            }
        } catch (e: Exception) {
            Logger.logger.e(e, "PdfThumbnails: rendering failed")
        }
    }
}
