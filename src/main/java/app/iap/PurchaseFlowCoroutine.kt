/*
 * Runs on the main thread and decides how a purchase starts. If offline, it shows the offline
 * toast. If no product details are found, it shows the error. A one-time product launches an
 * in-app purchase directly. A subscription launches only when the cached skuDetails entry holds an
 * offer token. Otherwise it falls to the same error path used for missing details.
 */
package app.iap

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.syneza.cam.scanner.free.R
import kotlinx.coroutines.CoroutineScope
import app.splash2.PaywallDiscountViewModel

class PurchaseFlowCoroutine : suspend (CoroutineScope) -> Unit {
    private val networkAvailable: Boolean
    private val onNoNetwork: ErrorNotifyAction
    private val billing: IapResultBannerController
    private val activity: FragmentActivity
    private val subscriptionViewModel: PaywallDiscountViewModel
    private val productId: String
    private val onMissingServices: ErrorNotifyAction

    constructor(networkAvailable: Boolean, onNoNetwork: ErrorNotifyAction, billing: IapResultBannerController, activity: FragmentActivity, subscriptionViewModel: PaywallDiscountViewModel, productId: String, onMissingServices: ErrorNotifyAction) {
        this.networkAvailable = networkAvailable
        this.onNoNetwork = onNoNetwork
        this.billing = billing
        this.activity = activity
        this.subscriptionViewModel = subscriptionViewModel
        this.productId = productId
        this.onMissingServices = onMissingServices
    }

    override suspend fun invoke(scope: CoroutineScope) {
        // This flag was captured on the IO thread before the switch and is not checked again here.
        if (!networkAvailable) {
            onNoNetwork()
            return Unit
        }
        
        // Resolve the product details for the purchase.
        val resolved = billing.findProductDetails(subscriptionViewModel, productId)
        // A null lookup ends the flow. It shows the error toast, then calls onMissingServices.
        if (resolved == null) {
            try {
                Toast.makeText(activity, activity.getString(R.string.unable_to_process_purchase_error_occurred), Toast.LENGTH_SHORT).show()
            } catch (exception: Exception) {
            }
            onMissingServices()
            return Unit
        }
        
        val details = resolved.first
        val isSubscription = resolved.second
        val repository = billing.lazyBannerService
        
        // One-time products need no offer token and go straight to launchInAppPurchase, using the
        // product id from the resolved details.
        if (!isSubscription) {
            repository.value.launchInAppPurchase(activity, details.productId)
            return Unit
        }
        
        // The skuDetails map is keyed by product id. Both a missing entry and a null token fall
        // through to the error path below.
        val skuDetails = repository.value.skuDetails.value[details.productId]
        val offerIdToken = skuDetails?.offerIdToken
        if (offerIdToken != null) {
            repository.value.launchSubscriptionPurchase(activity, details.productId, offerIdToken)
            return Unit
        }
        
        // Reached only for a subscription with no offer token. It ends the same way as the
        // missing-details case.
        try {
            Toast.makeText(activity, activity.getString(R.string.unable_to_process_purchase_error_occurred), Toast.LENGTH_SHORT).show()
        } catch (exception: Exception) {
        }
        onMissingServices()
        return Unit
    }
}
