/*
 * Wraps the billing repository for subscription-status reads.
 */
package app.billing.usecase

import app.repository.BillingRepository

class GetSubscriptionStatusUseCase(val repository: BillingRepository)
