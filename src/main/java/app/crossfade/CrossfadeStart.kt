/*
 * Wraps one visibility config; its string form reads Start(config=…).
 */
package app.crossfade

import app.newfeature.NewFeatureVisibilityConfig

data class CrossfadeStart(val config: NewFeatureVisibilityConfig) {
    override fun toString(): String = "Start(config=$config)"
}
