/*
 * Runs a subscription paywall screen. onCreate reads the intent to pick a PaywallSource, takes the
 * highlighted plan and close-button delay from remote config, and sends an OnCreate event to
 * IapViewModel. Every state the view model emits then passes through updateSelectedPlan, bindPrice
 * and bindParts, which rewrite the plan highlight, price texts, savings subtitle, toolbar and
 * subscribe button. Taps become view-model events or go to app/iap3 helpers for the premium check
 * and the close action. A connectivity receiver is registered in onStart and unregistered in
 * onStop, and refresh forwards connectivity to the view model.
 */
package com.syneza.cam.scanner.free.activity.iap.main.two

import app.analytics.AnalyticsHelper
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import network.NetworkChangeReceiver as d_2
import com.syneza.cam.scanner.free.utils.EventsTree
import app.pdf3.PlanType as BillingPeriod
import app.pdf3.Refreshable
import app.pdf3.NetworkUtils
import app.pdf3.calculateYearlySavePercentage
import app.pdf3.runIfNotDestroyed
import databinding.ActivityIapMain2Binding
import app.util2.DiscountTimerDialog
import app.ads2.MathUtils
import java.text.DecimalFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.iap3.launchIapLifecycle
import app.iap3.PremiumStateJob
import app.iap3.checkIapPremium
import org.koin.android.ext.android.inject
import app.util.AppUtils as LogUtils
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.iap4.IapMain2State
import app.iap4.IapViewModel
import app.iap4.OnPurchaseClicked
import app.iap4.OnCreate
import app.iap4.OnPlanSelected
import app.iap4.OnNetworkConnectedEvent
import app.iap4.OnTrialToggleEvent
import app.billing.remoteconfig.RemoteConfigManager
import config.AdConfig
import helpers.C
import helpers.startSubsPaywallActivity
import app.splash2.PaywallDiscountViewModel
import iap.overall.PaywallSource
import timber.log.Timber
import app.docs.util.applyPulseAnimation
import app.docs.util.startDocsActivity
import app.util6.AppUtils
import app.share.gone
import app.util8.ViewUtils.Companion.makeStatusBarTransparent
import app.util8.ViewUtils.Companion.setOnClick
import app.iap3.IapMain2ClickAction
/**
 * Premium paywall screen. Binds [IapViewModel] state to the layout and routes user actions.
 */
class IapMain2Activity : LocalizationActivity(), Refreshable {

    // region Fields & ViewModel delegates

    lateinit var networkChangeReceiver: d_2
    /**
     * onDestroy dismisses this through dismissDialogSafely and then clears it, so the destroyed
     * activity keeps no reference to the fragment.
     */
    var dialog: DiscountTimerDialog? = null
    lateinit var binding: ActivityIapMain2Binding
    /**
     * Reset to false on every onStart.
     */
    var loaded = false

    /**
     * Resolved from Koin on first access. SYNCHRONIZED makes that first resolution safe from any
     * thread, unlike the NONE delegates below, which expect a single thread.
     */
    val paywallConfig: RemoteConfigManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<RemoteConfigManager>()
    }

    /**
     * Holds the popup timestamps, counters and plan types that startSelectedOffer,
     * selectedOfferPeriod and loadPaywallData read or update, split by paywall source.
     */
    val planManager: PaywallDiscountViewModel by lazy(LazyThreadSafetyMode.NONE) {
        get<PaywallDiscountViewModel>()
    }

    /**
     * Its stateFlow feeds uiState, the binders and the fromSplash checks in the action methods.
     */
    val viewModel: IapViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<IapViewModel>()
    }

    /** The preferences editor the purchase effect stores "is_premium" with (app/iap3's IapMain2Collector). */
    val lazyFlowState: Lazy<android.content.SharedPreferences.Editor> = inject()

    /**
     * A cached copy of the latest state. The collector in onCreate overwrites it on each emission.
     */
    var uiState: IapMain2State = IapMain2State()
    /**
     * Stays HOME until onCreate resolves the real source from the intent.
     */
    var paywallSource: PaywallSource = PaywallSource.HOME
    var lastText: String = ""
    val screenName: String = "iap_main2_screen"

    // endregion

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding is lateinit, so it must be assigned here before any later code, including the
        // collectors, touches a view.
        binding = ActivityIapMain2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        // Back runs handleBackPress (the first commit's override; its base hook is in no file).
        onBackPressedDispatcher.addCallback(this) { handleBackPress() }
        applyPulseAnimation(binding.btnSubscribe)
        makeStatusBarTransparent(window)
        AppUtils.setLightStatusBars(this, false, binding.root)

        // The extra defaults to false when absent, so a launch without it takes the main-paywall
        // branches below.
        val fromSplash = intent.getBooleanExtra("from_splash", false)
        // Combines the source string, which may be null, with the splash flag to choose the start
        // screen.
        paywallSource = PaywallSource.findStartScreen(
            intent.getStringExtra("extra_overall_paywall_source"),
            fromSplash,
        )

        // The plan picked here is passed to the view model as variantPlan.
        val screenHighlightedPlanNew = when (paywallSource) {
            // Three cases are chosen here. The intent flow uses intentPaywall2. Any other source
            // uses splashHomePaywall2 when fromSplash is true, else mainPaywall2.
            PaywallSource.SPLASH_IAP_INTENT_FLOW -> paywallConfig.intentPaywall2.screenHighlightedPlanNew
            else -> when {
                fromSplash -> paywallConfig.splashHomePaywall2.screenHighlightedPlanNew
                else -> paywallConfig.mainPaywall2.screenHighlightedPlanNew
            }
        }

        // Logs the remote trial-toggle routing value under the "switchTrial" tag before it is
        // passed as trialEnabled.
        LogUtils.validateLogArgs(
            "switchTrial",
            "switchTrial routingBlock:${paywallConfig.iapRouting.paywallTrialToggle} ",
        )
        // planName is filled only for the intent flow; every other source sends null and leaves
        // the plan choice to variantPlan.
        viewModel.onUiEvent(
            OnCreate(
                featureName = intent.getStringExtra("key_feature_name"),
                config = AdConfig(
                    screen = paywallSource,
                    variantName = "_iap_v2",
                    variantId = 3,
                    variantPlan = screenHighlightedPlanNew,
                    fromExternal = fromSplash,
                    trialEnabled = paywallConfig.iapRouting.paywallTrialToggle,
                    planName = if (paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW)
                        paywallConfig.intentPaywall2.screenPlanType else null,
                ),
            ),
        )
        uiState = viewModel.stateFlow.value

        val resolvedLocale = Locale.getDefault()
        // The mirrored background for detailText is chosen from the default locale's direction,
        // not from the view's resolved layout direction.
        val isRtl = TextUtils.getLayoutDirectionFromLocale(resolvedLocale) == View.LAYOUT_DIRECTION_RTL
        binding.detailText.background = if (isRtl) {
            ContextCompat.getDrawable(this, 2131231912)
        } else {
            ContextCompat.getDrawable(this, 2131231911)
        }

        uiState = viewModel.stateFlow.value
        // Shows the placeholder argument "-" until bindTrial replaces it with trial days for a
        // plan that has a trial.
        binding.toolbar.text = getString(2131952742, "-")

        // Only the intent flow has its own delay; every other source, main included, uses
        // splashHomePaywall2's value. For example, a delay of 3 gives 3000 ms before the close
        // button appears.
        val closeButtonDelaySeconds = when (paywallSource) {
            PaywallSource.SPLASH_IAP_INTENT_FLOW -> paywallConfig.intentPaywall2.screenXButtonDelaySec
            else -> paywallConfig.splashHomePaywall2.screenXButtonDelaySec
        }
        // Runs in lifecycleScope, so if the activity is destroyed before the delay ends, the
        // coroutine is cancelled and the view is never touched.
        lifecycleScope.launch {
            delay(closeButtonDelaySeconds * 1000L) // Close button visibility delay
            binding.ivClose.visibility = View.VISIBLE
        }

        // Draws the highlight once from the current value, so the options are styled before the
        // collector's coroutine first runs.
        updateSelectedPlan(uiState)
        lifecycleScope.launch {
            // Collecting a StateFlow delivers its current value first, so the binders also run at
            // once. bindParts runs last, so its bindSubtitle and bindTrial writes are the ones
            // left on screen.
            viewModel.stateFlow.collect { state ->
                uiState = state
                updateSelectedPlan(state)
                bindPrice(state)
                bindParts(state)
            }
        }
        // The view model's effects (purchases, toasts, logs, close) and its state (the one-time price, the trial
        // switch's visibility) go to app/iap3's IapMain2Collector while the screen is started.
        lifecycleScope.launch { launchIapLifecycle() }

        // Plan taps only send events. The highlight and prices change when the resulting state
        // reaches the collector above.
        setOnClick(binding.clOfferMonthly) {
            viewModel.onUiEvent(OnPlanSelected(BillingPeriod.MONTH))
        }
        setOnClick(binding.clOfferYearly) {
            viewModel.onUiEvent(OnPlanSelected(BillingPeriod.YEAR))
        }
        setOnClick(binding.clOfferOneTime) {
            viewModel.onUiEvent(OnPlanSelected(BillingPeriod.INAPP))
        }
        setOnClick(binding.btnSubscribe) {
            // app/iap3's checkIapPremium probes the connection off the main thread; the premium-state job posts the purchase.
            lifecycleScope.launch(Dispatchers.IO) { checkIapPremium() }
        }
        setOnClick(binding.ivClose) {
            // app/iap3's click action 9: the discount offer when it is due, else the close.
            IapMain2ClickAction(this, 9)()
        }
        setOnClick(binding.tvPrivacySubscription) {
            startSubsPaywallActivity("${C.BASE_URL}privacy_policy", "for subs")
        }
        setOnClick(binding.tvTermsSubscription) {
            startSubsPaywallActivity("${C.BASE_URL}terms_of_use", "for subs")
        }

        // Each change of the trial switch is passed to the view model as the new checked value.
        binding.summaryLayout.setOnCheckedChangeListener { _, checked: Boolean ->
            viewModel.onUiEvent(OnTrialToggleEvent(checked))
        }

        binding.contentBinding.apply {
            // Sets both flags on all seven labels once; nothing in this class sets them back.
            listOf(label1, label2, label3, label4, label5, label6, label7).forEach { label ->
                label.isActivated = true
                label.isSelected = true
            }
        }

        // The display events are logged on every creation, and an extra splash event is added only
        // when the screen came from splash.
        AppUtils.logAnalyticsEventName(this, "iap_Main2Activity_display")
        AnalyticsHelper.logEvent(
            "screen_name",
            viewModel.stateFlow.value.featureName,
            EventsTree,
            "a_iap_screen_shown",
        )
        if (fromSplash) {
            AppUtils.logAnalyticsEventName(this, "splash_premiuim_screen_var3_show")
        }
    }

    override fun onDestroy() {
        // Dismisses before super.onDestroy, while the fragment manager is still attached to the
        // activity.
        dialog?.let {
            dismissDialogSafely(it)
            dialog = null
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        loaded = false
        // Builds a fresh receiver on each start, matching the unregister in onStop, with this
        // activity passed to it as its Refreshable.
        networkChangeReceiver = d_2(this)
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // On Android 13 and later, registration goes through ContextCompat with
        // RECEIVER_NOT_EXPORTED. Older versions use the plain registerReceiver overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(this, networkChangeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(networkChangeReceiver, filter)
        }
    }

    override fun onStop() {
        super.onStop()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Catching and logging it keeps onStop from crashing.
        try {
            unregisterReceiver(networkChangeReceiver)
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Failed to unregister NetworkChangeReceiver")
        }
    }

    override fun refresh() {
        // The Refreshable hook: it forwards connectivity as OnNetworkConnectedEvent so the view
        // model hears of it.
        Timber.d("NetworkChangeReceiver => in activity onNetworkConnected")
        viewModel.onUiEvent(OnNetworkConnectedEvent.INSTANCE)
    }

    fun handleBackPress() {
        // The close runs only while the activity is not destroyed, so a late back press cannot
        // navigate or finish a dead screen.
        runIfNotDestroyed { onCloseRequested() }
    }

    // endregion

    // region UI - Data binding

    fun bindParts(state: IapMain2State) {
        // formatMonthlyPrice returns an empty string when a price has no parseable number, so the
        // caption can be blank.
        val monthlyText = formatMonthlyPrice(state.yearlyPrice)
        val yearlyNoTrialText = formatMonthlyPrice(state.yearlyNoTrialPrice)
        with(binding) {
            // Uses the trial-priced yearly figures only for a discounted offer with a yearly
            // trial. For example, a discounted offer without a yearly trial falls to the no-trial
            // prices.
            if (state.isDiscountedOffer && state.hasYearlyTrial) {
                headerBinding.text = buildString {
                    append(state.yearlyPrice)
                    append("/")
                    append(getString(2131953674))
                }
                captionText.text = monthlyText
                // Writes detailText after bindPrice has already written it, so for each state this
                // subtitle is the one that remains.
                bindSubtitle(state.monthlyPrice, state.yearlyPrice)
            } else {
                headerBinding.text = buildString {
                    append(state.yearlyNoTrialPrice)
                    append("/")
                    append(getString(2131953674))
                }
                captionText.text = yearlyNoTrialText
                bindSubtitle(state.monthlyNoTrialPrice, state.yearlyNoTrialPrice)
            }

            bindTrial(state)
        }
    }

    fun bindPrice(state: IapMain2State) {
        with(binding) {
            // The footer shows the trial-priced monthly price only when the offer is discounted
            // and has a monthly trial.
            if (state.isDiscountedOffer && state.hasMonthlyTrial) {
                footerLayout.text = state.monthlyPrice
                bindSubtitle(state.monthlyPrice, state.yearlyPrice)
            } else {
                footerLayout.text = state.monthlyNoTrialPrice
                bindSubtitle(state.monthlyNoTrialPrice, state.yearlyNoTrialPrice)
            }

            bindTrial(state)
        }
    }

    fun bindSubtitle(monthlyPrice: String, yearlyPrice: String) {
        // Both prices arrive as display strings, and calculateYearlySavePercentage turns them into
        // the percentage shown in detailText.
        val yearlySavePercentage = calculateYearlySavePercentage(monthlyPrice, yearlyPrice)
        binding.detailText.text = getString(2131952912, yearlySavePercentage)
    }

    fun bindTrial(state: IapMain2State) {
        with(binding) {
            // Ordinal 1 reads the monthly trial fields and ordinal 2 the yearly ones. Any other
            // ordinal only resets the button label.
            when (state.selectedPlan.ordinal) {
                1 -> {
                    val days = state.monthlyTrialDays
                    // Without a trial, the toolbar keeps its previous text: the "-" placeholder or
                    // days from an earlier state.
                    if (state.hasMonthlyTrial) {
                        toolbar.text = root.context.getString(2131952742, days.toString())
                    }
                    // The button shows trial days only when a trial exists and the offer is
                    // discounted. Otherwise it shows the generic label.
                    btnSubscribe.text = if (state.hasMonthlyTrial && state.isDiscountedOffer) {
                        root.context.getString(2131953292, days.toString())
                    } else {
                        root.context.getString(2131951922)
                    }
                }
                2 -> {
                    val days = state.yearlyTrialDays
                    if (state.hasYearlyTrial) {
                        toolbar.text = root.context.getString(2131952742, days.toString())
                    }
                    btnSubscribe.text = if (state.hasYearlyTrial && state.isDiscountedOffer) {
                        root.context.getString(2131953292, days.toString())
                    } else {
                        root.context.getString(2131951922)
                    }
                }
                else -> {
                    // The toolbar is left untouched here, so it keeps whatever an earlier branch
                    // wrote.
                    btnSubscribe.text = root.context.getString(2131951922)
                }
            }
        }
    }

    /** Recomputes option highlighting, trial toggle state and price colors from the selected plan. */
    fun updateSelectedPlan(state: IapMain2State) {
        with(binding) {
            // All six selection flags and the three gradients go back to plain purple first, so
            // only the chosen plan's views end up highlighted.
            clOfferMonthly.isSelected = false
            rightIcon.isSelected = false
            clOfferYearly.isSelected = false
            collapsingToolbar.isSelected = false
            clOfferOneTime.isSelected = false
            appBar.isSelected = false
            val context = root.context
            val purple = ContextCompat.getColor(context, 2131099711)
            val hookActiveColor = ContextCompat.getColor(context, 2131099992)
            val rightActiveColor = ContextCompat.getColor(context, 2131099991)
            footerLayout.setGradientColors(purple, purple)
            headerBinding.setGradientColors(purple, purple)
            footerView.setGradientColors(purple, purple)
            // Ordinals 0 and 2 highlight the same yearly views but read different trial flags.
            // Ordinal 1 highlights the monthly row, and any other ordinal the one-time row.
            when (state.selectedPlan.ordinal) {
                0 -> {
                    summaryLayout.isChecked = state.hasWeeklyTrial
                    clOfferYearly.isSelected = true
                    collapsingToolbar.isSelected = true
                    headerBinding.setGradientColors(
                        rightActiveColor,
                        hookActiveColor
                    )
                }
                1 -> {
                    clOfferMonthly.isSelected = true
                    rightIcon.isSelected = true
                    summaryLayout.isChecked = state.hasMonthlyTrial
                    footerLayout.setGradientColors(
                        rightActiveColor,
                        hookActiveColor
                    )
                }
                2 -> {
                    summaryLayout.isChecked = state.hasYearlyTrial
                    clOfferYearly.isSelected = true
                    collapsingToolbar.isSelected = true
                    headerBinding.setGradientColors(
                        rightActiveColor,
                        hookActiveColor,
                    )
                }
                else -> {
                    clOfferOneTime.isSelected = true
                    appBar.isSelected = true
                    // A one-time purchase has nothing to cancel
                    tvCancelSubscription.gone()
                    // The separator is hidden together with the cancel text in the one-time
                    // branch.
                    tvSeparator1.gone()
                    footerView.setGradientColors(
                        rightActiveColor,
                        hookActiveColor,
                    )
                }
            }
        }
    }

    // endregion

    // region Price texts

    fun buildMonthlyIntroText(state: IapMain2State): String {
        // Text is produced only with a positive cycle count and non-blank intro and regular
        // prices; otherwise the result is "". For example, 1 cycle picks the first unit resource
        // and 3 cycles pick the other.
        val introPrice = state.monthlyPopupDiscountPrice
        val cycles = state.monthlyPopupCycleCount
        if (cycles > 0 && !introPrice.isBlank()) {
            val regularPrice = state.monthlyPopupRegularPrice
            if (!regularPrice.isBlank()) {
                val unit = getString(if (cycles == 1) 2131952587 else 2131952594)
                return getString(
                    2131952590,
                    introPrice,
                    cycles,
                    unit,
                    getString(2131953378),
                    regularPrice,
                    getString(2131952908),
                )
            }
        }
        return ""
    }

    fun buildYearlyIntroText(state: IapMain2State): String {
        val introPrice = state.yearlyPopupDiscountPrice
        val cycles = state.yearlyPopupCycleCount
        // Uses the same guards as the monthly version but passes one fewer trailing argument to
        // the format resource.
        if (cycles > 0 && !introPrice.isBlank()) {
            val regularPrice = state.yearlyPopupRegularPrice
            if (!regularPrice.isBlank()) {
                val unit = getString(if (cycles == 1) 2131953674 else 2131953679)
                return getString(2131953675, introPrice, cycles, unit, getString(2131953378), regularPrice)
            }
        }
        return ""
    }

    fun buildIntroPriceText(period: BillingPeriod, introPrice: String, regularPrice: String): String {
        // Both prices must be non-blank. YEAR gets the yearly layout, and every other period falls
        // to the monthly layout, e.g. "0.99" and "4.99" become "0.99/<month> <then> 4.99 <per
        // month>".
        if (!introPrice.isBlank() && !regularPrice.isBlank()) {
            if (period == BillingPeriod.YEAR) {
                val year = getString(2131953674)
                val then = getString(2131953378)
                val regularYear = getString(2131953674)
                return "$introPrice/$year $then $regularPrice/$regularYear"
            }
            val month = getString(2131952587)
            val then = getString(2131953378)
            val perMonth = getString(2131952908)
            return "$introPrice/$month $then $regularPrice $perMonth"
        }
        return ""
    }

    /** Turns a yearly price such as "$ 59.99" into its per-month share. */
    fun formatMonthlyPrice(price: String): String {
        // Removes everything except digits and dots. For example, "$ 59.99" becomes "59.99", which
        // divided by 12 gives 4.999…, and "0.00" formats that to "5.00".
        val numeric = Regex("[^0-9.]").replace(price, "")
        val value = numeric.toDoubleOrNull() ?: return ""
        // Only a leading non-digit prefix counts as currency. "$ 59.99" yields "$ 5.00 / <month>",
        // while "59.99 €" starts with a digit and so gets no symbol.
        val currency = Regex("^[^0-9]+").find(price, 0)?.value?.trim() ?: ""
        val perMonth = value / 12.0
        if (currency.length > 0) {
            return currency + " " + DecimalFormat("0.00").format(perMonth) + " / " + getString(2131952587)
        }
        return DecimalFormat("0.00").format(perMonth) + " / " + getString(2131952587)
    }

    // endregion

    // region Actions

    fun startSelectedOffer() {
        // For each source, the first display time is recorded only while the stored value is still
        // negative; the count is then reset, or the file check is launched for the intent flow.
        when (paywallSource) {
            PaywallSource.SPLASH_IAP_INTENT_FLOW -> {
                if (planManager.intentPopupDisplay < 0L) {
                    planManager.recordIntentPopupTime()
                }
                planManager.launchFileCheck()
            }
            else -> {
                // The splash branch returns early, so the main popup timestamp and count stay
                // untouched.
                if (viewModel.stateFlow.value.fromSplash) {
                    if (planManager.splashPopupDisplay < 0L) {
                        planManager.saveSplashPopupTimestamp()
                    }
                    planManager.resetSplashPopupCount()
                    return
                }
                if (planManager.mainPopupDisplay < 0L) {
                    planManager.saveMainPopupTimestamp()
                }
                planManager.resetMainPopupCount()
            }
        }
    }

    /**
     * Uses the same three-way source split as startSelectedOffer, so both methods refer to the
     * same offer's plan type.
     */
    fun selectedOfferPeriod(): BillingPeriod = when (paywallSource) {
        PaywallSource.SPLASH_IAP_INTENT_FLOW -> planManager.intentPlanTypeEnum
        else -> if (viewModel.stateFlow.value.fromSplash) {
            planManager.splashPlanTypeEnum
        } else {
            planManager.mainPlanTypeEnum
        }
    }

    /** The connection probe's answer: `PremiumStateJob` posts `OnPurchaseClicked` for the selected plan with it. */
    fun onInternetAvailabilityChecked(available: Boolean) {
        // PremiumStateJob is built from this activity and the probe result and runs as the
        // coroutine body in lifecycleScope, so it is cancelled along with the activity.
        lifecycleScope.launch(block = PremiumStateJob(this, available, null) as suspend CoroutineScope.() -> Unit)
    }

    fun onCloseRequested() {
        // A paywall opened from splash moves on to the docs screen, while any other source simply
        // finishes.
        if (viewModel.stateFlow.value.fromSplash) {
            startDocsActivity("splash screen")
        } else {
            finish()
        }
    }

    fun loadPaywallData() {
        // Writes the main popup timestamp on the IO dispatcher, keeping that store write off the
        // main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            planManager.saveMainPopupTimestamp()
        }
    }

    // endregion

    // region Dialogs

    fun dismissDialogSafely(dialogFragment: DialogFragment?) {
        // Only a visible dialog is dismissed. dismiss() throws once state is saved, so
        // dismissAllowingStateLoss is used then; an IllegalStateException also falls back to it,
        // and a second failure is only logged.
        if (dialogFragment != null && dialogFragment.isVisible) {
            try {
                if (!supportFragmentManager.isStateSaved) {
                    dialogFragment.dismiss()
                } else {
                    dialogFragment.dismissAllowingStateLoss()
                }
            } catch (e: IllegalStateException) {
                try {
                    dialogFragment.dismissAllowingStateLoss()
                } catch (ex: Exception) {
                    Timber.e(ex, "Failed to dismiss dialog")
                }
            }
        }
    }

    // endregion
}
