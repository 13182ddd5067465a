/*
 * Renames one document through the repository. On success it puts a freshly read copy of that
 * document into the favourites state and sends DocumentRenamed. A false result sends
 * DocumentRenameValidationError and leaves the state as it was. Exceptions become a ShowError
 * event.
 */
package app.documents2

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class RenameDocumentJob(
    private val viewModel: FavouriteViewModel,
    private val doc: MyDocument,
    private val newName: String
) {

    suspend fun invoke(scope: CoroutineScope) {
        try {
            val renamed = viewModel.documentUseCases.renameDocumentById.repository.renameDocument(doc.doc_id, newName)
            if (!renamed) {
                viewModel.eventChannel.send(DocumentRenameValidationError())
                return
            }

            val fetchedUpdatedDoc = viewModel.documentUseCases.getDocumentById(doc.doc_id) as MyDocument?
            val updatedDoc = fetchedUpdatedDoc ?: doc
            // Only an entry already in favoriteDocuments with the same doc_id is replaced; nothing
            // is added.
            viewModel.favoritesState.update { current ->
                val updatedDocs = current.favoriteDocuments.map { d ->
                    if (d.doc_id == doc.doc_id) updatedDoc else d
                }
                // allFavorites is rebuilt PDFs first, in the same order FavoritesMergeJob uses.
                current.copy(
                    favoriteDocuments = updatedDocs,
                    allFavorites = current.favoritePdfs + updatedDocs
                )
            }
            viewModel.eventChannel.send(DocumentRenamed(updatedDoc))
        } catch (e: Exception) {
            viewModel.eventChannel.send(ShowError("Failed to rename: ${e.message}"))
        }

    }

}
