package app.di

import analytics.AnalyticsUtils
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.e_2
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.logWithTimestamp
import events.ActionEvent
import app.pdf3.openAppSettings
import kotlinx.coroutines.launch
import models.ToolType
import utils.AppUtils
import app.util8.ViewUtils

// Runs one of the viewer's ad, banner and permission callbacks, chosen by actionId.
class OutSidePdfViewerAction(val activity: OutSidePdfViewerActivity, val actionId:Int) : Function0<Unit> {
/**
 * Each id from 0 to 28 has its own branch. Any other id, negative ones included, falls to the last
 * branch and dispatches the watermark tool action.
 */
override fun invoke(): Unit {
    when (actionId) {
        0 -> {
            // The flag is set before the banner is hidden. The OCR tap in id 1 sets it too, so
            // both ways of leaving the banner leave it true.
            ViewUtils.hideInBanner = true
            ViewUtils.postGone(activity.binding.ocrBanner.root)
            return Unit
        }
        1 -> {
            AnalyticsUtils.logAnalyticsEventName(activity, "try_ocr_banner_reader_screen_tap")
            ViewUtils.hideInBanner = true
            activity.openOcr()
            return Unit
        }
        2 -> {
            EventsTree.logEvent(
    "a_interstitial_ad_shown",
                mapOf(
    "action" to "on_back_press", "screen_name" to activity.screenName
    )
    )
            return Unit
        }
        3 -> {
            logWithTimestamp("external_viewer", "back_ad_closed")
            // Exit preparation comes before finish here and in ids 7 and 9.
            activity.prepareExit()
            activity.finish()
            return Unit
        }
        4 -> {
            EventsTree.logEvent(
    "a_interstitial_ad_clicked",
                mapOf(
    "action" to "on_back_press", "screen_name" to activity.screenName
    )
    )
            return Unit
        }
        5 -> {
            // When e_2.h(activity) is true, only prepareExit runs. Otherwise PremiumModelSyncTwo
            // is launched instead and prepareExit is skipped. finish is called on both paths.
            if (e_2.h(activity)) activity.prepareExit() else activity.lifecycleScope.launch(
    block = PremiumModelSyncTwo(activity)
    )
            activity.finish()
            return Unit
        }
        6 -> {
            EventsTree.logEvent(
    "a_interstitial_ad_shown",
                mapOf("screen_name" to activity.screenName)
    )
            return Unit
        }
        7 -> {
            activity.prepareExit()
            activity.finish()
            return Unit
        }
        8 -> {
            EventsTree.logEvent(
    "a_interstitial_ad_clicked",
                mapOf("screen_name" to activity.screenName)
    )
            return Unit
        }
        9 -> {
            activity.prepareExit()
            activity.finish()
            return Unit
        }
        10 -> {
            activity.onNativeAdShown()
            OutSidePdfViewerActivity.log("native ad first shown, calling refresh time")
            activity.isNativeAdShown = true
            // The refresh task runs on the main thread after refreshIntervalSeconds converted to
            // milliseconds. For example, 30 seconds gives a 30000 ms delay. Id 23 schedules the
            // same task.
            Handler(Looper.getMainLooper()).postDelayed(
    OutSidePdfTask(activity, 1), (activity.refreshIntervalSeconds * 1000).toLong()
    )
            return Unit
        }
        11 -> {
            EventsTree.logEvent(
    "a_interstitial_ad_shown",
                mapOf(
    "action" to "on_resume", "screen_name" to activity.screenName
    )
    )
            return Unit
        }
        12 -> {
            activity.onResumeAdFinished()
            return Unit
        }
        13 -> {
            EventsTree.logEvent(
    "a_interstitial_ad_clicked",
                mapOf(
    "action" to "on_resume", "screen_name" to activity.screenName
    )
    )
            return Unit
        }
        14 -> {
            // The flag is already true when onResumeAdFinished runs. Ids 12 and 20 call it without
            // setting the flag.
            activity.isResumeAdHandled = true
            activity.onResumeAdFinished()
            return Unit
        }
        15 -> {
            EventsTree.logEvent(
    "a_no_permission_dialog_go_setting_tap",
                mapOf(
    "element_name" to "outside_pdf_reader_merge_press", "permission_type" to "storage_permission"
    )
    )
            // Ids 15 and 16 log the same event, and both open settings through settingsLauncher.
            activity.openAppSettings(activity.settingsLauncher)
            return Unit
        }
        16 -> {
            EventsTree.logEvent(
    "a_no_permission_dialog_go_setting_tap",
                mapOf(
    "element_name" to "outside_pdf_reader_merge_press", "permission_type" to "storage_permission"
    )
    )
            activity.openAppSettings(activity.settingsLauncher)
            return Unit
        }
        17 -> {
            // Unlike ids 10, 23 and 28, this does not set isNativeAdShown.
            activity.onNativeAdShown()
            return Unit
        }
        18 -> {
            activity.setContentView(activity.binding.root)
            return Unit
        }
        19 -> {
            activity.lifecycleScope.launch(
    block = InterstitialCheckSuspend(activity)
    )
            return Unit
        }
        20 -> {
            activity.onResumeAdFinished()
            return Unit
        }
        21 -> {
            activity.onNativeAdShown()
            OutSidePdfViewerActivity.log("fallback banner of first native shown")
            return Unit
        }
        22 -> {
            OutSidePdfViewerActivity.log("fallback native of banner loaded")
            return Unit
        }
        23 -> {
            activity.onNativeAdShown()
            OutSidePdfViewerActivity.log("fallback native of banner shown. calling refresh timer")
            activity.isNativeAdShown = true
            Handler(Looper.getMainLooper()).postDelayed(
    OutSidePdfTask(activity, 1), (activity.refreshIntervalSeconds * 1000).toLong()
    )
            return Unit
        }
        24 -> {
            activity.adHelper.reload()
            return Unit
        }
        25 -> {
            activity.lifecycleScope.launch(
    block = PremiumModelSyncOne(activity)
    )
            return Unit
        }
        26 -> {
            AppUtils.showCustomToast(activity, activity.getString(R.string.no_internet_connection), true)
            return Unit
        }
        27 -> {
            activity.isResumeAdHandled = true
            return Unit
        }
        28 -> {
            // This marks the native ad as shown but, unlike ids 10 and 23, schedules no further
            // refresh.
            activity.onNativeAdShown()
            activity.isNativeAdShown = true
            OutSidePdfViewerActivity.log("Refresh native Ad Impression shown")
            return Unit
        }
        else -> {
            activity.actionDispatcher.value.dispatch(ActionEvent(ToolType.WATERMARK))
            return Unit
        }
    }
}
}
