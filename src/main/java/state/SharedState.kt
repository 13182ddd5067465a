package state

/**
 * A remote-value lookup by key: the splash hands three of them (string, boolean and number values of the
 * monetization config) to ViewUtils' caches, and RemoteConfigHelper asks them before Remote Config.
 */
typealias SharedState = (Any?) -> Any?
