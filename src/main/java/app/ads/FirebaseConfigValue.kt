package app.ads

import android.app.Activity
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX

/**
 * Home's ad fetches on the first access that a tool gets (browse: the Home banner; the gallery FAB:
 * the Home native, kept for its screen): each placement's ad is requested through [AdsManagerX].
 */
object FirebaseConfigValue {
    fun fetchBannerAd(activity: Activity) = AdsManagerX.loadBannerAd(activity, AdConfigManager.BANNER_HOME, null)

    fun fetchNativeAds(activity: Activity) = AdsManagerX.loadNativeAd(activity, AdConfigManager.NATIVE_HOME, null)
}
