/*
 * Turns a premium-requirement decision into one of three flows, chosen by its trigger: an in-app
 * upgrade dialog, a full paywall activity launched for a result, or a rewarded-ads choice dialog.
 * The host RequestHandler supplies the activity, screen names, plan id and paywall model, and it
 * receives the outcomes through its callbacks. The activity-result launcher is registered when the
 * handler is constructed, so under AndroidX rules an instance must be created while the caller can
 * still register, before it is started. Each flow returns silently when the host has no activity.
 */
package app.premium

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultCaller
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.result.contract.ActivityResultContracts
import app.docs.util.applyPulseAnimation
import app.billing.model.RequiresPremium2
import app.docs.util.startShimmerWhenLaidOut
import app.share.setOnSafeClickListener
import app.pdf3.DialogDismissListener
import app.pdf3.dismissDialogIfAttached
import app.pdf3.DialogShowListener
import app.pdf3.PremiumClickListener
import app.pdf3.formatPriceText
import app.pdf3.runIfNotDestroyed
import app.pdf3.setClickableLinks
import app.billing.model.OcrTrigger
import app.pdf3.createPaywallIntent
import app.pdf3.openPrivacyPolicy
import app.pdf3.openTermsConditions
import app.repository.BillingRepository
import com.syneza.cam.scanner.free.databinding.DialogMaxRewardBinding
import com.syneza.cam.scanner.free.databinding.DialogMaxRewardV2Binding
import com.syneza.cam.scanner.free.utils.EventsTree
import com.obmeren.ocr.activity.views.widget.GradientBorderTextView
import timber.log.Timber

class PremiumDecisionHandler(
    caller: ActivityResultCaller,
    private val billingRepository: BillingRepository,
    private val scopeProvider: () -> Any?,
    val host: RequestHandler
) {

    /**
     * Only RESULT_OK counts as success: it notifies the purchase, finishes the host activity if
     * one is available and reports true. Any other code, including a user cancel, reports false.
     */
    private val iapLauncher =
        caller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            var success = false
            if (result.resultCode == Activity.RESULT_OK) {
                host.onPremiumPurchased()
                val activity = host.getActivity()
                // The activity is asked to finish before onPurchaseComplete runs, so the host gets
                // the completion callback afterwards.
                activity?.let {
                    it.finish()
                }
                success = true
            }
            host.onPurchaseComplete(success)
        }

    /**
     * Builds and shows dialogs directly, so callers must invoke it on the main thread, as Android
     * requires for view work.
     */
    fun handleDecision(decision: RequiresPremium2) {
        when (decision.trigger) {
            OcrTrigger.POPUP -> {
                val activity = host.getActivity() ?: return
                val plan = decision.plan
                // Prices come from the billing repository for the host's plan id. The config
                // carries the price, an optional original price and an optional offer label.
                val dialogConfig = loadPlanPrices(
                    activity,
                    plan,
                    billingRepository,
                    host.getPlanId()
                )
                val onUpgrade = { host.onUpgradeClicked(plan) }
                // Closing goes through DismissPaywallAction bound to this handler, while upgrading
                // is handed to the host with the decision's plan.
                val onClose = { DismissPaywallAction(this).invoke() }
                // Called before the try block, so the host is prepared even if building the dialog
                // then fails.
                host.prepareForPremiumDialog()
                val featureName = host.getScreenName()
                val sourceScreen = host.getSourceScreenName()
                val price = dialogConfig.price
                val offerLabel = dialogConfig.offerLabel
                val originalPrice = dialogConfig.originalPrice
                val isNoteHidden = plan.isNoteHidden
                try {
                    Timber.tag("a_camera_max_premium_start")
                    Timber.e("will be logged upon when Premium dialog shown")
                    // Both events are logged before the dialog is built, so they are recorded even
                    // when inflating or showing throws and the dialog never appears.
                    EventsTree.logEvent(
                        "a_upgrade_to_max_popup_shown",
                        mapOf("feature_name" to featureName)
                    )
                    EventsTree.logEvent(
                        "a_iap_popup_shown",
                        mapOf("screen_name" to sourceScreen, "popup_name" to "show_in_app_dialog")
                    )
                    val builder = AlertDialog.Builder(activity, 2132017499)
                    val view = activity.layoutInflater.inflate(2131558600, null)
                    // Back press cannot cancel the dialog, and the activity is also set not to
                    // finish on outside touch, so leaving it relies on the close and upgrade
                    // buttons wired below.
                    builder.setCancelable(false)
                    builder.setView(view)
                    val dialog = builder.create()
                    activity.setFinishOnTouchOutside(false)
                    val linksView = view.findViewById<TextView>(2131364431)
                    val noteView = view.findViewById<TextView>(2131364155)
                    val priceView = view.findViewById<TextView>(2131364367)
                    // With no original price, the same price is passed in both positions, e.g.
                    // price "4.99" gives formatPriceText("4.99", "4.99").
                    if (originalPrice != null) {
                        priceView.text = formatPriceText(originalPrice, price)
                    } else {
                        priceView.text = formatPriceText(price, price)
                    }
                    if (isNoteHidden) {
                        noteView.visibility = View.GONE
                    } else {
                        noteView.visibility = View.VISIBLE
                        noteView.text = activity.getString(2131951813)
                    }
                    // With no offer label, that view keeps whatever text the layout gives it.
                    if (offerLabel != null) {
                        view.findViewById<TextView>(2131364255).text = offerLabel
                    }
                    linksView.setClickableLinks(
                        activity.getString(2131953365) to { activity.openPrivacyPolicy() }
                    )
                    linksView.setClickableLinks(
                        activity.getString(2131953014) to { activity.openTermsConditions() }
                    )
                    // Both buttons use PremiumClickListener with the feature name and this dialog;
                    // they differ only in the action and the final argument.
                    view.findViewById<ImageView>(2131362975)
                        .setOnClickListener(PremiumClickListener(featureName, dialog, onClose, 0))
                    view.findViewById<View>(2131362227)
                        .setOnClickListener(PremiumClickListener(featureName, dialog, onUpgrade, 1))
                    // The upgrade button is looked up again for the shimmer and pulse effects, and
                    // the safe calls skip the effects if the lookup returns null.
                    view.findViewById<View>(2131362227)?.startShimmerWhenLaidOut()
                    view.findViewById<View>(2131362227)?.let(::applyPulseAnimation)
                    dialog.show()
                } catch (e: Exception) {
                    Timber.e(e)
                } catch (e: Error) {
                    Timber.e(e)
                }
            }

            // Starts the paywall activity through the registered launcher, and the result arrives
            // in the iapLauncher callback.
            OcrTrigger.PAYWALL -> {
                val activity = host.getActivity()

                activity?.let {
                    activity.runIfNotDestroyed {
                        // onPurchaseStart runs inside the runIfNotDestroyed block just before
                        // launch, and the intent always carries isOpeningFromOnBoarding = true,
                        // whichever screen triggered it.
                        host.onPurchaseStart()
                        val intent = createPaywallIntent(activity, host.getPaywallModel()).apply {
                            putExtra("isOpeningFromOnBoarding", true)
                        }
                        iapLauncher.launch(intent)
                    }
                }
            }

            // Shows one of two reward dialog layouts, chosen by the popup variant, offering either
            // going premium or watching ads.
            OcrTrigger.REWARDED_ADS -> {
                val activity = host.getActivity() ?: return
                // Set once the user picks an action, so dismissing afterwards is not reported as a plain close
                var handled = false
                // Filled only after the dialog is shown. The action lambdas read it at click time,
                // which comes after that assignment.
                var rewardDialogRef: Dialog? = null
                val variant = decision.popupVariant
                // handled is set before dismiss, so the dismiss listener sees it and does not also
                // report onMaxRewardDismissed.
                val goPremium = {
                    handled = true
                    rewardDialogRef?.dismiss()
                    host.onMaxRewardGoPremium(variant)
                }
                val watchAds = {
                    handled = true
                    rewardDialogRef?.dismiss()
                    host.onMaxRewardWatchAds(variant)
                }
                var dialog: Dialog? = null
                // A finishing or destroyed activity skips the dialog entirely; dialog stays null
                // and the host gets no callback.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    try {
                        val rewardDialog = Dialog(activity, 2132017497)
                        val root: ConstraintLayout
                        val closeButton: ImageView
                        val unlockButton: GradientBorderTextView
                        val watchButton: ViewGroup
                        // Ordinal 0 uses the first binding and 1 the V2 binding, and both expose
                        // the same four views, so the rest of the setup is shared. Any other
                        // ordinal throws, and the catch below logs it, leaving nothing shown.
                        when (variant.ordinal) {
                            0 -> {
                                val binding = DialogMaxRewardBinding.inflate(activity.layoutInflater)
                                root = binding.root
                                closeButton = binding.ivMaxRewardClose
                                unlockButton = binding.btnMaxRewardUnlock
                                watchButton = binding.btnMaxRewardWatch
                            }
                            1 -> {
                                val binding = DialogMaxRewardV2Binding.inflate(activity.layoutInflater)
                                root = binding.root
                                closeButton = binding.ivMaxRewardClose
                                unlockButton = binding.btnMaxRewardUnlock
                                watchButton = binding.btnMaxRewardWatch
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                        rewardDialog.setContentView(root)
                        val window = rewardDialog.window
                        if (window != null) {
                            // A transparent background and a match-parent layout make the dialog
                            // fill the screen with no default window color.
                            window.setBackgroundDrawable(ColorDrawable(0))
                            window.setLayout(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        }
                        // Back press and outside taps dismiss without setting handled, so like the
                        // close button they count as a plain close.
                        rewardDialog.setCancelable(true)
                        rewardDialog.setCanceledOnTouchOutside(true)
                        rewardDialog.setOnDismissListener(DialogDismissListener(0))
                        closeButton.setOnSafeClickListener { rewardDialog.dismissDialogIfAttached() }
                        unlockButton.setOnSafeClickListener { goPremium() }
                        watchButton.setOnSafeClickListener { watchAds() }
                        rewardDialog.setOnShowListener(DialogShowListener(rewardDialog, 2))
                        rewardDialog.show()
                        dialog = rewardDialog
                    } catch (e: Exception) {
                        Timber.e(e, "showMaxQualityRewardDialog")
                    }
                }
                rewardDialogRef = dialog
                // Set only when the dialog was actually shown. A dismiss with no action chosen
                // (close button, back or outside tap) reports onMaxRewardDismissed.
                dialog?.setOnDismissListener {
                    if (!handled) {
                        host.onMaxRewardDismissed()
                    }
                }
            }
        }
    }
}
