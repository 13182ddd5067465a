/*
 * Resets the repository's reconnect counter and purchased flag, then asks the paywall flow client
 * to refresh purchases. The refresh runs only when its billing client exists and is ready;
 * otherwise the function returns after the reset.
 */
package app.premium

import app.billing.BillingRepository
import app.events.SplashSubscriptionViewModel
import app.events3.BillingFlowClient

internal suspend fun SplashSubscriptionViewModel.refreshBilling() {
    val restoreUseCase = billingUseCases.restoreUseCase
    val repository =
        restoreUseCase.repository as BillingRepository
    repository.reconnectCount = 0
    repository.hasPurchased = false
    val flowClient = repository.provider.paywall.get()
    val billingClient = flowClient.billingClient
    if (billingClient != null && billingClient.isReady()) {
        flowClient.refreshPurchases()
    }
}
