/*
 * Wraps a shared base effect so it can travel on this screen's effect stream.
 */
package app.subscription

import app.core.BaseEffect as a_2

data class CommonEffect(val effect: a_2) : UiEffect() {
    override fun toString(): String = "Common(effect=$effect)"
}
