package app.events

import app.billing.BillingRepository
import kotlinx.coroutines.flow.combine

suspend fun processCoroutine(request: BillingRepository, owner: SplashSubscriptionViewModel) {
    val billingRepositoryArg = request
    val splashSubscriptionViewModel = owner

    val _showHighlight = splashSubscriptionViewModel.showHighlight
    val coroutineBody = MapFlagSuspendLambda(3, null, 0)
    // Emits only after all three flows have emitted once. collect suspends until the caller is
    // cancelled.
    combine(
        billingRepositoryArg.skuDetails,
        _showHighlight,
        coroutineBody,
    ).collect(StateCollector(splashSubscriptionViewModel, 0))
}
