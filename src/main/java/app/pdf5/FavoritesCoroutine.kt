package app.pdf5

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * first holds documents, second holds PDFs.
 */
suspend fun HomeViewModel.favoritesCoroutine(pair: Pair<List<Any>, List<Any>>) {
    // Heavy processing moved to background thread
    val favoriteDocuments = withContext(Dispatchers.IO) { favoritesDocuments(pair.first) }
    val favoritePdfs = withContext(Dispatchers.IO) { favoritesPdf(pair.second) }

    // PDFs come before documents in the combined list.
    val combinedFavorites = favoritePdfs + favoriteDocuments

    // Empty only when both lists are empty.
    folderState.update {
        it.copy(
            favoriteDocuments = favoriteDocuments,
            favoritePdfs = favoritePdfs,
            allFavorites = combinedFavorites,
            isFavoritesLoading = false,
            isFavoritesEmpty = favoriteDocuments.isEmpty() && favoritePdfs.isEmpty(),
            favoritesError = null
        )
    }
}
