/*
 * Renders page thumbnails from the host's file descriptor and skips any page whose bitmap is
 * already in the shared LRU cache. Each new bitmap is cached and then passed to the host on the
 * main thread. Rendering stops early when the coroutine is cancelled. Failures are logged, not
 * thrown, and the descriptor is closed once it has been obtained.
 */
package app.editor

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import utils.AppUtils
import app.logging.Logger3 as Logger
import app.cropping.ThumbnailAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Renders thumbnails for an **unprotected** PDF opened via a [ParcelFileDescriptor].
 *
 * For password-protected PDFs use [PdfThumbnailUriRenderer] instead.
 */
object PdfThumbnailRenderer {

    suspend fun render(
        host: PdfThumbnailBottomSheet,
        formattedFileName: String,
        adapter: ThumbnailAdapter,
    ) {
        // Without a descriptor there is nothing to render or close, so it logs and returns.
        val fd: ParcelFileDescriptor = host.openDocument() ?: run {
            Logger.logger.w("PdfThumbnails: no valid file descriptor — cannot render")
            return
        }
        try {
            PdfRenderer(fd).use { renderer ->
                val count = minOf(renderer.pageCount, host.totalPages)
                for (i in 0 until count) {
                    // The cancellation check runs before each page, and break leaves the use block
                    // so the renderer is still closed.
                    if (!currentCoroutineContext().isActive) break
                    val key = AppUtils.formatFileKey(i, formattedFileName)
                    if (AppUtils.getLruCache().get(key) == null) {
                        val bmp = renderer.openPage(i).use { page ->
                            val w = 270
                            // The height keeps the page's aspect ratio: a 612×792 page gives
                            // 270×792/612 = 349. A zero width falls back to 4:3, which is 360.
                            val h = if (page.width > 0) {
                                (w.toFloat() * page.height / page.width).toInt().coerceAtLeast(1)
                            } else {
                                (w * 4f / 3f).toInt()
                            }
                            val rendered = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                            page.render(rendered, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            rendered
                        }
                        AppUtils.getLruCache().put(key, bmp)
                        withContext(Dispatchers.Main) {
                            host.onThumbnailRendered(adapter, i, bmp)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logger.e(e, "PdfThumbnails: rendering failed")
        } finally {
            // runCatching swallows any exception from close so it cannot hide an earlier one or
            // escape the finally block.
            runCatching { fd.close() }
        }
    }
}
