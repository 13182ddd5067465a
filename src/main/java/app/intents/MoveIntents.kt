package app.intents

import android.content.Context
import android.content.Intent
import com.syneza.cam.scanner.free.activity.folder.activity.MoveToFolderActivity

/**
 * The intents that open the move-to-folder screen, for documents or for a folder.
 */
object MoveIntents {

    /**
     * Creates an Intent to move documents to a folder in MoveToFolderActivity.
     */
    @JvmStatic
    fun moveDocumentsIntent(
        context: Context,
        documentIds: ArrayList<String>,
        sourceDocumentsParentFolderId: String?,
        currentFolderId: String?,
        moveUiDepth: Int
    ): Intent {
        return Intent(context, MoveToFolderActivity::class.java).apply {
            putStringArrayListExtra("extra_document_ids", documentIds)
            putExtra("extra_source_folder_id", sourceDocumentsParentFolderId)
            putExtra("extra_current_folder_id", currentFolderId)
            // Depth is clamped to at least 1, so 0 or -3 is sent as 1.
            putExtra("extra_move_ui_depth", moveUiDepth.coerceAtLeast(1))
        }
    }

    /**
     * Creates an Intent to move a folder in MoveToFolderActivity.
     */
    @JvmStatic
    fun moveFolderIntent(
        context: Context,
        folderIdToMove: String,
        sourceDocumentsParentFolderId: String?,
        currentFolderId: String?,
        moveUiDepth: Int
    ): Intent {
        return Intent(context, MoveToFolderActivity::class.java).apply {
            putExtra("extra_folder_id_to_move", folderIdToMove)
            putExtra("extra_source_folder_id", sourceDocumentsParentFolderId)
            putExtra("extra_current_folder_id", currentFolderId)
            // Depth is clamped to at least 1, so 0 or -3 is sent as 1.
            putExtra("extra_move_ui_depth", moveUiDepth.coerceAtLeast(1))
        }
    }

}
