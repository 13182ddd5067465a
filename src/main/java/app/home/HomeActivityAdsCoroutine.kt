/*
 * Suspends while the home view model ensures storage access for the given activity.
 */
package app.home

import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

class HomeActivityAdsCoroutine(private val activity: HomeActivity) {

    suspend fun run() {
        activity.homeViewModel.ensureStorageAccess(activity)
    }
}
