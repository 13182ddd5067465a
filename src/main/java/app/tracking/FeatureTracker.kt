package app.tracking

import timber.log.Timber

/** Notes which action of a result screen the user took (a result action or a tool). */
object FeatureTracker {
    @JvmStatic
    fun track(action: Any) = Timber.tag("FeatureTracker").d(action.toString())
}
