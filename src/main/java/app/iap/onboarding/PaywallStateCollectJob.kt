/*
 * Suspends for as long as the calling coroutine lives, passing every UI state from the view model
 * to a PaywallCollector bound to the activity.
 */
package app.iap.onboarding

import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity

internal suspend fun collectPaywallState(activity: IapOnboardingActivity) {
    activity.iapViewModel.uiState.collect(PaywallCollector(activity))
}
