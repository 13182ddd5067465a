/*
 * Runs in one of two modes fixed at construction. Kind 0 shows a fullscreen offer dialog for a
 * product, and kind 1 starts its purchase. The dialog's subscribe button dispatches a kind 1
 * instance of this same class. That instance launches ProductPurchaseCoroutine on Dispatchers.IO,
 * which hands off to PurchaseFlowCoroutine on the main thread. Both modes check the activity's
 * state first and do nothing if it is finishing or destroyed.
 */
package app.iap

import app.pdf3.getPlanLabel
import ads.ActionDispatcher
import ads.DeferredInitializer
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.syneza.cam.scanner.free.R
import app.ui.binding.ShimmerButtonBinding as DialogBinding
import app.pdf3.ActivityDialogAction
import app.pdf3.DialogDismisser
import app.pdf3.DialogDismissListener
import app.pdf3.DialogShowListener
import app.pdf3.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.splash2.PaywallDiscountViewModel
import timber.log.Timber
import app.ui.AppUtils
import app.util8.ViewUtils

class IapBannerDialogAction : Function0<Unit> {
    private val activity: FragmentActivity
    private val billing: IapResultBannerController
    private val subscriptionViewModel: PaywallDiscountViewModel
    private val productId: String
    // 0 shows the promotional offer dialog, 1 starts the purchase
    private val kind: Int

    /**
     * Builds the dialog mode (kind 0). The only difference from the other constructor is the
     * argument order, activity then billing, so swapping the first two arguments silently selects
     * the other mode.
     */
    constructor(activity: FragmentActivity, billing: IapResultBannerController, subscriptionViewModel: PaywallDiscountViewModel, productId: String) {
        this.kind = 0
        this.activity = activity
        this.billing = billing
        this.subscriptionViewModel = subscriptionViewModel
        this.productId = productId
    }

    /**
     * Builds the purchase mode (kind 1). It takes billing before activity, and that order is the
     * only thing that tells it apart from the dialog constructor.
     */
    constructor(billing: IapResultBannerController, activity: FragmentActivity, subscriptionViewModel: PaywallDiscountViewModel, productId: String) {
        this.kind = 1
        this.billing = billing
        this.activity = activity
        this.subscriptionViewModel = subscriptionViewModel
        this.productId = productId
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                // The network check comes before any product lookup, so when offline only the
                // toast appears and no dialog is built.
                val networkState = NetworkUtils.isInternetAvailable
                if (!networkState) {
                    AppUtils.showCustomToast(activity, activity.getString(R.string.optimize_ads_you_offline_please_check), true)
                } else {
                    // Resolve the product details used for the pricing and promotional offer labels.
                    val productDetails = billing.findProductDetails(subscriptionViewModel, productId)
                    val details = productDetails?.first
                    // When the lookup returns null, details stays null and isSubscription defaults
                    // to true, so the price labels below are skipped but the plan label is still
                    // set.
                    val isSubscription = productDetails?.second ?: true
                    val selectedPlan = parseBillingPlan(productId)
                    // Built in advance so the subscribe button can start the purchase with the
                    // same billing, view model and product id that this dialog shows.
                    val purchaseAction = IapBannerDialogAction(billing, activity, subscriptionViewModel, productId)
                    
                    // Showing a dialog on a finishing or destroyed activity can throw, so this
                    // returns without building anything.
                    if (activity.isFinishing || activity.isDestroyed) {
                        return
                    } else {
                        try {
                            val dialog = Dialog(activity, R.style.FullscreenDialog)
                            val view = DialogBinding.inflate(activity.layoutInflater)

                            val btnPurchase = view.btnIapSubscribe
                            btnPurchase.text = getPlanLabel(activity, selectedPlan)
                            
                            // A failure while pricing is only logged. The labels keep their layout
                            // text and the dialog still opens.
                            if (details != null) {
                                try {
                                    val labels = createPromotionalOfferPriceLabels(activity, details, isSubscription, selectedPlan)
                                    bindStrikeAndOfferLabels(view, labels)
                                } catch (exception: Exception) {
                                    Timber.e(exception, "showIapBannerOfferDialog pricing")
                                }
                            }

                            
                            dialog.setContentView(view.root)
                            val window = dialog.getWindow()
                            if (window != null) {
                                window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                                // -1 is MATCH_PARENT for both dimensions, so together with the
                                // transparent background the dialog fills the screen.
                                window.setLayout(-1, -1)
                            }
                            
                            dialog.setCancelable(true)
                            dialog.setCanceledOnTouchOutside(true)
                            dialog.setOnDismissListener(DialogDismissListener(1))
                            
                            // Connect purchase button
                            ViewUtils.setOnClick(btnPurchase, ActionDispatcher(17, purchaseAction, dialog))
                            
                            // Connect utility buttons (Close, Privacy, Terms, Cancel subscription)
                            val closeButton = view.ivIapCloseDialog
                            ViewUtils.setOnClick(closeButton) { DialogDismisser(dialog, 2)() }
                            
                            val privacyButton = view.tvPrivacySubscription
                            ViewUtils.setOnClick(privacyButton, ActivityDialogAction(activity, 0))
                            
                            val termsButton = view.tvTermsSubscription
                            ViewUtils.setOnClick(termsButton, ActivityDialogAction(activity, 1))
                            
                            val cancelSubscriptionButton = view.tvCancelSubscription
                            ViewUtils.setOnClick(cancelSubscriptionButton) { DeferredInitializer(10)() }
                            
                            dialog.setOnShowListener(DialogShowListener(dialog, 3))
                            dialog.show()
                            
                        } catch (exception: Exception) {
                            // Any failure while inflating, binding or showing the dialog is logged
                            // only, and the caller gets no error.
                            Timber.e(exception, "showIapBannerOfferDialog")
                        }
                        return
                    }
                }
                // Reached after the offline toast. The online path returns earlier.
                return
            }
            else -> {
                // onMissing shows the purchase error toast and onNetworkError the offline toast.
                // ProductPurchaseCoroutine takes the network one first and the missing one last.
                val onMissing = ErrorNotifyAction(activity, 0)
                val onNetworkError = ErrorNotifyAction(activity, 1)
                if (activity.isFinishing || activity.isDestroyed) {
                    return
                } else {
                    val scope = activity.lifecycleScope
                    // Tied to the activity's lifecycleScope, so the purchase coroutine is
                    // cancelled if the activity is destroyed before it finishes.
                    scope.launch(
                        Dispatchers.IO,
                        block = ProductPurchaseCoroutine(
                            onNetworkError,
                            billing,
                            activity,
                            subscriptionViewModel,
                            productId,
                            onMissing
                        )
                    )
                    return
                }
            }
        }
    }
}
