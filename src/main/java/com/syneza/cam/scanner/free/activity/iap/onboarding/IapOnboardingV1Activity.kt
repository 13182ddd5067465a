/*
 * Shows an onboarding subscription paywall with weekly, monthly and yearly plan cards, a trial
 * switch and a subscribe button. onCreate inflates the layout, checks every required child view
 * and builds the binding, then reads remote config blocks to pick the highlighted plan, plan type
 * and close-button delay and passes them to OnboardingPaywallViewModel as an OnCreateEvent. The
 * price, label and selection methods read the view model's current uiState value and write it into
 * the bound views, so they all depend on binding being set first. A connectivity receiver is
 * registered in onStart and unregistered in onStop, and refresh forwards network-connected events
 * to the view model.
 */
package com.syneza.cam.scanner.free.activity.iap.onboarding

import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.lifecycleScope
import androidx.core.content.ContextCompat
import app.docs.util.applyPulseAnimation
import app.iap.onboarding.CallbackDispatcher
import app.util6.AppUtils
import app.iap.onboarding.V1ClickHandler
import app.iap.onboarding.loadPrices
import app.iap.onboarding.launchJobsWhenStarted
import app.pdf3.runIfNotDestroyed
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.codersroute.flexiblewidgets.FlexibleSwitch
import network.NetworkChangeReceiver as d_2
import com.syneza.cam.scanner.free.activity.iap.main.GradientTextView
import com.syneza.cam.scanner.free.billing.data.remote.IapRoutingBlock
import com.syneza.cam.scanner.free.billing.data.remote.IntentPaywallBlock
import com.syneza.cam.scanner.free.billing.data.remote.SplashOnboardingPaywallBlock
import com.syneza.cam.scanner.free.utils.EventsTree
import app.pdf3.PlanType
import app.pdf3.Refreshable
import app.util2.DiscountTimerDialog
import app.analytics.AnalyticsHelper
import app.iap.onboarding.IapLazyProvider
import app.iap.onboarding.OnboardingV1DelayedAction
import app.iap.onboarding.V1ExitHandler
import java.util.Locale
import app.logging.Logger3 as Logger
import app.onboarding.NetworkConnected
import app.onboarding.OnCreateEvent
import app.onboarding.OnboardingPaywallViewModel
import app.onboarding.OnboardingSharedState
import iap.overall.PaywallSource
import app.paywall.FeatureConfig
import app.billing.remoteconfig.RemoteConfigManager
import app.splash2.PaywallDiscountViewModel
import app.util8.ViewUtils
import databinding.IapOnboardingV1Binding
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Extends LocalizationActivity and implements Refreshable; refresh below is that interface's hook.
 */
class IapOnboardingV1Activity : LocalizationActivity(), Refreshable {

    /**
     * A new receiver is created on every onStart, so the instance unregistered in onStop is the
     * one registered by the matching onStart.
     */
    lateinit var networkChangeReceiver: d_2
    /**
     * Assigned only in onCreate after every required view is found; every update method reads it,
     * so calling any of them before onCreate finishes throws UninitializedPropertyAccessException.
     */
    lateinit var binding: IapOnboardingV1Binding
    var lazyLogger: DiscountTimerDialog? = null

    /**
     * Each lazy below gets its initializer from an IapLazyProvider built with an index; the
     * SYNCHRONIZED ones lock on first read, while the NONE ones take no lock, so their initializer
     * runs without guarding against two threads reading first at the same time.
     */
    val lazyWeeklyPlan = lazy(LazyThreadSafetyMode.SYNCHRONIZED, IapLazyProvider(0))
    /**
     * Read through onboardingViewModel, which casts the value to RemoteConfigManager rather than
     * to a view model type.
     */
    val onboardingViewModelLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, IapLazyProvider(1))
    /**
     * Read through prefs, which casts the value to PaywallDiscountViewModel.
     */
    val prefsLazy = lazy(LazyThreadSafetyMode.NONE, IapLazyProvider(3))
    /**
     * Read through iapViewModel, which casts the value to OnboardingPaywallViewModel; every
     * uiState read in this class goes through it.
     */
    val iapViewModelLazy = lazy(LazyThreadSafetyMode.NONE, IapLazyProvider(4))
    val lazyMonthlyPlan = lazy(LazyThreadSafetyMode.SYNCHRONIZED, IapLazyProvider(2))
    /**
     * Uses the default synchronized lazy with V1ClickHandler index 2 as the initializer; the
     * result is cast to PaywallSource and computed at most once per activity instance, so the
     * source stays fixed for its lifetime.
     */
    val paywallSourceLazy = lazy(V1ClickHandler(this, 2))
    /**
     * Default used only when the intent has no key_feature_name extra; onCreate then adds the
     * suffix, giving "iap_on_boarding_v1_activity_v1_onboard", while an extra of "scan" gives
     * "scan_v1_onboard".
     */
    var screenName = "iap_on_boarding_v1_activity"

    companion object {
        const val initialState = 0
    }

    /**
     * Logs and hands the NetworkConnected singleton to the paywall view model; what is reloaded on
     * reconnect is decided by the view model's handleEvent.
     */
    override fun refresh() {
        Logger.d("NetworkChangeReceiver => in activity onNetworkConnected")
        iapViewModel.handleEvent(NetworkConnected.INSTANCE)
    }

    /**
     * Back press does not finish the activity directly; V1ExitHandler with index 1 decides, unless
     * the activity is destroyed.
     */
    fun handleBackPress() {
        runIfNotDestroyed(V1ExitHandler(this, 1))
    }

    /**
     * Builds the yearly popup trial text, returning "" unless the cycle count is positive and both
     * the discount price and the regular price are non-blank.
     */
    fun buildTrialLabel(state: OnboardingSharedState): String {
        val trialPrice = state.yearlyPopupDiscountPrice
        val trialDays = state.yearlyPopupCycleCount
        // A count of 0 or below, or a blank discount price, skips formatting entirely, so callers
        // must treat "" as no trial to show.
        if (trialDays > 0 && !trialPrice.isBlank()) {
            val regular = state.yearlyPopupRegularPrice
            if (!regular.isBlank()) {
                // The unit resource depends on the count being exactly 1; for example a count of 3
                // takes the second id, and a count of 1 takes the first.
                val unitText = getString(if (trialDays == 1) 2131953674 else 2131953679)
                // Five format arguments are passed in this order: discount price, count, unit
                // text, another resource string, regular price; the resource's placeholders must
                // accept them in the same order and types (the count is an Int).
                return getString(2131953675, trialPrice, trialDays, unitText, getString(2131953378), regular)
            }
        }
        return ""
    }

    /**
     * Returns "" when either the value or the currency code is blank; otherwise it joins value,
     * "/", a per-unit string, a space, another string, a space, the currency code and a closing
     * unit.
     */
    fun buildPriceLabel(planType: PlanType, noTrialValue: String, noTrialCurrencyCode: String): String {
        if (!noTrialValue.isBlank() && !noTrialCurrencyCode.isBlank()) {
            // Only YEAR takes this branch; every other PlanType, including WEEKLY and MONTH, takes
            // the layout below.
            if (planType == PlanType.YEAR) {
                val perText = getString(2131953674)
                val afterWord = getString(2131953378)
                // For YEAR the per-unit and closing unit texts are read from the same resource id,
                // so with value "9.99" and code "USD" the result is "9.99/A B USD/A", where A and
                // B are those resource strings.
                val unitText = getString(2131953674)
                return StringBuilder().append(noTrialValue).append("/").append(perText).append(" ").append(afterWord)
                    .append(" ").append(noTrialCurrencyCode).append("/").append(unitText).toString()
            }
            // Non-year plans read two different resources for the per-unit and closing texts, and
            // the closing text is joined with a space instead of "/", giving "9.99/C B USD D".
            val perText = getString(2131952587)
            val afterWord = getString(2131953378)
            val unitText = getString(2131952908)
            return StringBuilder().append(noTrialValue).append("/").append(perText).append(" ").append(afterWord)
                .append(" ").append(noTrialCurrencyCode).append(" ").append(unitText).toString()
        }
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and attachToRoot false, so the root's layout params are not
        // resolved against a parent; the root is later cast to ConstraintLayout and handed to
        // setContentView.
        val inflated = getLayoutInflater().inflate(2131558452, null, /* attachToRoot= */ false)
        // Every required child view is looked up in turn; the id of the first missing one is reported.
        var missingId = 2131362084
        val btnSubscribe = ViewBindings.findChildViewById(inflated, 2131362084) as TextView?
        if (btnSubscribe != null) {
            missingId = 2131362182
            // Some views are only checked for presence and not kept, like this ConstraintLayout,
            // the ScrollView, the four Guidelines and several TextViews; the layout must still
            // contain them or onCreate throws.
            if (ViewBindings.findChildViewById(inflated, 2131362182) as ConstraintLayout? != null) {
                missingId = 2131362210
                val clOfferMonthly = ViewBindings.findChildViewById(inflated, 2131362210) as ConstraintLayout?
                if (clOfferMonthly != null) {
                    missingId = 2131362213
                    val clOfferWeekly = ViewBindings.findChildViewById(inflated, 2131362213) as ConstraintLayout?
                    if (clOfferWeekly != null) {
                        missingId = 2131362214
                        val clOfferYearly = ViewBindings.findChildViewById(inflated, 2131362214) as ConstraintLayout?
                        if (clOfferYearly != null) {
                            missingId = 2131362248
                            val clTrial = ViewBindings.findChildViewById(inflated, 2131362248) as ConstraintLayout?
                            if (clTrial != null) {
                                missingId = 2131362513
                                if (ViewBindings.findChildViewById(inflated, 2131362513) as ScrollView? != null) {
                                    missingId = 2131362679
                                    // Four Guideline ids are checked one after another; none of
                                    // them reaches the binding.
                                    if (ViewBindings.findChildViewById(inflated, 2131362679) as Guideline? != null) {
                                        missingId = 2131362680
                                        if (ViewBindings.findChildViewById(inflated, 2131362680) as Guideline? != null) {
                                            missingId = 2131362682
                                            if (ViewBindings.findChildViewById(inflated, 2131362682) as Guideline? != null) {
                                                missingId = 2131362683
                                                if (ViewBindings.findChildViewById(inflated, 2131362683) as Guideline? != null) {
                                                    missingId = 2131362973
                                                    val ivClose = ViewBindings.findChildViewById(inflated, 2131362973) as ImageView?
                                                    if (ivClose != null) {
                                                        missingId = 2131363031
                                                        val clOfferMonthlyInnerBg = ViewBindings.findChildViewById(inflated, 2131363031) as ImageView?
                                                        if (clOfferMonthlyInnerBg != null) {
                                                            missingId = 2131363077
                                                            if (ViewBindings.findChildViewById(inflated, 2131363077) as ImageView? != null) {
                                                                missingId = 2131363082
                                                                val clOfferWeeklyInnerBg = ViewBindings.findChildViewById(inflated, 2131363082) as ImageView?
                                                                if (clOfferWeeklyInnerBg != null) {
                                                                    missingId = 2131363083
                                                                    val clYearOfferInnerBg = ViewBindings.findChildViewById(inflated, 2131363083) as ImageView?
                                                                    if (clYearOfferInnerBg != null) {
                                                                        missingId = 2131363112
                                                                        val separator1 = ViewBindings.findChildViewById(inflated, 2131363112) as View?
                                                                        if (separator1 != null) {
                                                                        missingId = 2131363113
                                                                        val separator2 = ViewBindings.findChildViewById(inflated, 2131363113) as View?
                                                                        if (separator2 != null) {
                                                                        missingId = 2131363114
                                                                        val separator3 = ViewBindings.findChildViewById(inflated, 2131363114) as View?
                                                                        if (separator3 != null) {
                                                                        missingId = 2131363115
                                                                        val separator4 = ViewBindings.findChildViewById(inflated, 2131363115) as View?
                                                                        if (separator4 != null) {
                                                                        missingId = 2131363116
                                                                        val separator5 = ViewBindings.findChildViewById(inflated, 2131363116) as View?
                                                                        if (separator5 != null) {
                                                                        missingId = 2131363117
                                                                        val separator6 = ViewBindings.findChildViewById(inflated, 2131363117) as View?
                                                                        if (separator6 != null) {
                                                                        missingId = 2131363118
                                                                        val separator7 = ViewBindings.findChildViewById(inflated, 2131363118) as View?
                                                                        if (separator7 != null) {
                                                                        // The inflated root is cast here, in the middle of
                                                                        // the checks; if the layout's root is not a
                                                                        // ConstraintLayout this throws ClassCastException
                                                                        // instead of the missing-view exception at the end.
                                                                        val rootLayout = inflated as ConstraintLayout
                                                                        missingId = 2131363786
                                                                        if (ViewBindings.findChildViewById(inflated, 2131363786) as TextView? != null) {
                                                                        missingId = 2131363804
                                                                        val flexibleSwitch = ViewBindings.findChildViewById(inflated, 2131363804) as FlexibleSwitch?
                                                                        if (flexibleSwitch != null) {
                                                                        missingId = 2131364124
                                                                        val featureText1 = ViewBindings.findChildViewById(inflated, 2131364124) as TextView?
                                                                        if (featureText1 != null) {
                                                                        missingId = 2131364125
                                                                        val featureText2 = ViewBindings.findChildViewById(inflated, 2131364125) as TextView?
                                                                        if (featureText2 != null) {
                                                                        missingId = 2131364126
                                                                        val featureText3 = ViewBindings.findChildViewById(inflated, 2131364126) as TextView?
                                                                        if (featureText3 != null) {
                                                                        missingId = 2131364127
                                                                        val featureText4 = ViewBindings.findChildViewById(inflated, 2131364127) as TextView?
                                                                        if (featureText4 != null) {
                                                                        missingId = 2131364128
                                                                        val featureText5 = ViewBindings.findChildViewById(inflated, 2131364128) as TextView?
                                                                        if (featureText5 != null) {
                                                                        missingId = 2131364129
                                                                        val featureText6 = ViewBindings.findChildViewById(inflated, 2131364129) as TextView?
                                                                        if (featureText6 != null) {
                                                                        missingId = 2131364130
                                                                        val featureText7 = ViewBindings.findChildViewById(inflated, 2131364130) as TextView?
                                                                        if (featureText7 != null) {
                                                                        missingId = 2131364156
                                                                        if (ViewBindings.findChildViewById(inflated, 2131364156) as TextView? != null) {
                                                                        missingId = 2131364221
                                                                        if (ViewBindings.findChildViewById(inflated, 2131364221) as TextView? != null) {
                                                                        missingId = 2131364252
                                                                        if (ViewBindings.findChildViewById(inflated, 2131364252) as TextView? != null) {
                                                                        missingId = 2131364323
                                                                        if (ViewBindings.findChildViewById(inflated, 2131364323) as TextView? != null) {
                                                                        missingId = 2131364362
                                                                        val tvAnnuallyCancel = ViewBindings.findChildViewById(inflated, 2131364362) as TextView?
                                                                        if (tvAnnuallyCancel != null) {
                                                                        missingId = 2131364368
                                                                        val tvYearOfferTitle = ViewBindings.findChildViewById(inflated, 2131364368) as TextView?
                                                                        if (tvYearOfferTitle != null) {
                                                                        missingId = 2131364375
                                                                        val txtMonthlyPrice = ViewBindings.findChildViewById(inflated, 2131364375) as GradientTextView?
                                                                        if (txtMonthlyPrice != null) {
                                                                        missingId = 2131364378
                                                                        val txtWeeklyPrice = ViewBindings.findChildViewById(inflated, 2131364378) as GradientTextView?
                                                                        if (txtWeeklyPrice != null) {
                                                                        missingId = 2131364379
                                                                        val txtAnnuallyPrice = ViewBindings.findChildViewById(inflated, 2131364379) as GradientTextView?
                                                                        if (txtAnnuallyPrice != null) {
                                                                        missingId = 2131364381
                                                                        val tvPrivacySubscription = ViewBindings.findChildViewById(inflated, 2131364381) as TextView?
                                                                        if (tvPrivacySubscription != null) {
                                                                        missingId = 2131364382
                                                                        if (ViewBindings.findChildViewById(inflated, 2131364382) as TextView? != null) {
                                                                        missingId = 2131364409
                                                                        if (ViewBindings.findChildViewById(inflated, 2131364409) as TextView? != null) {
                                                                        missingId = 2131364410
                                                                        if (ViewBindings.findChildViewById(inflated, 2131364410) as TextView? != null) {
                                                                        missingId = 2131364432
                                                                        val tvTermsSubscription = ViewBindings.findChildViewById(inflated, 2131364432) as TextView?
                                                                        if (tvTermsSubscription != null) {
                                                                        missingId = 2131364435
                                                                        if (ViewBindings.findChildViewById(inflated, 2131364435) as TextView? != null) {
                                                                        missingId = 2131364445
                                                                        val txtYearOfferSub = ViewBindings.findChildViewById(inflated, 2131364445) as TextView?
                                                                        if (txtYearOfferSub != null) {
                                                                        missingId = 2131364105
                                                                        if (ViewBindings.findChildViewById(inflated, 2131364105) as TextView? != null) {
                                                                        missingId = 2131364460
                                                                        if (ViewBindings.findChildViewById(inflated, 2131364460) as TextView? != null) {
                                                                            // Views are passed positionally, so their order must
                                                                            // match the binding constructor's parameters;
                                                                            // swapping two views of the same type still compiles
                                                                            // but binds the wrong widgets.
                                                                            binding = IapOnboardingV1Binding(
                                                                                rootLayout,
                                                                                btnSubscribe,
                                                                                clOfferMonthly,
                                                                                clOfferWeekly,
                                                                                clOfferYearly,
                                                                                clTrial,
                                                                                ivClose,
                                                                                clOfferMonthlyInnerBg,
                                                                                clOfferWeeklyInnerBg,
                                                                                clYearOfferInnerBg,
                                                                                separator1,
                                                                                separator2,
                                                                                separator3,
                                                                                separator4,
                                                                                separator5,
                                                                                separator6,
                                                                                separator7,
                                                                                flexibleSwitch,
                                                                                featureText1,
                                                                                featureText2,
                                                                                featureText3,
                                                                                featureText4,
                                                                                featureText5,
                                                                                featureText6,
                                                                                featureText7,
                                                                                tvAnnuallyCancel,
                                                                                tvYearOfferTitle,
                                                                                txtMonthlyPrice,
                                                                                txtWeeklyPrice,
                                                                                txtAnnuallyPrice,
                                                                                tvPrivacySubscription,
                                                                                tvTermsSubscription,
                                                                                txtYearOfferSub,
                                                                            )
                                                                            // The content view is set before any binding-based
                                                                            // setup below, which relies on binding.root being
                                                                            // attached to the window.
                                                                            setContentView(rootLayout)
                                                                            // Back runs handleBackPress (the first commit's override;
                                                                            // its base hook is in no file).
                                                                            onBackPressedDispatcher.addCallback(this) { handleBackPress() }
                                                                            applyPulseAnimation(binding.btnSubscribe)
                                                                                                                                                        // The status bar is made transparent before the
                                                                                                                                                        // light-status-bar setting is applied with false
                                                                                                                                                        // against the root view.
                                                                                                                                                        ViewUtils.makeStatusBarTransparent(window)
                                                                            AppUtils.setLightStatusBars(
                                                                                this,
                                                                                false,
                                                                                binding.root
                                                                            )
                                                                            // Both remote config blocks are read once here;
                                                                            // later values in onCreate come from these reads or
                                                                            // from fresh reads of the same properties.
                                                                            val splashBlock: SplashOnboardingPaywallBlock = onboardingViewModel.splashOnboardingPaywall2
                                                                            val iapBlock: IapRoutingBlock = onboardingViewModel.iapRouting

                                                                            // Only SPLASH_IAP_INTENT_FLOW uses the intent
                                                                            // paywall block; any other source, including
                                                                            // ONBOARDING, leaves intentBlock null.
                                                                            val isIntentFlow = paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW
                                                                            val intentBlock: IntentPaywallBlock? = if (isIntentFlow) {
                                                                                onboardingViewModel.intentPaywall2
                                                                            } else null
                                                                            // Falls back to the splash block both when
                                                                            // intentBlock is null and when the intent block's
                                                                            // own value is null; for example an intent flow with
                                                                            // no highlighted plan still uses the splash block's
                                                                            // plan.
                                                                            val highlightedPlan =
                                                                                intentBlock?.screenHighlightedPlanNew ?: splashBlock.screenHighlightedPlanNew
                                                                            // Logs the routing block's trial toggle, the same
                                                                            // value later placed in FeatureConfig.
                                                                            Log.d("switchTrial", "switchTrial routingBlock:" + iapBlock.paywallTrialToggle + " ")

                                                                            // DEBUG: Log which source triggered this IapOnboardingV1Activity
                                                                            val actualPaywallSource = paywallSource
                                                                            val intentHighlightedPlan = intentBlock?.screenHighlightedPlanNew
                                                                            val intentPlanType = intentBlock?.screenPlanType
                                                                            val onboardingHighlightedPlan = splashBlock.screenHighlightedPlanNew
                                                                            // Writes one trace line with the source, the flow
                                                                            // flag, each block's highlighted plan and plan type
                                                                            // and the resolved plan, so a wrong default card can
                                                                            // be traced to the block it came from.
                                                                            val builder = StringBuilder("IapOnboardingV1Activity | paywallSource=")
                                                                            builder.append(actualPaywallSource)
                                                                            builder.append(" isIntent=")
                                                                            builder.append(isIntentFlow)
                                                                            builder.append(" intentBlock.highlightedPlan=")
                                                                            builder.append(intentHighlightedPlan).append(" intentBlock.planType=").append(intentPlanType).append(" onboardingBlock.highlightedPlan=")
                                                                            Log.d(
                                                                                "OPEN_WITH_TRACE",
                                                                                builder.append(onboardingHighlightedPlan)
                                                                                    .append(" -> resolvedHighlightedPlan=")
                                                                                    .append(highlightedPlan)
                                                                                    .toString()
                                                                            )

                                                                            val viewModel = iapViewModel
                                                                            // Null when the extra is absent; the null is passed
                                                                            // into OnCreateEvent as is.
                                                                            val featureName = intent.getStringExtra("key_feature_name")
                                                                            val trialToggle = iapBlock.paywallTrialToggle
                                                                            // Resolved with the same fallback as highlightedPlan
                                                                            // but on its own, so the intent block can supply one
                                                                            // value and the splash block the other.
                                                                            val planType = intentBlock?.screenPlanType ?: splashBlock.screenPlanType
                                                                            val configSource = paywallSource
                                                                            // Sent before refreshPlanSelection runs, so the
                                                                            // selection drawn at the end of onCreate reflects
                                                                            // whatever uiState holds after the view model
                                                                            // handles this event; FeatureConfig carries the
                                                                            // "_v1_onboard" suffix and the literal 3 as given.
                                                                            viewModel.handleEvent(
                                                                                OnCreateEvent(
                                                                                    featureName,
                                                                                    FeatureConfig(
                                                                                        "_v1_onboard",
                                                                                        3,
                                                                                        highlightedPlan,
                                                                                        planType,
                                                                                        trialToggle,
                                                                                        configSource
                                                                                    )
                                                                                ),
                                                                            )
                                                                            // Direction comes from Locale.getDefault(), not from
                                                                            // the activity's configuration; RTL picks one
                                                                            // drawable pair for the year title and cancel label,
                                                                            // any other direction picks the other pair.
                                                                            val layoutDir =
                                                                                TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                                                                            if (layoutDir == View.LAYOUT_DIRECTION_RTL) {
                                                                                binding.tvYearOfferTitle.background = ContextCompat.getDrawable(this@IapOnboardingV1Activity, 2131231912)
                                                                                binding.tvAnnuallyCancel.background = ContextCompat.getDrawable(this@IapOnboardingV1Activity, 2131231491)
                                                                            } else {
                                                                                binding.tvYearOfferTitle.background = ContextCompat.getDrawable(this@IapOnboardingV1Activity, 2131231911)
                                                                                binding.tvAnnuallyCancel.background = ContextCompat.getDrawable(this@IapOnboardingV1Activity, 2131231490)
                                                                            }

                                                                            // Starts with "-" as the format argument;
                                                                            // updateTrialLabel replaces it with the trial day
                                                                            // count once a plan with a trial is selected and the
                                                                            // switch is on.
                                                                            binding.txtYearOfferSub.text = getString(2131952742, "-")
                                                                            // The hasExtra check keeps a missing extra from
                                                                            // overwriting the stored flag with getBooleanExtra's
                                                                            // false default.
                                                                            if (intent.hasExtra("from_splash")) {
                                                                                prefs.mainPopupDismissed = intent.getBooleanExtra("from_splash", false)
                                                                            }
                                                                            // Built after the analytics-independent setup but
                                                                            // before the event at the end of onCreate, which
                                                                            // sends this suffixed name.
                                                                            screenName = (intent.getStringExtra("key_feature_name") ?: screenName) + "_v1_onboard"

                                                                            // Chosen with the same source check as intentBlock,
                                                                            // but read again from the config manager rather than
                                                                            // from the blocks captured above.
                                                                            val delaySeconds: Int =
                                                                                if (paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW) {
                                                                                    onboardingViewModel.intentPaywall2.screenXButtonDelaySec
                                                                                } else {
                                                                                    onboardingViewModel.splashOnboardingPaywall2.screenXButtonDelaySec
                                                                                }

                                                                            // OnboardingV1DelayedAction gets the delay in
                                                                            // seconds and this activity, and runs on the main
                                                                            // dispatcher in a scope created here rather than in
                                                                            // lifecycleScope.
                                                                            CoroutineScope(Dispatchers.Main).launch(block = OnboardingV1DelayedAction(delaySeconds, this, null) as suspend CoroutineScope.() -> Unit)
                                                                            // Draws the initial card selection from uiState; a
                                                                            // selectedPlan outside WEEKLY, MONTH and YEAR shows
                                                                            // the yearly card.
                                                                            refreshPlanSelection()
                                                                            // Runs launchJobsWhenStarted in lifecycleScope, so
                                                                            // it is cancelled when the activity is destroyed.
                                                                            lifecycleScope.launch { launchJobsWhenStarted() }
                                                                            // Each V1ClickHandler gets this activity and an
                                                                            // index; clicks use 0, 1 and 5 to 9, and index 2 is
                                                                            // taken by the paywallSourceLazy initializer.
                                                                            ViewUtils.setOnSingleClickListener(binding.clOfferWeekly, V1ClickHandler(this, 5))
                                                                            ViewUtils.setOnSingleClickListener(binding.clOfferMonthly, V1ClickHandler(this, 6))
                                                                            ViewUtils.setOnSingleClickListener(binding.clOfferYearly, V1ClickHandler(this, 7))
                                                                            ViewUtils.setOnSingleClickListener(binding.btnSubscribe, V1ClickHandler(this, 8))
                                                                            ViewUtils.setOnSingleClickListener(binding.ivClose, V1ClickHandler(this, 9))
                                                                            ViewUtils.setOnSingleClickListener(binding.tvPrivacySubscription, V1ClickHandler(this, 0))
                                                                            ViewUtils.setOnSingleClickListener(binding.tvTermsSubscription, V1ClickHandler(this, 1))
                                                                            // A new CallbackDispatcher is built on each change;
                                                                            // updateTrialLabel reads the switch's isChecked
                                                                            // directly, while the price methods read
                                                                            // uiState.trialChecked, so the two must agree for
                                                                            // price and label to match.
                                                                            binding.flexibleSwitch.setOnCheckedChangeListener { _, checked -> CallbackDispatcher(this, 1).onTrialSwitchChanged(checked) }
                                                                            // Activated and selected so that long titles can scroll
                                                                            listOf<TextView>(
                                                                                binding.featureText1, binding.featureText2, binding.featureText3, binding.featureText4,
                                                                                binding.featureText5, binding.featureText6, binding.featureText7,
                                                                            )
                                                                                .forEach { tv ->
                                                                                    tv.isActivated = true
                                                                                    tv.isSelected = true
                                                                                }

                                                                            // Track screen display event
                                                                            AppUtils.logAnalyticsEventName(
                                                                                this,
                                                                                "iap_onboarding_v1_display",
                                                                            )
                                                                            // Both display events are logged on each onCreate,
                                                                            // so an activity recreated after a configuration
                                                                            // change logs them again.
                                                                            AppUtils.logAnalyticsEventName(
                                                                                this,
                                                                                "splash_premiuim_onbrd_var1_show",
                                                                            )

                                                                            // Sends the suffixed screenName under the
                                                                            // "screen_name" key with event "a_iap_screen_shown";
                                                                            // moving it above the screenName assignment would
                                                                            // send the unsuffixed default.
                                                                            AnalyticsHelper.logEvent("screen_name", screenName, EventsTree.Companion, "a_iap_screen_shown")
                                                                            // Leaving here is the only way out of onCreate that
                                                                            // skips the exception below.
                                                                            return
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id held in missingId into its full "package:type/name" form;
        // because missingId is reassigned just before each lookup, it holds the id of the lookup
        // that returned null.
        throw NullPointerException("Missing required view with ID: " + inflated.getResources().getResourceName(missingId))
    }

    /**
     * Registered on every start and removed on every stop, so network broadcasts reach the
     * activity only while it is started.
     */
    override fun onStart() {
        super.onStart()
        networkChangeReceiver = d_2(this)
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // On API 33 and above the receiver is registered as not exported, so only system
        // broadcasts and this app's own broadcasts reach it; older versions use the plain
        // registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(this, networkChangeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(networkChangeReceiver, filter)
        }
    }

    /**
     * Unregisters after super.onStop; pairs with the registration in onStart.
     */
    override fun onStop() {
        super.onStop()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching and logging it lets onStop finish normally.
        try {
            unregisterReceiver(networkChangeReceiver)
        } catch (e: IllegalArgumentException) {
            Logger.e(e, "Failed to unregister NetworkChangeReceiver")
        }
    }

    /**
     * Each getter reads its lazy and casts it; if a provider yields another type, the first read
     * throws ClassCastException.
     */
    val iapViewModel: OnboardingPaywallViewModel
        get() = iapViewModelLazy.value as OnboardingPaywallViewModel

    val paywallSource: PaywallSource
        get() = paywallSourceLazy.value as PaywallSource

    val onboardingViewModel: RemoteConfigManager
        get() = onboardingViewModelLazy.value as RemoteConfigManager

    val prefs: PaywallDiscountViewModel
        get() = prefsLazy.value as PaywallDiscountViewModel

    /**
     * Runs loadPrices with the trial flag and plan on the IO dispatcher in lifecycleScope, so the
     * job is cancelled when the activity is destroyed and its work does not run on the main
     * thread.
     */
    fun onPlanSelected(hasTrial: Boolean, planType: PlanType) {
        lifecycleScope.launch(Dispatchers.IO) { loadPrices(hasTrial, planType) }
    }

    /**
     * Clears every card and resets every price gradient first, then marks exactly one card, so
     * only one plan ever looks selected after a call.
     */
    fun refreshPlanSelection() {

        timber.log.Timber.d(
            "selectPlan: hasWeeklyTrial=${iapViewModel.uiState.value.hasWeeklyTrial} " +
                "hasMonthlyTrial=${iapViewModel.uiState.value.hasMonthlyTrial} " +
                "hasYearlyTrial=${iapViewModel.uiState.value.hasYearlyTrial}",
        )

        // Reset card selection states
        binding.clOfferWeekly.isSelected = false
        // Each card has an inner background view that must be toggled together with its container,
        // or the two would show different states.
        binding.clOfferWeeklyInnerBg.isSelected = false
        binding.clOfferMonthly.isSelected = false
        binding.clOfferMonthlyInnerBg.isSelected = false
        binding.clOfferYearly.isSelected = false
        binding.clYearOfferInnerBg.isSelected = false

        val ctx = binding.root.context
        // All three colors are resolved from the root view's context on every call.
        val primaryTextColor = ContextCompat.getColor(ctx, 2131099711)
        val secondaryTextColor = ContextCompat.getColor(ctx, 2131099992)
        val accentTextColor = ContextCompat.getColor(ctx, 2131099991)

        // Passing the same color twice gives a plain, non-gradient look to unselected prices.
        binding.txtWeeklyPrice.setGradientColors(primaryTextColor, primaryTextColor)
        binding.txtMonthlyPrice.setGradientColors(primaryTextColor, primaryTextColor)
        binding.txtAnnuallyPrice.setGradientColors(primaryTextColor, primaryTextColor)

        // Selected plan card
        when (iapViewModel.uiState.value.selectedPlan) {
            PlanType.WEEKLY -> {
                binding.clOfferWeekly.isSelected = true
                binding.clOfferWeeklyInnerBg.isSelected = true
                binding.txtWeeklyPrice.setGradientColors(accentTextColor, secondaryTextColor)
            }
            PlanType.MONTH -> {
                binding.clOfferMonthly.isSelected = true
                binding.clOfferMonthlyInnerBg.isSelected = true
                binding.txtMonthlyPrice.setGradientColors(accentTextColor, secondaryTextColor)
            }
            PlanType.YEAR -> {
                binding.clOfferYearly.isSelected = true
                binding.clYearOfferInnerBg.isSelected = true
                binding.txtAnnuallyPrice.setGradientColors(accentTextColor, secondaryTextColor)
            }
            else -> {
                binding.clOfferYearly.isSelected = true
                binding.clYearOfferInnerBg.isSelected = true
                binding.txtAnnuallyPrice.setGradientColors(accentTextColor, secondaryTextColor)
            }
        }
    }

    /**
     * Shows the trial price only when the trial is checked and the yearly plan has one; otherwise
     * it shows the no-trial price.
     */
    fun updateYearlyPrices() {
        val uiState = iapViewModel.uiState.value
        val builder = StringBuilder("setAnnuallyPrices: ").append(uiState.yearlyPriceValue).append(" yearlyNoTrialPriceValue=")
        val noTrialPrice = uiState.yearlyNoTrialPriceValue
        timber.log.Timber.d(builder.append(noTrialPrice).toString())
        // updateTrialLabel always works from the selected plan, so calling it here when yearly is
        // not selected just redraws the label for whichever plan is.
        if (uiState.trialChecked && uiState.hasYearlyTrial) {
            binding.txtAnnuallyPrice.text = uiState.yearlyPriceValue
            updateTrialLabel()
        } else {
            binding.txtAnnuallyPrice.text = noTrialPrice
            // Without a trial the label is redrawn only when yearly is the selected plan; for
            // example trialChecked false with MONTH selected changes the yearly price text and
            // leaves the button label alone.
            if (uiState.selectedPlan == PlanType.YEAR) {
                updateTrialLabel()
            }
        }
    }

    /**
     * Same rule as the yearly method, using the monthly trial flag and prices and redrawing the
     * label on the no-trial path only when MONTH is selected.
     */
    fun updateMonthlyPrices() {
        val uiState = iapViewModel.uiState.value
        val builder = StringBuilder("setMonthlyPrices: ").append(uiState.monthlyPriceValue).append(" monthlyNoTrialPriceValue=")
        val noTrialPrice = uiState.monthlyNoTrialPriceValue
        timber.log.Timber.d(builder.append(noTrialPrice).toString())
        if (uiState.trialChecked && uiState.hasMonthlyTrial) {
            binding.txtMonthlyPrice.text = uiState.monthlyPriceValue
            updateTrialLabel()
        } else {
            binding.txtMonthlyPrice.text = noTrialPrice
            if (uiState.selectedPlan == PlanType.MONTH) {
                updateTrialLabel()
            }
        }
    }

    /**
     * Chooses the subscribe button text and the offer subtitle from the selected plan, that plan's
     * trial flag and the switch's current checked state.
     */
    fun updateTrialLabel() {
        val uiState = iapViewModel.uiState.value
        when (uiState.selectedPlan) {
            PlanType.WEEKLY -> {
                binding.btnSubscribe.text =
                    if (uiState.hasWeeklyTrial && binding.flexibleSwitch.isChecked) {
                        binding.txtYearOfferSub.text = binding.root.context.getString(
                            2131952742,
                            uiState.weeklyTrialDays.toString(),
                        )
                        // Days are converted to strings before formatting, so the resource's
                        // placeholder receives text, not an Int.
                        binding.root.context.getString(2131953292, uiState.weeklyTrialDays.toString())
                    } else {
                        // Only the no-trial branches touch clTrial, hiding it; the trial branches
                        // leave its visibility as it is.
                        binding.clTrial.visibility = View.GONE
                        binding.root.context.getString(2131951922)
                    }
            }

            PlanType.MONTH -> {
                binding.btnSubscribe.text =
                    if (uiState.hasMonthlyTrial && binding.flexibleSwitch.isChecked) {
                        binding.txtYearOfferSub.text = binding.root.context.getString(
                            2131952742,
                            uiState.monthlyTrialDays.toString(),
                        )
                        binding.root.context.getString(2131953292, uiState.monthlyTrialDays.toString())
                    } else {
                        binding.clTrial.visibility = View.GONE
                        binding.root.context.getString(2131951922)
                    }
            }

            PlanType.YEAR -> {
                binding.btnSubscribe.text =
                    if (uiState.hasYearlyTrial && binding.flexibleSwitch.isChecked) {
                        binding.txtYearOfferSub.text = binding.root.context.getString(
                            2131952742,
                            uiState.yearlyTrialDays.toString(),
                        )
                        binding.root.context.getString(2131953292, uiState.yearlyTrialDays.toString())
                    } else {
                        binding.clTrial.visibility = View.GONE
                        binding.root.context.getString(2131951922)
                    }
            }

            else -> {
                // A selectedPlan outside the three plans only sets the button text and leaves
                // clTrial and the subtitle unchanged.
                binding.btnSubscribe.text = binding.root.context.getString(2131951922)
            }
        }
    }

    /**
     * Same pattern as the yearly and monthly methods, but the debug line logs the weekly trial
     * flag instead of the no-trial price.
     */
    fun updateWeeklyPrices() {
        val uiState = iapViewModel.uiState.value
        val builder = StringBuilder("setWeeklyPrices: ").append(uiState.weeklyPriceValue).append(" hasWeeklyTrial=")
        val hasWeeklyTrial = uiState.hasWeeklyTrial
        timber.log.Timber.d(builder.append(hasWeeklyTrial).toString())
        // For example trialChecked true and hasWeeklyTrial true shows weeklyPriceValue; if either
        // is false weeklyNoTrialPriceValue is shown, and the label is redrawn only when WEEKLY is
        // selected.
        if (uiState.trialChecked && hasWeeklyTrial) {
            binding.txtWeeklyPrice.text = uiState.weeklyPriceValue
            updateTrialLabel()
        } else {
            binding.txtWeeklyPrice.text = uiState.weeklyNoTrialPriceValue
            if (uiState.selectedPlan == PlanType.WEEKLY) {
                updateTrialLabel()
            }
        }
    }

    /**
     * Acts only for the intent flow and onboarding sources; any other source does nothing.
     */
    fun startCountdownTimers() {
        when (paywallSource) {
            PaywallSource.SPLASH_IAP_INTENT_FLOW -> {
                // A negative stored value is the only case that records a new time, so once a
                // non-negative value is stored later calls keep it; launchFileCheck runs on every
                // intent-flow call.
                if (prefs.intentPopupDisplay < 0L) {
                    prefs.recordIntentPopupTime()
                }
                prefs.launchFileCheck()
            }
            PaywallSource.ONBOARDING -> {
                // Same rule for onboarding: the timestamp is saved only while the stored value is
                // negative, while the count is reset on every onboarding call.
                if (prefs.onboardPopupDisplay < 0L) {
                    prefs.saveOnboardPopupTimestamp()
                }
                prefs.resetOnboardPopupCount()
            }
            else -> {}
        }
    }
}
