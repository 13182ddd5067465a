package app.iap3

import app.pdf3.NetworkUtils
import com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun IapMain2Activity.checkIapPremium() {
    val iapMain2Activity = this
    // The network check runs on the caller's dispatcher. Only the callback switches to Main.
    val boolIsInternetAvailable = NetworkUtils.isInternetAvailable
    // Hands the result to the UI on the main thread
    withContext(Dispatchers.Main) {
        iapMain2Activity.onInternetAvailabilityChecked(boolIsInternetAvailable)
    }
}
