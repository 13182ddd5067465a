package watermark.usecases

import android.net.Uri
import watermark.WatermarkPreviewer
import watermark.data.WatermarkProvider

/**
 * Copies a picked PDF into the app's working folder; null when it cannot be read.
 */
class CopyExternalFileToInternalWorkingCopyUseCase(private val repository: WatermarkProvider) {
    suspend operator fun invoke(uri: Uri): String? = (repository as WatermarkPreviewer).copyToWorkingCopy(uri)
}
