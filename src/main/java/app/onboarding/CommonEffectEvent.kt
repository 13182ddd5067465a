/*
 * Wraps a BaseEffect as an onboarding effect, printed as Common(...).
 */
package app.onboarding

import app.core.BaseEffect

data class CommonEffectEvent(val effect: BaseEffect) : SharedOnboardingEffect() {
    override fun toString(): String = "Common(effect=$effect)"
}
