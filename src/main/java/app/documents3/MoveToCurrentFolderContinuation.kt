/*
 * Completes a pending move into the current location. A folder to move takes priority over
 * documents, and if neither is set, an error event is sent. A thrown Exception is logged, loading
 * is cleared and a generic move error is sent.
 */
package app.documents3

import android.content.Context
import com.syneza.cam.scanner.free.R
import kotlinx.coroutines.flow.update
import app.logging.Logger3

class MoveToCurrentFolderContinuation(
    private val viewModel:BrowseViewModel,
    private val context: Context
)
{

    suspend operator fun invoke() {
        try {
            val folderToMove = viewModel.moveFolderState.value.folderToMove
            val documentsToMove = viewModel.moveDocumentsState.value.documentsToMove

            // If both a folder and documents are pending, only the folder is handled in this call.
            when {
                folderToMove != null -> {
                    viewModel.renameFolder(context, folderToMove)
                }
                documentsToMove.isNotEmpty() -> {
                    viewModel.moveDocuments(documentsToMove)
                }
                else -> {
                    viewModel.eventChannel.send(
                        ShowError2(context.getString( R.string.error_no_items_to_move))
                    )
                }
            }
        } catch (e: Exception) {
            Logger3.logger.e(e, "Error in moveToCurrentFolder")
            // Without this, a failure could leave the screen stuck in its loading state.
            viewModel._foldersState.update { currentState ->
                currentState.copy(isLoading = false)
            }
            viewModel.eventChannel.send(
                ShowError2(context.getString( R.string.error_moving_items))
            )
        }

    }
}
