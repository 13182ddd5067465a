/*
 * Runs one action per kind on the screen, adapter, view model or helper passed as target, with
 * payload carrying that kind's argument: a plan, a callback, a dialog, a file, a SKU, a host name
 * or a launcher. Both arguments are cast without checks, so a kind paired with the wrong types
 * throws ClassCastException. Every kind except 25 and 27 returns Unit. The discount kinds share a
 * pattern: the dismiss variants stop the screen's timer or clear its discount-shown flag, send a
 * dismissed event to the view model, and then run the callback given as payload.
 */
package app.iap3

import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.billing.BillingRepository
import app.billing.model.PurchaseDecision
import app.cropping.AdjustmentToolAdapter
import app.cropping.ClickableViewHolder
import app.cropping.DocActionViewHolder
import app.cropping.DocViewHolder
import app.cropping.DocumentAdapter
import app.cropping.EffectViewHolder
import app.cropping.FolderAdapter
import app.cropping.FolderDefaultViewHolder
import app.cropping.FolderSelectViewHolder
import app.cropping.MoreActionViewHolder
import app.cropping.PageThumbnailAdapter
import app.editor.action.FilterSelected
import app.editor.action.FilterTappedAgain
import app.enhance.FilterProcessor
import app.filter.FilterFragment
import app.folder4.FolderWithStats
import app.iap.onboarding.OnboardingClickAction
import app.iap.onboarding.OnboardingV2ClickAction
import app.iap.onboarding.OnboardingV3ClickAction
import app.iap.onboarding.V1ClickHandler
import app.iap4.IapMain2State
import app.iap4.OnDiscountDismissedEvent
import app.imagetopdf.PremiumCheckCoroutine
import app.model.ImageItem
import app.onboarding.DiscountAccepted
import app.onboarding.DiscountDismissed
import app.pdf3.PlanType
import app.pdf3.SaveQuality
import app.pdf3.dismissDialogIfAttached
import app.pdf3.openAppSettings
import app.pdf3.showLoadingDialog
import app.premium.BillingViewModel
import app.premium.PremiumDecisionHandler
import app.util6.AppUtils
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV2Activity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV3Activity
import com.syneza.cam.scanner.free.activity.iap.overall.OverallIAPActivity
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.model.AdjustmentTool
import iap.overall.OverallIapActions
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * The IapActionHandler kinds whose classes are not in the build yet, verbatim; each kind moves back
 * into IapActionHandler.invoke when its classes come in.
 */
object IapActionHandlerPending {
    /**
     * Any kind without its own branch falls to the else branch, which expects target to be a
     * Ref.ObjectRef and payload an InternalViewerActivity.
     */
    fun invoke(kind: Int, target: Any?, payload: Any?): Any? {
        when (kind) {
            2 -> {
                val holder = target as ClickableViewHolder
                // A click while the holder has no position (during a layout change or removal) is
                // ignored.
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    val adapter = payload as AdjustmentToolAdapter
                    // The selection is updated before the item is fetched and handed to
                    // onToolSelected, so the listener runs with the adapter already showing the
                    // new position.
                    adapter.setSelectedPosition(pos)
                    @Suppress(
                        "DEPRECATION"
                    )
                    val tool = adapter.getItem(pos) as AdjustmentTool
                    adapter.onToolSelected.invoke(tool)
                }
            }

            // Kinds 12 and 13 differ only in that 13 first closes the dialog held in lazyLogger;
            // both then clear discountShown, send DiscountDismissed and run the callback.
            12 -> {
                val activity = target as IapOnboardingV1Activity
                activity.getPrefs().discountShown = false
                activity.getIapViewModel().onEvent(DiscountDismissed)
                val cb = payload as V1ClickHandler
                cb()
            }

            13 -> {
                val activity = target as IapOnboardingV1Activity
                (activity.lazyLogger)?.let { dlg ->
                    try {
                        // dismissAllowingStateLoss is used while the fragment is added; any
                        // exception from either call is swallowed, so the flag, the event and the
                        // callback below still run.
                        if (dlg.isAdded) dlg.dismissAllowingStateLoss() else dlg.dismiss()
                    } catch (_: Exception) {
                    }
                }
                activity.getPrefs().discountShown = false
                activity.getIapViewModel().onEvent(DiscountDismissed)
                val cb = payload as V1ClickHandler
                cb()
            }

            // Unlike 12 and 13, accepting runs no callback: the view model receives
            // DiscountAccepted before onPlanSelected applies the plan taken from payload.
            14 -> {
                val activity = target as IapOnboardingV1Activity
                activity.getIapViewModel().onEvent(DiscountAccepted)
                val planType = payload as PlanType
                activity.onPlanSelected(true, planType)
            }

            // Kinds 15 to 17 repeat 12 to 14 for the V2 paywall, where stopping the onboarding
            // timer takes the place of clearing discountShown.
            15 -> {
                val activity = target as IapOnboardingV2Activity
                activity.getOnboardingTimer().isRunning = false
                activity.getViewModel().onEvent(DiscountDismissed)
                val cb = payload as OnboardingV2ClickAction
                cb()
            }

            16 -> {
                val activity = target as IapOnboardingV2Activity
                (activity.helper)?.let { dlg ->
                    try {
                        if (dlg.isAdded) dlg.dismissAllowingStateLoss() else dlg.dismiss()
                    } catch (_: Exception) {
                    }
                }
                activity.getOnboardingTimer().isRunning = false
                activity.getViewModel().onEvent(DiscountDismissed)
                val cb = payload as OnboardingV2ClickAction
                cb()
            }

            17 -> {
                val activity = target as IapOnboardingV2Activity
                activity.getViewModel().onEvent(DiscountAccepted)
                val planType = payload as PlanType
                // As in kind 14, DiscountAccepted reaches the view model before the payload's plan
                // is applied.
                activity.onPlanChanged(true, planType)
            }

            // Kinds 21 and 22 are the dismiss pair for the overall paywall; 22 first closes the
            // dialog through dismissDialog, and there is no accept kind for this screen here.
            21 -> {
                val activity = target as OverallIAPActivity
                activity.getPaywallState().isRunning = false
                activity.getViewModel().onEvent(OnDiscountDismissedEvent)
                val cb = payload as OverallIapActions
                cb()
            }

            22 -> {
                val activity = target as OverallIAPActivity
                OverallIAPActivity.dismissDialog(activity.dialog)
                activity.getPaywallState().isRunning = false
                activity.getViewModel().onEvent(OnDiscountDismissedEvent)
                val cb = payload as OverallIapActions
                cb()
            }

            23 -> {
                val activity = target as SelectedImagesActivity
                // The coroutine is tied to the activity's lifecycleScope and is cancelled when the
                // activity is destroyed. launch returns at once, so the dialog dismissal and
                // isProcessing run without waiting for it.
                activity.lifecycleScope.launch(Dispatchers.IO, block = PremiumCheckCoroutine(activity, null))
                val dialog = payload as app.task.AppDialog
                dialog.dismissDialogIfAttached()
                activity.isProcessing = true
            }

            24 -> {
                val activity = target as SelectedImagesActivity
                // The quality is fixed at MAX here, whatever was chosen earlier.
                val finalQuality = SaveQuality.ORIGINAL
                val selectedFileForPdf = payload as File
                SelectedImagesActivity.savePdfWithQuality(activity, finalQuality, selectedFileForPdf)
            }

            25 -> {
                val vm = target as BillingViewModel
                val sku = payload as String
                // The repository is reached through the use case's field and cast, so a different
                // implementation stored there throws ClassCastException.
                val repository =
                    vm.billingUseCases.resolveLeastPricedOfferUseCase.repository as BillingRepository
                // This reads the current StateFlow snapshot without waiting. It yields null when
                // the sku has no loaded details or the details carry no offer token.
                return repository.skuDetails.value[sku]?.offerIdToken
            }

            26 -> {
                val handler = target as PremiumDecisionHandler
                val activity =
                    handler.host.getActivity() ?: return Unit
                val decision = payload as PurchaseDecision
                val productId = decision.productId
                if (decision.isInAppPurchase) {
                    (handler.billingRepository as BillingRepository).launchInAppPurchase(activity, productId)
                } else {
                    // Subscriptions are launched with the product's offer token
                    val repository = handler.billingRepository as BillingRepository
                    // A product whose details are not loaded yet passes a null token to
                    // launchSubscriptionPurchase.
                    val plan = repository.skuDetails.value[productId]
                    repository.launchSubscriptionPurchase(
                        activity, productId, plan?.offerIdToken
                    )
                }
            }

            27 -> {
                // For example, a regex of "scan" against "docscan.host" returns a MatchResult with
                // range 3..6; no match returns null.
                val regex = target as Regex
                val hostName = payload as String
                // Unlike most kinds, this result is returned to the caller: the first match from 0.
                return regex.find(hostName, 0)
            }

            28 -> {
                val activity = target as ToolsActivity
                val launcher2 =
                    payload as androidx.activity.result.ActivityResultLauncher<android.content.Intent>
                activity.openAppSettings(launcher2)
            }

            else -> {
                // Here payload is the activity and target the ObjectRef, the reverse of the roles
                // target and payload play in the other kinds.
                val viewer = payload as InternalViewerActivity
                val dialog = viewer.showLoadingDialog()
                // The dialog is written into the shared ObjectRef so that code holding the same
                // reference can reach and dismiss it later.
                @Suppress("UNCHECKED_CAST") (target as Ref.ObjectRef<Any?>).element = dialog
            }
        }
        // Kinds without their own return end here, so callers receive Unit rather than null.
        return Unit
    }
}
