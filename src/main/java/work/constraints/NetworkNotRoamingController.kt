/*
 * Blocks work that requires a non-roaming network while the device is disconnected or roaming.
 */
package work.constraints

import androidx.work.Logger
import app.ads2.WorkSpec
import app.utils.NetworkType
import work.constraints.trackers.ConstraintTracker
import work.constraints.trackers.ConstraintsState

class NetworkNotRoamingController(tracker: ConstraintTracker<ConstraintsState>):
    ConstraintController<ConstraintsState>(tracker) {

    override fun getSchedulerLimit(): Int = 7

    override fun requestsConstraint(workSpec: WorkSpec): Boolean =
        workSpec.constraints.networkType == NetworkType.NOT_ROAMING

    override fun isConstrainedBy(state: ConstraintsState): Boolean {
        val connected = state.connected
        // Connected and not roaming is the only state that lets work run; connected while roaming
        // gives true.
        return !connected || state.roaming
    }

    companion object {
        private val TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr")
    }
}
