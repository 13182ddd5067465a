package app.billing.remoteconfig

/** The monetization config was parsed; [keyCount] flat keys are indexed. */
data class ConfigLoaded(val keyCount: Int)
