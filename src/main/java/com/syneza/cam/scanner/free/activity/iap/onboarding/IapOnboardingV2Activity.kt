/*
 * Shows an onboarding paywall with a monthly card, a yearly card, a trial switch and one subscribe
 * button, all driven by OnboardingPaywallViewModel. onCreate sends an OnCreateEvent whose
 * FeatureConfig comes from remote config, then starts coroutines that collect the view model's
 * state and effects. Card taps, the subscribe button and user-made switch changes become view
 * model events. The update and build methods read viewModel.uiState.value themselves, so they draw
 * whatever state is current when called. A connectivity receiver lives between onStart and onStop
 * and reaches the view model through refresh.
 */
package com.syneza.cam.scanner.free.activity.iap.onboarding

import app.pdf3.runIfNotDestroyed
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import app.pdf3.parsePrice
import timber.log.Timber
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.billing.remoteconfig.RemoteConfigManager
import app.docs.util.applyPulseAnimation
import iap.overall.PaywallSource
import app.logging.Logger3
import app.onboarding.OnboardingPaywallViewModel
import app.util2.DiscountTimerDialog
import app.iap.onboarding.OnboardingV2ClickAction
import app.iap.onboarding.IapOnboardingV2StateCollector
import app.onboarding.collectOnboardingEffects
import app.onboarding.OnboardingSharedState
import app.onboarding.OnCreateEvent
import app.onboarding.OnPlanSelectedEvent
import app.onboarding.OnPurchaseClickedEvent
import app.onboarding.TrialToggle
import app.onboarding.NetworkConnected
import app.pdf3.openPrivacyPolicy
import app.pdf3.openTermsConditions
import com.hm.admanagerx.isNetworkAvailable
import app.paywall.FeatureConfig
import app.pdf3.PlanType
import app.pdf3.Refreshable
import app.splash2.PaywallDiscountViewModel
import app.util6.AppUtils
import app.util8.ViewUtils.Companion.makeStatusBarTransparent
import app.util8.setOnClick
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import network.NetworkChangeReceiver as d_2
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.iap.main.GradientTextView
import databinding.IapOnboardingBinding
import com.syneza.cam.scanner.free.utils.EventsTree
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * New Variation V2: 2 plan cards (Monthly + Annual), single CTA, trial toggle.
 */
class IapOnboardingV2Activity : LocalizationActivity(), Refreshable {

    /**
     * Remote config supplies the close-button delay, the highlighted plan, the plan type and the
     * trial-toggle flag read in onCreate.
     */
    val paywallConfig: RemoteConfigManager by inject()
    val prefs: SharedPreferences by inject()
    /**
     * onCreate may set mainPopupDismissed on it, and startTimers records popup timestamps on it.
     */
    val onboardingTimer: PaywallDiscountViewModel by viewModel()
    val viewModel: OnboardingPaywallViewModel by viewModel()
    var helper: DiscountTimerDialog? = null
    /**
     * The last computed discount as digits without the percent sign, or empty when no discount
     * applies; only updateDiscount writes it.
     */
    private var discountPercent = ""
    /**
     * The source the "extra_overall_paywall_source" extra names (OnboardingV2ClickAction 2); without
     * one, SPLASH when opened from the splash, else HOME.
     */
    val paywallSource by lazy { OnboardingV2ClickAction(this, 2)() as PaywallSource }
    /**
     * onCreate replaces this with the key_feature_name extra (or this default) plus "_v2_onboard",
     * e.g. "scan" becomes "scan_v2_onboard"; the result names the OnCreateEvent and the
     * shown-screen event.
     */
    var featureName = "iap_on_boarding_v2_activity"

    /**
     * Assigned in onStart only, so onStop's unregister depends on onStart having run first.
     */
    private lateinit var networkChangeReceiver: d_2

    // Set when the user touches the trial switch, so only user changes are forwarded
    var isToggleTouched = false

    /**
     * Refreshable callback; onStart passes this activity to the receiver, and this forwards
     * NetworkConnected to the view model.
     */
    override fun refresh() {
        Logger3.logger.d("NetworkChangeReceiver => in activity onNetworkConnected")
        viewModel.handleEvent(NetworkConnected.INSTANCE)
    }

    /**
     * finish is wrapped in runIfNotDestroyed on this activity.
     */
    fun handleBackPress() {
        this.runIfNotDestroyed() {
            finish()
        }
    }

    lateinit var binding: IapOnboardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so it must be inflated here before any update method or listener
        // touches it.
        binding = IapOnboardingBinding.inflate(layoutInflater)
        val root = binding.root
        setContentView(root)

        applyPulseAnimation(binding.btnSubscribe)

        makeStatusBarTransparent(window)
        AppUtils.setLightStatusBars(this, false, binding.root)

        // The badge background follows the default locale's layout direction, so RTL languages get
        // the RTL drawable.
        val locale = Locale.getDefault()
        val direction = TextUtils.getLayoutDirectionFromLocale(locale)
        if (direction == View.LAYOUT_DIRECTION_RTL) {
            binding.tvOfferBadge.background = ContextCompat.getDrawable(this, R.drawable.bg_close_button_rtl)
        } else {
            binding.tvOfferBadge.background = ContextCompat.getDrawable(this, R.drawable.bg_close_button)
        }

        /* ── trial toggle init ────────────────────────────────── */
        binding.switchTrial.isChecked = viewModel.uiState.value.trialChecked

        /* ── initial text values ── */
        binding.tvTrialInfo.text = getString(R.string.free_trial_for_n_days, "-")

        /* ── timer config ─────────────────────────────────────── */
        intent.run {
            // Only overrides mainPopupDismissed when the extra is present; without it the view
            // model keeps its current value.
            if (hasExtra("from_splash")) onboardingTimer.mainPopupDismissed = getBooleanExtra("from_splash", false)
            featureName = (getStringExtra("key_feature_name") ?: featureName) + "_v2_onboard"
        }

        // The intent flow takes its delay from intentPaywall2, every other source from
        // splashOnboardingPaywall; e.g. 5 seconds gives a 5000 ms delay before the close button
        // appears.
        val timerSeconds = if (paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW) paywallConfig.intentPaywall2.screenXButtonDelaySec else paywallConfig.splashOnboardingPaywall.screenXButtonDelaySec
        lifecycleScope.launch {
            delay(timerSeconds * 1000L)
            // The coroutine is tied to lifecycleScope, so the close button is revealed only if the
            // activity is still alive after the delay.
            binding.ivClose.visibility = View.VISIBLE
        }

        // Set initial plan selection UI
        updatePlanSelection()

        /* ── PREMIUM INTENT: resolve highlighted plan from intent block ── */
        val isPaywallIapIntent = paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW
        // Only the intent flow has an intent block; otherwise, or when its highlighted plan is
        // null, the splash onboarding config's plan is used, and onboardingPlanType stays null.
        val iapIntentBlock = if (isPaywallIapIntent) paywallConfig.intentPaywall2 else null
        val intentHighlightedPlan = iapIntentBlock?.screenHighlightedPlanNew
            ?: paywallConfig.splashOnboardingPaywall.screenHighlightedPlanNew
        android.util.Log.d("OPEN_WITH_TRACE", "IapOnboardingV2Activity | paywallSource=$paywallSource isIntent=$isPaywallIapIntent intentBlock.highlightedPlan=${iapIntentBlock?.screenHighlightedPlanNew} intentBlock.planType=${iapIntentBlock?.screenPlanType} -> resolvedHighlightedPlan=$intentHighlightedPlan")

        /* ── load pricing via ViewModel ───────────────────────── */
        viewModel.handleEvent(
            OnCreateEvent(
                featureName,
                FeatureConfig(
                    featureSuffix = "_v2_onboard",
                    versionId = 4,
                    highlightedPlan = intentHighlightedPlan,
                    onboardingPlanType = iapIntentBlock?.screenPlanType,
                    hasTrial = paywallConfig.iapRouting.paywallTrialToggle,
                    paywallSource = paywallSource
                )
            )
        )
        // Every state emission goes through IapOnboardingV2Collector 0: it keeps the state as the
        // view model's initialState (the discount offer's prices) and redraws the plans.
        lifecycleScope.launch { IapOnboardingV2StateCollector(this@IapOnboardingV2Activity).collectState() }

        // Effects are collected in their own coroutine so they run alongside the state collection.
        lifecycleScope.launch { collectOnboardingEffects(viewModel) }

        /* ── click listeners ───────────────────────────────────── */
        binding.clOfferMonthly.setOnClick { viewModel.handleEvent(OnPlanSelectedEvent(PlanType.MONTH)) }
        binding.clOfferSecond.setOnClick { viewModel.handleEvent(OnPlanSelectedEvent(PlanType.YEAR)) }
        // Network availability and the selected plan are read at click time, not when the listener
        // is set.
        binding.btnSubscribe.setOnClick { viewModel.handleEvent(OnPurchaseClickedEvent(this, isNetworkAvailable(), false, viewModel.uiState.value.selectedPlan)) }
        // The close runs OnboardingV2ClickAction 6: the discount offer once, else the exit (handler branch 0).
        binding.ivClose.setOnClick { OnboardingV2ClickAction(this, 6)() }
        // The privacy and terms links open independently of the view model.
        binding.tvPrivacySubscription.setOnClick { openPrivacyPolicy() }
        binding.tvTermsSubscription.setOnClick { openTermsConditions() }
        // Marks a touch so the change listener can tell user toggles from isChecked set in code.
        binding.switchTrial.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                isToggleTouched = true
            }
            // Returning false leaves the touch unconsumed, so the switch still handles it and
            // toggles.
            false
        }
        binding.switchTrial.setOnCheckedChangeListener { _, checked ->
            if (isToggleTouched) {
                // Cleared at once so the next change made in code is not forwarded.
                isToggleTouched = false
                viewModel.handleEvent(TrialToggle(checked))
            }
        }

        // All seven feature rows get both the activated and selected state, so their layouts show
        // those states.
        val spanViews = listOf(
            binding.tvFeature1, binding.tvFeature2, binding.tvFeature3, binding.tvFeature4, binding.tvFeature5, binding.tvFeature6, binding.tvFeature7
        )
        spanViews.forEach {
            it.isActivated = true
            it.isSelected = true
        }

        // These run on every onCreate, so a recreated activity logs them again.
        AppUtils.logAnalyticsEventName(this, "iap_onboarding_v2_display")
        AppUtils.logAnalyticsEventName(this, "splash_premiuim_onbrd_var2_show")
        EventsTree.trackEvent("a_iap_screen_shown", mapOf("screen_name" to featureName))
    }

    override fun onStart() {
        super.onStart()
        // A new receiver on each onStart, paired with the unregister in onStop.
        networkChangeReceiver = d_2(this)
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // From API 33 the receiver is registered through ContextCompat with RECEIVER_NOT_EXPORTED,
        // so other apps cannot send to it; older versions use the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(this, networkChangeReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(networkChangeReceiver, intentFilter)
        }
    }


    override fun onStop() {
        super.onStop()
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is logged instead of crashing onStop.
            unregisterReceiver(networkChangeReceiver)
        } catch (e: IllegalArgumentException) {
            Logger3.logger.e(e, "Failed to unregister NetworkChangeReceiver")
        }
    }

    /**
     * Shows the yearly price from the current state.
     */
    fun updateYearlyPrices() {
        val state = viewModel.uiState.value
        Timber.d("yearlyPriceValue=${state.yearlyPriceValue} yearlyNoTrialPriceValue=${state.yearlyNoTrialPriceValue}")
        // The trial price shows only when the switch is on and the yearly plan has a trial;
        // otherwise the no-trial price shows.
        if (state.trialChecked && state.hasYearlyTrial) {
            (binding.tvYearlyPrice as GradientTextView).text = state.yearlyPriceValue
            // Auto-update discount when yearly price changes
            updateDiscount(state)
            // In the trial case the button is refreshed for any selected plan, while the no-trial
            // case refreshes it only when YEAR is selected.
            updateSubscribeButton()
        } else {
            (binding.tvYearlyPrice as GradientTextView).text = state.yearlyNoTrialPriceValue
            // The discount is always computed from yearlyPriceValue, even when the no-trial price
            // is displayed.
            updateDiscount(state)
            // If yearly is currently selected, update the subscribe button too
            if (state.selectedPlan == PlanType.YEAR) {
                updateSubscribeButton()
            }
        }
    }

    /**
     * Shows the original price and updates the -off tag from the original and the yearly price.
     */
    fun updateDiscount(state: OnboardingSharedState) {
        // The original price is shown even when no discount can be computed.
        val originalPrice = state.yearlyOriginalPriceFormatted
        binding.tvOriginalPrice.text = originalPrice
        val discountedPrice = state.yearlyPriceValue

        // Both strings must be non-empty before parsing; otherwise the tag is cleared below.
        if (originalPrice.isNotEmpty() && discountedPrice.isNotEmpty()) {
            val originalNum = parsePrice(originalPrice)
            val discountedNum = parsePrice(discountedPrice)

            // A zero original, or a yearly price that is not lower, falls through to clearing the
            // tag.
            if (originalNum > 0 && discountedNum < originalNum) {
                // Percent off is (original - yearly) / original times 100, cut to an Int by toInt
                // rather than rounded.
                val calculatedPercent = (((originalNum - discountedNum) / originalNum) * 100).toInt()
                discountPercent = calculatedPercent.toString()
                binding.tvDiscount.text = getString(R.string.discount_off, "$discountPercent%")
                Timber.d("ExitDialog Discount: $calculatedPercent% OFF (Original: $originalPrice, Discounted: $discountedPrice)")
                return
            }
        }
        // Clear if no discount calculated
        binding.tvDiscount.text = ""
        // Clearing both keeps discountPercent in step with the shown tag.
        discountPercent = ""
    }

    /**
     * Builds the trial text from the trial price, the trial length and the price after the trial.
     */
    fun buildTrialText(state: OnboardingSharedState): String {
        val trialAmount = state.yearlyPopupDiscountPrice
        val trialDays = state.yearlyPopupCycleCount

        // No trial text without a positive day count and a trial price.
        if (trialDays <= 0 || trialAmount.isBlank()) return ""

        // A blank price after the trial also yields an empty string.
        val originalPrice = state.yearlyPopupRegularPrice.takeIf { !it.isBlank() } ?: return ""

        // The singular unit is used only for exactly one day, e.g. 1 gives day_singular and 7
        // gives day_plural.
        val dayUnit = getString(if (trialDays == 1) R.string.day_singular else R.string.day_plural)
        // Arguments follow the resource's order: trial price, day count, unit, "then" text, price
        // after the trial.
        return getString(R.string.trial_then_full_price, trialAmount, trialDays, dayUnit, getString(R.string.then_text), originalPrice)
    }

    /**
     * Builds the price line of a plan; empty when either price is blank.
     */
    fun buildPlanPriceText(planType: PlanType, price: String, secondPrice: String): String {
        // An empty result also covers a blank price on either side.
        if (!price.isBlank() && !secondPrice.isBlank()) {
            if (planType == PlanType.YEAR) {
                // YEAR gives both prices a per-day unit from day_singular.
                return "$price/${getString(R.string.day_singular)} ${getString(R.string.then_text)} $secondPrice/${getString(R.string.day_singular)}"
            }
            // Any other plan gives the first price a per-month unit and marks the second as billed
            // yearly.
            return "$price/${getString(R.string.month)} ${getString(R.string.then_text)} $secondPrice ${getString(R.string.billed_yearly)}"
        }
        return ""
    }

    /**
     * Shows the monthly price from the current state.
     */
    fun updateMonthlyPrices() {
        val state = viewModel.uiState.value
        Log.d("TAG", "setMonthlyPrices: ${state.monthlyPriceValue}")
        // Mirrors the yearly logic, but the monthly card has no discount tag.
        if (state.trialChecked && state.hasMonthlyTrial) {
            // Show monthly trial price
            (binding.tvMonthlyPrice as GradientTextView).text = state.monthlyPriceValue
            updateSubscribeButton()
        } else {
            // Show monthly price without trial
            (binding.tvMonthlyPrice as GradientTextView).text = state.monthlyNoTrialPriceValue
            // Without a trial, the button changes only when MONTH is the selected plan.
            if (state.selectedPlan == PlanType.MONTH) {
                updateSubscribeButton()
            }
        }
    }

    /**
     * Forwards a plan change to the ViewModel off the main thread.
     */
    fun onPlanChanged(selectMonth: Boolean, planType: PlanType) {
        // handleEvent runs on an IO worker here, unlike the card listeners, which call it on the
        // main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.handleEvent(OnPlanSelectedEvent(planType))
        }
    }

    /**
     * Updates the visual selection state of the plan cards.
     */
    fun updatePlanSelection() {
        // Reset both cards to unselected
        binding.clOfferMonthly.isSelected = false
        // Both cards and both price gradients are reset first, so only the selected card keeps a
        // highlight.
        binding.clOfferSecond.isSelected = false
        val context = binding.root.context
        val privacyColor = ContextCompat.getColor(context, R.color.onboarding_privacy_text)
        val unselectedPrice = ContextCompat.getColor(context, R.color.onboarding_unselected_text)
        val selectedText = ContextCompat.getColor(context, R.color.onboarding_selected_text)

        (binding.tvMonthlyPrice as GradientTextView).setGradientColors(privacyColor, privacyColor)
        (binding.tvYearlyPrice as GradientTextView).setGradientColors(privacyColor, privacyColor)

        val planType = viewModel.uiState.value.selectedPlan

        // Apply gradient and selected state based on current plan
        when (planType) {
            // Only MONTH selects the monthly card; YEAR and any other plan select the second card.
            PlanType.MONTH -> {
                binding.clOfferMonthly.isSelected = true
                // Setting isChecked here does not send TrialToggle, since isToggleTouched is
                // false.
                binding.switchTrial.isChecked = viewModel.uiState.value.hasMonthlyTrial
                (binding.tvMonthlyPrice as GradientTextView).setGradientColors(selectedText, unselectedPrice)
            }
            else -> {
                binding.clOfferSecond.isSelected = true
                binding.switchTrial.isChecked = viewModel.uiState.value.hasYearlyTrial
                (binding.tvYearlyPrice as GradientTextView).setGradientColors(selectedText, unselectedPrice)
            }
        }
    }

    companion object {
        const val defaultCode = 0
    }

    /**
     * Updates the subscribe button text based on the selected plan and trial state.
     */
    fun updateSubscribeButton() {
        val state = viewModel.uiState.value
        val planType = state.selectedPlan
        // The trial wording needs both the switch on and a trial on the selected plan; every other
        // combination shows continue_.
        val trialEnabled = state.trialChecked

        val text = when (planType) {
            PlanType.MONTH -> if (trialEnabled && state.hasMonthlyTrial) {
                val freeTrialText = binding.root.context.getString(R.string.free_trial_for_n_days, state.monthlyTrialDays.toString())
                // tvTrialInfo is written only in the trial cases, so otherwise it keeps its last
                // text, at first the "-" placeholder set in onCreate.
                binding.tvTrialInfo.text = freeTrialText
                // e.g. yearlyTrialDays 3 passes "3" into start_free_trial.
                binding.root.context.getString(R.string.start_free_trial, state.monthlyTrialDays.toString())
            } else binding.root.context.getString(R.string.continue_)
            PlanType.YEAR -> if (trialEnabled && state.hasYearlyTrial) {
                val freeTrialText = binding.root.context.getString(R.string.free_trial_for_n_days, state.yearlyTrialDays.toString())
                binding.tvTrialInfo.text = freeTrialText
                binding.root.context.getString(R.string.start_free_trial, state.yearlyTrialDays.toString())
            } else binding.root.context.getString(R.string.continue_)
            else -> binding.root.context.getString(R.string.continue_)
        }

        binding.btnSubscribe.text = text
    }

    /** Redraws the plan cards from the state, as the state collector does on each emission. */
    fun setupUi(state: OnboardingSharedState) {
        // The state parameter is not read: each call takes uiState.value, and selection runs last,
        // after the price updates.
        updateMonthlyPrices()
        updateYearlyPrices()
        updatePlanSelection()
    }

    fun startTimers() {
        // Only the intent flow and the onboarding source start anything; other sources do nothing.
        if (paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW) {
            // A negative value counts as unrecorded, so the intent popup time is saved once.
            if (onboardingTimer.intentPopupDisplay < 0L) {
                onboardingTimer.recordIntentPopupTime()
            }
            onboardingTimer.launchFileCheck()
        } else if (paywallSource == PaywallSource.ONBOARDING) {
            // The onboarding timestamp is likewise saved only once, but the popup count is reset
            // on every call.
            if (onboardingTimer.onboardPopupDisplay < 0L) {
                onboardingTimer.saveOnboardPopupTimestamp()
            }
            onboardingTimer.resetOnboardPopupCount()
        }
    }
}
