/*
 * A no-argument callback for the outside PDF viewer whose caseId picks one fixed action to run
 * when an ad, banner, dialog or button listener fires it. The actions fall into groups: analytics
 * events for interstitial shows and clicks (on resume or on back press), leaving to home and
 * finishing, starting the viewer, refreshing the VIP banner, OCR banner and export steps,
 * storage-settings prompts and paywall launches. Cases 14 and 21 mark the banner visible and start
 * a coroutine that waits refreshTime seconds before running PdfViewerTask case 1, which ties this
 * class to the ad refresh cycle of OutPdfViewerResultHandler. Any caseId without its own branch
 * finishes the activity after either opening home or starting the premium check.
 */
package app.di

import androidx.lifecycle.lifecycleScope
import app.lottie.ui.ActionEvent
import app.analytics.AnalyticsHelper
import app.pdf3.openAppSettings
import app.ui.AppUtils as ToastUtils
import app.tools.ToolType
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.logWithTimestamp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The activity is held for the callback's lifetime; the same activity may have many instances with
 * different caseId values.
 */
class OutPdfViewerTask(
    val activity: OutPdfViewerActivity,
    val caseId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (caseId) {
            0 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                // Cases 0 and 22 send the same event and differ only in the action value,
                // "on_resume" versus "on_back_press"; cases 13 and 27 do the same for clicks.
                EventsTree.trackEvent(
                    "a_interstitial_ad_shown",
                    mapOf(
                        Pair("action", "on_resume"),
                        Pair("screen_name", activity.sourceTag)
                    )
                )
            }
            1 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                // Home is opened before finish so the new screen is started from a live activity;
                // cases 3 and 26 repeat this.
                activity.openHome()
                activity.finish()
            }
            2 -> {
                AnalyticsHelper.logEventWithParam(
                    "screen_name",
                    activity.sourceTag,
                    EventsTree,
                    "a_interstitial_ad_clicked"
                )
            }
            3 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                activity.openHome()
                activity.finish()
            }
            4 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                activity.refreshVipBanner()
            }
            5 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                activity.startViewer()
            }
            6 -> {
                // The back action is delegated to backHandler; case 7 only sets showBackAd, and
                // case 18 sets it and then starts the viewer.
                activity.backHandler.start()
            }
            7 -> {
                activity.showBackAd = true
            }
            8 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                activity.startViewer()
            }
            9 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                // debugEnabled is set before hiding the OCR banner here and before exportPdf in
                // case 10, so both paths run with it on.
                ViewUtils.debugEnabled = true
                ViewUtils.postGone(activity.binding.layoutOcrBanner.root)
            }
            10 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                AnalyticsHelper.logEvent(activity, "try_ocr_banner_reader_screen_tap")
                ViewUtils.debugEnabled = true
                activity.exportPdf()
            }
            11 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                // Attaches the binding's root view as the activity's content.
                activity.setContentView(activity.binding.root)
            }
            12 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                // readerStartupCoroutine runs in lifecycleScope, so it is tied to the activity's
                // lifecycle.
                activity.lifecycleScope.launch(
                    block = { readerStartupCoroutine(activity) }
                )
            }
            13 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                EventsTree.trackEvent(
                    "a_interstitial_ad_clicked",
                    mapOf(
                        Pair("action", "on_resume"),
                        Pair("screen_name", activity.sourceTag)
                    )
                )
            }
            14 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                activity.refreshVipBanner()
                OutPdfViewerActivity.logViewerEvent("native ad first shown, calling refresh time")
                // bannerVisible is set before the timer starts, so it is already true while the
                // refresh waits.
                activity.bannerVisible = true
                // refreshTime is in seconds. A value of 30 gives a 30000 ms delay before
                // PdfViewerTask case 1 runs on the main looper.
                // In the activity's scope, so a refresh still pending at destroy is cancelled.
                activity.lifecycleScope.launch {
                    delay((activity.refreshTime * 1000).toLong())
                    PdfViewerTask(activity, 1).run()
                }
            }
            15 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        Pair("element_name", "outside_pdf_scanner_merge_press"),
                        Pair("permission_type", "storage_permission")
                    )
                )
                // Cases 15 and 16 are identical: both log the settings tap and open app settings
                // through exportLauncher, whose result comes back to the activity.
                activity.openAppSettings(activity.exportLauncher)
            }
            16 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        Pair("element_name", "outside_pdf_scanner_merge_press"),
                        Pair("permission_type", "storage_permission")
                    )
                )
                activity.openAppSettings(activity.exportLauncher)
            }
            17 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                ToastUtils.showCustomToast(
                    activity,
                    activity.getString(R.string.you_can_now_search_keywords_in_this_pdf_as_well_as_select_copy_the_text_on_any_page),
                    true
                )
            }
            18 -> {
                activity.showBackAd = true
                activity.startViewer()
            }
            19 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                activity.lifecycleScope.launch(
                    block = LaunchRevenueFlowLegacy(activity, activity.bindingLazy.value.screenSource(), null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit
                )
            }
            20 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                OutPdfViewerActivity.logViewerEvent("fallback native of banner loaded")
            }
            21 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                activity.refreshVipBanner()
                OutPdfViewerActivity.logViewerEvent("fallback native of banner shown. calling refresh timer")
                activity.bannerVisible = true
                // Same refresh timer as case 14: a refreshTime of 45 waits 45000 ms before
                // PdfViewerTask case 1 runs.
                activity.lifecycleScope.launch {
                    delay((activity.refreshTime * 1000).toLong())
                    PdfViewerTask(activity, 1).run()
                }
            }
            22 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                EventsTree.trackEvent(
                    "a_interstitial_ad_shown",
                    mapOf(
                        Pair("action", "on_back_press"),
                        Pair("screen_name", activity.sourceTag)
                    )
                )
            }
            23 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                // Refresh impression: the banner state updates but no new timer starts from here.
                activity.refreshVipBanner()
                activity.bannerVisible = true
                OutPdfViewerActivity.logViewerEvent("Refresh native Ad Impression shown")
            }
            24 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                // Impression of the fallback banner: only refreshes the VIP banner state and logs.
                activity.refreshVipBanner()
                OutPdfViewerActivity.logViewerEvent("fallback banner of first native shown")
            }
            25 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                (activity.lottieConfig.value as app.lottie.ui.ActionDispatcher).dispatch(
                    ActionEvent(
                        ToolType.WATERMARK
                    )
                )
            }
            26 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                // After the back ad closes, the app logs and then leaves to home.
                logWithTimestamp("external_viewer", "back_ad_closed")
                activity.openHome()
                activity.finish()
            }
            27 -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                EventsTree.trackEvent(
                    "a_interstitial_ad_clicked",
                    mapOf(
                        Pair("action", "on_back_press"),
                        Pair("screen_name", activity.sourceTag)
                    )
                )
            }
            else -> {
                val defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                // Premium users go straight home; others start the premium check with the
                // binding's screen source.
                if (com.hm.admanagerx.isPremium(activity)) {
                    activity.openHome()
                } else {
                    activity.lifecycleScope.launch(
                        block = PremiumCheckCoroutine(activity, activity.bindingLazy.value.screenSource(), null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit
                    )
                }
                // finish runs in both branches, after home has been opened or the premium check
                // launched.
                activity.finish()
            }
        }
        return Unit
    }
}
