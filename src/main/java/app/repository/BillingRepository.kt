/*
 * Declares the billing contract that paywalls observe: state flows for the connection, plan prices
 * keyed by sku and premium status, a shared flow of purchase outcomes, and the calls that start
 * purchases.
 */
package app.repository

import android.app.Activity
import app.billing.model.BillingConnectionState
import app.billing.model.BillingOutcome
import app.billing.model.BillingPlan
import app.billing.model.SubscriptionStatus
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** Billing as the paywalls see it: prices, premium state, purchase outcomes and the purchase flows. */
interface BillingRepository {
    val responseState: StateFlow<BillingConnectionState>
    val skuDetails: StateFlow<Map<String, BillingPlan>>
    val premiumFlow: StateFlow<SubscriptionStatus>
    val events: SharedFlow<BillingOutcome>

    fun reset()
    /**
     * The result is nullable, so callers must handle a sku with no details.
     */
    fun getProductDetails(sku: String): ProductDetails?
    fun launchInAppPurchase(activity: Activity, sku: String)
    fun launchSubscriptionPurchase(activity: Activity, sku: String, offerToken: String?)
}
