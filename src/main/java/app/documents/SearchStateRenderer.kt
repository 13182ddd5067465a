/*
 * Applies each SearchUiState to the search screen. This covers section and list visibility, the
 * recent-search adapter and the results adapter. It also sets the empty-state groups, the search
 * icon tint and the clear button.
 */
package app.documents

import androidx.core.view.isVisible

import app.search2.SearchUiState
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.activity.search.SearchActivity

import kotlinx.coroutines.flow.FlowCollector

class SearchStateRenderer(
    private val activity: SearchActivity
) : FlowCollector<SearchUiState> {

    override suspend fun emit(state: SearchUiState) {

        val binding = activity.binding
        val query = state.query

        binding.recentSearchLayout.recentSearchSection
            .isVisible = state.showRecentSection

        binding.rvDocsSearch.isVisible = state.showResultsList

        // A null adapter is skipped, so states emitted before the adapters exist leave the lists
        // unchanged.
        activity.resultAdapter
            ?.submitList(state.recentSearches)

        // The results adapter is only refreshed while the results list is shown, so hidden states
        // keep its previous items.
        if (state.showResultsList) {

            activity.suggestionAdapter?.apply {

                items = state.filteredResults

                searchQuery = query

                selectionOrHint = "query"
                emptyViewOrLanguages(
                    items.isEmpty(),
                    selectionOrHint
                )

                // A full rebind is needed because the items and the search query are replaced
                // together.
                notifyDataSetChanged()
            }
        }

        // Both empty-state groups are hidden first, so at most one is shown afterwards, and
        // neither when the list is hidden or the state is NONE.
        ViewUtils.postGone(
            binding.noResultFoundGroup
        )
        ViewUtils.postGone(
            binding.emptyTvSearchGroup
        )

        if (state.showResultsList) {
            when (state.emptyResultsState) {

                SearchEmptyState.NONE -> Unit

                SearchEmptyState.SEARCH_HINT -> {
                    ViewUtils.postVisible(
                        binding.emptyTvSearchGroup
                    )
                }

                SearchEmptyState.NO_RESULTS -> {
                    ViewUtils.postVisible(
                        binding.noResultFoundGroup
                    )
                }
            }
        }

        ViewUtils.tintSearchIcon(
            activity,
            state.isSearchHighlighted,
            binding.searchToolbar.searchToolbarIv
        )

        val crossIv = binding.searchToolbar.crossIv

        // Any non-empty query shows the clear button, including one made only of spaces.
        if (query.isNotEmpty()) {
            ViewUtils.postVisible(crossIv)
        } else {
            ViewUtils.postInvisible(crossIv)
        }
    }
}
