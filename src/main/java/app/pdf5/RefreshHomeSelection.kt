/*
 * Turns the current selection into a single event on the view model's event channel: an error
 * event when nothing is selected, otherwise a delete-confirmation event.
 */
package app.pdf5

import app.documents4.DeleteConfirmEvent
import app.documents4.ShowErrorEvent
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

class RefreshHomeSelection(
    private val viewModel: HomeViewModel,
    private val activity: HomeActivity
) {

    suspend operator fun invoke() {
        val currentState = viewModel.selectionState.value

        // Nothing selected: report an error
        if (currentState.selectedDocuments.isEmpty() && currentState.selectedPdfs.isEmpty()) {
            viewModel.eventChannel.send(
                ShowErrorEvent(activity.getString(R.string.no_item_selected_message))
            )
        } else {
            // Get selected items based on current fragment
            val fragmentIndex = viewModel.pageState.value.currentFragmentIndex
            // The emptiness check above looks at the whole selection, whereas the lists passed on
            // are filtered by the fragment index of the current page.
            val selectedDocs = viewModel.filterSelectedDocuments(fragmentIndex, currentState)
            val selectedPdfs = viewModel.filterSelectedPdfs(fragmentIndex, currentState)

            viewModel.eventChannel.send(DeleteConfirmEvent(selectedDocs, selectedPdfs))
        }
    }
}
