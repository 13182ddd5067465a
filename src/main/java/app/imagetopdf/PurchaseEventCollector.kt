/*
 * Handles two billing flows for the activity, chosen by kind: 0 treats each value as a price map
 * and updates the displayed lifetime price, and any other kind treats it as a BillingOutcome. A
 * new purchase logs analytics, grants either ad removal or premium based on the SKU, refreshes the
 * done button on the UI thread, then runs a queued pending action or reloads premium state.
 * Acknowledged outcomes only apply their entitlement again, and cancelled, pending and failed
 * outcomes are ignored.
 */
package app.imagetopdf

import androidx.lifecycle.lifecycleScope
import app.billing.model.BillingOutcome
import app.billing.model.BillingPlan
import app.billing.model.Failed
import app.billing.Pending
import app.billing.model.Purchased
import app.billing.model.PurchasedAcknowledged
import app.billing.model.RemoveAdsAcknowledged
import app.billing.model.UserCancelled
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class PurchaseEventCollector(
    private val activity: SelectedImagesActivity,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // The cast throws if a kind-0 flow emits anything but a map; a missing or null
                // plan keeps the current price.
                val prices = value as Map<*, *>
                // For example, a formatted price "$9.00" becomes "$9", while "$9.50" is left
                // unchanged.
                activity.price =
                    (prices["life_time_splash_in_app_purchase"] as BillingPlan?)
                        ?.standardPriceFormatted
                        ?.let { it.removeSuffix(".00") }
                        ?: activity.price
            }

            else -> when (val state = value as BillingOutcome) {
                is Purchased -> {
                    val feature = activity.screenName
                    // The popup-purchase event is sent only while the activity is resumed; the
                    // success event below is sent in every case.
                    if (activity.isResumed) {
                        val items = mapOf(
                            "screen_name" to feature,
                            "popup_name" to "show_in_app_dialog"
                        )
                        EventsTree.trackEvent("a_iap_popup_purchased", items)
                    }
                    if (state.purchase.sku == "remove_ads_7_days_inter_close" ||
                        state.purchase.sku == "remove_ads_one_time_purchase_inter_close"
                    ) {
                        activity.removeAds()
                    } else {
                        activity.setUserPremium()
                    }
                    EventsTree.trackEvent(
                        "a_upgrade_to_max_purchased_success",
                        mapOf(
                            "feature_name" to feature
                        )
                    )
                    activity.runOnUiThread {
                        activity.updateDoneButton()
                    }

                    // The pending action is cleared before it runs, so it fires once; with none
                    // queued, premium state is reloaded on the main dispatcher instead.
                    activity.pendingAction?.let {
                        activity.pendingAction = null
                        it()
                    } ?: run {
                        activity.lifecycleScope.launch(Dispatchers.Main) {
                            activity.loadPremiumState()
                        }
                    }
                }
                is PurchasedAcknowledged -> {
                    activity.setUserPremium()
                }

                is RemoveAdsAcknowledged -> {
                    activity.removeAds()
                }

                UserCancelled, Pending, is Failed -> {}
            }
        }
    }
}
