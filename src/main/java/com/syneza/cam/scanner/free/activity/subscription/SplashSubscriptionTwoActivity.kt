/*
 * Shows a subscription offer during splash: it builds its view binding by hand, fills the price
 * and trial texts from billing product details, and runs an auto-scrolling carousel of feature
 * images with a row of dot indicators. onCreate makes this activity the shared BillingManager's
 * listener and binds any product details the manager already holds. Later results arrive through
 * onProductDetailsResult, and a network reconnect queries again only while no matching product has
 * been found. A successful purchase, an already-owned item and a finished purchase flow all call
 * markPremium and then continue into the app. Back either returns a result to the caller or
 * continues into the app, depending on an intent extra read in onCreate.
 */
package com.syneza.cam.scanner.free.activity.subscription

import F7.ScrollRunnable

import K4.FeatureListAdapter

import V3.WindowUtils

import V4.SplashSubscriptionTwoBinding

import Z4.BillingCallback
import Z4.TrialDaysParser
import Z4.PremiumUtils

import androidx.viewbinding.ViewBindings

import P4.AdController
import P4.ClickListener
import P4.ScrollListener

import C7.PremiumUpdateRunnable

import a5.BillingEventListener
import a5.BillingManager

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.z1_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.syneza.cam.scanner.free.MyApplication
import com.yarolegovich.discretescrollview.DiscreteScrollView

import gc.Analytics

import java.util.ArrayList
import java.util.Locale

/**
 * Gets billing events through both listener interfaces and reacts to most of them by recording
 * premium status and leaving the screen.
 */
class SplashSubscriptionTwoActivity : LocalizationActivity(), BillingEventListener,
    BillingCallback {


    /**
     * Stays null until onCreate has bound every required view, so all later view access goes
     * through safe calls.
     */
    private var binding: SplashSubscriptionTwoBinding? = null
    /**
     * Set only when a product with id "monthly_splash_2" is found; onNetworkConnected treats null
     * as "query again".
     */
    private var productDetails: ProductDetails? = null
    private var billingManager: BillingManager? = null
    private val logTag = "SplashSubscriptionTwoActivity"
    /**
     * Filled from the pricing phase whose billing period is "P1M"; if no such phase exists it
     * keeps its initial value, and that value is what the price text formats.
     */
    private var price: String = ""
    /**
     * Zero selects the non-trial texts in bindProductDetails; any other value selects the trial
     * texts and is shown as the day count.
     */
    private var trialDays: Int = 0
    /**
     * Opens the "PREFS" file in private mode on first use; the same editor is then reused by every
     * markPremium call.
     */
    private val prefs: Lazy<SharedPreferences.Editor> = lazy(
        LazyThreadSafetyMode.SYNCHRONIZED
    ) { this@SplashSubscriptionTwoActivity.getSharedPreferences("PREFS", 0).edit() }


    /**
     * Created on the first markPremium call; NONE mode means the lazy initializer does no locking.
     */
    private val subscriptionHelper: Lazy<AdController> =
        lazy(LazyThreadSafetyMode.NONE) {
            AdController(this@SplashSubscriptionTwoActivity)
        }

    /**
     * Filled in onCreate with six entries in a fixed order, one per carousel image; index 0 gets
     * the selected background when the carousel is set up.
     */
    private val indicatorViews = ArrayList<ImageView?>()
    /**
     * Read from the launching intent; true makes back return RESULT_OK to the caller instead of
     * continuing into the app.
     */
    private var needCrossResult = false

    /**
     * Premium is recorded before continueToApp so the stored flag is already written when the next
     * screen starts.
     */
    override fun onPurchaseFlowFinished() {
        markPremium()
        PremiumUtils.continueToApp(this)
    }


    /**
     * Left empty: this screen reacts to product data through onProductDetailsResult instead.
     */
    override fun onProductDetailsLoaded(productDetailsResult: ProductDetailsResult) {

    }


    /**
     * runOnUiThread runs the update at once when called on the main thread and otherwise posts it;
     * the purchase event is logged before premium is stored and the app continues.
     */
    override fun onPurchaseSuccess(purchase: Purchase) {
        Analytics.logger.d("$logTag: itemAlreadyOwned")
        runOnUiThread(PremiumUpdateRunnable(this, 9));

                logEvent("a_iap_2_splash_purchased","will be logged upon when user purchase subscription on subscription screen on splash")

        Analytics.logger.e("purchases successfully")
        markPremium()
        PremiumUtils.continueToApp(this)
    }

    /**
     * A reconnect after a product was already bound does nothing; a missing manager skips the
     * query.
     */
    override fun onNetworkConnected() {
        Analytics.logger.d("NetworkChangeReceiver => in activity onNetworkConnected")
        if (productDetails == null) billingManager?.queryProductDetails()
    }

    /**
     * Treated like a fresh purchase: premium is stored and the user goes straight on.
     */
    override fun onItemAlreadyOwned() {
        Analytics.logger.d("$logTag: itemAlreadyOwned")
        markPremium()
        PremiumUtils.continueToApp(this)
    }

    /**
     * Can run more than once; each call overwrites the stored product, price and, when a free
     * phase is present, the trial days, and redraws the texts.
     */
    override fun onProductDetailsResult(productDetailsResult: ProductDetailsResult) {
        bindProductDetails(productDetailsResult)
    }


    /**
     * The cancel event is logged on every back press, whichever branch follows.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        logEvent("a_iap_2_splash_cancel","will be logged upon when user click on cancel button on subscription screen on splash")

        if (needCrossResult) {
            // The caller gets RESULT_OK with a fixed "result_key" extra.
            val resultIntent = Intent()
            resultIntent.putExtra("result_key", "Result from SplashSubscriptionTwoActivity")
            setResult(RESULT_OK, resultIntent)
            finish()
        } else {
            PremiumUtils.continueToApp(this)

        }
    }


    /**
     * Builds the binding, sets up the window, reads the intent flag, attaches to billing, then
     * sets up the carousel and the click handlers, in that order.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent so it can become the whole content view below.
        val view = layoutInflater.inflate(2131558458, null, false)
        // Id of the first required view that is missing from the layout
        var missingId = 2131362026
        // Each lookup first stores its id in missingId, so when a lookup fails and the block
        // returns null the exception below names that view; for example, if 2131362056 is absent,
        // missingId is 2131362056 when the block exits. Many views are only checked for presence
        // and are not kept in the binding.
        val inflate: SplashSubscriptionTwoBinding? = run bind@{
            val purchaseButton = ViewBindings.findChildViewById(view, 2131362026) ?: return@bind null
            missingId = 2131362056
            val cancelButton = ViewBindings.findChildViewById(view, 2131362056) ?: return@bind null
            missingId = 2131362098
            ViewBindings.findChildViewById(view, 2131362098) as ConstraintLayout? ?: return@bind null
            missingId = 2131362249
            val closeButton = ViewBindings.findChildViewById(view, 2131362249) ?: return@bind null
            missingId = 2131362299
            ViewBindings.findChildViewById(view, 2131362299) as Guideline? ?: return@bind null
            missingId = 2131362422
            ViewBindings.findChildViewById(view, 2131362422) as ImageView? ?: return@bind null
            missingId = 2131362460
            ViewBindings.findChildViewById(view, 2131362460) as ImageView? ?: return@bind null
            missingId = 2131362572
            val closeIcon = ViewBindings.findChildViewById(view, 2131362572) as ImageView? ?: return@bind null
            missingId = 2131362633
            ViewBindings.findChildViewById(view, 2131362633) as LinearLayout? ?: return@bind null
            missingId = 2131363267
            val indicatorLayout = ViewBindings.findChildViewById(view, 2131363267) ?: return@bind null
            // The indicator row has its own id tracker because its dots are looked up inside
            // indicatorLayout rather than the root view.
            var indicatorMissingId = 2131362472
            val indicators: z1_2? = run indicators@{
                val dot1 = ViewBindings.findChildViewById(indicatorLayout, 2131362472) as ImageView? ?: return@indicators null
                indicatorMissingId = 2131362473
                val dot2 = ViewBindings.findChildViewById(indicatorLayout, 2131362473) as ImageView? ?: return@indicators null
                indicatorMissingId = 2131362474
                val dot3 = ViewBindings.findChildViewById(indicatorLayout, 2131362474) as ImageView? ?: return@indicators null
                indicatorMissingId = 2131362475
                val dot4 = ViewBindings.findChildViewById(indicatorLayout, 2131362475) as ImageView? ?: return@indicators null
                indicatorMissingId = 2131362476
                val dot5 = ViewBindings.findChildViewById(indicatorLayout, 2131362476) as ImageView? ?: return@indicators null
                indicatorMissingId = 2131362477
                val dot6 = ViewBindings.findChildViewById(indicatorLayout, 2131362477) as ImageView? ?: return@indicators null
                z1_2(indicatorLayout as LinearLayout, dot1, dot2, dot3, dot4, dot5, dot6, 5)
            }
            // A missing dot throws here at once, naming the dot id instead of falling through to
            // the outer missingId check.
            if (indicators == null) {
                throw NullPointerException(
                    "Missing required view with ID: " + indicatorLayout.resources.getResourceName(indicatorMissingId)
                )
            }
            missingId = 2131363409
            val titleText = ViewBindings.findChildViewById(view, 2131363409) as TextView? ?: return@bind null
            missingId = 2131363414
            ViewBindings.findChildViewById(view, 2131363414) as TextView? ?: return@bind null
            missingId = 2131363465
            ViewBindings.findChildViewById(view, 2131363465) as TextView? ?: return@bind null
            missingId = 2131363466
            ViewBindings.findChildViewById(view, 2131363466) as TextView? ?: return@bind null
            missingId = 2131363488
            ViewBindings.findChildViewById(view, 2131363488) as TextView? ?: return@bind null
            missingId = 2131363493
            ViewBindings.findChildViewById(view, 2131363493) as TextView? ?: return@bind null
            missingId = 2131363509
            ViewBindings.findChildViewById(view, 2131363509) as TextView? ?: return@bind null
            missingId = 2131363513
            val durationText = ViewBindings.findChildViewById(view, 2131363513) as TextView? ?: return@bind null
            missingId = 2131363527
            ViewBindings.findChildViewById(view, 2131363527) as TextView? ?: return@bind null
            missingId = 2131363532
            ViewBindings.findChildViewById(view, 2131363532) as TextView? ?: return@bind null
            missingId = 2131363533
            ViewBindings.findChildViewById(view, 2131363533) as TextView? ?: return@bind null
            missingId = 2131363546
            ViewBindings.findChildViewById(view, 2131363546) as TextView? ?: return@bind null
            missingId = 2131363547
            val subtitleText = ViewBindings.findChildViewById(view, 2131363547) as TextView? ?: return@bind null
            missingId = 2131363558
            val trialText = ViewBindings.findChildViewById(view, 2131363558) as TextView? ?: return@bind null
            missingId = 2131363559
            val priceText = ViewBindings.findChildViewById(view, 2131363559) as TextView? ?: return@bind null
            missingId = 2131363563
            ViewBindings.findChildViewById(view, 2131363563) as TextView? ?: return@bind null
            missingId = 2131363566
            ViewBindings.findChildViewById(view, 2131363566) as TextView? ?: return@bind null
            missingId = 2131363603
            val separator = ViewBindings.findChildViewById(view, 2131363603) ?: return@bind null
            missingId = 2131363605
            val imageSlider = ViewBindings.findChildViewById(view, 2131363605) as DiscreteScrollView? ?: return@bind null
            // Only the views the activity uses later are passed on; the others were checked for
            // presence only.
            SplashSubscriptionTwoBinding(
                view as ConstraintLayout, purchaseButton, cancelButton, closeButton,
                closeIcon, indicators, titleText, durationText, subtitleText,
                trialText, priceText, separator, imageSlider
            )
        }
        // Layout mismatches fail fast here instead of surfacing later as silent null views.
        if (inflate == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        this.binding = inflate
        setContentView(inflate.root as ConstraintLayout)
        WindowUtils.setupWindow(window)
        binding?.let { com.google.android.play.core.appupdate.b_2.m(this, false, it.root as ConstraintLayout) }

        logEvent("a_iap_2_splash_shown","will be logged upon when user view splash subscription screen")



        // With no extras, needCrossResult keeps its false default.
        val extras: Bundle? = intent.extras
        if (extras != null) {
            needCrossResult = extras.getBoolean("needSubscriptionActivityCrossResult", false)
        }

        // These are static fields, so assigning them replaces any lifecycle and listener set
        // earlier; billing callbacks then go to this activity.
        BillingManager.lifecycle = lifecycle
        BillingManager.listener = this

        // Initialize BillingManager instance
        if (BillingManager.instance == null && MyApplication.appContext != null) {
            BillingManager.instance = BillingManager(
                MyApplication.appContext!!
            )
        }

        billingManager = BillingManager.instance

        // Binds results the manager already holds, so the price can show without waiting for a new
        // callback.
        billingManager?.productDetailsResult?.let { bindProductDetails(it) }

        // A null binding adds null entries, so the list still has six slots and the index access
        // below stays in range.
        indicatorViews.add((binding?.indicators as z1_2?)?.d as ImageView?)
        indicatorViews.add((binding?.indicators as z1_2?)?.f as ImageView?)
        indicatorViews.add((binding?.indicators as z1_2?)?.g as ImageView?)
        indicatorViews.add((binding?.indicators as z1_2?)?.h as ImageView?)
        indicatorViews.add((binding?.indicators as z1_2?)?.i as ImageView?)
        indicatorViews.add((binding?.indicators as z1_2?)?.j as ImageView?)
        // Uses the main looper so the auto-scroll runnable runs on the UI thread.
        val handler = Handler(Looper.getMainLooper())
        // Any failure in the carousel setup is only printed, leaving the rest of the screen and
        // its click handlers working.
        try {
            // Now create adapter class object and pass the array to it.
            val images: MutableList<Pair<Int, Int>> =
                mutableListOf(
                    Pair(2131231616, 0),
                    Pair(2131231619, 1),
                    Pair(2131231618, 2),
                    Pair(2131231615, 3),
                    Pair(2131231614, 4),
                    Pair(2131231617, 5)
                )

            (binding?.imageSlider as DiscreteScrollView?)?.let { discreteScrollView ->
                val adapter = FeatureListAdapter(
                    images,
                    2
                )
                // The plain adapter is set first and then replaced at 285 by the wrapper that
                // holds it; the observer is registered on the plain adapter before the wrapper is
                // attached.
                discreteScrollView.setAdapter(adapter)
                // Each item change animates over 200 ms.
                discreteScrollView.setItemTransitionTimeMillis(200)
                val transitionFactory = J8.b_2()
                transitionFactory.a = E6.a_2(0, -1, 1)
                transitionFactory.b = E6.a_2(1, -1, 1)
                transitionFactory.c = 0.85f
                transitionFactory.d = 0.14999998f
                discreteScrollView.setItemTransformer(transitionFactory)
                val infiniteAdapter = I8.l_2()
                infiniteAdapter.j = adapter
                adapter.registerAdapterDataObserver(I8.k_2(infiniteAdapter))
                discreteScrollView.setAdapter(infiniteAdapter)
                indicatorViews[0]?.setBackgroundResource(2131231684)


                // Auto scroll the images
                val runnable: Runnable =
                    ScrollRunnable(
                        1,
                        discreteScrollView,
                        adapter,
                        images,
                        handler
                    )
                // The first auto-scroll step runs 1500 ms after setup.
                handler.postDelayed(runnable, 1500)

                discreteScrollView.O0.add(ScrollListener(this))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Each button shares one listener class; the integer passed in tells the handlers apart: 0
        // close, 1 cancel, 2 purchase, 3 close icon.
        binding?.closeButton?.setOnClickListener(ClickListener(this, 0));
        binding?.cancelButton?.setOnClickListener(ClickListener(this, 1));
        binding?.purchaseButton?.setOnClickListener(ClickListener(this, 2));
        (binding?.closeIcon as ImageView?)?.setOnClickListener(ClickListener(this, 3));

    }

    /**
     * Looks only at the product with id "monthly_splash_2"; every other product is ignored, and if
     * the list holds that id more than once, the last match wins.
     */
    fun bindProductDetails(productDetailsResult: ProductDetailsResult) {
        val productDetailsList: List<ProductDetails>? = productDetailsResult.getProductDetailsList();
        if (productDetailsList != null) {
            for (pd in productDetailsList) {
                if (pd.getProductId() == "monthly_splash_2") {
                    this.productDetails = pd;
                    val offerDetails = pd.getSubscriptionOfferDetails();
                    var pricingPhaseList: List<ProductDetails.PricingPhase>? = null;

                    // Only the first subscription offer is read; its pricing phases supply both
                    // the price and any trial.
                    if (offerDetails != null && offerDetails.get(0) != null && offerDetails.get(0).getPricingPhases() != null) {
                        val offerDetailsObject = offerDetails.get(0);
                        pricingPhaseList = offerDetailsObject.getPricingPhases().getPricingPhaseList();
                    }

                    if (pricingPhaseList != null) {
                        // Each phase is checked on its own: a "P1M" billing period sets the price,
                        // and a formatted price of "Free" makes its billing period the source of
                        // the trial days, parsed by TrialDaysParser.
                        for (pricingPhase in pricingPhaseList) {
                            if (pricingPhase.getBillingPeriod() == "P1M") {
                                this.price = S9.p_2.I0(pricingPhase.getFormattedPrice(), ".00")
                            }

                            if (pricingPhase.getFormattedPrice() == "Free") {
                                val trialDaysTemp: String = pricingPhase.getBillingPeriod()
                                if (!trialDaysTemp.isNullOrEmpty()) {
                                    trialDays = TrialDaysParser.parseDays(trialDaysTemp);
                                    com.monetization.ads.mediation.interstitial.d_2.r(
                                        trialDays, "setDataSubscription: tempTrialDays : ", "BillingTool__"
                                    )
                                }
                            }
                        }
                    }
                    // With a trial, the trial text formats the day count and the price text
                    // formats the price with the trial template; without one, both texts use their
                    // non-trial strings and only the price is inserted.
                    if ( this.trialDays != 0 ) {
                        (binding?.trialText as TextView?)?.text = String.format(
                            getString(2131952555),
                            (trialDays).toString()
                        )
                        (binding?.priceText as TextView?)?.text = String.format(
                            getString(2131952556),
                            this.price
                        )
                    } else {
                        (binding?.trialText as TextView?)?.text = getString(2131952558)
                        (binding?.priceText as TextView?)?.text = String.format(
                            getString(2131952559),
                            this.price
                        )
                    }

                    // Written the same way in both branches; Locale.ROOT keeps the lowercasing
                    // independent of the device's locale rules.
                    binding?.durationText?.text =
                        String.format(getString(2131951755),
                            (getString(2131952243).lowercase(Locale.ROOT)))

                }
            }
        }
    }


    /**
     * Shared by all three success callbacks: it notifies the AdController, then stores
     * "is_premium" as true.
     */
    fun markPremium() {
        subscriptionHelper.value.onPremiumActivated()
        com.bumptech.glide.d_2.U(this)

        prefs.value.putBoolean("is_premium", true)
        // commit writes synchronously on the calling thread, so the flag is saved before the
        // caller moves on.
        prefs.value.commit()
    }

    /**
     * The event name is set as the logger tag and the description is logged at error level.
     */
    fun logEvent(logText: String, eventText: String){
        Analytics.logger.tag(logText)
        Analytics.logger.e(eventText)
    }

    companion object {
        const val INITIAL_POSITION: Int = 0

    }
}
