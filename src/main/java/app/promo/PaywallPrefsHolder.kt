package app.promo

import app.billing.remoteconfig.RemoteConfigManager
import app.prefs.usecase.PrefsUseCases

/**
 * Keeps the prefs use cases and config manager (the More sheet reads both for its tell-us card). The class declares no
 * members.
 */
class PaywallPrefsHolder(
    val prefsUseCases: PrefsUseCases,
    val manager: RemoteConfigManager
)
