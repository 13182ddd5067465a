/*
 * Startup step that suspends until the home view model's ensureStorageAccess completes for this
 * activity.
 */
package app.home

import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

class HomeInitializer(private val activity: HomeActivity) {

    suspend fun initialize() {
        activity.homeViewModel.ensureStorageAccess(activity)
    }
}
