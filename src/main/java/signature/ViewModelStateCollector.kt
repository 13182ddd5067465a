package signature

import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import kotlinx.coroutines.flow.collectLatest

class ViewModelStateCollector(private val activity: SignatureActivity) {

    suspend fun execute() {
        // collectLatest cancels a still-running effect handler when the next event arrives.
        activity.viewModel.effectFlow.collectLatest { handleSignatureEvent(activity, it) }
    }
}
