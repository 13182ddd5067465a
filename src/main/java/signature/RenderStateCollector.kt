/*
 * Collects the activity's view-model UI state and hands each value to a new
 * SignatureStateRenderer.
 */
package signature

import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import kotlinx.coroutines.flow.collectLatest

class RenderStateCollector(private val activity: SignatureActivity) {

    suspend fun execute() {
        activity.viewModel.uiState.collectLatest { SignatureStateRenderer(activity).emit(it) }
    }
}
