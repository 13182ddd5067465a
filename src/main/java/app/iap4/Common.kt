package app.iap4

/**
 * Carries one effect value through the OverallEvent hierarchy.
 */
data class Common(
    val effect: android.support.v4.media.session.a_2
) : OverallEvent()
