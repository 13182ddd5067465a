/*
 * Collects one-off intents from the view model and writes a SetQueryText query into the activity's
 * search field; other intent types are ignored.
 */
package app.documents

import app.search2.SetQueryText

import com.syneza.cam.scanner.free.activity.search.SearchActivity

class SearchResultFlowObserver(
    private val activity: SearchActivity
) {

    suspend fun observe() {

        activity.viewModel.intentChannel.collect { action ->

            when (action) {
                is SetQueryText -> activity.setSearchText(action.query)
            }
        }
    }
}
