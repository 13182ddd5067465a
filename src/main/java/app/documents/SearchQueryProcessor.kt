/*
 * Handles a recent-search tap. It re-adds the query off the main thread, then publishes the new
 * recent list. Next it reduces the click into state, and last it emits SetQueryText so the
 * activity fills its search box.
 */
package app.documents

import app.search2.RecentSearchClicked
import app.search2.RecentSearchesUpdated
import app.search2.SearchEvent
import app.search2.SetQueryText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchQueryProcessor(
    private val viewModel: DocumentListViewModel,
    private val action: SearchEvent
) {

    suspend fun process() {

        val updatedList = withContext(Dispatchers.IO) {

            loadSearchItems(viewModel, action)
        }

        viewModel.reduce(RecentSearchesUpdated(updatedList))

        // The event must be a RecentSearchClicked, as loadSearchItems also assumes; the recent
        // list is reduced before the click itself.
        val query = (action as RecentSearchClicked).query

        viewModel.reduce(RecentSearchClicked(query))

        viewModel._intentChannel.emit(SetQueryText(query))
    }
}

/** A clicked recent search is committed again, so it moves to the top of the recent list. */
internal fun loadSearchItems(viewModel: DocumentListViewModel, action: SearchEvent): List<String> =
    viewModel.recentSearchUseCases.addRecentSearch((action as RecentSearchClicked).query)
