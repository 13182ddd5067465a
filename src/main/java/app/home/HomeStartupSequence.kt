package app.home

import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the plan data off the main thread, then continues on the main thread with the result. */
internal suspend fun HomeActivity.homeStartupSequence() {
    // loadPlanData switches to IO itself, so this outer switch only nests the same context.
    val shouldOpenSheet = withContext(Dispatchers.IO) { loadPlanData() }
    withContext(Dispatchers.Main) {
        runPurchaseFlow(shouldOpenSheet)
    }
}
