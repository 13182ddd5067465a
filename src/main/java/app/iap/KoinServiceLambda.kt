/*
 * Each call resolves a dependency from the controller's Koin container and returns it untyped as
 * Any?. The kind selects the type, so callers must cast. Any kind other than 0 resolves the
 * billing repository.
 */
package app.iap

import app.promo.BannerVisibilityChecker
import repository.BillingRepository

class KoinServiceLambda : Function0<Any?> {
    private val billing: IapResultBannerController
    // 0 resolves the banner visibility checker, 1 the billing repository
    private val kind: Int

    constructor(billing: IapResultBannerController, kind: Int) {
        this.billing = billing
        this.kind = kind
    }

    override fun invoke(): Any? {
        when (kind) {
            0 -> return billing.getKoin().get<BannerVisibilityChecker>()
            else -> return billing.getKoin().get<BillingRepository>()
        }
    }
}
