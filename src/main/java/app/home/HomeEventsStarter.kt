/*
 * Collects the view model's event flow for as long as start stays suspended, passing every event
 * to one shared HomeEventHandler.
 */
package app.home

import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import kotlinx.coroutines.flow.collectLatest

class HomeEventsStarter(private val activity: HomeActivity) {

    suspend fun start() {
        val events = activity.homeViewModel.eventFlow
        val eventHandler = HomeEventHandler(activity)
        events.collectLatest { event ->
            eventHandler.handle(event)
        }
    }
}
