package com.syneza.cam.scanner.free.activity.iap.onboarding

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.billing.remoteconfig.RemoteConfigManager
import app.iap.onboarding.OnboardingClickAction
import app.iap.onboarding.loadPrices
import app.iap.onboarding.repeatOnStartedLaunch
import app.onboarding.OnCreateEvent
import app.onboarding.OnboardingPaywallViewModel
import app.onboarding.OnboardingSharedState
import app.camera.TouchListenerSwitch
import app.iap.onboarding.CallbackDispatcher
import app.paywall.FeatureConfig
import app.pdf3.PlanType
import app.splash2.PaywallDiscountViewModel
import app.util2.DiscountTimerDialog
import app.util8.ViewUtils
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import databinding.ActivityIapOnboardingBinding
import iap.overall.PaywallSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The onboarding paywall (paywall type 2 and the default of the splash and the PDF viewers): a
 * monthly offer and a second offer (yearly, or lifetime when the config names "life_time"), a
 * trial switch, subscribe, and a close icon that goes on to the next screen. It drives
 * OnboardingPaywallViewModel: the clicks are OnboardingClickAction, the state and the effects come
 * back through PaywallCollector and PaywallEventCollector (repeatOnStartedLaunch), the close is
 * OnboardingCallback. Prices come from the billing repository; without a store none arrive and no
 * purchase completes.
 */
class IapOnboardingActivity : LocalizationActivity() {

    lateinit var binding: ActivityIapOnboardingBinding

    val iapViewModel: OnboardingPaywallViewModel by viewModel()
    val paywallSettings: PaywallDiscountViewModel by viewModel()
    val configRepository: RemoteConfigManager by inject()
    val preferences: SharedPreferences by inject()
    val prefsEditor: SharedPreferences.Editor by inject()

    /** The discount dialog of layout variant 0, and whether variant 1's has shown. */
    var dismissDialog: DiscountTimerDialog? = null
    var dialogShown = false

    /** Set by the screen's touch listener (TouchListenerSwitch) once the user touches the screen. */
    var userTouched = false

    val paywallSource by lazy { OnboardingClickAction(this, 1).invoke() as PaywallSource }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIapOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The intent block's plans only in the intent flow, else the splash onboarding block's.
        val splashBlock = configRepository.splashOnboardingPaywall2
        val intentBlock = if (paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW) configRepository.intentPaywall2 else null
        iapViewModel.handleEvent(
            OnCreateEvent(
                intent.getStringExtra("key_feature_name"),
                FeatureConfig(
                    "", 2,
                    intentBlock?.screenHighlightedPlanNew ?: splashBlock.screenHighlightedPlanNew,
                    intentBlock?.screenPlanType ?: splashBlock.screenPlanType,
                    configRepository.iapRouting.paywallTrialToggle,
                    paywallSource
                )
            )
        )
        if (intent.hasExtra("from_splash")) paywallSettings.mainPopupDismissed = intent.getBooleanExtra("from_splash", false)
        binding.tvSecondTitle.text = getString(
            if (iapViewModel.uiState.value.onboardingSecondOfferType == PlanType.INAPP) R.string.lifetime_plan else R.string.year, ""
        ).trim()
        ViewUtils.setOnSingleClickListener(binding.tvPrivacy, OnboardingClickAction(this, 0))
        ViewUtils.setOnSingleClickListener(binding.clOfferMonthly, OnboardingClickAction(this, 4))
        ViewUtils.setOnSingleClickListener(binding.clOfferSecond, OnboardingClickAction(this, 5))
        ViewUtils.setOnSingleClickListener(binding.btnSubscribe, OnboardingClickAction(this, 6))
        ViewUtils.setOnSingleClickListener(binding.ivClose, OnboardingClickAction(this, 7))
        ViewUtils.setOnSingleClickListener(binding.tvTerms, OnboardingClickAction(this, 8))
        // The trial switch: CallbackDispatcher 0 (a plan without a trial turns it back off, with a toast after a touch);
        // TouchListenerSwitch 8 marks the touch.
        binding.switchTrial.setOnTouchListener(TouchListenerSwitch(this, 8))
        binding.switchTrial.setOnCheckedChangeListener { _, checked -> CallbackDispatcher(this, 0).onTrialSwitchChanged(checked) }
        refreshPlanSelection()
        lifecycleScope.launch { repeatOnStartedLaunch(this@IapOnboardingActivity) }
        EventsTree.trackEvent("a_iap_screen_shown", mapOf("screen_name" to iapViewModel.uiState.value.featureName))
        ViewUtils.show(binding.ivClose)
    }

    /** The purchase of the selected plan (or the discount offer's plan), with the connection state found off the main thread. */
    fun onPlanSelected(isDiscount: Boolean, plan: PlanType) {
        lifecycleScope.launch(Dispatchers.IO) { loadPrices(this@IapOnboardingActivity, isDiscount, plan) }
    }

    fun refreshPlanSelection() {
        val state = iapViewModel.uiState.value
        binding.clOfferMonthly.isSelected = state.selectedPlan == PlanType.MONTH
        binding.clOfferSecond.isSelected = state.selectedPlan != PlanType.MONTH
    }

    /** The trial price while the switch is on and the plan has a trial, else the plain price. */
    fun updateMonthlyPrices() {
        val state = iapViewModel.uiState.value
        binding.tvMonthlyPrice.text = if (state.trialChecked && state.hasMonthlyTrial) state.monthlyPriceValue else state.monthlyNoTrialPriceValue
    }

    fun updateYearlyPrices() {
        val state = iapViewModel.uiState.value
        binding.tvSecondPrice.text = when {
            state.onboardingSecondOfferType == PlanType.INAPP -> state.inAppPriceValue
            state.trialChecked && state.hasYearlyTrial -> state.yearlyPriceValue
            else -> state.yearlyNoTrialPriceValue
        }
    }

    /** The trial wording with the selected plan's days when it has a trial and the switch is on, else the plain continue. */
    fun updateTrialLabel() {
        val state = iapViewModel.uiState.value
        val days = when (state.selectedPlan) {
            PlanType.MONTH -> if (state.hasMonthlyTrial) state.monthlyTrialDays else 0
            PlanType.YEAR -> if (state.hasYearlyTrial) state.yearlyTrialDays else 0
            else -> 0
        }
        if (days > 0 && binding.switchTrial.isChecked) {
            binding.tvTrialLabel.text = getString(2131952742, days.toString())
            binding.btnSubscribe.text = getString(2131953292, days.toString())
        } else {
            binding.clTrial.visibility = View.GONE
            binding.btnSubscribe.text = getString(2131951922)
        }
    }

    /** The exit popup's display time and count, for the source it shows in. */
    fun prepareExitPopup() {
        when (paywallSource) {
            PaywallSource.SPLASH_IAP_INTENT_FLOW -> {
                if (paywallSettings.intentPopupDisplay < 0L) paywallSettings.recordIntentPopupTime()
                paywallSettings.launchFileCheck()
            }
            PaywallSource.ONBOARDING -> {
                if (paywallSettings.onboardPopupDisplay < 0L) paywallSettings.saveOnboardPopupTimestamp()
                paywallSettings.resetOnboardPopupCount()
            }
            else -> {}
        }
    }

    /** The yearly offer's line: discount price, cycles and the regular price after; "" when a part is missing. */
    fun yearlyPopupDescription(state: OnboardingSharedState): String {
        val cycles = state.yearlyPopupCycleCount
        if (cycles <= 0 || state.yearlyPopupDiscountPrice.isBlank() || state.yearlyPopupRegularPrice.isBlank()) return ""
        return getString(
            2131953675, state.yearlyPopupDiscountPrice, cycles,
            getString(if (cycles == 1) 2131953674 else 2131953679), getString(2131953378), state.yearlyPopupRegularPrice
        )
    }

    /** The offer's line for a plan: discount price per period, then the regular price; "" when a price is missing. */
    fun popupDescription(plan: PlanType, discountPrice: String, regularPrice: String): String {
        if (discountPrice.isBlank() || regularPrice.isBlank()) return ""
        val period = getString(if (plan == PlanType.YEAR) 2131953674 else 2131952587)
        val unit = getString(if (plan == PlanType.YEAR) 2131953674 else 2131952908)
        return "$discountPrice/$period ${getString(2131953378)} $regularPrice${if (plan == PlanType.YEAR) "/" else " "}$unit"
    }

    companion object {
        const val defaultCode = 0
    }
}
