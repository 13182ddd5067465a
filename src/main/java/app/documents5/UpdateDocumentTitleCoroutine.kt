/*
 * Takes the repository behind insertProtectedFile and, on Dispatchers.IO, passes it with the list
 * id and new title to updateModifiedTime.
 */
package app.documents5

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.coroutine.util.updateModifiedTime

suspend fun updateDocumentTitle(
    documentViewModel: DocumentViewModel,
    listId: Long,
    newTitle: String
) {
    val repository = documentViewModel.useCases.insertProtectedFile.repository
    withContext(Dispatchers.IO) {
        updateModifiedTime(
            repository,
            listId,
            newTitle
        )
    }
}
