/*
 * One controller class covers five constraints, chosen by variant: charging, device idle,
 * connected network, unmetered network, and battery not low as the fallback. Each method switches
 * on the same variant, so the tracked state must match the type that variant expects.
 */
package work.constraints

import android.os.Build
import app.ads2.WorkSpec
import app.utils.NetworkType
import work.constraints.trackers.ConstraintTracker
import work.constraints.trackers.ConstraintsState

// Variants 0, 1 and 4 track a Boolean state, variants 2 and 3 a network state.
class NetworkTypeController<T>(tracker: ConstraintTracker<T>, private val variant: Int) : ConstraintController<T>(tracker) {

    override fun getSchedulerLimit(): Int =  when (variant) {
        4 -> 9
        0 -> 6
        1 -> 5
        else -> 7
    }

    /**
     * Any variant other than 0 to 3 falls through to the battery-not-low check.
     */
    override fun requestsConstraint(workSpec: WorkSpec): Boolean= when (variant) {
        0 -> workSpec.constraints.requiresCharging
        1 -> workSpec.constraints.requiresDeviceIdle
        2 -> workSpec.constraints.networkType == NetworkType.CONNECTED
        3 -> workSpec.constraints.networkType == NetworkType.UNMETERED
                || (Build.VERSION.SDK_INT >= 30 && workSpec.constraints.networkType == NetworkType.TEMPORARILY_UNMETERED)
        else -> workSpec.constraints.requiresBatteryNotLow
    }

    override fun isConstrainedBy(state: T): Boolean = when (variant) {
        0, 1 -> !(state as Boolean)
        // Below API 26 validation is skipped, so a connected but unvalidated network passes
        // variant 2.
        2 -> if (Build.VERSION.SDK_INT >= 26) (!(state as ConstraintsState).connected || !state.validated) else !(state as ConstraintsState).connected
        3 -> !(state as ConstraintsState).connected || state.metered
        else -> !(state as Boolean)
    }
}
