/*
 * Reads the initial recent searches on the IO dispatcher, then hands them to the view model as a
 * RecentSearchesUpdated event.
 */
package app.documents

import app.search2.RecentSearchesUpdated

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchInitialLoader(
    private val viewModel: DocumentListViewModel
) {

    suspend fun load() {

        val data = withContext(Dispatchers.IO) {
            loadInitialSearches(viewModel)
        }

        viewModel.reduce(RecentSearchesUpdated(data))
    }
}
