/*
 * Keeps the toolbar title in step with the view model's pageFlow, and a newer page state cancels
 * any unfinished handling.
 */
package app.favorites

import kotlinx.coroutines.flow.collectLatest
import com.syneza.cam.scanner.free.R

class HeaderCollector(private val fragment: FavoritesFragment) {
    suspend fun collect() {
        fragment.viewModel.pageFlow.collectLatest {
            fragment.binding.apply {
                toolbar.apply {
                    val pdf = context.getString(R.string.pdf)
                    val docs = context.getString(R.string.docs)
                    // Page index 2 shows the pdf string, and any other index, for example 0 or 1,
                    // shows the docs string.
                    val doc = if (it.currentFragmentIndex == 2) pdf else docs
                    setTitle(doc)
                }
            }
        }
    }
}
