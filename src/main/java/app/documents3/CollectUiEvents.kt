/*
 * Sends a single dismiss event through the browse view model's event channel.
 */
package app.documents3

class CollectUiEvents(private val viewModel: BrowseViewModel) {
    suspend fun collect() {
        viewModel.eventChannel.send(DismissEvent.INSTANCE)
    }
}
