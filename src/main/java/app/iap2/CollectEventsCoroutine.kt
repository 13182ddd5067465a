package app.iap2

import com.syneza.cam.scanner.free.activity.iap.main.IapMainActivity

/**
 * Collects the paywall events of [activity] into [IapFlowCollector.Events].
 */
suspend fun collectEventsCoroutine(activity: IapMainActivity) {
    // This suspends for as long as the collection runs and stops when the calling coroutine is
    // cancelled.
    activity.paywallViewModel.effectsFlow.collect(IapFlowCollector.Events(activity))
}
