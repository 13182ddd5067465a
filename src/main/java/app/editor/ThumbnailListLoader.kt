/*
 * Shows cached thumbnails first, then starts one render pass for the rest. Each page gets an item
 * holding its cached bitmap or null, and the list is submitted right away. If any page is missing
 * a bitmap, one renderer runs on the IO dispatcher.
 */
package app.editor

import android.graphics.Bitmap
import utils.AppUtils
import app.cropping.ThumbnailAdapter
import app.cropping.ThumbnailItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Creates [ThumbnailItem] entries, submits them, and starts rendering the missing thumbnails
 * with [PdfThumbnailRenderer] or [PdfThumbnailUriRenderer] depending on whether a password is present.
 */
object ThumbnailListLoader {

    suspend fun load(
        host: PdfThumbnailBottomSheet,
        formattedFileName: String,
        adapter: ThumbnailAdapter,
    ) {
        val items = (0 until host.totalPages).map { index ->
            val cached: Bitmap? =
                AppUtils.getLruCache().get(AppUtils.formatFileKey(index, formattedFileName))
            ThumbnailItem(bitmap = cached, page = index)
        }
        adapter.submitList(items)

        if (items.isNotEmpty()) {
            // The loop only looks for the first missing bitmap, because the renderer itself walks
            // every page and skips the cached ones.
            for (it in items) {
                if (it.bitmap == null) {
                    val pwd = host.password
                    // A blank password counts as none, so a whitespace-only value uses the
                    // descriptor renderer.
                    if (!pwd.isNullOrBlank()) {
                        withContext(Dispatchers.IO) {
                            PdfThumbnailUriRenderer.render(host, formattedFileName, adapter)
                        }
                    } else {
                        withContext(Dispatchers.IO) {
                            PdfThumbnailRenderer.render(host, formattedFileName, adapter)
                        }
                    }
                    // The break ensures one render pass per load, however many pages are missing.
                    break
                }
            }
        }
    }
}
