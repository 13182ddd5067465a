/*
 * Runs one of several deferred UI actions chosen by an integer kind: discount-dialog dismiss or
 * accept for onboarding and main paywall screens, row clicks in folder and document lists, and
 * taps on filter thumbnails. The caller fixes kind, target and payload at construction and runs
 * the action later by invoking the object, as IapMain2ShowHandler does when it wires dialog
 * callbacks. Within a branch, target is cast to the host (an activity or a view holder) and
 * payload to the adapter, plan type or follow-up callback. A target or payload of the wrong type
 * for the kind throws ClassCastException. Every path returns Unit.
 */
package app.iap3

import androidx.recyclerview.widget.RecyclerView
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
import app.pdf3.PolygonFilterThumbnail
import com.syneza.cam.scanner.free.model.AdjustmentTool
import app.folder4.FolderWithStats
import app.model.ImageItem
import android.util.Log
import app.iap.onboarding.OnboardingClickAction
import app.iap4.OnDiscountDismissedEvent
import app.util6.AppUtils
import com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity
import app.iap.onboarding.OnboardingExitAction
import app.onboarding.DiscountAccepted
import app.onboarding.DiscountDismissed
import app.pdf3.PlanType
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV3Activity

/**
 * Both target and payload are untyped, so the caller must pair each kind with the matching
 * instances; nothing checks this until invoke runs.
 */
class IapActionHandler(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : Function0<Any?> {
    /**
     * Any kind outside 0..28 falls into the else branch, which expects target to be a
     * Ref.ObjectRef and payload an InternalViewerActivity. The kinds whose classes are not in the
     * build yet wait in IapActionHandlerPending.kt.
     */
    override fun invoke(): Any? {
        when (kind) {
            // Kind 9 clears the activity's dialogShown flag, reports the dismissal to the view
            // model, then runs the payload callback.
            9 -> {
                val activity = target as IapOnboardingActivity
                activity.dialogShown = false
                activity.iapViewModel.handleEvent(DiscountDismissed.INSTANCE)
                // The callback runs last, so the view model has already received DiscountDismissed
                // when it runs.
                val cb = payload as OnboardingClickAction
                cb()
            }

            // Kind 10 dismisses the activity's dismissDialog if one exists. An added fragment uses
            // dismissAllowingStateLoss so that a dismissal after state is saved does not throw.
            // Any exception is swallowed so the flag reset and callback below still run.
            10 -> {
                val activity = target as IapOnboardingActivity
                (activity.dismissDialog)?.let { dlg ->
                    try {
                        if (dlg.isAdded) dlg.dismissAllowingStateLoss() else dlg.dismiss()
                    } catch (_: Exception) {
                    }
                }
                // Setting the flag to false lets the discount popup be offered again.
                activity.paywallSettings.splashPopupDismissed = false
                activity.iapViewModel.handleEvent(DiscountDismissed.INSTANCE)
                val cb = payload as OnboardingClickAction
                cb()
            }

            // Kind 11 accepts the discount and starts the purchase flow for the plan carried in
            // payload, passing true as the first argument.
            11 -> {
                Log.e("OnPurchaseClicked", "OnPurchaseClicked:showDiscountTimerPopup")
                val activity = target as IapOnboardingActivity
                activity.iapViewModel.handleEvent(DiscountAccepted.INSTANCE)
                val planType = payload as PlanType
                activity.onPlanSelected(true, planType)
            }

            // Kinds 5, 6 and 7 differ only in holder type. adapterPosition is NO_POSITION while
            // the holder is detached or a layout is pending, and such a click is dropped.
            // Otherwise the row's FolderWithStats goes to the adapter's onFolderMoreClick.
            5 -> {
                val holder = target as MoreActionViewHolder
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    val adapter = payload as FolderAdapter
                    @Suppress(
                        "DEPRECATION"
                    )
                    val item = adapter.getItem(pos) as FolderWithStats
                    adapter.onFolderMoreClick.invoke(item)
                }
            }

            6 -> {
                val holder = target as FolderDefaultViewHolder
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    val adapter = payload as FolderAdapter
                    @Suppress(
                        "DEPRECATION"
                    )
                    val item = adapter.getItem(pos) as FolderWithStats
                    adapter.onFolderMoreClick.invoke(item)
                }
            }

            7 -> {
                val holder = target as FolderSelectViewHolder
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    val adapter = payload as FolderAdapter
                    @Suppress(
                        "DEPRECATION"
                    )
                    val item = adapter.getItem(pos) as FolderWithStats
                    adapter.onFolderMoreClick.invoke(item)
                }
            }

            // Kind 8 handles a tap on a filter thumbnail. It moves the highlighted selection, then
            // either opens intensity adjustment for a re-tap or selects the filter and scrolls the
            // strip.
            8 -> {
                val holder = target as EffectViewHolder
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    val self = payload as PageThumbnailAdapter
                    // The item is read before the bounds check below, so a null items list or an
                    // out-of-range pos throws here.
                    val item = self.items!![pos] as PolygonFilterThumbnail
                    // pageCount holds the highlighted index. The old value is kept so both rows
                    // are rebound with the "selection" payload; for example, with 2 highlighted
                    // and 5 tapped, rows 2 and 5 are notified.
                    val old = self.pageCount

                    if (pos < self.items!!.size) {
                        self.pageCount = pos
                        self.notifyItemChanged(old, "selection")
                        self.notifyItemChanged(self.pageCount, "selection")
                    }

                    val listener = self.listener as FilterFragment
                    // getOrNull yields null when the current index is out of range, which skips
                    // the re-tap branch.
                    val selectedModel = listener.models
                        .getOrNull(listener.getCurrentIndex())

                    // Re-tapping the selected filter switches to its intensity adjustment
                    if (selectedModel != null && selectedModel.selectedFilterIndex == pos && selectedModel.filterName == item.filterName) {
                        // Re-tapping the ORIGINAL filter does not open intensity; it falls through
                        // to the scroll and FilterSelected steps.
                        if (item.filterType != FilterProcessor.ORIGINAL) {
                            selectedModel.currentAdjustmentTool = AdjustmentTool.INTENSITY
                            // The enum ordinal doubles as the position in the adjustment list,
                            // keeping the adjust strip's highlight in step with the model.
                            selectedModel.selectedAdjustIndex =
                                AdjustmentTool.INTENSITY.ordinal
                            listener.adjustListener?.setSelectedPosition(
                                selectedModel.selectedAdjustIndex
                            )
                            listener.getState().handleIntent(
                                FilterTappedAgain(
                                    filterIndex = pos, filterType = item.filterType
                                ), selectedModel
                            )
                            // The early return keeps a re-tap from also being sent as
                            // FilterSelected.
                            return Unit
                        }
                    }

                    // Keep the tapped filter in view
                    if (!listener.getState().uiStateFlow.value.filterApplyToAll) {
                        listener.layoutManager?.let { lm ->
                            try {
                                val lastVisible = lm.findLastVisibleItemPosition()
                                val firstVisible = lm.findFirstVisibleItemPosition()
                                // With last visible 6, tapping 5 or 6 scrolls to 6 or 7, revealing
                                // the next thumbnail. With first visible 3, tapping 3 or 4 scrolls
                                // to 2 or 3.
                                if (pos == lastVisible - 1 || pos == lastVisible) {
                                    val next = pos + 1
                                    // Targets of 9 or more are not scrolled to.
                                    if (next < 9) {
                                        listener.binding?.filterStrip?.smoothScrollToPosition(
                                            next
                                        )
                                    }
                                }
                                // abs turns a tap at position 0 into a scroll to 1 rather than -1.
                                if (pos == firstVisible + 1 || pos == firstVisible) {
                                    listener.binding?.filterStrip?.smoothScrollToPosition(
                                        kotlin.math.abs(pos - 1)
                                    )
                                }
                            } catch (e: Exception) {
                                // Layout or scroll failures are logged and swallowed, so the
                                // selection intent below is still sent.
                                timber.log.Timber.e(e)
                            }
                        }
                    }

                    // A new selection passes no model, unlike the re-tap path, which passes
                    // selectedModel.
                    listener.getState().handleIntent(
                        FilterSelected(pos, item.filterType), null
                    )
                }
            }

            // Kinds 3 and 4 differ only in holder type. Each forwards the row's ImageItem, the
            // "doc_item_clicked" tag and its position to onItemClick, and drops clicks without a
            // valid position.
            3 -> {
                val holder = target as DocViewHolder
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    val adapter = payload as DocumentAdapter
                    @Suppress(
                        "DEPRECATION"
                    )
                    val item = adapter.getItem(pos) as ImageItem
                    @Suppress(
                        "DEPRECATION"
                    )
                    adapter.onItemClick.invoke(item, "doc_item_clicked", pos)
                }
            }

            4 -> {
                val holder = target as DocActionViewHolder
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    val adapter = payload as DocumentAdapter
                    @Suppress(
                        "DEPRECATION"
                    )
                    val item = adapter.getItem(pos) as ImageItem
                    @Suppress(
                        "DEPRECATION"
                    )
                    adapter.onItemClick.invoke(item, "doc_item_clicked", pos)
                }
            }

            // Kind 18 mirrors kind 10 for the V3 onboarding screen, using its helper dialog,
            // onboardingFlow flag and an OnboardingExitAction callback.
            18 -> {
                val activity = target as IapOnboardingV3Activity
                (activity.helper)?.let { dlg ->
                    try {
                        if (dlg.isAdded) dlg.dismissAllowingStateLoss() else dlg.dismiss()
                    } catch (_: Exception) {
                    }
                }
                activity.onboardingFlow.splashPopupDismissed = false
                activity.viewModel.handleEvent(DiscountDismissed.INSTANCE)
                val cb = payload as OnboardingExitAction
                cb()
            }

            // Kind 19 mirrors kind 11 for the V3 screen, going through startPurchase and writing
            // no log line.
            19 -> {
                val activity = target as IapOnboardingV3Activity
                activity.viewModel.handleEvent(DiscountAccepted.INSTANCE)
                val planType = payload as PlanType
                activity.startPurchase(true, planType)
            }

            // Kind 20 is kind 18 without dismissing a dialog.
            20 -> {
                val activity = target as IapOnboardingV3Activity
                activity.onboardingFlow.splashPopupDismissed = false
                activity.viewModel.handleEvent(DiscountDismissed.INSTANCE)
                val cb = payload as OnboardingExitAction
                cb()
            }

            // Kind 0 is the dismiss callback that IapMain2ShowHandler gives the showDiscountDialog
            // variant. It logs an extra event when the paywall came from splash.
            0 -> {
                val activity = target as IapMain2Activity
                if (activity.viewModel.stateFlow.value.fromSplash) {
                    AppUtils.logAnalyticsEventName(activity, "splash_premiuim_popup_var2_cancel")
                }
                AppUtils.logAnalyticsEventName(activity, "iapMain2Activity_disc_dialog_dismiss")
                // Resetting the flag undoes the guard set in IapMain2ShowHandler, so a later close
                // tap may show the popup again.
                activity.planManager.splashPopupDismissed = false
                activity.viewModel.onUiEvent(OnDiscountDismissedEvent.INSTANCE)
                val cb = payload as IapMain2ClickAction
                cb()
            }

            // Kind 1 is the dismiss callback for the DiscountTimerDialog variant. Unlike kind 0,
            // it also dismisses the activity's held dialog before resetting the flag.
            1 -> {
                val activity = target as IapMain2Activity
                if (activity.viewModel.stateFlow.value.fromSplash) {
                    AppUtils.logAnalyticsEventName(
                        activity, "splash_premiuim_popup_var1_cancel"
                    )
                }
                AppUtils.logAnalyticsEventName(activity, "DiscountTimerDialog_IapMain2Activity_dismiss")
                activity.dismissDialogSafely(activity.dialog)
                activity.planManager.splashPopupDismissed = false
                activity.viewModel.onUiEvent(OnDiscountDismissedEvent.INSTANCE)
                val cb = payload as IapMain2ClickAction
                cb()
            }

            // These kinds do nothing here and return at once.
            2, 12, 13, 14, 15, 16, 17, 21, 22, 23, 24, 25, 26, 27, 28 -> return Unit // these kinds wait in IapActionHandlerPending.kt
            else -> return Unit // this case waits in IapActionHandlerPending.kt
        }
        return Unit
    }
}
