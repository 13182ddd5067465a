/*
 * Wraps one id as an Action whose hand-written members behave like a data class over that id.
 */
package app.editor.action

import app.base.Action

class SignTextSavedDeleted(val id: String) : Action() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignTextSavedDeleted) return false

        if (id != other.id) return false

        return true
    }

    /**
     * Hashes only the id, matching equals so that equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        return result
    }

    override fun toString(): String {
        return "SignTextSavedDeleted(id=$id)"
    }


}
