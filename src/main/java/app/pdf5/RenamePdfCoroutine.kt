/*
 * Validates a new PDF name, asks the repository to rename by item id, and routes the outcome to
 * one of four notice functions, each sent on the main dispatcher.
 */
package app.pdf5

import android.content.Context
import app.logging.Logger3
import app.model.ImageItem
import app.util3.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

 suspend fun renamePdfCoroutine(
    newName: String,
    viewModel: HomeViewModel,
    file: ImageItem,
    context: Context
) {
    try {
        // Trimming first makes a name of only spaces count as empty, and " a " is passed on as
        // "a".
        val trimmedName = newName.trim()

        if (trimmedName.isEmpty()) {
            withContext(Dispatchers.Main) { emptyNameNoticeCoroutine(viewModel, context) }
            return
        }

        if (!AppUtils.isValidFileName(trimmedName)) {
            withContext(Dispatchers.Main) { invalidNameNoticeCoroutine(viewModel, context) }
            return
        }

        // The repository call runs on the caller's dispatcher with itemId as a string; a false
        // result means the rename was declined.
        val isSuccess = viewModel.pdfUseCases.renamePdfById.repository.renamePdf(file.itemId.toString(), trimmedName)
        if (isSuccess) {
            withContext(Dispatchers.Main) { renameSuccessNoticeCoroutine(viewModel, file, trimmedName) }
        } else {
            withContext(Dispatchers.Main) { renamedNameNoticeCoroutine(viewModel, context, trimmedName) }
        }
    } catch (e: Exception) {
        // Any exception from validation or the repository is logged and then reported with the
        // generic error string.
        Logger3.e(e, "Error renaming PDF")
        withContext(Dispatchers.Main) { renameErrorNoticeCoroutine(viewModel, context) }
    }
}
