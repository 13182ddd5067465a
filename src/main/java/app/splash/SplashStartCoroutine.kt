/*
 * Hands the splash screen over to onboarding: both preload callbacks run at once through
 * runIfNotDestroyed. The handoff then runs the same way after at least two seconds since the
 * session start.
 */
package app.splash

import app.pdf3.runIfNotDestroyed
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.logWithTimestamp
import kotlinx.coroutines.delay

/**
 * Starts the splash handoff: runs both [SplashFlowCallback] modes, waits until
 * at least 2 s have passed since [MyApplication.lastSessionStart], then runs
 * [SplashHandoffCallback].
 */
suspend fun SplashActivity.splashStartCoroutine(
    source: String,
    isFirstTimeDone: Boolean,
) {
    val flow = getActiveFlow()

    this.runIfNotDestroyed(SplashFlowCallback(this, flow, 0))
    this.runIfNotDestroyed(SplashFlowCallback(this, flow, 1))
    val elapsed = System.currentTimeMillis() - MyApplication.lastSessionStart
    // Remaining wait, floored at zero: 500 ms elapsed gives 1500 ms, while 3000 ms elapsed gives 0
    // and delay returns without suspending.
    val delayMs = (2000L - elapsed).coerceAtLeast(0L)
    val splashAdConfig = getAdManager().getState().splashAdConfig
    // Used only for logging, here and in the handoff; a missing config counts as not loaded.
    val splashLoaded =
        splashAdConfig != null && AdsManagerX.isInterAdLoadedAdmob(splashAdConfig)
    val splashFailed = SplashActivity.configMissing
    logWithTimestamp(
        "SPLASH_HANDOFF",
        "start from=$source isFirstTimeDone=$isFirstTimeDone delayMs=$delayMs " +
            "splashFailed=$splashFailed splashSlotLoaded=$splashLoaded flowSize=${flow.size}",
    )
    delay(delayMs)
    this.runIfNotDestroyed(SplashHandoffCallback(this, flow, source, splashLoaded))
}
