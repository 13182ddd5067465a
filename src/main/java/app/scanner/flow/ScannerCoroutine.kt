/*
 * Inserts the item through the use case and returns whatever it yields.
 */
package app.scanner.flow

import app.model.ImageItem

suspend fun scannerCoroutine(viewModel: ScannerViewModel, scope: ImageItem): Any? {
    return viewModel.useCases.insertPdfModel.invoke(scope)
}
