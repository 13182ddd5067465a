/*
 * Chooses the splash path from Remote Config; the global region skips the variant and always loads
 * the splash ad and timer.
 */
package app.splash

import app.util.AppUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Picks the splash path from the Remote Config splash experiment region and
 * variant.
 */
suspend fun SplashViewModel.splashExperimentCoroutine() {
    val rc = FirebaseRemoteConfig.getInstance()
    val region = rc.getString("splash_experiment_region")
    if (region == "global") {
        AppUtils.logError(this, "Non-targeted user")
        events.emit(LoadSplashAdAndTimer())
        return
    }
    // Truncated toward zero, so 1.9 takes the consent path; any value besides 0, 1 or 2 navigates
    // to docs.
    val variant = rc.getDouble("splash_experiment_variant").toInt()
    AppUtils.logError(this, "Targeted user with variant $variant")
    when (variant) {
        0, 2 -> events.emit(LoadSplashAdAndTimer())
        1 -> emitConsentEvent(false, "first session ad off")
        else -> events.emit(NavigateToDocs())
    }
}
