/*
 * Reports loading through the view model's LiveData, posting loadingState true at the start and
 * false on every path that reaches the end. emptyState is posted only after a document load has
 * run and the second query still returns nothing.
 */
package app.pdf4

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Loads the PDF list; when it is empty, runs a document load and checks again.
internal class PdfListLoader(
    private val viewModel: PdfViewModel,
    private val context: Context
) {
    /**
     * postValue lets this run off the main thread; join suspends until the launched load ends.
     */
    suspend fun load(scope: CoroutineScope) {
        viewModel.loadingState.postValue(true)
        var currentList = viewModel.useCases.getAllPdf.invoke()

        if (currentList.isNotEmpty()) {
            viewModel.loadingState.postValue(false)
            return
        }

        val job = scope.launch {
            viewModel.loadDocuments(context)
        }
        job.join()

        if (!job.isCompleted) return

        currentList = viewModel.useCases.getAllPdf.invoke()
        if (currentList.isEmpty()) {
            // Only ever set to true here, never reset.
            viewModel.emptyState.postValue(true)
        }
        viewModel.loadingState.postValue(false)
    }
}
