/*
 * Drives a paywall screen. onEvent turns UI events into state changes, analytics logs and purchase
 * launches, while handleEvent turns billing outcomes into success effects, logs and a dismiss.
 * Screen data lives in a StateFlow of SplashSubscriptionState, and one-off actions go out on a
 * shared flow of SplashSubscriptionEffect, with base effects wrapped in CommonEffect. OnCreate
 * should come first, since it sets paywallSource, the logged screen name and the preselected plan
 * that later events read. The inherited purchasing flag, set by a restore tap, makes later
 * purchase outcomes be logged as restores.
 */
package app.events

import androidx.lifecycle.viewModelScope
import com.syneza.cam.scanner.free.R
import app.billing.BillingRepository
import app.billing.model.BillingOutcome
import app.billing.model.Failed
import app.billing.model.Ignored
import app.billing.model.PurchasedAcknowledged
import app.billing.model.Purchased
import app.billing.model.RemoveAdsAcknowledged
import app.billing.model.UserCancelled
import app.billing.usecase.BillingUseCases
import app.core.BaseEffect
import app.pdf3.PlanType
import app.premium.BillingViewModel
import app.premium.DismissEvent
import app.premium.LogFirebaseEvent
import app.splash2.PaywallDiscountViewModel
import app.premium.refreshBilling
import app.premium.ShowToastEvent
import app.util.AppUtils
import iap.overall.PaywallSource
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SplashSubscriptionViewModel(
    billingRepository: BillingRepository,
    billingUseCases: BillingUseCases,
    private val discountPopupResolver: PaywallDiscountViewModel,
) : BillingViewModel(billingRepository, billingUseCases) {

    /**
     * Updates replace the whole value through copy(). StateFlow skips a value equal to the current
     * one, so repeating the same update notifies no collector.
     */
    val state = MutableStateFlow(SplashSubscriptionState())
    val stateFlow = state.asStateFlow()
    /**
     * With no replay, effects emitted while nothing collects are lost. DROP_OLDEST lets tryEmit
     * always succeed without suspending, discarding the oldest effect once 16 are waiting.
     */
    private val effects = MutableSharedFlow<SplashSubscriptionEffect>(
        replay = 0,
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val effectsFlow = effects.asSharedFlow()
    /**
     * Stays HOME until OnCreate copies the config's source, so a continue tap before OnCreate
     * picks event names as for HOME.
     */
    var paywallSource: PaywallSource = PaywallSource.HOME

    /**
     * Set from config.fromSplash on OnCreate.
     */
    val showHighlight = MutableStateFlow(false)

    init {
        // Runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch {
            processCoroutine(billingRepository, this@SplashSubscriptionViewModel)
        }
    }



    /**
     * Reports each outcome only through effects. For Purchased the order is: success effect,
     * analytics log, StartProcessing, then dismiss, and collectors of the single flow receive them
     * in that order.
     */
    override fun handleEvent(outcome: BillingOutcome) {
        when (outcome) {
            is Purchased -> {
                val productId = outcome.purchase.productId
                // The two remove-ads product IDs get RemoveAdsPurchaseSuccess; any other product
                // counts as a regular purchase.
                if (
                    productId == "remove_ads_7_days_inter_close" ||
                    productId == "remove_ads_one_time_purchase_inter_close"
                ) {
                    effects.tryEmit(RemoveAdsPurchaseSuccess)
                } else {
                    effects.tryEmit(PurchaseSuccess)
                }
                // While purchasing is set, a success is logged as a restore whatever plan is
                // selected. Otherwise the log name follows the selected plan, e.g. YEAR gives
                // a_iap_screen_annually_purchased.
                val screenTrimmingName = when {
                    purchasing -> "a_iap_restore_success"
                    else -> when (state.value.selectedPlan) {
                        PlanType.WEEKLY -> "a_iap_screen_weekly_purchased"
                        PlanType.MONTH -> "a_iap_screen_monthly_purchased"
                        PlanType.YEAR -> "a_iap_screen_annually_purchased"
                        PlanType.INAPP -> "a_iap_screen_lifetime_purchased"
                    }
                }
                val purchaseType = if (purchasing) "restore" else "new"
                trackEvent(screenTrimmingName, mapOf("purchase_type" to purchaseType))
                effects.tryEmit(StartProcessing)
                emitEffect(DismissEvent)
            }

            is PurchasedAcknowledged -> {
                effects.tryEmit(PurchaseSuccess)
                emitEffect(DismissEvent)
            }

            is RemoveAdsAcknowledged -> {
                effects.tryEmit(RemoveAdsPurchaseSuccess)
                emitEffect(DismissEvent)
            }

            // Cancel and failure only log, and the screen stays open.
            UserCancelled -> {
                val screenSplitName = when {
                    purchasing -> "a_iap_restore_failed"
                    else -> "a_iap_purchase_cancelled"
                }
                trackEvent(screenSplitName)
            }

            is Failed -> {
                val screenJoinSplitName = when {
                    purchasing -> "a_iap_restore_failed"
                    else -> "a_iap_purchase_failed"
                }
                // responseCode may be null, in which case error_code is logged with a null value.
                trackEvent(screenJoinSplitName, mapOf("error_code" to outcome.responseCode?.toString()))
            }


            Ignored -> {
            }
        }
    }

    /**
     * Wraps shared effects so they fit this screen's SplashSubscriptionEffect flow.
     */
    private fun emitEffect(effect: BaseEffect) {
        this@SplashSubscriptionViewModel.effects.tryEmit(CommonEffect(effect))
    }

    /**
     * Adds screen_name from the current state. On a key clash the value from params wins, since
     * map plus keeps the right-hand entry. Before OnCreate the name is the default
     * splash_subscription_screen.
     */
    private fun trackEvent(name: String, params: Map<String, Any?> = emptyMap()) {
        val baseParams = mapOf("screen_name" to state.value.featureName)
        val finalParams = baseParams + params
        emitEffect(LogFirebaseEvent(name, finalParams))
    }

    fun onEvent(event: Event) {
        when (event) {
            is OnCreate -> {
                val config = event.config
                paywallSource = config.paywallSource
                // E.g. a null featureName with a suffix of "_b" gives
                // "splash_subscription_screen_b".
                val validName = event.featureName ?: "splash_subscription_screen"
                val featureName =
                    validName + config.screenSuffix
                showHighlight.value = config.fromSplash
                AppUtils.validateLogArgs(
                    "SplashSubscriptionEvent",
                    "event.config.highlightedPlan ${config.highlightedPlan} ",
                )
                // highlightedPlan is lowercased but not trimmed, and it does not accept "year". So
                // "Year" or " monthly" fall through to fallbackPlan, which is trimmed and does
                // accept "year". If neither matches, or fallbackPlan is null, MONTH is used.
                val defaultPlan = when (config.highlightedPlan.lowercase()) {
                    "monthly", "month" -> PlanType.MONTH
                    "week", "weekly" -> PlanType.WEEKLY
                    "annual", "yearly" -> PlanType.YEAR
                    "lifetime", "life-time", "life_time" -> PlanType.INAPP

                    else -> when (config.fallbackPlan?.trim()?.lowercase()) {
                        "monthly", "month" -> PlanType.MONTH
                        "week", "weekly" -> PlanType.WEEKLY
                        "annual", "year", "yearly" -> PlanType.YEAR
                        "lifetime", "life-time", "life_time" -> PlanType.INAPP
                        else -> PlanType.MONTH
                    }
                }
                // Only these four fields change; prices, trial days and the discount flag keep
                // their current values.
                state.value = state.value.copy(
                    variantId = config.variantId,
                    fromSplash = config.fromSplash,
                    featureName = featureName,
                    selectedPlan = defaultPlan,
                )
                emitEffect(LogFirebaseEvent("SplashSubscriptionActivity_display"))
                if (config.fromSplash) {
                    emitEffect(LogFirebaseEvent("splash_premiuim_screen_var1_show"))
                }
                // Uses the freshly computed name, which is the same name the state now holds.
                emitEffect(
                    LogFirebaseEvent(
                        "a_iap_screen_shown", mapOf("screen_name" to featureName),
                    ),
                )
            }

            is OnContinueClicked -> {
                // An offline tap only shows a toast: nothing is logged and no purchase starts.
                if (!event.isOnline) {
                    emitEffect(ShowToastEvent(R.string.no_internet_connection))
                } else {
                    val source = paywallSource
                    if (state.value.fromSplash) {
                        emitEffect(
                            LogFirebaseEvent("splash_premiuim_screen_var1_continue"),
                        )
                    }
                    trackEvent("a_iap_purchase_started")
                    // Intent-flow sources are named like onboarding when purchase names are
                    // chosen.
                    val isDiscount = source == PaywallSource.SPLASH_IAP_INTENT_FLOW
                    // The event's own flag picks the discounted path; state.isDiscountedOffer is
                    // not read here.
                    if (event.isDiscountedPrice) {
                        val discountSource = discountPopupResolver.getMainPremiumEnum(source)
                        // Picks the name by plan and origin. The plan is YEAR when the enum's name
                        // is YEAR, and monthly for anything else. The origin is main when not from
                        // splash, onboarding when from splash via onboarding or the intent flow,
                        // and splash otherwise. E.g. fromSplash with source ONBOARDING and a YEAR
                        // result gives annual_onboarding_sub_20percent_popup.
                        val eventName = when {
                            discountSource.name == "YEAR" -> {
                                if (!state.value.fromSplash) {
                                    "annual_main_sub_20percent_popup"
                                } else if (source == PaywallSource.ONBOARDING || isDiscount) {
                                    "annual_onboarding_sub_20percent_popup"
                                } else {
                                    "annual_splash_sub_20percent_popup"
                                }
                            }

                            else -> {
                                if (!state.value.fromSplash) {
                                    "monthly_main_sub_20percent_popup"
                                } else if (source == PaywallSource.ONBOARDING || isDiscount) {
                                    "monthly_onboarding_sub_20percent_popup"
                                } else {
                                    "monthly_splash_sub_20percent_popup"
                                }
                            }
                        }
                        launchPurchase(
                            event.activity,
                            eventName,
                            true,
                        )
                    } else {
                        // Lifetime (INAPP) shares the monthly names. E.g. YEAR from HOME gives
                        // annual_splash_sub, and from SPLASH_IAP_INTENT_FLOW gives
                        // annual_onboarding_sub.
                        val eventName = when (state.value.selectedPlan) {
                            PlanType.MONTH, PlanType.INAPP -> if (!isDiscount) "monthly_splash_0" else "monthly_onboarding_sub"
                            PlanType.YEAR -> if (!isDiscount) "annual_splash_sub" else "annual_onboarding_sub"
                            PlanType.WEEKLY -> if (!isDiscount) "weekly_splash_sub" else "weekly_onboarding_sub"
                        }
                        launchPurchase(
                            event.activity,
                            eventName,
                            true,
                        )
                    }
                }
            }

            // The logs are emitted before DismissEvent, so they are queued ahead of the close.
            OnDismissClicked.INSTANCE -> {
                if (state.value.fromSplash) {
                    emitEffect(
                        LogFirebaseEvent(
                            "splash_premiuim_screen_var1_cancel",
                        ),
                    )
                }
                emitEffect(LogFirebaseEvent("SplashSubscriptionActivity_dismiss"))
                emitEffect(DismissEvent)
            }

            OnRestoreClicked.INSTANCE -> {
                trackEvent("a_iap_restore_tapped")
                // Set before refreshBilling starts, so any Purchased, cancel or failure outcome
                // handled afterwards is logged as a restore.
                purchasing = true
                viewModelScope.launch {
                    refreshBilling()
                }
            }

            OnNetworkConnected.INSTANCE -> {
                // Resets the billing repository once the network comes back.
                billingRepository.reset()
            }

            // Only toggles the flag; the selected plan and prices stay unchanged.
            OnDiscountAccepted.INSTANCE -> {
                state.value = state.value.copy(
                    isDiscountedOffer = true,
                )
            }

            OnDiscountDismissed.INSTANCE -> {
                state.value = state.value.copy(
                    isDiscountedOffer = false,
                )
            }
        }
    }
}
