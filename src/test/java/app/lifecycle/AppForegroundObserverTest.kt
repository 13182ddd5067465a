/*
 * Drives a hand-made lifecycle owner through CREATED, RESUMED and back to CREATED. It checks that
 * AppForegroundObserver's shared foreground flag is set only after start and is cleared again on
 * stop.
 */
package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AppForegroundObserverTest {
    private class Owner : LifecycleOwner {
        /**
         * createUnsafe skips the main-thread check, so the plain JUnit thread can move the state.
         */
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun foregroundOnlyBetweenStartAndStop() {
        val owner = Owner()
        owner.registry.addObserver(AppForegroundObserver)
        owner.registry.currentState = Lifecycle.State.CREATED
        assertFalse(AppForegroundObserver.foreground.get())
        // Jumping to RESUMED dispatches onStart and then onResume.
        owner.registry.currentState = Lifecycle.State.RESUMED
        assertTrue(AppForegroundObserver.foreground.get())
        owner.registry.currentState = Lifecycle.State.CREATED
        assertFalse(AppForegroundObserver.foreground.get())
    }
}
