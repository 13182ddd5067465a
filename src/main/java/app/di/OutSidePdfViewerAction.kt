/*
 * Maps a numeric actionId to one callback body from the outside PDF viewer activity, so one
 * Function0 class serves many listeners. Each branch reads or writes the activity's state
 * (binding, isAdLoaded, isBackAdEnabled), logs an analytics event tagged with myLogSource,
 * navigates home and finishes, or starts a coroutine in lifecycleScope. Ids 10 and 23 schedule
 * OutSidePdfTask(activity, 1) after adRefreshTime seconds. Id 19 waits for initJob before running
 * OutSidePdfViewerCallback(activity, 10). Any unmatched id dispatches a watermark tool event.
 */
package app.di

import app.analytics.AnalyticsHelper
import androidx.lifecycle.lifecycleScope
import com.hm.admanagerx.isPremium
import app.documents5.HomeViewModel
import app.norralix.FileScanViewModel
import kotlinx.coroutines.CoroutineScope
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.logWithTimestamp
import app.lottie.ui.ActionEvent
import app.pdf3.openAppSettings
import app.pdf3.runIfNotDestroyed
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.tools.ToolType
import app.ui.AppUtils
import app.util8.ViewUtils

// Runs one of the viewer's ad, banner and permission callbacks, chosen by actionId.
class OutSidePdfViewerAction(val activity: OutSidePdfViewerActivity, val actionId:Int) : Function0<Unit> {
override fun invoke(): Unit {
    when (actionId) {
        0 -> {
            // Sets the shared ViewUtils.debugEnabled flag before hiding the OCR banner; id 1 sets
            // the same flag before capturing.
            ViewUtils.debugEnabled = true
            ViewUtils.postGone(activity.binding.layoutOcrBanner.root)
            return Unit
        }
        1 -> {
            AnalyticsHelper.logEvent(activity, "try_ocr_banner_reader_screen_tap")
            ViewUtils.debugEnabled = true
            // The tap is logged first, so the event is recorded even if the capture fails.
            activity.capturePdfView()
            return Unit
        }
        2 -> {
            // Ids 2, 4, 6, 8, 11 and 13 log this same shape and differ only in the event name and
            // whether an action key is present.
            EventsTree.logEvent(
    "a_interstitial_ad_shown",
                mapOf(
    "action" to "on_back_press", "screen_name" to activity.myLogSource
    )
    )
            return Unit
        }
        3 -> {
            logWithTimestamp("external_viewer", "back_ad_closed")
            // Home is opened before finish() so the viewer is not left as the last screen; ids 7
            // and 9 do the same without logging.
            activity.openHome()
            activity.finish()
            return Unit
        }
        4 -> {
            EventsTree.logEvent(
    "a_interstitial_ad_clicked",
                mapOf(
    "action" to "on_back_press", "screen_name" to activity.myLogSource
    )
    )
            return Unit
        }
        5 -> {
            // Premium users go straight home; others get the LaunchRevenueFlowAlt coroutine with
            // the scan view model's screen source. finish() runs in both cases, right after the
            // launch call returns.
            if (activity.isPremium()) activity.openHome() else activity.lifecycleScope.launch(
    block = LaunchRevenueFlowAlt(activity, (activity.viewModelLazy.value as FileScanViewModel).screenSource(), null) as suspend CoroutineScope.() -> Unit
    )
            activity.finish()
            return Unit
        }
        6 -> {
            EventsTree.logEvent(
    "a_interstitial_ad_shown",
                mapOf("screen_name" to activity.myLogSource)
    )
            return Unit
        }
        7 -> {
            activity.openHome()
            activity.finish()
            return Unit
        }
        8 -> {
            EventsTree.logEvent(
    "a_interstitial_ad_clicked",
                mapOf("screen_name" to activity.myLogSource)
    )
            return Unit
        }
        9 -> {
            activity.openHome()
            activity.finish()
            return Unit
        }
        10 -> {
            activity.updateVipBanner()
            OutSidePdfViewerActivity.logAdStep("native ad first shown, calling refresh time")
            activity.isAdLoaded = true
            // The refresh task runs on the main thread after refreshIntervalSeconds converted to
            // milliseconds. For example, 30 seconds gives a 30000 ms delay. Id 23 schedules the
            // same task.
            // In the activity's scope, so a refresh still pending at destroy is cancelled.
            activity.lifecycleScope.launch {
                // Seconds become milliseconds; an adRefreshTime of 45 waits 45000 ms before the
                // task runs.
                delay((activity.adRefreshTime * 1000).toLong())
                OutSidePdfTask(activity, 1).run()
            }
            return Unit
        }
        11 -> {
            EventsTree.logEvent(
    "a_interstitial_ad_shown",
                mapOf(
    "action" to "on_resume", "screen_name" to activity.myLogSource
    )
    )
            return Unit
        }
        12 -> {
            activity.showViewerScreen()
            return Unit
        }
        13 -> {
            EventsTree.logEvent(
    "a_interstitial_ad_clicked",
                mapOf(
    "action" to "on_resume", "screen_name" to activity.myLogSource
    )
    )
            return Unit
        }
        14 -> {
            // Id 14 enables the back ad and then shows the viewer; id 27 only sets the flag, and
            // ids 12 and 20 only show the viewer.
            activity.isBackAdEnabled = true
            activity.showViewerScreen()
            return Unit
        }
        15 -> {
            EventsTree.logEvent(
    "a_no_permission_dialog_go_setting_tap",
                mapOf(
    "element_name" to "outside_pdf_reader_merge_press", "permission_type" to "storage_permission"
    )
    )
            // shareResultLauncher receives the result when the user returns from settings; ids 15
            // and 16 are identical.
            activity.openAppSettings(activity.shareResultLauncher)
            return Unit
        }
        16 -> {
            EventsTree.logEvent(
    "a_no_permission_dialog_go_setting_tap",
                mapOf(
    "element_name" to "outside_pdf_reader_merge_press", "permission_type" to "storage_permission"
    )
    )
            activity.openAppSettings(activity.shareResultLauncher)
            return Unit
        }
        17 -> {
            activity.updateVipBanner()
            return Unit
        }
        18 -> {
            activity.setContentView(activity.binding.root)
            return Unit
        }
        19 -> {
            activity.lifecycleScope.launch(
    block = { activity.initJob?.join(); activity.runIfNotDestroyed { OutSidePdfViewerCallback(activity, 10)(this) } }
    )
            return Unit
        }
        20 -> {
            activity.showViewerScreen()
            return Unit
        }
        21 -> {
            activity.updateVipBanner()
            OutSidePdfViewerActivity.logAdStep("fallback banner of first native shown")
            return Unit
        }
        22 -> {
            OutSidePdfViewerActivity.logAdStep("fallback native of banner loaded")
            return Unit
        }
        23 -> {
            activity.updateVipBanner()
            OutSidePdfViewerActivity.logAdStep("fallback native of banner shown. calling refresh timer")
            activity.isAdLoaded = true
            // In the activity's scope, so a refresh still pending at destroy is cancelled.
            activity.lifecycleScope.launch {
                delay((activity.adRefreshTime * 1000).toLong())
                OutSidePdfTask(activity, 1).run()
            }
            return Unit
        }
        24 -> {
            // Starts the in-app update check through the activity's host object.
            activity.inAppUpdateHost.start()
            return Unit
        }
        25 -> {
            activity.lifecycleScope.launch(
    block = LaunchRevenueFlow(activity, (activity.viewModelLazy.value as FileScanViewModel).screenSource(), null) as suspend CoroutineScope.() -> Unit
    )
            return Unit
        }
        26 -> {
            AppUtils.showCustomToast(activity, activity.getString(R.string.no_internet_connection), true)
            return Unit
        }
        27 -> {
            activity.isBackAdEnabled = true
            return Unit
        }
        28 -> {
            activity.updateVipBanner()
            // Marks the ad loaded but, unlike ids 10 and 23, schedules no further refresh.
            activity.isAdLoaded = true
            OutSidePdfViewerActivity.logAdStep("Refresh native Ad Impression shown")
            return Unit
        }
        else -> {
            (activity.animationProviderLazy.value as app.lottie.ui.ActionDispatcher).dispatch(ActionEvent(ToolType.WATERMARK))
            return Unit
        }
    }
}
}
