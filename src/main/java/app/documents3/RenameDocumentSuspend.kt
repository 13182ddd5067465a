/*
 * Renames a document and reports each outcome as an event on the view model. The input is trimmed,
 * then checked for emptiness and for a valid file name before the repository renames the document
 * together with its files. Every event is sent inside withContext(Dispatchers.Main), and any
 * exception thrown along the way ends in the generic rename error message.
 */
package app.documents3

import android.content.Context
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util3.AppUtils

internal suspend fun renameDocumentSuspend(
    inputName: String,
    vm: FolderViewModel,
    document: MyDocument,
    context: Context
) {
    try {
        // Only the trimmed form is validated, stored and reported, so "  Scan  " becomes "Scan".
        val trimmedName = inputName.trim()
        if (trimmedName.isEmpty()) {
            withContext(Dispatchers.Main) {
                // An empty name sends the delete-error event, not the rename-error one.
                emitDeleteErrorCoroutine(
                    vm,
                    context
                )
            }
            return
        }
        if (!AppUtils.isValidFileName( trimmedName)) {
            withContext(Dispatchers.Main) { emitRenameErrorCoroutine(vm,context) }
            return
        }

        // A false result sends a validation message quoting the trimmed name; only true publishes
        // the renamed document.
        val success = vm.documentUseCases.renameDocumentWithFiles.repository.renameDocumentWithFiles(document,trimmedName)
        if (success) {
            withContext(Dispatchers.Main) {
                updateDocumentNameSuspend(vm,document,  trimmedName)
            }
        } else {
            withContext(Dispatchers.Main) { showFormattedMessageSuspend(vm,context,  trimmedName) }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { showErrorMessageSuspend(vm,context) }
    }
}
