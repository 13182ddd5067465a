/*
 * Runs the UI-state collection only while the activity is at least STARTED, restarting it each
 * time the activity returns there.
 */
package signature

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity

class RenderStateLauncher(private val activity: SignatureActivity) {

    suspend fun execute() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            RenderStateCollector(activity).execute()
        }
    }
}
