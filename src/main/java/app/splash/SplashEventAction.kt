/*
 * Runs one splash interstitial callback, chosen by kind. On load it updates the ad manager state
 * and, if the activity is not destroyed, hands off to SplashAdCallback, which skips the
 * interstitial gate with a reason tagged by the action. On a failure to show it posts a
 * SplashFlowRunnable to the UI thread. On show it hides the splash views and logs two events, and
 * any other kind logs a click.
 */
package app.splash

import app.pdf3.runIfNotDestroyed
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import com.syneza.cam.scanner.free.utils.EventsTree

/**
 * Callbacks of the splash interstitial ad. [kind] selects which one runs;
 * shown and clicked events are also logged with the ad's [action].
 */
internal class SplashEventAction(
    private val activity: SplashActivity,
    private val action: String,
    private val kind: Int,
) : () -> Unit {
    /**
     * Kinds 0 to 2 are named here; any other value, such as 3, falls to the click branch of
     * invoke.
     */
    private companion object {
        const val ON_AD_LOADED = 0
        const val ON_AD_FAILED_TO_SHOW = 1
        const val ON_INTER_AD_SHOWN = 2
    }

    override fun invoke() {
        val gated = SplashActivity.configMissing
        when (kind) {
            ON_AD_LOADED -> {
                activity.getAdManager().updateState { ResultTransform(5)(it) as SplashUiState }
                activity.runIfNotDestroyed(SplashAdCallback(activity, action, SplashAdCallback.ON_AD_LOADED))
            }

            ON_AD_FAILED_TO_SHOW -> activity.runOnUiThread(SplashFlowRunnable(activity, action, 0))

            ON_INTER_AD_SHOWN -> {
                EventsTree.trackEvent("splash_inter_ad_show")
                with(activity.binding) {
                    ViewUtils.postGone(allViews)
                    ViewUtils.postGone(twContainsAds)
                }
                EventsTree.trackEvent(
                    "a_interstitial_ad_shown",
                    mapOf("action" to action, "screen_name" to "splash_screen"),
                )
            }

            else -> {
                EventsTree.trackEvent("splash_inter_ad_click")
                EventsTree.trackEvent(
                    "a_interstitial_ad_clicked",
                    mapOf("action" to action, "screen_name" to "splash_screen"),
                )
            }
        }
    }
}
