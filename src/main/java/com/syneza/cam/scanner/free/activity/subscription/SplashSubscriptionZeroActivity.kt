/*
 * Shows the subscription offer screen during splash, filling its trial and price text from
 * subscription product details and recording premium status when a purchase completes or is
 * already owned. onCreate registers this activity as the listener of the shared BillingManager and
 * applies any product result it already holds. Later billing callbacks update the text, and
 * network callbacks re-query details. Every purchase, grant or ownership callback persists premium
 * status and then calls PremiumUtils.moveToNextScreen. Back press either returns a result to the
 * caller or moves on, depending on an intent extra.
 */
package com.syneza.cam.scanner.free.activity.subscription

import initializers.ActivityLazyInit
import initializers.LazyBillingManagerInitializer

import tasks.PremiumUpdateRunnable

import controllers.AdController
import controllers.SubscriptionClickListener

import ui.WindowUtils

import databinding.SubscriptionZeroBinding

import common.BillingCallback
import common.PremiumUtils
import common.TrialDaysParser

import billing.BillingEventListener
import billing.BillingManager

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.monetization.ads.mediation.interstitial.d_2

import analytics.Analytics

import java.util.Locale

class SplashSubscriptionZeroActivity : LocalizationActivity(), BillingEventListener,
    BillingCallback {
    /**
     * Null until onCreate inflates it, so every view access goes through ?. and is skipped while
     * it is null.
     */
    private var binding: SubscriptionZeroBinding? = null
    private val logTag: String = "SplashSubscriptionZeroActivity"
    private var productDetails: ProductDetails? = null
    private var billingTool: BillingManager? = null
    /**
     * Stays empty unless a pricing phase with billing period "P1M" is found, in which case the
     * trial texts show an empty price.
     */
    private var price: String = ""
    /**
     * Starts at UNSET_VALUE (0) and changes only when a free pricing phase is parsed; 0 selects
     * the fixed trial text in applyProductDetails.
     */
    private var trialDays: Int = UNSET_VALUE
    /**
     * Decides in onBackPressed whether to return a result to the caller or move to the next
     * screen.
     */
    private var needsCrossResult = false
    /**
     * Created on first use, which is savePremiumStatus.
     */
    private val preferencesEditor: SharedPreferences.Editor by lazy {
        ActivityLazyInit(this, 12).invoke() as SharedPreferences.Editor
    }


    /**
     * LazyThreadSafetyMode.NONE does no locking, so concurrent first access from two threads could
     * run the initializer twice.
     */
    private val premiumManager: AdController by lazy(LazyThreadSafetyMode.NONE) {
        LazyBillingManagerInitializer(this, 26).invoke() as AdController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = SubscriptionZeroBinding.inflate(layoutInflater)
        binding = inflate
        setContentView(inflate.root)
        WindowUtils.setupWindow(window)
        val root = binding?.root
        if (root != null) {
            com.google.android.play.core.appupdate.b_2.m(
                this@SplashSubscriptionZeroActivity,
                false,
                root
            )
        }
        // A missing intent or a missing extra both give false.
        needsCrossResult = intent?.getBooleanExtra("needSubscriptionActivityCrossResult", false)
            ?: false

        // The billing manager is shared; it is created once from the application context
        BillingManager.lifecycle = lifecycle
        BillingManager.listener = this
        if (BillingManager.instance == null) {
            val context = MyApplication.appContext
            if (context != null) {
                BillingManager.instance = BillingManager(context)
            }
        }
        billingTool = BillingManager.instance


        // If details were fetched before this screen opened, the text is filled at once. Otherwise
        // it waits for onSubscriptionProductDetails.
        billingTool?.productDetailsResult?.let { applyProductDetails(it) }
        logEvent(
            "a_iap_0_splash_shown",
            "will be logged upon when user view splash subscription screen"
        )
        binding?.secondaryOverlay?.setOnClickListener(SubscriptionClickListener(this, 0))
        binding?.actionOverlay?.setOnClickListener(SubscriptionClickListener(this, 1))
        binding?.actionText?.setOnClickListener(SubscriptionClickListener(this, 2))
        binding?.iconView?.setOnClickListener(SubscriptionClickListener(this, 3))
    }

    fun logEvent(key: String, value: String) {
        val a4 = Analytics.logger
        a4.event(key)
        a4.info(value)
    }

    override fun onSubscriptionProductDetails(productDetailsResult: ProductDetailsResult) {
        applyProductDetails(productDetailsResult)
    }

    override fun onPurchaseSuccess(purchase: Purchase) {
        Analytics.logger.debug("$logTag: itemAlreadyOwned")
        // Posted to the UI thread because the callback is not guaranteed to arrive on it.
        runOnUiThread(PremiumUpdateRunnable(this, 10))

        logEvent(
            "a_iap_0_splash_purchased",
            "will be logged upon when user purchase subscription on subscription screen on splash"
        )
        Analytics.logger.info("purchases successfully")
        // Premium status is saved before navigating, so the next screen can read it.
        savePremiumStatus()
        PremiumUtils.moveToNextScreen(this@SplashSubscriptionZeroActivity)

    }

    override fun onPremiumGranted() {
        savePremiumStatus()
        PremiumUtils.moveToNextScreen(this@SplashSubscriptionZeroActivity)
    }

    override fun onItemAlreadyOwned() {
        Analytics.logger.debug("$logTag: itemAlreadyOwned")
        savePremiumStatus()
        PremiumUtils.moveToNextScreen(this@SplashSubscriptionZeroActivity)

    }

    /**
     * In-app product details are ignored; only subscription details drive this screen.
     */
    override fun onInAppProductDetails(productDetailsResult: ProductDetailsResult) {}

    override fun onNetworkConnected() {
        Analytics.logger.debug("NetworkChangeReceiver => in activity onNetworkConnected")
        // Re-queries only while no "monthly_splash_0" product has been seen, such as when the
        // first query happened offline.
        if (productDetails == null) billingTool?.queryProductDetails()

    }


    private fun applyProductDetails(productDetailsResult: ProductDetailsResult) {
        // A null list leaves the screen unchanged. Only the product "monthly_splash_0" is used,
        // and if it appears twice the later entry wins.
        productDetailsResult.productDetailsList?.forEach {
            Analytics.logger.debug("setDataSubscription:  ${it.productId}")
            if (it.productId == "monthly_splash_0") {
                this.productDetails = it
                // Only the first offer's pricing phases are examined.
                when (val billingPeriod =
                    it.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList) {
                    null -> {}
                    else -> {
                        billingPeriod.forEach { pricingObj ->
                            if (pricingObj.billingPeriod.equals("P1M")) {
                                // Drops a trailing ".00", so "$4.00" becomes "$4" while "$4.99" is
                                // kept as is.
                                this.price = pricingObj.formattedPrice
                                    .removeSuffix(".00")
                            }
                            // A phase priced "Free" is treated as the trial, and its ISO-8601
                            // billing period string is passed to TrialDaysParser. An empty period
                            // is skipped.
                            if (pricingObj.formattedPrice.equals("Free")) {
                                val tempTrialDays = pricingObj.billingPeriod.ifEmpty { null }
                                if (tempTrialDays != null) {
                                    this.trialDays = TrialDaysParser.parseTrialDays(tempTrialDays)
                                    d_2.r(
                                        this.trialDays,
                                        "setDataSubscription: tempTrialDays : ",
                                        "BillingTool__"
                                    )
                                }
                            }
                        }
                    }
                }


                binding?.perMonthText?.text = String.format(
                    getString(R.string.per_month_billing_text),
                    getString(R.string.month).lowercase(Locale.ROOT)
                )

                // A parsed trial of 0 days cannot be told apart from no trial found, and both show
                // the fixed trial text.
                when (trialDays != UNSET_VALUE) {
                    true -> {
                        binding?.trialTitleText?.text = String.format(
                            getString(R.string.start_days_free_trail), trialDays.toString()
                        )
                        binding?.trialPriceText?.text = String.format(
                            getString(R.string.start_free_trail_month_price),
                            price
                        )
                    }

                    false -> {

                        binding?.trialTitleText?.text = getString(R.string.start_8_days_free_trail)

                        binding?.trialPriceText?.text = String.format(
                            getString(R.string.start_8_day_trail_price), price
                        )
                    }
                }
            }
        }
    }


    /**
     * The controller is notified first. commit() then writes the flag synchronously, so it is
     * stored before navigation starts.
     */
    private fun savePremiumStatus() {
        premiumManager.onPremiumPurchased()
        com.bumptech.glide.d_2.U(this)
        preferencesEditor.putBoolean("is_premium", true)
        preferencesEditor.commit()
    }


    /**
     * super.onBackPressed runs first. The cancel event and the result or navigation follow it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        logEvent(
            "a_iap_0_splash_cancel",
            "will be logged upon when user click on cancel button on subscription screen on splash"
        )
        if (needsCrossResult) {
            val intent = Intent()
            // Sets the result that is returned when the caller asked for one through the
            // "needSubscriptionActivityCrossResult" extra.
            intent.putExtra("result_key", "Result from SplashSubscriptionOneActivity")
            setResult(RESULT_OK, intent)
            finish()
        } else {
            PremiumUtils.moveToNextScreen(this@SplashSubscriptionZeroActivity)
        }
    }

    companion object {
        /**
         * 0 serves as the marker that no trial length has been parsed.
         */
        private const val UNSET_VALUE = 0
    }

}
