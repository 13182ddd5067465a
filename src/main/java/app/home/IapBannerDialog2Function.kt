/*
 * Builds and shows a full-screen promotional purchase dialog over the activity and returns it, or
 * null when the activity is finishing or destroyed or setup throws. The plan label, and for a
 * lifetime plan the cancel-link text, are set first; price labels are bound only when product
 * details are given. Clicks go to the purchase callback, dialog dismissal, privacy and terms
 * actions, and a deferred initializer, while the dismiss listener wraps onDismiss.
 */
package app.home

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import app.docs.util.shakeView
import app.iap.OfferBillingPlan
import app.iap.bindStrikeAndOfferLabelsToImages
import app.iap.createPromotionalOfferPriceLabels
import app.pdf3.ActivityDialogAction
import app.pdf3.DialogDismisser
import app.pdf3.DialogShowListener
import app.pdf3.DismissAfterCallback
import app.pdf3.DismissCallbackListener
import app.pdf3.getPlanLabel
import app.ui.binding.ShimmerButtonBinding
import app.util8.ViewUtils
import com.android.billingclient.api.ProductDetails
import com.syneza.cam.scanner.free.R
import ads.DeferredInitializer
import app.logging.Logger3

fun Activity.showIapBannerOfferDialog2(productDetails: ProductDetails?, hasYearlyOffer: Boolean, promotionalOfferBillingPlan: OfferBillingPlan, onOfferPurchase: () -> Unit, onDismiss: () -> Unit): Dialog? {
    if (isFinishing || isDestroyed) {
        return null
    }
    return try {
        val dialog = Dialog(this, R.style.FullScreenDialogTheme)
        val binding = ShimmerButtonBinding.inflate(layoutInflater)
        binding.btnIapSubscribe.shakeView()
        binding.btnIapSubscribe.setText(getPlanLabel(this, promotionalOfferBillingPlan))
        if (promotionalOfferBillingPlan == OfferBillingPlan.LIFETIME) {
            binding.tvCancelSubscription.setText(getString(R.string.best_purchase_package_name))
        }
        // A pricing failure is only logged, so the dialog still shows without the bound price
        // labels.
        if (productDetails != null) {
            try {
                bindStrikeAndOfferLabelsToImages(binding, createPromotionalOfferPriceLabels(this, productDetails, hasYearlyOffer, promotionalOfferBillingPlan))
            } catch (e: Exception) {
                Logger3.logger.e(e, "showIapBannerOfferDialog2 pricing")
            }
        }
        dialog.setContentView(binding.root)
        dialog.getWindow()?.run {
            setBackgroundDrawable(ColorDrawable(0))
            // A transparent background and match-parent size in both directions let the layout
            // fill the screen.
            setLayout(-1, -1)
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener(DismissCallbackListener(1, onDismiss))
        ViewUtils.setOnClick(binding.btnIapSubscribe) { DismissAfterCallback(onOfferPurchase, dialog, 1)() }
        ViewUtils.setOnClick(binding.ivIapCloseDialog) { DialogDismisser(dialog, 4)() }
        ViewUtils.setOnClick(binding.tvPrivacySubscription, ActivityDialogAction(this, 4))
        ViewUtils.setOnClick(binding.tvTermsSubscription, ActivityDialogAction(this, 5))
        ViewUtils.setOnClick(binding.tvCancelSubscription) { DeferredInitializer(10)() }
        dialog.setOnShowListener(DialogShowListener(dialog, 5))
        // show() runs before returning, so callers receive a dialog that is already on screen.
        dialog.show()
        return dialog
    } catch (e: Exception) {
        Logger3.logger.e(e, "showIapBannerOfferDialog2")
        null
    }
}
