/*
 * Forwards the given selection info to the view model's event channel wrapped in a
 * ShowSelectionStateEvent.
 */
package app.pdf5

import homestate.SelectionInfo
import homestate.ShowSelectionStateEvent

class EmitSelectionStateCoroutine(private val viewModel: HomeViewModel, private val state: SelectionInfo) {

    suspend fun run() {
        viewModel.eventChannel.send(ShowSelectionStateEvent(state))
    }
}
