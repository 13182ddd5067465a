package app.splash2

import app.subscription.OnPurchaseClicked
import app.util6.AppUtils
import com.syneza.cam.scanner.free.activity.subscription.HomeSubscriptionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadSubscriptionData(
    activity: HomeSubscriptionActivity
) {
    // Connectivity is checked on the calling dispatcher; only the purchase click (as
    // PremiumStateUpdater posts it) moves to the main thread.
    val internetAvailable = AppUtils.isNetworkConnected(activity)
    withContext(Dispatchers.Main) {
        activity.viewModel.onEvent(OnPurchaseClicked(activity, internetAvailable))
    }
}
