/*
 * Displays a paywall offering monthly and yearly subscriptions plus a one-time remove-ads product,
 * and turns billing callbacks into premium status. Product results come either from the shared
 * BillingManager's cache at creation or later through the listener overrides. They pass through
 * showSubscriptionPrices and showRemoveAdsPrice, which store ProductDetails, prices and trial
 * lengths in fields. selectPlan then restyles the three plan rows and calls updatePlanTexts. A
 * connectivity receiver lives from onStart to onStop and re-queries products on reconnect while
 * any detail is missing. Purchase, grant and already-owned callbacks all lead into grantPremium,
 * which persists a premium flag.
 */
package com.syneza.cam.scanner.free.activity.subscription

import analytics.Analytics
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import billing.BillingEventListener
import billing.BillingManager
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.syneza.cam.scanner.free.MyApplication
import controls.AdController
import controls.PlanClickListener2
import databinding.SubscriptionScreenBinding
import network.NetworkChangeReceiver
import premium.BillingCallback
import premium.PremiumUtils
import premium.SubscriptionPlan
import premium.TrialDaysParser
import pricing.PriceFormatter
import resources.ContextColors
import tasks.PremiumUpdateRunnable
import ui.WindowUtils

/**
 * Implements BillingEventListener and BillingCallback; onCreate points BillingManager.listener at
 * this instance.
 */
class SubscriptionTwoActivity : LocalizationActivity(), BillingEventListener, BillingCallback {

    /**
     * Replaced by a fresh instance in every onStart; onStop unregisters that same instance, so the
     * two calls must stay paired or Android throws on unregistering a receiver that was never
     * registered.
     */
    lateinit var networkChangeReceiver: NetworkChangeReceiver

    /**
     * Defaults to YEAR and is overwritten at the end of every selectPlan call.
     */
    var selectedPlan = SubscriptionPlan.YEAR
    /**
     * Both prices stay empty until product details arrive, so plan texts built before then format
     * an empty price.
     */
    var monthlyPrice: String = ""
    var yearlyPrice: String = ""

    /**
     * Each stays null until its product ID is seen in a result; onNetworkConnected re-queries
     * while any of the three is null.
     */
    var monthlyDetails: ProductDetails? = null
    var yearlyDetails: ProductDetails? = null
    var removeAdsDetails: ProductDetails? = null
    /**
     * Zero means no free pricing phase was found, which makes updatePlanTexts choose the non-trial
     * strings.
     */
    var yearlyTrialDays = 0
    var monthlyTrialDays = 0
    var billingHelper: BillingManager? = null

    lateinit var binding: SubscriptionScreenBinding

    /**
     * A single editor is created on first use and reused; grantPremium writes through it with
     * commit, which writes synchronously.
     */
    val preferences: SharedPreferences.Editor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getSharedPreferences("BILLING_PREFS", MODE_PRIVATE).edit()
    }
    /**
     * Built on first access, which is the first grantPremium call.
     */
    val billingRepository by lazy(LazyThreadSafetyMode.NONE) {
        AdController(this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SubscriptionScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Analytics.instance.logEvent("a_iap_2_shown")
        Analytics.instance.logMessage("will be logged upon when user view subscription screen")
        WindowUtils.setupWindow(
            window
        )
        com.google.android.play.core.appupdate.b_2.m(this, false, binding.root)
        // These static hooks are set before the shared instance is created or read below, and each
        // new screen replaces the previous listener.
        BillingManager.lifecycle = lifecycle
        BillingManager.listener = this
        // An instance is created only if none exists and the application context is non-null;
        // otherwise billingHelper stays null and every later billing call is skipped by the safe
        // calls.
        if (BillingManager.instance == null) {
            MyApplication.appContext?.let { BillingManager.instance = BillingManager(it) }
        }
        billingHelper = BillingManager.instance
        // Results cached from an earlier query are shown at once; if none exist yet, the screen
        // waits for onSubscriptionDetailsLoaded and onRemoveAdsDetailsLoaded.
        billingHelper?.subscriptionResult?.let { showSubscriptionPrices(it) }
        billingHelper?.inAppResult?.let { showRemoveAdsPrice(it) }

        d_2.g0(binding.root)
        // Each clickable view gets its own PlanClickListener2 bound to this activity, with a
        // distinct index from 0 to 6.
        binding.tvPrimaryLink.setOnClickListener(PlanClickListener2(this, 0))
        binding.tvSecondaryLink.setOnClickListener(PlanClickListener2(this, 1))
        binding.btnClose.setOnClickListener(PlanClickListener2(this, 2))
        binding.layoutMonthly.setOnClickListener(PlanClickListener2(this, 3))
        binding.layoutYearly.setOnClickListener(PlanClickListener2(this, 4))
        binding.layoutRemoveAds.setOnClickListener(PlanClickListener2(this, 5))
        binding.btnContinue.setOnClickListener(PlanClickListener2(this, 6))
    }
    /**
     * Registering here and unregistering in onStop limits connectivity callbacks to the time the
     * screen is visible.
     */
    override fun onStart() {
        super.onStart()
        networkChangeReceiver = NetworkChangeReceiver(this)
        val connectionFilter = IntentFilter(
            ConnectivityManager.CONNECTIVITY_ACTION
        )
        registerReceiver(networkChangeReceiver, connectionFilter)
    }
    override fun onStop() {
        super.onStop()
        unregisterReceiver(networkChangeReceiver)
    }
    override fun onNetworkConnected() {
        Analytics.instance.logDebug("NetworkChangeReceiver => in activity onNetworkConnected")
        // Re-queries only while at least one product is still unknown; once all three are loaded,
        // a reconnect does nothing.
        if (monthlyDetails == null || yearlyDetails == null || removeAdsDetails == null) {
            billingHelper?.queryProducts()
        }
    }
    fun selectPlan(plan: SubscriptionPlan) {
        // Branches follow the declaration order of SubscriptionPlan
        when (plan.ordinal) {
            // Ordinal 0 styles the monthly row: its check image, title colour and background get
            // one set of resources, while the yearly and remove-ads rows get another. Every branch
            // sets all three rows, so no styling from a previous selection is left behind.
            0 -> {
                updatePlanTexts(0)
                d_2.C(binding.ivBadgeYearly)
                binding.ivCheckMonthly.setImageResource(2131231303)
                binding.ivCheckYearly.setImageResource(2131231181)
                binding.ivCheckRemoveAds.setImageResource(2131231181)
                binding.tvMonthlyTitle.setTextColor(ContextColors.getColor(this, 2131100731))
                binding.tvYearlyPerMonth.setTextColor(ContextColors.getColor(this, 2131099933))
                binding.tvRemoveAdsTitle.setTextColor(ContextColors.getColor(this, 2131099933))
                binding.layoutMonthly.setBackgroundResource(2131232035)
                binding.layoutYearly.setBackgroundResource(2131232045)
                binding.layoutRemoveAds.setBackgroundResource(2131232045)
            }

            1 -> {
                updatePlanTexts(1)
                d_2.g0(binding.ivBadgeYearly)
                binding.ivCheckMonthly.setImageResource(2131231181)
                binding.ivCheckYearly.setImageResource(2131231303)
                binding.ivCheckRemoveAds.setImageResource(2131231181)
                binding.tvMonthlyTitle.setTextColor(ContextColors.getColor(this, 2131099933))
                binding.tvYearlyPerMonth.setTextColor(ContextColors.getColor(this, 2131100731))
                binding.tvRemoveAdsTitle.setTextColor(ContextColors.getColor(this, 2131099933))
                binding.layoutMonthly.setBackgroundResource(2131232045)
                binding.layoutYearly.setBackgroundResource(2131232035)
                binding.layoutRemoveAds.setBackgroundResource(2131232045)
            }

            // Ordinal 2 applies the same pattern to the remove-ads row, setting the same kinds of
            // resources in a different order.
            2 -> {
                updatePlanTexts(2)
                d_2.C(binding.ivBadgeYearly)
                binding.layoutMonthly.setBackgroundResource(2131232045)
                binding.layoutYearly.setBackgroundResource(2131232045)
                binding.layoutRemoveAds.setBackgroundResource(2131232035)
                binding.tvMonthlyTitle.setTextColor(ContextColors.getColor(this, 2131099933))
                binding.tvYearlyPerMonth.setTextColor(ContextColors.getColor(this, 2131099933))
                binding.tvRemoveAdsTitle.setTextColor(ContextColors.getColor(this, 2131100731))
                binding.ivCheckMonthly.setImageResource(2131231181)
                binding.ivCheckYearly.setImageResource(2131231181)
                binding.ivCheckRemoveAds.setImageResource(2131231303)
            }
        }
        // Assigned after the branch, so an ordinal outside 0 to 2 still records the plan, just
        // without restyling.
        selectedPlan = plan
    }

    /**
     * Receives the plan ordinal from selectPlan; modes 0 and 1 read the stored price and trial
     * length for their plan, while mode 2 reads neither.
     */
    fun updatePlanTexts(mode: Int) {
        when (mode) {
            0 -> {
                d_2.g0(binding.tvTrailDaysDes)
                // With monthlyTrialDays = 7, the title is a template formatted with "7" and the
                // description a template formatted with monthlyPrice; with 0, both come from the
                // no-trial templates.
                if (monthlyTrialDays != 0) {
                    binding.tvTrialTitle.text = getString(2131952555).format(monthlyTrialDays.toString())
                    binding.tvTrailDaysDes.text =
                        getString(2131952556).format(monthlyPrice)
                } else {
                    binding.tvTrialTitle.text = getString(2131952558)
                    binding.tvTrailDaysDes.text =
                        getString(2131952559).format(monthlyPrice)
                }
                // The plan info formats one template with a second, lower-cased string resource;
                // modes 0 and 1 differ only in that inner resource.
                binding.tvPlanInfo.text =
                    getString(2131951755).format(getString(2131952243).lowercase())
                binding.tvContinue.text = getString(2131952566)
            }

            1 -> {
                d_2.g0(binding.tvTrailDaysDes)
                if (yearlyTrialDays != 0) {
                    binding.tvTrialTitle.text = getString(2131952555).format(yearlyTrialDays.toString())
                    binding.tvTrailDaysDes.text =
                        getString(2131952557).format(yearlyPrice)
                } else {
                    binding.tvTrialTitle.text = getString(2131952558)
                    binding.tvTrailDaysDes.text =
                        getString(2131952560).format(yearlyPrice)
                }
                binding.tvPlanInfo.text =
                    getString(2131951755).format(getString(2131952777).lowercase())
                binding.tvContinue.text = getString(2131952566)
            }

            // Remove-ads mode uses fixed strings only, so it does not depend on any loaded price.
            2 -> {
                d_2.C(binding.tvTrailDaysDes)
                binding.tvTrialTitle.text = getString(2131952444)
                binding.tvPlanInfo.text = getString(2131952383)
                binding.tvContinue.text = getString(2131952382)
            }
        }
    }
    /**
     * Scans every returned product and keeps only the one with ID "remove_ads_2", passing its
     * one-time offer price through PriceFormatter.stripSuffix with ".00". Other IDs, or a null
     * list, leave the field and the text unchanged.
     */
    fun showRemoveAdsPrice(productDetailsResult: ProductDetailsResult) {
        productDetailsResult.productDetailsList?.forEach { productDetails ->
            if (productDetails.productId == "remove_ads_2") {
                removeAdsDetails = productDetails
                val price = productDetails.oneTimePurchaseOfferDetails?.formattedPrice?.let {
                    PriceFormatter.stripSuffix(it, ".00")
                }
                binding.tvRemoveAdsPrice.text = "" + price
            }
        }
    }
    fun showSubscriptionPrices(productDetailsResult: ProductDetailsResult) {
        var currencyCode = ""
        var avgPrice = ""
        // Products other than "monthly_2" and "yearly_2" are ignored, and a null list goes
        // straight to selectPlan.
        productDetailsResult.productDetailsList?.forEach { productDetails ->
            when (productDetails.productId) {
                "monthly_2" -> {
                    monthlyDetails = productDetails
                    val pricingPhases: List<ProductDetails.PricingPhase>? =
                        productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList
                    pricingPhases?.forEach { phase ->
                        if (phase.billingPeriod == "P1M") {
                            monthlyPrice = PriceFormatter.stripSuffix(phase.formattedPrice, ".00")
                        }
                        if (phase.formattedPrice == "Free") {
                            // An empty period becomes null and is skipped; a free phase with
                            // period "P7D", for example, is passed to
                            // TrialDaysParser.parseTrialDays.
                            val period = phase.billingPeriod.ifEmpty { null }
                            period?.let {
                                monthlyTrialDays = TrialDaysParser.parseTrialDays(it)
                            }
                        }
                    }
                    binding.tvMonthlyPrice.text = "" + monthlyPrice
                }

                "yearly_2" -> {
                    yearlyDetails = productDetails
                    val pricingPhases: List<ProductDetails.PricingPhase>? =
                        productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList
                    pricingPhases?.forEach { phase ->
                        if (phase.billingPeriod == "P1Y") {
                            yearlyPrice = PriceFormatter.stripSuffix(phase.formattedPrice, ".00")
                            currencyCode = phase.priceCurrencyCode
                            // Averages the yearly phase over twelve months: priceAmountMicros of
                            // 47,990,000 gives 47.99 / 12 ≈ 3.9992, which is then passed to c_2.U.
                            avgPrice =
                                c_2.U((phase.priceAmountMicros / 1000000.0) / 12.0)
                        }
                        if (phase.formattedPrice == "Free") {
                            val period = phase.billingPeriod.ifEmpty { null }
                            period?.let {
                                yearlyTrialDays = TrialDaysParser.parseTrialDays(it)
                                com.monetization.ads.mediation.interstitial.d_2.r(
                                    yearlyTrialDays,
                                    "setDataSubscription: tempTrialDays : ",
                                    "BillingTool__"
                                )
                            }
                        }
                    }
                    binding.tvYearlyPrice.text = "" + yearlyPrice
                    // Joins the currency code, a space, the average, a slash and a string
                    // resource; currencyCode and avgPrice stay empty if no "P1Y" phase was found.
                    binding.tvYearlyPerMonth.text =
                        currencyCode + " " + avgPrice + "/" + getString(2131952241)
                }
            }
        }
        // Runs after every result, even an empty one, so each arrival of subscription details
        // resets the choice to the yearly plan and refreshes the texts with the newly stored
        // prices.
        selectPlan(SubscriptionPlan.YEAR)
    }
    override fun onPremiumGranted() {
        grantPremium()
    }
    /**
     * Shared by the grant, purchase and already-owned callbacks; ads are disabled through
     * AdController before the flag is committed.
     */
    fun grantPremium() {
        billingRepository.disableAds()
        d_2.U(this)
        preferences.putBoolean("is_premium", true)
        preferences.commit()
    }
    override fun onPurchaseCompleted(purchase: Purchase) {
        grantPremium()
        // runOnUiThread runs the runnable at once when already on the UI thread, and otherwise
        // posts it there.
        runOnUiThread(PremiumUpdateRunnable(this, 12))
        Analytics.instance.logEvent("a_iap_2_purchased")
        Analytics.instance.logMessage("will be logged upon when user purchase subscription on subscription screen opened from main screen")
        PremiumUtils.onPurchaseSuccess(this)
    }
    override fun onBackPressed() {
        super.onBackPressed()
        Analytics.instance.logEvent("a_iap_2_cancel")
        Analytics.instance.logMessage("will be logged upon when user close subscription by pressing back button on subscription screen opened from main screen")
    }
    /**
     * Owning the item already is treated like a purchase without the purchase analytics: premium
     * is granted and the screen closes.
     */
    override fun onItemAlreadyOwned() {
        Analytics.instance.logMessage("itemAlreadyOwned")
        grantPremium()
        finish()
    }
    /**
     * Both listener entry points forward to the display methods, so the prices refresh whenever
     * the manager reports new results.
     */
    override fun onSubscriptionDetailsLoaded(productDetailsResult: ProductDetailsResult) {
        showSubscriptionPrices(productDetailsResult)
    }
    override fun onRemoveAdsDetailsLoaded(productDetailsResult: ProductDetailsResult) {
        showRemoveAdsPrice(productDetailsResult)
    }
}
