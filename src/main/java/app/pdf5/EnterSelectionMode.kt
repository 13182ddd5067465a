/*
 * Starts a selection from one key, branching on whether that key names a document or a PDF. Each
 * branch first clears the ids the current selection state holds for its own kind, then acts on the
 * key. Only the PDF branch moves its repository work onto the IO dispatcher. Exceptions are logged
 * and not rethrown.
 */
package app.pdf5

import app.coroutine.util.deletePdfByPath
import app.coroutine.util.findPdfByPath
import app.logging.Logger3
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EnterSelectionMode(
    private val isDocument: Boolean,
    private val viewModel: HomeViewModel,
    private val selectionKey: String,
) {
    suspend operator fun invoke() {
        try {
            if (isDocument) {
                val previousSelection =
                    viewModel.selectionState.value.selectedDocumentIds.toList()
                // The list is read once from the current state value, and the call is skipped when
                // that list is empty, so no unselect request goes out without ids.
                if (previousSelection.isNotEmpty()) {
                    viewModel.documentUseCases.setDocumentsUnselected(previousSelection)
                }
                val selectionKey = this@EnterSelectionMode.selectionKey
                viewModel.documentUseCases.setDocumentSelected(selectionKey)
            } else {
                val previousSelection =
                    viewModel.selectionState.value.selectedPdfIds.toList()
                if (previousSelection.isNotEmpty()) {
                    viewModel.scannerUseCases.setPdfsUnselected.replaceDocuments(previousSelection)
                }
                val repo = viewModel.scannerUseCases.setPdfSelected.repo
                withContext(Dispatchers.IO) {
                    val pathToSelect = this@EnterSelectionMode.selectionKey
                    val item = findPdfByPath(repo, pathToSelect)
                    if (item != null && item.isSelected == 0) {
                        deletePdfByPath(repo, pathToSelect)
                    }
                }
            }
        } catch (e: Exception) {
            Logger3.e(e, "enterSelectionMode: failed to persist selection")
        }
    }
}
