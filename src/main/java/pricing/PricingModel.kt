package pricing

import app.repository.BillingRepository

/** The result banner's price source (missing; written from `IapResultBannerController`): the billing repository. */
class PricingModel(val billingRepository: BillingRepository)
