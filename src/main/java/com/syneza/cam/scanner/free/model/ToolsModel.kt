/*
 * Holds one tool entry with a name, two Int values for background and icon, an enabled flag
 * defaulting to true and an optional ToolType. Equality and hashing compare all five properties.
 */
package com.syneza.cam.scanner.free.model

import androidx.annotation.Keep

import app.tools.ToolType

@Keep
data class ToolsModel(
    var toolsName: String,
    var toolsBg: Int,
    var toolsIcon: Int,
    var enable: Boolean = true,
    var newFeature: ToolType? = null,
) {

    /**
     * Every property is a var and feeds this hash, so changing one while the object is a
     * hash-collection key strands it under its old hash.
     */
    override fun hashCode(): Int {
        var result = toolsName.hashCode()
        result = 31 * result + toolsBg
        result = 31 * result + toolsIcon
        result = 31 * result + enable.hashCode()
        result = 31 * result + (newFeature?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToolsModel) return false

        if (toolsName != other.toolsName) return false
        if (toolsBg != other.toolsBg) return false
        if (toolsIcon != other.toolsIcon) return false
        if (enable != other.enable) return false
        if (newFeature != other.newFeature) return false

        return true
    }
}
