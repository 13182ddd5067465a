/*
 * Checks RecentSearchStore over a real SharedPreferences file. It returns an empty list when
 * nothing is saved, returns saved queries in the order given, and reads a damaged stored value as
 * no searches.
 */
package app.search

import android.app.Application
import android.content.Context
import app.prefs.PreferenceStore
import app.prefs.PreferencesHolder
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecentSearchStoreTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("recent_test", Context.MODE_PRIVATE)
    /**
     * The holder's prefs is pointed at the same file the test edits directly, so the hand-written
     * key is what the store reads next.
     */
    private val store = RecentSearchStore(PreferenceStore(PreferencesHolder().apply { prefs = this@RecentSearchStoreTest.prefs }), Gson())

    @Test
    fun recentSearchesAreKeptInOrderAndBadDataReadsAsNone() {
        assertEquals(emptyList<String>(), store.getRecentSearches())
        store.saveRecentQueries(listOf("invoice", "tax 2026"))
        assertEquals(listOf("invoice", "tax 2026"), store.getRecentSearches())
        // a damaged entry gives an empty list instead of an error
        prefs.edit().putString("recent_search_queries", "{not json").commit()
        assertEquals(emptyList<String>(), store.getRecentSearches())
    }
}
