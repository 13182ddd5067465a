/*
 * Reads network availability on the caller's dispatcher, then switches to the main thread to pass
 * it and the connected flag to onInternetChecked.
 */
package app.splash2

import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity
import app.pdf3.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SplashSubscriptionActivity.backgroundInit(connected: Boolean) {
    val isNetwork = NetworkUtils.isInternetAvailable
    withContext(Dispatchers.Main) {
        onInternetChecked(isNetwork, connected)
    }
}
