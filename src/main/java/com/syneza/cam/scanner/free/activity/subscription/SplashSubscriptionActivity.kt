package com.syneza.cam.scanner.free.activity.subscription

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.events.SplashSubscriptionState
import app.pdf3.PlanType
import app.pdf3.openPrivacyPolicy
import app.pdf3.openTermsConditions
import app.util8.ViewUtils
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.hm.admanagerx.isNetworkAvailable
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import databinding.ActivitySplashSubscriptionBinding
import org.koin.android.ext.android.inject

/**
 * The splash paywall (paywall type 1 of the splash, the PDF viewers and the returning-user flow).
 * It shows the selected plan's price and trial from [subscriptionState], starts the store purchase
 * on continue, and closing it goes on to the next screen. Premium is stored only by a purchase
 * that the store reports.
 */
class SplashSubscriptionActivity : LocalizationActivity() {

    lateinit var binding: ActivitySplashSubscriptionBinding

    private val billingRepository: app.repository.BillingRepository by inject()

    /** While false the close icon does nothing (SplashClickListener's default case). */
    var canCancel = false

    var subscriptionState = SplashSubscriptionState()

    val screenName: String
        get() = subscriptionState.featureName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashSubscriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        subscriptionState = subscriptionState.copy(
            fromSplash = intent.getBooleanExtra("from_splash", false),
            featureName = intent.getStringExtra("key_feature_name") ?: subscriptionState.featureName,
        )
        binding.btnContinue.setOnClickListener { onContinue() }
        binding.tvTerms.setOnClickListener { openTermsConditions() }
        binding.tvPrivacy.setOnClickListener { openPrivacyPolicy() }
        binding.icon.setOnClickListener {
            if (canCancel) {
                logEvent("a_splash_premium_cancel", "will be logged upon when user click on cancel button on subscription screen on splash")
                dismissPaywall(true)
            }
        }
        render(subscriptionState)
        EventsTree.trackEvent("SplashSubscriptionActivity_display")
        EventsTree.trackEvent("a_iap_screen_shown", mapOf("screen_name" to screenName))
        // TaskRunnable's kind 9: the close icon shows and closing is allowed.
        canCancel = true
        ViewUtils.show(binding.icon)
    }

    /** SubscriptionFlowCollector's kind 0: the plan that matches the selected plan type. */
    fun render(state: SplashSubscriptionState) {
        subscriptionState = state
        when (state.selectedPlan) {
            PlanType.WEEKLY -> showPlanDetails(state.weeklyTrialDays, state.weeklyPrice, getString(R.string.week, ""))
            PlanType.YEAR -> showPlanDetails(state.annualTrialDays, state.annualPrice, getString(R.string.year, ""))
            else -> showPlanDetails(state.monthlyTrialDays, state.monthlyPrice, getString(R.string.month))
        }
    }

    fun showPlanDetails(trialDays: Int, price: String, title: String) {
        binding.tvPlanTitle.text = title.trim()
        binding.tvPlanPrice.text = price
        binding.tvPlanTrial.visibility = if (trialDays > 0) View.VISIBLE else View.GONE
        binding.tvPlanTrial.text = getString(R.string.free_trial, trialDays.toString())
    }

    private fun onContinue() {
        logEvent("a_splash_premium_purchase_press", "will be logged upon when user click on continue button on subscription screen on splash")
        // Offline, only the toast is shown (the view model's OnContinueClicked).
        if (!isNetworkAvailable()) {
            ViewUtils.showError(this, getString(R.string.no_internet_connection), true)
            return
        }
        val sku = when (subscriptionState.selectedPlan) {
            PlanType.YEAR -> "annual_splash_sub"
            PlanType.WEEKLY -> "weekly_splash_sub"
            else -> "monthly_splash_0"
        }
        val plan = billingRepository.skuDetails.value[sku]
        billingRepository.launchSubscriptionPurchase(this, sku, plan?.offerIdToken)
    }

    fun dismissPaywall(logged: Boolean) {
        if (logged) EventsTree.trackEvent("SplashSubscriptionActivity_dismiss")
        closeScreen()
    }

    fun closeScreen() {
        navigateNext(false)
    }

    /** The home screen as startDocsActivity opens it from the splash ("screen from" = "splash screen"). */
    fun navigateNext(purchased: Boolean) {
        val intent = Intent(this, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("from", "splash")
        intent.putExtra("screen from", "splash screen")
        startActivity(intent)
        finish()
    }

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun logEvent(name: String, description: String) {
            EventsTree.trackEvent(name, mapOf("description" to description))
        }
    }
}
