/*
 * Runs the home subscription screen. UI events arrive through onEvent and billing results through
 * handleEvent; both either change the single state flow or push one-off effects to collectors. The
 * shared state is that state flow, a loading flag that init mirrors into isDiscountedOffer, and a
 * buffered effect stream. Until OnCreate runs, tracked events carry the default screen name and
 * the flag stays false. A purchase starts from OnPurchaseClicked, and its outcome comes back later
 * through handleEvent, which picks the analytics name from the plan selected at that moment.
 */
package app.subscription

import app.core.BaseEffect as a_2
import com.syneza.cam.scanner.free.R
import androidx.lifecycle.viewModelScope
import app.repository.BillingRepository
import app.billing.model.BillingOutcome
import app.billing.model.Failed
import app.billing.model.Ignored as NoAction
import app.billing.model.Purchased
import app.billing.model.PurchasedAcknowledged
import app.billing.model.RemoveAdsAcknowledged
import app.billing.model.UserCancelled
import app.billing.usecase.BillingUseCases
import app.base.BaseEvent as FeatureTracker
import app.pdf3.PlanType as SubscriptionPlan
import app.premium.BillingViewModel
import app.premium.DismissEvent
import app.premium.LogFirebaseEvent
import app.premium.ShowToastEvent
import app.events.StateCollector
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeSubscriptionViewModel(
    billingRepository: BillingRepository,
billingUseCases: BillingUseCases,
) : BillingViewModel(billingRepository, billingUseCases)
{
    /**
     * Starts on the yearly plan with empty prices and zero counts; onEvent and the init collector
     * copy new values in.
     */
    val state =
        MutableStateFlow(
            HomeSubscriptionState(
                featureName = "home_subscription_screen",
                selectedPlan = SubscriptionPlan.YEAR,
                isDiscountedOffer = false,
                monthlyPrice = "",
                monthlyTrialDays = 0,
                yearlyPrice = "",
                yearlyTrialDays = 0,
                yearlyPerMonthHintPrice = "",
                yearlyPerMonthHintCurrency = "",
                inAppPrice = "",
                monthlyPopupDiscountPrice = "",
                monthlyPopupRegularPrice = "",
                monthlyPopupCycleCount = 0,
                monthlyPopupTrialDays = 0,
                yearlyPopupDiscountPrice = "",
                yearlyPopupRegularPrice = "",
                yearlyPopupCycleCount = 0,
                yearlyPopupTrialDays = 0
            )
        )
    val stateFlow: StateFlow<HomeSubscriptionState> = state.asStateFlow()

    /**
     * With no replay, an effect sent while nothing collects is lost. With collectors, up to 16
     * unread effects wait and the next one pushes out the oldest, so tryEmit never suspends or
     * fails.
     */
    private val eventChannel: MutableSharedFlow<UiEffect> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val events: SharedFlow<UiEffect> = eventChannel.asSharedFlow()

    /**
     * Set from OnCreate.fromSplash and combined with skuDetails in init, which copies it into
     * isDiscountedOffer on each combined emission.
     */
    private val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(value = false)

    init {
        // Collection runs in viewModelScope, so it stops when the view model is cleared.
        viewModelScope.launch {
            // Nothing is mirrored until skuDetails emits once. Each skuDetails emission re-applies
            // loadingState and hands the plans with it to StateCollector's pricing case.
            combine(
                flow = billingRepository.skuDetails,
                flow2 = loadingState
            ) { skuMap, isLoading -> skuMap to isLoading }
                .collect { (skuMap, isLoading) ->
                    state.update { it.copy(isDiscountedOffer = isLoading) }
                    StateCollector(this@HomeSubscriptionViewModel, 19).emit(skuMap to isLoading)
                }
        }
    }

    /**
     * Turns one billing outcome into effects and analytics; a cancel or a failure is only tracked,
     * and Ignored does nothing.
     */
    override fun handleEvent(outcome: BillingOutcome) {
        when (outcome) {
            is Purchased -> {
                // Only the two close-screen remove-ads product ids emit AdsRemoved; any other id
                // emits PurchaseCompleted, including remove_ads_0, which is launched for the
                // lifetime plan.
                if (outcome.purchase.productId != "remove_ads_7_days_inter_close" &&
                    outcome.purchase.productId != "remove_ads_one_time_purchase_inter_close"
                ) eventChannel.tryEmit(PurchaseCompleted)
                else eventChannel.tryEmit(AdsRemoved)

                // The name comes from the plan selected now, not from the purchased product, so
                // changing the plan before the result arrives changes what is logged.
                val event = when (state.value.selectedPlan) {
                    SubscriptionPlan.WEEKLY -> "a_iap_screen_weekly_purchased"
                    SubscriptionPlan.MONTH -> "a_iap_screen_monthly_purchased"
                    SubscriptionPlan.YEAR -> "a_iap_screen_annually_purchased"
                    SubscriptionPlan.INAPP -> "a_iap_screen_lifetime_purchased"
                }

                trackEvent(
                    event,
                    map = mapOf(
                        "purchase_type" to if (purchasing) "restore" else "new",
                    )
                )

                // Effects reach collectors in emission order, so the dismiss request is queued
                // after the result, the analytics and AdsConfig.
                eventChannel.tryEmit(AdsConfig)
                sendEffect(effect = DismissEvent)
            }

            is PurchasedAcknowledged -> {
                eventChannel.tryEmit(PurchaseCompleted)
                sendEffect(effect = DismissEvent)
            }

            is RemoveAdsAcknowledged -> {
                eventChannel.tryEmit(AdsRemoved)
                sendEffect(effect = DismissEvent)
            }

            UserCancelled -> {
                trackEvent(event = "a_iap_purchase_cancelled", map = emptyMap())
            }

            is Failed -> {
                trackEvent(
                    event = "a_iap_purchase_failed",
                    map = mapOf("error_code" to outcome.responseCode?.toString())
                )
            }

            NoAction -> Unit
        }
    }

    /**
     * Every shared base effect goes out wrapped in CommonEffect on the same stream as the screen's
     * own effects.
     */
    private fun sendEffect(effect: a_2) {
        eventChannel.tryEmit(CommonEffect(effect))
    }

    private fun trackEvent(
        event: String,
        map: Map<String, Any?>,
    ) {
        // The caller's keys are added after screen_name, so a caller key with that name replaces
        // it. For example, Failed yields screen_name plus error_code, whose value is null when
        // responseCode is null.
        val map = mapOf("screen_name" to state.value.featureName).plus(map)
        sendEffect(effect = LogFirebaseEvent(name = event, params = map))
    }

    /**
     * Handles screen events; only OnPurchaseClicked reaches billing, and only when the device is
     * online.
     */
    fun onEvent(event: FeatureTracker) {
        when (event) {
            is OnCreate -> {
                // Matching ignores case: "Lifetime" gives INAPP, while "weekly" or any unknown
                // text falls back to YEAR, so WEEKLY is never preselected from this hint.
                val planEnum = when (event.highlightedPlan.lowercase()) {
                    "monthly", "month" -> SubscriptionPlan.MONTH
                    "annual", "yearly" -> SubscriptionPlan.YEAR
                    "life-time", "life_time", "lifetime" -> SubscriptionPlan.INAPP
                    else -> SubscriptionPlan.YEAR
                }
                // Once skuDetails has emitted, this change alone makes the init collector copy the
                // flag into isDiscountedOffer.
                loadingState.value = event.fromSplash
                // A null featureName gives "home_subscription_screen_home_sub" and "scan" gives
                // "scan_home_sub"; this becomes the screen_name on every later tracked event.
                state.value = state.value.copy(
                    featureName = "${event.featureName ?: "home_subscription_screen"}_home_sub",
                    selectedPlan = planEnum
                )

                sendEffect(effect = LogFirebaseEvent("HomeSubscriptionActivity_display"))
            }

            is OnPlanSelected -> {
                state.value = state.value.copy(selectedPlan = event.plan)
            }

            is OnPurchaseClicked -> {
                // An offline click only shows a toast; nothing is logged and no purchase starts.
                if (!event.isOnline) {
                    sendEffect(ShowToastEvent(R.string.error_no_internet))
                    return
                }
                sendEffect(
                    effect = LogFirebaseEvent("HomeSubscriptionActivity_subscribe_${state.value.selectedPlan}")
                )
                trackEvent(event = "a_iap_purchase_started", map = emptyMap())

                // Monthly and yearly launch subscriptions and lifetime launches a one-time
                // product; WEEKLY launches nothing, though the start events have already been
                // logged.
                when (state.value.selectedPlan) {
                    SubscriptionPlan.MONTH -> launchPurchase(
                        activity = event.activity,
                        sku = "monthly_0",
                        isSubscription = true
                    )

                    SubscriptionPlan.YEAR ->  launchPurchase(
                        activity = event.activity,
                        sku = "yearly_0",
                        isSubscription = true
                    )

                    SubscriptionPlan.INAPP -> launchPurchase(
                        activity = event.activity,
                        sku = "remove_ads_0",
                        isSubscription = false
                    )

                    SubscriptionPlan.WEEKLY -> Unit
                }
            }

            OnDismiss -> {
                sendEffect(effect = DismissEvent)
            }

            OnNetworkConnected -> {
                billingRepository.reset()
            }

            OnUpgradeNow -> {
                // This flip, like the one below, lasts only until the init collector's next
                // emission, which writes loadingState's value back over the field.
                state.value = state.value.copy(isDiscountedOffer = true)
            }

            OnRefreshPlans -> {
                state.value = state.value.copy(isDiscountedOffer = false)
            }
        }
    }
}
