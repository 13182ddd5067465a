package watermark.usecases

import app.pdf2.WatermarkTileConfig
import app.watermark4.WatermarkParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import watermark.WatermarkPreviewRenderer
import watermark.WatermarkPreviewer
import watermark.data.WatermarkProvider

/**
 * One cropped tile for the tiled preview; null when there is nothing to draw.
 */
class PrepareTiledStampUseCase(private val repository: WatermarkProvider) {
    suspend operator fun invoke(params: WatermarkParams): WatermarkTileConfig? =
        withContext(Dispatchers.IO) { WatermarkPreviewRenderer(repository as WatermarkPreviewer, params).render() }
}
