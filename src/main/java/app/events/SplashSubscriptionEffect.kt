package app.events

/** What SplashSubscriptionViewModel sends its screen: a purchase outcome, or a common effect ([CommonEffect]). */
abstract class SplashSubscriptionEffect

object PurchaseSuccess : SplashSubscriptionEffect()

object RemoveAdsPurchaseSuccess : SplashSubscriptionEffect()

object StartProcessing : SplashSubscriptionEffect()
