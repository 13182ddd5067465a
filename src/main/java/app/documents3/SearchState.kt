package app.documents3

/**
 * Whether search mode is on, together with the current query text.
 */
data class SearchState(val isSearchMode: Boolean, val searchQuery: String)
