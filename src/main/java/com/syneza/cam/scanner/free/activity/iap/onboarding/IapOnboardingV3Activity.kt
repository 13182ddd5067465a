/*
 * Hosts an onboarding paywall that shows weekly, monthly and yearly subscription cards, a trial
 * switch and a subscribe button, and turns taps into events for OnboardingPaywallViewModel.
 * onCreate picks the highlighted plan and plan type from remote config according to the paywall
 * source, sends them in an OnCreateEvent, and starts coroutines that collect state and effects.
 * The update methods read viewModel.uiState.value on demand and redraw prices, the discount label
 * and the button text from it. PaywallDiscountViewModel holds the popup bookkeeping that
 * resumeFlow advances. A network receiver is registered in onStart and removed in onStop, so those
 * two calls must stay paired.
 */
package com.syneza.cam.scanner.free.activity.iap.onboarding

import app.pdf3.runIfNotDestroyed
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import app.pdf3.parsePrice
import timber.log.Timber
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.docs.util.applyPulseAnimation
import app.docs.util.startDocsActivity
import com.syneza.cam.scanner.free.activity.language.LanguageActivity
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import network.NetworkChangeReceiver as d_2
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import app.pdf3.PlanType
import app.pdf3.Refreshable
import databinding.ActivityIapOnboardingV3Binding
import app.util2.DiscountTimerDialog
import app.splash2.PaywallDiscountViewModel
import app.util8.ViewUtils.Companion.makeStatusBarTransparent
import app.pdf3.openPrivacyPolicy
import app.pdf3.openTermsConditions
import viewext.onSingleClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.logging.Logger3 as Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.onboarding.OnCreateEvent
import app.iap.onboarding.IapOnboardingV3Callback
import app.iap.onboarding.PremiumEventCollector
import app.iap.onboarding.TrialStateCollector
import app.onboarding.OnPlanSelectedEvent
import app.onboarding.OnPurchaseClickedEvent
import app.onboarding.TrialToggle
import com.hm.admanagerx.isNetworkAvailable
import app.util6.AppUtils
import app.onboarding.NetworkConnected
import app.onboarding.Dismiss
import app.onboarding.OnboardingPaywallViewModel
import app.onboarding.collectOnboardingEffects
import app.onboarding.OnboardingSharedState
import app.paywall.FeatureConfig
import iap.overall.PaywallSource
import app.billing.remoteconfig.RemoteConfigManager

/**
 * As a Refreshable it exposes refresh, which only forwards NetworkConnected to the view model;
 * screen state lives in viewModel and is read fresh from uiState.value each time rather than
 * cached here.
 */
class IapOnboardingV3Activity : LocalizationActivity(), Refreshable {

    lateinit var binding: ActivityIapOnboardingV3Binding

    /**
     * Replaced with a new instance on every onStart; onStop unregisters whichever instance is
     * current.
     */
    lateinit var networkChangeReceiver: d_2
    val onboardingFlow: PaywallDiscountViewModel by viewModel()
    val viewModel: OnboardingPaywallViewModel by viewModel()
    /**
     * Read lazily from the launch intent on first use; onCreate and resumeFlow compare it with
     * SPLASH_IAP_INTENT_FLOW and ONBOARDING to choose the config block and the popup bookkeeping
     * that apply.
     */
    val paywallSource by lazy {
        PaywallSource.from(intent)
    }
    val analyticsHolder: SharedPreferences.Editor by inject()
    val config: RemoteConfigManager by inject()
    var helper: DiscountTimerDialog? = null
    val sessionHolder: SharedPreferences by inject()
    /**
     * Holds the whole-number discount percent without its sign, e.g. "25", as last computed by
     * updateDiscountLabel, or empty when no discount can be shown.
     */
    var discountText = ""
    /**
     * Only a default; onCreate replaces it with the feature name, or this default, plus
     * "_v3_onboard" before it is logged.
     */
    var screenName = "iap_on_boarding_v3_activity"

    override fun refresh() {
        Logger.d("NetworkChangeReceiver => in activity onNetworkConnected")
        viewModel.handleEvent(NetworkConnected.INSTANCE)
    }

    fun handleBackPress() {
        this.runIfNotDestroyed() { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIapOnboardingV3Binding.inflate(layoutInflater)
        setContentView(binding.root)
        applyPulseAnimation(binding.btnSubscribe)
        makeStatusBarTransparent(window)
        AppUtils.setLightStatusBars(this, false, binding.root)
        // The switch listener is attached further down, so setting the initial value here sends no
        // TrialToggle event.
        binding.switchTrial.setChecked(viewModel.uiState.value.trialChecked)
        // Placeholder "-" stays until updateSubscribeButton writes the trial days for a plan that
        // has a trial.
        binding.tvTrialDays.text = getString(R.string.discount_percent, "-")

        // The extra is read only when present, so mainPopupDismissed keeps its prior value when
        // the launcher did not pass it.
        if (intent.hasExtra("from_splash")) {
            onboardingFlow.mainPopupDismissed = intent.getBooleanExtra("from_splash", false)
        }

        // With key_feature_name "scan" this gives "scan_v3_onboard"; without the extra it gives
        // "iap_on_boarding_v3_activity_v3_onboard".
        screenName =
            "${intent.getStringExtra("key_feature_name") ?: screenName}_v3_onboard"


        // Intent-flow launches take the close-button delay from intentPaywall2, all other sources
        // from splashOnboardingPaywall.
        val xDelay = if (paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW)
            config.intentPaywall2.screenXButtonDelaySec
        else
            config.splashOnboardingPaywall.screenXButtonDelaySec

        // Reveal the close button once the configured delay has passed
        lifecycleScope.launch(Dispatchers.Main) {
            // The delay is configured in seconds, so a value of 3 waits 3000 ms; the coroutine
            // belongs to lifecycleScope and is cancelled if the activity is destroyed before it
            // ends.
            delay(xDelay * 1000L)
            binding.ivClose.visibility = View.VISIBLE
        }
        // Runs before OnCreateEvent is sent, so the cards first reflect whatever plan the view
        // model already holds.
        selectPlan()

        // ── Resolve highlighted plan ──────────────────────────────────────────
        // Intent flow: intentBlock.getScreenHighlightedPlanNew() is set → wins
        // Onboarding:  intentBlock.getScreenHighlightedPlanNew() is null → fallback
        val onboardingBlock = config.splashOnboardingPaywall
        val routingBlock = config.iapRouting
        val isIntent = paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW
        val intentBlock = if (isIntent) config.intentPaywall2 else null
        val highlightedPlan = intentBlock?.screenHighlightedPlanNew
            ?: onboardingBlock.screenHighlightedPlanNew

        Log.d("switchTrial", "switchTrial routingBlock:${routingBlock.paywallTrialToggle} ")
        Log.d(
            "OPEN_WITH_TRACE", "IapOnboardingV3Activity | " +
                    "paywallSource=$paywallSource" +
                    " isIntent=$isIntent" +
                    " intentBlock.highlightedPlan=${intentBlock?.screenHighlightedPlanNew}" +
                    " intentBlock.planType=${intentBlock?.screenPlanType}" +
                    " onboardingBlock.highlightedPlan=${onboardingBlock.screenHighlightedPlanNew}" +
                    " -> resolvedHighlightedPlan=$highlightedPlan"

        )

        // The plan type follows the same rule as the highlighted plan: the intent block's value
        // when set, otherwise the onboarding block's; hasTrial always comes from the routing
        // block, whatever the source.
        viewModel.handleEvent(
            OnCreateEvent(
                intent.getStringExtra("key_feature_name"),
                FeatureConfig(
                    featureSuffix = "_v3_onboard",
                    versionId = 5,
                    highlightedPlan = highlightedPlan,
                    onboardingPlanType = intentBlock?.screenPlanType ?: onboardingBlock.screenPlanType,
                    hasTrial = routingBlock.paywallTrialToggle,
                    paywallSource = paywallSource
                )
            )
        )

        // Every state emission goes through OnboardingFlowCollector 0: it keeps the state as the
        // view model's initialState (the discount offer's prices) and redraws the plans.
        lifecycleScope.launch { TrialStateCollector(this@IapOnboardingV3Activity).collect() }

        // Effects are collected in a separate coroutine, so the state and effect streams run side
        // by side for the activity's lifetime.
        lifecycleScope.launch { collectOnboardingEffects(viewModel) }

        binding.clOfferWeekly.onSingleClick { viewModel.handleEvent(OnPlanSelectedEvent(PlanType.WEEKLY)) }
        binding.clOfferMonthly.onSingleClick { viewModel.handleEvent(OnPlanSelectedEvent(PlanType.MONTH)) }
        binding.clOfferYearly.onSingleClick { viewModel.handleEvent(OnPlanSelectedEvent(PlanType.YEAR)) }
        binding.btnSubscribe.onSingleClick {
            // State is read at tap time, so the purchase uses whichever plan is selected at that
            // moment.
            val state = viewModel.uiState.value
            startPurchase(state.trialChecked, state.selectedPlan)
        }
        // Closing goes through the same runIfNotDestroyed wrapper that handleBackPress uses around
        // finish().
        binding.ivClose.onSingleClick { runIfNotDestroyed(IapOnboardingV3Callback(this, 1)) }
        binding.tvPrivacySubscription.onSingleClick { openPrivacyPolicy() }
        binding.tvTermsSubscription.onSingleClick { openTermsConditions() }

        binding.switchTrial.setOnCheckedChangeListener { _, isChecked -> viewModel.handleEvent(TrialToggle(isChecked)) }

        // All seven feature labels are marked activated and selected once here; nothing else in
        // this class changes them afterwards.
        listOf(
            binding.tvFeature1,
            binding.tvFeature2,
            binding.tvFeature3,
            binding.tvFeature4,
            binding.tvFeature5,
            binding.tvFeature6,
            binding.tvFeature7
        ).forEach {
            it.isActivated = true
            it.isSelected = true
        }

        // Both analytics names and the tracked event carrying the computed screenName are logged
        // on every onCreate, including after the activity is recreated.
        AppUtils.logAnalyticsEventName(this, "iap_onboarding_v3_display")
        AppUtils.logAnalyticsEventName(this, "splash_premiuim_onbrd_var3_show")
        EventsTree.trackEvent(
            "a_iap_screen_shown",
            Bundle().apply { putString("screen_name", screenName) }
        )
    }

    override fun onStart() {
        super.onStart()
        networkChangeReceiver = d_2(this@IapOnboardingV3Activity)
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // On API 33 and above the receiver is registered through ContextCompat with
        // RECEIVER_NOT_EXPORTED, so other apps' broadcasts cannot reach it; older versions use the
        // plain call without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(this@IapOnboardingV3Activity, networkChangeReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(networkChangeReceiver, intentFilter)
        }
    }

    /**
     * Returns empty if either part is blank. For YEAR it yields price per year, then, then
     * duration per year; any other plan, null included, yields price per week, then, duration and
     * the after-trial text, e.g. "0.99/<per_week> <then> 4.99 <after_trial>".
     */
    fun formatPlanLabel(planType: PlanType?, price: String, duration: String): String {
        if (price.isBlank() || duration.isBlank()) return ""

        return if (planType == PlanType.YEAR) {
            "$price" + "/" + getString(R.string.year) + " " + getString(R.string.then) +
                    " " + duration + "/" + getString(R.string.year)
        } else {
            "$price" + "/" + getString(R.string.per_week) + " " + getString(R.string.then) +
                    " " + duration + " " + getString(R.string.after_trial)
        }
    }

    /**
     * With the trial switch on and a yearly trial available, the card shows the trial price and
     * the button is always refreshed; otherwise it shows the no-trial price and the button is
     * refreshed only when YEAR is the selected plan. The discount label is recomputed in both
     * cases.
     */
    fun updateYearlyPrice() {
        val state = viewModel.uiState.value
        Timber.d(
            "yearlyPriceValue=${state.yearlyPriceValue} yearlyNoTrialPriceValue=${state.yearlyNoTrialPriceValue}"
        )
        if (state.trialChecked && state.hasYearlyTrial) {
            binding.tvYearlyPrice.text = state.yearlyPriceValue
            updateDiscountLabel(state)
            updateSubscribeButton()
        } else {
            binding.tvYearlyPrice.text = state.yearlyNoTrialPriceValue
            updateDiscountLabel(state)
            if (state.selectedPlan == PlanType.YEAR) updateSubscribeButton()
        }
    }

    /**
     * Makes the same trial-or-no-trial choice as updateYearlyPrice for the monthly card, but
     * touches no discount label.
     */
    fun updateMonthlyPrice() {
        val state = viewModel.uiState.value
        Timber.d(
            "monthlyPriceValue=${state.monthlyPriceValue} monthlyNoTrialPriceValue=${state.monthlyNoTrialPriceValue}"
        )
        if (state.trialChecked && state.hasMonthlyTrial) {
            binding.tvMonthlyPrice.text = state.monthlyPriceValue
            updateSubscribeButton()
        } else {
            binding.tvMonthlyPrice.text = state.monthlyNoTrialPriceValue
            if (state.selectedPlan == PlanType.MONTH) updateSubscribeButton()
        }
    }

    /**
     * Makes the same trial-or-no-trial choice for the weekly card, refreshing the button
     * unconditionally only in the trial case.
     */
    fun updateWeeklyPrice() {
        val state = viewModel.uiState.value
        Timber.d(
            "weeklyPriceValue=${state.weeklyPriceValue} weeklyNoTrialPriceValue=${state.weeklyNoTrialPriceValue}"
        )
        if (state.trialChecked && state.hasWeeklyTrial) {
            binding.tvWeeklyPrice.text = state.weeklyPriceValue
            updateSubscribeButton()
        } else {
            binding.tvWeeklyPrice.text = state.weeklyNoTrialPriceValue
            if (state.selectedPlan == PlanType.WEEKLY) updateSubscribeButton()
        }
    }

    override fun onStop() {
        super.onStop()
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the exception is logged so onStop still completes.
        try {
            unregisterReceiver(networkChangeReceiver)
        } catch (e: IllegalArgumentException) {
            Logger.e(e, "Failed to unregister NetworkChangeReceiver")
        }
    }

    /**
     * The event is dispatched from an IO coroutine with network availability sampled at tap time;
     * the premium flag is sent as false and the plan comes from the caller.
     */
    fun startPurchase(isTrial: Boolean, planType: PlanType) {
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.handleEvent(OnPurchaseClickedEvent(this@IapOnboardingV3Activity, isNetworkAvailable(), false, planType))
        }
    }

    /** The purchase as PremiumSyncTask hands it on, with its connection sample. */
    fun syncPremiumStatus(online: Boolean, premium: Boolean, plan: PlanType) {
        // Unlike startPurchase, this dispatches on the calling thread and passes the caller's
        // online and premium values unchanged.
        viewModel.handleEvent(OnPurchaseClickedEvent(this, online, premium, plan))
    }

    /** What StartedLifecycleAction runs while started: the state (mode 0) and effect (mode 1) collectors. */
    suspend fun collectStartedEffects(activity: IapOnboardingV3Activity) = kotlinx.coroutines.coroutineScope {
        // coroutineScope returns only after both child collectors finish or are cancelled, and a
        // failure in one cancels the other.
        launch { TrialStateCollector(activity).collect() }
        launch { PremiumEventCollector(activity).collect() }
    }

    /**
     * Clears the selected state on all three cards and their checks, gives every title the
     * active-title color and every price a flat normal gradient, then highlights only the plan in
     * uiState with the active text color and gradient; any value other than the three handled
     * plans highlights the yearly card.
     */
    fun selectPlan() {
        Timber.d(
            "selectPlan: hasWeeklyTrial=${viewModel.uiState.value.hasWeeklyTrial} hasMonthlyTrial=${viewModel.uiState.value.hasMonthlyTrial} hasYearlyTrial=${viewModel.uiState.value.hasYearlyTrial}"
        )
        binding.apply {

            // Reset all
            clOfferWeekly.setSelected(false)
            ivWeeklyCheck.setSelected(false)
            clOfferMonthly.isSelected = false
            ivMonthlyCheck.setSelected(false)
            clOfferYearly.isSelected = false
            ivYearlyCheck.setSelected(false)

            val context = binding.root.context

            val activeTitle =
                ContextCompat.getColor(context, R.color.card_title_active)
            val activeText =
                ContextCompat.getColor(context, R.color.card_text_active)

            tvWeeklyTitle.setTextColor(activeTitle)
            tvMonthlyTitle.setTextColor(activeTitle)
            tvYearlyTitle.setTextColor(activeTitle)
            val normalColor =
                ContextCompat.getColor(context, R.color.card_price_normal_from)

            val activeTo =
                ContextCompat.getColor(context, R.color.card_price_active_to)
            val activeFrom =
                ContextCompat.getColor(context, R.color.card_price_active_from)

            // Both gradient ends use the same color, so unselected prices render flat.
            tvWeeklyPrice.setGradientColors(normalColor, normalColor)
            tvMonthlyPrice.setGradientColors(normalColor, normalColor)
            tvYearlyPrice.setGradientColors(normalColor, normalColor)

            when (viewModel.uiState.value.selectedPlan) {

                PlanType.WEEKLY -> {
                    clOfferWeekly.setSelected(true)
                    ivWeeklyCheck.setSelected(true)
                    tvWeeklyTitle.setTextColor(activeText)
                    tvWeeklyPrice.setGradientColors(activeFrom, activeTo)
                }

                PlanType.MONTH -> {
                    clOfferMonthly.isSelected = true
                    ivMonthlyCheck.setSelected(true)
                    tvMonthlyTitle.setTextColor(activeText)
                    tvMonthlyPrice.setGradientColors(activeFrom, activeTo)
                }

                PlanType.YEAR -> {
                    clOfferYearly.isSelected = true
                    ivYearlyCheck.setSelected(true)
                    tvYearlyTitle.setTextColor(activeText)
                    tvYearlyPrice.setGradientColors(activeFrom, activeTo)
                }

                else -> {
                    clOfferYearly.isSelected = true
                    ivYearlyCheck.setSelected(true)
                    tvYearlyTitle.setTextColor(activeText)
                    tvYearlyPrice.setGradientColors(activeFrom, activeTo)
                }

            }
        }
    }

    /**
     * Writes tvDiscount and discountText together; both become empty when either price string is
     * empty, the original parses to zero or less, or the discounted price is not below the
     * original. Original 40.00 and discounted 30.00 give (40 - 30) / 40 * 100 = 25, shown as "25%"
     * next to the original price; 30 and 20 give 33.33, which toInt truncates to "33".
     */
    fun updateDiscountLabel(state: OnboardingSharedState) {
        val yearOriginal = state.yearlyOriginalPriceFormatted
        val yearDiscount = state.yearlyPriceValue

        if (yearOriginal.isEmpty() || yearDiscount.isEmpty()) {
            binding.tvDiscount.text = ""
            discountText = ""
            return
        }

        val yearOriginalValue = parsePrice(yearOriginal)
        val yearDiscountValue = parsePrice(yearDiscount)

        if (yearOriginalValue <= 0.0 || yearDiscountValue >= yearOriginalValue) {
            binding.tvDiscount.text = ""
            discountText = ""
            return
        }

        val percent = ((yearOriginalValue - yearDiscountValue) / yearOriginalValue) * 100
        discountText = percent.toInt().toString()

        binding.tvDiscount.text = getString(
            R.string.discount_from_original_price,
            "${discountText}%",
            yearOriginal
        )
    }

    /**
     * Returns empty unless the cycle count is positive and both the regular and discount prices
     * are non-blank; a count of 1 uses the singular year string, 2 or more the plural, and the
     * count itself is also passed as a format argument.
     */
    fun buildTrialText(state: OnboardingSharedState): String {
        val regularPrice = state.yearlyPopupRegularPrice
        val cycleCount = state.yearlyPopupCycleCount

        if (cycleCount <= 0 || regularPrice.isBlank()) return ""

        val discountPrice = state.yearlyPopupDiscountPrice
        if (discountPrice.isBlank()) return ""

        val cycleUnit = getString(if (cycleCount == 1) R.string.year else R.string.years)
        return getString(
            R.string.trial_disclaimer_new_v2,
            regularPrice,
            cycleCount,
            cycleUnit,
            getString(R.string.then),
            discountPrice
        )
    }

    /**
     * For weekly, monthly and yearly, a trial counts only when the switch is on and that plan has
     * a trial; then tvTrialDays and the button both get that plan's trial days, e.g.
     * weeklyTrialDays 3 formats both strings with "3". Otherwise the button shows the plain
     * subscribe text and tvTrialDays keeps its previous value.
     */
    fun updateSubscribeButton() {

        val state = viewModel.uiState.value

        val planType = state.selectedPlan

        val trialEligible = state.trialChecked

        val isTrial: Boolean

        when (planType) {

            PlanType.WEEKLY -> {
                isTrial = trialEligible && state.hasWeeklyTrial
                binding.btnSubscribe.text =
                    if (isTrial) {
                        binding.tvTrialDays.text = binding.root.context.getString(R.string.discount_percent, state.weeklyTrialDays.toString())
                        binding.root.context.getString(R.string.include_3_wk_trials, state.weeklyTrialDays.toString())
                    } else binding.root.context.getString(R.string.yearlly_paywall_widget_subscribe)
            }

            PlanType.MONTH -> {
                isTrial = trialEligible && state.hasMonthlyTrial
                binding.btnSubscribe.text =
                    if (isTrial) {
                        binding.tvTrialDays.text = binding.root.context.getString(R.string.discount_percent, state.monthlyTrialDays.toString())
                        binding.root.context.getString(R.string.include_3_wk_trials, state.monthlyTrialDays.toString())
                    } else binding.root.context.getString(R.string.yearlly_paywall_widget_subscribe)
            }

            PlanType.YEAR -> {

                isTrial = trialEligible && state.hasYearlyTrial
                binding.btnSubscribe.text =
                    if (isTrial){
                        binding.tvTrialDays.text = binding.root.context.getString(R.string.discount_percent, state.yearlyTrialDays.toString())
                        binding.root.context.getString(R.string.include_3_wk_trials, state.yearlyTrialDays.toString())
                    }

                    else binding.root.context.getString(R.string.yearlly_paywall_widget_subscribe)
            }

            else -> {
                // Any other plan value falls back to the plain subscribe text and leaves
                // tvTrialDays untouched.
                binding.btnSubscribe.text =
                    binding.root.context.getString(R.string.yearlly_paywall_widget_subscribe)
            }
        }

    }

    /**
     * For the intent flow, the popup time is recorded only while intentPopupDisplay is negative,
     * and launchFileCheck runs on every call; for onboarding, the timestamp is saved only while
     * onboardPopupDisplay is negative, and the popup count is reset on every call. Any other
     * source changes nothing.
     */
    fun resumeFlow() {
        if (paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW) {
            if (onboardingFlow.intentPopupDisplay < 0) {
                onboardingFlow.recordIntentPopupTime()
            }

            onboardingFlow.launchFileCheck()
        } else if (paywallSource == PaywallSource.ONBOARDING) {
            if (onboardingFlow.onboardPopupDisplay < 0) {
                onboardingFlow.saveOnboardPopupTimestamp()
            }

            onboardingFlow.resetOnboardPopupCount()
        }
    }

    companion object {
        const val initialIndex = 0
    }
}
