/*
 * Keeps the billing state for the app's paywalls. It registers itself as connection, purchase and
 * subscription listener on the client from provider.paywall, then turns that client's callbacks
 * into StateFlows for connection state, plan prices and premium status, plus a SharedFlow of
 * one-off purchase outcomes. Price lists arrive through onIapPricesLoaded and are collapsed to one
 * BillingPlan per SKU. Purchase callbacks write the premium or ads-removed flag, emit an outcome
 * and, on verification, fire convert or renew tracking events from timestamps kept in default
 * SharedPreferences. Connection losses are counted so that a second loss with no verified or
 * restored purchase clears premium, and reset starts that count over.
 */
package app.billing

import app.events3.BillingClientHolder
import app.events3.BillingFlowClient
import app.events3.BillingFlowClientImpl
import app.events3.BillingProductInfo
import app.events3.ConnectionListener
import app.events3.PurchaseInfo
import app.events3.PurchaseServiceListener
import app.events3.SubscriptionServiceListener
import app.billing.model.*
import app.pdf3.PlanType
import app.repository.BillingRepository
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Log
import com.android.billingclient.api.ProductDetails
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.setAdsRemoved
import com.hm.admanagerx.setPremium
import com.hm.admanagerx.adjust.AdjustKeys
import com.hm.admanagerx.adjust.trackAdjustEvent
import com.revenuecat.purchases.Purchases
import kotlin.math.min
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

/**
 * Implementation of [BillingRepository] that communicates with Google Play
 * via [ProductCatalog] and exposes billing updates using [StateFlow] and [SharedFlow].
 */
    class BillingRepositoryImpl(private val appContext: Context, val provider: ProductCatalog) : BillingRepository,
    PurchaseServiceListener, SubscriptionServiceListener, ConnectionListener {

    /**
     * Starts as Idle but is set to ReadyState in init, so collectors never see Idle; after that,
     * only onBillingResponse changes it.
     */
    private val _responseState = MutableStateFlow<BillingConnectionState>(app.billing.model.Idle)
    override val responseState: StateFlow<BillingConnectionState>
        get() = _responseState

    /**
     * Keyed by the SKU from the price callback, and replaced as a whole on each onIapPricesLoaded
     * call.
     */
    private val _skuDetailsState = MutableStateFlow<Map<String, BillingPlan>>(emptyMap())
    override val skuDetails: StateFlow<Map<String, BillingPlan>> = _skuDetailsState.asStateFlow()

    /**
     * Seeded from the stored premium flag, so the first value reflects the last session before any
     * purchase callback arrives.
     */
    private val _premiumState = MutableStateFlow(SubscriptionStatus(isPremium = isPremium(appContext)))
    override val premiumFlow: StateFlow<SubscriptionStatus> = _premiumState.asStateFlow()

    /**
     * Without subscribers a tryEmit value is simply dropped; with subscribers, up to 16 unconsumed
     * outcomes are buffered and further tryEmit calls return false, losing those events.
     */
    private val _events = MutableSharedFlow<BillingOutcome>(extraBufferCapacity = 16)
    override val events: SharedFlow<BillingOutcome> = _events.asSharedFlow()

    /**
     * Set only by onPurchaseRestored and onPurchaseVerified, and cleared by reset; it decides
     * whether a second connection loss revokes premium.
     */
    var hasPurchased: Boolean = false
    /**
     * Counts onConnectionLost calls since construction or the last reset.
     */
    var reconnectCount = 0

    /**
     * Initializes the repository and subscribes to purchase related callbacks
     * from the underlying [BillingFlowClient] instance.
     */
    init {
        // The listeners are added after this, so any callback fired during registration overwrites
        // ReadyState.
        _responseState.value = ReadyState

        val paywall = provider.paywall
        // Each access re-reads provider.paywall, so all three listeners go to the client it
        // returns at construction time.
        paywall.get().connectionListeners.add(this)
        paywall.get().purchaseListeners.add(this)
        paywall.get().subscriptionListeners.add(this)
    }


    /**
     * Resets the reconnect counter and the purchase flag, then requests
     * the paywall provider again.
     */
    override fun reset() {
        // Clearing both fields means the next two connection losses behave like a fresh start: the
        // first may send the cancel event, and the second revokes premium unless a purchase has
        // been verified or restored meanwhile.
        reconnectCount = 0
        hasPurchased = false
        provider.paywall
    }

    // Billing lifecycle callbacks

    override fun onBillingResponse(responseCode: Int, isReady: Boolean) {
        // A ready client becomes Connected and any other state becomes Disconnected; both keep the
        // response code.
        _responseState.value = if (isReady) Connected(responseCode) else app.billing.model.Disconnected(responseCode)
    }


    override fun onIapPricesLoaded(iapKeyPrices: Map<String, List<BillingProductInfo>>) {
        // SKUs whose offer list is empty map to null and are dropped, so they vanish from
        // skuDetails rather than keeping an older plan.
        val mappedOffers = iapKeyPrices.mapNotNull { (sku, priceInfoList) ->
            val plan = if (priceInfoList.isEmpty()) {
                null
            } else {
                // Cheapest offer by the lower of intro and standard price
                val priceInfo = priceInfoList.minByOrNull {
                    // An offer's key is the lower of its intro and standard price, and a missing
                    // price counts as Double.MAX_VALUE. For example, offers (intro 0.99, std 4.99)
                    // and (no intro, std 3.99) score 0.99 and 3.99, so the first is kept; on a tie
                    // minByOrNull keeps the earlier offer.
                    min(it.introPriceAmount ?: Double.MAX_VALUE, it.standardPriceAmount ?: Double.MAX_VALUE)
                } ?: priceInfoList[0]
                // For these two SKUs only, every candidate and the chosen offer are logged under
                // IAP_TRACE.
                if (sku == "annual_30per_onboarding_paywall" ||
                    sku == "annual_onboarding_sub_no_trial_30per"
                ) {
                    priceInfoList.forEachIndexed { index, candidate ->
                        Log.e(
                            "IAP_TRACE",
                            "collapse-candidate sku=$sku idx=$index std=${candidate.standardPriceFormatted} intro=${candidate.introPriceFormatted} offerToken=${candidate.offerToken} basePlan=${candidate.basePlanId}"
                        )
                    }
                    Log.e(
                        "IAP_TRACE",
                        "collapse-chosen sku=$sku std=${priceInfo.standardPriceFormatted} intro=${priceInfo.introPriceFormatted} offerToken=${priceInfo.offerToken} basePlan=${priceInfo.basePlanId}"
                    )
                }
                // Order matters: lifetime IDs win, then year words, then month, then week. So
                // "annual_onboarding_sub_no_trial_30per" becomes YEAR, "monthly_0" becomes MONTH,
                // and a SKU with none of these words also falls back to MONTH.
                val planType = when {
                    provider.lifetimeIds.contains(sku) -> PlanType.INAPP
                    sku.contains("yearly", ignoreCase = true) || sku.contains("annual", ignoreCase = true) -> PlanType.YEAR
                    sku.contains("monthly", ignoreCase = true) || sku.contains("month", ignoreCase = true) -> PlanType.MONTH
                    sku.contains("weekly", ignoreCase = true) || sku.contains("week", ignoreCase = true) -> PlanType.WEEKLY
                    else -> PlanType.MONTH
                }
                // The plan takes its product ID from the chosen offer, while the map key stays the
                // SKU from the callback.
                BillingPlan(
                    priceInfo.productId,
                    planType,
                    priceInfo.title,
                    priceInfo.description,
                    priceInfo.standardPriceFormatted,
                    priceInfo.standardPriceAmount,
                    priceInfo.introPriceFormatted,
                    priceInfo.introPriceAmount,
                    priceInfo.introCycleCount,
                    priceInfo.hasIntroOffer,
                    priceInfo.hasFreeTrial,
                    priceInfo.billingPeriod,
                    priceInfo.currencyCode,
                    priceInfo.basePlanId,
                    priceInfo.offerToken
                )
            }
            if (plan != null) sku to plan else null
        }.toMap()
        _skuDetailsState.value = mappedOffers
    }

    override fun onSubscriptionPurchased(purchase: PurchaseInfo) {
        // Premium state is written before the outcome is emitted, so collectors reading
        // premiumFlow on Purchased already see the new status.
        updatePremiumState(purchase)
        try {
            // A sync failure is only logged, so the Purchased event is still emitted.
            Purchases.sharedInstance.syncPurchases()
        } catch (error: Exception) {
            Log.e(TAG, "syncPurchases (onSubscriptionPurchased): ${error.message}")
        }

        // Unlike verification, this path does not set hasPurchased.
        _events.tryEmit(Purchased(purchase))
    }

    override fun onProductPurchased(purchase: PurchaseInfo) {
        // Same sequence as a subscription purchase: state first, then the sync, then the event.
        updatePremiumState(purchase)
        try {
            Purchases.sharedInstance.syncPurchases()
        } catch (error: Exception) {
            Log.e(TAG, "syncPurchases (onProductPurchased): ${error.message}")
        }

        _events.tryEmit(Purchased(purchase))
    }

    override fun onPurchaseRestored(purchase: PurchaseInfo) {
        // A restore counts as a purchase for onConnectionLost, so later losses keep premium.
        hasPurchased = true

        updatePremiumState(purchase)

        // SKUs in interCloseIds are treated as ad removal and get their own outcome; every other
        // SKU is reported as a purchase.
        val isRemoveAdsPurchase = provider.interCloseIds.contains(purchase.sku)
        if (isRemoveAdsPurchase) {
            _events.tryEmit(RemoveAdsAcknowledged(purchase))
        } else {
            _events.tryEmit(PurchasedAcknowledged(purchase))
        }

    }

    override fun onPurchaseDismissed(purchase: PurchaseInfo?, responseCode: Int?) {
        // Check for user cancellation
        if (responseCode == 1) {
            Timber.tag("subPopupDismiss")
                .e("will be logged upon when user not purchase subscription just dismiss subscription popup on subscription screen")
            _events.tryEmit(UserCancelled)
            return
        }
        // Any other code, including null, becomes Failed and carries the purchase if one was
        // given.
        _events.tryEmit(Failed(responseCode, purchase))
    }

    override fun onPurchaseVerified(purchase: PurchaseInfo) {
        hasPurchased = true

        updatePremiumState(purchase)
        val pref = PreferenceManager.getDefaultSharedPreferences(appContext)
        // When true, a trial is pending and the trial end is checked; otherwise the stored
        // subscription period is checked for a renewal.
        val trigger = pref.getBoolean("key_convert_event_trigger", false)
        val sku = purchase.sku

        if (trigger) {
            val trialPeriod = pref.getLong("key_trial_period", -1L)
            if (trialPeriod != -1L) {
                val purchaseTime = purchase.purchaseTimeMs
                val currentTime = System.currentTimeMillis()
                // For example, purchaseTimeMs 1_000_000 with a trial of 604_800_000 gives
                // 605_800_000; once the clock is past that, the convert event fires once, both
                // trial keys are cleared, and the next renewal time is stored.
                var reminderTime = trialPeriod + purchaseTime
                if (currentTime > reminderTime) {
                    AdjustKeys.Adjust_subscrition_convert.trackAdjustEvent()
                    Log.e(TAG, "queryPurchaseHistorySubs: convert event Triggered")
                    pref.edit().putBoolean("key_convert_event_trigger", false).apply()
                    pref.edit().putLong("key_trial_period", -1L).apply()
                    // Only these four SKUs store a next renewal time; a yearly one adds
                    // YEAR_MILLIS and the rest add MONTH_MILLIS. For example, 605_800_000 +
                    // 2_629_746_000 = 3_235_546_000.
                    when (sku) {
                        Companion.freeTrialId -> {
                            reminderTime += MONTH_MILLIS
                            pref.edit().putLong("key_subscription_period", reminderTime).apply()
                        }

                        Companion.mondiatoryPremCanaryId -> {
                            reminderTime += YEAR_MILLIS
                            pref.edit().putLong("key_subscription_period", reminderTime).apply()
                        }

                        Companion.mondiatoryPremDiscountedId -> {
                            reminderTime += MONTH_MILLIS
                            pref.edit().putLong("key_subscription_period", reminderTime).apply()
                        }

                        Companion.freeTrialDiscountedId -> {
                            reminderTime += MONTH_MILLIS
                            pref.edit().putLong("key_subscription_period", reminderTime).apply()
                        }
                    }
                }
            }

        } else {
            // -1 is the "none stored" value, also written by onConnectionLost.
            val subscriptionPeriod = pref.getLong("key_subscription_period", -1L)
            if (subscriptionPeriod != -1L) {
                val currentTime = System.currentTimeMillis()
                var reminderTime = subscriptionPeriod
                // Each call moves the time on by one period only, so if two periods have already
                // passed, the next verification fires renew again.
                if (currentTime > reminderTime) {
                    AdjustKeys.Adjust_subscrition_renew.trackAdjustEvent()
                    Log.e(TAG, "queryPurchaseHistorySubs: renew event Triggered")

                    // For other SKUs the stored time stays as it is.
                    when (sku) {
                        Companion.freeTrialId -> {
                            reminderTime += MONTH_MILLIS
                            pref.edit().putLong("key_subscription_period", reminderTime).apply()
                        }

                        Companion.mondiatoryPremCanaryId -> {
                            reminderTime += YEAR_MILLIS
                            pref.edit().putLong("key_subscription_period", reminderTime).apply()
                        }

                        Companion.freeTrialDiscountedId -> {
                            reminderTime += MONTH_MILLIS
                            pref.edit().putLong("key_subscription_period", reminderTime).apply()
                        }

                        Companion.mondiatoryPremDiscountedId -> {
                            reminderTime += MONTH_MILLIS
                            pref.edit().putLong("key_subscription_period", reminderTime).apply()
                        }
                    }
                }
            }
        }
        // The outcome is emitted after all preference writes have been queued.
        val isRemoveAdsPurchase = provider.interCloseIds.contains(purchase.sku)
        if (isRemoveAdsPurchase) {
            _events.tryEmit(RemoveAdsAcknowledged(purchase))
        } else {
            _events.tryEmit(PurchasedAcknowledged(purchase))
        }
    }

    override fun onConnectionLost() {
        reconnectCount += 1
        // Only the first loss, and only for a user currently marked premium, sends the cancel
        // event and clears all three tracking keys.
        if (reconnectCount == 1) {
            if (isPremium(appContext)) {
                Log.d(TAG, "queryPurchaseHistorySubs => Subscription_Cancelled")
                Timber.tag("Subscription_Cancel").e("Subscription_Cancel")
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext)
                sharedPreferences.edit().putBoolean("key_convert_event_trigger", false).apply()
                sharedPreferences.edit().putLong("key_trial_period", -1L).apply()
                sharedPreferences.edit().putLong("key_subscription_period", -1L).apply()
                AdjustKeys.Adjust_subscrition_cancel.trackAdjustEvent()
            }
        }
        // From the second loss on, with no verified or restored purchase since reset, both stored
        // flags are cleared and premiumFlow reports non-premium.
        if (reconnectCount >= 2 && !hasPurchased) {
            Log.e(TAG, "setUserNonPremium")

            appContext.setPremium(false)
            appContext.setAdsRemoved(false)
            _premiumState.value = SubscriptionStatus(isPremium = false)
        }


    }

    // Helpers
    private fun updatePremiumState(purchase: PurchaseInfo) {

        val removeAdIds = provider.interCloseIds
        // Ad-removal SKUs only set the ads-removed flag; any other SKU makes the user premium.
        val isRemoveAdsPurchase = removeAdIds.contains(purchase.sku)

        val purchaseTimeMs = purchase.purchaseTimeMs
        val appCtx = appContext
        if (isRemoveAdsPurchase) {
            appCtx.setAdsRemoved(true)
            val prev = _premiumState.value
            // Read from the stored flag, not from prev. A user who is already premium gets
            // isRemoveAdsOnly false, and the premium value itself is carried over unchanged.
            val becamePremium = !isPremium(appCtx)
            _premiumState.value = SubscriptionStatus(
                isPremium = prev.isPremium,
                isRemoveAdsOnly = becamePremium,
                activeSku = purchase.sku,
                purchaseTimeMs = purchaseTimeMs,
                isAcknowledged = purchase.isAcknowledged,
                autoRenewing = purchase.autoRenewing
            )
        } else {
            appCtx.setPremium(true)
            _premiumState.value = SubscriptionStatus(
                isPremium = true,
                isRemoveAdsOnly = false,
                activeSku = purchase.sku,
                purchaseTimeMs = purchaseTimeMs,
                isAcknowledged = purchase.isAcknowledged,
                autoRenewing = purchase.autoRenewing
            )
        }

    }

    override fun getProductDetails(sku: String): ProductDetails? {
        // This requires the client to be a BillingFlowClientImpl, since any other type throws
        // ClassCastException. It returns null for a SKU that has no loaded details.
        return (provider.paywall.get() as BillingFlowClientImpl).productDetailsMap[sku] as ProductDetails?
    }

    /**
     * Completion goes through onPurchaseVerified, so one-time purchases set hasPurchased and run
     * the convert and renew tracking.
     */
    override fun launchInAppPurchase(activity: Activity, sku: String) {
        try {
            BillingClientHolder.launchPurchaseFlow(
                productProvider = provider.paywall,
                activity = activity,
                sku = sku,
                onPurchase = ::onPurchaseVerified,
                onDismiss = ::onPurchaseDismissed
            )
        } catch (error: NoClassDefFoundError) {
            // NoClassDefFoundError is an Error, not an Exception, so it needs its own catch; it is
            // reported as Unavailable.
            Timber.tag("subscriptionNoClassDefFoundError").e("NoClassDefFoundError on launchInAppPurchase")
            _events.tryEmit(app.billing.model.Unavailable)
        } catch (error: Exception) {
            Log.e(TAG, "launchInAppPurchase: ", error)
            // Failures to start the flow carry neither a code nor a purchase.
            _events.tryEmit(Failed(null, null))
        }
    }

    /**
     * Completion goes through onSubscriptionPurchased, which neither sets hasPurchased nor runs
     * the tracking in onPurchaseVerified.
     */
    override fun launchSubscriptionPurchase(
        activity: Activity,
        sku: String,
        offerToken: String?
    ) {
        try {
            // A null offerToken is passed straight to the holder.
            BillingClientHolder.launchSubscriptionFlow(
                productProvider = provider.paywall,
                activity = activity,
                sku = sku,
                offerToken = offerToken,
                onPurchase = ::onSubscriptionPurchased,
                onDismiss = ::onPurchaseDismissed
            )
        } catch (error: NoClassDefFoundError) {
            Timber.tag("subscriptionNoClassDefFoundError")
                .e("will be logged upon when user purchase subscription and gets NoClassDefFoundError error")
            // Reported like the one-time path, so collectors need to handle Unavailable from
            // either launch.
            _events.tryEmit(app.billing.model.Unavailable)
        } catch (error: Exception) {
            Log.e(TAG, "launchSubscriptionPurchase: ", error)
            // A Failed outcome with null fields here means the flow never started, whereas Failed
            // from onPurchaseDismissed carries the response code.
            _events.tryEmit(Failed(null, null))
        }
    }

    internal companion object {
        const val TAG = "BillingRepositoryImpl"
        const val freeTrialId = "monthly_0"
        const val mondiatoryPremCanaryId = "yearly_0"
        const val mondiatoryPremDiscountedId = "monthly_discounted"
        const val freeTrialDiscountedId = "monthly_splash_0"

        /** An average month and year, as UtilityReminderHelper logs them (that grab-bag is not in the build). */
        const val MONTH_MILLIS = 2_629_746_000L
        /**
         * This equals 12 × MONTH_MILLIS (12 × 2_629_746_000 = 31_556_952_000), that is, 365.2425
         * days of 86_400_000 ms.
         */
        const val YEAR_MILLIS = 31_556_952_000L

    }
}

/** The repository under the name its screens and view models use. */
typealias BillingRepository = BillingRepositoryImpl
