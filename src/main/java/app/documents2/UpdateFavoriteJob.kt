/*
 * Toggles a document's favourite mark in the repository. It then swaps the reread document into
 * the favourites state and sends DocumentFavoriteToggled. Exceptions become a ShowError event.
 */
package app.documents2

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class UpdateFavoriteJob(
    private val viewModel: FavouriteViewModel,
    private val doc: MyDocument
) {

    suspend fun invoke(scope: CoroutineScope) {
        try {
            val favDate = viewModel.documentUseCases.toggleFavoriteById.repository.toggleFavorite(doc.doc_id)
            // If the reread returns null, a copy of the original doc with the date returned by
            // toggleFavorite is used.
            val updatedDoc = viewModel.documentUseCases.getDocumentById(doc.doc_id) as MyDocument? ?: doc.copy(isFavDate = favDate)
            // Only an existing entry with the same doc_id is replaced. No entry is added or
            // removed, and allFavorites is rebuilt PDFs first.
            viewModel.favoritesState.update { current ->
                val updatedDocs = current.favoriteDocuments.map { d ->
                    if (d.doc_id == doc.doc_id) updatedDoc else d
                }
                current.copy(
                    favoriteDocuments = updatedDocs,
                    allFavorites = current.favoritePdfs + updatedDocs
                )
            }
            viewModel.eventChannel.send(DocumentFavoriteToggled(updatedDoc))
        } catch (e: Exception) {
            viewModel.eventChannel.send(ShowError("Failed to update favorite: ${e.message}"))
        }
    }

}
