/*
 * Routes values from several flows into the filter fragment, and the kind fixed at construction
 * decides how each value is read. Kind 0 reads the value as a map of billing plans and stores a
 * lifetime price label and a monthly discounted price on the fragment. Kind 1 reads it as a
 * purchase outcome: it grants premium or removes ads, logs analytics, then continues the save
 * flow. Any other kind reads it as an editor event and updates pages, panels, dialogs or the host
 * activity. Every branch reads and writes fragment state and views directly, which Android allows
 * only on the main thread.
 */
package app.filter

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.preference.PreferenceManager
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import ads.DeferredInitializer
import app.billing.model.*
import app.pdf3.DialogDismissListener
import app.pdf3.DialogDismisser
import app.pdf3.DialogShowListener
import app.pdf3.dismissDialogIfAttached
import app.pdf3.showOkDialog
import app.editor.ClickHandler
import app.editor.action.*
import app.logging.Logger3 as AppLogger
import app.merge.ui.MultiActionRunnable
import app.prefs.MessageFormatter
import app.ui.AppUtils
import app.ui.ScrollHintRunnable
import app.ui.binding.IapBannerBinding
import app.util.PeriodUtils
import app.util8.postVisible
import app.util.view.setSafeOnClickListener
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * owner is the fragment that every branch changes. kind is a val read on each emit, so one
 * instance always handles one value type.
 */
class EditorEventCollector(
    val owner: FilterFragment,
    val kind: Int
) : FlowCollector<Any?> {
    /**
     * A value that is not of the type its kind expects fails at the cast with ClassCastException.
     * For kind 0 only the Map type itself is checked, not its key and value types.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val dynamicConfig = value as Map<String, BillingPlan?>
                val lifetimePlanInAppPurchase = dynamicConfig["life_time_splash_in_app_purchase"]
                // A trailing .00 is stripped, so a formatted price of 19.00 becomes 19, while
                // 19.99 is left as is.
                val lifetimePrice = lifetimePlanInAppPurchase?.priceFormatted?.removeSuffix(".00")
                val priceBuilder = StringBuilder()
                priceBuilder.append(lifetimePrice)
                priceBuilder.append("/")
                val fragment = owner
                val discountedDecoratedPriceExtension = fragment.getString(R.string.this_will_be_shown_if_discount_price_is_empty_monthly)
                val labelBuilder = StringBuilder()
                // The label is the trimmed lifetime price, a slash, then the string resource. For
                // example, 19 gives 19/ followed by that text, and the result is stored as
                // activeFilterKey.
                labelBuilder.append(priceBuilder)
                labelBuilder.append(discountedDecoratedPriceExtension)
                fragment.activeFilterKey = labelBuilder.toString()
                val discountedDecoratedPriceMonthly = dynamicConfig["monthly_discounted"]
                // Keeps the previous discountedPrice when the monthly_discounted plan or its
                // formatted price is missing.
                fragment.discountedPrice = discountedDecoratedPriceMonthly?.priceFormatted ?: fragment.discountedPrice
            }
            1 -> {
                val purchased = value as BillingOutcome
                val fragment = owner
                // Purchased is handled in the else branch below. The acknowledged outcomes only
                // update entitlement and skip the analytics and the save flow.
                if (purchased !is Purchased) {
                    if (purchased is PurchasedAcknowledged) {
                        fragment.setUserPremium()
                    } else {
                        if (purchased !is RemoveAdsAcknowledged) {
                            // Cancelled, failed and unknown outcomes are ignored. Any
                            // BillingOutcome subtype not listed in this chain throws
                            // NoWhenBranchMatchedException.
                            if (purchased == UserCancelled || purchased is Failed || purchased == Unknown) {
                            } else {
                                throw NoWhenBranchMatchedException()
                            }
                        } else {
                            fragment.destroyAds()
                        }
                    }
                } else {
                    // The popup purchase event is tracked only while the fragment reports
                    // isProcessing.
                    if (fragment.isProcessing) {
                        val popupName = "show_in_app_dialog"
                        val params1 = mapOf(
                            "screen_name" to fragment.screenName,
                            "popup_name" to popupName
                        )
                        EventsTree.trackEvent("a_iap_popup_purchased", params1)
                    }
                    // Only the monthly_discounted product records an expiry time in preferences.
                    if (purchased.purchase.productId == "monthly_discounted") {
                        val logger = AppLogger.logger
                        logger.logEvent("a_camera_max_mon_premium_purchased")
                        logger.logMessage("will be logged upon when user purchases successfully from monthly premium dialog")
                        // Without an attached context the preference write is skipped, but the log
                        // events above have already been sent.
                        fragment.hostContext?.let { safeContext ->
                            val preferences = PreferenceManager.getDefaultSharedPreferences(safeContext)
                            PeriodUtils.logMonthMillis()
                            // Average month length in milliseconds
                            val sum = System.currentTimeMillis() + 2629746000L
                            // The stored value is purchase time plus one average month. For
                            // example, a purchase at 1,000,000,000,000 ms stores 1,002,629,746,000
                            // ms under key_subscription_period.
                            MessageFormatter.putLong(
                                preferences,
                                "key_subscription_period",
                                sum
                            )
                        }
                    } else {
                        val logger = AppLogger.logger
                        logger.logEvent("a_camera_max_premium_start_purchased")
                        logger.logMessage("will be logged upon when user purchases successfully premium package")
                    }
                    val productId = purchased.purchase.productId
                    // The two remove-ads product IDs only remove ads. Every other purchased
                    // product, including monthly_discounted, makes the user premium.
                    if (productId != "remove_ads_7_days_inter_close" && productId != "remove_ads_one_time_purchase_inter_close") {
                        fragment.setUserPremium()
                    } else {
                        fragment.destroyAds()
                    }
                    val featureName = fragment.viewModel.options.value.featureName
                    val traits = mapOf("feature_name" to featureName)
                    EventsTree.trackEvent("a_upgrade_to_max_purchased_success", traits)
                    // The success message runs on the main dispatcher in the fragment's lifecycle
                    // scope, so it is cancelled if that lifecycle is destroyed first. The save
                    // routing below does not wait for it.
                    fragment.lifecycleScope.launch(Dispatchers.Main) {
                        fragment.showPurchaseSuccessMessage()
                    }
                    // Exactly one save path runs after a purchase. If the options are already
                    // premium, the fragment saves and exits; else a pending max save is resumed
                    // through the state dispatcher; otherwise the save dialog is shown.
                    if (fragment.viewModel.options.value.isPremium) {
                        fragment.saveAndExit()
                    } else if (fragment.getState().filterState.value.pendingMaxSave != null) {
                        fragment.getState().dispatch(EditorAction.RESUME_PENDING_SAVE, null)
                    } else {
                        fragment.showSaveDialog()
                    }
                }
            }
            else -> {
                val renderEvent = value as EditorEvent
                val fragment = owner
                // The local page model at the event's position is synced from the view model's
                // thumbnail at the same index only when both exist. The bitmap is still handed to
                // the adapter even if no model was found.
                if (renderEvent is PageBitmapUpdated) {
                    val targetModel = fragment.models.getOrNull(renderEvent.position)
                    val index = renderEvent.position
                    if (targetModel != null) {
                        val thumbList = fragment.viewModel.thumbnails.value
                        val updatedThumb = thumbList.getOrNull(index)
                        if (updatedThumb != null) {
                            FilterFragment.copyModelIfChanged(targetModel, updatedThumb)
                        }
                    }
                    val adapter1 = fragment.adapter
                    if (adapter1 != null) {
                        adapter1.applyBitmap(renderEvent.bitmap, index)
                    }
                } else if (renderEvent is ModelsInserted) {
                    val stateList = fragment.viewModel.thumbnails.value
                    val count = renderEvent.count
                    // The range is the count positions ending at endIndex. For example, endIndex 4
                    // and count 2 give positions 3 and 4.
                    val startIndex = renderEvent.endIndex - count + 1
                    for (position in startIndex..renderEvent.endIndex) {
                        // A copy is appended only when the position equals the current list size.
                        // Positions already present are skipped, and a position past the end or a
                        // missing thumbnail means no later position in the loop can match.
                        if (position == fragment.models.size) {
                            val newData = stateList.getOrNull(position)
                            newData?.let { fragment.models.add(it.copy()) }
                        }
                        if (position == renderEvent.endIndex) break
                    }
                    val adapter1 = fragment.adapter
                    // The adapter is notified only after models has been extended.
                    adapter1?.notifyItemRangeInserted(startIndex, count)
                    // The toolbar and editing panels are made visible only once more than one page
                    // exists. With a single page they keep their current visibility.
                    if (fragment.models.size > 1) {
                        fragment.binding?.bottomMenu?.postVisible()
                        fragment.binding?.bottomPanel?.postVisible()
                        fragment.binding?.toolbarContainer?.postVisible()
                        fragment.binding?.cropPanel?.root?.postVisible()
                        fragment.binding?.rotatePanel?.root?.postVisible()
                    }
                    fragment.updatePageIndicator()
                    fragment.updateFilterVisibility()
                    val currentBinding = fragment.binding
                    if (currentBinding != null) {
                        // The title text depends on whether more than one page exists.
                        val titleRes = if (fragment.models.size > 1) {
                            R.string.this_text_will_be_shown_if_user_edit_a_jpg
                        } else {
                            R.string.this_text_will_be_shown_if_is_capture_color
                        }
                        currentBinding.titleBinding.label.text = fragment.getString(titleRes)
                    }
                    // Scrolls the pager, with animation, to the last inserted page.
                    fragment.binding?.pager?.setCurrentItem(renderEvent.endIndex, true)
                } else if (renderEvent is SaveDialogRequested) {
                    fragment.showSaveDialog()
                } else if (renderEvent is IapBannerRequested) {
                    // The banner needs an Activity context. With any other host nothing is shown
                    // and progressDialog is left unchanged.
                    val activity = fragment.hostContext as? Activity
                    if (activity != null) {
                        val goPremium = FragmentAction(fragment, 12)
                        val watchAds = FragmentAction(fragment, 13)
                        var bannerDialog: Dialog? = null
                        // No dialog is built for a finishing or destroyed activity, so
                        // bannerDialog stays null in that case.
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            try {
                                val offerDialog = Dialog(activity, R.style.ThemeOverlay_ScanApp_FullScreenDialog)
                                val bannerBinding = IapBannerBinding.inflate(activity.layoutInflater)
                                offerDialog.apply {
                                    setContentView(bannerBinding.root)
                                    bannerBinding.tvOffer.post(MultiActionRunnable(28, bannerBinding, activity))
                                    // A transparent background and match-parent layout let the
                                    // banner fill the screen instead of sitting in the default
                                    // dialog frame.
                                    window?.apply {
                                        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                        setLayout(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT
                                        )
                                    }
                                    // The dialog closes on back, on a touch outside, or on the
                                    // close icon. The two buttons run the FragmentAction instances
                                    // built above.
                                    setCancelable(true)
                                    setCanceledOnTouchOutside(true)
                                    setOnDismissListener(DialogDismissListener(0))
                                    bannerBinding.ivPremiumFilterClose.setSafeOnClickListener(DialogDismisser(this, 0))
                                    bannerBinding.tvGoPremium.setOnClickListener(ClickHandler(goPremium, 12))
                                    bannerBinding.llWatchAds.setOnClickListener(ClickHandler(watchAds, 13))
                                    setOnShowListener(DialogShowListener(this, 1))
                                    show()
                                }
                                bannerDialog = offerDialog
                            } catch (e: Exception) {
                                // Any failure while building or showing the dialog is logged and
                                // leaves bannerDialog null.
                                AppLogger.logger.logError(e, "showIapBannerOfferDialog")
                            }
                        }
                        // progressDialog receives the shown dialog, or null when none was shown.
                        fragment.progressDialog = bannerDialog
                    }
                } else if (renderEvent is SaveAndExit) {
                    fragment.saveAndExit()
                } else if (renderEvent is EditorCloseRequested) {
                    (fragment.hostContext as? EditorActivity)?.close()
                } else if (renderEvent is LaunchWatermark) {
                    val path = renderEvent.filePath
                    fragment.getState().dispatch(ShowWatermarkPanel(), null)
                } else if (renderEvent is PageSelected) {
                    val index = renderEvent.position
                    fragment.binding?.pager?.setCurrentItem(index, false)
                    fragment.updatePageIndicator()
                    fragment.updateFilterVisibility()
                } else if (renderEvent is EditorFinishRequested) {
                    (fragment.hostContext as? EditorActivity)?.finish()
                } else if (renderEvent is TitleUpdated) {
                    val title = renderEvent.title
                    val subTitle = renderEvent.subtitle
                    // The title and subtitle are wrapped as (title / subtitle), so 3 and 10 give
                    // (3 / 10), which is then formatted into the watermark_status string.
                    val sb = StringBuilder()
                    sb.append("(")
                    sb.append(title)
                    sb.append(" / ")
                    sb.append(subTitle)
                    sb.append(")")
                    val decoratedSubTitle = sb.toString()
                    // Nothing is updated when the fragment has no dialog or the dialog lacks that
                    // view.
                    val dialogView = fragment.dialog?.findViewById<TextView?>(R.id.watermark_status)
                    dialogView?.text = fragment.getString(
                        R.string.watermark_status,
                        decoratedSubTitle
                    )
                } else if (renderEvent is SaveSucceeded) {
                    fragment.dialog.dismissDialogIfAttached()
                } else if (renderEvent is NavigateToShare) {
                    fragment.onSaveClicked("save_press")
                } else if (renderEvent is ReloadRequested) {
                    // This branch and the ResumeMaxSave branch need the fragment added and its
                    // binding present. Events that arrive after the view is gone are dropped.
                    if (fragment.isAdded && fragment.binding != null) {
                        fragment.setPreviewVisible(false)
                        fragment.loadWatermarkPreview()
                    }
                } else if (renderEvent is ResumeMaxSave) {
                    if (fragment.isAdded && fragment.binding != null) {
                        fragment.setPreviewVisible(false)
                        val docType = renderEvent.docType
                        val docTitle = renderEvent.docTitle
                        val imageQuality = renderEvent.imageQuality
                        fragment.submitScan(
                            docType,
                            renderEvent.timeInMillis,
                            docTitle,
                            imageQuality
                        )
                    }
                } else if (renderEvent is SaveFailed) {
                    // A failed save dismisses the dialog and shows an OK dialog but keeps the
                    // editor open. SaveFailedAndExit below instead shows a toast and finishes the
                    // activity.
                    fragment.dialog.dismissDialogIfAttached()
                    fragment.hostContext?.let {
                        it.showOkDialog(DeferredInitializer(10))
                    }
                } else if (renderEvent is SaveFailedAndExit) {
                    fragment.dialog.dismissDialogIfAttached()
                    fragment.hostContext?.let {
                        AppUtils.showCustomToast(
                            it,
                            fragment.getString(R.string.file_save_failed_and_exit),
                            true
                        )
                    }
                    (fragment.hostContext as? EditorActivity)?.finish()
                } else if (renderEvent is TitleValidated) {
                    // The callback is invoked at most once and then cleared, so a later
                    // TitleValidated with no new callback does nothing.
                    fragment.titleValidationCallback?.invoke(renderEvent.result)
                    fragment.titleValidationCallback = null
                } else if (renderEvent is ScrollHintRequested) {
                    // The hint runs only while the flag is false or absent. Its runnable is posted
                    // to the title root, so it runs after this emit returns.
                    val hasSeen = fragment.presetLazy.value.getBoolean("key_filter_bottom_menu_scroll_hint_seen", false)
                    if (!hasSeen) {
                        fragment.binding?.titleBinding?.run {
                            root.post(ScrollHintRunnable(menuLayout, root, fragment, 6))
                        }
                    }
                }
            }
        }
    }
}
