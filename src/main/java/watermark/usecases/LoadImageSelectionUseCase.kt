/*
 * Puts the repository's image decoding behind a use case, and the repository must also be a
 * WatermarkPreviewer or the cast throws.
 */
package watermark.usecases

import android.net.Uri
import app.watermark4.WatermarkImageSelection
import watermark.WatermarkPreviewer
import watermark.data.WatermarkProvider

/**
 * Decodes the picked watermark image.
 */
class LoadImageSelectionUseCase(private val repository: WatermarkProvider) {
    operator fun invoke(uri: Uri): WatermarkImageSelection = (repository as WatermarkPreviewer).loadImageSelection(uri)
}
