package com.syneza.cam.scanner.free.activity.subscription

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.billing.remoteconfig.RemoteConfigManager
import app.events.CommonEffect
import app.events.OnContinueClicked
import app.events.OnCreate
import app.events.OnDismissClicked
import app.events.PurchaseSuccess
import app.events.RemoveAdsPurchaseSuccess
import app.events.SplashSubscriptionEffect
import app.events.SplashSubscriptionState
import app.events.SplashSubscriptionViewModel
import app.paywall.PaywallConfig
import app.pdf3.PlanType
import app.pdf3.openPrivacyPolicy
import app.pdf3.openTermsConditions
import app.premium.BackEvent
import app.premium.DismissEvent
import app.premium.LogFirebaseEvent
import app.premium.ShowToastEvent
import app.util8.ViewUtils
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isNetworkAvailable
import com.hm.admanagerx.setAdsRemoved
import com.hm.admanagerx.setPremium
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import databinding.ActivitySplashSubscriptionBinding
import iap.overall.PaywallSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.MessageFormatter

/**
 * The splash paywall (paywall type 1 of the splash, the PDF viewers and the returning-user flow).
 * Its view model holds the selected plan with the store's prices and runs the purchase; the screen
 * shows the plan, stores premium when the store reports a purchase, and closing it (after the
 * remote config's delay) goes on to the next screen.
 */
class SplashSubscriptionActivity : LocalizationActivity() {

    lateinit var binding: ActivitySplashSubscriptionBinding

    val viewModel: SplashSubscriptionViewModel by viewModel()

    private val remoteConfig: RemoteConfigManager by inject()

    val editor: SharedPreferences.Editor by inject()

    /** While false the close icon does nothing (SplashClickListener's default case). */
    var canCancel = false

    var subscriptionState = SplashSubscriptionState()

    val screenName: String
        get() = subscriptionState.featureName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashSubscriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val source = PaywallSource.from(intent)
        // The first session's onboarding paywall reads its block; every other source the splash-home block.
        val config = if (source == PaywallSource.ONBOARDING) {
            val block = remoteConfig.splashOnboardingPaywall
            PaywallConfig(source, "", intent.getBooleanExtra("from_splash", false), block.screenHighlightedPlanNew, block.screenPlanType, block.firstSessionIapLayoutVariant)
        } else {
            val block = remoteConfig.splashHomePaywall
            PaywallConfig(source, "", intent.getBooleanExtra("from_splash", false), block.screenHighlightedPlanNew, null, block.secondSessionOnwardIapLayoutVariant)
        }
        val closeDelaySec = if (source == PaywallSource.ONBOARDING) remoteConfig.splashOnboardingPaywall.screenXButtonDelaySec
        else remoteConfig.splashHomePaywall.screenXButtonDelaySec
        viewModel.onEvent(OnCreate(intent.getStringExtra("key_feature_name"), config))
        binding.btnContinue.setOnClickListener {
            logEvent("a_splash_premium_purchase_press", "will be logged upon when user click on continue button on subscription screen on splash")
            viewModel.onEvent(OnContinueClicked(this, isNetworkAvailable(), subscriptionState.isDiscountedOffer))
        }
        binding.tvTerms.setOnClickListener { openTermsConditions() }
        binding.tvPrivacy.setOnClickListener { openPrivacyPolicy() }
        binding.icon.setOnClickListener {
            if (canCancel) {
                logEvent("a_splash_premium_cancel", "will be logged upon when user click on cancel button on subscription screen on splash")
                dismissPaywall(true)
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.stateFlow.collect { render(it) } }
                launch { viewModel.effectsFlow.collect { handleEffect(it) } }
            }
        }
        // TaskRunnable's kind 9: after the configured delay the close icon shows and closing is allowed.
        lifecycleScope.launch {
            delay(closeDelaySec * 1000L)
            canCancel = true
            ViewUtils.show(binding.icon)
        }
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

    /** SubscriptionFlowCollector's effects: analytics, toasts, closing, and premium or ads removed once the store reports a purchase. */
    private fun handleEffect(effect: SplashSubscriptionEffect) {
        when (effect) {
            is CommonEffect -> when (val event = effect.effect) {
                is LogFirebaseEvent -> EventsTree.trackEvent(event.name, event.params.entries.associate { it.key.toString() to it.value })
                is ShowToastEvent -> ViewUtils.showError(this, getString(event.messageRes), true)
                DismissEvent, BackEvent -> closeScreen()
                else -> Unit
            }
            PurchaseSuccess -> {
                setPremium()
                // commit writes synchronously, so is_premium is stored before the next screen opens.
                editor.putBoolean("is_premium", true)
                editor.commit()
                destroyAds()
                navigateNext(true)
            }
            RemoveAdsPurchaseSuccess -> {
                setAdsRemoved(true)
                destroyAds()
            }
            else -> Unit
        }
    }

    private fun destroyAds() {
        try {
            AdsManagerX.destroyAllAds()
        } catch (e: Exception) {
            MessageFormatter.logException(e, "setUserPremium: splash subscription destroyAllAds exception: ", "none")
        }
    }

    fun dismissPaywall(logged: Boolean) {
        viewModel.onEvent(OnDismissClicked.INSTANCE)
    }

    fun closeScreen() {
        navigateNext(false)
    }

    /** The home screen as startDocsActivity opens it from the splash ("screen from" = "splash screen"). */
    fun navigateNext(purchased: Boolean) {
        // A purchase closes the screen before its dismiss effect arrives.
        if (isFinishing) return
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
