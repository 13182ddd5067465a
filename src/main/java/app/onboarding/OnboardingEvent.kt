package app.onboarding

/**
 * An event from an onboarding paywall screen to OnboardingPaywallViewModel.handleEvent.
 */
abstract class OnboardingEvent
