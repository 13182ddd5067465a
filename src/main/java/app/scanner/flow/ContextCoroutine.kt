package app.scanner.flow

import android.content.Context

/**
 * Loads the documents through the view model using the given context.
 */
suspend fun contextCoroutine(viewModel: ScannerViewModel, context: Context) {
    val ctx = context

    viewModel.loadDocuments(ctx)
}
