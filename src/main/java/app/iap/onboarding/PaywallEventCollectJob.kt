/*
 * Suspends for as long as the calling coroutine lives, passing every effect from the view model to
 * a PaywallEventCollector bound to the activity.
 */
package app.iap.onboarding

import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity

internal suspend fun collectPaywallEvents(activity: IapOnboardingActivity) {
    activity.iapViewModel.effects.collect(PaywallEventCollector(activity))
}
