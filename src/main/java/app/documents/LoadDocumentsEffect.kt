package app.documents

import app.search2.RecentSearchesUpdated
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ---------------------------------------------------------------------------
// Effects — side-effecting operations triggered by SearchEvents.
// ---------------------------------------------------------------------------

/**
 * Loads the list of recent searches off the main thread and applies it to the state.
 * Launched when the screen is initialized.
 */
suspend fun LoadDocumentsEffect(viewModel: DocumentListViewModel) {
    // Only the repository read runs on IO. The reducer call below runs back in the caller's
    // context.
    val defaultSearches = withContext(Dispatchers.IO) {
        viewModel.recentSearchUseCases.getRecentSearches()
    }

    // This calls reduce directly, so the update skips onEvent and launches no further effect.
    viewModel.reduce(
        RecentSearchesUpdated(
            searches = defaultSearches
        )
    )
}
