package app.documents5

import app.model.ImageItem

/**
 * Delegates to the savePdfModel use case of the given view model.
 */
suspend fun PdfModelSaver(
    repository: HomeViewModel,
    pdfModel: ImageItem
) {
    repository.useCases.savePdfModel.invoke(pdfModel)
}
