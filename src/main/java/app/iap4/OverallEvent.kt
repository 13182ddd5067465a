package app.iap4

/**
 * What [IapViewModel.effectsFlow] carries: a remove-ads purchase ([Purchased]), any other purchase
 * ([PurchasedLaunchPdf]), the ad settings to apply after a purchase ([AdsConfig]), or a paywall
 * effect ([Common]).
 */
abstract class OverallEvent {
    object Purchased : OverallEvent()
    object PurchasedLaunchPdf : OverallEvent()
    object AdsConfig : OverallEvent()
}
