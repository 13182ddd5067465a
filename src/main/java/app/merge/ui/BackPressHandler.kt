/*
 * Routes a system back press to one of many screens. The integer type chosen at construction
 * selects a branch, which casts the held target to that screen and runs its back behaviour. A
 * branch may finish the screen itself, hand the press to a method on the screen, or show a confirm
 * dialog whose buttons get click listeners built from the activity, the dialog and an integer
 * code. Many branches first record analytics events through Logger3, AnalyticsHelper or
 * EventsTree. A type with no branch here matches no case, so the press is taken and nothing
 * closes.
 */
package app.merge.ui

import android.content.Context
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.split.ClearSelectionCoroutine
import app.util8.ViewUtils.Companion.setImageDrawableIfNotNull
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import androidx.viewpager.widget.ViewPager
import app.documents4.ToolbarAction
import app.ui.view.ViewHolderWrapper
import com.syneza.cam.scanner.free.views.widget.HomeTabBar
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import split.SplitBackCoroutine
import android.content.Intent
import app.filter.DiscardPopupClick
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import app.analytics.AnalyticsHelper
import app.callbacks.FeatureFlags
import app.databinding.ConfirmDialogBinding
import app.logging.Logger3
import app.merge.callbacks2.DiscardMergeClickListener
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import androidx.activity.OnBackPressedCallback
import androidx.preference.PreferenceManager
import app.model.MyPage
import app.pdf3.isBusy
import app.share.BackPressed
import app.util6.AppUtils
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
import com.syneza.cam.scanner.free.utils.EventsTree

/**
 * Dispatches on type; target must be the class that branch casts to, or the cast throws
 * ClassCastException. The callback starts enabled, so it replaces the default back behaviour: a
 * screen closes only where a branch calls finish, finishAffinity or a navigation method.
 */
class BackPressHandler(
    val target: Any,
    val type: Int
) : OnBackPressedCallback(true) {

    /**
     * Runs on each back press while the callback is enabled. The branch depends only on type, so
     * one instance always takes the same path. Type values do not follow any order of screens: for
     * example, 7 handles the pages screen and 17 the home screen.
     */
    override fun handleOnBackPressed() {
        when (type) {
            0 -> {
                // AllPdfActivity back button handler
                val activity = target as AllPdfActivity
                // Compress, sign and watermark flows skip the source handling below and close at
                // once.
                if (activity.isCompressSignOrWatermark()) {
                    activity.finish()
                } else {
                    // The listed viewer and tool sources reset state, and MergeActivity reopens
                    // the merge screen. Any other value, null included, matches no arm and simply
                    // falls through to finish.
                    when (activity.fromActivity) {
                        "TOOLS_FRAGMENT", "COMMON",
                        "INTERNAL_PDF_VIEWER_ACTIVITY", "INTERNAL_VIEWER_ACTIVITY",
                        "OUTSIDE_PDF_VIEWER_ACTIVITY", "OUT_PDF_VIEWER_ACTIVITY" -> {
                            // View model state is reset, -1 is stored under pdf_file_id and the
                            // shared isBusy flag is cleared, all before the finish below.
                            activity.viewModel.resetState()
                            val prefs = PreferenceManager.getDefaultSharedPreferences(activity.mContext)
                            prefs.edit().putInt("pdf_file_id", -1).apply()
                            isBusy = false
                        }
                        "MergeActivity" -> {
                            // The merge source is passed on under merge_intent_source, so the
                            // reopened merge screen receives the same entry point value.
                            val intent = Intent(activity.mContext, MergePdfActivity::class.java)
                            intent.putExtra("merge_intent_source", activity.mergeSource)
                            activity.startActivity(intent)
                        }
                    }
                    // Reached for every source, including the ones matched above, so outside the
                    // early exit this branch always closes the screen.
                    activity.finish()
                }
            }
            7 -> {
                // PagesActivity back button handler
                val activity7 = target as PagesActivity
                // In selection mode, back only leaves selection and the screen stays open. Outside
                // selection mode, the screen finishes.
                if (activity7.mAdapter.selectionMode) {
                    activity7.supportActionBar?.setTitle(activity7.document?.doc_title)
                    activity7.mAdapter.selectionMode = false
                    // Every row is rebound after the mode flag flips, not just the changed ones.
                    activity7.mAdapter.notifyDataSetChanged()
                    activity7.selectItem?.setVisible(false)
                    val topPadding = activity7.binding.root
                    AppUtils.setLightStatusBars(activity7, false, topPadding)
                    val pages = activity7.pages
                    if (pages != null) {
                        for (page in pages) {
                            // Only pages still marked selected are reset and written back through
                            // openPage.
                            if (page.selected == 1) {
                                page.selected = 0
                                // Each changed page is passed to openPage one at a time, so a list
                                // with three selected pages makes three calls.
                                activity7.viewModel.openPage(page)
                            }
                        }
                    }
                    // selectionMode was set false above, so this test rests only on the document
                    // type: jpeg documents list the add-page tile again.
                    if (activity7.document?.doc_type == "doc type jpeg" && !activity7.mAdapter.selectionMode) {
                        // One extra MyPage with blank strings and zero counts is appended, and
                        // updatePages receives the list with it.
                        activity7.pages?.add(MyPage("", "", "", "", "", 0, 0))
                        // Precondition: document.no_files and pages must be non-null here, or the
                        // !! operators throw.
                        activity7.mAdapter.updatePages(activity7.document?.no_files!!, activity7.pages!!)
                    }
                    // setupWindow runs only on the selection-exit path, after the page list has
                    // been updated.
                    activity7.setupWindow()
                } else {
                    activity7.finish()
                }
            }
            9 -> {
                // ShareActivity back button handler
                EventsTree.logEvent(
                    "a_final_result_screen_back_press",
                    mapOf("feature_name" to (target as ShareActivity).featureName)
                )
                // The first cast smart-casts target, so it is used as ShareActivity here without a
                // second cast. Whether the screen closes is left to the view model's handling of
                // BackPressed.
                target.viewModel.handleIntent(BackPressed.INSTANCE)
            }
            10 -> {
                // SignatureActivity back button handler
                (target as SignatureActivity).confirmDiscard()
            }
            19 -> {
                // AddWatermarkActivity back button handler
                (target as AddWatermarkActivity).confirmExit()
            }
            20 -> {
                // ImageToPdfResultActivity back button handler
                (target as ImageToPdfResultActivity).navigateHomeAndFinish()
            }
            15 -> {
                // SplitResultActivity back button handler
                (target as SplitResultActivity).navigateBackToHome()
            }
            3 -> {
                // CreatedPdfsActivity back button handler
                val activity3 = target as CreatedPdfsActivity
                // Only MergeActivity reopens the merge screen with its intent source. Every other
                // source just finishes.
                when (activity3.fromSource) {
                    "MergeActivity" -> {
                        val intent3 = Intent(activity3.mContext, MergePdfActivity::class.java)
                        intent3.putExtra("merge_intent_source", activity3.mergeIntentSource)
                        activity3.startActivity(intent3)
                    }
                }
                // Runs for every source, so this screen always closes on back.
                activity3.finish()
            }
            1 -> {
                // MergePdfActivity back button handler
                if (FeatureFlags.isEnabled) {
                    FeatureFlags.resetFlagDelayed()
                    Logger3.logEvent("mergePdfBack")
                    Logger3.logMessage("will be logged upon when user clicked on back arrow from merge pdf screen")
                    // The cast happens only inside the flag check, so with the flag off a wrong
                    // target type goes unnoticed.
                    val activity1 = target as MergePdfActivity
                    AnalyticsHelper.logEntryPoint(
                        "entry_point_name",
                        activity1.mergeSource,
                        EventsTree,
                        "a_merge_pdf_back_press"
                    )
                    try {
                        // The dialog is shown before its buttons get listeners. Here confirm gets
                        // code 0 and cancel gets code 1.
                        val builder = AlertDialog.Builder(activity1.mContext, 2132017463)
                        val binding = ConfirmDialogBinding.inflate(LayoutInflater.from(activity1.mContext))
                        builder.setView(binding.rootLayout)
                        val dialog = builder.create()
                        binding.messageText.text = activity1.getString(2131952004)
                        dialog.show()
                        // The popup event is logged only after show returns, so it is skipped if
                        // building or showing throws.
                        EventsTree.logEvent(
                            "a_discard_merging_popup_shown",
                            mapOf("entry_point_name" to activity1.mergeSource)
                        )
                        dialog.window?.clearFlags(131080)
                        dialog.window?.setSoftInputMode(4)
                        binding.confirmButton.setOnClickListener(MergeDiscardClickListener(activity1, dialog, 0))
                        binding.cancelButton.setOnClickListener(MergeDiscardClickListener(activity1, dialog, 1))
                    } catch (e: Exception) {
                        Logger3.e(e)
                    } catch (e2: Error) {
                        Logger3.e(e2)
                    }
                }
            }
            4 -> {
                // MergeWithoutAllFilesActivity back button handler
                if (FeatureFlags.isEnabled) {
                    FeatureFlags.resetFlagDelayed()
                    val activity4 = target as MergeWithoutAllFilesActivity
                    // The source picks which event name is logged. The else arm covers every other
                    // value, including null, and logs the same event as the merge screen branch.
                    when (activity4.from) {
                        "OUTSIDE_PDF_VIEWER_ACTIVITY" -> {
                                                        Logger3.logEvent("owPrMergeListFilesBack")
                            Logger3.logMessage("will be logged upon when user back press in merge list files")
                        }
                        "OUT_PDF_VIEWER_ACTIVITY" -> {
                                                        Logger3.logEvent("owPsMergeListFilesBack")
                            Logger3.logMessage("will be logged upon when user back press in merge list files")
                        }
                        else -> {
                                                        Logger3.logEvent("mergePdfBack")
                            Logger3.logMessage("will be logged upon when user clicked on back arrow from merge pdf screen")
                        }
                    }
                    // The entry point is logged for every source, after the per-source event.
                    AnalyticsHelper.logEntryPoint(
                        "entry_point_name",
                        activity4.entryPointName,
                        EventsTree,
                        "a_merge_pdf_back_press"
                    )
                    try {
                        val builder2 = AlertDialog.Builder(activity4.mContext, 2132017463)
                        val binding2 = ConfirmDialogBinding.inflate(LayoutInflater.from(activity4.mContext))
                        builder2.setView(binding2.rootLayout)
                        val dialog2 = builder2.create()
                        binding2.messageText.text = activity4.getString(2131952004)
                        // Unlike the merge screen branch, this dialog's window settings are
                        // applied before the popup event is logged.
                        dialog2.show()
                        dialog2.window?.clearFlags(131080)
                        dialog2.window?.setSoftInputMode(4)
                        EventsTree.logEvent(
                            "a_discard_merging_popup_shown",
                            mapOf("entry_point_name" to activity4.entryPointName)
                        )
                        // Confirm gets 1 and cancel 0 for DiscardMergeClickListener, the opposite
                        // of the MergeDiscardClickListener pairing above.
                        binding2.confirmButton.setOnClickListener(DiscardMergeClickListener(activity4, dialog2, 1))
                        binding2.cancelButton.setOnClickListener(DiscardMergeClickListener(activity4, dialog2, 0))
                    } catch (e3: Exception) {
                        Logger3.e(e3)
                    } catch (e4: Error) {
                        Logger3.e(e4)
                    }
                }
            }
            5 -> {
                // PdfResultWithoutAllFilesActivity back button handler
                val activity5 = target as PdfResultWithoutAllFilesActivity
                // Only the two outside viewer sources log an event. goHomeOnBack runs for every
                // source.
                when (activity5.from) {
                    "OUTSIDE_PDF_VIEWER_ACTIVITY" -> {
                        Logger3.logEvent("owPrMergeResultBack")
                        Logger3.logMessage("will be logged upon when user back press  on merge result screen")
                    }
                    "OUT_PDF_VIEWER_ACTIVITY" -> {
                        Logger3.logEvent("owPsMergeResultBack")
                        Logger3.logMessage("will be logged upon when user back press  on merge result screen")
                    }
                }
                activity5.goHomeOnBack()
            }
            14 -> {
                // SplitPagesActivity back button handler
                val activity14 = target as SplitPagesActivity
                // With at least one page selected, back clears the selection instead of leaving.
                // The toolbar icon is swapped, isActive is set false, and ClearSelectionCoroutine
                // runs on the IO dispatcher in the activity's lifecycle scope, so it is cancelled
                // if the activity is destroyed.
                if (activity14.selectedCount > 0) {
                    val imageView = activity14.mBinding.quaternary
                        .searchToolbarIv as ImageView
                    imageView.setImageDrawableIfNotNull(
                        ContextCompat.getDrawable(activity14.mContext, 2131232023)
                    )
                    activity14.isActive = false
                    activity14.lifecycleScope.launch(Dispatchers.IO) { ClearSelectionCoroutine(activity14)() }
                } else {
                    val fromSource = activity14.fromSource
                    // Six entry sources run SplitBackCoroutine, SPLIT opens FinalSplitActivity,
                    // and any other source starts neither before the logging and finish below.
                    if (fromSource == "MAIN" || fromSource == "COMMON" ||
                        fromSource == "INTERNAL_VIEWER_ACTIVITY" || fromSource == "INTERNAL_PDF_VIEWER_ACTIVITY" ||
                        fromSource == "OUTSIDE_PDF_VIEWER_ACTIVITY" || fromSource == "OUT_PDF_VIEWER_ACTIVITY"
                    ) {
                        // This uses a new CoroutineScope that is not tied to the activity
                        // lifecycle, so the coroutine is not cancelled by the finish that follows.
                        CoroutineScope(Dispatchers.IO).launch { SplitBackCoroutine(activity14)() }
                    } else if (fromSource == "SPLIT") {
                        activity14.startActivity(
                            Intent(activity14.mContext, FinalSplitActivity::class.java)
                                .putExtra("userFrom", activity14.userFrom)
                                .putExtra("isUserFromOutSideApp", activity14.isUserFromOutsideApp)
                        )
                    }
                    // Logging runs for every source once there is no selection, including sources
                    // that matched neither arm above.
                    Logger3.logEvent("splitPdfBack")
                    Logger3.logMessage("will be logged upon when user clicked on back arrow from split pdf screen")
                    AnalyticsHelper.logEntryPoint(
                        "entry_point_name",
                        activity14.splitIntentSource,
                        EventsTree,
                        "a_split_pdf_back_press"
                    )
                    // Example: fromSource "SPLIT" with userFrom "toolsActivity" first starts
                    // FinalSplitActivity, then HomeActivity with the external extras, and then
                    // finishes. Both arms finish the screen.
                    if (activity14.isUserFromOutsideApp || activity14.userFrom == "toolsActivity") {
                        val intent14 = Intent(activity14, HomeActivity::class.java)
                        intent14.putExtra("from", "external")
                        intent14.putExtra("screen from", "from intent")
                        // The empty list is passed as the third argument to startActivityAnimated.
                        AppUtils.startActivityAnimated(activity14, intent14, emptyList())
                        activity14.finish()
                    } else {
                        activity14.finish()
                    }
                }
            }
            17 -> {
                // HomeActivity back button handler
                val activity17 = target as HomeActivity
                // Premium users trigger ToolbarAction.DeselectAll. Other users are first taken back to
                // tab 0, and the review prompt is tried only from tab 0. This handler never
                // finishes HomeActivity.
                try {
                    if (HomeActivity.firstLaunchPending) { }
                    if (activity17.isPremiumUser()) {
                        activity17.homeViewModel.onAction(ToolbarAction.DeselectAll)
                    } else {
                        // contentBinding is cast to ViewHolderWrapper, its third field to
                        // ViewPager and its second to HomeTabBar. A mismatch throws
                        // ClassCastException, which the catch below logs.
                        val currentItem = ((activity17.binding
                            .contentBinding as ViewHolderWrapper)
                            .third as ViewPager).currentItem
                        // Pager and tab bar are both moved to index 0 so they stay in step.
                        // Passing false to setCurrentItem jumps without a scroll animation.
                        if (currentItem != 0) {
                            ((activity17.binding
                                .contentBinding as ViewHolderWrapper)
                                .third as ViewPager)
                                .setCurrentItem(0, false)
                            ((activity17.binding
                                .contentBinding as ViewHolderWrapper)
                                .second as HomeTabBar)
                                .selectTab(0)
                        } else {
                            HomeActivity.maybeShowReviewPrompt(activity17)
                        }
                    }
                } catch (e7: Exception) {
                    Logger3.logger.e(e7)
                } catch (e8: Error) {
                    Logger3.logger.e(e8)
                }
            }
            21 -> {
                // showDiscardConvertingPopup
                showDiscardConvertingPopup()
            }
            else -> Unit // these kinds wait in BackPressHandlerPending.kt
        }
    }
    /**
     * Builds the discard confirm dialog for the selected images screen. Confirm gets
     * DiscardPopupClick with code 13 and only the dialog. Cancel gets ClickHandler with code 28,
     * the dialog and the activity. Nothing here finishes the screen, so leaving it depends on
     * those listeners.
     */
    private fun showDiscardConvertingPopup() {
        val i = SelectedImagesActivity.DEFAULT_VALUE
        val activity = target as SelectedImagesActivity
        try {
            // The activity comes from a successful cast and so is never null, which means the let
            // block always runs.
            val context: Context? = activity
            context?.let { ctx ->
                val builder = AlertDialog.Builder(ctx, 2132017463)
                val binding = ConfirmDialogBinding.inflate(LayoutInflater.from(ctx))
                builder.setView(binding.rootLayout)
                // The message text is set before create, unlike the merge branches, which set it
                // after create.
                binding.messageText.text = activity.getString(2131952001)
                val dialog = builder.create()
                dialog.show()
                // The popup event is logged after show, so a failure in inflate or show skips it.
                Logger3.logEvent("a_discard_converting_popup_shown")
                Logger3.logMessage("will be logged when discard popup is shown")
                dialog.window?.clearFlags(131080)
                dialog.window?.setSoftInputMode(4)
                binding.confirmButton.setOnClickListener(
                    DiscardPopupClick(dialog, 13)
                )
                binding.cancelButton.setOnClickListener(
                    ClickHandler(28, dialog, activity)
                )
            }
        } catch (e1: Exception) {
            Logger3.e(e1)
        } catch (e2: Error) {
            Logger3.e(e2)
        }
        // These four log calls sit outside the try, so they run on every press of this kind,
        // whether or not the dialog appeared.
        Logger3.logEvent("imageToPdfImportRoBack")
        Logger3.logMessage("will be logged upon when user back press on reorder screen")
        Logger3.logEvent("a_Image_to_pdf_back_press_tap")
        Logger3.logMessage("will be logged upon when user back press on image to pdf screen")
    }
}
