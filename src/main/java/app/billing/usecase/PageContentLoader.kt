/*
 * Decides whether a page load needs a paywall. Premium users and any page after index 0 load
 * freely; otherwise the remote quota config supplies the trigger and plan.
 */
package app.billing.usecase

import app.billing.model.NoPaywall
import app.billing.model.PageLoadState
import app.billing.model.RequiresPremium
import app.billing.remoteconfig.OcrQuotaMapper

class PageContentLoader(val dataSource: OcrQuotaMapper) {

    fun resolvePageLoad(pageIndex: Int, isPremium: Boolean): PageLoadState {
        // Index 0, and any negative index, reaches the config for non-premium users.
        if (isPremium || pageIndex > 0) return NoPaywall
        val config = dataSource.buildQuotaInfo()
        return RequiresPremium(config.trigger, config.plan)
    }
}
