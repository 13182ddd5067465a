/*
 * Decides whether a chosen save quality is allowed. Only ORIGINAL quality for a non-premium user
 * is blocked, with trigger, plan and popup variant taken from the remote config.
 */
package app.billing.usecase

import app.billing.model.BrowseMode
import app.billing.model.QualityAllowed
import app.billing.model.RequiresPremium2
import app.billing.remoteconfig.SaveQualityConfigSource
import app.pdf3.SaveQuality

class QualityResolver(val dataSource: SaveQualityConfigSource) {

    fun resolveQualityStream(selectedQuality: SaveQuality?, isPremium: Boolean): BrowseMode {
        // A null selection passes as QualityAllowed, and the config is never read in that case.
        if (selectedQuality == app.pdf3.SaveQuality.ORIGINAL && !isPremium) {
            val config = dataSource.getConfig()
            return RequiresPremium2(config.trigger, config.plan, config.popupVariant)
        }
        return QualityAllowed
    }
}
