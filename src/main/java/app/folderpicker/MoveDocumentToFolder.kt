/*
 * Moves a document into a folder through the use case's repository. It returns normally on success
 * and throws on a FolderError.
 */
package app.folderpicker

import app.folder.FolderRepository
import app.folder.usecase.MoveDocumentToFolderUseCase
import app.folder4.FolderError
import app.folder4.Success

class MoveDocumentToFolder(
    private val moveDocumentToFolder: MoveDocumentToFolderUseCase
) {
    suspend fun moveDocument(document_id: String, folderId: String) {
        return when (val result = (moveDocumentToFolder.repository as FolderRepository)
            .moveDocumentToFolder(document_id, folderId)) {
            is Success<*> -> Unit
            is FolderError -> {
                // Uses a fixed message when the error's exception carries none.
                throw IllegalStateException(result.exception.message ?: "Failed to move document")
            }
        }
    }
}
