package tasks

import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import app.di.OutPdfViewerResultHandler
import app.di.OutPdfViewerTask

/**
 * The outside viewer's posted tasks, by kind: 2 refreshes its native ad in the slot the
 * experiment chose (a failure goes to the result handler's 6, which stops the refreshes and may
 * show the VIP banner; the impression to task 23).
 */
class ActivityTask(private val activity: OutPdfViewerActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                OutPdfViewerActivity.logViewerEvent("Requesting refresh native ad")
                val layout = if (activity.bannerPosition == "top") activity.binding.topAdContainer else activity.binding.bottomAdContainer
                AdsManagerX.loadNativeAd(
                    activity, AdConfigManager.VIEWER_EXTERNAL_NATIVE_AD, layout,
                    onAdFailed = OutPdfViewerResultHandler(activity, 6), onAdImpression = OutPdfViewerTask(activity, 23)
                )
            }
        }
    }
}
