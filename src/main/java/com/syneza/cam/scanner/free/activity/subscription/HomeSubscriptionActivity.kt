/*
 * Shows a subscription paywall where the user picks a weekly, monthly or yearly plan, while taps,
 * product loading and lifecycle watching are handed to helpers in other packages. Its preferences
 * editor, remote config and two view models come lazily from HomeSubscriptionDependencyProvider,
 * chosen by an index and cast to the expected type. onCreate reads the intent extras, sends
 * analytics, picks the highlighted plan from remote config, draws it with updatePlanUi and then
 * sends OnCreate to the subscription view model. A connectivity receiver is registered in onStart
 * and removed in onStop, and refresh passes OnNetworkConnected on to the view model.
 */
package com.syneza.cam.scanner.free.activity.subscription

import app.pdf3.runIfNotDestroyed
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import network.NetworkChangeReceiver as d_2
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.mixpanel.sendMixEvent
import app.pdf3.PlanType
import app.pdf3.Refreshable
import androidx.core.content.ContextCompat
import android.content.SharedPreferences
import databinding.HomeSubscriptionBinding
import app.util2.DiscountTimerDialog
import app.ads2.MathUtils
import kotlinx.coroutines.launch
import app.logging.Logger3 as Logger
import app.splash2.HomeSubscriptionDependencyProvider
import app.splash2.loadSubscriptionData
import app.splash2.observeLifecycle
import app.splash2.PaywallClickListener
import app.splash2.PaywallDiscountViewModel
import app.docs.util.startShimmerWhenLaidOut
import app.docs.util.shakeView
import app.subscription.HomeSubscriptionViewModel
import app.subscription.OnCreate
import app.subscription.OnNetworkConnected
import app.util6.AppUtils
import app.util8.ViewUtils.Companion.makeStatusBarTransparent
import app.billing.remoteconfig.RemoteConfigManager
import app.util8.postGone
import app.util8.postVisible
import kotlinx.coroutines.Dispatchers

class HomeSubscriptionActivity : LocalizationActivity(), Refreshable {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Unlike the fields below, this has no `by`, so it holds the Lazy object itself and callers
     * read the editor through stateHolder.value. SYNCHRONIZED means the provider runs only once,
     * even if the first reads come from several threads.
     */
    val stateHolder =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                HomeSubscriptionDependencyProvider(this, 0)() as SharedPreferences.Editor
            }

    private val remoteConfig by
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                HomeSubscriptionDependencyProvider(this, 1)() as RemoteConfigManager
            }

    /**
     * NONE mode does no locking, so this view model and the one below should first be read on the
     * main thread, as onCreate does.
     */
    private val planViewModel by
            lazy(LazyThreadSafetyMode.NONE) {
                HomeSubscriptionDependencyProvider(this, 2)() as PaywallDiscountViewModel
            }

    private val subscriptionViewModel by
            lazy(LazyThreadSafetyMode.NONE) {
                HomeSubscriptionDependencyProvider(this, 3)() as HomeSubscriptionViewModel
            }

    val viewModel: HomeSubscriptionViewModel
        get() = subscriptionViewModel

    val planState: PaywallDiscountViewModel
        get() = planViewModel

    /**
     * Reads the splash plan once the main popup has been dismissed, and the main plan before that.
     * For example, mainPopupDismissed = true returns splashPlanTypeEnum.
     */
    val currentPlan: PlanType
        get() = if (planState.mainPopupDismissed) planState.splashPlanTypeEnum
        else planState.mainPlanTypeEnum

    val screenName = "home_subscription_screen"
    private lateinit var networkChangeReceiver: d_2

    lateinit var binding: HomeSubscriptionBinding

    /**
     * Set from the "from" extra in onCreate. It stays null when the activity is started without
     * extras.
     */
    var intentSource: String? = null
    var fromCropping = false
    private var loadingDialog: DiscountTimerDialog? = null
    /**
     * Starts as screenName and is replaced in onCreate by the feature extra, or this default, with
     * "_home_sub" appended.
     */
    var featureName: String = screenName
    /**
     * Reset to false on every onStart. Nothing in this class sets it back to true.
     */
    var isInitialized = false
    var priceAmount: String = ""

    /**
     * The Refreshable callback. It does no UI work itself and only forwards the connectivity event
     * to the view model.
     */
    override fun refresh() {
        Logger.logger.debug("NetworkChangeReceiver => in activity onNetworkConnected")
        viewModel.onEvent(OnNetworkConnected)
    }

    fun handleBackPress() {
        // Finishing is skipped when the activity is already destroyed, so a late back press does
        // not act on a dead screen.
        this.runIfNotDestroyed() { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before any view is touched. updatePlanUi and the click
        // listeners below all read it.
        binding = HomeSubscriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewContinueSubscription.startShimmerWhenLaidOut()
        intentSource = intent.extras?.getString("from")
        // When the extra is absent, fromCropping keeps its false default.
        if (intent.hasExtra("from_cropping")) {
            fromCropping = intent.getBooleanExtra("from_cropping", false)
        }
        // For example, key_feature_name "ocr" gives "ocr_home_sub", and no extra gives
        // "home_subscription_screen_home_sub". This value is the screen_name sent with
        // a_iap_screen_shown.
        featureName = (intent.getStringExtra("key_feature_name") ?: featureName) + "_home_sub"
        Logger.logger.debug("intentSource: $intentSource")
        if (intentSource == "OcrActivity") {
            Logger.logger.debug("intentSource: user came from OCR Activity")
        } else {
            Logger.logger.debug("intentSource: user came from other than OCR Activity")
        }
        Logger.logger.info("a_home_premium_shown")
        Logger.logger.error("will be logged upon when user view subscription screen")
        sendMixEvent(this, "IAP", "curr_screen", "HomeSubscriptionActivity")
        AppUtils.logAnalyticsEventName(this, "HomeSubscriptionActivity_display")
        EventsTree.trackEvent(
                "a_iap_screen_shown",
                mapOf(
                        "screen_name" to featureName,
                ),
        )
        makeStatusBarTransparent(window)
        AppUtils.setLightStatusBars(this, false, binding.root)

        // Highlight plan from remote config
        val screenHighlightedPlanNew = remoteConfig.mainPaywall2.screenHighlightedPlanNew
        // The match ignores case, so "Monthly" selects MONTH. An empty string, "weekly" or any
        // unknown value falls back to YEAR, so remote config can never preselect the weekly plan
        // here.
        when (screenHighlightedPlanNew.lowercase()) {
            "annual" -> planState.selectedPlan = PlanType.YEAR
            "yearly" -> planState.selectedPlan = PlanType.YEAR
            "month" -> planState.selectedPlan = PlanType.MONTH
            "monthly" -> planState.selectedPlan = PlanType.MONTH
            else -> planState.selectedPlan = PlanType.YEAR
        }

        // updatePlanUi writes selectedPlan again, so the value chosen above passes through it
        // unchanged. This call is also what first fills every plan view.
        updatePlanUi(planState.selectedPlan)
        // OnCreate gets the raw feature extra (which may be null, without the "_home_sub" suffix)
        // and the config string before lowercasing.
        viewModel.onEvent(
                OnCreate(
                        intent.getStringExtra("key_feature_name"),
                        screenHighlightedPlanNew,
                        planState.mainPopupDismissed,
                ),
        )

        // observeLifecycle runs in lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { observeLifecycle(this@HomeSubscriptionActivity) }
        binding.viewContinueSubscription.shakeView()
        binding.root.postVisible()

        // Each view gets its own PaywallClickListener index: restore 1, terms 2, close 3, weekly
        // 4, yearly 5, monthly 6, and the continue button 0.
        binding.tvRestore.setOnClickListener(PaywallClickListener(this@HomeSubscriptionActivity, 1))
        binding.tvTerms.setOnClickListener(PaywallClickListener(this@HomeSubscriptionActivity, 2))
        binding.ivClose.setOnClickListener(PaywallClickListener(this@HomeSubscriptionActivity, 3))
        binding.viewWeeklyPlan.setOnClickListener(PaywallClickListener(this@HomeSubscriptionActivity, 4))
        binding.viewYearlyPlan.setOnClickListener(PaywallClickListener(this@HomeSubscriptionActivity, 5))
        binding.viewMonthlyPlan.setOnClickListener(PaywallClickListener(this@HomeSubscriptionActivity, 6))
        binding.viewContinueSubscription.setOnClickListener(PaywallClickListener(this@HomeSubscriptionActivity, 0))
    }

    fun fetchProducts() {
        // Runs on the IO dispatcher inside lifecycleScope, so the load is cancelled if the
        // activity is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) { loadSubscriptionData(this@HomeSubscriptionActivity) }
    }

    /**
     * Every branch sets all three radio icons and all three plan backgrounds, so only one plan is
     * shown as chosen. The chosen plan gets ic_unselected and the border drawable, and the other
     * two get ic_selected_circle and no background (0).
     */
    fun updatePlanUi(type: PlanType) {
        planState.selectedPlan = type
        when (type) {
            PlanType.MONTH -> {
                binding.ivRadioWeekly.setImageResource(R.drawable.ic_selected_circle)
                binding.ivRadioYearly.setImageResource(R.drawable.ic_selected_circle)
                binding.ivRadioMonthly.setImageResource(R.drawable.ic_unselected)
                binding.viewWeeklyPlan.setBackgroundResource(0)
                binding.viewYearlyPlan.setBackgroundResource(0)
                binding.viewMonthlyPlan.setBackgroundResource(R.drawable.dr_plan_selection_border)
                // The monthly plan hides the yearly badge and the strike-through subheading, which
                // the other branches show.
                binding.ivBadgeYearly.postGone()
                binding.tvSubHeadingPurchaseBtn.postGone()
                binding.tvPriceInfo.text = getString(R.string.msg_pay_once_then_ad_free_forever)

                binding.tvPurchaseButton.text =
                        getString(R.string.monthly_paywall_button)

                binding.tvChurnFriction.text = getString(R.string.pwall_msg_churn_friction_monthly)
            }

            PlanType.YEAR -> {
                binding.ivRadioWeekly.setImageResource(R.drawable.ic_selected_circle)
                binding.ivRadioYearly.setImageResource(R.drawable.ic_unselected)
                binding.ivRadioMonthly.setImageResource(R.drawable.ic_selected_circle)
                binding.viewWeeklyPlan.setBackgroundResource(0)
                binding.viewYearlyPlan.setBackgroundResource(R.drawable.dr_plan_selection_border)
                binding.viewMonthlyPlan.setBackgroundResource(0)
                // Built from mainPopupCount. For example, a count of 30 gives "<only_price> 30
                // <unit_percent>".
                binding.tvPriceInfo.text =
                        "${getString(R.string.only_price)} ${planState.mainPopupCount} ${
                            getString(
                                    R.string.unit_percent,
                            )
                        }"
                binding.tvSubHeadingPurchaseBtn.text = " ${getString(R.string.only_strike)} ${planState.mainPrice} /- ${
                    getString(
                            R.string.unit_dollar,
                    )
                }"
                binding.ivBadgeYearly.postVisible()
                binding.tvSubHeadingPurchaseBtn.postVisible()
                // A count of 0 replaces both the price line and the subheading set above with the
                // first-payment text and the strike-through price.
                if (planState.mainPopupCount == 0) {
                    binding.tvPriceInfo.text = getString(R.string.pwall_msg_yearly_first_payment)
                    binding.tvSubHeadingPurchaseBtn.text =
                            " ${getString(R.string.msg_price_strikethrough)} ${planState.mainPrice}/- ${
                                getString(
                                        R.string.unit_dollar,
                                )
                            }"
                }
                // en_try_only_fmt is filled with the lowercased "year" string.
                binding.tvPurchaseButton.text =
                        getString(R.string.en_try_only_fmt).format(getString(R.string.year).lowercase())

                binding.tvChurnFriction.text = getString(R.string.pwall_msg_churn_friction_others)
            }

            PlanType.WEEKLY -> {
                binding.ivRadioWeekly.setImageResource(R.drawable.ic_unselected)
                binding.ivRadioYearly.setImageResource(R.drawable.ic_selected_circle)
                binding.ivRadioMonthly.setImageResource(R.drawable.ic_selected_circle)
                binding.viewWeeklyPlan.setBackgroundResource(R.drawable.dr_plan_selection_border)
                binding.viewYearlyPlan.setBackgroundResource(0)
                binding.viewMonthlyPlan.setBackgroundResource(0)
                // The weekly plan uses onboardPopupCount where the yearly plan uses
                // mainPopupCount, and it shows mainPlanType as its price.
                binding.tvPriceInfo.text =
                        "${getString(R.string.only_price)} ${planState.onboardPopupCount} ${
                            getString(
                                    R.string.unit_percent,
                            )
                        }"
                binding.tvSubHeadingPurchaseBtn.text = " ${getString(R.string.only_strike)} ${planState.mainPlanType} /- ${
                    getString(
                            R.string.unit_dollar_weekly,
                    )
                }"
                binding.ivBadgeYearly.postGone()
                binding.tvSubHeadingPurchaseBtn.postVisible()
                // As in the yearly branch, a count of 0 swaps in the first-payment text. This
                // branch also uses the yearly first-payment string.
                if (planState.onboardPopupCount == 0) {
                    binding.tvPriceInfo.text = getString(R.string.pwall_msg_yearly_first_payment)
                    binding.tvSubHeadingPurchaseBtn.text =
                            " ${getString(R.string.msg_price_strikethrough)} ${planState.mainPlanType}/- ${
                                getString(
                                        R.string.unit_dollar_weekly,
                                )
                            }"
                }
                binding.tvPurchaseButton.text =
                        getString(R.string.en_try_only_fmt).format(getString(R.string.week).lowercase())

                binding.tvChurnFriction.text = getString(R.string.pwall_msg_churn_friction_others)
            }

            // Any other plan type is shown as the yearly plan
            else -> updatePlanUi(PlanType.YEAR)
        }
    }

    override fun onDestroy() {
        // dismiss can throw IllegalStateException once the activity state has been saved. In that
        // case, dismissAllowingStateLoss closes the dialog without committing saved state. The
        // reference is then cleared whether or not the dialog was visible.
        loadingDialog?.let { dialog ->
            if (dialog.isVisible) {
                try {
                    dialog.dismiss()
                } catch (e: IllegalStateException) {
                    dialog.dismissAllowingStateLoss()
                }
            }
            loadingDialog = null
        }

        // super.onDestroy runs last, so the dialog is closed while the activity is still in a
        // usable state.
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        isInitialized = false
        // A new receiver is made on each start, so the onStop that follows unregisters the same
        // instance that this start registered.
        networkChangeReceiver = d_2(this)
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // On Android 13 and later, the receiver is registered with RECEIVER_NOT_EXPORTED, so it
        // gets no broadcasts from other apps. Older versions use the plain registerReceiver call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(this, networkChangeReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(networkChangeReceiver, intentFilter)
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // unregisterReceiver throws IllegalArgumentException if this receiver is not
            // registered. The error is logged instead of crashing the activity in onStop.
            unregisterReceiver(networkChangeReceiver)
        } catch (e: IllegalArgumentException) {
            Logger.logger.error(e, "Failed to unregister NetworkChangeReceiver")
        }
    }
}

/**
 * The same mainPopupDismissed flag as currentPlan chooses between the splash and main popup. The
 * popups' prepare/show calls are the popup view model's timestamp savers and count resets.
 */
fun HomeSubscriptionActivity.checkSubscriptionStatus() {
    // In whichever branch runs, a negative display value first saves a timestamp, and then the
    // count is always reset. For example, splashPopupDisplay = -1 saves the splash timestamp and
    // resets the splash count, while 0 only resets the count.
    if (planState.mainPopupDismissed) {
        if (planState.splashPopupDisplay < 0)
            {
                planState.saveSplashPopupTimestamp()
            }
        planState.resetSplashPopupCount()
    } else {
        if (planState.mainPopupDisplay < 0)
            planState.saveMainPopupTimestamp()
        planState.resetMainPopupCount()
    }
}
