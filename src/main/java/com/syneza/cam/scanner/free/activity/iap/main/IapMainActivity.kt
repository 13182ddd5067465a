package com.syneza.cam.scanner.free.activity.iap.main

import app.pdf3.runIfNotDestroyed
import app.analytics.AnalyticsHelper
import app.logging.Logger3
import lazyinit.LazyValue
import app.ads2.MathUtils
import app.docs.util.DocUtils
import app.docs.util.ViewAnimations
import app.iap2.CloseButtonHandler
import app.iap2.DelayedActionLambda
import app.iap2.LazyInitializer
import app.iap2.PlanClickListener
import app.iap2.RepeatOnStartedCoroutine
import app.iap2.UiStateCollector
import app.iap4.IapMain2State
import app.iap4.IapViewModel
import app.iap4.OnCreate
import app.iap4.OnNetworkConnectedEvent
import app.pdf3.PlanType
import app.pdf3.Refreshable
import app.billing.remoteconfig.RemoteConfigManager
import app.splash2.PaywallDiscountViewModel
import app.ui.binding.PreviewPanelBinding
import app.util2.DiscountTimerDialog
import app.util6.AppUtils
import app.util8.ViewUtils
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.android.billingclient.api.a_2
import com.facebook.appevents.m_2
import com.facebook.internal.d_2
import com.syneza.cam.scanner.free.utils.EventsTree
import com.yandex.mobile.ads.impl.X_2
import iap.overall.PaywallSource
import params.PaywallParams
import text.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IapMainActivity : LocalizationActivity(), Refreshable {

    /**
     * Each LazyInitializer index picks which value it builds. The SYNCHRONIZED ones guard their
     * first access across threads, and the NONE ones expect every read on one thread.
     */
    val sharedDataLazy: LazyValue<PaywallDiscountViewModel> = MathUtils.createLazy(LazyThreadSafetyMode.SYNCHRONIZED, LazyInitializer(this, 0))
    val planConfigLazy: LazyValue<RemoteConfigManager> = MathUtils.createLazy(LazyThreadSafetyMode.SYNCHRONIZED, LazyInitializer(this, 1))
    val paywallConfigLazy: LazyValue<PaywallDiscountViewModel> = MathUtils.createLazy(LazyThreadSafetyMode.NONE, LazyInitializer(this, 2))
    val viewModelLazy: LazyValue<IapViewModel> = MathUtils.createLazy(LazyThreadSafetyMode.NONE, LazyInitializer(this, 3))

    var paywallState: IapMain2State = IapMain2State()
    var screenSource: PaywallSource = PaywallSource.HOME
    lateinit var binding: PreviewPanelBinding
    lateinit var networkChangeReceiver: d_2
    var bottomSheet: DiscountTimerDialog? = null
    var wasResumed = false
    var pendingSource: String = ""

    val screenName: String = "iap_main_screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater = layoutInflater
        binding = PreviewPanelBinding.inflate(inflater)
        setContentView(binding.root)

        ViewAnimations.shakeView(binding.titleText)

        m_2.A(this)
        ViewUtils.makeStatusBarTransparent(window)
        AppUtils.setLightStatusBars(this, statusBarColorRes = false, binding.root)

        val fromSplash = intent.getBooleanExtra("from_splash", false)
        val source = intent.getStringExtra("extra_overall_paywall_source")
        // The start screen is worked out from both the source extra and the from_splash flag.
        // Every later config choice branches on it.
        screenSource = PaywallSource.findStartScreen(source, fromSplash)

        // Badge image matching the configured Play Store rating
        val ratingRes = when (remoteConfig.mainPaywall2.playStoreRating) {
            "4.5" -> 2131232541
            "4.6" -> 2131232542
            "4.7" -> 2131232543
            "4.8" -> 2131232544
            else -> 2131232545
        }
        binding.rightIcon.setImageResource(ratingRes)

        // The intent flow always reads the intent config. Other sources use the splash or main
        // config, depending on fromSplash.
        val screenPlan = when (screenSource) {
            PaywallSource.SPLASH_IAP_INTENT_FLOW -> remoteConfig.intentPaywall2.screenHighlightedPlanNew
            else -> if (fromSplash) remoteConfig.splashHomePaywall2.screenHighlightedPlanNew else remoteConfig.mainPaywall2.screenHighlightedPlanNew
        }
        // A plan type is passed only for the intent flow. Every other source sends null.
        val screenPlanType = if (screenSource == PaywallSource.SPLASH_IAP_INTENT_FLOW) remoteConfig.intentPaywall2.screenPlanType else null
        paywallViewModel.onUiEvent(OnCreate(intent.getStringExtra("key_feature_name"), PaywallParams(popupFile = "_iap_v1", screenTypeIndex = 2, screenHighlightedPlanNew = screenPlan, isFromSplash = fromSplash, featureInterstitialPopup = false, planType = screenPlanType)))
        // This snapshot is taken right after OnCreate is sent, and the initial highlight below
        // uses whatever the flow holds at that moment.
        paywallState = paywallViewModel.stateHolder.stateFlow.value
        paywallState = paywallViewModel.stateHolder.stateFlow.value

        // Unlike the highlighted plan, the close-button delay for non-intent sources always comes
        // from the splash-home config, even when not launched from splash.
        val screenXButtonDelaySec = when (screenSource) {
            PaywallSource.SPLASH_IAP_INTENT_FLOW -> remoteConfig.intentPaywall2.screenXButtonDelaySec
            else -> remoteConfig.splashHomePaywall2.screenXButtonDelaySec
        }
        // This runs in its own scope built on Dispatchers.Main, so its lifetime is not
        // tied to lifecycleScope.
        CoroutineScope(Dispatchers.Main).launch(block = DelayedActionLambda(screenXButtonDelaySec, this, null))
        highlightPlan(paywallState.selectedPlan)
        lifecycleScope.launch(block = RepeatOnStartedCoroutine(this, null))

        // The index given to each PlanClickListener chooses which action that view triggers.
        binding.centerPanel.setOnClickListener(PlanClickListener(this, 0))
        binding.rightPanel.setOnClickListener(PlanClickListener(this, 1))
        binding.leftPanel.setOnClickListener(PlanClickListener(this, 2))
        binding.titleText.setOnClickListener(PlanClickListener(this, 3))
        binding.divider.setOnClickListener(PlanClickListener(this, 4))
        binding.counterText.setOnClickListener(PlanClickListener(this, 5))
        binding.leftIcon.setOnClickListener(PlanClickListener(this, 6))

        AppUtils.logAnalyticsEventName(appContext = this, eventName = "iap_MainActivity_display")
        AnalyticsHelper.logEventWithParam("screen_name", paywallViewModel.stateHolder.stateFlow.value.featureName, EventsTree.Companion, "a_iap_screen_shown")
        if (fromSplash) {
            AppUtils.logAnalyticsEventName(this, "splash_premiuim_screen_var2_show")
        }

        // Selected state enables marquee scrolling on these labels
        binding.badgeText.setSelected(true)
        binding.captionText.setSelected(true)
        binding.subtitleText.setSelected(true)
        binding.hintText.setSelected(true)
    }

    override fun onDestroy() {
        bottomSheet?.let { sheet ->
            if (sheet.isVisible) {
                // If the dialog cannot be dismissed normally, for example after state was saved,
                // it is dismissed allowing state loss so teardown still completes.
                try {
                    sheet.dismiss()
                } catch (e: IllegalStateException) {
                    sheet.dismissAllowingStateLoss()
                }
            }
            // The reference is dropped whether or not the sheet was visible.
            bottomSheet = null
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        MathUtils.setupActivity(this, false)

        // A new receiver is created and registered on every start. onStop unregisters it, so each
        // register has one unregister.
        networkChangeReceiver = d_2(this)
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        if (Build.VERSION.SDK_INT >= 33) {
            X_2.y(this, networkChangeReceiver, filter)
        } else {
            registerReceiver(networkChangeReceiver, filter)
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregistering a receiver that is not registered throws IllegalArgumentException. It is
        // logged here so onStop never crashes.
        try {
            unregisterReceiver(networkChangeReceiver)
        } catch (e: IllegalArgumentException) {
            Logger3.logger.e(e, "Failed to unregister NetworkChangeReceiver")
        }
    }

    override fun refresh() {
        Logger3.logger.d("NetworkChangeReceiver => in activity onNetworkConnected")
        paywallViewModel.onUiEvent(OnNetworkConnectedEvent.instance)
    }

    override fun handleBackPress() {
        // The close handler runs only while the activity is not destroyed.
        this.runIfNotDestroyed(CloseButtonHandler(this, 0))
    }

    val remoteConfig: RemoteConfigManager
        get() = planConfigLazy.value

    val paywallConfig: PaywallDiscountViewModel
        get() = paywallConfigLazy.value

    val paywallViewModel: IapViewModel
        get() = viewModelLazy.value

    /**
     * This mirrors the source and fromSplash branching used for the highlighted plan in onCreate.
     */
    val selectedPlan: PlanType
        get() = when (screenSource) {
            PaywallSource.SPLASH_IAP_INTENT_FLOW -> paywallConfig.intentPlanTypeEnum
            else -> if (paywallViewModel.stateHolder.stateFlow.value.fromSplash) paywallConfig.splashPlanTypeEnum else paywallConfig.mainPlanTypeEnum
        }

    /**
     * The m_2 check takes priority. A paywall opened from splash goes on to the docs screen
     * instead of simply finishing.
     */
    fun closePaywall() {
        if (m_2.s(this)) {
            m_2.i(this)
            return
        }
        if (paywallViewModel.stateHolder.stateFlow.value.fromSplash) {
            DocUtils.startDocsActivity(this, 6, "splash screen")
            return
        }
        finish()
    }

    fun collectUiState() {
        // State collection runs on the background dispatcher within lifecycleScope.
        lifecycleScope.launch(Dispatchers.IO, block = UiStateCollector(this, null))
    }

    fun highlightPlan(plan: PlanType) {
        when (plan) {
            PlanType.WEEKLY -> selectPlanCard(binding, binding.rightPanel)
            PlanType.MONTH -> selectPlanCard(binding, binding.centerPanel)
            PlanType.YEAR -> selectPlanCard(binding, binding.rightPanel)
            PlanType.INAPP -> selectPlanCard(binding, binding.leftPanel)
        }
    }

    /**
     * A positive trial-day count uses the formatted trial string. Zero or less, and any plan other
     * than month or year, uses the generic string.
     */
    fun updateTrialText(state: IapMain2State) {
        when (state.selectedPlan) {
            PlanType.MONTH -> binding.titleText.setText(if (state.monthlyTrialDays > 0) binding.rootLayout.getContext().getString(2131953292, state.monthlyTrialDays.toString()) else binding.rootLayout.getContext().getString(2131951922))
            PlanType.YEAR -> binding.titleText.setText(if (state.yearlyTrialDays > 0) binding.rootLayout.getContext().getString(2131953292, state.yearlyTrialDays.toString()) else binding.rootLayout.getContext().getString(2131951922))
            else -> binding.titleText.setText(binding.rootLayout.getContext().getString(2131951922))
        }
    }

    /**
     * Returns "" when the cycle count is zero or negative or either price is blank. A count of 1
     * takes the singular unit, and 3 takes the plural.
     */
    fun buildTrialTitle(state: IapMain2State): String {
        val price = state.monthlyPopupDiscountPrice
        val months = state.monthlyPopupCycleCount
        if (months <= 0 || StringUtils.isBlank(price) || StringUtils.isBlank(state.monthlyPopupRegularPrice)) {
            return ""
        }
        val unit = getString(if (months == 1) 2131952587 else 2131952594)
        return getString(2131952590, price, months, unit, getString(2131953378), state.monthlyPopupRegularPrice, getString(2131952908))
    }

    /**
     * Either price blank gives "". Otherwise the first part is built as price, "/", unit, a space,
     * then a fixed string; for example "4.99/" plus the unit.
     */
    fun buildPriceLabel(plan: PlanType, price: String, secondPrice: String): String = when {
        StringUtils.isBlank(price) || StringUtils.isBlank(secondPrice) -> ""
        plan == PlanType.YEAR -> a_2.o(getString(2131953674).let { unit ->
            StringBuilder().append(price).append("/").append(unit).append(" ").append(getString(2131953378))
        }, " ", secondPrice, "/", getString(2131953674))
        else -> a_2.o(getString(2131952587).let { unit ->
            StringBuilder().append(price).append("/").append(unit).append(" ").append(getString(2131953378))
        }, " ", secondPrice, " ", getString(2131952908))
    }

    /**
     * Same rules as buildTrialTitle, with yearly prices and cycle count. A count of 1 uses the
     * singular year unit.
     */
    fun buildPriceSubtitle(state: IapMain2State): String {
        val price = state.yearlyPopupDiscountPrice
        val years = state.yearlyPopupCycleCount
        if (years <= 0 || StringUtils.isBlank(price) || StringUtils.isBlank(state.yearlyPopupRegularPrice)) {
            return ""
        }
        val unit = getString(if (years == 1) 2131953674 else 2131953679)
        return getString(2131953675, price, years, unit, getString(2131953378), state.yearlyPopupRegularPrice)
    }

    /**
     * All three cards are reset before one is selected. A layout matching none of the three leaves
     * every card unselected.
     */
    fun selectPlanCard(panel: PreviewPanelBinding, layout: ConstraintLayout) {
        with(panel) {
            centerPanel.setSelected(false)
            pdfViewer.setSelected(false)
            secondaryAction.setGradientColors(getResources().getColor(2131099993), getResources().getColor(2131099993))

            rightPanel.setSelected(false)
            listView.setSelected(false)
            gradientLabel.setGradientColors(getResources().getColor(2131099993), getResources().getColor(2131099993))

            leftPanel.setSelected(false)
            pdfContainer.setSelected(false)
            primaryAction.setGradientColors(getResources().getColor(2131099993), getResources().getColor(2131099993))

            // Each card selects together with its paired inner view and gradient.
            when (layout) {
                centerPanel -> {
                    centerPanel.setSelected(true)
                    pdfViewer.setSelected(true)
                    secondaryAction.setGradientColors(getResources().getColor(2131099991), getResources().getColor(2131099992))
                }
                rightPanel -> {
                    rightPanel.setSelected(true)
                    listView.setSelected(true)
                    gradientLabel.setGradientColors(getResources().getColor(2131099991), getResources().getColor(2131099992))
                }
                leftPanel -> {
                    leftPanel.setSelected(true)
                    pdfContainer.setSelected(true)
                    primaryAction.setGradientColors(getResources().getColor(2131099991), getResources().getColor(2131099992))
                }
            }
        }
    }

    /**
     * A timer is initialised only while its display value is still negative, so repeated calls
     * start it without re-initialising. The intent flow runs a file check instead of starting a
     * timer.
     */
    fun refreshBilling() {
        when (screenSource) {
            PaywallSource.SPLASH_IAP_INTENT_FLOW -> {
                if (paywallConfig.intentPopupDisplay < 0L) paywallConfig.initIntentTimer()
                paywallConfig.launchFileCheck()
            }
            else -> {
                if (paywallViewModel.stateHolder.stateFlow.value.fromSplash) {
                    if (paywallConfig.splashPopupDisplay < 0L) paywallConfig.initSplashTimer()
                    paywallConfig.startSplashTimer()
                } else {
                    if (paywallConfig.mainPopupDisplay < 0L) paywallConfig.initMainTimer()
                    paywallConfig.startMainTimer()
                }
            }
        }
    }

    companion object {
        const val defaultCode = 0
    }
}
