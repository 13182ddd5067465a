package app.premium

import android.app.Activity
import app.billing.model.OcrPlan
import app.billing.model.OcrVariant
import app.pdf3.UserSource
import com.hm.admanagerx.RevenueCatControlModel

/**
 * The screen behind a [PremiumDecisionHandler] (missing; written from its implementor
 * `app.imagetopdf.SelectedImagesHost` and the handler's calls): the paywall it opens, its names for
 * the events, and what a paywall, popup or reward outcome does there.
 */
interface RequestHandler {
    fun getPaywallModel(): RevenueCatControlModel
    fun getActivity(): Activity?
    fun getUserSource(): UserSource?
    fun getScreenName(): String
    fun getSourceScreenName(): String
    fun getPriceText(): String
    fun onPurchaseDismissed()
    fun onPurchaseCompleted()
    fun isActivityAlive(): Boolean
    fun onPremiumPurchased()
    fun onPurchaseComplete(success: Boolean)
    fun getPlanId(): String
    fun onUpgradeClicked(plan: OcrPlan)
    fun prepareForPremiumDialog()
    fun onPurchaseStart()
    fun onMaxRewardGoPremium(variant: OcrVariant)
    fun onMaxRewardWatchAds(variant: OcrVariant)
    fun onMaxRewardDismissed()
}
