/*
 * Checks the availability flag, resolves the product for the remote banner's plan type, and starts
 * either a subscription or a one-time purchase through BillingRepository.
 */
package app.home

import android.widget.Toast
import app.repository.BillingRepository
import app.ui.showCustomToast
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

/** Launches the purchase flow for the selected plan. */
internal fun HomeActivity.launchPurchase(purchaseRequested: Boolean) {
    if (!purchaseRequested) {
        showCustomToast(getString(R.string.main_activity_in_app_purchase_is_not_avaible_in_your_country), true)
        return
    }

    // A null result from getProductForCategory shows the connection toast and returns without
    // launching anything.
    val (productDetails, isSub) = getProductForCategory(premiumViewModel.iapRemoteBannerConfig?.planType) ?: run {
        Toast.makeText(this, getString(R.string.main_activity_check_your_internet_connection_or_try_later), Toast.LENGTH_SHORT).show()
        return
    }
    if (isSub) {
        val offerId = getFeatureLabel(productDetails.productId)
        // A subscription needs an offer id from getFeatureLabel; without one, the same toast shows
        // and no purchase starts.
        if (offerId == null) {
            Toast.makeText(this, getString(R.string.main_activity_check_your_internet_connection_or_try_later), Toast.LENGTH_SHORT).show()
            return
        }
        (billingUseCase as BillingRepository).launchSubscriptionPurchase(this, productDetails.productId, offerId)
    } else {
        (billingUseCase as BillingRepository).launchInAppPurchase(this, productDetails.productId)
    }
}
