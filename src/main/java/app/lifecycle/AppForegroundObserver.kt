/*
 * Singleton lifecycle observer that sets a flag on onStart and clears it on onStop.
 */
package app.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.atomic.AtomicBoolean

object AppForegroundObserver : DefaultLifecycleObserver {

    /**
     * Atomic, so any thread can read it.
     */
    val foreground = AtomicBoolean(false)

    override fun onStart(owner: LifecycleOwner) {
        foreground.set(true)
    }

    override fun onStop(owner: LifecycleOwner) {
        foreground.set(false)
    }

}
