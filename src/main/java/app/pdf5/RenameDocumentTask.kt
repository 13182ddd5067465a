/*
 * Validates and performs a document rename, then reports the outcome on the main dispatcher
 * through one of this package's message actions. The name is trimmed first, so an empty name or
 * one that AppUtils.isValidFileName rejects stops before the repository is called.
 */
package app.pdf5

import android.content.Context
import app.logging.Logger3 as Logger
import app.util3.AppUtils
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun renameDocumentTask(
    newName: String,
    viewModel: HomeViewModel,
    document: MyDocument,
    context: Context
) {
    try {
        val trim = newName.trim()
        if (trim.isEmpty()) {
            withContext(Dispatchers.Main) {
                showFirstMessageAction(viewModel, context)
            }
        } else if (!AppUtils.isValidFileName(trim)) {
            withContext(Dispatchers.Main) {
                showSecondMessageAction(viewModel, context)
            }
        } else if (viewModel.documentUseCases.renameDocumentWithFiles.repository.renameDocumentWithFiles(document, trim)) {
            withContext(Dispatchers.Main) {
                renameDocumentAction(viewModel, document, trim)
            }
        } else {
            withContext(Dispatchers.Main) {
                showFormattedMessageAction(viewModel, context, trim)
            }
        }
    } catch (e: Exception) {
        Logger.e(e, "Error renaming document")
        withContext(Dispatchers.Main) { showThirdMessageAction(viewModel, context) }
    }
}
