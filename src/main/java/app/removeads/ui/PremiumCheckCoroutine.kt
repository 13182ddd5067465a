package app.removeads.ui

import app.dialog.events.OnPurchaseClicked
import app.util6.AppUtils
import com.syneza.cam.scanner.free.activity.iap.removeAds.RemoveAdsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The network check runs on the caller's dispatcher; only the purchase click is switched to Main.
 */
suspend fun checkPremium(activity: RemoveAdsActivity) {
    val hasInternet = AppUtils.isNetworkConnected(activity)
    withContext(Dispatchers.Main) { activity.viewModel.onEvent(OnPurchaseClicked(activity, hasInternet)) }
}
