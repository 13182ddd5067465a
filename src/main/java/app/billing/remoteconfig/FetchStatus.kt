package app.billing.remoteconfig

/** Where the monetization config stands: not read, being read, or parsed and cached. */
enum class FetchStatus { Idle, Loading, Ready }
