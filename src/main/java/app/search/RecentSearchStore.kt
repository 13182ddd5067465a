package app.search

import app.prefs.PreferenceStore
import com.google.gson.Gson

class RecentSearchStore(private val prefsDataSource: PreferenceStore, private val gson: Gson) {
    /**
     * apply() writes asynchronously, so the list may not be on disk when this returns.
     */
    fun saveRecentQueries(queries: List<String>) {
        val json: String = gson.toJson(queries)
        // The serialized list is kept as a single preference entry
        prefsDataSource.preferences.sharedPreferences.edit().putString("recent_search_queries", json).apply()
    }
}
