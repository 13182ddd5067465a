package com.syneza.cam.scanner.free.activity.subscription

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.billing.remoteconfig.RemoteConfigManager
import app.docs.util.startDocsActivity
import app.events.OnContinueClicked
import app.events.OnCreate
import app.events.OnDismissClicked
import app.events.SplashSubscriptionState
import app.events.SplashSubscriptionViewModel
import app.paywall.PaywallConfig
import app.pdf3.openPrivacyPolicy
import app.pdf3.openTermsConditions
import app.splash2.DependencyProvider
import app.splash2.PaywallDiscountViewModel
import app.splash2.backgroundInit
import app.splash2.repeatOnStarted
import app.util8.ViewUtils
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.hm.admanagerx.isNetworkAvailable
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import databinding.ActivitySplashSubscriptionBinding
import iap.overall.PaywallSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The splash paywall (paywall type 1 of the splash, the PDF viewers and the returning-user flow).
 * Its view model holds the selected plan with the store's prices and runs the purchase; the screen
 * shows the plan, stores premium when the store reports a purchase, and closing it (after the
 * remote config's delay) goes on to the next screen.
 */
class SplashSubscriptionActivity : LocalizationActivity() {

    lateinit var binding: ActivitySplashSubscriptionBinding

    /** Each lazy builds its own DependencyProvider (0 editor, 2 remote config, 3 the popup/premium view model, 4 this screen's). */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { DependencyProvider(this, 4)() as SplashSubscriptionViewModel }

    private val remoteConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DependencyProvider(this, 2)() as RemoteConfigManager }

    val editor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DependencyProvider(this, 0)() as SharedPreferences.Editor }

    val purchaseManager by lazy(LazyThreadSafetyMode.NONE) { DependencyProvider(this, 3)() as PaywallDiscountViewModel }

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
        // The first session's onboarding paywall reads its block, the open-with intent flow the intent block (as the
        // other paywalls do for it); every other source the splash-home block.
        val config = if (source == PaywallSource.ONBOARDING) {
            val block = remoteConfig.splashOnboardingPaywall
            PaywallConfig(source, "", intent.getBooleanExtra("from_splash", false), block.screenHighlightedPlanNew, block.screenPlanType, block.firstSessionIapLayoutVariant)
        } else if (source == PaywallSource.SPLASH_IAP_INTENT_FLOW) {
            val block = remoteConfig.intentPaywall2
            PaywallConfig(source, "", intent.getBooleanExtra("from_splash", false), block.screenHighlightedPlanNew, block.screenPlanType, block.layoutVariant)
        } else {
            val block = remoteConfig.splashHomePaywall
            PaywallConfig(source, "", intent.getBooleanExtra("from_splash", false), block.screenHighlightedPlanNew, null, block.secondSessionOnwardIapLayoutVariant)
        }
        val closeDelaySec = if (source == PaywallSource.ONBOARDING) remoteConfig.splashOnboardingPaywall.screenXButtonDelaySec
        else if (source == PaywallSource.SPLASH_IAP_INTENT_FLOW) remoteConfig.intentPaywall2.screenXButtonDelaySec
        else remoteConfig.splashHomePaywall.screenXButtonDelaySec
        viewModel.onEvent(OnCreate(intent.getStringExtra("key_feature_name"), config))
        binding.btnContinue.setOnClickListener {
            logEvent("a_splash_premium_purchase_press", "will be logged upon when user click on continue button on subscription screen on splash")
            // app/splash2's backgroundInit probes the connection off the main thread.
            lifecycleScope.launch(Dispatchers.IO) { backgroundInit(subscriptionState.isDiscountedOffer) }
        }
        binding.tvTerms.setOnClickListener { openTermsConditions() }
        binding.tvPrivacy.setOnClickListener { openPrivacyPolicy() }
        binding.icon.setOnClickListener {
            if (canCancel) {
                logEvent("a_splash_premium_cancel", "will be logged upon when user click on cancel button on subscription screen on splash")
                dismissPaywall(true)
            }
        }
        // SubscriptionFlowCollector renders the state (kind 0) and handles the effects (kind 1) while started.
        lifecycleScope.launch { repeatOnStarted() }
        // TaskRunnable's kind 9: after the configured delay the close icon shows and closing is allowed.
        lifecycleScope.launch {
            delay(closeDelaySec * 1000L)
            canCancel = true
            ViewUtils.show(binding.icon)
        }
    }

    fun showPlanDetails(trialDays: Int, price: String, title: String) {
        binding.tvPlanTitle.text = title.trim()
        binding.tvPlanPrice.text = price
        binding.tvPlanTrial.visibility = if (trialDays > 0) View.VISIBLE else View.GONE
        binding.tvPlanTrial.text = getString(R.string.free_trial, trialDays.toString())
    }

    /** The connection probe's answer, with the discounted-offer flag the continue click handed on. */
    fun onInternetChecked(isNetwork: Boolean, discounted: Boolean) {
        viewModel.onEvent(OnContinueClicked(this, isNetwork, discounted))
    }

    fun dismissPaywall(logged: Boolean) {
        viewModel.onEvent(OnDismissClicked.INSTANCE)
    }

    fun closeScreen() {
        navigateNext(false)
    }

    /**
     * On as the other splash paywalls go: startDocsActivity (a pending reminder's destination, else Home); opened
     * by the open-with viewers' intent flow (not from the splash) it only closes, back to the viewer, as they do.
     */
    fun navigateNext(purchased: Boolean) {
        // A purchase closes the screen before its dismiss effect arrives (startDocsActivity skips a finishing screen).
        if (intent.getBooleanExtra("from_splash", false)) startDocsActivity("splash screen") else finish()
    }

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun logEvent(name: String, description: String) {
            EventsTree.trackEvent(name, mapOf("description" to description))
        }
    }
}
