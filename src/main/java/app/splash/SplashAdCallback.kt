package app.splash

import android.app.Activity
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import com.revenuecat.purchases.Offerings

/**
 * Splash ad and paywall callbacks, selected by [kind].
 *
 * Dispatch is by the value type of [invoke]:
 *  - String: the ad failed to load
 *  - Activity: the ad loaded, its request was denied, or it failed
 *  - Offerings: launch the paywall for [placement] or continue without it
 */
internal class SplashAdCallback(
    private val activity: SplashActivity,
    private val placement: String,
    private val kind: Int = OFFERINGS,
) : (Any?) -> Unit {
    internal companion object {
        const val ON_AD_LOAD_FAILED = 0
        const val ON_AD_LOADED = 1
        const val ON_AD_REQUEST_DENIED = 2
        const val ON_AD_FAILED = 3
        const val OFFERINGS = 4
    }

    /**
     * Each kind casts value to a single non-null type. A null or wrongly typed value throws
     * ClassCastException or NullPointerException.
     */
    override fun invoke(value: Any?) {
        val gated = SplashActivity.configMissing
        when (kind) {
            ON_AD_LOAD_FAILED -> {
                val errorMessage = value as String
                // A load failure continues the flow on the UI thread with SplashFlowRunnable kind
                // 1.
                activity.runOnUiThread(SplashFlowRunnable(activity, placement, 1))
            }

            ON_AD_LOADED -> {
                val activityArg = value as Activity
                // The three Activity kinds differ only in the reason they pass. For example,
                // placement "home" on a failure gives "on_ad_failed|home".
                activity.skipSplashInterGate("on_ad_loaded|$placement")
            }

            ON_AD_REQUEST_DENIED -> {
                val activityArg = value as Activity
                activity.skipSplashInterGate("on_ad_request_denied|$placement")
            }

            ON_AD_FAILED -> {
                val activityArg = value as Activity
                activity.skipSplashInterGate("on_ad_failed|$placement")
            }

            else -> {
                val offerings = value as Offerings
                val offering = offerings.getCurrentOfferingForPlacement(placement)
                // With no current offering for the placement, the paywall is skipped.
                // paywallInFlight is cleared before the flow continues, so the flag never stays
                // set without a paywall on screen.
                if (offering != null) {
                    activity.paywallLauncher?.launch(offering)
                } else {
                    activity.paywallInFlight = false
                    activity.continueAfterPaywall()
                }
            }
        }
    }
}
