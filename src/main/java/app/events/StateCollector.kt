/*
 * Routes values from several flows to the screen object held in target, and the integer kind picks
 * the handler. The handlers cover billing outcomes on a result banner controller, events of the
 * splash purchase dialog, compress progress, tool badges, favorites events, and plan prices copied
 * into subscription or remove-ads view state. Each emit call casts value and target to the types
 * its kind expects, so a pair of other types fails the cast. The price handlers look up plans by
 * product id and keep the previous state field whenever a plan or one of its values is absent.
 * Every kind not matched explicitly falls to the remove-ads pricing branch.
 */
package app.events

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import android.widget.Toast
import app.callbacks.CancelCallback
import app.cropping.BindingDismissListener
import app.datastore.mapping.CompressController
import app.dialogs.CompressProgressBinding
import app.helpers.CancelListenerAdapter
import app.pdf3.DialogShowListener
import app.badgestate.ToolFlags
import app.billing.model.BillingOutcome
import app.billing.model.BillingPlan
import app.billing.model.Failed
import app.billing.model.Unavailable as Pending
import app.billing.model.Purchased
import app.billing.model.PurchasedAcknowledged
import app.billing.model.RemoveAdsAcknowledged
import app.billing.model.UserCancelled
import app.cropping.ToolsAdapter
import app.dialog.events.RemoveAdsViewModel
import app.pdf3.parseDurationDays
import app.pdf3.formatWholeNumber
import app.subscription.HomeSubscriptionViewModel
import app.iap.IapResultBannerController
import app.iap4.Common
import app.iap4.OverallEvent
import app.premium.DismissEvent
import app.premium.LogFirebaseEvent
import app.premium.ShowToastEvent
import app.logging.Logger3 as Logger
import app.ripple.TaskRunnable
import app.tools.ToolType
import com.syneza.cam.scanner.free.splashiap.SplashIapDialogFragment
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.setAdsRemoved
import com.hm.admanagerx.setPremium
import ads.ActionDispatcher
import app.error.AppError as FavoritesEvent
import app.error.HandleDocumentMoreOption
import app.error.DocumentDeleted
import app.error.DocumentFavoriteToggled
import app.error.DocumentRenameValidationError
import app.error.DocumentRenamed
import app.error.PdfDeleted
import app.error.PdfFavoriteToggled
import app.error.PdfRenameValidationError
import app.error.ShowError
import app.ui.AppUtils
import app.favorites.DocumentEventCallback as RenameCallback
import app.favorites.DocumentExportCoroutine
import app.favorites.DocumentSaveCoroutine
import app.favorites.DocumentShareCoroutine
import app.favorites.DocumentStepCoroutine
import app.favorites.FavoritesFragment
import app.favorites.FileOpenCoroutine
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.pdf3.PdfHelper
import androidx.lifecycle.lifecycleScope
import app.pdf3.handleDocumentOperation
import app.pdf3.showDeleteConfirmDialog
import app.pdf3.showRenameDialog
import com.hm.admanagerx.RemoteConfigHelper
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector shared by several screens; [kind] selects which handler applies to [target].
 * The kinds whose screens are still out of the build wait in StateCollectorPending.kt.
 */
class StateCollector(
    val target: Any,
    val kind: Int
) : FlowCollector<Any?> {

    /**
     * Expects a pair of the plan map keyed by product id and a flag for the splash entry point.
     * The flag only chooses which monthly and yearly popup plans are read; the plain monthly,
     * yearly and remove-ads plans are the same either way. Each field comes from its plan when
     * present and is otherwise kept from the current state, so a map that lacks some products
     * updates only the rest.
     */
    private fun updatePricing(value: Any?) {
        val (packageMap, fromSplash) = value as Pair<Map<String, BillingPlan>, Boolean>
        val yearlyPlan = packageMap["yearly_0"]
        // fromSplash true selects the splash popup products and false the main-screen ones, and
        // the yearly popup below follows the same flag.
        val popupMonthlyPlan = if (fromSplash) {
            packageMap["monthly_splash_sub_20percent_popup"]
        } else {
            packageMap["monthly_main_sub_20percent_popup"]
        }
        val popupYearlyPlan = if (fromSplash) {
            packageMap["annual_splash_sub_20percent_popup"]
        } else {
            packageMap["annual_main_sub_20percent_popup"]
        }
        val viewModel = target as HomeSubscriptionViewModel
        val state = viewModel.state
        val current = state.value
        val monthlyPlan = packageMap["monthly_0"]
        val removeAdsPlan = packageMap["remove_ads_0"]
        // Prices lose a trailing ".00", so "$4.00" shows as "$4" while "$4.99" stays. Blank trial
        // strings are skipped rather than parsed. The per-month hint divides the yearly standard
        // price by 12, so 48 gives 4.0 before formatWholeNumber. A popup cycle count is taken only
        // when that plan has an intro offer; otherwise the old count stays.
        state.value = current.copy(
            monthlyPrice = monthlyPlan?.standardPriceFormatted?.removeSuffix(".00")
                ?: state.value.monthlyPrice,
            monthlyTrialDays = monthlyPlan?.trialDays?.takeIf { !it.isBlank() }
                ?.let { parseDurationDays(it) } ?: state.value.monthlyTrialDays,
            yearlyPrice = yearlyPlan?.standardPriceFormatted?.removeSuffix(".00")
                ?: state.value.yearlyPrice,
            yearlyTrialDays = yearlyPlan?.trialDays?.takeIf { !it.isBlank() }
                ?.let { parseDurationDays(it) } ?: state.value.yearlyTrialDays,
            yearlyPerMonthHintPrice = yearlyPlan?.standardPrice
                ?.let { formatWholeNumber(it.toDouble() / 12.0) } ?: state.value.yearlyPerMonthHintPrice,
            yearlyPerMonthHintCurrency = yearlyPlan?.priceCurrencyCode ?: state.value.yearlyPerMonthHintCurrency,
            inAppPrice = removeAdsPlan?.standardPriceFormatted?.removeSuffix(".00")
                ?: state.value.inAppPrice,
            monthlyPopupDiscountPrice = popupMonthlyPlan?.introPriceFormatted?.removeSuffix(".00")
                ?: state.value.monthlyPopupDiscountPrice,
            monthlyPopupRegularPrice = popupMonthlyPlan?.standardPriceFormatted?.removeSuffix(".00")
                ?: state.value.monthlyPopupRegularPrice,
            monthlyPopupCycleCount = popupMonthlyPlan?.takeIf { it.hasIntroOffer }?.billingCycleCount
                ?: state.value.monthlyPopupCycleCount,
            monthlyPopupTrialDays = popupMonthlyPlan?.trialDays?.takeIf { !it.isBlank() }
                ?.let { parseDurationDays(it) } ?: state.value.monthlyPopupTrialDays,
            yearlyPopupDiscountPrice = popupYearlyPlan?.introPriceFormatted?.removeSuffix(".00")
                ?: state.value.yearlyPopupDiscountPrice,
            yearlyPopupRegularPrice = popupYearlyPlan?.standardPriceFormatted?.removeSuffix(".00")
                ?: state.value.yearlyPopupRegularPrice,
            yearlyPopupCycleCount = popupYearlyPlan?.takeIf { it.hasIntroOffer }?.billingCycleCount
                ?: state.value.yearlyPopupCycleCount,
            yearlyPopupTrialDays = popupYearlyPlan?.trialDays?.takeIf { !it.isBlank() }
                ?.let { parseDurationDays(it) } ?: state.value.yearlyPopupTrialDays
        )
    }

    /**
     * Acts only when the favorites fragment's pager is on the tab that holds favorites. An event
     * that arrives while another tab is showing is dropped by this collector.
     */
    private fun handleFavoriteEvent(value: Any?) {
        val event = value as FavoritesEvent
        // The favorites list lives on a different tab depending on layout and folder support
        val expectedTab = if (PdfHelper.isAndroidROrNewer()) {
            if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 1 else 2
        } else if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
            3
        } else {
            2
        }
        val fragment = target as FavoritesFragment
        if (fragment.getViewModel().pageFlow.value.currentFragmentIndex != expectedTab) return
        // OpenDocument, PdfRenamed, the PDF results and the other options wait in StateCollectorPending.kt.
        when (event) {
            is ShowError -> {
                // context is null once the fragment is detached, and then the toast is skipped.
                val context = fragment.context
                if (context != null) {
                    AppUtils.showCustomToast(context, event.message, true)
                }
            }

            is DocumentFavoriteToggled -> {
                // An isFavDate of 0 is read as not favorite and any other value as favorite, which
                // picks one of the two string resources for the toast.
                val message = if (event.document.isFavDate == 0L) {
                    fragment.getString(2131953027)
                } else {
                    fragment.getString(2131951675)
                }
                val context = fragment.context
                if (context != null) {
                    AppUtils.showCustomToast(context, message, true)
                }
            }

            is PdfFavoriteToggled -> {
                // PDFs follow the same rule through favDate, with the same two messages as
                // documents.
                val message = if (event.pdf.favDate == 0L) {
                    fragment.getString(2131953027)
                } else {
                    fragment.getString(2131951675)
                }
                val context = fragment.context
                if (context != null) {
                    AppUtils.showCustomToast(context, message, true)
                }
            }

            is DocumentRenamed -> {
                // Closes the rename dialog stored when option 1 opened it and clears the
                // reference, so a later rename does not touch a stale dialog.
                fragment.renameDialog?.dismiss()
                fragment.renameDialog = null
            }

            is DocumentRenameValidationError -> {
                val context = fragment.context
                if (context != null) {
                    AppUtils.showCustomToast(context, event.message, true)
                }
            }

            is PdfRenameValidationError -> {
                val context = fragment.context
                if (context != null) {
                    AppUtils.showCustomToast(context, event.message, true)
                }
            }

            is DocumentDeleted, is PdfDeleted -> {}

            is HandleDocumentMoreOption -> {
                // Nothing happens without the host home activity. The option is matched by its
                // ordinal, so reordering the enum changes which action runs, and ordinals not
                // listed here do nothing.
                val document = event.document
                val home = fragment.homeActivity
                if (home != null) {
                    val option = event.option
                    when (option.ordinal) {
                        0 -> {
                            val activity = fragment.requireActivity()
                            // The confirm dialog gets an ActionDispatcher of kind 25 that carries
                            // the fragment and the document, plus the "favorite_screen" tag.
                            activity.showDeleteConfirmDialog(
                                document.doc_title,
                                "favorite_screen",
                                ActionDispatcher(25, fragment, document)
                            )
                        }

                        // The returned dialog is kept on the fragment so the DocumentRenamed
                        // branch can dismiss it later.
                        1 -> fragment.renameDialog = home.showRenameDialog(
                            document.doc_title,
                            "favorite_screen",
                            RenameCallback(fragment, document, 0)
                        )

                        2 -> {
                            // homeActivity and context are read again here, and the operation is
                            // skipped if either one is gone.
                            val currentHome = fragment.homeActivity
                            val context = fragment.context
                            if (context != null && currentHome != null) {
                                // The work runs in the view lifecycle scope, so it is cancelled
                                // when the fragment's view is destroyed. The step, share, export
                                // and save coroutines are each bound to this fragment.
                                context.handleDocumentOperation(
                                    document,
                                    currentHome,
                                    fragment.viewLifecycleOwner.lifecycleScope,
                                    DocumentStepCoroutine(fragment),
                                    DocumentShareCoroutine(fragment),
                                    DocumentExportCoroutine(fragment),
                                    DocumentSaveCoroutine(fragment)
                                )
                            }
                        }

                        8 -> {
                            // The document travels under the extra key "doc obj send", and the
                            // receiving activity has to read that same key.
                            val intent = Intent(home, PagesActivity::class.java)
                            intent.putExtra("doc obj send", document)
                            home.startActivity(intent)
                        }
                    }
                }
            }

            is app.error.OpenPdf -> {
                val pdf = event.pdf
                // The existence check runs on the collector's thread before anything is launched;
                // a path with no file leads to nothing in this branch.
                val path = pdf.dataPath.toString()
                // A missing file's message and the entry's removal (RemoveMissingPdfTask) wait in StateCollectorPending.kt.
                // An existing file is opened on the IO dispatcher (OpenPdfTask is FileOpenCoroutine).
                if (File(path).exists()) {
                    fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { FileOpenCoroutine(pdf, fragment).run() }
                }
            }

            else -> {}
        }
    }

    /**
     * Each branch casts value and target to its own types, so the kind given at construction must
     * match the flow being collected.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Nothing happens unless the controller still holds a view model, an editor and an
            // activity.
            14 -> {
                val outcome = value as BillingOutcome
                val controller = target as IapResultBannerController
                val bannerAd = controller.viewModel
                if (bannerAd != null) {
                    val settings = controller.editor
                    if (settings != null) {
                        val activity = controller.activity
                        if (activity != null) {
                            // Purchases of the two remove-ads products only switch ads off. Every
                            // other product stores premium in the view model and writes the premium flag
                            // synchronously with commit().
                            if (outcome is Purchased || outcome is PurchasedAcknowledged) {
                                // Both purchased variants carry a purchase, and reading it from
                                // whichever one matched gives a single path for both.
                                val purchase = (outcome as? Purchased)?.purchase
                                    ?: (outcome as? PurchasedAcknowledged)?.purchase

                                // A null purchase or product id also takes the premium path,
                                // because null differs from both remove-ads ids.
                                if (purchase?.productId != "remove_ads_7_days_inter_close" && purchase?.productId != "remove_ads_one_time_purchase_inter_close") {
                                    bannerAd.setPremium()
                                    activity.setPremium()
                                    settings.putBoolean("is_premium", true).commit()
                                } else {
                                    activity.setAdsRemoved(true)
                                }

                                // Ads are torn down only after the flags are set. A failure there
                                // is logged and does not stop the UI task that follows.
                                try {
                                    AdsManagerX.destroyAllAds()
                                } catch (e: Exception) {
                                    Logger.instance.e(e, "IapResultScreenBannerHelper purchase outcome")
                                }

                                // The activity is read again, and if it is gone by now the safe
                                // call skips posting TaskRunnable with code 10.
                                controller.activity?.runOnUiThread(TaskRunnable(controller, 10))
                            } else if (outcome is RemoveAdsAcknowledged) {
                                // This is the same teardown as a remove-ads purchase, but premium
                                // is left untouched.
                                activity.setAdsRemoved(true)

                                try {
                                    AdsManagerX.destroyAllAds()
                                } catch (e: Exception) {
                                    Logger.instance.e(
                                        e,
                                        "IapResultScreenBannerHelper remove ads outcome"
                                    )
                                }

                                controller.activity?.runOnUiThread(TaskRunnable(controller, 10))
                            } else if (!(outcome == UserCancelled || outcome is Failed || outcome == Pending)) {
                                throw NoWhenBranchMatchedException()
                            }
                        }
                    }
                }
            }

            15 -> {
                // Events that match none of the conditions below, such as other Common effects,
                // are ignored.
                val event = value as OverallEvent
                val dialog = target as SplashIapDialogFragment
                when {
                    // A purchase, or the view model's dismiss, closes the dialog and goes on with
                    // the splash flow. The dismiss is allowed after state loss, so it also works
                    // once the host has saved its state.
                    event == OverallEvent.Purchased || event == OverallEvent.PurchasedLaunchPdf ||
                        (event is Common && event.effect == DismissEvent) -> dialog.dismissAndTrack()
                    // The text is the effect's string resource. requireContext throws if the
                    // dialog fragment is no longer attached.
                    event is Common && event.effect is ShowToastEvent -> Toast.makeText(
                        dialog.requireContext(),
                        (event.effect as ShowToastEvent).messageRes,
                        Toast.LENGTH_SHORT
                    ).show()
                    event is Common && event.effect is LogFirebaseEvent -> {
                        val log = event.effect as LogFirebaseEvent
                        // The params are passed on under an unchecked cast, so an entry of another
                        // type is not caught at this point.
                        @Suppress("UNCHECKED_CAST")
                        EventsTree.trackEvent(log.name, log.params as Map<String, Any?>)
                    }
                }
            }

            7 -> {
                // The value is a pair of visibility and progress. The number is truncated by
                // toInt, so 42.9 shows as 42, and the display clamps to 0..100, so 130 shows as
                // 100.
                val (isVisible, percentValue) = value as Pair<Boolean, Number>
                val percent = percentValue.toInt()
                val controller = target as CompressController
                // Hiding dismisses the dialog and forgets it, so the next visible value builds a
                // fresh one.
                if (!isVisible) {
                    controller.progressDialog?.dismiss()
                    controller.progressDialog = null
                } else {
                    val activity = controller.activity
                    // A finishing or destroyed activity cannot host a dialog, so progress updates
                    // are dropped then.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        var dialog = controller.progressDialog
                        // The dialog is built only for the first visible value after a hide; later
                        // values only rewrite its text.
                        if (dialog == null) {
                            val onCancel = CancelCallback(controller, 4)
                            if (activity.isFinishing || activity.isDestroyed) {
                                dialog = null
                            } else {
                                dialog = try {
                                    val binding = CompressProgressBinding.inflate(activity.layoutInflater)
                                    // The dialog uses a theme resource, and its window gets a
                                    // transparent background and a MATCH_PARENT size in both
                                    // directions (-1, -1).
                                    val progressDialog = Dialog(activity, 2132017497)
                                    progressDialog.setContentView(binding.rootLayout)
                                    val window = progressDialog.window
                                    if (window != null) {
                                        window.setBackgroundDrawable(ColorDrawable(0))
                                        window.setLayout(-1, -1)
                                    }
                                    // A back press cancels and reaches CancelCallback with code 4
                                    // through the adapter; touches outside the dialog do not
                                    // cancel.
                                    progressDialog.setCancelable(true)
                                    progressDialog.setCanceledOnTouchOutside(false)
                                    progressDialog.setOnCancelListener(CancelListenerAdapter(onCancel, 0))
                                    progressDialog.setOnDismissListener(BindingDismissListener(binding, 2))
                                    binding.progressText.text =
                                        activity.getString(2131951918, percent.coerceIn(0, 100))
                                    progressDialog.setOnShowListener(DialogShowListener(progressDialog, 0))
                                    progressDialog.show()
                                    progressDialog
                                } catch (e: Exception) {
                                    Logger.instance.e(e, "showCompressingDialog")
                                    null
                                }
                            }
                            if (dialog != null) {
                                controller.progressDialog = dialog
                            }
                            if (dialog == null) {
                                return
                            }
                        }
                        // The text view is found by id on the dialog because the binding is not
                        // kept. A null lookup leaves the text as it was.
                        val view = dialog.findViewById<TextView>(2131364171)
                        view?.text = dialog.context.getString(2131951918, percent.coerceIn(0, 100))
                    }
                }
            }
            18 -> {
                val flags = value as ToolFlags
                // Each flag maps to its tool type or to null, and setOfNotNull then drops the
                // nulls.
                val signature = if (flags.hasSignature) ToolType.SIGNATURE else null
                val watermark = if (flags.hasWatermark) ToolType.WATERMARK else null
                val compress = if (flags.hasCompress) ToolType.COMPRESS else null
                val newBadges = setOfNotNull(signature, watermark, compress)
                val adapter = target as ToolsAdapter
                // The adapter is redrawn only when the badge set actually changes. setOfNotNull
                // drops the absent tools, so a signature-plus-compress state gives {SIGNATURE,
                // COMPRESS}.
                if (newBadges != adapter.visibleBadges) {
                    adapter.visibleBadges = newBadges
                    // notifyDataSetChanged rebinds every row, since any tool's badge may have
                    // changed.
                    adapter.notifyDataSetChanged()
                }
            }

            16 -> handleFavoriteEvent(value)
            19 -> updatePricing(value)

            else -> {
                // Every kind not listed above ends here, with value as the plan map and target as
                // RemoveAdsViewModel.
                val plans = value as Map<String, BillingPlan>
                val viewModel = target as RemoveAdsViewModel
                val sevenDayPlan = plans["remove_ads_7_days_inter_close"]
                val oneTimePlan = plans["remove_ads_one_time_purchase_inter_close"]
                val state = viewModel._state
                // Trial days are taken only when the seven-day plan reports a free trial with a
                // non-empty period; otherwise the previous trial days stay.
                val trialDays = sevenDayPlan?.takeIf { it.hasFreeTrial }?.trialDays
                    ?.takeIf { it.length > 0 }?.let { parseDurationDays(it) }
                    ?: state.value.weeklyTrialDays
                // hasWeeklyTrial follows the seven-day plan whenever that plan is present, even
                // when it turns false. A map with neither product keeps every price but sets
                // isReady to false.
                val current = state.value
                // Unlike the other fields, isReady is not carried over. It becomes false
                // again if both plans are missing from this map.
                state.value = current.copy(
                    weeklyPriceFormatted = sevenDayPlan?.standardPriceFormatted?.removeSuffix(".00")
                        ?: state.value.weeklyPriceFormatted,
                    weeklyTrialDays = trialDays,
                    hasWeeklyTrial = if (sevenDayPlan != null) sevenDayPlan.hasFreeTrial else state.value.hasWeeklyTrial,
                    lifetimePriceFormatted = oneTimePlan?.standardPriceFormatted?.removeSuffix(".00")
                        ?: state.value.lifetimePriceFormatted,
                    isReady = sevenDayPlan != null || oneTimePlan != null
                )
            }
        }
    }
}
