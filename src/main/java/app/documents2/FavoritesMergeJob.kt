/*
 * Turns one pair of raw favourite documents and PDFs into the lists the screen shows. It publishes
 * them in a single state update, which also ends the loading state set by DocumentLoadJob.
 */
package app.documents2

import app.model.ImageItem
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class FavoritesMergeJob(
    private val viewModel: FavouriteViewModel
) {

    suspend operator fun invoke(pair: Pair<List<MyDocument>, List<ImageItem>>) {
        val (rawDocs, rawPdfs) = pair
        // Both conversions run on the Default dispatcher, one after the other.
        val docs = withContext(Dispatchers.Default) { FavoriteDocumentsLoader(rawDocs) }
        val pdfs = withContext(Dispatchers.Default) { FavoritePdfsLoader(rawPdfs) }
        // PDFs come first in the combined list, followed by documents.
        val allMerged = pdfs + docs

        val _state = viewModel.favoritesState
        _state.update { currentState ->
            currentState.copy(
                favoriteDocuments = docs,
                favoritePdfs = pdfs,
                allFavorites = allMerged,
                isFavoritesLoading = false
            )
        }
    }

}
