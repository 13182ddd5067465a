/*
 * Immutable search screen snapshot: the scope, the query, recent searches, all items and filtered
 * results, plus mode, empty-state and flags for which sections show.
 */
package app.search2

import app.search.SearchScope

internal data class SearchUiState(
    val homeSearchScope: SearchScope,
    val query: String,
    val recentSearches: List<String>,
    val allItems: List<Any>,
    val filteredResults: List<Any>,
    val contentMode: ContentMode,
    val emptyResultsState: EmptyResultsState,
    val isSearchHighlighted: Boolean,
    val showRecentSection: Boolean,
    val showResultsList: Boolean,
)
