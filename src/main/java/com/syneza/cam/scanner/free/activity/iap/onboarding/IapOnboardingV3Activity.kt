package com.syneza.cam.scanner.free.activity.iap.onboarding

import app.pdf3.runIfNotDestroyed
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.a_2
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import animation.shakeView
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.facebook.appevents.m_2
import com.facebook.internal.d_2
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import app.pdf3.PlanType
import app.pdf3.Refreshable
import compat.registerReceiverCompat
import app.ui.binding.ActivityIapOnboardingV3Binding
import debug.debugLog
import app.util2.DiscountTimerDialog
import app.splash2.PaywallDiscountViewModel
import extensions.applyImmersiveMode
import app.pdf3.openPrivacyPolicy
import extensions.openTermsOfService
import extensions.setOnSingleClickListener
import helpers.setLightStatusBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.logging.Logger3 as Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import paywall.FeatureConfigHolder
import app.onboarding.NetworkConnected
import app.onboarding.OnboardingPaywallViewModel
import app.onboarding.OnboardingSharedState
import paywall.PlanSelected
import paywall.PurchaseClicked
import paywall.TrialToggled
import paywallconfig.FeatureConfig
import iap.overall.PaywallSource
import app.billing.remoteconfig.RemoteConfigManager
import utils.logFirebaseEvent
import utils.setupEdgeToEdge

class IapOnboardingV3Activity : LocalizationActivity(), Refreshable {

    lateinit var binding: ActivityIapOnboardingV3Binding

    lateinit var networkChangeReceiver: d_2
    val onboardingFlow: PaywallDiscountViewModel by viewModel()
    val viewModel: OnboardingPaywallViewModel by viewModel()
    val paywallSource by lazy {
        PaywallSource.from(intent)
    }
    val analyticsHolder: TimerHelper by inject()
    val config: RemoteConfigManager by inject()
    var helper: DiscountTimerDialog? = null
    val sessionHolder: SystemUtils by inject()
    var discountText = ""
    var screenName = "iap_on_boarding_v3_activity"

    override fun refresh() {
        Logger.d("NetworkChangeReceiver => in activity onNetworkConnected")
        // A network reconnect is forwarded to the view model as NetworkConnected.
        viewModel.onEvent(NetworkConnected)
    }

    override fun handleBackPress() {
        // finish is skipped once the activity is already destroyed.
        this.runIfNotDestroyed() { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIapOnboardingV3Binding.inflate(layoutInflater)
        setContentView(binding.root)
        shakeView(binding.btnSubscribe)
        m_2.A(this)
        applyImmersiveMode(window)
        setupEdgeToEdge(this, false, binding.root)
        // The switch is seeded from the current state before its callback is assigned further
        // down.
        binding.switchTrial.setChecked(viewModel.stateHolder.state.value.isTrialEnabled)
        // This is a placeholder until updateSubscribeButton writes the trial days for a plan that
        // has a trial.
        binding.tvTrialDays.text = getString(R.string.discount_percent, "-")

        // mainPopupDismissed is only overwritten when the extra is present. Otherwise the
        // getBooleanExtra default of false would replace whatever the view model already holds.
        if (intent.hasExtra("from_splash")) {
            onboardingFlow.mainPopupDismissed = intent.getBooleanExtra("from_splash", false)
        }

        // Example: a feature name of "scan" gives "scan_v3_onboard". Without the extra it gives
        // "iap_on_boarding_v3_activity_v3_onboard".
        screenName =
            "${intent.getStringExtra("key_feature_name") ?: screenName}_v3_onboard"


        val xDelay = if (paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW)
            config.intentPaywallBlock().screenXButtonDelaySec
        else
            config.splashOnboardingPaywallBlock().screenXButtonDelaySec

        // Reveal the close button once the configured delay has passed
        CoroutineScope(Dispatchers.Main).launch {
            // The delay is configured in seconds and converted to milliseconds: 3 becomes 3000 ms.
            // A value of 0 shows the close button on the next main-thread dispatch.
            delay(xDelay * 1000L)
            binding.ivClose.visibility = View.VISIBLE
        }
        // This paints the selection immediately. The state collector below repaints it on every
        // later emission.
        selectPlan()

        // ── Resolve highlighted plan ──────────────────────────────────────────
        // Intent flow: intentBlock.getScreenHighlightedPlanNew() is set → wins
        // Onboarding:  intentBlock.getScreenHighlightedPlanNew() is null → fallback
        val onboardingBlock = config.splashOnboardingPaywallBlock()
        val routingBlock = config.iapRoutingBlock()
        val isIntent = paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW
        val intentBlock = if (isIntent) config.intentPaywallBlock() else null
        val highlightedPlan = intentBlock?.screenHighlightedPlanNew
            ?: onboardingBlock.screenHighlightedPlanNew

        debugLog("switchTrial", "switchTrial routingBlock:${routingBlock.paywallTrialToggle} ")
        Log.d(
            "OPEN_WITH_TRACE", "IapOnboardingV3Activity | " +
                    "paywallSource=$paywallSource" +
                    " isIntent=$isIntent" +
                    " intentBlock.highlightedPlan=${intentBlock?.screenHighlightedPlanNew}" +
                    " intentBlock.planType=${intentBlock?.screenPlanType}" +
                    " onboardingBlock.highlightedPlan=${onboardingBlock.screenHighlightedPlanNew}" +
                    " -> resolvedHighlightedPlan=$highlightedPlan"

        )

        viewModel.onEvent(
            FeatureConfigHolder(
                intent.getStringExtra("key_feature_name"),
                FeatureConfig(
                    paywallFileName = "_v3_onboard",
                    paywallTrialDays = 5,
                    paywallHighlightedPlan = highlightedPlan,
                    paywallPlanType = intentBlock?.screenPlanType ?: onboardingBlock.screenPlanType,
                    isPaywallTrial = routingBlock.paywallTrialToggle,
                    paywallSource = paywallSource
                )
            )
        )

        // Refresh plan cards and prices whenever the paywall state changes
        lifecycleScope.launch {
            // Selection is applied first and the prices after it. updateYearlyPrice also
            // recomputes the discount label from the same state.
            viewModel.stateHolder.state.collect {
                selectPlan()
                updateWeeklyPrice()
                updateMonthlyPrice()
                updateYearlyPrice()
            }
        }

        binding.clOfferWeekly.setOnSingleClickListener { viewModel.onEvent(PlanSelected(PlanType.WEEKLY)) }
        binding.clOfferMonthly.setOnSingleClickListener { viewModel.onEvent(PlanSelected(PlanType.MONTH)) }
        binding.clOfferYearly.setOnSingleClickListener { viewModel.onEvent(PlanSelected(PlanType.YEAR)) }
        binding.btnSubscribe.setOnSingleClickListener {
            // The state is read at click time, so the purchase uses the current trial flag and
            // plan rather than the values from setup.
            val state = viewModel.stateHolder.state.value
            startPurchase(state.isTrialEnabled, state.selectedPlan)
        }
        binding.ivClose.setOnSingleClickListener { handleBackPress() }
        binding.tvPrivacySubscription.setOnSingleClickListener { openPrivacyPolicy() }
        binding.tvTermsSubscription.setOnSingleClickListener { openTermsOfService() }

        binding.switchTrial.O = { isChecked: Boolean -> viewModel.onEvent(TrialToggled(isChecked)) }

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

        logFirebaseEvent(this, "iap_onboarding_v3_display")
        logFirebaseEvent(this, "splash_premiuim_onbrd_var3_show")
        EventsTree.logEvent(
            "a_iap_screen_shown",
            Bundle().apply { putString("screen_name", screenName) }
        )
    }

    override fun onStart() {
        super.onStart()
        setLightStatusBar(this, false)
        // A fresh receiver is created and registered on every start and unregistered in onStop, so
        // registration follows the visible lifetime.
        networkChangeReceiver = d_2(this@IapOnboardingV3Activity)
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // From Android 13, runtime receivers are expected to declare whether they are exported, so
        // those versions go through the compat helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiverCompat(
                this@IapOnboardingV3Activity, networkChangeReceiver,
                intentFilter
            )
        } else {
            registerReceiver(networkChangeReceiver, intentFilter)
        }
    }

    fun formatPlanLabel(planType: PlanType?, price: String, duration: String): String {
        // A blank price or duration yields an empty label rather than a string with a dangling
        // "/".
        if (price.isBlank() || duration.isBlank()) return ""

        // The yearly shape is "price/year then duration/year". Every other plan gets "price/week
        // then duration after trial".
        return if (planType == PlanType.YEAR) {
            "$price" + "/" + getString(R.string.year) + " " + getString(R.string.then) +
                    " " + duration + "/" + getString(R.string.year)
        } else {
            "$price" + "/" + getString(R.string.per_week) + " " + getString(R.string.then) +
                    " " + duration + " " + getString(R.string.after_trial)
        }
    }

    fun updateYearlyPrice() {
        val state = viewModel.stateHolder.state.value
        a_2.C(
            "yearlyPriceValue=${state.yearlyPriceValue} yearlyNoTrialPriceValue=${state.yearlyNoTrialPriceValue}"
        )
        // The trial price is shown only when trials are enabled and this plan has a trial.
        // Otherwise the no-trial price is shown.
        if (state.isTrialEnabled && state.hasYearlyTrial) {
            binding.tvYearlyPrice.text = state.yearlyPriceValue
            // The discount label always compares against yearlyPriceValue, whichever price is
            // displayed.
            updateDiscountLabel(state)
            updateSubscribeButton()
        } else {
            binding.tvYearlyPrice.text = state.yearlyNoTrialPriceValue
            updateDiscountLabel(state)
            // On the no-trial path the button is refreshed only when the yearly plan is the
            // selected one.
            if (state.selectedPlan == PlanType.YEAR) updateSubscribeButton()
        }
    }

    fun updateMonthlyPrice() {
        val state = viewModel.stateHolder.state.value
        a_2.C(
            "monthlyPriceValue=${state.monthlyPriceValue} monthlyNoTrialPriceValue=${state.monthlyNoTrialPriceValue}"
        )
        if (state.isTrialEnabled && state.hasMonthlyTrial) {
            binding.tvMonthlyPrice.text = state.monthlyPriceValue
            updateSubscribeButton()
        } else {
            binding.tvMonthlyPrice.text = state.monthlyNoTrialPriceValue
            if (state.selectedPlan == PlanType.MONTH) updateSubscribeButton()
        }
    }

    fun updateWeeklyPrice() {
        val state = viewModel.stateHolder.state.value
        a_2.C(
            "weeklyPriceValue=${state.weeklyPriceValue} weeklyNoTrialPriceValue=${state.weeklyNoTrialPriceValue}"
        )
        if (state.isTrialEnabled && state.hasWeeklyTrial) {
            binding.tvWeeklyPrice.text = state.weeklyPriceValue
            updateSubscribeButton()
        } else {
            binding.tvWeeklyPrice.text = state.weeklyNoTrialPriceValue
            if (state.selectedPlan == PlanType.WEEKLY) updateSubscribeButton()
        }
    }

    override fun onStop() {
        super.onStop()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. It is logged here so onStop never crashes on it.
        try {
            unregisterReceiver(networkChangeReceiver)
        } catch (e: IllegalArgumentException) {
            Logger.e(e, "Failed to unregister NetworkChangeReceiver")
        }
    }

    fun startPurchase(isTrial: Boolean, planType: PlanType) {
        // The purchase event is sent off the main thread inside lifecycleScope, so it is cancelled
        // if the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.onEvent(PurchaseClicked(this@IapOnboardingV3Activity, isTrial, planType))
        }
    }

    fun selectPlan() {
        a_2.C(
            "selectPlan: hasWeeklyTrial=${viewModel.stateHolder.state.value.hasWeeklyTrial} hasMonthlyTrial=${viewModel.stateHolder.state.value.hasMonthlyTrial} hasYearlyTrial=${viewModel.stateHolder.state.value.hasYearlyTrial}"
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

            tvWeeklyPrice.setGradientColors(normalColor, normalColor)
            tvMonthlyPrice.setGradientColors(normalColor, normalColor)
            tvYearlyPrice.setGradientColors(normalColor, normalColor)

            when (viewModel.stateHolder.state.value.selectedPlan) {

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

    fun updateDiscountLabel(state: OnboardingSharedState) {
        val yearOriginal = state.yearlyOriginalPriceFormatted
        val yearDiscount = state.yearlyPriceValue

        // Either price missing clears both the label and discountText, so a percent from an
        // earlier state never stays on screen.
        if (yearOriginal.isEmpty() || yearDiscount.isEmpty()) {
            binding.tvDiscount.text = ""
            discountText = ""
            return
        }

        val yearOriginalValue = a_2.l(yearOriginal)
        val yearDiscountValue = a_2.l(yearDiscount)

        // A non-positive original would divide by zero or flip the sign. A discounted price at or
        // above the original would show 0% or a negative percent. Both cases clear the label
        // instead.
        if (yearOriginalValue <= 0.0 || yearDiscountValue >= yearOriginalValue) {
            binding.tvDiscount.text = ""
            discountText = ""
            return
        }

        // Example: a parsed original of 50.0 and a parsed discounted price of 30.0 give (20 / 50)
        // * 100 = 40.0, so discountText becomes "40". toInt truncates, so 33.9 becomes "33".
        val percent = ((yearOriginalValue - yearDiscountValue) / yearOriginalValue) * 100
        discountText = percent.toInt().toString()

        binding.tvDiscount.text = getString(
            R.string.discount_from_original_price,
            "${discountText}%",
            yearOriginal
        )
    }

    fun buildTrialText(state: OnboardingSharedState): String {
        val regularPrice = state.yearlyPopupRegularPrice
        val cycleCount = state.yearlyPopupCycleCount

        // A non-positive cycle count or a blank regular price gives no text. So does a blank
        // discount price, checked below.
        if (cycleCount <= 0 || regularPrice.isBlank()) return ""

        val discountPrice = state.yearlyPopupDiscountPrice
        if (discountPrice.isBlank()) return ""

        // One cycle uses the singular unit, and any larger count uses the plural.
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

    fun updateSubscribeButton() {

        val state = viewModel.stateHolder.state.value

        val planType = state.selectedPlan

        val trialEligible = state.isTrialEnabled

        val isTrial: Boolean

        // tvTrialDays is rewritten only in the trial branches. On the non-trial paths it keeps its
        // last text.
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
                binding.btnSubscribe.text =
                    binding.root.context.getString(R.string.yearlly_paywall_widget_subscribe)
            }
        }

    }

    /**
     * For each known source, a negative popup counter launches that source's extra step first. The
     * follow-up step runs either way. Other sources do nothing.
     */
    fun resumeFlow() {
        if (paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW) {
            if (onboardingFlow.intentPopupDisplay < 0) {
                onboardingFlow.launchStepJ()
            }

            onboardingFlow.launchFileCheck()
        } else if (paywallSource == PaywallSource.ONBOARDING) {
            if (onboardingFlow.onboardPopupDisplay < 0) {
                onboardingFlow.launchStepM()
            }

            onboardingFlow.launchStepC()
        }
    }

    companion object {
        const val initialIndex = 0
    }
}
