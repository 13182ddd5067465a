/*
 * Reacts to a single lifecycle event according to kind. Kind 0 removes a callback from its
 * registry when the owner is destroyed. Any other kind attaches the activity's back-invocation API
 * to a back dispatcher once the owner is created. Both fields are typed Any and cast on each
 * event, so first and second must match the kind.
 */
package app.ui.viewtree

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import backpress.BackHostActivity
import backpress.BackInvokedApi
import backpress.OnBackPressedDispatcher

// Kind 0 drops a registered callback on destroy; any other kind hooks the back dispatcher up on create.
class DispatcherLifecycleObserver(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                val registry = first as AppOpenRunnable
                if (event == Lifecycle.Event.ON_DESTROY) {
                    registry.removeObserver(second as AppError)
                }
            }

            else -> {
                val dispatcher = first as OnBackPressedDispatcher
                val activity = second as BackHostActivity
                if (event == Lifecycle.Event.ON_CREATE) {
                    val invoker = BackInvokedApi.dispatcherOf(activity)
                    dispatcher.invoker = invoker
                    // The invoker is assigned first, so the registration update applies to it,
                    // using whether any callbacks are currently enabled.
                    dispatcher.updateInvokerRegistration(dispatcher.hasEnabledCallbacks)
                }
            }
        }
    }
}
