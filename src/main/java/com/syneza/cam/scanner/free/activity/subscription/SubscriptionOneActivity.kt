/*
 * Shows a paywall with monthly, yearly and lifetime plans, fills in prices and trial lengths from
 * Play Billing product details, and reacts to purchase outcomes. onCreate registers this screen as
 * the listener on a shared BillingManager, applies any details the manager has already cached, and
 * attaches click listeners to the buttons and plan cards. Later, the manager's callbacks feed
 * subscription details to applySubscriptionProducts and one-time details to applyLifetimeProduct.
 * Those methods store products, prices and trial days in fields that selectPlan and
 * updatePlanTexts then read, so parsing has to happen before the texts are rebuilt. A connectivity
 * receiver, active between onStart and onStop, asks for a product refresh while any product is
 * still missing, and the purchase callbacks all end in markPremiumActive.
 */
package com.syneza.cam.scanner.free.activity.subscription

import B3.DelayedRefreshTask

import C5.NetworkChangeReceiver

import C7.PremiumUpdateRunnable

import F.ContextColors

import K4.FeatureListAdapter

import P4.AdController
import P4.PlanClickListener

import S9.PriceFormatter

import V4.ActivitySubscriptionOneBinding

import Z4.BillingCallback
import Z4.PremiumUtils
import Z4.SubscriptionPlan
import Z4.TrialDaysParser

import a5.BillingEventListener
import a5.BillingManager

import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.splash.SubFeaturesModel

import gc.Analytics

import V3.WindowUtils

/**
 * Implements both billing listener interfaces so the shared BillingManager can report product
 * details, purchase results and network changes to this screen through the overrides below.
 */
class SubscriptionOneActivity : LocalizationActivity(), BillingEventListener, BillingCallback {

    /**
     * Only persists the premium state: unlike onPurchaseCompleted, it posts no UI runnable, logs
     * no event and does not call PremiumUtils.grant.
     */
    override fun onPremiumActivated() {
        markPremiumActive()
    }

    /**
     * Premium state is written first, then runOnUiThread makes the runnable run on the main thread
     * whichever thread delivers this callback, then the event is logged and PremiumUtils.grant
     * runs.
     */
    override fun onPurchaseCompleted(purchase: Purchase) {
        markPremiumActive()

        runOnUiThread(PremiumUpdateRunnable(this, 11))

        Analytics.logger.apply {
            // a_iap_1_purchased -> will be logged upon when user purchase subscription.
            //      on subscription screen opened from main screen
            logEvent("a_iap_1_purchased")
            logMessage("will be logged upon when user purchase subscription on subscription screen opened from main screen")
        }
        PremiumUtils.grant(this)
    }

    /**
     * An already-owned item is treated as an active purchase: the premium state is stored and the
     * screen closes at once.
     */
    override fun onItemAlreadyOwned() {
        Analytics.logger.apply {
            logMessage("itemAlreadyOwned")
        }
        markPremiumActive()
        finish()
    }

    override fun onProductDetailsRefreshed(result: ProductDetailsResult) {
        applySubscriptionProducts(result)
    }

    override fun onProductDetailsLoaded(result: ProductDetailsResult) {
        applyLifetimeProduct(result)
    }

    override fun onNetworkConnected() {
        Analytics.logger.apply {
            logDebug("NetworkChangeReceiver => in activity onNetworkConnected")
        }
        // A refresh is requested only while at least one of the three products is still null, so a
        // reconnect after everything has loaded triggers no new query.
        if (monthlyProduct == null || yearlyProduct == null || removeAdsProduct == null) {
            subscriptionManager?.refreshProducts()
        }
    }


    /**
     * Holds a SharedPreferences.Editor rather than the preferences, created on first use and
     * reused for every later write.
     */
    private val preferences by lazy { getSharedPreferences(
        SHARE_PRE_USER, MODE_PRIVATE).edit() }

    /**
     * Created without locking, so it relies on its first access happening from one thread at a
     * time.
     */
    private val adController by lazy(LazyThreadSafetyMode.NONE) { AdController(this) }

    /**
     * Assigned in onStart; onStop reads it, so an onStop without a preceding onStart would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var networkChangeReceiver: NetworkChangeReceiver

    /**
     * Nullable because the shared instance is created only when MyApplication.appContext is
     * non-null, so every use goes through a safe call.
     */
    private var subscriptionManager: BillingManager? = null
    private lateinit var binding: ActivitySubscriptionOneBinding
    /**
     * Defaults to YEAR, matching the selectPlan(YEAR) call at the end of
     * applySubscriptionProducts, and changes only through selectPlan.
     */
    private var selectedPlan: SubscriptionPlan = SubscriptionPlan.YEAR
    /**
     * The three product fields stay null until a result with the matching productId arrives, and
     * onNetworkConnected reads them to decide whether to refresh.
     */
    private var monthlyProduct: ProductDetails? = null
    private var yearlyProduct: ProductDetails? = null
    private var removeAdsProduct: ProductDetails? = null
    /**
     * Prices start empty and trial days start at 0 until parsed, and a value of 0 makes
     * updatePlanTexts show the no-trial texts.
     */
    private var yearlyPrice: String =""
    private var monthlyPrice: String =""
    private var yearlyTrialDays: Int = 0
    private var monthlyTrialDays: Int = 0

    companion object{
        const val DEFAULT_VALUE: Int = 0
    }

    /**
     * The cancel event is logged after the default back handling has already started.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        Analytics.logger.apply {
            // a_iap_1_cancel -> will be logged upon when user close subscription by pressing back button.
            // on subscription screen opened from main screen
            logEvent("a_iap_1_cancel")
            logMessage("will be logged upon when user close subscription by pressing back button on subscription screen opened from main screen")
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySubscriptionOneBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Analytics.logger.apply {
            // a_iap_1_shown -> will be logged upon when user view subscription screen.
            logEvent("a_iap_1_shown")
            logMessage("will be logged upon when user view subscription screen")
        }

        WindowUtils.setupWindow(window)
        com.google.android.play.core.appupdate.b_2.m(this, false, binding.root)

        // Shared billing manager instance, created once from the application context
        BillingManager.lifecycle = lifecycle
        // lifecycle and listener are static fields that are overwritten on every onCreate, so the
        // most recently created screen receives the manager's callbacks.
        BillingManager.listener = this
        if (BillingManager.instance == null) {
            MyApplication.appContext?.let { BillingManager.instance = BillingManager(it) }
        }
        subscriptionManager = BillingManager.instance
        // Details cached from an earlier query are applied immediately so prices appear without
        // waiting for a callback; with nothing cached, the fields keep their defaults.
        subscriptionManager?.subscriptionDetails?.let { applySubscriptionProducts(it) }

        subscriptionManager?.lifetimeDetails?.let { applyLifetimeProduct(it) }

        // Each control gets its own PlanClickListener index, 0 through 6, in the order close,
        // restore, privacy, monthly, yearly, lifetime, subscribe.
        binding.btnClose.setOnClickListener(PlanClickListener(this, 0))

        binding.btnRestore.setOnClickListener(PlanClickListener(this, 1))

        binding.btnPrivacy.setOnClickListener(PlanClickListener(this, 2))

        binding.cardMonthly.setOnClickListener(PlanClickListener(this, 3))

        binding.cardYearly.setOnClickListener(PlanClickListener(this, 4))

        binding.cardLifetime.setOnClickListener(PlanClickListener(this, 5))

        binding.btnSubscribe.setOnClickListener(PlanClickListener(this, 6))

        // List order is display order, and each entry pairs an icon, a label string and a
        // background drawable.
        val featureList = arrayListOf(
            SubFeaturesModel(
                R.drawable.ic_no_ads,
                getString(R.string.ad_free), R.drawable.premium_feature_background
            ),
            SubFeaturesModel(
                R.drawable.ic_feature_ocr,
                getString(R.string.ocr_scanner), R.drawable.premium_feature_background_2
            ),
            SubFeaturesModel(
                R.drawable.ic_feature_bulk,
                getString(R.string.bulk_scan), R.drawable.premium_feature_background_3
            ),
            SubFeaturesModel(
                R.drawable.ic_feature_auto_capture,
                getString(R.string.premium_features_automatic_crop),
                R.drawable.premium_feature_background_4
            ),
            SubFeaturesModel(
                R.drawable.ic_feature_unlimited_files,
                getString(R.string.unlimited_folders), R.drawable.premium_feature_background_5
            )
        )
        // Any failure while setting the adapter or posting the task is only printed; the task is
        // posted 30 ms later with the same main-thread handler passed to it.
        try {
            val adapter = FeatureListAdapter(featureList, 1)
            binding.featureList.adapter = adapter
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(DelayedRefreshTask(9, this, handler), 30)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        // A new receiver is created on each start and unregistered in onStop, so each start/stop
        // pair registers exactly one receiver for CONNECTIVITY_ACTION broadcasts.
        networkChangeReceiver = NetworkChangeReceiver(this)
        val intentFilter =
            android.content.IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(networkChangeReceiver, intentFilter)
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(networkChangeReceiver)
    }

    fun selectPlan(plan: SubscriptionPlan){
        // Each branch highlights one card and resets the other two, and gives the chosen label
        // black text; with MONTH chosen, the yearly label turns dark grey while the lifetime label
        // stays white.
        when (plan) {
            SubscriptionPlan.MONTH ->{
                updatePlanTexts(0)

                binding.cardMonthly.setBackgroundResource(R.drawable.bg_plan_selected)
                binding.cardYearly.setBackgroundResource(R.drawable.bg_plan_unselected)
                binding.cardLifetime.setBackgroundResource(R.drawable.bg_plan_unselected)

                binding.tvMonthlyLabel.setTextColor(ContextColors.getColor(this, R.color.black))
                binding.tvYearlyLabel.setTextColor(ContextColors.getColor(this, R.color.dark_grey))
                binding.tvLifetimeLabel.setTextColor(ContextColors.getColor(this, R.color.white))
            }
            SubscriptionPlan.YEAR -> {
                updatePlanTexts(1)

                binding.cardMonthly.setBackgroundResource(R.drawable.bg_plan_unselected)
                binding.cardYearly.setBackgroundResource(R.drawable.bg_plan_selected)
                binding.cardLifetime.setBackgroundResource(R.drawable.bg_plan_unselected)

                binding.tvMonthlyLabel.setTextColor(ContextColors.getColor(this, R.color.white))
                binding.tvYearlyLabel.setTextColor(ContextColors.getColor(this, R.color.black))
                binding.tvLifetimeLabel.setTextColor(ContextColors.getColor(this, R.color.white))
            }
            SubscriptionPlan.LIFETIME ->{
                updatePlanTexts(2)

                binding.cardMonthly.setBackgroundResource(R.drawable.bg_plan_unselected)
                binding.cardYearly.setBackgroundResource(R.drawable.bg_plan_unselected)
                binding.cardLifetime.setBackgroundResource(R.drawable.bg_plan_selected)

                binding.tvMonthlyLabel.setTextColor(ContextColors.getColor(this, R.color.white))
                binding.tvYearlyLabel.setTextColor(ContextColors.getColor(this, R.color.white))
                binding.tvLifetimeLabel.setTextColor(ContextColors.getColor(this, R.color.black))
            }
        }
        // Stored only after the UI has been restyled.
        selectedPlan = plan
    }

    // index: 0 = monthly, 1 = yearly, 2 = lifetime
    fun updatePlanTexts(index: Int) {
        when (index) {
            0 -> {
                com.bumptech.glide.d_2.g0(binding.tvTrailDaysDes)
                // A nonzero trial picks the trial strings: for example, monthlyTrialDays = 3 puts
                // "3" into free_trial and monthlyPrice into free_trial_desc.
                if(monthlyTrialDays != 0){
                    binding.tvTrialDays.text = String.format(getString(R.string.free_trial), "$monthlyTrialDays")
                    binding.tvTrailDaysDes.text = String.format(getString(R.string.free_trial_desc), "$monthlyPrice")
                }else{
                    binding.tvTrialDays.text = getString(R.string.no_trial_available)
                    binding.tvTrailDaysDes.text = String.format(getString(R.string.no_trial_available_desc), "$monthlyPrice")
                }
                // The billing note inserts the lowercased period name into the rc_billing
                // template.
                binding.tvBillingNote.text = String.format(getString(R.string.rc_billing), getString(R.string.monthly).lowercase())
                binding.btnContinue.text = getString(R.string.rc_get_started)
            }
            1 -> {
                com.bumptech.glide.d_2.g0(binding.tvTrailDaysDes)
                if(yearlyTrialDays != 0){
                    binding.tvTrialDays.text = String.format(getString(R.string.free_trial),"$yearlyTrialDays")
                    binding.tvTrailDaysDes.text = String.format(getString(R.string.free_trial_desc_yearly),"$yearlyPrice")
                }else{
                    binding.tvTrialDays.text = getString(R.string.no_trial_available)
                    binding.tvTrailDaysDes.text = String.format(getString(R.string.no_trial_available_desc_yearly),"$yearlyPrice")
                }
                binding.tvBillingNote.text = String.format(getString(R.string.rc_billing), getString(R.string.Yearly).lowercase())
                binding.btnContinue.text = getString(R.string.rc_get_started)
            }
            // The lifetime case uses neither a trial count nor a stored price; the note and the
            // button switch to the continue strings.
            2 -> {
                binding.tvTrialDays.text = getString(R.string.lifetime_plan)
                com.bumptech.glide.d_2.C(binding.tvTrailDaysDes)
                binding.tvBillingNote.text = getString(R.string.rc_continue_note)
                binding.btnContinue.text = getString(R.string.rc_continue)
            }
        }
    }

    fun applyLifetimeProduct(result: ProductDetailsResult) {
        // Only the "remove_ads_1" product is handled, and any other productId in the result is
        // ignored.
        result.productDetailsList?.forEach {
            when(it.productId){

                "remove_ads_1" -> {
                    removeAdsProduct = it

                    // The one-time formatted price goes through PriceFormatter.stripSuffix with
                    // ".00" before it is shown on the lifetime card.
                    val lifetimePrice = it.oneTimePurchaseOfferDetails?.formattedPrice?.let { price ->
                        PriceFormatter.stripSuffix(price, ".00")
                    }
                    binding.tvRemoveAdsPrice.text = ("$lifetimePrice")
                }

            }
        }

    }

    fun applySubscriptionProducts(result: ProductDetailsResult) {
        // These locals are reset on every call and set only from a yearly P1Y phase, so the yearly
        // label falls back to empty parts when that phase is missing.
        var displayPriceCurrency =""
        var monthlyPriceMonth = ""

        result.productDetailsList?.forEach {
            when(it.productId){

                "monthly_1" -> {
                    monthlyProduct = it

                    // Only the first offer's pricing phases are read: the P1M phase gives the
                    // recurring price, and a phase whose formattedPrice is "Free" gives the trial.
                    it.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.let {
                        for (i in it) {
                            if (i.billingPeriod == "P1M") {
                                val priceCurrency = i.formattedPrice
                                monthlyPrice = PriceFormatter.stripSuffix(priceCurrency, ".00")
                            }

                            if (i.formattedPrice == "Free") {
                                // ifEmpty { null } skips parsing when the trial phase has an empty
                                // billing period, so the trial day count keeps its previous value.
                                i.billingPeriod.ifEmpty { null }?.let {
                                    monthlyTrialDays = TrialDaysParser.parse(it)
                                }
                            }
                        }
                    }
                    binding.tvMonthlyPrice.text = ("$monthlyPrice")
                    // The trial badge is written only for a nonzero count; otherwise the card
                    // keeps whatever text it already had.
                    if (monthlyTrialDays != 0){
                        binding.tvMonthlyTrial.text = monthlyTrialDays.toString() +" "+ getString(R.string.day) +" "+ "\n" + getString(R.string.trial)
                    }
                }

                "yearly_1" -> {
                    yearlyProduct = it

                    it.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.let {
                        for (i in it) {
                            if (i.billingPeriod == "P1Y") {
                                val priceCurrency = i.formattedPrice
                                yearlyPrice = PriceFormatter.stripSuffix(priceCurrency, ".00")

                                displayPriceCurrency = i.priceCurrencyCode
                                // The per-month figure is the annual amount in micros divided by
                                // 1,000,000 and then by 12: for example, 47,990,000 micros gives
                                // 47.99, then about 3.9992 before being passed to c_2.U.
                                monthlyPriceMonth = com.bumptech.glide.c_2.U(i.priceAmountMicros / 1000000.0 / 12)
                            }

                            if (i.formattedPrice == "Free") {
                                i.billingPeriod.ifEmpty { null }?.let {
                                    yearlyTrialDays = TrialDaysParser.parse(it)
                                    com.monetization.ads.mediation.interstitial.d_2.r(yearlyTrialDays, "setDataSubscription: tempTrialDays : ", "BillingTool__")
                                }
                            }
                        }
                    }
                    binding.tvYearlyPrice.text = ("$yearlyPrice")
                    // The yearly card label combines the currency code, the derived per-month
                    // amount and the localized month word.
                    binding.tvYearlyLabel.text = (displayPriceCurrency + " " + monthlyPriceMonth + "/" + getString(R.string.month))
                    if (yearlyTrialDays != 0){
                        binding.tvYearlyTrial.text = yearlyTrialDays.toString() + " " + getString(R.string.days)
                    }
                }
            }
        }
        // Every applied result resets the selection to yearly and rebuilds the texts from the
        // newly parsed prices, replacing any plan the user picked earlier.
        selectPlan(SubscriptionPlan.YEAR)
    }

    /**
     * Called by the three purchase-related callbacks; it disables ads, then sets "is_premium" to
     * true and saves it with a synchronous commit on the calling thread.
     */
    fun markPremiumActive() {
        adController.disableAds()
        com.bumptech.glide.d_2.U(this)

        preferences.putBoolean("is_premium", true)
        preferences.commit()
    }
}
