/*
 * Reports work that asks for a metered network as blocked unless the device is connected on a
 * metered network, falling back to the connection check alone below API 26.
 */
package work.constraints

import android.os.Build
import androidx.work.Logger
import app.ads2.WorkSpec
import app.utils.NetworkType
import work.constraints.trackers.ConstraintTracker
import work.constraints.trackers.ConstraintsState

class NetworkMeteredController(tracker: ConstraintTracker<ConstraintsState>) : ConstraintController<ConstraintsState>(tracker) {

    override fun getSchedulerLimit(): Int = 7

    override fun requestsConstraint(workSpec: WorkSpec): Boolean {
        // Only the METERED network type opts work in.
        return workSpec.constraints.networkType == NetworkType.METERED
    }

    override fun isConstrainedBy(state: ConstraintsState): Boolean = if (Build.VERSION.SDK_INT >= 26) {
        // For example, connected but unmetered gives true, so the work stays blocked.
        !state.connected || !state.metered
    } else {
        Logger.get().debug(
            TAG, "Metered network constraint is not supported before API 26, only checking for connected state."
        )
        !state.connected
    }

    companion object {
        private val TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr")
    }
}
