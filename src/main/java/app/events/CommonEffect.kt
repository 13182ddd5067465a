/*
 * Wraps a BaseEffect so it can travel on a SplashSubscriptionEffect flow. Two wrappers are equal,
 * and hash alike, exactly when their wrapped effects are.
 */
package app.events

import app.core.BaseEffect

class CommonEffect(val effect: BaseEffect) : SplashSubscriptionEffect() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommonEffect) return false

        if (effect != other.effect) return false

        return true
    }

    override fun hashCode(): Int {
        return effect.hashCode()
    }

    override fun toString(): String {
        return "Common(effect=$effect)"
    }

}
