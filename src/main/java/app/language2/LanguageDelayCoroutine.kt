/*
 * Waits 100 ms and then refreshes the language list for one query. The wait gives the search
 * watcher a window in which it can cancel this work.
 */
package app.language2

import com.syneza.cam.scanner.free.activity.language.LanguageActivity
import kotlinx.coroutines.delay

class LanguageDelayCoroutine(
    private val activity: LanguageActivity,
    private val query: String
) {

    suspend fun run() {

        // Debounce typing before refreshing the list
        delay(100)

        activity.refreshLanguageList(query)

    }
}
