package app.iap4

/**
 * What a paywall screen hands [IapViewModel.onUiEvent]: [OnCreate], [OnPlanSelected],
 * [OnTrialToggleEvent], [OnPurchaseClicked], [OnDismissEvent], [OnNetworkConnectedEvent],
 * [OnDiscountAcceptedEvent] and [OnDiscountDismissedEvent].
 */
abstract class Events3
