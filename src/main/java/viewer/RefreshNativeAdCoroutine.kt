/*
 * Reloads the internal viewer's native ad when a refresh is scheduled, placing it in the top or
 * bottom container and using the small native layout.
 */
package viewer

import android.widget.FrameLayout
import app.pdf3.InternalViewerActionHandler
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isAdsRemoved

suspend fun refreshNativeAdCoroutine(activity: InternalViewerActivity) {
    // Any one of three checks stops the request: e_2.h returning true, ads having been removed, or
    // no refresh being scheduled.
    if (com.bumptech.glide.e_2.h(activity) || isAdsRemoved(activity) || !activity.refreshScheduled) return
    // Clearing the flag before loading means repeated calls do nothing until refreshScheduled is
    // set again.
    activity.refreshScheduled = false
    InternalViewerActivity.logAdEvent("Refresh native Ad request ")

    val adContainer: FrameLayout =
        if (activity.bannerPosition == "top")
            activity.binding.adTopContainer
        else
            activity.binding.adBottomContainer

    val config = AdConfigManager.NATIVE_INTERNAL_VIEWER
    // The layout is set on the shared config object, so it applies to this load and any later load
    // using that config.
    config.nativeAdHelper.setNativeAdLayout(R.layout.native_ad_small)
    AdsManagerX.loadNativeAd(
        activity = activity,
        adConfigManager = config,
        adContainer = adContainer,
        onAdLoaded = ViewerCallback(activity, 4),
        onAdFailed = InternalViewerActionHandler(activity, 5)
    )
}
