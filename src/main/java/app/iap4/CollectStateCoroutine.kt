package app.iap4

import app.billing.BillingRepository
import app.billing.model.BillingPlan
import app.repository.BillingRepository as BillingRepositoryContract
import kotlinx.coroutines.flow.combine

/**
 * The paywall's prices and trials: each time the loaded plans or the discount-dialog flag change,
 * [ExitPaywallContinuation] merges the plans of the view model's paywall source into its state.
 */
suspend fun collectStateOnViewModelScope(repository: BillingRepositoryContract, viewModel: IapViewModel) {
    @Suppress("UNCHECKED_CAST")
    val update = ExitPaywallContinuation(viewModel, null)
        as suspend (Pair<Map<String, BillingPlan>, Boolean>) -> Unit
    combine((repository as BillingRepository).skuDetails, viewModel.isDiscountDialogShown) { plans, shown ->
        plans to shown
    }.collect { update(it) }
}
