/*
 * Re-sorts the document, PDF and favorite lists in the view model's state flows, writing each back
 * through copy so the other fields of each state are kept.
 */
package app.pdf5

import kotlinx.coroutines.flow.update

class RefreshSelectionLists(private val viewModel: HomeViewModel) {

    suspend operator fun invoke() {
        // Re-sort if any lists have data
        val documents = viewModel.documentsState.value.documents
        // An empty list is skipped, so its state flow gets no update.
        if (documents.isNotEmpty()) {
            val updatedDocs = viewModel.sortDocuments(documents)
            viewModel.documentsState.update { it.copy(documents = updatedDocs) }
        }

        val documentPdfs = viewModel.pdfsState.value.documentPdfs
        if (documentPdfs.isNotEmpty()) {
            val updatedPdfs = viewModel.sortPdfs(documentPdfs)
            viewModel.pdfsState.update { it.copy(documentPdfs = updatedPdfs) }
        }

        // Also check favorites
        val favoriteDocuments = viewModel.favoritesState.value.favoriteDocuments
        val favoritePdfs = viewModel.favoritesState.value.favoritePdfs
        if (favoriteDocuments.isNotEmpty() ||
            favoritePdfs.isNotEmpty()
        ) {
            val favDocs = viewModel.sortDocuments(favoriteDocuments)
            val favPdfs = viewModel.sortPdfs(favoritePdfs)
            // Both favorite lists are re-sorted together and allFavorites is rebuilt with PDFs
            // first: two PDFs and three documents give PDFs at indices 0–1 and documents at 2–4.
            viewModel.favoritesState.update {
                it.copy(
                    favoriteDocuments = favDocs,
                    favoritePdfs = favPdfs,
                    allFavorites = favPdfs + favDocs
                )
            }
        }
    }
}
