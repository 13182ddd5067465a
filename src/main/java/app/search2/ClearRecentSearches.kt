package app.search2

/** Asks to forget every recent search query. */
internal object ClearRecentSearches : SearchEvent
