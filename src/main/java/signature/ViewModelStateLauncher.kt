/*
 * Runs the view-model effect collection only while the activity is at least STARTED, restarting it
 * whenever the activity returns there.
 */
package signature

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity

class ViewModelStateLauncher(private val activity: SignatureActivity) {

    suspend fun execute() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ViewModelStateCollector(activity).execute()
        }
    }
}
