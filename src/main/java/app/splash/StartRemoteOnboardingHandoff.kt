package app.splash

/**
 * Event carrying the first-time flag and source for the onboarding handoff.
 */
data class StartRemoteOnboardingHandoff(
    val isFirstTimeDone: Boolean,
    val from: String,
) : FlowEvent()
