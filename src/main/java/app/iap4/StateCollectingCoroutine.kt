/*
 * Combines the store's product details with the trial flag and maps each product into a
 * ProductInfo. For each combined value, it writes the plan prices into the view model's main state
 * and then dispatches an OnPlanSelected event.
 */
package app.iap4

import billing.BillingRepository
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import app.pdf3.PlanType
import repository.BillingRepositoryImpl

/**
 * Suspends until the combined flow ends or the calling coroutine is cancelled.
 */
suspend fun stateCollectingCoroutine(store: BillingRepository, viewModel: IapViewModel) {
    viewModel.run {
        // The cast requires store to be a BillingRepositoryImpl, or a ClassCastException is
        // thrown; combine emits only once both flows have produced a value.
        combine(
            (store as BillingRepositoryImpl).skuDetails, trialFlag,
            transform = { productInfoHash, isTrial ->
                productInfoHash.mapValues { entry ->
                    ProductInfo(
                        productId = entry.key,
                        price = entry.value?.price.value().orEmpty(),
                        currencyCode = entry.value?.currencyCode.value().orEmpty(),
                        introductoryPrice = entry.value?.introductoryPrice.value(),
                        introOfferWeeks = entry.value?.introductoryPeriod?.getWeeks().value(),
                        originalPrice = entry.value?.originalPrice.value(),
                        billingPeriod = entry.value?.getBillingPeriod().value()
                    )
                }
            }
        ).collectLatest { productInfoHash ->
            var state = mainState.value
            val planWithTrial = productInfoHash.getWeeklyTrialProduct(
                state.trialChecked, state.hasWeeklyTrial, state.hasMonthlyTrial,
                state.hasYearlyTrial)
            // Any missing product becomes an empty string, so productsAvailable stays false until
            // one of the weekly, monthly, yearly or lifetime prices is non-blank.
            state = state.copy(
                weeklyPrice = planWithTrial?.getPlan()?.productInfo?.regularPrice ?: "",
                weeklyNoTrialPrice = productInfoHash.getProduct(WEEKLY)?.getPlan()?.productInfo?.regularPrice ?: "",
                monthlyPrice = productInfoHash.getProduct(MONTHLY)?.getPlan()?.productInfo?.regularPrice ?: "",
                monthlyNoTrialPrice = productInfoHash.getProduct(
                    MONTHLY_NO_TRIAL)?.getPlan()?.productInfo?.regularPrice ?: "",
                yearlyPrice = productInfoHash.getProduct(YEARLY)?.getPlan()?.productInfo?.regularPrice ?: "",
                yearlyNoTrialPrice = productInfoHash.getProduct(
                    YEARLY_NO_TRIAL)?.getPlan()?.productInfo?.regularPrice ?: "",
                lifetimePrice = productInfoHash[LIFETIME]?.price ?: "",
            )
            // Written before onAction, so anything reading mainState during that dispatch already
            // sees these prices.
            mainState.value = state
            // When trialFlag holds null, the selection falls back to PlanType.YEAR.
            onAction(OnPlanSelected(trialFlag.value?.selectPlan(state.selectedPlan,
                productInfoHash.getWeeklyTrialProduct(state.trialChecked, state.hasWeeklyTrial,
                    state.hasMonthlyTrial, state.hasYearlyTrial)) ?: PlanType.YEAR))
        }
    }
}
