package app.folder.callbacks

import app.documents3.MoveDocumentsState
import com.syneza.cam.scanner.free.activity.folder.activity.MoveToFolderActivity

internal class TitleTextUpdater(private val activity: MoveToFolderActivity) :
    suspend (MoveDocumentsState) -> Unit {
    override suspend fun invoke(state: MoveDocumentsState) {
        val documentCount = state.documentsToMove.size
        // This reads the current value only. A change to moveFolderState alone leaves the title
        // as it is until documentsToMoveState emits again.
        val folderState = activity.viewModel.moveFolderState.value
        // A folder move takes priority over the count. A folder, zero documents or one document
        // all share one string, while 3 documents pass 3 as the format argument.
        val titleText = when {
            folderState.folderToMove != null -> {
                // Moving a folder
                activity.getString(2131952599)
            }

            documentCount <= 1 -> {
                // Moving a single document
                activity.getString(2131952599)
            }

            else -> {
                // Moving multiple documents
                activity.getString(2131952603, documentCount)
            }
        }

        activity.binding.overlayDetails.text = titleText
    }
}
