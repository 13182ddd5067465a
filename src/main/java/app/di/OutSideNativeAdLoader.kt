/*
 * Requests a fresh native ad for the outside PDF viewer only when the user is neither premium nor
 * ad-free and isAdOnTop is set. The ad is placed in the top or bottom container according to
 * adPosition.
 */
package app.di

import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isPremium

fun outSideNativeAdLoader(activity: OutSidePdfViewerActivity) {

    if (activity.isPremium().not() && activity.isAdsRemoved().not() && activity.isAdOnTop) {
        // Cleared before the request, so a repeated call loads nothing until isAdOnTop is set
        // again.
        activity.isAdOnTop = false
        OutSidePdfViewerActivity.logAdStep("Refresh native Ad request ")
        val selectedPosition = if (activity.adPosition == "top") activity.binding.topAdContainer else activity.binding.bottomAdContainer
        val config = AdConfigManager.OUT_SIDE_PDF_NATIVE
        config.adConfig.setNativeAdLayout(R.layout.layout_native_banner_style_21)
        AdsManagerX.loadNativeAd(
            activity,
            config,
            selectedPosition,
            null,
            OutSidePdfViewerCallback(activity, 7),
            null,
            OutSidePdfViewerAction(activity, 28),
            null
        )
    }
}
