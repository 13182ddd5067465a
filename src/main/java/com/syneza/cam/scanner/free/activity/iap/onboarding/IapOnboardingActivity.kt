package com.syneza.cam.scanner.free.activity.iap.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.billing.model.BillingPlan
import app.onboarding.OnboardingSharedState
import app.pdf3.PlanType
import app.pdf3.openPrivacyPolicy
import app.pdf3.openTermsConditions
import app.util6.AppUtils
import app.util8.ViewUtils
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.hm.admanagerx.isNetworkAvailable
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import databinding.ActivityIapOnboardingBinding
import iap.overall.PaywallSource
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * The onboarding paywall (paywall type 2 and the default of the splash and the PDF viewers): a
 * monthly offer and a second offer (lifetime unless the config names another), a trial switch,
 * subscribe, and a close icon that goes on to the next screen. Prices come from the billing
 * repository; without a store none arrive and no purchase completes.
 */
class IapOnboardingActivity : LocalizationActivity() {

    lateinit var binding: ActivityIapOnboardingBinding

    private val billingRepository: app.repository.BillingRepository by inject()

    var uiState = OnboardingSharedState()

    /** Set by the screen's touch listener (TouchListenerSwitch) once the user touches the screen. */
    var userTouched = false

    val paywallSource by lazy { PaywallSource.from(intent) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIapOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        uiState = uiState.copy(featureName = (intent.getStringExtra("key_feature_name") ?: uiState.featureName))
        binding.tvSecondTitle.text = getString(
            if (uiState.onboardingSecondOfferType == PlanType.INAPP) R.string.lifetime_plan else R.string.year, ""
        ).trim()
        binding.clOfferMonthly.setOnClickListener {
            AppUtils.logAnalyticsEventName(this, "iap_onboarding_Monthly_click")
            onPlanSelected(false, PlanType.MONTH)
        }
        binding.clOfferSecond.setOnClickListener {
            AppUtils.logAnalyticsEventName(
                this, if (uiState.onboardingSecondOfferType == PlanType.INAPP) "iap_onboarding_InApp_click" else "iap_onboarding_Yearly_click"
            )
            onPlanSelected(false, uiState.onboardingSecondOfferType)
        }
        binding.switchTrial.setOnCheckedChangeListener { _, checked ->
            uiState = uiState.copy(trialChecked = checked)
            refreshPlanViews()
        }
        binding.btnSubscribe.setOnClickListener {
            AppUtils.logAnalyticsEventName(this, "splash_premiuim_onbrd_main_continue")
            startPurchase()
        }
        binding.ivClose.setOnClickListener {
            AppUtils.logAnalyticsEventName(this, "iap_onboarding_dismiss")
            AppUtils.logAnalyticsEventName(this, "splash_premiuim_onbrd_main_cancel")
            navigateNext()
        }
        binding.tvTerms.setOnClickListener { openTermsConditions() }
        binding.tvPrivacy.setOnClickListener { openPrivacyPolicy() }
        lifecycleScope.launch {
            billingRepository.skuDetails.collect { updatePrices(it) }
        }
        refreshPlanViews()
        EventsTree.trackEvent("a_iap_screen_shown", mapOf("screen_name" to uiState.featureName))
        ViewUtils.show(binding.ivClose)
    }

    private fun updatePrices(plans: Map<String, BillingPlan>) {
        val monthly = plans["monthly_onboarding_sub"]
        val annual = plans["annual_onboarding_sub"]
        uiState = uiState.copy(
            hasMonthlyTrial = monthly?.hasFreeTrial == true,
            hasYearlyTrial = annual?.hasFreeTrial == true,
            monthlyPriceValue = monthly?.standardPriceFormatted ?: uiState.monthlyPriceValue,
            monthlyNoTrialPriceValue = plans["monthly_sub_no_trial"]?.standardPriceFormatted ?: uiState.monthlyNoTrialPriceValue,
            yearlyPriceValue = annual?.standardPriceFormatted ?: uiState.yearlyPriceValue,
            yearlyNoTrialPriceValue = plans["annual_sub_no_trial"]?.standardPriceFormatted ?: uiState.yearlyNoTrialPriceValue,
            inAppPriceValue = plans["life_time_splash_in_app_purchase"]?.standardPriceFormatted ?: uiState.inAppPriceValue,
        )
        refreshPlanViews()
    }

    fun onPlanSelected(isDiscount: Boolean, plan: PlanType) {
        uiState = uiState.copy(selectedPlan = plan, isDiscountedOffer = isDiscount)
        refreshPlanViews()
    }

    fun refreshPlanViews() {
        val state = uiState
        binding.clOfferMonthly.isSelected = state.selectedPlan == PlanType.MONTH
        binding.clOfferSecond.isSelected = state.selectedPlan == state.onboardingSecondOfferType
        binding.tvMonthlyPrice.text = if (state.trialChecked) state.monthlyPriceValue else state.monthlyNoTrialPriceValue
        binding.tvSecondPrice.text = when (state.onboardingSecondOfferType) {
            PlanType.INAPP -> state.inAppPriceValue
            else -> if (state.trialChecked) state.yearlyPriceValue else state.yearlyNoTrialPriceValue
        }
        binding.switchTrial.isChecked = state.trialChecked
        binding.clTrial.visibility = if (state.trialChecked) View.VISIBLE else View.GONE
    }

    /** The products of the onboarding view model's purchase click: the trial product only while the switch is on and the plan has a trial. */
    private fun startPurchase() {
        if (!isNetworkAvailable()) {
            ViewUtils.showError(this, getString(R.string.txt_please_connect_internet), true)
            return
        }
        val state = uiState
        EventsTree.trackEvent("a_iap_purchase_started", mapOf("screen_name" to state.featureName))
        when (state.selectedPlan) {
            PlanType.INAPP -> billingRepository.launchInAppPurchase(this, "life_time_splash_in_app_purchase")
            else -> {
                val sku = when (state.selectedPlan) {
                    PlanType.WEEKLY -> if (state.trialChecked && state.hasWeeklyTrial) "weekly_onboarding_sub" else "weekly_sub_no_trial"
                    PlanType.YEAR -> if (state.trialChecked && state.hasYearlyTrial) "annual_onboarding_sub" else "annual_sub_no_trial"
                    else -> if (state.trialChecked && state.hasMonthlyTrial) "monthly_onboarding_sub" else "monthly_sub_no_trial"
                }
                billingRepository.launchSubscriptionPurchase(this, sku, billingRepository.skuDetails.value[sku]?.offerIdToken)
            }
        }
    }

    /** The plain exit: the intent flow only closes, otherwise the home screen opens as startDocsActivity opens it. */
    fun navigateNext() {
        if (paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW) {
            finish()
            return
        }
        val intent = Intent(this, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("from", "splash")
        intent.putExtra("screen from", "splash screen")
        startActivity(intent)
        finish()
    }

    companion object {
        const val defaultCode = 0
    }
}
