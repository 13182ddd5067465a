package app.documents

import app.search2.RecentSearchesUpdated
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Saves an empty recent search list off the main thread, then applies it to the state. */
suspend fun ClearRecentSearchesEffect(viewModel: DocumentListViewModel) {
    withContext(Dispatchers.IO) { viewModel.recentSearchUseCases.store.saveRecentQueries(emptyList()) }
    viewModel.reduce(RecentSearchesUpdated(emptyList()))
}
