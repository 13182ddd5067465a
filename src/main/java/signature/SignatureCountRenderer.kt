package signature

import app.signature.action.SetProgressAction
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands the signature manager's count of placed fields to the view model, which enables save.
 */
class SignatureCountRenderer(private val activity: SignatureActivity) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        activity.viewModel.onAction(SetProgressAction(value))
    }
}
