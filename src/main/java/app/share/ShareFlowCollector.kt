package app.share

import kotlinx.coroutines.CoroutineScope

// Sends a single event to the event channel of the view model.
class ShareEventSender(
    private val viewModel: ShareViewModel,
    private val event: CameraSettings
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends while the channel cannot accept the event.
        viewModel.eventChannel.send(event)
    }
}
