package app.subscription

/**
 * What HomeSubscriptionViewModel.events carries: a paywall effect ([CommonEffect]), a premium
 * purchase ([PurchaseCompleted]), a remove-ads purchase ([AdsRemoved]), a failed purchase
 * ([PurchaseFailed]), or the ad settings to apply after a purchase ([AdsConfig]).
 */
abstract class UiEffect

object PurchaseCompleted : UiEffect()
object AdsRemoved : UiEffect()
object PurchaseFailed : UiEffect()
object AdsConfig : UiEffect()
