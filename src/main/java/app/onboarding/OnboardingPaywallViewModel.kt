/*
 * The view model turns onboarding paywall events into UI state changes, purchase launches and
 * one-time effects, and turns billing outcomes into stored trial or subscription data, analytics
 * and navigation effects. OnCreateEvent is expected first: it stores the FeatureConfig and paywall
 * source and picks the initially highlighted plan. OnPurchaseClickedEvent copies the selected
 * plan, trial days and application context into mutable fields. The later Purchased outcome reads
 * those fields, not the live UI state, so it acts on the plan chosen at click time. Effects travel
 * on a shared flow with no replay, and the init block keeps a price collector running for the view
 * model's lifetime.
 */
package app.onboarding

import android.content.Context
import com.syneza.cam.scanner.free.R
import android.preference.PreferenceManager
import app.core.BaseEffect
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.billing.model.BillingOutcome
import app.billing.model.BillingPlan
import app.billing.model.Failed
import app.billing.model.Purchased
import app.billing.model.PurchasedAcknowledged
import app.billing.model.RemoveAdsAcknowledged
import app.billing.model.Ignored
import app.billing.model.UserCancelled
import app.repository.BillingRepository
import app.billing.usecase.BillingUseCases
import app.logging.Logger3
import app.paywall.FeatureConfig
import app.paywall.PlanVariant
import app.billing.BillingRepositoryImpl
import app.pdf3.PlanType
import app.premium.BillingViewModel
import app.premium.DismissEvent
import app.premium.LogFirebaseEvent
import app.premium.ShowToastEvent
import java.util.concurrent.TimeUnit
import app.util.AppUtils
import com.hm.admanagerx.adjust.AdjustKeys
import com.hm.admanagerx.adjust.trackAdjustEvent
import iap.overall.PaywallSource
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Paywall view model shared by the onboarding subscription screens:
 * plan selection, launching purchases and handling billing outcomes.
 */
class OnboardingPaywallViewModel(
    billingRepository: BillingRepository,
    billingUseCases: BillingUseCases
) : BillingViewModel(
    billingRepository = billingRepository,
    billingUseCases = billingUseCases,
) {

    // region ── Internal UI state ──────────────────────────────────────────────

    val _uiState = MutableStateFlow(OnboardingSharedState())

    // endregion

    // region ── One-time effect flow ───────────────────────────────────────────

    private val _effects = MutableSharedFlow<SharedOnboardingEffect>(
        replay = 0,
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * With replay 0, a collector that subscribes late never sees effects emitted before it
     * started. The 16-slot buffer with DROP_OLDEST means tryEmit never suspends; once 16 effects
     * are undelivered, the oldest is discarded to make room.
     */
    val effects: SharedFlow<SharedOnboardingEffect> = _effects.asSharedFlow()

    // endregion


    val subscriptionScreenName: String = "onBoarding_subscription_screen"

    // ─── Wraps a common effect so it travels on this screen's effect flow ─────
    fun sendEffect(effect: BaseEffect) {
        // Base effects such as toasts, dismissal and analytics are wrapped in CommonEffectEvent so
        // they share the one ordered flow with this screen's own effects.
        _effects.tryEmit(CommonEffectEvent(effect))
    }

    var initialState = OnboardingSharedState()
    /**
     * Every writer replaces the value with a copy of the current state, so fields not named in a
     * copy call keep their previous values.
     */
    val uiState: StateFlow<OnboardingSharedState> = _uiState.asStateFlow()

    /**
     * Stays null until the first online purchase click, and the Purchased handler skips its
     * preference writes while it is null. It stores the application context rather than the
     * activity.
     */
    var context: Context? = null
    /**
     * These three fields are snapshots taken at purchase click; before any click they hold MONTH
     * and zero trial days.
     */
    var selectedPlan: PlanType = PlanType.MONTH
    var monthlyTrialDays = 0
    var yearlyTrialDays = 0
    /**
     * Set by OnCreateEvent; while it is null, the purchase path falls back to version id 2.
     */
    var selectedVariant: FeatureConfig? = null
    /**
     * Held as a flow because the init block combines it with product details, so a source change
     * re-runs price updating. It reads SPLASH_RETURNING until OnCreateEvent replaces it.
     */
    val paywallSource = MutableStateFlow(PaywallSource.SPLASH_RETURNING)
    var screenName = "iap_on_boarding_activity"

    // ─── Analytics helper: every event carries the screen_name param ──────────
    fun logEvent(event: String, params: Map<String?, Any?>) {
        // In Map plus, keys from the right side win, so a caller can override screen_name. For
        // example, logEvent("a_iap_purchase_failed", mapOf("error_code" to "3")) sends
        // {screen_name=iap_on_boarding_activity, error_code=3}.
        val fullParams = mapOf<String?, Any?>("screen_name" to screenName) + params
        sendEffect(LogFirebaseEvent(event, fullParams))
    }

    fun handleEvent(event: OnboardingEvent) {

        when (event) {

            // ── Init ─────────────────────────────────────────────────────────
            is OnCreateEvent -> {
                selectedVariant = event.config

                paywallSource.value = event.config.paywallSource
                AppUtils.validateLogArgs(
                    "OnCreate",
                    "OnCreate ${event.config.onboardingPlanType} plan ${event.config.highlightedPlan}"

                )
                // Only the exact string "life_time" selects INAPP here; with no trimming or case
                // folding, "Life_Time" gives YEAR here, while the lenient parsing of plan below
                // gives INAPP.
                val onboardingSecondOfferType =
                    if (event.config.onboardingPlanType == "life_time") PlanType.INAPP else PlanType.YEAR

                // Plan from onboardingPlanType; used where the variant keeps it
                val plan = event.config.onboardingPlanType?.let { name ->
                    when (name.trim().lowercase()) {
                        "month", "monthly" -> PlanType.MONTH
                        "year", "annual", "yearly" -> PlanType.YEAR
                        "life_time", "life-time", "lifetime" -> PlanType.INAPP
                        else -> PlanType.INAPP
                    }
                } ?: PlanType.INAPP

                // The plan value above maps null or any unrecognised onboardingPlanType, including
                // "weekly", to INAPP. Only V2 and V4 read it, as their fallback.
                val variant = PlanVariant.fromVersionId(event.config.versionId)
                // highlightedPlan is lowercased but not trimmed. V1, V3 and V5 fall back to MONTH
                // for unknown names, and only V5 recognises weekly. V4 has no lifetime case, so
                // under V4 a highlightedPlan of "lifetime" with onboardingPlanType "year" resolves
                // to YEAR.
                val isHighlightedMonthly = when (variant) {
                    PlanVariant.V1 -> when (event.config.highlightedPlan.lowercase()) {
                        "monthly", "month" -> PlanType.MONTH
                        "yearly", "annual" -> PlanType.YEAR
                        "lifetime", "life_time", "life-time" -> PlanType.INAPP
                        else -> PlanType.MONTH
                    }

                    PlanVariant.V2 -> when (event.config.highlightedPlan.lowercase()) {
                        "monthly", "month" -> PlanType.MONTH
                        "yearly", "annual" -> PlanType.YEAR
                        "lifetime", "life_time", "life-time" -> PlanType.INAPP
                        else -> plan
                    }

                    PlanVariant.V3 -> when (event.config.highlightedPlan.lowercase()) {
                        "monthly", "month" -> PlanType.MONTH
                        "yearly", "annual" -> PlanType.YEAR
                        "lifetime", "life_time", "life-time" -> PlanType.INAPP
                        else -> PlanType.MONTH
                    }

                    PlanVariant.V4 -> when (event.config.highlightedPlan.lowercase()) {
                        "monthly", "month" -> PlanType.MONTH
                        "yearly", "annual" -> PlanType.YEAR
                        else -> plan
                    }

                    PlanVariant.V5 -> when (event.config.highlightedPlan.lowercase()) {
                        "weekly", "week" -> PlanType.WEEKLY
                        "monthly", "month" -> PlanType.MONTH
                        "yearly", "annual" -> PlanType.YEAR
                        "lifetime", "life_time", "life-time" -> PlanType.INAPP
                        else -> PlanType.MONTH
                    }
                }

                Log.d(
                    "OPEN_WITH_TRACE",
                    "OnboardingSharedPaywallViewModel.OnCreate | paywallSource=${event.config.paywallSource} " +
                            "variantId=${event.config.versionId} variant=$variant " +
                            "highlightedPlan=${event.config.highlightedPlan} " +
                            "onboardingPlanType=${event.config.onboardingPlanType} " +
                            "-> selected=$isHighlightedMonthly"
                )

                // The config's featureSuffix is appended to the event's feature name, or to the
                // default when the event carries none.
                val baseFeatureName = event.featureName ?: "iap_on_boarding_activity"

                // Trial day counts and the has*Trial flags are left as they were. trialChecked
                // starts from the config's hasTrial and can later be flipped by TrialToggle.
                _uiState.value = _uiState.value.copy(
                    variantId = event.config.versionId,
                    featureName = "${baseFeatureName}${event.config.featureSuffix}",
                    selectedPlan = isHighlightedMonthly,
                    onboardingSecondOfferType = onboardingSecondOfferType,
                    trialChecked = event.config.hasTrial
                )
            }

            // ── Plan & trial ──────────────────────────────────────────────────
            is OnPlanSelectedEvent -> {
                _uiState.value = _uiState.value.copy(selectedPlan = event.plan)
            }

            is TrialToggle -> {
                // The flag alone does not pick a trial product; at click time the chosen plan's
                // has*Trial flag must also be true.
                _uiState.value = _uiState.value.copy(trialChecked = event.enabled)
            }

            // ── Purchase ──────────────────────────────────────────────────────
            is OnPurchaseClickedEvent -> {
                // Returning here happens before the snapshot, so the fields keep the values from
                // any earlier click.
                if (!event.isOnline) {
                    sendEffect(ShowToastEvent(R.string.txt_please_connect_internet))
                    return
                }
                context = event.activity.applicationContext
                selectedPlan = uiState.value.selectedPlan
                monthlyTrialDays = uiState.value.monthlyTrialDays
                yearlyTrialDays = uiState.value.yearlyTrialDays
                // versionEnum only affects the yearly product ids below.
                val versionEnum = PlanVariant.fromVersionId(selectedVariant?.versionId ?: 2)

                Log.e("OnPurchaseClicked", "OnPurchaseClicked:${event.isDiscountedOffer}")

                // Logged before either branch, so discounted and regular purchases report the same
                // start event.
                logEvent("a_iap_purchase_started", emptyMap())


                // The discounted path ignores the selected plan and the trial toggle. Outside the
                // ONBOARDING source it always buys the annual splash popup product. The Purchased
                // handler still branches on the snapshotted selectedPlan, not on discountSubType.
                if (event.isDiscountedOffer) {
                    val planKey =
                        if (paywallSource.value == PaywallSource.ONBOARDING) {
                            if (event.discountSubType == PlanType.MONTH) {
                                "monthly_onboarding_sub_20percent_popup"
                            } else {
                                "annual_onboarding_sub_20percent_popup"
                            }
                        } else {
                            "annual_splash_sub_20percent_popup"
                        }

                    // The third argument is true for every subscription key and false only for the
                    // lifetime in-app product.
                    launchPurchase(event.activity, planKey, true)


                } else {


                    // Each subscription case picks its trial product only when trialChecked and
                    // that plan's has*Trial flag are both true; otherwise it picks the no-trial
                    // product.
                    when (uiState.value.selectedPlan) {
                        PlanType.WEEKLY -> {
                            launchPurchase(
                                event.activity,
                                if (uiState.value.trialChecked && uiState.value.hasWeeklyTrial) {
                                    "weekly_onboarding_sub"
                                } else {
                                    "weekly_sub_no_trial"
                                },
                                true
                            )
                        }

                        PlanType.MONTH -> {
                            launchPurchase(
                                event.activity,
                                if (uiState.value.trialChecked && uiState.value.hasMonthlyTrial) {
                                    "monthly_onboarding_sub"
                                } else "monthly_sub_no_trial",
                                true
                            )
                        }

                        PlanType.YEAR -> {
                            launchPurchase(
                                event.activity,
                                if (uiState.value.trialChecked && uiState.value.hasYearlyTrial) {
                                    // V4 and V5 use their own annual product ids, both with and
                                    // without a trial.
                                    if (versionEnum == PlanVariant.V4 || versionEnum == PlanVariant.V5)
                                        "annual_30per_onboarding_paywall"
                                    else
                                        "annual_onboarding_sub"
                                } else {
                                    if (versionEnum == PlanVariant.V4 || versionEnum == PlanVariant.V5)
                                        "annual_onboarding_sub_no_trial_30per"
                                    else
                                        "annual_sub_no_trial"

                                },
                                true
                            )
                        }

                        // Lifetime has a single product, with no trial variant.
                        PlanType.INAPP -> {
                            launchPurchase(
                                event.activity,
                                "life_time_splash_in_app_purchase",
                                false
                            )
                        }
                    }
                }
            }

            // ── Misc ──────────────────────────────────────────────────────────
            Dismiss.INSTANCE -> {
                sendEffect(DismissEvent)
            }

            NetworkConnected.INSTANCE -> {
                billingRepository.reset()
            }
            // ── Discount popup ───────────────────────────────────────────────
            DiscountAccepted.INSTANCE -> {
                // This flag lives only in UI state; the purchase path reads
                // event.isDiscountedOffer, not this field.
                _uiState.value = _uiState.value.copy(isDiscountedOffer = true)
            }

            DiscountDismissed.INSTANCE -> {
                _uiState.value = _uiState.value.copy(isDiscountedOffer = false)
            }
        }
    }

    // ─── Purchase outcome handling ─────────────────────────────────────────────

    override fun handleEvent(outcome: BillingOutcome) {
        // Runs for each billing outcome the base class delivers, and relies on the fields
        // snapshotted by the last purchase click.
        when (outcome) {

            // ── Purchase successful ───────────────────────────────────────────
            is Purchased -> {

                // WEEKLY stores nothing here but still reaches the navigation, analytics and
                // dismiss steps below.
                when (selectedPlan) {
                    PlanType.WEEKLY -> {}

                    PlanType.MONTH -> {
                        // A positive trial count stores a duration, not a date: 7 trial days gives
                        // 604800000 ms under key_trial_period, plus the convert flag. A paid month
                        // instead stores an absolute expiry of now plus MONTH_MILLIS. Zero trial
                        // days always takes the paid branch.
                        if (monthlyTrialDays > 0) {
                            AdjustKeys.Adjust_subscrition_free_trial.trackAdjustEvent()
                            context?.let { ctx ->
                                val sharedPreferences =
                                    PreferenceManager.getDefaultSharedPreferences(ctx)
                                sharedPreferences.edit()
                                    .putBoolean("key_convert_event_trigger", true).apply()
                                sharedPreferences.edit().putLong("key_trial_period", (TimeUnit.DAYS.toMillis(monthlyTrialDays.toLong()))).apply()
                            }
                        } else {
                            context?.let { ctx ->
                                val sharedPreferences =
                                    PreferenceManager.getDefaultSharedPreferences(ctx)
                                sharedPreferences.edit().putLong("key_subscription_period", System.currentTimeMillis() + BillingRepositoryImpl.MONTH_MILLIS).apply()
                            }
                        }
                        Logger3.logEvent("a_home_premium_purchased_monthly")
                        Logger3.e("monthly purchased")
                    }

                    PlanType.YEAR -> {
                        // Same pattern as the monthly case, using the yearly trial count and
                        // YEAR_MILLIS for the paid expiry.
                        if (yearlyTrialDays > 0) {
                            AdjustKeys.Adjust_subscrition_free_trial.trackAdjustEvent()
                            context?.let { ctx ->
                                val sharedPreferences =
                                    PreferenceManager.getDefaultSharedPreferences(ctx)
                                sharedPreferences.edit()
                                    .putBoolean("key_convert_event_trigger", true).apply()
                                sharedPreferences.edit().putLong("key_trial_period", (TimeUnit.DAYS.toMillis(yearlyTrialDays.toLong()))).apply()
                            }
                        } else {
                            context?.let { ctx ->
                                val sharedPreferences =
                                    PreferenceManager.getDefaultSharedPreferences(ctx)
                                sharedPreferences.edit().putLong("key_subscription_period", System.currentTimeMillis() + BillingRepositoryImpl.YEAR_MILLIS).apply()
                            }
                        }
                        Logger3.logEvent("a_home_premium_purchased_yearly")
                        Logger3.e("yearly purchased")
                    }

                    // Lifetime purchases write no preferences, only log.
                    PlanType.INAPP -> {
                        Logger3.logEvent("a_home_premium_purchased_lifetime")
                        Logger3.e("lifetime purchased")
                    }
                }
                // The two remove-ads product ids lead to BackHandlerEffect and every other product
                // to HomeSource. The plan switch above runs for both.
                if (outcome.purchase.productId == "remove_ads_7_days_inter_close" ||
                    outcome.purchase.productId == "remove_ads_one_time_purchase_inter_close"
                ) {
                    _effects.tryEmit(BackHandlerEffect)
                } else
                    _effects.tryEmit(HomeSource)


                // The event name comes from the snapshotted plan, so a discounted purchase is
                // reported under whichever plan was selected at click time.
                val plan = when (selectedPlan) {
                    PlanType.WEEKLY -> "a_iap_screen_weekly_purchased"
                    PlanType.MONTH -> "a_iap_screen_monthly_purchased"
                    PlanType.YEAR -> "a_iap_screen_annually_purchased"
                    PlanType.INAPP -> "a_iap_screen_lifetime_purchased"
                }
                // purchase_type is "restore" while the inherited purchasing flag is true and "new"
                // otherwise.
                logEvent(
                    plan, mapOf(
                        "purchase_type" to if (purchasing) "restore" else "new"
                    )
                )
                // Both go on the same flow in this order, so collectors see AdConfigManager before
                // the dismiss request.
                _effects.tryEmit(AdConfigManager)
                sendEffect(DismissEvent)


            }

            is PurchasedAcknowledged -> {
                // The acknowledged outcomes skip the preference writes and purchase analytics and
                // only navigate and dismiss.
                _effects.tryEmit(HomeSource)
                sendEffect(DismissEvent)
            }

            is RemoveAdsAcknowledged -> {
                _effects.tryEmit(BackHandlerEffect)
                sendEffect(DismissEvent)
            }

            // ── User cancelled ────────────────────────────────────────────────
            UserCancelled -> {
                logEvent("a_iap_purchase_cancelled", emptyMap())
            }

            // ── Purchase / acknowledge failed ────────────
            is Failed -> {
                // A null responseCode gives a null error_code value rather than the text "null".
                val error = outcome.responseCode?.toString()
                logEvent(
                    "a_iap_purchase_failed",
                    mapOf("error_code" to error)
                )
            }

            // Ignored outcomes produce no effect or log.
            Ignored -> {}
        }
    }

    // region ── Paywall effect collector ───────────────────────────────────────

    init {
        // Tied to viewModelScope, so the collector stops when the view model is cleared.
        viewModelScope.launch {
            launch {
                // Every price load or source change refills the plans' prices (PriceUpdater).
                billingRepository.skuDetails.combine(paywallSource, ::Pair)
                    .collectLatest(PriceUpdater(this@OnboardingPaywallViewModel, null) as suspend (Pair<Map<String, BillingPlan>, PaywallSource>) -> Unit)
            }
        }
    }

    // endregion
}
