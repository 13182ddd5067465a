/*
 * Splash event with no state: every instance equals every other, so events compare by type.
 */
package app.splash

/** Event whose source is always "launch_flow_for_first_user". */
class LoadSplashAdAndTimer : FlowEvent() {
    override fun equals(other: Any?): Boolean = this === other || other is LoadSplashAdAndTimer

    /**
     * A fixed hash keeps equal instances hashing alike.
     */
    override fun hashCode(): Int = 516892117

    override fun toString(): String = "LoadSplashAdAndTimer(source=launch_flow_for_first_user)"
}
