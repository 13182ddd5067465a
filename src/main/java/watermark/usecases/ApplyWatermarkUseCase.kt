package watermark.usecases

import app.watermark4.WatermarkParams
import java.io.File
import watermark.WatermarkPreviewer
import watermark.WatermarkedPdfExporter
import watermark.data.WatermarkProvider

/**
 * Stamps the watermark on every page of the file at path; the stamped copy in the cache.
 */
class ApplyWatermarkUseCase(private val repository: WatermarkProvider) {
    suspend operator fun invoke(path: String, params: WatermarkParams): File =
        WatermarkedPdfExporter(repository as WatermarkPreviewer, path, params).export()
}
