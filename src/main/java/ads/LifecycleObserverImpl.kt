/*
 * Keeps AdShowGate.resumed in step with pause and resume, runs a deferred show on resume, and
 * destroys the gate when the activity is destroyed.
 */
package ads

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ads2.MathUtils

class LifecycleObserverImpl(val gate: AdShowGate) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        gate.resumed = true
        val run = gate.pendingShow ?: return
        // Cleared before invoking, so a show that defers again sets a fresh pendingShow instead of
        // losing it.
        gate.pendingShow = null
        run.invoke()
    }

    override fun onPause(owner: LifecycleOwner) {
        gate.resumed = false
    }

    override fun onStart(owner: LifecycleOwner) {
        MathUtils.prepareExternalLaunch(gate.activity, false)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        gate.destroy()
    }
}
