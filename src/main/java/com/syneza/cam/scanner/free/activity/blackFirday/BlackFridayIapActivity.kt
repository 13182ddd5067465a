/*
 * Shows a promotional one-time in-app purchase screen and runs the purchase through Google Play
 * Billing. onCreate inflates the layout, starts a PromoTimer, wires the close, buy and legal-link
 * listeners, then builds a BillingClient around purchaseListener and starts its asynchronous
 * connection. refresh() loads the product details once the client is ready and writes the price
 * into the buy button. onPurchaseSuccess stores the premium flag, removes ads and closes the
 * screen. A network receiver is registered in onStart and unregistered in onStop, and the timer
 * and billing connection are released in onDestroy.
 */
package com.syneza.cam.scanner.free.activity.blackFirday

import app.databinding.ActivityBinding

import app.logging.Logger3

import ads.DeferredInitializer

import app.blackfriday.billing.BillingClickListener
import app.blackfriday.billing.ProductDetailsCallback
import app.blackfriday.billing.PromoTimer
import app.blackfriday.billing.PurchaseListener
import app.blackfriday.billing.TermsLinkListener
import app.events2.SwitchRunnable
import app.exif.pdf.ExifPdfWrapper
import app.merge.ui.ActionDispatcher
import app.pdf3.Refreshable
import app.pdf3.setClickableLinks
import app.util6.AppUtils
import app.util8.ViewUtils.Companion.makeStatusBarTransparent
import app.util8.setOnClick

import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Paint
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.syneza.cam.scanner.free.R
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.setPremium
import network.NetworkChangeReceiver
import app.core.lambda.SwitchLambda

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class BlackFridayIapActivity : LocalizationActivity(), Refreshable{
    lateinit var binding: ActivityBinding
    lateinit var billingClient: BillingClient
    /**
     * Nullable so that onDestroy cancels the timer only if it was actually created.
     */
    private var timer: PromoTimer? = null
    /**
     * Cached result of refresh(); while it stays null, each later refresh() call queries again.
     */
    var productDetails: ProductDetails? = null
    var pendingText: String? = null
    private lateinit var networkChangeReceiver: NetworkChangeReceiver
    val purchaseListener=PurchaseListener(this)


    var source: String = ""

    /**
     * The editor is created on first use under a lock and then reused by every later
     * purchase-success call.
     */
    private val preferencesLazy: Lazy<SharedPreferences.Editor> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, SwitchLambda(this, 4) as () -> SharedPreferences.Editor)


    override fun refresh() {
        // Calling this before onCreate assigns billingClient throws
        // UninitializedPropertyAccessException, because the lateinit field is read first.
        if (productDetails == null && billingClient.isReady) {
            lifecycleScope.launch(Dispatchers.IO) {
                // A failed query returns null, so a later refresh() retries instead of keeping an
                // empty result.
                productDetails=queryProductDetails(BillingClient.ProductType.INAPP)
                productDetails?.let {details->
                    val price=details.oneTimePurchaseOfferDetails?.formattedPrice
                    // View updates must run on the main thread, while the query runs on the IO
                    // dispatcher.
                    withContext(Dispatchers.Main){
                        binding.subscribeButton.updateText(binding.totalPriceTag.text.toString()+" "+price,shouldFilter = true)
                    }
                } ?: run {
                    Logger3.logger.e("ProductDetails are null")
                }
            }
        }
    }

    fun onPurchaseSuccess() {
        // commit() writes synchronously, so is_premium is saved before finish() tears the activity
        // down.
        with(preferencesLazy.value) {
            putBoolean("is_premium", true)
            commit()
        }
        setPremium()
        // Ad teardown errors are logged and swallowed so the purchase still completes and the
        // screen closes.
        try {
            AdsManagerX.destroyAllAds()
        } catch (e: Exception) {
            Logger3.logger.e(e)
        }
        runOnUiThread(SwitchRunnable(this, 2))
        finish()
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_so_black_friday_iap, null, false)
        val binding = ActivityBinding.bind(view)
        this.binding = binding
        setContentView(view)


        makeStatusBarTransparent(window)
        AppUtils.setLightStatusBars(this, false, binding.root)
        // The flag is OR-ed in to keep the view's existing paint flags and add the strike-through
        // line.
        binding.originalPrice.paintFlags = binding.originalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // Started as soon as it is built; onDestroy cancels it.
        timer = PromoTimer(
            ActionDispatcher(this,1),
            DeferredInitializer(3)
        ).also { it.start() }

        binding.crossIcon.setOnClick(BillingClickListener(this,0))
        // Both listeners share one class and are told apart by index: 0 for the close icon, 1 for
        // the buy button.
        binding.subscribeButton.setOnClick(BillingClickListener(this,1))


            binding.termsText.setClickableLinks(
                getString(R.string.privacy_policy) to  TermsLinkListener(this,0),
            )

            binding.termsText.setClickableLinks(
                getString(R.string.terms_conditions) to TermsLinkListener(this,1),
             )




        // Initialize BillingClient
        billingClient = BillingClient.newBuilder(this)
            .setListener(purchaseListener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()

        // Connecting is asynchronous, so the product query waits until refresh() sees isReady.
        billingClient.startConnection(
            ExifPdfWrapper(
                this,
                3
            )
        )
    }


    override fun onDestroy() {
        timer?.cancel()
        // Guards against onDestroy running when onCreate failed before billingClient was assigned.
        if (::billingClient.isInitialized) {
            billingClient.endConnection()
        }
       super.onDestroy()
    }


    override fun onStart() {
        super.onStart()

        // Register network change receiver
        networkChangeReceiver = NetworkChangeReceiver(this)
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps cannot
        // send broadcasts to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(this, networkChangeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(networkChangeReceiver, filter)
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregister network change receiver
        try {
            unregisterReceiver(networkChangeReceiver)
        } catch (e: IllegalArgumentException) {
            Logger3.logger.e(e, "Failed to unregister NetworkChangeReceiver")
        }
    }

    /**
     * The struck-through original price and the banner are always shown or hidden together.
     */
    fun setBannerVisible(visible: Boolean) {
        binding.originalPrice.visibility = if (visible) View.VISIBLE else View.GONE
        binding.bannerView.visibility = if (visible) View.VISIBLE else View.GONE
    }



    /**
     * Turns the callback-based queryProductDetailsAsync into a suspend call:
     * ProductDetailsCallback receives the continuation and resumes it. The product id is fixed,
     * and the type comes from the caller.
     */
    suspend fun queryProductDetails(
        productType: String
    ): ProductDetails? {
        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("remove_ads_events_focused")
                .setProductType(productType)
                .build()
        )
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()

        // Any exception, including CancellationException when the coroutine is cancelled, is
        // logged and becomes null.
        return try {
            suspendCancellableCoroutine { continuation ->
                billingClient.queryProductDetailsAsync(params,
                    ProductDetailsCallback(continuation as CancellableContinuation<Any?>))
            }
        } catch (e: Exception) {
            Logger3.logger.e(e)
            null
        }
    }

    companion object {
        const val Zero: Int=0
    }

}
