/*
 * Sends the shared Confirm instance on the view model's event channel; the send may suspend.
 */
package app.pdf5

import app.documents4.Confirm

class EmitNoSelectionEvent(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke(){
        val confirm = Confirm.INSTANCE
        viewModel.eventChannel.send(confirm)
    }
}
