/*
 * Ties signature-count collection to the activity lifecycle: collection runs while at least
 * STARTED, is cancelled below that and restarts on return; execute suspends until the lifecycle is
 * destroyed.
 */
package signature

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureManager

class SignatureCountLauncher(
    private val activity: SignatureActivity,
    private val manager: SignatureManager
) {

    suspend fun execute() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            SignatureCountCollector(activity, manager).execute()
        }
    }
}
