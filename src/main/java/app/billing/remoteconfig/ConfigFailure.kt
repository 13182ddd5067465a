/*
 * Event value carrying the message of a failed remote config refresh.
 */
package app.billing.remoteconfig

data class ConfigFailed(val reason: String)
