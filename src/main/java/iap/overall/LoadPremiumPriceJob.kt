package iap.overall

import app.pdf3.NetworkUtils
import com.syneza.cam.scanner.free.activity.iap.overall.OverallIAPActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Connectivity is sampled once here; applyPremiumPrice gets that snapshot and isCallPremium
 * unchanged.
 */
suspend fun loadPremiumPrice(activity: OverallIAPActivity, isCallPremium: Boolean) {
    val isInternet = NetworkUtils.isInternetAvailable
    // The connectivity check runs on the caller's dispatcher, the price update on the main thread.
    withContext(Dispatchers.Main) {
        applyPremiumPrice(activity, isInternet, isCallPremium)
    }
}

/** The connection snapshot on the main thread: [OverallIapSuspendJob] posts the purchase with it (the discount plan when [isCallPremium]). */
fun applyPremiumPrice(activity: OverallIAPActivity, isInternet: Boolean, isCallPremium: Boolean) {
    activity.lifecycleScope.launch(block = OverallIapSuspendJob(activity, isInternet, isCallPremium, null) as suspend CoroutineScope.() -> Unit)
}
