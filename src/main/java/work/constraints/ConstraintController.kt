/*
 * Bridges a shared constraint tracker to per-caller flows and checks work against the current
 * system state. track registers a listener under the tracker lock. The first listener reads the
 * initial state and starts tracking, and closing the flow removes the listener. Subclasses decide
 * which work a constraint applies to and which states block it.
 */
package work.constraints

import androidx.work.Logger
import app.ads2.WorkSpec
import app.utils.WorkConstraints
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import work.constraints.trackers.ConstraintTracker

abstract class ConstraintController<T : Any?>(private val tracker: ConstraintTracker<T>) {
    fun track(constraints: WorkConstraints): Flow<T?> = callbackFlow {
        val listener = ConstraintListener<T>{ state -> trySend(state) }
        synchronized(tracker.lock) {
            // Only a newly added listener triggers setup and the immediate replay of the current
            // state.
            if (tracker.listeners.add(listener)) {
                if (tracker.listeners.size == 1) {
                    tracker.currentState = tracker.readSystemState()
                    Logger.get().debug(
                        ConstraintTracker.TAG,
                        "" + tracker.javaClass.simpleName + ": initial state = ${tracker.currentState}"
                    )
                    tracker.startTracking()
                }
                listener.onConstraintChanged(tracker.currentState)
            }
        }
        awaitClose {
            tracker.removeListener(listener)
        }
    }

    fun isConstrained(workSpec: WorkSpec): Boolean =
        requestsConstraint(workSpec) && isConstrainedBy(tracker.readSystemState())

    abstract fun getSchedulerLimit(): Int

    abstract fun requestsConstraint(workSpec: WorkSpec): Boolean

    abstract fun isConstrainedBy(state: T): Boolean
}
