/*
 * Invoking this hands the activity to the view model's storage access check and suspends on it.
 */
package app.home

import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

class HomeStartCollector(private val activity: HomeActivity) {
    suspend operator fun invoke() {
        this.activity.homeViewModel.ensureStorageAccess(this.activity)
    }
}
