/*
 * Collects the manager's signature count flow and passes each value to a new
 * SignatureCountRenderer; collectLatest drops an unfinished render when a newer count arrives.
 */
package signature

import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureManager
import kotlinx.coroutines.flow.collectLatest

class SignatureCountCollector(
    private val activity: SignatureActivity,
    private val manager: SignatureManager
) {

    suspend fun execute() {
        manager.signatureCount.collectLatest { SignatureCountRenderer(activity).emit(it) }
    }
}
