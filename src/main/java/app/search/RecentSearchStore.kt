/*
 * Stores recent search queries as one JSON string in preferences and reads them back with Gson.
 */
package app.search

import app.prefs.PreferenceStore
import com.google.gson.Gson

class RecentSearchStore(private val prefsDataSource: PreferenceStore, private val gson: Gson) {
    fun saveRecentQueries(queries: List<String>) {
        val json: String = gson.toJson(queries)
        // The serialized list is kept as a single preference entry
        prefsDataSource.tinyDB.prefs.edit().putString("recent_search_queries", json).apply()
    }

    fun getRecentSearches(): List<String> {
        val json = prefsDataSource.tinyDB.prefs.getString("recent_search_queries", "")
        // No saved entry or blank text gives an empty list.
        if (json.isNullOrBlank()) return emptyList()
        // Malformed JSON or a null parse also gives an empty list.
        return runCatching {
            val type = ListTypeToken().type
            gson.fromJson<List<String>>(json, type) ?: emptyList()
        }.getOrElse { emptyList() }
    }
}
