/*
 * Loads documents only when no PDF is stored yet, holding scanState2 true while it works and
 * setting preferencesState true if loading still leaves none.
 */
package app.scanner.flow

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun loadPagesCoroutine(viewModel: ScannerViewModel, context: Context, scope: CoroutineScope) {
    val ctx = context
    val coroutineScope = scope

    viewModel.scanState2.postValue(true)

    val existingPdfs = viewModel.useCases.getAllPdf.invoke()
    // Stored PDFs already exist, so loading is skipped and the busy flag is cleared.
    if (existingPdfs.isNotEmpty()) {
        viewModel.scanState2.postValue(false)
        return
    }

    // Nothing stored yet: load the documents, then look again.
    val loadJob = coroutineScope.launch {
        contextCoroutine(viewModel, ctx)
    }

    // Waits for loading to finish so the second lookup sees its result.
    loadJob.join()

    if (!loadJob.isCompleted) return

    val loadedPdfs = viewModel.useCases.getAllPdf.invoke()
    if (loadedPdfs.isEmpty()) {
        viewModel.preferencesState.postValue(true)
    }

    viewModel.scanState2.postValue(false)
}
