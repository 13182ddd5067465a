/*
 * Shows a splash subscription screen that lists app features and fills the trial and price text
 * from the monthly_splash_1 product held by the shared BillingManager. In onCreate the activity
 * registers itself as the manager's static listener and lifecycle, so billing callbacks arrive
 * here. Purchase success, an already owned item, or an update in the PURCHASED state each call
 * markPremiumAndClear and then open the next screen. Product details are applied at once if the
 * manager already holds them, or later through onProductDetailsUpdated. onNetworkConnected queries
 * again while no product is selected. Back press either returns a result to the caller or moves on
 * to the next screen.
 */
package com.syneza.cam.scanner.free.activity.subscription

import initializers.ActivityLazyInit
import initializers.LazyBillingManagerInitializer

import runnables.PremiumUpdateRunnable

import viewutils.DelayedRefreshTask
import viewutils.ViewBindingUtils

import databinding.SplashSubscriptionBinding

import adapters.FeatureListAdapter

import utils.BillingCallback
import utils.TrialDaysParser
import utils.PremiumUtils

import display.WindowUtils

import billing.BillingEventListener
import billing.BillingManager

import premium.AdController
import premium.SubscriptionClickListener

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.splash.FeatureModel

import analytics.Analytics

import java.util.Locale

class SplashSubscriptionOneActivity : LocalizationActivity(), BillingEventListener,
    BillingCallback {

    /**
     * Null until onCreate builds it, so every view access goes through safe calls.
     */
    private var binding: SplashSubscriptionBinding? = null
    /**
     * Set only when applySubscriptionDetails finds monthly_splash_1; while it is null,
     * onNetworkConnected queries product details again.
     */
    private var selectedProductDetails: ProductDetails? = null
    private val logTag = "SplashSubscriptionOneActivity"
    /**
     * Kept between calls of applySubscriptionDetails; a later result without a P1M phase leaves
     * the previous price in place.
     */
    private var priceValue = ""
    /**
     * Stays 0 when no Free phase is found, and 0 selects the no-trial texts.
     */
    private var trialDays = 0

    companion object {
        /**
         * Serves both as the no-trial marker for trialDays and as the second argument of the
         * feature adapter.
         */
        const val DEFAULT_VALUE = 0
    }

    override fun onPurchaseSuccess() {
        markPremiumAndClear()
        PremiumUtils.openNextScreen(this@SplashSubscriptionOneActivity)
    }

    override fun onItemAlreadyOwned() {
        Analytics.logger.debug("$logTag: itemAlreadyOwned")
        markPremiumAndClear()
        PremiumUtils.openNextScreen(this@SplashSubscriptionOneActivity)
    }

    override fun onProductDetailsFetched(productDetailsResult: ProductDetailsResult) {
    }

    override fun onPurchaseUpdated(purchase: Purchase) {
        Analytics.logger.debug("$logTag: itemAlreadyOwned")
        // Pending or other states return here without marking premium or leaving the screen.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            return
        }
        runOnUiThread(PremiumUpdateRunnable(this, 8))
        logAnalyticsEvent(
            "a_iap_1_splash_purchased",
            "will be logged upon when user purchase subscription on subscription screen on splash"
        )
        Analytics.logger.log("purchases successfully")
        markPremiumAndClear()
        PremiumUtils.openNextScreen(this@SplashSubscriptionOneActivity)
    }

    /**
     * Created on first use in markPremiumAndClear, where its value is cast to AdController.
     */
    private val adController = lazy(LazyThreadSafetyMode.NONE, LazyBillingManagerInitializer(this, 24))

    override fun onNetworkConnected() {
        Analytics.logger.debug("NetworkChangeReceiver => in activity onNetworkConnected")
        // A reconnect after the details have loaded does not trigger another query.
        if (selectedProductDetails == null) {
            billingManager?.queryProductDetails()
        }
    }

    override fun onProductDetailsUpdated(productDetailsResult: ProductDetailsResult) {
        applySubscriptionDetails(productDetailsResult)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        logAnalyticsEvent(
            "a_iap_1_splash_cancel",
            "will be logged upon when user click on cancel button on subscription screen on splash"
        )
        // The flag comes from the launching intent; when it is set, RESULT_OK with an extra goes
        // back to the caller instead of opening the next screen.
        if (this.fromCrossResult) {
            val intent = Intent()
            intent.putExtra("result_key", "Result from SplashSubscriptionOneActivity")
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            PremiumUtils.openNextScreen(this@SplashSubscriptionOneActivity)
        }
    }

    /**
     * Copy of the static BillingManager.instance taken in onCreate; it stays null if no instance
     * could be created.
     */
    var billingManager: BillingManager? = null
    private var fromCrossResult = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; the root is later used as the content view.
        val rootView = layoutInflater.inflate(2131558457, null, false)
        // Finds a required child of the inflated layout or fails with its resource name
        val requireView: (Int) -> View = { id ->
            ViewBindingUtils.findChildViewById(id, rootView)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id)
                )
        }
        // Every listed id must exist even when its view is unused, because a missing one throws
        // NullPointerException naming the resource.
        val closeView = requireView(2131362056)
        requireView(2131362397)
        requireView(2131362459)
        requireView(2131362461)
        val crossImage = requireView(2131362570) as ImageView
        requireView(2131362633)
        val featureList = requireView(2131363110) as RecyclerView
        requireView(2131363414)
        val secondaryText = requireView(2131363513) as TextView
        requireView(2131363532)
        requireView(2131363533)
        val primaryText = requireView(2131363547) as TextView
        requireView(2131363548)
        val bodyText = requireView(2131363549) as TextView
        val trialText = requireView(2131363558) as TextView
        val priceText = requireView(2131363559) as TextView
        requireView(2131363563)
        val bottomView = requireView(2131363599)
        val layout = rootView as ConstraintLayout
        binding = SplashSubscriptionBinding(
            layout, closeView, crossImage, featureList, secondaryText, primaryText,
            bodyText, trialText, priceText, bottomView, 2
        )
        setContentView(layout)
        WindowUtils.setupWindow(window)
        binding?.root?.let { root ->
            com.google.android.play.core.appupdate.b_2.m(
                this@SplashSubscriptionOneActivity,
                false,
                root
            )
        }
        // The listener and lifecycle are set before the instance is read, so any callback from the
        // manager is delivered to this activity.
        BillingManager.lifecycle = this.lifecycle
        BillingManager.listener = this@SplashSubscriptionOneActivity
        // The manager is built from the application context only when that context is non-null.
        if (BillingManager.instance == null) {
            MyApplication.appContext?.let { context ->
                BillingManager.instance = BillingManager(context)
            }
        }
        billingManager = BillingManager.instance
        // Applies details fetched earlier; otherwise onProductDetailsUpdated fills the texts when
        // the query completes.
        billingManager?.productDetailsResult?.let { applySubscriptionDetails(it) }

        // Six cards in display order, each with an image, text, background and bottom image.
        val features = listOf(
            FeatureModel(
                2131231385,
                getString(2131952750),
                2131231152,
                2131231287
            ),
            FeatureModel(
                2131231379,
                getString(2131952069),
                2131231086,
                2131231284
            ),
            FeatureModel(
                2131231381,
                getString(2131952348),
                2131231110,
                2131231286
            ),
            FeatureModel(
                2131231380,
                getString(2131952309),
                2131231108,
                2131231285
            ),
            FeatureModel(
                2131231378,
                getString(2131952056),
                2131231084,
                2131231283
            ),
            FeatureModel(
                2131231376,
                getString(2131951663),
                2131231048,
                2131231282
            )
        )

        // A failure here only prints the stack trace, so the shown event and the click listeners
        // are still set up.
        try {
            (binding?.featureList as RecyclerView?)?.adapter = FeatureListAdapter(features, DEFAULT_VALUE)
            Handler(Looper.getMainLooper()).apply {
                // The task receives this activity and the handler itself and runs 30 ms later on
                // the main looper.
                postDelayed(DelayedRefreshTask(8, this@SplashSubscriptionOneActivity, this), 30L)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        logAnalyticsEvent(
            "a_iap_1_splash_shown",
            "will be logged upon when user view splash subscription screen"
        )

        // Missing extra defaults to false, which makes back press open the next screen.
        fromCrossResult =
            intent.getBooleanExtra("needSubscriptionActivityCrossResult", false)

        (binding?.closeView as View?)?.setOnClickListener(SubscriptionClickListener(this, 0))
        (binding?.primaryText as TextView?)?.setOnClickListener(SubscriptionClickListener(this, 1))
        (binding?.secondaryText as TextView?)?.setOnClickListener(SubscriptionClickListener(this, 2))
        (binding?.crossImage as ImageView?)?.setOnClickListener(SubscriptionClickListener(this, 3))
    }

    /**
     * Only the product with id monthly_splash_1 is used; a null list changes nothing.
     */
    private fun applySubscriptionDetails(productDetailsResult: ProductDetailsResult) {
        productDetailsResult.productDetailsList?.forEach { productDetails ->
            Analytics.logger.debug("setDataSubscription:  ${productDetails.productId}")

            if (productDetails.productId == "monthly_splash_1") {
                selectedProductDetails = productDetails

                // Only the first offer's phases are read; each phase is checked for both a monthly
                // price and a free trial.
                productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.forEach { detail ->
                    if (detail.billingPeriod == "P1M") {
                        // The suffix is removed only when the price ends in it: "$5.00" becomes
                        // "$5", while "$4.99" stays the same.
                        priceValue = detail.formattedPrice.removeSuffix(".00")
                    }

                    // The trial length comes from the free phase's period; an empty period is
                    // skipped and trialDays keeps its previous value.
                    if (detail.formattedPrice == "Free") {
                        val billingPeriod = detail.billingPeriod
                        if (billingPeriod.isNotEmpty()) {
                            trialDays = TrialDaysParser.parseTrialDays(billingPeriod)
                            com.monetization.ads.mediation.interstitial.d_2.r(
                                trialDays,
                                "setDataSubscription: tempTrialDays : ",
                                "BillingTool__"
                            )
                        }
                    }
                }

                // Local snapshots of the fields used by the formatting below.
                val priceValue = priceValue
                val trialDays = trialDays

                (binding?.bodyText as TextView?)?.text =
                    String.format(
                        getString(2131951755),
                        getString(2131952243).lowercase(Locale.ROOT)
                    )

                // With a trial, say 7 days, the trial line shows the day count and the price line
                // uses the price; with 0, fixed trial text and a different price format are used.
                if (trialDays != DEFAULT_VALUE) {
                    (binding?.trialText as TextView?)?.text =
                        String.format(getString(2131952555),
                            trialDays.toString())

                    (binding?.priceText as TextView?)?.text =
                        String.format(getString(2131952556),
                            priceValue)
                } else {
                    (binding?.trialText as TextView?)?.text =
                        getString(2131952558)

                    (binding?.priceText as TextView?)?.text =
                        String.format(getString(2131952559),
                            priceValue)
                }
            }
        }
    }

    /**
     * Each event sends its name as an event and its description as a log line.
     */
    private fun logAnalyticsEvent(event: String, message: String) {
        val analytics = Analytics.logger
        analytics.logEvent(event)
        analytics.log(message)
    }

    /**
     * Callers run this before opening the next screen, so the premium flag is saved first.
     */
    private fun markPremiumAndClear() {
        (adController.value as AdController).onPremiumActivated()
        com.bumptech.glide.d_2.U(this@SplashSubscriptionOneActivity)
        (prefs.value as SharedPreferences.Editor).putBoolean("is_premium", true)
        (prefs.value as SharedPreferences.Editor).commit()
    }

    /**
     * The lazy value is cast to an editor; both the put and the commit use this same instance, and
     * commit writes synchronously.
     */
    private val prefs = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ActivityLazyInit(this, 10))
}
