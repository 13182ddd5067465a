/*
 * Reads internet availability and passes it to launchPurchase on the main dispatcher, which treats
 * false as purchase unavailable.
 */
package app.home

import app.pdf3.NetworkUtils
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeActivity.initialPlanCheck() {
    val purchaseRequested = NetworkUtils.isInternetAvailable
    withContext(Dispatchers.Main) {
        launchPurchase(purchaseRequested)
    }
}
