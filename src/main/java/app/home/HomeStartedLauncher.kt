/*
 * Starts ad-event collection each time the activity reaches STARTED and cancels it when the
 * activity drops below that state.
 */
package app.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

suspend fun homeStartedLauncher(activity: HomeActivity) {
    // This call suspends until the activity is destroyed, so the launching coroutine stays
    // occupied.
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        homeStateCollector2(activity)
    }
}
