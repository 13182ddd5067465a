/*
 * Drives a paywall screen. UI state lives in a state flow, and one-shot effects go out on a
 * buffered shared flow. onUiEvent turns screen events into state changes, and purchase clicks into
 * a product id passed to launchPurchase. handleEvent turns billing outcomes into effects and
 * analytics. The purchase product ids and the discount ids depend on screen, which only OnCreate
 * sets; until then it stays HOME. trackEvent stamps every event with featureName from state, so
 * OnCreate should arrive before any other event.
 */
package app.iap4

import androidx.lifecycle.viewModelScope
import app.billing.BillingRepository
import app.repository.BillingRepository as BillingRepositoryContract
import app.billing.model.BillingOutcome
import app.billing.model.Failed
import app.billing.model.Purchased
import app.billing.model.PurchasedAcknowledged
import app.billing.model.RemoveAdsAcknowledged
import app.billing.model.UserCancelled
import app.core.BaseEffect
import app.billing.usecase.BillingUseCases
import app.pdf3.PlanType
import app.premium.BillingViewModel
import app.premium.DismissEvent
import app.premium.LogFirebaseEvent
import app.premium.ShowToastEvent
import iap.overall.PaywallSource
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** [BillingViewModel] plus state, effects, and screen-specific UI logic. */
class IapViewModel(
    billingRepository: BillingRepositoryContract,
    billingUseCases: BillingUseCases,
) : BillingViewModel(billingRepository, billingUseCases) {

    /**
     * Public mutable holder of the screen state; stateFlow is the read-only view that collectors
     * should observe.
     */
    @JvmField
    val _state = MutableStateFlow(IapMain2State())
    val stateFlow: StateFlow<IapMain2State> = _state.asStateFlow()

    /**
     * With replay 0, a collector that subscribes late misses earlier effects. The 16-slot buffer
     * with DROP_OLDEST means tryEmit never suspends or fails; once 16 effects are undelivered, the
     * oldest is discarded.
     */
    private val _effects = MutableSharedFlow<OverallEvent>(
        replay = 0,
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val effectsFlow: SharedFlow<OverallEvent> = _effects.asSharedFlow()

    /**
     * Set to pref.fromExternal on OnCreate.
     */
    val isDiscountDialogShown = MutableStateFlow<Boolean>(false)

    /**
     * Chooses between the screen-specific product ids in discountSkuFor and in the purchase branch
     * of onUiEvent.
     */
    var screen: PaywallSource = PaywallSource.HOME

    init {
        // Runs in viewModelScope, so the collection is cancelled when the view model is cleared.
        viewModelScope.launch { collectStateOnViewModelScope(billingRepository, this@IapViewModel) }
    }

    /**
     * Emits screen effects and analytics for each billing outcome; outcome types not matched here
     * are ignored.
     */
    override fun handleEvent(outcome: BillingOutcome) {
        when (outcome) {
            is Purchased -> {
                // Only these two remove-ads ids map to Purchased; any other product id leads to
                // PurchasedLaunchPdf.
                if (outcome.purchase.sku == "remove_ads_7_days_inter_close" || outcome.purchase.sku == "remove_ads_one_time_purchase_inter_close") {
                    _effects.tryEmit(OverallEvent.Purchased)
                } else {
                    _effects.tryEmit(OverallEvent.PurchasedLaunchPdf)
                }
                // The analytics name comes from the plan currently selected in state, not from the
                // purchased id. For example, with WEEKLY selected it logs
                // a_iap_screen_weekly_purchased.
                val event = when (_state.value.selectedPlan) {
                    PlanType.WEEKLY -> "a_iap_screen_weekly_purchased"
                    PlanType.MONTH -> "a_iap_screen_monthly_purchased"
                    PlanType.YEAR -> "a_iap_screen_annually_purchased"
                    PlanType.INAPP -> "a_iap_screen_lifetime_purchased"
                }
                // Taken from the inherited purchasing flag: true gives "restore", false gives
                // "new".
                val type = if (purchasing) "restore" else "new"
                trackEvent(event, mapOf("purchase_type" to type))
                _effects.tryEmit(OverallEvent.AdsConfig)
                // Emitted last, so collectors receive the purchase effect, the analytics event and
                // AdsConfig before the dismiss.
                emit(DismissEvent)
            }

            is PurchasedAcknowledged -> {
                _effects.tryEmit(OverallEvent.PurchasedLaunchPdf)
                emit(DismissEvent)
            }

            is RemoveAdsAcknowledged -> {
                _effects.tryEmit(OverallEvent.Purchased)
                emit(DismissEvent)
            }

            UserCancelled -> {
                trackEvent("a_iap_purchase_cancelled", emptyMap())
            }

            is Failed -> {
                // responseCode may be null, in which case error_code is sent as null.
                val errorCode = errorCodeForOutcome(outcome.responseCode)
                trackEvent("a_iap_purchase_failed", mapOf("error_code" to errorCode))
            }

            else -> Unit
        }
    }

    private fun errorCodeForOutcome(displayCode: Int?): String? = displayCode?.toString()

    /**
     * Wraps a BaseEffect in Common so that it shares the one effects flow with OverallEvent
     * values.
     */
    fun emit(effect: BaseEffect) {
        _effects.tryEmit(Common(effect))
    }


    /**
     * Only MONTH and YEAR have discount ids. SPLASH gets the splash id, ONBOARDING and COLLAB
     * share the onboarding id, and every other screen, including HOME, uses the main id. For
     * example, YEAR on SPLASH gives annual_splash_sub_20percent_popup.
     */
    private fun discountSkuFor(subType: PlanType): String? = when (subType) {
        PlanType.MONTH -> when (screen) {
            PaywallSource.SPLASH -> "monthly_splash_sub_20percent_popup"
            PaywallSource.ONBOARDING, PaywallSource.COLLAB -> "monthly_onboarding_sub_20percent_popup"
            else -> "monthly_main_sub_20percent_popup"
        }
        PlanType.YEAR -> when (screen) {
            PaywallSource.SPLASH -> "annual_splash_sub_20percent_popup"
            PaywallSource.ONBOARDING, PaywallSource.COLLAB -> "annual_onboarding_sub_20percent_popup"
            else -> "annual_main_sub_20percent_popup"
        }
        else -> null
    }

    /**
     * Returns false when the plan has no discount id or its details are not yet in skuDetails.
     * Otherwise it returns true if any intro-offer field is set. The cast throws
     * ClassCastException unless the repository is the concrete app.billing.BillingRepository.
     */
    fun hasDiscountPopup(subType: PlanType): Boolean {
        val sku = discountSkuFor(subType) ?: return false
        val pd = (billingRepository as BillingRepository).skuDetails.value[sku] ?: return false
        return pd.hasIntroOffer || pd.introPrice != null || !pd.introPriceFormatted.isNullOrBlank()
    }

    /**
     * Map plus lets the right side win, so a screen_name key in params replaces the one taken from
     * state.
     */
    fun trackEvent(event: String, params: Map<String, String?>) {
        val featureName = _state.value.featureName
        val screenParams = mapOf("screen_name" to featureName)
        val finalParam = screenParams + params
        emit(LogFirebaseEvent(event, finalParam))
    }
    fun onUiEvent(event: Events3) {

        when (event) {
            is OnPlanSelected -> _state.value = _state.value.copy(
                selectedPlan = event.plan
            )

            is OnTrialToggleEvent -> {
                _state.value = _state.value.copy(trialChecked = event.enabled)
            }

            is OnCreate -> {
                // Sets screen first, because the default plan below and later purchase clicks
                // depend on it.
                val pref = event.config
                screen = pref.screen

                    // Yearly is the default only on HOME when the screen was not opened from an
                    // external source. For example, SPLASH gives MONTH, and HOME with fromExternal
                    // true also gives MONTH.
                    val shouldUseYearlyAsDefault =
                        !pref.fromExternal && screen == PaywallSource.HOME
                    val defaultPlan = if (shouldUseYearlyAsDefault) PlanType.YEAR else PlanType.MONTH

                // planName is trimmed and lowercased before matching; a null or unrecognised name
                // yields null, so the default plan is used.
                val planFromName = pref.planName?.trim()?.lowercase()?.let { planName ->
                    when (planName) {
                        "weekly", "week" -> PlanType.WEEKLY
                        "month", "monthly" -> PlanType.MONTH
                        "annual", "yearly", "year" -> PlanType.YEAR
                        "life-time", "life_time", "lifetime" -> PlanType.INAPP
                        else -> null
                    }
                }

                val initialPlan = planFromName ?: defaultPlan

                // The variant's own plan name overrides the initial selection when it is recognised;
                // weekly is only recognised for variant 4.
                val chosenPlan = if (pref.variantId == 4) {
                    // variantPlan is lowercased but not trimmed. Unlike planName, it does not
                    // accept "year" or "week".
                    when (pref.variantPlan.lowercase()) {
                        "weekly" -> PlanType.WEEKLY
                        "month", "monthly" -> PlanType.MONTH
                        "annual", "yearly" -> PlanType.YEAR
                        "life-time", "life_time", "lifetime" -> PlanType.INAPP
                        else -> initialPlan
                    }
                } else {
                    when (pref.variantPlan.lowercase()) {
                        "month", "monthly" -> PlanType.MONTH
                        "annual", "yearly" -> PlanType.YEAR
                        "life-time", "life_time", "lifetime" -> PlanType.INAPP
                        else -> initialPlan
                    }
                }

                // For example, with no featureName on the event and a variantName of "_b", the
                // name becomes iap_main2_activity_b.
                val defaultFeatureName = event.featureName ?: "iap_main2_activity"
                    val featureName = "${defaultFeatureName}${pref.variantName}"

                // Only these fields change; isDiscountedOffer and the trial flags keep their
                // current values.
                _state.update {
                    it.copy(
                        variantId = pref.variantId,
                        featureName = featureName,
                        fromSplash = pref.fromExternal,
                        selectedPlan = chosenPlan,
                        trialChecked = pref.trialEnabled,
                    )
                }
                isDiscountDialogShown.value = pref.fromExternal
            }

            is OnDismissEvent -> {
                emit(DismissEvent)
            }

            is OnPurchaseClicked -> {
                // Offline clicks only show a toast by resource id. Nothing is logged and no
                // purchase is launched.
                if (!event.isOnline) {
                    emit(ShowToastEvent(2131952939))
                    return
                }
                val sub = _state.value
                val sourceActivity = event.sourceActivity
                val fromSplash = event.fromSplash
                val activity = event.activity

                // The discounted path takes its plan from event.discountSubType, not from the
                // selected plan in state. It also reads the discount flag from the event, not from
                // state.isDiscountedOffer.
                if (event.isDiscountedOffer) {
                    val subType = event.discountSubType
                    // Logged before the plan switch, so WEEKLY and INAPP discount clicks are still
                    // logged even though they launch nothing.
                    emit(LogFirebaseEvent("iap_${sourceActivity}_subscribe_discount_${subType}"))
                    when (subType) {
                        PlanType.WEEKLY   -> Unit
                        // Unlike discountSkuFor, outside ONBOARDING and COLLAB the splash or main
                        // id here is chosen by event.fromSplash rather than by screen == SPLASH.
                        PlanType.MONTH -> when (screen) {
                            PaywallSource.ONBOARDING, PaywallSource.COLLAB -> launchPurchase(
                                activity,
                                "monthly_onboarding_sub_20percent_popup",
                                true
                            )
                            else -> launchPurchase(
                                activity,
                                if (fromSplash) "monthly_splash_sub_20percent_popup" else "monthly_main_sub_20percent_popup",
                                true
                            )
                        }

                        PlanType.YEAR -> when (screen) {
                            PaywallSource.ONBOARDING, PaywallSource.COLLAB -> launchPurchase(
                                activity,
                                "annual_onboarding_sub_20percent_popup",
                                true
                            )

                            else -> launchPurchase(
                                activity,
                                if (fromSplash) "annual_splash_sub_20percent_popup" else "annual_main_sub_20percent_popup",
                                true
                            )
                        }

                        PlanType.INAPP    -> Unit
                    }
                } else {
                    // The non-discounted path logs twice: once as a raw event with the selected
                    // plan, then as a_iap_purchase_started carrying screen_name.
                    emit(LogFirebaseEvent("iap_${sourceActivity}_subscribe_${sub.selectedPlan}"))
                    trackEvent("a_iap_purchase_started", emptyMap())
                    when (sub.selectedPlan) {
                        PlanType.WEEKLY -> {
                            // The trial id is used only when the user checked the trial and the
                            // weekly trial flag is set; otherwise weekly_sub_no_trial is used.
                            // NEW_SPLASH ignores both flags.
                            val weeklySku = when (screen) {
                                PaywallSource.ONBOARDING, PaywallSource.COLLAB -> {
                                    if (sub.trialChecked && sub.hasWeeklyTrial) "weekly_onboarding_sub"
                                    else "weekly_sub_no_trial"
                                }
                                PaywallSource.SPLASH -> {
                                    if (sub.trialChecked && sub.hasWeeklyTrial) "weekly_splash_sub"
                                    else "weekly_sub_no_trial"
                                }
                                PaywallSource.NEW_SPLASH -> "weekly_new_splash_sub"
                                else -> {
                                    if (sub.trialChecked && sub.hasWeeklyTrial) "weekly_main_sub"
                                    else "weekly_sub_no_trial"
                                }
                            }
                            launchPurchase(activity, weeklySku, isSubscription = true)
                        }

                        PlanType.MONTH -> {
                            // NEW_SPLASH always gets its own id. Elsewhere the trial needs
                            // trialChecked and hasMonthlyTrial. With the trial, fromSplash plus
                            // ONBOARDING or SPLASH_IAP_INTENT_FLOW gives the onboarding id, and
                            // COLLAB is not included here. For example, SPLASH with the trial
                            // checked gives monthly_splash_sub when fromSplash is true and
                            // monthly_main_sub when it is false.
                            val monthSku = when (screen) {
                                PaywallSource.NEW_SPLASH -> "monthly_new_splash_sub"
                                else -> {
                                    if (sub.trialChecked && sub.hasMonthlyTrial) {
                                        if (fromSplash) {
                                            if (screen == PaywallSource.ONBOARDING || screen == PaywallSource.SPLASH_IAP_INTENT_FLOW) {
                                                "monthly_onboarding_sub"
                                            } else "monthly_splash_sub"
                                        } else "monthly_main_sub"
                                    } else "monthly_sub_no_trial"
                                }
                            }
                            launchPurchase(activity, monthSku, isSubscription = true)
                        }

                        PlanType.YEAR -> {
                            // Same selection as the monthly branch, using hasYearlyTrial and the
                            // annual ids.
                            val yearSku = when (screen) {
                                PaywallSource.NEW_SPLASH -> "annual_new_splash_sub"
                                else -> {
                                    if (sub.trialChecked && sub.hasYearlyTrial) {
                                        if (fromSplash) {
                                            if (screen == PaywallSource.ONBOARDING || screen == PaywallSource.SPLASH_IAP_INTENT_FLOW) {
                                                "annual_onboarding_sub"
                                            } else "annual_splash_sub"
                                        } else "annual_main_sub"
                                    } else "annual_sub_no_trial"
                                }
                            }
                            launchPurchase(activity, yearSku, isSubscription = true)
                        }

                        PlanType.INAPP -> {
                            // Lifetime is launched as a one-time purchase, and the trial flags
                            // play no part in choosing its id.
                            val lifetimeSku = when (screen) {
                                PaywallSource.NEW_SPLASH -> "life_time_new_splash_sub"
                                else -> "life_time_splash_in_app_purchase"
                            }
                            launchPurchase(activity, lifetimeSku, isSubscription = false)
                        }
                    }
                }
            }

            is OnNetworkConnectedEvent -> {
                (billingRepository as BillingRepository).reset()
            }

            is OnDiscountAcceptedEvent -> {
                // Sets only the state flag; the purchase path reads its own copy of this flag from
                // the click event.
                _state.value = _state.value.copy(
                    isDiscountedOffer = true
                )
            }

            is OnDiscountDismissedEvent -> {
                _state.value = _state.value.copy(isDiscountedOffer = false)
            }
        }
    }
}
