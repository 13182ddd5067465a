package app.promo

import app.billing.remoteconfig.RemoteConfigManager
import app.prefs.usecase.PrefsUseCases

/**
 * Keeps the prefs use cases and config manager as private properties. The class declares no
 * members.
 */
class PaywallPrefsHolder(
    private val prefsUseCases: PrefsUseCases,
    private val manager: RemoteConfigManager
)
