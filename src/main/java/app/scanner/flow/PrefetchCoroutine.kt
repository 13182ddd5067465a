/*
 * Saves the given item as a PDF file through the insert use case's repository, on the IO
 * dispatcher.
 */
package app.scanner.flow

import app.coroutine.util.savePdfFile
import app.model.ImageItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun prefetchCoroutine(viewModel: ScannerViewModel, scope: ImageItem) {
    val pdfModel = scope

    val repository = viewModel.useCases.insertPdfModel.repo
    withContext(Dispatchers.IO) { savePdfFile(pdfModel, repository) }
}
