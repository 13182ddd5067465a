package watermark.usecases

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import watermark.WatermarkPreviewer
import watermark.data.WatermarkProvider

/**
 * The first page of the prepared source as the preview's base bitmap.
 */
class RenderBasePageUseCase(private val repository: WatermarkProvider) {
    suspend operator fun invoke(): Bitmap = withContext(Dispatchers.IO) { (repository as WatermarkPreviewer).renderPreviewBitmap() }
}
