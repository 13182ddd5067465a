/*
 * Saves the given item through savePdfFile using the insertPdfModel repository.
 */
package app.pdf5

import app.coroutine.util.savePdfFile
import app.model.ImageItem

suspend fun HomeViewModel.loadPdfFlow(documentId: ImageItem) =
    savePdfFile(documentId, scannerUseCases.insertPdfModel.repo)
