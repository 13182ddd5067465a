package app.documents

import app.search2.RecentSearchesUpdated
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Handles a committed search query off the main thread, then applies the returned recent searches. */
suspend fun SearchDocumentsEffect(
    viewModel: DocumentListViewModel,
    query: String
) {
    // The list this returns replaces recentSearches as a whole. It is not merged with the current
    // list.
    val updated = withContext(Dispatchers.IO) {
        viewModel.recentSearchUseCases.addRecentSearch(query)
    }

    viewModel.reduce(RecentSearchesUpdated(updated))
}
