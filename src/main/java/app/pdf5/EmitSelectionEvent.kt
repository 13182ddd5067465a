/*
 * Sends the shared Cancel instance on the view model's event channel; the send may suspend.
 */
package app.pdf5

import app.documents4.Cancel

class EmitSelectionEvent(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke(){
        val cancel = Cancel.INSTANCE
        viewModel.eventChannel.send(cancel)
    }

}
