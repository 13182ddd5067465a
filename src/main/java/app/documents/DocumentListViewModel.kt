/*
 * Holds the search screen's state in a StateFlow and routes each SearchEvent from the View through
 * onEvent. Events that only change state go straight to reduce; others launch a coroutine in
 * viewModelScope, and the effects in this package later call reduce with RecentSearchesUpdated
 * once the repository answers off the main thread. reduce applies the event inside an atomic
 * update, then re-derives every view flag from the query, the loaded items, the filtered results
 * and the recent searches, so the flags always agree with the data they come from.
 */
package app.documents

import app.document.usecase.ScannerUseCases
import document.usecases.DocumentUseCases
import app.pdf.usecase.PdfUseCases
import app.folder.usecase.FolderUseCases
import app.search.SearchRepository
import app.search.SearchScope
import app.search2.*
import app.search2.ContentMode
import app.search2.EmptyResultsState
import app.search2.SearchEvent
import app.search2.SearchUiState
import app.model.ImageItem
import app.folder4.FolderWithStats
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.io.File

// ---------------------------------------------------------------------------
// ViewModel
//
//   1. Translates events into side effects.
//   2. Applies state transitions in reduce().
// ---------------------------------------------------------------------------

class DocumentListViewModel(
    val documentUseCases : DocumentUseCases ,
    val pdfUseCases : PdfUseCases ,
    val folderUseCases : FolderUseCases ,
    private val scannerUseCases: ScannerUseCases,
    val recentSearchUseCases: SearchRepository

) : ViewModel() {

    /**
     * The initial state has a blank query and no data, so the re-derived flags at rest (Hidden,
     * None, false, false, false) already match it before any event arrives.
     */
    private val _state = MutableStateFlow(
        SearchUiState(
            homeSearchScope = SearchScope.GLOBAL,
            query = "",
            recentSearches = emptyList(),
            allItems = emptyList(),
            filteredResults = emptyList(),
            contentMode = ContentMode.None,
            emptyResultsState = EmptyResultsState.Hidden,
            isSearchHighlighted = false,
            showRecentSection = false,
            showResultsList = false
        )
    )
    internal val state: StateFlow<SearchUiState> = _state.asStateFlow()

    /** Events → UI (one-shot) */
    private val _events = MutableSharedFlow<SearchEvent>(extraBufferCapacity = 8, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * With extraBufferCapacity 8 and DROP_OLDEST, an emit never suspends; a ninth event that no
     * collector has taken drops the oldest one still buffered.
     */
    val events: SharedFlow<SearchEvent> = _events.asSharedFlow()

    /** Text for the view's search field (SetQueryText), sent when a recent search is clicked. */
    internal val _intentChannel = MutableSharedFlow<SetQueryText>(extraBufferCapacity = 8, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    internal val intentChannel: SharedFlow<SetQueryText> = _intentChannel.asSharedFlow()

    /**
     * Public dispatch — called by the View.
     *
     * Applies the event to the state and/or launches the matching effect.
     */
    fun onEvent(event: SearchEvent) {
        when (event) {

            is Initialize -> {
                // Reducing first stores the scope before the launched effect runs, and that effect
                // ends by reducing RecentSearchesUpdated with the stored recent searches.
                reduce(event)
                viewModelScope.launch { LoadDocumentsEffect(this@DocumentListViewModel) }
            }

            is QueryChanged -> {
                reduce(event)
            }

            is AllItemsLoaded -> {
                reduce(event)
            }

            is RecentSearchClicked -> {
                viewModelScope.launch { SearchQueryProcessor(this@DocumentListViewModel, event).process() }

            }

            is RemoveRecentSearch -> {

                viewModelScope.launch { SearchLoader(this@DocumentListViewModel, event).load() }
            }

            is ClearRecentSearches -> {
                viewModelScope.launch { ClearRecentSearchesEffect(this@DocumentListViewModel) }
            }

            is SearchCommitted -> {
                // The query is trimmed, and a blank one returns before anything is launched, so
                // for example "   " is never passed to addRecentSearch.
                val query = event.query.trim()
                if (query.isEmpty()) return
                viewModelScope.launch { SearchDocumentsEffect(this@DocumentListViewModel , query = query) }
            }

            is ResultOpened -> {
                val query = event.query.trim()
                if (query.isEmpty()) return
                viewModelScope.launch { SearchDocumentsEffect(this@DocumentListViewModel ,query = query) }
            }

            is RecentSearchesUpdated -> {
                // Echo — reduce only.
                reduce(event)
            }
        }
    }

    // -------------------------------------------------------------------------
    // Reducer
    //
    // Applies the event to the current state, then re-derives the view flags.
    // -------------------------------------------------------------------------

    internal fun reduce(event: SearchEvent) {
        // update retries its lambda with the latest value when another writer changes the state at
        // the same moment, so the lambda only computes a new state and has no side effects.
        _state.update { state ->
            var s = state

            // ── Apply event ──────────────────────────────────────────────────
            when (event) {
                is Initialize -> {
                    s = s.copy(homeSearchScope = event.scope)

                }


                is AllItemsLoaded -> {

                    // filteredResults is recomputed with the query already in the state, so items
                    // that arrive after the user typed are filtered by that text at once.
                    s = s.copy(

                        allItems = event.items ,
                        filteredResults = AppUtils.filterByTitle(s.query , event.items)
                    )

                }
                is QueryChanged -> {

                    // Filtering runs over allItems, not over the previous results, so deleting
                    // characters widens the results again.
                    val filterByTitle = AppUtils.filterByTitle(
                        event.query,
                        s.allItems)

                    s = s.copy(

                        query = event.query ,
                        filteredResults = filterByTitle
                    )

                }

                is RecentSearchClicked -> {

                    val filterByTitle = AppUtils.filterByTitle(
                        event.query,
                        s.allItems)

                    s = s.copy(

                        query = event.query ,
                        filteredResults = filterByTitle
                    )

                }

                is RemoveRecentSearch ->{


                }
                is ResultOpened,
                is SearchCommitted,
                is ClearRecentSearches -> {
                }

                is RecentSearchesUpdated -> {
                    // This is the only branch that writes recentSearches; both effects in this
                    // package reach the state through it.
                    s = s.copy(recentSearches = event.searches)
                }
            }

            // ── Re-derive ────────────────────────────────────────────────────
            val isBlank = s.query.isBlank()
            // The recent section shows only while the query is blank and there is at least one
            // recent search.
            val showRecentSection = isBlank && s.recentSearches.isNotEmpty()


            // A non-blank query takes precedence: with query "inv" and three recent searches the
            // mode is Results; with a blank query it is RecentOnly, and with no recent searches it
            // is None.
            val contentMode = when {
                !isBlank              -> ContentMode.Results
                s.recentSearches.isNotEmpty() -> ContentMode.RecentOnly
                else                  -> ContentMode.None
            }


            // Re-derive emptyResultsState from typed results + raw items list.
            val emptyResultsState = when {
                // Checks run in order. For query "x" with no filtered results, an empty allItems
                // gives NoDocuments, while a non-empty allItems gives NoResultsFound.
                isBlank                        -> EmptyResultsState.Hidden
                s.filteredResults.isNotEmpty() -> EmptyResultsState.Hidden
                s.allItems.isEmpty()           -> EmptyResultsState.NoDocuments
                else                           -> EmptyResultsState.NoResultsFound
            }


            /**
             * Returns true if:
             * - query is not blank
             * - and any item's file name, title or folder name contains the query, ignoring case
             */
            fun hasMatchingResults(
                query: String,
                items: List<Any>
            ): Boolean {



                // isBlank comes from the outer s.query, which is also the query passed in, so both
                // checks test the same text; an empty item list gives false.
                if (!isBlank && !query.isBlank() && items.isNotEmpty()) {

                  val temp =  items.any { item ->
                        when (item) {
                            is ImageItem -> {
                                // An ImageItem with a null dataPath counts as no match, and any
                                // moves on to the next item.
                                val file = File(item.dataPath ?: return@any false )
                                // Only the file name without its extension is compared, so "scan"
                                // matches "/x/Scan_01.jpg".
                                file.nameWithoutExtension.contains(query , true)

                            }
                            is MyDocument -> {
                                // Case is ignored: the query "rec" matches the title "Receipt",
                                // which makes the result true.
                                item.doc_title.contains(query , true)

                            }

                            is FolderWithStats
                                -> {
                                item.folder.folder_name.contains(query ,true)


                            }

                            else -> false

                        }
                    }
                    return temp
                }

                return false
            }

            // The check runs over filteredResults, so highlighting depends on what the filter
            // kept.
            val isSearchHighlighted = hasMatchingResults(
                query = s.query,
                items = s.filteredResults
            )

            // Every derived field is written in a single copy, so collectors never see new data
            // with stale flags.
            s = s.copy(

                emptyResultsState   = emptyResultsState,
                isSearchHighlighted = isSearchHighlighted,
                showRecentSection   = showRecentSection,
                contentMode         = contentMode,
                showResultsList     = !isBlank
            )

            // The lambda's result becomes the new state value.
            s
        }
    }

}
