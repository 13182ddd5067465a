/*
 * Asks the home view model to ensure storage access, passing the activity itself.
 */
package app.home

import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

class HomeDocsRefreshTaskG(private val activity: HomeActivity) {
    suspend fun run() {
        HomeActivity.firstLaunchPending
        activity.homeViewModel.ensureStorageAccess(activity)
    }
}
