/*
 * Wraps one path as an Action whose hand-written members behave like a data class over that path.
 */
package app.editor.action

import app.base.Action

class SignSavedSelected(val path: String) : Action() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignSavedSelected) return false

        if (path != other.path) return false

        return true
    }

    /**
     * Hashes only the path, matching equals so that equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = path.hashCode()
        return result
    }

    override fun toString(): String {
        return "SignSavedSelected(path=$path)"
    }


}
