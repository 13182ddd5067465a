package app.splash

/**
 * One-shot event that [SplashViewModel] sends to the splash screen.
 */
abstract class FlowEvent
