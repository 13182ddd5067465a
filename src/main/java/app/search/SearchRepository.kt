package app.search

/**
 * The recent search queries of the search screen, kept newest first in the RecentSearchStore.
 */
class SearchRepository(val store: RecentSearchStore) {
    fun getRecentSearches(): List<String> = store.getRecentSearches()

    /** Puts the query first, drops its earlier copies (case ignored), saves and returns the list. */
    fun addRecentSearch(query: String): List<String> {
        val updated = listOf(query) + store.getRecentSearches().filterNot { it.equals(query, ignoreCase = true) }
        store.saveRecentQueries(updated)
        return updated
    }
}
