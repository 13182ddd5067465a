/*
 * Applies the watermark described by the params to a page bitmap, then hands the result to
 * FilterBitmapUpdater for that page index on the main dispatcher.
 */
package app.filter

import android.content.Context
import android.graphics.Bitmap
import app.pdf3.FilterWatermarkParams
import app.pdf3.WatermarkRenderer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BitmapCorrectionTask(
    private val document: FilterWatermarkParams,
    private val sourceBitmap: Bitmap,
    private val appContext: Context,
    private val viewModel: FilterFragment,
    private val pageIndex: Int,
) {
    suspend fun run() {
        val source = sourceBitmap
        // Empty params skip rendering, and the original bitmap object is forwarded unchanged.
        val resultBitmap = if (document.isEmpty()) {
            source
        } else {
            WatermarkRenderer.renderWatermark(appContext, source, document = document)
        }
        // Only the update step switches to Dispatchers.Main, while rendering runs on whatever
        // dispatcher called run.
        withContext(Dispatchers.Main) { FilterBitmapUpdater(viewModel, pageIndex, resultBitmap).run() }
    }
}
