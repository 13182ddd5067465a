package app.iap2

import com.syneza.cam.scanner.free.activity.iap.main.IapMainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the paywall UI state of [activity] into [IapFlowCollector.UiState].
 */
suspend fun collectStateCoroutine(activity: IapMainActivity, scope: CoroutineScope) {
    // This suspends for as long as the collection runs and stops when the calling coroutine is
    // cancelled.
    activity.paywallViewModel.stateFlow.collect(IapFlowCollector.UiState(activity))
}
