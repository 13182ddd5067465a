package app.pdf5

import app.model.ImageItem

/**
 * Return type is inferred from whatever fetchFileItem returns.
 */
suspend fun HomeViewModel.loadPdfFlow(documentId: ImageItem) =
    scannerUseCases.moreClickCallback.fetchFileItem(documentId)
