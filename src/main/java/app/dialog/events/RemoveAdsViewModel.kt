/*
 * Drives the remove-ads purchase screen: screen events come in through onEvent, and billing
 * results come in through handleEvent. Both paths update one RemoveAdsState flow and push effects
 * into one shared outcome flow that the screen collects. Analytics logs, toasts and dismiss
 * requests are wrapped by sendEffect into Common, so they travel on the same flow as the premium
 * events. Prices reach the state from the repository's product details, which are collected for as
 * long as the view model lives.
 */
package app.dialog.events

import app.core.BaseEffect as a_2
import androidx.lifecycle.viewModelScope
import com.syneza.cam.scanner.free.R
import app.base.BaseEvent
import app.events.StateCollector
import app.billing.model.BillingOutcome
import app.billing.model.Failed
import app.billing.model.Ignored
import app.billing.model.Purchased
import app.billing.model.PurchasedAcknowledged
import app.billing.model.RemoveAdsAcknowledged
import app.billing.model.UserCancelled
import app.repository.BillingRepository
import app.billing.usecase.BillingUseCases
import app.pdf3.PlanType
import app.premium.BillingViewModel
import app.premium.DismissEvent
import app.premium.LogFirebaseEvent
import app.premium.ShowToastEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class RemoveAdsViewModel @Inject constructor(
    billingRepository: BillingRepository,
    billingUseCases: BillingUseCases
) : BillingViewModel(billingRepository, billingUseCases) {

    /**
     * Starts on the lifetime plan with blank prices and isReady false, so the screen has something
     * to render before any product details arrive.
     */
    val _state = MutableStateFlow(
        RemoveAdsState(
            selectedPlan = PlanType.INAPP,
            featureName = "iap_remove_ads",
            weeklyPriceFormatted = "",
            weeklyTrialDays = 0,
            hasWeeklyTrial = false,
            lifetimePriceFormatted = "",
            isReady = false
        )
    )
    val state: StateFlow<RemoveAdsState> = _state.asStateFlow()

    /**
     * With no replay, an effect emitted while nothing collects is lost. The 16-slot buffer with
     * DROP_OLDEST means tryEmit never suspends or fails, and a slow collector loses the oldest
     * effects first.
     */
    private val _outcomes = MutableSharedFlow<Effect>(
        replay = 0,
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val outcomeFlow: SharedFlow<Effect> = _outcomes.asSharedFlow()

    init {
        viewModelScope.launch {
            // The loaded plans' prices go to the state through StateCollector's remove-ads case
            // (any kind outside 0-19); the collector here was an empty block, so none showed.
            billingRepository.skuDetails.collect(StateCollector(this@RemoveAdsViewModel, 20))
        }
    }

    /**
     * Maps each billing result to analytics and screen effects, reading the plan and feature name
     * from the state as it stands when the result arrives.
     */
    override fun handleEvent(outcome: BillingOutcome) {
        when (outcome) {
            is Purchased -> {
                // The plan is read at the moment of purchase, so a later OnPlanSelected changes
                // which event name is logged.
                val eventName = when (_state.value.selectedPlan) {
                    PlanType.WEEKLY -> "a_iap_screen_weekly_purchased"
                    PlanType.MONTH -> "a_iap_screen_monthly_purchased"
                    PlanType.YEAR -> "a_iap_screen_annually_purchased"
                    PlanType.INAPP -> "a_iap_screen_lifetime_purchased"
                }
                val params = mapOf(
                    "screen_name" to _state.value.featureName,
                    "purchase_type" to if (purchasing) "restore" else "new"
                )
                sendEffect(LogFirebaseEvent(eventName, params))
                _outcomes.tryEmit(PremiumEnabledEvent)
                _outcomes.tryEmit(PremiumDisabledEvent)
                sendEffect(DismissEvent)
            }
            is PurchasedAcknowledged, is RemoveAdsAcknowledged -> {
                _outcomes.tryEmit(PremiumEnabledEvent)
                sendEffect(DismissEvent)
            }
            UserCancelled -> {
                val params = mapOf("screen_name" to _state.value.featureName)
                sendEffect(LogFirebaseEvent("a_iap_purchase_cancelled", params))
            }
            is Failed -> {
                // A null response code becomes a null error_code value, not the text "null",
                // because of the safe call.
                val params = mapOf(
                    "screen_name" to _state.value.featureName,
                    "error_code" to outcome.responseCode?.toString()
                )
                sendEffect(LogFirebaseEvent("a_iap_purchase_failed", params))
            }
            Ignored -> {
            }
        }
    }

    /**
     * Wraps a base effect in Common so it can share the single outcome flow with the screen's own
     * effect types.
     */
    fun sendEffect(effect: a_2) {
        _outcomes.tryEmit(Common(effect))
    }

    fun onEvent(event: BaseEvent) {
        when (event) {
            is OnCreate -> {
                // Only code 1 selects weekly; 2 and every other value, including 0 or negatives,
                // fall back to lifetime.
                val initialPlan = when (event.highlightedPlan) {
                    1 -> PlanType.WEEKLY
                    2 -> PlanType.INAPP
                    else -> PlanType.INAPP
                }
                // The suffix is always appended, so featureName "scan" becomes "scan_remove_ads",
                // and a null name becomes "iap_remove_ads_remove_ads".
                val suffix = event.featureName ?: "iap_remove_ads"
                _state.value = _state.value.copy(selectedPlan = initialPlan, featureName = suffix + "_remove_ads")
            }
            is OnPlanSelected -> {
                val plan = event.plan
                val eventName = when (plan) {
                    PlanType.WEEKLY -> "iap_removeAds_weekly_click"
                    PlanType.INAPP -> "iap_removeAds_lifeTime_click"
                    else -> "iap_removeAds_lifeTime_click"
                }
                _state.value = _state.value.copy(selectedPlan = plan)
                sendEffect(LogFirebaseEvent(eventName))
            }
            is OnPurchaseClicked -> {
                // When offline, the method returns before any purchase analytics are logged or any
                // product lookup is made.
                if (!event.isOnline) {
                    sendEffect(ShowToastEvent(R.string.please_connect_to_internet_and_retry))
                    return
                }
                val s = _state.value
                // The enum name is interpolated, so a weekly selection logs
                // "iap_removeAds_subscribe_WEEKLY".
                val eventName = "iap_removeAds_subscribe_${s.selectedPlan}"
                sendEffect(LogFirebaseEvent(eventName))
                val params = mapOf("screen_name" to s.featureName)
                sendEffect(LogFirebaseEvent("a_iap_purchase_started", params))
                when (s.selectedPlan) {
                    PlanType.MONTH, PlanType.YEAR -> { }
                    PlanType.WEEKLY -> {
                        val productId = "remove_ads_7_days_inter_close"
                        // Purchase is launched only when the repository already holds details for
                        // this product; otherwise the user sees a generic error toast.
                        if (billingRepository.getProductDetails(productId) != null) {
                            launchPurchase(event.activity, productId, true)
                        } else {
                            sendEffect(ShowToastEvent(R.string.something_went_wrong))
                        }
                    }
                    PlanType.INAPP -> {
                        val productId = "remove_ads_one_time_purchase_inter_close"
                        if (billingRepository.getProductDetails(productId) != null) {
                            launchPurchase(event.activity, productId, false)
                        } else {
                            sendEffect(ShowToastEvent(R.string.something_went_wrong))
                        }
                    }
                }
            }
            // This is this package's dismiss event matched as a screen input; the DismissEvent
            // sent below is the app.premium effect that closes the screen.
            app.dialog.events.DismissEvent.instance -> {
                sendEffect(LogFirebaseEvent("iap_removeAds_dismiss"))
                sendEffect(DismissEvent)
            }
            NetworkConnectedEvent.instance -> {
                // Reload product details when either remove-ads product is still missing
                if (billingRepository.getProductDetails("remove_ads_7_days_inter_close") == null ||
                    billingRepository.getProductDetails("remove_ads_one_time_purchase_inter_close") == null
                ) {
                    billingRepository.reset()
                }
            }
        }
    }

}
