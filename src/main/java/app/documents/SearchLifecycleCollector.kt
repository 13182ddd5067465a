/*
 * Runs the activity's search UI collection each time it reaches STARTED, cancelling it when it
 * drops below and restarting on the next start.
 */
package app.documents

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import com.syneza.cam.scanner.free.activity.search.SearchActivity

class SearchLifecycleCollector(
    private val activity: SearchActivity
) {

    suspend fun observe() {

        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            activity.collectSearchUi()
        }
    }
}
