/*
 * Prepares the previewer's bitmap source for filePath on the IO dispatcher, suspending until
 * createBitmapSource returns, and the repository must be a WatermarkPreviewer.
 */
package watermark.usecases

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import watermark.data.WatermarkProvider
import watermark.WatermarkPreviewer

class LoadPreviewBaseUseCase(private val repository: WatermarkProvider) {
    suspend operator fun invoke(filePath: String?) {
        val previewer = repository as WatermarkPreviewer
        withContext(Dispatchers.IO) { previewer.createBitmapSource(filePath) }
    }
}
