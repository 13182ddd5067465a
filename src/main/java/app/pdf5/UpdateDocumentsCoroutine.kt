/*
 * Suspends until documentUseCases.updateDocuments returns; any exception propagates to the caller.
 */
package app.pdf5

suspend fun updateDocumentsCoroutine(viewModel: HomeViewModel) {
    viewModel.documentUseCases.updateDocuments()
}
