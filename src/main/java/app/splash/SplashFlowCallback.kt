package app.splash

import android.app.Activity
import app.navigation.firstScreenIndex
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isPremium

/**
 * Runs against the splash activity. Mode 0 loads a native ad when the flow's
 * first screen is the language selection; any other mode calls
 * [SplashActivity.preloadLanguageBackAd].
 */
class SplashFlowCallback(
    private val splashActivity: SplashActivity,
    private val flow: List<String>,
    private val mode: Int,
) : (Activity) -> Unit {
    /**
     * Mode is fixed per instance. SplashStartCoroutine runs mode 0, then mode 1, on the same flow.
     */
    override fun invoke(activity: Activity) {
        when (mode) {
            0 -> {
                if (!splashActivity.isPremium() && !splashActivity.isAdsRemoved()) {
                    val config = AdConfigManager.LANGUAGE_NATIVE
                    if (AdsManagerX.isAdEnable(config)) {
                        // getOrNull keeps an out-of-range index from throwing. The ad loads only
                        // when that index holds "language_selection".
                        if (flow.indexOf("language_selection") >= 0 &&
                            flow.getOrNull(firstScreenIndex(flow)) == "language_selection"
                        ) {
                            // Native ad layout resource
                            config.adConfig.nativeAdLayout = 2131558741
                            AdsManagerX.loadNativeAd(splashActivity, config, null)
                        }
                    }
                }
            }
            else -> splashActivity.preloadLanguageBackAd(flow)
        }
    }
}
