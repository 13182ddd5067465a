/*
 * Adds the callback to the registry's observers on the event that brings the owner up to the given
 * state. It removes the callback on the event that u.a gives for that state and unregisters it on
 * destroy. Each add or remove also runs the registry's runnable.
 */
package app.ui.viewtree

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class StateEventObserver(
    private val registry: AppOpenRunnable,
    private val state: Lifecycle.State,
    private val callback: AppError,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val reg = registry
        // Event that brings the lifecycle up to the given state
        val targetState = when (this.state) {
            Lifecycle.State.CREATED -> Lifecycle.Event.ON_CREATE
            Lifecycle.State.STARTED -> Lifecycle.Event.ON_START
            Lifecycle.State.RESUMED -> Lifecycle.Event.ON_RESUME
            else -> null
        }
        val runnable = reg.runnable
        val observers = reg.observers

        when {
            event == targetState -> {
                observers.add(callback)
                runnable.run()
            }

            // ON_DESTROY is checked before the u.a branch, so destroy always goes through
            // removeObserver instead of only removing from observers.
            event == Lifecycle.Event.ON_DESTROY -> {
                reg.removeObserver(callback)
            }

            event == androidx.lifecycle.u.a(this.state) -> {
                observers.remove(callback)
                runnable.run()
            }
        }
    }
}
