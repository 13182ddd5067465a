package app.pdf5

import app.coroutine.util.DeletePdfByPath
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
            // isDocument decides whether selectionKey is treated as a document id or as an item
            // file path.
            if (isDocument) {
                val previousSelection =
                    viewModel.selectionState.value.documentIds.toList()
                // The previous selection is cleared before the new key is marked. An empty
                // previous selection skips the database call.
                if (previousSelection.isNotEmpty()) {
                    viewModel.documentUseCases.setDocumentsUnselected.execute(previousSelection)
                }
                val selectionKey = this@EnterSelectionMode.selectionKey
                viewModel.documentUseCases.setDocumentSelected.execute(selectionKey)
            } else {
                val previousSelection =
                    viewModel.selectionState.value.itemIds.toList()
                if (previousSelection.isNotEmpty()) {
                    viewModel.scannerUseCases.documentListReplacer.replaceDocuments(previousSelection)
                }
                val repo = viewModel.scannerUseCases.repoOps.repo
                // Only the path lookup runs on the IO dispatcher. The earlier replaceDocuments
                // call runs on the caller's dispatcher.
                withContext(Dispatchers.IO) {
                    val pathToSelect = this@EnterSelectionMode.selectionKey
                    val item = repo.getByFilePath(pathToSelect)
                    if (item != null && !item.isSelected) {
                        DeletePdfByPath(repo, pathToSelect)
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are logged only and not reported to the caller.
            Logger3.e(e, "enterSelectionMode: failed to persist selection")
        }
    }
}
