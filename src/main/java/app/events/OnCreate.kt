/*
 * Carries screen setup to the view model: an optional feature name and the paywall config.
 * Equality covers both fields.
 */
package app.events

import app.paywall.PaywallConfig

class OnCreate(
    val featureName: String?,
    val config: PaywallConfig,

) : Event() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnCreate) return false

        if (featureName != other.featureName) return false
        if (config != other.config) return false

        return true
    }

    override fun hashCode(): Int {
        // A null featureName hashes as 0, which fits equals treating two null names as equal.
        var result = featureName?.hashCode() ?: 0
        result = 31 * result + config.hashCode()
        return result
    }

    override fun toString(): String {
        return "OnCreate(featureName=$featureName, config=$config)"
    }


}
