/*
 * Keeps the menu's status in an observable holder that starts as ClosedStatus. Equality, hash code
 * and text all depend only on the current status value.
 */
package contextmenu

import Z.h0_2

class ContextMenuState {
    val status: h0_2<MenuStatus> =
        Z.d_2.G(ClosedStatus)

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is ContextMenuState) {
            return false
        }
        return other.status.value == status.value
    }

    override fun hashCode(): Int {
        return status.value.hashCode()
    }

    override fun toString(): String {
        return "ContextMenuState(status=${status.value})"
    }
}
