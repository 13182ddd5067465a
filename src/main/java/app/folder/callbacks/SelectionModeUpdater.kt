/*
 * Refreshes the selection toolbar and actions, then copies the view model's current selection-mode
 * flag into the documents adapter and the optional folders adapter before refreshing the selection
 * UI.
 */
package app.folder.callbacks

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import android.util.Log

internal suspend fun updateSelectionMode(activity: FolderActivity) {
    activity.updateSelectionToolbar()
    activity.updateSelectionActions()

    // The current state is read from the view model, not taken from the emitted value
    val selectionState = activity.folderViewModel().selectionStateFlow.value
    Log.d("TAG", "updateSelectionModeFromSeparateStates: selectionState: $selectionState")
    // Both adapters receive the same flag, so they enter or leave selection mode together; a null
    // foldersAdapter is skipped.
    if (selectionState.isSelectionMode) {
        activity.docsAdapter.selectionMode = true
        activity.foldersAdapter?.setSelectionMode(true)
        activity.foldersAdapter?.setSelectionMode(true)
    } else {
        activity.docsAdapter.selectionMode = false
        activity.foldersAdapter?.setSelectionMode(false)
        activity.foldersAdapter?.setSelectionMode(false)
    }

    FolderActivity.refreshSelectionUi(activity)
}
