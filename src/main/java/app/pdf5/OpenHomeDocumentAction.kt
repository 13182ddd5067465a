/*
 * When the folder-management remote flag is on, shares the selected documents that belong to the
 * current tab, or reports that no folder is selected. The selection is read once from
 * selectionState and narrowed by filterSelectedDocuments using the page's current fragment index.
 * The filtered list and the first entry's folder id then go into a single ShareEvent.
 */
package app.pdf5

import app.documents4.ShareEvent
import com.syneza.cam.scanner.free.R
import app.documents4.ShowErrorEvent
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.hm.admanagerx.RemoteConfigHelper

suspend fun openHomeDocumentAction(viewModel: HomeViewModel, activity: HomeActivity) {
    if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
        val selectionState = viewModel.selectionState.value
        // No selected document gets the same error as a selection with none on this tab.
        if (selectionState.selectedDocuments.isEmpty()) {
            viewModel.eventChannel.send(ShowErrorEvent(activity.getString(R.string.no_folder_selected)))
            return
        }
        val filterSelectedDocuments =
            viewModel.filterSelectedDocuments(
                viewModel.pageState.value.currentFragmentIndex,
                selectionState
            )
        if (filterSelectedDocuments.isEmpty()) {
            viewModel.eventChannel.send(ShowErrorEvent(activity.getString(R.string.no_folder_selected)))
        } else {
            // The folder id comes from the first filtered document only, so the folders of the
            // other documents are not checked.
            viewModel.eventChannel.send(
                ShareEvent(
                    filterSelectedDocuments,
                    filterSelectedDocuments.firstOrNull()?.folderId
                )
            )
        }
    }
}
