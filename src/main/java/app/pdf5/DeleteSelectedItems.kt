/*
 * Deletes the chosen documents with their files and the chosen PDF entries, clears the selection,
 * reloads the list for the tab in view and reports the outcome on the view model's event channel.
 * If anything throws along the way, an error event is sent instead. Deletions finished before the
 * failure stay done, and no reload runs.
 */
package app.pdf5

import android.content.Context
import app.documents4.ShowErrorEvent
import app.documents4.ShowMessageEvent
import app.model.ImageItem
import app.tabs.HomeTabs
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DeleteSelectedItems(
    private val documents: List<MyDocument>,
    private val items: List<ImageItem>,
    private val viewModel: HomeViewModel,
    private val context: Context,
) {
    suspend operator fun invoke(){
        try {
            // Delete selected documents
            documents.forEach { document ->
                viewModel.documentUseCases.deleteDocumentWithFiles(document)
            }
            // Delete selected PDF items
            items.forEach { item ->
                viewModel.pdfUseCases.deletePdf.repository.deletePdf(item)
            }
            // Clear selection mode
            viewModel.clearSelection()
            // Restart load for current screen
            val tabIndex = viewModel.pageState.value.currentFragmentIndex
            // Tab 0 is tested first, so it always reloads documents whatever the tab helpers would
            // say about index 0. For example, index 0 restarts the document load and the favorites
            // index restarts the folder load.
            when {
                tabIndex == 0 -> viewModel.restartDocumentLoad()
                HomeTabs.isPdfTab(tabIndex) -> viewModel.restartPdfLoad()
                tabIndex == HomeTabs.favoritesTabIndex() -> viewModel.restartFolderLoad()
                else -> HomeTabs.onUnhandledTab(tabIndex)
            }
            viewModel.eventChannel.send(
                ShowMessageEvent(documents, items)
            )
        } catch (e: Exception) {
            val errorMessage = context.getString(R.string.label_error_occurred)
            viewModel.eventChannel.send(
                ShowErrorEvent(errorMessage)
            )
        }
    }
}
