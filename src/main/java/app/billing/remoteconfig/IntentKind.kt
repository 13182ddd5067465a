package app.billing.remoteconfig

/** What an intent asks of the config manager. */
enum class IntentKind { REFRESH }
