package app.documents

import app.search2.RecentSearchClicked
import app.search2.RecentSearchesUpdated
import app.search2.SearchAction
import app.search2.SetQueryText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchQueryProcessor(
    private val viewModel: DocumentListViewModel,
    private val action: SearchAction
) {

    suspend fun process() {

        // Loading runs on IO, and reducing resumes on the caller's dispatcher.
        val updatedList = withContext(Dispatchers.IO) {

            loadSearchItems(viewModel, action)
        }

        viewModel.reduce(RecentSearchesUpdated(updatedList))

        // Only a RecentSearchClicked action is valid here. Any other type throws after the list
        // has already been reduced.
        val query = (action as RecentSearchClicked).query

        viewModel.reduce(RecentSearchClicked(query))

        viewModel._intentChannel.emit(SetQueryText(query))
    }
}
