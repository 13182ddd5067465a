/*
 * Performs the first step of launching a purchase, running wherever it is started;
 * IapBannerDialogAction launches it on Dispatchers.IO. It reads the network flag once, then
 * switches to the main thread and runs PurchaseFlowCoroutine with that flag and every field passed
 * through unchanged.
 */
package app.iap

import androidx.fragment.app.FragmentActivity
import app.pdf3.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.splash2.PaywallDiscountViewModel

class ProductPurchaseCoroutine : suspend (CoroutineScope) -> Unit {
    private val onNoNetwork: ErrorNotifyAction
    private val billing: IapResultBannerController
    private val activity: FragmentActivity
    private val subscriptionViewModel: PaywallDiscountViewModel
    private val productId: String
    private val onMissingServices: ErrorNotifyAction

    /**
     * The two ErrorNotifyAction parameters sit at opposite ends of the list, and swapping them
     * would show the wrong toast for each failure.
     */
    constructor(onNoNetwork: ErrorNotifyAction, billing: IapResultBannerController, activity: FragmentActivity, subscriptionViewModel: PaywallDiscountViewModel, productId: String, onMissingServices: ErrorNotifyAction) {
        this.onNoNetwork = onNoNetwork
        this.billing = billing
        this.activity = activity
        this.subscriptionViewModel = subscriptionViewModel
        this.productId = productId
        this.onMissingServices = onMissingServices
    }

    override suspend fun invoke(scope: CoroutineScope) {
        // Read before the switch so the check stays off the main thread. It is a one-time
        // snapshot, so later network changes are not seen.
        val networkState = NetworkUtils.isInternetAvailable
        // withContext suspends until PurchaseFlowCoroutine returns, so this coroutine finishes
        // only after a purchase has been launched or an error shown.
        withContext(
            Dispatchers.Main,
            PurchaseFlowCoroutine(
                networkState,
                onNoNetwork,
                billing,
                activity,
                subscriptionViewModel,
                productId,
                onMissingServices
            )
        )
    }
}
