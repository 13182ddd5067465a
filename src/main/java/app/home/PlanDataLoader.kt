package app.home

import app.documents5.shouldShowExitPaywall
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Checks the shared premium state on the IO dispatcher. */
internal suspend fun HomeActivity.loadPlanData(): Boolean {
    // Returns whether the exit paywall should be shown, with the check run off the main thread.
    return withContext(Dispatchers.IO) {
        shouldShowExitPaywall(premiumViewModel)
    }
}
