package onboarding

import com.syneza.cam.scanner.free.onboardingflow.data.OnboardingFlowRemoteRoot

/**
 * Holds the parsed "onboarding_flow_2_0" remote value for the splash screen. The splash clears
 * [cachedFlow] on every start, so each launch reads the value again.
 */
class OnboardingConfig {
    var cachedFlow: OnboardingFlowRemoteRoot? = null
}
