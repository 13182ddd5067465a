/*
 * Shows the full-screen subscription paywall, with the configuration for each part chosen by the
 * paywall source that came with the launching intent. onCreate sends the view model an OnCreate
 * event, then starts three coroutines. One collects one-shot effects such as purchase, dismiss,
 * toast and analytics. One runs the shared state launcher, and one turns product state into a
 * promo text. The close button is enabled at once or after a delay taken from remote config, and a
 * delayed post drives it that onDestroy cancels. The purchase button shows a loading dialog while
 * loadPremiumPrice runs on the IO dispatcher, then dismisses it on the main thread.
 */
package com.syneza.cam.scanner.free.activity.iap.overall

import app.analytics.AnalyticsHelper
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import app.pdf3.PlanType
import app.pdf3.postToMainDelayed
import app.pdf3.runIfNotDestroyed
import config.AdConfig
import databinding.OverallIapBinding
import app.util2.LoadingDialog
import extensions.clearClickWithDebounce
import app.util8.ViewUtils.Companion.makeStatusBarTransparent
import app.util8.postVisible
import app.util8.ViewUtils.Companion.setVisibilityPosted
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.ui.feature.FeatureRow
import feature.FreeExcluded
import feature.FreeIncluded
import feature.FreePartial
import feature.ProExcluded
import feature.ProIncluded
import helpers.C
import app.docs.util.shakeView
import app.docs.util.startDocsActivity
import helpers.startSubsPaywallActivity
import app.iap4.Common
import app.iap4.OverallEvent
import app.iap4.OnNetworkConnectedEvent
import app.iap4.IapMain2State
import app.iap4.IapViewModel
import app.iap4.OnCreate
import app.iap4.OnPurchaseClicked
import app.premium.DismissEvent
import app.premium.LogFirebaseEvent
import app.premium.ShowToastEvent
import iap.overall.PaywallSource
import iap.overall.PpRowViewModel
import iap.overall.launchStateWhenCreated
import iap.overall.loadPremiumPrice
import iap.overall.paywallSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.billing.remoteconfig.RemoteConfigManager
import app.splash2.PaywallDiscountViewModel
import app.util6.AppUtils.Companion.setLightStatusBars
import app.util.AppUtils
import app.ui.bind.ViewStateHolder

class OverallIAPActivity : LocalizationActivity() {

    val screenName: String = "overall_iap_screen"

    /**
     * Resolved on first access, which is after the intent is set; a missing intent or source extra
     * falls back to HOME, so every `when (source())` below has a defined branch.
     */
    private val paywallSourceLazy: Lazy<PaywallSource> = lazy { (intent?.paywallSource) ?: PaywallSource.HOME }
    fun source() = paywallSourceLazy.value

    lateinit var binding: OverallIapBinding

    /** Read by the state collector (OverallIapCollector) when a purchase comes from a popup; no popup sets them here. */
    var fromPopup: Boolean = false
    var popupName: String = ""
    val premiumPrefs: Lazy<android.content.SharedPreferences.Editor> = inject()

    private var loadingDialog: LoadingDialog? = null

    private var closeButtonHidden: Boolean = false

    private val iapViewModelLazy: Lazy<IapViewModel> = viewModel()
    fun iapViewModel() = iapViewModelLazy.value

    private val ppRowViewModelLazy: Lazy<PpRowViewModel> = viewModel()

    private val subscriptionInfoLazy: Lazy<PaywallDiscountViewModel> = viewModel()

    private val remoteConfigLazy: Lazy<RemoteConfigManager> = inject()
    fun remoteConfig() = remoteConfigLazy.value

    fun subscriptionInfo() = subscriptionInfoLazy.value

    /**
     * Reads the plan type chosen for the matching popup slot, so ONBOARDING, SPLASH_RETURNING and
     * the intent flow each read their own value, and every other source, HOME included, reads the
     * main one.
     */
    fun planType(): PlanType = when (source()) {
        PaywallSource.ONBOARDING -> subscriptionInfo().onboardPlanTypeEnum
        PaywallSource.SPLASH_RETURNING -> subscriptionInfo().splashPlanTypeEnum
        PaywallSource.SPLASH_IAP_INTENT_FLOW -> subscriptionInfo().intentPlanTypeEnum
        else -> subscriptionInfo().mainPlanTypeEnum
    }

    /**
     * For the current source, a negative display value means no timestamp is stored yet, so one is
     * saved first. The popup count is then reset, except in the intent flow, which runs
     * launchFileCheck instead.
     */
    fun ensurePlanLoaded() {
        when (source()) {
            PaywallSource.ONBOARDING -> {
                if (subscriptionInfo().onboardPopupDisplay < 0L) {
                    subscriptionInfo().saveOnboardPopupTimestamp()
                }
                subscriptionInfo().resetOnboardPopupCount()
            }

            PaywallSource.SPLASH_RETURNING -> {
                if (subscriptionInfo().splashPopupDisplay < 0L) {
                    subscriptionInfo().saveSplashPopupTimestamp()
                }
                subscriptionInfo().resetSplashPopupCount()
            }

            PaywallSource.SPLASH_IAP_INTENT_FLOW -> {
                if (subscriptionInfo().intentPopupDisplay < 0L) {
                    subscriptionInfo().recordIntentPopupTime()
                }
                subscriptionInfo().launchFileCheck()
            }

            else -> {
                if (subscriptionInfo().mainPopupDisplay < 0L) {
                    subscriptionInfo().saveMainPopupTimestamp()
                }
                subscriptionInfo().resetMainPopupCount()
            }
        }
    }

    companion object {
        const val DEFAULT_CODE = 0

        @JvmStatic
        fun dismissDialogSafely(dialog: LoadingDialog?) {
            try {
                dialog?.let {
                    if (it.isAdded) {
                        it.dismissAllowingStateLoss()
                    } else {
                        it.dismiss()
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OverallIapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Back runs handleBackPress (the first commit's override; its base hook is in no file).
        onBackPressedDispatcher.addCallback(this) { handleBackPress() }
        makeStatusBarTransparent(window)
        setLightStatusBars(this@OverallIAPActivity, false, binding.root)

        AppUtils.validateLogArgs("IAP", "IAPIMP ${source()}")
        // The highlighted plan comes from the remote-config block of the same source, with the
        // main block as the fallback for HOME and any other source.
        val highlightedPlan = when (source()) {
            PaywallSource.ONBOARDING -> remoteConfig().splashOnboardingPaywall2.screenHighlightedPlanNew
            PaywallSource.SPLASH_RETURNING -> remoteConfig().splashHomePaywall2.screenHighlightedPlanNew
            PaywallSource.SPLASH_IAP_INTENT_FLOW -> remoteConfig().intentPaywall2.screenHighlightedPlanNew
            else -> remoteConfig().mainPaywall2.screenHighlightedPlanNew
        }

        // fromExternal is false only for HOME, so HOME_MAIN_FLOW gets true. A screen plan
        // type is passed only for the intent flow.
        iapViewModel().onUiEvent(
            OnCreate(
                featureName = intent.getStringExtra("key_feature_name"),
                config = AdConfig(
                    variantName = "_iap_overall",
                    variantId = 4,
                    variantPlan = highlightedPlan,
                    fromExternal = source() != PaywallSource.HOME,
                    trialEnabled = true,
                    screen = source(),
                    planName = when (source()) {
                        PaywallSource.SPLASH_IAP_INTENT_FLOW -> remoteConfig().intentPaywall2.screenPlanType
                        else -> null
                    }
                )
            )
        )

        binding.btnStartTrial.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_primary))

        // Free vs. pro availability of each feature row
        val featureRows = listOf(
            FeatureRow(R.drawable.ic_feature_batch_scanning, getString(R.string.batch_scanning), FreeIncluded, ProIncluded),
            FeatureRow(R.drawable.ic_feature_read_pdf, getString(R.string.read_pdf), FreeIncluded, ProIncluded),
            FeatureRow(R.drawable.ic_feature_convert_pdf, getString(R.string.convert_pdf), FreeIncluded, ProIncluded),
            FeatureRow(R.drawable.ic_feature_hd_exports, getString(R.string.hd_exports), FreePartial, ProIncluded),
            FeatureRow(R.drawable.ic_feature_ocr, getString(R.string.ocr), FreeExcluded, ProIncluded),
            FeatureRow(R.drawable.ic_feature_filters, getString(R.string.filters), FreePartial, ProIncluded),
            FeatureRow(R.drawable.ic_feature_ad_free, getString(R.string.ad_free), FreePartial, ProIncluded)
        )
        // Bindings use fixed indexes, so reordering or removing an entry in featureRows shifts
        // which layout row gets which feature.
        bindFeatureRow(binding.rowBatchScanning, featureRows[0])
        bindFeatureRow(binding.rowReadPdf, featureRows[1])
        bindFeatureRow(binding.rowConvertPdf, featureRows[2])
        bindFeatureRow(binding.rowHdExports, featureRows[3])
        bindFeatureRow(binding.rowOcr, featureRows[4])
        bindFeatureRow(binding.rowFilters, featureRows[5])
        bindFeatureRow(binding.rowAdFree, featureRows[6])

        // The terms, privacy and cancel rows all follow the same canShowPpRow flag, set through a
        // posted visibility change.
        setVisibilityPosted(binding.tvTermsSubscription, ppRowViewModelLazy.value.canShowPpRow)
        setVisibilityPosted(
            binding.tvPrivacySubscription, ppRowViewModelLazy.value.canShowPpRow
        )
        setVisibilityPosted(
            binding.tvCancelSubscription, ppRowViewModelLazy.value.canShowPpRow
        )

        // Seconds from remote config become milliseconds: a screenXButtonDelaySec of 3 gives 3000
        // ms. HOME and any other unlisted source get 0 and see the close button at once.
        val delayMs = when (source()) {
            PaywallSource.ONBOARDING -> remoteConfig().splashOnboardingPaywall2.screenXButtonDelaySec.toLong() * 1000L
            PaywallSource.SPLASH_RETURNING -> remoteConfig().splashHomePaywall2.screenXButtonDelaySec.toLong() * 1000L
            PaywallSource.SPLASH_IAP_INTENT_FLOW -> remoteConfig().intentPaywall2.screenXButtonDelaySec.toLong() * 1000L
            else -> 0L
        }

        // The close button shows at once, or only after the configured delay
        if (delayMs <= 0L) {
            closeButtonHidden = true
            binding.ivClose.postVisible()
        } else {
            Log.e("none", "applyCloseButtonPolicy: delayMs $delayMs paywallSource ${source()}")
            // The handler is kept in closeHandler so that onDestroy can drop the pending post;
            // runIfNotDestroyed also skips the body if it fires late.
            closeHandler = postToMainDelayed({
                runIfNotDestroyed {
                    closeButtonHidden = true
                    binding.ivClose.postVisible()
                }
            }, delayMs)
        }

        lifecycleScope.launch {
            // collectLatest cancels the handling of an earlier effect when a newer one arrives.
            // Both purchase outcomes open the docs screen and close the paywall.
            iapViewModel().effectsFlow.collectLatest { effect ->
                when (effect) {
                    OverallEvent.Purchased, OverallEvent.PurchasedLaunchPdf -> {
                        this@OverallIAPActivity.startDocsActivity("overall screen")
                        finish()
                    }

                    is Common -> when (val paywallEffect = effect.effect) {
                        // Common wraps a nested effect: dismiss takes the same route as back, a
                        // toast shows its string resource, and a Firebase event is forwarded with
                        // its params cast to a map.
                        DismissEvent -> handleBackOrFinish()
                        is ShowToastEvent -> Toast.makeText(this@OverallIAPActivity, paywallEffect.messageRes, Toast.LENGTH_SHORT).show()
                        is LogFirebaseEvent -> EventsTree.trackEvent(paywallEffect.name, paywallEffect.params as Map<String, Any?>)
                        else -> {}
                    }

                    else -> {}
                }
            }
        }

        // The price label is written by the state's collector (OverallIapCollector 1); nothing started it.
        lifecycleScope.launch { launchStateWhenCreated(this@OverallIAPActivity) }

        lifecycleScope.launch {
            // Updates stop once the activity is finishing or destroyed. Only product-ready states
            // set pendingText, with the yearly or monthly wording chosen by planType(); states
            // without products keep the old text.
            iapViewModel().stateFlow.collectLatest { state ->
                if (isDestroyed || isFinishing) return@collectLatest

                if (state.productsAvailable) {
                    pendingText = if (planType() == PlanType.YEAR) yearlyPopupText(state) else monthlyPopupText(state)
                }
            }
        }

        binding.ivClose.clearClickWithDebounce {
            // The close tap is ignored until the delay has enabled the button, unless the source
            // is the intent flow, which reaches handleBackOrFinish even before then. For example,
            // ONBOARDING with a 3 s delay ignores a tap at 1 s.
            if (!closeButtonHidden && source() != PaywallSource.SPLASH_IAP_INTENT_FLOW) return@clearClickWithDebounce
            handleBackOrFinish()
        }

        binding.tvPrivacySubscription.clearClickWithDebounce {
            this@OverallIAPActivity.startSubsPaywallActivity("${C.BASE_URL}privacy_policy", "for subs")
        }

        binding.tvTermsSubscription.clearClickWithDebounce {
            this@OverallIAPActivity.startSubsPaywallActivity("${C.BASE_URL}terms_of_use", "for subs")
        }

        binding.btnStartTrial.clearClickWithDebounce {
            // Set on every tap of the purchase button; nothing in this class reads it back.
            flag = true

            // The dialog stays up while the view model starts the purchase.
            loadingDialog =
                LoadingDialog.newInstance(getString(R.string.starting_subscription_process))
            loadingDialog?.show(supportFragmentManager, null)

            // iap/overall's loadPremiumPrice probes the connection off the main thread; its job posts the selected plan.
            lifecycleScope.launch(Dispatchers.IO) {
                // This runs on the IO dispatcher, so the dialog can only be closed after switching
                // back to Main; the field is cleared so onDestroy does not dismiss it a second
                // time.
                loadPremiumPrice(this@OverallIAPActivity, false)
                // The view model has started the store's flow (or reported that it cannot).
                withContext(Dispatchers.Main) {
                    dismissDialogSafely(loadingDialog)
                    loadingDialog = null
                }
            }
        }

        binding.btnStartTrial.shakeView()

        // The feature name is read from the state value at this moment, which is what the OnCreate
        // event above gave the view model to work with.
        AnalyticsHelper.logEvent(
            "screen_name",
            iapViewModel().stateFlow.value.featureName,
            EventsTree.Companion,
            "a_iap_screen_shown"
        )
    }

    /**
     * Declared after onCreate but set up at construction, so it already exists when onCreate
     * assigns it.
     */
    private var closeHandler: Handler? = null

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending close-button post so it cannot touch a destroyed activity's views;
        // the loading dialog is then dismissed in case the purchase coroutine never reached its
        // own dismiss.
        closeHandler?.removeCallbacksAndMessages(null)
        closeHandler = null
        dismissDialogSafely(loadingDialog)
        loadingDialog = null
    }

    private var flag: Boolean = false

    private var pendingText = ""

    fun loadPremiumPrices(showLoader: Boolean) {
        // The repository reconnects and loads the prices again, off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            iapViewModel().onUiEvent(OnNetworkConnectedEvent.INSTANCE)
        }
    }

    /**
     * The intent flow always just finishes. Any other source opens docs when it came from splash,
     * and finishes in all remaining cases.
     */
    fun handleBackOrFinish() {
        if (source() == PaywallSource.SPLASH_IAP_INTENT_FLOW) {
            finish()
            return
        }

        // fromSplash is read from the current state snapshot; in that branch the docs screen is
        // started without this method calling finish.
        val state = iapViewModel().stateFlow.value
        if (state.fromSplash) {
            this@OverallIAPActivity.startDocsActivity("splash screen")
        } else {
            finish()
        }
    }

    fun handleBackPress() {
        // Back presses after destruction are dropped, so no navigation starts from a dead
        // activity.
        runIfNotDestroyed {
            handleBackOrFinish()
        }
    }

    /**
     * Returns an empty string if either price is blank. For YEAR with "$9.99" and "$29.99", this
     * gives "$9.99/<year> <then> $29.99/<year>". For monthly, the discount price is followed by
     * the then_default string, not by "/month".
     */
    fun formatPlanPrice(plan: PlanType, recurringPrice: String, discountPrice: String): String {
        if (recurringPrice.isBlank() || discountPrice.isBlank()) return ""

        if (plan == PlanType.YEAR) {
            val yearWord = getString(R.string.year_lower)
            val thenWord = getString(R.string.then)
            return "$recurringPrice/$yearWord $thenWord $discountPrice/$yearWord"
        }

        val monthWord = getString(R.string.month_lower)
        val thenWord = getString(R.string.then)
        val defaultPerMonth = getString(R.string.then_default)
        return "$recurringPrice/$monthWord $thenWord $discountPrice $defaultPerMonth"
    }

    /**
     * Gives an empty string when the cycle count is zero or less, or when either price is blank.
     * The unit is singular only for a count of 1, so a count of 3 gets the plural months word. The
     * arguments must match the placeholder order of first_months: price, count, unit, then,
     * regular price, then_default.
     */
    fun monthlyPopupText(state: IapMain2State): String {
        val price = state.monthlyPopupDiscountPrice
        val count = state.monthlyPopupCycleCount
        if (count <= 0 || price.isBlank() || state.monthlyPopupRegularPrice.isBlank()) return ""
        val pdfUnit = if (count == 1) getString(R.string.month_lower) else getString(R.string.months)
        return getString(
            R.string.first_months, price, count, pdfUnit, getString(R.string.then), state.monthlyPopupRegularPrice, getString(
                R.string.then_default)
        )
    }

    /**
     * Applies the same empty-string rules as the monthly text. The unit is year_lower for 1 and
     * year_upper otherwise, and first_years takes no trailing then_default argument.
     */
    fun yearlyPopupText(state: IapMain2State): String {
        val price = state.yearlyPopupDiscountPrice
        val count = state.yearlyPopupCycleCount
        if (count <= 0 || price.isBlank() || state.yearlyPopupRegularPrice.isBlank()) return ""
        val pdfUnit = if (count == 1) getString(R.string.year_lower) else getString(R.string.year_upper)
        return getString(
            R.string.first_years, price, count, pdfUnit, getString(R.string.then), state.yearlyPopupRegularPrice
        )
    }

    /**
     * Each holder field is cast to the widget type its branch needs, so a holder whose fields are
     * other views throws ClassCastException. forgotten and pendingNodes carry the icon and label.
     * sideEffects and groupIndexes show the free column as an icon or a text, and forgottenFilter
     * and groupAnchors do the same for the pro column.
     */
    fun bindFeatureRow(view: ViewStateHolder, feature: FeatureRow) {
        (view.forgotten as ImageView).setImageResource(feature.iconRes)
        (view.pendingNodes as TextView).text = feature.label
        // Exactly one of the two free-column views is visible. Included and partial differ only in
        // the drawable, and excluded hides the icon and shows the free_excluded text.
        when (feature.freeStatus) {
            is FreeIncluded -> {
                (view.sideEffects as ImageView).apply {
                    setImageResource(R.drawable.ic_completed)
                    visibility = View.VISIBLE
                }
                (view.groupIndexes as View).visibility = View.GONE
            }

            is FreePartial -> {
                (view.sideEffects as ImageView).apply {
                    setImageResource(R.drawable.ic_checkmark_green)
                    visibility = View.VISIBLE
                }
                (view.groupIndexes as View).visibility = View.GONE
            }

            is FreeExcluded -> {
                (view.sideEffects as View).visibility = View.GONE
                (view.groupIndexes as TextView).apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.free_excluded)
                }
            }
        }
        // ProIncluded shows the completed icon in forgottenFilter and hides groupAnchors.
        // ProExcluded flips that and shows the red checkmark in groupAnchors.
        when (feature.proStatus) {
            is ProIncluded -> {
                (view.forgottenFilter as ImageView).apply {
                    setImageResource(R.drawable.ic_completed)
                    visibility = View.VISIBLE
                }
                (view.groupAnchors as View).visibility = View.GONE
            }

            is ProExcluded -> {
                (view.forgottenFilter as View).visibility = View.GONE
                (view.groupAnchors as ImageView).apply {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.ic_checkmark_red)
                }
            }
        }
    }
}
