/*
 * Opens the premium screen from the camera screen when a network check passes, and shows a
 * no-internet toast otherwise.
 */
package app.camera

import app.pdf3.NetworkUtils
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.hm.admanagerx.RevenueCatControlModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun premiumGateRoutine(activity: CameraActivity) {
        val h = activity
        val isOnline = NetworkUtils.retryUntilAvailable(maxRetries = 1)
        if (!isOnline) {
                val noInternetMessage = h.getString(R.string.no_internet)
                AppUtils.showCustomToast(h, noInternetMessage, true)
        } else {
                val revenueCatControlModel: RevenueCatControlModel =
                        h.iapManager.loadHomeData() as RevenueCatControlModel
                // Home data loads on the caller's context; only the screen call is moved to the
                // main dispatcher.
                withContext(Dispatchers.Main) {
                        h.showPremiumScreen(revenueCatControlModel)
                }
        }
}
