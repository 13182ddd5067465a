package app.pdf3

import com.hm.admanagerx.AdConfigManager

import app.lottie.ui.ActionDispatcher
import analytics.AnalyticsLogger
import androidx.lifecycle.lifecycleScope
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.shouldShowClosePopup
import events.ActionEvent
import app.home2.HomeFragment
import kotlinx.coroutines.launch
import tools.ToolType
import utils.AppUtils
import viewer.FetchControlModelCoroutine
import viewer.LoadControlModelCoroutine
import app.util8.ViewUtils

/**
 * actionId picks one action; ids outside 0 to 18 behave like 1.
 */
class InternalViewerActionHandler(private val activity: InternalViewerActivity, private val actionId: Int) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            // 0 finishes without the search-exit step that 14 and 15 take.
            0 -> {
                val activity = activity
                activity.finish()
            }

            1 -> activity.openAppSettings(activity.mergeLauncher)
            2 -> activity.openAppSettings(activity.splitLauncher)
            // 2 and 3 both use splitLauncher.
            3 -> activity.openAppSettings(activity.splitLauncher)
            4 -> {
                val options = InternalViewerActivity.DEFAULT_FLAG
                AppUtils.showCustomToast(activity, activity.getString(R.string.reader_opened_successfully), true)
            }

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

            8 -> {
                val options = InternalViewerActivity.DEFAULT_FLAG
                val activity = activity
                AdsManagerX.updateAdSessionCount(AdConfigManager.VIEWER_INTERNAL_BACK_INTER_AD)
                HomeFragment.sRetryCount = 0
                activity.goToHome(false)
                // goToHome and the optional popup fetch both start before finish(); the fetch runs
                // in this activity's lifecycleScope.
                if (shouldShowClosePopup(activity)) {
                    activity.lifecycleScope.launch(block = FetchControlModelCoroutine(activity))
                }
                activity.finish()
            }

            9 -> {
                val options = InternalViewerActivity.DEFAULT_FLAG
                activity.goToHome(true)
            }

            10 -> {
                val options = InternalViewerActivity.DEFAULT_FLAG
                AnalyticsLogger.logAnalyticsEventName(activity, "try_ocr_banner_reader_screen_tap")
                ViewUtils.debugEnabled = true
                activity.loadPdfIntoView()
            }

            11 -> {
                val options = InternalViewerActivity.DEFAULT_FLAG
                val activity = activity
                InternalViewerActivity.logAdEvent("fallback native of banner loaded")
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

            13 -> {
                val options = InternalViewerActivity.DEFAULT_FLAG
                activity.lifecycleScope.launch(block = LoadControlModelCoroutine(activity))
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

            16 -> {
                // Throws ClassCastException if adHelper.value is not an ActionDispatcher.
                val options = InternalViewerActivity.DEFAULT_FLAG
                (activity.adHelper.value as ActionDispatcher).dispatch(ActionEvent(ToolType.WATERMARK))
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
