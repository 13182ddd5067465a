/*
 * Starts an export from the current selection. With nothing selected it sends an error event;
 * otherwise it sends an ExportEvent with the selection filtered for the current tab.
 */
package app.pdf5

import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import app.documents4.ExportEvent
import app.documents4.ShowErrorEvent

class ShowSelectionStateCoroutine(private val viewModel: HomeViewModel, private val activity: HomeActivity) {

    suspend fun run() {
        val selectionState = viewModel.selectionState.value
        // The error needs both lists to be empty, so a single selected PDF is enough to export.
        val isEmpty = selectionState.selectedDocuments.isEmpty() && selectionState.selectedPdfs.isEmpty()
        if (isEmpty) {
            viewModel.eventChannel.send(ShowErrorEvent(activity.getString(R.string.please_select_at_least_one_item_for)))
        } else {
            val selectedTab = viewModel.pageState.value.currentFragmentIndex

            // Both filters get the same tab index read once above.
            val selectedDocuments = viewModel.filterSelectedDocuments(selectedTab, selectionState)
            val selectedPdfs = viewModel.filterSelectedPdfs(selectedTab, selectionState)
            viewModel.eventChannel.send(ExportEvent(selectedDocuments, selectedPdfs))
        }
    }
}
