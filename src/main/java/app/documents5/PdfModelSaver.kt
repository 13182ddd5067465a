package app.documents5

import app.model.ImageItem

/**
 * Stores the PDF row through the view model's PDF-list insert use case (the callers' savePdfModel).
 */
suspend fun PdfModelSaver(
    repository: HomeViewModel,
    pdfModel: ImageItem
) {
    repository.useCases.insertPdfListInDb(listOf(pdfModel))
}
