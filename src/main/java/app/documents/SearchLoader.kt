/*
 * Removes one query from the stored recent searches off the main thread, then publishes the
 * remaining list to the view model.
 */
package app.documents

import app.search2.RecentSearchesUpdated
import app.search2.RemoveRecentSearch
import app.search2.SearchEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchLoader(
    private val viewModel: DocumentListViewModel,
    private val action: SearchEvent
) {

    suspend fun load() {

        val updatedList = withContext(Dispatchers.IO) {

            // The event must be a RemoveRecentSearch, otherwise this throws ClassCastException.
            val query = (action as RemoveRecentSearch).query

            val repository = viewModel.recentSearchUseCases.store

            val current = repository.getRecentSearches()

            // Entries are compared case-insensitively with the trimmed query and every match is
            // dropped: the query " Invoice " removes both "invoice" and "INVOICE".
            val updated = current.filterNot {
                it.equals(query.trim(), ignoreCase = true)
            }

            repository.saveRecentQueries(updated)

            updated
        }

        viewModel.reduce(
            RecentSearchesUpdated(updatedList)
        )
    }
}
