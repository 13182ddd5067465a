/*
 * Rebuilds the selected plan's details when the SKU details or the view-model state change, by
 * looking up state.selectedPlanId. A missing entry gives null and is dropped. collectLatest
 * cancels an update that is still running when a newer value arrives.
 */
package app.onboarding

import app.billing.BillingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

suspend fun CoroutineScope.collectPaywallEffects(
    billingRepository: BillingRepository,
    viewModel: OnboardingPaywallViewModel
) {
    billingRepository.skuDetails.combine(viewModel.uiStateFlow) { skuDetails, state ->
        skuDetails[state.selectedPlanId]?.let { PODetailView(skuDetails).create(it) }
    }.filterNotNull().collectLatest { uiState -> viewModel.updateGetSkuDetailsState(uiState) }
}
