package app.onboarding

import app.billing.BillingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

suspend fun CoroutineScope.collectPaywallEffects(
    billingRepository: BillingRepository,
    viewModel: OnboardingPaywallViewModel
) {
    // Re-runs whenever either SKU details or UI state emits. The selected plan's entry is looked
    // up by selectedPlanId. collectLatest cancels an unfinished update when a newer value arrives.
    billingRepository.skuDetails.combine(viewModel.uiStateFlow) { skuDetails, state ->
        PODetailView(skuDetails).create(skuDetails[state.selectedPlanId] ?: return@combine)
    }.collectLatest { uiState -> viewModel.updateGetSkuDetailsState(uiState) }
}
