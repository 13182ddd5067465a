package app.pdf3

import app.lottie.ui.ActionDispatcher
import analytics.AnalyticsLogger
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import events.ActionEvent
import tools.ToolType
import app.util8.ViewUtils

/** The kinds of [InternalViewerActionHandler] whose members are still in no file; each moves back there when they land. */
class InternalViewerActionHandlerPending(private val activity: InternalViewerActivity, private val actionId: Int) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            1 -> activity.openAppSettings(activity.mergeLauncher)
            2 -> activity.openAppSettings(activity.splitLauncher)
            // 2 and 3 both use splitLauncher.
            3 -> activity.openAppSettings(activity.splitLauncher)
            5 -> {
                val options = InternalViewerActivity.DEFAULT_FLAG
                val activity = activity
                activity.refreshBannerAd()
                // The flag is set only after the refresh call.
                activity.refreshScheduled = true
                InternalViewerActivity.logAdEvent("Refresh native Ad Impression shown")
            }

            6 -> {
                val options = InternalViewerActivity.DEFAULT_FLAG
                val activity = activity
                // debugEnabled is a global ViewUtils flag; it is set before hiding and never reset
                // here.
                ViewUtils.debugEnabled = true
                ViewUtils.hide(activity.binding.content.root)
            }

            7 -> {
                val options = InternalViewerActivity.DEFAULT_FLAG
                val activity = activity
                activity.refreshBannerAd()
                InternalViewerActivity.logAdEvent("fallback banner of first native shown")
            }

            10 -> {
                val options = InternalViewerActivity.DEFAULT_FLAG
                AnalyticsLogger.logAnalyticsEventName(activity, "try_ocr_banner_reader_screen_tap")
                ViewUtils.debugEnabled = true
                activity.loadPdfIntoView()
            }

            12 -> {
                val options = InternalViewerActivity.DEFAULT_FLAG
                val activity = activity
                activity.refreshBannerAd()
                InternalViewerActivity.logAdEvent("fallback native of banner shown. calling refresh timer")
                // 12 and 18 refresh first and then schedule the next refresh, while 5 only sets
                // refreshScheduled.
                activity.scheduleAdRefresh()
            }

            14 -> {
                val options = InternalViewerActivity.DEFAULT_FLAG
                val activity = activity
                // 14 and 15 behave the same: search exit is handled before the activity finishes.
                activity.handleSearchExit()
                activity.finish()
            }

            15 -> {
                val options = InternalViewerActivity.DEFAULT_FLAG
                val activity = activity
                activity.handleSearchExit()
                activity.finish()
            }

            17 -> {
                val options = InternalViewerActivity.DEFAULT_FLAG
                activity.refreshBannerAd()
            }

            18 -> {
                val options = InternalViewerActivity.DEFAULT_FLAG
                val activity = activity
                activity.refreshBannerAd()
                InternalViewerActivity.logAdEvent("native ad first shown, calling refresh time")
                activity.scheduleAdRefresh()
            }

            else -> activity.openAppSettings(activity.mergeLauncher)
        }
    }
}
