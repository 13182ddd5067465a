/*
 * Builds DocumentListViewModel on TestUseCases' in-memory database, with recent searches kept in
 * real SharedPreferences. It feeds the view model two loaded documents and a query. It then
 * commits the query and waits for it to show among the recent searches. The database is closed
 * after each test.
 */
package app.documents

import android.app.Application
import android.os.Looper
import app.coroutine.util.DocumentPageRepository
import app.data.source.ScannerDataSource
import app.document.usecase.ScannerUseCases
import app.documents3.TestUseCases
import app.pdf.PdfRepository
import app.pdf.usecase.PdfUseCases
import app.prefs.PreferenceStore
import app.prefs.PreferencesHolder
import app.search.RecentSearchStore
import app.search.SearchRepository
import app.search.SearchScope
import app.search2.AllItemsLoaded
import app.search2.ContentMode
import app.search2.Initialize
import app.search2.QueryChanged
import app.search2.SearchCommitted
import com.google.gson.Gson
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchTest {
    private val u = TestUseCases()

    @After
    fun close() = u.db.close()

    /** Each use case of a bundle holds its repository (or nothing), as the app's definitions build them. */
    private inline fun <reified T> bundle(repository: Any): T {
        // The bundle class must have exactly one constructor; single() throws otherwise.
        val c = T::class.java.constructors.single()
        // Each parameter type must also have one constructor, taking either nothing or the given
        // repository; anything else fails here at run time.
        return c.newInstance(*c.parameterTypes.map { t ->
            t.constructors.single().let { if (it.parameterCount == 0) it.newInstance() else it.newInstance(repository) }
        }.toTypedArray()) as T
    }

    @Test
    fun filtersByTitleAndKeepsTheCommittedQuery() {
        // Backed by a private preferences file named search, which the last assertion reads back
        // through the store.
        val store = RecentSearchStore(PreferenceStore(PreferencesHolder().apply {
            prefs = u.context.getSharedPreferences("search", android.content.Context.MODE_PRIVATE)
        }), Gson())
        val vm = DocumentListViewModel(
            u.documentUseCases, bundle<PdfUseCases>(PdfRepository(ScannerDataSource(u.db.folderDao()), u.context)),
            u.folderUseCases, bundle<ScannerUseCases>(DocumentPageRepository(u.documents)), SearchRepository(store),
        )
        val invoice = MyDocument("d1", "Invoice March", "10", "10", "doc", "1", "/a.jpg")
        vm.onEvent(Initialize(SearchScope.GLOBAL))
        vm.onEvent(AllItemsLoaded(arrayListOf(invoice, MyDocument("d2", "Receipt", "11", "11", "doc", "1", "/b.jpg"))))
        // inv matches Invoice March despite the case and misses Receipt.
        vm.onEvent(QueryChanged("inv"))
        assertEquals(listOf<Any>(invoice), vm.state.value.filteredResults)
        assertEquals(ContentMode.Results, vm.state.value.contentMode)

        // The committed text has spaces around it, and it is stored trimmed.
        vm.onEvent(SearchCommitted(" inv "))
        // Saving the recent search happens in the background, so the main looper is drained for up
        // to 200 rounds.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (vm.state.value.recentSearches.isNotEmpty()) return@repeat
            Thread.sleep(10)
        }
        assertEquals(listOf("inv"), vm.state.value.recentSearches)
        // The store holds the search too, so it outlasts the view model.
        assertEquals(listOf("inv"), store.getRecentSearches())
    }
}
