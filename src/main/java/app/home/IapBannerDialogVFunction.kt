/*
 * Presents a full-screen offer dialog for the given billing plan and returns it, or null when the
 * activity is finishing or destroyed or setup throws. Only the subscribe button's plan label is
 * set, so the cancel link keeps its inflated text for every plan. Strike and offer labels are
 * bound only when product details are present. Clicks trigger the purchase callback, dismissal,
 * privacy and terms actions, and a deferred initializer; dismissal reaches a listener wrapping
 * onDismiss.
 */
package app.home

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import app.docs.util.shakeView
import app.iap.OfferBillingPlan
import app.iap.bindStrikeAndOfferLabels
import app.iap.createPromotionalOfferPriceLabels
import app.pdf3.ActivityDialogAction
import app.pdf3.DialogDismisser
import app.pdf3.DialogShowListener
import app.pdf3.DismissAfterCallback
import app.pdf3.DismissCallbackListener
import app.pdf3.getPlanLabel
import app.ui.binding.ShimmerButtonBinding as DialogBinding
import app.util8.ViewUtils
import com.android.billingclient.api.ProductDetails
import com.syneza.cam.scanner.free.R
import ads.DeferredInitializer
import app.logging.Logger3

fun Activity.showIapBannerOfferDialogV(productDetails: ProductDetails?, hasYearlyOffer: Boolean, promotionalOfferBillingPlan: OfferBillingPlan, onOfferPurchase: () -> Unit, onDismiss: () -> Unit): Dialog? {
    if (isFinishing || isDestroyed) {
        return null
    }
    return try {
        val dialog = Dialog(this, R.style.FullScreenDialogTheme)
        val binding = DialogBinding.inflateShimmerButton(layoutInflater)
        binding.btnIapSubscribe.shakeView()
        binding.btnIapSubscribe.setText(getPlanLabel(this, promotionalOfferBillingPlan))
        if (productDetails != null) {
            try {
                // Any exception while building or binding the price labels is logged here and does
                // not stop the dialog.
                bindStrikeAndOfferLabels(binding, createPromotionalOfferPriceLabels(this, productDetails, hasYearlyOffer, promotionalOfferBillingPlan))
            } catch (e: Exception) {
                Logger3.logger.e(e, "showIapBannerOfferDialogV2 pricing")
            }
        }
        dialog.setContentView(binding.root)
        dialog.getWindow()?.run {
            setBackgroundDrawable(ColorDrawable(0))
            // A transparent background and match-parent size in both directions make the dialog
            // cover the screen.
            setLayout(-1, -1)
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener(DismissCallbackListener(0, onDismiss))
        ViewUtils.setOnClick(binding.btnIapSubscribe) { DismissAfterCallback(onOfferPurchase, dialog, 0)() }
        ViewUtils.setOnClick(binding.ivIapCloseDialog) { DialogDismisser(dialog, 3)() }
        ViewUtils.setOnClick(binding.tvPrivacySubscription, ActivityDialogAction(this, 2))
        ViewUtils.setOnClick(binding.tvTermsSubscription, ActivityDialogAction(this, 3))
        ViewUtils.setOnClick(binding.tvCancelSubscription) { DeferredInitializer(10)() }
        dialog.setOnShowListener(DialogShowListener(dialog, 4))
        // The dialog is shown before being returned, so the caller holds a visible dialog.
        dialog.show()
        return dialog
    } catch (e: Exception) {
        Logger3.logger.e(e, "showIapBannerOfferDialog")
        null
    }
}
