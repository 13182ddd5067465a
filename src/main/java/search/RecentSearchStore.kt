package search

import app.search.ListTypeToken
import app.search.RecentSearchPrefsDataSource

class RecentSearchStore(
    private val recentSearchPrefsDataSource: RecentSearchPrefsDataSource
) {
    fun getRecentSearches(): List<String> {
        val json = recentSearchPrefsDataSource.prefs.getString("recent_search_queries", "")
        // A missing key yields the "" default, so absent or blank data skips parsing.
        if (json.isNullOrBlank()) return emptyList()
        // Malformed JSON or a null parse result gives an empty list instead of throwing.
        return runCatching {
            val type = ListTypeToken().type
            recentSearchPrefsDataSource.gson.fromJson<List<String>>(json, type) ?: emptyList()
        }.getOrElse { emptyList() }
    }

}
