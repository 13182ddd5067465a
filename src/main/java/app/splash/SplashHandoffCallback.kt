package app.splash

import android.app.Activity
import app.navigation.DocumentClickHandler
import app.navigation.openOnboardingStep
import app.utils.AndroidUtils
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import com.hm.admanagerx.logWithTimestamp

/**
 * Leaves the splash screen: preloads the language back ad, logs the handoff
 * and hands the flow list on from the splash activity.
 */
class SplashHandoffCallback(
    private val splashActivity: SplashActivity,
    private val flow: List<String>,
    private val source: String,
    private val splashSlotLoaded: Boolean,
) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        // This is the second preload call in the handoff, after mode 1 of SplashFlowCallback.
        splashActivity.preloadLanguageBackAd(flow)
        // splashFailed logs SplashActivity.configMissing, not an ad load result.
        logWithTimestamp(
            "SPLASH_HANDOFF",
            "advance from=$source splashFailed=${SplashActivity.configMissing} splashSlotLoaded=$splashSlotLoaded",
        )
        splashActivity.openOnboardingStep(flow, AndroidUtils.resolveAction(DocumentClickHandler(flow), null))
    }
}
