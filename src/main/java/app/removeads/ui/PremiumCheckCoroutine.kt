package app.removeads.ui

import app.pdf3.NetworkUtils
import com.syneza.cam.scanner.free.activity.iap.removeAds.RemoveAdsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The network check runs on the caller's dispatcher; only FirebaseConfigValue is switched to Main.
 */
suspend fun checkPremium(activity: RemoveAdsActivity) {
    val hasInternet = NetworkUtils.isInternetAvailable()
    withContext(Dispatchers.Main, FirebaseConfigValue(activity, hasInternet))
}
