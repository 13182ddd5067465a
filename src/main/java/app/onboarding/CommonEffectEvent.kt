package app.onboarding

import android.support.v4.media.session.a_2

data class CommonEffectEvent(val effect: a_2) : OnboardingEffect() {
    /**
     * Yields "Common(effect=...)", without the Event suffix a data class would print.
     */
    override fun toString(): String = "Common(effect=$effect)"
}
