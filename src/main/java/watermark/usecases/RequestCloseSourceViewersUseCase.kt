package watermark.usecases

import watermark.WatermarkPreviewer
import watermark.data.WatermarkProvider

/**
 * Tells the screens that show the stored documents to reload (the repository's loading flag).
 */
class RequestCloseSourceViewersUseCase(private val repository: WatermarkProvider) {
    operator fun invoke() {
        (repository as WatermarkPreviewer).scannerRepository.loading.value = true
    }
}
