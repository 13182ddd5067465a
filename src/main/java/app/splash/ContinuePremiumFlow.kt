package app.splash

/**
 * Sent for a premium user once the splash is active: the splash goes on without any ad or paywall.
 */
object ContinuePremiumFlow : FlowEvent()
