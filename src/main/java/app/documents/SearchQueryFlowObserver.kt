/*
 * Renders every search UI state from the view model through a SearchStateRenderer for as long as
 * collection runs.
 */
package app.documents

import com.syneza.cam.scanner.free.activity.search.SearchActivity

class SearchQueryFlowObserver(
    private val activity: SearchActivity
) {
    suspend fun observe() {
        activity.viewModel
            .state
            .collect(SearchStateRenderer(activity))
    }
}
