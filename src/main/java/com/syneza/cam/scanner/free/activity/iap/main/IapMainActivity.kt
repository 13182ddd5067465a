/*
 * Shows the main in-app purchase paywall and forwards its UI events to IapViewModel. Which plan is
 * highlighted and how long the close button waits both come from remote config, chosen by the
 * paywall source. onCreate works out the source from intent extras and sends an OnCreate event
 * carrying an AdConfig. It then copies the view model's current state, highlights that state's
 * plan card and wires the click listeners. A connectivity receiver is registered in onStart and
 * unregistered in onStop, and other helpers format trial and price text or record popup timestamps
 * in PaywallDiscountViewModel per source.
 */
package com.syneza.cam.scanner.free.activity.iap.main

import app.pdf3.runIfNotDestroyed
import androidx.activity.addCallback
import app.analytics.AnalyticsHelper
import app.logging.Logger3
import app.ads2.MathUtils
import app.docs.util.applyPulseAnimation
import app.docs.util.startDocsActivity
import app.iap2.CloseButtonHandler
import app.iap2.DelayedActionLambda
import app.iap2.PlanClickListener
import app.iap2.UpdateUiStateLambda
import app.iap2.repeatOnStartedCoroutine
import app.iap4.IapMain2State
import app.iap4.IapViewModel
import app.iap4.OnCreate
import app.iap4.OnNetworkConnectedEvent
import app.pdf3.NetworkUtils
import app.pdf3.PlanType
import app.pdf3.Refreshable
import app.billing.remoteconfig.RemoteConfigManager
import app.splash2.PaywallDiscountViewModel
import databinding.ActivityIapMainBinding
import app.util2.DiscountTimerDialog
import app.util6.AppUtils
import app.util8.ViewUtils
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import network.NetworkChangeReceiver as d_2
import com.syneza.cam.scanner.free.utils.EventsTree
import iap.overall.PaywallSource
import config.AdConfig
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IapMainActivity : LocalizationActivity(), Refreshable {

    val sharedDataLazy: Lazy<PaywallDiscountViewModel> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<PaywallDiscountViewModel>() }
    /**
     * Koin resolves the manager on the first read of remoteConfig; SYNCHRONIZED mode makes threads
     * that race on that first read share a single lookup.
     */
    val planConfigLazy: Lazy<RemoteConfigManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<RemoteConfigManager>() }
    /**
     * NONE mode skips locking, so two threads reading paywallConfig for the first time at once
     * could each run the Koin lookup.
     */
    val paywallConfigLazy: Lazy<PaywallDiscountViewModel> = lazy(LazyThreadSafetyMode.NONE) { get<PaywallDiscountViewModel>() }
    /**
     * getViewModel scopes the IapViewModel to this activity, so the same instance outlives
     * configuration changes.
     */
    val viewModelLazy: Lazy<IapViewModel> = lazy(LazyThreadSafetyMode.NONE) { getViewModel<IapViewModel>() }

    /**
     * onCreate overwrites this default with the view model's current state right after sending
     * OnCreate; the flow does not update it in this class.
     */
    var paywallState: IapMain2State = IapMain2State()
    /**
     * Stays HOME until onCreate replaces it; selectedPlan and refreshBilling both branch on it, so
     * they give source-specific answers only after onCreate.
     */
    var screenSource: PaywallSource = PaywallSource.HOME
    lateinit var binding: ActivityIapMainBinding
    lateinit var networkChangeReceiver: d_2
    /**
     * onDestroy dismisses this dialog if it is still visible and clears the reference.
     */
    var bottomSheet: DiscountTimerDialog? = null
    /**
     * onStart resets this to false every time the activity becomes visible.
     */
    @JvmField var wasResumed = false
    @JvmField var pendingSource: String = ""

    val screenName: String = "iap_main_screen"

    /**
     * binding must be inflated and set before any later step touches views, and OnCreate is sent
     * before stateFlow is read so the copied state follows that event.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater = layoutInflater
        binding = ActivityIapMainBinding.inflate(inflater)
        setContentView(binding.root)
        // Back runs handleBackPress (the first commit's override; its base hook is in no file).
        onBackPressedDispatcher.addCallback(this) { handleBackPress() }

        applyPulseAnimation(binding.titleText)

        ViewUtils.makeStatusBarTransparent(window)
        AppUtils.setLightStatusBars(this, false, binding.root)

        // A missing source extra reaches findStartScreen as null, alongside the splash flag that
        // defaults to false.
        val fromSplash = intent.getBooleanExtra("from_splash", false)
        val source = intent.getStringExtra("extra_overall_paywall_source")
        screenSource = PaywallSource.findStartScreen(source, fromSplash)

        // Badge image matching the configured Play Store rating
        val ratingRes = when (remoteConfig.mainPaywall2.playStoreRating) {
            "4.5" -> 2131232541
            "4.6" -> 2131232542
            "4.7" -> 2131232543
            "4.8" -> 2131232544
            else -> 2131232545
        }
        // Any rating string other than the four listed, including a differently formatted one such
        // as "4.50", falls through to the last image.
        binding.rightIcon.setImageResource(ratingRes)

        // The intent flow reads its own highlighted plan; every other source picks
        // splashHomePaywall2 when launched from splash, else mainPaywall2, e.g. HOME with
        // from_splash false gives mainPaywall2.screenHighlightedPlanNew.
        val screenPlan = when (screenSource) {
            PaywallSource.SPLASH_IAP_INTENT_FLOW -> remoteConfig.intentPaywall2.screenHighlightedPlanNew
            else -> if (fromSplash) remoteConfig.splashHomePaywall2.screenHighlightedPlanNew else remoteConfig.mainPaywall2.screenHighlightedPlanNew
        }
        // Only the intent flow passes a plan type; for all other sources planName is null.
        val screenPlanType = if (screenSource == PaywallSource.SPLASH_IAP_INTENT_FLOW) remoteConfig.intentPaywall2.screenPlanType else null
        // The variant name, id and fromExternal flag sent here are fixed for this screen; only the
        // plan, source and feature name vary per launch.
        paywallViewModel.onUiEvent(OnCreate(intent.getStringExtra("key_feature_name"), AdConfig(screen = screenSource, variantName = "_iap_v1", variantId = 2, variantPlan = screenPlan, fromExternal = fromSplash, planName = screenPlanType)))
        paywallState = paywallViewModel.stateFlow.value
        paywallState = paywallViewModel.stateFlow.value

        // Only the intent flow reads its own close-button delay; all other sources, including
        // non-splash launches, use the splashHomePaywall2 value.
        val screenXButtonDelaySec = when (screenSource) {
            PaywallSource.SPLASH_IAP_INTENT_FLOW -> remoteConfig.intentPaywall2.screenXButtonDelaySec
            else -> remoteConfig.splashHomePaywall2.screenXButtonDelaySec
        }
        // This runs in lifecycleScope. The lambda only posts the delayed close-button runnable to
        // the main thread and ends at once, so the coroutine holds no reference to the activity.
        lifecycleScope.launch(block = DelayedActionLambda(screenXButtonDelaySec, this, null) as suspend CoroutineScope.() -> Unit)
        // The initial card selection follows the state copied just above, not selectedPlan.
        highlightPlan(paywallState.selectedPlan)
        // Launched in lifecycleScope, so the coroutine is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { repeatOnStartedCoroutine(this@IapMainActivity) }

        // Card-to-plan pairing here matches highlightPlan: centerPanel is monthly, rightPanel
        // yearly, leftPanel lifetime.
        binding.centerPanel.setOnClickListener(PlanClickListener.monthly(this))
        binding.rightPanel.setOnClickListener(PlanClickListener.yearly(this))
        binding.leftPanel.setOnClickListener(PlanClickListener.lifetime(this))
        binding.titleText.setOnClickListener(PlanClickListener.discountContinue(this))
        binding.divider.setOnClickListener(PlanClickListener.bottomSheetClick(this))
        binding.counterText.setOnClickListener(PlanClickListener.linkClick(this))
        binding.leftIcon.setOnClickListener(PlanClickListener.cancelClick(this))

        AppUtils.logAnalyticsEventName(this, "iap_MainActivity_display")
        // featureName is read from the state after OnCreate, so it reflects the key_feature_name
        // extra sent in that event.
        AnalyticsHelper.logEventWithParam("screen_name", paywallViewModel.stateFlow.value.featureName, EventsTree.Companion, "a_iap_screen_shown")
        if (fromSplash) {
            AppUtils.logAnalyticsEventName(this, "splash_premiuim_screen_var2_show")
        }

        // Selected state enables marquee scrolling on these labels
        binding.badgeText.setSelected(true)
        binding.captionText.setSelected(true)
        binding.subtitleText.setSelected(true)
        binding.hintText.setSelected(true)
    }

    /**
     * dismiss can throw IllegalStateException once the activity state has been saved;
     * dismissAllowingStateLoss is the fallback. The reference is cleared whether or not the sheet
     * was visible.
     */
    override fun onDestroy() {
        bottomSheet?.let { sheet ->
            if (sheet.isVisible) {
                try {
                    sheet.dismiss()
                } catch (e: IllegalStateException) {
                    sheet.dismissAllowingStateLoss()
                }
            }
            bottomSheet = null
        }
        super.onDestroy()
    }

    /**
     * A new receiver is created on every start, so each onStart/onStop pair registers and
     * unregisters its own instance.
     */
    override fun onStart() {
        super.onStart()
        wasResumed = false

        networkChangeReceiver = d_2(this)
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        // From Android 13 the receiver is registered as not exported through ContextCompat; older
        // versions use the plain registerReceiver call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(this, networkChangeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(networkChangeReceiver, filter)
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException; that case
     * is logged instead of crashing the activity.
     */
    override fun onStop() {
        super.onStop()
        try {
            unregisterReceiver(networkChangeReceiver)
        } catch (e: IllegalArgumentException) {
            Logger3.logger.e(e, "Failed to unregister NetworkChangeReceiver")
        }
    }

    /**
     * Refreshable callback; it only logs and forwards a network-connected event to the view model.
     */
    override fun refresh() {
        Logger3.logger.d("NetworkChangeReceiver => in activity onNetworkConnected")
        paywallViewModel.onUiEvent(OnNetworkConnectedEvent.INSTANCE)
    }

    /**
     * The back callback from onCreate routes here; the action built by CloseButtonHandler.onResume
     * is handed to runIfNotDestroyed with this activity.
     */
    fun handleBackPress() {
        this.runIfNotDestroyed(CloseButtonHandler.onResume(this))
    }

    val remoteConfig: RemoteConfigManager
        get() = planConfigLazy.value

    val paywallConfig: PaywallDiscountViewModel
        get() = paywallConfigLazy.value

    val paywallViewModel: IapViewModel
        get() = viewModelLazy.value

    /**
     * Mirrors the plan choice in onCreate, but reads fromSplash from the view model state instead
     * of the intent and returns enums from paywallConfig.
     */
    val selectedPlan: PlanType
        get() = when (screenSource) {
            PaywallSource.SPLASH_IAP_INTENT_FLOW -> paywallConfig.intentPlanTypeEnum
            else -> if (paywallViewModel.stateFlow.value.fromSplash) paywallConfig.splashPlanTypeEnum else paywallConfig.mainPlanTypeEnum
        }

    /**
     * From splash, opening the docs activity replaces finishing; the early return keeps finish
     * from also running.
     */
    fun closePaywall() {
        if (paywallViewModel.stateFlow.value.fromSplash) {
            startDocsActivity("splash screen")
            return
        }
        finish()
    }

    /**
     * The internet check is read once, when this is called, and passed into the lambda, which runs
     * on the IO dispatcher.
     */
    fun collectUiState() {
        lifecycleScope.launch(Dispatchers.IO, block = UpdateUiStateLambda(this, NetworkUtils.isInternetAvailable, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * WEEKLY has no card of its own and selects rightPanel, the same card as YEAR.
     */
    fun highlightPlan(plan: PlanType) {
        when (plan) {
            PlanType.WEEKLY -> selectPlanCard(binding, binding.rightPanel)
            PlanType.MONTH -> selectPlanCard(binding, binding.centerPanel)
            PlanType.YEAR -> selectPlanCard(binding, binding.rightPanel)
            PlanType.INAPP -> selectPlanCard(binding, binding.leftPanel)
        }
    }

    /**
     * MONTH and YEAR show the day-count string only when their trial days are above zero, e.g.
     * yearlyTrialDays 3 formats "3"; zero days and every other plan show the plain string.
     */
    fun updateTrialText(state: IapMain2State) {
        when (state.selectedPlan) {
            PlanType.MONTH -> binding.titleText.setText(if (state.monthlyTrialDays > 0) binding.rootLayout.getContext().getString(2131953292, state.monthlyTrialDays.toString()) else binding.rootLayout.getContext().getString(2131951922))
            PlanType.YEAR -> binding.titleText.setText(if (state.yearlyTrialDays > 0) binding.rootLayout.getContext().getString(2131953292, state.yearlyTrialDays.toString()) else binding.rootLayout.getContext().getString(2131951922))
            else -> binding.titleText.setText(binding.rootLayout.getContext().getString(2131951922))
        }
    }

    /**
     * Returns an empty string when the cycle count is zero or less or either price is blank. A
     * count of exactly 1 picks the first unit resource, any larger count the second, and six
     * values fill the format.
     */
    fun buildTrialTitle(state: IapMain2State): String {
        val price = state.monthlyPopupDiscountPrice
        val months = state.monthlyPopupCycleCount
        if (months <= 0 || price.isBlank() || state.monthlyPopupRegularPrice.isBlank()) {
            return ""
        }
        val unit = getString(if (months == 1) 2131952587 else 2131952594)
        return getString(2131952590, price, months, unit, getString(2131953378), state.monthlyPopupRegularPrice, getString(2131952908))
    }

    /**
     * Blank input on either side gives "". For YEAR with "9.99" and "19.99" the result is "9.99/U
     * T 19.99/U", where U and T are the looked-up strings; other plans end with a further string
     * instead of the second "/U".
     */
    fun buildPriceLabel(plan: PlanType, price: String, secondPrice: String): String = when {
        price.isBlank() || secondPrice.isBlank() -> ""
        plan == PlanType.YEAR -> getString(2131953674).let { unit ->
            StringBuilder().append(price).append("/").append(unit).append(" ").append(getString(2131953378))
        }.append(" ").append(secondPrice).append("/").append(getString(2131953674)).toString()
        else -> getString(2131952587).let { unit ->
            StringBuilder().append(price).append("/").append(unit).append(" ").append(getString(2131953378))
        }.append(" ").append(secondPrice).append(" ").append(getString(2131952908)).toString()
    }

    /**
     * Yearly counterpart of buildTrialTitle: same empty-string guard and singular/plural unit
     * choice, but only five values fill the format.
     */
    fun buildPriceSubtitle(state: IapMain2State): String {
        val price = state.yearlyPopupDiscountPrice
        val years = state.yearlyPopupCycleCount
        if (years <= 0 || price.isBlank() || state.yearlyPopupRegularPrice.isBlank()) {
            return ""
        }
        val unit = getString(if (years == 1) 2131953674 else 2131953679)
        return getString(2131953675, price, years, unit, getString(2131953378), state.yearlyPopupRegularPrice)
    }

    /**
     * All three cards are first cleared to unselected with a flat single-colour gradient, then
     * only the card matching layout is selected with a two-colour gradient; a layout matching none
     * of the three leaves every card cleared.
     */
    fun selectPlanCard(panel: ActivityIapMainBinding, layout: ConstraintLayout) {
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

            // Views do not override equals, so these branches match only the exact panel instance
            // passed in.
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
     * A timestamp is saved only while the stored display value is negative, so the first call
     * keeps it; the follow-up call runs every time. E.g. intent flow with intentPopupDisplay -1
     * records the time, then calls launchFileCheck.
     */
    fun refreshBilling() {
        when (screenSource) {
            PaywallSource.SPLASH_IAP_INTENT_FLOW -> {
                if (paywallConfig.intentPopupDisplay < 0L) paywallConfig.recordIntentPopupTime()
                paywallConfig.launchFileCheck()
            }
            else -> {
                if (paywallViewModel.stateFlow.value.fromSplash) {
                    if (paywallConfig.splashPopupDisplay < 0L) paywallConfig.saveSplashPopupTimestamp()
                    paywallConfig.resetSplashPopupCount()
                } else {
                    if (paywallConfig.mainPopupDisplay < 0L) paywallConfig.saveMainPopupTimestamp()
                    paywallConfig.resetMainPopupCount()
                }
            }
        }
    }

    companion object {
        const val defaultCode = 0
    }
}
