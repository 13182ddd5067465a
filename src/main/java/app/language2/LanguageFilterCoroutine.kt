/*
 * Returns the activity's full language list when the query is empty. Otherwise it keeps the
 * languages whose lowercased name contains the lowercased query.
 */
package app.language2

import app.logging.Logger3
import com.syneza.cam.scanner.free.activity.language.LanguageActivity
import com.obmeren.translation.model.LanguageLocalModel
import java.util.Locale

/**
 * Filters languages by query
 * @param query Search query
 * @param activity LanguageActivity for accessing full language list
 */
class LanguageFilterCoroutine(private val query: String, private val activity: LanguageActivity) {
    fun filterLanguages(): List<LanguageLocalModel> {
        return try {
            if (query.isEmpty()) {
                activity.fullLanguageList
            } else {
                // For example, query "EN" matches both "English" and "French".
                activity.fullLanguageList.filter { it.name.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()), false) }
            }
        } catch (e: Exception) {
            // On any exception the unfiltered full list is returned, so the search never ends up
            // with nothing to show because of an error.
            Logger3.logger.e(e, "Error filtering languages")
            activity.fullLanguageList
        }
    }
}
