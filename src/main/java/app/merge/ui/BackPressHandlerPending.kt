/*
 * Routes a system back press to screen-specific behaviour. The callback is built with a target
 * object and an integer type, and handleOnBackPressed casts the target to the screen class that
 * type expects before running that screen's back logic. It is created enabled
 * (OnBackPressedCallback(true)), so once registered it takes every back press until it is disabled
 * or removed. Some branches close the screen outright, while others first consult state the screen
 * holds, such as its current fragment, view-model flags, an open dialog or whether an interstitial
 * is loaded. A type paired with a target of a different class throws ClassCastException at the
 * cast.
 */
package app.merge.ui

import com.hm.admanagerx.AdConfigManager
import app.pdf3.isBusy
import app.analytics.AnalyticsHelper
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import app.ads2.ToolbarBinding2
import callback.BackAction
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.activity.editor.CroppingFragment
import app.filter.DiscardPopupClick
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import com.syneza.cam.scanner.free.activity.editor.FilterFragment
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.activity.folder.activity.MoveToFolderActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import com.syneza.cam.scanner.free.activity.implicitIntents.MergePdfIntentActivity
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import com.syneza.cam.scanner.free.activity.merge.activity.PdfResultActivity
import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.activity.search.SearchActivity
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.syneza.cam.scanner.free.views.widget.HomeTabBar
import com.hm.admanagerx.AdsManagerX
import app.callbacks.FeatureFlags
import app.documents3.ActionEvent
import app.util6.AppUtils
import app.documents4.ToolbarAction
import app.ui.view.ViewHolderWrapper
import app.merge.callbacks2.DiscardMergeClickListener
import app.model.MyPage
import share.ShareEvent
import app.split.ClearSelectionCoroutine
import app.split.FinalSplitDiscardListener
import app.split.PaywallResultCallback
import split.SplitBackCoroutine
import app.util8.ViewUtils
import update.UpdateHolder
import watermark.ui.DiscardPopupBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The target must be an instance of the class that the chosen type casts to. Because type is fixed
 * at construction, each instance serves exactly one screen's handling.
 */
class BackPressHandlerPending(
    val target: Any,
    val type: Int
) : OnBackPressedCallback(true) {

    /**
     * Runs once per back press while the callback is enabled. It picks one branch by type, and
     * nothing is shared between branches.
     */
    override fun handleOnBackPressed() {
        // Any type without its own branch lands in else. For example, type 3 goes to else and
        // casts the target to ToolsActivity.
        when (type) {
            // The discard popup, its logging and resetFlagDelayed run only while
            // FeatureFlags.isEnabled is set.
            // 1 moved back to BackPressHandler.kt.
            2 -> {
                // PdfResultActivity back button handler
                val i2 = PdfResultActivity.REQUEST_CODE_DEFAULT
                (target as PdfResultActivity).exitToHome()
            }
            // 3 moved back to BackPressHandler.kt.
            // 5 moved back to BackPressHandler.kt.
            6 -> {
                // EditorActivity back button handler
                val activity6 = target as EditorActivity
                // The fragment currently shown decides who consumes the press. Cropping and filter
                // fragments handle it themselves, and anything else closes the editor, including a
                // null fragment, which matches neither is-check.
                val fragment = activity6.currentFragment
                when (fragment) {
                    is CroppingFragment -> {
                        (fragment as CroppingFragment).onBackPressed()
                    }
                    is FilterFragment -> {
                        (fragment as FilterFragment).handleBackPress()
                    }
                    else -> {
                        activity6.finish()
                    }
                }
            }
            // Search screen: the two calls on l7 run before finish, so they happen on every back
            // press here.
            8 -> {
                // SearchActivity back button handler
                val l7 = Ml.c_2.a
                l7.b("a_search_back_press_tap")
                l7.e("will be logged upon when user click on back in search screen")
                (target as SearchActivity).finish()
            }
            // Share screen: the event is logged with the screen's featureName, and the screen
            // itself is not finished in this branch.
            9 -> {
                // ShareActivity back button handler
                EventsTree.logEvent(
                    "a_final_result_screen_back_press",
                    mapOf("feature_name" to (target as ShareActivity).featureName)
                )
                // target is smart-cast to ShareActivity by the as-cast inside the preceding map,
                // so that cast has to stay ahead of this line. The view model decides what
                // BackPressed leads to.
                target.viewModel.handleEvent(ShareEvent.BackPressed)
            }
            // Folder screen: the modes are cleared one press at a time before the screen closes.
            11 -> {
                // FolderActivity back button handler
                val i4 = FolderActivity.CODE_DEFAULT
                val activity11 = target as FolderActivity
                // Both flags are read from the current values of the view model's flows at the
                // moment of the press.
                val isSearchMode = activity11.viewModel.searchFlowHolder.flow.value.isSearchMode
                val isSelectionMode = activity11.viewModel.selectionFlowHolder.flow.value.isSelectionMode
                // Search mode is tested first, so when both modes are on, only the search branch
                // runs on this press.
                when {
                    isSearchMode -> {
                        activity11.viewModel.sendEvent(ActionEvent.SelectAll)
                        // The soft keyboard is hidden through the focused view's window token.
                        val inputMethodManager = activity11.getSystemService(
                            Context.INPUT_METHOD_SERVICE
                        ) as InputMethodManager
                        val currentFocus = activity11.window.currentFocus
                        // If no view has focus, the keyboard call is skipped.
                        currentFocus?.let {
                            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
                        }
                    }
                    // Reached only when search mode is off.
                    isSelectionMode -> {
                        activity11.viewModel.sendEvent(ActionEvent.DeleteSelection)
                    }
                    else -> {
                        // The folder screen closes only when neither mode is active.
                        activity11.finish()
                    }
                }
            }
            12 -> {
                // MoveToFolderActivity back button handler
                val activity12 = target as MoveToFolderActivity
                val dialog12 = activity12.dialog
                // An open dialog consumes the back press: it is cancelled and the screen stays.
                if (dialog12?.isShowing == true) {
                    activity12.dialog?.cancel()
                } else {
                    // Levels 1 and 2 have their own event names. Any other value, for example 0 or
                    // 3, logs the screen3 name.
                    val eventName = when (activity12.moveUiLevel) {
                        1 -> "a_folder_screen1_backpress_tap"
                        2 -> "a_folder_screen2_backpress_tap"
                        else -> "a_folder_screen3_backpress_tap"
                    }
                    // The event is logged with screenParams() before finish, so it is recorded for
                    // every closing press.
                    EventsTree.logEvent(
                        eventName,
                        MoveToFolderActivity.screenParams()
                    )
                    activity12.finish()
                }
            }
            // Final split screen: whether the split interstitial is already loaded decides between
            // showing the ad and showing the discard popup.
            13 -> {
                // FinalSplitActivity back button handler
                val checkAdLoaded = AdsManagerX.isInterAdLoadedAdmob(AdConfigManager.SPLIT_INTER_AD)
                val activity13 = target as FinalSplitActivity
                if (checkAdLoaded) {
                    // The callback built with 4 is handed to showInterstitialAd and receives the
                    // ad's outcome.
                    val callback = PaywallResultCallback(activity13, 4)
                    val i5 = FinalSplitActivity.DEFAULT_INT
                    activity13.showInterstitialAd("final_split_screen_back_press", callback)
                } else {
                    val i7 = FinalSplitActivity.DEFAULT_INT
                    // Without a loaded ad, a discard popup is built in place.
                    try {
                        val builder11 = A3.h_2(activity13.mContext, 2132017463)
                        val binding11 = DiscardPopupBinding.inflate(LayoutInflater.from(activity13.mContext))
                        (builder11.d as m.e_2).m = binding11.root
                        binding11.messageText.text = activity13.getString(2131952009)
                        // The dialog is created from the builder only after the binding root and
                        // message text are set on it.
                        val dialog11 = builder11.l()
                        dialog11.show()
                        // Both window calls come after show(), and the safe calls skip them when
                        // the dialog has no window.
                        dialog11.window?.clearFlags(131080)
                        dialog11.window?.setSoftInputMode(4)
                        // The "popup shown" event is tagged with the screen's splitIntentSource as
                        // its entry point.
                        EventsTree.logEvent(
                            "a_discard_split_popup_shown",
                            mapOf("entry_point_name" to activity13.splitIntentSource)
                        )
                        // Confirm and cancel share one listener class, told apart by 0 and 1.
                        binding11.confirmButton.setOnClickListener(FinalSplitDiscardListener(activity13, dialog11, 0))
                        binding11.cancelButton.setOnClickListener(FinalSplitDiscardListener(activity13, dialog11, 1))
                    } catch (e5: Exception) {
                        Ml.c_2.a.e(e5)
                    } catch (e6: Error) {
                        Ml.c_2.a.e(e6)
                    }
                }
                // This call runs after either path, so the continue-screen back press is logged on
                // every press, whether an ad or the popup followed.
                AnalyticsHelper.logEntryPoint(
                    "entry_point_name",
                    activity13.splitIntentSource,
                    EventsTree,
                    "a_continue_split_pdf_screen_backpress"
                )
            }
            // 14 moved back to BackPressHandler.kt.
            // finishAffinity closes this activity together with the ones below it in the task that
            // share its affinity.
            16 -> {
                // UpdateHolder back button handler
                ((target as UpdateHolder).activity as LocalizationActivity).finishAffinity()
            }
            // 17 moved back to BackPressHandler.kt.
            // The BackAction receives this callback itself.
            18 -> {
                // BackAction callback
                ((target as BackAction).invoke(this))
            }
            // 21 moved back to BackPressHandler.kt.
            22 -> {
                // MergePdfIntentActivity back button handler
                (target as MergePdfIntentActivity).finish()
            }
            else -> {
                // ToolsActivity back button handler
                val i10 = ToolsActivity.DEFAULT_CODE
                // Covers ToolsActivity and every type without its own branch. The press sends the
                // user to the home screen rather than only finishing.
                val activity22 = target as ToolsActivity
                activity22.openHomeScreen()
            }
        }
    }
}
