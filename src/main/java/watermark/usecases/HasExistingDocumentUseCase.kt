package watermark.usecases

import watermark.WatermarkPreviewer
import watermark.data.WatermarkProvider

/**
 * Whether the file at path is the one page of a stored document.
 */
class HasExistingDocumentUseCase(private val repository: WatermarkProvider) {
    operator fun invoke(path: String): Boolean = (repository as WatermarkPreviewer).findSinglePageDocument(path) != null
}
