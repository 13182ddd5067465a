/*
 * Runs one of several splash-screen callbacks, chosen by the integer kind given at construction,
 * so one class can stand in for many parameterless lambdas. The consent kinds cancel the matching
 * timeout. They then either send a ConsentCompleted or ConsentTimedOut action through
 * getAdManager().onAction, or stop the ad timer when consent is still required. The other kinds
 * navigate, set the content view, record analytics events, or start the main splash flow.
 */
package app.splash

import timber.log.Timber
import com.syneza.cam.scanner.free.utils.EventsTree

import androidx.constraintlayout.widget.ConstraintLayout
import app.pdf3.isFirstSessionCompleted
import com.google.android.ump.ConsentInformation
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import com.hm.admanagerx.utility.AdsConsent

class SplashConsentAction(
    private val activity: SplashActivity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Kind 0 means consent finished for a returning user, so the inter timeout is
                // stopped and the action carries isFirstSession = false.
                activity.interTimeout.cancel()
                Timber.d("After consent, initializing AdMob ads SDK for old user")
                activity.getAdManager().onAction(ConsentCompleted(isFirstSession = false, source = "consent_process_for_old_user_start"))
            }
            1 -> {
                // Kinds 1 and 3 differ only in which timeout they cancel. The ad timer is
                // cancelled only when consent information exists and its status is REQUIRED, so a
                // null result or any other status skips that step.
                val consentInformationPopUP: ConsentInformation? = AdsConsent.getConsentInformation()
                if (consentInformationPopUP != null) {
                    if (consentInformationPopUP.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                        activity.cancelAdTimer()
                        Timber.tag("a_splash_consent_shown").e("will be logged upon when consent shown")
                    }
                }
                activity.interTimeout.cancel()
            }
            2 -> {
                // Kind 2 mirrors kind 0 for a first session and cancels splashTimeout instead of
                // interTimeout.
                activity.splashTimeout.cancel()
                Timber.e("After consent, initializing AdMob ads SDK")
                activity.getAdManager().onAction(ConsentCompleted(isFirstSession = true, source = "after_consent_first_open"))
            }
            3 -> {
                Timber.e("Consent form available")
                val consentInformation1: ConsentInformation? = AdsConsent.getConsentInformation()
                if (consentInformation1 != null) {
                    if (consentInformation1.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                        activity.cancelAdTimer()
                        Timber.tag("a_splash_consent_shown").e("will be logged upon when consent shown")
                    }
                }
                activity.splashTimeout.cancel()
            }
            4 -> {
                // Kinds 4 and 5 behave the same.
                activity.navigateToHomeFromIap()
            }
            5 -> {
                activity.navigateToHomeFromIap()
            }
            6 -> {
                activity.setContentView(activity.binding.root)
            }
            7 -> {
                EventsTree.trackEvent("splash_inter_ad_cancel")
                activity.showLanguageScreen("ad dismissed", isFirstSessionCompleted(activity))
            }
            8 -> {
                // Kind 8 sets the activity class's shared configMissing flag before falling back
                // to the language screen.
                SplashActivity.configMissing = true
                activity.showLanguageScreen("splash ad failed to show", isFirstSessionCompleted(activity))
            }
            9 -> {
                // Kind 9 is guarded by splashMainFlowStarted, so repeated calls start the flow at
                // most once, and it does nothing once the lifecycle helper is cancelled.
                // ResolveUserFlow gets true when the first session is not yet completed.
                if (!activity.splashMainFlowStarted && !activity.lifecycleHelper.isCancelled) {
                    activity.splashMainFlowStarted = true
                    if (isFirstSessionCompleted(activity)) {
                        EventsTree.trackEvent("splash_screen_std")
                        activity.getAdManager().onAction(ResolveUserFlow(false))
                    } else {
                        EventsTree.trackEvent("fo_splash_screen_std")
                        activity.getAdManager().onAction(ResolveUserFlow(true))
                    }
                }
            }
            10 -> {
                // Kind 10 reports a first-session consent timeout. Every other kind value,
                // including negatives, lands in else and reports a returning-user timeout.
                activity.getAdManager().onAction(ConsentTimedOut(true))
            }
            else -> {
                activity.getAdManager().onAction(ConsentTimedOut(false))
            }
        }
    }
}
