/*
 * Watches favorite documents and PDFs together and hands each latest pair to favoritesCoroutine; a
 * failure ends loading and sets its message on favorites and search state.
 */
package app.pdf5

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

suspend fun HomeViewModel.loadFavorites() {
    favoritesState.update { it.copy(isFavoritesLoading = true, favoritesError = null) }
    try {

        val favoritesDocumentsFlow = documentUseCases.getFavoriteDocuments()
        val favoritesPdfsFlow = pdfUseCases.getFavoritePdfs()

        // combine waits for both flows to emit once, then re-pairs on any change with the other
        // flow's latest value.
        combine(
            favoritesDocumentsFlow,
            favoritesPdfsFlow,

            ){ favoriteDocuments, favoritePdfs ->
            favoriteDocuments to favoritePdfs
        }.collectLatest { pair ->
            favoritesCoroutine(pair)
        }
    } catch (e: Throwable) {
        val errorMessage = (e.message ?: "Unknown error")
        favoritesState.update { it.copy(isFavoritesLoading = false, favoritesError = errorMessage) }
        searchState.update { it.copy(error = errorMessage) }
    }
}
