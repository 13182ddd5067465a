/*
 * Applies one search result to the language screen. It stores the filtered list, hands it to the
 * adapter with the query, tints the search icon, and posts the matching empty-state or list-state
 * runnable. activity.logEnabled records which state was last shown.
 */
package app.language2

import app.logging.Logger3
import com.syneza.cam.scanner.free.activity.language.LanguageActivity
import com.obmeren.translation.model.LanguageLocalModel
import app.util4.StringUtils
import app.util8.ViewUtils

/**
 * Updates language list and handles search/empty state
 * @param activity LanguageActivity for UI updates
 * @param languages Filtered language list
 * @param query Search query
 */
class LanguageSearchCoroutine(private val activity: LanguageActivity, private val languages: List<LanguageLocalModel>, private val query: String) {
    fun run() {
        // Update language list
        activity.filteredLanguageList = languages
        // The adapter receives the query as well as the list.
        activity.languageAdapter.updateItems(query, activity.filteredLanguageList)

        // Update search icon highlight
        try {
            // An empty query never counts as a match, so the icon stays untinted.
            val isMatch = query.isNotEmpty() && languages.any {
                StringUtils.contains(it.name, query, true)
            }
            ViewUtils.tintSearchIcon(activity, isMatch, activity.binding.searchToolbarIv)
        } catch (e: Exception) {
            Logger3.logger.e(e, "Error in searchAndHighlight")
            ViewUtils.tintSearchIcon(activity, false, activity.binding.searchToolbarIv)
        }

        // Toggle the empty state
        if (activity.filteredLanguageList.isEmpty()) {
            // logEnabled true means the list state is showing. The empty state is posted only on
            // the switch from list to empty, and the flag then drops to false.
            if (activity.logEnabled) {
                activity.binding.container.post(LanguageUiRunnable(activity, LanguageUiRunnable.NO_LANGUAGE_FOUND))
                activity.logEnabled = false
            }
        } else {
            // Coming back from the empty state posts LANGUAGES_FOUND, which restarts the done
            // pulse. Repeated non-empty results post the variant that leaves the pulse alone.
            if (activity.logEnabled.not()) {
                activity.binding.container.post(LanguageUiRunnable(activity, LanguageUiRunnable.LANGUAGES_FOUND))
                activity.logEnabled = true
            } else {
                activity.binding.container.post(LanguageUiRunnable(activity, LanguageUiRunnable.LANGUAGES_FOUND_NO_LOG))
            }
            // Scrolling runs only when the list has items.
            activity.scrollToSelectedLanguage()
        }
    }
}
