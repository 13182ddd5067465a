package watermark.usecases

import android.graphics.Bitmap
import app.watermark4.WatermarkParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import watermark.WatermarkOverlayRenderer
import watermark.WatermarkPreviewer
import watermark.data.WatermarkProvider

/**
 * The watermark alone, drawn at the preview's size, for a placed (not tiled) watermark.
 */
class GenerateLivePreviewUseCase(private val repository: WatermarkProvider) {
    suspend operator fun invoke(params: WatermarkParams): Bitmap =
        withContext(Dispatchers.IO) { WatermarkOverlayRenderer(repository as WatermarkPreviewer, params).render() }
}
