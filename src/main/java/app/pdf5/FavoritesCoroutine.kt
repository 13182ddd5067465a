/*
 * Publishes one emission of favorite documents and PDFs as favorites state, processing each list
 * on the IO dispatcher and narrowing it by type before a single update.
 */
package app.pdf5

import app.model.ImageItem
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun HomeViewModel.favoritesCoroutine(pair: Pair<List<Any>, List<Any>>) {
    // Heavy processing moved to background thread
    val favoriteDocuments = withContext(Dispatchers.IO) { sortDocuments(pair.first).filterIsInstance<MyDocument>() }
    val favoritePdfs = withContext(Dispatchers.IO) { sortPdfs(pair.second).filterIsInstance<ImageItem>() }

    // PDFs precede documents, so 2 PDFs and 3 documents give five items, with the PDFs at indices
    // 0 and 1.
    val combinedFavorites = favoritePdfs + favoriteDocuments

    favoritesState.update {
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
