/*
 * Bundles the five billing use cases into one value so they can be passed around together.
 */
package app.billing.usecase

data class BillingUseCases(
    val getPlans: GetPlansUseCase,
    val getStatus: GetSubscriptionStatusUseCase,
    val purchaseUseCase: PurchaseUseCase,
    val restoreUseCase: RestorePurchasesUseCase,
    val resolveLeastPricedOfferUseCase: ResolveLeastPricedOfferUseCase,
)
